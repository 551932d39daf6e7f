/*
 * Implements an editable one-line text field driven by phone keypad codes. handleKey turns each
 * key into a multi-tap letter, a direct character, a cursor move or a deletion, then calls
 * updateMask and updateScroll so the star mask and horizontal scroll stay in step with text and
 * cursor. tick is meant to run once per frame: it counts down holdTicks, which commits a pending
 * multi-tap character when it reaches zero, and it drives caret blinking. While
 * GameScreen.blockInput is set, tick also opens a native TextBox for a pointer inside the field
 * and unfocuses the field otherwise. paint and paintPlain draw the text, its star mask or the
 * placeholder, shifted by scrollOffset, plus a caret at the cursor. Every tunable number comes
 * from constantTable, which the static initializer fills from a decoded string before building the
 * per-key tables, so initStrings has to run before loadConstants.
 */
package game23;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

/**
 * Receives Listener events through accept; a host screen feeds it keys through handleKey or
 * handleEvent and calls tick and one of the paint methods.
 */
public final class TextInputField implements Listener
{
    public String hint;
    public boolean focused;
    public boolean active;
    public int y;
    public int x;
    public int height;
    public int width;
    public String title;
    /**
     * The real contents; cursor indexes into it, and maxLength caps its length on every insertion
     * path.
     */
    private String text;
    /**
     * Scratch copy of what is drawn or measured: text, or maskedText in mode constantTable[3], or
     * the placeholder when that is empty. The paint methods and updateScroll overwrite it before
     * use.
     */
    private String displayText;
    /**
     * One star per char of text, kept current by updateMask only while inputMode is
     * constantTable[3].
     */
    private String maskedText;
    public String placeholder;
    /**
     * Insertion point, between 0 and text.length(). Edits splice text at this index, and the caret
     * is drawn after the first cursor chars of displayText.
     */
    private int cursor;
    /**
     * Frame counter advanced by tick. Dividing it by constantTable[32] and testing the parity of
     * the result makes the caret blink.
     */
    private int blinkTicks;
    /**
     * Static, so every construction overwrites it from the current font height. It sets the
     * caret's drawn height and its vertical position.
     */
    private static int lineHeight;
    private boolean caretBlink;
    private int maxLength;
    /**
     * Horizontal shift of the text in pixels. updateScroll recomputes it so the caret stays inside
     * the field, and resets it to constantTable[1] whenever it turns positive.
     */
    private int scrollOffset;
    /**
     * Hold lengths in ticks. Only the entry at timeoutIndex is read, to set how long a multi-tap
     * char stays open for cycling.
     */
    private static final int[] repeatDelays;
    private static int timeoutIndex;
    /**
     * Case for multi-tap letters. 0 lowers the char. constantTable[5] raises it for the next new
     * letter only. constantTable[3] raises it until changed. Any other value takes the key
     * string's last char. The shift key cycles through these values.
     */
    private int caseMode;
    /**
     * Selects key behaviour. 0 cycles through charTable. constantTable[3] and constantTable[2]
     * cycle through digitTable and make insertChar filter chars, and constantTable[3] also shows
     * stars. constantTable[5] inserts raw key codes. showTextBox also maps this value to TextBox
     * constraints.
     */
    private int inputMode;
    /**
     * Per-key strings for multi-tap in mode 0, indexed by key code minus constantTable[6].
     */
    private static String[] charTable;
    /**
     * Per-key strings used instead of charTable when inputMode is constantTable[3] or
     * constantTable[2].
     */
    private static String[] digitTable;
    /**
     * Key code whose char is still open for cycling, or constantTable[13] when none is. Pressing
     * that key again replaces the last char instead of inserting a new one.
     */
    private int pendingKey;
    public Widget caret;
    /**
     * Key code that handleKey and tick treat as case cycling instead of typing.
     */
    private static int shiftKey;
    public static GameCanvas settings;
    public static GameMidlet midlet;
    /**
     * Ticks left during which the caret is drawn without blinking. It is set at construction and
     * after cursor moves, and tick counts it down.
     */
    private int repeatCooldown;
    /**
     * Static, and persisted under storeKey. Once set, handleKey types codes at or above
     * constantTable[24] directly and enables the constantTable[22] double-press replacement.
     */
    public static boolean firstEdit;
    /**
     * Ticks left before the pending multi-tap char is committed. While it is above zero the caret
     * is hidden and the masked view shows that char in clear.
     */
    private int holdTicks;
    /**
     * Position within the pending key's string. It is reset whenever a new key starts or the hold
     * ends.
     */
    private int charIndex;
    private Command okCommand;
    private static int debugFlag;
    private static String backLabel;
    private static String storeKey;
    private static String letters5;
    private static String letters3;
    private static String letters2;
    private static String letters0;
    private static String letters32;
    private static String letters38;
    private static String letters34;
    private static String letters19;
    private static String letters37;
    private static String digitLetters3;
    private static String digitLetters2;
    private static String digitLetters0;
    private static String digitLetters38;
    private static String digitLetters19;
    private static String digitLetters37;
    private static String modeName1;
    private static String modeName5;
    private static String modeName3;
    private static String modeName2;
    /**
     * Decoded string that loadConstants unpacks, four chars per constant.
     */
    private static String tableData;
    /**
     * Every tunable number of the class lives here instead of in literals: indices, key codes,
     * code ranges, sizes, colours and pixel offsets.
     */
    private static int[] constantTable;
    
    static {
        // initStrings must come first, because it fills tableData, which loadConstants reads, and
        // the letter strings the char tables are built from.
        initStrings();
        loadConstants();
        // Picks the single repeatDelays entry that every multi-tap hold uses.
        TextInputField.timeoutIndex = TextInputField.constantTable[3];
        // The delay table has constantTable[34] slots, and any slot not assigned below stays 0.
        final int[] delays = new int[TextInputField.constantTable[34]];
        delays[TextInputField.constantTable[1]] = TextInputField.constantTable[35];
        delays[TextInputField.constantTable[5]] = TextInputField.constantTable[29];
        delays[TextInputField.constantTable[3]] = TextInputField.constantTable[36];
        delays[TextInputField.constantTable[2]] = TextInputField.constantTable[37];
        delays[TextInputField.constantTable[0]] = TextInputField.constantTable[38];
        delays[TextInputField.constantTable[32]] = TextInputField.constantTable[0];
        delays[TextInputField.constantTable[38]] = TextInputField.constantTable[3];
        repeatDelays = delays;
        // A placeholder only; each constructor overwrites it once the font height is known.
        TextInputField.lineHeight = TextInputField.constantTable[1];
        // Slots are placed at indices taken from constants. handleKey reads the slot for key code
        // k at k minus constantTable[6].
        final String[] charTable = new String[TextInputField.constantTable[18]];
        charTable[TextInputField.constantTable[1]] = " 0";
        charTable[TextInputField.constantTable[5]] = TextInputField.letters5;
        charTable[TextInputField.constantTable[3]] = TextInputField.letters3;
        charTable[TextInputField.constantTable[2]] = TextInputField.letters2;
        charTable[TextInputField.constantTable[0]] = TextInputField.letters0;
        charTable[TextInputField.constantTable[32]] = TextInputField.letters32;
        charTable[TextInputField.constantTable[38]] = TextInputField.letters38;
        charTable[TextInputField.constantTable[34]] = TextInputField.letters34;
        charTable[TextInputField.constantTable[19]] = TextInputField.letters19;
        charTable[TextInputField.constantTable[37]] = TextInputField.letters37;
        charTable[TextInputField.constantTable[14]] = "*";
        charTable[TextInputField.constantTable[36]] = "#";
        TextInputField.charTable = charTable;
        // Parallel to charTable, using the same slots, with the strings for the digit-oriented
        // modes.
        final String[] digitTable = new String[TextInputField.constantTable[18]];
        digitTable[TextInputField.constantTable[1]] = "0";
        digitTable[TextInputField.constantTable[5]] = "1";
        digitTable[TextInputField.constantTable[3]] = TextInputField.digitLetters3;
        digitTable[TextInputField.constantTable[2]] = TextInputField.digitLetters2;
        digitTable[TextInputField.constantTable[0]] = TextInputField.digitLetters0;
        digitTable[TextInputField.constantTable[32]] = TextInputField.letters32;
        digitTable[TextInputField.constantTable[38]] = TextInputField.digitLetters38;
        digitTable[TextInputField.constantTable[34]] = TextInputField.letters34;
        digitTable[TextInputField.constantTable[19]] = TextInputField.digitLetters19;
        digitTable[TextInputField.constantTable[37]] = TextInputField.digitLetters37;
        digitTable[TextInputField.constantTable[14]] = "0";
        digitTable[TextInputField.constantTable[36]] = "0";
        TextInputField.digitTable = digitTable;
        final String[] modeNames = new String[TextInputField.constantTable[0]];
        modeNames[TextInputField.constantTable[1]] = TextInputField.modeName1;
        modeNames[TextInputField.constantTable[5]] = TextInputField.modeName5;
        modeNames[TextInputField.constantTable[3]] = TextInputField.modeName3;
        modeNames[TextInputField.constantTable[2]] = TextInputField.modeName2;
        TextInputField.shiftKey = TextInputField.constantTable[36];
        final int[][] keyRanges = new int[TextInputField.constantTable[39]][];
        final int rowIndex0 = TextInputField.constantTable[1];
        final int[] row0 = new int[TextInputField.constantTable[3]];
        row0[TextInputField.constantTable[1]] = TextInputField.constantTable[24];
        row0[TextInputField.constantTable[5]] = TextInputField.constantTable[6];
        keyRanges[rowIndex0] = row0;
        final int rowIndex1 = TextInputField.constantTable[5];
        final int[] row1 = new int[TextInputField.constantTable[3]];
        row1[TextInputField.constantTable[1]] = TextInputField.constantTable[40];
        row1[TextInputField.constantTable[5]] = TextInputField.constantTable[41];
        keyRanges[rowIndex1] = row1;
        final int rowIndex2 = TextInputField.constantTable[3];
        final int[] row2 = new int[TextInputField.constantTable[3]];
        row2[TextInputField.constantTable[1]] = TextInputField.constantTable[42];
        row2[TextInputField.constantTable[5]] = TextInputField.constantTable[43];
        keyRanges[rowIndex2] = row2;
        final int rowIndex3 = TextInputField.constantTable[2];
        final int[] row3 = new int[TextInputField.constantTable[3]];
        row3[TextInputField.constantTable[1]] = TextInputField.constantTable[44];
        row3[TextInputField.constantTable[5]] = TextInputField.constantTable[45];
        keyRanges[rowIndex3] = row3;
        final int rowIndex4 = TextInputField.constantTable[0];
        final int[] row4 = new int[TextInputField.constantTable[3]];
        row4[TextInputField.constantTable[1]] = TextInputField.constantTable[46];
        row4[TextInputField.constantTable[5]] = TextInputField.constantTable[47];
        keyRanges[rowIndex4] = row4;
        final int rowIndex5 = TextInputField.constantTable[32];
        final int[] row5 = new int[TextInputField.constantTable[3]];
        row5[TextInputField.constantTable[1]] = TextInputField.constantTable[48];
        row5[TextInputField.constantTable[5]] = TextInputField.constantTable[49];
        keyRanges[rowIndex5] = row5;
        final int rowIndex6 = TextInputField.constantTable[38];
        final int[] row6 = new int[TextInputField.constantTable[3]];
        row6[TextInputField.constantTable[1]] = TextInputField.constantTable[50];
        row6[TextInputField.constantTable[5]] = TextInputField.constantTable[51];
        keyRanges[rowIndex6] = row6;
        final int rowIndex7 = TextInputField.constantTable[34];
        final int[] row7 = new int[TextInputField.constantTable[3]];
        row7[TextInputField.constantTable[1]] = TextInputField.constantTable[52];
        row7[TextInputField.constantTable[5]] = TextInputField.constantTable[53];
        keyRanges[rowIndex7] = row7;
        final int rowIndex8 = TextInputField.constantTable[19];
        final int[] row8 = new int[TextInputField.constantTable[3]];
        row8[TextInputField.constantTable[1]] = TextInputField.constantTable[54];
        row8[TextInputField.constantTable[5]] = TextInputField.constantTable[55];
        keyRanges[rowIndex8] = row8;
        final int rowIndex9 = TextInputField.constantTable[37];
        final int[] row9 = new int[TextInputField.constantTable[3]];
        row9[TextInputField.constantTable[1]] = TextInputField.constantTable[7];
        row9[TextInputField.constantTable[5]] = TextInputField.constantTable[56];
        keyRanges[rowIndex9] = row9;
        final int rowIndex10 = TextInputField.constantTable[14];
        final int[] row10 = new int[TextInputField.constantTable[3]];
        row10[TextInputField.constantTable[1]] = TextInputField.constantTable[25];
        row10[TextInputField.constantTable[5]] = TextInputField.constantTable[57];
        keyRanges[rowIndex10] = row10;
        final int rowIndex11 = TextInputField.constantTable[36];
        final int[] row11 = new int[TextInputField.constantTable[3]];
        row11[TextInputField.constantTable[1]] = TextInputField.constantTable[27];
        row11[TextInputField.constantTable[5]] = TextInputField.constantTable[58];
        keyRanges[rowIndex11] = row11;
        final int rowIndex12 = TextInputField.constantTable[18];
        final int[] row12 = new int[TextInputField.constantTable[3]];
        row12[TextInputField.constantTable[1]] = TextInputField.constantTable[59];
        row12[TextInputField.constantTable[5]] = TextInputField.constantTable[60];
        keyRanges[rowIndex12] = row12;
        final int rowIndex13 = TextInputField.constantTable[16];
        final int[] row13 = new int[TextInputField.constantTable[3]];
        row13[TextInputField.constantTable[1]] = TextInputField.constantTable[61];
        row13[TextInputField.constantTable[5]] = TextInputField.constantTable[10];
        keyRanges[rowIndex13] = row13;
        final int rowIndex14 = TextInputField.constantTable[29];
        final int[] row14 = new int[TextInputField.constantTable[2]];
        row14[TextInputField.constantTable[1]] = TextInputField.constantTable[62];
        row14[TextInputField.constantTable[5]] = TextInputField.constantTable[63];
        row14[TextInputField.constantTable[3]] = TextInputField.constantTable[11];
        keyRanges[rowIndex14] = row14;
        final int rowIndex15 = TextInputField.constantTable[30];
        final int[] row15 = new int[TextInputField.constantTable[3]];
        row15[TextInputField.constantTable[1]] = TextInputField.constantTable[64];
        row15[TextInputField.constantTable[5]] = TextInputField.constantTable[65];
        keyRanges[rowIndex15] = row15;
        final int rowIndex16 = TextInputField.constantTable[66];
        final int[] row16 = new int[TextInputField.constantTable[3]];
        row16[TextInputField.constantTable[1]] = TextInputField.constantTable[67];
        row16[TextInputField.constantTable[5]] = TextInputField.constantTable[68];
        keyRanges[rowIndex16] = row16;
    }
    
    /**
     * Sets every per-field value from constantTable, recomputes the shared lineHeight, creates the
     * caret widget and restores firstEdit from the record store.
     */
    public TextInputField() {
        this.text = "";
        this.hint = "";
        this.placeholder = "";
        this.caretBlink = (TextInputField.constantTable[1] != 0);
        this.maskedText = "";
        this.displayText = "";
        this.cursor = TextInputField.constantTable[1];
        this.blinkTicks = TextInputField.constantTable[1];
        // Default cap. setMaxLength changes it, and showTextBox passes it on to the TextBox.
        this.maxLength = TextInputField.constantTable[12];
        this.scrollOffset = TextInputField.constantTable[1];
        // Starts with no key pending, so the first keypad press inserts a char rather than cycling
        // one.
        this.pendingKey = TextInputField.constantTable[13];
        this.holdTicks = TextInputField.constantTable[1];
        this.charIndex = TextInputField.constantTable[1];
        // Starting with a cooldown draws the caret solid for the first ticks after creation.
        this.repeatCooldown = TextInputField.constantTable[14];
        this.inputMode = TextInputField.constantTable[1];
        this.caseMode = TextInputField.constantTable[1];
        this.title = "";
        this.text = "";
        // The caret is the font height plus constantTable[5] tall. The value is shared by all
        // instances.
        TextInputField.lineHeight = BitmapFont.fontO.getHeight() + TextInputField.constantTable[5];
        // Passes this field to the Widget as its Listener; accept is the method that Listener
        // provides.
        this.caret = new Widget(EncodedStrings.promptLabel, this, TextInputField.constantTable[15], null);
        // A stored value equal to constantTable[5] means handleKey persisted firstEdit in an
        // earlier run. Any other value leaves the static flag as it is.
        if (RMS.readInt(TextInputField.storeKey) == TextInputField.constantTable[5]) {
            TextInputField.firstEdit = (TextInputField.constantTable[5] != 0);
        }
    }
    
    /**
     * Takes effect on the next key, paint and showTextBox call. maskedText is rebuilt at the next
     * edit, not here.
     */
    public final void setInputMode(final int inputMode) {
        this.inputMode = inputMode;
    }
    
    public final void tick() {
        this.blinkTicks += TextInputField.constantTable[5];
        // Counting holdTicks down to zero closes the multi-tap window. The char stays, cycling
        // stops, a one-shot upper case ends unless shift itself was the pending key, and the
        // masked view hides the char again.
        if (this.holdTicks > 0) {
            this.holdTicks -= TextInputField.constantTable[5];
            if (this.holdTicks == 0) {
                this.charIndex = TextInputField.constantTable[1];
                if (this.caseMode == TextInputField.constantTable[5] && this.pendingKey != TextInputField.shiftKey) {
                    this.caseMode = TextInputField.constantTable[1];
                }
                this.pendingKey = TextInputField.constantTable[13];
                this.updateMask();
            }
        }
        // Counts down the solid-caret period started by cursor moves.
        if (this.repeatCooldown > 0) {
            this.repeatCooldown -= TextInputField.constantTable[5];
        }
        // With blockInput set, the pointer drives the field: a touch inside its bounds opens the
        // native TextBox, and a touch outside clears focus.
        if (GameScreen.blockInput) {
            // On the main menu, the list's direction value is subtracted from y before the bounds
            // test. MainMenu.instance is created here if it is missing, before it is read.
            if (GameScreen.activeScreen == MainMenu.instance) {
                if (MainMenu.instance == null) {
                    MainMenu.instance = new MainMenu();
                }
                final int direction = MainMenu.instance.listView.direction;
                if (!GameScreen.isPointerWithinBounds(this.x, this.y - direction, this.width, this.height)) {
                    this.focused = (TextInputField.constantTable[1] != 0);
                }
                else {
                    this.showTextBox();
                }
            }
            else if (GameScreen.isPointerWithinBounds(this.x, this.y, this.width, this.height)) {
                this.showTextBox();
            }
            else {
                this.focused = (TextInputField.constantTable[1] != 0);
            }
        }
    }
    
    /**
     * Draws like paint but through drawButtonDefaultHeight and without touching the clip, so the
     * caller's clip also applies to the caret.
     */
    public final void paintPlain(final ScaledGraphics scaledGraphics) {
        final boolean focused = this.focused;
        // Masked mode draws stars and the other modes draw the raw text. An empty result falls
        // back to the placeholder, which the caret then measures against.
        if (this.inputMode == TextInputField.constantTable[3]) {
            this.displayText = this.maskedText;
        }
        else {
            this.displayText = this.text;
        }
        if (this.displayText.equals("")) {
            this.displayText = this.placeholder;
        }
        // The text starts at field x plus constantTable[0] plus scrollOffset. Its y adds the spare
        // height (height minus font height) divided by constantTable[3].
        WidgetRenderer.drawButtonDefaultHeight(scaledGraphics, focused, this.x, this.y, this.width, TextInputField.constantTable[0] + this.scrollOffset + this.x, this.y + (this.height - BitmapFont.fontO.getHeight()) / TextInputField.constantTable[3], this.displayText);
        scaledGraphics.setColor(TextInputField.constantTable[1]);
        // Caret is shown solid right after cursor movement, otherwise it blinks
        if (this.focused && this.holdTicks == 0 && (this.repeatCooldown > 0 || this.blinkTicks / TextInputField.constantTable[32] % TextInputField.constantTable[3] == 0)) {
            scaledGraphics.setColor(TextInputField.constantTable[33]);
            // Caret x adds the pixel width of the first cursor chars of displayText to x plus
            // scrollOffset plus constantTable[32], minus constantTable[5]. For example, x 10,
            // offset -20 and a 50 px prefix give constantTable[32] + 40 - constantTable[5].
            scaledGraphics.fillRect(TextInputField.constantTable[32] + this.scrollOffset + this.x + BitmapFont.fontO.stringWidth(this.displayText.substring(TextInputField.constantTable[1], this.cursor)) - TextInputField.constantTable[5], this.y + (this.height - TextInputField.lineHeight) / TextInputField.constantTable[3] + TextInputField.constantTable[5], TextInputField.constantTable[5], TextInputField.lineHeight);
        }
    }
    
    public final void showTextBox() {
        // A new Command is made on every call. Its type is constantTable[0] and its priority
        // constantTable[1], which LCDUI's Command constructor takes in that order.
        this.okCommand = new Command(EncodedStrings.submitLabel, TextInputField.constantTable[0], TextInputField.constantTable[1]);
        final TextBox textBox;
        (textBox = new TextBox(this.title, "", this.maxLength, TextInputField.constantTable[1])).addCommand(this.okCommand);
        textBox.addCommand(new Command(TextInputField.backLabel, TextInputField.constantTable[2], TextInputField.constantTable[1]));
        // Both commands go to a TextInputListener built from this field and the box.
        textBox.setCommandListener(new TextInputListener(this, textBox));
        // Maps inputMode to a TextBox constraint value. If setConstraints throws, the exception is
        // swallowed and the box keeps the constraints given to its constructor.
        try {
            if (this.inputMode == TextInputField.constantTable[3]) {
                textBox.setConstraints(TextInputField.constantTable[4]);
            }
            else if (this.inputMode == TextInputField.constantTable[5]) {
                textBox.setConstraints(TextInputField.constantTable[3]);
            }
            else {
                textBox.setConstraints(TextInputField.constantTable[1]);
            }
        }
        catch (Exception ex) {}
        textBox.setString(this.text);
        textBox.setMaxSize(this.maxLength);
        // Hands the box to lib.Display for the midlet.
        Display.getDisplay(TextInputField.midlet).setCurrent(textBox);
    }
    
    /**
     * Listener callback: event code 1000 deletes the char before the cursor. Other codes, and the
     * data argument, are ignored.
     */
    @Override
    public final void accept(final int event, final Object data) {
        switch (event) {
            case 1000: {
                this.deleteChar();
                return;
            }
            default: {}
        }
    }
    
    public final void paint(final ScaledGraphics scaledGraphics) {
        // Opens the clip to the whole screen so the button frame is not cut by a clip left over
        // from earlier drawing.
        scaledGraphics.setClip(TextInputField.constantTable[1], TextInputField.constantTable[1], GameScreen.screenWidth, GameScreen.screenHeight);
        final boolean focused = this.focused;
        if (this.inputMode == TextInputField.constantTable[3]) {
            this.displayText = this.maskedText;
        }
        else {
            this.displayText = this.text;
        }
        if (this.displayText.equals("")) {
            this.displayText = this.placeholder;
        }
        WidgetRenderer.drawButton(scaledGraphics, focused, this.x, this.y, this.width, this.height, TextInputField.constantTable[0] + this.scrollOffset + this.x, this.y + (this.height - BitmapFont.fontO.getHeight()) / TextInputField.constantTable[3], this.displayText);
        // Narrows the clip to the field's inside, inset by constantTable[2] and constantTable[5]
        // and shrunk by constantTable[0], so a caret scrolled past the edge is cut off. This clip
        // is still set when paint returns.
        scaledGraphics.setClip(this.x + TextInputField.constantTable[2], this.y + TextInputField.constantTable[5], this.width - TextInputField.constantTable[0], this.height - TextInputField.constantTable[0]);
        scaledGraphics.setColor(TextInputField.constantTable[1]);
        // Caret is shown solid right after cursor movement, otherwise it blinks
        if (this.focused && this.holdTicks == 0 && (this.repeatCooldown > 0 || this.blinkTicks / TextInputField.constantTable[32] % TextInputField.constantTable[3] == 0)) {
            scaledGraphics.setColor(TextInputField.constantTable[33]);
            scaledGraphics.fillRect(TextInputField.constantTable[32] + this.scrollOffset + this.x + BitmapFont.fontO.stringWidth(this.displayText.substring(TextInputField.constantTable[1], this.cursor)) - TextInputField.constantTable[5], this.y + (this.height - TextInputField.lineHeight) / TextInputField.constantTable[3] + TextInputField.constantTable[5], TextInputField.constantTable[5], TextInputField.lineHeight);
        }
    }
    
    // Unpacks four chars of the decoded table string into each constant
    private static void loadConstants() {
        final String tableData = TextInputField.tableData;
        // Integer division drops any trailing chars that do not fill a whole group of four.
        TextInputField.constantTable = new int[tableData.length() / 4];
        for (int index = 0; index < TextInputField.constantTable.length; ++index) {
            int value = 0;
            // Example: chars 0x01, 0x00, 0x02 and 0x03 give 0x01000203 = 16777731. Each char must
            // be below 0x100 to occupy its byte alone, because it is ORed in after only an 8-bit
            // shift.
            value |= tableData.charAt(index * 4);
            value <<= 8;
            value |= tableData.charAt(index * 4 + 1);
            value <<= 8;
            value |= tableData.charAt(index * 4 + 2);
            value <<= 8;
            value |= tableData.charAt(index * 4 + 3);
            TextInputField.constantTable[index] = value;
        }
    }
    
    public final String getText() {
        return this.text;
    }
    
    /**
     * Only later insertions check the cap; text already longer than the new value is kept.
     */
    public final void setMaxLength(final int maxLength) {
        this.maxLength = maxLength;
    }
    
    /**
     * Removes the chars between cursor minus constantTable[5] and cursor, then moves the cursor
     * back by that step. With the cursor at 0, or with empty text, nothing changes. accept and
     * handleKey both call it.
     */
    public final void deleteChar() {
        if (this.cursor > 0 && this.text.length() > 0) {
            this.text = this.text.substring(TextInputField.constantTable[1], this.cursor - TextInputField.constantTable[5]) + this.text.substring(this.cursor, this.text.length());
            this.cursor -= TextInputField.constantTable[5];
            this.updateScroll();
            this.updateMask();
        }
    }
    
    /**
     * Replaces the contents and cancels any pending multi-tap, so the next keypad press starts a
     * new char. A null argument leaves everything untouched.
     */
    public final void setText(final String text) {
        if (text != null) {
            this.pendingKey = TextInputField.constantTable[13];
            this.holdTicks = TextInputField.constantTable[1];
            this.charIndex = TextInputField.constantTable[1];
            this.text = text;
            this.displayText = text;
            this.updateMask();
            // The cursor goes to the end, and updateScroll then shifts the view so that end is
            // visible. updateMask ran earlier with holdTicks at 0, so it needed only the new text,
            // not the cursor.
            this.cursor = text.length();
            this.updateScroll();
        }
    }
    
    /**
     * Recomputes scrollOffset from what is drawn, so that the caret at cursor stays inside the
     * field. In masked mode the star widths decide the offset, not the widths of the hidden text.
     */
    private void updateScroll() {
        if (this.inputMode == TextInputField.constantTable[3]) {
            this.displayText = this.maskedText;
        }
        else {
            this.displayText = this.text;
        }
        // After a deletion the text may end short of the right edge while still scrolled. In that
        // case the offset is pulled back so the text end meets width minus constantTable[14].
        if (this.scrollOffset < 0 && BitmapFont.fontO.stringWidth(this.displayText) + this.scrollOffset < this.width - TextInputField.constantTable[0] - TextInputField.constantTable[16]) {
            this.scrollOffset = this.width - TextInputField.constantTable[14] - BitmapFont.fontO.stringWidth(this.displayText);
        }
        // Caret at or left of the visible start: scroll so it sits constantTable[17] pixels in.
        // For example, a 120 px prefix with offset -130 gives -10, so the offset becomes -120 +
        // constantTable[17].
        if (this.scrollOffset + BitmapFont.fontO.stringWidth(this.displayText.substring(TextInputField.constantTable[1], this.cursor)) <= 0) {
            this.scrollOffset = -BitmapFont.fontO.stringWidth(this.displayText.substring(TextInputField.constantTable[1], this.cursor));
            this.scrollOffset += TextInputField.constantTable[17];
        }
        else if (this.scrollOffset + BitmapFont.fontO.stringWidth(this.displayText.substring(TextInputField.constantTable[1], this.cursor)) >= this.width - TextInputField.constantTable[18]) {
            this.scrollOffset = this.width - TextInputField.constantTable[14] - BitmapFont.fontO.stringWidth(this.displayText.substring(TextInputField.constantTable[1], this.cursor)) - TextInputField.constantTable[19];
        }
        if (this.scrollOffset > 0) {
            this.scrollOffset = TextInputField.constantTable[1];
        }
    }
    
    /**
     * Only mode constantTable[3] maintains maskedText, rebuilding it from scratch on every call
     * with one star per char of text.
     */
    private void updateMask() {
        if (this.inputMode == TextInputField.constantTable[3]) {
            this.maskedText = "";
            for (int i = TextInputField.constantTable[1]; i < this.text.length(); ++i) {
                this.maskedText = this.maskedText + "*";
            }
            // While a multi-tap char is open, the char at cursor minus constantTable[5] is shown
            // in clear so the user sees which letter the key cycled to. tick calls this again when
            // the hold ends, hiding it.
            if (this.holdTicks > 0 && this.cursor > 0) {
                this.maskedText = this.maskedText.substring(TextInputField.constantTable[1], this.cursor - TextInputField.constantTable[5]) + this.text.charAt(this.cursor - TextInputField.constantTable[5]) + this.maskedText.substring(this.cursor, this.maskedText.length());
            }
        }
    }
    
    /**
     * Inserts ch at the cursor and advances it. In modes constantTable[3] and constantTable[2], a
     * char outside the three ranges isEditable accepts is dropped. In any mode the char is dropped
     * once text holds maxLength chars.
     */
    private void insertChar(final int ch) {
        if ((this.inputMode != TextInputField.constantTable[3] && this.inputMode != TextInputField.constantTable[2]) || (ch >= TextInputField.constantTable[6] && ch <= TextInputField.constantTable[7]) || (ch >= TextInputField.constantTable[8] && ch <= TextInputField.constantTable[9]) || (ch >= TextInputField.constantTable[10] && ch <= TextInputField.constantTable[11])) {
            if (this.text.length() < this.maxLength) {
                String text = this.text.substring(TextInputField.constantTable[1], this.cursor) + (char)ch;
                if (this.cursor < this.text.length()) {
                    text = text + this.text.substring(this.cursor, this.text.length());
                }
                this.text = text;
                this.cursor += TextInputField.constantTable[5];
                // updateMask must run before updateScroll, because in masked mode updateScroll
                // measures maskedText and needs the new star count.
                this.updateMask();
                this.updateScroll();
            }
        }
    }
    
    /**
     * Handles one key code. It returns constantTable[1] != 0 from the early exits (direct insert,
     * shift, a successful cursor move, constantTable[31] deletion, double-press replacement) and
     * constantTable[5] != 0 on every other path, including the three clear keys.
     */
    public final boolean handleKey(int key) {
        // The codes constantTable[19], constantTable[20] and constantTable[21] skip all processing
        // and fall through to the deleteChar at the end.
        if (key != TextInputField.constantTable[19] && key != TextInputField.constantTable[20] && key != TextInputField.constantTable[21]) {
            // The first key in the range constantTable[8] to constantTable[11] turns on firstEdit
            // and writes it to RMS, where the constructor finds it in later runs.
            if (key >= TextInputField.constantTable[8] && key <= TextInputField.constantTable[11] && !TextInputField.firstEdit) {
                TextInputField.firstEdit = (TextInputField.constantTable[5] != 0);
                RMS.write(TextInputField.storeKey, TextInputField.constantTable[5]);
            }
            if (TextInputField.firstEdit) {
                // A constantTable[22] press replaces the char before the cursor with char code
                // constantTable[23] if the previous key was also constantTable[22], holdTicks is
                // below repeatDelays[timeoutIndex] and the cursor is past 0. Otherwise the press
                // is recorded as pending and processing continues.
                if (key == TextInputField.constantTable[22]) {
                    if (key == this.pendingKey && this.holdTicks < TextInputField.repeatDelays[TextInputField.timeoutIndex] && this.cursor > 0) {
                        this.text = this.text.substring(TextInputField.constantTable[1], this.cursor - TextInputField.constantTable[5]) + (char)TextInputField.constantTable[23] + this.text.substring(this.cursor, this.text.length());
                        this.displayText = this.text;
                        this.updateMask();
                        this.updateScroll();
                        this.pendingKey = TextInputField.constantTable[13];
                        return TextInputField.constantTable[1] != 0;
                    }
                    this.pendingKey = TextInputField.constantTable[22];
                }
                // With firstEdit set, codes at or above constantTable[24] are typed as themselves
                // through insertChar and bypass multi-tap.
                if (key >= TextInputField.constantTable[24]) {
                    this.insertChar(key);
                    return TextInputField.constantTable[1] != 0;
                }
            }
            // Shift steps caseMode and wraps it back to constantTable[1] once it passes
            // constantTable[2]. A hold of constantTable[5] lets tick close the pending state after
            // one subtraction, and keeping shift as pendingKey stops tick from cancelling the case
            // just chosen.
            if (key == TextInputField.shiftKey) {
                this.caseMode += TextInputField.constantTable[5];
                if (this.caseMode > TextInputField.constantTable[2]) {
                    this.caseMode = TextInputField.constantTable[1];
                }
                this.holdTicks = TextInputField.constantTable[5];
                this.pendingKey = key;
                return TextInputField.constantTable[1] != 0;
            }
            // Two codes are remapped before the keypad range test, so they are looked up like the
            // remapped codes.
            if (key == TextInputField.constantTable[25]) {
                key = TextInputField.constantTable[26];
            }
            if (key == TextInputField.constantTable[27]) {
                key = TextInputField.constantTable[28];
            }
            // Keypad range is constantTable[6] to constantTable[28]; key minus constantTable[6]
            // picks the table slot.
            if (key >= TextInputField.constantTable[6] && key <= TextInputField.constantTable[28]) {
                // Modes other than 0, constantTable[3] and constantTable[2] skip multi-tap. Mode
                // constantTable[5] inserts the key code as a char and sets a hold of
                // constantTable[5]; any other mode ignores the key.
                if (this.inputMode != 0 && this.inputMode != TextInputField.constantTable[3] && this.inputMode != TextInputField.constantTable[2]) {
                    if (this.inputMode == TextInputField.constantTable[5]) {
                        this.insertChar(key);
                        this.holdTicks = TextInputField.constantTable[5];
                    }
                }
                else {
                    final String[] table;
                    if (this.inputMode != TextInputField.constantTable[3] && this.inputMode != TextInputField.constantTable[2]) {
                        table = TextInputField.charTable;
                    }
                    else {
                        table = TextInputField.digitTable;
                    }
                    // A repeat counts only while pendingKey still holds this key, and tick clears
                    // it when holdTicks runs out, so slow presses start a new char. Example: a
                    // four-char key string at charIndex 3 moves to (3 + constantTable[5]) % 4.
                    if (key == this.pendingKey) {
                        // Same key pressed again: cycle to the next character on it
                        this.charIndex = (this.charIndex + TextInputField.constantTable[5]) % table[key - TextInputField.constantTable[6]].length();
                        final char keyChar = table[key - TextInputField.constantTable[6]].charAt(this.charIndex);
                        char c;
                        // Case mapping: caseMode 0 lowers the char, constantTable[5] and
                        // constantTable[3] raise it, and any other value ignores charIndex and
                        // takes the key string's last char.
                        if (this.caseMode == 0) {
                            c = Character.toLowerCase(keyChar);
                        }
                        else if (this.caseMode == TextInputField.constantTable[5]) {
                            c = Character.toUpperCase(keyChar);
                        }
                        else if (this.caseMode == TextInputField.constantTable[3]) {
                            c = Character.toUpperCase(keyChar);
                        }
                        else {
                            c = table[key - TextInputField.constantTable[6]].charAt(table[key - TextInputField.constantTable[6]].length() - TextInputField.constantTable[5]);
                        }
                        // The replacement keeps the text length and the cursor, so no scroll
                        // update is needed. updateMask then reveals the new char in masked mode.
                        String string = this.text.substring(TextInputField.constantTable[1], this.cursor - TextInputField.constantTable[5]) + c;
                        if (this.cursor < this.text.length()) {
                            string = string + this.text.substring(this.cursor, this.text.length());
                        }
                        this.text = string;
                        // Restarting the hold gives the user another full window to press the same
                        // key again.
                        this.holdTicks = TextInputField.repeatDelays[TextInputField.timeoutIndex];
                        this.updateMask();
                    }
                    else if (this.text.length() < this.maxLength) {
                        // A one-shot upper case is dropped when pendingKey is not
                        // constantTable[13], that is, when some key is still pending.
                        if (this.caseMode == TextInputField.constantTable[5] && this.pendingKey != TextInputField.constantTable[13]) {
                            this.caseMode = TextInputField.constantTable[1];
                        }
                        this.charIndex = TextInputField.constantTable[1];
                        final char keyChar = table[key - TextInputField.constantTable[6]].charAt(this.charIndex);
                        char c;
                        if (this.caseMode == 0) {
                            c = Character.toLowerCase(keyChar);
                        }
                        else if (this.caseMode == TextInputField.constantTable[5]) {
                            c = Character.toUpperCase(keyChar);
                        }
                        else if (this.caseMode == TextInputField.constantTable[3]) {
                            c = Character.toUpperCase(keyChar);
                        }
                        else {
                            c = table[key - TextInputField.constantTable[6]].charAt(table[key - TextInputField.constantTable[6]].length() - TextInputField.constantTable[5]);
                        }
                        // Inserts the first char of the key string at the cursor and advances the
                        // cursor. The hold then lets the next press of the same key cycle this
                        // char.
                        String string = this.text.substring(TextInputField.constantTable[1], this.cursor) + c;
                        if (this.cursor < this.text.length()) {
                            string = string + this.text.substring(this.cursor, this.text.length());
                        }
                        this.text = string;
                        this.holdTicks = TextInputField.repeatDelays[TextInputField.timeoutIndex];
                        this.cursor += TextInputField.constantTable[5];
                        this.updateMask();
                        this.updateScroll();
                    }
                    this.pendingKey = key;
                }
            }
            else {
                // Any key outside the keypad range closes the multi-tap char at once, so the next
                // keypad press inserts a new char.
                this.charIndex = TextInputField.constantTable[1];
                this.pendingKey = TextInputField.constantTable[13];
                // constantTable[29] and constantTable[30] move the cursor within 0 to
                // text.length() and restart the solid-caret cooldown. At either end they change
                // nothing and fall through to the final return.
                if (key == TextInputField.constantTable[29]) {
                    if (this.cursor > 0) {
                        this.cursor -= TextInputField.constantTable[5];
                        this.updateScroll();
                        this.repeatCooldown = TextInputField.constantTable[14];
                        return TextInputField.constantTable[1] != 0;
                    }
                }
                else if (key == TextInputField.constantTable[30]) {
                    if (this.cursor < this.text.length()) {
                        this.cursor += TextInputField.constantTable[5];
                        this.updateScroll();
                        this.repeatCooldown = TextInputField.constantTable[14];
                        return TextInputField.constantTable[1] != 0;
                    }
                }
                else {
                    // constantTable[31] deletes. Any remaining code is stored as pendingKey, so
                    // the next keypad press counts as a new key.
                    if (key == TextInputField.constantTable[31]) {
                        this.deleteChar();
                        return TextInputField.constantTable[1] != 0;
                    }
                    this.pendingKey = key;
                }
            }
            return TextInputField.constantTable[5] != 0;
        }
        // Clear keys end here: they delete the char before the cursor and return constantTable[5]
        // != 0.
        this.deleteChar();
        return TextInputField.constantTable[5] != 0;
    }
    
    /**
     * Tests the same three code ranges that insertChar enforces in the restricted modes, as a
     * static method needing no field instance.
     */
    public static boolean isEditable(final char c) {
        if ((c >= TextInputField.constantTable[6] && c <= TextInputField.constantTable[7]) || (c >= TextInputField.constantTable[8] && c <= TextInputField.constantTable[9]) || (c >= TextInputField.constantTable[10] && c <= TextInputField.constantTable[11])) {
            return TextInputField.constantTable[5] != 0;
        }
        return TextInputField.constantTable[1] != 0;
    }
    
    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields ""
    private static String decodeString(final byte[] data) {
        // Input is the payload bytes followed by a two-byte big-endian checksum, so data must hold
        // at least two bytes.
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            // Each byte is XORed with the low byte of i * 13 and with the key byte at (i * 7 + 3)
            // & 0xF. The key byte at i & 0xF is then subtracted, modulo 256.
            decoded[i] = (byte)((((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < length; ++j) {
            // The checksum multiplies by 31 and adds each decoded byte, kept to 16 bits. Decoded
            // bytes 1 and 2 give 1 * 31 + 2 = 33, stored as 0x00 then 0x21.
            checksum = (checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        if (checksum != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            // Decoded bytes are read as UTF-8. An encoding failure also yields "", so callers
            // cannot tell it apart from a checksum mismatch.
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    /**
     * Fills every static string from its encoded bytes. It must run before loadConstants, which
     * parses tableData, and before the tables that take the letter strings.
     */
    private static void initStrings() {
        TextInputField.backLabel = decodeString(new byte[] {});
        TextInputField.storeKey = decodeString(new byte[] {});
        TextInputField.letters5 = decodeString(new byte[] {});
        TextInputField.letters3 = decodeString(new byte[] {});
        TextInputField.letters2 = decodeString(new byte[] {});
        TextInputField.letters0 = decodeString(new byte[] { 68, 80, 62, 0, 6, -60, -12, 67, 25, -112, 25, -105, -110, -105, -119, 116, -53, 94, 56 });
        TextInputField.letters32 = decodeString(new byte[] {});
        TextInputField.letters38 = decodeString(new byte[] {});
        TextInputField.letters34 = decodeString(new byte[] {});
        TextInputField.letters19 = decodeString(new byte[] {});
        TextInputField.letters37 = decodeString(new byte[] {});
        TextInputField.digitLetters3 = decodeString(new byte[] {});
        TextInputField.digitLetters2 = decodeString(new byte[] {});
        TextInputField.digitLetters0 = decodeString(new byte[] { 68, 80, 62, 0, 101, -116 });
        TextInputField.digitLetters38 = decodeString(new byte[] {});
        TextInputField.digitLetters19 = decodeString(new byte[] {});
        TextInputField.digitLetters37 = decodeString(new byte[] {});
        TextInputField.modeName1 = decodeString(new byte[] {});
        TextInputField.modeName5 = decodeString(new byte[] { 110, 90, -60, 0, 66 });
        TextInputField.modeName3 = decodeString(new byte[] {});
        TextInputField.modeName2 = decodeString(new byte[] {});
        TextInputField.tableData = decodeString(new byte[] { 47, -8, -89, 80, 75, -111, 55, -81, 120, 47, -112, -44, 59, -12, 66, -19, -1, 43, 87, -100, 123, -63, 103, -40, 40, 31, 64, -37, -53, 36, 114, -10, -113, 88, 7, -17, -85, 49, -105, 81, 24, 79, 48, -102, -101, 20, -94, -59, 95, -120, 54, 33, -121, 34, 0, -6, -117, -8, -72, 107, -85, 68, -46, 5, 111, -72, -28, -47, -93, 81, -9, 111, -83, -17, -48, -101, 83, -76, 2, 47, 51, -24, -105, 92, 51, -62, -32, 90, 43, -104, -33, -124, -77, -28, 50, -1, 8, -116, 71, 108, 107, 36, 87, -49, 88, -20, 112, 59, -37, -12, 98, -113, -97, 34, 119, -68, -101, -21, -121, -1, 8, 88, 32, 107, -21, -63, -110, 95, -81, 110, 39, -52, -53, -26, -73, 47, -8, -72, 16, 91, -69, 123, -62, -83, -47, 106, 13, -34, -83, 65, -25, 95, -93, -97, -64, -117, 89, -92, -14, 63, 0, -40, -121, 44, 28, -79, 23, -113, -110, -49, -80, -5, 10, -108, 34, -49, -18, 8, -73, 124, -112, -31, 71, -65, 118, 63, 96, 43, 119, -60, 82, -97, -40, 56, 103, -116, 112, -47, 119, -17, 4, 111, 80, 27, -73, 52, -126, -81, -118, 104, 23, -36, 114, 1, -89, 31, -46, 95, 0, 75, -63, 100, -78, 127, 116, -104, -57, -20, 38, 113, -41, 79, -32, -113, -16, -69, 25, 84, -30, 15, 82, -56, -9, 60, 85, 33, 7, 127, -120, -71, 41, -21, 107, -124, 51, -33, 47, -8, 54, 76, 75, -111, 112, -81, 120, 47, 80, -37, 59, -12, -53, -17, -1, 40, 9, -100, 123, -63, -48, -33, 40, 31, 112, 11, -53, 36, 78, -65, -113, 88, -101, 74, 102 });
    }
    public String caption;
    public boolean enabled;
    /** A key of the screen that holds the field: the field's handleKey (as MainScreen hands its keys on). */
    public void handleEvent(int keyCode) {
        handleKey(keyCode);
    }
}
