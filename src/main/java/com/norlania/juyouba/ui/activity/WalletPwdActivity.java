package com.norlania.juyouba.ui.activity;

import android.content.Intent;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.widget.CustomPasswordInputView;

/**
 * 设置支付密码: the pay password is typed twice; when both agree it is sent (1705) and on success
 * the wallet opens. The user arrives in the "content" extra and goes on to the wallet with it.
 */
public class WalletPwdActivity extends BaseActivity {

    @Bind(R.id.pwd)
    CustomPasswordInputView mPwd;
    @Bind(R.id.pwdConfirm)
    CustomPasswordInputView mPwdConfirm;

    private UserInfo mUserInfo;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_pwd;
    }

    @Override
    public void readIntentExtras() {
        mUserInfo = getIntent().getParcelableExtra("content");
    }

    @Override
    public void initView() {
        setToolbarTitle("设置支付密码");
        mPwd.requestFocus();
    }

    @Override
    public void initListener() {
        mPwd.setOnCompleteListener(new CustomPasswordInputView.OnPasswordCompleteListener() {
            @Override
            public void onPasswordComplete(String password) {
                mPwdConfirm.requestFocus();
            }
        });
        mPwdConfirm.setOnCompleteListener(new CustomPasswordInputView.OnPasswordCompleteListener() {
            @Override
            public void onPasswordComplete(String password) {
                if (password.equals(mPwd.getText().toString())) {
                    showWaitingDialog(getString(R.string.please_wait));
                    // The reply arrives in onReplyReceived as action 1705.
                    SocketRequests.setPayPassword(password);
                } else {
                    ToastUtils.showShort("两次输入的密码不一致");
                    // Cleared after the listener returns, not while the field reports its text.
                    mPwdConfirm.post(() -> mPwdConfirm.setText(""));
                }
            }
        });
    }

    @Override
    public void onReplyReceived(SendBody body) {
        super.onReplyReceived(body);
        if (1705 == body.action) {
            hideWaitingDialog();
            BaseResponse response;
            try {
                response = JsonManager.parseObject(body.originateString, BaseResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            ToastUtils.showShort(response.errmsg);
            if (10000 == response.errcode) {
                // The own record is asked for again so the stored user knows a pay password is
                // set and the "me" tab opens the wallet directly next time.
                SocketRequests.requestMyInfo();
                if (mUserInfo != null) {
                    mUserInfo.paypsd = true;
                }
                Intent intent = new Intent(mContext, WalletActivity.class);
                intent.putExtra("content", mUserInfo);
                jumpToActivity(intent);
                finish();
            } else {
                mPwd.setText("");
                mPwdConfirm.setText("");
                mPwd.requestFocus();
            }
        }
    }
}
