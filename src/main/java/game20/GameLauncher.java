/*
 * Builds its text fields and an int table when the class loads, then creates the shared instance
 * and clears the message and URL fields. loadAndStart first checks the login state held in
 * SocketClient. When the user is logged in and no primaryUrl is set, it parses the station list
 * from SocketClient.userName into parallel GameMidlet arrays and then saves and rebuilds the
 * dependent stores and screens. When a primaryUrl is set it shows the URLs in a dialog instead,
 * and when the user is not logged in it shows an error prompt. restart clears both URLs and runs
 * loadAndStart again, so the station-parsing branch is taken.
 */
package game20;

import java.nio.ByteBuffer;

public class GameLauncher implements Runnable {

    /**
     * Obfuscated/encoded strings
     */
    private static String statsPrefix;
    private static String statsSuffix;
    private static String statsCharset;
    private static String defaultMessage;
    private static String urlSeparator;
    private static String errorPrefix;
    private static String noticeTarget;
    /**
     * Packed source text for intTable, at four characters per entry.
     */
    private static String intTableSource;

    /**
     * Filled by initIntTable, and its entries serve as array indices and constants throughout this
     * class, so it must be built before loadAndStart or sendNotice runs.
     */
    private static int[] intTable;

    public static String statusMessage;
    public static String pendingMessage;
    /**
     * When non-empty, this takes precedence over station parsing in loadAndStart, and restart
     * clears it.
     */
    public static String primaryUrl;
    public static String secondaryUrl;

    public static GameLauncher instance;
    private static int opaqueGuard; // compared with itself, so the guard branches never run

    static {
        // initIntTable reads intTableSource, which initStrings assigns, so swapping these two
        // calls would make initIntTable read a null string.
        initStrings();
        GameLauncher.initIntTable();
        instance = new GameLauncher();
        pendingMessage = null;
        statusMessage = null;
        primaryUrl = null;
        secondaryUrl = null;
    }

    public void sendNotice() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Any exception from building or showing the dialog is swallowed, so a failure here leaves
        // no trace.
        try {
            MainCanvas.showDialogWith(noticeTarget,
                    new MenuItem("", MainCanvas.getInstance(), intTable[5], null));
            return;
        } catch (Exception localException) {
            return;
        }
    }

    public void sendStats() {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            String string = statsPrefix + GameScreen.title + "-"
                    + null + statsSuffix;
            byte[] arrayOfByte = string.getBytes(statsCharset);
            ByteBuffer.wrap(arrayOfByte);
            throw new NullPointerException();
        } catch (Exception localException) {
        }
    }

    public static void loadAndStart() {
        if (opaqueGuard != opaqueGuard) {
        }
        // All three conditions must hold; a missing or empty userName is treated like a failed
        // login and falls through to the prompt branch.
        if ((SocketClient.authenticated)
                && (SocketClient.userName != null)
                && (!SocketClient.userName.isEmpty())) {
            if ((GameLauncher.primaryUrl == null)
                    || (GameLauncher.primaryUrl.length() <= 0)) {
                // Here userName carries the station list, with records separated by commas and
                // fields by colons; for example, "a:..,b:.." gives two records, so every array
                // below gets length 2.
                String str = SocketClient.userName;
                GameCanvas2.baseUrl = "";
                MainCanvas.currentScreen = null;
                try {
                    String[] arrayOfString1 = GameUtil.split(str, ",");
                    // All six arrays are sized from the same record count, so index i refers to
                    // the same station in each of them.
                    GameMidlet.stationNames = new String[arrayOfString1.length];
                    GameMidlet.stationUrls = new String[arrayOfString1.length];
                    GameMidlet.stationPorts = new short[arrayOfString1.length];
                    GameMidlet.stationKinds = new byte[arrayOfString1.length];
                    GameMidlet.stationSizes = new int[arrayOfString1.length];
                    GameMidlet.scratchBuffer = new byte[arrayOfString1.length];
                    for (int i = intTable[0]; i < arrayOfString1.length; i++) {
                        String[] arrayOfString2 = GameUtil.split(arrayOfString1[i]
                                .trim(), ":");
                        GameMidlet.stationNames[i] = arrayOfString2[intTable[0]];
                        GameMidlet.stationUrls[i] = arrayOfString2[intTable[1]];
                        // parseShort and parseByte throw on non-numeric or out-of-range text; for
                        // example, a port of 40000 exceeds the short maximum of 32767. Too few
                        // fields throws an index exception. Either way control jumps to the catch,
                        // the save steps are skipped, and the arrays stay partly filled.
                        GameMidlet.stationPorts[i] = Short
                                .parseShort(arrayOfString2[intTable[2]]);
                        GameMidlet.stationKinds[i] = Byte
                                .parseByte(arrayOfString2[intTable[3]]);
                        // This field is optional: a record with no more than intTable[4] fields
                        // stores the fallback value instead.
                        GameMidlet.scratchBuffer[i] = arrayOfString2.length > intTable[4] ? Byte
                                .parseByte(arrayOfString2[intTable[4]])
                                : (byte) intTable[0];
                        // Stores the record's position rather than a parsed field.
                        GameMidlet.stationSizes[i] = i;
                    }
                    // Reached only after every record has parsed. Stations are saved before the
                    // entries are loaded and merged, and the selection, RMS save, screen rebuild
                    // and profile refresh follow in that order.
                    GameMidlet.saveStations();
                    EntryStore.load();
                    EntryStore.mergeEntries();
                    LevelSelectScreen2.restoreSelection();
                    RMS.save();
                    MainCanvas.initScreens();
                    ProfileScreen.getInstance().refresh();
                } catch (Exception localException) {
                    // A null exception message is concatenated as the text "null".
                    MainCanvas.showPrompt(errorPrefix + localException.getMessage());
                }
            } else {
                String str = primaryUrl;
                // The separator and secondary URL are added only when the secondary URL is
                // non-empty.
                if ((secondaryUrl != null) && (secondaryUrl.length() > 0)) {
                    str = str + urlSeparator + secondaryUrl;
                }
                MainCanvas.showDialogWith(str, new MenuItem("",
                        MainCanvas.getInstance(), Constants.dialogAction, null));
            }
        } else {
            // Falls back to defaultMessage when the socket layer left no error text.
            String str = SocketClient.errorMessage;
            if ((str == null) || (str.isEmpty())) {
                str = defaultMessage;
            }
            MainCanvas.showPrompt(str);
        }
    }


    @Override
    public void run() {
        if (opaqueGuard != opaqueGuard) {
        }
    }

    /**
     * Reverses a per-byte transform in which byte i is XORed with i*13 and key bytes and then has
     * a key byte subtracted, all modulo 256. The last two input bytes hold a big-endian 16-bit
     * checksum, computed as hash*31+byte masked to 16 bits. For the bytes 1 and 2 that gives 1 and
     * then 1*31+2=33. A mismatch or a decoding failure returns "".
     */
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        byte[] fieldKey = {};
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];

        // Decrypt using XOR with key material
        for (int i = 0; i < length; i++) {
            int val = encoded[i] & 0xFF;
            val ^= (i * 13) & 0xFF;
            val ^= fieldKey[(i * 7 + 3) & 0xF] & 0xFF;
            val -= fieldKey[i & 0xF] & 0xFF;
            decoded[i] = (byte) (val & 0xFF);
        }

        // Validate checksum
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((encoded[length] & 0xFF) << 8)
                | (encoded[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        statsPrefix = decodeString(new byte[] {});
        statsSuffix = decodeString(new byte[] {});
        statsCharset = decodeString(new byte[] {});
        defaultMessage = decodeString(new byte[] {});
        urlSeparator = decodeString(new byte[] {});
        errorPrefix = decodeString(new byte[] { (byte) 0xCA, (byte) 0x0F,
                (byte) 0x85, (byte) 0xB8, (byte) 0x3F, (byte) 0xCD, (byte) 0xB3,
                (byte) 0xCC, (byte) 0x6E, (byte) 0x4F, (byte) 0x17,
                (byte) 0xF6, (byte) 0x04, (byte) 0x45, (byte) 0xB1,
                (byte) 0x4C, (byte) 0x43, (byte) 0xF9, (byte) 0x1B, (byte) 0x34,
                (byte) 0x0C, (byte) 0x9D, (byte) 0xEC, (byte) 0xB6,
                (byte) 0x0F, (byte) 0x0D, (byte) 0x00, (byte) 0x50,
                (byte) 0x35, (byte) 0x35, (byte) 0x9C });
        noticeTarget = decodeString(new byte[] {});
        intTableSource = decodeString(new byte[] {});
    }

    private static void initIntTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        String data = intTableSource;

        // Integer division drops any trailing one to three characters; for example, ten characters
        // yield two entries.
        int[] result = new int[data.length() / 4];

        // Decode packed integers from string (4 chars per int, big-endian)
        for (int i = 0; i < result.length; i++) {
            // Assembles each entry big-endian, one character per byte, which assumes every
            // character fits in 8 bits; for example, the characters 0, 0, 1 and 2 give (1<<8)|2 =
            // 258.
            result[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16)
                    | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
        intTable = result;
    }

    public static void restart() {
        if (opaqueGuard != opaqueGuard) {
        }
        primaryUrl = null;
        secondaryUrl = null;
        loadAndStart();
    }
}
