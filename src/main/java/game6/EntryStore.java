/*
 * Keeps a list of three-field string entries and stores the list as one text record through RMS
 * under a decoded key. `loadEntries` rebuilds the list from that record, splitting lines on
 * newline and fields on "|". `saveEntries` writes the list back in the same format, and `addEntry`
 * and `removeEntry` save right after each change. `appendToGameArrays` adds the entries to
 * GameMidlet's six parallel arrays. The static initializer decodes the key and the constants table
 * before creating the list, and every method relies on that.
 */
package game6;

public final class EntryStore {
    private static String tableData;
    private static String storeKey;
    /**
     * Each element is a `String[]` of length `constants[1]`, with its fields at indexes
     * `constants[0]`, `constants[2]` and `constants[3]`.
     */
    public static SyncedList items;
    private static int[] constants;
    private static int guardFlag;

    /**
     * Builds new arrays of length old plus entries, copies the old values, fills the tail from the
     * list, and only then replaces all six GameMidlet references. It does nothing if the list is
     * empty or names is null. Calling it twice appends the entries twice, because nothing marks
     * them as already added.
     */
    public static void appendToGameArrays() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        if (items.size() == 0) return;
        if (GameMidlet.names == null) return;
        int length = GameMidlet.names.length;
        int size = items.size();
        int total;
        String[] names = new String[total = length + size];
        String[] strings = new String[total];
        short[] levels = new short[total];
        byte[] types = new byte[total];
        int[] ids = new int[total];
        byte[] flags = new byte[total];
        for (int i = constants[0]; i < length; ++i) {
            names[i] = GameMidlet.names[i];
            // `texts`, `levels`, `types` and `ids` must be at least as long as `names`, or this
            // copy throws.
            strings[i] = GameMidlet.texts[i];
            levels[i] = GameMidlet.levels[i];
            types[i] = GameMidlet.types[i];
            ids[i] = GameMidlet.ids[i];
            // `flags` may be null or shorter than `names`, and positions it does not cover stay 0.
            if (GameMidlet.flags != null && i < GameMidlet.flags.length)
                flags[i] = GameMidlet.flags[i];
        }
        for (int j = constants[0]; j < size; ++j) {
            String[] array = (String[]) items.elementAt(j);
            int n = length + j;
            names[n] = array[constants[0]];
            strings[n] = array[constants[2]];
            try {
                // A null or non-numeric level falls back to `constants[0]`.
                levels[n] = Short.parseShort(array[constants[3]]);
            } catch (Exception ex) {
                levels[n] = (short) constants[0];
            }
            types[n] = (byte) constants[0];
            // The id is the entry's index in the combined arrays. For example, with 5 existing
            // names, list entry 2 gets id 7.
            ids[n] = n;
            flags[n] = (byte) constants[0];
        }
        // The new arrays replace the old ones only after they are completely filled.
        GameMidlet.names = names;
        GameMidlet.texts = strings;
        GameMidlet.levels = levels;
        GameMidlet.types = types;
        GameMidlet.ids = ids;
        GameMidlet.flags = flags;
    }

    /**
     * An index outside the list is ignored, and nothing is saved.
     */
    public static void removeEntry(int n) {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        if (n >= 0 && n < items.size()) {
            items.removeElementAt(n);
            saveEntries();
        }
    }

    private static void initStrings() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        // `tableData` must be decoded here because `initConstants` reads it next.
        storeKey = decodeString(new byte[]{});
        tableData = decodeString(new byte[]{});
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(final byte[] array) {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        final int len = array.length - 2;
        final byte[] array2 = new byte[len];
        final byte[] array3 = {};
        for (int i = 0; i < len; ++i) {
            array2[i] = (byte) ((((int) array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ ((int) array3[(i * 7 + 3) & 0xF] & 0xFF)) - ((int) array3[i & 0xF] & 0xFF));
        }
        int n = 0;
        for (int j = 0; j < len; ++j) {
            n = n * 31 + (array2[j] & 0xFF) & 0xFFFF;
        }
        if (n != (((int) array[len] & 0xFF) << 8 | ((int) array[len + 1] & 0xFF))) return "";
        try {
            return new String(array2, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    public static void loadEntries() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        // The list is cleared first, so a missing or empty record leaves it empty.
        items.removeAllElements();
        String recordData;
        if ((recordData = RMS.readString(EntryStore.storeKey)) == null || recordData.length() == 0)
            return;
        String[] splitString;
        String[] splitString2 = splitString(recordData, "\n");
        for (int i = constants[0]; i < splitString2.length; ++i) {
            // A line is skipped if it has fewer than `constants[1]` fields or if either of the two
            // tested fields is empty. Fields beyond those copied are ignored.
            if ((splitString = splitString(splitString2[i], "|")).length >= constants[1] && splitString[constants[0]].length() > 0 && splitString[constants[2]].length() > 0) {
                String[] entry = new String[constants[1]];
                entry[constants[0]] = splitString[constants[0]];
                entry[constants[2]] = splitString[constants[2]];
                entry[constants[3]] = splitString[constants[3]];
                items.addElement(entry);
            }
        }
    }

    // Unpacks four chars of the table string into each int constant.
    private static void initConstants() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        final String tableData2 = EntryStore.tableData;
        EntryStore.constants = new int[tableData2.length() / 4];
        for (int i = 0; i < EntryStore.constants.length; ++i)
            EntryStore.constants[i] = (tableData2.charAt(i * 4) << 24 | tableData2.charAt(i * 4 + 1) << 16 | tableData2.charAt(i * 4 + 2) << 8 | tableData2.charAt(i * 4 + 3));
    }

    /**
     * Fields are joined with no escaping, so a field containing "|" or a newline would split
     * differently on the next load. An empty list writes an empty string, which `loadEntries`
     * treats as no entries.
     */
    public static void saveEntries() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        StringBuffer sb = new StringBuffer();
        for (int i = constants[0]; i < items.size(); ++i) {
            final String[] array = (String[]) items.elementAt(i);
            if (i > 0)
                sb.append("\n");
            sb.append(array[constants[0]]).append("|").append(array[constants[2]]).append("|").append(array[constants[3]]);
        }
        RMS.writeString(storeKey, sb.toString());
    }

    /**
     * Does not check for duplicates and rewrites the whole record on every call.
     */
    public static void addEntry(final String s, final String s2, final String s3) {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        String[] entry = new String[constants[1]];
        entry[constants[0]] = s;
        entry[constants[2]] = s2;
        entry[constants[3]] = s3;
        items.addElement(entry);
        saveEntries();
    }

    /**
     * Each separator that is found closes the piece before it, and the search resumes just past
     * it. Adjacent separators therefore give empty pieces.
     */
    private static String[] splitString(final String s, final String s2) {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        SyncedList list = new SyncedList();
        int beginIndex = constants[0];
        int index;
        while ((index = s.indexOf(s2, beginIndex)) != constants[4]) {
            list.addElement(s.substring(beginIndex, index));
            beginIndex = index + s2.length();
        }
        // After the loop, `beginIndex` is at most the string length, so the remainder is always
        // added, even when it is empty.
        if (beginIndex <= s.length()) {
            list.addElement(s.substring(beginIndex));
        }
        String[] array = new String[list.size()];
        for (int j = constants[0]; j < list.size(); ++j) {
            array[j] = (String) list.elementAt(j);
        }
        return array;
    }

    static {
        initStrings();
        initConstants();
        // The list is created last, after the key and constants are ready.
        items = new SyncedList();
    }
}
