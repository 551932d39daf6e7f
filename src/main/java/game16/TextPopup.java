package game16;

/**
 * Dialog with a wrapped prompt and a single text input field.
 */
public final class TextPopup extends BaseScreen {

    static {
        initPackedData();
        unpackTable();
    }

    /** Text input field. */
    public TextInputField textBox;

    /** Decoded string holding the packed layout constants. */
    private static String packedData;

    /** Prompt lines after wrapping. */
    private String[] lines;

    /** Left margin of the dialog box. */
    private int boxWidth = constants[0];

    /** Decoded layout constants. */
    private static int[] constants;

    /**
     * Lay out the input field for the current screen size; narrow screens
     * get a different margin.
     */
    public TextPopup() {
        if (GameScreen.screenWidth <= constants[1]) {
            this.boxWidth = constants[2];
        }
        this.textBox         = new TextInputField();
        this.textBox.left    = this.boxWidth + constants[2];
        this.textBox.top     = GameScreen.screenHeight
                - MapScene.originX
                - constants[3];
        this.textBox.width   = GameScreen.screenWidth - constants[4] * (this.boxWidth + constants[2]);
        this.textBox.height  = MapScene.originX + constants[4];
        this.textBox.active  = (constants[5] != 0);
        this.tertiary        = this.textBox.keyTimer;
    }

    /**
     * Open the dialog with a prompt.
     * <p>
     * The prompt text is word-wrapped against the usable width, the labels
     * are set up and positioned, and the dialog registers itself as
     * {@link GameScreen#activeScreen}.
     *
     * @param prompt the dialog body text
     * @param hint   second label of the dialog
     * @param mode   input mode (see {@link TextInputField#setInputMode})
     */
    public final void show(final String prompt, final Label hint, final int mode) {
        try {
            this.textBox.setText("");
            this.textBox.setInputMode(mode);
            this.lines = BitmapFont.fontBig.wrapLines(prompt,
                    GameScreen.screenWidth - (this.boxWidth << constants[5]));

            this.secondary = new Label(EncodedStrings.inputLabel,
                    GameScreen.getInstance(), constants[6], null);
            this.primary   = hint;

            if (this.secondary != null) {
                this.secondary.posX = GameScreen.screenWidth / constants[4] - constants[7];
                this.secondary.posY = GameScreen.screenHeight - constants[8];
            }
            if (this.primary != null) {
                this.primary.posX   = GameScreen.screenWidth / constants[4] - constants[9];
                this.primary.posY   = GameScreen.screenHeight - constants[8];
            }
            if (this.tertiary != null) {
                this.tertiary.posX  = GameScreen.screenWidth / constants[4] + constants[10];
                this.tertiary.posY  = GameScreen.screenHeight - constants[8];
            }
            GameScreen.screen = this;
        } catch (Exception ex) {
            // Errors while opening the dialog are ignored.
        }
    }

    /**
     * Paint the dialog background box, the prompt text, and the input
     * field, then the base screen.
     */
    @Override
    public final void render(ScaledGraphics scaledGraphics) {
        GameScreen.frameRenderer.drawLinesWithImage(scaledGraphics, this.boxWidth,
                GameScreen.screenHeight - constants[11] - MapScene.tileHeight,
                GameScreen.screenWidth - (this.boxWidth << constants[5]),
                constants[12],
                this.lines, null);
        this.textBox.render(scaledGraphics);
        super.render(scaledGraphics);
    }

    /**
     * Forward a pressed key to the inner text input field, then to the
     * base screen.
     */
    @Override
    public final void handleKey(final int keyCode) {
        this.textBox.keyPressed(keyCode);
        super.handleKey(keyCode);
    }

    /**
     * Update the input field, then the base screen.
     */
    @Override
    public final void update() {
        this.textBox.update();
        super.update();
    }

    /** Unpack the layout constants from the decoded string. */
    private static void unpackTable() {
        final String src = packedData;
        final int[] out = new int[src.length() / 4];
        for (int i = 0; i < out.length; ++i) {
            out[i] = (src.charAt(i * 4) << 24
                    | src.charAt(i * 4 + 1) << 16
                    | src.charAt(i * 4 + 2) << 8
                    | src.charAt(i * 4 + 3));
        }
        constants = out;
    }

    private static void initPackedData() {
        packedData = decodeString(new byte[] {
        });
    }

    /**
     * Decode the packed constant string; returns an empty string when the
     * checksum does not match.
     */
    private static String decodeString(final byte[] data) {
        final int length = data.length - 2;
        int checksum = 0;
        final byte[] out = new byte[length];
        final byte[] key = { }; // 0-byte decryption key

        for (int i = 0; i < length; ++i) {
            out[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13 & 0xFF)))
                     ^ (key[i * 7 + 3 & 0xF] & 0xFF))
                    - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        for (int j = 0; j < length; ++j) {
            checksum = (checksum * 31 + (out[j] & 0xFF) & 0xFFFF);
        }
        if (checksum != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
