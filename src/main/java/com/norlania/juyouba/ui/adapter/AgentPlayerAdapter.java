/*
 * Binds agent player rows: each row shows the player's avatar, name and either a total top-up or a
 * total exchange amount, depending on mode, plus an alphabetical index header. convert hands every
 * row to bindPlayer. bindPlayer reads the previous row from mData to decide whether the header
 * appears, so headers group only adjacent rows with the same initial.
 */
package com.norlania.juyouba.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlania.juyouba.R;
import com.norlania.juyouba.model.response.AgentsResponse;
import com.norlania.juyouba.util.ImageLoader;

import java.util.List;

public class AgentPlayerAdapter extends BaseQuickAdapter<AgentsResponse.BodyBean, BaseViewHolder>{

    /**
     * 0 selects the top-up total (addmoney); any other value selects the exchange total
     * (getmoney).
     */
    private int mode;

    public AgentPlayerAdapter(List<AgentsResponse.BodyBean> data, int mode) {
        super(R.layout.item_activity_agent_player_record, data);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, AgentsResponse.BodyBean item) {
        bindPlayer(helper, item);
    }

    protected void bindPlayer(BaseViewHolder helper, AgentsResponse.BodyBean item) {
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        ImageLoader.loadImage(mContext.getApplicationContext(), item.userinfo.icon, iv_avatar);
        // Example: with mode 0 the title reads 充值总金额 and the price shows addmoney; with mode 1 it
        // reads 兑换总金额 and shows getmoney.
        helper.setText(R.id.tv_name, item.userinfo.name)
                .setText(R.id.tv_title, mode == 0 ? "充值总金额" : "兑换总金额")
                .setText(R.id.tv_price, mode == 0 ? item.addmoney : item.getmoney);

        // The index header shows only for the first row of each run of equal initials; a row
        // without an initial shows none.
        if (!TextUtils.isEmpty(item.userinfo.szm)) {
            String indexStr = item.userinfo.szm;
            // 与上一项首字母相同时不显示索引
            if (helper.getAdapterPosition() != 0 && indexStr.equalsIgnoreCase(mData.get(helper.getAdapterPosition() - 1).userinfo.szm)) {
                indexStr = "";
            }
            if (!TextUtils.isEmpty(indexStr)) {
                helper.setVisible(R.id.tvIndex, true);
                helper.setText(R.id.tvIndex, indexStr.toUpperCase());
            } else {
                // With false, setGone makes the header GONE, not just invisible, so the row takes
                // no extra height even if the recycled view showed a header before.
                helper.setGone(R.id.tvIndex, false);
            }
        } else {
            helper.setGone(R.id.tvIndex, false);
        }
    }
}
