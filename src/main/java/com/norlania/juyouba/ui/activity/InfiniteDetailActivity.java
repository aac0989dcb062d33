/*
 * Shows a performance detail list whose heading depends on the int type extra. readIntentExtras
 * stores the type. initView then uses it to set the toolbar title, the top row's text and icon,
 * and also passes it to the list adapter.
 */
package com.norlania.juyouba.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.blankj.utilcode.util.ImageUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.adapter.InfiniteDetailAdapter;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.lqr.optionitemview.OptionItemView;

/**
 * 描述：无限代详情
 */
public class InfiniteDetailActivity extends BaseActivity {

    @Bind(R.id.rv_list)
    RecyclerView mRvList;
    @Bind(R.id.oiv_top)
    OptionItemView mOivTop;
    private InfiniteDetailAdapter adapter;

    private int type;


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_infinite_detail;
    }

    @Override
    public void readIntentExtras() {
        // Without the extra, type defaults to 1, so the screen opens as this week's detail.
        type = getIntent().getIntExtra("type", 1);
    }

    @Override
    public void initView() {
        // A type other than 1 or 2 matches neither branch. The toolbar title and top row then keep
        // their earlier text and icon, while the adapter below still receives that type.
        if (type == 1) {//1 本周业绩 2 历史业绩
            setToolbarTitle("本周业绩明细");
            mOivTop.setLeftText("本周总业绩");
            mOivTop.setLeftImage(ImageUtils.getBitmap(R.drawable.ic_infinite_red_s));
        } else if (type == 2) {
            setToolbarTitle("历史业绩");
            mOivTop.setLeftText("历史总业绩");
            mOivTop.setLeftImage(ImageUtils.getBitmap(R.drawable.ic_infinite_yellow_s));
        }

        // The list gets a vertical LinearLayoutManager before its adapter is attached. The adapter
        // is built with null for its data and the same type that chose the heading.
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new InfiniteDetailAdapter(null, type);
        mRvList.setAdapter(adapter);
    }


}
