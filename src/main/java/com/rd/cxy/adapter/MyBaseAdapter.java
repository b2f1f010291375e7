/*
 * Shared list adapter base: counts and returns items of the raw list given at construction, treats
 * a null list as empty, and uses the position as the item id.
 */
package com.rd.cxy.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter over the given list; subclasses draw the rows. */
public abstract class MyBaseAdapter extends BaseAdapter {
	protected List lists;

	public MyBaseAdapter(List lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
