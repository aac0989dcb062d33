/*
 * Sets up a screen whose two detail links open InfiniteDetailActivity. initView titles the toolbar
 * from a string resource. initListener wires both links, installs CashierInputFilter on the prepay
 * field and subscribes to that field's text changes. None of the bound performance, reward or
 * option-row views is written by the code shown here.
 */
package com.norlania.juyouba.ui.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.CashierInputFilter;
import com.lqr.optionitemview.OptionItemView;

import rx.functions.Action1;

/**
 * 描述：无限代界面
 */
public class InfiniteActivity extends BaseActivity {


    @Bind(R.id.tv_thisPerformance)
    TextView mTvThisPerformance;
    @Bind(R.id.tv_lastPerformance)
    TextView mTvLastPerformance;
    @Bind(R.id.tv_thisReward)
    TextView mTvThisReward;
    @Bind(R.id.tv_lastReward)
    TextView mTvLastReward;
    @Bind(R.id.tv_thisPerformanceDetail)
    TextView mTvThisPerformanceDetail;
    @Bind(R.id.tv_historyPerformanceDetail)
    TextView mTvHistoryPerformanceDetail;
    @Bind(R.id.oiv_historyReward)
    OptionItemView mOivHistoryReward;
    @Bind(R.id.oiv_rewarded)
    OptionItemView mOivRewarded;
    @Bind(R.id.oiv_reward)
    OptionItemView mOivReward;
    @Bind(R.id.tv_prepay)
    TextView mTvPrepay;
    @Bind(R.id.et_prepay)
    EditText mEtPrepay;


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_infinite;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.agent_infinite));
    }

    @Override
    public void initListener() {
        // The type extra selects the period in InfiniteDetailActivity, where 1 shows this week's
        // performance detail. Both links launch it with startActivity directly.
        mTvThisPerformanceDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, InfiniteDetailActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        // Same target as the link above, but type 2, which makes the detail screen title itself
        // and its top row for history.
        mTvHistoryPerformanceDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, InfiniteDetailActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        // setFilters replaces the field's whole filter array, so any filter set in the layout,
        // such as a maxLength, is dropped and only CashierInputFilter applies.
        InputFilter[] filters = {new CashierInputFilter()};
        mEtPrepay.setFilters(filters);
        RxTextView.textChanges(mEtPrepay).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {

            }
        });
        mTvPrepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
