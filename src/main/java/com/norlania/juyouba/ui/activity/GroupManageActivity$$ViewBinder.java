/*
 * Binds the add-permission switch into GroupManageActivity, after the base activity's bindings,
 * and clears that field on unbind.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;
import com.kyleduo.switchbutton.SwitchButton;

public class GroupManageActivity$$ViewBinder<T extends GroupManageActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // A required view: if sb_addPower is missing from the layout, binding fails, and the quoted
    // text names the field in the error.
    view = finder.findRequiredView(source, R.id.sb_addPower, "field 'mSbAddPower'");
    target.mSbAddPower = finder.castView(view, R.id.sb_addPower, "field 'mSbAddPower'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mSbAddPower = null;
  }
}
