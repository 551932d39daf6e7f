/*
 * Playlist keeps a lazily created singleton that holds a list of ChatLog entries, a cursor that
 * selects the current one, and a list of pending names with no duplicates. Static flags control
 * logging and name display. The constructor seeds four entries from the StringTable tab arrays.
 * updateEntry finds an entry by name, or creates one, before appending a labeled message.
 * moveForward and moveBack wrap the cursor around the ends of the list. The static initializer
 * must build numbers before any instance exists, because the cursor initializer and the
 * constructor index it.
 */
package game6;

public final class Playlist {
    private static int guard;
    /**
     * Created lazily by getInstance and dropped by resetInstance.
     */
    private static Playlist instance = null;
    private static int[] numbers;
    private static String packedNumbers;

    public static boolean paused;

    public static boolean active = false;
    /**
     * closing, active, disabled and ready are all set together by setState; disabled on its own
     * also silences logEvent and logMessage.
     */
    public static boolean closing;
    public static boolean ready;
    public static boolean disabled;
    /**
     * When set, decorateName replaces the local player's own name with ownNameLabel.
     */
    public static boolean debugMode = false;
    public static boolean muted;

    public SyncedList entries;
    public SyncedList pending;

    /**
     * Runs before the constructor body, so numbers must already be built by the static
     * initializer.
     */
    public int cursor = numbers[1];

    private static String ownNameLabel;

    static {
        initStrings();
        initIntConsts();
    }

    public Playlist() {
        entries = new SyncedList();
        pending = new SyncedList();
        // The four entries are named by element numbers[1] of each tab array; the findEntry calls
        // below look them up by those names, so all four must be added first.
        this.entries.addElement(new ChatLog(StringTable.firstTabTexts[numbers[1]], numbers[1]));
        this.entries.addElement(new ChatLog(StringTable.secondTabTexts[numbers[1]], numbers[0]));
        this.entries.addElement(new ChatLog(StringTable.thirdTabTexts[numbers[1]], numbers[2]));
        this.entries.addElement(new ChatLog(StringTable.fourthTabTexts[numbers[1]], numbers[3]));
        // The third tab's entry gets three more texts, and each of the others gets one.
        ChatLog entry = findEntry(StringTable.thirdTabTexts[numbers[1]]);
        entry.appendText("" + StringTable.thirdTabTexts[numbers[0]]);
        entry.appendText("" + StringTable.thirdTabTexts[numbers[4]]);
        entry.appendText("" + StringTable.thirdTabTexts[numbers[2]]);
        findEntry(StringTable.secondTabTexts[numbers[1]]).appendText(
                "" + StringTable.secondTabTexts[numbers[0]]);
        findEntry(StringTable.fourthTabTexts[numbers[1]]).appendText(
                "" + StringTable.fourthTabTexts[numbers[0]]);
        findEntry(StringTable.firstTabTexts[numbers[1]]).appendText(
                "" + StringTable.firstTabTexts[numbers[0]]);
    }

    public static String decorateName(String playerName) {
        Unit player = Unit.instance();
        // A null name or no current Unit leaves the name unchanged.
        if (debugMode && player != null && playerName != null
                && playerName.equals(player.displayName)) {
            return ownNameLabel;
        }
        return playerName;
    }

    public static void logEvent(String msg, int type, BitmapFont font) {
        // When disabled, the message is dropped instead of queued; this path passes a type and
        // font through enqueueTimed, while logMessage passes only the text.
        if (!disabled) {
            MessageQueue.enqueueTimed(msg, type, font);
        }
    }

    public ChatLog findEntry(String name) {
        // Linear search returning the first entry whose name equals the argument, or null when
        // none matches; updateEntry handles the null case.
        for (int i = numbers[1]; i < entries.size(); i++) {
            ChatLog entry = (ChatLog) entries.elementAt(i);
            if (entry.name.equals(name)) {
                return entry;
            }
        }
        return null;
    }

    public void addPending(String name) {
        // Duplicates are skipped, so pending holds each name at most once and removePending only
        // has to drop the first match.
        for (int i = numbers[1]; i < pending.size(); i++) {
            if (((String) pending.elementAt(i)).equals(name)) {
                return;
            }
        }
        pending.addElement(name);
    }

    public static void resetInstance() {
        // The next getInstance call builds a fresh Playlist with the four seeded entries.
        instance = null;
    }

    public static boolean isReady() {
        // setState sets all four flags together, so after setState(true) this returns numbers[0]
        // != 0 and after setState(false) it returns numbers[1] != 0.
        if (closing && active && disabled && ready) {
            return numbers[0] != 0;
        }
        return numbers[1] != 0;
    }

    public void moveBack() {
        // Steps back by numbers[0]; going below zero wraps to the last position, size -
        // numbers[0].
        this.cursor -= numbers[0];
        if (this.cursor < 0) {
            this.cursor = this.entries.size() - numbers[0];
        }
    }

    public static void logMessage(String msg) {
        if (!disabled) {
            MessageQueue.enqueue(msg);
        }
    }

    public void resetCursorToEnd() {
        this.cursor = this.entries.size() - numbers[0];
    }

    public void removePending(String name) {
        for (int i = numbers[1]; i < pending.size(); i++) {
            if (((String) pending.elementAt(i)).equals(name)) {
                pending.removeElementAt(i);
                return;
            }
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
    private static String decodeText(byte[] payload) {
        // The two trailing payload bytes form a big-endian 16-bit checksum, so a 4-byte payload
        // decodes to 2 text bytes.
        int escape = payload.length - 1;
        byte[] result = new byte[escape - 1];
        byte[] key = new byte[16];
        for (int idx = 0; idx < escape - 1; idx++) {
            result[idx] = (byte) (((payload[idx] & 0xFF) ^ ((idx * 13) & 0xFF) ^ (key[((idx * 7) + 3) & 0xF] & 0xFF))
                    - (key[idx & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int idx2 = 0; idx2 < escape - 1; idx2++) {
            // Each step is checksum * 31 + byte, kept to 16 bits: bytes 2 and 3 give 2, then 65.
            checksum = checksum * 31 + (result[idx2] & 0xFF) & 0xFFFF;
        }
        if (checksum != ((payload[escape - 1] & 0xFF) << 8 | payload[escape + 0] & 0xFF)) {
            return "";
        }
        try {
            return new String(result, 0, escape - 1, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Every four chars of the packed string form one int constant.
    private static void initIntConsts() {
        String v = packedNumbers;
        // Chars beyond the last full group of four are ignored.
        int size = v.length() / 4;
        numbers = new int[size];
        for (int idx = 0; idx < size; idx++) {
            numbers[idx] = (((v.charAt(4 * idx)) << 24) | ((v.charAt((4 * idx) + 1)) << 16)
                    | ((v.charAt((4 * idx) + 2)) << 8)
                    | (v.charAt((4 * idx) + 3)));
        }
    }

    public boolean hasPending(String name) {
        for (int i = numbers[1]; i < pending.size(); i++) {
            if (((String) pending.elementAt(i)).equals(name)) {
                return numbers[0] != 0;
            }
        }
        return numbers[1] != 0;
    }

    public static Playlist getInstance() {
        if (instance == null) {
            instance = new Playlist();
        }
        return instance;
    }

    public ChatLog addEntry(String name) {
        // New entries take type numbers[4]; when GameCanvas.pointerEnabled is false they also
        // start with newEntryText.
        ChatLog entry = new ChatLog(name, numbers[4]);
        if (!GameCanvas.pointerEnabled) {
            entry.appendText("" + StringTable.newEntryText);
        }
        this.entries.addElement(entry);
        return entry;
    }

    public ChatLog getCurrent() {
        // Relies on cursor being a valid index; moveForward and moveBack keep it inside the list
        // by wrapping.
        return (ChatLog) this.entries.elementAt(this.cursor);
    }

    public static void setState(boolean val) {
        closing = val;
        active = val;
        disabled = val;
        ready = val;
    }

    public static boolean isDisabled(String name) {
        // The name is not consulted; the result is the shared disabled flag.
        return disabled;
    }

    public void setCursor(int idx) {
        this.cursor = idx;
    }

    public void setCursorTo(ChatLog entry) {
        this.cursor = this.entries.indexOf(entry);
    }

    private static void initStrings() {
        // Both strings must be set before initIntConsts reads packedNumbers.
        ownNameLabel = decodeText(new byte[]{});
        packedNumbers = decodeText(new byte[]{});
    }

    public void moveForward() {
        // Steps forward by numbers[0]; going past the last position, size - numbers[0], wraps to
        // numbers[1].
        this.cursor += numbers[0];
        if (this.cursor > this.entries.size() - numbers[0]) {
            this.cursor = numbers[1];
        }
    }

    public void updateEntry(String name, String msg, String game) {
        // A name with no entry gets one through addEntry, with its setup text, before the labeled
        // message is appended.
        ChatLog entry = findEntry(name);
        if (entry == null) {
            entry = addEntry(name);
        }
        entry.appendLabeled(msg, game);
    }
}
