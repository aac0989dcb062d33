/*
 * Binds the four option rows of the income layout to IncomeActivity's fields after the base binder
 * has bound its own, and clears those four fields again on unbind.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;

public class IncomeActivity$$ViewBinder<T extends com.norlania.juyouba.ui.activity.IncomeActivity> extends com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder<T> {
  /**
   * Each lookup throws, naming the field in its message, if the layout lacks the id or the view
   * cannot be cast to the field's type, so the layout must contain all four rows for this screen
   * to open.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.oiv_incomeSend, "field 'mOivIncomeSend'");
    target.mOivIncomeSend = finder.castView(view, R.id.oiv_incomeSend, "field 'mOivIncomeSend'");
    view = finder.findRequiredView(source, R.id.oiv_incomeGrab, "field 'mOivIncomeGrab'");
    target.mOivIncomeGrab = finder.castView(view, R.id.oiv_incomeGrab, "field 'mOivIncomeGrab'");
    view = finder.findRequiredView(source, R.id.oiv_player, "field 'mOivPlayer'");
    target.mOivPlayer = finder.castView(view, R.id.oiv_player, "field 'mOivPlayer'");
    view = finder.findRequiredView(source, R.id.oiv_agent, "field 'mOivAgent'");
    target.mOivAgent = finder.castView(view, R.id.oiv_agent, "field 'mOivAgent'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mOivIncomeSend = null;
    target.mOivIncomeGrab = null;
    target.mOivPlayer = null;
    target.mOivAgent = null;
  }
}
