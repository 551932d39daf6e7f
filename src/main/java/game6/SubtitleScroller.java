/*
 * Runs a one-line ticker that slides captions in from the right, holds them, scrolls them off to
 * the left and then takes the next queued one. addMessage feeds a SyncedList queue and merges
 * repeats and shared-prefix messages. update advances a per-call state machine over the shared
 * statics current, posX, textWidth, state and stepCount. render draws current at posX inside a
 * panel of height baseY. The static block must stay above the field initializers, because targetX,
 * state and baseY read intTable and Java runs static initializers in textual order.
 */
package game6;

public final class SubtitleScroller {
    private static String encodedTable;
    private static int[] intTable;

    static {
        initEncodedTable();
        decodeIntTable();
    }

    private static SyncedList pending = new SyncedList();
    private static SubtitleEntry current;
    private static int textWidth;
    private static int stepCount;

    private static int targetX = intTable[8];
    private static int posX;
    private static int state = intTable[5];
    public static int baseY = intTable[15];

    // A message sharing its prefix with the shown or last queued one is merged into it instead of being queued.
    public static void addMessage(String text, int duration, BitmapFont font) {
        if (Playlist.isDisabled(text)) {
            return;
        }

        boolean dupe;
        // An exact repeat of the shown text or of the newest queued text counts as a duplicate and
        // is never queued.
        if (current != null && current.text != null && text.equals(current.text)) {
            dupe = intTable[9] != 0;
        } else if (pending.size() > 0 && text.equals(((SubtitleEntry) pending.lastElement()).text)) {
            dupe = intTable[9] != 0;
        } else if (text.length() < intTable[4]) {
            dupe = intTable[0] != 0;
        } else {
            String prefix = text.substring(intTable[0], intTable[4]);
            // Merging into the shown text is allowed only while state is below the value that
            // update's scroll-off branch tests, and both texts must share the same fixed-range
            // prefix.
            if (current != null && current.text != null && state < intTable[7] && current.text.length() >= intTable[4]
                    && prefix.equals(current.text.substring(intTable[0], intTable[4]))) {
                int common = intTable[13];
                // The scan starts at a fixed index and stops at the first differing char. With
                // 'Found gem' and 'Found key' and a start no later than 6, it stops at 6, so the
                // shown text becomes 'Found gem, key'.
                while (common < text.length() && common < current.text.length()
                        && text.charAt(common) == current.text.charAt(common)) {
                    common++;
                }
                String remainder = text.substring(common, text.length());
                current.text = new StringBuffer(String.valueOf(current.text)).append(", ").append(remainder)
                        .toString();
                // The width is measured again because scroll-off and its end test use it. state
                // and stepCount go back to the hold phase, so the longer text gets its full
                // duration again.
                textWidth = current.font.measureWidth(current.text);
                state = intTable[8];
                stepCount = intTable[0];
                dupe = intTable[9] != 0;
            } else if (pending.size() > 0) {
                String lastText = ((SubtitleEntry) pending.lastElement()).text;
                if (lastText.length() >= intTable[4] && prefix.equals(lastText.substring(intTable[0], intTable[4]))) {
                    int common = intTable[13];
                    while (common < text.length() && common < lastText.length()
                            && text.charAt(common) == lastText.charAt(common)) {
                        common++;
                    }
                    // A queued entry only needs its text changed, because its width is measured
                    // when update dequeues it.
                    String remainder = text.substring(common, text.length());
                    ((SubtitleEntry) pending.lastElement()).text = new StringBuffer(String.valueOf(lastText))
                            .append(", ").append(remainder).toString();
                    dupe = intTable[9] != 0;
                } else {
                    dupe = intTable[0] != 0;
                }
            } else {
                dupe = intTable[0] != 0;
            }
        }

        if (!dupe) {
            if (GameCanvas.screenWidth == intTable[14]) {
                targetX = intTable[9];
            }

            // One entry is trimmed before appending once the size exceeds the limit entry, so the
            // queue never holds more than one past that limit.
            if (pending.size() > intTable[3]) {
                pending.removeElementAt(intTable[0]);
            }

            pending.addElement(new SubtitleEntry(text, font, duration));
        }
    }

    public static void render(ScaledGraphics g) {
        boolean useSimpleBg = GameCanvas.exitOnBack;
        int panelWidth = GameCanvas.screenWidth;
        if (current == null) {
            return;
        }

        g.setClip(intTable[0], intTable[0], GameCanvas.screenWidth, GameCanvas.screenHeight);

        if (!GameCanvas.pointerEnabled) {
            MenuChrome.drawPanel(intTable[1], intTable[2], panelWidth + intTable[3], baseY + intTable[4], g);
        } else {
            g.setColor(intTable[0]);
            g.fillRect(intTable[0], intTable[0], panelWidth, baseY);
        }

        // This narrower clip cuts off text that is sliding in or scrolling off at the panel edges.
        g.setClip(intTable[0], intTable[0], panelWidth, baseY + intTable[5]);
        current.font.drawText(g, current.text, posX, intTable[5], intTable[0]);
    }

    // Every four chars of the decoded string form one int.
    private static void decodeIntTable() {
        String encoded = encodedTable;
        int count = encoded.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }

    // Steps the ticker: slide in, hold, scroll off, pause, then take the next queued message.
    public static void update() {
        if (GameCanvas.pointerEnabled) {
            baseY = intTable[6];
        }

        if (state == 0) {
            // Each call closes a fixed fraction of the gap to targetX. Integer division can leave
            // the gap stuck, so the position snaps as soon as the gap falls under the threshold.
            posX += (targetX - posX) / intTable[7];
            if (posX - targetX < intTable[7]) {
                posX = targetX + intTable[8];
                state = intTable[8];
                stepCount = intTable[0];
                return;
            }
        } else if (state == intTable[8]) {
            stepCount += intTable[9];
            // The counter grows by a fixed step per call, so duration is measured in update calls
            // times that step.
            if (stepCount > current.duration) {
                state = intTable[7];
                stepCount = intTable[0];
                return;
            }
        } else if (state == intTable[7]) {
            // The step size depends on whether the text's right end is already left of the
            // screen's right edge minus a margin.
            if (posX + textWidth < targetX + GameCanvas.screenWidth - intTable[10]) {
                posX -= intTable[11];
            } else {
                posX -= intTable[8];
            }

            // Scroll-off ends once the whole text lies left of targetX. A fixed count of pause
            // calls follows before the next dequeue.
            if (posX + textWidth < targetX) {
                state = intTable[12];
                stepCount = intTable[0];
                return;
            }
        } else if (state == intTable[12]) {
            stepCount += intTable[9];
            if (stepCount > intTable[3]) {
                state = intTable[5];
                stepCount = intTable[0];
                return;
            }
        } else if (state == intTable[5]) {
            if (pending.size() > 0) {
                SubtitleEntry next = (SubtitleEntry) pending.firstElement();
                pending.removeElementAt(intTable[0]);

                // An entry equal to the shown text is discarded and state stays unchanged, so the
                // next call tries the following entry.
                if (current != null && next.text.equals(current.text)) {
                    return;
                }

                current = next;
                textWidth = next.font.measureWidth(current.text);
                stepCount = intTable[0];
                state = intTable[0];
                posX = GameCanvas.screenWidth;
            } else {
                // With an empty queue, current becomes null and render draws nothing.
                current = null;
                if (GameCanvas.pointerEnabled) {
                    baseY = intTable[0];
                }
            }
        }
    }

    private static void initEncodedTable() {
        byte[] payload = {
        };
        encodedTable = decodeString(payload);
    }

    // Decodes an obfuscated string; the last two bytes hold a 16-bit hash of the result.
    private static String decodeString(byte[] raw) {
        int len = raw.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {
        };
        int i;
        for (i = 0; i < len; i++) {
            buf[i] = (byte) ((((raw[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int hash = 0;
        for (i = 0; i < len; i++) {
            hash = (hash * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((raw[len] & 0xFF) << 8) | (raw[len + 1] & 0xFF);
        if (hash != stored) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void reset() {
        pending.removeAllElements();
        current = null;
        // Setting state to the dequeue value makes the next update pull the next message.
        state = intTable[5];
        stepCount = intTable[0];
    }
}
