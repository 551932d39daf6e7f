/*
 * Static message ticker: enqueue and enqueueWithFont add Message objects to a bounded
 * pendingQueue, after first trying to merge the text into the current or last queued message. Each
 * call to update advances a state machine that fetches the next message, slides it from
 * screenWidth toward boxLeft, holds it for its duration, slides it out to the left and pauses.
 * draw paints the box and the current text at slideX, but only when no active overlay has an upper
 * soft-key item. All methods share the static fields, and clearAll returns everything to the fetch
 * state. Layout values and state codes come from a table unpacked at class load.
 */
package game24;

public final class DialogQueue {
    /**
     * Width of current.text in its font; update uses it to detect that the whole text has left the
     * box, and merging re-measures it.
     */
    private static int textLength;
    /**
     * Current text x: set to screenWidth on fetch, eased toward boxLeft, then decreased during
     * slide-out.
     */
    private static int slideX;
    /**
     * Zero is the slide-in phase; every other phase is identified by a table code compared in
     * update.
     */
    private static int state;
    /**
     * Counts update calls in the hold and pause phases and is reset on every phase change.
     */
    private static int stepCounter;
    private static Message current;
    /**
     * Slide-in target x; draw recomputes it on pointer devices, and enqueue overwrites it when
     * screenWidth equals a table value.
     */
    private static int boxLeft;
    /**
     * Used by draw as the height of the filled box and of the text clip.
     */
    private static int boxBottom;
    /**
     * Messages waiting to be shown, in insertion order; fetched from the front, while merges edit
     * the last element.
     */
    private static SyncVector pendingQueue;

    private static int[] unpackedConstants;
    private static String packedConstants;
    static { initPackedConstants(); unpackConstants(); }

    static {
        // Static initializers run in textual order, so the table block above has filled
        // unpackedConstants before these indices are read.
        pendingQueue = new SyncVector();
        state = unpackedConstants[16];
        boxLeft = unpackedConstants[8];
        boxBottom = unpackedConstants[14];
    }

    // Draw the current message dialog
    public static void draw(ScaledGraphics gfx) {
        // boxY starts as boxLeft and is used as the box's x; on pointer devices it takes a table
        // value chosen by screen width, and boxLeft is then derived from it so the slide-in target
        // follows the layout.
        int boxY = boxLeft;

        int boxHeight = GameScreen.screenHeight - unpackedConstants[0];
        int boxWidth = GameScreen.screenWidth;

        if (GameScreen.hasPointerEvents) {
            // Pointer devices use a different box layout
            if (GameScreen.screenWidth >= unpackedConstants[1]) {
                boxY = unpackedConstants[2];
                boxWidth = GameScreen.screenWidth - unpackedConstants[3];
            } else {
                boxY = unpackedConstants[4];
                boxWidth = GameScreen.screenWidth - unpackedConstants[5] - unpackedConstants[6];
            }

            boxHeight = GameScreen.screenHeight - unpackedConstants[7];
            boxLeft = boxY + unpackedConstants[8];
        }

        // The ticker is hidden while an active overlay has an upper soft-key item, such as a
        // ChoiceDialog opened with a right item.
        if ((current != null)
                && ((GameScreen.activeOverlay == null)
                || (GameScreen.activeOverlay.upperItem == null))) {
            gfx.setClip(unpackedConstants[9], unpackedConstants[9], GameScreen.screenWidth, GameScreen.screenHeight);

            if (GameScreen.hasPointerEvents) {
                FramePainter.drawFrame(boxY, boxHeight - unpackedConstants[10],
                        boxWidth + unpackedConstants[6], boxBottom + unpackedConstants[11],
                        gfx);
            } else {
                gfx.setColor(unpackedConstants[9]);
                gfx.fillRect(boxY - unpackedConstants[8], boxHeight,
                        boxWidth + unpackedConstants[8], boxBottom);
            }

            // Clipping to the box keeps text that is still sliding in or out from drawing outside
            // it.
            gfx.setClip(boxY, boxHeight, boxWidth, boxBottom);

            current.font.draw(gfx, current.text, slideX, boxHeight + unpackedConstants[12], unpackedConstants[9]);
        }
    }

    private static String decodeText(byte[] raw) {
        int length = raw.length - 2;
        byte[] data = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; ++i) {
            data[i] = (byte) ((raw[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 15] & 0xFF) - (key[i & 15] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (0xFF & data[i]) & 0xFFFF;
        }
        if (checksum != ((0xFF & raw[length]) << 8 | 0xFF & raw[length + 1])) {
            return "";
        }
        try {
            return new String(data, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initPackedConstants() {
        packedConstants = decodeText(new byte[]{});
    }

    private static void unpackConstants() {
        String packed = packedConstants;
        unpackedConstants = new int[packed.length() / 4];
        for (int i = 0; i < unpackedConstants.length; i++) {
            unpackedConstants[i] = (packed.charAt(i * 4) << 24) | (packed.charAt(i * 4 + 1) << 16) | (packed.charAt(i * 4 + 2) << 8) | packed.charAt(i * 4 + 3);
        }
    }

    // Enqueue a message with default font
    public static void enqueue(String str) {
        // A disabled text or one absorbed by mergeIntoQueued adds nothing to the queue.
        if (MenuState.isDisabled(str)) {
            return;
        }

        if (mergeIntoQueued(str)) {
            return;
        }

        if (GameScreen.screenWidth == unpackedConstants[17]) {
            boxLeft = unpackedConstants[13];
        }

        // Drop the oldest message when the queue is full
        if (pendingQueue.size() > unpackedConstants[6]) {
            // The size is checked before adding, so after addElement the queue can hold one more
            // than the table limit.
            pendingQueue.removeElementAt(unpackedConstants[9]);
        }

        pendingQueue.addElement(new Message(str));
    }

    // Enqueue a message with specified font
    public static void enqueueWithFont(String str, int duration, BitmapFont font) {
        if (MenuState.isDisabled(str)) {
            return;
        }
        if (mergeIntoQueued(str)) {
            return;
        }
        if (GameScreen.screenWidth == unpackedConstants[17]) {
            boxLeft = unpackedConstants[13];
        }

        if (pendingQueue.size() > unpackedConstants[6]) {
            pendingQueue.removeElementAt(unpackedConstants[9]);
        }

        pendingQueue.addElement(new Message(str, font, duration));
    }

    // Clear all pending messages
    public static void clearAll() {
        pendingQueue.removeAllElements();
        current = null;
        state = unpackedConstants[16];
        stepCounter = unpackedConstants[9];
    }

    // Check if dialog queue is empty and not animating
    public static boolean isIdle() {
        // Idle means the fetch state with an empty queue; a message in any other phase counts as
        // busy even when nothing is queued.
        if (state == unpackedConstants[16] && pendingQueue.size() == 0) {
            return unpackedConstants[13] != 0;
        }

        return unpackedConstants[9] != 0;
    }

    // State machine update
    public static void update() {
        if (state == 0) {
            // Slide-in from right
            slideX += (boxLeft - slideX) / unpackedConstants[12];
            if (slideX - boxLeft < unpackedConstants[12]) {
                slideX = boxLeft + unpackedConstants[8];
                state = unpackedConstants[8];
                stepCounter = unpackedConstants[9];
            }
        } else if (state == unpackedConstants[8]) {
            // Display for specified duration
            stepCounter += unpackedConstants[13];
            // The hold lasts until stepCounter exceeds the message's own duration.
            if (stepCounter > current.duration) {
                state = unpackedConstants[12];
                stepCounter = unpackedConstants[9];
            }
        } else if (state == unpackedConstants[12]) {
            // Slide-out to left
            if (slideX + textLength < boxLeft + GameScreen.screenWidth - unpackedConstants[14]) {
                // One step size applies while the text's right end is left of boxLeft plus
                // screenWidth minus a table margin, and another applies otherwise.
                slideX -= unpackedConstants[15];
            } else {
                slideX -= unpackedConstants[8];
            }
            // Slide-out ends only when the right end, slideX plus textLength, has passed boxLeft.
            if (slideX + textLength < boxLeft) {
                state = unpackedConstants[10];
                stepCounter = unpackedConstants[9];
            }
        } else if (state == unpackedConstants[10]) {
            // Pause between messages
            stepCounter += unpackedConstants[13];
            // The pause uses the same table entry that also bounds the queue size.
            if (stepCounter > unpackedConstants[6]) {
                state = unpackedConstants[16];
                stepCounter = unpackedConstants[9];
            }
        } else if (state == unpackedConstants[16]) {
            // Get next message from queue
            if (pendingQueue.size() > 0) {
                Message msg = (Message) pendingQueue.firstElement();
                pendingQueue.removeElementAt(unpackedConstants[9]);

                // A fetched copy of the current text is discarded, and the state stays at fetch
                // with the old message still current, so the next call tries the following entry.
                if ((current != null) && (msg.text.equals(current.text))) {
                    return;
                }

                current = msg;
                textLength = current.font.measureWidth(current.text);
                stepCounter = unpackedConstants[9];
                state = unpackedConstants[9];
                slideX = GameScreen.screenWidth;
            } else {
                // current is cleared only here and in clearAll, and this is what stops draw from
                // painting.
                current = null;
            }
        }
    }

    /**
     * Returns true when str need not be queued: it equals the current or last queued text, or it
     * shares a leading prefix of table length with one of them, and in that case its differing
     * tail is appended after a comma. A merge into current happens only while state is numerically
     * below the slide-out code; it restarts the hold phase and re-measures textLength so slide-out
     * still clears the longer text.
     */
    private static boolean mergeIntoQueued(String str) {
        // Check for duplicate of current message
        if ((current != null) && (current.text != null) && (str.equals(current.text))) {
            return unpackedConstants[13] != 0;
        }

        // Check for duplicate of last queued message
        if ((pendingQueue.size() > 0) && (str.equals(((Message) pendingQueue.lastElement()).text))) {
            return unpackedConstants[13] != 0;
        }

        // Short messages are never merged
        if (str.length() < unpackedConstants[11]) {
            return unpackedConstants[9] != 0;
        }

        String existingText;
        int mergePos;
        String appendableText;
        // Try to merge with current message
        if ((current != null) && (current.text != null) && (state < unpackedConstants[12])) {
            existingText = current.text;
            if ((existingText.length() >= unpackedConstants[11])
                    && (str.substring(unpackedConstants[9], unpackedConstants[11]).equals(existingText.substring(unpackedConstants[9], unpackedConstants[11])))) {
                // The scan starts at a table index and stops at the end of the shorter string, at
                // a char within a table range, or at the first difference; str from that point on
                // is the appended tail.
                for (mergePos = unpackedConstants[18]; ((mergePos < str.length()) && (mergePos < existingText.length())); mergePos++) {
                    if ((str.charAt(mergePos) >= unpackedConstants[19]) && (str.charAt(mergePos) <= unpackedConstants[20])) {
                        break;
                    }
                    if (str.charAt(mergePos) != existingText.charAt(mergePos)) {
                        break;
                    }
                }

                appendableText = str.substring(mergePos, str.length());
                current.text = (current.text + ", " + appendableText);
                textLength = current.font.measureWidth(current.text);
                state = unpackedConstants[8];
                stepCounter = unpackedConstants[9];
                return unpackedConstants[13] != 0;
            }
        }

        // Try to merge with last queued message
        if (pendingQueue.size() > 0) {
            // Merging into a queued message changes only its text; state and counters are
            // untouched, and the width is measured later on fetch.
            existingText = ((Message) pendingQueue.lastElement()).text;
            if ((existingText.length() >= unpackedConstants[11])
                    && (str.substring(unpackedConstants[9], unpackedConstants[11]).equals(existingText.substring(unpackedConstants[9], unpackedConstants[11])))) {
                for (mergePos = unpackedConstants[18]; ((mergePos < str.length()) && (mergePos < existingText.length())); mergePos++) {
                    if ((str.charAt(mergePos) >= unpackedConstants[19]) && (str.charAt(mergePos) <= unpackedConstants[20])) {
                        break;
                    }
                    if (str.charAt(mergePos) != existingText.charAt(mergePos)) {
                        break;
                    }
                }

                appendableText = str.substring(mergePos, str.length());
                StringBuffer sb = new StringBuffer();
                sb.append(existingText);
                sb.append(", ");
                sb.append(appendableText);
                ((Message) pendingQueue.lastElement()).text = sb.toString();
                return unpackedConstants[13] != 0;
            }
        }

        return unpackedConstants[9] != 0;
    }
}
