/*
 * Generated ButterKnife binder that links each view field of OldConvertActivity to its layout view
 * by resource id and clears those fields again. The activity's binding step is expected to call
 * bind once the layout is set, and unbind when the views are released. Fields declared on the base
 * activity are handled by the base binder, which both methods call first.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;
import com.norlania.juyouba.widget.FixedTextInputEditText;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * The type parameter lets this binder serve OldConvertActivity or any subclass of it, and the
 * assignments below rely on the target exposing these sixteen fields with package access.
 */
public class OldConvertActivity$$ViewBinder<T extends OldConvertActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each pair looks up a view by id in source and assigns it to the field. findRequiredView
   * throws, naming the quoted field, if the id is absent. castView throws if the view cannot be
   * cast to the field's type. So a layout that lacks any of the sixteen ids, or uses a different
   * widget type, fails here rather than later with a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.et_account, "field 'mEtAccount'");
    target.mEtAccount = finder.castView(view, R.id.et_account, "field 'mEtAccount'");
    view = finder.findRequiredView(source, R.id.et_money, "field 'mEtMoney'");
    target.mEtMoney = finder.castView(view, R.id.et_money, "field 'mEtMoney'");
    view = finder.findRequiredView(source, R.id.tv_wallet, "field 'mTvWallet'");
    target.mTvWallet = finder.castView(view, R.id.tv_wallet, "field 'mTvWallet'");
    view = finder.findRequiredView(source, R.id.btn_charge, "field 'mBtnCharge'");
    target.mBtnCharge = finder.castView(view, R.id.btn_charge, "field 'mBtnCharge'");
    view = finder.findRequiredView(source, R.id.rb_card, "field 'mRbCard'");
    target.mRbCard = finder.castView(view, R.id.rb_card, "field 'mRbCard'");
    view = finder.findRequiredView(source, R.id.rb_ali, "field 'mRbAli'");
    target.mRbAli = finder.castView(view, R.id.rb_ali, "field 'mRbAli'");
    view = finder.findRequiredView(source, R.id.rg_type, "field 'mRgType'");
    target.mRgType = finder.castView(view, R.id.rg_type, "field 'mRgType'");
    view = finder.findRequiredView(source, R.id.ll_ali, "field 'mLlAli'");
    target.mLlAli = finder.castView(view, R.id.ll_ali, "field 'mLlAli'");
    view = finder.findRequiredView(source, R.id.et_name2, "field 'mEtName2'");
    target.mEtName2 = finder.castView(view, R.id.et_name2, "field 'mEtName2'");
    view = finder.findRequiredView(source, R.id.et_account2, "field 'mEtAccount2'");
    target.mEtAccount2 = finder.castView(view, R.id.et_account2, "field 'mEtAccount2'");
    view = finder.findRequiredView(source, R.id.ll_bank, "field 'mLlBank'");
    target.mLlBank = finder.castView(view, R.id.ll_bank, "field 'mLlBank'");
    view = finder.findRequiredView(source, R.id.iv_qCode, "field 'mIvQCode'");
    target.mIvQCode = finder.castView(view, R.id.iv_qCode, "field 'mIvQCode'");
    view = finder.findRequiredView(source, R.id.btn_upload, "field 'mBtnUpload'");
    target.mBtnUpload = finder.castView(view, R.id.btn_upload, "field 'mBtnUpload'");
    view = finder.findRequiredView(source, R.id.ll_qCode, "field 'mLlQCode'");
    target.mLlQCode = finder.castView(view, R.id.ll_qCode, "field 'mLlQCode'");
    view = finder.findRequiredView(source, R.id.tv_kefu, "field 'mTvKefu'");
    target.mTvKefu = finder.castView(view, R.id.tv_kefu, "field 'mTvKefu'");
  }

  /**
   * Nulls the same sixteen fields after the base unbind so the activity no longer holds its views;
   * any use of these fields after this point gets null.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEtName = null;
    target.mEtAccount = null;
    target.mEtMoney = null;
    target.mTvWallet = null;
    target.mBtnCharge = null;
    target.mRbCard = null;
    target.mRbAli = null;
    target.mRgType = null;
    target.mLlAli = null;
    target.mEtName2 = null;
    target.mEtAccount2 = null;
    target.mLlBank = null;
    target.mIvQCode = null;
    target.mBtnUpload = null;
    target.mLlQCode = null;
    target.mTvKefu = null;
  }
}
