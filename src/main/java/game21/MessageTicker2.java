/*
 * Runs a single-line ticker that slides each queued message into a box, holds it, scrolls it out
 * to the left, pauses, and then takes the next message. enqueue and enqueueStyled add text, but
 * tryMerge first drops duplicates or appends text that shares a prefix to the shown or last queued
 * message. update advances a state machine with states 0, ints[8], ints[12], ints[10] and
 * ints[16]; the ints[16] state pulls from messageQueue, and render draws the current message
 * clipped to the box. All state is static, and on pointer devices render also moves boxX, which is
 * update's slide target.
 */
package game21;

public final class MessageTicker2 {

    private static int opaqueFlag;

    // Packs every four chars of the string into one int.
    private static int[] decodeInts(String s) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        int len = s.length() / 4;
        int[] result = new int[len];
        for (int i = 0; i < len; i++) {
            result[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
        return result;
    }

    /**
     * Static initializers run in textual order, so ints must be built before state, boxHeight and
     * boxX read from it.
     */
    private static int[] ints = decodeInts(decodeString(new byte[]{}));
    /**
     * A queue of TickerEntry items with the oldest first; update takes items from the front, and
     * tryMerge edits the last one.
     */
    private static SyncVector messageQueue = new SyncVector();
    /**
     * Null when nothing is shown; render draws only while this is set.
     */
    private static TickerEntry currentMessage;

    private static int state = ints[16];
    private static int boxHeight = ints[14];
    /**
     * The x of the text's left edge, changed only by update and moving from the screen's right
     * edge toward boxX and then past it.
     */
    private static int scrollX;
    private static int boxX = ints[8];
    /**
     * The cached pixel width of currentMessage.text, recomputed whenever that text is chosen or
     * extended.
     */
    private static int textWidth;
    /**
     * Counts frames within the hold and pause states, and is reset to ints[9] on each state
     * change.
     */
    private static int stepCounter;

    public MessageTicker2() {
    }

    // Decodes an obfuscated byte block and verifies its trailing checksum.
    private static String decodeString(byte[] in) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        int offset, i;
        int checksum = 0;

        int dataLen = in.length - 2;
        byte[] decoded = new byte[dataLen];
        byte[] key = {};

        for (i = 0; i < dataLen; i++)
        {
            decoded[i] = (byte)(in[i] ^ (0xFF & (i * 13)) ^ key[(7 * i + 3) & 15]);
            decoded[i] = (byte)(0xFF & (decoded[i] - key[i & 15]));
        }

        for (i = 0; i < dataLen; i++)
        {
            checksum = 0xFFFF & (checksum * 31 + (0xFF & decoded[i]));
        }

        // stored checksum in the last two bytes
        offset = ((in[dataLen] & 0xFF) << 8) | (in[dataLen + 1] & 0xFF);

        // verify checksum
        if (checksum != offset)
            return "";

        try
        {
            return new String(decoded, 0, dataLen, "UTF-8");
        }

        catch (Exception e)
        {
        }

        return "";
    }


    public static void render(game21.ScaledGraphics g) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        int renderX = boxX;
        int renderY = (game21.GameScreen.screenHeight - ints[0]);
        int renderW = game21.GameScreen.screenWidth;

        // On pointer devices the box size depends on a screen-width threshold, and boxX is moved
        // to match, which changes where later slides stop.
        if (game21.GameScreen.hasPointerEvents) {
            if (game21.GameScreen.screenWidth >= ints[1]) {
                renderX = ints[2];
                renderW = (game21.GameScreen.screenWidth - ints[3]);
            } else {
                renderX = ints[4];
                renderW = ((game21.GameScreen.screenWidth - ints[5]) - ints[6]);
            }

            renderY = (game21.GameScreen.screenHeight - ints[7]);
            boxX = renderX + ints[8];
        }

        // Draws only while a message is showing and either no popup is open or the open popup has
        // no upper element.
        if ((currentMessage != null) && ((game21.GameScreen.currentPopup == null) || (game21.GameScreen.currentPopup.upper == null))) {
            g.setClip(ints[9], ints[9], game21.GameScreen.screenWidth, game21.GameScreen.screenHeight);

            if (game21.GameScreen.hasPointerEvents) {
                game21.FrameRenderer.drawFramedBox(renderX, renderY - ints[10], renderW + ints[6], boxHeight + ints[11], g);
            } else {
                g.setColor(ints[9]);
                g.fillRect(renderX - ints[8], renderY, renderW + ints[8], boxHeight);
            }

            // Clips to the box so that text sliding in or out is hidden outside it.
            g.setClip(renderX, renderY, renderW, boxHeight);
            currentMessage.fonts.drawString(g, currentMessage.text, scrollX, renderY + ints[12], ints[9]);
        }
    }

    public static void enqueue(String text) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        if (StringUtil.isEmpty(text)) {
            return;
        }

        // Merged text never adds an entry. Otherwise, once the size is above ints[6] the oldest
        // entry is dropped before the new one is added, so the queue holds at most ints[6]+1
        // entries.
        if (!tryMerge(text)) {
            if (game21.GameScreen.screenWidth == ints[17]) {
                boxX = ints[13];
            }

            if (messageQueue.size() > ints[6]) {
                messageQueue.removeElementAt(ints[9]);
            }

            messageQueue.addElement(new TickerEntry(text));
        }
    }

    /**
     * Same as enqueue, but the entry carries its own font and hold duration.
     */
    public static void enqueueStyled(String text, int duration, BitmapFont style) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        if (StringUtil.isEmpty(text)) {
            return;
        }

        if (!tryMerge(text)) {
            if (game21.GameScreen.screenWidth == ints[17]) {
                boxX = ints[13];
            }

            if (messageQueue.size() > ints[6]) {
                messageQueue.removeElementAt(ints[9]);
            }

            messageQueue.addElement(new TickerEntry(text, style, duration));
        }
    }

    public static void reset() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        // Clears the queue and the current message and returns to the waiting state, so render
        // draws nothing until a new message arrives.
        messageQueue.removeAllElements();
        currentMessage = null;
        state = ints[16];
        stepCounter = ints[9];
    }

    public static boolean isIdle() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        // True only in the waiting state with an empty queue.
        return (state == ints[16]) && (messageQueue.size() == 0) ? ints[13] != 0 : ints[9] != 0;
    }

    public static void update() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        if (state == 0) {
            // Slide in towards the box position
            scrollX += (boxX - scrollX) / ints[12];

            // Once within ints[12] pixels, it snaps and starts the hold state, which is needed
            // because integer steps can stop short of boxX.
            if ((scrollX - boxX) < ints[12]) {
                scrollX = boxX + ints[8];
                state = ints[8];
                stepCounter = ints[9];
            }
        } else if (state == ints[8]) {
            stepCounter += ints[13];

            // The hold lasts the entry's own duration in frames.
            if (stepCounter > currentMessage.duration) {
                state = ints[12];
                stepCounter = ints[9];
            }
        } else if (state == ints[12]) {
            // The step size changes once the text's right end is inside the box's far edge less a
            // margin.
            if (scrollX + textWidth < boxX + game21.GameScreen.screenWidth - ints[14]) {
                scrollX -= ints[15];
            } else {
                scrollX -= ints[8];
            }

            // Once the whole text is left of boxX, the pause state starts, and it runs ints[6]
            // frames.
            if (scrollX + textWidth < boxX) {
                state = ints[10];
                stepCounter = ints[9];
            }
        } else if (state == ints[10]) {
            stepCounter += ints[13];

            if (stepCounter > ints[6]) {
                state = ints[16];
                stepCounter = ints[9];
            }
        } else if (state == ints[16]) {
            // Takes the head entry. An entry equal to the shown text is dropped and update returns
            // while still waiting, so the next frame tries the following entry.
            if (messageQueue.size() > 0) {
                TickerEntry entry = (TickerEntry) messageQueue.firstElement();
                messageQueue.removeElementAt(ints[9]);

                if ((currentMessage != null) && (entry.text.equals(currentMessage.text))) {
                    return;
                }

                currentMessage = entry;
                textWidth = currentMessage.fonts.stringWidth(currentMessage.text);
                stepCounter = ints[9];
                state = ints[9];
                // A new message starts off-screen at the right edge and slides in from there.
                scrollX = game21.GameScreen.screenWidth;
            } else {
                // An empty queue clears the message, which stops render from drawing.
                currentMessage = null;
            }
        }
    }

    /**
     * Returns true when newContent was absorbed and must not be queued: exact repeats of the shown
     * or last queued text, or text that shares its first ints[11] chars with either one.
     */
    private static boolean tryMerge(String newContent) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        if ((currentMessage != null) && (currentMessage.text != null) && (newContent.equals(currentMessage.text))) {
            return ints[13] != 0;
        }

        if ((messageQueue.size() > 0) && (newContent.equals(((TickerEntry) messageQueue.lastElement()).text))) {
            return ints[13] != 0;
        }

        if (newContent.length() < ints[11]) {
            return ints[9] != 0;
        }

        // Merging into the shown message applies only while state is numerically below ints[12]
        // and the shown text is long enough for the prefix compare.
        if ((currentMessage != null) && (currentMessage.text != null) && (state < ints[12]) && (currentMessage.text.length() >= ints[11]) && (newContent.substring(ints[9], ints[11]).equals(currentMessage.text.substring(ints[9], ints[11])))) {
            int diffPos = ints[18];

            // From index ints[18], it skips chars that are equal in both texts and outside the
            // range ints[19] to ints[20]; for example, if the scan stops at index 3, "AB:x" and
            // "AB:y" become "AB:x, y".
            while ((diffPos < newContent.length()) && (diffPos < currentMessage.text.length()) && ((newContent.charAt(diffPos) < ints[19]) || (newContent.charAt(diffPos) > ints[20])) && (newContent.charAt(diffPos) == currentMessage.text.charAt(diffPos))) {
                diffPos++;
            }

            String diff = newContent.substring(diffPos, newContent.length());
            // The width must be recomputed because render and the scroll-out test use textWidth,
            // and the hold restarts so the added part stays readable.
            currentMessage.text += ", " + diff;
            textWidth = currentMessage.fonts.stringWidth(currentMessage.text);
            state = ints[8];
            stepCounter = ints[9];
            return ints[13] != 0;
        }

        if ((messageQueue.size() > 0) && (((TickerEntry) messageQueue.lastElement()).text.length() >= ints[11]) && (newContent.substring(ints[9], ints[11]).equals(((TickerEntry) messageQueue.lastElement()).text.substring(ints[9], ints[11])))) {
            String qText = ((TickerEntry) messageQueue.lastElement()).text;
            int diffPos = ints[18];

            while ((diffPos < newContent.length()) && (diffPos < qText.length()) && ((newContent.charAt(diffPos) < ints[19]) || (newContent.charAt(diffPos) > ints[20])) && (newContent.charAt(diffPos) == qText.charAt(diffPos))) {
                diffPos++;
            }

            String diff = newContent.substring(diffPos, newContent.length());
            ((TickerEntry) messageQueue.lastElement()).text = new StringBuffer(qText).append(", ").append(diff).toString();
            return ints[13] != 0;
        }

        return ints[9] != 0;
    }
}
