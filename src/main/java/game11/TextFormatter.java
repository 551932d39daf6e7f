/*
 * Holds text and counters for a formatter and turns a story string into readable lines in output.
 * buildOutput splits the story on newlines and each nonblank line on commas. It then joins the
 * first field with words from StringTable.actionWords, a number formatted by Utils.formatNumber
 * and a trailing field, choosing the words by the line's numeric kind. The field indices, the
 * start line and the kind values all come from constTable, which class initialization fills by
 * decoding a byte array and packing its chars four to an int. Any change to a branch must keep
 * those indices in step.
 */
package game11;

public final class TextFormatter {
    public String text = "";
    public int count;
    public String label = "", suffix = "", output = "",
            prefix = "";
    public int delay, offset, kind;
    public Post[] slots;
    public int dropped, total, mode, limit;
    public int hold, level;
    private static int opaqueKey;
    private static int[] constTable;
    private static String encodedConst;

    public TextFormatter() {
        new SyncVector();
    }

    // Turns each "name,kind,amount,extra" line into a readable sentence.
    public final void buildOutput(String story) {
        // The split runs before the try, so if it throws, the exception reaches the caller and
        // output keeps its previous value.
        String[] lines = Utils.split(story, "\n");
        try {
            output = "";
            // Starts at line index constTable[0], so any lines before that index are skipped.
            for (int i = constTable[0]; i < lines.length; ++i) {
                String line = lines[i].trim();
                // Blank or whitespace-only lines add nothing to output, not even a newline.
                if (!line.equals("")) {
                    try {
                        // A line with too few fields or a non-numeric kind throws here or in a
                        // branch. The inner catch then skips that line without ending the loop.
                        String[] fields = Utils.split(line, ",");
                        String out = fields[constTable[0]];
                        int kind = Integer.parseInt(fields[constTable[1]]);
                        // Kind 0 and kind constTable[4] start without a leading space; the other
                        // kinds start with one. Each branch then adds an action word, the
                        // formatted field constTable[2], actionWords[constTable[0]] and field
                        // constTable[3].
                        if (kind == 0) {
                            out +=
                                    StringTable.actionWords[constTable[1]] + " " + Utils.formatNumber(fields[constTable[2]])
                                            + " " + StringTable.actionWords[constTable[0]]
                                            + " " + fields[constTable[3]];
                        } else if (kind == constTable[1]) {
                            out +=
                                    " " + StringTable.actionWords[constTable[2]]
                                            + " " + Utils.formatNumber(fields[constTable[2]])
                                            + " " + StringTable.actionWords[constTable[0]]
                                            + " " + fields[constTable[3]];
                        } else if (kind == constTable[2]) {
                            out +=
                                    " " + StringTable.actionWords[constTable[3]]
                                            + " " + Utils.formatNumber(fields[constTable[2]])
                                            + " " + StringTable.actionWords[constTable[0]]
                                            + " " + fields[constTable[3]];
                        } else if (kind == constTable[3]) {
                            out +=
                                    " " + StringTable.actionWords[constTable[4]]
                                            + " " + Utils.formatNumber(fields[constTable[2]])
                                            + " " + StringTable.actionWords[constTable[0]]
                                            + " " + fields[constTable[3]];
                        } else if (kind == constTable[4]) {
                            out +=
                                    StringTable.actionWords[constTable[5]] + " " + Utils.formatNumber(fields[constTable[2]])
                                            + " " + StringTable.actionWords[constTable[0]]
                                            + " " + fields[constTable[3]];
                        } else if (kind == constTable[5]) {
                            out +=
                                    " " + StringTable.actionWords[constTable[6]]
                                            + " " + Utils.formatNumber(fields[constTable[2]])
                                            + " " + StringTable.actionWords[constTable[0]]
                                            + " " + fields[constTable[3]];
                        }
                        // A kind that matches no branch still adds a line holding only the first
                        // field.
                        output += out + "\n";
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Same unmask-and-checksum decoding as LogPump.decodeConst; a checksum mismatch or a UTF-8
     * error yields the empty string.
     */
    private static String decodeConst(byte[] data) {
        if (opaqueKey != opaqueKey) {
        }
        int dataLen = data.length - 2; // Last 2 bytes are checksum
        byte[] result = new byte[dataLen];
        byte[] dummyKeys = new byte[] {};

        // Step 1: De-obfuscate bytes
        for (int i = 0; i < dataLen; i++) {
            int dataVal = data[i] & 0xFF;
            int xorVal = (i * 13) & 0xFF;
            int keyVal = dummyKeys[(i * 7 + 3) & 0xF] & 0xFF;
            int keyVal2 = dummyKeys[i & 0xF] & 0xFF;

            int stage1 = dataVal ^ xorVal ^ keyVal;
            int stage2 = stage1 - keyVal2;
            result[i] = (byte) (stage2 & 0xFF);
        }

        // Step 2: Checksum
        int sum = 0;
        for (int i = 0; i < dataLen; i++) {
            sum = (sum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }

        int checksumExpected = ((data[dataLen] & 0xFF) << 8) | (data[dataLen + 1] & 0xFF);

        if (sum != checksumExpected) {
            return "";
        }

        // Convert to UTF-8 String
        try {
            return new String(result, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // initStatics sets encodedConst before initConstTable reads it. buildOutput indexes
        // constTable up to 6, so it needs the table to have at least seven entries.
        initStatics();
        initConstTable();
    }

    /**
     * Four chars per int, first char in the top byte; for example, 28 chars give seven entries.
     */
    private static void initConstTable() {
        if (opaqueKey != opaqueKey) {
        }
        String table = encodedConst;
        int count = table.length() / 4;
        constTable = new int[count];
        for (int i = 0; i < count; ++i) {
            constTable[i] = (table.charAt(i * 4) << 24) |
                (table.charAt(i * 4 + 1) << 16) |
                (table.charAt(i * 4 + 2) << 8) |
                table.charAt(i * 4 + 3);
        }
    }

    /**
     * Passes the byte array to decodeConst and stores the result for initConstTable.
     */
    private static void initStatics() {
        if (opaqueKey != opaqueKey) {
        }
        byte[] raw = new byte[] {};
        encodedConst = decodeConst(raw);
    }
}
