/*
 * Holds the game menu as one shared instance: an ordered list of MenuEntry objects with a cursor,
 * a list of flag names with no duplicates, and static switches that decide whether text reaches
 * TextQueue. The static initializer decodes two strings and packs the second into constantTable.
 * The constructor and the cursor and flag methods then use constantTable's values as indices,
 * starting values and boolean results. getInstance creates the instance on first use, and
 * clearInstance drops it so the next call rebuilds the four default entries.
 */
package unnamed;

public final class MenuController
{
    private static int guard;
    private static MenuController instance;
    /**
     * Elements are MenuEntry objects, matched by their label field; lookups return the first entry
     * whose label matches.
     */
    public SyncVector entries;
    /**
     * Elements are Strings; addFlag keeps at most one copy of each name.
     */
    public SyncVector flagNames;
    public static boolean paused;
    public static boolean locked;
    public static boolean silenced;
    public static boolean active;
    public static boolean visible;
    public static boolean hintMode;
    public static boolean shown;
    /**
     * An index into entries; current() reads the entry at this index, so it must stay within range
     * of entries.
     */
    public int cursor;
    private static int[] constantTable;
    private static String replacement;
    private static String defaultKey;
    
    static {
        // Order matters: initConstants packs defaultKey, so the two strings must be decoded first,
        // and the constructor reads constantTable after both steps.
        initStaticStrings();
        initConstants();
    }
    
    public MenuController() {
        this.entries = new SyncVector();
        this.flagNames = new SyncVector();
        this.cursor = MenuController.constantTable[1];
        // Each of the four default entries takes the label at index constantTable[1] from a
        // different EncodedStrings array, and each gets a different constantTable value.
        this.entries.addElement(new MenuEntry(EncodedStrings.titles[MenuController.constantTable[1]], MenuController.constantTable[1]));
        this.entries.addElement(new MenuEntry(EncodedStrings.shortLabels[MenuController.constantTable[1]], MenuController.constantTable[0]));
        this.entries.addElement(new MenuEntry(EncodedStrings.subLabels[MenuController.constantTable[1]], MenuController.constantTable[2]));
        this.entries.addElement(new MenuEntry(EncodedStrings.hints[MenuController.constantTable[1]], MenuController.constantTable[3]));
        // The lookup uses the label that was just added, so it finds that entry unless an earlier
        // entry has the same label, in which case the first match gets the appended texts.
        final MenuEntry entry = this.findEntry(EncodedStrings.subLabels[MenuController.constantTable[1]]);
        // Three texts are added to this entry in the order shown, using subLabels indices
        // constantTable[0], [4] and [2].
        entry.appendText(new StringBuilder().append(EncodedStrings.subLabels[MenuController.constantTable[0]]).toString());
        entry.appendText(new StringBuilder().append(EncodedStrings.subLabels[MenuController.constantTable[4]]).toString());
        entry.appendText(new StringBuilder().append(EncodedStrings.subLabels[MenuController.constantTable[2]]).toString());
        this.findEntry(EncodedStrings.shortLabels[MenuController.constantTable[1]]).appendText(new StringBuilder().append(EncodedStrings.shortLabels[MenuController.constantTable[0]]).toString());
        this.findEntry(EncodedStrings.hints[MenuController.constantTable[1]]).appendText(new StringBuilder().append(EncodedStrings.hints[MenuController.constantTable[0]]).toString());
        this.findEntry(EncodedStrings.titles[MenuController.constantTable[1]]).appendText(new StringBuilder().append(EncodedStrings.titles[MenuController.constantTable[0]]).toString());
    }
    
    public static String resolveName(final String name) {
        if (MenuController.guard != MenuController.guard) {
        }
        final Mob localPlayer = Mob.getLocalPlayer();
        // The name is replaced only when hintMode is on, a local player exists, and the name
        // equals that player's name; in every other case, including a null name, it is returned
        // unchanged.
        if (MenuController.hintMode && localPlayer != null && name != null && name.equals(localPlayer.name)) {
            return MenuController.replacement;
        }
        return name;
    }
    
    public static void report(final String text, final int n, final BitmapFont bitmapFont) {
        if (MenuController.guard != MenuController.guard) {
        }
        if (!MenuController.silenced) {
            // Like printLine below, this sends text to TextQueue only while silenced is false;
            // otherwise the text is dropped.
            TextQueue.enqueueAt(text, n, bitmapFont);
        }
    }
    
    public static void printLine(final String text) {
        if (MenuController.guard != MenuController.guard) {
        }
        if (!MenuController.silenced) {
            TextQueue.enqueue(text);
        }
    }
    
    public static boolean isSilenced(final String s) {
        if (MenuController.guard != MenuController.guard) {
        }
        return MenuController.silenced;
    }
    
    private static void initStaticStrings() {
        if (MenuController.guard != MenuController.guard) {
        }
        // Both strings go through the same checksum-checked decode, which returns an empty string
        // on a mismatch or a decoding error.
        final byte[] encodedReplacement = new byte[0];
        MenuController.replacement = decodeText(encodedReplacement);
        final byte[] encodedKey = new byte[0];
        MenuController.defaultKey = decodeText(encodedKey);
    }
    
    // Decodes the payload and checks it against the trailing 16-bit checksum.
    private static String decodeText(final byte[] encoded) {
        if (MenuController.guard != MenuController.guard) {
        }
        final int length = encoded.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = new byte[16];
        for (int i = 0; i < length; ++i) {
            // The same byte transform as MapLoader's decoder is used here: XOR with (i * 13 &
            // 0xFF) and with key byte (i * 7 + 3) & 0xF, then subtract key byte i & 0xF modulo
            // 256.
            decoded[i] = (byte)((((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < length; ++j) {
            // A 16-bit rolling hash (times 31, plus the byte) that must equal the big-endian value
            // of the final two input bytes.
            checksum = (checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        if (checksum != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }
    
    // Packs every four chars of the key string into one int constant.
    private static void initConstants() {
        if (MenuController.guard != MenuController.guard) {
        }
        final String defaultKey = MenuController.defaultKey;
        // Chars past the last full group of four are ignored; for example, 9 chars give 2
        // constants.
        final int count = defaultKey.length() / 4;
        MenuController.constantTable = new int[count];
        for (int i = 0; i < count; ++i) {
            MenuController.constantTable[i] = (defaultKey.charAt(i * 4) << 24 | defaultKey.charAt(i * 4 + 1) << 16 | defaultKey.charAt(i * 4 + 2) << 8 | defaultKey.charAt(i * 4 + 3));
        }
    }
    
    public static MenuController getInstance() {
        if (MenuController.guard != MenuController.guard) {
        }
        // The instance is created on the first call; later calls return it until clearInstance
        // sets it back to null.
        if (MenuController.instance == null) {
            return MenuController.instance = new MenuController();
        }
        return MenuController.instance;
    }
    
    public final void removeFlag(final String name) {
        if (MenuController.guard != MenuController.guard) {
        }
        // Only the first matching name is removed, and addFlag keeps names unique, so this removes
        // the name entirely.
        for (int i = MenuController.constantTable[1]; i < this.flagNames.size(); ++i) {
            if (((String)this.flagNames.elementAt(i)).equals(name)) {
                this.flagNames.removeElementAt(i);
                return;
            }
        }
    }
    
    public final void addFlag(final String name) {
        if (MenuController.guard != MenuController.guard) {
        }
        // A name that is already present is left alone, so adding the same name twice leaves a
        // single copy.
        for (int i = MenuController.constantTable[1]; i < this.flagNames.size(); ++i) {
            if (((String)this.flagNames.elementAt(i)).equals(name)) {
                return;
            }
        }
        this.flagNames.addElement(name);
    }
    
    public final boolean hasFlag(final String name) {
        if (MenuController.guard != MenuController.guard) {
        }
        for (int i = MenuController.constantTable[1]; i < this.flagNames.size(); ++i) {
            if (((String)this.flagNames.elementAt(i)).equals(name)) {
                // The result comes from testing constantTable[0] against zero on a match, and from
                // testing constantTable[1] on no match.
                return MenuController.constantTable[0] != 0;
            }
        }
        return MenuController.constantTable[1] != 0;
    }
    
    public final MenuEntry findEntry(final String label) {
        if (MenuController.guard != MenuController.guard) {
        }
        for (int i = MenuController.constantTable[1]; i < this.entries.size(); ++i) {
            final MenuEntry menuEntry;
            if ((menuEntry = (MenuEntry)this.entries.elementAt(i)).label.equals(label)) {
                return menuEntry;
            }
        }
        // Callers such as setEntryField test for null here before using the result.
        return null;
    }
    
    public final MenuEntry addEntry(final String label) {
        if (MenuController.guard != MenuController.guard) {
        }
        // New entries get constantTable[4] as their second constructor argument, and when the
        // screen is not large they also get the default text.
        final MenuEntry entry = new MenuEntry(label, MenuController.constantTable[4]);
        if (!GameCanvas.largeScreen) {
            entry.appendText(new StringBuilder().append(EncodedStrings.defaultText).toString());
        }
        this.entries.addElement(entry);
        return entry;
    }
    
    public final MenuEntry current() {
        if (MenuController.guard != MenuController.guard) {
        }
        return (MenuEntry)this.entries.elementAt(this.cursor);
    }
    
    public final void setEntryField(final String label, final String key, final String value) {
        if (MenuController.guard != MenuController.guard) {
        }
        MenuEntry entry;
        // The entry is created on demand, so a field can be set for a label that is not in the
        // menu yet.
        if ((entry = this.findEntry(label)) == null) {
            entry = this.addEntry(label);
        }
        entry.appendPair(key, value);
    }
    
    public static boolean allFlagsSet() {
        if (MenuController.guard != MenuController.guard) {
        }
        // This branch is taken only when all four switches are true, which is the state
        // setDisabled(true) leaves behind.
        if (MenuController.paused && MenuController.active && MenuController.silenced && MenuController.locked) {
            return MenuController.constantTable[0] != 0;
        }
        return MenuController.constantTable[1] != 0;
    }
    
    public static void setDisabled(final boolean value) {
        if (MenuController.guard != MenuController.guard) {
        }
        MenuController.paused = value;
        MenuController.active = value;
        MenuController.silenced = value;
        MenuController.locked = value;
    }
    
    public final void setCursor(final int cursor) {
        if (MenuController.guard != MenuController.guard) {
        }
        this.cursor = cursor;
    }
    
    public final void setCursorTo(final MenuEntry menuEntry) {
        if (MenuController.guard != MenuController.guard) {
        }
        // The cursor becomes the entry's position in entries, as found by indexOf.
        this.cursor = this.entries.indexOf(menuEntry);
    }
    
    public final void resetCursor() {
        if (MenuController.guard != MenuController.guard) {
        }
        // The cursor is set to the list size minus constantTable[0]; stepBack uses the same value
        // when it wraps.
        this.cursor = this.entries.size() - MenuController.constantTable[0];
    }
    
    public final void stepForward() {
        if (MenuController.guard != MenuController.guard) {
        }
        this.cursor += MenuController.constantTable[0];
        // When the cursor moves past size minus constantTable[0], it wraps to constantTable[1], so
        // stepping forward cycles through the list.
        if (this.cursor > this.entries.size() - MenuController.constantTable[0]) {
            this.cursor = MenuController.constantTable[1];
        }
    }
    
    public final void stepBack() {
        if (MenuController.guard != MenuController.guard) {
        }
        this.cursor -= MenuController.constantTable[0];
        // When the cursor goes below zero, it wraps to size minus constantTable[0], which mirrors
        // the wrap in stepForward.
        if (this.cursor < 0) {
            this.cursor = this.entries.size() - MenuController.constantTable[0];
        }
    }
    
    public static void clearInstance() {
        if (MenuController.guard != MenuController.guard) {
        }
        // Only the reference is dropped; the next getInstance builds a new controller with default
        // entries, an empty flag list and a reset cursor.
        MenuController.instance = null;
    }
}
