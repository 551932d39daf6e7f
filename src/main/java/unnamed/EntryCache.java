/*
 * Keeps a list of user-added entries with three fields each, stored in the static SyncVector
 * entries and saved as one string in RMS under storeName. loadEntries rebuilds the list from that
 * string. addEntry and removeEntry change the list and then rewrite the whole store through
 * saveEntries. appendEntries merges the list onto the end of the GameMidlet server arrays. Records
 * are separated by newline and fields by '|', so a field holding either character splits
 * differently on the next load.
 */
package unnamed;

public final class EntryCache {

    /**
     * Each element is a String[] of length indexTable[1], with its fields at indexes
     * indexTable[0], indexTable[2] and indexTable[3].
     */
    public static SyncVector entries;
    
    private static String storeName;
    private static String encodedTable;
    private static int[] indexTable;
    private static int opaqueGuard;

    static {
        // The strings and the table are decoded before entries is created. Every method below
        // reads indexTable and storeName.
        initStrings();
        initIndexTable();
        entries = new SyncVector();
    }

    /**
     * Builds new parallel arrays of size servers + entries, copies the existing servers first,
     * appends each entry, then replaces all six GameMidlet arrays. A second call appends the
     * entries again on top of the already merged arrays.
     */
    public static void appendEntries() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (entries.size() == 0) {
            return;
        }
        if (GameMidlet.serverNames == null) {
            return;
        }
        // The other server arrays are read at the same indexes as serverNames, so each must be at
        // least this long.
        int left = GameMidlet.serverNames.length;
        int right = entries.size();
        int total = left + right;
        String[] keys = new String[total];
        String[] values = new String[total];
        short[] levels = new short[total];
        byte[] flags = new byte[total];
        int[] ids = new int[total];
        byte[] extras = new byte[total];
        for (int i = indexTable[0]; i < left; i++) {
            keys[i] = GameMidlet.serverNames[i];
            values[i] = GameMidlet.serverHosts[i];
            levels[i] = GameMidlet.serverPorts[i];
            flags[i] = GameMidlet.serverKeys[i];
            ids[i] = GameMidlet.serverPanelIndices[i];
            // entryExtras may be null or shorter than the other arrays. Slots it lacks stay 0.
            if (GameMidlet.entryExtras != null && i < GameMidlet.entryExtras.length) {
                extras[i] = GameMidlet.entryExtras[i];
            }
        }
        for (int i = indexTable[0]; i < right; i++) {
            String[] entry = (String[]) entries.elementAt(i);
            int idx = left + i;
            keys[idx] = entry[indexTable[0]];
            values[idx] = entry[indexTable[2]];
            try {
                // A non-numeric, null or out-of-range value (such as 70000, which is too large for
                // a short) falls back to indexTable[0].
                levels[idx] = Short.parseShort(entry[indexTable[3]]);
            } catch (Exception ex) {
                levels[idx] = (short) indexTable[0];
            }
            flags[idx] = (byte) indexTable[0];
            // An appended entry's panel index is its position in the merged arrays. For example,
            // with 3 servers, entry 0 gets 3.
            ids[idx] = idx;
            extras[idx] = (byte) indexTable[0];
        }
        GameMidlet.serverNames = keys;
        GameMidlet.serverHosts = values;
        GameMidlet.serverPorts = levels;
        GameMidlet.serverKeys = flags;
        GameMidlet.serverPanelIndices = ids;
        GameMidlet.entryExtras = extras;
    }

    public static void removeEntry(int index) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Out-of-range indexes are ignored and do not trigger a save.
        if (index >= 0 && index < entries.size()) {
            entries.removeElementAt(index);
            saveEntries();
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        storeName = decodeString(new byte[]{});
        encodedTable = decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        int len = encoded.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            int decryptByte = encoded[i] & 0xFF;
            int chainByte = (i * 13) & 0xFF;
            int keyOffset = ((i * 7) + 3) & 0x0F;
            int keyByte = key[keyOffset] & 0xFF;
            int subtractKey = key[i & 0x0F] & 0xFF;
            int deobscured = decryptByte ^ chainByte ^ keyByte;
            int decrypted = (deobscured - subtractKey) & 0xFF;
            result[i] = (byte) decrypted;
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    public static void loadEntries() {
        if (opaqueGuard != opaqueGuard) {
        }
        // The list is cleared first, so a missing or empty store leaves it empty rather than
        // keeping old entries.
        entries.removeAllElements();
        String str = RMS.readString(storeName);
        if (str == null || str.length() == 0) {
            return;
        }
        String[] lines = splitString(str, "\n");
        for (int i = indexTable[0]; i < lines.length; i++) {
            String[] parts = splitString(lines[i], "|");
            // A line is kept only if it has at least indexTable[1] fields and non-empty fields at
            // indexTable[0] and indexTable[2]. Other lines are skipped silently.
            if (parts.length >= indexTable[1] && parts[indexTable[0]].length() > 0 && parts[indexTable[2]].length() > 0) {
                String[] entry = new String[indexTable[1]];
                entry[indexTable[0]] = parts[indexTable[0]];
                entry[indexTable[2]] = parts[indexTable[2]];
                entry[indexTable[3]] = parts[indexTable[3]];
                entries.addElement(entry);
            }
        }
    }

    // Unpacks four chars of the decoded table into each int.
    private static void initIndexTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        String encoded = encodedTable;
        int groups = encoded.length() / 4;
        indexTable = new int[groups];
        for (int i = 0; i < groups; i++) {
            indexTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }

    /**
     * Rewrites the whole store from the current list. Separators go only between records, so
     * loading splits the text back into the same records.
     */
    public static void saveEntries() {
        if (opaqueGuard != opaqueGuard) {
        }
        StringBuffer buf = new StringBuffer();
        for (int i = indexTable[0]; i < entries.size(); i++) {
            String[] entry = (String[]) entries.elementAt(i);
            if (i > 0) {
                buf.append("\n");
            }
            // Only the three used fields are written, in order, joined by '|'.
            buf.append(entry[indexTable[0]]).append("|").append(entry[indexTable[2]]).append("|").append(entry[indexTable[3]]);
        }
        RMS.writeString(storeName, buf.toString());
    }

    public static void addEntry(String key, String password, String name) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The password goes into the field at indexTable[2], which loadEntries requires to be
        // non-empty. An entry with an empty password is saved but dropped on the next load.
        String[] entry = new String[indexTable[1]];
        entry[indexTable[0]] = key;
        entry[indexTable[2]] = password;
        entry[indexTable[3]] = name;
        entries.addElement(entry);
        saveEntries();
    }

    /**
     * Splits on every occurrence of delimiter and keeps empty pieces, including a trailing one.
     * For example, "a||b|" on "|" yields "a", "", "b", "".
     */
    private static String[] splitString(String str, String delimiter) {
        if (opaqueGuard != opaqueGuard) {
        }
        SyncVector parts = new SyncVector();
        int start = indexTable[0];
        while (true) {
            int index = str.indexOf(delimiter, start);
            if (index == indexTable[4]) {
                break;
            }
            parts.addElement(str.substring(start, index));
            start = index + delimiter.length();
        }
        if (start <= str.length()) {
            parts.addElement(str.substring(start));
        }
        String[] result = new String[parts.size()];
        for (int i = indexTable[0]; i < parts.size(); i++) {
            result[i] = (String) parts.elementAt(i);
        }
        return result;
    }
}
