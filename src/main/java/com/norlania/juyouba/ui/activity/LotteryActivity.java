/*
 * Runs a three-tier lottery (primary, middle and advanced tiers) that the user picks with a radio
 * group. Loading sends a draw-info request, and its reply (action 1800) fills each tier's prize
 * list, the remaining-draw labels and the draw id of the checked tab. Tapping the wheel sends a
 * draw request for selectedDrawId; a successful reply (1801) spins the wheel to the won item and
 * shows the result in a dialog. Confirming that dialog resets the wheel and requests the info
 * again, which refreshes the counts. displayedPrizes is the one list the adapter holds, so every
 * update clears and refills it in place.
 */
package com.norlania.juyouba.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.entity.LotteryEntity;
import com.norlania.juyouba.model.response.LotteryDoResponse;
import com.norlania.juyouba.model.response.LotteryInfoResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.widget.NoScrollGridView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;

import rx.functions.Action1;

public class LotteryActivity extends BaseActivity {
    @Bind(R.id.iv_click)
    ImageView mIvClick;
    @Bind(R.id.btn_remain_primary)
    Button mBtnRemainPrimary;
    @Bind(R.id.btn_playGame)
    Button mBtnPlayGame;
    @Bind(R.id.gv_reward)
    NoScrollGridView mGvReward;
    @Bind(R.id.btn_remain_middle)
    Button mBtnRemainMiddle;
    @Bind(R.id.btn_remain_advanced)
    Button mBtnRemainAdvanced;
    @Bind(R.id.rg)
    RadioGroup mRg;
    /**
     * Each successful info reply replaces these three tier lists with fresh eight-row lists, so
     * nothing can rely on keeping a reference to an old one.
     */
    private ArrayList<LotteryEntity> primaryPrizes;
    private ArrayList<LotteryEntity> middlePrizes;
    private ArrayList<LotteryEntity> advancedPrizes;
    /**
     * This is the same instance passed to the adapter, so it must be changed in place; assigning a
     * new list would leave the grid showing stale rows.
     */
    private ArrayList<LotteryEntity> displayedPrizes;
    private CommonAdapter<LotteryEntity> adapter;
    /**
     * Stays 1 until a tab switch after the first info reply, or that reply itself, sets it from
     * drawList.
     */
    private int selectedDrawId = 1;
    private ObjectAnimator rotationAnimator;
    /**
     * Stays null until the first successful info reply, which is why selectTab checks it before
     * indexing drawList.
     */
    private LotteryInfoResponse.BodyBean lotteryInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lottery;
    }

    /**
     * Drops the spin's listeners and cancels it after super.finish() so a running animation cannot
     * call back into a closing screen.
     */
    @Override
    public void finish() {
        super.finish();
        if (rotationAnimator != null) {
            rotationAnimator.removeAllListeners();
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }

    /**
     * initView hands displayedPrizes to the adapter, so all of these lists must exist before it
     * runs.
     */
    @Override
    public void initData() {
        primaryPrizes = new ArrayList<>();
        middlePrizes = new ArrayList<>();
        advancedPrizes = new ArrayList<>();
        displayedPrizes = new ArrayList<>();
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.find_game));
        setToolbarRightText(getString(R.string.lottery_record));

        // Each grid cell shows one entry's title and value taken from displayedPrizes.
        adapter = new CommonAdapter<LotteryEntity>(mContext, R.layout.item_activity_lottery, displayedPrizes) {
            @Override
            protected void convert(ViewHolder holder, LotteryEntity entity, int position) {
                holder.setText(R.id.tv_title, entity.title)
                        .setText(R.id.tv_value, entity.value);
            }
        };
        mGvReward.setAdapter(adapter);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used: requests go out through SocketRequests and replies come back
        // through onReplyReceived.
        return null;
    }

    @Override
    public void loadData() {
        // The waiting dialog is hidden when the 1800 reply arrives, before that reply is parsed.
        showWaitingDialog();
        SocketRequests.requestDrawInfo();
    }

    @Override
    public void initListener() {
        setToolbarRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToActivity(LotteryRecordActivity.class);
            }
        });
        RxRadioGroup.checkedChanges(mRg).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer checkedId) {
                selectTab(checkedId);
            }

            // Each tab shows only its own remain button and copies its prize list into
            // displayedPrizes, the list the adapter holds. Before the first info reply the draw id
            // is left to that reply, which reads the checked tab.
            public void selectTab(Integer checkedId) {
                switch (checkedId) {
                    case R.id.rb_primary:
                        // drawList indices 0, 1 and 2 stand for the primary, middle and advanced
                        // tabs; onReplyReceived and the prize lists use the same mapping.
                        if (lotteryInfo != null)
                            selectedDrawId = lotteryInfo.drawList.get(0).id;
                        mBtnRemainPrimary.setVisibility(View.VISIBLE);
                        mBtnRemainMiddle.setVisibility(View.GONE);
                        mBtnRemainAdvanced.setVisibility(View.GONE);
                        displayedPrizes.clear();
                        displayedPrizes.addAll(primaryPrizes);
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.rb_middle:
                        if (lotteryInfo != null)
                            selectedDrawId = lotteryInfo.drawList.get(1).id;
                        mBtnRemainPrimary.setVisibility(View.GONE);
                        mBtnRemainMiddle.setVisibility(View.VISIBLE);
                        mBtnRemainAdvanced.setVisibility(View.GONE);
                        displayedPrizes.clear();
                        displayedPrizes.addAll(middlePrizes);
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.rb_advanced:
                        if (lotteryInfo != null)
                            selectedDrawId = lotteryInfo.drawList.get(2).id;
                        mBtnRemainPrimary.setVisibility(View.GONE);
                        mBtnRemainMiddle.setVisibility(View.GONE);
                        mBtnRemainAdvanced.setVisibility(View.VISIBLE);
                        displayedPrizes.clear();
                        displayedPrizes.addAll(advancedPrizes);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        // Sends a draw for the current tier's id; the result comes back as action 1801.
        mIvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SocketRequests.requestDrawByType(selectedDrawId);
                showWaitingDialog();
            }
        });
        mBtnPlayGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play-game button only closes this screen, and finish() then stops any spin
                // that is still running.
                finish();
            }
        });
    }

    /**
     * Closes the draw's result dialog and turns the wheel back to where a spin starts.
     */
    private void reset() {
        hideMaterialDialog();
        // The next spin animates from 0, so without this reset the wheel would jump from its last
        // angle back to 0 when that spin starts.
        mIvClick.setRotation(0);
    }

    /**
     * Animates the wheel image from 0 to the computed angle. target is the reply's itemid, so item
     * 3 gives 720 + 135 + 22 + 180 + 45 = 1102 degrees, which is three full turns plus 22. The
     * animator is kept in a field so that finish() can cancel it.
     */
    private void startSpinAnimation(int target, final String msg) {
        // two full turns, then on to the won item's 45-degree sector
        int rotation = 360 * 2 + target * 45 + 22 + 180 + 45;
        rotationAnimator = ObjectAnimator.ofFloat(mIvClick, "rotation", 0, rotation);
        rotationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Disabling the wheel blocks new draw requests while it is still spinning.
                mIvClick.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // The dialog's only button cancels the finished animation, resets the wheel and
                // asks for fresh info, so the remaining-draw counts reflect the draw just made.
                showMaterialDialog("", msg, getString(R.string.sure), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        animation.cancel();
                        reset();
                        SocketRequests.requestDrawInfo();
                    }
                }, null);
                mIvClick.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Over 2000 ms the accelerate-decelerate curve makes the wheel speed up and then slow into
        // its final angle.
        rotationAnimator.setDuration(2000).setInterpolator(new AccelerateDecelerateInterpolator());
        rotationAnimator.start();
    }

    @Override
    public void onReplyReceived(SendBody body) {
        super.onReplyReceived(body);
        // Action 1800 carries the draw info, which is parsed as LotteryInfoResponse.
        if (1800 == body.action) {
            hideWaitingDialog();
            LotteryInfoResponse response;
            // On a parse failure the error is logged and the method returns, leaving the lists,
            // labels and draw id unchanged.
            try {
                response = JsonManager.parseObject(body.originateString, LotteryInfoResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            // 10000 is treated as success; any other code on this reply is ignored with no
            // message, unlike the draw reply.
            if (10000 == response.errcode) {
                lotteryInfo = response.body;
                // Indices 0 to 2 are read, so drawList must hold at least three entries whenever
                // it is present.
                if (response.body.drawList != null) {
                    primaryPrizes = buildPrizeList(response.body.drawList.get(0));
                    middlePrizes = buildPrizeList(response.body.drawList.get(1));
                    advancedPrizes = buildPrizeList(response.body.drawList.get(2));
                    displayedPrizes.clear();
                    // The checked tab picks the draw id and the prizes shown, also when it was
                    // switched before this reply arrived.
                    switch (mRg.getCheckedRadioButtonId()) {
                        // With rb_middle checked, for example, selectedDrawId becomes
                        // drawList.get(1).id and the grid shows the middle tier's eight rows.
                        case R.id.rb_primary:
                            selectedDrawId = response.body.drawList.get(0).id;
                            displayedPrizes.addAll(primaryPrizes);
                            break;
                        case R.id.rb_middle:
                            selectedDrawId = response.body.drawList.get(1).id;
                            displayedPrizes.addAll(middlePrizes);
                            break;
                        case R.id.rb_advanced:
                            selectedDrawId = response.body.drawList.get(2).id;
                            displayedPrizes.addAll(advancedPrizes);
                            break;
                    }
                    adapter.notifyDataSetChanged();
                }

                // The three remaining counts are set even when drawList is null, each formatted
                // into the lottery_remain string.
                mBtnRemainPrimary.setText(getString(R.string.lottery_remain, response.body.cjnum));
                mBtnRemainMiddle.setText(getString(R.string.lottery_remain, response.body.zjnum));
                mBtnRemainAdvanced.setText(getString(R.string.lottery_remain, response.body.gjnum));
            }
        } else if (1801 == body.action) {
            // The waiting dialog opened by the wheel tap closes here, whether the draw succeeded
            // or failed.
            hideWaitingDialog();
            LotteryDoResponse response;
            try {
                response = JsonManager.parseObject(body.originateString, LotteryDoResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            // On success the wheel spins to body.itemid and shows body.msg when it stops; on
            // failure only errmsg is toasted and the wheel stays where it is.
            if (response.errcode == 10000) {
                startSpinAnimation(response.body.itemid, response.body.msg);
            } else {
                ToastUtils.showShort(response.errmsg);
            }
        }
    }

    /**
     * Builds the rows for one tier in display order: a header row, then seven prize rows labelled
     * first through seventh, with values taken from prize_name1 to prize_name7. The labels are
     * literal text shown in the grid.
     */
    private ArrayList<LotteryEntity> buildPrizeList(LotteryInfoResponse.BodyBean.DrawListBean bean) {
        LotteryEntity headLine = new LotteryEntity("奖项", "奖品");
        LotteryEntity firstPrize = new LotteryEntity("一等奖", bean.prize_name1);
        LotteryEntity secondPrize = new LotteryEntity("二等奖", bean.prize_name2);
        LotteryEntity thirdPrize = new LotteryEntity("三等奖", bean.prize_name3);
        LotteryEntity fourthPrize = new LotteryEntity("四等奖", bean.prize_name4);
        LotteryEntity fifthPrize = new LotteryEntity("五等奖", bean.prize_name5);
        LotteryEntity sixthPrize = new LotteryEntity("六等奖", bean.prize_name6);
        LotteryEntity seventhPrize = new LotteryEntity("七等奖", bean.prize_name7);

        ArrayList<LotteryEntity> prizes = new ArrayList<>();
        prizes.add(headLine);
        prizes.add(firstPrize);
        prizes.add(secondPrize);
        prizes.add(thirdPrize);
        prizes.add(fourthPrize);
        prizes.add(fifthPrize);
        prizes.add(sixthPrize);
        prizes.add(seventhPrize);
        return prizes;
    }

}
