/*
 * Combines activity fields, shop fields, a sign state, two coordinate pairs and three member lists
 * in one object. Every getter returns the field itself and every setter stores the argument as
 * given, with no validation or copying, so any list handed out is the same object this Store
 * keeps. Fields that are never set stay at Java defaults: null for strings, lists and Double, and
 * 0 for is_sign.
 */
package com.rd.cxy.bean;

import java.util.List;

public class Store {

	public String id;
	public String createtime;
	public String updatetime;
	public String adminid;

	public String act_title;
	public String pic;
	public String act_detail;
	public String act_require_saler;
	public String act_require_manager;
	public String act_btime;
	public String act_etime;
	public String act_status;
	/**
	 * Stays null until set, so check for null before iterating.
	 */
	public List<String> pic_more;


	public String shop_title;
	public String shop_address;
	public String shopid;
	/**
	 * is_update_card is a String while is_sign below is an int, so callers compare one as text and
	 * the other as a number.
	 */
	public String is_update_card;
	/**
	 * A primitive int, so it reads 0 rather than null when never set.
	 */
	public int is_sign;

	/**
	 * Boxed Double, which is null when unset; unboxing a null into a double throws
	 * NullPointerException, so check for null before doing arithmetic.
	 */
	public Double shop_card_lat;
	public Double shop_card_lng;
	public Double shop_lat;
	public Double shop_lng;

	/**
	 * Kept as a String, unlike the Double coordinates above, so numeric use needs parsing.
	 */
	public String shop_card_metre;

	/**
	 * Each element carries only a name; the three lists are independent, and any of them may be
	 * null.
	 */
	public List<Store_shop> act_dudao_member;
	public List<Store_shop> act_zhuli_member;
	public List<Store_shop> act_cuxiaoyuan_member;

	public int getIs_sign() {
		return is_sign;
	}


	public void setIs_sign(int is_sign) {
		this.is_sign = is_sign;
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getAdminid() {
		return adminid;
	}

	public void setAdminid(String adminid) {
		this.adminid = adminid;
	}

	public String getAct_title() {
		return act_title;
	}

	public void setAct_title(String act_title) {
		this.act_title = act_title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getAct_detail() {
		return act_detail;
	}

	public void setAct_detail(String act_detail) {
		this.act_detail = act_detail;
	}

	public String getAct_require_saler() {
		return act_require_saler;
	}

	public void setAct_require_saler(String act_require_saler) {
		this.act_require_saler = act_require_saler;
	}

	public String getAct_require_manager() {
		return act_require_manager;
	}

	public void setAct_require_manager(String act_require_manager) {
		this.act_require_manager = act_require_manager;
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

	public String getAct_status() {
		return act_status;
	}

	public void setAct_status(String act_status) {
		this.act_status = act_status;
	}

	public List<String> getPic_more() {
		return pic_more;
	}

	public void setPic_more(List<String> pic_more) {
		this.pic_more = pic_more;
	}

	public String getShop_title() {
		return shop_title;
	}

	public void setShop_title(String shop_title) {
		this.shop_title = shop_title;
	}

	public String getShop_address() {
		return shop_address;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getIs_update_card() {
		return is_update_card;
	}

	public void setIs_update_card(String is_update_card) {
		this.is_update_card = is_update_card;
	}

	/**
	 * Returns the live list, so changes the caller makes show up in this Store.
	 */
	public List<Store_shop> getAct_dudao_member() {
		return act_dudao_member;
	}

	public void setAct_dudao_member(List<Store_shop> act_dudao_member) {
		this.act_dudao_member = act_dudao_member;
	}

	public List<Store_shop> getAct_zhuli_member() {
		return act_zhuli_member;
	}

	/**
	 * Returns the boxed value, which may be null; assigning it to a double unboxes it and throws
	 * on null.
	 */
	public Double getShop_lat() {
		return shop_lat;
	}

	public void setShop_lat(Double shop_lat) {
		this.shop_lat = shop_lat;
	}

	public Double getShop_lng() {
		return shop_lng;
	}

	public void setShop_lng(Double shop_lng) {
		this.shop_lng = shop_lng;
	}

	public Double getShop_card_lat() {
		return shop_card_lat;
	}

	public void setShop_card_lat(Double shop_card_lat) {
		this.shop_card_lat = shop_card_lat;
	}

	public Double getShop_card_lng() {
		return shop_card_lng;
	}

	public void setShop_card_lng(Double shop_card_lng) {
		this.shop_card_lng = shop_card_lng;
	}

	/**
	 * Setter for act_zhuli_member, placed apart from its getter; it behaves like the other
	 * setters.
	 */
	public void setAct_zhuli_member(List<Store_shop> act_zhuli_member) {
		this.act_zhuli_member = act_zhuli_member;
	}

	public List<Store_shop> getAct_cuxiaoyuan_member() {
		return act_cuxiaoyuan_member;
	}

	public void setAct_cuxiaoyuan_member(List<Store_shop> act_cuxiaoyuan_member) {
		this.act_cuxiaoyuan_member = act_cuxiaoyuan_member;
	}

}
