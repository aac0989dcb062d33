/*
 * Shows a detail page for either one user or one group, depending on which object arrives in the
 * starting intent. readIntentExtras sets infoType from those extras, and initView, initData and
 * the click handlers branch on that value, so it must be set before they run. initData reads the
 * local DBManager records to decide which buttons are visible: chat, apply, blacklist or delete.
 * Blacklisting, deleting a friend and fetching a group's join method are sent through
 * SocketRequests. Their results come back later through onReplyReceived, matched by action code. A
 * local broadcast named "change_info_for_user_info" re-runs initData; its receiver is registered
 * in initListener and removed in onDestroy.
 */
package com.norlania.juyouba.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.db.model.GroupInfo;
import com.norlania.juyouba.manager.BroadcastManager;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.model.response.GroupEnterWayResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.ImageLoader;
import com.norlania.juyouba.util.UIUtils;
import com.lqr.optionitemview.OptionItemView;

/**
 * Uses no presenter; all of the logic lives in the lifecycle methods and click handlers below.
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * All of these fields are set by UserInfoActivity$$ViewBinder and set to null again by its
     * unbind.
     */
    @Bind(R.id.ibToolbarMore)
    ImageButton mIbToolbarMore;
    @Bind(R.id.ivHeader)
    ImageView mIvHeader;
    @Bind(R.id.tvName)
    TextView mTvName;
    @Bind(R.id.ivGender)
    ImageView mIvGender;
    @Bind(R.id.tvNickName)
    TextView mTvNickName;
    @Bind(R.id.oivAliasAndTag)
    OptionItemView mOivAliasAndTag;

    @Bind(R.id.oivNumOfPeople)
    OptionItemView mOivNumOfPeople;
    @Bind(R.id.tv_game_title)
    TextView mTvGameTitle;

    @Bind(R.id.btnCheat)
    Button mBtnCheat;
    @Bind(R.id.btnAddToContact)
    Button mBtnAddToContact;

    /**
     * mRlMenu is the container for the menu; tapping it closes the menu through onMaskClick.
     */
    @Bind(R.id.rlMenu)
    RelativeLayout mRlMenu;
    @Bind(R.id.svMenu)
    ScrollView mSvMenu;

    @Bind(R.id.oiv_menu_Alias)
    OptionItemView mOivAlias;
    @Bind(R.id.oiv_menu_Delete)
    OptionItemView mOivMenuDelete;
    @Bind(R.id.btn_addBlacklist)
    Button mBtnAddBlacklist;
    @Bind(R.id.oiv_menu_AddToBlackList)
    OptionItemView mOivMenuAddToBlackList;
    /**
     * Stays hidden until a successful reply with action 1502 arrives.
     */
    @Bind(R.id.tv_addedBlacklist_tip)
    TextView mTvAddedBlacklistTip;
    //群口令
    @Bind(R.id.oiv_groupWay)
    OptionItemView mOivGroupWay;
    /**
     * Stays hidden until a successful reply with action 1116 fills in mOivGroupWay.
     */
    @Bind(R.id.ll_groupWay)
    LinearLayout mLlGroupWay;

    /**
     * At most one of userInfo and groupInfo decides the page; if both are present, userInfo wins.
     */
    private UserInfo userInfo;
    private GroupInfo groupInfo;
    //false 从群成员列表进入 true 其他
    private boolean addFlag;
    /**
     * Used only by loadData, as the group to query for its join method.
     */
    private String groupId;
    //0 error 1 个人 2 群聊
    private int infoType;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void readIntentExtras() {
        Intent intent = getIntent();
        userInfo = intent.getParcelableExtra("userInfo");
        groupInfo = intent.getParcelableExtra("chatGroup");
        // A missing "add" extra counts as true, so only callers that pass false explicitly get the
        // trimmed group-member view.
        addFlag = intent.getBooleanExtra("add", true);
        groupId = intent.getStringExtra("groupid");
        // infoType stays 0 when neither object is present, and initView then closes the activity.
        if (userInfo != null) {
            infoType = 1;
        } else if (groupInfo != null) {
            infoType = 2;
        }
    }

    @Override
    public void initView() {
        // The toolbar "more" button is shown only for a single user, because every menu action
        // needs userInfo.
        if (1 == infoType) {
            setToolbarTitle("详细资料");
            mIbToolbarMore.setVisibility(View.VISIBLE);
            mOivNumOfPeople.setVisibility(View.GONE);
            mTvGameTitle.setVisibility(View.GONE);
        } else if (2 == infoType) {
            setToolbarTitle("群详细资料");
            mIbToolbarMore.setVisibility(View.INVISIBLE);
            mTvNickName.setVisibility(View.INVISIBLE);
            mOivAliasAndTag.setVisibility(View.GONE);
            mTvGameTitle.setVisibility(View.VISIBLE);
        } else {
            // finish does not stop the remaining setup calls; initData does nothing in this case
            // because both of its branches check infoType.
            finish();
        }
    }

    @Override
    public void initData() {
        if (1 == infoType) {
            ImageLoader.loadImage(mContext, userInfo.icon, mIvHeader, R.mipmap.avatar_def, R.mipmap.avatar_def);
            mTvName.setText(userInfo.name);
            // Whether the user has a local record decides which buttons show: no record means a
            // stranger or a group member, so the chat button hides and the apply button shows.
            UserInfo localUserInfo = DBManager.getInstance().getUserInfo(userInfo.userid);
            if (localUserInfo == null) {//陌生人或群成员
                mBtnCheat.setVisibility(View.GONE);
                mBtnAddToContact.setVisibility(View.VISIBLE);
                mTvNickName.setVisibility(View.INVISIBLE);
                //不是通讯录好友
                mBtnAddBlacklist.setVisibility(View.VISIBLE);

            } else {
                // A local record alone is not enough; isFriend must also confirm the user,
                // otherwise the stranger layout is used.
                if (DBManager.getInstance().isFriend(localUserInfo.userid)) {//通讯录好友
                    String noteName = localUserInfo.name;
                    mTvName.setText(noteName);
                    // An empty local name hides the nickname line instead of showing the label
                    // with nothing after it.
                    if (TextUtils.isEmpty(noteName)) {
                        mTvNickName.setVisibility(View.INVISIBLE);
                    } else {
                        mTvNickName.setText(UIUtils.getString(R.string.nickname_colon, localUserInfo.name));
                    }
                    //通讯录好友
                    mOivMenuDelete.setVisibility(View.VISIBLE);
                } else {//陌生人或群成员
                    mBtnCheat.setVisibility(View.GONE);
                    mBtnAddToContact.setVisibility(View.VISIBLE);
                    mTvNickName.setVisibility(View.INVISIBLE);
                    //不是通讯录好友
                    mOivMenuDelete.setVisibility(View.GONE);
                }
            }
            //群成员列表信息
            if (addFlag == false) {
                mBtnCheat.setVisibility(View.GONE);
                mBtnAddToContact.setVisibility(View.GONE);
                mTvNickName.setVisibility(View.GONE);
                mOivMenuDelete.setVisibility(View.GONE);
                mBtnAddBlacklist.setVisibility(View.GONE);
                mOivAliasAndTag.setVisibility(View.GONE);
            }
        } else if (2 == infoType) {
            ImageLoader.loadImage(mContext, groupInfo.icon, mIvHeader, R.mipmap.avatar_def, R.mipmap.avatar_def);
            mTvName.setText(groupInfo.name);
            // The loaded member list takes priority over memberSize. For example, 3 members loaded
            // and numOfPeople of 50 show "3/50".
            if (groupInfo.member != null) {
                mOivNumOfPeople.setRightText(groupInfo.member.size() + "/" + groupInfo.numOfPeople);
            } else {
                mOivNumOfPeople.setRightText(groupInfo.memberSize + "/" + groupInfo.numOfPeople);
            }
            if (groupInfo.games != null && groupInfo.games.size() > 0) {
                //游戏信息暂不展示
            }
            // No local group record means the user has not joined, so an apply button is offered;
            // otherwise the chat button is relabeled to enter the group chat.
            if (DBManager.getInstance().getGroup(groupInfo.groupid) == null) {
                mBtnCheat.setVisibility(View.GONE);
                mBtnAddToContact.setVisibility(View.VISIBLE);
            } else {
                mBtnCheat.setText("进入群聊");
            }
        }
    }

    @Override
    public void initListener() {
        mIbToolbarMore.setOnClickListener(this::onMoreClick);
        mOivAliasAndTag.setOnClickListener(this::onAliasAndTagClick);

        mBtnCheat.setOnClickListener(this::onSendMessageClick);
        mBtnAddToContact.setOnClickListener(this::onApplyClick);

        mRlMenu.setOnClickListener(this::onMaskClick);
        mOivAlias.setOnClickListener(this::onAliasMenuClick);
        // The menu entry and the bottom button open the same confirmation dialog.
        mOivMenuAddToBlackList.setOnClickListener(this::showAddBlacklistDialog);
        mBtnAddBlacklist.setOnClickListener(this::showAddBlacklistDialog);
        mOivMenuDelete.setOnClickListener(this::showDeleteContactDialog);

        // The receiver is registered here, and onDestroy removes it under the same action string.
        registerReceiver();
    }

    final void onMoreClick(View view) {
        showMenu();
    }

    final void onAliasAndTagClick(View view) {
        openSetAlias();
    }

    /**
     * sessionType is copied from infoType (1 for a user, 2 for a group), so SessionActivity gets
     * the same code this page uses.
     */
    final void onSendMessageClick(View view) {
        Intent intent = new Intent(this, SessionActivity.class);
        if (1 == infoType) {
            intent.putExtra("sessionId", userInfo.userid);
            intent.putExtra("sessionType", 1);
        } else if (2 == infoType) {
            intent.putExtra("sessionId", groupInfo.groupid);
            intent.putExtra("sessionType", 2);
        }
        jumpToActivity(intent);
        // This page closes after opening the chat, so going back from the chat skips it.
        finish();
    }

    /**
     * Unlike the chat button, this page stays open, so going back from PostScriptActivity returns
     * here.
     */
    final void onApplyClick(View view) {
        Intent intent = new Intent(this, PostScriptActivity.class);
        if (1 == infoType) {
            intent.putExtra("sessionId", userInfo.userid);
            intent.putExtra("sessionType", 1);
        } else if (2 == infoType) {
            intent.putExtra("sessionId", groupInfo.groupid);
            intent.putExtra("sessionType", 2);
        }
        jumpToActivity(intent);
    }

    final void onMaskClick(View view) {
        hideMenu();
    }

    final void onAliasMenuClick(View view) {
        openSetAlias();
        hideMenu();
    }

    private void showAddBlacklistDialog(View view) {
        // Closes the menu first because the dialog can be opened from it. When the bottom button
        // is used instead, the menu is already hidden and only ends up GONE again.
        hideMenu();
        showMaterialDialog(UIUtils.getString(R.string.add_to_black_list), UIUtils.getString(R.string.add_to_black_list_content), UIUtils.getString(R.string.sure), UIUtils.getString(R.string.cancel), this::confirmAddToBlacklist, this::cancelAddBlacklist);
    }

    /**
     * Only sends the request; whether it worked is shown later by the 1502 branch of
     * onReplyReceived.
     */
    final void confirmAddToBlacklist(View view) {
        SocketRequests.addToBlackList(userInfo.userid);
        hideMaterialDialog();
    }

    private void cancelAddBlacklist(View view) {
        hideMaterialDialog();
    }

    private void showDeleteContactDialog(View view) {
        hideMenu();
        showMaterialDialog(UIUtils.getString(R.string.delete_contact), UIUtils.getString(R.string.delete_contact_content, userInfo.name), UIUtils.getString(R.string.delete), UIUtils.getString(R.string.cancel), this::confirmDeleteContact, this::cancelDeleteContact);
    }

    private void confirmDeleteContact(View view) {
        // The friend is removed from the local database only when the 1503 reply reports success,
        // not here.
        SocketRequests.deleteFriend(userInfo.userid);
        hideMaterialDialog();
    }

    private void cancelDeleteContact(View view) {
        hideMaterialDialog();
    }

    @Override
    public void loadData() {
        // Asks for the group's join method only when the page came from a group member list and a
        // group id was passed; the answer arrives as action 1116.
        if (addFlag == false && !TextUtils.isEmpty(groupId)) {
            SocketRequests.getGroupEnterWay(userInfo.userid, groupId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initListener, so a later broadcast does not call
        // initData on a destroyed page.
        unregisterReceiver();
    }

    private void openSetAlias() {
        Intent intent = new Intent(this, SetAliasActivity.class);
        intent.putExtra("userid", userInfo.userid);
        jumpToActivity(intent);
    }

    private void showMenu() {
        mRlMenu.setVisibility(View.VISIBLE);
        // The Y offset goes from one full panel height (1 relative to self) down to 0, so the
        // panel slides up from below over 200 ms.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        ta.setDuration(200);
        mSvMenu.startAnimation(ta);
    }

    private void hideMenu() {
        // This is the reverse slide, from 0 to one panel height down.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                1);
        ta.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The container hides only when the slide ends; hiding it at the start would cut
                // off the animation.
                mRlMenu.setVisibility(View.GONE);
            }
        });
        ta.setDuration(200);
        mSvMenu.startAnimation(ta);
    }

    @Override
    public void onReplyReceived(SendBody body) {
        // The base class handles the reply first; this method then reacts only to the three action
        // codes below.
        super.onReplyReceived(body);
        try {
            if (1502 == body.action) {//添加至黑名单
                BaseResponse response = JsonManager.parseObject(body.originateString, BaseResponse.class);
                // An errcode of 10000 means success in all three branches; any other code shows
                // the server's errmsg as a toast.
                if (response.errcode == 10000) {
                    mTvAddedBlacklistTip.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showShort(response.errmsg);
                }
            } else if (1503 == body.action) {//删除好友
                BaseResponse response = JsonManager.parseObject(body.originateString, BaseResponse.class);
                if (response.errcode == 10000) {
                    //本地数据库删除好友
                    DBManager.getInstance().deleteUser(userInfo.userid);
                    // After the local delete, these broadcasts ask the friend list and the
                    // conversation list to refresh. Then MainActivity is opened with the back
                    // stack above it cleared.
                    BroadcastManager.getInstance(this).sendAction("update_friend");//更新通讯录好友列表
                    BroadcastManager.getInstance(this).sendAction("update_friend");
                    BroadcastManager.getInstance(this).sendAction("com.norlania.action.UPDATE_CONVERSATION");//更新聊天列表
                    jumpToActivityAndClearTop(MainActivity.class);
                } else {
                    ToastUtils.showShort(response.errmsg);
                }
            } else if (1116 == body.action) {//群口令
                GroupEnterWayResponse response = JsonManager.parseObject(body.originateString, GroupEnterWayResponse.class);
                if (10000 == response.errcode) {
                    mOivGroupWay.setRightText(response.body);
                    mLlGroupWay.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showShort(response.errmsg);
                }
            }
        } catch (Exception e) {
            // An exception from parsing or handling any reply is logged and the page is left as it
            // was.
            LogUtils.e(e.getMessage());
        }
    }

    private void registerReceiver() {
        // Re-running initData re-reads the local records and sets the views' visibility and text
        // again when the user's information changes.
        BroadcastManager.getInstance(this).registerReceiver("change_info_for_user_info", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initData();
            }
        });
    }

    private void unregisterReceiver() {
        // Receivers are keyed by the action string, which must match the one used in
        // registerReceiver.
        BroadcastManager.getInstance(this).unregisterReceiver("change_info_for_user_info");
    }
}
