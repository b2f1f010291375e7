/*
 * Message data with a read flag that can travel between screens as a Parcelable. writeToParcel and
 * CREATOR must handle the five fields in the same order, because a parcel is read back by
 * position. Adding a field means adding it in both places.
 */
package com.rd.cxy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {

	public String id;
	public String title;
	public String content;
	public String createtime;
	public String is_read;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(title);
		parcel.writeString(content);
		parcel.writeString(createtime);
		parcel.writeString(is_read);
	}

	public static final Creator<Message> CREATOR = new Creator<Message>() {
		@Override
		public Message createFromParcel(Parcel source) {
			Message p = new Message();
			p.id = source.readString();
			p.title = source.readString();
			p.content = source.readString();
			p.createtime = source.readString();
			p.is_read = source.readString();
			return p;
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};
}
