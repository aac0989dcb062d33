/*
 * Lists lottery draw records, binding each entry's avatar, winner name and prize name into one row
 * layout through bindDraw.
 */
package com.norlania.juyouba.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlania.juyouba.R;
import com.norlania.juyouba.model.response.LotteryRecordResponse;
import com.norlania.juyouba.util.ImageLoader;

import java.util.List;

public class LotteryAdapter extends BaseQuickAdapter<LotteryRecordResponse.BodyBean.DrawLogBean, BaseViewHolder> {

    public LotteryAdapter(List<LotteryRecordResponse.BodyBean.DrawLogBean> data) {
        super(R.layout.item_activity_lottery_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LotteryRecordResponse.BodyBean.DrawLogBean item) {
        bindDraw(helper, item);
    }

    protected void bindDraw(BaseViewHolder helper, LotteryRecordResponse.BodyBean.DrawLogBean draw) {
        // A null record returns early and leaves the recycled row showing whatever it displayed
        // before.
        if (draw == null) {
            return;
        }

        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        ImageLoader.loadImage(mContext.getApplicationContext(), draw.icon, iv_avatar);

        // Name and prize are written in one chain, since each setter returns the holder.
        helper.setText(R.id.tv_name, draw.name)
                .setText(R.id.tv_prize, draw.prizename);
    }

}
