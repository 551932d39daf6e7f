/*
 * Keeps an editable string with a cursor and turns keypad codes into text by multi-tap: handleKey
 * inserts a character or cycles the one before the cursor, and update, called once per frame,
 * counts repeatTimer down so the pending character is committed when it runs out. Each edit
 * refreshes maskedText through updateMask and scrollX through updateScroll, and paint or
 * paintPlain read both to draw the text and a blinking cursor. A pointer press inside the field
 * opens a system TextBox instead. Key codes, sizes and tables all come from the constants array,
 * which the static initializer fills from packedTable, so initStrings has to run before
 * initConstants.
 */
package game3;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

/**
 * Inline text-entry field with multi-tap keypad input, a masked password mode and a
 * system {@link lib.TextBox} that opens when the field is touched.
 */
public final class InputField implements Listener {
    public int left, top, width, height;
    public boolean visible;
    public boolean focused;
    public String title;
    public String hintText = "";
    public String placeholder = "";
    public MenuItem ticker;
    public static boolean helpShown;
    public static MainMenu sharedState;
    public static GameMidlet midlet;

    /**
     * Only ever compared with itself, so the empty if blocks at the start of the methods do
     * nothing.
     */
    private static int opaque;
    /**
     * Key code that steps caseMode instead of typing; it is also the lastKey value that update
     * checks before dropping the one-shot case mode.
     */
    private static int cycleKey;
    private static int delayIndex;
    /**
     * Shared by every instance: each constructor call overwrites it with the font line height plus
     * constants[5], and it sets the cursor bar height in both paint methods.
     */
    private static int lineHeight;
    /**
     * Multi-tap timeouts in update ticks; only the entry at delayIndex is read, both to restart
     * repeatTimer and to time the double press of key constants[22].
     */
    private static final int[] repeatDelays;
    /**
     * Filled by initConstants from packedTable; every numeric literal in the class except 0 and
     * 1000 is read from here, so it must exist before any instance field initializer or method
     * runs.
     */
    private static int[] constants;
    private static String[] letterTable;
    private static String[] digitTable;

    /**
     * The password form of text: one '*' per character, with the character just typed shown in
     * clear while repeatTimer is still running.
     */
    private String maskedText;
    private String text = "";
    /**
     * Whichever of text, maskedText or placeholder was last chosen for drawing; updateScroll
     * measures it, so its width has to match what paint draws.
     */
    private String displayText;
    /**
     * Ticks left before the pending multi-tap character is committed; 0 means nothing is pending,
     * and the cursor is hidden while it is above 0.
     */
    private int repeatTimer;
    /**
     * Position inside the current key's character string; it wraps round with modulo the string
     * length.
     */
    private int tapIndex;
    /**
     * Horizontal text offset in pixels, kept at or below 0 by updateScroll so the text only ever
     * shifts to the left.
     */
    private int scrollX;
    private int caseMode; // 0=lower, 1=Upper, 2=UPPER
    private int maxSize;
    private int tickCount;
    private int blinkTimer;
    private boolean ready = constants[1] != 0;
    private int inputMode;
    /**
     * Key of the pending multi-tap character; constants[13] marks that nothing is pending, so the
     * next key press inserts a new character instead of replacing one.
     */
    private int lastKey;
    /**
     * Insertion point, from 0 to text.length(); edits take effect just before it.
     */
    private int cursor;
    private Command selectCommand;

    private static String backLabel;
    private static String helpRecordKey;
    private static String packedTable;
    private static String chars0;
    private static String chars2;
    private static String chars3;
    private static String chars5;
    private static String chars19;
    private static String chars32;
    private static String chars34;
    private static String chars37;
    private static String chars38;
    private static String digitChars0;
    private static String digitChars2;
    private static String digitChars3;
    private static String digitChars19;
    private static String digitChars37;
    private static String digitChars38;
    private static String names1;
    private static String names2;
    private static String names3;
    private static String names5;

    static {
        initStrings();
        initConstants();
        // Selects which repeatDelays entry sets the multi-tap timeout.
        delayIndex = constants[3];
        int[] delays = new int[constants[34]];
        delays[constants[1]] = constants[35];
        delays[constants[5]] = constants[29];
        delays[constants[3]] = constants[36];
        delays[constants[2]] = constants[37];
        delays[constants[0]] = constants[38];
        delays[constants[32]] = constants[0];
        delays[constants[38]] = constants[3];
        repeatDelays = delays;
        lineHeight = constants[1];
        // Rows are selected by key code minus constants[6] in handleKey; each row is the sequence
        // of characters one key cycles through, with " 0", "*" and "#" as fixed rows.
        String[] letterTable = new String[constants[18]];
        letterTable[constants[1]] = " 0";
        letterTable[constants[5]] = chars5;
        letterTable[constants[3]] = chars3;
        letterTable[constants[2]] = chars2;
        letterTable[constants[0]] = chars0;
        letterTable[constants[32]] = chars32;
        letterTable[constants[38]] = chars38;
        letterTable[constants[34]] = chars34;
        letterTable[constants[19]] = chars19;
        letterTable[constants[37]] = chars37;
        letterTable[constants[14]] = "*";
        letterTable[constants[36]] = "#";
        InputField.letterTable = letterTable;
        // Used instead of letterTable when inputMode is constants[3] or constants[2]; it has the
        // same number of rows, so the same row index is valid in both tables.
        String[] digitTable = new String[constants[18]];
        digitTable[constants[1]] = "0";
        digitTable[constants[5]] = "1";
        digitTable[constants[3]] = digitChars3;
        digitTable[constants[2]] = digitChars2;
        digitTable[constants[0]] = digitChars0;
        digitTable[constants[32]] = chars32;
        digitTable[constants[38]] = digitChars38;
        digitTable[constants[34]] = chars34;
        digitTable[constants[19]] = digitChars19;
        digitTable[constants[37]] = digitChars37;
        digitTable[constants[14]] = "0";
        digitTable[constants[36]] = "0";
        InputField.digitTable = digitTable;
        String[] names = new String[constants[0]];
        names[constants[1]] = names1;
        names[constants[5]] = names2;
        names[constants[3]] = names3;
        names[constants[2]] = names5;
        cycleKey = constants[36];
        int[][] patterns = new int[constants[39]][];
        patterns[constants[1]] = new int[]{constants[24], constants[6]};
        patterns[constants[5]] = new int[]{constants[40], constants[41]};
        patterns[constants[3]] = new int[]{constants[42], constants[43]};
        patterns[constants[2]] = new int[]{constants[44], constants[45]};
        patterns[constants[0]] = new int[]{constants[46], constants[47]};
        patterns[constants[32]] = new int[]{constants[48], constants[49]};
        patterns[constants[38]] = new int[]{constants[50], constants[51]};
        patterns[constants[34]] = new int[]{constants[52], constants[53]};
        patterns[constants[19]] = new int[]{constants[54], constants[55]};
        patterns[constants[37]] = new int[]{constants[7], constants[56]};
        patterns[constants[14]] = new int[]{constants[25], constants[57]};
        patterns[constants[36]] = new int[]{constants[27], constants[58]};
        patterns[constants[18]] = new int[]{constants[59], constants[60]};
        patterns[constants[16]] = new int[]{constants[61], constants[10]};
        patterns[constants[29]] = new int[]{constants[62], constants[63], constants[11]};
        patterns[constants[30]] = new int[]{constants[64], constants[65]};
        patterns[constants[66]] = new int[]{constants[67], constants[68]};
    }

    /**
     * Starts empty, with the cursor at 0 and nothing pending, and blinkTimer set so the cursor
     * shows at once; maxSize begins at constants[12] until setMaxSize changes it.
     */
    public InputField() {
        maskedText = "";
        displayText = "";
        cursor = constants[1];
        tickCount = constants[1];
        maxSize = constants[12];
        scrollX = constants[1];
        lastKey = constants[13];
        repeatTimer = constants[1];
        tapIndex = constants[1];
        blinkTimer = constants[14];
        inputMode = constants[1];
        caseMode = constants[1];
        title = "";
        text = "";
        // Cursor bar height, one more than the font line height when constants[5] is 1; it is
        // stored in the shared static field.
        lineHeight = BitmapFont.fontCustomMetrics.getLineHeight() + constants[5];
        ticker = new MenuItem(StringTable.softKeyLabel, this, constants[15], null);
        // Brings back the flag that handleKey stores under helpRecordKey, so the extended key
        // handling in handleKey stays on across runs once it has been set.
        if (RMS.readInt(helpRecordKey) == constants[5]) {
            helpShown = constants[5] != 0;
        }
    }

    public final void setInputMode(int mode) {
        if (opaque != opaque) {
        }
        inputMode = mode;
    }

    /**
     * Draws the field as a titled panel, then the cursor as a thin bar.
     */
    public final void paint(ScaledGraphics g) {
        if (opaque != opaque) {
        }
        // Widens the clip to the full screen first so the panel frame is not cut by a clip left
        // from earlier drawing; the clip is narrowed to the inner area further down so the cursor
        // cannot spill over the frame.
        g.setClip(constants[1], constants[1], MainCanvas.screenWidth, MainCanvas.screenHeight);
        final boolean focused = this.focused;
        if (inputMode == constants[3]) {
            displayText = maskedText;
        } else {
            displayText = text;
        }
        // An empty field shows the placeholder; cursor is 0 in that case, so the substring used
        // for the cursor x stays in range.
        if (displayText.equals("")) displayText = placeholder;
        Renderer2.drawTitledPanel(g, focused, left, top, width, height,
            constants[0] + scrollX + left, top + (height - BitmapFont.fontCustomMetrics.getLineHeight()) / constants[3], displayText);
        g.setClip(left + constants[2], top + constants[5], width - constants[0], height - constants[0]);
        g.setColor(constants[1]);
        // The cursor shows solidly while blinkTimer counts down after a cursor move, and otherwise
        // during every other run of constants[32] ticks: for example, with a period of 5,
        // tickCount 0–4 gives quotient 0 and the cursor shows, while 5–9 gives 1 and it hides.
        if (this.focused && repeatTimer == 0 && (blinkTimer > 0 || (tickCount / constants[32]) % constants[3] == 0)) {
            // blinking cursor, hidden while a multi-tap key is pending
            g.setColor(constants[33]);
            // Cursor x is the text origin plus the pixel width of everything before the cursor,
            // drawn one pixel to the left so it falls between two glyphs.
            g.fillRect(constants[32] + scrollX + left + BitmapFont.fontCustomMetrics.stringWidth(displayText.substring(constants[1], cursor)) - constants[5],
                top + (height - lineHeight) / constants[3] + constants[5], constants[5], lineHeight);
        }
    }

    /**
     * Same drawing as paint but with a labeled panel and without the full-screen clip or the inner
     * clip around the cursor.
     */
    public final void paintPlain(ScaledGraphics g) {
        if (opaque != opaque) {
        }
        final boolean focused = this.focused;
        if (inputMode == constants[3]) {
            displayText = maskedText;
        } else {
            displayText = text;
        }
        if (displayText.equals("")) displayText = placeholder;
        Renderer2.drawLabeledPanel(g, focused, left, top, width,
            constants[0] + scrollX + left, top + (height - BitmapFont.fontCustomMetrics.getLineHeight()) / constants[3], displayText);
        g.setColor(constants[1]);
        if (this.focused && repeatTimer == 0 && (blinkTimer > 0 || (tickCount / constants[32]) % constants[3] == 0)) {
            g.setColor(constants[33]);
            g.fillRect(constants[32] + scrollX + left + BitmapFont.fontCustomMetrics.stringWidth(displayText.substring(constants[1], cursor)) - constants[5],
                top + (height - lineHeight) / constants[3] + constants[5], constants[5], lineHeight);
        }
    }

    /**
     * Advances the timers by one tick and handles pointer presses; it needs to be called every
     * frame, or pending characters are never committed and the cursor stops blinking.
     */
    public final void update() {
        if (opaque != opaque) {
        }
        tickCount += constants[5];
        if (repeatTimer > 0) {
            repeatTimer -= constants[5];
            if (repeatTimer == 0) {
                // multi-tap timeout: the pending character is committed
                tapIndex = constants[1];
                // Case mode constants[5] lasts for one character: it is dropped when that
                // character is committed, unless the expiring press was the cycle key itself.
                if (caseMode == constants[5] && lastKey != cycleKey) {
                    caseMode = constants[1];
                }
                // Clearing lastKey makes the next press of the same key insert a new character,
                // and updateMask can now star the character that was shown in clear.
                lastKey = constants[13];
                updateMask();
            }
        }
        if (blinkTimer > 0) {
            blinkTimer -= constants[5];
        }
        if (MainCanvas.mouseDown) {
            if (MainCanvas.activeScreen == FormScreen.instance) {
                if (FormScreen.instance == null) {
                    FormScreen.instance = new FormScreen();
                }
                // On the form screen the field scrolls with the form view, so the hit test moves
                // the field rectangle up by the view's offsetY.
                int offset = FormScreen.instance.view.offsetY;
                if (!MainCanvas.pointerInRect(left, top - offset, width, height)) {
                    // A press outside the field sets focused from constants[1] and leaves the text
                    // alone.
                    focused = constants[1] != 0;
                    return;
                }
                showTextBox();
                return;
            }
            if (MainCanvas.pointerInRect(left, top, width, height)) {
                showTextBox();
                return;
            }
            focused = constants[1] != 0;
        }
    }

    @Override
    public final void onEvent(int id, Object data) {
        if (opaque != opaque) {
        }
        switch (id) {
            case 1000:
                deleteChar();
                break;
            default:
                break;
        }
    }

    public final void setMaxSize(int size) {
        if (opaque != opaque) {
        }
        this.maxSize = size;
    }

    /**
     * Inserts character code i at the cursor and moves the cursor past it; nothing happens once
     * text has reached maxSize.
     */
    private void editChar(int i) {
        if (opaque != opaque) {
        }
        if (inputMode == constants[3] || inputMode == constants[2]) {
            // In modes constants[3] and constants[2], only codes in the same three ranges that
            // printable accepts get through.
            if (!((i >= constants[6] && i <= constants[7]) || (i >= constants[8] && i <= constants[9]) || (i >= constants[10] && i <= constants[11]))) {
                return; // not ascii
            }
        }
        if (text.length() < maxSize) {
            String newValue = text.substring(constants[1], cursor) + (char) i;
            if (cursor < text.length()) newValue += text.substring(cursor, text.length());
            text = newValue;
            cursor = cursor + constants[5];
            updateMask();
            updateScroll();
        }
    }

    /**
     * Maps one key code to an edit; keys constants[19], constants[20] and constants[21] skip
     * everything and fall through to deleteChar at the end. Early returns give constants[1] != 0,
     * the others constants[5] != 0.
     */
    public final boolean handleKey(int i) {
        if (opaque != opaque) {
        }
        if (i != constants[19] && i != constants[20] && i != constants[21]) {
            // the first number key press is remembered in the record store
            if (i >= constants[8] && i <= constants[11] && !helpShown) {
                helpShown = constants[5] != 0;
                RMS.writeInt(helpRecordKey, constants[5]);
            }
            if (helpShown) {
                if (i == constants[22]) {
                    // A second press of key constants[22] while repeatTimer is still below the
                    // current delay replaces the character before the cursor with code
                    // constants[23] and ends the multi-tap.
                    if (i == lastKey && repeatTimer < repeatDelays[delayIndex]) {
                        text = text.substring(constants[1], cursor - constants[5]) + (char) constants[23] + text.substring(cursor, text.length());
                        displayText = text;
                        updateMask();
                        updateScroll();
                        lastKey = constants[13];
                        return constants[1] != 0;
                    }
                    lastKey = constants[22];
                }
                // extended key codes insert a single character immediately
                if (i >= constants[24]) {
                    editChar(i);
                    return constants[1] != 0;
                }
            }
            // cycleKey steps through the case modes
            if (i == cycleKey) {
                // Steps caseMode and wraps it past constants[2]; setting repeatTimer to
                // constants[5] makes update take the timeout path on the next tick.
                caseMode = caseMode + constants[5];
                if (caseMode > constants[2]) caseMode = constants[1];
                repeatTimer = constants[5];
                lastKey = i;
                return constants[1] != 0;
            }
            // These two codes are remapped into the keypad range so their table rows can be found
            // like the other keys.
            if (i == constants[25]) i = constants[26];
            if (i == constants[27]) i = constants[28];
            if (i >= constants[6] && i <= constants[28]) {
                if (inputMode == 0 || inputMode == constants[3] || inputMode == constants[2]) {
                    String[] table;
                    if (inputMode == constants[3] || inputMode == constants[2]) {
                        table = digitTable;
                    } else {
                        table = letterTable;
                    }
                    // Only a same-key press while a character is pending counts as a repeat,
                    // because update resets lastKey when the timer runs out. For example, with a
                    // row of length 4 and tapIndex 3, the next press gives (3+1)%4 = 0 and goes
                    // back to the row's first character.
                    if (i == lastKey) {
                        // key repeat replaces the previous char
                        tapIndex = (tapIndex + constants[5]) % table[i - constants[6]].length();
                        char nc = table[i - constants[6]].charAt(tapIndex);
                        // Case mode 0 lowers the table character and modes constants[5] and
                        // constants[3] raise it; any other mode takes the row's last character
                        // without changing its case.
                        char displayChar = caseMode == 0 ? Character.toLowerCase(nc) : caseMode == constants[5] ? Character.toUpperCase(nc) : caseMode == constants[3] ? Character.toUpperCase(nc) : table[i - constants[6]].charAt(table[i - constants[6]].length() - constants[5]);
                        // Replaces the character just before the cursor instead of inserting, so
                        // cursor and length stay the same and only the timer restarts.
                        String newValue = text.substring(constants[1], cursor - constants[5]) + displayChar;
                        if (cursor < text.length()) newValue += text.substring(cursor, text.length());
                        text = newValue;
                        repeatTimer = repeatDelays[delayIndex];
                        updateMask(); // cursor unchanged
                    } else if (text.length() < maxSize) {
                        // A new key that arrives while another character is still pending drops
                        // the one-shot case mode before the new character is chosen.
                        if (caseMode == constants[5] && lastKey != constants[13]) caseMode = constants[1];
                        // new key inserts a char at the cursor
                        tapIndex = constants[1];
                        char nc = table[i - constants[6]].charAt(tapIndex);
                        char displayChar = caseMode == 0 ? Character.toLowerCase(nc) : caseMode == constants[5] ? Character.toUpperCase(nc) : caseMode == constants[3] ? Character.toUpperCase(nc) : table[i - constants[6]].charAt(table[i - constants[6]].length() - constants[5]);
                        String newValue = text.substring(constants[1], cursor) + displayChar;
                        if (cursor < text.length())
                            newValue += text.substring(cursor, text.length());
                        text = newValue;
                        repeatTimer = repeatDelays[delayIndex];
                        cursor = cursor + constants[5];
                        updateMask();
                        updateScroll();
                    }
                    lastKey = i;
                } else if (inputMode == constants[5]) {
                    // digit input
                    editChar(i);
                    repeatTimer = constants[5];
                }
            } else {
                // left/right arrows move the cursor
                tapIndex = constants[1];
                lastKey = constants[13];
                // Moving the cursor restarts blinkTimer so the cursor stays visible right after
                // the move; a move past either end falls through to the shared return.
                if (i == constants[29]) {
                    if (cursor > 0) {
                        cursor = cursor - constants[5];
                        updateScroll();
                        blinkTimer = constants[14];
                        return constants[1] != 0;
                    }
                } else if (i == constants[30]) {
                    if (cursor < text.length()) {
                        cursor = cursor + constants[5];
                        updateScroll();
                        blinkTimer = constants[14];
                        return constants[1] != 0;
                    }
                } else {
                    if (i == constants[31]) {
                        deleteChar();
                        return constants[1] != 0;
                    }
                    lastKey = i;
                }
            }
            return constants[5] != 0;
        }
        deleteChar();
        return constants[5] != 0;
    }

    /**
     * Fills the label, table-row and packed strings; it runs in the static initializer before
     * initConstants, which reads packedTable.
     */
    private static void initStrings() {
        if (opaque != opaque) {
        }
        backLabel = decodeString(new byte[]{});
        helpRecordKey = decodeString(new byte[]{});
        chars5 = decodeString(new byte[]{});
        chars3 = decodeString(new byte[]{});
        chars2 = decodeString(new byte[]{});
        chars0 = decodeString(new byte[]{68, 80, 62, 0, 6, -60, -12, 67, 25, -112, 25, -105, -110, -105, -119, 116, -53, 94, 56});
        chars32 = decodeString(new byte[]{});
        chars38 = decodeString(new byte[]{});
        chars34 = decodeString(new byte[]{});
        chars19 = decodeString(new byte[]{});
        chars37 = decodeString(new byte[]{});
        digitChars3 = decodeString(new byte[]{});
        digitChars2 = decodeString(new byte[]{});
        digitChars0 = decodeString(new byte[]{68, 80, 62, 0, 101, -116});
        digitChars38 = decodeString(new byte[]{});
        digitChars19 = decodeString(new byte[]{});
        digitChars37 = decodeString(new byte[]{});
        names1 = decodeString(new byte[]{});
        names2 = decodeString(new byte[]{110, 90, -60, 0, 66});
        names3 = decodeString(new byte[]{});
        names5 = decodeString(new byte[]{});
        packedTable = decodeString(new byte[]{
            47, -8, -89, 80, 75, -111, 55, -81, 120, 47,
            -112, -44, 59, -12, 66, -19, -1, 43, 87, -100,
            123, -63, 103, -40, 40, 31, 64, -37, -53, 36,
            114, -10, -113, 88, 7, -17, -85, 49, -105, 81,
            24, 79, 48, -102, -101, 20, -94, -59, 95, -120,
            54, 33, -121, 34, 0, -6, -117, -8, -72, 107,
            -85, 68, -46, 5, 111, -72, -28, -47, -93, 81,
            -9, 111, -83, -17, -48, -101, 83, -76, 2, 47,
            51, -24, -105, 92, 51, -62, -32, 90, 43, -104,
            -33, -124, -77, -28, 50, -1, 8, -116, 71, 108,
            107, 36, 87, -49, 88, -20, 112, 59, -37, -12,
            98, -113, -97, 34, 119, -68, -101, -21, -121, -1,
            8, 88, 32, 107, -21, -63, -110, 95, -81, 110,
            39, -52, -53, -26, -73, 47, -8, -72, 16, 91,
            -69, 123, -62, -83, -47, 106, 13, -34, -83, 65,
            -25, 95, -93, -97, -64, -117, 89, -92, -14, 63,
            0, -40, -121, 44, 28, -79, 23, -113, -110, -49,
            -80, -5, 10, -108, 34, -49, -18, 8, -73, 124,
            -112, -31, 71, -65, 118, 63, 96, 43, 119, -60,
            82, -97, -40, 56, 103, -116, 112, -47, 119, -17,
            4, 111, 80, 27, -73, 52, -126, -81, -118, 104,
            23, -36, 114, 1, -89, 31, -46, 95, 0, 75,
            -63, 100, -78, 127, 116, -104, -57, -20, 38, 113,
            -41, 79, -32, -113, -16, -69, 25, 84, -30, 15,
            82, -56, -9, 60, 85, 33, 7, 127, -120, -71,
            41, -21, 107, -124, 51, -33, 47, -8, 54, 76,
            75, -111, 112, -81, 120, 47, 80, -37, 59, -12,
            -53, -17, -1, 40, 9, -100, 123, -63, -48, -33,
            40, 31, 112, 11, -53, 36, 78, -65, -113, 88,
            -101, 74, 102
        });
    }

    /**
     * Turns packedTable into ints, four chars to one int, high char first: chars 0, 0, 1, 2 give
     * 1×256 + 2 = 258. Any chars left over after the last full group of four are ignored.
     */
    private static void initConstants() {
        if (opaque != opaque) {
        }
        // Each 4-char group of the packed string is one big-endian int.
        String packed = packedTable;
        int count = packed.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (packed.charAt(i * 4) << 24) | (packed.charAt(i * 4 + 1) << 16)
                    | (packed.charAt(i * 4 + 2) << 8) | packed.charAt(i * 4 + 3);
        }
    }

    // Decodes an encoded byte string; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        if (opaque != opaque) {
        }
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // A 31-multiplier hash kept to 16 bits, checked against the last two data bytes read
            // high byte first; a mismatch or an encoding error gives "" rather than an exception.
            checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Hands editing to a system TextBox with the title, the current text, the same maxSize, an OK
     * command and a back command; TextBoxCommandListener gets both the field and the box.
     */
    public final void showTextBox() {
        if (opaque != opaque) {
        }
        selectCommand = new Command(StringTable.okLabel, constants[0], constants[1]);
        TextBox tb = new TextBox(title, "", maxSize, constants[1]);
        tb.addCommand(selectCommand);
        tb.addCommand(new Command(backLabel, constants[2], constants[1]));
        tb.setCommandListener(new TextBoxCommandListener(this, tb));
        try {
            // Constraints follow inputMode (password, numeric or any). Any exception from
            // setConstraints is ignored, so the box still opens with the constraints it was built
            // with.
            if (inputMode == constants[3]) tb.setConstraints(constants[4]);
            else if (inputMode == constants[5]) tb.setConstraints(constants[3]);
            else tb.setConstraints(constants[1]);
        } catch (Exception ignored) {
        }
        // The string is set after the constraints and before the box is shown.
        tb.setString(text);
        tb.setMaxSize(maxSize);
        Display.getDisplay(midlet).setCurrent(tb);
    }

    /**
     * Removes the character before the cursor and moves the cursor back one; at position 0 it does
     * nothing.
     */
    public final void deleteChar() {
        if (opaque != opaque) {
        }
        if (cursor > 0 && text.length() > 0) {
            text = text.substring(constants[1], cursor - constants[5]) + text.substring(cursor, text.length());
            cursor = cursor - constants[5];
            updateScroll();
            updateMask();
        }
    }

    /**
     * Replaces the whole text and puts the cursor at the end; null is ignored. Pending multi-tap
     * state is cleared first, so updateMask stars every character.
     */
    public final void setText(String v) {
        if (opaque != opaque) {
        }
        if (v != null) {
            lastKey = constants[13];
            repeatTimer = constants[1];
            tapIndex = constants[1];
            text = v;
            displayText = v;
            updateMask();
            cursor = v.length();
            updateScroll();
        }
    }

    private void updateMask() {
        if (opaque != opaque) {
        }
        // Outside password mode maskedText is left as it is, because only the password branches
        // read it.
        if (inputMode == constants[3]) {
            maskedText = "";
            for (int i = constants[1]; i < text.length(); i++) {
                maskedText += "*";
            }
            // the character just typed stays visible until the repeat timer runs out
            if (repeatTimer > 0 && cursor > 0)
                maskedText = maskedText.substring(constants[1], cursor - constants[5]) +
                    text.charAt(cursor - constants[5]) +
                    maskedText.substring(cursor, maskedText.length());
        }
    }

    /**
     * Checks whether c lies in one of the three code ranges that editChar accepts in password and
     * constants[2] modes.
     */
    public static boolean printable(char c) {
        if (opaque != opaque) {
        }
        if ((c >= constants[6] && c <= constants[7]) || (c >= constants[8] && c <= constants[9]) || (c >= constants[10] && c <= constants[11])) {
            return constants[5] != 0;
        }
        return constants[1] != 0;
    }

    /**
     * Adjusts scrollX so the cursor stays inside the field. If the text was scrolled left and now
     * ends short of the right edge, it is pulled back right first. After that, a cursor off the
     * left edge sets the offset from the cursor position plus constants[17], and a cursor near the
     * right edge puts it near the right edge.
     */
    private void updateScroll() {
        if (opaque != opaque) {
        }
        if (inputMode == constants[3]) {
            displayText = maskedText;
        } else {
            displayText = text;
        }
        if (scrollX < 0 && BitmapFont.fontCustomMetrics.stringWidth(displayText) + scrollX < width - constants[0] - constants[16])
            scrollX = width - constants[14] - BitmapFont.fontCustomMetrics.stringWidth(displayText);
        if (scrollX + BitmapFont.fontCustomMetrics.stringWidth(displayText.substring(constants[1], cursor)) <= 0) {
            scrollX = -BitmapFont.fontCustomMetrics.stringWidth(displayText.substring(constants[1], cursor));
            scrollX += constants[17];
        } else if (scrollX + BitmapFont.fontCustomMetrics.stringWidth(displayText.substring(constants[1], cursor)) >= width - constants[18]) {
            scrollX = width - constants[14] - BitmapFont.fontCustomMetrics.stringWidth(displayText.substring(constants[1], cursor)) - constants[19];
        }
        // A positive offset would leave a gap before the first character, so it is clamped to 0.
        if (scrollX > 0) scrollX = constants[1];
    }

    /**
     * Returns the plain text, never the masked form, whatever the input mode.
     */
    public final String getValue() {
        if (opaque != opaque) {
        }
        return text;
    }
}
