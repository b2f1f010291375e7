/*
 * Shows each string as one spinner row. A layout is inflated only when no convertView is offered
 * for recycling, and the text is set again on every call because recycled rows still hold old
 * text.
 */
package com.rd.cxy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.rd.china.cxy.R;

import java.util.List;

public class SpinnerItemAdapter extends MyBaseAdapter {
	private final Context context;

	public SpinnerItemAdapter(Context context, List<String> names) {
		super(names);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_spinner, null);
		}
		TextView name = AbViewHolder.get(convertView, R.id.tv_spinner_itme);
		name.setText((String) lists.get(position));
		return convertView;
	}
}
