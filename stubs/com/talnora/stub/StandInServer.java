// Stand-in for the SDK's servers (login, dynamic URLs, switch config, image upload, app comment, web pages)
// and for the game server's session check: one small in-memory HTTP server on 127.0.0.1:39081.
package com.talnora.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StandInServer {

    public static final int PORT = 39081;
    private static final String BASE = "http://127.0.0.1:" + PORT;
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static StandInServer instance;

    private final Gson gson = new Gson();
    private final List<String> requests = new ArrayList<>();
    private final Map<String, Object> switchData = new LinkedHashMap<>();
    private final Map<String, String> dynamicUrls = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>();
    /** login type + ":" + third-party id -> user id; a user's own login and every platform bound to it */
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> aliasCodes = new HashMap<>();
    private final Map<String, Map<String, String>> sessions = new HashMap<>();
    private final Map<String, Integer> prices = new HashMap<>();
    /** user id + "@" + month -> yen */
    private final Map<String, Integer> spending = new HashMap<>();
    private final List<String> phoneBound = new ArrayList<>();
    /** "/web/img/<imgName>.jpg" -> the uploaded JPEG */
    private final Map<String, byte[]> images = new HashMap<>();
    private boolean commentAllowed;
    private int nextUserId;

    static class User {
        String id;
        String loginType;
        String accessToken;
        int age;
        int ageChanges;
    }

    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                StandInServer server = new StandInServer();
                HttpServer http = HttpServer.create();
                // another process (a second test run) may hold the port: wait up to 10 minutes for it
                for (long end = System.currentTimeMillis() + 600000; ; Thread.sleep(250)) {
                    try {
                        http.bind(new InetSocketAddress("127.0.0.1", PORT), 0);
                        break;
                    } catch (java.net.BindException e) {
                        if (System.currentTimeMillis() > end) {
                            throw e;
                        }
                    }
                }
                http.createContext("/", server::handle);
                http.setExecutor(Executors.newFixedThreadPool(4, r -> {
                    Thread t = new Thread(r, "stand-in-server");
                    t.setDaemon(true);
                    return t;
                }));
                http.start();
                server.reset();
                instance = server;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("stand-in server could not start on port " + PORT, e);
            }
        }
        return instance;
    }

    public static StandInServer get() {
        return instance;
    }

    public synchronized StandInServer reset() {
        requests.clear();
        users.clear();
        accounts.clear();
        aliasCodes.clear();
        sessions.clear();
        spending.clear();
        phoneBound.clear();
        images.clear();
        commentAllowed = true;
        nextUserId = 100001;
        dynamicUrls.clear();
        dynamicUrls.put("useterms", BASE + "/web/useterms.html");
        dynamicUrls.put("privacypolicy", BASE + "/web/privacy.html");
        dynamicUrls.put("efunImgUploadPreferredUrl", BASE + "/upload/");
        dynamicUrls.put("efunImgUploadSpareUrl", BASE + "/upload/");
        switchData.clear();
        Map<String, String> service = new LinkedHashMap<>();
        service.put("url", BASE + "/web/cs.html");
        service.put("email", "support@sngame.example");
        switchData.put("service", service);
        List<Map<String, Object>> loginTypes = new ArrayList<>();
        String[] types = {"line", "google", "twitter"};
        for (int i = 0; i < types.length; i++) {
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("logintype", types[i]);
            type.put("order", types.length - i);
            loginTypes.add(type);
        }
        switchData.put("login_jp", loginTypes);
        Map<String, Object> notice = new LinkedHashMap<>();
        for (String name : new String[]{"game", "pay", "sns", "consult", "service"}) {
            notice.put(name + "Url", BASE + "/web/" + (name.equals("game") ? "notice" : name) + ".html");
        }
        notice.put("width", 16);
        notice.put("height", 9);
        switchData.put("notice", gson.toJson(notice));
        prices.clear();
        for (int yen : new int[]{120, 480, 1200, 3000, 4900, 10000}) {
            prices.put("sngame_" + yen, yen);
        }
        return this;
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public Map<String, Object> switchData() {
        return switchData;
    }

    public Map<String, String> dynamicUrls() {
        return dynamicUrls;
    }

    public synchronized void setCommentAllowed(boolean allowed) {
        commentAllowed = allowed;
    }

    public synchronized void setPrice(String productId, int yen) {
        prices.put(productId, yen);
    }

    public synchronized void addSpending(String userId, int yen) {
        String key = userId + "@" + month();
        spending.put(key, spendingOf(userId) + yen);
    }

    public synchronized void setPhoneBound(String userId, boolean bound) {
        phoneBound.remove(userId);
        if (bound) {
            phoneBound.add(userId);
        }
    }

    /** The game server's check of a session token: userid, accessToken, sign, timestamp; null if unknown. */
    public synchronized Map<String, String> checkSession(String sessionToken) {
        Map<String, String> session = sessions.get(sessionToken);
        return session == null || !users.containsKey(session.get("userid")) ? null : new HashMap<>(session);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        Map<String, String> form = parseForm(body);
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            form.putAll(parseForm(query));
        }
        String reply;
        String type = "application/json; charset=utf-8";
        byte[] bytes;
        synchronized (this) {
            requests.add(path + "?" + body);
            if (path.startsWith("/web/")) {
                type = "text/html; charset=utf-8";
                reply = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h1>" + path + "</h1></body></html>";
            } else {
                reply = gson.toJson(answer(path, form));
            }
            byte[] image = images.get(path);
            bytes = image != null ? image : reply.getBytes(StandardCharsets.UTF_8);
            type = image != null ? "image/jpeg" : type;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(path.startsWith("/web/") || reply.length() > 2 ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> answer(String path, Map<String, String> form) {
        String lang = form.getOrDefault("language", "ja_JP");
        switch (path) {
            case "/dynamic/dynamicUrl":
                return ok(lang, "data", new LinkedHashMap<>(dynamicUrls));
            case "/switch/switch": {
                Map<String, Object> data = new LinkedHashMap<>();
                for (String name : form.getOrDefault("typeNames", "").split(",")) {
                    if (switchData.containsKey(name.trim())) {
                        data.put(name.trim(), switchData.get(name.trim()));
                    }
                }
                return ok(lang, "data", data);
            }
            case "/upload/image_uploadByChar.shtml": {
                Map<String, Object> reply = new LinkedHashMap<>();
                boolean hasImage = !form.getOrDefault("imgStr", "").isEmpty();
                reply.put("code", hasImage ? "1000" : "1001");
                if (hasImage) {
                    images.put("/web/img/" + form.get("imgName") + ".jpg", HexFormat.of().parseHex(form.get("imgStr")));
                    reply.put("imgUrl", BASE + "/web/img/" + form.get("imgName") + ".jpg");
                }
                return reply;
            }
            case "/comment/check":
                return commentAllowed ? ok(lang, "url", BASE + "/web/comment.html?roleId=" + form.getOrDefault("roleId", ""))
                        : error("e1001", lang);
            case "/game/checkSession": {
                Map<String, String> session = checkSession(form.getOrDefault("sessionToken", ""));
                if (session == null) {
                    return error("e1002", lang);
                }
                Map<String, Object> reply = ok(lang, null, null);
                reply.putAll(session);
                return reply;
            }
            default:
                return path.startsWith("/login/") ? login(path.substring("/login/".length()), form, lang) : new HashMap<>();
        }
    }

    private Map<String, Object> login(String call, Map<String, String> form, String lang) {
        String thirdKey = form.get("thirdPlatform") + ":" + form.get("thirdPlatformId");
        switch (call) {
            case "thirdLogin":
                if (form.getOrDefault("thirdPlatformId", "").isEmpty() || form.getOrDefault("thirdPlatform", "").isEmpty()) {
                    return error("e1003", lang);
                }
                String userId = accounts.get(thirdKey);
                boolean created = userId == null;
                if (created) {
                    User user = new User();
                    user.id = String.valueOf(nextUserId++);
                    user.loginType = form.get("thirdPlatform");
                    users.put(user.id, user);
                    accounts.put(thirdKey, user.id);
                    userId = user.id;
                }
                return session(users.get(userId), created ? "register" : "login", lang);
            case "aliasLogin": {
                String code = form.getOrDefault("aliasCode", "").trim().toUpperCase();
                if (code.isEmpty()) {
                    return error("e1004", lang);
                }
                User user = users.get(aliasCodes.get(code));
                if (user == null) {
                    return error("e1005", lang);
                }
                // this device's own login now leads to the inherited user
                if (!form.getOrDefault("macId", "").isEmpty()) {
                    accounts.put("mac:" + form.get("macId"), user.id);
                }
                return session(user, "login", lang);
            }
            case "checkBind": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("bind", accounts.containsKey(thirdKey));
                return ok(lang, "data", data);
            }
            case "checkPhoneBind": {
                Map<String, Object> reply = ok(lang, null, null);
                reply.put("status", phoneBound.contains(form.get("userId")) ? "ALRESDY_BIND" : "NOT_BIND");
                return reply;
            }
            case "uploadEvent":
                return ok(lang, null, null);
            default:
                break;
        }
        User user = users.get(form.get("userId"));
        if (user == null || user.accessToken == null || !user.accessToken.equals(form.get("accessToken"))) {
            return error("e1002", lang);
        }
        switch (call) {
            case "getUserInfoByUserId": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("thirdPlatform", user.loginType);
                data.put("userThirdPlatforms", platformsOf(user));
                return ok(lang, "data", data);
            }
            case "bindThirdPlatform": {
                String platform = form.getOrDefault("thirdPlatform", "");
                if (platform.isEmpty() || form.getOrDefault("thirdPlatformId", "").isEmpty()) {
                    return error("e1003", lang);
                }
                if (accounts.containsKey(thirdKey) || platformsOf(user).contains(platform)) {
                    return error("e1006", lang);
                }
                accounts.put(thirdKey, user.id);
                return ok(lang, null, null);
            }
            case "deleteUser":
                users.remove(user.id);
                accounts.values().removeIf(user.id::equals);
                aliasCodes.values().removeIf(user.id::equals);
                sessions.values().removeIf(s -> user.id.equals(s.get("userid")));
                return ok(lang, null, null);
            case "createAlias": {
                String code = null;
                for (Map.Entry<String, String> entry : aliasCodes.entrySet()) {
                    if (entry.getValue().equals(user.id)) {
                        code = entry.getKey();
                    }
                }
                while (code == null) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < 10; i++) {
                        sb.append(CODE_CHARS.charAt((int) (Math.random() * CODE_CHARS.length())));
                    }
                    code = aliasCodes.containsKey(sb.toString()) ? null : sb.toString();
                }
                aliasCodes.put(code, user.id);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("aliasCode", code);
                return ok(lang, "data", data);
            }
            case "bindUserAgeRange": {
                int age = parseInt(form.get("ageRange"));
                if (!Arrays.asList(15, 18, 20).contains(age)) {
                    return error("e1007", lang);
                }
                if (user.age != 0 && user.age != age) {
                    if (user.ageChanges > 0) {
                        return error("e1008", lang);
                    }
                    user.ageChanges++;
                }
                user.age = age;
                return ok(lang, null, null);
            }
            case "getAgeRangeAndMonthlyConsumption": {
                Integer price = prices.get(form.get("productId"));
                if (price == null) {
                    return error("e1009", lang);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("bind", user.age != 0);
                data.put("age", user.age);
                data.put("productOriginAmount", price);
                data.put("monthlyConsumption", spendingOf(user.id));
                // -1: no monthly limit (20 and over)
                data.put("ageRangeAmount", user.age == 15 ? 5000 : user.age == 18 ? 10000 : -1);
                data.put("canRebind", user.ageChanges == 0);
                return ok(lang, "data", data);
            }
            default:
                return error("e1010", lang);
        }
    }

    private List<String> platformsOf(User user) {
        List<String> platforms = new ArrayList<>();
        for (Map.Entry<String, String> entry : accounts.entrySet()) {
            String platform = entry.getKey().substring(0, entry.getKey().indexOf(':'));
            if (entry.getValue().equals(user.id) && !platforms.contains(platform)) {
                platforms.add(platform);
            }
        }
        platforms.remove(user.loginType);
        platforms.add(0, user.loginType);
        return platforms;
    }

    private Map<String, Object> session(User user, String event, String lang) {
        String sessionToken = UUID.randomUUID().toString().replace("-", "");
        user.accessToken = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> session = new HashMap<>();
        session.put("userid", user.id);
        session.put("accessToken", user.accessToken);
        session.put("timestamp", String.valueOf(System.currentTimeMillis()));
        session.put("sign", md5(user.id + user.accessToken + session.get("timestamp")));
        sessions.put(sessionToken, session);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sessionToken", sessionToken);
        data.put("event", event);
        data.put("status", platformsOf(user).size() > 1 ? "1" : "0");
        return ok(lang, "data", data);
    }

    private int spendingOf(String userId) {
        Integer yen = spending.get(userId + "@" + month());
        return yen == null ? 0 : yen;
    }

    private static String month() {
        return new SimpleDateFormat("yyyy-MM").format(new Date());
    }

    private static Map<String, Object> ok(String lang, String key, Object value) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "e1000");
        reply.put("message", lang.startsWith("ja") ? "成功しました" : "Success");
        if (key != null) {
            reply.put(key, value);
        }
        return reply;
    }

    private static Map<String, Object> error(String code, String lang) {
        String[] text;
        switch (code) {
            case "e1001": text = new String[]{"現在ご利用いただけません", "Not available now"}; break;
            case "e1002": text = new String[]{"ログイン情報が無効です。再度ログインしてください", "Invalid login, please log in again"}; break;
            case "e1003": text = new String[]{"アカウント情報が不足しています", "Account information is missing"}; break;
            case "e1004": text = new String[]{"引継ぎコードを入力してください", "Please enter the inherit code"}; break;
            case "e1005": text = new String[]{"引継ぎコードが正しくありません", "The inherit code is not valid"}; break;
            case "e1006": text = new String[]{"このアカウントは既に連携されています", "This account is already bound"}; break;
            case "e1007": text = new String[]{"年齢区分が正しくありません", "Invalid age range"}; break;
            case "e1008": text = new String[]{"年齢区分はこれ以上変更できません", "The age range can no longer be changed"}; break;
            case "e1009": text = new String[]{"商品が見つかりません", "Unknown product"}; break;
            default: text = new String[]{"不明なリクエストです", "Unknown request"}; break;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", lang.startsWith("ja") ? text[0] : text[1]);
        return reply;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
