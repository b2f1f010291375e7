/*
 * Shows the signed-in user's profile on a pull-to-refresh screen and opens related screens when
 * its rows are tapped. onCreate registers a receiver for the "update_head" broadcast, and
 * onCreateView inflates and caches the view once, wires listeners in initView, shows a loading
 * dialog and calls initData. initData posts the stored userid and ticket. On a response whose code
 * is "0", it parses the data object into a User and fills the text views through filldata. A
 * header pull reruns the same request, and the receiver swaps the avatar image when a path arrives
 * until it is unregistered in onDestroy.
 */
package com.rd.cxy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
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
import com.rd.cxy.activity.BankCardActivity;
import com.rd.cxy.activity.MsgCenterActivity;
import com.rd.cxy.activity.PersonCenterActivity;
import com.rd.cxy.activity.SettingActivity;
import com.rd.cxy.activity.ShopRecordActivity;
import com.rd.cxy.activity.UpIdPicActivity;
import com.rd.cxy.activity.UpdatePwdActivity;
import com.rd.cxy.bean.User;
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.SharedPreferencesUtils;
import com.rd.cxy.utils.ToastUtil;

public class Fragment5 extends Fragment implements View.OnClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    /**
     * Cached so that inflation, injection, listener setup and the first request happen once per
     * instance.
     */
    private View rootView;// 缓存Fragment view

    @ViewInject(R.id.custom_title1)
    private CustomTitleOne custom_title1;
    @ViewInject(R.id.mPullRefreshView)
    AbPullToRefreshView mPullRefreshView;
    @ViewInject(R.id.icon_person)
    ImageView icon_person;
    @ViewInject(R.id.tv_acount_name)
    private TextView tv_acount_name;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_gender)
    private TextView tv_gender;
    @ViewInject(R.id.tv_tele)
    private TextView tv_tele;
    @ViewInject(R.id.tv_age)
    private TextView tv_age;
    @ViewInject(R.id.tv_adress)
    private TextView tv_adress;
    @ViewInject(R.id.tv_id_card)
    private TextView tv_id_card;
    @ViewInject(R.id.tv_bank_card)
    private TextView tv_bank_card;
    @ViewInject(R.id.tv_msg_center)
    private TextView tv_msg_center;
    @ViewInject(R.id.tv_update_pwd)
    private TextView tv_update_pwd;
    @ViewInject(R.id.tv_sign_record)
    private TextView tv_sign_record;
    /**
     * Registered in onCreate and unregistered in onDestroy. It is set to null afterwards to mark
     * that it is already unregistered.
     */
    private UpHeadImagReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regisBroadCast();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 注册广播
     */
    private void regisBroadCast() {
        receiver = new UpHeadImagReceiver();
        // Registered on the host activity, so unregistering in onDestroy also goes through
        // getActivity().
        getActivity().registerReceiver(receiver, new IntentFilter("update_head"));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment5, container, false);
            ViewUtils.inject(this, rootView);

            // initView runs before initData so that the refresh view exists when a callback calls
            // onHeaderRefreshFinish. The loading dialog shown next is dismissed in both callbacks.
            initView();
            ((AbActivity) getActivity()).showLoadingDialog("正在加载");
            initData();

        }
        // 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused view may still have its old parent and has to be detached before it is
        // returned.
        if (parent != null) {
            parent.removeView(rootView);
            LogUtils.i("parent removeView");
        }


        return rootView;
    }

    private void initData() {
        RequestParams entity = new RequestParams();
        // When nothing is stored, both userid and ticket fall back to "0", and the request is sent
        // anyway.
        entity.addBodyParameter("userid", SharedPreferencesUtils.getString(getActivity(), "userid", "0"));
        entity.addBodyParameter("ticket", SharedPreferencesUtils.getString(getActivity(), "ticket", "0"));

        App.http.send(HttpRequest.HttpMethod.POST, "http://api.example:80/home/user/getUserinfo", entity, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // The response can arrive after the fragment has left its activity. Returning on a
                // null host avoids casting and touching views of a screen that is gone.
                if (getActivity() == null) return;
                LogUtils.i(arg1);
                ((AbActivity) getActivity()).dismissLoadingDialog();
                // Ends the header animation so that a failed pull-to-refresh does not keep
                // spinning.
                mPullRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (getActivity() == null) return;
                LogUtils.i(arg0.result);
                ((AbActivity) getActivity()).dismissLoadingDialog();
                String code = GsonUtils.code(arg0.result, "code");
                // Only a code of "0" counts as success, with case ignored. Any other code just
                // ends the refresh and leaves the previous values on screen.
                if ("0".equalsIgnoreCase(code)) {
                    JsonObject json = GsonUtils.str2JosnObj(arg0.result);
                    // The user fields sit under the data key. They are serialised back to a string
                    // so that GsonUtils.json2bean can map them onto User.
                    JsonObject jobj = json.get("data").getAsJsonObject();
                    User user = GsonUtils.json2bean(jobj.toString(), User.class);
                    LogUtils.i("用户头像地址" + user.headimg);
                    filldata(user);
                } else {
                    mPullRefreshView.onHeaderRefreshFinish();
                }

            }
        });
    }

    protected void filldata(User user) {
        // Finishes the header refresh here, which is why onSuccess calls onHeaderRefreshFinish
        // itself only in its non-zero-code branch.
        mPullRefreshView.onHeaderRefreshFinish();
        // Loads the avatar from user.headimg through App.bitmapUtils; the text fields are then set
        // directly from the User fields.
        App.bitmapUtils.display(icon_person, user.headimg);
        tv_acount_name.setText(user.username);
        tv_name.setText(user.name);
        tv_gender.setText(user.gender);
        tv_tele.setText(user.mobile);
        tv_age.setText(user.age);
        tv_adress.setText(user.address);
        tv_id_card.setText(user.identitycard);
    }

    private void initView() {

        mPullRefreshView.setOnHeaderRefreshListener(this);
        mPullRefreshView.setOnFooterLoadListener(this);
        // The footer is hidden, and onFooterLoad only finishes it immediately, so only the header
        // pull reloads data.
        mPullRefreshView.getFooterView().setVisibility(View.INVISIBLE);
        // 初始化自定义标题

        custom_title1.setTitleTxt("个人中心");
        // The extra right image button opens SettingActivity through rightOnclick1; rightOnclick
        // does nothing here.
        custom_title1.setIsRight1Visible(true);
        custom_title1.setRightImg1(R.drawable.setting);
        custom_title1.onclick(new ITitleCallback() {
            @Override
            public void rightOnclick1(View view) {
                getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
            }

            @Override
            public void rightOnclick(View view) {

            }

            @Override
            public void leftOnclik(View view) {
                getActivity().finish();
            }
        });
        icon_person.setOnClickListener(this);
        tv_id_card.setOnClickListener(this);
        tv_bank_card.setOnClickListener(this);
        tv_msg_center.setOnClickListener(this);
        tv_update_pwd.setOnClickListener(this);
        tv_sign_record.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_person://上传头像
                ((PersonCenterActivity) getActivity()).showBottomDialog();
                break;
            case R.id.tv_id_card://上传证件照片
                startActivity(new Intent(getActivity(), UpIdPicActivity.class));
                break;
            case R.id.tv_bank_card://绑定银行卡
                startActivity(new Intent(getActivity(), BankCardActivity.class));
                break;
            case R.id.tv_msg_center://信息中心
                startActivity(new Intent(getActivity(), MsgCenterActivity.class));
                break;
            case R.id.tv_update_pwd://修改密码
                startActivity(new Intent(getActivity(), UpdatePwdActivity.class));
                break;
            case R.id.tv_sign_record://签到记录
                startActivity(new Intent(getActivity(), ShopRecordActivity.class));
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        // The null check keeps the activity from being asked to unregister a receiver twice.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();

    }


    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Reruns the same request. Whichever callback arrives then stops the header animation.
        initData();
    }


    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        mPullRefreshView.onFooterLoadFinish();
    }

    /**
     * 接收广播 更新头像
     */
    class UpHeadImagReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Concatenating with "" makes a missing path extra show as the text "null". The same
            // extra is then parsed into a Uri and set directly on the avatar view.
            ToastUtil.showToast((AbActivity) getActivity(), "" + intent.getStringExtra("path"));
            icon_person.setImageURI(Uri.parse(intent.getStringExtra("path")));
        }
    }

}
