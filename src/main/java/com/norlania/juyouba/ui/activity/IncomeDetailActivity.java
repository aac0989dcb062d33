/*
 * Shows two income figures for the fid and type passed in the launching intent. readIntentExtras
 * stores both values. Each resume sends a socket income request with them under a blank waiting
 * dialog. A reply with action 1110 and errcode 10000 writes the send and grab amounts, with a 金币
 * suffix, into the two rows.
 */
package com.norlania.juyouba.ui.activity;

import android.content.Intent;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.response.IncomeDetailResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.lqr.optionitemview.OptionItemView;

/**
 * 描述：当前收益
 */
public class IncomeDetailActivity extends BaseActivity {

    private String fid;
    private int type;

    @Bind(R.id.oiv_incomeSend)
    OptionItemView mOivIncomeSend;
    @Bind(R.id.oiv_incomeGrab)
    OptionItemView mOivIncomeGrab;

    /**
     * Runs on every resume, so coming back to the screen requests the figures again. It uses the
     * fid and type read in readIntentExtras.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showWaitingDialog("");
        SocketRequests.requestUserIncome(fid, type);
    }

    @Override
    public void readIntentExtras() {
        Intent intent = getIntent();
        fid = intent.getStringExtra("fid");
        // A missing type extra gives 0 and a missing fid leaves fid null. Both are passed to the
        // request unchanged.
        type = intent.getIntExtra("type", 0);
    }

    @Override
    public void initView() {
        setToolbarTitle("当前收益");
    }

    @Override
    public void onReplyReceived(SendBody sb) {
        super.onReplyReceived(sb);
        try {
            // 收益详情回复
            if (1110 == sb.action) {
                IncomeDetailResponse response = JsonManager.parseObject(sb.originateString, IncomeDetailResponse.class);
                if (response.errcode == 10000) {
                    mOivIncomeSend.setRightText(response.body.fbsy + "金币");
                    mOivIncomeGrab.setRightText(response.body.qbsy + "金币");
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        hideWaitingDialog();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income_detail;
    }

}
