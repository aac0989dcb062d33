/*
 * Shows the current user's avatar, name and id from the local database and uploads a new avatar.
 * The picked file is compressed with Luban, decoded, re-encoded as JPEG or PNG, base64 encoded and
 * sent through ApiRetrofit.uploadImg. A successful result makes requestMyInfo ask the server for
 * fresh data. The waiting dialog opens when compression starts. It closes on upload completion or
 * error, compression error, an unsupported image type or an exception.
 */
package com.norlania.juyouba.ui.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norlania.juyouba.api.ApiRetrofit;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.model.response.UploadImgResponse;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.view.IMyInfoAtView;
import com.norlania.juyouba.util.DialogHelper;
import com.norlania.juyouba.util.ImageLoader;

import java.io.File;

import rx.Subscriber;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MyInfoAtPresenter extends BasePresenter<IMyInfoAtView> {
    /**
     * Public and null until loadUserInfo finds a record for the cached user id.
     */
    public UserInfo userInfo;

    public MyInfoAtPresenter(Context context) {
        super(context);
    }

    public void loadUserInfo() {
        userInfo = DBManager.getInstance().getUserInfo(UserCache.getId());
        if (userInfo != null) {
            ImageLoader.loadImage(contextRef.get(), userInfo.icon, getView().getAvatarView());
            getView().getNameItem().setRightText(userInfo.name);
            getView().getAccountItem().setRightText(userInfo.userid);
        }
    }

    public void compressAndUpload(String filePath) {
        // ignoreBy(100) gives Luban 100 KB as its size threshold. The filter returns false for
        // empty paths and for paths ending in .gif in any letter case.
        Luban.with(contextRef.get()).load(filePath).ignoreBy(100).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                //压缩开始前调用，可以在方法内启动 loading UI
                DialogHelper.showWaitingDialog(contextRef.get());
            }

            @Override
            public void onSuccess(File file) {
                try {
                    // Decoded with 1000 x 1000 as the maximum size passed to ImageUtils, then
                    // re-encoded at quality 100.
                    Bitmap bitmap = ImageUtils.getBitmap(file, 1000, 1000);
                    // Upper-cased so the prefix checks ignore case; for example, "jpg" becomes
                    // "JPG" and takes the JPEG branch.
                    String imageType = ImageUtils.getImageType(file).getValue().toUpperCase();
                    byte[] bytes;
                    // Only types starting with J or P are encoded as JPEG or PNG; any other type
                    // closes the dialog and uploads nothing.
                    if (imageType.startsWith("J")) {
                        bytes = ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG, 100);
                    } else if (imageType.startsWith("P")) {
                        bytes = ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG, 100);
                    } else {
                        DialogHelper.dismissWaitingDialog();
                        return;
                    }
                    final String base64 = EncodeUtils.base64Encode2String(bytes);
                    // The dialog was already shown in onStart. It is shown again just before the
                    // upload starts.
                    DialogHelper.showWaitingDialog(contextRef.get());
                    ApiRetrofit.getInstance().uploadImg(base64, UserCache.getId()).subscribe(new Subscriber<UploadImgResponse>() {
                        @Override
                        public void onCompleted() {
                            DialogHelper.dismissWaitingDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            DialogHelper.dismissWaitingDialog();
                            LogUtils.e(e.getMessage());
                        }

                        @Override
                        public void onNext(UploadImgResponse uploadImgResponse) {
                            handleUploadResult(uploadImgResponse);
                        }

                        private void handleUploadResult(UploadImgResponse uploadImgResponse) {
                            // A false res shows nothing and requests nothing. onCompleted still
                            // closes the dialog.
                            if (uploadImgResponse.res) {
                                ToastUtils.showShort("上传头像成功");
                                SocketRequests.requestMyInfo();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception from decoding, encoding or starting the upload closes the
                    // dialog and prints the stack trace.
                    DialogHelper.dismissWaitingDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Compression failure closes the waiting dialog opened at start and logs.
                DialogHelper.dismissWaitingDialog();
                LogUtils.e(e.getMessage());
            }
        }).launch();
    }
}
