/*
 * Holds one feedback entry plus its replies, where each reply has the same ten string fields as
 * the entry.
 */
package com.rd.cxy.bean;

import java.util.List;

public class FeedBacktion {

	public String id;
	public String activity_id;
	public String shop_id;
	public String feed_id;
	public String admin_id;
	public String feed_content;
	public String feed_status;
	public String createtime;
	public String updatetime;
	public String name;

	/**
	 * A non-static inner class, so every FeedReply instance needs an enclosing FeedBacktion.
	 */
	class FeedReply {
		public String id;
		public String activity_id;
		public String shop_id;
		public String feed_id;
		public String admin_id;
		public String feed_content;
		public String feed_status;
		public String createtime;
		public String updatetime;
		public String name;

	}

	public List<FeedReply> feed_reply;

}
