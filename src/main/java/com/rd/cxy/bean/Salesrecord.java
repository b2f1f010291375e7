/*
 * One sale: goods title, unit price, counts, totals and time, as strings.
 */
package com.rd.cxy.bean;

public class Salesrecord {

	public String goods_title;
	public String unitprice;
	public String num;
	public String total;
	public String totalprice;
	public String createtime;
}
