/*
 * Hosts two feedback fragments in one container and switches between them with two tab-like text
 * views. getMessage reads the shop and activity ids from the intent extras, and initView creates
 * both fragments. postView then gives each fragment the same ids as arguments and shows fragment1
 * first, and setView styles the left tab as selected. onCreate must keep this order, because
 * postView needs both the ids and the fragments.
 */
package com.rd.cxy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.rd.china.cxy.R;
import com.rd.cxy.AbActivity;
import com.rd.cxy.fragment.Fragment_left_back;
import com.rd.cxy.fragment.Fragment_right_back;
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;

/**
 * 活动反馈主页面 （左右切换）
 *
 */
public class FeedBackmoActivity extends AbActivity implements View.OnClickListener {

	private TextView tv_left, tv_right;
	private String ID, ACTIVITY_ID;
	private Bundle bundle;
	private Intent intent;
	private Fragment_left_back fragment1;
	private Fragment_right_back fragment2;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private CustomTitleOne customTitleOne;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedbackm);
		getMessage();
		initView();
		postView();
		setView();
	}

	/* 初始化Fragment视图 */
	private void postView() {
		// Both fragments get their arguments before either is attached; replacing with fragment2
		// and then fragment1 in one transaction leaves only fragment1 showing.
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		Bundle bundle1 = new Bundle();
		bundle1.putString("ID", ID);
		bundle1.putString("ACTIVITY_ID", ACTIVITY_ID);
		fragment2.setArguments(bundle1);
		transaction.replace(R.id.LL_feekback, fragment2);

		Bundle bundle2 = new Bundle();
		bundle2.putString("ID", ID);
		bundle2.putString("ACTIVITY_ID", ACTIVITY_ID);
		fragment1.setArguments(bundle2);
		transaction.replace(R.id.LL_feekback, fragment1);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	// 获取传递过来的参数
	private void getMessage() {
		intent = getIntent();
		bundle = intent.getExtras();
		// Requires extras on the intent, because getExtras returns null without them; the Shop_ID
		// extra is stored in ID.
		ID = bundle.getString("Shop_ID");
		ACTIVITY_ID = bundle.getString("Activity_ID");
	}

	private void initView() {
		customTitleOne = (CustomTitleOne) this.findViewById(R.id.feedback_title);
		tv_left = (TextView) findViewById(R.id.tv_act);
		tv_right = (TextView) findViewById(R.id.tv_his);
		fragment1 = new Fragment_left_back();
		fragment2 = new Fragment_right_back();
	}

	private void setView() {
		customTitleOne.setTitleTxt("活动反馈");
		customTitleOne.onclick(new ITitleCallback() {

			@Override
			public void rightOnclick1(View view) {

			}

			@Override
			public void rightOnclick(View view) {

			}

			@Override
			public void leftOnclik(View view) {
				FeedBackmoActivity.this.finish();
			}
		});
		// Marks the left tab as selected and makes it unclickable, so tapping the tab already
		// shown does nothing.
		tv_left.setBackgroundResource(R.drawable.rectangle_btn_login);
		tv_left.setTextColor(getResources().getColor(R.color.white));
		tv_left.setClickable(false);
		tv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click first resets both tabs to the unselected look, and bgChange then restyles
		// the tapped one. bgClear re-enables only the left tab, while bgChange re-enables the
		// other tab.
		bgClear();
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// 设置切换fragment的动画效果
		ft.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
		switch (v.getId()) {
		case R.id.tv_act:
			// 点击的时候设置背景
			System.out.println("点击");
			bgChange(tv_left, tv_right);
			ft.replace(R.id.LL_feekback, fragment1);
			ft.addToBackStack(null);
			ft.commit();
			break;
		case R.id.tv_his:
			System.out.println("点击");
			bgChange(tv_right, tv_left);
			ft.replace(R.id.LL_feekback, fragment2);
			ft.addToBackStack(null);
			ft.commit();
			break;
		}
	}

	/**
	 * Styles tv1 as the selected tab, makes it unclickable and makes tv2 clickable; tv2 keeps the
	 * look bgClear gave it.
	 */
	private void bgChange(TextView tv1, TextView tv2) {
		tv1.setBackgroundResource(R.drawable.rectangle_btn_login);
		tv1.setTextColor(getResources().getColor(R.color.white));
		tv1.setClickable(false);
		tv2.setClickable(true);
	}

	@SuppressLint("ResourceAsColor")
	private void bgClear() {
		tv_left.setTextColor(getResources().getColor(R.color.red));
		tv_right.setTextColor(getResources().getColor(R.color.red));
		tv_left.setBackgroundResource(R.drawable.biankuang_left);
		tv_right.setBackgroundResource(R.drawable.biankuang_right);
		tv_left.setClickable(true);
	}

	/**
	 * Calls finish before the default handling, so back always leaves the activity instead of
	 * stepping through the fragment back stack.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
		super.onBackPressed();
	}
}
