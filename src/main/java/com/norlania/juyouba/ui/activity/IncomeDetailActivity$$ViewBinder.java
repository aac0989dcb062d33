/*
 * Binds the send and grab income rows of the income-detail layout to IncomeDetailActivity after
 * the base binder runs, and nulls both fields on unbind so the activity no longer holds those
 * views.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;

public class IncomeDetailActivity$$ViewBinder<T extends com.norlania.juyouba.ui.activity.IncomeDetailActivity> extends com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder<T> {
  /**
   * Both ids must exist in the layout and be castable to the field's type, or binding throws an
   * error naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.oiv_incomeSend, "field 'mOivIncomeSend'");
    target.mOivIncomeSend = finder.castView(view, R.id.oiv_incomeSend, "field 'mOivIncomeSend'");
    view = finder.findRequiredView(source, R.id.oiv_incomeGrab, "field 'mOivIncomeGrab'");
    target.mOivIncomeGrab = finder.castView(view, R.id.oiv_incomeGrab, "field 'mOivIncomeGrab'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mOivIncomeSend = null;
    target.mOivIncomeGrab = null;
  }
}
