/*
 * Robolectric tests that log in, open an activity from the home list (or build a details screen
 * directly), and drive the sign-in button, feedback, display-photo and report screens, checking
 * toasts and the JSON state held by the inherited backend. Each test relies on AppTest helpers
 * (logIn, click, next, waitFor, waitForToast, offline, last) and on the private helpers at the end
 * of the file. details() clears GetDistance.mLocation, so the first sign click in a test finds no
 * position. Coordinates come from the shadow LocationManager through at(). Tests that write
 * pictures call clean() so /sdcard holds none of their files afterwards.
 */
package com.rd.cxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ab.view.pullview.AbPullToRefreshView;
import com.baidu.location.LocationClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rd.china.cxy.R;
import com.rd.cxy.activity.DeailsActivity;
import com.rd.cxy.activity.DisplayFeedBackActivity;
import com.rd.cxy.activity.FeedBackmoActivity;
import com.rd.cxy.activity.MainActivity;
import com.rd.cxy.activity.MainHomeActivity;
import com.rd.cxy.activity.PaichaoDialogActivity;
import com.rd.cxy.activity.ReportActivity;
import com.rd.cxy.activity.SeeFeedActivity;
import com.rd.cxy.utils.GetDistance;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Calendar;

/** The activity details screens, from the home list's item through the details tab and its buttons. */
public class DetailsJobTest extends AppTest {
	/**
	 * Base coordinates for the sign tests; offsets are added to LAT only, so distances follow from
	 * latitude alone.
	 */
	private static final double LAT = 31.2304, LNG = 121.4737;

	/**
	 * List item 0 shows its activity's details, and the sliding view's first child is a pager
	 * whose adapter counts three pictures.
	 */
	@Test
	public void detailsFilled() throws Exception {
		MainActivity main = details(0);
		assertEquals("夏季饮料促销", text(main, R.id.tv_title));
		assertEquals("联华超市南京东路店", text(main, R.id.tv_shop));
		assertEquals("上海市黄浦区南京东路300号", text(main, R.id.tv_address));
		assertEquals("2024-06-01 - 2099-12-31", text(main, R.id.tv_time));
		assertEquals("买饮料送环保袋", text(main, R.id.tv_deac));
		assertEquals("统一着装,主动介绍新品", text(main, R.id.tv_dene));
		assertEquals("签到", text(main, R.id.imageView2_right));
		ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.mAbSlidingPlayView)).getChildAt(0);
		assertEquals(3, pager.getAdapter().getCount());
	}

	/**
	 * Sign-in needs two clicks: the first finds no position and starts a LocationClient, and the
	 * second stops that client and posts the sign. Moving 0.05 degrees north puts the user about
	 * 5.56 km away, and the sign is refused.
	 */
	@Test
	public void signInThenOut() throws Exception {
		MainActivity main = details(2);
		// 0.001 degrees of latitude is about 111 m, near enough for the sign to be accepted.
		at(LAT + 0.001, LNG);
		click(main, R.id.imageView2_right);
		waitForToast("正在刷新您的位置,请稍后重试...");
		// Kept so the next click can be shown to stop this client.
		LocationClient first = GetDistance.mLocationClient;
		click(main, R.id.imageView2_right);
		assertFalse(first.isStarted());
		waitForToast("操作成功");
		JsonObject sign = openSign("2");
		// Eight characters fits an HH:mm:ss time of day.
		assertTrue(s(sign, "sign_atime").length() == 8);
		// A second screen built from the same intent reloads from the backend, so its button
		// reading 签退 shows the open sign was stored and not just kept in the first screen.
		Activity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
		waitFor(() -> "签退".equals(text(again, R.id.imageView2_right)) && text(again, R.id.tv_shop).length() > 0);
		click(main, R.id.imageView2_right);
		waitFor(() -> s(sign, "sign_etime").length() == 8);
		assertNull(openSign("2"));
		int signs = backend.state().getAsJsonArray("signs").size();
		// Cleared again so the next click fetches the new, distant position before the following
		// click checks distance.
		GetDistance.mLocation = null;
		at(LAT + 0.05, LNG);
		click(main, R.id.imageView2_right);
		waitFor(() -> GetDistance.mLocation != null);
		click(main, R.id.imageView2_right);
		String far = ShadowToast.getTextOfLatestToast();
		assertTrue(far, far.matches("距离太远了，都\\d+m了"));
		// Digits are stripped from the toast and compared within 20 m: 0.05 degrees × about
		// 111,195 m per degree (Earth radius 6371 km) gives about 5560 m.
		assertEquals(5560, Integer.parseInt(far.replaceAll("\\D", "")), 20);
		// A refused sign must add no row to the signs array.
		assertEquals(signs, backend.state().getAsJsonArray("signs").size());
	}

	@Test
	public void activityFeedback() throws Exception {
		// From the details screen to the feedback form: an empty submission is rejected, a filled
		// one is stored with shop 1 and the field is cleared, then the history list and one item's
		// replies are checked.
		MainActivity main = details(0);
		click(main, R.id.btn_fankui);
		FeedBackmoActivity feed = next(main, FeedBackmoActivity.class);
		waitFor(() -> feed.findViewById(R.id.btn_tijiao) != null);
		click(feed, R.id.btn_tijiao);
		waitForToast("输入内容不能为空");
		type(feed, R.id.et_backinfo, "赠品不够");
		click(feed, R.id.btn_tijiao);
		waitForToast("提交成功");
		assertEquals("", text(feed, R.id.et_backinfo));
		assertEquals("赠品不够", s(last("feedbacks"), "feed_content"));
		assertEquals("1", s(last("feedbacks"), "shop_id"));
		click(feed, R.id.tv_his);
		// History needs the list view to exist and hold two rows, the new entry plus one already
		// in the backend.
		waitFor(() -> feed.findViewById(R.id.mListView) != null && ((ListView) feed.findViewById(R.id.mListView)).getCount() == 2);
		ListView list = (ListView) feed.findViewById(R.id.mListView);
		assertEquals("赠品不够", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_info)).getText());
		// Opening row 1, the older entry, whose two replies are then shown on the next screen.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		SeeFeedActivity see = next(feed, SeeFeedActivity.class);
		ListView replies = (ListView) see.findViewById(R.id.lv_feed);
		waitFor(() -> replies.getCount() == 2);
		assertEquals("门店堆头位置太靠里", text(see, R.id.tv_mefeed));
		View reply = replies.getAdapter().getView(0, null, replies);
		assertEquals("管理员", ((TextView) reply.findViewById(R.id.tv_name)).getText());
		assertEquals("已联系门店调整", ((TextView) reply.findViewById(R.id.tv_info)).getText());
	}

	@Test
	public void feedbackRepliesRefreshWithoutServer() throws Exception {
		logIn();
		// Opened directly with feedback id 1 after logging in, without passing through the list.
		SeeFeedActivity see = Robolectric.buildActivity(SeeFeedActivity.class, new Intent().putExtra("id", "1")).setup().get();
		waitFor(() -> ((ListView) see.findViewById(R.id.lv_feed)).getCount() == 2);
		AbPullToRefreshView pull = (AbPullToRefreshView) see.findViewById(R.id.rv_view);
		// Inside offline(), a pull-down refresh must toast the connection error and scroll the
		// header back to 0 instead of leaving it open.
		offline(() -> {
			drag(pull, 400);
			waitForToast("与服务器连接出现问题啦！！！");
			assertEquals(0, pull.getScrollY());
		});
	}

	@Test
	public void feedbackListRefusedRefreshEndsAndEarlyLeave() throws Exception {
		logIn();
		// The controller is kept so leaveBeforeAnswers can move the screen through its lifecycle
		// while a refresh is still waiting for its answer.
		ActivityController<FeedBackmoActivity> c = Robolectric.buildActivity(FeedBackmoActivity.class, new Intent().putExtra("Shop_ID", "1")
				.putExtra("Activity_ID", "1")).setup();
		FeedBackmoActivity feed = c.get();
		click(feed, R.id.tv_his);
		// The history list must have an adapter before the refresh view can be pulled.
		waitFor(() -> feed.findViewById(R.id.mListView) != null && ((ListView) feed.findViewById(R.id.mListView)).getAdapter() != null);
		AbPullToRefreshView pull = (AbPullToRefreshView) feed.findViewById(R.id.mPullRefreshView);
		refusedPull(pull);
		leaveBeforeAnswers(c, () -> {
			drag(pull, 400);
			return null;
		});
	}

	@Test
	public void displayFeedbackWithPhoto() throws Exception {
		// The screen saves pictures only when external storage reads as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = details(0);
		click(main, R.id.button_feedback);
		DisplayFeedBackActivity display = next(main, DisplayFeedBackActivity.class);
		click(display, R.id.submit_button_display_activity);
		waitForToast("请选择堆类型");
		// Spinner position 2 is stored as typeid 13, as checked at the end.
		select(display, 2);
		click(display, R.id.paizhao_display_activity);
		Dialog chooser = ShadowDialog.getLatestDialog();
		// Chooser item tv_dialog_activity starts the camera with request code 22, and the chooser
		// must be closed by then.
		chooser.findViewById(R.id.tv_dialog_activity).performClick();
		Intent camera = taken(display, 22, MediaStore.ACTION_IMAGE_CAPTURE);
		assertFalse(chooser.isShowing());
		// photo() returns a 40×30 bitmap under the "data" extra, the form a camera result takes
		// when no output file was given.
		shadowOf(display).receiveResult(camera, Activity.RESULT_OK, photo());
		// Tapping the thumbnail opens the large photo layout, and tapping the large image hides it
		// again.
		click(display, R.id.imageview_display_activity);
		assertEquals(View.VISIBLE, display.findViewById(R.id.photo_linearlayout).getVisibility());
		click(display, R.id.lager_imageview_display_activity);
		assertEquals(View.GONE, display.findViewById(R.id.photo_linearlayout).getVisibility());
		click(display, R.id.submit_button_display_activity);
		waitForToast("提交成功");
		assertTrue(display.isFinishing());
		JsonObject stored = last("displays");
		assertEquals("13", s(stored, "typeid"));
		String pic = stored.getAsJsonArray("display_pics").get(0).getAsString();
		// The newest file in /sdcard/Image is taken as the saved photo; its length must equal the
		// bytes the stored picture URL serves.
		File file = newest(new File("/sdcard/Image"));
		try (InputStream in = new URL(pic).openStream()) {
			assertEquals(file.length(), in.readAllBytes().length);
		}
		clean(file);
	}

	@Test
	public void albumPicture() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = details(1);
		click(main, R.id.button_feedback);
		DisplayFeedBackActivity display = next(main, DisplayFeedBackActivity.class);
		// Spinner position 6, stored as typeid 17; album() returns the pick intent with request
		// code 23.
		Intent album = album(display, 6);
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "shelf.png");
		// A MediaStore row is inserted so the content resolver can resolve the picked URI to a
		// DATA path.
		Uri picked = display.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		Cursor c = display.getContentResolver().query(picked, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		c.moveToFirst();
		File path = new File(c.getString(0));
		// The DATA path names a file that doesn't exist yet; its parent folders are created and
		// the sample PNG is copied there, so the screen can read a real image from that path.
		path.getParentFile().mkdirs();
		Files.copy(Paths.get("stubs/server/files/pic.png"), path.toPath());
		shadowOf(display).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
		click(display, R.id.submit_button_display_activity);
		waitForToast("提交成功");
		assertEquals("17", s(last("displays"), "typeid"));
		assertEquals(1, last("displays").getAsJsonArray("display_pics").size());
		clean(newest(new File("/sdcard/Image")));
	}

	@Test
	public void report() throws Exception {
		MainActivity main = details(0);
		click(main, R.id.button_report);
		ReportActivity report = next(main, ReportActivity.class);
		click(report, R.id.submit_button_report_activity);
		waitForToast("请选择报备类型");
		select(report, 3);
		click(report, R.id.begintime_report_activity);
		waitForToast("只有请假和离岗才能选择时间");
		click(report, R.id.submit_button_report_activity);
		waitForToast("请填写备注");
		select(report, 1);
		click(report, R.id.submit_button_report_activity);
		waitForToast("您没有选择开始时间");
		click(report, R.id.begintime_report_activity);
		assertEquals(View.VISIBLE, report.findViewById(R.id.time_linearlayout).getVisibility());
		click(report, R.id.timeYes);
		TimePicker picker = (TimePicker) report.findViewById(R.id.timePicker);
		String begin = text(report, R.id.begintime_report_activity);
		// The start text has the yyyy-MM-dd HH:mm:ss shape, so characters 10 to 16 are the space,
		// hour, colon, minute and colon, for example " 08:30:", which must match the picker.
		assertEquals(String.format(" %02d:%02d:", picker.getCurrentHour(), picker.getCurrentMinute()), begin.substring(10, 17));
		click(report, R.id.submit_button_report_activity);
		waitForToast("您没有选择结束时间");
		// An end date of yesterday is rejected, and the end label falls back to its placeholder
		// text.
		endDay(report, -1);
		waitForToast("结束时间要大于开始时间");
		assertEquals("结束时间", text(report, R.id.endtime_report_activity));
		endDay(report, 1);
		click(report, R.id.submit_button_report_activity);
		waitForToast("请填写备注");
		type(report, R.id.beizhu_et_report_activity, "下午去医院");
		click(report, R.id.submit_button_report_activity);
		waitForToast("提交成功");
		assertTrue(report.isFinishing());
		JsonObject stored = last("reports");
		assertEquals("1", s(stored, "typeid"));
		// The end, one day later, must exceed the start by more than 80000 in the stored unit, not
		// merely be greater.
		assertTrue(Long.parseLong(s(stored, "end_time")) > Long.parseLong(s(stored, "start_time")) + 80000);
	}

	@Test
	public void standAloneDetails() throws Exception {
		logIn();
		// DeailsActivity is built straight from shop and activity ids, without the home list, and
		// must load activity 3 at shop 2.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeailsActivity.class);
		intent.putExtra("Shop_ID", "2");
		intent.putExtra("Activity_ID", "3");
		DeailsActivity details = Robolectric.buildActivity(DeailsActivity.class, intent).setup().get();
		waitFor(() -> "华联超市陆家嘴店".equals(text(details, R.id.tv_shop)));
		assertEquals("新品试吃活动", text(details, R.id.tv_title));
		assertEquals("签到", text(details, R.id.imageView2_right));
		click(details, R.id.imageView2_right);
		// No position has been set yet, and the click toasts 不合法.
		waitForToast("不合法");
		at(31.2397, 121.4998);
		// Runs delayed main-looper work for five seconds so the position set just above can take
		// effect before the next click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		click(details, R.id.imageView2_right);
		waitFor(() -> openSign("3") != null && "签退".equals(text(details, R.id.imageView2_right)));
		click(details, R.id.imageView2_right);
		waitFor(() -> openSign("3") == null);
		click(details, R.id.btn_fankui);
		// The feedback button passes on the shop id this screen was opened with.
		assertEquals("2", next(details, FeedBackmoActivity.class).getIntent().getStringExtra("Shop_ID"));
	}

	@Test
	public void photoDialog() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PaichaoDialogActivity dialog = Robolectric.buildActivity(PaichaoDialogActivity.class).setup().get();
		File dir = new File("/sdcard/myImage");
		// Null when the folder doesn't exist yet, which the count check at the end allows for.
		File[] before = dir.listFiles();
		click(dialog, R.id.tv_dialog_activity);
		// A cancelled camera result must save nothing. The next click must start a fresh request.
		shadowOf(dialog).receiveResult(taken(dialog, 22, MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
		click(dialog, R.id.tv_dialog_activity);
		Intent camera = taken(dialog, 22, MediaStore.ACTION_IMAGE_CAPTURE);
		shadowOf(dialog).receiveResult(camera, Activity.RESULT_OK, photo());
		File file = newest(dir);
		assertNotNull(file);
		// Fourteen digits fit a yyyyMMddHHmmss time stamp, and the file must not be empty.
		assertTrue(file.getName().matches("\\d{14}\\.jpg") && file.length() > 0);
		assertEquals(before == null ? 1 : before.length + 1, dir.listFiles().length);
		clean(file);
	}

	@Test
	public void signRulesAndServerAnswers() throws Exception {
		MainActivity main = details(8);
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// The original NetworkInfo is kept so it can be restored right after the toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(main, R.id.imageView2_right);
		waitForToast("请检查你的网络设置");
		shadowOf(cm).setActiveNetworkInfo(net);
		// Removing this assignment makes the sign fail on the server side; it is added back, at
		// the end of the array, before the remaining checks.
		JsonElement assignment = backend.state().getAsJsonArray("assignments").remove(8);
		at(LAT, LNG);
		click(main, R.id.imageView2_right);
		waitFor(() -> GetDistance.mLocation != null);
		click(main, R.id.imageView2_right);
		waitForToast("操作失败");
		assertNull(openSign("5"));
		backend.state().getAsJsonArray("assignments").add(assignment);
		Intent intent = new Intent().putExtra("Shop_ID", "9").putExtra("Activity_ID", "5");
		FeedBackmoActivity feed = Robolectric.buildActivity(FeedBackmoActivity.class, intent).setup().get();
		type(feed, R.id.et_backinfo, "门店找不到");
		click(feed, R.id.btn_tijiao);
		waitForToast("对应的门店不存在");
		Robolectric.buildActivity(MainActivity.class, new Intent().putExtras(intent)).setup();
		waitForToast("连接服务器失败..");
	}

	@Test
	public void albumPictureWithoutPath() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = details(0);
		click(main, R.id.button_feedback);
		DisplayFeedBackActivity display = next(main, DisplayFeedBackActivity.class);
		Intent album = album(display, 1);
		// The URI resolves to no file: the cursor below returns null for the DATA column, so the
		// screen can get the picture only by opening the URI's input stream, which serves the
		// sample PNG bytes.
		Uri picked = Uri.parse("content://gallery.example/1");
		byte[] png = Files.readAllBytes(Paths.get("stubs/server/files/pic.png"));
		shadowOf(display.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
		shadowOf(display.getContentResolver()).setCursor(picked, new BaseCursor() {
			public int getColumnIndexOrThrow(String column) { return 0; }
			public boolean moveToFirst() { return true; }
			public String getString(int column) { return null; }
		});
		shadowOf(display).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
		click(display, R.id.submit_button_display_activity);
		waitForToast("提交成功");
		assertEquals(1, last("displays").getAsJsonArray("display_pics").size());
		clean(newest(new File("/sdcard/Image")));
	}

	@Test
	public void reportPickersAndUntimedType() throws Exception {
		MainActivity main = details(1);
		click(main, R.id.button_report);
		ReportActivity report = next(main, ReportActivity.class);
		select(report, 2);
		endDay(report, 2);
		click(report, R.id.begintime_report_activity);
		TimePicker picker = (TimePicker) report.findViewById(R.id.timePicker);
		picker.setCurrentHour(8);
		picker.setCurrentMinute(30);
		click(report, R.id.timeYes);
		assertEquals(LocalDate.now() + " 08:30", text(report, R.id.begintime_report_activity).substring(0, 16));
		assertEquals(LocalDate.now().plusDays(2).toString(), text(report, R.id.endtime_report_activity).substring(0, 10));
		// The details screen is still there, so its report button opens a second, separate report
		// screen.
		click(main, R.id.button_report);
		ReportActivity other = next(main, ReportActivity.class);
		select(other, 4);
		type(other, R.id.beizhu_et_report_activity, "调整排班");
		click(other, R.id.submit_button_report_activity);
		waitForToast("提交成功");
		assertEquals("4", s(last("reports"), "typeid"));
	}

	@Test
	public void standAloneSignFailures() throws Exception {
		logIn();
		at(31.1950, 121.4370);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeailsActivity.class);
		intent.putExtra("Shop_ID", "3");
		intent.putExtra("Activity_ID", "1");
		DeailsActivity details = Robolectric.buildActivity(DeailsActivity.class, intent).setup().get();
		waitFor(() -> "家乐福徐家汇店".equals(text(details, R.id.tv_shop)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		click(details, R.id.imageView2_right);
		waitForToast("您不在该门店的活动中");
		assertEquals("签到", text(details, R.id.imageView2_right));
		// The count is taken before going offline, so any new toast meets the wait, whatever its
		// text.
		int toasts = ShadowToast.shownToastCount();
		offline(() -> {
			click(details, R.id.imageView2_right);
			waitFor(() -> ShadowToast.shownToastCount() > toasts);
		});
		assertEquals("签到", text(details, R.id.imageView2_right));
	}

	/**
	 * Logs in and opens home list item `item` once the adapter holds more than `item` rows, then
	 * waits for the shop text to fill. GetDistance.mLocation is cleared at the end so the first
	 * sign click finds no position.
	 */
	private static MainActivity details(int item) throws Exception {
		MainHomeActivity home = logIn();
		ListView list = (ListView) home.findViewById(R.id.lv_fragment1);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > item);
		list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
		MainActivity main = next(home, MainActivity.class);
		waitFor(() -> main.findViewById(R.id.tv_shop) != null && text(main, R.id.tv_shop).length() > 0);
		GetDistance.mLocation = null;
		return main;
	}

	/**
	 * Sets the GPS provider's last known location in the shadow LocationManager; the other fields
	 * of Location keep their defaults.
	 */
	private static void at(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/**
	 * First sign row for the activity id with today's date and an empty sign_etime, or null; a
	 * sign that has been closed, or one from another day, doesn't match.
	 */
	private static JsonObject openSign(String activity) {
		for (JsonElement e : backend.state().getAsJsonArray("signs")) {
			JsonObject s = e.getAsJsonObject();
			if (s(s, "activity_id").equals(activity) && s(s, "date").equals(LocalDate.now().toString())
					&& s(s, "sign_etime").isEmpty()) return s;
		}
		return null;
	}

	private static void select(Activity a, int position) {
		((Spinner) a.findViewById(R.id.spinner_display_feedback_activity)).setSelection(position);
		// Idling the main looper runs the selection callbacks posted by setSelection before the
		// caller's next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the chooser with the given spinner position and presses yes_bt_dialog_activity, which
	 * must start ACTION_PICK with request code 23 (the camera uses 22).
	 */
	private static Intent album(DisplayFeedBackActivity display, int type) {
		select(display, type);
		click(display, R.id.paizhao_display_activity);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_bt_dialog_activity).performClick();
		return taken(display, 23, Intent.ACTION_PICK);
	}

	/**
	 * Opens the end picker, moves the date by `days` from today and confirms. Calendar.MONTH
	 * counts from zero, like DatePicker.updateDate, so the month passes through unchanged; for
	 * example days = -1 gives yesterday.
	 */
	private static void endDay(ReportActivity report, int days) {
		click(report, R.id.endtime_report_activity);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		((DatePicker) report.findViewById(R.id.end_datePicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		click(report, R.id.end_timeYes);
	}

	private static Intent taken(Activity a, int request, String action) {
		// Takes the next started-for-result intent, so two calls in a row see two different
		// starts.
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(request, started.requestCode);
		assertEquals(action, started.intent.getAction());
		return started.intent;
	}

	private static Intent photo() {
		return new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
	}

	private static File newest(File dir) {
		File newest = null;
		// Uses the file with the latest modified time; with >=, a tie goes to the file listed
		// later. The folder must exist and hold files.
		for (File f : dir.listFiles()) if (newest == null || f.lastModified() >= newest.lastModified()) newest = f;
		return newest;
	}

	/**
	 * File.delete removes a folder only when it is empty, so the parent and grandparent go only
	 * once nothing else is left in them.
	 */
	private static void clean(File file) {
		file.delete();
		file.getParentFile().delete();
		file.getParentFile().getParentFile().delete();
	}
}
