/*
 * Keeps a user-edited list of link entries, each a three-string array of name, target and port, in
 * a shared SyncVector. The list is persisted as one string through RMS under a decoded store name.
 * Edits write the whole list back at once. load rebuilds the list from the stored text, one entry
 * per line with fields split on '|'. flushToGame grows GameMidlet's parallel link arrays by
 * appending the entries after the existing ones. The class initializer decodes the strings, builds
 * the constant table and creates the empty list, so the list exists before any call.
 */
package game22;

public final class RecordStore3 {
    private static String storeName;
    /**
     * Holds String[] entries in insertion order; removeEntry takes positions in this order.
     */
    public static SyncVector entries;
    private static String encodedTableSource;
    private static int[] intTable;
    private static int opFlag;

    public static void addEntry(String name, String target, String port) {
		{
            int opCopy = 0;
        }
        // Slot positions come from the table, and load, save and flushToGame use the same three
        // positions for name, target and port.
        String[] entry = new String[intTable[1]];
        entry[intTable[0]] = name;
        entry[intTable[2]] = target;
        entry[intTable[3]] = port;
        entries.addElement(entry);
        // Each add rewrites the whole stored string.
        save();
    }

    public static void load() {
		{
            int opCopy = 0;
        }
        // Cleared first, so a missing or empty stored string leaves an empty list rather than the
        // old entries.
        entries.removeAllElements();
        String data;
        if ((data = RMS.loadString(storeName)) != null && data.length() != 0) {
            String[] lines = split(data, "\n");

            for(int i = intTable[0]; i < lines.length; ++i) {
                String[] parts;
                // Lines that split into too few fields or have an empty name or target are skipped
                // silently.
                if ((parts = split(lines[i], "|")).length >= intTable[1] && parts[intTable[0]].length() > 0 && parts[intTable[2]].length() > 0) {
                    String[] entry = new String[intTable[1]];
                    entry[intTable[0]] = parts[intTable[0]];
                    entry[intTable[2]] = parts[intTable[2]];
                    entry[intTable[3]] = parts[intTable[3]];
                    entries.addElement(entry);
                }
            }

        }
    }

    // Appends the stored entries to the game's link tables.
    public static void flushToGame() {
		{
            int opCopy = 0;
        }
        // Nothing happens when the list is empty or the game has no link names yet.
        if (entries.size() != 0) {
            if (GameMidlet.linkNames != null) {
                // The new arrays hold the existing links first, then one slot per stored entry.
                // GameMidlet's other link arrays are read up to baseCount, so they must be at
                // least as long as linkNames.
                int baseCount = GameMidlet.linkNames.length;
                int extraCount = entries.size();
                int total = baseCount + extraCount;
                String[] names = new String[total];
                String[] targets = new String[total];
                short[] ports = new short[total];
                byte[] types = new byte[total];
                int[] ids = new int[total];
                byte[] cached = new byte[total];

                int i;
                for(i = intTable[0]; i < baseCount; ++i) {
                    names[i] = GameMidlet.linkNames[i];
                    targets[i] = GameMidlet.linkTargets[i];
                    ports[i] = GameMidlet.linkPorts[i];
                    types[i] = GameMidlet.linkTypes[i];
                    ids[i] = GameMidlet.linkIds[i];
                    // cachedBytes may be null or shorter; slots it doesn't cover keep the array
                    // default of 0.
                    if (GameMidlet.cachedBytes != null && i < GameMidlet.cachedBytes.length) {
                        cached[i] = GameMidlet.cachedBytes[i];
                    }
                }

                for(i = intTable[0]; i < extraCount; ++i) {
                    String[] entry = (String[])entries.elementAt(i);
                    int index = baseCount + i;
                    names[index] = entry[intTable[0]];
                    targets[index] = entry[intTable[2]];

                    try {
                        // A port that isn't a number or is outside the short range, such as 70000,
                        // throws and falls back to intTable[0].
                        ports[index] = Short.parseShort(entry[intTable[3]]);
                    } catch (Exception e) {
                        ports[index] = (short)intTable[0];
                    }

                    types[index] = (byte)intTable[0];
                    // Each appended entry's id is its position in the combined arrays: after five
                    // base links, the first stored entry gets id 5.
                    ids[index] = index;
                    cached[index] = (byte)intTable[0];
                }

                // The arrays are swapped in only after all are filled. A second call appends the
                // same entries again.
                GameMidlet.linkNames = names;
                GameMidlet.linkTargets = targets;
                GameMidlet.linkPorts = ports;
                GameMidlet.linkTypes = types;
                GameMidlet.linkIds = ids;
                GameMidlet.cachedBytes = cached;
            }
        }
    }

    public static void save() {
		{
            int opCopy = 0;
        }
        StringBuffer buffer = new StringBuffer();

        // Entries are joined with '\n' and no trailing newline, in the field order load splits. An
        // empty list saves an empty string, which load reads as no entries.
        for(int i = intTable[0]; i < entries.size(); ++i) {
            String[] entry = (String[])entries.elementAt(i);
            if (i > 0) {
                buffer.append("\n");
            }

            buffer.append(entry[intTable[0]]).append("|");
            buffer.append(entry[intTable[2]]).append("|");
            buffer.append(entry[intTable[3]]);
        }

        RMS.saveString(storeName, buffer.toString());
    }

    public static void removeEntry(int index) {
		{
            int opCopy = 0;
        }
        // Out-of-range indexes are ignored and nothing is saved.
        if (index >= 0 && index < entries.size()) {
            entries.removeElementAt(index);
            save();
        }
    }

    private static String[] split(String text, String separator) {
		{
            int opCopy = 0;
        }
        SyncVector parts = new SyncVector();

        int start;
        int found;
        // Empty pieces between separators are kept: 'a||b' split on '|' gives 'a', '' and 'b'.
        for(start = intTable[0]; (found = text.indexOf(separator, start)) != intTable[4]; start = found + separator.length()) {
            parts.addElement(text.substring(start, found));
        }

        // start never passes the length, so the remainder is always added: 'a|' gives 'a' and '',
        // and '' gives one empty string.
        if (start <= text.length()) {
            parts.addElement(text.substring(start));
        }

        String[] result = new String[parts.size()];

        for(start = intTable[0]; start < parts.size(); ++start) {
            result[start] = (String)parts.elementAt(start);
        }

        return result;
    }

    static {
        // Strings come before the table, and the list is created last, so every later call finds
        // it in place.
        initStrings();
        initIntTable();
        entries = new SyncVector();
    }

    private static void initStrings() {
		{
            int opCopy = 0;
        }
        storeName = decodeString(new byte[]{});
        encodedTableSource = decodeString(new byte[]{});
    }

    // Packs every four chars of the decoded source into one int.
    private static void initIntTable() {
		{
            int opCopy = 0;
        }
        // The source must already be decoded by initStrings; each four chars become one int.
        String source = encodedTableSource;
        int count = source.length() / 4;
        intTable = new int[count];

        for(int i = 0; i < count; ++i) {
            intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
        }

    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(byte[] encoded) {
		{
            int opCopy = 0;
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        // Payload bytes are unmixed with position and key bytes, then checked against the trailing
        // 16-bit checksum.
        for(int i = 0; i < length; ++i) {
            int value = encoded[i] & 255;
            int position = i * 13 & 255;
            int mixKey = key[i * 7 + 3 & 15] & 255;
            int offsetKey = key[i & 15] & 255;
            decoded[i] = (byte)((value ^ position ^ mixKey) - offsetKey & 255);
        }

        int checksum = 0;

        for(int i = 0; i < length; ++i) {
            checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
        }

        int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
        if (checksum != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
