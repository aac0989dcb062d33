/*
 * Binds the join-request list view into GroupCheckActivity on top of the base activity's bindings,
 * and clears that field again on unbind.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;
import com.lqr.recyclerview.LQRRecyclerView;

public class GroupCheckActivity$$ViewBinder<T extends GroupCheckActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // A required view: if the layout lacks rv_newMembers, binding fails, and the quoted text names
    // the field in the error.
    view = finder.findRequiredView(source, R.id.rv_newMembers, "field 'mRvNewMembers'");
    target.mRvNewMembers = finder.castView(view, R.id.rv_newMembers, "field 'mRvNewMembers'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mRvNewMembers = null;
  }
}
