/*
 * Second step of the top-up flow: shows the amounts passed from Charge1Activity in a three-column
 * grid and, for the two transfer types, an account-name field. readIntentExtras reads type,
 * amounts, reply body and bank card from the intent, and initView shows the account row for
 * transfers. initListener keeps selectedIndex, feeds it to a PublishSubject and combines it with
 * the account text to enable Next. Next sends transfers to Charge4Activity and the other types to
 * Charge3Activity, each with the chosen amount.
 */
package com.norlania.juyouba.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.norlania.juyouba.R;
import com.norlania.juyouba.constant.ChargeType;
import com.norlania.juyouba.model.entity.BankEntity;
import com.norlania.juyouba.model.response.ChargeInfoResponse;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.UIUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

/**
 * 充值页面第二页
 */


public class Charge2Activity extends BaseActivity {

    @Bind(R.id.rv_list)
    RecyclerView mRvList;
    @Bind(R.id.btn_next)
    Button mBtnNext;
    @Bind(R.id.tv_account_k)
    TextView mTvAccountK;
    @Bind(R.id.et_account_v)
    EditText mEtAccountV;
    @Bind(R.id.ll_account)
    LinearLayout mLlAccount;
    @Bind(R.id.tv_select_money)
    TextView mTvSelectMoney;

    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    /**
     * Data index of the chosen amount; it equals the layout position because this adapter has no
     * header.
     */
    private int selectedIndex = RecyclerView.NO_POSITION;

    private String chargeType;

    /**
     * Reply body from the first page, forwarded unchanged to Charge4Activity.
     */
    private ChargeInfoResponse.BodyBean bodyBean;

    /**
     * Set only when the first page chose a bank card; null otherwise.
     */
    private BankEntity bankEntity;


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge2;
    }

    @Override
    public void readIntentExtras() {
//        这是第二页,需要传递以及保留的参数有: chargeType bodyBean bankEntity
        Intent intent = getIntent();
        chargeType = intent.getStringExtra("type");
        ArrayList<String> amounts = intent.getStringArrayListExtra("money");
        bodyBean = intent.getParcelableExtra("content");
        bankEntity = intent.getParcelableExtra("bankCardId");
//       初始化充值第二页的Adapter适配器
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_activity_charge2, amounts) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                bindMoneyItem(helper, item);
            }

            protected void bindMoneyItem(BaseViewHolder helper, String item) {
                // Amounts are shown as "<amount>元"; a null entry skips binding entirely.
                if (item != null) {
//                    第二页数据的显示
                    helper.setText(R.id.tv_change_money, item + "元");
//                    如果该条记录被选中
                            if (selectedIndex == helper.getLayoutPosition()) {
                                helper.setBackgroundRes(R.id.rl_change_money, R.drawable.shape_rect_line_corner_green_selected)
                                        .setTextColor(R.id.tv_change_money, UIUtils.getColor(R.color.black));
                            } else {
                                helper.setBackgroundRes(R.id.rl_change_money, R.drawable.shape_rect_line_corner_green_unselected)
                                .setTextColor(R.id.tv_change_money, UIUtils.getColor(R.color.green6));
                            }

                    }
                }

        };
    }

    /**
     * 初始化布局控件
     */
    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.change_charge));

        //当页面加载的时候,先判断是否是转账的方式,如果是，显示收款账号
        if (chargeType.equals(ChargeType.ZFBZZ.getType()) || chargeType.equals(ChargeType.YHZZ.getType())) {
            mLlAccount.setVisibility(View.VISIBLE);
            mTvSelectMoney.setText(R.string.select_transfer_money);
        }

        // Three amounts per row; e.g. six amounts fill two rows.
        mRvList.setLayoutManager(new GridLayoutManager(this, 3));
        mRvList.setAdapter(adapter);
        // Enabled only by the combineLatest subscription in initListener.
        mBtnNext.setEnabled(false);
    }

    @Override
    public void initListener() {
        //按钮是否可用由金额的选中事件和账号输入框的文本变化共同决定
        PublishSubject<Integer> publishSubject = PublishSubject.create();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

//                首先，如果是第一次选中，则记录索引
                if (selectedIndex == RecyclerView.NO_POSITION) {
                    selectedIndex = position;
                    adapter.notifyItemChanged(position);//刷新该位置的视图样式
                }else if (selectedIndex!=position){//如果，被再一次选中，则刷新视图
                    // Switching from 2 to 5 refreshes cell 2 so it redraws unselected, then cell 5
                    // so it redraws selected; tapping the chosen cell again refreshes nothing but
                    // still emits below.
                    int preSelectedIndex=selectedIndex;
//                    记录新的被新选中的索引值
                    selectedIndex=position;
//                    刷新oldindex位置的视图样式
                    adapter.notifyItemChanged(preSelectedIndex);
                    adapter.notifyItemChanged(selectedIndex);

                }
                // Emits on every tap, repeats included, so the combined check reruns.
                publishSubject.onNext(selectedIndex);
                KeyboardUtils.hideSoftInputByToggle(Charge2Activity.this);
            }
        });

        // combineLatest waits until both sources have emitted: textChanges emits the current text
        // on subscription, but the subject only emits on the first tap, so Next stays disabled
        // until an amount is picked. After that, each keystroke or tap recomputes the result.
        Observable.combineLatest(RxTextView.textChanges(mEtAccountV), publishSubject, new Func2<CharSequence, Integer, Boolean>() {
            @Override
            public Boolean call(CharSequence account, Integer position) {
                // Transfers need both a non-empty account name and an amount; other types need
                // only an amount. E.g. a transfer with an amount chosen but an empty name yields
                // false.
                if (chargeType.equals(ChargeType.YHZZ.getType()) || chargeType.equals(ChargeType.ZFBZZ.getType())) {
                    return !(TextUtils.isEmpty(account) || position == RecyclerView.NO_POSITION);
                } else {
                    return !(position == RecyclerView.NO_POSITION);
                }
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean enable) {
                setButtonEnabled(enable);
            }

            public void setButtonEnabled(Boolean enable) {
                mBtnNext.setEnabled(enable);
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on each tap; when offline only a toast is shown.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort(R.string.please_check_net);
                } else {
                    if (chargeType.equals(ChargeType.YHZZ.getType()) || chargeType.equals(ChargeType.ZFBZZ.getType())) {
                        // 转到第四页 （转账），第三页不用跳转
                        Intent intent = new Intent(mContext, Charge4Activity.class);
                        intent.putExtra("type", chargeType);
                        intent.putExtra("name", getInputText(mEtAccountV));
                        // Unlike on the first page, "money" is now a single amount string rather
                        // than the whole list.
                        intent.putExtra("money", adapter.getData().get(selectedIndex));
                        intent.putExtra("content", bodyBean);
                        jumpToActivity(intent);

                    } else {
                        // 转到第三页(微信，支付宝，银行卡)
                        Intent intent = new Intent(mContext, Charge3Activity.class);
                        intent.putExtra("type", chargeType);
                        intent.putExtra("money", adapter.getData().get(selectedIndex));
                        // For the bank-card type a card must have come from the first page;
                        // without it the tap is only logged and the page stays.
                        if (chargeType.equals(ChargeType.YHK.getType())) {
                            if (bankEntity == null) {
                                LogUtils.e("BankCardId is Null");
                                return;
                            } else {
                                intent.putExtra("bankCardId", bankEntity);
                            }
                        }
                        jumpToActivity(intent);
                    }
                }
            }
        });

    }
}
