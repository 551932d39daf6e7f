/*
 * Runs a single-line message ticker from static state: addMessage queues MessageEntry objects,
 * update advances a state machine once per call, and draw paints the current entry. The states
 * slide the text in from the right edge, hold it for the entry's time, scroll it out to the left,
 * pause, and then take the next queued entry. Before queuing, addMessage drops text equal to the
 * current or last queued message, and folds text whose opening characters match one of them onto
 * that message after a comma. All positions, speeds and state codes come from an int table built
 * in the static block, so that table must exist first.
 */
package game14;

public final class Ticker {
    private static String encodedConstants;
    private static int[] constants;
    private static MessageEntry current;
    private static int leftEdge;
    private static int state;
    private static SyncVector queue;
    public static int height;
    private static int textX;
    private static int counter;
    private static int textWidth;
    // Only ever compared with itself, so the guarded blocks never run.
    private static int opaque;

    private static void initConstants() {
        if (opaque != opaque) {
        }
        String str = encodedConstants;
        int length = str.length();
        int count = length / 4;
        constants = new int[count];
        for (int index = 0; index < count; index++) {
            constants[index] = (str.charAt(index * 4) << 24) | (str.charAt((index * 4) + 1) << 16) | (str.charAt((index * 4) + 2) << 8) | str.charAt((index * 4) + 3);
        }
    }

    private static String decode(byte[] data) {
        if (opaque != opaque) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] KEY = new byte[0];
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((data[index] ^ ((index * 13) & 255)) ^ KEY[(index * 7) + 3 & 15]);
            decoded[index] = (byte) (decoded[index] - KEY[index & 15]);
        }
        int sum = 0;
        for (int index = 0; index < length; index++) {
            sum = ((sum * 31) + (decoded[index] & 255)) & 65535;
        }
        if (sum != (((data[length] & 255) << 8) | (data[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // The queue must exist before addMessage or update is called; the starting state is the
        // one in which update takes the next queued entry.
        encodedConstants = decode(new byte[0]);
        initConstants();
        queue = new SyncVector();
        state = constants[5];
        leftEdge = constants[8];
        height = constants[15];
    }

    public static void addMessage(String source, int delay, BitmapFont font) {
        if (opaque != opaque) {
        }
        // Text that StringUtil reports as locked is ignored outright.
        if (StringUtil.isLocked(source)) {
            return;
        }
        // result stays at this value only when no duplicate or merge case applies; any match sets
        // it to constants[9], and only a zero result enqueues a new entry.
        int result = constants[0];
        // An exact repeat of the text on screen, or of the last queued text, is dropped.
        if (current != null && current.text != null && source.equals(current.text)) {
            result = constants[9];
        } else if (queue.size() > 0 && source.equals(((MessageEntry) queue.lastElement()).text)) {
            result = constants[9];
        } else if (source.length() >= constants[4]) {
            boolean matched = false;
            // Merging into the current entry happens only in the states before scrolling out, and
            // only when the first constants[4] characters of both texts match.
            if (current != null && current.text != null && state < constants[7] && current.text.length() >= constants[4] && source.substring(constants[0], constants[4]).equals(current.text.substring(constants[0], constants[4]))) {
                // The scan stops at the first differing character, and the rest of source is
                // appended; for example, "Gold: 5" followed by "Gold: 7" becomes "Gold: 5, 7" when
                // the scan start lies inside the shared prefix.
                int index = constants[13];
                while (index < source.length() && index < current.text.length() && source.charAt(index) == current.text.charAt(index)) {
                    index++;
                }
                String appendix = source.substring(index, source.length());
                MessageEntry messageEntry = current;
                messageEntry.text += ", " + appendix;
                // The width is measured again and the hold state restarts with a zeroed counter,
                // so the longer text gets a full display time.
                textWidth = current.font.measureWidth(current.text);
                state = constants[8];
                counter = constants[0];
                result = constants[9];
                matched = true;
            }
            // Otherwise the text may be folded into the last queued entry; its width is measured
            // later, when update makes that entry current.
            if (!matched && queue.size() > 0) {
                String last = ((MessageEntry) queue.lastElement()).text;
                if (last.length() >= constants[4] && source.substring(constants[0], constants[4]).equals(last.substring(constants[0], constants[4]))) {
                    int index = constants[13];
                    while (index < source.length() && index < last.length() && source.charAt(index) == last.charAt(index)) {
                        index++;
                    }
                    String appendix = source.substring(index, source.length());
                    ((MessageEntry) queue.lastElement()).text = last + ", " + appendix;
                    result = constants[9];
                }
            }
        }
        if (result == 0) {
            if (GameScreen.screenWidth == constants[14]) {
                leftEdge = constants[9];
            }
            // When the queue is larger than constants[3], the oldest entry is removed before the
            // new one is added, which keeps the backlog bounded.
            if (queue.size() > constants[3]) {
                queue.removeElementAt(constants[0]);
            }
            queue.addElement(new MessageEntry(source, font, delay));
        }
    }

    public static void draw(ScaledGraphics g2) {
        if (opaque != opaque) {
        }
        boolean compactMode = GameScreen.narrowScreen;
        int screenWidth = GameScreen.screenWidth;
        if (current != null) {
            g2.setClip(constants[0], constants[0], GameScreen.screenWidth, GameScreen.screenHeight);
            // Without a pointer the ticker is drawn on a framed panel; with one, a solid band of
            // the ticker's height is filled instead.
            if (!GameScreen.hasPointer) {
                FrameRenderer.drawFramedPanel(constants[1], constants[2], constants[3] + screenWidth, height + constants[4], g2);
            } else {
                g2.setColor(constants[0]);
                g2.fillRect(constants[0], constants[0], screenWidth, height);
            }
            // The clip limits the text to the ticker band, so scrolled text does not spill below
            // it.
            g2.setClip(constants[0], constants[0], screenWidth, height + constants[5]);
            current.font.drawText(g2, current.text, textX, constants[5], constants[0]);
        }
    }

    public static void update() {
        if (opaque != opaque) {
        }
        // On pointer devices the band takes a fixed height while in use, and that height is set
        // back to constants[0] once the queue runs out.
        if (GameScreen.hasPointer) {
            height = constants[6];
        }
        if (state == 0) {
            // Sliding in: each step covers 1/divisor of the remaining gap, so with a divisor of 4,
            // textX goes 240, 180, 135 toward a left edge of 0.
            textX += (leftEdge - textX) / constants[7];
            // Once the gap is smaller than the divisor, the text snaps into place and switches to
            // the hold state.
            if (textX - leftEdge < constants[7]) {
                textX = leftEdge + constants[8];
                state = constants[8];
                counter = constants[0];
                return;
            }
        } else if (state == constants[8]) {
            // Hold: one tick per update until the count passes the entry's own time.
            counter += constants[9];
            if (counter > current.time) {
                state = constants[7];
                counter = constants[0];
                return;
            }
        } else if (state == constants[7]) {
            // Scrolling out uses the step in constants[11] while the text's right end lies inside
            // the screen margin, and the step in constants[8] otherwise.
            if (textX + textWidth < (leftEdge + GameScreen.screenWidth) - constants[10]) {
                textX -= constants[11];
            } else {
                textX -= constants[8];
            }
            // Scrolling ends only when the whole text is past the left edge.
            if (textX + textWidth < leftEdge) {
                state = constants[12];
                counter = constants[0];
                return;
            }
        } else if (state == constants[12]) {
            // Pause between messages, counted up to constants[3] updates.
            counter += constants[9];
            if (counter > constants[3]) {
                state = constants[5];
                counter = constants[0];
                return;
            }
        } else if (state == constants[5]) {
            if (queue.size() > 0) {
                MessageEntry next = (MessageEntry) queue.firstElement();
                queue.removeElementAt(constants[0]);
                // A next entry whose text equals the current one is discarded and the state stays
                // the same, so the following update tries the next entry.
                if (current != null && next.text.equals(current.text)) {
                    return;
                }
                current = next;
                textWidth = next.font.measureWidth(current.text);
                counter = constants[0];
                state = constants[0];
                // A new entry starts at the right screen edge, in the slide-in state.
                textX = GameScreen.screenWidth;
                return;
            }
            // With nothing queued, current becomes null, so draw paints nothing.
            current = null;
            if (GameScreen.hasPointer) {
                height = constants[0];
            }
        }
    }

    public static void reset() {
        if (opaque != opaque) {
        }
        // Clears the backlog and returns to the state that takes the next entry, so the ticker is
        // idle until addMessage is called again.
        queue.removeAllElements();
        current = null;
        state = constants[5];
        counter = constants[0];
    }
}
