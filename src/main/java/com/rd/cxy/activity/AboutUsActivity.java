/*
 * Shows a static about page. The xUtils injection sets the layout from @ContentView and fills the
 * title bar field, then initView sets the title text and makes the bar's left button close the
 * screen.
 */
package com.rd.cxy.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.china.cxy.R;
import com.rd.cxy.AbActivity;
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;

@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends AbActivity implements View.OnClickListener{
	@ViewInject(R.id.custom_title1)
	private CustomTitleOne custom_title1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, because custom_title1 stays null until the injection assigns
		// it from R.id.custom_title1.
		ViewUtils.inject(this);
		initData();
		initView();
	}

	private void initView() {
		custom_title1.setTitleTxt("关于我们");
		custom_title1.onclick(new ITitleCallback() {
			
			@Override
			public void rightOnclick1(View v) {
				
			}
			
			@Override
			public void rightOnclick(View v) {
				
			}
			
			@Override
			public void leftOnclik(View v) {
				finish();
			}
		});
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
    
    private Context getContext() {
        return this;
    }

}
