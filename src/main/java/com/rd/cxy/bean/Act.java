/*
 * Carries a set of string fields between Android components as a Parcelable. writeToParcel writes
 * all 22 string fields in declaration order, and CREATOR reads them back in that same order into a
 * fresh instance. The two sequences must match position for position: a field inserted in one but
 * not the other shifts every later value into the wrong field.
 */
package com.rd.cxy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Act implements Parcelable {

	public String id;
	public String act_title;
	public String createtime;
	public String pic;
	public String act_pic;
	public String act_detail;
	public String act_require_saler;
	public String act_require_manager;
	public String act_btime;
	public String act_etime;
	public String act_status;
	public String act_cuxiaoyuan_member;

	public String shopid;
	public String shop_address;
	public String shop_title;

	public String title;
	public String activity_id;
	public String uid;
	public String date;
	public String name;
	public String groupid;
	public String gname;

	@Override
	public int describeContents() {
		// Returning 0 signals that the parcel holds no file descriptors, which is true because
		// only strings are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Null fields are allowed here: Parcel.writeString records a null, and readString returns
		// null for it.
		parcel.writeString(id);
		parcel.writeString(act_title);
		parcel.writeString(createtime);
		parcel.writeString(pic);
		parcel.writeString(act_pic);
		parcel.writeString(act_detail);
		parcel.writeString(act_require_saler);
		parcel.writeString(act_require_manager);
		parcel.writeString(act_btime);
		parcel.writeString(act_etime);
		parcel.writeString(act_status);
		parcel.writeString(act_cuxiaoyuan_member);

		parcel.writeString(shopid);
		parcel.writeString(shop_address);
		parcel.writeString(shop_title);

		parcel.writeString(title);
		parcel.writeString(activity_id);
		parcel.writeString(uid);
		parcel.writeString(date);
		parcel.writeString(name);
		parcel.writeString(groupid);
		parcel.writeString(gname);
	}

	/**
	 * Android looks up this public static final field by the exact name CREATOR when it rebuilds
	 * an Act from a parcel.
	 */
	public static final Creator<Act> CREATOR = new Creator<Act>() {
		@Override
		public Act createFromParcel(Parcel source) {
			Act p = new Act();
			p.id = source.readString();
			p.act_title = source.readString();
			p.createtime = source.readString();
			p.pic = source.readString();
			p.act_pic = source.readString();
			p.act_detail = source.readString();
			p.act_require_saler = source.readString();
			p.act_require_manager = source.readString();
			p.act_btime = source.readString();
			p.act_etime = source.readString();
			p.act_status = source.readString();
			p.act_cuxiaoyuan_member = source.readString();

			p.shopid = source.readString();
			p.shop_address = source.readString();
			p.shop_title = source.readString();

			p.title = source.readString();
			p.activity_id = source.readString();
			p.uid = source.readString();
			p.date = source.readString();
			p.name = source.readString();
			p.groupid = source.readString();
			p.gname = source.readString();

			return p;
		}

		@Override
		public Act[] newArray(int size) {
			// Returns an array of nulls of the requested size, which Parcel uses for typed-array
			// reads.
			return new Act[size];
		}

	};
}
