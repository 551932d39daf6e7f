/*
 * Plain record of public fields filled and read elsewhere, plus a text builder that turns
 * comma-separated lines into one labelled line each. A static block first decodes a byte array
 * into a string and then packs that string into the int table that formatLines uses for every
 * field index and case value. So the static setup must finish before formatLines runs, which Java
 * class initialisation guarantees. The formatted result replaces the text field on each call
 * rather than adding to it.
 */
package game17;

public final class DataRecord {
    public int speed;
    public int count;
    public String name = "";
    public int index;
    public int offset;
    public int rate;
    public int height;
    public Unit2[] items;
    public int delay;
    public String label = "";
    public String notes = "";
    public int limit;
    public String title;
    public int mode;
    public String text = "";
    public int level;
    /**
     * Static state shared by the decode and table helpers: the decoded string feeds buildIntTable,
     * and intTable supplies every index and constant in formatLines.
     */
    private static int opaqueSeed;
    private static String encodedText;
    private static int[] intTable;

    static {
        initEncodedText();
        buildIntTable();
    }

    /**
     * The SyncVector built here is not stored in any field.
     */
    public DataRecord() {
        this.title = "";
        new SyncVector();
    }

    /**
     * Needs encodedText to be set first, which is why the static block calls initEncodedText
     * before this.
     */
    private static void buildIntTable() {
        if (opaqueSeed != opaqueSeed) {
        }
        String input = encodedText;
        // Any one to three trailing chars that do not fill a group of four are dropped.
        int count = input.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            // Packs four chars big-endian into one int, so chars with values 0, 0, 1, 2 give 256 +
            // 2 = 258.
            intTable[i] = (input.charAt(i * 4) << 24) | (input.charAt(i * 4 + 1) << 16) | (input.charAt(i * 4 + 2) << 8) | input.charAt(i * 4 + 3);
        }
    }

    private static void initEncodedText() {
        if (opaqueSeed != opaqueSeed) {
        }
        encodedText = decodeText(new byte[]{});
    }

    /**
     * Rebuilds text from scratch: each non-blank input line becomes one output line ending in a
     * newline.
     */
    public final void formatLines(String source) {
        if (opaqueSeed != opaqueSeed) {
        }
        String[] lines = GameUtil.split(source, "\n");
        this.text = "";
        try {
            // Lines are read from the index held in intTable[0], not necessarily from the first
            // line.
            for (int i = intTable[0]; i < lines.length; i++) {
                String entry = lines[i].trim();
                if (!entry.equals("")) {
                    try {
                        // A line with too few fields or a non-numeric type field throws here or
                        // below, and the inner catch skips only that line.
                        String[] parts = GameUtil.split(entry, ",");
                        String line = parts[intTable[0]];
                        int parseInt = Integer.parseInt(parts[intTable[1]]);
                        // The parsed field picks one label from StringConstants.labels; a value
                        // that matches none of the cases leaves just the leading field.
                        if (parseInt == 0) {
                            line = "" + line + StringConstants.labels[intTable[1]] + " " + GameUtil.formatNumber(parts[intTable[2]]) + " " + StringConstants.labels[intTable[0]] + " " + parts[intTable[3]];
                        } else if (parseInt == intTable[1]) {
                            line = "" + line + " " + StringConstants.labels[intTable[2]] + " " + GameUtil.formatNumber(parts[intTable[2]]) + " " + StringConstants.labels[intTable[0]] + " " + parts[intTable[3]];
                        } else if (parseInt == intTable[2]) {
                            line = "" + line + " " + StringConstants.labels[intTable[3]] + " " + GameUtil.formatNumber(parts[intTable[2]]) + " " + StringConstants.labels[intTable[0]] + " " + parts[intTable[3]];
                        } else if (parseInt == intTable[3]) {
                            line = "" + line + " " + StringConstants.labels[intTable[4]] + " " + GameUtil.formatNumber(parts[intTable[2]]) + " " + StringConstants.labels[intTable[0]] + " " + parts[intTable[3]];
                        } else if (parseInt == intTable[4]) {
                            line = "" + line + StringConstants.labels[intTable[5]] + " " + GameUtil.formatNumber(parts[intTable[2]]) + " " + StringConstants.labels[intTable[0]] + " " + parts[intTable[3]];
                        } else if (parseInt == intTable[5]) {
                            line = "" + line + " " + StringConstants.labels[intTable[6]] + " " + GameUtil.formatNumber(parts[intTable[2]]) + " " + StringConstants.labels[intTable[0]] + " " + parts[intTable[3]];
                        }
                        this.text += line + "\n";
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reverses a byte mix per position, then checks a 16-bit checksum held in the last two input
     * bytes; a mismatch or a UTF-8 failure gives "".
     */
    private static String decodeText(byte[] raw) {
        if (opaqueSeed != opaqueSeed) {
        }
        int payloadLength = raw.length - 2;
        byte[] decoded = new byte[payloadLength];
        byte[] masks = new byte[]{};
        for (int i = 0; i < payloadLength; i++) {
            // Each byte is XORed with (i * 13) and a mask entry and then has another mask entry
            // subtracted, all kept to 0..255.
            decoded[i] = (byte) (((((raw[i] & 255) ^ ((i * 13) & 255)) ^ (masks[((i * 7) + 3) & 15] & 255)) - (masks[i & 15] & 255)) & 255);
        }
        int checksum = 0;
        for (int i2 = 0; i2 < payloadLength; i2++) {
            // Rolling hash over the decoded bytes: multiply by 31, add the byte, and keep the low
            // 16 bits.
            checksum = ((checksum * 31) + (decoded[i2] & 255)) & 65535;
        }
        if (checksum != (((raw[payloadLength] & 255) << 8) | (raw[payloadLength + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, payloadLength, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }
}
