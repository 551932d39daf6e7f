/*
 * Draws speech bubbles above units and pages through multi-line text one bubble at a time. create
 * wraps the text, ties the bubble to a unit through the unit's speechBubble field and adds it to
 * the active effect list. update then follows the unit, counts time down and slides the bubble
 * into place, and removes it once the unit points to another bubble or none, or its time reaches
 * zero. show splits text on newlines; unless that yields intTable[2] parts, the first bubble goes
 * into current with a widget whose action makes handle swap in the next page's bubble.
 */
package game14;

public final class SpeechBubble extends Effect implements Handler {
    private static String encodedStrings;

    private String[] lines;

    private int anchorX;
    private int anchorY;

    private int timeLeft;
    private static int[] intTable;
    private Unit anchor;
    /**
     * Default text width; create may narrow it for short text or force it on one screen width.
     */
    private int width = intTable[0];
    private int pageIndex;
    private String[] pages;
    public Widget node;
    private boolean paused;

    private int offsetY;

    private int baseY;
    private static int guard;
    /**
     * Bubble of a paged message still in progress; null when none.
     */
    public static SpeechBubble current;

    static {
        // initIntTable unpacks the string initStrings assigns, so the order matters.
        initStrings();
        initIntTable();
    }

    public SpeechBubble() {
        paused = intTable[1] != 0;
    }

    // Packs every four chars of the decoded data into one int.
    private static void initIntTable() {
        if (guard != guard) {
        }

        String data = encodedStrings;
        int count = data.length() / 4;
        intTable = new int[count];

        for(int index = 0; index < count; ++index) {
            intTable[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
        }

    }

    public static void show(String text, int duration, Unit target) {
        if (guard != guard) {
        }

        String[] parts;
        // With exactly intTable[2] parts the bubble stands alone and current is left as it was;
        // any other count opens a paged sequence from the first part.
        if ((parts = Trig.splitString(text, "\n", intTable[1])).length == intTable[2]) {
            create(parts[intTable[1]], intTable[3], target);
        } else {
            (current = create(parts[intTable[1]], intTable[3], target)).pageIndex = intTable[1];
            current.pages = parts;
            // The widget takes current as its handler with action intTable[4], the only action
            // handle reacts to.
            current.node = new Widget(EncodedStrings.noticeText, current, intTable[4], null);
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }

        encodedStrings = decodeString(new byte[]{});
    }

    @Override
    public final void update() {
        if (guard != guard) {
        }

        // Copying the anchor's position each tick keeps the bubble on a moving unit; baseY lifts
        // it above the unit's height.
        if (anchor != null) {
            anchorX = anchor.posX;
            anchorY = anchor.posY;
            baseY = anchor.height + intTable[5];
        }

        if (timeLeft > 0) {
            timeLeft -= intTable[2];
        }

        // offsetY starts at intTable[8] and falls by intTable[2] per tick until it is no longer
        // above that step, so the bubble rises into place.
        if (offsetY > intTable[2]) {
            offsetY -= intTable[2];
        }

        // Removed when the unit now holds a different bubble (a newer page took the slot), holds
        // none (handle cleared it), or when timeLeft equals 0 exactly.
        if (anchor != null && anchor.speechBubble != null && anchor.speechBubble != this || anchor != null && anchor.speechBubble == null || timeLeft == 0) {
            primary.removeElement(this);
            active.removeElement(this);
        }

    }

    public static SpeechBubble create(String text, int duration, Unit target) {
        if (guard != guard) {
        }

        SpeechBubble bubble = new SpeechBubble();
        if (text.length() < intTable[5]) {
            bubble.width = intTable[6];
        }

        // Runs after the short-text check, so on that screen width it overrides the narrow width.
        if (GameScreen.screenWidth == intTable[7]) {
            bubble.width = intTable[7];
        }

        // Lines are split at width minus intTable[5], leaving a margin inside the box.
        bubble.lines = BitmapFont.grayFont.splitText(text, bubble.width - intTable[5]);
        bubble.timeLeft = duration;
        bubble.anchor = target;
        bubble.anchorX = target.posX;
        bubble.anchorY = target.posY;
        // Taking the unit's slot is what makes any earlier bubble on the same unit remove itself
        // on its next update.
        target.speechBubble = bubble;
        bubble.offsetY = intTable[8];
        active.addElement(bubble);
        return bubble;
    }

    @Override
    public final void handle(int action, Object source) {
        if (guard != guard) {
        }

        if (action == intTable[4]) {
            // The next page reuses the remaining timeLeft, the shared pages array and the same
            // widget, and create takes the anchor's slot so the old page drops out. After the last
            // page, the slot and current are cleared, which also removes the final bubble.
            int nextPage = current.pageIndex;
            if (++nextPage >= current.pages.length) {
                current.anchor.speechBubble = null;
                current = null;
            } else {
                SpeechBubble next = create(current.pages[nextPage], current.timeLeft, current.anchor);
                next.pageIndex = nextPage;
                next.pages = current.pages;
                next.node = current.node;
                current = next;
            }
        }
    }

    // The last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        if (guard != guard) {
        }

        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        int index;
        for(index = 0; index < length; ++index) {
            decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
        }

        index = 0;

        for(int pos = 0; pos < length; ++pos) {
            index = index * 31 + (decoded[pos] & 255) & '\uffff';
        }

        if (index != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (guard != guard) {
        }

        int x = anchorX;
        int y = anchorY;
        g.setColor(intTable[9]);
        // The box is centred by subtracting width/intTable[10] from the anchor x and stacked
        // upward by the line count times intTable[12]; adding offsetY draws it lower while it is
        // still sliding in. The fill and the outline share a corner but use different width and
        // height terms.
        g.fillRoundRect(x - width / intTable[10] - intTable[2], y - baseY - intTable[11] + offsetY - lines.length * intTable[12] - intTable[5], width + intTable[10], (lines.length + intTable[2]) * intTable[12] + intTable[2], intTable[12], intTable[12]);
        g.setColor(intTable[1]);
        g.drawRoundRect(x - width / intTable[10] - intTable[2], y - baseY - intTable[11] + offsetY - lines.length * intTable[12] - intTable[5], width + intTable[2], (lines.length + intTable[2]) * intTable[12], intTable[12], intTable[12]);
        // Draws a sprite frame just below the box, at the anchor x shifted left by intTable[14].
        SpriteSheet2.drawFrameAt(g, intTable[13], x - intTable[14], y - baseY - intTable[11] + offsetY + intTable[10], intTable[1], intTable[15]);

        for(int line = intTable[1]; line < lines.length; ++line) {
            // Each line steps down by intTable[12] from a start lines.length steps higher, so the
            // last line ends nearest the unit.
            BitmapFont.greenFont.drawText(g, this.lines[line], x, y - this.baseY - intTable[11] + this.offsetY + line * intTable[12] - this.lines.length * intTable[12] - intTable[16], intTable[10]);
        }

    }
}
