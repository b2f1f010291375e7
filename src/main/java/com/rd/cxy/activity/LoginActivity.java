/*
 * Logs the user in against the login endpoint and keeps the session and optional remembered
 * credentials in shared preferences. initView pre-fills the username, password and checkbox from
 * preferences and routes the login and find-password taps to onClick. login posts the form. On
 * code "0" it stores userid and ticket, which GiftDeActivity sends with its requests, then opens
 * MainHomeActivity and finishes.
 */
package com.rd.cxy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.rd.cxy.bean.User;
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.NetUtil;
import com.rd.cxy.utils.SharedPreferencesUtils;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 登录界面
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends AbActivity implements View.OnClickListener {
	@ViewInject(R.id.custom_title1)
	private CustomTitleOne custom_title1;
	@ViewInject(R.id.et_username)
	EditText et_username;
	@ViewInject(R.id.et_password)
	EditText et_password;
	@ViewInject(R.id.cb_rember)
	CheckBox cb_rember;
	@ViewInject(R.id.btn_denglu)
	Button btn_login;
	@ViewInject(R.id.tv_findpass)
	TextView find_pass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		custom_title1.setTitleTxt("登录");
		// The left title button is hidden, so leftOnclik's finish cannot be reached from the title
		// bar here.
		custom_title1.setIsLeftVisible(false);
		custom_title1.onclick(new ITitleCallback() {

			@Override
			public void rightOnclick1(View view) {
			}

			@Override
			public void rightOnclick(View view) {
			}

			@Override
			public void leftOnclik(View view) {
				finish();
			}
		});
		btn_login.setOnClickListener(this);
		find_pass.setOnClickListener(this);
		// Pre-fill comes from what the last successful login saved; the fields stay empty when
		// remember was unchecked or no login has succeeded.
		et_username.setText(SharedPreferencesUtils.getString(getContext(),
				"username", ""));
		et_password.setText(SharedPreferencesUtils.getString(getContext(),
				"password", ""));
		cb_rember.setChecked(SharedPreferencesUtils.getBoolean(getContext(),
				"isRemenber", false));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_findpass:
			startActivity(new Intent(getApplicationContext(),
					ForpwdActivity.class));
			break;
		case R.id.btn_denglu:
			login();
		}
	}

	private void login() {

		// Without network no request goes out; only a toast is shown and no loading dialog opens.
		if (!NetUtil.checkNet(getApplicationContext())) {
			showCustomToast("请检查手机网络");
		} else {
			showLoadingDialog("正在登录");
			// 开始登录
			RequestParams params = new RequestParams();
			LogUtils.i(et_username.getText().toString());
			params.addBodyParameter("username", et_username.getText().toString());
			params.addBodyParameter("password", et_password.getText().toString());
			// devicetype, device and mobiletype are fixed values sent with every login.
			params.addBodyParameter("devicetype", "1");
			params.addBodyParameter("device", "DFEFK234");
			params.addBodyParameter("mobiletype", 7 + ""); // 机型
			App.http.send(HttpRequest.HttpMethod.POST, "http://api.example:80/home/user/login",
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							// On transport failure the dialog is closed and the message is only
							// logged; no toast is shown.
							dismissLoadingDialog();
							LogUtils.i(msg);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtils.i(responseInfo.result);
							dismissLoadingDialog();
							String code = GsonUtils.code(responseInfo.result,
									"code");
							if ("0".equalsIgnoreCase(code)) {
								User user = GsonUtils.json2bean(GsonUtils
										.str2JosnObj(responseInfo.result)
										.get("data").toString(), User.class);
								// userid and ticket are saved on every successful login, whether
								// or not remember is checked.
								SharedPreferencesUtils.saveString(
										getContext(), "userid", user.id);
								SharedPreferencesUtils.saveString(
										getContext(), "ticket", user.ticket);
								// With remember checked, the saved username is the one the server
								// returned and the password comes from the field; unchecked, both
								// are overwritten with empty strings, so the next visit shows
								// blank fields.
								if (cb_rember.isChecked()) {
									SharedPreferencesUtils.saveString(
											getContext(), "username",
											user.username);
									SharedPreferencesUtils.saveString(
											getContext(), "password",
											et_password.getText().toString());
								} else {
									SharedPreferencesUtils.saveString(
											getContext(), "username", "");
									SharedPreferencesUtils.saveString(
											getContext(), "password", "");
								}
								SharedPreferencesUtils.saveBoolean(
										getContext(), "isRemenber",
										cb_rember.isChecked());
								startActivity(new Intent(getContext(),
										MainHomeActivity.class));
								// finish removes the login screen from the back stack, so back
								// from the home screen does not return here.
								finish();
							} else {
								// Any non-zero code shows the server's "message" text and leaves
								// the form open.
								showCustomToast(GsonUtils.code(
										responseInfo.result, "message"));
							}
						}
					});
		}
	}

	private Context getContext() {
		return this;
	}

	private void forceStopAPK(String pkgName) {
		Process sh = null;
		try {
			sh = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(sh.getOutputStream());
			String Command = "am force-stop " + pkgName + "\n";
			os.writeBytes(Command);
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			sh.waitFor();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
