/*
 * Shows a paged list of gift orders for one shop, activity and gift, fetched from
 * getUserGiftTodayOrderList. onCreate reads the ids from the launching Intent, sets up the title
 * and pull-to-refresh view, then requests page 1. initData posts the page with the stored userid
 * and ticket. Its callback parses "data" into GiftDe beans, adds them to list and calls fillData,
 * which binds the InnerAdaper once and refreshes it afterwards. onHeaderRefresh and onFooterLoad
 * share the page and isRefreshing fields with that callback to reload or extend the list.
 */
package com.rd.cxy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.JsonArray;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.china.cxy.R;
import com.rd.cxy.AbActivity;
import com.rd.cxy.App;
import com.rd.cxy.adapter.MyBaseAdapter;
import com.rd.cxy.bean.GiftDe;
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描赠品所在页面的 查看所有的礼品
 */
@ContentView(R.layout.activity_msg_center)
public class GiftDeActivity extends AbActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private String Shop_ID;
	private String Activity_ID;
	/**
	 * Number of the page last requested; starts at 1, grows on footer load and is wound back when
	 * a later page fails or comes back empty.
	 */
	private int page = 1;
	private String uid;
	@ViewInject(R.id.custom_title1)
	CustomTitleOne custom_title1;
	@ViewInject(R.id.mPullRefreshView)
	AbPullToRefreshView mAbPullToRefreshView;
	private List<GiftDe> list;
	/**
	 * Set by a header refresh so the next response carrying rows replaces list instead of
	 * appending to it.
	 */
	protected boolean isRefreshing = false;
	private InnerAdaper adapter;
	@ViewInject(R.id.mListView)
	private ListView mListView;
	private String ticket;
	private String userid;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		Log.e("asd", "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014-");
		// getMessage must run before initData because the request body uses the ids it reads from
		// the Intent.
		getMessage();
		list = new ArrayList<GiftDe>();
		initView();
		showLoadingDialog("正在加载");
		initData(page);
	}

	private void getMessage() {
		userid = SharedPreferencesUtils.getString(
				getApplicationContext(), "userid", "aaaaaa");
		ticket = SharedPreferencesUtils.getString(
				getApplicationContext(), "ticket", "aaaaaa");
		Intent intent = getIntent();
		// The launching Intent must carry an extras bundle holding Shop_ID, Activity_ID and
		// id_erweima.
		Bundle bundle = intent.getExtras();
		Shop_ID = bundle.getString("Shop_ID");
		Activity_ID = bundle.getString("Activity_ID");
		uid = bundle.getString("id_erweima");
		Log.e("asd", Shop_ID+"       +++++++" +Activity_ID);
	}

	private void initView() {
		custom_title1.setTitleTxt("扫描赠品详情");
		custom_title1.onclick(new ITitleCallback() {

			@Override
			public void rightOnclick1(View view) {

			}

			@Override
			public void rightOnclick(View view) {

			}

			@Override
			public void leftOnclik(View view) {
				finish();
			}
		});

		// Pull-down refresh starts off and is switched on in the callback once a load fails or
		// returns rows.
		mAbPullToRefreshView.setPullRefreshEnable(false);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
	}

	/**
	 * 获取数据
	 * 
	 * @param page
	 */
	private void initData(int page) {
		RequestParams params = new RequestParams();
		// Credentials are read again from preferences here, default "0", taking the values
		// LoginActivity saved at login.
		params.addBodyParameter("userid", SharedPreferencesUtils.getString(
				abApplication, "userid", "0"));
		params.addBodyParameter("ticket", SharedPreferencesUtils.getString(
				abApplication, "ticket", "0"));
		params.addBodyParameter("shopid", Shop_ID);
		params.addBodyParameter("activityid", Activity_ID);
		params.addBodyParameter("giftid", uid);
		// The page goes out as its decimal string, e.g. "2".
		params.addBodyParameter("page", page + "");
		Log.e("asd", Shop_ID+" ID "+Activity_ID+"UID"+uid);
		App.http.send(HttpRequest.HttpMethod.POST,
				"http://api.example:80/home/user/getUserGiftTodayOrderList", params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						
						GiftDeActivity.this.dismissLoadingDialog();
						showCustomToast("与服务器连接出现问题啦！！！");
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();
						mAbPullToRefreshView.setPullRefreshEnable(true);
						// Here page is initData's parameter, which hides the field, so the check
						// uses the requested page while the decrement changes the field; a failed
						// page 3 sets the field back to 2, so the next footer load asks for 3
						// again. Page 1 is never decremented.
						if (page > 1) {
							GiftDeActivity.this.page--;
						}
						LogUtils.i(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("asd", responseInfo.result);
						GiftDeActivity.this.dismissLoadingDialog();
						String code = GsonUtils.code(responseInfo.result, "code");
						if ("0".equalsIgnoreCase(code)) {
							JsonArray jarr = GsonUtils.str2JosnObj(
									responseInfo.result).get("data")
									.getAsJsonArray();
							// An empty array means there are no more rows: a toast is shown and
							// page is rolled back, e.g. a footer load of page 4 with nothing
							// returned leaves page at 3.
							if (jarr.size() != 0) {
								List<GiftDe> list_temp = new ArrayList<GiftDe>();
								for (int i = 0; i < jarr.size(); i++) {
									list_temp.add(GsonUtils.json2bean(jarr
											.get(i).toString(), GiftDe.class));
								}
								// Clearing happens only once new rows have arrived, so a refresh
								// that fails or returns nothing keeps the old rows on screen.
								if (isRefreshing) {
									list.clear();
									isRefreshing = false;
								}
								mAbPullToRefreshView.setPullRefreshEnable(true);
								list.addAll(list_temp);
								fillData();
							} else {
								showCustomToast("暂无数据");
								mAbPullToRefreshView.onHeaderRefreshFinish();
								mAbPullToRefreshView.onFooterLoadFinish();
								isRefreshing = false;
								if (page > 1) {
									GiftDeActivity.this.page--;
								}
							}
						} else {
							// For a non-zero code the server's "message" text is shown and both
							// indicators stop; page is left as it was.
							showCustomToast(GsonUtils.code(responseInfo.result, "message"));
							mAbPullToRefreshView.onHeaderRefreshFinish();
							mAbPullToRefreshView.onFooterLoadFinish();
							isRefreshing = false;
						}
					}
				});
	}

	/**
	 * 集中填充数据
	 */
	private void fillData() {
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
		// The adapter is created on the first response with rows and holds the same list object,
		// so later calls only need notifyDataSetChanged to show added or replaced rows.
		if (adapter == null) {
			adapter = new InnerAdaper(list);
			mListView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	private Context getContext() {
		return this;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// A header refresh restarts at page 1 and sets isRefreshing so the callback clears the old
		// rows before adding new ones.
		page = 1;
		isRefreshing = true;
		initData(page);
	}

	/**
	 * 上啦加载
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Advances page before requesting it; the callback undoes this if the page is empty or the
		// request fails.
		page = page + 1;
		initData(page);
	}

	/**
	 * 适配器
	 */
	private class InnerAdaper extends MyBaseAdapter {

		public InnerAdaper(List<GiftDe> lists) {
			// super receives the activity's list field rather than the lists argument; fillData
			// passes that same field, so both refer to one list.
			super(list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when the ListView has no recycled view to reuse; its texts
			// are set below in either case.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_gitfde, null);
			}

			TextView tv_time = AbViewHolder.get(convertView, R.id.tv_time);// 时间
			tv_time.setText(list.get(position).createtime);

			TextView tv_title = AbViewHolder.get(convertView, R.id.tv_title);// 赠品名称
			tv_title.setText(list.get(position).gift_title);

			TextView tv_content = AbViewHolder.get(convertView, R.id.tv_num);// num
			tv_content.setText(list.get(position).num);

			convertView.setClickable(false);
			return convertView;
		}

	}

}
