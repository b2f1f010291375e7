/*
 * Six public strings naming a shop, its city and area, and an activity.
 */
package com.rd.cxy.bean;

public class Wage_City {

	public String shop_id;
	public String shop_title;
	public String shop_city;
	public String shop_entitle;
	public String activity_id;
	public String area_name;
}
