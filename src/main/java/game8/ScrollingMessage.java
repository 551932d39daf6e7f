/*
 * Shows a framed text box near the bottom of the view, with up to three menu items under it, as an
 * Entity subclass. setText wraps the text to the box width, places the items and sizes the box.
 * draw then paints the box, an optional header and each wrapped line before the inherited drawing.
 * update runs a countdown before the inherited update. show fills the box with the title text and
 * makes it GameView.activeMessage. Each layout number is read by index from intConstants, which
 * the static block unpacks once.
 */
package game8;

public final class ScrollingMessage extends Entity {
    /**
     * Layout numbers unpacked from stringTable; every size and offset below reads from this array
     * by index.
     */
    private static int[] intConstants;
    private static int opaqueFlag;
    /**
     * When set, draw moves the text down by 8 and calls GameView.drawHud just above it.
     */
    public boolean showHeader;
    public int countdown;
    /**
     * Height of the framed box, set by setText; draw centers the lines inside it.
     */
    private int totalHeight;
    private static String stringTable;
    /**
     * Left inset of the box; the box width is the view width less baseX shifted left by
     * intConstants[3].
     */
    private int baseX;
    /**
     * Wrapped text from setText; it stays null until setText runs, so draw needs setText first.
     */
    String[] lines;

    static {
        // initStrings must come first, because initConstants reads the stringTable it fills.
        initStrings();
        initConstants();
    }

    public ScrollingMessage() {
        this.baseX = intConstants[0];
        // Narrow views, no wider than intConstants[1], use intConstants[2] as the inset.
        if (GameView.viewWidth <= intConstants[1]) {
            this.baseX = intConstants[2];
        }
    }

    /**
     * Paints the box, then the optional header, then the lines, and the inherited drawing last so
     * it lands on top of them.
     */
    @Override
    public final void draw(ScaledGraphics g) {
        if (opaqueFlag != opaqueFlag) {
        }
        // Top edge of the box, which sits intConstants[14] above the bottom of the view.
        int alpha = GameView.viewHeight - this.totalHeight - intConstants[14];
        PanelRenderer.drawFramedBox(this.baseX, alpha, GameView.viewWidth - (this.baseX << intConstants[3]), this.totalHeight, g);
        // Spare box height left after the lines, split by intConstants[5]; for example a box of
        // 100 with three lines of 20 leaves 40 spare to split.
        int halfTextH = (this.totalHeight - this.lines.length * BitmapFont.fontScore.getGlyphHeight()) / intConstants[5];
        int textClip = alpha + halfTextH - intConstants[5];
        if (this.showHeader) {
            textClip += 8;
            GameView.drawHud(GameView.margin, textClip - intConstants[15], g, intConstants[11] != 0);
        }
        // Line drawing starts at index intConstants[11], the same value whose nonzero state
        // setText stores in showHeader.
        int n2 = intConstants[11];
        int clipW = n2;
        while (clipW < this.lines.length) {
            BitmapFont.fontScore.drawText(g, this.lines[clipW], GameView.margin, textClip, intConstants[5]);
            ++clipW;
            // Each following line sits one glyph height lower.
            textClip += BitmapFont.fontScore.getGlyphHeight();
        }
        super.draw(g);
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        stringTable = decodeString(new byte[]{});
    }

    /**
     * Call this before draw. Any of the three menu items may be null; they go into the inherited
     * first, second and third slots.
     */
    public final void setText(String text, MenuItem menuLeft, MenuItem menuCenter, MenuItem menuRight) {
        if (opaqueFlag != opaqueFlag) {
        }
        // Wrap width is the box width less intConstants[4] more.
        this.lines = BitmapFont.fontScore.splitText(text, GameView.viewWidth - ((this.baseX << intConstants[3]) + intConstants[4]));
        this.first = menuLeft;
        this.second = menuCenter;
        this.third = menuRight;
        // With a center item, it sits near mid-view and the left and right items flank it by
        // intConstants[8] and intConstants[9]. Without one, the left and right items use
        // intConstants[10] and intConstants[2] instead. Every item sits intConstants[7] above the
        // view bottom.
        if (menuCenter != null) {
            this.second.x = GameView.viewWidth / intConstants[5] - intConstants[6];
            this.second.y = GameView.viewHeight - intConstants[7];
            if (menuLeft != null) {
                this.first.x = GameView.viewWidth / intConstants[5] - intConstants[8];
                this.first.y = GameView.viewHeight - intConstants[7];
            }
            if (menuRight != null) {
                this.third.x = GameView.viewWidth / intConstants[5] + intConstants[9];
                this.third.y = GameView.viewHeight - intConstants[7];
            }
        } else {
            if (menuLeft != null) {
                this.first.x = GameView.viewWidth / intConstants[5] - intConstants[10];
                this.first.y = GameView.viewHeight - intConstants[7];
            }
            if (menuRight != null) {
                this.third.x = GameView.viewWidth / intConstants[5] + intConstants[2];
                this.third.y = GameView.viewHeight - intConstants[7];
            }
        }
        // Reset on each call, so a header requested earlier does not carry over.
        this.showHeader = (intConstants[11] != 0);
        // Box height stays at intConstants[10] unless the line count reaches intConstants[12];
        // then it becomes the lines' total height plus intConstants[13].
        this.totalHeight = intConstants[10];
        if (this.lines.length >= intConstants[12]) {
            this.totalHeight = this.lines.length * BitmapFont.fontScore.getGlyphHeight() + intConstants[13];
        }
    }

    @Override
    public final void update() {
        if (opaqueFlag != opaqueFlag) {
        }
        // Only a positive countdown moves. It drops by intConstants[3] per update, and landing
        // exactly on that step value clears GameView's input fields and resets it to
        // intConstants[11]. A value that skips past that step keeps falling until it is no longer
        // positive.
        if (this.countdown > 0) {
            this.countdown -= intConstants[3];
            if (this.countdown == intConstants[3]) {
                GameView.clearInputFields();
                this.countdown = intConstants[11];
            }
        }
        super.update();
    }

    // Packs every four chars of the string table into one int constant.
    private static void initConstants() {
        if (opaqueFlag != opaqueFlag) {
        }
        // Any chars left over past a multiple of four are dropped; for example, chars 0, 0, 1 and
        // 44 pack to 300.
        String text = stringTable;
        int length = text.length() / 4;
        intConstants = new int[length];
        int n3 = length;
        int loopIdx = 0;
        while (loopIdx < n3) {
            intConstants[loopIdx] = text.charAt(loopIdx * 4) << 24 | text.charAt(loopIdx * 4 + 1) << 16 | text.charAt(loopIdx * 4 + 2) << 8 | text.charAt(loopIdx * 4 + 3);
            ++loopIdx;
        }
    }

    /**
     * Uses the title text with no menu items, then registers this box as the message GameView
     * holds as active.
     */
    public final void show() {
        if (opaqueFlag != opaqueFlag) {
        }
        this.setText(StringTable.titleText, null, null, null);
        GameView.activeMessage = this;
    }

    // Decodes an obfuscated string; returns an empty string on checksum mismatch.
    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
        }
        // The last two bytes are a big-endian 16-bit checksum; the bytes before them are the
        // payload.
        int resultLen = encoded.length - 2;
        byte[] decoded = new byte[resultLen];
        byte[] mask = {};
        for (int i = 0; i < resultLen; ++i) {
            decoded[i] = (byte) ((encoded[i] & 0xFF ^ i * 13 & 0xFF ^ mask[i * 7 + 3 & 0xF] & 0xFF) - (mask[i & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int k = 0; k < resultLen; ++k) {
            // Rolling hash: multiply by 31, add the byte, keep the low 16 bits.
            hash = hash * 31 + (decoded[k] & 0xFF) & 0xFFFF;
        }
        if (hash != ((encoded[resultLen] & 0xFF) << 8 | encoded[resultLen + 1] & 0xFF)) {
            return "";
        }
        // A failed UTF-8 conversion also gives an empty string.
        try {
            return new String(decoded, 0, resultLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    public int buttonMode;
    public boolean blocking;
}
