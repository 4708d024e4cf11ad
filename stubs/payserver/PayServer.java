/*
 * Stand-in for the SDK maker's sign-in and billing server (https://pay.example/api/...), which is
 * not rebuilt here. HTTPS on 127.0.0.1:443 with the certificate of the keystore given first; every
 * request's sign (MD5 of the body before "&sign=" plus the app key given second) is checked.
 * Accounts live in memory. Pay answers as a billing stand-in does: orders are made, nothing is paid.
 * Run: java stubs/payserver/PayServer.java <keystore.p12> <appkey>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers form-encoded requests under /api/ with JSON, always as HTTP 200 with a numeric status
 * where 0 means success. handle splits and URL-decodes the body, answers status 2 unless the sign
 * matches, then routes login.php, reg.php and pay.php by path. register claims a name only once
 * and gives it the next number from serial, the same counter that numbers orders, so uids and
 * order numbers never repeat. pay only checks that the uid was issued: pay1 and pay2 return an
 * order, while pay3 and any other type fail.
 */
public class PayServer {
    static final String BASE = "https://pay.example/api/";
    static final Map<String, String> passwords = new ConcurrentHashMap<>();
    static final Map<String, String> uids = new ConcurrentHashMap<>();
    static final AtomicInteger serial = new AtomicInteger(10000);
    static String appkey;

    public static void main(String[] args) throws Exception {
        appkey = args[1];
        char[] storepass = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            keys.load(in, storepass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, storepass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/", PayServer::handle);
        server.start();
        System.out.println("PayServer listening on 127.0.0.1:443");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        int signAt = body.indexOf("&sign=");
        String answer;
        if (signAt < 0 || !md5(body.substring(0, signAt) + appkey).equals(p.get("sign")))
            answer = fail(2, "签名错误");
        else if (exchange.getRequestURI().getPath().equals("/api/login.php"))
            answer = login(p);
        else if (exchange.getRequestURI().getPath().equals("/api/reg.php"))
            answer = register(p);
        else if (exchange.getRequestURI().getPath().equals("/api/pay.php"))
            answer = pay(p);
        else
            answer = fail(4, "未知接口");
        byte[] out = answer.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    static String login(Map<String, String> p) {
        String name = p.get("uname");
        if (name == null || !String.valueOf(p.get("pwd")).equals(passwords.get(name)))
            return fail(1, "用户名或密码错误");
        return json("status", 0, "uid", uids.get(name), "uname", name, "msg", "登录成功");
    }

    static String register(Map<String, String> p) {
        String name = p.get("uname");
        if (passwords.putIfAbsent(name, p.get("pwd")) != null)
            return fail(1, "用户名已存在");
        uids.put(name, String.valueOf(serial.incrementAndGet()));
        return json("status", 0, "uid", uids.get(name), "uname", name, "msg", "注册成功");
    }

    static String pay(Map<String, String> p) {
        if (!uids.containsValue(String.valueOf(p.get("uid"))))
            return fail(3, "用户未登录");
        String orderid = "LQ" + serial.incrementAndGet();
        String ptype = String.valueOf(p.get("ptype"));
        if (ptype.equals("pay1"))
            return json("status", 0, "orderid", orderid, "callback", BASE + "notify.php", "msg", "订单已生成");
        if (ptype.equals("pay2"))
            return json("status", 0, "orderid", orderid, "url", BASE + "yibao.php?orderid=" + orderid, "msg", "订单已生成");
        if (ptype.equals("pay3"))
            return fail(5, "充值卡支付未成功，请核对卡号和密码");
        return fail(6, "不支持的支付方式");
    }

    static String fail(int status, String msg) {
        return json("status", status, "msg", msg);
    }

    static String json(Object... pairs) {
        StringBuilder s = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            if (i > 0)
                s.append(',');
            s.append('"').append(pairs[i]).append("\":");
            if (pairs[i + 1] instanceof Integer)
                s.append(pairs[i + 1]);
            else
                s.append('"').append(String.valueOf(pairs[i + 1]).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return s.append('}').toString();
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)))
                hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
