/*
 * Shows one message passed in as the "message" Parcelable and, unless it is already read, tells
 * the server it was opened. onCreate injects views and sets up the title bar, then initData reads
 * the extra and fillData fills the three text views. server posts the message id and, on HTTP
 * success, sends the "this_message_is_read" broadcast that makes the message list reload.
 */
package com.rd.cxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.rd.cxy.bean.Message;
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.SharedPreferencesUtils;

@ContentView(R.layout.activity_msg_detail)
public class MsgrDetailActivity extends AbActivity {
	@ViewInject(R.id.custom_title1)
	CustomTitleOne custom_title1;

	@ViewInject(R.id.tv_title_name)
	TextView tv_title_name;
	@ViewInject(R.id.tv_time)
	TextView tv_time;
	@ViewInject(R.id.tv_detail)
	TextView tv_detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		// Expects the Message that the list screen's click handler stores under the key "message".
		Message message = intent.getParcelableExtra("message");
		fillData(message);
	}

	private void server(Message message) {
		// 访问服务器 告诉已经读了
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid",
				SharedPreferencesUtils.getString(abApplication, "userid", "0"));
		params.addBodyParameter("ticket",
				SharedPreferencesUtils.getString(abApplication, "ticket", "0"));

		// The message id tells the server which message to mark as read.
		params.addBodyParameter("id", message.id);

		App.http.send(HttpRequest.HttpMethod.POST, "http://server.example:80/home/user/getUserMessageOneInfo",
				params, new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						LogUtils.i(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						LogUtils.i(response.result);
						// The broadcast goes out on any HTTP success, before the body is examined;
						// the toast then shows the response's "message" field.
						Intent tent = new Intent();
						tent.setAction("this_message_is_read");
						sendBroadcast(tent);
						String message = GsonUtils.code(response.result,
								"message");
						showCustomToast(message);
					}
				});

	}

	private void fillData(Message message) {

		tv_title_name.setText(message.title);
		tv_time.setText(message.createtime);
		tv_detail.setText(message.content);
		// 访问服务器 告诉已经读了
		if (!"0".equalsIgnoreCase(message.is_read)) {
			server(message);
		}

	}

	private void initView() {

		custom_title1.setTitleTxt("消息详情");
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
	}
}
