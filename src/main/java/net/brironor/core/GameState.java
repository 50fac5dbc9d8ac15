/*
 * Holds process-wide game, account, lobby and table state as public static fields that any class
 * reads and writes directly; the class has no instance state. Defaults come from field
 * initialisers and a static block, which Java runs in textual order when the class loads.
 * setMessage and setNote also raise the hasMessage and hasNote flags, and sortEnabled sits behind
 * its accessor pair. No field is guarded by a lock: the Vector lists synchronise each single call,
 * while the other fields and lists do not.
 */
package net.brironor.core;

import java.util.ArrayList;
import java.util.Vector;

import net.renvatec.request.CardPool;
import net.renvatec.request.GameData;
import net.brironor.client.protocol.request.RequestEntry;
import net.brironor.response.IapPackage;
import net.a.a.f.lobby.DeskList;
import net.talrolor.json.Message;

public final class GameState {
   public static ArrayList<RequestEntry> requestList;
   /**
    * messages, chatMessages and joinQueue are Vectors, so each add or remove is synchronised, but
    * iterating one while another thread adds to it is not.
    */
   public static Vector<Message> messages;
   public static Vector<Message> chatMessages;
   public static long totalCoins;
   public static long bestScore;
   public static int bonusCount;
   public static Vector<IapPackage> iapPackages;
   public static CardPool session;
   public static String sessionKey;
   public static String deviceId;
   public static int retryCount;
   public static String appId;
   public static int loginType;
   public static int gameId;
   public static String serverUrl;
   public static boolean loggedIn;
   /**
    * The only private field here, read and written only through isSortEnabled and setSortEnabled;
    * it starts true.
    */
   private static boolean sortEnabled;
   public static String language;
   public static String channel;
   public static String phoneNumber;
   public static String email;
   public static String note;
   public static int messageCode;
   public static String message;
   public static boolean connected;
   public static boolean hasNote;
   public static boolean hasMessage;
   public static boolean paused;
   public static boolean musicOn;
   public static String[] names;
   public static int maxRetries;
   public static String lastError;
   public static GameData account;
   public static DeskList deskList;
   public static int roomId;
   public static int tableId;
   public static int minHeight;
   public static int maxHeight;
   public static int deskPage;
   /**
    * Starts at 1; nothing in this class ties it to sortEnabled.
    */
   public static int sortMode;
   /**
    * Twenty slots, each null until filled; slotIndex starts at the first slot.
    */
   public static String[] slotNames;
   public static int slotIndex;
   public static String title;
   public static String subtitle;
   public static String footer;
   public static boolean coinMode;
   /**
    * These start at 15, 10 and 15, so the default equals the maximum.
    */
   public static int maxCards;
   public static int minCards;
   public static int defaultCards;
   public static long startTime;
   public static int timeLimit;
   public static int bet;
   public static int reward;
   /**
    * These texts start as the text "0" rather than empty.
    */
   public static String coinText;
   public static String scoreText;
   public static String rankText;
   public static String winText;
   public static String loseText;
   public static String drawText;
   public static int winStreak;
   public static String cashText;
   public static String giftText;
   public static String levelText;
   public static String expText;
   public static String cardText;
   public static String pointText;
   public static String bonusText;
   public static String timeText;
   public static String countText;
   public static String totalText;
   public static String prizeText;
   public static String feeText;
   public static String avatarUrl;
   public static String nickName;
   public static String token;
   public static String sessionId;
   public static String region;
   public static String platform;
   public static String balance;
   public static String signature;
   public static int errorCode;
   /**
    * Starts as " 0" with a leading space, unlike the other "0" texts.
    */
   public static String offsetText;
   public static String altText;
   public static String tipText;
   public static String hintText;
   public static String labelText;
   public static boolean isReady;
   public static String linkText;
   public static String imageUrl;
   public static String iconUrl;
   public static int pageSize;
   public static int pageIndex;
   public static int queueSize;
   public static int tickCount;
   public static int frameCount;
   public static int hitCount;
   public static int missCount;
   /**
    * Holds IntPair entries and is created empty at load, so it is non-null unless reassigned.
    */
   public static ArrayList<IntPair> pendingEvents;
   /**
    * playerCount and maxPlayers both start at 2.
    */
   public static int playerCount;
   public static int maxPlayers;
   public static int turnIndex;
   public static String score;
   public static String status;
   public static boolean autoPlay;
   public static boolean vibrate;
   public static boolean notifyOn;
   public static boolean debugMode;
   public static boolean fullScreen;
   public static String locale;
   public static String versionName;
   public static String buildNumber;
   public static int mode;
   public static String extra;
   /**
    * Starts at 650.0, not 1.0.
    */
   public static float scaleFactor;
   public static boolean isOnline;
   public static int onlineCount;

   // Network (NetworkClient): resumed joins (mid 1105), the last reply's mid, and the flag set
   // whenever messages received a reply.
   public static Vector<Message> joinQueue = new Vector<>();
   public static int lastMid;
   public static boolean updated;

   // Remote config and Facebook.
   public static String fbAppId;
   public static String facebookName;
   public static String facebookId;
   /**
    * Set to an empty string at declaration, so unlike fbAppId, facebookName and facebookId it is
    * never null before assignment.
    */
   public static String agentId = "";

   // Login reply (LoginHandler), copied one-to-one from BinLoginResponse / OpenIdLoginResponse.
   public static String noticeBoard;
   public static int otpPrice;
   public static int totalNotify;
   public static int totalMission;
   public static int showMuster;
   public static String showRanking;
   public static String getOtpPhoneSyntax;
   public static int passwordChanged;

   // Feature flags and labels set on login (RegisterScreen).
   public static String allowGiftcode;
   public static String fbFanpageUrl;
   public static String allowChat;
   public static String allowTableMoney;
   public static String allowRankings;
   public static String cashTransferFlag;
   public static String advanceCashFlag;
   public static String notificationLabel;
   public static String notificationFlag;
   public static String eventFlag;
   public static String inboxFlag;
   /**
    * Starts empty, while the other flag strings above it start null.
    */
   public static String missionFlag = "";
   public static boolean loginPending;
   public static boolean loginFinished;

   // Table timing (CardPool.applyRoomInfo, DeskList, match setup).
   public static int gameType;
   public static int turnTime;
   public static int gameStartTime;
   public static int endTime;
   public static int newTime;
   public static int finesMoney;
   public static int callTime;
   public static int roundTime;
   public static int zoneId;
   public static int transactionType;

   // Switches and texts the lobby, account and recharge screens read ("0"/"1"/"2" flags).
   public static String bankTabEnabled = "0";
   public static String vipTabEnabled = "0";
   public static int normalLogin;
   public static int passwordSettable;
   public static int goldEnabled;
   public static String phoneActivation = "0";
   public static String transferCode = "";
   public static String transferRef = "";
   public static String accountPrefix = "";
   // The config's hotline (mid 99), shown on the login screen and in the account dialog's help.
   public static String supportPhone = "";
   public static String historyType = "";
   public static String bankPrefix = "";
   public static int currencyMode;
   /**
    * Both rates are long and start at 0.
    */
   public static long boostedRate;
   public static long defaultRate;
   public static boolean chatOpen;
   public static boolean closeOnPick;
   /**
    * The three status strings start as "0".
    */
   public static String viettelStatus = "0";
   public static String mobifoneStatus = "0";
   public static String vinaphoneStatus = "0";
   public static String coinBalance = "0";
   public static String currencyName = "";
   // Unread mails: the login's total_inbox, then the inbox list and mail pushes.
   public static int mailCount;
   public static boolean miniGameMenuBuilt;
   public static boolean taiXiuPanelBuilt;
   public static int pokerStatus;
   public static int tomCuaCaStatus;
   public static boolean miniGameActive;
   public static int currentGame;
   public static String noticeMessage = "";
   public static boolean noticeShown;
   public static String noticeActionType = "";
   public static String noticeActionData = "";
   public static String giftCode = "";
   public static boolean betPopupShown;
   public static String externalUrl = "";
   public static boolean withdrawOpen;
   public static int layoutMode;
   public static boolean inviteShown;
   public static String notice = "";
   public static int activeTab;
   public static String awardEnabled = "0";
   public static String awardMessage = "";
   public static String inboxMessage = "";
   public static boolean reloadRequired;
   public static boolean inGame;
   public static int gameMode;
   public static boolean gameStarted;
   public static boolean leaveRegistered;
   public static int tableScreenGame;
   public static long betMultiplier;
   public static int openDialogId;
   public static String redeemFlag = "0";
   public static String currency = "";
   public static String downloadFlag = "0";
   public static int maxPercent;
   public static String unitLabel = "";
   public static int fee;
   public static int feePercent;
   public static String initialTab = "0";
   public static String guideEnabled = "0";
   public static String tienLen2Enabled = "0";
   public static String panelEnabled = "0";
   public static int remainingSeconds;
   public static int pendingRequest;
   public static boolean panelOpen;
   public static String transferEnabled = "0";
   public static int defaultTurnTime;
   // Guide text of the bank tab (BankGuideTabListener).
   public static String aV = "";
   // Read by the screen base (GameScreen).
   public static String chipsUpdateEnabled = "0";
   public static int countdownSeconds;
   public static int eventCount;
   public static String eventEnabled = "0";
   public static String firstPaymentOffer = "0";
   public static String mailEnabled = "0";
   public static boolean floatingButtonMoved;
   public static float floatingButtonY;
   public static boolean miniGameJoined;
   public static boolean miniGameOpen;
   public static String supportContact = "";
   public static String supportDetail = "";

   // Server config (mid 99) and login reply as LoginScreen stores them, before LoginHandler
   // replaces account.
   public static boolean inputActive;
   /**
    * Starts true, unlike most flags here, which default to false.
    */
   public static boolean autoLoginPending = true;
   public static int maintenance;
   public static String noticeTitle = "";
   public static String noticeContent = "";
   public static String linkUrl = "";
   public static String paymentInfo = "";
   public static long money;

   static {
      // Fields not assigned here keep Java defaults: requestList, iapPackages, session and names
      // stay null, while totalCoins, bestScore, bonusCount and retryCount start at zero.
      messages = new Vector<>();
      chatMessages = new Vector<>();
      // These strings start empty, not null, so string methods can be called on them before any
      // assignment.
      sessionKey = "";
      deviceId = "";
      appId = "YOUR_APP_ID";
      loginType = 0;
      gameId = 0;
      // serverUrl and account start null, unlike most strings here, which start empty or "0", so
      // callers cannot assume they are set.
      serverUrl = null;
      loggedIn = false;
      sortEnabled = true;
      language = "";
      channel = "";
      phoneNumber = "";
      email = "";
      note = "";
      messageCode = 0;
      message = "";
      connected = false;
      hasNote = false;
      hasMessage = false;
      paused = false;
      musicOn = false;
      // maxRetries starts at 4 while retryCount starts at 0.
      maxRetries = 4;
      lastError = "";
      account = null;
      // Created at load, so deskList is non-null from the start.
      deskList = new DeskList();
      roomId = 0;
      tableId = 0;
      minHeight = 20;
      maxHeight = 200;
      deskPage = 1;
      sortMode = 1;
      slotNames = new String[20];
      slotIndex = 0;
      title = "";
      subtitle = "";
      footer = "";
      coinMode = true;
      maxCards = 15;
      minCards = 10;
      defaultCards = 15;
      startTime = 0L;
      timeLimit = 20;
      bet = 15;
      reward = 15;
      coinText = "0";
      scoreText = "0";
      rankText = "0";
      winText = "0";
      loseText = "0";
      drawText = "0";
      winStreak = 0;
      cashText = "0";
      giftText = "0";
      levelText = "0";
      expText = "0";
      cardText = "0";
      pointText = "0";
      bonusText = "0";
      timeText = "0";
      countText = "0";
      totalText = "0";
      prizeText = "0";
      feeText = "0";
      avatarUrl = "";
      nickName = "";
      token = "";
      sessionId = "";
      region = "";
      platform = "";
      balance = "0";
      signature = "";
      errorCode = 0;
      offsetText = " 0";
      altText = "0";
      tipText = "";
      hintText = "";
      labelText = "";
      isReady = false;
      linkText = "";
      imageUrl = "";
      iconUrl = "";
      pageSize = 1;
      pageIndex = 0;
      queueSize = 0;
      tickCount = 0;
      frameCount = 0;
      hitCount = 0;
      missCount = 0;
      pendingEvents = new ArrayList<>();
      playerCount = 2;
      maxPlayers = 2;
      turnIndex = 0;
      score = "0";
      status = "";
      autoPlay = false;
      vibrate = false;
      notifyOn = false;
      debugMode = false;
      fullScreen = false;
      locale = "";
      versionName = "";
      buildNumber = "";
      mode = 0;
      extra = "";
      scaleFactor = 650.0F;
      isOnline = false;
      onlineCount = 0;
   }

   /**
    * A null text keeps the previous message but still replaces the code and sets hasMessage.
    * Example: setMessage(3, "a") followed by setMessage(5, null) leaves message "a" with
    * messageCode 5.
    */
   public static void setMessage(int code, String text) {
      if (text != null) {
         message = text;
      }

      messageCode = code;
      hasMessage = true;
   }

   /**
    * hasNote is set even when text is null, so code that checks hasNote may still find a null
    * note.
    */
   public static void setNote(String text) {
      hasNote = true;
      note = text;
   }

   public static void setSortEnabled(boolean enabled) {
      sortEnabled = enabled;
   }

   public static boolean isSortEnabled() {
      return sortEnabled;
   }
}
