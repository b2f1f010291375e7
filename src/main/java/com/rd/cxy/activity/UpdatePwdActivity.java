/*
 * Changes the signed-in user's password. Tapping the confirm button runs updatePwd, which checks
 * the fields locally and then posts the old and new passwords with the stored userid and ticket.
 * The response code decides whether the screen closes, and the server message is always shown.
 */
package com.rd.cxy.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * 修改密码
 */
@ContentView(R.layout.activity_update_pwd)
public class UpdatePwdActivity extends AbActivity implements View.OnClickListener{

    @ViewInject(R.id.custom_title1)
    private CustomTitleOne custom_title1;//自定义标题

    @ViewInject(R.id.et_pwd_old)
    private EditText et_pwd_old; //原密码
    @ViewInject(R.id.et_pwd_new)
    private EditText et_pwd_new; //新密码
    @ViewInject(R.id.et_pwd_confirm)
    private EditText et_pwd_confirm;//确认密码

    @ViewInject(R.id.bt_yes)
    private Button   bt_yes;//确定按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        custom_title1.setTitleTxt("修改密码");//设置标题
        custom_title1.onclick(new ITitleCallback() {
            @Override
            public void rightOnclick1(View v) {

            }

            @Override
            public void rightOnclick(View v) {
            }

            //返回按钮的监听
            @Override
            public void leftOnclik(View v) {
                finish();
            }
        });
        bt_yes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_yes://点击确定
                updatePwd();
                break;
        }
    }

    //修改密码
    private  void  updatePwd(){
        // Only the old password is checked for blank text, after trimming. The new and confirm
        // fields are compared exactly as typed, so "abc " and "abc" differ, and two empty fields
        // count as matching and are sent.
        if(TextUtils.isEmpty(et_pwd_old.getText().toString().trim())){
            showCustomToast("请输入原密码");
        }else if(! et_pwd_new.getText().toString().equals(et_pwd_confirm.getText().toString())){
            showCustomToast("两次密码不一致");
        }else {
            RequestParams params = new RequestParams();
            // If no userid or ticket was saved, "0" is sent for each.
            params.addBodyParameter("userid",   SharedPreferencesUtils.getString(getContext(), "userid", "0"));
            params.addBodyParameter("ticket",   SharedPreferencesUtils.getString(getContext(), "ticket", "0"));
            // The old password is sent untrimmed, although the emptiness check above used the
            // trimmed text.
            params.addBodyParameter("password", et_pwd_old.getText().toString());
            params.addBodyParameter("newpassword", et_pwd_new.getText().toString());
            App.http.send(HttpRequest.HttpMethod.POST, "http://server.example:80/home/user/updateUserPassword", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    LogUtils.i(arg1);
                    showCustomToast("请检查手机网络");
                }

                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    LogUtils.i(info.result);
                    String  code = GsonUtils.code(info.result, "code");
                    // A code of "0" closes the screen, and the toast below still runs afterwards,
                    // so the message appears as the screen finishes. Any other code keeps the user
                    // here to try again.
                    if("0".equalsIgnoreCase(code)){
                        finish();
                    }
                    showCustomToast(GsonUtils.code(info.result,"message"));//提示信息
                }
            });
        }

    }

    private Context getContext(){
        return this;
    }
}
