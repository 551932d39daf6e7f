/*
 * Starts a game session from the result held by SocketClient and fills the shared link tables in
 * GameMidlet. The static initializer first decodes the class's text fields from checksummed byte
 * arrays, then packs keyTable into numericKeys, which later supply array indices and a dialog
 * action id, so that decode must run first. startGame takes one of three paths: it reports a
 * failed session, shows a dialog when primaryKey is set, or parses the session payload into
 * parallel GameMidlet arrays and then runs the save and scene setup calls. reset clears primaryKey
 * and urlSuffix before calling startGame.
 */
package game22;

import java.nio.ByteBuffer;

public class Bootstrap implements Runnable {
    private static int guardValue;

    // encoded metadata
    private static String keyTable;
    private static String charsetName;
    private static String prefixText;
    private static String suffixText;
    private static String actionKey;
    private static String errorPrefix;
    private static String defaultMessage;
    private static String joinSeparator;

    /**
     * Filled only by initNumericKeys; its length is the length of keyTable divided by four.
     */
    private static int[] numericKeys;

    static {
        // initNumericKeys reads keyTable, which initStrings sets, so this order must hold.
        initStrings();
        initNumericKeys();
    }

    public static String pendingMessage = null;
    public static String pendingError = null;

    /**
     * Opens a dialog keyed by actionKey whose item reports action id numericKeys[5] to
     * GameCanvas.instance; any exception is swallowed and nothing is shown.
     */
    public void reportStart() {

        try {
            MenuItem item = new MenuItem("", GameCanvas.instance, numericKeys[5], null);
            GameCanvas.showDialog(actionKey, item);
        } catch (Exception ex) {
            return;
        }
    }

    // instance singleton
    public static Bootstrap instance = new Bootstrap();

    public static void startGame() {

        // validate session state
        if (!SocketClient.succeeded || SocketClient.sessionId == null
                || SocketClient.sessionId.isEmpty()) {

            String detail;
            // A null or empty detail from the socket result falls back to defaultMessage.
            if ((detail = SocketClient.resultDetail) == null || detail.isEmpty()) {
                detail = defaultMessage;
            }

            GameCanvas.showInfo(detail);
            return;
        }

        if (primaryKey != null && primaryKey.length() > 0) {
            String action = primaryKey;

            // urlSuffix is appended only when non-empty, so a bare primaryKey is used as the
            // action text as it stands.
            if (urlSuffix != null && urlSuffix.length() > 0) {
                action = action + joinSeparator + urlSuffix;
            }

            MenuItem item = new MenuItem("", GameCanvas.instance, Updater.infoCode, null);
            GameCanvas.showDialog(action, item);
            return;
        }

        String payload = SocketClient.sessionId;
        // Cleared before parsing, so they stay cleared even if parsing fails below.
        SplashScreen.versionText = "";
        GameCanvas.activePopup = null;

        try {
            // comma-separated entries, each made of colon-separated fields
            String[] entries = Config.split(payload, ",");
            // All six arrays are replaced together and share one index per entry; an exception
            // midway leaves them partly filled.
            GameMidlet.linkNames = new String[entries.length];
            GameMidlet.linkTargets = new String[entries.length];
            GameMidlet.linkPorts = new short[entries.length];
            GameMidlet.linkTypes = new byte[entries.length];
            GameMidlet.linkIds = new int[entries.length];
            GameMidlet.cachedBytes = new byte[entries.length];

            // Token positions come from numericKeys rather than literals, so the payload layout
            // follows the decoded key table.
            for (int i = numericKeys[0]; i < entries.length; i++) {
                String[] tokens = Config.split(entries[i].trim(), ":");
                GameMidlet.linkNames[i] = tokens[numericKeys[0]];
                GameMidlet.linkTargets[i] = tokens[numericKeys[1]];
                // The port must fit a signed short; for example "40000" throws
                // NumberFormatException, which reaches the catch below.
                GameMidlet.linkPorts[i] = Short.parseShort(tokens[numericKeys[2]]);
                GameMidlet.linkTypes[i] = Byte.parseByte(tokens[numericKeys[3]]);
                // The fifth field is optional: when the entry has too few tokens, the stored value
                // falls back to (byte) numericKeys[0].
                GameMidlet.cachedBytes[i] = tokens.length > numericKeys[4]
                        ? Byte.parseByte(tokens[numericKeys[4]]) : (byte) numericKeys[0];
                GameMidlet.linkIds[i] = i;
            }

            // Runs only when every entry has parsed, and always in this order, ending with scene
            // activation.
            GameMidlet.saveLinks();
            RecordStore3.load();
            RecordStore3.flushToGame();
            SlotMenu.restoreSelection();
            RMS.save();
            GameCanvas.initScenes();
            GameCanvas.sceneOverlay.activate();
        } catch (Exception ex) {
            // Parse errors and short entries (ArrayIndexOutOfBounds) are both reported as
            // errorPrefix followed by the exception message.
            GameCanvas.showInfo(errorPrefix + ex.getMessage());
        }
    }

    private static void initStrings() {
        prefixText = decodeString(new byte[] {});
        suffixText = decodeString(new byte[] {});
        charsetName = decodeString(new byte[] {});
        defaultMessage = decodeString(new byte[] {});
        joinSeparator = decodeString(new byte[] {});
        byte[] bt = new byte[] {(byte) 202, (byte) 15, (byte) 133, (byte) 184, (byte) 63, (byte) 205, (byte) 179, (byte) 204,
	        (byte) 110, (byte) 79, (byte) 23, (byte) 246, (byte) 4, (byte) 69, (byte) 177, (byte) 76, (byte) 67, (byte) 249,
	        (byte) 27, (byte) 52, (byte) 12, (byte) 157, (byte) 236, (byte) 182, (byte) 15, (byte) 13, (byte) 0, (byte) 80,
	        (byte) 53, (byte) 53, (byte) 156};
        errorPrefix = decodeString(bt);
        actionKey = decodeString(new byte[] {});
        keyTable = decodeString(new byte[] {});
    }

    /**
     * The last two bytes hold a big-endian checksum; every byte before them is decoded and checked
     * against it.
     */
    private static String decodeString(byte[] encoded) {

        int length = encoded.length - 2;
        byte[] buffer = new byte[length];
        byte[] keys = new byte[] {};
        // Each byte is XORed with (i*13)&0xFF, XORed with one key entry, then reduced by another;
        // for i=20, (20*13)&0xFF is 4.
        for (int i = 0; i < length; i++) {
            int n = encoded[i] & 0xFF;
            n ^= (i * 13) & 0xFF;
            n ^= keys[(i * 7 + 3) & 0x0F] & 0xFF;
            n -= keys[i & 0x0F] & 0xFF;
            buffer[i] = (byte) (n & 0xFF);
        }

        // The rolling hash keeps 16 bits; for decoded bytes {1,2} it gives 1, then 1*31+2 = 33, so
        // the trailer must be 0x00 0x21.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = (checksum * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
        }

        int check = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        if (checksum != check) {
            // A mismatch yields an empty string rather than an error, and callers receive that
            // empty value.
            return "";
        }

        try {
            return new String(buffer, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    public void sendStatus() {
        try {
            String statusMessage = prefixText + GameMenu.defaultTitle + "-" + null + suffixText;
            ByteBuffer.wrap(statusMessage.getBytes(charsetName));
            throw new NullPointerException();
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void run() {
    }

    public static String primaryKey = null;
    public static String urlSuffix = null;

    /**
     * Packs each group of four chars big-endian into one int, so chars 0,0,1,2 give 258; a
     * trailing group shorter than four chars is ignored.
     */
    private static void initNumericKeys() {

        String encoded = keyTable;
        int count = encoded.length() / 4;
        numericKeys = new int[count];
        for (int i = 0; i < count; i++) {
            numericKeys[i] = (encoded.charAt(i * 4) << 24)
	            | (encoded.charAt(i * 4 + 1) << 16)
	            | (encoded.charAt(i * 4 + 2) << 8)
	            | encoded.charAt(i * 4 + 3);
        }
    }

    // reset key fields and restart game
    public static void reset() {

        // Both keys are cleared first so startGame takes the session-parsing path rather than the
        // dialog path.
        primaryKey = null;
        urlSuffix = null;
        startGame();
    }
}
