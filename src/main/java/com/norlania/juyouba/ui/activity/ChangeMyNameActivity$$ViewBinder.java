/*
 * Binds ChangeMyNameActivity's toolbar send button and name field: bind runs the base binder and
 * then fills mBtnToolbarSend and mEtName by id, and unbind clears both after the base class.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class ChangeMyNameActivity$$ViewBinder<T extends ChangeMyNameActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup fails with the quoted field name in its message if its id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.btnToolbarSend, "field 'mBtnToolbarSend'");
    target.mBtnToolbarSend = finder.castView(view, R.id.btnToolbarSend, "field 'mBtnToolbarSend'");
    view = finder.findRequiredView(source, R.id.etName, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.etName, "field 'mEtName'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Clearing both fields keeps the activity from holding on to its views after unbinding.
    target.mBtnToolbarSend = null;
    target.mEtName = null;
  }
}
