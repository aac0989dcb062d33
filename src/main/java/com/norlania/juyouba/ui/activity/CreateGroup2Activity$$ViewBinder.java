/*
 * Connects the three views of the second group-creation screen to the activity's fields by
 * resource id once the base binder has run, and sets those same three fields back to null on
 * unbind.
 */
package com.norlania.juyouba.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class CreateGroup2Activity$$ViewBinder<T extends CreateGroup2Activity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // inflated layout, so each id here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.et, "field 'mEt'");
    target.mEt = finder.castView(view, R.id.et, "field 'mEt'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk'");
    target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEt = null;
    target.mRv = null;
    target.mBtnOk = null;
  }
}
