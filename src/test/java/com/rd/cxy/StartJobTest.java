package com.rd.cxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.rd.china.cxy.R;
import com.rd.cxy.activity.LoginActivity;

import org.junit.Test;

/** J1: the launcher shows the splash, then the login screen with its fields. */
public class StartJobTest extends AppTest {

	@Test
	public void splashLeadsToLogin() throws Exception {
		LoginActivity login = start();
		assertNotNull(login.findViewById(R.id.et_username));
		assertNotNull(login.findViewById(R.id.et_password));
		assertEquals("登录", text(login, R.id.textView_title));
	}
}
