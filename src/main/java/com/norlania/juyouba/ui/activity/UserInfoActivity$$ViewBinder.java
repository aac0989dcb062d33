/*
 * Connects each view field of UserInfoActivity to the view with the matching resource id, then
 * clears those fields again. bind first lets the base binder bind its own fields, and then handles
 * nineteen fields in turn. For each one it looks the view up in the source and casts it to the
 * field's declared type. unbind first calls the base unbind and then sets the same nineteen fields
 * to null, so the activity no longer holds views from its layout. The fields handled here must
 * match the @Bind fields of the activity one for one.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;
import com.lqr.optionitemview.OptionItemView;

// Generated code from Butter Knife. Do not modify!
public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so fields declared in BaseActivity are set before any field of
    // this subclass.
    super.bind(finder, target, source);

    // One local view is reused for every lookup, and each result is stored in its field right
    // away.
    View view;
    // The quoted text only describes the field. Butter Knife uses it in the error it raises when
    // the id is missing from the source, so every id listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.ibToolbarMore, "field 'mIbToolbarMore'");
    // castView takes its target type from the field it is assigned to; a layout view of another
    // class makes this cast fail, again naming the field.
    target.mIbToolbarMore = finder.castView(view, R.id.ibToolbarMore, "field 'mIbToolbarMore'");
    view = finder.findRequiredView(source, R.id.ivHeader, "field 'mIvHeader'");
    target.mIvHeader = finder.castView(view, R.id.ivHeader, "field 'mIvHeader'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tvName, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.ivGender, "field 'mIvGender'");
    target.mIvGender = finder.castView(view, R.id.ivGender, "field 'mIvGender'");
    view = finder.findRequiredView(source, R.id.tvNickName, "field 'mTvNickName'");
    target.mTvNickName = finder.castView(view, R.id.tvNickName, "field 'mTvNickName'");
    view = finder.findRequiredView(source, R.id.oivAliasAndTag, "field 'mOivAliasAndTag'");
    target.mOivAliasAndTag = finder.castView(view, R.id.oivAliasAndTag, "field 'mOivAliasAndTag'");
    view = finder.findRequiredView(source, R.id.oivNumOfPeople, "field 'mOivNumOfPeople'");
    target.mOivNumOfPeople = finder.castView(view, R.id.oivNumOfPeople, "field 'mOivNumOfPeople'");
    view = finder.findRequiredView(source, R.id.tv_game_title, "field 'mTvGameTitle'");
    target.mTvGameTitle = finder.castView(view, R.id.tv_game_title, "field 'mTvGameTitle'");
    view = finder.findRequiredView(source, R.id.btnCheat, "field 'mBtnCheat'");
    target.mBtnCheat = finder.castView(view, R.id.btnCheat, "field 'mBtnCheat'");
    view = finder.findRequiredView(source, R.id.btnAddToContact, "field 'mBtnAddToContact'");
    target.mBtnAddToContact = finder.castView(view, R.id.btnAddToContact, "field 'mBtnAddToContact'");
    // mRlMenu and mSvMenu form the pop-up menu: the relative layout is the container shown and
    // hidden, and the scroll view is the panel that slides.
    view = finder.findRequiredView(source, R.id.rlMenu, "field 'mRlMenu'");
    target.mRlMenu = finder.castView(view, R.id.rlMenu, "field 'mRlMenu'");
    view = finder.findRequiredView(source, R.id.svMenu, "field 'mSvMenu'");
    target.mSvMenu = finder.castView(view, R.id.svMenu, "field 'mSvMenu'");
    view = finder.findRequiredView(source, R.id.oiv_menu_Alias, "field 'mOivAlias'");
    target.mOivAlias = finder.castView(view, R.id.oiv_menu_Alias, "field 'mOivAlias'");
    view = finder.findRequiredView(source, R.id.oiv_menu_Delete, "field 'mOivMenuDelete'");
    target.mOivMenuDelete = finder.castView(view, R.id.oiv_menu_Delete, "field 'mOivMenuDelete'");
    view = finder.findRequiredView(source, R.id.btn_addBlacklist, "field 'mBtnAddBlacklist'");
    target.mBtnAddBlacklist = finder.castView(view, R.id.btn_addBlacklist, "field 'mBtnAddBlacklist'");
    view = finder.findRequiredView(source, R.id.oiv_menu_AddToBlackList, "field 'mOivMenuAddToBlackList'");
    target.mOivMenuAddToBlackList = finder.castView(view, R.id.oiv_menu_AddToBlackList, "field 'mOivMenuAddToBlackList'");
    view = finder.findRequiredView(source, R.id.tv_addedBlacklist_tip, "field 'mTvAddedBlacklistTip'");
    target.mTvAddedBlacklistTip = finder.castView(view, R.id.tv_addedBlacklist_tip, "field 'mTvAddedBlacklistTip'");
    // The group-way row and its container are bound here like the rest, even though the activity
    // shows them only after a server reply.
    view = finder.findRequiredView(source, R.id.oiv_groupWay, "field 'mOivGroupWay'");
    target.mOivGroupWay = finder.castView(view, R.id.oiv_groupWay, "field 'mOivGroupWay'");
    view = finder.findRequiredView(source, R.id.ll_groupWay, "field 'mLlGroupWay'");
    target.mLlGroupWay = finder.castView(view, R.id.ll_groupWay, "field 'mLlGroupWay'");
  }

  /**
   * Clears every field that bind set, so a view left out here would still be held after unbind.
   */
  @Override public void unbind(T target) {
    // The base fields are cleared first, which is the reverse of the order in bind.
    super.unbind(target);

    target.mIbToolbarMore = null;
    target.mIvHeader = null;
    target.mTvName = null;
    target.mIvGender = null;
    target.mTvNickName = null;
    target.mOivAliasAndTag = null;
    target.mOivNumOfPeople = null;
    target.mTvGameTitle = null;
    target.mBtnCheat = null;
    target.mBtnAddToContact = null;
    target.mRlMenu = null;
    target.mSvMenu = null;
    target.mOivAlias = null;
    target.mOivMenuDelete = null;
    target.mBtnAddBlacklist = null;
    target.mOivMenuAddToBlackList = null;
    target.mTvAddedBlacklistTip = null;
    target.mOivGroupWay = null;
    target.mLlGroupWay = null;
  }
}
