/*
 * Looks up the list and next-button views by id after the base binder has run, casts them and
 * stores them in the activity's fields; findRequiredView fails if either id is absent.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class Charge1Activity$$ViewBinder<T extends com.norlania.juyouba.ui.activity.Charge1Activity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
    target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
  }

  /**
   * The base class clears its own fields first, then these two are nulled so the activity drops
   * the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRvList = null;
    target.mBtnNext = null;
  }
}
