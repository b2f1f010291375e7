/*
 * Shows one feedback entry and its replies. onCreate reads IDs from the Intent extras, binds the
 * views, sets up the title bar and pull-to-refresh view, and then initData posts the record id
 * with the stored credentials. On code "0", the response's feed_content fills the top text. Each
 * feed_reply object becomes a FeedBacktion appended to the shared list, which fillData binds to
 * the ListView through InnerAdaper. Pull-to-refresh starts disabled and is enabled after the first
 * non-empty load; a refresh sets isRefreshing so that the next reply list replaces the old rows
 * instead of adding to them.
 */
package com.rd.cxy.activity;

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
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.rd.china.cxy.R;
import com.rd.cxy.AbActivity;
import com.rd.cxy.App;
import com.rd.cxy.adapter.MyBaseAdapter;
import com.rd.cxy.bean.FeedBacktion;
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看反馈内容
 */
public class SeeFeedActivity extends AbActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener {
	CustomTitleOne custom_title1;
	private String shop_id; // 门店ID
	private String activity_id; // 活动id
	private AbPullToRefreshView RefreshView = null;
	private ListView listView = null;
	/**
	 * Set by onHeaderRefresh and cleared once a response replaces the list, so only the load that
	 * follows a pull clears the old replies first.
	 */
	protected boolean isRefreshing = false;
	private TextView meinfo;

	private Intent intent;
	private Bundle bundle;
	private String id;
	/**
	 * Created in initView and shared with the adapter, which reads rows straight from it.
	 */
	private List<FeedBacktion> list;
	private InnerAdaper adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_feedback);
		// getMessage must run before initData because id is the extra that gets sent; initView
		// must come before setView, which uses the views it binds.
		getMessage();
		Log.e("asd", "SeeFeedActivity+" + shop_id);
		initView();
		setView();
		initData();
	}

	private void setView() {
		custom_title1.setTitleTxt("反馈结果");
		custom_title1.onclick(new ITitleCallback() {

			@Override
			public void rightOnclick1(View v) {

			}

			@Override
			public void rightOnclick(View v) {
			}

			@Override
			public void leftOnclik(View v) {
				finish();
			}
		});
		// 设置下拉刷新不可用上拉加载更多不可用
		RefreshView.setPullRefreshEnable(false);
		RefreshView.setLoadMoreEnable(false);
		RefreshView.setOnHeaderRefreshListener(this);
		// 设置进度条的样式
		RefreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
	}

	private void initView() {
		custom_title1 = (CustomTitleOne) findViewById(R.id.customTitleOne1);
		meinfo = (TextView) findViewById(R.id.tv_mefeed);
		RefreshView = (AbPullToRefreshView) findViewById(R.id.rv_view);
		listView = (ListView) findViewById(R.id.lv_feed);
		list = new ArrayList<FeedBacktion>();
	}

	private void getMessage() {
		intent = getIntent();
		bundle = intent.getExtras();
		// Intent.getExtras returns null when no extras were attached, so this screen depends on
		// its caller supplying them.
		shop_id = bundle.getString("ID");
		activity_id = bundle.getString("ACTIVITY_ID");
		id = bundle.getString("id");
		Log.e("asd", "SeeFeed" + shop_id + " " + activity_id + " " + id);

	}

	// 读取网络数据
	private void initData() {
		RequestParams params = new RequestParams();
		// Missing preferences fall back to "0" for both values.
		params.addBodyParameter("userid",
				SharedPreferencesUtils.getString(this, "userid", "0"));
		params.addBodyParameter("ticket",
				SharedPreferencesUtils.getString(this, "ticket", "0"));
		params.addBodyParameter("id", id);
		Log.e("asd", "SeeFeed Params:id :" + id);

		App.http.send(
				HttpRequest.HttpMethod.POST,
				"http://api.example:80/home/user/getActivityFeedOneShowInfo",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						showCustomToast("与服务器连接出现问题啦！！！");
						RefreshView.onHeaderRefreshFinish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						Log.e("asd", "SeeFeed数据" + json);
						String code = GsonUtils.code(json, "code");
						Log.e("asd", "SeeFeedcode" + code);
						// Only code "0" is parsed; otherwise the refresh indicator is stopped and
						// the server's message field is shown.
						if (code.equalsIgnoreCase("0")) {
							JsonObject data = GsonUtils.str2JosnObj(json).get(
									"data").getAsJsonObject();
							String string = data.get("feed_content")
									.getAsString();
							Log.e("asd", string);
							meinfo.setText(string);
							// 解析反馈消息
							JsonArray jarr = data.get("feed_reply")
									.getAsJsonArray();

							// Replies are parsed into a temporary list first, so the old rows are
							// cleared only once the new ones are ready.
							if (jarr.size() != 0) {

								List<FeedBacktion> list_temp = new ArrayList<FeedBacktion>();
								for (int i = 0; i < jarr.size(); i++) {
									list_temp.add(GsonUtils.json2bean(jarr
											.get(i).getAsJsonObject()
											.toString(), FeedBacktion.class));
								}

								if (isRefreshing) {
									list.clear();
									isRefreshing = false;
								}
								// Pull-to-refresh, turned off in setView, becomes available only
								// after at least one reply has loaded.
								RefreshView.setPullRefreshEnable(true);
								list.addAll(list_temp);
								fillData();
							} else {
								// An empty reply array always empties the list, whether or not a
								// refresh was in progress.
								list.clear();
								isRefreshing = false;
								fillData();
							}
						} else {
							RefreshView.onHeaderRefreshFinish();
							// 提示错误
							showCustomToast(GsonUtils.code(arg0.result,
									"message"));
						}

					}
				});

	}

	private void fillData() {
		RefreshView.onHeaderRefreshFinish();
		// The adapter is created only on the first fill; later fills just notify it, because it
		// reads the same list object.
		if (adapter == null) {
			adapter = new InnerAdaper(list);
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView refreshView) {
		isRefreshing = true;
		initData();
	}

	private class InnerAdaper extends MyBaseAdapter {

		/**
		 * The argument is ignored and the superclass receives the activity's list field, which is
		 * the same object fillData passes in.
		 */
		public InnerAdaper(List<FeedBacktion> lists) {
			super(SeeFeedActivity.this.list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is supplied; recycled rows have all
			// three text views overwritten.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_feedback, null);
			}
			TextView tv_name = AbViewHolder.get(convertView, R.id.tv_name);
			tv_name.setText(SeeFeedActivity.this.list.get(position).name);
			TextView tv_info = AbViewHolder.get(convertView, R.id.tv_info);
			tv_info.setText(SeeFeedActivity.this.list.get(position).feed_content);
			TextView tv_data = AbViewHolder.get(convertView, R.id.tv_data);
			tv_data.setText(SeeFeedActivity.this.list.get(position).createtime);
			return convertView;
		}

	}

}
