/*
 * Base activity for the app's screens. onCreate registers the screen with the shared ScreenManager
 * and builds one reusable avatar chooser whose three buttons all go to choose. onDestroy closes
 * both dialogs and unregisters the screen. At most one loading dialog and one general dialog exist
 * at a time, because each show call first dismisses the one held in its field. Album and camera
 * picks come back to the subclass through onActivityResult with the request codes in the class
 * comment.
 */
package com.rd.cxy;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.china.cxy.R;
import com.rd.cxy.utils.ScreenManager;

import java.io.File;

/** Base screen: loading dialog, custom toast and the avatar chooser (album 3021, camera 3023). */
public class AbActivity extends FragmentActivity {
	protected Application abApplication;
	/** The file the camera writes its picture to. */
	protected File mCurrentPhotoFile;
	/** The avatar chooser shown by showDialog. */
	protected View mAvatarView;
	protected LayoutInflater mInflater;
	private Dialog loadingDialog;
	private Dialog bottomDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		abApplication = getApplication();
		mInflater = LayoutInflater.from(this);
		ScreenManager.getScreenManager().pushActivity(this);
		// Inflated once per screen and reused; showDialog detaches it from any earlier dialog
		// before showing it again.
		mAvatarView = View.inflate(this, R.layout.choose_avatar, null);
		mAvatarView.findViewById(R.id.choose_cam).setOnClickListener(avatarChoice);
		mAvatarView.findViewById(R.id.choose_album).setOnClickListener(avatarChoice);
		mAvatarView.findViewById(R.id.choose_cancel).setOnClickListener(avatarChoice);
	}

	private final View.OnClickListener avatarChoice = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			choose(v.getId());
		}
	};

	private void choose(int id) {
		// The chooser closes on every button, so the cancel button needs no branch of its own.
		dismiss(bottomDialog);
		if (id == R.id.choose_album) {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, 3021);
		} else if (id == R.id.choose_cam) {
			// The camera writes straight into this file, so its path is kept in mCurrentPhotoFile
			// for reading the result. The millisecond timestamp gives each shot its own name.
			File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
			dir.mkdirs();
			mCurrentPhotoFile = new File(dir, System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, 3023);
		}
	}

	/** Shows the view in a dialog; type 1 sits at the bottom of the screen. */
	public void showDialog(int type, View view, int padding) {
		dismiss(bottomDialog);
		// A view can have only one parent, and the reused avatar view is still inside the old
		// dialog, so setContentView would throw without this removal.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		bottomDialog = new Dialog(this);
		bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		bottomDialog.setContentView(view);
		view.setPadding(padding, padding, padding, padding);
		// Any type other than 1 centers the dialog.
		bottomDialog.getWindow().setGravity(type == 1 ? Gravity.BOTTOM : Gravity.CENTER);
		bottomDialog.show();
	}

	public void showLoadingDialog(String text) {
		// The earlier loading dialog is closed before the new one is shown, so dialogs replace
		// each other rather than stack.
		dismiss(loadingDialog);
		View view = View.inflate(this, R.layout.common_flipping_loading_diloag, null);
		((TextView) view.findViewById(R.id.loadingdialog_htv_text)).setText(text);
		loadingDialog = new Dialog(this);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(view);
		loadingDialog.show();
	}

	public void dismissLoadingDialog() {
		dismiss(loadingDialog);
		loadingDialog = null;
	}

	public void showCustomToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		View view = View.inflate(this, R.layout.common_toast, null);
		((TextView) view.findViewById(R.id.toast_text)).setText(text);
		toast.setView(view);
		toast.show();
	}

	/** The file path behind a picked picture's Uri, or null. */
	public String getPath(Uri uri) {
		// A file Uri already carries the path, so only other schemes go to the content resolver; a
		// null Uri returns null.
		if (uri == null || "file".equals(uri.getScheme())) {
			return uri == null ? null : uri.getPath();
		}
		// Asks the provider for the image's data column; a null cursor or an empty result both
		// give null.
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			// The cursor is closed on every path, including when reading the first row throws.
			cursor.close();
		}
	}

	private void dismiss(Dialog dialog) {
		// Accepts null and already closed dialogs, so callers need no checks of their own.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Dialogs still showing when the activity is destroyed would leak their windows, so both
		// are closed before the screen is unregistered.
		dismissLoadingDialog();
		dismiss(bottomDialog);
		ScreenManager.getScreenManager().popActivity(this);
		super.onDestroy();
	}
}
