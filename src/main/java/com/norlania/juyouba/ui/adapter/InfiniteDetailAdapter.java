/*
 * Binds detail rows with a user name and an amount, laid out in one of two styles chosen by mode.
 */
package com.norlania.juyouba.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlania.juyouba.R;
import com.norlania.juyouba.model.entity.InfiniteEntity;
import com.norlania.juyouba.util.TimeUtils;

import java.util.List;

public class InfiniteDetailAdapter extends BaseQuickAdapter<InfiniteEntity, BaseViewHolder> {

    /**
     * 1 shows the amount and time at the side, and 2 shows only a centered amount. Other values
     * change neither set of views.
     */
    private int mode;

    public InfiniteDetailAdapter(List<InfiniteEntity> data, int mode) {
        super(R.layout.item_infinite_detail, data);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, InfiniteEntity item) {
        bindDetail(helper, item);
    }

    protected void bindDetail(BaseViewHolder helper, InfiniteEntity item) {
        if (item != null) {
            helper.setText(R.id.tv_name, item.user.name);
            if (mode == 1) {
                // Each branch sets both the shown and the hidden views, so the result does not
                // depend on the layout's default visibility.
                helper.setText(R.id.tv_money, item.money).setVisible(R.id.tv_money, true)
                        .setText(R.id.tv_time, TimeUtils.formatTime(item.time)).setVisible(R.id.tv_time, true)
                        .setGone(R.id.tv_moneyCenter, false);
            } else if (mode == 2) {
                // Mode 2 drops the time entirely, so item.time is not read here.
                helper.setText(R.id.tv_moneyCenter, item.money).setVisible(R.id.tv_moneyCenter, true)
                        .setGone(R.id.tv_money, false)
                        .setGone(R.id.tv_time, false);
            }
        }
    }
}
