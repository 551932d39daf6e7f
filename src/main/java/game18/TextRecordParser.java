package game18;

/**
 * Turns comma-separated text records into display lines collected in output. parseLines splits its
 * input on newlines and skips blank lines. For each record it uses a numeric selector field to
 * pick a StringTable label, then appends a formatted number and a trailing field. Field positions
 * and selector values come from intTable, which the static initializer unpacks from a decoded byte
 * array.
 */
public final class TextRecordParser {
    private static String packedStrings;
    private static int[] intTable;
    private static int opaqueGuard;
    public int score;
    public int width;
    public int delay;
    public String label;
    public String title;
    public String source;
    public int rate;
    public int cost;
    public String output;
    public String text;
    public int limit;
    public int amount;
    public int kind;
    public int timer;
    public int cursor;
    public Actor[] slots;

    static {
        initStrings();
        initIntTable();
    }

    public TextRecordParser() {
        // Text fields start empty rather than null, so appending to them does not produce the text
        // "null".
        this.text = "";
        this.title = "";
        this.label = "";
        this.output = "";
        this.source = "";
        new SyncVector();
    }

    private static void initIntTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        String decoded = packedStrings;
        int count = decoded.length() / 4;
        intTable = new int[count];
        // every four chars pack one int, high byte first
        for (int i = 0; i < count; i++) {
            intTable[i] = ((decoded.charAt(i * 4) << 24) | (decoded.charAt(i * 4 + 1) << 16) | (decoded.charAt(i * 4 + 2) << 8) | decoded.charAt(i * 4 + 3));
        }
    }

    public final void parseLines(String input) {
        if (opaqueGuard != opaqueGuard) {
        }
        String[] lines = GameUtils.splitString(input, "\n");
        // output is reset on every call, so it holds only the lines from the latest input.
        this.output = "";
    
        // The outer catch covers failures outside a single record, such as reading intTable;
        // output then keeps whatever was built before the failure.
        try {
            for (int i = intTable[0]; i < lines.length; i++) {
                String line = lines[i].trim();
                // Lines are trimmed first, so a line of only spaces counts as blank and adds
                // nothing to output.
                if (!line.equals("")) {
                    // Each record has its own catch: a line with too few fields or a selector that
                    // is not a number, e.g. "x", throws and is dropped while later lines still
                    // run.
                    try {
                        String[] parts = GameUtils.splitString(line, ",");
                        String formatted = parts[intTable[0]];
    
                        // The selector decides which label follows the first field; a value that
                        // matches none of the branches leaves formatted as the first field alone.
                        int index = Integer.parseInt(parts[intTable[1]]);
                        if (index == 0) {
                            // This branch and the intTable[4] one put the label directly after the
                            // first field, with no space between them.
                            formatted = "" + formatted
                                + StringTable.labels[intTable[1]]
                                + " " + GameUtils.formatNumber(parts[intTable[2]])
                                + " " + StringTable.labels[intTable[0]]
                                + " " + parts[intTable[3]];
                        } else if (index == intTable[1]) {
                            formatted = "" + formatted
                                + " " + StringTable.labels[intTable[2]]
                                + " " + GameUtils.formatNumber(parts[intTable[2]])
                                + " " + StringTable.labels[intTable[0]]
                                + " " + parts[intTable[3]];
                        } else if (index == intTable[2]) {
                            formatted = "" + formatted
                                + " " + StringTable.labels[intTable[3]]
                                + " " + GameUtils.formatNumber(parts[intTable[2]])
                                + " " + StringTable.labels[intTable[0]]
                                + " " + parts[intTable[3]];
                        } else if (index == intTable[3]) {
                            formatted = "" + formatted
                                + " " + StringTable.labels[intTable[4]]
                                + " " + GameUtils.formatNumber(parts[intTable[2]])
                                + " " + StringTable.labels[intTable[0]]
                                + " " + parts[intTable[3]];
                        } else if (index == intTable[4]) {
                            formatted = "" + formatted
                                + StringTable.labels[intTable[5]]
                                + " " + GameUtils.formatNumber(parts[intTable[2]])
                                + " " + StringTable.labels[intTable[0]]
                                + " " + parts[intTable[3]];
                        } else if (index == intTable[5]) {
                            formatted = "" + formatted
                                + " " + StringTable.labels[intTable[6]]
                                + " " + GameUtils.formatNumber(parts[intTable[2]])
                                + " " + StringTable.labels[intTable[0]]
                                + " " + parts[intTable[3]];
                        }
    
                        // Every kept record ends with a newline, including the last one.
                        this.output = this.output + formatted + "\n";
                    } catch (Exception e) {}
                }
            }
        } catch (Exception e) {}
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        packedStrings = decodeBytes(new byte[] {});
    }

    private static String decodeBytes(byte[] raw) {
        if (opaqueGuard != opaqueGuard) {
        }
        int len = raw.length - 2;
        byte[] plain = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // Key bytes are chosen by position, index (i*7+3) & 15 for the XOR and i & 15 for the
            // subtraction, e.g. 10 and 1 at i=1.
            plain[i] = (byte) (((raw[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            // Multiplying by 31 and masking to 16 bits, bytes 2 then 3 give 2*31+3 = 65.
            sum = (sum * 31 + (plain[i] & 0xFF)) & 0xFFFF;
        }
        // last two bytes hold the checksum of the decoded bytes
        if (sum != (((raw[len] & 0xFF) << 8) | (raw[len + 1] & 0xFF))) return "";
        try {
            return new String(plain, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
