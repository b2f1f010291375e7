/*
 * Shows a paged, pull-to-refresh list of feedback entries for one shop and activity, whose ids
 * come from the fragment arguments. onCreateView builds the view once, and initData posts a
 * request for one page. The callback maps the JSON "data" array onto Back objects and appends them
 * to the shared list, and fillData then refreshes InnerAdapter. A header pull goes back to page 1
 * and marks the list to be replaced, while a footer pull moves to the next page. A failed or empty
 * page steps the counter back, and tapping a row opens SeeFeedActivity with that entry's ids.
 */
package com.rd.cxy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.JsonArray;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.rd.china.cxy.R;
import com.rd.cxy.AbActivity;
import com.rd.cxy.App;
import com.rd.cxy.activity.SeeFeedActivity;
import com.rd.cxy.adapter.MyBaseAdapter;
import com.rd.cxy.bean.Back;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.SharedPreferencesUtils;
import com.rd.cxy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动hf主界面
 *
 */
public class Fragment_right_back extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {
    /**
     * Hosts the list: a header pull calls onHeaderRefresh, a footer pull calls onFooterLoad, and
     * each finish call stops its spinner.
     */
    private AbPullToRefreshView mAbPullToRefreshView = null;

    private ListView mListView = null;

    /**
     * Number of the page last requested, starting at 1; the callbacks step it back when a request
     * fails or comes back empty, so the next footer load asks for the same page again.
     */
    private int page = 1;

    /**
     * Backing list shared by the callbacks and InnerAdapter; new pages are appended to it, and it
     * is cleared only when a refresh returns rows.
     */
    private List<Back> list;

    /**
     * Set by onHeaderRefresh so that the next non-empty response replaces the rows instead of
     * appending to them; it is reset right after the clear.
     */
    private boolean isRefreshed = false;

    private InnerAdapter adapter;

    /**
     * The fragment's arguments, read in initView and reused as the extras holder for the row-click
     * intent.
     */
    private Bundle bundle;

    private String shop_id;

    private String activity_id;
    /**
     * Cached root view; when the view is recreated it keeps the layout and the rows already loaded
     * instead of inflating and requesting again.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.i("onCreate");
        // Created before any request, so the callbacks and the adapter always work on this one
        // instance.
        list = new ArrayList<Back>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.i("onCreateView");
        // Inflation, injection, the first request and the click listener happen only on the first
        // call; later calls return the same view with its data.
        if (rootView == null) {
            LogUtils.i("加载布局和数据");
            rootView = inflater.inflate(R.layout.fragment_action_feedback1, container, false);
            ViewUtils.inject(this, rootView);
            ((AbActivity) getActivity()).showLoadingDialog("正在加载..");
            // initView must run before initData because it sets shop_id and activity_id, which the
            // request sends.
            initView(rootView);
            initData(page);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    // Writes into the arguments bundle itself; ID and ACTIVITY_ID are the keys
                    // initView reads, but initView runs only once, so this fragment's own request
                    // parameters stay as they were.
                    bundle.putString("id", list.get(position).id);

                    bundle.putString("ACTIVITY_ID", list.get(position).activity_id);

                    bundle.putString("ID", list.get(position).shop_id);


                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), SeeFeedActivity.class);
                    Log.e("asd", list.get(position).activity_id + "activity+id");
                    startActivity(intent);
                }
            });

        }
        // A cached rootView can still be attached to the previous container; it is detached here
        // because the framework adds the returned view again and rejects a view that already has a
        // parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
            LogUtils.i("parent removeView");
        }
        return rootView;
    }

    /**
     * Posts a request for the given page with the stored userid and ticket ("0" when absent), plus
     * the shop and activity ids; the result arrives later in the callback.
     */
    private void initData(int page) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", SharedPreferencesUtils.getString(getActivity(), "userid",
                "0"));
        params.addBodyParameter("ticket", SharedPreferencesUtils.getString(getActivity(), "ticket",
                "0"));
        params.addBodyParameter("activityid", activity_id);
        params.addBodyParameter("shopid", shop_id);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("page", page + "");
        App.http.send(HttpRequest.HttpMethod.POST,
                "http://server.example:80/home/user/getActivityFeedListInfo", params, new RequestCallBack<String>() {
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The fragment may be detached by the time the response arrives; returning
                        // early avoids casting a null activity.
                        if (getActivity() == null) return;
                        ((AbActivity) getActivity()).dismissLoadingDialog();
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                        mAbPullToRefreshView.onFooterLoadFinish();
                        mAbPullToRefreshView.setPullRefreshEnable(true);
                        // Undoes the step made before the request: a footer load that moved 2 to 3
                        // and failed sets it back to 2. After a failed refresh, page becomes 0, so
                        // the next footer load asks for page 1 again.
                        Fragment_right_back.this.page--;
                        ToastUtil.showToast((AbActivity) getActivity(), "与服务器连接出现问题啦！！！");
                        LogUtils.i(msg);

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (getActivity() == null) return;
                        ((AbActivity) getActivity()).dismissLoadingDialog();
                        LogUtils.i(responseInfo.result);
                        // Only code "0" counts as success; any other code stops the spinners and
                        // steps the page back without a message.
                        String code = GsonUtils.code(responseInfo.result, "code");
                        if ("0".equalsIgnoreCase(code)) {
                            // Each element of the data array is turned back into a string and
                            // mapped onto a Back.
                            JsonArray jarr = GsonUtils.str2JosnObj(responseInfo.result).get("data").getAsJsonArray();
                            if (jarr.size() != 0) {
                                List<Back> list_temp = new ArrayList<Back>();
                                for (int i = 0; i < jarr.size(); i++) {
                                    list_temp.add(GsonUtils.json2bean(jarr.get(i).getAsJsonObject().toString(), Back.class));
                                }
                                // The clear waits until fresh rows have arrived, so a refresh that
                                // returns nothing keeps the current rows on screen.
                                if (isRefreshed) {
                                    list.clear();
                                    isRefreshed = false;
                                }
                                // Header pull stays off after initView until a page has loaded or
                                // a request has failed.
                                mAbPullToRefreshView.setPullRefreshEnable(true);
                                list.addAll(list_temp);
                                fillData();
                            } else {
                                // Empty page: a footer load that moves to page 4 when only 3 exist
                                // shows this message, and page goes back to 3.
                                ToastUtil.showToast(((AbActivity) getActivity()), "暂无数据");
                                mAbPullToRefreshView.onHeaderRefreshFinish();
                                mAbPullToRefreshView.onFooterLoadFinish();
                                Fragment_right_back.this.page--;
                            }

                        } else {
                            mAbPullToRefreshView.onHeaderRefreshFinish();
                            mAbPullToRefreshView.onFooterLoadFinish();
                            Fragment_right_back.this.page--;
                        }


                    }
                }
        );
    }

    /**
     * 填充数据
     */
    private void fillData() {
        LogUtils.i("fillData");

        // Both spinners are stopped whichever pull started the request.
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
        // The adapter is created on the first data and bound to the same list, so later pages only
        // need notifyDataSetChanged.
        if (adapter == null) {
            adapter = new InnerAdapter(list);
            mListView.setAdapter(adapter);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化布局
     */
    private void initView(View view) {

        bundle = getArguments();
        shop_id = bundle.getString("ID");
        activity_id = bundle.getString("ACTIVITY_ID");

        mAbPullToRefreshView = (AbPullToRefreshView) view
                .findViewById(R.id.mPullRefreshView);
        // Header pull starts disabled; the success path with rows and the failure path turn it
        // back on.
        mAbPullToRefreshView.setPullRefreshEnable(false);
        mListView = (ListView) view.findViewById(R.id.mListView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView()
                .setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView()
                .setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
    }

    @Override
    public void onStop() {
        LogUtils.i("onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LogUtils.i("onDestroy");
        super.onDestroy();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Starts again from page 1 and marks the response to replace the list rather than extend
        // it.
        page = 1;
        isRefreshed = true;
        initData(page);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The page is advanced before the request; the callbacks step it back if that page fails
        // or is empty.
        page++;
        initData(page);
    }

    /**
     * Row adapter: it hands the list to MyBaseAdapter, and getView reads rows from the outer list
     * field, which is the same instance.
     */
    class InnerAdapter extends MyBaseAdapter {

        public InnerAdapter(List<Back> lists) {
            super(lists);
            LogUtils.i("lists de sizi" + lists.size());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; only a new row inflates item_feedhis, and AbViewHolder.get
            // then finds its child views by id.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_feedhis, null);
            }
            TextView tv_feed_time = AbViewHolder.get(convertView, R.id.tv_data);
            TextView tv_feed_info = AbViewHolder.get(convertView, R.id.tv_info);
            // createtime is joined with "" so that a non-String value is shown as text.
            tv_feed_time.setText(list.get(position).createtime + "");
            tv_feed_info.setText(list.get(position).feed_content);
            return convertView;
        }
    }
}
