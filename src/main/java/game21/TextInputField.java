/*
 * Runs a single-line text field for a keypad-driven game screen. handleKey turns key codes into
 * direct characters, multitap cycling through per-key character sets, cursor moves or deletions,
 * while tick counts down the multitap window, blinks the cursor and watches pointer presses. paint
 * and paintBody draw the text, asterisks or the hint, plus a cursor bar offset by scrollX, which
 * scrollToCursor keeps in range. A pointer press inside the field calls openEditor, which hands
 * editing to a TextBox whose listener receives this field. Every numeric constant is read from
 * intTable, so the first static block must build it before anything else here runs.
 */
package game21;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

/**
 * Implementing Callback lets the constructor register this field as the callback of its repeater
 * UiElement; handle receives its commands.
 */
public final class TextInputField implements Callback {
    /**
     * x, y, width and height bound the field for drawing, clipping and the pointer hit test in
     * tick.
     */
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean selected;
    public String prompt = "";
    public String title;
    /**
     * Built in the constructor with this field as its callback.
     */
    public UiElement repeater;
    /**
     * Drives the focused look, enables the cursor bar, and is cleared in tick when the pointer is
     * pressed outside the field.
     */
    public boolean active;
    /**
     * Needed by openEditor to reach the Display, so it must be set before any field opens its
     * editor.
     */
    public static GameMidlet midlet;
    public static GameCanvas canvas;
    /**
     * Drawn in place of the content whenever the displayed string is empty.
     */
    public String hint = "";
    public static boolean unlockedFlag; // set once a direct character key was seen -- persisted in RMS
    private int mode; // 0=normal, 1=numeric, 2=password
    /**
     * insertChar and new multitap characters stop once text reaches this length; openEditor also
     * passes it to the TextBox.
     */
    private int maxLength;
    /**
     * The real content; cursor indexes into it and stays between 0 and text.length() on every path
     * that moves it.
     */
    private String text = "";
    private String maskedText; // used in password mode
    private int cursor;
    /**
     * Horizontal offset added to the text's x position; scrollToCursor never leaves it positive.
     */
    private int scrollX;
    private Command okCommand;
    private boolean editing = intTable[1] != 0;

    /**
     * Key of the previous press; a press equal to it inside the multitap window replaces the last
     * character instead of inserting. The reset value intTable[13] means no key is pending.
     */
    private int lastKey;
    /**
     * Remaining tick countdown of the multitap window; while above zero the cursor bar is hidden
     * and masked mode shows the last typed character.
     */
    private int pendingDelay;
    /**
     * Position inside the current key's character set, advanced on each repeat and reset when a
     * new sequence starts.
     */
    private int charIndex;
    private int caseMode; // 0=lower, 1=upper for one character, 2=upper, 3=last character of the key's set
    /**
     * While above zero the cursor bar is drawn solid instead of blinking; cursor moves reload it.
     */
    private int cursorBlink;
    /**
     * Grows by one step every tick and sets the cursor's blink phase.
     */
    private int tickCounter;
    /**
     * The string last chosen for drawing and width measurement; paint, paintBody and
     * scrollToCursor each recompute it from the mode.
     */
    private String displayText;

    /**
     * Holds every numeric constant of the class, packed by initIntTable from tableData.
     */
    private static int[] intTable;

    // multitap timing
    private static final int[] nextDelayTable;

    /**
     * paint and paintBody use this as the height of the cursor bar and to centre it vertically. It
     * is static, and each constructor call resets it from the wide font's height.
     */
    private static int cursorBlinkRate;
    /**
     * Character sets indexed by key - intTable[6], used in the masked mode and the mode equal to
     * intTable[2].
     */
    private static String[] alphaTable;
    /**
     * Character sets indexed the same way as alphaTable, used when mode is 0.
     */
    private static String[] symbolTable;
    /**
     * Key that cycles caseMode instead of entering a character.
     */
    private static int multiTapKey;

    /**
     * Selects which nextDelayTable entry is the length of the multitap window.
     */
    private static int delayIndex;

    /**
     * RMS record name that stores whether unlockedFlag has been set.
     */
    private static String recordKey;
    /**
     * Label of the second command added to the TextBox in openEditor.
     */
    private static String commandLabel;
    /**
     * The digitSet and symbolSet strings are decoded by initStrings and placed into alphaTable and
     * symbolTable by the second static block.
     */
    private static String digitSet2;
    private static String digitSet3;
    private static String digitSet4;
    private static String digitSet6;
    private static String digitSet8;
    private static String digitSet9;
    private static String symbolSet1, symbolSet2, symbolSet3, symbolSet4, symbolSet5, symbolSet6, symbolSet7, symbolSet8, symbolSet9;
    private static String caseSet1, caseSet2, caseSet3, caseSet4;

    // encoded string data
    private static String tableData;

    static {
        // initStrings must come first because initIntTable reads tableData, and every later line
        // of this block reads intTable.
        initStrings();
        initIntTable();

        // Fixed here for the class's lifetime; handleKey reads nextDelayTable at this index
        // whenever it restarts the multitap window.
        delayIndex = intTable[3];

        // Size, slots and values all come from intTable, so the window lengths are known only once
        // the table is built.
        int[] delTab = new int[intTable[34]];
        delTab[intTable[1]] = intTable[35];
        delTab[intTable[5]] = intTable[29];
        delTab[intTable[3]] = intTable[36];
        delTab[intTable[2]] = intTable[37];
        delTab[intTable[0]] = intTable[38];
        delTab[intTable[32]] = intTable[0];
        delTab[intTable[38]] = intTable[3];
        nextDelayTable = delTab;

        // Only a starting value; every constructor call overwrites it from the font height.
        cursorBlinkRate = intTable[1];
    }

    // --- constructor ---

    public TextInputField() {
        maskedText = "";
        displayText = "";
        cursor = intTable[1];
        tickCounter = intTable[1];
        // Default capacity; callers change it afterwards through setMaxLength.
        maxLength = intTable[12];
        scrollX = intTable[1];
        // Starting at the reset value keeps the first key press from being treated as a multitap
        // repeat.
        lastKey = intTable[13];
        pendingDelay = intTable[1];
        charIndex = intTable[1];
        // Starts forced-visible so the cursor shows solid right after the field is created.
        cursorBlink = intTable[14];
        mode = intTable[1];
        caseMode = intTable[1];
        title = "";
        text = "";
        // Static, so building any field resizes the cursor bar for all of them.
        cursorBlinkRate = BitmapFont.fontWide.getHeight() + intTable[5];
        repeater = new UiElement(StringTable.inputLabel, this, intTable[15], null);
        // Restores the flag persisted by handleKey; this only ever sets it and never clears it.
        if (RMS.readInt(recordKey) == intTable[5]) {
            unlockedFlag = intTable[5] != 0;
        }
    }

    // --- mode setter ---

    public final void setMode(int newMode) {
        // Changes only how later input and drawing behave; maskedText is not rebuilt until the
        // next updateMask call.
        mode = newMode;
    }

    // --- paint ---

    public final void paint(ScaledGraphics g) {
        // Resets the clip to the whole screen first, so clipping left by an earlier draw cannot
        // cut off the frame.
        g.setClip(intTable[1], intTable[1], GameScreen.screenWidth, GameScreen.screenHeight);
        boolean hasFocus = active;

        // The mode equal to intTable[3] is the masked one and shows maskedText instead of the
        // content.
        if (mode == intTable[3]) {
            displayText = maskedText;
        } else {
            displayText = text;
        }

        // When text is empty the cursor is 0, so the cursor measurement below still takes a valid
        // prefix of the hint.
        if (displayText.equals("")) {
            displayText = hint;
        }

        // Text starts at an inset plus scrollX and is centred vertically by subtracting the font
        // height from the field height.
        FrameRenderer.drawTitledButton(g, hasFocus, x, y, width, height,
            x + intTable[0] + scrollX, y + (height - BitmapFont.fontWide.getHeight()) / intTable[3],
            displayText);

        // The inner clip keeps scrolled-off text and the cursor bar inside the frame.
        g.setClip(x + intTable[2], y + intTable[5], width - intTable[0], height - intTable[0]);
        g.setColor(intTable[1]);

        // The cursor bar is drawn only when the field is active and no multitap character is still
        // pending.
        if (!(!active || pendingDelay != 0)) {
            // Visible while cursorBlink forces it, otherwise on alternate phases of tickCounter
            // divided by intTable[32].
            if (cursorBlink > 0 ||
                tickCounter / intTable[32] % intTable[3] == 0) {
                g.setColor(intTable[33]);
                // The x position adds the width of the displayed text before the cursor, so the
                // bar sits right after the last character left of it.
                g.fillRect(x + intTable[32] + scrollX
                    + BitmapFont.fontWide.stringWidth(displayText.substring(intTable[1], cursor)) - intTable[5],
                    y + (height - cursorBlinkRate) / intTable[3] + intTable[5],
                    intTable[5], cursorBlinkRate);
            }
        }
    }

    static {
        // Runs after the first static block, in source order, so the decoded sets and intTable are
        // already in place here.
        String[] sa;
        int[] ins;

        // Slot order matches key - intTable[6] in handleKey; the two slots at intTable[14] and
        // intTable[36] hold the star and hash keys.
        sa = new String[intTable[18]];
        sa[intTable[1]] = " 0";
        sa[intTable[5]] = symbolSet1;
        sa[intTable[3]] = symbolSet2;
        sa[intTable[2]] = symbolSet3;
        sa[intTable[0]] = symbolSet4;
        sa[intTable[32]] = symbolSet5;
        sa[intTable[38]] = symbolSet6;
        sa[intTable[34]] = symbolSet7;
        sa[intTable[19]] = symbolSet8;
        sa[intTable[37]] = symbolSet9;
        sa[intTable[14]] = "*";
        sa[intTable[36]] = "#";
        symbolTable = sa;

        sa = new String[intTable[18]];
        sa[intTable[1]] = "0";
        sa[intTable[5]] = "1";
        sa[intTable[3]] = digitSet2;
        sa[intTable[2]] = digitSet3;
        sa[intTable[0]] = digitSet4;
        sa[intTable[32]] = symbolSet5;
        sa[intTable[38]] = digitSet6;
        sa[intTable[34]] = symbolSet7;
        sa[intTable[19]] = digitSet8;
        sa[intTable[37]] = digitSet9;
        sa[intTable[14]] = "0";
        sa[intTable[36]] = "0";
        alphaTable = sa;

        String[] caseTab = new String[intTable[0]];
        caseTab[intTable[1]] = caseSet1;
        caseTab[intTable[5]] = caseSet2;
        caseTab[intTable[3]] = caseSet3;
        caseTab[intTable[2]] = caseSet4;

        // Shared by all fields; handleKey compares against it before the keypad range check.
        multiTapKey = intTable[36];

        int[][] keyRepeats = new int[intTable[39]][];
        ins = new int[intTable[3]];
        ins[intTable[1]] = intTable[24];
        ins[intTable[5]] = intTable[6];
        keyRepeats[intTable[1]] = ins;
        ins = new int[intTable[3]];
        ins[intTable[1]] = intTable[40];
        ins[intTable[5]] = intTable[41];
        keyRepeats[intTable[5]] = ins;
        ins = new int[intTable[3]];
        ins[intTable[1]] = intTable[42];
        ins[intTable[5]] = intTable[43];
        keyRepeats[intTable[3]] = ins;
        ins = new int[intTable[3]];
        ins[intTable[1]] = intTable[44];
        ins[intTable[5]] = intTable[45];
        keyRepeats[intTable[2]] = ins;
        ins = new int[intTable[3]];
        ins[intTable[1]] = intTable[46];
        ins[intTable[5]] = intTable[47];
        keyRepeats[intTable[0]] = ins;
        ins = new int[intTable[3]];
        ins[intTable[1]] = intTable[48];
        ins[intTable[5]] = intTable[49];
        keyRepeats[intTable[32]] = ins;
        ins = new int[intTable[3]];
        ins[intTable[1]] = intTable[50];
        ins[intTable[5]] = intTable[51];
        keyRepeats[intTable[38]] = ins;
        ins = new int[intTable[3]];
        ins[intTable[1]] = intTable[52];
        ins[intTable[5]] = intTable[53];
        keyRepeats[intTable[34]] = ins;
        ins = new int[intTable[3]];
        ins[intTable[1]] = intTable[54];
        ins[intTable[5]] = intTable[55];
        keyRepeats[intTable[19]] = ins;
        ins = new int[intTable[3]];
        ins[intTable[1]] = intTable[7];
        ins[intTable[5]] = intTable[56];
        keyRepeats[intTable[37]] = ins;
        ins = new int[intTable[3]];
        ins[intTable[1]] = intTable[25];
        ins[intTable[5]] = intTable[57];
        keyRepeats[intTable[14]] = ins;
        ins = new int[intTable[3]];
        ins[intTable[1]] = intTable[27];
        ins[intTable[5]] = intTable[58];
        keyRepeats[intTable[36]] = ins;
        ins = new int[intTable[3]];
        ins[intTable[1]] = intTable[59];
        ins[intTable[5]] = intTable[60];
        keyRepeats[intTable[18]] = ins;
        ins = new int[intTable[3]];
        ins[intTable[1]] = intTable[61];
        ins[intTable[5]] = intTable[10];
        keyRepeats[intTable[16]] = ins;
        ins = new int[intTable[2]];
        ins[intTable[1]] = intTable[62];
        ins[intTable[5]] = intTable[63];
        ins[intTable[3]] = intTable[11];
        keyRepeats[intTable[29]] = ins;
        ins = new int[intTable[3]];
        ins[intTable[1]] = intTable[64];
        ins[intTable[5]] = intTable[65];
        keyRepeats[intTable[30]] = ins;
        ins = new int[intTable[3]];
        ins[intTable[1]] = intTable[67];
        ins[intTable[5]] = intTable[68];
        keyRepeats[intTable[66]] = ins;
    }

    // --- setMaxLength ---

    public final void setMaxLength(int newMax) {
        maxLength = newMax;
    }

    // --- setText ---

    public final void setText(String newText) {
        // A null argument is ignored and leaves all state unchanged.
        if (newText != null) {
            // Clearing the multitap state keeps the next press of the same key from overwriting
            // the last character of the new text.
            lastKey = intTable[13];
            pendingDelay = intTable[1];
            charIndex = intTable[1];
            text = newText;
            displayText = text;
            // pendingDelay was just cleared, so in masked mode every character becomes an asterisk
            // and none is revealed.
            updateMask();
            // The cursor moves to the end of the new text before scrolling is recomputed.
            cursor = text.length();
            scrollToCursor();
        }
    }

    // --- paintBody ---

    public final void paintBody(ScaledGraphics g) {
        // Draws the same content as paint but through drawTabButton, and keeps whatever clip the
        // caller has set.
        boolean hasFocus = active;

        if (mode == intTable[3]) {
            displayText = maskedText;
        } else {
            displayText = text;
        }

        if (displayText.equals("")) {
            displayText = hint;
        }

        FrameRenderer.drawTabButton(g, hasFocus, x, y, width,
            x + intTable[0] + scrollX, y + (height - BitmapFont.fontWide.getHeight()) / intTable[3],
            displayText);

        g.setColor(intTable[1]);

        if (!(!active || pendingDelay != 0) &&
            (cursorBlink > 0 ||
            tickCounter / intTable[32] % intTable[3] == 0)) {
            g.setColor(intTable[33]);
            g.fillRect(x + intTable[32] + scrollX
                + BitmapFont.fontWide.stringWidth(displayText.substring(intTable[1], cursor)) - intTable[5],
                y + (height - cursorBlinkRate) / intTable[3] + intTable[5],
                intTable[5], cursorBlinkRate);
        }
    }

    // --- tick ---

    public final void tick() {
        // Each call advances the blink phase and the multitap countdown by one step.
        tickCounter += intTable[5];
        if (pendingDelay > 0) {
            pendingDelay -= intTable[5];
            // When the countdown reaches zero the multitap sequence ends: the next press of any
            // key starts a new character.
            if (pendingDelay == 0) {
                charIndex = intTable[1];
                // A caseMode equal to intTable[5] returns to intTable[1] here, unless the last key
                // was the case key itself.
                if (caseMode == intTable[5] && lastKey != multiTapKey) {
                    caseMode = intTable[1];
                }
                lastKey = intTable[13];
                // Rebuilds the mask so the character shown during the window becomes an asterisk.
                updateMask();
            }
        }

        if (cursorBlink > 0) {
            cursorBlink -= intTable[5];
        }

        // While the pointer is held, a press inside the field opens the editor and a press outside
        // deactivates it.
        if (GameScreen.isPointerDown) {
            // On this scene the field is hit-tested against its y shifted by the scroller's
            // offset.
            if (GameScreen.currentScene == MainMenuScreen3.instance) {
                if (MainMenuScreen3.instance == null) {
                    MainMenuScreen3.instance = new MainMenuScreen3();
                }
                int scrollYMapped = MainMenuScreen3.instance.scroller.direction;
                if (GameScreen.isPointerInBox(x, this.y - scrollYMapped, width, height)) {
                    openEditor();
                } else {
                    active = intTable[1] != 0;
                }
            } else {
                if (GameScreen.isPointerInBox(x, this.y, width, height)) {
                    openEditor();
                } else {
                    active = intTable[1] != 0;
                }
            }
        }
    }

    // --- callback ---

    @Override
    public final void handle(int cmd, Object payload) {
        switch (cmd) {
        // Command 1000 deletes the character before the cursor.
        case 1000:
            deleteChar();
            break;
        }
    }

    // --- handleKey ---

    public final boolean handleKey(int key) {
        // Returns the intTable[1] result once a key has been fully handled on its own path, and
        // the intTable[5] result on every other path.
        String charSet;
        char ch;

        // Any of these three key codes deletes the character before the cursor.
        if ((key == intTable[19] || key == intTable[20]) || key == intTable[21]) {
            deleteChar();
        } else {
            // The first key in this range sets unlockedFlag and persists it, after which such keys
            // are inserted directly below.
            if (key >= intTable[8] && key <= intTable[11]) {
                if (!unlockedFlag) {
                    unlockedFlag = intTable[5] != 0;
                    RMS.writeInt(recordKey, intTable[5]);
                }
            }

            if (unlockedFlag) {
                // Pressing key intTable[22] again while pendingDelay is below the window length
                // replaces the character before the cursor with (char) intTable[23].
                if (key == intTable[22]) {
                    if (key == lastKey && pendingDelay < nextDelayTable[delayIndex] && cursor > 0) {
                        text = text.substring(intTable[1], cursor - intTable[5]) + (char)intTable[23] + text.substring(cursor, text.length());
                        displayText = text;
                        updateMask();
                        scrollToCursor();
                        lastKey = intTable[13];
                        return intTable[1] != 0;
                    }
                    lastKey = intTable[22];
                }

                // Once unlocked, any key at or above intTable[24] is inserted as its own character
                // code.
                if (key >= intTable[24]) {
                    insertChar(key);
                    return intTable[1] != 0;
                }
            }

            // The case key cycles caseMode upward and wraps to intTable[1] after passing
            // intTable[2]; a short pendingDelay hides the cursor for a tick.
            if (key == multiTapKey) {
                caseMode += intTable[5];
                if (caseMode > intTable[2]) {
                    caseMode = intTable[1];
                }
                pendingDelay = intTable[5];
                lastKey = key;
                return intTable[1] != 0;
            }

            // These two key codes are folded into the keypad range so they index the star and hash
            // slots.
            if (key == intTable[25]) {
                key = intTable[26];
            }
            if (key == intTable[27]) {
                key = intTable[28];
            }

            // Keypad range; the key minus intTable[6] selects the character set.
            if (key >= intTable[6] && key <= intTable[28]) {
                if (mode == 0 || mode == intTable[3] || mode == intTable[2]) {
                    if (mode == intTable[3] || mode == intTable[2]) {
                        charSet = alphaTable[key - intTable[6]];
                    } else {
                        charSet = symbolTable[key - intTable[6]];
                    }

                    // A repeat of the previous key replaces the character just before the cursor
                    // with the next one in the set, wrapping to the start after the end; the
                    // cursor does not move.
                    if (key == lastKey) {
                        charIndex = (charIndex + intTable[5]) % charSet.length();
                        ch = charSet.charAt(charIndex);
                        // Case 0 lowers the letter, intTable[5] and intTable[3] raise it, and any
                        // other caseMode always picks the last character of the set.
                        if (caseMode == 0) {
                            ch = Character.toLowerCase(ch);
                        } else if (caseMode == intTable[5]) {
                            ch = Character.toUpperCase(ch);
                        } else if (caseMode == intTable[3]) {
                            ch = Character.toUpperCase(ch);
                        } else {
                            ch = charSet.charAt(charSet.length() - intTable[5]);
                        }
                        // Expects the previous press to have inserted the character right before
                        // the cursor.
                        String updated = text.substring(intTable[1], cursor - intTable[5]) + ch;
                        if (cursor < text.length()) {
                            updated += text.substring(cursor, text.length());
                        }
                        text = updated;
                        // Each repeat restarts the multitap window.
                        pendingDelay = nextDelayTable[delayIndex];
                        updateMask();
                    } else {
                        // A different key starts a new character at index 0, inserted only below
                        // maxLength; the cursor then advances past it.
                        if (text.length() < maxLength) {
                            // The one-character uppercase is used up once an earlier key is still
                            // recorded.
                            if (caseMode == intTable[5] && lastKey != intTable[13]) {
                                caseMode = intTable[1];
                            }
                            charIndex = intTable[1];
                            ch = charSet.charAt(charIndex);
                            if (caseMode == 0) {
                                ch = Character.toLowerCase(ch);
                            } else if (caseMode == intTable[5]) {
                                ch = Character.toUpperCase(ch);
                            } else if (caseMode == intTable[3]) {
                                ch = Character.toUpperCase(ch);
                            } else {
                                ch = charSet.charAt(charSet.length() - intTable[5]);
                            }
                            String updated = text.substring(intTable[1], cursor) + ch;
                            if (cursor < text.length()) {
                                updated += text.substring(cursor, text.length());
                            }
                            text = updated;
                            pendingDelay = nextDelayTable[delayIndex];
                            cursor += intTable[5];
                            updateMask();
                            scrollToCursor();
                        }
                    }
                    // Recorded even when nothing was inserted because the text was full.
                    lastKey = key;
                } else if (mode == intTable[5]) {
                    insertChar(key);
                    pendingDelay = intTable[5];
                }
            } else {
                // Any key outside the keypad range ends the multitap sequence.
                charIndex = intTable[1];
                lastKey = intTable[13];

                // intTable[29] moves the cursor left and intTable[30] right; both reload
                // cursorBlink so the bar stays solid while moving.
                if (key == intTable[29]) {
                    if (cursor > 0) {
                        cursor -= intTable[5];
                        scrollToCursor();
                        cursorBlink = intTable[14];
                        return intTable[1] != 0;
                    }
                } else if (key == intTable[30]) {
                    if (cursor < text.length()) {
                        cursor += intTable[5];
                        scrollToCursor();
                        cursorBlink = intTable[14];
                        return intTable[1] != 0;
                    }
                } else {
                    // Key intTable[31] deletes; any other key is only remembered.
                    if (key == intTable[31]) {
                        deleteChar();
                        return intTable[1] != 0;
                    }
                    lastKey = key;
                }
            }

            return intTable[5] != 0;
        }

        return intTable[5] != 0;
    }

    // --- openEditor ---

    public final void openEditor() {
        // A new OK command is created on every call.
        okCommand = new Command(StringTable.okLabel, intTable[0], intTable[1]);

        // The content comes from setString only after the constraints are applied.
        TextBox textBox = new TextBox(title, "", maxLength, intTable[1]);
        textBox.addCommand(okCommand);
        textBox.addCommand(new Command(commandLabel, intTable[2], intTable[1]));
        // The listener gets both this field and the box, so results of the system editor come back
        // through it.
        textBox.setCommandListener(new TextBoxListener(this, textBox));

        try {
            // The masked mode, the mode equal to intTable[5] and every other mode each get their
            // own constraint; any exception is ignored, leaving the box with its earlier
            // constraints.
            if (mode == intTable[3]) {
                textBox.setConstraints(intTable[4]);
            } else if (mode == intTable[5]) {
                textBox.setConstraints(intTable[3]);
            } else {
                textBox.setConstraints(intTable[1]);
            }
        } catch (Exception e) {}

        textBox.setString(text);
        textBox.setMaxSize(maxLength);
        // Switches the screen to the TextBox; midlet must already be set.
        Display.getDisplay(midlet).setCurrent(textBox);
    }

    // --- deleteChar ---

    public final void deleteChar() {
        // Does nothing at the start of the text or when it is empty.
        if (cursor > 0 && text.length() > 0) {
            text = text.substring(intTable[1], cursor - intTable[5]) + text.substring(cursor, text.length());
            cursor -= intTable[5];
            scrollToCursor();
            updateMask();
        }
    }

    // --- updateMask ---

    private void updateMask() {
        // Only the masked mode rebuilds the mask; other modes leave maskedText as it was.
        if (mode == intTable[3]) {
            maskedText = "";
            for (int i = intTable[1]; i < text.length(); i++) {
                maskedText += "*";
            }
            // when pending, show last typed char unmasked briefly
            if (pendingDelay > 0 && cursor > 0) {
                // Works because the loop made maskedText exactly as long as text, so the same
                // index is valid in both.
                maskedText = maskedText.substring(intTable[1], cursor - intTable[5])
                    + text.charAt(cursor - intTable[5])
                    + maskedText.substring(cursor, maskedText.length());
            }
        }
    }

    // --- isEditableChar ---

    public static boolean isEditableChar(char c) {
        // Accepts characters in three inclusive ranges, the same ranges insertChar enforces in the
        // masked and intTable[2] modes.
        if ((c >= intTable[6] && c <= intTable[7]) ||
            (c >= intTable[8] && c <= intTable[9]) ||
            (c >= intTable[10] && c <= intTable[11])) {
            return intTable[5] != 0;
        }
        return intTable[1] != 0;
    }

    // --- insertChar ---

    private void insertChar(int key) {
        // In those two modes a character outside the three ranges is dropped without changing
        // anything.
        if ((mode == intTable[3] || mode == intTable[2])
            && !(key >= intTable[6] && key <= intTable[7])
            && !(key >= intTable[8] && key <= intTable[9])
            && !(key >= intTable[10] && key <= intTable[11])) {
            return;
        }

        // At maxLength the key is ignored and the cursor stays put.
        if (text.length() < maxLength) {
            // The key code is cast to a char and inserted at the cursor, which then moves past it.
            String updated = text.substring(intTable[1], cursor) + (char)key;
            if (cursor < text.length()) {
                updated += text.substring(cursor, text.length());
            }
            text = updated;
            cursor += intTable[5];
            updateMask();
            scrollToCursor();
        }
    }

    // --- getText ---

    public final String getText() {
        return text;
    }

    // --- scrollToCursor ---

    private void scrollToCursor() {
        // Measures what is actually drawn, so masked mode scrolls by asterisk widths.
        if (mode == intTable[3]) {
            displayText = maskedText;
        } else {
            displayText = text;
        }

        // When scrolled left and the text's end now leaves a gap before the right edge, the offset
        // is pulled back so the end lines up near the edge.
        if (scrollX < 0 && BitmapFont.fontWide.stringWidth(displayText) + scrollX
            < width - intTable[0] - intTable[16]) {
            scrollX = width - intTable[14] - BitmapFont.fontWide.stringWidth(displayText);
        }

        // A cursor at or left of the visible start scrolls the text so the cursor lands just
        // inside the left edge, plus a margin of intTable[17].
        if (scrollX + BitmapFont.fontWide.stringWidth(displayText.substring(intTable[1], cursor))
            <= 0) {
            scrollX = -BitmapFont.fontWide.stringWidth(displayText.substring(intTable[1], cursor));
            scrollX += intTable[17];
        } else if (scrollX + BitmapFont.fontWide.stringWidth(displayText.substring(intTable[1], cursor))
            >= width - intTable[18]) {
            scrollX = width - intTable[14]
                - BitmapFont.fontWide.stringWidth(displayText.substring(intTable[1], cursor))
                - intTable[19];
        }

        // Clamping to zero keeps short text anchored at the left inset.
        if (scrollX > 0) {
            scrollX = intTable[1];
        }
    }

    // packs every four chars of the table data into one int
    private static void initIntTable() {
        String d = tableData;
        // Whole groups only: one to three trailing characters are dropped, and empty data gives an
        // empty table.
        int n = d.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++) {
            intTable[i] = (d.charAt(i * 4) << 24) | (d.charAt(i * 4 + 1) << 16)
                         | (d.charAt(i * 4 + 2) << 8) | d.charAt(i * 4 + 3);
        }
    }

    /**
     * Treats the last two bytes as a big-endian checksum of the decoded payload, and returns ""
     * when it doesn't match or UTF-8 decoding fails.
     */
    private static String decodeString(byte[] raw) {
        int len = raw.length - 2;
        byte[] pad = new byte[len];
        byte[] key = { };
        for (int i = 0; i < len; i++) {
            // Each payload byte is XORed with (i * 13) and a key byte, then reduced by another key
            // byte, all masked to eight bits.
            pad[i] = (byte)((raw[i] & 0xff ^ (i * 13) & 0xff ^ key[(i * 7 + 3) & 0x0f] & 0xff)
                - (key[i & 0x0f] & 0xff) & 0xff);
        }
        int chk = 0;
        for (int i = 0; i < len; i++) {
            // Rolling 16-bit hash: for payload bytes 1 and 2, chk goes 0 * 31 + 1 = 1, then 1 * 31
            // + 2 = 33.
            chk = (chk * 31 + (pad[i] & 0xff)) & 0xffff;
        }
        if (chk != ((raw[len] & 0xff) << 8 | raw[len + 1] & 0xff)) return "";
        try {
            return new String(pad, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initStrings() {
        // Fills every label, character set and tableData; it must finish before initIntTable and
        // the second static block read them.
        commandLabel = decodeString(new byte[]{});
        recordKey = decodeString(new byte[]{});
        symbolSet1 = decodeString(new byte[]{});
        symbolSet2 = decodeString(new byte[]{});
        symbolSet3 = decodeString(new byte[]{});
        symbolSet4 = decodeString(new byte[]{68, 80, 62, 0, 6, -60, -12, 67, 25, -112,
            25, -105, -110, -105, -119, 116, -53, 94, 56});
        symbolSet5 = decodeString(new byte[]{});
        symbolSet6 = decodeString(new byte[]{});
        symbolSet7 = decodeString(new byte[]{});
        symbolSet8 = decodeString(new byte[]{});
        symbolSet9 = decodeString(new byte[]{});
        digitSet2 = decodeString(new byte[]{});
        digitSet3 = decodeString(new byte[]{});
        digitSet4 = decodeString(new byte[]{68, 80, 62, 0, 101, -116});
        digitSet6 = decodeString(new byte[]{});
        digitSet8 = decodeString(new byte[]{});
        digitSet9 = decodeString(new byte[]{});
        caseSet1 = decodeString(new byte[]{});
        caseSet2 = decodeString(new byte[]{110, 90, -60, 0, 66});
        caseSet3 = decodeString(new byte[]{});
        caseSet4 = decodeString(new byte[]{});
        tableData = decodeString(new byte[]{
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
            -101, 74, 102});
    }

    // Members that callers in the package use.
    public int acknowledgedStep;
    public boolean focused;
    public String label;
    public int requestedStep;
    public int selection;
}
