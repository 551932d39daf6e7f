/*
 * Runs a single-line ticker that scrolls queued text through a strip near the bottom of the
 * screen. enqueueText and enqueueStyled append HistoryEntry items, unless isDuplicate finds the
 * text is a repeat or merges it into the current or last entry. update steps a state machine kept
 * in the static state, timer and scrollX fields: it slides text in, holds it, scrolls it out,
 * pauses, then takes the next entry. render only draws; in landscape it also moves baseX, which
 * update uses as its target.
 */
package game17;

public final class Notifier {

    private static int[] constantTable;
    private static String encodedStrings;

    /**
     * The entry being shown, or null once the queue runs empty in the idle state; render draws
     * nothing while it is null.
     */
    private static HistoryEntry current;
    private static SyncVector queue;
    /**
     * Compared with literal 0 and with constantTable entries 8, 12, 10 and 16 in update; the idle
     * value is constantTable[16].
     */
    private static int state;
    private static int baseX;
    private static int lineWidth;
    /**
     * Current x of the text; update moves it, and render draws at it.
     */
    private static int scrollX;
    private static int timer;
    private static int height;

    static {
        initEncodedStrings();
        initConstants();
        queue = new SyncVector();
        state = constantTable[16];
        baseX = constantTable[8];
        height = constantTable[14];
    }

    public static void render(ScaledGraphics graphics) {
        int offsetX = baseX;
        // Portrait layout: the strip starts at baseX, sits constantTable[0] above the bottom edge
        // and spans the full width.
        int offsetY = GameCanvas.screenHeight - constantTable[0];
        int layoutWidth = GameCanvas.screenWidth;

        if (GameCanvas.isLandscape) {
            // In landscape, screens at least constantTable[1] wide and narrower ones get different
            // insets. baseX is also rewritten here, so the scroll target follows the landscape
            // inset.
            if (GameCanvas.screenWidth >= constantTable[1]) {
                offsetX = constantTable[2];
                layoutWidth = GameCanvas.screenWidth - constantTable[3];
            } else {
                offsetX = constantTable[4];
                layoutWidth = GameCanvas.screenWidth - constantTable[5] - constantTable[6];
            }
            offsetY = GameCanvas.screenHeight - constantTable[7];
            baseX = offsetX + constantTable[8];
        }

        // The strip is drawn only when an entry is showing and the current screen is absent or has
        // no left soft key.
        if (current != null
                && (GameCanvas.currentScreen == null
                || GameCanvas.currentScreen.leftTarget == null)) {
            graphics.setClip(constantTable[9], constantTable[9], GameCanvas.screenWidth, GameCanvas.screenHeight);

            if (GameCanvas.isLandscape) {
                PanelRenderer.drawPanel(offsetX, offsetY - constantTable[10], layoutWidth + constantTable[6], height + constantTable[11], graphics);
            } else {
                graphics.setColor(constantTable[9]);
                graphics.fillRect(offsetX - constantTable[8], offsetY, layoutWidth + constantTable[8], height);
            }

            // The clip is narrowed to the strip, so text scrolled past either edge is cut off.
            graphics.setClip(offsetX, offsetY, layoutWidth, height);
            current.font.drawString(graphics, current.url, scrollX, offsetY + constantTable[12], constantTable[9]);
        }
    }

    private static String decryptString(byte[] encoded) {
        int base = 13;
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};

        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((i * base & 0xFF) ^ (encoded[i] & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF));
            decoded[i] = (byte) (decoded[i] - (key[i & 0xF] & 0xFF));
        }

        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 0x1F + (decoded[i] & 0xFF) & 0xFFFF;
        }

        int expected = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        if (checksum != expected) return "";

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initConstants() {
        String data = encodedStrings;
        // Integer division drops any trailing chars that do not make up a full group of four; each
        // group of four chars is read high byte first.
        int count = data.length() / 4;
        constantTable = new int[count];

        // each int is packed into four consecutive chars, high byte first
        for (int i = 0; i < count; i++) {
            int i0 = data.charAt(i * 4);
            int i1 = data.charAt(i * 4 + 1);
            int i2 = data.charAt(i * 4 + 2);
            int i3 = data.charAt(i * 4 + 3);
            constantTable[i] = (i0 << 24) | (i1 << 16) | (i2 << 8) | i3;
        }
    }

    private static void initEncodedStrings() {
        encodedStrings = decryptString(new byte[]{});
    }

    public static void enqueueText(String text) {
        // Text that Navigator.isLocked rejects, or that isDuplicate absorbed, is never queued.
        if (Navigator.isLocked(text)) return;
        if (isDuplicate(text)) return;

        // Only an exact screen width of constantTable[17] switches baseX to constantTable[13].
        if (GameCanvas.screenWidth == constantTable[17]) {
            baseX = constantTable[13];
        }

        // Caps the queue: once it holds more than constantTable[6] entries, the entry at index
        // constantTable[9] is dropped before the new one is added.
        if (queue.size() > constantTable[6]) {
            queue.removeElementAt(constantTable[9]);
        }

        queue.addElement(new HistoryEntry(text));
    }


    /**
     * Same checks as enqueueText, but the entry also carries its own font and x value.
     */
    public static void enqueueStyled(String text, int x, BitmapFont font) {
        if (Navigator.isLocked(text)) return;
        if (isDuplicate(text)) return;

        if (GameCanvas.screenWidth == constantTable[17]) {
            baseX = constantTable[13];
        }

        if (queue.size() > constantTable[6]) {
            queue.removeElementAt(constantTable[9]);
        }

        queue.addElement(new HistoryEntry(text, font, x));
    }

    /**
     * Drops all queued and current text and returns the machine to the idle state, so the next
     * update starts from the queue.
     */
    public static void clear() {
        queue.removeAllElements();
        current = null;
        state = constantTable[16];
        timer = constantTable[9];
    }

    public static boolean isIdle() {
        // Gives the constantTable[13] flag only when in the idle state with an empty queue, and
        // the constantTable[9] flag in every other case.
        if (state == constantTable[16] && queue.size() == 0) return constantTable[13] != 0;
        return constantTable[9] != 0;
    }

    public static void update() {
        if (state == 0) {
            // Each step closes 1 / constantTable[12] of the gap to baseX using integer division.
            // Once scrollX is within constantTable[12] of baseX, it snaps to baseX +
            // constantTable[8] and the hold state begins.
            int target = baseX;
            int position = scrollX;
            int step = (target - position) / constantTable[12];
            scrollX = position + step;
            int distance = scrollX - target;
            if (distance < constantTable[12]) {
                scrollX = baseX + constantTable[8];
                state = constantTable[8];
                timer = constantTable[9];
            }
        } else if (state == constantTable[8]) {
            // The hold lasts until timer passes the current entry's savedX, so each entry sets its
            // own hold length.
            timer += constantTable[13];
            if (timer > current.savedX) {
                state = constantTable[12];
                timer = constantTable[9];
            }
        } else if (state == constantTable[12]) {
            // Scrolls by constantTable[15] while the text end is left of the right edge minus
            // constantTable[14], otherwise by constantTable[8]. The pause state starts once the
            // whole line is left of baseX.
            int textEnd = scrollX + lineWidth;
            int visibleRight = baseX + GameCanvas.screenWidth;
            int limit = visibleRight - constantTable[14];

            if (textEnd < limit) {
                scrollX -= constantTable[15];
            } else {
                scrollX -= constantTable[8];
            }

            int scrolledEnd = scrollX + lineWidth;
            if (scrolledEnd < baseX) {
                state = constantTable[10];
                timer = constantTable[9];
            }
        } else if (state == constantTable[10]) {
            // Pauses until timer passes constantTable[6], then goes idle.
            timer += constantTable[13];
            if (timer > constantTable[6]) {
                state = constantTable[16];
                timer = constantTable[9];
            }
        } else if (state == constantTable[16]) {
            if (queue.size() > 0) {
                // The next entry is always taken off the queue; if its text equals the current
                // text it is discarded, and nothing else changes on this update.
                HistoryEntry next = (HistoryEntry) queue.firstElement();
                queue.removeElementAt(constantTable[9]);
                if (current != null && next.url.equals(current.url)) return;
                current = next;
                lineWidth = next.font.measureWidth(current.url);
                timer = constantTable[9];
                state = constantTable[9];
                // A new entry starts at the right screen edge with its width measured, ready for
                // the slide-in.
                scrollX = GameCanvas.screenWidth;
            } else {
                current = null;
            }
        }
    }

    private static boolean isDuplicate(String newText) {
        // Text equal to the current or the last queued entry counts as handled.
        if (current != null && current.url != null
                && newText.equals(current.url)) return constantTable[13] != 0;

        if (queue.size() > 0 && newText.equals(((HistoryEntry) queue.lastElement()).url))
            return constantTable[13] != 0;

        // Text shorter than constantTable[11] chars is never merged, so the substring calls below
        // always have enough chars.
        if (newText.length() < constantTable[11]) return constantTable[9] != 0;

        // Merging into the current entry only happens while state is below constantTable[12] and
        // both texts share their first constantTable[11] chars.
        if (current != null && current.url != null
                && state < constantTable[12]
                && current.url.length() >= constantTable[11]) {

            String prefixNew = newText.substring(constantTable[9], constantTable[11]);
            String prefixCur = current.url.substring(constantTable[9], constantTable[11]);

            if (prefixNew.equals(prefixCur)) {
                // compare after prefix
                int firstDiff = constantTable[18];
                // Scans from index constantTable[18] while the chars match and fall outside the
                // range constantTable[19] to constantTable[20]; the tail of the new text from the
                // stopping index is appended after ", ".
                while (firstDiff < newText.length() && firstDiff < current.url.length()) {
                    char c = newText.charAt(firstDiff);
                    if ((c < constantTable[19] || c > constantTable[20]) &&
                            newText.charAt(firstDiff) == current.url.charAt(firstDiff)) {
                        firstDiff++;
                    } else break;
                }

                String tail = newText.substring(firstDiff, newText.length());
                current.url += ", " + tail;
                // The merged text is measured again and the hold restarts, so the longer line is
                // shown from the start of the hold.
                lineWidth = current.font.measureWidth(current.url);
                state = constantTable[8];
                timer = constantTable[9];
                return constantTable[13] != 0;
            }
        }

        // Applies the same prefix merge to the last queued entry; no width is measured here
        // because update measures an entry when it becomes current.
        if (queue.size() > 0) {
            String lastQueued = ((HistoryEntry) queue.lastElement()).url;
            if (lastQueued.length() >= constantTable[11]) {
                String prefixNew = newText.substring(constantTable[9], constantTable[11]);
                String prefixLast = lastQueued.substring(constantTable[9], constantTable[11]);

                if (prefixNew.equals(prefixLast)) {
                    int firstDiff = constantTable[18];
                    while (firstDiff < newText.length() && firstDiff < lastQueued.length()) {
                        char c = newText.charAt(firstDiff);
                        if ((c < constantTable[19] || c > constantTable[20]) &&
                                newText.charAt(firstDiff) == lastQueued.charAt(firstDiff)) {
                            firstDiff++;
                        } else break;
                    }

                    String tail = newText.substring(firstDiff, newText.length());
                    ((HistoryEntry) queue.lastElement()).url = lastQueued + ", " + tail;
                    return constantTable[13] != 0;
                }
            }
        }

        return constantTable[9] != 0;
    }

}
