/*
 * On bind, attaches the required view with id rvRecentMessage to mRvRecentMessage; on unbind,
 * nulls that field.
 */
package com.norlania.juyouba.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;

public class RecentMessageFragment$$ViewBinder<T extends RecentMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvRecentMessage, "field 'mRvRecentMessage'");
    target.mRvRecentMessage = finder.castView(view, R.id.rvRecentMessage, "field 'mRvRecentMessage'");
  }

  @Override public void unbind(T target) {
    target.mRvRecentMessage = null;
  }
}
