/*
 * A static subtitle ticker: text is queued, then slides in from the right edge, holds, scrolls off
 * to the left and pauses before the next entry. enqueue and enqueueStyled append to a bounded
 * queue through isRepeat, which drops duplicates and merges messages that share a prefix into the
 * one showing or the last one queued. update advances a per-frame state machine held in
 * displayState, tickCount and scrollX. render draws the panel and the clipped text at scrollX.
 * render also rewrites boxX on pointer devices, and update slides toward boxX, so both must run
 * each frame; clear returns everything to idle.
 */
package game10;

public final class DialogBox {
    private static int opaqueFlag;
    private static int[] numericTable;
    /**
     * Frames counted in the hold and pause states; every state change resets it.
     */
    private static int tickCount;
    /**
     * Pixel width of currentMessage.text in its own font; scrolling out uses it to tell when the
     * text's right end has left the box.
     */
    private static int textWidth;
    private static String encodedTable;
    /**
     * Height of the box and of its clip region.
     */
    private static int boxHeight;
    /**
     * Entry on screen; null means render draws nothing.
     */
    private static SubtitleEntry currentMessage;
    /**
     * Left edge the text slides in to. It is also the edge the text must pass to finish scrolling
     * out.
     */
    private static int boxX;
    /**
     * FIFO of SubtitleEntry objects waiting to be shown.
     */
    private static SyncVector messageQueue;
    /**
     * State of the ticker: 0 slides in, numericTable[8] holds, numericTable[12] scrolls out,
     * numericTable[10] pauses, and numericTable[16] is idle and takes the next entry.
     */
    private static int displayState;
    /**
     * Current x of the text, starting at the screen width when an entry begins.
     */
    private static int scrollX;

    static {
        // The table must exist before the lines below read it.
        initEncodedTable();
        initNumericTable();
        messageQueue = new SyncVector();
        displayState = numericTable[16];
        boxX = numericTable[8];
        boxHeight = numericTable[14];
    }

    /**
     * Chooses the box geometry: pointer devices get a framed panel whose size depends on screen
     * width, other devices a plain filled bar. Nothing is drawn while no message is current or
     * while the current screen has a leftSlot.
     */
    public static void render(ScaledGraphics graphics) {
        if (opaqueFlag != opaqueFlag) {
        }

        int bx = boxX;
        int by = GameCanvas.screenHeight - numericTable[0];
        int w = GameCanvas.screenWidth;

        if (GameCanvas.hasPointer) {
            if (GameCanvas.screenWidth >= numericTable[1]) {
                bx = numericTable[2];
                w = GameCanvas.screenWidth - numericTable[3];
            } else {
                bx = numericTable[4];
                w = GameCanvas.screenWidth - numericTable[5] - numericTable[6];
            }
            by = GameCanvas.screenHeight - numericTable[7];
            // Writing boxX here moves the target that update slides toward, so on pointer devices
            // it follows this layout.
            boxX = bx + numericTable[8];
        }

        if (currentMessage != null && (GameCanvas.currentScreen == null || GameCanvas.currentScreen.leftSlot == null)) {
            // Background panel
            graphics.setClip(numericTable[9], numericTable[9], GameCanvas.screenWidth, GameCanvas.screenHeight);
            if (GameCanvas.hasPointer) {
                MenuRenderer.drawPanel(bx, by - numericTable[10], w + numericTable[6], boxHeight + numericTable[11], graphics);
            } else {
                graphics.setColor(numericTable[9]);
                graphics.fillRect(bx - numericTable[8], by, w + numericTable[8], boxHeight);
            }

            // Scrolling message, clipped to the box
            graphics.setClip(bx, by, w, boxHeight);
            currentMessage.font.drawText(graphics, currentMessage.text, scrollX, by + numericTable[12], numericTable[9]);
        }
    }

    /**
     * Same scheme as ChoiceDialog's decoder: XOR with an index term and two key bytes, then a
     * 16-bit rolling checksum checked against the trailing two bytes. A checksum mismatch or a
     * failed conversion gives "".
     */
    private static String decodeDialogText(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((((data[index] & 255) ^ ((index * 13) & 255)) ^ (key[((index * 7) + 3) & 15] & 255)) - (key[index & 15] & 255));
        }
        int checksum = 0;
        for (int j = 0; j < length; j++) {
            checksum = ((checksum * 31) + (decoded[j] & 255)) & 65535;
        }
        if (checksum != (((data[length] & 255) << 8) | (data[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Packs four chars per int, big-endian; leftover chars are ignored.
     */
    private static void initNumericTable() {
        if (opaqueFlag != opaqueFlag) {
        }
        String encoded = encodedTable;
        int count = encoded.length() / 4;
        numericTable = new int[count];
        for (int i = 0; i < count; i++) {
            numericTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt((i * 4) + 1) << 16) | (encoded.charAt((i * 4) + 2) << 8)
                    | encoded.charAt((i * 4) + 3);
        }
    }

    private static void initEncodedTable() {
        if (opaqueFlag != opaqueFlag) {
        }
        encodedTable = decodeDialogText(new byte[] {});
    }

    /**
     * Empty text is ignored, and text that isRepeat reports as duplicate or merged is not queued.
     * When the queue already holds more than numericTable[6] entries, the oldest is dropped before
     * appending. The queue therefore settles at numericTable[6] + 1 entries.
     */
    public static void enqueue(String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        if (StringUtil.isEmpty(text)) {
            return;
        }
        if (!isRepeat(text)) {
            // On one particular screen width the slide target is reset.
            if (GameCanvas.screenWidth == numericTable[17]) {
                boxX = numericTable[13];
            }
            if (messageQueue.size() > numericTable[6]) {
                messageQueue.removeElementAt(numericTable[9]);
            }
            messageQueue.addElement(new SubtitleEntry(text));
        }
    }

    /**
     * Same as enqueue, but the entry carries its own font and hold duration in ticks.
     */
    public static void enqueueStyled(String text, int ticks, BitmapFont font) {
        if (opaqueFlag != opaqueFlag) {
        }
        if (StringUtil.isEmpty(text)) {
            return;
        }
        if (!isRepeat(text)) {
            if (GameCanvas.screenWidth == numericTable[17]) {
                boxX = numericTable[13];
            }
            if (messageQueue.size() > numericTable[6]) {
                messageQueue.removeElementAt(numericTable[9]);
            }
            messageQueue.addElement(new SubtitleEntry(text, font, ticks));
        }
    }

    /**
     * Drops all queued and current text and returns to idle with a zero tick count, so nothing
     * draws until new text arrives.
     */
    public static void clear() {
        if (opaqueFlag != opaqueFlag) {
        }
        messageQueue.removeAllElements();
        currentMessage = null;
        displayState = numericTable[16];
        tickCount = numericTable[9];
    }

    /**
     * The idle state with an empty queue gives one table value, and any other case gives the
     * other; this is how callers tell whether the ticker still has work.
     */
    public static boolean isActive() {
        if (opaqueFlag != opaqueFlag) {
        }
        if (displayState == numericTable[16] && messageQueue.size() == 0) {
            return numericTable[13] != 0;
        }
        return numericTable[9] != 0;
    }

    /**
     * Called once per frame; each branch handles one state and returns, so at most one transition
     * happens per call.
     */
    public static void update() {
        if (opaqueFlag != opaqueFlag) {
        }
        if (displayState == 0) {
            // Each frame closes a 1/numericTable[12] share of the remaining gap, so the slide
            // slows near boxX. Once the gap falls below the divisor, the check snaps the text into
            // place and starts the hold.
            scrollX += (boxX - scrollX) / numericTable[12];
            if (scrollX - boxX < numericTable[12]) {
                scrollX = boxX + numericTable[8];
                displayState = numericTable[8];
                tickCount = numericTable[9];
                return;
            }
            return;
        }
        if (displayState == numericTable[8]) {
            tickCount += numericTable[13];
            // Holds until the entry's own tick count is exceeded.
            if (tickCount > currentMessage.ticks) {
                displayState = numericTable[12];
                tickCount = numericTable[9];
                return;
            }
            return;
        }
        if (displayState == numericTable[12]) {
            // Scrolls by numericTable[15] per frame once the text's right end is inside the box,
            // otherwise by numericTable[8]. The entry finishes when the text's right end passes
            // boxX.
            if (scrollX + textWidth < boxX + GameCanvas.screenWidth - numericTable[14]) {
                scrollX -= numericTable[15];
            } else {
                scrollX -= numericTable[8];
            }
            if (scrollX + textWidth < boxX) {
                displayState = numericTable[10];
                tickCount = numericTable[9];
                return;
            }
            return;
        }
        if (displayState == numericTable[10]) {
            tickCount += numericTable[13];
            // Pause length is fixed at numericTable[6] ticks, independent of the entry.
            if (tickCount > numericTable[6]) {
                displayState = numericTable[16];
                tickCount = numericTable[9];
                return;
            }
            return;
        }
        if (displayState == numericTable[16]) {
            if (messageQueue.size() > 0) {
                SubtitleEntry message = (SubtitleEntry) messageQueue.firstElement();
                messageQueue.removeElementAt(numericTable[9]);
                // A dequeued entry with the same text as the current one is dropped, and the state
                // stays idle so the next frame tries the following entry.
                if (currentMessage != null && message.text.equals(currentMessage.text)) {
                    return;
                }
                currentMessage = message;
                textWidth = message.font.measureWidth(currentMessage.text);
                tickCount = numericTable[9];
                displayState = numericTable[9];
                scrollX = GameCanvas.screenWidth;
                return;
            }
            // Nothing is left to show, which hides the box.
            currentMessage = null;
        }
    }

    // True when the text duplicates a shown or queued message, or was merged into one.
    private static boolean isRepeat(String text) {
        boolean valid;
        if (opaqueFlag != opaqueFlag) {
        }
        // An exact match with the current message counts as a repeat. A match with the last queued
        // entry counts as well.
        if (currentMessage == null || currentMessage.text == null || !text.equals(currentMessage.text)) {
            if (messageQueue.size() > 0 && text.equals(((SubtitleEntry) messageQueue.lastElement()).text)) {
                return numericTable[13] != 0;
            } else if (text.length() < numericTable[11]) {
                return numericTable[9] != 0;
            } else {
                // Merging into the current message needs the same first numericTable[11] chars,
                // and the current message must not yet be scrolling out (displayState below
                // numericTable[12]). Otherwise the last queued entry is tried.
                if (currentMessage == null || currentMessage.text == null || displayState >= numericTable[12] || currentMessage.text
                        .length() < numericTable[11] || !text.substring(numericTable[9], numericTable[11])
                                .equals(currentMessage.text.substring(numericTable[9], numericTable[11]))) {
                    String msg;
                    if (messageQueue.size() > 0 && (msg = ((SubtitleEntry) messageQueue.lastElement()).text).length() >= numericTable[11] && text
                            .substring(numericTable[9], numericTable[11]).equals(msg.substring(numericTable[9], numericTable[11]))) {
                        int index;
                        // From index numericTable[18], skips chars that match and lie outside the
                        // range numericTable[19] to numericTable[20]. The tail from the first
                        // differing or in-range char is what gets appended.
                        for (index = numericTable[18]; index < text.length() && index < msg.length() && ((text
                                .charAt(index) < numericTable[19] || text.charAt(index) > numericTable[20]) && text.charAt(index) == msg
                                        .charAt(index)); index++) {
                        }
                        String rest = text.substring(index, text.length());
                        ((SubtitleEntry) messageQueue.lastElement()).text = msg + ", " + rest;
                        valid = numericTable[13] != 0;
                    } else {
                        valid = numericTable[9] != 0;
                    }
                } else {
                    int index;
                    for (index = numericTable[18]; index < text.length() && index < currentMessage.text.length() && ((text
                            .charAt(index) < numericTable[19] || text.charAt(index) > numericTable[20]) && text.charAt(index) == currentMessage.text
                                    .charAt(index)); index++) {
                    }
                    String rest2 = text.substring(index, text.length());
                    SubtitleEntry subtitleEntry;
                    (subtitleEntry = currentMessage).text = String.valueOf(subtitleEntry.text) + ", " + rest2;
                    textWidth = currentMessage.font.measureWidth(currentMessage.text);
                    displayState = numericTable[8];
                    tickCount = numericTable[9];
                    valid = numericTable[13] != 0;
                }
                return valid;
            }
        }
        return numericTable[13] != 0;
    }
}
