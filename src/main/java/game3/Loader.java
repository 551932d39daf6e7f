/*
 * Runs a sign-in flow. sendRequest shows an input prompt, and submit checks the typed text and
 * queues it. flushPending later hands the text to a worker thread, which either logs in, saves the
 * session and loads levels, or shows a status dialog. The static initializer has to finish first,
 * because every code, message array and decodeText call reads the numberTable and charset that
 * initStrings builds. The volatile fields busy, pendingText and pendingUntil carry state between
 * the calls on the calling side and the worker thread.
 */
package game3;

public final class Loader {

    private Loader() {
    }

    /**
     * Name of the character set that decodeText passes to new String; initStrings sets it once.
     */
    private static String charset;

    /**
     * Packed text that initNumbers turns into numberTable, four characters per entry.
     */
    private static String numberText;
    /**
     * Integer constants read throughout the class for array sizes, indices, byte values and flags;
     * filled before any other static field.
     */
    private static int[] numberTable;

    /**
     * Comes from the class name's hash, so renaming or moving the class changes retryCode and
     * every code derived from it.
     */
    private static final int baseHash;

    /**
     * Button codes handed to MenuItem; the other three are baseHash minus table entries, so all
     * four shift together when baseHash changes.
     */
    public static final int retryCode;
    public static final int warnCode;
    public static final int errorCode;
    public static final int titleCode;
    /**
     * While set, submit ignores input; fetchAsync sets it before starting the worker, and the
     * worker resets it when the login attempt ends.
     */
    private static volatile boolean busy;
    /**
     * Trimmed, non-empty input waiting for flushPending; null when nothing is queued.
     */
    private static volatile String pendingText;
    /**
     * Time in epoch milliseconds from which flushPending may start the queued login.
     */
    private static volatile long pendingUntil;

    /**
     * Message bytes kept in encoded form; each one becomes text through decodeText only when it is
     * shown.
     */
    private static final byte[] messageA;
    private static final byte[] titleBytes;
    private static final byte[] messageB;
    private static final byte[] codeTableA;
    private static final byte[] messageD;
    private static final byte[] codeTableB;

    static {
        // Must run first, because every line below reads numberTable.
        initStrings();
        retryCode = baseHash = (Loader.class.getName().hashCode() ^ numberTable[5]) & numberTable[6] | numberTable[7];
        warnCode = baseHash - numberTable[1];
        errorCode = baseHash - numberTable[8];
        titleCode = baseHash - numberTable[9];
        busy = numberTable[0] != 0;
        pendingText = null;
        pendingUntil = 0L;

        // Each array takes its length, its indices and its values from numberTable, so changing
        // the table changes the arrays; the bytes only become text through decodeText.
        byte[] bytes = new byte[numberTable[10]];
        bytes[numberTable[0]] = (byte) numberTable[11];
        bytes[numberTable[1]] = (byte) numberTable[12];
        bytes[numberTable[8]] = (byte) numberTable[13];
        bytes[numberTable[14]] = (byte) numberTable[15];
        bytes[numberTable[16]] = (byte) numberTable[17];
        bytes[numberTable[9]] = (byte) numberTable[18];
        bytes[numberTable[19]] = (byte) numberTable[20];
        bytes[numberTable[3]] = (byte) numberTable[21];
        bytes[numberTable[22]] = (byte) numberTable[23];
        bytes[numberTable[12]] = (byte) numberTable[21];
        bytes[numberTable[24]] = (byte) numberTable[25];
        messageA = bytes;

        bytes = new byte[numberTable[26]];
        bytes[numberTable[0]] = (byte) numberTable[27];
        bytes[numberTable[1]] = (byte) numberTable[28];
        bytes[numberTable[8]] = (byte) numberTable[12];
        bytes[numberTable[14]] = (byte) numberTable[1];
        bytes[numberTable[16]] = (byte) numberTable[29];
        bytes[numberTable[9]] = (byte) numberTable[30];
        bytes[numberTable[19]] = (byte) numberTable[31];
        bytes[numberTable[3]] = (byte) numberTable[32];
        bytes[numberTable[22]] = (byte) numberTable[33];
        bytes[numberTable[12]] = (byte) numberTable[34];
        bytes[numberTable[24]] = (byte) numberTable[35];
        bytes[numberTable[10]] = (byte) numberTable[36];
        bytes[numberTable[37]] = (byte) numberTable[38];
        bytes[numberTable[18]] = (byte) numberTable[39];
        bytes[numberTable[40]] = (byte) numberTable[41];
        bytes[numberTable[42]] = (byte) numberTable[43];
        bytes[numberTable[44]] = (byte) numberTable[45];
        bytes[numberTable[29]] = (byte) numberTable[46];
        bytes[numberTable[47]] = (byte) numberTable[48];
        bytes[numberTable[49]] = (byte) numberTable[50];
        bytes[numberTable[11]] = (byte) numberTable[51];
        bytes[numberTable[52]] = (byte) numberTable[53];
        bytes[numberTable[54]] = (byte) numberTable[55];
        messageB = bytes;

        bytes = new byte[numberTable[52]];
        bytes[numberTable[0]] = (byte) numberTable[37];
        bytes[numberTable[1]] = (byte) numberTable[11];
        bytes[numberTable[8]] = (byte) numberTable[1];
        bytes[numberTable[14]] = (byte) numberTable[56];
        bytes[numberTable[16]] = (byte) numberTable[57];
        bytes[numberTable[9]] = (byte) numberTable[58];
        bytes[numberTable[19]] = (byte) numberTable[59];
        bytes[numberTable[3]] = (byte) numberTable[60];
        bytes[numberTable[22]] = (byte) numberTable[61];
        bytes[numberTable[12]] = (byte) numberTable[62];
        bytes[numberTable[24]] = (byte) numberTable[41];
        bytes[numberTable[10]] = (byte) numberTable[63];
        bytes[numberTable[37]] = (byte) numberTable[56];
        bytes[numberTable[18]] = (byte) numberTable[42];
        bytes[numberTable[40]] = (byte) numberTable[29];
        bytes[numberTable[42]] = (byte) numberTable[64];
        bytes[numberTable[44]] = (byte) numberTable[45];
        bytes[numberTable[29]] = (byte) numberTable[46];
        bytes[numberTable[47]] = (byte) numberTable[48];
        bytes[numberTable[49]] = (byte) numberTable[50];
        bytes[numberTable[11]] = (byte) numberTable[65];
        codeTableA = bytes;

        bytes = new byte[numberTable[54]];
        bytes[numberTable[0]] = (byte) numberTable[29];
        bytes[numberTable[1]] = (byte) numberTable[16];
        bytes[numberTable[8]] = (byte) numberTable[29];
        bytes[numberTable[14]] = (byte) numberTable[56];
        bytes[numberTable[16]] = (byte) numberTable[66];
        bytes[numberTable[9]] = (byte) numberTable[52];
        bytes[numberTable[19]] = (byte) numberTable[67];
        bytes[numberTable[3]] = (byte) numberTable[68];
        bytes[numberTable[22]] = (byte) numberTable[69];
        bytes[numberTable[12]] = (byte) numberTable[70];
        bytes[numberTable[24]] = (byte) numberTable[71];
        bytes[numberTable[10]] = (byte) numberTable[63];
        bytes[numberTable[37]] = (byte) numberTable[56];
        bytes[numberTable[18]] = (byte) numberTable[40];
        bytes[numberTable[40]] = (byte) numberTable[72];
        bytes[numberTable[42]] = (byte) numberTable[64];
        bytes[numberTable[44]] = (byte) numberTable[45];
        bytes[numberTable[29]] = (byte) numberTable[48];
        bytes[numberTable[47]] = (byte) numberTable[73];
        bytes[numberTable[49]] = (byte) numberTable[74];
        bytes[numberTable[11]] = (byte) numberTable[75];
        bytes[numberTable[52]] = (byte) numberTable[53];
        messageD = bytes;

        bytes = new byte[numberTable[37]];
        bytes[numberTable[0]] = (byte) numberTable[29];
        bytes[numberTable[1]] = (byte) numberTable[43];
        bytes[numberTable[8]] = (byte) numberTable[76];
        bytes[numberTable[14]] = (byte) numberTable[37];
        bytes[numberTable[16]] = (byte) numberTable[77];
        bytes[numberTable[9]] = (byte) numberTable[30];
        bytes[numberTable[19]] = (byte) numberTable[78];
        bytes[numberTable[3]] = (byte) numberTable[79];
        bytes[numberTable[22]] = (byte) numberTable[33];
        bytes[numberTable[12]] = (byte) numberTable[35];
        bytes[numberTable[24]] = (byte) numberTable[1];
        bytes[numberTable[10]] = (byte) numberTable[80];
        titleBytes = bytes;

        bytes = new byte[numberTable[3]];
        bytes[numberTable[0]] = (byte) numberTable[54];
        bytes[numberTable[1]] = (byte) numberTable[71];
        bytes[numberTable[8]] = (byte) numberTable[80];
        bytes[numberTable[14]] = (byte) numberTable[81];
        bytes[numberTable[16]] = (byte) numberTable[72];
        bytes[numberTable[9]] = (byte) numberTable[67];
        bytes[numberTable[19]] = (byte) numberTable[20];
        codeTableB = bytes;
    }

    public static void reset() {
        // Clears whatever screen is showing so that the prompt replaces it.
        MainCanvas.activeScreen = null;
        sendRequest();
    }

    public static void cancel() {
        MainCanvas.activeScreen = null;
        // Leaves the prompt and passes control to DeferredCheck.open instead of sending a request.
        DeferredCheck.open();
    }

    public static void sendRequest() {
        // Resets busy from the table and drops any queued text, so a submit that flushPending has
        // not yet picked up is discarded.
        busy = numberTable[0]!=0;
        pendingText = null;
        // The prompt's button carries retryCode; MainCanvas.instance decides what that code does.
        MainCanvas.inputPanel.show(decodeText(messageA), new MenuItem(decodeText(titleBytes), MainCanvas.instance, retryCode, null), numberTable[0]);
    }

    public static void submit() {
        // Ignores input while a login attempt is running.
        if (busy) return;
        String text = MainCanvas.inputPanel.textBox.getValue();
        // A null value is treated as empty, so blank or whitespace-only input shows the codeTableA
        // status and is never queued.
        if (text == null) text = "";
        text = text.trim();
        if (text.length() == 0) {
            showStatus(decodeText(codeTableA));
            return;
        }
        pendingText = text;
        // Waits 800 ms instead of fetching at once: a submit at 10000 ms sets pendingUntil to
        // 10800, and flushPending starts nothing before then.
        pendingUntil = System.currentTimeMillis() + 800L;
        MainCanvas.activeScreen = null;
        MainCanvas.showWarning(decodeText(messageB));
    }

    public static void flushPending() {
        // Does nothing until submit has queued text and the deadline has passed; the text is
        // cleared before fetchAsync, so a later call does not start a second login for the same
        // submit.
        if (pendingText != null && System.currentTimeMillis() >= pendingUntil) {
            String text = pendingText;
            pendingText = null;
            fetchAsync(text);
        }
    }

    private static void fetchAsync(final String user) {
        // busy is set before the thread starts, so submit already sees it.
        busy = numberTable[1]!=0;
        new Thread(new Runnable() {
            // Per-task text and table built by the initializer below and read only in run.
            private String localText;
            private int[] localTable;

            {
                // Runs on the calling thread when the Runnable is built; the text must be decoded
                // before initLocalNumbers packs it.
                initLocalStrings();
                initLocalNumbers();
            }

            private void initLocalNumbers() {
                // Integer division drops a trailing group of fewer than four characters, so a
                // length of 10 gives two entries.
                int len = localText.length() / 4;
                localTable = new int[len];
                for (int i = 0; i < len; i++) {
                    localTable[i] = (localText.charAt(i * 4) << 24) | (localText.charAt(i * 4 + 1) << 16) | (localText.charAt(i * 4 + 2) << 8) | localText.charAt(i * 4 + 3);
                }
            }

            private void initLocalStrings() {
                localText = decodeLocal(new byte[]{});
            }

            // Unmasks the data with a keyed mix; the last two bytes hold a checksum.
            private String decodeLocal(byte[] data) {
                int len = data.length - 2;
                byte[] out = new byte[len];
                byte[] key = {};
                // Each byte is XORed with i*13 and with the key byte at (i*7+3) mod 16, then the
                // key byte at i mod 16 is subtracted; the final & 0xff keeps the result in byte
                // range.
                for (int i = 0; i < len; i++) out[i] = (byte) (((data[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[i * 7 + 3 & 0xf] & 0xff)) - (key[i & 0xf] & 0xff) & 0xff);
                int sum = 0;
                // Checksum is sum*31 plus the byte, cut to 16 bits after each step; decoded bytes
                // {1, 2} give 1 and then 33, so the last two data bytes must be 0x00 and 0x21.
                for (int i = 0; i < len; i++) sum = sum * 31 + (out[i] & 0xff) & 0xffff;
                int stored = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
                // A mismatch returns an empty string instead of throwing.
                if (sum != stored) return "";
                try {
                    return new String(out, 0, len, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }

            @Override
            public void run() {
                boolean ok;
                String status;
                try {
                    // Settings.login decides success, and the detail text is read from AuthClient
                    // right after it.
                    ok = Settings.login(user);
                    status = AuthClient.statusDetail;
                } catch (Throwable t) {
                    ok = localTable[0]!=0;
                    String name = t.getClass().getName();
                    int cut = name.lastIndexOf(localTable[1]);
                    if (cut >= 0) name = name.substring(cut + localTable[2]);
                    String msg = t.getMessage();
                    status = decodeText(codeTableB) + name + (msg != null ? (": " + msg) : "");
                }
                // busy is reset whatever the outcome, so submit works again; this line and the UI
                // calls below run on the worker thread.
                busy = localTable[0]!=0;
                if (ok) {
                    // On success the user and token are saved before the screen is cleared and the
                    // level table loads.
                    SessionStore.save(user, AuthClient.authToken);
                    DeferredCheck.storeValue(user);
                    MainCanvas.activeScreen = null;
                    GameLoader.loadLevelTable();
                } else {
                    // Falls back to the decoded messageD text when the login gave no detail.
                    if (status == null || status.length() == 0) status = decodeText(messageD);
                    showStatus(status);
                }
            }
        }).start();
    }

    public static void showStatus(String text) {
        // Shows a one-button dialog whose unlabeled button reports warnCode to
        // MainCanvas.instance.
        MainCanvas.showOneButton(text, new MenuItem("", MainCanvas.instance, warnCode, null));
    }

    public static void showError(String text) {
        // Same dialog as showStatus, but the button reports errorCode.
        MainCanvas.showOneButton(text, new MenuItem("", MainCanvas.instance, errorCode, null));
    }

    private static void initStrings() {
        // charset must be set before any decodeText call, and numberText before initNumbers reads
        // it.
        charset = decodeString(new byte[]{});
        numberText = decodeString(new byte[]{});
        initNumbers();
    }

    // Unmasks the data with a keyed mix; the last two bytes hold a checksum.
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) out[i] = (byte) (((data[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[i * 7 + 3 & 0xf] & 0xff)) - (key[i & 0xf] & 0xff) & 0xff);
        int sum = 0;
        // The 16-bit rolling sum is compared with the big-endian pair at data[len] and
        // data[len+1]; only an exact match gives the UTF-8 string.
        for (int i = 0; i < len; i++) sum = sum * 31 + (out[i] & 0xff) & 0xffff;
        int stored = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (sum != stored) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initNumbers() {
        // Each entry packs four characters with the first in the top byte; characters after the
        // last full group of four are ignored.
        int len = numberText.length() / 4;
        numberTable = new int[len];
        for (int i = 0; i < len; i++) {
            numberTable[i] = (numberText.charAt(i * 4) << 24) | (numberText.charAt(i * 4 + 1) << 16) | (numberText.charAt(i * 4 + 2) << 8) | numberText.charAt(i * 4 + 3);
        }
    }

    private static String decodeText(byte[] data) {
        byte[] out = new byte[data.length];
        // & binds tighter than ^, so numberTable[4] masks only the position-based key and not the
        // data byte; any indices below the start value numberTable[0] are left zero in out.
        for (int i = numberTable[0]; i < data.length; i++) out[i] = (byte) (data[i] ^ (numberTable[2] + i * numberTable[3]) & numberTable[4]);
        try {
            return new String(out, charset);
        } catch (Exception e) {
            // An unsupported charset name gives an empty string instead of an exception.
            return "";
        }
    }
}
