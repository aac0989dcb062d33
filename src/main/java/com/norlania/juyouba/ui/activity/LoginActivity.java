/*
 * Login screen offering two modes, password or SMS verification code, over the same pair of input
 * fields. initView fills the account from the cache and sets the mode widgets, and initListener
 * wires the text watcher, focus colouring and clicks. Clicks hand the work to a LoginAtPresenter,
 * which can read the inputs back through the ILoginAtView getters. Server replies arrive in
 * onReplyReceived. A code reply starts the countdown. A login reply with errcode 10000 stores the
 * account, points the socket session and LitePal database at it, and replaces this screen and
 * SplashActivity with MainActivity. Every presenter call casts mPresenter, so createLoginPresenter
 * must always return a LoginAtPresenter.
 */
package com.norlania.juyouba.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.socket.CIMCacheToolkit;
import com.norlania.juyouba.socket.ConnectorManager;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.presenter.LoginAtPresenter;
import com.norlania.juyouba.ui.view.ILoginAtView;
import com.norlania.juyouba.util.Installation;
import com.norlania.juyouba.util.UIUtils;
import com.tencent.bugly.crashreport.CrashReport;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity implements ILoginAtView {

    @Bind(R.id.ibAddMenu)
    ImageButton mIbAddMenu;
    @Bind(R.id.etPhone)
    EditText mEtPhone;
    @Bind(R.id.vLinePhone)
    View mVLinePhone;
    @Bind(R.id.etPwd)
    EditText mEtPwd;
    @Bind(R.id.vLinePwd)
    View mVLinePwd;
    @Bind(R.id.tv_find_pwd)
    TextView mTvFindPwd;
    @Bind(R.id.btnLogin)
    Button mBtnLogin;
    @Bind(R.id.tv_pwd_or_code)
    TextView mTvPwdOrCode;
    @Bind(R.id.btn_send_code)
    Button mBtnSendCode;
    @Bind(R.id.tv_change_login_type)
    TextView mTvChangeLoginType;

    /**
     * Starts in password mode; initView and onLoginTypeClick both read it to pick the label, hint
     * and send-code button visibility.
     */
    private boolean usePasswordLogin = true;

    @Override
    protected BasePresenter createPresenter() {
        // Going through createLoginPresenter lets a subclass supply its own presenter, but it must
        // still be a LoginAtPresenter for the casts below to hold.
        return createLoginPresenter();
    }

    @Override
    public void saveLoginState() {
        // Sets the same key that a successful login reply later resets to false.
        SPUtils.getInstance().put("islogin", true);
    }

    @Override
    public void initView() {
        setToolbarTitle("登录");
        mIbAddMenu.setVisibility(View.GONE);

        // TextUtils.isEmpty treats null and "" alike, so the field keeps its layout text when no
        // id is cached.
        if (!TextUtils.isEmpty(UserCache.getId())) {
            mEtPhone.setText(UserCache.getId());
        }

        // The switch link's text is not set here, so at start it shows whatever the layout gives
        // it.
        if (usePasswordLogin) {
            mTvPwdOrCode.setText("密码");
            mEtPwd.setHint("填写密码");
            mBtnSendCode.setVisibility(View.GONE);
        } else {
            mTvPwdOrCode.setText("验证码");
            mEtPwd.setHint("填写验证码");
            mBtnSendCode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        // One shared watcher on both fields, so an edit to either one re-evaluates whether login
        // is allowed.
        mEtPwd.addTextChangedListener(inputWatcher);
        mEtPhone.addTextChangedListener(inputWatcher);
        mEtPwd.setOnFocusChangeListener((v, hasFocus) -> onPwdFocusChange(v, hasFocus));
        mEtPhone.setOnFocusChangeListener((v, hasFocus) -> onPhoneFocusChange(v, hasFocus));
        mBtnLogin.setOnClickListener(v -> onLoginClick(v));
        mBtnSendCode.setOnClickListener((v) -> onSendCodeClick(v));
        mTvChangeLoginType.setOnClickListener((v) -> onLoginTypeClick(v));
        mTvFindPwd.setOnClickListener((v) -> onFindPwdClick(v));
    }

    final void onPwdFocusChange(View v, boolean hasFocus) {
        // The divider under the field turns green0 while it has focus and goes back to the line
        // colour when focus leaves.
        if (hasFocus) {
            mVLinePwd.setBackgroundColor(UIUtils.getColor(R.color.green0));
        } else {
            mVLinePwd.setBackgroundColor(UIUtils.getColor(R.color.line));
        }
    }

    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Recomputed on every change. For example, a phone number with a password of two
            // spaces trims to length 0, so the button is disabled.
            mBtnLogin.setEnabled(isInputValid());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    private void onPhoneFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            mVLinePhone.setBackgroundColor(UIUtils.getColor(R.color.green0));
        } else {
            mVLinePhone.setBackgroundColor(UIUtils.getColor(R.color.line));
        }
    }

    private void onLoginClick(View v) {
        ((LoginAtPresenter) mPresenter).login();
    }

    private void onSendCodeClick(View v) {
        // A tap on a disabled button sends no request.
        if (mBtnSendCode.isEnabled()) {
            ((LoginAtPresenter) mPresenter).requestVerifyCode();
        }
    }

    private void onLoginTypeClick(View v) {
        // Flips the mode and rewrites the same widgets initView sets, plus the switch link, which
        // names the mode the user would switch to.
        usePasswordLogin = !usePasswordLogin;
        if (usePasswordLogin) {
            mTvPwdOrCode.setText("密码");
            mEtPwd.setHint("填写密码");
            mBtnSendCode.setVisibility(View.GONE);
            mTvChangeLoginType.setText("用短信验证码登录");
        } else {
            mTvPwdOrCode.setText("验证码");
            mEtPwd.setHint("填写验证码");
            mBtnSendCode.setVisibility(View.VISIBLE);
            mTvChangeLoginType.setText("用密码登录");
        }
    }

    private void onFindPwdClick(View v) {
        jumpToActivity(FindPwdActivity.class);
    }

    @Override
    protected void onDestroy() {
        ((LoginAtPresenter) mPresenter).stopCountdown();
        super.onDestroy();
    }

    private boolean isInputValid() {
        // Both values are trimmed, so whitespace-only input counts as empty.
        int pwdLen = mEtPwd.getText().toString().trim().length();
        int accountLen = mEtPhone.getText().toString().trim().length();
        return pwdLen > 0 && accountLen > 0;
    }

    protected LoginAtPresenter createLoginPresenter() {return new LoginAtPresenter(this);}

    @Override
    public void onReplyReceived(SendBody body) {
        super.onReplyReceived(body);

        // 1006: verification code request, 1004: login
        if (1006 == body.action) {
            try {
                // A parse failure or a null response is caught and only logged, and then no
                // countdown starts.
                BaseResponse response = JsonManager.parseObject(body.originateString, BaseResponse.class);
                ToastUtils.showShort(response.errmsg);
                ((LoginAtPresenter) mPresenter).startCountdown();
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        } else if (1004 == body.action) {
            // Hidden before parsing, so even a malformed login reply dismisses the waiting dialog.
            hideWaitingDialog();
            try {
                BaseResponse response = JsonManager.parseObject(body.originateString, BaseResponse.class);
                ToastUtils.showShort(response.errmsg);
                // Any other errcode only shows errmsg and leaves the user on this screen to retry.
                if (10000 == response.errcode) {
                        /*
                         * 标记登入类型
                         */
                    SPUtils.getInstance().put("inputTypeLogin", true);
                    // The account is kept with the installation id only once the server accepts it.
                    UserCache.save(mEtPhone.getText().toString().trim(), Installation.id(this));
                    // Runs after UserCache.save, so the crash reporter and the session below see
                    // the newly saved id.
                    CrashReport.setUserId(UserCache.getId());
                    CIMCacheToolkit.getInstance(UIUtils.getContext()).putBoolean("KEY_MANUAL_STOP", false);
                    // "islogin" means a login by hand is due (saveLoginState sets it while one is
                    // under way); it is cleared once logged in, so PushManager.resume binds the
                    // account again by itself.
                    SPUtils.getInstance().put("islogin", false);
                    ConnectorManager.getInstance(mContext).getCurrentSession().setAttribute("userid", UserCache.getId());
                    // From here on LitePal uses a database derived from the user id, so each
                    // account gets its own store.
                    LitePal.use(LitePalDB.fromDefault(UserCache.getId()));

                    // Both SplashActivity and this screen are closed, leaving MainActivity as the
                    // screen the user is on.
                    ActivityUtils.finishActivity(SplashActivity.class);
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public EditText getAccountEdit() {
        return mEtPhone;
    }

    @Override
    public EditText getPasswordEdit() {
        return mEtPwd;
    }

    /**
     * The presenter reads the current mode here, and onLoginTypeClick keeps it in step with the
     * widgets.
     */
    @Override
    public boolean isPasswordLogin() {
        return usePasswordLogin;
    }

    @Override
    public Button getSendCodeButton() {
        return mBtnSendCode;
    }

}
