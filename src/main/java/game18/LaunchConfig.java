package game18;

public final class LaunchConfig {

    private static int dummyOp;
    /**
     * Property names read by loadSettings, plus the storage keys and command text used later;
     * initStrings fills all of them through decodeString when the class is first loaded.
     */
    private static String propUser;
    private static String propPassword;
    private static String propServer;
    private static String propClientFlag;
    private static String propTimeout;
    private static String settingUserKey;
    private static String settingPassKey;
    private static String kickKey;
    /**
     * Consumed by initIntConstants at four characters per int to build intConstants, so it must be
     * set before that call.
     */
    private static String encodedIntTable;
    private static int[] intConstants;

    /**
     * Run-state flags: each public entry point tests its own flag first and assigns it before the
     * step that can fail, so an exception there does not lead to a retry once the flag holds true.
     */
    private static boolean initDone;
    private static boolean configValid;
    private static String userName;
    private static String userPass;
    private static String selectedServer;
    private static boolean clientFlag;
    private static long timeoutMillis;
    private static boolean loginDone;
    private static boolean slotSearchDone;
    private static boolean kickDone;
    /**
     * Wall-clock millisecond at which the named local player was first seen in a world; zero means
     * the idle timer is not running.
     */
    private static long idleSince;

    static {
        // initStrings has to run before initIntConstants, which reads encodedIntTable, and both
        // before any flag is derived from intConstants.
        initStrings();
        initIntConstants();
        initDone = intConstants[1] != 0;
        configValid = intConstants[1] != 0;
        clientFlag = intConstants[1] != 0;
        // Default idle limit of ten seconds, kept when the timeout property is missing, empty,
        // negative or not a number.
        timeoutMillis = 10000L;
        loginDone = intConstants[1] != 0;
        slotSearchDone = intConstants[1] != 0;
        kickDone = intConstants[1] != 0;
        idleSince = 0L;
    }

    /**
     * Reads the launch settings from system properties, guarded by initDone, and derives
     * configValid; every public entry point calls it before testing configValid.
     */
    private static void loadSettings() {
        if (dummyOp != dummyOp) {
        }
        if (initDone) {
            return;
        }
        // initDone is assigned before any property is read, so an exception below still leaves the
        // settings marked as loaded when this entry is nonzero.
        initDone = intConstants[0] != 0;
        try {
            userName = System.getProperty(propUser);
            userPass = System.getProperty(propPassword);
            selectedServer = System.getProperty(propServer);
            // Only the exact string "1" turns the flag on; a null or any other value sets it to
            // false.
            clientFlag = "1".equals(System.getProperty(propClientFlag));
            try {
                String timeoutStr;
                long timeoutVal;
                // The property is in seconds, so "30" becomes 30000 ms; a parse failure is
                // swallowed by the inner catch and the earlier timeoutMillis is kept.
                timeoutStr = System.getProperty(propTimeout);
                if (timeoutStr != null && timeoutStr.length() > 0
                        && (timeoutVal = Long.parseLong(timeoutStr.trim())) >= 0L) {
                    timeoutMillis = timeoutVal * 1000L;  // convert seconds -> ms
                }
            } catch (Throwable ignored) {
            }
        } catch (Throwable ignored) {
            userName = null;          // if properties unavailable, disable
        }
        // Needs a non-empty user name and a non-null password, which may itself be empty; the
        // result is the low bit of one of the first two table entries.
        configValid = userName != null && userName.length() > 0 && userPass != null
                        ? (intConstants[0] & 1) != 0
                        : (intConstants[1] & 1) != 0;
    }

    /**
     * Meant to be polled repeatedly: it times how long the named local player stays in a world
     * and, once timeoutMillis has passed, sends kickKey through Settings2.handleCommand. It does
     * nothing unless the config is valid and the client flag is set, and any call made outside a
     * world or without a named player stops the timer.
     */
    public static void checkIdleTimeout() {
        if (dummyOp != dummyOp) {
        }
        if (kickDone) {
            return;
        }
        loadSettings();
        if (!configValid || !clientFlag) {
            return;
        }
        if (!(MainGameCanvas.currentScreen instanceof World)) {
            idleSince = 0L;          // reset when not in world
            return;
        }
        // Inside a world, check if local player exists & has name
        Player localPlayer;
        if ((localPlayer = Player.getLocalPlayer()) == null || localPlayer.name == null) {
            idleSince = 0L;          // not ready yet
            return;
        }
        final long now = System.currentTimeMillis();
        if (idleSince == 0L) {
            // First tick while player exists: start the timer
            idleSince = now;
            return;
        }
        // With the default 10000 ms, a player first seen at t=5000 triggers the command on the
        // first call at or after t=15000.
        if (now - idleSince < timeoutMillis) {
            // Not yet reached threshold
            return;
        }
        // Threshold reached; runs only once
        kickDone = intConstants[0] != 0;
        // kickDone was assigned just before, so an exception from the command is swallowed and not
        // retried if that flag became true.
        try {
            Settings2.handleCommand(kickKey);
        } catch (Throwable ignored) {
        }
    }

    /**
     * When the level-select dialog is the current screen and Scheduler has not started, it scans
     * levelNames from index intConstants[1], picks the first non-null entry despite the variable
     * name, stores it in selectedIndex4 and fires event intConstants[4] on the dialog.
     */
    public static void fillEmptySlot() {
        if (dummyOp != dummyOp) {
        }
        if (slotSearchDone) {
            return;
        }
        loadSettings();
        if (!configValid) {
            return;
        }
        if (Scheduler.started) {
            return;
        }
        LevelSelect dialog = LevelSelect.getInstance();
        if (MainGameCanvas.currentScreen != dialog || dialog.levelNames == null) {
            return;
        }
        // Starts at intConstants[3]; if no entry is non-null the index keeps that value, and a
        // negative value ends the search without selecting.
        int firstEmptyIdx = intConstants[3];
        for (int i = intConstants[1]; i < dialog.levelNames.length; i++) {
            if (dialog.levelNames[i] != null) {
                firstEmptyIdx = i;
                break;
            }
        }
        if (firstEmptyIdx < 0) {
            slotSearchDone = intConstants[0] != 0;
            return;
        }
        // Set from the same entry as in the branch above, so the search's outcome is final whether
        // or not an entry was found.
        slotSearchDone = intConstants[0] != 0;
        try {
            // The index is written before onEvent so the event handler sees the chosen entry.
            dialog.selectedIndex4 = firstEmptyIdx;
            dialog.onEvent(intConstants[4], null);
        } catch (Throwable ignored) {
        }
    }

    private static void initStrings() {
        if (dummyOp != dummyOp) {
        }
        propUser = decodeString(new byte[]{});
        propPassword = decodeString(new byte[]{});
        propServer = decodeString(new byte[]{});
        propClientFlag = decodeString(new byte[]{});
        propTimeout = decodeString(new byte[]{});
        settingUserKey = decodeString(new byte[]{});
        settingPassKey = decodeString(new byte[]{});
        kickKey = decodeString(new byte[]{});
        encodedIntTable = decodeString(new byte[]{});
    }

    /**
     * Each int packs four chars high first: chars 0, 0, 0, 5 give 5, and chars 0, 1, 0, 0 give
     * 65536.
     */
    private static void initIntConstants() {
        if (dummyOp != dummyOp) {
        }
        String s = encodedIntTable;
        // Characters left over beyond a multiple of four are dropped by the integer division.
        int count = s.length() / 4;
        intConstants = new int[count];
        // every four chars form one big-endian int
        for (int i = 0; i < count; i++) {
            intConstants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Reverses a per-byte transform: XOR with (i*13)&0xFF, XOR with the key byte at (i*7+3)&15,
     * then subtract the key byte at i&15, keeping the low 8 bits. The last two input bytes hold a
     * 16-bit checksum of the decoded bytes; a mismatch or a UTF-8 failure returns an empty string.
     */
    private static String decodeString(byte[] encoded) {
        if (dummyOp != dummyOp) {
        }
        int payloadLen = encoded.length - 2;                    // last 2 bytes = checksum
        byte[] payload = new byte[payloadLen];
        byte[] steganoKey = new byte[]{};
        // Decrypt
        for (int i = 0; i < payloadLen; i++) {
            int enc = encoded[i] & 0xFF;
            int maskIdx = (i * 13) & 0xFF;
            int partA = enc ^ maskIdx;
            int keyShift = steganoKey[(i * 7 + 3) & 0xF] & 0xFF;
            int partB = partA ^ keyShift;
            int keySub = steganoKey[i & 0xF] & 0xFF;
            int partC = partB - keySub;
            payload[i] = (byte) (partC & 0xFF);
        }

        // Checksum
        int hash = 0;
        // Rolling hash kept to 16 bits: decoded bytes 1, 2 give 1, then 1*31+2 = 33.
        for (int i = 0; i < payloadLen; i++) {
            int b = payload[i] & 0xFF;
            hash = (hash * 31 + b) & 0xFFFF;
        }

        // The stored checksum is big-endian, high byte first.
        int expectedHash = ((encoded[payloadLen] & 0xFF) << 8)
                | (encoded[payloadLen + 1] & 0xFF);

        if (hash != expectedHash) {
            return "";
        }
        try {
            return new String(payload, 0, payloadLen, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * When the level-select screen is current and server names are loaded, it copies the
     * configured user name and password into LevelSelectScreen, saves them under the two setting
     * keys through RMS.saveString, selects the server whose name matches the configured one, and
     * fires event intConstants[2] on the screen.
     */
    public static void persistSession() {
        if (dummyOp != dummyOp) {
        }
        if (loginDone) {
            return;
        }
        loadSettings();
        if (!configValid) {
            return;
        }
        if (GameMidlet.serverNames != null && GameMidlet.serverNames.length != 0
                && MainGameCanvas.levelSelectScreen != null
                && GameMidlet.instance != null
                && MainGameCanvas.currentScreen == MainGameCanvas.levelSelectScreen) {
            // Assigned before the try, so if this entry is nonzero an exception in any step below
            // is swallowed and the login is not repeated.
            loginDone = intConstants[0] != 0;
            try {
                LevelSelectScreen.savedName = userName;
                LevelSelectScreen.savedCode = userPass;
                LevelSelectScreen.pendingName = "";
                LevelSelectScreen.pendingCode = "";
                RMS.saveString(settingUserKey, userName);
                RMS.saveString(settingPassKey, userPass);
                // The match is exact and case-sensitive; with no match no server is selected and
                // the event still fires, while a null name in the list throws and the catch skips
                // the rest.
                if (selectedServer != null && selectedServer.length() > 0 && GameMidlet.serverNames != null) {
                    for (int i = intConstants[1]; i < GameMidlet.serverNames.length; i++) {
                        if (GameMidlet.serverNames[i].equals(selectedServer)) {
                            LevelSelectScreen.selectLevel(i);
                            break;
                        }
                    }
                }
                MainGameCanvas.levelSelectScreen.onEvent(intConstants[2], null);
            } catch (Throwable ignored) {
            }
        }
    }
}
