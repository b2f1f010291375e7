/*
 * Lets the user pick one of their activities and then one of that activity's shops, both from
 * lists fetched from the server, enter work days, a daily wage and a note, and submit a wage
 * query. onCreate injects the views, creates both lists, sets up the title bar, starts the
 * activity request and wires the listeners. Choosing an activity stores its id, clears any chosen
 * shop and refetches the shops into list_city. Choosing a shop stores shop_id. Two text watchers
 * keep the total equal to daily wage times days, and the search button posts everything once the
 * required values are filled.
 */
package com.rd.cxy.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.china.cxy.R;
import com.rd.cxy.AbActivity;
import com.rd.cxy.App;
import com.rd.cxy.bean.Wage;
import com.rd.cxy.bean.Wage_City;
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看工资
 *
 */
@ContentView(R.layout.activity_wage)
public class WageActivity extends AbActivity implements View.OnClickListener {
    @ViewInject(R.id.customTitleOne1)
    private CustomTitleOne custom_title1;
    @ViewInject(R.id.LL_name)
    private LinearLayout LL_name;
    @ViewInject(R.id.et_name)
    private TextView name;
    @ViewInject(R.id.LL_city)
    private LinearLayout LL_city;
    @ViewInject(R.id.et_city)
    private TextView city;
    @ViewInject(R.id.et_totalwage)
    private EditText totalwage;
    @ViewInject(R.id.et_start)
    private EditText start;
    @ViewInject(R.id.et_end)
    private EditText end;
    @ViewInject(R.id.et_day)
    private EditText day;
    @ViewInject(R.id.et_daywage)
    private EditText daywage;
    @ViewInject(R.id.et_info)
    private EditText info;
    @ViewInject(R.id.btn_search)
    private Button btn_search;

    /**
     * Activities returned by getHttp, in server order; positions in the activity dialog index
     * straight into this list.
     */
    private List<Wage> list;
    /**
     * Shops for the currently chosen activity, filled by getShopList and emptied whenever a new
     * activity is picked.
     */
    private List<Wage_City> list_city;
    private String info_i;
    /**
     * id of the chosen activity; null or empty means none is chosen, which blocks the search
     * submit.
     */
    private String id;
    /**
     * shop_id of the chosen shop, reset to null whenever the activity changes or the shop choice
     * is cleared.
     */
    private String shop_id;
    /**
     * Last values parsed by the text watchers, updated only when both fields parse; e.g. a daily
     * wage of 150 and 20 days give total_money 3000.
     */
    private int sun_money;
    private int day_number;
    private int total_money;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected first because initView uses custom_title1 and the listeners use
        // the fields; initView must also run before getHttp so that list exists when the response
        // arrives.
        ViewUtils.inject(this);
        initView();//初始化标题
        getHttp();//获取活动列表
        viewClick();
    }

    private void viewClick() {
        name.setOnClickListener(this);
        city.setOnClickListener(this);
        btn_search.setOnClickListener(this);

        /**输入日工资后自动计算总金额*/
        daywage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cleared first so that a failed parse below leaves the total blank rather than
                // showing a stale product.
                totalwage.setText("");
                String daString = daywage.getText().toString().trim();
                String dayString = day.getText().toString().trim();
                // parseInt throws on empty or non-numeric text, e.g. "" or "12.5", so the
                // multiplication only runs when both fields hold whole numbers.
                try {
                    sun_money = Integer.parseInt(daString);
                    day_number = Integer.parseInt(dayString);
                    total_money = sun_money * day_number;
                    showCustomToast(total_money + "");
                    totalwage.setText(total_money + "");
                } catch (Exception e) {
                     // Only an empty day field gets a prompt; other parse failures leave the total
                     // empty without a message.
                     if (TextUtils.isEmpty(dayString)) {
                        showCustomToast("请输入天数");
                        totalwage.setText("");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /**输入天数后自动计算总金额*/
        day.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same calculation as the daily-wage watcher, so the total stays current whichever
                // of the two fields is edited, in any order.
                totalwage.setText("");
                String daString = daywage.getText().toString().trim();
                String dayString = day.getText().toString().trim();
                try {
                    sun_money = Integer.parseInt(daString);
                    day_number = Integer.parseInt(dayString);
                    total_money = sun_money * day_number;
                    showCustomToast(total_money + "");
                    totalwage.setText(total_money + "");
                } catch (Exception e) {
                    // Mirror of the other watcher: here the prompt is for a missing daily wage.
                    if (TextUtils.isEmpty(daString)) {
                        showCustomToast("请输入日工资");
                        totalwage.setText("");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**获取活动列表*/
    private void getHttp() {
        RequestParams params = new RequestParams();
        // Stored credentials are sent as form fields; "0" is sent if they were never saved.
        params.addBodyParameter("userid", SharedPreferencesUtils.getString(getApplicationContext(), "userid", "0"));
        params.addBodyParameter("ticket", SharedPreferencesUtils.getString(getApplicationContext(), "ticket", "0"));
        App.http.send(HttpRequest.HttpMethod.POST, "http://api.example:80/home/user/getUserActivityList", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                showCustomToast("与服务器连接出现问题啦！！！");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                String code = GsonUtils.code(json, "code");
                // The result code is compared as a string and only "0" counts as success; each
                // element of data is then turned into a Wage and appended to list.
                if (code.equalsIgnoreCase("0")) {
                    JsonObject jsonObject = GsonUtils.str2JosnObj(json);
                    JsonArray jarr = jsonObject.get("data").getAsJsonArray();
                    for (int i = 0; i < jarr.size(); i++) {
                        list.add(GsonUtils.json2bean(jarr.get(i).toString(), Wage.class));
                        Log.e("asd", "工资的 +:" + list.get(i).act_title);
                    }
                } else {
                    showCustomToast("请联系后台，或重新进入该界面");
                }
            }
        });
    }

    /**获取当前活动的参与店铺列表*/
    protected void getShopList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", SharedPreferencesUtils.getString(getApplicationContext(), "userid", "0"));
        params.addBodyParameter("ticket", SharedPreferencesUtils.getString(getApplicationContext(), "ticket", "0"));
        // Captures the id at request time so that onSuccess can tell whether the user has since
        // picked another activity.
        final String activityid = id;
        params.addBodyParameter("activityid", activityid);
        App.http.send(HttpRequest.HttpMethod.POST, "http://api.example:80/home/user/getUserShopList", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                showCustomToast("与服务器连接出现问题啦！！！");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Drops a reply for an activity that is no longer selected; e.g. picking A and
                // then B before A's reply arrives keeps A's shops out of list_city.
                if (!TextUtils.equals(activityid, id)) {
                    return;
                }
                String json = responseInfo.result;
                String code = GsonUtils.code(json, "code");
                if (code.equalsIgnoreCase("0")) {
                    JsonObject jsonObject = GsonUtils.str2JosnObj(json);
                    JsonArray jarr = jsonObject.get("data").getAsJsonArray();
                    for (int i = 0; i < jarr.size(); i++) {
                        list_city.add(GsonUtils.json2bean(jarr.get(i).toString(), Wage_City.class));
                        Log.e("asd", "城市列表" + list_city.get(i).area_name);

                    }
                } else {
                    showCustomToast("获取城市列表失败");
                }
            }
        });
    }

    /**初始化*/
    private void initView() {
        // Both lists are created here and never replaced; later code only clears them or appends
        // to them.
        list = new ArrayList<>();
        list_city = new ArrayList<>();
        custom_title1.setTitleTxt("查看工资");
        // Only the left title button does anything: it closes the screen.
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

    @Override
    public void onClick(View v) {
        View mView = null;
        String[] mStrings ;
        switch (v.getId()) {
            case R.id.et_name:
                // The activity chooser uses the same dialog layout as the shop chooser: a title, a
                // list and two buttons.
                mView = mInflater.inflate(R.layout.dialog_button_listview,
                        null);
                AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter,
                        R.animator.fragment_top_exit,
                        R.animator.fragment_pop_top_enter,
                        R.animator.fragment_pop_top_exit);
                TextView titleTxt = (TextView) mView.findViewById(R.id.title);
                titleTxt.setText("请选择活动");
                ListView listView = (ListView) mView.findViewById(R.id.list);
                // With no activities loaded yet, the dialog is shown and then removed at once,
                // leaving only the toast.
                if (list.size() == 0) {
                    showCustomToast("暂无数据");
                    AbDialogUtil.removeDialog(WageActivity.this);
                } else {
                    // Titles are copied in list order, so the clicked position maps back to the
                    // same Wage.
                    mStrings = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        mStrings[i] = list.get(i).act_title;
                    }

                    listView.setAdapter(new ArrayAdapter<String>(this, R.layout.dialog_list_item_1, mStrings));
                    Button leftBtn = (Button) mView.findViewById(R.id.left_btn);
                    Button rightBtn = (Button) mView.findViewById(R.id.right_btn);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent
                                , View view, int position, long id) {
                            name.setText(list.get(position).act_title);
                            // Picking an activity invalidates any earlier shop choice: the city
                            // text and shop_id are cleared, and list_city is emptied before the
                            // new shop list is requested.
                            WageActivity.this.id = list.get(position).id;
                            city.setText("");
                            shop_id = null;
                            start.setText("活动开始时间:" + list.get(position).act_btime);
                            end.setText("活动结束时间:" + list.get(position).act_etime);
                            list_city.clear();
                            getShopList();
                            AbDialogUtil.removeDialog(getApplicationContext());
                        }
                    });
                    leftBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The left button clears the chosen activity, so the search check
                            // fails until an activity is picked again.
                            name.setText("");
                            WageActivity.this.id = null;
                            AbDialogUtil.removeDialog(WageActivity.this);
                        }
                    });
                    rightBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The right button only closes the dialog and keeps the current
                            // choice.
                            AbDialogUtil.removeDialog(WageActivity.this);
                        }
                    });
                }
                break;
            case R.id.et_city:
                // The shop chooser needs a chosen activity, which is detected by a non-empty name
                // field.
                if(TextUtils.isEmpty(name.getText().toString())) {
                    showCustomToast("请先选择活动");
                } else {
                    mView = mInflater.inflate(R.layout.dialog_button_listview,
                            null);
                    AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter,
                            R.animator.fragment_top_exit,
                            R.animator.fragment_pop_top_enter,
                            R.animator.fragment_pop_top_exit);
                    TextView titleTxt2 = (TextView) mView.findViewById(R.id.title);
                    titleTxt2.setText("请选择城市");
                    ListView listView2 = (ListView) mView.findViewById(R.id.list);
                    // An empty list_city can also mean the shop request is still in flight or has
                    // failed.
                    if (list_city.size() == 0) {
                        showCustomToast("暂无数据");
                        AbDialogUtil.removeDialog(WageActivity.this);
                    } else {
                        mStrings = new String[list_city.size()];
                        for (int i = 0; i < list_city.size(); i++) {
                            mStrings[i] = list_city.get(i).shop_title;
                        }
                        listView2.setAdapter(new ArrayAdapter<String>(this, R.layout.dialog_list_item_1, mStrings));
                        Button leftBtn2 = (Button) mView.findViewById(R.id.left_btn);
                        Button rightBtn2 = (Button) mView.findViewById(R.id.right_btn);
                        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                city.setText(list_city.get(position).shop_title);
                                // shop_id is the value the submit sends; the shop title is only
                                // shown.
                                WageActivity.this.shop_id = list_city.get(position).shop_id;
                                AbDialogUtil.removeDialog(getApplicationContext());
                            }
                        });
                        leftBtn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Clearing the shop leaves the activity choice intact.
                                city.setText("");
                                shop_id = null;
                                AbDialogUtil.removeDialog(WageActivity.this);
                            }
                        });
                        rightBtn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                AbDialogUtil.removeDialog(WageActivity.this);
                            }
                        });
                    }
                }
                break;
            case R.id.btn_search:
                info_i = info.getText().toString().trim();
                // The note, activity, shop, day count and daily wage must all be non-empty before
                // submitting. totalwage is not checked and is sent as whatever the watchers last
                // wrote, possibly empty.
                if(TextUtils.isEmpty(info_i) || TextUtils.isEmpty(id) || TextUtils.isEmpty(shop_id)
                        || TextUtils.isEmpty(day.getText().toString().trim())
                        || TextUtils.isEmpty(daywage.getText().toString().trim())) {
                    showCustomToast("请把你要输入的信息完善");
                } else {
                    // The loading dialog is dismissed in both callbacks.
                    showLoadingDialog("正在提交");
                    RequestParams params = new RequestParams();
                    // Unlike the list requests, missing credentials are sent here as empty
                    // strings.
                    params.addBodyParameter("userid", SharedPreferencesUtils.getString(getApplicationContext(), "userid", ""));
                    params.addBodyParameter("ticket", SharedPreferencesUtils.getString(getApplicationContext(), "ticket", ""));
                    params.addBodyParameter("activityid", id);
                    params.addBodyParameter("shopid", shop_id);
                    params.addBodyParameter("daynum", day.getText().toString().trim());//上班天数
                    params.addBodyParameter("sunmoney", daywage.getText().toString().trim());
                    params.addBodyParameter("totalmoney", totalwage.getText().toString().trim());
                    params.addBodyParameter("note", info_i);
                    App.http.send(HttpRequest.HttpMethod.POST, "http://api.example:80/home/user/getUserQueryWages", params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            dismissLoadingDialog();
                            showCustomToast("与服务器连接出现问题啦！！！");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            dismissLoadingDialog();
                            String string = responseInfo.result;
                            String code = GsonUtils.code(string, "code");
                            // Code "0" means the query was accepted and "4" means the activity has
                            // not ended yet; any other code is reported as a failed submit.
                            if (code.equalsIgnoreCase("0")) {
                                showCustomToast("申请成功");
                            }else if(code.equalsIgnoreCase("4")){
                                showCustomToast("该活动还没有结束,工资无法计算");
                            } else {
                                showCustomToast("提交失败");
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Reads the note into info_i and shows the completion prompt when it is empty; it returns
     * nothing and does not stop any caller.
     */
    private void getInfo() {
        info_i = info.getText().toString().trim();
        if (TextUtils.isEmpty(info_i)) {
            showCustomToast("请把你要输入的信息完善");
        }
    }
}
