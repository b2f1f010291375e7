/*
 * Gift entry data: title, quantity and creation time, as strings.
 */
package com.rd.cxy.bean;

public class GiftDe {

	public String gift_title;
	public String num;
	public String createtime;
}
