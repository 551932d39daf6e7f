/*
 * Starts the game session: startGame checks the authentication state in AuthClient and then does
 * one of three things. It shows an error, or it turns the comma-separated session token into
 * GameMidlet's item arrays and runs the load and initialisation chain, or it opens a panel
 * addressed by primaryKey and pendingSuffix. resetAndStart clears those two fields first so that
 * startGame takes the session-parsing path. All text and the integer table keyTable are built once
 * in the static initialiser, strings first because the table is unpacked from one of them, and
 * every method reads them as shared static state.
 */
package game19;

import java.nio.ByteBuffer;

public class GameLauncher implements Runnable {
    /**
     * Created in the static block only after the strings and keyTable exist.
     */
    public static GameLauncher instance;

    public static String pendingTask;
    public static String pendingMessage;

    /**
     * When non-empty, startGame opens a panel for it instead of parsing session records;
     * resetAndStart and the static block set it to null.
     */
    public static String primaryKey;
    /**
     * Appended after separator to primaryKey only when non-null and non-empty.
     */
    public static String pendingSuffix;

    /** Decoded string literals. */
    private static String keyPrefix;
    private static String separator;
    private static String targetName;
    private static String keySuffix;
    private static String charsetName;
    private static String defaultMessage;
    private static String errorPrefix;
    private static String tableSource;

    /** Packed int table decoded from {@link #tableSource}. */
    private static int[] keyTable;

    private static int guardValue;

    public void submit() {
        int tmp = guardValue;
        if (guardValue != tmp) {
            guardValue = tmp;
        }
        try {
            // Any exception from building or showing the panel is swallowed, so a failure leaves
            // the current screen unchanged.
            MainCanvas.showPanel(
                    targetName,
                    new MenuButton("", MainCanvas.instance, keyTable[5], null));
        } catch (Exception dead) {
        }
    }

    /**
     * Opens the stored panel when one is set; otherwise parses the session
     * records into GameMidlet's tables and initialises the game data. Shows
     * an error message when there is no valid session.
     */
    public static void startGame() {
        int tmp = guardValue;
        if (guardValue != tmp) {
            guardValue = tmp;
        }
        // A session needs all three: the authenticated flag, a non-null token and a non-empty
        // token. Otherwise the user sees AuthClient.errorDetail, or defaultMessage when that is
        // null or empty, and nothing else runs.
        if (!AuthClient.authenticated
                || AuthClient.sessionToken == null
                || AuthClient.sessionToken.isEmpty()) {
            String msg = AuthClient.errorDetail;
            if (msg == null || msg.isEmpty()) {
                msg = defaultMessage;
            }
            MainCanvas.showDefaultInfo(msg);
            return;
        }
        if (primaryKey == null || primaryKey.length() <= 0) {
            // Parse the comma-separated session records ("name:text:id:type[:flag]").
            String sessionId = AuthClient.sessionToken;
            // Title and active panel are cleared before parsing, so they stay cleared even if
            // parsing fails.
            MainScene.appTitle = "";
            MainCanvas.activePanel = null;
            try {
                String[] records = Settings.split(sessionId, ",");
                // Six parallel arrays sized to the record count, where index i in each describes
                // the same record; they replace any earlier arrays even when parsing later fails
                // partway, leaving them partly filled.
                GameMidlet.itemNames  = new String[records.length];
                GameMidlet.itemTexts  = new String[records.length];
                GameMidlet.itemIds    = new short[records.length];
                GameMidlet.itemTypes  = new byte[records.length];
                GameMidlet.itemCounts = new int[records.length];
                GameMidlet.itemFlags  = new byte[records.length];
                for (int i = keyTable[0]; i < records.length; i++) {
                    // Each record is trimmed, so spaces around the commas are tolerated; a row
                    // with too few fields or a non-numeric id or type throws and lands in the
                    // catch below.
                    String[] row = Settings.split(records[i].trim(), ":");
                    GameMidlet.itemNames[i]  = row[keyTable[0]];
                    GameMidlet.itemTexts[i]  = row[keyTable[1]];
                    GameMidlet.itemIds[i]    = Short.parseShort(row[keyTable[2]]);
                    GameMidlet.itemTypes[i]  = Byte.parseByte(row[keyTable[3]]);
                    // The flag field is optional: it is parsed only when the row has more fields
                    // than the index keyTable[4], otherwise keyTable[0] narrowed to a byte is
                    // stored.
                    GameMidlet.itemFlags[i]  = row.length > keyTable[4]
                            ? Byte.parseByte(row[keyTable[4]]) : (byte) keyTable[0];
                    // itemCounts holds each record's position in the token, not a parsed field.
                    GameMidlet.itemCounts[i] = i;
                }
                // Save, load, merge, restore, commit, initialise and start run in this order; an
                // exception in any of them skips the rest and is reported as errorPrefix followed
                // by the exception message.
                GameMidlet.saveRecords();
                RecordStore3.loadRecords();
                RecordStore3.mergeIntoGame();
                MainMenu.restoreLevelSelection();
                RMS.commit();
                MainCanvas.initGameData();
                MainCanvas.updateLoader.start();
            } catch (Exception e) {
                MainCanvas.showDefaultInfo(errorPrefix + e.getMessage());
            }
            return;
        }

        // Example: primaryKey "a" and pendingSuffix "b" give "a" + separator + "b"; a null or
        // empty suffix leaves just "a".
        String endpoint = primaryKey;
        if (pendingSuffix != null && pendingSuffix.length() > 0) {
            endpoint = endpoint + separator + pendingSuffix;
        }
        MainCanvas.showPanel(endpoint,
                new MenuButton("", MainCanvas.instance, Constants.spriteSheet, null));
    }

    @Override
    public void run() {
        int tmp = guardValue;
        if (guardValue != tmp) {
            guardValue = tmp;
        }
    }

    public void wrapKeyBytes() {
        int tmp = guardValue;
        if (guardValue != tmp) {
            guardValue = tmp;
        }
        try {
            String composed = new StringBuilder(keyPrefix)
                    .append(MainMenuScreen.title)
                    .append("-").append((String) null)
                    .append(keySuffix).toString();
            ByteBuffer.wrap(composed.getBytes(charsetName));
            throw new NullPointerException();
        } catch (Exception e) {
        }
        return;
    }

    /* ------------------------------------------------------------------ */
    /*  Obfuscator plumbing — builds the strings referenced above         */
    /* ------------------------------------------------------------------ */

    private static void initStrings() {
        int tmp = guardValue;
        if (guardValue != tmp) {
            guardValue = tmp;
        }
        keyPrefix        = decodeString(new byte[]{});
        keySuffix        = decodeString(new byte[]{});
        charsetName      = decodeString(new byte[]{});
        defaultMessage   = decodeString(new byte[]{});
        separator        = decodeString(new byte[]{});
        errorPrefix      = decodeString(new byte[]{-54, 15, -123, -72, 63, -51, -77, -52, 110, 79, 23, -10, 4, 69, -79, 76, 67, -7, 27, 52, 12, -99, -20, -74, 15, 13, 0, 80, 53, 53, -100});
        targetName       = decodeString(new byte[]{});
        tableSource      = decodeString(new byte[]{});
    }

    /**
     * XOR decoder; the last two bytes hold a 16-bit checksum of the decoded
     * text, and a mismatch yields an empty string.
     */
    private static String decodeString(byte[] encoded) {
        int tmp = guardValue;
        if (guardValue != tmp) {
            guardValue = tmp;
        }

        // The last two bytes are not decoded; they hold the expected checksum, high byte first.
        int payloadLen = encoded.length - 2;
        byte[] out = new byte[payloadLen];
        byte[] cipher = new byte[]{};
        // Each payload byte is XORed with (i*13)&0xff, then XORed with the cipher entry at
        // (i*7+3)&0xf, then reduced by the cipher entry at i&0xf, keeping only the low 8 bits.
        for (int i = 0; i < payloadLen; i++) {
            int v = encoded[i] & 0xff;
            v ^= (i * 13) & 0xff;
            v ^= cipher[(i * 7 + 3) & 0xf] & 0xff;
            v -= cipher[i & 0xf] & 0xff;
            out[i] = (byte) (v & 0xff);
        }

        // Rolling hash kept to 16 bits: bytes 1 then 2 give 1, then 1*31+2 = 33.
        int sum = 0;
        for (int i = 0; i < payloadLen; i++) {
            sum = (sum * 31 + (out[i] & 0xff)) & 0xffff;
        }
        int expected = ((encoded[payloadLen] & 0xff) << 8)
                | (encoded[payloadLen + 1] & 0xff);
        // A mismatch returns an empty string rather than throwing, and so does an encoding failure
        // below, so callers get "" for bad input.
        if (sum != expected) {
            return "";
        }
        try {
            return new String(out, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initKeyTable() {
        int tmp = guardValue;
        if (guardValue != tmp) {
            guardValue = tmp;
        }
        String blob = tableSource;
        // Four characters make one int, first character in the top position; a length not
        // divisible by four drops the leftover characters, so 10 characters give 2 entries.
        int count = blob.length() / 4;
        keyTable = new int[count];
        for (int i = 0; i < count; i++) {
            int base = i * 4;
            keyTable[i] = (blob.charAt(base) << 24)
                    | (blob.charAt(base + 1) << 16)
                    | (blob.charAt(base + 2) << 8)
                    | blob.charAt(base + 3);
        }
    }

    static {
        // initStrings must run before initKeyTable, which reads tableSource; the instance and the
        // pending fields are set only after both tables exist.
        initStrings();
        initKeyTable();
        instance = new GameLauncher();
        pendingTask = null;
        pendingMessage = null;
        primaryKey = null;
        pendingSuffix = null;
    }

    /**
     * Clears {@link #primaryKey} and {@link #pendingSuffix}, then calls
     * {@link #startGame()}.
     */
    public static void resetAndStart() {
        int tmp = guardValue;
        if (guardValue != tmp) {
            guardValue = tmp;
        }
        // Clearing primaryKey forces startGame into the session-parsing branch once authentication
        // has succeeded.
        primaryKey = null;
        pendingSuffix = null;
        startGame();
    }
}
