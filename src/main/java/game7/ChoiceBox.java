/*
 * Runs a dialog with two labelled text input fields stacked near the bottom of the screen, under a
 * wrapped message, and only one field is active at a time. setOptions lays out both fields from
 * the screen size and the wider label. open then clears the fields, wraps the message and
 * registers the dialog as the active screen, so open depends on the margin that setOptions sets.
 * Each update picks the active field from held keys or a tap, updates only that field and places
 * the bottom sprites. onKey sends key presses to the same field. Layout numbers and key indices
 * come from a static int table built when the class loads.
 */
package game7;

public final class ChoiceBox extends Menu implements EventListener {
    public TextInputField secondOption;
    /**
     * Number of wrapped message lines; paint grows the message box upward by this many rows.
     */
    private int lineCount;
    /**
     * Decoded text that initIntTable packs into layoutConstants; it must be assigned before
     * initIntTable runs.
     */
    private static String encodedConstants;
    /**
     * Used as the horizontal margin of the message box and the start of the field column, not as a
     * height.
     */
    private int rowHeight;
    public TextInputField firstOption;
    private String[] wrappedLines;
    /**
     * Pixel width of the wider option label; both fields start to the right of it so the two
     * columns line up.
     */
    private int maxLabelWidth;
    /**
     * Zero means the first field is active; any other value means the second field is active.
     */
    private int selected;
    private static int[] layoutConstants;

    static {
        // Order matters because initIntTable reads encodedConstants, which this call fills in.
        initEncodedStrings();
        initIntTable();
    }

    public ChoiceBox() {
        new Sprite("", layoutConstants[0], null);
        this.firstOption = new TextInputField();
        this.secondOption = new TextInputField();
    }

    private static void initEncodedStrings() {
        byte[] data;
        // The last two bytes hold the checksum that decodeBytes compares against.
        data = new byte[]{42, -121, 43, -122, -40, -39, -31, -75, -13, -122, -57, -86, -112, 105, 65, 117, 52, -121, -42, -117, 80, -73, -79, -59, 75, -76, 23, 122, 96, -53, 113, 37, -118, 83, -122, -69, -128, 120, 65, 21, 123, 13, 103, 10, 48, -108, -95, -43, 90, 92, -74, -21, -16, 20, 17, 37, -85, -90, -73, -38, 0, -58, -47, -123, 106, -65, 102, 27, 32, -33, -127, 117, -37, 70, -3, -22, -48, 41, -4, -75, 58, -105, 78, -114, 53};
        encodedConstants = decodeBytes(data);
    }

    public final void setOptions(String optionA, String optionB) {
        // Takes the larger of the two label widths; for example, widths 40 and 55 give 55.
        this.maxLabelWidth = ((BitmapFont.defaultFont.stringWidth(optionA) > BitmapFont.defaultFont.stringWidth(optionB)) ? BitmapFont.defaultFont.stringWidth(optionA) : BitmapFont.defaultFont.stringWidth(optionB));
        this.rowHeight = layoutConstants[1];
        this.selected = layoutConstants[2];
        // On screens no wider than the threshold, the margin is replaced by a different table
        // value.
        if (MainGameCanvas.screenWidth <= layoutConstants[3]) {
            this.rowHeight = layoutConstants[4];
        }

        // Field x equals the margin plus the label column plus a gap, so the ": " label drawn in
        // paint fits to its left.
        this.firstOption.x = this.rowHeight + this.maxLabelWidth + layoutConstants[4];
        // The first field sits above the second one; both y positions are measured up from the
        // bottom edge using MenuScreen3.spacing.
        this.firstOption.y = MainGameCanvas.screenHeight - layoutConstants[5] * MenuScreen3.spacing - layoutConstants[6];
        // The width fills what is left of the screen after the margin on both sides and the label
        // column.
        this.firstOption.width = MainGameCanvas.screenWidth - layoutConstants[5] * this.rowHeight - this.maxLabelWidth - layoutConstants[7];
        this.firstOption.height = MenuScreen3.spacing + layoutConstants[5];
        this.firstOption.selected = (layoutConstants[8] != 0);
        this.firstOption.label = optionA;
        this.secondOption.x = this.rowHeight + this.maxLabelWidth + layoutConstants[4];
        this.secondOption.y = MainGameCanvas.screenHeight - MenuScreen3.spacing - layoutConstants[9];
        this.secondOption.width = MainGameCanvas.screenWidth - layoutConstants[5] * this.rowHeight - this.maxLabelWidth - layoutConstants[7];
        this.secondOption.height = MenuScreen3.spacing + layoutConstants[5];
        this.secondOption.label = optionB;
        // The input sprite starts as the first field's menu sprite, and update reassigns it to
        // whichever field is active.
        super.inputSprite = this.firstOption.menu;
    }

    public final void open(String message, Sprite selSprite, Sprite commandSprite, int type1, int type2) {
        this.firstOption.setText("");
        this.firstOption.setInputMode(type1);
        this.secondOption.setText("");
        this.secondOption.setInputMode(type2);
        // Both wraps use the same width, the screen less the margin times a table factor. The
        // lines are kept for painting, and only the size of wrapText's result is kept as the
        // count.
        this.wrappedLines = BitmapFont.defaultFont.splitLines(message, MainGameCanvas.screenWidth - this.rowHeight * layoutConstants[10]);
        this.lineCount = BitmapFont.defaultFont.wrapText(message, MainGameCanvas.screenWidth - this.rowHeight * layoutConstants[10]).size();
        this.selectSprite = selSprite;
        this.commandSprite = commandSprite;
        MainGameCanvas.activeScreen = this;
    }

    @Override
    public final void update() {
        // Held keys choose the field; if both keys are held, the second check wins.
        if (MainGameCanvas.keyHeld[layoutConstants[5]]) {
            this.selected = layoutConstants[2];
        }
        if (MainGameCanvas.keyHeld[layoutConstants[15]]) {
            this.selected = layoutConstants[8];
        }

        // Only the active field is flagged and updated, and its menu sprite becomes the input
        // sprite.
        if (this.selected == 0) {
            this.firstOption.selected = (layoutConstants[8] != 0);
            this.secondOption.selected = (layoutConstants[2] != 0);
            super.inputSprite = this.firstOption.menu;
            this.firstOption.update();
        } else {
            this.firstOption.selected = (layoutConstants[2] != 0);
            this.secondOption.selected = (layoutConstants[8] != 0);
            super.inputSprite = this.secondOption.menu;
            this.secondOption.update();
        }
        // A completed tap inside a field's rectangle selects it. This runs after the field update,
        // so the switch takes effect on the next update.
        if (MainGameCanvas.hasPointer && MainGameCanvas.pointerReleased && MainGameCanvas.tapCandidate) {
            if (MainGameCanvas.isPointerInRectBounds(this.firstOption.x, this.firstOption.y, this.firstOption.width, this.firstOption.height)) {
                this.selected = layoutConstants[2];
            }
            if (MainGameCanvas.isPointerInRectBounds(this.secondOption.x, this.secondOption.y, this.secondOption.width, this.secondOption.height)) {
                this.selected = layoutConstants[8];
            }
        }
        // All three sprites share one baseline above the bottom edge and sit at offsets from a
        // fraction of the screen width.
        if (this.selectSprite != null) {
            this.selectSprite.posX = MainGameCanvas.screenWidth / layoutConstants[5] - layoutConstants[16];
            this.selectSprite.posY = MainGameCanvas.screenHeight - layoutConstants[17];
        }
        if (this.commandSprite != null) {
            this.commandSprite.posX = MainGameCanvas.screenWidth / layoutConstants[5] - layoutConstants[18];
            this.commandSprite.posY = MainGameCanvas.screenHeight - layoutConstants[17];
        }
        if (super.inputSprite != null) {
            super.inputSprite.posX = MainGameCanvas.screenWidth / layoutConstants[5] + layoutConstants[19];
            super.inputSprite.posY = MainGameCanvas.screenHeight - layoutConstants[17];
        }

        // Menu's own update runs last, so it sees the sprite positions set above.
        super.update();
    }

    @Override
    public final void onKey(int keyCode) {
        // Keys go to the active field first and are then passed on to Menu.
        if (this.selected == 0) {
            this.firstOption.keyPressed(keyCode);
        } else {
            this.secondOption.keyPressed(keyCode);
        }
        super.onKey(keyCode);
    }

    // Packs every four characters of the decoded string into one int.
    private static void initIntTable() {
        String s = encodedConstants;
        int d = s.length() / 4;
        layoutConstants = new int[d];
        for (int i = 0; i < d; i = (int) (i + 1L)) {
            // For example, the characters 0x00, 0x00, 0x01, 0x2C give 300. Characters left over
            // past a multiple of four are ignored, and an empty string gives an empty table.
            layoutConstants[i] = ((s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3));
        }
    }

    @Override
    public final void paint(ScaledGraphics g) {
        // The top of the box moves up by one row step for each wrapped line, and the height grows
        // by the same amount, so the box's bottom edge stays in place.
        MainGameCanvas.menuBar.drawMessage(g, this.rowHeight, MainGameCanvas.screenHeight - layoutConstants[11] - MenuScreen3.offsetY - this.lineCount * layoutConstants[12], MainGameCanvas.screenWidth - (this.rowHeight << layoutConstants[8]), layoutConstants[13] + this.lineCount * layoutConstants[12], this.wrappedLines, null);
        // The label and ": " are drawn just left of the field, inside the column reserved by
        // maxLabelWidth.
        BitmapFont.defaultFont.drawString(g, this.firstOption.label + ": ", this.firstOption.x - this.maxLabelWidth - layoutConstants[14], this.firstOption.y + layoutConstants[14], layoutConstants[2]);
        this.firstOption.paintWithCursor(g);
        // A full-screen clip is restored before the second label is drawn, so a clip left by
        // painting the first field cannot cut it off.
        g.setClip(layoutConstants[2], layoutConstants[2], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
        BitmapFont.defaultFont.drawString(g, this.secondOption.label + ": ", this.secondOption.x - this.maxLabelWidth - layoutConstants[14], this.secondOption.y + layoutConstants[14], layoutConstants[2]);
        this.secondOption.paintWithCursor(g);
        super.paint(g);
    }

    // Decodes an obfuscated byte array; returns an empty string when the trailing checksum does not match.
    private static String decodeBytes(byte[] data) {
        int i = data.length - 2;
        byte aByte[] = new byte[i];
        byte[] key;
        key = new byte[0];
        for (int idx = 0; idx < i; idx++) {
            // Each byte is XORed with the low byte of idx*13 and with one key byte, then another
            // key byte is subtracted, modulo 256.
            aByte[idx] = (byte) ((data[idx] & 0xff ^ idx * 13 & 255 ^ key[(idx * 7 + 3) & 15] & 255) - (key[idx & 15] & 255) & 255);
        }
        int n = 0;
        for (int j = 0; j < i; j++) {
            // Rolling 16-bit hash over the decoded bytes; for example, bytes 1 and 2 give 1, then
            // 1*31+2 = 33.
            n = n * 31 + (aByte[j] & 255) & 65535;
        }
        // A mismatch yields an empty string, which leaves initIntTable with an empty table.
        if (n != ((data[i] & 255) << 8 | data[i + 1] & 255)) {
            return "";
        }
        try {
            return new String(aByte, 0, i, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void onEvent(int i, Object eventData) {

    }
}
