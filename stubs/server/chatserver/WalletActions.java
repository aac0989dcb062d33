// Stand-in for the app's socket server: pay password, bank cards, top-up orders, withdrawals.
package chatserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static chatserver.ChatServer.OK;
import static chatserver.ChatServer.empty;
import static chatserver.ChatServer.map;
import static chatserver.ChatServer.num;
import static chatserver.ChatServer.str;

/**
 * Top-up is billing: 1706/1707/1708 (and the pay page of the upload server) only create pending
 * orders and answer that they are unpaid; the wallet grows only through ChatServer.markOrderPaid.
 */
final class WalletActions {

    private static final int PAGE = 10;

    private final ChatServer s;
    private final State st;

    WalletActions(ChatServer s) {
        this.s = s;
        this.st = s.state;
        s.on(1300, true, (c, req) -> s.reply(c, 1300, OK, "获取成功",
                map("money", State.fmt(st.users.get(c.userid).wallet))));
        s.on(1301, true, this::withdraw);
        s.on(1700, true, this::chargeInfo);
        s.on(1701, true, this::cardList);
        s.on(1702, true, (c, req) -> {
            String err = checkCard(c, req);
            s.reply(c, 1702, err == null ? OK : 10036, err == null ? "请获取短信验证码" : err, null);
        });
        s.on(1703, true, this::confirmCard);
        s.on(1704, true, this::deleteCard);
        s.on(1705, true, this::payPassword);
        s.on(1706, true, this::transferOrder);
        s.on(1707, true, this::cardOrder);
        s.on(1708, true, this::cardOrderCode);
        s.on(1900, true, this::topUpLog);
        s.on(1901, true, this::exchangeLog);
    }

    private Map<String, Object> card(State.BankCard b) {
        return map("id", b.id, "bankid", b.bankid, "cardId", b.cardId, "phone", b.phone, "name", b.name,
                "bankCardType", b.bankCardType,
                "bankCardId", b.bankCardNo.substring(Math.max(0, b.bankCardNo.length() - 4)), "isOpen", false);
    }

    private String payError(State.User u, String pwd) {
        if (u.payPwd == null) {
            return "请先设置支付密码";
        }
        return u.payPwd.equals(pwd) ? null : "支付密码错误";
    }

    /** 1705: sets the pay password when there is none, else checks it */
    private void payPassword(ChatServer.Conn c, JsonObject req) {
        State.User me = st.users.get(c.userid);
        String pwd = str(req, "payPwd");
        if (empty(pwd)) {
            s.reply(c, 1705, 10004, "支付密码不能为空", null);
        } else if (me.payPwd == null) {
            me.payPwd = pwd;
            s.reply(c, 1705, OK, "支付密码设置成功", null);
        } else if (me.payPwd.equals(pwd)) {
            s.reply(c, 1705, OK, "验证成功", null);
        } else {
            s.reply(c, 1705, 10012, "支付密码错误", null);
        }
    }

    /** phone, bankCardId (card number), name, cardId (ID number): null when the card can be bound */
    private String checkCard(ChatServer.Conn c, JsonObject req) {
        String no = str(req, "bankCardId");
        if (empty(str(req, "name")) || empty(str(req, "cardId")) || empty(str(req, "phone")) || empty(no)) {
            return "请填写完整的银行卡信息";
        }
        if (!no.trim().matches("\\d{12,19}")) {
            return "银行卡号格式错误";
        }
        if (st.bankOf(no.trim()) == null) {
            return "暂不支持该银行卡";
        }
        for (State.BankCard b : st.users.get(c.userid).cards) {
            if (b.bankCardNo.equals(no.trim())) {
                return "该银行卡已绑定";
            }
        }
        return null;
    }

    /** 1703: the card fields again plus the SMS code sent to its phone (1006 bandCard) */
    private void confirmCard(ChatServer.Conn c, JsonObject req) {
        String err = checkCard(c, req);
        if (err != null) {
            s.reply(c, 1703, 10036, err, null);
            return;
        }
        String phone = str(req, "phone").trim();
        String code = str(req, "code");
        if (empty(code) || !code.trim().equals(st.codes.get(phone))) {
            s.reply(c, 1703, 10003, "验证码错误", null);
            return;
        }
        st.codes.remove(phone);
        st.addCard(st.users.get(c.userid), str(req, "bankCardId").trim(), str(req, "name").trim(),
                str(req, "cardId").trim(), phone);
        s.reply(c, 1703, OK, "银行卡绑定成功", null);
    }

    private State.BankCard findCard(State.User u, String id) {
        for (State.BankCard b : u.cards) {
            if (b.id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    private void cardList(ChatServer.Conn c, JsonObject req) {
        List<Object> list = new ArrayList<>();
        for (State.BankCard b : st.users.get(c.userid).cards) {
            list.add(card(b));
        }
        s.reply(c, 1701, OK, "获取成功", map("bankList", list, "xyUri", ""));
    }

    private void deleteCard(ChatServer.Conn c, JsonObject req) {
        State.User me = st.users.get(c.userid);
        State.BankCard b = findCard(me, str(req, "id"));
        if (b == null) {
            s.reply(c, 1704, 10036, "银行卡不存在", null);
        } else {
            me.cards.remove(b);
            s.reply(c, 1704, OK, "解绑成功", null);
        }
    }

    /** 1700: payment ways and amounts from the seed, my cards, the pay page of the upload server */
    @SuppressWarnings("unchecked")
    private void chargeInfo(ChatServer.Conn c, JsonObject req) {
        Map<String, Object> body = s.gson.fromJson(st.charge, Map.class);
        List<Object> cards = new ArrayList<>();
        for (State.BankCard b : st.users.get(c.userid).cards) {
            cards.add(card(b));
        }
        body.put("userBank", cards);
        body.put("url", "http://" + s.host + ":" + (s.port + 1) + "/pay");
        s.reply(c, 1700, OK, "获取成功", body);
    }

    State.Order newOrder(String userid, String type, long money) {
        State.Order o = new State.Order();
        o.id = "o" + st.nextId();
        o.userid = userid;
        o.type = type;
        o.money = money;
        o.time = State.now();
        st.orders.put(o.id, o);
        ChatServer.log("order " + o.id + " created: " + type + " " + State.fmt(money) + " for " + userid + ", unpaid");
        return o;
    }

    /** 1706: adduserid, money, name (payer), opType 0 bank transfer / 1 Alipay transfer */
    private void transferOrder(ChatServer.Conn c, JsonObject req) {
        long money = State.cents(str(req, "money"));
        if (money <= 0) {
            s.reply(c, 1706, 10026, "请输入正确的金额", null);
            return;
        }
        State.Order o = newOrder(c.userid, num(req, "opType", 0) == 1 ? "zfbzz" : "yhzz", money);
        o.payer = str(req, "name");
        s.reply(c, 1706, OK, "订单" + o.id + "已提交，待支付", null);
    }

    /** 1707: adduserid, money, bc (my card id); a pending order and an SMS code to the card's phone */
    private void cardOrder(ChatServer.Conn c, JsonObject req) {
        long money = State.cents(str(req, "money"));
        State.BankCard b = findCard(st.users.get(c.userid), str(req, "bc"));
        if (b == null) {
            s.reply(c, 1707, 10036, "银行卡不存在", null);
        } else if (money <= 0) {
            s.reply(c, 1707, 10026, "请输入正确的金额", null);
        } else {
            State.Order o = newOrder(c.userid, "yhk", money);
            o.bankCard = b.id;
            String code = String.format("%06d", st.random.nextInt(1000000));
            st.codes.put(b.phone, code);
            ChatServer.log("SMS to " + b.phone + " (pay " + o.id + "): code " + code);
            s.reply(c, 1707, OK, "订单" + o.id + "待支付，验证码已发送", null);
        }
    }

    /** 1708: adduserid, code; the code is checked but the order stays unpaid */
    private void cardOrderCode(ChatServer.Conn c, JsonObject req) {
        State.Order last = null;
        for (State.Order o : st.orders.values()) {
            if (o.userid.equals(c.userid) && "yhk".equals(o.type) && "pending".equals(o.status)) {
                last = o;
            }
        }
        if (last == null) {
            s.reply(c, 1708, 10051, "没有待支付的订单", null);
            return;
        }
        String phone = findCard(st.users.get(c.userid), last.bankCard).phone;
        String code = str(req, "code");
        if (empty(code) || !code.trim().equals(st.codes.get(phone))) {
            s.reply(c, 1708, 10003, "验证码错误", null);
            return;
        }
        st.codes.remove(phone);
        s.reply(c, 1708, 10050, "订单" + last.id + "未支付", null);
    }

    /** 1301: money, account (card id or QR url), name, type (0 card, 2 QR), pwd, optype 1 income / 2 wallet */
    private void withdraw(ChatServer.Conn c, JsonObject req) {
        State.User me = st.users.get(c.userid);
        long money = State.cents(str(req, "money"));
        int type = num(req, "type", 0);
        int optype = num(req, "optype", 2);
        String account = str(req, "account");
        String err = payError(me, str(req, "pwd"));
        if (err != null) {
            s.reply(c, 1301, 10012, err, null);
        } else if (money <= 0) {
            s.reply(c, 1301, 10026, "请输入正确的金额", null);
        } else if (type == 0 && findCard(me, account) == null || type != 0 && empty(account)) {
            s.reply(c, 1301, 10036, type == 0 ? "银行卡不存在" : "请先上传收款二维码", null);
        } else if (optype == 1 && money > st.incomeOf(me.userid) - st.withdrawn(me.userid, 1, -1)
                || optype != 1 && money > me.wallet) {
            s.reply(c, 1301, 10307, optype == 1 ? "可兑换收益不足" : "余额不足", null);
        } else {
            State.Withdrawal w = new State.Withdrawal();
            w.id = st.seq++;
            w.userid = me.userid;
            w.account = account;
            w.name = str(req, "name");
            w.type = type;
            w.optype = optype == 1 ? 1 : 2;
            w.money = money;
            w.time = State.now();
            st.withdrawals.add(w);
            if (w.optype == 2) {
                me.wallet -= money;
                s.syncWallet(me);
            }
            s.reply(c, 1301, OK, "兑换申请已提交", null);
        }
    }

    /** 1111 when it is not a red packet: num points into coins (1:1), pwd = pay password */
    void exchangePoints(ChatServer.Conn c, JsonObject req) {
        State.User me = st.users.get(c.userid);
        int points = num(req, "num", 0);
        String err = payError(me, str(req, "pwd"));
        if (err != null) {
            s.reply(c, 1111, 10012, err, null);
        } else if (points <= 0) {
            s.reply(c, 1111, 10026, "请输入正确的积分", null);
        } else if (points > me.integral - me.integralUsed) {
            s.reply(c, 1111, 10307, "可兑换积分不足", null);
        } else {
            me.integralUsed += points;
            me.wallet += points * 100L;
            State.Withdrawal w = new State.Withdrawal();
            w.id = st.seq++;
            w.userid = me.userid;
            w.account = "";
            w.type = -1;
            w.optype = 3;
            w.money = points * 100L;
            w.status = 1;
            w.time = State.now();
            st.withdrawals.add(w);
            s.syncWallet(me);
            s.reply(c, 1111, OK, "兑换成功", null);
        }
    }

    private boolean mayRead(ChatServer.Conn c, String uid) {
        State.User u = uid == null ? null : st.users.get(uid);
        return u != null && (uid.equals(c.userid) || c.userid.equals(u.fid));
    }

    /** 1900: uid, page (from 1), optype: the paid top-up orders of uid */
    private void topUpLog(ChatServer.Conn c, JsonObject req) {
        String uid = str(req, "uid");
        if (!mayRead(c, uid)) {
            s.reply(c, 1900, 10001, "无权查看", null);
            return;
        }
        List<Object> rows = new ArrayList<>();
        List<State.Order> list = new ArrayList<>(st.orders.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            State.Order o = list.get(i);
            if (o.userid.equals(uid) && "paid".equals(o.status)) {
                rows.add(map("id", Integer.parseInt(o.id.substring(1)), "userid", uid, "account", o.type,
                        "money", State.fmt(o.money), "status", 1,
                        "addtime", (int) o.time, "optype", 0, "account_type", 0, "name", o.payer));
            }
        }
        s.reply(c, 1900, OK, "获取成功", page(rows, num(req, "page", 1)));
    }

    /** 1901: uid, page (from 1), optype: the withdrawals and points exchanges of uid */
    private void exchangeLog(ChatServer.Conn c, JsonObject req) {
        String uid = str(req, "uid");
        if (!mayRead(c, uid)) {
            s.reply(c, 1901, 10001, "无权查看", null);
            return;
        }
        List<Object> rows = new ArrayList<>();
        for (int i = st.withdrawals.size() - 1; i >= 0; i--) {
            State.Withdrawal w = st.withdrawals.get(i);
            if (w.userid.equals(uid)) {
                rows.add(map("id", w.id, "userid", uid, "account", w.account, "money", State.fmt(w.money),
                        "status", w.status, "addtime", (int) w.time, "optype", w.optype, "account_type", w.type,
                        "name", w.name));
            }
        }
        s.reply(c, 1901, OK, "获取成功", page(rows, num(req, "page", 1)));
    }

    static List<Object> page(List<Object> rows, int page) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * PAGE);
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size())));
    }
}
