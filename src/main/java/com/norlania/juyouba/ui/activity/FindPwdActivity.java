/*
 * Handles recovering or resetting a password with an SMS code: the user enters an account,
 * requests a code, then enters the code and a new password. Clicks go to the presenter, which
 * reaches the inputs through the IFindPwdAtView getters. Socket replies come back through
 * onReplyReceived. Action 1006 answers the code request and action 1008 answers the reset. The
 * "reset" intent extra selects the titles and decides whether a successful reset closes the screen
 * or opens MainActivity. A shared text watcher and the focus listeners keep the submit button and
 * the underline colours in step with the input.
 */
package com.norlania.juyouba.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.presenter.FindPwdAtPresenter;
import com.norlania.juyouba.ui.view.IFindPwdAtView;
import com.norlania.juyouba.util.Installation;
import com.norlania.juyouba.util.UIUtils;

/**
 * 业务逻辑：
 * 1. 通过输入帐号发送短信验证码
 * 2. 通过输入验证码和新密码来重置密码
 */
public class FindPwdActivity extends BaseActivity implements IFindPwdAtView
{
	@Bind(R.id.etPhone)
	EditText		mEtPhone;
	@Bind(R.id.etVerifyCode)
	EditText		mEtVerifyCode;
	@Bind(R.id.btnSendCode)
	Button			mBtnSendCode;
	@Bind(R.id.etNewPwd)
	EditText		mEtNewPwd;
	@Bind(R.id.btnSetAndLogin)
	Button			mBtnSetAndLogin;
	@Bind(R.id.vLinePhone)
	View			mVLinePhone;
	@Bind(R.id.vLineVertifyCode)
	View			mVLineVertifyCode;
	@Bind(R.id.vLinePwd)
	View			mVLinePwd;
	@Bind(R.id.ivSeePwd)
	ImageView		mIvSeePwd;

	/**
	 * Read from the "reset" extra in initData. When true, a successful reset calls finish(); when
	 * false, it opens MainActivity.
	 */
	private boolean	resetMode;

	@Override
	protected BasePresenter createPresenter()
	{
		return createFindPwdPresenter();
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_find_pwd;
	}

	@Override
	protected void onDestroy()
	{
		((FindPwdAtPresenter) mPresenter).stopCountdown();
		super.onDestroy();
	}

	@Override
	public void initData()
	{
		super.initData();
		// A missing extra yields false, which selects find-password mode.
		resetMode = getIntent().getBooleanExtra("reset", false);
		// Writes true under "islogin" in the default shared preferences each time this data is
		// initialised.
		SPUtils.getInstance().put("islogin", true);
	}

	@Override
	public void initView()
	{
		// Reads resetMode, so it gives the right title only if initData has already run.
		if (resetMode)
		{
			setToolbarTitle(getString(R.string.reset_password));
			mBtnSetAndLogin.setText(R.string.reset_password);
		}
		else
		{
			setToolbarTitle(getString(R.string.find_password));
		}
	}

	@Override
	public void onReplyReceived(SendBody sendBody)
	{
		// Replies are told apart by action code. Any action other than 1006 or 1008 is ignored.
		if (1006 == sendBody.action)
		{
			// 发送验证码请求回应
			try
			{
				// The waiting dialog is hidden before parsing, so a parse failure caught below
				// still leaves it closed.
				hideWaitingDialog();
				BaseResponse res = JsonManager.parseObject(sendBody.originateString, BaseResponse.class);
				// Only errcode 10000 starts the countdown. The server's errmsg is shown as a toast
				// on success and failure alike.
				if (10000 == res.errcode)// 成功
				{
					((FindPwdAtPresenter) mPresenter).startCountdown();
				}
				ToastUtils.showShort(res.errmsg);
			}
			catch (Exception e)
			{
				// Parse or field errors are only logged, and no toast is shown for them.
				LogUtils.e(e.getMessage());
			}

		}
		else if (1008 == sendBody.action)
		{
			// 密码重置请求结果回应
			try
			{
				hideWaitingDialog();
				BaseResponse res = JsonManager.parseObject(sendBody.originateString, BaseResponse.class);
				ToastUtils.showShort(res.errmsg);
				// On success, the trimmed account and the installation id are saved, then the flow
				// branches on resetMode.
				if (10000 == res.errcode)// 成功
				{
					// 如果成功 直接登录
					UserCache.save(mEtPhone.getText().toString().trim(), Installation.id(this));
					if (resetMode)
					{
						finish();
					}
					else
					{
						jumpToActivity(MainActivity.class);
					}

				}
			}
			catch (Exception e)
			{
				LogUtils.e(e.getMessage());
			}
		}
	}

	@Override
	public void initListener()
	{
		// 文字改变监听
		mEtPhone.addTextChangedListener(inputWatcher);
		mEtVerifyCode.addTextChangedListener(inputWatcher);
		mEtNewPwd.addTextChangedListener(inputWatcher);
		// 焦点变化监听
		mEtNewPwd.setOnFocusChangeListener((view, hasFocus) -> onPwdFocusChanged(view, hasFocus));
		mEtPhone.setOnFocusChangeListener((view, hasFocus) -> onPhoneFocusChanged(view, hasFocus));
		mEtVerifyCode.setOnFocusChangeListener((view, hasFocus) -> onVerifyCodeFocusChanged(view, hasFocus));
		// 查看密码的逻辑
		mIvSeePwd.setOnClickListener(view -> togglePwdVisibility(view));
		// 点击发送验证码
		mBtnSendCode.setOnClickListener(view -> onSendCodeClick(view));
		// 点击设置和登录
		mBtnSetAndLogin.setOnClickListener(view -> onSetAndLoginClick(view));
	}

	/** 输入变化时更新按钮可用状态 */
	TextWatcher		inputWatcher	= new TextWatcher()
									{
										@Override
										public void beforeTextChanged(CharSequence s, int start, int count, int after)
										{
										}

										@Override
										public void onTextChanged(CharSequence s, int start, int before, int count)
										{
											// Recomputed on every keystroke. Until the first edit,
											// the button keeps whatever enabled state the layout
											// gives it.
											mBtnSetAndLogin.setEnabled(isInputValid());
										}

										@Override
										public void afterTextChanged(Editable s)
										{
										}
									};

	final void onPwdFocusChanged(View view, boolean hasFocus)
	{
		// The focused field's underline turns green0, and it reverts to the line colour when focus
		// leaves.
		if (hasFocus)
			mVLinePwd.setBackgroundColor(UIUtils.getColor(R.color.green0));
		else
			mVLinePwd.setBackgroundColor(UIUtils.getColor(R.color.line));
	}

	final void onPhoneFocusChanged(View view, boolean hasFocus)
	{
		if (hasFocus)
			mVLinePhone.setBackgroundColor(UIUtils.getColor(R.color.green0));
		else
			mVLinePhone.setBackgroundColor(UIUtils.getColor(R.color.line));
	}

	private void onVerifyCodeFocusChanged(View view, boolean hasFocus)
	{
		if (hasFocus)
			mVLineVertifyCode.setBackgroundColor(UIUtils.getColor(R.color.green0));
		else
			mVLineVertifyCode.setBackgroundColor(UIUtils.getColor(R.color.line));
	}

	private void togglePwdVisibility(View view)
	{
		// Compares by identity against the shared singleton. Any other method, such as the
		// password mask, counts as hidden, so the first tap shows the text and the next tap masks
		// it again.
		if (mEtNewPwd.getTransformationMethod() == HideReturnsTransformationMethod.getInstance())
		{
			mEtNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		else
		{
			mEtNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		// Puts the caret at the trimmed length. For "abc  " that is position 3, right after "c".
		mEtNewPwd.setSelection(mEtNewPwd.getText().toString().trim().length());
	}

	private void onSendCodeClick(View view)
	{
		// Requests a code only while the button is enabled.
		if (mBtnSendCode.isEnabled())
		{
			((FindPwdAtPresenter) mPresenter).requestVerifyCode();
		}
	}

	private void onSetAndLoginClick(View view)
	{
		((FindPwdAtPresenter) mPresenter).resetPassword();
	}

	private boolean isInputValid()
	{
		int pwd = mEtNewPwd.getText().toString().trim().length();
		int phone = mEtPhone.getText().toString().trim().length();
		int code = mEtVerifyCode.getText().toString().trim().length();
		// Whitespace-only input trims to length 0, so "  " counts as empty.
		return pwd > 0 && phone > 0 && code > 0;
	}

	protected FindPwdAtPresenter createFindPwdPresenter()
	{
		// Protected factory that createPresenter calls, so a subclass can override it to supply
		// another presenter.
		return new FindPwdAtPresenter(this);
	}

	/**
	 * Gives the view interface access to the account field. Together with the two getters below,
	 * these are the only way this class hands inputs to the presenter.
	 */
	@Override
	public EditText getAccountEdit()
	{
		return mEtPhone;
	}

	@Override
	public EditText getCodeEdit()
	{
		return mEtVerifyCode;
	}

	@Override
	public EditText getPasswordEdit()
	{
		return mEtNewPwd;
	}

	/**
	 * The presenter's countdown runs on the send-code button, not the reset button.
	 */
	@Override
	public Button getSendCodeButton()
	{
		return mBtnSendCode;
	}
}
