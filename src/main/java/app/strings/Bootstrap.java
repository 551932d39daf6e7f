/*
 * Drives the entry screen where a channel string is typed, checked on a background thread and, on
 * success, stored before the game starts. Class initialization decodes a string into an int table,
 * derives four public codes from the class name and that table, and fills six byte arrays that
 * xorDecode turns into display text when needed. scheduleStart trims the input, queues it with an
 * 800 ms deadline, and flushPending, once that deadline passes, hands it to verifyAsync, which
 * runs a Verifier. The volatile busy flag is shared by the screen-side methods and that thread,
 * and scheduleStart does nothing while it is set.
 */
package app.strings;

public final class Bootstrap {
    /**
     * Each of these six arrays is filled once in the static block and only ever read through
     * xorDecode, which turns it into display text.
     */
    private static final byte[] titleData;
    private static final byte[] promptData;
    private static final byte[] blankStatusData;
    private static final byte[] fallbackData;
    private static final byte[] actionLabelData;
    private static final byte[] errorPrefixData;
    private static int opaqueGuard;
    
    /**
     * Passed with the action item in beginSession; the three codes below are this same base minus
     * table entries 1, 8 and 9.
     */
    public static final int channelCode;
    public static final int warnCode;
    public static final int infoCode;
    public static final int errorCode;

    /**
     * Written by the verifier thread and read by the calling thread, so volatile makes each write
     * visible across threads.
     */
    private static volatile boolean busy;
    /**
     * A queued entry plus the earliest System.currentTimeMillis value at which flushPending may
     * send it.
     */
    private static volatile String pendingText;
    private static volatile long    pendingUntil;
    /**
     * charsetName is the charset xorDecode builds strings with; intTableSource is the packed text
     * that initNumberPool splits into ints.
     */
    private static String charsetName, intTableSource;
    /**
     * Every index, length and byte value in the static block is read from here, so it must hold
     * more than 81 entries or class initialization throws ArrayIndexOutOfBoundsException.
     */
    private static int[] numberPool;
    private static final int baseCode;
    
    static {
        // Order matters: initNumberPool reads intTableSource, which initStrings sets, and every
        // numberPool lookup below needs the table already built.
        initStrings();
        initNumberPool();
        // Hash of the fully qualified class name, so renaming or moving the class changes baseCode
        // and all four public codes.
        int prime = Bootstrap.class.getName().hashCode();
        // Java precedence makes this ((prime ^ numberPool[5]) & numberPool[6]) | numberPool[7].
        baseCode = (prime ^ numberPool[5]) & numberPool[6] | numberPool[7];
        
        channelCode = baseCode;
        warnCode = baseCode - numberPool[1];
        infoCode = baseCode - numberPool[8];
        errorCode = baseCode - numberPool[9];

        busy = numberPool[0] != 0;
        pendingText = null;
        pendingUntil = 0L;

        // Each array takes its length from one table entry and each slot gets its index from one
        // entry and its value from another; the (byte) cast keeps the low 8 bits, and any slot
        // index must be below the length.
        byte[] titleBytes = new byte[numberPool[10]];
        titleBytes[numberPool[0]] = (byte) numberPool[11];
        titleBytes[numberPool[1]] = (byte) numberPool[12];
        titleBytes[numberPool[8]] = (byte) numberPool[13];
        titleBytes[numberPool[14]] = (byte) numberPool[15];
        titleBytes[numberPool[16]] = (byte) numberPool[17];
        titleBytes[numberPool[9]] = (byte) numberPool[18];
        titleBytes[numberPool[19]] = (byte) numberPool[20];
        titleBytes[numberPool[3]] = (byte) numberPool[21];
        titleBytes[numberPool[22]] = (byte) numberPool[23];
        titleBytes[numberPool[12]] = (byte) numberPool[21];
        titleBytes[numberPool[24]] = (byte) numberPool[25];
        titleData = titleBytes;

        byte[] promptBytes = new byte[numberPool[26]];
        promptBytes[numberPool[0]] = (byte) numberPool[27];
        promptBytes[numberPool[1]] = (byte) numberPool[28];
        promptBytes[numberPool[8]] = (byte) numberPool[12];
        promptBytes[numberPool[14]] = (byte) numberPool[1];
        promptBytes[numberPool[16]] = (byte) numberPool[29];
        promptBytes[numberPool[9]] = (byte) numberPool[30];
        promptBytes[numberPool[19]] = (byte) numberPool[31];
        promptBytes[numberPool[3]] = (byte) numberPool[32];
        promptBytes[numberPool[22]] = (byte) numberPool[33];
        promptBytes[numberPool[12]] = (byte) numberPool[34];
        promptBytes[numberPool[24]] = (byte) numberPool[35];
        promptBytes[numberPool[10]] = (byte) numberPool[36];
        promptBytes[numberPool[37]] = (byte) numberPool[38];
        promptBytes[numberPool[18]] = (byte) numberPool[39];
        promptBytes[numberPool[40]] = (byte) numberPool[41];
        promptBytes[numberPool[42]] = (byte) numberPool[43];
        promptBytes[numberPool[44]] = (byte) numberPool[45];
        promptBytes[numberPool[29]] = (byte) numberPool[46];
        promptBytes[numberPool[47]] = (byte) numberPool[48];
        promptBytes[numberPool[49]] = (byte) numberPool[50];
        promptBytes[numberPool[11]] = (byte) numberPool[51];
        promptBytes[numberPool[52]] = (byte) numberPool[53];
        promptBytes[numberPool[54]] = (byte) numberPool[55];
        promptData = promptBytes;

        byte[] blankBytes = new byte[numberPool[52]];
        blankBytes[numberPool[0]] = (byte) numberPool[37];
        blankBytes[numberPool[1]] = (byte) numberPool[11];
        blankBytes[numberPool[8]] = (byte) numberPool[1];
        blankBytes[numberPool[14]] = (byte) numberPool[56];
        blankBytes[numberPool[16]] = (byte) numberPool[57];
        blankBytes[numberPool[9]] = (byte) numberPool[58];
        blankBytes[numberPool[19]] = (byte) numberPool[59];
        blankBytes[numberPool[3]] = (byte) numberPool[60];
        blankBytes[numberPool[22]] = (byte) numberPool[61];
        blankBytes[numberPool[12]] = (byte) numberPool[62];
        blankBytes[numberPool[24]] = (byte) numberPool[41];
        blankBytes[numberPool[10]] = (byte) numberPool[63];
        blankBytes[numberPool[37]] = (byte) numberPool[56];
        blankBytes[numberPool[18]] = (byte) numberPool[42];
        blankBytes[numberPool[40]] = (byte) numberPool[29];
        blankBytes[numberPool[42]] = (byte) numberPool[64];
        blankBytes[numberPool[44]] = (byte) numberPool[45];
        blankBytes[numberPool[29]] = (byte) numberPool[46];
        blankBytes[numberPool[47]] = (byte) numberPool[48];
        blankBytes[numberPool[49]] = (byte) numberPool[50];
        blankBytes[numberPool[11]] = (byte) numberPool[65];
        blankStatusData = blankBytes;

        byte[] fallbackBytes = new byte[numberPool[54]];
        fallbackBytes[numberPool[0]] = (byte) numberPool[29];
        fallbackBytes[numberPool[1]] = (byte) numberPool[16];
        fallbackBytes[numberPool[8]] = (byte) numberPool[29];
        fallbackBytes[numberPool[14]] = (byte) numberPool[56];
        fallbackBytes[numberPool[16]] = (byte) numberPool[66];
        fallbackBytes[numberPool[9]] = (byte) numberPool[52];
        fallbackBytes[numberPool[19]] = (byte) numberPool[67];
        fallbackBytes[numberPool[3]] = (byte) numberPool[68];
        fallbackBytes[numberPool[22]] = (byte) numberPool[69];
        fallbackBytes[numberPool[12]] = (byte) numberPool[70];
        fallbackBytes[numberPool[24]] = (byte) numberPool[71];
        fallbackBytes[numberPool[10]] = (byte) numberPool[63];
        fallbackBytes[numberPool[37]] = (byte) numberPool[56];
        fallbackBytes[numberPool[18]] = (byte) numberPool[40];
        fallbackBytes[numberPool[40]] = (byte) numberPool[72];
        fallbackBytes[numberPool[42]] = (byte) numberPool[64];
        fallbackBytes[numberPool[44]] = (byte) numberPool[45];
        fallbackBytes[numberPool[29]] = (byte) numberPool[48];
        fallbackBytes[numberPool[47]] = (byte) numberPool[73];
        fallbackBytes[numberPool[49]] = (byte) numberPool[74];
        fallbackBytes[numberPool[11]] = (byte) numberPool[75];
        fallbackBytes[numberPool[52]] = (byte) numberPool[53];
        fallbackData = fallbackBytes;

        byte[] labelBytes = new byte[numberPool[37]];
        labelBytes[numberPool[0]] = (byte) numberPool[29];
        labelBytes[numberPool[1]] = (byte) numberPool[43];
        labelBytes[numberPool[8]] = (byte) numberPool[76];
        labelBytes[numberPool[14]] = (byte) numberPool[37];
        labelBytes[numberPool[16]] = (byte) numberPool[77];
        labelBytes[numberPool[9]] = (byte) numberPool[30];
        labelBytes[numberPool[19]] = (byte) numberPool[78];
        labelBytes[numberPool[3]] = (byte) numberPool[79];
        labelBytes[numberPool[22]] = (byte) numberPool[33];
        labelBytes[numberPool[12]] = (byte) numberPool[35];
        labelBytes[numberPool[24]] = (byte) numberPool[1];
        labelBytes[numberPool[10]] = (byte) numberPool[80];
        actionLabelData = labelBytes;

        byte[] prefixBytes = new byte[numberPool[3]];
        prefixBytes[numberPool[0]] = (byte) numberPool[54];
        prefixBytes[numberPool[1]] = (byte) numberPool[71];
        prefixBytes[numberPool[8]] = (byte) numberPool[80];
        prefixBytes[numberPool[14]] = (byte) numberPool[81];
        prefixBytes[numberPool[16]] = (byte) numberPool[72];
        prefixBytes[numberPool[9]] = (byte) numberPool[67];
        prefixBytes[numberPool[19]] = (byte) numberPool[20];
        errorPrefixData = prefixBytes;
    }

    private Bootstrap() {}
    
    /**
     * Each byte is XORed with a position-dependent key; since & binds tighter than ^, the key is
     * (numberPool[2] + i * numberPool[3]) & numberPool[4], so equal bytes at different positions
     * come out differently, and applying the same function again restores the input.
     */
    private static String xorDecode(byte[] src) {
        if (opaqueGuard != opaqueGuard) {
        }
        byte[] result = new byte[src.length];
        for (int i = numberPool[0]; i < src.length; i++) {
            result[i] = (byte)(src[i] ^ (numberPool[2] + i * numberPool[3]) & numberPool[4]);
        }
        // An unknown charsetName makes the String constructor throw, and the caller then gets an
        // empty string instead of an exception.
        try {
            return new String(result, charsetName);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Wraps the message in a dialog whose ScreenItem has an empty label and carries warnCode;
     * showInfo below differs only in carrying infoCode.
     */
    public static void showWarning(String message) {
        if (opaqueGuard != opaqueGuard) {
        }
        MainCanvas.showDialogWithAction(message, new ScreenItem("", MainCanvas.instance, warnCode, null));
    }

    public static void showInfo(String message) {
        if (opaqueGuard != opaqueGuard) {
        }
        MainCanvas.showDialogWithAction(message, new ScreenItem("", MainCanvas.instance, infoCode, null));
    }

    /**
     * Meant to be polled; nothing happens until the deadline set by scheduleStart has passed.
     */
    public static void flushPending() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (pendingText != null && System.currentTimeMillis() >= pendingUntil) {
            String t = pendingText;
            // Cleared before verifyAsync runs, so the next poll finds nothing and does not start a
            // second thread for the same entry.
            pendingText = null;
            verifyAsync(t);
        }
    }
    
    /**
     * Reads the input line and queues it rather than checking it at once; for example, " abc "
     * with the clock at 10000 queues "abc" until 10800, so flushPending does nothing at 10799 and
     * sends it at 10800.
     */
    public static void scheduleStart() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (busy) return;
        String text = MainCanvas.inputScreen.line.getText();
        // A null getText result is treated as empty, which leads to the blank-input warning below.
        if (text == null) text = "";
        text = text.trim();
        
        if (text.length() == 0) {
            showWarning(xorDecode(blankStatusData));
            return;
        }

        pendingText  = text;
        pendingUntil = System.currentTimeMillis() + 800;
        // The active dialog is dropped before the text page is shown so it no longer sits over
        // that page.
        MainCanvas.activeDialog = null;
        MainCanvas.showTextPage(xorDecode(promptData));
    }
    
    /**
     * Resets busy from entry 0 and discards any queued entry, so an entry queued before a restart
     * is never sent, then shows the input screen with its title and an action item carrying
     * channelCode.
     */
    public static void beginSession() {
        if (opaqueGuard != opaqueGuard) {
        }
        busy = numberPool[0] != 0;
        pendingText = null;
        MainCanvas.inputScreen.show(
                xorDecode(titleData),
                new ScreenItem(xorDecode(actionLabelData), MainCanvas.instance, channelCode, null),
                numberPool[0]); 
    }
    
    public static void restartSession() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Clearing the dialog first leaves nothing over the input screen that beginSession opens.
        MainCanvas.activeDialog = null;
        beginSession();
    }
    
    public static void stopSession() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Leaves this flow by clearing the dialog and handing control to ActivationGate.start5.
        MainCanvas.activeDialog = null;
        ActivationGate.start5();
    }

    private static void verifyAsync(final String channel) {
        if (opaqueGuard != opaqueGuard) {
        }
        // busy is written from entry 1 before the thread starts, so the new value is already in
        // place when scheduleStart next reads it.
        busy = numberPool[1] != 0;

        new Thread(new Verifier(channel)).start();
    }

    /** The check of a channel, run on its own thread; its tables load when it first runs. */
    private static final class Verifier implements Runnable {
            /**
             * The trimmed text handed over by flushPending.
             */
            private final String channel;

            Verifier(String channel) {
                this.channel = channel;
            }

            /**
             * A table of its own, separate from the outer numberPool, built by this nested class's
             * static block.
             */
            private static String innerTableSource;
            private static int innerGuard;
            private static int[] innerPool;

            static {
                // initInnerStrings must run first because initInnerPool reads innerTableSource.
                initInnerStrings();
                initInnerPool();
            }

            /**
             * Packs each group of four chars into one big-endian int, for example chars 0, 0, 1, 2
             * give 0x0102 = 258; leftover chars past a multiple of four are dropped, and a char
             * above 0xFF would spill into the neighbouring byte field.
             */
            private static void initInnerPool() {
                if (innerGuard != innerGuard) {
                }
                String data = innerTableSource;
                int count = data.length() / 4;
                innerPool = new int[count];

                for (int i = 0; i < count; i++) {
                    int a = data.charAt(i * 4);
                    int b = data.charAt(i * 4 + 1);
                    int c = data.charAt(i * 4 + 2);
                    int d = data.charAt(i * 4 + 3);
                    innerPool[i] = (a << 24) | (b << 16) | (c << 8) | d;
                }
            }

            private static void initInnerStrings() {
                if (innerGuard != innerGuard) {
                }
                innerTableSource = decodeInnerString(new byte[]{});
            }

            /**
             * Same steps and checksum rule as the outer decodeString, applied to this class's own
             * table text.
             */
            private static String decodeInnerString(byte[] data) {
                if (innerGuard != innerGuard) {
                }
                int len = data.length - 2;
                byte[] decoded = new byte[len];
                byte[] pattern = new byte[]{};

                for (int i = 0; i < len; i++) {
                    int js = (data[i] & 0xFF)
                          ^ (i * 13 & 0xFF)
                          ^ (pattern[i * 7 + 3 & 0x0F] & 0xFF);
                    decoded[i] = (byte)((js - (pattern[i & 0x0F] & 0xFF)) & 0xFF);
                }

                int hash = 0;
                for (int i = 0; i < len; i++) hash = (hash * 31 + (decoded[i] & 0xFF)) & 0xFFFF;

                int stored = ((data[len]     & 0xFF) << 8) | (data[len + 1] & 0xFF);
                if (hash != stored) return "";

                try {
                    return new String(decoded, 0, len, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }

            /**
             * Runs on the thread started by verifyAsync; any Throwable from the check, Errors
             * included, becomes a failure message instead of ending the thread.
             */
            @Override
            public void run() {
                if (innerGuard != innerGuard) {
                }
                boolean ok;
                String msg;
                try {
                    ok  = Console.check(channel);
                    // Read right after the check, so the message comes from the same call that
                    // produced ok.
                    msg = LicenseClient.statusDetail;
                } catch (Throwable t) {
                    ok  = innerPool[0] != 0;
                    String errType = t.getClass().getName();
                    // The name is cut after the last occurrence of the char whose code is
                    // innerPool[1], skipping innerPool[2] chars past it; when there is no such
                    // char, the whole name is kept.
                    int dot = errType.lastIndexOf(innerPool[1]);
                    
                    if (dot >= 0) errType = errType.substring(dot + innerPool[2]);
                    
                    msg = xorDecode(errorPrefixData) + errType
                          + (t.getMessage() != null ? ": " + t.getMessage() : "");
                }

                // Rewritten on both paths before the dialog or the game start below, so a later
                // scheduleStart sees the new value.
                busy = innerPool[0] != 0;

                if (ok) {
                    // The credential and key are stored before startGame, so they are already
                    // saved when the game begins.
                    CredentialStore.save(channel, LicenseClient.token);
                    ActivationGate.storeKey(channel);
                    MainCanvas.activeDialog = null;
                    StartupTask.startGame();
                } else {
                    // A null or empty status detail is replaced with the fallback text so the
                    // warning is never blank.
                    String toShow = (msg == null || msg.length() == 0) ? xorDecode(fallbackData) : msg;
                    showWarning(toShow);
                }
            }
    }

    /**
     * If either checksum fails, that field becomes ""; an empty intTableSource yields a
     * zero-length numberPool, and the first lookup in the static block then fails class
     * initialization.
     */
    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        charsetName = decodeString(new byte[]{});
        intTableSource = decodeString(new byte[]{});
    }

    /**
     * Same packing as Verifier.initInnerPool: four chars per big-endian int, and trailing chars
     * past a multiple of four are ignored.
     */
    private static void initNumberPool() {
        if (opaqueGuard != opaqueGuard) {
        }
        String data = intTableSource;
        int count = data.length() / 4;
        numberPool = new int[count];
        
        for (int i = 0; i < count; i++) {
            int a = data.charAt(i * 4);
            int b = data.charAt(i * 4 + 1);
            int c = data.charAt(i * 4 + 2);
            int d = data.charAt(i * 4 + 3);
            numberPool[i] = (a << 24) | (b << 16) | (c << 8) | d;
        }
    }

    /**
     * The last two bytes of data hold a big-endian checksum and the rest is payload; each payload
     * byte is XORed with the low byte of i * 13 and a pattern byte, then has another pattern byte
     * subtracted mod 256.
     */
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] pattern = new byte[]{};

        for (int i = 0; i < len; i++) {
            int js = (data[i] & 0xFF)
                  ^ (i * 13 & 0xFF)
                  ^ (pattern[i * 7 + 3 & 0x0F] & 0xFF);
            decoded[i] = (byte)((js - (pattern[i & 0x0F] & 0xFF)) & 0xFF);
        }

        int hash = 0;
        // Rolling hash mod 65536; decoded bytes 0x41, 0x42 give 65, then 65 * 31 + 66 = 2081 =
        // 0x0821, so the stored bytes must be 0x08, 0x21.
        for (int i = 0; i < len; i++) hash = (hash * 31 + (decoded[i] & 0xFF)) & 0xFFFF;

        int stored = ((data[len]     & 0xFF) << 8) | (data[len + 1] & 0xFF);
        // Any mismatch yields an empty string rather than an exception.
        if (hash != stored) return "";

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
