// Stand-in for the app's socket server: the agent centre and the lucky draw.
package chatserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static chatserver.ChatServer.OK;
import static chatserver.ChatServer.map;
import static chatserver.ChatServer.num;
import static chatserver.ChatServer.str;

/**
 * Agents and players hang off their superior (fid); income records (agent, from, money) come from
 * the seed and from the top-ups paid by an agent's direct users (COMMISSION of each). Pages of
 * 1103/1104 start at 0, those of 1113/1115/1802 at 1, as the app asks them.
 */
final class AgentActions {

    private final ChatServer s;
    private final State st;

    AgentActions(ChatServer s) {
        this.s = s;
        this.st = s.state;
        s.on(1102, true, this::agentInfo);
        s.on(1103, true, (c, req) -> downline(c, 1103, req, false));
        s.on(1104, true, (c, req) -> downline(c, 1104, req, true));
        s.on(1106, true, this::makeAgent);
        s.on(1107, true, (c, req) -> {
            st.users.get(c.userid).fid = c.userid;
            s.reply(c, 1107, OK, "绑定成功", null);
        });
        s.on(1108, true, this::findPlayer);
        s.on(1109, true, this::incomeReport);
        s.on(1110, true, this::incomeOfUser);
        s.on(1113, true, this::players);
        s.on(1114, true, this::playerSummary);
        s.on(1115, true, this::playerIncome);
        s.on(1800, true, this::drawInfo);
        s.on(1801, true, this::draw);
        s.on(1802, true, this::drawLog);
    }

    static final double COMMISSION = 0.05;

    /** a paid top-up earns the payer's superior, when an agent, its commission */
    static void topUpPaid(State st, State.Order o) {
        State.User agent = st.users.get(st.users.get(o.userid).fid);
        if (!agent.userid.equals(o.userid) && agent.isagncy == 1) {
            State.IncomeRecord r = new State.IncomeRecord();
            r.agent = agent.userid;
            r.from = o.userid;
            r.money = Math.round(o.money * COMMISSION);
            r.time = State.now();
            st.incomes.add(r);
        }
    }

    private List<State.User> directOf(String userid) {
        List<State.User> list = new ArrayList<>();
        for (State.User u : st.users.values()) {
            if (userid.equals(u.fid) && !userid.equals(u.userid)) {
                list.add(u);
            }
        }
        return list;
    }

    /** the superiors from u up to (and including) the viewer; null when u is not below the viewer */
    private List<State.User> chain(State.User u, String viewer) {
        List<State.User> list = new ArrayList<>();
        State.User cur = u;
        while (!cur.fid.equals(cur.userid) && list.size() < 50) {
            cur = st.users.get(cur.fid);
            list.add(cur);
            if (cur.userid.equals(viewer)) {
                return list;
            }
        }
        return null;
    }

    private static long day(long time) {
        return (time + TimeZone.getDefault().getOffset(time * 1000L) / 1000) / 86400;
    }

    private long incomeOn(String agent, long day) {
        long sum = 0;
        for (State.IncomeRecord r : st.incomes) {
            if (r.agent.equals(agent) && day(r.time) == day) {
                sum += r.money;
            }
        }
        return sum;
    }

    private String path(State.User u) {
        StringBuilder sb = new StringBuilder(u.userid);
        State.User cur = u;
        while (!cur.fid.equals(cur.userid) && sb.length() < 1000) {
            cur = st.users.get(cur.fid);
            sb.insert(0, cur.userid + "/");
        }
        return sb.toString();
    }

    private Map<String, Object> brief(State.User u) {
        return map("userid", u.userid, "name", u.name, "icon", u.icon, "szm", u.szm);
    }

    /** 1102: my superior, points, income and yesterday's new players / agents */
    private void agentInfo(ChatServer.Conn c, JsonObject req) {
        State.User me = st.users.get(c.userid);
        State.User sup = st.users.get(me.fid);
        long total = st.incomeOf(me.userid);
        long today = day(State.now());
        int newPlayers = 0;
        int newAgents = 0;
        for (State.User u : directOf(me.userid)) {
            if (day(u.joinTime) == today - 1) {
                if (u.isagncy == 1) {
                    newAgents++;
                } else {
                    newPlayers++;
                }
            }
        }
        Map<String, Object> tax = map("uid", me.userid, "fid", me.fid, "odd", "", "lv", me.lv, "path", path(me),
                "Integral", me.integral, "isagncy", me.isagncy,
                "qrcode", s.qrUrl(me.userid),
                "wallet", State.fmt(total - st.withdrawn(me.userid, 1, -1)),
                "lvstr", st.lvstr(me.lv), "maxIntegral", st.maxIntegral(me.lv));
        s.reply(c, 1102, OK, "获取成功", map(
                "zjf", String.valueOf(me.integral),
                "ydhjf", String.valueOf(me.integralUsed),
                "kdhjf", String.valueOf(me.integral - me.integralUsed),
                "lszsy", State.fmt(total),
                "lsdhjl", State.fmt(st.withdrawn(me.userid, 1, 1)),
                "freeze", State.fmt(st.withdrawn(me.userid, 1, 0)),
                "jrsy", State.fmt(incomeOn(me.userid, today)),
                "zrsy", State.fmt(incomeOn(me.userid, today - 1)),
                "zrxzwj", String.valueOf(newPlayers),
                "zrxzdl", String.valueOf(newAgents),
                "syjlurl", "http://" + s.host + ":" + (s.port + 1) + "/income?userid=" + me.userid, "dhjlurl", "", "czjlurl", "",
                "taxinfo", tax,
                "fuserinfo", map("icon", sup.icon, "paypsd", sup.payPwd != null, "name", sup.name)));
    }

    /** 1103 (my direct users with their top-ups and withdrawals) and 1104 (my direct agents) */
    private void downline(ChatServer.Conn c, int action, JsonObject req, boolean agentsOnly) {
        List<Object> rows = new ArrayList<>();
        for (State.User u : directOf(c.userid)) {
            if (agentsOnly && u.isagncy != 1) {
                continue;
            }
            long paid = 0;
            for (State.Order o : st.orders.values()) {
                if (o.userid.equals(u.userid) && "paid".equals(o.status)) {
                    paid += o.money;
                }
            }
            long out = st.withdrawn(u.userid, 1, -1) + st.withdrawn(u.userid, 2, -1);
            rows.add(map("addmoney", State.fmt(paid), "getmoney", State.fmt(out), "uid", u.userid, "fid", u.fid,
                    "lv", u.lv, "lvstr", u.isagncy == 1 ? st.lvstr(u.lv) : "玩家", "path", path(u),
                    "isagncy", u.isagncy, "Integral", u.integral, "userinfo", brief(u)));
        }
        int size = Math.max(1, num(req, "pagesize", 10));
        int from = Math.max(0, num(req, "pagecount", 0)) * size;
        s.reply(c, action, OK, "获取成功",
                new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
    }

    /** 1106: uid, status 1 = make my direct player an agent */
    private void makeAgent(ChatServer.Conn c, JsonObject req) {
        State.User u = st.users.get(str(req, "uid"));
        if (st.users.get(c.userid).isagncy != 1) {
            s.reply(c, 1106, 10081, "你还不是代理", null);
        } else if (u == null || !c.userid.equals(u.fid) || u.userid.equals(c.userid)) {
            s.reply(c, 1106, 10080, "该玩家不是你的直属玩家", null);
        } else {
            u.isagncy = num(req, "status", 1) == 1 ? 1 : 0;
            u.lv = Math.max(u.lv, 1);
            s.reply(c, 1106, OK, u.isagncy == 1 ? "开通成功" : "已取消代理", null);
        }
    }

    /** 1108: agencyUid = the id of one of my direct players who is not an agent yet */
    private void findPlayer(ChatServer.Conn c, JsonObject req) {
        State.User u = st.users.get(str(req, "agencyUid"));
        if (u == null || !c.userid.equals(u.fid) || u.userid.equals(c.userid) || u.isagncy == 1) {
            s.reply(c, 1108, 10080, "未找到该玩家", null);
            return;
        }
        List<Object> list = new ArrayList<>();
        list.add(map("uid", u.userid, "fid", u.fid, "lv", u.lv, "path", path(u), "Integral", u.integral,
                "create_time", u.joinTime, "isagncy", u.isagncy, "userinfo", brief(u)));
        s.reply(c, 1108, OK, "获取成功", list);
    }

    /** 1109: my income from sending (mines hit) and grabbing packets, and my direct users */
    private void incomeReport(ChatServer.Conn c, JsonObject req) {
        State.User me = st.users.get(c.userid);
        int players = 0;
        int agents = 0;
        for (State.User u : directOf(me.userid)) {
            if (u.isagncy == 1) {
                agents++;
            } else {
                players++;
            }
        }
        s.reply(c, 1109, OK, "获取成功", map("fbsy", State.dbl(me.mineIncome), "qbsy", State.dbl(me.grabTotal),
                "userlistnum", players, "agencylistnum", agents));
    }

    /** 1110: fid, usertype: the same two figures for me or one of my users */
    private void incomeOfUser(ChatServer.Conn c, JsonObject req) {
        State.User u = st.users.get(str(req, "fid"));
        if (u == null || !u.userid.equals(c.userid) && chain(u, c.userid) == null) {
            s.reply(c, 1110, 10080, "未找到该用户", null);
            return;
        }
        s.reply(c, 1110, OK, "获取成功", map("fbsy", State.fmt(u.mineIncome), "qbsy", State.fmt(u.grabTotal)));
    }

    /** 1113: pagecount (from 1), pagesize: my direct players */
    private void players(ChatServer.Conn c, JsonObject req) {
        List<Object> rows = new ArrayList<>();
        State.User me = st.users.get(c.userid);
        for (State.User u : directOf(c.userid)) {
            if (u.isagncy != 1) {
                rows.add(s.userInfo(u, me));
            }
        }
        int size = Math.max(1, num(req, "pagesize", 10));
        int from = (Math.max(1, num(req, "pagecount", 1)) - 1) * size;
        s.reply(c, 1113, OK, "获取成功", map("userinfo",
                new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())))));
    }

    private State.User below(ChatServer.Conn c, JsonObject req, int action) {
        State.User u = st.users.get(str(req, "aUserId"));
        if (u == null || chain(u, c.userid) == null) {
            s.reply(c, action, 10080, "未找到该玩家", null);
            return null;
        }
        return u;
    }

    /** 1114: aUserId: the player, what I earned from them, the agents between us */
    private void playerSummary(ChatServer.Conn c, JsonObject req) {
        State.User u = below(c, req, 1114);
        if (u == null) {
            return;
        }
        long sy = 0;
        for (State.IncomeRecord r : st.incomes) {
            if (r.agent.equals(c.userid) && r.from.equals(u.userid)) {
                sy += r.money;
            }
        }
        List<Object> chain = new ArrayList<>();
        for (State.User a : chain(u, c.userid)) {
            chain.add(map("userid", a.userid, "name", a.name, "icon", a.icon,
                    "dllv", a.isagncy == 1 ? st.lvstr(a.lv) : "玩家"));
        }
        s.reply(c, 1114, OK, "获取成功", map("sy", State.fmt(sy),
                "userinfo", map("userid", u.userid, "name", u.name, "icon", u.icon, "lv", u.lv, "path", path(u),
                        "lvstr", u.isagncy == 1 ? st.lvstr(u.lv) : "玩家", "online", s.isOnline(u.userid) ? 1 : 0),
                "dluserinfo", chain));
    }

    /** 1115: aUserId, page (from 1): my income records from that player */
    private void playerIncome(ChatServer.Conn c, JsonObject req) {
        State.User u = below(c, req, 1115);
        if (u == null) {
            return;
        }
        List<Object> rows = new ArrayList<>();
        for (int i = st.incomes.size() - 1; i >= 0; i--) {
            State.IncomeRecord r = st.incomes.get(i);
            if (r.agent.equals(c.userid) && r.from.equals(u.userid)) {
                rows.add(map("money", State.fmt(r.money), "name", u.name, "addtime", r.time));
            }
        }
        s.reply(c, 1115, OK, "获取成功", WalletActions.page(rows, num(req, "page", 1)));
    }

    // ---- lucky draw: three draws (ids from the seed), seven prizes each, stock counts ----

    private void drawInfo(ChatServer.Conn c, JsonObject req) {
        State.User me = st.users.get(c.userid);
        List<Object> list = new ArrayList<>();
        for (State.Draw d : st.draws) {
            Map<String, Object> m = map("id", d.id, "name", d.name);
            for (int i = 0; i < 7; i++) {
                State.Prize p = i < d.prizes.size() ? d.prizes.get(i) : null;
                m.put("prize_num" + (i + 1), p == null ? 0 : p.num);
                m.put("prize_name" + (i + 1), p == null ? "" : p.name);
            }
            list.add(m);
        }
        s.reply(c, 1800, OK, "获取成功", map("cjnum", me.draws[0], "zjnum", me.draws[1], "gjnum", me.draws[2],
                "drawList", list));
    }

    /** 1801: drawType = a draw id; one unit of stock is picked at random (sector 7 = nothing left) */
    private void draw(ChatServer.Conn c, JsonObject req) {
        State.User me = st.users.get(c.userid);
        int id = num(req, "drawType", 0);
        int index = -1;
        for (int i = 0; i < st.draws.size(); i++) {
            if (st.draws.get(i).id == id) {
                index = i;
            }
        }
        if (index < 0 || index > 2) {
            s.reply(c, 1801, 10070, "抽奖不存在", null);
            return;
        }
        if (me.draws[index] <= 0) {
            s.reply(c, 1801, 10071, "抽奖次数不足", null);
            return;
        }
        me.draws[index]--;
        State.Draw d = st.draws.get(index);
        int stock = 0;
        for (State.Prize p : d.prizes) {
            stock += p.num;
        }
        if (stock == 0) {
            s.reply(c, 1801, OK, "抽奖完成", map("itemid", 7, "msg", "谢谢参与"));
            return;
        }
        int r = st.random.nextInt(stock);
        int item = 0;
        while (r >= d.prizes.get(item).num) {
            r -= d.prizes.get(item).num;
            item++;
        }
        State.Prize p = d.prizes.get(item);
        p.num--;
        State.DrawLog log = new State.DrawLog();
        log.id = st.seq++;
        log.userid = me.userid;
        log.drawid = d.id;
        log.prizeid = item + 1;
        log.prizename = p.name;
        log.time = State.now();
        st.drawLogs.add(log);
        if (p.coins > 0) {
            me.wallet += p.coins;
            s.syncWallet(me);
        }
        s.reply(c, 1801, OK, "抽奖完成", map("itemid", item, "msg", "恭喜获得" + p.name));
    }

    /** 1802: page (from 1): everyone's prizes, newest first */
    private void drawLog(ChatServer.Conn c, JsonObject req) {
        List<Object> rows = new ArrayList<>();
        for (int i = st.drawLogs.size() - 1; i >= 0; i--) {
            State.DrawLog l = st.drawLogs.get(i);
            State.User u = st.users.get(l.userid);
            rows.add(map("id", l.id, "userid", l.userid, "drawid", l.drawid, "prizeid", l.prizeid, "prizenum", 1,
                    "prizename", l.prizename, "name", u.name, "icon", u.icon, "addtime", (int) l.time));
        }
        s.reply(c, 1802, OK, "获取成功", map("drawLog", WalletActions.page(rows, num(req, "page", 1))));
    }
}
