/*
 * Public record of page, row, column and count fields plus several text fields. parseScript fills
 * outputText by turning newline-separated, comma-separated script lines into labelled text. Each
 * line's second field is read as a type code that picks a label from EncodedStrings.labels.
 * intTable supplies the field indices and type codes. The static block builds intTable from
 * encodedStrings, so it must be ready before parseScript runs.
 */
package game14;

public final class ScriptText {
    public int pageIndex;
    public String titleText;
    public int rowIndex;
    public int lastCount;
    public String labelText;
    private static int opaqueToken;
    public String bodyText;
    public String pageName;
    public int delayTicks;
    private static int[] intTable;
    public Unit2[] items;
    public int rowCount;
    public int columnIndex;
    public int columnOffset;
    public String outputText;
    public int markerCount;
    public int levelIndex;
    private static String encodedStrings;
    public int hitCount;

    /**
     * All five text fields start as empty strings, so they are non-null until reassigned.
     */
    public ScriptText() {
        this.pageName = "";
        this.labelText = "";
        this.bodyText = "";
        this.outputText = "";
        this.titleText = "";
        new SyncVector();
    }

    /**
     * Unpacks encodedStrings into ints, four chars per big-endian entry, dropping any leftover
     * chars; it must follow initEncodedStrings.
     */
    private static void initIntTable() {
        if (opaqueToken != opaqueToken) {
        }
        String encodedStrings = game14.ScriptText.encodedStrings;
        int n3 = encodedStrings.length() / 4;
        game14.ScriptText.intTable = new int[n3];
        // Every four chars form one big-endian int.
        for (int i = 0; i < n3; ++i) {
            game14.ScriptText.intTable[i] = encodedStrings.charAt(i * 4 + 0) << 24
                    | encodedStrings.charAt(i * 4 + 1) << 16
                    | encodedStrings.charAt(i * 4 + 2) << 8
                    | encodedStrings.charAt(i * 4 + 3) << 0;
        }
    }

    /**
     * Supplies the source string for initIntTable; the static block runs this first.
     */
    private static void initEncodedStrings() {
        if (opaqueToken != opaqueToken) {
        }
        game14.ScriptText.encodedStrings = decodeString(new byte[]{});
    }

    /**
     * Rebuilds outputText from scratch. The script is split on newlines and each line is trimmed;
     * blank lines are skipped. The rest is split on commas into a leading text, a numeric type
     * code, a number and a trailing text. A recognised code produces: leading text, code-specific
     * label, formatted number, labels[intTable[0]], trailing text, joined by spaces. An
     * unrecognised code keeps only the leading text. Each processed line adds one
     * newline-terminated line.
     */
    public final void parseScript(String script) {
        if (opaqueToken != opaqueToken) {
        }
        String[] stringArray = Utils.split(script, "\n");
        // Reset first so repeated calls replace the previous result instead of appending to it.
        this.outputText = "";
        try {
            int n;
            // The starting line index comes from intTable[0], not a literal.
            for (n = intTable[0]; n < stringArray.length; ++n) {
                String value = stringArray[n].trim();
                if (!value.equals("")) {
                    // A line that throws, such as one with too few fields or a non-integer code,
                    // is dropped and the remaining lines are still processed.
                    try {
                        String[] fields = Utils.split(value, ",");
                        String postfix = fields[intTable[0]];
                        int n2;
                        // The first branch tests against a literal 0; each later branch tests
                        // against intTable[1] to intTable[5] and picks labels[intTable[2]] to
                        // labels[intTable[6]] in turn.
                        if ((n2 = Integer.parseInt(fields[intTable[1]])) == 0) {
                            String prefix = "".concat(String.valueOf(postfix));
                            // No space goes between the leading text and the label in this branch
                            // and in the intTable[4] branch; the other branches insert one.
                            postfix = prefix + EncodedStrings.labels[intTable[1]] + " " + Utils.formatNumber(fields[intTable[2]]) + " "
                                    + EncodedStrings.labels[intTable[0]] + " " + fields[intTable[3]];
                        } else if (n2 == intTable[1]) {
                            String prefix = "".concat(String.valueOf(postfix));
                            postfix = prefix + " " + EncodedStrings.labels[intTable[2]] + " " + Utils.formatNumber(fields[intTable[2]]) + " "
                                    + EncodedStrings.labels[intTable[0]] + " " + fields[intTable[3]];
                        } else if (n2 == intTable[2]) {
                            String prefix = "".concat(String.valueOf(postfix));
                            postfix = prefix + " " + EncodedStrings.labels[intTable[3]] + " " + Utils.formatNumber(fields[intTable[2]]) + " "
                                    + EncodedStrings.labels[intTable[0]] + " " + fields[intTable[3]];
                        } else if (n2 == intTable[3]) {
                            String prefix = "".concat(String.valueOf(postfix));
                            postfix = prefix + " " + EncodedStrings.labels[intTable[4]] + " " + Utils.formatNumber(fields[intTable[2]]) + " "
                                    + EncodedStrings.labels[intTable[0]] + " " + fields[intTable[3]];
                        } else if (n2 == intTable[4]) {
                            String prefix = "".concat(String.valueOf(postfix));
                            postfix = prefix + EncodedStrings.labels[intTable[5]] + " " + Utils.formatNumber(fields[intTable[2]]) + " "
                                    + EncodedStrings.labels[intTable[0]] + " " + fields[intTable[3]];
                        } else if (n2 == intTable[5]) {
                            String prefix = "".concat(String.valueOf(postfix));
                            postfix = prefix + " " + EncodedStrings.labels[intTable[6]] + " " + Utils.formatNumber(fields[intTable[2]]) + " "
                                    + EncodedStrings.labels[intTable[0]] + " " + fields[intTable[3]];
                        }
                        // Reached for every line whose fields parse, including unmatched codes,
                        // which contribute only their leading field.
                        this.outputText = this.outputText + postfix + "\n";
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Decodes all but the last two bytes with the key and index. It returns the empty string if
     * the 16-bit n*31 hash of the result differs from the big-endian trailer, or if UTF-8
     * conversion fails.
     */
    private static String decodeString(byte[] data) {
        if (opaqueToken != opaqueToken) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte) ((data[i] & 0xFF ^ i * 0xD & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF)
                    & 0xFF);
        }
        int n = 0;
        for (int i = 0; i < length; ++i) {
            n = n * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        // The last two bytes hold a checksum of the decoded text.
        if (n != ((data[length] & 0xFF) << 8 | data[length + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // encodedStrings must exist before initIntTable reads it.
        game14.ScriptText.initEncodedStrings();
        game14.ScriptText.initIntTable();
    }
}
