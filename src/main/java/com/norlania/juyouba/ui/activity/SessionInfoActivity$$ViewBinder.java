/*
 * Binds SessionInfoActivity's member list: after the base bindings, bind finds the required
 * rvMember view in source and casts it into mRvMember, and unbind clears that field after the base
 * unbind.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class SessionInfoActivity$$ViewBinder<T extends SessionInfoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rvMember, "field 'mRvMember'");
    target.mRvMember = finder.castView(view, R.id.rvMember, "field 'mRvMember'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mRvMember = null;
  }
}
