// Stand-in for AndBase's AbPullToRefreshView: wraps a list; pulling down at its top refreshes, pulling up at its bottom loads more.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class AbPullToRefreshView extends LinearLayout {
	private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2;
	private AbListViewHeader headerView;
	private AbListViewFooter footerView;
	private View contentView;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterLoadListener onFooterLoadListener;
	private boolean pullRefreshEnable = true, loadMoreEnable = true, refreshing, loading;
	private int mode = NONE;
	private float startY;
	private final int touchSlop;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	public AbPullToRefreshView(Context context) {
		this(context, null);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentView = getChildAt(0);
		headerView = new AbListViewHeader(getContext());
		footerView = new AbListViewFooter(getContext());
		addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == headerView || child == footerView) {
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			} else if (child.getVisibility() != GONE) {
				measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, height);
				height += child.getMeasuredHeight();
			}
			width = Math.max(width, child.getMeasuredWidth());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l, height = b - t, top = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != headerView && child != footerView && child.getVisibility() != GONE) {
				child.layout(0, top, width, top + child.getMeasuredHeight());
				top += child.getMeasuredHeight();
			}
		}
		headerView.layout(0, -headerView.getMeasuredHeight(), width, 0);
		footerView.layout(0, height, width, height + footerView.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
			mode = NONE;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mode == NONE && decide(ev.getY())) {
			move(ev.getY());
		}
		return mode != NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			mode = NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mode == NONE && !decide(ev.getY())) {
				return true;
			}
			move(ev.getY());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			release();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean decide(float y) {
		float dy = y - startY;
		if (refreshing || loading || contentView == null) {
			return false;
		}
		if (dy > touchSlop && pullRefreshEnable && !contentView.canScrollVertically(-1)) {
			mode = PULL_DOWN;
		} else if (dy < -touchSlop && loadMoreEnable && !contentView.canScrollVertically(1)) {
			mode = PULL_UP;
		}
		return mode != NONE;
	}

	private void move(float y) {
		int distance = (int) (y - startY) / 2;
		if (mode == PULL_DOWN) {
			scrollTo(0, -Math.max(0, distance));
			headerView.setState(-getScrollY() >= headerView.getMeasuredHeight() ? "松开刷新" : "下拉刷新", false);
		} else {
			scrollTo(0, -Math.min(0, distance));
			footerView.setState(getScrollY() >= footerView.getMeasuredHeight() ? "松开加载" : "加载更多", false);
		}
	}

	private void release() {
		if (mode == PULL_DOWN && -getScrollY() >= headerView.getMeasuredHeight()) {
			refreshing = true;
			scrollTo(0, -headerView.getMeasuredHeight());
			headerView.setState("正在刷新...", true);
			if (onHeaderRefreshListener != null) {
				onHeaderRefreshListener.onHeaderRefresh(this);
			}
		} else if (mode == PULL_UP && getScrollY() >= footerView.getMeasuredHeight()) {
			loading = true;
			scrollTo(0, footerView.getMeasuredHeight());
			footerView.setState("正在加载...", true);
			if (onFooterLoadListener != null) {
				onFooterLoadListener.onFooterLoad(this);
			}
		} else if (!refreshing && !loading) {
			scrollTo(0, 0);
		}
		mode = NONE;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		onFooterLoadListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnable = enable;
	}

	public void onHeaderRefreshFinish() {
		refreshing = false;
		headerView.setState("下拉刷新", false);
		if (!loading) {
			scrollTo(0, 0);
		}
	}

	public void onFooterLoadFinish() {
		loading = false;
		footerView.setState("加载更多", false);
		if (!refreshing) {
			scrollTo(0, 0);
		}
	}

	public AbListViewHeader getHeaderView() {
		return headerView;
	}

	public AbListViewFooter getFooterView() {
		return footerView;
	}
}
