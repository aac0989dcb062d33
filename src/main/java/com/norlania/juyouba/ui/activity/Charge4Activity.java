/*
 * Confirms a transfer-style charge by showing the receiving bank or account details the user must
 * pay to, then submits the order over the socket. readIntentExtras loads the type code, the
 * transferring name, the amount and a ChargeInfoResponse.BodyBean. initView and both copy
 * listeners pick the yhzz_ fields when the type equals ChargeType.YHZZ and the zfbzz_ fields
 * otherwise. The confirm button shows a waiting dialog and sends submitAgencyTransfer.
 * onReplyReceived hides the dialog when the reply with action 1706 arrives and, on success, closes
 * the charge flow.
 */
package com.norlania.juyouba.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.constant.ChargeType;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.model.response.ChargeInfoResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.ClickUtils;
import com.norlania.juyouba.util.ClipboardUtils;
import com.norlania.juyouba.util.HideDataUtil;
import com.norlania.juyouba.util.MyAliPayUtil;
import com.lqr.optionitemview.OptionItemView;

/**
 * description: 充值-转账订单确认界面
 */

public class Charge4Activity extends BaseActivity {
    @Bind(R.id.oiv_account)
    OptionItemView mOivAccount;
    @Bind(R.id.oiv_money)
    OptionItemView mOivMoney;
    @Bind(R.id.oiv_transfer)
    OptionItemView mOivTransfer;
    @Bind(R.id.oiv_type)
    OptionItemView mOivType;
    @Bind(R.id.oiv_toBank)
    OptionItemView mOivToBank;
    @Bind(R.id.tv_toName)
    TextView       mTvToName;
    @Bind(R.id.tv_copyName)
    TextView       mTvCopyName;
    @Bind(R.id.tv_toAccount)
    TextView       mTvToAccount;
    @Bind(R.id.tv_copyAccount)
    TextView       mTvCopyAccount;
    @Bind(R.id.btn_confirm)
    Button         mBtnConfirm;

    private String                 chargeType;
    private String                 chargeMoney;
    private String                 transferName;
    /**
     * Carries both sets of receiving details; which set is used depends only on chargeType, and it
     * must be non-null before initView runs.
     */
    private ChargeInfoResponse.BodyBean chargeInfo;


    @Override protected int getLayoutId() {
        return R.layout.activity_charge4;
    }

    @Override protected BasePresenter createPresenter() {
        return null;
    }

    @Override public void readIntentExtras() {
        Intent intent = getIntent();
        chargeType   = intent.getStringExtra("type");
        transferName = intent.getStringExtra("name");
        chargeMoney  = intent.getStringExtra("money");
        chargeInfo   = intent.getParcelableExtra("content");
    }

    @Override public void initView() {
        // Any type other than YHZZ, not just ZFBZZ, takes the else branch and shows the zfbzz_
        // details.
        if (chargeType.equals(ChargeType.YHZZ.getType())) {
            setToolbarTitle(getString(R.string.bank_transfer));
            mOivType.setRightText(getString(R.string.bank_transfer));
            mOivToBank.setRightText(chargeInfo.yhzz_bank);
            // Only masked values are displayed; the copy listeners below copy the unmasked fields
            // straight from chargeInfo.
            mTvToName.setText(HideDataUtil.maskName(chargeInfo.yhzz_name));
            mTvToAccount.setText(HideDataUtil.maskMiddle(chargeInfo.yhzz_account));
        } else {
            setToolbarTitle(getString(R.string.ali_transfer));
            mOivType.setRightText(getString(R.string.ali_transfer));
            mOivToBank.setRightText(chargeInfo.zfbzz_bank);
            mTvToName.setText(HideDataUtil.maskName(chargeInfo.zfbzz_name));
            mTvToAccount.setText(HideDataUtil.maskName(chargeInfo.zfbzz_account));
        }

        mOivAccount.setRightText(UserCache.getId());
        mOivMoney.setRightText(chargeMoney + "元");
        mOivTransfer.setRightText(transferName);

    }

    @Override public void initListener() {
        mTvCopyName.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (ClickUtils.isValidClick()) {
                    // Copying happens only after ClickUtils.isValidClick passes and the shown name
                    // is non-empty, so an empty receiving name gives neither a copy nor a toast.
                    if (!TextUtils.isEmpty(mTvToName.getText())) {
                        if (chargeType.equals(ChargeType.YHZZ.getType())) {
                            ClipboardUtils.copyText(chargeInfo.yhzz_name);
                        } else {
                            ClipboardUtils.copyText(chargeInfo.zfbzz_name);
                        }
                        ToastUtils.showShort("已复制账户名到剪贴板");
                    }
                }
            }
        });
        mTvCopyAccount.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (ClickUtils.isValidClick() && !TextUtils.isEmpty(mTvToAccount.getText())) {
                    if (chargeType.equals(ChargeType.YHZZ.getType())) {
                        ClipboardUtils.copyText(chargeInfo.yhzz_account);
                    } else {
                        ClipboardUtils.copyText(chargeInfo.zfbzz_account);
                    }
                    ToastUtils.showShort("已复制转账账号到剪贴板");
                }
            }
        });

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showWaitingDialog();
                // The third argument is 0 for YHZZ and 1 for every other type, matching the branch
                // initView used; the dialog stays up until the 1706 reply is handled.
                SocketRequests.submitAgencyTransfer(chargeMoney, transferName,
                        chargeType.equals(ChargeType.YHZZ.getType()) ? 0 : 1);
            }
        });
    }

    @Override public void onReplyReceived(SendBody originData) {
        super.onReplyReceived(originData);
        if (originData.action == 1706) {
            // The dialog is hidden before parsing, so a reply that fails to parse still releases
            // the screen; that failure is only logged.
            hideWaitingDialog();
            BaseResponse baseResponse;
            try {
                baseResponse = JsonManager.parseObject(originData.originateString, BaseResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            // Only errcode 10000 acts; any other code leaves this screen open and shows no
            // message.
            if (10000 == baseResponse.errcode) {
                // MyAliPayUtil.openAliPay runs only for ZFBZZ and only when canOpenAliPay returns
                // true; the screens below close in either case.
                if (chargeType.equals(ChargeType.ZFBZZ.getType()) && MyAliPayUtil.canOpenAliPay(this)) {
                    MyAliPayUtil.openAliPay(this);
                }
                // The earlier charge screens are finished before finish(), so leaving this screen
                // does not return into the flow.
                ActivityUtils.finishActivity(Charge2Activity.class);
                ActivityUtils.finishActivity(Charge1Activity.class);
                finish();
            }
        }
    }
}
