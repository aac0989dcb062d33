/*
 * Binds the settings screen's five views to the activity's fields by id after the parent binder
 * runs. On unbind it nulls the same five fields after the parent's unbind. Each lookup uses
 * findRequiredView, so a layout missing any of these ids stops binding with an error naming the
 * field instead of leaving a null reference. castView assigns each found view to its field's
 * declared type, such as Switch for the two switches and OptionItemView for the option rows.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;

public class SettingActivity$$ViewBinder<T extends com.norlania.juyouba.ui.activity.SettingActivity> extends com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.oivAccountAndSafeSet, "field 'mOivAccountAndSafeSet'");
    target.mOivAccountAndSafeSet = finder.castView(view, R.id.oivAccountAndSafeSet, "field 'mOivAccountAndSafeSet'");
    view = finder.findRequiredView(source, R.id.switch_newMessage, "field 'mSwitchNewMessage'");
    target.mSwitchNewMessage = finder.castView(view, R.id.switch_newMessage, "field 'mSwitchNewMessage'");
    view = finder.findRequiredView(source, R.id.oivClear, "field 'mOivClear'");
    target.mOivClear = finder.castView(view, R.id.oivClear, "field 'mOivClear'");
    view = finder.findRequiredView(source, R.id.switch_voice, "field 'mSwitchVoice'");
    target.mSwitchVoice = finder.castView(view, R.id.switch_voice, "field 'mSwitchVoice'");
    view = finder.findRequiredView(source, R.id.tv_exit, "field 'mTvExit'");
    target.mTvExit = finder.castView(view, R.id.tv_exit, "field 'mTvExit'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mOivAccountAndSafeSet = null;
    target.mSwitchNewMessage = null;
    target.mOivClear = null;
    target.mSwitchVoice = null;
    target.mTvExit = null;
  }
}
