/*
 * Shows the picture named by the PATH extra. On confirm it cuts the largest centered square,
 * shrinks it to at most 300 pixels a side, writes it as a JPEG in the cache directory and returns
 * that file's PATH.
 */
package com.rd.cxy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rd.china.cxy.R;
import com.rd.cxy.AbActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：取 PATH 的图片，裁成居中的正方形，返回新文件的 PATH
 */
public class CropImageActivity extends AbActivity implements View.OnClickListener {
	private static final int SIZE = 300;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("PATH"));
		// An unreadable file ends the screen before the buttons are wired and without setting a
		// result, so the caller sees a cancel.
		if (bitmap == null) {
			showCustomToast("图片读取失败");
			finish();
			return;
		}
		((ImageView) findViewById(R.id.crop_image)).setImageBitmap(bitmap);
		findViewById(R.id.okBtn).setOnClickListener(this);
		findViewById(R.id.cancelBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.okBtn) {
			try {
				// Cancel falls through to finish without a result. A failed save stays on the
				// screen so the user can try again.
				setResult(RESULT_OK, new Intent().putExtra("PATH", crop()));
			} catch (IOException e) {
				showCustomToast("图片保存失败");
				return;
			}
		}
		finish();
	}

	private String crop() throws IOException {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// For 800×600 the side is 600 and the offsets are (100, 0), and the scale step then gives
		// 300×300. A 200×250 picture gives 200×200 and is never enlarged.
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
		Bitmap scaled = Bitmap.createScaledBitmap(square, Math.min(side, SIZE), Math.min(side, SIZE), true);
		File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
		return file.getPath();
	}
}
