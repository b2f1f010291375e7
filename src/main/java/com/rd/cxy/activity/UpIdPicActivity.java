/*
 * Lets the user pick two ID photos, crop them and upload both to the server. A tap on either image
 * records in is1 which slot is being filled and opens the picker dialog. onActivityResult sends
 * gallery or camera images to CropImageActivity and adds the cropped path to that slot's list.
 * onResume then shows the newest path of each list and turns it into file1 or file2, and submit
 * uploads only once both files exist. initData must run in onCreate before onResume reads the
 * lists.
 */
package com.rd.cxy.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.china.cxy.R;
import com.rd.cxy.AbActivity;
import com.rd.cxy.App;
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传身份证照片
 */
@ContentView(R.layout.activity_upload_idpic)
public class UpIdPicActivity extends AbActivity implements View.OnClickListener {

    @ViewInject(R.id.custom_title1)
    private CustomTitleOne custom_title1;//自定义标题
    @ViewInject(R.id.tv_submit)
    TextView          tv_submit;
    @ViewInject(R.id.iv_pic1)
    ImageView         iv_pic1;
    @ViewInject(R.id.iv_pic2)
    ImageView         iv_pic2;

    /**
     * Every cropped path for the first image is appended here; only the last entry is shown and
     * uploaded, so earlier picks stay in the list but are not used.
     */
    List<String>      list_path1     = null;//照片
    List<String>      list_path2     = null;//照片
    /**
     * Set only in onResume from the newest path, and null until a crop result arrives, which keeps
     * submit blocked.
     */
    File              file1          = null;//照片
    File              file2          = null;//照片

    /**
     * Chooses which list a crop result goes to: true routes it to list_path1, false to list_path2.
     */
    private  boolean  is1       =  false;//是否是第一张图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs again when the crop activity returns, after onActivityResult has appended
        // the path, so the new picture appears here. With two picks in list_path1, index size() -
        // 1 = 1 selects the second.
        if(list_path1.size()!=0) {
            iv_pic1.setImageURI(Uri.parse(list_path1.get(list_path1.size() - 1)));// 显示照片
            file1 = new File(list_path1.get(list_path1.size() - 1));
        }
        if(list_path2.size()!=0) {
            iv_pic2.setImageURI(Uri.parse(list_path2.get(list_path2.size() - 1)));// 显示照片
            file2 = new File(list_path2.get(list_path2.size() - 1));
        }
    }

    // 初始化view
    private void initView() {
        custom_title1.setTitleTxt("身份证上传");//设置标题
        custom_title1.onclick(new ITitleCallback() {
            @Override
            public void rightOnclick1(View v) {

            }

            @Override
            public void rightOnclick(View v) {

            }

            //返回按钮的监听
            @Override
            public void leftOnclik(View v) {
                finish();
            }
        });

        iv_pic1.setOnClickListener(this);
        iv_pic2.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initData(){
        list_path1 =  new ArrayList<>();
        list_path2 =  new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_submit: //提交
                // Both files must be set; with only the first picked, file2 is still null and a
                // toast is shown instead of uploading.
                if(file1==null || file2==null){
                    showCustomToast("请选择好照片");
                }else {
                    upLoadPic();
                }
                break;
            case R.id.iv_pic1://选择第一张图片
                // The flag is set before the dialog opens so that the later crop result knows
                // which slot it fills.
                is1 = true;
                showDialog(1, mAvatarView,40);
                break;
            case R.id.iv_pic2://选择第二张图片
                is1 = false;
                showDialog(1, mAvatarView,40);
                break;
        }
    }

    //上传照片
    private void upLoadPic(){
        RequestParams params = new RequestParams();
        // If no userid or ticket is stored, "0" is sent in its place and the request still goes
        // out.
        params.addBodyParameter("userid", SharedPreferencesUtils.getString(getContext(), "userid", "0"));
        params.addBodyParameter("ticket", SharedPreferencesUtils.getString(getContext(), "ticket", "0"));
        params.addBodyParameter("identitypics_1", file1);
        params.addBodyParameter("identitypics_2", file2);
        // The callback only logs and shows a toast; the server message is shown whatever the
        // outcome, and the screen stays open after success.
        App.http.send(HttpRequest.HttpMethod.POST, "http://server.example:80/home/user/applyUpdateUserInfo", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        LogUtils.i(arg1);
                        showCustomToast("请检查手机网络");
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        LogUtils.i(info.result);
                        String message = GsonUtils.code(info.result, "message");
                        showCustomToast(message);
                    }
                }
                );
    }

    /**
     * 选择图片后，获取图片的路径
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,final Intent data) {
        // Cancelled or failed results are ignored, so both lists and files stay unchanged.
        if (resultCode == RESULT_OK) {
            String currentFilePath;
            switch (requestCode) {
                case 3021: {
                    // 来自相册
                    Uri uri = data.getData();

                    // An empty path means no file was found for the chosen image, so cropping is
                    // skipped and a toast is shown.
                    currentFilePath = getPath(uri);

                    if (!AbStrUtil.isEmpty(currentFilePath)) {
                        Intent intent = new Intent(UpIdPicActivity.this,CropImageActivity.class);
                        intent.putExtra("PATH", currentFilePath);
                        startActivityForResult(intent, 3022);
                    } else {
                        AbToastUtil.showToast(this, "未在存储卡中找到这个文件");
                    }

                    break;
                }
                case 3023: {
                    // 来自相机
                    LogUtils.i("将要进行裁剪的图片的路径是 = " + mCurrentPhotoFile.getPath());
                    // The path comes from mCurrentPhotoFile rather than from the returned intent.
                    String currentFilePath2 = mCurrentPhotoFile.getPath();
                    Intent intent = new Intent(UpIdPicActivity.this,CropImageActivity.class);
                    intent.putExtra("PATH", currentFilePath2);
                    startActivityForResult(intent, 3022);
                    break;
                }
                case 3022: {
                    // 裁剪完成
                    String path = data.getStringExtra("PATH");
                    LogUtils.i("裁剪后得到的图片的路径是 = " + path);

                    // is1 is cleared after use, so a later crop result with no new tap on the
                    // first image goes to list_path2.
                    if(is1){
                        list_path1.add(path);
                        is1 = false;
                    }else {
                        list_path2.add(path);
                    }
                }
                break;
            }
        }
    }

    private Context getContext(){
        return this;
    }


}
