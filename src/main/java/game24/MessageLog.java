/*
 * Keeps a labelled, grouped list of display lines with a capped length. addWrapped and addEntry
 * both first check whether this log is the current menu and the scroll position is on its last
 * line. They then append text wrapped by the font, and addEntry adds a header line of the decoded
 * prefix plus the sender first. If the check held, they refresh the HUD panel, and both finally
 * trim old lines. Two static blocks run in source order: the first decodes the prefix and table
 * strings and the second unpacks the table.
 */
package game24;

public final class MessageLog {
    private static String encodedPrefix;
    public String label;
    public SyncVector lines = new SyncVector();
    public int groupId;

    public MessageLog() {
    }

    public MessageLog(String label, int groupId) {
        this.label = label;
        this.groupId = groupId;
    }

    static {
        initEncodedStrings();
    }

    private static void initEncodedStrings() {
        byte[] data = new byte[]{};
        encodedPrefix = decodeString(data);
        byte[] tableData = new byte[]{};
        encodedTable = decodeString(tableData);
    }

    private static String decodeString(byte[] data) {
        int inputLen = data.length - 2;
        byte[] decoded = new byte[inputLen];
        byte[] key = new byte[]{};
        for (int i = 0; i < inputLen; i++) {
            int a = (data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(7 * i + 3) & 15] & 0xFF);
            decoded[i] = (byte) (a - (key[i & 15] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < inputLen; i++) {
            checksum = (31 * checksum + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        if (checksum != (((data[inputLen] & 0xFF) << 8) | (data[inputLen + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, inputLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void addWrapped(String text) {
        // Keep following new lines when the open log was scrolled to its last line
        int atEnd = mulTable[0];
        // Table entry 0 serves as false and entry 1 as true. The view counts as at the end when
        // World.scrollX equals the line count minus entry 1.
        if (World.isRunning && MenuState.getInstance().getCurrent() == this
                && World.scrollX == this.lines.size() - mulTable[1]) {
            atEnd = mulTable[1];
        }
        // The text is wrapped to a width given by table entry 2.
        SyncVector wrapped = BitmapFont.fontInfo.breakLines(text, mulTable[2]);
        for (int i = mulTable[0]; i < wrapped.size(); i++) {
            this.lines.addElement(wrapped.elementAt(i));
        }
        if (atEnd != 0) {
            World.getHudPanel().refresh();
        }
        // Trimming comes after the refresh, so the refresh sees the list before old lines are
        // dropped.
        trimToLimit();
    }

    public final void addEntry(String sender, String message) {
        int atEnd = mulTable[0];
        if (World.isRunning && MenuState.getInstance().getCurrent() == this
                && World.scrollX == this.lines.size() - mulTable[1]) {
            atEnd = mulTable[1];
        }
        // String.valueOf turns a null sender into the text "null" instead of throwing.
        this.lines.addElement(encodedPrefix.concat(String.valueOf(sender)));
        SyncVector wrapped = BitmapFont.fontInfo.breakLines(message, mulTable[2]);
        for (int i = mulTable[0]; i < wrapped.size(); i++) {
            this.lines.addElement(new StringBuilder().append(wrapped.elementAt(i)).toString());
        }
        if (atEnd != 0) {
            World.getHudPanel().refresh();
        }
        trimToLimit();
    }

    /**
     * This declaration has no initializer, so the value set by the earlier static block is kept
     * when the later block reads it.
     */
    private static String encodedTable;
    private static int[] mulTable;
    private static int opaqueSeed;

    static {
        initConstTable();
    }

    private static void initConstTable() {
        String str = encodedTable;
        int numInts = str.length() / 4;
        mulTable = new int[numInts];
        for (int idx = 0; idx < numInts; idx++) {
            int byte0 = str.charAt(idx * 4 + 0);
            int byte1 = str.charAt(idx * 4 + 1);
            int byte2 = str.charAt(idx * 4 + 2);
            int byte3 = str.charAt(idx * 4 + 3);
            mulTable[idx] = (byte0 << 24) | (byte1 << 16) | (byte2 << 8) | byte3;
        }
    }

    /**
     * Removes the line at table index 1 until the size is at most entry 3. Example: three lines
     * over the limit cause three removals.
     */
    private void trimToLimit() {
        while (this.lines.size() > mulTable[3]) {
            this.lines.removeElementAt(mulTable[1]);
        }
    }
}
