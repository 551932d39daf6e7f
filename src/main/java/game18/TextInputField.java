/*
 * Implements a single-line text entry widget driven by a phone keypad, where repeated presses of
 * one key cycle through that key's characters (multi-tap) and a countdown commits the pending
 * character. handleKey and deleteChar change text and cursorPos, then call updateMaskedText and
 * adjustScroll to refresh the masked copy and the horizontal scroll offset that paintText and
 * paintField draw. tick must be called once per frame: it runs down pendingTicks and flashTicks,
 * which decide when a pending character is committed and whether the cursor is shown. Touching the
 * field's rectangle hands editing to a native TextBox instead. All constants come from tables
 * filled in the static initializer, which must finish before any other member is used.
 */
package game18;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

/**
 * Implements Callback so the ActionItem built in the constructor can send event 1000 back to this
 * field, which onEvent turns into a backspace.
 */
public final class TextInputField implements Callback {
    /**
     * left, top, width and boxHeight give the field rectangle in screen pixels; they are used for
     * drawing and for touch hit testing in tick.
     */
    public int left;
    /**
     * While true the cursor may be drawn; tick clears it when a touch lands outside the field.
     */
    public boolean active;
    public boolean selected;
    public int top;
    public int width;
    public int boxHeight;
    private String text = "";
    private int maxLength;
    /**
     * Insertion index into text; handleKey, insertChar and deleteChar keep it between 0 and
     * text.length(), and the painters rely on that for their substring calls.
     */
    private int cursorPos;
    /**
     * Horizontal pixel offset added to the text's x position; adjustScroll keeps it at zero or
     * below, so a negative value shifts the text left to keep the cursor in view.
     */
    private int scrollX;
    /**
     * Selects character table, masking and TextBox constraints; the value numericTable[3] shows
     * maskedText, and numericTable[3] or numericTable[2] restrict input to keyTable and the ranges
     * in isInputChar.
     */
    private int inputMode;
    /**
     * Key of the character still being cycled; numericTable[13] marks that no key is pending, so
     * the next press starts a new character.
     */
    private int lastKey;
    private int tickCount;
    /**
     * Position inside the current key's character string; reset whenever a new character starts or
     * the pending one is committed.
     */
    private int charIndex;
    /**
     * Case state cycled by repeatKey from numericTable[1] up to numericTable[2]: lower case,
     * one-shot upper case, upper case, or the last character of the key's set.
     */
    private int caseMode;
    /**
     * Ticks left before the pending multi-tap character is committed; while above zero the cursor
     * is hidden and the masked view reveals the newest character.
     */
    private int pendingTicks;
    /**
     * Ticks during which the cursor stays visible regardless of the blink phase, set after cursor
     * moves.
     */
    private int flashTicks;
    /**
     * Kept as one asterisk per character of text so it can be drawn and measured in place of text.
     */
    private String maskedText;
    /**
     * Scratch copy of whatever string was last chosen for drawing or measuring; it is reassigned
     * before every use.
     */
    private String visibleText;
    public String label;
    private Command okCommand;
    /**
     * Key that cycles caseMode instead of entering a character.
     */
    private static int repeatKey;
    public static GameCanvas settings;
    /**
     * One string per keypad key, indexed by key code minus numericTable[6]; multi-tap steps
     * through the characters of one entry.
     */
    private static String[] charSets;
    /**
     * Parallel to charSets with the same indexing, used in the restricted modes numericTable[3]
     * and numericTable[2].
     */
    private static String[] keyTable;
    /**
     * Commit delays in ticks; delayIndex picks the one applied after each multi-tap press.
     */
    private static final int[] repeatDelays;
    private static int delayIndex;
    /**
     * Cursor height, shared by all instances and reset from the dialog font each time one is
     * built.
     */
    private static int lineHeight;
    public static GameMidlet midlet;
    /**
     * Persisted in RMS under hintShownKey; once set, key codes at or above numericTable[24] are
     * inserted directly as characters.
     */
    public static boolean hintShown;
    private boolean enabled = numericTable[1] != 0;
    public ActionItem menu;
    public String placeholder = "";
    public String defaultText = "";
    // Integer constants unpacked from numericTableData, four chars per value
    private static int[] numericTable;
    private static String extraCommandLabel;
    private static String hintShownKey;
    private static String charSet1;
    private static String charSet2;
    private static String charSet3;
    private static String charSet4;
    private static String sharedKey5;
    private static String charSet6;
    private static String sharedKey7;
    private static String charSet8;
    private static String charSet9;
    private static String digitKey2;
    private static String digitKey3;
    private static String digitKey4;
    private static String digitKey6;
    private static String digitKey8;
    private static String digitKey9;
    private static String optionLabel1;
    private static String optionLabel2;
    private static String optionLabel3;
    private static String optionLabel4;
    /**
     * Decoded source of numericTable; only read by initNumericTable.
     */
    private static String numericTableData;

    static {
        // Order matters: the strings must be decoded before initNumericTable reads
        // numericTableData, and every later statement indexes numericTable.
        initEncodedTexts();
        initNumericTable();
        delayIndex = numericTable[3];
        // Sizes and contents of repeatDelays come from the table; delayIndex, set just above,
        // chooses which entry handleKey uses.
        int[] v = new int[numericTable[34]];
        v[numericTable[1]] = numericTable[35];
        v[numericTable[5]] = numericTable[29];
        v[numericTable[3]] = numericTable[36];
        v[numericTable[2]] = numericTable[37];
        v[numericTable[0]] = numericTable[38];
        v[numericTable[32]] = numericTable[0];
        v[numericTable[38]] = numericTable[3];
        repeatDelays = v;
        lineHeight = numericTable[1];
        // Builds the multi-tap character sets; the slots at numericTable[14] and numericTable[36]
        // hold the star and hash keys.
        String[] cs = new String[numericTable[18]];
        cs[numericTable[1]] = " 0";
        cs[numericTable[5]] = charSet1;
        cs[numericTable[3]] = charSet2;
        cs[numericTable[2]] = charSet3;
        cs[numericTable[0]] = charSet4;
        cs[numericTable[32]] = sharedKey5;
        cs[numericTable[38]] = charSet6;
        cs[numericTable[34]] = sharedKey7;
        cs[numericTable[19]] = charSet8;
        cs[numericTable[37]] = charSet9;
        cs[numericTable[14]] = "*";
        cs[numericTable[36]] = "#";
        charSets = cs;
        // Restricted-mode table; the star and hash slots both fall back to "0".
        String[] ks = new String[numericTable[18]];
        ks[numericTable[1]] = "0";
        ks[numericTable[5]] = "1";
        ks[numericTable[3]] = digitKey2;
        ks[numericTable[2]] = digitKey3;
        ks[numericTable[0]] = digitKey4;
        ks[numericTable[32]] = sharedKey5;
        ks[numericTable[38]] = digitKey6;
        ks[numericTable[34]] = sharedKey7;
        ks[numericTable[19]] = digitKey8;
        ks[numericTable[37]] = digitKey9;
        ks[numericTable[14]] = "0";
        ks[numericTable[36]] = "0";
        keyTable = ks;
        String[] os = new String[numericTable[0]];
        os[numericTable[1]] = optionLabel1;
        os[numericTable[5]] = optionLabel2;
        os[numericTable[3]] = optionLabel3;
        os[numericTable[2]] = optionLabel4;
        // Must be set after the tables so handleKey can compare against it before its multi-tap
        // branch.
        repeatKey = numericTable[36];
        int[][] outer = new int[numericTable[39]][];
        int[] t;
        t = new int[numericTable[3]];
        t[numericTable[1]] = numericTable[24];
        t[numericTable[5]] = numericTable[6];
        outer[numericTable[1]] = t;
        t = new int[numericTable[3]];
        t[numericTable[1]] = numericTable[40];
        t[numericTable[5]] = numericTable[41];
        outer[numericTable[5]] = t;
        t = new int[numericTable[3]];
        t[numericTable[1]] = numericTable[42];
        t[numericTable[5]] = numericTable[43];
        outer[numericTable[3]] = t;
        t = new int[numericTable[3]];
        t[numericTable[1]] = numericTable[44];
        t[numericTable[5]] = numericTable[45];
        outer[numericTable[2]] = t;
        t = new int[numericTable[3]];
        t[numericTable[1]] = numericTable[46];
        t[numericTable[5]] = numericTable[47];
        outer[numericTable[0]] = t;
        t = new int[numericTable[3]];
        t[numericTable[1]] = numericTable[48];
        t[numericTable[5]] = numericTable[49];
        outer[numericTable[32]] = t;
        t = new int[numericTable[3]];
        t[numericTable[1]] = numericTable[50];
        t[numericTable[5]] = numericTable[51];
        outer[numericTable[38]] = t;
        t = new int[numericTable[3]];
        t[numericTable[1]] = numericTable[52];
        t[numericTable[5]] = numericTable[53];
        outer[numericTable[34]] = t;
        t = new int[numericTable[3]];
        t[numericTable[1]] = numericTable[54];
        t[numericTable[5]] = numericTable[55];
        outer[numericTable[19]] = t;
        t = new int[numericTable[3]];
        t[numericTable[1]] = numericTable[7];
        t[numericTable[5]] = numericTable[56];
        outer[numericTable[37]] = t;
        t = new int[numericTable[3]];
        t[numericTable[1]] = numericTable[25];
        t[numericTable[5]] = numericTable[57];
        outer[numericTable[14]] = t;
        t = new int[numericTable[3]];
        t[numericTable[1]] = numericTable[27];
        t[numericTable[5]] = numericTable[58];
        outer[numericTable[36]] = t;
        t = new int[numericTable[3]];
        t[numericTable[1]] = numericTable[59];
        t[numericTable[5]] = numericTable[60];
        outer[numericTable[18]] = t;
        t = new int[numericTable[3]];
        t[numericTable[1]] = numericTable[61];
        t[numericTable[5]] = numericTable[10];
        outer[numericTable[16]] = t;
        t = new int[numericTable[2]];
        t[numericTable[1]] = numericTable[62];
        t[numericTable[5]] = numericTable[63];
        t[numericTable[3]] = numericTable[11];
        outer[numericTable[29]] = t;
        t = new int[numericTable[3]];
        t[numericTable[1]] = numericTable[64];
        t[numericTable[5]] = numericTable[65];
        outer[numericTable[30]] = t;
        t = new int[numericTable[3]];
        t[numericTable[1]] = numericTable[67];
        t[numericTable[5]] = numericTable[68];
        outer[numericTable[66]] = t;
    }

    /**
     * Starts with empty text, the cursor at zero, no pending key and a maximum length of
     * numericTable[12]; BitmapFont.dialogFont must already be loaded because lineHeight is taken
     * from it.
     */
    public TextInputField() {
        this.maskedText = "";
        this.visibleText = "";
        this.cursorPos = numericTable[1];
        this.tickCount = numericTable[1];
        this.maxLength = numericTable[12];
        this.scrollX = numericTable[1];
        this.lastKey = numericTable[13];
        this.pendingTicks = numericTable[1];
        this.charIndex = numericTable[1];
        this.flashTicks = numericTable[14];
        this.inputMode = numericTable[1];
        this.caseMode = numericTable[1];
        this.label = "";
        this.text = "";
        // The extra pixel from numericTable[5] is added so the cursor bar spans slightly more than
        // one text line.
        lineHeight = BitmapFont.dialogFont.getLineHeight() + numericTable[5];
        // The menu entry routes its events to onEvent on this field.
        this.menu = new ActionItem(StringTable.menuLabel, this, numericTable[15], null);
        // Restores the hint flag saved by handleKey so it survives restarts; the flag is only ever
        // turned on here, never off.
        if (RMS.readInt(hintShownKey) == numericTable[5]) {
            hintShown = numericTable[5] != 0;
        }
    }

    /**
     * A null argument is ignored and leaves the field unchanged.
     */
    public final void setText(String s) {
        if (s != null) {
            // Clears multi-tap state first so a pending character from the old text is not cycled
            // into the new one; with pendingTicks zero, updateMaskedText produces pure asterisks.
            this.lastKey = numericTable[13];
            this.pendingTicks = numericTable[1];
            this.charIndex = numericTable[1];
            this.text = s;
            this.visibleText = s;
            updateMaskedText();
            // The cursor goes to the end of the new text, and adjustScroll then scrolls so the end
            // is visible.
            this.cursorPos = s.length();
            adjustScroll();
        }
    }

    public final String getText() {
        return this.text;
    }

    public final void setMaxLength(int n) {
        this.maxLength = n;
    }

    public final void setInputMode(int mode) {
        this.inputMode = mode;
    }

    /**
     * Draws the field as a text button; empty text is shown as defaultText so the box is not
     * blank.
     */
    public final void paintText(ScaledGraphics graphics) {
        String s;
        boolean btnActive = this.active;
        if (this.inputMode == numericTable[3]) {
            s = this.maskedText;
        } else {
            s = this.text;
        }
        this.visibleText = s;
        if (this.visibleText.equals("")) {
            s = this.defaultText;
        } else {
            s = this.visibleText;
        }
        this.visibleText = s;
        // Text is drawn numericTable[0] pixels in from the left edge plus scrollX, and vertically
        // centred by halving the spare box height.
        WidgetRenderer.drawTextButton(
                graphics, btnActive,
                this.left, this.top, this.width,
                this.left + this.scrollX + numericTable[0],
                this.top + (this.boxHeight - BitmapFont.dialogFont.getLineHeight()) / numericTable[3],
                this.visibleText
        );
        graphics.setColor(numericTable[1]);
        // The cursor is shown only when focused and no character is pending, and then either
        // during a flash after a move or in the "on" half of the blink: tickCount divided by
        // numericTable[32], taken modulo numericTable[3], must be zero.
        if (this.active && this.pendingTicks == 0
                && (this.flashTicks > 0
                || this.tickCount / numericTable[32] % numericTable[3] == 0)) {
            graphics.setColor(numericTable[33]);
            // The cursor x is the pixel width of the visible text before cursorPos, so in masked
            // mode it is measured over asterisks.
            graphics.fillRect(
                    this.left + this.scrollX + numericTable[32]
                            + BitmapFont.dialogFont.stringWidth(this.visibleText.substring(numericTable[1], this.cursorPos))
                            - numericTable[5],
                    this.top + (this.boxHeight - lineHeight) / numericTable[3] + numericTable[5],
                    numericTable[5],
                    lineHeight
            );
        }
    }

    /**
     * Same text choice and cursor rule as paintText, but drawn as a label box, with the clip
     * narrowed afterwards.
     */
    public final void paintField(ScaledGraphics graphics) {
        String s;
        // Resets the clip to the full screen so an earlier clip cannot cut off the box outline.
        graphics.setClip(numericTable[1], numericTable[1], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
        boolean btnActive = this.active;
        if (this.inputMode == numericTable[3]) {
            s = this.maskedText;
        } else {
            s = this.text;
        }
        this.visibleText = s;
        if (this.visibleText.equals("")) {
            s = this.defaultText;
        } else {
            s = this.visibleText;
        }
        this.visibleText = s;
        WidgetRenderer.drawLabelBox(
                graphics, btnActive, this.left, this.top,
                this.width, this.boxHeight,
                this.scrollX + this.left + numericTable[0],
                this.top + (this.boxHeight - BitmapFont.dialogFont.getLineHeight()) / numericTable[3],
                this.visibleText
        );
        // Narrows the clip to the box interior so the cursor cannot be drawn over the border when
        // the text is scrolled.
        graphics.setClip(
                this.left + numericTable[2], this.top + numericTable[5],
                this.width - numericTable[0], this.boxHeight - numericTable[0]
        );
        graphics.setColor(numericTable[1]);
        if (this.active && this.pendingTicks == 0
                && (this.flashTicks > 0
                || this.tickCount / numericTable[32] % numericTable[3] == 0)) {
            graphics.setColor(numericTable[33]);
            graphics.fillRect(
                    this.scrollX + this.left + numericTable[32]
                            + BitmapFont.dialogFont.stringWidth(this.visibleText.substring(numericTable[1], this.cursorPos))
                            - numericTable[5],
                    this.top + (this.boxHeight - lineHeight) / numericTable[3] + numericTable[5],
                    numericTable[5],
                    lineHeight
            );
        }
    }

    @Override
    public final void onEvent(int eventType, Object source) {
        // Only event 1000 acts, as a backspace; every other event type is ignored.
        switch (eventType) {
            case 1000:
                deleteChar();
            default:
        }
    }

    /**
     * Advances the blink counter, commits a pending multi-tap character when its countdown ends,
     * and handles touches on or off the field.
     */
    public final void tick() {
        this.tickCount += numericTable[5];
        if (this.pendingTicks > 0) {
            this.pendingTicks -= numericTable[5];
            // Commit step: resetting charIndex and lastKey makes the next press start a new
            // character, and re-masking hides the character that was just revealed.
            if (this.pendingTicks == 0) {
                this.charIndex = numericTable[1];
                // One-shot upper case lasts for a single character; it stays only if the pending
                // key was repeatKey itself, whose press set pendingTicks to numericTable[5].
                if (this.caseMode == numericTable[5] && this.lastKey != repeatKey) {
                    this.caseMode = numericTable[1];
                }
                this.lastKey = numericTable[13];
                updateMaskedText();
            }
        }
        if (this.flashTicks > 0) {
            this.flashTicks -= numericTable[5];
        }
        if (MainGameCanvas.isInteracting) {
            // On MenuScreen2 the field sits inside a scrolled list, so the list's top offset is
            // subtracted from top before hit testing.
            if (MainGameCanvas.currentScreen == MenuScreen2.instance) {
                if (MenuScreen2.instance == null) {
                    MenuScreen2.instance = new MenuScreen2();
                }
                int scroll = MenuScreen2.instance.listView.top;
                if (!MainGameCanvas.isInsideRect(this.left, this.top - scroll, this.width, this.boxHeight)) {
                    // A touch outside the rectangle drops focus; a touch inside opens the native
                    // editor.
                    this.active = numericTable[1] != 0;
                } else {
                    openTextBox();
                }
            } else {
                if (MainGameCanvas.isInsideRect(this.left, this.top, this.width, this.boxHeight)) {
                    openTextBox();
                } else {
                    this.active = numericTable[1] != 0;
                }
            }
        }
    }

    /**
     * Translates a key code into editing actions; the keys numericTable[19], numericTable[20] and
     * numericTable[21] act as backspace. Early paths that fully consume the key return the value
     * from numericTable[1]; the other paths return the value from numericTable[5].
     */
    public final boolean handleKey(int key) {
        if (key != numericTable[19] && key != numericTable[20] && key != numericTable[21]) {
            // The first key in the range numericTable[8]..numericTable[11] turns on the hint flag
            // and writes it to RMS so later sessions take direct character input.
            if (key >= numericTable[8] && key <= numericTable[11] && !hintShown) {
                hintShown = numericTable[5] != 0;
                RMS.writeInt(hintShownKey, numericTable[5]);
            }
            if (hintShown) {
                if (key == numericTable[22]) {
                    // Pressing numericTable[22] twice within the commit delay replaces the
                    // character just typed with the character code numericTable[23], and multi-tap
                    // state is cleared.
                    if (key == this.lastKey && this.pendingTicks < repeatDelays[delayIndex] && this.cursorPos > 0) {
                        this.text = this.text.substring(numericTable[1], this.cursorPos - numericTable[5])
                                + (char) numericTable[23] + this.text.substring(this.cursorPos);
                        this.visibleText = this.text;
                        updateMaskedText();
                        adjustScroll();
                        this.lastKey = numericTable[13];
                        return numericTable[1] != 0;
                    }
                    this.lastKey = numericTable[22];
                }
                // In direct mode, codes at or above numericTable[24] are inserted as the
                // characters they encode, bypassing multi-tap.
                if (key >= numericTable[24]) {
                    insertChar(key);
                    return numericTable[1] != 0;
                }
            }
            // The case key wraps caseMode back to the start after numericTable[2]; setting
            // pendingTicks to numericTable[5] lets the next tick reset lastKey and keep the
            // one-shot case.
            if (key == repeatKey) {
                this.caseMode += numericTable[5];
                if (this.caseMode > numericTable[2]) {
                    this.caseMode = numericTable[1];
                }
                this.pendingTicks = numericTable[5];
                this.lastKey = key;
                return numericTable[1] != 0;
            }
            // Remaps two key codes onto numericTable[26] and numericTable[28] so they fall into
            // the keypad range and share the table slots tested below.
            if (key == numericTable[25]) {
                key = numericTable[26];
            }
            if (key == numericTable[27]) {
                key = numericTable[28];
            }
            // Keypad keys: the table index is key minus numericTable[6], so the same index selects
            // entries in charSets and keyTable.
            if (key >= numericTable[6] && key <= numericTable[28]) {
                if (this.inputMode == 0
                        || this.inputMode == numericTable[3]
                        || this.inputMode == numericTable[2]) {
                    String[] table;
                    if (this.inputMode == numericTable[3]
                            || this.inputMode == numericTable[2]) {
                        table = keyTable;
                    } else {
                        table = charSets;
                    }
                    // Same key again: step to the next character of the set and overwrite the
                    // character just before the cursor. For a set of length 4 with charIndex 3, (3
                    // + 1) % 4 gives 0, wrapping back to the first character.
                    if (key == this.lastKey) {
                        this.charIndex = (this.charIndex + numericTable[5])
                                % table[key - numericTable[6]].length();
                        char ch = table[key - numericTable[6]].charAt(this.charIndex);
                        // The case rule lowers, raises, or in the last state picks the set's final
                        // character whatever charIndex is.
                        if (this.caseMode == 0) {
                            ch = Character.toLowerCase(ch);
                        } else if (this.caseMode == numericTable[5]) {
                            ch = Character.toUpperCase(ch);
                        } else if (this.caseMode == numericTable[3]) {
                            ch = Character.toUpperCase(ch);
                        } else {
                            ch = table[key - numericTable[6]]
                                    .charAt(table[key - numericTable[6]].length() - numericTable[5]);
                        }
                        String s = this.text.substring(numericTable[1], this.cursorPos - numericTable[5]) + ch;
                        if (this.cursorPos < this.text.length()) {
                            s += this.text.substring(this.cursorPos, this.text.length());
                        }
                        this.text = s;
                        // Each press restarts the commit countdown, so cycling continues as long
                        // as presses come faster than the delay.
                        this.pendingTicks = repeatDelays[delayIndex];
                        updateMaskedText();
                    } else if (this.text.length() < this.maxLength) {
                        // A one-shot upper case is dropped when a different key was already
                        // pending, because that earlier character consumed it.
                        if (this.caseMode == numericTable[5] && this.lastKey != numericTable[13]) {
                            this.caseMode = numericTable[1];
                        }
                        this.charIndex = numericTable[1];
                        char ch = table[key - numericTable[6]].charAt(this.charIndex);
                        if (this.caseMode == 0) {
                            ch = Character.toLowerCase(ch);
                        } else if (this.caseMode == numericTable[5]) {
                            ch = Character.toUpperCase(ch);
                        } else if (this.caseMode == numericTable[3]) {
                            ch = Character.toUpperCase(ch);
                        } else {
                            ch = table[key - numericTable[6]]
                                    .charAt(table[key - numericTable[6]].length() - numericTable[5]);
                        }
                        // Inserts at the cursor rather than appending, and the rest of the text is
                        // kept after the new character.
                        String s = this.text.substring(numericTable[1], this.cursorPos) + ch;
                        if (this.cursorPos < this.text.length()) {
                            s += this.text.substring(this.cursorPos, this.text.length());
                        }
                        this.text = s;
                        this.pendingTicks = repeatDelays[delayIndex];
                        this.cursorPos += numericTable[5];
                        updateMaskedText();
                        adjustScroll();
                    }
                    this.lastKey = key;
                } else if (this.inputMode == numericTable[5]) {
                    insertChar(key);
                    this.pendingTicks = numericTable[5];
                }
            } else {
                // Non-character keys end any multi-tap sequence before acting.
                this.charIndex = numericTable[1];
                this.lastKey = numericTable[13];
                // Left and right move the cursor one step within 0..text.length(), re-scroll, and
                // set flashTicks so the cursor is visible at once.
                if (key == numericTable[29]) {
                    if (this.cursorPos > 0) {
                        this.cursorPos -= numericTable[5];
                        adjustScroll();
                        this.flashTicks = numericTable[14];
                        return numericTable[1] != 0;
                    }
                } else if (key == numericTable[30]) {
                    if (this.cursorPos < this.text.length()) {
                        this.cursorPos += numericTable[5];
                        adjustScroll();
                        this.flashTicks = numericTable[14];
                        return numericTable[1] != 0;
                    }
                } else {
                    if (key == numericTable[31]) {
                        deleteChar();
                        return numericTable[1] != 0;
                    }
                    // Any other key is only recorded and reports through the final return.
                    this.lastKey = key;
                }
            }
            return numericTable[5] != 0;
        } else {
            deleteChar();
            return numericTable[5] != 0;
        }
    }

    /**
     * Restricted modes (numericTable[3] and numericTable[2]) accept only codes in the three ranges
     * isInputChar also tests; other modes accept any code. Nothing is inserted once text reaches
     * maxLength.
     */
    private void insertChar(int value) {
        if (((this.inputMode != numericTable[3] && this.inputMode != numericTable[2])
                || (value >= numericTable[6] && value <= numericTable[7])
                || (value >= numericTable[8] && value <= numericTable[9])
                || (value >= numericTable[10] && value <= numericTable[11]))
                && this.text.length() < this.maxLength) {
            // Builds the new string from the part before the cursor, the character, then the
            // remainder, and advances the cursor past the new character.
            String s = this.text.substring(numericTable[1], this.cursorPos) + (char) value;
            if (this.cursorPos < this.text.length()) {
                s += this.text.substring(this.cursorPos, this.text.length());
            }
            this.text = s;
            this.cursorPos += numericTable[5];
            updateMaskedText();
            adjustScroll();
        }
    }

    /**
     * Backspace: removes the character before the cursor; with the cursor at 0 or empty text it
     * does nothing.
     */
    public final void deleteChar() {
        if (this.cursorPos > 0 && this.text.length() > 0) {
            this.text = this.text.substring(numericTable[1], this.cursorPos - numericTable[5])
                    + this.text.substring(this.cursorPos, this.text.length());
            this.cursorPos -= numericTable[5];
            adjustScroll();
            updateMaskedText();
        }
    }

    /**
     * Only mode numericTable[3] keeps maskedText current; other modes leave it unchanged.
     */
    private void updateMaskedText() {
        if (this.inputMode == numericTable[3]) {
            this.maskedText = "";
            for (int k = numericTable[1]; k < this.text.length(); k++) {
                this.maskedText += "*";
            }
            // While a character is pending, the character just before the cursor is revealed. For
            // text "abc" with cursor 3, the mask "***" becomes "**c".
            if (this.pendingTicks > 0 && this.cursorPos > 0) {
                this.maskedText = this.maskedText.substring(numericTable[1], this.cursorPos - numericTable[5])
                        + this.text.charAt(this.cursorPos - numericTable[5])
                        + this.maskedText.substring(this.cursorPos, this.maskedText.length());
            }
        }
    }

    /**
     * Tests a character against the same three ranges insertChar uses in restricted modes.
     */
    public static boolean isInputChar(char ch) {
        if ((ch >= numericTable[6] && ch <= numericTable[7])
                || (ch >= numericTable[8] && ch <= numericTable[9])
                || (ch >= numericTable[10] && ch <= numericTable[11])) {
            return numericTable[5] != 0;
        }
        return numericTable[1] != 0;
    }

    /**
     * Keeps the cursor inside the box by adjusting scrollX, measured on the masked or plain text
     * as drawn.
     */
    private void adjustScroll() {
        String s;
        if (this.inputMode == numericTable[3]) {
            s = this.maskedText;
        } else {
            s = this.text;
        }
        this.visibleText = s;
        // If the text is scrolled left but now fits in less than the inner width, scrollX is
        // pulled back so the end of the text sits near the right edge instead of leaving empty
        // space.
        if (this.scrollX < 0
                && BitmapFont.dialogFont.stringWidth(this.visibleText) + this.scrollX
                < this.width - numericTable[0] - numericTable[16]) {
            this.scrollX = this.width - numericTable[14]
                    - BitmapFont.dialogFont.stringWidth(this.visibleText);
        }
        // Cursor at or past the left edge: scroll so it sits numericTable[17] pixels into view. If
        // the text before the cursor measures 80 pixels and scrollX is -90, the sum is -10, so
        // scrollX becomes -80 plus numericTable[17].
        if (this.scrollX
                + BitmapFont.dialogFont.stringWidth(this.visibleText.substring(numericTable[1], this.cursorPos))
                <= 0) {
            this.scrollX = -BitmapFont.dialogFont.stringWidth(this.visibleText.substring(numericTable[1], this.cursorPos));
            this.scrollX += numericTable[17];
        } else if (this.scrollX
                + BitmapFont.dialogFont.stringWidth(this.visibleText.substring(numericTable[1], this.cursorPos))
                >= this.width - numericTable[18]) {
            this.scrollX = this.width - numericTable[14]
                    - BitmapFont.dialogFont.stringWidth(this.visibleText.substring(numericTable[1], this.cursorPos))
                    - numericTable[19];
        }
        // Never scrolls right of the start, so short text stays left aligned.
        if (this.scrollX > 0) {
            this.scrollX = numericTable[1];
        }
    }

    /**
     * Opens the platform TextBox with the field label as title, prefilled with the current text
     * and capped at maxLength; TextBoxListener receives its commands. The static midlet must be
     * set before this is called.
     */
    public final void openTextBox() {
        // Two commands are added, OK and extraCommandLabel, with types numericTable[0] and
        // numericTable[2].
        this.okCommand = new Command(StringTable.okLabel, numericTable[0], numericTable[1]);
        TextBox c = new TextBox(this.label, "", this.maxLength, numericTable[1]);
        c.addCommand(this.okCommand);
        c.addCommand(new Command(extraCommandLabel, numericTable[2], numericTable[1]));
        c.setCommandListener(new TextBoxListener(this, c));
        // Masked mode and mode numericTable[5] get their own constraints, and every other mode
        // gets numericTable[1]; an exception from setConstraints is swallowed, so the box opens
        // with its default constraints.
        try {
            if (this.inputMode == numericTable[3]) {
                c.setConstraints(numericTable[4]);
            } else if (this.inputMode == numericTable[5]) {
                c.setConstraints(numericTable[3]);
            } else {
                c.setConstraints(numericTable[1]);
            }
        } catch (Exception e1) {
        }
        c.setString(this.text);
        c.setMaxSize(this.maxLength);
        Display.getDisplay(midlet).setCurrent(c);
    }

    /**
     * Each byte is XORed with a value derived from its position and with a key byte, then has
     * another key byte subtracted. A 16-bit rolling hash (times 31 plus byte) of the result must
     * match the two trailing bytes read big-endian; on a mismatch or an encoding failure the
     * result is an empty string, otherwise the bytes are read as UTF-8.
     */
    private static String decodeBytes(byte[] data) {
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};
        for (int k = 0; k < len; k++) {
            buf[k] = (byte) ((((data[k] & 0xFF) ^ (k * 13 & 0xFF))
                    ^ (key[(k * 7 + 3) & 0xF] & 0xFF)) - (key[k & 0xF] & 0xFF));
        }
        int hash = 0;
        for (int k = 0; k < len; k++) {
            hash = ((hash * 31) + (buf[k] & 0xFF)) & 0xFFFF;
        }
        // The last two input bytes hold the checksum and are not part of the decoded text, which
        // is why len is two less than the array length.
        if (hash != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Fills every encoded label, key string and the numeric table source; it must run before
     * initNumericTable and before the static initializer builds the character tables.
     */
    private static void initEncodedTexts() {
        extraCommandLabel = decodeBytes(new byte[]{});
        hintShownKey = decodeBytes(new byte[]{});
        charSet1 = decodeBytes(new byte[]{});
        charSet2 = decodeBytes(new byte[]{});
        charSet3 = decodeBytes(new byte[]{});
        charSet4 = decodeBytes(new byte[]{68, 80, 62, 0, 6, -60, -12, 67, 25, -112, 25, -105, -110, -105, -119, 116, -53, 94, 56});
        sharedKey5 = decodeBytes(new byte[]{});
        charSet6 = decodeBytes(new byte[]{});
        sharedKey7 = decodeBytes(new byte[]{});
        charSet8 = decodeBytes(new byte[]{});
        charSet9 = decodeBytes(new byte[]{});
        digitKey2 = decodeBytes(new byte[]{});
        digitKey3 = decodeBytes(new byte[]{});
        digitKey4 = decodeBytes(new byte[]{68, 80, 62, 0, 101, -116});
        digitKey6 = decodeBytes(new byte[]{});
        digitKey8 = decodeBytes(new byte[]{});
        digitKey9 = decodeBytes(new byte[]{});
        optionLabel1 = decodeBytes(new byte[]{});
        optionLabel2 = decodeBytes(new byte[]{110, 90, -60, 0, 66});
        optionLabel3 = decodeBytes(new byte[]{});
        optionLabel4 = decodeBytes(new byte[]{});
        numericTableData = decodeBytes(new byte[]{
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

    /**
     * Packs each group of four characters big-endian into one int, so the characters 0, 0, 1, 44
     * give 0x0000012C, which is 300. Leftover characters beyond a multiple of four are ignored.
     */
    private static void initNumericTable() {
        String s = numericTableData;
        int n = s.length() / 4;
        numericTable = new int[n];
        for (int k = 0; k < n; k++) {
            numericTable[k] = (s.charAt(k << 2) << 24) |
                    (s.charAt((k << 2) + 1) << 16) |
                    (s.charAt((k << 2) + 2) << 8) |
                    s.charAt((k << 2) + 3);
        }
    }
    public boolean pending;
    public int constraints;
    public void setConstraints(int arg0) {
        constraints = arg0;
    }
}
