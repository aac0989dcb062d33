/*
 * Lists requests to join a group, each with accept and refuse buttons, and keeps that list up to
 * date over the socket. loadData sends the request for the pending entries. An action 1022 reply
 * is parsed and passed to showGroupLogs, which refills the shared list behind the adapter. An
 * action 1020 reply to an accept or refuse is checked for errcode 10000; if it matches, the list
 * is requested again, otherwise the error message is shown. There is no presenter; replies arrive
 * through onReplyReceived.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.model.response.GroupCheckResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.GsonUtils;
import com.norlania.juyouba.util.ImageLoader;
import com.norlania.juyouba.util.UIUtils;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.recyclerview.LQRRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GroupCheckActivity extends BaseActivity {
    @Bind(R.id.rv_newMembers)
    LQRRecyclerView mRvNewMembers;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<GroupCheckResponse.BodyBean.AddGroupLogBean> addGroupLogs = new ArrayList<>();


    /**
     * Created on the first showGroupLogs call and reused afterwards.
     */
    private LQRAdapterForRecyclerView<GroupCheckResponse.BodyBean.AddGroupLogBean> adapter;

    @Override
    public void initView() {
        setToolbarTitle(UIUtils.getString(R.string.group_check));
    }


    /**
     * An empty or null log list clears the previous rows.
     */
    private void showGroupLogs(GroupCheckResponse.BodyBean data) {
        // Clearing first means each reply replaces the rows instead of adding to them.
        addGroupLogs.clear();
        if (data.add_group_log != null && data.add_group_log.size() > 0) {
            addGroupLogs.addAll(data.add_group_log);
            if (adapter != null) {
                adapter.notifyDataSetChangedWrapper();
            }
        }
        // The adapter is built only once, around the addGroupLogs list, so later refreshes only
        // have to change that list.
        if (adapter == null) {
            adapter = new LQRAdapterForRecyclerView<GroupCheckResponse.BodyBean.AddGroupLogBean>(this, addGroupLogs, R.layout.item_new_friends) {
                @Override
                public void convert(LQRViewHolderForRecyclerView helper, GroupCheckResponse.BodyBean.AddGroupLogBean item, int position) {
                    bindItem(helper, item, position);
                }

                public void bindItem(LQRViewHolderForRecyclerView helper, GroupCheckResponse.BodyBean.AddGroupLogBean request, int position) {
                    ImageView ivHeader = helper.getView(R.id.ivHeader);
                    if (request.userinfo != null) {
                        ImageLoader.loadImage(GroupCheckActivity.this.mContext.getApplicationContext(), request.userinfo.icon, ivHeader);
                    }
                    helper.setText(R.id.tvName, request.userid);
                    helper.setText(R.id.tvMsg, "申请加入");


                    // The state decides the row's controls. "wait" shows the accept and refuse
                    // buttons. "yes" and "no" hide both buttons and show the status text with a
                    // label.
                    if (request.state.equals("wait")) {
                        helper.setViewVisibility(R.id.btnRefuse, View.VISIBLE).setViewVisibility(R.id.tvWait, View.GONE).setViewVisibility(R.id.btnAck, View.VISIBLE);
                    }
                    if (request.state.equals("yes")) {
                        helper.setViewVisibility(R.id.btnRefuse, View.GONE).setViewVisibility(R.id.tvWait, View.VISIBLE).setText(R.id.tvWait, "已添加").setViewVisibility(R.id.btnAck, View.GONE);
                    }
                    if (request.state.equals("no")) {
                        helper.setViewVisibility(R.id.btnRefuse, View.GONE).setViewVisibility(R.id.tvWait, View.VISIBLE).setText(R.id.tvWait, "已拒绝").setViewVisibility(R.id.btnAck, View.GONE);
                    }
                    // Listeners are set on every bind so a recycled holder acts on its current
                    // request. Accept sends 1 and refuse sends 0 for the request's group and user.
                    helper.getView(R.id.btnAck).setOnClickListener(v -> SocketRequests.handleGroupMember(request.gid, request.userid, 1));
                    helper.getView(R.id.btnRefuse).setOnClickListener(v -> SocketRequests.handleGroupMember(request.gid, request.userid, 0));
                }
            };
        }
        // Set on every call, even with an empty list. Re-setting the adapter makes the view redraw
        // from the now-cleared list.
        mRvNewMembers.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // Only sends the request; the rows arrive later as an action 1022 reply in
        // onReplyReceived.
        SocketRequests.requestJoinRequests();
    }

    @Override
    public void onReplyReceived(SendBody message) {
        try {
            // Action 1022 carries the request list. Action 1020 carries the result of an accept or
            // refuse.
            if (1022 == message.action) {
                GroupCheckResponse groupCheckResponse = GsonUtils.fromJson(message.originateString, GroupCheckResponse.class);
                showGroupLogs(groupCheckResponse.body);
            } else if (1020 == message.action) {
                BaseResponse baseResponse = GsonUtils.fromJson(message.originateString, BaseResponse.class);
                // Only errcode 10000 leads to a reload; any other value shows errmsg and leaves
                // the list as it is.
                if (baseResponse.errcode == 10000) {
                    loadData();
                } else {
                    ToastUtils.showShort(baseResponse.errmsg);
                }
            }
        } catch (Exception ex) {
            // Any exception from parsing or from filling the list is shown as a toast and logged.
            ToastUtils.showShort(ex.getMessage());
            LogUtils.e(ex.getMessage());
        }
    }


    @Override
    protected BasePresenter createPresenter() {
        // Returning null means this screen has no presenter.
        return null;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_check;
    }
}
