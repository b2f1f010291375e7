/*
 * Shows the signed-in user's messages as a paged list, fetched by POST and parsed with Gson into
 * Message beans. onCreate registers a read-broadcast receiver, sets up the title bar,
 * pull-to-refresh and item clicks, then loads page 1. initData sends the request, and its callback
 * either appends the page to list or, when isRefreshing is set, replaces list with it; fillData
 * then refreshes the adapter. The page field, the isRefreshing flag and the single list shared
 * with InnerAdaper are the state every path touches. Tapping an item opens MsgrDetailActivity,
 * whose "this_message_is_read" broadcast makes this screen reload from page 1.
 */
package com.rd.cxy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import com.rd.cxy.bean.Message;
import com.rd.cxy.receiver.ReadedReceiver;
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_msg_center)
public class MsgCenterActivity extends AbActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	@ViewInject(R.id.custom_title1)
	CustomTitleOne custom_title1;
	@ViewInject(R.id.mPullRefreshView)
	AbPullToRefreshView mAbPullToRefreshView;
	@ViewInject(R.id.mListView)
	private ListView mListView;
	/**
	 * Backing list for both the adapter and item clicks; only the network callback adds to it or
	 * clears it, so adapter positions always index this same list.
	 */
	private List<Message> list;
	/**
	 * Next page to request, starting at 1; a footer load increments it before the request, and a
	 * failed request rolls it back.
	 */
	private int page = 1;
	private InnerAdaper adapter;
	private ReadedReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Created before the receiver and views are set up, since both the click listener and the
		// adapter read it.
		list = new ArrayList<Message>();
		initReceiver();
		initView();
		showLoadingDialog("正在加载");
		initData(page);
	}

	/**
	 * When true, the next successful response clears list before adding the page, so the load
	 * replaces the list instead of appending. Header refresh and the read broadcast set it, and a
	 * returned response clears it.
	 */
	protected boolean isRefreshing = false;

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("this_message_is_read");
		// A message opened elsewhere changes its is_read flag on the server, so the whole list is
		// reloaded from page 1 in replace mode to show the new state.
		receiver = new ReadedReceiver() {
			public void onReceive(Context context, Intent intent) {
				page = 1;
				isRefreshing = true;
				initData(page);
				super.onReceive(context, intent);
			}
		};
		registerReceiver(receiver, filter);

	}

	private void initView() {

		custom_title1.setTitleTxt("消息中心");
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

		// Header pull stays off until the first response returns; both a failure and a successful
		// "0" code turn it back on.
		mAbPullToRefreshView.setPullRefreshEnable(false);

		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(abApplication, MsgrDetailActivity.class);
				Bundle mBundle = new Bundle();
				// position indexes list directly, which matches the rows because the adapter is
				// built on the same list object.
				mBundle.putParcelable("message", list.get(position));
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * The parameter page shadows the field; the callbacks below read the parameter, meaning the
	 * page that was actually requested.
	 */
	private void initData(int page) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("userid",
				SharedPreferencesUtils.getString(abApplication, "userid", "0"));
		params.addBodyParameter("ticket",
				SharedPreferencesUtils.getString(abApplication, "ticket", "0"));

		params.addBodyParameter("type", "1");
		params.addBodyParameter("page", page + "");

		App.http.send(HttpRequest.HttpMethod.POST, "http://server.example:80/home/user/getUserMessageList",
				params, new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						dismissLoadingDialog();
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();
						mAbPullToRefreshView.setPullRefreshEnable(true);
						// Undoes the increment from onFooterLoad: requesting page 2 and failing
						// sets the field back to 1, while a failed page-1 request leaves it at 1.
						if (page > 1) {
							MsgCenterActivity.this.page--;
						}
						LogUtils.i(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						LogUtils.i(response.result);
						dismissLoadingDialog();
						String code = GsonUtils.code(response.result, "code");

						// Only code "0" counts as success; the "data" array then holds one JSON
						// object per Message.
						if ("0".equalsIgnoreCase(code)) {
							JsonElement jelement = GsonUtils
									.str2JosnObj(response.result);
							JsonArray jarr = jelement.getAsJsonObject()
									.get("data").getAsJsonArray();
							List<Message> list_temp = new ArrayList<Message>();
							for (int i = 0; i < jarr.size(); i++) {

								list_temp.add(GsonUtils.json2bean(jarr.get(i)
										.toString(), Message.class));
							}
							// 在下拉刷新的时候，重新加载数据
							if (isRefreshing) {
								list.clear();
								isRefreshing = false;
							}
							mAbPullToRefreshView.setPullRefreshEnable(true);
							list.addAll(list_temp);
							fillData();
						} else {
							// Any other code shows the server's message text and stops both
							// indicators, leaving list as it was.
							showCustomToast(GsonUtils.code(response.result, "message"));
							mAbPullToRefreshView.onHeaderRefreshFinish();
							mAbPullToRefreshView.onFooterLoadFinish();
							isRefreshing = false;
						}
					}
				});
	}

	/**
	 * 填充数据
	 */
	private void fillData() {

		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();

		// The adapter is created once, on the first successful load; later loads only notify it,
		// because it holds the same list.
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
	 * 下来刷新
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// 下拉刷新的时候page=1
		page = 1;
		// Makes the reply replace the list rather than append to it.
		isRefreshing = true;
		initData(page);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Moves to the next page before asking for it; onFailure steps back if the request fails.
		page++;
		initData(page);

	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, so read broadcasts no longer reach this activity
		// once it is destroyed.
		if ( receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}

		super.onDestroy();
	}

	private class InnerAdaper extends MyBaseAdapter {

		public InnerAdaper(List<Message> lists) {
			// Passes the activity's list instead of the lists argument, so a single
			// notifyDataSetChanged after any change to list updates the rows.
			super(MsgCenterActivity.this.list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A row is inflated only when there is no recycled view; AbViewHolder.get then finds
			// each child inside the reused row.
			if (convertView == null) {
				convertView = View.inflate(
						MsgCenterActivity.this.getApplicationContext(),
						R.layout.item_msg_center, null);
			}

			TextView tv_time = AbViewHolder.get(convertView, R.id.tv_time);
			tv_time.setText(list.get(position).createtime);

			TextView tv_title = AbViewHolder.get(convertView, R.id.tv_title);
			tv_title.setText(list.get(position).title);

			TextView tv_content = AbViewHolder.get(convertView, R.id.tv_content);
			tv_content.setText(list.get(position).content);

			ImageView iv_dot = AbViewHolder.get(convertView, R.id.iv_dot);

			TextView tv_is_read = AbViewHolder.get(convertView, R.id.tv_is_read);

			// An is_read of "1" marks an unread message with a red dot and an opaque red label;
			// any other value, including null, gets the read style with the content text's colors.
			if ("1".equalsIgnoreCase(list.get(position).is_read)) {
				tv_is_read.setText("未查看");
				iv_dot.setImageResource(R.drawable.dot_red);
				tv_is_read.setTextColor(0xffff0000);
			} else {
				tv_is_read.setText("已查看");
				iv_dot.setImageResource(R.drawable.dot_gray);
				tv_is_read.setTextColor(tv_content.getTextColors());
			}
			return convertView;
		}
	}
}
