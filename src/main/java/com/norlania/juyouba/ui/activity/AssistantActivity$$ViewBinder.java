/*
 * Binds AssistantActivity's single list view: bind runs the base binder and then fills mRvList
 * from the rv_list id, and unbind clears it after the base class.
 */
package com.norlania.juyouba.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class AssistantActivity$$ViewBinder<T extends AssistantActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Fails with the quoted field name in its message if the layout has no rv_list.
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
    target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mRvList = null;
  }
}
