/*
 * Keeps a list of FrameSet animations, advances and prunes them, and draws them relative to an
 * anchor box. purgeStale and purgeExpired call update() on each item, remove finished ones, and
 * can clear the list for two kind/value combinations. paintAll and paintOverlay draw each item at
 * x, moving it below the box when its drawBelow flag is set. The index, offset and comparison
 * constants all come from numericTable. The static block decodes stringTable and then packs it
 * into numericTable, before any instance method can read it.
 */
package game19;

public class RenderQueue {
    /**
     * Each pass casts elements to FrameSet and skips null slots, so only FrameSets or nulls may be
     * stored here.
     */
    public SyncVector items = new SyncVector();
    private static String stringTable;
    private static int opaqueGuard;
    private static int[] numericTable;

    /**
     * Calls update() on each non-null item, then removes it if its finished flag is now set, so an
     * item is judged by its state after the current update.
     */
    public final void purgeStale(byte kind, int value) {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        FrameSet frameSet = null;
        for (int i = numericTable[0]; i < this.items.size(); ++i) {
            frameSet = (FrameSet)this.items.elementAt(i);
            if (frameSet == null) continue;
            frameSet.update();
            if (!frameSet.finished) continue;
            this.items.removeElement(frameSet);
            // Stepping i back re-reads the same index, so an item that shifts down after a removal
            // is not skipped; size() is re-read on every pass for the same reason.
            --i;
        }
        // The clearing checks run after the prune loop, so finished items still get their last
        // update() even when the whole list is then emptied.
        if (kind == 0 && value == numericTable[2]) {
            this.items.removeAllElements();
        }
        // The non-short-circuit & evaluates both comparisons, which gives the same result as &&
        // here.
        if ((kind == numericTable[3]) & (value == 0)) {
            this.items.removeAllElements();
        }
    }

    static {
        // initStrings must run first because initNumbers reads the stringTable it fills.
        RenderQueue.initStrings();
        RenderQueue.initNumbers();
    }

    // the last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] data) {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        // Everything before the final two bytes is payload, and the output buffer has the
        // payload's size.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int i = 0;
        while (i < length) {
            // Precedence applies each & before ^ and the + before the index mask: the byte is
            // XORed with (i*13)&0xFF and key[(i*7+3)&15], then key[i&15] is subtracted, wrapping
            // into 0..255. For i = 2 this reads key positions 1 and 2 and XORs with 26.
            decoded[i] = (byte)((data[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
            ++i;
        }
        int checksum = 0;
        int j = 0;
        while (j < length) {
            // A rolling 16-bit hash: decoded bytes 1 then 2 give 0*31+1 = 1, then 1*31+2 = 33,
            // masked to 0xFFFF at each step.
            checksum = checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF;
            ++j;
        }
        // The stored checksum is big-endian, with the first trailing byte as the high half.
        int expected = (data[length] & 0xFF) << 8 | data[length + 1] & 0xFF;
        // A mismatch returns an empty string rather than throwing, and initNumbers then packs
        // whatever string it receives.
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }

    private static void initStrings() {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        stringTable = RenderQueue.decodeString(new byte[]{});
    }

    /**
     * Same placement rule as paintAll, but it calls each item's paintOverlay. Items with drawBelow
     * are drawn at y + height + numericTable[1]; all others are drawn at y.
     */
    public final void paintOverlay(ScaledGraphics scaledGraphics, int x, int y, int height) {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        FrameSet frameSet = null;
        int i = numericTable[0];
        while (i < this.items.size()) {
            frameSet = (FrameSet)this.items.elementAt(i);
            if (frameSet != null) {
                int drawY = y;
                if (frameSet.drawBelow) {
                    drawY = y + height + numericTable[1];
                }
                frameSet.paintOverlay(scaledGraphics, x, drawY);
            }
            ++i;
        }
    }

    // every four chars of the decoded string pack one int constant
    private static void initNumbers() {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        String table = stringTable;
        // Integer division drops a trailing partial group, so a 10-char table yields 2 ints and
        // ignores its last 2 chars.
        numericTable = new int[table.length() / 4];
        int index = 0;
        while (index < numericTable.length) {
            // Big-endian packing: chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
            RenderQueue.numericTable[index] = table.charAt(index * 4) << 24 | table.charAt(index * 4 + 1) << 16 | table.charAt(index * 4 + 2) << 8 | table.charAt(index * 4 + 3);
            ++index;
        }
    }

    public final void paintAll(ScaledGraphics scaledGraphics, int x, int y, int height) {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        FrameSet frameSet = null;
        int i = numericTable[0];
        while (i < this.items.size()) {
            frameSet = (FrameSet)this.items.elementAt(i);
            if (frameSet != null) {
                int drawY = y;
                if (frameSet.drawBelow) {
                    drawY = y + height + numericTable[1];
                }
                frameSet.paint(scaledGraphics, x, drawY);
            }
            ++i;
        }
    }

    /**
     * Same body as purgeStale: it updates and prunes finished items, then runs the same two
     * clear-all checks.
     */
    public final void purgeExpired(byte kind, int value) {
        int guard = opaqueGuard;
        if (opaqueGuard != guard) {
            guard = opaqueGuard;
        }
        FrameSet frameSet = null;
        for (int i = numericTable[0]; i < this.items.size(); ++i) {
            frameSet = (FrameSet)this.items.elementAt(i);
            if (frameSet == null) continue;
            frameSet.update();
            if (!frameSet.finished) continue;
            this.items.removeElement(frameSet);
            --i;
        }
        if (kind == 0 && value == numericTable[2]) {
            this.items.removeAllElements();
        }
        if ((kind == numericTable[3]) & (value == 0)) {
            this.items.removeAllElements();
        }
    }
}
