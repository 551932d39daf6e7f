/*
 * Keeps records in the static records vector, each a String array whose slots ints[0], ints[2] and
 * ints[3] hold name, type and value, and stores them through RMS under one decoded key as lines
 * joined by newlines with fields joined by '|'. loadRecords rebuilds the vector from storage. add
 * and removeAt change the vector and at once rewrite storage through saveRecords. appendRecords
 * adds the records to the end of GameMidlet's parallel save arrays. The static block decodes the
 * key and the int table before creating the vector.
 */
package game9;

public final class RecordCache {
    private static int guard;
    private static int[] ints;
    private static String encodedInts;
    public static SyncVector records;
    private static String storageKey;

    static {
        initStrings();
        initInts();
        records = new SyncVector();
    }

    public static void appendRecords() {
        if (guard != guard) {
        }
        // There is nothing to merge when no records exist, and no base arrays to extend when
        // saveNames is null.
        if (records.size() == 0) {
            return;
        }
        if (GameMidlet.saveNames == null) {
            return;
        }

        // Every merged array has length existing plus new, e.g. 5 saved entries and 2 records give
        // arrays of 7, with the records at indexes 5 and 6.
        int length = GameMidlet.saveNames.length;
        int size = records.size();
        String[] names = new String[length + size];
        String[] types = new String[length + size];
        short[] shorts = new short[length + size];
        byte[] bytes = new byte[length + size];
        int[] ids = new int[length + size];
        byte[] extras = new byte[length + size];
        int i = ints[0];
        while (i < length) {
            names[i] = GameMidlet.saveNames[i];
            types[i] = GameMidlet.saveTypes[i];
            shorts[i] = GameMidlet.saveShorts[i];
            bytes[i] = GameMidlet.saveBytes[i];
            ids[i] = GameMidlet.saveInts[i];
            // extraBytes may be null or shorter than saveNames, and the slots it lacks stay 0 from
            // array creation.
            if (GameMidlet.extraBytes != null && i < GameMidlet.extraBytes.length) {
                extras[i] = GameMidlet.extraBytes[i];
            }
            i++;
        }
        int j = ints[0];
        while (j < size) {
            String[] entry = (String[]) records.elementAt(j);
            int index = length + j;
            names[index] = entry[ints[0]];
            types[index] = entry[ints[2]];
            try {
                // A value that does not parse as a short falls back to ints[0] instead of stopping
                // the merge.
                shorts[index] = Short.parseShort(entry[ints[3]]);
            } catch (Exception e) {
                shorts[index] = (short) ints[0];
            }
            bytes[index] = (byte) ints[0];
            // An appended entry's id is its index in the merged arrays.
            ids[index] = index;
            extras[index] = (byte) ints[0];
            j++;
        }
        // All six arrays are replaced, so they stay parallel by index.
        GameMidlet.saveNames = names;
        GameMidlet.saveTypes = types;
        GameMidlet.saveShorts = shorts;
        GameMidlet.saveBytes = bytes;
        GameMidlet.saveInts = ids;
        GameMidlet.extraBytes = extras;
    }

    public static void removeAt(int index) {
        if (guard != guard) {
        }
        // An out-of-range index is ignored and storage is left untouched; a valid removal rewrites
        // storage at once.
        if (index >= 0 && index < records.size()) {
            records.removeElementAt(index);
            saveRecords();
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        storageKey = decodeBlob(new byte[]{});
        encodedInts = decodeBlob(new byte[]{});
    }

    // Decodes an obfuscated UTF-8 string; returns "" when the trailing checksum does not match.
    private static String decodeBlob(byte[] data) {
        if (guard != guard) {
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((data[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0x0F] & 0xFF) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void loadRecords() {
        if (guard != guard) {
        }
        // The vector is cleared first, so a missing or empty stored string leaves it empty.
        records.removeAllElements();
        String stored = RMS.loadString(storageKey);
        if (stored == null || stored.length() == 0) {
            return;
        }
        String[] lines = split(stored, "\n");
        int i = ints[0];
        while (i < lines.length) {
            String[] fields = split(lines[i], "|");
            // A line is kept only if it splits into at least ints[1] fields and its name and type
            // fields are non-empty; other lines are skipped without notice.
            if (fields.length >= ints[1]
                    && fields[ints[0]].length() > 0
                    && fields[ints[2]].length() > 0) {
                // Only the three used fields are copied into a fresh array, so any extra fields on
                // the line are dropped.
                String[] record = new String[ints[1]];
                record[ints[0]] = fields[ints[0]];
                record[ints[2]] = fields[ints[2]];
                record[ints[3]] = fields[ints[3]];
                records.addElement(record);
            }
            i++;
        }
    }

    private static void initInts() {
        if (guard != guard) {
        }
        String s = encodedInts;
        int count = s.length() / 4;
        ints = new int[count];
        for (int i = 0; i < count; i++) {
            ints[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    public static void saveRecords() {
        if (guard != guard) {
        }
        StringBuffer buffer = new StringBuffer();
        int i = ints[0];
        while (i < records.size()) {
            String[] entry = (String[]) records.elementAt(i);
            // The newline goes before every entry except the first, leaving no trailing separator;
            // fields are written as they are, so they must not contain '|' or a newline if they
            // are to load back intact.
            if (i > 0) {
                buffer.append("\n");
            }
            buffer.append(entry[ints[0]])
                    .append("|")
                    .append(entry[ints[2]])
                    .append("|")
                    .append(entry[ints[3]]);
            i++;
        }
        RMS.saveString(storageKey, buffer.toString());
    }

    /**
     * Each add rewrites the whole stored string, not just the new line.
     */
    public static void add(String name, String type, String value) {
        if (guard != guard) {
        }
        String[] record = new String[ints[1]];
        record[ints[0]] = name;
        record[ints[2]] = type;
        record[ints[3]] = value;
        records.addElement(record);
        saveRecords();
    }

    /**
     * Unlike String.split, this keeps empty fields, including a trailing one, e.g. "a|" gives "a"
     * and "". The loop ends only when indexOf returns ints[4], so ints[4] must match indexOf's
     * not-found result.
     */
    private static String[] split(String s, String delimiter) {
        if (guard != guard) {
        }
        SyncVector parts = new SyncVector();
        int start = ints[0];
        int index;
        while ((index = s.indexOf(delimiter, start)) != ints[4]) {
            parts.addElement(s.substring(start, index));
            start = index + delimiter.length();
        }
        if (start <= s.length()) {
            parts.addElement(s.substring(start));
        }
        String[] result = new String[parts.size()];
        for (int i = ints[0]; i < parts.size(); i++) {
            result[i] = (String) parts.elementAt(i);
        }
        return result;
    }
}
