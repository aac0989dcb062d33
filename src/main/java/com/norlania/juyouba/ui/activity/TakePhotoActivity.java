/*
 * Full-screen camera that returns a photo path or a video path to the caller through setResult.
 * initData asks for camera, storage and audio permissions whenever any one of them is missing.
 * initView looks up the JCameraView and points its video output at AppConst.videoPath. The
 * listener turns each capture into a result Intent and finishes. onResume and onPause forward the
 * lifecycle to the camera view.
 */
package com.norlania.juyouba.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.cjt2325.cameralibrary.JCameraView;
import com.norlania.juyouba.R;
import com.norlania.juyouba.app.AppConst;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import kr.co.namee.permissiongen.PermissionGen;

public class TakePhotoActivity extends BaseActivity {
    private JCameraView cameraView;

    @Override
    public void initData() {
        // One missing permission is enough to request all three together under request code 100.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            PermissionGen.with(this).addRequestCode(100).permissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO).request();
        }
    }

    @Override
    public void initView() {
        cameraView = (JCameraView) findViewById(R.id.cameraview);
        cameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath());
        cameraView.setAutoFoucs(false);//关闭自动对焦

        // Creates the video folder if it is absent. The second setSaveVideoPath replaces the
        // storage root set earlier, so videos go to AppConst.videoPath.
        File dir = new File(AppConst.videoPath);
        if (!dir.exists()) dir.mkdirs();
        cameraView.setSaveVideoPath(AppConst.videoPath);
    }

    @Override
    public void initListener() {
        cameraView.setCameraViewListener(new JCameraView.CameraViewListener() {
            @Override
            public void quit() {
                // Finishes without setResult, so the caller receives RESULT_CANCELED.
                finish();
            }

            @Override
            public void captureSuccess(Bitmap bitmap) {
                // saveBitmap returns "" on failure; then no result is set, so nothing is sent.
                String path=TakePhotoActivity.this.saveBitmap(bitmap,AppConst.photoPath);
                Intent intent=new Intent();
                // "take_photo" tells the caller which kind of file "path" holds: true for a photo
                // here, false for a video in recordSuccess.
                intent.putExtra("take_photo",true);
                intent.putExtra("path",path);
                if (!TextUtils.isEmpty(path)) {
                    TakePhotoActivity.this.setResult(RESULT_OK,intent);
                }
                finish();
            }

            @Override
            public void recordSuccess(String url) {
                // Unlike the photo case, the url from the camera view is returned without any
                // emptiness check.
                Intent intent=new Intent();
                intent.putExtra("take_photo",false);
                intent.putExtra("path",url);
                TakePhotoActivity.this.setResult(RESULT_OK,intent);
                finish();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // cameraView is assigned only in initView, so the guard skips forwarding while it is still
        // null.
        if(cameraView!=null) cameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(cameraView!=null) cameraView.onPause();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_photo;
    }

    /**
     * Writes the bitmap as a lossless PNG, so the quality value 100 has no effect. Returns the
     * absolute path, or "" when opening or writing fails. For example, path "/p" at millisecond
     * 1234 gives "/p/PHOTO_1234.png".
     */
    public String saveBitmap(Bitmap bitmap,String path){
        String fileUrl="";
        File file = new File(path, "PHOTO_" + System.currentTimeMillis() + ".png");
        //如果存在就删了重新来
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            //compress到输出outputStream
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // Set only after close succeeds, so any IOException earlier leaves the result as "".
            fileUrl=file.getAbsolutePath();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileUrl;
    }
}
