// Stand-in for AndBase's pull-to-refresh header and footer: a progress wheel and a short text.
package com.ab.view.pullview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class AbPullBar extends LinearLayout {
	final ProgressBar progressBar;
	private final TextView textView;

	AbPullBar(Context context, String text) {
		super(context);
		setGravity(Gravity.CENTER);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progressBar);
		textView = new TextView(context);
		textView.setPadding(pad, 0, 0, 0);
		addView(textView);
		setState(text, false);
	}

	void setState(String text, boolean busy) {
		textView.setText(text);
		progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
	}
}
