/*
 * Binds the list and header row of the detail layout to InfiniteDetailActivity after the base
 * binder runs, and clears both fields on unbind.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;

public class InfiniteDetailActivity$$ViewBinder<T extends com.norlania.juyouba.ui.activity.InfiniteDetailActivity> extends com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The RecyclerView and the OptionItemView must both be in the layout with these types, or
    // binding throws an error naming the field.
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
    target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
    view = finder.findRequiredView(source, R.id.oiv_top, "field 'mOivTop'");
    target.mOivTop = finder.castView(view, R.id.oiv_top, "field 'mOivTop'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRvList = null;
    target.mOivTop = null;
  }
}
