// Stand-in for the app's own server (every ApiConfig call, the WeChat login and the goods collect call).
// JDK HttpServer on 127.0.0.1; users, gold, likes, comments ... live in memory; content comes from
// data.json beside this file; /files/<rrggbb>.<ext> serves a solid-colour PNG. `sign` is not checked.
// Run: StubServer.start(port) (0 = a free port) or `main [port]`; point the app at it with
// -Dbelvoro.server=http://127.0.0.1:<port> (start() sets that property in its own JVM).
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;

    static class User {
        int m_id, m_sex, m_binding, m_gold, m_total_gold;
        double m_balance, m_total_balance;
        String m_name = "", m_headimg = "", m_code, scode = "", m_alipay_account = "", address = "";
        transient String openid;
        transient int signNumber, withdrawCount;
        transient LocalDate signDay;
        transient long boxTime;
        transient List<User> friends = new ArrayList<>();
        transient List<JsonObject> uploads = new ArrayList<>();
        transient Set<String> likes = new HashSet<>(), claimed = new HashSet<>(), collects = new HashSet<>();
        transient Set<String> shared = new LinkedHashSet<>();
    }

    private final JsonObject data;
    private final double rate;
    private final Map<String, List<JsonObject>> lists = new HashMap<>();
    private final Map<String, JsonObject> items = new HashMap<>();
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> stats = new HashMap<>();
    private int seq = 1000;
    private Map<String, String> p;

    /** Starts the server once (port 0 = a free port) and returns its port. */
    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            StubServer s = new StubServer(base);
            server.createContext("/", ex -> s.handle(ex));
            server.start();
            System.setProperty("belvoro.server", base);
        }
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        System.out.println("stub server on http://127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    StubServer(String base) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("data.json");
        byte[] raw = in != null ? readAll(in) : Files.readAllBytes(Paths.get("stubs/stub/server/data.json"));
        data = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        rate = data.get("gold_rate").getAsDouble();
        for (String kind : new String[]{"video", "image", "post"}) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray(kind + "s")) {
                JsonObject item = e.getAsJsonObject();
                List<JsonObject> cs = new ArrayList<>();
                for (JsonElement c : item.remove("comments").getAsJsonArray()) {
                    cs.add(comment(item, kind, c.getAsJsonObject()));
                }
                comments.put(id(item), cs);
                items.put(id(item), item);
                list.add(item);
            }
            lists.put(kind, list);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json;charset=utf-8";
        int status = 200;
        if (path.startsWith("/files/")) {
            String name = path.substring(7);
            if (name.matches("[0-9a-fA-F]{6}\\.\\w+")) {
                out = png(Integer.parseInt(name.substring(0, 6), 16));
                type = "image/png";
            } else if (data.getAsJsonObject("pages").has(name)) {
                out = data.getAsJsonObject("pages").get(name).getAsString().getBytes(StandardCharsets.UTF_8);
                type = "text/html;charset=utf-8";
            } else {
                out = new byte[0];
                status = 404;
            }
        } else {
            Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
            p = parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            String m = !p("m").isEmpty() ? p("m") : query.getOrDefault("m", "");
            for (Map.Entry<String, String> e : query.entrySet()) {
                p.putIfAbsent(e.getKey(), e.getValue());
            }
            JsonObject reply;
            try {
                reply = call(m);
            } catch (RuntimeException e) {
                reply = fail("服务器错误：" + e);
            }
            out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject call(String m) {
        User u = users.get(!p("userId").isEmpty() ? p("userId") : p("user_id"));
        String kind = m.contains("Image") ? "image" : m.contains("Post") ? "post" : "video";
        String itemId = first("image_id", "post_id", "videoId", "video_id");
        JsonObject item = items.get(itemId);
        JsonObject r;
        switch (m) {
            case "loginByWeChat":
                if (p("wxopenid").isEmpty()) return fail("登录失败：缺少微信授权信息");
                String reward = "";
                for (User x : users.values()) if (x.openid.equals(p("wxopenid"))) u = x;
                if (u == null) {
                    u = new User();
                    u.m_id = 10001 + users.size();
                    u.openid = p("wxopenid");
                    u.m_code = Integer.toString(u.m_id * 37 + 46656, 36).toUpperCase();
                    users.put(String.valueOf(u.m_id), u);
                    gold(u, num("new_user_gold"));
                    reward = String.format(data.get("new_user_reward").getAsString(), num("new_user_gold"));
                }
                u.m_name = p("name");
                u.m_headimg = p("headimg");
                u.m_sex = "1".equals(p("sex")) ? 1 : 2;
                u.address = p("address");
                r = new JsonObject();
                r.addProperty("userId", u.m_id);
                r.addProperty("reward", reward);
                return ok(r);
            case "checkVersion":
                r = data.getAsJsonObject("version").deepCopy();
                r.addProperty("isUpdate", newer(r.get("version").getAsString(), p("version")));
                return ok(r);
            case "task":
                return task(u);
            case "getBonusAnswerList":
            case "getIdiomList":
            case "getMusicAnswerList": {
                JsonArray all = data.getAsJsonArray(m.equals("getIdiomList") ? "idioms" : m.equals("getMusicAnswerList") ? "songs" : "questions");
                int start = (Math.max(1, num(p("page"), 1)) - 1) * 5;
                JsonArray page = new JsonArray();
                for (int i = 0; i < 5; i++) page.add(all.get((start + i) % all.size()));
                return ok(page);
            }
            case "getVideoList":
            case "getVideoListNew":
            case "getImageList":
            case "getPostList": {
                List<JsonObject> all = lists.get(kind);
                int from = 0;
                for (int i = 0; i < all.size(); i++) if (id(all.get(i)).equals(p(kind + "_id"))) from = i + 1;
                if (from >= all.size()) from = 0;
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(all.size(), from + num("page_size")); i++) page.add(view(all.get(i), u));
                return ok(page);
            }
            case "getVideoById":
                return item == null ? fail("视频不存在") : ok(view(item, u));
            case "getImageComment":
            case "getPostComment":
            case "getVideoComment":
                if (item == null) return fail("内容不存在");
                return ok(GSON.toJsonTree(comments.get(itemId)));
            case "readVideo":
                if (item == null) return fail("内容不存在");
                item.addProperty("read_count", num(item, "read_count") + 1);
                return ok(null);
            case "imageTransmit":
            case "postTransmit":
            case "videoTransmit":
                if (item != null) {
                    item.addProperty("share_count", num(item, "share_count") + 1);
                    item.addProperty("transmit_count", num(item, "transmit_count") + 1);
                }
                if (u != null) u.shared.add(itemId);
                return ok(null);
            case "getProductList": {
                JsonArray page = new JsonArray();
                int size = num("page_size"), n = 0, from = num(p("page"), 0) * size;
                for (JsonElement g : data.getAsJsonArray("goods")) {
                    if (p("element_name").isEmpty() || p("element_name").equals(str(g, "element_name"))) {
                        if (n >= from && n < from + size) page.add(g);
                        n++;
                    }
                }
                return ok(page);
            }
            case "getProductById":
                return goods(p("num_iid")) == null ? fail("商品不存在") : ok(goods(p("num_iid")));
            case "getRecommendProduct": {
                JsonObject g = goods(p("num_iid"));
                String element = !p("element_name").isEmpty() ? p("element_name") : g == null ? "" : str(g, "element_name");
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("goods")) {
                    if (e != g && element.equals(str(e, "element_name"))) list.add(e);
                }
                return ok(list);
            }
            case "getCateList": {
                Set<String> cates = new LinkedHashSet<>();
                for (JsonElement e : data.getAsJsonArray("elements")) cates.add(str(e, "cate_name"));
                return ok(GSON.toJsonTree(cates));
            }
            case "getElementList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("elements")) {
                    if (p("cate_name").isEmpty() || p("cate_name").equals(str(e, "cate_name"))) list.add(e);
                }
                return ok(list);
            }
            case "getWithdrawAmount":
                return ok(data.get("withdraw"));
            case "advertStatistics":
            case "advertDisplayStatistics":
            case "taskMonitor":
            case "sendMessage":
                if (m.equals("sendMessage") && p("content").trim().isEmpty()) return fail("请填写反馈内容");
                stats.merge(m, 1, Integer::sum);
                return ok(null);
            default:
                if (data.getAsJsonObject("static").has(m)) return ok(data.getAsJsonObject("static").get(m));
        }
        if (u == null) return fail(first("userId", "user_id").isEmpty() ? "请先登录" : "用户不存在");
        switch (m) {
            case "getUserById":
                r = ok(GSON.toJsonTree(u));
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("center").entrySet()) r.add(e.getKey(), e.getValue());
                return r;
            case "myGold":
                r = ok(null);
                r.addProperty("balance", u.m_balance);
                r.addProperty("gold", u.m_gold);
                return r;
            case "getGold": {
                int gold;
                if ("2".equals(p("type"))) {
                    if (LocalDate.now().equals(u.signDay)) return fail("今天已经签到过了");
                    u.signNumber = streak(u) % 7 + 1;
                    u.signDay = LocalDate.now();
                    gold = data.getAsJsonObject("task").getAsJsonArray("days").get(u.signNumber - 1).getAsInt();
                } else {
                    if (!data.getAsJsonObject("gold").has(p("type"))) return fail("未知的奖励类型");
                    String key = first("videoId", "num_iid", "video_id");
                    if (!key.isEmpty() && !key.equals("0") && !u.claimed.add(key)) return fail("这条奖励已经领取过了");
                    gold = data.getAsJsonObject("gold").get(p("type")).getAsInt();
                }
                gold(u, gold);
                return ok(new JsonPrimitive(gold));
            }
            case "openBox": {
                JsonObject box = data.getAsJsonObject("box");
                int gold = box.has(p("reward_type")) ? box.get(p("reward_type")).getAsInt() : box.get("其他").getAsInt();
                if ("开宝箱".equals(p("reward_type"))) {
                    if (System.currentTimeMillis() - u.boxTime < boxMinutes() * 60000L) return fail("宝箱还没准备好，请稍后再来");
                    u.boxTime = System.currentTimeMillis();
                }
                gold(u, gold);
                return ok(new JsonPrimitive(String.valueOf(gold)));
            }
            case "withdraw": {
                double money;
                try {
                    money = Double.parseDouble(p("money"));
                } catch (NumberFormatException e) {
                    return fail("提现金额有误");
                }
                if ("alipay".equals(p("type")) && u.m_alipay_account.isEmpty()) return fail("请先绑定支付宝账号");
                if (money <= 0 || money > u.m_balance) return fail("余额不足");
                gold(u, -(int) Math.round(money * rate));
                r = ok(null);
                r.addProperty("withdraw_count", ++u.withdrawCount);
                return r;
            }
            case "bindAlipay":
                if (p("m_alipay_account").trim().isEmpty()) return fail("请输入支付宝账号");
                u.m_alipay_account = p("m_alipay_account").trim();
                return ok(null);
            case "bindCode": {
                User inviter = null;
                for (User x : users.values()) if (x.m_code.equalsIgnoreCase(p("code").trim())) inviter = x;
                if (inviter == null) return fail("邀请码不存在");
                if (inviter == u) return fail("不能填写自己的邀请码");
                if (u.m_binding == 1) return fail("已经绑定过邀请码了");
                u.scode = inviter.m_code;
                u.m_binding = 1;
                inviter.friends.add(u);
                gold(u, num("bind_gold"));
                gold(inviter, (int) Math.round(Double.parseDouble(invite("values")) * rate));
                return ok(new JsonPrimitive(String.format(data.get("bind_reward").getAsString(), num("bind_gold"))));
            }
            case "getInviteDetail": {
                r = ok(null);
                r.addProperty("values", invite("values"));
                r.add("value", data.getAsJsonObject("invite").get("value"));
                r.addProperty("invite_count", u.friends.size());
                r.addProperty("received_reward", money(u.friends.size() * Double.parseDouble(invite("values"))));
                JsonArray friends = new JsonArray();
                for (User f : u.friends) {
                    JsonObject o = new JsonObject();
                    o.addProperty("m_id", f.m_id);
                    o.addProperty("m_name", f.m_name);
                    o.addProperty("m_headimg", f.m_headimg);
                    friends.add(o);
                }
                r.add("friends", friends);
                return r;
            }
            case "digImage":
            case "unDigImage":
            case "digPost":
            case "unDigPost":
            case "digVideo":
            case "unDigVideo": {
                if (item == null) return fail("内容不存在");
                boolean on = !m.startsWith("unDig");
                if (on ? !u.likes.add(itemId) : !u.likes.remove(itemId)) return fail(on ? "已经赞过了" : "还没有点赞");
                item.addProperty("digg_count", num(item, "digg_count") + (on ? 1 : -1));
                return ok(item.get("digg_count"));
            }
            case "commentImage":
            case "commentPost":
            case "commentVideo": {
                if (item == null) return fail("内容不存在");
                if (p("content").trim().isEmpty()) return fail("评论内容不能为空");
                JsonObject c = new JsonObject();
                c.addProperty("content", p("content").trim());
                c.addProperty("m_id", u.m_id);
                c.addProperty("m_name", u.m_name);
                c.addProperty("m_headimg", u.m_headimg);
                c.addProperty("member_gender", u.m_sex);
                comments.get(itemId).add(0, comment(item, kind, c));
                return ok(null);
            }
            case "collectProduct":
                if (goods(p("num_iid")) == null) return fail("商品不存在");
                return u.collects.add(p("num_iid")) ? ok(null) : fail("已经收藏过了");
            case "uploadVideo": {
                if (p("title").trim().isEmpty()) return fail("请填写视频标题");
                JsonObject v = lists.get("video").get(0).deepCopy();
                v.addProperty("id", ++seq);
                v.addProperty("title", p("title").trim());
                v.addProperty("author_name", u.m_name);
                v.addProperty("author_avatar", u.m_headimg);
                v.addProperty("digg_count", 0);
                v.addProperty("transmit_count", 0);
                if (!p("video_url").isEmpty()) v.addProperty("video_url", p("video_url"));
                if (!p("video_cover").isEmpty()) v.addProperty("video_cover", p("video_cover"));
                items.put(id(v), v);
                comments.put(id(v), new ArrayList<>());
                u.uploads.add(0, v);
                return ok(v);
            }
            case "getUploadVideoList": {
                JsonArray list = new JsonArray();
                for (JsonObject v : u.uploads) list.add(view(v, u));
                return ok(list);
            }
            case "deleteUserVideo":
                return item != null && u.uploads.remove(item) ? ok(null) : fail("视频不存在");
            case "getTransmitList": {
                JsonArray list = new JsonArray();
                for (String id : u.shared) if (items.containsKey(id)) list.add(view(items.get(id), u));
                return ok(list);
            }
            default:
                return fail("未知的请求：" + m);
        }
    }

    private JsonObject task(User u) {
        JsonObject t = data.getAsJsonObject("task").deepCopy();
        JsonObject r = ok(null);
        r.add("share_link", t.get("share_link"));
        r.add("show_ad", t.get("show_ad"));
        r.addProperty("sign", u != null && LocalDate.now().equals(u.signDay) ? 1 : 0);
        r.addProperty("signNumber", u == null ? 0 : streak(u));
        for (int i = 0; i < 7; i++) r.add("day" + (i + 1), t.getAsJsonArray("days").get(i));
        for (JsonElement row : t.getAsJsonArray("novice")) {
            if (u != null && u.m_binding == 1 && "马上输入".equals(str(row, "button"))) {
                row.getAsJsonObject().addProperty("button", "已完成");
                row.getAsJsonObject().addProperty("disabled", true);
            }
        }
        r.add("novice", t.get("novice"));
        r.add("daily", t.get("daily"));
        return r;
    }

    /** Days signed in a row up to today or yesterday; 0 once a day was missed. */
    private int streak(User u) {
        return u.signDay != null && !u.signDay.isBefore(LocalDate.now().minusDays(1)) ? u.signNumber : 0;
    }

    private int boxMinutes() {
        for (JsonElement row : data.getAsJsonObject("task").getAsJsonArray("daily")) {
            if ("开启宝箱".equals(str(row, "title"))) return num(row.getAsJsonObject(), "interval");
        }
        return 0;
    }

    private void gold(User u, int gold) {
        u.m_gold += gold;
        if (gold > 0) u.m_total_gold += gold;
        u.m_balance = Math.round(u.m_gold / rate * 100) / 100.0;
        u.m_total_balance = Math.round(u.m_total_gold / rate * 100) / 100.0;
    }

    private JsonObject view(JsonObject item, User u) {
        JsonObject v = item.deepCopy();
        v.addProperty("is_digg", u != null && u.likes.contains(id(item)) ? 1 : 0);
        v.addProperty("lingqu", u != null && u.claimed.contains(id(item)) ? 1 : 0);
        return v;
    }

    private JsonObject comment(JsonObject item, String kind, JsonObject c) {
        c.addProperty("id", ++seq);
        c.add(kind + "_id", item.get("id"));
        c.addProperty("gmt_create", System.currentTimeMillis());
        if (!c.has("digg_count")) c.addProperty("digg_count", 0);
        if (!c.has("isgod")) c.addProperty("isgod", false);
        c.add("imgs", new JsonArray());
        c.add("imgs_small", new JsonArray());
        return c;
    }

    private JsonObject goods(String numIid) {
        for (JsonElement g : data.getAsJsonArray("goods")) if (str(g, "num_iid").equals(numIid)) return g.getAsJsonObject();
        return null;
    }

    private static boolean newer(String latest, String current) {
        String[] a = latest.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? num(a[i], 0) : 0, y = i < b.length ? num(b[i], 0) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        if (result != null) r.add("result", result);
        return r;
    }

    private static JsonObject fail(String desc) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("errorCode", 1);
        r.addProperty("failDesc", desc);
        return r;
    }

    private String p(String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    private String first(String... keys) {
        for (String k : keys) if (!p(k).isEmpty()) return p(k);
        return "";
    }

    private int num(String key) {
        return data.get(key).getAsInt();
    }

    private String invite(String key) {
        return data.getAsJsonObject("invite").get(key).getAsString();
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null ? "" : e.getAsString();
    }

    private static String id(JsonObject item) {
        return item.get("id").getAsString();
    }

    private static String money(double yuan) {
        return new java.math.BigDecimal(yuan).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static Map<String, String> parse(String s) throws IOException {
        Map<String, String> r = new HashMap<>();
        if (s == null) return r;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A 96x96 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
