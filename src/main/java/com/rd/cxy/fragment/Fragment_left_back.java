/*
 * Collects a free-text feedback message for one shop and activity and posts it to the server.
 * onCreateView builds the view once and keeps it in rootView. initView reads the shop and activity
 * ids from the fragment arguments and attaches the submit handler. That handler trims the text and
 * rejects empty input with a toast; otherwise it POSTs the stored userid and ticket, both ids and
 * the content. The response code then picks the toast, and only code "0" clears the input.
 */
package com.rd.cxy.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.rd.china.cxy.R;
import com.rd.cxy.AbActivity;
import com.rd.cxy.App;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.SharedPreferencesUtils;
import com.rd.cxy.utils.ToastUtil;

public class Fragment_left_back extends Fragment {

	private View rootView;
	private Button button;
	private EditText editText;
	// 接收内容
	private String content;
	private String shop_id;
	private String activity_id;
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated and wired only on the first call; later calls return the cached
		// view, so text already typed survives when the fragment's view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_left_feedback, container, false);
			ViewUtils.inject(this, rootView);
			initView();
		}
		// A reused view may still be attached to its previous container, so it is detached first;
		// otherwise the caller would add a view that already has a parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);

		}
		return rootView;
	}

	// 初始化展示
	private void initView() {
		// The arguments are expected to carry "ID" and "ACTIVITY_ID"; they are read once here and
		// reused for every submission.
		bundle = getArguments();// 从activity传过来的Bundle
		shop_id = bundle.getString("ID");
		activity_id = bundle.getString("ACTIVITY_ID");
		Log.e("asd", "fragment ←" + shop_id + "  " + activity_id);
		
		editText=(EditText) rootView.findViewById(R.id.et_backinfo);
		button=(Button) rootView.findViewById(R.id.btn_tijiao);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming makes input that is only spaces count as empty, so it is never sent.
				content=editText.getText().toString().trim();
				if(TextUtils.isEmpty(content)){
					ToastUtil.showToast((AbActivity) getActivity(), "输入内容不能为空");
				} else{
					RequestParams requestParams = new RequestParams();
					requestParams.addBodyParameter("userid", SharedPreferencesUtils.getString(getActivity(),
							"userid", "aaaaaa"));
					requestParams.addBodyParameter("ticket", SharedPreferencesUtils.getString(getActivity(),
							"ticket", "aaaaaa"));
					requestParams.addBodyParameter("shopid", shop_id);
					requestParams.addBodyParameter("activityid", activity_id);
					Log.e("asd", content+"内容");
					requestParams.addBodyParameter("content", content);
					Log.e("asd", "活动反馈左边"+shop_id+"act_id"+activity_id+"content"+content);
					App.http.send(HttpRequest.HttpMethod.POST, "http://server.example:80/home/user/addActivityFeedInfo",requestParams,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0, String arg1) {
									ToastUtil.showToast((AbActivity) getActivity(), "连接服务器失败" + arg1);

								}

								@SuppressLint("ShowToast")
								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									String jsonData= arg0.result;
									String code=GsonUtils.code(jsonData, "code");
									Log.e("asd", jsonData+"code"+"  "+code);
									// Only "0" clears the field; "1" and "4" show their own
									// messages, and any other code gives the user no feedback.
									if(code.equalsIgnoreCase("0")){
										ToastUtil.showToast((AbActivity) getActivity(), "提交成功");
										editText.setText("");
									}else if(code.equalsIgnoreCase("1")){
										ToastUtil.showToast((AbActivity)getActivity(), "提交失败,内容不能为空");
									}else if(code.equalsIgnoreCase("4")){
										ToastUtil.showToast((AbActivity)getActivity(), "对应的门店不存在");
									}

								}
							});
				}
				
			}
		});
	}
}
