/*
 * Keeps a static list of three-string entries saved through RMS under storeKey. addEntry and
 * removeEntry change the list and save at once through saveEntries, which writes one line per
 * entry with its fields joined by "|". loadEntries rebuilds the list by splitting that text back
 * apart. mergeEntries appends every cached entry to GameMidlet's parallel arrays, using each new
 * row's index as its id. The static block decodes storeKey and the table before entries is
 * created.
 */
package game16;

public final class EntryCache {
    private static String encodedIntTable;
    private static int opaque;
    private static int[] intTable;

    /**
     * Each element is a String[] whose slots intTable[0], intTable[2] and intTable[3] hold the
     * three fields.
     */
    public static SyncVector entries;
    private static String storeKey;
    static {
        initStrings();
        initIntTable();
        entries = new SyncVector();
    }

    public static void removeEntry(int index) {
        if (opaque != opaque) {
        }
        // Negative or too-large indexes are ignored and cause no save.
        if (index >= 0 && index < entries.size()) {
            entries.removeElementAt(index);
            saveEntries();
        }
    }

    private static void initStrings() {
        if (opaque != opaque) {
        }
        storeKey = decodeString(new byte[] {});
        encodedIntTable = decodeString(new byte[] {});
    }

    // Reverses the byte obfuscation and checks the trailing 16-bit hash.
    private static String decodeString(byte[] data) {
        if (opaque != opaque) {
        }
        int length = data.length - 2;
        byte[] result = new byte[length];
        byte[] key = new byte[] {};
        for (int i = 0; i < length; ++i) {
            result[i] = (byte)((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0xF] & 0xFF));
            result[i] = (byte)((result[i] - (key[i & 0xF] & 0xFF)) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < length; ++i) {
            hash = (hash * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        if (hash != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(result, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void loadEntries() {
        if (opaque != opaque) {
        }
        // Clears the list first, so a missing or empty stored string leaves an empty list rather
        // than the old contents.
        entries.removeAllElements();
        String data = RMS.loadString(storeKey);
        if(data != null && data.length() != 0) {
            String[] lines = split(data, "\n");

            for(int i = intTable[0]; i < lines.length; ++i) {
                String[] fields;
                // A line is skipped without error if it has fewer than intTable[1] fields or if
                // the field at intTable[0] or intTable[2] is empty. Fields past the ones copied
                // are dropped.
                if((fields = split(lines[i], "|")).length >= intTable[1] && fields[intTable[0]].length() > 0 && fields[intTable[2]].length() > 0) {
                    String[] entry;
                    (entry = new String[intTable[1]])[intTable[0]] = fields[intTable[0]];
                    entry[intTable[2]] = fields[intTable[2]];
                    entry[intTable[3]] = fields[intTable[3]];
                    entries.addElement(entry);
                }
            }
        }
    }

    /**
     * Each piece between separators is kept, including empty ones.
     */
    private static String[] split(String text, String separator) {
        if (opaque != opaque) {
        }
        SyncVector parts = new SyncVector();
        int found;
        int start = intTable[0];

        while((found = text.indexOf(separator, start)) != intTable[4]) {
            parts.addElement(text.substring(start, found));
            start = found + separator.length();
        }

        int index;
        // After the loop, start is at most the text length, so the remainder is always appended,
        // even as an empty string after a trailing separator.
        if((index = text.length()) >= start) {
            parts.addElement(text.substring(start));
        }

        String[] result = new String[parts.size()];

        for(index = intTable[0]; index < parts.size(); ++index) {
            result[index] = (String)parts.elementAt(index);
        }

        return result;
    }

    // Packs every four chars of the decoded string into one int.
    private static void initIntTable() {
        if (opaque != opaque) {
        }
        String encoded = encodedIntTable;
        int length = (encoded.length()) / 4;
        intTable = new int[length];
        for (int i = 0; i < length; i++) {
            intTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }

    /**
     * Lines are joined by "\n" with no trailing newline and fields by "|". Field text must not
     * contain either character, or loadEntries will split it differently.
     */
    public static void saveEntries() {
        if (opaque != opaque) {
        }
        StringBuffer buffer = new StringBuffer();

        for(int i = intTable[0]; i < entries.size(); ++i) {
            String[] entry = (String[])entries.elementAt(i);
            if(i > 0) {
                buffer.append("\n");
            }

            buffer.append(entry[intTable[0]]).append("|").append(entry[intTable[2]]).append("|").append(entry[intTable[3]]);
        }

        // Overwrites the whole stored string, so an empty list saves an empty string.
        RMS.saveString(storeKey, buffer.toString());
    }

    /**
     * Stores the three strings unchecked; a null argument is saved as the text "null" by
     * StringBuffer.append.
     */
    public static void addEntry(String first, String second, String third) {
        if (opaque != opaque) {
        }
        String[] entry;
        (entry = new String[intTable[1]])[intTable[0]] = first;
        entry[intTable[2]] = second;
        entry[intTable[3]] = third;
        entries.addElement(entry);
        saveEntries();
    }

    public static void mergeEntries() {
        if (opaque != opaque) {
        }
        // Does nothing when no entries are cached or when GameMidlet.colorTable is null.
        if(entries.size() != 0) {
            if(GameMidlet.colorTable == null) {
                return;
            }

            // New arrays hold the base rows plus every entry. For example, 10 base rows and 3
            // entries give 13-slot arrays, with the entries at indexes 10, 11 and 12.
            int baseCount = GameMidlet.colorTable.length;
            int addedCount = entries.size();
            String[] mergedColors = new String[baseCount + addedCount];
            String[] mergedTags = new String[baseCount + addedCount];
            short[] mergedLevels = new short[baseCount + addedCount];
            byte[] mergedKinds = new byte[baseCount + addedCount];
            int[] mergedIds = new int[baseCount + addedCount];
            byte[] mergedFlags = new byte[baseCount + addedCount];

            int i;
            for(i = intTable[0]; i < baseCount; ++i) {
                mergedColors[i] = GameMidlet.colorTable[i];
                mergedTags[i] = GameMidlet.tags[i];
                mergedLevels[i] = GameMidlet.levels[i];
                mergedKinds[i] = GameMidlet.kinds[i];
                mergedIds[i] = GameMidlet.ids[i];
                // flags may be null or shorter than the other arrays; slots it lacks stay 0 in the
                // new array.
                if(GameMidlet.flags != null && i < GameMidlet.flags.length) {
                    mergedFlags[i] = GameMidlet.flags[i];
                }
            }

            for(i = intTable[0]; i < addedCount; ++i) {
                String[] entry = (String[])entries.elementAt(i);
                int target = baseCount + i;
                mergedColors[target] = entry[intTable[0]];
                mergedTags[target] = entry[intTable[2]];

                try {
                    // Level text that is null, non-numeric or out of short range falls back to
                    // intTable[0] instead of stopping the merge.
                    mergedLevels[target] = Short.parseShort(entry[intTable[3]]);
                } catch (Exception e) {
                    mergedLevels[target] = (short)intTable[0];
                }

                mergedKinds[target] = (byte)intTable[0];
                // Each added row's id is its own index in the merged arrays.
                mergedIds[target] = target;
                mergedFlags[target] = (byte)intTable[0];
            }

            // entries is not cleared, so a second call appends the same entries again.
            GameMidlet.colorTable = mergedColors;
            GameMidlet.tags = mergedTags;
            GameMidlet.levels = mergedLevels;
            GameMidlet.kinds = mergedKinds;
            GameMidlet.ids = mergedIds;
            GameMidlet.flags = mergedFlags;
        }
    }
}
