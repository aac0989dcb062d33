/*
 * A single shared instance stores the logged-in user's friends, groups, messages and conversations
 * through LitePal. refreshFromServer clears two fetch flags and sends socket requests; the friend
 * and group reply handlers parse the JSON, replace stored rows, set their flag and call
 * checkFetchComplete, which broadcasts once both flags are set. An in-memory map keyed by user id
 * holds users saved through saveUsers and saveUser, and getUserInfo looks there before the
 * database. Many database methods are synchronized on the instance, while handlers, conversation
 * helpers, searches and getGames are not.
 */
package com.norlania.juyouba.db;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.constant.SessionType;
import com.norlania.juyouba.db.model.Conversation;
import com.norlania.juyouba.db.model.Game;
import com.norlania.juyouba.db.model.GroupEntity;
import com.norlania.juyouba.db.model.GroupInfo;
import com.norlania.juyouba.db.model.GroupSet;
import com.norlania.juyouba.db.model.Member;
import com.norlania.juyouba.manager.BroadcastManager;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.model.entity.FriendEntity;
import com.norlania.juyouba.model.entity.MessageEntity;
import com.norlania.juyouba.model.entity.SendUserEntity;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.model.response.CheckMemberResultResponse;
import com.norlania.juyouba.model.response.GroupsResponse;
import com.norlania.juyouba.model.response.UserInfoResponse;
import com.norlania.juyouba.util.NetUtils;
import com.norlania.juyouba.util.PinyinUtils;
import com.norlania.juyouba.util.UIUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

public class DBManager {

    /**
     * Declared volatile so that the double-checked lock in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile DBManager instance;
    /**
     * Each flag is set once its fetch has been handled, even when parsing fails, so
     * "fetch_complete" still fires after an error. A refresh clears both before it asks again.
     */
    private boolean friendsFetched, groupsFetched;
    /**
     * Rebuilt on each saveGroups call to collect the groups whose info and settings were saved, so
     * the group rows are written in one batch at the end.
     */
    private List<GroupEntity> pendingGroups;
    /**
     * Filled by saveUsers and saveUser and read first by getUserInfo; none of the delete or clear
     * methods remove entries from it.
     */
    private LinkedHashMap<String, UserInfo> userInfoMap = new LinkedHashMap<>();

    /**
     * The lock is taken only while the instance is still null; when the user id is empty, the
     * default database stays in use.
     */
    public static DBManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                    // The database is switched to one named after the current user id; each later
                    // login switches it again (LoginActivity, SplashActivity).
                    if (!TextUtils.isEmpty(UserCache.getId())) {
                        LitePal.use(LitePalDB.fromDefault(UserCache.getId()));
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Offline, nothing is sent and the flags keep their earlier values. When "inputTypeLogin" is
     * false, groups are not requested and their flag is set at once, so the friends reply alone
     * completes the round.
     */
    public void refreshFromServer() {
        if (NetUtils.isNetworkAvailable(UIUtils.getContext())) {
            // Clearing both flags before sending means fetch_complete waits for the replies to
            // this round.
            friendsFetched = groupsFetched = false;
            SocketRequests.requestFriends();
            SocketRequests.requestMyInfo();
            if (SPUtils.getInstance().getBoolean("inputTypeLogin", false)) {
                SocketRequests.requestGroups();
            } else {
                groupsFetched = true;
            }
        }
    }

    /**
     * Only errcode 10000 is treated as success. An empty or missing list leaves the stored friends
     * as they are; otherwise every friend row is deleted before the new list is saved.
     */
    public void handleFriendsResponse(String response) {
        try {
            FriendEntity friendEntity = JsonManager.parseObject(response, FriendEntity.class);
            if (friendEntity.errcode == 10000) {
                List<UserInfo> friends = friendEntity.body;
                if (friends != null && friends.size() > 0) {
                    this.deleteFriends();
                    this.saveUsers(friends);
                }
            }
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage());
        }
        friendsFetched = true;
        this.checkFetchComplete();
    }

    /**
     * Unlike friends, all group tables are cleared on success before the list is checked, so an
     * empty list leaves no groups. If body is null, the exception is logged after the clear has
     * already run.
     */
    public void handleGroupsResponse(String response) {
        try {
            GroupsResponse groupsResponse = JsonManager.parseObject(response, GroupsResponse.class);
            if (groupsResponse.errcode == 10000) {
                this.clearGroups();
                List<GroupEntity> groups = groupsResponse.body.chatGroup;
                if (groups != null && groups.size() > 0) {
                    this.saveGroups(groups);
                }
            }
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage());
        }
        groupsFetched = true;
        this.checkFetchComplete();
    }

    /**
     * Broadcasts only when both friends and groups have been handled since the last refresh; a
     * later single response broadcasts again.
     */
    private void checkFetchComplete() {
        if (friendsFetched && groupsFetched) {
            BroadcastManager.getInstance(UIUtils.getContext()).sendAction("fetch_complete");
        }
    }

    /**
     * Looks up the cache, then friend rows, then the last stored message sender with that id. A
     * stored user whose isfriend is not "1" is found only through the cache. An empty id returns
     * null.
     */
    public UserInfo getUserInfo(String userID) {
        UserInfo userInfo = null;
        if (TextUtils.isEmpty(userID)) {
            return null;
        }
        if (userInfoMap != null) {
            UserInfo user = userInfoMap.get(userID);
            if (user != null) {
                // 已存在
                return user;
            }
        }
        userInfo = this.findFriend(userID);
        if (userInfo == null) {
            // findLast picks the most recently stored sender row; the UserInfo built from it is
            // not put in the cache.
            SendUserEntity sendUserEntity = LitePal.where("userid = ?", userID).findLast(SendUserEntity.class);
            if (sendUserEntity != null)
                userInfo = new UserInfo(sendUserEntity.userid, sendUserEntity.name, sendUserEntity.icon);
        }
        return userInfo;
    }

    /**
     * Removes users and group data only; conversations, messages and senders are removed by
     * clearSessions instead.
     */
    public void clearAllData() {
        LitePal.deleteAll(UserInfo.class);
        LitePal.deleteAll(Member.class);
        LitePal.deleteAll(GroupInfo.class);
        LitePal.deleteAll(GroupSet.class);
        LitePal.deleteAll(GroupEntity.class);
    }

    public void clearSessions() {
        // Conversations with isAuthority = 0 are deleted and the others are kept, while all
        // messages and senders go.
        LitePal.deleteAll(Conversation.class, "isAuthority = 0");
        LitePal.deleteAll(MessageEntity.class);
        LitePal.deleteAll(SendUserEntity.class);
        BroadcastManager.getInstance(UIUtils.getContext()).sendAction("com.norlania.action.CLEAR_SESSIONS");
    }

    public boolean isFriend(String userid) {
        UserInfo userInfo = this.findFriend(userid);
        return userInfo != null;
    }

    public boolean isSelf(String userid) {
        // Letter case is ignored, so "AB12" and "ab12" count as the same user.
        return UserCache.getId().equalsIgnoreCase(userid);
    }

    public synchronized UserInfo findFriend(String userid) {
        if (!TextUtils.isEmpty(userid)) {
            return LitePal.where("userid = ? and isfriend = ? ", userid, "1").findFirst(UserInfo.class);
        }
        return null;
    }

    public synchronized List<UserInfo> getFriends() {
        // The current user's own row is left out even when it is marked as a friend.
        return LitePal.where("isfriend = ? and userid != ? ", "1", UserCache.getId()).find(UserInfo.class);
    }

    public synchronized void saveUsers(List<UserInfo> users) {
        if (users != null && users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                UserInfo user = users.get(i);
                // The spelling key comes from szm, or "#" when szm is empty; saveUser instead
                // derives it from the name with PinyinUtils.
                user.displayNameSpelling = TextUtils.isEmpty(user.szm) ? "#" : user.szm;
                userInfoMap.put(user.userid, user);
            }
            // Every user is cached first, then the whole list is written in one batch.
            LitePal.saveAll(users);
        }
    }

    public synchronized void deleteFriends() {
        // Only friend rows go; stored users with other isfriend values stay.
        LitePal.deleteAll(UserInfo.class, "isfriend = ?", "1");
    }

    public synchronized void deleteUser(String userid) {
        // Removes every row for this user, plus the conversation and messages whose target id
        // equals the user id.
        LitePal.deleteAll(UserInfo.class, "userid = ?", userid);
        this.deleteConversation(userid);
        this.deleteMessages(userid);
    }

    public synchronized void deleteMessages(String conversationID) {
        // message types 5 and 6 are kept
        LitePal.deleteAll(MessageEntity.class, " targetId = ? and messageType not in (?, ?)", conversationID, "5", "6");
    }

    public synchronized GroupEntity getGroup(String groupid) {
        if (!TextUtils.isEmpty(groupid)) {
            // findFirst returns only the entity row, so its info and settings are loaded into the
            // fields below before it is returned.
            GroupEntity groupEntity = LitePal.where("groupid = ? ", groupid).findFirst(GroupEntity.class);
            if (groupEntity != null) {
                groupEntity.groupinfo = groupEntity.getGroupInfo();
                groupEntity.groupset = groupEntity.getGroupSet();
                return groupEntity;
            }
        }
        return null;
    }

    public synchronized List<GroupEntity> getAllGroups() {
        List<GroupEntity> groups = LitePal.findAll(GroupEntity.class);
        if (groups != null && groups.size() > 0) {
            for (GroupEntity g : groups) {
                g.groupinfo = g.getGroupInfo();
                g.groupset = g.getGroupSet();
            }
        }
        return groups;
    }

    /**
     * For each group, an empty member nickname is replaced with the member's userid, and members,
     * info and settings are saved before the group itself. For a group whose info has authority
     * set, a conversation keyed by groupid is created when none exists.
     */
    public synchronized void saveGroups(List<GroupEntity> groups) {
        if (groups != null && groups.size() > 0) {
            pendingGroups = new ArrayList<>();
            for (GroupEntity group : groups) {
                List<Member> members = group.groupinfo.member;
                if (members != null && members.size() > 0) {
                    for (Member member : members) {
                        if (TextUtils.isEmpty(member.Nickname)) {
                            member.Nickname = member.userid;
                        }
                    }
                }
                LitePal.saveAll(members);
                group.groupinfo.save();
                group.groupset.save();
                pendingGroups.add(group);
                if (group.groupinfo.authority) {
                    Conversation conversation = this.findConversation(group.groupid);
                    if (conversation == null) {
                        conversation = new Conversation(group.groupid, 0, null, null, 0L, 2, true, true);
                        conversation.save();
                    }
                }
            }
            if (pendingGroups.size() > 0) {
                LitePal.saveAll(pendingGroups);
            }
        }
    }

    /**
     * Any stored group with the same id is deleted before the new one is saved. After saving,
     * "update_group_member" is broadcast with the group id.
     */
    public synchronized void saveGroup(GroupEntity group) {
        if (this.getGroup(group.groupid) != null) {
            this.deleteGroup(group.groupid);
        }
        LitePal.saveAll(group.groupinfo.member);
        group.groupinfo.save();
        group.groupset.save();
        group.save();
        BroadcastManager.getInstance(UIUtils.getContext()).sendStringExtra("update_group_member", group.groupid);
    }

    public synchronized void clearGroups() {
        LitePal.deleteAll(Member.class);
        LitePal.deleteAll(GroupInfo.class);
        LitePal.deleteAll(GroupSet.class);
        LitePal.deleteAll(GroupEntity.class);
    }

    /**
     * Each matching entity's info and settings are reached through the entity and deleted before
     * the entity rows themselves.
     */
    public synchronized void deleteGroup(String groupid) {
        List<GroupEntity> groups = LitePal.where("groupid = ?", groupid).find(GroupEntity.class);
        for (GroupEntity group : groups) {
            group.getGroupInfo().delete();
            group.getGroupSet().delete();
        }
        LitePal.deleteAll(GroupEntity.class, "groupid = ?", groupid);
    }

    /**
     * The message is saved before its sender, and a message without a sender saves only itself.
     */
    public synchronized void saveMessage(MessageEntity message) {
        message.save();
        if (message.sendUser != null) {
            message.sendUser.save();
        }
    }

    /**
     * Returns up to count messages, newest first. When firstmsgtime is above zero, only older ones
     * come back, e.g. count 20 and firstmsgtime 1000 give the 20 latest messages with time below
     * 1000. Private sessions match targetId with a null groupid; group sessions match groupid. Any
     * other session type returns an empty list.
     */
    public synchronized List<MessageEntity> loadMessages(String targetId, int count, long firstmsgtime, int sessiontype) {
        List<MessageEntity> messages = new ArrayList<>();
        if (SessionType.PRIVATE.getSessionType() == sessiontype) {
            if (firstmsgtime > 0) {
                // The time bound is passed as a string because LitePal where arguments are
                // strings.
                messages = LitePal.where("targetId =  ? and time < ? and groupid is null", targetId, Long.toString(firstmsgtime)).order("time desc").limit(count).find(MessageEntity.class, true);
                for (MessageEntity message : messages) {
                    message.sendUser = message.getSendUser();
                }
            } else {
                messages = LitePal.where(" targetId =  ? and groupid is null", targetId).order("time desc").limit(count).find(MessageEntity.class, true);
                for (MessageEntity message : messages) {
                    message.sendUser = message.getSendUser();
                }
            }
        } else if (SessionType.GROUP.getSessionType() == sessiontype) {
            if (firstmsgtime > 0) {
                messages = LitePal.where(" groupid =  ? and time < ?", targetId, Long.toString(firstmsgtime)).order("time desc").limit(count).find(MessageEntity.class, true);
                for (MessageEntity message : messages) {
                    message.sendUser = message.getSendUser();
                }
            } else {
                messages = LitePal.where(" groupid =  ?", targetId).order("time desc").limit(count).find(MessageEntity.class, true);
                for (MessageEntity message : messages) {
                    message.sendUser = message.getSendUser();
                }
            }
        }
        return messages;
    }

    public synchronized void saveConversation(Conversation conversation) {
        if (conversation != null) {
            // Updates the row with the same targetId, or inserts one when none matches.
            conversation.saveOrUpdate(" targetId = ?", conversation.targetId);
        }
    }

    public synchronized Conversation findConversation(String conversationid) {
        return LitePal.where("targetId= ? ", conversationid).findFirst(Conversation.class);
    }

    public synchronized List<Conversation> getConversations() {
        return LitePal.findAll(Conversation.class);
    }

    public void deleteConversation(String conversationid) {
        LitePal.deleteAll(Conversation.class, "targetId = ? ", conversationid);
    }

    public List<Game> getGames() {
        return LitePal.findAll(Game.class);
    }

    /**
     * On success, a conversation for the group is created if missing, and groups are requested
     * again so their reply goes through handleGroupsResponse. Three fixed group ids get both
     * boolean flags set true; others get false.
     */
    public void handleCheckMemberResponse(String response) {
        try {
            CheckMemberResultResponse r = JsonManager.parseObject(response, CheckMemberResultResponse.class);
            if (r.errcode == 10000 && r.body != null) {
                boolean isBroadcast = false;
                boolean isCloseMsg = false;
                if ("88888888".equals(r.body.groupid) || "66666666".equals(r.body.groupid) || "66668888".equals(r.body.groupid)) {
                    isBroadcast = true;
                    isCloseMsg = true;
                }
                Conversation conversation = new Conversation(r.body.groupid, 0, "", "", r.body.time, 2, isBroadcast, isCloseMsg);
                // An existing conversation is left unchanged and the new object is dropped.
                if (findConversation(r.body.groupid) == null) {
                    conversation.save();
                }
                SocketRequests.requestGroups();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when no message has this mid or when the save does not succeed.
     */
    public boolean markMessageRead(String mid) {
        MessageEntity message = LitePal.where("mid = ?", mid).findFirst(MessageEntity.class, true);
        boolean saved = false;
        if (message != null) {
            message.isRead = true;
            saved = message.saveOrUpdate("mid = ? ", mid);
        }
        return saved;
    }

    public void saveUser(UserInfo userInfo) {
        if (userInfo != null) {
            // An empty name falls back to the userid, e.g. userid "u1" with no name gives the
            // spelling of "u1".
            String name = TextUtils.isEmpty(userInfo.name) ? userInfo.userid : userInfo.name;
            userInfo.displayNameSpelling = PinyinUtils.getPinyin(name);
            userInfoMap.put(userInfo.userid, userInfo);
            userInfo.saveOrUpdate("userid = ?", userInfo.userid);
        }
    }

    public void handleUserInfoResponse(String response) {
        try {
            UserInfoResponse userInfoResponse = JsonManager.parseObject(response, UserInfoResponse.class);
            // Only a reply about the current user is saved and broadcast; replies for other users
            // are ignored. A null body throws and is logged.
            if (userInfoResponse.errcode == 10000 && userInfoResponse.body.userid.equals(UserCache.getId())) {
                this.saveUser(userInfoResponse.body);
                BroadcastManager.getInstance(UIUtils.getContext()).sendAction("change_info_for_me");
            }
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage());
        }
    }

    /**
     * An existing conversation only has isTop changed; otherwise a new one is built with the given
     * type. Either way it is written by targetId.
     */
    public void setConversationTop(String conversationID, int conversationType, boolean isTop) {
        Conversation conversation = this.findConversation(conversationID);
        if (conversation != null) {
            conversation.isTop = isTop;
        } else {
            conversation = new Conversation(conversationID, 0, null, null, 0, conversationType, isTop, false);
        }
        conversation.saveOrUpdate("targetId= ? ", conversationID);
    }

    /**
     * Does nothing when no conversation has this id.
     */
    public void clearLastMessage(String conversationID) {
        Conversation conversation = this.findConversation(conversationID);
        if (conversation != null) {
            conversation.lastMessage = "";
            conversation.saveOrUpdate("targetId= ? ", conversationID);
        }
    }

    /**
     * Messages are deleted, except types 5 and 6, and the last message text is blanked; the
     * conversation row stays.
     */
    public void clearConversation(String targetId) {
        this.deleteMessages(targetId);
        this.clearLastMessage(targetId);
    }


    public List<UserInfo> searchFriends(String keyword) {
        // Matches the keyword anywhere in the name, so an empty keyword returns every friend.
        // Unlike getFriends, the current user is not left out.
        return LitePal.where("isfriend = ? and (  name like ? )", "1", "%" + keyword + "%").find(UserInfo.class);
    }

    /**
     * Filters in memory with a case-sensitive substring test on the group info name. The returned
     * entities do not have their groupinfo and groupset fields filled.
     */
    public List<GroupEntity> searchGroups(String keyword) {
        List<GroupEntity> resultList = new ArrayList<GroupEntity>();
        List<GroupEntity> groups = LitePal.findAll(GroupEntity.class);
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getGroupInfo().name.contains(keyword)) {
                    resultList.add(groups.get(i));
                }
            }
        }
        return resultList;
    }

    public synchronized void saveGroupInfo(GroupInfo groupInfo) {
        // Updates the row with the same groupid, or inserts one.
        groupInfo.saveOrUpdate("groupid = ? ", groupInfo.groupid);
    }


}
