/*
 * Holds route data and a text log built from comma-separated records. parseEntries splits its
 * input into lines and splits each line on commas. A numeric code field picks one of six label
 * templates from StringTable.labels. It appends the first chosen field plus label, a formatted
 * number, a second label and a trailing field to entryText, one line per record. The static block
 * decodes encodedTable before intTable is built from it.
 */
package game22;

public final class RouteData {
    private static int   opaqueFlag;
    /**
     * Output of parseEntries, rebuilt from scratch on each call.
     */
    public String entryText;
    public String startNode, endNode;
    public int nodeCount, stepCount;
    public Message[] segments;
    public int pageIndex;
    public String lastLabel = "";
    public int mCount, dqCount, drCount;
    public int oIndex, kIndex;
    public int lCount, hCount;
    public String routeName;

    static {
        initStrings();
        initIntTable();
    }

    /**
     * Strings start as "" rather than null, so concatenation and equality checks on them never see
     * null.
     */
    public RouteData() {
        this.startNode = "";
        this.endNode = "";
        this.entryText = "";
        this.routeName = "";
        new SyncVector();
    }

    private static int[] intTable;
    /**
     * Groups encodedTable into ints of four chars each, high char first, ignoring any remainder.
     */
    private static void initIntTable() {
        String s = encodedTable;
        int n = s.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++)
            intTable[i] = (s.charAt(i*4)<<24) | (s.charAt(i*4+1)<<16)
                    | (s.charAt(i*4+2)<<8) | s.charAt(i*4+3);

    }
    private static String encodedTable;
    /**
     * Returns the decoded body only when its cs*31+b mod 65536 checksum equals the big-endian
     * value in the last two bytes, else "".
     */
    private static String decodeString(byte[] enc) {
        int len = enc.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++)
            buf[i] = (byte)((((int)(enc[i] & 0xFF) ^ (i*0x0D) & 0xFF ^ (int)(key[(i*7+3) & 0x0F] & 0xFF)) - (int)(key[i & 0x0F] & 0xFF)) & 0xFF);
        int cs = 0;
        for (int i = 0; i < len; i++) cs = (cs*31 + (int)(buf[i] & 0xFF)) & 0xFFFF;
        if (cs != (int)(((enc[len] & 0xFF) << 8) | (enc[len+1] & 0xFF))) return "";
        try { return new String(buf, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
    }

    private static void initStrings() {
        encodedTable = decodeString(new byte[] {});
    }

    /**
     * entryText is cleared first, so a call with no usable lines leaves it empty rather than
     * keeping old text.
     */
    public final void parseEntries(String s) {
        String[] lines = GameUtils.split(s, "\n");
        entryText = "";
        try {
            // Lines before index intTable[0] are skipped.
            for (int i = intTable[0]; i < lines.length; ++ i) {

                String logLine = lines[i].trim();
                // Blank or whitespace-only lines add nothing to entryText.
                if (logLine.equals("")) continue;
                // A line with too few fields or a non-numeric code throws before reaching the
                // append, so only that line is dropped.
                try {

                    String[] parts = GameUtils.split(logLine, ",");
                    String entryLine = parts[intTable[0]];
                    // The code field chooses the template. A value of 0 is tested literally; the
                    // other branches compare against table entries.
                    int lineNum = Integer.parseInt(parts[intTable[1]]);
                    // The 0 branch and the intTable[4] branch add no leading space before the
                    // label, while the other four do.
                    if (lineNum == 0) {

                        // Each template differs only in its first label. All of them format the
                        // same number field and end with labels[intTable[0]] and the same trailing
                        // field.
                        entryLine += StringTable.labels[intTable[1]] +" "+ GameUtils.formatNumber(parts[intTable[2]])+ " "+ StringTable.labels[intTable[0]]+ " "+ parts[intTable[3]];
                    } else if (lineNum == intTable[1]) {

                        entryLine += " "+ StringTable.labels[intTable[2]] +" "+ GameUtils.formatNumber(parts[intTable[2]])+ " "+ StringTable.labels[intTable[0]]+ " "+ parts[intTable[3]];
                    } else if (lineNum == intTable[2]) {

                        entryLine += " "+ StringTable.labels[intTable[3]] +" "+ GameUtils.formatNumber(parts[intTable[2]])+ " "+ StringTable.labels[intTable[0]]+ " "+ parts[intTable[3]];
                    } else if (lineNum == intTable[3]) {

                        entryLine += " "+ StringTable.labels[intTable[4]] +" "+ GameUtils.formatNumber(parts[intTable[2]])+ " "+ StringTable.labels[intTable[0]]+ " "+ parts[intTable[3]];
                    } else if (lineNum == intTable[4]) {

                        entryLine += StringTable.labels[intTable[5]] +" "+ GameUtils.formatNumber(parts[intTable[2]])+ " "+ StringTable.labels[intTable[0]]+ " "+ parts[intTable[3]];
                    } else if (lineNum == intTable[5]) {

                        entryLine += " "+ StringTable.labels[intTable[6]] +" "+ GameUtils.formatNumber(parts[intTable[2]])+ " "+ StringTable.labels[intTable[0]]+ " "+ parts[intTable[3]];
                    }

                    // A code matching no branch still appends the bare first field as its own
                    // line.
                    entryText += entryLine + "\n";
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }

}
