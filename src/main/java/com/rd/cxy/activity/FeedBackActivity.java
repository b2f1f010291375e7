/*
 * Collects free-text feedback and posts it with the stored user id and ticket, showing a loading
 * dialog for the length of the request. onCreate injects the views with xUtils before initView
 * uses them, and the submit text view triggers the upload only when the trimmed input is
 * non-empty.
 */
package com.rd.cxy.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.SharedPreferencesUtils;

/**
 * 意见反馈的页面
 *
 */

@ContentView(R.layout.activity_feedback)
public class FeedBackActivity extends AbActivity implements View.OnClickListener {
	@ViewInject(R.id.et_feedback)
	private EditText et_feedback;

	@ViewInject(R.id.custom_title1)
	private CustomTitleOne custom_title1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before initView, because et_feedback and custom_title1 stay null
		// until then.
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initView() {
		custom_title1.setTitleTxt("意见反馈");
		custom_title1.onclick(new ITitleCallback() {

			@Override
			public void rightOnclick1(View view) {
			}

			@Override
			public void rightOnclick(View view) {

			}

			@Override
			public void leftOnclik(View view) {
				FeedBackActivity.this.finish();
			}
		});
		TextView tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			String str_feedback = et_feedback.getText().toString().trim();
			// Trimming first means input made only of spaces counts as empty and is rejected.
			if (TextUtils.isEmpty(str_feedback)) {
				showCustomToast("请输入反馈内容");
			} else {
				upFeedConent(str_feedback);
			}
			break;
		}
	}

	/**
	 * 提交反馈信息
	 */
	private void upFeedConent(String str_feedback) {
		showLoadingDialog("正在提交反馈信息");
		RequestParams rp = new RequestParams();
		// Falls back to "0" for userid and ticket when none are stored.
		rp.addBodyParameter("userid",
				SharedPreferencesUtils.getString(getContext(), "userid", "0"));
		rp.addBodyParameter("ticket",
				SharedPreferencesUtils.getString(getContext(), "ticket", "0"));
		rp.addBodyParameter("content", str_feedback);
		App.http.send(HttpRequest.HttpMethod.POST,
				"http://server.example:80/home/user/addAppFeedback", rp,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.i(arg1);
						dismissLoadingDialog();
						showCustomToast("请检查手机网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtils.i(arg0.result);
						dismissLoadingDialog();
						showCustomToast(GsonUtils.code(arg0.result, "data"));
						et_feedback.setText("");
					}
				});
	}

	private Context getContext() {
		return FeedBackActivity.this;
	}

}
