/*
 * Shows the complaint page. It hides the window title, inflates activity_complaint, and gives the
 * custom title bar its text and a left button that finishes the activity.
 */
package com.rd.cxy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.rd.china.cxy.R;
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;

public class ComplaintActivity extends Activity {
	private CustomTitleOne customTitleOne;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_complaint);
		customTitleOne = (CustomTitleOne) findViewById(R.id.customTitleOne1);
		customTitleOne.setTitleTxt("我要投诉");
		customTitleOne.onclick(new ITitleCallback() {

			@Override
			public void rightOnclick1(View v) {

			}

			@Override
			public void rightOnclick(View v) {

			}

			@Override
			public void leftOnclik(View v) {
				ComplaintActivity.this.finish();
			}
		});
	}

}
