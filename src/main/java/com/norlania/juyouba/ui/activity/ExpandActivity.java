/*
 * Shows the image at the "url" extra in the QR code view and opens it full-size when tapped. The
 * url is read in initData and then used by both initView and initListener. When it is empty or
 * absent, no image is requested and no click handler is attached, so the view keeps whatever the
 * layout gives it.
 */
package com.norlania.juyouba.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;

public class ExpandActivity extends BaseActivity {

    @Bind(R.id.iv_qrcode)
    ImageView mIvQrcode;
    private String url;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expand;
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.my_expand));
        if (!TextUtils.isEmpty(url)) {
            // Disk caching is off and the signature is the current time, so every load gets a new
            // cache key and fetches the image again instead of reusing a cached copy.
            Glide.with(this).load(url).apply(new RequestOptions()
                    .placeholder(R.mipmap.default_image)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .signature(new ObjectKey(System.currentTimeMillis()))).into(mIvQrcode);
        }
    }

    @Override
    public void initListener() {
        // Same url check as initView, so tapping only does something when an image was actually
        // requested.
        if (!TextUtils.isEmpty(url)) {
            mIvQrcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBigImage(v);
                }
            });
        }
    }

    private void openBigImage(View v) {
        // Hands the same url plus the agent QR code title string to ShowBigImageActivity through
        // the base class's jumpToActivity.
        Intent intent = new Intent(mContext, ShowBigImageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", getString(R.string.agent_qrcode));
        jumpToActivity(intent);
    }

}
