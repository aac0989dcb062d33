/*
 * Connects the rename screen's save button and name field to their views by id, running the parent
 * binder first. Unbind also runs the parent first and then nulls both fields.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;

public class SetGroupNameActivity$$ViewBinder<T extends com.norlania.juyouba.ui.activity.SetGroupNameActivity> extends com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView raises an error naming the quoted field if the layout lacks this id, so
    // binding fails loudly instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.btnToolbarSend, "field 'mBtnToolbarSend'");
    target.mBtnToolbarSend = finder.castView(view, R.id.btnToolbarSend, "field 'mBtnToolbarSend'");
    view = finder.findRequiredView(source, R.id.etName, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.etName, "field 'mEtName'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mBtnToolbarSend = null;
    target.mEtName = null;
  }
}
