/*
 * Checks that launching shows the splash and then the login screen with its fields. It also checks
 * that a splash sent to the background does not move on until it is resumed.
 */
package com.rd.cxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rd.china.cxy.R;
import com.rd.cxy.activity.LoginActivity;
import com.rd.cxy.activity.Welcome_Animation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The launcher shows the splash, then the login screen with its fields. */
public class StartJobTest extends AppTest {

	@Test
	public void splashLeadsToLogin() throws Exception {
		LoginActivity login = start();
		assertNotNull(login.findViewById(R.id.et_username));
		assertNotNull(login.findViewById(R.id.et_password));
		assertEquals("登录", text(login, R.id.textView_title));
	}

	/**
	 * While stopped, the splash must start nothing, even after 2.5 s of real time and 3 s of
	 * looper time. After it returns to the front, 2 s of idling must start LoginActivity.
	 */
	@Test
	public void splashGoesOnAfterReturn() throws Exception {
		ActivityController<Welcome_Animation> splash = Robolectric.buildActivity(Welcome_Animation.class).setup();
		splash.pause().stop();
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		splash.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(LoginActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
