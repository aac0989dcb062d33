package com.norlania.juyouba.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.constant.ConvertType;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.model.response.WalletResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.lqr.optionitemview.OptionItemView;

/**
 * 我的钱包: the balance, with entries to top up, to withdraw and to the bank cards. Opened from the
 * "me" tab with the user in the "content" extra, or without it when a balance ran short; then the
 * stored own record stands in until the server's 1300 reply brings the balance.
 */
public class WalletActivity extends BaseActivity {

    @Bind(R.id.tvBalance)
    TextView mTvBalance;
    @Bind(R.id.oivCharge)
    OptionItemView mOivCharge;
    @Bind(R.id.oivConvert)
    OptionItemView mOivConvert;
    @Bind(R.id.oivBankCard)
    OptionItemView mOivBankCard;

    private UserInfo mUserInfo;
    private String mBalance = "0";

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void readIntentExtras() {
        mUserInfo = getIntent().getParcelableExtra("content");
    }

    @Override
    public void initData() {
        if (mUserInfo == null) {
            mUserInfo = DBManager.getInstance().getUserInfo(UserCache.getId());
        }
        if (mUserInfo != null) {
            mBalance = String.valueOf(mUserInfo.wallet);
        }
    }

    @Override
    public void initView() {
        setToolbarTitle("我的钱包");
        mTvBalance.setText(mBalance);
    }

    @Override
    public void initListener() {
        mOivCharge.setOnClickListener(v -> jumpToActivity(Charge1Activity.class));
        mOivConvert.setOnClickListener(v -> openConvert());
        mOivBankCard.setOnClickListener(v -> jumpToActivity(BankCardListActivity.class));
    }

    /**
     * The balance is asked for each time the screen shows, so it is current after a top-up or a
     * withdrawal.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SocketRequests.requestWithdrawInfo();
    }

    private void openConvert() {
        Intent intent = new Intent(mContext, ConvertActivity.class);
        intent.putExtra("type", ConvertType.WALLET);
        // ConvertActivity checks the amount against "all" for the wallet.
        intent.putExtra("all", mBalance);
        jumpToActivity(intent);
    }

    @Override
    public void onReplyReceived(SendBody body) {
        super.onReplyReceived(body);
        if (1300 == body.action) {
            WalletResponse response;
            try {
                response = JsonManager.parseObject(body.originateString, WalletResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            if (response.errcode == 10000) {
                mBalance = response.body.money;
                mTvBalance.setText(mBalance);
            }
        }
    }
}
