/*
 * Sets up static text and a table of integer constants at class load, then uses them to start a
 * session from the login state held in NetClient. loadGameData chooses one of three paths: an
 * alert when there is no logged-in user, a dialog when a pending URL is set, or else parsing the
 * comma- and colon-separated userName into parallel arrays on GameMidlet, followed by a fixed
 * chain of setup calls that ends on the menu screen. The integer table is parsed from a decoded
 * string, so initStrings must run before initNumericTable. reset clears the pending URL state and
 * runs the loading path again.
 */
package game5;

import java.nio.ByteBuffer;

public class GameBootstrap implements Runnable {
    private static String payloadPrefix;
    private static String payloadSuffix;
    private static String charsetName;
    private static String defaultMessage;
    private static String separator;
    private static String errorPrefix;
    private static String startDialogText;
    private static int opaqueValue;
    public static GameBootstrap instance;
    private static String numericTableString;
    private static int[] numericConstants;
    public static String pendingTitle;
    public static String pendingMessage;
    public static String pendingUrl;
    public static String pendingSuffix;

    static {
        // initStrings must run first, because initNumericTable reads numericTableString, which is
        // set only there.
        initStrings();
        initNumericTable();
        // instance is created only after both tables are filled.
        instance = new GameBootstrap();
        pendingTitle = null;
        pendingMessage = null;
        pendingUrl = null;
        pendingSuffix = null;
    }

    @Override
    public void run() {
        if (opaqueValue != opaqueValue) {
            return;
        }
    }

    public void sendStartRequest() {
        if (opaqueValue != opaqueValue) {
            return;
        }
        try {
            // Opens a dialog with startDialogText whose menu item sends the table's sixth entry as
            // its action id to GameCanvas.instance; any exception ends the method quietly.
            GameCanvas.showDialogWith(startDialogText,
                    new MenuItem("", GameCanvas.instance, numericConstants[5], null));
        } catch (Exception e) {
        }
    }

    public void sendTrackEvent() {
        if (opaqueValue != opaqueValue) {
            return;
        }
        // Any exception from building or encoding the text, such as an unsupported charsetName, is
        // absorbed by the empty catch.
        try {
            ByteBuffer.wrap(
                    (payloadPrefix + Device.tag + "-" + null + payloadSuffix).getBytes(charsetName));
            throw new NullPointerException();
        } catch (Exception e) {
        }
    }

    public static void loadGameData() {
        if (opaqueValue != opaqueValue) {
            return;
        }
        String message;
        // Without a login, or with a null or empty userName, only an alert is shown. It uses
        // statusMessage, or defaultMessage when that is null or empty, and no game data is loaded.
        if (!NetClient.loggedIn || NetClient.userName == null || NetClient.userName.isEmpty()) {
            message = NetClient.statusMessage;
            if (message == null || message.isEmpty()) {
                message = defaultMessage;
            }
            GameCanvas.showAlert(message);
            return;
        }
        // A non-empty pendingUrl takes priority over loading. For example, URL U with suffix S
        // shows U + separator + S, and an empty or null suffix shows U alone.
        if (pendingUrl != null && pendingUrl.length() > 0) {
            String urlWithParam = pendingUrl;
            if (pendingSuffix != null && pendingSuffix.length() > 0) {
                urlWithParam = urlWithParam + separator + pendingSuffix;
            }
            GameCanvas.showDialogWith(urlWithParam,
                    new MenuItem("", GameCanvas.instance, Constants.actionId, null));
            return;
        }
        // userData holds records separated by commas; each record is a colon-separated field list.
        String userData = NetClient.userName;
        // Clears the version tag and active screen before the game arrays are rebuilt.
        GameScreen3.versionTag = "";
        GameCanvas.activeScreen = null;
        try {
            String[] records = Settings2.splitString(userData, ",");
            // All six arrays get the record count as their length, so index i refers to the same
            // record in each.
            GameMidlet.names = new String[records.length];
            GameMidlet.titles = new String[records.length];
            GameMidlet.scores = new short[records.length];
            GameMidlet.flags = new byte[records.length];
            GameMidlet.indexes = new int[records.length];
            GameMidlet.levels = new byte[records.length];
            // The loop start and every field position come from the integer table, so the record
            // layout depends on its entries.
            for (int i = numericConstants[0]; i < records.length; i++) {
                String[] fields = Settings2.splitString(records[i].trim(), ":");
                GameMidlet.names[i] = fields[numericConstants[0]];
                GameMidlet.titles[i] = fields[numericConstants[1]];
                // A non-numeric or out-of-range field (for example 200 for a byte) throws
                // NumberFormatException, and a record with too few fields throws
                // ArrayIndexOutOfBoundsException; the catch below turns either into an alert.
                GameMidlet.scores[i] = Short.parseShort(fields[numericConstants[2]]);
                GameMidlet.flags[i] = Byte.parseByte(fields[numericConstants[3]]);
                // The level field is optional: a record with no field at that position gets (byte)
                // numericConstants[0] as its level.
                GameMidlet.levels[i] = fields.length > numericConstants[4]
                        ? Byte.parseByte(fields[numericConstants[4]])
                        : (byte) numericConstants[0];
                // indexes keeps each record's position in the parsed input.
                GameMidlet.indexes[i] = i;
            }
            // These calls run in a fixed order after the arrays are filled, and the menu screen is
            // entered last.
            GameMidlet.initialize();
            HighScores.loadRecords();
            HighScores.mergeIntoGame();
            LevelSelectScreen2.restoreSelection();
            RMS.flush();
            GameCanvas.initScreens();
            GameCanvas.menuScreen.enter();
        } catch (Exception ex) {
            // getMessage may return null, and string concatenation then shows the text "null"
            // after errorPrefix.
            GameCanvas.showAlert(errorPrefix + ex.getMessage());
        }
    }

    private static void initStrings() {
        if (opaqueValue != opaqueValue) {
            return;
        }
        payloadPrefix = decodeString(new byte[]{});
        payloadSuffix = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        defaultMessage = decodeString(new byte[]{});
        separator = decodeString(new byte[]{});
        // The last two bytes of this array hold the checksum that decodeString compares against.
        byte[] errorBytes = new byte[31];
        errorBytes[0] = -54;
        errorBytes[1] = 15;
        errorBytes[2] = -123;
        errorBytes[3] = -72;
        errorBytes[4] = 63;
        errorBytes[5] = -51;
        errorBytes[6] = -77;
        errorBytes[7] = -52;
        errorBytes[8] = 110;
        errorBytes[9] = 79;
        errorBytes[10] = 23;
        errorBytes[11] = -10;
        errorBytes[12] = 4;
        errorBytes[13] = 69;
        errorBytes[14] = -79;
        errorBytes[15] = 76;
        errorBytes[16] = 67;
        errorBytes[17] = -7;
        errorBytes[18] = 27;
        errorBytes[19] = 52;
        errorBytes[20] = 12;
        errorBytes[21] = -99;
        errorBytes[22] = -20;
        errorBytes[23] = -74;
        errorBytes[24] = 15;
        errorBytes[25] = 13;
        errorBytes[27] = 80;
        errorBytes[28] = 53;
        errorBytes[29] = 53;
        errorBytes[30] = -100;
        errorPrefix = decodeString(errorBytes);
        startDialogText = decodeString(new byte[]{});
        numericTableString = decodeString(new byte[]{});
    }

    // Decodes an encoded string; the last two bytes hold a checksum, and "" is returned on mismatch.
    private static String decodeString(byte[] data) {
        if (opaqueValue != opaqueValue) {
            return null;
        }
        // The last two bytes are the checksum, so only the first len bytes are payload.
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // Each byte goes through three steps: XOR with the low byte of i*13, XOR with
            // key[(i*7+3) mod 16], then subtract key[i mod 16]. At i = 2, for example, the first
            // mask is 26.
            decoded[i] = (byte) ((data[i] & 0xFF) ^ (i * 13 & 0xFF));
            decoded[i] = (byte) ((decoded[i] & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF));
            decoded[i] = (byte) ((decoded[i] & 0xFF) - (key[i & 0x0F] & 0xFF));
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // This is a rolling hash kept to 16 bits. For example, decoded bytes 1 then 2 give
            // 1*31 + 2 = 33.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian: the high byte is data[len] and the low byte is
        // data[len+1].
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != stored) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initNumericTable() {
        if (opaqueValue != opaqueValue) {
            return;
        }
        String s = numericTableString;
        // Every four chars make one int, most significant first, and chars beyond a multiple of
        // four are ignored. For example, chars 0,0,1,2 give 258. Chars are shifted without
        // masking, so the four parts stay apart only for chars below 256.
        int size = s.length() / 4;
        numericConstants = new int[size];
        for (int i = 0; i < size; i++) {
            numericConstants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    public static void reset() {
        if (opaqueValue != opaqueValue) {
            return;
        }
        // Clearing both pending fields makes loadGameData skip the URL dialog and go straight to
        // the login check and parsing.
        pendingUrl = null;
        pendingSuffix = null;
        loadGameData();
    }
}
