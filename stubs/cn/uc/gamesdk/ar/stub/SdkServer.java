/*
 * Stand-in for the SDK's account and content server, which is not part of this project: it answers
 * the requests of UcenterApi (form-encoded POSTs) and ContentApi (GETs with a query string) so the
 * SDK code runs in tests and in the start command. Plain JDK HttpServer bound to 127.0.0.1 on a free
 * port; every piece of state (accounts, sessions, captchas, device user lists, gifts, guides and
 * forum threads) lives in memory and is lost on stop. It never contacts any other host.
 *
 * Passwords arrive as CryptoUtil.aesEncrypt(password) and are stored and compared in that form.
 */
package cn.uc.gamesdk.ar.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class SdkServer {
    // Business result codes, as the account handlers read them.
    private static final int OK = 0;
    private static final int BAD_USERNAME = 10002;
    private static final int NAME_TAKEN = 10003;
    private static final int NO_SUCH_USER = 10007;
    private static final int WRONG_PASSWORD = 50001;
    private static final int WRONG_CAPTCHA = 50058;
    private static final int WRONG_PASSWORD_NEW_CAPTCHA = 50065;
    private static final int NEED_CAPTCHA = 51001;

    private static final int STATUS_NAMED = 1;
    private static final int STATUS_GUEST = 3;
    private static final int FAILS_BEFORE_CAPTCHA = 3;
    private static final int COMMENTS_PAGE_SIZE = 10;
    private static final int DEFAULT_PAGE_SIZE = 10;
    private static final long HOUR = 3600_000L;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final class Account {
        final long uid;
        final String uuid; // device that created the account
        String username; // null for a guest
        String password; // encrypted form as received
        long lastlogintime;
        int failedLogins;

        Account(long uid, String uuid) {
            this.uid = uid;
            this.uuid = uuid;
        }

        int status() {
            return username == null ? STATUS_GUEST : STATUS_NAMED;
        }
    }

    private record Gift(String kaid, String name, String content, int left, long time) {}

    private record Guide(String newsid, String title, String author, String content, long time) {}

    private record Comment(String author, String content, long time) {}

    private record ForumThread(String threadid, String title, String status, List<Comment> comments) {}

    private final HttpServer server;
    private final ExecutorService executor;

    private final Object lock = new Object();
    private long nextUid = 100001;
    private final Map<Long, Account> accounts = new HashMap<>();
    private final Map<String, Account> byName = new HashMap<>();
    private final Map<String, Account> bySession = new HashMap<>();
    private final Map<String, Account> guestByDevice = new HashMap<>();
    private final Map<String, Set<String>> namesByDevice = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>(); // captcha id -> code

    private final List<Gift> gifts = new ArrayList<>();
    private final List<Guide> guides = new ArrayList<>();
    private final List<ForumThread> threads = new ArrayList<>();

    private SdkServer() throws IOException {
        seedContent(System.currentTimeMillis());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static SdkServer start() {
        try {
            SdkServer s = new SdkServer();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the SDK stand-in server", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The code a person would read off the captcha image, or null for an unknown id. */
    public String captchaCode(String captchaId) {
        synchronized (lock) {
            return captchas.get(captchaId);
        }
    }

    // ---------------------------------------------------------------- content

    private void seedContent(long now) {
        String[] giftNames = {"Starter Pack", "Gold Chest", "Weekend Bonus", "Hero Bundle", "Energy Refill",
                "Lucky Box", "Veteran Reward"};
        for (int i = 0; i < giftNames.length; i++) {
            gifts.add(new Gift(Integer.toString(5001 + i), giftNames[i],
                    (100 * (i + 1)) + " gold coins and " + (i + 2) + " potions.",
                    500 - 37 * i, now - (6L * i + 2) * HOUR));
        }
        String[] guideTitles = {"Beginner's guide", "How to level up fast", "Best heroes for the arena",
                "Saving gold wisely", "Guild wars explained", "Boss fight tips", "Daily quest routine"};
        for (int i = 0; i < guideTitles.length; i++) {
            guides.add(new Guide(Integer.toString(301 + i), guideTitles[i], "GameMaster",
                    "<h3>" + guideTitles[i] + "</h3><p>Read this guide to get better at the game. Tip " + (i + 1)
                            + ": plan ahead and keep your team balanced.</p>",
                    now - (9L * i + 1) * HOUR));
        }
        String[] threadTitles = {"Welcome to the forum", "Server maintenance notice", "Share your best team",
                "Bug: map does not load", "Looking for a guild", "Event ideas", "Tips for new players"};
        String[] authors = {"admin", "player_one", "dragon77", "mira", "knight", "sunny", "oldtimer"};
        for (int i = 0; i < threadTitles.length; i++) {
            String threadid = Integer.toString(801 + i);
            long t = now - (11L * i + 3) * HOUR;
            List<Comment> comments = new ArrayList<>();
            comments.add(new Comment(authors[i], threadTitles[i] + ". This is the first post of the thread.", t));
            comments.add(new Comment(authors[(i + 1) % 7], "Thanks for posting this.", t + HOUR));
            comments.add(new Comment(authors[(i + 2) % 7], "I agree, see you in game.", t + 2 * HOUR));
            // status: 1 sticky, 2 hot, 0 plain (as ThreadListAdapter shows them)
            threads.add(new ForumThread(threadid, threadTitles[i], i == 0 ? "1" : i == 1 ? "2" : "0", comments));
        }
    }

    // ---------------------------------------------------------------- http plumbing

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            try (InputStream in = ex.getRequestBody()) {
                parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
            }
            String path = ex.getRequestURI().getPath();
            if (path.equals("/center/captcha")) {
                byte[] png;
                synchronized (lock) {
                    String code = captchas.get(p.get("captchaid"));
                    png = code == null ? null : captchaPng(code);
                }
                if (png == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, "image/png", png);
                }
                return;
            }
            JsonObject reply;
            try {
                synchronized (lock) {
                    reply = route(path, p);
                }
            } catch (RuntimeException e) {
                send(ex, 500, "application/json; charset=utf-8", bytes(error("SERVER_ERROR", e.toString())));
                return;
            }
            if (reply == null) {
                send(ex, 404, "application/json; charset=utf-8", bytes(error("NOT_FOUND", "no such path " + path)));
            } else {
                send(ex, 200, "application/json; charset=utf-8", bytes(reply));
            }
        }
    }

    private JsonObject route(String path, Map<String, String> p) {
        switch (path) {
            case "/ucenter/register": return register(p);
            case "/ucenter/login": return login(p);
            case "/ucenter/guestlogin": return guestLogin(p);
            case "/ucenter/bind": return bind(p);
            case "/ucenter/autologin": return autoLogin(p);
            case "/ucenter/userinfo": return userInfo(p);
            case "/ucenter/userlist": return userList(p);
            case "/ucenter/uploaduserlist": return uploadUserList(p);
            case "/ucenter/logout": return logout(p);
            case "/ucenter/captcha": return newCaptcha();
            case "/ucenter/cdservice": return cdService(p);
            case "/ka/hasupdate": return hasUpdate(p, gifts.stream().map(Gift::time).toList());
            case "/management/hasupdate": return hasUpdate(p, guides.stream().map(Guide::time).toList());
            case "/ka/list": return listGifts(p);
            case "/management/news": return listNews(p);
            case "/management/newsinfo": return newsInfo(p);
            case "/discuz/threads": return listThreads(p);
            case "/discuz/comments": return listComments(p);
            default: return null;
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (!k.isEmpty()) {
                into.put(k, v);
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] bytes(JsonObject o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject result(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("result", code);
        return o;
    }

    private static JsonObject authFail() {
        return error("INVALID_AUTHFAIL", "session is not valid");
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int intParam(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- accounts

    private Account newAccount(String uuid) {
        Account a = new Account(nextUid++, uuid);
        accounts.put(a.uid, a);
        return a;
    }

    /** Starts a new session for the account and replies with uid, sessionid and lastlogintime. */
    private JsonObject signIn(Account a, String uuid) {
        String sessionid = UUID.randomUUID().toString();
        bySession.put(sessionid, a);
        a.lastlogintime = System.currentTimeMillis();
        if (a.username != null && !blank(uuid)) {
            namesByDevice.computeIfAbsent(uuid, k -> new LinkedHashSet<>()).add(a.username);
        }
        JsonObject o = result(OK);
        o.addProperty("uid", a.uid);
        o.addProperty("sessionid", sessionid);
        o.addProperty("lastlogintime", a.lastlogintime);
        return o;
    }

    private JsonObject register(Map<String, String> p) {
        String name = p.get("username");
        if (blank(name) || blank(p.get("password"))) {
            return result(BAD_USERNAME);
        }
        if (byName.containsKey(name)) {
            return result(NAME_TAKEN);
        }
        Account a = newAccount(p.get("uuid"));
        a.username = name;
        a.password = p.get("password");
        byName.put(name, a);
        return signIn(a, p.get("uuid"));
    }

    private JsonObject login(Map<String, String> p) {
        Account a = byName.get(p.get("username"));
        if (a == null) {
            return result(NO_SUCH_USER);
        }
        boolean captchaRequired = a.failedLogins >= FAILS_BEFORE_CAPTCHA;
        if (captchaRequired) {
            String id = p.get("captchaid");
            String given = p.get("captcha");
            if (blank(id) || blank(given)) {
                return withCaptcha(result(NEED_CAPTCHA));
            }
            String code = captchas.remove(id); // a used captcha id is consumed
            if (code == null || !code.equals(given.trim())) {
                return withCaptcha(result(WRONG_CAPTCHA));
            }
        }
        if (!a.password.equals(p.get("password"))) {
            a.failedLogins++;
            // the used captcha is gone: a wrong password while one is required brings a new one
            return captchaRequired ? withCaptcha(result(WRONG_PASSWORD_NEW_CAPTCHA)) : result(WRONG_PASSWORD);
        }
        a.failedLogins = 0;
        JsonObject o = signIn(a, p.get("uuid"));
        o.addProperty("username", a.username);
        return o;
    }

    private JsonObject guestLogin(Map<String, String> p) {
        String uuid = p.get("uuid");
        Account a = null;
        try {
            a = accounts.get(Long.parseLong(p.get("uid").trim()));
        } catch (RuntimeException e) {
            // no uid given
        }
        if (a == null || a.status() != STATUS_GUEST) {
            a = uuid == null ? null : guestByDevice.get(uuid);
        }
        if (a == null) {
            a = newAccount(uuid);
        }
        if (!blank(uuid)) {
            guestByDevice.put(uuid, a);
        }
        return signIn(a, uuid);
    }

    private JsonObject bind(Map<String, String> p) {
        String sessionid = p.get("sessionid");
        Account a = sessionid == null ? null : bySession.get(sessionid);
        if (a == null) {
            return authFail();
        }
        String name = p.get("username");
        if (blank(name) || blank(p.get("password"))) {
            return result(BAD_USERNAME);
        }
        if (byName.containsKey(name)) {
            return result(NAME_TAKEN);
        }
        guestByDevice.values().removeIf(g -> g == a); // every device that used this guest
        bySession.remove(sessionid);
        a.username = name;
        a.password = p.get("password");
        byName.put(name, a);
        return signIn(a, a.uuid);
    }

    private Account session(Map<String, String> p) {
        String sessionid = p.get("sessionid");
        return sessionid == null ? null : bySession.get(sessionid);
    }

    private JsonObject autoLogin(Map<String, String> p) {
        Account a = session(p);
        if (a == null) {
            return authFail();
        }
        a.lastlogintime = System.currentTimeMillis();
        return result(OK);
    }

    private JsonObject userInfo(Map<String, String> p) {
        Account a = session(p);
        if (a == null) {
            return authFail();
        }
        JsonObject o = result(OK);
        o.addProperty("status", a.status());
        return o;
    }

    private JsonObject userList(Map<String, String> p) {
        JsonArray users = new JsonArray();
        for (String name : namesByDevice.getOrDefault(p.get("uuid"), Set.of())) {
            Account a = byName.get(name);
            JsonObject u = new JsonObject();
            u.addProperty("username", a.username);
            u.addProperty("lastlogintime", a.lastlogintime);
            users.add(u);
        }
        JsonObject o = new JsonObject();
        o.add("users", users);
        return o;
    }

    private JsonObject uploadUserList(Map<String, String> p) {
        if (session(p) == null) {
            return authFail();
        }
        String uuid = p.get("uuid");
        String users = p.get("users");
        if (!blank(uuid) && users != null) {
            for (String name : users.split(",")) {
                if (byName.containsKey(name.trim())) {
                    namesByDevice.computeIfAbsent(uuid, k -> new LinkedHashSet<>()).add(name.trim());
                }
            }
        }
        return result(OK);
    }

    private JsonObject logout(Map<String, String> p) {
        if (session(p) == null) {
            return authFail();
        }
        bySession.remove(p.get("sessionid"));
        return result(OK);
    }

    // ---------------------------------------------------------------- captcha

    private String createCaptcha() {
        String id = UUID.randomUUID().toString().replace("-", "");
        captchas.put(id, String.format("%04d", RANDOM.nextInt(10000)));
        return id;
    }

    private JsonObject withCaptcha(JsonObject o) {
        o.addProperty("captchaid", createCaptcha());
        return o;
    }

    private JsonObject newCaptcha() {
        String id = createCaptcha();
        JsonObject o = result(OK);
        o.addProperty("captchaid", id);
        o.addProperty("image", Base64.getEncoder().encodeToString(captchaPng(captchas.get(id))));
        return o;
    }

    /** Segments a..g as bits 0..6 for the digits 0..9. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    /** Draws the code as seven-segment digits (no fonts needed) and returns the PNG bytes. */
    private static byte[] captchaPng(String code) {
        System.setProperty("java.awt.headless", "true");
        int w = 20, h = 36, t = 4, gap = 10, margin = 12;
        BufferedImage img = new BufferedImage(margin * 2 + code.length() * (w + gap) - gap, h + margin * 2,
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(240, 240, 230));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(30, 40, 90));
        for (int i = 0; i < code.length(); i++) {
            int bits = SEGMENTS[code.charAt(i) - '0'];
            int x = margin + i * (w + gap), y = margin, half = h / 2;
            int[][] rects = {
                    {x, y, w, t},                    // a top
                    {x + w - t, y, t, half},         // b upper right
                    {x + w - t, y + half, t, half},  // c lower right
                    {x, y + h - t, w, t},            // d bottom
                    {x, y + half, t, half},          // e lower left
                    {x, y, t, half},                 // f upper left
                    {x, y + half - t / 2, w, t},     // g middle
            };
            for (int s = 0; s < 7; s++) {
                if ((bits & (1 << s)) != 0) {
                    g.fillRect(rects[s][0], rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- config and content

    private JsonObject cdService(Map<String, String> p) {
        JsonObject o = new JsonObject();
        o.addProperty("exit_prompt", "ar".equals(p.get("lang"))
                ? "هل أنت متأكد من الخروج من اللعبة؟" : "Are you sure to exit game?");
        return o;
    }

    private static JsonObject hasUpdate(Map<String, String> p, List<Long> times) {
        long since;
        try {
            since = Long.parseLong(p.get("timestamp").trim());
        } catch (RuntimeException e) {
            since = 0;
        }
        long newest = 0;
        int count = 0;
        for (long t : times) {
            newest = Math.max(newest, t);
            if (t > since) {
                count++;
            }
        }
        JsonObject o = result(count > 0 ? 1 : 0);
        o.addProperty("count", count);
        o.addProperty("timestamp", newest);
        return o;
    }

    /** One page (0-based index) of a list; out of range gives an empty list. */
    private static <T> List<T> page(List<T> all, int index, int size) {
        int from = index * size;
        if (index < 0 || from >= all.size()) {
            return List.of();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static int pageSize(Map<String, String> p) {
        int size = intParam(p, "pagesize", DEFAULT_PAGE_SIZE);
        return size > 0 ? size : DEFAULT_PAGE_SIZE;
    }

    private static <T> List<T> newestFirst(List<T> items, java.util.function.ToLongFunction<T> time) {
        List<T> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingLong(time).reversed());
        return sorted;
    }

    private JsonObject listGifts(Map<String, String> p) {
        int size = pageSize(p);
        JsonArray arr = new JsonArray();
        for (Gift gift : page(newestFirst(gifts, Gift::time), intParam(p, "page", 1) - 1, size)) {
            JsonObject o = new JsonObject();
            o.addProperty("kaid", gift.kaid());
            o.addProperty("name", gift.name());
            o.addProperty("content", gift.content());
            o.addProperty("totalcount", gift.left());
            o.addProperty("state", 0); // 1 would mean "already claimed"; nothing is claimed here
            arr.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("gifts", arr);
        o.addProperty("totalcount", Integer.toString(gifts.size()));
        return o;
    }

    private JsonObject listNews(Map<String, String> p) {
        int size = pageSize(p);
        JsonArray arr = new JsonArray();
        for (Guide guide : page(newestFirst(guides, Guide::time), intParam(p, "page", 1) - 1, size)) {
            JsonObject o = new JsonObject();
            o.addProperty("newsid", guide.newsid());
            o.addProperty("title", guide.title());
            o.addProperty("author", guide.author());
            o.addProperty("createtime", Long.toString(guide.time()));
            arr.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("news", arr);
        o.addProperty("totalcount", Integer.toString(guides.size()));
        return o;
    }

    private JsonObject newsInfo(Map<String, String> p) {
        for (Guide guide : guides) {
            if (guide.newsid().equals(p.get("newsid"))) {
                JsonObject o = new JsonObject();
                o.addProperty("author", guide.author());
                o.addProperty("content", guide.content());
                o.addProperty("createtime", Long.toString(guide.time()));
                return o;
            }
        }
        return error("NOT_FOUND", "no such guide");
    }

    private static long lastTime(ForumThread t) {
        return t.comments().get(t.comments().size() - 1).time();
    }

    private JsonObject listThreads(Map<String, String> p) {
        int size = pageSize(p);
        JsonArray arr = new JsonArray();
        for (ForumThread t : page(newestFirst(threads, SdkServer::lastTime), intParam(p, "page", 0), size)) {
            Comment first = t.comments().get(0);
            JsonObject o = new JsonObject();
            o.addProperty("threadid", t.threadid());
            o.addProperty("title", t.title());
            o.addProperty("author", first.author());
            o.addProperty("modifytime", Long.toString(lastTime(t)));
            o.addProperty("status", t.status());
            arr.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("forumid", "1");
        o.add("threads", arr);
        o.addProperty("totalcount", Integer.toString(threads.size()));
        return o;
    }

    /** Page 0 starts with the thread's own post, then the replies; totalcount counts all of them. */
    private JsonObject listComments(Map<String, String> p) {
        for (ForumThread t : threads) {
            if (t.threadid().equals(p.get("threadid"))) {
                JsonArray arr = new JsonArray();
                for (Comment c : page(t.comments(), intParam(p, "page", 0), COMMENTS_PAGE_SIZE)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("author", c.author());
                    o.addProperty("content", c.content());
                    o.addProperty("createtime", Long.toString(c.time()));
                    arr.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("comments", arr);
                o.addProperty("totalcount", t.comments().size());
                return o;
            }
        }
        return error("NOT_FOUND", "no such thread");
    }
}
