/*
 * Gift history row; every amount and time is kept as a string.
 */
package com.rd.cxy.bean;

public class History {

	public String id;
	public String gift_title;
	public String gift_total_num;
	public String accumulate_num;
	public String gift_num;
	public String num;
	public String totalprice;
	public String createtime;
}
