// Stand-in for the game's web API server (the hosts ApiManager and AdManager call): a plain in-memory HTTP server on
// 127.0.0.1 for the start command and the tests. It checks each request's sign the way ApiManager.getParamsList makes it,
// keeps mark ids, users, SMS codes, saves, orders, scores and real-name state in memory, and answers {"code":200,"data":…}
// with data DES-encrypted (DataUtil's scheme) under the key the client decrypts that path with, or plain where it reads plain.
// Payment is not real: an order stays unpaid until a test calls markPaid(orderId).
package com.solnevik.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Every request enters through handle, and handle, getSmsCode and markPaid are synchronized on the
 * server, so test calls and requests never touch the plain maps at the same time. handle serves
 * the download and pay pages before any check. It then builds one JSONObject from the query (GET)
 * or the body (other methods), answers data reports, and rejects with 4003, 4004 or 4005 before
 * dispatch runs the per-path logic. Identity flows from mark ids to users: mark hands out ids,
 * userFor turns a mark id into a user with a token, and that id and token gate the USER_PATHS
 * routes. Failures go out inside a 200 reply; only a RuntimeException gives 500, and an unknown
 * path gives 404.
 */
public class GameApiServer {

    /**
     * Fixed 8-byte CBC IV used by encrypt; DES needs exactly 8 IV bytes, and the reader has to use
     * the same bytes to decrypt.
     */
    private static final byte[] IV = {0x12, 0x34, 0x56, 0x78, 0x67, 0x45, 0x31, 0x16};
    /** 需要 userid + token 的路径 */
    private static final Set<String> USER_PATHS = new HashSet<>(Arrays.asList(
            "/api/Channelpay/Order", "/api/User/Sync", "/api/User/SyncStream", "/api/User/Heartbeat",
            "/api/User/Resumepurchase", "/api/User/Consume", "/api/User/QueryOrder", "/api/User/Leaderboard",
            "/api/User/UploadScore", "/api/User/GetUserRank", "/api/Gamekeyinfo/Upload",
            "/api/Login/QueryUserState", "/api/Login/RealnameCheck", "/api/Login/BindPhone"));
    /**
     * CheckText replaces these as plain, case-sensitive substrings, one keyword after another in
     * this order.
     */
    private static final String[] KEYWORDS = {"赌博", "色情", "外挂", "fuck"};
    /** 订单状态：0 未支付 1 已支付 2 已消耗 */
    private static final int UNPAID = 0, PAID = 1, CONSUMED = 2;

    /**
     * One record per mark id. The token is set once in userFor and never changes, and archive
     * starts null, so the first Sync stores whatever the client sends.
     */
    private static class User {
        String id, token, markid;
        String archive;
        int archiveVersion;
        boolean realname, adult;
    }

    /**
     * status starts UNPAID; only markPaid moves it to PAID, and only Consume moves PAID to
     * CONSUMED.
     */
    private static class Order {
        String id, userid, goodsid;
        int status = UNPAID;
    }

    /**
     * The full secret goes into every sign. Its first 8 chars are the shared DES key, and its
     * first 4 finish each user's key, so a secret shorter than 8 chars makes substring throw,
     * which handle turns into a 500.
     */
    private final String gameId, secret;
    private final Random random = new Random();
    private HttpServer server;
    /**
     * Null until start runs; the pay and download links in replies are built from it.
     */
    private String root;

    /**
     * Each map ties one kind of login key (device info, phone, account, openid) to a mark id, so
     * the same key gives the same id on repeat calls; accountPwds keeps the first password seen
     * per account.
     */
    private final Map<String, String> deviceMarks = new HashMap<>(), phoneMarks = new HashMap<>(),
            accountMarks = new HashMap<>(), accountPwds = new HashMap<>(), openidMarks = new HashMap<>();
    /**
     * Every id mark has handed out, from any of the maps; Login accepts only these, and the set's
     * size numbers the next id.
     */
    private final Set<String> markids = new HashSet<>();
    /**
     * Last code sent per phone. A new Sendmsg overwrites it, and it is not removed after use, so
     * it keeps working.
     */
    private final Map<String, String> smsCodes = new HashMap<>();
    /**
     * Both maps hold the same User objects; usersById.size() numbers the next user id.
     */
    private final Map<String, User> usersById = new HashMap<>(), usersByMark = new HashMap<>();
    /**
     * Insertion order is creation order, so Resumepurchase lists orders oldest first; the size
     * numbers the next order id.
     */
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /**
     * rankingid to (userid to best score); ranking ids keep first-upload order for Leaderboard.
     */
    private final Map<String, Map<String, Integer>> scores = new LinkedHashMap<>();
    private final Map<String, String> redeemCodes = new HashMap<>();
    /**
     * A code can be used once per server: a second add returns false.
     */
    private final Set<String> usedCodes = new HashSet<>();
    /**
     * Running counts echoed back as ids, starting at 1 for the first call.
     */
    private int feedbacks, payrecords, reports, infoUploads;

    /**
     * Seeds the three redeem codes, each good for one use on this instance.
     */
    public GameApiServer(String gameId, String secret) {
        this.gameId = gameId;
        this.secret = secret;
        redeemCodes.put("SOLNEVIK01", "100金币");
        redeemCodes.put("SOLNEVIK02", "200金币");
        redeemCodes.put("SOLNEVIK03", "新手礼包");
    }

    /** 在空闲端口启动，返回根地址 http://127.0.0.1:PORT */
    public String start() throws IOException {
        // Port 0 lets the OS pick a free port, and backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context on "/" sends every path to handle, which routes by exact path.
        server.createContext("/", this::handle);
        server.start();
        // The port is known only after binding, so root is read back from the bound address.
        root = "http://127.0.0.1:" + server.getAddress().getPort();
        return root;
    }

    public void stop() {
        // Delay 0 stops at once, without waiting for exchanges still running.
        server.stop(0);
    }

    public String getRoot() {
        return root;
    }

    /** 发往该手机号的短信验证码（没有则为 null） */
    public synchronized String getSmsCode(String phone) {
        // No SMS is sent, so this is how a test learns the code that Sendmsg drew.
        return smsCodes.get(phone);
    }

    /** 计费的替身：只有测试自己能把订单标为已支付 */
    public synchronized boolean markPaid(String orderId) {
        Order order = orders.get(orderId);
        // Only an existing UNPAID order can change; a second call on the same order returns false.
        if (order == null || order.status != UNPAID) return false;
        order.status = PAID;
        return true;
    }

    /**
     * The checks run in a fixed order (sign, then gameid, then user token), so a request with both
     * a bad sign and a bad gameid always gets 4003.
     */
    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            // The download and pay pages answer before body parsing and before the sign and gameid
            // checks.
            if (path.equals("/download/app.apk")) {
                // A fresh 4096 random bytes on every request, served as a package type.
                byte[] apk = new byte[4096];
                random.nextBytes(apk);
                send(ex, 200, "application/vnd.android.package-archive", apk);
                return;
            }
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/pay/view")) {
                // Opening the link only shows the return page; the order stays unpaid until
                // markPaid runs.
                html(ex, "<a href=\"" + root + "/pay/return?orderid=" + query.get("orderid") + "\">支付订单 " + query.get("orderid") + "</a>");
                return;
            }
            if (path.equals("/pay/return")) {
                html(ex, "订单 " + query.get("orderid") + " 已返回");
                return;
            }
            // GET takes its fields from the query string, and any other method from a JSON body; a
            // body that is not a JSON object ends in the 500 answer below.
            JSONObject req = "GET".equals(ex.getRequestMethod()) ? new JSONObject(new HashMap<>(query))
                    : JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Data reports skip the sign and gameid checks; only the first event's key is echoed,
            // encrypted with the shared key.
            if (path.equals("/api/app/sourcedata/datareport")) {
                reports++;
                JSONObject event = req.getJSONArray("events").getJSONObject(0);
                ok(ex, obj("received", reports, "event_key", event.getString("event_key")), secret.substring(0, 8));
                return;
            }
            // The sign is recomputed over every field except sign, so an added, removed or changed
            // field gives 4003 in a 200 reply.
            if (!sign(req).equals(req.getString("sign"))) {
                fail(ex, 4003);
                return;
            }
            if (!gameId.equals(req.getString("gameid"))) {
                fail(ex, 4004);
                return;
            }
            // The user is looked up on every path. So routes outside USER_PATHS still get the user
            // when a known userid is sent, with no token check.
            User user = usersById.get(req.getString("userid"));
            // Paths in USER_PATHS need a known userid and its exact token, or they get 4005;
            // dispatch relies on this and uses user there without a null check.
            if (USER_PATHS.contains(path) && (user == null || !user.token.equals(req.getString("token")))) {
                fail(ex, 4005);
                return;
            }
            dispatch(ex, path, req, user);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void dispatch(HttpExchange ex, String path, JSONObject req, User user) throws IOException {
        String skey = secret.substring(0, 8);
        // Each user gets their own 8-char key from the first 4 token chars and the first 4 secret
        // chars, e.g. token 8f3a… and secret abcd… give 8f3aabcd; it is null before login.
        String ukey = user == null ? null : user.token.substring(0, 4) + secret.substring(0, 4);
        switch (path) {
            case "/api/Login/Sendmsg": {
                // %06d keeps leading zeros, so a draw of 4217 becomes 004217, always six digits.
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(req.getString("phone"), code);
                // The code is not in the reply, which is sent plain; tests fetch it with
                // getSmsCode.
                ok(ex, obj("phone", req.getString("phone")), null);
                break;
            }
            case "/api/Login/GetMarkIdByOs":
                // The same infodata string always maps back to the same mark id.
                ok(ex, obj("markid", mark(deviceMarks, req.getString("infodata"))), skey);
                break;
            case "/api/Login/GetMarkIdByPhone":
            case "/api/Genmarkid/Getmarkidwithphone":
                // Needs the last code sent to that phone; a wrong or missing code gives 4007.
                if (!smsOk(req)) fail(ex, 4007);
                else ok(ex, obj("markid", mark(phoneMarks, req.getString("phone")), "phone", req.getString("phone")), skey);
                break;
            case "/api/Genmarkid/GetMarkidByAccount": {
                String account = req.getString("account"), pwd = req.getString("pwdshamd5");
                // The first password given for an account is stored, so an unknown account is
                // created on first use and later requests must repeat that password or get 4007.
                String known = accountPwds.putIfAbsent(account, pwd);
                if (known != null && !known.equals(pwd)) fail(ex, 4007);
                else ok(ex, obj("markid", mark(accountMarks, account), "account", account), skey);
                break;
            }
            case "/api/Genmarkid/GenerateAccountMarkid": {
                // Guest names are numbered from the count of account mark ids, e.g. with two
                // accounts already known the new name is guest100002.
                String account = "guest" + (100000 + accountMarks.size());
                ok(ex, obj("markid", mark(accountMarks, account), "account", account), skey);
                break;
            }
            case "/api/Genmarkid/GetMarkidByOpenid":
                ok(ex, obj("markid", mark(openidMarks, req.getString("account")), "account", req.getString("account")), skey);
                break;
            case "/api/Login/Login":
                // Only mark ids that mark issued are accepted. The first login creates the user,
                // and later logins return the same userid and token.
                if (!markids.contains(req.getString("markid"))) fail(ex, 4007);
                else ok(ex, userJson(userFor(req.getString("markid"))), skey);
                break;
            case "/api/User/Login": {
                // Unlike /api/Login/Login, this skips the known-mark check, creates a user for any
                // mark id and echoes name and icon in a plain reply.
                JSONObject data = userJson(userFor(req.getString("markid")));
                data.put("name", req.getString("name"));
                data.put("icon", req.getString("icon"));
                ok(ex, data, null);
                break;
            }
            case "/api/Login/BindPhone":
                if (!smsOk(req)) fail(ex, 4007);
                else {
                    // The phone now points at this user's mark id, so a later GetMarkIdByPhone for
                    // it returns this account.
                    phoneMarks.put(req.getString("phone"), user.markid);
                    ok(ex, obj("userid", user.id, "phone", req.getString("phone")), ukey);
                }
                break;
            case "/api/Login/QueryUserState":
                ok(ex, state(user), ukey);
                break;
            case "/api/Login/RealnameCheck": {
                LocalDate birth = birthDate(req.getString("cardid"));
                if (birth == null) fail(ex, 4007);
                else {
                    user.realname = true;
                    // Adult once the 18th birthday is today or earlier; isAfter is false on the
                    // birthday itself.
                    user.adult = !birth.plusYears(18).isAfter(LocalDate.now());
                    ok(ex, state(user), ukey);
                }
                break;
            }
            case "/api/User/Sync":
            case "/api/User/SyncStream":
                // The stored save is replaced only when none exists or the sent archiveVersion is
                // higher, and a missing version reads as 0. E.g. stored version 3 and sent 3 keeps
                // the stored save, which is returned either way.
                if (user.archive == null || req.getIntValue("archiveVersion") > user.archiveVersion) {
                    user.archive = req.getString("archive");
                    user.archiveVersion = req.getIntValue("archiveVersion");
                }
                ok(ex, obj("archive", user.archive, "archiveVersion", user.archiveVersion), ukey);
                break;
            case "/api/User/Heartbeat":
                // Plain reply; servertime is whole seconds since the epoch.
                ok(ex, obj("userid", user.id, "servertime", System.currentTimeMillis() / 1000), null);
                break;
            case "/api/Channelpay/Order": {
                Order order = new Order();
                // Order ids count from the number of orders, so the first is SO100001.
                order.id = "SO" + (100001 + orders.size());
                order.userid = user.id;
                order.goodsid = req.getString("goodsid");
                orders.put(order.id, order);
                // Both links point back at this server's /pay pages for the new order id.
                ok(ex, obj("orderid", order.id, "goodsid", order.goodsid,
                        "payViewUrl", root + "/pay/view?orderid=" + order.id,
                        "returnAppLink", root + "/pay/return?orderid=" + order.id), ukey);
                break;
            }
            case "/api/User/QueryOrder":
            case "/api/User/Consume": {
                Order order = orders.get(req.getString("orderid"));
                // The order must exist, belong to the caller and match goodsid. Consume also needs
                // it PAID, so a second Consume of the same order gives 4006.
                if (order == null || !order.userid.equals(user.id) || !order.goodsid.equals(req.getString("goodsid"))
                        || (path.endsWith("Consume") && order.status != PAID)) {
                    fail(ex, 4006);
                    break;
                }
                // QueryOrder leaves the status as it is; Consume moves PAID to CONSUMED.
                if (path.endsWith("Consume")) order.status = CONSUMED;
                ok(ex, orderJson(order), ukey);
                break;
            }
            case "/api/User/Resumepurchase": {
                JSONArray list = new JSONArray();
                for (Order order : orders.values()) {
                    // Only PAID orders are listed; UNPAID and CONSUMED ones are left out.
                    if (order.userid.equals(user.id) && order.status == PAID) list.add(orderJson(order));
                }
                ok(ex, list, ukey);
                break;
            }
            case "/api/User/UploadScore": {
                String rankingid = req.getString("rankingid");
                // Keeps each user's best score per ranking: sending 80 after a stored 120 leaves
                // 120.
                scores.computeIfAbsent(rankingid, k -> new HashMap<>()).merge(user.id, req.getIntValue("score"), Math::max);
                ok(ex, rankJson(rankingid, user.id), null);
                break;
            }
            case "/api/User/GetUserRank":
                ok(ex, rankJson(req.getString("rankingid"), user.id), ukey);
                break;
            case "/api/User/Leaderboard": {
                JSONObject boards = new JSONObject();
                for (String rankingid : scores.keySet()) {
                    JSONArray list = new JSONArray();
                    // Entries follow ranking order, highest score first.
                    for (String userid : ranking(rankingid)) list.add(rankJson(rankingid, userid));
                    boards.put(rankingid, list);
                }
                ok(ex, boards, null);
                break;
            }
            case "/api/Gamekeyinfo/Upload":
                infoUploads++;
                // count is the total of uploads from all users.
                ok(ex, obj("userid", user.id, "infodata", req.getString("infodata"), "count", infoUploads), skey);
                break;
            case "/api/Dedeem/Consume":
            case "/api/Redeem/Consume":
            case "/api/Redeem/UserConsume": {
                String code = req.getString("redeemcode");
                // An unknown code and an already used code both give 4007; the three paths share
                // one set of used codes.
                if (!redeemCodes.containsKey(code) || !usedCodes.add(code)) fail(ex, 4007);
                else ok(ex, obj("Type", 1, "Status", 1, "Goodsinfo", redeemCodes.get(code), "redeemcode", code), skey);
                break;
            }
            case "/api/KeywordMask/CheckText": {
                String content = req.getString("content");
                String masked = content;
                // Each keyword becomes as many '*' as it has chars, e.g. 外挂 becomes **; ismask is
                // true only if something was replaced.
                for (String word : KEYWORDS) masked = masked.replace(word, "*".repeat(word.length()));
                ok(ex, obj("content", masked, "ismask", !masked.equals(content)), skey);
                break;
            }
            case "/api/Config/Sync": {
                // The ad config is serialized to a string, put in an object that is serialized
                // again into Map, so a reader must parse Map and then solnevik_ad.
                String ad = obj("TTappid", "5000002", "banner", Collections.singletonList("946000001"),
                        "page", Collections.singletonList("946000002"), "video", Collections.singletonList("946000003")).toJSONString();
                ok(ex, obj("Lastver", 1, "Map", obj("solnevik_ad", ad).toJSONString()), skey);
                break;
            }
            case "/api/CopyConfig/GetCopyConfig":
                // Plain reply; the text is fixed.
                ok(ex, obj("privacypolicy", "隐私政策：本游戏只收集运行所需的设备信息。",
                        "verifiedcontent", "根据国家规定，游戏用户需要进行实名认证。"), null);
                break;
            case "/api/Goods/List": {
                JSONArray goods = new JSONArray();
                goods.add(obj("goodsid", "gold_60", "name", "60金币", "price", 6));
                goods.add(obj("goodsid", "gold_300", "name", "300金币", "price", 30));
                ok(ex, goods, skey);
                break;
            }
            case "/api/Activity/GetActivitiesWithChannel": {
                JSONArray list = new JSONArray();
                list.add(obj("activityid", "1", "title", "签到活动", "channel", req.getString("channel"), "language", req.getString("language")));
                // Built by hand rather than through ok, because the reply has an extra top-level
                // banner field beside the encrypted data.
                JSONObject res = obj("code", 200, "data", encrypt(skey, list.toJSONString()), "banner", "签到活动");
                send(ex, 200, "application/json", res.toJSONString().getBytes(StandardCharsets.UTF_8));
                break;
            }
            case "/api/Anoncement/GameAnoncementsWithChannel": {
                JSONArray list = new JSONArray();
                list.add(obj("title", "公告", "content", "版本 " + req.getString("version") + " 更新公告",
                        "channel", req.getString("channel"), "language", req.getString("language"), "version", req.getString("version")));
                ok(ex, list, skey);
                break;
            }
            case "/api/Feedback/Submit":
                feedbacks++;
                ok(ex, obj("id", feedbacks), null);
                break;
            case "/api/Payrecord/Submit":
                payrecords++;
                ok(ex, obj("id", payrecords, "os", req.getString("os")), null);
                break;
            case "/api/Channelpay/GetAppVersion":
                // url points at the random-bytes download route on this server.
                ok(ex, obj("channel", req.getString("channel"), "versionName", "1.0.1", "versionCode", 2,
                        "url", root + "/download/app.apk"), null);
                break;
            default:
                // Unknown paths get 404 only after passing the sign, gameid and token checks.
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    //region 状态
    private String mark(Map<String, String> marks, String key) {
        // A repeat key keeps its old id. A new key gets M plus 100001 plus the count of ids so
        // far, e.g. the third new key overall gets M100003, so ids are unique across all kinds of
        // login key.
        String markid = marks.computeIfAbsent(key, k -> "M" + (100001 + markids.size()));
        markids.add(markid);
        return markid;
    }

    private boolean smsOk(JSONObject req) {
        // Missing phone or no code sent gives false; codes compare as strings, so 004217 and 4217
        // differ.
        String code = smsCodes.get(req.getString("phone"));
        return code != null && code.equals(req.getString("code"));
    }

    private User userFor(String markid) {
        User user = usersByMark.get(markid);
        if (user == null) {
            user = new User();
            // User ids count up from 200001 in creation order.
            user.id = String.valueOf(200001 + usersById.size());
            // Setting the top bit makes the hex form always 16 digits long, which the 4-char
            // substring for the user key relies on.
            user.token = Long.toHexString(random.nextLong() | Long.MIN_VALUE);
            user.markid = markid;
            usersByMark.put(markid, user);
            usersById.put(user.id, user);
        }
        return user;
    }

    /** 身份证号中的出生日期：18位 yyyyMMdd 在第7-14位，15位 yyMMdd 在第7-12位；格式不对为 null */
    private static LocalDate birthDate(String cardid) {
        String date;
        // Digits only, with an optional X or x as the 18th char; a 15-digit number gets "19"
        // prefixed, so its year falls in the 1900s.
        if (cardid != null && cardid.matches("\\d{17}[\\dXx]")) date = cardid.substring(6, 14);
        else if (cardid != null && cardid.matches("\\d{15}")) date = "19" + cardid.substring(6, 12);
        else return null;
        try {
            // BASIC_ISO_DATE reads yyyyMMdd and rejects impossible dates such as month 13, which
            // then count as a bad card.
            return LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private List<String> ranking(String rankingid) {
        // An unknown ranking gives an empty list.
        Map<String, Integer> board = scores.getOrDefault(rankingid, Collections.emptyMap());
        List<String> ids = new ArrayList<>(board.keySet());
        // Highest score first; the order of tied users follows the HashMap's iteration order.
        ids.sort((a, b) -> board.get(b) - board.get(a));
        return ids;
    }
    //endregion

    //region 数据
    private static JSONObject obj(Object... kv) {
        // JSONObject(true) keeps insertion order, so keys appear in the reply in the order they
        // are given.
        JSONObject o = new JSONObject(true);
        // Arguments alternate key and value, and every key must be a String.
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject userJson(User user) {
        return obj("userid", user.id, "tokenid", user.token, "markid", user.markid);
    }

    private static JSONObject orderJson(Order order) {
        // Goodsinfo repeats the goodsid, and Orderstatus is the 0/1/2 status number.
        return obj("Orderid", order.id, "Goodsid", order.goodsid, "Goodsinfo", order.goodsid, "Orderstatus", order.status);
    }

    private JSONObject rankJson(String rankingid, String userid) {
        Integer score = scores.getOrDefault(rankingid, Collections.emptyMap()).get(userid);
        // rank is the 1-based position in ranking. A user with no score gets score 0 and rank 0,
        // since indexOf gives -1.
        return obj("rankingid", rankingid, "userid", userid, "score", score == null ? 0 : score,
                "rank", ranking(rankingid).indexOf(userid) + 1);
    }

    private static JSONObject state(User user) {
        // Non-adults get 50 per payment, 200 in total and 5400 seconds (90 minutes) of time, and
        // adults get -1, -1 and 0 instead; canbuy depends only on realname.
        return obj("isrealname", user.realname, "isadult", user.adult, "islimithour", false,
                "canbuy", user.realname, "moneylimit", user.adult ? -1 : 50, "moneylimittotal", user.adult ? -1 : 200,
                "timelimitSeconds", user.adult ? 0 : 5400, "isallowjump", true, "issysopen", true);
    }
    //endregion

    //region 签名、加密与应答
    /** 与 ApiManager.getParamsList 一致：除 sign 外的非空值加上 secret，排序后以 & 连接，取小写 MD5 */
    private String sign(JSONObject req) {
        // Only values are signed, not keys, and they are sorted as strings together with the
        // secret: fields gameid=g1 and t=5 with secret s hash the text 5&g1&s.
        List<String> values = new ArrayList<>();
        for (Map.Entry<String, Object> e : req.entrySet()) {
            // Empty values are left out like null ones, so sending a field as "" signs the same as
            // not sending it.
            if (!e.getKey().equals("sign") && e.getValue() != null && !String.valueOf(e.getValue()).isEmpty()) {
                values.add(String.valueOf(e.getValue()));
            }
        }
        values.add(secret);
        Collections.sort(values);
        try {
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, giving 32 chars in all.
            for (byte b : MessageDigest.getInstance("MD5").digest(String.join("&", values).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** DataUtil 的方案：DES/CBC/PKCS5Padding，固定 IV，Base64 不带 '=' */
    static String encrypt(String key, String data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // DESKeySpec reads the first 8 bytes of the key and throws if there are fewer; both
            // key kinds used here are 8 chars.
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec(IV));
            // The '=' padding is dropped, so the text length need not be a multiple of 4.
            return Base64.getEncoder().withoutPadding().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Wrapped as a RuntimeException so that handle's catch turns it into a 500.
            throw new RuntimeException(e);
        }
    }

    /** data 按 key 加密；key 为 null 时原样放入 */
    private void ok(HttpExchange ex, Object data, String key) throws IOException {
        // The data is first turned into JSON text, and the cipher text then stands in its place as
        // a string.
        JSONObject res = obj("code", 200, "data", key == null ? data : encrypt(key, JSON.toJSONString(data)));
        send(ex, 200, "application/json", res.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private void fail(HttpExchange ex, int code) throws IOException {
        // Failures still use HTTP 200; only the code field tells them apart.
        send(ex, 200, "application/json", obj("code", code).toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private void html(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The length is sent up front; a length of 0 would switch HttpServer to chunked mode, but
        // every reply here has bytes.
        ex.sendResponseHeaders(status, bytes.length);
        // Closing the body stream completes the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        // No query string gives an empty map, so a GET without params then fails the sign check
        // with 4003.
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            // Pairs with no '=' or an empty name are skipped, and a repeated name keeps its last
            // value, e.g. a=1&b&a=2 gives only a=2.
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }
    //endregion
}
