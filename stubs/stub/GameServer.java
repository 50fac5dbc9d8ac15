// Stand-in for the card game's server (the real one is not rebuilt). It answers the client's
// remote-config GET as the HTTP proxy the client is pointed at (http.proxyHost/http.proxyPort),
// and serves the game socket at ws://127.0.0.1:<port>/websocket: text frames in (Base64 of the
// 3-byte header [0x80, length] and {"sessionid","requests":[...]}), binary frames out (first byte
// 0 plain or 1 gzip, then {"responses":[...]}). Every answer is built from the request and from
// what happened in this run: accounts registered here, balances that move, mails, histories.
// Start: mvn -q compile exec:java -Dexec.mainClass=stub.GameServer
//        [-Dstub.httpPort=8080 -Dstub.wsPort=2110 -Dstub.taixiuBetSeconds=40 -Dstub.hotline=...]
// The client reaches it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080.
package stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.talrolor.json.JsonArray;
import net.talrolor.json.Message;

public class GameServer extends WebSocketServer {
    /** The key Launcher.decrypt uses for the remote config. */
    static final String CONFIG_KEY = "CONFIG_KEY_00016";
    /** Replies longer than this go out gzip-compressed (first byte 1). */
    static final int GZIP_ABOVE = 512;
    static final String GAME_MONEY_NAME = "Gold";
    static final String REAL_MONEY_NAME = "Xu";
    static final int TRANSFER_FEE_PERCENT = 2;
    static final int ADVANCE_FEE_PERCENT = 5;

    static final Random random = new SecureRandom();
    /** Time of the records sent to the client (AccountDialog parses "yyyy-MM-dd HH:mm:ss"). */
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    final int wsPort;
    final String hotline = System.getProperty("stub.hotline", "0900000000");
    final long startGameMoney = Long.getLong("stub.startGameMoney", 100000L);
    final long startRealMoney = Long.getLong("stub.startRealMoney", 50000L);

    final Map<String, Account> accountsByName = new LinkedHashMap<String, Account>();
    final Map<Long, Account> accountsById = new HashMap<Long, Account>();
    long nextUid = 1001;
    int nextMailId = 1;
    int nextAuditNumber = 1;
    /** audit number -> [uid, package id, credited 0/1] */
    final Map<Integer, long[]> audits = new HashMap<Integer, long[]>();
    /** gift code -> value in game money; each account may use a code once. */
    final Map<String, Long> giftCodes = new LinkedHashMap<String, Long>();
    final List<Message> feedback = new ArrayList<Message>();
    /** The last lobby chat lines (the client sends every line with game_id 0). */
    final List<Message> chatLog = new ArrayList<Message>();
    final TaiXiu taiXiu;
    final Tables tables = new Tables(this);

    /** One account of this run. */
    static class Account {
        long uid;
        String username;
        String password;
        String openId = "";
        String deviceId = "";
        String email = "";
        String phone = "";
        int avatar;
        int level = 1;
        int vip;
        int exp;
        long gameMoney;
        long realMoney;
        long safeCash;
        long rechargeTotal;
        long advanceDebt;
        long advanceRepaid;
        int otpStatus;
        int phoneConfirm;
        String otp;
        int points;
        int plays;
        long winnings;
        boolean facebookLinked;
        final Set<String> usedGiftCodes = new HashSet<String>();
        final Set<String> checkInDays = new HashSet<String>();
        final List<Message> mails = new ArrayList<Message>();
        final List<Message> transfers = new ArrayList<Message>();
        final List<Message> safeHistory = new ArrayList<Message>();
        final List<Message> recharges = new ArrayList<Message>();
        final List<Message> advances = new ArrayList<Message>();
        final List<Message> awards = new ArrayList<Message>();
        final Set<Integer> redeemedMissions = new HashSet<Integer>();
    }

    /** What one socket connection is. */
    static class Session {
        Account account;
        final Set<Integer> taiXiuTypes = new HashSet<Integer>();
    }

    public GameServer(int wsPort) {
        super(new InetSocketAddress("127.0.0.1", wsPort));
        this.wsPort = wsPort;
        setReuseAddr(true);
        for (int i = 0; i < 3; i++) {
            giftCodes.put(randomCode(8), (long) (i + 1) * 10000L);
        }
        taiXiu = new TaiXiu(this);
    }

    public static void main(String[] args) throws Exception {
        int httpPort = Integer.getInteger("stub.httpPort", 8080);
        int wsPort = Integer.getInteger("stub.wsPort", 2110);
        GameServer server = new GameServer(wsPort);
        server.startHttp(httpPort);
        server.start();
        log("config (HTTP proxy target) on 127.0.0.1:" + httpPort + ", game socket on ws://127.0.0.1:" + wsPort + "/websocket");
        log("gift codes of this run: " + server.giftCodes);
    }

    static void log(String text) {
        System.out.println("[GameServer " + new SimpleDateFormat("HH:mm:ss").format(new Date()) + "] " + text);
    }

    // ---------------------------------------------------------------- config over HTTP

    public void startHttp(int httpPort) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::handleHttp);
        http.start();
    }

    void handleHttp(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        log("HTTP " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        byte[] body;
        int status;
        if (path != null && path.endsWith("/b.php") && query != null && query.startsWith("fn=")) {
            body = configBody().getBytes(StandardCharsets.UTF_8);
            status = 200;
        } else {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Base64 of AES/ECB/PKCS5 of the config JSON, the way Launcher.decrypt reads it. */
    String configBody() {
        Message config = new Message();
        config.put("host", "127.0.0.1");
        config.put("port", wsPort);
        config.put("fb_app_id", System.getProperty("stub.fbAppId", "1234567890123456"));
        config.put("k", randomCode(9));
        return encrypt(config.toString());
    }

    static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CONFIG_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- socket

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (!"/websocket".equals(handshake.getResourceDescriptor())) {
            conn.close(1008, "unknown path");
            return;
        }
        conn.setAttachment(new Session());
        log("connected " + conn.getRemoteSocketAddress());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (this) {
            Session session = conn.getAttachment();
            if (session != null) {
                session.taiXiuTypes.clear();
            }
            tables.closed(conn);
        }
        log("closed " + conn.getRemoteSocketAddress() + " " + code + " " + reason);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Message frame;
        try {
            byte[] bytes = Base64.getDecoder().decode(text.trim());
            if (bytes.length < 3 || bytes[0] != (byte) 0x80) {
                log("frame without the 0x80 header dropped");
                return;
            }
            frame = new Message(new String(bytes, 3, bytes.length - 3, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            log("bad frame: " + e);
            return;
        }
        JsonArray requests = frame.getArray("requests");
        JsonArray replies = new JsonArray();
        synchronized (this) {
            Session session = conn.getAttachment();
            for (int i = 0; i < requests.items.size(); i++) {
                Message request = requests.get(i);
                try {
                    if (request.has("mid") && request.getInt("mid") == 2030) {
                        // the screens' keep-alive every 15 s: nothing to answer
                        continue;
                    }
                    log("<- " + request);
                    Message reply = handle(conn, session, request);
                    if (reply != null) {
                        replies.add(reply);
                    }
                } catch (RuntimeException e) {
                    log("request failed: " + e);
                    if (request.has("mid")) {
                        replies.add(fail(request.getInt("mid"), "Bad request"));
                    }
                }
            }
        }
        if (!replies.items.isEmpty()) {
            send(conn, replies);
        }
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        log("binary frame from the client ignored");
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        log("socket error: " + ex);
    }

    @Override
    public void onStart() {
        // the Tai Xiu rounds and the tables run while the socket is open
        taiXiu.start();
        tables.start();
    }

    /** Sends {"responses":[...]} as one binary frame. */
    void send(WebSocket conn, JsonArray replies) {
        if (conn == null || !conn.isOpen()) {
            return;
        }
        Message envelope = new Message();
        envelope.put("responses", replies);
        String json = envelope.toString();
        log("-> " + (json.length() > 400 ? json.substring(0, 400) + "..." : json));
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (data.length > GZIP_ABOVE) {
                out.write(1);
                GZIPOutputStream gzip = new GZIPOutputStream(out);
                gzip.write(data);
                gzip.close();
            } else {
                out.write(0);
                out.write(data);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        conn.send(out.toByteArray());
    }

    void send(WebSocket conn, Message reply) {
        JsonArray replies = new JsonArray();
        replies.add(reply);
        send(conn, replies);
    }

    /** The open connections whose session is logged in as the given account. */
    List<WebSocket> connectionsOf(Account account) {
        List<WebSocket> result = new ArrayList<WebSocket>();
        for (WebSocket conn : getConnections()) {
            Session session = conn.getAttachment();
            if (session != null && session.account == account) {
                result.add(conn);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- requests

    Message handle(WebSocket conn, Session session, Message request) {
        int mid = request.getInt("mid");
        switch (mid) {
            case 99:
                return handshake(request);
            case 1000:
                return login(session, request);
            case 2007:
                return socialLogin(session, request);
            case 1115:
                return register(request);
            case 1505:
                return logout(session);
            default:
                break;
        }
        Account me = session.account;
        if (me == null) {
            return fail(mid, "not logged in");
        }
        switch (mid) {
            case 1210:
                return userInfo(request);
            case 1400:
                return changeAvatar(me, request);
            case 1123:
                return changePassword(me, request);
            case 1206:
                return transfer(me, request);
            case 1207:
            case 1208:
            case 1209:
                return ranking(mid, request);
            case 1507:
                return giftCode(me, request);
            case 1508:
                return awardClaim(me, request);
            case 1509:
                return awardList(me, request);
            case 1994:
                return awardCancel(me, request);
            case 1995:
                return balance(me);
            case 1996:
                return safe(me, request);
            case 1997:
                return otpToggle(me, request);
            case 1998:
                return otpVerify(me, request);
            case 1999:
                return phoneChange(me, request);
            case 2000:
                return safeHistory(me);
            case 2001:
                return mailDelete(me, request);
            case 2002:
                return inbox(me, request);
            case 2005:
                return mailReply(me, request);
            case 2003:
                return agents();
            case 2006:
                return cardRecharge(me, request);
            case 2010:
                return gameRule(request);
            case 2011:
                return rechargeHistory(me, request);
            case 2012:
                return transferHistory(me, request);
            case 2013:
                return awardHistory(me);
            case 2039:
                return news();
            case 2015:
                return iapPackages();
            case 2016:
                return iapStart(me, request);
            case 2017:
                return iapAudit(me, request);
            case 2018:
                return smsList(me, request);
            case 2020:
                return advanceList(me);
            case 2021:
                return advance(me, request);
            case 2022:
                return advanceHistory(me);
            case 2023:
                return pointExchangeList(me);
            case 2024:
                return pointExchange(me, request);
            case 2025:
                return missions(me);
            case 2026:
                return checkIn(me);
            case 2027:
                return linkFacebook(me, request);
            case 2028:
                return dailyMissions(me);
            case 2029:
                return vipPolicy();
            case 2041:
                return storeFeedback(me, request);
            case 2042:
                return guide();
            case 1801:
                return taiXiu.handle(conn, session, request);
            case 1300:
                return tables.chat(me, request) ? null : chat(conn, me, request);
            case 1301:
                return privateChat(me, request);
            case 2019:
                return chatHistory(request);
            case 1201:
                return tables.deskList(conn, me, request);
            case 1103:
            case 1104:
            case 1105:
            case 1107:
            case 1108:
                return tables.handle(conn, me, request);
            default:
                if (tables.deskOf(me) != null) {
                    // a game's own table mids (its Round answers them)
                    return tables.handle(conn, me, request);
                }
                log("mid " + mid + " is not answered by the stand-in");
                return null;
        }
    }

    static Message reply(int mid, int code, String message) {
        Message reply = new Message();
        reply.put("mid", mid);
        reply.put("code", code);
        if (message != null) {
            reply.put("message", message);
        }
        return reply;
    }

    static Message fail(int mid, String message) {
        Message reply = reply(mid, 0, message);
        // keys that these replies' classes read without has()
        switch (mid) {
            case 2012:
                reply.put("type", 0);
                break;
            case 2013:
                reply.put("history", new JsonArray());
                break;
            case 2042:
                reply.put("content", "");
                break;
            default:
                break;
        }
        return reply;
    }

    static String str(Message request, String key) {
        return request.has(key) ? request.getString(key) : "";
    }

    static long num(Message request, String key) {
        if (!request.has(key)) {
            return 0;
        }
        try {
            return request.getLong(key);
        } catch (RuntimeException e) {
            return Long.parseLong(request.getString(key).trim());
        }
    }

    /** The access_token the client sends: SHA-256 of the text, lower-case hex. */
    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A request that carries an access_token must carry the one made from these values. */
    static boolean tokenOk(Message request, String text) {
        return !request.has("access_token") || request.getString("access_token").equals(sha256(text));
    }

    static String now() {
        return TIME.format(new Date());
    }

    static String randomCode(int length) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        return code.toString();
    }

    // ---------------------------------------------------------------- sign-in

    Message handshake(Message request) {
        String packageName = str(request, "package_name");
        if (packageName.length() == 0) {
            return fail(99, "package_name missing");
        }
        // Android hashes the package name alone, the other platforms the name and the version
        String hashed = num(request, "type") == 0 ? packageName : packageName + num(request, "mobile_version");
        if (!tokenOk(request, hashed)) {
            return fail(99, "Bad access token");
        }
        Message reply = reply(99, 1, null);
        reply.put("game_money", GAME_MONEY_NAME);
        reply.put("real_money", REAL_MONEY_NAME);
        reply.put("hotline", hotline);
        JsonArray levels = new JsonArray();
        for (int level = 1; level <= 10; level++) {
            Message row = new Message();
            row.put("level", level);
            row.put("name", "Level " + level);
            row.put("exp", levelExp(level));
            row.put("cash", (long) level * 1000L);
            levels.add(row);
        }
        reply.put("level_list", levels);
        reply.put("tax_play_game", TRANSFER_FEE_PERCENT);
        // per game id 1..19, as a JSON object in a string (LoginScreen reads it with new Message(..))
        Message games = new Message();
        for (int gameId = 1; gameId <= 19; gameId++) {
            games.put(String.valueOf(gameId), 1);
        }
        reply.put("game_status", games.toString());
        reply.put("force_update", 0);
        reply.put("force_update_android", 0);
        reply.put("force_update_ios", 0);
        reply.put("android_version", (int) num(request, "mobile_version"));
        reply.put("ios_version", (int) num(request, "mobile_version"));
        reply.put("download_url", "");
        reply.put("download_android", "");
        reply.put("web_domain", "");
        reply.put("wv_ev_url", "");
        reply.put("wv_ar_url", "");
        return reply;
    }

    static int levelExp(int level) {
        return level * level * 100;
    }

    Account newAccount(String username, String password) {
        Account account = new Account();
        account.uid = nextUid++;
        account.username = username;
        account.password = password;
        account.gameMoney = startGameMoney;
        account.realMoney = startRealMoney;
        account.avatar = (int) (account.uid % 10);
        accountsByName.put(username.toLowerCase(), account);
        accountsById.put(account.uid, account);
        mail(account, "GameServer", "Welcome", "Account " + username + " was created with "
                + startGameMoney + " " + GAME_MONEY_NAME + " and " + startRealMoney + " " + REAL_MONEY_NAME + ".");
        log("account " + username + " (uid " + account.uid + ") created");
        return account;
    }

    void mail(Account to, String from, String subject, String content) {
        mail(to, 0, from, subject, content);
    }

    void mail(Account to, long fromUid, String from, String subject, String content) {
        Message mail = new Message();
        mail.put("id", nextMailId++);
        mail.put("source_id", (int) fromUid);
        mail.put("from", from);
        mail.put("subject", subject);
        mail.put("content", content);
        mail.put("date", now());
        mail.put("is_read", false);
        to.mails.add(0, mail);
        // a player who is online hears of it at once (notice 1006)
        Message notice = reply(1602, 1006, "New mail from " + from);
        notice.put("disconnect", false);
        notice.put("admin_message", false);
        for (WebSocket conn : connectionsOf(to)) {
            send(conn, notice);
        }
    }

    int unread(Account account) {
        int count = 0;
        for (Message mail : account.mails) {
            if (!mail.getBoolean("is_read")) {
                count++;
            }
        }
        return count;
    }

    Message register(Message request) {
        String username = str(request, "username").trim();
        String password = str(request, "password");
        if (username.length() < 4 || !username.matches("[A-Za-z0-9_.]+")) {
            return fail(1115, "User name needs at least 4 letters or digits");
        }
        if (password.length() < 4) {
            return fail(1115, "Password needs at least 4 characters");
        }
        if (!tokenOk(request, username + password)) {
            return fail(1115, "Bad access token");
        }
        if (accountsByName.containsKey(username.toLowerCase())) {
            return fail(1115, "User name " + username + " is taken");
        }
        Account account = newAccount(username, password);
        account.deviceId = str(request, "device_id");
        return reply(1115, 1, "Account " + username + " registered");
    }

    Message login(Session session, Message request) {
        String username = str(request, "username");
        String password = str(request, "password");
        if (!tokenOk(request, username + password)) {
            return fail(1000, "Bad access token");
        }
        Account account;
        if (num(request, "channel") == 3) {
            // device login: the device id stands for both credentials
            account = null;
            for (Account a : accountsByName.values()) {
                if (a.deviceId.equals(username) && a.username.startsWith("guest")) {
                    account = a;
                }
            }
            if (account == null) {
                if (username.length() == 0) {
                    return fail(1000, "No device id");
                }
                account = newAccount("guest" + nextUid, username);
                account.deviceId = username;
            }
        } else {
            account = accountsByName.get(username.toLowerCase());
            if (account == null) {
                return fail(1000, "Unknown user " + username);
            }
            if (!account.password.equals(password)) {
                return fail(1000, "Wrong password");
            }
        }
        session.account = account;
        return loginReply(1000, account);
    }

    Message socialLogin(Session session, Message request) {
        String openId = str(request, "open_id");
        if (openId.length() == 0) {
            return fail(2007, "No open id");
        }
        if (!tokenOk(request, openId + str(request, "email"))) {
            return fail(2007, "Bad access token");
        }
        Account account = null;
        for (Account a : accountsByName.values()) {
            if (openId.equals(a.openId)) {
                account = a;
            }
        }
        if (account == null) {
            String email = str(request, "email");
            String name = email.contains("@") ? email.substring(0, email.indexOf('@')) : "fb" + openId;
            if (accountsByName.containsKey(name.toLowerCase())) {
                name = name + nextUid;
            }
            account = newAccount(name, randomCode(12));
            account.openId = openId;
            account.email = email;
            account.facebookLinked = true;
        }
        account.deviceId = str(request, "device_id");
        session.account = account;
        return loginReply(2007, account);
    }

    Message loginReply(int mid, Account account) {
        Message reply = reply(mid, 1, "Welcome " + account.username);
        reply.put("uid", (int) account.uid);
        reply.put("name", account.username);
        // "cash" is the coin balance (the client's account.cash, shown as coins, as every other
        // reply's "cash"); BinLoginResponse reads "real_money" into account.money, the gold
        reply.put("cash", account.realMoney);
        reply.put("real_money", account.gameMoney);
        reply.put("avatar", account.avatar);
        reply.put("level", account.level);
        reply.put("vip", account.vip);
        reply.put("session_id", randomCode(16));
        reply.put("open_id", account.openId);
        reply.put("phone_confirm", account.phoneConfirm);
        reply.put("otp_status", account.otpStatus);
        reply.put("otp_price", 0);
        reply.put("notice_text", "The card tables are open: pick a bet level, a desk, or play now");
        reply.put("notice_board", "");
        String[] flags = {"allow_card_charge", "allow_sms_charge", "allow_iap", "allow_giftcode", "allow_agent",
                "allow_secure", "allow_otp", "allow_vip_policy", "allow_chat", "allow_table_money",
                "show_active_popup", "show_ranking"};
        for (String flag : flags) {
            reply.put(flag, "1");
        }
        // "1" shows the missions' fourth tab, the points exchange
        reply.put("allow_convert_action_point", System.getProperty("stub.allowConvertActionPoint", "1"));
        // "flag|label": the screens show the label on the button the flag turns on
        reply.put("allow_award", "1|Prizes");
        reply.put("allow_cash_transfer", System.getProperty("stub.allowCashTransfer", "1") + "|Transfer");
        reply.put("allow_advance_cash", System.getProperty("stub.allowAdvanceCash", "1") + "|Advance");
        reply.put("allow_notification", "1|News");
        reply.put("allow_event", "1|Events");
        reply.put("allow_inbox_btn", "1|Mail");
        reply.put("allow_mission", "1|Missions");
        reply.put("allow_openid_changepass", account.openId.length() > 0 ? 1 : 0);
        reply.put("total_inbox", unread(account));
        reply.put("total_event", events().items.size());
        reply.put("total_notify", 0);
        reply.put("total_mission", missionsDone(account));
        reply.put("password_changed", 0);
        reply.put("show_muster", account.checkInDays.contains(today()) ? 0 : 1);
        // the SMS syntaxes a phone would send to get an OTP or activate the account
        reply.put("active_syntax_sms", "ACTIVE " + account.username);
        reply.put("send_otp_syntax_sms", "OTP " + account.username);
        reply.put("get_otp_phone_syntax", "OTP " + account.username);
        reply.put("active_phone_number", hotline);
        reply.put("send_otp_phone_number", hotline);
        reply.put("active_account_message", "Send ACTIVE " + account.username + " to " + hotline);
        reply.put("fb_fanpage", "");
        return reply;
    }

    Message logout(Session session) {
        if (session.account == null) {
            return fail(1505, "not logged in");
        }
        log(session.account.username + " logged out");
        session.account = null;
        session.taiXiuTypes.clear();
        return reply(1505, 1, null);
    }

    // ---------------------------------------------------------------- profile

    Message userInfo(Message request) {
        Account account = accountsById.get(num(request, "uid"));
        if (account == null) {
            return fail(1210, "Unknown user");
        }
        Message reply = reply(1210, 1, null);
        putUserInfo(reply, account);
        return reply;
    }

    void putUserInfo(Message row, Account account) {
        row.put("uid", (int) account.uid);
        row.put("username", account.username);
        row.put("avatar", account.avatar);
        row.put("level", account.level);
        row.put("exp", account.exp);
        row.put("exp_percent", Math.min(100, account.exp * 100 / levelExp(account.level + 1)));
        row.put("money", account.gameMoney);
        row.put("real_money", account.realMoney);
        row.put("safe_cash", account.safeCash);
        row.put("plays_number", account.plays);
        row.put("email", account.email);
        row.put("phone", account.phone);
        row.put("vip", account.vip);
        row.put("curr_vip_recharge", account.rechargeTotal);
        row.put("next_vip_recharge", vipThreshold(account.vip + 1));
        row.put("update_level_money", (long) (account.level + 1) * 1000L);
        row.put("security_rules", "OTP " + (account.otpStatus == 1 ? "on" : "off"));
        row.put("time", System.currentTimeMillis() / 1000L);
    }

    static long vipThreshold(int vip) {
        return (long) vip * vip * 50000L;
    }

    void addRecharge(Account account, long amount) {
        account.rechargeTotal += amount;
        while (account.vip < 10 && account.rechargeTotal >= vipThreshold(account.vip + 1)) {
            account.vip++;
        }
    }

    void addExp(Account account, int exp) {
        account.exp += exp;
        while (account.exp >= levelExp(account.level + 1)) {
            account.level++;
        }
    }

    Message changeAvatar(Account me, Message request) {
        int avatar = (int) num(request, "avatar");
        if (avatar < 0 || avatar > 99) {
            return fail(1400, "No such avatar");
        }
        me.avatar = avatar;
        Message reply = reply(1400, 1, "Avatar changed");
        reply.put("avatar", avatar);
        reply.put("cash", me.realMoney);
        return reply;
    }

    Message changePassword(Account me, Message request) {
        String newPassword = str(request, "new_password");
        // an open-id account may set a password without the old one (allow_openid_changepass)
        if (newPassword.length() > 0 && me.openId.length() == 0 && !me.password.equals(str(request, "old_password"))) {
            return fail(1123, "Old password is wrong");
        }
        if (newPassword.length() > 0) {
            if (newPassword.length() < 4) {
                return fail(1123, "Password needs at least 4 characters");
            }
            me.password = newPassword;
        }
        if (str(request, "email").length() > 0) {
            me.email = str(request, "email");
        }
        if (str(request, "phone").length() > 0) {
            me.phone = str(request, "phone");
        }
        return reply(1123, 1, "Account updated");
    }

    // ---------------------------------------------------------------- OTP and safe

    /** Makes a new OTP for the account; the SMS gateway would send it: the stand-in logs it. */
    String newOtp(Account me) {
        me.otp = String.valueOf(100000 + random.nextInt(900000));
        log("OTP for " + me.username + " (phone " + me.phone + "): " + me.otp);
        return me.otp;
    }

    boolean otpOk(Account me, String otp) {
        boolean ok = me.otp != null && me.otp.equals(otp);
        if (ok) {
            me.otp = null;
        }
        return ok;
    }

    /** Sends a new OTP to the account's phone (logged here) and gives the balance. */
    Message balance(Account me) {
        newOtp(me);
        Message reply = reply(1995, 1, "OTP sent to " + me.phone);
        reply.put("cash", me.realMoney);
        return reply;
    }

    /** type 1 turns the OTP lock on (needs a phone), type 0 turns it off with an OTP. */
    Message otpToggle(Account me, Message request) {
        if (num(request, "type") == 1) {
            if (me.phone.length() == 0) {
                return fail(1997, "Add a phone number first");
            }
            me.otpStatus = 1;
            return reply(1997, 1, "OTP on");
        }
        String otp = str(request, "otp");
        if (otp.length() == 0) {
            newOtp(me);
            return fail(1997, "OTP sent to " + me.phone);
        }
        if (!otpOk(me, otp)) {
            newOtp(me);
            return fail(1997, "Wrong OTP; a new one was sent to " + me.phone);
        }
        me.otpStatus = 0;
        return reply(1997, 1, "OTP off");
    }

    Message otpVerify(Account me, Message request) {
        String otp = str(request, "otp");
        if (otp.length() == 0) {
            newOtp(me);
            return fail(1998, "OTP sent to " + me.phone);
        }
        if (!otpOk(me, otp)) {
            newOtp(me);
            return fail(1998, "Wrong OTP; a new one was sent to " + me.phone);
        }
        me.phoneConfirm = 1;
        // the client's 1998 handler holds the OTP lock on after a confirmation
        me.otpStatus = 1;
        return reply(1998, 1, "Phone " + me.phone + " confirmed");
    }

    Message phoneChange(Account me, Message request) {
        String phone = str(request, "phone");
        String otp = str(request, "otp");
        if (!phone.matches("\\+?[0-9]{8,15}")) {
            return fail(1999, "Not a phone number");
        }
        if (me.phoneConfirm == 1 && !otpOk(me, otp)) {
            newOtp(me);
            return fail(1999, "OTP sent to " + me.phone);
        }
        // the change is made with the confirmed phone's OTP; the client keeps the account confirmed
        me.phone = phone;
        // the profile applies the new phone on notice 1009
        Message notice = reply(1602, 1009, "Phone changed to " + phone);
        notice.put("disconnect", false);
        notice.put("admin_message", false);
        for (WebSocket conn : connectionsOf(me)) {
            send(conn, notice);
        }
        return reply(1999, 1, "Phone changed to " + phone);
    }

    /** type 0 takes money out of the safe (with an OTP), type 1 puts money into it. */
    Message safe(Account me, Message request) {
        int type = (int) num(request, "type");
        long money = num(request, "money");
        if (money <= 0) {
            return fail(1996, "Amount must be above 0");
        }
        if (me.phoneConfirm != 1) {
            return fail(1996, "Confirm your phone first");
        }
        if (type == 1) {
            if (money > me.realMoney) {
                return fail(1996, "Not enough money");
            }
            me.realMoney -= money;
            me.safeCash += money;
        } else {
            if (!otpOk(me, str(request, "otp"))) {
                newOtp(me);
                return fail(1996, "Wrong OTP; a new one was sent to " + me.phone);
            }
            if (money > me.safeCash) {
                return fail(1996, "Not enough money in the safe");
            }
            me.safeCash -= money;
            me.realMoney += money;
        }
        Message row = new Message();
        row.put("type", type);
        row.put("cash", money);
        row.put("safe_cash", me.safeCash);
        row.put("time", now());
        me.safeHistory.add(0, row);
        Message reply = reply(1996, 1, type == 1 ? "Put into the safe" : "Taken from the safe");
        reply.put("balances", me.realMoney);
        reply.put("safe_balances", me.safeCash);
        return reply;
    }

    Message safeHistory(Account me) {
        JsonArray rows = new JsonArray();
        for (Message row : me.safeHistory) {
            rows.add(row);
        }
        Message reply = reply(2000, 1, null);
        Message wrapper = new Message();
        wrapper.put("history", rows);
        String json = wrapper.toString();
        reply.put("data", json.substring(json.indexOf('['), json.lastIndexOf(']') + 1));
        return reply;
    }

    // ---------------------------------------------------------------- money transfer

    Message transfer(Account me, Message request) {
        String to = str(request, "username");
        long money = num(request, "money");
        Account receiver = accountsByName.get(to.toLowerCase());
        if (receiver == null) {
            return fail(1206, "Unknown user " + to);
        }
        if (receiver == me) {
            return fail(1206, "Cannot transfer to yourself");
        }
        if (money < 1000) {
            return fail(1206, "At least 1000");
        }
        // no fee to an agent (tax_transfer_user_to_agent), as the client counts it
        long fee = agent(receiver) ? 0 : money * TRANSFER_FEE_PERCENT / 100;
        if (money + fee > me.realMoney) {
            return fail(1206, "Not enough money");
        }
        if (me.otpStatus == 1 && !otpOk(me, str(request, "otp"))) {
            newOtp(me);
            return fail(1206, "Wrong OTP");
        }
        me.realMoney -= money + fee;
        receiver.realMoney += money;
        String note = str(request, "message");
        me.transfers.add(0, transferRow(me.username, receiver.username, money, fee, note));
        receiver.transfers.add(0, transferRow(me.username, receiver.username, money, 0, note));
        mail(receiver, me.uid, me.username, "Transfer", me.username + " sent you " + money + " " + REAL_MONEY_NAME + ". " + note);
        Message reply = reply(1206, 1, "Sent " + money + " to " + receiver.username + " (fee " + fee + ")");
        reply.put("remain_money", me.realMoney);
        return reply;
    }

    static Message transferRow(String from, String to, long money, long fee, String note) {
        Message row = new Message();
        row.put("from", from);
        row.put("receiver", to);
        row.put("money", money);
        row.put("fee", (int) fee);
        row.put("note", note);
        row.put("result", 1);
        row.put("time", now());
        return row;
    }

    /** Type 5: the transfers this account sent (with their fee); type 8: the ones it received. */
    Message transferHistory(Account me, Message request) {
        int type = (int) num(request, "type");
        JsonArray rows = new JsonArray();
        for (Message row : me.transfers) {
            boolean sent = row.getString("from").equals(me.username);
            if (type == 5 ? sent : !sent) {
                rows.add(row);
            }
        }
        Message reply = reply(2012, 1, null);
        reply.put("type", type);
        reply.put("history", rows);
        return reply;
    }

    /** The agents are the accounts of this run with the highest VIP level. */
    boolean agent(Account account) {
        for (Account other : accountsByName.values()) {
            if (other.vip > account.vip) {
                return false;
            }
        }
        return true;
    }

    Message agents() {
        JsonArray list = new JsonArray();
        for (Account account : accountsByName.values()) {
            if (agent(account)) {
                Message row = new Message();
                row.put("display_name", account.username);
                row.put("username", account.username);
                row.put("phone", account.phone);
                row.put("facebook", account.openId);
                row.put("address", "");
                list.add(row);
            }
        }
        Message reply = reply(2003, 1, null);
        reply.put("agent_list", list);
        reply.put("min_transfer_money", 1000);
        reply.put("max_transfer_money", 100000000);
        reply.put("min_transfer_vip", 0);
        // the client keeps at least this much on the account after a transfer (ConfirmClickListener)
        reply.put("remain_transfer_money", 0);
        reply.put("tax_transfer_money", TRANSFER_FEE_PERCENT);
        reply.put("tax_transfer_user_to_agent", 0);
        return reply;
    }

    // ---------------------------------------------------------------- ranking

    /** 1207: richest; 1208 and 1209: best Tai Xiu winners (the one game this stand-in runs). */
    Message ranking(int mid, Message request) {
        List<Account> sorted = new ArrayList<Account>(accountsByName.values());
        if (mid == 1207) {
            sorted.sort((a, b) -> Long.compare(b.realMoney + b.safeCash, a.realMoney + a.safeCash));
        } else {
            sorted.sort((a, b) -> Long.compare(b.winnings, a.winnings));
        }
        JsonArray rows = new JsonArray();
        for (int i = 0; i < sorted.size() && i < 20; i++) {
            Message row = new Message();
            putUserInfo(row, sorted.get(i));
            rows.add(row);
        }
        Message reply = reply(mid, 1, null);
        reply.put("data", rows);
        return reply;
    }

    // ---------------------------------------------------------------- gift code, awards

    Message giftCode(Account me, Message request) {
        String code = str(request, "gift_code").trim().toUpperCase();
        Long value = giftCodes.get(code);
        if (value == null) {
            return fail(1507, "Unknown gift code");
        }
        if (!me.usedGiftCodes.add(code)) {
            return fail(1507, "Gift code already used");
        }
        me.gameMoney += value;
        Message reply = reply(1507, 1, "Gift code gives " + value + " " + GAME_MONEY_NAME);
        reply.put("money_type", 2);
        reply.put("value", value);
        reply.put("cash", me.gameMoney);
        return reply;
    }

    /** The prize catalogue: type 1 phone cards, type 2 items; cost in real money. */
    static final long[][] PRIZES = {
            {1, 1, 10000, 12000}, {2, 1, 20000, 24000}, {3, 1, 50000, 60000}, {4, 1, 100000, 120000},
            {5, 2, 20000, 24000}, {6, 2, 500000, 600000}};

    static long[] prize(int id) {
        for (long[] prize : PRIZES) {
            if (prize[0] == id) {
                return prize;
            }
        }
        return null;
    }

    Message awardList(Account me, Message request) {
        int type = (int) num(request, "type");
        // the All tab draws a phone card only under its carrier's bundle text, lower-cased
        String[] carriers = System.getProperty("stub.awardCarriers", "cpvt,cpmbb,cpvn").split(",");
        JsonArray list = new JsonArray();
        for (long[] prize : PRIZES) {
            if (prize[1] == type) {
                Message row = new Message();
                row.put("award_id", (int) prize[0]);
                row.put("type", (int) prize[1]);
                row.put("money", (int) prize[2]);
                row.put("cash", (int) prize[3]);
                row.put("code", prize[1] == 1 ? carriers[(int) (prize[0] - 1) % carriers.length] : "P" + prize[0]);
                row.put("description", "Prize worth " + prize[2]);
                row.put("image", "");
                list.add(row);
            }
        }
        Message reply = reply(1509, 1, null);
        reply.put("award_list", list);
        reply.put("award_remain", 5 - me.awards.size());
        reply.put("total_award", me.awards.size());
        reply.put("award_rules", "A prize costs the shown amount of " + REAL_MONEY_NAME + "; at most 5 per account.");
        return reply;
    }

    Message awardClaim(Account me, Message request) {
        long[] prize = prize((int) num(request, "award_id"));
        if (prize == null) {
            return fail(1508, "No such prize");
        }
        if (me.awards.size() >= 5) {
            return fail(1508, "No prizes left for this account");
        }
        if (me.otpStatus == 1 && !otpOk(me, str(request, "otp"))) {
            newOtp(me);
            return fail(1508, "Wrong OTP");
        }
        if (me.realMoney < prize[3]) {
            return fail(1508, "Not enough money");
        }
        me.realMoney -= prize[3];
        Message row = new Message();
        row.put("id", me.awards.size() + 1);
        row.put("description", "Prize " + prize[0] + " worth " + prize[2]);
        row.put("money", (int) prize[3]);
        row.put("result", 0);
        row.put("time", now());
        me.awards.add(0, row);
        Message reply = reply(1508, 1, "Prize ordered; it waits for handling");
        reply.put("award_id", (int) prize[0]);
        reply.put("real_money", me.realMoney);
        return reply;
    }

    /** Cancels an ordered prize that is still waiting (result 0) and gives the money back. */
    Message awardCancel(Account me, Message request) {
        long id = request.has("id") ? num(request, "id") : num(request, "award_id");
        for (Message row : me.awards) {
            if (row.getInt("id") == id && row.getInt("result") == 0) {
                row.put("result", 2);
                me.realMoney += row.getInt("money");
                Message reply = reply(1994, 1, "Prize cancelled, money returned");
                reply.put("id", (int) id);
                reply.put("cash", me.realMoney);
                return reply;
            }
        }
        return fail(1994, "No waiting prize with id " + id);
    }

    Message awardHistory(Account me) {
        JsonArray rows = new JsonArray();
        for (Message row : me.awards) {
            rows.add(row);
        }
        // the award screen (its history) and the lobby's event list send the same request: the
        // reply carries both
        Message reply = reply(2013, 1, null);
        reply.put("history", rows);
        reply.put("data", events());
        return reply;
    }

    /** The events of this run: its gift codes, the Tai Xiu round and the players so far. */
    JsonArray events() {
        String[][] events = {
                {"Gift codes", "Codes valid in this run (value in " + GAME_MONEY_NAME + "): " + giftCodes},
                {"Tai Xiu", taiXiu.rules()},
                {"Welcome", accountsByName.size() + " players have registered in this run."}};
        JsonArray rows = new JsonArray();
        for (String[] event : events) {
            Message row = new Message();
            // no images are served: the client shows the slot without one
            row.put("image", "");
            row.put("title", event[0]);
            row.put("content", event[1]);
            rows.add(row);
        }
        return rows;
    }

    /**
     * News (2039) in the client's three tabs: notices, the events, the guide. The client matches
     * a tab by its localized name; stub.newsTabs gives the three names (the placeholder bundle's
     * texts are its keys).
     */
    Message news() {
        String[] tabs = System.getProperty("stub.newsTabs", "wdtb-tb,wdtb-sk,wdtn-hd").split(",");
        String now = TIME.format(new Date());
        JsonArray notices = new JsonArray();
        notices.add(newsItem(1, "Hotline", "Call " + hotline + " for help.", now));
        notices.add(newsItem(2, "Players", accountsByName.size() + " players have registered in this run.", now));
        JsonArray events = new JsonArray();
        int id = 3;
        for (int i = 0; i < events().items.size(); i++) {
            Message event = events().get(i);
            events.add(newsItem(id++, event.getString("title"), event.getString("content"), now));
        }
        JsonArray guide = new JsonArray();
        guide.add(newsItem(id, "Tai Xiu", taiXiu.rules(), now));
        JsonArray[] lists = {notices, events, guide};
        JsonArray data = new JsonArray();
        for (int i = 0; i < tabs.length && i < lists.length; i++) {
            Message tab = new Message();
            tab.put("tab_name", tabs[i]);
            tab.put("data", lists[i]);
            data.add(tab);
        }
        Message reply = reply(2039, 1, null);
        reply.put("data", data);
        return reply;
    }

    static Message newsItem(int id, String title, String content, String time) {
        Message item = new Message();
        item.put("id", id);
        item.put("title", title);
        item.put("description", content);
        item.put("created_at", time);
        item.put("image", "");
        item.put("content", content);
        return item;
    }

    // ---------------------------------------------------------------- recharge

    static final String[] PROVIDERS = {"Viettel", "Mobifone", "Vinaphone"};

    /** A telco card can't be checked here: every card is refused and the try is kept in the history. */
    Message cardRecharge(Account me, Message request) {
        int provider = (int) num(request, "provider");
        String code = str(request, "code");
        String serial = str(request, "serial");
        if (code.length() < 6 || serial.length() < 6) {
            return fail(2006, "Card code and serial need at least 6 digits");
        }
        Message row = new Message();
        row.put("serial", serial);
        row.put("money", 0);
        row.put("cash", 0);
        row.put("result", 0);
        row.put("os", 0);
        row.put("sms_number", "");
        row.put("message", "Card " + (provider >= 0 && provider < PROVIDERS.length ? PROVIDERS[provider] : provider) + " refused: no card service here");
        row.put("time", now());
        me.recharges.add(0, row);
        Message reply = fail(2006, row.getString("message"));
        reply.put("cash", me.realMoney);
        reply.put("vip", me.vip);
        return reply;
    }

    Message rechargeHistory(Account me, Message request) {
        JsonArray rows = new JsonArray();
        for (Message row : me.recharges) {
            rows.add(row);
        }
        Message reply = reply(2011, 1, null);
        reply.put("type", (int) num(request, "type"));
        reply.put("data", rows);
        return reply;
    }

    /** In-app packages: id, price (cents of the store currency), cash given, store product id. */
    static final long[][] PACKAGES = {{1, 99, 20000}, {2, 499, 110000}, {3, 999, 240000}};

    Message iapPackages() {
        JsonArray list = new JsonArray();
        for (long[] p : PACKAGES) {
            Message row = new Message();
            row.put("id", (int) p[0]);
            row.put("name", p[2] + " " + REAL_MONEY_NAME);
            row.put("price", (int) p[1]);
            row.put("cash", (int) p[2]);
            row.put("product_id", "package" + p[0]);
            list.add(row);
        }
        Message reply = reply(2015, 1, null);
        reply.put("packages", list);
        return reply;
    }

    Message iapStart(Account me, Message request) {
        int id = (int) num(request, "package_id");
        for (long[] p : PACKAGES) {
            if (p[0] == id) {
                int audit = nextAuditNumber++;
                audits.put(audit, new long[]{me.uid, id, 0});
                Message reply = reply(2016, 1, "Buying " + p[2] + " " + REAL_MONEY_NAME + ": waiting for the store");
                reply.put("audit_number", audit);
                reply.put("product_id", "package" + id);
                return reply;
            }
        }
        return fail(2016, "No such package");
    }

    /** Credits a package once, for a receipt of the store naming that package's product id. */
    Message iapAudit(Account me, Message request) {
        int audit = (int) num(request, "audit_number");
        String receipt = str(request, "transaction_data");
        long[] pending = audits.get(audit);
        if (pending == null || pending[0] != me.uid) {
            return fail(2017, "Unknown purchase");
        }
        if (pending[2] == 1) {
            return fail(2017, "Purchase already credited");
        }
        if (!receipt.startsWith("package" + pending[1] + ":")) {
            return fail(2017, "Receipt does not match the purchase");
        }
        pending[2] = 1;
        long cash = PACKAGES[(int) pending[1] - 1][2];
        addRecharge(me, cash);
        // a recharge pays back the cash advance first
        long repay = Math.min(cash, me.advanceDebt);
        me.advanceDebt -= repay;
        me.advanceRepaid += repay;
        me.realMoney += cash - repay;
        Message reply = reply(2017, 1, "Credited " + cash + (repay > 0 ? ", of which " + repay + " paid the advance back" : ""));
        reply.put("real_money", me.realMoney);
        return reply;
    }

    /** The SMS recharge syntaxes; no SMS gateway answers here, so they give nothing. */
    Message smsList(Account me, Message request) {
        JsonArray list = new JsonArray();
        int[] prices = {10000, 20000, 50000};
        for (int i = 0; i < prices.length; i++) {
            Message row = new Message();
            row.put("provider", i);
            row.put("sms_number", hotline);
            row.put("sms_content", "NAP " + prices[i]);
            row.put("payment_money", prices[i]);
            row.put("receive_money", prices[i] * 8 / 10);
            list.add(row);
        }
        Message reply = reply(2018, 1, null);
        reply.put("type", (int) num(request, "type"));
        reply.put("data", list);
        return reply;
    }

    // ---------------------------------------------------------------- cash advance

    long advanceLimit(Account me) {
        return 10000L * (me.vip + 1);
    }

    Message advanceList(Account me) {
        JsonArray rows = new JsonArray();
        for (int vip = 0; vip <= 5; vip++) {
            Message row = new Message();
            row.put("name", "VIP " + vip);
            row.put("vip", vip);
            row.put("advance_cash_limit", 10000 * (vip + 1));
            row.put("fee", ADVANCE_FEE_PERCENT);
            rows.add(row);
        }
        Message reply = reply(2020, 1, null);
        reply.put("data", rows);
        reply.put("help_content", "Advance the amount of a VIP level up to yours; pay it back with a "
                + ADVANCE_FEE_PERCENT + "% fee (a recharge pays it first).");
        reply.put("min_cash", 1000);
        reply.put("min_vip", 0);
        reply.put("vip", me.vip);
        reply.put("total_nt", (int) me.advanceDebt);
        reply.put("ut_remain", String.valueOf(me.advanceDebt > 0 ? 0 : advanceLimit(me)));
        return reply;
    }

    /** type 1: advance the limit of VIP level `money`; type 2: pay `money` of the debt back. */
    Message advance(Account me, Message request) {
        long money = num(request, "money");
        int type = (int) num(request, "type");
        if (type == 2) {
            if (money <= 0 || money > me.advanceDebt) {
                return fail(2021, "Pay back between 1 and " + me.advanceDebt);
            }
            if (money > me.realMoney) {
                return fail(2021, "Not enough money");
            }
            me.realMoney -= money;
            me.advanceDebt -= money;
            me.advanceRepaid += money;
        } else {
            int level = (int) money;
            if (level < 0 || level > 5 || level > me.vip) {
                return fail(2021, "This advance needs VIP " + level);
            }
            if (me.advanceDebt > 0) {
                return fail(2021, "Pay the last advance back first");
            }
            money = 10000L * (level + 1);
            me.advanceDebt += money + money * ADVANCE_FEE_PERCENT / 100;
            me.realMoney += money;
        }
        Message row = new Message();
        row.put("money", (int) money);
        row.put("type", type);
        row.put("time", now());
        me.advances.add(0, row);
        Message reply = reply(2021, 1, (type == 2 ? "Paid back " : "Advanced ") + money);
        reply.put("real_money", (int) me.realMoney);
        reply.put("type", type);
        return reply;
    }

    Message advanceHistory(Account me) {
        JsonArray rows = new JsonArray();
        long total = 0;
        for (Message row : me.advances) {
            rows.add(row);
            if (row.getInt("type") != 2) {
                total += row.getInt("money");
            }
        }
        Message reply = reply(2022, 1, null);
        reply.put("data", rows);
        reply.put("total_ut", (int) total);
        reply.put("total_nt", (int) me.advanceDebt);
        reply.put("total_tt", (int) me.advanceRepaid);
        return reply;
    }

    // ---------------------------------------------------------------- missions and points

    /** Missions of this stand-in: play N Tai Xiu rounds (game id 18) for a reward. */
    // numbered from 2: the daily mission list reads type 1 as its summary line
    static final int[][] MISSIONS = {{2, 1, 1000}, {3, 5, 5000}, {4, 20, 20000}};

    /** Pays each mission once, when the account's played rounds reach its target. */
    void missionProgress(Account me) {
        for (int[] mission : MISSIONS) {
            if (me.plays >= mission[1] && me.redeemedMissions.add(mission[0])) {
                me.realMoney += mission[2];
                mail(me, "GameServer", "Mission done", "Played " + mission[1] + " Tai Xiu rounds: +" + mission[2] + " " + REAL_MONEY_NAME);
            }
        }
    }

    int missionsDone(Account me) {
        int done = 0;
        for (int[] mission : MISSIONS) {
            if (me.plays >= mission[1] && !me.redeemedMissions.contains(mission[0])) {
                done++;
            }
        }
        return done;
    }

    Message missions(Account me) {
        JsonArray rows = new JsonArray();
        for (int[] mission : MISSIONS) {
            Message row = new Message();
            row.put("type", mission[0]);
            row.put("game_id", 18);
            row.put("name", "Play " + mission[1] + " Tai Xiu rounds");
            row.put("current_match", Math.min(me.plays, mission[1]));
            row.put("total_match", mission[1]);
            row.put("money", mission[2]);
            rows.add(row);
        }
        Message reply = reply(2025, 1, null);
        reply.put("data", rows);
        return reply;
    }

    Message dailyMissions(Account me) {
        JsonArray rows = new JsonArray();
        for (int[] mission : MISSIONS) {
            Message row = new Message();
            row.put("type", mission[0]);
            row.put("name", "Play " + mission[1] + " Tai Xiu rounds");
            row.put("current_match", String.valueOf(Math.min(me.plays, mission[1])));
            row.put("level_targets", String.valueOf(mission[1]));
            row.put("current_point", me.points);
            rows.add(row);
        }
        Message reply = reply(2028, 1, null);
        reply.put("data", rows);
        reply.put("current_point", me.points);
        reply.put("rule", "Each Tai Xiu round played gives 1 point; a check-in gives the day's points.");
        return reply;
    }

    /** Point exchange options: id, points, money (the first within a new player's first check-in). */
    static final int[][] EXCHANGES = {{1, 1, 100}, {2, 10, 1000}, {3, 50, 6000}, {4, 100, 13000}};

    Message pointExchangeList(Account me) {
        JsonArray rows = new JsonArray();
        for (int[] e : EXCHANGES) {
            Message row = new Message();
            row.put("id", e[0]);
            row.put("point", e[1]);
            row.put("money", e[2]);
            rows.add(row);
        }
        Message reply = reply(2023, 1, null);
        reply.put("current_point", me.points);
        reply.put("data", rows);
        return reply;
    }

    Message pointExchange(Account me, Message request) {
        int id = (int) num(request, "id");
        for (int[] e : EXCHANGES) {
            if (e[0] == id) {
                if (me.points < e[1]) {
                    return fail(2024, "Not enough points");
                }
                me.points -= e[1];
                me.realMoney += e[2];
                Message reply = reply(2024, 1, e[1] + " points exchanged for " + e[2]);
                reply.put("real_money", (int) me.realMoney);
                return reply;
            }
        }
        return fail(2024, "No such exchange");
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Checks the player in for today (once a day) and lists the check-in days. */
    Message checkIn(Account me) {
        if (me.checkInDays.add(today())) {
            me.points += me.checkInDays.size();
        }
        JsonArray rows = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            Message row = new Message();
            row.put("day", day);
            row.put("point", day);
            rows.add(row);
        }
        Message reply = reply(2026, 1, null);
        reply.put("current_point", me.points);
        reply.put("total_date", me.checkInDays.size());
        reply.put("min_vip", 0);
        reply.put("data", rows);
        return reply;
    }

    Message linkFacebook(Account me, Message request) {
        String openId = str(request, "open_id");
        if (openId.length() == 0) {
            return fail(2027, "No Facebook id");
        }
        for (Account a : accountsByName.values()) {
            if (a != me && openId.equals(a.openId)) {
                return fail(2027, "This Facebook account is linked to " + a.username);
            }
        }
        Message reply;
        if (me.facebookLinked) {
            reply = reply(2027, 1, "Facebook already linked");
        } else {
            me.facebookLinked = true;
            me.realMoney += 5000;
            reply = reply(2027, 1, "Facebook linked: +5000");
        }
        me.openId = openId;
        if (str(request, "email").length() > 0) {
            me.email = str(request, "email");
        }
        reply.put("real_money", (int) me.realMoney);
        return reply;
    }

    Message vipPolicy() {
        JsonArray rows = new JsonArray();
        for (int vip = 0; vip <= 10; vip++) {
            Message row = new Message();
            row.put("level", vip);
            row.put("cash", (int) vipThreshold(vip));
            row.put("transfer_cash_fee", TRANSFER_FEE_PERCENT);
            row.put("advance_cash_fee", ADVANCE_FEE_PERCENT);
            row.put("advance_cash_limit", 10000 * (vip + 1));
            row.put("award_remain", 5);
            row.put("limit_award_today", "5");
            rows.add(row);
        }
        Message reply = reply(2029, 1, null);
        reply.put("data", rows);
        return reply;
    }

    // ---------------------------------------------------------------- mail, feedback, guide

    /** The inbox list; with an inbox_id the client opens that mail, which marks it read. */
    Message inbox(Account me, Message request) {
        String opened = str(request, "inbox_id");
        JsonArray list = new JsonArray();
        for (Message mail : me.mails) {
            if (String.valueOf(mail.getInt("id")).equals(opened)) {
                mail.put("is_read", true);
            }
            list.add(mail);
        }
        Message reply = reply(2002, 1, null);
        reply.put("list_inbox", list);
        return reply;
    }

    /** Deletes the mails whose ids the client lists, comma-separated, in inbox_id. */
    Message mailDelete(Account me, Message request) {
        List<String> ids = Arrays.asList(str(request, "inbox_id").split(","));
        int before = me.mails.size();
        me.mails.removeIf(mail -> ids.contains(String.valueOf(mail.getInt("id"))));
        if (me.mails.size() == before) {
            return fail(2001, "No such mail");
        }
        return reply(2001, 1, null);
    }

    // ---------------------------------------------------------------- lobby chat, desk list

    /** A lobby chat line: kept for the history and sent to every player logged in. */
    Message chat(WebSocket from, Account me, Message request) {
        String text = str(request, "message").trim();
        if (text.length() == 0) {
            return fail(1300, "Empty message");
        }
        Message line = new Message();
        line.put("username", me.username);
        line.put("message", text);
        chatLog.add(line);
        if (chatLog.size() > 30) {
            chatLog.remove(0);
        }
        Message reply = reply(1300, 1, text);
        reply.put("uid", me.uid);
        reply.put("username", me.username);
        reply.put("type", (int) num(request, "type"));
        reply.put("match_id", 0);
        for (WebSocket conn : getConnections()) {
            Session session = conn.getAttachment();
            if (conn != from && session != null && session.account != null) {
                send(conn, reply);
            }
        }
        return reply;
    }

    Message privateChat(Account me, Message request) {
        Account to = accountsById.get(num(request, "dest_uid"));
        String text = str(request, "message").trim();
        if (to == null || text.length() == 0) {
            return fail(1301, "No such player or empty message");
        }
        List<WebSocket> online = connectionsOf(to);
        if (online.isEmpty()) {
            return fail(1301, to.username + " is not online");
        }
        Message line = reply(1301, 1, text);
        line.put("uid", me.uid);
        line.put("username", me.username);
        line.put("type", 0);
        line.put("match_id", 0);
        for (WebSocket conn : online) {
            send(conn, line);
        }
        return line;
    }

    Message chatHistory(Message request) {
        JsonArray rows = new JsonArray();
        for (Message line : chatLog) {
            rows.add(line);
        }
        Message reply = reply(2019, 1, null);
        reply.put("data", rows);
        return reply;
    }

    /** A player's answer to a mail: a mail to the account with uid to_uid. */
    Message mailReply(Account me, Message request) {
        Account to = accountsById.get(num(request, "to_uid"));
        String content = str(request, "content").trim();
        if (to == null) {
            return fail(2005, "No such player");
        }
        if (content.length() == 0) {
            return fail(2005, "Empty message");
        }
        mail(to, me.uid, me.username, "Message from " + me.username, content);
        return reply(2005, 1, "Sent to " + to.username);
    }

    Message storeFeedback(Account me, Message request) {
        String content = str(request, "content").trim();
        if (content.length() == 0) {
            return fail(2041, "Empty feedback");
        }
        Message row = new Message();
        row.put("from", me.username);
        row.put("title", str(request, "title"));
        row.put("content", content);
        feedback.add(row);
        log("feedback from " + me.username + ": " + content);
        return reply(2041, 1, "Thank you");
    }

    Message guide() {
        Message reply = reply(2042, 1, null);
        reply.put("content", taiXiu.rules());
        return reply;
    }

    Message gameRule(Message request) {
        int gameId = (int) num(request, "game_id");
        String rule = gameId == 18 ? taiXiu.rules() : tables.rules(gameId);
        if (rule == null) {
            return fail(2010, "Game " + gameId + " is not run by the stand-in");
        }
        Message reply = reply(2010, 1, null);
        reply.put("rule", rule);
        return reply;
    }
}
