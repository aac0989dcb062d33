// Stand-in for the app's socket server: sending, grabbing and viewing red packets.
package chatserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import static chatserver.ChatServer.OK;
import static chatserver.ChatServer.empty;
import static chatserver.ChatServer.list;
import static chatserver.ChatServer.map;
import static chatserver.ChatServer.num;
import static chatserver.ChatServer.str;

/**
 * A packet is split into shares when it is sent (type 1 private: one share; redtype 2: equal
 * shares of the amount given, which is each share's; redtype 1 lucky and 3 minesweeper: random
 * shares of the amount given). Grabbing a minesweeper packet needs
 * total x mineOdds in the wallet; a share whose last cent digit is a mine costs the grabber that
 * much, paid to the sender. In a game room (authority group) each packet sent earns the sender a
 * primary draw (2029), and the luckiest grabber of a finished packet of several shares wins the
 * room's reward pool (2040). A packet left unfinished for expireSeconds is cleared: what is left
 * goes back to the sender (2060).
 */
final class RedPacketActions {

    private static final String GREETING = "恭喜发财，大吉大利";

    private final ChatServer s;
    private final State st;

    RedPacketActions(ChatServer s) {
        this.s = s;
        this.st = s.state;
        s.on(1023, true, this::sendPrivate);
        s.on(1028, true, this::sendGroup);
        s.on(1029, true, (c, req) -> open(c, str(req, "mid"), num(req, "readonly", 0) == 1));
        // the grab dialog sends 1111 {num: mid, pwd: groupid}; any other 1111 is a points exchange
        s.on(1111, true, (c, req) -> {
            if (st.packets.containsKey(str(req, "num"))) {
                open(c, str(req, "num"), false);
            } else {
                s.wallet.exchangePoints(c, req);
            }
        });
        new Timer("chatserver-expiry", true).schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (s) {
                    expire();
                }
            }
        }, 1000, 1000);
    }

    static State.Grab grabOf(State.RedPacket p, String userid) {
        for (State.Grab g : p.grabs) {
            if (g.userid.equals(userid)) {
                return g;
            }
        }
        return null;
    }

    static State.Grab best(State.RedPacket p) {
        State.Grab best = null;
        for (State.Grab g : p.grabs) {
            if (best == null || g.money > best.money) {
                best = g;
            }
        }
        return best;
    }

    private State.RedPacket newPacket(State.User me, String message, long total, int rednum) {
        State.RedPacket p = new State.RedPacket();
        p.mid = "r" + st.nextId();
        p.sender = me.userid;
        p.message = empty(message) ? GREETING : message.trim();
        p.total = total;
        p.rednum = rednum;
        p.time = State.now();
        me.wallet -= total;
        me.expense += total;
        me.sendrednum++;
        st.packets.put(p.mid, p);
        return p;
    }

    private State.Msg packetMessage(State.RedPacket p) {
        State.Msg m = new State.Msg();
        m.mid = p.mid;
        m.from = p.sender;
        m.to = p.to;
        m.groupid = p.groupid;
        m.message = p.message;
        m.messageType = p.messageType;
        m.money = State.fmt(p.total);
        m.rednum = p.rednum;
        m.redtype = p.redtype;
        m.mine = p.messageType == 6 ? p.mine : null;
        m.time = p.time;
        return m;
    }

    /** 1023: userid, fid, message, paypsd, money; 1023 back, 2023 to fid */
    private void sendPrivate(ChatServer.Conn c, JsonObject req) {
        State.User me = st.users.get(c.userid);
        String to = str(req, "fid");
        State.User target = to == null ? null : st.users.get(to);
        long money = State.cents(str(req, "money"));
        if (target == null || to.equals(c.userid)) {
            s.reply(c, 1023, 10002, "用户不存在", null);
        } else if (money <= 0) {
            s.reply(c, 1023, 10026, "请输入正确的金额", null);
        } else if (me.wallet < money) {
            s.reply(c, 1023, 10028, "余额不足，请先充值", null);
        } else if (target.blacklist.contains(c.userid)) {
            s.reply(c, 1023, 10029, "消息已发出，但被对方拒收了", null);
        } else {
            State.RedPacket p = newPacket(me, str(req, "message"), money, 1);
            p.to = to;
            p.messageType = 1;
            p.shares.add(money);
            s.relay(packetMessage(p), 1023, "红包已发出", Collections.singletonList(to));
            s.syncWallet(me);
        }
    }

    /** 1028: userid, message, groupid, money, mine, redtype (1 lucky, 2 normal, 3 minesweeper), paypsd, rednum */
    private void sendGroup(ChatServer.Conn c, JsonObject req) {
        State.User me = st.users.get(c.userid);
        State.Group g = st.groups.get(str(req, "groupid"));
        int n = num(req, "rednum", 0);
        int redtype = num(req, "redtype", 1);
        long money = State.cents(str(req, "money")) * (redtype == 2 ? Math.max(n, 0) : 1);
        List<Integer> mines = new ArrayList<>();
        for (String d : list(req, "mine")) {
            for (char ch : d.toCharArray()) {
                if (ch >= '0' && ch <= '9' && !mines.contains(ch - '0')) {
                    mines.add(ch - '0');
                }
            }
        }
        if (g == null) {
            s.reply(c, 1028, 10031, "群不存在", null);
        } else if (!g.members.contains(c.userid)) {
            s.reply(c, 1028, 10030, "你不在该群", null);
        } else if (n < 1 || n > st.maxRedNum) {
            s.reply(c, 1028, 10027, "红包个数需在1到" + st.maxRedNum + "之间", null);
        } else if (money < n) {
            s.reply(c, 1028, 10026, "单个红包金额不能少于0.01", null);
        } else if (redtype == 3 && money % 1000 != 0) {
            s.reply(c, 1028, 10026, "请输入10的整数倍金额", null);
        } else if (me.wallet < money) {
            s.reply(c, 1028, 10028, "余额不足，请先充值", null);
        } else {
            State.RedPacket p = newPacket(me, str(req, "message"), money, n);
            p.groupid = g.groupid;
            p.redtype = redtype;
            p.messageType = redtype == 3 ? 6 : 5;
            p.mine = mines;
            split(p, redtype == 2);
            s.relay(packetMessage(p), 1028, "红包已发出", g.members);
            s.syncWallet(me);
            if (g.authority) {
                me.draws[0]++;
                s.push(me.userid, 2029, OK, "发红包获得一次初级抽奖机会，是否前往抽奖？", null, false);
            }
        }
    }

    /** equal shares, or random ones (each at most twice the average of what is left) */
    private void split(State.RedPacket p, boolean equal) {
        long left = p.total;
        for (int i = p.rednum; i > 1; i--) {
            long share;
            if (equal) {
                share = p.total / p.rednum;
            } else {
                long max = left / i * 2;
                share = max <= 1 ? 1 : 1 + (long) (st.random.nextDouble() * (max - 1));
            }
            p.shares.add(share);
            left -= share;
        }
        p.shares.add(left);
    }

    /** 1029 (and the grab dialog's 1111): grab the packet when allowed, then show its detail */
    private void open(ChatServer.Conn c, String mid, boolean readonly) {
        State.RedPacket p = mid == null ? null : st.packets.get(mid);
        if (p == null) {
            s.reply(c, 1029, 10025, "红包不存在", map("mid", mid));
            return;
        }
        State.User me = st.users.get(c.userid);
        State.Group g = p.groupid == null ? null : st.groups.get(p.groupid);
        boolean isSender = c.userid.equals(p.sender);
        boolean allowed = p.groupid == null ? c.userid.equals(p.to) : g != null && g.members.contains(c.userid)
                && !(p.messageType == 6 && isSender);
        State.Grab mine = grabOf(p, c.userid);
        if (mine == null && !readonly && allowed && !p.cleared && p.grabs.size() < p.rednum) {
            long need = p.messageType == 6 ? Math.round(p.total * st.mineOdds) : 0;
            if (me.wallet < need) {
                s.reply(c, 1029, 10045, "余额不足，抢扫雷红包需要" + State.fmt(need) + "金币", detail(p, c.userid));
                return;
            }
            mine = grab(p, me, need);
        }
        if (mine != null || isSender) {
            String msg = mine == null ? "红包详情" : mine.mineHit ? "很遗憾，你中雷了" : "领取成功";
            s.reply(c, 1029, OK, msg, detail(p, c.userid));
        } else if (!allowed) {
            s.reply(c, 1029, 10025, "你不能领取该红包", detail(p, c.userid));
        } else {
            s.reply(c, 1029, 10024, p.cleared ? "红包已过期" : p.grabs.size() < p.rednum ? "你还未领取该红包" : "手慢了，红包派完了",
                    detail(p, c.userid));
        }
    }

    private State.Grab grab(State.RedPacket p, State.User me, long penalty) {
        State.Grab gr = new State.Grab();
        gr.userid = me.userid;
        gr.money = p.shares.get(p.grabs.size());
        gr.time = State.now();
        p.grabs.add(gr);
        me.wallet += gr.money;
        me.grabTotal += gr.money;
        me.income += gr.money;
        me.getrednum++;
        State.User sender = st.users.get(p.sender);
        if (p.messageType == 6 && p.mine.contains((int) (gr.money % 10))) {
            gr.mineHit = true;
            me.wallet -= penalty;
            me.expense += penalty;
            sender.wallet += penalty;
            sender.income += penalty;
            sender.mineIncome += penalty;
            s.push(me.userid, 2046, OK, "你中雷了", null, false);
            s.syncWallet(sender);
        }
        s.syncWallet(me);
        if (!sender.userid.equals(me.userid)) {
            s.push(sender.userid, 1101, OK, me.name + "领取了你的红包", null, false);
        }
        State.Group g = p.groupid == null ? null : st.groups.get(p.groupid);
        if (p.grabs.size() == p.rednum && p.rednum > 1 && g != null && g.authority && g.bonuspool > 0) {
            State.User winner = st.users.get(best(p).userid);
            winner.wallet += g.bonuspool * 100L;
            winner.income += g.bonuspool * 100L;
            s.push(winner.userid, 2040, OK, "手气最佳，获得奖池奖励" + g.bonuspool + "金币", null, false);
            g.bonuspool = 0;
            s.syncWallet(winner);
        }
        return gr;
    }

    /** 2060: clears each packet left unfinished for expireSeconds; what is left goes back to the sender */
    private void expire() {
        for (State.RedPacket p : st.packets.values()) {
            if (p.cleared || p.grabs.size() == p.rednum || State.now() - p.time < st.expireSeconds) {
                continue;
            }
            p.cleared = true;
            long left = p.total;
            for (State.Grab gr : p.grabs) {
                left -= gr.money;
            }
            State.User sender = st.users.get(p.sender);
            sender.wallet += left;
            sender.expense -= left;
            s.syncWallet(sender);
            State.Group g = p.groupid == null ? null : st.groups.get(p.groupid);
            for (String u : g != null ? g.members : Arrays.asList(p.sender, p.to)) {
                s.push(u, 2060, OK, "红包已过期，剩余" + State.fmt(left) + "金币已退回", map("mid", p.mid), false);
            }
        }
    }

    /** GetRedPacketResponse.body as one user sees it */
    private Map<String, Object> detail(State.RedPacket p, String viewer) {
        State.User sender = st.users.get(p.sender);
        State.Grab mine = grabOf(p, viewer);
        boolean done = p.grabs.size() == p.rednum;
        State.Grab best = best(p);
        long got = 0;
        List<Object> log = new ArrayList<>();
        for (State.Grab gr : p.grabs) {
            State.User u = st.users.get(gr.userid);
            got += gr.money;
            log.add(map("receiver", gr.userid, "money", State.fmt(gr.money), "name", u.name, "icon", u.icon,
                    "time", gr.time, "luck", done && p.rednum > 1 && gr == best));
        }
        StringBuilder mines = new StringBuilder();
        if (p.messageType == 6) {
            for (Integer d : p.mine) {
                mines.append(' ').append(d);
            }
        }
        long shown = mine != null ? mine.money : viewer.equals(p.sender) ? p.total : 0;
        String target = p.groupid != null ? p.groupid : viewer.equals(p.sender) ? p.to : p.sender;
        return map("targetId", target, "sendid", p.sender, "money", State.fmt(shown), "smoney", State.fmt(got),
                "icon", sender.icon, "name", sender.name, "message", p.message,
                "remain", p.rednum - p.grabs.size(), "residue", State.dbl(p.total - got),
                "moneysum", State.fmt(p.total), "rednum", p.rednum, "mid", p.mid,
                "mine", mines.length() > 0 ? " 雷:" + mines : "", "getlog", log);
    }
}
