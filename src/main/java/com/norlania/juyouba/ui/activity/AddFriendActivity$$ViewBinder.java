/*
 * Binds AddFriendActivity's search row and account text view after the parent binder runs, failing
 * with the quoted field name if either id is missing. Both fields are set back to null on unbind.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class AddFriendActivity$$ViewBinder<T extends AddFriendActivity> extends BaseActivity$$ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.llSearchUser, "field 'mLlSearchUser'");
    target.mLlSearchUser = finder.castView(view, R.id.llSearchUser, "field 'mLlSearchUser'");
    view = finder.findRequiredView(source, R.id.tvAccount, "field 'mTvAccount'");
    target.mTvAccount = finder.castView(view, R.id.tvAccount, "field 'mTvAccount'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mLlSearchUser = null;
    target.mTvAccount = null;
  }
}
