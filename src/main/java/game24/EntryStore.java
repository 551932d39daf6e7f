/*
 * Keeps a list of stored entries, each a string array whose slots at table entries 0, 2 and 3 hold
 * the three given fields, saved as one text record. loadEntries rebuilds the list from the record,
 * while addEntry and removeEntry change it and write the whole list back through saveEntries.
 * mergeIntoGameArrays appends the entries after the game's own data in GameMidlet's parallel
 * arrays and then re-initializes GameMidlet. It remembers what it appended, so a later call
 * replaces those entries rather than adding them twice. Class setup decodes the record key and the
 * table string, unpacks the table, and only then creates the list.
 */
package game24;

public final class EntryStore {
    /**
     * Each element is a String[] laid out as addEntry builds it.
     */
    public static SyncVector entries;
    private static String storeKey;
    private static String tableKey;
    private static int guard;
    static { initStrings(); }
    private static int[] indexTable;
    static { initIntTable(); }
    static { entries = new SyncVector(); }

    // the game list the last call built, and how many stored entries it put at its end
    private static String[] mergedNames;
    private static int mergedCount;

    public static void mergeIntoGameArrays() {
        // Returns when there are no entries and the arrays were not built here. If they were built
        // here, it still runs, so that entries merged earlier are dropped.
        if (entries.size() == 0 && GameMidlet.names != mergedNames) return;
        if (GameMidlet.names == null) return;
        // If GameMidlet still holds the last merged array, its tail of mergedCount entries is cut
        // off before the entries are added again. For example, 10 names with 3 merged gives
        // oldCount 7.
        int oldCount = GameMidlet.names.length - (GameMidlet.names == mergedNames ? mergedCount : 0);
        int addedCount = entries.size();
        int total = oldCount + addedCount;
        String[] names = new String[total];
        String[] descriptions = new String[total];
        short[] values = new short[total];
        byte[] flags = new byte[total];
        int[] ids = new int[total];
        byte[] extras = new byte[total];
        int i = indexTable[0];
        // extras may be null or shorter than names. Missing slots stay 0.
        while (i < oldCount) { names[i] = GameMidlet.names[i]; descriptions[i] = GameMidlet.descriptions[i]; values[i] = GameMidlet.values[i]; flags[i] = GameMidlet.flags[i]; ids[i] = GameMidlet.ids[i]; if (GameMidlet.extras != null && i < GameMidlet.extras.length) extras[i] = GameMidlet.extras[i]; i++; }
        i = indexTable[0];
        // A value that does not parse as a short falls back to entry 0. The id is the entry's new
        // index in the merged arrays.
        while (i < addedCount) { String[] entry = (String[]) entries.elementAt(i); int j = oldCount + i; names[j] = entry[indexTable[0]]; descriptions[j] = entry[indexTable[2]]; try { values[j] = Short.parseShort(entry[indexTable[3]]); } catch (Exception e) { values[j] = (short) indexTable[0]; } flags[j] = (byte) indexTable[0]; ids[j] = j; extras[j] = (byte) indexTable[0]; i++; }
        GameMidlet.names = names;
        GameMidlet.descriptions = descriptions;
        GameMidlet.values = values;
        GameMidlet.flags = flags;
        GameMidlet.ids = ids;
        GameMidlet.extras = extras;
        // The array is recorded by identity so the next call can tell whether GameMidlet.names is
        // still this merge.
        mergedNames = names;
        mergedCount = addedCount;
        // Runs only after all six arrays are replaced, so init sees them at matching lengths.
        GameMidlet.init();
    }

    public static void removeEntry(int windex) {
        // An out-of-range index is ignored. A removal is saved at once.
        if (windex >= 0 && windex < entries.size()) { entries.removeElementAt(windex); saveEntries(); }
    }

    private static void initStrings() {
        byte[] storeData = { };
        storeKey = decodeString(storeData);
        byte[] tableData = { };
        tableKey = decodeString(tableData);
    }

    // Decodes an embedded string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] d) {
        int len = d.length - 2;
        byte[] out = new byte[len];
        byte[] k = { };
        int i = 0;
        while (i < len) { out[i] = (byte)((d[i] & 0xFF ^ (i * 13) & 0xFF ^ k[(i * 7 + 3) & 15] & 0xFF) - (k[i & 15] & 0xFF) & 0xFF); i++; }
        int c = 0;
        i = 0;
        while (i < len) { c = (c * 31 + (out[i] & 0xFF)) & 0xFFFF; i++; }
        int stored = ((d[len] & 0xFF) << 8) | (d[len + 1] & 0xFF);
        if (c != stored) return "";
        try { return new String(out, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }

    public static void loadEntries() {
        // Clears the list first, so a missing or empty record leaves no entries.
        entries.removeAllElements();
        String raw = RMS.read(storeKey);
        if (raw == null || raw.length() == 0) return;
        String[] lines = splitString(raw, "\n");
        int i = indexTable[0];
        // A line is kept only if it has at least entry-1 fields and non-empty fields at entries 0
        // and 2. Other lines are skipped without notice.
        while (i < lines.length) { String[] fields = splitString(lines[i], "|"); if (fields.length >= indexTable[1] && fields[indexTable[0]].length() > 0 && fields[indexTable[2]].length() > 0) { String[] entry = new String[indexTable[1]]; entry[indexTable[0]] = fields[indexTable[0]]; entry[indexTable[2]] = fields[indexTable[2]]; entry[indexTable[3]] = fields[indexTable[3]]; entries.addElement(entry); } i++; }
    }

    // Unpacks four chars of the decoded table string into each int.
    private static void initIntTable() {
        String src = tableKey;
        int count = src.length() / 4;
        indexTable = new int[count];
        int i = 0;
        while (i < count) { indexTable[i] = (src.charAt(i * 4) << 24) | (src.charAt(i * 4 + 1) << 16) | (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3); i++; }
    }

    public static void saveEntries() {
        StringBuffer buffer = new StringBuffer();
        int i = indexTable[0];
        // Fields are joined with '|' and entries with a newline, the format loadEntries splits. A
        // '|' or newline inside a field changes how the entry reads back.
        while (i < entries.size()) { String[] entry = (String[]) entries.elementAt(i); if (i > 0) buffer.append("\n"); buffer.append(entry[indexTable[0]]).append("|").append(entry[indexTable[2]]).append("|").append(entry[indexTable[3]]); i++; }
        RMS.write(storeKey, buffer.toString());
    }

    public static void addEntry(String nam, String ses, String dist) {
        String[] entry = new String[indexTable[1]];
        entry[indexTable[0]] = nam;
        entry[indexTable[2]] = ses;
        entry[indexTable[3]] = dist;
        entries.addElement(entry);
        saveEntries();
    }

    private static String[] splitString(String s, String delim) {
        SyncVector parts = new SyncVector();
        int start = indexTable[0];
        // The loop stops when indexOf returns the value in entry 4. Each delimiter found ends one
        // part.
        while (true) { int idx = s.indexOf(delim, start); if (idx == indexTable[4]) break; parts.addElement(s.substring(start, idx)); start = idx + delim.length(); }
        // The text after the last delimiter is always added, so "a|b|" gives "a", "b" and "", and
        // an empty string gives one empty part.
        if (start <= s.length()) parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        int i = indexTable[0];
        while (i < parts.size()) { result[i] = (String) parts.elementAt(i); i++; }
        return result;
    }
}
