/*
 * Same binding scheme as the first charge screen's binder, extended to six views: list, next
 * button, account label, account input, account row and the amount prompt. Each is fetched as
 * required, so a layout lacking any of these ids fails at bind, and unbind nulls all six after the
 * base class's own fields.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class Charge2Activity$$ViewBinder<T extends com.norlania.juyouba.ui.activity.Charge2Activity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
    target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
    view = finder.findRequiredView(source, R.id.tv_account_k, "field 'mTvAccountK'");
    target.mTvAccountK = finder.castView(view, R.id.tv_account_k, "field 'mTvAccountK'");
    view = finder.findRequiredView(source, R.id.et_account_v, "field 'mEtAccountV'");
    target.mEtAccountV = finder.castView(view, R.id.et_account_v, "field 'mEtAccountV'");
    // The account row is bound here but only made visible by Charge2Activity.initView, and only
    // for the two transfer types.
    view = finder.findRequiredView(source, R.id.ll_account, "field 'mLlAccount'");
    target.mLlAccount = finder.castView(view, R.id.ll_account, "field 'mLlAccount'");
    view = finder.findRequiredView(source, R.id.tv_select_money, "field 'mTvSelectMoney'");
    target.mTvSelectMoney = finder.castView(view, R.id.tv_select_money, "field 'mTvSelectMoney'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRvList = null;
    target.mBtnNext = null;
    target.mTvAccountK = null;
    target.mEtAccountV = null;
    target.mLlAccount = null;
    target.mTvSelectMoney = null;
  }
}
