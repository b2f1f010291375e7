/*
 * Home tab that shows a paged list of activities fetched from a server and lets the user open one,
 * refresh, or load more. onCreateView inflates the layout once, injects views and calls initData
 * for page 1. The pull-to-refresh callbacks reset or advance the shared page counter and call
 * initData again; its asynchronous callback parses the JSON array into Home beans, merges them
 * into the shared list and calls fillData to stop the spinners and redraw. The isRefreshed flag
 * tells that callback to replace the rows rather than append. Taps on rows and on three buttons
 * start other activities.
 */
package com.rd.cxy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.JsonArray;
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
import com.rd.cxy.activity.CompanyActivity;
import com.rd.cxy.activity.ComplaintActivity;
import com.rd.cxy.activity.MainActivity;
import com.rd.cxy.activity.PersonCenterActivity;
import com.rd.cxy.activity.WageActivity;
import com.rd.cxy.adapter.MyBaseAdapter;
import com.rd.cxy.bean.Home;
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.SharedPreferencesUtils;
import com.rd.cxy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class Fragment1 extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener, View.OnClickListener {

	private InnerAdapter adapter;
	/**
	 * Shared backing store for the adapter and the row click handler; ListView row positions index
	 * straight into it.
	 */
	private List<Home> list;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	@ViewInject(R.id.tv_deli)
	TextView AD;
	@ViewInject(R.id.custom_title1)
	CustomTitleOne customTitleOne;
	@ViewInject(R.id.btn_tousu)
	Button Tousu;// 投诉
	@ViewInject(R.id.btn_gongzi)
	Button Wage;// 工资
	/**
	 * Kept across view re-creation, so the layout, the injected views and the first load are set
	 * up only once per fragment instance.
	 */
	private View rootView;
	/**
	 * Page number sent to the server, starting at 1; onHeaderRefresh resets it to 1, onFooterLoad
	 * increments it, and a failed request decrements it.
	 */
	private int page = 1;
	/**
	 * Set by onHeaderRefresh so that the next successful response clears the list before adding to
	 * it, turning the load into a replace instead of an append.
	 */
	private boolean isRefreshed = false;
	/**
	 * Sent as q only by the first load; refresh and footer loads send an empty string.
	 */
	private String search = "";
	private static final String TAG = "Fragment1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		list = new ArrayList<Home>();

	}

	/**
	 * Ends both the header and footer spinners, creates and binds the adapter on the first call
	 * only, then redraws the rows from list.
	 */
	private void fillData() {

		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
		if (adapter == null) {
			adapter = new InnerAdapter(list);
			mListView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.i("onCreateView");
		// Inflation, injection and the first request run only while rootView is null, so returning
		// to this tab reuses the old view without reloading.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment1, container, false);
			ViewUtils.inject(this, rootView);
			initView(rootView);
			((AbActivity) getActivity()).showLoadingDialog("正在加载..");
			initData(page, search);
			onViewClick();
		}

		// A cached view may still be attached to its previous container, and Android throws when a
		// view that already has a parent is added again, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);// 必须做一次个
			LogUtils.i("parent removeView");
		}
		return rootView;
	}

	private void onViewClick() {
		// 跳转到个人中心
		customTitleOne.onclick(new ITitleCallback() {

			@Override
			public void rightOnclick1(View v) {
				startActivity(new Intent(getActivity(),
						PersonCenterActivity.class));
			}

			@Override
			public void rightOnclick(View v) {
			}

			@Override
			public void leftOnclik(View v) {
			}

		});

		// 列表的点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row's position, used directly as an index into list; both ids
				// are passed on to MainActivity under the keys Activity_ID and Shop_ID.
				String id = list.get(arg2).activity_id;
				String shop_id = list.get(arg2).shop_id;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("Activity_ID", id);
				bundle.putString("Shop_ID", shop_id);
				Log.e("asd", "Fragment1" + id + "   " + shop_id);
				Log.e("asd", "Activity" + id + " Activity_home  " + shop_id);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), MainActivity.class);
				startActivity(intent);
			}
		});

		AD.setOnClickListener(this);
		Tousu.setOnClickListener(this);
		Wage.setOnClickListener(this);
	}

	/**
	 * Posts user id, ticket, page and query to the list endpoint; the credentials come from shared
	 * preferences, with a fixed fallback string when they are absent. The response is handled
	 * asynchronously in the callbacks below.
	 */
	private void initData(int page, String search) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SharedPreferencesUtils.getString(
				getActivity(), "userid", "aaaaaa"));
		System.out.println();
		params.addBodyParameter("ticket", SharedPreferencesUtils.getString(
				getActivity(), "ticket", "aaaaaa"));
		params.addBodyParameter("page", "" + page);
		params.addBodyParameter("q", "" + search);
		App.http.send(HttpRequest.HttpMethod.POST, "http://api.example:80/home/Activity/getUserActivityList",
				params, new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The request can finish after the fragment has left its activity; with no
						// activity there is nothing to update, so the callback returns early.
						if (getActivity() == null) return;
						((AbActivity) getActivity()).dismissLoadingDialog();
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();
						mAbPullToRefreshView.setPullRefreshEnable(true);
						// Rolls back the page counter so the next footer load asks for the same
						// page again; a failed request for page 3 leaves page at 2, and the next
						// load requests 3.
						Fragment1.this.page--;
						ToastUtil
								.showToast(
										(AbActivity) getActivity(),
										"与服务器连接出现问题啦！！！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (getActivity() == null) return;
						((AbActivity) getActivity()).dismissLoadingDialog();
						String json = arg0.result;
						// Code "0" means the rows arrive as a JSON array under data; codes "1" and
						// "2" only show a message and stop the spinners.
						String code = GsonUtils.code(arg0.result, "code");
						if (code.equalsIgnoreCase("0")) {
							JsonObject jsonObject = GsonUtils
									.str2JosnObj(json);
							JsonArray jsonArray = jsonObject.get(
									"data").getAsJsonArray();
							Log.e("asd", arg0.result);
							Log.e("asd", "json" + jsonObject.get("data"));

							if (jsonArray.size() != 0) { 
								// Each element is first turned into a Home in a temporary list, so
								// list is cleared only after the whole page has been parsed.
								List<Home> list_temp = new ArrayList<Home>();
								for (int i = 0; i < jsonArray.size(); i++) {

									list_temp
											.add(GsonUtils
													.json2bean(jsonArray
															.get(i)
															.getAsJsonObject()
															.toString(),
															Home.class));
								}
								// A refresh replaces the old rows: with 20 rows shown and 10
								// returned, list ends with 10. A footer load appends instead: 20
								// plus 10 gives 30.
								if (isRefreshed) {// 数据已刷新了
									list.clear();
									isRefreshed = false;// 设置为发刷新
								}
								mAbPullToRefreshView.setPullRefreshEnable(true);
								list.addAll(list_temp);
								if (list != null && list.size() > 0) {
									fillData();
								}

							} else {
								// An empty page keeps the existing rows on a footer load; on a
								// refresh it clears the list and redraws, so stale rows disappear.
								ToastUtil.showToast((AbActivity) getActivity(),
										"暂无数据");
								mAbPullToRefreshView.onHeaderRefreshFinish();
								mAbPullToRefreshView.onFooterLoadFinish();
								if (isRefreshed) {
									list.clear();
									isRefreshed = false;
									fillData();
								}
							}

						} else if (code.equalsIgnoreCase("1")) {
							ToastUtil.showToast((AbActivity) getActivity(),
									"code=1，用户参数为空");
							mAbPullToRefreshView.onHeaderRefreshFinish();
							mAbPullToRefreshView.onFooterLoadFinish();

						} else if (code.equalsIgnoreCase("2")) {
							ToastUtil.showToast((AbActivity) getActivity(),
									"code=2，无权访问");
							mAbPullToRefreshView.onHeaderRefreshFinish();
							mAbPullToRefreshView.onFooterLoadFinish();

						}
					}

				});

	}

	private void initView(View view) {
		customTitleOne.setTitleTxt("灵智精锐");
		customTitleOne.setIsLeftVisible(false);

		customTitleOne.setIsRight1Visible(true);
		customTitleOne.setRightImg1(R.drawable.gerenzhongxin2x);

		mAbPullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.RefreshView);
		// Pull-down refresh stays off until the first request finishes; a successful response with
		// data and onFailure both turn it on.
		mAbPullToRefreshView.setPullRefreshEnable(false); // 不允许下拉刷新
		mListView = (ListView) view.findViewById(R.id.lv_fragment1);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		((AbActivity) getActivity()).showLoadingDialog("正在加载..");
		// Restarts from page 1 and marks the load as a refresh; the search term is not sent again.
		page = 1;
		isRefreshed = true;// 刷新了
		initData(page, "");
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		((AbActivity) getActivity()).showLoadingDialog("正在加载..");
		// Advances to the next page; onFailure rolls this back if the request fails.
		page++;
		initData(page, "");

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_deli:
			startActivity(new Intent(getActivity(), CompanyActivity.class));
			break;

		case R.id.btn_tousu:
			startActivity(new Intent(getActivity(), ComplaintActivity.class));
			break;

		case R.id.btn_gongzi:
			startActivity(new Intent(getActivity(), WageActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * getView reads the fragment's list field directly; fillData passes that same list to the
	 * constructor, so both refer to one object.
	 */
	class InnerAdapter extends MyBaseAdapter {

		public InnerAdapter(List lists) {
			super(lists);
			LogUtils.i("lists de sizi" + lists.size());
		}

		/**
		 * The view that is returned by this method is the actual view that will
		 * be shown on-screen.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are recycled: the item layout is inflated only when no convertView is offered,
			// and AbViewHolder.get then looks up its child views.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.item_home, null);
			}

			ImageView ivPicture = AbViewHolder.get(convertView,
					R.id.home_page_lv_bigChange);
			TextView name = AbViewHolder.get(convertView,
					R.id.home_page_lv_name);
			TextView address = AbViewHolder.get(convertView,
					R.id.home_page_lv_address);
			TextView time = AbViewHolder.get(convertView,
					R.id.home_page_lv_time);

			// The picture is loaded by App.bitmapUtils from act_pic, and the time cell joins the
			// begin and end times with a dash.
			App.bitmapUtils.display(ivPicture, list.get(position).act_pic);
			name.setText("" + list.get(position).act_title);
			address.setText("" + list.get(position).shop_address);
			time.setText(list.get(position).act_btime + " - "
					+ list.get(position).act_etime);

			return convertView;
		}
	}
}
