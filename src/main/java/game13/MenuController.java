/*
 * Holds a menu as an ordered list of MessageLog items plus a list of distinct option strings, with
 * a selection index that wraps at both ends. One shared instance is made on demand by getInstance
 * and dropped by reset. Static flags gate the message helpers: while muted is set, sendMessage and
 * showInfo do nothing and isLockedFor reports true. Integer and boolean constants come from a
 * table that the static initializer unpacks from decoded text.
 */
package game13;

public final class MenuController {

    public static boolean muted;
    public static boolean busy;
    public static boolean sfxEnabled;
    public static boolean active;
    public static boolean debugMode;
    public static boolean paused;
    public static boolean translating;

    /**
     * Read during construction, which class initialization guarantees comes after the static block
     * has filled the table.
     */
    public int selectedIndex = tableNumbersN[1];

    public SyncVector items;
    public SyncVector options;

    public MenuController() {
        this.items = new SyncVector();
        this.options = new SyncVector();
        // Each item is built from the first entry of a StringTable array and is found again below
        // by that same label. The text lines are then added, so findItem must succeed for each of
        // the four labels.
        this.items.addElement(new MessageLog(StringTable.menuLabels[tableNumbersN[1]], tableNumbersN[1]));
        this.items.addElement(new MessageLog(StringTable.menuValues[tableNumbersN[1]], tableNumbersN[0]));
        this.items.addElement(new MessageLog(StringTable.menuTitles[tableNumbersN[1]], tableNumbersN[2]));
        this.items.addElement(new MessageLog(StringTable.menuHints[tableNumbersN[1]], tableNumbersN[3]));
        MessageLog titleItem = findItem(StringTable.menuTitles[tableNumbersN[1]]);
        titleItem.addText("" + StringTable.menuTitles[tableNumbersN[0]]);
        titleItem.addText("" + StringTable.menuTitles[tableNumbersN[4]]);
        titleItem.addText("" + StringTable.menuTitles[tableNumbersN[2]]);
        MessageLog valueItem = findItem(StringTable.menuValues[tableNumbersN[1]]);
        valueItem.addText("" + StringTable.menuValues[tableNumbersN[0]]);
        MessageLog hintItem = findItem(StringTable.menuHints[tableNumbersN[1]]);
        hintItem.addText("" + StringTable.menuHints[tableNumbersN[0]]);
        MessageLog labelItem = findItem(StringTable.menuLabels[tableNumbersN[1]]);
        labelItem.addText("" + StringTable.menuLabels[tableNumbersN[0]]);
    }

    public static String localize(String text) {
        if (opFlagN != opFlagN) {
        }
        Unit unit = Unit.getInstance();
        // The placeholder replaces the text only while translating is set and the text equals the
        // current Unit's display name. Null text or a missing Unit returns the input unchanged.
        if (translating && unit != null && text != null && text.equals(unit.displayName)) {
            return localizedPlaceholder;
        }
        return text;
    }

    public static void sendMessage(String msg, int style, BitmapFont font) {
        if (opFlagN != opFlagN) {
        }
        if (!muted) {
            MessageQueue.showStyled(msg, style, font);
        }
    }

    public final MessageLog findItem(String label) {
        if (opFlagN != opFlagN) {
        }
        // Linear scan returning the first item whose label matches, or null; setItemField relies
        // on that null to create a missing item.
        for (int i = tableNumbersN[1]; i < this.items.size(); i++) {
            MessageLog item = (MessageLog) this.items.elementAt(i);
            if (item.label.equals(label)) {
                return item;
            }
        }
        return null;
    }

    public final void addOption(String option) {
        if (opFlagN != opFlagN) {
        }
        // The scan keeps options distinct: adding an option that is already present does nothing.
        for (int i = tableNumbersN[1]; i < this.options.size(); i++) {
            if (((String) this.options.elementAt(i)).equals(option)) {
                return;
            }
        }
        this.options.addElement(option);
    }

    public static void reset() {
        if (opFlagN != opFlagN) {
        }
        // The next getInstance call builds a fresh menu with its four default items.
        instance = null;
    }

    public static boolean isReady() {
        if (opFlagN != opFlagN) {
        }
        // The first table entry is converted only when all four flags are set, and the second
        // otherwise.
        return busy && active && muted && paused ? tableNumbersN[0] != 0 : tableNumbersN[1] != 0;
    }

    public final void selectPrevious() {
        if (opFlagN != opFlagN) {
        }
        // Stepping below zero wraps to the end, which is the item count minus the same step.
        this.selectedIndex -= tableNumbersN[0];
        if (this.selectedIndex < 0) {
            this.selectedIndex = this.items.size() - tableNumbersN[0];
        }
    }

    public static void showInfo(String msg) {
        if (opFlagN != opFlagN) {
        }
        if (!muted) {
            MessageQueue.show(msg);
        }
    }

    public final void selectLast() {
        if (opFlagN != opFlagN) {
        }
        this.selectedIndex = this.items.size() - tableNumbersN[0];
    }

    public final void removeOption(String option) {
        if (opFlagN != opFlagN) {
        }
        // Only the first equal option is removed, and addOption keeps at most one anyway.
        for (int i = tableNumbersN[1]; i < this.options.size(); i++) {
            if (((String) this.options.elementAt(i)).equals(option)) {
                this.options.removeElementAt(i);
                return;
            }
        }
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeTextN(byte[] data) {
        if (opFlagN != opFlagN) {
        }
        // Same scheme as the decoder in LevelData: per-byte XOR with (i*13)&0xFF and a key byte,
        // subtraction of another key byte, then a 16-bit base-31 checksum compared to the last two
        // bytes.
        int ends = data.length - 2;
        byte[] out = new byte[ends];
        byte[] key = new byte[0x10];
        byte[] keyBytes = key;
        for (int i = 0; i < ends; i++) {
            out[i] = (byte) ((((data[i] & 255) ^ i * 13 & 255) ^ keyBytes[i * 7 + 3 & 0xF] & 255) - (keyBytes[i & 0xF] & 255) & 255);
        }

        int sum = 0;
        for (int i = 0; i < ends; i++) {
            sum = sum * 31 + (out[i] & 255) & 0xFFFF;
        }

        int check = ((data[ends] & 255) << 8) | (data[ends + 1] & 255);
        if (sum != check) {
            return "";
        } else {
            try {
                return new String(out, 0, ends, "UTF-8");
            } catch (Exception ex) {
                return "";
            }
        }
    }

    private static void initNumberTableN() {
        if (opFlagN != opFlagN) {
        }
        // Must run after initStrings has set encodedTableB; four chars pack big-endian into each
        // int, and any remainder is dropped.
        String data = encodedTableB;
        int count = data.length() / 4;
        tableNumbersN = new int[count];
        for (int i = 0; i < count; i++) {
            tableNumbersN[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
    }

    public final boolean hasOption(String option) {
        if (opFlagN != opFlagN) {
        }
        for (int i = tableNumbersN[1]; i < this.options.size(); i++) {
            if (((String) this.options.elementAt(i)).equals(option)) {
                return tableNumbersN[0] != 0;
            }
        }
        return tableNumbersN[1] != 0;
    }

    public static MenuController getInstance() {
        if (opFlagN != opFlagN) {
        }
        if (instance == null) {
            instance = new MenuController();
        }
        return instance;
    }

    public final MessageLog addItem(String label) {
        if (opFlagN != opFlagN) {
        }
        MessageLog item = new MessageLog(label, tableNumbersN[4]);
        // On devices without a pointer, new items get the default text line.
        if (!MainCanvas.hasPointer) {
            item.addText("" + StringTable.defaultText);
        }
        this.items.addElement(item);
        return item;
    }

    public final MessageLog getSelected() {
        if (opFlagN != opFlagN) {
        }
        // The index is not checked here, so after selectItem with an absent item or
        // setSelectedIndex out of range the lookup can fail.
        return (MessageLog) this.items.elementAt(this.selectedIndex);
    }

    /**
     * All four flags change together, which is the combination isReady tests.
     */
    public static void setFlags(boolean locked) {
        if (opFlagN != opFlagN) {
        }
        busy = locked;
        active = locked;
        muted = locked;
        paused = locked;
    }

    public static boolean isLockedFor(String context) {
        if (opFlagN != opFlagN) {
        }
        // The context argument is not used; the result is just the muted flag.
        return muted;
    }

    public final void setSelectedIndex(int index) {
        if (opFlagN != opFlagN) {
        }
        this.selectedIndex = index;
    }

    public final void selectItem(MessageLog item) {
        if (opFlagN != opFlagN) {
        }
        this.selectedIndex = this.items.indexOf(item);
    }

    private static void initStrings() {
        if (opFlagN != opFlagN) {
        }
        localizedPlaceholder = decodeTextN(new byte[]{});
        encodedTableB = decodeTextN(new byte[]{});
    }

    public final void selectNext() {
        if (opFlagN != opFlagN) {
        }
        this.selectedIndex += tableNumbersN[0];
        // Moving past the last index wraps back to the start value taken from the table.
        if (this.selectedIndex > this.items.size() - tableNumbersN[0]) {
            this.selectedIndex = tableNumbersN[1];
        }
    }

    public final void setItemField(String label, String key, String value) {
        if (opFlagN != opFlagN) {
        }
        // This is a find-or-create step, so repeated calls with one label add entries to the same
        // item.
        MessageLog item = findItem(label);
        if (item == null) {
            item = addItem(label);
        }
        item.addEntry(key, value);
    }
    private static String localizedPlaceholder;
    private static String encodedTableB;
    private static MenuController instance;
    private static int[] tableNumbersN;
    private static int opFlagN;

    static {
        // String decoding must come first because the number table is built from encodedTableB.
        initStrings();
        initNumberTableN();
    }
}
