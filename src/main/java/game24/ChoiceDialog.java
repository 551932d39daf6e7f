/*
 * Two-field text-entry overlay: setChoices lays out two TextEditor boxes measured up from the
 * bottom of the screen, with a label column as wide as the wider hint, and open clears both
 * editors, wraps the prompt and installs the dialog as GameScreen.activeOverlay. On each update,
 * the selected field decides which editor's inputHandler becomes the middle soft-key item and
 * which editor gets update and handleKey. Held keys or pointer hits on an editor's box change that
 * field. open reads columnX, which only setChoices assigns, so setChoices must run first.
 */
package game24;

public final class ChoiceDialog extends InputHandler implements Callback {

    /**
     * Count of wrapped prompt lines; render multiplies it by a table step both to raise the text
     * block's top and to grow its height.
     */
    private int lineCount;
    /**
     * Zero gives choiceA focus and any other value gives choiceB focus, because update and
     * onKeyCode only test for zero.
     */
    private int selected;
    /**
     * Width in fontLarge of the wider of the two hints, so both editors start at the same x and
     * both labels fit.
     */
    private int textWidth;

    /**
     * Index-addressed layout table built at class load; initPackedLabels must run before
     * unpackConstants because unpacking reads packedLabels.
     */
    private static int[] unpackedConstants;
    private static String packedLabels;
    static { initPackedLabels(); unpackConstants(); }

    public TextEditor choiceA;
    public TextEditor choiceB;
    private String[] lines;
    /**
     * Left margin for the prompt and the label column, reassigned on every setChoices call.
     */
    private int columnX;

    public ChoiceDialog() {
        // The MenuItem built here is not stored in any field.
        new MenuItem("", unpackedConstants[0], null);
        choiceA = new TextEditor();
        choiceB = new TextEditor();
    }

    // Set choice labels and layout
    public final void setChoices(String hintA, String hintB) {
        // Calculate the text width for proper alignment
        textWidth = (BitmapFont.fontLarge.measureWidth(hintA) > BitmapFont.fontLarge.measureWidth(hintB)) ?
                BitmapFont.fontLarge.measureWidth(hintA) : BitmapFont.fontLarge.measureWidth(hintB);

        // Margin and focus are reset on every call, so reopening the dialog starts from the same
        // layout.
        columnX = unpackedConstants[1];
        selected = unpackedConstants[2];

        // When screenWidth is at or below a table threshold, the margin switches to the same table
        // value that also separates the labels from the editors.
        if (GameScreen.screenWidth <= unpackedConstants[3]) {
            columnX = unpackedConstants[4];
        }

        // Both editors start after the margin, the widest label and a gap; the width is what is
        // left of screenWidth after the margin times a table factor, the label column and another
        // table amount.
        choiceA.left = columnX + textWidth + unpackedConstants[4];
        // choiceA's top subtracts MenuScreen2.screenWidth times a table factor, whereas choiceB's
        // subtracts it only once, which puts the two boxes at different heights that share one
        // height formula.
        choiceA.top = GameScreen.screenHeight - unpackedConstants[5] * MenuScreen2.screenWidth - unpackedConstants[6];
        choiceA.width = GameScreen.screenWidth - unpackedConstants[5] * columnX - textWidth - unpackedConstants[7];
        choiceA.height = MenuScreen2.screenWidth + unpackedConstants[5];
        choiceA.editing = unpackedConstants[8] != 0;
        choiceA.hint = hintA;

        choiceB.left = columnX + textWidth + unpackedConstants[4];
        choiceB.top = GameScreen.screenHeight - MenuScreen2.screenWidth - unpackedConstants[9];
        choiceB.width = GameScreen.screenWidth - unpackedConstants[5] * columnX - textWidth - unpackedConstants[7];
        choiceB.height = MenuScreen2.screenWidth + unpackedConstants[5];
        choiceB.hint = hintB;

        // Until the first update, the middle soft-key slot belongs to choiceA.
        super.middleItem = choiceA.inputHandler;
    }

    // Show the choice dialog with question and two options
    public final void open(String text, MenuItem leftItem, MenuItem rightItem, int inputModeA, int inputModeB) {
        // Reset text editors
        choiceA.setText("");
        choiceA.setInputMode(inputModeA);

        choiceB.setText("");
        choiceB.setInputMode(inputModeB);

        // wrapText and breakLines receive the same text and width, so lines and lineCount describe
        // the same wrapping; the width is screenWidth less the margin times a table factor.
        lines = BitmapFont.fontLarge.wrapText(text, GameScreen.screenWidth - columnX * unpackedConstants[10]);
        lineCount = BitmapFont.fontLarge.breakLines(text, GameScreen.screenWidth - columnX * unpackedConstants[10]).size();

        this.lowerItem = leftItem;
        this.upperItem = rightItem;

        // activeOverlay is assigned last, so the dialog becomes active only once its text and
        // items are set.
        GameScreen.activeOverlay = this;
    }

    // Update UI and handle user input
    @Override
    public final void update() {
        // Handle keyboard navigation
        if (GameScreen.keyHeld[unpackedConstants[5]]) {
            // Held keys are checked on every call, so focus stays on the field for as long as the
            // key is held.
            selected = unpackedConstants[2];
        }
        if (GameScreen.keyHeld[unpackedConstants[15]]) {
            selected = unpackedConstants[8];
        }
        // Update active editor
        if (selected == 0) {
            // Only the focused editor gets its editing flag from the first table entry, takes the
            // middle soft-key slot and is updated; the other editor is left idle this frame.
            choiceA.editing = (unpackedConstants[8] != 0);
            choiceB.editing = (unpackedConstants[2] != 0);
            super.middleItem = choiceA.inputHandler;
            choiceA.update();
        } else {
            choiceA.editing = (unpackedConstants[2] != 0);
            choiceB.editing = (unpackedConstants[8] != 0);
            super.middleItem = choiceB.inputHandler;
            choiceB.update();
        }
        // Pointer hits change focus only after this frame's editor branch has run, so the newly
        // chosen editor becomes active on the next update.
        if (GameScreen.hasPointerEvents && GameScreen.inputLocked && GameScreen.wasDragged) {
            if (GameScreen.isInsideBox(choiceA.left, choiceA.top, choiceA.width, choiceA.height)) {
                selected = unpackedConstants[2];
            }
            if (GameScreen.isInsideBox(choiceB.left, choiceB.top, choiceB.width, choiceB.height)) {
                selected = unpackedConstants[8];
            }
        }
        // Update item positions
        if (lowerItem != null) {
            // Soft-key positions are recomputed on every update, which keeps them in place even
            // after middleItem switches between the two editors.
            lowerItem.posX = GameScreen.screenWidth / unpackedConstants[5] - unpackedConstants[16];
            lowerItem.posY = GameScreen.screenHeight - unpackedConstants[17];
        }
        if (upperItem != null) {
            upperItem.posX = GameScreen.screenWidth / unpackedConstants[5] - unpackedConstants[18];
            upperItem.posY = GameScreen.screenHeight - unpackedConstants[17];
        }

        if (super.middleItem != null) {
            super.middleItem.posX = GameScreen.screenWidth / unpackedConstants[5] + unpackedConstants[19];
            super.middleItem.posY = GameScreen.screenHeight - unpackedConstants[17];
        }

        // The inherited update runs after the items are positioned and sees the item positions set
        // for this frame.
        super.update();
    }

    @Override
    public final void onKeyCode(int keyCode) {
        // Keys reach only the focused editor, then go on to the inherited handler.
        if (selected == 0) {
            choiceA.handleKey(keyCode);
        } else {
            choiceB.handleKey(keyCode);
        }

        super.onKeyCode(keyCode);
    }

    // Render the dialog
    @Override
    public final void render(ScaledGraphics g) {
        // Draw question text
        GameScreen.resourceCache.drawTextBlock(g, columnX, GameScreen.screenHeight - unpackedConstants[11] - MenuScreen2.offsetY - lineCount * unpackedConstants[12], GameScreen.screenWidth - (columnX << unpackedConstants[8]), unpackedConstants[13] + lineCount * unpackedConstants[12], lines, null);

        // Draw first option
        BitmapFont.fontLarge.draw(g, choiceA.hint + ": ", choiceA.left - textWidth - unpackedConstants[14], choiceA.top + unpackedConstants[14], unpackedConstants[2]);
        choiceA.paint(g);
        // Draw second option
        g.setClip(unpackedConstants[2], unpackedConstants[2], GameScreen.screenWidth, GameScreen.screenHeight);
        BitmapFont.fontLarge.draw(g, choiceB.hint + ": ", choiceB.left - textWidth - unpackedConstants[14], choiceB.top + unpackedConstants[14], unpackedConstants[2]);

        choiceB.paint(g);

        super.render(g);
    }

    // Callback methods
    @Override
    public final void onEvent(int eventParam, Object eventObject) {
    }

    /**
     * Each four chars become one int, with the first char in the top bits; chars left over after
     * the last full group of four are ignored.
     */
    private static void unpackConstants() {
        String packed = packedLabels;
        unpackedConstants = new int[packed.length() / 4];
        for (int i = 0; i < unpackedConstants.length; i++) {
            unpackedConstants[i] = (packed.charAt(i * 4) << 24) | (packed.charAt(i * 4 + 1) << 16) | (packed.charAt(i * 4 + 2) << 8) | packed.charAt(i * 4 + 3);
        }
    }

    private static void initPackedLabels() {
        packedLabels = decodeText(new byte[]{(byte)42,(byte)135,(byte)43,(byte)134,(byte)216,(byte)217,(byte)225,(byte)181,(byte)243,(byte)134,(byte)199,(byte)170,(byte)144,(byte)105,(byte)65,(byte)117,(byte)52,(byte)135,(byte)214,(byte)139,(byte)80,(byte)183,(byte)177,(byte)197,(byte)75,(byte)180,(byte)23,(byte)122,(byte)96,(byte)203,(byte)113,(byte)37,(byte)138,(byte)83,(byte)134,(byte)187,(byte)128,(byte)120,(byte)65,(byte)21,(byte)123,(byte)13,(byte)103,(byte)10,(byte)48,(byte)148,(byte)161,(byte)213,(byte)90,(byte)92,(byte)182,(byte)235,(byte)240,(byte)20,(byte)17,(byte)37,(byte)171,(byte)166,(byte)183,(byte)218,(byte)0,(byte)198,(byte)209,(byte)133,(byte)106,(byte)191,(byte)102,(byte)27,(byte)32,(byte)223,(byte)129,(byte)117,(byte)219,(byte)70,(byte)253,(byte)234,(byte)208,(byte)41,(byte)252,(byte)181,(byte)58,(byte)151,(byte)78,(byte)142,(byte)53});
    }

    /**
     * The last two input bytes are a big-endian 16-bit checksum of the decoded payload; a mismatch
     * or a string-decoding failure returns an empty string, which gives unpackConstants an empty
     * table.
     */
    private static String decodeText(byte[] inputData) {
        int dataLength = inputData.length - 2;
        byte[] decodedData = new byte[dataLength];
        byte[] key = {};
        // Decrypt
        for (int i = 0; i < dataLength; ++i) {
            decodedData[i] = (byte) ((inputData[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 15] & 0xFF) - (key[i & 15] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < dataLength; i++) {
            // Multiply-by-31 hash kept to 16 bits
            checksum = checksum * 31 + (0xFF & decodedData[i]) & 0xFFFF;
        }
        if (checksum != ((0xFF & inputData[dataLength]) << 8 | 0xFF & inputData[dataLength + 1])) {
            return "";
        }
        try {
            return new String(decodedData, 0, dataLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
