/*
 * Fills and clears the fragment's list field: bind looks up the required rv_find view and casts
 * it, and unbind sets the field back to null.
 */
package com.norlania.juyouba.ui.fragment;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;

public class DiscoveryFragment$$ViewBinder<T extends DiscoveryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mRvFind = finder.castView(finder.findRequiredView(source, R.id.rv_find, "field 'mRvFind'"), R.id.rv_find, "field 'mRvFind'");
  }

  @Override
  public void unbind(T target) {
    target.mRvFind = null;
  }
}
