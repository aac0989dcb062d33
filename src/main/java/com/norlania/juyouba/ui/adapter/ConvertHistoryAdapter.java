/*
 * Binds rows of a gold-coin history in which mode chooses between top-up records and exchange
 * records. bindRecord sets the title and the status text and color for the mode, then the
 * formatted time and amount for every non-null row.
 */
package com.norlania.juyouba.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlania.juyouba.R;
import com.norlania.juyouba.model.entity.ConvertHistoryEntity;
import com.norlania.juyouba.util.TimeUtils;
import com.norlania.juyouba.util.UIUtils;

import java.util.List;

public class ConvertHistoryAdapter extends BaseQuickAdapter<ConvertHistoryEntity, BaseViewHolder> {

    /**
     * 0 means top-up history and 1 exchange history. Other values set neither the title nor the
     * status.
     */
    private int mode;

    public ConvertHistoryAdapter(List<ConvertHistoryEntity> data, int mode) {
        super(R.layout.item_activity_convert_history, data);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConvertHistoryEntity item) {
        bindRecord(helper, item);
    }

    protected void bindRecord(BaseViewHolder helper, ConvertHistoryEntity item) {
        if (item != null) {

            if (mode == 0) {
                // Top-ups are always shown as successful in green, whatever item.status holds.
                helper.setText(R.id.tv_title, "充值金币").setText(R.id.tv_status, "充值成功").setTextColor(R.id.tv_status, UIUtils.getColor(R.color.green6));
            } else if (mode == 1) {
                helper.setText(R.id.tv_title, "兑换金币");
                if (item.status == 1) {
                    helper.setText(R.id.tv_status, "兑换成功").setTextColor(R.id.tv_status, UIUtils.getColor(R.color.green6));
                } else {
                    // Status 0 reads as in progress, and any value other than 0 or 1 reads as
                    // failed; both are shown in red.
                    helper.setText(R.id.tv_status, item.status == 0 ? "正在兑换" : "兑换失败").setTextColor(R.id.tv_status, UIUtils.getColor(R.color.red10));
                }
            }
            helper.setText(R.id.tv_addTime, TimeUtils.formatTime(item.addtime));
            helper.setText(R.id.tv_price, item.money);
        }
    }
}
