// Stand-in for AndBase's AbListViewHeader: the pull-down header (progress wheel and a short text) of AbPullToRefreshView.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewHeader extends LinearLayout {
	private final ProgressBar progressBar;
	private final TextView textView;

	public AbListViewHeader(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progressBar);
		textView = new TextView(context);
		textView.setPadding(pad, 0, 0, 0);
		addView(textView);
		setState("下拉刷新", false);
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	void setState(String text, boolean busy) {
		textView.setText(text);
		progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
	}
}
