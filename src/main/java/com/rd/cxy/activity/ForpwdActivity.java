/*
 * Collects a username and two text fields for a password-reset request and posts them to the
 * applyUpdateUserPassword endpoint when the submit button is tapped. onCreate makes the title
 * bar's left button finish the screen and binds the three inputs. The click listener then builds
 * the request from their trimmed text. The xUtils callback turns the server's "code" field into a
 * toast, and only code "0" closes the screen.
 */
package com.rd.cxy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.rd.china.cxy.R;
import com.rd.cxy.AbActivity;
import com.rd.cxy.App;
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;
import com.rd.cxy.utils.GsonUtils;

/**
 * 忘记密码界面
 */
@ContentView(R.layout.activity_forpwd)
public class ForpwdActivity extends AbActivity {
	private EditText et_username;
	private EditText et_word;
	private EditText et_message;
	private Button btn_Submit;
	private CustomTitleOne customTitleOne;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ViewUtils.inject applies the ContentView layout; it must run before the findViewById
		// calls below, which need the inflated views.
		ViewUtils.inject(this);
		
		customTitleOne = (CustomTitleOne) findViewById(R.id.custom_title1);
		customTitleOne.setTitleTxt("忘记密码");
		// Both right-hand title buttons are hidden, so only leftOnclik has any effect.
		customTitleOne.setIsRight1Visible(false);
		customTitleOne.setIsRightVisible(false);
		customTitleOne.onclick(new ITitleCallback() {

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
		et_username = (EditText) findViewById(R.id.et_username);
		et_word = (EditText) findViewById(R.id.et_word);
		et_message = (EditText) findViewById(R.id.et_message);
		btn_Submit = (Button) findViewById(R.id.btn_Submit);
		btn_Submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 提交申请
				String meString = et_message.getText().toString().trim();
				String woString = et_word.getText().toString().trim();
				String usString = et_username.getText().toString().trim();
				// Attaches the app-wide cookie store to the shared client before sending, so
				// cookies kept in preferences go out with this request.
				App.http.configCookieStore(App.preferencesCookieStore);
				RequestParams params = new RequestParams();
				// The et_message text is sent as "name" and the et_word text as "note"; the
				// et_username text is sent as "username".
				params.addBodyParameter("username", usString);
				params.addBodyParameter("name", meString);
				params.addBodyParameter("note", woString);

				App.http.send(HttpRequest.HttpMethod.POST,
						"http://api.example:80/home/user/applyUpdateUserPassword", params,
						new RequestCallBack<String>() {

							@Override
							public void onStart() {
								LogUtils.i("onStart...");
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
								if (isUploading) {
									LogUtils.i("upload: " + current + "/"
											+ total);
								} else {
									LogUtils.i("reply: " + current + "/"
											+ total);
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								LogUtils.i("reply: " + responseInfo.result);
								LogUtils.i("getAllHeaders"
										+ responseInfo.getAllHeaders());
								LogUtils.i("result" + responseInfo.result);
								// jobj is used only to log the code; the branch below reads it
								// again through GsonUtils.code.
								JsonObject jobj = GsonUtils.str2JosnObj(responseInfo.result);
								LogUtils.i("状态码"+jobj.get("code"));
								String code = GsonUtils.code(responseInfo.result,"code");

								// Codes 1, 2 and 3 only show a toast and keep the form open for
								// correction; any other value except 0 produces no visible
								// reaction.
								if (code.equalsIgnoreCase("1")) {
									ForpwdActivity.this
											.showCustomToast("请将输入的信息完善");

								} else if (code.equalsIgnoreCase("2")) {
									ForpwdActivity.this
											.showCustomToast("用户不存在");

								} else if (code.equalsIgnoreCase("3")) {
									ForpwdActivity.this
											.showCustomToast("格式错误");

								}else if(code.equalsIgnoreCase("0")){
									ForpwdActivity.this
									.showCustomToast("密码申请提交成功,等待审核!");
									// Only a "0" reply closes the screen, returning to whichever
									// screen started it, such as the login screen's find-password
									// link.
									ForpwdActivity.this.finish();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// Transport failures always show the same network toast; msg is
								// only logged.
								LogUtils.i(msg);
								ForpwdActivity.this
										.showCustomToast("请检查手机网络");
							}
						});
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
