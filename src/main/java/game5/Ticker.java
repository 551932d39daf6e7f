/*
 * Scrolls queued text messages across a strip at the top of the screen, one at a time. addMessage
 * filters each new string, merges it into the current or last queued entry, or appends it to the
 * queue. logic is called once per tick and moves a state machine through scroll-in, hold,
 * scroll-out and cool-down, and takes the next entry when idle. draw paints the current entry at
 * pos. The three share static state (the state code, phase counter, position, width and queue),
 * and every threshold and state code comes from the constant pool built in the static block.
 */
package game5;

public final class Ticker {

    private static final int STATE_SCROLL_IN = 0;

    private static int state;
    private static int phaseTicks;

    static {
        initConstantData();
        initConstantPool();
        queue = new SyncVector();
        // Starts in the state code that logic's last branch checks, so the first tick after a
        // message is queued dequeues it.
        state = Ticker.constantPool[5];
        targetPos = Ticker.constantPool[8];
        scrollOffset = Ticker.constantPool[15];
    }

    // Advances the ticker: scroll in, pause, scroll out, cool down, then take the next queued message.
    public static void logic()
    {
        // The state is read once, so a state set inside one branch is only acted on at the next
        // tick.
        int currentState = state;
        if (GameCanvas.hasPointerEvents) {
            // On pointer devices the strip height is reset every tick; draw uses scrollOffset as
            // the height of the filled strip and of the clip.
            scrollOffset = constantPool[6];
        }
        if (currentState == STATE_SCROLL_IN) {
            // Eases pos toward targetPos by a fraction of the remaining distance. Integer division
            // makes the step zero once the gap is smaller than the divisor, so the same slot is
            // used as the stop threshold to end the phase. With a divisor of 4, pos 240 and target
            // 0, the steps go 240, 180, 135, 102.
            if ((pos += (targetPos - pos) / constantPool[7]) - targetPos < constantPool[7]) {
                pos = targetPos + constantPool[8];
                state = constantPool[8];
                phaseTicks = constantPool[0];
            }
        } else if (currentState == constantPool[8]) {
            // Hold phase: the counter must pass the entry's scrollLength, so the time given to
            // addMessage sets how long the text stays still.
            if ((phaseTicks += constantPool[9]) > curr.scrollLength) {
                state = constantPool[7];
                phaseTicks = constantPool[0];
            }
        } else if (currentState == constantPool[7]) {
            // Moves by one step size while the text's right end is left of targetPos + screenWidth
            // minus a margin, and by another otherwise. The phase ends once the whole text is left
            // of targetPos.
            if (pos + textWidth < targetPos + GameCanvas.screenWidth - constantPool[10]) {
                pos -= constantPool[11];
            } else {
                pos -= constantPool[8];
            }
            if (pos + textWidth < targetPos) {
                state = constantPool[12];
                phaseTicks = constantPool[0];
            }
        } else if (currentState == constantPool[12]) {
            // Cool-down length uses the same slot that addMessage uses as the queue cap.
            if ((phaseTicks += constantPool[9]) > constantPool[3]) {
                state = constantPool[5];
                phaseTicks = constantPool[0];
            }
        } else if (currentState == constantPool[5]) {
            if (queue.size() > 0) {
                TickerEntry messageToShow = (TickerEntry) queue.firstElement();
                queue.removeElementAt(constantPool[0]);
                // A repeat of the previous text is thrown away and the state stays idle, so the
                // next tick tries the following entry. curr still holds the last shown entry here,
                // because it is only cleared when the queue is empty.
                if (curr != null && messageToShow.text.equals(curr.text)) {
                    return;
                }
                curr = messageToShow;
                // The width is cached for the scroll-out checks; addMessage recomputes it when it
                // extends curr.text.
                textWidth = messageToShow.font.stringWidth(curr.text);
                phaseTicks = constantPool[0];
                state = constantPool[0];
                pos = GameCanvas.screenWidth;
            } else {
                // With curr null, draw paints nothing.
                curr = null;
                if (GameCanvas.hasPointerEvents) {
                    scrollOffset = constantPool[0];
                }
            }
        }
    }

    // Ticker.reset: Clears the queue and the message being shown.
    public static void reset()
    {
        // pos, textWidth, targetPos and scrollOffset keep their values.
        queue.removeAllElements();
        curr = null;
        state = constantPool[5];
        phaseTicks = constantPool[0];
    }

    // Ticker.addMessage: Queues a message for the user.
    //  A message repeating the current or last queued one is dropped; one sharing its first
    //  characters with the current message is appended to it instead.
    public static void addMessage(String s, int time, BitmapFont font)
    {
        boolean isUnnecessary;
        if (PageNavigator.isLocked(s)) {
            return;
        }
        // s must be non-null, because equals is called on it. An exact repeat of the shown text or
        // of the last queued text is dropped.
        if (curr != null && curr.text != null && s.equals(curr.text)) {
            isUnnecessary = constantPool[9] != 0;
        } else if (queue.size() > 0 && s.equals(((TickerEntry) queue.lastElement()).text)) {
            isUnnecessary = constantPool[9] != 0;
        } else if (s.length() >= constantPool[4])
        {
            // Merging into the shown entry only happens while the state code is below the
            // scroll-out code. The state then returns to hold with the counter restarted, so the
            // longer text gets a full hold.
            if (curr != null && curr.text != null && state < constantPool[7] && curr.text.length() >= constantPool[4]
                    && s.substring(constantPool[0], constantPool[4]).equals(curr.text.substring(constantPool[0], constantPool[4])))
            {
                int common;
                // The scan starts at a fixed index and stops at the first differing character.
                // Example: with "Found 3 gold" showing and s = "Found 5 gold", if the start index
                // is at most 6 the suffix is "5 gold" and the text becomes "Found 3 gold, 5 gold".
                for (common = constantPool[13]; common < s.length() && common < curr.text.length() && s.charAt(common) == curr.text.charAt(common); common++);
                String suffix = s.substring(common, s.length());
                curr.text += ", " + suffix;
                textWidth = curr.font.stringWidth(curr.text);
                state = constantPool[8];
                phaseTicks = constantPool[0];
                isUnnecessary = constantPool[9] != 0;
            } else
            {
                String lastText;
                if (queue.size() > 0 && (lastText = ((TickerEntry) queue.lastElement()).text).length() >= constantPool[4]
                        && s.substring(constantPool[0], constantPool[4]).equals(lastText.substring(constantPool[0], constantPool[4]))) {
                    int common;
                    for (common = constantPool[13]; common < s.length() && common < lastText.length() && s.charAt(common) == lastText.charAt(common); common++);
                    String suffix = s.substring(common, s.length());
                    String merged = lastText + ", " + suffix;
                    ((TickerEntry) queue.lastElement()).text = merged;
                    isUnnecessary = constantPool[9] != 0;
                } else {
                    isUnnecessary = constantPool[0] != 0;
                }
            }
        } else {
            isUnnecessary = constantPool[0] != 0;
        }
        if (!isUnnecessary)
        {
            // This changes targetPos for every later message, not just this one.
            if (GameCanvas.screenWidth == constantPool[14]) {
                targetPos = constantPool[9];
            }
            // When the queue holds more than the pooled limit, the oldest pending entry is dropped
            // before the new one is added.
            if (queue.size() > constantPool[3]) {
                queue.removeElementAt(constantPool[0]);
            }
            queue.addElement(new TickerEntry(s, font, time));
        }
    }

    public static void draw(ScaledGraphics g)
    {
        boolean smallDevice = GameCanvas.isSmallDevice;
        int screenWidth = GameCanvas.screenWidth;
        if (curr != null)
        {
            // The clip is opened to the full screen first, so the panel or strip is not cut off by
            // a clip left over from earlier drawing.
            g.setClip(constantPool[0], constantPool[0], GameCanvas.screenWidth, GameCanvas.screenHeight);
            if (!GameCanvas.hasPointerEvents)
            {
                FrameRenderer.drawPanel(constantPool[1], constantPool[2], screenWidth + constantPool[3], scrollOffset + constantPool[4], g);
            } else
            {
                g.setColor(constantPool[0]);
                g.fillRect(constantPool[0], constantPool[0], screenWidth, scrollOffset);
            }
            // The text is clipped to the strip height, so text scrolled past the strip edges is
            // not drawn outside it.
            g.setClip(constantPool[0], constantPool[0], screenWidth, scrollOffset + constantPool[5]);
            curr.font.drawString(g, curr.text, pos, constantPool[5], constantPool[0]);
        }
    }

    // Decodes the obfuscated constant table; returns "" when the checksum does not match.
    private static String decode(byte[] data)
    {
        // Each byte is XORed with n*13 and one key byte, then another key byte is subtracted,
        // modulo 256. The last two input bytes hold a big-endian checksum: a base-31 hash of the
        // output, kept to 16 bits.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int n = 0; n < length; n++) {
            out[n] = (byte) ((data[n] & 0xff ^ n * 13 & 0xff ^ key[n * 7 + 3 & 0xf] & 0xff) - (key[n & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int n = 0; n < length; n++) {
            checksum = checksum * 31 + (out[n] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four characters of the decoded table into one int.
    private static void initConstantPool()
    {
        String data = constantData;
        // Any trailing characters beyond a multiple of four are ignored, and an empty string gives
        // an empty pool.
        int count = data.length() / 4;
        constantPool = new int[count];
        for (int n = 0; n < count; n++) {
            constantPool[n] = data.charAt(n * 4) << 24 | data.charAt(n * 4 + 1) << 16 | data.charAt(n * 4 + 2) << 8
                    | data.charAt(n * 4 + 3);
        }
    }

    private static void initConstantData()
    {
        constantData = decode(new byte[]{});
    }

    private static int textWidth;
    /**
     * This is the strip height used by draw. It is public and is changed here on pointer devices.
     */
    public static int scrollOffset;
    /**
     * Pending entries in arrival order; the head is shown next.
     */
    private static SyncVector queue;
    /**
     * X position of the text's left edge, which draw uses directly.
     */
    private static int pos;
    private static TickerEntry curr;

    /**
     * The x position where scroll-in stops and against which scroll-out completion is tested.
     */
    private static int targetPos;

    private static String constantData;
    private static int[] constantPool;

}
