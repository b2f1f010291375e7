/*
 * Lets the user pick a product from a server-supplied list and record its unit price, sales count
 * and total amount for one shop and activity. On first view creation, getMessage reads the shop
 * and activity ids, initView wires the listeners and creates the empty list, and getHttp fetches
 * the products into that list. The order matters because getHttp sends the ids getMessage stored
 * and fills the list initView created. Tapping the product field opens a dialog of the loaded
 * names, and choosing one fills the name and price and keeps its id. The submit button checks four
 * fields in turn and, when all are filled, postHttp sends them.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.google.gson.JsonArray;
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
import com.rd.cxy.bean.Luru;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.SharedPreferencesUtils;
import com.rd.cxy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class Fragment_right extends Fragment implements View.OnClickListener {
	@ViewInject(R.id.et_danjia)
	private EditText danjia;
	@ViewInject(R.id.tv_shanpin)
	private TextView shangpin;
	@ViewInject(R.id.et_zong)
	private EditText zong;
	@ViewInject(R.id.et_xiaolian)
	private EditText xiaolian;
	@ViewInject(R.id.btn_chaxun)
	private Button btn_chaxun;

	private View rootView;
	/**
	 * Holds the products loaded by getHttp in response order; dialog rows are built from it in the
	 * same order, so a tapped position indexes straight into it.
	 */
	private List<Luru> list;

	/**
	 * food_id is set only when a product row is chosen and is sent as "id" by postHttp.
	 */
	private String userid, ticket, food_id;
	/**
	 * Taken from the host activity's intent extras and sent with both the list request and the
	 * submission.
	 */
	private String Shop_ID, Activity_ID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// As in the feedback fragment, the view is built and loaded once; a recreated view reuses
		// it without refetching the product list.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_luru, container, false);
			ViewUtils.inject(this, rootView);
			getMessage();
			initView();
			getHttp();

		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
			LogUtils.i("parent removeView");
		}

		return rootView;
	}

	// 获得门店id 活动id
	private void getMessage() {
		userid = SharedPreferencesUtils.getString(getActivity(), "userid", "aaaaaa");
		ticket = SharedPreferencesUtils.getString(getActivity(), "ticket", "aaaaaa");
		// The ids come from the activity's intent rather than fragment arguments, so that intent
		// must carry "Shop_ID" and "Activity_ID" extras.
		Intent intent = getActivity().getIntent();
		Bundle bundle = intent.getExtras();
		Shop_ID = bundle.getString("Shop_ID");
		Activity_ID = bundle.getString("Activity_ID");

		danjia.setClickable(false);
	}

	private void initView() {

		shangpin.setOnClickListener(this);
		btn_chaxun.setOnClickListener(this);
		list = new ArrayList<Luru>();

	}

	// 商品列表
	private void getHttp() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("userid", SharedPreferencesUtils.getString(getActivity(), "userid", "0"));
		requestParams.addBodyParameter("ticket", SharedPreferencesUtils.getString(getActivity(), "ticket", "0"));
		requestParams.addBodyParameter("activityid", Activity_ID);
		requestParams.addBodyParameter("shopid", Shop_ID);
		requestParams.addBodyParameter("type", "1");
		Log.e("asd", "Fragment_录入销量" + Shop_ID + " " + Activity_ID);
		App.http.send(HttpRequest.HttpMethod.POST, "http://server.example:80/home/user/getGoodsAndGiftListInfo", requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (getActivity() == null) return;
						ToastUtil.showToast((AbActivity) getActivity(), "与服务器连接出现问题啦！！！");
						LogUtils.i(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtils.i(arg0.result);
						String code = GsonUtils.code(arg0.result, "code");
						// Only code "0" is processed; any other code, or a failure, leaves the
						// list empty, and the dialog then reports no data.
						if ("0".equalsIgnoreCase(code)) {
							JsonArray jarr = GsonUtils.str2JosnObj(arg0.result).get("data")
									.getAsJsonArray();
							if (jarr.size() != 0) {
								List<Luru> list_temp = new ArrayList<Luru>();
								for (int i = 0; i < jarr.size(); i++) {
									// Each array element is serialized back to a JSON string and
									// mapped to a Luru, whose name, price and id fields the dialog
									// reads.
									list_temp.add(
											GsonUtils.json2bean(jarr.get(i).getAsJsonObject().toString(), Luru.class));
								}
								// Items are appended rather than replacing the contents; because
								// getHttp runs only when the view is first built, the list is
								// filled once per fragment instance.
								list.addAll(list_temp);
							} else {
								ToastUtil.showToast((AbActivity) getActivity(), "暂无数据");
							}
						}

					}
				});

	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shanpin:
			// The dialog is shown before the data check, so with no products it appears and is
			// removed at once, alongside the toast.
			View mView = View.inflate(getActivity(), R.layout.dialog_button_listview, null);
			AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter, R.animator.fragment_top_exit,
					R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);

			TextView title = (TextView) mView.findViewById(R.id.title);
			title.setText("请选择商品");

			ListView listView = (ListView) mView.findViewById(R.id.list);

			if (list.size() == 0) {
				ToastUtil.showToast((AbActivity) getActivity(), "暂无数据");
				AbDialogUtil.removeDialog(getActivity());
				break;
			}
			// Names are copied in list order, so adapter position equals list index; for example,
			// tapping the third row reads list.get(2).
			String[] mStrings = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				mStrings[i] = list.get(i).name;
			}

			ArrayAdapter<String> adapter_list = new ArrayAdapter<String>(getActivity(), R.layout.dialog_list_item_1,
					mStrings);

			listView.setAdapter(adapter_list);

			Button leftBtn = (Button) mView.findViewById(R.id.left_btn);
			Button rightBtn = (Button) mView.findViewById(R.id.right_btn);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Choosing a row copies that product's name and price into the form and
					// remembers its id for submission, then closes the dialog.
					shangpin.setText(list.get(position).name);
					danjia.setText(list.get(position).price);
					food_id = list.get(position).id;

					AbDialogUtil.removeDialog(getActivity());
				}
			});

			leftBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// This button clears only the product name; price and food_id from an earlier
					// pick stay, and the empty name blocks submission until a product is chosen
					// again.
					shangpin.setText("");
					AbDialogUtil.removeDialog(getActivity());
				}
			});

			rightBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					AbDialogUtil.removeDialog(getActivity());
				}
			});

			break;
		case R.id.btn_chaxun:
			// 对商品，单价，销量，总额进行判空
			if (TextUtils.isEmpty(shangpin.getText().toString())) {
				ToastUtil.showToast((AbActivity) getActivity(), "请先选择商品");
			} else if (TextUtils.isEmpty(danjia.getText().toString())) {
				ToastUtil.showToast((AbActivity) getActivity(), "请输入单价");
			} else if (TextUtils.isEmpty(xiaolian.getText().toString())) {
				ToastUtil.showToast((AbActivity) getActivity(), "请输入销量");
			} else if (TextUtils.isEmpty(zong.getText().toString())) {
				ToastUtil.showToast((AbActivity) getActivity(), "请输入总金额");
			} else {
				postHttp();
			}
			break;
		}
	}

	// 提交销量
	private void postHttp() {
		// The body repeats the credentials and ids, adds the last chosen food_id and the untrimmed
		// text of the three input fields, and fixes addtype at "1".
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("userid", SharedPreferencesUtils.getString(getActivity(), "userid", "0"));
		requestParams.addBodyParameter("ticket", SharedPreferencesUtils.getString(getActivity(), "ticket", "0"));
		requestParams.addBodyParameter("activityid", Activity_ID);
		requestParams.addBodyParameter("shopid", Shop_ID);
		requestParams.addBodyParameter("type", "1");
		requestParams.addBodyParameter("id", food_id);
		// 添加单价
		requestParams.addBodyParameter("unitprice", danjia.getText().toString());
		// 添加总价
		requestParams.addBodyParameter("totalprice", zong.getText().toString());
		// 添加销量
		requestParams.addBodyParameter("num", xiaolian.getText().toString());
		// 添加类型
		requestParams.addBodyParameter("addtype", "1");
		App.http.send(HttpRequest.HttpMethod.POST, "http://server.example:80/home/user/addGoodsAndGiftInfo", requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (getActivity() == null) return;
						ToastUtil.showToast((AbActivity) getActivity(), "与服务器连接出现问题啦！！！");
						LogUtils.i(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Returning early when the fragment is detached avoids using a missing
						// activity for the toast or touching views after leaving.
						if (getActivity() == null) return;
						Log.e("asd", arg0.result);
						String code = GsonUtils.code(arg0.result, "code");
						// On "0" the three number fields are cleared but the product name and
						// food_id remain, so another entry for the same product needs only new
						// numbers. Codes "1" to "5" show their messages, "6" shows success without
						// clearing, and other codes are silent.
						if ("0".equalsIgnoreCase(code)) {
							ToastUtil.showToast((AbActivity) getActivity(), "操作成功");
							danjia.setText("");
							zong.setText("");
							xiaolian.setText("");
						} else if ("1".equalsIgnoreCase(code)) {
							ToastUtil.showToast((AbActivity) getActivity(), "参数不能为空");
						} else if ("2".equalsIgnoreCase(code)) {
							ToastUtil.showToast((AbActivity) getActivity(), "商品和赠品类型错误");
						} else if ("3".equalsIgnoreCase(code)) {
							ToastUtil.showToast((AbActivity) getActivity(), "添加类型错误");
						} else if ("4".equalsIgnoreCase(code)) {
							ToastUtil.showToast((AbActivity) getActivity(), "库存量不够");
						} else if ("5".equalsIgnoreCase(code)) {
							ToastUtil.showToast((AbActivity) getActivity(), "操作失败");
						} else if ("6".equalsIgnoreCase(code)) {
							ToastUtil.showToast((AbActivity) getActivity(), "提交成功");
						}
					}
				});
	}

}
