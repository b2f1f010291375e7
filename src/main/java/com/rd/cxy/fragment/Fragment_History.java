/*
 * Shows two lists of gift history for one shop and activity, whose ids come from the host
 * activity's intent: the upper list is filled from the response's "luru" array and the lower one
 * from its "saomiao" array. onCreateView builds the view once, reads the ids, wires the views and
 * posts page 1. The response callback parses both arrays into History beans and appends them to
 * list_top and list_bom, which fillData binds to two adapters. Pull-down reloads page 1 and
 * replaces the rows, while pull-up requests the next page and appends. Tapping a lower-list row
 * opens GiftDeActivity.
 */
package com.rd.cxy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sample.AbInnerListView;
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
import com.rd.cxy.activity.GiftDeActivity;
import com.rd.cxy.adapter.MyBaseAdapter;
import com.rd.cxy.bean.History;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.SharedPreferencesUtils;
import com.rd.cxy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class Fragment_History extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener {
	@ViewInject(R.id.lv_saomiao)
	private AbInnerListView listView_bom;

	@ViewInject(R.id.lv_lishi)
	private AbInnerListView listView_top;
	@ViewInject(R.id.Scrollview)
	private ScrollView Scrollview;
	private View rootView;
	private String userid;
	private String ticket;
	private String Activity_ID,Shop_ID;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	/**
	 * Backing lists for the lower and upper adapters. fillData's adapters keep these exact
	 * objects, so they are cleared and refilled in place and never reassigned after setDefalt.
	 */
	private List<History> list_bom;
	private List<History> list_top;
	private InnerAdapter1 innerAdapter1;	
	private InnerAdapter2 innerAdapter2;
	/**
	 * Page last requested. The callbacks decrement it again when a request fails, so the next
	 * pull-up asks for the same page.
	 */
	private int page = 1;
	/**
	 * Set by onHeaderRefresh and consumed by the next successful response, which clears both lists
	 * before appending so that a refresh replaces the rows rather than extending them.
	 */
	private boolean isRefreshed = false; //是否是刷新

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built and the first request sent only once per fragment instance; later
		// onCreateView calls return the cached view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_his, container, false);
			 ViewUtils.inject(this, rootView);
			 ((AbActivity)getActivity()).showLoadingDialog("正在加载..");
			 // getMessage must run before getHttp, which sends Shop_ID and Activity_ID. setDefalt
			 // must create the lists and the refresh view before any response reaches the
			 // callback.
			 getMessage();
			 setDefalt(rootView);
			 getHttp(page);
		}

		// A view can have only one parent, so the cached view is detached from its old container
		// before it is returned; otherwise re-adding it would throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);

			LogUtils.i("parent removeView");
		}

		return rootView;
	}
	private void setDefalt(View view){

		 list_top = new ArrayList<History>();
		 list_bom = new ArrayList<History>();

		 listView_bom.setMaxHeight(500);
		 listView_bom.setParentScrollView(Scrollview);
		 
		 listView_top.setMaxHeight(500);
		 listView_top.setParentScrollView(Scrollview);
				mAbPullToRefreshView = (AbPullToRefreshView)view.findViewById(R.id.mPullRefreshView);
				// Pull-down stays off until the first answer arrives; the failure callback and a
				// code "0" success turn it back on.
				mAbPullToRefreshView.setPullRefreshEnable(false);
				mAbPullToRefreshView.setOnHeaderRefreshListener(this);
				mAbPullToRefreshView.setOnFooterLoadListener(this);
				mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular)); 
				mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular)); 

		// Only the lower list opens details. The tapped row's id goes out as "id_erweima" along
		// with the shop and activity ids.
		listView_bom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				Log.e("asd", Fragment_History.this.Shop_ID+"       +++++++"+Fragment_History.this.Activity_ID);
				bundle.putString("Shop_ID", Fragment_History.this.Shop_ID);
				bundle.putString("Activity_ID", Fragment_History.this.Activity_ID);
				bundle.putString("id_erweima", list_bom.get(position).id);
				Log.e("asd", "Fragment_________"+Fragment_History.this.Shop_ID+"     "+Fragment_History.this.Activity_ID+"      ");
				
				intent.putExtras(bundle);
				intent.setClass(getActivity(), GiftDeActivity.class);
				startActivity(intent);
			}
		});
	}

	private void getMessage(){
		
		userid = SharedPreferencesUtils.getString(getActivity(), "userid", "aaaaaa");
		ticket = SharedPreferencesUtils.getString(getActivity(), "ticket", "aaaaaa");
		// Requires the host activity's intent to carry extras; Shop_ID and Activity_ID are null if
		// those keys are absent.
		Intent intent = getActivity().getIntent();
		Bundle bundle = intent.getExtras();
	  Shop_ID = bundle.getString("Shop_ID");
	  Activity_ID = bundle.getString("Activity_ID");
	  Log.e("asd", Shop_ID+"          "+Activity_ID);
	}

	/**
	 * Posts the user, ticket, activity id, shop id and the given page. The parameter shadows the
	 * field, while the callbacks adjust the field.
	 */
	private void getHttp(int page){
		
		//网络请求
				RequestParams params = new RequestParams();
				params.addBodyParameter("userid",SharedPreferencesUtils.getString(getActivity(), "userid", "0"));
				params.addBodyParameter("ticket",SharedPreferencesUtils.getString(getActivity(), "ticket", "0"));
				params.addBodyParameter("activityid",Activity_ID);
				params.addBodyParameter("shopid",Shop_ID);
				params.addBodyParameter("page",page+"");
				Log.e("asd", "历史销量"+Shop_ID+" "+Activity_ID);

				App.http.send(HttpRequest.HttpMethod.POST,"http://server.example:80/home/user/getUserGiftHistoryListInfo",params,new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}
					@Override
					public void onFailure(HttpException exception,
							String message) {
						// The callback can run after the fragment is detached, when getActivity()
						// is null and the casts below would fail.
						if (getActivity() == null) return;
						LogUtils.i(message);
						((AbActivity)getActivity()).dismissLoadingDialog();
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();
						mAbPullToRefreshView.setPullRefreshEnable(true);
						// Rolls back the page advanced by onFooterLoad. For example, if page 3
						// fails, page is left at 2 and the next pull-up asks for 3 again.
						Fragment_History.this.page--;
						ToastUtil.showToast((AbActivity)getActivity(), "与服务器连接出现问题啦！！！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) return;
						((AbActivity)getActivity()).dismissLoadingDialog();
						Log.e("asd", responseInfo.result);
						// Only code "0" counts as success; any other code just stops the spinners
						// and rolls back page.
						String code = GsonUtils.code(responseInfo.result, "code");
						if("0".equalsIgnoreCase(code)){
							JsonObject jsonObject = GsonUtils.str2JosnObj(responseInfo.result).get("data").getAsJsonObject();
							JsonArray jarr1 = jsonObject.get("luru").getAsJsonArray();
							JsonArray jarr2 = jsonObject.get("saomiao").getAsJsonArray();
							Log.e("asd", jarr1.toString());
							Log.e("asd", jarr2.toString()+"++++++++++++++++++++++="+jarr2.size());
							List<History> list_temp_1 = new ArrayList<History>();
							List<History> list_temp_2 = new ArrayList<History>();
							// An empty array only shows a toast; the flow still continues, so the
							// lists are updated, and cleared on a refresh, even when a section has
							// no rows.
							if(jarr1.size()>0){
								for (int i = 0; i < jarr1.size(); i++) {
									JsonObject jsonObject2 = jarr1.get(i).getAsJsonObject();
									History classbean = GsonUtils.json2bean(jsonObject2.toString(), History.class);
									list_temp_1.add(classbean);
								}
							}else{
								Log.e("asd", "1111111111111111111111");
								ToastUtil.showToast((AbActivity)getActivity(), "历史赠品无数据");
							}
							boolean b = jarr2.size()>0;
							Log.e("asd", "size"+jarr2.size()+"    pand   "+b);
							if(jarr2.size()>0){
								Log.e("asd", "进入");
								for (int i = 0; i < jarr2.size(); i++) {
									Log.e("asd", "进入33333333333");
									JsonObject jsonObject2 = jarr2.get(i).getAsJsonObject();
									History classbean = GsonUtils.json2bean(jsonObject2.toString(), History.class);
									list_temp_2.add(classbean);
									Log.e("asd", list_temp_2.get(i).totalprice);
								}
							}else{
								Log.e("asd", "112222222222222222222");
								ToastUtil.showToast((AbActivity)getActivity(), "扫描赠品无数据");
							}
							
							// A refresh clears the lists only here, after a good response, so a
							// failed refresh leaves the old rows on screen.
							if(isRefreshed){
								list_bom.clear();
								list_top.clear();
								isRefreshed=false;
							}
								mAbPullToRefreshView.setPullRefreshEnable(true);
								list_top.addAll(list_temp_1);
								list_bom.addAll(list_temp_2);
								fillData();
						}else{
							mAbPullToRefreshView.onHeaderRefreshFinish();
							mAbPullToRefreshView.onFooterLoadFinish();
							Fragment_History.this.page--;
						}
					}
				});
	}
	/**
	 * Stops both spinners and builds each adapter on first use around list_top or list_bom. Later
	 * calls only notify, because the lists were changed in place.
	 */
	private void fillData(){
		LogUtils.i("fillData");
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
		if(innerAdapter1==null){
			Log.e("asd", "LLLLLLLLLLLLLLLLLLLLLLLLLLL");
			innerAdapter1=new InnerAdapter1(list_top);
			listView_top.setAdapter(innerAdapter1);
		}
		innerAdapter1.notifyDataSetChanged();	

		if(innerAdapter2==null){
			innerAdapter2=new InnerAdapter2(list_bom);
			listView_bom.setAdapter(innerAdapter2);

		}
		innerAdapter2.notifyDataSetChanged();		
	}
	/**
	 * Pull-down restarts at page 1 and marks the next successful response as a replacement.
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		isRefreshed = true;
		getHttp(page);
	}

	/**
	 * Pull-up advances the page before sending; a failed or non-zero response decrements it again.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page++;
		getHttp(page);
	}
	 /**
	  * Renders a list_top row into item_history: title, total, given out so far, remaining, given
	  * out today, and the date part of createtime.
	  */
	 class InnerAdapter1 extends MyBaseAdapter{
		 public InnerAdapter1(List lists) {
				super(lists);
				LogUtils.i("lists de sizi"+lists.size());
			}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when the list supplies one; otherwise it inflates a fresh
			// row.
			if(convertView==null){
				convertView=View.inflate(getActivity(), R.layout.item_history, null);
			}
			convertView.setClickable(false);
			TextView tv_feed_time = AbViewHolder.get(convertView,R.id.tv_title);
			TextView tv_feed_info = AbViewHolder.get(convertView,R.id.tv_num);
			tv_feed_time.setText(""+list_top.get(position).gift_title);
			tv_feed_info.setText("赠品总数："+list_top.get(position).gift_total_num);
			// The two TextView locals are reused for each pair of cells in the row.
			tv_feed_time = AbViewHolder.get(convertView,R.id.tv_title1);
			tv_feed_info = AbViewHolder.get(convertView,R.id.tv_num1);
			tv_feed_time.setText("累计赠出："+list_top.get(position).accumulate_num);
			tv_feed_info.setText("剩余赠出："+list_top.get(position).gift_num);
			tv_feed_time = AbViewHolder.get(convertView,R.id.tv_title2);
			tv_feed_info = AbViewHolder.get(convertView,R.id.tv_num2);
			tv_feed_time.setText("今日赠出："+list_top.get(position).num);
			// Shows only the text before the first space, so a createtime of "A B" shows "A". An
			// empty or null createtime blanks the cell, so a recycled row keeps no old date.
			if(!TextUtils.isEmpty(list_top.get(position).createtime)){
				String [] strings = list_top.get(position).createtime.split(" ");
				tv_feed_info.setText(""+strings[0]);
			}else{
				tv_feed_info.setText("");
			}			
			return convertView;
		}
		
	}
	 
	 /**
	  * Same row layout and bindings as InnerAdapter1, but reads from list_bom.
	  */
	 class InnerAdapter2 extends MyBaseAdapter{
		 public InnerAdapter2(List lists) {
				super(lists);
				
				LogUtils.i("lists de sizi"+lists.size());
			}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=View.inflate(getActivity(), R.layout.item_history, null);
			}
			convertView.setClickable(false);
			TextView tv_feed_time = AbViewHolder.get(convertView,R.id.tv_title);
			TextView tv_feed_info = AbViewHolder.get(convertView,R.id.tv_num);
			tv_feed_time.setText(""+list_bom.get(position).gift_title);
			tv_feed_info.setText("赠品总数："+list_bom.get(position).gift_total_num);
			tv_feed_time = AbViewHolder.get(convertView,R.id.tv_title1);
			tv_feed_info = AbViewHolder.get(convertView,R.id.tv_num1);
			tv_feed_time.setText("累计赠出："+list_bom.get(position).accumulate_num);
			tv_feed_info.setText("剩余赠出："+list_bom.get(position).gift_num);
			tv_feed_time = AbViewHolder.get(convertView,R.id.tv_title2);
			tv_feed_info = AbViewHolder.get(convertView,R.id.tv_num2);
			tv_feed_time.setText("今日赠出："+list_bom.get(position).num);
			// Same first-token rule as the upper list; blanking the cell on an empty value stops a
			// recycled row from showing another item's date.
			if(!TextUtils.isEmpty(list_bom.get(position).createtime)){
				String [] strings = list_bom.get(position).createtime.split(" ");
				tv_feed_info.setText(""+strings[0]);
			}else{
				tv_feed_info.setText("");
			}
			return convertView;
		}
		
	}
}
