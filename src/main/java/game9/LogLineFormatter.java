/*
 * Formats text made of newline-separated records, each a comma-separated list of fields, into
 * readable lines collected in resultText. A static initializer first decodes a byte array into
 * lookupTable and then packs that string into intTable. parseLines uses those entries as field
 * indexes, type codes and StringTable.words indexes. parseLines rebuilds resultText from scratch
 * on each call, so callers read the field after the call returns.
 */
package game9;

/**
 * Turns newline-separated, comma-separated records into display lines.
 */
public final class LogLineFormatter {

    public String message = "";
    public int index;
    public int timeLimit;

    public Message[] slots;
    public int level;
    public int rowIndex;
    public int startIndex;

    public String resultText;  // Parsed result string
    public String sourceText;
    public String nameText;
    public String labelText;
    public int lineCount;

    public int sizeValue;
    public int flagValue;
    public int hitCount;
    public int mapId;

    /**
     * Integers built from lookupTable four characters at a time; parseLines reads entries 0
     * through 6.
     */
    private static int[] intTable;
    private static int opaqueSeed;
    private static String lookupTable;

    static {
        // lookupTable must be decoded before initParseTable reads it; in the other order
        // table.length() would hit a null string and class initialization would fail.
        initLookup();
        
        initParseTable();
    }

    /**
     * All four text fields start as empty strings, so later concatenation never begins with the
     * text null.
     */
    public LogLineFormatter() {
        this.nameText = "";
        this.labelText = "";
        this.resultText = "";
        this.sourceText = "";
        new SyncVector();
    }

    private static void initParseTable() {
        if (opaqueSeed != opaqueSeed) { int seed = opaqueSeed; }
        String table = lookupTable;
        // Each int takes four characters, high byte first, and a trailing remainder shorter than
        // four characters is ignored; for characters 0, 0, 1, 2 the entry is 1*256+2 = 258.
        int count = table.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (table.charAt(i * 4) << 24) | (table.charAt(i * 4 + 1) << 16)
                        | (table.charAt(i * 4 + 2) << 8) | table.charAt(i * 4 + 3);
        }
    }

    private static void initLookup() {
        if (opaqueSeed != opaqueSeed) { int seed = opaqueSeed; }
        lookupTable = decodeBytes(new byte[]{});
    }

    /**
     * Parses newline-separated, comma-separated records into {@link #resultText}.
     */
    public final void parseLines(String text) {
        if (opaqueSeed != opaqueSeed) { int seed = opaqueSeed; }
        String[] lines = GameUtils.split(text, "\n");
        // Cleared before parsing so output from an earlier call never carries over.
        resultText = "";

        // The outer catch ends parsing at the first error outside a single line, such as an
        // intTable too short to read, and keeps whatever resultText held by then.
        try {
            // Parsing starts at line index intTable[0], so lines below that index are skipped.
            for (int i = intTable[0]; i < lines.length; i++) {
                String line = lines[i].trim();
                // Blank and whitespace-only lines add nothing to resultText, not even an empty
                // line.
                if (!line.equals("")) {
                    // A missing field or a type that is not an integer throws inside this try, and
                    // the inner catch drops only this line before going on with the next.
                    try {
                        // Field intTable[0] opens the output, intTable[1] holds the integer type
                        // code, intTable[2] is a number passed to GameUtils.formatNumber, and
                        // intTable[3] is appended as is at the end.
                        String[] parts = GameUtils.split(line, ",");
                        String output = parts[intTable[0]];
                        int type = Integer.parseInt(parts[intTable[1]]);

                        // Each recognised type appends its own word from StringTable.words, then
                        // the formatted number, the shared word StringTable.words[intTable[0]] and
                        // the last field. The type 0 and intTable[4] branches join the word
                        // directly to the first field, while the others put a space between. A
                        // type that matches no branch leaves only the first field.
                        if (type == 0) {
                            output = output + StringTable.words[intTable[1]] + " "
                                    + GameUtils.formatNumber(parts[intTable[2]]) + " "
                                    + StringTable.words[intTable[0]] + " "
                                    + parts[intTable[3]];
                        } else if (type == intTable[1]) {
                            output = output + " " + StringTable.words[intTable[2]] + " "
                                    + GameUtils.formatNumber(parts[intTable[2]]) + " "
                                    + StringTable.words[intTable[0]] + " "
                                    + parts[intTable[3]];
                        } else if (type == intTable[2]) {
                            output = output + " " + StringTable.words[intTable[3]] + " "
                                    + GameUtils.formatNumber(parts[intTable[2]]) + " "
                                    + StringTable.words[intTable[0]] + " "
                                    + parts[intTable[3]];
                        } else if (type == intTable[3]) {
                            output = output + " " + StringTable.words[intTable[4]] + " "
                                    + GameUtils.formatNumber(parts[intTable[2]]) + " "
                                    + StringTable.words[intTable[0]] + " "
                                    + parts[intTable[3]];
                        } else if (type == intTable[4]) {
                            output = output + StringTable.words[intTable[5]] + " "
                                    + GameUtils.formatNumber(parts[intTable[2]]) + " "
                                    + StringTable.words[intTable[0]] + " "
                                    + parts[intTable[3]];
                        } else if (type == intTable[5]) {
                            output = output + " " + StringTable.words[intTable[6]] + " "
                                    + GameUtils.formatNumber(parts[intTable[2]]) + " "
                                    + StringTable.words[intTable[0]] + " "
                                    + parts[intTable[3]];
                        }

                        // Every line that parses gets a trailing newline, including the last one.
                        resultText = resultText + output + "\n";
                    } catch (Exception err) {
                    }
                }
            }
        } catch (Exception err) {
        }
    }

    /**
     * Treats the last two bytes of data as a big-endian 16-bit checksum and the rest as payload.
     * Each payload byte is XORed with (i*13) and a key byte, then reduced by another key byte,
     * modulo 256. The checksum is a rolling hash, the sum times 31 plus each byte, kept to 16
     * bits; for payload bytes 1 and 2 it is 1*31+2 = 33. A checksum mismatch or an exception from
     * the String constructor returns an empty string.
     */
    private static String decodeBytes(byte[] data) {
        if (opaqueSeed != opaqueSeed) { int seed = opaqueSeed; }
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] k = new byte[]{};
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[((i * 7) + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF)) & 0xFF);
        }
        int actual = 0;
        for (int i = 0; i < len; i++) {
            actual = ((actual * 31) + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (actual != expected) return "";
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
