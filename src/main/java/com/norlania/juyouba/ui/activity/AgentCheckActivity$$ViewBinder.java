/*
 * Fills the search screen's view fields from the inflated layout through ButterKnife's finder and
 * clears them again on unbind. The base binder handles its own fields first in both directions,
 * and the eight fields handled here are the same set in bind and in unbind.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

/**
 * Binds the search-screen views after the base class binds its own, including the toolbar title
 * used in initView.
 */
public class AgentCheckActivity$$ViewBinder<T extends com.norlania.juyouba.ui.activity.AgentCheckActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // Each lookup fails with the quoted field name in its message if the id is missing from the
    // layout. Each view is then cast to the declared type of its field, so a layout change that
    // swaps a widget type surfaces here at bind time.
    view = finder.findRequiredView(source, R.id.llToolbarSearch, "field 'mLlToolbarSearch'");
    target.mLlToolbarSearch = finder.castView(view, R.id.llToolbarSearch, "field 'mLlToolbarSearch'");
    view = finder.findRequiredView(source, R.id.etSearchContent, "field 'mEtSearchContent'");
    target.mEtSearchContent = finder.castView(view, R.id.etSearchContent, "field 'mEtSearchContent'");
    view = finder.findRequiredView(source, R.id.rv_result, "field 'mRvResult'");
    target.mRvResult = finder.castView(view, R.id.rv_result, "field 'mRvResult'");
    view = finder.findRequiredView(source, R.id.rlNoResultTip, "field 'mRlNoResultTip'");
    target.mRlNoResultTip = finder.castView(view, R.id.rlNoResultTip, "field 'mRlNoResultTip'");
    view = finder.findRequiredView(source, R.id.tvMsg, "field 'mTvMsg'");
    target.mTvMsg = finder.castView(view, R.id.tvMsg, "field 'mTvMsg'");
    view = finder.findRequiredView(source, R.id.llSearch, "field 'mLlSearch'");
    target.mLlSearch = finder.castView(view, R.id.llSearch, "field 'mLlSearch'");
    view = finder.findRequiredView(source, R.id.tv_noResultTip, "field 'mTvNoResultTip'");
    target.mTvNoResultTip = finder.castView(view, R.id.tv_noResultTip, "field 'mTvNoResultTip'");
    view = finder.findRequiredView(source, R.id.tv_searchTip, "field 'mTvSearchTip'");
    target.mTvSearchTip = finder.castView(view, R.id.tv_searchTip, "field 'mTvSearchTip'");
  }

  @Override
  public void unbind(T target) {
    // Unbind mirrors bind: the base fields go first, then the same eight fields are nulled, so the
    // activity keeps no view references after teardown.
    super.unbind(target);
    target.mLlToolbarSearch = null;
    target.mEtSearchContent = null;
    target.mRvResult = null;
    target.mRlNoResultTip = null;
    target.mTvMsg = null;
    target.mLlSearch = null;
    target.mTvNoResultTip = null;
    target.mTvSearchTip = null;
  }
}
