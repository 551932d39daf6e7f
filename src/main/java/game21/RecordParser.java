/*
 * Converts newline-separated comma records into display lines held in the public output field.
 * Each record is split into fields: a key, an integer code that picks a label from
 * StringTable.entries, an amount formatted with thousands separators, and a trailing field. Field
 * positions and the codes tested come from an integer table decoded once at class load. The other
 * public fields carry screen state that this class only holds.
 */
package game21;

/**
 * Parses newline-separated CSV records into display text.
 */
public final class RecordParser {

    public String label;

    public int delay;

    public int level;

    public int limit;

    public int count;

    public int coins;

    public int score;

    public int offset;

    public int lives;

    public int timer;

    /** Parsed output string (CSV transformed to display format) */
    public String output;

    public Unit4[] tiles;

    public int height;

    public String title;

    public String subtitle;

    public String note;

    /**
     * Sets every text field to empty so readers never see null before parseLines runs.
     */
    public RecordParser() {
        label = "";
        subtitle = "";
        note = "";
        output = "";
        title = "";
        new SyncVector();
    }

    /**
     * Rebuilds {@link #output} from newline-separated records of the form
     * "key,type,value,suffix". Lines that fail to parse are skipped.
     *
     * @param input raw CSV input text with newline-separated records
     */
    public final void parseLines(final String input) {
        // Lines are split on "\n" only. A trailing "\r" is removed by the trim below.
        String[] lines = GameUtil.split(input, "\n");
        // Reset first so repeated calls do not accumulate older output.
        output = "";

        try {
            for (int i = numbers[0]; i < lines.length; ++i) {
                final String line = lines[i].trim();
                // Blank or whitespace-only lines add nothing to output.
                if (line.equals("")) {
                    continue;
                }

                try {
                    // A line with too few fields throws when a missing index is read, and the
                    // catch below drops just that line.
                    final String[] parts = GameUtil.split(line, ",");
                    final String displayKey = parts[numbers[0]];

                    // A code field such as "abc" throws NumberFormatException here, so that line
                    // is skipped.
                    int rarityCode = Integer.parseInt(parts[numbers[1]]);
                    // A code matching none of the six tested values leaves the record as the bare
                    // key.
                    String record = displayKey;

                    // This branch and the numbers[4] branch join key and label with no space; the
                    // other four insert one.
                    if (rarityCode == 0) {
                        record = displayKey + StringTable.entries[numbers[1]] + " "
                               + GameUtil.formatThousands(parts[numbers[2]]) + " "
                               + StringTable.entries[numbers[0]] + " " + parts[numbers[3]];
                    } else if (rarityCode == numbers[1]) {
                        record = displayKey + " " + StringTable.entries[numbers[2]] + " "
                               + GameUtil.formatThousands(parts[numbers[2]]) + " "
                               + StringTable.entries[numbers[0]] + " " + parts[numbers[3]];
                    } else if (rarityCode == numbers[2]) {
                        record = displayKey + " " + StringTable.entries[numbers[3]] + " "
                               + GameUtil.formatThousands(parts[numbers[2]]) + " "
                               + StringTable.entries[numbers[0]] + " " + parts[numbers[3]];
                    } else if (rarityCode == numbers[3]) {
                        record = displayKey + " " + StringTable.entries[numbers[4]] + " "
                               + GameUtil.formatThousands(parts[numbers[2]]) + " "
                               + StringTable.entries[numbers[0]] + " " + parts[numbers[3]];
                    } else if (rarityCode == numbers[4]) {
                        record = displayKey + StringTable.entries[numbers[5]] + " "
                               + GameUtil.formatThousands(parts[numbers[2]]) + " "
                               + StringTable.entries[numbers[0]] + " " + parts[numbers[3]];
                    } else if (rarityCode == numbers[5]) {
                        record = displayKey + " " + StringTable.entries[numbers[6]] + " "
                               + GameUtil.formatThousands(parts[numbers[2]]) + " "
                               + StringTable.entries[numbers[0]] + " " + parts[numbers[3]];
                    }

                    // Each kept line ends with "\n", so a non-empty output always ends with a
                    // newline.
                    output = output + record + "\n";
                } catch (Exception e) {
                    // Skip malformed lines silently
                }
            }
        } catch (Exception e) {
            // A failure outside the per-line handler stops parsing, and output keeps the lines
            // appended so far.
            return;
        }
    }

    /** Number table unpacked from an encoded string. */
    private static int[] numbers;

    /** Decodes a checksummed UTF-8 string; returns an empty string on checksum mismatch. */
    private static String decode(byte[] input) {
        // Drops the two trailing checksum bytes from the decoded length.
        int len = input.length - 2;
        byte[] result = new byte[len];
        byte[] key = "".getBytes();

        for (int i = 0; i < len; i++) {
            // Bytewise XOR with i*13 and one key byte, then subtraction of another key byte,
            // truncated to 8 bits.
            result[i] = (byte) ((
                    (input[i] & 0xFF)
                    ^ ((i * 13) & 0xFF)
                    ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)
            ) - (key[i & 0x0F] & 0xFF));
        }

        int computedChecksum = 0;
        for (int i = 0; i < len; i++) {
            computedChecksum = (computedChecksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }

        // Big-endian 16-bit checksum read from the last two input bytes. A mismatch returns "".
        int expected = ((input[len] & 0xFF) << 8) | (input[len + 1] & 0xFF);
        if (computedChecksum != expected) {
            return "";
        }

        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Unpacks the number table, four chars per entry.
    static {
        String val = decode(new byte[] {});
        int count = val.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // Four chars are packed high to low into one int.
            numbers[i] = (val.charAt(i * 4) << 24)
                 | (val.charAt(i * 4 + 1) << 16)
                 | (val.charAt(i * 4 + 2) << 8)
                 | val.charAt(i * 4 + 3);
        }
    }
}
