/*
 * Wires the eight MeFragment view fields to their views in the given source, then clears them
 * again later. bind looks up each id through the finder and casts the found view to the field's
 * type. unbind nulls the same fields so the fragment stops holding its views.
 */
package com.norlania.juyouba.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, so a layout missing any of these ids fails here. The
   * quoted field name is used in the finder's error message. castView fits the found View to the
   * field's declared type, for example OptionItemView for mOivAgent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.oivAgent, "field 'mOivAgent'");
    target.mOivAgent = finder.castView(view, R.id.oivAgent, "field 'mOivAgent'");
    view = finder.findRequiredView(source, R.id.llMyInfo, "field 'mLlMyInfo'");
    target.mLlMyInfo = finder.castView(view, R.id.llMyInfo, "field 'mLlMyInfo'");
    view = finder.findRequiredView(source, R.id.ivHeader, "field 'mIvHeader'");
    target.mIvHeader = finder.castView(view, R.id.ivHeader, "field 'mIvHeader'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tvName, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tvAccount, "field 'mTvAccount'");
    target.mTvAccount = finder.castView(view, R.id.tvAccount, "field 'mTvAccount'");
    view = finder.findRequiredView(source, R.id.ivQRCordCard, "field 'mIvQRCordCard'");
    target.mIvQRCordCard = finder.castView(view, R.id.ivQRCordCard, "field 'mIvQRCordCard'");
    view = finder.findRequiredView(source, R.id.oivWallet, "field 'mOivWallet'");
    target.mOivWallet = finder.castView(view, R.id.oivWallet, "field 'mOivWallet'");
    view = finder.findRequiredView(source, R.id.oivSetting, "field 'mOivSetting'");
    target.mOivSetting = finder.castView(view, R.id.oivSetting, "field 'mOivSetting'");
  }

  /**
   * Nulls exactly the eight fields that bind set, so no view reference outlives the layout.
   */
  @Override public void unbind(T target) {
    target.mOivAgent = null;
    target.mLlMyInfo = null;
    target.mIvHeader = null;
    target.mTvName = null;
    target.mTvAccount = null;
    target.mIvQRCordCard = null;
    target.mOivWallet = null;
    target.mOivSetting = null;
  }
}
