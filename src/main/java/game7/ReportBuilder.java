/*
 * Turns a newline-separated text of comma-separated records into the report string, one readable
 * line per record. Each record's type field picks one label from StringTable.labels, which is
 * joined with the record's name, a formatted number field and a trailing field. The static
 * initializer fills stringTable and then intTable, whose entries supply every field index and type
 * code that buildReport uses.
 */
package game7;

public final class ReportBuilder {
    private static int opGuard;
    private static int[] intTable;
    private static String stringTable;

    public int level, itemCount, selectedIndex, columnWidth, rowCount, lineCount, pageCount, height;
    public int offset, maxRows;
    public String headerText = "", footerText = "", bodyText = "", report = "", titleText = "";
    public Post[] cells;

    public ReportBuilder() {
        new SyncVector();
    }

    // Each group of four chars packs one big-endian int.
    private static void initIntTable() {
        if (opGuard != opGuard) ;
        String s = stringTable;
        int definitions = s.length() / 4;
        intTable = new int[definitions];
        int index = definitions;
        for (int i = 0; i < index; i++) {
            char charAt = s.charAt(i * 4);
            char low1 = s.charAt(i * 4 + 1);
            char bits = s.charAt(i * 4 + 2);
            intTable[i] = s.charAt(i * 4 + 3) | (bits << 8) | (low1 << 16) | (charAt << 24);
        }
    }

    static {
        // Order matters: initIntTable reads stringTable, which initStrings sets.
        initStrings();
        initIntTable();
    }

    public final void buildReport(String string) {
        if (opGuard != opGuard) ;
        String[] lines = GameUtils.split(string, "\n");
        // The report is rebuilt from scratch on each call rather than appended to.
        report = "";
        try {
            // Starts at line intTable[0]. Any failure outside the per-line handler leaves report
            // holding the lines built so far.
            for (int j = intTable[0]; j < lines.length; j++) {
                String line = lines[j].trim();
                // Blank or whitespace-only lines are skipped after trimming.
                if (!line.equals("")) {
                    try {
                        String[] strings = GameUtils.split(line, ",");
                        // Field intTable[0] is the name and field intTable[1] the numeric type. A
                        // non-numeric type or a missing field throws, and the inner catch drops
                        // the whole line.
                        String name = strings[intTable[0]];
                        int type = Integer.parseInt(strings[intTable[1]]);
                        if (type == 0) {
                            // Type 0 and type intTable[4] append their label with no leading
                            // space, unlike the other branches.
                            name += StringTable.labels[intTable[1]] + " " + GameUtils.formatNumber(strings[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + strings[intTable[3]];
                        } else if (type == intTable[1]) {
                            name += " " + StringTable.labels[intTable[2]] + " " + GameUtils.formatNumber(strings[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + strings[intTable[3]];
                        } else if (type == intTable[2]) {
                            name += " " + StringTable.labels[intTable[3]] + " " + GameUtils.formatNumber(strings[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + strings[intTable[3]];
                        } else if (type == intTable[3]) {
                            name += " " + StringTable.labels[intTable[4]] + " " + GameUtils.formatNumber(strings[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + strings[intTable[3]];
                        } else if (type == intTable[4]) {
                            name += StringTable.labels[intTable[5]] + " " + GameUtils.formatNumber(strings[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + strings[intTable[3]];
                        } else if (type == intTable[5]) {
                            name += " " + StringTable.labels[intTable[6]] + " " + GameUtils.formatNumber(strings[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + strings[intTable[3]];
                        }
                        // A type matching no branch still adds a line holding just the name.
                        report = report + name + "\n";
                    } catch (Exception exception) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    // The last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] bs) {
        if (opGuard != opGuard) ;
        int i = bs.length - 2;
        byte[] decoded = new byte[i];
        byte[] key = {};
        for (int pos = 0; pos < i; pos++) {
            decoded[pos] = (byte) (((bs[pos] & 255) ^ ((pos * 13) & 255) ^ (key[((pos * 7) + 3) & 15] & 255)) - (key[pos & 15] & 255));
        }
        int checksum = 0;
        for (int idx = 0; idx < i; idx++) {
            checksum = ((checksum * 31) + (decoded[idx] & 255)) & 65535;
        }
        if (checksum != (((bs[i] & 255) << 8) | (bs[i + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, i, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    private static void initStrings() {
        if (opGuard != opGuard) ;
        stringTable = decodeString(new byte[]{});
    }
}
