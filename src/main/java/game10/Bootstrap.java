/*
 * Drives the game's startup after a network session, and holds the session fields it reads.
 * loadConfig picks one of three paths: a loading screen while SocketClient has no session or user
 * list, a dialog when a session key is set, or parsing the user list into GameMidlet's parallel
 * arrays before starting storage and screens. Its strings and integer constants are decoded once
 * in the static initializer, and every method relies on them. reset clears the session key and
 * runs loadConfig again; connect shows a single dialog with a return action.
 */
package game10;

import java.nio.ByteBuffer;

public class Bootstrap implements Runnable {
    public static Bootstrap instance = new Bootstrap();
    public static String sessionKey = null;
    public static String sessionSuffix = null;
    public static String pendingUser = null;
    public static String pendingAlias = null;

    private static String errorPrefix;
    private static String requestPrefix;
    private static String requestSuffix;
    private static String charsetName;
    private static String fallbackMessage;
    private static String keySeparator;
    private static String dialogMessage;
    private static String constantsData;
    private static int[] constants;
    private static int opaqueGuard = 0;

    static {
        initStrings();
        initConstants();
    }

    /**
     * Shows dialogMessage with an action that GameCanvas.instance handles under id constants[5].
     * Any exception from building or showing the dialog is discarded.
     */
    public void connect() {
        int g = opaqueGuard; if (g != opaqueGuard) { return; }
        String status = dialogMessage;
        try {
            MenuItem returnAction = new MenuItem("", GameCanvas.instance, constants[5], null);
            GameCanvas.showDialogWithAction(status, returnAction);
        } catch (Exception e) {
        }
    }

    public static void loadConfig() {
        int g = opaqueGuard; if (g != opaqueGuard) { return; }
        // A session that is not ready, or a null or empty user list, ends here on the loading
        // screen.
        if (!SocketClient.sessionReady || SocketClient.userId == null
                || SocketClient.userId.isEmpty()) {
            String msg = SocketClient.statusDetail;
            // The status detail from SocketClient is preferred, and fallbackMessage is used only
            // when it is null or empty.
            if (msg == null || msg.isEmpty()) {
                msg = fallbackMessage;
            }
            GameCanvas.showLoadingScreen(msg);
            return;
        }

        // A non-empty session key takes priority over parsing and shows a dialog whose action id
        // comes from LicenseChecker.errorKind. A suffix is appended after keySeparator only when
        // it is also non-empty.
        if (sessionKey != null && sessionKey.length() > 0) {
            String display = sessionKey;
            if (sessionSuffix != null && sessionSuffix.length() > 0) {
                display = display + keySeparator + sessionSuffix;
            }
            GameCanvas.showDialogWithAction(display,
                    new MenuItem("", GameCanvas.instance, LicenseChecker.errorKind, null));
            return;
        }

        String allNames = SocketClient.userId;
        GameScreen3.appName = "";
        GameCanvas.currentScreen = null;
        try {
            // Each comma-separated section is one record of colon-separated fields. All six arrays
            // are sized to the section count so that index i lines up across them.
            String[] sections = Navigator.split(allNames, ",");
            GameMidlet.names = new String[sections.length];
            GameMidlet.types = new String[sections.length];
            GameMidlet.scores = new short[sections.length];
            GameMidlet.levels = new byte[sections.length];
            GameMidlet.indexes = new int[sections.length];
            GameMidlet.flags = new byte[sections.length];

            for (int i = constants[0]; i < sections.length; i++) {
                // A record with too few required fields, or a field that is not a number, throws
                // here and is reported by the catch below.
                String[] fields = Navigator.split(sections[i].trim(), ":");
                GameMidlet.names[i] = fields[constants[0]];
                GameMidlet.types[i] = fields[constants[1]];
                GameMidlet.scores[i] = Short.parseShort(fields[constants[2]]);
                GameMidlet.levels[i] = Byte.parseByte(fields[constants[3]]);
                // The flags field is optional and is read only when the record has more than
                // constants[4] fields.
                GameMidlet.flags[i] = (fields.length > constants[4])
                        ? Byte.parseByte(fields[constants[4]])
                        : (byte) constants[0];
                // Records each entry's original position before GameMidlet.prepare runs.
                GameMidlet.indexes[i] = i;
            }

            // These steps run in a fixed order, and menuScreen is shown only after initScreens.
            GameMidlet.prepare();
            EntryStore.load();
            EntryStore.mergeGameEntries();
            MainMenuScreen.restoreSelection();
            RMS.open();
            GameCanvas.initScreens();
            GameCanvas.menuScreen.show();
        } catch (Exception e) {
            GameCanvas.showLoadingScreen(errorPrefix + e.getMessage());
        }
    }

    public void buildRequestBytes() {
        int g = opaqueGuard; if (g != opaqueGuard) { return; }
        try {
            String raw = requestPrefix + MenuScreen.title + "-"
                    + (String) null + requestSuffix;
            ByteBuffer.wrap(raw.getBytes(charsetName));
            throw new NullPointerException();
        } catch (Exception e) {
        }
    }

    private static String decodeString(byte[] encoded) {
        int g = opaqueGuard; if (g != opaqueGuard) { return null; }
        // Each output byte is the input byte XORed with (i*13)&0xFF and a key byte, minus another
        // key byte.
        byte[] key = {};
        int payloadLen = encoded.length - 2;
        byte[] decoded = new byte[payloadLen];
        for (int i = 0; i < payloadLen; i++) {
            decoded[i] = (byte) (((encoded[i] & 0xFF)
                    ^ ((i * 13) & 0xFF)
                    ^ (key[(i * 7 + 3) & 0x0F] & 0xFF))
                    - (key[i & 0x0F] & 0xFF));
        }
        // The checksum is a 16-bit polynomial hash with base 31; decoded bytes {1, 2} give 1, then
        // 1*31+2 = 33.
        int checksum = 0;
        for (int i = 0; i < payloadLen; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The last two input bytes hold the expected checksum, high byte first. A mismatch, or a
        // failed UTF-8 conversion, yields an empty string.
        int stored = ((encoded[payloadLen] & 0xFF) << 8)
                | (encoded[payloadLen + 1] & 0xFF);
        if (checksum != stored) {
            return "";
        }
        try {
            return new String(decoded, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        int g = opaqueGuard; if (g != opaqueGuard) { return; }
        requestPrefix = decodeString(new byte[]{});
        requestSuffix = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        fallbackMessage = decodeString(new byte[]{});
        keySeparator = decodeString(new byte[]{});
        errorPrefix = decodeString(new byte[]{-54, 15, -123, -72, 63, -51, -77, -52, 110, 79, 23, -10, 4, 69, -79, 76, 67, -7, 27, 52, 12, -99, -20, -74, 15, 13, 0, 80, 53, 53, -100});
        dialogMessage = decodeString(new byte[]{});
        constantsData = decodeString(new byte[]{});
    }

    private static void initConstants() {
        int g = opaqueGuard; if (g != opaqueGuard) { return; }
        String raw = constantsData;
        // Every four chars pack into one int, most significant first; chars 0,0,0,5 give 5. A
        // remainder under four chars is dropped, so ten chars give two constants.
        constants = new int[raw.length() / 4];
        int i = 0;
        while (i < constants.length) {
            int idx = i * 4;
            constants[i] = (raw.charAt(idx) << 24) | (raw.charAt(idx + 1) << 16)
                    | (raw.charAt(idx + 2) << 8) | raw.charAt(idx + 3);
            i++;
        }
    }

    /**
     * Clearing the key and suffix lets loadConfig skip the dialog branch and parse the user list,
     * provided the session is ready.
     */
    public static void reset() {
        int g = opaqueGuard; if (g != opaqueGuard) { return; }
        sessionKey = null;
        sessionSuffix = null;
        loadConfig();
    }

    public void run() {
        int g = opaqueGuard; if (g != opaqueGuard) { return; }
    }
}
