/*
 * Shows one red packet's result from a GetRedPacketResponse passed in as the "content" extra.
 * readIntentExtras keeps the response and its body, and initView does all the work only when body
 * is non-null. It recolors the inherited toolbar, fills the sender, message and totals, and lists
 * every claim from body.getlog in a RecyclerView. Once no shares remain, the largest claim is
 * flagged and its row redrawn so its luck label appears.
 */
package com.norlania.juyouba.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.norlania.juyouba.R;
import com.norlania.juyouba.model.response.GetRedPacketResponse;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.ImageLoader;
import com.norlania.juyouba.util.UIUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 红包详情页
 */
public class RedPacketDetailActivity extends BaseActivity {

    @Bind(R.id.iv_avatar)
    ImageView mIvAvatar;
    @Bind(R.id.tv_sender_name)
    TextView mTvSenderName;
    @Bind(R.id.tv_message)
    TextView mTvMessage;
    @Bind(R.id.tv_money)
    TextView mTvMoney;
    @Bind(R.id.tv_rv_top)
    TextView mTvRvTop;
    @Bind(R.id.rv_users)
    RecyclerView mRvUsers;


    private GetRedPacketResponse response;
    private GetRedPacketResponse.BodyBean body;
    private BaseQuickAdapter<GetRedPacketResponse.BodyBean.GetlogBean, BaseViewHolder> adapter;

    @Override
    public void readIntentExtras() {
        // The extra must be present, since body is read from it on the next line.
        response = getIntent().getParcelableExtra("content");
        body = response.body;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_packet_detail;
    }

    @Override
    public void initView() {

        if (body != null) {
            StatusBarUtil.setColor(this, UIUtils.getColor(R.color.redPacket), 10);
            // The toolbar views set here are not declared in this class; they come from
            // BaseActivity.
            mRlToolbar.setBackgroundColor(getResources().getColor(R.color.redPacket));
            mToolbarNavigation.setImageResource(R.mipmap.ic_back_redpacket);
            mToolbarTitle.setTextColor(getResources().getColor(R.color.yellow2));
            mToolbarDivision.setBackgroundResource(R.drawable.shape_vertical_line_redpacket);

            setToolbarTitle(getString(R.string.red_pack));

            ImageLoader.loadImage(this, body.icon, mIvAvatar, R.mipmap.avatar_def, R.mipmap.avatar_def);
            mTvSenderName.setText(body.name + "的红包");
            mTvMessage.setText(body.message);

            // Errcode 10024 hides the amount view; its text is still set on the next line.
            if (response.errcode == 10024) {
                mTvMoney.setVisibility(View.GONE);
            }
            mTvMoney.setText(body.money + "金币");
            // The claimed count is rednum minus remain: with rednum 5 and remain 2 the text starts
            // "已领取3/5", followed by smoney/moneysum and body.mine appended as is.
            mTvRvTop.setText("已领取" + (body.rednum - body.remain) + "/" + body.rednum + "，共" + body.smoney + "/" + body.moneysum + "金币" + (body.mine));


            adapter = new BaseQuickAdapter<GetRedPacketResponse.BodyBean.GetlogBean, BaseViewHolder>(R.layout.item_userinfo_game, body.getlog) {
                @Override
                protected void convert(BaseViewHolder helper, GetRedPacketResponse.BodyBean.GetlogBean item) {
                    ImageView ivIcon = helper.getView(R.id.iv_avatar);
                    ImageLoader.loadImage(mContext, item.icon, ivIcon);
                    helper.setText(R.id.tv_name, item.name)
                            .setText(R.id.tv_time, TimeUtils.millis2String(item.time * 1000L, new SimpleDateFormat("yyyy年M月dd日 HH:mm:ss", Locale.getDefault())))
                            .setText(R.id.tv_money, item.money + "金币")
                            .setVisible(R.id.tv_luck, item.luck);
                }
            };

            mRvUsers.setLayoutManager(new LinearLayoutManager(mContext));
            mRvUsers.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                    .color(UIUtils.getColor(R.color.gray10))
                    .sizeResId(R.dimen.divider).build());
            mRvUsers.setAdapter(adapter);

            //所有红包都已领取完毕，高亮显示手气最佳
            if (body.remain == 0) {
                List<GetRedPacketResponse.BodyBean.GetlogBean> getList = body.getlog;
                // Collections.max ranks entries by GetlogBean's own compareTo and throws on an
                // empty getlog.
                GetRedPacketResponse.BodyBean.GetlogBean max = Collections.max(getList);
                max.luck = true;
                // Only that row rebinds, so convert reruns and reveals its luck label.
                adapter.notifyItemChanged(getList.indexOf(max));
            }

        }

    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: everything shown comes from the intent extra.
        return null;
    }
}
