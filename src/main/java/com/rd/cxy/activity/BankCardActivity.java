/*
 * Collects a bank card's holder, account and number, and posts them with the stored userid and
 * ticket. The submit button checks that all three fields have text before it calls submit. The
 * HTTP reply is read for its code field. A "0" shows a success toast and closes the screen one
 * second later; any other code, or a network failure, shows a retry message and leaves the screen
 * open so the user can resubmit.
 */
package com.rd.cxy.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

@ContentView(R.layout.activity_bank_card)
public class BankCardActivity extends AbActivity implements View.OnClickListener{
	@ViewInject(R.id.custom_title1)
	private CustomTitleOne custom_title1;
	
	@ViewInject(R.id.et_card_belong) EditText et_card_belong;
	@ViewInject(R.id.et_account) EditText et_account;
	@ViewInject(R.id.et_card_num) EditText et_card_num;
	@ViewInject(R.id.tv_submit) TextView tv_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initView, which uses the injected title bar, fields and button.
		ViewUtils.inject(this);
		initData();
		initView();
	}

	private void initView() {
		custom_title1.setTitleTxt("银行卡设置");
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
		
		tv_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String card_username = et_card_belong.getText().toString();
				// The account field's text is sent as card_name, and the card-belong field's text
				// is sent as card_username.
				String card_name = et_account.getText().toString();
				String card_number = et_card_num.getText().toString();
				
				// TextUtils.isEmpty is true only for null or zero length, so text made only of
				// spaces still passes and is submitted.
				if(TextUtils.isEmpty(card_username) || TextUtils.isEmpty(card_name) || TextUtils.isEmpty(card_number)){
					showCustomToast("请输入完整信息");
				}else{
					submit(card_username,card_name,card_number);
				}
			}
		});
	}
	
	protected void submit(String card_username, String card_name,
			String card_number) {
		RequestParams params = new RequestParams();
		// When nothing has been saved under these keys, "0" is sent for both userid and ticket,
		// and the server decides whether that is accepted.
		params.addBodyParameter("userid", SharedPreferencesUtils.getString(getContext(), "userid", "0"));
        params.addBodyParameter("ticket", SharedPreferencesUtils.getString(getContext(), "ticket", "0"));
        params.addBodyParameter("card_username",card_username);
        params.addBodyParameter("card_name",card_name);
        params.addBodyParameter("card_number",card_number);
        App.http.send(HttpRequest.HttpMethod.POST,"http://api.example:80/home/user/addUserCardInfo", params,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.i(msg);
                showCustomToast("设置失败,稍后再试");
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	LogUtils.i(responseInfo.result);
            	// Comparing from the literal side keeps this false, not an exception, if the
            	// parsed code is null.
            	if("0".equalsIgnoreCase(GsonUtils.code(responseInfo.result, "code"))){
            		showCustomToast("设置成功");
            		// The Handler is created on the thread that runs this callback. The 1000 ms
            		// delay keeps the success toast visible before finish closes the screen.
            		new Handler().postDelayed(new Runnable() {
            			
            			@Override
            			public void run() {
            				finish();
            			}
            		}, 1000);
            	}else{
            		showCustomToast("设置失败,稍后再试");
            	}
            	
            }
        });
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
    
    private Context getContext() {
        return this;
    }

}
