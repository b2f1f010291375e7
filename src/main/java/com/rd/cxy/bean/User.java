/*
 * Flat holder of the user's account, profile, card and sign-time strings, all public.
 */
package com.rd.cxy.bean;

public class User {

	public String username;
	public String uid;
	public String name;
	public String age;
	public String gender;
	public String address;
	public String mobile;
	public String status;
	public String date;
	public String password;
	public String groupid;

	public String headimg;

	public String identitycard;
	public String ticket;
	public String id;
	public String position;

	public String is_message;
	public String card_name;

	public String card_username;

	public String sign_atime;
	public String sign_etime;
	
	/**
	 * Returns only name, so a User shown as text displays its name, or null when name is unset.
	 */
	@Override
	public String toString() {
		return name;
	}

}
