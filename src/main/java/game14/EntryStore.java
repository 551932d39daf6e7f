/*
 * Keeps a list of records, each a String array with three used slots, in the shared vector and
 * stores it through RMS under storeKey as lines separated by newlines with fields separated by
 * '|'. The static initializer decodes the key and the packed constant table and then creates the
 * vector, so every method needs CODES to be filled first. loadRecords replaces the list from
 * storage, addRecord and removeRecord change it and save at once, and appendToGameData copies the
 * records onto the end of the parallel entry arrays in GameMidlet.
 */
package game14;

public final class EntryStore {
    private static String codesSource;
    private static String storeKey;
    /**
     * Each element is a String[] of length CODES[1], and only slots CODES[0], CODES[2] and
     * CODES[3] are filled.
     */
    public static SyncVector records;

    private static int[] CODES;
    private static int guard;

    private static void initStrings() {
        storeKey = decode(new byte[]{});
        codesSource = decode(new byte[]{});
    }

    // Decodes a checksummed string; yields "" when the checksum does not match.
    private static String decode(final byte[] data) {
        // The last two bytes of data hold a 16-bit checksum, so only the bytes before them are
        // decoded.
        final int len = data.length - 2;
        final byte[] dec = new byte[len];
        final byte[] xorKey = {};
        for (int i = 0; i < len; i++) {
            final int b = data[i] & 0xFF;
            final int k1 = xorKey[i & 0x0F] & 0xFF;
            final int k2 = (i * 7 + 3) & 0x0F;
            final int k3 = xorKey[k2] & 0xFF;
            final int shift = (i * 13) & 0xFF;
            final int tmp = b ^ shift ^ k3;
            // Each byte is XORed with a position-based shift and one key byte, then a second key
            // byte is subtracted, and the result is kept to eight bits.
            dec[i] = (byte) ((tmp - k1) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < len; i++) {
            final int val = (dec[i] & 0xFF);
            // Rolling hash kept to 16 bits: bytes 1 then 2 give 0*31+1 = 1, then 1*31+2 = 33.
            hash = (hash * 31 + val) & 0xFFFF;
        }
        // The first trailer byte is the high half of the stored checksum.
        final int storedHash = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (hash != storedHash) {
            return "";
        }
        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Unpacks the constant table: every four chars form one int.
    private static void initCodes() {
        final String s = codesSource;
        // Integer division drops any trailing chars that do not make a full group of four.
        final int codesCount = s.length() / 4;
        CODES = new int[codesCount];
        for (int i = 0; i < codesCount; i++) {
            // The first char of each group goes into the top byte, so each char has to fit in
            // eight bits or it spills into the neighbouring field.
            CODES[i] = (s.charAt(i * 4) << 24)
                   | (s.charAt(i * 4 + 1) << 16)
                   | (s.charAt(i * 4 + 2) << 8)
                   | (s.charAt(i * 4 + 3));
        }
    }

    public static void loadRecords() {
        // The list is cleared first, so a missing or empty stored string leaves an empty list and
        // no stale entries.
        records.removeAllElements();
        final String recordsData = RMS.readString(storeKey);
        if (recordsData == null || recordsData.length() == 0) {
            return;
        }
        final String[] lines = splitString(recordsData, "\n");
        for (int i = CODES[0]; i < lines.length; i++) {
            final String[] parts = splitString(lines[i], "|");
            // A line is kept only if it has at least CODES[1] fields and its first two used fields
            // are non-empty. Other lines are skipped without notice, and the third field may be
            // empty.
            if (parts.length >= CODES[1] && parts[CODES[0]].length() > 0 && parts[CODES[2]].length() > 0) {
                final String[] record = new String[CODES[1]];
                record[CODES[0]] = parts[CODES[0]];
                record[CODES[2]] = parts[CODES[2]];
                record[CODES[3]] = parts[CODES[3]];
                records.addElement(record);
            }
        }
    }

    public static void saveRecords() {
        final StringBuffer recordsData = new StringBuffer();
        for (int i = CODES[0]; i < records.size(); i++) {
            final String[] record = (String[]) records.elementAt(i);
            // The separator goes before every record after the first, so the saved text has no
            // trailing newline.
            if (i > 0) recordsData.append("\n");
            // Fields are written without escaping, so a field that contains '|' or a newline
            // splits into different fields on the next load.
            recordsData.append(record[CODES[0]]).append("|").append(record[CODES[2]]).append("|").append(record[CODES[3]]);
        }
        RMS.save(storeKey, recordsData.toString());
    }

    public static void removeRecord(final int index) {
        // An out-of-range index changes nothing and does not save.
        if (index >= 0 && index < records.size()) {
            records.removeElementAt(index);
            saveRecords();
        }
    }

    public static void addRecord(final String name, final String phone, final String level) {
        final String[] record = new String[CODES[1]];
        record[CODES[0]] = name;
        record[CODES[2]] = phone;
        record[CODES[3]] = level;
        records.addElement(record);
        saveRecords();
    }

    public static void appendToGameData() {
        // Nothing is appended when there are no records or no entry names are loaded yet.
        if (records.size() == 0) return;

        if (GameMidlet.entryNames == null) return;

        // New entries follow the existing ones: 5 names and 2 records give arrays of 7, with the
        // records at 5 and 6. Each call appends the records again, so calling twice duplicates
        // them.
        final int startIdx = GameMidlet.entryNames.length;
        final int newLen = startIdx + records.size();

        final String[] newS = new String[newLen];
        final String[] newT = new String[newLen];
        final short[] newG = new short[newLen];
        final byte[] newR = new byte[newLen];
        final int[] newIds = new int[newLen];
        final byte[] newStates = new byte[newLen];

        for (int i = CODES[0]; i < startIdx; i++) {
            newS[i] = GameMidlet.entryNames[i];
            newT[i] = GameMidlet.entryValues[i];
            newG[i] = GameMidlet.entryNumbers[i];
            newR[i] = GameMidlet.entryFlags[i];
            newIds[i] = GameMidlet.entryIds[i];
            // entryStates may be null or shorter than the names, and a state with no source value
            // stays at the byte default of 0.
            if (GameMidlet.entryStates != null && i < GameMidlet.entryStates.length) {
                newStates[i] = GameMidlet.entryStates[i];
            }
        }

        for (int i = CODES[0]; i < records.size(); i++) {
            final String[] entry = (String[]) records.elementAt(i);
            final int idx = startIdx + i;

            newS[idx] = entry[CODES[0]];
            newT[idx] = entry[CODES[2]];

            try {
                // A third field that is not a number falls back to CODES[0], and the append goes
                // on.
                newG[idx] = Short.parseShort(entry[CODES[3]]);
            } catch (Exception e) {
                newG[idx] = (short) CODES[0];
            }

            newR[idx] = (byte) CODES[0];
            // The id of each appended entry equals its index in the new arrays.
            newIds[idx] = idx;
            newStates[idx] = (byte) CODES[0];
        }

        // The GameMidlet references are replaced only after every new array is filled.
        GameMidlet.entryNames = newS;
        GameMidlet.entryValues = newT;
        GameMidlet.entryNumbers = newG;
        GameMidlet.entryFlags = newR;
        GameMidlet.entryIds = newIds;
        GameMidlet.entryStates = newStates;
    }

    private static String[] splitString(final String str, final String delim) {
        final SyncVector tokens = new SyncVector();
        int start = CODES[0];
        int pos;
        // Every delimiter is consumed, and empty pieces between adjacent delimiters are kept.
        while ((pos = str.indexOf(delim, start)) != CODES[4]) {
            tokens.addElement(str.substring(start, pos));
            start = pos + delim.length();
        }
        // start never passes the string length, so the remainder after the last delimiter is
        // always added, even when it is empty.
        if (start <= str.length()) {
            tokens.addElement(str.substring(start));
        }
        final String[] result = new String[tokens.size()];
        for (int i = CODES[0]; i < tokens.size(); i++) {
            result[i] = (String) tokens.elementAt(i);
        }
        return result;
    }

    static {
        // Strings come first because initCodes reads codesSource.
        initStrings();
        initCodes();
        records = new SyncVector();
    }
}
