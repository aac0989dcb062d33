/*
 * Shows and edits the settings of one chat session, private or group, opened with a session id and
 * type taken from the intent. initView inflates a footer and fills its widgets, afterInitView
 * loads the members or the stored group, and initListener wires the rows and registers a
 * group-member receiver. When no group is stored, a socket request is sent, and onReplyReceived
 * handles replies by their action number, saving the group and running initListener again. The pin
 * and mute toggles are written to the local conversation and broadcast as an update. pendingAction
 * records whether a quit or a member removal is waiting for its reply.
 */
package com.norlania.juyouba.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.constant.SessionType;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.db.model.Conversation;
import com.norlania.juyouba.db.model.GroupEntity;
import com.norlania.juyouba.manager.BroadcastManager;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.model.response.GroupResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.presenter.SessionInfoAtPresenter;
import com.norlania.juyouba.ui.view.ISessionInfoAtView;
import com.kyleduo.switchbutton.SwitchButton;
import com.lqr.optionitemview.OptionItemView;

import java.util.ArrayList;

/**
 * 消息会话信息
 */
public class SessionInfoActivity extends BaseActivity implements ISessionInfoAtView {

    /**
     * Bound by the ViewBinder; the other widgets below live in the footer and are found in
     * initFooterViews instead.
     */
    @Bind(R.id.rvMember)
    RecyclerView mRvMember;
    TextView showMoreMemberText;
    LinearLayout groupPart1Layout;
    LinearLayout groupPart2Layout;
    OptionItemView groupNameItem;
    OptionItemView groupIdItem;
    OptionItemView qrCodeCardItem;
    OptionItemView clearMsgRecordItem;
    SwitchButton topSwitch;
    private SwitchButton notDisturbSwitch;
    Button quitButton;
    private View teamManageLine;
    private OptionItemView teamManageItem;
    private View footerView;
    /**
     * Request codes compared in onActivityResult; of the three, only requestCodeSetGroupName is
     * used to start an activity in this class.
     */
    public static int requestCodeAddMember = 1000;
    public static int requestCodeRemoveMember = 1001;
    public static int requestCodeSetGroupName = 1002;


    /**
     * Set from the intent in readIntentExtras(), so it must be read before the presenter and views use it.
     */
    private int sessionType;
    /**
     * Replaced in readIntentExtras by the "sessionId" extra, which yields null when the extra is
     * absent.
     */
    private String sessionId = "";
    /**
     * The stored group for a group session; null until loadGroup finds one, and reloaded on
     * replies and on member broadcasts.
     */
    private GroupEntity group;
    /**
     * -1 when nothing is waiting, 0 after the quit button, 1 after members were picked for
     * removal; it decides what a successful 1021 reply does.
     */
    private int pendingAction = -1;

    @Override
    protected BasePresenter createPresenter() {
        return createSessionInfoPresenter();
    }

    /**
     * The presenter is built from sessionId and sessionType, so it only sees correct values if
     * readIntentExtras() has already run.
     */
    protected SessionInfoAtPresenter createSessionInfoPresenter() {
        return new SessionInfoAtPresenter(this, sessionId, sessionType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_session_info;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBR(); // 注销广播接收器
    }

    @Override
    public void readIntentExtras() {
        Intent intent = getIntent();
        sessionId = intent.getStringExtra("sessionId");
        // A missing type falls back to the private session type.
        sessionType = intent.getIntExtra("sessionType", SessionType.PRIVATE.getSessionType());
    }

    @Override
    public void initView() {
        setToolbarTitle("聊天信息");
        // The footer is inflated without a parent, and its widgets are looked up before the switch
        // below, which would otherwise touch null fields.
        footerView = View.inflate(mContext, R.layout.activity_session_info_footer, null);
        initFooterViews();
        // Type 1 hides both group sections and the quit button, and type 2 shows them; any other
        // value keeps the layout's visibility.
        switch (sessionType) {
            case 1:
                groupPart1Layout.setVisibility(View.GONE);
                groupPart2Layout.setVisibility(View.GONE);
                quitButton.setVisibility(View.GONE);
                break;
            case 2:
                groupPart1Layout.setVisibility(View.VISIBLE);
                groupPart2Layout.setVisibility(View.VISIBLE);
                quitButton.setVisibility(View.VISIBLE);
                break;
        }

        // With no stored conversation, both switches start off.
        Conversation conversation = DBManager.getInstance().findConversation(sessionId);
        if (conversation == null) {
            topSwitch.setChecked(false);
            notDisturbSwitch.setChecked(false);
        } else {
            topSwitch.setChecked(conversation.isTop);
            notDisturbSwitch.setChecked(conversation.isNotDisturb);
        }
        // Runs after the switch so that, for the three fixed group ids, it hides the quit button
        // the group case had just shown.
        if (SessionType.GROUP.getSessionType() == sessionType
                && ("88888888".equals(sessionId) || "66666666".equals(sessionId) || "66668888".equals(sessionId))) {
            quitButton.setVisibility(View.GONE);
        }
    }

    private void initFooterViews() {
        // These widgets belong to the footer rather than the activity layout, so they are found in
        // footerView, which getFooterView hands out.
        groupPart1Layout = (LinearLayout) footerView.findViewById(R.id.llGroupPart1);
        groupPart2Layout = (LinearLayout) footerView.findViewById(R.id.llGroupPart2);
        showMoreMemberText = (TextView) footerView.findViewById(R.id.tv_showMoreMember);
        groupNameItem = (OptionItemView) footerView.findViewById(R.id.oivGroupName);
        groupIdItem = (OptionItemView) footerView.findViewById(R.id.oivGroupId);
        qrCodeCardItem = (OptionItemView) footerView.findViewById(R.id.oivQRCordCard);
        clearMsgRecordItem = (OptionItemView) footerView.findViewById(R.id.oivClearMsgRecord);
        topSwitch = (SwitchButton) footerView.findViewById(R.id.sbToTop);
        notDisturbSwitch = (SwitchButton) footerView.findViewById(R.id.sb_notDisturb);
        quitButton = (Button) footerView.findViewById(R.id.btnQuit);
        teamManageLine = footerView.findViewById(R.id.v_lineTeamManage);
        teamManageItem = (OptionItemView) footerView.findViewById(R.id.oiv_teamManage);
    }

    /** Loads the members into the grid, so it runs once initView has made the footer. */
    @Override
    public void afterInitView() {
        // A private session loads its members straight away; a group session reads the stored
        // group and, when none is stored, shows a waiting dialog and asks the server for the
        // group's details.
        if (SessionType.PRIVATE.getSessionType() == sessionType) {
            ((SessionInfoAtPresenter) mPresenter).loadMembers();
        } else {
            group = ((SessionInfoAtPresenter) mPresenter).loadGroup(sessionId);
            if (group == null) {
                showWaitingDialog();
                SocketRequests.requestGroupDetail(sessionId);
            }
        }

    }

    @Override
    public void initListener() {
        // group is null when it was not stored locally: the name, id and management rows keep
        // their layout state until the 1032 reply runs this again.
        if (group != null) {
            groupNameItem.setRightText(group.groupinfo.name + " >");
            groupIdItem.setRightText(group.groupinfo.groupid);
            qrCodeCardItem.setOnClickListener(this::openQRCodeCard);
            // The team management row is shown only when the current user's id equals the group's
            // advocate field.
            if (UserCache.getId().equals(group.groupinfo.advocate)) {
                teamManageLine.setVisibility(View.VISIBLE);
                teamManageItem.setVisibility(View.VISIBLE);
                teamManageItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the group field at click time, so a group reloaded later is the
                        // one passed on.
                        Intent intent = new Intent(mContext, GroupManageActivity.class);
                        intent.putExtra("data", group.groupinfo);
                        startActivity(intent);
                    }
                });
            } else {
                teamManageLine.setVisibility(View.GONE);
                teamManageItem.setVisibility(View.GONE);
            }
        }

        // Attached whether or not the group is known, since renaming needs only sessionId.
        groupNameItem.setOnClickListener(this::openSetGroupName);

        Conversation conversation = DBManager.getInstance().findConversation(sessionId);
        // A conversation marked isAuthority has its pin switch disabled, though the listener below
        // is still set.
        if (conversation != null && conversation.isAuthority) {
            topSwitch.setEnabled(false);
        }
        topSwitch.setOnCheckedChangeListener(this::setConversationTop);

        // With no stored conversation the mute switch gets no listener, so toggling it saves
        // nothing.
        if (conversation != null) {
            // 这三个固定群不允许修改免打扰
            if (conversation.targetId.equals("88888888")
                    || conversation.targetId.equals("66666666")
                    || conversation.targetId.equals("66668888")) {
                notDisturbSwitch.setEnabled(false);
            }
            notDisturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reads the conversation again, so a top set meanwhile is kept, then
                    // broadcasts so other screens reload it.
                    Conversation current = DBManager.getInstance().findConversation(sessionId);
                    current.isNotDisturb = isChecked;
                    DBManager.getInstance().saveConversation(current);
                    BroadcastManager.getInstance(mContext).sendAction("com.norlania.action.UPDATE_CONVERSATION");
                }
            });
        }
        clearMsgRecordItem.setOnClickListener(this::onClearMsgRecordClick);
        quitButton.setOnClickListener(this::onQuitClick);
        // Each call registers the receiver under the same key, which onDestroy removes.
        registerBR();
    }


    private void openQRCodeCard(View v) {

        Intent intent = new Intent(mContext, QRCodeCardActivity.class);
        intent.putExtra("groupid", sessionId);
        startActivity(intent);

    }

    private void openSetGroupName(View v) {
        Intent intent = new Intent(this, SetGroupNameActivity.class);
        intent.putExtra("groupId", sessionId);
        // The new name comes back through onActivityResult under requestCodeSetGroupName.
        startActivityForResult(intent, requestCodeSetGroupName);
    }

    private void setConversationTop(CompoundButton buttonView, boolean isChecked) {
        // Writes the pin state for this session and type, then broadcasts UPDATE_CONVERSATION so
        // other screens reload it.
        DBManager.getInstance().setConversationTop(sessionId, sessionType, isChecked);
        BroadcastManager.getInstance(mContext).sendAction("com.norlania.action.UPDATE_CONVERSATION");
    }

    private void onClearMsgRecordClick(View v) {
        ((SessionInfoAtPresenter) mPresenter).confirmClearRecords();
    }

    private void onQuitClick(View v) {
        // Set before asking, so that a successful 1021 reply then finishes every activity except
        // MainActivity.
        pendingAction = 0;
        ((SessionInfoAtPresenter) mPresenter).confirmQuitGroup();
    }

    @Override
    public void refreshView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result acts; adding members leaves pendingAction as it is, while removal sets
        // it to 1 so the 1021 reply requests the group again.
        if (requestCode == requestCodeAddMember) { // 群成员增加
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> selectedIds = data.getStringArrayListExtra("selectedIds");
                ((SessionInfoAtPresenter) mPresenter).addGroupMember(selectedIds);
            }
        } else if (requestCode == requestCodeRemoveMember) { // 群成员删除
            if (resultCode == Activity.RESULT_OK) {
                pendingAction = 1;
                ArrayList<String> selectedIds = data.getStringArrayListExtra("selectedIds");
                ((SessionInfoAtPresenter) mPresenter).removeGroupMember(selectedIds);
            }
        } else if (requestCode == requestCodeSetGroupName) {
            if (resultCode == Activity.RESULT_OK) {
                String updateGroupName = data.getStringExtra("group_name");
                // The row shows the returned name at once, without waiting for a group reload.
                groupNameItem.setRightText(updateGroupName);
            }
        }
    }

    private void registerBR() {
        // The receiver only refreshes the group field; the rows already shown are not rewritten.
        BroadcastManager.getInstance(this).registerReceiver("update_group_member", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The group id is read from the extra whose key is "String", and compared ignoring
                // case. The stored group was replaced, so it is read again before the grid.
                String groupid = intent.getStringExtra("String");
                if (SessionInfoActivity.this.sessionId.equalsIgnoreCase(groupid)) {
                    group = ((SessionInfoAtPresenter) mPresenter).loadGroup(sessionId);
                }
            }
        });
    }

    private void unregisterBR() {
        // Removes the receiver by its key; used both on destroy and before initListener registers
        // it again.
        BroadcastManager.getInstance(this).unregisterReceiver("update_group_member");
    }

    @Override
    public void onReplyReceived(SendBody sendBody) {
        try {
            // errcode 10000 is success in each branch; 1021 and 1018 show errmsg for any other
            // code, and 1032 ignores it.
            if (1039 == sendBody.action) {

            } else if (1021 == sendBody.action) {
                BaseResponse response = JsonManager.parseObject(sendBody.originateString, BaseResponse.class);
                if (response.errcode == 10000) {
                    // pendingAction picks the follow-up: 0 finishes every activity but
                    // MainActivity, 1 requests the group again after members were removed, and -1
                    // does nothing.
                    if (pendingAction == 0) {
                        ActivityUtils.finishOtherActivities(MainActivity.class);
                    } else if (pendingAction == 1) {
                        showWaitingDialog();
                        SocketRequests.requestGroupDetail(sessionId);
                    }
                } else {
                    ToastUtils.showShort(response.errmsg);
                }
            } else if (1018 == sendBody.action) {
                // The dialog is hidden, then shown again only on success, while the group details
                // are requested once more.
                hideWaitingDialog();
                BaseResponse response = JsonManager.parseObject(sendBody.originateString, BaseResponse.class);
                if (10000 == response.errcode) {
                    showWaitingDialog();
                    SocketRequests.requestGroupDetail(sessionId);
                } else {
                    ToastUtils.showShort(response.errmsg);
                }
            } else if (1032 == sendBody.action) {
                hideWaitingDialog();
                GroupResponse response = JsonManager.parseObject(sendBody.originateString, GroupResponse.class);
                if (10000 == response.errcode) {
                    // A group not stored when the screen opened has its rows filled and wired now.
                    boolean unfilled = group == null;
                    // loadGroup runs before saveGroup, so group holds the previously stored copy,
                    // whose addUserPower is compared with the reply's below.
                    group = ((SessionInfoAtPresenter) mPresenter).loadGroup(sessionId);
                    DBManager.getInstance().saveGroup(response.body);
                    if (unfilled) {
                        // initListener ends by registering the receiver again, so the current one
                        // is removed first to keep a single registration.
                        unregisterBR();
                        initListener();
                    }
                    // 加人权限有变化时重新加载成员
                    if (group.groupinfo.addUserPower != response.body.groupinfo.addUserPower) {
                        ((SessionInfoAtPresenter) mPresenter).loadMembers();
                    }
                }

            }

        } catch (Exception e) {
            // Any exception while parsing or handling a reply is logged, and the reply is dropped.
            LogUtils.e(e.getMessage());
        }

    }

    @Override
    public RecyclerView getMemberRecyclerView() {
        // These getters expose the member grid, the show-more text and the footer through
        // ISessionInfoAtView.
        return mRvMember;
    }

    @Override
    public TextView getShowMoreMemberView() {
        return showMoreMemberText;
    }

    @Override
    public View getFooterView() {
        return footerView;
    }
}
