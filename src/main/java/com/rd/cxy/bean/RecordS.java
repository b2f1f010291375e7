/*
 * One date together with the sales records that belong to it.
 */
package com.rd.cxy.bean;

import java.util.List;

public class RecordS {

	public String date;
	public List<Salesrecord> list;

	public String getDate() {
		return date;
	}

	public List<Salesrecord> getList() {
		return list;
	}
}
