/*
 * Wires the red-packet sending screen's views into the activity for ButterKnife. bind first lets
 * the base binder handle the inherited views, then finds each of fourteen required views by
 * resource id and casts it into the matching field of the target. unbind mirrors this: it calls
 * the base unbind, then sets the same fourteen fields to null so the activity stops referencing
 * views of a torn-down layout. The quoted field names only label error messages.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class SendRedPacketActivity$$ViewBinder<T extends SendRedPacketActivity> extends BaseActivity$$ViewBinder<T> {
    /**
     * Each findRequiredView throws if the id is missing from the source layout, and castView
     * throws if the found view is not of the field's declared type. So a new field needs its id in
     * the layout, a matching pair of lines here, and a non-private field in the activity for the
     * direct assignment.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // One local is reused for every lookup, and each value is consumed by the castView right
        // after it.
        View view;
        view = finder.findRequiredView(source, R.id.tv_red_money_title, "field 'mTvRedMoneyTitle'");
        target.mTvRedMoneyTitle = finder.castView(view, R.id.tv_red_money_title, "field 'mTvRedMoneyTitle'");
        view = finder.findRequiredView(source, R.id.et_money, "field 'mEtMoney'");
        target.mEtMoney = finder.castView(view, R.id.et_money, "field 'mEtMoney'");
        view = finder.findRequiredView(source, R.id.tv_money_unit, "field 'mTvMoneyUnit'");
        target.mTvMoneyUnit = finder.castView(view, R.id.tv_money_unit, "field 'mTvMoneyUnit'");
        view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
        target.mTvMessage = finder.castView(view, R.id.tv_message, "field 'mTvMessage'");
        view = finder.findRequiredView(source, R.id.et_message, "field 'mEtMessage'");
        target.mEtMessage = finder.castView(view, R.id.et_message, "field 'mEtMessage'");
        view = finder.findRequiredView(source, R.id.tv_big_money, "field 'mTvBigMoney'");
        target.mTvBigMoney = finder.castView(view, R.id.tv_big_money, "field 'mTvBigMoney'");
        view = finder.findRequiredView(source, R.id.btn_send_red_packet, "field 'mBtnSendRedPacket'");
        target.mBtnSendRedPacket = finder.castView(view, R.id.btn_send_red_packet, "field 'mBtnSendRedPacket'");
        view = finder.findRequiredView(source, R.id.rl_red_packet_count, "field 'mRlRedPacketCount'");
        target.mRlRedPacketCount = finder.castView(view, R.id.rl_red_packet_count, "field 'mRlRedPacketCount'");
        view = finder.findRequiredView(source, R.id.rl_message, "field 'mRlMessage'");
        target.mRlMessage = finder.castView(view, R.id.rl_message, "field 'mRlMessage'");
        view = finder.findRequiredView(source, R.id.et_thunder, "field 'mEtThunder'");
        target.mEtThunder = finder.castView(view, R.id.et_thunder, "field 'mEtThunder'");
        view = finder.findRequiredView(source, R.id.rl_thunder, "field 'mRlThunder'");
        target.mRlThunder = finder.castView(view, R.id.rl_thunder, "field 'mRlThunder'");
        view = finder.findRequiredView(source, R.id.tv_red_packet_type_2, "field 'mTvRedPacketType2'");
        target.mTvRedPacketType2 = finder.castView(view, R.id.tv_red_packet_type_2, "field 'mTvRedPacketType2'");
        view = finder.findRequiredView(source, R.id.tv_red_packet_type_1, "field 'mTvRedPacketType1'");
        target.mTvRedPacketType1 = finder.castView(view, R.id.tv_red_packet_type_1, "field 'mTvRedPacketType1'");
        view = finder.findRequiredView(source, R.id.et_red_packet_count, "field 'mEtRedPacketCount'");
        target.mEtRedPacketCount = finder.castView(view, R.id.et_red_packet_count, "field 'mEtRedPacketCount'");
    }

    /**
     * Any field bound above needs a matching null here, otherwise the activity keeps a reference
     * to its view after unbinding.
     */
    @Override public void unbind(T target) {
        super.unbind(target);
        target.mTvRedMoneyTitle = null;
        target.mEtMoney = null;
        target.mTvMoneyUnit = null;
        target.mTvMessage = null;
        target.mEtMessage = null;
        target.mTvBigMoney = null;
        target.mBtnSendRedPacket = null;
        target.mRlRedPacketCount = null;
        target.mRlMessage = null;
        target.mEtThunder = null;
        target.mRlThunder = null;
        target.mTvRedPacketType2 = null;
        target.mTvRedPacketType1 = null;
        target.mEtRedPacketCount = null;
    }
}
