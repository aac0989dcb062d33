/*
 * Fills Charge4Activity's ten view fields from its layout by id, after the base binder has bound
 * the base class's fields, and clears them in unbind in the same order.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;
import com.lqr.optionitemview.OptionItemView;

public class Charge4Activity$$ViewBinder<T extends Charge4Activity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each required lookup fails at bind time, naming the field, when the id is missing from the
    // layout; castView likewise fails when the found view cannot be cast to the field's declared
    // type, such as TextView for the copy labels.
    view = finder.findRequiredView(source, R.id.oiv_account, "field 'mOivAccount'");
    target.mOivAccount = finder.castView(view, R.id.oiv_account, "field 'mOivAccount'");
    view = finder.findRequiredView(source, R.id.oiv_money, "field 'mOivMoney'");
    target.mOivMoney = finder.castView(view, R.id.oiv_money, "field 'mOivMoney'");
    view = finder.findRequiredView(source, R.id.oiv_transfer, "field 'mOivTransfer'");
    target.mOivTransfer = finder.castView(view, R.id.oiv_transfer, "field 'mOivTransfer'");
    view = finder.findRequiredView(source, R.id.oiv_type, "field 'mOivType'");
    target.mOivType = finder.castView(view, R.id.oiv_type, "field 'mOivType'");
    view = finder.findRequiredView(source, R.id.oiv_toBank, "field 'mOivToBank'");
    target.mOivToBank = finder.castView(view, R.id.oiv_toBank, "field 'mOivToBank'");
    view = finder.findRequiredView(source, R.id.tv_toName, "field 'mTvToName'");
    target.mTvToName = finder.castView(view, R.id.tv_toName, "field 'mTvToName'");
    view = finder.findRequiredView(source, R.id.tv_copyName, "field 'mTvCopyName'");
    target.mTvCopyName = finder.castView(view, R.id.tv_copyName, "field 'mTvCopyName'");
    view = finder.findRequiredView(source, R.id.tv_toAccount, "field 'mTvToAccount'");
    target.mTvToAccount = finder.castView(view, R.id.tv_toAccount, "field 'mTvToAccount'");
    view = finder.findRequiredView(source, R.id.tv_copyAccount, "field 'mTvCopyAccount'");
    target.mTvCopyAccount = finder.castView(view, R.id.tv_copyAccount, "field 'mTvCopyAccount'");
    // The confirm button is bound last; its click listener is attached later by the activity, not
    // here.
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
  }

  @Override public void unbind(T target) {
    // Base fields are cleared first through super.unbind; then every field bound above is set to
    // null, so the activity holds no view references after unbinding.
    super.unbind(target);

    target.mOivAccount = null;
    target.mOivMoney = null;
    target.mOivTransfer = null;
    target.mOivType = null;
    target.mOivToBank = null;
    target.mTvToName = null;
    target.mTvCopyName = null;
    target.mTvToAccount = null;
    target.mTvCopyAccount = null;
    target.mBtnConfirm = null;
  }
}
