/*
 * Shows a word-wrapped message above two text input fields, each with its own label drawn to its
 * left, and lets the player choose which field takes input. layout must run first: it fixes the
 * margin, aligns both fields past the wider label and resets the selection. show then clears the
 * fields, sets their input modes, wraps the body and assigns this dialog to GameScreen.screen.
 * Each tick, update chooses the field from two keys or a touch, updates only that field and
 * repositions the three labels; handleKey forwards keys to the same field, and render grows the
 * message box upward with the line count.
 */
package game16;

/**
 * Dialog with a wrapped message and two labelled text input fields; key or
 * touch input selects which field is active.
 */
public final class TwoChoiceDialog extends BaseScreen implements ValueListener {

    /** First input field. */
    public TextInputField optionA;

    /** Second input field. */
    public TextInputField optionB;

    /** Active field: 0 for the first, otherwise the second. */
    private int selected;

    /**
     * Left margin, set in layout; show and render derive the message box width from it, so layout
     * has to run before show.
     */
    private int boxWidth;
    /**
     * Width of the wider label, so both fields start at the same x.
     */
    private int textWidth;
    /**
     * Number of wrapped body lines, used by render to size the box.
     */
    private int lineCount;
    private String[] optionLines;

    private static int[] constants;
    private static String packedData;

    static {
        initPackedData();
        unpackTable();
    }

    /**
     * Create both input fields; their labels and contents are set by
     * {@link #layout} and {@link #show}.
     */
    public TwoChoiceDialog() {
        new Label("", constants[0], null);
        this.optionA = new TextInputField();
        this.optionB = new TextInputField();
    }

    /**
     * Lay out both input fields next to their labels.
     */
    public final void layout(final String labelA, final String labelB) {
        // Takes the larger of the two label widths measured with fontBig.
        this.textWidth = (BitmapFont.fontBig.measureWidth(labelA)
                > BitmapFont.fontBig.measureWidth(labelB))
                ? BitmapFont.fontBig.measureWidth(labelA)
                : BitmapFont.fontBig.measureWidth(labelB);
        // Screens up to constants[3] wide get the margin constants[4] instead of constants[1].
        this.boxWidth = constants[1];
        // Each layout resets the choice; update treats 0 as the first field and any other value as
        // the second.
        this.selected = constants[2];
        if (GameScreen.screenWidth <= constants[3]) {
            this.boxWidth = constants[4];
        }
        // Both fields share this left edge and the width below, so they line up in one column
        // right of the labels.
        this.optionA.left   = this.boxWidth + this.textWidth + constants[4];
        // The first field's top subtracts constants[5] multiples of MapScene.originX, the second's
        // only one, so the two sit at different heights.
        this.optionA.top    = GameScreen.screenHeight
                - constants[5] * MapScene.originX
                - constants[6];
        this.optionA.width  = GameScreen.screenWidth
                - constants[5] * this.boxWidth
                - this.textWidth
                - constants[7];
        this.optionA.height = MapScene.originX + constants[5];
        // Only the first field is made active here; update sets both flags from the selection on
        // every tick.
        this.optionA.active = (constants[8] != 0);
        this.optionA.hint   = labelA;

        this.optionB.left   = this.boxWidth + this.textWidth + constants[4];
        this.optionB.top    = GameScreen.screenHeight
                - MapScene.originX
                - constants[9];
        this.optionB.width  = GameScreen.screenWidth
                - constants[5] * this.boxWidth
                - this.textWidth
                - constants[7];
        this.optionB.height = MapScene.originX + constants[5];
        this.optionB.hint   = labelB;

        // The first field supplies the third label.
        this.tertiary = this.optionA.keyTimer;
    }

    /**
     * Show the dialog with a wrapped message, clearing both fields.
     *
     * @param body   instructional body text
     * @param lblA   first label of the dialog
     * @param lblB   second label of the dialog
     * @param modeA  input mode for option A (see {@link TextInputField#setInputMode(int)})
     * @param modeB  input mode for option B
     */
    public final void show(final String body, final Label lblA, final Label lblB,
            final int modeA, final int modeB) {
        this.optionA.setText("");
        this.optionA.setInputMode(modeA);
        this.optionB.setText("");
        this.optionB.setInputMode(modeB);
        // wrapLines and wrapText get the same width, so the count matches the lines drawn.
        this.optionLines = BitmapFont.fontBig.wrapLines(body,
                GameScreen.screenWidth - this.boxWidth * constants[10]);
        this.lineCount = BitmapFont.fontBig.wrapText(body,
                GameScreen.screenWidth - this.boxWidth * constants[10]).size();
        // lblA becomes the secondary label and lblB the primary one.
        this.secondary  = lblA;
        this.primary    = lblB;
        // GameScreen.screen is assigned last, after the fields and lines are ready.
        GameScreen.screen = this;
    }

    /**
     * Per-tick update: switch the active field on key or touch input,
     * update it, and position the labels.
     */
    @Override
    public final void update() {
        // If both keys are held in one tick, the second check wins.
        if (GameScreen.keyDown[constants[5]]) {
            this.selected = constants[2];
        }
        if (GameScreen.keyDown[constants[15]]) {
            this.selected = constants[8];
        }

        // Only the selected field is active and updated, and the tertiary label follows its
        // keyTimer.
        if (this.selected == 0) {
            this.optionA.active = constants[8] != 0;
            this.optionB.active = constants[2] != 0;
            this.tertiary = this.optionA.keyTimer;
            this.optionA.update();
        } else {
            this.optionA.active = constants[2] != 0;
            this.optionB.active = constants[8] != 0;
            this.tertiary = this.optionB.keyTimer;
            this.optionB.update();
        }

        // A touch inside a field's rectangle changes the selection after this tick's field update,
        // so it takes effect on the next tick and overrides that tick's key choice.
        if (GameScreen.altLayout && GameScreen.pointerDown && GameScreen.pointerPressed) {
            if (GameScreen.isTouched(this.optionA.left, this.optionA.top,
                    this.optionA.width, this.optionA.height)) {
                this.selected = constants[2];
            }
            if (GameScreen.isTouched(this.optionB.left, this.optionB.top,
                    this.optionB.width, this.optionB.height)) {
                this.selected = constants[8];
            }
        }

        // Labels are placed again every tick, offset from screenWidth divided by constants[5], so
        // they follow size changes and the swap of the tertiary label.
        if (this.secondary != null) {
            this.secondary.posX = GameScreen.screenWidth  / constants[5]  - constants[16];
            this.secondary.posY = GameScreen.screenHeight - constants[17];
        }
        if (this.primary != null) {
            this.primary.posX   = GameScreen.screenWidth  / constants[5] - constants[18];
            this.primary.posY   = GameScreen.screenHeight - constants[17];
        }
        if (this.tertiary != null) {
            this.tertiary.posX  = GameScreen.screenWidth  / constants[5] + constants[19];
            this.tertiary.posY  = GameScreen.screenHeight - constants[17];
        }
        super.update();
    }

    /**
     * Forward key presses to whichever option is currently selected.
     */
    @Override
    public final void handleKey(final int keyCode) {
        // Keys go to the field chosen by the last update, the same one being updated.
        if (this.selected == 0) {
            this.optionA.keyPressed(keyCode);
        } else {
            this.optionB.keyPressed(keyCode);
        }
        super.handleKey(keyCode);
    }

    /**
     * Render the message box, both labelled fields and then the base screen.
     */
    @Override
    public final void render(ScaledGraphics scaledGraphics) {
        // The top rises by lineCount times constants[12] and the height grows by the same amount,
        // so the bottom stays fixed; three lines with a step of 10 raise the top by 30 and add 30
        // to the height.
        GameScreen.frameRenderer.drawLinesWithImage(scaledGraphics, this.boxWidth,
                GameScreen.screenHeight - constants[11]
                        - MapScene.tileHeight
                        - this.lineCount * constants[12],
                GameScreen.screenWidth - (this.boxWidth << constants[8]),
                constants[13] + this.lineCount * constants[12],
                this.optionLines,
                null);

        // Each label gets ": " appended and is drawn textWidth plus constants[14] left of its
        // field and constants[14] below its top.
        BitmapFont.fontBig.drawText(scaledGraphics,
                this.optionA.hint + ": ",
                this.optionA.left - this.textWidth - constants[14],
                this.optionA.top + constants[14],
                constants[2]);
        this.optionA.render(scaledGraphics);

        // The clip is reset to the full screen before the second label, so whatever clip the first
        // field's rendering left cannot cut that label.
        scaledGraphics.setClip(constants[2], constants[2],
                GameScreen.screenWidth, GameScreen.screenHeight);
        BitmapFont.fontBig.drawText(scaledGraphics,
                this.optionB.hint + ": ",
                this.optionB.left - this.textWidth - constants[14],
                this.optionB.top + constants[14],
                constants[2]);
        this.optionB.render(scaledGraphics);

        // The base screen paints last, over the dialog.
        super.render(scaledGraphics);
    }

    /** Does nothing with the action, as valueChanged. */
    @Override
    public final void onAction(int code, Object value) {
    }

    /**
     * Payload bytes followed by the two-byte checksum that decodeString verifies.
     */
    private static void initPackedData() {
        packedData = decodeString(new byte[]{
                42, -121, 43, -122, -40, -39, -31, -75, -13, -122,
                -57, -86, -112, 105, 65, 117, 52, -121, -42, -117,
                80, -73, -79, -59, 75, -76, 23, 122, 96, -53, 113,
                37, -118, 83, -122, -69, -128, 120, 65, 21, 123, 13,
                103, 10, 48, -108, -95, -43, 90, 92, -74, -21, -16,
                20, 17, 37, -85, -90, -73, -38, 0, -58, -47,
                -123, 106, -65, 102, 27, 32, -33, -127, 117, -37,
                70, -3, -22, -48, 41, -4, -75, 58, -105, 78, -114, 53
        });
    }

    /**
     * Groups of four chars become one int, shifted 24, 16, 8 and 0 bits; leftover chars are
     * ignored.
     */
    private static void unpackTable() {
        final String str = packedData;
        final int length = str.length();
        final int[] table = new int[length / 4];
        for (int i = 0; i < table.length; ++i) {
            table[i] = (str.charAt(i * 4) << 24
                    | str.charAt(i * 4 + 1) << 16
                    | str.charAt(i * 4 + 2) << 8
                    | str.charAt(i * 4 + 3));
        }
        TwoChoiceDialog.constants = table;
    }

    /**
     * Each byte is XORed with i times 13 and a key byte, less another key byte, mod 256, then
     * checked against a 16-bit sum with multiplier 31 stored high byte first in the last two
     * bytes.
     */
    private static String decodeString(final byte[] array) {
        final int n = array.length - 2;
        String string = "";
        int n2 = 0;
        final byte[] array2 = new byte[n];
        final byte[] array3 = {};
        // The outer loop body runs once: it either returns the decoded text or breaks on a
        // checksum mismatch, leaving the empty string.
        while (true) {
            while (n2 < n) {
                array2[n2] = (byte) (((array[n2] & 0xFF ^ n2 * 13 & 0xFF)
                        ^ (array3[n2 * 7 + 3 & 0xF] & 0xFF))
                        - (array3[n2 & 0xF] & 0xFF) & 0xFF);
                ++n2;
            }
            int n3 = 0;
            for (int i = 0; i < n; ++i) {
                n3 = (n3 * 31 + (array2[i] & 0xFF) & 0xFFFF);
            }
            if (n3 != ((array[n] & 0xFF) << 8 | (array[n + 1] & 0xFF))) {
                break;
            }
            try {
                // The payload is read as UTF-8; a decoding exception returns the still-empty
                // string.
                string = new String(array2, 0, n, "UTF-8");
                return string;
            } catch (Exception ex) {
                return string;
            }
        }
        return string;
    }
}
