/*
 * Drives the member grid and session actions of a chat settings screen, for either a one-to-one
 * chat or a group as chosen by the session type passed in. loadGroup reads the group from the
 * local database. loadMembers then fills the shared members list, ending it with blank placeholder
 * members that the adapter draws as add or remove tiles. setupAdapter builds the five-column grid
 * once and afterwards only tells it to redraw. Taps are resolved by position into opening a
 * profile, the member picker or the removal screen, while the remaining methods confirm and carry
 * out quitting the group and clearing history through dialogs, socket requests, database deletes
 * and broadcasts.
 */
package com.norlania.juyouba.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.constant.SessionType;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.db.model.GroupEntity;
import com.norlania.juyouba.db.model.Member;
import com.norlania.juyouba.manager.BroadcastManager;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.ui.activity.CreateGroupActivity;
import com.norlania.juyouba.ui.activity.MemberListActivity;
import com.norlania.juyouba.ui.activity.RemoveGroupMemberActivity;
import com.norlania.juyouba.ui.activity.SessionInfoActivity;
import com.norlania.juyouba.ui.activity.UserInfoActivity;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.view.ISessionInfoAtView;
import com.norlania.juyouba.util.ImageLoader;
import com.norlania.juyouba.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SessionInfoAtPresenter extends BasePresenter<ISessionInfoAtView> {

    /**
     * The adapter is built on this same list, so loadMembers edits it in place and the grid shows
     * the change after notifyDataSetChanged; it may end with blank placeholder members.
     */
    private List<Member> members = new ArrayList<>();
    /**
     * Full group roster, filled only when the group has 44 or more members, and handed whole to
     * the member list screen.
     */
    private ArrayList<Member> allMembers = new ArrayList<>();

    /**
     * Set true when the current user id equals the group's advocate field; it decides whether two
     * placeholders or at most one are appended.
     */
    private boolean isOwner = false;
    private boolean isPrivateSession = false;

    private String sessionName = "";
    private String sessionId;
    private int sessionType;

    /**
     * Stays null until loadGroup runs, so a group session shows no members before then.
     */
    private GroupEntity group;

    /**
     * Created on the first setupAdapter call and reused on every later call.
     */
    private BaseQuickAdapter<Member, BaseViewHolder> memberAdapter;

    /**
     * Only stores the ids; nothing is loaded until loadGroup or refresh is called.
     */
    public SessionInfoAtPresenter(Context context, String sessionId, int sessionType) {
        super(context);
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }

    /**
     * loadMembers already ends with setupAdapter, so this second call finds the adapter built and
     * only notifies it again.
     */
    public void refresh() {
        loadMembers();
        setupAdapter();
    }

    public void loadMembers() {
        if (SessionType.PRIVATE.getSessionType()==sessionType){
            //私聊
            UserInfo userInfo = DBManager.getInstance().getUserInfo(sessionId);
            // If the user is not in the local database the list is left as it was, but the session
            // is still marked private.
            if (userInfo != null) {
                members.clear();
                Member member = new Member(userInfo.userid, userInfo.name, userInfo.icon);
                members.add(member);
                // The blank member becomes the add tile, so a private chat lists [friend, blank]
                // and position 1 opens the member picker.
                members.add(new Member("", "", ""));
            }
            isPrivateSession = true;
        }else{
            //群聊
            if (group != null && group.groupinfo != null && group.groupinfo.member != null) {
                List<Member> groupMembers = group.groupinfo.member;
                if (groupMembers.size() > 0) {
                    if (UserCache.getId().equals(group.getGroupInfo().advocate)) {
                        isOwner = true;
                    }
                    members.clear();
                    allMembers.clear();
                    // 群成员达到44人时只显示前44人，并显示"更多"入口查看全部成员
                    if (groupMembers.size() >= 44) {
                        allMembers.addAll(groupMembers);
                        // Example: a 50-member group gives allMembers of 50 and members of the
                        // first 44, and the more view then opens the full list.
                        members.addAll(groupMembers.subList(0, 44));
                        getView().getShowMoreMemberView().setOnClickListener(v -> openMemberList(v));
                        getView().getShowMoreMemberView().setVisibility(View.VISIBLE);

                    } else {
                        members.addAll(groupMembers);
                        getView().getShowMoreMemberView().setVisibility(View.GONE);
                    }

                    // 末尾追加占位项：群主为添加和删除，能拉人的成员为添加
                    if (isOwner) {
                        members.add(new Member("", "", ""));
                        members.add(new Member("", "", ""));
                    } else if (group.groupinfo.addUserPower) {
                        members.add(new Member("", "", ""));
                    }
                }
            }

            isPrivateSession = false;
        }
        setupAdapter();

    }

    /**
     * Passes allMembers, which is only filled on the 44-or-more path that makes this listener
     * reachable.
     */
    final void openMemberList(View v) {
        Intent intent = new Intent(contextRef.get(), MemberListActivity.class);
        intent.putParcelableArrayListExtra("content", allMembers);
        contextRef.get().startActivity(intent);
    }

    /**
     * 设置群头像适配器
     */
    private void setupAdapter() {
        //适配器初始化以及配置
        if (memberAdapter==null){
            memberAdapter = new BaseQuickAdapter<Member, BaseViewHolder>(R.layout.item_member_info, members) {
                @Override
                protected void convert(BaseViewHolder helper, Member item) {
                    bindMember(helper,item);
                }
                protected void bindMember(BaseViewHolder helper, Member item) {
                    ImageView ivHeader = helper.getView(R.id.ivHeader);
                    if (SessionType.PRIVATE.getSessionType() == sessionType) {
                        // The last position in a private chat is the blank placeholder, so it gets
                        // the add icon instead of an avatar.
                        if (helper.getLayoutPosition() >= mData.size() - 1) {
                            ivHeader.setImageResource(R.mipmap.ic_add_team_member);
                            helper.setText(R.id.tvName, "");
                        } else {
                            ImageLoader.loadImage(mContext.getApplicationContext(),item.icon ,ivHeader);
                        }
                    } if (SessionType.GROUP.getSessionType() == sessionType) {
                        // 群主显示邀请和删除item
                        if (isOwner && (helper.getLayoutPosition() >= mData.size() - 2)) {
                            // 2.邀请群成员
                            // 3.删除群成员
                            if (helper.getLayoutPosition() == mData.size() - 2) {
                                ivHeader.setImageResource(R.mipmap.ic_add_team_member);
                            } else {
                                ivHeader.setImageResource(R.mipmap.ic_remove_team_member);
                            }
                            helper.setText(R.id.tvName, "");
                        } else if (!isOwner && group.groupinfo.addUserPower && helper.getLayoutPosition() >= mData.size() - 1) {

                            // 2.邀请群成员
                            ivHeader.setImageResource(R.mipmap.ic_add_team_member);
                            helper.setText(R.id.tvName, "");

                        } else {
                            // Any position before the placeholders is a real member and shows its
                            // avatar and nickname.
                            ImageLoader.loadImage(mContext.getApplicationContext(),item.icon ,ivHeader);
                            helper.setText(R.id.tvName, item.Nickname);
                        }
                    }
                }
            };
            RecyclerView recyclerView= getView().getMemberRecyclerView();
            // The footer goes after the items, so item positions still match indexes into members.
            memberAdapter.addFooterView(getView().getFooterView());
            // Five columns: 44 members plus the two owner tiles make 46 items, filling nine rows
            // and one tile of a tenth.
            recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(),5));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(memberAdapter);
            memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A UserInfo is built even at placeholder positions, where all three fields
                    // are empty strings; only the profile branches use it.
                    Member member = members.get(position);
                    UserInfo userInfo = new UserInfo(member.userid, member.Nickname, member.icon);
                    if (SessionType.PRIVATE.getSessionType() == sessionType) {
                        // Here the comparison passed to openCreateGroup is false, so the picker
                        // receives the current members and the private type.
                        if (position >= members.size() - 1) {
                            // 添加成员
                            openCreateGroup(SessionType.GROUP.getSessionType() == sessionType);
                        } else {
                            // 用户信息显示
                            openUserInfo(userInfo, true);
                        }

                    }if (SessionType.GROUP.getSessionType() == sessionType) {
                        // 群主点击邀请和删除item
                        if (isOwner && (position >= members.size() - 2)) {
                            // 2.邀请群成员
                            // 3.删除群成员
                            if (position == members.size() - 2) {
                                openCreateGroup(SessionType.GROUP.getSessionType() == sessionType);
                            } else {
                                // Reached only from the owner's last tile.
                                openRemoveMember();
                            }
                        } else if (!isOwner && group.groupinfo.addUserPower && position >= members.size() - 1) {
                            // 2.邀请群成员
                            openCreateGroup(SessionType.GROUP.getSessionType() == sessionType);


                        } else {
                            // 用户信息显示
                            openUserInfo(userInfo, false);
                        }
                    }
                }
            });

        }
        else{
            // members was changed in place, so a redraw is enough.
            memberAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 打开添加成员
     */
    private void openCreateGroup(boolean isGroup) {
        // A private chat sends every entry in members, the placeholder too; a group sends all its
        // members, also those beyond the 44 the grid shows.
        Intent intent = new Intent(contextRef.get(), CreateGroupActivity.class);
        if (isGroup) {
            // 群聊：传入全部群成员id
            ArrayList<String> list = new ArrayList<>();
            // Reads the group's own member list rather than members, so it holds no blank
            // placeholders.
            for (int i = 0; i < group.groupinfo.member.size(); i++) {
                list.add(group.groupinfo.member.get(i).userid);
            }
            intent.putExtra("selectedMember", list);
        } else {
            // 私聊：传入当前列表中的成员id，并标记为私聊类型
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < members.size(); i++) {
                list.add(members.get(i).userid);
            }
            intent.putExtra("selectedMember", list);
            intent.putExtra("type", SessionType.PRIVATE);
        }
        ((BaseActivity)contextRef.get()).startActivityForResult(intent, SessionInfoActivity.requestCodeAddMember);
    }

    /**
     * 打开删除成员界面
     */
    private void openRemoveMember() {
        Intent intent = new Intent(contextRef.get(), RemoveGroupMemberActivity.class);
        intent.putExtra("sessionId", sessionId);
        // With an empty list nothing is started.
        if (members.size() > 0) {
            ArrayList<Member> list = new ArrayList<>(members);
            // Drops the add and remove placeholders: an owner of a 3-member group has 5 entries
            // and sends 3, and a group of 44 or more sends only the 44 shown.
            if (list.size() > 2) {
                // 去掉末尾的添加、删除占位项
                list.remove(list.size() - 1);
                list.remove(list.size() - 1);
            }
            intent.putExtra("content", list);
            ((BaseActivity)contextRef.get()).startActivityForResult(intent, SessionInfoActivity.requestCodeRemoveMember);
        }
    }

    /**
     * 打开用户信息
     */
    private void openUserInfo(UserInfo userInfo, boolean add) {
        Intent intent = new Intent(contextRef.get(), UserInfoActivity.class);
        intent.putExtra("userInfo", userInfo);
        // Callers here pass true from a private chat and false from a group; groupid is the
        // session id in both cases.
        intent.putExtra("add", add);
        intent.putExtra("groupid", sessionId);
        contextRef.get().startActivity(intent);
    }

    /**
     * 添加群成员
     */
    public void addGroupMember(ArrayList<String> list) {
        LogUtils.d("addGroupMember : "+ list);
        // Nothing in this class hides the waiting dialog once the request is sent.
        getView().showWaitingDialog(UIUtils.getString(R.string.please_wait));
        // Sends the session id and the chosen user ids, with the two middle arguments passed as
        // null.
        SocketRequests.requestJoinGroup(sessionId, null, null, list);
    }

    /**
     * 删除群成员
     */
    public void removeGroupMember(ArrayList<String> list) {
        getView().showWaitingDialog(UIUtils.getString(R.string.please_wait));
        // The same call that quitGroup makes, but with 1 as the last argument instead of 0 and the
        // chosen ids instead of the user's own.
        SocketRequests.changeGroupMembers(list, sessionId, 1);
    }


    /**
     * 退出群
     */
    public void confirmQuitGroup() {
        // Without a loaded group no dialog appears, so a private session has no quit path.
        if (group!=null){
            String warning = UIUtils.getString(R.string.you_will_never_receive_any_msg_after_quit);
            ((BaseActivity)contextRef.get()).showMaterialDialog(null,warning, UIUtils.getString(R.string.sure), UIUtils.getString(R.string.cancel),
                v -> quitGroup(v),v -> dismissQuitDialog(v));
        }
    }

    /**
     * Sends the leave request, then removes the group and its conversation locally and broadcasts
     * updates, all without waiting for any reply.
     */
    final void quitGroup(View v){
        ArrayList<String> list = new ArrayList<>();
        list.add(UserCache.getId());
        SocketRequests.changeGroupMembers(list, sessionId, 0);
        ((BaseActivity)contextRef.get()).hideMaterialDialog();
        DBManager.getInstance().deleteGroup(sessionId);
        DBManager.getInstance().deleteConversation(sessionId);
        // Broadcasts are sent only after the local rows are deleted, so receivers read the new
        // state.
        BroadcastManager.getInstance(contextRef.get()).sendAction("com.norlania.action.UPDATE_CONVERSATION");
        BroadcastManager.getInstance(contextRef.get()).sendAction("update_group");
    }

    final void dismissQuitDialog(View v){
        ((BaseActivity)contextRef.get()).hideMaterialDialog();
    }

    /**
     * 清理聊天记录
     */
    public void confirmClearRecords() {
         ((BaseActivity)contextRef.get()).showMaterialDialog(null,
             SessionType.PRIVATE.getSessionType() == sessionType
                     ? UIUtils.getString(R.string.are_you_sure_to_clear_msg_record_with, members.size() > 0 ? members.get(0).Nickname : sessionId)
                     : UIUtils.getString(R.string.are_you_sure_to_clear_msg_record), UIUtils.getString(R.string.clear), UIUtils.getString(R.string.cancel),
             v -> clearRecords(v),v -> dismissClearDialog(v));
    }

    /**
     * Deletes only the stored messages of this session and keeps the group and member data, then
     * broadcasts refresh_current_session as well as the conversation update.
     */
    private void clearRecords(View v) {
        // 删除聊天记录
        DBManager.getInstance().clearConversation(sessionId);
        ((BaseActivity)contextRef.get()).hideMaterialDialog();
        // 通知消息列表更新
        BroadcastManager.getInstance(contextRef.get()).sendAction("com.norlania.action.UPDATE_CONVERSATION");
        BroadcastManager.getInstance(contextRef.get()).sendAction("refresh_current_session");
    }

    private void dismissClearDialog(View v){
        ((BaseActivity)contextRef.get()).hideMaterialDialog();
    }


    /**
     * Must run before a group grid can show anything: it stores the group from the database in the
     * field that loadMembers and the click handlers read, rebuilds the list, and returns whatever
     * the lookup gave.
     */
    public GroupEntity loadGroup(String sessionId) {
        group = DBManager.getInstance().getGroup(sessionId);
        refresh();
        return group;
    }
}
