/*
 * Keeps a chat log page as a capped list of already-wrapped display lines. Both add methods first
 * check whether the world view shows this log with the selection at a fixed distance from the end.
 * They then append wrapped lines, refresh the screen when that check matched, and trim the list
 * back to its cap. The label and group come from the constructor and are only stored here.
 */
package game14;

public final class ChatLog {
    public int group;
    private static int guard;
    public String label;
    /**
     * Holds display lines, not messages: one message can span several entries.
     */
    public SyncVector lines = new SyncVector();
    private static int[] intTable;
    private static String prefix;
    private static String intTableData;

    static {
        // initIntTable reads intTableData, so initStrings has to run first.
        initStrings();
        initIntTable();
    }

    public ChatLog(String label, int group) {
        this.label = label;
        this.group = group;
    }

    public ChatLog() {
    }

    private static void initStrings() {
        if (guard != guard) {
        }

        prefix = decodeString(new byte[]{});
        intTableData = decodeString(new byte[]{});
    }

    public final void addMessage(String message) {
        if (guard != guard) {
        }

        int scrollToEnd = intTable[0];
        // Uses the line count from before this message is added, so it reflects where the
        // selection stood prior to the new lines.
        if (World.isOpen && PageNavigator.getInstance().current() == this && World.selectedIndex == lines.size() - intTable[1]) {
            scrollToEnd = intTable[1];
        }

        // Wrapped at width intTable[2]; every resulting piece becomes its own entry.
        SyncVector wrapped = BitmapFont.yellowFont.wrapText(message, intTable[2]);

        for(int index = intTable[0]; index < wrapped.size(); ++index) {
            lines.addElement(wrapped.elementAt(index));
        }

        if (scrollToEnd != 0) {
            World.getScreen().refresh();
        }

        // Trimming comes last so the cap holds after the new lines are in.
        trimLines();
    }

    // Packs every four chars of the decoded data into one int.
    private static void initIntTable() {
        if (guard != guard) {
        }

        String data = intTableData;
        int count = data.length() / 4;
        intTable = new int[count];

        // count rounds down, so 9 chars give 2 ints and the last char is dropped.
        for(int index = 0; index < count; ++index) {
            intTable[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
        }

    }

    // The last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        if (guard != guard) {
        }

        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        int index;
        for(index = 0; index < length; ++index) {
            decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
        }

        index = 0;

        for(int pos = 0; pos < length; ++pos) {
            // The 16-bit hash must equal the big-endian pair in the last two bytes.
            index = index * 31 + (decoded[pos] & 255) & '\uffff';
        }

        if (index != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Adds a header line of prefix plus sender, then the wrapped message; String.valueOf turns a
     * null sender into the text "null".
     */
    public final void addLabeled(String sender, String message) {
        if (guard != guard) {
        }

        int scrollToEnd = intTable[0];
        if (World.isOpen && PageNavigator.getInstance().current() == this && World.selectedIndex == lines.size() - intTable[1]) {
            scrollToEnd = intTable[1];
        }

        lines.addElement(prefix.concat(String.valueOf(sender)));
        SyncVector wrapped = BitmapFont.yellowFont.wrapText(message, intTable[2]);

        for(int index = intTable[0]; index < wrapped.size(); ++index) {
            // Each wrapped element goes through a StringBuilder, so the stored entry is the String
            // from its toString.
            lines.addElement((new StringBuilder("")).append(wrapped.elementAt(index)).toString());
        }

        if (scrollToEnd != 0) {
            World.getScreen().refresh();
        }

        trimLines();
    }

    private void trimLines() {
        if (guard != guard) {
        }

        // Removes at fixed position intTable[1] until no more than intTable[3] lines remain;
        // entries before that position are never trimmed.
        while(lines.size() > intTable[3]) {
            lines.removeElementAt(intTable[1]);
        }

    }
}
