/*
 * Keeps a singleton list of named text pages with a wrap-around cursor, a list of distinct tags,
 * and static flags that gate on-screen messages. The constructor builds four pages from
 * StringTable menu arrays and then finds each one by name through findPage to add more lines to
 * it. Later, updatePage and createPage append new pages at the end. index picks the page that
 * current returns, and the move methods wrap it within the page list. The static initializer
 * decodes strings before packing the numeric table from them, which every method then reads.
 */
package game7;

public final class Navigator {
    /**
     * current reads this without a bounds check, so setIndex and setCurrent must leave it within
     * the page list.
     */
    public int index;
    /**
     * addTag keeps the strings here distinct; pages holds TextLog entries in display order.
     */
    public SyncVector tags;
    public SyncVector pages;
    /**
     * setSuppressed sets these four flags together, and canSkip tests all four.
     */
    public static boolean enabled;
    public static boolean active;
    public static boolean locked;
    public static boolean suppressed;
    /**
     * Created on the first getInstance call. After resetInstance clears it, the next call rebuilds
     * pages and tags from scratch.
     */
    private static Navigator instance;
    public static boolean paused;
    public static boolean soundOn;
    /**
     * When set, maskName replaces the local player's own name with maskedName.
     */
    public static boolean filterNames;
    private static int opaqueFlag = 0;
    private static String maskedName;
    private static String encodedText;
    private static int[] numericTable;

    static {
        initStrings();
        initNumericTable();
    }

    /**
     * Each page is created under the heading taken from its StringTable array, using the same
     * entry each time, with a different table entry as the second TextLog argument.
     */
    public Navigator() {
        this.index = numericTable[1];
        this.pages = new SyncVector();
        this.tags = new SyncVector();
        this.pages.addElement(new TextLog(StringTable.menuLabels[numericTable[1]], numericTable[1]));
        this.pages.addElement(new TextLog(StringTable.menuHints[numericTable[1]], numericTable[0]));
        this.pages.addElement(new TextLog(StringTable.menuTitles[numericTable[1]], numericTable[2]));
        this.pages.addElement(new TextLog(StringTable.menuDetails[numericTable[1]], numericTable[3]));
        // Pages are found again by the heading just used to create them. If two arrays shared a
        // heading, findPage would return the first page for both.
        TextLog page = findPage(StringTable.menuTitles[numericTable[1]]);
        page.addText("" + StringTable.menuTitles[numericTable[0]]);
        page.addText("" + StringTable.menuTitles[numericTable[4]]);
        page.addText("" + StringTable.menuTitles[numericTable[2]]);
        page = findPage(StringTable.menuHints[numericTable[1]]);
        page.addText("" + StringTable.menuHints[numericTable[0]]);
        page = findPage(StringTable.menuDetails[numericTable[1]]);
        page.addText("" + StringTable.menuDetails[numericTable[0]]);
        page = findPage(StringTable.menuLabels[numericTable[1]]);
        page.addText("" + StringTable.menuLabels[numericTable[0]]);
    }

    /**
     * Returns name unchanged unless filtering is on and it equals the local player's name. A null
     * name or a missing local player passes straight through.
     */
    public static String maskName(String name) {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        Actor localPlayer = Actor.getLocalPlayer();
        if (filterNames && localPlayer != null && name != null && name.equals(localPlayer.name)) {
            return maskedName;
        }
        return name;
    }

    /**
     * Drops the message while suppressed; otherwise passes text, category and font to MessageQueue
     * unchanged.
     */
    public static void report(String text, int category, BitmapFont font) {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        if (suppressed) {
            return;
        }
        MessageQueue.showWithFont(text, category, font);
    }

    /**
     * Scans for an exact name match, starting at the position given by the second table entry. It
     * returns null when none is found, which updatePage uses to decide to create the page.
     */
    public TextLog findPage(String name) {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        for (int i = numericTable[1]; i < this.pages.size(); i++) {
            TextLog page = (TextLog) this.pages.elementAt(i);
            if (page.name.equals(name)) {
                return page;
            }
        }
        return null;
    }

    /**
     * A tag already present, by equals, is ignored, so each tag appears once.
     */
    public void addTag(String tag) {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        for (int i = numericTable[1]; i < this.tags.size(); i++) {
            if (((String) this.tags.elementAt(i)).equals(tag)) {
                return;
            }
        }
        this.tags.addElement(tag);
    }

    public static void resetInstance() {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        instance = null;
    }

    /**
     * Returns one table entry's non-zero test when all four flags are set, and another entry's
     * test otherwise.
     */
    public static boolean canSkip() {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        if (enabled && active && suppressed && locked) {
            return numericTable[0] != 0;
        }
        return numericTable[1] != 0;
    }

    /**
     * Steps back by the first table entry. Below zero it wraps to the page count minus that same
     * entry.
     */
    public void moveBack() {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        this.index -= numericTable[0];
        if (this.index < 0) {
            this.index = this.pages.size() - numericTable[0];
        }
    }

    public static void logMessage(String text) {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        if (!suppressed) {
            MessageQueue.show(text);
        }
    }

    /**
     * This is the same position that moveBack wraps to.
     */
    public void moveToEnd() {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        this.index = this.pages.size() - numericTable[0];
    }

    /**
     * Removes only the first equal tag, then stops.
     */
    public void removeTag(String tag) {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        for (int i = numericTable[1]; i < this.tags.size(); i++) {
            if (((String) this.tags.elementAt(i)).equals(tag)) {
                this.tags.removeElementAt(i);
                return;
            }
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, and "" is returned when it does not match.
    private static String decodeText(byte[] encoded) {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        int length = encoded.length - 2;
        byte[] buffer = new byte[length];
        // 16-byte decoding key; the values are placeholders
        byte[] keyMaterial = new byte[16];
        byte[] keyStream = keyMaterial;
        // Same byte mixing as LevelLoader's decoder: XOR with 13n and the key byte at (7n+3) mod
        // 16, then subtract the key byte at n mod 16.
        for (int n = 0; n < length; n++) {
            int a = encoded[n] & 0xFF;
            int b = (n * 13) & 0xFF;
            int c = keyStream[((n * 7) + 3) & 0x0F] & 0xFF;
            int d = keyStream[n & 0x0F] & 0xFF;
            buffer[n] = (byte) (((a ^ b ^ c) - d) & 0xFF);
        }
        int checksum = 0;
        // A 16-bit hash with multiplier 31 over the decoded bytes; 0x01, 0x02 give 33.
        for (int n = 0; n < length; n++) {
            checksum = (checksum * 31 + (buffer[n] & 0xFF)) & 0xFFFF;
        }
        int expected = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(buffer, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four characters of the decoded text into one int.
    private static void initNumericTable() {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        String text = encodedText;
        numericTable = new int[text.length() / 4];
        for (int n = 0; n < numericTable.length; n++) {
            numericTable[n] = (text.charAt(n * 4) << 24)
                | (text.charAt(n * 4 + 1) << 16)
                | (text.charAt(n * 4 + 2) << 8)
                | text.charAt(n * 4 + 3);
        }
    }

    /**
     * The same scan as addTag; the two returns differ only in which table entry they test for
     * non-zero.
     */
    public boolean hasTag(String tag) {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        for (int i = numericTable[1]; i < this.tags.size(); i++) {
            if (((String) this.tags.elementAt(i)).equals(tag)) {
                return numericTable[0] != 0;
            }
        }
        return numericTable[1] != 0;
    }

    /**
     * The constructor reads the StringTable menu arrays, so these must be ready before the first
     * call.
     */
    public static Navigator getInstance() {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        if (instance == null) {
            instance = new Navigator();
            return instance;
        }
        return instance;
    }

    /**
     * Appends the page after all existing ones, so the current index keeps its page. When
     * MainGameCanvas.hasPointer is false, StringTable.defaultSuffix is added as its first text.
     */
    public TextLog createPage(String name) {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        TextLog page = new TextLog(name, numericTable[4]);
        if (!MainGameCanvas.hasPointer) {
            page.addText("" + StringTable.defaultSuffix);
        }
        this.pages.addElement(page);
        return page;
    }

    public TextLog current() {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        return (TextLog) this.pages.elementAt(this.index);
    }

    /**
     * Because all four flags always take one value here, canSkip's all-four test follows this
     * setting.
     */
    public static void setSuppressed(boolean value) {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        enabled = value;
        active = value;
        suppressed = value;
        locked = value;
    }

    /**
     * The argument is ignored; only the suppressed flag is returned.
     */
    public static boolean isSuppressed(String dummy) {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        return suppressed;
    }

    public void setIndex(int newIndex) {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        this.index = newIndex;
    }

    public void setCurrent(TextLog page) {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        this.index = this.pages.indexOf(page);
    }

    /**
     * Must run before initNumericTable, which reads encodedText.
     */
    private static void initStrings() {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        maskedName = decodeText(new byte[] {});
        encodedText = decodeText(new byte[] {});
    }

    /**
     * Steps forward by the first table entry. Past the page count minus that entry, it wraps to
     * the position given by the second entry.
     */
    public void moveForward() {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        this.index += numericTable[0];
        if (this.index > this.pages.size() - numericTable[0]) {
            this.index = numericTable[1];
        }
    }

    /**
     * Adds a speaker line to the named page, first creating that page at the end of the list if
     * none has this name.
     */
    public void updatePage(String name, String speaker, String text) {
        if (opaqueFlag != 0) opaqueFlag = opaqueFlag;
        TextLog page = findPage(name);
        if (page == null) {
            page = createPage(name);
        }
        page.addSpeakerLine(speaker, text);
    }
}
