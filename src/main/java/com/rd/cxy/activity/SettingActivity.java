/*
 * A settings screen: a switch whose state is saved in shared preferences, rows that open about,
 * feedback and help screens, a switch-account row, and an update check. The update path runs
 * checkVersion, then showUpdateDialog, then showProgressDialog, then installApk. The server's
 * version_id is compared with the installed versionName, and the user is offered the download. The
 * APK goes through the shared DownloadManager with a percentage dialog. It is handed to the
 * installer only if its package name and signing certificates match this app. Switch-account opens
 * the login screen and empties the ScreenManager stack before finishing.
 */
package com.rd.cxy.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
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
import com.rd.cxy.utils.DownloadManager;
import com.rd.cxy.utils.DownloadService;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.ScreenManager;
import com.rd.cxy.utils.SharedPreferencesUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends AbActivity implements View.OnClickListener {
	@ViewInject(R.id.custom_title1)
	private CustomTitleOne custom_title1;
	@ViewInject(R.id.tv_about_us)
	private TextView tv_about_us;
	@ViewInject(R.id.slide_button)
	private AbSlidingButton slide_button;

	@ViewInject(R.id.tv_feedback)
	private TextView tv_feedback;
	@ViewInject(R.id.tv_user_help)
	private TextView tv_user_help;

	@ViewInject(R.id.tv_update)
	private TextView tv_update;

	@ViewInject(R.id.tv_change_account)
	private TextView tv_change_account;
	private DownloadManager downloadManager;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Must run before initView, which dereferences the injected views at once.
		ViewUtils.inject(this);
		// Taken from the application context; showProgressDialog relies on this field being set
		// here before any update button tap.
		downloadManager = DownloadService.getDownloadManager(getApplicationContext());
		initView();
		initData();
	}

	private void initView() {
		custom_title1.setTitleTxt("更多设置");
		custom_title1.onclick(new ITitleCallback() {

			@Override
			public void rightOnclick1(View view) {

			}

			@Override
			public void rightOnclick(View view) {

			}

			@Override
			public void leftOnclik(View view) {
				finish();
			}
		});

		slide_button.setImageResource(R.drawable.btn_bottom, R.drawable.btn_frame, R.drawable.btn_mask,
				R.drawable.btn_unpressed, R.drawable.btn_pressed);
		// The stored state is applied before the listener is attached, so restoring it shows no
		// toast and writes nothing back.
		slide_button.setChecked(SharedPreferencesUtils.getBoolean(getContext(), "isWifeOpen", false));
		slide_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (slide_button.isChecked()) {
					showCustomToast("开关已打开");
				} else {
					showCustomToast("开关已关闭");
				}
				// Same key and default (false) as the read in initView, so the switch reopens in
				// the state last saved here.
				SharedPreferencesUtils.saveBoolean(getContext(), "isWifeOpen", slide_button.isChecked());
			}
		});
		tv_about_us.setOnClickListener(this);
		tv_feedback.setOnClickListener(this);
		tv_user_help.setOnClickListener(this);
		tv_update.setOnClickListener(this);
		tv_change_account.setOnClickListener(this);

	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_about_us:// 关于我们
			startActivity(new Intent(getContext(), AboutUsActivity.class));
			break;
		case R.id.tv_feedback:// 意见反馈
			startActivity(new Intent(getContext(), FeedBackActivity.class));
			break;
		case R.id.tv_user_help:// 使用帮助
			startActivity(new Intent(getContext(), HelpActivity.class));
			break;
		case R.id.tv_update:// 更新
			// The loading dialog opened here is closed by whichever checkVersion callback fires,
			// success or failure.
			showLoadingDialog("正在检查");
			checkVersion();
			break;
		case R.id.tv_change_account:// 更换账号
			Intent intent = new Intent();
			// CLEAR_TOP plus popAllActivity and finish leave the login screen as the only screen
			// in the task, so back does not return to the old account's screens.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(getContext(), LoginActivity.class);
			startActivity(intent);
			ScreenManager.getScreenManager().popAllActivity();
			finish();
			break;
		default:
			break;
		}

	}

	private void killProcess(String pid) {
		Process sh = null;
		try {
			sh = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(sh.getOutputStream());
			String Command = "kill -9 " + pid + "\n";
			os.writeBytes(Command);
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			sh.waitFor();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void forceStopAPK(String pkgName) {
		Process sh = null;
		try {
			sh = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(sh.getOutputStream());
			String Command = "am force-stop " + pkgName + "\n";
			os.writeBytes(Command);
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			sh.waitFor();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts mobiletype "7" and only acts on a response whose "code" is "0"; any other code closes
	 * the loading dialog and shows nothing.
	 */
	private void checkVersion() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobiletype", "7");

		App.http.send(HttpRequest.HttpMethod.POST, "http://api.example:80/home/index/getVersionInfo", params,
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLoadingDialog();
				LogUtils.i(msg);
				showCustomToast("暂未获取到新的版本信息");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingDialog();
				LogUtils.i(responseInfo.result);
				JsonObject jobj = GsonUtils.str2JosnObj(responseInfo.result);
				String code = GsonUtils.code(responseInfo.result, "code");
				if ("0".equalsIgnoreCase(code)) {
					// Only the first element of "data" is read; the others are ignored.
					JsonArray jarr = jobj.getAsJsonArray("data");
					if (jarr.size() == 0) {
						showCustomToast("暂未获取到新的版本信息");
					} else {
						JsonObject jobj2 = jarr.get(0).getAsJsonObject();
						// 服务器传回来的数据
						final String version_id = jobj2.get("version_id").getAsString();
						final String version_content = jobj2.get("version_content").getAsString();
						final String version_url = jobj2.get("version_url").getAsString();
						// A plain case-insensitive string match, not an ordering: installed "1.2"
						// against server "1.3" opens the dialog, "1.2" against "1.2" shows the
						// up-to-date toast, and a server "1.1" would also offer the dialog.
						if (getVersion().equalsIgnoreCase(version_id)) {
							showCustomToast("已经是最新版本");
						} else {
							showUpdateDialog(version_id, version_content, version_url);
						}
					}
				}
			}
		});
	}

	/** 提示是否更新提示框 */
	protected void showUpdateDialog(final String vresion_code, String version_content, final String version_url) {
		// Cancel and "下次再说" both just close the dialog; only the positive button starts a
		// download.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		builder.setTitle("版本更新");
		builder.setMessage(version_content);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The version id is passed on only to build the saved file's name.
				showProgressDialog(vresion_code, version_url);
			}
		});
		builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	/** 带进度的提示框 */
	protected void showProgressDialog(String versionCode, String version_url) {
		final ProgressDialog dialog = new ProgressDialog(getContext(), AlertDialog.THEME_HOLO_LIGHT);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setIcon(R.drawable.logo);
		dialog.setTitle("版本更新");
		dialog.setMax(100);
		// For versionCode "1.3" the file goes to <external storage root>/lzjr/dudao1.3.apk, so
		// each version gets its own file name.
		String target = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lzjr/" + "dudao" + versionCode
				+ ".apk";
		try {
			// The callback both drives the progress bar and, on success, hands the finished file
			// to installApk.
			downloadManager.addNewDownload(version_url, "督导", target, true, false, new RequestCallBack<File>() {
				@Override
				public void onLoading(long total, long current, boolean isUploading) {

					// Percentage by long division before the int cast: current 512 of total 2048
					// gives 51200 / 2048 = 25.
					int progress = (int) (current * 100 / total);
					LogUtils.i("progress:" + progress);
					dialog.setProgress(progress);
					super.onLoading(total, current, isUploading);
				}

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {

					LogUtils.i("on success");
					dialog.dismiss();
					// installApk checks the signature first and deletes the file when the check
					// fails.
					installApk(responseInfo.result);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LogUtils.i("on failure" + error + "///" + msg);
					showCustomToast("文件已经存在");
					dialog.dismiss();
				}
			});
		} catch (DbException e) {
			// A failure to register the download is only logged; dialog.show() below still runs.
			LogUtils.e(e.getMessage(), e);
		}
		dialog.show();
	}

	// 获得版本信息
	public String getVersion() {
		// 获取包参数
		PackageManager pm = getPackageManager();
		// Returned unchanged when the package lookup throws.
		String versionName = "";
		try {
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 下载完成后，安装apk
	 *
	 * @param t
	 */
	private void installApk(File t) {
		// Runs before any install intent is built, so a rejected archive never reaches the
		// installer and is removed from storage.
		if (!isSignedAsThisApp(t)) {
			showCustomToast("安装包校验失败");
			t.delete();
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// ACTION_VIEW with the APK MIME type hands the file to the system package installer.
		intent.setDataAndType(Uri.fromFile(t), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Returns true only when the archive parses, carries at least one signature, declares this
	 * app's package name, and has exactly the same set of signing certificates as the installed
	 * app. The sets are compared without regard to order, and duplicates collapse.
	 */
	private boolean isSignedAsThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			// HashSet equality makes {A,B} match {B,A} but not {A} or {A,B,C}.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Returns the activity itself, so dialogs and intents get an activity context, which
	 * AlertDialog needs for its window.
	 */
	private Context getContext() {
		return this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("asd", "执行该方法");
	}
}
