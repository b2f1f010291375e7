/*
 * Loads one shop's gift list for one activity and lets the user pick a gift in two ways: by manual
 * entry or by barcode. For the picked gift it shows today's totals, and it can post a manually
 * entered give-out count. onCreateView inflates the layout once, binds the annotated views, reads
 * the shop and activity ids from the host activity's intent, wires the listeners and starts the
 * list request. The asynchronous list response fills the shared list field, which both picker
 * dialogs read by position. Picking an item stores its id in id_shoudong or id_erweima and fires a
 * per-gift request whose result fills that panel's count labels. Submitting relies on the manual
 * pick having set id_shoudong and filled tv_yushu.
 */
package com.rd.cxy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.china.cxy.R;
import com.rd.cxy.AbActivity;
import com.rd.cxy.App;
import com.rd.cxy.activity.GiftDeActivity;
import com.rd.cxy.bean.Gift;
import com.rd.cxy.bean.Luru;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.SharedPreferencesUtils;
import com.rd.cxy.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One onClick handles all four views registered in initView and dispatches on the view id.
 */
public class Fragment_jinrizengpin extends Fragment implements View.OnClickListener {
    @ViewInject(R.id.et_name_tiao)
    private TextView et_name_t;
    @ViewInject(R.id.et_name)
    private TextView et_name;
    /**
     * Holds the count the user types; it is parsed as an int and checked against tv_yushu on
     * submit.
     */
    @ViewInject(R.id.et_day)
    private EditText number_input;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    @ViewInject(R.id.tv_timelishi)
    private TextView time1;
    @ViewInject(R.id.tv_time_tiaoxingma)
    private TextView time2;
    @ViewInject(R.id.tv_zongshu)
    private TextView zongshu1;
    /**
     * Its text is the manual gift's remaining count, set by the manual picker's response, and it
     * is the upper bound checked on submit.
     */
    @ViewInject(R.id.tv_yushu)
    private TextView tv_yushu;
    @ViewInject(R.id.tv_zengchuliang)
    private TextView zengchut;
    @ViewInject(R.id.tv_zongshu_tiao)
    private TextView tiaoxingma;
    @ViewInject(R.id.tv_yushu1)
    private TextView tv_yushu1;
    @ViewInject(R.id.tv_xiangqing)
    private TextView tv_xiangqing;
    /**
     * Created in initView and appended to by getHttp's response; both pickers index it by adapter
     * position, so row order must match list order.
     */
    private List<Luru> list;
    /**
     * userid and ticket are loaded in getMessage, but every request reads the preferences again
     * directly with "0" as the fallback.
     */
    private String userid;
    private String Shop_ID;
    private String Activity_ID;
    private String ticket;
    /**
     * Overwritten by every per-gift response, so it holds whichever response, manual or barcode,
     * arrived last.
     */
    private Gift gift;
    /**
     * id_erweima comes from the barcode picker and gates the details screen; id_shoudong comes
     * from the manual picker and is sent as "id" on submit.
     */
    private String id_erweima;
    private String id_shoudong;
    /**
     * Cached so that later onCreateView calls return the same view, with its labels and
     * selections, instead of rebuilding it.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates and loads, so getMessage and getHttp run once per fragment
        // instance and the list is never appended twice.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_jinrizengpin, container, false);
            // Binding must come before initView, which sets listeners and text on the injected
            // views.
            ViewUtils.inject(this, rootView);
            // getMessage must run before getHttp because the request body uses Shop_ID and
            // Activity_ID. initView creates list before the response can append to it.
            getMessage();
            initView();
            getHttp();
        }

        // A reused cached view may still be attached to the container it had before, and adding a
        // view that already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
            LogUtils.i("parent removeView");
        }

        return rootView;
    }

    //获取指定赠品的今日数量信息
    private void getHttp2(String giftId) {
        // Sends the same five fields as the picker requests. On success it stores the parsed gift
        // but sets no label, only logging gift.entering.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", SharedPreferencesUtils.getString(getActivity(), "userid", "0"));
        params.addBodyParameter("ticket", SharedPreferencesUtils.getString(getActivity(), "ticket", "0"));
        params.addBodyParameter("shopid", Shop_ID);
        params.addBodyParameter("activityid", Activity_ID);
        params.addBodyParameter("giftid", giftId);
        // send is asynchronous: this method returns at once and the callback methods run when the
        // reply or the error arrives.
        App.http.send(HttpRequest.HttpMethod.POST,
                "http://api.shop.example:80/home/user/getUserGiftTodayOrderListInfo", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The library's error message is appended to the connection-problem toast
                        // text.
                        ToastUtil.showToast((AbActivity) getActivity(), "与服务器连接出现问题啦！！！"+msg);
                        LogUtils.i(msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        LogUtils.i(response.result);
                        // GsonUtils.code pulls the "code" field out of the raw reply. Only "0"
                        // counts as success; any other value shows the toast asking the user to
                        // contact the backend or re-enter.
                        String code = GsonUtils.code(response.result, "code");
                        if("0".equalsIgnoreCase(code)){
                            JsonObject jsonObject = GsonUtils.str2JosnObj(response.result);
                            // The "data" member is turned back into a JSON string and mapped onto
                            // a Gift bean.
                            gift = GsonUtils.json2bean(jsonObject.get("data").toString(), Gift.class);

                            Log.e("asd",gift.entering);
                        }else{
                            ToastUtil.showToast((AbActivity) getActivity(), "请联系后台，或重新进入该界面");
                        }

                    }
                });
    }

    //获取赠品列表
    private void getHttp() {
        // Asks for the activity's item list. The "type" value "2" is the same one later sent on
        // submit.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", SharedPreferencesUtils.getString(getActivity(), "userid", "0"));
        params.addBodyParameter("ticket", SharedPreferencesUtils.getString(getActivity(), "ticket", "0"));
        params.addBodyParameter("activityid", Activity_ID);
        params.addBodyParameter("shopid", Shop_ID);
        params.addBodyParameter("type", "2");

        App.http.send(HttpRequest.HttpMethod.POST,
                "http://api.shop.example:80/home/user/getGoodsAndGiftListInfo",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtil.showToast((AbActivity) getActivity(), "与服务器连接出现问题啦！！！"+msg);
                        LogUtils.i(msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        LogUtils.i(response.result);
                        String code = GsonUtils.code(response.result, "code");
                        if ("0".equalsIgnoreCase(code)) {

                            JsonObject jsonObject = GsonUtils.str2JosnObj(response.result);
                            // Here "data" is expected to be a JSON array of items, not a single
                            // object as in the per-gift replies.
                            JsonArray jarr =  jsonObject.get("data").getAsJsonArray();
                            // An empty array only shows a no-data toast and leaves list empty, so
                            // both pickers will later show their own empty toast and close.
                            if(jarr.size() == 0){
                                ToastUtil.showToast((AbActivity) getActivity(), "暂无数据");
                            }else{

                                // Each array element is serialised back to a string and mapped to
                                // a Luru. All of them are collected first and then appended in one
                                // step.
                                List<Luru> list_temp = new ArrayList<Luru>();
                                for(int i=0;i<jarr.size();i++){

                                    Luru lu = GsonUtils.json2bean(jarr.get(i).getAsJsonObject().toString(), Luru.class);
                                    list_temp.add(lu);

                                }
                                // This appends rather than replaces. With the rootView guard it
                                // runs only once per fragment instance, so list holds exactly the
                                // items of this reply.
                                list.addAll(list_temp);
                            }

                        } else {
                            ToastUtil.showToast((AbActivity) getActivity(), "请联系后台，或重新进入该界面");
                        }
                    }

                });

    }

    /**
     * Copies the preference values into fields and takes the shop and activity ids from the host
     * activity's intent. The activity must therefore be started with an extras Bundle holding both
     * keys.
     */
    private void getMessage() {
        userid = SharedPreferencesUtils.getString(getActivity(), "userid", "aaaaaa");
        ticket = SharedPreferencesUtils.getString(getActivity(), "ticket", "aaaaaa");

        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        // Bundle.getString returns null for a missing key, and that null is what the later
        // requests then carry.
        Shop_ID  = bundle.getString("Shop_ID");
        Activity_ID = bundle.getString("Activity_ID");

        Log.e("asd",Shop_ID+"       +++++++"+Activity_ID);

    }

    /**
     * Sets the fragment as click listener for the four interactive views, creates the empty list,
     * and shows today's date on both panels.
     */
    private void initView() {
        tv_xiangqing.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        et_name.setOnClickListener(this);
        et_name_t.setOnClickListener(this);
        list = new ArrayList<Luru>();

        // The "yyyy-MM-dd" pattern gives a zero-padded year-month-day string in the device's
        // default time zone; the same string goes to both date labels.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        time1.setText(date);
        time2.setText(date);

    }

    @Override
    public void onClick(View view) {
        View mView;
        switch (view.getId()) {
            case R.id.et_name:
                // The manual picker inflates a dialog layout holding a title, a list and two
                // buttons, and shows it through AbDialogUtil with slide animations.
                mView = View.inflate(getActivity(),
                        R.layout.dialog_button_listview, null);
                AbDialogUtil.showDialog(mView,
                        R.animator.fragment_top_enter,
                        R.animator.fragment_top_exit,
                        R.animator.fragment_pop_top_enter,
                        R.animator.fragment_pop_top_exit);
                final TextView title = (TextView) mView.findViewById(R.id.title);
                title.setText("请选择商品");

                ListView listView = (ListView) mView.findViewById(R.id.list);
                // The list is empty when the list reply has not arrived yet or had no items. The
                // dialog is then shown and removed straight away, with a toast.
                if(list.size() ==  0){
                    ToastUtil.showToast((AbActivity) getActivity(),"暂无数据");
                    AbDialogUtil.removeDialog(getActivity());
                }else{
                    // Names are copied in list order so that adapter position i matches
                    // list.get(i); for example, tapping the third row selects list.get(2).
                    String[] mStrings = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        mStrings[i] = list.get(i).name;
                    }
                    listView.setAdapter(new ArrayAdapter<String>(getActivity(),
                            R.layout.dialog_list_item_1, mStrings));
                    final Button leftBtn = (Button) mView
                            .findViewById(R.id.left_btn);
                    final Button rightBtn = (Button) mView
                            .findViewById(R.id.right_btn);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int position, long arg3) {
                            // The name and id are recorded before the request is sent, so
                            // id_shoudong is set even if that request later fails.
                            et_name.setText(list.get(position).name);
                            id_shoudong = list.get(position).id;

                            RequestParams  params = new RequestParams();
                            params.addBodyParameter("userid", SharedPreferencesUtils.getString(getActivity(), "userid", "0"));
                            params.addBodyParameter("ticket", SharedPreferencesUtils.getString(getActivity(), "ticket", "0"));
                            params.addBodyParameter("shopid", Shop_ID);

                            params.addBodyParameter("activityid", Activity_ID);
                            params.addBodyParameter("giftid", id_shoudong);
                            // The dialog is removed right after this call, without waiting for the
                            // reply. The labels update only when onSuccess runs.
                            App.http.send(HttpRequest.HttpMethod.POST,
                                    "http://api.shop.example:80/home/user/getUserGiftTodayOrderListInfo", params,
                                    new RequestCallBack<String>() {

                                        @Override
                                        public void onLoading(long total, long current, boolean isUploading) {
                                            super.onLoading(total, current, isUploading);
                                        }
                                        @Override
                                        public void onFailure(HttpException error, String msg) {
                                            // Unlike the other failure handlers, this one shows
                                            // only the library message, with no prefix text.
                                            ToastUtil.showToast((AbActivity) getActivity(), msg);
                                            LogUtils.i(msg);
                                        }

                                        @Override
                                        public void onSuccess(ResponseInfo<String> response) {
                                            LogUtils.i(response.result);
                                            String code = GsonUtils.code(response.result, "code");
                                            if("0".equalsIgnoreCase(code)){
                                                JsonObject jsonObject = GsonUtils.str2JosnObj(response.result);
                                                gift = GsonUtils.json2bean(jsonObject.get("data").toString(), Gift.class);
                                                // Fills the manual panel's total and remaining
                                                // counts; tv_yushu's new text becomes the cap
                                                // enforced on submit.
                                                zongshu1.setText(gift.gift_total_num+"");
                                                tv_yushu.setText(gift.gift_num+"");
                                                Log.e("asd",gift.entering);

                                            }else{
                                                ToastUtil.showToast((AbActivity) getActivity(), "请联系后台，或重新进入该界面");
                                            }

                                        }
                                    });
                            AbDialogUtil.removeDialog(getActivity());
                        }

                    });
                    // The left button clears only the shown name. id_shoudong and the count labels
                    // keep their values from the last pick.
                    leftBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            et_name.setText("");
                            AbDialogUtil.removeDialog(getActivity());
                        }
                    });
                    // The right button only closes the dialog.
                    rightBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            AbDialogUtil.removeDialog(getActivity());
                        }
                    });
                }

                break;
            // The barcode picker follows the same dialog flow, but writes et_name_t and id_erweima
            // and fills the barcode panel's labels.
            case R.id.et_name_tiao:
                mView = View.inflate(getActivity(),
                        R.layout.dialog_button_listview, null);
                AbDialogUtil.showDialog(mView,
                        R.animator.fragment_top_enter,
                        R.animator.fragment_top_exit,
                        R.animator.fragment_pop_top_enter,
                        R.animator.fragment_pop_top_exit);
                final TextView title2 = (TextView) mView.findViewById(R.id.title);
                title2.setText("请选择商品");

                ListView listView2 = (ListView) mView.findViewById(R.id.list);
                if(list.size() ==  0){
                    // Same empty-list handling as the manual picker, with a different toast text.
                    ToastUtil.showToast((AbActivity) getActivity(),"没数据");
                    AbDialogUtil.removeDialog(getActivity());
                }else{
                    String[] mStrings2 = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        mStrings2[i] = list.get(i).name;
                    }
                    listView2.setAdapter(new ArrayAdapter<String>(getActivity(),
                            R.layout.dialog_list_item_1, mStrings2));
                    final Button leftBtn2 = (Button) mView
                            .findViewById(R.id.left_btn);
                    final Button rightBtn2 = (Button) mView
                            .findViewById(R.id.right_btn);
                    listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int position, long arg3) {

                            // Storing id_erweima here is what lets tv_xiangqing open the details
                            // screen later.
                            et_name_t.setText(list.get(position).name);
                            id_erweima = list.get(position).id;
                            RequestParams  params = new RequestParams();
                            params.addBodyParameter("userid", SharedPreferencesUtils.getString(getActivity(), "userid", "0"));
                            params.addBodyParameter("ticket", SharedPreferencesUtils.getString(getActivity(), "ticket", "0"));
                            params.addBodyParameter("shopid", Shop_ID);

                            params.addBodyParameter("activityid", Activity_ID);
                            params.addBodyParameter("giftid", id_erweima);
                            Log.e("asd","userid   "+SharedPreferencesUtils.getString(getActivity(), "userid", "0")+" shopid "+Shop_ID+"  "+Activity_ID+"  "+id_erweima);

                            App.http.send(HttpRequest.HttpMethod.POST,
                                    "http://api.shop.example:80/home/user/getUserGiftTodayOrderListInfo", params,
                                    new RequestCallBack<String>() {

                                        @Override
                                        public void onLoading(long total, long current, boolean isUploading) {
                                            super.onLoading(total, current, isUploading);
                                        }
                                        @Override
                                        public void onFailure(HttpException error, String msg) {
                                            ToastUtil.showToast((AbActivity) getActivity(), "与服务器连接出现问题啦！！！"+msg);
                                            LogUtils.i(msg);
                                        }

                                        @Override
                                        public void onSuccess(ResponseInfo<String> response) {
                                            LogUtils.i(response.result);
                                            String code = GsonUtils.code(response.result, "code");
                                            if("0".equalsIgnoreCase(code)){
                                                JsonObject jsonObject = GsonUtils.str2JosnObj(response.result);
                                                gift = GsonUtils.json2bean(jsonObject.get("data").toString(), Gift.class);
                                                // Fills the barcode panel with the total, the
                                                // remaining count, and today's given-out count from
                                                // gift.scanning behind a "given out today" label.
                                                tiaoxingma.setText(gift.gift_total_num+"");
                                                tv_yushu1.setText(gift.gift_num+"");
                                                zengchut.setText("今日赠出量:"+gift.scanning);

                                                Log.e("asd",gift.entering);
                                            }else{
                                                ToastUtil.showToast((AbActivity) getActivity(), "请联系后台，或重新进入该界面");
                                            }

                                        }
                                    });
                            AbDialogUtil.removeDialog(getActivity());

                        }
                    });
                    // As in the manual picker, the left button clears only the shown name and
                    // leaves id_erweima set.
                    leftBtn2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            et_name_t.setText("");
                            AbDialogUtil.removeDialog(getActivity());
                        }
                    });
                    rightBtn2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            AbDialogUtil.removeDialog(getActivity());
                        }
                    });
                }

                break;

            case R.id.tv_xiangqing:
                // TextUtils.isEmpty treats both null and "" as empty, so the details screen is
                // refused until a barcode gift has been picked.
                if (TextUtils.isEmpty(id_erweima)) {
                    ToastUtil.showToast((AbActivity) getActivity(),
                            "请您先选条形码赠品");
                } else {

                    // Passes the shop id, activity id and barcode gift id to GiftDeActivity under
                    // the same key names used in this fragment.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    Log.e("asd",Shop_ID+"       +++++++"+Activity_ID);
                    bundle.putString("Shop_ID", Shop_ID);
                    bundle.putString("Activity_ID", Activity_ID);
                    bundle.putString("id_erweima", id_erweima);

                    Log.e("asd", "Fragment_________"+Shop_ID+"     "+Activity_ID+"      "+id_erweima);

                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), GiftDeActivity.class);

                    startActivity(intent);
                }
                break;
            case R.id.btn_submit:
                // Both values are read as text. yushu comes from the manual panel label, not from
                // any stored number.
                String number = number_input.getText().toString();
                String yushu = tv_yushu.getText().toString();
                try{
                    // Checks for empty text before parsing, which covers submitting before any
                    // manual gift has filled tv_yushu or with the input box blank.
                    if(TextUtils.isEmpty(yushu) || TextUtils.isEmpty(number)){
                        ToastUtil.showToast((AbActivity) getActivity(),"余数或您输入的赠品量为空");
                    }else{
                        // parseInt throws NumberFormatException for text such as "1.5" or a value
                        // beyond int range. The catch below turns that into the generic error
                        // toast.
                        int x = Integer.parseInt(number);
                        int y = Integer.parseInt(yushu);
                        Log.e("asd",x+"余数"+y);
                        // 输入量不能大于剩余量
                        if(y>=x){
                            RequestParams params = new RequestParams();

                            params.addBodyParameter("userid", SharedPreferencesUtils.getString(getActivity(), "userid", "0"));
                            params.addBodyParameter("ticket", SharedPreferencesUtils.getString(getActivity(), "ticket", "0"));
                            params.addBodyParameter("activityid", Activity_ID);
                            params.addBodyParameter("shopid", Shop_ID);
                            params.addBodyParameter("type", "2");
                            // The gift is sent as "id" using the manual selection; the two price
                            // fields are sent as empty strings and "addtype" is fixed at "1".
                            params.addBodyParameter("id",id_shoudong);
                            params.addBodyParameter("unitprice", "");
                            params.addBodyParameter("totalprice", "");
                            // The field is read again here, but nothing runs between the check and
                            // this line, so it is the same text that passed the check.
                            params.addBodyParameter("num", number_input.getText().toString());
                            params.addBodyParameter("addtype", "1");

                            Log.e("asd",SharedPreferencesUtils.getString(getActivity(), "userid", "0")+"   "+Activity_ID+"   "+Shop_ID+" type 1 "+id_shoudong+"  num"+number_input.getText().toString()+"   addtype  1");

                            App.http.send(HttpRequest.HttpMethod.POST,
                                    "http://api.shop.example:80/home/user/addGoodsAndGiftInfo",
                                    params, new RequestCallBack<String>() {

                                        @Override
                                        public void onLoading(long total, long current, boolean isUploading) {
                                            super.onLoading(total, current, isUploading);
                                        }

                                        @Override
                                        public void onFailure(HttpException error, String msg) {
                                            // Returns early when the fragment has been detached by
                                            // the time the reply arrives, because the toast needs
                                            // a non-null activity.
                                            if (getActivity() == null) return;
                                            ToastUtil.showToast((AbActivity) getActivity(), "与服务器连接出现问题啦！！！"+msg);
                                            LogUtils.i(msg);
                                        }

                                        @Override
                                        public void onSuccess(ResponseInfo<String> response) {
                                            if (getActivity() == null) return;
                                            LogUtils.i(response.result);
                                            String code = GsonUtils.code(response.result, "code");
                                            // Each result code maps to a toast: 0 done, 1 empty
                                            // parameter, 2 wrong goods or gift type, 3 wrong add
                                            // type, 4 not enough stock, 5 failed, 6 submitted. Any
                                            // other code shows nothing. No label is refreshed, so
                                            // tv_yushu keeps its old value until the gift is
                                            // picked again.
                                            if ("0".equalsIgnoreCase(code)) {

                                                ToastUtil.showToast((AbActivity) getActivity(),"操作成功");
                                            } else if("1".equalsIgnoreCase(code)) {
                                                ToastUtil.showToast((AbActivity) getActivity(),"参数不能为空");
                                            }else if("2".equalsIgnoreCase(code)) {
                                                ToastUtil.showToast((AbActivity) getActivity(),"商品和赠品类型错误");
                                            }else if("3".equalsIgnoreCase(code)) {
                                                ToastUtil.showToast((AbActivity) getActivity(),"添加类型错误");
                                            }else if("4".equalsIgnoreCase(code)) {
                                                ToastUtil.showToast((AbActivity) getActivity(),"库存量不够");
                                            }else if("5".equalsIgnoreCase(code)) {
                                                ToastUtil.showToast((AbActivity) getActivity(),"操作失败");
                                            }else if("6".equalsIgnoreCase(code)) {
                                                ToastUtil.showToast((AbActivity) getActivity(),"提交成功");
                                            }
                                        }
                                    });
                        }else{
                            ToastUtil.showToast((AbActivity) getActivity(),"您输入的数太大了");
                        }
                    }
                }catch(Exception e){
                    ToastUtil.showToast((AbActivity) getActivity(),"出错了");
                }

                break;

            // Clicks from any other view id are ignored.
            default:
                break;
        }
    }

}
