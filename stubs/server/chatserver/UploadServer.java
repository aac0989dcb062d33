// Stand-in for the app's HTTP image upload (and top-up pay page), on the socket port + 1.
package chatserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * POST /upload with form field image (base64; optional userid makes it that user's avatar) keeps
 * the bytes and answers {"res":true,"url":".../img/name.jpg"}; GET /img/name.jpg returns them.
 * GET /pay?totalAmount=&zftag=&userid= (the url of 1700) records a pending order.
 * GET /income?userid= lists an agent's income records (the page of syjlurl in 1102).
 * GET /qr/id.png draws the QR code of that user (his promotion code) or group (a pattern made from
 * the id, not a real QR code).
 */
final class UploadServer {

    private final ChatServer s;
    private final HttpServer http;
    private final Map<String, byte[]> images = new HashMap<>();
    private int count;

    UploadServer(ChatServer s, String host, int port) throws IOException {
        this.s = s;
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/upload", this::upload);
        http.createContext("/img/", this::image);
        http.createContext("/pay", this::pay);
        http.createContext("/qr/", this::qrcode);
        http.createContext("/income", this::income);
        http.start();
    }

    void stop() {
        http.stop(0);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** the fields of an urlencoded or multipart form */
    private static Map<String, String> form(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (type != null && type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : text.split(boundary)) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (head < 0 || name < 0 || name > head) {
                    continue;
                }
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(head + 4);
                fields.put(key, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        } else {
            for (String pair : (text.isEmpty() ? "" : text).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return fields;
    }

    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : s.host + ":" + (s.port + 1));
    }

    private void upload(HttpExchange ex) throws IOException {
        Map<String, String> fields = form(ex, readAll(ex.getRequestBody()));
        String b64 = fields.get("image");
        byte[] bytes = null;
        if (b64 != null) {
            try {
                bytes = Base64.getMimeDecoder().decode(b64.trim().replace(' ', '+').replace('-', '+').replace('_', '/'));
            } catch (IllegalArgumentException e) {
                bytes = null;
            }
        }
        if (bytes == null || bytes.length == 0) {
            ChatServer.log("HTTP upload without a usable image field");
            send(ex, 200, "application/json", "{\"res\":false,\"url\":\"\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String url;
        synchronized (s) {
            String name = "img" + (++count);
            images.put(name, bytes);
            url = base(ex) + "/img/" + name + ".jpg";
            State.User u = fields.get("userid") == null ? null : s.state.users.get(fields.get("userid"));
            if (u != null) {
                u.icon = url;
            }
        }
        ChatServer.log("HTTP upload of " + bytes.length + " bytes -> " + url);
        send(ex, 200, "application/json", ("{\"res\":true,\"url\":\"" + url + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".jpg", "");
        byte[] bytes;
        synchronized (s) {
            bytes = images.get(name);
        }
        ChatServer.log("HTTP GET " + path + (bytes == null ? " (not found)" : ""));
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/jpeg", bytes);
        }
    }

    private void pay(HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex, readAll(ex.getRequestBody()));
        String page;
        synchronized (s) {
            long money = State.cents(q.get("totalAmount"));
            String userid = q.get("userid");
            if (money <= 0 || userid == null || !s.state.users.containsKey(userid)) {
                page = "<p>订单参数错误</p>";
            } else {
                State.Order o = s.wallet.newOrder(userid, q.get("zftag") == null ? "wx" : q.get("zftag"), money);
                page = "<p>订单" + o.id + "：" + State.fmt(money) + "元，待支付</p>";
            }
        }
        ChatServer.log("HTTP pay page: " + ex.getRequestURI());
        send(ex, 200, "text/html; charset=utf-8",
                ("<html><head><meta charset=\"utf-8\"></head><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private void income(HttpExchange ex) throws IOException {
        String agent = form(ex, readAll(ex.getRequestBody())).get("userid");
        StringBuilder page = new StringBuilder();
        synchronized (s) {
            for (State.IncomeRecord r : s.state.incomes) {
                if (r.agent.equals(agent)) {
                    page.append("<p>").append(s.state.users.get(r.from).name).append(" +").append(State.fmt(r.money))
                            .append("</p>");
                }
            }
        }
        send(ex, 200, "text/html; charset=utf-8",
                ("<html><head><meta charset=\"utf-8\"></head><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private void qrcode(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String id = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
        synchronized (s) {
            if (!s.state.users.containsKey(id) && !s.state.groups.containsKey(id)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        BufferedImage img = new BufferedImage(230, 230, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 230, 230);
        g.setColor(Color.BLACK);
        // Each user or group id gets a 21 by 21 grid of 10-pixel cells, filled from a Random
        // seeded with the id's hashCode, so the same id always draws the same picture. The grid
        // has none of the QR code standard's structure, such as finder patterns or encoded data,
        // so a scanner reads nothing from it, for users as well as groups.
        Random r = new Random(id.hashCode());
        for (int i = 0; i < 21 * 21; i++) {
            if (r.nextBoolean()) {
                g.fillRect(10 + i % 21 * 10, 10 + i / 21 * 10, 10, 10);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        ChatServer.log("HTTP GET " + path);
        send(ex, 200, "image/png", out.toByteArray());
    }
}
