/*
 * Shows one message at a time in a strip across the top of the screen and queues the rest.
 * addMessage drops repeats, joins a message that shares a leading prefix onto the shown text or
 * the newest queued text, and otherwise appends it to the bounded history vector. update runs once
 * per frame as a phase machine: it slides the current entry in from the right edge toward targetY,
 * holds it for its duration, slides it out to the left, pauses, then pops the next queued entry.
 * render draws the strip and the current text at displayY. All state is static and shared, and the
 * static block must fill tableConstants before any method runs.
 */
package game13;

public final class DialogBox {

    private static String encodedConstants;
    private static int[] tableConstants;
    /**
     * Counts steps in the hold and pause phases; every phase change resets it to
     * tableConstants[0].
     */
    private static int stepCounter;
    /**
     * Picks the branch that update runs. addMessage joins onto the shown text only while phase is
     * below tableConstants[7].
     */
    private static int phase;
    private static int opaqueGuard;
    /**
     * Resting x position that the text slides toward; it is also the left limit the text must pass
     * before sliding out ends.
     */
    private static int targetY;
    private static int displayY;
    public static int offsetY;
    /**
     * Queue of waiting MessageEntry objects, oldest first; update takes from the front.
     */
    private static SyncVector history;
    /**
     * Null when nothing is on screen, and render then draws nothing.
     */
    private static MessageEntry current;
    /**
     * Kept in step with current.text because update uses displayY + textWidth as the text's right
     * end.
     */
    private static int textWidth;

    static {
        // Decoding must come first: initConstants reads encodedConstants, and the lines after it
        // index into tableConstants.
        initEncodedConstants();
        initConstants();
        history = new SyncVector();
        phase = tableConstants[5];
        targetY = tableConstants[8];
        offsetY = tableConstants[15];
    }

    public static void addMessage(String message, int duration, BitmapFont font) {
        // Never true: a field always equals itself.
        if (opaqueGuard != opaqueGuard) {
        }
        if (StringUtil.isEmpty(message)) {
            return;
        }

        String candidate = message;
        int merged;
        // A message equal to the shown text or to the newest queued one counts as merged, so a
        // repeat is never queued.
        if ((current != null) && (current.text != null) && (message.equals(current.text))) {
            merged = tableConstants[9];
        } else if ((history.size() > 0)
                && (message.equals(((MessageEntry) history.lastElement()).text))) {
            merged = tableConstants[9];
        } else if (message.length() >= tableConstants[4]) {
            // Messages sharing a prefix are joined instead of queued separately.
            if ((current != null) && (current.text != null) && (phase < tableConstants[7])
                    && (current.text.length() >= tableConstants[4])
                    && (message.substring(tableConstants[0], tableConstants[4])
                    .equals(current.text.substring(tableConstants[0], tableConstants[4])))) {
                // Finds where the new message stops matching, scanning from tableConstants[13].
                // For example, if the scan starts at or before index 7, "Found: key" and "Found:
                // map" first differ at 7, so the text becomes "Found: key, map".
                int i = tableConstants[13];
                while ((i < candidate.length()) && (i < current.text.length()) && (candidate.charAt(i) == current.text.charAt(i))) {
                    i++;
                }
                String suffix = candidate.substring(i, candidate.length());
                current.text = current.text + ", " + suffix;
                textWidth = current.font.measureWidth(current.text);
                // Going back to the hold phase and resetting stepCounter restarts the hold count,
                // so the joined text gets its full duration again.
                phase = tableConstants[8];
                stepCounter = tableConstants[0];
                merged = tableConstants[9];
            } else {
                String lastText;
                // If the shown text cannot take the message, the same prefix join is tried on the
                // newest queued entry. Its width is measured later, when update takes it.
                if ((history.size() > 0)
                        && ((lastText = ((MessageEntry) history.lastElement()).text).length() >= tableConstants[4])
                        && (message.substring(tableConstants[0], tableConstants[4])
                        .equals(lastText.substring(tableConstants[0], tableConstants[4])))) {
                    int i = tableConstants[13];
                    while ((i < candidate.length()) && (i < lastText.length()) && (candidate.charAt(i) == lastText.charAt(i))) {
                        i++;
                    }
                    String suffix = candidate.substring(i, candidate.length());
                    ((MessageEntry) history.lastElement()).text = lastText + ", " + suffix;
                    merged = tableConstants[9];
                } else {
                    merged = tableConstants[0];
                }
            }
        } else {
            merged = tableConstants[0];
        }
        if (merged == 0) {
            // On one specific screen width, the slide target changes to tableConstants[9] before
            // queuing.
            if (MainCanvas.screenWidth == tableConstants[14]) {
                targetY = tableConstants[9];
            }
            // Keeps the history bounded: past tableConstants[3] entries, the oldest is dropped
            // before the new one is appended.
            if (history.size() > tableConstants[3]) {
                history.removeElementAt(tableConstants[0]);
            }
            history.addElement(new MessageEntry(message, font, duration));
        }
    }

    public static void render(ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
        }
        boolean running = MainCanvas.running;
        int width = MainCanvas.screenWidth;

        if (current != null) {
            g.setClip(tableConstants[0], tableConstants[0], MainCanvas.screenWidth, MainCanvas.screenHeight);
            // Without a pointer the strip is a bordered box; with one it is a solid fill from the
            // top down to offsetY.
            if (!MainCanvas.hasPointer) {
                PanelPainter.drawBorderedBox(tableConstants[1], tableConstants[2],
                        width + tableConstants[3], offsetY + tableConstants[4], g);
            } else {
                g.setColor(tableConstants[0]);
                g.fillRect(tableConstants[0], tableConstants[0], width, offsetY);
            }
            // Narrowing the clip to the strip keeps the sliding text from drawing outside it.
            g.setClip(tableConstants[0], tableConstants[0], width, offsetY + tableConstants[5]);
            current.font.drawText(g, current.text, displayY, tableConstants[5],
                    tableConstants[0]);
        }
    }

    private static String decodeString(byte[] array) {
        if (opaqueGuard != opaqueGuard) {
        }

        int count = array.length - 2;
        byte[] temp = new byte[count];
        byte[] key = {};

        // Undoes the byte transform on all but the last two bytes: an XOR with i * 0x0d and with
        // one key byte, then a second key byte is subtracted. Key indices wrap at 16 through &
        // 0x0f.
        for (int i = 0; i < count; i++) {
            byte e = array[i];
            e ^= i * 0x0d;
            e ^= key[(i * 7 + 3) & 0x0f];
            e -= key[i & 0x0f];
            temp[i] = e;
        }

        // The last two bytes hold a checksum of the decoded text.
        int sum = 0;
        // Rolling hash kept to 16 bits. For decoded bytes 0x41 and 0x42 it gives 65 * 31 + 66 =
        // 2081, so the trailer must be 0x08, 0x21.
        for (int i = 0; i < count; i++) {
            sum = ((sum * 31) + (temp[i] & 0xFF)) & 0xFFFF;
        }

        if (sum != (((array[count] & 0xFF) << 8) | (array[count + 1] & 0xFF))) {
            return "";
        }

        String result = null;
        try {
            // An exception during UTF-8 decoding also yields an empty string.
            result = new String(temp, 0, count, "UTF-8");
        } catch (Exception e) {
            result = "";
        }

        return result;
    }

    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }

        // Every four chars of the decoded text form one int.
        String str = encodedConstants;
        // Chars are packed big-endian, so codes 0, 0, 1, 2 give (1 << 8) | 2 = 258. Chars after
        // the last full group of four are ignored because length / 4 truncates.
        int count = str.length() / 4;
        tableConstants = new int[count];
        for (int i = 0; i < count; i++) {
            tableConstants[i] = (str.charAt(i * 4) << 24)
                    | (str.charAt(i * 4 + 1) << 16)
                    | (str.charAt(i * 4 + 2) << 8)
                    | str.charAt(i * 4 + 3);
        }
    }

    public static void update() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (MainCanvas.hasPointer) {
            offsetY = tableConstants[6];
        }

        if (phase == 0) {
            // Each call closes one tableConstants[7]-th of the remaining gap, so the slide slows
            // near the target. Integer division stops the motion once the gap is smaller than the
            // divisor, which is why the next check snaps into place instead of waiting for an
            // exact match.
            displayY += (targetY - displayY) / tableConstants[7];
            if (displayY - targetY < tableConstants[7]) {
                displayY = targetY + tableConstants[8];
                phase = tableConstants[8];
                stepCounter = tableConstants[0];
                return;
            }
        } else if (phase == tableConstants[8]) {
            // Hold phase: counts until the entry's own duration is exceeded, then starts the
            // slide-out.
            stepCounter += tableConstants[9];
            if (stepCounter > current.duration) {
                phase = tableConstants[7];
                stepCounter = tableConstants[0];
            }
        } else if (phase == tableConstants[7]) {
            // Moves by tableConstants[11] while the right end of the text is left of targetY +
            // screenWidth - tableConstants[10], and by tableConstants[8] otherwise.
            if (displayY + textWidth < targetY + MainCanvas.screenWidth - tableConstants[10]) {
                displayY -= tableConstants[11];
            } else {
                displayY -= tableConstants[8];
            }
            // Ends the slide-out only once the whole text, right end included, is left of targetY.
            if (displayY + textWidth < targetY) {
                phase = tableConstants[12];
                stepCounter = tableConstants[0];
            }
        } else if (phase == tableConstants[12]) {
            // Pause lasting tableConstants[3] counts before the next entry is taken.
            stepCounter += tableConstants[9];
            if (stepCounter > tableConstants[3]) {
                phase = tableConstants[5];
                stepCounter = tableConstants[0];
            }
        } else if (phase == tableConstants[5]) {
            if (history.size() > 0) {
                MessageEntry next;
                next = (MessageEntry) history.firstElement();
                history.removeElementAt(tableConstants[0]);
                // An entry whose text equals the shown one is thrown away. phase stays here, so
                // the next call pops the entry after it.
                if ((current == null) || (!next.text.equals(current.text))) {
                    current = next;
                    textWidth = next.font.measureWidth(current.text);
                    stepCounter = tableConstants[0];
                    phase = tableConstants[0];
                    // New entries start at the right screen edge and slide in from there.
                    displayY = MainCanvas.screenWidth;
                }
            } else {
                // When the queue is empty, on pointer devices this sets back to zero the strip
                // height that was assigned at the top of update.
                current = null;
                if (MainCanvas.hasPointer) {
                    offsetY = tableConstants[0];
                }
            }
        }
    }

    private static void initEncodedConstants() {
        if (opaqueGuard != opaqueGuard) {
        }

        byte[] array = {};
        encodedConstants = decodeString(array);
    }

    /**
     * Clears the queue and the shown entry and jumps to the take-next step. displayY and targetY
     * are left unchanged.
     */
    public static void reset() {
        if (opaqueGuard != opaqueGuard) {
        }
        history.removeAllElements();
        current = null;
        phase = tableConstants[5];
        stepCounter = tableConstants[0];
    }
}
