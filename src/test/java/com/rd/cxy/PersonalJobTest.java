/*
 * Robolectric tests for the personal centre, opened from the home title icon, and for the screens
 * its rows open: avatar, ID photos, bank card, messages, password and sign records. The helpers
 * chain: centre() logs in and waits for the name and avatar, row() opens one of its rows, and
 * photo() goes through choose() (chooser, then pause) and crop() (cropper result, then resume).
 * Every check reads or changes the inherited backend's JSON tables. Tests that edit a user, the
 * password or seeded rows restore them, so later tests still log in with PASSWORD and see the same
 * lists.
 */
package com.rd.cxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rd.china.cxy.R;
import com.rd.cxy.activity.BankCardActivity;
import com.rd.cxy.activity.CropImageActivity;
import com.rd.cxy.activity.LoginActivity;
import com.rd.cxy.activity.MainHomeActivity;
import com.rd.cxy.activity.MsgCenterActivity;
import com.rd.cxy.activity.MsgrDetailActivity;
import com.rd.cxy.activity.PersonCenterActivity;
import com.rd.cxy.activity.ShopRecordActivity;
import com.rd.cxy.activity.UpIdPicActivity;
import com.rd.cxy.activity.UpdatePwdActivity;
import com.rd.cxy.fragment.Fragment5;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The personal centre (home title icon) and its rows, against the backend stand-in. */
public class PersonalJobTest extends AppTest {

	/**
	 * Row ids are 1-based, so id 1 is index 0 of the named array.
	 */
	private static JsonObject row(String table, int id) {
		return backend.state().getAsJsonArray(table).get(id - 1).getAsJsonObject();
	}

	/**
	 * Inflates row i through the adapter with no recycled view and reads one TextView from it.
	 */
	private static String text(ListView lv, int i, int id) {
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
	}

	private static int count(ListView lv) {
		// -1 tells "no adapter yet" apart from an empty list, so waits on a count can't pass
		// early.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	private static void clickItem(ListView lv, int i) {
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	/**
	 * The avatar's first drawable is kept so the wait ends only after it has been replaced,
	 * meaning the user data and the avatar image have both loaded.
	 */
	private static PersonCenterActivity centre() throws Exception {
		MainHomeActivity home = logIn();
		click(home, R.id.imageView2_right1);
		PersonCenterActivity p = next(home, PersonCenterActivity.class);
		ImageView icon = (ImageView) p.findViewById(R.id.icon_person);
		Drawable placeholder = icon.getDrawable();
		waitFor(() -> text(p, R.id.tv_name).length() > 0 && icon.getDrawable() != placeholder);
		return p;
	}

	/**
	 * Takes a row's view id and the screen type that row must start.
	 */
	private static <T extends Activity> T row(int rowId, Class<T> type) throws Exception {
		PersonCenterActivity p = centre();
		click(p, rowId);
		return next(p, type);
	}

	private static File jpeg(File file, int w, int h) throws Exception {
		// A solid blue JPEG at quality 90, so the file is a real, decodable image of the given
		// size.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Taps the view and picks from the chooser; the screen is paused while the picker is in front. */
	private static ShadowActivity.IntentForResult choose(AbActivity a, int view, int choice) {
		click(a, view);
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		// Pausing mirrors the picker covering the screen, which crop() undoes with a resume.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/** The cropper started by the screen: confirms and hands its result back; returns the cropped file. */
	private static String crop(AbActivity a) throws Exception {
		CropImageActivity crop = next(a, CropImageActivity.class);
		click(crop, R.id.okBtn);
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		// The cropper's own intent, result code and result intent are handed back to the screen.
		shadowOf(a).receiveResult(crop.getIntent(), Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(a);
		// The PATH extra of the cropper's result, which callers use as the file the screen
		// uploads.
		return shadowOf(crop).getResultIntent().getStringExtra("PATH");
	}

	/** A camera picture (w x h) through the chooser and the cropper. */
	private static String photo(AbActivity a, int view, int w, int h) throws Exception {
		ShadowActivity.IntentForResult cam = choose(a, view, R.id.choose_cam);
		// Camera request code; the album uses 3021.
		assertEquals(3023, cam.requestCode);
		// The picture is written to the screen's own mCurrentPhotoFile before the result arrives,
		// because the camera result intent here carries no data.
		jpeg(a.mCurrentPhotoFile, w, h);
		shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, new Intent());
		return crop(a);
	}

	private static int width(ImageView v) {
		// -1 when the drawable isn't a BitmapDrawable, such as a placeholder.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : -1;
	}

	@Test
	public void j19PersonalCentreShowsUserAndAvatarAndRefreshes() throws Exception {
		// An avatar URL is set on user 1 before opening, and the shown image must be 32 pixels
		// wide.
		row("users", 1).addProperty("headimg", "http://server.example/files/pic.png");
		PersonCenterActivity p = centre();
		assertEquals("13800000001", text(p, R.id.tv_acount_name));
		assertEquals("男", text(p, R.id.tv_gender));
		assertEquals("上海市黄浦区南京东路100号", text(p, R.id.tv_adress));
		assertEquals(32, width((ImageView) p.findViewById(R.id.icon_person)));
		// The changed name must appear after Fragment5's header refresh, and it is set back
		// afterwards for later tests.
		row("users", 1).addProperty("name", "张三丰");
		((Fragment5) p.getSupportFragmentManager().findFragmentById(R.id.LL_home)).onHeaderRefresh(null);
		waitFor(() -> text(p, R.id.tv_name).equals("张三丰"));
		row("users", 1).addProperty("name", "张三");
	}

	@Test
	public void j19RefusedRefreshEnds() throws Exception {
		PersonCenterActivity p = centre();
		AbPullToRefreshView pull = (AbPullToRefreshView) p.findViewById(R.id.mPullRefreshView);
		refusedPull(pull);
	}

	@Test
	public void j20AvatarFromCameraIsCroppedUploadedAndShown() throws Exception {
		PersonCenterActivity p = centre();
		ImageView icon = (ImageView) p.findViewById(R.id.icon_person);
		String path = photo(p, R.id.icon_person, 400, 200);
		waitForToast(path);
		assertEquals(200, width(icon));
		assertTrue(row("users", 1).get("headimg").getAsString().matches("http://server\\.example/uploads/u\\d+\\.jpg"));
	}

	@Test
	public void j21IdCardPhotosNeedBothThenAreSent() throws Exception {
		UpIdPicActivity up = row(R.id.tv_id_card, UpIdPicActivity.class);
		photo(up, R.id.iv_pic1, 300, 300);
		click(up, R.id.tv_submit);
		waitForToast("请选择好照片");
		photo(up, R.id.iv_pic2, 300, 300);
		click(up, R.id.tv_submit);
		waitForToast("申请已提交,等待审核");
		JsonObject req = row("info_requests", 1);
		assertEquals("1", req.get("uid").getAsString());
		assertTrue(req.get("identitypics_2").getAsString().contains("/uploads/"));
	}

	@Test
	public void j22BankCardIsStoredAndScreenCloses() throws Exception {
		// Without a card number the form is refused; once stored, the screen closes after a delay,
		// so one second of main-looper time runs before isFinishing is checked.
		BankCardActivity b = row(R.id.tv_bank_card, BankCardActivity.class);
		type(b, R.id.et_card_belong, "张三");
		type(b, R.id.et_account, "工商银行");
		click(b, R.id.tv_submit);
		waitForToast("请输入完整信息");
		type(b, R.id.et_card_num, "6222020000000000");
		click(b, R.id.tv_submit);
		waitForToast("设置成功");
		assertEquals("6222020000000000", row("users", 1).get("card_number").getAsString());
		assertEquals("工商银行", row("users", 1).get("card_name").getAsString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(b.isFinishing());
	}

	@Test
	public void j23UnreadMessageOpenedBecomesRead() throws Exception {
		MsgCenterActivity m = row(R.id.tv_msg_center, MsgCenterActivity.class);
		ListView lv = (ListView) m.findViewById(R.id.mListView);
		waitFor(() -> count(lv) == 3);
		assertEquals("工资发放", text(lv, 0, R.id.tv_title));
		assertEquals("未查看", text(lv, 0, R.id.tv_is_read));
		assertEquals("已查看", text(lv, 2, R.id.tv_is_read));
		clickItem(lv, 0);
		MsgrDetailActivity d = next(m, MsgrDetailActivity.class);
		assertEquals("上月工资已发放", text(d, R.id.tv_detail));
		waitFor(() -> "已查看".equals(text(lv, 0, R.id.tv_is_read)));
		assertEquals(3, count(lv));
		assertEquals("0", row("messages", 3).get("is_read").getAsString());
	}

	@Test
	public void j24OnlyTheNewPasswordLogsInAfterAChange() throws Exception {
		UpdatePwdActivity u = row(R.id.tv_update_pwd, UpdatePwdActivity.class);
		type(u, R.id.et_pwd_old, PASSWORD);
		type(u, R.id.et_pwd_new, "abc789");
		type(u, R.id.et_pwd_confirm, "abc789");
		click(u, R.id.bt_yes);
		waitForToast("密码修改成功");
		assertTrue(u.isFinishing());
		// The finally block restores the original password even when a login step fails, since
		// every later test logs in with PASSWORD.
		try {
			LoginActivity login = start();
			type(login, R.id.et_username, USER);
			type(login, R.id.et_password, PASSWORD);
			click(login, R.id.btn_denglu);
			waitForToast("用户名或密码错误");
			type(login, R.id.et_password, "abc789");
			click(login, R.id.btn_denglu);
			next(login, MainHomeActivity.class);
		} finally {
			row("users", 1).addProperty("password", PASSWORD);
		}
	}

	@Test
	public void j25SignRecordsFilteredByTheShopMenu() throws Exception {
		ShopRecordActivity s = row(R.id.tv_sign_record, ShopRecordActivity.class);
		ListView lv = (ListView) s.findViewById(R.id.mListView), menu = (ListView) s.findViewById(R.id.lv_menu);
		waitFor(() -> count(lv) == 3 && count(menu) == 2);
		assertEquals("2024-08-02", text(lv, 0, R.id.tv_time));
		assertEquals("签到  08:58:00", text(lv, 0, R.id.tv_sign_in));
		click(s, R.id.imageView2_right1);
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals("华联超市陆家嘴店", text(menu, 1, R.id.tv_menber_name));
		clickItem(menu, 1);
		waitFor(() -> count(lv) == 1);
		assertEquals("华联超市陆家嘴店", text(lv, 0, R.id.tv_shop_name));
		assertEquals(View.INVISIBLE, menu.getVisibility());
	}

	@Test
	public void messagesWhenTheServerRefusesOrFails() throws Exception {
		PersonCenterActivity p = centre();
		click(p, R.id.tv_msg_center);
		MsgCenterActivity m = next(p, MsgCenterActivity.class);
		waitFor(() -> count((ListView) m.findViewById(R.id.mListView)) == 3);
		AbPullToRefreshView pull = (AbPullToRefreshView) m.findViewById(R.id.mPullRefreshView);
		// After ticket("ended"), refreshing gets 无权访问 and the header scrolls back to 0.
		ticket("ended");
		drag(pull, 400);
		waitForToast("无权访问");
		assertEquals(0, pull.getScrollY());
		// Offline, the message centre still opens, and its loading dialog must be dismissed.
		offline(() -> {
			click(p, R.id.tv_msg_center);
			next(p, MsgCenterActivity.class);
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		});
	}

	@Test
	public void signRecordsAfterARefusedRefresh() throws Exception {
		ShopRecordActivity s = row(R.id.tv_sign_record, ShopRecordActivity.class);
		ListView lv = (ListView) s.findViewById(R.id.mListView);
		waitFor(() -> count(lv) == 3);
		AbPullToRefreshView pull = (AbPullToRefreshView) s.findViewById(R.id.mPullRefreshView);
		// ticket() returns the value it replaces, which is restored after the refused pull-down.
		String ticket = ticket("ended");
		drag(pull, 400);
		waitFor(() -> pull.getScrollY() == 0);
		ticket(ticket);
		// The list is scrolled to its last row, so the upward drag loads more; with only three
		// records the count stays 3 and the footer closes.
		lv.setSelection(2);
		waitFor(() -> !lv.canScrollVertically(1));
		drag(pull, -400);
		waitFor(() -> pull.getScrollY() == 0);
		assertEquals(3, count(lv));
	}

	@Test
	public void pictureChooserRules() throws Exception {
		PersonCenterActivity p = centre();
		// Album request code is 3021. A content URI with no file behind it gets a toast, and the
		// picker is started again.
		ShadowActivity.IntentForResult pick = choose(p, R.id.icon_person, R.id.choose_album);
		assertEquals(3021, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
		waitForToast("未在存储卡中找到这个文件");
		assertEquals(Intent.ACTION_PICK, shadowOf(p).getNextStartedActivity().getAction());
		// A real file in the cache folder, picked by file URI, goes to the cropper with its path
		// unchanged.
		File picked = jpeg(new File(p.getCacheDir(), "album.jpg"), 120, 160);
		pick = choose(p, R.id.icon_person, R.id.choose_album);
		shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		CropImageActivity crop = next(p, CropImageActivity.class);
		assertEquals(picked.getPath(), crop.getIntent().getStringExtra("PATH"));
	}

	@Test
	public void passwordChangeRules() throws Exception {
		UpdatePwdActivity u = row(R.id.tv_update_pwd, UpdatePwdActivity.class);
		click(u, R.id.bt_yes);
		waitForToast("请输入原密码");
		type(u, R.id.et_pwd_old, "000000");
		type(u, R.id.et_pwd_new, "abc789");
		type(u, R.id.et_pwd_confirm, "abc780");
		click(u, R.id.bt_yes);
		waitForToast("两次密码不一致");
		type(u, R.id.et_pwd_confirm, "abc789");
		click(u, R.id.bt_yes);
		waitForToast("原密码错误");
		type(u, R.id.et_pwd_old, PASSWORD);
		type(u, R.id.et_pwd_new, "");
		type(u, R.id.et_pwd_confirm, "");
		click(u, R.id.bt_yes);
		waitForToast("密码不能为空");
		assertFalse(u.isFinishing());
		assertEquals(PASSWORD, row("users", 1).get("password").getAsString());
	}

	@Test
	public void listsPageAndStayPerUser() throws Exception {
		// Ten copies of message 1 and of sign 2 are appended, so there are 13 of each, more than
		// the 10 shown on the first page.
		JsonArray messages = backend.state().getAsJsonArray("messages"), signs = backend.state().getAsJsonArray("signs");
		int seededMessages = messages.size(), seededSigns = signs.size();
		for (int i = 0; i < 10; i++) {
			messages.add(row("messages", 1).deepCopy());
			signs.add(row("signs", 2).deepCopy());
		}
		try {
			MsgCenterActivity m = row(R.id.tv_msg_center, MsgCenterActivity.class);
			ListView lv = (ListView) m.findViewById(R.id.mListView);
			waitFor(() -> count(lv) == 10);
			// The footer load fetches the next page, bringing the list to 13 rows.
			m.onFooterLoad(null);
			waitFor(() -> count(lv) == 13);
			clickItem(lv, 11);
			next(m, MsgrDetailActivity.class);
			// Opening a message reloads the list from its first page (10 rows), so the next footer
			// load must show row 11 as read.
			waitFor(() -> count(lv) == 10);
			m.onFooterLoad(null);
			waitFor(() -> count(lv) == 13 && "已查看".equals(text(lv, 11, R.id.tv_is_read)));
			ShopRecordActivity s = row(R.id.tv_sign_record, ShopRecordActivity.class);
			ListView records = (ListView) s.findViewById(R.id.mListView), menu = (ListView) s.findViewById(R.id.lv_menu);
			waitFor(() -> count(records) == 10 && count(menu) == 2);
			s.onFooterLoad(null);
			waitFor(() -> count(records) == 13);
			clickItem(menu, 0);
			// Menu item 0 filters the 13 records down to the two for that shop.
			waitFor(() -> count(records) == 2);
		} finally {
			for (int i = 0; i < 10; i++) {
				// Removing at the old size ten times drops exactly the appended copies, since each
				// removal shifts the next copy down into that index.
				messages.remove(seededMessages);
				signs.remove(seededSigns);
			}
		}
	}
}
