/*
 * Binds the nine view fields of the password-recovery screen by resource id, on top of whatever
 * the parent binder binds, and clears them again on unbind. Each lookup passes a quoted field
 * name, which ButterKnife uses as a label in its error message when the required view is absent.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class FindPwdActivity$$ViewBinder<T extends FindPwdActivity> extends BaseActivity$$ViewBinder<T>
{

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		// The base binder runs first, so the parent's fields are set before this class's fields.
		super.bind(finder, target, source);
		View view;
		view = finder.findRequiredView(source, R.id.etPhone, "field 'mEtPhone'");
		target.mEtPhone = finder.castView(view, R.id.etPhone, "field 'mEtPhone'");
		view = finder.findRequiredView(source, R.id.etVerifyCode, "field 'mEtVerifyCode'");
		target.mEtVerifyCode = finder.castView(view, R.id.etVerifyCode, "field 'mEtVerifyCode'");
		view = finder.findRequiredView(source, R.id.btnSendCode, "field 'mBtnSendCode'");
		target.mBtnSendCode = finder.castView(view, R.id.btnSendCode, "field 'mBtnSendCode'");
		view = finder.findRequiredView(source, R.id.etNewPwd, "field 'mEtNewPwd'");
		target.mEtNewPwd = finder.castView(view, R.id.etNewPwd, "field 'mEtNewPwd'");
		view = finder.findRequiredView(source, R.id.btnSetAndLogin, "field 'mBtnSetAndLogin'");
		target.mBtnSetAndLogin = finder.castView(view, R.id.btnSetAndLogin, "field 'mBtnSetAndLogin'");
		// The three underline views are stored as plain View fields, so they are assigned without
		// a cast.
		view = finder.findRequiredView(source, R.id.vLinePhone, "field 'mVLinePhone'");
		target.mVLinePhone = view;
		view = finder.findRequiredView(source, R.id.vLineVertifyCode, "field 'mVLineVertifyCode'");
		target.mVLineVertifyCode = view;
		view = finder.findRequiredView(source, R.id.vLinePwd, "field 'mVLinePwd'");
		target.mVLinePwd = view;
		view = finder.findRequiredView(source, R.id.ivSeePwd, "field 'mIvSeePwd'");
		target.mIvSeePwd = finder.castView(view, R.id.ivSeePwd, "field 'mIvSeePwd'");
	}

	@Override
	public void unbind(T target)
	{
		// The parent's fields are cleared first, then this class's nine fields.
		super.unbind(target);
		target.mEtPhone = null;
		target.mEtVerifyCode = null;
		target.mBtnSendCode = null;
		target.mEtNewPwd = null;
		target.mBtnSetAndLogin = null;
		target.mVLinePhone = null;
		target.mVLineVertifyCode = null;
		target.mVLinePwd = null;
		target.mIvSeePwd = null;
	}
}
