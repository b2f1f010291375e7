/*
 * Sales-record screen with two tabs, left and right, which swap Fragment_left and Fragment_right
 * into the LL_fragment container. onCreate builds both child fragments. onCreateView reads the
 * credentials and the shop and activity ids from the host intent, sets up the title bar and shows
 * the left tab, and onActivityCreated restores whichever tab the static B_String last recorded. A
 * tab click runs clearall to reset both labels and then clearBG to highlight the chosen one and
 * make it unclickable. left.isClickable() is therefore true only while the right tab is selected,
 * and the title's right button passes that flag to RecordActivity.
 */
package com.rd.cxy.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.china.cxy.R;
import com.rd.cxy.activity.RecordActivity;
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;
import com.rd.cxy.utils.SharedPreferencesUtils;

public class Fragment2 extends Fragment implements View.OnClickListener {

	private View rootView;
	private TextView left, right;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private Fragment_left fragment1;
	private Fragment_right fragment2;
	@ViewInject(R.id.custom_title1)
	private CustomTitleOne custom_title1;

	public String userid;
	public String ticket;
	public String Shop_ID;
	public String Activity_ID;
	/**
	 * Static, so the selected tab, "1" for left and "2" for right, outlives this fragment instance
	 * and is read back in onActivityCreated.
	 */
	public static String B_String = "1";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Restores the tab recorded in B_String; the child fragment is swapped in only when it is
		// not already visible.
		if (B_String.endsWith("1")) {
			clearall();
			Log.e("asd", "Fragment2_1");
			clearBG(left, right);
			if (!fragment1.isVisible()) {
				B_String = "1";
				fragmentTransaction.replace(R.id.LL_fragment, fragment1);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}

		} else {

			clearall();
			Log.e("asd", "Fragment2_2");
			clearBG(right, left);
			if (!fragment2.isVisible()) {
				B_String = "2";
				fragmentTransaction.replace(R.id.LL_fragment, fragment2);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both child fragments are created once per instance and reused on every tab switch, so
		// their state persists between switches.
		fragment1 = new Fragment_left();
		fragment2 = new Fragment_right();
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built and configured only on the first call; later calls return the same view after
		// detaching it from any previous parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment2, container, false);
			ViewUtils.inject(this, rootView);

			getMessage();
			left = (TextView) rootView.findViewById(R.id.tv_lf);
			right = (TextView) rootView.findViewById(R.id.tv_rh);
			initView();

		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);// 必须做一次个
			LogUtils.i("parent removeView");
		}

		return rootView;
	}

	private void getMessage() {

		userid = SharedPreferencesUtils.getString(getActivity(), "userid",
				"aaaaaa");
		ticket = SharedPreferencesUtils.getString(getActivity(), "ticket",
				"aaaaaa");

		// Shop_ID and Activity_ID are read under the same keys that Fragment1 uses when it starts
		// MainActivity.
		Intent intent = getActivity().getIntent();
		Bundle bundle = intent.getExtras(); // 获得intent中的bundle数据

		Shop_ID = bundle.getString("Shop_ID"); // 在bundle中根据key取出对应的值
		Activity_ID = bundle.getString("Activity_ID"); // 在bundle中根据key取出对应的值

	}

	private void initView() {

		custom_title1.setTitleTxt("销售记录");
		custom_title1.setIsLeftVisible(true);
		custom_title1.setIsRightVisible(true);

		custom_title1.setRightBackText("查看");
		custom_title1.onclick(new ITitleCallback() {

			@Override
			public void rightOnclick1(View v) {
				try {
					Intent intent = new Intent(getActivity(),
							RecordActivity.class);
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(getActivity(), "点击没有用", Toast.LENGTH_SHORT)
							.show();
				}

			}

			@Override
			public void rightOnclick(View v) {
				try {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("Activity_ID", Activity_ID);
					bundle.putString("Shop_ID", Shop_ID);
					// KEY is false while the left tab is selected and true while the right one is,
					// because clearBG makes the selected tab unclickable.
					bundle.putBoolean("KEY", left.isClickable());
					Log.e("asd", " 左右" + left.isClickable());

					intent.putExtras(bundle);
					intent.setClass(getActivity(), RecordActivity.class);
					startActivity(intent);
				} catch (Exception e) {
				}

			}

			@Override
			public void leftOnclik(View v) {
				getActivity().finish();
			}

		});

		// The left tab starts highlighted and unclickable, matching the left fragment placed
		// below.
		left.setBackgroundResource(R.drawable.rectangle_btn_login);
		left.setTextColor(getResources().getColor(R.color.white));
		left.setClickable(false);
		

		// Shows the left fragment first, without a back stack entry, unlike the tab switches,
		// which add one.
		fragmentManager = getActivity().getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.LL_fragment, fragment1);
		transaction.commit();
		left.setOnClickListener(this);
		right.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		clearall();
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		// The fade animations are set before replace so that they apply to it.
		fragmentTransaction.setCustomAnimations(R.anim.fragment_fadein,
				R.anim.fragment_fadeout);
		switch (arg0.getId()) {
		case R.id.tv_lf:
			Log.e("asd", "Fragment2点击");
			B_String = "1";
			clearBG(left, right);
			// Skips the transaction when the chosen fragment is already showing, so no redundant
			// back stack entry is added.
			if (!fragment1.isVisible()) {

				fragmentTransaction.replace(R.id.LL_fragment, fragment1);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}

			break;
		case R.id.tv_rh:
			B_String = "2";
			Log.e("asd", "Fragment2点击");
			clearBG(right, left);
			if (!fragment2.isVisible()) {

				fragmentTransaction.replace(R.id.LL_fragment, fragment2);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Highlights tv1 and makes it unclickable, and makes tv2 clickable; tv2's unselected look
	 * comes from clearall, which callers run first.
	 */
	private void clearBG(TextView tv1, TextView tv2) {
		tv1.setBackgroundResource(R.drawable.rectangle_btn_login);
		tv1.setTextColor(getResources().getColor(R.color.white));
		tv1.setClickable(false);

		tv2.setClickable(true);

	}

	@SuppressLint("ResourceAsColor")
	private void clearall() {
		left.setTextColor(getResources().getColor(R.color.red));
		right.setTextColor(getResources().getColor(R.color.red));
		left.setBackgroundResource(R.drawable.biankuang_left);
		right.setBackgroundResource(R.drawable.biankuang_right);

		left.setClickable(true);
	}

}
