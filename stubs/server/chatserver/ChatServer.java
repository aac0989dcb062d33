// Stand-in for the app's socket server (plain Java): frames, connections, dispatch, pushes.
package chatserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Frames as the app's FrameEncoder/FrameDecoder use them: a 14-byte big-endian header (length,
 * action, key of a request body, key of a reply body, version) and the body. Request bodies are
 * decoded with the key at offset 6; replies go out with key 0 at offset 8 and ASCII JSON.
 */
public class ChatServer {

    static final int OK = 10000;

    interface Handler {
        void handle(Conn c, JsonObject req);
    }

    /** one TCP connection and the user that logged in on it */
    static class Conn {
        final Socket socket;
        final OutputStream out;
        String userid;
        String uuid;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }
    }

    final State state;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<Integer, Handler> handlers = new HashMap<>();
    private final Map<Integer, Boolean> needsLogin = new HashMap<>();
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    /** message-channel pushes kept for a user who is not connected */
    private final Map<String, List<Object[]>> offline = new HashMap<>();
    final WalletActions wallet;
    private ServerSocket serverSocket;
    private UploadServer upload;
    String host;
    int port;

    public ChatServer(InputStream seedJson) {
        state = State.load(seedJson);
        new AccountActions(this);
        new ChatActions(this);
        new RedPacketActions(this);
        wallet = new WalletActions(this);
        new AgentActions(this);
    }

    /** loads /seed.json from the classpath (stubs/server/seed.json) */
    public static ChatServer fromClasspath() {
        InputStream in = ChatServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json is not on the classpath");
        }
        return new ChatServer(in);
    }

    /** binds host:port (0 = a free port p with p+1 free too) and the upload server on port+1 */
    public synchronized int start(String host, int port) throws IOException {
        this.host = host;
        for (int tries = 0; ; tries++) {
            ServerSocket ss = new ServerSocket();
            ss.setReuseAddress(true);
            ss.bind(new InetSocketAddress(host, port));
            try {
                upload = new UploadServer(this, host, ss.getLocalPort() + 1);
                serverSocket = ss;
                break;
            } catch (IOException e) {
                ss.close();
                if (port != 0 || tries > 20) {
                    throw e;
                }
            }
        }
        this.port = serverSocket.getLocalPort();
        Thread t = new Thread(this::acceptLoop, "chatserver-accept");
        t.setDaemon(true);
        t.start();
        log("chat server on " + host + ":" + this.port + ", upload on port " + (this.port + 1));
        return this.port;
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        if (upload != null) {
            upload.stop();
        }
        for (Conn c : conns) {
            close(c);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: ChatServer host port [seed.json]");
            System.exit(2);
        }
        ChatServer server = args.length > 2 ? new ChatServer(new FileInputStream(args[2])) : fromClasspath();
        server.start(args[0], Integer.parseInt(args[1]));
        Thread.currentThread().join();
    }

    // ---- what the tests read ----

    public int getPort() {
        return port;
    }

    public synchronized String getBalance(String userid) {
        State.User u = state.users.get(userid);
        return u == null ? null : State.fmt(u.wallet);
    }

    public synchronized String lastSmsCode(String phone) {
        return state.codes.get(phone);
    }

    public synchronized List<String> getFriends(String userid) {
        return new ArrayList<>(state.users.get(userid).friends);
    }

    public synchronized State.User getUser(String userid) {
        return state.users.get(userid);
    }

    public synchronized State.Group getGroup(String groupid) {
        return state.groups.get(groupid);
    }

    public synchronized List<State.Msg> getMessages() {
        return new ArrayList<>(state.messages);
    }

    public synchronized List<State.RedPacket> getRedPackets() {
        return new ArrayList<>(state.packets.values());
    }

    public synchronized List<State.Order> getOrders() {
        return new ArrayList<>(state.orders.values());
    }

    public synchronized List<State.Withdrawal> getWithdrawals() {
        return new ArrayList<>(state.withdrawals);
    }

    public synchronized boolean isOnline(String userid) {
        return !connsOf(userid).isEmpty();
    }

    /** the only way an order gets paid: credits the wallet, syncs it to the app (3031), pays the agent's commission */
    public synchronized boolean markOrderPaid(String orderId) {
        State.Order o = state.orders.get(orderId);
        if (o == null || !"pending".equals(o.status)) {
            return false;
        }
        o.status = "paid";
        State.User u = state.users.get(o.userid);
        u.wallet += o.money;
        syncWallet(u);
        AgentActions.topUpPaid(state, o);
        log("order " + orderId + " paid: " + State.fmt(o.money) + " to " + o.userid);
        return true;
    }

    // ---- plumbing for the action classes ----

    void on(int action, boolean login, Handler h) {
        handlers.put(action, h);
        needsLogin.put(action, login);
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket s = serverSocket.accept();
                s.setTcpNoDelay(true);
                Conn c = new Conn(s);
                conns.add(c);
                Thread t = new Thread(() -> serve(c), "chatserver-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Conn c) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(c.socket.getInputStream()));
            while (true) {
                int len = in.readInt();
                short action = in.readShort();
                short key = in.readShort();
                in.readShort();
                in.readInt();
                if (len < 14) {
                    throw new IOException("bad frame length " + len);
                }
                byte[] body = new byte[len - 14];
                in.readFully(body);
                String text = decode(body, key);
                log("RECV " + action + " " + text);
                if (action == 1003) {
                    send(c, 1003, "{}");
                    continue;
                }
                handle(c, action, text);
            }
        } catch (EOFException e) {
            // closed by the client
        } catch (IOException e) {
            if (!c.socket.isClosed()) {
                log("connection error: " + e);
            }
        } finally {
            close(c);
        }
    }

    private synchronized void handle(Conn c, int action, String text) {
        Handler h = handlers.get(action);
        if (h == null) {
            log("no handler for action " + action);
            return;
        }
        JsonObject req;
        try {
            JsonElement e = new JsonParser().parse(text);
            req = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            log("bad JSON in action " + action + ": " + e);
            return;
        }
        if (needsLogin.get(action) && c.userid == null) {
            reply(c, action, 10010, "请先登录", null);
            return;
        }
        try {
            h.handle(c, req);
        } catch (RuntimeException e) {
            log("action " + action + " failed: " + e);
            e.printStackTrace(System.out);
            reply(c, action, 10099, "服务器错误", null);
        }
    }

    private void close(Conn c) {
        conns.remove(c);
        try {
            c.socket.close();
        } catch (IOException ignored) {
        }
    }

    /** request body: each byte minus k = key + key % 7, read as Latin-1 */
    static String decode(byte[] body, short key) {
        int k = key + key % 7;
        char[] chars = new char[body.length];
        for (int i = 0; i < body.length; i++) {
            chars[i] = (char) ((body[i] - k) & 0xFF);
        }
        return new String(chars);
    }

    /** reply body: ASCII, everything else as a backslash-u escape (only strings hold such chars) */
    static String ascii(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        for (int i = 0; i < json.length(); i++) {
            char ch = json.charAt(i);
            if (ch < 0x80) {
                sb.append(ch);
            } else {
                sb.append(String.format("\\u%04x", (int) ch));
            }
        }
        return sb.toString();
    }

    static byte[] frame(int action, String asciiJson) {
        byte[] body = asciiJson.getBytes(StandardCharsets.ISO_8859_1);
        ByteBuffer b = ByteBuffer.allocate(14 + body.length);
        b.putInt(14 + body.length).putShort((short) action).putShort((short) 0).putShort((short) 0).putInt(0).put(body);
        return b.array();
    }

    private void send(Conn c, int action, String json) {
        String text = ascii(json);
        log("SEND " + action + " to " + (c.userid == null ? "?" : c.userid) + " " + text);
        try {
            synchronized (c) {
                c.out.write(frame(action, text));
                c.out.flush();
            }
        } catch (IOException e) {
            close(c);
        }
    }

    String response(int errcode, String errmsg, Object body) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", errcode);
        m.put("errmsg", errmsg);
        if (body != null) {
            m.put("body", body);
        }
        return gson.toJson(m);
    }

    void reply(Conn c, int action, int errcode, String errmsg, Object body) {
        send(c, action, response(errcode, errmsg, body));
    }

    List<Conn> connsOf(String userid) {
        List<Conn> list = new ArrayList<>();
        for (Conn c : conns) {
            if (userid.equals(c.userid)) {
                list.add(c);
            }
        }
        return list;
    }

    /** sends to every connection of the user; keeps it for the next login when keep is set */
    void push(String userid, int action, int errcode, String errmsg, Object body, boolean keep) {
        List<Conn> list = connsOf(userid);
        String json = response(errcode, errmsg, body);
        if (list.isEmpty()) {
            if (keep) {
                offline.computeIfAbsent(userid, k -> new ArrayList<>()).add(new Object[]{action, json});
            }
            return;
        }
        for (Conn c : list) {
            send(c, action, json);
        }
    }

    /** binds a logged-in user to the connection; an older login from another device is kicked */
    void bind(Conn c, String userid, String uuid) {
        for (Conn other : connsOf(userid)) {
            if (other == c) {
                continue;
            }
            if (uuid == null || !uuid.equals(other.uuid)) {
                reply(other, 1004, 10040, "您的账号已在其他设备登录", null);
            }
            other.userid = null;
        }
        c.userid = userid;
        if (uuid != null) {
            c.uuid = uuid;
        }
    }

    void flushOffline(Conn c) {
        List<Object[]> list = offline.remove(c.userid);
        if (list != null) {
            for (Object[] p : list) {
                send(c, (Integer) p[0], (String) p[1]);
            }
        }
    }

    /** 3031: the wallet shown in the app follows every change */
    void syncWallet(State.User u) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("userid", u.userid);
        b.put("wallet", State.fmt(u.wallet));
        push(u.userid, 3031, OK, "余额变动", b, false);
    }

    static void log(String s) {
        synchronized (System.out) {
            System.out.println("[chatserver] " + s);
        }
    }

    // ---- JSON helpers shared by the action classes ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int def) {
        String s = str(o, key);
        try {
            return s == null ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** a JSON array (or a single value) as strings */
    static List<String> list(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsString().trim().startsWith("[")) {
            try {
                e = new JsonParser().parse(e.getAsString());
            } catch (RuntimeException notJson) {
                return out;
            }
        }
        if (e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) {
                if (!x.isJsonNull()) {
                    out.add(x.getAsString());
                }
            }
        } else if (!e.getAsString().isEmpty()) {
            out.add(e.getAsString());
        }
        return out;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- entity shapes the app parses ----

    /** UserInfo as the app reads it (1009, 1012, 1031) */
    Map<String, Object> userInfo(State.User u, State.User viewer) {
        String alias = viewer == null ? null : viewer.aliases.get(u.userid);
        return map("userid", u.userid,
                "name", alias != null ? alias : u.name,
                "icon", u.icon,
                "wallet", State.dbl(u.wallet),
                "szm", u.szm,
                "paypsd", u.payPwd != null,
                "sendrednum", u.sendrednum,
                "getrednum", u.getrednum,
                "income", State.dbl(u.income),
                "expense", State.dbl(u.expense),
                "goldpool", "",
                "isfriend", viewer != null && viewer.friends.contains(u.userid),
                "online", isOnline(u.userid) ? 1 : 0,
                "qrcode", qrUrl(u.userid),
                "isagncy", u.isagncy);
    }

    /** The address of a user's or a group's QR picture, on the upload server */
    String qrUrl(String id) {
        return "http://" + host + ":" + (port + 1) + "/qr/" + id + ".png";
    }

    /** SendUserEntity: the sender shown on a pushed message */
    Map<String, Object> sendUser(State.User u) {
        return map("userid", u.userid, "name", u.name, "icon", u.icon, "wallet", State.fmt(u.wallet),
                "paypsd", String.valueOf(u.payPwd != null), "sendrednum", u.sendrednum, "getrednum", u.getrednum,
                "income", State.fmt(u.income), "expense", State.fmt(u.expense));
    }

    /** MessageEntity as seen by one user (sendType 0 = own, 1 = received) */
    Map<String, Object> messageFor(State.Msg m, String viewer, boolean read) {
        boolean own = m.from.equals(viewer);
        Map<String, Object> e = map("message", m.message,
                "selfId", viewer,
                "targetId", m.groupid != null ? m.groupid : (own ? m.to : m.from),
                "messageType", m.messageType,
                "time", m.time,
                "mid", m.mid,
                "sendType", own ? 0 : 1,
                "isRead", read);
        if (m.groupid != null) {
            e.put("groupid", m.groupid);
        }
        if (m.money != null) {
            e.put("money", m.money);
            e.put("rednum", m.rednum);
            e.put("redtype", m.redtype);
            e.put("mine", m.mine);
        }
        State.User sender = state.users.get(m.from);
        if (sender != null) {
            e.put("sendUser", sendUser(sender));
        }
        return e;
    }

    /** echoes a relayed message to its sender (1xxx) and pushes it to the others (2xxx) */
    void relay(State.Msg m, int echoAction, String okMsg, List<String> recipients) {
        state.messages.add(m);
        push(m.from, echoAction, OK, okMsg, messageFor(m, m.from, false), false);
        for (String r : recipients) {
            if (!r.equals(m.from)) {
                push(r, echoAction + 1000, OK, "新消息", messageFor(m, r, false), true);
            }
        }
    }
}
