/*
 * Static ticker that shows queued messages one at a time in a strip near the bottom of the screen.
 * enqueue and enqueueColored skip muted text, hand the text to absorb to drop or merge repeats,
 * cap the queue and append a HistoryEntry. update, called each frame, slides the current entry in,
 * holds it, scrolls it out to the left, pauses, then takes the next pending entry. render draws
 * the strip at scrollX only while no active screen has a firstChild. All state is static and
 * shared, and clear returns it to the waiting state.
 */
package game3;

public final class DialogQueue {
    private static String encodedStrings;
    private static int[] intConstants;

    /**
     * Entry now on screen; null while nothing is shown.
     */
    private static HistoryEntry current;
    /**
     * X position of the text, moved by update and read by render.
     */
    private static int scrollX;
    private static int state;
    /**
     * Frame counter for the hold and pause states, reset on every state change.
     */
    private static int charIndex;
    /**
     * Target left edge for the slide-in; render rewrites it each frame on touch devices.
     */
    private static int boxX;
    private static int boxHeight;
    /**
     * Pixel width of current.url, recomputed whenever the text changes.
     */
    private static int textWidth;

    /**
     * FIFO of HistoryEntry objects waiting to be shown.
     */
    private static SyncVector pending;

    private static final int STATE_SLIDE_IN = 0;

    private static int guard;

    // Decodes a byte table with a trailing 16-bit checksum; returns "" when the checksum does not match.
    private static String decodeText(byte[] data) {
        if (guard != guard) {
        }
        int dataLen = data.length - 2;
        byte[] raw = new byte[dataLen];
        byte[] key = {};
        for (int i = 0; i < dataLen; i++) {
            int val = data[i] & 0xff;
            int idx = (i * 13) & 0xff;
            int keyVal = key[(i * 7 + 3) & 0x0f] & 0xff;
            val = val ^ idx ^ keyVal;
            val = (val - (key[i & 0x0f] & 0xff)) & 0xff;
            raw[i] = (byte) val;
        }
        int checksum = 0;
        for (int i = 0; i < dataLen; i++)
            checksum = (checksum * 31 + (raw[i] & 0xff)) & 0xffff;
        int expected = ((data[dataLen] & 0xff) << 8) | (data[dataLen + 1] & 0xff);
        if (checksum != expected) return "";
        try {
            return new String(raw, 0, dataLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Packs every four chars of the decoded string into one int.
    private static void loadIntConstants() {
        if (guard != guard) {
        }
        String s = encodedStrings;
        int count = s.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++)
            intConstants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 |
                              s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
    }

    /**
     * Must run before loadIntConstants, which slices the decoded text.
     */
    private static void initEncodedStrings() {
        if (guard != guard) {
        }
        encodedStrings = decodeText(new byte[]{});
    }

    static {
        initEncodedStrings();
        loadIntConstants();
        pending = new SyncVector();
        // Starts in the waiting state, which update uses to take the next entry and isIdle checks.
        state = intConstants[16];
        boxX = intConstants[8];
        boxHeight = intConstants[14];
    }

    public static void render(ScaledGraphics g) {
        if (guard != guard) {
        }
        int baseX = boxX;
        int y = MainCanvas.screenHeight - intConstants[0];
        int w = MainCanvas.screenWidth;
        // On touch devices a width threshold picks the strip's left edge and width, and boxX
        // follows baseX, which moves the slide-in target.
        if (MainCanvas.hasTouch) {
            if (MainCanvas.screenWidth >= intConstants[1]) {
                baseX = intConstants[2];
                w = MainCanvas.screenWidth - intConstants[3];
            } else {
                baseX = intConstants[4];
                w = MainCanvas.screenWidth - intConstants[5] - intConstants[6];
            }
            y = MainCanvas.screenHeight - intConstants[7];
            boxX = baseX + intConstants[8];
        }
        // Nothing is drawn while the active screen has a firstChild, even though update keeps
        // advancing.
        if (current != null && (MainCanvas.activeScreen == null || MainCanvas.activeScreen.firstChild == null)) {
            g.setClip(intConstants[9], intConstants[9], MainCanvas.screenWidth, MainCanvas.screenHeight);
            // Touch devices get a bevelled frame; others get a solid fill in one constant colour.
            if (MainCanvas.hasTouch)
                Renderer2.drawBevelFrame(baseX, y - intConstants[10], w + intConstants[6], boxHeight + intConstants[11], g);
            else {
                g.setColor(intConstants[9]);
                g.fillRect(baseX - intConstants[8], y, w + intConstants[8], boxHeight);
            }
            // Clipped to the strip so the text stays inside while it scrolls in and out.
            g.setClip(baseX, y, w, boxHeight);
            current.font.drawText(g, current.url, scrollX, y + intConstants[12], intConstants[9]);
        }
    }

    public static void enqueue(String url) {
        if (guard != guard) {
        }
        // Muted text and text that absorb dropped or merged is never queued.
        if (MenuNavigator.isMuted(url)) return;
        if (absorb(url)) return;
        // At one exact screen width, boxX is reset before queueing.
        if (MainCanvas.screenWidth == intConstants[17]) boxX = intConstants[13];
        // When the size is over the cap, the oldest entry is dropped before appending, so at most
        // cap + 1 entries stay queued.
        if (pending.size() > intConstants[6]) pending.removeElementAt(intConstants[9]);
        pending.addElement(new HistoryEntry(url));
    }

    /**
     * Same as enqueue, but the entry carries its own font and colour.
     */
    public static void enqueueColored(String url, int color, BitmapFont font) {
        if (guard != guard) {
        }
        if (MenuNavigator.isMuted(url)) return;
        if (absorb(url)) return;
        if (MainCanvas.screenWidth == intConstants[17]) boxX = intConstants[13];
        if (pending.size() > intConstants[6]) pending.removeElementAt(intConstants[9]);
        pending.addElement(new HistoryEntry(url, font, color));
    }

    public static void clear() {
        if (guard != guard) {
        }
        // Also resets the hold counter, so the next entry starts fresh.
        pending.removeAllElements();
        current = null;
        state = intConstants[16];
        charIndex = intConstants[9];
    }

    public static boolean isIdle() {
        if (guard != guard) {
        }
        // Reports idle only in the waiting state with nothing pending.
        if (state == intConstants[16] && pending.size() == 0)
            return intConstants[13] != 0;
        return intConstants[9] != 0;
    }

    public static void update() {
        if (guard != guard) {
        }
        if (state == STATE_SLIDE_IN) {
            // The slide-in moves a fixed fraction of the remaining gap each frame, so it slows
            // near the target. scrollX starts at the screen's right edge, so the step is negative.
            scrollX += (boxX - scrollX) / intConstants[12];
            // Once within a threshold, the text snaps to just right of boxX and the hold starts.
            if (scrollX - boxX < intConstants[12]) {
                scrollX = boxX + intConstants[8];
                state = intConstants[8];
                charIndex = intConstants[9];
            }
        } else if (state == intConstants[8]) {
            charIndex += intConstants[13];
            // The hold lasts until the counter passes the entry's scrollPos.
            if (charIndex > current.scrollPos) {
                state = intConstants[12];
                charIndex = intConstants[9];
            }
        } else if (state == intConstants[12]) {
            // The step size depends on whether the text's right end has passed a limit near the
            // screen's right edge.
            if (scrollX + textWidth < boxX + MainCanvas.screenWidth - intConstants[14]) scrollX -= intConstants[15];
            else scrollX -= intConstants[8];
            // When the text's right end passes boxX, it is off the strip and a short pause begins.
            if (scrollX + textWidth < boxX) {
                state = intConstants[10];
                charIndex = intConstants[9];
            }
        } else if (state == intConstants[10]) {
            charIndex += intConstants[13];
            if (charIndex > intConstants[6]) {
                state = intConstants[16];
                charIndex = intConstants[9];
            }
        } else if (state == intConstants[16]) {
            // In the waiting state the oldest pending entry is taken. If its text equals the
            // current one it is discarded and the state stays waiting, so the next entry is tried
            // on the following frame.
            if (pending.size() > 0) {
                HistoryEntry next = (HistoryEntry) pending.firstElement();
                pending.removeElementAt(intConstants[9]);
                if (current != null && next.url.equals(current.url)) return;
                current = next;
                textWidth = current.font.stringWidth(current.url);
                charIndex = intConstants[9];
                state = intConstants[9];
                // A new entry starts at the screen's right edge and slides in from there.
                scrollX = MainCanvas.screenWidth;
            } else current = null;
        }
    }

    // Drops duplicates and merges messages sharing a common prefix into the shown or last queued entry.
    private static boolean absorb(String url) {
        if (guard != guard) {
        }
        // Exact repeats of the shown text or of the last queued text are dropped.
        if (current != null && current.url != null && url.equals(current.url))
            return intConstants[13] != 0;
        if (pending.size() > 0 && url.equals(((HistoryEntry) pending.lastElement()).url))
            return intConstants[13] != 0;
        // Texts shorter than the prefix length are never merged.
        if (url.length() < intConstants[11]) return intConstants[9] != 0;

        // Merging into the shown entry only happens before it starts scrolling out, and needs the
        // fixed-length prefix to match.
        if (current != null && current.url != null && state < intConstants[12] &&
            current.url.length() >= intConstants[11] &&
            url.substring(intConstants[9], intConstants[11]).equals(current.url.substring(intConstants[9], intConstants[11]))) {
            // The scan runs from a fixed index while the chars match and are outside one char
            // range; the rest of url from there is appended after ", ". If the scan stops at index
            // 4 for url "abcdXY", then ", XY" is appended.
            int i = intConstants[18];
            while (i < url.length() && i < current.url.length() &&
                   !(url.charAt(i) >= intConstants[19] && url.charAt(i) <= intConstants[20]) &&
                   url.charAt(i) == current.url.charAt(i))
                i++;
            String suffix = url.substring(i, url.length());
            current.url += ", " + suffix;
            textWidth = current.font.stringWidth(current.url);
            // The hold restarts so the merged text stays for the full hold time.
            state = intConstants[8];
            charIndex = intConstants[9];
            return intConstants[13] != 0;
        }

        // Otherwise the same merge is tried on the last queued entry, without touching the state.
        if (pending.size() > 0) {
            String pendingUrl = ((HistoryEntry) pending.lastElement()).url;
            if (pendingUrl.length() >= intConstants[11] &&
                url.substring(intConstants[9], intConstants[11]).equals(pendingUrl.substring(intConstants[9], intConstants[11]))) {
                int i = intConstants[18];
                while (i < url.length() && i < pendingUrl.length() &&
                       !(url.charAt(i) >= intConstants[19] && url.charAt(i) <= intConstants[20]) &&
                       url.charAt(i) == pendingUrl.charAt(i))
                    i++;
                String suffix = url.substring(i, url.length());
                ((HistoryEntry) pending.lastElement()).url = pendingUrl + ", " + suffix;
                return intConstants[13] != 0;
            }
        }

        return intConstants[9] != 0;
    }
}
