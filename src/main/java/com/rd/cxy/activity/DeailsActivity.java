/*
 * Shows one shop activity's details and lets the user check in or out by location. onCreate reads
 * the user id, ticket and the shop and activity ids, starts location updates, prepares the title
 * bar, requests the details, then wires the clicks. When the details arrive, setData fills the
 * views, builds an image carousel and stores the shop's check-in point and allowed radius. Each
 * later location fix recomputes DISTANCE. The title bar's right button sends a check-in/out
 * request only when online and within the radius, and each success flips CARD and the button
 * label.
 */
package com.rd.cxy.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.sliding.AbSlidingPlayView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.china.cxy.R;
import com.rd.cxy.AbActivity;
import com.rd.cxy.App;
import com.rd.cxy.bean.Store;
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.NetUtil;
import com.rd.cxy.utils.SharedPreferencesUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_deails)
public class DeailsActivity extends AbActivity implements View.OnClickListener {

	@ViewInject(R.id.include1)
	private CustomTitleOne customTitleOne;
	@ViewInject(R.id.tv_title)
	private TextView et_name;
	@ViewInject(R.id.tv_shop)
	private TextView tv_shop;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_deac)
	private TextView tv_deac;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_dene)
	private TextView tv_dene;
	@ViewInject(R.id.btn_fankui)
	private Button fankui;// 反馈

	/**
	 * Stays null until setData copies the shop's point; the location listener skips the distance
	 * step while it is null.
	 */
	private Double card_lat;
	private Double card_lng;
	/**
	 * Allowed radius as an integer string in meters. While it is empty, the right button reports
	 * "不合法" and sends nothing.
	 */
	private String meter = "";// 标准距离

	private String userid;
	private String ticket;
	private String Shop_ID;
	private String Activity_ID;
	private int is_sign;
	private Store store;
	private List<String> liststring;
	private LocationClient locationClient = null;
	/** 计算两点距离 **/
	private double lat;// 定位 纬度
	private double lng;// 定位 经度
	/**
	 * Rounded meters from the last fix to the shop point. Empty until a fix arrives after card_lat
	 * is set.
	 */
	private String DISTANCE = "";// 两点距离
	private BDLocation bdLocation;
	private double App_lat;// 网络定有 纬度
	private double App_lng;
	private int time = 0;
	/**
	 * Reused buffer: Location.distanceBetween writes the distance in meters into element 0.
	 */
	float[] results = new float[1];

	/**
	 * 滑动图片
	 **/
	private AbSlidingPlayView mSlidingPlayView = null;
	private String METER;

	/**
	 * "0" means the next press checks in, and "1" means it checks out. It is seeded from the
	 * server's is_update_card.
	 */
	private String CARD = ""; // 判断签到还是签退

	/**
	 * Labels the button for check-in before the server state is known. It also creates store and
	 * liststring, which setData needs later.
	 */
	private void setMessage() {

		customTitleOne.setTitleTxt("活动详情");
		customTitleOne.setIsRight1Visible(false);
		customTitleOne.setIsRightVisible(true);
		customTitleOne.setTextleftImg(R.drawable.qiandaoao);
		customTitleOne.setRightBackText("签到");
		customTitleOne.setIsRight1Visible(false);
		

		store = new Store();
		liststring = new ArrayList<String>();
		mSlidingPlayView = (AbSlidingPlayView) findViewById(R.id.mAbSlidingPlayView);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// getMessage must run before getHttp, because it sets userid, ticket, Shop_ID and
		// Activity_ID, which the request sends.
		getMessage();
		setMessage();
		getHttp();
		setClick();
	}

	private void setClick() {
		customTitleOne.onclick(new ITitleCallback() {

			@Override
			public void rightOnclick1(View v) {

			}

			@Override
			public void rightOnclick(View v) {
				if (NetUtil.checkNet(getApplicationContext())) {
					Log.e("asd", "有网络");
					if (!DISTANCE.equalsIgnoreCase("未知")
							&& !TextUtils.isEmpty(DISTANCE)
							&& !TextUtils.isEmpty(meter)) {

						Log.e("asd", CARD);
                          // 传入距离小于标准距离
						if (Integer.parseInt(DISTANCE) < Integer.parseInt(meter)) {
							if (CARD.equalsIgnoreCase("0")) {
								checkIn("1");
							} else {
								checkIn("0");
							}

						} else {
							Toast.makeText(getApplicationContext(),
									"距离太远了，都" + DISTANCE + "m了",
									Toast.LENGTH_SHORT).show();
						}

					} else {
						Log.e("asd", DISTANCE+"签到的距离meter"+meter);
						Toast.makeText(getApplicationContext(), "不合法",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(getApplicationContext(), "当前没有网络",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void leftOnclik(View v) {
				finish();
			}
		});
		// 反馈
		fankui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passes Shop_ID and Activity_ID to FeedBackmoActivity under the same keys.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("Shop_ID", Shop_ID);
				bundle.putString("Activity_ID", Activity_ID);
				intent.putExtras(bundle);
				intent.setClass(getApplicationContext(),
						FeedBackmoActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Posts the same four ids for both check-in and check-out. The reply's code decides the
	 * outcome, and CARD is flipped only on code "0".
	 */
	protected void checkIn(final String string) { // String是否签到，1是签到
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("shopid", Shop_ID);
		params.addBodyParameter("activityid", Activity_ID);

		App.http.send(HttpRequest.HttpMethod.POST,
				"http://api.example:80/home/user/addUserShopSignInfo", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(), "" + arg1,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String code1 = GsonUtils.code(arg0.result, "code");

						System.out.println(arg0.result);
						Log.e("asd", code1);

						if (code1.equalsIgnoreCase("0")) {
							if (CARD.equalsIgnoreCase("0")) { // 每次成功服务器都切换签到状态
								Toast.makeText(getApplicationContext(), "签到成功",
										Toast.LENGTH_SHORT).show();
								customTitleOne.setRightBackText("签退");
								CARD = "1";
							} else {
								Toast.makeText(getApplicationContext(), "签退成功",
										Toast.LENGTH_SHORT).show();
								customTitleOne.setRightBackText("签到");
								CARD = "0";
							}

						} else if (code1.equalsIgnoreCase("1")) {
							Log.e("asd", "异常");
						} else if (code1.equalsIgnoreCase("3")) {
							Log.e("asd", "异常");
						} else if (code1.equalsIgnoreCase("4")) {
							Log.e("asd", "异常");
						} else if (code1.equalsIgnoreCase("5")) {
							Log.e("asd", "异常");
						}
						// Any non-"0" code, including codes not listed above, shows the reply's
						// message field.
						if (!code1.equalsIgnoreCase("0")) {
							showCustomToast(GsonUtils.code(arg0.result, "message"));
						}

					}
				});
	}

	private void getMessage() {
		// "aaaaaa" is sent in place of a missing userid or ticket.
		userid = SharedPreferencesUtils.getString(this, "userid", "aaaaaa");
		ticket = SharedPreferencesUtils.getString(this, "ticket", "aaaaaa");
		Intent intent = getIntent();
		// The caller must supply extras, because getExtras returns null for an intent without them
		// and the next line would then throw.
		Bundle bundle = intent.getExtras();
		Shop_ID = bundle.getString("Shop_ID");
		Activity_ID = bundle.getString("Activity_ID");
		Log.e("asd", Shop_ID + "    " + Activity_ID);
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(2); // 设置定位的优先级
		// With a 5000 ms span the client keeps delivering a fix about every five seconds while it
		// is started.
		option.setScanSpan(5000);// 设置定位更新时间 5秒
		locationClient.setLocOption(option); // 设置参数
		// 注册位置监听器和其他接口
		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				if (bdLocation != null) {
					Log.e("asd", "监听器启动");
					locationClient.start();
					lat = bdLocation.getLatitude();
					lng = bdLocation.getLongitude();

					Log.e("asd", "精度+：" + lat + "维度:" + lng + "时间");
					// Before the details load, fixes only refresh lat and lng, so DISTANCE stays
					// empty.
					if (card_lat != null) {
						Location.distanceBetween(lat, lng, card_lat, card_lng,
								results);
						// Pattern "0" rounds to a whole number with no grouping, for example 37.6
						// gives "38" and 1234.4 gives "1234", so Integer.parseInt can read
						// DISTANCE.
						DecimalFormat df = new DecimalFormat("0");

						Log.e("asd", "距离 " + df.format(results[0]));
						DISTANCE = df.format(results[0]);

					}

				}
			}

			public void onReceivePoi(BDLocation poiLocation) {
			}

		});
		// Started now so that fixes are already arriving while the details request is in flight.
		locationClient.start();

	}

	@Override
	public void onClick(View v) {

	}

	private void getHttp() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("shopid", Shop_ID);
		params.addBodyParameter("activityid", Activity_ID);

		App.http.send(HttpRequest.HttpMethod.POST,
				"http://api.example:80/home/Activity/getPublicActivityOneInfo", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(), "" + arg1,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Skips updating views once the screen is closing.
						if (isFinishing()) return;
						String json = arg0.result;
						String code1 = GsonUtils.code(json, "code");
						System.out.println(json);
						if (code1.equalsIgnoreCase("0")) {
							JsonObject jsonObject = GsonUtils
									.str2JosnObj(json);
							// Acts only as a check: Gson throws IllegalStateException here if data
							// is not a JSON object, before any bean is built.
							jsonObject.get("data").getAsJsonObject();

							Log.e("asd", jsonObject.get("data").toString());

							store = GsonUtils.json2bean(jsonObject.get("data")
									.toString(), Store.class);

							setData();

						} else {
							showCustomToast("网络解析失败");
						}

					}
				});
	}

	/**
	 * Any is_update_card value other than "0" or "1" leaves the label as setMessage set it.
	 */
	protected void setData() {

		CARD = store.is_update_card;
		if (CARD.equalsIgnoreCase("0")) {
			customTitleOne.setTextleftImg(R.drawable.qiandaoao);
			customTitleOne.setRightBackText("签到");

		} else if (CARD.equalsIgnoreCase("1")) {
			customTitleOne.setTextleftImg(R.drawable.qiandaoao);
			customTitleOne.setRightBackText("签退");
		}

		Log.e("asd", "Card:" + CARD);

		et_name.setText(store.act_title);
		tv_shop.setText(store.shop_title);
		tv_address.setText(store.shop_address);
		tv_time.setText(store.act_btime + " - " + store.act_etime);
		tv_deac.setText(store.act_detail);
		tv_dene.setText(store.act_require_saler);

		// 判断签到还是签退
		card_lat = store.shop_card_lat;// 店里签到的纬度
		card_lng = store.shop_card_lng;// 店里签到的经度
		meter = store.shop_card_metre; // 距离不能大于它

		// From here on, each fix computes DISTANCE as soon as shop_card_lat is non-null.
		locationClient.start();
		Log.e("asd", locationClient.isStarted() + "是否启动");

		// The main picture comes first, then pic_more with quote characters stripped, so
		// "\"a.jpg\"" becomes a.jpg.
		liststring.add(store.pic);
		List<String> liststring2 = store.pic_more;
		//实现滑动图片
		for (int i = 0; i < liststring2.size(); i++) {
			liststring.add(liststring2.get(i).replace("\"", ""));
		}
		// One carousel page is inflated per URL, with an empty caption, and its image is loaded
		// through App.bitmapUtils.
		for (int i = 0; i < liststring.size(); i++) {
			Log.e("asd", liststring.get(i) + "");

			// 初始化图片资源
			View mPlayView = mInflater.inflate(R.layout.play_view_item, null);
			ImageView mPlayImage = (ImageView) mPlayView
					.findViewById(R.id.mPlayImage);
			TextView mPlayText = (TextView) mPlayView
					.findViewById(R.id.mPlayText);
			mPlayText.setText("");
			App.bitmapUtils.display(mPlayImage,
					liststring.get(i).replace("\"", ""));
			// 将布局文件加入到视图切换器中
			mSlidingPlayView.addView(mPlayView);
		}
		mSlidingPlayView.setNavHorizontalGravity(Gravity.RIGHT);
		mSlidingPlayView.startPlay();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops updates only if the client is running, so listener callbacks stop once the screen
		// is destroyed.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}
	}
}
