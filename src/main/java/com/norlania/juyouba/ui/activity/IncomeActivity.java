/*
 * Shows an income summary from one socket round trip. loadData sends the agency report request and
 * puts up a waiting dialog. onReplyReceived hides the dialog, parses a reply with action 1109 into
 * an IncomeResponse and hands its body to showIncome, which fills the two amount rows and the two
 * count rows. The player and agent rows become clickable only when their counts are above zero,
 * and then open PlayerListActivity or AgentListActivity.
 */
package com.norlania.juyouba.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.response.IncomeResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.lqr.optionitemview.OptionItemView;

/**
 * 描述：收益功能
 */
public class IncomeActivity extends BaseActivity {


    @Bind(R.id.oiv_incomeSend)
    OptionItemView mOivIncomeSend;
    @Bind(R.id.oiv_incomeGrab)
    OptionItemView mOivIncomeGrab;
    @Bind(R.id.oiv_player)
    OptionItemView mOivPlayer;
    @Bind(R.id.oiv_agent)
    OptionItemView mOivAgent;

    @Override
    public void loadData() {
        SocketRequests.requestAgencyReport();
        showWaitingDialog(getString(R.string.please_wait));
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.see_income));
    }

    /**
     * Every reply hides the waiting dialog, whatever its action, and only action 1109 is handled.
     * Only errcode 10000 fills the rows; any other code shows errmsg in a short toast. A parse
     * error or a null body throws inside the try block and is only logged, so the rows keep their
     * layout text.
     */
    @Override
    public void onReplyReceived(SendBody sb) {
        super.onReplyReceived(sb);
        hideWaitingDialog();
        try {
            // 代理收益回复
            if (1109 == sb.action) {
                IncomeResponse response = JsonManager.parseObject(sb.originateString, IncomeResponse.class);
                if (response.errcode == 10000) {
                    showIncome(response.body);
                } else {
                    ToastUtils.showShort(response.errmsg);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Amounts get a 金币 suffix, and counts are wrapped in text: userlistnum 3 gives "直属玩家3人". A
     * count of 0 still updates the row's text but sets no click listener on it.
     */
    private void showIncome(IncomeResponse.BodyBean body) {
        mOivIncomeSend.setRightText(body.fbsy + "金币");
        mOivIncomeGrab.setRightText(body.qbsy + "金币");

        mOivPlayer.setLeftText("直属玩家" + body.userlistnum + "人");
        if (body.userlistnum > 0) {
            // The lambda passes the clicked view on, but openPlayerList never uses it; the same
            // holds for openAgentList.
            mOivPlayer.setOnClickListener(view -> openPlayerList(view));
        }
        mOivAgent.setLeftText("代理" + body.agencylistnum + "人");
        if (body.agencylistnum > 0) {
            mOivAgent.setOnClickListener(view -> openAgentList(view));
        }
    }

    private void openPlayerList(View view) {
        // The direct players are PlayerListActivity's list; openAgentList opens the agents'.
        Intent intent = new Intent(mContext, PlayerListActivity.class);
        jumpToActivity(intent);
    }

    private void openAgentList(View view) {
        Intent intent = new Intent(mContext, AgentListActivity.class);
        intent.putExtra("type", 1);
        jumpToActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income;
    }

}
