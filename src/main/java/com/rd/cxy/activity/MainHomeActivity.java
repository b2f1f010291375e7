/*
 * Sets up the home screen only by letting ViewUtils.inject apply the activity_hom layout named in
 * ContentView; onCreate does nothing else, and backPressTime and the fragment fields are not set
 * here.
 */
package com.rd.cxy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.rd.china.cxy.R;
import com.rd.cxy.AbActivity;
import com.rd.cxy.fragment.Fragment1;

@ContentView(R.layout.activity_hom)
public class MainHomeActivity extends AbActivity {

	long backPressTime;
	private FragmentTransaction transaction;
	private FragmentManager manager;
	Fragment1 fragment1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

	}

}
