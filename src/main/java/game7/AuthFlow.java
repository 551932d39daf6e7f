/*
 * Drives key entry and verification. submitInput trims the typed key and rejects empty input with
 * an error prompt. Otherwise it stores the key in pendingInput with a deadline 800 ms ahead and
 * shows an info dialog. flushPending hands the key to startVerification once that deadline passes.
 * There Notifier.verifyKey runs on a new thread, and the thread either saves the key and session
 * token and loads the game, or shows an error. The busy flag makes submitInput return at once
 * while set, and retryVerification resets it and redraws the entry field. The static initializer
 * must fill charset and constantTable before any message text is decoded.
 */
package game7;

public final class AuthFlow {
    /**
     * Filled by initTable from tableSource. It supplies the XOR parameters in decodeText, the
     * message array sizes, slot indexes and byte values, and the offsets behind every reply code.
     */
    private static int[] constantTable;
    /**
     * Charset name passed to new String in decodeText.
     */
    private static String charset;
    /**
     * Must be set by initStrings before initTable reads it.
     */
    private static String tableSource;

    // Packs every four chars of the source string into one int.
    private static void initTable() {
        String pkg = tableSource;
        // Integer division drops one to three trailing chars, so a 10-char source gives two ints.
        constantTable = new int[pkg.length() / 4];
        for (int i = 0; i < constantTable.length; i++) {
            int idx = i * 4;
            // Each char is shifted whole, so a char above 255 spills its high bits into the
            // neighbouring byte of the int through the OR.
            constantTable[i] = (pkg.charAt(idx) << 24) | (pkg.charAt(idx + 1) << 16)
                    | (pkg.charAt(idx + 2) << 8) | pkg.charAt(idx + 3);
        }
    }

    /**
     * Runs first in the static initializer, because initTable reads tableSource and decodeText
     * reads charset.
     */
    private static void initStrings() {
        charset = decodePacked(new byte[]{});
        tableSource = decodePacked(new byte[]{});
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodePacked(byte[] bytes) {
        // The input needs at least two bytes; the final two are the stored 16-bit checksum, not
        // text.
        int dataLen = bytes.length - 2;
        byte[] out = new byte[dataLen];
        byte[] seed = {};
        for (int i = 0; i < dataLen; i++) {
            int b = bytes[i] & 0xFF;
            // Each byte is undone in three steps: XOR with i*13, XOR with one seed byte, then
            // subtraction of another seed byte, masked back to 0..255. For i = 2 the first mask is
            // 26, and the seed indexes are (17 & 15) = 1 and (2 & 15) = 2.
            b ^= (i * 13) & 0xFF;
            b ^= seed[(i * 7 + 3) & 15] & 0xFF;
            b -= seed[i & 15] & 0xFF;
            out[i] = (byte) (b & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < dataLen; i++) {
            // Rolling hash kept to 16 bits: decoded bytes 1 then 2 give 0*31+1 = 1, then 1*31+2 =
            // 33.
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        // Big-endian, so the second-to-last byte is the high half of the stored value.
        int crc = ((bytes[dataLen] & 0xFF) << 8) | (bytes[dataLen + 1] & 0xFF);
        if (sum != crc) {
            return "";
        }
        try {
            // Always UTF-8 here, regardless of charset; any decoding exception also yields the
            // empty string.
            return new String(out, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reply code carried by the Sprite built in showWarning; it equals baseCode minus
     * constantTable[8].
     */
    public static final int codeWarning;

    /**
     * Equals baseCode minus constantTable[9], computed in the same expression that assigns
     * baseCode.
     */
    public static final int codeDenied;

    /**
     * Encoded bytes, filled slot by slot in the static block and turned into text by decodeText;
     * they become the entry prompt in retryVerification.
     */
    private static final byte[] deniedMessageBytes;

    /**
     * Decoded into the info dialog shown once submitInput queues a key.
     */
    private static final byte[] pendingMessageBytes;

    /**
     * Decoded into the error shown when the trimmed input is empty.
     */
    private static final byte[] emptyInputBytes;

    /**
     * Fallback error text when a failed check leaves no status message.
     */
    private static final byte[] invalidMessageBytes;

    /**
     * Decoded into the label of the Sprite passed with the entry prompt.
     */
    private static final byte[] retryLabelBytes;

    /**
     * Equals baseCode minus constantTable[1]; carried by the Sprite in showError.
     */
    public static final int codeInvalid;

    /**
     * Decoded into the prefix placed before the short exception class name when verification
     * throws.
     */
    private static final byte[] unknownErrorBytes;

    /**
     * Equals baseCode itself; carried by the Sprite that retryVerification passes with the entry
     * prompt.
     */
    public static final int codeRetry;

    /**
     * XORs each byte from index constantTable[0] onward with (constantTable[2] +
     * i*constantTable[3]) masked by constantTable[4], so the key shifts linearly with position.
     * Bytes before the start index stay zero in out. Text is built with charset, and any exception
     * gives the empty string.
     */
    private static String decodeText(byte[] bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = constantTable[0]; i < bytes.length; i++) {
            out[i] = (byte) (bytes[i] ^ (((constantTable[2]) + (i * constantTable[3])) & constantTable[4]));
        }
        try {
            return new String(out, charset);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Class-name hash XORed with constantTable[5], masked by [6] and ORed with [7]. Every reply
     * code is an offset from it, so renaming AuthFlow changes all four codes.
     */
    private static final int baseCode;

    /**
     * Clears the active screen, then redraws the entry field through retryVerification.
     */
    public static void resetState() {
        MainGameCanvas.activeScreen = null;
        retryVerification();
    }

    /**
     * Earliest System.currentTimeMillis value at which flushPending may start verifying
     * pendingInput; volatile so writes are seen across threads.
     */
    private static volatile long pendingUntil;

    /**
     * Same prompt call as showError, but the Sprite carries codeWarning instead of codeInvalid.
     */
    public static void showWarning(String message) {
        MainGameCanvas.showPrompt(message, new Sprite("", MainGameCanvas.instance, codeWarning, null));
    }

    /**
     * Key waiting for its deadline; null means nothing is queued. submitInput sets it, while
     * flushPending and retryVerification clear it.
     */
    private static volatile String pendingInput;

    private static void startVerification(String key) {
        // busy is set from constantTable[1] here and set again from lookup[0] when the worker
        // finishes; while it is true, submitInput returns at once.
        busy = (constantTable[1]) != 0;
        // verifyKey runs off the caller's thread, and the follow-up game load or error prompt also
        // runs on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                String msg;
                try {
                    ok = Notifier.verifyKey(key);
                    // After a normal return, msg comes from RemoteClient.statusText whichever
                    // result verifyKey gives.
                    msg = RemoteClient.statusText;
                } catch (Throwable t) {
                    ok = (lookup[0]) != 0;
                    String cls;
                    // Finds the last occurrence of char code lookup[1] in the class name and keeps
                    // the text from offset lookup[2] past it; with no match, the full name is
                    // kept.
                    int dot = (cls = t.getClass().getName()).lastIndexOf(lookup[1]);
                    if (dot >= 0) {
                        cls = cls.substring(dot + lookup[2]);
                    }
                    // Decoded prefix, then the class name, then ": " and the exception message
                    // only when that message is non-null.
                    msg = decodeText(unknownErrorBytes) + cls
                            + (t.getMessage() != null ? ": " + t.getMessage() : "");
                }
                // busy is set from lookup[0] before either branch runs, so it is updated on
                // success and failure alike.
                busy = (lookup[0]) != 0;
                if (ok) {
                    // On success, in this order: save key and RemoteClient.sessionToken, record
                    // the key with ActivationGate, clear the screen, load the game.
                    PersistentStore.save(key, RemoteClient.sessionToken);
                    ActivationGate.recordKey(key);
                    MainGameCanvas.activeScreen = null;
                    GameLoader.loadGame();
                } else {
                    // A null or empty status text falls back to the decoded invalidMessageBytes.
                    if (msg == null || msg.length() == 0) {
                        msg = decodeText(invalidMessageBytes);
                    }
                    showError(msg);
                }
            }

            // Per-instance table for this worker, built in the instance initializer before start
            // is reached.
            private int[] lookup;
            private String packedSource;

            private void initLookup() {
                String pkg = packedSource;
                lookup = new int[pkg.length() / 4];
                for (int i = 0; i < lookup.length; i++) {
                    int idx = i * 4;
                    lookup[i] = (pkg.charAt(idx) << 24) | (pkg.charAt(idx + 1) << 16)
                            | (pkg.charAt(idx + 2) << 8) | pkg.charAt(idx + 3);
                }
            }

            private void initSource() {
                packedSource = decodeLocal(new byte[]{});
            }

            {
                // initLookup reads packedSource, so initSource must run first.
                initSource();
                initLookup();
            }

            // Same byte layout and checksum rule as decodePacked in the enclosing class.
            private String decodeLocal(byte[] bytes) {
                int dataLen = bytes.length - 2;
                byte[] out = new byte[dataLen];
                byte[] seed = {};
                for (int i = 0; i < dataLen; i++) {
                    int b = bytes[i] & 0xFF;
                    b ^= (i * 13) & 0xFF;
                    b ^= seed[(i * 7 + 3) & 15] & 0xFF;
                    b -= seed[i & 15] & 0xFF;
                    out[i] = (byte) (b & 0xFF);
                }
                int sum = 0;
                for (int i = 0; i < dataLen; i++) {
                    sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
                }
                int crc = ((bytes[dataLen] & 0xFF) << 8) | (bytes[dataLen + 1] & 0xFF);
                if (sum != crc) {
                    return "";
                }
                try {
                    return new String(out, 0, dataLen, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }
        }).start();
    }

    /**
     * Clears the active screen and lets ActivationGate schedule a retry; busy and pendingInput are
     * left unchanged.
     */
    public static void finishSession() {
        MainGameCanvas.activeScreen = null;
        ActivationGate.scheduleRetry();
    }

    public static void submitInput() {
        // Drops the submission while a verification is flagged as running.
        if (busy) {
            return;
        }
        // Reads the key from inputFieldA's panel; null is treated as empty.
        String input = MainGameCanvas.inputFieldA.panelBox.getText();
        if (input == null) {
            input = "";
        }
        // After trimming, input made only of whitespace counts as empty.
        input = input.trim();
        if (input.length() == 0) {
            showError(decodeText(emptyInputBytes));
            return;
        }
        // Verification is deferred, not started here: flushPending starts it no earlier than 800
        // ms from now.
        pendingInput = input;
        pendingUntil = System.currentTimeMillis() + 800L;
        // The current screen is cleared before the info dialog is shown.
        MainGameCanvas.activeScreen = null;
        MainGameCanvas.showInfoDialog(decodeText(pendingMessageBytes));
    }

    static {
        // initStrings must precede initTable, and both must precede every reply code and
        // decodeText call.
        initStrings();
        initTable();
        // Assigns baseCode inside the expression; codeInvalid, codeWarning and codeRetry below
        // reuse it.
        codeDenied = (baseCode = ((AuthFlow.class.getName().hashCode() ^ constantTable[5]) & constantTable[6])
                | constantTable[7]) - constantTable[9];
        codeInvalid = baseCode - constantTable[1];
        codeWarning = baseCode - constantTable[8];
        codeRetry = baseCode;
        // Initial flow state: busy taken from constantTable[0], no key pending, no deadline.
        busy = (constantTable[0]) != 0;
        pendingInput = null;
        pendingUntil = 0L;
        // Each message array is sized from one table entry and filled one byte per line. Both the
        // slot index and the byte value come from constantTable, and decodeText later XORs these
        // bytes into text.
        deniedMessageBytes = new byte[constantTable[10]];
        deniedMessageBytes[constantTable[0]] = (byte) constantTable[11];
        deniedMessageBytes[constantTable[1]] = (byte) constantTable[12];
        deniedMessageBytes[constantTable[8]] = (byte) constantTable[13];
        deniedMessageBytes[constantTable[14]] = (byte) constantTable[15];
        deniedMessageBytes[constantTable[16]] = (byte) constantTable[17];
        deniedMessageBytes[constantTable[9]] = (byte) constantTable[18];
        deniedMessageBytes[constantTable[19]] = (byte) constantTable[20];
        deniedMessageBytes[constantTable[3]] = (byte) constantTable[21];
        deniedMessageBytes[constantTable[22]] = (byte) constantTable[23];
        deniedMessageBytes[constantTable[12]] = (byte) constantTable[21];
        deniedMessageBytes[constantTable[24]] = (byte) constantTable[25];
        // Sized by constantTable[26]; the slot indexes reuse the same entries as the other
        // messages.
        pendingMessageBytes = new byte[constantTable[26]];
        pendingMessageBytes[constantTable[0]] = (byte) constantTable[27];
        pendingMessageBytes[constantTable[1]] = (byte) constantTable[28];
        pendingMessageBytes[constantTable[8]] = (byte) constantTable[12];
        pendingMessageBytes[constantTable[14]] = (byte) constantTable[1];
        pendingMessageBytes[constantTable[16]] = (byte) constantTable[29];
        pendingMessageBytes[constantTable[9]] = (byte) constantTable[30];
        pendingMessageBytes[constantTable[19]] = (byte) constantTable[31];
        pendingMessageBytes[constantTable[3]] = (byte) constantTable[32];
        pendingMessageBytes[constantTable[22]] = (byte) constantTable[33];
        pendingMessageBytes[constantTable[12]] = (byte) constantTable[34];
        pendingMessageBytes[constantTable[24]] = (byte) constantTable[35];
        pendingMessageBytes[constantTable[10]] = (byte) constantTable[36];
        pendingMessageBytes[constantTable[37]] = (byte) constantTable[38];
        pendingMessageBytes[constantTable[18]] = (byte) constantTable[39];
        pendingMessageBytes[constantTable[40]] = (byte) constantTable[41];
        pendingMessageBytes[constantTable[42]] = (byte) constantTable[43];
        pendingMessageBytes[constantTable[44]] = (byte) constantTable[45];
        pendingMessageBytes[constantTable[29]] = (byte) constantTable[46];
        pendingMessageBytes[constantTable[47]] = (byte) constantTable[48];
        pendingMessageBytes[constantTable[49]] = (byte) constantTable[50];
        pendingMessageBytes[constantTable[11]] = (byte) constantTable[51];
        pendingMessageBytes[constantTable[52]] = (byte) constantTable[53];
        pendingMessageBytes[constantTable[54]] = (byte) constantTable[55];
        emptyInputBytes = new byte[constantTable[52]];
        emptyInputBytes[constantTable[0]] = (byte) constantTable[37];
        emptyInputBytes[constantTable[1]] = (byte) constantTable[11];
        emptyInputBytes[constantTable[8]] = (byte) constantTable[1];
        emptyInputBytes[constantTable[14]] = (byte) constantTable[56];
        emptyInputBytes[constantTable[16]] = (byte) constantTable[57];
        emptyInputBytes[constantTable[9]] = (byte) constantTable[58];
        emptyInputBytes[constantTable[19]] = (byte) constantTable[59];
        emptyInputBytes[constantTable[3]] = (byte) constantTable[60];
        emptyInputBytes[constantTable[22]] = (byte) constantTable[61];
        emptyInputBytes[constantTable[12]] = (byte) constantTable[62];
        emptyInputBytes[constantTable[24]] = (byte) constantTable[41];
        emptyInputBytes[constantTable[10]] = (byte) constantTable[63];
        emptyInputBytes[constantTable[37]] = (byte) constantTable[56];
        emptyInputBytes[constantTable[18]] = (byte) constantTable[42];
        emptyInputBytes[constantTable[40]] = (byte) constantTable[29];
        emptyInputBytes[constantTable[42]] = (byte) constantTable[64];
        emptyInputBytes[constantTable[44]] = (byte) constantTable[45];
        emptyInputBytes[constantTable[29]] = (byte) constantTable[46];
        emptyInputBytes[constantTable[47]] = (byte) constantTable[48];
        emptyInputBytes[constantTable[49]] = (byte) constantTable[50];
        emptyInputBytes[constantTable[11]] = (byte) constantTable[65];
        invalidMessageBytes = new byte[constantTable[54]];
        invalidMessageBytes[constantTable[0]] = (byte) constantTable[29];
        invalidMessageBytes[constantTable[1]] = (byte) constantTable[16];
        invalidMessageBytes[constantTable[8]] = (byte) constantTable[29];
        invalidMessageBytes[constantTable[14]] = (byte) constantTable[56];
        invalidMessageBytes[constantTable[16]] = (byte) constantTable[66];
        invalidMessageBytes[constantTable[9]] = (byte) constantTable[52];
        invalidMessageBytes[constantTable[19]] = (byte) constantTable[67];
        invalidMessageBytes[constantTable[3]] = (byte) constantTable[68];
        invalidMessageBytes[constantTable[22]] = (byte) constantTable[69];
        invalidMessageBytes[constantTable[12]] = (byte) constantTable[70];
        invalidMessageBytes[constantTable[24]] = (byte) constantTable[71];
        invalidMessageBytes[constantTable[10]] = (byte) constantTable[63];
        invalidMessageBytes[constantTable[37]] = (byte) constantTable[56];
        invalidMessageBytes[constantTable[18]] = (byte) constantTable[40];
        invalidMessageBytes[constantTable[40]] = (byte) constantTable[72];
        invalidMessageBytes[constantTable[42]] = (byte) constantTable[64];
        invalidMessageBytes[constantTable[44]] = (byte) constantTable[45];
        invalidMessageBytes[constantTable[29]] = (byte) constantTable[48];
        invalidMessageBytes[constantTable[47]] = (byte) constantTable[73];
        invalidMessageBytes[constantTable[49]] = (byte) constantTable[74];
        invalidMessageBytes[constantTable[11]] = (byte) constantTable[75];
        invalidMessageBytes[constantTable[52]] = (byte) constantTable[53];
        retryLabelBytes = new byte[constantTable[37]];
        retryLabelBytes[constantTable[0]] = (byte) constantTable[29];
        retryLabelBytes[constantTable[1]] = (byte) constantTable[43];
        retryLabelBytes[constantTable[8]] = (byte) constantTable[76];
        retryLabelBytes[constantTable[14]] = (byte) constantTable[37];
        retryLabelBytes[constantTable[16]] = (byte) constantTable[77];
        retryLabelBytes[constantTable[9]] = (byte) constantTable[30];
        retryLabelBytes[constantTable[19]] = (byte) constantTable[78];
        retryLabelBytes[constantTable[3]] = (byte) constantTable[79];
        retryLabelBytes[constantTable[22]] = (byte) constantTable[33];
        retryLabelBytes[constantTable[12]] = (byte) constantTable[35];
        retryLabelBytes[constantTable[24]] = (byte) constantTable[1];
        retryLabelBytes[constantTable[10]] = (byte) constantTable[80];
        // Sized by constantTable[3], which decodeText also uses as its per-position multiplier.
        unknownErrorBytes = new byte[constantTable[3]];
        unknownErrorBytes[constantTable[0]] = (byte) constantTable[54];
        unknownErrorBytes[constantTable[1]] = (byte) constantTable[71];
        unknownErrorBytes[constantTable[8]] = (byte) constantTable[80];
        unknownErrorBytes[constantTable[14]] = (byte) constantTable[81];
        unknownErrorBytes[constantTable[16]] = (byte) constantTable[72];
        unknownErrorBytes[constantTable[9]] = (byte) constantTable[67];
        unknownErrorBytes[constantTable[19]] = (byte) constantTable[20];
    }

    public static void showError(String message) {
        // The Sprite carries codeInvalid, which tells this prompt apart from showWarning's.
        MainGameCanvas.showPrompt(message, new Sprite("", MainGameCanvas.instance, codeInvalid, null));
    }

    private AuthFlow() {
    }

    /**
     * Volatile so the worker thread's reset is seen by submitInput on another thread.
     */
    private static volatile boolean busy;

    public static void retryVerification() {
        // Dropping pendingInput here means a queued but unstarted key is discarded.
        busy = (constantTable[0]) != 0;
        pendingInput = null;
        // Redraws the entry field with the decoded prompt and a Sprite labelled from
        // retryLabelBytes that carries codeRetry.
        MainGameCanvas.inputFieldA.setText(decodeText(deniedMessageBytes),
                new Sprite(decodeText(retryLabelBytes), MainGameCanvas.instance, codeRetry, null),
                constantTable[0]);
    }

    public static void flushPending() {
        // Acts only when a key is queued and its deadline has passed.
        if (pendingInput != null && System.currentTimeMillis() >= pendingUntil) {
            String key = pendingInput;
            // Cleared before the call so later polls do not start the same key again.
            pendingInput = null;
            startVerification(key);
        }
    }

}
