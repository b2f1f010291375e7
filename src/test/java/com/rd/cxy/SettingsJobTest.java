/*
 * Reaches the settings screen through home, then the personal centre, then settings, and tests
 * each entry: the switch preference, about, feedback, help page, update check and download, and
 * account change. The backend's "version" object is deep-copied before each test and put back
 * after it, because several tests edit it. post() sends raw form requests to check server-side
 * feedback rules that the screen never sends.
 */
package com.rd.cxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rd.china.cxy.R;
import com.rd.cxy.activity.AboutUsActivity;
import com.rd.cxy.activity.FeedBackActivity;
import com.rd.cxy.activity.HelpActivity;
import com.rd.cxy.activity.LoginActivity;
import com.rd.cxy.activity.MainHomeActivity;
import com.rd.cxy.activity.PersonCenterActivity;
import com.rd.cxy.activity.SettingActivity;
import com.rd.cxy.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/** The settings screen reached from home → personal centre → settings. */
public class SettingsJobTest extends AppTest {
	/**
	 * home and person are kept so openSettings can reopen settings from the personal centre and
	 * changeAccount can check that all three screens finish.
	 */
	private MainHomeActivity home;
	private PersonCenterActivity person;
	private JsonObject version;

	/**
	 * deepCopy keeps the saved copy apart from later edits to the live object.
	 */
	@Before
	public void keepVersion() {
		version = backend.state().getAsJsonObject("version").deepCopy();
	}

	@After
	public void restoreVersion() {
		backend.state().add("version", version);
	}

	private SettingActivity settings() throws Exception {
		home = logIn();
		click(home, R.id.imageView2_right1);
		person = next(home, PersonCenterActivity.class);
		return openSettings();
	}

	private SettingActivity openSettings() throws Exception {
		person.findViewById(R.id.imageView2_right1).performClick();
		return next(person, SettingActivity.class);
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.textView_title)).getText().toString();
	}

	private static boolean checked(Activity a) {
		return ((CompoundButton) a.findViewById(R.id.slide_button)).isChecked();
	}

	/**
	 * The path under external storage where a downloaded package for that version would be kept.
	 */
	private static File apk(String version) {
		return new File(Environment.getExternalStorageDirectory(), "lzjr/dudao" + version + ".apk");
	}

	/**
	 * Clicks update and waits for a showing alert, then checks its message. The backend's
	 * version_id must already be newer, or the up-to-date toast comes instead.
	 */
	private static AlertDialog updateDialog(Activity s) throws Exception {
		click(s, R.id.tv_update);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing();
			}
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复已知问题", shadowOf(d).getMessage().toString());
		return d;
	}

	/**
	 * Presses the positive button and waits until the newest dialog is a ProgressDialog.
	 */
	private static ProgressDialog startUpdate(AlertDialog d) throws Exception {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof ProgressDialog;
			}
		});
		return (ProgressDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Returns an empty array while the key is absent, so a count taken before the first feedback
	 * is 0.
	 */
	private static JsonArray appFeedbacks() {
		return backend.state().has("app_feedbacks") ? backend.state().getAsJsonArray("app_feedbacks") : new JsonArray();
	}

	private static String post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://server.example" + path).openConnection();
		// With output enabled, HttpURLConnection sends the form as a POST. The reply's "code"
		// field is returned as a string.
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		InputStream in = c.getInputStream();
		try {
			return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject().get("code").getAsString();
		} finally {
			in.close();
		}
	}

	/**
	 * The switch is stored under "isWifeOpen". After leaving and reopening settings, the new
	 * screen must read it back as on, and a second click turns it off.
	 */
	@Test
	public void switchIsKept() throws Exception {
		SettingActivity s = settings();
		assertFalse(checked(s));
		click(s, R.id.slide_button);
		waitForToast("开关已打开");
		assertTrue(SharedPreferencesUtils.getBoolean(s, "isWifeOpen", false));
		click(s, R.id.imageView1_left);
		assertTrue(s.isFinishing());
		SettingActivity again = openSettings();
		assertTrue(checked(again));
		click(again, R.id.slide_button);
		waitForToast("开关已关闭");
		assertFalse(SharedPreferencesUtils.getBoolean(again, "isWifeOpen", true));
	}

	@Test
	public void aboutUs() throws Exception {
		SettingActivity s = settings();
		click(s, R.id.tv_about_us);
		assertEquals("关于我们", title(next(s, AboutUsActivity.class)));
	}

	/**
	 * The count n is taken after the empty submit is refused. The test then waits for exactly one
	 * new stored feedback with uid 1 and the typed text.
	 */
	@Test
	public void appFeedback() throws Exception {
		SettingActivity s = settings();
		click(s, R.id.tv_feedback);
		FeedBackActivity f = next(s, FeedBackActivity.class);
		assertEquals("意见反馈", title(f));
		click(f, R.id.tv_submit);
		waitForToast("请输入反馈内容");
		int n = appFeedbacks().size();
		type(f, R.id.et_feedback, "希望增加夜间模式");
		click(f, R.id.tv_submit);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return appFeedbacks().size() == n + 1;
			}
		});
		JsonObject stored = appFeedbacks().get(n).getAsJsonObject();
		assertEquals("1", stored.get("uid").getAsString());
		assertEquals("希望增加夜间模式", stored.get("content").getAsString());
		// The toast carries the stored id. With id 7, for example, it reads 反馈成功(编号7),感谢您的支持.
		waitForToast("反馈成功(编号" + stored.get("id").getAsString() + "),感谢您的支持");
		assertEquals("", ((TextView) f.findViewById(R.id.et_feedback)).getText().toString());
	}

	@Test
	public void help() throws Exception {
		SettingActivity s = settings();
		click(s, R.id.tv_user_help);
		HelpActivity h = next(s, HelpActivity.class);
		assertEquals("帮助", title(h));
		assertEquals("http://www.site.example/index.aspx", shadowOf((WebView) h.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	/**
	 * At first the app reports it is up to date. With version_id 1.1, the download reaches 100 but
	 * fails its package check. The dialog then closes, no package file remains, and no activity is
	 * started.
	 */
	@Test
	public void checkForUpdate() throws Exception {
		SettingActivity s = settings();
		click(s, R.id.tv_update);
		waitForToast("已经是最新版本");
		backend.state().getAsJsonObject("version").addProperty("version_id", "1.1");
		ProgressDialog p = startUpdate(updateDialog(s));
		waitForToast("安装包校验失败");
		assertEquals(100, p.getProgress());
		assertFalse(p.isShowing());
		assertFalse(apk("1.1").exists());
		assertEquals(null, shadowOf(s).getNextStartedActivity());
	}

	/**
	 * Changing account opens login and finishes home, the personal centre and settings.
	 */
	@Test
	public void changeAccount() throws Exception {
		SettingActivity s = settings();
		click(s, R.id.tv_change_account);
		LoginActivity login = next(s, LoginActivity.class);
		assertTrue(home.isFinishing() && person.isFinishing() && s.isFinishing());
		assertFalse(login.isFinishing());
	}

	/**
	 * With no version object, the no-version toast appears. Declining the 2.0 prompt starts no
	 * download.
	 */
	@Test
	public void updateDeclinedMissingOrUnknown() throws Exception {
		SettingActivity s = settings();
		backend.state().remove("version");
		click(s, R.id.tv_update);
		waitForToast("暂未获取到新的版本信息");
		JsonObject v = version.deepCopy();
		v.addProperty("version_id", "2.0");
		backend.state().add("version", v);
		AlertDialog d = updateDialog(s);
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		});
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// v is the same object already added to the state, so setting its url changes what the
		// backend serves. With that url, the download ends in the 文件已经存在 toast and leaves no file.
		v.addProperty("version_url", "http://server.example/files/missing.apk");
		ProgressDialog p = startUpdate(updateDialog(s));
		waitForToast("文件已经存在");
		assertFalse(p.isShowing());
		assertFalse(apk("2.0").exists());
	}

	/**
	 * Whitespace-only text is refused on the screen.
	 */
	@Test
	public void feedbackRules() throws Exception {
		SettingActivity s = settings();
		click(s, R.id.tv_feedback);
		FeedBackActivity f = next(s, FeedBackActivity.class);
		int n = appFeedbacks().size();
		type(f, R.id.et_feedback, "   ");
		click(f, R.id.tv_submit);
		waitForToast("请输入反馈内容");
		String ticket = SharedPreferencesUtils.getString(f, "ticket", "");
		// "+" is a form-encoded space, so blank content with a valid ticket gets code 1 and stores
		// nothing.
		assertEquals("1", post("/home/user/addAppFeedback", "userid=1&ticket=" + ticket + "&content=+"));
		// A stale ticket gets code 2, and the feedback count must stay at n.
		assertEquals("2", post("/home/user/addAppFeedback", "userid=1&ticket=stale&content=hi"));
		assertEquals(n, appFeedbacks().size());
	}
}
