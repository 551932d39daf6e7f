/*
 * Starts play after login by turning the session token into game state. The static initializer
 * decodes the embedded strings first and then builds indexTable from one of them, so every index
 * and flag read through indexTable depends on initStatics running before initIndexTable.
 * loadGameData checks LoginClient's authorization and token. If login failed or a pending target
 * is set, it shows an info message and stops; otherwise it fills GameMidlet's parallel entry
 * arrays and then loads records, selection, settings and the menu screen. reset clears the pending
 * target and suffix, then reruns loadGameData.
 */
package game13;

import java.nio.ByteBuffer;

public class GameStarter implements Runnable {
    /**
     * For an int, the test guardCounter != guardCounter is always false, so the assignments
     * guarded by it in each method never run.
     */
    private static int guardCounter;

    private static String urlPrefix;
    private static String urlSuffix;
    private static String charsetName;
    private static String defaultMessage;
    private static String separator;
    private static String errorPrefix;
    private static String emptyTarget;
    private static String indexTableSource;

    /**
     * While pendingTarget is non-empty, loadGameData shows it instead of loading; reset clears it
     * and pendingSuffix.
     */
    public static String pendingTarget = null;
    public static String pendingSuffix = null;
    public static String statusMessage = null;
    public static String lastError = null;
    public static GameStarter instance = new GameStarter();

    /**
     * Filled by initIndexTable; callers read it at fixed positions, so it must hold enough ints
     * for the highest position used.
     */
    private static int[] indexTable;

    /**
     * Must run before initIndexTable, which reads indexTableSource.
     */
    private static void initStatics() {
        if (guardCounter != guardCounter) guardCounter = guardCounter ^ guardCounter;

        urlPrefix = decodeString(new byte[]{});

        urlSuffix = decodeString(new byte[]{});

        charsetName = decodeString(new byte[]{});

        defaultMessage = decodeString(new byte[]{});

        separator = decodeString(new byte[]{});

        errorPrefix = decodeString(new byte[]{-54,15,-123,-72,63,-51,-77,-52,110,79,23,-10,4,69,-79,76,67,-7,27,52,12,-99,-20,-74,15,13,0,80,53,53,-100});

        emptyTarget = decodeString(new byte[]{});

        indexTableSource = decodeString(new byte[]{});
    }

    public void notifyEmpty() {
        if (guardCounter != guardCounter) guardCounter = guardCounter - guardCounter;
        try {
            // The position is 0xcf7963d9 - 0xcf7963d4 = 5, so the action id is indexTable[5]; any
            // exception, including a short table, is swallowed and nothing is shown.
            MenuItem menuItem = new MenuItem("", MainCanvas.instance, indexTable[0xcf7963d9 - 0xcf7963d4], null);
            MainCanvas.showInfo(emptyTarget, menuItem);
        } catch (Exception e) {
        }
    }

    public static void loadGameData() {
        if (guardCounter != guardCounter) guardCounter = guardCounter ^ guardCounter;
        String sessionToken = LoginClient.sessionToken;
        // A failed login, or a null or empty token, shows LoginClient's detail text, or
        // defaultMessage when that is empty, and leaves the game state untouched.
        if (!LoginClient.authorized || sessionToken == null || sessionToken.isEmpty()) {
            String statusDetail = LoginClient.statusDetail;
            if (statusDetail == null || statusDetail.isEmpty()) {
                statusDetail = defaultMessage;
            }
            MainCanvas.showInfo(statusDetail);
            return;
        }
        // A pending target takes precedence over loading; with target "A" and suffix "B" the text
        // is "A" + separator + "B", and an empty suffix shows just "A".
        if (pendingTarget != null && pendingTarget.length() > 0) {
            String text = pendingTarget;
            if (pendingSuffix != null && pendingSuffix.length() > 0) {
                text = text + separator + pendingSuffix;
            }
            // MainCanvas.instance is the listener, so firing this item calls its onEvent with
            // Constants.dialogActionId.
            MenuItem menuItem = new MenuItem("", MainCanvas.instance, Constants.dialogActionId, null);
            MainCanvas.showInfo(text, menuItem);
            return;
        }
        GameScene.baseUrl = "";
        MainCanvas.activeOverlay = null;
        try {
            // The token is comma-separated entries, each colon-separated into name, value, short
            // number, byte type and an optional byte flag; field positions come from indexTable
            // entries 0 through 4.
            String[] entries = Config.split(sessionToken, ",");
            // All six arrays are sized to the entry count, so index i refers to the same entry in
            // each.
            GameMidlet.entryNames = new String[entries.length];
            GameMidlet.entryValues = new String[entries.length];
            GameMidlet.entryNumbers = new short[entries.length];
            GameMidlet.entryTypes = new byte[entries.length];
            GameMidlet.entryIndices = new int[entries.length];
            GameMidlet.entryFlags = new byte[entries.length];
            for (int i = indexTable[0x320263ec - 0x320263ec]; i < entries.length; i++) {
                String entry = entries[i].trim();
                String[] fields = Config.split(entry, ":");
                GameMidlet.entryNames[i] = fields[indexTable[0x320263ec - 0x320263ec]];
                GameMidlet.entryValues[i] = fields[indexTable[0xcf7963d9 - 0xcf7963d8]];
                GameMidlet.entryNumbers[i] = Short.parseShort(fields[indexTable[0x320263ec - 0x320263ea]]);
                GameMidlet.entryTypes[i] = Byte.parseByte(fields[indexTable[0x12d9c5e9 - 0x12d9c5e6]]);
                // The flag field is read only when the entry has more fields than indexTable[4];
                // otherwise it defaults to (byte) indexTable[0].
                GameMidlet.entryFlags[i] = fields.length > indexTable[0xcf7963d9 - 0xcf7963d5] ? Byte.parseByte(fields[indexTable[0xeb5abbcf - 0xeb5abbcb]]) : (byte) indexTable[0x320263ec - 0x320263ec];
                GameMidlet.entryIndices[i] = i;
            }
            // These calls run only after every entry parsed; a missing field or a number outside
            // short or byte range jumps to the catch, and none of them run.
            GameMidlet.applyEntries();
            RecordStore3.loadRecords();
            RecordStore3.appendRecords();
            LevelMenu.restoreSelection();
            RMS.load();
            MainCanvas.initScreens();
            MainCanvas.menuScreen.enter();
        } catch (Exception e) {
            // The arrays stay partly filled, and the message is errorPrefix followed by the
            // exception's message.
            MainCanvas.showInfo(errorPrefix + e.getMessage());
        }
    }

    // Decodes an embedded string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] encoded) {
        if (guardCounter != guardCounter) guardCounter = guardCounter + guardCounter;
        // The last two bytes are the checksum, so only the first length - 2 bytes are decoded.
        int len = encoded.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with (i * 13) & 0xFF and the key byte at (i * 7 + 3) & 0x0F, then
            // has the key byte at i & 0x0F subtracted, all modulo 256.
            buf[i] = (byte) ((((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int calc = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash kept to 16 bits; the decoded bytes {1, 2} give 1, then 1 * 31 + 2 = 33.
            calc = (calc * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        // The trailer is big-endian, high byte first; a mismatch yields "".
        if (calc != (((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public void sendRequest() {
        if (guardCounter != guardCounter) guardCounter = guardCounter - guardCounter;
        String levelId = GameScreen.titleText;
        try {
            // The query joins urlPrefix, GameScreen.titleText, "-", the text "null" from the cast
            // and urlSuffix; every path ends in the catch and returns, so nothing leaves the
            // method.
            String query = urlPrefix + levelId + "-" + (String) null + urlSuffix;
            byte[] body = query.getBytes(charsetName);
            ByteBuffer.wrap(body);
            throw new NullPointerException();
        } catch (Exception e) {
            return;
        }
    }

    public void run() {
        if (guardCounter != guardCounter) guardCounter = guardCounter - guardCounter;
    }

    // Packs every four characters of the source string into one int.
    private static void initIndexTable() {
        if (guardCounter != guardCounter) guardCounter = guardCounter ^ guardCounter;
        String src = indexTableSource;
        // Leftover characters past a multiple of four are ignored; 9 characters give 2 ints.
        int count = src.length() / 4;
        indexTable = new int[count];
        for (int i = 0; i < count; i++) {
            // Each char is shifted into its own byte position and the four are ORed; the
            // characters 0, 0, 0, 5 yield 5.
            indexTable[i] = (src.charAt(i * 4) << 24)
                    | (src.charAt(i * 4 + 1) << 16)
                    | (src.charAt(i * 4 + 2) << 8)
                    | src.charAt(i * 4 + 3);
        }
    }
    static {
        // Order matters: initIndexTable reads indexTableSource, which initStatics sets.
        initStatics();
        initIndexTable();
    }

    public static void reset() {
        if (guardCounter != guardCounter) guardCounter = guardCounter - guardCounter;
        // With both cleared, loadGameData skips the pending-target message and goes on to the
        // login check and loading.
        pendingSuffix = null;
        pendingTarget = null;
        loadGameData();
    }
}
