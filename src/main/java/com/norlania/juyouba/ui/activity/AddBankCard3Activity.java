/*
 * Drives the SMS-code step either for binding a bank card or for confirming a card payment, chosen
 * by the "bandCard" flag in the HashMap passed as the "content" extra. readIntentExtras must run
 * before initView and initListener, since both read that map. The send-code view and the next
 * button fire socket requests. Replies arrive later in onReplyReceived, which hides the waiting
 * dialog, parses the JSON and then either starts the 60-second resend countdown or finishes the
 * screen. The countdown and the reply handler both act on mTvSendCode.
 */
package com.norlania.juyouba.ui.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.manager.BroadcastManager;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.entity.BankEntity;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.UIUtils;

import java.util.HashMap;

/**
 * 输入验证码页面
 */

public class AddBankCard3Activity extends BaseActivity {
    @Bind(R.id.tv_phone)
    TextView mTvPhone;
    @Bind(R.id.et_code)
    EditText mEtCode;
    @Bind(R.id.tv_send_code)
    TextView mTvSendCode;
    @Bind(R.id.btn_next)
    Button mBtnNext;
    @Bind(R.id.tv_message)
    TextView mTvMessage;

    // 计时器，用来控制验证码发送间隔，默认为60秒
    private CountDownTimer sendCodeTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // The view stays disabled while ticking so no new code can be requested; if the
            // activity is finishing or destroyed, or the view is gone, the timer cancels itself
            // instead of touching the view.
            if (AddBankCard3Activity.this != null && !AddBankCard3Activity.this.isFinishing() && !isDestroyed() && mTvSendCode != null) {
                mTvSendCode.setEnabled(false);
                mTvSendCode.setText("重新发送(" + millisUntilFinished / 1000 + ")");
                mTvSendCode.setTextColor(UIUtils.getColor(R.color.gray7));
            }else{
                cancel();
            }
        }

        @Override
        public void onFinish() {
            if (AddBankCard3Activity.this != null && !AddBankCard3Activity.this.isFinishing() && !isDestroyed() && mTvSendCode != null) {
                // Re-enabling the view and restoring the normal label and colour lets the user
                // request another code.
                mTvSendCode.setEnabled(true);
                mTvSendCode.setText(getString(R.string.send_code_btn_normal_tip));
                mTvSendCode.setTextColor(UIUtils.getColor(R.color.blue1));
            }else{
                cancel();
            }
        }
    };
    private HashMap<String, Object> intentExtras;

    @Override
    public void readIntentExtras() {
        // One serializable extra carries everything; the keys read later are "title", "phone",
        // "bandCard", "money", "bankCardId", "name" and "cardId".
        intentExtras = (HashMap<String, Object>) getIntent().getSerializableExtra("content");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_card3;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; every request goes straight through SocketRequests.
        return null;
    }

    @Override
    public void initView() {
        setToolbarTitle( (String) intentExtras.get("title"));
        mTvPhone.setText(getString(R.string.receive_verify_code, (String) intentExtras.get("phone")));
        // Only the payment case replaces the message text; when binding, the view keeps whatever
        // text it already has.
        if(!(boolean)intentExtras.get("bandCard")){
            mTvMessage.setText("银行卡支付需要进行短信确认");
        }
    }

    @Override
    public void initListener() {
        // 根据验证码输入框的输入情况处理下一步按钮的可点击状态
        RxTextView
                .textChanges(mEtCode)
                .map(text -> !TextUtils.isEmpty(text))
                .subscribe(enabled -> mBtnNext.setEnabled(enabled));
        // 发送验证码
        mTvSendCode.setOnClickListener(v -> {
            // The waiting dialog stays up until a matching reply reaches onReplyReceived, which
            // hides it.
            showWaitingDialog( getString(R.string.please_wait));
            if ((boolean) intentExtras.get("bandCard")) {
                SocketRequests.sendBindCardCode((String) intentExtras.get("phone"));
            } else {
                // Payment passes the amount and the id field of the BankEntity stored under
                // "bankCardId", not the phone number.
                SocketRequests.requestPay(intentExtras.get("money"),((BankEntity) intentExtras.get("bankCardId")).id);
            }

        });
        // 根据已经输入的信息进入添加银行卡
        mBtnNext.setOnClickListener(v -> {
            showWaitingDialog( getString(R.string.please_wait));
            // The button is enabled only while the code field has text (see the RxTextView
            // subscription); binding sends the stored card details plus the code, payment sends
            // only the code.
            if((boolean)intentExtras.get("bandCard")) {
                SocketRequests.confirmBankCard(intentExtras.get("name"), intentExtras.get("bankCardId"), intentExtras.get("cardId"), intentExtras.get("phone"), getInputText(mEtCode));
            }else{
                SocketRequests.performPay(getInputText(mEtCode));
            }
        });
    }

    @Override
    public void onReplyReceived(SendBody message) {
        super.onReplyReceived(message);
        // Each branch hides the dialog before parsing; if parsing throws, the error is logged and
        // the method returns with no toast and no timer.
        if (1006 == message.action) {
            hideWaitingDialog();
            BaseResponse response;
            try {
                response = JsonManager.parseObject(message.originateString, BaseResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            // The server message is toasted whatever the errcode; only errcode 10000 starts the
            // resend countdown.
            ToastUtils.showShort(response.errmsg);
            if (10000 == response.errcode) {
                sendCodeTimer.start();

            }
        } else if (1703 == message.action) {
            hideWaitingDialog();
            BaseResponse response;
            try {
                response = JsonManager.parseObject(message.originateString, BaseResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            // On errcode 10000 a refresh broadcast goes out, this screen finishes and
            // AddBankCard2Activity is closed too; otherwise only the error message shows and the
            // user stays here to retry.
            if (10000 == response.errcode) {
                BroadcastManager.getInstance(mContext).sendAction("com.norlania.action_REFRESH_BANK_CARDS");
                finish();
                ActivityUtils.finishActivity(AddBankCard2Activity.class);
            } else {
                ToastUtils.showShort(response.errmsg);
            }
        } else if (1707 == message.action) {
            hideWaitingDialog();
            BaseResponse response;
            try {
                response = JsonManager.parseObject(message.originateString, BaseResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            // Same handling as action 1006: the toast always shows, and the countdown starts on
            // 10000.
            ToastUtils.showShort(response.errmsg);
            if (10000 == response.errcode) {
                sendCodeTimer.start();
            }
        } else if (1708 == message.action) {
            hideWaitingDialog();
            BaseResponse response;
            try {
                response = JsonManager.parseObject(message.originateString, BaseResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            // The toast always shows; the screen finishes only on 10000, without the broadcast or
            // the AddBankCard2Activity close done in the 1703 branch.
            ToastUtils.showShort(response.errmsg);
            if (response.errcode == 10000) {
                finish();
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls after the views are gone; the field
        // is then set to null.
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
            sendCodeTimer = null;
        }
        super.onDestroy();
    }

}
