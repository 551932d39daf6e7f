/*
 * Runs a one-line scrolling message ticker from static state. show filters texts and queues
 * Message objects in history, update advances a state machine once per frame, and draw paints the
 * current message at scrollX. Each cycle, update pulls the oldest queued message, slides it in
 * from the right edge, holds it for its duration, scrolls it off to the left, pauses, then fetches
 * the next one. show may instead drop a repeat of the shown or newest queued text, or append the
 * differing tail of a text that shares a prefix with one of them. reset empties the queue and
 * returns to the fetch state.
 */
package game24;

public final class Ticker {

    private static Message current;
    private static SyncVector history;


    public static void show(String text, final int duration, final BitmapFont font) {

        // Texts for which MenuState.isDisabled returns true are ignored entirely.
        if (MenuState.isDisabled(text)) {
            return;
        }

        // true when the text is dropped or merged instead of being queued
        boolean queue;

        // A repeat of the text on screen, or of the newest queued text, is dropped rather than
        // shown twice.
        if (current != null && current.text != null && text.equals(current.text)) {
            queue = constants[9] != 0;

        } else if (history.size() > 0 && text.equals(((Message) history.lastElement()).text)) {
            queue = constants[9] != 0;

        } else if (text.length() >= constants[4]) {
            // otherwise merge texts that share a prefix

            if (current != null && current.text != null && state < constants[7] && current.text.length() >= constants[4] && text.substring(constants[0], constants[4]).equals(current.text.substring(constants[0], constants[4]))) {
                // Reached only while state is below the move-out value and the first constants[4]
                // characters of both texts match.
                int matchedIndex = constants[13];
                // The scan from constants[13] stops at the first differing character. For example,
                // if it starts at 0, "Found: gold" and "Found: ruby" differ at index 7, so the
                // shown text becomes "Found: gold, ruby".
                while (matchedIndex < text.length() && matchedIndex < current.text.length() && text.charAt(matchedIndex) == current.text.charAt(matchedIndex)) {
                    matchedIndex++;
                }
                String newText = text.substring(matchedIndex, text.length());

                current.text += ", " + newText;
                // The longer text is measured again, and the wait restarts at zero so it is held
                // for a full duration.
                textWidth = current.font.measureWidth(current.text);
                state = constants[8];
                phaseCounter = constants[0];

                queue = constants[9] != 0;

            } else {

                String last;
                // Failing that, the same prefix merge is tried against the newest queued entry,
                // which is edited in place because it has not been shown yet.
                if (history.size() > 0 && (last = ((Message) history.lastElement()).text).length() >= constants[4] && text.substring(constants[0], constants[4]).equals(last.substring(constants[0], constants[4]))) {
                    int matchedIndex = constants[13];
                    while (matchedIndex < text.length() && matchedIndex < last.length() && text.charAt(matchedIndex) == last.charAt(matchedIndex)) {
                        matchedIndex++;
                    }
                    String newText = text.substring(matchedIndex, text.length());

                    ((Message) history.lastElement()).text = last + ", " + newText;

                    queue = constants[9] != 0;

                } else {
                    queue = constants[0] != 0;
                }
            }
        } else {
            queue = constants[0] != 0;
        }

        if (!queue) {
            if (GameScreen.screenWidth == constants[14]) {
                homeX = constants[9];
            }

            // The oldest entry is dropped when the queue already exceeds constants[3], so after
            // the add it holds at most constants[3] + 1 messages.
            if (history.size() > constants[3]) {
                history.removeElementAt(constants[0]);
            }

            history.addElement(new Message(text, font, duration));
        }
    }


    public static void draw(ScaledGraphics g) {
        final int w = GameScreen.screenWidth;

        if (current != null) {
            // The first clip spans the whole screen so the backdrop can be painted; the second
            // narrows it to baseY + constants[5], so scrolling text below that height is cut off.
            g.setClip(constants[0], constants[0], GameScreen.screenWidth, GameScreen.screenHeight);

            // Without pointer input a frame is drawn; with it, a plain filled rectangle of height
            // baseY is drawn instead.
            if (!GameScreen.hasPointerEvents) {
                FramePainter.drawFrame(constants[1], constants[2], w + constants[3], baseY + constants[4], g);
            } else {
                g.setColor(constants[0]);
                g.fillRect(constants[0], constants[0], w, baseY);
            }

            g.setClip(constants[0], constants[0], w, baseY + constants[5]);

            current.font.draw(g, current.text, scrollX, constants[5], constants[0]);
        }
    }


    private static int scrollX;
    private static int state;
    private static int phaseCounter;
    private static int textWidth;
    private static int homeX;
    public static int baseY;

    static {
        initEncodedConstants();
        initConstants();

        history = new SyncVector();
        // The ticker starts in the fetch state (constants[5]), so the first update takes from the
        // queue.
        state = Ticker.constants[5];
        homeX = Ticker.constants[8];
        baseY = Ticker.constants[15];
    }

    public static void update() {

        // With pointer input, baseY is forced to constants[6] on every update and set back to
        // constants[0] when the queue runs dry.
        if (GameScreen.hasPointerEvents) {
            baseY = constants[6];
        }

        if (state == 0) { // _move_in
            // This eases toward homeX by covering 1/constants[7] of the remaining gap each update.
            // With a divisor of 4 and a gap of -100, the steps are -25, then -18, and so on.
            scrollX += (homeX - scrollX) / constants[7];

            if (scrollX - homeX < constants[7]) {

                // Once within constants[7] pixels of homeX, the text snaps to homeX + constants[8]
                // and the hold counter starts at zero.
                scrollX = homeX + constants[8];
                state = constants[8];

                phaseCounter = constants[0];

                return;
            }
        } else if (state == constants[8]) { // _wait
            // The counter grows by constants[9] per update, so the hold lasts about
            // current.duration / constants[9] updates.
            phaseCounter += constants[9];

            if (phaseCounter > current.duration) {
                state = constants[7];
                phaseCounter = constants[0];

                return;
            }
        } else if (state == constants[7]) { // _move_out
            // While the right end of the text is left of the right edge minus constants[10], it
            // moves by constants[11] per update; otherwise it moves by constants[8].
            if (scrollX + textWidth < homeX + GameScreen.screenWidth - constants[10]) {
                scrollX -= constants[11]; // pixels
            } else {
                scrollX -= constants[8];
            }
            // Move-out ends once the right end of the text passes homeX, which means the whole
            // text has gone past the home position.
            if (scrollX + textWidth < homeX) {
                state = constants[12];
                phaseCounter = constants[0];

                return;
            }
        } else if (state == constants[12]) { // _delay
            phaseCounter += constants[9];
            // The pause between messages reuses constants[3], the same value that caps the queue
            // length.
            if (phaseCounter > constants[3]) {

                state = constants[5];
                phaseCounter = constants[0];

                return;
            }
        } else if (state == constants[5]) {
            if (history.size() > 0) {
                Message m = (Message) history.firstElement();
                history.removeElementAt(constants[0]);

                //- don't display if same as last
                if (current != null && m.text.equals(current.text)) {
                    // The duplicate is discarded while state stays at fetch, so the next update
                    // tries the entry after it.
                    return;
                }
                current = m;

                // The width is measured once here, and move-out uses it to tell when the text has
                // fully left.
                textWidth = m.font.measureWidth(current.text);

                phaseCounter = constants[0];

                // start moving the text

                state = constants[0];  // _move_in

                // start offscreen to the right

                scrollX = GameScreen.screenWidth;

                return;
            } else {
                // An empty queue clears current, so draw paints nothing until a new message is
                // fetched.
                current = null;

                if (GameScreen.hasPointerEvents) {
                    baseY = constants[0];
                }

                return;
            }
        }
    }

    private static String encodedConstants;
    private static int[] constants;

    private static final void initEncodedConstants() {

        encodedConstants = decode(new byte[] {});
    }

    // decodes the bytes to a string; "" when the trailing checksum does not match
    private static final String decode(byte[] data) {
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[0];

        for (int i = 0; i < len; i++) {
            int v = data[i] & 0xFF;
            v ^= (i * 13) & 0xFF;
            v ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
            v = (v - (key[i & 0x0F] & 0xFF)) & 0xFF;
            buf[i] = (byte) v;
        }

        int h = 0;
        for (int i = 0; i < len; i++) {
            h = (h * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (h != expected) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }


    private static final void initConstants() {
        char[] s = encodedConstants.toCharArray();
        constants = new int[s.length / 4];
        for (int i = 0; i < constants.length; i++) {
            constants[i] =
                    (s[i * 4] << 24)
                            | (s[i * 4 + 1] << 16)
                            | (s[i * 4 + 2] << 8)
                            | (s[i * 4 + 3]);
        }
    }

    public static void reset() {
        // scrollX, textWidth, homeX and baseY keep their values; the next update fetches from the
        // now empty queue.
        history.removeAllElements();
        current = null;
        state = constants[5];
        phaseCounter = constants[0];
    }
}
