/*
 * Fills a SessionActivity's view fields from its layout and clears them again. bind first lets the
 * base binder fill the inherited fields, then for each layout id looks the view up in source,
 * casts it to the field's type and stores it on the target. unbind lets the base class clear its
 * fields, then sets the same fields to null. bind has to run before the activity reads any of
 * these fields, and after unbind they are all null.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseFragmentActivity$$ViewBinder;
import com.lqr.emoji.EmotionLayout;
import com.lqr.recyclerview.LQRRecyclerView;

/**
 * T is bounded by SessionActivity, so this binder also fits subclasses of that activity, and the
 * fields it writes must not be private.
 */
public class SessionActivity$$ViewBinder<T extends SessionActivity> extends BaseFragmentActivity$$ViewBinder<T> {
  /**
   * For each view, findRequiredView needs the id to exist in source, and castView needs the view
   * to match the field's declared type; the quoted "field '...'" text names the field when either
   * step fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the inherited fields are in place before the fields below are
    // filled.
    super.bind(finder, target, source);

    View view;
    // Each pair reuses the one local view: look the view up by id, then cast it and assign it to
    // the matching field.
    view = finder.findRequiredView(source, R.id.ibToolbarMore, "field 'mIbToolbarMore'");
    target.mIbToolbarMore = finder.castView(view, R.id.ibToolbarMore, "field 'mIbToolbarMore'");
    view = finder.findRequiredView(source, R.id.llRoot, "field 'mLlRoot'");
    target.mLlRoot = finder.castView(view, R.id.llRoot, "field 'mLlRoot'");
    view = finder.findRequiredView(source, R.id.llContent, "field 'mLlContent'");
    target.mLlContent = finder.castView(view, R.id.llContent, "field 'mLlContent'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rvMsg, "field 'mRvMsg'");
    target.mRvMsg = finder.castView(view, R.id.rvMsg, "field 'mRvMsg'");
    view = finder.findRequiredView(source, R.id.ivAudio, "field 'mIvAudio'");
    target.mIvAudio = finder.castView(view, R.id.ivAudio, "field 'mIvAudio'");
    view = finder.findRequiredView(source, R.id.btnAudio, "field 'mBtnAudio'");
    target.mBtnAudio = finder.castView(view, R.id.btnAudio, "field 'mBtnAudio'");
    view = finder.findRequiredView(source, R.id.etContent, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.etContent, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.ivEmo, "field 'mIvEmo'");
    target.mIvEmo = finder.castView(view, R.id.ivEmo, "field 'mIvEmo'");
    view = finder.findRequiredView(source, R.id.ivMore, "field 'mIvMore'");
    target.mIvMore = finder.castView(view, R.id.ivMore, "field 'mIvMore'");
    view = finder.findRequiredView(source, R.id.btnSend, "field 'mBtnSend'");
    target.mBtnSend = finder.castView(view, R.id.btnSend, "field 'mBtnSend'");
    view = finder.findRequiredView(source, R.id.flEmotionView, "field 'mFlEmotionView'");
    target.mFlEmotionView = finder.castView(view, R.id.flEmotionView, "field 'mFlEmotionView'");
    view = finder.findRequiredView(source, R.id.elEmotion, "field 'mElEmotion'");
    target.mElEmotion = finder.castView(view, R.id.elEmotion, "field 'mElEmotion'");
    view = finder.findRequiredView(source, R.id.llMore, "field 'mLlMore'");
    target.mLlMore = finder.castView(view, R.id.llMore, "field 'mLlMore'");
    // Ids and field names do not always match, for example rlAlbum goes into mRlBottomAlbum, so
    // the description string follows the field name, not the id.
    view = finder.findRequiredView(source, R.id.rlAlbum, "field 'mRlBottomAlbum'");
    target.mRlBottomAlbum = finder.castView(view, R.id.rlAlbum, "field 'mRlBottomAlbum'");
    view = finder.findRequiredView(source, R.id.rlTakePhoto, "field 'mRlBottomTakePhoto'");
    target.mRlBottomTakePhoto = finder.castView(view, R.id.rlTakePhoto, "field 'mRlBottomTakePhoto'");
    view = finder.findRequiredView(source, R.id.rlGameRedPacket, "field 'mRlBottomGameRedPacket'");
    target.mRlBottomGameRedPacket = finder.castView(view, R.id.rlGameRedPacket, "field 'mRlBottomGameRedPacket'");
    view = finder.findRequiredView(source, R.id.rlRedPacket, "field 'mRlBottomRedPacket'");
    target.mRlBottomRedPacket = finder.castView(view, R.id.rlRedPacket, "field 'mRlBottomRedPacket'");
    view = finder.findRequiredView(source, R.id.tv_redPacket, "field 'mTvBottomRedPacket'");
    target.mTvBottomRedPacket = finder.castView(view, R.id.tv_redPacket, "field 'mTvBottomRedPacket'");
    view = finder.findRequiredView(source, R.id.tv_coin, "field 'mTvCoin'");
    target.mTvCoin = finder.castView(view, R.id.tv_coin, "field 'mTvCoin'");
    view = finder.findRequiredView(source, R.id.tv_luck, "field 'mTvLuck'");
    target.mTvLuck = finder.castView(view, R.id.tv_luck, "field 'mTvLuck'");
    view = finder.findRequiredView(source, R.id.tv_reward, "field 'mTvReward'");
    target.mTvReward = finder.castView(view, R.id.tv_reward, "field 'mTvReward'");
    view = finder.findRequiredView(source, R.id.ll_gameInfo, "field 'mLlGameInfo'");
    target.mLlGameInfo = finder.castView(view, R.id.ll_gameInfo, "field 'mLlGameInfo'");
  }

  /**
   * Drops this activity's references to its views so they can be released after the screen is
   * gone.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // These are the same fields filled in bind, so a view added to or removed from bind needs the
    // same change here.
    target.mIbToolbarMore = null;
    target.mLlRoot = null;
    target.mLlContent = null;
    target.mRefreshLayout = null;
    target.mRvMsg = null;
    target.mIvAudio = null;
    target.mBtnAudio = null;
    target.mEtContent = null;
    target.mIvEmo = null;
    target.mIvMore = null;
    target.mBtnSend = null;
    target.mFlEmotionView = null;
    target.mElEmotion = null;
    target.mLlMore = null;
    target.mRlBottomAlbum = null;
    target.mRlBottomTakePhoto = null;
    target.mRlBottomGameRedPacket = null;
    target.mRlBottomRedPacket = null;
    target.mTvBottomRedPacket = null;
    target.mTvCoin = null;
    target.mTvLuck = null;
    target.mTvReward = null;
    target.mLlGameInfo = null;
  }
}
