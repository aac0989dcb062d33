/*
 * Connects the views of an AddGroupActivity layout to its fields and clears them again. bind lets
 * the base binder fill its own fields first. It then looks up each id in source as a required
 * view, casts it to the field's type and stores it on target. unbind also runs the base step first
 * and then nulls every field set here, so bind must run before the activity reads these fields.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class AddGroupActivity$$ViewBinder<T extends AddGroupActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each lookup is required, so a layout without one of these ids fails during binding instead of
   * leaving a null field. The quoted field name is only the text used in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The single local view is reused for every lookup; each result is cast to the type declared
    // on the target field.
    view = finder.findRequiredView(source, R.id.sv, "field 'mSv'");
    target.mSv = finder.castView(view, R.id.sv, "field 'mSv'");
    view = finder.findRequiredView(source, R.id.etGroupName, "field 'mEtGroupName'");
    target.mEtGroupName = finder.castView(view, R.id.etGroupName, "field 'mEtGroupName'");
    view = finder.findRequiredView(source, R.id.rg_numOfPeople, "field 'mRgNumOfPeople'");
    target.mRgNumOfPeople = finder.castView(view, R.id.rg_numOfPeople, "field 'mRgNumOfPeople'");
    view = finder.findRequiredView(source, R.id.gv_game, "field 'mGvGame'");
    target.mGvGame = finder.castView(view, R.id.gv_game, "field 'mGvGame'");
    view = finder.findRequiredView(source, R.id.tv_addGroupMoney, "field 'mTvAddGroupMoney'");
    target.mTvAddGroupMoney = finder.castView(view, R.id.tv_addGroupMoney, "field 'mTvAddGroupMoney'");
    view = finder.findRequiredView(source, R.id.btn_addGroupPay, "field 'mBtnAddGroupPay'");
    target.mBtnAddGroupPay = finder.castView(view, R.id.btn_addGroupPay, "field 'mBtnAddGroupPay'");
    view = finder.findRequiredView(source, R.id.gv_peopleConfig, "field 'mGvPeopleConfig'");
    target.mGvPeopleConfig = finder.castView(view, R.id.gv_peopleConfig, "field 'mGvPeopleConfig'");
    view = finder.findRequiredView(source, R.id.rb_10, "field 'mRb10'");
    target.mRb10 = finder.castView(view, R.id.rb_10, "field 'mRb10'");
    view = finder.findRequiredView(source, R.id.rb_20, "field 'mRb20'");
    target.mRb20 = finder.castView(view, R.id.rb_20, "field 'mRb20'");
    view = finder.findRequiredView(source, R.id.rb_50, "field 'mRb50'");
    target.mRb50 = finder.castView(view, R.id.rb_50, "field 'mRb50'");
    view = finder.findRequiredView(source, R.id.rb_100, "field 'mRb100'");
    target.mRb100 = finder.castView(view, R.id.rb_100, "field 'mRb100'");
    view = finder.findRequiredView(source, R.id.rb_200, "field 'mRb200'");
    target.mRb200 = finder.castView(view, R.id.rb_200, "field 'mRb200'");
    view = finder.findRequiredView(source, R.id.rb_500, "field 'mRb500'");
    target.mRb500 = finder.castView(view, R.id.rb_500, "field 'mRb500'");
  }

  /**
   * Call after the views are no longer needed. Later reads of these fields get null.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // The fields are cleared in the same order that bind set them. Any view added to bind needs a
    // matching line here.
    target.mSv = null;
    target.mEtGroupName = null;
    target.mRgNumOfPeople = null;
    target.mGvGame = null;
    target.mTvAddGroupMoney = null;
    target.mBtnAddGroupPay = null;
    target.mGvPeopleConfig = null;
    target.mRb10 = null;
    target.mRb20 = null;
    target.mRb50 = null;
    target.mRb100 = null;
    target.mRb200 = null;
    target.mRb500 = null;
  }
}
