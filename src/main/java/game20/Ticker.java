/*
 * Runs a one-line scrolling message ticker from static state. enqueueMessage adds Message objects
 * to a bounded queue, update advances a state machine once per call, and draw paints the current
 * message at scrollX. update carries the current message through slide-in, hold, scroll-out and
 * pause states to an idle state. In that idle state it takes the next message from the front of
 * the queue, or clears current when the queue is empty. Enqueuing drops muted texts and exact
 * repeats, and it can append the differing tail of a new text to the current or last queued
 * message when their leading characters match. The class initializer builds the constant table,
 * creates the queue and sets state to the value update treats as idle.
 */
package game20;

public final class Ticker {
    private static String encodedConstants;

    private static int[] intConstants;

    private static Message current;
    private static SynchronizedVector queue;

    /**
     * Holds 0 for slide-in, or the codes in table entries 8, 7, 12 and 5, which update handles as
     * hold, scroll-out, pause and idle.
     */
    private static int state;
    /**
     * Counts ticks within the hold and pause states, and is zeroed on every state change.
     */
    private static int phaseTicks;
    /**
     * Left x of the text; it starts at screenWidth, so a new message enters from the right edge.
     */
    private static int scrollX;
    private static int targetX;
    /**
     * Cached width of current.text, which must be remeasured whenever that text grows, as the
     * merge path does.
     */
    private static int textWidth;
    /**
     * Panel height used by draw; update sets it from table entries only when a pointer is present.
     */
    public static int drawY;

    // Duplicate messages are dropped; messages sharing a prefix are merged into the pending one.
    public static void enqueueMessage(String messageText, int ticks, BitmapFont font) {
        // Refers to the same string as messageText; no transformation is applied.
        String normalizedText = messageText;

        // Muted texts return before any state changes.
        boolean mute = MenuController.isMuted(messageText);
        if (mute) {
            return;
        }

        // A new Message is queued only if mutedState equals 0 at the end; each skip or merge path
        // below sets it to entry 9.
        int mutedState = intConstants[0];

        // Only the current message and the last queued one are checked for exact duplicates, not
        // earlier queue entries.
        if (current != null && current.text != null && messageText.equals(current.text)) {
            mutedState = intConstants[9];
        } else if (queue.size() > 0 &&
                   messageText.equals(((Message)queue.lastElement()).text)) {
            mutedState = intConstants[9];
        } else if (messageText.length() >= intConstants[4]) {
            // Merging into the current message requires both texts to reach entry 4 in length, to
            // share the substring from entry 0 to entry 4, and state to be below entry 7.
            if (current != null && current.text != null &&
                state < intConstants[7] &&
                current.text.length() >= intConstants[4] &&
                messageText.substring(intConstants[0], intConstants[4]).equals(
                        current.text.substring(intConstants[0], intConstants[4]))) {
                // The scan starts at entry 13 and stops at the first differing character. For
                // example, starting at 4, "Got: key" and "Got: kit" first differ at index 6, so
                // the text becomes "Got: key, it".
                int diffIdx = intConstants[13];
                while (diffIdx < normalizedText.length() && diffIdx < current.text.length()) {
                    if (normalizedText.charAt(diffIdx) != current.text.charAt(diffIdx)) {
                        break;
                    }
                    ++diffIdx;
                }
                String suffix = normalizedText.substring(diffIdx, normalizedText.length());
                current.text += ", " + suffix;
                // The width is remeasured and the hold restarts from zero, so the longer text
                // stays up for a full hold.
                textWidth = current.font.measureWidth(current.text);
                state = intConstants[8];
                phaseTicks = intConstants[0];
                mutedState = intConstants[9];
            } else if (queue.size() > 0) {
                String queuedText = ((Message)queue.lastElement()).text;
                if (queuedText.length() >= intConstants[4] &&
                    messageText.substring(intConstants[0], intConstants[4]).equals(
                            queuedText.substring(intConstants[0], intConstants[4]))) {
                    int diffIdx = intConstants[13];
                    while (diffIdx < normalizedText.length() && diffIdx < queuedText.length()) {
                        if (normalizedText.charAt(diffIdx) != queuedText.charAt(diffIdx)) {
                            break;
                        }
                        ++diffIdx;
                    }
                    String suffix = normalizedText.substring(diffIdx, normalizedText.length());
                    ((Message)queue.lastElement()).text = queuedText + ", " + suffix;
                    mutedState = intConstants[9];
                }
            }
        }

        if (mutedState == 0) {
            // When the screen width equals entry 14, targetX is reset to entry 9 before queueing.
            if (MainCanvas.screenWidth == intConstants[14]) {
                targetX = intConstants[9];
            }
            // If the queue already has more than entry 3 messages, the oldest is dropped before
            // adding, so a queue that starts at or below entry 3 + 1 never grows past that size.
            if (queue.size() > intConstants[3]) {
                queue.removeElementAt(intConstants[0]);
            }
            Message message = new Message(messageText, font, ticks);
            queue.addElement(message);
        }
    }

    public static void draw(ScaledGraphics graphics) {
        int panelHeight = drawY;
        int panelWidth = MainCanvas.screenWidth;

        // Nothing is painted once update has cleared current.
        if (current != null) {
            graphics.setClip(intConstants[0], intConstants[0], MainCanvas.screenWidth, MainCanvas.screenHeight);
            // Without a pointer a framed panel is drawn at offsets from entries 1 to 4; with one,
            // a plain filled rectangle is drawn in colour entry 0.
            if (!MainCanvas.hasPointer) {
                FrameRenderer.drawPanel(intConstants[1], intConstants[2], panelWidth + intConstants[3],
                                        panelHeight + intConstants[4], graphics);
            } else {
                graphics.setColor(intConstants[0]);
                graphics.fillRect(intConstants[0], intConstants[0], panelWidth, panelHeight);
            }
            // The clip is narrowed to the panel, so text scrolling past the panel edge is cut off.
            graphics.setClip(intConstants[0], intConstants[0], panelWidth, panelHeight + intConstants[5]);
            BitmapFont font = current.font;
            font.drawText(graphics, current.text, scrollX, intConstants[5], intConstants[0]);
        }
    }

    // Decodes an obfuscated UTF-8 string; returns "" when the trailing checksum does not match.
    private static String decodeText(byte[] encoded) {
        int keyLength = encoded.length - 2;
        byte[] decoded = new byte[keyLength];
        byte[] key = new byte[]{};

        for (int i = 0; i < keyLength; i++) {
            int value = (encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0xF] & 0xFF);
            decoded[i] = (byte)((value - (key[i & 0xF] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < keyLength; i++) {
            checksum = ((checksum * 31) + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        int expected = ((encoded[keyLength] & 0xFF) << 8) | (encoded[keyLength + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(decoded, 0, keyLength, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Every four characters of the decoded string form one big-endian int.
    private static void unpackConstants() {
        String packed = encodedConstants;
        int count = packed.length() / 4;
        intConstants = new int[count];
        for (int idx = 0; idx < count; ++idx) {
            intConstants[idx] = (packed.charAt(idx * 4) << 24)
                    | (packed.charAt(idx * 4 + 1) << 16)
                    | (packed.charAt(idx * 4 + 2) << 8)
                    | packed.charAt(idx * 4 + 3);
        }
    }

    // Steps the ticker: slide in, hold, scroll out, pause, then take the next queued message.
    public static void update() {
        // With a pointer, drawY is forced every tick and set to entry 0 when the ticker empties.
        if (MainCanvas.hasPointer) {
            drawY = intConstants[6];
        }

        if (state == 0) {
            // Each tick the text moves the gap divided by entry 7 toward targetX, so the step
            // shrinks as the gap closes. For a positive gap, integer division yields a zero step
            // only when the gap is below entry 7, which is exactly when the check below snaps it
            // to targetX + entry 8.
            scrollX += (targetX - scrollX) / intConstants[7];
            if (scrollX - targetX < intConstants[7]) {
                scrollX = targetX + intConstants[8];
                state = intConstants[8];
                phaseTicks = intConstants[0];
            }
        } else if (state == intConstants[8]) {
            // The hold adds entry 9 per tick and ends once the count exceeds the message's own
            // tick count.
            phaseTicks += intConstants[9];
            if (phaseTicks > current.ticks) {
                state = intConstants[7];
                phaseTicks = intConstants[0];
            }
        } else if (state == intConstants[7]) {
            // The step is entry 11 while the text's right end is left of targetX + screenWidth -
            // entry 10, and entry 8 otherwise.
            if (scrollX + textWidth < targetX + MainCanvas.screenWidth - intConstants[10]) {
                scrollX -= intConstants[11];
            } else {
                scrollX -= intConstants[8];
            }
            // Scroll-out ends once the whole text has passed left of targetX.
            if (scrollX + textWidth < targetX) {
                state = intConstants[12];
                phaseTicks = intConstants[0];
            }
        } else if (state == intConstants[12]) {
            phaseTicks += intConstants[9];
            // The pause ends when phaseTicks exceeds entry 3, the same entry that bounds the
            // queue.
            if (phaseTicks > intConstants[3]) {
                state = intConstants[5];
                phaseTicks = intConstants[0];
            }
        } else if (state == intConstants[5]) {
            if (queue.size() > 0) {
                Message next = (Message)queue.firstElement();
                queue.removeElementAt(intConstants[0]);
                // A dequeued text equal to the current one is discarded and state stays idle, so
                // the next tick tries the following message while current stays set.
                if (current == null || !next.text.equals(current.text)) {
                    current = next;
                    textWidth = current.font.measureWidth(current.text);
                    phaseTicks = intConstants[0];
                    state = intConstants[0];
                    scrollX = MainCanvas.screenWidth;
                }
            } else {
                // An empty queue clears current, which stops draw from painting.
                current = null;
                if (MainCanvas.hasPointer) {
                    drawY = intConstants[0];
                }
            }
        }
    }

    private static void initEncodedConstants() {
        byte[] encoded = new byte[]{};
        encodedConstants = decodeText(encoded);
    }

    static {
        // The constants must be unpacked before the state, targetX and drawY assignments that read
        // them.
        initEncodedConstants();
        unpackConstants();

        queue = new SynchronizedVector();
        state = intConstants[5];
        targetX = intConstants[8];
        drawY = intConstants[15];
    }

    public static void reset() {
        // Empties the queue and returns to idle; scrollX, targetX, textWidth and drawY keep their
        // values.
        queue.removeAllElements();
        current = null;
        state = intConstants[5];
        phaseTicks = intConstants[0];
    }
}
