/*
 * Binds the splash layout's login button onto mBtnLogin after the base class binding. On unbind it
 * sets that field back to null.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class SplashActivity$$ViewBinder<T extends SplashActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mBtnLogin = null;
  }
}
