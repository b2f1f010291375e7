/*
 * Shows a two-tab screen in which the left and right text views switch the shared container
 * R.id.LL_fragment between Fragment_jinrizengpin and Fragment_History. onCreateView inflates and
 * caches the root view once, creates both child fragments and calls initView, which styles the
 * left tab as selected and commits the first child. onActivityCreated and onClick both use the
 * static A_String to decide which tab is active, restyle the tabs through clearall followed by
 * clearBG, and replace the container content only when the chosen child is not already visible.
 * Because A_String is static, the last selected tab carries over to later instances of this class.
 */
package com.rd.cxy.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.china.cxy.R;
import com.rd.cxy.AbActivity;
import com.rd.cxy.activity.RecordActivity;
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;
import com.rd.cxy.utils.ToastUtil;

public class Fragment3 extends Fragment implements View.OnClickListener {

    /**
     * Tab selector shared by every instance. A value ending in "1" selects the left tab and
     * Fragment_jinrizengpin, and anything else selects the right tab and Fragment_History (onClick
     * writes "2"). It starts as "1", so the first showing uses the left tab.
     */
    public static String A_String = "1";
    /**
     * Inflated once and reused on later onCreateView calls, so the injected views and the two
     * child fragments are built only once per instance.
     */
    private View rootView;// 缓存Fragment view
    @ViewInject(R.id.custom_title1)
    private CustomTitleOne custom_title1;

    /**
     * Used only by initView for the first commit. onClick and onActivityCreated start their own
     * transactions from getFragmentManager().
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Both children are created in onCreateView and then swapped into R.id.LL_fragment.
     * onActivityCreated calls isVisible on them, so it depends on onCreateView having run first,
     * as the fragment lifecycle ensures.
     */
    private Fragment_jinrizengpin fragment1;
    private Fragment_History fragment2;


    // Fragment子项视图
    private TextView left, right;


    /**
     * Reapplies the tab chosen by A_String each time the host activity is created. For example,
     * with A_String "2" it restyles the right tab as selected and puts Fragment_History in the
     * container.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        if (A_String.endsWith("1")) {
            Log.e("asd", "Fragment3_1今日赠品");
            // clearall resets both tabs to the unselected look. clearBG then marks its first
            // argument as selected and unclickable, so the order of these two calls matters.
            clearall();
            clearBG(left, right);
            // Skipping the replace when the child is already showing avoids a duplicate back-stack
            // entry for the same content.
            if (!fragment1.isVisible()) {
                // 之后将FragmentA加入到事务中
                trans.replace(R.id.LL_fragment, fragment1);
                // Each switch is pushed onto the back stack, so Back steps through earlier tab
                // contents before leaving the screen.
                trans.addToBackStack(null);
                trans.commit();
            }

        } else {
            Log.e("asd", "Fragment3_1历史记录");
            clearall();
            clearBG(right, left);
            if (!fragment2.isVisible()) {
                trans.replace(R.id.LL_fragment, fragment2);
                trans.addToBackStack(null);
                trans.commit();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation, injection and child creation happen only on the first call. Later calls
        // return the cached view.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment2, container, false);
            // Fills the @ViewInject fields such as custom_title1 from rootView. initView uses
            // custom_title1, so this must run before it.
            ViewUtils.inject(this, rootView);
            // 初始化控件
            left = (TextView) rootView.findViewById(R.id.tv_lf);
            left.setText("今日赠品");

            right = (TextView) rootView.findViewById(R.id.tv_rh);
            right.setText("历史记录");


            fragment1 = new Fragment_jinrizengpin();
            fragment2 = new Fragment_History();

            initView();
        }
        // 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused view can still be attached to the container it was previously added to.
        // Returning it attached would make the framework throw, because a view can have only one
        // parent.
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

        custom_title1.setTitleTxt("赠品数量");

        custom_title1.setIsLeftVisible(true);

        // Both right-side callbacks open RecordActivity, and the left one closes the host
        // activity.
        custom_title1.onclick(new ITitleCallback() {
            @Override
            public void rightOnclick1(View view) {
                try {
                    // Any exception here falls into the catch, which only shows a short toast;
                    // this includes a failed cast of the host to AbActivity.
                    ToastUtil.showToast((AbActivity) getActivity(), "没什么用");
                    startActivity(new Intent(getActivity(), RecordActivity.class));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "点击没有用", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void rightOnclick(View view) {

                try {
                    Intent intent2 = new Intent();
                    Bundle bundle1 = new Bundle();
                    // Activity_ID and Shop_ID are always sent as empty strings from this screen.
                    bundle1.putString("Activity_ID", "");
                    bundle1.putString("Shop_ID", "");
                    // Sends false while the left tab is selected, because clearBG made it
                    // unclickable. It sends true while the right tab is selected, because clearall
                    // and clearBG(right, left) both leave it clickable.
                    bundle1.putBoolean("KEY", left.isClickable());
                    intent2.putExtras(bundle1);

                    intent2.setClass(getActivity(), RecordActivity.class);
                    startActivity(intent2);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "点击没有用", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void leftOnclik(View view) {
                getActivity().finish();
            }
        });

        Log.e("asd", "Fragment3____oncreate");
        // 初始化视图
        left.setBackgroundResource(R.drawable.rectangle_btn_login);
        left.setTextColor(getResources().getColor(R.color.white));
        left.setClickable(false);
        fragmentManager = getActivity().getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        // Both replaces in this one transaction target the same container, so the later one wins.
        // Fragment_jinrizengpin is what shows after the commit.
        transaction.replace(R.id.LL_fragment, fragment2);

        transaction.replace(R.id.LL_fragment, fragment1);

        // This commit is not added to the back stack, so the initial content sits at the bottom of
        // the back stack.
        transaction.commit();

        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    /**
     * Handles taps on the two tabs. The fade animations are set before the switch so that they
     * apply to whichever replace gets committed.
     */
    @Override
    public void onClick(View v) {
        // 事件处理
        clearall();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.setCustomAnimations(R.anim.fragment_fadein,
                R.anim.fragment_fadeout);

        switch (v.getId()) {
            case R.id.tv_lf:
                Log.e("asd", "Fragment2点击");
                // Recording the choice lets onActivityCreated restore the same tab later.
                A_String = "1";
                clearBG(left, right);
                if (!fragment1.isVisible()) {
                    // 之后将FragmentA加入到事务中
                    trans.replace(R.id.LL_fragment, fragment1);
                    trans.addToBackStack(null);
                    trans.commit();
                }

                break;
            case R.id.tv_rh:
                Log.e("asd", "Fragment2点击");
                // Any value not ending in "1" makes onActivityCreated pick this right tab.
                A_String = "2";

                clearBG(right, left);
                if (!fragment2.isVisible()) {
                    trans.replace(R.id.LL_fragment, fragment2);
                    trans.addToBackStack(null);
                    trans.commit();
                }
                break;

            default:
                break;
        }
    }


    /**
     * 设置点击的view背景、字的颜色、以及不可点击
     *
     * @param bg1 点击的view
     * @param bg2 另一个view
     */
    private void clearBG(TextView bg1, TextView bg2) {
        // Styles only the selected tab. The other tab's unselected look comes from the clearall
        // call that must precede this one.
        bg1.setBackgroundResource(R.drawable.rectangle_btn_login);
        bg1.setTextColor(getResources().getColor(R.color.white));
        bg1.setClickable(false);
        bg2.setClickable(true);


    }

    /**
     * 清除选中标记
     */
    @SuppressLint("ResourceAsColor")
    private void clearall() {
        // Red text with the left and right border drawables is the unselected look. clearBG then
        // overrides it for the chosen tab.
        left.setTextColor(getResources().getColor(R.color.red));
        right.setTextColor(getResources().getColor(R.color.red));
        left.setBackgroundResource(R.drawable.biankuang_left);
        right.setBackgroundResource(R.drawable.biankuang_right);
        left.setClickable(true);
    }


}
