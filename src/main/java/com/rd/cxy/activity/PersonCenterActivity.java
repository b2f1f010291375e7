/*
 * Hosts Fragment5 in the LL_home container and runs a pick, crop and upload flow for the user's
 * head image. Gallery (3021) and camera (3023) results hand a file path to CropImageActivity. Its
 * result (3022) carries the cropped file's path under "PATH". upLoadPic posts that file with
 * userid and ticket, and on HTTP success broadcasts "update_head" with the path.
 */
package com.rd.cxy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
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
import com.rd.cxy.fragment.Fragment5;
import com.rd.cxy.utils.SharedPreferencesUtils;

import java.io.File;

@ContentView(R.layout.activity_home)
public class PersonCenterActivity extends AbActivity {

	@ViewInject(R.id.LL_home)
	private FrameLayout home;

	Fragment5 fragment1;

	private FragmentManager manager;
	private FragmentTransaction transaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		ViewUtils.inject(this);
		fragment1 = new Fragment5();
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		// LL_home is the FrameLayout injected as home; the fragment is placed inside it.
		transaction.add(R.id.LL_home, fragment1);
		transaction.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		// Any result other than RESULT_OK is dropped before the request code is checked, so
		// mIntent is only read after a successful result.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {

		// 调用图库返回的结果
		case 3021:

			// 获取到用户所选图片的Uri
			Uri uri = mIntent.getData();
			// getPath turns the returned Uri into a file path; an empty result shows a not-found
			// toast instead of starting the crop.
			String currentFilePath = getPath(uri);
			if (!AbStrUtil.isEmpty(currentFilePath)) {

				Intent intent = new Intent(PersonCenterActivity.this,
						CropImageActivity.class);
				intent.putExtra("PATH", currentFilePath);
				// Both the gallery and camera branches start the crop with request code 3022, so
				// its result comes back to the case below.
				startActivityForResult(intent, 3022);
			} else {
				AbToastUtil.showToast(PersonCenterActivity.this, "未在存储卡中找到这个文件");
			}

			break;

		// 调用相机返回的结果
		case 3023:
			// The camera branch takes its path from mCurrentPhotoFile rather than from mIntent.
			String currentFilePath2 = mCurrentPhotoFile.getPath();
			LogUtils.i("将要进行裁剪的图片的路径是 = " + currentFilePath2);
			Intent intent2 = new Intent(PersonCenterActivity.this,
					CropImageActivity.class);
			intent2.putExtra("PATH", currentFilePath2);
			startActivityForResult(intent2, 3022);
			break;


		// 用户完成了裁剪操作
		case 3022:

			// CropImageActivity returns the cropped file's path under the same "PATH" key used to
			// send it the source.
			String path = mIntent.getStringExtra("PATH");
			LogUtils.i("裁剪后得到的图片的路径是 = " + path);
			upLoadPic(path);
			break;
		}
	}

	/**
	 * 上传到服务器
	 */
	private void upLoadPic(final String path) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("userid",
				SharedPreferencesUtils.getString(abApplication, "userid", "0"));
		params.addBodyParameter("ticket",
				SharedPreferencesUtils.getString(abApplication, "ticket", "0"));

		// Passing a File makes xUtils send the image as a multipart body part named headimg.
		params.addBodyParameter("headimg", new File(path));

		App.http.send(HttpRequest.HttpMethod.POST, "http://server.example:80/home/user/upateUserHeadimg",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						LogUtils.i(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						LogUtils.i(response.result);
						// 广播头像已更新
						Intent intent = new Intent();
						// path is final so the callback can place it in the broadcast.
						intent.putExtra("path", path);
						intent.setAction("update_head");
						sendBroadcast(intent);
					}
				});

	}

	public void showBottomDialog() {
		showDialog(1, mAvatarView, 40);
	}
}
