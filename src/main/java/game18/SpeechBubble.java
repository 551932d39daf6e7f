/*
 * Draws a speech bubble above a player, following them, counting down a lifetime and sliding into
 * place. create wraps the text, ties the bubble to its owner and registers it in activeEffects.
 * update, run each tick, removes the bubble once it expires or the owner's bubble slot no longer
 * points at it. show splits text into pages; for several pages it keeps the bubble in the static
 * current and attaches an OK item. Pressing it runs onEvent, which replaces current with a bubble
 * for the next page until the pages run out.
 */
package game18;

public final class SpeechBubble extends Entity2 implements Callback {
    static {
        initText();
        buildNumericTable();
    }
    private boolean visible;
    private int anchorX;
    private int anchorY;
    /**
     * Vertical lift above the anchor, refreshed from the owner's baseHeight on every update.
     */
    private int anchorYOffset;
    public ActionItem frame;
    private int width;
    private int timeToLive;
    /**
     * Slide-in offset counted down each update; render adds it to every y.
     */
    private int offsetY;
    private Player owner;
    private String[] lines;
    private String[] pages;
    private int pageIndex;
    /**
     * The bubble whose OK item pages through a multi-page text; onEvent reads and replaces it
     * rather than this.
     */
    public static SpeechBubble current;
    private static int[] numericTable;
    private static int opaqueSeed;
    private static String encodedText;

    public SpeechBubble() {
        this.width = numericTable[0];
        // The right side is (13 & 0), which is 0, so visible is true exactly when numericTable[1]
        // is nonzero.
        this.visible = numericTable[1] != ((0x5 + 0x8) & 0x0);
    }

    // Packs every four chars of the decoded table string into one int.
    private static void buildNumericTable() {
        if (opaqueSeed != opaqueSeed) {
        }
        final String encodedStr = encodedText;
        int size = encodedStr.length() / 4;
        numericTable = new int[size];
        for (int i = (0x8 ^ 0x8 ^ 0x0); i < size; i++) {
            numericTable[i] = (encodedStr.charAt(i * 4) << 24)
                    | (encodedStr.charAt(i * 4 + 1) << 16)
                    | (encodedStr.charAt(i * 4 + 2) << 8)
                    | (encodedStr.charAt(i * 4 + 3));
        }
    }

    public static void show(String text, int timeToLive, Player player) {
        if (opaqueSeed != opaqueSeed) {
        }
        String[] pages;
        // When the split gives exactly numericTable[2] pages the bubble is shown without paging,
        // and current is left unchanged.
        if ((pages = Trig.split(text, "\n", numericTable[1])).length == numericTable[2]) {
            create(pages[numericTable[1]], numericTable[3], player);
        } else {
            current = create(pages[numericTable[1]], numericTable[3], player);
            current.pageIndex = numericTable[1];
            current.pages = pages;
            // The OK item calls back into current with event id numericTable[4], which onEvent
            // checks.
            current.frame = new ActionItem(StringTable.okLabel, current, numericTable[4], null);
        }
    }

    private static void initText() {
        if (opaqueSeed != opaqueSeed) {
        }
        encodedText = decodeString(new byte[] {});
    }

    @Override
    public final void update() {
        if (opaqueSeed != opaqueSeed) {
        }
        if (owner != null) {
            // Each tick the bubble follows its owner; without an owner it keeps its last anchor.
            this.anchorX = owner.posX;
            this.anchorY = owner.posY;
            this.anchorYOffset = owner.baseHeight + numericTable[5];
        }

        if (this.timeToLive > 0) {
            // Counts down by numericTable[2] per tick; a lifetime of 0 or less is left unchanged
            // here.
            this.timeToLive -= numericTable[2];
        }

        if (this.offsetY > numericTable[2]) {
            // The slide stops once offsetY is no longer above numericTable[2].
            this.offsetY -= numericTable[2];
        }

        // Removed when the owner has moved on to another bubble, has cleared its bubble, or the
        // lifetime has landed exactly on 0.
        if ((owner != null && owner.bubble != null && owner.bubble != this)
                || (owner != null && owner.bubble == null)
                || this.timeToLive == 0) {
            pendingTasks.removeElement(this);
            activeEffects.removeElement(this);
        }
    }

    public static SpeechBubble create(String text, int timeToLive, Player owner) {
        if (opaqueSeed != opaqueSeed) {
        }
        final SpeechBubble bubble = new SpeechBubble();
        // Short texts get the narrower width from numericTable[6]; a screen of exactly
        // numericTable[7] pixels overrides both.
        if (text.length() < numericTable[5]) {
            bubble.width = numericTable[6];
        }

        if (MainGameCanvas.screenWidth == numericTable[7]) {
            bubble.width = numericTable[7];
        }

        // Leaves a margin of numericTable[5] between the wrapped text and the bubble width.
        bubble.lines = BitmapFont.tipFont.wrapLines(text, bubble.width - numericTable[5]);
        bubble.timeToLive = timeToLive;
        bubble.owner = owner;
        // The owner must be non-null, since its position and bubble slot are used here.
        bubble.anchorX = owner.posX;
        bubble.anchorY = owner.posY;
        // Claiming the owner's slot makes any earlier bubble of that owner remove itself on its
        // next update.
        owner.bubble = bubble;
        bubble.offsetY = numericTable[8];
        activeEffects.addElement(bubble);
        return bubble;
    }

    @Override
    public final void onEvent(int eventType, Object data) {
        if (opaqueSeed != opaqueSeed) {
        }
        if (eventType == numericTable[4]) {
            int newPageIndex = current.pageIndex;
            // Past the last page, the owner's bubble slot is cleared, which makes the last bubble
            // remove itself on its next update.
            if (++newPageIndex >= current.pages.length) {
                current.owner.bubble = null;
                current = null;
                return;
            }
            final SpeechBubble newBubble;
            (newBubble = create(current.pages[newPageIndex], current.timeToLive, current.owner)).pageIndex = newPageIndex;
            newBubble.pages = current.pages;
            // The same OK item is passed on; its callback stays the first bubble, which forwards
            // to current.
            newBubble.frame = current.frame;
            current = newBubble;
        }
    }

    // Decodes an obfuscated string literal; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (opaqueSeed != opaqueSeed) {
        }
        // Two trailing bytes are a big-endian checksum of the decoded payload; a mismatch gives
        // "".
        int len = encoded.length - 2;
        byte[] buf = new byte[len];
        byte[] poolRef = new byte[] {};
        for (int i = (0x8 ^ 0x8 ^ 0x0); i < len; i++) {
            final int e = encoded[i] & 0xFF;
            final int posKey = i * 0xD & 0xFF;
            // Pool slots are chosen mod 16: (7i+3) & 15 for the XOR byte and i & 15 for the
            // subtracted byte.
            final int pool7 = poolRef[(i * 0x7 + 0x3) & 0xF] & 0xFF;
            final int pool5 = poolRef[i & 0xF] & 0xFF;
            buf[i] = (byte) (((e ^ posKey ^ pool7) - pool5) & 0xFF);
        }
        int chk = 0;
        for (int i = (0x8 ^ 0x8 ^ 0x0); i < len; i++) {
            chk = (chk * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int packed = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (chk != packed) {
            return "";
        }
        String result;
        try {
            result = new String(buf, (0x8 ^ 0x8 ^ 0x0), len, "\u0055\u0054\u0046\u002d\u0038");
        } catch (Exception e) {
            result = "";
        }

        return result;
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (opaqueSeed != opaqueSeed) {
        }
        int x = this.anchorX;
        int y = this.anchorY;
        g.setColor(numericTable[9]);
        // The box grows upward with the line count: its top is raised by lines.length rows above
        // the anchor less the lift.
        g.fillRoundRect(
                (x - width / numericTable[10]) - numericTable[2],
                ((y - anchorYOffset - numericTable[11]) + offsetY - lines.length * numericTable[12]) - numericTable[5],
                width + numericTable[10],
                (((lines.length + numericTable[2]) * numericTable[12]) + numericTable[2]),
                numericTable[12],
                numericTable[12]);
        g.setColor(numericTable[1]);
        // The outline shares the fill's corner but uses a width offset by numericTable[2] and a
        // height without the extra numericTable[2].
        g.drawRoundRect(
                (x - width / numericTable[10]) - numericTable[2],
                ((y - anchorYOffset - numericTable[11]) + offsetY - lines.length * numericTable[12]) - numericTable[5],
                width + numericTable[2],
                (lines.length + numericTable[2]) * numericTable[12],
                numericTable[12],
                numericTable[12]);
        // A single sprite frame is drawn just below the box, at a fixed x offset from the anchor.
        SpriteCache2.drawFrameSimple(g, numericTable[13], x - numericTable[14], (y - anchorYOffset - numericTable[11]) + offsetY + numericTable[10], numericTable[1], numericTable[15]);
        // Line i is drawn lines.length−i rows above the anchor row, so the last line sits closest
        // to the owner.
        for (int i = numericTable[1]; i < lines.length; i++) {
            BitmapFont.tipFont.drawString(
                    g,
                    lines[i],
                    x,
                    (y - anchorYOffset - numericTable[11]) + offsetY + i * numericTable[12] - lines.length * numericTable[12] - numericTable[16],
                    numericTable[10]);
        }
    }
}
