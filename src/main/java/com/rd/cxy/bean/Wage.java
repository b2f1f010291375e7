/*
 * Six activity strings with getters and setters that store and return values unchanged; the
 * accessors are in a different order from the fields, which has no effect.
 */
package com.rd.cxy.bean;

public class Wage {

	public String id;
	public String act_title;
	public String act_detail;
	public String act_pic;
	public String act_btime;
	public String act_etime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAct_title() {
		return act_title;
	}

	public void setAct_title(String act_title) {
		this.act_title = act_title;
	}

	/**
	 * Begin and end times are raw strings; nothing here parses them or checks their order.
	 */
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

	public String getAct_detail() {
		return act_detail;
	}

	public void setAct_detail(String act_detail) {
		this.act_detail = act_detail;
	}

	public String getAct_pic() {
		return act_pic;
	}

	public void setAct_pic(String act_pic) {
		this.act_pic = act_pic;
	}

}
