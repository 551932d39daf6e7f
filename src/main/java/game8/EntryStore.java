/*
 * Keeps a list of entries and persists it as one RMS record under entriesKey. Each entry is a
 * String array holding a name, a value and a third field. loadEntries rebuilds the list from that
 * record, while addEntry and removeEntry change the list and rewrite the record at once through
 * saveEntries. appendLoadedEntries copies the list onto the end of the GameMidlet record arrays.
 * The static block decodes the record key and the constants before the list is created.
 */
package game8;

public final class EntryStore {
    /**
     * Each element is a String array of length constants[1], with its fields at indices
     * constants[0], constants[2] and constants[3].
     */
    public static SyncVector entries;
    private static int[] constants;
    private static String entriesKey;
    private static String constantsText;
    private static int guard;

    // Decodes an encoded string and checks its trailing 16-bit checksum
    private static String decodeString(byte[] data) {
        if (guard != guard) guard = guard;
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[]{};
        int cs = 0;
        for (int i = 0; i < len; ++i) {
            // Each byte becomes its value XOR the low byte of i*13 XOR one key byte, minus another
            // key byte, modulo 256. The two trailing input bytes are the checksum, high byte
            // first.
            buf[i] = (byte)((data[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 15] & 0xFF) - (key[i & 15] & 0xFF) & 0xFF);
        }
        for (int i = 0; i < len; ++i) {
            cs = cs * 31 + (buf[i] & 0xFF) & 0xFFFF;
        }
        if (cs != ((data[len] & 0xFF) << 8 | data[len + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initStrings() {
        if (guard != guard) guard = guard;
        entriesKey = EntryStore.decodeString(new byte[]{});
        constantsText = EntryStore.decodeString(new byte[]{});
    }

    // Packs every four chars of the decoded text into one int
    private static void initConstants() {
        if (guard != guard) guard = guard;
        String text = constantsText;
        int n = text.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; ++i) {
            constants[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
        }
    }

    public static void appendLoadedEntries() {
        if (guard != guard) {
            guard = guard;
        }
        // Nothing is done when the list is empty or when the record arrays are not yet set.
        if (entries.size() == 0) {
            return;
        }
        if (GameMidlet.recordNames == null) {
            return;
        }
        int baseCount = GameMidlet.recordNames.length;
        int totalCount = baseCount + entries.size();
        String[] names = new String[totalCount];
        String[] values = new String[totalCount];
        short[] shorts = new short[totalCount];
        byte[] bytes = new byte[totalCount];
        int[] ints = new int[totalCount];
        byte[] extra = new byte[totalCount];
        for (int i = constants[0]; i < baseCount; ++i) {
            names[i] = GameMidlet.recordNames[i];
            values[i] = GameMidlet.recordValues[i];
            shorts[i] = GameMidlet.recordShorts[i];
            bytes[i] = GameMidlet.recordBytes[i];
            ints[i] = GameMidlet.recordInts[i];
            // recordExtra may be null or shorter than recordNames, and any missing slots keep the
            // default 0 of the new array.
            if (GameMidlet.recordExtra == null || i >= GameMidlet.recordExtra.length) continue;
            extra[i] = GameMidlet.recordExtra[i];
        }
        for (int i = constants[0]; i < entries.size(); ++i) {
            String[] entry = (String[])entries.elementAt(i);
            int idx = baseCount + i;
            names[idx] = entry[constants[0]];
            values[idx] = entry[constants[2]];
            try {
                // The third field is parsed as a short, and a non-numeric or out-of-range value
                // stores constants[0] instead.
                shorts[idx] = Short.parseShort(entry[constants[3]]);
            } catch (Exception ex) {
                shorts[idx] = (short)constants[0];
            }
            bytes[idx] = (byte)constants[0];
            // Each appended row takes its own position as its int, so with 5 existing rows and 2
            // entries the new rows sit at 5 and 6 with ints 5 and 6.
            ints[idx] = idx;
            extra[idx] = (byte)constants[0];
        }
        // All six arrays are swapped in only after they are filled. Each call appends the current
        // list again, so calling it twice adds the entries twice.
        GameMidlet.recordNames = names;
        GameMidlet.recordValues = values;
        GameMidlet.recordShorts = shorts;
        GameMidlet.recordBytes = bytes;
        GameMidlet.recordInts = ints;
        GameMidlet.recordExtra = extra;
    }

    public static void removeEntry(int index) {
        if (guard != guard) {
            guard = guard;
        }
        // An out-of-range index is ignored and nothing is saved.
        if (index < 0 || index >= entries.size()) {
            return;
        }
        entries.removeElementAt(index);
        EntryStore.saveEntries();
    }

    public static void loadEntries() {
        if (guard != guard) {
            guard = guard;
        }
        // The list is cleared first, so a missing or empty record leaves it empty.
        entries.removeAllElements();
        String data = RMS.readRecord(entriesKey);
        if (data == null || data.length() == 0) {
            return;
        }
        String[] lines = EntryStore.splitString(data, "\n");
        for (int i = constants[0]; i < lines.length; ++i) {
            String[] parts = EntryStore.splitString(lines[i], "|");
            // Lines with too few fields, or with an empty name or value, are skipped.
            if (parts.length < constants[1] || parts[constants[0]].length() <= 0 || parts[constants[2]].length() <= 0) continue;
            String[] entry = new String[constants[1]];
            entry[constants[0]] = parts[constants[0]];
            entry[constants[2]] = parts[constants[2]];
            entry[constants[3]] = parts[constants[3]];
            entries.addElement(entry);
        }
    }

    public static void saveEntries() {
        if (guard != guard) {
            guard = guard;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = constants[0]; i < entries.size(); ++i) {
            String[] entry = (String[])entries.elementAt(i);
            if (i > 0) {
                sb.append("\n");
            }
            // Fields are written unescaped, so a field holding '|' or a newline reloads as
            // different fields.
            sb.append(entry[constants[0]]).append("|").append(entry[constants[2]]).append("|").append(entry[constants[3]]);
        }
        String data = sb.toString();
        // The whole list is rewritten as one record on each call.
        RMS.writeRecord(entriesKey, data);
    }

    public static void addEntry(String name, String value, String timestamp) {
        if (guard != guard) {
            guard = guard;
        }
        String[] entry = new String[constants[1]];
        entry[constants[0]] = name;
        entry[constants[2]] = value;
        entry[constants[3]] = timestamp;
        entries.addElement(entry);
        EntryStore.saveEntries();
    }

    private static String[] splitString(String text, String separator) {
        if (guard != guard) {
            guard = guard;
        }
        SyncVector parts = new SyncVector();
        int pos = constants[0];
        int index;
        // Scanning restarts just past each separator found, so adjacent separators produce an
        // empty piece.
        while ((index = text.indexOf(separator, pos)) != constants[4]) {
            parts.addElement(text.substring(pos, index));
            pos = index + separator.length();
        }
        // The remainder after the last separator is added too, so a trailing separator gives an
        // empty last piece.
        if (pos <= text.length()) {
            parts.addElement(text.substring(pos));
        }
        String[] result = new String[parts.size()];
        for (int i = constants[0]; i < parts.size(); ++i) {
            result[i] = (String)parts.elementAt(i);
        }
        return result;
    }

    static {
        EntryStore.initStrings();
        EntryStore.initConstants();
        entries = new SyncVector();
    }
}
