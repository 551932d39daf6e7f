/*
 * Keeps a list of three-field text entries, stores it as a single string through RMS under
 * storeKey, and can append it to GameMidlet's parallel arrays. loadEntries rebuilds the list from
 * the stored text, with one line per entry and fields split on "|". saveEntries writes the list
 * back in that same layout, and addEntry and removeEntry save straight after changing it.
 * publishEntries builds GameMidlet arrays longer by the entry count and puts the entries after the
 * existing items. The static block fills storeKey and indexTable before it creates the list.
 */
package game4;

public final class EntryStore {

    private static String storeKey;
    public static SyncVector entries;

    private static int[] indexTable;
    private static String indexTableSource;

    private static int opaqueFlag;

    static {
        initStrings();
        initIndexTable();
        entries = new SyncVector();
    }

    public static void loadEntries() {
        // The list is cleared first, so a missing or empty store leaves it empty rather than
        // holding old entries.
        entries.removeAllElements();
        String stored = RMS.loadString(storeKey);
        if (stored == null || stored.length() == 0) {
            return;
        }

        String[] lines = splitString(stored, "\n");
        for (int i = indexTable[0]; i < lines.length; i++) {
            String[] line = splitString(lines[i], "|");
            // Lines with too few fields are skipped, and so are entries whose name or phone field
            // is empty.
            if (line.length < indexTable[1]) {
                continue;
            }
            if (line[indexTable[0]].length() > 0 && line[indexTable[2]].length() > 0) {
                // Only the three known fields are copied, and any further fields on the line are
                // dropped.
                String[] entry = new String[indexTable[1]];
                entry[indexTable[0]] = line[indexTable[0]];
                entry[indexTable[2]] = line[indexTable[2]];
                entry[indexTable[3]] = line[indexTable[3]];
                entries.addElement(entry);
            }
        }
    }

    /**
     * Rewrites the whole store on each call. Fields must not contain "|" or a newline, because
     * loadEntries splits on those.
     */
    public static void saveEntries() {
        StringBuffer sb = new StringBuffer();

        for (int i = indexTable[0]; i < entries.size(); i++) {
            String[] d = (String[]) entries.elementAt(i);
            // A separator goes only between entries, so the text has no leading newline.
            if (i > 0) {
                sb.append("\n");
            }
            sb.append(d[indexTable[0]]).append("|").append(d[indexTable[2]]).append("|").append(d[indexTable[3]]);
        }

        RMS.saveString(storeKey, sb.toString());
    }

    /**
     * A hand-written split that keeps empty pieces, so "a||b" gives "a", "" and "b", and "a|"
     * gives "a" and "".
     */
    private static String[] splitString(String text, String delimiter) {
        SyncVector parts = new SyncVector();
        int idx = indexTable[0];
        while (true) {
            int i = text.indexOf(delimiter, idx);
            if (i == indexTable[4]) {
                break;
            }
            parts.addElement(text.substring(idx, i));
            idx = i + delimiter.length();
        }
        // The text after the last delimiter is kept even when it is empty.
        if (idx <= text.length()) {
            parts.addElement(text.substring(idx));
        }
        String[] result = new String[parts.size()];
        for (int j = indexTable[0]; j < parts.size(); j++) {
            result[j] = (String) parts.elementAt(j);
        }
        return result;
    }

    /**
     * Does nothing if there are no entries or no existing names. A second call appends the entries
     * again, because it builds on the current GameMidlet arrays.
     */
    public static void publishEntries() {
        if (entries.size() == 0) {
            return;
        }
        if (GameMidlet.names == null) {
            return;
        }

        int legacyCount = GameMidlet.names.length;
        int entryCount = entries.size();
        int totalCount = legacyCount + entryCount;

        String[] combinedNames = new String[totalCount];
        String[] combinedMisc = new String[totalCount];
        short[] combinedIds = new short[totalCount];
        byte[] combinedFlags = new byte[totalCount];
        int[] combinedHps = new int[totalCount];
        byte[] combinedExtra = new byte[totalCount];

        for (int i = indexTable[0]; i < legacyCount; i++) {
            combinedNames[i] = GameMidlet.names[i];
            combinedMisc[i] = GameMidlet.texts[i];
            combinedIds[i] = GameMidlet.ids[i];
            combinedFlags[i] = GameMidlet.flags[i];
            combinedHps[i] = GameMidlet.indices[i];

            // extras may be null or shorter than names, and any slot it lacks stays 0.
            if (GameMidlet.extras != null && i < GameMidlet.extras.length) {
                combinedExtra[i] = GameMidlet.extras[i];
            }
        }

        for (int i = indexTable[0]; i < entryCount; i++) {
            String[] entry = (String[]) entries.elementAt(i);
            int idx = legacyCount + i;

            combinedNames[idx] = entry[indexTable[0]];
            combinedMisc[idx] = entry[indexTable[2]];
            try {
                // An id that is not a valid short falls back to indexTable[0].
                combinedIds[idx] = Short.parseShort(entry[indexTable[3]]);
            } catch (Exception e) {
                combinedIds[idx] = (short) indexTable[0];
            }
            combinedFlags[idx] = (byte) indexTable[0];
            // Each entry gets its own position in the combined arrays, so with 10 existing names
            // the second entry gets 11.
            combinedHps[idx] = idx;
            combinedExtra[idx] = (byte) indexTable[0];
        }

        GameMidlet.names = combinedNames;
        GameMidlet.texts = combinedMisc;
        GameMidlet.ids = combinedIds;
        GameMidlet.flags = combinedFlags;
        GameMidlet.indices = combinedHps;
        GameMidlet.extras = combinedExtra;
    }

    /**
     * The new entry is stored to RMS straight away.
     */
    public static void addEntry(String name, String phone, String note) {
        String[] entry = new String[indexTable[1]];
        entry[indexTable[0]] = name;
        entry[indexTable[2]] = phone;
        entry[indexTable[3]] = note;
        entries.addElement(entry);
        saveEntries();
    }

    public static void removeEntry(int index) {
        // An out-of-range index is ignored, and nothing is saved.
        if (index < 0 || index >= entries.size()) {
            return;
        }
        entries.removeElementAt(index);
        saveEntries();
    }

    private static void initStrings() {
        byte[] d0 = new byte[]{};
        storeKey = decodeString(d0);

        byte[] d1 = new byte[]{};
        // The table source is decoded after storeKey. initIndexTable reads it, and that call
        // follows in the static block.
        indexTableSource = decodeString(d1);
    }

    private static void initIndexTable() {
        int n = indexTableSource.length() / 4;
        indexTable = new int[n];
        for (int i = 0; i < n; i++) {
            indexTable[i] = (indexTableSource.charAt(i * 4) << 24)
                    | (indexTableSource.charAt(i * 4 + 1) << 16)
                    | (indexTableSource.charAt(i * 4 + 2) << 8)
                    | (indexTableSource.charAt(i * 4 + 3));
        }
    }

    /**
     * Unmixes bytes with the position and key, then checks a 16-bit rolling checksum held in enc's
     * last two bytes. It returns an empty string on a mismatch or if UTF-8 decoding fails.
     */
    private static String decodeString(byte[] enc) {
        int len = enc.length - 2;
        byte[] rawBytes = new byte[len];

        byte[] key = new byte[]{};
        byte kx = 13;
        byte kstride = 7;
        int koffset = 3;
        int kmask = 16;

        for (int i = 0; i < len; i++) {
            int v = enc[i] & 0xFF;
            int kbyte = (key[(i * kstride + koffset) & (kmask - 1)] & 0xFF);
            // & binds tighter than ^, so this XORs v with (i * kx) & 0xFF, the same as the
            // separate mix step used elsewhere.
            rawBytes[i] = (byte) (((v ^ (i * kx) & 0xFF) ^ kbyte) - (key[i & (kmask - 1)] & 0xFF));
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (rawBytes[i] & 0xFF)) & 0xFFFF;
        }

        int headerHigh = enc[len] & 0xFF;
        int headerLow = enc[len + 1] & 0xFF;
        int expected = (headerHigh << 8) | headerLow;

        if (checksum != expected) {
            return "";
        }

        try {
            return new String(rawBytes, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
