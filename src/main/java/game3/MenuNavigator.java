/*
 * Holds one shared menu of titled ChatLog entries, a cursor index over them and a list of distinct
 * option strings. The menu is reached through getInstance, which builds it on first use, and reset
 * drops it so the next call rebuilds it. The constructor creates four entries from StringTable
 * arrays. Index movement wraps at both ends. Static flags control whether messages reach
 * DialogQueue and whether localize swaps the current creature's name for a stored prefix. Like
 * MapLoader, it unpacks a table of ints from a decoded string and reads starting indexes, steps
 * and entry ids from it.
 */
package game3;

public final class MenuNavigator {
    private static int opaqueCheck;
    /**
     * Unpacked from encodedTable; index 1 serves as the loop start and the reset index, and index
     * 0 serves as the cursor step.
     */
    private static int[] numbers;
    private static String encodedTable;
    /**
     * Cached by getInstance and cleared by reset.
     */
    private static MenuNavigator instance;
    public SyncVector entries = new SyncVector();
    public int index;
    /**
     * Kept free of duplicates by addOption.
     */
    public SyncVector options;
    public static boolean visible;
    public static boolean disabled;
    public static boolean muted;
    public static boolean localeEnabled;
    public static boolean paused;
    public static boolean active;
    public static boolean vibrateOn;
    private static String localePrefix;

    static {
        // initNumbers reads encodedTable, which initStrings sets, so the order of these two calls
        // is fixed.
        initStrings();
        initNumbers();
    }

    public MenuNavigator() {
        this.index = numbers[1];
        this.options = new SyncVector();
        // The titles come from one element of each StringTable array, and the second argument is a
        // per-entry int taken from numbers.
        this.entries.addElement(new ChatLog(StringTable.firstEntryTexts[numbers[1]], numbers[1]));
        this.entries.addElement(new ChatLog(StringTable.secondEntryTexts[numbers[1]], numbers[0]));
        this.entries.addElement(new ChatLog(StringTable.thirdEntryTexts[numbers[1]], numbers[2]));
        this.entries.addElement(new ChatLog(StringTable.fourthEntryTexts[numbers[1]], numbers[3]));
        // Lookups by title must follow the adds above; if a title did not match, findEntry would
        // return null and addText would throw.
        ChatLog item = this.findEntry(StringTable.thirdEntryTexts[numbers[1]]);
        item.addText(new StringBuilder().append(StringTable.thirdEntryTexts[numbers[0]]).toString());
        item.addText(new StringBuilder().append(StringTable.thirdEntryTexts[numbers[4]]).toString());
        item.addText(new StringBuilder().append(StringTable.thirdEntryTexts[numbers[2]]).toString());
        this.findEntry(StringTable.secondEntryTexts[numbers[1]]).addText(new StringBuilder().append(StringTable.secondEntryTexts[numbers[0]]).toString());
        this.findEntry(StringTable.fourthEntryTexts[numbers[1]]).addText(new StringBuilder().append(StringTable.fourthEntryTexts[numbers[0]]).toString());
        this.findEntry(StringTable.firstEntryTexts[numbers[1]]).addText(new StringBuilder().append(StringTable.firstEntryTexts[numbers[0]]).toString());
    }

    public static String localize(String text) {
        if (opaqueCheck != opaqueCheck) {
        }

        // Substitutes the current creature's own name when enabled
        Creature creature = Creature.getInstance();
        // The name is swapped only while localeEnabled is set and a creature exists; null or
        // non-matching text passes through unchanged.
        if (localeEnabled && creature != null) {
            if (text != null && text.equals(creature.name)) {
                return localePrefix;
            }
        }
        return text;
    }

    public static void show(String line1, int amount, BitmapFont font) {
        if (opaqueCheck != opaqueCheck) {
        }

        // When muted is set, the message is dropped, the same as in showMessage.
        if (!muted) {
            DialogQueue.enqueueColored(line1, amount, font);
        }
    }

    public final ChatLog findEntry(String title) {
        if (opaqueCheck != opaqueCheck) {
        }

        // Linear search that returns the first entry whose title equals the argument, or null;
        // each stored title must be non-null.
        for (int i = numbers[1]; i < entries.size(); i++) {
            ChatLog msgItem = (ChatLog) entries.elementAt(i);
            if (msgItem.title.equals(title)) {
                return msgItem;
            }
        }
        return null;
    }

    public final void addOption(String name) {
        if (opaqueCheck != opaqueCheck) {
        }

        // An equal option already in the list makes this a no-op, so options stay distinct.
        for (int i = numbers[1]; i < options.size(); i++) {
            String option = (String) options.elementAt(i);
            if (option.equals(name)) {
                return;
            }
        }
        options.addElement(name);
    }

    public static void reset() {
        if (opaqueCheck != opaqueCheck) {
        }

        // The next getInstance call builds a fresh navigator with the four default entries;
        // references taken earlier still point to the old one.
        instance = null;
    }

    public static boolean isEnabled() {
        if (opaqueCheck != opaqueCheck) {
        }

        // Only when all four flags are set does the result come from numbers[0]; every other case
        // uses numbers[1].
        if (disabled && active && muted && paused) {
            return numbers[0] != 0;
        }
        return numbers[1] != 0;
    }

    public final void selectPrevious() {
        if (opaqueCheck != opaqueCheck) {
        }

        index -= numbers[0];
        // Stepping below zero wraps to entries.size() - numbers[0] rather than stopping.
        if (index < 0) {
            index = entries.size() - numbers[0];
        }
    }

    public static void showMessage(String text) {
        if (opaqueCheck != opaqueCheck) {
        }

        if (!muted) {
            DialogQueue.enqueue(text);
        }
    }

    public final void selectLast() {
        if (opaqueCheck != opaqueCheck) {
        }

        index = entries.size() - numbers[0];
    }

    public final void removeOption(String name) {
        if (opaqueCheck != opaqueCheck) {
        }

        for (int i = numbers[1]; i < options.size(); i++) {
            String option = (String) options.elementAt(i);
            if (option.equals(name)) {
                // Removes only the first match and returns right away.
                options.removeElementAt(i);
                return;
            }
        }
    }

    private static String decodeString(byte[] data) {
        if (opaqueCheck != opaqueCheck) {
        }

        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] table = {125, -54, 0, 82, -73, -27, 104, -56, -104, -115, -23, -123, -80, 65, 103, -14};

        for (int i = 0; i < len; i++) {
            // Each output byte is the input byte XOR the low 8 bits of i*13 XOR the table entry at
            // (i*7+3)&15, minus the entry at i&15, masked to 8 bits.
            result[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (table[(i * 7 + 3) & 0xF] & 0xFF)) - (table[i & 0xF] & 0xFF) & 0xFF);
        }

        int hash = 0;
        for (int i = 0; i < len; i++) {
            hash = (hash * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }

        // The trailing two bytes are a big-endian checksum of the 31-multiplier hash, and a
        // mismatch yields an empty string.
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (hash != expected) {
            return "";
        }

        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initNumbers() {
        if (opaqueCheck != opaqueCheck) {
        }

        // Each int is packed from four consecutive chars of the decoded string
        String encoded = encodedTable;
        // Four chars make one int, and leftover chars beyond a multiple of four are ignored.
        int length = encoded.length() / 4;
        numbers = new int[length];
        for (int i = 0; i < length; i++) {
            numbers[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }

    public final boolean hasOption(String name) {
        if (opaqueCheck != opaqueCheck) {
        }

        for (int i = numbers[1]; i < options.size(); i++) {
            String option = (String) options.elementAt(i);
            if (option.equals(name)) {
                // The result comes from the number table: numbers[0] when the option is present,
                // numbers[1] when it is absent.
                return numbers[0] != 0;
            }
        }
        return numbers[1] != 0;
    }

    public static MenuNavigator getInstance() {
        if (opaqueCheck != opaqueCheck) {
        }

        if (instance == null) {
            instance = new MenuNavigator();
        }
        return instance;
    }

    public final ChatLog addEntry(String title) {
        if (opaqueCheck != opaqueCheck) {
        }

        // New entries take numbers[4] as their int and go at the end, so selectLast then points at
        // them.
        ChatLog msgItem = new ChatLog(title, numbers[4]);
        // On devices without touch, each new entry starts with an extra line of text.
        if (!MainCanvas.hasTouch) {
            msgItem.addText(new StringBuilder().append(StringTable.newEntryLine).toString());
        }
        entries.addElement(msgItem);
        return msgItem;
    }

    public final ChatLog current() {
        if (opaqueCheck != opaqueCheck) {
        }

        // Relies on index being within entries; setIndex and setCurrent do not check the range.
        return (ChatLog) entries.elementAt(index);
    }

    public static void setActive(boolean val) {
        if (opaqueCheck != opaqueCheck) {
        }

        disabled = val;
        active = val;
        muted = val;
        paused = val;
    }

    public static boolean isMuted(String input) {
        if (opaqueCheck != opaqueCheck) {
        }

        // The argument is ignored, and only the static muted flag decides the result.
        return muted;
    }

    public final void setIndex(int value) {
        if (opaqueCheck != opaqueCheck) {
        }

        this.index = value;
    }

    public final void setCurrent(ChatLog msgItem) {
        if (opaqueCheck != opaqueCheck) {
        }

        // Takes the position reported by entries.indexOf, so the entry should already be in the
        // list.
        index = entries.indexOf(msgItem);
    }

    private static void initStrings() {
        if (opaqueCheck != opaqueCheck) {
        }

        byte[] key1 = {};
        localePrefix = decodeString(key1);

        byte[] key2 = {};
        encodedTable = decodeString(key2);
    }

    public final void selectNext() {
        if (opaqueCheck != opaqueCheck) {
        }

        this.index = this.index + numbers[0];
        // Moving past the last entry wraps back to numbers[1].
        if (this.index > this.entries.size() - numbers[0]) {
            this.index = numbers[1];
        }
    }

    public final void updateEntry(String key, String newKey, String newValue) {
        if (opaqueCheck != opaqueCheck) {
        }

        ChatLog entry;
        // The first update for a new key creates its entry, so later updates with that key add to
        // the same ChatLog.
        if ((entry = findEntry(key)) == null) {
            entry = addEntry(key);
        }
        entry.addSpeakerText(newKey, newValue);
    }
}
