/*
 * Bottom-of-screen dialog built on KeyController. setText wraps the text to the panel width,
 * places up to three ScreenItems along the bottom row, and sizes the panel. render draws the
 * frame, centres the lines and optionally a HUD marker, then defers to the parent. updateFrame
 * runs a countdown that clears the dialogs, and show opens the box with StringTable.openText and
 * makes it the active dialog. setText must run before render, because render reads lines.
 */
package app.strings;

public final class TextBox2 extends KeyController {

    /**
     * Panel height: constants[10] by default, or the line count times the font height plus
     * constants[13] for longer text.
     */
    private int textHeight;
    /**
     * Countdown decremented in updateFrame; a value of zero or less leaves it idle.
     */
    public int delay;
    String[] lines;
    public boolean hasArrow;
    /**
     * Left margin of the panel; both the panel width and the wrap width subtract it shifted by
     * constants[3].
     */
    private int baseX = TextBox2.constants[0];

    public TextBox2() {
        // Screens no wider than constants[1] use the margin constants[2] instead.
        if (MainCanvas.screenWidth <= constants[1]) {
            this.baseX = constants[2];
        }
    }

    @Override
    public final void render(ScaledGraphics g) {
        int y = MainCanvas.screenHeight - this.textHeight - constants[14];
        BorderRenderer.drawFramedPanel(this.baseX, y, MainCanvas.screenWidth - (this.baseX << constants[3]), this.textHeight, g);
        // Centres the text block by adding the spare height divided by constants[5]; a panel of 60
        // holding two 12-pixel lines leaves 36 spare.
        y += (this.textHeight - this.lines.length * BitmapFont.fontOutline.getHeight()) / constants[5];
        y -= constants[5];
        // With hasArrow set, the text moves down 8 pixels and the HUD marker is drawn
        // constants[15] above it.
        if (this.hasArrow) {
            y += 8;
            MainCanvas.drawHud(MainCanvas.halfWidth, y - constants[15], g, constants[11] != 0);
        }
        for (int i = constants[11]; i < this.lines.length; ++i) {
            BitmapFont.fontOutline.drawText(g, this.lines[i], MainCanvas.halfWidth, y, constants[5]);
            y += BitmapFont.fontOutline.getHeight();
        }
        // The parent's render runs last, so anything it draws lands on top of the panel.
        super.render(g);
    }

    public final void setText(String text, ScreenItem item4, ScreenItem item1, ScreenItem item2) {
        // The wrap width is the panel width less a further constants[4], so wrapped lines stay
        // inside the frame.
        this.lines = BitmapFont.fontOutline.splitLines(text, MainCanvas.screenWidth - ((this.baseX << constants[3]) + constants[4]));
        // item4 becomes secondItem, item1 becomes firstItem and item2 becomes thirdItem; each is
        // placed on the row constants[7] above the bottom, offset from mid-screen.
        super.secondItem = item4;
        this.firstItem = item1;
        this.thirdItem = item2;
        if (item1 != null) {
            this.firstItem.posX = MainCanvas.screenWidth / constants[5] - constants[6];
            this.firstItem.posY = MainCanvas.screenHeight - constants[7];
            if (item4 != null) {
                super.secondItem.posX = MainCanvas.screenWidth / constants[5] - constants[8];
                super.secondItem.posY = MainCanvas.screenHeight - constants[7];
            }
            if (item2 != null) {
                this.thirdItem.posX = MainCanvas.screenWidth / constants[5] + constants[9];
                this.thirdItem.posY = MainCanvas.screenHeight - constants[7];
            }
        } else {
            // Without a first item, the other two use their own offsets: constants[10] left of
            // centre and constants[2] right of it.
            if (item4 != null) {
                super.secondItem.posX = MainCanvas.screenWidth / constants[5] - constants[10];
                super.secondItem.posY = MainCanvas.screenHeight - constants[7];
            }
            if (item2 != null) {
                this.thirdItem.posX = MainCanvas.screenWidth / constants[5] + constants[2];
                this.thirdItem.posY = MainCanvas.screenHeight - constants[7];
            }
        }
        // Every call resets hasArrow and textHeight, so settings from an earlier text do not carry
        // over.
        this.hasArrow = constants[11] != 0;
        this.textHeight = constants[10];
        if (this.lines.length >= constants[12]) {
            this.textHeight = this.lines.length * BitmapFont.fontOutline.getHeight() + constants[13];
        }
    }

    @Override
    public final void updateFrame() {
        // Counts down by constants[3] per frame; only a value that lands exactly on constants[3]
        // clears the dialogs and sets delay to constants[11].
        if (this.delay > 0) {
            this.delay -= constants[3];
            if (this.delay == constants[3]) {
                MainCanvas.clearDialogs();
                this.delay = constants[11];
            }
        }
        super.updateFrame();
    }

    public final void show() {
        // Passes no items, so setText positions nothing before this box becomes the active dialog.
        this.setText(StringTable.openText, null, null, null);
        MainCanvas.activeDialog = this;
    }

    private static int opaqueCheck;

    private static int[] constants;

    private static String encodedEmpty;

    // Unpacks four chars per int from the decoded constant string.
    private static void initConstants() {
        if (opaqueCheck != opaqueCheck) {
            opaqueCheck = opaqueCheck;
        }
        // Reads encodedEmpty, so initStrings must have run; four chars pack into each int, most
        // significant first.
        final String packed = encodedEmpty;
        final int count = packed.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; ++i) {
            constants[i] = (packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        if (opaqueCheck != opaqueCheck) {
            opaqueCheck = opaqueCheck;
        }
        encodedEmpty = decodeString(new byte[] {
        });
    }

    static {
        // Strings come before constants, because initConstants reads encodedEmpty and baseX's
        // initializer reads constants.
        initStrings();
        initConstants();
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, an empty string is returned on mismatch.
    private static String decodeString(final byte[] encoded) {
        if (opaqueCheck != opaqueCheck) {
            opaqueCheck = opaqueCheck;
        }
        // The two trailing bytes are the big-endian 16-bit checksum of the decoded bytes under
        // 31*sum + byte; a mismatch or a failed UTF-8 conversion returns the empty string.
        final int dataLen = encoded.length - 2;
        final byte[] out = new byte[dataLen];
        final byte[] key = {};
        for (int i = 0; i < dataLen; ++i) {
            final int decoded = ((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF);
            out[i] = (byte) (decoded & 0xFF);
        }
        int sum = 0;
        for (int j = 0; j < dataLen; ++j) {
            sum = (31 * sum + (out[j] & 0xFF) & 0xFFFF);
        }
        final int stored = (encoded[dataLen] & 0xFF) << 8 | (encoded[dataLen + 1] & 0xFF);
        if (sum != stored) {
            return "";
        }
        try {
            return new String(out, 0, dataLen, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }
}
