// Stand-in for AndBase's AbListViewFooter: the pull-up footer (progress wheel and a short text) of AbPullToRefreshView.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AbListViewFooter extends AbPullBar {

	public AbListViewFooter(Context context) {
		super(context, "加载更多");
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}
}
