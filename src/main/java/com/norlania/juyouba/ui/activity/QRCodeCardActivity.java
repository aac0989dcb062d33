/*
 * Shows a QR code card for either the signed-in user or a group, chosen by whether a "groupid"
 * extra arrived. readIntentExtras stores that id, and initView and loadData both branch on it, so
 * it has to be read before they run. The personal card fills the header, name and card image from
 * the stored UserInfo. The group card swaps the header for a nine-image head grid, fills the grid
 * and card image from the group record, and sets the name through an Rx chain.
 */
package com.norlania.juyouba.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.norlania.juyouba.R;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.db.model.GroupEntity;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.ImageLoader;
import com.norlania.juyouba.util.UIUtils;
import com.lqr.ninegridimageview.LQRNineGridImageView;
import com.lqr.ninegridimageview.LQRNineGridImageViewAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 二维码名片
 */
public class QRCodeCardActivity extends BaseActivity {


    @Bind(R.id.ivHeader)
    ImageView mIvHeader;
    @Bind(R.id.ngiv)
    LQRNineGridImageView mNgiv;
    @Bind(R.id.tvName)
    TextView mTvName;
    @Bind(R.id.ivCard)
    ImageView mIvCard;
    @Bind(R.id.tvTip)
    TextView mTvTip;

    /**
     * Null or empty selects the personal card; any other value selects that group's card.
     */
    private String groupId;
    private UserInfo userInfo;


    @Override
    public void readIntentExtras() {
        groupId = getIntent().getStringExtra("groupid");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_code_card;
    }

    @Override
    public void initView() {
        if (TextUtils.isEmpty(groupId)) {
            setToolbarTitle("我的二维码");
        } else {
            setToolbarTitle("群二维码名片");
        }

        mTvTip.setText(UIUtils.getString(R.string.qr_code_card_tip));
    }

    @Override
    public void loadData() {

        if (TextUtils.isEmpty(groupId))//显示个人二维码名片
        {

            // If no UserInfo is stored for the cached id, the header, name and card keep their
            // layout state.
            userInfo = DBManager.getInstance().getUserInfo(UserCache.getId());
            if (userInfo != null) {
                ImageLoader.loadImage(mContext, userInfo.icon, mIvHeader);
                mTvName.setText(userInfo.name);
                ImageLoader.loadImage(mContext, userInfo.qrcode, mIvCard);
            }
        } else//群二维码名片
        {
            mNgiv.setVisibility(View.VISIBLE);
            mIvHeader.setVisibility(View.GONE);

            // The getGroup call inside just() runs at once on the calling thread; only the emitted
            // result travels through the chain, reaching showGroupName on the main thread.
            Observable.just(DBManager.getInstance().getGroup(groupId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(groupEntity -> {
                        showGroupName(groupEntity);
                    });

            // Each grid cell receives one url string from the list passed to setImagesData and
            // loads it with ImageLoader.
            mNgiv.setAdapter(new LQRNineGridImageViewAdapter<String>() {
                @Override
                protected void onDisplayImage(Context context, ImageView imageView, String url) {

                    ImageLoader.loadImage(context,url, imageView);
                }
            });

            // A second lookup of the same group fills the head grid and card image right away;
            // like showGroupName, a missing group leaves them as laid out.
            GroupEntity groupEntity = DBManager.getInstance().getGroup(groupId);
            if (groupEntity != null) {
                mNgiv.setImagesData(groupEntity.userheadlist);

                ImageLoader.loadImage(mContext, groupEntity.qrcode, mIvCard);
            }

            // The explanatory tip is only kept on the personal card.
            mTvTip.setVisibility(View.GONE);
        }

    }

    private void showGroupName(GroupEntity groupEntity) {
        if (groupEntity != null) {
            mTvName.setText(groupEntity.groupinfo.name);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: data comes straight from DBManager.
        return null;
    }



}
