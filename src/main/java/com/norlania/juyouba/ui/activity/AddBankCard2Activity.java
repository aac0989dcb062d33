/*
 * Form screen that collects name, bank card number, bound phone number and ID card number, then
 * submits them through bindBankCard. An Rx combination of the four text streams keeps the next
 * button enabled only while every field is non-empty. Pressing next shows a waiting dialog and
 * sends the request; a successful 1702 reply opens AddBankCard3Activity with the entered values in
 * a map, while failures show errmsg.
 */
package com.norlania.juyouba.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func4;

public class AddBankCard2Activity extends BaseActivity {

    @Bind(R.id.et_name)
    EditText mEtName;

    @Bind(R.id.et_bank_card_num)
    EditText mEtBankCardNum;

    @Bind(R.id.et_bind_phone_num)
    EditText mEtBindPhoneNum;

    @Bind(R.id.et_card_id)
    EditText mEtCardId;

    @Bind(R.id.btn_next)
    Button mBtnNext;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_card2;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.add_bank_card));
    }

    @Override
    public void initListener() {
        // RxTextView emits each field's current text on subscription, so combineLatest produces a
        // value right away and the button starts disabled when any field is empty. For example,
        // name, card number and phone filled with the ID card empty gives false.
        Observable.combineLatest(RxTextView.textChanges(mEtName),
                RxTextView.textChanges(mEtBankCardNum), RxTextView.textChanges(mEtBindPhoneNum), RxTextView.textChanges(mEtCardId),
                new Func4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence name, CharSequence cardNum, CharSequence phone, CharSequence cardId) {
                        boolean isNameOk = !TextUtils.isEmpty(name);
                        boolean isCardNumOk = !TextUtils.isEmpty(cardNum);
                        boolean isPhoneOk = !TextUtils.isEmpty(phone);
                        boolean isCardIdOk = !TextUtils.isEmpty(cardId);
                        return isNameOk && isCardNumOk && isPhoneOk && isCardIdOk;
                    }
                }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean pass) {
                setNextEnabled(pass);
            }

            // Helper local to the anonymous subscriber; it only forwards the combined result to
            // the button.
            public void setNextEnabled(Boolean pass) {
                mBtnNext.setEnabled(pass);
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitingDialog(getString(R.string.please_wait));
                // Arguments go in the order phone, name, bank card number, ID card number, as
                // bindBankCard's parameters expect.
                SocketRequests.bindBankCard(getInputText(mEtBindPhoneNum), getInputText(mEtName), getInputText(mEtBankCardNum), getInputText(mEtCardId));
            }
        });
    }

    @Override
    public void onReplyReceived(SendBody body) {
        super.onReplyReceived(body);

        // On 1702 success, the values are read again from the fields rather than cached at submit
        // time, so edits made while waiting would be sent on to the next screen.
        if (1702 == body.action) {
            hideWaitingDialog();
            BaseResponse base;
            try {
                base = JsonManager.parseObject(body.originateString, BaseResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            if (10000 == base.errcode) {
                Intent intent = new Intent(mContext, AddBankCard3Activity.class);
                HashMap<String, Object> map = new HashMap<>();
                map.put("title", getString(R.string.add_bank_card));
                map.put("name", getInputText(mEtName));
                map.put("bankCardId", getInputText(mEtBankCardNum));
                map.put("cardId", getInputText(mEtCardId));
                map.put("phone", getInputText(mEtBindPhoneNum));
                // The boolean under the key "bandCard", spelled as the next screen must read it,
                // travels with the text values in the same map.
                map.put("bandCard", true);
                // HashMap is Serializable, so the whole map passes as one "content" extra; this
                // activity stays open beneath AddBankCard3Activity.
                intent.putExtra("content", map);
                startActivity(intent);
            } else {
                ToastUtils.showShort(base.errmsg);
            }
        }
    }
}
