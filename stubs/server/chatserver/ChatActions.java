// Stand-in for the app's socket server: chat messages and groups.
package chatserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static chatserver.ChatServer.OK;
import static chatserver.ChatServer.empty;
import static chatserver.ChatServer.list;
import static chatserver.ChatServer.map;
import static chatserver.ChatServer.num;
import static chatserver.ChatServer.str;

final class ChatActions {

    private final ChatServer s;
    private final State st;

    ChatActions(ChatServer s) {
        this.s = s;
        this.st = s.state;
        s.on(1010, true, this::privateMessage);
        s.on(1017, true, this::groupMessage);
        s.on(1016, true, this::createGroup);
        s.on(1018, true, this::joinGroup);
        s.on(1019, true, this::groupList);
        s.on(1020, true, this::answerJoin);
        s.on(1021, true, this::leaveGroup);
        s.on(1022, true, this::joinRequests);
        s.on(1030, true, (c, req) -> s.reply(c, 1030, OK, "获取成功",
                map("gamelist", st.games, "peopleconfig", st.peopleconfig)));
        s.on(1032, true, this::groupDetail);
        s.on(1040, true, this::rewardPool);
        s.on(1055, true, this::enterGroup);
        s.on(1116, true, this::joinWay);
        s.on(1117, true, this::setAddPower);
        s.on(1200, true, this::renameGroup);
        s.on(2036, true, (c, req) -> {
            State.Group g = st.groups.get(str(req, "groupid"));
            if (g == null) {
                s.reply(c, 2036, 10031, "群不存在", null);
            } else {
                s.reply(c, 2036, OK, "获取成功", numChange(g));
            }
        });
        // 1510 marks a chat as unreplied; nothing answers it
        s.on(1510, true, (c, req) -> { });
    }

    // ---- shapes ----

    /** GroupInfo as the app reads it */
    static Map<String, Object> groupInfo(ChatServer s, State.Group g) {
        List<Object> members = new ArrayList<>();
        for (String id : g.members) {
            State.User u = s.state.users.get(id);
            members.add(map("userid", id, "Nickname", u.name, "icon", u.icon));
        }
        return map("groupid", g.groupid, "icon", g.icon, "advocate", g.advocate, "addUserPower", g.addUserPower,
                "name", g.name, "audit", g.audit, "Rate", g.rate, "bonuspool", g.bonuspool, "banned", g.banned,
                "numOfPeople", g.numOfPeople, "authority", g.authority, "games", g.games,
                "member", members, "memberSize", g.members.size());
    }

    /** GroupEntity: groupinfo and groupset must both be there */
    private Map<String, Object> groupEntity(State.Group g) {
        List<String> heads = new ArrayList<>();
        for (int i = 0; i < g.members.size() && i < 9; i++) {
            heads.add(st.users.get(g.members.get(i)).icon);
        }
        return map("groupid", g.groupid, "qrcode", s.qrUrl(g.groupid), "userheadlist", heads,
                "groupinfo", groupInfo(s, g),
                "groupset", map("groupid", g.groupid, "notification", true, "showNickname", true, "stick", false));
    }

    private static Map<String, Object> numChange(State.Group g) {
        return map("groupid", g.groupid, "groupname", g.name, "peopleNum", g.members.size());
    }

    private void pushNumChange(State.Group g) {
        for (String m : g.members) {
            s.push(m, 2036, OK, "群人数变动", numChange(g), false);
        }
    }

    private void addMember(State.Group g, String userid, String way) {
        g.members.add(userid);
        g.joinWay.put(userid, way);
        s.push(userid, 2035, OK, "你已加入群聊" + g.name, map("groupid", g.groupid, "time", State.now()), true);
    }

    private State.Msg newMsg(String from, String to, String groupid, String text, int type) {
        State.Msg m = new State.Msg();
        m.mid = "m" + st.nextId();
        m.from = from;
        m.to = to;
        m.groupid = groupid;
        m.message = text;
        m.messageType = type;
        m.time = State.now();
        return m;
    }

    // ---- messages ----

    /** 1010: fid, userid, message[, messageType]; 1010 back to the sender, 2010 to fid */
    private void privateMessage(ChatServer.Conn c, JsonObject req) {
        String to = str(req, "fid");
        State.User target = to == null ? null : st.users.get(to);
        String text = str(req, "message");
        if (target == null) {
            s.reply(c, 1010, 10002, "用户不存在", null);
        } else if (empty(text)) {
            s.reply(c, 1010, 10004, "消息不能为空", null);
        } else if (target.blacklist.contains(c.userid)) {
            s.reply(c, 1010, 10029, "消息已发出，但被对方拒收了", null);
        } else {
            State.Msg m = newMsg(c.userid, to, null, text, num(req, "messageType", 0));
            s.relay(m, 1010, "发送成功", Collections.singletonList(to));
        }
    }

    /** 1017: groupid, userid, message[, messageType]; 1017 back to the sender, 2017 to the others */
    private void groupMessage(ChatServer.Conn c, JsonObject req) {
        State.Group g = st.groups.get(str(req, "groupid"));
        String text = str(req, "message");
        if (g == null) {
            s.reply(c, 1017, 10031, "群不存在", null);
        } else if (!g.members.contains(c.userid)) {
            s.reply(c, 1017, 10030, "你不在该群", null);
        } else if (empty(text)) {
            s.reply(c, 1017, 10004, "消息不能为空", null);
        } else {
            State.Msg m = newMsg(c.userid, null, g.groupid, text, num(req, "messageType", 0));
            s.relay(m, 1017, "发送成功", g.members);
        }
    }

    // ---- groups ----

    /** 1016: name + memberList (chat group), or name + numOfPeople + games + money (paid game room) */
    private void createGroup(ChatServer.Conn c, JsonObject req) {
        State.User me = st.users.get(c.userid);
        State.Group g = new State.Group();
        g.advocate = c.userid;
        g.name = str(req, "name");
        List<String> members = new ArrayList<>();
        members.add(c.userid);
        if (req.has("numOfPeople")) {
            long money = State.cents(str(req, "money"));
            g.numOfPeople = num(req, "numOfPeople", 0);
            g.games.addAll(list(req, "games"));
            if (empty(g.name) || g.numOfPeople <= 0 || money < 0) {
                s.reply(c, 1016, 10004, "请填写群名称和人数", null);
                return;
            }
            if (me.wallet < money) {
                s.reply(c, 1016, 10028, "余额不足", null);
                return;
            }
            me.wallet -= money;
            g.authority = true;
            s.syncWallet(me);
        } else {
            for (String id : list(req, "memberList")) {
                if (st.users.containsKey(id) && !members.contains(id)) {
                    members.add(id);
                }
            }
            if (empty(g.name)) {
                StringBuilder sb = new StringBuilder();
                for (String id : members) {
                    sb.append(sb.length() > 0 ? "、" : "").append(st.users.get(id).name);
                }
                g.name = sb.toString();
            }
        }
        g.name = g.name.trim();
        g.groupid = String.valueOf(200000 + st.seq++);
        st.groups.put(g.groupid, g);
        s.reply(c, 1016, OK, "创建成功", map("groupid", g.groupid));
        for (String id : members) {
            addMember(g, id, id.equals(c.userid) ? "群主创建" : me.name + "邀请入群");
        }
        pushNumChange(g);
    }

    /** 1018: addUserId empty = I ask to join (the owner reviews it: 1022, 1020); else I add them */
    private void joinGroup(ChatServer.Conn c, JsonObject req) {
        State.Group g = st.groups.get(str(req, "groupid"));
        if (g == null) {
            s.reply(c, 1018, 10031, "群不存在", null);
            return;
        }
        List<String> ids = list(req, "addUserId");
        if (ids.isEmpty()) {
            if (g.members.contains(c.userid)) {
                s.reply(c, 1018, 10033, "你已在群中", null);
            } else if (g.members.size() >= g.numOfPeople) {
                s.reply(c, 1018, 10032, "群已满", null);
            } else {
                State.JoinLog log = new State.JoinLog();
                log.id = st.seq++;
                log.userid = c.userid;
                log.gid = g.groupid;
                log.content = str(req, "content");
                st.joinLogs.add(log);
                s.reply(c, 1018, OK, "入群申请已提交，等待群主审核", null);
            }
            return;
        }
        if (!g.members.contains(c.userid)) {
            s.reply(c, 1018, 10030, "你不在该群", null);
        } else if (!g.addUserPower && !c.userid.equals(g.advocate)) {
            s.reply(c, 1018, 10034, "群主未开放邀请权限", null);
        } else {
            List<String> add = new ArrayList<>();
            for (String id : ids) {
                if (st.users.containsKey(id) && !g.members.contains(id) && !add.contains(id)) {
                    add.add(id);
                }
            }
            if (g.members.size() + add.size() > g.numOfPeople) {
                s.reply(c, 1018, 10032, "群已满", null);
                return;
            }
            s.reply(c, 1018, OK, "已添加群成员", null);
            String way = st.users.get(c.userid).name + "邀请入群";
            for (String id : add) {
                addMember(g, id, way);
            }
            pushNumChange(g);
        }
    }

    private void groupList(ChatServer.Conn c, JsonObject req) {
        List<Object> list = new ArrayList<>();
        for (State.Group g : st.groups.values()) {
            if (g.members.contains(c.userid)) {
                list.add(groupEntity(g));
            }
        }
        s.reply(c, 1019, OK, "获取成功", map("chatGroup", list));
    }

    /** 1020: the owner accepts (choice 1) or refuses the join request of suid */
    private void answerJoin(ChatServer.Conn c, JsonObject req) {
        String gid = str(req, "groupid");
        String suid = str(req, "suid");
        State.Group g = st.groups.get(gid);
        State.JoinLog found = null;
        for (State.JoinLog l : st.joinLogs) {
            if (l.gid.equals(gid) && l.userid.equals(suid) && "wait".equals(l.state)) {
                found = l;
            }
        }
        if (g == null || found == null) {
            s.reply(c, 1020, 10008, "没有该入群申请", null);
        } else if (!c.userid.equals(g.advocate)) {
            s.reply(c, 1020, 10035, "只有群主可以审核", null);
        } else if (num(req, "choice", 0) == 1) {
            if (g.members.size() >= g.numOfPeople) {
                s.reply(c, 1020, 10032, "群已满", null);
                return;
            }
            found.state = "yes";
            s.reply(c, 1020, OK, "已同意", null);
            if (!g.members.contains(suid)) {
                addMember(g, suid, "申请入群");
                pushNumChange(g);
            }
        } else {
            found.state = "no";
            s.reply(c, 1020, OK, "已拒绝", null);
        }
    }

    /** 1021: subType 0 = I quit, 1 = the owner removes subUserId */
    private void leaveGroup(ChatServer.Conn c, JsonObject req) {
        State.Group g = st.groups.get(str(req, "groupid"));
        if (g == null || !g.members.contains(c.userid)) {
            s.reply(c, 1021, 10030, "你不在该群", null);
            return;
        }
        if (num(req, "subType", 0) == 0) {
            g.members.remove(c.userid);
            if (g.members.isEmpty()) {
                st.groups.remove(g.groupid);
            } else if (c.userid.equals(g.advocate)) {
                g.advocate = g.members.get(0);
            }
            s.reply(c, 1021, OK, "已退出群聊", null);
        } else {
            if (!c.userid.equals(g.advocate)) {
                s.reply(c, 1021, 10035, "只有群主可以移除成员", null);
                return;
            }
            for (String id : list(req, "subUserId")) {
                if (!id.equals(c.userid)) {
                    g.members.remove(id);
                }
            }
            s.reply(c, 1021, OK, "已移除群成员", null);
        }
        pushNumChange(g);
    }

    /** 1022: the join requests of the groups I own */
    private void joinRequests(ChatServer.Conn c, JsonObject req) {
        List<Object> list = new ArrayList<>();
        for (State.JoinLog l : st.joinLogs) {
            State.Group g = st.groups.get(l.gid);
            if (g != null && c.userid.equals(g.advocate)) {
                list.add(map("id", l.id, "userid", l.userid, "gid", l.gid, "content", l.content, "state", l.state,
                        "groupinfo", g.name, "adminid", g.advocate,
                        "userinfo", s.userInfo(st.users.get(l.userid), st.users.get(c.userid))));
            }
        }
        s.reply(c, 1022, OK, "获取成功", map("add_group_log", list));
    }

    private void groupDetail(ChatServer.Conn c, JsonObject req) {
        State.Group g = st.groups.get(str(req, "groupid"));
        if (g == null) {
            s.reply(c, 1032, 10031, "群不存在", null);
        } else {
            s.reply(c, 1032, OK, "获取成功", groupEntity(g));
        }
    }

    private void rewardPool(ChatServer.Conn c, JsonObject req) {
        State.Group g = st.groups.get(str(req, "groupid"));
        if (g == null) {
            s.reply(c, 1040, 10031, "群不存在", null);
        } else {
            s.reply(c, 1040, OK, "获取成功", map("groupid", g.groupid, "gold", g.bonuspool));
        }
    }

    /** 1055: enter a group (game rooms let anyone in up to numOfPeople); recent messages + luck */
    private void enterGroup(ChatServer.Conn c, JsonObject req) {
        State.Group g = st.groups.get(str(req, "groupid"));
        if (g == null) {
            s.reply(c, 1055, 10031, "群不存在", null);
            return;
        }
        boolean join = false;
        if (!g.members.contains(c.userid)) {
            if (!g.authority) {
                s.reply(c, 1055, 10030, "你不在该群", null);
                return;
            }
            if (g.members.size() >= g.numOfPeople) {
                s.reply(c, 1055, 10032, "群已满", null);
                return;
            }
            join = true;
        }
        List<State.Msg> recent = new ArrayList<>();
        for (State.Msg m : st.messages) {
            if (g.groupid.equals(m.groupid)) {
                recent.add(m);
            }
        }
        List<Object> msglist = new ArrayList<>();
        for (State.Msg m : recent.subList(Math.max(0, recent.size() - 20), recent.size())) {
            State.RedPacket p = st.packets.get(m.mid);
            msglist.add(s.messageFor(m, c.userid, p != null && RedPacketActions.grabOf(p, c.userid) != null));
        }
        int lucky = 0;
        for (State.RedPacket p : st.packets.values()) {
            if (g.groupid.equals(p.groupid) && p.grabs.size() == p.rednum
                    && c.userid.equals(RedPacketActions.best(p).userid)) {
                lucky++;
            }
        }
        s.reply(c, 1055, OK, "进入成功", map("groupid", g.groupid, "kfId", st.kfId,
                "luckyNum", String.valueOf(lucky), "msglist", msglist));
        if (join) {
            addMember(g, c.userid, "直接进入");
            pushNumChange(g);
        }
    }

    /** 1116: how a member came into the group */
    private void joinWay(ChatServer.Conn c, JsonObject req) {
        State.Group g = st.groups.get(str(req, "groupid"));
        String uid = str(req, "auserid");
        if (g == null || uid == null || !g.members.contains(uid)) {
            s.reply(c, 1116, 10030, "该用户不在群中", null);
        } else {
            s.reply(c, 1116, OK, "获取成功", g.joinWay.get(uid));
        }
    }

    /** 1117: optype 1/0 lets members invite or not (owner only) */
    private void setAddPower(ChatServer.Conn c, JsonObject req) {
        State.Group g = st.groups.get(str(req, "groupid"));
        if (g == null) {
            s.reply(c, 1117, 10031, "群不存在", null);
        } else if (!c.userid.equals(g.advocate)) {
            s.reply(c, 1117, 10035, "只有群主可以设置", null);
        } else {
            g.addUserPower = num(req, "optype", 0) == 1;
            s.reply(c, 1117, OK, "设置成功", null);
        }
    }

    private void renameGroup(ChatServer.Conn c, JsonObject req) {
        State.Group g = st.groups.get(str(req, "groupid"));
        String name = str(req, "name");
        if (g == null || !g.members.contains(c.userid)) {
            s.reply(c, 1200, 10030, "你不在该群", null);
        } else if (empty(name)) {
            s.reply(c, 1200, 10004, "群名称不能为空", null);
        } else {
            g.name = name.trim();
            s.reply(c, 1200, OK, "群名称已修改", null);
            pushNumChange(g);
        }
    }
}
