/*
 * Keeps a list of user-added entries, each a String array holding name, title and level text. It
 * persists the list through RMS as one string under storageKey and can append the entries onto
 * GameMidlet's parallel name, title, level, kind, code and extra arrays. The static block decodes
 * storageKey and numberData, unpacks numbers, and then creates entries. addEntry and removeEntry
 * save right after changing the list, while loadEntries replaces the list with what storage holds.
 * In the stored form each entry is one line with its fields joined by "|".
 */
package app.strings;

public final class EntryTable {
    private static int guardValue;
    private static int[] numbers;
    private static String numberData;
    private static String storageKey;
    public static SyncVector entries;

    /**
     * Each call copies every current entry onto the end of the GameMidlet arrays. Calling it again
     * appends the whole list again, growing the arrays by entries.size() each time.
     */
    public static void mergeEntries() {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        // An empty list or a null names array leaves every GameMidlet array untouched.
        if (entries.size() == 0) {
            return;
        }
        if (GameMidlet.names == null) {
            return;
        }
        // Only names is null-checked. titles, levels, kinds and codes are read up to names.length,
        // so they must be at least that long, while extras may be null or shorter and its missing
        // slots stay 0.
        int baseCount = GameMidlet.names.length;
        int extraCount = entries.size();
        String[] mergedNames = new String[baseCount + extraCount];
        String[] mergedTitles = new String[baseCount + extraCount];
        short[] mergedLevels = new short[baseCount + extraCount];
        byte[] mergedKinds = new byte[baseCount + extraCount];
        int[] mergedCodes = new int[baseCount + extraCount];
        byte[] mergedExtras = new byte[baseCount + extraCount];
        for (int index = numbers[0]; index < baseCount; ++index) {
            mergedNames[index] = GameMidlet.names[index];
            mergedTitles[index] = GameMidlet.titles[index];
            mergedLevels[index] = GameMidlet.levels[index];
            mergedKinds[index] = GameMidlet.kinds[index];
            mergedCodes[index] = GameMidlet.codes[index];
            if (GameMidlet.extras != null && index < GameMidlet.extras.length) {
                mergedExtras[index] = GameMidlet.extras[index];
            }
        }
        for (int index = numbers[0]; index < extraCount; ++index) {
            String[] entry = (String[]) entries.elementAt(index);
            mergedNames[baseCount + index] = entry[numbers[0]];
            mergedTitles[baseCount + index] = entry[numbers[2]];
            try {
                // Level text that is not a number, or is outside the short range (for example
                // "40000", above 32767), falls back to numbers[0].
                mergedLevels[baseCount + index] = Short.parseShort(entry[numbers[3]]);
            } catch (Exception e) {
                mergedLevels[baseCount + index] = (short) numbers[0];
            }
            mergedKinds[baseCount + index] = (byte) numbers[0];
            // An appended entry's code is its position in the merged arrays, so with 10 base names
            // the first entry gets code 10.
            mergedCodes[baseCount + index] = baseCount + index;
            mergedExtras[baseCount + index] = (byte) numbers[0];
        }
        // The arrays are assigned only after every merged array is filled, one field after
        // another.
        GameMidlet.names = mergedNames;
        GameMidlet.titles = mergedTitles;
        GameMidlet.levels = mergedLevels;
        GameMidlet.kinds = mergedKinds;
        GameMidlet.codes = mergedCodes;
        GameMidlet.extras = mergedExtras;
    }

    public static void removeEntry(int index) {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        // An out-of-range index is ignored and nothing is saved.
        if (index >= 0 && index < entries.size()) {
            entries.removeElementAt(index);
            saveEntries();
        }
    }

    static {
        initStrings();
        initNumbers();
        entries = new SyncVector();
    }

    private static void initStrings() {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        storageKey = decodeText(new byte[]{});
        numberData = decodeText(new byte[]{});
    }

    // Decodes an obfuscated byte string and verifies its trailing 16-bit checksum.
    private static String decodeText(byte[] data) {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int pos = 0; pos < length; ++pos) {
            int mixed = (data[pos] & 0xFF) ^ ((pos * 0xD) & 0xFF) ^ (key[(pos * 7 + 3) & 0xF] & 0xFF);
            int offset = (key[pos & 0xF] & 0xFF);
            decoded[pos] = (byte) ((mixed - offset) & 0xFF);
        }
        int checksum = 0;
        for (int pos = 0; pos < length; ++pos) {
            checksum = (checksum * 31 + (decoded[pos] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void loadEntries() {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        // The list is cleared first, so a missing or empty stored string leaves it empty.
        entries.removeAllElements();
        String stored;
        if ((stored = RMS.loadString(storageKey)) != null && stored.length() != 0) {
            String[] lines = splitString(stored, "\n");
            for (int index = numbers[0]; index < lines.length; ++index) {
                String[] parts;
                // A line is kept only if it splits into at least numbers[1] parts and its name and
                // title parts are non-empty; other lines are skipped. For example, "Ann|Hero|12"
                // splits into three parts.
                if ((parts = splitString(lines[index], "|")).length >= numbers[1] && parts[numbers[0]].length() > 0 && parts[numbers[2]].length() > 0) {
                    String[] entry = new String[numbers[1]];
                    entry[numbers[0]] = parts[numbers[0]];
                    entry[numbers[2]] = parts[numbers[2]];
                    entry[numbers[3]] = parts[numbers[3]];
                    entries.addElement(entry);
                }
            }
        }
    }

    // Unpacks four chars per int from the decoded number table.
    private static void initNumbers() {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        String source = numberData;
        numbers = new int[source.length() / 4];
        for (int index = 0; index < numbers.length; ++index) {
            numbers[index] = (source.charAt(index * 4) << 24) | (source.charAt(index * 4 + 1) << 16) | (source.charAt(index * 4 + 2) << 8) | source.charAt(index * 4 + 3);
        }
    }

    public static void saveEntries() {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        StringBuffer buffer = new StringBuffer();
        // Newlines go only between entries, so one entry saves as "name|title|level" and an empty
        // list saves an empty string.
        for (int index = numbers[0]; index < entries.size(); ++index) {
            String[] entry = (String[]) entries.elementAt(index);
            if (index > 0) {
                buffer.append("\n");
            }
            // A name or title that holds "|" or a newline is split into different fields when
            // loadEntries reads it back.
            buffer.append(entry[numbers[0]]).append("|").append(entry[numbers[2]]).append("|").append(entry[numbers[3]]);
        }
        RMS.saveString(storageKey, buffer.toString());
    }

    public static void addEntry(String name, String title, String level) {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        // A null argument is written as the text "null" by StringBuffer.append when saved, and
        // that text comes back on load.
        String[] entry = new String[numbers[1]];
        entry[numbers[0]] = name;
        entry[numbers[2]] = title;
        entry[numbers[3]] = level;
        entries.addElement(entry);
        saveEntries();
    }

    private static String[] splitString(String text, String separator) {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        SyncVector pieces = new SyncVector();
        int start = numbers[0];
        int found;
        // Every piece before a found separator is collected, and the search resumes just past that
        // separator.
        while ((found = text.indexOf(separator, start)) != numbers[4]) {
            pieces.addElement(text.substring(start, found));
            start = found + separator.length();
        }
        // start never passes the text length after the loop, so the remainder is added even when
        // it is empty, and a trailing separator therefore yields a final empty piece.
        if (start <= text.length()) {
            pieces.addElement(text.substring(start));
        }
        String[] result = new String[pieces.size()];
        for (int index = numbers[0]; index < pieces.size(); ++index) {
            result[index] = (String) pieces.elementAt(index);
        }
        return result;
    }
}
