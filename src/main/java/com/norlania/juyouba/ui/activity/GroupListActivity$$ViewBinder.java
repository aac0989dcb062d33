/*
 * Binds the toolbar's add-group button, the groups container and the group list view into
 * GroupListActivity, after the base activity's bindings, and clears all three on unbind.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;
import com.lqr.recyclerview.LQRRecyclerView;

public class GroupListActivity$$ViewBinder<T extends GroupListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // Each field is a required view: if an id is missing from the layout, binding fails, and the
    // quoted text names the field in the error.
    view = finder.findRequiredView(source, R.id.llToolbarAddGroup, "field 'mLlToolbarAddGroup'");
    target.mLlToolbarAddGroup = finder.castView(view, R.id.llToolbarAddGroup, "field 'mLlToolbarAddGroup'");
    view = finder.findRequiredView(source, R.id.llGroups, "field 'mLlGroups'");
    target.mLlGroups = finder.castView(view, R.id.llGroups, "field 'mLlGroups'");
    view = finder.findRequiredView(source, R.id.rvGroupList, "field 'mRvGroupList'");
    target.mRvGroupList = finder.castView(view, R.id.rvGroupList, "field 'mRvGroupList'");
  }

  /**
   * The base class's fields are cleared first, then the three fields bound here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.mLlToolbarAddGroup = null;
    target.mLlGroups = null;
    target.mRvGroupList = null;
  }
}
