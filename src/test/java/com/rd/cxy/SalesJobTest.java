/*
 * Runs the sales and gift screens end to end under Robolectric and checks each action against the
 * JSON state the backend exposes through backend.state(), mainly its "orders" and "items" arrays.
 * Every test starts through main(tab, side), which logs in, opens the first entry of the home list
 * and moves to a tab and side. The tests then drive views with pick, scan, type and click, and
 * wait for toasts. The expected names, prices, dates and counts are the backend's seeded data.
 * Order and stock checks compare values read before and after an action.
 */
package com.rd.cxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rd.china.cxy.R;
import com.rd.cxy.activity.GiftDeActivity;
import com.rd.cxy.activity.MainActivity;
import com.rd.cxy.activity.MainHomeActivity;
import com.rd.cxy.activity.RecordActivity;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Scans, entered sales, sales records, today's gifts, gift history. */
public class SalesJobTest extends AppTest {

	/**
	 * Scanning from tab 1, left side, uses request code 9. It must lower item 1's stock by one and
	 * append one order. The joined string checks four fields at once: "1 2 1 1" means item_id 1,
	 * addtype 2, type 1, num 1.
	 */
	@Test
	public void scanGoods() throws Exception {
		MainActivity main = main(1, R.id.tv_lf);
		int stock = stock("1"), orders = orders();
		click(main, R.id.capture_crop_layout);
		scan(main, 9, "690120001");
		waitForToast("扫描成功");
		assertEquals(stock - 1, stock("1"));
		JsonObject o = last();
		assertEquals("1 2 1 1", o.get("item_id").getAsString() + " " + o.get("addtype").getAsString() + " " + o.get("type").getAsString()
				+ " " + o.get("num").getAsString());
		assertEquals(orders + 1, orders());
	}

	/**
	 * Picking row 1 fills the product name and its unit price. Selling 2 at 4.00 lowers item 2 by
	 * 2 and stores an order with addtype 1.
	 */
	@Test
	public void enterSales() throws Exception {
		MainActivity main = main(1, R.id.tv_rh);
		pick(main, R.id.tv_shanpin, 1);
		assertEquals("矿泉水550ml", text(main, R.id.tv_shanpin));
		assertEquals("2.00", text(main, R.id.et_danjia));
		int stock = stock("2");
		type(main, R.id.et_xiaolian, "2");
		type(main, R.id.et_zong, "4.00");
		click(main, R.id.btn_chaxun);
		waitForToast("操作成功");
		assertEquals(stock - 2, stock("2"));
		assertEquals("1 2.00 4.00", last().get("addtype").getAsString() + " " + last().get("unitprice").getAsString() + " "
				+ last().get("totalprice").getAsString());
		// After a successful entry the quantity field is emptied.
		assertEquals("", text(main, R.id.et_xiaolian));
		pick(main, R.id.tv_shanpin, 1);
		// Stock was already cut by 2, so asking for stock−1 is one more than what is left. For
		// example, 10 drops to 8, a request for 9 is refused, and the stock stays at 8.
		type(main, R.id.et_xiaolian, "" + (stock - 1));
		type(main, R.id.et_zong, "9");
		click(main, R.id.btn_chaxun);
		waitForToast("库存量不够");
		assertEquals(stock - 2, stock("2"));
	}

	/**
	 * The right side's record screen groups entered sales by date. Its last group and first line
	 * are checked. After that, the left side's record screen shows scanned sales, whose lines hide
	 * the unit-price view.
	 */
	@Test
	public void salesRecordsByDate() throws Exception {
		MainActivity main = main(1, R.id.tv_rh);
		main.findViewById(R.id.imageView2_right).performClick();
		RecordActivity entered = next(main, RecordActivity.class);
		assertEquals("录入销售记录", text(entered, R.id.tv_info));
		ExpandableListAdapter a = records(entered);
		int last = a.getGroupCount() - 1;
		assertEquals("2024-06-02", ((TextView) a.getGroupView(last, false, null, null)).getText().toString());
		View line = a.getChildView(last, 0, true, null, null);
		assertEquals("橙汁饮料500ml ￥5.50/个 总数2 ￥11.00", text(line, R.id.tv_food) + " " + text(line, R.id.tv_num) + " "
				+ text(line, R.id.tv_shuzi) + " " + text(line, R.id.tv_total));
		// Calls the activity's load-more handler directly with a null view. The test expects the
		// no-data toast, so the next page is empty.
		entered.onFooterLoad(null);
		waitForToast("没有数据");
		click(main, R.id.tv_lf);
		main.findViewById(R.id.imageView2_right).performClick();
		RecordActivity scanned = next(main, RecordActivity.class);
		assertEquals("扫描销售记录", text(scanned, R.id.tv_info));
		a = records(scanned);
		last = a.getGroupCount() - 1;
		assertEquals("2024-06-03", ((TextView) a.getGroupView(last, false, null, null)).getText().toString());
		line = a.getChildView(last, 0, true, null, null);
		assertEquals("橙汁饮料500ml 总数1", text(line, R.id.tv_food) + " " + text(line, R.id.tv_total));
		assertEquals(View.GONE, line.findViewById(R.id.tv_num).getVisibility());
	}

	/**
	 * Building RecordActivity without the extras MainActivity passes still ends in the no-data
	 * toast. The offline part opens it the normal way and only requires the progress dialog to
	 * close.
	 */
	@Test
	public void salesRecordsWithoutExtrasOrServer() throws Exception {
		MainActivity main = main(1, R.id.tv_rh);
		Robolectric.buildActivity(RecordActivity.class).setup();
		waitForToast("没有数据");
		offline(() -> {
			main.findViewById(R.id.imageView2_right).performClick();
			next(main, RecordActivity.class);
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		});
	}

	/**
	 * The barcode gift in row 1 (total 5) has no detail rows. A pull-up drag must still settle
	 * back to scroll 0. Once ticket("ended") is set, the same drag ends in the no-access toast,
	 * and the scroll must also be 0 afterwards.
	 */
	@Test
	public void giftDetailsLoadMoreEndsOnEmptyOrRefusedPage() throws Exception {
		MainActivity main = main(2, R.id.tv_lf);
		pick(main, R.id.et_name_tiao, 1);
		waitFor(() -> text(main, R.id.tv_zongshu_tiao).equals("5"));
		click(main, R.id.tv_xiangqing);
		GiftDeActivity de = next(main, GiftDeActivity.class);
		waitForToast("暂无数据");
		AbPullToRefreshView pull = (AbPullToRefreshView) de.findViewById(R.id.mPullRefreshView);
		// A negative distance drags upward, which is the load-more direction. The refresh test
		// drags +400 for pull-down.
		drag(pull, -400);
		waitFor(() -> pull.getScrollY() == 0);
		ticket("ended");
		drag(pull, -400);
		waitForToast("无权访问");
		assertEquals(0, pull.getScrollY());
	}

	/**
	 * Opening details before a barcode gift is chosen gives a prompt. Row 0 of the other picker
	 * shows item 3's stock as the remainder. Submitting stock+1 is refused. Submitting exactly the
	 * stock succeeds, empties item 3, and records num equal to that stock.
	 */
	@Test
	public void todaysGifts() throws Exception {
		MainActivity main = main(2, R.id.tv_lf);
		click(main, R.id.tv_xiangqing);
		waitForToast("请您先选条形码赠品");
		pick(main, R.id.et_name, 0);
		final int stock = stock("3");
		waitFor(() -> text(main, R.id.tv_yushu).equals("" + stock));
		assertEquals("50", text(main, R.id.tv_zongshu));
		type(main, R.id.et_day, "" + (stock + 1));
		click(main, R.id.btn_submit);
		waitForToast("您输入的数太大了");
		type(main, R.id.et_day, "" + stock);
		click(main, R.id.btn_submit);
		waitForToast("操作成功");
		assertEquals(0, stock("3"));
		assertEquals("3 1 " + stock, last().get("item_id").getAsString() + " " + last().get("addtype").getAsString() + " "
				+ last().get("num").getAsString());
		// Puts item 3's stock back to the value read before the submission. item() returns the
		// live object, so this writes into the backend state.
		item("3").addProperty("stock", stock);
		pick(main, R.id.et_name_tiao, 1);
		waitFor(() -> text(main, R.id.tv_zongshu_tiao).equals("5"));
		assertEquals("今日赠出量:0", text(main, R.id.tv_zengchuliang));
		click(main, R.id.tv_xiangqing);
		GiftDeActivity de = next(main, GiftDeActivity.class);
		// The details screen gets the chosen barcode gift's id through the id_erweima extra, here
		// "4" for row 1.
		assertEquals("4", de.getIntent().getStringExtra("id_erweima"));
		waitForToast("暂无数据");
	}

	/**
	 * Tab 2, right side, holds two history lists: entered gifts (lv_lishi) and scanned gifts
	 * (lv_saomiao). The tap on a scanned row goes through real touch events, and it must open
	 * details for id 3.
	 */
	@Test
	public void giftHistory() throws Exception {
		MainActivity main = main(2, R.id.tv_rh);
		final ListView entered = (ListView) main.findViewById(R.id.lv_lishi), scanned = (ListView) main.findViewById(R.id.lv_saomiao);
		waitFor(() -> entered.getAdapter() != null && entered.getAdapter().getCount() > 0 && scanned.getAdapter().getCount() > 0);
		View row = row(entered, entered.getAdapter().getCount() - 1);
		assertEquals("钥匙扣 赠品总数：5 累计赠出：1", text(row, R.id.tv_title) + " " + text(row, R.id.tv_num) + " " + text(row, R.id.tv_title1));
		assertEquals("2024-06-03", text(row, R.id.tv_num2));
		row = row(scanned, 0);
		assertEquals("环保袋 赠品总数：50", text(row, R.id.tv_title) + " " + text(row, R.id.tv_num));
		waitFor(() -> scanned.getChildCount() > 0);
		View child = scanned.getChildAt(0);
		// x and y are the centre of the first visible row in the list's coordinates, with the
		// row's left edge taken as 0.
		float x = child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		scanned.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		scanned.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// ListView carries out a tap through posted runnables. Idling the main looper for a second
		// runs them before the started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		GiftDeActivity de = next(main, GiftDeActivity.class);
		assertEquals("3", de.getIntent().getStringExtra("id_erweima"));
	}

	/**
	 * The MainActivity controller is built here, not through main(), because leaveBeforeAnswers
	 * needs it along with a pull-down drag to run. refusedPull is applied to the same view first.
	 */
	@Test
	public void giftHistoryRefusedRefreshEndsAndEarlyLeave() throws Exception {
		logIn();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("Activity_ID", "1")
				.putExtra("Shop_ID", "1")).setup();
		MainActivity main = c.get();
		tab(main, 2);
		click(main, R.id.tv_rh);
		waitFor(() -> main.findViewById(R.id.lv_lishi) != null && ((ListView) main.findViewById(R.id.lv_lishi)).getAdapter() != null);
		AbPullToRefreshView pull = (AbPullToRefreshView) main.findViewById(R.id.mPullRefreshView);
		refusedPull(pull);
		leaveBeforeAnswers(c, () -> {
			drag(pull, 400);
			return null;
		});
	}

	/**
	 * On tab 3, a scan uses request code 19, lowers item 3 by one and stores addtype 2, type 2.
	 * The gift tab then shows a given count of 1 for row 0, and its details list shows one row
	 * with count 1.
	 */
	@Test
	public void scanGiftCode() throws Exception {
		MainActivity main = main(3, 0);
		int stock = stock("3");
		click(main, R.id.capture_containter);
		scan(main, 19, "88001-XYZ");
		waitForToast("扫描成功");
		assertEquals(stock - 1, stock("3"));
		assertEquals("3 2 2", last().get("item_id").getAsString() + " " + last().get("addtype").getAsString() + " "
				+ last().get("type").getAsString());
		tab(main, 2);
		click(main, R.id.tv_lf);
		pick(main, R.id.et_name_tiao, 0);
		waitFor(() -> text(main, R.id.tv_zengchuliang).equals("今日赠出量:1"));
		click(main, R.id.tv_xiangqing);
		GiftDeActivity de = next(main, GiftDeActivity.class);
		final ListView list = (ListView) de.findViewById(R.id.mListView);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("环保袋 1", text(row(list, 0), R.id.tv_title) + " " + text(row(list, 0), R.id.tv_num));
	}

	/**
	 * A cancelled capture (RESULT_CANCELED, no data) must show no new toast and add no order. An
	 * unknown code gives the no-product toast. Once item 4's stock is set to 0, the next scan is
	 * refused for low stock. The order count is unchanged throughout.
	 */
	@Test
	public void scanRules() throws Exception {
		MainActivity main = main(3, 0);
		int orders = orders();
		click(main, R.id.capture_containter);
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		// Hands the cancel result straight back without building CaptureActivity, unlike scan().
		shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
		int toasts = ShadowToast.shownToastCount();
		// The condition holds at once. It serves as a settle step before the toast count is
		// compared.
		waitFor(() -> true);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(orders, orders());
		click(main, R.id.capture_containter);
		scan(main, 19, "69012000");
		waitForToast("没有该商品");
		item("4").addProperty("stock", 0);
		click(main, R.id.capture_containter);
		scan(main, 19, "88002");
		waitForToast("库存量不够");
		assertEquals(orders, orders());
	}

	/**
	 * Validation runs in this order: product, unit price, quantity, total. Each missing field
	 * gives its own toast. Zero for both quantity and total gets past those checks but ends in the
	 * failure toast with no order. The gift submit with nothing chosen is refused as empty.
	 */
	@Test
	public void salesFieldsRequired() throws Exception {
		MainActivity main = main(1, R.id.tv_rh);
		int orders = orders();
		click(main, R.id.btn_chaxun);
		waitForToast("请先选择商品");
		pick(main, R.id.tv_shanpin, 0);
		type(main, R.id.et_danjia, "");
		click(main, R.id.btn_chaxun);
		waitForToast("请输入单价");
		type(main, R.id.et_danjia, "5.50");
		click(main, R.id.btn_chaxun);
		waitForToast("请输入销量");
		type(main, R.id.et_xiaolian, "1");
		click(main, R.id.btn_chaxun);
		waitForToast("请输入总金额");
		type(main, R.id.et_xiaolian, "0");
		type(main, R.id.et_zong, "0");
		click(main, R.id.btn_chaxun);
		waitForToast("操作失败");
		assertEquals(orders, orders());
		tab(main, 2);
		click(main, R.id.tv_lf);
		click(main, R.id.btn_submit);
		waitForToast("余数或您输入的赠品量为空");
	}

	/**
	 * Logs in and waits until the home list has rows. It then clicks row 0 and returns the
	 * MainActivity that opens, switched to the given tab. A side of 0 means no side button is
	 * clicked.
	 */
	private static MainActivity main(int tab, int side) throws Exception {
		MainHomeActivity home = logIn();
		final ListView list = (ListView) home.findViewById(R.id.lv_fragment1);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.performItemClick(row(list, 0), 0, 0);
		MainActivity main = next(home, MainActivity.class);
		tab(main, tab);
		if (side != 0) click(main, side);
		waitFor(() -> true);
		return main;
	}

	/**
	 * Switches the FragmentTabHost tab, then settles with an always-true condition.
	 */
	private static void tab(MainActivity main, int tab) throws Exception {
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
		waitFor(() -> true);
	}

	/**
	 * Clicks the field again on each poll until the newest dialog's list has an adapter, so a list
	 * filled late is still found. It then selects row i.
	 */
	private static void pick(final MainActivity main, final int id, int i) throws Exception {
		// A one-element array, because the lambda cannot assign a local variable.
		final ListView[] list = new ListView[1];
		waitFor(() -> {
			click(main, id);
			Dialog d = ShadowDialog.getLatestDialog();
			list[0] = (ListView) d.findViewById(R.id.list);
			return list[0].getAdapter() != null;
		});
		list[0].performItemClick(row(list[0], i), i, i);
	}

	private static void scan(MainActivity main, int request, String code) throws Exception {
		// Must run right after the click that starts capture, since it takes the next
		// started-for-result intent. It checks that intent's target and request code.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(request, started.requestCode);
		// Builds CaptureActivity from the same intent. Its first content child is a form: a text
		// field at index 0 and a button at index 1. The button's result is passed back to main.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
		ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(code);
		form.getChildAt(1).performClick();
		shadowOf(main).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	/**
	 * Waits until the expandable list has an adapter with at least one date group.
	 */
	private static ExpandableListAdapter records(RecordActivity rec) throws Exception {
		final ExpandableListView list = (ExpandableListView) rec.findViewById(R.id.mListView);
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
		return list.getExpandableListAdapter();
	}

	/**
	 * Builds a fresh row through the adapter, so it works whether or not the row is laid out on
	 * screen.
	 */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Throws a NullPointerException if no item has that id, because item() then returns null.
	 */
	private static int stock(String id) {
		return item(id).get("stock").getAsInt();
	}

	private static int orders() {
		return backend.state().getAsJsonArray("orders").size();
	}

	/**
	 * Returns the newest order. It throws if "orders" is empty.
	 */
	private static JsonObject last() {
		return backend.state().getAsJsonArray("orders").get(orders() - 1).getAsJsonObject();
	}

	/**
	 * A linear search by id string. It returns the live object inside the backend state, so edits
	 * change the backend data directly.
	 */
	private static JsonObject item(String id) {
		for (JsonElement e : backend.state().getAsJsonArray("items"))
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
		return null;
	}
}
