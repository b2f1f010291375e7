/*
 * A sign-in record screen: a paged list of the user's sign-in and sign-out records, plus a pop-up
 * shop list that filters them. initData fetches one page of records for current_id.
 * initData4Menber fetches the shop list once for the menu. Shared fields drive paging: page sets
 * which page is fetched, and isRefreshing and isFromMenu tell the next successful response to
 * clear the list before appending. Pull-down resets to page 1, pull-up moves to the next page, and
 * picking a shop resets to page 1 under the new shop id. Both adapters read the activity's own
 * lists, so changes made there appear after notifyDataSetChanged.
 */
package com.rd.cxy.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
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
import com.rd.cxy.bean.Record;
import com.rd.cxy.bean.Shop;
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_shop_record)
public class ShopRecordActivity extends AbActivity implements View.OnClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	@ViewInject(R.id.mPullRefreshView)
	private AbPullToRefreshView mAbPullToRefreshView;
	@ViewInject(R.id.custom_title1)
	private CustomTitleOne custom_title1;
	@ViewInject(R.id.mListView)
	private ListView mListView;

	/**
	 * The shop picker, shown and hidden by the title's right icon and hidden again after a pick.
	 */
	@ViewInject(R.id.lv_menu)
	private ListView lv_menu = null;

	private InnerAdapter adapter;
	private MenberAdapter adapter_menber;

	/**
	 * Created once in onCreate and never reassigned; InnerAdapter is built on it and its getView
	 * reads it directly.
	 */
	private List<Record> list;
	private List<Shop> list_menber;

	/**
	 * Starts at 1; onFooterLoad raises it before requesting, and a failed request lowers it again
	 * when above 1.
	 */
	private int page = 1;
	/**
	 * These flags are cleared by the next successful response after clearing the list, or by a
	 * non-"0" response; a network failure leaves them set.
	 */
	private boolean isRefreshing;
	private boolean isFromMenu;
	/**
	 * Null until a shop is picked from the menu; refresh and load-more keep sending whichever id
	 * is stored here.
	 */
	private String current_id = null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		ViewUtils.inject(this);
		list = new ArrayList<Record>();
		list_menber = new ArrayList<Shop>();
		initView();
		// Only initData's callbacks close this dialog; the shop-list request does not touch it.
		showLoadingDialog("正在加载");
		initData(current_id);
		initData4Menber();
	}

	private void initData(String id) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SharedPreferencesUtils.getString(getContext(), "userid", "0"));
		params.addBodyParameter("ticket", SharedPreferencesUtils.getString(getContext(), "ticket", "0"));
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("shopid", id);

		App.http.send(HttpRequest.HttpMethod.POST, "http://api.example:80/home/user/getUserSignShopListInfo", params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoadingDialog();
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();
						mAbPullToRefreshView.setPullRefreshEnable(true);
						// Undoes the footer increment: if page went to 3 and the request fails, it
						// returns to 2, so the next pull-up asks for page 3 again.
						if (page > 1) {
							page--;
						}
						LogUtils.i(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						dismissLoadingDialog();
						String code = GsonUtils.code(responseInfo.result, "code");
						if ("0".equalsIgnoreCase(code)) {
							JsonArray jarr = GsonUtils.str2JosnObj(responseInfo.result).get("data").getAsJsonArray();
							List<Record> list_temp = new ArrayList<Record>();

							for (int i = 0; i < jarr.size(); i++) {
								list_temp.add(GsonUtils.json2bean(jarr.get(i).toString(), Record.class));
							}

							// A refresh or a menu pick replaces the list; a load-more response
							// falls through both checks and is appended.
							if (isRefreshing) {
								list.clear();
								isRefreshing = false;
							}

							if (isFromMenu) {
								list.clear();
								isFromMenu = false;
							}
							// Pull-down stays disabled from initView until the first response,
							// success or failure.
							mAbPullToRefreshView.setPullRefreshEnable(true);
							list.addAll(list_temp);
							fillData();

						} else {
							// A non-"0" code stops the indicators and drops both flags, but leaves
							// list and page as they were.
							mAbPullToRefreshView.onHeaderRefreshFinish();
							mAbPullToRefreshView.onFooterLoadFinish();
							isRefreshing = false;
							isFromMenu = false;
						}
					}
				});
	}

	protected void fillData4Member() {
		// The adapter is created on the first fill only; later fills just notify it.
		if (adapter_menber == null) {
			adapter_menber = new MenberAdapter(list_menber);
			lv_menu.setAdapter(adapter_menber);
		}
		adapter_menber.notifyDataSetChanged();
	}

	private void initData4Menber() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SharedPreferencesUtils.getString(getContext(), "userid", "0"));
		params.addBodyParameter("ticket", SharedPreferencesUtils.getString(getContext(), "ticket", "0"));

		App.http.send(HttpRequest.HttpMethod.POST, "http://api.example:80/home/user/getUserShopListInfo", params,
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						String code = GsonUtils.code(responseInfo.result, "code");
						if ("0".equalsIgnoreCase(code)) {
							JsonArray jarr = GsonUtils.str2JosnObj(responseInfo.result).get("data").getAsJsonArray();
							List<Shop> list_temp = new ArrayList<Shop>();
							for (int i = 0; i < jarr.size(); i++) {
								list_temp.add(GsonUtils.json2bean(jarr.get(i).toString(), Shop.class));
							}
							// Appends rather than replaces; initData4Menber is called only from
							// onCreate, so the list is filled once.
							list_menber.addAll(list_temp);
							fillData4Member();
						}
					}
				});
	}

	private void fillData() {
		// Ends both the pull-down and pull-up indicators, whichever started this load.
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
		if (adapter == null) {
			adapter = new InnerAdapter(list);
			mListView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	private void initView() {
		custom_title1.setTitleTxt("签到记录");
		custom_title1.setIsRight1Visible(true);
		custom_title1.setRightImg1(R.drawable.xuanze);
		custom_title1.onclick(new ITitleCallback() {

			@Override
			public void rightOnclick1(View view) {
				AlphaAnimation aa = new AlphaAnimation(0.2f, 1.0f);
				aa.setDuration(200);
				// Scales width from 0.5 to 1 and height from 1 to 0.5, pivoting on the view's
				// bottom-right corner, together with a fade-in over 200 ms. It plays only when
				// showing; hiding is immediate.
				ScaleAnimation sa = new ScaleAnimation(0.5f, 1.0f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 1.0f);
				sa.setDuration(200);

				AnimationSet set = new AnimationSet(false);
				set.addAnimation(sa);
				set.addAnimation(aa);
				if (lv_menu.isShown()) {
					lv_menu.setVisibility(View.INVISIBLE);
				} else {
					lv_menu.setVisibility(View.VISIBLE);
					lv_menu.startAnimation(set);
				}
			}

			@Override
			public void rightOnclick(View view) {
			}

			@Override
			public void leftOnclik(View view) {
				finish();
			}
		});
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// Disabled until the first response comes back, so pull-down cannot start a second load
		// during the initial one.
		mAbPullToRefreshView.setPullRefreshEnable(false);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The flag makes the next successful response replace the list, and page 1
				// restarts paging for the chosen shop.
				isFromMenu = true;
				page = 1;
				// position indexes list_menber, the same list MenberAdapter displays, so the row
				// and the shop id match.
				current_id = list_menber.get(position).shopid;
				showLoadingDialog("正在加载");
				initData(current_id);
				lv_menu.setVisibility(View.INVISIBLE);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

	private Context getContext() {
		return this;
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		isRefreshing = true;
		// Passes the current shop filter, so a refresh reloads page 1 of the selected shop rather
		// than all records.
		initData(current_id);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Raised before the request; onFailure lowers it again if the request fails.
		page++;
		initData(current_id);
	}

	// 签到内容
	private class InnerAdapter extends MyBaseAdapter {

		public InnerAdapter(List<Record> lists) {
			super(lists);
		}

		/**
		 * Every row is disabled, so record rows cannot be selected and the mListView item listener
		 * in initView is not called.
		 */
		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.item_sign_record_cxy, null);
			}
			TextView tv_time = AbViewHolder.get(convertView, R.id.tv_time);
			// Concatenating with "" turns date into text whatever its type.
			tv_time.setText(list.get(position).date + "");
			TextView tv_shop_name = AbViewHolder.get(convertView, R.id.tv_shop_name);
			tv_shop_name.setText(list.get(position).shop_title);
			TextView tv_sign_in = AbViewHolder.get(convertView, R.id.tv_sign_in);
			// Each row shows the shop title and the sign-in and sign-out times, each prefixed with
			// a label.
			tv_sign_in.setText("签到  " + list.get(position).sign_atime);
			TextView tv_sign_out = AbViewHolder.get(convertView, R.id.tv_sign_out);
			tv_sign_out.setText("签退  " + list.get(position).sign_etime);

			return convertView;
		}

	}

	private class MenberAdapter extends MyBaseAdapter {

		public MenberAdapter(List lists) {
			super(lists);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.item_menber, null);
			}
			TextView tv_menber_name = AbViewHolder.get(convertView, R.id.tv_menber_name);
			// Reads list_menber directly rather than the list passed to the constructor; both
			// refer to the same object.
			tv_menber_name.setText(list_menber.get(position).shop_title);
			return convertView;
		}

	}

}
