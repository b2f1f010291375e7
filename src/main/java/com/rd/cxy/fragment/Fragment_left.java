/*
 * Provides the scan entry screen: tapping an area starts the CaptureActivity scanner and passes it
 * the activity and shop ids copied from the host MainActivity.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.rd.china.cxy.R;
import com.rd.cxy.App;
import com.rd.cxy.activity.MainActivity;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.SharedPreferencesUtils;
import com.xys.libzxing.zxing.activity.CaptureActivity;

public class Fragment_left extends Fragment{

	private View rootView;
	private RelativeLayout capture_containter;
	private String activity_id;
	private String shop_ID;
	private String type = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reads the ids straight from the host, so this fragment requires a MainActivity host. The
		// values are copied once here and are not refreshed later.
		activity_id=((MainActivity)getActivity()).activity_ID;
		shop_ID=((MainActivity)getActivity()).shop_ID;
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the layout and wires the tap handler only once; later calls reuse the cached
		// view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.asdf, container, false);
			ViewUtils.inject(this, rootView);
			capture_containter = (RelativeLayout) rootView.findViewById(R.id.capture_crop_layout);
			capture_containter.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),CaptureActivity.class);
					intent.putExtra("activity_id", activity_id);
					intent.putExtra("shop_ID", shop_ID);
					LogUtils.i("activity_id"+activity_id);
					LogUtils.i("shop_ID"+shop_ID);
					// Started through the activity with request code 9, so the scan result is
					// delivered to the host activity's onActivityResult rather than to this
					// fragment's.
					getActivity().startActivityForResult(intent,9);
				}
			});
		}	
		// Detaches the view from any previous container, since a view that already has a parent
		// cannot be added to another.
		ViewGroup parent = (ViewGroup) rootView.getParent();

		if (parent != null) {
			parent.removeView(rootView);

			LogUtils.i("parent removeView");
		}
		return rootView;
	}

	private void http(String result){
		Toast.makeText(getActivity(), "http", Toast.LENGTH_LONG).show();
		//网络请求
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid",SharedPreferencesUtils.getString(getActivity(), "userid", "0"));
		params.addBodyParameter("ticket",SharedPreferencesUtils.getString(getActivity(), "ticket", "0"));
		params.addBodyParameter("activityid",activity_id);
		params.addBodyParameter("shopid",shop_ID);
		Log.e("asd", "_____________________________________________");
		Log.e("asd", "activityid__"+activity_id);
		Log.e("asd", "shopid__"+shop_ID);
		if(!TextUtils.isEmpty(type)&&type.endsWith("1")){
		params.addBodyParameter("type", "1");
		}else if (!TextUtils.isEmpty(type)&&type.endsWith("2")) {
			params.addBodyParameter("type", "2");
		};
		Log.e("asd", type+"");
		Log.e("asd", result+"");
		String sku = result.substring(0, 5);
		params.addBodyParameter("sku", sku+"");
		App.http.send(HttpRequest.HttpMethod.POST,"http://server.example:80/home/user/addScanGoodsAndGiftInfo",params,new RequestCallBack<String>() {
		
			@Override
			public void onFailure(HttpException exception,
					String message) {
				LogUtils.i(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("asd", ""+responseInfo.result);
				LogUtils.i(responseInfo.result);
				String code = GsonUtils.code(responseInfo.result, "code");
				Log.e("asd", code+"");
				if(code.endsWith("0")){
					Toast.makeText(getActivity(), "扫描成功", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(getActivity(), GsonUtils.code(responseInfo.result, "message"), Toast.LENGTH_LONG).show();
				}

			}
		});
	}
}
