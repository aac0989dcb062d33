/*
 * Binds LotteryActivity's seven views after the base binder has bound the fields it owns, and
 * nulls them again on unbind. Each view is looked up by its resource id with findRequiredView and
 * then cast to the field's declared type with castView. The quoted field name is the text used in
 * the error raised when a view is missing or has the wrong type.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;
import com.norlania.juyouba.widget.NoScrollGridView;

public class LotteryActivity$$ViewBinder<T extends LotteryActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The superclass binds its own fields first, so the base activity's views are ready before
        // this class assigns its fields.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.iv_click, "field 'mIvClick'");
        target.mIvClick = finder.castView(view, R.id.iv_click, "field 'mIvClick'");
        view = finder.findRequiredView(source, R.id.btn_remain_primary, "field 'mBtnRemainPrimary'");
        target.mBtnRemainPrimary = finder.castView(view, R.id.btn_remain_primary, "field 'mBtnRemainPrimary'");
        view = finder.findRequiredView(source, R.id.btn_playGame, "field 'mBtnPlayGame'");
        target.mBtnPlayGame = finder.castView(view, R.id.btn_playGame, "field 'mBtnPlayGame'");
        view = finder.findRequiredView(source, R.id.gv_reward, "field 'mGvReward'");
        target.mGvReward = finder.castView(view, R.id.gv_reward, "field 'mGvReward'");
        view = finder.findRequiredView(source, R.id.btn_remain_middle, "field 'mBtnRemainMiddle'");
        target.mBtnRemainMiddle = finder.castView(view, R.id.btn_remain_middle, "field 'mBtnRemainMiddle'");
        view = finder.findRequiredView(source, R.id.btn_remain_advanced, "field 'mBtnRemainAdvanced'");
        target.mBtnRemainAdvanced = finder.castView(view, R.id.btn_remain_advanced, "field 'mBtnRemainAdvanced'");
        view = finder.findRequiredView(source, R.id.rg, "field 'mRg'");
        target.mRg = finder.castView(view, R.id.rg, "field 'mRg'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field bound above so that the activity holds no references to views after
        // it is unbound.
        super.unbind(target);
        target.mIvClick = null;
        target.mBtnRemainPrimary = null;
        target.mBtnPlayGame = null;
        target.mGvReward = null;
        target.mBtnRemainMiddle = null;
        target.mBtnRemainAdvanced = null;
        target.mRg = null;
    }
}
