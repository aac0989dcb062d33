/*
 * Binds bank card rows inside a swipe layout that reveals a right-hand menu. bindBank first
 * restores each card's open or closed swipe state and keeps it in sync on the BankEntity itself.
 * It then looks up the BankType whose bankid matches the card, which supplies the background
 * color, logo and bank name. Taps on the content area and on the revealed menu are reported to the
 * adapter's item child click listener.
 */
package com.norlania.juyouba.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlania.juyouba.R;
import com.norlania.juyouba.constant.BankType;
import com.norlania.juyouba.model.entity.BankEntity;
import com.norlania.juyouba.util.ImageLoader;
import com.norlania.juyouba.util.UIUtils;

import java.util.List;

import renmetor.org.swipevg.ASwipeLayout;
import renmetor.org.swipevg.inter.OnSwipeStateChangeListener;

public class BankAdapter extends BaseQuickAdapter<BankEntity, BaseViewHolder> {

    public BankAdapter(@Nullable List<BankEntity> data) {
        super(R.layout.item_bank_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankEntity item) {
        bindBank(helper, item);
    }

    protected void bindBank(BaseViewHolder helper, final BankEntity bank) {
        if (bank == null) {
            return;
        }

        ASwipeLayout sliding = helper.getView(R.id.sliding);
        // Recycled views carry the swipe state of their previous row, so the stored flag is
        // applied before the new listener is attached.
        sliding.setOpen(bank.isOpen);
        sliding.setOnSwipeStateChangeListener(new OnSwipeStateChangeListener() {
            @Override
            public void onSwipeStateChanged(boolean isOpen) {
                // Writing back to the entity lets the open state survive scrolling and rebinding
                // of this row.
                bank.isOpen = isOpen;
            }
        });

        // The bankid match ignores case. A bankid with no matching type skips the color, logo,
        // texts and child click registration for this row.
        for (BankType type :
                BankType.values()) {
            if (type.getBankid().equalsIgnoreCase(bank.bankid)) {
                CardView card_view = helper.getView(R.id.card_view);
                card_view.setCardBackgroundColor(UIUtils.getColor(type.getColor()));
                ImageView iv_bank_logo = helper.getView(R.id.iv_bank_logo);
                ImageLoader.loadImage(mContext.getApplicationContext(), type.getLogo(), iv_bank_logo);
                helper.setText(R.id.tv_bank_name, type.getName());
                helper.setText(R.id.tv_bank_card_type, bank.bankCardType)
                        .setText(R.id.tv_card_num, bank.bankCardId)
                        .addOnClickListener(R.id.ll_content)
                        .addOnClickListener(R.id.right_menu_content);
                // Stops at the first matching type.
                break;
            }
        }
    }
}
