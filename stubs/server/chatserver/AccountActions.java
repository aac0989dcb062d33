// Stand-in for the app's socket server: login, SMS codes, profile, friends and notices.
package chatserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static chatserver.ChatServer.OK;
import static chatserver.ChatServer.empty;
import static chatserver.ChatServer.map;
import static chatserver.ChatServer.num;
import static chatserver.ChatServer.str;

final class AccountActions {

    private final ChatServer s;
    private final State st;

    AccountActions(ChatServer s) {
        this.s = s;
        this.st = s.state;
        s.on(1004, false, this::login);
        s.on(1005, false, this::register);
        s.on(1006, false, this::sendCode);
        s.on(1007, true, (c, req) -> profile(c, 1007, str(req, "userid")));
        s.on(1008, false, this::resetPassword);
        s.on(1009, true, this::friendList);
        s.on(1011, true, this::answerFriendRequest);
        s.on(1012, true, this::search);
        s.on(1013, true, this::friendRequests);
        s.on(1014, true, this::askFriend);
        s.on(1031, true, (c, req) -> profile(c, 1031, str(req, "selfid")));
        s.on(1051, true, this::changePayPassword);
        s.on(1060, true, this::rename);
        s.on(1112, true, this::notices);
        s.on(1501, true, this::setAlias);
        s.on(1502, true, this::blacklist);
        s.on(1503, true, this::deleteFriend);
    }

    /** 1004: LoginType 0 password / 1 SMS code; a uuid-only body is the auto login (10044) */
    private void login(ChatServer.Conn c, JsonObject req) {
        String uuid = str(req, "uuid");
        if (!req.has("userid") && !req.has("LoginType")) {
            String uid = empty(uuid) ? null : st.tokens.get(uuid);
            if (uid == null) {
                s.reply(c, 1004, 10041, "登录已失效，请重新登录", null);
                return;
            }
            s.bind(c, uid, uuid);
            s.reply(c, 1004, 10044, "自动登录成功", null);
            s.flushOffline(c);
            return;
        }
        String uid = str(req, "userid");
        State.User u = uid == null ? null : st.users.get(uid);
        if (u == null) {
            s.reply(c, 1004, 10002, "该手机号未注册", null);
            return;
        }
        if (num(req, "LoginType", 0) == 1) {
            if (!takeCode(uid, str(req, "code"))) {
                s.reply(c, 1004, 10003, "验证码错误", null);
                return;
            }
        } else if (!u.password.equals(str(req, "password"))) {
            s.reply(c, 1004, 10001, "密码错误", null);
            return;
        }
        s.bind(c, uid, uuid);
        if (!empty(uuid)) {
            st.tokens.values().removeIf(uid::equals);
            st.tokens.put(uuid, uid);
        }
        s.reply(c, 1004, OK, "登录成功", null);
        s.flushOffline(c);
    }

    private boolean takeCode(String phone, String code) {
        if (empty(code) || !code.trim().equals(st.codes.get(phone))) {
            return false;
        }
        st.codes.remove(phone);
        return true;
    }

    /** 1006: gettype login / findid (account must exist), bandCard (any phone), others */
    private void sendCode(ChatServer.Conn c, JsonObject req) {
        String type = str(req, "gettype");
        String phone = str(req, "userid") != null ? str(req, "userid") : str(req, "phone");
        if (empty(phone)) {
            s.reply(c, 1006, 10004, "手机号不能为空", null);
            return;
        }
        phone = phone.trim();
        if (("login".equals(type) || "findid".equals(type)) && !st.users.containsKey(phone)) {
            s.reply(c, 1006, 10002, "该手机号未注册", null);
            return;
        }
        String code = String.format("%06d", st.random.nextInt(1000000));
        st.codes.put(phone, code);
        ChatServer.log("SMS to " + phone + " (" + type + "): code " + code);
        s.reply(c, 1006, OK, "验证码已发送", null);
    }

    /** 1005: userid, password, code, agncy (the inviting agent) */
    private void register(ChatServer.Conn c, JsonObject req) {
        String uid = str(req, "userid");
        String pwd = str(req, "password");
        if (empty(uid) || empty(pwd)) {
            s.reply(c, 1005, 10004, "手机号和密码不能为空", null);
            return;
        }
        if (st.users.containsKey(uid)) {
            s.reply(c, 1005, 10005, "该手机号已注册", null);
            return;
        }
        if (!takeCode(uid, str(req, "code"))) {
            s.reply(c, 1005, 10003, "验证码错误", null);
            return;
        }
        State.User u = new State.User();
        u.userid = uid;
        u.password = pwd;
        u.name = uid;
        String agent = str(req, "agncy");
        u.fid = agent != null && st.users.containsKey(agent) ? agent : uid;
        u.joinTime = State.now();
        st.users.put(uid, u);
        s.reply(c, 1005, OK, "注册成功", null);
    }

    /** 1008: new password by SMS code; the app then counts the user as logged in */
    private void resetPassword(ChatServer.Conn c, JsonObject req) {
        String uid = str(req, "userid");
        State.User u = uid == null ? null : st.users.get(uid);
        if (u == null) {
            s.reply(c, 1008, 10002, "该手机号未注册", null);
            return;
        }
        String pwd = str(req, "password");
        if (empty(pwd)) {
            s.reply(c, 1008, 10004, "密码不能为空", null);
            return;
        }
        if (!takeCode(uid, str(req, "code"))) {
            s.reply(c, 1008, 10003, "验证码错误", null);
            return;
        }
        u.password = pwd;
        s.bind(c, uid, c.uuid);
        s.reply(c, 1008, OK, "密码修改成功", null);
        s.flushOffline(c);
    }

    private void profile(ChatServer.Conn c, int action, String userid) {
        State.User u = st.users.get(userid == null ? c.userid : userid);
        if (u == null) {
            s.reply(c, action, 10002, "用户不存在", null);
            return;
        }
        s.reply(c, action, OK, "获取成功", s.userInfo(u, st.users.get(c.userid)));
    }

    private void friendList(ChatServer.Conn c, JsonObject req) {
        State.User me = st.users.get(c.userid);
        List<Object> list = new ArrayList<>();
        for (String f : me.friends) {
            list.add(s.userInfo(st.users.get(f), me));
        }
        s.reply(c, 1009, OK, "获取成功", list);
    }

    /** 1014: friend request with its note (userid, fid, content) */
    private void askFriend(ChatServer.Conn c, JsonObject req) {
        String fid = str(req, "fid");
        State.User me = st.users.get(c.userid);
        if (fid == null || !st.users.containsKey(fid)) {
            s.reply(c, 1014, 10002, "用户不存在", null);
        } else if (fid.equals(c.userid)) {
            s.reply(c, 1014, 10006, "不能添加自己为好友", null);
        } else if (me.friends.contains(fid)) {
            s.reply(c, 1014, 10007, "对方已经是你的好友", null);
        } else {
            st.friendRequests.removeIf(r -> r.from.equals(c.userid) && r.to.equals(fid) && "wait".equals(r.state));
            State.FriendRequest r = new State.FriendRequest();
            r.id = st.seq++;
            r.from = c.userid;
            r.to = fid;
            r.remark = str(req, "content");
            st.friendRequests.add(r);
            s.reply(c, 1014, OK, "好友申请已发送", null);
        }
    }

    /** 1011: userid answers the request of adduserid; choice 1 accept, 0 refuse; 2011 to both */
    private void answerFriendRequest(ChatServer.Conn c, JsonObject req) {
        String from = str(req, "adduserid");
        State.FriendRequest found = null;
        for (State.FriendRequest r : st.friendRequests) {
            if (r.to.equals(c.userid) && r.from.equals(from) && "wait".equals(r.state)) {
                found = r;
            }
        }
        if (found == null) {
            s.reply(c, 1011, 10008, "没有该好友申请", null);
            return;
        }
        if (num(req, "choice", 0) == 1) {
            found.state = "yes";
            st.makeFriends(c.userid, from);
            s.reply(c, 1011, OK, "已添加", null);
            s.push(c.userid, 2011, OK, st.users.get(from).name + "已成为你的好友", null, true);
            s.push(from, 2011, OK, st.users.get(c.userid).name + "已成为你的好友", null, true);
        } else {
            found.state = "no";
            s.reply(c, 1011, OK, "已拒绝", null);
        }
    }

    /** 1013: the friend requests sent or received, newest first */
    private void friendRequests(ChatServer.Conn c, JsonObject req) {
        List<Object> list = new ArrayList<>();
        for (int i = st.friendRequests.size() - 1; i >= 0; i--) {
            State.FriendRequest r = st.friendRequests.get(i);
            if (!r.to.equals(c.userid) && !r.from.equals(c.userid)) {
                continue;
            }
            State.User other = st.users.get(r.from.equals(c.userid) ? r.to : r.from);
            list.add(map("id", r.id, "userid", r.to, "name", other.name, "icon", other.icon,
                    "remark", r.remark, "adduserid", r.from, "state", r.state));
        }
        s.reply(c, 1013, OK, "获取成功", map("userlist", list));
    }

    /** 1012: key = an exact account / group id, or part of a name */
    private void search(ChatServer.Conn c, JsonObject req) {
        String key = str(req, "key");
        key = key == null ? "" : key.trim();
        List<Object> users = new ArrayList<>();
        List<Object> groups = new ArrayList<>();
        if (!key.isEmpty()) {
            State.User me = st.users.get(c.userid);
            for (State.User u : st.users.values()) {
                if (u.userid.equals(key) || u.name.contains(key)) {
                    users.add(s.userInfo(u, me));
                }
            }
            for (State.Group g : st.groups.values()) {
                if (g.groupid.equals(key) || g.name.contains(key)) {
                    groups.add(ChatActions.groupInfo(s, g));
                }
            }
        }
        s.reply(c, 1012, OK, "搜索成功", map("userlist", users, "chatGroup", groups));
    }

    /** 1060: my nickname; the app takes 10061 as accepted */
    private void rename(ChatServer.Conn c, JsonObject req) {
        String name = str(req, "name");
        if (empty(name)) {
            s.reply(c, 1060, 10004, "昵称不能为空", null);
            return;
        }
        State.User me = st.users.get(c.userid);
        me.name = name.trim();
        char first = me.name.charAt(0);
        if (first < 0x80 && Character.isLetter(first)) {
            me.szm = String.valueOf(Character.toUpperCase(first));
        }
        s.reply(c, 1060, 10061, "修改成功", null);
    }

    /** 1051: pay password change (oldpwd, newpwd) */
    private void changePayPassword(ChatServer.Conn c, JsonObject req) {
        State.User me = st.users.get(c.userid);
        String newPwd = str(req, "newpwd");
        if (me.payPwd != null && !me.payPwd.equals(str(req, "oldpwd"))) {
            s.reply(c, 1051, 10012, "原支付密码错误", null);
        } else if (empty(newPwd)) {
            s.reply(c, 1051, 10004, "新密码不能为空", null);
        } else {
            me.payPwd = newPwd;
            s.reply(c, 1051, OK, "支付密码已修改", null);
        }
    }

    /** 1112: the assistant's notices */
    private void notices(ChatServer.Conn c, JsonObject req) {
        s.reply(c, 1112, OK, "获取成功", map("message", st.notices));
    }

    /** 1501: alias of a friend (targetUser, name) */
    private void setAlias(ChatServer.Conn c, JsonObject req) {
        String target = str(req, "targetUser");
        if (target == null || !st.users.containsKey(target)) {
            s.reply(c, 1501, 10002, "用户不存在", null);
            return;
        }
        String name = str(req, "name");
        State.User me = st.users.get(c.userid);
        if (empty(name)) {
            me.aliases.remove(target);
        } else {
            me.aliases.put(target, name.trim());
        }
        s.reply(c, 1501, OK, "备注已修改", null);
    }

    /** 1502: add to my blacklist; their messages to me are refused */
    private void blacklist(ChatServer.Conn c, JsonObject req) {
        String target = str(req, "targetUser");
        if (target == null || !st.users.containsKey(target)) {
            s.reply(c, 1502, 10002, "用户不存在", null);
            return;
        }
        st.users.get(c.userid).blacklist.add(target);
        s.reply(c, 1502, OK, "已加入黑名单", null);
    }

    /** 1503: delete a friend on both sides */
    private void deleteFriend(ChatServer.Conn c, JsonObject req) {
        String target = str(req, "targetUser");
        State.User me = st.users.get(c.userid);
        if (target == null || !me.friends.contains(target)) {
            s.reply(c, 1503, 10009, "对方不是你的好友", null);
            return;
        }
        me.friends.remove(target);
        st.users.get(target).friends.remove(c.userid);
        s.reply(c, 1503, OK, "已删除好友", null);
    }
}
