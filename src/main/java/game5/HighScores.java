/*
 * Keeps three-field string records in records and persists them under storeName in RMS as one
 * string: one record per line, with fields joined by "|". loadRecords rebuilds the list from
 * storage. addRecord and removeRecord change the list and write it back at once through
 * saveRecords. mergeIntoGame appends the list to GameMidlet's six parallel entry arrays, so it
 * only sees records that were loaded or added before it runs. The static initializer decodes
 * storeName and the table text, unpacks the table, and only then creates records.
 */
package game5;

public final class HighScores {
    public static SyncVector records;
    private static String storeName;
    private static String intTableData;
    private static int[] intTable;
    private static int opaqueFlag;

    static {
        initStrings();
        initIntTable();
        records = new SyncVector();
    }

    /**
     * Allocates six arrays of length gameCount+recordCount. It copies the existing entries first,
     * appends the records, and then replaces all six GameMidlet arrays. With 5 entries and 2
     * records the arrays hold 7 items, and the records sit at indices 5 and 6 with ids 5 and 6. A
     * second call appends the records again. With no records, or with null entryNames, nothing
     * changes.
     */
    public static void mergeIntoGame() {
        if (records.size() == 0) {
            return;
        }
        if (GameMidlet.entryNames == null) {
            return;
        }
        int gameCount = GameMidlet.entryNames.length;
        int recordCount = records.size();
        String[] names = new String[gameCount + recordCount];
        String[] values = new String[gameCount + recordCount];
        int[] numbers = new int[gameCount + recordCount];
        byte[] types = new byte[gameCount + recordCount];
        short[] ids = new short[gameCount + recordCount];
        byte[] flags = new byte[gameCount + recordCount];
        int i;
        for (i = intTable[0]; i < gameCount; ++i) {
            names[i] = GameMidlet.entryNames[i];
            values[i] = GameMidlet.entryValues[i];
            numbers[i] = GameMidlet.entryNumbers[i];
            types[i] = GameMidlet.entryTypes[i];
            ids[i] = GameMidlet.entryIds[i];
            // entryFlags may be null or shorter than the other arrays; any flag it lacks stays at
            // the array default of 0.
            if (GameMidlet.entryFlags != null && i < GameMidlet.entryFlags.length) {
                flags[i] = GameMidlet.entryFlags[i];
            }
        }

        for (i = intTable[0]; i < recordCount; ++i) {
            String[] record = (String[]) records.elementAt(i);
            int target = gameCount + i;
            names[target] = record[intTable[0]];
            values[target] = record[intTable[2]];

            try {
                // The third field is parsed as a short. Text that is not a number, or out of range
                // such as "40000", throws and falls back to table[0].
                numbers[target] = Short.parseShort(record[intTable[3]]);
            }
            catch (Exception ex) {
                numbers[target] = ((short) intTable[0]);
            }

            types[target] = ((byte) intTable[0]);
            // The id of an appended record is its position in the merged arrays.
            ids[target] = (short) target;
            flags[target] = ((byte) intTable[0]);
        }

        GameMidlet.entryNames = names;
        GameMidlet.entryValues = values;
        GameMidlet.entryNumbers = numbers;
        GameMidlet.entryTypes = types;
        GameMidlet.entryIds = ids;
        GameMidlet.entryFlags = flags;
    }

    /**
     * An index outside the list is ignored; a valid removal is saved straight away.
     */
    public static void removeRecord(int index) {
        if (index >= 0 && index < records.size()) {
            records.removeElementAt(index);
            saveRecords();
        }
    }

    private static void initStrings() {
        byte[] decodedStoreName = new byte[] {};
        storeName = decodeString(decodedStoreName);
        byte[] decodedRecordData = new byte[] {};
        intTableData = decodeString(decodedRecordData);
    }

    private static String decodeString(byte[] raw) {
        int encodedLength = raw.length - 2;
        byte[] buf = new byte[encodedLength];
        byte[] key = new byte[] {};
        for (int dex = 0; dex < encodedLength; ++dex) {
            buf[dex] = ((byte) ((((byte) (((raw[dex] & 255) ^ ((dex * 13) & 255)) ^ (key[((dex * 7) + 3) & 15] & 255))) & 255) - (key[dex & 15] & 255)));
        }

        int checksum = 0;
        for (int index = 0; index < encodedLength; ++index) {
            checksum = ((checksum * 31) + (buf[index] & 255)) & 65535;
        }

        if (checksum != (((raw[encodedLength] & 255) << 8) | (raw[encodedLength + 1] & 255))) {
            return "";
        }
        try {
            return new String(buf, 0, encodedLength, "UTF-8");
        }
        catch (Exception ex) {
        }

        return "";
    }

    /**
     * The list is cleared first, so a null or empty stored string leaves it empty. A line is
     * skipped when it splits into fewer than table[1] fields or when field table[0] or table[2] is
     * empty. Field table[3] is copied as it is.
     */
    public static void loadRecords() {
        records.removeAllElements();
        String stored = RMS.loadString(storeName);
        if ((stored != null) && (stored.length() != 0)) {
            String[] lines = splitString(stored, "\n");
            int dex = intTable[0];
            while (dex < lines.length) {
                String[] fields = splitString(lines[dex], "|");
                if ((fields.length >= intTable[1]) && (fields[intTable[0]].length() > 0) && (fields[intTable[2]].length() > 0)) {
                    String[] record = new String[intTable[1]];
                    record[intTable[0]] = fields[intTable[0]];
                    record[intTable[2]] = fields[intTable[2]];
                    record[intTable[3]] = fields[intTable[3]];
                    records.addElement(record);
                }

                ++dex;
            }

            return;
        }

    }

    private static void initIntTable() {
        String packed = intTableData;
        int count = packed.length() / 4;
        intTable = new int[count];
        int i = 0;
        while (i < count) {
            intTable[i] = (packed.charAt(i * 4) << 24) | (packed.charAt(i * 4 + 1) << 16) | (packed.charAt(i * 4 + 2) << 8) | packed.charAt(i * 4 + 3);
            ++i;
        }
    }

    /**
     * Fields are written in the order table[0], table[2], table[3], with "\n" only between
     * records. An empty list saves an empty string. A field that itself contains "|" or "\n"
     * splits differently when it is loaded again.
     */
    public static void saveRecords() {
        StringBuffer buffer = new StringBuffer();

        for (int dex = intTable[0]; dex < records.size(); ++dex) {
            String[] record = (String[]) records.elementAt(dex);
            if (dex > 0) {
                buffer.append("\n");
            }

            buffer.append(record[intTable[0]]).append("|").append(record[intTable[2]]).append("|").append(record[intTable[3]]);
        }
        RMS.saveString(storeName, buffer.toString());
    }

    /**
     * No checks are made here. StringBuffer.append writes a null name as "null", and a record with
     * an empty name or value is dropped by the next loadRecords.
     */
    public static void addRecord(String name, String value, String extra) {

        String[] record = new String[intTable[1]];
        record[intTable[0]] = name;
        record[intTable[2]] = value;
        record[intTable[3]] = extra;
        records.addElement(record);
        saveRecords();
    }

    /**
     * Scans with indexOf from start and stops when the result equals table[4]. Every piece before
     * each delimiter is kept, empty ones included. The text after the last delimiter is always
     * appended, because start never passes the string's length.
     */
    private static String[] splitString(String s, String delimiter) {
        SyncVector parts = new SyncVector();
        int start = intTable[0];
        while (true) {
            int found = s.indexOf(delimiter, start);
            if (found == intTable[4]) {
                break;
            }

            parts.addElement(s.substring(start, found));
            start = found + delimiter.length();
        }

        if (start <= s.length()) {
            parts.addElement(s.substring(start));
        }

        String[] result = new String[parts.size()];
        int i;
        for (i = intTable[0]; i < parts.size(); ++i) {
            result[i] = (String) parts.elementAt(i);
        }

        return result;
    }
}
