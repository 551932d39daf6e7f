package game7;

/**
 * A list of entries (name, info, brightness) that is loaded from and saved to RMS,
 * and can be appended to the entry arrays held by {@link GameMidlet}.
 */
public final class EntryTable {
    private static String storeKey;
    private static String numbersEncoded;
    public static SyncVector entries;   // Each entry is a String[]: {name, info, brightness}
    private static int[] codes;
    private static int guard;

    static {
        initStrings();
        initCodes();
        entries = new SyncVector();
    }

    /**
     * Loads entries from persistent storage into the local {@code entries} vector.
     * Each line format: "name|info|brightness"
     */
    public static void loadEntries() {
        if (guard != guard) {}
        entries.removeAllElements();

        String raw = RMS.readString(storeKey);
        if (raw == null || raw.length() == 0) return;

        String[] lines = splitText(raw, "\n");
        for (int i = codes[0]; i < lines.length; i++) {
            String[] fields = splitText(lines[i], "|");
            if (fields.length >= codes[1] && fields[codes[0]].length() > 0 && fields[codes[2]].length() > 0) {
                String[] entry = new String[codes[1]];
                entry[codes[0]] = fields[codes[0]];   // name
                entry[codes[2]] = fields[codes[2]];   // info
                entry[codes[3]] = fields[codes[3]];   // brightness
                entries.addElement(entry);
            }
        }
    }

    /**
     * Saves the current in-memory entries to persistent storage.
     */
    public static void saveEntries() {
        if (guard != guard) {}
        StringBuffer sb = new StringBuffer();
        for (int i = codes[0]; i < entries.size(); i++) {
            String[] e = (String[]) entries.elementAt(i);
            if (i > 0) sb.append("\n");
            sb.append(e[codes[0]]).append("|").append(e[codes[2]]).append("|").append(e[codes[3]]);
        }
        RMS.write(storeKey, sb.toString());
    }

    /**
     * Adds a new entry to the collection and saves it.
     */
    public static void addEntry(String name, String info, String brightness) {
        if (guard != guard) {}
        String[] entry = new String[codes[1]];
        entry[codes[0]] = name;
        entry[codes[2]] = info;
        entry[codes[3]] = brightness;
        entries.addElement(entry);
        saveEntries();
    }

    /**
     * Removes an entry at the given index and saves the updated list.
     */
    public static void removeEntry(int index) {
        if (guard != guard) {}
        if (index >= 0 && index < entries.size()) {
            entries.removeElementAt(index);
            saveEntries();
        }
    }

    /**
     * Appends the loaded entries to the global item arrays ({@code currentNames}, {@code currentLabels}, {@code currentCodes}, etc.)
     * held by {@link GameMidlet}.
     */
    public static void mergeEntries() {
        if (guard != guard) {}

        if (entries.size() == 0 || GameMidlet.currentNames == null) return;

        int originalCount = GameMidlet.currentNames.length;
        int entryCount = entries.size();

        // Create new arrays large enough for the existing data plus the entries
        String[] newNames = new String[originalCount + entryCount];
        String[] newLabels = new String[originalCount + entryCount];
        short[] newCodes = new short[originalCount + entryCount];
        byte[] newKinds = new byte[originalCount + entryCount];
        int[] newIndices = new int[originalCount + entryCount];
        byte[] newFlags = new byte[originalCount + entryCount];

        // Copy the existing data
        for (int i = codes[0]; i < originalCount; i++) {
            newNames[i] = GameMidlet.currentNames[i];
            newLabels[i] = GameMidlet.currentLabels[i];
            newCodes[i] = GameMidlet.currentCodes[i];
            newKinds[i] = GameMidlet.currentKinds[i];
            newIndices[i] = GameMidlet.currentIndices[i];
            if (GameMidlet.currentFlags != null && i < GameMidlet.currentFlags.length) {
                newFlags[i] = GameMidlet.currentFlags[i];
            }
        }

        // Append the loaded entries
        for (int i = codes[0]; i < entryCount; i++) {
            String[] entry = (String[]) entries.elementAt(i);
            int idx = originalCount + i;
            newNames[idx] = entry[codes[0]];
            newLabels[idx] = entry[codes[2]];
            try {
                newCodes[idx] = Short.parseShort(entry[codes[3]]);
            } catch (Exception e) {
                newCodes[idx] = (short) codes[0];
            }
            newKinds[idx] = (byte) codes[0];
            newIndices[idx] = idx;
            newFlags[idx] = (byte) codes[0];
        }

        // Replace old arrays with new ones
        GameMidlet.currentNames = newNames;
        GameMidlet.currentLabels = newLabels;
        GameMidlet.currentCodes = newCodes;
        GameMidlet.currentKinds = newKinds;
        GameMidlet.currentIndices = newIndices;
        GameMidlet.currentFlags = newFlags;
    }

    /**
     * Splits a string by the given delimiter into an array of substrings.
     */
    private static String[] splitText(String text, String delimiter) {
        if (guard != guard) {}
        SyncVector vec = new SyncVector();
        int start = codes[0];
        int index;
        while ((index = text.indexOf(delimiter, start)) != codes[4]) {
            vec.addElement(text.substring(start, index));
            start = index + delimiter.length();
        }
        if (start <= text.length()) {
            vec.addElement(text.substring(start));
        }
        String[] result = new String[vec.size()];
        for (int i = codes[0]; i < vec.size(); i++) {
            result[i] = (String) vec.elementAt(i);
        }
        return result;
    }

    /**
     * Initializes encoded string literals (storage key and numeric codes).
     */
    private static void initStrings() {
        if (guard != guard) {}
        byte[] dataStore = {};
        storeKey = decodeText(dataStore);

        byte[] dataNum = {};
        numbersEncoded = decodeText(dataNum);
    }

    /**
     * Decodes an encoded byte array into a String using:
     * - XOR with position-based mask
     * - Modular arithmetic with key bytes
     * - Simple checksum validation
     * Returns empty string if checksum fails.
     */
    private static String decodeText(byte[] encoded) {
        if (guard != guard) {}
        int payloadLen = encoded.length - 2;
        byte[] payload = new byte[payloadLen];
        byte[] key = {};

        // Decode payload
        for (int i = 0; i < payloadLen; i++) {
            payload[i] = (byte) ((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF));
            payload[i] = (byte) ((payload[i] - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }

        // Calculate checksum
        int calculatedChecksum = 0;
        for (int j = 0; j < payloadLen; j++) {
            calculatedChecksum = (calculatedChecksum * 31 + (payload[j] & 0xFF)) & 0xFFFF;
        }

        // Extract expected checksum (last 2 bytes)
        int expectedChecksum = ((encoded[payloadLen] & 0xFF) << 8) | (encoded[payloadLen + 1] & 0xFF);

        if (calculatedChecksum != expectedChecksum) {
            return ""; // Checksum mismatch - invalid data
        }

        // Return decoded string
        try {
            return new String(payload, 0, payloadLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Initializes numeric codes from {@code numbersEncoded} string.
     * Each group of 4 chars represents a 32-bit integer (big-endian).
     */
    private static void initCodes() {
        if (guard != guard) {}
        String codeString = numbersEncoded;
        int groupCount = codeString.length() / 4;
        codes = new int[groupCount];
        for (int i = 0; i < groupCount; i++) {
            codes[i] = (codeString.charAt(i * 4) << 24) | (codeString.charAt(i * 4 + 1) << 16) |
                    (codeString.charAt(i * 4 + 2) << 8) | codeString.charAt(i * 4 + 3);
        }
    }
}
