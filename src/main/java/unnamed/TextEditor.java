/*
 * Implements a single-line text field for a keypad-and-pointer UI. Key codes go through handleKey,
 * which inserts raw character codes, cycles characters from per-key tables in multi-tap style,
 * moves the caret or deletes. Each edit rewrites text and then refreshes maskedText and scrollX.
 * update is meant to run once per frame: it advances the blink counter, counts repeatTimer down to
 * end a multi-tap cycle, and on a pointer press inside the field opens a TextBox through
 * showTextBox. paintText and paintWithCursor draw the current, masked or placeholder text plus a
 * caret. Every numeric value comes from constants, which the static initializer unpacks, so it
 * must finish before any instance exists.
 */
package unnamed;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

public final class TextEditor implements Callback {
    /**
     * Display owner passed to Display.getDisplay in showTextBox; it has to be assigned before a
     * pointer press can open the text box.
     */
    public static GameMidlet midlet;
    public static GameCanvas2 settings;
    /**
     * Stored contents; caretPos indexes into it, and every edit rebuilds it from substrings around
     * the caret.
     */
    private String text = "";
    /**
     * Scratch value that the paint methods and updateScroll recompute from text or maskedText on
     * each call; it is never read as the source of truth.
     */
    private String displayText = "";
    /**
     * Rebuilt only while inputMode equals constants[3]; in other modes it keeps whatever it last
     * held.
     */
    private String maskedText = "";
    /**
     * Compared against 0, constants[5], constants[3] and constants[2] to choose between
     * table-based multi-tap, raw insertion, masking and the TextBox constraints.
     */
    private int inputMode;
    /**
     * Advanced by multiTapKey and wrapped back to constants[1] once it passes constants[2]; its
     * value decides how a table character is cased.
     */
    private int caseMode;
    /**
     * Position inside the current key's character string during a multi-tap cycle; reset whenever
     * a cycle ends or a different key starts.
     */
    private int charIndex;
    /**
     * Key whose multi-tap cycle is in progress; constants[13] marks that no cycle is active, which
     * makes the next press insert rather than replace.
     */
    private int lastKey;
    /**
     * Frames left in the current repeat window; while it is positive a repeat press replaces
     * instead of inserting, and the caret is not drawn.
     */
    private int repeatTimer;
    /**
     * Frame counter incremented by update and used only for the caret blink phase.
     */
    private int tickCount;
    /**
     * Caret index into text, kept between zero and text.length() by the editing and movement code.
     */
    private int caretPos;
    /**
     * Length cap checked before key insertions and handed to the TextBox; lowering it does not
     * shorten existing text.
     */
    private int maxSize;
    private boolean multiTapEnabled = constants[1] != 0;
    /**
     * Horizontal text offset added to x when drawing; updateScroll keeps it from rising above
     * zero.
     */
    private int scrollX;
    /**
     * Frames during which the caret is drawn solid instead of blinking; reset after each caret
     * move.
     */
    private int hintTimer;
    /**
     * Recreated on every showTextBox call and attached to that box.
     */
    private Command okCommand;
    /**
     * Shown by the paint methods whenever the chosen display text is empty.
     */
    public String placeholder = "";
    /**
     * x, y, width and height are the field bounds used both for drawing and for the pointer hit
     * test in update.
     */
    public int x;
    public int y;
    public int width;
    public int height;
    /**
     * The caret is drawn only while this is true; update overwrites it when the pointer is pressed
     * outside the field.
     */
    public boolean focused;
    public boolean enabled;
    /**
     * Passed as the TextBox title.
     */
    public String title;
    public String hint = "";

    /**
     * Callback entry point; code 1000 deletes the character before the caret and every other code
     * is ignored.
     */
    @Override
    public final void dispatch(int i, Object obj) {
        switch (i) {
            case 1000:
                deleteChar();
                return;
        }
    }
    /**
     * Character strings filled by initStrings and placed into charTable and keyTableAlt by the
     * static initializer; sharedSeven and sharedFour go into both tables.
     */
    private static String keyCharsOne;
    private static String keyCharsThree;
    private static String keyCharsTwo;
    private static String keyCharsZero;
    private static String sharedSeven;
    private static String keyCharsNine;
    private static String sharedFour;
    private static String keyCharsSix;
    private static String keyCharsEight;
    private static String altCharsThree;
    private static String altCharsTwo;
    private static String altCharsZero;
    private static String altCharsNine;
    private static String altCharsSix;
    private static String altCharsEight;
    /**
     * Key code that cycles caseMode; set from constants[36] in the static initializer.
     */
    private static int multiTapKey;
    /**
     * Index into repeatDelays selecting the length of the multi-tap repeat window.
     */
    private static int repeatIndex;
    /**
     * Static, so it is shared by every instance; each constructor call overwrites it from the
     * current font height.
     */
    private static int cursorHeight;
    // Multi-tap character tables, one entry per key
    private static String[] charTable;
    /**
     * Used instead of charTable when inputMode is constants[3] or constants[2]; its slots mirror
     * charTable's indices.
     */
    private static String[] keyTableAlt;
    /**
     * Repeat window lengths indexed by repeatIndex; its slots are filled from constants.
     */
    private static final int[] repeatDelays;
    /**
     * RMS record key that stores whether the tip has been acknowledged.
     */
    private static String rmsFlagKey;
    /**
     * Static and shared by all fields; code here only ever sets it, either from RMS or on the
     * first key in the constants[8]..constants[11] range.
     */
    public static boolean tipShown;
    /**
     * Decoded source text that initConstants unpacks into constants.
     */
    private static String encodedTable;
    private static int[] constants;
    /**
     * Label of the second command added to the TextBox.
     */
    private static String okLabel;
    private static String modeLabel0;
    private static String modeLabel1;
    private static String modeLabel2;
    private static String modeLabel3;

    static {
        String[] table;
        // initStrings must run first, because initConstants unpacks encodedTable, which it
        // assigns, and every later statement indexes constants.
        initStrings();
        initConstants();
        repeatIndex = constants[3];
        // Each slot index and each stored value comes from constants, so the table's layout can
        // only be read through those entries.
        int[] delays = new int[constants[34]];
        delays[constants[1]] = constants[35];
        delays[constants[5]] = constants[29];
        delays[constants[3]] = constants[36];
        delays[constants[2]] = constants[37];
        delays[constants[0]] = constants[38];
        delays[constants[32]] = constants[0];
        delays[constants[38]] = constants[3];
        repeatDelays = delays;
        cursorHeight = constants[1];
        // handleKey reads slot keyCode minus constants[6], so the slot indices used here have to
        // line up with that key code range.
        table = new String[constants[18]];
        table[constants[1]] = " 0";
        table[constants[5]] = keyCharsOne;
        table[constants[3]] = keyCharsThree;
        table[constants[2]] = keyCharsTwo;
        table[constants[0]] = keyCharsZero;
        table[constants[32]] = sharedSeven;
        table[constants[38]] = keyCharsNine;
        table[constants[34]] = sharedFour;
        table[constants[19]] = keyCharsSix;
        table[constants[37]] = keyCharsEight;
        table[constants[14]] = "*";
        table[constants[36]] = "#";
        charTable = table;
        // Same slot layout as charTable, holding the alternate strings and single literal entries
        // used in the alternate input modes.
        table = new String[constants[18]];
        table[constants[1]] = "0";
        table[constants[5]] = "1";
        table[constants[3]] = altCharsThree;
        table[constants[2]] = altCharsTwo;
        table[constants[0]] = altCharsZero;
        table[constants[32]] = sharedSeven;
        table[constants[38]] = altCharsNine;
        table[constants[34]] = sharedFour;
        table[constants[19]] = altCharsSix;
        table[constants[37]] = altCharsEight;
        table[constants[14]] = "0";
        table[constants[36]] = "0";
        keyTableAlt = table;
        table = new String[constants[0]];
        table[constants[1]] = modeLabel0;
        table[constants[5]] = modeLabel1;
        table[constants[3]] = modeLabel2;
        table[constants[2]] = modeLabel3;
        // Case cycling is bound to this code; handleKey tests it before the keypad range check.
        multiTapKey = constants[36];
        int[][] arr = new int[constants[39]][];
        arr[constants[1]] = new int[]{constants[24], constants[6]};
        arr[constants[5]] = new int[]{constants[40], constants[41]};
        arr[constants[3]] = new int[]{constants[42], constants[43]};
        arr[constants[2]] = new int[]{constants[44], constants[45]};
        arr[constants[0]] = new int[]{constants[46], constants[47]};
        arr[constants[32]] = new int[]{constants[48], constants[49]};
        arr[constants[38]] = new int[]{constants[50], constants[51]};
        arr[constants[34]] = new int[]{constants[52], constants[53]};
        arr[constants[19]] = new int[]{constants[54], constants[55]};
        arr[constants[37]] = new int[]{constants[7], constants[56]};
        arr[constants[14]] = new int[]{constants[25], constants[57]};
        arr[constants[36]] = new int[]{constants[27], constants[58]};
        arr[constants[18]] = new int[]{constants[59], constants[60]};
        arr[constants[16]] = new int[]{constants[61], constants[10]};
        arr[constants[29]] = new int[]{constants[62], constants[63], constants[11]};
        arr[constants[30]] = new int[]{constants[64], constants[65]};
        arr[constants[66]] = new int[]{constants[67], constants[68]};
    }

    public TextEditor() {
        // Constructor resets the editing state; hintTimer starts at constants[14], so the caret is
        // first shown solid.
        caretPos = constants[1];
        tickCount = constants[1];
        maxSize = constants[12];
        scrollX = constants[1];
        lastKey = constants[13];
        repeatTimer = constants[1];
        charIndex = constants[1];
        hintTimer = constants[14];
        inputMode = constants[1];
        caseMode = constants[1];
        title = "";
        text = "";
        // Overwrites the shared static height, so it follows the font in use when the most recent
        // field was built.
        cursorHeight = BitmapFont.fontO.getHeight() + constants[5];
        // The button receives this editor as its Callback, which routes code 1000 to deleteChar
        // through dispatch.
        itemPanel = new Button(EncodedStrings.buttonLabel, this, constants[15], null);
        // Restores the shared tip flag when the stored RMS value equals constants[5]; nothing here
        // ever clears it.
        if (RMS.readInt(rmsFlagKey) == constants[5]) {
            tipShown = constants[5] != 0;
        }
    }

    /**
     * Does not rebuild maskedText or scrollX, so call it before setText for the new mode to apply
     * to the text that setText loads.
     */
    public final void setInputMode(int mode) {
        inputMode = mode;
    }

    /**
     * A null argument is ignored; otherwise it ends any multi-tap cycle, puts the caret at the end
     * and refreshes the mask and scroll. It does not enforce maxSize.
     */
    public final void setText(String str) {
        if (str != null) {
            lastKey = constants[13];
            repeatTimer = constants[1];
            charIndex = constants[1];
            text = str;
            displayText = str;
            updateMaskedText();
            caretPos = str.length();
            updateScroll();
        }
    }

    public final String getText() {
        return text;
    }

    /**
     * Applies to later insertions and to the next TextBox; text that is already stored is kept as
     * it is.
     */
    public final void setMaxLength(int len) {
        maxSize = len;
    }

    /**
     * Returns constants[1] != 0 on paths that finish an edit or caret move early, and constants[5]
     * != 0 after a delete, after keypad handling and at a blocked movement.
     */
    public final boolean handleKey(int keyCode) {
        // The three codes constants[19], constants[20] and constants[21] skip all of this and
        // reach the deleteChar call at the end.
        if (keyCode != constants[19] && keyCode != constants[20] && keyCode != constants[21]) {
            // The first code in the constants[8]..constants[11] range sets the tip flag and
            // persists it, so from then on codes at or above constants[24] are inserted raw.
            if (keyCode >= constants[8] && keyCode <= constants[11] && !tipShown) {
                tipShown = constants[5] != 0;
                RMS.writeInt(rmsFlagKey, constants[5]);
            }
            if (tipShown) {
                if (keyCode == constants[22]) {
                    // A second constants[22] press inside the repeat window replaces the character
                    // before the caret with constants[23] and ends the cycle.
                    if (keyCode == lastKey && repeatTimer < repeatDelays[repeatIndex]) {
                        text = text.substring(constants[1], caretPos - constants[5]) + (char) constants[23] + text.substring(caretPos, text.length());
                        displayText = text;
                        updateMaskedText();
                        updateScroll();
                        lastKey = constants[13];
                        return constants[1] != 0;
                    }
                    lastKey = constants[22];
                }
                if (keyCode >= constants[24]) {
                    insertChar(keyCode);
                    return constants[1] != 0;
                }
            }
            // Cycles the letter case mode
            if (keyCode == multiTapKey) {
                // repeatTimer is set to constants[5] so update ends the window almost at once, and
                // lastKey records this key, which keeps the one-shot case from being dropped by
                // update.
                caseMode++;
                if (caseMode > constants[2]) {
                    caseMode = constants[1];
                }
                repeatTimer = constants[5];
                lastKey = keyCode;
                return constants[1] != 0;
            }
            // These two codes are remapped before the range test so they select table slots.
            if (keyCode == constants[25]) {
                keyCode = constants[26];
            }
            if (keyCode == constants[27]) {
                keyCode = constants[28];
            }
            // Codes from constants[6] to constants[28] are keypad keys; each one selects a table
            // slot at keyCode minus constants[6].
            if (keyCode >= constants[6] && keyCode <= constants[28]) {
                if (inputMode == 0 || inputMode == constants[3] || inputMode == constants[2]) {
                    String[] keyTable;
                    if (inputMode == constants[3] || inputMode == constants[2]) {
                        keyTable = keyTableAlt;
                    } else {
                        keyTable = charTable;
                    }
                    // A repeat press of the same key, while lastKey still holds it, replaces a
                    // character instead of inserting one.
                    if (keyCode == lastKey) {
                        // Same key pressed again: replace the last character with the next one on that key
                        charIndex = (charIndex + constants[5]) % keyTable[keyCode - constants[6]].length();
                        char c = keyTable[keyCode - constants[6]].charAt(charIndex);
                        // caseMode 0 lowercases, constants[5] and constants[3] uppercase, and any
                        // other value takes the key string's last character whatever charIndex is.
                        if (caseMode == 0) {
                            c = Character.toLowerCase(c);
                        } else if (caseMode == constants[5]) {
                            c = Character.toUpperCase(c);
                        } else if (caseMode == constants[3]) {
                            c = Character.toUpperCase(c);
                        } else {
                            c = keyTable[keyCode - constants[6]].charAt(keyTable[keyCode - constants[6]].length() - constants[5]);
                        }
                        // The character at caretPos minus constants[5] is swapped, so the length
                        // is unchanged and maxSize needs no check; the caret stays where it is.
                        String s = text.substring(constants[1], caretPos - constants[5]) + c;
                        if (caretPos < text.length()) {
                            s += text.substring(caretPos, text.length());
                        }
                        text = s;
                        // Each cycle step restarts the repeat window so the user can keep cycling.
                        repeatTimer = repeatDelays[repeatIndex];
                        updateMaskedText();
                    } else if (text.length() < maxSize) {
                        // caseMode constants[5] is a one-shot: it is reset when another key starts
                        // while a cycle is still recorded, and by update when the window expires.
                        if (caseMode == constants[5] && lastKey != constants[13]) {
                            caseMode = constants[1];
                        }
                        charIndex = constants[1];
                        char c2 = keyTable[keyCode - constants[6]].charAt(charIndex);
                        if (caseMode == 0) {
                            c2 = Character.toLowerCase(c2);
                        } else if (caseMode == constants[5]) {
                            c2 = Character.toUpperCase(c2);
                        } else if (caseMode == constants[3]) {
                            c2 = Character.toUpperCase(c2);
                        } else {
                            c2 = keyTable[keyCode - constants[6]].charAt(keyTable[keyCode - constants[6]].length() - constants[5]);
                        }
                        String s = text.substring(constants[1], caretPos) + c2;
                        if (caretPos < text.length()) {
                            s += text.substring(caretPos, text.length());
                        }
                        text = s;
                        repeatTimer = repeatDelays[repeatIndex];
                        caretPos++;
                        updateMaskedText();
                        updateScroll();
                    }
                    lastKey = keyCode;
                } else if (inputMode == constants[5]) {
                    insertChar(keyCode);
                    repeatTimer = constants[5];
                }
            } else {
                // Any non-keypad key ends the multi-tap cycle, so the next keypad press inserts a
                // new character.
                charIndex = constants[1];
                lastKey = constants[13];
                // Caret left and right stop at the text bounds; a blocked move falls through to
                // the final return. A successful move resets hintTimer so the caret shows solid.
                if (keyCode == constants[29]) {
                    if (caretPos > 0) {
                        caretPos--;
                        updateScroll();
                        hintTimer = constants[14];
                        return constants[1] != 0;
                    }
                } else if (keyCode == constants[30]) {
                    if (caretPos < text.length()) {
                        caretPos++;
                        updateScroll();
                        hintTimer = constants[14];
                        return constants[1] != 0;
                    }
                } else {
                    if (keyCode == constants[31]) {
                        deleteChar();
                        return constants[1] != 0;
                    }
                    // An unhandled key is recorded so a following keypad press counts as a
                    // different key.
                    lastKey = keyCode;
                }
            }
            return constants[5] != 0;
        }
        deleteChar();
        return constants[5] != 0;
    }
    /**
     * Button built by the constructor with this editor as its Callback.
     */
    public Button itemPanel;

    /**
     * Draws the field chrome with the masked, plain or placeholder text offset by scrollX, then
     * the caret. When the placeholder shows, text is empty, so caretPos is zero and the measured
     * prefix is empty.
     */
    public final void paintText(ScaledGraphics gfx) {
        boolean focus = focused;
        if (inputMode == constants[3]) {
            displayText = maskedText;
        } else {
            displayText = text;
        }
        if (displayText.equals("")) {
            displayText = placeholder;
        }
        UiChrome.drawSimpleButton(gfx, focus, x, y, width, x + constants[0] + scrollX, y + (height - BitmapFont.fontO.getHeight()) / constants[3], displayText);
        gfx.setColor(constants[1]);
        // Blinking caret, kept visible shortly after moving it
        if (focused && repeatTimer == 0 && (hintTimer > 0 || tickCount / constants[32] % constants[3] == 0)) {
            gfx.setColor(constants[33]);
            gfx.fillRect(x + constants[32] + scrollX + BitmapFont.fontO.measureWidth(displayText.substring(constants[1], caretPos)) - constants[5], y + (height - cursorHeight) / constants[3] + constants[5], constants[5], cursorHeight);
        }
    }

    /**
     * Call once per frame: timers count in frames and the pointer test runs on every call.
     */
    public final void update() {
        tickCount += constants[5];
        if (repeatTimer > 0) {
            repeatTimer -= constants[5];
            // When the window expires the cycle ends; the one-shot case survives only if the last
            // key was multiTapKey, so a case change carries over to the next letter.
            // updateMaskedText then masks the revealed character.
            if (repeatTimer == 0) {
                charIndex = constants[1];
                if (caseMode == constants[5] && lastKey != multiTapKey) {
                    caseMode = constants[1];
                }
                lastKey = constants[13];
                updateMaskedText();
            }
        }
        if (hintTimer > 0) {
            hintTimer -= constants[5];
        }
        // Inside MenuScreen the field scrolls with the menu, so the hit test shifts y by the
        // menu's scrollY. A missing MenuScreen instance is created first so that scroller can be
        // read.
        if (GameCanvas.pointerHeld) {
            if (GameCanvas.currentScene == MenuScreen.instance) {
                if (MenuScreen.instance == null) {
                    MenuScreen.instance = new MenuScreen();
                }
                int scrollY = MenuScreen.instance.scroller.scrollY;
                // A press inside opens the text box; a press outside sets focused to constants[1]
                // != 0.
                if (GameCanvas.isPointInArea(x, y - scrollY, width, height)) {
                    showTextBox();
                } else {
                    focused = constants[1] != 0;
                }
            } else if (GameCanvas.isPointInArea(x, y, width, height)) {
                showTextBox();
            } else {
                focused = constants[1] != 0;
            }
        }
    }

    /**
     * Like paintText, but first widens the clip to the whole screen for the labeled chrome and
     * then narrows it to the field interior before drawing the caret. The narrowed clip is still
     * set when this returns.
     */
    public final void paintWithCursor(ScaledGraphics gfx) {
        gfx.setClip(constants[1], constants[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
        boolean focus = focused;
        if (inputMode == constants[3]) {
            displayText = maskedText;
        } else {
            displayText = text;
        }
        if (displayText.equals("")) {
            displayText = placeholder;
        }
        UiChrome.drawLabeledButton(gfx, focus, x, y, width, height, constants[0] + scrollX + x, y + (height - BitmapFont.fontO.getHeight()) / constants[3], displayText);
        gfx.setClip(x + constants[2], y + constants[5], width - constants[0], height - constants[0]);
        gfx.setColor(constants[1]);
        if (focused && repeatTimer == 0 && (hintTimer > 0 || tickCount / constants[32] % constants[3] == 0)) {
            gfx.setColor(constants[33]);
            gfx.fillRect(constants[32] + scrollX + x + BitmapFont.fontO.measureWidth(displayText.substring(constants[1], caretPos)) - constants[5], y + (height - cursorHeight) / constants[3] + constants[5], constants[5], cursorHeight);
        }
    }

    /**
     * Builds a new TextBox on each call, with two commands and a TextCommandListener holding this
     * editor and the box, and then makes it current on midlet's Display.
     */
    public final void showTextBox() {
        okCommand = new Command(EncodedStrings.commandLabel, constants[0], constants[1]);
        TextBox tb = new TextBox(title, "", maxSize, constants[1]);
        tb.addCommand(okCommand);
        tb.addCommand(new Command(okLabel, constants[2], constants[1]));
        tb.setCommandListener(new TextCommandListener(this, tb));
        try {
            // Constraints follow inputMode; any exception from setConstraints is swallowed so the
            // box still opens with its default constraints.
            if (inputMode == constants[3]) {
                tb.setConstraints(constants[4]);
            } else if (inputMode == constants[5]) {
                tb.setConstraints(constants[3]);
            } else {
                tb.setConstraints(constants[1]);
            }
        } catch (Exception exception) {
        }
        // The current text is loaded after the constraints are set, and maxSize is applied again.
        tb.setString(text);
        tb.setMaxSize(maxSize);
        Display.getDisplay(midlet).setCurrent(tb);
    }

    /**
     * Inserts a raw character code at the caret when there is room. In modes constants[3] and
     * constants[2], codes outside the three ranges that isEditableChar also checks are dropped
     * silently.
     */
    private void insertChar(int code) {
        if ((inputMode == constants[3] || inputMode == constants[2]) && (code < constants[6] || code > constants[7]) && (code < constants[8] || code > constants[9]) && (code < constants[10] || code > constants[11])) {
            return;
        }
        if (text.length() < maxSize) {
            String before = text.substring(constants[1], caretPos);
            before += (char) code;
            if (caretPos < text.length()) {
                before += text.substring(caretPos, text.length());
            }
            text = before;
            caretPos++;
            updateMaskedText();
            updateScroll();
        }
    }

    /**
     * Removes the character before the caret; it does nothing when the caret is at the start or
     * the text is empty. It leaves lastKey alone, so it does not end a cycle.
     */
    public final void deleteChar() {
        if (caretPos > 0 && text.length() > 0) {
            text = text.substring(constants[1], caretPos - constants[5]) + text.substring(caretPos, text.length());
            caretPos--;
            updateScroll();
            updateMaskedText();
        }
    }

    // Password mode: mask everything, showing the last typed character while it is still being cycled
    private void updateMaskedText() {
        if (inputMode == constants[3]) {
            maskedText = "";
            for (int i = constants[1]; i < text.length(); i++) {
                maskedText += "*";
            }
            // The mask has exactly text.length() stars, so positions line up. One character is
            // revealed only while repeatTimer is positive, so the call that update makes when the
            // timer reaches zero hides it again.
            if (repeatTimer > 0 && caretPos > 0) {
                maskedText = maskedText.substring(constants[1], caretPos - constants[5]) + text.charAt(caretPos - constants[5]) + maskedText.substring(caretPos, maskedText.length());
            }
        }
    }

    /**
     * Tests the same three code ranges that insertChar uses to filter the alternate input modes.
     */
    public static boolean isEditableChar(char c) {
        return (c >= constants[6] && c <= constants[7]) || (c >= constants[8] && c <= constants[9]) || (c >= constants[10] && c <= constants[11]);
    }

    // Keeps the caret inside the visible field width
    private void updateScroll() {
        if (inputMode == constants[3]) {
            displayText = maskedText;
        } else {
            displayText = text;
        }
        // When the text is scrolled left and its end would leave a gap before the right edge, the
        // text is pulled right so its end meets the edge.
        if (scrollX < 0 && BitmapFont.fontO.measureWidth(displayText) + scrollX < width - constants[0] - constants[16]) {
            scrollX = width - constants[14] - BitmapFont.fontO.measureWidth(displayText);
        }
        // A caret left of the visible start makes the text jump so the caret lands at offset
        // constants[17]; a caret past the right margin shifts the text left by the needed amount.
        if (scrollX + BitmapFont.fontO.measureWidth(displayText.substring(constants[1], caretPos)) <= 0) {
            scrollX = -BitmapFont.fontO.measureWidth(displayText.substring(constants[1], caretPos));
            scrollX += constants[17];
        } else if (scrollX + BitmapFont.fontO.measureWidth(displayText.substring(constants[1], caretPos)) >= width - constants[18]) {
            scrollX = width - constants[14] - BitmapFont.fontO.measureWidth(displayText.substring(constants[1], caretPos)) - constants[19];
        }
        // The offset is never allowed to become positive, so short text keeps its left padding.
        if (scrollX > 0) {
            scrollX = constants[1];
        }
    }

    // Packs each group of four characters into one int
    private static int[] unpackInts(String encoded) {
        // Characters are combined big-endian with shifts of 24, 16, 8 and 0; for example, the
        // characters 0, 0, 1, 2 give 1*256 + 2 = 258. Trailing characters beyond a multiple of
        // four are ignored.
        int count = encoded.length() / 4;
        int[] result = new int[count];
        for (int i = 0; i < count; i++) {
            int b0 = encoded.charAt(i * 4);
            int b1 = encoded.charAt(i * 4 + 1);
            int b2 = encoded.charAt(i * 4 + 2);
            int b3 = encoded.charAt(i * 4 + 3);
            result[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
        return result;
    }

    /**
     * Must run after initStrings has set encodedTable and before anything reads constants.
     */
    private static void initConstants() {
        constants = unpackInts(encodedTable);
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields ""
    private static String decodeString(byte[] encoded) {
        // The content length leaves out the two checksum bytes.
        int length = encoded.length - 2;
        byte[] dec = new byte[length];
        byte[] table = new byte[]{};
        for (int i = 0; i < length; i++) {
            int v = encoded[i] & 255;
            // Each byte is XORed with (i*13)&255 and with the table byte at ((i*7+3)&15), then the
            // table byte at (i&15) is subtracted, all kept to 8 bits.
            int keyB = table[(i * 7 + 3) & 15] & 255;
            dec[i] = (byte) ((v ^ ((i * 13) & 255) ^ keyB) - (table[i & 15] & 255) & 255);
        }
        int checksum = 0;
        for (int j = 0; j < length; j++) {
            // A rolling hash kept to 16 bits; for example, decoded bytes 1 and 2 give 1 and then
            // 1*31 + 2 = 33.
            checksum = (checksum * 31 + (dec[j] & 255)) & 65535;
        }
        // The expected value is read big-endian from the two trailing bytes.
        int expected = ((encoded[length] & 255) << 8) | (encoded[length + 1] & 255);
        if (checksum != expected) {
            return "";
        }
        // A failed UTF-8 conversion also returns an empty string, so a caller cannot tell it apart
        // from a checksum mismatch.
        try {
            return new String(dec, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sets every label, key string and the encoded constants source; the static initializer relies
     * on all of them before it builds its tables.
     */
    private static void initStrings() {
        okLabel = decodeString(new byte[]{});
        rmsFlagKey = decodeString(new byte[]{});
        keyCharsOne = decodeString(new byte[]{});
        keyCharsThree = decodeString(new byte[]{});
        keyCharsTwo = decodeString(new byte[]{});
        keyCharsZero = decodeString(new byte[]{68, 80, 62, 0, 6, (byte) -60, (byte) -12, 67, 25, (byte) -112, 25, (byte) -105, (byte) -110, (byte) -105, (byte) -119, 116, (byte) -53, 94, 56});
        sharedSeven = decodeString(new byte[]{});
        keyCharsNine = decodeString(new byte[]{});
        sharedFour = decodeString(new byte[]{});
        keyCharsSix = decodeString(new byte[]{});
        keyCharsEight = decodeString(new byte[]{});
        altCharsThree = decodeString(new byte[]{});
        altCharsTwo = decodeString(new byte[]{});
        altCharsZero = decodeString(new byte[]{68, 80, 62, 0, 101, (byte) -116});
        altCharsNine = decodeString(new byte[]{});
        altCharsSix = decodeString(new byte[]{});
        altCharsEight = decodeString(new byte[]{});
        modeLabel0 = decodeString(new byte[]{});
        modeLabel1 = decodeString(new byte[]{110, 90, (byte) -60, 0, 66});
        modeLabel2 = decodeString(new byte[]{});
        modeLabel3 = decodeString(new byte[]{});
        encodedTable = decodeString(new byte[]{47, (byte) -8, (byte) -89, 80, 75, (byte) -111, 55, (byte) -81, 120, 47, (byte) -112, (byte) -44, 59, (byte) -12, 66, (byte) -19, (byte) -1, 43, 87, (byte) -100, 123, (byte) -63, 103, (byte) -40, 40, 31, 64, (byte) -37, (byte) -53, 36, 114, (byte) -10, (byte) -113, 88, 7, (byte) -17, (byte) -85, 49, (byte) -105, 81, 24, 79, 48, (byte) -102, (byte) -101, 20, (byte) -94, (byte) -59, 95, (byte) -120, 54, 33, (byte) -121, 34, 0, (byte) -6, (byte) -117, (byte) -8, (byte) -72, 107, (byte) -85, 68, (byte) -46, 5, 111, (byte) -72, (byte) -28, (byte) -47, (byte) -93, 81, (byte) -9, 111, (byte) -83, (byte) -17, (byte) -48, (byte) -101, 83, (byte) -76, 2, 47, 51, (byte) -24, (byte) -105, 92, 51, (byte) -62, (byte) -32, 90, 43, (byte) -104, (byte) -33, (byte) -124, (byte) -77, (byte) -28, 50, (byte) -1, 8, (byte) -116, 71, 108, 107, 36, 87, (byte) -49, 88, (byte) -20, 112, 59, (byte) -37, (byte) -12, 98, (byte) -113, (byte) -97, 34, 119, (byte) -68, (byte) -101, (byte) -21, (byte) -121, (byte) -1, 8, 88, 32, 107, (byte) -21, (byte) -63, (byte) -110, 95, (byte) -81, 110, 39, (byte) -52, (byte) -53, (byte) -26, (byte) -73, 47, (byte) -8, (byte) -72, 16, 91, (byte) -69, 123, (byte) -62, (byte) -83, (byte) -47, 106, 13, (byte) -34, (byte) -83, 65, (byte) -25, 95, (byte) -93, (byte) -97, (byte) -64, (byte) -117, 89, (byte) -92, (byte) -14, 63, 0, (byte) -40, (byte) -121, 44, 28, (byte) -79, 23, (byte) -113, (byte) -110, (byte) -49, (byte) -80, (byte) -5, 10, (byte) -108, 34, (byte) -49, (byte) -18, 8, (byte) -73, 124, (byte) -112, (byte) -31, 71, (byte) -65, 118, 63, 96, 43, 119, (byte) -60, 82, (byte) -97, (byte) -40, 56, 103, (byte) -116, 112, (byte) -47, 119, (byte) -17, 4, 111, 80, 27, (byte) -73, 52, (byte) -126, (byte) -81, (byte) -118, 104, 23, (byte) -36, 114, 1, (byte) -89, 31, (byte) -46, 95, 0, 75, (byte) -63, 100, (byte) -78, 127, 116, (byte) -104, (byte) -57, (byte) -20, 38, 113, (byte) -41, 79, (byte) -32, (byte) -113, (byte) -16, (byte) -69, 25, 84, (byte) -30, 15, 82, (byte) -56, (byte) -9, 60, 85, 33, 7, 127, (byte) -120, (byte) -71, 41, (byte) -21, 107, (byte) -124, 51, (byte) -33, 47, (byte) -8, 54, 76, 75, (byte) -111, 112, (byte) -81, 120, 47, 80, (byte) -37, 59, (byte) -12, (byte) -53, (byte) -17, (byte) -1, 40, 9, (byte) -100, 123, (byte) -63, (byte) -48, (byte) -33, 40, 31, 112, 11, (byte) -53, 36, 78, (byte) -65, (byte) -113, 88, (byte) -101, 74, 102});
    }
    public Object caption;
    public boolean dirty;
}
