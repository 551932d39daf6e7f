/*
 * A single-line text input for a Java ME game screen. It supports multi-tap phone-keypad typing,
 * direct character keys, a masked mode that shows '*', horizontal scrolling that keeps the caret
 * visible, and a blinking caret. handleKey and tick change the shared state of text, caret,
 * pending key and timers. drawText or drawField then paint from that state. A touch inside the
 * field opens a native LCDUI TextBox instead. The static initializer fills the constant table and
 * keypad tables before any instance is created.
 */
package game12;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

public final class TextField2 implements IndexedConsumer {
    /**
     * Every numeric constant used by the class, unpacked by initIntConstants from encodedTable.
     * The constructor and all methods index into it, so it must be filled before the first
     * instance exists.
     */
    private static int[] intConstants;
    private static String encodedTable;
    private static String cancelLabel;
    private static String letterKey1;
    private static String letterKey2;
    private static String letterKey3;
    private static String letterKey4;
    private static String sharedKey5;
    private static String letterKey6;
    private static String sharedKey7;
    private static String letterKey8;
    private static String letterKey9;
    private static String digitKey2;
    private static String digitKey3;
    private static String digitKey4;
    private static String digitKey6;
    private static String digitKey8;
    private static String digitKey9;
    private static String modeLabel0;
    private static String modeLabel1;
    private static String modeLabel2;
    private static String modeLabel3;
    public static boolean tipShown;
    /**
     * Set from outside the shown code. Nothing in this class reads it.
     */
    public static GameCanvas theme;
    private static String rmsKey;
    private static int keyIndex;
    /**
     * Characters for each key when the field accepts a restricted character set, indexed by
     * keyCode minus intConstants[6].
     */
    private static String[] keypadDigits;
    /**
     * Key code that cycles caseMode instead of typing. It is assigned intConstants[36] in the
     * static initializer.
     */
    private static int specialKey;
    /**
     * Characters for each key in letter mode. Repeated presses of one key step through a key's
     * string.
     */
    private static String[] keypadLetters;
    public static GameMidlet midlet;
    public int areaTop;
    public int areaLeft;
    public int areaWidth;
    public int areaHeight;
    public String title;
    public String defaultText;
    public String emptyText;
    public boolean focused;
    public boolean dirty;
    public MenuItem animator;
    /**
     * Horizontal pixel shift applied to the text and caret. adjustScroll keeps it at or below
     * zero, so text only ever shifts left.
     */
    private int scrollOffset;
    private String text;
    private String maskedText;
    private boolean hasPaintFlag;
    /**
     * Index in text before which the next character is inserted. Its range is 0 to text.length().
     */
    private int caretPos;
    /**
     * Selects the behaviour. The value intConstants[3] masks the text. That value and
     * intConstants[2] restrict characters and use keypadDigits. Zero uses keypadLetters.
     * intConstants[5] inserts key codes directly.
     */
    private int inputMode;
    private int maxLength;
    private String displayText;
    private int letterIndex;
    /**
     * Key currently being multi-tapped. Pressing it again replaces the last character instead of
     * adding one. It is reset to intConstants[13] once the character commits.
     */
    private int pendingKey;
    /**
     * Ticks left before the multi-tapped character commits. While it is positive, the caret is
     * hidden and a masked field shows that character in clear.
     */
    private int repeatTimer;
    /**
     * Ticks during which the caret stays visible without blinking, restarted on caret movement.
     */
    private int blinkTimer;
    private int tickCount;
    /**
     * Case cycle driven by specialKey. Zero means lower case. intConstants[5] is one-shot upper
     * case, cleared after the next character. intConstants[3] is upper case. Any other value types
     * the last character of the key's string.
     */
    private int caseMode;
    /**
     * Multi-tap commit delays in ticks. The entry at keyIndex is the one used.
     */
    private static final int[] repeatDelays;
    /**
     * Caret height in pixels. It is static, so every construction recomputes it from the wide
     * font.
     */
    private static int lineHeight;
    private Command okCommand;

    public TextField2() {
        this.defaultText = "";
        this.emptyText = "";
        this.text = "";
        this.maskedText = "";
        this.displayText = "";
        this.caretPos = intConstants[1];
        this.tickCount = intConstants[1];
        this.maxLength = intConstants[12];
        this.scrollOffset = intConstants[1];
        this.pendingKey = intConstants[13];
        this.repeatTimer = intConstants[1];
        this.letterIndex = intConstants[1];
        this.blinkTimer = intConstants[14];
        this.inputMode = intConstants[1];
        this.caseMode = intConstants[1];
        this.title = "";
        this.text = "";
        this.hasPaintFlag = (intConstants[1] != 0);
        // Caret height is the font glyph height plus a table margin. drawText and drawField centre
        // the caret on it.
        lineHeight = BitmapFont.fontWide.getGlyphHeight() + intConstants[5];
        // The MenuItem reports back through accept. That method deletes a character when it
        // receives id 1000.
        this.animator = new MenuItem(StringConstants.deleteLabel, this, intConstants[15], null);
        // A stored flag in RMS means direct key entry was enabled earlier, so tipShown starts set
        // for this session too.
        if (RMS.getInt(TextField2.rmsKey) == intConstants[5]) {
            TextField2.tipShown = (intConstants[5] != 0);
        }
    }

    /**
     * Replaces the whole text and cancels any pending multi-tap. The caret moves to the end and
     * adjustScroll then scrolls so the end is visible. A null argument leaves everything
     * unchanged.
     */
    public final void setText(final String s) {
        if (s != null) {
            this.pendingKey = intConstants[13];
            this.repeatTimer = intConstants[1];
            this.letterIndex = intConstants[1];
            this.text = s;
            this.displayText = s;
            this.updateMaskedText();
            this.caretPos = s.length();
            this.adjustScroll();
        }
    }

    public final String getText() {
        return this.text;
    }

    public final void setMaxLength(final int maxLength) {
        this.maxLength = maxLength;
    }

    public final void setInputMode(final int inputMode) {
        this.inputMode = inputMode;
    }

    /**
     * Recomputes scrollOffset from the current caret. The caret's pixel position is scrollOffset
     * plus the width of the text before the caret. The first test undoes excess left scroll when
     * the text end no longer reaches the right margin. The next tests move the caret back inside
     * when it is at or past the left edge or beyond the right margin. The final test clamps
     * scrollOffset so it is not positive.
     */
    private void adjustScroll() {
        if (this.inputMode == intConstants[3]) {
            this.displayText = this.maskedText;
        } else {
            this.displayText = this.text;
        }
        // Example: with areaWidth 100 and text 60 pixels wide, an offset of -50 leaves the end at
        // 10. That is short of the right margin, so the offset is set to 100 - intConstants[14] -
        // 60.
        if (this.scrollOffset < 0 && BitmapFont.fontWide.measureWidth(this.displayText) + this.scrollOffset < this.areaWidth - intConstants[0] - intConstants[16]) {
            this.scrollOffset = this.areaWidth - intConstants[14] - BitmapFont.fontWide.measureWidth(this.displayText);
        }
        if (this.scrollOffset + BitmapFont.fontWide.measureWidth(this.displayText.substring(intConstants[1], this.caretPos)) <= 0) {
            this.scrollOffset = -BitmapFont.fontWide.measureWidth(this.displayText.substring(intConstants[1], this.caretPos));
            this.scrollOffset += intConstants[17];
        } else if (this.scrollOffset + BitmapFont.fontWide.measureWidth(this.displayText.substring(intConstants[1], this.caretPos)) >= this.areaWidth - intConstants[18]) {
            this.scrollOffset = this.areaWidth - intConstants[14] - BitmapFont.fontWide.measureWidth(this.displayText.substring(intConstants[1], this.caretPos)) - intConstants[19];
        }
        if (this.scrollOffset > 0) {
            this.scrollOffset = intConstants[1];
        }
    }

    /**
     * Inserts one character at the caret and advances the caret. Restricted modes reject
     * characters outside the same three ranges that isAllowedChar accepts. All modes reject input
     * once text reaches maxLength.
     */
    private void insertChar(final int c) {
        if (((this.inputMode == intConstants[3] || this.inputMode == intConstants[2]) && ((c < intConstants[6] || c > intConstants[7]) && (c < intConstants[8] || c > intConstants[9]) && (c < intConstants[10] || c > intConstants[11]))) || this.text.length() >= this.maxLength) {
            return;
        }
        // The text is rebuilt as prefix + character + suffix. The suffix is appended only when the
        // caret is not at the end.
        String s = this.text.substring(intConstants[1], this.caretPos) + (char) c;
        if (this.caretPos < this.text.length()) {
            s += this.text.substring(this.caretPos, this.text.length());
        }
        this.text = s;
        this.caretPos += intConstants[5];
        this.updateMaskedText();
        this.adjustScroll();
    }

    /**
     * Removes the character before the caret. It does nothing at position 0 or on empty text.
     */
    public final void deleteChar() {
        if (this.caretPos > 0 && this.text.length() > 0) {
            this.text = this.text.substring(intConstants[1], this.caretPos - intConstants[5]) + this.text.substring(this.caretPos, this.text.length());
            this.caretPos -= intConstants[5];
            // adjustScroll runs before the mask is rebuilt, so in masked mode it measures the
            // previous, one-longer mask. Cutting that mask at the new caret position is still in
            // range.
            this.adjustScroll();
            this.updateMaskedText();
        }
    }

    /**
     * Rebuilds maskedText only in masked mode, with one '*' per character.
     */
    private void updateMaskedText() {
        if (this.inputMode == intConstants[3]) {
            this.maskedText = "";
            for (int i = intConstants[1]; i < this.text.length(); ++i) {
                this.maskedText += "*";
            }
            // While a multi-tap character is pending, that character is shown in clear. For
            // example, text "abc" with the caret at 3 and repeatTimer above zero gives "**c".
            if (this.repeatTimer > 0 && this.caretPos > 0) {
                this.maskedText = this.maskedText.substring(intConstants[1], this.caretPos - intConstants[5]) + this.text.charAt(this.caretPos - intConstants[5]) + this.maskedText.substring(this.caretPos, this.maskedText.length());
            }
        }
    }

    /**
     * Advances the per-frame timers and handles touch.
     */
    public final void tick() {
        this.tickCount += intConstants[5];
        if (this.repeatTimer > 0) {
            this.repeatTimer -= intConstants[5];
            // The timer expired, so the multi-tapped character is final. The letter cycle restarts
            // and the pending key is cleared. One-shot upper case ends unless the pending key was
            // specialKey itself. Re-masking hides the character that was shown in clear.
            if (this.repeatTimer == 0) {
                this.letterIndex = intConstants[1];
                if (this.caseMode == intConstants[5] && this.pendingKey != TextField2.specialKey) {
                    this.caseMode = intConstants[1];
                }
                this.pendingKey = intConstants[13];
                this.updateMaskedText();
            }
        }
        if (this.blinkTimer > 0) {
            this.blinkTimer -= intConstants[5];
        }
        // A touch inside the field opens the native editor and a touch outside drops focus. On
        // MenuScreen2 the field's top is shifted by the menu view's direction value before the hit
        // test.
        if (GameView.touchDown) {
            if (GameView.activeScreen == MenuScreen2.instance) {
                if (MenuScreen2.instance == null) {
                    MenuScreen2.instance = new MenuScreen2();
                }
                final int direction = MenuScreen2.instance.menuView.direction;
                if (!GameView.isPointerInBounds(this.areaLeft, this.areaTop - direction, this.areaWidth, this.areaHeight)) {
                    this.focused = (intConstants[1] != 0);
                } else {
                    this.openTextBox();
                }
            } else if (GameView.isPointerInBounds(this.areaLeft, this.areaTop, this.areaWidth, this.areaHeight)) {
                this.openTextBox();
            } else {
                this.focused = (intConstants[1] != 0);
            }
        }
    }

    /**
     * Opens a native LCDUI TextBox prefilled with the current text, with an OK command and a
     * cancel command. InputCommandListener receives both the field and the box. Input constraints
     * follow inputMode.
     */
    public final void openTextBox() {
        this.okCommand = new Command(StringConstants.okLabel, intConstants[0], intConstants[1]);
        final TextBox box = new TextBox(this.title, "", this.maxLength, intConstants[1]);
        box.addCommand(this.okCommand);
        box.addCommand(new Command(TextField2.cancelLabel, intConstants[2], intConstants[1]));
        box.setCommandListener(new InputCommandListener(this, box));
        if (this.inputMode == intConstants[3]) {
            // Constraint calls sit in try blocks, so an exception leaves the box with the
            // constraints it was created with rather than aborting the open.
            try {
                box.setConstraints(intConstants[4]);
            } catch (Exception e) {
            }
        } else if (this.inputMode == intConstants[5]) {
            try {
                box.setConstraints(intConstants[3]);
            } catch (Exception e) {
            }
        } else {
            try {
                box.setConstraints(intConstants[1]);
            } catch (Exception e) {
            }
        }
        box.setString(this.text);
        // The box's size limit is set again after setString, so it holds the same maxLength the
        // constructor was given.
        box.setMaxSize(this.maxLength);
        Display.getDisplay(TextField2.midlet).setCurrent(box);
    }

    @Override
    public final void accept(final int id, final Object data) {
        switch (id) {
            case 1000: {
                this.deleteChar();
                break;
            }
        }
    }

    /**
     * Tests a character against the three inclusive ranges intConstants[6..7], [8..9] and
     * [10..11]. insertChar applies the same ranges in restricted modes.
     */
    public static boolean isAllowedChar(final char c) {
        if ((c >= intConstants[6] && c <= intConstants[7]) || (c >= intConstants[8] && c <= intConstants[9]) || (c >= intConstants[10] && c <= intConstants[11])) {
            return intConstants[5] != 0;
        }
        return intConstants[1] != 0;
    }

    /**
     * Runs one key press. Delete keys go first. Direct character entry is handled only once
     * tipShown is set. specialKey then cycles case. After two key-code remaps, codes inside the
     * keypad range type characters and the rest move the caret or delete. The return value is one
     * of two table-derived flags, and its meaning is left to the caller.
     */
    public final boolean handleKey(int keyCode) {
        if (keyCode == intConstants[19] || keyCode == intConstants[20] || keyCode == intConstants[21]) {
            this.deleteChar();
            return intConstants[5] != 0;
        }
        // The first key in the range intConstants[8] to intConstants[11] switches on direct entry
        // and saves that choice in RMS, so later sessions start with it on.
        if (keyCode >= intConstants[8] && keyCode <= intConstants[11] && !TextField2.tipShown) {
            TextField2.tipShown = (intConstants[5] != 0);
            RMS.setInt(TextField2.rmsKey, intConstants[5]);
        }
        if (TextField2.tipShown) {
            if (keyCode == intConstants[22]) {
                // A second press of key intConstants[22] before its delay expires replaces the
                // character before the caret with (char) intConstants[23]. The field then forgets
                // the pending key, so a third press starts over.
                if (keyCode == this.pendingKey && this.repeatTimer < TextField2.repeatDelays[TextField2.keyIndex] && this.caretPos > 0) {
                    this.text = this.text.substring(intConstants[1], this.caretPos - intConstants[5]) + (char) intConstants[23] + this.text.substring(this.caretPos);
                    this.displayText = this.text;
                    this.updateMaskedText();
                    this.adjustScroll();
                    this.pendingKey = intConstants[13];
                    return intConstants[1] != 0;
                }
                this.pendingKey = intConstants[22];
            }
            // Codes at or above intConstants[24] are treated as literal characters and inserted as
            // they are, with no multi-tap.
            if (keyCode >= intConstants[24]) {
                this.insertChar(keyCode);
                return intConstants[1] != 0;
            }
        }
        // specialKey advances caseMode and wraps past intConstants[2]. Setting repeatTimer to
        // intConstants[5] and pendingKey to this key makes the next tick finish the cycle without
        // dropping one-shot upper case.
        if (keyCode == TextField2.specialKey) {
            this.caseMode += intConstants[5];
            if (this.caseMode > intConstants[2]) {
                this.caseMode = intConstants[1];
            }
            this.repeatTimer = intConstants[5];
            this.pendingKey = keyCode;
            return intConstants[1] != 0;
        }
        // Two key codes are folded onto other codes before the keypad range test, so they share an
        // entry of the keypad tables.
        if (keyCode == intConstants[25]) {
            keyCode = intConstants[26];
        }
        if (keyCode == intConstants[27]) {
            keyCode = intConstants[28];
        }
        if (keyCode >= intConstants[6] && keyCode <= intConstants[28]) {
            if (this.inputMode == 0 || this.inputMode == intConstants[3] || this.inputMode == intConstants[2]) {
                String[] keys;
                if (this.inputMode == intConstants[3] || this.inputMode == intConstants[2]) {
                    keys = TextField2.keypadDigits;
                } else {
                    keys = TextField2.keypadLetters;
                }
                // Same key again within the delay: letterIndex advances modulo the length of that
                // key's string. The character before the caret is replaced and the delay restarts.
                // For example, with a three-character string, presses give indexes 0, 1, 2, 0.
                if (keyCode == this.pendingKey) {
                    this.letterIndex = (this.letterIndex + intConstants[5]) % keys[keyCode - intConstants[6]].length();
                    final char baseChar = keys[keyCode - intConstants[6]].charAt(this.letterIndex);
                    char typedChar;
                    if (this.caseMode == 0) {
                        typedChar = Character.toLowerCase(baseChar);
                    } else if (this.caseMode == intConstants[5]) {
                        typedChar = Character.toUpperCase(baseChar);
                    } else if (this.caseMode == intConstants[3]) {
                        typedChar = Character.toUpperCase(baseChar);
                    } else {
                        typedChar = keys[keyCode - intConstants[6]].charAt(keys[keyCode - intConstants[6]].length() - intConstants[5]);
                    }
                    // The caret does not move here, because the replaced character is the one
                    // inserted by the first press.
                    String s = this.text.substring(intConstants[1], this.caretPos - intConstants[5]) + typedChar;
                    if (this.caretPos < this.text.length()) {
                        s += this.text.substring(this.caretPos, this.text.length());
                    }
                    this.text = s;
                    this.repeatTimer = TextField2.repeatDelays[TextField2.keyIndex];
                    this.updateMaskedText();
                } else if (this.text.length() < this.maxLength) {
                    if (this.caseMode == intConstants[5] && this.pendingKey != intConstants[13]) {
                        this.caseMode = intConstants[1];
                    }
                    this.letterIndex = intConstants[1];
                    final char baseChar = keys[keyCode - intConstants[6]].charAt(this.letterIndex);
                    char typedChar;
                    if (this.caseMode == 0) {
                        typedChar = Character.toLowerCase(baseChar);
                    } else if (this.caseMode == intConstants[5]) {
                        typedChar = Character.toUpperCase(baseChar);
                    } else if (this.caseMode == intConstants[3]) {
                        typedChar = Character.toUpperCase(baseChar);
                    } else {
                        typedChar = keys[keyCode - intConstants[6]].charAt(keys[keyCode - intConstants[6]].length() - intConstants[5]);
                    }
                    String s = this.text.substring(intConstants[1], this.caretPos) + typedChar;
                    if (this.caretPos < this.text.length()) {
                        s += this.text.substring(this.caretPos, this.text.length());
                    }
                    this.text = s;
                    this.repeatTimer = TextField2.repeatDelays[TextField2.keyIndex];
                    this.caretPos += intConstants[5];
                    this.updateMaskedText();
                    this.adjustScroll();
                }
                this.pendingKey = keyCode;
            } else if (this.inputMode == intConstants[5]) {
                this.insertChar(keyCode);
                this.repeatTimer = intConstants[5];
            }
        } else {
            // Any non-keypad key ends the multi-tap sequence, so the next keypad press inserts a
            // fresh character.
            this.letterIndex = intConstants[1];
            this.pendingKey = intConstants[13];
            if (keyCode == intConstants[29]) {
                if (this.caretPos > 0) {
                    this.caretPos -= intConstants[5];
                    this.adjustScroll();
                    // Moving the caret restarts blinkTimer, so the caret stays visible while it
                    // moves.
                    this.blinkTimer = intConstants[14];
                    return intConstants[1] != 0;
                }
            } else if (keyCode == intConstants[30]) {
                if (this.caretPos < this.text.length()) {
                    this.caretPos += intConstants[5];
                    this.adjustScroll();
                    this.blinkTimer = intConstants[14];
                    return intConstants[1] != 0;
                }
            } else {
                if (keyCode == intConstants[31]) {
                    this.deleteChar();
                    return intConstants[1] != 0;
                }
                this.pendingKey = keyCode;
            }
        }
        return intConstants[5] != 0;
    }

    /**
     * Paints the field as a label button, showing defaultText when the shown text is empty. Text
     * is vertically centred by halving the spare height. The caret is a 1-pixel-wide bar drawn
     * only when focused and no multi-tap is pending.
     */
    public final void drawText(final ScaledGraphics scaledGraphics) {
        final boolean focused = this.focused;
        if (this.inputMode == intConstants[3]) {
            this.displayText = this.maskedText;
        } else {
            this.displayText = this.text;
        }
        if (this.displayText.equals("")) {
            this.displayText = this.defaultText;
        }
        PanelRenderer.drawLabelButton(scaledGraphics, focused, this.areaLeft, this.areaTop, this.areaWidth, intConstants[0] + this.scrollOffset + this.areaLeft, this.areaTop + (this.areaHeight - BitmapFont.fontWide.getGlyphHeight()) / intConstants[3], this.displayText);
        scaledGraphics.setColor(intConstants[1]);
        // The caret shows while blinkTimer is positive. Otherwise tickCount / intConstants[32]
        // alternates between even and odd phases, so the caret appears on the phases that give
        // zero modulo intConstants[3].
        if (this.focused && this.repeatTimer == 0 && (this.blinkTimer > 0 || this.tickCount / intConstants[32] % intConstants[3] == 0)) {
            scaledGraphics.setColor(intConstants[33]);
            scaledGraphics.fillRect(intConstants[32] + this.scrollOffset + this.areaLeft + BitmapFont.fontWide.measureWidth(this.displayText.substring(intConstants[1], this.caretPos)) - intConstants[5], this.areaTop + (this.areaHeight - TextField2.lineHeight) / intConstants[3] + intConstants[5], intConstants[5], TextField2.lineHeight);
        }
    }

    /**
     * Same as drawText, but it paints a titled button that uses areaHeight.
     */
    public final void drawField(final ScaledGraphics scaledGraphics) {
        // The clip is reset to the whole screen first, so the button frame draws fully, whatever
        // clip an earlier draw left.
        scaledGraphics.setClip(intConstants[1], intConstants[1], GameView.screenWidth, GameView.screenHeight);
        final boolean focused = this.focused;
        if (this.inputMode == intConstants[3]) {
            this.displayText = this.maskedText;
        } else {
            this.displayText = this.text;
        }
        if (this.displayText.equals("")) {
            this.displayText = this.defaultText;
        }
        PanelRenderer.drawTitledButton(scaledGraphics, focused, this.areaLeft, this.areaTop, this.areaWidth, this.areaHeight, intConstants[0] + this.scrollOffset + this.areaLeft, this.areaTop + (this.areaHeight - BitmapFont.fontWide.getGlyphHeight()) / intConstants[3], this.displayText);
        // The clip then narrows to the inner area, so a caret scrolled near the edge cannot draw
        // over the frame.
        scaledGraphics.setClip(this.areaLeft + intConstants[2], this.areaTop + intConstants[5], this.areaWidth - intConstants[0], this.areaHeight - intConstants[0]);
        scaledGraphics.setColor(intConstants[1]);
        if (this.focused && this.repeatTimer == 0 && (this.blinkTimer > 0 || this.tickCount / intConstants[32] % intConstants[3] == 0)) {
            scaledGraphics.setColor(intConstants[33]);
            scaledGraphics.fillRect(intConstants[32] + this.scrollOffset + this.areaLeft + BitmapFont.fontWide.measureWidth(this.displayText.substring(intConstants[1], this.caretPos)) - intConstants[5], this.areaTop + (this.areaHeight - TextField2.lineHeight) / intConstants[3] + intConstants[5], intConstants[5], TextField2.lineHeight);
        }
    }

    /**
     * Unpacks the table four characters per int, high to low. For example, characters with codes
     * 0, 0, 1, 2 give (1 << 8) | 2 = 258. Any trailing characters that do not fill a group of four
     * are ignored.
     */
    private static void initIntConstants() {
        final String tableStr = TextField2.encodedTable;
        final int length = tableStr.length() / 4;
        TextField2.intConstants = new int[length];
        for (int i = 0; i < length; ++i) {
            TextField2.intConstants[i] = (tableStr.charAt(i * 4) << 24 | tableStr.charAt(i * 4 + 1) << 16 | tableStr.charAt(i * 4 + 2) << 8 | tableStr.charAt(i * 4 + 3));
        }
    }

    private static void initEncodedStrings() {
        TextField2.cancelLabel = decodeString(new byte[0]);
        TextField2.rmsKey = decodeString(new byte[0]);
        TextField2.letterKey1 = decodeString(new byte[0]);
        TextField2.letterKey2 = decodeString(new byte[0]);
        TextField2.letterKey3 = decodeString(new byte[0]);
        TextField2.letterKey4 = decodeString(new byte[] { 68, 80, 62, 0, 6, -60, -12, 67, 25, -112, 25, -105, -110, -105, -119, 116, -53, 94, 56 });
        TextField2.sharedKey5 = decodeString(new byte[0]);
        TextField2.letterKey6 = decodeString(new byte[0]);
        TextField2.sharedKey7 = decodeString(new byte[0]);
        TextField2.letterKey8 = decodeString(new byte[0]);
        TextField2.letterKey9 = decodeString(new byte[0]);
        TextField2.digitKey2 = decodeString(new byte[0]);
        TextField2.digitKey3 = decodeString(new byte[0]);
        TextField2.digitKey4 = decodeString(new byte[] { 68, 80, 62, 0, 101, -116 });
        TextField2.digitKey6 = decodeString(new byte[0]);
        TextField2.digitKey8 = decodeString(new byte[0]);
        TextField2.digitKey9 = decodeString(new byte[0]);
        TextField2.modeLabel0 = decodeString(new byte[0]);
        TextField2.modeLabel1 = decodeString(new byte[] { 110, 90, -60, 0, 66 });
        TextField2.modeLabel2 = decodeString(new byte[0]);
        TextField2.modeLabel3 = decodeString(new byte[0]);
        TextField2.encodedTable = decodeString(new byte[] { 47, -8, -89, 80, 75, -111, 55, -81, 120, 47, -112, -44, 59, -12, 66, -19, -1, 43, 87, -100, 123, -63, 103, -40, 40, 31, 64, -37, -53, 36, 114, -10, -113, 88, 7, -17, -85, 49, -105, 81, 24, 79, 48, -102, -101, 20, -94, -59, 95, -120, 54, 33, -121, 34, 0, -6, -117, -8, -72, 107, -85, 68, -46, 5, 111, -72, -28, -47, -93, 81, -9, 111, -83, -17, -48, -101, 83, -76, 2, 47, 51, -24, -105, 92, 51, -62, -32, 90, 43, -104, -33, -124, -77, -28, 50, -1, 8, -116, 71, 108, 107, 36, 87, -49, 88, -20, 112, 59, -37, -12, 98, -113, -97, 34, 119, -68, -101, -21, -121, -1, 8, 88, 32, 107, -21, -63, -110, 95, -81, 110, 39, -52, -53, -26, -73, 47, -8, -72, 16, 91, -69, 123, -62, -83, -47, 106, 13, -34, -83, 65, -25, 95, -93, -97, -64, -117, 89, -92, -14, 63, 0, -40, -121, 44, 28, -79, 23, -113, -110, -49, -80, -5, 10, -108, 34, -49, -18, 8, -73, 124, -112, -31, 71, -65, 118, 63, 96, 43, 119, -60, 82, -97, -40, 56, 103, -116, 112, -47, 119, -17, 4, 111, 80, 27, -73, 52, -126, -81, -118, 104, 23, -36, 114, 1, -89, 31, -46, 95, 0, 75, -63, 100, -78, 127, 116, -104, -57, -20, 38, 113, -41, 79, -32, -113, -16, -69, 25, 84, -30, 15, 82, -56, -9, 60, 85, 33, 7, 127, -120, -71, 41, -21, 107, -124, 51, -33, 47, -8, 54, 76, 75, -111, 112, -81, 120, 47, 80, -37, 59, -12, -53, -17, -1, 40, 9, -100, 123, -63, -48, -33, 40, 31, 112, 11, -53, 36, 78, -65, -113, 88, -101, 74, 102 });
    }

    /**
     * Builds each output byte from the input byte, a position term i * 13 and two key bytes chosen
     * by index. The last two input bytes hold a big-endian 16-bit check value. The result is ""
     * when the rolling hash (h * 31 + byte, kept to 16 bits) does not match or UTF-8 decoding
     * fails.
     */
    private static String decodeString(final byte[] encoded) {
        final int length = encoded.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = new byte[0];
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte)((((encoded[i] & 0xFF) ^ (i * 13 & 0xFF)) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
        }
        int checksum = 0;
        for (int j = 0; j < length; ++j) {
            checksum = (checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        if (checksum != ((encoded[length] & 0xFF) << 8 | (encoded[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // The order matters: encodedTable must be decoded before initIntConstants reads it. Every
        // later statement indexes intConstants.
        initEncodedStrings();
        initIntConstants();
        // keyIndex picks which repeatDelays entry sets the multi-tap delay.
        TextField2.keyIndex = intConstants[3];
        final int[] delays = new int[intConstants[34]];
        delays[intConstants[1]] = intConstants[35];
        delays[intConstants[5]] = intConstants[29];
        delays[intConstants[3]] = intConstants[36];
        delays[intConstants[2]] = intConstants[37];
        delays[intConstants[0]] = intConstants[38];
        delays[intConstants[32]] = intConstants[0];
        delays[intConstants[38]] = intConstants[3];
        repeatDelays = delays;
        // Reset to a table value here. Each constructor sets the real caret height once the font
        // exists.
        TextField2.lineHeight = intConstants[1];
        // The letter table has intConstants[18] entries. Entry intConstants[1] holds a space
        // before '0', and the entries at intConstants[14] and intConstants[36] hold "*" and "#".
        // Entries intConstants[32] and intConstants[34] share their strings with the digit table.
        final String[] letters = new String[intConstants[18]];
        letters[intConstants[1]] = " 0";
        letters[intConstants[5]] = letterKey1;
        letters[intConstants[3]] = letterKey2;
        letters[intConstants[2]] = letterKey3;
        letters[intConstants[0]] = letterKey4;
        letters[intConstants[32]] = sharedKey5;
        letters[intConstants[38]] = letterKey6;
        letters[intConstants[34]] = sharedKey7;
        letters[intConstants[19]] = letterKey8;
        letters[intConstants[37]] = letterKey9;
        letters[intConstants[14]] = "*";
        letters[intConstants[36]] = "#";
        keypadLetters = letters;
        // The digit table uses the same indexes as the letter table, so a key code selects the
        // matching entry in either mode. Entries intConstants[14] and intConstants[36] map to "0".
        final String[] digits = new String[intConstants[18]];
        digits[intConstants[1]] = "0";
        digits[intConstants[5]] = "1";
        digits[intConstants[3]] = digitKey2;
        digits[intConstants[2]] = digitKey3;
        digits[intConstants[0]] = digitKey4;
        digits[intConstants[32]] = sharedKey5;
        digits[intConstants[38]] = digitKey6;
        digits[intConstants[34]] = sharedKey7;
        digits[intConstants[19]] = digitKey8;
        digits[intConstants[37]] = digitKey9;
        digits[intConstants[14]] = "0";
        digits[intConstants[36]] = "0";
        keypadDigits = digits;
        // built but never stored
        final String[] modeLabels = new String[intConstants[0]];
        modeLabels[intConstants[1]] = modeLabel0;
        modeLabels[intConstants[5]] = modeLabel1;
        modeLabels[intConstants[3]] = modeLabel2;
        modeLabels[intConstants[2]] = modeLabel3;
        // specialKey gets the same table value as the index of the "#" entry above.
        TextField2.specialKey = intConstants[36];
        // built but never stored
        final int[][] keyPairs = new int[intConstants[39]][];
        int[] pair = new int[intConstants[3]];
        pair[intConstants[1]] = intConstants[24];
        pair[intConstants[5]] = intConstants[6];
        keyPairs[intConstants[1]] = pair;
        pair = new int[intConstants[3]];
        pair[intConstants[1]] = intConstants[40];
        pair[intConstants[5]] = intConstants[41];
        keyPairs[intConstants[5]] = pair;
        pair = new int[intConstants[3]];
        pair[intConstants[1]] = intConstants[42];
        pair[intConstants[5]] = intConstants[43];
        keyPairs[intConstants[3]] = pair;
        pair = new int[intConstants[3]];
        pair[intConstants[1]] = intConstants[44];
        pair[intConstants[5]] = intConstants[45];
        keyPairs[intConstants[2]] = pair;
        pair = new int[intConstants[3]];
        pair[intConstants[1]] = intConstants[46];
        pair[intConstants[5]] = intConstants[47];
        keyPairs[intConstants[0]] = pair;
        pair = new int[intConstants[3]];
        pair[intConstants[1]] = intConstants[48];
        pair[intConstants[5]] = intConstants[49];
        keyPairs[intConstants[32]] = pair;
        pair = new int[intConstants[3]];
        pair[intConstants[1]] = intConstants[50];
        pair[intConstants[5]] = intConstants[51];
        keyPairs[intConstants[38]] = pair;
        pair = new int[intConstants[3]];
        pair[intConstants[1]] = intConstants[52];
        pair[intConstants[5]] = intConstants[53];
        keyPairs[intConstants[34]] = pair;
        pair = new int[intConstants[3]];
        pair[intConstants[1]] = intConstants[54];
        pair[intConstants[5]] = intConstants[55];
        keyPairs[intConstants[19]] = pair;
        pair = new int[intConstants[3]];
        pair[intConstants[1]] = intConstants[7];
        pair[intConstants[5]] = intConstants[56];
        keyPairs[intConstants[37]] = pair;
        pair = new int[intConstants[3]];
        pair[intConstants[1]] = intConstants[25];
        pair[intConstants[5]] = intConstants[57];
        keyPairs[intConstants[14]] = pair;
        pair = new int[intConstants[3]];
        pair[intConstants[1]] = intConstants[27];
        pair[intConstants[5]] = intConstants[58];
        keyPairs[intConstants[36]] = pair;
        pair = new int[intConstants[3]];
        pair[intConstants[1]] = intConstants[59];
        pair[intConstants[5]] = intConstants[60];
        keyPairs[intConstants[18]] = pair;
        pair = new int[intConstants[3]];
        pair[intConstants[1]] = intConstants[61];
        pair[intConstants[5]] = intConstants[10];
        keyPairs[intConstants[16]] = pair;
        pair = new int[intConstants[2]];
        pair[intConstants[1]] = intConstants[62];
        pair[intConstants[5]] = intConstants[63];
        pair[intConstants[3]] = intConstants[11];
        keyPairs[intConstants[29]] = pair;
        pair = new int[intConstants[3]];
        pair[intConstants[1]] = intConstants[64];
        pair[intConstants[5]] = intConstants[65];
        keyPairs[intConstants[30]] = pair;
        pair = new int[intConstants[3]];
        pair[intConstants[1]] = intConstants[67];
        pair[intConstants[5]] = intConstants[68];
        keyPairs[intConstants[66]] = pair;
    }
    /**
     * Public and not referenced by the shown methods.
     */
    public static String caption;
}
