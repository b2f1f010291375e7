/*
 * Robolectric tests that drive the real screens from the splash onward against the test backend.
 * They check both what the user sees (toasts, fields, list counts) and what the backend stored.
 * List tests wait on the adapter count of the home list, because pages arrive later on the main
 * looper. Picker fields open a dialog whose list is filled from the server, so pick keeps clicking
 * until that list has an adapter.
 */
package com.rd.cxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.JsonObject;
import com.rd.china.cxy.R;
import com.rd.cxy.activity.CompanyActivity;
import com.rd.cxy.activity.ComplaintActivity;
import com.rd.cxy.activity.ForpwdActivity;
import com.rd.cxy.activity.LoginActivity;
import com.rd.cxy.activity.MainActivity;
import com.rd.cxy.activity.MainHomeActivity;
import com.rd.cxy.activity.WageActivity;
import com.rd.cxy.fragment.Fragment1;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Log in, forgot password, home list, company notice, complaint, wage application. */
public class AccountJobTest extends AppTest {

	@Test
	public void logInRemembersAndOpensHome() throws Exception {
		LoginActivity login = start();
		type(login, R.id.et_username, USER);
		type(login, R.id.et_password, PASSWORD);
		((CheckBox) login.findViewById(R.id.cb_rember)).setChecked(true);
		click(login, R.id.btn_denglu);
		MainHomeActivity home = next(login, MainHomeActivity.class);
		assertTrue(login.isFinishing());
		waitForCount(home, 10);
		assertEquals("1", prefs().getString("userid", ""));
		assertEquals(s(user(), "ticket"), prefs().getString("ticket", ""));
		LoginActivity again = start();
		assertEquals(USER, text(again, R.id.et_username));
		assertEquals(PASSWORD, text(again, R.id.et_password));
		CheckBox remember = (CheckBox) again.findViewById(R.id.cb_rember);
		assertTrue(remember.isChecked());
		remember.setChecked(false);
		click(again, R.id.btn_denglu);
		next(again, MainHomeActivity.class);
		LoginActivity third = start();
		assertEquals("", text(third, R.id.et_username));
		assertEquals("", text(third, R.id.et_password));
	}

	@Test
	public void logInRefusals() throws Exception {
		LoginActivity login = start();
		click(login, R.id.btn_denglu);
		waitForToast("用户名和密码不能为空");
		type(login, R.id.et_username, USER);
		type(login, R.id.et_password, "000000");
		click(login, R.id.btn_denglu);
		waitForToast("用户名或密码错误");
		assertEquals("", prefs().getString("ticket", ""));
		String ticket = s(user(), "ticket");
		// With no active network, NetUtil.checkNet reports offline.
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		type(login, R.id.et_password, PASSWORD);
		click(login, R.id.btn_denglu);
		waitForToast("请检查手机网络");
		assertEquals(ticket, s(user(), "ticket"));
		assertTrue(shadowOf(login).getNextStartedActivity() == null);
	}

	@Test
	public void forgotPasswordSubmits() throws Exception {
		LoginActivity login = start();
		click(login, R.id.tv_findpass);
		ForpwdActivity forpwd = next(login, ForpwdActivity.class);
		type(forpwd, R.id.et_username, USER);
		type(forpwd, R.id.et_message, "张三");
		type(forpwd, R.id.et_word, "忘了");
		click(forpwd, R.id.btn_Submit);
		waitForToast("密码申请提交成功,等待审核!");
		assertTrue(forpwd.isFinishing());
		JsonObject last = last("password_requests");
		assertEquals("1", s(last, "uid"));
		assertEquals("忘了", s(last, "note"));
	}

	@Test
	public void forgotPasswordCodes() throws Exception {
		LoginActivity login = start();
		click(login, R.id.tv_findpass);
		ForpwdActivity forpwd = next(login, ForpwdActivity.class);
		int before = count("password_requests");
		type(forpwd, R.id.et_username, USER);
		click(forpwd, R.id.btn_Submit);
		waitForToast("请将输入的信息完善");
		type(forpwd, R.id.et_message, "张三");
		type(forpwd, R.id.et_word, "忘了");
		type(forpwd, R.id.et_username, "1380000");
		click(forpwd, R.id.btn_Submit);
		waitForToast("格式错误");
		type(forpwd, R.id.et_username, "13800000002");
		click(forpwd, R.id.btn_Submit);
		waitForToast("用户不存在");
		assertFalse(forpwd.isFinishing());
		assertEquals(before, count("password_requests"));
	}

	@Test
	public void homeListPagesAndOpensActivity() throws Exception {
		MainHomeActivity home = logIn();
		ListView lv = waitForCount(home, 10);
		assertEquals("夏季饮料促销", itemText(lv, 0, R.id.home_page_lv_name));
		assertEquals("上海市黄浦区南京东路300号", itemText(lv, 0, R.id.home_page_lv_address));
		Fragment1 f = fragment(home);
		f.onFooterLoad(pull(home));
		waitForCount(home, 12);
		f.onFooterLoad(pull(home));
		waitForToast("暂无数据");
		assertEquals(12, lv.getAdapter().getCount());
		lv.performItemClick(lv.getAdapter().getView(11, null, lv), 11, 11);
		MainActivity main = next(home, MainActivity.class);
		assertEquals("6", main.getIntent().getStringExtra("Activity_ID"));
		assertEquals("2", main.getIntent().getStringExtra("Shop_ID"));
	}

	@Test
	public void homeListRefreshAndTicketRefused() throws Exception {
		MainHomeActivity home = logIn();
		waitForCount(home, 10);
		fragment(home).onFooterLoad(pull(home));
		waitForCount(home, 12);
		fragment(home).onHeaderRefresh(pull(home));
		waitForCount(home, 10);
		prefs().edit().putString("ticket", "stale").commit();
		fragment(home).onHeaderRefresh(pull(home));
		waitForToast("code=2，无权访问");
		assertEquals(10, ((ListView) home.findViewById(R.id.lv_fragment1)).getAdapter().getCount());
	}

	@Test
	public void homeListLeftBeforeAnswer() throws Exception {
		logIn();
		final ActivityController<MainHomeActivity> home = Robolectric.buildActivity(MainHomeActivity.class);
		leaveBeforeAnswers(home, () -> home.setup());
	}

	@Test
	public void companyNoticeOpens() throws Exception {
		MainHomeActivity home = logIn();
		// The notice link opens the company screen with its title.
		click(home, R.id.tv_deli);
		assertEquals("公司须知", text(next(home, CompanyActivity.class), R.id.textView_title));
	}

	@Test
	public void complaintOpens() throws Exception {
		MainHomeActivity home = logIn();
		// The complaint button opens the complaint screen with its title.
		click(home, R.id.btn_tousu);
		assertEquals("我要投诉", text(next(home, ComplaintActivity.class), R.id.textView_title));
	}

	@Test
	public void wageApplicationSubmits() throws Exception {
		WageActivity wage = openWage();
		pick(wage, R.id.et_name, 5);
		assertEquals("春节年货促销", text(wage, R.id.et_name));
		assertEquals("活动结束时间:2024-02-20", text(wage, R.id.et_end));
		pick(wage, R.id.et_city, 1);
		assertEquals("华联超市陆家嘴店", text(wage, R.id.et_city));
		type(wage, R.id.et_day, "20");
		type(wage, R.id.et_daywage, "150");
		assertEquals("3000", text(wage, R.id.et_totalwage));
		type(wage, R.id.et_info, "二月工资");
		click(wage, R.id.btn_search);
		waitForToast("申请成功");
		JsonObject last = last("wages");
		assertEquals("6", s(last, "activity_id"));
		assertEquals("2", s(last, "shop_id"));
		assertEquals("3000", s(last, "totalmoney"));
		assertEquals("二月工资", s(last, "note"));
	}

	@Test
	public void wageRules() throws Exception {
		WageActivity wage = openWage();
		click(wage, R.id.et_city);
		waitForToast("请先选择活动");
		type(wage, R.id.et_day, "3");
		waitForToast("请输入日工资");
		assertEquals("", text(wage, R.id.et_totalwage));
		click(wage, R.id.btn_search);
		waitForToast("请把你要输入的信息完善");
		type(wage, R.id.et_info, "备注");
		int before = count("wages");
		click(wage, R.id.btn_search);
		waitForToast("请把你要输入的信息完善");
		assertEquals(before, count("wages"));
		pick(wage, R.id.et_name, 0);
		pick(wage, R.id.et_city, 0);
		type(wage, R.id.et_daywage, "100");
		assertEquals("300", text(wage, R.id.et_totalwage));
		click(wage, R.id.btn_search);
		waitForToast("该活动还没有结束,工资无法计算");
		assertEquals(before, count("wages"));
	}

	@Test
	public void wageClearedDaysNotSentStale() throws Exception {
		WageActivity wage = openWage();
		pick(wage, R.id.et_name, 5);
		pick(wage, R.id.et_city, 1);
		type(wage, R.id.et_day, "20");
		type(wage, R.id.et_daywage, "150");
		assertEquals("3000", text(wage, R.id.et_totalwage));
		type(wage, R.id.et_day, "");
		assertEquals("", text(wage, R.id.et_totalwage));
		type(wage, R.id.et_info, "二月工资");
		int before = count("wages");
		click(wage, R.id.btn_search);
		waitForToast("请把你要输入的信息完善");
		assertEquals(before, count("wages"));
	}

	private static WageActivity openWage() throws Exception {
		MainHomeActivity home = logIn();
		click(home, R.id.btn_gongzi);
		return next(home, WageActivity.class);
	}

	/**
	 * The list is filled from the server, so the field is clicked on every poll until the latest
	 * dialog's list has an adapter. Then item i is clicked through a freshly built row view.
	 */
	private static void pick(final Activity a, final int id, int i) throws Exception {
		final ListView[] lv = new ListView[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				a.findViewById(id).performClick();
				lv[0] = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
				return lv[0].getAdapter() != null;
			}
		});
		lv[0].performItemClick(lv[0].getAdapter().getView(i, null, lv[0]), i, i);
	}

	/**
	 * Waits for an exact count, so it also waits for the list to shrink back after a refresh.
	 */
	private static ListView waitForCount(Activity home, final int n) throws Exception {
		final ListView lv = (ListView) home.findViewById(R.id.lv_fragment1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() == n;
			}
		});
		return lv;
	}

	private static Fragment1 fragment(MainHomeActivity home) {
		return (Fragment1) home.getSupportFragmentManager().findFragmentById(R.id.fragment1);
	}

	private static AbPullToRefreshView pull(Activity home) {
		return (AbPullToRefreshView) home.findViewById(R.id.RefreshView);
	}

	private static String itemText(ListView lv, int i, int id) {
		// Builds a new row view for position i, apart from whatever is on screen.
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	private static int count(String k) {
		// A table the backend has never written counts as 0.
		return backend.state().has(k) ? backend.state().getAsJsonArray(k).size() : 0;
	}

	private static JsonObject user() {
		// The seed user, the first row of the users table.
		return backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
	}
}
