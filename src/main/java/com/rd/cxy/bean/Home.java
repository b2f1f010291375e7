/*
 * Nine string fields, each with a getter and setter that simply return or store the value. Nothing
 * is validated, converted or defaulted, so an unset field reads as null.
 */
package com.rd.cxy.bean;

public class Home {

	public String activity_id;
	public String shop_id;
	public String act_title;
	public String shop_address;
	public String act_detail;
	/**
	 * Begin and end times are plain strings; nothing here parses them or checks that the begin
	 * comes before the end.
	 */
	public String act_btime;
	public String act_etime;
	public String act_pic;
	/**
	 * activity_period is also a raw string and is not derived from act_btime and act_etime.
	 */
	public String activity_period;

	public String getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getAct_title() {
		return act_title;
	}

	public void setAct_title(String act_title) {
		this.act_title = act_title;
	}

	public String getShop_address() {
		return shop_address;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}

	public String getAct_detail() {
		return act_detail;
	}

	public void setAct_detail(String act_detail) {
		this.act_detail = act_detail;
	}

	public String getAct_btime() {
		return act_btime;
	}

	public void setAct_btime(String act_btime) {
		this.act_btime = act_btime;
	}

	public String getAct_etime() {
		return act_etime;
	}

	public void setAct_etime(String act_etime) {
		this.act_etime = act_etime;
	}

	public String getAct_pic() {
		return act_pic;
	}

	public void setAct_pic(String act_pic) {
		this.act_pic = act_pic;
	}

	public String getActivity_period() {
		return activity_period;
	}

	public void setActivity_period(String activity_period) {
		this.activity_period = activity_period;
	}

}
