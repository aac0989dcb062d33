/*
 * Binds SetAliasActivity's toolbar send button and alias input: bind runs the base bindings, then
 * finds each required view by id and casts it into its field, and unbind runs the base unbind and
 * sets both fields back to null.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class SetAliasActivity$$ViewBinder<T extends SetAliasActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.btnToolbarSend, "field 'mBtnToolbarSend'");
    target.mBtnToolbarSend = finder.castView(view, R.id.btnToolbarSend, "field 'mBtnToolbarSend'");
    view = finder.findRequiredView(source, R.id.etAlias, "field 'mEtAlias'");
    target.mEtAlias = finder.castView(view, R.id.etAlias, "field 'mEtAlias'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mBtnToolbarSend = null;
    target.mEtAlias = null;
  }
}
