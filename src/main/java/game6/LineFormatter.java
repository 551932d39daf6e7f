/*
 * Holds a set of public state fields and turns comma-separated text into display lines. parseLines
 * splits its input on newlines and skips blank lines. For each remaining line it picks an entry
 * column, a type column and two value columns by indices taken from a static int table. It appends
 * a label chosen by the type, a formatted number and a second label and value, then adds the line
 * to output with a newline. The static block fills that table once, decoding a byte blob into text
 * before packing it four characters per int.
 */
package game6;

public final class LineFormatter {
    public int index;
    public String header = "";
    public int height;
    public String footer = "";
    public String body = "";
    public Unit2[] frames;
    public int dropped;
    public int total;
    public int count;
    public int dirtyCount;
    public int maxLength;
    public String output = "";
    public int lives;
    public int kind;
    public int offset;
    public String prefix = "";

    public final void parseLines(String text) {
        String[] lines = Helpers.split(text, "\n");
        // output is cleared first, so each call replaces the previous result rather than adding to
        // it.
        this.output = "";

        try {
            // Lines before the index taken from the table are not read.
            for (int i = decodedInts[0]; i < lines.length; ++i) {
                String line = lines[i].trim();
                if (!line.equals("")) {
                    // A line that throws while being split, indexed or parsed is skipped by the
                    // inner catch and adds nothing to output; later lines are still processed.
                    try {
                        String[] parts = Helpers.split(line, ",");
                        String entry = parts[decodedInts[0]];
                        int type;
                        // The type column selects one of six label variants; a type matching none
                        // of them leaves the entry column unchanged, and it is still appended.
                        if ((type = Integer.parseInt(parts[decodedInts[1]])) == 0) {
                            entry = entry + StringTable.labels[decodedInts[1]] + " " + Helpers.formatNumber(parts[decodedInts[2]]) + " "
                                    + StringTable.labels[decodedInts[0]] + " " + parts[decodedInts[3]];
                        } else if (type == decodedInts[1]) {
                            entry = entry + " " + StringTable.labels[decodedInts[2]] + " " + Helpers.formatNumber(parts[decodedInts[2]]) + " "
                                    + StringTable.labels[decodedInts[0]] + " " + parts[decodedInts[3]];
                        } else if (type == decodedInts[2]) {
                            entry = entry + " " + StringTable.labels[decodedInts[3]] + " " + Helpers.formatNumber(parts[decodedInts[2]]) + " "
                                    + StringTable.labels[decodedInts[0]] + " " + parts[decodedInts[3]];
                        } else if (type == decodedInts[3]) {
                            entry = entry + " " + StringTable.labels[decodedInts[4]] + " " + Helpers.formatNumber(parts[decodedInts[2]]) + " "
                                    + StringTable.labels[decodedInts[0]] + " " + parts[decodedInts[3]];
                        } else if (type == decodedInts[4]) {
                            entry = entry + StringTable.labels[decodedInts[5]] + " " + Helpers.formatNumber(parts[decodedInts[2]]) + " "
                                    + StringTable.labels[decodedInts[0]] + " " + parts[decodedInts[3]];
                        } else if (type == decodedInts[5]) {
                            entry = entry + " " + StringTable.labels[decodedInts[6]] + " " + Helpers.formatNumber(parts[decodedInts[2]]) + " "
                                    + StringTable.labels[decodedInts[0]] + " " + parts[decodedInts[3]];
                        }

                        // Each kept line ends with a newline, so output for two good lines ends in
                        // a trailing newline.
                        this.output = this.output + entry + "\n";
                    } catch (Exception e) {
                    }
                }
            }

            return;
        } catch (Exception e) {
        }
    }

    // Decodes an obfuscated byte blob; yields an empty array when its trailing checksum does not match.
    private static byte[] decodeBytes(byte[] data) {
        byte[] out = new byte[data.length - 2];
        byte[] key = new byte[]{};

        for (int i = 0; i < out.length; ++i) {
            out[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }

        int checksum = 0;

        for (int i = 0; i < out.length; ++i) {
            checksum = checksum * 31 + (out[i] & 255) & 0xffff;
        }

        int expected = (data[out.length] & 255) << 8 | data[out.length + 1] & 255;
        // Unlike the string-returning variants, a hash mismatch here yields an empty byte array.
        return checksum != expected ? new byte[0] : out;
    }

    public LineFormatter() {
        new SyncedList();
    }

    static {
        // Order matters: initIntTable packs decodedText, which initText sets.
        initText();
        initIntTable();
    }

    private static int opaqueSeed;
    private static int[] decodedInts;
    private static String decodedText;

    // Packs every four characters of the decoded text into one int.
    private static void initIntTable() {

        String text = decodedText;
        int size = text.length() / 4;
        decodedInts = new int[size];

        for (int i = 0; i < size; ++i) {
            decodedInts[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
        }

    }

    private static void initText() {

        decodedText = decodeString(new byte[0]);
    }

    /**
     * Wraps decodeBytes, so a hash mismatch ends as an empty string.
     */
    private static String decodeString(byte[] data) {
        byte[] decoded = decodeBytes(data);

        try {
            return new String(decoded, 0, decoded.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
