/*
 * Each password view is required, so bind throws if the layout lacks pwd or pwdConfirm, and
 * castView checks it has the field's input view type; unbind runs the base unbind before clearing
 * them.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

/**
 * Binds the two password fields on top of the base class bindings.
 */
public class WalletPwdActivity$$ViewBinder<T extends WalletPwdActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.pwd, "field 'mPwd'");
        target.mPwd = finder.castView(view, R.id.pwd, "field 'mPwd'");
        view = finder.findRequiredView(source, R.id.pwdConfirm, "field 'mPwdConfirm'");
        target.mPwdConfirm = finder.castView(view, R.id.pwdConfirm, "field 'mPwdConfirm'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Nulling them lets the views go with the activity after unbinding.
        target.mPwd = null;
        target.mPwdConfirm = null;
    }
}
