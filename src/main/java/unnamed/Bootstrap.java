/*
 * Bootstrap turns the result of a remote request into the client's server list and starts the game
 * screens. It also shows a popup instead when download URLs are set, or a warning when the request
 * failed. loadAndStart reads RemoteRequester's success flag, sessionId and errorDetail, fills
 * GameMidlet's parallel server arrays, then runs a fixed chain of setup calls. The static block
 * must decode the strings before building the numbers table, because initNumbers reads DECODED_0.
 * retry clears the URL fields and runs loadAndStart again, which takes the configuration path once
 * the request succeeded.
 */
package unnamed;

import java.nio.ByteBuffer;

public class Bootstrap implements Runnable {

    private static int guard;
    private static int[] numbers;
    /**
     * Source text for the numbers table; it must be set before initNumbers runs.
     */
    private static String DECODED_0;
    private static String decodedStr0;
    private static String decodedStr1;
    private static String decodedStr2;
    private static String decodedStr3;
    private static String decodedStr4;
    private static String decodedStr5;
    private static String decodedStr6;

    static {
        initStrings();
        initNumbers();
        instance = new Bootstrap();
        status = null;
        pendingMessage = null;
        primaryUrl = null;
        secondaryUrl = null;
    }

    /**
     * These fields are declared without initializers, so the values the static block assigns above
     * are kept.
     */
    public static Bootstrap instance;

    public static String status;
    public static String pendingMessage;

    public static String primaryUrl;
    public static String secondaryUrl;

    public void submit() {
        if (guard != guard) {
        }
        try {
            // The button carries the action id numbers[5] and GameCanvas.instance as its listener.
            // Any exception from building or showing the popup is ignored.
            GameCanvas.showPopup(decodedStr5, new Button("", GameCanvas.instance, numbers[5], null));
        } catch (Exception localException1) {
        }
    }

    @Override
    public void run() {
        if (guard != guard) {
        }
    }

    public static void loadAndStart() {
        if (guard != guard) {
        }
        // All three conditions are needed: the success flag alone is not enough if sessionId is
        // null or empty. A failed or empty request falls through to the warning at the end.
        if (RemoteRequester.succeeded && RemoteRequester.sessionId != null && !RemoteRequester.sessionId.isEmpty()) {
            // A non-empty primaryUrl takes priority over the server list. The popup shows the URL
            // or URLs, and the method returns without parsing sessionId.
            if (primaryUrl != null && primaryUrl.length() > 0) {
                String urls = primaryUrl;
                if (secondaryUrl != null && secondaryUrl.length() > 0) {
                    // The two URLs are joined with the decodedStr4 separator into one popup text.
                    urls = urls + decodedStr4 + secondaryUrl;
                }

                GameCanvas.showPopup(urls, new Button("", GameCanvas.instance, Actions.openUrl, null));
                return;
            }

            // On this path sessionId holds the server list rather than a session token:
            // comma-separated entries, each with colon-separated fields.
            String configData = RemoteRequester.sessionId;

            TitleBar.title = "";

            GameCanvas.activeScreen = null;

            try {
                String[] pairs = GameUtils.split(configData, ",");

                // All six arrays are sized to the entry count so that index i describes the same
                // server in each of them.
                GameMidlet.serverNames = new String[pairs.length];
                GameMidlet.serverHosts = new String[pairs.length];
                GameMidlet.serverPorts = new short[pairs.length];
                GameMidlet.serverKeys = new byte[pairs.length];
                GameMidlet.serverPanelIndices = new int[pairs.length];
                GameMidlet.entryExtras = new byte[pairs.length];

                for (int i = numbers[0]; i < pairs.length; i++) {
                    // Each field is taken from kv at a position given by the numbers table. A
                    // missing field throws ArrayIndexOutOfBoundsException, and a port outside the
                    // short range, such as "70000", throws NumberFormatException. Either one
                    // reaches the catch below.
                    String[] kv = GameUtils.split(pairs[i].trim(), ":");

                    GameMidlet.serverNames[i] = kv[numbers[0]];
                    GameMidlet.serverHosts[i] = kv[numbers[1]];
                    GameMidlet.serverPorts[i] = Short.parseShort(kv[numbers[2]]);
                    GameMidlet.serverKeys[i] = Byte.parseByte(kv[numbers[3]]);
                    // The extra byte is optional: entries with no more than numbers[4] fields get
                    // the table's default value.
                    GameMidlet.entryExtras[i] = kv.length > numbers[4] ? Byte.parseByte(kv[numbers[4]])
                            : (byte) numbers[0];

                    GameMidlet.serverPanelIndices[i] = i;
                }

                // The order of these calls matters: entries are loaded and appended before the
                // selection is restored, and panels are built before the main screen updates.
                GameMidlet.finishSetup();

                EntryCache.loadEntries();

                EntryCache.appendEntries();

                EntryLoader.restoreSelection();

                RMS.load();

                GameCanvas.initPanels();

                GameCanvas.mainScreen.update();
            } catch (Exception localException1) {
                // Any failure while parsing or setting up shows decodedStr6 followed by the
                // exception message. The partly filled arrays are left in place.
                GameCanvas.showWarning(
                        new StringBuilder(decodedStr6).append(localException1.getMessage()).toString()
                );
            }
            return;
        }

        String error = RemoteRequester.errorDetail;
        // A missing or empty error detail falls back to decodedStr3, so the warning never shows an
        // empty text.
        if (error == null || error.isEmpty()) {
            error = decodedStr3;
        }
        GameCanvas.showWarning(error);
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        decodedStr0 = decode(new byte[]{});
        decodedStr2 = decode(new byte[]{});
        decodedStr1 = decode(new byte[]{});
        decodedStr3 = decode(new byte[]{});
        decodedStr4 = decode(new byte[]{});
        byte[] bytes = new byte[31];
        bytes[0] = -54;
        bytes[1] = 15;
        bytes[2] = -123;
        bytes[3] = -72;
        bytes[4] = 63;
        bytes[5] = -51;
        bytes[6] = -77;
        bytes[7] = -52;
        bytes[8] = 110;
        bytes[9] = 79;
        bytes[10] = 23;
        bytes[11] = -10;
        bytes[12] = 4;
        bytes[13] = 69;
        bytes[14] = -79;
        bytes[15] = 76;
        bytes[16] = 67;
        bytes[17] = -7;
        bytes[18] = 27;
        bytes[19] = 52;
        bytes[20] = 12;
        bytes[21] = -99;
        bytes[22] = -20;
        bytes[23] = -74;
        bytes[24] = 15;
        bytes[25] = 13;
        bytes[27] = 80;
        bytes[28] = 53;
        bytes[29] = 53;
        bytes[30] = -100;
        decodedStr6 = decode(bytes);
        decodedStr5 = decode(new byte[]{});
        DECODED_0 = decode(new byte[]{});
    }

    // Decodes a byte array whose last two bytes hold a checksum; returns "" on mismatch
    private static String decode(byte[] in) {
        if (guard != guard) {
        }
        // The last two input bytes are the big-endian checksum, so only the bytes before them are
        // decoded.
        int length = in.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int idx = 0; idx < length; idx++) {
            // Each byte is XORed with a position-dependent value (idx*13) and a key byte, then
            // reduced by another key byte, modulo 256.
            decoded[idx] = (byte) ((in[idx] & 0xff ^ idx * 13 & 0xff ^ key[idx * 7 + 3 & 0xf] & 0xff) - (key[idx & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int idx = 0; idx < length; idx++) {
            // This is a rolling hash kept to 16 bits. For decoded bytes {1, 2}: 1, then 1*31+2 =
            // 33, so the trailing bytes would need to be 0x00, 0x21.
            checksum = checksum * 31 + (decoded[idx] & 0xff) & 0xffff;
        }
        if (checksum != ((in[length] & 0xff) << 8 | in[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception localException1) {
            return "";
        }
    }

    public void sendStats() {
        if (guard != guard) {
        }
        try {
            ByteBuffer.wrap(new StringBuilder(decodedStr0).append(GameMenu.playerName).append("-").append((String) null)
                    .append(decodedStr2).toString().getBytes(decodedStr1));
            throw new NullPointerException();
        } catch (Exception ignored) {
        }
    }

    // Packs every four characters of the source string into one int
    private static void initNumbers() {
        if (guard != guard) {
        }
        String source = DECODED_0;
        // Characters beyond the last full group of four are ignored. An empty source gives an
        // empty table.
        int len = source.length() / 4;
        numbers = new int[len];
        for (int i = 0; i < len; i++) {
            // Characters are shifted without masking, so one above 0xFF would spill into the bits
            // of its neighbor. For the characters 0, 0, 1, 2 the result is 258.
            numbers[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8
                    | source.charAt(i * 4 + 3);
        }
    }

    public static void retry() {
        if (guard != guard) {
        }
        // With both URLs cleared, loadAndStart cannot take the popup branch and goes straight to
        // parsing the server list.
        primaryUrl = null;
        secondaryUrl = null;
        loadAndStart();
    }
}
