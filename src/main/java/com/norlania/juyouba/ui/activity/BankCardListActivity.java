/*
 * Shows the user's bound bank cards and opens AddBankCard1Activity to add one or remove one.
 * initData builds the adapter over bankList, initView adds an add-card footer and attaches the
 * adapter, and initListener wires the clicks and registers a refresh broadcast receiver. Both
 * loadData and that receiver send requestBindCardInfo, and a 1701 reply refills bankList in place.
 * The receiver stays registered until onDestroy.
 */
package com.norlania.juyouba.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.manager.BroadcastManager;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.entity.BankEntity;
import com.norlania.juyouba.model.response.BankCardListResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.adapter.BankAdapter;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class BankCardListActivity extends BaseActivity {

    @Bind(R.id.rv_bankCard)
    RecyclerView mRvBankCard;

    private BankAdapter adapter;
    /**
     * The adapter keeps this exact list, so replies must change its contents rather than replace
     * the reference.
     */
    private ArrayList<BankEntity> bankList;
    private View footerView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
    }

    @Override
    public void initData() {
        super.initData();

        // The adapter is built here, before initView, because initView adds the footer to it and
        // attaches it to the list.
        bankList = new ArrayList<>();
        adapter = new BankAdapter(bankList);
        adapter.openLoadAnimation();
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.bank_card));

        mRvBankCard.setLayoutManager(new LinearLayoutManager(this));
        footerView = View.inflate(this, R.layout.activity_bank_card_list_footer, null);
        adapter.addFooterView(footerView);
        mRvBankCard.setAdapter(adapter);
    }

    @Override
    public void initListener() {

        // The footer's add row opens the card screen in "add" mode without an id.
        footerView.findViewById(R.id.ll_addBankCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AddBankCard1Activity.class);
                intent.putExtra("type", "add");
                jumpToActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                // Only the right_menu_content child is handled; it opens the card screen in
                // "remove" mode with the id of the card at that position.
                switch (view.getId()) {
                    case R.id.right_menu_content:
                        Intent intent = new Intent(mContext, AddBankCard1Activity.class);
                        intent.putExtra("type", "remove");
                        intent.putExtra("id", bankList.get(position).id);
                        jumpToActivity(intent);
                        break;
                }
            }
        });

        // Registered last, once the adapter and footer are wired; onDestroy removes it under the
        // same action name.
        registerRefreshReceiver();
    }

    @Override
    public void loadData() {
        SocketRequests.requestBindCardInfo();
    }

    @Override
    public void onReplyReceived(SendBody sendBody) {
        super.onReplyReceived(sendBody);

        // Only action 1701 is handled here. A parse failure is logged and dropped, and any errcode
        // other than 10000 leaves the list as it was.
        if (1701 == sendBody.action) {
            // RECEIVE: 获取绑定银行卡列表
            BankCardListResponse response;
            try {
                response = JsonManager.parseObject(sendBody.originateString, BankCardListResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }

            if (10000 == response.errcode) {
                // 正常
                List<BankEntity> bankCards = response.body.bankList;
                // A null card list keeps the current cards, while an empty list clears them.
                if (bankCards != null) {
                    // Uses clear and addAll instead of reassigning, so the adapter's list and
                    // bankList stay the same object; the adapter is then notified of the change.
                    bankList.clear();
                    bankList.addAll(bankCards);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void registerRefreshReceiver() {
        // Any broadcast with this action re-requests the card list, and the reply then refreshes
        // the list through onReplyReceived.
        BroadcastManager.getInstance(mContext)
                .registerReceiver("com.norlania.action_REFRESH_BANK_CARDS", new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        SocketRequests.requestBindCardInfo();
                    }
                });
    }

    private void unregisterRefreshReceiver() {
        BroadcastManager.getInstance(mContext).unregisterReceiver("com.norlania.action_REFRESH_BANK_CARDS");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
