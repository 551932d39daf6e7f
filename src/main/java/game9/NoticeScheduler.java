/*
 * Queues notices and shows them one at a time as a banner that slides in from the right screen
 * edge, holds, slides out to the left and waits before the next. enqueue drops muted text and
 * exact repeats of the shown or last queued notice, and folds a notice sharing a leading substring
 * with one of them into it. tick advances a five-phase state machine and takes the next entry when
 * idle, while draw paints the background and the current text at slideX. draw does nothing until
 * tick has set current.
 */
package game9;

public final class NoticeScheduler {

    /**
     * Pending notices, oldest first; tick takes from the front, enqueue appends at the back or
     * merges into the last element.
     */
    private static SyncVector queue;
    private static NoticeEntry current;
    private static int currentWidth;
    /**
     * Phases: 0 slide-in, codeTable[8] display, codeTable[7] slide-out, codeTable[12] wait,
     * codeTable[5] idle; tick tests them in that order, so the first matching branch wins.
     */
    private static int state;
    private static int slideX;
    private static int phaseTicks;

    private static int homeX;
    public static int baseY;

    private static int[] codeTable;

    private static int opaqueGuard;
    private static String tableText;

    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }
        String s = tableText;
        int n = s.length() / 4;
        codeTable = new int[n];
        for (int i = 0; i < n; i++) {
            codeTable[i] = s.charAt(i * 4) << 24
                        | s.charAt(i * 4 + 1) << 16
                        | s.charAt(i * 4 + 2) << 8
                        | s.charAt(i * 4 + 3);
        }
    }

    static {
        initText();
        initNumbers();
        queue = new SyncVector();
        state = codeTable[5];
        homeX = codeTable[8];
        baseY = codeTable[15];
    }

    public static void reset() {
        if (opaqueGuard != opaqueGuard) {
        }
        // slideX and homeX are left as they are; tick sets slideX again when it dequeues the next
        // notice.
        queue.removeAllElements();
        current = null;
        state = codeTable[5];
        phaseTicks = codeTable[0];
    }

    public static void enqueue(String text, int duration, BitmapFont font) {
        if (opaqueGuard != opaqueGuard) {
        }

        if (StringUtil.isMuted(text)) return;

        // isDup starts from codeTable[0] and is switched to codeTable[9] when the text is an exact
        // repeat or has been merged; a new entry is added only if it stays false.
        boolean isDup = codeTable[0] != 0;
        String threshold = text;

        // The shown notice is checked first, then the last queued one.
        if (current != null && current.text != null && text.equals(current.text)) {
            isDup = codeTable[9] != 0;
        } else if (queue.size() > 0) {
            NoticeEntry last = (NoticeEntry) queue.lastElement();
            if (text.equals(last.text)) {
                isDup = codeTable[9] != 0;
            } else if (text.length() >= codeTable[4]) {
                // The shown notice is merged into only before slide-out starts (state below
                // codeTable[7]); otherwise the text is compared with the last queued entry.
                if (current != null && current.text != null
                        && state < codeTable[7]
                        && current.text.length() >= codeTable[4]
                        && text.substring(codeTable[0], codeTable[4])
                                .equals(current.text.substring(codeTable[0], codeTable[4]))) {
                    // append the differing tail to the notice being shown
                    int ci = codeTable[13];
                    // Scans from codeTable[13] while both strings agree; if the scan begins inside
                    // the common part of ABCX and ABCY it stops at index 3, the tail is Y and the
                    // text becomes ABCX, Y.
                    while (ci < threshold.length()
                            && ci < current.text.length()
                            && threshold.charAt(ci) == current.text.charAt(ci)) {
                        ci++;
                    }
                    String diff = threshold.substring(ci, threshold.length());
                    current.text = current.text + ", " + diff;
                    // Re-measured because slide-out uses currentWidth; resetting state and
                    // phaseTicks restarts the display hold for the longer text.
                    currentWidth = current.style.measureText(current.text);
                    state = codeTable[8];
                    phaseTicks = codeTable[0];
                    isDup = codeTable[9] != 0;
                } else {
                    String lastText = last.text;
                    if (lastText.length() >= codeTable[4]
                            && text.substring(codeTable[0], codeTable[4])
                                    .equals(lastText.substring(codeTable[0], codeTable[4]))) {
                        int ci = codeTable[13];
                        while (ci < threshold.length()
                                && ci < lastText.length()
                                && threshold.charAt(ci) == lastText.charAt(ci)) {
                            ci++;
                        }
                        String diff = threshold.substring(ci, threshold.length());
                        // Not re-measured here because tick measures each entry as it dequeues it.
                        last.text = lastText + ", " + diff;
                        isDup = codeTable[9] != 0;
                    }
                }
            }
        } else if (text.length() >= codeTable[4]) {
            // Same merge into the shown notice, reached when nothing is queued.
            if (current != null && current.text != null
                    && state < codeTable[7]
                    && current.text.length() >= codeTable[4]
                    && text.substring(codeTable[0], codeTable[4])
                            .equals(current.text.substring(codeTable[0], codeTable[4]))) {
                int ci = codeTable[13];
                while (ci < threshold.length()
                        && ci < current.text.length()
                        && threshold.charAt(ci) == current.text.charAt(ci)) {
                    ci++;
                }
                String diff = threshold.substring(ci, threshold.length());
                current.text = current.text + ", " + diff;
                currentWidth = current.style.measureText(current.text);
                state = codeTable[8];
                phaseTicks = codeTable[0];
                isDup = codeTable[9] != 0;
            }
        }

        if (!isDup) {
            // On a screen exactly codeTable[14] wide, homeX becomes codeTable[9] whenever a new
            // entry is accepted.
            if (MainCanvas.screenWidth == codeTable[14]) {
                homeX = codeTable[9];
            }

            // Eviction runs before adding, so the queue can hold codeTable[3] + 1 entries after
            // this call.
            if (queue.size() > codeTable[3]) {
                queue.removeElementAt(codeTable[0]);
            }

            queue.addElement(new NoticeEntry(text, font, duration));
        }
    }

    public static void draw(ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
        }

        boolean paused = MainCanvas.paused;
        int w = MainCanvas.screenWidth;

        if (current == null) return;

        // The clip covers the full screen for the background, then is narrowed to baseY +
        // codeTable[5] in height before the text is drawn.
        g.setClip(codeTable[0], codeTable[0], MainCanvas.screenWidth, MainCanvas.screenHeight);

        // Without touch support a bordered panel is drawn; with it, a rectangle filled with color
        // codeTable[0], baseY high.
        if (!MainCanvas.touchSupported) {
            BoxRenderer.drawPanel(codeTable[1], codeTable[2],
                    w + codeTable[3], baseY + codeTable[4], g);
        } else {
            g.setColor(codeTable[0]);
            g.fillRect(codeTable[0], codeTable[0], w, baseY);
        }

        g.setClip(codeTable[0], codeTable[0],
                w, baseY + codeTable[5]);
        current.style.drawText(g, current.text, slideX,
                codeTable[5], codeTable[0]);
    }

    public static void tick() {
        if (opaqueGuard != opaqueGuard) {
        }

        // With touch support the banner height is set to codeTable[6] every tick and dropped to
        // codeTable[0] once the queue runs empty.
        if (MainCanvas.touchSupported) {
            baseY = codeTable[6];
        }

        if (state == 0) {
            // sliding in
            int delta = homeX - slideX;
            // Each step covers a fraction of the remaining gap, so motion eases toward homeX;
            // integer division gives zero once the gap is smaller than codeTable[7], so the
            // threshold test below is what ends the phase, snapping slideX to homeX +
            // codeTable[8].
            slideX += delta / codeTable[7];
            if (slideX - homeX < codeTable[7]) {
                slideX = homeX + codeTable[8];
                state = codeTable[8];
                phaseTicks = codeTable[0];
            }
        } else if (state == codeTable[8]) {
            // displaying
            phaseTicks += codeTable[9];
            // Counts up by codeTable[9] per tick until past the entry's own duration.
            if (phaseTicks > current.duration) {
                state = codeTable[7];
                phaseTicks = codeTable[0];
            }
        } else if (state == codeTable[7]) {
            // sliding out
            int rightEdge = slideX + currentWidth;
            // Steps by codeTable[11] while the text's right edge is left of homeX + screen width -
            // codeTable[10], otherwise by codeTable[8].
            if (rightEdge < homeX + MainCanvas.screenWidth - codeTable[10]) {
                slideX -= codeTable[11];
            } else {
                slideX -= codeTable[8];
            }
            // The phase ends only when the whole text, measured by currentWidth, lies left of
            // homeX.
            if (slideX + currentWidth < homeX) {
                state = codeTable[12];
                phaseTicks = codeTable[0];
            }
        } else if (state == codeTable[12]) {
            // pause before next
            phaseTicks += codeTable[9];
            if (phaseTicks > codeTable[3]) {
                state = codeTable[5];
                phaseTicks = codeTable[0];
            }
        } else if (state == codeTable[5]) {
            // idle — dequeue next
            if (queue.size() > 0) {
                NoticeEntry next = (NoticeEntry) queue.firstElement();
                queue.removeElementAt(codeTable[0]);

                // An entry equal to the shown text is discarded; state stays idle and current is
                // kept, so draw keeps painting the old text and the next tick tries the following
                // entry.
                if (current == null || !next.text.equals(current.text)) {
                    current = next;
                    currentWidth = next.style.measureText(current.text);
                    phaseTicks = codeTable[0];
                    state = codeTable[0];
                    slideX = MainCanvas.screenWidth;
                }
            } else {
                // Clearing current makes draw return early until another entry is dequeued.
                current = null;
                if (MainCanvas.touchSupported) {
                    baseY = codeTable[0];
                }
            }
        }
    }

    private static String decodeText(byte[] raw) {
        if (opaqueGuard != opaqueGuard) {
        }

        int len = raw.length - 2;
        byte[] dec = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {
            int v = raw[i] & 0xFF;
            v ^= (i * 0x0D) & 0xFF;
            v ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
            v -= key[i & 0x0F] & 0xFF;
            dec[i] = (byte) v;
        }

        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc = (crc * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        }
        // Decoding succeeds only when the 16-bit rolling hash of the decoded bytes equals the
        // big-endian value in the last two input bytes.
        int expected = ((raw[len] & 0xFF) << 8) | (raw[len + 1] & 0xFF);
        if (crc != expected) return "";

        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initText() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Must run before initNumbers, which splits tableText into codeTable.
        tableText = decodeText(new byte[]{});
    }
}
