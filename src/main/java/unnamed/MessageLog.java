/*
 * Runs a one-line message ticker. addMessage queues text into a bounded history, and update
 * advances a state machine that takes the oldest queued entry, slides it in, holds it, slides it
 * off and pauses; draw paints that entry over a background strip. A new message may be merged into
 * the current or newest queued text when both share a leading prefix, with its differing tail
 * appended after a comma. Positions, state values and limits all come from the unpacked table, so
 * the static block must finish before any method runs.
 */
package unnamed;

public final class MessageLog {

    private static String encodedConstants;
    private static int guard;
    private static int[] decodedInts;
    /**
     * Height of the background strip and of draw's clip; update rewrites it on large screens.
     */
    public static int baseY;
    private static int state;
    private static int timer;
    private static LogEntry current;
    /**
     * x is the left edge of the drawn text, and y is the resting position that the slide-in
     * approaches and the slide-out measures against.
     */
    private static int x;
    private static int y;
    /**
     * FIFO of LogEntry objects: update takes the first element, while addMessage checks and merges
     * into the last.
     */
    private static SyncVector history;

    static {
        initStrings();
        unpackConstants();
        // The history must exist before anything is queued, and state, y and baseY read the table,
        // so unpackConstants has to run first.
        history = new SyncVector();
        state = decodedInts[5];
        y = decodedInts[8];
        baseY = decodedInts[15];
    }

    public static void addMessage(String message, int openTime, BitmapFont font) {
        if (guard != guard) {
        }

        // Silenced messages are never queued or merged.
        if (MenuController.isSilenced(message))
            return;

        boolean skip;
        // An exact repeat of the current or newest queued text takes the same skip flag as the
        // merge branches.
        if (current != null && current.text != null && message.equals(current.text))
            skip = decodedInts[9] != 0;
        else if (history.size() > 0 && message.equals(((LogEntry) history
                .lastElement()).text))
            skip = decodedInts[9] != 0;
        else if (message.length() >= decodedInts[4]) {
            // Merges only when the current entry hasn't reached the decodedInts[7] state and both
            // texts are long enough to compare their prefix.
            if (current != null && current.text != null
                    && state < decodedInts[7] && current.text.length() >= decodedInts[4]
                    && message.substring(decodedInts[0], decodedInts[4]).equals(
                            current.text.substring(decodedInts[0], decodedInts[4]))) {
                // check for identical beginning
                int p;
                // Finds the first differing char from a fixed offset; with offset 4, current
                // "Found axe" and message "Found bow", p stops at 6 and the text becomes "Found
                // axe, bow".
                for (p = decodedInts[13]; p < message.length() && p < current.text.length(); p++) {
                    if (message.charAt(p) != current.text.charAt(p))
                        break;
                }

                String diff = message.substring(p, message.length());
                current.text = current.text + ", " + diff;
                // The text grew, so its width is re-measured for the slide-out check in update.
                textWidth = current.font.measureWidth(current.text);
                // Returns to the state whose branch counts timer against current.time, restarting
                // the hold for the longer text.
                state = decodedInts[8];
                timer = decodedInts[0];
                skip = decodedInts[9] != 0;

            } else {
                // same thing but for the history
                String hist;
                // Same prefix merge against the newest queued entry; textWidth stays unchanged
                // because that entry isn't showing yet.
                if (history.size() > 0
                        && (hist = ((LogEntry) history.lastElement()).text).length() >= decodedInts[4]
                        && message.substring(decodedInts[0], decodedInts[4]).equals(
                                hist.substring(decodedInts[0], decodedInts[4]))) {
                    int p;
                    for (p = decodedInts[13]; p < message.length() && p < hist.length(); p++) {
                        if (message.charAt(p) != hist.charAt(p))
                            break;
                    }

                    String diff = message.substring(p, message.length());
                    ((LogEntry) history.lastElement()).text = hist + ", " + diff;

                    skip = decodedInts[9] != 0;
                } else {
                    skip = decodedInts[0] != 0;
                }
            }
        } else {
            skip = decodedInts[0] != 0;
        }

        if (!skip) {
            if (GameCanvas.width == decodedInts[14])
                y = decodedInts[9];
            // Drops an entry once the cap is passed, so the queue can't grow without limit.
            if (history.size() > decodedInts[3])
                history.removeElementAt(decodedInts[0]);
            // openTime becomes the entry's hold limit in update.
            history.addElement(new LogEntry(message, font, openTime));
        }
    }

    public static void draw(ScaledGraphics g) {
        if (guard != guard) {
        }
        boolean d = GameCanvas.drawCanvas;
        int logicalScreenWidth = GameCanvas.width;

        // Nothing is drawn while no entry is current.
        if (current != null) {
            g.setClip(decodedInts[0], decodedInts[0],
                    GameCanvas.width, GameCanvas.height);

            // Large screens get a flat filled strip, the others a framed panel offset by
            // constants.
            if (GameCanvas.isLargeScreen) {
                g.setColor(decodedInts[0]);
                g.fillRect(decodedInts[0], decodedInts[0], logicalScreenWidth, baseY);
            } else {
                UiChrome.drawPanel(decodedInts[1], decodedInts[2],
                        logicalScreenWidth + decodedInts[3], baseY + decodedInts[4], g);
            }
            // Narrows the clip to the strip so scrolled text stays inside it.
            g.setClip(decodedInts[0], decodedInts[0], logicalScreenWidth, baseY
                    + decodedInts[5]);
            current.font.drawString(g, current.text, x, decodedInts[5], decodedInts[0]);

        }
    }

    // Slides the current message in, holds it, slides it out, pauses, then takes the next queued one.
    public static void update() {
        if (guard != guard) {
        }
        if (GameCanvas.isLargeScreen)
            baseY = decodedInts[6];
        if (state == 0) {
            // Moves x a fixed fraction of the remaining distance each tick; with divisor 4, y=0
            // and x=200, x goes 150, 113, 85, slowing as it nears y.
            x += (y - x) / decodedInts[7];
            // Snaps once close, since integer division would otherwise stall the approach.
            if (x - y < decodedInts[7]) {
                x = y + decodedInts[8];
                state = decodedInts[8];
                timer = decodedInts[0];
                return;
            }

        } else if (state == decodedInts[8]) {
            // The hold lasts until timer exceeds the entry's own time.
            timer += decodedInts[9];

            if (timer > current.time) {
                state = decodedInts[7];
                timer = decodedInts[0];
                return;
            }
        } else if (state == decodedInts[7]) {
            // The slide-out step size depends on whether the text's right end is already inside
            // the screen minus a margin.
            if (x + textWidth < y + GameCanvas.width
                    - decodedInts[10])
                x -= decodedInts[11];
            else
                x -= decodedInts[8];

            // Leaves the slide-out once the whole text is left of y.
            if (x + textWidth < y) {
                state = decodedInts[12];
                timer = decodedInts[0];
                return;
            }
        } else if (state == decodedInts[12]) {
            timer += decodedInts[9];
            // The pause limit is the same constant that caps the history size.
            if (timer > decodedInts[3]) {

                state = decodedInts[5];
                timer = decodedInts[0];
                return;
            }
        } else if (state == decodedInts[5]) {
            if (history.size() > 0) {
                LogEntry e = (LogEntry) history.firstElement();

                history.removeElementAt(decodedInts[0]);

                // An entry equal to the current text is discarded and the state is kept, so the
                // next entry is tried on the following tick.
                if (current != null) {
                    if (e.text.equals(current.text))
                        return;
                }

                current = e;
                textWidth = e.font.measureWidth(current.text);
                timer = decodedInts[0];
                state = decodedInts[0];
                // The new entry starts at the right screen edge and enters through the slide-in
                // branch.
                x = GameCanvas.width;
            } else {
                // With the queue empty, draw shows nothing until addMessage queues more.
                current = null;
                if (GameCanvas.isLargeScreen)
                    baseY = decodedInts[0];
            }
        }
    }

    /**
     * Pixel width of the current text, re-measured whenever current changes or grows.
     */
    private static int textWidth;

    public static void reset() {
        if (guard != guard) {
        }
        // Leaves x, y and baseY as they were; state returns to its static-block start value.
        history.removeAllElements();
        current = null;
        state = decodedInts[5];
        timer = decodedInts[0];
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        // unpackConstants reads this, so it must run first.
        encodedConstants = decode(new byte[]{});
    }

    // Each group of four chars in the decoded string holds one 32-bit constant.
    private static void unpackConstants() {
        if (guard != guard) {
        }
        String packed = encodedConstants;
        // As in LogEntry, a partial last group is dropped.
        int count = packed.length() / 4;
        decodedInts = new int[count];
        for (int index = 0; index < count; index++) {
            decodedInts[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16
                    | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
        }
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
    private static String decode(byte[] data) {
        if (guard != guard) {
        }
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            plain[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff)
                    - (key[index & 0xf] & 0xff) & 0xff);
        }
        int hash = 0;
        for (int index = 0; index < length; index++) {
            hash = hash * 31 + (plain[index] & 0xff) & 0xffff;
        }
        // The stored checksum is big-endian across the final two bytes.
        if (hash != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

}
