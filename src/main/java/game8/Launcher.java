/*
 * Drives the token entry flow through static state: showPrompt shows the input, tryStart checks
 * and queues the typed token with an 800 ms delay, and flushPending then calls performCheck, whose
 * background thread calls ActivationClient and either saves the token and loads the game data or
 * shows an error. The busy, pendingText and pendingDeadline fields gate tryStart and flushPending
 * between these steps. Its own prompt and message texts are byte arrays built in the static
 * initializer from constTable and read through decode(), so initStrings and initConstants must run
 * before any of them.
 */
package game8;

// Token entry screen: reads a token from the input screen, checks it on a
// background thread, then either loads the game or shows an error.
public final class Launcher {

    /**
     * Charset name that decode() uses; set in initStrings.
     */
    private static String charset;
    /**
     * Text whose characters initConstants packs, four at a time, into constTable.
     */
    private static String constSource;
    /**
     * Every index, length, byte value and key offset in this class is read from this table, so it
     * must be filled before any other static field below is assigned.
     */
    private static int[] constTable;

    // Item keys for the menu items built here, derived from the class name's hash.
    private static final int baseKey;
    /**
     * Same value as baseKey; the submit item of the prompt uses it.
     */
    public static final int classKey;
    /**
     * errorPosition, dismissPosition and noticePosition are fixed offsets below baseKey, so all
     * four keys shift together if the class name, and so its hash, changes.
     */
    public static final int errorPosition;
    public static final int dismissPosition;
    public static final int noticePosition;
    // A check is running on the background thread.
    private static volatile boolean busy;
    // A submitted token whose check has not started yet.
    private static volatile String pendingText;
    // Earliest system time the deferred check may run.
    private static volatile long pendingDeadline;
    // Encoded texts, decoded with decode().
    private static final byte[] promptText;
    private static final byte[] checkingText;
    private static final byte[] emptyTokenText;
    private static final byte[] checkFailedText;
    private static final byte[] submitLabel;
    private static final byte[] errorPrefix;

    static {
        // initStrings must come first: initConstants reads the constSource it sets, and every
        // statement after these two reads constTable.
        initStrings();
        initConstants();
        // Mixes the class name's hash with constTable[5], masks with constTable[6] and then sets
        // bits from constTable[7]; & binds tighter than |, so the mask applies before the OR.
        classKey = baseKey = (Launcher.class.getName().hashCode() ^ constTable[5]) & constTable[6] | constTable[7];
        errorPosition = baseKey - constTable[1];
        dismissPosition = baseKey - constTable[8];
        noticePosition = baseKey - constTable[9];
        // Starts busy with the same value showPrompt gives it, and with no token pending.
        busy = (constTable[0] != 0);
        pendingText = null;
        pendingDeadline = 0L;
        // Each text array takes its length, its indices and its bytes from constTable; the bytes
        // only become text through decode(), whose result also depends on each byte's position.
        byte[] prompt = new byte[constTable[10]];
        prompt[constTable[0]] = (byte)constTable[11];
        prompt[constTable[1]] = (byte)constTable[12];
        prompt[constTable[8]] = (byte)constTable[13];
        prompt[constTable[14]] = (byte)constTable[15];
        prompt[constTable[16]] = (byte)constTable[17];
        prompt[constTable[9]] = (byte)constTable[18];
        prompt[constTable[19]] = (byte)constTable[20];
        prompt[constTable[3]] = (byte)constTable[21];
        prompt[constTable[22]] = (byte)constTable[23];
        prompt[constTable[12]] = (byte)constTable[21];
        prompt[constTable[24]] = (byte)constTable[25];
        promptText = prompt;
        byte[] checking = new byte[constTable[26]];
        checking[constTable[0]] = (byte)constTable[27];
        checking[constTable[1]] = (byte)constTable[28];
        checking[constTable[8]] = (byte)constTable[12];
        checking[constTable[14]] = (byte)constTable[1];
        checking[constTable[16]] = (byte)constTable[29];
        checking[constTable[9]] = (byte)constTable[30];
        checking[constTable[19]] = (byte)constTable[31];
        checking[constTable[3]] = (byte)constTable[32];
        checking[constTable[22]] = (byte)constTable[33];
        checking[constTable[12]] = (byte)constTable[34];
        checking[constTable[24]] = (byte)constTable[35];
        checking[constTable[10]] = (byte)constTable[36];
        checking[constTable[37]] = (byte)constTable[38];
        checking[constTable[18]] = (byte)constTable[39];
        checking[constTable[40]] = (byte)constTable[41];
        checking[constTable[42]] = (byte)constTable[43];
        checking[constTable[44]] = (byte)constTable[45];
        checking[constTable[29]] = (byte)constTable[46];
        checking[constTable[47]] = (byte)constTable[48];
        checking[constTable[49]] = (byte)constTable[50];
        checking[constTable[11]] = (byte)constTable[51];
        checking[constTable[52]] = (byte)constTable[53];
        checking[constTable[54]] = (byte)constTable[55];
        checkingText = checking;
        byte[] empty = new byte[constTable[52]];
        empty[constTable[0]] = (byte)constTable[37];
        empty[constTable[1]] = (byte)constTable[11];
        empty[constTable[8]] = (byte)constTable[1];
        empty[constTable[14]] = (byte)constTable[56];
        empty[constTable[16]] = (byte)constTable[57];
        empty[constTable[9]] = (byte)constTable[58];
        empty[constTable[19]] = (byte)constTable[59];
        empty[constTable[3]] = (byte)constTable[60];
        empty[constTable[22]] = (byte)constTable[61];
        empty[constTable[12]] = (byte)constTable[62];
        empty[constTable[24]] = (byte)constTable[41];
        empty[constTable[10]] = (byte)constTable[63];
        empty[constTable[37]] = (byte)constTable[56];
        empty[constTable[18]] = (byte)constTable[42];
        empty[constTable[40]] = (byte)constTable[29];
        empty[constTable[42]] = (byte)constTable[64];
        empty[constTable[44]] = (byte)constTable[45];
        empty[constTable[29]] = (byte)constTable[46];
        empty[constTable[47]] = (byte)constTable[48];
        empty[constTable[49]] = (byte)constTable[50];
        empty[constTable[11]] = (byte)constTable[65];
        emptyTokenText = empty;
        byte[] failed = new byte[constTable[54]];
        failed[constTable[0]] = (byte)constTable[29];
        failed[constTable[1]] = (byte)constTable[16];
        failed[constTable[8]] = (byte)constTable[29];
        failed[constTable[14]] = (byte)constTable[56];
        failed[constTable[16]] = (byte)constTable[66];
        failed[constTable[9]] = (byte)constTable[52];
        failed[constTable[19]] = (byte)constTable[67];
        failed[constTable[3]] = (byte)constTable[68];
        failed[constTable[22]] = (byte)constTable[69];
        failed[constTable[12]] = (byte)constTable[70];
        failed[constTable[24]] = (byte)constTable[71];
        failed[constTable[10]] = (byte)constTable[63];
        failed[constTable[37]] = (byte)constTable[56];
        failed[constTable[18]] = (byte)constTable[40];
        failed[constTable[40]] = (byte)constTable[72];
        failed[constTable[42]] = (byte)constTable[64];
        failed[constTable[44]] = (byte)constTable[45];
        failed[constTable[29]] = (byte)constTable[48];
        failed[constTable[47]] = (byte)constTable[73];
        failed[constTable[49]] = (byte)constTable[74];
        failed[constTable[11]] = (byte)constTable[75];
        failed[constTable[52]] = (byte)constTable[53];
        checkFailedText = failed;
        byte[] label = new byte[constTable[37]];
        label[constTable[0]] = (byte)constTable[29];
        label[constTable[1]] = (byte)constTable[43];
        label[constTable[8]] = (byte)constTable[76];
        label[constTable[14]] = (byte)constTable[37];
        label[constTable[16]] = (byte)constTable[77];
        label[constTable[9]] = (byte)constTable[30];
        label[constTable[19]] = (byte)constTable[78];
        label[constTable[3]] = (byte)constTable[79];
        label[constTable[22]] = (byte)constTable[33];
        label[constTable[12]] = (byte)constTable[35];
        label[constTable[24]] = (byte)constTable[1];
        label[constTable[10]] = (byte)constTable[80];
        submitLabel = label;
        byte[] prefix = new byte[constTable[3]];
        prefix[constTable[0]] = (byte)constTable[54];
        prefix[constTable[1]] = (byte)constTable[71];
        prefix[constTable[8]] = (byte)constTable[80];
        prefix[constTable[14]] = (byte)constTable[81];
        prefix[constTable[16]] = (byte)constTable[72];
        prefix[constTable[9]] = (byte)constTable[67];
        prefix[constTable[19]] = (byte)constTable[20];
        errorPrefix = prefix;
    }

    /**
     * Only static members are used; no instances are made.
     */
    private Launcher() {
    }

    // Clears the open dialog and shows the token prompt again.
    public static void restart() {
        GameView.activeDialog = null;
        Launcher.showPrompt();
    }

    // A simple info menu with a single dismiss item.
    public static void showNotice(String text) {
        // Differs from showError only in using dismissPosition as the item key; the item label is
        // empty.
        GameView.showConfirm(text, new MenuItem("", GameView.instance, dismissPosition, null), null);
    }

    // Runs the (potentially blocking) token check on a background thread so the
    // UI isn't frozen; on success loads the game, otherwise shows the reason.
    private static void performCheck(final String token) {
        // Marks the check as running before the thread exists, so a tryStart arriving while the
        // thread starts up already hits its busy guard.
        busy = (constTable[1] != 0);
        new Thread(new Runnable() {
            // The Runnable keeps its own constSource and constTable, shadowing the outer ones; its
            // initializer fills them when the Runnable is built, on the calling thread and before
            // start(), so run() reads only this copy while decode() still uses Launcher's table.
            private String constSource;
            private int[] constTable;

            {
                initStrings();
                initConstants();
            }

            // Same four-chars-per-int packing as Launcher.initConstants, writing into this
            // Runnable's table.
            private void initConstants() {
                String source = constSource;
                int n = source.length() / 4;
                constTable = new int[n];
                for (int i = 0; i < n; i++) {
                    constTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8
                            | source.charAt(i * 4 + 3);
                }
            }

            private void initStrings() {
                constSource = decodeChecked(new byte[]{});
            }

            // Same checksum decoding as Launcher.decodeChecked.
            private String decodeChecked(byte[] data) {
                byte[] ks = {};
                int n = data.length - 2;
                byte[] decoded = new byte[n];
                int sum = 0;
                int i = 0;
                while (i < n) {
                    decoded[i] = (byte)(((data[i] & 0xFF) ^ i * 13 & 0xFF ^ ks[(i * 7 + 3) & 0xF] & 0xFF) - (ks[i & 0xF] & 0xFF) & 0xFF);
                    sum = sum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
                    ++i;
                }
                int stored = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
                if (sum != stored) {
                    return "";
                }
                try {
                    return new String(decoded, 0, n, "UTF-8");
                }
                catch (Exception e) {
                    return "";
                }
            }

            @Override
            public void run() {
                String reason;
                boolean ok;
                try {
                    ok = game8.ActivationClient.activate(token);
                    // statusDetail is read right after activate returns and becomes the reason
                    // shown if the result is false.
                    reason = game8.ActivationClient.statusDetail;
                }
                catch (Throwable t) {
                    // Any Throwable, errors included, counts as a failed check, and its message
                    // goes into the reason instead of ending the thread.
                    ok = (constTable[0] != 0);
                    String name = t.getClass().getName();
                    // lastIndexOf treats constTable[1] as a character code; the text after that
                    // last occurrence, offset by constTable[2], is kept, and a name without it
                    // stays whole.
                    int dot = name.lastIndexOf(constTable[1]);
                    if (dot >= 0) {
                        name = name.substring(dot + constTable[2]);
                    }
                    // Uses Launcher.decode, so errorPrefix is read with the outer class's table;
                    // the message part is added only when the Throwable has one.
                    reason = Launcher.decode(errorPrefix) + name + (t.getMessage() != null ? ": " + t.getMessage() : "");
                }
                // Cleared before both branches, so busy no longer blocks tryStart whether the
                // check passed or failed.
                Launcher.busy = (constTable[0] != 0);
                if (ok) {
                    // Token and server name are saved and recorded before the dialog is cleared
                    // and loading of the game data begins.
                    game8.SettingsStore2.save(token, game8.ActivationClient.serverName);
                    game8.ActivationState.recordToken(token);
                    GameView.activeDialog = null;
                    GameBootstrap.loadGameData();
                    return;
                }
                // A missing or empty reason falls back to the generic failure text.
                if (reason == null || reason.length() == 0) {
                    reason = Launcher.decode(checkFailedText);
                }
                Launcher.showError(reason);
            }
        }).start();
    }

    // Clears the open dialog and hands over to ActivationState.
    public static void proceed() {
        GameView.activeDialog = null;
        game8.ActivationState.proceed();
    }

    /**
     * Each byte is XORed with (constTable[2] + i * constTable[3]) & constTable[4], since + binds
     * tighter than & and & tighter than ^; the loop starts at constTable[0], so any earlier bytes
     * stay zero. A charset that cannot be used gives an empty string.
     */
    private static String decode(byte[] data) {
        byte[] decoded = new byte[data.length];
        for (int i = constTable[0]; i < data.length; i++) {
            decoded[i] = (byte)(data[i] ^ constTable[2] + i * constTable[3] & constTable[4]);
        }
        try {
            return new String(decoded, charset);
        }
        catch (Exception e) {
            return "";
        }
    }

    // Button entry point: validates the typed token, shows the checking dialog
    // and defers the check by a short delay (handled in flushPending).
    public static void tryStart() {
        // While a check runs, extra submits are dropped; before it starts, busy is not yet set, so
        // a second submit replaces pendingText and pushes the deadline back.
        if (busy) {
            return;
        }
        // A null text is treated like an empty one, and surrounding whitespace is trimmed away
        // before the emptiness test.
        String typed = GameView.singleChoiceInput.option.getText();
        if (typed == null) {
            typed = "";
        }
        String token = typed.trim();
        if (token.length() == 0) {
            // Nothing is queued on an empty token, so an earlier pending token is left as it was.
            Launcher.showError(Launcher.decode(emptyTokenText));
            return;
        }
        pendingText = token;
        // Example: a submit at time 1000 sets the deadline to 1800, and flushPending starts the
        // check only from 1800 on.
        pendingDeadline = System.currentTimeMillis() + 800L;
        GameView.activeDialog = null;
        GameView.showDialog(Launcher.decode(checkingText));
    }

    // Shows a player-facing error (e.g. an empty token, or a failed check).
    public static void showError(String msg) {
        // The item carries errorPosition as its key and an empty label.
        GameView.showConfirm(msg, new MenuItem("", GameView.instance, errorPosition, null), null);
    }

    private static void initStrings() {
        // charset must be set before decode() runs, and constSource before initConstants.
        charset = Launcher.decodeChecked(new byte[]{});
        constSource = Launcher.decodeChecked(new byte[]{});
    }

    /**
     * The last two bytes of data hold a 16-bit big-endian checksum; the bytes before them are
     * unmixed one by one using the key ks and the position i, then summed and compared with it.
     */
    private static String decodeChecked(byte[] data) {
        byte[] ks = {};
        int n = data.length - 2;
        byte[] decoded = new byte[n];
        int sum = 0;
        int i = 0;
        while (i < n) {
            // & binds tighter than ^, so this is ((data ^ (i*13 & 0xFF) ^ ks[(i*7+3) & 0xF]) -
            // ks[i & 0xF]) & 0xFF, with key indices kept within 0 to 15.
            decoded[i] = (byte)(((data[i] & 0xFF) ^ i * 13 & 0xFF ^ ks[(i * 7 + 3) & 0xF] & 0xFF) - (ks[i & 0xF] & 0xFF) & 0xFF);
            // Example: decoded bytes 65 then 66 give sum 65, then 65*31+66 = 2081, kept within 16
            // bits by the mask.
            sum = sum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
            ++i;
        }
        // A sum of 2081 would be stored as the bytes 0x08 then 0x21.
        int stored = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
        // A mismatch returns an empty string instead of throwing.
        if (sum != stored) {
            return "";
        }
        try {
            return new String(decoded, 0, n, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    private static void initConstants() {
        String source = constSource;
        // Chars left over beyond a multiple of four are ignored.
        int n = source.length() / 4;
        constTable = new int[n];
        for (int i = 0; i < n; i++) {
            // Example: chars 0, 0, 1, 2 give 0x00000102 = 258.
            constTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8
                    | source.charAt(i * 4 + 3);
        }
    }

    // Resets the busy state and shows the token input screen with its submit item.
    public static void showPrompt() {
        // Resetting pendingText drops a token that tryStart queued but flushPending has not yet
        // started.
        busy = (constTable[0] != 0);
        pendingText = null;
        // The submit item uses classKey; the last argument is constTable[0].
        GameView.singleChoiceInput.show(Launcher.decode(promptText), new MenuItem(Launcher.decode(submitLabel), GameView.instance, classKey, null), constTable[0]);
    }

    // Once the delay set by tryStart has passed, starts the deferred check.
    public static void flushPending() {
        // The deadline is compared with >=, so a call at exactly the deadline starts the check.
        if (pendingText != null && System.currentTimeMillis() >= pendingDeadline) {
            String text = pendingText;
            // pendingText is cleared before performCheck so a later flushPending call does not
            // start a second check for the same token.
            pendingText = null;
            Launcher.performCheck(text);
        }
    }
}
