/*
 * Keeps a bounded queue of short messages and plays them one at a time as a scrolling text band
 * measured up from the bottom of the screen. addMessage and addMessageFrom first pass text to
 * tryMerge, which drops repeats or splices the text into the shown or last queued message;
 * anything left over is appended to the queue. update is a per-tick state machine that takes the
 * next message, eases it in, holds it for its duration, scrolls it off and waits out a gap. draw
 * paints the current message at scrollX inside a clipped band. All state is static, and most
 * numbers are read from the table built in the static initializer.
 */
package game16;

/**
 * Displays brief messages as a scrolling banner. Each message slides in
 * from the right, pauses, scrolls off to the left, then a short cooldown
 * passes before the next message begins. Repeated messages are dropped and
 * messages that share their first characters with the shown one are merged
 * into it.
 */
public final class DialogManager {

    /**
     * Left edge of the text band; update uses it as the slide-in target and the slide-off limit,
     * and draw recomputes it in the alternate layout.
     */
    private static int drawX;
    /**
     * Tick counter for the hold and gap phases, advanced by constants[13] per tick and reset to
     * constants[9] on each phase change.
     */
    private static int timer;
    /**
     * Waiting messages in arrival order; update takes the head, and tryMerge may splice into the
     * tail.
     */
    private static SyncVector queue;
    /**
     * Message being shown, or null when idle with nothing queued; draw paints only while this is
     * set.
     */
    private static MessageEntry current;
    /**
     * Phase code for update; tryMerge also compares it numerically against constants[12].
     */
    private static int state;
    /**
     * Pixel width of current.text, measured again whenever a merge lengthens it, so the slide-off
     * end test matches what is drawn.
     */
    private static int textWidth;
    private static int scrollX;
    private static int boxHeight;

    private static String packedData;
    private static int[] constants;

    static {
        // The table must exist before anything below reads constants, so these two calls come
        // first and in this order.
        initPackedData();
        unpackTable();
        queue     = new SyncVector();
        state     = constants[16];       // idle
        drawX     = constants[8];
        boxHeight = constants[14];
    }

    // -----------------------------------------------------------------
    // Rendering
    // -----------------------------------------------------------------

    public static void draw(ScaledGraphics g) {
        int x = drawX;
        int y = GameScreen.screenHeight - constants[0];   // dialog baseline
        int w = GameScreen.screenWidth;

        if (GameScreen.altLayout) {
            if (GameScreen.screenWidth >= constants[1]) {
                x = constants[2];
                w = GameScreen.screenWidth - constants[3];
            } else {
                x = constants[4];
                w = GameScreen.screenWidth - constants[5] - constants[6];
            }
            y = GameScreen.screenHeight - constants[7];
            // Writing drawX here makes update scroll against the alternate layout's left edge from
            // the first draw in that layout onward.
            drawX = x + constants[8];
        }

        // Nothing is drawn while idle or while an active screen has a primary label, but update
        // keeps advancing the scroll regardless.
        if (current != null
                && (GameScreen.activeScreen == null || GameScreen.activeScreen.primary == null)) {
            // The full-screen clip lets the background box extend past the band; the narrower clip
            // set after it cuts the scrolling text at the band edges and is still in force when
            // draw returns.
            g.setClip(constants[9], constants[9], GameScreen.screenWidth, GameScreen.screenHeight);
            if (GameScreen.altLayout) {
                FrameRenderer.drawFramedRect(x, y - constants[10], w + constants[6],
                        boxHeight + constants[11], g);
            } else {
                g.setColor(constants[9]);
                g.fillRect(x - constants[8], y, w + constants[8], boxHeight);
            }
            g.setClip(x, y, w, boxHeight);
            current.owner.drawText(g, current.text, scrollX, y + constants[12], constants[9]);
        }
    }

    // -----------------------------------------------------------------
    // Setup tables
    // -----------------------------------------------------------------

    private static void initPackedData() {
        packedData = decodeString(new byte[] {
        });
    }

    /**
     * Each group of four chars becomes one int by shifting them 24, 16, 8 and 0 bits and OR-ing;
     * chars 0, 0, 1, 44 give 300. Chars after the last full group are ignored.
     */
    private static void unpackTable() {
        String str = packedData;
        int[] table = new int[str.length() / 4];
        for (int i = 0; i < table.length; i++) {
            table[i] = str.charAt(i * 4) << 24
                     | str.charAt(i * 4 + 1) << 16
                     | str.charAt(i * 4 + 2) << 8
                     | str.charAt(i * 4 + 3);
        }
        constants = table;
    }

    // -----------------------------------------------------------------
    // Queue API
    // -----------------------------------------------------------------

    public static void addMessage(String text) {
        if (StringUtil.isEmpty(text)) return;
        // Text is queued only when tryMerge returns false; its drop and merge paths return
        // constants[13] != 0 and its standalone paths constants[9] != 0.
        if (!tryMerge(text)) {
            if (GameScreen.screenWidth == constants[17]) {
                drawX = constants[13];
            }
            // Removing the oldest entry before appending keeps the queue at no more than
            // constants[6] plus one entries.
            if (queue.size() > constants[6]) {
                queue.removeElementAt(constants[9]);
            }
            queue.addElement(new MessageEntry(text));
        }
    }

    /**
     * Same path as addMessage, but the entry carries the given font and duration; the hold phase
     * compares its timer against that duration.
     */
    public static void addMessageFrom(String text, int duration, BitmapFont font) {
        if (StringUtil.isEmpty(text)) return;
        if (!tryMerge(text)) {
            if (GameScreen.screenWidth == constants[17]) {
                drawX = constants[13];
            }
            if (queue.size() > constants[6]) {
                queue.removeElementAt(constants[9]);
            }
            queue.addElement(new MessageEntry(text, font, duration));
        }
    }

    public static void reset() {
        queue.removeAllElements();
        current = null;
        state   = constants[16];
        timer   = constants[9];
    }

    /**
     * The idle-and-empty case returns constants[13] != 0 and every other case constants[9] != 0,
     * the same pair tryMerge returns.
     */
    public static boolean isBusy() {
        if (state == constants[16] && queue.size() == 0) {
            return constants[13] != 0;
        }
        return constants[9] != 0;
    }

    // -----------------------------------------------------------------
    // Tick
    // -----------------------------------------------------------------

    public static void update() {
        // Eases in: each tick scrollX moves by the remaining gap divided by constants[12]. With
        // divisor 4, drawX 10 and scrollX 210, the step is 50, giving 160. Integer division makes
        // the step zero once the gap is under the divisor, and this end test catches exactly that
        // case.
        if (state == 0) {                                          // slide in from right
            if ((scrollX += (drawX - scrollX) / constants[12]) - drawX < constants[12]) {
                // Snapping fixes the resting position however the last eased step landed.
                scrollX = drawX + constants[8];
                state = constants[8];
                timer = constants[9];
                return;
            }

        } else if (state == constants[8]) {                        // pause on-screen
            if ((timer += constants[13]) > current.duration) {
                state = constants[12];
                timer = constants[9];
                return;
            }

        } else if (state == constants[12]) {                       // slide off left
            // While the text's right end is still past the right margin it moves constants[8] per
            // tick; once that end is inside, it moves constants[15] per tick.
            if (scrollX + textWidth < drawX + GameScreen.screenWidth - constants[14]) {
                scrollX -= constants[15];
            } else {
                scrollX -= constants[8];
            }

            // The message is gone once its right end passes the band's left edge.
            if (scrollX + textWidth < drawX) {
                state = constants[10];
                timer = constants[9];
                return;
            }

        } else if (state == constants[10]) {                       // cooldown gap
            if ((timer += constants[13]) > constants[6]) {
                state = constants[16];
                timer = constants[9];
                return;
            }

        } else if (state == constants[16]) {                       // idle — pick next
            // The head is removed before the repeat check, so a repeat of the shown text is
            // discarded and the next entry is tried on a later tick.
            if (queue.size() > 0) {
                MessageEntry next = (MessageEntry) queue.firstElement();
                queue.removeElementAt(constants[9]);

                if (current != null && next.text.equals(current.text)) {
                    return;
                }

                current    = next;
                textWidth  = current.owner.measureWidth(current.text);
                timer      = constants[9];
                state      = constants[9];
                // Starting at the screen width puts the text just past the right edge before it
                // eases in.
                scrollX    = GameScreen.screenWidth;
                return;
            }

            // Clearing current with an empty queue stops draw from painting the band.
            current = null;
        }
    }

    // -----------------------------------------------------------------
    // Merge logic
    //
    // A message whose first characters match those of the shown message
    // has its differing tail appended to it, separated by ", ". One that
    // matches the last queued entry is merged into that entry.
    // -----------------------------------------------------------------

    private static boolean tryMerge(String message) {
        // Exact duplicate of current or last-queued → drop
        if (current != null && current.text != null && message.equals(current.text)) {
            return constants[13] != 0;
        }
        if (queue.size() > 0
                && message.equals(((MessageEntry) queue.lastElement()).text)) {
            return constants[13] != 0;
        }

        // Too short to bother merging? Send it standalone.
        if (message.length() < constants[11]) {
            // Text shorter than constants[11] cannot share the compared prefix and is queued as it
            // is.
            return constants[9] != 0;
        }

        // Merging into the shown message needs the same first constants[11] chars and a phase code
        // below constants[12].
        if (current != null
                && current.text != null
                && state < constants[12]
                && current.text.length() >= constants[11]
                && message.substring(constants[9], constants[11])
                .equals(current.text.substring(constants[9], constants[11]))) {

            // Find where the two strings diverge and splice
            int i = constants[18];
            // The scan starts at constants[18] and stops at the first differing char, at the end
            // of either text, or at a char within constants[19] to constants[20]; the rest of the
            // message from there is the suffix. Taking 4 for both prefix length and start, "Got 3
            // gems" after "Got 2 gems" gives "Got 2 gems, 3 gems".
            while (i < message.length() && i < current.text.length()
                    && (message.charAt(i) < constants[19] || message.charAt(i) > constants[20])
                    && message.charAt(i) == current.text.charAt(i)) {
                i++;
            }
            String suffix = message.substring(i, message.length());
            current.text = current.text + ", " + suffix;
            textWidth = current.owner.measureWidth(current.text);

            // Returning to the hold phase with a reset timer gives the merged text a full duration
            // on screen.
            state = constants[8];
            timer = constants[9];
            return constants[13] != 0;
        }

        // Same merge logic but against the most recent queued entry
        if (queue.size() > 0) {
            // A queued entry is not on screen yet, so only its text changes; width and phase are
            // left alone.
            MessageEntry tail = (MessageEntry) queue.lastElement();
            String tailText = tail.text;

            if (tailText.length() >= constants[11]
                    && message.substring(constants[9], constants[11])
                    .equals(tailText.substring(constants[9], constants[11]))) {

                int i = constants[18];
                while (i < message.length() && i < tailText.length()
                        && (message.charAt(i) < constants[19] || message.charAt(i) > constants[20])
                        && message.charAt(i) == tailText.charAt(i)) {
                    i++;
                }
                String suffix = message.substring(i, message.length());
                tail.text = tailText + ", " + suffix;
                return constants[13] != 0;
            }
        }

        return constants[9] != 0;
    }

    // -----------------------------------------------------------------
    // Decoding of the packed constant string
    // -----------------------------------------------------------------

    private static String decodeString(byte[] data) {
        // The last two bytes hold the checksum, high byte first; the bytes before them are the
        // payload.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {
            // Each byte is XORed with the low 8 bits of i times 13 and with one key byte, then a
            // second key byte is subtracted, all mod 256.
            out[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (key[(i * 7 + 3) & 0xF] & 0xFF))
                            - (key[i & 0xF] & 0xFF) & 0xFF);
        }

        int sum = 0;
        for (int i = 0; i < len; i++) {
            // A 16-bit rolling sum with multiplier 31: bytes 1 and 2 give 1, then 1 times 31 plus
            // 2, which is 33.
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        // A checksum mismatch returns an empty string instead of the decoded bytes.
        if (sum != stored) return "";

        try {
            // The payload is read as UTF-8, and any decoding exception also returns an empty
            // string.
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
