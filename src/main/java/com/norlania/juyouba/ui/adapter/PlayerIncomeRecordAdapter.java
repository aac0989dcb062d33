/*
 * Binds a player's income records: a title, a formatted time and a plus-prefixed amount for each
 * row.
 */
package com.norlania.juyouba.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlania.juyouba.R;
import com.norlania.juyouba.model.entity.PlayerIncomeDetailRecordEntity;
import com.norlania.juyouba.util.TimeUtils;

import java.util.List;

public class PlayerIncomeRecordAdapter extends BaseQuickAdapter<PlayerIncomeDetailRecordEntity, BaseViewHolder> {

    public PlayerIncomeRecordAdapter(List<PlayerIncomeDetailRecordEntity> data) {
        // Reuses the convert-history row layout but fills its tv_price2 view instead of tv_price.
        super(R.layout.item_activity_convert_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayerIncomeDetailRecordEntity item) {
        bindIncome(helper, item);
    }

    protected void bindIncome(BaseViewHolder helper, PlayerIncomeDetailRecordEntity item) {
        // item must be non-null, since there is no check. The amount is prefixed, e.g. money "12"
        // shows as "+ 12".
        helper.setText(R.id.tv_title, item.name).setText(R.id.tv_addTime, TimeUtils.formatTime(item.addtime)).setText(R.id.tv_price2, "+ " + item.money);
    }
}
