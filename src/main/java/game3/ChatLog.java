/*
 * Keeps a scrollable list of chat lines for one conversation. Incoming text is word-wrapped with
 * BitmapFont.altFont3 and appended to messages, then entries are removed until the size is within
 * a limit. Both add methods first check whether the chat is open, this log is the current menu and
 * World.scrollPos sits at a set distance from the end, and they request a redraw only in that
 * case. Class initialization must run initEncoded before decodeNumbers, because every method
 * indexes the number table that decodeNumbers unpacks from the string initEncoded stores.
 */
package game3;

public final class ChatLog {
    private static int    guard; // only read by the always-false self-comparison checks
    private static String encodedNumbers;
    public int sortOrder;
    /**
     * Display lines in the order they were added; both add methods append here and trimHistory
     * removes from it, so its size drives the scroll check.
     */
    public SyncVector messages;
    public String title;

    private static int[]  numbers;
    private static String speakerPrefix;

    static {
        initEncoded();
        decodeNumbers();
    }

    public ChatLog(String title, int sortOrder) {
        messages = new SyncVector();
        this.title = title;
        this.sortOrder = sortOrder;
    }

    /**
     * Leaves title null and sortOrder at zero; only messages is set.
     */
    public ChatLog() {
        messages = new SyncVector();
    }

    private static void initEncoded() {
        if (guard != guard) { int ignored = guard; }
        speakerPrefix = decodeString(new byte[]{});
        encodedNumbers = decodeString(new byte[]{});
    }

    public final void addText(String text) {
        if (guard != guard) { int ignored = guard; }
        // The scroll check reads messages.size() before any new lines are appended, since
        // appending would move the end away from World.scrollPos and the match would be missed.
        int wantScroll = numbers[0];
        if (World.chatOpen
                && MenuNavigator.getInstance().current() == this
                && World.scrollPos == messages.size() - numbers[1]) {
            wantScroll = numbers[1];
        }

        SyncVector lines = BitmapFont.altFont3.wrapText(text, numbers[2]);
        // Copying starts at index numbers[0], so any wrapped lines before that index are skipped.
        for (int i = numbers[0]; i < lines.size(); i++)
            messages.addElement(lines.elementAt(i));

        if (wantScroll != 0)
            World.getGameState().redraw();

        trimHistory();
    }

    // Unpacks four chars of encodedNumbers into each int.
    private static void decodeNumbers() {
        if (guard != guard) { int ignored = guard; }
        String encoded = encodedNumbers;
        // Chars left over beyond a multiple of four are ignored, so a 10-char string yields two
        // ints. Each int is built high byte first: chars 0, 0, 1, 2 give 1*256+2 = 258.
        int count = encoded.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (encoded.charAt(i * 4) << 24)
                       | (encoded.charAt(i * 4 + 1) << 16)
                       | (encoded.charAt(i * 4 + 2) << 8)
                       |  encoded.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] enc) {
        if (guard != guard) { int ignored = guard; }
        // The last two bytes hold a 16-bit checksum, high byte first, and are not part of the
        // output.
        int len = enc.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++)
            buf[i] = (byte)(((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
        int chk = 0;
        // Rolling checksum over the decoded bytes: chk = chk*31 + byte, kept to 16 bits.
        for (int i = 0; i < len; i++) chk = (chk * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        int expected = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        if (chk != expected) return "";
        try { return new String(buf, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }

    public final void addSpeakerText(String speaker, String text) {
        if (guard != guard) { int ignored = guard; }
        int wantScroll = numbers[0];
        if (World.chatOpen
                && MenuNavigator.getInstance().current() == this
                && World.scrollPos == messages.size() - numbers[1]) {
            wantScroll = numbers[1];
        }

        // The speaker header line goes in before the wrapped text; String.valueOf turns a null
        // speaker into "null".
        messages.addElement(speakerPrefix.concat(String.valueOf(speaker)));

        SyncVector lines = BitmapFont.altFont3.wrapText(text, numbers[2]);
        for (int i = numbers[0]; i < lines.size(); i++)
            messages.addElement(new StringBuilder("").append(lines.elementAt(i)).toString());

        if (wantScroll != 0)
            World.getGameState().redraw();

        trimHistory();
    }

    private void trimHistory() {
        if (guard != guard) { int ignored = guard; }
        // Repeatedly removes the element at index numbers[1], so entries below that index stay in
        // place and later ones shift down; it stops once the size is at most numbers[3].
        while (messages.size() > numbers[3])
            messages.removeElementAt(numbers[1]);
    }
}
