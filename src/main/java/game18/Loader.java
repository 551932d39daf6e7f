/*
 * Drives a key-entry flow before the game starts. startSession shows an input form. requestLoad
 * reads and trims the typed key and queues it with an 800 ms deadline. processPending hands the
 * key to loadInBackground once that deadline passes. A background thread then checks the key
 * through LicenseClient: on success it saves the key and starts the game, and otherwise it shows a
 * warning. All shown text is kept as byte arrays built in the static block and turned into strings
 * by decodeText, with every index, length and code read from numberPool. The volatile fields carry
 * state between the UI thread and the checking thread.
 */
package game18;

public final class Loader {
    /**
     * Action codes handed to ActionItem. Each one is hashSeed minus a numberPool entry, assigned
     * in the static block.
     */
    public static final int infoCode;
    public static final int warnCode;
    public static final int errorCode;
    /**
     * Holds the same value as hashSeed and serves as the action code of the form's link item in
     * startSession.
     */
    public static final int classHash;
    /**
     * When true, requestLoad returns at once. It is set from numberPool[1] when a check starts,
     * from runnableNumbers[0] when the check ends, and from numberPool[0] in startSession. It is
     * volatile because the checking thread writes it.
     */
    private static volatile boolean suppressed;
    /**
     * Trimmed key waiting to be checked, or null when nothing is queued. It is written by
     * requestLoad and cleared by processPending and startSession.
     */
    private static volatile String pendingText = null;
    /**
     * Wall-clock time in milliseconds from which processPending may start the queued check.
     */
    private static volatile long pendingDeadline = 0L;

    // Obfuscation: labels to decode at runtime
    private static final byte[] primaryLabel;
    private static final byte[] secondaryLabel;
    private static final byte[] linkLabel;

    /**
     * emptyText is shown when the typed key is blank. fallbackText is shown when a failed check
     * gives no detail. errorPrefix goes in front of the exception's class name when the check
     * throws.
     */
    private static final byte[] emptyText;
    private static final byte[] fallbackText;
    private static final byte[] errorPrefix;

    /**
     * charsetName is the encoding used by decodeText. keyText is the source that initNumberPool
     * unpacks; both are set by initStrings.
     */
    private static String charsetName;
    private static String keyText;
    /**
     * Read by every decode step, code and array layout in this class, so it must be filled before
     * any of them run; the static block ensures this.
     */
    private static int[] numberPool;
    private static final int hashSeed;
    private static int opaqueGuard;

    private Loader() { }

    /**
     * Clears the active dialog, then reopens the entry form through startSession, which also drops
     * any queued key.
     */
    public static void reset() {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }
        MainGameCanvas.activeDialog = null;
        startSession();
    }

    /**
     * Shows a message with an action item whose code is infoCode. showWarning is identical except
     * that it uses warnCode.
     */
    public static void showInfo(final String message) {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }
        MainGameCanvas.showScreen(message, new ActionItem("", MainGameCanvas.instance, infoCode, null));
    }

    private static void loadInBackground(final String licenseKey) {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }
        // Sets suppressed from numberPool[1] before the thread exists, so the flag is in place
        // while the check runs. A new thread is started on every call.
        suppressed = numberPool[1] != 0;
        new Thread(new Runnable() {
            private int runnableGuard;
            private int[] runnableNumbers;
            private String runnableText;

            {
                // Text must be set before numbers, because initRunnableNumbers reads runnableText.
                initRunnableText();
                initRunnableNumbers();
            }

            // Unpacks four characters into each int
            private void initRunnableNumbers() {
                if (runnableGuard != runnableGuard) {
                    runnableGuard++;
                }
                // The first character of each group lands in the top byte; a group of codes 0, 0,
                // 1, 2 gives 258. Because count is length / 4, up to three trailing characters are
                // ignored.
                int length = runnableText.length();
                int count = length / 4;

                runnableNumbers = new int[count];
                for (int index = 0; index < count; ++index) {
                    runnableNumbers[index] = (runnableText.charAt(index * 4) << 24) | (runnableText.charAt(index * 4 + 1) << 16)
                            | (runnableText.charAt(index * 4 + 2) << 8) | runnableText.charAt(index * 4 + 3);
                }
            }

            private void initRunnableText() {
                if (runnableGuard != runnableGuard) {
                    runnableGuard++;
                }
                runnableText = decodeRunnableText(new byte[]{});
            }

            // The last two bytes of the input are a big-endian 16-bit checksum. Each body byte is
            // XORed with index*13 and a key byte, then has another key byte subtracted, all taken
            // mod 256.
            private String decodeRunnableText(final byte[] encoded) {
                if (runnableGuard != runnableGuard) {
                    runnableGuard++;
                }
                int length = encoded.length - 2;
                byte[] decoded = new byte[length];
                byte[] key = new byte[]{};
                int hash = 0;
                for (int index = 0; index < length; ++index) {
                    decoded[index] = (byte) (((encoded[index] & 0xff) ^ (index * 13 & 0xff)
                            ^ (key[index * 7 + 3 & 0xf] & 0xff))
                            - (key[index & 0xf] & 0xff) & 0xff);
                }
                // Each step computes hash*31 plus the byte and keeps 16 bits. Bytes 1 and 2 give
                // 1, then 1*31+2 = 33.
                for (int index = 0; index < length; ++index) {
                    hash = hash * 31 + (decoded[index] & 0xff) & 0xffff;
                }
                // A checksum mismatch returns an empty string rather than the decoded bytes.
                if (hash != ((encoded[length] & 0xff) << 8 | encoded[length + 1] & 0xff)) {
                    return "";
                }
                try {
                    return new String(decoded, 0, length, "UTF-8");
                } catch (Exception ex) {
                    return "";
                }
            }

            @Override
            public void run() {
                if (runnableGuard != runnableGuard) {
                    runnableGuard++;
                }
                // Starts as failure. On a normal return, detail comes from
                // LicenseClient.statusDetail, read after verifyLicense.
                int succeeded = 0;
                String detail = null;
                try {
                    boolean authenticated = LicenseClient.verifyLicense(licenseKey);
                    succeeded = authenticated ? 1 : 0;
                    detail = LicenseClient.statusDetail;
                } catch (final Throwable thrown) {
                    succeeded = runnableNumbers[0];
                    String className = thrown.getClass().getName();
                    // Finds the last occurrence of the character with code runnableNumbers[1] in
                    // the class name and keeps the text runnableNumbers[2] places after it. The
                    // message, if present, is appended after a colon.
                    int separator = className.lastIndexOf(runnableNumbers[1]);

                    if (separator >= 0) {
                        className = className.substring(separator + runnableNumbers[2]);
                    }
                    detail = decodeText(errorPrefix) + className
                            + (thrown.getMessage() != null ? ": " + thrown.getMessage() : "");
                }
                // Resets suppressed whatever the outcome, so requestLoad's gate depends on
                // runnableNumbers[0] from this point on.
                suppressed = runnableNumbers[0] != 0;
                if (succeeded != 0) {
                    // Saves the key with LicenseClient.productId and records the success. The
                    // dialog is cleared before the game is started.
                    SaveStore.save(licenseKey, LicenseClient.productId);
                    RetryScheduler.recordSuccess(licenseKey);
                    MainGameCanvas.activeDialog = null;
                    StartupTask.startGame();
                } else {
                    // A null or empty detail is replaced with fallbackText before the warning is
                    // shown.
                    if (detail == null || detail.length() == 0) {
                        detail = decodeText(fallbackText);
                    }
                    showWarning(detail);
                }
            }
        }).start();
    }

    /**
     * Clears the active dialog and lets RetryScheduler.proceed decide what happens next.
     */
    public static void proceed() {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }
        MainGameCanvas.activeDialog = null;
        RetryScheduler.proceed();
    }

    /**
     * Bytes before index numberPool[0] stay zero. The others are XORed with (numberPool[2] +
     * index*numberPool[3]) & numberPool[4]; here * and + bind before &, and & binds before ^. A
     * bad charset name gives an empty string.
     */
    private static String decodeText(final byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }
        byte[] decoded = new byte[encoded.length];

        for (int index = numberPool[0]; index < encoded.length; ++index) {
            decoded[index] = (byte) (encoded[index] ^ numberPool[2] + index * numberPool[3] & numberPool[4]);
        }
        try {
            return new String(decoded, charsetName);
        } catch (Exception ex) {
            return "";
        }
    }

    public static void requestLoad() {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }
        // While suppressed is true, a press does nothing at all: no warning and no queuing.
        if (suppressed) return;

        String field = MainGameCanvas.inputForm.field.getText();
        String trimmed;

        // A null field is treated as blank, so it takes the emptyText warning path.
        if (field == null) field = "";
        trimmed = field.trim();
        if (trimmed.length() == 0) {
            showWarning(decodeText(emptyText));
        } else {
            pendingText = trimmed;
            // Verification is not started here. If this runs at 10000 ms, processPending does
            // nothing at 10799 and starts the check at 10800 or later.
            pendingDeadline = System.currentTimeMillis() + 800L;
            MainGameCanvas.activeDialog = null;
            // Shows secondaryLabel as an alert while the key waits for its deadline.
            MainGameCanvas.showAlert(decodeText(secondaryLabel));
        }
    }

    /**
     * Shows a message with an action item carrying warnCode. Used for a blank key and for failed
     * checks.
     */
    public static void showWarning(final String message) {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }
        MainGameCanvas.showScreen(message, new ActionItem("", MainGameCanvas.instance, warnCode, null));
    }

    // Obfuscation: string constants to decode at runtime
    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }
        // charsetName must exist before any decodeText call, and keyText before initNumberPool.
        // The static block calls this first.
        charsetName = decodeString(new byte[]{});
        keyText     = decodeString(new byte[]{});
    }

    /**
     * Uses the same scheme as the thread's decodeRunnableText: a masked XOR-and-subtract body
     * followed by a two-byte checksum over the decoded bytes.
     */
    private static String decodeString(final byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int hash = 0;
        for (int index = 0; index < length; ++index) {
            decoded[index] = (byte) (((encoded[index] & 0xff) ^ (index * 13 & 0xff)
                    ^ (key[index * 7 + 3 & 0xf] & 0xff))
                    - (key[index & 0xf] & 0xff) & 0xff);
        }

        for (int index = 0; index < length; ++index) {
            hash = hash * 31 + (decoded[index] & 0xff) & 0xffff;
        }
        if (hash != ((encoded[length] & 0xff) << 8 | encoded[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Unpacks four characters into each int
    private static void initNumberPool() {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }
        // Packs one int from each four characters of keyText, in the same layout as the thread's
        // initRunnableNumbers.
        String text = keyText;
        int length = text.length();
        int count = length / 4;
        numberPool = new int[count];
        for (int index = 0; index < count; ++index) {
            numberPool[index] = (text.charAt(index * 4) << 24) | (text.charAt(index * 4 + 1) << 16)
                    | (text.charAt(index * 4 + 2) << 8) | text.charAt(index * 4 + 3);
        }
    }

    static {
        // Order matters here: strings first, then the pool, then the codes and byte arrays, all of
        // which index into numberPool.
        initStrings();
        initNumberPool();
        // The class name's hashCode is XORed with numberPool[5], masked with numberPool[6] and
        // ORed with numberPool[7].
        classHash = hashSeed = ((Loader.class.getName().hashCode() ^ numberPool[5]) & numberPool[6]) | numberPool[7];
        warnCode = hashSeed - numberPool[1];
        infoCode = hashSeed - numberPool[8];
        errorCode = hashSeed - numberPool[9];
        suppressed = numberPool[0] != 0;
        pendingText = null;
        pendingDeadline = 0L;

        // Each array's length, and every position and byte written into it, comes from numberPool.
        // Any position that is never assigned stays zero, and decodeText then transforms it like
        // the rest.
        byte[] primary = new byte[numberPool[10]];
        primary[numberPool[0]] = (byte) numberPool[11];
        primary[numberPool[1]] = (byte) numberPool[12];
        primary[numberPool[8]] = (byte) numberPool[13];
        primary[numberPool[14]] = (byte) numberPool[15];
        primary[numberPool[16]] = (byte) numberPool[17];
        primary[numberPool[9]] = (byte) numberPool[18];
        primary[numberPool[19]] = (byte) numberPool[20];
        primary[numberPool[3]] = (byte) numberPool[21];
        primary[numberPool[22]] = (byte) numberPool[23];
        primary[numberPool[12]] = (byte) numberPool[21];
        primary[numberPool[24]] = (byte) numberPool[25];
        primaryLabel = primary;

        byte[] secondary = new byte[numberPool[26]];
        secondary[numberPool[0]] = (byte) numberPool[27];
        secondary[numberPool[1]] = (byte) numberPool[28];
        secondary[numberPool[8]] = (byte) numberPool[12];
        secondary[numberPool[14]] = (byte) numberPool[1];
        secondary[numberPool[16]] = (byte) numberPool[29];
        secondary[numberPool[9]] = (byte) numberPool[30];
        secondary[numberPool[19]] = (byte) numberPool[31];
        secondary[numberPool[3]] = (byte) numberPool[32];
        secondary[numberPool[22]] = (byte) numberPool[33];
        secondary[numberPool[12]] = (byte) numberPool[34];
        secondary[numberPool[24]] = (byte) numberPool[35];
        secondary[numberPool[10]] = (byte) numberPool[36];
        secondary[numberPool[37]] = (byte) numberPool[38];
        secondary[numberPool[18]] = (byte) numberPool[39];
        secondary[numberPool[40]] = (byte) numberPool[41];
        secondary[numberPool[42]] = (byte) numberPool[43];
        secondary[numberPool[44]] = (byte) numberPool[45];
        secondary[numberPool[29]] = (byte) numberPool[46];
        secondary[numberPool[47]] = (byte) numberPool[48];
        secondary[numberPool[49]] = (byte) numberPool[50];
        secondary[numberPool[11]] = (byte) numberPool[51];
        secondary[numberPool[52]] = (byte) numberPool[53];
        secondary[numberPool[54]] = (byte) numberPool[55];
        secondaryLabel = secondary;

        byte[] empty = new byte[numberPool[52]];
        empty[numberPool[0]] = (byte) numberPool[37];
        empty[numberPool[1]] = (byte) numberPool[11];
        empty[numberPool[8]] = (byte) numberPool[1];
        empty[numberPool[14]] = (byte) numberPool[56];
        empty[numberPool[16]] = (byte) numberPool[57];
        empty[numberPool[9]] = (byte) numberPool[58];
        empty[numberPool[19]] = (byte) numberPool[59];
        empty[numberPool[3]] = (byte) numberPool[60];
        empty[numberPool[22]] = (byte) numberPool[61];
        empty[numberPool[12]] = (byte) numberPool[62];
        empty[numberPool[24]] = (byte) numberPool[41];
        empty[numberPool[10]] = (byte) numberPool[63];
        empty[numberPool[37]] = (byte) numberPool[56];
        empty[numberPool[18]] = (byte) numberPool[42];
        empty[numberPool[40]] = (byte) numberPool[29];
        empty[numberPool[42]] = (byte) numberPool[64];
        empty[numberPool[44]] = (byte) numberPool[45];
        empty[numberPool[29]] = (byte) numberPool[46];
        empty[numberPool[47]] = (byte) numberPool[48];
        empty[numberPool[49]] = (byte) numberPool[50];
        empty[numberPool[11]] = (byte) numberPool[65];
        emptyText = empty;

        byte[] fallback = new byte[numberPool[54]];
        fallback[numberPool[0]] = (byte) numberPool[29];
        fallback[numberPool[1]] = (byte) numberPool[16];
        fallback[numberPool[8]] = (byte) numberPool[29];
        fallback[numberPool[14]] = (byte) numberPool[56];
        fallback[numberPool[16]] = (byte) numberPool[66];
        fallback[numberPool[9]] = (byte) numberPool[52];
        fallback[numberPool[19]] = (byte) numberPool[67];
        fallback[numberPool[3]] = (byte) numberPool[68];
        fallback[numberPool[22]] = (byte) numberPool[69];
        fallback[numberPool[12]] = (byte) numberPool[70];
        fallback[numberPool[24]] = (byte) numberPool[71];
        fallback[numberPool[10]] = (byte) numberPool[63];
        fallback[numberPool[37]] = (byte) numberPool[56];
        fallback[numberPool[18]] = (byte) numberPool[40];
        fallback[numberPool[40]] = (byte) numberPool[72];
        fallback[numberPool[42]] = (byte) numberPool[64];
        fallback[numberPool[44]] = (byte) numberPool[45];
        fallback[numberPool[29]] = (byte) numberPool[48];
        fallback[numberPool[47]] = (byte) numberPool[73];
        fallback[numberPool[49]] = (byte) numberPool[74];
        fallback[numberPool[11]] = (byte) numberPool[75];
        fallback[numberPool[52]] = (byte) numberPool[53];
        fallbackText = fallback;

        byte[] link = new byte[numberPool[37]];
        link[numberPool[0]] = (byte) numberPool[29];
        link[numberPool[1]] = (byte) numberPool[43];
        link[numberPool[8]] = (byte) numberPool[76];
        link[numberPool[14]] = (byte) numberPool[37];
        link[numberPool[16]] = (byte) numberPool[77];
        link[numberPool[9]] = (byte) numberPool[30];
        link[numberPool[19]] = (byte) numberPool[78];
        link[numberPool[3]] = (byte) numberPool[79];
        link[numberPool[22]] = (byte) numberPool[33];
        link[numberPool[12]] = (byte) numberPool[35];
        link[numberPool[24]] = (byte) numberPool[1];
        link[numberPool[10]] = (byte) numberPool[80];
        linkLabel = link;

        byte[] prefix = new byte[numberPool[3]];
        prefix[numberPool[0]] = (byte) numberPool[54];
        prefix[numberPool[1]] = (byte) numberPool[71];
        prefix[numberPool[8]] = (byte) numberPool[80];
        prefix[numberPool[14]] = (byte) numberPool[81];
        prefix[numberPool[16]] = (byte) numberPool[72];
        prefix[numberPool[9]] = (byte) numberPool[67];
        prefix[numberPool[19]] = (byte) numberPool[20];
        errorPrefix = prefix;
    }

    /**
     * Clears suppressed and any queued key, then shows the form titled with primaryLabel. The form
     * gets a link item coded classHash and numberPool[0] as its third argument.
     */
    public static void startSession() {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }
        suppressed = numberPool[0] != 0;
        pendingText = null;
        MainGameCanvas.inputForm.showForm(decodeText(primaryLabel), new ActionItem(
            decodeText(linkLabel), MainGameCanvas.instance, classHash, null
        ), numberPool[0]);
    }

    /**
     * Does nothing until a key is queued and its deadline has passed. It must be called again
     * after the deadline for the check to start.
     */
    public static void processPending() {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }
        if (pendingText == null) return;
        if (System.currentTimeMillis() >= pendingDeadline) {
            String text = pendingText;
            // Clears the queue before starting the thread, so a later call does not check the same
            // key a second time.
            pendingText = null;
            loadInBackground(text);
        }
    }
}
