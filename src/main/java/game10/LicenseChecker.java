/*
 * Runs the key-entry flow. beginCheck reads and trims the typed key and queues it with a deadline,
 * and pollPending then passes it to a worker thread that calls Navigator.verifyKey. Success saves
 * the key, records it in SessionState and loads config; failure or any thrown error shows an error
 * dialog. The volatile busy flag and pending key are shared by the caller's thread and the worker.
 * Every label and dialog code comes from the int table that the static initializer decodes first.
 */
package game10;

public final class LicenseChecker {
    /**
     * Text form of intTable at four characters per int; it must be decoded before initIntTable
     * runs.
     */
    private static String intTableText;
    /**
     * Charset name passed to new String in decodeText; a name the platform rejects makes every
     * label decode to an empty string.
     */
    private static String charsetName;
    /**
     * Base dialog action code; the other codes sit at offsets below it.
     */
    private static final int baseFlag;
    public static final int fatalType;
    public static final int errorKind;
    public static final int warningType;
    public static final int infoType;
    /**
     * beginCheck returns at once while this is true; it is written by both the caller's thread and
     * the worker, hence volatile.
     */
    static volatile boolean busy;
    /**
     * Key waiting for its deadline; null means nothing is queued.
     */
    private static volatile String pendingKey;
    private static volatile long pendingDeadline;
    private static final byte[] serverPath;
    private static final byte[] checkingLabel;
    private static final byte[] defaultMessage;
    private static final byte[] emptyMessage;
    private static final byte[] retryLabel;
    private static final byte[] errorPrefix;
    /**
     * Decoded constants supplying the array sizes, slot indices, byte values and masks used across
     * the class.
     */
    private static int[] intTable;
    private static int opGuard;

    static {
        // Order matters: initStrings fills intTableText, which initIntTable parses, and every
        // later line reads intTable.
        initStrings();
        initIntTable();
        // The class name's hash feeds the result, so renaming or moving the class changes baseFlag
        // and every action code; the table supplies a XOR value, an AND mask and bits forced on.
        fatalType = baseFlag = (LicenseChecker.class.getName().hashCode() ^ intTable[5]) & intTable[6] | intTable[7];
        // Offsets from table slots keep these codes apart from fatalType as long as those offsets
        // are nonzero and differ.
        warningType = baseFlag - intTable[1];
        infoType = baseFlag - intTable[8];
        errorKind = baseFlag - intTable[9];
        busy = intTable[0] != 0;
        pendingKey = null;
        pendingDeadline = 0L;
        // Each label is filled byte by byte, with length, slot indices and values all taken from
        // the table; the bytes stay encoded until decodeText reads them.
        byte[] str = new byte[intTable[10]];
        str[intTable[0]] = (byte) intTable[11];
        str[intTable[1]] = (byte) intTable[12];
        str[intTable[8]] = (byte) intTable[13];
        str[intTable[14]] = (byte) intTable[15];
        str[intTable[16]] = (byte) intTable[17];
        str[intTable[9]] = (byte) intTable[18];
        str[intTable[19]] = (byte) intTable[20];
        str[intTable[3]] = (byte) intTable[21];
        str[intTable[22]] = (byte) intTable[23];
        str[intTable[12]] = (byte) intTable[21];
        str[intTable[24]] = (byte) intTable[25];
        serverPath = str;
        str = new byte[intTable[26]];
        str[intTable[0]] = (byte) intTable[27];
        str[intTable[1]] = (byte) intTable[28];
        str[intTable[8]] = (byte) intTable[12];
        str[intTable[14]] = (byte) intTable[1];
        str[intTable[16]] = (byte) intTable[29];
        str[intTable[9]] = (byte) intTable[30];
        str[intTable[19]] = (byte) intTable[31];
        str[intTable[3]] = (byte) intTable[32];
        str[intTable[22]] = (byte) intTable[33];
        str[intTable[12]] = (byte) intTable[34];
        str[intTable[24]] = (byte) intTable[35];
        str[intTable[10]] = (byte) intTable[36];
        str[intTable[37]] = (byte) intTable[38];
        str[intTable[18]] = (byte) intTable[39];
        str[intTable[40]] = (byte) intTable[41];
        str[intTable[42]] = (byte) intTable[43];
        str[intTable[44]] = (byte) intTable[45];
        str[intTable[29]] = (byte) intTable[46];
        str[intTable[47]] = (byte) intTable[48];
        str[intTable[49]] = (byte) intTable[50];
        str[intTable[11]] = (byte) intTable[51];
        str[intTable[52]] = (byte) intTable[53];
        str[intTable[54]] = (byte) intTable[55];
        checkingLabel = str;
        str = new byte[intTable[52]];
        str[intTable[0]] = (byte) intTable[37];
        str[intTable[1]] = (byte) intTable[11];
        str[intTable[8]] = (byte) intTable[1];
        str[intTable[14]] = (byte) intTable[56];
        str[intTable[16]] = (byte) intTable[57];
        str[intTable[9]] = (byte) intTable[58];
        str[intTable[19]] = (byte) intTable[59];
        str[intTable[3]] = (byte) intTable[60];
        str[intTable[22]] = (byte) intTable[61];
        str[intTable[12]] = (byte) intTable[62];
        str[intTable[24]] = (byte) intTable[41];
        str[intTable[10]] = (byte) intTable[63];
        str[intTable[37]] = (byte) intTable[56];
        str[intTable[18]] = (byte) intTable[42];
        str[intTable[40]] = (byte) intTable[29];
        str[intTable[42]] = (byte) intTable[64];
        str[intTable[44]] = (byte) intTable[45];
        str[intTable[29]] = (byte) intTable[46];
        str[intTable[47]] = (byte) intTable[48];
        str[intTable[49]] = (byte) intTable[50];
        str[intTable[11]] = (byte) intTable[65];
        emptyMessage = str;
        str = new byte[intTable[54]];
        str[intTable[0]] = (byte) intTable[29];
        str[intTable[1]] = (byte) intTable[16];
        str[intTable[8]] = (byte) intTable[29];
        str[intTable[14]] = (byte) intTable[56];
        str[intTable[16]] = (byte) intTable[66];
        str[intTable[9]] = (byte) intTable[52];
        str[intTable[19]] = (byte) intTable[67];
        str[intTable[3]] = (byte) intTable[68];
        str[intTable[22]] = (byte) intTable[69];
        str[intTable[12]] = (byte) intTable[70];
        str[intTable[24]] = (byte) intTable[71];
        str[intTable[10]] = (byte) intTable[63];
        str[intTable[37]] = (byte) intTable[56];
        str[intTable[18]] = (byte) intTable[40];
        str[intTable[40]] = (byte) intTable[72];
        str[intTable[42]] = (byte) intTable[64];
        str[intTable[44]] = (byte) intTable[45];
        str[intTable[29]] = (byte) intTable[48];
        str[intTable[47]] = (byte) intTable[73];
        str[intTable[49]] = (byte) intTable[74];
        str[intTable[11]] = (byte) intTable[75];
        str[intTable[52]] = (byte) intTable[53];
        defaultMessage = str;
        str = new byte[intTable[37]];
        str[intTable[0]] = (byte) intTable[29];
        str[intTable[1]] = (byte) intTable[43];
        str[intTable[8]] = (byte) intTable[76];
        str[intTable[14]] = (byte) intTable[37];
        str[intTable[16]] = (byte) intTable[77];
        str[intTable[9]] = (byte) intTable[30];
        str[intTable[19]] = (byte) intTable[78];
        str[intTable[3]] = (byte) intTable[79];
        str[intTable[22]] = (byte) intTable[33];
        str[intTable[12]] = (byte) intTable[35];
        str[intTable[24]] = (byte) intTable[1];
        str[intTable[10]] = (byte) intTable[80];
        retryLabel = str;
        str = new byte[intTable[3]];
        str[intTable[0]] = (byte) intTable[54];
        str[intTable[1]] = (byte) intTable[71];
        str[intTable[8]] = (byte) intTable[80];
        str[intTable[14]] = (byte) intTable[81];
        str[intTable[16]] = (byte) intTable[72];
        str[intTable[9]] = (byte) intTable[67];
        str[intTable[19]] = (byte) intTable[20];
        errorPrefix = str;
    }

    private LicenseChecker() {
    }

    /**
     * Clears the current screen and reopens the key prompt through sendRequest.
     */
    public static void resetState() {
        GameCanvas.currentScreen = null;
        sendRequest();
    }

    /**
     * Shows msg in a dialog whose menu item passes infoType and GameCanvas.instance.
     */
    public static void showInfo(String msg) {
        GameCanvas.showDialogWithAction(msg,
                new MenuItem("", GameCanvas.instance, LicenseChecker.infoType, null));
    }

    /**
     * Runs one verification off the caller's thread; busy is written before the thread starts, so
     * beginCheck refuses new input meanwhile.
     */
    private static void startVerification(final String key) {
        LicenseChecker.busy = intTable[1] != 0;
        new Thread(new Runnable() {
            // The worker reads its constants from its own encoded table.
            private String tableText;
            private int[] table;

            {
                initTableText();
                initTable();
            }

            private void initTable() {
                // Packs each four characters into one int, first character in the top byte, and
                // drops characters past the last full group; for example, characters 0, 0, 1, 2
                // give 258.
                String s = tableText;
                int count = s.length() / 4;
                table = new int[count];
                for (int i = 0; i < count; i++) {
                    table[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
                }
            }

            private void initTableText() {
                tableText = decodeTableText(new byte[]{});
            }

            private String decodeTableText(byte[] data) {
                int len = data.length - 2;
                byte[] d = new byte[len];
                byte[] key = {};
                for (int i = 0; i < len; i++) {
                    d[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff) & 0xff);
                }
                int c = 0;
                for (int i = 0; i < len; i++) {
                    c = c * 31 + (d[i] & 0xff) & 0xffff;
                }
                if (c != ((data[len] & 0xff) << 8 | (data[len + 1] & 0xff))) {
                    return "";
                }
                try {
                    return new String(d, 0, len, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }

            @Override
            public void run() {
                boolean ok;
                String msg;
                // The outcome comes either from verifyKey and SocketClient.statusDetail, or, when
                // anything is thrown, from the exception.
                try {
                    ok = Navigator.verifyKey(key);
                    msg = SocketClient.statusDetail;
                } catch (Throwable e) {
                    // The message becomes the decoded errorPrefix, the shortened class name, and
                    // the exception message if it has one.
                    ok = table[0] != 0;
                    String cname = e.getClass().getName();
                    // lastIndexOf with an int searches for that character code; when it is found,
                    // the name is cut at that index plus the offset in slot 2.
                    int dot = cname.lastIndexOf(table[1]);
                    if (dot >= 0) {
                        cname = cname.substring(dot + table[2]);
                    }
                    msg = decodeText(LicenseChecker.errorPrefix) + cname + (e.getMessage() != null ? ": " + e.getMessage() : "");
                }
                // Reset after either branch, so a thrown error still lets beginCheck accept
                // another key.
                LicenseChecker.busy = table[0] != 0;
                if (ok) {
                    // The order is: save the key with SocketClient.userId, record it in
                    // SessionState, clear the screen, then call Bootstrap.loadConfig.
                    SaveStore2.save(key, SocketClient.userId);
                    SessionState.recordPage(key);
                    GameCanvas.currentScreen = null;
                    Bootstrap.loadConfig();
                } else {
                    // A null or empty status falls back to the decoded defaultMessage instead of
                    // an empty dialog.
                    if (msg == null || msg.length() == 0) {
                        msg = decodeText(defaultMessage);
                    }
                    LicenseChecker.showError(msg);
                }
            }
        }).start();
    }

    /**
     * Clears the screen and hands over to SessionState.startDelayedCheck.
     */
    public static void finishSession() {
        GameCanvas.currentScreen = null;
        SessionState.startDelayedCheck();
    }

    /**
     * Byte i is XORed with (intTable[2] + i * intTable[3]) & intTable[4], since + binds before &
     * and & before ^; with values 5, 3 and 0xff, byte 2 is XORed with 11. Bytes before index
     * intTable[0] stay zero, and a charset failure yields an empty string.
     */
    private static String decodeText(byte[] data) {
        byte[] d = new byte[data.length];
        for (int i = intTable[0]; i < data.length; i++) {
            d[i] = (byte) (data[i] ^ intTable[2] + i * intTable[3] & intTable[4]);
        }
        try {
            return new String(d, charsetName);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Resets busy and drops any queued key, then shows the prompt with the decoded serverPath text
     * and a retry item carrying fatalType.
     */
    public static void sendRequest() {
        LicenseChecker.busy = intTable[0] != 0;
        LicenseChecker.pendingKey = null;
        GameCanvas.textPanel.show(decodeText(serverPath),
                new MenuItem(decodeText(retryLabel), GameCanvas.instance, LicenseChecker.fatalType, null),
                intTable[0]);
    }

    /**
     * Ignored while busy. Null panel text counts as empty, and the trim makes an all-space entry
     * give the empty-key error.
     */
    public static void beginCheck() {
        if (LicenseChecker.busy) {
            return;
        }
        String raw = GameCanvas.textPanel.optionPanel.getText();
        if (raw == null) {
            raw = "";
        }
        String key = raw.trim();
        if (key.length() == 0) {
            LicenseChecker.showError(decodeText(emptyMessage));
            return;
        }
        // Nothing is verified here; the worker starts on the first pollPending call made at least
        // 800 ms later.
        LicenseChecker.pendingKey = key;
        LicenseChecker.pendingDeadline = System.currentTimeMillis() + 800L;
        GameCanvas.currentScreen = null;
        GameCanvas.showLoadingScreen(decodeText(checkingLabel));
    }

    /**
     * Acts only when called after the deadline of a key queued by beginCheck.
     */
    public static void pollPending() {
        if (LicenseChecker.pendingKey != null && System.currentTimeMillis() >= LicenseChecker.pendingDeadline) {
            String key = LicenseChecker.pendingKey;
            // Clearing the key first means a later call finds none and starts no second worker for
            // it.
            LicenseChecker.pendingKey = null;
            startVerification(key);
        }
    }

    /**
     * Error dialog whose item carries warningType.
     */
    public static void showError(String msg) {
        GameCanvas.showDialogWithAction(msg,
                new MenuItem("", GameCanvas.instance, LicenseChecker.warningType, null));
    }

    /**
     * Decodes the charset used by decodeText and the text that initIntTable parses.
     */
    private static void initStrings() {
        charsetName = decodeString(new byte[]{});
        intTableText = decodeString(new byte[]{});
    }

    /**
     * Byte i is XORed with i*13 & 0xff and with the key byte at (i*7+3) & 0xf, then has the key
     * byte at i & 0xf subtracted, mod 256; the last two input bytes hold a big-endian check value.
     */
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] d = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            d[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff) & 0xff);
        }
        // The check runs c = c*31 + byte kept to 16 bits, so for bytes 1 and 2 c goes 1 then 33; a
        // mismatch returns an empty string rather than throwing.
        int c = 0;
        for (int i = 0; i < len; i++) {
            c = c * 31 + (d[i] & 0xff) & 0xffff;
        }
        if (c != ((data[len] & 0xff) << 8 | (data[len + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(d, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Must run after initStrings; it uses the same four-character packing as the worker's
     * initTable.
     */
    private static void initIntTable() {
        String s = intTableText;
        int count = s.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }
}
