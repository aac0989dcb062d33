/*
 * Binds the login screen's widgets onto a LoginActivity and releases them again. bind first lets
 * the base binder fill its own fields, then looks up each view by resource id in the source
 * through the finder. Each view is cast to its field's type, except the two divider lines, which
 * are kept as plain View. unbind likewise runs the base class first, then nulls every field that
 * bind set.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the inherited fields are in place before this screen's
        // own views are looked up.
        super.bind(finder, target, source);

        View view;
        // The quoted field description is what the finder reports if this id is missing from the
        // source, so a missing view fails here rather than later as a null field.
        view = finder.findRequiredView(source, R.id.ibAddMenu, "field 'mIbAddMenu'");
        target.mIbAddMenu = finder.castView(view, R.id.ibAddMenu, "field 'mIbAddMenu'");
        view = finder.findRequiredView(source, R.id.etPhone, "field 'mEtPhone'");
        target.mEtPhone = finder.castView(view, R.id.etPhone, "field 'mEtPhone'");
        view = finder.findRequiredView(source, R.id.vLinePhone, "field 'mVLinePhone'");
        // The divider is stored without a cast because its field is declared as a plain View.
        target.mVLinePhone = view;
        view = finder.findRequiredView(source, R.id.etPwd, "field 'mEtPwd'");
        target.mEtPwd = finder.castView(view, R.id.etPwd, "field 'mEtPwd'");
        view = finder.findRequiredView(source, R.id.vLinePwd, "field 'mVLinePwd'");
        target.mVLinePwd = view;
        view = finder.findRequiredView(source, R.id.tv_find_pwd, "field 'mTvFindPwd'");
        target.mTvFindPwd = finder.castView(view, R.id.tv_find_pwd, "field 'mTvFindPwd'");
        view = finder.findRequiredView(source, R.id.btnLogin, "field 'mBtnLogin'");
        target.mBtnLogin = finder.castView(view, R.id.btnLogin, "field 'mBtnLogin'");
        view = finder.findRequiredView(source, R.id.tv_pwd_or_code, "field 'mTvPwdOrCode'");
        target.mTvPwdOrCode = finder.castView(view, R.id.tv_pwd_or_code, "field 'mTvPwdOrCode'");
        view = finder.findRequiredView(source, R.id.btn_send_code, "field 'mBtnSendCode'");
        target.mBtnSendCode = finder.castView(view, R.id.btn_send_code, "field 'mBtnSendCode'");
        view = finder.findRequiredView(source, R.id.tv_change_login_type, "field 'mTvChangeLoginType'");
        target.mTvChangeLoginType = finder.castView(view, R.id.tv_change_login_type, "field 'mTvChangeLoginType'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // After this point any use of these fields sees null instead of a view from a torn-down
        // layout.
        target.mIbAddMenu = null;
        target.mEtPhone = null;
        target.mVLinePhone = null;
        target.mEtPwd = null;
        target.mVLinePwd = null;
        target.mTvFindPwd = null;
        target.mBtnLogin = null;
        target.mTvPwdOrCode = null;
        target.mBtnSendCode = null;
        target.mTvChangeLoginType = null;
    }
}
