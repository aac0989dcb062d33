/*
 * Looks up each view the ConvertActivity screen needs in the inflated layout by resource id and
 * stores it, cast to the field's declared type, in the matching field of the target activity.
 * unbind later sets those same fields back to null. Both methods call the BaseActivity binder
 * first, so fields bound by the base class are handled before this class's own. The quoted field
 * name passed with each lookup is the text Butter Knife uses in the error it raises when a view is
 * missing or has the wrong type.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class ConvertActivity$$ViewBinder<T extends com.norlania.juyouba.ui.activity.ConvertActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Runs once per bind. The finder knows how to search source, which is the activity or its root
   * view. Because every lookup here is a required one, a layout missing any of these ids makes
   * bind fail at that line instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // One local is reused for every lookup. Each view is only held here long enough to be cast
    // into its field.
    View view;
    view = finder.findRequiredView(source, R.id.oiv_all, "field 'mOivAll'");
    // castView converts the found View to the field's type. A mismatch between the layout element
    // and the field type is reported with the quoted field name.
    target.mOivAll = finder.castView(view, R.id.oiv_all, "field 'mOivAll'");
    view = finder.findRequiredView(source, R.id.tv_convertable, "field 'mTvConvertable'");
    target.mTvConvertable = finder.castView(view, R.id.tv_convertable, "field 'mTvConvertable'");
    view = finder.findRequiredView(source, R.id.tv_converted, "field 'mTvConverted'");
    target.mTvConverted = finder.castView(view, R.id.tv_converted, "field 'mTvConverted'");
    view = finder.findRequiredView(source, R.id.rb_bank, "field 'mRbBank'");
    target.mRbBank = finder.castView(view, R.id.rb_bank, "field 'mRbBank'");
    view = finder.findRequiredView(source, R.id.rb_qrcode, "field 'mRbQrcode'");
    target.mRbQrcode = finder.castView(view, R.id.rb_qrcode, "field 'mRbQrcode'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.radioGroup, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.et_convert, "field 'mEtConvert'");
    target.mEtConvert = finder.castView(view, R.id.et_convert, "field 'mEtConvert'");
    view = finder.findRequiredView(source, R.id.tv_qrcode, "field 'mTvQrcode'");
    target.mTvQrcode = finder.castView(view, R.id.tv_qrcode, "field 'mTvQrcode'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
    target.mTvMessage = finder.castView(view, R.id.tv_message, "field 'mTvMessage'");
    view = finder.findRequiredView(source, R.id.btn_convert, "field 'mBtnConvert'");
    target.mBtnConvert = finder.castView(view, R.id.btn_convert, "field 'mBtnConvert'");
    view = finder.findRequiredView(source, R.id.tv_i_convert, "field 'mTvIConvert'");
    target.mTvIConvert = finder.castView(view, R.id.tv_i_convert, "field 'mTvIConvert'");
    view = finder.findRequiredView(source, R.id.ll_canAndDone, "field 'mLlCanAndDone'");
    target.mLlCanAndDone = finder.castView(view, R.id.ll_canAndDone, "field 'mLlCanAndDone'");
    view = finder.findRequiredView(source, R.id.iv_qCode, "field 'mIvQCode'");
    target.mIvQCode = finder.castView(view, R.id.iv_qCode, "field 'mIvQCode'");
    view = finder.findRequiredView(source, R.id.ll_qCode, "field 'mLlQCode'");
    target.mLlQCode = finder.castView(view, R.id.ll_qCode, "field 'mLlQCode'");
    view = finder.findRequiredView(source, R.id.tv_convertableTitle, "field 'mTvConvertableTitle'");
    target.mTvConvertableTitle = finder.castView(view, R.id.tv_convertableTitle, "field 'mTvConvertableTitle'");
    view = finder.findRequiredView(source, R.id.tv_convertedTitle, "field 'mTvConvertedTitle'");
    target.mTvConvertedTitle = finder.castView(view, R.id.tv_convertedTitle, "field 'mTvConvertedTitle'");
    view = finder.findRequiredView(source, R.id.lv_bankCardList, "field 'mLvBankCardList'");
    target.mLvBankCardList = finder.castView(view, R.id.lv_bankCardList, "field 'mLvBankCardList'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
  }

  /**
   * Drops the activity's references to the views so they can be released once the screen is gone.
   * The base binder's fields are cleared first, in the same order bind used.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mOivAll = null;
    target.mTvConvertable = null;
    target.mTvConverted = null;
    target.mRbBank = null;
    target.mRbQrcode = null;
    target.mRadioGroup = null;
    target.mEtConvert = null;
    target.mTvQrcode = null;
    target.mTvMessage = null;
    target.mBtnConvert = null;
    target.mTvIConvert = null;
    target.mLlCanAndDone = null;
    target.mIvQCode = null;
    target.mLlQCode = null;
    target.mTvConvertableTitle = null;
    target.mTvConvertedTitle = null;
    target.mLvBankCardList = null;
    target.mScrollView = null;
  }
}
