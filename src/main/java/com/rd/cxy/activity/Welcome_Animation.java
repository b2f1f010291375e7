/*
 * Shows a splash layout for two seconds, then opens LoginActivity and finishes. A Timer thread
 * posts message 22 to a main-thread Handler, which performs the navigation.
 */
package com.rd.cxy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.rd.china.cxy.R;

import java.util.Timer;
import java.util.TimerTask;

public class Welcome_Animation extends Activity {
	private SharedPreferences sp;
	private Boolean flag = false;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only message 22 triggers navigation, whether it is posted by the timer or by
			// onRestart.
			if (msg.what == 22) {
				Intent i = new Intent(Welcome_Animation.this, LoginActivity.class);
					startActivity(i);
					finish();
			}
		}
	};

	private Timer timer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		setContentView(R.layout.welcome_animation);
		sp = getSharedPreferences("One_Install", MODE_PRIVATE);
		flag = sp.getBoolean("one_install", false); // 获取安装标记
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(22);
			}
		}, 2000);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// A cancelled Timer cannot be scheduled again, which is why onRestart restarts the wait
		// through the handler's delay instead.
		timer.cancel(); // 停止计时器
		// Also removes a 22 that is already queued, so navigation cannot happen while the screen
		// is stopped.
		handler.removeMessages(22);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// If the screen stops again within two seconds, onStop removes this message too.
		handler.sendEmptyMessageDelayed(22, 2000); // 回到前台后重新计时
	}

}
