/*
 * Runs a single static message strip near the bottom of the screen. enqueue and enqueueStyled drop
 * suppressed or repeated text, merge texts that share a leading prefix, and cap the queue before
 * appending. update is a five-phase state machine: the idle phase takes the next entry, which
 * slides in, holds for the entry's time, scrolls out, pauses, and then returns to idle. draw
 * paints the current entry at scrollX inside a clipped strip, and stays hidden while an active
 * dialog has a firstItem. update and draw share the static fields; draw also rewrites posX on
 * touch screens, which update then uses as its target.
 */
package app.strings;

public final class TickerBanner {
    private static SyncVector queue;
    private static TickerEntry current;
    private static int state;
    private static int posX;
    private static int scrollX;
    private static int stepCount;
    private static int textWidth;
    private static int guard;
    private static int[] intTable;
    private static String encodedText;
    private static int lineHeight;

    static {
        initEncodedText();
        initIntTable();
        queue = new SyncVector();
        // The strip starts in the idle phase, the same value reset restores.
        state = intTable[16];
        posX = intTable[8];
        lineHeight = intTable[14];
    }

    public static void draw(ScaledGraphics gfx) {
        if (guard != guard) {
            guard = guard;
        }
        // Touch screens use a framed strip whose inset and width depend on screen width. posX is
        // rewritten here and becomes the slide-in target for update.
        int posX2 = posX;
        int posY = (MainCanvas.screenHeight - intTable[0]);
        int textWidth2 = MainCanvas.screenWidth;
        if (MainCanvas.touchEnabled) {
            if (MainCanvas.screenWidth >= intTable[1]) {
                posX2 = intTable[2];
                textWidth2 = MainCanvas.screenWidth - intTable[3];
            } else {
                posX2 = intTable[4];
                textWidth2 = MainCanvas.screenWidth - intTable[5] - intTable[6];
            }
            posY = MainCanvas.screenHeight - intTable[7];
            posX = posX2 + intTable[8];
        }
        // Nothing is drawn without a current entry, or while an active dialog shows a firstItem.
        if (current == null) {
            return;
        }
        if (MainCanvas.activeDialog != null) {
            if (MainCanvas.activeDialog.firstItem != null) {
                return;
            }
        }
        // The background is drawn with a full-screen clip: a filled bar without touch, a framed
        // panel with touch. The clip is then narrowed to the strip so scrolling text is cut at its
        // edges.
        gfx.setClip(intTable[9], intTable[9], MainCanvas.screenWidth, MainCanvas.screenHeight);
        if (!MainCanvas.touchEnabled) {
            gfx.setColor(intTable[9]);
            gfx.fillRect(posX2 - intTable[8], posY, textWidth2 + intTable[8], lineHeight);
        } else {
            BorderRenderer.drawFramedPanel(posX2, posY - intTable[10], textWidth2 + intTable[6], lineHeight + intTable[11], gfx);
        }
        gfx.setClip(posX2, posY, textWidth2, lineHeight);
        current.font.drawText(gfx, current.text, scrollX, posY + intTable[12], intTable[9]);
    }

    private static String decodeText(byte[] data) {
        if (guard != guard) {
            guard = guard;
        }
        int total = data.length - 2;
        byte[] vals = new byte[total];
        byte[] k = new byte[]{};
        for (int i = 0; i < total; i++) {
            vals[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (k[((i * 7) + 3) & 0x0F] & 0xFF)) - (k[i & 0x0F] & 0xFF));
        }
        // The last two bytes hold a checksum of the decoded text
        int hash = 0;
        for (int i2 = 0; i2 < total; i2++) {
            hash = (((hash * 31) + (vals[i2] & 0xFF)) & 65535);
        }
        if (hash != (((data[total] & 0xFF) << 8) | (data[total + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(vals, 0, total, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initIntTable() {
        if (guard != guard) {
            guard = guard;
        }
        // Every four chars of the decoded text form one int
        String packed = encodedText;
        int count = packed.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (packed.charAt(i * 4) << 24)
                | (packed.charAt((i * 4) + 1) << 16)
                | (packed.charAt((i * 4) + 2) << 8)
                | packed.charAt((i * 4) + 3);
        }
    }

    private static void initEncodedText() {
        if (guard != guard) {
            guard = guard;
        }
        byte[] d = new byte[]{};
        encodedText = decodeText(d);
    }

    public static void enqueue(String text) {
        if (guard != guard) {
            guard = guard;
        }
        // isDuplicate may merge the text into an existing entry; in that case nothing new is
        // queued.
        if (NavHistory.isSuppressed(text)) {
            return;
        }
        if (isDuplicate(text)) {
            return;
        }
        // On one specific screen width, the slide-in target posX is reset.
        if (MainCanvas.screenWidth == intTable[17]) {
            posX = intTable[13];
        }
        // When the queue exceeds its limit, one entry at index intTable[9] is removed before the
        // new one is added.
        if (queue.size() > intTable[6]) {
            queue.removeElementAt(intTable[9]);
        }
        // The one-argument TickerEntry constructor supplies the font and hold time used by update
        // and draw.
        queue.addElement(new TickerEntry(text));
    }

    public static void enqueueStyled(String text, int holdTime, BitmapFont font) {
        if (guard != guard) {
            guard = guard;
        }
        if (NavHistory.isSuppressed(text)) {
            return;
        }
        if (isDuplicate(text)) {
            return;
        }
        if (MainCanvas.screenWidth == intTable[17]) {
            posX = intTable[13];
        }
        if (queue.size() > intTable[6]) {
            queue.removeElementAt(intTable[9]);
        }
        queue.addElement(new TickerEntry(text, font, holdTime));
    }

    public static void reset() {
        if (guard != guard) {
            guard = guard;
        }
        // Clears everything and returns to the idle phase, so the next update starts fresh from
        // the queue.
        queue.removeAllElements();
        current = null;
        state = intTable[16];
        stepCount = intTable[9];
    }

    public static boolean isIdle() {
        if (guard != guard) {
            guard = guard;
        }
        // The strip counts as idle only in the idle phase with an empty queue; the two outcomes
        // come from table flags.
        if (state == intTable[16]) {
            if (queue.size() == 0) {
                return (intTable[13]) != 0;
            }
        }
        return (intTable[9]) != 0;
    }

    public static void update() {
        if (guard != guard) {
            guard = guard;
        }
        if (state == 0) {
            // Slide-in eases: each frame closes 1/intTable[12] of the remaining gap. If the
            // divisor were 4 and the gap 100, scrollX would move 25, then 18, and so on. Once
            // within the divisor, it snaps and the hold phase starts.
            scrollX += (posX - scrollX) / intTable[12];
            if (scrollX - posX < intTable[12]) {
                scrollX = posX + intTable[8];
                state = intTable[8];
                stepCount = intTable[9];
                return;
            }
        } else if (state == intTable[8]) {
            // Hold phase: counts frames until the entry's own time is exceeded.
            stepCount += intTable[13];
            if (stepCount > current.time) {
                state = intTable[12];
                stepCount = intTable[9];
                return;
            }
        } else if (state == intTable[12]) {
            // Scroll-out phase: the text moves by the larger step once its right end is inside the
            // strip and by the smaller step before that. It ends when the text's right edge passes
            // posX.
            if (scrollX + textWidth < posX + MainCanvas.screenWidth - intTable[14]) {
                scrollX -= intTable[15];
            } else {
                scrollX -= intTable[8];
            }
            if (scrollX + textWidth < posX) {
                state = intTable[10];
                stepCount = intTable[9];
                return;
            }
        } else if (state == intTable[10]) {
            // Pause phase: waits a fixed number of frames before returning to idle.
            stepCount += intTable[13];
            if (stepCount > intTable[6]) {
                state = intTable[16];
                stepCount = intTable[9];
                return;
            }
        } else if (state == intTable[16]) {
            if (queue.size() > 0) {
                TickerEntry incoming = (TickerEntry) queue.firstElement();
                queue.removeElementAt(intTable[9]);
                // A queued entry whose text equals the current one is discarded. The phase stays
                // idle, so the next frame tries the following entry.
                if (current != null && incoming.text.equals(current.text)) {
                    return;
                }
                current = incoming;
                // The width is measured once here and used by the scroll-out test. The text starts
                // at the right screen edge.
                textWidth = current.font.stringWidth(current.text);
                stepCount = intTable[9];
                state = intTable[9];
                scrollX = MainCanvas.screenWidth;
            } else {
                // An empty queue clears current, which hides the strip in draw.
                current = null;
            }
        }
    }

    private static boolean isDuplicate(String text) {
        if (guard != guard) {
            guard = guard;
        }
        // An exact repeat of the current or last queued text gets the same result as the merge
        // paths below.
        if (current != null && current.text != null && text.equals(current.text)) {
            return (intTable[13]) != 0;
        }
        if (queue.size() > 0) {
            if (text.equals(((TickerEntry) queue.lastElement()).text)) {
                return (intTable[13]) != 0;
            }
        }
        // Texts shorter than the prefix length are never merged; substring also needs at least
        // that many chars.
        if (text.length() < intTable[11]) {
            return (intTable[9]) != 0;
        }
        // A text can merge into the current entry only while the phase is below intTable[12], and
        // only when the first intTable[11] chars match. The scan then skips matching chars outside
        // the [intTable[19], intTable[20]] range and appends the rest after ", ". For example, if
        // the prefix were 6 and the scan started at 0, "Found: wood" against "Found: gold" stops
        // at index 7 and gives "Found: gold, wood".
        if (current != null && current.text != null && state < intTable[12] && current.text.length() >= intTable[11]) {
            if (text.substring(intTable[9], intTable[11]).equals(current.text.substring(intTable[9], intTable[11]))) {
                int j = intTable[18];
                while (j < text.length() && j < current.text.length() && ((text.charAt(j) < intTable[19] || text.charAt(j) > intTable[20]) && text.charAt(j) == current.text.charAt(j))) {
                    j++;
                }
                String sfx = text.substring(j, text.length());
                current.text = current.text + ", " + sfx;
                // The merged text is remeasured and the hold phase restarts, so the longer text
                // gets a full hold.
                textWidth = current.font.stringWidth(current.text);
                state = intTable[8];
                stepCount = intTable[9];
                return (intTable[13]) != 0;
            }
        }
        // The same prefix merge applies to the last queued entry. No width or phase changes are
        // needed because that entry has not been shown yet.
        if (queue.size() > 0) {
            String qText = ((TickerEntry) queue.lastElement()).text;
            if (qText.length() >= intTable[11] && text.substring(intTable[9], intTable[11]).equals(qText.substring(intTable[9], intTable[11]))) {
                int match = intTable[18];
                while (match < text.length() && match < qText.length() && ((text.charAt(match) < intTable[19] || text.charAt(match) > intTable[20]) && text.charAt(match) == qText.charAt(match))) {
                    match++;
                }
                String sfx = text.substring(match, text.length());
                ((TickerEntry) queue.lastElement()).text = new StringBuffer(String.valueOf(qText)).append(", ").append(sfx).toString();
                return (intTable[13]) != 0;
            }
        }
        // No repeat or merge, so the caller queues the text as a new entry.
        return (intTable[9]) != 0;
    }
}
