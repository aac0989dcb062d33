/*
 * Binds public notice rows in a chat-like style: a fixed assistant avatar, the notice text with
 * emoji codes rendered, and a timestamp shown only where a new time group starts. bindNotice
 * compares each notice's time with the row before it in mData, using SessionAdapter's threshold.
 */
package com.norlania.juyouba.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlania.juyouba.R;
import com.norlania.juyouba.model.entity.PublicNoticeEntity;
import com.norlania.juyouba.util.ImageLoader;
import com.norlania.juyouba.util.TimeUtils;
import com.lqr.emoji.MoonUtils;

import java.util.List;

public class PublicNoticeAdapter extends BaseQuickAdapter<PublicNoticeEntity, BaseViewHolder> {

    public PublicNoticeAdapter(List<PublicNoticeEntity> data) {
        super(R.layout.item_activity_public_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicNoticeEntity item) {
        bindNotice(helper, item);
    }

    protected void bindNotice(BaseViewHolder helper, PublicNoticeEntity item) {
        if (item != null) {
            long time = item.time;
            // The first row always shows its time. Later rows show it only when the gap from the
            // previous notice exceeds SessionAdapter.TIME_INTERVAL_SHOW.
            if (helper.getLayoutPosition() > 0) {
                if (time - mData.get(helper.getLayoutPosition() - 1).time > SessionAdapter.TIME_INTERVAL_SHOW) {
                    helper.setVisible(R.id.tv_time, true).setText(R.id.tv_time, TimeUtils.formatTime(time));
                } else {
                    // setVisible with false makes the label invisible but keeps its space in the
                    // row.
                    helper.setVisible(R.id.tv_time, false);
                }
            } else {
                helper.setVisible(R.id.tv_time, true).setText(R.id.tv_time, TimeUtils.formatTime(time));
            }

            ImageView iv_avatar = helper.getView(R.id.iv_avatar);
            // Every notice uses the same built-in assistant drawable rather than a per-item icon.
            ImageLoader.loadImage(mContext.getApplicationContext(), R.drawable.avatar_assistant, iv_avatar);
            TextView tv_publicNotice = helper.getView(R.id.tv_publicNotice);
            // Renders the comtent text into the TextView with its emoji markers shown as images.
            MoonUtils.identifyFaceExpression(mContext, tv_publicNotice, item.comtent, 0);
        }
    }
}
