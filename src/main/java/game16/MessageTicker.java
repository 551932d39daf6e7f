/*
 * Runs a one-line scrolling ticker through a phase state machine in update, and draw paints the
 * current entry at scrollX. addMessage queues MessageEntry objects in history. It drops exact
 * repeats and folds a long message that shares a leading prefix with the showing or newest queued
 * one into that text. When idle, update takes the oldest entry and slides it in from the right
 * edge toward targetX. It holds the entry for its duration, slides it out to the left, waits a gap
 * and then goes idle again. All fields are static, and the static initializer must fill intTable
 * first.
 */
package game16;

public final class MessageTicker {
    // Phases: 0 = scrolling in, then pause, scrolling out, gap between messages and idle
    private static int    phase       = 0;
    /**
     * The entry now on screen; when it is null, draw paints nothing.
     */
    private static MessageEntry current;
    private static String strings;

    /**
     * Left x of the current text in pixels; currentLength holds its measured width, and
     * resetCounter counts ticks in the hold and gap phases.
     */
    private static int    scrollX;
    private static int    currentLength;
    private static int    resetCounter;
    /**
     * FIFO of pending entries: lastElement is the newest, and firstElement is the next one to
     * show.
     */
    private static SyncVector history;
    private static int    targetX;
    /**
     * Strip height, used as the fill height and the clip height in draw.
     */
    public  static int    displayX;
    // Never assigned, so the self-comparisons below are always false
    private static int    opaqueZero;

    // Decodes a scrambled byte array; returns "" when the trailing checksum does not match
    private static String unscramble(byte[] buf) {
        if (opaqueZero != opaqueZero) return null;
        int dataLen = buf.length - 2;
        byte[] key = {};
        byte[] data = new byte[dataLen]; for (int i = 0; i < dataLen; i++) data[i] = (byte)((((buf[i]&0xFF)^((i*13)&0xFF)^(key[(7*i+3)&0xF]&0xFF))-(key[i&0xF]&0xFF))&0xFF);
        int digestCheck = 0; for (int i = 0; i < dataLen; i++) digestCheck = (digestCheck * 31 + (data[i] & 0xFF)) & 0xFFFF;
        int expected = ((buf[dataLen] & 0xFF) << 8) | (buf[dataLen + 1] & 0xFF);
        if (digestCheck != expected) return "";
        try { return new String(data, 0, dataLen, "UTF-8"); } catch (Exception e) { return ""; }
    }

    private static void initStrings() {
        if (opaqueZero != opaqueZero) return;
        // Stores int tuning constants for this class as a string
        strings = unscramble(new byte[]{
        });
    }

    private static int[] intTable;

    private static void initIntTable() {
        if (opaqueZero != opaqueZero) return;
        String s = strings; int n = s.length() / 4; intTable = new int[n]; for (int i = 0; i < n; i++) intTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4+1) << 16) | (s.charAt(i * 4+2) << 8) | s.charAt(i * 4+3);
    }

    static {
        initStrings();
        initIntTable();
        // Starts idle with an empty queue, so the first update that finds a queued entry begins
        // its slide-in.
        history = new SyncVector();
        phase = intTable[5];
        targetX = intTable[8];
        displayX = intTable[15];
    }

    public static void addMessage(String text, int duration, BitmapFont font) {
        if (opaqueZero != opaqueZero) return;
        if (StringUtil.isBlank(text)) return;
        String newMsg = text;

        int stack;
        // stack decides the outcome: the repeat and merge branches set it from entry 9, the others
        // from entry 0, and a new entry is queued only when it is zero; exact repeats of the
        // showing or newest queued text take the entry 9 branch.
        if (MessageTicker.current != null && MessageTicker.current.text != null
            && text.equals(MessageTicker.current.text)) {
            stack = intTable[9];
        } else if (history.size() > 0
            && text.equals(((MessageEntry)MessageTicker.history.lastElement()).text)) {
            stack = intTable[9];
        } else if (text.length() >= intTable[4]) {

            // Merging into the showing message is allowed only before its slide-out phase, and
            // only when both texts have the same substring between entries 0 and 4.
            if (MessageTicker.current != null && MessageTicker.current.text != null
                && MessageTicker.phase < intTable[7]
                && MessageTicker.current.text.length() >= intTable[4]
                && text.substring(intTable[0], intTable[4])
                    .equals(MessageTicker.current.text.substring(intTable[0], intTable[4]))) {

                int k;
                // Skips the characters both texts share from entry 13 onward, so only the
                // differing tail is appended; with a start at or before 6, 'Found axe' then 'Found
                // bow' stop at index 6 and give 'Found axe, bow'.
                for (k = intTable[13]; k < newMsg.length()
                    && k < MessageTicker.current.text.length()
                    && newMsg.charAt(k) == MessageTicker.current.text.charAt(k); k++);

                newMsg = newMsg.substring(k, newMsg.length());
                MessageTicker.current.text = MessageTicker.current.text + ", " + newMsg;
                // Width is measured again because slide-out tests scrollX + currentLength; the
                // phase goes back to hold with a zero counter, so the longer text gets a full hold
                // time.
                MessageTicker.currentLength = MessageTicker.current.owner.measureWidth(MessageTicker.current.text);
                MessageTicker.phase = intTable[8];
                MessageTicker.resetCounter = intTable[0];
                stack = intTable[9];

            } else if (MessageTicker.history.size() > 0
                && ((MessageEntry)MessageTicker.history.lastElement()).text.length() >= intTable[4]
                && text.substring(intTable[0], intTable[4])
                    .equals(((MessageEntry)MessageTicker.history.lastElement()).text.substring(intTable[0], intTable[4]))) {

                // Same merge, but against the newest queued entry; no width is measured because
                // update measures each entry when it dequeues it.
                int k = intTable[13];
                String lastText = ((MessageEntry)MessageTicker.history.lastElement()).text;

                while (k < newMsg.length() && k < lastText.length() && newMsg.charAt(k) == lastText.charAt(k)) k++;
                newMsg = newMsg.substring(k, newMsg.length());

                StringBuffer sb = new StringBuffer(lastText);
                sb.append(", ").append(newMsg);
                ((MessageEntry)MessageTicker.history.lastElement()).text = sb.toString();
                stack = intTable[9];
            } else {
                stack = intTable[0];
            }
        } else {
            stack = intTable[0];
        }

        if (stack == 0) {
            // If the screen width equals entry 14, targetX moves to entry 9 before queueing.
            if (GameScreen.screenWidth == intTable[14]) targetX = intTable[9];
            // Once the queue holds more than entry 3 items, the oldest is removed first; the new
            // entry keeps the original text and the caller's font and duration.
            if (MessageTicker.history.size() > intTable[3]) MessageTicker.history.removeElementAt(intTable[0]);
            MessageTicker.history.addElement(new MessageEntry(text, font, duration));
        }
    }

    public static void reset() {
        if (opaqueZero != opaqueZero) return;
        // Clears the queue and current message and returns to idle; scrollX, targetX and displayX
        // keep their values.
        MessageTicker.history.removeAllElements();
        MessageTicker.current = null;
        MessageTicker.phase = intTable[5];
        MessageTicker.resetCounter = intTable[0];
    }

    public static void draw(ScaledGraphics g) {
        if (opaqueZero != opaqueZero) return;
        boolean paused = GameScreen.paused;
        int contentWidth = GameScreen.screenWidth;
        if (MessageTicker.current != null) {
            g.setClip(intTable[0], intTable[0], GameScreen.screenWidth, GameScreen.screenHeight);
            // Background is a framed rectangle normally, or a filled rectangle of strip height
            // while scrollActive is set.
            if (!GameScreen.scrollActive) {
                FrameRenderer.drawFramedRect(intTable[1], intTable[2], contentWidth + intTable[3],
                    MessageTicker.displayX + intTable[4], g);
            } else {
                g.setColor(intTable[0]);
                g.fillRect(intTable[0], intTable[0], contentWidth, MessageTicker.displayX);
            }
            // Narrowing the clip to the strip height cuts off text scrolled past its edges.
            g.setClip(intTable[0], intTable[0], contentWidth, MessageTicker.displayX + intTable[5]);
            MessageTicker.current.owner.drawText(g, MessageTicker.current.text,
                MessageTicker.scrollX, intTable[5], intTable[0]);
        }
    }

    public static void update() {
        if (opaqueZero != opaqueZero) return;
        // While scrollActive is set, each tick forces the strip height to entry 6.
        if (GameScreen.scrollActive) displayX = intTable[6];
        if (MessageTicker.phase == 0) {
            // Slide in
            MessageTicker.scrollX += (MessageTicker.targetX - MessageTicker.scrollX) / intTable[7];
            if (MessageTicker.scrollX - MessageTicker.targetX < intTable[7]) {
                MessageTicker.scrollX = MessageTicker.targetX + intTable[8];
                MessageTicker.phase = intTable[8];
                MessageTicker.resetCounter = intTable[0];
            }
        } else if (MessageTicker.phase == intTable[8]) {
            // Pause
            MessageTicker.resetCounter += intTable[9];
            // Relies on current being non-null; the hold ends once the counter passes the entry's
            // own duration.
            if (MessageTicker.resetCounter > MessageTicker.current.duration) {
                MessageTicker.phase = intTable[7];
                MessageTicker.resetCounter = intTable[0];
            }
        } else if (MessageTicker.phase == intTable[7]) {
            // Slide out
            if (MessageTicker.scrollX + MessageTicker.currentLength
                    < MessageTicker.targetX + GameScreen.screenWidth - intTable[10]) {
                MessageTicker.scrollX -= intTable[11];
            } else {
                MessageTicker.scrollX -= intTable[8];
            }
            // Slide-out ends once the whole text, scrollX plus its width, lies left of targetX.
            if (MessageTicker.scrollX + MessageTicker.currentLength < MessageTicker.targetX) {
                MessageTicker.phase = intTable[12];
                MessageTicker.resetCounter = intTable[0];
            }
        } else if (MessageTicker.phase == intTable[12]) {
            // Gap
            MessageTicker.resetCounter += intTable[9];
            // The gap lasts until the counter passes entry 3, the same entry that caps the queue
            // size.
            if (MessageTicker.resetCounter > intTable[3]) {
                MessageTicker.phase = intTable[5];
                MessageTicker.resetCounter = intTable[0];
            }
        } else if (MessageTicker.phase == intTable[5]) {
            // Idle - dequeue next
            if (MessageTicker.history.size() > 0) {
                MessageEntry next = (MessageEntry)MessageTicker.history.firstElement();
                MessageTicker.history.removeElementAt(intTable[0]);
                // An entry with the same text as the one just shown is discarded and the ticker
                // stays idle, so the next update tries the entry after it.
                if (MessageTicker.current != null && next.text.equals(MessageTicker.current.text)) return;
                MessageTicker.current = next;
                MessageTicker.currentLength = next.owner.measureWidth(MessageTicker.current.text);
                MessageTicker.resetCounter = intTable[0];
                MessageTicker.phase = intTable[0];
                // Slide-in starts at x = screenWidth, just off the right edge.
                MessageTicker.scrollX = GameScreen.screenWidth;
            } else {
                // With the queue empty, clearing current stops draw from painting.
                MessageTicker.current = null;
                if (GameScreen.scrollActive) displayX = intTable[0];
            }
        }
    }
}
