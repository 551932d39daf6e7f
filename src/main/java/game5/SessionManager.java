/*
 * Automates login from JVM system properties: user name, password, server, an auto-login switch
 * and a timeout in seconds, all read once by `loadSettings`. Three polled entry points each act
 * only when a given screen is showing. `syncSettings` fills the menu's credentials, stores them in
 * RMS, selects the named server and fires a menu event. `selectFreeSlot` picks the first empty
 * slot on the level-select screen. `checkTimeout` runs a command once the player has stayed in the
 * World for `timeoutMs`. Each sets its done flag before acting, so a call that throws is swallowed
 * and not retried once the flag reads true.
 */
package game5;

public final class SessionManager {

    /**
     * Guards `loadSettings` so the properties are read at most once; its starting value comes from
     * the static block.
     */
    private static boolean settingsLoaded;
    private static boolean enabled;
    private static String userName;
    private static String password;
    private static String serverName;
    private static boolean autoLogin;
    /**
     * The default is 10 s; a valid timeout property replaces it with seconds × 1000.
     */
    private static long timeoutMs = 10000L;

    private static boolean settingsDone;
    private static boolean slotDone;
    private static boolean timeoutDone;

    /**
     * Zero means the World timer has not started; `checkTimeout` stamps it on the first qualifying
     * poll.
     */
    private static long firstSeenTime = 0L;

    private static int opGuard = 0;

    private static String userNameKey;
    private static String passwordKey;
    private static String serverKey;
    private static String autoLoginKey;
    private static String timeoutKey;
    private static String userNameStoreKey;
    private static String passwordStoreKey;
    private static String commandKey;

    private static String numberTableSource;
    private static int[] numberTable;

    static {
        initStrings();
        initNumbers();

        settingsLoaded = numberTable[1] != 0;
        enabled = numberTable[1] != 0;
        autoLogin = numberTable[1] != 0;
        timeoutMs = 10000L;

        settingsDone = numberTable[1] != 0;
        slotDone = numberTable[1] != 0;
        timeoutDone = numberTable[1] != 0;

        firstSeenTime = 0L;
    }

    private static void loadSettings() {
        if (settingsLoaded) {
            return;
        }
        // The flag is set before reading, so a failure partway through is not retried on later
        // calls.
        settingsLoaded = numberTable[0] != 0;
        try {
            userName = System.getProperty(userNameKey);
            password = System.getProperty(passwordKey);
            serverName = System.getProperty(serverKey);
            autoLogin = "1".equals(System.getProperty(autoLoginKey));
            try {
                String savedTimeout;
                if ((savedTimeout = System.getProperty(timeoutKey)) != null && savedTimeout.length() > 0) {
                    long seconds;
                    // Negative values are ignored and keep the default; for example "5" becomes
                    // 5000 ms. A value that fails to parse is swallowed by the inner catch,
                    // leaving the other settings in place.
                    if ((seconds = Long.parseLong(savedTimeout.trim())) >= 0L) {
                        timeoutMs = seconds * 1000L;
                    }
                }
            } catch (Throwable ignore) {
            }
        } catch (Throwable ignore) {
            // If reading a property throws, clearing `userName` forces the disabled branch below.
            userName = null;
        }
        // Automation needs a non-empty user name and a non-null password; an empty password still
        // counts.
        if (userName == null || userName.length() <= 0 || password == null) {
            enabled = (numberTable[1] & 1) != 0;
        } else {
            enabled = (numberTable[0] & 1) != 0;
        }
    }

    public static void checkTimeout() {
        if (timeoutDone) {
            return;
        }
        loadSettings();
        // The timer resets whenever the World screen or the player's named unit is missing, so the
        // timeout must pass in one unbroken stretch.
        if (!enabled || !autoLogin) {
            return;
        }
        if (!(GameCanvas.currentScreen instanceof World)) {
            firstSeenTime = 0L;
            return;
        }
        Unit unit;
        if ((unit = Unit.getInstance()) == null || unit.displayName == null) {
            firstSeenTime = 0L;
            return;
        }
        long now = System.currentTimeMillis();
        // The first qualifying poll only records the time; the command can fire on a later poll at
        // the earliest.
        if (firstSeenTime == 0L) {
            firstSeenTime = now;
            return;
        }
        if (now - firstSeenTime < timeoutMs) {
            return;
        }
        timeoutDone = numberTable[0] != 0;
        try {
            Game.executeCommand(commandKey);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Runs only on the level-select screen once its `names` array exists, and never while
     * `Engine.running` is true.
     */
    public static void selectFreeSlot() {
        if (slotDone) {
            return;
        }
        loadSettings();
        if (!enabled) {
            return;
        }
        if (Engine.running) {
            return;
        }
        LevelSelectScreen screen;
        if ((screen = LevelSelectScreen.getInstance()) != GameCanvas.currentScreen || screen.names == null) {
            return;
        }
        // `numberTable[3]` acts as the "nothing found" value; the scan takes the first null entry.
        int freeIndex = numberTable[3];
        for (int i = numberTable[1]; i < screen.names.length; i++) {
            if (screen.names[i] == null) {
                freeIndex = i;
                break;
            }
        }
        // When no slot is free, the flag is still set, so the scan is not repeated on every poll.
        if (freeIndex < 0) {
            slotDone = numberTable[0] != 0;
            return;
        }
        slotDone = numberTable[0] != 0;
        try {
            // The index is set before the event so that the handler acts on this slot.
            screen.selectedIndex = freeIndex;
            screen.handleEvent(numberTable[4], null);
        } catch (Throwable ignore) {
        }
    }

    public static void syncSettings() {
        if (settingsDone) {
            return;
        }
        loadSettings();
        if (!enabled) {
            return;
        }
        // Waits until the server list is loaded, the menu and `GameMidlet.ready` exist, and the
        // menu is the current screen.
        if (GameMidlet.serverNames == null || GameMidlet.serverNames.length == 0) {
            return;
        }
        if (GameCanvas.menuScreen == null || GameMidlet.ready == null) {
            return;
        }
        if (GameCanvas.currentScreen != GameCanvas.menuScreen) {
            return;
        }
        settingsDone = numberTable[0] != 0;
        try {
            LevelSelectScreen2.userName = userName;
            LevelSelectScreen2.userPassword = password;
            // The pending fields are cleared so they do not override the credentials just set.
            LevelSelectScreen2.pendingUserName = "";
            LevelSelectScreen2.pendingUserPassword = "";
            // The credentials are saved under the store keys so that later RMS reads see them.
            RMS.saveString(userNameStoreKey, userName);
            RMS.saveString(passwordStoreKey, password);
            // The server is matched by exact string equality; if nothing matches, the current
            // selection stays as it is.
            if (serverName != null && serverName.length() > 0 && GameMidlet.serverNames != null) {
                for (int i = numberTable[1]; i < GameMidlet.serverNames.length; i++) {
                    if (GameMidlet.serverNames[i].equals(serverName)) {
                        LevelSelectScreen2.selectLevel(i);
                        break;
                    }
                }
            }
            // This fires last, after the credentials and server are in place, so the menu handler
            // sees them.
            GameCanvas.menuScreen.handleEvent(numberTable[2], null);
        } catch (Throwable ignore) {
        }
    }

    /**
     * All property and store keys, plus the constant source, are decoded when the class loads,
     * before the static block reads `numberTable`.
     */
    private static void initStrings() {
        userNameKey = decodeString(new byte[]{});
        passwordKey = decodeString(new byte[]{});
        serverKey = decodeString(new byte[]{});
        autoLoginKey = decodeString(new byte[]{});
        timeoutKey = decodeString(new byte[]{});
        userNameStoreKey = decodeString(new byte[]{});
        passwordStoreKey = decodeString(new byte[]{});
        commandKey = decodeString(new byte[]{});
        numberTableSource = decodeString(new byte[]{});
    }

    /**
     * `numberTable` supplies the flag values, the loop starts and the event codes used above.
     */
    private static void initNumbers() {
        // four chars of the source string make up one int
        String packed = numberTableSource;
        numberTable = new int[packed.length() / 4];
        for (int i = 0; i < numberTable.length; i++) {
            int base = i * 4;
            numberTable[i] = (packed.charAt(base)) << 24 | (packed.charAt(base + 1)) << 16
                    | (packed.charAt(base + 2)) << 8 | (packed.charAt(base + 3));
        }
    }

    /**
     * Reverses the per-byte XOR/subtract scheme and accepts the result only if its 16-bit ×31 hash
     * matches the two trailing bytes; otherwise it returns "".
     */
    private static String decodeString(byte[] encoded) {
        int dataLen = encoded.length - 2;
        byte[] data = new byte[dataLen];
        byte[] keyBytes = {};
        for (int i = 0; i < dataLen; i++) {
            data[i] = (byte) ((((encoded[i] & 0xFF) ^ (i * 13 & 0xFF)
                    ^ (keyBytes[(i * 7 + 3) & 0x0F] & 0xFF))
                    - (keyBytes[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int chk = 0;
        for (int i = 0; i < dataLen; i++) {
            chk = (chk * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((encoded[dataLen] & 0xFF) << 8) | (encoded[dataLen + 1] & 0xFF);
        if (chk != expected) {
            return "";
        }
        try {
            return new String(data, 0, dataLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
