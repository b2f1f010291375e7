/*
 * Bottom-anchored, dialog-style activity for taking a photo and saving it as a JPEG. onCreate
 * shapes the window to the full screen width and a quarter of its height. paiZhao launches the
 * system camera, and onActivityResult writes the returned bitmap under /sdcard/myImage/ with a
 * timestamp file name. A back press closes it with a custom exit animation.
 */
package com.rd.cxy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.rd.china.cxy.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图像提示对话框 
 */
public class PaichaoDialogActivity extends Activity {
		/**重新拍照的按钮*/
		Button mCancleBtDialogActivity;
		/**提示重新拍照*/
		Button mTvDialogActivity;
		/**同意进行下一步*/
		Button mYesBtDialogActivity;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Remove title bar去除标题栏
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			// requestWindowFeature has to run before this call, because Android rejects window
			// features requested after content is set.
			setContentView(R.layout.activity_dialog);		
			
			 Window window = this.getWindow();  
		     
			 // Set the window to the bottom of the screen  
			  window.setGravity(Gravity.BOTTOM);  
			  window.setBackgroundDrawableResource(R.drawable.log_out);  
			  WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值  

			   DisplayMetrics m = new DisplayMetrics();  
			   window.getWindowManager      
			   ().getDefaultDisplay().getMetrics(m);  


			  // Example: on a 1920-pixel-tall screen the window is 480 pixels high, and it always
			  // spans the full width.
			  p.height = (int) (m.heightPixels * 0.25); // 高度设置为屏幕的0.25
			  p.width = m.widthPixels;  

			  p.alpha = 1.0f;             //设置本身透明度  

			  // Zero dimming leaves the activity behind fully visible.
			  p.dimAmount = 0.0f;    //设置黑暗度  

			  window.setAttributes(p);

			
		}
		
		public void paiZhao(View view){
			Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// No EXTRA_OUTPUT is given, so the camera returns only a small bitmap in the "data"
			// extra, and that bitmap is what gets saved.
			startActivityForResult(intent, 22);
		}
		
		
		/**拍照成功之后的保存动作*/
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			   super.onActivityResult(requestCode, resultCode, data) ;
			   // Check that the SD card is mounted
			   String state = Environment.getExternalStorageState();
			   if (state.equals(Environment.MEDIA_MOUNTED)){
				   // A cancelled capture, or a result without extras, saves nothing.
				   if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
					   return;
				   }
				   Bitmap bitmap=(Bitmap) data.getExtras().get("data");		   		   
				   FileOutputStream b = null;
						 // create folders 创建目录  
					File file=new File("/sdcard/myImage/");
					
					// Creates the folder when absent; an existing folder does not stop the write.
					file.mkdirs();//创建文件夹				 
					
				   Date date=new Date();
				   SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmss");
					 String timeStamp = format.format(date);
					 
					 // The name is the save time formatted to the second as 14 digits, so two
					 // saves within the same second target the same file.
					 String fileName="/sdcard/myImage/"+timeStamp+".jpg";
					 
					 try {
						b=new FileOutputStream(fileName);
						// Quality 100 is the highest JPEG quality; the finally block closes the
						// stream whenever opening it succeeded.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}finally{
						if (b != null) {
							try {
								b.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				   
				   
		   		 } else {
						   Log.v("TestFile","SD card is not avaiable/writeable right now.");
			}			 
			 
		}
		
		/**返回事件的处理方式*/
		@Override
		   public void onBackPressed() {
		        super.onBackPressed();
		        // Replaces the default transition with no enter animation and dialog_back_exit for
		        // this activity's exit.
		        this.overridePendingTransition(0, R.anim.dialog_back_exit);
		   }
	
		
}
