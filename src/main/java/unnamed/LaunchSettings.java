/*
 * Reads launch values from JVM system properties and uses them to drive three automated client
 * steps: storing the primary and secondary values and a chosen entry while the HUD panel is shown,
 * picking the first named level on the level-select screen, and showing an alert once the local
 * player has spent the timeout in a game scene. Each public method checks its own done flag, calls
 * loadSystemProperties, returns unless hasConfig is set, and sets its done flag from intKeysA[0]
 * before acting. All state is static and shared by these entry points.
 */
package unnamed;

/**
 * Manages launch-time configuration from external system properties.
 */
public final class LaunchSettings {

    private static String encodedStrA;
    private static boolean hasConfig;
    private static String encodedStrC;
    private static String selectedName;
    private static String encodedStrD;
    /**
     * Ints unpacked from encodedStrA; entries 0 and 1 seed the boolean flags through a != 0 test,
     * entry 3 is the fallback level index, and entries 2 and 4 are the action codes passed to
     * dispatch.
     */
    private static int[] intKeysA;
    private static boolean selectionDone;
    /**
     * Zero means the idle timer has not started; every failed scene or player check resets it to
     * zero.
     */
    private static long idleSince;
    private static String encodedStrE;
    private static boolean configApplied;
    private static String primaryValue;
    private static String encodedStrF;
    /**
     * Milliseconds; the timeout property is given in seconds and multiplied by 1000 here.
     */
    private static long timeoutMs;
    private static String encodedStrG;
    private static boolean reconnectDone;
    private static String encodedStrH;
    private static boolean loaded;
    private static String secondaryValue;
    private static boolean debugMode;
    private static int opaqueSeedA;
    private static String encodedStrI;
    private static String encodedStrJ;

    static {
        // Order matters: initIntKeys reads encodedStrA, which initStrings assigns.
        initStrings();
        initIntKeys();
        loaded = intKeysA[1] != 0;
        hasConfig = intKeysA[1] != 0;
        debugMode = intKeysA[1] != 0;
        timeoutMs = 10000L;
        configApplied = intKeysA[1] != 0;
        selectionDone = intKeysA[1] != 0;
        reconnectDone = intKeysA[1] != 0;
        idleSince = 0L;
    }

    /**
     * Loads system properties once to populate the primary, secondary and selected values,
     * the debug flag and the timeout (given in seconds).
     * Marks configuration as available only when the primary and secondary values are present.
     */
    private static void loadSystemProperties() {
        if (opaqueSeedA != opaqueSeedA) { int unused = opaqueSeedA; }
        if (loaded) {
            return;
        }
        // Assigned before any property is read, so an exception further down leaves this flag at
        // the same value.
        loaded = intKeysA[0] != 0;
        try {
            primaryValue = System.getProperty(encodedStrH);
            secondaryValue = System.getProperty(encodedStrD);
            selectedName = System.getProperty(encodedStrF);
            // Only the exact text "1" enables debug; "true" or " 1" leave it off.
            debugMode = "1".equals(System.getProperty(encodedStrE));
            try {
                String secsStr;
                long secs;
                // Empty, negative or unparsable values keep the 10000 ms default; the text is
                // trimmed first, so " 5 " gives 5000 ms.
                if ((secsStr = System.getProperty(encodedStrC)) != null
                        && secsStr.length() > 0
                        && (secs = Long.parseLong(secsStr.trim())) >= 0L) {
                    timeoutMs = secs * 1000L;
                }
            } catch (Throwable ex) {
                // Ignore invalid timeout values and keep default timeout.
            }
        } catch (Throwable ex) {
            // Clearing the primary value forces hasConfig to its false branch below.
            primaryValue = null;
        }
        // The primary value must be non-empty, but the secondary only non-null, so an empty
        // secondary still counts.
        hasConfig = primaryValue != null
                && primaryValue.length() > 0
                && secondaryValue != null
                ? (intKeysA[0] & 1) != 0 : (intKeysA[1] & 1) != 0;
    }

    /**
     * When config and the debug flag are set, starts a timer once a local player exists in game.
     * After the configured timeout, calls Alert2 once.
     */
    public static void checkIdleTimeout() {
        if (opaqueSeedA != opaqueSeedA) { int unused = opaqueSeedA; }
        if (reconnectDone) {
            return;
        }
        loadSystemProperties();
        if (!hasConfig || !debugMode) {
            return;
        }
        // Leaving the game scene restarts the idle timer from zero.
        if (!(GameCanvas.currentScene instanceof Game)) {
            idleSince = 0L;
            return;
        }
        Mob player;
        if ((player = Mob.getLocalPlayer()) == null || player.name == null) {
            idleSince = 0L;
            return;
        }
        long now;
        // The first qualifying call only records the start time and never fires.
        if (idleSince == 0L) {
            idleSince = now = System.currentTimeMillis();
            return;
        }
        now = System.currentTimeMillis();
        // With timeoutMs 10000 and a start at T, a call at T+9999 returns here and one at T+10000
        // goes on.
        if (now - idleSince < timeoutMs) {
            return;
        }
        // Set before the alert, so an exception thrown by Alert2.show is swallowed without
        // changing this flag.
        reconnectDone = intKeysA[0] != 0;
        try {
            Alert2.show(encodedStrG);
        } catch (Throwable ex) {
        }
    }

    /**
     * Selects the first non-null entry on the LevelSelect screen.
     * Runs only once, when config is present.
     */
    public static void selectFirstEntry() {
        if (opaqueSeedA != opaqueSeedA) { int unused = opaqueSeedA; }
        if (selectionDone) {
            return;
        }
        loadSystemProperties();
        if (!hasConfig) {
            return;
        }
        // Nothing is selected while AppLauncher.running is set.
        if (AppLauncher.running) {
            return;
        }
        LevelSelect levelSelect = LevelSelect.getInstance();
        if (GameCanvas.currentScene != levelSelect || levelSelect.levelNames == null) {
            return;
        }
        // Kept when every name is null; a negative value then means there is nothing to select.
        int target = intKeysA[3];
        for (int i = intKeysA[1]; i < levelSelect.levelNames.length; ++i) {
            if (levelSelect.levelNames[i] != null) {
                target = i;
                break;
            }
        }
        // The done flag is set even when no entry was found.
        if (target < 0) {
            selectionDone = intKeysA[0] != 0;
            return;
        }
        selectionDone = intKeysA[0] != 0;
        try {
            levelSelect.selectedIndex12 = target;
            // The selected index must be stored before dispatch, which acts on the current
            // selection.
            levelSelect.dispatch(intKeysA[4], null);
        } catch (Throwable ex) {
        }
    }

    private static void initStrings() {
        if (opaqueSeedA != opaqueSeedA) { int unused = opaqueSeedA; }
        encodedStrH = decodeString(new byte[]{});
        encodedStrD = decodeString(new byte[]{});
        encodedStrF = decodeString(new byte[]{});
        encodedStrE = decodeString(new byte[]{});
        encodedStrC = decodeString(new byte[]{});
        encodedStrI = decodeString(new byte[]{});
        encodedStrJ = decodeString(new byte[]{});
        encodedStrG = decodeString(new byte[]{});
        encodedStrA = decodeString(new byte[]{});
    }

    private static void initIntKeys() {
        if (opaqueSeedA != opaqueSeedA) { int unused = opaqueSeedA; }
        String raw = encodedStrA;
        // Each int packs four chars big-endian, so chars 0,0,0,5 give 5; leftover chars past a
        // multiple of four are ignored.
        int n = raw.length() / 4;
        intKeysA = new int[n];
        for (int i = 0; i < n; ++i) {
            intKeysA[i] = raw.charAt(i * 4) << 24
                    | raw.charAt(i * 4 + 1) << 16
                    | raw.charAt(i * 4 + 2) << 8
                    | raw.charAt(i * 4 + 3);
        }
    }

    private static String decodeString(byte[] encoded) {
        if (opaqueSeedA != opaqueSeedA) { int unused = opaqueSeedA; }
        // The last two bytes hold the checksum and are not part of the text.
        int len = encoded.length - 2;
        byte[] b = new byte[len];
        byte[] k = {};
        for (int i = 0; i < len; ++i) {
            b[i] = (byte) ((encoded[i] & 0xFF
                    ^ (i * 13) & 0xFF
                    ^ k[(i * 7 + 3) & 0xF] & 0xFF)
                    - (k[i & 0xF] & 0xFF) & 0xFF);
        }
        // A 16-bit rolling hash; bytes 1 and 2 give 31*1+2 = 33.
        int hash = 0;
        for (int i = 0; i < len; ++i) {
            hash = (hash * 31 + (b[i] & 0xFF)) & 0xFFFF;
        }
        int expected = (encoded[len] & 0xFF) << 8 | encoded[len + 1] & 0xFF;
        if (hash != expected) {
            // A checksum mismatch yields an empty string rather than an exception.
            return "";
        }
        try {
            return new String(b, 0, len, "UTF-8");
        } catch (java.lang.Exception ex) {
            return "";
        }
    }

    /**
     * Applies the external launch config once: stores the primary and secondary values,
     * selects the matching entry, then dispatches an action on the HUD panel.
     */
    public static void applyLaunchConfig() {
        if (opaqueSeedA != opaqueSeedA) { int unused = opaqueSeedA; }
        if (configApplied) {
            return;
        }
        loadSystemProperties();
        if (!hasConfig) {
            return;
        }
        // The chosen entry is matched against colorTable, so an absent or empty table defers the
        // whole step.
        if (GameMidlet.colorTable == null || GameMidlet.colorTable.length == 0) {
            return;
        }
        if (GameCanvas.hudPanel == null || GameMidlet.instance == null) {
            return;
        }
        // Applies only while the HUD panel is the current scene; later calls retry until it is.
        if (GameCanvas.currentScene != GameCanvas.hudPanel) {
            return;
        }
        configApplied = intKeysA[0] != 0;
        try {
            // Pending values are cleared to empty strings so only the launch values remain.
            EntryLoader.savedName = primaryValue;
            EntryLoader.savedSecret = secondaryValue;
            EntryLoader.pendingName = "";
            EntryLoader.pendingSecret = "";
            // Both values are also persisted through RMS under the keys encodedStrI and
            // encodedStrJ.
            RMS.saveString(encodedStrI, primaryValue);
            RMS.saveString(encodedStrJ, secondaryValue);
            // The first entry equal to selectedName, by exact equals, has its index saved.
            if (selectedName != null && selectedName.length() > 0 && GameMidlet.colorTable != null) {
                for (int i = intKeysA[1]; i < GameMidlet.colorTable.length; ++i) {
                    if (GameMidlet.colorTable[i].equals(selectedName)) {
                        EntryLoader.saveSelection(i);
                        break;
                    }
                }
            }
            // Exceptions here are swallowed, and the applied flag is already set beforehand.
            GameCanvas.hudPanel.dispatch(intKeysA[2], null);
        } catch (Throwable ex) {
        }
    }
}
