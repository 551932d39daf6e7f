/*
 * Runs a name-entry and activation flow on static state. sendRequest shows an entry screen whose
 * button carries codeError, and queueSend reads and trims the input. An empty input gets an error
 * prompt; otherwise the name is parked in pendingName with a deadline 800 ms ahead. flushPending
 * must be polled; once the deadline passes it hands the name to startLoad, which validates it on a
 * new thread and either saves it and starts the game or shows an error. busy, pendingName and
 * pendingDeadline are volatile because both the caller's thread and that worker thread touch them.
 */
package game6;

public final class AuthFlow {

     /**
      * queueSend returns early while this is true; the worker thread in startLoad sets it again
      * once validation ends.
      */
     private static volatile boolean busy;

     /**
      * Non-null only between queueSend and flushPending.
      */
     private static volatile String pendingName;
     /**
      * Wall-clock milliseconds, read only while pendingName is non-null.
      */
     private static volatile long pendingDeadline;

    static {
        // initNumbers reads keyTable, so initStrings has to run first.
        initStrings();
        initNumbers();
    }

    /**
     * These fields have no initializers. Static initializers run in textual order, so adding one
     * would overwrite the value the block above already stored.
     */
    private static int[] numTable;
    private static String keyTable;

    private static void initStrings() {
        // decodeText uses this as the charset name for every decoded text.
        charsetName = decodeString(new byte[] {});
        keyTable = decodeString(new byte[] {});
    }
    private static String charsetName;

    /**
     * Each code is passed to a Button owned by GameCanvas.instance: codeError on the entry button,
     * codeWarn on error prompts and codeInfo on info prompts.
     */
    public static final int codeError;
    public static final int codeWarn;
    public static final int codeInfo;
    public static final int codeMax;
    private static final int baseCode;
    private static final byte[] titleBytes;
    private static final byte[] pendingBytes;
    private static final byte[] errorText;
    private static final byte[] fallbackBytes;
    private static final byte[] labelBytes;
    private static final byte[] errorPrefix;

    static {
        // Mixes the hash of the class's fully qualified name into the base, so renaming or moving
        // the class changes all four codes.
        baseCode = (numTable[5] ^ AuthFlow.class.getName().hashCode()) & numTable[6] | numTable[7];
        codeError = baseCode;
        // The other codes sit below baseCode by offsets taken from the table.
        codeWarn = baseCode - numTable[1];
        codeInfo = baseCode - numTable[8];
        codeMax = baseCode - numTable[9];
        busy = numTable[0] != 0;
        pendingName = null;
        pendingDeadline = 0;
        // Each byte array below is assembled slot by slot from numTable and only turned into text
        // later by decodeText.
        byte[] title = new byte[numTable[10]];
        title[numTable[0]] = (byte)numTable[11];
        title[numTable[1]] = (byte)numTable[12];
        title[numTable[8]] = (byte)numTable[13];
        title[numTable[14]] = (byte)numTable[15];
        title[numTable[16]] = (byte)numTable[17];
        title[numTable[9]] = (byte)numTable[18];
        title[numTable[19]] = (byte)numTable[20];
        title[numTable[3]] = (byte)numTable[21];
        title[numTable[22]] = (byte)numTable[23];
        title[numTable[12]] = (byte)numTable[21];
        title[numTable[24]] = (byte)numTable[25];
        titleBytes = title;
        // Text shown by queueSend while a name waits for its deadline.
        byte[] pending = new byte[numTable[26]];
        pending[numTable[0]] = (byte)numTable[27];
        pending[numTable[1]] = (byte)numTable[28];
        pending[numTable[8]] = (byte)numTable[12];
        pending[numTable[14]] = (byte)numTable[1];
        pending[numTable[16]] = (byte)numTable[29];
        pending[numTable[9]] = (byte)numTable[30];
        pending[numTable[19]] = (byte)numTable[31];
        pending[numTable[3]] = (byte)numTable[32];
        pending[numTable[22]] = (byte)numTable[33];
        pending[numTable[12]] = (byte)numTable[34];
        pending[numTable[24]] = (byte)numTable[35];
        pending[numTable[10]] = (byte)numTable[36];
        pending[numTable[37]] = (byte)numTable[38];
        pending[numTable[18]] = (byte)numTable[39];
        pending[numTable[40]] = (byte)numTable[41];
        pending[numTable[42]] = (byte)numTable[43];
        pending[numTable[44]] = (byte)numTable[45];
        pending[numTable[29]] = (byte)numTable[46];
        pending[numTable[47]] = (byte)numTable[48];
        pending[numTable[49]] = (byte)numTable[50];
        pending[numTable[11]] = (byte)numTable[51];
        pending[numTable[52]] = (byte)numTable[53];
        pending[numTable[54]] = (byte)numTable[55];
        pendingBytes = pending;
        // Text shown when the trimmed input is empty.
        byte[] emptyInput = new byte[numTable[52]];
        emptyInput[numTable[0]] = (byte)numTable[37];
        emptyInput[numTable[1]] = (byte)numTable[11];
        emptyInput[numTable[8]] = (byte)numTable[1];
        emptyInput[numTable[14]] = (byte)numTable[56];
        emptyInput[numTable[16]] = (byte)numTable[57];
        emptyInput[numTable[9]] = (byte)numTable[58];
        emptyInput[numTable[19]] = (byte)numTable[59];
        emptyInput[numTable[3]] = (byte)numTable[60];
        emptyInput[numTable[22]] = (byte)numTable[61];
        emptyInput[numTable[12]] = (byte)numTable[62];
        emptyInput[numTable[24]] = (byte)numTable[41];
        emptyInput[numTable[10]] = (byte)numTable[63];
        emptyInput[numTable[37]] = (byte)numTable[56];
        emptyInput[numTable[18]] = (byte)numTable[42];
        emptyInput[numTable[40]] = (byte)numTable[29];
        emptyInput[numTable[42]] = (byte)numTable[64];
        emptyInput[numTable[44]] = (byte)numTable[45];
        emptyInput[numTable[29]] = (byte)numTable[46];
        emptyInput[numTable[47]] = (byte)numTable[48];
        emptyInput[numTable[49]] = (byte)numTable[50];
        emptyInput[numTable[11]] = (byte)numTable[65];
        errorText = emptyInput;
        // Text used when validation fails without any message.
        byte[] fallback = new byte[numTable[54]];
        fallback[numTable[0]] = (byte)numTable[29];
        fallback[numTable[1]] = (byte)numTable[16];
        fallback[numTable[8]] = (byte)numTable[29];
        fallback[numTable[14]] = (byte)numTable[56];
        fallback[numTable[16]] = (byte)numTable[66];
        fallback[numTable[9]] = (byte)numTable[52];
        fallback[numTable[19]] = (byte)numTable[67];
        fallback[numTable[3]] = (byte)numTable[68];
        fallback[numTable[22]] = (byte)numTable[69];
        fallback[numTable[12]] = (byte)numTable[70];
        fallback[numTable[24]] = (byte)numTable[71];
        fallback[numTable[10]] = (byte)numTable[63];
        fallback[numTable[37]] = (byte)numTable[56];
        fallback[numTable[18]] = (byte)numTable[40];
        fallback[numTable[40]] = (byte)numTable[72];
        fallback[numTable[42]] = (byte)numTable[64];
        fallback[numTable[44]] = (byte)numTable[45];
        fallback[numTable[29]] = (byte)numTable[48];
        fallback[numTable[47]] = (byte)numTable[73];
        fallback[numTable[49]] = (byte)numTable[74];
        fallback[numTable[11]] = (byte)numTable[75];
        fallback[numTable[52]] = (byte)numTable[53];
        fallbackBytes = fallback;
        // Label for the entry screen's button.
        byte[] label = new byte[numTable[37]];
        label[numTable[0]] = (byte)numTable[29];
        label[numTable[1]] = (byte)numTable[43];
        label[numTable[8]] = (byte)numTable[76];
        label[numTable[14]] = (byte)numTable[37];
        label[numTable[16]] = (byte)numTable[77];
        label[numTable[9]] = (byte)numTable[30];
        label[numTable[19]] = (byte)numTable[78];
        label[numTable[3]] = (byte)numTable[79];
        label[numTable[22]] = (byte)numTable[33];
        label[numTable[12]] = (byte)numTable[35];
        label[numTable[24]] = (byte)numTable[1];
        label[numTable[10]] = (byte)numTable[80];
        labelBytes = label;
        // Prepended to the exception class name when validation throws.
        byte[] prefix = new byte[numTable[3]];
        prefix[numTable[0]] = (byte)numTable[54];
        prefix[numTable[1]] = (byte)numTable[71];
        prefix[numTable[8]] = (byte)numTable[80];
        prefix[numTable[14]] = (byte)numTable[81];
        prefix[numTable[16]] = (byte)numTable[72];
        prefix[numTable[9]] = (byte)numTable[67];
        prefix[numTable[19]] = (byte)numTable[20];
        errorPrefix = prefix;
    }

    /**
     * Only static members are used; no instances are made.
     */
    private AuthFlow() {} 

    /**
     * Closes any dialog, then shows the entry screen again.
     */
    public static void reset() 
    { GameCanvas.activeDialog = null;
        sendRequest();
      
    }

    /**
     * The button has an empty label and carries codeInfo.
     */
    public static void showInfo(String text) {
        Button button = new Button("", GameCanvas.instance, codeInfo, null);
       GameCanvas.showPrompt(text, button);
    }

    public static void sendRequest() 
    { 
        // Dropping pendingName here means a name queued earlier is never sent by flushPending.
        busy = numTable[0] != 0; 
       pendingName=null;
       GameCanvas.textEntryScreen.show(decodeText(titleBytes), new Button(decodeText(labelBytes), GameCanvas.instance, codeError, null), numTable[0]);
        
 
    }

       public static void flushPending() {
        // Nothing else in this class calls startLoad, so a queued name waits until this is polled
        // after the deadline.
        if (pendingName != null && System.currentTimeMillis() >= pendingDeadline) {
            String name = pendingName;
            // Cleared before startLoad, so later polls do not send the same name twice.
            pendingName = null;
            startLoad(name);
        }
    }

    public static void queueSend() 
    { 
        // Ignores submissions while a validation thread is running.
        if (busy) return;
       String val = GameCanvas.textEntryScreen.input.getText();
       // A null text counts as empty; trimming also rejects whitespace-only input, and "  ab "
       // becomes "ab".
       if (val == null) val = "";
        val = val.trim();
       if (val.length() == 0) { showError(decodeText(errorText)); return; }
       pendingName = val;
        // If now is 10000, flushPending acts from 10800 onward.
        pendingDeadline = System.currentTimeMillis() + 800;
        GameCanvas.activeDialog = null;
        GameCanvas.showText(decodeText(pendingBytes));
      
    }

    /**
     * Same as showInfo but the button carries codeWarn.
     */
    public static void showError(String text) {
        Button button = new Button("", GameCanvas.instance, codeWarn, null);
        GameCanvas.showPrompt(text, button);
       
    }

    /**
     * Closes the dialog and leaves the follow-up to ActivationGate.scheduleRefresh.
     */
    public static void stopSession() {
        GameCanvas.activeDialog = null;
        ActivationGate.scheduleRefresh();
    }

        /**
         * busy is set before the thread starts, so queueSend is already blocked when run begins.
         */
        private static void startLoad(final String key) {
        busy = numTable[1] != 0;
        new Thread(new Runnable() {
            private String localKeyTable;
            private int[] localNumbers;

            // This class carries its own packed number table
             {
                // This instance initializer builds its own table with the same four-chars-per-int
                // packing as initNumbers, so run reads localNumbers rather than numTable.
                localKeyTable = decodeString(new byte[] {});
                String s = localKeyTable;
                int count = s.length() / 4;
                localNumbers = new int[count];
                for (int i = 0; i < count; i++) {
                    localNumbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                            | s.charAt(i * 4 + 3);
                }
            }

            public void run() {
                boolean ok;
                String msg;
                try {
                    // statusDetail is read only after validate returns, so it reflects this call.
                    ok = Settings.validate(key);
                    msg = LicenseChecker.statusDetail;
                } catch (Throwable t) {
                    ok = localNumbers[0] != 0;
                    String cls = t.getClass().getName();
                    // Finds the last occurrence of the character whose code is localNumbers[1] and
                    // keeps the text after it, offset by localNumbers[2].
                    int idx = cls.lastIndexOf(localNumbers[1]);
                    if (idx >= 0) cls = cls.substring(idx + localNumbers[2]);
                    // Builds the prefix, the class name, and then ": " with the message only when
                    // the exception has one.
                    msg = decodeText(errorPrefix) + cls
                            + (t.getMessage() != null ? ": " + t.getMessage() : "");
                }
                // Reset before any UI call, so a later submission is accepted even if those calls
                // throw.
                busy = localNumbers[0] != 0;
                if (ok) {
                    // On success the key is stored with LicenseChecker.licenseHolder, recorded as
                    // the session, the dialog is closed and the game starts, all on this worker
                    // thread.
                    PersistentStore.save(key, LicenseChecker.licenseHolder);
                    ActivationGate.storeSession(key);
                    GameCanvas.activeDialog = null;
                GameLoader.startFromConfig();
                } else {
                    // A null or empty message is replaced by the fallback text.
                    if (msg == null || msg.length() == 0) msg = decodeText(fallbackBytes);
                   showError(msg);
                }
            }
        }).start();
    }

    // Packs four chars of the decoded table into each int.
    private static void initNumbers() {
        // Trailing characters beyond a multiple of four are dropped: a 10-char table yields 2
        // ints. Each char should fit in 8 bits, otherwise it overlaps the next byte's bits.
        String s = keyTable;
        int count = s.length() / 4;
        numTable = new int[count];
        for (int i = 0; i < count; i++) {
            int v = s.charAt(i * 4) << 24;
            v |= s.charAt(i * 4 + 1) << 16;
            v |= s.charAt(i * 4 + 2) << 8;
            v |= s.charAt(i * 4 + 3);
            numTable[i] = v;
        }
    }

    // Decodes a UTF-8 string whose last two bytes hold a checksum; returns "" on mismatch.
    private static String decodeString(byte[] data) {
        // The last two bytes are the checksum; everything before them is the payload.
        int declaredLen = data.length - 2;
        byte[] out = new byte[declaredLen];
        byte[] key = {};
        // Per byte: XOR with (i*13)&0xFF, XOR with a key byte, subtract another key byte, and keep
        // the low 8 bits. At i=20 the first mask is 260&0xFF = 4.
        for (int i = 0; i < declaredLen; i++) {
            int b = data[i] & 0xFF;
            b ^= (i * 13) & 0xFF;
            b ^= (key[(i * 7 + 3) & 15] & 0xFF);
            b -= (key[i & 15] & 0xFF);
            out[i] = (byte) (b & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < declaredLen; i++) {
            // Rolling hash kept within 16 bits: payload bytes 1,2 give 1, then 1*31+2 = 33.
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        // High byte first, so trailing bytes 0x01,0x02 mean 258.
        int expected = ((data[declaredLen] & 0xFF) << 8) | (data[declaredLen + 1] & 0xFF);
        // A mismatch yields an empty string rather than an exception.
        if (sum != expected) return "";
        try {
            return new String(out, 0, declaredLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // XORs each byte with a position-dependent mask.
    private static String decodeText(byte[] data) {
        // Positions below numTable[0] are never written and stay zero in out.
        byte[] out = new byte[data.length];
        for (int i = numTable[0]; i < data.length; i++) {
            int b = data[i] & 0xFF;
            // The mask grows by numTable[3] at each position and is then cut by numTable[4].
            b ^= (numTable[2] + i * numTable[3]) & numTable[4];
            out[i] = (byte) b;
        }
        try {
            // An unknown charset name gives an empty string.
            return new String(out, charsetName);
        } catch (Exception e) {
            return "";
        }
    }
}
