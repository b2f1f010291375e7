/*
 * Base for the app's Robolectric tests. One test backend runs per test class, and static helpers
 * start the app from its launcher, poll the main looper until a condition, a started screen or a
 * toast appears, and read or change the backend's state. Screens opened by next are built from the
 * exact intent the app fired, so their extras are the real ones.
 */
package com.rd.cxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rd.china.cxy.R;
import com.rd.cxy.activity.LoginActivity;
import com.rd.cxy.activity.MainHomeActivity;
import com.rd.cxy.activity.Welcome_Animation;
import com.rd.cxy.utils.SharedPreferencesUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

/** Runs the app from its launcher against the backend stand-in (reached through the JVM proxy setting). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String USER = "13800000001";
	protected static final String PASSWORD = "123456";
	protected static Backend backend;

	@BeforeClass
	public static void startBackend() {
		// The port comes from the backend.port system property, or 18765 when it is unset.
		backend = Backend.start(Integer.getInteger("backend.port", 18765));
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper until the condition holds (the app's HTTP answers arrive on it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Ten seconds overall. Each round lets queued main-thread work run, checks the condition,
		// then sleeps 20 ms so the HTTP threads can make progress.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Waits for the next screen that the activity starts and brings it up. */
	public static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		// Fails at once when the app opened a different screen than expected.
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		// setup drives the new screen through create, start and resume.
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	public static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String s(JsonObject o, String key) {
		// A missing key makes get return null, and this line then throws.
		return o.get(key).getAsString();
	}

	/** The newest row of a table in the backend stand-in's state. */
	public static JsonObject last(String table) {
		JsonArray rows = backend.state().getAsJsonArray(table);
		// Throws if the table is absent or empty.
		return rows.get(rows.size() - 1).getAsJsonObject();
	}

	/**
	 * setText runs the field's text watchers as typing would, so fields computed from it, such as
	 * the wage total, update.
	 */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// A null view means the id is not in this screen's layout, which fails here instead of as
		// a NullPointerException.
		assertNotNull(view);
		view.performClick();
	}

	/**
	 * Lets offline take lambdas that throw checked exceptions.
	 */
	public interface Steps {
		void run() throws Exception;
	}

	/** Runs the steps with the backend stand-in unreachable, then starts it again from its seed data. */
	public static void offline(Steps steps) throws Exception {
		backend.stop();
		try {
			steps.run();
		} finally {
			// Restarting in finally keeps the backend up for later tests even when the steps fail.
			startBackend();
		}
	}

	/** Gives the seed user's session another ticket on the server (as a log-in elsewhere does); returns the old one. */
	public static String ticket(String ticket) {
		JsonObject user = backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
		String old = s(user, "ticket");
		// Changes the live state in place, so the ticket the app has stored no longer matches.
		user.addProperty("ticket", ticket);
		return old;
	}

	/** Drags the pull-to-refresh view by dy pixels (down refreshes, up loads more); it stays open until the screen finishes the load. */
	public static void drag(AbPullToRefreshView view, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		// Down, move and up, 50 ms apart, at the view's center. A nonzero scroll afterward shows
		// the view accepted the pull.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
		assertNotEquals(0, view.getScrollY());
	}

	/** Pulls down with a ticket the server refuses, and waits until the view has ended the pull. */
	public static void refusedPull(AbPullToRefreshView pull) throws Exception {
		SharedPreferencesUtils.saveString(pull.getContext(), "ticket", "stale");
		drag(pull, 400);
		// The scroll returns to 0 only when the screen ends the refresh after the refusal.
		waitFor(() -> pull.getScrollY() == 0);
	}

	/** Takes the steps while holding the stand-in's lock (it answers under it), closes the screen, then lets the answers arrive. */
	public static void leaveBeforeAnswers(ActivityController<?> screen, Callable<?> steps) throws Exception {
		synchronized (backend) {
			steps.call();
			// Any request sent by the steps waits on this lock, so destroy happens before any
			// answer is delivered.
			screen.pause().stop().destroy();
		}
		// After the lock is released, the looper runs for one second so that late answers reach
		// the destroyed screen.
		final long end = System.currentTimeMillis() + 1000;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	/** The app's own start: splash, then the login screen. */
	public static LoginActivity start() throws Exception {
		Welcome_Animation splash = Robolectric.buildActivity(Welcome_Animation.class).setup().get();
		return next(splash, LoginActivity.class);
	}

	/** From the start, logs in with the seed user and reaches the home list. */
	public static MainHomeActivity logIn() throws Exception {
		LoginActivity login = start();
		type(login, R.id.et_username, USER);
		type(login, R.id.et_password, PASSWORD);
		click(login, R.id.btn_denglu);
		return next(login, MainHomeActivity.class);
	}
}
