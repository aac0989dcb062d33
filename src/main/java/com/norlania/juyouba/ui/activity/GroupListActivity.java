/*
 * Shows the groups the user has joined and lets them start a new group or open a group session.
 * The presenter does the loading. It reaches the groups container and list view through the two
 * getters and is asked to refresh on load and on socket replies with action 1019 or 1032. An
 * action 1055 reply with errcode 10000 opens the group's session screen, carrying the returned
 * message list and values as extras. The add button in the toolbar opens group creation.
 */
package com.norlania.juyouba.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.constant.SessionType;
import com.norlania.juyouba.model.response.AccessGroupResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.presenter.GroupListAtPresenter;
import com.norlania.juyouba.ui.view.IGroupListAtView;
import com.norlania.juyouba.util.GsonUtils;
import com.norlania.juyouba.util.UIUtils;
import com.lqr.recyclerview.LQRRecyclerView;

/**
 * Shows joined groups; the presenter fills the list and shows it only when there are groups.
 */
public class GroupListActivity extends BaseActivity implements IGroupListAtView {
    @Bind(R.id.llToolbarAddGroup)
    LinearLayout mLlToolbarAddGroup;
    @Bind(R.id.llGroups)
    LinearLayout mLlGroups;
    @Bind(R.id.rvGroupList)
    LQRRecyclerView mRvGroupList;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to a protected factory so a subclass can supply its own GroupListAtPresenter;
        // loadData and onReplyReceived cast mPresenter to that type.
        return createGroupListPresenter();
    }

    @Override
    public void loadData() {
        ((GroupListAtPresenter) mPresenter).refresh();
    }

    @Override
    public void initView() {
        super.initView();
        setToolbarTitle(UIUtils.getString(R.string.group_list));
        mLlToolbarAddGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        // The add-group button is made visible in initView, and here its click opens
        // CreateGroupActivity.
        mLlToolbarAddGroup.setOnClickListener(this::onAddGroupClick);
    }

    private void onAddGroupClick(View view) {
        jumpToActivity(CreateGroupActivity.class);
    }

    @Override
    public void onReplyReceived(SendBody message) {
        // Replies with action 1019 and 1032 get the same handling, a full refresh of the list.
        if (1019 == message.action) {
            ((GroupListAtPresenter) mPresenter).refresh();
        }else if(1032 == message.action){
            ((GroupListAtPresenter) mPresenter).refresh();
        } else if (1055 == message.action) {
            try {
                // Any parse failure here is only logged and no screen opens, with no message shown
                // to the user.
                AccessGroupResponse accessGroupResponse = GsonUtils.fromJson(message.originateString, AccessGroupResponse.class);
                if (accessGroupResponse.errcode == 10000) {
                    // The group id becomes the session id, and the session type is marked as a
                    // group. The kf id, the message list and the lucky number are passed along as
                    // extras.
                    Intent intent = new Intent(mContext, SessionActivity.class);
                    intent.putExtra("sessionId", accessGroupResponse.body.groupid);
                    intent.putExtra("sessionType", SessionType.GROUP.getSessionType());
                    intent.putExtra("kfId", accessGroupResponse.body.kfId);
                    intent.putParcelableArrayListExtra("content", accessGroupResponse.body.msglist);
                    intent.putExtra("luck", accessGroupResponse.body.luckyNum);
                    // CLEAR_TOP with SINGLE_TOP reuses a SessionActivity already in the task,
                    // removing activities above it, instead of stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    jumpToActivity(intent);
                } else {
                    ToastUtils.showShort(accessGroupResponse.errmsg);
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

    }


    /**
     * Passes this activity as the IGroupListAtView the presenter calls back into.
     */
    protected GroupListAtPresenter createGroupListPresenter() {
        return new GroupListAtPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_list;
    }

    @Override
    public LinearLayout getGroupsLayout() {
        return mLlGroups;
    }

    @Override
    public LQRRecyclerView getGroupRecyclerView() {
        return mRvGroupList;
    }
}
