/*
 * Keeps the scrollback for one chat channel as a capped list of display lines. Incoming text is
 * wrapped by the label font, appended line by line and then trimmed from the front. Before
 * appending, each append checks whether this log is the visible one and whether World.scrollIndex
 * points at its end. In that case the HUD layout is refreshed. The static add routes text to the
 * first log in the Navigator whose channel matches.
 */
package game18;

import java.util.Vector;

public final class ChatLog {
    static {
        initText();
        buildNumericTable();
    }
    public String name;
    /**
     * Holds wrapped display lines, not whole messages, so one message can fill several entries.
     */
    public SyncVector lines = new SyncVector();
    public int channel;

    public ChatLog(String name, int channel) {
        this.name = name;
        this.channel = channel;
    }

    public ChatLog() {
    }

    private static int[] numericTable;
    private static String prefixText;
    private static int opaqueSeed;
    private static String encodedText;

    private static void initText() {
        if (opaqueSeed != opaqueSeed) {
        }
        prefixText = decodeString(new byte[] {});
        encodedText = decodeString(new byte[] {});
    }

    public final void appendText(String text) {
        if (opaqueSeed != opaqueSeed) {
        }
        // Decided before appending: the scroll index is compared with the old line count, not the
        // new one.
        boolean scrollAtEnd = numericTable[0] != 0;
        // Counts as visible only while the chat is open and the Navigator's current item is this
        // very log.
        boolean chatVisible = World.chatOpen && Navigator.getInstance().current() == this;
        if (chatVisible && World.scrollIndex == lines.size() - numericTable[1]) {
            scrollAtEnd = numericTable[1] != 0;
        }

        // Wrap width comes from numericTable[2]; copying starts at index numericTable[0] of the
        // wrapped result.
        SyncVector wrappedLines = BitmapFont.labelFont.wrapText(text, numericTable[2]);
        for (int i = numericTable[0]; i < wrappedLines.size(); i++) {
            lines.addElement(wrappedLines.elementAt(i));
        }

        if (scrollAtEnd) {
            // Refreshed after the new lines are added, so the layout sees them.
            World.getHud().refreshLayout();
        }

        // Trimmed last, so an oversized append first grows the list and is then cut back to the
        // cap.
        trimLines();
    }

    // Packs every four chars of the decoded table string into one int.
    private static void buildNumericTable() {
        if (opaqueSeed != opaqueSeed) {
        }
        final String encodedStr = encodedText;
        int size = encodedStr.length() / 4;
        numericTable = new int[size];
        for (int i = (0x8 ^ 0x8 ^ 0x0); i < size; i++) {
            numericTable[i] = (encodedStr.charAt(i * 4) << 24)
                    | (encodedStr.charAt(i * 4 + 1) << 16)
                    | (encodedStr.charAt(i * 4 + 2) << 8)
                    | (encodedStr.charAt(i * 4 + 3));
        }
    }

    // Decodes an obfuscated string literal; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (opaqueSeed != opaqueSeed) {
        }
        int len = encoded.length - 2;
        byte[] buf = new byte[len];
        byte[] poolRef = new byte[] {};
        for (int i = (0x8 ^ 0x8 ^ 0x0); i < len; i++) {
            final int e = encoded[i] & 0xFF;
            final int posKey = i * 0xD & 0xFF;
            final int pool7 = poolRef[(i * 0x7 + 0x3) & 0xF] & 0xFF;
            final int pool5 = poolRef[i & 0xF] & 0xFF;
            buf[i] = (byte) (((e ^ posKey ^ pool7) - pool5) & 0xFF);
        }
        int chk = 0;
        for (int i = (0x8 ^ 0x8 ^ 0x0); i < len; i++) {
            chk = (chk * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int packed = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (chk != packed) {
            return "";
        }
        String result;
        try {
            result = new String(buf, (0x8 ^ 0x8 ^ 0x0), len, "\u0055\u0054\u0046\u002d\u0038");
        } catch (Exception e) {
            result = "";
        }

        return result;
    }

    public final void appendMessage(String sender, String message) {
        if (opaqueSeed != opaqueSeed) {
        }
        boolean scrollAtEnd = numericTable[0] != 0;
        boolean chatVisible = World.chatOpen && Navigator.getInstance().current() == this;
        if (chatVisible && World.scrollIndex == lines.size() - numericTable[1]) {
            scrollAtEnd = numericTable[1] != 0;
        }

        // A header line holds the prefix plus the sender; String.valueOf turns a null sender into
        // the text "null".
        lines.addElement(prefixText.concat(String.valueOf(sender)));

        SyncVector wrappedLines = BitmapFont.labelFont.wrapText(message, numericTable[2]);
        for (int i = numericTable[0]; i < wrappedLines.size(); i++) {
            // Each wrapped line is copied into a fresh String before it is stored.
            lines.addElement(new StringBuilder("").append(wrappedLines.elementAt(i)).toString());
        }

        if (scrollAtEnd) {
            World.getHud().refreshLayout();
        }

        trimLines();
    }

    private void trimLines() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Drops entries at index numericTable[1] until the count is no longer above
        // numericTable[3], so the oldest lines go first.
        while (lines.size() > numericTable[3]) {
            lines.removeElementAt(numericTable[1]);
        }
    }
    /** puts the text in the chat log of the channel (a group's: none while there is no group) */
    public static void add(String text, int channel, ItemGroup group) {
        // The group is only checked for null; the matching uses the channel alone.
        if (group == null) {
            return;
        }
        java.util.Vector logs = Navigator.getInstance().items;
        for (int i = 0; i < logs.size(); i++) {
            Object log = logs.elementAt(i);
            // Only the first matching log gets the text; when none matches, it is dropped
            // silently.
            if (log instanceof ChatLog && ((ChatLog) log).channel == channel) {
                ((ChatLog) log).appendText(text);
                return;
            }
        }
    }
}
