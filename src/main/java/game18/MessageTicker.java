/*
 * Runs a one-line scrolling message bar. `addMessage` queues `HistoryEntry` objects in `history`,
 * dropping exact repeats and merging messages that share a leading prefix into one comma-separated
 * line. `update` is a per-frame state machine: it pops the next entry, slides it in from the right
 * edge, holds it for the entry's time, scrolls it out to the left, pauses, and returns to idle to
 * take the next one. `draw` paints the bar and the current text at `posX`, and `reset` empties the
 * queue. Every state code, step size and threshold is read from `intTable`, which the static
 * initializer fills first.
 */
package game18;

public final class MessageTicker
{
    private static int[] intTable;
    private static int stepCount;
    private static String name0;
    private static HistoryEntry current;
    private static SyncVector history;
    private static int textWidth;
    public static int yPos;
    private static int state;
    private static int guard;
    private static int targetX;
    private static int posX;
    
    
    static
    {
        // The table must be built before the following lines read it. The ticker starts in the
        // idle state (entry 5), with `targetX` at entry 8 and `yPos` at entry 15.
        initTableData();
        initializeIntTable();
        MessageTicker.history = new SyncVector();
        MessageTicker.state = MessageTicker.intTable[5];
        MessageTicker.targetX = MessageTicker.intTable[8];
        MessageTicker.yPos = MessageTicker.intTable[15];
    }
    
    public static void addMessage(final String text, final int time, final BitmapFont bitmapFont) {
        if (MessageTicker.guard != MessageTicker.guard)
        {
        }
        // Texts that `Navigator` reports as disabled are dropped without touching the queue.
        if (Navigator.isDisabled(text)) {
            return;
        }
        final String s = text;
        int merged;
        // An exact repeat of the text on screen, or of the newest queued text, is absorbed and
        // nothing is added.
        if (MessageTicker.current != null && MessageTicker.current.text != null && text.equals(MessageTicker.current.text)) {
            merged = MessageTicker.intTable[9];
        }
        else if (MessageTicker.history.size() > 0 && text.equals(((HistoryEntry)MessageTicker.history.lastElement()).text)) {
            merged = MessageTicker.intTable[9];
        }
        else if (text.length() >= MessageTicker.intTable[4]) {
            // Merging into the on-screen entry is allowed only while `state` is below entry 7.
            if (MessageTicker.current != null && MessageTicker.current.text != null && MessageTicker.state < MessageTicker.intTable[7] && MessageTicker.current.text.length() >= MessageTicker.intTable[4] && text.substring(MessageTicker.intTable[0], MessageTicker.intTable[4]).equals(MessageTicker.current.text.substring(MessageTicker.intTable[0], MessageTicker.intTable[4]))) {
                int prefixEnd = MessageTicker.intTable[13];
                // The scan starts at entry 13 and stops at the first differing char or at the end
                // of either text. For example, with a start of 4, "Got: a" then "Got: b" stops at
                // index 5 and appends "b", giving "Got: a, b".
                while (prefixEnd < s.length()) {
                    if (prefixEnd >= MessageTicker.current.text.length()) {
                        break;
                    }
                    if (s.charAt(prefixEnd) != MessageTicker.current.text.charAt(prefixEnd)) {
                        break;
                    }
                    prefixEnd++;
                }
                final HistoryEntry current = MessageTicker.current;
                current.text = String.valueOf(current.text) + ", " 
                			+ s.substring(prefixEnd, s.length());
                // The width is remeasured because the text grew, and the hold timer is restarted
                // so the longer line stays up for a full duration.
                MessageTicker.textWidth = current.font.stringWidth(current.text);
                MessageTicker.state = MessageTicker.intTable[8];
                MessageTicker.stepCount = MessageTicker.intTable[0];
                merged = MessageTicker.intTable[9];
            }
            else {
                String lastText;
                // Otherwise the same prefix merge is tried against the newest queued entry. No
                // width is needed here because that entry is not yet on screen.
                if (MessageTicker.history.size() > 0 && (lastText = ((HistoryEntry)MessageTicker.history.lastElement()).text).length() >= MessageTicker.intTable[4] && text.substring(MessageTicker.intTable[0], MessageTicker.intTable[4]).equals(lastText.substring(MessageTicker.intTable[0], MessageTicker.intTable[4]))) {
                    int prefixEnd = MessageTicker.intTable[13];
                    while (prefixEnd < s.length()) {
                        if (prefixEnd >= lastText.length()) {
                            break;
                        }
                        if (s.charAt(prefixEnd) != lastText.charAt(prefixEnd)) {
                            break;
                        }
                        prefixEnd++;
                    }
                    ((HistoryEntry)MessageTicker.history.lastElement()).text = new StringBuffer(String.valueOf(lastText)).append(", ").append(s.substring(prefixEnd, s.length())).toString();
                    merged = MessageTicker.intTable[9];
                }
                else {
                    merged = MessageTicker.intTable[0];
                }
            }
        }
        else {
            merged = MessageTicker.intTable[0];
        }
        // `merged` is zero only when no repeat or merge happened, so only then is a new entry
        // queued.
        if (merged == 0) {
            if (MainGameCanvas.screenWidth == MessageTicker.intTable[14]) {
                // This adjusts `targetX` when the screen width equals entry 14.
                MessageTicker.targetX = MessageTicker.intTable[9];
            }
            // Once the queue holds more than entry 3 items, the oldest is dropped before
            // appending, so its size stays at most entry 3 plus one.
            if (MessageTicker.history.size() > MessageTicker.intTable[3]) {
                MessageTicker.history.removeElementAt(MessageTicker.intTable[0]);
            }
            MessageTicker.history.addElement(new HistoryEntry(text, bitmapFont, time));
        }
    }
    
    public static void draw(final ScaledGraphics scaledGraphics) {
        if (MessageTicker.guard != MessageTicker.guard)
        {
        }
        boolean isReady = MainGameCanvas.isReady;
        final int screenWidth = MainGameCanvas.screenWidth;
        if (MessageTicker.current == null) {
            // With no current entry nothing is drawn, not even the bar background.
            return;
        }
        scaledGraphics.setClip(MessageTicker.intTable[0], MessageTicker.intTable[0], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
        // Without a pointer a framed box is drawn. With a pointer a plain rectangle in colour
        // entry 0 covers the strip from the top down to `yPos`.
        if (!MainGameCanvas.hasPointer) {
            WidgetRenderer.drawFramedBox(MessageTicker.intTable[1], MessageTicker.intTable[2], screenWidth + MessageTicker.intTable[3], MessageTicker.yPos + MessageTicker.intTable[4], scaledGraphics);
        }
        else {
            scaledGraphics.setColor(MessageTicker.intTable[0]);
            scaledGraphics.fillRect(MessageTicker.intTable[0], MessageTicker.intTable[0], screenWidth, MessageTicker.yPos);
        }
        // The clip is narrowed to the bar height, so text scrolling past the edges is cut off at
        // the bar.
        scaledGraphics.setClip(MessageTicker.intTable[0], MessageTicker.intTable[0], screenWidth, MessageTicker.yPos + MessageTicker.intTable[5]);
        MessageTicker.current.font.drawString(scaledGraphics, MessageTicker.current.text, MessageTicker.posX, MessageTicker.intTable[5], MessageTicker.intTable[0]);
    }
    
    // Decodes an encoded string; yields "" when the trailing checksum does not match.
    private static String decode(final byte[] data) {
        if (MessageTicker.guard != MessageTicker.guard)
        {
        }
        final int length = data.length - 2;
        final byte[] plain = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; i++) {
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    
    // Unpacks four chars of the decoded string into each int.
    private static void initializeIntTable() {
        if (MessageTicker.guard != MessageTicker.guard)
        {
        }
        final String name1 = name0;
        final int length = name1.length() / 4;
        intTable = new int[length];
        for (int j = 0; j < length; ++j)
        {
            // Four chars are packed per int, the first char in the top byte. Trailing chars beyond
            // a multiple of four are ignored.
            intTable[j] = (name1.charAt(j * 4) << 24 | name1.charAt(j * 4 + 1) << 16 | name1.charAt(j * 4 + 2) << 8 | name1.charAt(j * 4 + 3));
        }
    }
    
    public static void update() {
        if (MessageTicker.guard != MessageTicker.guard)
        {
        }
        if (MainGameCanvas.hasPointer) {
            // On pointer devices the bar height is forced to entry 6 every frame, and it is set
            // back to entry 0 once the queue runs empty.
            MessageTicker.yPos = MessageTicker.intTable[6];
        }
        if (MessageTicker.state == 0) {
            // Slide-in state: each frame moves a fraction 1/entry 7 of the remaining gap. With a
            // gap of 240 and a divisor of 4, `posX` goes 240, 180, 135 and so on, an easing curve.
            MessageTicker.posX += (MessageTicker.targetX - MessageTicker.posX) / MessageTicker.intTable[7];
            if (MessageTicker.posX - MessageTicker.targetX < MessageTicker.intTable[7]) {
                // When the signed gap drops below entry 7, `posX` snaps to `targetX` plus entry 8
                // and the ticker enters the hold state with its counter cleared.
                MessageTicker.posX = MessageTicker.targetX + MessageTicker.intTable[8];
                MessageTicker.state = MessageTicker.intTable[8];
                MessageTicker.stepCount = MessageTicker.intTable[0];
            }
        }
        else if (MessageTicker.state == MessageTicker.intTable[8]) {
            // Hold state: the counter grows by entry 9 per frame until it exceeds the entry's
            // `time`, then scroll-out begins.
            MessageTicker.stepCount += MessageTicker.intTable[9];
            if (MessageTicker.stepCount > MessageTicker.current.time) {
                MessageTicker.state = MessageTicker.intTable[7];
                MessageTicker.stepCount = MessageTicker.intTable[0];
            }
        }
        else if (MessageTicker.state == MessageTicker.intTable[7]) {
            // Scroll-out uses step entry 11 once the text's right end is left of the screen edge
            // minus the entry 10 margin, and step entry 8 while the end is still beyond that
            // point.
            if (MessageTicker.posX + MessageTicker.textWidth < MessageTicker.targetX + MainGameCanvas.screenWidth - MessageTicker.intTable[10]) {
                MessageTicker.posX -= MessageTicker.intTable[11];
            }
            else {
                MessageTicker.posX -= MessageTicker.intTable[8];
            }
            // When the whole text has passed left of `targetX`, the ticker enters the pause state
            // (entry 12).
            if (MessageTicker.posX + MessageTicker.textWidth < MessageTicker.targetX) {
                MessageTicker.state = MessageTicker.intTable[12];
                MessageTicker.stepCount = MessageTicker.intTable[0];
            }
        }
        else if (MessageTicker.state == MessageTicker.intTable[12]) {
            MessageTicker.stepCount += MessageTicker.intTable[9];
            // The pause lasts until the counter exceeds entry 3, then the ticker returns to idle.
            if (MessageTicker.stepCount > MessageTicker.intTable[3]) {
                MessageTicker.state = MessageTicker.intTable[5];
                MessageTicker.stepCount = MessageTicker.intTable[0];
            }
        }
        else {
            if (MessageTicker.state != MessageTicker.intTable[5]) {
                // Any state not matched above leaves the ticker frozen.
                return;
            }
            if (MessageTicker.history.size() > 0) {
                final HistoryEntry current = (HistoryEntry)MessageTicker.history.firstElement();
                MessageTicker.history.removeElementAt(MessageTicker.intTable[0]);
                // A popped entry equal to the text on screen is discarded and the ticker stays
                // idle, so the following entry is tried on the next frame.
                if (MessageTicker.current != null && current.text.equals(MessageTicker.current.text)) {
                    return;
                }
                MessageTicker.textWidth = (MessageTicker.current = current).font.stringWidth(MessageTicker.current.text);
                MessageTicker.stepCount = MessageTicker.intTable[0];
                MessageTicker.state = MessageTicker.intTable[0];
                // A new entry starts just off the right edge in slide-in state 0.
                MessageTicker.posX = MainGameCanvas.screenWidth;
            }
            else {
                // An empty queue clears `current`, which makes `draw` skip the bar entirely.
                MessageTicker.current = null;
                if (MainGameCanvas.hasPointer) {
                    MessageTicker.yPos = MessageTicker.intTable[0];
                }
            }
        }
    }
    
    private static void initTableData() {
        if (MessageTicker.guard != MessageTicker.guard)
        {
        }
        name0 = decode(new byte[]{});
    }
    
    public static void reset() {
        if (MessageTicker.guard != MessageTicker.guard)
        {
        }
        // This empties the queue and goes idle. `posX`, `targetX` and `yPos` keep their values.
        MessageTicker.history.removeAllElements();
        MessageTicker.current = null;
        MessageTicker.stepCount = MessageTicker.intTable[0];
        MessageTicker.state = MessageTicker.intTable[5];
    }
}
