/*
 * Drives the client from JVM system properties: a login name and code, a server name, and an
 * optional idle command with a delay in seconds. It offers three public hooks: checkIdleTimeout,
 * advanceSlot and syncServerSelection. Each returns early when its own flag is set, loads the
 * properties lazily through loadSettings, and does nothing unless enabled. syncServerSelection
 * stores credentials and picks a server on the main menu, advanceSlot selects the first named slot
 * on the level select screen, and checkIdleTimeout runs the idle command after the player has been
 * in the world long enough.
 */
package game6;

public final class RuntimeSettings {
    // Always equal to itself, so the checks against it never pass
    private static int guard;
    // Constants unpacked from numberData, four chars per value
    private static int[] numbers;
    private static String numberData;
    private static String nameProperty;
    private static String codeProperty;
    private static String serverProperty;
    private static String idleEnabledProperty;
    private static String idleDelayProperty;
    private static String nameRecordKey;
    private static String codeRecordKey;
    private static String idleCommand;
    private static String loginName;
    private static String loginCode;
    private static String serverName;
    /**
     * Zero means no idle period is being timed.
     */
    private static long idleSince;
    private static long idleDelayMillis;
    private static boolean enabled;
    private static boolean loginDone;
    private static boolean loaded;
    private static boolean idleActionEnabled;
    private static boolean idleActionDone;
    private static boolean slotSelected;

    public static void checkIdleTimeout() {
        if (idleActionDone) return;
        loadSettings();
        if (!enabled) return;
        if (!idleActionEnabled) return;
        // Leaving the world or having no named player resets the timer, so the delay only counts
        // continuous presence.
        if (!(GameCanvas.currentScreen instanceof World)) { idleSince = 0; return; }
        Unit unit;
        if ((unit = Unit.getPlayer()) == null || unit.displayName == null) { idleSince = 0; return; }
        long now = System.currentTimeMillis();
        // The first qualifying call only starts the clock; with the default 10000 ms delay, the
        // command runs on the first call at least ten seconds later.
        if (idleSince == 0) { idleSince = now; return; }
        if (now - idleSince < idleDelayMillis) return;
        // The flag is set before the command runs, so a command that throws is treated the same as
        // one that succeeds.
        idleActionDone = numbers[0] != 0;
        try { Settings.runCommand(idleCommand); } catch (Throwable e) {}
    }

    public static void advanceSlot() {
        if (slotSelected) return;
        loadSettings();
        if (!enabled) return;
        if (GameEngine.running) return;
        LevelSelectScreen screen = LevelSelectScreen.getInstance();
        if (GameCanvas.currentScreen != screen || screen.slotNames == null) return;
        // idx keeps this starting value if no slot from numbers[1] onward is named, and a negative
        // value stops at the check below.
        int idx = numbers[3];
        for (int i = numbers[1]; i < screen.slotNames.length; i++) {
            if (screen.slotNames[i] != null) { idx = i; break; }
        }
        if (idx < 0) { slotSelected = numbers[0] != 0; return; }
        slotSelected = numbers[0] != 0;
        try {
            // selectedIndex is set first so the event sent next acts on the chosen slot.
            screen.selectedIndex = idx;
            screen.onEvent(numbers[4], null);
        } catch (Throwable e) {}
    }

    private static void loadSettings() {
        if (loaded) return;
        // loaded is set before the reads, so a read that throws does not cause a reload on later
        // calls.
        loaded = numbers[0] != 0;
        try {
            loginName = System.getProperty(nameProperty);
            loginCode = System.getProperty(codeProperty);
            serverName = System.getProperty(serverProperty);
            // Only the exact string "1" turns the idle action on.
            idleActionEnabled = "1".equals(System.getProperty(idleEnabledProperty));
            try {
                String ms;
                long md;
                // A missing, empty, non-numeric or negative delay keeps the 10000 ms default; e.g.
                // "30" gives 30000.
                if ((ms = System.getProperty(idleDelayProperty)) != null && ms.length() > 0
                && (md = Long.parseLong(ms.trim())) >= 0) idleDelayMillis = md * 1000;
            } catch (Throwable e) {}
        } catch (Throwable e) { loginName = null; }
        // A non-empty name and a non-null code select the low bit of numbers[0]; otherwise the low
        // bit of numbers[1] is used.
        enabled = (loginName != null && loginName.length() > 0 && loginCode != null) ? (numbers[0] & 1) != 0 : (numbers[1] & 1) != 0;
    }

    static {
        // Strings must be decoded before numbers, because numbers is unpacked from numberData, and
        // every flag depends on numbers.
        initStrings();
        initNumbers();
        loaded = numbers[1] != 0;
        enabled = numbers[1] != 0;
        idleActionEnabled = numbers[1] != 0;
        idleDelayMillis = 10000;
        loginDone = numbers[1] != 0;
        slotSelected = numbers[1] != 0;
        idleActionDone = numbers[1] != 0;
        idleSince = 0;
    }

    private static void initStrings() {
        nameProperty = decode(new byte[]{});
        codeProperty = decode(new byte[]{});
        serverProperty = decode(new byte[]{});
        idleEnabledProperty = decode(new byte[]{});
        idleDelayProperty = decode(new byte[]{});
        nameRecordKey = decode(new byte[]{});
        codeRecordKey = decode(new byte[]{});
        idleCommand = decode(new byte[]{});
        numberData = decode(new byte[]{});
    }

    private static void initNumbers() {
        String source = numberData;
        int[] result = new int[source.length() / 4];
        for (int i = 0; i < result.length; ++i) {
            result[i] = (source.charAt(i * 4) << 24)
            | (source.charAt(i * 4 + 1) << 16)
            | (source.charAt(i * 4 + 2) << 8)
            | source.charAt(i * 4 + 3);
        }
        numbers = result;
    }

    // Decrypts a string; the last two bytes hold a checksum of the plain text
    private static String decode(byte[] key) {
        // The layout is the same as in the other decode methods: a big-endian 16-bit checksum of
        // the plain bytes sits in the last two key bytes.
        int dataLen = key.length - 2;
        byte[] data = new byte[dataLen];
        byte[] hmac = {};
        for (int i = 0; i < dataLen; i++) {
            data[i] = (byte)(((key[i] & 0xFF) ^ ((i * 13) & 0xFF)
            ^ (hmac[(i * 7 + 3) & 0x0F] & 0xFF)) - (hmac[i & 0x0F] & 0xFF));
        }
        int sum = 0;
        for (int i = 0; i < dataLen; i++) {
            sum = (sum * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((key[dataLen] & 0xFF) << 8) | (key[dataLen + 1] & 0xFF);
        if (sum != expected) {
            return "";
        }
        try {
            return new String(data, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void syncServerSelection() {
        if (loginDone) return;
        loadSettings();
        if (!enabled) return;
        // Waits until the server names in GameMidlet.colorTable exist and the main menu is the
        // current screen.
        if (GameMidlet.colorTable == null || GameMidlet.colorTable.length == 0) return;
        if (GameCanvas.mainMenuScreen == null || GameMidlet.instance == null) return;
        if (GameCanvas.currentScreen != GameCanvas.mainMenuScreen) return;
        // The flag is set before the work, so a failure part-way is handled the same as success.
        loginDone = numbers[0] != 0;
        try {
            WorldSelectScreen.playerName = loginName;
            WorldSelectScreen.playerCode = loginCode;
            // The pending fields are cleared to empty strings, while the active fields take the
            // login values.
            WorldSelectScreen.pendingName = "";
            WorldSelectScreen.pendingCode = "";
            // The credentials are persisted through RMS under the two record keys.
            RMS.save(nameRecordKey, loginName);
            RMS.save(codeRecordKey, loginCode);
            if (serverName != null && serverName.length() > 0 && GameMidlet.colorTable != null) {
                // The first entry from numbers[1] onward that exactly equals serverName is
                // selected; if none matches, the selection is left alone.
                for (int i = numbers[1]; i < GameMidlet.colorTable.length; i++) {
                    if (GameMidlet.colorTable[i].equals(serverName)) {
                        WorldSelectScreen.selectWorld(i);
                        break;
                    }
                }
            }
            // The menu event is sent whether or not a server matched.
            GameCanvas.mainMenuScreen.onEvent(numbers[2], null);
        } catch (Throwable e) {}
    }
}
