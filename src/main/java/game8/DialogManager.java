/*
 * Queues short status messages and shows them one at a time in a strip near the bottom of the
 * view, using only static state. addMessage and addTimedMessage filter each message, merge it or
 * append it to the pending vector. update, called once per tick, runs a state machine that takes
 * the next message, slides it in from the right, holds it, scrolls it off to the left and pauses.
 * render draws the current message at scrollX. Layout numbers and state codes all come from the
 * constants table, so that table must be unpacked before anything else reads it.
 */
package game8;

public final class DialogManager {
    private static int[] constants;
    private static String encodedTable;
    private static SyncVector pending;
    private static Message current;
    private static int scrollX;
    private static int stepTimer;
    private static int state;
    private static int textWidth;
    private static int boxLeft;
    private static int boxHeight;
    static {
        // The table is decoded first because initConstants reads encodedTable, and the assignments
        // below index into constants, so this order cannot change.
        initEncodedTable();
        initConstants();
        pending = new SyncVector();
        state = constants[16];
        boxLeft = constants[8];
        boxHeight = constants[14];
    }

    /**
     * Draws the current message clipped to the box. With pointer input it also moves boxLeft, so
     * update's slide-in target follows the drawn box.
     */
    public static void render(ScaledGraphics graphics) {
        int bl = boxLeft;
        int by = GameView.viewHeight - constants[0];
        int bw = GameView.viewWidth;
        if (GameView.pointerEnabled) {
            if (GameView.viewWidth >= constants[1]) {
                bl = constants[2];
                bw = GameView.viewWidth - constants[3];
            } else {
                bl = constants[4];
                bw = GameView.viewWidth - constants[5] - constants[6];
            }
            by = GameView.viewHeight - constants[7];
            boxLeft = bl + constants[8];
        }
        // Nothing is drawn when no message is current, or when the active entity has a first soft
        // key set.
        if (current != null && (GameView.activeEntity == null || GameView.activeEntity.first == null)) {
            // The clip is first widened to the whole view so the frame or fill is not cut by an
            // older clip. It is then narrowed to the box so text scrolling past either edge is
            // hidden.
            graphics.setClip(constants[9], constants[9], GameView.viewWidth, GameView.viewHeight);
            if (GameView.pointerEnabled) {
                PanelRenderer.drawFramedBox(bl, by - constants[10], bw + constants[6], boxHeight + constants[11], graphics);
            } else {
                graphics.setColor(constants[9]);
                graphics.fillRect(bl - constants[8], by, bw + constants[8], boxHeight);
            }
            graphics.setClip(bl, by, bw, boxHeight);
            current.font.drawText(graphics, current.text, scrollX, by + constants[12], constants[9]);
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        // The last two bytes hold a checksum, so only the bytes before them are decoded. Each one
        // is XORed with a position mask and a key byte, then has another key byte subtracted
        // modulo 256.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            int a = (data[i] & 0xff) ^ ((i * 0x0d) & 0xff);
            int b = a ^ (key[(i * 0x07 + 0x03) & 0x0f] & 0xff);
            out[i] = (byte) ((b - (key[i & 0x0f] & 0xff)) & 0xff);
        }
        // The rolling hash is sum*31 + byte, kept to 16 bits. For decoded bytes 1 and 2 the sum is
        // 1, then 31 + 2 = 33, so the trailing bytes must be 0 and 33.
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = ((sum * 0x1f) + (out[i] & 0xff)) & 0xffff;
        }
        int check = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (sum != check) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Unpacks the decoded string into ints, four chars per value.
    private static void initConstants() {
        // Each value packs four consecutive chars from high to low, so chars 0, 0, 1, 44 give 256
        // + 44 = 300. Leftover chars beyond a multiple of four are ignored.
        String s = encodedTable;
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16)
                         | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }

    private static void initEncodedTable() {
        encodedTable = decodeString(new byte[]{});
    }

    public static void addMessage(String message) {
        if (Navigator.isMuted(message)) return;
        if (isRepeat(message)) return;

        // At the view width in constants[17], boxLeft is reset before queuing, which moves where
        // update stops the slide-in.
        if (GameView.viewWidth == constants[17]) {
            boxLeft = constants[13];
        }

        // The queue is bounded: once it holds more than constants[6] entries, the entry at index
        // constants[9] is removed before the new one is appended.
        if (pending.size() > constants[6]) {
            pending.removeElementAt(constants[9]);
        }
        pending.addElement(new Message(message));
    }

    /**
     * Uses the same filtering and bound as addMessage, but the message carries its own font and
     * the hold time that update compares stepTimer against.
     */
    public static void addTimedMessage(String message, int time, BitmapFont font) {
        if (Navigator.isMuted(message)) return;
        if (isRepeat(message)) return;

        if (GameView.viewWidth == constants[17]) {
            boxLeft = constants[13];
        }

        if (pending.size() > constants[6]) {
            pending.removeElementAt(constants[9]);
        }
        pending.addElement(new Message(message, font, time));
    }

    public static void reset() {
        pending.removeAllElements();
        current = null;
        state = constants[16];
        stepTimer = constants[9];
    }

    /**
     * Returns the constants[13] flag only when idle with an empty queue, and the constants[9] flag
     * otherwise.
     */
    public static boolean isActive() {
        if (state == constants[16] && pending.size() == 0) {
            return constants[13] != 0;
        }
        return constants[9] != 0;
    }

    /**
     * Each branch handles one state and returns, so a state change takes effect on the next call.
     * The states run slide-in, hold, scroll-out, pause, then idle, and idle dequeues the next
     * message.
     */
    public static void update() {
        if (state == 0) {
            // Eases toward boxLeft by a fraction of the remaining gap. With a divisor of 4,
            // boxLeft 10 and scrollX 90, one tick gives 70, the next 55, until the gap drops below
            // constants[12] and the value snaps.
            scrollX += (boxLeft - scrollX) / constants[12];
            int distance = scrollX - boxLeft;
            if (distance < constants[12]) {
                scrollX = boxLeft + constants[8];
                state = constants[8];
                stepTimer = constants[9];
                return;
            }
            return;
        }
        if (state == constants[8]) {
            // The hold lasts until stepTimer, stepping by constants[13], passes the message's own
            // time.
            stepTimer += constants[13];
            if (stepTimer > current.time) {
                state = constants[12];
                stepTimer = constants[9];
                return;
            }
            return;
        }
        if (state == constants[12]) {
            // The step is constants[15] once the text's right end is inside the view less
            // constants[14], and constants[8] before that.
            if (scrollX + textWidth < boxLeft + GameView.viewWidth - constants[14]) {
                scrollX -= constants[15];
            } else {
                scrollX -= constants[8];
            }
            // Once the text's right end passes boxLeft it is fully hidden, and the pause state
            // follows.
            if (scrollX + textWidth < boxLeft) {
                state = constants[10];
                stepTimer = constants[9];
                return;
            }
            return;
        }
        if (state == constants[10]) {
            stepTimer += constants[13];
            if (stepTimer > constants[6]) {
                state = constants[16];
                stepTimer = constants[9];
                return;
            }
            return;
        }
        if (state == constants[16]) {
            // Takes the head of the queue. A message whose text equals the current one is
            // discarded and the state stays idle, so the next tick tries the following entry.
            if (pending.size() > 0) {
                Message newMsg = (Message) pending.firstElement();
                pending.removeElementAt(constants[9]);

                if (current != null && newMsg.text.equals(current.text)) {
                    return;
                }
                current = newMsg;

                // Width is measured here and again only when isRepeat appends to the current text,
                // because the scroll-out test depends on it.
                textWidth = newMsg.font.stringWidth(current.text);
                stepTimer = constants[9];
                state = constants[9];
                scrollX = GameView.viewWidth;
                return;
            }
            current = null;
        }
    }

    // Drops duplicates and merges messages sharing a prefix into the current or last queued one.
    private static boolean isRepeat(String message) {
        // A true result makes the caller drop the message. Exact copies of the shown or last
        // queued text return the constants[13] flag, the same as a merge below.
        if (current != null && current.text != null && message.equals(current.text)) {
            return constants[13] != 0;
        }

        if (pending.size() > 0) {
            String lastMsg = ((Message) pending.lastElement()).text;
            if (message.equals(lastMsg)) {
                return constants[13] != 0;
            }
        }

        // Messages shorter than the prefix length constants[11] cannot merge, and they get the
        // same constants[9] result as the fall-through at the end.
        if (message.length() < constants[11]) {
            return constants[9] != 0;
        }

        // A message merges into the shown one only while state compares below constants[12].
        if (current != null && current.text != null && state < constants[12]) {
            if (current.text.length() >= constants[11]) {
                if (message.substring(constants[9], constants[11])
                        .equals(current.text.substring(constants[9], constants[11]))) {
                    // The scan starts at constants[18] and walks while both texts agree. It stops
                    // early at any character in the range constants[19] to constants[20], which
                    // keeps that character in the appended part. If the scan stops right after a
                    // shared "Found ", then "Found A" and "Found B" become "Found A, B".
                    int diffIndex = constants[18];
                    while (diffIndex < message.length()
                            && diffIndex < current.text.length()) {
                        if ((message.charAt(diffIndex) >= constants[19]
                                && message.charAt(diffIndex) <= constants[20])) {
                            break;
                        }
                        if (message.charAt(diffIndex) != current.text.charAt(diffIndex)) {
                            break;
                        }
                        diffIndex++;
                    }
                    String diffPart = message.substring(diffIndex, message.length());
                    current.text = current.text + ", " + diffPart;
                    // After appending, the width is remeasured and the hold restarts with a fresh
                    // timer, so the longer text gets a full display period.
                    textWidth = current.font.stringWidth(current.text);
                    state = constants[8];
                    stepTimer = constants[9];
                    return constants[13] != 0;
                }
            }
        }

        // This merge into the last queued entry needs no width, because update measures each
        // message as it leaves the queue.
        if (pending.size() > 0) {
            String lastPending = ((Message) pending.lastElement()).text;
            if (lastPending.length() >= constants[11]) {
                if (message.substring(constants[9], constants[11])
                        .equals(lastPending.substring(constants[9], constants[11]))) {
                    int diffIndex = constants[18];
                    while (diffIndex < message.length()
                            && diffIndex < lastPending.length()) {
                        if ((message.charAt(diffIndex) >= constants[19]
                                && message.charAt(diffIndex) <= constants[20])) {
                            break;
                        }
                        if (message.charAt(diffIndex) != lastPending.charAt(diffIndex)) {
                            break;
                        }
                        diffIndex++;
                    }
                    String diffPart = message.substring(diffIndex, message.length());
                    ((Message) pending.lastElement()).text = lastPending + ", " + diffPart;
                    return constants[13] != 0;
                }
            }
        }

        return constants[9] != 0;
    }
}
