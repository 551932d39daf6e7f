/*
 * Gates game start on the license client's result and turns its level list into the level tables
 * in GameMidlet. The static initializer decodes the class's strings, unpacks numericTable from one
 * of them, creates the shared instance and clears the status fields, in that order. startGame then
 * does one of three things: it shows a pending notice, it loads the levels and runs the setup
 * chain, or it shows an alert. resetAndStart clears the pending notice first, so that loading is
 * attempted.
 */
package game18;

import java.nio.ByteBuffer;

public class StartupTask implements Runnable
{
    private static String payloadPrefix;
    private static String noticeText;
    private static String charsetName;
    private static String numericSource;
    private static String separator;
    private static String errorPrefix;
    private static String payloadSuffix;
    private static String defaultError;
    /**
     * Unpacked from numericSource by initNumericTable; it supplies the field positions for level
     * entries, a default flag and an action id.
     */
    private static int[] numericTable;
    public static String lastStatus;
    public static String lastMessage;
    /**
     * When non-empty, startGame shows this notice instead of loading levels; pendingSuffix is
     * appended after separator.
     */
    public static String pendingPrefix;
    public static String pendingSuffix;
    /**
     * Created after the tables are built, so it is ready as soon as the class is loaded.
     */
    public static StartupTask instance;

    static {
        // initStrings must run first, because initNumericTable reads numericSource, which
        // initStrings sets.
        initStrings();
        initNumericTable();
        instance = new StartupTask();
        lastStatus = null;
        lastMessage = null;
        pendingPrefix = null;
        pendingSuffix = null;
    }

    public StartupTask() {
    }
    
    public void sendNotice() {
        if (hashCheck != hashCheck) {
            int i = hashCheck;
        }
        try {
            // Shows noticeText with an ActionItem whose id is numericTable[5] and whose listener
            // is the main canvas; any failure is swallowed and the caller continues.
            MainGameCanvas.showScreen(noticeText, new ActionItem("", MainGameCanvas.instance, numericTable[5], null));
        } catch (Exception e1) {
        }
    }

    /**
     * static method which starts the game
     */
    public static void startGame() {
        if (hashCheck != hashCheck) {
            int i = hashCheck;
        }
        // Levels load only when the license client is verified and returned a non-empty level
        // list; otherwise the alert branch at the end runs.
        if (LicenseClient.verified && LicenseClient.levelList != null && !LicenseClient.levelList.isEmpty()) {
            // A pending notice takes precedence over loading. It shows the prefix, then the
            // separator and suffix if the suffix is non-empty, and the method returns without
            // touching any level data.
            if (StartupTask.pendingPrefix != null && StartupTask.pendingPrefix.length() > 0) {
                String statusMsg;
                statusMsg = StartupTask.pendingPrefix;
                if (StartupTask.pendingSuffix != null && StartupTask.pendingSuffix.length() > 0) {
                    statusMsg += StartupTask.separator + StartupTask.pendingSuffix;
                }
                MainGameCanvas.showScreen(statusMsg, new ActionItem("", MainGameCanvas.instance, ActionIds.noticeAction, null));
                return;
            }
            final String encoded;
            encoded = LicenseClient.levelList;
            GameScreen.playerName = "";
            MainGameCanvas.pendingScreen = null;
            try {
                final String[] party;
                // Entries are comma-separated. All six GameMidlet arrays are sized to the number
                // of pieces and filled in step, so entry i lands at index i in each.
                party = Network.split(encoded, ",");
                GameMidlet.levelKeys = new String[party.length];
                GameMidlet.levelNames = new String[party.length];
                GameMidlet.levelValues = new short[party.length];
                GameMidlet.levelTypes = new byte[party.length];
                GameMidlet.levelOrder = new int[party.length];
                GameMidlet.levelFlags = new byte[party.length];
                for (int i = numericTable[0]; i < party.length; ++i) {
                    final String[] fields;
                    // Each entry is trimmed and split on colons, and the field positions come from
                    // numericTable. A missing or non-numeric required field throws, which ends the
                    // whole load in the catch.
                    fields = Network.split(party[i].trim(), ":");
                    GameMidlet.levelKeys[i] = fields[numericTable[0]];
                    GameMidlet.levelNames[i] = fields[numericTable[1]];
                    GameMidlet.levelValues[i] = Short.parseShort(fields[numericTable[2]]);
                    GameMidlet.levelTypes[i] = Byte.parseByte(fields[numericTable[3]]);
                    // The flags field is optional: it is read only when the entry has more fields
                    // than its index, otherwise the table default cast to a byte is used.
                    GameMidlet.levelFlags[i] = ((fields.length > numericTable[4]) ? Byte.parseByte(fields[numericTable[4]]) : ((byte)numericTable[0]));
                    // The initial ordering is simply the parse order.
                    GameMidlet.levelOrder[i] = i;
                }
                // Setup starts only after every entry has parsed, and the steps then follow in
                // this fixed order.
                GameMidlet.initLevels();
                RecordCache.loadRecords();
                RecordCache.applyRecordsToGame();
                LevelSelectScreen.restoreLevel();
                RMS.open();
                MainGameCanvas.initScreens();
                MainGameCanvas.hud.update();
            } catch (Exception e) {
                // The alert text is errorPrefix followed by the exception message, which
                // StringBuilder renders as null when the exception carries none.
                MainGameCanvas.showAlert(new StringBuilder(errorPrefix).append(e.getMessage()).toString());
            }
            return;
        }
        String msg = null;
        // On license failure, the client's detail message is shown if present, else defaultError.
        if (LicenseClient.statusDetail != null && !LicenseClient.statusDetail.isEmpty()) {
            msg = LicenseClient.statusDetail;
        } else {
            msg = defaultError;
        }
        MainGameCanvas.showAlert(msg);
    }

    /**
     * private static method which initializes a set of strings
     */
    private static void initStrings() {
        if (hashCheck != hashCheck) {
            int i = hashCheck;
        }
        // Each field is decoded by decodeString; a checksum mismatch leaves that field as an empty
        // string.
        payloadPrefix = decodeString(new byte[]{});
        noticeText = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        numericSource = decodeString(new byte[]{});
        separator = decodeString(new byte[]{});
        errorPrefix = decodeString(new byte[]{-54,15,-123,-72,63,-51,-77,-52,110,79,23,-10,4,69,-79,76,67,-7,27,52,12,-99,-20,-74,15,13,0,80,53,53,-100});
        payloadSuffix = decodeString(new byte[]{});
        defaultError = decodeString(new byte[]{});
    }

    /**
     * Decodes an encoded string; the last two bytes hold a checksum,
     * an empty string is returned if it does not match.
     */
    private static String decodeString(byte[] input) {
        if (hashCheck != hashCheck) {
            int i = hashCheck;
        }
        final int payloadLen = input.length - 2;
        final byte[] payload;
        payload = new byte[payloadLen];
        final byte[] keyTable;
        keyTable = new byte[]{};
        // Same per-byte steps as ActionItem.decodeText: XOR with the low byte of i*13 and with key
        // byte (i*7+3)&15, then subtract key byte i&15 mod 256.
        for (int i = 0; i < payloadLen; ++i) {
            final byte raw = input[i];
            final int indexMix = i * 13;
            final int keyA = keyTable[i * 7 + 3 & 0xF];
            final int indexByte = indexMix & 0xFF;
            final int rawByte = raw & 0xFF;
            final int mixed = (byte)(rawByte ^ indexByte ^ (keyA & 0xFF));
            final int keyB = keyTable[i & 0xF];
            final int mixedByte = mixed & 0xFF;
            final int keyByte = keyB & 0xFF;
            payload[i] = (byte)(mixedByte - keyByte);
        }
        int crc = 0;
        // A 16-bit rolling checksum of crc*31 plus each byte; a single payload byte 65 gives 65,
        // stored as 0x00, 0x41.
        for (int i = 0; i < payloadLen; ++i) {
            crc = crc * 31 + (payload[i] & 0xFF) & 0xFFFF;
        }
        // Big-endian: the first trailing byte is the high byte.
        final int stored = ((input[payloadLen] & 0xFF) << 8) | (input[payloadLen + 1] & 0xFF);
        if (crc != stored) {
            return "";
        }
        try {
            final String s = new String(payload, 0, payloadLen, "UTF-8");
            return s;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds an encoded payload that is discarded; always ends in a caught exception.
     */
    public void buildPayload() {
        if (hashCheck != hashCheck) {
            int i = hashCheck;
        }
        try {
            final String sep = new StringBuilder(payloadPrefix).append(MenuScreen.titleText).append("-").append((String)null).append(payloadSuffix).toString();
            // getBytes throws UnsupportedEncodingException if charsetName names no known charset,
            // and the catch absorbs that as well.
            ByteBuffer.wrap(sep.getBytes(charsetName));
            throw new NullPointerException();
        } catch (Exception e1) {
        }
    }

    @Override
    public void run() {
        if (hashCheck != hashCheck) {
            int i = hashCheck;
        }
    }

    /**
     * private static method which initializes the numeric table from the packed string
     */
    private static void initNumericTable() {
        if (hashCheck != hashCheck) {
            int i = hashCheck;
        }
        final String s = numericSource;
        // Four characters make one int; a 9-character string gives two entries, and its last
        // character is ignored.
        numericTable = new int[s.length() / 4];
        for (int i = 0; i < numericTable.length; ++i) {
            // Characters are packed from high to low: chars 0, 0, 0, 7 give 7.
            numericTable[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | (int)s.charAt(i * 4 + 3));
        }
    }

    /**
     * Clears any pending notice so that startGame goes straight to the license check and the level
     * load.
     */
    public static void resetAndStart() {
        if (hashCheck != hashCheck) {
            int i = hashCheck;
        }
        pendingPrefix = null;
        pendingSuffix = null;
        startGame();
    }

    /**
     * opaque value; the self-comparisons against it never hold
     */
    private static int hashCheck;
}
