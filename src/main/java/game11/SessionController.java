/*
 * Drives a key-entry session. It shows an input screen, collects and trims the entered text, and
 * holds it for a short delay. It then checks the text with ServerProbe on a worker thread and
 * either stores the key and loads entries or shows a message. Shown strings are kept as byte
 * arrays that decodeString turns into text on demand, and nearly every constant comes from the
 * numericKeys table built in the static initializer. Three volatile fields carry the shared state:
 * busy blocks new submissions while a check runs, and pendingText with pendingDeadline queue the
 * text until flushPending starts the check.
 */
package game11;

public final class SessionController {
    /**
     * Packed table text; initNumericKeys turns it into numericKeys, so it must be set before that
     * call.
     */
    private static String keyTableData;
    /**
     * Charset name that decodeString passes to new String; a name the platform does not support
     * makes decodeString return an empty string.
     */
    private static String charsetName;

    /**
     * Volatile because the KeyCheck worker thread writes it while the UI thread reads it in
     * submitInput.
     */
    private static volatile boolean busy;
    /**
     * Trimmed input waiting for its deadline; null means nothing is queued.
     */
    private static volatile String pendingText;
    /**
     * Wall-clock milliseconds at or after which flushPending may start the check.
     */
    private static volatile long pendingDeadline;
    /**
     * All tag arrays stay encoded until decodeString runs: primaryTag and secondaryTag feed the
     * input screen, keyTag the empty-input message, tertiaryTag the title shown while waiting,
     * dataTag the failure fallback, and fallbackText the prefix of exception details.
     */
    private static final byte[] primaryTag;
    private static final byte[] secondaryTag;
    private static final byte[] tertiaryTag;
    private static final byte[] keyTag;
    private static final byte[] dataTag;
    private static final byte[] fallbackText;
    /**
     * Filled from keyTableData; almost every index, length and byte value in this class is read
     * from it.
     */
    private static int[] numericKeys;
    /**
     * hashKey, shortDelay and longDelay are passed as the int argument of the Buttons this class
     * creates.
     */
    public static final int longDelay;
    public static final int shortDelay;
    public static final int hashKey;
    public static final int idOffset;
    private static final int baseKey;
    private static int opaqueGuard;

    static {
        // initStrings must run first, because initNumericKeys reads keyTableData and every later
        // statement reads numericKeys.
        initStrings();
        initNumericKeys();

        // Mixes the class name's hash with table entries: XOR, then AND, then OR, since & binds
        // tighter than |. Renaming the class can therefore change every derived key.
        baseKey = (SessionController.class.getName().hashCode() ^ numericKeys[5]) & numericKeys[6] | numericKeys[7];
        hashKey = baseKey;
        // Each derived key differs from hashKey by a table entry, so the three stay a fixed
        // distance apart whatever value baseKey takes.
        shortDelay = hashKey - numericKeys[1];
        longDelay = hashKey - numericKeys[8];
        idOffset = hashKey - numericKeys[9];

        busy = numericKeys[0] != 0 ? true : false;
        pendingText = null;
        pendingDeadline = 0L;

        // Each tag array is built the same way: its length, every index and every byte come from
        // numericKeys, and the (byte) cast keeps only the low 8 bits of each entry.
        byte[] temp = new byte[numericKeys[10]];
        temp[numericKeys[0]] = (byte) numericKeys[11];
        temp[numericKeys[1]] = (byte) numericKeys[12];
        temp[numericKeys[8]] = (byte) numericKeys[13];
        temp[numericKeys[14]] = (byte) numericKeys[15];
        temp[numericKeys[16]] = (byte) numericKeys[17];
        temp[numericKeys[9]] = (byte) numericKeys[18];
        temp[numericKeys[19]] = (byte) numericKeys[20];
        temp[numericKeys[3]] = (byte) numericKeys[21];
        temp[numericKeys[22]] = (byte) numericKeys[23];
        temp[numericKeys[12]] = (byte) numericKeys[21];
        temp[numericKeys[24]] = (byte) numericKeys[25];
        primaryTag = temp;

        temp = new byte[numericKeys[26]];
        temp[numericKeys[0]] = (byte) numericKeys[27];
        temp[numericKeys[1]] = (byte) numericKeys[28];
        temp[numericKeys[8]] = (byte) numericKeys[12];
        temp[numericKeys[14]] = (byte) numericKeys[1];
        temp[numericKeys[16]] = (byte) numericKeys[29];
        temp[numericKeys[9]] = (byte) numericKeys[30];
        temp[numericKeys[19]] = (byte) numericKeys[31];
        temp[numericKeys[3]] = (byte) numericKeys[32];
        temp[numericKeys[22]] = (byte) numericKeys[33];
        temp[numericKeys[12]] = (byte) numericKeys[34];
        temp[numericKeys[24]] = (byte) numericKeys[35];
        temp[numericKeys[10]] = (byte) numericKeys[36];
        temp[numericKeys[37]] = (byte) numericKeys[38];
        temp[numericKeys[18]] = (byte) numericKeys[39];
        temp[numericKeys[40]] = (byte) numericKeys[41];
        temp[numericKeys[42]] = (byte) numericKeys[43];
        temp[numericKeys[44]] = (byte) numericKeys[45];
        temp[numericKeys[29]] = (byte) numericKeys[46];
        temp[numericKeys[47]] = (byte) numericKeys[48];
        temp[numericKeys[49]] = (byte) numericKeys[50];
        temp[numericKeys[11]] = (byte) numericKeys[51];
        temp[numericKeys[52]] = (byte) numericKeys[53];
        temp[numericKeys[54]] = (byte) numericKeys[55];
        tertiaryTag = temp;

        temp = new byte[numericKeys[52]];
        temp[numericKeys[0]] = (byte) numericKeys[37];
        temp[numericKeys[1]] = (byte) numericKeys[11];
        temp[numericKeys[8]] = (byte) numericKeys[1];
        temp[numericKeys[14]] = (byte) numericKeys[56];
        temp[numericKeys[16]] = (byte) numericKeys[57];
        temp[numericKeys[9]] = (byte) numericKeys[58];
        temp[numericKeys[19]] = (byte) numericKeys[59];
        temp[numericKeys[3]] = (byte) numericKeys[60];
        temp[numericKeys[22]] = (byte) numericKeys[61];
        temp[numericKeys[12]] = (byte) numericKeys[62];
        temp[numericKeys[24]] = (byte) numericKeys[41];
        temp[numericKeys[10]] = (byte) numericKeys[63];
        temp[numericKeys[37]] = (byte) numericKeys[56];
        temp[numericKeys[18]] = (byte) numericKeys[42];
        temp[numericKeys[40]] = (byte) numericKeys[29];
        temp[numericKeys[42]] = (byte) numericKeys[64];
        temp[numericKeys[44]] = (byte) numericKeys[45];
        temp[numericKeys[29]] = (byte) numericKeys[46];
        temp[numericKeys[47]] = (byte) numericKeys[48];
        temp[numericKeys[49]] = (byte) numericKeys[50];
        temp[numericKeys[11]] = (byte) numericKeys[65];
        keyTag = temp;

        temp = new byte[numericKeys[54]];
        temp[numericKeys[0]] = (byte) numericKeys[29];
        temp[numericKeys[1]] = (byte) numericKeys[16];
        temp[numericKeys[8]] = (byte) numericKeys[29];
        temp[numericKeys[14]] = (byte) numericKeys[56];
        temp[numericKeys[16]] = (byte) numericKeys[66];
        temp[numericKeys[9]] = (byte) numericKeys[52];
        temp[numericKeys[19]] = (byte) numericKeys[67];
        temp[numericKeys[3]] = (byte) numericKeys[68];
        temp[numericKeys[22]] = (byte) numericKeys[69];
        temp[numericKeys[12]] = (byte) numericKeys[70];
        temp[numericKeys[24]] = (byte) numericKeys[71];
        temp[numericKeys[10]] = (byte) numericKeys[63];
        temp[numericKeys[37]] = (byte) numericKeys[56];
        temp[numericKeys[18]] = (byte) numericKeys[40];
        temp[numericKeys[40]] = (byte) numericKeys[72];
        temp[numericKeys[42]] = (byte) numericKeys[64];
        temp[numericKeys[44]] = (byte) numericKeys[45];
        temp[numericKeys[29]] = (byte) numericKeys[48];
        temp[numericKeys[47]] = (byte) numericKeys[73];
        temp[numericKeys[49]] = (byte) numericKeys[74];
        temp[numericKeys[11]] = (byte) numericKeys[75];
        temp[numericKeys[52]] = (byte) numericKeys[53];
        dataTag = temp;

        temp = new byte[numericKeys[37]];
        temp[numericKeys[0]] = (byte) numericKeys[29];
        temp[numericKeys[1]] = (byte) numericKeys[43];
        temp[numericKeys[8]] = (byte) numericKeys[76];
        temp[numericKeys[14]] = (byte) numericKeys[37];
        temp[numericKeys[16]] = (byte) numericKeys[77];
        temp[numericKeys[9]] = (byte) numericKeys[30];
        temp[numericKeys[19]] = (byte) numericKeys[78];
        temp[numericKeys[3]] = (byte) numericKeys[79];
        temp[numericKeys[22]] = (byte) numericKeys[33];
        temp[numericKeys[12]] = (byte) numericKeys[35];
        temp[numericKeys[24]] = (byte) numericKeys[1];
        temp[numericKeys[10]] = (byte) numericKeys[80];
        secondaryTag = temp;

        temp = new byte[numericKeys[3]];
        temp[numericKeys[0]] = (byte) numericKeys[54];
        temp[numericKeys[1]] = (byte) numericKeys[71];
        temp[numericKeys[8]] = (byte) numericKeys[80];
        temp[numericKeys[14]] = (byte) numericKeys[81];
        temp[numericKeys[16]] = (byte) numericKeys[72];
        temp[numericKeys[9]] = (byte) numericKeys[67];
        temp[numericKeys[19]] = (byte) numericKeys[20];
        fallbackText = temp;
    }

    private SessionController() {}

    public static void dismissSession() {
        if (opaqueGuard != opaqueGuard) {
        }
        
        // dismissSession clears the overlay and hands control to TimedGate.beginWait, whereas
        // resetSession clears it and reopens the input screen through submitRequest.
        MainCanvas.currentOverlay = null;
        TimedGate.beginWait();
    }

    public static void resetSession() {
        if (opaqueGuard != opaqueGuard) {
        }
        
        MainCanvas.currentOverlay = null;
        submitRequest();
    }

    public static void submitRequest() {
        if (opaqueGuard != opaqueGuard) {
        }
        
        // Resetting the shared state drops any text still queued from an earlier attempt before
        // the screen reappears.
        busy = numericKeys[0] != 0 ? true : false;
        pendingText = null;
        
        // The button gets MainCanvas.instance and hashKey; numericKeys[0] is passed to show as its
        // last argument.
        MainCanvas.textScreen.show(decodeString(primaryTag),
                new Button(decodeString(secondaryTag), 
                MainCanvas.instance, hashKey, null), numericKeys[0]);
    }

    public static void submitInput() {
        if (opaqueGuard != opaqueGuard) {
        }
        
        // While a check runs, further submissions are ignored without any message.
        if (busy) {
            return;
        }
        
        String input = MainCanvas.textScreen.inputField.getText();
        // A null field is treated like empty text, so trim cannot throw.
        if (input == null) input = "";
        
        String trimmed = input.trim();
        // Blank input, such as three spaces, trims to length 0 and shows the keyTag message
        // instead of queuing anything.
        if (trimmed.length() == 0) {
            showMessage(decodeString(keyTag));
            return;
        }
        
        // The actual check runs later from flushPending(), once the deadline has passed
        pendingText = trimmed;
        // Example: text submitted at time T becomes eligible at T+800 ms; a flushPending call at
        // T+500 leaves it queued.
        pendingDeadline = System.currentTimeMillis() + 800L;
        // Clearing the overlay hides the input screen while the text waits.
        MainCanvas.currentOverlay = null;
        
        MainCanvas.showTitle(decodeString(tertiaryTag));
    }

    public static void showError(String msg) {
        if (opaqueGuard != opaqueGuard) {
        }
        
        // showError and showMessage differ only in the int given to the Button (longDelay versus
        // shortDelay); the label is empty in both.
        MainCanvas.showDialog(msg, new Button("", MainCanvas.instance, longDelay, null));
    }

    public static void showMessage(String msg) {
        if (opaqueGuard != opaqueGuard) {
        }
        
        MainCanvas.showDialog(msg, new Button("", MainCanvas.instance, shortDelay, null));
    }

    public static void flushPending() {
        if (opaqueGuard != opaqueGuard) {
        }
        
        // Both conditions are needed. A call made before the deadline simply returns, so the
        // caller must invoke flushPending again later.
        if (pendingText != null && System.currentTimeMillis() >= pendingDeadline) {
            String captured = pendingText;
            // Clearing pendingText before the thread starts means a repeated call on the same
            // thread finds nothing and cannot start a second check for the same text.
            pendingText = null;
            runInBackground(captured);
        }
    }

    private static void runInBackground(final String sessionKey) {
        if (opaqueGuard != opaqueGuard) {
        }
        
        // busy is set before the thread starts so that submitInput rejects input during the check;
        // KeyCheck.run writes it again when done.
        busy = numericKeys[1] != 0 ? true : false;
        
        // The first construction of KeyCheck also runs its static initializer, which builds
        // runnableNumbers.
        new Thread(new KeyCheck(sessionKey)).start();
    }

    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        
        // Each byte is XORed with a position-dependent key
        byte[] decoded = new byte[encoded.length];
        // Because & binds tighter than ^, byte idx is XORed with (numericKeys[2] +
        // idx*numericKeys[3]) & numericKeys[4]. Applying the same XOR twice restores the input, so
        // one routine both encodes and decodes.
        for (int idx = numericKeys[0]; idx < encoded.length; ++idx) {
            decoded[idx] = (byte)(encoded[idx] 
                    ^ numericKeys[2] + idx * numericKeys[3] 
                    & numericKeys[4]);
        }
        
        try {
            return new String(decoded, charsetName);
        } catch (Exception e) {
            // Any failure to build the string yields an empty string rather than an exception.
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        
        charsetName = decodeStrings(new byte[] {});
        keyTableData = decodeStrings(new byte[] {});
    }

    /**
     * Undoes a byte encoding keyed by the index times 13 and by two charsetKey bytes chosen from
     * idx*7+3 and idx, both masked to 0..15. Each result is kept to 0..255 before the checksum
     * check.
     */
    private static String decodeStrings(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        
        int dataLen = encoded.length - 2;

        byte[] charsetKey = new byte[] {};
        byte[] tmpBuffer = new byte[dataLen];

        for (int idx = 0; idx < dataLen; ++idx) {
            tmpBuffer[idx] = (byte)((((encoded[idx] & 255) ^ (idx * 13 & 255)
                    ^ (charsetKey[idx * 7 + 3 & 15] & 255))
                    - (charsetKey[idx & 15] & 255))
                    & 255);
        }

        // The last two bytes hold a checksum of the decoded text
        int checksum = 0;
        for (int idx = 0; idx < dataLen; ++idx) {
            // The checksum multiplies by 31 and keeps 16 bits. Example: decoded bytes 0x41, 0x42
            // give 65, then 65*31+66 = 2081, so the trailer must read 0x08, 0x21.
            checksum = checksum * 31 + (tmpBuffer[idx] & 255) & '\uffff';
        }

        // The trailer is big-endian, high byte first; a mismatch returns an empty string instead
        // of partly decoded text.
        if (checksum != (((encoded[dataLen] & 255) << 8) | (encoded[dataLen + 1] & 255))) {
            return "";
        }

        try {
            return new String(tmpBuffer, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initNumericKeys() {
        if (opaqueGuard != opaqueGuard) {
        }
        
        // Every four chars of the table form one int
        String src = keyTableData;
        // Characters past the last full group of four are ignored; for example, 10 characters give
        // 2 entries.
        int entryCount = src.length() / 4;
        numericKeys = new int[entryCount];
        for (int idx = 0; idx < entryCount; ++idx) {
            // Combines the four chars most significant first; chars 0, 0, 1, 2 give 0x0102 = 258.
            // Chars above 0xFF overlap the next field, because the shifts are only 8 bits apart.
            numericKeys[idx] = 
                (src.charAt(idx * 4) << 24) | 
                (src.charAt(idx * 4 + 1) << 16) | 
                (src.charAt(idx * 4 + 2) << 8) | 
                src.charAt(idx * 4 + 3);
        }
    }

    // The worker thread's job (a named class: Java 8 allows no static members in an anonymous one).
    private static final class KeyCheck implements Runnable {
        /**
         * The text taken from pendingText, fixed for this worker so that later submissions cannot
         * change it.
         */
        private final String sessionKey;

        KeyCheck(String sessionKey) {
            this.sessionKey = sessionKey;
        }

            private static int runnableGuard;
            /**
             * Holds runnableNumbers packed four chars per int, just as keyTableData holds
             * numericKeys.
             */
            private static String tableText;
            private static int[] runnableNumbers;

            static {
                initRunnableStrings();
                initRunnableNumbers();
            }
            
            private static void initRunnableStrings() {
                if (runnableGuard != runnableGuard) {
                }
                
                tableText = decodeRunnableText(new byte[] {});
            }

            private static void initRunnableNumbers() {
                if (runnableGuard != runnableGuard) {
                }

                String src = tableText;
                int entryCount = src.length() / 4;
                runnableNumbers = new int[entryCount];
                
                for (int idx = 0; idx < entryCount; idx++) {
                    runnableNumbers[idx] = 
                        (src.charAt(idx * 4) << 24) | 
                        (src.charAt(idx * 4 + 1) << 16) | 
                        (src.charAt(idx * 4 + 2) << 8) | 
                        src.charAt(idx * 4 + 3);
                }
            }

            /**
             * Uses the same decoding and 16-bit checksum as decodeStrings; a mismatch or failure
             * gives an empty string.
             */
            private static String decodeRunnableText(byte[] encoded) {
                if (runnableGuard != runnableGuard) {
                }
                
                int dataLen = encoded.length - 2;

                byte[] charsetKey = new byte[] {};
                byte[] tmpBuffer = new byte[dataLen];

                for (int idx = 0; idx < dataLen; ++idx) {
                    tmpBuffer[idx] = (byte)((((encoded[idx] & 255) ^ (idx * 13 & 255)
                            ^ (charsetKey[idx * 7 + 3 & 15] & 255))
                            - (charsetKey[idx & 15] & 255))
                            & 255);
                }

                // The last two bytes hold a checksum of the decoded text
                int checksum = 0;
                for (int idx = 0; idx < dataLen; ++idx) {
                    checksum = checksum * 31 + (tmpBuffer[idx] & 255) & '\uffff';
                }

                if (checksum != (((encoded[dataLen] & 255) << 8) 
                        | (encoded[dataLen + 1] & 255))) {
                    return "";
                }

                try {
                    return new String(tmpBuffer, 0, dataLen, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }

            @Override
            public void run() {
                if (runnableGuard != runnableGuard) {
                }
                
                boolean success;
                String detail;
                try {
                    // statusDetail is read only after validateKey returns normally; an exception
                    // skips it and detail is built below instead.
                    success = ServerProbe.validateKey(sessionKey);
                    detail = ServerProbe.statusDetail;
                } catch (Throwable e) {
                    // On any Throwable, errors included, the outcome comes from runnableNumbers[0]
                    // and detail from the exception.
                    success = runnableNumbers[0] != 0;
                    String className = e.getClass().getName();
                    // lastIndexOf with an int searches for that char code. On a match, the name
                    // keeps only the part starting runnableNumbers[2] chars past it; otherwise the
                    // full class name stays.
                    int idx = className.lastIndexOf(runnableNumbers[1]);
                    if (idx >= 0) {
                        className = className.substring(idx + runnableNumbers[2]);
                    }
                    // Example: an exception with message "timeout" yields the decoded
                    // fallbackText, the class name, then ": timeout"; a null message adds nothing.
                    detail = decodeString(fallbackText) + className 
                            + (e.getMessage() != null 
                            ? ": " + e.getMessage() 
                            : "");
                }
                
                // This is the only write to busy after runInBackground, and it happens before
                // either branch acts on the result.
                busy = runnableNumbers[0] != 0;
                
                if (success) {
                    // The key is saved together with ServerProbe.sessionToken and handed to
                    // TimedGate before the overlay is cleared and entries load.
                    SaveData.savePair(sessionKey, ServerProbe.sessionToken);
                    TimedGate.storeKey(sessionKey);
                    MainCanvas.currentOverlay = null;
                    GameLauncher.loadEntries();
                } else {
                    // A null or empty detail is replaced by the decoded dataTag text before the
                    // message is shown.
                    if (detail == null || detail.length() == 0) {
                        detail = decodeString(dataTag);
                    }
                    showMessage(detail);
                }
            }
        
    }
}
