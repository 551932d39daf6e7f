/*
 * Entries are three-slot String arrays kept in the static ItemList, and the whole list is stored
 * as one string under storeKey through RMS: one line per entry, with fields joined by "|".
 * loadEntries rebuilds the list from the store. addEntry and removeEntry change the list and save
 * it at once. syncEntries copies GameMidlet's six parallel arrays into larger ones and fills the
 * extra rows from the list; it keeps no record of earlier calls, so each call appends the whole
 * list after whatever rows exist at that time.
 */
package game17;

/**
 * Keeps user-added entries in a record store and merges them into GameMidlet's tables.
 */
public final class RecordCache {
    private static String storeKey;

    public static ItemList entries;

    static {
        // initStrings must come before initConstants, which reads constantsSource. The list starts
        // empty until loadEntries or addEntry fills it.
        initStrings();
        initConstants();
        entries = new ItemList();
    }

    // Appends the stored entries after the existing GameMidlet table rows.
    public static void syncEntries() {
        // With no entries, or before GameMidlet.icons exists, the tables are left as they are.
        if (entries.size() == 0) return;
        if (GameMidlet.icons == null) return;

        // With 10 existing rows and 3 entries, the new arrays hold 13 rows, and the entries land
        // at indices 10, 11 and 12.
        int existingSize = GameMidlet.icons.length;
        int oldSize = entries.size();
        int newSize = existingSize + oldSize;

        String[] tempIcons = new String[newSize];
        String[] tempTexts = new String[newSize];
        short[] tempValues = new short[newSize];
        byte[] tempFlags1 = new byte[newSize];
        int[] tempIndices = new int[newSize];
        byte[] tempFlags2 = new byte[newSize];

        for (int i = constants[0]; i < existingSize; i++) {
            tempIcons[i] = GameMidlet.icons[i];
            tempTexts[i] = GameMidlet.texts[i];
            tempValues[i] = GameMidlet.values[i];
            tempFlags1[i] = GameMidlet.primaryFlags[i];
            tempIndices[i] = GameMidlet.indices[i];
            // secondaryFlags may be null or shorter than icons; rows it lacks keep the default 0
            // of the new byte array.
            if (GameMidlet.secondaryFlags != null && i < GameMidlet.secondaryFlags.length) {
                tempFlags2[i] = GameMidlet.secondaryFlags[i];
            }
        }

        for (int i = constants[0]; i < oldSize; i++) {
            String[] record = (String[]) entries.elementAt(i);
            int insertIndex = existingSize + i;

            tempIcons[insertIndex] = record[constants[0]];
            tempTexts[insertIndex] = record[constants[2]];

            // A missing or non-numeric level makes parseShort throw, and the value falls back to
            // constants[0].
            try {
                tempValues[insertIndex] = Short.parseShort(record[constants[3]]);
            } catch (Exception ignored) {
                tempValues[insertIndex] = (short) constants[0];
            }

            tempFlags1[insertIndex] = (byte) constants[0];
            // Each appended row's index points at its own position in the grown tables.
            tempIndices[insertIndex] = insertIndex;
            tempFlags2[insertIndex] = (byte) constants[0];
        }

        // All six arrays are replaced only after both copy loops finish, so every array has the
        // same new length.
        GameMidlet.icons = tempIcons;
        GameMidlet.texts = tempTexts;
        GameMidlet.values = tempValues;
        GameMidlet.primaryFlags = tempFlags1;
        GameMidlet.indices = tempIndices;
        GameMidlet.secondaryFlags = tempFlags2;
    }

    /**
     * An out-of-range index returns without touching the list or the store.
     */
    public static void removeEntry(int index) {
        if (index < 0 || index >= entries.size()) return;
        entries.removeElementAt(index);
        saveEntries();
    }


    private static int[] constants;
    private static String constantsSource;
    private static void initStrings() {
        storeKey = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }
    /**
     * Same scheme as the other decoders: XOR with position and key bytes, subtract a key byte,
     * then check a 16-bit checksum against the last two bytes. A mismatch or a decode failure
     * gives "".
     */
    private static String decodeString(byte[] encoded) {
        int len = encoded.length - 2;
        byte[] buf = new byte[len];
        byte[] xor = new byte[]{};

        for (int i = 0; i < len; i++) {
            int a = encoded[i] & 0xFF;
            int b = (i * 13) & 0xFF;
            int c = xor[(i * 7 + 3) & 0xF] & 0xFF;
            int d = xor[i & 0xF] & 0xFF;
            buf[i] = (byte) ((a ^ b ^ c) - d & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            int v = buf[i] & 0xFF;
            checksum = (checksum * 31) + v & 0xFFFF;
        }

        int encodedChecksum = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (checksum != encodedChecksum) return "";

        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Four chars make one big-endian int; chars left over after the last full group of four are
     * dropped.
     */
    private static void initConstants() {
        String data = constantsSource;
        int length = data.length() / 4;
        constants = new int[length];
        for (int i = 0; i < length; i++) {
            int j = i * 4;
            constants[i] = (data.charAt(j) << 24) |
                    (data.charAt(j + 1) << 16) |
                    (data.charAt(j + 2) << 8) |
                    (data.charAt(j + 3));
        }
    }
    public static void loadEntries() {
        // The list is emptied first so that repeated loads do not add duplicates; a missing or
        // empty stored string leaves it empty.
        entries.removeAllElements();
        String data = RMS.readString(storeKey);
        if (data == null || data.length() == 0) return;

        String[] lines = splitString(data, "\n");
        for (int i = constants[0]; i < lines.length; i++) {
            String[] parts = splitString(lines[i], "|");
            // A line is kept only if it has at least constants[1] fields and non-empty fields at
            // constants[0] and constants[2]. Fields past the ones copied are dropped.
            if (parts.length >= constants[1] &&
                    parts[constants[0]].length() > 0 &&
                    parts[constants[2]].length() > 0) {
                String[] entry = new String[constants[1]];
                entry[constants[0]] = parts[constants[0]];
                entry[constants[2]] = parts[constants[2]];
                entry[constants[3]] = parts[constants[3]];
                entries.addElement(entry);
            }
        }
    }

    /**
     * Lines are joined without a trailing newline, and an empty list writes an empty string.
     * Fields must not contain "|" or a newline, because loadEntries splits on those.
     */
    public static void saveEntries() {
        StringBuffer sb = new StringBuffer();
        for (int i = constants[0]; i < entries.size(); i++) {
            String[] e = (String[]) entries.elementAt(i);
            if (i > 0) sb.append("\n");
            sb.append(e[constants[0]]).append("|")
                    .append(e[constants[2]]).append("|")
                    .append(e[constants[3]]);
        }
        RMS.writeString(storeKey, sb.toString());
    }

    private static String[] splitString(String str, String delim) {
        ItemList list = new ItemList();
        int start = constants[0];
        int idx;
        while ((idx = str.indexOf(delim, start)) != constants[4]) {
            list.addElement(str.substring(start, idx));
            start = idx + delim.length();
        }
        // The text after the last delimiter is always added, even when empty, so "a|b|" gives
        // three pieces, the last of them empty.
        if (start <= str.length()) {
            list.addElement(str.substring(start));
        }
        String[] result = new String[list.size()];
        for (int i = constants[0]; i < list.size(); i++) {
            result[i] = (String) list.elementAt(i);
        }
        return result;
    }

    /**
     * The level is stored as text and is only parsed to a short in syncEntries.
     */
    public static void addEntry(String title, String text, String level) {
        String[] entry = new String[constants[1]];
        entry[constants[0]] = title;
        entry[constants[2]] = text;
        entry[constants[3]] = level;
        entries.addElement(entry);
        saveEntries();
    }
}
