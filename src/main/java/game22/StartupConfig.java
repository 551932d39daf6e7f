/*
 * Reads launch settings from system properties once, lazily, and uses them to act on screens as
 * though the user had chosen. saveCredentials fills and stores the login user and secret, picks a
 * server whose name matches, then triggers the overlay. selectFreeSlot picks the first non-null
 * entry on the entry list screen. checkTimeout, in test mode only, runs a configured action once
 * the named local player has stayed in the SpriteTable scene for timeoutMillis. Each public method
 * does nothing unless loadConfig marked the settings active, and each guards its work with its own
 * flag.
 */
package game22;

public final class StartupConfig {

    private static boolean configLoaded;
    private static boolean active;
    private static boolean testMode;

    private static String sessionId;
    private static String sessionSecret;
    private static String serverName;

    private static long idleSince = 0L;
    private static long timeoutMillis = 10000L;

    private static boolean timeoutFired;
    private static boolean credentialsSaved;
    private static boolean slotSelected;

    private static String sessionIdKey;
    private static String sessionSecretKey;
    private static String serverNameKey;
    private static String testModeKey;
    private static String timeoutKey;

    private static String rmsSessionIdKey;
    private static String rmsSecretKey;
    private static String reportAction;
    private static int opaque;

    private static int[] constants;
    private static String constantsData;

    static {
        initStrings();
        initConstants();
        // Every flag starts from constants[1] != 0 and is later set from constants[0] != 0 when
        // its step is taken.
        configLoaded = constants[1] != 0;
        active = constants[1] != 0;
        testMode = constants[1] != 0;
        timeoutMillis = 10000L;
        credentialsSaved = constants[1] != 0;
        slotSelected = constants[1] != 0;
        timeoutFired = constants[1] != 0;
        idleSince = 0L;
    }

    private static void loadConfig() {
        if (configLoaded) return;
        // Set before anything is read, so a failure while reading is not retried on later calls.
        configLoaded = constants[0] != 0;
        try {
            sessionId     = System.getProperty(sessionIdKey);
            sessionSecret = System.getProperty(sessionSecretKey);
            serverName    = System.getProperty(serverNameKey);
            // Test mode is on only when the property is exactly "1".
            testMode      = "1".equals(System.getProperty(testModeKey));
            try {
                String s = System.getProperty(timeoutKey);
                if (s != null && s.length() > 0) {
                    long l = Long.parseLong(s.trim());
                    if (l >= 0L) {
                        // The property is in seconds: "30" becomes 30000 ms; negative or
                        // unparsable text keeps the 10000 ms default.
                        timeoutMillis = l * 1000L;
                    }
                }
            } catch (Throwable e) {
                // keep default timeout
            }
        } catch (Throwable e) {
            // Any failure clears sessionId, which sends active down its second branch.
            sessionId = null;
        }
        // Needs a non-empty sessionId and a non-null sessionSecret; an empty secret still passes.
        active = (sessionId != null && sessionId.length() > 0 && sessionSecret != null)
                ? (constants[0] & 1) != 0 : (constants[1] & 1) != 0;
    }

    public static void checkTimeout() {
        if (timeoutFired) return;
        loadConfig();
        if (!active || !testMode) return;
        // The idle clock resets whenever the scene or the named local player is missing, so only
        // unbroken time counts.
        if (!(GameCanvas.currentScene instanceof SpriteTable)) {
            idleSince = 0L;
            return;
        }
        Player l = Player.getLocalPlayer();
        if (l == null || l.displayName == null) {
            idleSince = 0L;
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The first qualifying call only records the start time.
        if (idleSince == 0L) {
            idleSince = currentTimeMillis;
            return;
        }
        if (currentTimeMillis - idleSince >= timeoutMillis) {
            // Set before the action runs, so an exception from it does not cause a repeat.
            timeoutFired = constants[0] != 0;
            try {
                Config.runAction(reportAction);
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    public static void selectFreeSlot() {
        if (slotSelected) return;
        loadConfig();
        if (!active) return;
        // Waits while Launcher.active is set.
        if (Launcher.active) return;
        EntryListScreen instance = EntryListScreen.getInstance();
        if (GameCanvas.currentScene != instance) return;
        if (instance.entries == null) return;
        // index of the first non-empty entry
        int n2 = constants[3];
        for (int i = constants[1]; i < instance.entries.length; ++i) {
            if (instance.entries[i] != null) {
                n2 = i;
                break;
            }
        }
        if (n2 < 0) {
            slotSelected = constants[0] != 0;
            return;
        }
        // Set before handle runs, so selection is attempted only once even if it throws.
        slotSelected = constants[0] != 0;
        try {
            instance.selectedIndex = n2;
            // Passes constants[4] as the command to the entry list screen after setting its
            // selection.
            instance.handle(constants[4], null);
        } catch (Throwable e) {
            // ignore
        }
    }

    private static void initStrings() {
        sessionIdKey     = decodeString(new byte[] {});
        sessionSecretKey = decodeString(new byte[] {});
        serverNameKey    = decodeString(new byte[] {});
        testModeKey      = decodeString(new byte[] {});
        timeoutKey       = decodeString(new byte[] {});
        rmsSessionIdKey  = decodeString(new byte[] {});
        rmsSecretKey     = decodeString(new byte[] {});
        reportAction     = decodeString(new byte[] {});
        constantsData    = decodeString(new byte[] {});
    }

    // Packs each group of four chars into one int.
    private static void initConstants() {
        final String s = constantsData;
        final int n2 = s.length() / 4;
        constants = new int[n2];
        for (int i = 0; i < n2; ++i) {
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(final byte[] obuf) {
        final int length = obuf.length - 2;
        final byte[] array = new byte[length];
        final byte[] xorKey = new byte[]{};
        for (int i = 0; i < length; ++i) {
            array[i] = (byte)((((obuf[i] & 0xFF) ^ i * 13 & 0xFF) ^ (xorKey[i * 7 + 3 & 0xF] & 0xFF)) - (xorKey[i & 0xF] & 0xFF));
        }
        int n2 = 0;
        for (int j = 0; j < length; ++j) {
            n2 = n2 * 31 + (array[j] & 0xFF) & 0xFFFF;
        }
        if (n2 != ((obuf[length] & 0xFF) << 8 | (obuf[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(array, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    public static void saveCredentials() {
        if (credentialsSaved) return;
        loadConfig();
        if (!active) return;
        if (GameMidlet.linkNames == null || GameMidlet.linkNames.length == 0) return;
        if (GameCanvas.sceneOverlay == null) return;
        if (GameMidlet.instance == null || GameCanvas.currentScene != GameCanvas.sceneOverlay) return;
        // Set before the try, so any failure below is ignored and not retried.
        credentialsSaved = constants[0] != 0;
        try {
            SlotMenu.savedUser = sessionId;
            SlotMenu.savedPass = sessionSecret;
            // Pending fields are cleared so only the saved values remain.
            SlotMenu.pendingUser = "";
            SlotMenu.pendingPass = "";
            RMS.putString(rmsSessionIdKey, sessionId);
            RMS.putString(rmsSecretKey, sessionSecret);
            // The first exact name match picks the slot, and this happens before the overlay is
            // triggered.
            if (serverName != null && serverName.length() > 0 && GameMidlet.linkNames != null) {
                for (int i = constants[1]; i < GameMidlet.linkNames.length; ++i) {
                    if (GameMidlet.linkNames[i].equals(serverName)) {
                        SlotMenu.chooseSlot(i);
                        break;
                    }
                }
            }
            // Sends constants[2] to the overlay as the last step, once credentials and slot are in
            // place.
            GameCanvas.sceneOverlay.handle(constants[2], null);
        } catch (Throwable th) {
            // ignore
        }
    }

}
