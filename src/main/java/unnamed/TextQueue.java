/*
 * Runs a one-line message bar. enqueue and enqueueAt filter, merge or queue incoming strings, and
 * update moves the current entry through slide-in, display, slide-off and a pause before it takes
 * the next one. draw paints the current entry at scrollX inside a clipped bar; on large screens it
 * also rewrites screenOffsetX, the left edge that update slides toward. All state is static and
 * shared, and reset returns it to the waiting state with an empty queue. isDuplicate can edit the
 * shown entry or the last queued entry in place instead of adding a new one.
 */
package unnamed;

/**
 * Scrolling marquee notification bar.
 *
 * <p>Displays enqueued log entries one at a time in a sliding panel
 * with states: slide-in → display → slide-out → idle. Entries are
 * registered via {@link #enqueue(String)} or {@link #enqueueAt}.</p>
 */
public final class TextQueue {
    /**
     * Left edge of the text area; update slides text to it, and draw and enqueue may move it.
     */
    private static int screenOffsetX;
    private static int[] constants;
    private static String encodedConstants;
    /**
     * Phase of the state machine in update; constants[16] is the waiting phase that takes the next
     * entry.
     */
    private static int state;
    /**
     * Current x of the text, which starts at the screen width and moves left.
     */
    private static int scrollX;
    /**
     * Measured width of the current text, needed to tell when the text has left the bar.
     */
    private static int textWidth;
    private static int bottomBarHeight;
    /**
     * Counts ticks in the display and pause phases, and is reset on every phase change.
     */
    private static int tickCount;
    /**
     * Entries waiting to be shown, oldest first; update takes from the front and isDuplicate
     * merges into the back.
     */
    private static SyncVector pendingQueue;
    private static LogEntry currentMessage;

    static {
        // Decoding runs before the table is read, and the queue is created before any enqueue call
        // can reach it.
        initEncoded();
        initConstants();
        pendingQueue = new SyncVector();
        state = constants[16];
        screenOffsetX = constants[8];
        bottomBarHeight = constants[14];
    }

    /**
     * Draws the current log entry's scrolling panel.
     */
    public static void draw(ScaledGraphics graphics) {
        // The defaults suit small screens: full width, at a fixed distance above the bottom.
        int drawX = screenOffsetX;
        int drawY = GameCanvas.screenHeight - constants[0];
        int drawWidth = GameCanvas.screenWidth;

        if (GameCanvas.largeScreen) {
            if (GameCanvas.screenWidth >= constants[1]) {
                drawX = constants[2];
                drawWidth = GameCanvas.screenWidth - constants[3];
            } else {
                drawX = constants[4];
                drawWidth = GameCanvas.screenWidth - constants[5] - constants[6];
            }
            drawY = GameCanvas.screenHeight - constants[7];
            // Side effect: on large screens the slide target used by update follows the panel's
            // left edge.
            screenOffsetX = drawX + constants[8];
        }

        // The bar is hidden while there is no entry, or while the active screen has a centre
        // button, as ChoiceDialog and PromptBox may set.
        if (currentMessage == null
                || (GameCanvas.activeScreen != null
                        && GameCanvas.activeScreen.centerButton != null)) {
            return;
        }

        graphics.setClip(constants[9], constants[9],
                GameCanvas.screenWidth, GameCanvas.screenHeight);

        if (GameCanvas.largeScreen) {
            UiChrome.drawPanel(drawX, drawY - constants[10],
                    drawWidth + constants[6],
                    bottomBarHeight + constants[11], graphics);
        } else {
            graphics.setColor(constants[9]);
            graphics.fillRect(drawX - constants[8], drawY,
                    drawWidth + constants[8], bottomBarHeight);
        }

        // Clipping to the bar cuts the text at the bar's edges while it slides in or off.
        graphics.setClip(drawX, drawY, drawWidth, bottomBarHeight);
        currentMessage.font.drawString(graphics, currentMessage.text,
                scrollX, drawY + constants[12], constants[9]);
    }

    /**
     * Same decoder as the dialogs: reverse the byte mask, check the trailing 16-bit checksum, and
     * return an empty string if the check fails.
     */
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[0];
        int index = 0;

        while (true) {
            if (index >= length) {
                // The last two bytes hold a checksum of the decoded text
                int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
                int checksum = 0;

                for (int pos = 0; pos < length; ++pos) {
                    checksum = 31 * checksum + (decoded[pos] & 255) & '\uffff';
                }

                if (checksum != expected) {
                    return "";
                }

                try {
                    return new String(decoded, 0, length, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }

            int mask = index * 13 & 255;
            mask ^= key[3 + index * 7 & 15] & 255;
            int value = (data[index] & 255) ^ mask;
            value = value - (key[index & 15] & 255) & 255;
            decoded[index] = (byte) value;
            ++index;
        }
    }

    // Packs every four chars of the decoded string into one int
    private static void initConstants() {
        String source = encodedConstants;
        int count = source.length() / 4;
        constants = new int[count];
        int pos = 0;

        for (int index = 0; index < count; ++index) {
            int value = (source.charAt(pos++) << 24)
                    | (source.charAt(pos++) << 16)
                    | (source.charAt(pos++) << 8)
                    | source.charAt(pos++);
            constants[index] = value;
        }
    }

    private static void initEncoded() {
        encodedConstants = decodeString(new byte[]{});
    }

    /**
     * Enqueues a log entry string for later display.
     */
    public static void enqueue(String text) {
        // Blank text, and text that isDuplicate has matched or merged, is dropped before any
        // change to the queue.
        if (StringUtil.isBlank(text)) {
            return;
        }

        if (isDuplicate(text)) {
            return;
        }

        // On screens exactly constants[17] wide, the text area's left edge is reset.
        if (GameCanvas.screenWidth == constants[17]) {
            screenOffsetX = constants[13];
        }

        // When more than constants[6] entries are waiting, one is removed before the new one is
        // added, which keeps the queue bounded.
        if (pendingQueue.size() > constants[6]) {
            pendingQueue.removeElementAt(constants[9]);
        }

        pendingQueue.addElement(new LogEntry(text));
    }

    /**
     * Enqueues a log entry drawn with the given font.
     */
    public static void enqueueAt(String text, int value, BitmapFont font) {
        // Same filtering and cap as enqueue; the entry also carries a font and a value for
        // LogEntry.
        if (StringUtil.isBlank(text)) {
            return;
        }

        if (isDuplicate(text)) {
            return;
        }

        if (GameCanvas.screenWidth == constants[17]) {
            screenOffsetX = constants[13];
        }

        if (pendingQueue.size() > constants[6]) {
            pendingQueue.removeElementAt(constants[9]);
        }

        pendingQueue.addElement(new LogEntry(text, font, value));
    }

    /**
     * Clears all pending entries.
     */
    public static void reset() {
        // Clearing currentMessage also hides the bar, since draw returns early when it is null.
        pendingQueue.removeAllElements();
        currentMessage = null;
        state = constants[16];
        tickCount = constants[9];
    }

    /**
     * Reports whether no entries are pending and the queue is idle.
     */
    public static boolean isIdle() {
        // Idle only in the waiting phase with nothing queued; an entry that is still sliding or
        // being displayed counts as busy.
        return state == constants[16]
                && pendingQueue.size() == 0
                ? (constants[13] != 0)
                : (constants[9] != 0);
    }

    // Main textQueue update loop
    /**
     * Advances the scrolling display state machine by one tick.
     */
    public static void update() {
        // Sliding into place from the right
        if (state == 0) {
            // Each tick covers a fraction of the remaining gap: with a gap of 120 and a divisor of
            // 4 the text moves 30, then 22, then 17, so it eases in; integer division shrinks the
            // steps toward zero near the end, hence the snap below.
            int slideDelta = (screenOffsetX - scrollX) / constants[12];
            scrollX += slideDelta;
            if (scrollX - screenOffsetX < constants[12]) {
                scrollX = screenOffsetX + constants[8];
                state = constants[8];
                tickCount = constants[9];
            }
        } else if (state == constants[8]) {
            // Display phase
            tickCount += constants[13];
            // The entry stays in place until tickCount passes the entry's own time.
            if (tickCount > currentMessage.time) {
                state = constants[12];
                tickCount = constants[9];
            }
        } else if (state == constants[12]) {
            // Scrolling off to the left
            if (scrollX + textWidth < screenOffsetX
                    + GameCanvas.screenWidth - constants[14]) {
                scrollX -= constants[15];
            } else {
                scrollX -= constants[8];
            }
            // Slide-off ends only when the whole text is left of the area's left edge.
            if (scrollX + textWidth < screenOffsetX) {
                state = constants[10];
                tickCount = constants[9];
            }
        } else if (state == constants[10]) {
            // Idle gap between messages
            tickCount += constants[13];
            // Pause of constants[6] ticks between entries.
            if (tickCount > constants[6]) {
                state = constants[16];
                tickCount = constants[9];
            }
        } else if (state == constants[16]) {
            if (pendingQueue.size() > 0) {
                LogEntry entry = (LogEntry) pendingQueue.firstElement();
                pendingQueue.removeElementAt(constants[9]);
                // An entry equal to the one just shown is discarded; the phase stays waiting, so
                // the next tick tries the next entry.
                if (currentMessage != null
                        && entry.text.equals(currentMessage.text)) {
                    return;
                }
                currentMessage = entry;
                textWidth = currentMessage.font.measureWidth(
                        currentMessage.text);
                tickCount = constants[9];
                state = constants[9];
                scrollX = GameCanvas.screenWidth;
            } else {
                // With nothing queued the finished entry is dropped, which stops draw from
                // painting.
                currentMessage = null;
            }
        }
    }

    // Reports whether the text repeats an entry or was merged into one sharing its prefix
    private static boolean isDuplicate(String text) {
        // Exact repeats of the shown entry or of the last queued entry count as duplicates.
        if (currentMessage != null
                && currentMessage.text != null
                && text.equals(currentMessage.text)) {
            return (constants[13] != 0);
        }

        if (pendingQueue.size() > 0
                && text.equals(((LogEntry) pendingQueue.lastElement()).text)) {
            return (constants[13] != 0);
        }

        // Texts shorter than constants[11] skip the prefix merge and are queued.
        if (text.length() < constants[11]) {
            return (constants[9] != 0);
        }

        // A text that shares its first constants[11] characters with the shown entry, while the
        // phase is below constants[12], is merged into that entry.
        if (currentMessage != null
                && currentMessage.text != null
                && state < constants[12]
                && currentMessage.text.length() >= constants[11]
                && text.substring(constants[9], constants[11]).equals(
                        currentMessage.text.substring(constants[9],
                                constants[11]))) {
            int pos;
            // Scans from constants[18] while characters match and fall outside the range
            // constants[19] to constants[20]; the suffix starts where the scan stops. For example,
            // if no character in range is met, "Found apple" against a shown "Found pear" stops at
            // the differing character 6, and the shown text becomes "Found pear, apple".
            for (pos = constants[18];
                    pos < text.length()
                            && pos < currentMessage.text.length()
                            && (text.charAt(pos) < constants[19]
                                    || text.charAt(pos) > constants[20])
                            && text.charAt(pos) == currentMessage.text.charAt(
                                    pos);
                    ++pos) {
            }
            String suffix = text.substring(pos, text.length());
            LogEntry entry = currentMessage;
            entry.text = entry.text + ", " + suffix;
            // The merged text is measured again and put back in the display phase with a fresh
            // tick count, so it is shown for its full time again.
            textWidth = entry.font.measureWidth(entry.text);
            state = constants[8];
            tickCount = constants[9];
            return (constants[13] != 0);
        }

        String lastText;
        // Otherwise the same prefix merge is tried on the last queued entry, which needs no new
        // measurement since it is not yet on screen.
        if (pendingQueue.size() > 0
                && (lastText = ((LogEntry) pendingQueue.lastElement()).text).length() >= constants[11]
                && text.substring(constants[9], constants[11]).equals(
                        lastText.substring(constants[9], constants[11]))) {
            int pos;
            for (pos = constants[18];
                    pos < text.length()
                            && pos < lastText.length()
                            && (text.charAt(pos) < constants[19]
                                    || text.charAt(pos) > constants[20])
                            && text.charAt(pos) == lastText.charAt(pos);
                    ++pos) {
            }
            String suffix = text.substring(pos, text.length());
            LogEntry last = (LogEntry) pendingQueue.lastElement();
            last.text = lastText + ", " + suffix;
            return (constants[13] != 0);
        }

        // Anything else is new, and the caller queues it.
        return (constants[9] != 0);
    }
}
