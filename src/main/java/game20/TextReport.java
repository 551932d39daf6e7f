/*
 * Turns multi-line text, one comma-separated record per line, into outputText. buildText trims
 * each line, skips blank ones, and appends one formatted line per record. Which fields are read
 * comes from codeTable, an int table filled once at class initialization from a decoded string.
 * The record's numeric type chooses a unit label from StringConstants.unitLabels. The other public
 * fields are not touched by the shown code.
 */
package game20;

// Builds a readable text report from comma-separated lines.
public final class TextReport {

    public String name = "";

    public int limit;

    public String header = "";

    public int delay;

    /**
     * Result of the most recent buildText call: one line per accepted record, each ending in a
     * newline.
     */
    public String outputText = "";

    public Piece entries[];

    public int lineCount;

    public int level;

    public int cursor;

    public int count;

    public int repeats;

    public int offset;

    private static int opaqueFlag;

    public String title = "";

    public int version;

    public String summary = "";

    public int total;

    private static String encodedTable;

    /**
     * Index table shared by every buildText call; it has to be filled before use, which the static
     * block ensures.
     */
    private static int codeTable[];

    static {
        // Initialize the identifier decoding tables
        initEncodedTable();
        // Runs after initEncodedTable because it reads encodedTable.
        initCodeTable();
    }


    /**
     * Packs each group of four characters into one int, first character highest; leftover
     * characters are dropped.
     */
    private static void initCodeTable() {
        // Decode the obfuscated code words into an integer table
        if (opaqueFlag != opaqueFlag) {
        }
        String s = encodedTable;
        int len = s.length() / 4;
        codeTable = new int[len];
        for (int idx = 0; idx < len; idx++)
            codeTable[idx] = ((s.charAt(idx * 4) << 24) | (s.charAt(idx * 4 + 1) << 16) |
                    (s.charAt(idx * 4 + 2) << 8) | s.charAt(idx * 4 + 3));
    }

    private static void initEncodedTable() {
        // Decode the encoded string table
        if (opaqueFlag != opaqueFlag) {
        }
        encodedTable = decodeEncodedString(new byte[]{});
    }

    /**
     * Checks a 16-bit running hash (h*31+b, masked to 16 bits) of the decoded bytes against the
     * last two input bytes. It returns an empty string on a mismatch or a decoding failure.
     */
    private static String decodeEncodedString(byte[] enc) {
        // Simple checksum-validated string decoder
        if (opaqueFlag != opaqueFlag) {
        }
        int len = enc.length - 2;
        byte[] result = new byte[len];
        byte[] keys = {};
        for (int idx = 0; idx < len; idx++)
            result[idx] = (byte) (((enc[idx] & 0xFF) ^ (idx * 13 & 0xFF) ^
                    (keys[(idx * 7 + 3) & 15] & 0xFF)) - (keys[idx & 15] & 0xFF) & 0xFF);
        int checksum = 0;
        for (int idx = 0; idx < len; idx++)
            checksum = checksum * 31 + (result[idx] & 0xFF) & 0xFFFF;
        int expected = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        if (checksum != expected)
            return "";
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    public TextReport() {
        // Create the synchronization vector.
        new SynchronizedVector();
    }

    public final void buildText(String weather) {
        // Parse comma-separated lines and build the report text.
        if (opaqueFlag != opaqueFlag) {
        }
        String lines[] = GameUtil.split(weather, "\n");
        // Cleared first so repeated calls replace earlier output instead of appending to it; a
        // failure partway leaves the lines built so far.
        outputText = "";
        try {
            // The starting index comes from the table, so lines before that index are not read.
            for (int i = codeTable[0]; i < lines.length; i++) {
                String line = lines[i].trim();
                // Whitespace-only lines trim to empty and are skipped.
                if (!line.equals("")) {
                    try {
                        String parts[] = GameUtil.split(line, ",");
                        String entry = parts[codeTable[0]];
                        // A missing field or a non-numeric type throws here, and the inner catch
                        // skips just that line. The type then picks one unit label, which is
                        // appended to the first field together with the formatted amount field, a
                        // second fixed label and another field.
                        int type = Integer.parseInt(parts[codeTable[1]]);
                        // Format based on item type.
                        if (type == 0)
                            entry += (StringConstants.unitLabels[codeTable[1]] + " " +
                                    GameUtil.formatNumber(parts[codeTable[2]]) + " " +
                                    StringConstants.unitLabels[codeTable[0]] + " " +
                                    parts[codeTable[3]]);
                        else if (type == codeTable[1])
                            entry += (" " + StringConstants.unitLabels[codeTable[2]] + " " +
                                    GameUtil.formatNumber(parts[codeTable[2]]) + " " +
                                    StringConstants.unitLabels[codeTable[0]] + " " +
                                    parts[codeTable[3]]);
                        else if (type == codeTable[2])
                            entry += (" " + StringConstants.unitLabels[codeTable[3]] + " " +
                                    GameUtil.formatNumber(parts[codeTable[2]]) + " " +
                                    StringConstants.unitLabels[codeTable[0]] + " " +
                                    parts[codeTable[3]]);
                        else if (type == codeTable[3])
                            entry += (" " + StringConstants.unitLabels[codeTable[4]] + " " +
                                    GameUtil.formatNumber(parts[codeTable[2]]) + " " +
                                    StringConstants.unitLabels[codeTable[0]] + " " +
                                    parts[codeTable[3]]);
                        else if (type == codeTable[4])
                            entry += (StringConstants.unitLabels[codeTable[5]] + " " +
                                    GameUtil.formatNumber(parts[codeTable[2]]) + " " +
                                    StringConstants.unitLabels[codeTable[0]] + " " +
                                    parts[codeTable[3]]);
                        else if (type == codeTable[5])
                            entry += (" " + StringConstants.unitLabels[codeTable[6]] + " " +
                                    GameUtil.formatNumber(parts[codeTable[2]]) + " " +
                                    StringConstants.unitLabels[codeTable[0]] + " " +
                                    parts[codeTable[3]]);
                        // Appended even when no type branch matched; in that case the line is just
                        // the first field.
                        outputText += entry + "\n";
                    } catch (Exception ex) {
                        // Skip malformed lines.
                    }
                }
            }
        } catch (Exception error) {
            // Ignore top-level formatting failures.
        }
    }

}
