/*
 * Shows a title bar and a tappable area that opens CaptureActivity, passing along the activity and
 * shop ids copied from the host MainActivity. onCreate copies those ids, and onCreateView inflates
 * and caches the root view once, wiring the listeners in initView. The tap starts the capture
 * screen for a result with request code 19 through the host activity, so the result is delivered
 * to the activity rather than to this fragment.
 */
package com.rd.cxy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.china.cxy.R;
import com.rd.cxy.activity.MainActivity;
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;
import com.xys.libzxing.zxing.activity.CaptureActivity;

public class Fragment4 extends Fragment {
    private View rootView;// 缓存Fragment view
    @ViewInject(R.id.custom_title1)
    private CustomTitleOne custom_title1;
    private LinearLayout capture_containter;

    private String activity_id;
    private String shop_ID;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the host to be MainActivity. The ids are copied once here, so later changes to
        // the activity's fields are not seen by the click handler.
        activity_id = ((MainActivity) getActivity()).activity_ID;
        shop_ID = ((MainActivity) getActivity()).shop_ID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and injected only on the first call; later calls reuse the cached
        // view.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment4, container, false);
            ViewUtils.inject(this, rootView);
            // 初始化控件

            initView();
        }
        // 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused view may still have its previous parent and must be detached before the
        // framework adds it again.
        if (parent != null) {
            parent.removeView(rootView);
            LogUtils.i("parent removeView");
        }

        return rootView;
    }

    /**
     * 加载xml中控件的id,定义穿件fragment的变量，以及注册监听器
     */
    private void initView() {
        // 初始化自定义标题

        custom_title1.setTitleTxt("二维码");
        // Only the left callback acts, closing the host activity. The right callbacks do nothing
        // on this screen.
        custom_title1.onclick(new ITitleCallback() {
            @Override
            public void rightOnclick1(View view) {

            }

            @Override
            public void rightOnclick(View view) {

            }

            @Override
            public void leftOnclik(View view) {
                getActivity().finish();
            }
        });
        // Looked up by id because it has no @ViewInject field.
        capture_containter = (LinearLayout) rootView.findViewById(R.id.capture_containter);
        capture_containter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), CaptureActivity.class);
                i.putExtra("activity_id", activity_id);
                i.putExtra("shop_ID", shop_ID);
                i.putExtra("type","2");
                LogUtils.i("activity_id"+activity_id);
                LogUtils.i("shop_ID"+shop_ID);
                // Started through the host activity, so onActivityResult with request code 19 goes
                // to the activity and not to this fragment.
                getActivity().startActivityForResult(i, 19);
            }
        });
    }


}
