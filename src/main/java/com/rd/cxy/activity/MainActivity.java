/*
 * Screen for one activity and shop, whose ids arrive as the Activity_ID and Shop_ID extras and
 * stay in public fields. It hosts four fragment tabs and turns scan results returned to it into a
 * POST to the server. Request code 9 is sent as type 1 and 19 as type 2; any other code, a non-OK
 * result or missing data is ignored. The server's code field decides which toast is shown.
 */
package com.rd.cxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.rd.china.cxy.R;
import com.rd.cxy.AbActivity;
import com.rd.cxy.App;
import com.rd.cxy.fragment.Fragment2;
import com.rd.cxy.fragment.Fragment3;
import com.rd.cxy.fragment.Fragment4;
import com.rd.cxy.fragment.Fragment_DailsActivity;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.SharedPreferencesUtils;

/**
 * 活动主界面：详情、销售、赠品、二维码
 */
public class MainActivity extends AbActivity {
	public String activity_ID;
	public String shop_ID;
	private FragmentTabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Both ids are expected as string extras of the starting intent.
		Bundle bundle = getIntent().getExtras();
		activity_ID = bundle.getString("Activity_ID");
		shop_ID = bundle.getString("Shop_ID");
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before addTab; the tab fragments are swapped inside realtabcontent.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		addTab("details", "活动详情", Fragment_DailsActivity.class);
		addTab("sales", "销售", Fragment2.class);
		addTab("gifts", "赠品", Fragment3.class);
		addTab("qr", "二维码", Fragment4.class);
	}

	private void addTab(String tag, String text, Class<?> fragment) {
		View indicator = View.inflate(this, R.layout.tab_bottom_nav, null);
		((TextView) indicator.findViewById(R.id.tv_icon)).setText(text);
		// The tag names the tab, and no arguments are passed to the fragment.
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(indicator), fragment, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == 9) {
			postScan(data.getExtras().getString("result"), "1");
		} else if (requestCode == 19) {
			postScan(data.getExtras().getString("result"), "2");
		}
	}

	/** 提交扫描结果：type 1 商品，2 赠品 */
	private void postScan(String result, String type) {
		RequestParams params = new RequestParams();
		// Session values saved at login; "0" is sent when none is stored.
		params.addBodyParameter("userid", SharedPreferencesUtils.getString(this, "userid", "0"));
		params.addBodyParameter("ticket", SharedPreferencesUtils.getString(this, "ticket", "0"));
		params.addBodyParameter("activityid", activity_ID);
		params.addBodyParameter("shopid", shop_ID);
		params.addBodyParameter("type", type);
		// Only the first five characters of the scanned text are sent as sku; a shorter result
		// makes substring throw.
		params.addBodyParameter("sku", result.substring(0, 5));
		App.http.send(HttpRequest.HttpMethod.POST, "http://server.example:80/home/user/addScanGoodsAndGiftInfo",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						showCustomToast("与服务器连接出现问题啦！！！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A code of "0" means accepted, and any other code shows the server's
						// message. An unreadable answer makes code return "", so the toast is
						// empty.
						if ("0".equals(GsonUtils.code(responseInfo.result, "code"))) {
							showCustomToast("扫描成功");
						} else {
							showCustomToast(GsonUtils.code(responseInfo.result, "message"));
						}
					}
				});
	}
}
