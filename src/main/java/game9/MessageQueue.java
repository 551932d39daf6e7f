package game9;

/**
 * Scrolling message ticker. Queues text messages and scrolls them
 * across a strip at the bottom of the screen, one at a time.
 *
 * @see BoxRenderer
 */
public final class MessageQueue {
    private static int[] constants;
    private static String encodedConstants;
    private static int guardSeed;
    private static SyncVector pending;
    private static NoticeEntry current;
    private static int scrollX;
    private static int state;
    private static int phaseTicks;
    private static int textWidth;
    private static int baseY;
    private static int bottomY;

    /**
     * Renders the current message at the bottom of the screen.
     * Positions itself based on touch support and screen width.
     */
    public static void render(ScaledGraphics g) {
        int msgY = MessageQueue.baseY;
        int yPos = MainCanvas.screenHeight - MessageQueue.constants[0];
        int width = MainCanvas.screenWidth;
        if (MainCanvas.touchSupported) {
            if (MainCanvas.screenWidth >= MessageQueue.constants[1]) {
                msgY = MessageQueue.constants[2];
                width = MainCanvas.screenWidth - MessageQueue.constants[3];
            } else {
                msgY = MessageQueue.constants[4];
                width = MainCanvas.screenWidth - MessageQueue.constants[5] - MessageQueue.constants[6];
            }
            yPos = MainCanvas.screenHeight - MessageQueue.constants[7];
            MessageQueue.baseY = msgY + MessageQueue.constants[8];
        }
        // bg
        if (MessageQueue.current != null) {
            if (MainCanvas.activeDialog == null || MainCanvas.activeDialog.primary == null) {
                g.setClip(MessageQueue.constants[9], MessageQueue.constants[9], MainCanvas.screenWidth, MainCanvas.screenHeight);
                if (MainCanvas.touchSupported) {
                    BoxRenderer.drawPanel(msgY, yPos - MessageQueue.constants[10], width + MessageQueue.constants[6], MessageQueue.bottomY + MessageQueue.constants[11], g);
                } else {
                    g.setColor(MessageQueue.constants[9]);
                    g.fillRect(msgY - MessageQueue.constants[8], yPos, width + MessageQueue.constants[8], MessageQueue.bottomY);
                }
                g.setClip(msgY, yPos, width, MessageQueue.bottomY);
                MessageQueue.current.style.drawText(g, MessageQueue.current.text, MessageQueue.scrollX, yPos + MessageQueue.constants[12], MessageQueue.constants[9]);
            }
        }
    }

    // Decodes an encoded string (XOR + subtract cipher + checksum)
    private static String decodeString(byte[] encoded) {
        int payloadLen = encoded.length - 2;
        byte[] buf = new byte[payloadLen];
        byte[] key = {};
        for (int i = 0; i < payloadLen; i++) {
            buf[i] = (byte)(((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((3 + i * 7) & 0xF)] & 0xFF)) - (key[(i & 0xF)] & 0xFF));
        }
        int computed = 0;
        for (int i = 0; i < payloadLen; i++) {
            computed = computed * 31 + (buf[i] & 0xFF) & 0xFFFF;
        }
        int expected = ((encoded[payloadLen] & 0xFF) << 8) | (encoded[payloadLen + 1] & 0xFF);
        if (computed != expected) return "";
        try {
            return new String(buf, 0, payloadLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Integer constants packed into a string for obfuscation
    private static void unpackConstants() {
        String s = encodedConstants;
        int count = s.length() / 4;
        constants = new int[count];
        for (int k = 0; k < count; k++) {
            constants[k] = (s.charAt(k * 4) << 24) | (s.charAt(k * 4 + 1) << 16) | (s.charAt(k * 4 + 2) << 8) | s.charAt(k * 4 + 3);
        }
    }

    static {
        encodedConstants = decodeString(new byte[] {});
        unpackConstants();
        pending = new SyncVector();
        state = constants[16];
        baseY = constants[8];
        bottomY = constants[14];
    }

    /**
     * Enqueues a text message for display. Duplicates of the current
     * or last queued message are dropped or merged. When the queue is
     * full, the oldest pending message is removed.
     *
     * @param msg the message text
     */
    public static void show(String msg) {
        if (StringUtil.isEmpty(msg)) return;
        if (!isDuplicate(msg)) {
            if (MainCanvas.screenWidth == constants[17]) baseY = constants[13];
            if (pending.size() > constants[6]) pending.removeElementAt(constants[9]);
            pending.addElement(new NoticeEntry(msg));
        }
    }

    /**
     * Enqueues a text message with a custom font and display duration.
     *
     * @param msg the message text
     * @param duration how long (in ticks) the message is held on screen
     * @param style font to render the message with
     */
    public static void showWithFont(String msg, int duration, BitmapFont style) {
        if (StringUtil.isEmpty(msg)) return;
        if (!isDuplicate(msg)) {
            if (MainCanvas.screenWidth == constants[17]) baseY = constants[13];
            if (pending.size() > constants[6]) pending.removeElementAt(constants[9]);
            pending.addElement(new NoticeEntry(msg, style, duration));
        }
    }

    /**
     * Clears all pending messages and resets to idle state.
     */
    public static void clear() {
        pending.removeAllElements();
        current = null;
        state = constants[16];
        phaseTicks = constants[9];
    }

    /**
     * Returns whether the queue is idle with no pending messages.
     */
    public static boolean isIdle() {
        if (state == constants[16] && pending.size() == 0) {
            return constants[13] != 0;
        }
        return constants[9] != 0;
    }

    /**
     * Prevents back-to-back duplicate messages from entering the queue.
     * Also merges messages sharing the same leading prefix into the
     * current or last pending message by appending the differing tail
     * after a comma.
     *
     * @return true if the message should be dropped (duplicate)
     */
    private static boolean isDuplicate(String msg) {
        // Exact match with current message.
        if (current != null && current.text != null && msg.equals(current.text)) {
            return constants[13] != 0;
        }
        // Exact match with last pending message.
        if (pending.size() > 0 && msg.equals(((NoticeEntry)pending.lastElement()).text)) {
            return constants[13] != 0;
        }
        // Too short to compare prefixes.
        if (msg.length() < constants[11]) {
            return constants[9] != 0;
        }
        // Partial match: extend the current message if prefix matches.
        if (current != null && current.text != null && state < constants[12] && current.text.length() >= constants[11] && msg.substring(constants[9], constants[11]).equals(current.text.substring(constants[9], constants[11]))) {
            int pos;
            for (pos = constants[18]; pos < msg.length() && pos < current.text.length() && (msg.charAt(pos) < constants[19] || msg.charAt(pos) > constants[20]) && msg.charAt(pos) == current.text.charAt(pos); pos++) {}
            String extra = msg.substring(pos, msg.length());
            NoticeEntry cur = current;
            current.text = cur.text + ", " + extra;
            textWidth = current.style.measureText(current.text);
            state = constants[8];
            phaseTicks = constants[9];
            return constants[13] != 0;
        }
        // Partial match with last pending message.
        if (pending.size() > 0 && ((NoticeEntry)pending.lastElement()).text.length() >= constants[11] && msg.substring(constants[9], constants[11]).equals(((NoticeEntry)pending.lastElement()).text.substring(constants[9], constants[11]))) {
            String existing = ((NoticeEntry)pending.lastElement()).text;
            int pos;
            for (pos = constants[18]; pos < msg.length() && pos < existing.length() && (msg.charAt(pos) < constants[19] || msg.charAt(pos) > constants[20]) && msg.charAt(pos) == existing.charAt(pos); pos++) {}
            String extra = msg.substring(pos, msg.length());
            ((NoticeEntry)pending.lastElement()).text = existing + ", " + extra;
            return constants[13] != 0;
        }
        return constants[9] != 0;
    }

    /**
     * Advances the message animation by one tick: slide in, hold for
     * the entry's duration, scroll out to the left, pause, then take
     * the next queued message.
     */
    public static void tick() {
        // Entry animation: slide in from the right.
        if (state == 0) {
            scrollX += (baseY - scrollX) / constants[12];
            if (scrollX - baseY < constants[12]) {
                scrollX = baseY + constants[8];
                state = constants[8];
                phaseTicks = constants[9];
                return;
            }
        } else if (state == constants[8]) {
            phaseTicks += constants[13];
            if (phaseTicks > current.duration) {
                state = constants[12];
                phaseTicks = constants[9];
                return;
            }
        } else if (state == constants[12]) {
            if (scrollX + textWidth < baseY + MainCanvas.screenWidth - constants[14]) {
                scrollX -= constants[15];
            } else {
                scrollX -= constants[8];
            }
            if (scrollX + textWidth < baseY) {
                state = constants[10];
                phaseTicks = constants[9];
                return;
            }
        } else if (state == constants[10]) {
            phaseTicks += constants[13];
            if (phaseTicks > constants[6]) {
                state = constants[16];
                phaseTicks = constants[9];
                return;
            }
        } else if (state == constants[16]) {
            if (pending.size() > 0) {
                NoticeEntry dequeued = (NoticeEntry)pending.firstElement();
                pending.removeElementAt(constants[9]);
                if (current != null && dequeued.text.equals(current.text)) {
                    return;
                }
                current = dequeued;
                textWidth = current.style.measureText(current.text);
                phaseTicks = constants[9];
                state = constants[9];
                scrollX = MainCanvas.screenWidth;
                return;
            }
            current = null;
            return;
        }
    }
}
