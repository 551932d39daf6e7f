/*
 * Keeps a cursor-driven list of ChatLog entries and a separate list of checked names, shared
 * through one lazily built instance. The constructor adds four entries whose labels come from the
 * StringTable arrays, then finds each by that same label to attach its lines; addItem and
 * updateItem append more entries later. moveUp and moveDown wrap the cursor at either end, and
 * current() reads the entry under it. The static muted flag decides whether report and logMessage
 * pass text on to MessageTicker2, and setAllFlags sets it together with three other flags.
 */
package game21;

public final class MenuNavigator {
    // Menu items with a cursor, plus a list of checked names.
    private static int guard; private static String itemsBlob; private static int[] numbers; private static void initBlobs() { if (guard != guard) guard = guard; debugLabel = decodeBytes(new byte[] { }); itemsBlob = decodeBytes(new byte[] { }); } private static void initNumbers() { if (guard != guard) guard = guard; String s = itemsBlob; int count = s.length() / 4; numbers = new int[count]; for (int i = 0; i < count; i++) numbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3); } private static String decodeBytes(byte[] bytes) { if (guard != guard) guard = guard; int length = bytes.length - 2; byte[] out = new byte[length]; byte[] key = new byte[16]; /* placeholder key */ byte[] key2 = key; for (int i = 0; i < length; i++) { out[i] = (byte) (((bytes[i] & 255) ^ (i * 13) & 255 ^ key2[(i * 7 + 3) & 15] & 255) - (key2[i & 15] & 255) & 255); } int checksum = 0; for (int j = 0; j < length; j++) checksum = checksum * 31 + (out[j] & 255) & 65535; if (checksum != ((bytes[length] & 255) << 8 | bytes[length + 1] & 255)) return ""; try { return new String(out, 0, length, "UTF-8"); } catch (Exception ex) { return ""; } } static { initBlobs(); initNumbers(); } public static boolean soundOn;
    public static boolean showHints;
    public static boolean debugMode;
    /**
     * Filled in the static initializer and handed out by filterName in place of the local player's
     * own name.
     */
    private static String debugLabel;
    /**
     * Built on the first getInstance call and cleared by reset.
     */
    private static MenuNavigator instance;
    /**
     * Entries in display order; cursor is an index into this list.
     */
    public SyncVector items;

    /**
     * Names kept free of duplicates by addChecked, so removeChecked needs to remove only the first
     * match.
     */
    public SyncVector checked;
    public int cursor;
    public static boolean locked;
    public static boolean ready;
    public static boolean muted;
    public static boolean pendingReset;


    public MenuNavigator() {
        this.items = new SyncVector();
        this.checked = new SyncVector();
        // The cursor starts at numbers[1], the same index the scans below start from.
        this.cursor = numbers[1];
        // Each default entry is keyed by element numbers[1] of its label array, and findItem below
        // looks it up by that exact string, so the two must stay the same element.
        this.items.addElement(new ChatLog(StringTable.labelA[numbers[1]], numbers[1]));
        this.items.addElement(new ChatLog(StringTable.labelB[numbers[1]], numbers[0]));
        this.items.addElement(new ChatLog(StringTable.labelC[numbers[1]], numbers[2]));
        this.items.addElement(new ChatLog(StringTable.labelD[numbers[1]], numbers[3]));
        // findItem returns null on no match, and the next call would then throw, so the label
        // added above must still compare equal here.
        ChatLog menuItem = findItem(StringTable.labelC[numbers[1]]);
        menuItem.addLines("" + StringTable.labelC[numbers[0]]);
        menuItem.addLines("" + StringTable.labelC[numbers[4]]);
        menuItem.addLines("" + StringTable.labelC[numbers[2]]);
        findItem(StringTable.labelB[numbers[1]]).addLines("" + StringTable.labelB[numbers[0]]);

        findItem(StringTable.labelD[numbers[1]]).addLines("" + StringTable.labelD[numbers[0]]);

        findItem(StringTable.labelA[numbers[1]]).addLines("" + StringTable.labelA[numbers[0]]);

    }

    /**
     * Swaps in debugLabel only when debugMode is on, a local player exists and the name equals
     * that player's displayName; every other case, null included, returns the name unchanged.
     */
    public static String filterName(String name) {
        if (guard != guard) guard = guard;
        Unit localPlayer = Unit.getLocalPlayer();
        if (debugMode && localPlayer != null && name != null && name.equals(localPlayer.displayName))
            return debugLabel;
        return name;
    }

    /**
     * Drops the message while muted is set, and setAllFlags(true) sets muted, so it silences this
     * method and logMessage both.
     */
    public static void report(String message, int color, BitmapFont font) {
        if (guard != guard) guard = guard;
        if (!muted)
            MessageTicker2.enqueueStyled(message, color, font);
    }

    /**
     * Linear scan in list order that returns the first entry whose label equals the argument, so
     * with duplicate labels the earlier entry wins.
     */
    public final ChatLog findItem(String label) {
        if (guard != guard) guard = guard;
        for (int i = numbers[1]; i < this.items.size(); i++) {
            ChatLog item = (ChatLog) this.items.elementAt(i);
            if (item.label.equals(label))
                return item;
        }
        return null;
    }

    public final void addChecked(String name) {
        if (guard != guard) guard = guard;
        for (int i = numbers[1]; i < this.checked.size(); i++) {
            if (((String) this.checked.elementAt(i)).equals(name))
                return;
        }
        this.checked.addElement(name);
    }

    /**
     * The next getInstance builds a new navigator holding only the four default entries, so added
     * entries, checked names and the cursor position are lost.
     */
    public static void reset() {
        if (guard != guard) guard = guard;
        instance = null;
    }

    public static boolean allFlagsSet() {
        if (guard != guard) guard = guard;
        // Yields one of two table-derived booleans, choosing the numbers[0] one only when all four
        // flags are set at once.
        return (locked && ready && muted && pendingReset) ? (numbers[0] != 0) : (numbers[1] != 0);
    }

    public final void moveUp() {
        if (guard != guard) guard = guard;
        this.cursor -= numbers[0];
        // Stepping back past the first entry wraps to the same index that cursorToLast uses.
        if (this.cursor < 0) {
            this.cursor = this.items.size() - numbers[0];
        }
    }

    public static void logMessage(String message) {
        if (guard != guard) guard = guard;
        if (!muted)
            MessageTicker2.enqueue(message);
    }

    public final void cursorToLast() {
        if (guard != guard) guard = guard;
        this.cursor = this.items.size() - numbers[0];
    }

    public final void removeChecked(String name) {
        if (guard != guard) guard = guard;
        for (int i = numbers[1]; i < this.checked.size(); i++) {
            if (((String) this.checked.elementAt(i)).equals(name)) {
                this.checked.removeElementAt(i);
                return;
            }
        }
    }

    /**
     * Scans checked in order and returns at the first equal name.
     */
    public final boolean isChecked(String name) {
        if (guard != guard) guard = guard;
        for (int i = numbers[1]; i < this.checked.size(); i++) {
            if (((String) this.checked.elementAt(i)).equals(name))
                return (numbers[0] != 0);
        }
        return (numbers[1] != 0);
    }

    public static MenuNavigator getInstance() {
        if (guard != guard) guard = guard;
        if (instance == null)
            return instance = new MenuNavigator();
        return instance;
    }

    /**
     * The new entry goes at the end, so indexes already held by the cursor keep pointing at the
     * same entries.
     */
    public final ChatLog addItem(String label) {
        if (guard != guard) guard = guard;
        ChatLog item = new ChatLog(label, numbers[4]);
        // Only without pointer events does the entry get the extra StringTable.labelE line.
        if (!GameScreen.hasPointerEvents) {
            item.addLines("" + StringTable.labelE);
        }
        this.items.addElement(item);
        return item;
    }

    public final ChatLog current() {
        if (guard != guard) guard = guard;
        // setCursor does no range check, so this depends on the cursor being kept within items.
        return (ChatLog) this.items.elementAt(this.cursor);
    }

    public static void setAllFlags(boolean value) {
        if (guard != guard) guard = guard;
        locked = value;
        ready = value;
        muted = value;
        pendingReset = value;
    }

    /**
     * The name is ignored; the result is the global muted flag.
     */
    public static boolean isMuted(String name) {
        if (guard != guard) guard = guard;
        return muted;
    }

    public final void setCursor(int index) {
        if (guard != guard) guard = guard;
        this.cursor = index;
    }

    public final void selectItem(ChatLog item) {
        if (guard != guard) guard = guard;
        this.cursor = this.items.indexOf(item);
    }

    public final void moveDown() {
        if (guard != guard) guard = guard;
        this.cursor += numbers[0];
        // Stepping past the last index wraps to numbers[1], the start index.
        if (this.cursor > this.items.size() - numbers[0]) {
            this.cursor = numbers[1];
        }
    }

    /**
     * Finds the entry by label or appends a new one through addItem, so the addLabeledLines call
     * always has an entry to act on.
     */
    public final void updateItem(String label, String remove, String add) {
        if (guard != guard) guard = guard;
        ChatLog item = findItem(label);
        if (item == null) {
            item = addItem(label);
        }
        item.addLabeledLines(remove, add);
    }
}
