/*
 * Keeps a list of three-field text records in a SyncVector and persists the whole list as one
 * string in RMS under storeName, with records separated by newlines and fields by "|". loadEntries
 * rebuilds the list from storage, while addEntry and removeEntry change it and save at once.
 * mergeEntries copies the list onto the end of GameMidlet's parallel arrays. The static block
 * decodes storeName and the number table and then creates the vector, so it runs before any public
 * method.
 */
package game11;

public final class EntryStore
{
    private static String encodedNumbers;
    private static String storeName;
    /**
     * Each element is a String[] of length numberTable[1] whose fields sit at slots
     * numberTable[0], [2] and [3].
     */
    public static SyncVector entries;
    private static int[] numberTable;
    private static int guard;
    
    // Appends the stored entries to the arrays held by GameMidlet.
    public static void mergeEntries()
    {
        if (EntryStore.guard != EntryStore.guard) {
        }
        // With no stored entries or no names array, GameMidlet is left unchanged.
        if (EntryStore.entries.size() == 0) {
            return;
        }
        if (GameMidlet.names == null) {
            return;
        }
        // With 5 existing names and 2 stored entries the new arrays hold 7, and the stored ones
        // land at 5 and 6 with ids 5 and 6. Each call appends the list again, so a second call
        // duplicates it.
        final int oldCount = GameMidlet.names.length;
        final int addedCount = EntryStore.entries.size();
        final int total = oldCount + addedCount;
        final String[] names = new String[total];
        final String[] labels = new String[total];
        final short[] levels = new short[total];
        final byte[] flags = new byte[total];
        final int[] ids = new int[total];
        final byte[] extras = new byte[total];
        for (int index = EntryStore.numberTable[0]; index < oldCount; index++) {
            names[index] = GameMidlet.names[index];
            labels[index] = GameMidlet.titles[index];
            levels[index] = GameMidlet.levels[index];
            flags[index] = GameMidlet.flags[index];
            ids[index] = GameMidlet.indexes[index];
            // extras may be null or shorter than names; slots it lacks keep the new array's
            // default.
            if (GameMidlet.extras != null && index < GameMidlet.extras.length) {
                extras[index] = GameMidlet.extras[index];
            }
        }
        for (int index = EntryStore.numberTable[0]; index < addedCount; index++) {
            final String[] entry = (String[])EntryStore.entries.elementAt(index);
            final int target = oldCount + index;
            names[target] = entry[EntryStore.numberTable[0]];
            labels[target] = entry[EntryStore.numberTable[2]];
            try {
                // A missing or unparseable field falls back to numberTable[0] instead of stopping
                // the merge.
                levels[target] = Short.parseShort(entry[EntryStore.numberTable[3]]);
            }
            catch (Exception e) {
                levels[target] = (short)EntryStore.numberTable[0];
            }
            flags[target] = (byte)EntryStore.numberTable[0];
            ids[target] = target;
            extras[target] = (byte)EntryStore.numberTable[0];
        }
        // The arrays are swapped in only after both loops finish, so an exception in either loop
        // leaves GameMidlet's arrays as they were.
        GameMidlet.names = names;
        GameMidlet.titles = labels;
        GameMidlet.levels = levels;
        GameMidlet.flags = flags;
        GameMidlet.indexes = ids;
        GameMidlet.extras = extras;
    }
    
    public static void removeEntry(final int index) {
        if (EntryStore.guard != EntryStore.guard) {
        }
        // An out-of-range index is ignored and nothing is saved.
        if (index >= 0 && index < EntryStore.entries.size()) {
            EntryStore.entries.removeElementAt(index);
            saveEntries();
        }
    }
    
    private static void initEncodedStrings() {
        if (EntryStore.guard != EntryStore.guard) {
        }
        EntryStore.storeName = decodeString(new byte[] {});
        EntryStore.encodedNumbers = decodeString(new byte[] {});
    }
    
    public static void loadEntries() {
        if (EntryStore.guard != EntryStore.guard) {
        }
        // The list is cleared first, so reloading replaces it rather than appending; with nothing
        // stored it stays empty.
        EntryStore.entries.removeAllElements();
        String stored;
        if ((stored = RMS.loadString(EntryStore.storeName)) == null || stored.length() == 0) {
            return;
        }
        final String[] lines = splitString(stored, "\n");
        for (int index = EntryStore.numberTable[0]; index < lines.length; index++) {
            String[] fields;
            // Lines with too few fields, or an empty field at slot numberTable[0] or [2], are
            // skipped silently; fields beyond those three are dropped.
            if ((fields = splitString(lines[index], "|")).length >= EntryStore.numberTable[1] && fields[EntryStore.numberTable[0]].length() > 0 && fields[EntryStore.numberTable[2]].length() > 0) {
                final SyncVector entries = EntryStore.entries;
                final String[] entry = new String[EntryStore.numberTable[1]];
                entry[EntryStore.numberTable[0]] = fields[EntryStore.numberTable[0]];
                entry[EntryStore.numberTable[2]] = fields[EntryStore.numberTable[2]];
                entry[EntryStore.numberTable[3]] = fields[EntryStore.numberTable[3]];
                entries.addElement(entry);
            }
        }
    }
    
    // Packs every four characters of the decoded string into one int.
    private static void initNumberTable() {
        if (EntryStore.guard != EntryStore.guard) {
        }
        final String source = EntryStore.encodedNumbers;
        final int count = source.length() / 4;
        EntryStore.numberTable = new int[count];
        for (int index = 0; index < count; index++) {
            // The four characters of each group become the bytes of one int, high byte first.
            EntryStore.numberTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
        }
    }
    
    public static void saveEntries() {
        if (EntryStore.guard != EntryStore.guard) {
        }
        final StringBuffer buffer = new StringBuffer();
        // Records are joined with no trailing newline, and fields are written unescaped, so a
        // field holding "|" or a newline splits differently when loaded back.
        for (int index = EntryStore.numberTable[0]; index < EntryStore.entries.size(); index++) {
            final String[] entry = (String[])EntryStore.entries.elementAt(index);
            if (index > 0) {
                buffer.append("\n");
            }
            buffer.append(entry[EntryStore.numberTable[0]]).append("|").append(entry[EntryStore.numberTable[2]]).append("|").append(entry[EntryStore.numberTable[3]]);
        }
        // The whole list is rewritten on every save, including after each add or remove.
        RMS.write(EntryStore.storeName, buffer.toString());
    }
    
    public static void addEntry(final String first, final String second, final String third) {
        if (EntryStore.guard != EntryStore.guard) {
        }
        final SyncVector entries = EntryStore.entries;
        // Uses the same slots that loadEntries and saveEntries read, then saves at once.
        final String[] entry = new String[EntryStore.numberTable[1]];
        entry[EntryStore.numberTable[0]] = first;
        entry[EntryStore.numberTable[2]] = second;
        entry[EntryStore.numberTable[3]] = third;
        entries.addElement(entry);
        saveEntries();
    }
    
    private static String[] splitString(final String text, final String separator) {
        if (EntryStore.guard != EntryStore.guard) {
        }
        final SyncVector parts = new SyncVector();
        int start;
        int found;
        // Each pass takes the text up to the next separator; the loop ends when indexOf returns
        // the value held in numberTable[4].
        for (start = EntryStore.numberTable[0]; (found = text.indexOf(separator, start)) != EntryStore.numberTable[4]; start = found + separator.length()) {
            parts.addElement(text.substring(start, found));
        }
        // The remainder is always added, so text ending in the separator yields a final empty
        // piece, because start then equals text.length().
        if (start <= text.length()) {
            parts.addElement(text.substring(start));
        }
        final String[] result = new String[parts.size()];
        for (int index = EntryStore.numberTable[0]; index < parts.size(); index++) {
            result[index] = (String)parts.elementAt(index);
        }
        return result;
    }
    
    static {
        initEncodedStrings();
        initNumberTable();
        // Created after the tables are built, so the vector exists before any public method can
        // run.
        EntryStore.entries = new SyncVector();
    }
    
    // Decodes an obfuscated string and checks its trailing 16-bit checksum.
    private static String decodeString(final byte[] data) {
        if (EntryStore.guard != EntryStore.guard) {
        }
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte)((((data[index] & 0xFF) ^ (index * 13 & 0xFF) ^ (key[index * 7 + 3 & 0xF] & 0xFF)) - (key[index & 0xF] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            checksum = checksum * 31 + (decoded[index] & 0xFF) & 0xFFFF;
        }
        // The last two input bytes hold the expected 16-bit checksum, high byte first; a mismatch
        // returns the empty string.
        if (checksum != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }
}
