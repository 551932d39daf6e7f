/*
 * Shows either a status popup, a key dialog or the result of parsing the server token into item
 * tables, depending on connection and key state. The static block fills the string fields and then
 * builds intConstants from constantTable; loadConfig reads these as field indices into each token
 * entry. When the client is active and has a token, and no primary key is pending, loadConfig
 * fills six parallel GameMidlet arrays and then runs a fixed chain of load, merge, save and init
 * calls that ends by entering the save menu. reset clears both keys before rerunning loadConfig,
 * so a pending key dialog no longer blocks the parsing path.
 */
package game16;

import java.nio.ByteBuffer;

public class GameStarter implements Runnable {
    /**
     * Built once by initIntTable; loadConfig reads entries as field positions inside each token
     * entry, and submitUpdate reads an action id from it.
     */
    private static int[] intConstants;
    public static GameStarter instance = new GameStarter();
    private static String constantTable;
    private static String probePrefix;
    private static String probeSuffix;
    private static String charsetName;
    private static String defaultMessage;
    public static String primaryKey = null;
    public static String secondaryKey = null;
    private static String separator;
    private static String emptyKey;
    private static String errorPrefix;
    public static String lastKey = null;
    public static String pendingMessage = null;

    static {
        // Order matters: initIntTable packs constantTable, which initStrings assigns.
        initStrings();
        initIntTable();
    }

    public void submitUpdate() {
        try {
            // Any exception from building or showing the dialog is swallowed, so a failure leaves
            // the screen as it was.
            GameScreen.showDialog(emptyKey, new Label("", GameScreen.instance, intConstants[5], null));
        } catch (Exception e) {
        }
    }

    public static void loadConfig() {
        String split;
        // Without an active client holding a non-empty token there is nothing to parse, so the
        // server's detail text is shown, or defaultMessage when that is null or empty.
        if (!ServerClient.active || ServerClient.token == null || ServerClient.token.isEmpty()) {
            split = ServerClient.detail;
            if (split == null || split.isEmpty()) {
                split = defaultMessage;
            }
            GameScreen.showLoadingPopup(split);
            return;
        }
        // A pending primary key takes priority over parsing; with primary "A" and secondary "B"
        // the dialog text is "A" + separator + "B", and the secondary is dropped when null or
        // empty.
        if (primaryKey != null && primaryKey.length() > 0) {
            String primaryKey = GameStarter.primaryKey;
            if (secondaryKey != null && secondaryKey.length() > 0) {
                primaryKey = primaryKey + separator + GameStarter.secondaryKey;
            }
            GameScreen.showDialog(primaryKey, new Label("", GameScreen.instance, Constants.DIALOG_ACTION, null));
            return;
        }
        String str = ServerClient.token;
        // Cleared before the try block, so they stay cleared even when parsing fails.
        LevelScreen.title = "";
        GameScreen.pendingState = null;
        try {
            // Each comma-separated entry is "id:name:value:type[:flag]".
            String[] split2 = Analytics.split(str, ",");
            // Parallel arrays sized to the entry count; index i in each one describes the same
            // item.
            GameMidlet.itemIds = new String[split2.length];
            GameMidlet.itemNames = new String[split2.length];
            GameMidlet.itemValues = new short[split2.length];
            GameMidlet.itemTypes = new byte[split2.length];
            GameMidlet.itemOrder = new int[split2.length];
            GameMidlet.itemFlags = new byte[split2.length];
            int i = intConstants[0];
            while (i < split2.length) {
                String[] split3 = Analytics.split(split2[i].trim(), ":");
                GameMidlet.itemIds[i] = split3[intConstants[0]];
                GameMidlet.itemNames[i] = split3[intConstants[1]];
                GameMidlet.itemValues[i] = Short.parseShort(split3[intConstants[2]]);
                GameMidlet.itemTypes[i] = Byte.parseByte(split3[intConstants[3]]);
                // The fifth field is optional: when the entry has no more parts than
                // intConstants[4], the flag falls back to the value of intConstants[0].
                GameMidlet.itemFlags[i] = split3.length > intConstants[4] ? Byte.parseByte(split3[intConstants[4]])
                        : (byte) intConstants[0];
                // itemOrder starts as the identity order, e.g. three entries give 0, 1, 2.
                GameMidlet.itemOrder[i] = i;
                i++;
            }
            // These run only after every array slot is filled; an exception from any of them is
            // reported like a parse error.
            GameMidlet.finishLoad();
            EntryCache.loadEntries();
            EntryCache.mergeEntries();
            SaveSlotMenu.loadSelection();
            RMS.flush();
            GameScreen.initState();
            GameScreen.saveMenu.enter();
            return;
        } catch (Exception e) {
            // Too few fields, a non-numeric value or type, or a number outside short or byte range
            // lands here; the arrays already assigned to GameMidlet may be left partly filled.
            GameScreen.showLoadingPopup(errorPrefix + e.getMessage());
            return;
        }
    }

    private static void initStrings() {
        probePrefix = decodeString(new byte[]{});
        probeSuffix = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        defaultMessage = decodeString(new byte[]{});
        separator = decodeString(new byte[]{});
        errorPrefix = decodeString(new byte[]{
                (byte) -54,
                (byte) 15,
                (byte) -123,
                (byte) -72,
                (byte) 63,
                (byte) -51,
                (byte) -77,
                (byte) -52,
                (byte) 110,
                (byte) 79,
                (byte) 23,
                (byte) -10,
                (byte) 4,
                (byte) 69,
                (byte) -79,
                (byte) 76,
                (byte) 67,
                (byte) -7,
                (byte) 27,
                (byte) 52,
                (byte) 12,
                (byte) -99,
                (byte) -20,
                (byte) -74,
                (byte) 15,
                (byte) 13,
                (byte) 0,
                (byte) 80,
                (byte) 53,
                (byte) 53,
                (byte) -100
        });
        emptyKey = decodeString(new byte[]{});
        constantTable = decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(byte[] bArr) {
        int length = bArr.length - 2;
        byte[] bArr2 = new byte[length];
        byte[] bArr3 = new byte[]{};
        int i = 0;
        while (i < length) {
            // Each output byte is the input byte XORed with i*13 and one key byte, minus a second
            // key byte, kept to 8 bits.
            bArr2[i] = (byte) (((((bArr[i] & 255) ^ ((i * 13) & 255)) ^ (bArr3[((i * 7) + 3) & 15] & 255)) - (bArr3[i & 15] & 255)) & 255);
            i++;
        }
        int i2 = 0;
        i = 0;
        while (i2 < length) {
            // A rolling hash h*31 + byte kept to 16 bits; output bytes 1 and 2 take h from 0 to 1
            // to 33.
            int i3 = ((i * 31) + (bArr2[i2] & 255)) & 65535;
            i2++;
            i = i3;
        }
        // The expected checksum is the last two input bytes, high byte first.
        if (i != (((bArr[length] & 255) << 8) | (bArr[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(bArr2, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Builds the probe bytes and always ends in a caught exception.
    public void probeNetwork() {
        String str = null;
        try {
            // The null local is concatenated as the text "null"; the wrapped buffer is not kept.
            ByteBuffer.wrap((probePrefix + HomeScreen.tag + "-" + str + probeSuffix).getBytes(charsetName));
            throw new NullPointerException();
        } catch (Exception e) {
        }
    }

    @Override
    public void run() {
    }

    // Packs every four chars of the constant table into one int.
    private static void initIntTable() {
        String str = constantTable;
        // Chars beyond the last full group of four are ignored.
        int length = str.length() / 4;
        intConstants = new int[length];
        for (int i = 0; i < length; i++) {
            // Chars with codes 0, 0, 1, 2 give 258; a char above 255 overlaps the bits of the next
            // higher position.
            intConstants[i] = (((str.charAt(i * 4) << 24) | (str.charAt((i * 4) + 1) << 16)) | (str.charAt((i * 4) + 2) << 8)) | str.charAt((i * 4) + 3);
        }
    }

    public static void reset() {
        // Both keys must be cleared first, or loadConfig would show the key dialog again instead
        // of parsing.
        primaryKey = null;
        secondaryKey = null;
        loadConfig();
    }
    public static Object pending;
}
