/*
 * Parcelable holder of seven strings. writeToParcel and CREATOR use the same field order, id first
 * and act_title last. Any added field must go at the same position in both, or later values land
 * in the wrong fields.
 */
package com.rd.cxy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Record implements Parcelable {
	public String id;
	public String uid;
	public String date;
	public String sign_atime;
	public String sign_etime;
	public String shop_title;
	public String act_title;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(uid);
		parcel.writeString(date);
		parcel.writeString(sign_atime);
		parcel.writeString(sign_etime);
		parcel.writeString(shop_title);
		parcel.writeString(act_title);
	}

	public static final Creator<Record> CREATOR = new Creator<Record>() {
		@Override
		public Record createFromParcel(Parcel source) {
			// Built with the implicit no-argument constructor, then filled directly, since every
			// field is public.
			Record p = new Record();
			p.id = source.readString();
			p.uid = source.readString();
			p.date = source.readString();
			p.sign_atime = source.readString();
			p.sign_etime = source.readString();
			p.shop_title = source.readString();
			p.act_title = source.readString();

			return p;
		}
		@Override
		public Record[] newArray(int size) {
			return new Record[size];
		}
	};
}
