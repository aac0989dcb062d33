/*
 * Wires the red packet detail screen's six views, from the sender avatar down to the list of
 * claimers, into the activity's fields after the base binder has bound its own. Any missing id
 * makes findRequiredView throw, and castView returns the view as the field's type. unbind clears
 * the same six fields after the base unbind runs.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;

public class RedPacketDetailActivity$$ViewBinder<T extends com.norlania.juyouba.ui.activity.RedPacketDetailActivity> extends com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Base fields are bound first, so this class only handles the views it declares.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view = finder.findRequiredView(source, R.id.tv_sender_name, "field 'mTvSenderName'");
    target.mTvSenderName = finder.castView(view, R.id.tv_sender_name, "field 'mTvSenderName'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
    target.mTvMessage = finder.castView(view, R.id.tv_message, "field 'mTvMessage'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'");
    target.mTvMoney = finder.castView(view, R.id.tv_money, "field 'mTvMoney'");
    view = finder.findRequiredView(source, R.id.tv_rv_top, "field 'mTvRvTop'");
    target.mTvRvTop = finder.castView(view, R.id.tv_rv_top, "field 'mTvRvTop'");
    view = finder.findRequiredView(source, R.id.rv_users, "field 'mRvUsers'");
    target.mRvUsers = finder.castView(view, R.id.rv_users, "field 'mRvUsers'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields lets the activity release the views after it is unbound.
    super.unbind(target);

    target.mIvAvatar = null;
    target.mTvSenderName = null;
    target.mTvMessage = null;
    target.mTvMoney = null;
    target.mTvRvTop = null;
    target.mRvUsers = null;
  }
}
