/*
 * Lets a user pick a display type from a spinner, attach one photo taken by the camera or chosen
 * from the gallery, and post both with the shop and activity ids to the server. onCreate reads the
 * two ids from the launching intent and wires every view to this activity as its click or
 * selection listener. onItemSelected stores the chosen type id in numStrTypeID. onActivityResult
 * writes the photo to a JPEG under /sdcard/Image/ and keeps its path in fileName, and submit reads
 * both fields to build the request. Tapping the thumbnail swaps it for a large view inside
 * frameLayout; tapping the large image or pressing back swaps it back.
 */
package com.rd.cxy.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rd.china.cxy.R;
import com.rd.cxy.App;
import com.rd.cxy.adapter.SpinnerItemAdapter;
import com.rd.cxy.dialog.PaiZhaoDialog;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.SharedPreferencesUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Handles its own clicks and spinner selection, so onClick and onItemSelected dispatch on view ids
 * or positions rather than using separate listener objects.
 */
public class DisplayFeedBackActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	private Button back_display_fb_activity;
	private SpinnerItemAdapter spinnerItemAdapter;
	private Spinner spinner_display_feedback_activity;
	private RelativeLayout paizhao_display_activity;
	private ImageView imageview_display_activity, lager_imageview_display_activity;
	private FrameLayout frameLayout;
	/**
	 * Absolute path of the JPEG saved by onActivityResult; null when no photo was saved or saving
	 * failed, in which case submit attaches no picture.
	 */
	private String fileName;
	private Button submit_button_display_activity;
	private PaiZhaoDialog paiZhaoDialog;
	/**
	 * Spinner labels in display order; the index is the position onItemSelected maps to a type id,
	 * so reordering this array changes which id is sent. Index 0 is a prompt and maps to no id.
	 */
	private String strs[] = { "选择堆类型", "店堆", "形象堆", "货架／端架", "陈列架", "mycaslte",
			"散堆" };
	private List<String> spannerName = new ArrayList<String>();
	/**
	 * Set only by onItemSelected; null until a real type is chosen, which makes submit refuse to
	 * send.
	 */
	private String numStrTypeID;
	private String activity_id;
	private String shop_id;
	private String image_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_display_feedback);
		spinner_display_feedback_activity = (Spinner) this
				.findViewById(R.id.spinner_display_feedback_activity);
		back_display_fb_activity = (Button) this
				.findViewById(R.id.back_display_fb_activity);
		paizhao_display_activity = (RelativeLayout) this
				.findViewById(R.id.paizhao_display_activity);
		imageview_display_activity = (ImageView) this
				.findViewById(R.id.imageview_display_activity);
		lager_imageview_display_activity = (ImageView) this
				.findViewById(R.id.lager_imageview_display_activity);
		frameLayout = (FrameLayout) this
				.findViewById(R.id.photo_linearlayout);
		submit_button_display_activity = (Button) this
				.findViewById(R.id.submit_button_display_activity);
		for (int i = 0; i < strs.length; i++) {
			spannerName.add(strs[i]);
		}
		spinnerItemAdapter = new SpinnerItemAdapter(this, spannerName);
		spinner_display_feedback_activity.setAdapter(spinnerItemAdapter);
		spinner_display_feedback_activity.setOnItemSelectedListener(this);
		paiZhaoDialog = new PaiZhaoDialog(this, this);
		back_display_fb_activity.setOnClickListener(this);
		paizhao_display_activity.setOnClickListener(this);
		imageview_display_activity.setOnClickListener(this);
		lager_imageview_display_activity.setOnClickListener(this);
		submit_button_display_activity.setOnClickListener(this);
		// Both ids are read once here and reused unchanged by every submit from this screen.
		Intent intent = this.getIntent();
		activity_id = intent.getStringExtra("Activity_ID");
		shop_id = intent.getStringExtra("Shop_ID");

	}

	@Override
	public void onClick(View v) {
		// The branches are separate ifs rather than else-ifs; since the ids differ, at most one of
		// them runs per click.
		int id = v.getId();
		if (id == R.id.back_display_fb_activity) {
			DisplayFeedBackActivity.this.finish();
		}
		if (id == R.id.paizhao_display_activity) {
			paiZhaoDialog.show();
		}
		// Shows frameLayout, which holds the large image, in place of the thumbnail; the next
		// branch and onBackPressed reverse this.
		if (id == R.id.imageview_display_activity) {
			imageview_display_activity.setVisibility(View.GONE);
			frameLayout.setVisibility(View.VISIBLE);

		}
		if (id == R.id.lager_imageview_display_activity) {
			frameLayout.setVisibility(View.GONE);
			imageview_display_activity.setVisibility(View.VISIBLE);
		}
		if (id == R.id.submit_button_display_activity) {
			submit();
		}

	}

	// 点击提交按钮的方法入口！
	private void submit() {
		// The type check comes first, so a missing selection only shows a toast and never disables
		// the button.
		if (TextUtils.isEmpty(numStrTypeID)) { // 堆类型为空
			Toast.makeText(DisplayFeedBackActivity.this, "请选择堆类型",
					Toast.LENGTH_SHORT).show();
		} else { // 堆类型不为空的情况下！
			// Disables and greys the button before sending so a second tap cannot post a
			// duplicate; both failure paths below re-enable it and restore its drawable, while
			// success finishes the activity.
			submit_button_display_activity.setEnabled(false);
			submit_button_display_activity.setBackgroundColor(Color.GRAY);
			// Credentials come from shared preferences, with the given fallback used when none are
			// stored.
			String userid = SharedPreferencesUtils.getString(this, "userid",
					"aaaaaa");
			String ticket = SharedPreferencesUtils.getString(this, "ticket",
					"aaaaaa");

			RequestParams rp = new RequestParams();
			rp.addBodyParameter("userid", userid);
			rp.addBodyParameter("ticket", ticket);
			rp.addBodyParameter("shopid", shop_id);
			rp.addBodyParameter("activityid", activity_id);
			rp.addBodyParameter("typeid", numStrTypeID);
			// Attaches only a photo path saved by onActivityResult; without one the request
			// carries the five text fields alone.
			if (!TextUtils.isEmpty(fileName)) {

				File f = new File(fileName);
				System.out.println(userid + "     " + shop_id
						+ "     " + activity_id + "     " + f);

				// Passing a File as a body parameter makes the request multipart, with the image
				// under the indexed field name.
				rp.addBodyParameter("display_pics[0]",f);

			}

			App.http.send(HttpRequest.HttpMethod.POST,
					"http://server.example:80/home/TwoActivityshopDisplay/addTwoActivityshopDisplayInfo",
					rp, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(DisplayFeedBackActivity.this,
									"" + arg1, Toast.LENGTH_SHORT).show();
							submit_button_display_activity.setEnabled(true);
							submit_button_display_activity
									.setBackgroundResource(R.drawable.tijiao_2x);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// 连接成功，根据返回的code判断，0为成功
							if (GsonUtils.code(
									responseInfo.result, "code").equals("0")) {
								Toast.makeText(DisplayFeedBackActivity.this,
										"提交成功", Toast.LENGTH_SHORT).show();
								DisplayFeedBackActivity.this.finish();
							} else {
								Toast.makeText(DisplayFeedBackActivity.this,
										"连接服务器失败..", Toast.LENGTH_SHORT)
										.show();
								submit_button_display_activity.setEnabled(true);
								submit_button_display_activity
										.setBackgroundResource(R.drawable.tijiao_2x);
							}

						}
					});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 调用相机
		if (requestCode == 22) {
			// 调用系统相机拍照
			String sdStatus = Environment.getExternalStorageState();
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				Log.i("TestFile", "SD card is not avaiable/writeable right now.");
				Toast.makeText(DisplayFeedBackActivity.this, "您的储存卡不可用",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				// A cancelled capture brings no extras; returning early keeps any earlier fileName
				// and preview.
				if (data == null || data.getExtras() == null) {
					return;
				}

				// Names the file from the current local time down to the second, so two saves
				// within the same second share a name and the later one overwrites the earlier.
				String name = new DateFormat().format("yyyyMMdd_hhmmss",
						Calendar.getInstance(Locale.CHINA)) + ".jpg";
				Bundle bundle = data.getExtras();
				final Bitmap bitmap = (Bitmap) bundle.get("data");// 获取相机返回的数据，并转换为Bitmap图片格式
				FileOutputStream b = null;
				File file = new File("/sdcard/Image/");
				// mkdirs returns false when the folder already exists; the result is ignored, and
				// opening the stream below reports any real failure.
				file.mkdirs();// 创建文件夹
				fileName = "/sdcard/Image/" + name;

				try {
					b = new FileOutputStream(fileName);
					// The camera path writes the bitmap at quality 100 without the downsampling
					// and size limit used for gallery images.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(DisplayFeedBackActivity.this, "您的储存卡不可用",
							Toast.LENGTH_SHORT).show();
					// Clears fileName so submit does not attach a path whose file was never
					// written.
					fileName = null;
					return;
				} finally {
					try {
						if (b != null) {
							b.flush();
							b.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// 将图片显示在界面上
				try {
					imageview_display_activity.setImageBitmap(bitmap);
					lager_imageview_display_activity.setImageBitmap(bitmap);
				} catch (Exception e) {
					Log.e("error", e.getMessage());
				}
			}
		}
		// 调用系统相册
		if (requestCode == 23) {
			ContentResolver resolver = getContentResolver();
			String path;

			String sdStatus = Environment.getExternalStorageState();
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				Log.i("TestFile", "SD card is not avaiable/writeable right now.");
				Toast.makeText(DisplayFeedBackActivity.this, "您的储存卡不可用",
						Toast.LENGTH_SHORT).show();
			} else {
				if (data != null) {
					try {
						Uri originalUri = data.getData();
						// 使用ContentProvider通过URI获取原始图片
						MediaStore.Images.Media.getBitmap(
								resolver, originalUri);

						String[] proj = { MediaStore.Images.Media.DATA };
						String name = new DateFormat().format("yyyyMMdd_hhmmss",
								Calendar.getInstance(Locale.CHINA)) + ".jpg";
						fileName = "/sdcard/Image/" + name;
						// Asks the media store for the file path behind the URI; when it gives
						// none, path is null and the URI stream is read instead.
						Cursor cursor = managedQuery(originalUri, proj, null,
								null, null);
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(column_index);

						// Will try to reload the original file
						InputStream is = path == null ? resolver.openInputStream(originalUri) : new FileInputStream(path);
						// readStream closes the stream after reading it, so the later is.close()
						// is a second close.
						byte[] bas = readStream(is);
						File f = new File(fileName);
						f.getParentFile().mkdirs();

						// An inSampleSize of 4 keeps every fourth pixel in each direction, so a
						// 4000x3000 photo decodes to 1000x750, about a sixteenth of the pixels.
						int size = 4;// 可根据需要修改此处的值是保存图片后的大小
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = size;

						Bitmap image = null;
						System.out.println("is--->" + is);
						if (bas != null) {
							image = BitmapFactory.decodeByteArray(bas, 0,
									bas.length, options);
						}

						System.out.println("image--->" + image);

						// 用完要关闭它
						is.close();

						// 将图片压缩到内存中
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// A null bitmap means the bytes could not be decoded; fileName is cleared
						// so nothing is attached.
						if (image != null) {
							image.compress(Bitmap.CompressFormat.JPEG, 100,
									baos);
						} else {
							Toast.makeText(DisplayFeedBackActivity.this,
									"不支持该图片类型", Toast.LENGTH_SHORT).show();
							fileName = null;
							return;
						}

						// Each pass clears the buffer, re-encodes at per, then lowers per by 10.
						// The first pass still uses 100, so an 800 KB result is encoded again at
						// 100, then at 90, and so on until the output is 500 KB or less.
						int per = 100;
						while (baos.toByteArray().length / 1024 > 500) {
							// 循环判断如果压缩后图片是否大于500kb,大于继续压缩
							baos.reset();// 重置baos即清空baos
							image.compress(Bitmap.CompressFormat.JPEG, per, baos);// 这里压缩options%，把压缩后的数据存放到baos中
							per -= 10;
						}

						// Recycled only after the last compress; baos already holds the encoded
						// bytes.
						if (image != null) {
							if (!image.isRecycled()) {
								// 回收位图
								image.recycle();
								System.gc();
							}
						}
						// Copies the in-memory JPEG into the target file in 1 KB chunks.
						ByteArrayInputStream isBm = new ByteArrayInputStream(
								baos.toByteArray());
						FileOutputStream os = new FileOutputStream(f);
						byte[] bs = new byte[1024];
						int len = 0;
						while ((len = isBm.read(bs)) != -1) {
							os.write(bs, 0, len);
						}
						baos.close();
						os.close();
									
						// The previews load the original image, not the compressed copy: the file
						// URI when a path was found, else the content URI.
						String uri = path == null ? originalUri.toString() : "file://" + path;
						ImageLoader.getInstance().displayImage(uri,imageview_display_activity);
						ImageLoader.getInstance().displayImage(uri,lager_imageview_display_activity);

					} catch (IOException e) {
						Log.e("", e.toString());
					}
				}
			}
		}
	}

	/**
	 * 将输入流（如文件流等）输入到字节数组中 readStream
	 */
	public byte[] readStream(InputStream inStream) {

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		try {
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}

			outStream.close();
			inStream.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return outStream.toByteArray();

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Maps spinner position to type id: position 1 gives "12" and each later position adds
		// one, up to position 6 giving "17". Position 0, the prompt, clears the id so submit
		// refuses to send.
		switch (position) {
		case 0:
			numStrTypeID = null;
			break;
		case 1:
			numStrTypeID = "12";
			break;
		case 2:
			numStrTypeID = "13";
			break;
		case 3:
			numStrTypeID = "14";
			break;
		case 4:
			numStrTypeID = "15";
			break;
		case 5:
			numStrTypeID = "16";
			break;
		case 6:
			numStrTypeID = "17";
			break;
		default:
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onBackPressed() {

		// Back first closes the enlarged view when it is showing and leaves the activity only when
		// nothing is enlarged.
		if (frameLayout.getVisibility() == View.VISIBLE) {
			frameLayout.setVisibility(View.GONE);
			imageview_display_activity.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}

	}
}
