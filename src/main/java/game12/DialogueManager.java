/*
 * Runs a one-line message ticker. show queues messages into history and folds exact repeats, and
 * messages that share a leading prefix with the current or last queued entry, into a single
 * comma-joined entry. update, called once per tick, steps a state machine that slides the current
 * entry in from the right edge, holds it for its duration, scrolls it off to the left, waits, then
 * pulls the next entry from the front of history. render draws the panel and the current text at
 * the scrolled offset. Every threshold and phase value is read from dialoguePacked, which the
 * static initializer fills.
 */
package game12;

// Dialogue system — scrolling message bar with queued history

public final class DialogueManager {

    // Dialogue display state
    private static int dialoguePacked[];
    /**
     * The entry on screen now, or null once the queue has drained; update replaces it and show may
     * extend its text.
     */
    private static DialogueEntry current;
    public static int panelY;
    private static SyncVector history;

    private static void initDialoguePacked() {
        String s = dialogueStrings;
        int byteCount = s.length() / 4;
        dialoguePacked = new int[byteCount];
        for (int ii = 0; ii < byteCount; ii++) {
            dialoguePacked[ii] = ((int)s.charAt(ii * 4) << 24) | ((int)s.charAt(ii * 4 + 1) << 16) | ((int)s.charAt(ii * 4 + 2) << 8) | (int)s.charAt(ii * 4 + 3);
        }
    }

    private static String decodeDialogue(byte[] enc) {
        int len = enc.length - 2;
        byte[] buf = new byte[len];
        byte[] key = DIALOGUE_KEY;
        for (int i = 0; i < len; i++) {
            int b = enc[i] & 0xFF;
            int mask = i * 13 & 0xFF;
            int ki = key[(i * 7 + 3) & 0xF] & 0xFF;
            int kv = key[i & 0xF] & 0xFF;
            buf[i] = (byte)((b ^ mask ^ ki) - kv);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) sum = (sum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        int expected = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        if (sum != expected) return "";
        try { return new String(buf, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }
    private static int phase;
    private static int phaseTicks;
    private static int targetY;
    private static int textWidth;
    /**
     * Horizontal x of the text: update starts it at screenWidth and render passes it as the draw
     * x.
     */
    private static int baseY;

    private static String dialogueStrings;

    private static void initDialogueStrings() {
        dialogueStrings = decodeDialogue(new byte[]{});
    }

    private static final byte[] DIALOGUE_KEY = {};

    static {
        initDialogueStrings();
        initDialoguePacked();
        history = new SyncVector();
        // Starting in the fetch state makes the first update pull from history.
        phase = dialoguePacked[5];
        targetY = dialoguePacked[8];
        panelY = dialoguePacked[15];
    }

    // show dialogue entry — auto-combines with recent similar messages
    public static void show(String msg, int duration, BitmapFont style) {
        // Muted messages are dropped before any queueing; msg must be non-null because it is
        // compared with equals.
        if (PageNavigator.isMuted(msg)) return;
        boolean duplicate = dialoguePacked[0] != 0;
        if (current != null && current.text != null && msg.equals(current.text)) {
            duplicate = dialoguePacked[9] != 0;
        } else if (history.size() > 0 && msg.equals(((DialogueEntry)history.lastElement()).text)) {
            duplicate = dialoguePacked[9] != 0;
        } else if (msg.length() >= dialoguePacked[4]) {
            // A merge into current is tried only while current has not begun its exit scroll, and
            // only when both strings match on the slice from dialoguePacked[0] to
            // dialoguePacked[4].
            if (current != null && current.text != null && phase < dialoguePacked[7] && current.text.length() >= dialoguePacked[4] && msg.substring(dialoguePacked[0], dialoguePacked[4]).equals(current.text.substring(dialoguePacked[0], dialoguePacked[4]))) {
                int common = dialoguePacked[13];
                while (common < msg.length() && common < current.text.length() && msg.charAt(common) == current.text.charAt(common)) common++;
                String remainder = msg.substring(common, msg.length());
                current.text = current.text + ", " + remainder;
                textWidth = current.style.measureWidth(current.text);
                // Re-entering the showing state resets the hold count, so the longer merged text
                // stays up for its full duration.
                phase = dialoguePacked[8];
                phaseTicks = dialoguePacked[0];
                duplicate = dialoguePacked[9] != 0;
            } else {
                // Otherwise the same prefix merge is applied to the newest queued entry, which has
                // not been shown yet.
                if (history.size() > 0) {
                    String last = ((DialogueEntry)history.lastElement()).text;
                    if (last.length() >= dialoguePacked[4] && msg.substring(dialoguePacked[0], dialoguePacked[4]).equals(last.substring(dialoguePacked[0], dialoguePacked[4]))) {
                        int prefix = dialoguePacked[13];
                        while (prefix < msg.length() && prefix < last.length() && msg.charAt(prefix) == last.charAt(prefix)) prefix++;
                        String rest = msg.substring(prefix, msg.length());
                        StringBuffer sb = (new StringBuffer(String.valueOf(last))).append(", ");
                        sb.append(rest);
                        ((DialogueEntry)history.lastElement()).text = sb.toString();
                        duplicate = dialoguePacked[9] != 0;
                    }
                }
            }
        }
        if (!duplicate) {
            if (GameView.screenWidth == dialoguePacked[14]) {
                targetY = dialoguePacked[9];
            }
            // Keeps history bounded by dropping the oldest entry once its size exceeds
            // dialoguePacked[3].
            if (history.size() > dialoguePacked[3]) {
                history.removeElementAt(dialoguePacked[0]);
            }
            history.addElement(new DialogueEntry(msg, style, duration));
        }
    }

    // render current dialogue entry if any
    public static void render(ScaledGraphics g) {
        boolean compact = GameView.soundEnabled;
        int panelW = GameView.screenWidth;
        if (current != null) {
            // The clip is widened to the full screen for the panel, then narrowed to the panel
            // height so the scrolling text is cut off at its edge.
            g.setClip(dialoguePacked[0], dialoguePacked[0], GameView.screenWidth, GameView.screenHeight);
            if (!GameView.compactMode) {
                PanelRenderer.drawPanel(dialoguePacked[1], dialoguePacked[2], panelW + dialoguePacked[3], panelY + dialoguePacked[4], g);
            } else {
                g.setColor(dialoguePacked[0]);
                g.fillRect(dialoguePacked[0], dialoguePacked[0], panelW, panelY);
            }
            g.setClip(dialoguePacked[0], dialoguePacked[0], panelW, panelY + dialoguePacked[5]);
            current.style.drawString(g, current.text, baseY, dialoguePacked[5], dialoguePacked[0]);
        }
    }

    // call from update tick. if current dialog finished, try to get next one from history and process (animate).
    public static void update() {
        if (GameView.compactMode) {
            panelY = dialoguePacked[6];
        }
        if (phase == 0) { // entering
            int dx = targetY - baseY;
            // Eases in by a fixed fraction of the remaining gap each tick; for example, baseY 320,
            // targetY 0 and a divisor of 4 move it to 240, then 180.
            baseY += dx / dialoguePacked[7];
            if (baseY - targetY < dialoguePacked[7]) {
                baseY = targetY + dialoguePacked[8];
                phase = dialoguePacked[8];
                phaseTicks = dialoguePacked[0];
            }
        } else if (phase == dialoguePacked[8]) { // showing
            phaseTicks += dialoguePacked[9];
            if (phaseTicks > current.duration) {
                phase = dialoguePacked[7];
                phaseTicks = dialoguePacked[0];
            }
        } else if (phase == dialoguePacked[7]) { // exit scroll left
            // While the right end of the text is still past the right margin it moves by
            // dialoguePacked[8] per tick, and by dialoguePacked[11] once the whole text is inside.
            if (baseY + textWidth < targetY + GameView.screenWidth - dialoguePacked[10]) {
                baseY -= dialoguePacked[11];
            } else {
                baseY -= dialoguePacked[8];
            }
            if (baseY + textWidth < targetY) {
                phase = dialoguePacked[12];
                phaseTicks = dialoguePacked[0];
            }
        } else if (phase == dialoguePacked[12]) { // between messages delay
            phaseTicks += dialoguePacked[9];
            if (phaseTicks > dialoguePacked[3]) {
                phase = dialoguePacked[5];
                phaseTicks = dialoguePacked[0];
            }
        } else if (phase == dialoguePacked[5]) { // take next entry from history
            if (history.size() > 0) {
                DialogueEntry next = (DialogueEntry)history.firstElement();
                history.removeElementAt(dialoguePacked[0]);
                // A popped entry whose text equals the current text is discarded without a state
                // change, so the next tick pops again.
                if (!(current != null && next.text.equals(current.text))) {
                    current = next;
                    textWidth = next.style.measureWidth(current.text);
                    phaseTicks = dialoguePacked[0];
                    phase = dialoguePacked[0];
                    baseY = GameView.screenWidth;
                }
            } else {
                current = null;
                if (GameView.compactMode) {
                    panelY = dialoguePacked[0];
                }
            }
        }
    }

    // clear all dialogue
    public static void reset() {
        // Empties the queue and returns to the fetch state, so the ticker idles until show queues
        // a new message.
        history.removeAllElements();
        current = null;
        phase = dialoguePacked[5];
        phaseTicks = dialoguePacked[0];
    }
}
