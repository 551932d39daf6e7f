/*
 * Runs a login flow across several calls. sendLoginRequest shows an input panel. resumeSavedLogin
 * reads and trims the entered text, then queues it in pendingLogin with a deadline 800 ms ahead.
 * Once that deadline has passed, flushPendingLogin takes the queued login and hands it to
 * startLogin, which authenticates on a new thread. On success the worker saves the profile and
 * session and loads game data; otherwise it shows an error dialog. The static initializer builds
 * the int table first, then the keys and the message byte arrays, which all index into that table;
 * the flags are volatile because the worker thread writes busy.
 */
package game23;

public final class SessionManager {
    /**
     * Built by initIntTable from intTableSource; the keys, cipher arrays, unscrambleText and the
     * busy flag all read from it, so it must be filled before any of them.
     */
    private static int[] numTable;
    /**
     * Decoded text that initIntTable packs into numTable at four chars per int.
     */
    private static String intTableSource;
    /**
     * Charset handed to new String in unscrambleText; if the name is unsupported, the exception is
     * caught and unscrambleText returns an empty string.
     */
    private static String charsetName;

    /**
     * Message bytes filled in the static initializer and read only through unscrambleText: A for
     * blank input, B as the prefix of exception details, C as the fallback failure text, D for the
     * alert after input, E for the input button label and F for the prompt.
     */
    private static final byte[] cipherA;
    private static final byte[] cipherB;
    private static final byte[] cipherC;
    private static final byte[] cipherD;
    private static final byte[] cipherE;
    private static final byte[] cipherF;

    /**
     * Mixes the class name's hashCode into the value, so renaming or moving the class changes this
     * key and every key derived from it.
     */
    private static final int baseKey;
    /**
     * The key for the input panel's Widget; offsetC and offsetD are the keys for the error and
     * warning dialogs.
     */
    public static final int classKey;
    public static final int offsetC;
    public static final int offsetD;
    public static final int offsetE;

    /**
     * resumeSavedLogin returns early while this is true; sendLoginRequest, startLogin and the
     * worker thread each reset it from a table entry.
     */
    private static volatile boolean busy;
    /**
     * Non-null means a login is queued for flushPendingLogin; sendLoginRequest clears it to drop
     * any queued entry.
     */
    private static volatile String pendingLogin;
    /**
     * Wall-clock time in milliseconds from which flushPendingLogin may start the queued login.
     */
    private static volatile long retryDeadline;

    private SessionManager() {}

    public static void restartLogin() {
        // The overlay is cleared before the input panel is shown again.
        GameScreen.currentOverlay = null;
        sendLoginRequest();
    }

    public static void showWarning(String message) {
        // Differs from showError only in the Widget key: offsetD here, offsetC there.
        GameScreen.showDialogWithAction(message, new Widget("", GameScreen.instance, offsetD, null));
    }

    private static void startLogin(final String login) {
        // Set on the calling thread before the worker starts; the worker resets it when
        // authentication finishes.
        busy = numTable[1] != 0;
        Runnable worker = new Runnable() {
            private String innerSource;
            private int[] innerTable;

            {
                initInnerSource();
                initInnerTable();
            }

            // Packs every four chars of the decoded source into one int
            private void initInnerTable() {
                String source = innerSource;
                // Integer division drops leftover chars; for example, a 10-char source gives 2
                // ints built from chars 0 to 7.
                int count = source.length() / 4;
                innerTable = new int[count];
                for (int k = 0; k < count; k++) {
                    innerTable[k] = source.charAt(k * 4) << 24 | source.charAt(k * 4 + 1) << 16 | source.charAt(k * 4 + 2) << 8 | source.charAt(k * 4 + 3);
                }
            }

            private void initInnerSource() {
                byte[] data = {};
                innerSource = decodeInnerText(data);
            }

            // Decodes the payload; the last two bytes hold a checksum of the result
            private String decodeInnerText(byte[] data) {
                // The final two bytes are the checksum, so only data.length - 2 bytes are decoded.
                int len = data.length - 2;
                byte[] decoded = new byte[len];
                byte[] key = {};
                for (int k = 0; k < len; k++) {
                    // For each byte: XOR with the low byte of k*13, XOR with the key byte at
                    // (7k+3)&15, then subtract the key byte at k&15. For k=1 that means XOR 13,
                    // key index 10 and subtract key[1]. The masks keep key indices between 0 and
                    // 15.
                    decoded[k] = (byte) ((((data[k] & 255) ^ ((k * 13) & 255)) ^ (key[((k * 7) + 3) & 15] & 255)) - (key[k & 15] & 255));
                }
                int sum = 0;
                for (int j = 0; j < len; j++) {
                    // Rolling hash kept to 16 bits; the decoded bytes 1 then 2 give 1, then 1*31+2
                    // = 33.
                    sum = (((sum * 31) + (decoded[j] & 255)) & 65535);
                }
                // The stored checksum is big-endian: data[len] is the high byte. A mismatch
                // returns an empty string instead of the decoded text.
                int expected = ((data[len] & 255) << 8) | (data[len + 1] & 255);
                if (sum != expected) {
                    return "";
                }
                try {
                    return new String(decoded, 0, len, "UTF-8");
                } catch (Exception ignored) {
                    return "";
                }
            }

            @Override
            public void run() {
                boolean ok;
                String msg;
                try {
                    ok = Notifier.authenticate(login);
                    // The message is read from ServerAuthClient's static field after the call, not
                    // returned by authenticate.
                    msg = ServerAuthClient.message;
                } catch (Throwable th) {
                    ok = innerTable[0] != 0;
                    String name = th.getClass().getName();
                    // lastIndexOf(int) treats the table value as a char code. The name is cut only
                    // if that char occurs, skipping innerTable[2] chars past its last occurrence.
                    int idx = name.lastIndexOf(innerTable[1]);
                    if (idx >= 0) {
                        name = name.substring(idx + innerTable[2]);
                    }
                    // The result is the cipherB text, then the shortened class name, then ": " and
                    // the exception message, added only when the message is non-null.
                    String detail = unscrambleText(cipherB) + name + (th.getMessage() != null ? new StringBuilder(": ").append(th.getMessage()).toString() : "");
                    msg = detail;
                }
                // Set on both paths, before the outcome is acted on.
                busy = innerTable[0] != 0;
                if (ok) {
                    // The login is stored with the session id that ServerAuthClient holds after
                    // authentication.
                    SettingsStore2.saveProfile(login, ServerAuthClient.sessionId);
                    SessionTimer.saveSession(login);
                    GameScreen.currentOverlay = null;
                    // Game data loads only after the profile and session are saved and the overlay
                    // is cleared.
                    GameBootstrap.loadGameData();
                } else {
                    String display = msg;
                    // A null or empty server message falls back to the cipherC text, so the dialog
                    // never shows a blank message.
                    if (display == null || display.length() == 0) {
                        display = unscrambleText(cipherC);
                    }
                    showError(display);
                }
            }
        };
        // The worker runs on its own thread, so the caller returns without waiting for
        // authentication.
        new Thread(worker).start();
    }

    public static void endSession() {
        GameScreen.currentOverlay = null;
        // Clears the overlay, then hands off to SessionTimer to schedule its check.
        SessionTimer.scheduleCheck();
    }

    private static String unscrambleText(byte[] data) {
        byte[] out = new byte[data.length];
        // Starts at numTable[0]; any bytes before that index stay zero in the output.
        for (int i = numTable[0]; i < data.length; i++) {
            // Since & binds tighter than ^, each byte is XORed with (numTable[2] + i*numTable[3])
            // & numTable[4]; for i=2 the mask is (numTable[2] + 2*numTable[3]) & numTable[4].
            out[i] = (byte) (data[i] ^ (numTable[2] + i * numTable[3]) & numTable[4]);
        }
        try {
            return new String(out, charsetName);
        } catch (Exception ignored) {
            return "";
        }
    }

    public static void resumeSavedLogin() {
        // Input is ignored while an attempt is marked busy.
        if (busy) {
            return;
        }
        String raw = GameScreen.inputPanel.choice.getText();
        if (raw == null) {
            raw = "";
        }
        String trimmed = raw.trim();
        // Whitespace-only input counts as empty, shows the cipherA error and queues nothing.
        if (trimmed.length() == 0) {
            showError(unscrambleText(cipherA));
            return;
        }
        pendingLogin = trimmed;
        // The login is only queued here; flushPendingLogin starts it once this 800 ms delay has
        // passed.
        retryDeadline = System.currentTimeMillis() + 800L;
        GameScreen.currentOverlay = null;
        GameScreen.showAlert(unscrambleText(cipherD));
    }

    public static void showError(String message) {
        GameScreen.showDialogWithAction(message, new Widget("", GameScreen.instance, offsetC, null));
    }

    public static void sendLoginRequest() {
        busy = numTable[0] != 0;
        // Drops any login queued by an earlier entry, so it cannot start after the panel reopens.
        pendingLogin = null;
        String prompt = unscrambleText(cipherF);
        String label = unscrambleText(cipherE);
        // The Widget carries classKey, and numTable[0] is passed as the panel's last argument.
        GameScreen.inputPanel.show(prompt, new Widget(label, GameScreen.instance, classKey, null), numTable[0]);
    }

    static {
        // Must run first, because every line below reads numTable.
        initTables();
        initIntTable();
        // Because & binds tighter than |, this computes ((hash ^ numTable[5]) & numTable[6]) |
        // numTable[7].
        baseKey = (SessionManager.class.getName().hashCode() ^ numTable[5]) & numTable[6] | numTable[7];
        classKey = baseKey;
        offsetC = baseKey - numTable[1];
        offsetD = baseKey - numTable[8];
        offsetE = baseKey - numTable[9];
        busy = numTable[0] != 0;
        pendingLogin = null;
        retryDeadline = 0L;
        // Each array takes its length, slot indices and byte values from numTable; the (byte) cast
        // keeps only the low 8 bits of each entry.
        cipherF = new byte[numTable[10]];
        cipherF[numTable[0]] = (byte) numTable[11];
        cipherF[numTable[1]] = (byte) numTable[12];
        cipherF[numTable[8]] = (byte) numTable[13];
        cipherF[numTable[14]] = (byte) numTable[15];
        cipherF[numTable[16]] = (byte) numTable[17];
        cipherF[numTable[9]] = (byte) numTable[18];
        cipherF[numTable[19]] = (byte) numTable[20];
        cipherF[numTable[3]] = (byte) numTable[21];
        cipherF[numTable[22]] = (byte) numTable[23];
        cipherF[numTable[12]] = (byte) numTable[21];
        cipherF[numTable[24]] = (byte) numTable[25];
        cipherD = new byte[numTable[26]];
        cipherD[numTable[0]] = (byte) numTable[27];
        cipherD[numTable[1]] = (byte) numTable[28];
        cipherD[numTable[8]] = (byte) numTable[12];
        cipherD[numTable[14]] = (byte) numTable[1];
        cipherD[numTable[16]] = (byte) numTable[29];
        cipherD[numTable[9]] = (byte) numTable[30];
        cipherD[numTable[19]] = (byte) numTable[31];
        cipherD[numTable[3]] = (byte) numTable[32];
        cipherD[numTable[22]] = (byte) numTable[33];
        cipherD[numTable[12]] = (byte) numTable[34];
        cipherD[numTable[24]] = (byte) numTable[35];
        cipherD[numTable[10]] = (byte) numTable[36];
        cipherD[numTable[37]] = (byte) numTable[38];
        cipherD[numTable[18]] = (byte) numTable[39];
        cipherD[numTable[40]] = (byte) numTable[41];
        cipherD[numTable[42]] = (byte) numTable[43];
        cipherD[numTable[44]] = (byte) numTable[45];
        cipherD[numTable[29]] = (byte) numTable[46];
        cipherD[numTable[47]] = (byte) numTable[48];
        cipherD[numTable[49]] = (byte) numTable[50];
        cipherD[numTable[11]] = (byte) numTable[51];
        cipherD[numTable[52]] = (byte) numTable[53];
        cipherD[numTable[54]] = (byte) numTable[55];
        cipherA = new byte[numTable[52]];
        cipherA[numTable[0]] = (byte) numTable[37];
        cipherA[numTable[1]] = (byte) numTable[11];
        cipherA[numTable[8]] = (byte) numTable[1];
        cipherA[numTable[14]] = (byte) numTable[56];
        cipherA[numTable[16]] = (byte) numTable[57];
        cipherA[numTable[9]] = (byte) numTable[58];
        cipherA[numTable[19]] = (byte) numTable[59];
        cipherA[numTable[3]] = (byte) numTable[60];
        cipherA[numTable[22]] = (byte) numTable[61];
        cipherA[numTable[12]] = (byte) numTable[62];
        cipherA[numTable[24]] = (byte) numTable[41];
        cipherA[numTable[10]] = (byte) numTable[63];
        cipherA[numTable[37]] = (byte) numTable[56];
        cipherA[numTable[18]] = (byte) numTable[42];
        cipherA[numTable[40]] = (byte) numTable[29];
        cipherA[numTable[42]] = (byte) numTable[64];
        cipherA[numTable[44]] = (byte) numTable[45];
        cipherA[numTable[29]] = (byte) numTable[46];
        cipherA[numTable[47]] = (byte) numTable[48];
        cipherA[numTable[49]] = (byte) numTable[50];
        cipherA[numTable[11]] = (byte) numTable[65];
        cipherC = new byte[numTable[54]];
        cipherC[numTable[0]] = (byte) numTable[29];
        cipherC[numTable[1]] = (byte) numTable[16];
        cipherC[numTable[8]] = (byte) numTable[29];
        cipherC[numTable[14]] = (byte) numTable[56];
        cipherC[numTable[16]] = (byte) numTable[66];
        cipherC[numTable[9]] = (byte) numTable[52];
        cipherC[numTable[19]] = (byte) numTable[67];
        cipherC[numTable[3]] = (byte) numTable[68];
        cipherC[numTable[22]] = (byte) numTable[69];
        cipherC[numTable[12]] = (byte) numTable[70];
        cipherC[numTable[24]] = (byte) numTable[71];
        cipherC[numTable[10]] = (byte) numTable[63];
        cipherC[numTable[37]] = (byte) numTable[56];
        cipherC[numTable[18]] = (byte) numTable[40];
        cipherC[numTable[40]] = (byte) numTable[72];
        cipherC[numTable[42]] = (byte) numTable[64];
        cipherC[numTable[44]] = (byte) numTable[45];
        cipherC[numTable[29]] = (byte) numTable[48];
        cipherC[numTable[47]] = (byte) numTable[73];
        cipherC[numTable[49]] = (byte) numTable[74];
        cipherC[numTable[11]] = (byte) numTable[75];
        cipherC[numTable[52]] = (byte) numTable[53];
        cipherE = new byte[numTable[37]];
        cipherE[numTable[0]] = (byte) numTable[29];
        cipherE[numTable[1]] = (byte) numTable[43];
        cipherE[numTable[8]] = (byte) numTable[76];
        cipherE[numTable[14]] = (byte) numTable[37];
        cipherE[numTable[16]] = (byte) numTable[77];
        cipherE[numTable[9]] = (byte) numTable[30];
        cipherE[numTable[19]] = (byte) numTable[78];
        cipherE[numTable[3]] = (byte) numTable[79];
        cipherE[numTable[22]] = (byte) numTable[33];
        cipherE[numTable[12]] = (byte) numTable[35];
        cipherE[numTable[24]] = (byte) numTable[1];
        cipherE[numTable[10]] = (byte) numTable[80];
        cipherB = new byte[numTable[3]];
        cipherB[numTable[0]] = (byte) numTable[54];
        cipherB[numTable[1]] = (byte) numTable[71];
        cipherB[numTable[8]] = (byte) numTable[80];
        cipherB[numTable[14]] = (byte) numTable[81];
        cipherB[numTable[16]] = (byte) numTable[72];
        cipherB[numTable[9]] = (byte) numTable[67];
        cipherB[numTable[19]] = (byte) numTable[20];
    }

    private static void initTables() {
        // Both strings must be decoded before initIntTable reads intTableSource.
        charsetName = decodeText(new byte[]{});
        intTableSource = decodeText(new byte[]{});
    }

    // Packs every four chars of the decoded source into one int
    private static void initIntTable() {
        String source = intTableSource;
        int count = source.length() / 4;
        numTable = new int[count];
        for (int k = 0; k < count; k++) {
            numTable[k] = source.charAt(k * 4) << 24 | source.charAt(k * 4 + 1) << 16 | source.charAt(k * 4 + 2) << 8 | source.charAt(k * 4 + 3);
        }
    }

    // Decodes the payload; the last two bytes hold a checksum of the result
    private static String decodeText(byte[] data) {
        // Uses the same decode-and-checksum steps as the worker's decodeInnerText.
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        // Per-byte XOR and subtraction, with key indices masked to 0–15.
        for (int k = 0; k < len; k++) {
            decoded[k] = (byte) ((((data[k] & 255) ^ ((k * 13) & 255)) ^ (key[((k * 7) + 3) & 15] & 255)) - (key[k & 15] & 255));
        }
        int sum = 0;
        for (int j = 0; j < len; j++) {
            sum = (((sum * 31) + (decoded[j] & 255)) & 65535);
        }
        // Returns an empty string when the big-endian checksum in the last two bytes does not
        // match.
        int expected = ((data[len] & 255) << 8) | (data[len + 1] & 255);
        if (sum != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    public static void flushPendingLogin() {
        // Does nothing until a login is queued and its deadline has passed; busy is not checked
        // here.
        if (pendingLogin != null && System.currentTimeMillis() >= retryDeadline) {
            String login = pendingLogin;
            // The queued login is cleared before startLogin, so a later call finds null and does
            // not start it again.
            pendingLogin = null;
            startLogin(login);
        }
    }
}
