package com.rd.cxy.ui;

import android.view.View;

/**
 * 自定义 toolbar的顶部按钮的点击事件
 */
public interface ITitleCallback {
	/**
	 * 顶部左侧按钮点击事件
	 * 
	 * @param view
	 */
	void leftOnclik(View view);

	/**
	 * 
	 * 顶部右侧按钮点击事件
	 * 
	 * @param view
	 */
	void rightOnclick(View view);

	/**
	 * 
	 * 顶部右侧按钮点击事件
	 * 
	 * @param view
	 */
	void rightOnclick1(View view);
}
