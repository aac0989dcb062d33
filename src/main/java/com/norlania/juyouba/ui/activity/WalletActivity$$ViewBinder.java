/*
 * Each field is found with findRequiredView, which throws when the id is absent. It then goes
 * through castView, which reports a view of the wrong type with the quoted field name. Unbind
 * calls the base first and then nulls the four fields.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

/**
 * Binds the balance and the three wallet entries on top of the base class bindings.
 */
public class WalletActivity$$ViewBinder<T extends WalletActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder sets the title bar fields before the wallet views are looked up.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.tvBalance, "field 'mTvBalance'");
        target.mTvBalance = finder.castView(view, R.id.tvBalance, "field 'mTvBalance'");
        view = finder.findRequiredView(source, R.id.oivCharge, "field 'mOivCharge'");
        target.mOivCharge = finder.castView(view, R.id.oivCharge, "field 'mOivCharge'");
        view = finder.findRequiredView(source, R.id.oivConvert, "field 'mOivConvert'");
        target.mOivConvert = finder.castView(view, R.id.oivConvert, "field 'mOivConvert'");
        view = finder.findRequiredView(source, R.id.oivBankCard, "field 'mOivBankCard'");
        target.mOivBankCard = finder.castView(view, R.id.oivBankCard, "field 'mOivBankCard'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Clearing the fields stops the activity holding its views after it is unbound.
        target.mTvBalance = null;
        target.mOivCharge = null;
        target.mOivConvert = null;
        target.mOivBankCard = null;
    }
}
