/*
 * Stand-in for the SDK's server (sign-in, anti-addiction, orders) and the launcher's version
 * server, which can't be had here: a small HTTP server on this machine. It answers the form POSTs
 * the SDK sends under /api/ from the posted fields and what it has recorded (sessions, users'
 * age and play time, orders, roles, extra accounts), checks each request's sign, and serves files
 * put on it (the version config, downloads) by GET.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import im.yixin.sdk.base.utils.SecurityUtils;
import im.yixin.sdk.base.utils.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SdkServer {
    /** Paths whose fields the SDK posts as they are; every other path posts them in Base64. */
    private static final List<String> PLAIN = Arrays.asList("mix/userInfoV2", "mix/memRoleInfo", "mix/jule/getEncrptStr");
    private static final long BEAT_MILLIS = 5 * 60 * 1000;
    private static final long MINOR_DAILY_MILLIS = 90 * 60 * 1000;

    /** A player as the server knows them; adults with a verified real name unless set otherwise. */
    public static class User {
        public int age = 30;
        public int proveStatus = 1;
        public long playedMillis;
        public long lastBeat;
        public BigDecimal monthPaid = BigDecimal.ZERO;
        public final Set<String> accounts = new HashSet<>();
        public final Set<String> orders = new HashSet<>();
        public final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
    }

    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    private SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        put("/version/VersionConfig.json", "{\"VersionList\":[{\"version\":\"default\",\"newVersion\":\"1.0.0\",\"retryCount\":3}]}");
    }

    /** Port 0 takes a free port. */
    public static SdkServer start(int port) throws IOException {
        SdkServer s = new SdkServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /** The base URL the SDK takes from the system property yxsdk.baseURL. */
    public String baseUrl() {
        return url("/api/");
    }

    public void put(String path, String body) {
        files.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public User user(String userId) {
        return users.computeIfAbsent(userId, k -> new User());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        if ("GET".equals(ex.getRequestMethod())) {
            body = files.get(path);
            if (body == null) {
                status = 404;
                body = new byte[0];
            }
        } else if (path.startsWith("/api/")) {
            String route = path.substring("/api/".length());
            JSONObject answer;
            try {
                Map<String, String> fields = form(read(ex.getRequestBody()), !PLAIN.contains(route));
                answer = fields == null ? result(-2, "签名错误") : answer(route, fields);
            } catch (JSONException e) {
                answer = null;
            }
            if (answer == null) {
                status = 404;
                body = new byte[0];
            } else {
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } else {
            status = 404;
            body = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Decodes the form, or gives null when its "sign" is not the MD5 of the fields' Base64 values,
     * sorted by name, empty ones left out, with the SDK's sign key.
     */
    private static Map<String, String> form(String text, boolean base64) {
        Map<String, String> raw = new HashMap<>();
        Map<String, String> signed = new HashMap<>();
        String sign = null;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String name = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if ("sign".equals(name)) {
                sign = value;
                continue;
            }
            raw.put(name, base64 ? SecurityUtils.decodeBase64String(value) : value);
            signed.put(name, base64 ? value : SecurityUtils.encodeBase64String(value));
        }
        return SignUtil.buildMysign(SignUtil.paraFilter(signed)).equals(sign) ? raw : null;
    }

    private JSONObject answer(String route, Map<String, String> f) throws JSONException {
        switch (route) {
            case "mix/userInfoV2":
                return userInfo(f);
            case "comment/antiAddtion/heartbeat":
                return heartbeat(f);
            case "finance/antiAddition/pay":
                return payCheck(f);
            case "mix/orderInfoV2":
                return orderInfo(f);
            case "mix/jule/getEncrptStr":
                return empty(f.get("payContent")) ? result(2, "订单内容为空")
                        : result(1, "签名成功").put("data", SignUtil.getMD5(f.get("payContent")));
            case "mix/memRoleInfo":
                return roleInfo(f);
            case "member/account/addAccount":
                return addAccount(f);
            default:
                return null;
        }
    }

    private JSONObject userInfo(Map<String, String> f) throws JSONException {
        String token = f.get("token");
        String userId = f.get("userId");
        if (empty(token) || empty(userId)) {
            return result(1002, "登录信息无效，请重新登录");
        }
        sessions.put(token, userId);
        User u = user(userId);
        return result(1, "登录成功").put("data", userId)
                .put("realNameInfo", new JSONObject().put("proveStatus", u.proveStatus).put("age", u.age));
    }

    /** Minors get 90 minutes a day and no play from 22:00 to 8:00. */
    private JSONObject heartbeat(Map<String, String> f) throws JSONException {
        User u = sessionUser(f.get("token"));
        if (u == null) {
            return result(2, "登录已失效");
        }
        if (u.proveStatus != 1) {
            return result(903, "您尚未完成实名认证，请实名认证后进入游戏");
        }
        if (u.age >= 18) {
            return result(1, "ok");
        }
        long now = Long.parseLong(f.get("timestamp"));
        if (u.lastBeat > 0) {
            u.playedMillis += Math.min(now - u.lastBeat, BEAT_MILLIS);
        }
        u.lastBeat = now;
        if (u.playedMillis >= MINOR_DAILY_MILLIS) {
            return result(902, "您今日的游戏时长已用完，请合理安排游戏时间");
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if (hour >= 22 || hour < 8) {
            return result(901, "每日22时至次日8时不提供游戏服务");
        }
        return result(1, "ok");
    }

    /** Under 8 no pay; 8 to 15: 50 a time, 200 a month; 16 and 17: 100 a time, 400 a month. */
    private JSONObject payCheck(Map<String, String> f) throws JSONException {
        User u = sessionUser(f.get("token"));
        if (u == null) {
            return result(2, "登录已失效");
        }
        BigDecimal money = money(f.get("money"));
        if (money == null) {
            return result(3, "金额错误");
        }
        if (u.age >= 18) {
            return result(900, "允许充值");
        }
        if (u.age < 8) {
            return result(904, "未满8周岁的用户不能充值");
        }
        boolean young = u.age < 16;
        if (money.compareTo(BigDecimal.valueOf(young ? 50 : 100)) > 0) {
            return young ? result(905, "8至16周岁用户单次充值不得超过50元")
                    : result(906, "16至18周岁用户单次充值不得超过100元");
        }
        if (u.monthPaid.add(money).compareTo(BigDecimal.valueOf(young ? 200 : 400)) > 0) {
            return result(907, "本月充值额度已达上限");
        }
        return result(900, "允许充值");
    }

    private JSONObject orderInfo(Map<String, String> f) throws JSONException {
        String orderNo = f.get("cpOrderNo");
        BigDecimal money = money(f.get("tradeMoney"));
        if (empty(orderNo) || empty(f.get("memId"))) {
            return result(2, "订单信息不完整");
        }
        if (money == null) {
            return result(3, "金额错误");
        }
        User u = user(f.get("memId"));
        if (!u.orders.add(orderNo)) {
            return result(2, "订单号重复");
        }
        u.monthPaid = u.monthPaid.add(money);
        return result(1, "订单创建成功");
    }

    private JSONObject roleInfo(Map<String, String> f) throws JSONException {
        if (empty(f.get("roleId")) || empty(f.get("thirdMemId"))) {
            return result(2, "角色信息不完整");
        }
        user(f.get("thirdMemId")).roles.put(f.get("roleId"), new HashMap<>(f));
        return result(1, "角色上报成功");
    }

    private JSONObject addAccount(Map<String, String> f) throws JSONException {
        User u = sessionUser(f.get("token"));
        if (u == null) {
            return result(2, "登录已失效");
        }
        String name = f.get("userName");
        if (empty(name)) {
            return result(2, "账号不能为空");
        }
        if (!u.accounts.add(name)) {
            return result(2, "账号已存在");
        }
        return result(1, "小号创建成功").put("data", name);
    }

    private User sessionUser(String token) {
        String userId = empty(token) ? null : sessions.get(token);
        return userId == null ? null : users.get(userId);
    }

    private static BigDecimal money(String text) {
        try {
            BigDecimal m = new BigDecimal(text);
            return m.signum() > 0 ? m : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JSONObject result(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
