/*
 * Shows a paged list of sales records grouped by date, for the shop and activity passed in the
 * launching intent. onCreate reads the extras, sets up the title bar and pull-to-refresh view,
 * then posts the first page request. Each successful response is parsed into RecordS groups and
 * appended to list_all, which ExpandableAdapter reads directly as groups and their Salesrecord
 * children. The page counter and the isRefreshing flag are shared between the pull callbacks and
 * the HTTP callback: a header pull resets to page 1 and sets the flag, a footer pull advances the
 * page, and a failed or empty load steps the page back.
 */
package com.rd.cxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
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
import com.rd.cxy.bean.RecordS;
import com.rd.cxy.bean.Salesrecord;
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_records)
public class RecordActivity extends AbActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{

	/**
	 * Injected by ViewUtils.inject in onCreate, so it is null until that call has run.
	 */
	@ViewInject(R.id.mListView)
	private ExpandableListView mListView;
	
	/**
	 * Filled by getMessage; initData reads the same preference keys again instead of using this
	 * field or ticket.
	 */
	private String userid;
	private String ticket;
	private String Shop_ID;
	private String Activity_ID;
	/**
	 * Receives the child list of the last group in each successful page; ExpandableAdapter reads
	 * its children from list_all instead.
	 */
	private List<Salesrecord> list_son;
	/**
	 * Backing data for ExpandableAdapter, one RecordS per group, grown page by page and cleared
	 * when a header refresh succeeds.
	 */
	private List<RecordS> list_all;
	private List<String> list_father;
	private InnerAdaper adapter;
	/**
	 * 1-based page sent with each request. onFooterLoad increments it before requesting, and a
	 * failure or an empty result decrements it again, so it stays on the last page that returned
	 * data.
	 */
	private int page = 1;
	/**
	 * From the KEY extra; it picks addtype 1 (true) or 2 (false) in the request and decides which
	 * columns the child rows show.
	 */
	private Boolean show_item;
	@ViewInject(R.id.tv_info)
	private TextView info;
	private ExpandableAdapter aExpandableAdapter;
	@ViewInject(R.id.mPullRefreshView)
	AbPullToRefreshView mAbPullToRefreshView;
	@ViewInject(R.id.custom_title1)
	CustomTitleOne custom_title1;
    /**
     * Set by onHeaderRefresh so that the next successful response clears the accumulated lists
     * before appending; reset after that or on a non-zero code.
     */
    protected boolean isRefreshing=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Must run after inject, because it writes to info, and before initData, which sends
		// show_item, Shop_ID and Activity_ID.
		getMessage();
		initView();
		showLoadingDialog("正在加载");
		initData(page);
	}
	
	private void initView() {
		list_son = new ArrayList<Salesrecord>();
		list_all = new ArrayList<RecordS>();
		list_father = new ArrayList<String>();
		
		mListView.setGroupIndicator(null);
		custom_title1.setTitleTxt("记录详情");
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
		// Header pull starts disabled and is re-enabled only in onFailure or when a response has
		// code "0", so a refresh cannot start during the first load.
		mAbPullToRefreshView.setPullRefreshEnable(false);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
	}
	
	/**
	 * The page argument shadows the field: the request body uses the argument, while the callbacks
	 * change the field through RecordActivity.this.page.
	 */
	private void initData(int page){
		RequestParams params = new RequestParams();
		
		// Both credentials default to "0" when they are not in SharedPreferences.
		params.addBodyParameter("userid", SharedPreferencesUtils.getString(abApplication, "userid", "0"));
		params.addBodyParameter("ticket", SharedPreferencesUtils.getString(abApplication, "ticket", "0"));
		if (show_item) {
			params.addBodyParameter("addtype", "1");
			Log.e("asd", "___2");
		}else {
			params.addBodyParameter("addtype", "2");
			Log.e("asd", "___1");

		}
		
		params.addBodyParameter("activityid", Activity_ID);
		params.addBodyParameter("shopid", Shop_ID);
		params.addBodyParameter("page",page+"");
		Log.e("asd", "");
		App.http.send(HttpRequest.HttpMethod.POST,"http://service.example:80/home/user/getUserGoodsOrderListInfo"
				,params , new RequestCallBack<String>() {
					
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}
					
					// Stops both pull indicators and, for pages after the first, undoes the
					// increment made by onFooterLoad. For example, a footer pull on page 2 sets
					// page to 3, and a failure returns it to 2, so the next pull asks for page 3
					// again.
					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoadingDialog();
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();
						mAbPullToRefreshView.setPullRefreshEnable(true);
						if (page > 1) {
							RecordActivity.this.page--;
						}
						LogUtils.i(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("asd", responseInfo.result);
						dismissLoadingDialog();
						// Only code "0" is parsed. Code "1" shows a toast, and any non-zero code
						// just stops the indicators and clears isRefreshing.
						String code = GsonUtils.code(responseInfo.result, "code");
						if ("0".equalsIgnoreCase(code)) {
							JsonArray jarr = GsonUtils.str2JosnObj(responseInfo.result).get("data")
									.getAsJsonArray();
							// An empty page still falls through to the merge below, so a header
							// refresh that returns no data leaves list_all empty, and fillData
							// still finishes the indicators.
							if (jarr.size()==0) {
								mAbPullToRefreshView.onHeaderRefreshFinish();
								mAbPullToRefreshView.onFooterLoadFinish();
								mAbPullToRefreshView.setPullRefreshEnable(true);
								showCustomToast("没有数据");
								if (page > 1) {
									RecordActivity.this.page--;
								}
							}
							List<Salesrecord> list_temp_son = new ArrayList<Salesrecord>();
							List<RecordS> list_temp_all = new ArrayList<RecordS>();
							// Each array element becomes one RecordS group. list_temp_son is
							// replaced on every pass, so after the loop it holds only the last
							// group's children.
							for (int i = 0; i < jarr.size(); i++) {
								list_temp_all.add(GsonUtils.json2bean(jarr.get(i).toString(), RecordS.class));
								list_father.add(list_temp_all.get(i).getDate());
								list_temp_son = list_temp_all.get(i).getList();
							}
							//将刷新动作控制的布尔置false;
							if(isRefreshing){
								list_father.clear();
								list_all.clear();
								list_son.clear();
								isRefreshing= false ;
							}
								mAbPullToRefreshView.setPullRefreshEnable(true);
							
						list_son.addAll(list_temp_son);
						list_all.addAll(list_temp_all);
						fillData();
						}else if ("1".equalsIgnoreCase(code)) {
							showCustomToast("参数为空");
						}
						if (!"0".equalsIgnoreCase(code)) {
							mAbPullToRefreshView.onHeaderRefreshFinish();
							mAbPullToRefreshView.onFooterLoadFinish();
							isRefreshing = false;
						}
					}
				});
		
	}
	
	/**
	 * Creates and attaches the adapter only on the first call; later calls just notify it, because
	 * it reads list_all directly rather than a copy.
	 */
	private void fillData() {
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
		if(aExpandableAdapter==null){
			aExpandableAdapter = new ExpandableAdapter(this);
			mListView.setAdapter(aExpandableAdapter);
		}
		aExpandableAdapter.notifyDataSetChanged();
	}
	
	@SuppressWarnings("unused")
	private void getMessage() {
		userid = SharedPreferencesUtils.getString(this, "userid", "aaaaaa");
		ticket = SharedPreferencesUtils.getString(this, "ticket", "aaaaaa");
		Intent intent = getIntent();
		
		Bundle bundle = intent.getExtras();
		// Only a null Bundle throws here, at the first getString, which switches to the fixed
		// fallback IDs and leaves the info label unset. Missing keys alone give null IDs and
		// false.
		try {
			Shop_ID = bundle.getString("Shop_ID");
			Activity_ID = bundle.getString("Activity_ID");
			show_item = bundle.getBoolean("KEY");
			Log.e("asd", Shop_ID+"    "+Activity_ID+"show item"+show_item);
			if (show_item) {
				info.setText("录入销售记录");
			}else {
				info.setText("扫描销售记录");
			}
		} catch (Exception e) {
			Shop_ID = "2";
			Activity_ID = "8";
			show_item = false;
		}
		
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page++;
		initData(page);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		isRefreshing=true;
		initData(page);
	}
	
	/**
	 * Groups are the entries of list_all and children are each entry's Salesrecord list. Every
	 * method indexes the outer lists live, so the adapter must be notified whenever list_all
	 * changes.
	 */
	public class ExpandableAdapter extends BaseExpandableListAdapter{

		public ExpandableAdapter(AbActivity activity) {
			this.activity = activity;
		}
		AbActivity activity;
		
		@Override
		public int getGroupCount() {
			return list_all.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return list_all.get(groupPosition).getList().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return list_all.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return list_all.get(groupPosition).getList().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return groupPosition;
		}

		/**
		 * IDs are list positions, so they are reported as not stable.
		 */
		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Reuses the recycled view when one is given and inflates a new row only when there is
			// none.
			if (convertView==null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_father, null);
			}
			
			TextView tv_father = AbViewHolder.get(convertView, R.id.tv_data);
			String date = list_all.get(groupPosition).getDate();
			Log.e("asd", "list_father__"+date);
			// An empty or null date leaves whatever text a recycled view already had.
			if (!TextUtils.isEmpty(date)) {
				tv_father.setText(date+"");
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView==null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_record, null);
			}
			List<Salesrecord> list = list_all.get(groupPosition).getList();
			
			TextView tv_food = AbViewHolder.get(convertView, R.id.tv_food);
			tv_food.setText(list.get(childPosition).goods_title);
			
			TextView tv_num = AbViewHolder.get(convertView, R.id.tv_num);
			tv_num.setText("￥"+list.get(childPosition).unitprice+"/个");
			
			TextView tv_shuzi = AbViewHolder.get(convertView, R.id.tv_shuzi);
			tv_shuzi.setText("总数"+list.get(childPosition).num);
			
			TextView tv_data = AbViewHolder.get(convertView, R.id.tv_data);
			
			TextView tv_total = AbViewHolder.get(convertView, R.id.tv_total);
			tv_total.setText("￥"+list.get(childPosition).total);
			// When show_item is false, the unit price and count views are hidden and the total
			// view shows the count instead of the price.
			if(show_item){
				tv_food.setText(list.get(childPosition).goods_title);
			}else {
				tv_food.setText(list.get(childPosition).goods_title);
				tv_num.setVisibility(View.GONE);
				tv_shuzi.setVisibility(View.GONE);
				tv_total.setText("总数"+list.get(childPosition).num);
			}
			convertView.setClickable(false);
			return convertView;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * Together with setClickable(false) on each row, this keeps the child rows display-only.
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
		
	}

	/**
	 * Flat-list adapter that reads list_son by position; each row shows one Salesrecord.
	 */
	private class InnerAdaper extends MyBaseAdapter{

		public InnerAdaper(List<Salesrecord> lists) {
			super(list_son);
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_record, null);
			}
			TextView tv_food = AbViewHolder.get(convertView, R.id.tv_food);
			tv_food.setText(list_son.get(position).goods_title);
			
			TextView tv_num = AbViewHolder.get(convertView, R.id.tv_num);
			tv_num.setText("￥"+list_son.get(position).unitprice+"/个");
			
			TextView tv_shuzi = AbViewHolder.get(convertView, R.id.tv_shuzi);
			tv_shuzi.setText(list_son.get(position).num);
			
			TextView tv_data = AbViewHolder.get(convertView, R.id.tv_data);
			// The date cell shows only the text before the first space of createtime; for example,
			// "A B" becomes "A".
			String [] strings = list_son.get(position).createtime.split(" ");
			tv_data.setText(strings[0]);
			
			TextView tv_total = AbViewHolder.get(convertView, R.id.tv_total);
			tv_total.setText("￥"+list_son.get(position).totalprice);
			convertView.setClickable(false);
			return convertView;
		}
		
	}
}
