/*
 * Fills Charge3Activity's four view fields from its layout by id and nulls them again on unbind;
 * the base binder handles the base class's own fields first in both directions.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;
import com.lqr.optionitemview.OptionItemView;

public class Charge3Activity$$ViewBinder<T extends Charge3Activity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field name in its message when the id is missing from
    // the layout, and castView fails when the view is not the field's type, so a layout change
    // breaks at bind time rather than later.
    view = finder.findRequiredView(source, R.id.oiv_account, "field 'mOivAccount'");
    target.mOivAccount = finder.castView(view, R.id.oiv_account, "field 'mOivAccount'");
    view = finder.findRequiredView(source, R.id.oiv_money, "field 'mOivMoney'");
    target.mOivMoney = finder.castView(view, R.id.oiv_money, "field 'mOivMoney'");
    view = finder.findRequiredView(source, R.id.oiv_type, "field 'mOivType'");
    target.mOivType = finder.castView(view, R.id.oiv_type, "field 'mOivType'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mOivAccount = null;
    target.mOivMoney = null;
    target.mOivType = null;
    target.mBtnConfirm = null;
  }
}
