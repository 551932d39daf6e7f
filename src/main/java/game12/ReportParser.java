/*
 * Turns newline-separated, comma-separated text into a readable multi-line report held in the
 * public report field. parseReport splits the text into lines, trims each one and skips blanks.
 * Each entry is built from one field, a label chosen by the numeric kind field, a formatted number
 * and one more field. Every index into the fields and into StringConstants.labels comes from
 * keyTable, which the static initializer fills from the decoded keyString. The other public fields
 * are plain state that this class never reads.
 */
package game12;

public final class ReportParser {

    private static int[] keyTable;
    private static int opaqueSeed;
    private static String keyString;
    public String report       = "";
    public String header       = "";
    public String footer       = "";
    public String prefix       = "";
    public Track[] blocks;

    public int flags, level, count;
    public int mode, rate, offset, limit, lastIndex;
    public int kind, step;
    public String title = "";
    private static byte[] encodedData = {};
    private static byte[] mixKey = {};

    public ReportParser() {
        new SyncVector();
    }

    private static void initStrings() {
        if (opaqueSeed != opaqueSeed ) {
            opaqueSeed = opaqueSeed ;
            opaqueSeed = opaqueSeed ;
        }
        keyString = decodeString(encodedData);
    }

    // packs every four chars of the key string into one int
    private static void initKeyTable() {
        if (opaqueSeed != opaqueSeed ) {
            opaqueSeed = opaqueSeed ;
            opaqueSeed = opaqueSeed ;
        }
        String s = keyString;
        keyTable = new int[s.length() / 4];
        for (int i = 0; i < keyTable.length; ++i) {
            keyTable[i] =
                ((int)s.charAt(i * 4) << 24) |
                ((int)s.charAt(i * 4 + 1) << 16) |
                ((int)s.charAt(i * 4 + 2) << 8) |
                ((int)s.charAt(i * 4 + 3));
        }
    }

    public final void parseReport(String text) {
        if (opaqueSeed != opaqueSeed ) {
            opaqueSeed = opaqueSeed ;
            opaqueSeed = opaqueSeed ;
        }
        String[] lines = GameUtil.split(text, "\n");
        // report is reset first, so each call replaces the previous result instead of appending to
        // it.
        report = "";
        try {
            // Parsing starts at line index keyTable[0]. If that index is past the end, the loop
            // does nothing and report stays empty.
            for (int i = keyTable[0]; i < lines.length; i++) {
                String line = lines[i].trim();
                if (!line.equals("")) {
                    try {
                        String[] fields = GameUtil.split(line, ",");
                        String entry = fields[keyTable[0]];
                        // A non-numeric kind throws NumberFormatException, which the inner catch
                        // takes, so that line is dropped entirely.
                        int kind = Integer.parseInt(fields[keyTable[1]]);
                        // Kind 0 and kind keyTable[4] add their label with no leading space, while
                        // the other matched kinds put a space before it. A kind that matches no
                        // branch leaves entry as the bare leading field.
                        if (kind == 0) {
                            entry += StringConstants.labels[keyTable[1]] + " "
                                    + GameUtil.formatNumber(fields[keyTable[2]]) + " "
                                    + StringConstants.labels[keyTable[0]] + " " + fields[keyTable[3]];
                        } else if (kind == keyTable[1]) {
                            entry += " " + StringConstants.labels[keyTable[2]] + " "
                                    + GameUtil.formatNumber(fields[keyTable[2]]) + " "
                                    + StringConstants.labels[keyTable[0]] + " " + fields[keyTable[3]];
                        } else if (kind == keyTable[2]) {
                            entry += " " + StringConstants.labels[keyTable[3]] + " "
                                    + GameUtil.formatNumber(fields[keyTable[2]]) + " "
                                    + StringConstants.labels[keyTable[0]] + " " + fields[keyTable[3]];
                        } else if (kind == keyTable[3]) {
                            entry += " " + StringConstants.labels[keyTable[4]] + " "
                                    + GameUtil.formatNumber(fields[keyTable[2]]) + " "
                                    + StringConstants.labels[keyTable[0]] + " " + fields[keyTable[3]];
                        } else if (kind == keyTable[4]) {
                            entry += StringConstants.labels[keyTable[5]] + " "
                                    + GameUtil.formatNumber(fields[keyTable[2]]) + " "
                                    + StringConstants.labels[keyTable[0]] + " " + fields[keyTable[3]];
                        } else if (kind == keyTable[5]) {
                            entry += " " + StringConstants.labels[keyTable[6]] + " "
                                    + GameUtil.formatNumber(fields[keyTable[2]]) + " "
                                    + StringConstants.labels[keyTable[0]] + " " + fields[keyTable[3]];
                        }
                        // Every kept line ends with a newline, so a non-empty report always ends
                        // in one.
                        report += entry + "\n";
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] b) {
        if (opaqueSeed != opaqueSeed ) {
            opaqueSeed = opaqueSeed ;
            opaqueSeed = opaqueSeed ;
        }
        // n leaves out the two trailing checksum bytes. A mismatch or a failed UTF-8 decode yields
        // an empty string.
        int n = b.length - 2;
        byte[] r = new byte[n];
        for (int i = 0; i < n; i++) {
            r[i] = (byte)(((b[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (mixKey[((i * 7 + 3) & 0xF)] & 0xFF)) - (mixKey[(i & 0xF)] & 0xFF) & 0xFF);
        }
        int cs = 0;
        for (int i = 0; i < n; i++) {
            // Each byte is added to 31 times the running value, kept to 16 bits. Bytes 1 then 2
            // give 33.
            cs = (cs * 31 + (r[i] & 0xFF)) & 0xFFFF;
        }
        if (cs != (((b[n] & 0xFF) << 8) | (b[n + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(r, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // initKeyTable reads keyString, so initStrings has to run before it.
        initStrings();
        initKeyTable();
    }
}
