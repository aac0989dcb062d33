/*
 * Shows and edits the signed-in user's profile. The presenter fills the avatar, name and account
 * views, which it reaches through the view getters, when the screen loads and again on each 1031
 * reply. Tapping the header opens the image picker. Its result comes back through
 * onActivityResult, which hands the first picked path to the presenter to compress and upload. The
 * name row and the QR card row just open their own screens.
 */
package com.norlania.juyouba.ui.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.norlania.juyouba.R;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.presenter.MyInfoAtPresenter;
import com.norlania.juyouba.ui.view.IMyInfoAtView;
import com.lqr.optionitemview.OptionItemView;

import java.util.ArrayList;

/**
 * 个人信息: the own avatar (tap to pick and upload a new one), the name (tap to change it), the
 * account row and my QR card. Shows the stored own record again whenever the server sends it
 * (1031).
 */
public class MyInfoActivity extends BaseActivity implements IMyInfoAtView {
    /**
     * Tags the picker request so onActivityResult can tell its result from others.
     */
    private static final int REQUEST_CODE_AVATAR = 1000;

    @Bind(R.id.llHeader)
    LinearLayout mLlHeader;
    @Bind(R.id.ivHeader)
    ImageView mIvHeader;
    @Bind(R.id.oivName)
    OptionItemView mOivName;
    @Bind(R.id.oivGender)
    OptionItemView mOivAccount;

    @Override
    protected BasePresenter createPresenter() {
        return new MyInfoAtPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    public void initView() {
        setToolbarTitle("个人信息");
    }

    @Override
    public void initListener() {
        // Single mode with cropping returns one chosen image, which is why only the first list
        // entry is used below.
        mLlHeader.setOnClickListener(v -> ImageSelector.builder()
                .useCamera(true)
                .setCrop(true)
                .setSingle(true)
                .setViewImage(true)
                .start(this, REQUEST_CODE_AVATAR));
        mOivName.setOnClickListener(v -> jumpToActivity(ChangeMyNameActivity.class));
        findViewById(R.id.oivQRCordCard).setOnClickListener(v -> jumpToActivity(QRCodeCardActivity.class));
    }

    @Override
    public void loadData() {
        ((MyInfoAtPresenter) mPresenter).loadUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent carries no selection, so nothing is uploaded.
        if (requestCode == REQUEST_CODE_AVATAR && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            // An absent or empty list likewise uploads nothing.
            if (images != null && images.size() > 0) {
                ((MyInfoAtPresenter) mPresenter).compressAndUpload(images.get(0));
            }
        }
    }

    @Override
    public void onReplyReceived(SendBody body) {
        super.onReplyReceived(body);
        // The push receiver has stored the record before the screens hear of it.
        if (1031 == body.action) {
            ((MyInfoAtPresenter) mPresenter).loadUserInfo();
        }
    }

    /**
     * These three getters let the presenter reach the bound views without touching the activity's
     * fields.
     */
    @Override
    public ImageView getAvatarView() {
        return mIvHeader;
    }

    @Override
    public OptionItemView getNameItem() {
        return mOivName;
    }

    @Override
    public OptionItemView getAccountItem() {
        return mOivAccount;
    }
}
