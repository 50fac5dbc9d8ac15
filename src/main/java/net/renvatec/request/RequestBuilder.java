/*
 * Builds the request messages a game client sends to its server. Each static method creates a new
 * Message, writes an integer "mid" that selects the request kind, and then adds the fields that
 * kind needs. The handshake and login builders also branch on the running platform from
 * Gdx.app.getType(), read shared static state from GameConfig, GameState and BaseGame, and hash
 * identifying values with TokenHasher into an access_token. On Desktop the two login builders
 * compute a hex MAC string and write it back into BaseGame.message, which the same request then
 * reads as device_id. Most builders log a failure and return null, but a few return the message as
 * built so far, so callers must handle both outcomes.
 */
package net.renvatec.request;

import com.badlogic.gdx.Gdx;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.brironor.core.GameState;
import net.talrolor.core.network.security.TokenHasher;
import net.talrolor.json.Message;
import net.talrolor.json.PacketException;

/**
 * Holds no state of its own: every builder is static and creates a new Message on each call, so no
 * message is shared between two requests.
 */
public final class RequestBuilder {
    /**
     * Handshake request with mid 99. Only PacketException is caught here, so any other failure
     * reaches the caller, and on a caught failure the partly filled message is still returned
     * rather than null.
     */
    public static Message buildHandshake() {
        Message request = new Message();

        try {
            request.put("mid", 99);

            // Picks the client type code and package identifier by platform: Android sends 0, iOS
            // sends 1, and Desktop and every other application type send 3 with
            // GameConfig.packageName.
            switch (Gdx.app.getType()){
                case Android:
                    request.put("type", 0);
                    request.put("package_name", GameConfig.packageName);
                    // Android hashes the package name alone, while iOS, Desktop and the default
                    // branch append versionCode before hashing, so only on those platforms does
                    // the token change when the version changes.
                    request.put("access_token", TokenHasher.hash(GameConfig.packageName));
                    break;
                case iOS:
                    request.put("type", 1);
                    request.put("package_name", GameConfig.bundleId);
                    request.put("access_token", TokenHasher.hash(GameConfig.bundleId + GameConfig.versionCode));
                    break;
                case Desktop:
                    request.put("type", 3);
                    request.put("package_name", GameConfig.packageName);
                    request.put("access_token", TokenHasher.hash(GameConfig.packageName + GameConfig.versionCode));
                    break;
                default:
                    request.put("type", 3);
                    request.put("package_name", GameConfig.packageName);
                    request.put("access_token", TokenHasher.hash(GameConfig.packageName + GameConfig.versionCode));
                    break;
            }
            // Written after the switch, so every platform branch sends the same mobile_version.
            request.put("mobile_version", GameConfig.versionCode);
        } catch (PacketException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Login request with mid 1000. username and password are sent as passed unless channel is 3 on
     * Android, iOS or Desktop, where the device id replaces both. The outer catch turns any
     * failure into a null return, including a NullPointerException from the Desktop MAC lookup.
     */
    public static Message buildLogin(String username, String password, int channel){
        Message request = new Message();
        try {
            request.put("mid", 1000);
            request.put("mobile_version", GameConfig.versionCode);
            request.put("channel",channel);
            request.put("agent_id", GameState.agentId); // agent id
            switch (Gdx.app.getType()){
                case Android:
                    request.put("package_name", GameConfig.packageName);
                    // Channel 3 is a device login: both credentials become BaseGame.message.
                    // Nothing in this branch sets that field, so on Android it must already hold
                    // the device id before this call.
                    if(channel == 3){
                        username = BaseGame.message;
                        password = BaseGame.message;
                    }
                    request.put("type", 0);
                    break;
                case iOS:
                    request.put("package_name", GameConfig.bundleId);
                    if(channel == 3){
                        username = BaseGame.message;
                        password = BaseGame.message;
                    }
                    request.put("type", 1);
                    break;
                case Desktop:
                    request.put("package_name", GameConfig.packageName);
                    // Desktop derives the device id here and, unlike Android and iOS, writes it
                    // into BaseGame.message.
                    InetAddress ip;
                    try {
                        // Desktop uses the MAC address as device id
                        ip = InetAddress.getLocalHost();
                        // getByInetAddress returns null when no interface has the local address,
                        // and getHardwareAddress can also return null. Either one makes the next
                        // lines throw NullPointerException, which only the outer catch handles, so
                        // the whole request comes back null.
                        NetworkInterface network = NetworkInterface.getByInetAddress(ip);
                        byte[] mac = network.getHardwareAddress();

                        StringBuilder sb = new StringBuilder();
                        // Each byte becomes two upper-case hex digits with no separator. Formatter
                        // treats a negative Byte as unsigned, so the bytes 0x00, 0x1A and -1 give
                        // 001AFF, and a six-byte MAC gives twelve characters.
                        for (int i = 0; i < mac.length; i++) {
                            sb.append(String.format("%02X%s", mac[i], ""));
                        }
                        if(channel == 3){
                            username = sb.toString();
                            password = sb.toString();
                        }
                        // Stored for every channel, so device_id below carries the MAC on Desktop
                        // even for a password login.
                        BaseGame.message = sb.toString();
                    } catch (UnknownHostException e) {
                        // A lookup failure is only logged. The credentials stay as passed,
                        // BaseGame.message keeps its earlier value, and the request is still built
                        // with type 3.
                        e.printStackTrace();

                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                    request.put("type", 3);
                    break;
                // Other application types send type 0 and never swap in the device id, even on
                // channel 3.
                default:
                    request.put("package_name", GameConfig.packageName);
                    request.put("type", 0);
                    break;
            }
            request.put("username", username); // username
            request.put("password", password); // password
            request.put("token", BaseGame.authToken);
            request.put("device_name", BaseGame.label);
            request.put("os_version", Gdx.app.getVersion());
            // Hashed after the switch, so on channel 3 the token covers the substituted id twice.
            // For the MAC above it is the hash of 001AFF001AFF.
            request.put("access_token", TokenHasher.hash(username + password));
            // A failure in these last two fields is logged but does not null the request, which is
            // returned with whatever was written before the failure.
            try {
                request.put("device_id", BaseGame.message);
                // Height comes first, so a window 1280 wide and 720 high sends 720x1280.
                request.put("screen", Gdx.graphics.getHeight() + "x" + Gdx.graphics.getWidth());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }
    /**
     * Social login. open_id depends on loginType. Type 3 uses the device id: BaseGame.message on
     * Android and iOS, the MAC hex string on Desktop. Type 1 uses GameState.facebookId, and any other
     * value sends an empty string. referrer is sent in "channel".
     */
    public static Message buildSocialLogin(int loginType, int referrer, String email, String gender) {
        // Message is created outside the try, so a constructor failure reaches the caller, while
        // any later Exception makes the method return null.
        Message request = new Message();
        try {
            request.put("mid", 2007);

            // Starts empty. Any loginType other than 1 or 3 therefore sends an empty open_id. So
            // does loginType 3 on an application type outside the three listed cases, or a failed
            // Desktop lookup. In each of these cases the token hashes only the email.
            String openId = "";
            if (loginType == 3) {
                switch (Gdx.app.getType()){
                    case Android:
                        openId = BaseGame.message;
                        break;
                    case iOS:
                        openId = BaseGame.message;
                        break;
                    case Desktop:
                        // Same MAC-to-hex conversion as buildLogin, e.g. bytes 0x00, 0x1A, -1 give
                        // 001AFF. Setting openId and BaseGame.message together makes device_id
                        // below equal open_id on Desktop.
                        try {
                            // Desktop uses the MAC address as device id
                            InetAddress ip;
                            ip = InetAddress.getLocalHost();
                            // A null interface or hardware address throws NullPointerException
                            // here, which skips both inner catches and makes the outer catch
                            // return null.
                            NetworkInterface network = NetworkInterface.getByInetAddress(ip);
                            byte[] mac = network.getHardwareAddress();

                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < mac.length; i++) {
                                sb.append(String.format("%02X%s", mac[i], ""));
                            }
                            openId = sb.toString();
                            BaseGame.message = sb.toString();
                        } catch (UnknownHostException e) {
                            // On a lookup failure openId stays empty and BaseGame.message keeps
                            // its earlier value, but the request is still built.
                            e.printStackTrace();

                        } catch (SocketException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } else if (loginType == 1) {
                // Read as is. If facebookId is null, the string concatenation in the token turns
                // it into the text null ahead of the email.
                openId = GameState.facebookId;
            }
            // Uses the same type codes as the handshake: 0 for Android, 1 for iOS with bundleId as
            // package_name, and 3 for Desktop and anything else.
            switch (Gdx.app.getType()){
                case Android:
                    request.put("type", 0);
                    request.put("package_name", GameConfig.packageName);
                    break;
                case iOS:
                    request.put("type", 1);
                    request.put("package_name", GameConfig.bundleId);
                    break;
                case Desktop:
                    request.put("package_name", GameConfig.packageName);
                    request.put("type", 3);
                    break;
                default:
                    request.put("package_name", GameConfig.packageName);
                    request.put("type", 3);
                    break;
            }
            request.put("open_id", openId);
            request.put("mobile_version", GameConfig.versionCode);
            // Height before width, as in buildLogin, e.g. 720x1280.
            request.put("screen", String.valueOf(Gdx.graphics.getHeight())+ "x" + String.valueOf(Gdx.graphics.getWidth()));
            // Read after the openId switch, so on Android and iOS it equals open_id only when
            // loginType is 3.
            request.put("device_id",BaseGame.message);
            request.put("device_name",BaseGame.label);
            request.put("os_version",Gdx.app.getVersion());
            request.put("email", email);
            request.put("gender", gender);
            request.put("channel", referrer);
            request.put("agent_id", GameState.agentId);
            // The token input is openId followed by email. With open_id 001AFF and email x the
            // hash input is 001AFFx, and with an empty openId it is just x.
            request.put("access_token", TokenHasher.hash(openId+email));
            request.put("token", BaseGame.authToken);
        } catch (Exception ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 2027. The email argument is written to open_id and the password argument to the email
     * key. Any Throwable here, not only Exception, yields null.
     */
    public static Message buildEmailBind(String email, String password){
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2027);
            request.put("open_id", email);
            request.put("email", password);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * Only mid 2013. Message is constructed outside the try here, so a constructor failure reaches
     * the caller, and only a failed put returns null.
     */
    public static Message buildEventQuery() {
        Message request = new Message();
        try {
            request.put("mid", 2013);
        } catch (Exception ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * Only mid 2003, with the same failure handling as buildEventQuery.
     */
    public static Message buildAnnouncementQuery() {
        Message request = new Message();
        try {
            request.put("mid", 2003);
        } catch (Exception ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 2016 with the package id. Message is created inside the try, so even a constructor
     * failure returns null instead of propagating.
     */
    public static Message buildPackagePurchase(int packageId) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2016);
            request.put("package_id", packageId);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1999, sending the code as otp. step is fixed at 1 in this builder.
     */
    public static Message buildPhoneVerify(String code, String phone) {
        Message request = new Message();
        try {
            request.put("mid", 1999);
            request.put("otp", code);
            request.put("phone", phone);
            request.put("step", 1);
        } catch (Exception ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 2041. The email argument is written under title, not email.
     */
    public static Message buildFeedback(String email, String content) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2041);
            request.put("title", email);
            request.put("content", content);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * mid 2017. skip is written as audit_number and phone as transaction_data.
     */
    public static Message buildTransactionAudit(int skip, String phone) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2017);
            request.put("audit_number", skip);
            request.put("transaction_data", phone);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * Only mid 2015. This and the other parameterless queries below differ only in their mid.
     */
    public static Message buildTaskQuery() {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2015);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }
        return request;
    }

    public static Message buildMissionQuery() {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2020);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * Only mid 2022.
     */
    public static Message buildFriendQuery() {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2022);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }
        return request;
    }

    public static Message buildWalletQuery() {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2023);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }
        return request;
    }

    public static Message buildVipQuery() {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2025);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * Only mid 2026.
     */
    public static Message buildServerTimeQuery() {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2026);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }
        return request;
    }

    public static Message buildRankQuery() {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2028);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * mid 1123. Arguments arrive as old password, email, new password, phone, but keys are written
     * by name, so only the argument order matters to callers.
     */
    public static Message buildChangePassword(String oldPassword, String email, String newPassword, String phone) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 1123);
            request.put("email", email);
            request.put("new_password", newPassword);
            request.put("old_password", oldPassword);
            request.put("phone", phone);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * mid 1201 with gameId as channel and a fixed window of offset 0 and length 20, at level and
     * min_level 0. Unlike most builders, a failure is only logged and the message is still
     * returned instead of null.
     */
    public static Message buildLobbyQuery(int gameId) {
        Message request = new Message();
        try {
            request.put("mid", 1201);
            request.put("channel", gameId);
            request.put("level", 0);
            request.put("offset", 0);
            request.put("length", 20);
            request.put("min_level", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return request;
    }

    /**
     * mid 2011 with gameId as type. buildTypeFilter writes the same field under mid 2012.
     */
    public static Message buildTypeQuery(int gameId) {
        Message request = new Message();
        try {
            request.put("mid", 2011);
            request.put("type", gameId);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 2024 with gameId written under id.
     */
    public static Message buildItemQuery(int gameId) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2024);
            request.put("id", gameId);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * mid 2010 with gameId as game_id.
     */
    public static Message buildGameStatus(int gameId) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2010);
            request.put("game_id", gameId);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }
        return request;
    }

    public static Message buildTypeFilter(int gameId) {
        Message request = new Message();
        try {
            request.put("mid", 2012);
            request.put("type", gameId);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1207, again sending gameId as type.
     */
    public static Message buildRoomFilter(int gameId) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 1207);
            request.put("type", gameId);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * mid 1209. level is written under type, not level.
     */
    public static Message buildGameSession(int gameId, int level) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 1209);
            request.put("game_id", gameId);
            request.put("type", level);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1208. matchId is written under type, not match_id.
     */
    public static Message buildGameLeave(int gameId, int matchId) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 1208);
            request.put("game_id", gameId);
            request.put("type", matchId);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1125 with a long match_id. buildMatchCancel sends the same field under 1126.
     */
    public static Message buildMatchJoin(long gameId) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 1125);
            request.put("match_id", gameId);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    public static Message buildMatchCancel(long gameId) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 1126);
            request.put("match_id", gameId);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * Only mid 1120.
     */
    public static Message buildReadyState() {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 1120);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * One of six builders that share mid 1104. They differ only in the keys that follow uid and
     * match_id. This one adds a single int card and a fixed long time of 1000.
     */
    public static Message buildPlayCard(long uid, long matchId, int value) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 1104);
            request.put("uid", uid);
            request.put("match_id", matchId);
            request.put("card", value);
            request.put("time", 1000L);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1104. matchId1 is written as money, matchId2 as action and isAllIn as approve.
     */
    public static Message buildBetAction(long uid, long matchId, long matchId1, int matchId2, boolean isAllIn) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 1104);
            request.put("uid", uid);
            request.put("match_id", matchId);
            request.put("money", matchId1);
            request.put("action", matchId2);
            request.put("approve", isAllIn);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1103 with an int action for the given user and match.
     */
    public static Message buildMatchAction(long uid, long matchId, int value) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 1103);
            request.put("uid", uid);
            request.put("match_id", matchId);
            request.put("action", value);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1108 with just uid and match_id.
     */
    public static Message buildMatchLeave(long uid, long matchId) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 1108);
            request.put("uid", uid);
            request.put("match_id", matchId);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1105 with match_id always 0 and quickplay always true. The quickPlay argument goes to
     * auto_money instead, type goes to bet_money and level to pre_money.
     */
    public static Message buildQuickPlay(int gameId, long uid, int type, int level, boolean quickPlay) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 1105);
            request.put("uid", uid);
            request.put("match_id", 0);
            // A negative gameId omits zone_id entirely, while 0 and above are sent, e.g. -1 sends
            // no zone and 0 sends zone_id 0.
            if (gameId >= 0)
                request.put("zone_id", gameId);
            request.put("quickplay", true);
            request.put("bet_money", type);
            request.put("pre_money", level);
            request.put("auto_money", quickPlay);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }
    /**
     * mid 1107 with the zone number, returning null if a put fails.
     */
    public static Message buildZoneSelect(int zone) {
        Message request = new Message();
        try {
            request.put("mid", 1107);
            request.put("zone", zone);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1301. uid is sent as source_uid and gameId as dest_uid.
     */
    public static Message buildChatMessage(long uid, long gameId, String message) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 1301);
            request.put("source_uid", uid);
            request.put("dest_uid", gameId);
            request.put("message", message);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * Only mid 2029.
     */
    public static Message buildSettingsQuery() {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2029);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1210 with gameId as uid. buildUserQuery sends the same field under mid 2000.
     */
    public static Message buildUserDetail(long gameId) {
        Message request = new Message();
        try {
            request.put("mid", 1210);
            request.put("uid", gameId);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }

        return request;
    }

    public static Message buildUserQuery(long gameId) {
        Message request = new Message();
        try {
            request.put("mid", 2000);
            request.put("uid", gameId);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1300 with game_id fixed to a long 0, so every broadcast built here carries no game.
     */
    public static Message buildBroadcast(String message, int type) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 1300);
            request.put("type", type);
            request.put("game_id", 0L);
            request.put("message", message);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1128. card1 is sent as the cards string, card2 as dest_uid and card3 as phom.
     */
    public static Message buildMeldCards(long gameId, String card1, long card2, int card3) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 1128);
            request.put("match_id", gameId);
            request.put("cards", card1);
            request.put("dest_uid", card2);
            request.put("phom", card3);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1127. The first String goes to cards and the second to card, plus the int u.
     */
    public static Message buildCardMove(long matchId, String cards, String card, int u) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 1127);
            request.put("match_id", matchId);
            request.put("card", card);
            request.put("cards", cards);
            request.put("u", u);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1104 variant. gameId is sent as uid, type as match_id and level as the cards string,
     * with a fixed time of 1000 and the isFold flag.
     */
    public static Message buildShowCards(long gameId, long type, String level, boolean isFold) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 1104);
            request.put("uid", gameId);
            request.put("match_id", type);
            request.put("cards", level);
            request.put("time", 1000L);
            request.put("isFold", isFold);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1104 variant with a single card and isShow always true. Its catch does not print the
     * failure, so a null return here leaves no trace.
     */
    public static Message buildShowCard(long gameId, long type, int level) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 1104);
            request.put("uid", gameId);
            request.put("match_id", type);
            request.put("card", level);
            request.put("isShow", true);
        } catch (Throwable ex) {
            request = null;
        }

        return request;
    }

    /**
     * mid 1104 variant carrying isFold and a sam_call flag that is always true.
     */
    public static Message buildSamCall(long gameId, long type, boolean isFold) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 1104);
            request.put("uid", gameId);
            request.put("match_id", type);
            request.put("isFold", isFold);
            request.put("sam_call", true);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1104 variant. level is sent as money together with isFold.
     */
    public static Message buildFoldBet(long gameId, long type, long level, boolean isFold) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 1104);
            request.put("uid", gameId);
            request.put("match_id", type);
            request.put("money", level);
            request.put("isFold", isFold);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1206. egg is sent as username, play as money, playType as message and balance as otp.
     */
    public static Message buildTransfer(String egg, int play, String playType, String balance) {
        Message request = new Message();
        try {
            request.put("mid", 1206);
            request.put("username", egg);
            request.put("money", play);
            request.put("message", playType);
            request.put("otp", balance);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 2002. A page of 0 omits inbox_id, so page 0 and page 3 produce differently shaped
     * requests.
     */
    public static Message buildInboxPage(int page) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2002);
            if (page != 0)
                request.put("inbox_id", page);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * mid 2001 with inbox_id sent as a String, unlike the int in buildInboxPage.
     */
    public static Message buildInboxRead(String page) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2001);
            request.put("inbox_id", page);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * mid 1509 with gameId as type.
     */
    public static Message buildCodeVerify(int gameId) {
        Message request = new Message();
        try {
            request.put("mid", 1509);
            request.put("type", gameId);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1801. type is sent as action, level as type, money as bet_money, display_language as
     * money_type, user_id as match_number and password as page.
     */
    public static Message buildBetRecord(int type, int level, long money, int display_language, long user_id, int password) {
        Message request = new Message();
        try {
            request.put("mid", 1801);
            request.put("action", type);
            request.put("type", level);
            request.put("bet_money", money);
            request.put("money_type", display_language);
            request.put("match_number", user_id);
            request.put("page", password);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 2006. gameId is sent as provider, level as code and currency as serial.
     */
    public static Message buildCardRecharge(int gameId, String level, String currency) {
        Message request = new Message();
        try {
            request.put("mid", 2006);
            request.put("provider", gameId);
            request.put("code", level);
            request.put("serial", currency);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 2018. Only PacketException is caught, and the message is returned even then, never null.
     */
    public static Message buildRecordQuery(int recordQuery) {
        Message request = new Message();
        try {
            request.put("mid", 2018);
            request.put("type", recordQuery);
        } catch (PacketException e) {
            e.printStackTrace();
        }

        return request;
    }

    /**
     * mid 2021. gameId is sent as money alongside type.
     */
    public static Message buildBalanceTransfer(int gameId, int type) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2021);
            request.put("money", gameId);
            request.put("type", type);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * Only mid 2039.
     */
    public static Message buildServerListQuery() {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2039);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 2019 with a long game_id.
     */
    public static Message buildGameInfoQuery(long game_id) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2019);
            request.put("game_id", game_id);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1507. emailOrPhone is sent as phone and bagOtp as email.
     */
    public static Message buildGiftCodeRedeem(String code, String emailOrPhone, String bagOtp) {
        Message request = new Message();
        try {
            request.put("mid", 1507);
            request.put("gift_code", code);
            request.put("phone", emailOrPhone);
            request.put("email", bagOtp);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1997. phone is sent as otp.
     */
    public static Message buildOtpConfirm(int gameId, String phone) {
        Message request = new Message();
        try {
            request.put("mid", 1997);
            request.put("type", gameId);
            request.put("otp", phone);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1996. otpWithdraw is sent as type, action as otp and type as money.
     */
    public static Message buildOtpWithdraw(int otpWithdraw, String action, long type) {
        Message request = new Message();
        try {
            request.put("mid", 1996);
            request.put("type", otpWithdraw);
            request.put("otp", action);
            request.put("money", type);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1998 with type fixed at 1 and action as otp.
     */
    public static Message buildOtpVerify(String action) {
        Message request = new Message();
        try {
            request.put("mid", 1998);
            request.put("type", 1);
            request.put("otp", action);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * mid 1508. caret is sent as award_id and string as otp.
     */
    public static Message buildAwardClaim(int caret, String string) {
        Message request = new Message();
        try {
            request.put("mid", 1508);
            request.put("award_id", caret);
            request.put("otp", string);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * Only mid 1505. Its catch does not print the failure, so a null result is silent.
     */
    public static Message buildSessionClose() {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 1505);
        } catch (Exception ex) {
            request = null;
        }

        return request;
    }

    /**
     * mid 1400. gameId is sent as uid and level as avatar.
     */
    public static Message buildAvatarChange(long gameId, int level) {
        Message request = new Message();
        try {
            request.put("mid", 1400);
            request.put("uid", gameId);
            request.put("avatar", level);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * Only mid 2030.
     */
    public static Message buildPendingCount() {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2030);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * Mail reply (MailPopup). No reply builder or mid was known; 2005 is a free mid next to the
     * inbox ones (2001 read, 2002 page, 2003 list).
     */
    public static Message buildReply(long uid, long toUid, String content) {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2005);
            // Sender and recipient ids go under uid and to_uid, with content as given.
            request.put("uid", uid);
            request.put("to_uid", toUid);
            request.put("content", content);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * Only mid 2042.
     */
    public static Message buildGameviewGet() {
        Message request = null;
        try {
            request = new Message();
            request.put("mid", 2042);
        } catch (Throwable ex) {
            ex.printStackTrace();
            request = null;
        }

        return request;
    }

}
