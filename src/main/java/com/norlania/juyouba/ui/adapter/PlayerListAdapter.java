/*
 * Binds a contact-style player list with an avatar, a name and an alphabetical index header.
 * bindUser compares each row's szm with the previous row in mData, so a header appears only where
 * the initial changes. Rows are grouped under one header only if the list is ordered by szm.
 */
package com.norlania.juyouba.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlania.juyouba.R;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.util.ImageLoader;

import java.util.List;

public class PlayerListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public PlayerListAdapter(@Nullable List<UserInfo> data) {
        super(R.layout.item_activity_player_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        bindUser(helper, item);
    }

    protected void bindUser(BaseViewHolder helper, UserInfo item) {
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        ImageLoader.loadImage(mContext.getApplicationContext(), item.icon, iv_avatar);
        helper.setText(R.id.tv_name, item.name);
        // The header logic runs only when szm is non-empty; otherwise the header is hidden.
        if (!TextUtils.isEmpty(item.szm)) {
            String indexStr = item.szm;
            // 与上一项首字母相同时不显示索引
            if (helper.getAdapterPosition() != 0 && indexStr.equalsIgnoreCase(mData.get(helper.getAdapterPosition() - 1).szm)) {
                indexStr = "";
            }
            if (!TextUtils.isEmpty(indexStr)) {
                helper.setVisible(R.id.tvIndex, true);
                helper.setText(R.id.tvIndex, indexStr.toUpperCase());
            } else {
                // GONE rather than INVISIBLE, so rows under a shared header take no extra height.
                helper.setGone(R.id.tvIndex, false);
            }
        } else {
            helper.setGone(R.id.tvIndex, false);
        }
    }
}
