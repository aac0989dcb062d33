/*
 * ButterKnife binder for AddBankCard2Activity's form: bind runs the base binder first, then looks
 * up the name, bank card number, bound phone, ID card and next-button views and casts each into
 * its field. findRequiredView fails if any of these ids is absent from the inflated layout, so the
 * layout and this binder must change together. unbind calls the base unbind and then nulls all
 * five fields, keeping the activity from holding views after unbinding.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class AddBankCard2Activity$$ViewBinder<T extends AddBankCard2Activity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        // Each lookup passes the field name only as the description used in an error when the view
        // is missing or cannot be cast.
        target.mEtName = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_name, "field \'mEtName\'"), R.id.et_name, "field \'mEtName\'");
        target.mEtBankCardNum = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_bank_card_num, "field \'mEtBankCardNum\'"), R.id.et_bank_card_num, "field \'mEtBankCardNum\'");
        target.mEtBindPhoneNum = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_bind_phone_num, "field \'mEtBindPhoneNum\'"), R.id.et_bind_phone_num, "field \'mEtBindPhoneNum\'");
        target.mBtnNext = (Button)finder.castView((View)finder.findRequiredView(source, R.id.btn_next, "field \'mBtnNext\'"), R.id.btn_next, "field \'mBtnNext\'");
        target.mEtCardId = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_card_id, "field \'mEtCardId\'"), R.id.et_card_id, "field \'mEtCardId\'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // The set of fields cleared here mirrors bind exactly, including mEtCardId, which is bound
        // last.
        target.mEtName = null;
        target.mEtBankCardNum = null;
        target.mEtBindPhoneNum = null;
        target.mBtnNext = null;
        target.mEtCardId = null;
    }
}
