// Stand-in for AndBase's AbListViewHeader: the pull-down header (progress wheel and a short text) of AbPullToRefreshView.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AbListViewHeader extends AbPullBar {

	public AbListViewHeader(Context context) {
		super(context, "下拉刷新");
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}
}
