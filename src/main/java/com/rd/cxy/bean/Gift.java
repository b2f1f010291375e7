/*
 * Gift row of six strings, exposed both as public fields and through getters and setters that
 * neither copy nor check anything, so null or empty values pass straight through.
 */
package com.rd.cxy.bean;

public class Gift {

	public String id;

	public String gift_title;

	/**
	 * gift_num and gift_total_num are Strings, so any arithmetic on them needs parsing first; for
	 * example, Integer.parseInt("3") gives 3.
	 */
	public String gift_num;

	public String gift_total_num;

	public String entering;

	public String scanning;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGift_title() {
		return gift_title;
	}

	public void setGift_title(String gift_title) {
		this.gift_title = gift_title;
	}

	public String getGift_num() {
		return gift_num;
	}

	public void setGift_num(String gift_num) {
		this.gift_num = gift_num;
	}

	public String getGift_total_num() {
		return gift_total_num;
	}

	public void setGift_total_num(String gift_total_num) {
		this.gift_total_num = gift_total_num;
	}

	public String getEntering() {
		return entering;
	}

	public void setEntering(String entering) {
		this.entering = entering;
	}

	public String getScanning() {
		return scanning;
	}

	public void setScanning(String scanning) {
		this.scanning = scanning;
	}

}
