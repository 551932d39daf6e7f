/*
 * Runs a dialog with one text input field under a wrapped caption near the bottom of the screen.
 * The constructor sizes and places the field from the screen dimensions. setText clears the field,
 * sets its input mode, wraps the caption, builds a select sprite, places the sprites and makes the
 * panel the active screen. update and onKey forward to the field before handing over to Menu.
 * Layout numbers come from a static int table decoded when the class loads.
 */
package game7;

public final class InfoPanel extends Menu {
    private static int[] layoutConstants;
    public TextInputField panelBox;
    private static String encodedConstants;
    private String[] textLines;
    /**
     * Horizontal margin; this initializer can read the table because the static block runs before
     * any instance exists.
     */
    private int PadEventer = InfoPanel.layoutConstants[0];

    static {
        initEncodedStrings();
        initIntTable();
    }

    public InfoPanel() {
        // Narrow screens switch to a different margin.
        if (MainGameCanvas.screenWidth <= layoutConstants[1]) {
            this.PadEventer = layoutConstants[2];
        }
        this.panelBox = new TextInputField();
        // The field spans the screen less the margin and a gap on each side, and sits a fixed
        // distance above the bottom edge.
        this.panelBox.x = this.PadEventer + layoutConstants[2];
        this.panelBox.y = MainGameCanvas.screenHeight - MenuScreen3.spacing - layoutConstants[3];
        this.panelBox.width = MainGameCanvas.screenWidth - layoutConstants[4] * (this.PadEventer + layoutConstants[2]);
        this.panelBox.height = MenuScreen3.spacing + layoutConstants[4];
        this.panelBox.selected = (layoutConstants[5] != 0);
        super.inputSprite = this.panelBox.menu;
    }

    public final void setText(String caption, Sprite selSprite, int inputMode) {
        try {
            this.panelBox.setText("");
            this.panelBox.setInputMode(inputMode);
            // Wrap width is the screen width less the margin shifted left by a table value.
            this.textLines = BitmapFont.defaultFont.splitLines(caption, MainGameCanvas.screenWidth - (this.PadEventer << layoutConstants[5]));
            // A new select sprite is built on every call from StringTable.buttonLabel, while the
            // caller's sprite becomes the command sprite.
            this.selectSprite = new Sprite(StringTable.buttonLabel, MainGameCanvas.getInstance(), layoutConstants[6], null);
            this.commandSprite = selSprite;

            // The three sprites share a baseline above the bottom edge and sit at offsets from a
            // fraction of the screen width.
            if (this.selectSprite != null) {
                this.selectSprite.posX = MainGameCanvas.screenWidth / layoutConstants[4] - layoutConstants[7];
                this.selectSprite.posY = MainGameCanvas.screenHeight - layoutConstants[8];
            }
            if (this.commandSprite != null) {
                this.commandSprite.posX = MainGameCanvas.screenWidth / layoutConstants[4] - layoutConstants[9];
                this.commandSprite.posY = MainGameCanvas.screenHeight - layoutConstants[8];
            }
            if (super.inputSprite != null) {
                super.inputSprite.posX = MainGameCanvas.screenWidth / layoutConstants[4] + layoutConstants[10];
                super.inputSprite.posY = MainGameCanvas.screenHeight - layoutConstants[8];
            }
            MainGameCanvas.activeScreen = this;
        } catch (Exception ex) {}
    }

    @Override
    public final void paint(ScaledGraphics g) {
        // Unlike ChoiceBox, the message box here has a fixed height whatever the number of caption
        // lines.
        MainGameCanvas.menuBar.drawMessage(g, this.PadEventer, MainGameCanvas.screenHeight - layoutConstants[11] - MenuScreen3.offsetY, MainGameCanvas.screenWidth - (this.PadEventer << layoutConstants[5]), layoutConstants[12], this.textLines, null);
        this.panelBox.paintWithCursor(g);
        super.paint(g);
    }

    @Override
    public final void update() {
        this.panelBox.update();
        super.update();
    }

    @Override
    public final void onKey(int keyCode) {
        this.panelBox.keyPressed(keyCode);
        super.onKey(keyCode);
    }

    // Packs every four characters of the decoded string into one int.
    private static void initIntTable() {
        String s = encodedConstants;
        int d = s.length() / 4;
        layoutConstants = new int[d];
        for (int i = 0; i < d; i = (int)(i + 1L))
            layoutConstants[i] = ((s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3));
    }

    private static void initEncodedStrings() {
        byte[] data;
        data = new byte[0];
        encodedConstants = decodeBytes(data);
    }

    // Decodes an obfuscated byte array; returns an empty string when the trailing checksum does not match.
    private static String decodeBytes(byte[] aArray) {
        int i = aArray.length - 2;
        byte aByte[] = new byte[i];
        byte key[];

        key = new byte[0];
        for (int idx = 0; idx < i; idx++) {
            // Per-index transform: an XOR with idx*13 and a key byte, then a key byte is
            // subtracted, modulo 256.
            aByte[idx] = (byte)((aArray[idx] & 255 ^ (idx * 13) & 255 ^ key[(idx * 7 + 3) & 15] & 255) - (key[idx & 15] & 255) & 255);
        }
        int n = 0;
        for (int j = 0; j < i; j++) {
            n = n * 31 + (aByte[j] & 255) & 65535;
        }

        // The last two bytes form a big-endian 16-bit value that must equal the rolling hash
        // n*31+b of the decoded bytes.
        if (n != (((aArray[i] & 255) << 8) | (aArray[i + 1] & 255))) {
            return "";
        }

        try {
            return new String(aByte, 0, i, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
