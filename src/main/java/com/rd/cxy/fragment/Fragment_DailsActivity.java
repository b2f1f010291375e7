/*
 * Shows the details of one shop activity and lets the user sign in or out of it at the shop's
 * check-in point. On the first view creation it reads the user id and ticket from preferences and
 * the shop and activity ids from the host intent, then posts them to the server. The reply is
 * parsed into a Store whose fields fill the text views, the image carousel and the sign button
 * label. The title bar's right button checks the distance to the shop against an allowed radius
 * before posting a sign request, and a successful reply flips the sign state. The other buttons
 * open feedback and report screens that carry the same two ids.
 */
package com.rd.cxy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.china.cxy.R;
import com.rd.cxy.AbActivity;
import com.rd.cxy.App;
import com.rd.cxy.activity.DisplayFeedBackActivity;
import com.rd.cxy.activity.FeedBackmoActivity;
import com.rd.cxy.activity.ReportActivity;
import com.rd.cxy.bean.Store;
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;
import com.rd.cxy.utils.GetDistance;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.NetUtil;
import com.rd.cxy.utils.SharedPreferencesUtils;
import com.rd.cxy.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Fragment_DailsActivity extends Fragment implements View.OnClickListener {
	@ViewInject(R.id.tv_title)
	private TextView et_name;

	@ViewInject(R.id.tv_shop)
	private TextView tv_shop;

	@ViewInject(R.id.tv_address)
	private TextView tv_address;

	@ViewInject(R.id.tv_time)
	private TextView tv_time;

	@ViewInject(R.id.tv_deac)
	private TextView tv_deac;

	@ViewInject(R.id.tv_dene)
	private TextView tv_dene;

	@ViewInject(R.id.button_feedback)
	private Button feedback;

	@ViewInject(R.id.button_report)
	private Button report;

	@ViewInject(R.id.btn_fankui)
	private Button fankui;

	@ViewInject(R.id.include1)
	private CustomTitleOne customTitleOne;
	private List<String> liststring;
	private String userid;
	private String ticket;
	private String Shop_ID;
	private Store store;
	private double lat;
	private double lng;
	private double App_lat;
	private double App_lng;
	// 卡点经纬度
	private Double card_lat;
	private Double card_lng;
	/**
	 * Cached across onCreateView calls, so the layout is inflated and the data is requested only
	 * once per fragment instance.
	 */
	private View rootView;
	/**
	 * Distance in metres as a string, or the marker 未知 when the shop has no check-in latitude; it
	 * is recomputed on every sign click.
	 */
	private String DISTANCE = "";
	private String Activity_ID;
	private int time = 0;
	float[] results = new float[1];
	private AbSlidingPlayView mSlidingPlayView = null;
	/**
	 * Allowed check-in radius from the server as a string; signing is refused while it is empty.
	 */
	private String meter = "";
	private String METER;

	/**
	 * Today's date as yyyy-MM-dd, fixed when getMessage runs and compared with the stored sign
	 * date.
	 */
	String date;
	/**
	 * Last sign date stored under the key userid + "_" + Shop_ID + Activity_ID, or the default
	 * value when nothing has been saved yet.
	 */
	String sign;
	/**
	 * Sign state from the server; 1 labels the button 签退 and anything else labels it 签到.
	 */
	private int is_sign;
	private String CARD = "";

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		LogUtils.i("onCreateView");
		// All setup runs only on first creation. ViewUtils.inject must come before anything
		// touches the injected views, getMessage must fill the ids before getHttp posts them, and
		// setMessage must create liststring and mSlidingPlayView before the async reply reaches
		// setData.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_deails, container, false);
			ViewUtils.inject(this, rootView);
			((AbActivity) getActivity()).showLoadingDialog("正在加载..");
			getMessage();
			setMessage();
			getHttp();
			setClick();

		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，
		// 要不然会发生这个rootview已经有parent的错误。

		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A reused rootView may still be attached to an old container, and returning it without
		// detaching would fail when the new container adds it.
		if (parent != null) {
			parent.removeView(rootView);
			LogUtils.i("parent removeView");
		}

		return rootView;
	}

	private void getMessage() {
		userid = SharedPreferencesUtils.getString(getActivity(), "userid",
				"aaaaaa");
		ticket = SharedPreferencesUtils.getString(getActivity(), "ticket",
				"aaaaaa");
		Intent intent = getActivity().getIntent();
		// Requires the host activity's intent to carry extras, because bundle is dereferenced
		// without a check.
		Bundle bundle = intent.getExtras();
		Shop_ID = bundle.getString("Shop_ID");
		Activity_ID = bundle.getString("Activity_ID");

		// sdf is a field initializer, so it already exists here even though it is declared at the
		// end of the class.
		date = sdf.format(new Date());
		sign = SharedPreferencesUtils.getString(getActivity(), userid + "_"
				+ Shop_ID + Activity_ID, "莫迪");
		Log.e("asd", Shop_ID + "    " + Activity_ID+"   "+userid);
		Log.e("asd", "____________________________________");
		Log.e("asd", "date: " + date + "  sign: " + sign);
	}

	private void setMessage() {
		customTitleOne.setTitleTxt("活动详情");
		customTitleOne.setIsRight1Visible(false);
		customTitleOne.setIsRightVisible(true);
		customTitleOne.setTextleftImg(R.drawable.qiandaoao);
		Log.e("asd", "初始化信息date: " + date + " sign: " + sign);
		customTitleOne.setIsRight1Visible(false);
		store = new Store();
		liststring = new ArrayList<String>();
		mSlidingPlayView = (AbSlidingPlayView) rootView.findViewById(R.id.mAbSlidingPlayView);
	}

	private void getHttp() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("shopid", Shop_ID);
		params.addBodyParameter("activityid", Activity_ID);
		App.http.send(
				HttpRequest.HttpMethod.POST, "http://api.example:80/home/Activity/getPublicActivityOneInfo",
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The request is asynchronous, so the fragment may have been detached by
						// the time it returns; without this check getActivity() would be null in
						// the cast below.
						if (getActivity() == null) return;
						((AbActivity) getActivity()).dismissLoadingDialog();
                       
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (getActivity() == null) return;
						((AbActivity) getActivity()).dismissLoadingDialog();
						String json = arg0.result;
						String code = GsonUtils.code(json, "code");
                      System.out.println(json);
						// Only a server code of "0" counts as success; any other code shows a
						// connection-failure toast and leaves the views empty.
						if (code.equalsIgnoreCase("0")) {
							JsonObject jsonObject = GsonUtils
									.str2JosnObj(json);
							jsonObject.get("data").getAsJsonObject();
							store = GsonUtils.json2bean(jsonObject.get("data").toString(), Store.class);
							setData();
						} else {
							ToastUtil.showToast(((AbActivity) getActivity()),
									"连接服务器失败..");
						}
					}
				});
	}

	protected void setData() {
		CARD=store.is_update_card;
		Log.e("asd", "Card:"+CARD);
		et_name.setText(store.act_title);
		tv_shop.setText(store.shop_title);
		tv_address.setText(store.shop_address);
		tv_time.setText(store.act_btime +" - "+ store.act_etime);
		tv_deac.setText(store.act_detail);
		tv_dene.setText(store.act_require_saler);
		card_lat = store.shop_card_lat;
	    card_lng = store.shop_card_lng;
	    meter = store.shop_card_metre;
	    is_sign = store.is_sign;
	    if (is_sign == 1){
	    	customTitleOne.setRightBackText("签退");
	    }else{
	    	customTitleOne.setRightBackText("签到");
	    }
	    System.out.println("is_sign---->"+is_sign);
		
		
		// The main picture comes first, then each extra picture with its quote characters removed.
		// liststring is never cleared, so this relies on setData running once per fragment.
		liststring.add(store.pic);
		List<String> liststring_temp = store.pic_more;
		 for (int i = 0;i<liststring_temp.size();i++){
			 liststring.add(liststring_temp.get(i).replace("\"", ""));
		 }
		 // Any failure while building or loading a slide is caught here and reported with one
		 // toast instead of ending the carousel setup with an exception.
		 try{
		for (int i = 0; i < liststring.size(); i++) {
			View mPlayView = View.inflate(getActivity(), R.layout.play_view_item, null);
			ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
			TextView mPlayText = (TextView) mPlayView.findViewById(R.id.mPlayText);
			mPlayText.setText("");
			App.bitmapUtils.display(mPlayImage,  liststring.get(i).replace("\"", ""));
			mSlidingPlayView.addView(mPlayView);
		}
		mSlidingPlayView.setNavHorizontalGravity(Gravity.RIGHT); // 设置小圆点对齐方式
		mSlidingPlayView.startPlay();
		 }catch(Exception e){
			 ToastUtil.showToast((AbActivity) getActivity(), "图片获取不到");
		 }
	}

	@Override
	public void onClick(View v) {
		// Any clicked view other than the feedback button is treated as the report button, since
		// only these two register this listener.
		if (v.getId() == R.id.button_feedback) {
			Intent intent = new Intent(getActivity(),
					DisplayFeedBackActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("Activity_ID", Activity_ID);
			bundle.putString("Shop_ID", Shop_ID);
			Log.e("asd", "Fragment1   " + Shop_ID);
			Log.e("asd", "Activity Activity_home  " + Shop_ID);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), ReportActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("Activity_ID", Activity_ID);
			bundle.putString("Shop_ID", Shop_ID);
			Log.e("asd", "Fragment1   " + Shop_ID);
			Log.e("asd", "Activity Activity_home  " + Shop_ID);
			intent.putExtras(bundle);
			startActivity(intent);

		}
	}

	private void setClick() {
		feedback.setOnClickListener(this);
		report.setOnClickListener(this);
		customTitleOne.onclick(new ITitleCallback() {

			@Override
			public void rightOnclick1(View view) {
			}

			@Override
			public void rightOnclick(View view) {
				boolean net = NetUtil.checkNet(getActivity());
				if (net) {//卡点签到
					// 走定位的方法--------------------------------
					DISTANCE = card_lat == null ? "未知" : GetDistance.getDistance(getActivity(),
							card_lat, card_lng);
					Log.e("asd", "有网络");
					if (!DISTANCE.equalsIgnoreCase("未知") && !TextUtils.isEmpty(DISTANCE) && !TextUtils.isEmpty(meter)) {
						Log.e("asd", "签到里面的" + date);
						// Both strings go through Integer.parseInt, so each must be a plain
						// integer; for example a distance of 35 with a radius of 100 passes, while
						// 150 shows the too-far toast with 150m.
						if (Integer.parseInt(DISTANCE) < Integer
								.parseInt(meter)) {
							// On the first sign of a day the stored date differs from today, so
							// today's date is saved first and checkIn gets "0"; later signs that
							// day find the saved date equal to today and pass it instead.
							if (sign.equalsIgnoreCase(date)) {
								checkIn(sign);
							} else {
								SharedPreferencesUtils.saveString(
										getActivity(),
										userid + "_" + Shop_ID + Activity_ID,
										date);
								checkIn("0");
							}
						} else {
							ToastUtil.showToast(((AbActivity) getActivity()),
									"距离太远了，都" + DISTANCE + "m了");
						}
					} else {
						Log.e("asd", DISTANCE + "签到的距离meter" + meter);
						ToastUtil.showToast(((AbActivity) getActivity()),
								"正在刷新您的位置,请稍后重试...");
					}

				} else {
					ToastUtil.showToast(((AbActivity) getActivity()),
							"请检查你的网络设置");
				}
			}

			@Override
			public void leftOnclik(View view) {
				getActivity().finish();
			}
		});
		
		
		fankui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("Shop_ID", Shop_ID);
				bundle.putString("Activity_ID", Activity_ID);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), FeedBackmoActivity.class);
				startActivity(intent);

			}
		});
	}

	/**
	 * Posts the same four ids as the detail request. On a "0" code it flips is_sign between 0 and
	 * 1 and relabels the button, so two successful signs in a row return the label to its starting
	 * text.
	 */
	protected void checkIn(String string) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("shopid", Shop_ID);
		params.addBodyParameter("activityid", Activity_ID);
		Log.e("asd", userid+Activity_ID);
		App.http.send(HttpRequest.HttpMethod.POST, "http://api.example:80/home/user/addUserShopSignInfo",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A network failure is only logged; the user sees no toast and is_sign
						// stays unchanged.
						Log.e("asd", arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (getActivity() == null) return;
						String json = arg0.result;
						String code = GsonUtils.code(json, "code");
						Log.e("asd", code);
						if (code.equalsIgnoreCase("0")) {
							Log.e("asd", arg0.result);
							ToastUtil.showToast(((AbActivity) getActivity()),
									"操作成功");
							// The flip assumes is_sign is 0 or 1; starting from 0 it becomes 1 and
							// the label reads 签退.
							is_sign = 1 - is_sign;
							customTitleOne.setRightBackText(is_sign == 1 ? "签退" : "签到");
						} else {
							ToastUtil.showToast(((AbActivity) getActivity()),
									"操作失败");
						}
					}
				});
	}

	/**
	 * Shared by every getMessage call on this instance; the pattern yields values such as
	 * 2020-03-07, matching what is saved to preferences.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
}
