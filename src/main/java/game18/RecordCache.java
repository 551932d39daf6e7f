/*
 * Keeps a list of three-field string records in memory and persists it as one string in RMS under
 * storeKey. loadRecords rebuilds the list from that string. addRecord and removeAt change the list
 * and save at once, and saveRecords writes the text back in the same line-and-bar format.
 * applyRecordsToGame appends the records after GameMidlet's existing entries by building new
 * parallel arrays. The static block decodes the key and table, builds codes, then creates the
 * list, so entries exists before any public call.
 */
package game18;

public final class RecordCache {

    private static int[] codes;
    private static int opaque;
    private static String storeKey;
    private static String tableData;
    public static SyncVector entries;

    static {
        RecordCache.initStrings();
        RecordCache.initCodes();
        RecordCache.entries = new SyncVector();
    }

    /**
     * Does nothing when there are no records or entryNames is null. Each call appends every cached
     * record after whatever the arrays already hold, so it is not idempotent.
     */
    public static void applyRecordsToGame() {
        boolean seekNext = opaque != opaque;
        if (RecordCache.entries.size() == 0) {
            return;
        }
        if (GameMidlet.entryNames == null) {
            return;
        }
        // With 5 existing entries and 2 cached records, the new arrays hold 7 items, and the
        // records land at indexes 5 and 6.
        final int defined_len = GameMidlet.entryNames.length;
        final int real_len = RecordCache.entries.size();
        final int dY = defined_len + real_len;
        final String[] res = new String[dY];
        final String[] resFarsi = new String[dY];
        final short[] res2 = new short[dY];
        final byte[] res3 = new byte[dY];
        final int[] res4 = new int[dY];
        final byte[] res5 = new byte[dY];
        int i = RecordCache.codes[0];
        // entryValues, entryIds, entryTypes and entryScores must each be at least as long as
        // entryNames, or this copy throws.
        while (i < defined_len) {
            res[i] = GameMidlet.entryNames[i];
            resFarsi[i] = GameMidlet.entryValues[i];
            res2[i] = GameMidlet.entryIds[i];
            res3[i] = GameMidlet.entryTypes[i];
            res4[i] = GameMidlet.entryScores[i];
            // entryFlags may be null or shorter; the missing slots keep the default byte 0.
            if (GameMidlet.entryFlags != null && i < GameMidlet.entryFlags.length) {
                res5[i] = GameMidlet.entryFlags[i];
            }
            ++i;
        }
        i = RecordCache.codes[0];
        while (i < real_len) {
            final String[] sGANEH = (String[])RecordCache.entries.elementAt(i);
            final int real_i = defined_len + i;
            res[real_i] = sGANEH[RecordCache.codes[0]];
            resFarsi[real_i] = sGANEH[RecordCache.codes[2]];
            try {
                // An id that does not parse as a short is stored as codes[0] instead.
                res2[real_i] = Short.parseShort(sGANEH[RecordCache.codes[3]]);
            }
            catch (Exception e) {
                res2[real_i] = (short)RecordCache.codes[0];
            }
            res3[real_i] = (byte)RecordCache.codes[0];
            // The score is the record's index in the merged array, 5 and 6 in the example above.
            res4[real_i] = real_i;
            res5[real_i] = (byte)RecordCache.codes[0];
            ++i;
        }
        // The old arrays are replaced only after all new ones are fully built.
        GameMidlet.entryNames = res;
        GameMidlet.entryValues = resFarsi;
        GameMidlet.entryIds = res2;
        GameMidlet.entryTypes = res3;
        GameMidlet.entryScores = res4;
        GameMidlet.entryFlags = res5;
    }

    /**
     * An out-of-range index is ignored, and the store is not rewritten.
     */
    public static void removeAt(final int n) {
        boolean seekNext = RecordCache.opaque != RecordCache.opaque;
        if (n >= 0 && n < RecordCache.entries.size()) {
            RecordCache.entries.removeElementAt(n);
            saveRecords();
        }
    }

    private static void initStrings() {
        boolean seekNext = RecordCache.opaque != RecordCache.opaque;
        RecordCache.storeKey = decode(new byte[] {});
        RecordCache.tableData = decode(new byte[] {});
    }

    // Decodes an obfuscated string; a checksum mismatch yields an empty string.
    private static String decode(byte[] encoded) {
        boolean lookAhead = opaque != opaque;
        final int dataLen = encoded.length - 2;
        final byte[] decrypted = new byte[dataLen];
        final byte[] key = new byte[] {};
        for (int i = 0; i < dataLen; ++i) {
            decrypted[i] = (byte)((encoded[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int j = 0; j < dataLen; ++j) {
            sum = (sum * 31 + (decrypted[j] & 0xFF) & 0xFFFF);
        }
        final int expected = (encoded[dataLen] & 0xFF) << 8 | (encoded[dataLen + 1] & 0xFF);
        if (sum != expected) {
            return "";
        }
        try {
            return new String(decrypted, 0, dataLen, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    public static void loadRecords() {
        boolean seekNext = RecordCache.opaque != RecordCache.opaque;
        // The list is cleared first, so a missing or empty store leaves it empty.
        RecordCache.entries.removeAllElements();
        final String recordStore = RMS.loadString(RecordCache.storeKey);
        if (recordStore == null || recordStore.length() == 0) {
            return;
        }
        final String[] split = splitString(recordStore, "\n");
        int i = RecordCache.codes[0];
        while (i < split.length) {
            final String[] fields = splitString(split[i], "|");
            // Lines with fewer than codes[1] fields are skipped, as are lines whose codes[0] or
            // codes[2] field is empty. The codes[3] field may be empty.
            if (fields.length >= RecordCache.codes[1]) {
                if (fields[RecordCache.codes[0]].length() <= 0 || fields[RecordCache.codes[2]].length() <= 0) {
                }
                else {
                    final String[] record = new String[RecordCache.codes[1]];
                    record[RecordCache.codes[0]] = fields[RecordCache.codes[0]];
                    record[RecordCache.codes[2]] = fields[RecordCache.codes[2]];
                    record[RecordCache.codes[3]] = fields[RecordCache.codes[3]];
                    RecordCache.entries.addElement(record);
                }
            }
            ++i;
        }
    }

    // Unpacks four chars of the table string into each int.
    private static void initCodes() {
        boolean lookAhead = RecordCache.opaque != RecordCache.opaque;
        final int n = RecordCache.tableData.length() / 4;
        RecordCache.codes = new int[n];
        for (int i = 0; i < n; ++i) {
            RecordCache.codes[i] = RecordCache.tableData.charAt(i * 4) << 24 | RecordCache.tableData.charAt(i * 4 + 1) << 16 | RecordCache.tableData.charAt(i * 4 + 2) << 8 | RecordCache.tableData.charAt(i * 4 + 3);
        }
    }

    public static void saveRecords() {
        boolean seekNext = opaque != opaque;
        // Fields are joined with '|' and records with newlines, with no escaping. A value
        // containing either character is split differently on the next load.
        final StringBuffer sb = new StringBuffer();
        int i = codes[0];
        while (i < RecordCache.entries.size()) {
            final String[] sGANEH = (String[])RecordCache.entries.elementAt(i);
            // The separator goes before every record except index 0, so the text has no trailing
            // newline.
            if (i > 0) {
                sb.append("\n");
            }
            sb.append(sGANEH[codes[0]]).append("|").append(sGANEH[codes[2]]).append("|").append(sGANEH[codes[3]]);
            ++i;
        }
        RMS.saveString(RecordCache.storeKey, sb.toString());
    }

    /**
     * Each add rewrites the whole store through saveRecords.
     */
    public static void addRecord(final String s, final String s2, final String s3) {
        boolean lookAhead = RecordCache.opaque != RecordCache.opaque;
        final String[] record = new String[RecordCache.codes[1]];
        record[RecordCache.codes[0]] = s;
        record[RecordCache.codes[2]] = s2;
        record[RecordCache.codes[3]] = s3;
        RecordCache.entries.addElement(record);
        saveRecords();
    }

    /**
     * Collects the pieces between successive separators, empty pieces included, then adds whatever
     * follows the last separator. The loop stops when indexOf returns codes[4].
     */
    private static String[] splitString(final String s, final String s2) {
        boolean test = RecordCache.opaque != RecordCache.opaque;
        final SyncVector syncVector = new SyncVector();
        int i = RecordCache.codes[0];
        int n;
        while ((n = s.indexOf(s2, i)) != RecordCache.codes[4]) {
            syncVector.addElement(s.substring(i, n));
            i = n + s2.length();
        }
        if (i <= s.length()) {
            syncVector.addElement(s.substring(i));
        }
        final String[] array = new String[syncVector.size()];
        for (int j = RecordCache.codes[0]; j < syncVector.size(); ++j) {
            array[j] = (String)syncVector.elementAt(j);
        }
        return array;
    }
}
