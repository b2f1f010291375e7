/*
 * Pairs a member list with a score list; the accessors store and return the list references as
 * given, without copying them.
 */
package com.rd.cxy.bean;

import java.io.Serializable;
import java.util.List;

public class Dafen implements Serializable {
	/**
	 * Fixed at 1; it should change when the class layout changes in an incompatible way.
	 */
	private static final long serialVersionUID = 1L;

	public List<Promoters> memberlist;

	public List<Score> scorelist;

	public List<Promoters> getMemberlist() {
		return memberlist;
	}

	public void setMemberlist(List<Promoters> memberlist) {
		this.memberlist = memberlist;
	}

	public List<Score> getScorelist() {
		return scorelist;
	}

	public void setScorelist(List<Score> scorelist) {
		this.scorelist = scorelist;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
