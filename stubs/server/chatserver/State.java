// Stand-in for the app's socket server: the in-memory state, seeded from seed.json.
package chatserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Everything the server holds. Money is kept in cents. The public fields are what the tests read
 * through ChatServer's accessors.
 */
public class State {

    public static class User {
        public String userid;
        public String password;
        public String name;
        public String icon = "";
        public String szm = "#";
        public String payPwd;
        /** superior (agent) of this user; the user itself when it has none */
        public String fid;
        public long wallet;
        public int isagncy;
        public int lv;
        public int integral;
        public int integralUsed;
        public int sendrednum;
        public int getrednum;
        public long grabTotal;
        public long mineIncome;
        public long income;
        public long expense;
        public int[] draws = new int[3];
        public final List<String> friends = new ArrayList<>();
        public final Map<String, String> aliases = new HashMap<>();
        public final Set<String> blacklist = new HashSet<>();
        public final List<BankCard> cards = new ArrayList<>();
        public long joinTime;
    }

    public static class Group {
        public String groupid;
        public String name;
        public String icon = "";
        public String advocate;
        public boolean addUserPower = true;
        public boolean audit;
        public int rate;
        public int bonuspool;
        public boolean banned;
        public int numOfPeople = 500;
        public boolean authority;
        public final List<String> games = new ArrayList<>();
        public final List<String> members = new ArrayList<>();
        /** how each member came in (shown as the group pass-phrase row) */
        public final Map<String, String> joinWay = new HashMap<>();
    }

    /** a message the server relayed (text, image, red packet, notice) */
    public static class Msg {
        public String mid;
        public String from;
        /** peer for private messages, null for group messages */
        public String to;
        public String groupid;
        public String message;
        public int messageType;
        public String money;
        public int redtype;
        public int rednum;
        public List<Integer> mine;
        public long time;
    }

    public static class RedPacket {
        public String mid;
        public String sender;
        /** receiver of a private packet */
        public String to;
        public String groupid;
        public String message;
        public int messageType;
        public int redtype;
        public int rednum;
        public List<Integer> mine = new ArrayList<>();
        public long total;
        public final List<Long> shares = new ArrayList<>();
        public final List<Grab> grabs = new ArrayList<>();
        public long time;
        /** set when it expired unfinished and what was left went back to the sender */
        public boolean cleared;
    }

    public static class Grab {
        public String userid;
        public long money;
        public long time;
        public boolean mineHit;
    }

    public static class Order {
        public String id;
        public String userid;
        /** wx, zfb, yhk, yhzz or zfbzz */
        public String type;
        public String payer;
        public String bankCard;
        public long money;
        /** pending until a test calls ChatServer.markOrderPaid */
        public String status = "pending";
        public long time;
    }

    public static class Withdrawal {
        public int id;
        public String userid;
        public String account;
        public String name;
        /** 0 bank card, 2 QR code; -1 for a points exchange */
        public int type;
        /** 1 income, 2 wallet, 3 points */
        public int optype;
        public long money;
        /** 0 pending, 1 done */
        public int status;
        public long time;
    }

    public static class BankCard {
        public String id;
        public String bankid;
        public String bankCardType;
        public String bankCardNo;
        public String name;
        public String cardId;
        public String phone;
    }

    public static class FriendRequest {
        public int id;
        public String from;
        public String to;
        public String remark;
        public String state = "wait";
    }

    public static class JoinLog {
        public int id;
        public String userid;
        public String gid;
        public String content;
        public String state = "wait";
    }

    public static class IncomeRecord {
        public String agent;
        public String from;
        public long money;
        public long time;
    }

    public static class Prize {
        public String name;
        public int num;
        public long coins;
    }

    public static class Draw {
        public int id;
        public String name;
        public final List<Prize> prizes = new ArrayList<>();
    }

    public static class DrawLog {
        public int id;
        public String userid;
        public int drawid;
        public int prizeid;
        public String prizename;
        public long time;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final List<Msg> messages = new ArrayList<>();
    final Map<String, RedPacket> packets = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final List<FriendRequest> friendRequests = new ArrayList<>();
    final List<JoinLog> joinLogs = new ArrayList<>();
    final List<IncomeRecord> incomes = new ArrayList<>();
    final List<Draw> draws = new ArrayList<>();
    final List<DrawLog> drawLogs = new ArrayList<>();
    /** device uuid -> user id, for the uuid-only auto login */
    final Map<String, String> tokens = new HashMap<>();
    /** phone -> last SMS code sent */
    final Map<String, String> codes = new HashMap<>();

    JsonArray games;
    JsonArray peopleconfig;
    JsonArray notices;
    JsonObject charge;
    final Map<String, String> cardBins = new LinkedHashMap<>();
    final List<String[]> levels = new ArrayList<>();
    String kfId = "";
    double mineOdds = 1.0;
    int maxRedNum = 100;
    long expireSeconds = 86400;
    final Random random;
    int seq = 1;

    private State(JsonObject seed) {
        random = seed.has("randomSeed") ? new Random(seed.get("randomSeed").getAsLong()) : new Random();
        long now = now();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.userid = o.get("userid").getAsString();
            u.password = o.get("password").getAsString();
            u.name = str(o, "name", u.userid);
            u.icon = str(o, "icon", "");
            u.szm = str(o, "szm", "#");
            u.payPwd = str(o, "payPwd", null);
            u.fid = str(o, "fid", u.userid);
            u.wallet = cents(str(o, "wallet", "0"));
            u.isagncy = o.has("isagncy") ? o.get("isagncy").getAsInt() : 0;
            u.lv = o.has("lv") ? o.get("lv").getAsInt() : 0;
            u.integral = o.has("integral") ? o.get("integral").getAsInt() : 0;
            if (o.has("draws")) {
                JsonArray d = o.getAsJsonArray("draws");
                for (int i = 0; i < 3 && i < d.size(); i++) {
                    u.draws[i] = d.get(i).getAsInt();
                }
            }
            u.joinTime = now - 86400L * (o.has("daysAgo") ? o.get("daysAgo").getAsInt() : 30);
            users.put(u.userid, u);
        }
        if (seed.has("friends")) {
            for (JsonElement e : seed.getAsJsonArray("friends")) {
                JsonArray pair = e.getAsJsonArray();
                makeFriends(pair.get(0).getAsString(), pair.get(1).getAsString());
            }
        }
        if (seed.has("groups")) {
            for (JsonElement e : seed.getAsJsonArray("groups")) {
                JsonObject o = e.getAsJsonObject();
                Group g = new Group();
                g.groupid = o.get("groupid").getAsString();
                g.name = str(o, "name", g.groupid);
                g.advocate = str(o, "advocate", null);
                g.authority = o.has("authority") && o.get("authority").getAsBoolean();
                g.audit = o.has("audit") && o.get("audit").getAsBoolean();
                g.addUserPower = !o.has("addUserPower") || o.get("addUserPower").getAsBoolean();
                g.numOfPeople = o.has("numOfPeople") ? o.get("numOfPeople").getAsInt() : 500;
                g.rate = o.has("Rate") ? o.get("Rate").getAsInt() : 0;
                g.bonuspool = o.has("bonuspool") ? o.get("bonuspool").getAsInt() : 0;
                if (o.has("games")) {
                    for (JsonElement x : o.getAsJsonArray("games")) {
                        g.games.add(x.getAsString());
                    }
                }
                for (JsonElement x : o.getAsJsonArray("members")) {
                    g.members.add(x.getAsString());
                    g.joinWay.put(x.getAsString(), x.getAsString().equals(g.advocate) ? "群主创建" : "群主邀请入群");
                }
                groups.put(g.groupid, g);
            }
        }
        games = seed.has("games") ? seed.getAsJsonArray("games") : new JsonArray();
        peopleconfig = seed.has("peopleconfig") ? seed.getAsJsonArray("peopleconfig") : new JsonArray();
        notices = seed.has("notices") ? seed.getAsJsonArray("notices") : new JsonArray();
        charge = seed.has("charge") ? seed.getAsJsonObject("charge") : new JsonObject();
        if (seed.has("cardBins")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("cardBins").entrySet()) {
                cardBins.put(e.getKey(), e.getValue().getAsString());
            }
        }
        if (seed.has("cards")) {
            for (JsonElement e : seed.getAsJsonArray("cards")) {
                JsonObject o = e.getAsJsonObject();
                addCard(users.get(o.get("userid").getAsString()), o.get("bankCardNo").getAsString(),
                        str(o, "name", ""), str(o, "cardId", ""), str(o, "phone", ""));
            }
        }
        if (seed.has("agentLevels")) {
            for (JsonElement e : seed.getAsJsonArray("agentLevels")) {
                JsonObject o = e.getAsJsonObject();
                levels.add(new String[]{o.get("name").getAsString(), o.get("maxIntegral").getAsString()});
            }
        }
        if (seed.has("incomes")) {
            for (JsonElement e : seed.getAsJsonArray("incomes")) {
                JsonObject o = e.getAsJsonObject();
                IncomeRecord r = new IncomeRecord();
                r.agent = o.get("agent").getAsString();
                r.from = o.get("from").getAsString();
                r.money = cents(o.get("money").getAsString());
                r.time = now - 86400L * o.get("daysAgo").getAsInt() - 60;
                incomes.add(r);
            }
        }
        if (seed.has("lottery")) {
            for (JsonElement e : seed.getAsJsonArray("lottery")) {
                JsonObject o = e.getAsJsonObject();
                Draw d = new Draw();
                d.id = o.get("id").getAsInt();
                d.name = o.get("name").getAsString();
                for (JsonElement x : o.getAsJsonArray("prizes")) {
                    JsonObject p = x.getAsJsonObject();
                    Prize prize = new Prize();
                    prize.name = p.get("name").getAsString();
                    prize.num = p.get("num").getAsInt();
                    prize.coins = cents(str(p, "coins", "0"));
                    d.prizes.add(prize);
                }
                draws.add(d);
            }
        }
        kfId = str(seed, "kfId", "");
        if (seed.has("redPacket")) {
            JsonObject r = seed.getAsJsonObject("redPacket");
            mineOdds = r.has("mineOdds") ? r.get("mineOdds").getAsDouble() : 1.0;
            maxRedNum = r.has("maxRedNum") ? r.get("maxRedNum").getAsInt() : 100;
            expireSeconds = r.has("expireSeconds") ? r.get("expireSeconds").getAsLong() : 86400;
        }
    }

    static State load(InputStream in) {
        JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        return new State(seed);
    }

    private static String str(JsonObject o, String key, String def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    String nextId() {
        return String.valueOf(seq++);
    }

    void makeFriends(String a, String b) {
        User ua = users.get(a);
        User ub = users.get(b);
        if (!ua.friends.contains(b)) {
            ua.friends.add(b);
        }
        if (!ub.friends.contains(a)) {
            ub.friends.add(a);
        }
    }

    /** the bank of a card number by its first digits; null when no bin matches */
    String bankOf(String cardNo) {
        for (Map.Entry<String, String> e : cardBins.entrySet()) {
            if (cardNo.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    void addCard(User u, String cardNo, String name, String cardId, String phone) {
        BankCard b = new BankCard();
        b.id = "c" + nextId();
        b.bankCardNo = cardNo;
        b.bankid = bankOf(cardNo);
        b.bankCardType = "储蓄卡";
        b.name = name;
        b.cardId = cardId;
        b.phone = phone;
        u.cards.add(b);
    }

    /** all income an agent earned from its players */
    long incomeOf(String agent) {
        long sum = 0;
        for (IncomeRecord r : incomes) {
            if (r.agent.equals(agent)) {
                sum += r.money;
            }
        }
        return sum;
    }

    /** withdrawals of one kind (optype) in one status (-1 = any) */
    long withdrawn(String userid, int optype, int status) {
        long sum = 0;
        for (Withdrawal w : withdrawals) {
            if (w.userid.equals(userid) && w.optype == optype && (status < 0 || w.status == status)) {
                sum += w.money;
            }
        }
        return sum;
    }

    /** level name for an agent level (1-based); empty for players */
    String lvstr(int lv) {
        return lv >= 1 && lv <= levels.size() ? levels.get(lv - 1)[0] : "";
    }

    int maxIntegral(int lv) {
        return lv >= 1 && lv <= levels.size() ? Integer.parseInt(levels.get(lv - 1)[1]) : 0;
    }

    /** "12.3" -> 1230; -1 when it is not an amount with at most two decimals */
    static long cents(String money) {
        if (money == null) {
            return -1;
        }
        try {
            BigDecimal d = new BigDecimal(money.trim()).movePointRight(2);
            if (d.signum() < 0 || d.stripTrailingZeros().scale() > 0) {
                return -1;
            }
            return d.longValueExact();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String fmt(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    static double dbl(long cents) {
        return cents / 100.0;
    }
}
