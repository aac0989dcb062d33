/*
 * Shows one image from the "url" intent extra in a PhotoView and lets the user save a copy to the
 * public pictures folder. initData must run before initView, because initView reads the url and
 * title that initData stores; an empty url closes the screen. The download icon calls saveImage,
 * which wraps downloadImage in an Observable composed with RxTransformerHelper.io_main().
 * downloadImage copies the file that ImageLoader returns for the url into a timestamped jpg and
 * asks the media scanner to index it. Either outcome ends in a short toast.
 */
package com.norlania.juyouba.ui.activity;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.norlania.juyouba.R;
import com.norlania.juyouba.rx.RxTransformerHelper;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.ImageLoader;
import com.norlania.juyouba.util.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import rx.Observable;
import rx.Subscriber;

public class ShowBigImageActivity extends BaseActivity {
    @Bind(R.id.iv_download)
    ImageView mIvDownload;
    @Bind(R.id.pv)
    PhotoView mPv;
    @Bind(R.id.pb)
    ProgressBar mPb;
    /**
     * Toolbar text from the "title" extra; it also picks the loading mode in initView.
     */
    private String title;

    private String imageUrl;

    @Override
    public void initData() {
        Intent intent=getIntent();
        imageUrl=intent.getStringExtra("url");
        title=intent.getStringExtra("title");
    }

    @Override
    public void initView() {
        setToolbarTitle(title);
        // TextUtils.isEmpty covers both a missing extra (null) and "", so the activity closes
        // without loading anything.
        if(TextUtils.isEmpty(imageUrl)){
            finish();
        }else{
            // When the title equals the agent_qrcode string, the disk cache is off and the
            // signature is the current time in milliseconds. Every open then gets a new cache key,
            // so the image is fetched fresh and never reused. Zoom stays off for it.
            if(UIUtils.getString(R.string.agent_qrcode).equals(title)){
                Glide.with(this)
                        .load(Uri.parse(imageUrl))
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.default_image)
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .signature(new ObjectKey(System.currentTimeMillis())))
                        .into(mPv);
            }else{
                // PhotoView gestures are turned on only for ordinary images, which are cached on
                // disk in all forms.
                mPv.enable();
                Glide.with(this)
                        .load(Uri.parse(imageUrl))
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.default_image)
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(mPv);
            }
            mIvDownload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        mIvDownload.setOnClickListener(view -> saveImage(view));
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_big_image;
    }

    private void saveImage(View view) {
        // downloadImage matches the OnSubscribe shape, so each subscription runs one copy. The
        // subscription emits either the saved File once or an error.
        Observable.create(this::downloadImage)
                .compose(RxTransformerHelper.io_main())
                .subscribe(o -> showSaveSuccess(o),throwable -> showSaveFailure(throwable));
    }
    private void downloadImage(Subscriber subscriber){
        try {
            File sourceFile=ImageLoader.getImageFile(mContext,imageUrl);
            // Creates the external pictures folder if it is absent; the copy below needs the
            // parent directory to exist.
            File dir=new File(PathUtils.getExternalPicturesPath());
            if(!dir.exists()){
                dir.mkdirs();
            }
            FileInputStream fileInputStream=new FileInputStream(sourceFile);
            // The millisecond timestamp makes each save a new file. For example, 1234 gives
            // juyouba1234.jpg, always with a .jpg extension whatever the source format.
            String fileName="juyouba"+System.currentTimeMillis()+".jpg";
            File savedFile=new File(dir,fileName);
            FileOutputStream fos=new FileOutputStream(savedFile);
            // Copies in 8192-byte chunks. read returns -1 at end of stream, and only the len bytes
            // actually read are written.
            byte[] buf=new byte[8192];
            int len=0;
            while((len=fileInputStream.read(buf))!=-1){//循环从输入流读取 buffer字节
                //将Buffer中的数据写到outputStream对象中
                fos.write(buf,0,len);
            }
            fos.flush();//刷新缓冲区

            fileInputStream.close();
            fos.close();
            // The path ends in .jpg, so MimeTypeMap maps extension "jpg" to image/jpeg. The scan
            // adds the new file to the media store so gallery apps list it.
            String extension=MimeTypeMap.getFileExtensionFromUrl(savedFile.getAbsolutePath());
            String mimeType=MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);//拿到文件的mimeType
            MediaScannerConnection.scanFile(mContext, new String[]{savedFile.getAbsolutePath()}, new String[]{mimeType}, null);
            subscriber.onNext(savedFile);
        }catch (Exception ex){
            LogUtils.e(ex.getMessage());
            subscriber.onError(ex);
        }
    }
    /**
     * The saved File is ignored; only a fixed success toast is shown.
     */
    private static void showSaveSuccess(Object o){
         ToastUtils.showShort("保存成功");
    }
    private static void showSaveFailure(Throwable throwable){
        ToastUtils.showShort("保存失败");
    }
}
