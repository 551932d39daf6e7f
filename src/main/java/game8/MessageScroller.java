/*
 * Runs a one-line ticker. enqueue adds text to a bounded history queue, dropping exact repeats and
 * merging messages that share a prefix. Each tick, update moves a state machine through several
 * phases: scroll the current text in toward targetX, hold it for its time, scroll it off to the
 * left, pause, then pull the next queued message. render draws the current message at scrollX
 * inside a band baseY high. All state is static and shared, and reset returns the machine to idle.
 */
package game8;

public final class MessageScroller {
    public static int baseY;
    private static String encodedConstants;
    private static int[] intConstants;
    private static int state;
    private static int guard;
    private static int targetX;
    private static int scrollX;
    /**
     * Messages waiting to be shown, oldest first. Its last element can still be edited by enqueue
     * merges.
     */
    private static SyncVector history;
    private static int phaseTicks;
    /**
     * Pixel width of current.text, used to find when the text has fully left the view. It must be
     * re-measured whenever the text changes.
     */
    private static int currentTextWidth;
    private static Message current;

    static {
        initEncoded();
        initConstants();
        history = new SyncVector();
        // These fields read intConstants, so they must be set after initConstants. The initial
        // state is the idle state, which pulls from history.
        state = intConstants[5];
        targetX = intConstants[8];
        baseY = intConstants[15];
    }

    /**
     * Text that Navigator reports as muted is dropped before any other check.
     */
    public static void enqueue(String text, int time, BitmapFont font) {
        if (guard != guard) {
        }
        if (Navigator.isMuted(text)) {
            return;
        }
        String original = text;
        int merged;
        // The branches store one of two constants in merged, and the message is added to history
        // only when merged equals zero. Exact repeats of the current message or of the last queued
        // message are discarded.
        if (MessageScroller.current != null && MessageScroller.current.text != null && text.equals(MessageScroller.current.text)) {
            merged = intConstants[9];
        } else if (history.size() > 0 && text.equals(((Message)history.lastElement()).text)) {
            merged = intConstants[9];
        } else if (text.length() >= intConstants[4]) {
            // Merges into the message on screen only while state is below constant [7], and only
            // when both texts share the first constant [4] characters.
            if (MessageScroller.current != null && MessageScroller.current.text != null && state < intConstants[7] && MessageScroller.current.text.length() >= intConstants[4] && text.substring(intConstants[0], intConstants[4]).equals(MessageScroller.current.text.substring(intConstants[0], intConstants[4]))) {
                int idx;
                // Finds the first position, starting at constant [13], where the new text differs
                // from the existing one. The rest of the new text is appended after a comma.
                for(idx = intConstants[13]; idx < original.length() && idx < MessageScroller.current.text.length() && original.charAt(idx) == MessageScroller.current.text.charAt(idx); ++idx) {
                }
                String suffix = original.substring(idx, original.length());
                Message last;
                (last = MessageScroller.current).text = last.text + ", " + suffix;
                // The longer text needs a new width. The hold phase restarts so the added part is
                // shown for the full time.
                currentTextWidth = last.font.stringWidth(last.text);
                state = intConstants[8];
                phaseTicks = intConstants[0];
                merged = intConstants[9];
            } else {
                String lastText;
                // Otherwise tries the same prefix merge on the newest queued message, which has
                // not been measured yet.
                if (history.size() > 0 && (lastText = ((Message)history.lastElement()).text).length() >= intConstants[4] && text.substring(intConstants[0], intConstants[4]).equals(lastText.substring(intConstants[0], intConstants[4]))) {
                    int idx;
                    for(idx = intConstants[13]; idx < original.length() && idx < lastText.length() && original.charAt(idx) == lastText.charAt(idx); ++idx) {
                    }
                    String suffix = original.substring(idx, original.length());
                    ((Message)history.lastElement()).text = new StringBuffer(String.valueOf(lastText)).append(", ").append(suffix).toString();
                    merged = intConstants[9];
                } else {
                    merged = intConstants[0];
                }
            }
        } else {
            merged = intConstants[0];
        }

        if (merged == 0) {
            // For one specific view width, targetX is replaced by constant [9].
            if (GameView.viewWidth == intConstants[14]) {
                targetX = intConstants[9];
            }

            // Drops the oldest entry before adding once the queue is larger than constant [3], so
            // the queue size stays bounded.
            if (history.size() > intConstants[3]) {
                history.removeElementAt(intConstants[0]);
            }

            history.addElement(new Message(text, font, time));
        }
    }

    /**
     * Draws only while a message is current. The clip is set to the full view for the background,
     * then cut to the band so text outside it is hidden.
     */
    public static void render(ScaledGraphics canvas) {
        if (guard != guard) {
        }
        boolean active = GameView.active;
        int left = GameView.viewWidth;
        if (current != null) {
            canvas.setClip(intConstants[0], intConstants[0], GameView.viewWidth, GameView.viewHeight);
            // Draws a framed box without pointer input, or a plain filled strip with pointer
            // input.
            if (!GameView.pointerEnabled) {
                PanelRenderer.drawFramedBox(intConstants[1], intConstants[2], left + intConstants[3], baseY + intConstants[4], canvas);
            } else {
                canvas.setColor(intConstants[0]);
                canvas.fillRect(intConstants[0], intConstants[0], left, baseY);
            }
            canvas.setClip(intConstants[0], intConstants[0], left, baseY + intConstants[5]);
            current.font.drawText(canvas, current.text, scrollX, intConstants[5], intConstants[0]);
        }
    }
    private static void initConstants() {
        if (guard != guard) {
        }
        String encoded = encodedConstants;
        int count = encoded.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; ++i) {
            intConstants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
        }
    }

    /**
     * Advances the ticker by one tick. Each branch that changes phase resets phaseTicks and
     * returns, so the next phase starts on the following tick.
     */
    public static void update() {
        if (guard != guard) {
        }
        // With pointer input the band height is forced each tick, and it is set back to constant
        // [0] once the queue empties.
        if (GameView.pointerEnabled) {
            baseY = intConstants[6];
        }

        if (state == 0) {
            // Moves a fixed fraction of the remaining gap each tick, so the text slows as it nears
            // targetX. Once within constant [7] pixels, it snaps to targetX plus constant [8] and
            // the hold phase begins.
            scrollX += (targetX - scrollX) / intConstants[7];
            if (scrollX - targetX < intConstants[7]) {
                scrollX = targetX + intConstants[8];
                state = intConstants[8];
                phaseTicks = intConstants[0];
                return;
            }
        } else if (state == intConstants[8]) {
            phaseTicks += intConstants[9];
            // Holds until more ticks than the message's own time have passed.
            if (phaseTicks > current.time) {
                state = intConstants[7];
                phaseTicks = intConstants[0];
                return;
            }
        } else if (state == intConstants[7]) {
            // Steps by constant [11] while the end of the text is already on screen, inside a
            // margin of constant [10], and by constant [8] otherwise.
            if (scrollX + currentTextWidth < targetX + GameView.viewWidth - intConstants[10]) {
                scrollX -= intConstants[11];
            } else {
                scrollX -= intConstants[8];
            }

            // The leave phase ends only when the whole text, measured by currentTextWidth, is left
            // of targetX.
            if (scrollX + currentTextWidth < targetX) {
                state = intConstants[12];
                phaseTicks = intConstants[0];
                return;
            }
        } else if (state == intConstants[12]) {
            phaseTicks += intConstants[9];
            // Pauses for more than constant [3] ticks before returning to idle.
            if (phaseTicks > intConstants[3]) {
                state = intConstants[5];
                phaseTicks = intConstants[0];
                return;
            }
        } else if (state == intConstants[5]) {
            if (history.size() > 0) {
                Message next = (Message)history.firstElement();
                history.removeElementAt(intConstants[0]);
                // A queued copy of the text already showing is removed and skipped, and the state
                // stays idle, so the next entry is tried on the next tick.
                if (current == null || !next.text.equals(current.text)) {
                    current = next;
                    currentTextWidth = next.font.stringWidth(current.text);
                    phaseTicks = intConstants[0];
                    state = intConstants[0];
                    // A new message starts at the right edge of the view and scrolls in.
                    scrollX = GameView.viewWidth;
                }
            } else {
                // When the queue is empty, current is cleared and render stops drawing.
                current = null;
                if (GameView.pointerEnabled) {
                    baseY = intConstants[0];
                }
            }
        }
    }

    private static void initEncoded() {
        if (guard != guard) {
        }
        encodedConstants = decodeString(new byte[] {});
    }

    private static String decodeString(byte[] data) {
        if (guard != guard) {
        }
        int length = data.length - 2;
        byte[] buffer = new byte[length];
        byte[] key = new byte[] {};
        for (int i = 0; i < length; i++) {
            int stage1 = (data[i] & 0xFF) ^ ((i * 13) & 0xFF);
            int stage2 = stage1 ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            buffer[i] = (byte) ((stage2 - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = (checksum * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
        }

        int stored = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (checksum != stored) {
            return "";
        }

        try {
            return new String(buffer, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Clears the queue and the current message and returns to idle. scrollX, targetX and baseY
     * keep their values.
     */
    public static void reset() {
        if (guard != guard) {
        }
        history.removeAllElements();
        current = null;
        state = intConstants[5];
        phaseTicks = intConstants[0];
    }
}
