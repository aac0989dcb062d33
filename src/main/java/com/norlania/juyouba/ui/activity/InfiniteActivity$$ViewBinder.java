/*
 * Binds the eleven views of the InfiniteActivity layout: four performance and reward text views,
 * two detail links, three option rows, the prepay text view and the prepay input field. The base
 * binder's fields are bound first. unbind nulls the same eleven fields so the activity keeps no
 * references to those views once unbound.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;

public class InfiniteActivity$$ViewBinder<T extends com.norlania.juyouba.ui.activity.InfiniteActivity> extends com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder<T> {
  /**
   * Each lookup throws, naming the field in its message, if the layout lacks the id or the view is
   * not of the field's type. A failure stops the rest of bind, so every field after the failing
   * one stays null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_thisPerformance, "field 'mTvThisPerformance'");
    target.mTvThisPerformance = finder.castView(view, R.id.tv_thisPerformance, "field 'mTvThisPerformance'");
    view = finder.findRequiredView(source, R.id.tv_lastPerformance, "field 'mTvLastPerformance'");
    target.mTvLastPerformance = finder.castView(view, R.id.tv_lastPerformance, "field 'mTvLastPerformance'");
    view = finder.findRequiredView(source, R.id.tv_thisReward, "field 'mTvThisReward'");
    target.mTvThisReward = finder.castView(view, R.id.tv_thisReward, "field 'mTvThisReward'");
    view = finder.findRequiredView(source, R.id.tv_lastReward, "field 'mTvLastReward'");
    target.mTvLastReward = finder.castView(view, R.id.tv_lastReward, "field 'mTvLastReward'");
    view = finder.findRequiredView(source, R.id.tv_thisPerformanceDetail, "field 'mTvThisPerformanceDetail'");
    target.mTvThisPerformanceDetail = finder.castView(view, R.id.tv_thisPerformanceDetail, "field 'mTvThisPerformanceDetail'");
    view = finder.findRequiredView(source, R.id.tv_historyPerformanceDetail, "field 'mTvHistoryPerformanceDetail'");
    target.mTvHistoryPerformanceDetail = finder.castView(view, R.id.tv_historyPerformanceDetail, "field 'mTvHistoryPerformanceDetail'");
    // These three fields are cast to OptionItemView, so declaring any of them in the layout as
    // another view class fails here rather than later in the activity.
    view = finder.findRequiredView(source, R.id.oiv_historyReward, "field 'mOivHistoryReward'");
    target.mOivHistoryReward = finder.castView(view, R.id.oiv_historyReward, "field 'mOivHistoryReward'");
    view = finder.findRequiredView(source, R.id.oiv_rewarded, "field 'mOivRewarded'");
    target.mOivRewarded = finder.castView(view, R.id.oiv_rewarded, "field 'mOivRewarded'");
    view = finder.findRequiredView(source, R.id.oiv_reward, "field 'mOivReward'");
    target.mOivReward = finder.castView(view, R.id.oiv_reward, "field 'mOivReward'");
    view = finder.findRequiredView(source, R.id.tv_prepay, "field 'mTvPrepay'");
    target.mTvPrepay = finder.castView(view, R.id.tv_prepay, "field 'mTvPrepay'");
    // The EditText is bound last. The filters and the text watcher set in initListener depend on
    // this field being non-null.
    view = finder.findRequiredView(source, R.id.et_prepay, "field 'mEtPrepay'");
    target.mEtPrepay = finder.castView(view, R.id.et_prepay, "field 'mEtPrepay'");
  }

  /**
   * super.unbind runs first, and then this subclass's fields are cleared. A field added to bind
   * must also be nulled here, or the activity keeps that view after unbinding.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTvThisPerformance = null;
    target.mTvLastPerformance = null;
    target.mTvThisReward = null;
    target.mTvLastReward = null;
    target.mTvThisPerformanceDetail = null;
    target.mTvHistoryPerformanceDetail = null;
    target.mOivHistoryReward = null;
    target.mOivRewarded = null;
    target.mOivReward = null;
    target.mTvPrepay = null;
    target.mEtPrepay = null;
  }
}
