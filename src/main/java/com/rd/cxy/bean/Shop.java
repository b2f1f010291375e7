/*
 * Shop data held as public strings, including the coordinates, which Store holds as Double
 * instead.
 */
package com.rd.cxy.bean;

public class Shop {

	public String id;
	public String shopid;
	public String title;
	public String shop_address;
	public String shop_pic;
	public String shop_desc;
	public String shop_lng;
	public String shop_lat;
	public String shop_card_lng;
	public String shop_card_lat;
	public String shop_card_metre;
	public String shop_province;
	public String shop_city;
	public String shop_entitle;
	public String createtime;
	public String updatetime;
	public String adminid;
	public String shop_title;

	/**
	 * The only non-string field; every new Shop starts unchecked.
	 */
	public boolean isChecked = false;
}
