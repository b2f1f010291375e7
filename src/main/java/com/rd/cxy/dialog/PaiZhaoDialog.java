/*
 * Bottom-anchored, full-width dialog offering three buttons: take a photo with the camera, pick an
 * image from the gallery, or cancel. The constructor inflates the layout, configures the window
 * and routes every button to this dialog's own onClick. That method launches the chosen intent
 * through the owning DisplayFeedBackActivity, so the result returns to that activity's
 * onActivityResult, and then closes the dialog.
 */
package com.rd.cxy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.rd.china.cxy.R;
import com.rd.cxy.activity.DisplayFeedBackActivity;

public class PaiZhaoDialog extends Dialog implements android.view.View.OnClickListener {

	private Button mTvDialogActivity;
	private Button mYesBtDialogActivity;
	private Button mCancleBtDialogActivity;

	private LayoutInflater inflater;
	
	private DisplayFeedBackActivity activity;
	private View view;

	public PaiZhaoDialog(Context context, DisplayFeedBackActivity activity) {
		super(context);
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.activity_dialog, null, false);

		Window window = getWindow();

		// requestFeature must be called before setContentView, because Android throws if a window
		// feature is requested after content is set.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);

		// 让布局显示为全屏
		window.getDecorView().setPadding(0, 0, 0, 0);

		// MATCH_PARENT width with BOTTOM gravity makes the dialog span the screen edge to edge and
		// sit at the bottom, while its height fits the buttons.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.windowAnimations = R.style.MyDialogAnimation;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);

		// 初始化控件
		mTvDialogActivity = (Button) view.findViewById(R.id.tv_dialog_activity); // 拍照
		mYesBtDialogActivity = (Button) view.findViewById(R.id.yes_bt_dialog_activity);//相册
		mCancleBtDialogActivity = (Button) view.findViewById(R.id.cancle_bt_dialog_activity); // 取消

		// 接口回调
		mTvDialogActivity.setOnClickListener(this);
		mYesBtDialogActivity.setOnClickListener(this);
		mCancleBtDialogActivity.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.tv_dialog_activity){
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Request code 22 marks the camera result and 23 the gallery pick, so the activity can
			// tell the two apart when a result arrives.
			activity.startActivityForResult(intent, 22);
			this.dismiss();
		}
		if(id == R.id.yes_bt_dialog_activity){
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, 23);
			this.dismiss();
			
		}
		if(id == R.id.cancle_bt_dialog_activity){
			this.dismiss();
		}
	}

}
