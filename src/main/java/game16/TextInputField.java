/*
 * Implements a single-line text entry box that is driven by phone keypad codes. keyPressed turns
 * each code into a multi-tap letter, a digit, a literal character, a cursor move or a deletion.
 * update() runs every frame and advances the timers that end a multi-tap cycle, re-mask the last
 * typed character and blink the cursor. Edits in keyPressed change text and cursor first, then
 * call updateMask, then updateScroll, because updateScroll copies maskedText and measures up to
 * the cursor. A pointer tap inside the box hands editing to a system TextBox. The static
 * initializer must finish before any instance exists, since it builds the numbers table, key maps
 * and timeout table that every member reads.
 */
package game16;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

/**
 * Implements ValueListener so that its keyTimer label can call back into onAction.
 */
public final class TextInputField implements ValueListener {
    /** 输入框是否获得点击焦点 */
    public boolean active;

    public boolean dirty;

    /**
     * Box bounds in screen pixels, used both to draw the frame and to hit-test pointer taps in
     * update(); width also limits horizontal scrolling in updateScroll.
     */
    public int left;

    public int top;

    public int width;

    public int height;

    /**
     * Passed as the title of the system TextBox that openTextBox shows.
     */
    public String title;

    /** 占位提示文字，输入内容为空时显示 */
    public String hint = "";

    public String defaultText = "";

    /**
     * Raw entered content; cursor is kept between 0 and its length, and every splice in
     * keyPressed, insertChar and deleteChar rebuilds it from the substrings around cursor.
     */
    private String text = "";

    /**
     * Text actually drawn: maskedText in masked mode, text otherwise, or hint when that is empty;
     * setText, updateScroll and both paint methods recompute it, so it is derived and not edited
     * directly.
     */
    private String displayText;

    /**
     * Needed by openTextBox to reach the Display, so it must be assigned before any tap can open
     * the TextBox.
     */
    public static GameMidlet midlet;

    public static GameCanvas screenManager;

    private boolean pendingRedraw = numbers[1] != 0;

    /** 遮罩后的显示文字 */
    private String maskedText;

    /** 光标位置 */
    private int cursor;

    /** 光标闪烁计时（仅与渲染相关） */
    private int tick;

    /** 最大输入字符数 */
    private int maxSize;

    /** 上一次按下的键 */
    private int lastKey;

    /** 同一键多次按下选字的等待计时 */
    private int holdTimer;

    /** 光标移动后保持常亮的计时 */
    private int cursorHold;

    /** 文字水平滚动偏移，仅用于渲染 */
    private int scrollX;

    /**
     * Index of the character currently chosen inside the map entry of lastKey; each repeat press
     * advances it, and it resets to numbers[1] when a new key starts or the hold timer runs out.
     */
    private int charIndex;

    /** 输入模式 */
    private int inputMode;

    /**
     * Cycled by caseToggleKey from numbers[1] up to numbers[2] and back. 0 lowers the chosen
     * character, numbers[5] and numbers[3] raise it, and any other value takes the last character
     * of the key's map entry; numbers[5] is cleared again after one character.
     */
    private int caseMode;

    /**
     * Packed source of the numbers table; initStrings fills it and initNumbers reads it once.
     */
    private static String numberSource;

    /**
     * Label created with this field as its listener; onAction answers its code 1000 by deleting
     * one character.
     */
    public Label keyTimer;

    private Command submitCommand;

    /**
     * Shared by all instances; each constructor recomputes it from the big font height, and both
     * paint methods use it as the cursor bar height and to centre the bar vertically.
     */
    private static int cursorHeight;

    private static String digitText0;

    private static String digitText2;

    private static String digitText3;

    private static String digitText19;

    private static String digitText37;

    private static String digitText38;

    private static String keyText0;

    private static String keyText2;

    private static String keyText3;

    private static String keyText5;

    private static String keyText19;

    private static String keyText32;

    private static String keyText34;

    private static String keyText37;

    private static String keyText38;

    private static String caseText1;

    private static String caseText2;

    private static String caseText3;

    private static String caseText5;

    /**
     * Key code that cycles caseMode; update() keeps a one-shot capital alive while this was the
     * last key pressed.
     */
    private static int caseToggleKey;

    private static int guard;

    private static String commandText;

    /**
     * Per-key character lists for the digit modes, indexed by key code minus numbers[6]; it has
     * the same length and slot order as keyMaps.
     */
    private static String[] digitMap;

    /**
     * Per-key multi-tap character lists for the letter mode, indexed by key code minus numbers[6];
     * repeated presses walk an entry cyclically.
     */
    private static String[] keyMaps;

    /**
     * Every constant in this class is read from this table, so its order must match numberSource
     * exactly; initNumbers fills it before any other static code indexes it.
     */
    private static int[] numbers;

    /**
     * Record-store key under which the first-key flag is saved, so the flag survives restarts.
     */
    private static String recordKey;

    /** 是否已按过字符键，状态保存在记录中 */
    public static boolean firstKeyPressed;

    /**
     * Candidate multi-tap windows counted in update() calls; only the entry at timeoutIndex is
     * used, both as the repeat-press window and as the starting value of holdTimer.
     */
    private static final int[] timeoutTable;

    private static int timeoutIndex;

    /**
     * Puts the field into an empty, idle state. lastKey gets the sentinel numbers[13], meaning no
     * key is pending, and cursorHold starts at numbers[14] so the cursor first shows steadily. The
     * first-key flag is restored from the record store.
     */
    public TextInputField() {
        this.maskedText = "";
        this.displayText = "";
        this.cursor = numbers[1];
        this.tick = numbers[1];
        this.maxSize = numbers[12];
        this.scrollX = numbers[1];
        this.lastKey = numbers[13];
        this.holdTimer = numbers[1];
        this.charIndex = numbers[1];
        this.cursorHold = numbers[14];
        this.inputMode = numbers[1];
        this.caseMode = numbers[1];
        this.title = "";
        this.text = "";
        // Reassigned on every construction, because the static initializer only sets it to
        // numbers[1].
        cursorHeight = BitmapFont.fontBig.getHeight() + numbers[5];
        this.keyTimer = new Label(EncodedStrings.deleteText, this, numbers[15], null);
        // Only a stored value equal to numbers[5] restores the flag; any other stored value leaves
        // the flag as it is, and this code never clears it.
        if (RMS.getInt(recordKey) == numbers[5])
            firstKeyPressed = numbers[5] != 0;
    }

    /**
     * Replaces the whole content, drops any pending multi-tap and puts the cursor after the last
     * character; a null argument is ignored and the field stays unchanged.
     */
    public final void setText(String text) {
        if (guard != guard)
            text = null;
        if (text != null) {
            this.lastKey = numbers[13];
            this.holdTimer = numbers[1];
            this.charIndex = numbers[1];
            this.text = text;
            this.displayText = text;
            // updateMask must run before updateScroll, which copies maskedText in masked mode and
            // measures it up to the new cursor.
            updateMask();
            this.cursor = text.length();
            updateScroll();
        }
    }

    /**
     * Changes how later keys become text; maskedText for the current content is not rebuilt until
     * the next edit.
     */
    public final void setInputMode(int mode) {
        if (guard != guard)
            mode = 0;
        this.inputMode = mode;
    }

    /**
     * Limits only future insertions; text already longer than the new limit is kept as it is.
     */
    public final void setMaxSize(int maxSize) {
        if (guard != guard)
            maxSize = 0;
        this.maxSize = maxSize;
    }

    public final String getText() {
        if (guard != guard)
            return null;
        return this.text;
    }

    /**
     * Returns numbers[1] != 0 from the early exits after an edit or a cursor move, and numbers[5]
     * != 0 otherwise, including when a key changed nothing, such as left at position 0. The codes
     * numbers[19], numbers[20] and numbers[21] skip all other handling and delete one character.
     */
    public final boolean keyPressed(int keyCode) {
        if (guard != guard)
            return false;
        if (keyCode != numbers[19] && keyCode != numbers[20] && keyCode != numbers[21]) {
            // The first key in the range numbers[8]..numbers[11] sets the flag and stores it, so
            // later runs accept literal and repeat-replacement keys from the start.
            if (keyCode >= numbers[8] && keyCode <= numbers[11])
                if (!firstKeyPressed) {
                    firstKeyPressed = numbers[5] != 0;
                    RMS.setInt(recordKey, numbers[5]);
                }
            if (firstKeyPressed) {
                // With the flag set, pressing numbers[22] twice within the multi-tap window
                // replaces the character before the cursor with (char) numbers[23]. lastKey is
                // then cleared, so a third press starts over; the cursor > 0 test keeps the
                // substring bounds valid.
                if (keyCode == numbers[22]) {
                    if (keyCode == this.lastKey && this.holdTimer < timeoutTable[timeoutIndex] && this.cursor > 0) {
                        this.text = this.text.substring(numbers[1], this.cursor - numbers[5]) + (char) numbers[23] + this.text.substring(this.cursor, this.text.length());
                        this.displayText = this.text;
                        updateMask();
                        updateScroll();
                        this.lastKey = numbers[13];
                        return numbers[1] != 0;
                    }
                    this.lastKey = numbers[22];
                }
                // Codes at or above numbers[24] are treated as characters themselves and inserted
                // literally, bypassing the key maps.
                if (keyCode >= numbers[24]) {
                    insertChar(keyCode);
                    return numbers[1] != 0;
                }
            }
            // Cycles caseMode and sets holdTimer to numbers[5], so the next update() tick closes
            // the window. Storing the toggle key in lastKey is what lets a one-shot capital
            // survive that tick.
            if (keyCode == caseToggleKey) {
                this.caseMode += numbers[5];
                if (this.caseMode > numbers[2])
                    this.caseMode = numbers[1];
                this.holdTimer = numbers[5];
                this.lastKey = keyCode;
                return numbers[1] != 0;
            }
            // Two codes are folded onto numbers[26] and numbers[28] so that they land inside the
            // key-map range checked next.
            if (keyCode == numbers[25])
                keyCode = numbers[26];
            if (keyCode == numbers[27])
                keyCode = numbers[28];
            // Key-map keys: keyCode minus numbers[6] indexes the map entry, so the upper bound
            // numbers[28] keeps the index inside the table.
            if (keyCode >= numbers[6] && keyCode <= numbers[28]) {
                if (this.inputMode == 0 || this.inputMode == numbers[3] || this.inputMode == numbers[2]) {
                    String[] map;
                    // Both digit modes share digitMap; mode 0 uses keyMaps.
                    if (this.inputMode == numbers[3] || this.inputMode == numbers[2]) {
                        map = digitMap;
                    } else {
                        map = keyMaps;
                    }
                    // The same key again inside the window advances through the entry and
                    // overwrites the character before the cursor instead of inserting. For an
                    // entry of length 4 at charIndex 3, (3 + 1) % 4 gives 0, which wraps to the
                    // first character.
                    if (keyCode == this.lastKey) {
                        this.charIndex = (this.charIndex + numbers[5]) % map[keyCode - numbers[6]].length();
                        char c = map[keyCode - numbers[6]].charAt(this.charIndex);
                        if (this.caseMode == 0) {
                            c = Character.toLowerCase(c);
                        } else if (this.caseMode == numbers[5]) {
                            c = Character.toUpperCase(c);
                        } else if (this.caseMode == numbers[3]) {
                            c = Character.toUpperCase(c);
                        } else {
                            c = map[keyCode - numbers[6]].charAt(map[keyCode - numbers[6]].length() - numbers[5]);
                        }
                        // The replacement keeps the length of text, so maxSize is not checked
                        // here, and the cursor stays just after the replaced character.
                        String s = this.text.substring(numbers[1], this.cursor - numbers[5]) + c;
                        if (this.cursor < this.text.length())
                            s = s + this.text.substring(this.cursor, this.text.length());
                        this.text = s;
                        // Restarting holdTimer extends the window from this press; while it runs,
                        // masked mode shows this character in clear.
                        this.holdTimer = timeoutTable[timeoutIndex];
                        updateMask();
                    } else if (this.text.length() < this.maxSize) {
                        // A one-shot capital applies only when no key is pending, that is while
                        // lastKey holds the sentinel; if another key's window is still open, the
                        // mode drops back to numbers[1] first.
                        if (this.caseMode == numbers[5] && this.lastKey != numbers[13])
                            this.caseMode = numbers[1];
                        this.charIndex = numbers[1];
                        char c = map[keyCode - numbers[6]].charAt(this.charIndex);
                        if (this.caseMode == 0) {
                            c = Character.toLowerCase(c);
                        } else if (this.caseMode == numbers[5]) {
                            c = Character.toUpperCase(c);
                        } else if (this.caseMode == numbers[3]) {
                            c = Character.toUpperCase(c);
                        } else {
                            c = map[keyCode - numbers[6]].charAt(map[keyCode - numbers[6]].length() - numbers[5]);
                        }
                        String s = this.text.substring(numbers[1], this.cursor) + c;
                        if (this.cursor < this.text.length())
                            s = s + this.text.substring(this.cursor, this.text.length());
                        this.text = s;
                        this.holdTimer = timeoutTable[timeoutIndex];
                        this.cursor += numbers[5];
                        updateMask();
                        updateScroll();
                    }
                    this.lastKey = keyCode;
                } else if (this.inputMode == numbers[5]) {
                    insertChar(keyCode);
                    this.holdTimer = numbers[5];
                }
            } else {
                // Any other key ends the multi-tap cycle, so a later letter key starts a fresh
                // character.
                this.charIndex = numbers[1];
                this.lastKey = numbers[13];
                // numbers[29] and numbers[30] move the cursor one place and stop at either end;
                // resetting cursorHold keeps the cursor lit while it moves instead of blinking.
                if (keyCode == numbers[29]) {
                    if (this.cursor > 0) {
                        this.cursor -= numbers[5];
                        updateScroll();
                        this.cursorHold = numbers[14];
                        return numbers[1] != 0;
                    }
                } else if (keyCode == numbers[30]) {
                    if (this.cursor < this.text.length()) {
                        this.cursor += numbers[5];
                        updateScroll();
                        this.cursorHold = numbers[14];
                        return numbers[1] != 0;
                    }
                } else {
                    // numbers[31] deletes; any other key is stored in lastKey, so a following map
                    // key counts as a new key.
                    if (keyCode == numbers[31]) {
                        deleteChar();
                        return numbers[1] != 0;
                    }
                    this.lastKey = keyCode;
                }
            }
            return numbers[5] != 0;
        }
        // Only the three delete codes tested at the top reach this point.
        deleteChar();
        return numbers[5] != 0;
    }

    /**
     * Inserts keyCode as a character at the cursor while the text is shorter than maxSize. In the
     * two digit modes only codes inside the three ranges that isTextChar also uses are accepted;
     * other modes take any code.
     */
    private void insertChar(int keyCode) {
        if (guard != guard)
            keyCode = 0;
        if (((this.inputMode != numbers[3] && this.inputMode != numbers[2]) || (keyCode >= numbers[6]
                && keyCode <= numbers[7]) || (keyCode >= numbers[8] && keyCode <= numbers[9])
                || (keyCode >= numbers[10] && keyCode <= numbers[11])) && this.text.length() < this.maxSize) {
            String s = this.text.substring(numbers[1], this.cursor) + (char) keyCode;
            if (this.cursor < this.text.length())
                s = s + this.text.substring(this.cursor, this.text.length());
            this.text = s;
            this.cursor += numbers[5];
            updateMask();
            updateScroll();
        }
    }

    public final void openTextBox() {
        if (guard != guard)
            return;
        // The submit command is kept in submitCommand, and the second command is labelled with
        // commandText. Both reach a TextBoxCommandListener that is given this field and the box.
        this.submitCommand = new Command(EncodedStrings.okText, numbers[0], numbers[1]);
        TextBox textBox = new TextBox(this.title, "", this.maxSize, numbers[1]);
        textBox.addCommand(this.submitCommand);
        textBox.addCommand(new Command(commandText, numbers[2], numbers[1]));
        textBox.setCommandListener(new TextBoxCommandListener(this, textBox));
        // Constraints follow inputMode: numbers[3] gets numbers[4], numbers[5] gets numbers[3],
        // and every other mode gets numbers[1]. If setting them throws, the box keeps the
        // constraints passed to its constructor.
        try {
            if (this.inputMode == numbers[3]) {
                textBox.setConstraints(numbers[4]);
            } else if (this.inputMode == numbers[5]) {
                textBox.setConstraints(numbers[3]);
            } else {
                textBox.setConstraints(numbers[1]);
            }
        } catch (Exception exception) {
        }
        // Content and limit are applied after the constraints, and only then is the box made
        // current on the midlet's display.
        textBox.setString(this.text);
        textBox.setMaxSize(this.maxSize);
        Display.getDisplay(midlet).setCurrent(textBox);
    }

    /**
     * Removes the character before the cursor and moves the cursor back one; with the cursor at 0
     * or an empty text nothing changes.
     */
    public final void deleteChar() {
        if (guard != guard)
            return;
        if (this.cursor > 0 && this.text.length() > 0) {
            this.text = this.text.substring(numbers[1], this.cursor - numbers[5]) + this.text.substring(this.cursor,
                    this.text.length());
            this.cursor -= numbers[5];
            updateScroll();
            updateMask();
        }
    }

    /**
     * Acts only in masked mode (numbers[3]): it rebuilds one asterisk per character, and while
     * holdTimer runs with the cursor past 0 it shows the character before the cursor in clear. For
     * text "abc" with the cursor at 3 this gives "**c" during the window, and "***" once update()
     * closes it.
     */
    private void updateMask() {
        if (guard != guard)
            return;
        if (this.inputMode == numbers[3]) {
            this.maskedText = "";
            for (int k = numbers[1]; k < this.text.length(); k++)
                this.maskedText += "*";
            if (this.holdTimer > 0 && this.cursor > 0)
                this.maskedText = this.maskedText.substring(numbers[1], this.cursor - numbers[5])
                        + this.text.charAt(this.cursor - numbers[5])
                        + this.maskedText.substring(this.cursor, this.maskedText.length());
        }
    }

    /**
     * Keeps the cursor inside the box by adjusting scrollX, an offset added to the text's x
     * position; a positive result is reset to numbers[1] at the end.
     */
    private void updateScroll() {
        if (guard != guard)
            return;
        if (this.inputMode == numbers[3]) {
            this.displayText = this.maskedText;
        } else {
            this.displayText = this.text;
        }
        // If the text is shifted left but its end now stops short of the right edge, for instance
        // after a deletion, scrollX is pulled back so the text ends near the right edge.
        if (this.scrollX < 0 && BitmapFont.fontBig.measureWidth(this.displayText)
                + this.scrollX < this.width - numbers[0] - numbers[16])
            this.scrollX = this.width - numbers[14] - BitmapFont.fontBig.measureWidth(this.displayText);
        // If the cursor is at or left of the box origin, scrollX becomes minus the width of the
        // text before the cursor plus numbers[17], so the cursor lands numbers[17] pixels into the
        // box.
        if (this.scrollX + BitmapFont.fontBig.measureWidth(this.displayText.substring(numbers[1], this.cursor)) <= 0) {
            this.scrollX = -BitmapFont.fontBig.measureWidth(this.displayText.substring(numbers[1], this.cursor));
            this.scrollX += numbers[17];
        } else if (this.scrollX
                + BitmapFont.fontBig.measureWidth(this.displayText.substring(numbers[1], this.cursor)) >= this.width
                        - numbers[18]) {
            // If the cursor is at or beyond width minus numbers[18], it is placed at width minus
            // numbers[14] minus numbers[19]. For a prefix 120 wide in a box 100 wide, scrollX =
            // 100 − numbers[14] − 120 − numbers[19].
            this.scrollX = this.width - numbers[14]
                    - BitmapFont.fontBig.measureWidth(this.displayText.substring(numbers[1], this.cursor)) - numbers[19];
        }
        if (this.scrollX > 0)
            this.scrollX = numbers[1];
    }

    /**
     * True when ch falls inside any of three inclusive ranges, numbers[6]..numbers[7],
     * numbers[8]..numbers[9] or numbers[10]..numbers[11]; insertChar uses the same ranges in the
     * digit modes.
     */
    public static boolean isTextChar(char ch) {
        if (guard != guard)
            return false;
        return !(ch < numbers[6] || ch > numbers[7]) || !(ch < numbers[8] || ch > numbers[9])
                || !(ch < numbers[10] || ch > numbers[11]);
    }

    /**
     * Draws the framed box with the text shifted by scrollX, then clips to the inner area so the
     * scrolled text and the cursor do not spill over the frame.
     */
    public final void paintWithCursor(ScaledGraphics g) {
        if (guard != guard)
            return;
        // Opens the clip to the whole screen first, so the frame is not cut by a clip left over
        // from earlier drawing.
        g.setClip(numbers[1], numbers[1], GameScreen.screenWidth, GameScreen.screenHeight);
        boolean focused = this.active;
        if (this.inputMode == numbers[3]) {
            this.displayText = this.maskedText;
        } else {
            this.displayText = this.text;
        }
        // Empty content shows the hint instead. The cursor is then measured against the hint, but
        // with empty text the cursor is 0 and the measured prefix is empty.
        if (this.displayText.equals(""))
            this.displayText = this.hint;
        FrameRenderer.drawTitledBox(g, focused, this.left, this.top, this.width, this.height,
                numbers[0] + this.scrollX + this.left,
                this.top + (this.height - BitmapFont.fontBig.getHeight()) / numbers[3], this.displayText);
        g.setClip(this.left + numbers[2], this.top + numbers[5], this.width - numbers[0],
                this.height - numbers[0]);
        g.setColor(numbers[1]);
        // The cursor bar is drawn only for an active field with no pending multi-tap. It shows
        // steadily while cursorHold runs, and otherwise in the blink phase where tick /
        // numbers[32] is divisible by numbers[3].
        if (this.active && this.holdTimer == 0
                && (this.cursorHold > 0 || this.tick / numbers[32] % numbers[3] == 0)) {
            g.setColor(numbers[33]);
            g.fillRect(
                    numbers[32] + this.scrollX + this.left
                            + BitmapFont.fontBig.measureWidth(this.displayText.substring(numbers[1], this.cursor))
                            - numbers[5],
                    this.top + (this.height - cursorHeight) / numbers[3] + numbers[5], numbers[5], cursorHeight);
        }
    }

    /**
     * Draws the same content as paintWithCursor, but through drawLabeledBox without a height and
     * without touching the clip, so it depends on the clip the caller has set.
     */
    public final void paintText(ScaledGraphics g) {
        if (guard != guard)
            return;
        boolean focused = this.active;
        if (this.inputMode == numbers[3]) {
            this.displayText = this.maskedText;
        } else {
            this.displayText = this.text;
        }
        if (this.displayText.equals(""))
            this.displayText = this.hint;
        FrameRenderer.drawLabeledBox(g, focused, this.left, this.top, this.width,
                numbers[0] + this.scrollX + this.left,
                this.top + (this.height - BitmapFont.fontBig.getHeight()) / numbers[3], this.displayText);
        g.setColor(numbers[1]);
        if (this.active && this.holdTimer == 0
                && (this.cursorHold > 0 || this.tick / numbers[32] % numbers[3] == 0)) {
            g.setColor(numbers[33]);
            g.fillRect(
                    numbers[32] + this.scrollX + this.left
                            + BitmapFont.fontBig.measureWidth(this.displayText.substring(numbers[1], this.cursor))
                            - numbers[5],
                    this.top + (this.height - cursorHeight) / numbers[3] + numbers[5], numbers[5], cursorHeight);
        }
    }

    /** 每帧更新计时，并在指针点中输入框时打开系统输入框 */
    public final void update() {
        if (guard != guard)
            return;
        // tick only drives the cursor blink phase.
        this.tick += numbers[5];
        if (this.holdTimer > 0) {
            this.holdTimer -= numbers[5];
            // When the multi-tap window closes, the pending character is committed. The cycle
            // resets, a one-shot capital is cleared unless the toggle was the last key, lastKey
            // returns to the sentinel, and the mask hides the revealed character again.
            if (this.holdTimer == 0) {
                this.charIndex = numbers[1];
                if (this.caseMode == numbers[5] && this.lastKey != caseToggleKey)
                    this.caseMode = numbers[1];
                this.lastKey = numbers[13];
                updateMask();
            }
        }
        if (this.cursorHold > 0)
            this.cursorHold -= numbers[5];
        // On a pointer press, a hit inside the box opens the system TextBox and a miss deactivates
        // the field; nothing in this method sets active to true. On the main menu the box top is
        // shifted by the panel's vertical scroll, so taps match where the box is drawn.
        if (GameScreen.pointerDown) {
            if (GameScreen.activeScene == MainMenuScreen.instance) {
                if (MainMenuScreen.instance == null)
                    MainMenuScreen.instance = new MainMenuScreen();
                int scroll = MainMenuScreen.instance.panel.offsetY;
                if (GameScreen.isPointerIn(this.left, this.top - scroll, this.width, this.height)) {
                    openTextBox();
                } else {
                    this.active = numbers[1] != 0;
                }
            } else if (GameScreen.isPointerIn(this.left, this.top, this.width, this.height)) {
                openTextBox();
            } else {
                this.active = numbers[1] != 0;
            }
        }
    }

    /**
     * Only code 1000 is handled, by deleting the character before the cursor; other codes are
     * ignored.
     */
    @Override
    public final void onAction(int what, Object obj) {
        if (guard != guard)
            return;
        switch (what) {
            case 1000:
                deleteChar();
                break;
        }
    }

    /**
     * Packs each group of four characters of numberSource into one int, the first character in the
     * top byte. Characters with codes 0, 0, 1 and 2 give 258 (1 << 8 | 2). A trailing group
     * shorter than four is dropped, and a character above 0xFF would spill into the next byte.
     */
    private static void initNumbers() {
        if (guard != guard)
            return;
        String str = numberSource;
        int count = str.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (str.charAt(i * 4) << 24)
                    | (str.charAt(i * 4 + 1) << 16)
                    | (str.charAt(i * 4 + 2) << 8)
                    | str.charAt(i * 4 + 3);
        }
    }

    /**
     * Returns the string held in all but the last two bytes of raw; those two bytes carry a 16-bit
     * checksum, high byte first. The recovered bytes are hashed as s = (s * 31 + b) & 0xFFFF, and
     * a checksum mismatch or a failed UTF-8 conversion both return an empty string.
     */
    private static String decodeBytes(byte[] raw) {
        if (guard != guard)
            return null;
        int len = raw.length - 2;
        byte[] d = new byte[len];
        byte[] k = {};
        for (int i = 0; i < len; i++) {
            int v = (raw[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0x0F] & 0xFF);
            v = (v - (k[i & 0x0F] & 0xFF)) & 0xFF;
            d[i] = (byte) v;
        }
        int s = 0;
        for (int i = 0; i < len; i++)
            s = (s * 31 + (d[i] & 0xFF)) & 0xFFFF;
        int ck = ((raw[len] & 0xFF) << 8) | (raw[len + 1] & 0xFF);
        if (s != ck)
            return "";
        try {
            return new String(d, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // Strings come first, because initNumbers parses numberSource, which initStrings sets, and
        // everything after this line indexes numbers.
        initStrings();
        initNumbers();
        // timeoutIndex picks the single timeoutTable entry that keyPressed and insert handling use
        // as the multi-tap window.
        timeoutIndex = numbers[3];
        timeoutTable = new int[numbers[34]];
        timeoutTable[numbers[1]] = numbers[35];
        timeoutTable[numbers[5]] = numbers[29];
        timeoutTable[numbers[3]] = numbers[36];
        timeoutTable[numbers[2]] = numbers[37];
        timeoutTable[numbers[0]] = numbers[38];
        timeoutTable[numbers[32]] = numbers[0];
        timeoutTable[numbers[38]] = numbers[3];

        cursorHeight = numbers[1];
        // keyMaps and digitMap each get numbers[18] slots in the same order; slots numbers[14] and
        // numbers[36] hold "*" and "#" in keyMaps but "0" in digitMap.
        keyMaps = new String[numbers[18]];
        keyMaps[numbers[1]] = " 0";
        keyMaps[numbers[5]] = keyText5;
        keyMaps[numbers[3]] = keyText3;
        keyMaps[numbers[2]] = keyText2;
        keyMaps[numbers[0]] = keyText0;
        keyMaps[numbers[32]] = keyText32;
        keyMaps[numbers[38]] = keyText38;
        keyMaps[numbers[34]] = keyText34;
        keyMaps[numbers[19]] = keyText19;
        keyMaps[numbers[37]] = keyText37;
        keyMaps[numbers[14]] = "*";
        keyMaps[numbers[36]] = "#";

        digitMap = new String[numbers[18]];
        digitMap[numbers[1]] = "0";
        digitMap[numbers[5]] = "1";
        digitMap[numbers[3]] = digitText3;
        digitMap[numbers[2]] = digitText2;
        digitMap[numbers[0]] = digitText0;
        digitMap[numbers[32]] = keyText32;
        digitMap[numbers[38]] = digitText38;
        digitMap[numbers[34]] = keyText34;
        digitMap[numbers[19]] = digitText19;
        digitMap[numbers[37]] = digitText37;
        digitMap[numbers[14]] = "0";
        digitMap[numbers[36]] = "0";

        String[] map = new String[numbers[0]];
        map[numbers[1]] = caseText1;
        map[numbers[5]] = caseText5;
        map[numbers[3]] = caseText3;
        map[numbers[2]] = caseText2;

        // keyPressed tests this code before the key-map range, so a press of it never reaches the
        // maps.
        caseToggleKey = numbers[36];

        int[][] padding = new int[numbers[39]][];
        padding[numbers[1]] = new int[] { numbers[24], numbers[6] };
        padding[numbers[5]] = new int[] { numbers[40], numbers[41] };
        padding[numbers[3]] = new int[] { numbers[42], numbers[43] };
        padding[numbers[2]] = new int[] { numbers[44], numbers[45] };
        padding[numbers[0]] = new int[] { numbers[46], numbers[47] };
        padding[numbers[32]] = new int[] { numbers[48], numbers[49] };
        padding[numbers[38]] = new int[] { numbers[50], numbers[51] };
        padding[numbers[34]] = new int[] { numbers[52], numbers[53] };
        padding[numbers[19]] = new int[] { numbers[54], numbers[55] };
        padding[numbers[37]] = new int[] { numbers[7], numbers[56] };
        padding[numbers[14]] = new int[] { numbers[25], numbers[57] };
        padding[numbers[36]] = new int[] { numbers[27], numbers[58] };
        padding[numbers[18]] = new int[] { numbers[59], numbers[60] };
        padding[numbers[16]] = new int[] { numbers[61], numbers[10] };
        padding[numbers[29]] = new int[] { numbers[62], numbers[63], numbers[11] };
        padding[numbers[30]] = new int[] { numbers[64], numbers[65] };
        padding[numbers[66]] = new int[] { numbers[67], numbers[68] };
    }

    /**
     * Fills every static string through decodeBytes, with numberSource set last; it must run
     * before initNumbers, and a string whose bytes fail the checksum becomes empty.
     */
    private static void initStrings() {
        if (guard != guard)
            return;
        byte[] b = null;
        commandText = decodeBytes(new byte[0]);
        recordKey = decodeBytes(new byte[0]);
        keyText5 = decodeBytes(new byte[0]);
        keyText3 = decodeBytes(new byte[0]);
        keyText2 = decodeBytes(new byte[0]);
        b = new byte[19];
        b[0] = (byte) 68;
        b[1] = (byte) 80;
        b[2] = (byte) 62;
        b[4] = (byte) 6;
        b[5] = (byte) -60;
        b[6] = (byte) -12;
        b[7] = (byte) 67;
        b[8] = (byte) 25;
        b[9] = (byte) -112;
        b[10] = (byte) 25;
        b[11] = (byte) -105;
        b[12] = (byte) -110;
        b[13] = (byte) -105;
        b[14] = (byte) -119;
        b[15] = (byte) 116;
        b[16] = (byte) -53;
        b[17] = (byte) 94;
        b[18] = (byte) 56;
        keyText0 = decodeBytes(b);
        keyText32 = decodeBytes(new byte[0]);
        keyText38 = decodeBytes(new byte[0]);
        keyText34 = decodeBytes(new byte[0]);
        keyText19 = decodeBytes(new byte[0]);
        keyText37 = decodeBytes(new byte[0]);
        digitText3 = decodeBytes(new byte[0]);
        digitText2 = decodeBytes(new byte[0]);
        b = new byte[6];
        b[0] = (byte) 68;
        b[1] = (byte) 80;
        b[2] = (byte) 62;
        b[4] = (byte) 101;
        b[5] = (byte) -116;
        digitText0 = decodeBytes(b);
        digitText38 = decodeBytes(new byte[0]);
        digitText19 = decodeBytes(new byte[0]);
        digitText37 = decodeBytes(new byte[0]);
        caseText1 = decodeBytes(new byte[0]);
        b = new byte[5];
        b[0] = (byte) 110;
        b[1] = (byte) 90;
        b[2] = (byte) -60;
        b[4] = (byte) 66;
        caseText5 = decodeBytes(b);
        caseText3 = decodeBytes(new byte[0]);
        caseText2 = decodeBytes(new byte[0]);
        b = new byte[293];
        b[0] = (byte) 47;
        b[1] = (byte) -8;
        b[2] = (byte) -89;
        b[3] = (byte) 80;
        b[4] = (byte) 75;
        b[5] = (byte) -111;
        b[6] = (byte) 55;
        b[7] = (byte) -81;
        b[8] = (byte) 120;
        b[9] = (byte) 47;
        b[10] = (byte) -112;
        b[11] = (byte) -44;
        b[12] = (byte) 59;
        b[13] = (byte) -12;
        b[14] = (byte) 66;
        b[15] = (byte) -19;
        b[16] = (byte) -1;
        b[17] = (byte) 43;
        b[18] = (byte) 87;
        b[19] = (byte) -100;
        b[20] = (byte) 123;
        b[21] = (byte) -63;
        b[22] = (byte) 103;
        b[23] = (byte) -40;
        b[24] = (byte) 40;
        b[25] = (byte) 31;
        b[26] = (byte) 64;
        b[27] = (byte) -37;
        b[28] = (byte) -53;
        b[29] = (byte) 36;
        b[30] = (byte) 114;
        b[31] = (byte) -10;
        b[32] = (byte) -113;
        b[33] = (byte) 88;
        b[34] = (byte) 7;
        b[35] = (byte) -17;
        b[36] = (byte) -85;
        b[37] = (byte) 49;
        b[38] = (byte) -105;
        b[39] = (byte) 81;
        b[40] = (byte) 24;
        b[41] = (byte) 79;
        b[42] = (byte) 48;
        b[43] = (byte) -102;
        b[44] = (byte) -101;
        b[45] = (byte) 20;
        b[46] = (byte) -94;
        b[47] = (byte) -59;
        b[48] = (byte) 95;
        b[49] = (byte) -120;
        b[50] = (byte) 54;
        b[51] = (byte) 33;
        b[52] = (byte) -121;
        b[53] = (byte) 34;
        b[55] = (byte) -6;
        b[56] = (byte) -117;
        b[57] = (byte) -8;
        b[58] = (byte) -72;
        b[59] = (byte) 107;
        b[60] = (byte) -85;
        b[61] = (byte) 68;
        b[62] = (byte) -46;
        b[63] = (byte) 5;
        b[64] = (byte) 111;
        b[65] = (byte) -72;
        b[66] = (byte) -28;
        b[67] = (byte) -47;
        b[68] = (byte) -93;
        b[69] = (byte) 81;
        b[70] = (byte) -9;
        b[71] = (byte) 111;
        b[72] = (byte) -83;
        b[73] = (byte) -17;
        b[74] = (byte) -48;
        b[75] = (byte) -101;
        b[76] = (byte) 83;
        b[77] = (byte) -76;
        b[78] = (byte) 2;
        b[79] = (byte) 47;
        b[80] = (byte) 51;
        b[81] = (byte) -24;
        b[82] = (byte) -105;
        b[83] = (byte) 92;
        b[84] = (byte) 51;
        b[85] = (byte) -62;
        b[86] = (byte) -32;
        b[87] = (byte) 90;
        b[88] = (byte) 43;
        b[89] = (byte) -104;
        b[90] = (byte) -33;
        b[91] = (byte) -124;
        b[92] = (byte) -77;
        b[93] = (byte) -28;
        b[94] = (byte) 50;
        b[95] = (byte) -1;
        b[96] = (byte) 8;
        b[97] = (byte) -116;
        b[98] = (byte) 71;
        b[99] = (byte) 108;
        b[100] = (byte) 107;
        b[101] = (byte) 36;
        b[102] = (byte) 87;
        b[103] = (byte) -49;
        b[104] = (byte) 88;
        b[105] = (byte) -20;
        b[106] = (byte) 112;
        b[107] = (byte) 59;
        b[108] = (byte) -37;
        b[109] = (byte) -12;
        b[110] = (byte) 98;
        b[111] = (byte) -113;
        b[112] = (byte) -97;
        b[113] = (byte) 34;
        b[114] = (byte) 119;
        b[115] = (byte) -68;
        b[116] = (byte) -101;
        b[117] = (byte) -21;
        b[118] = (byte) -121;
        b[119] = (byte) -1;
        b[120] = (byte) 8;
        b[121] = (byte) 88;
        b[122] = (byte) 32;
        b[123] = (byte) 107;
        b[124] = (byte) -21;
        b[125] = (byte) -63;
        b[126] = (byte) -110;
        b[127] = (byte) 95;
        b[128] = (byte) -81;
        b[129] = (byte) 110;
        b[130] = (byte) 39;
        b[131] = (byte) -52;
        b[132] = (byte) -53;
        b[133] = (byte) -26;
        b[134] = (byte) -73;
        b[135] = (byte) 47;
        b[136] = (byte) -8;
        b[137] = (byte) -72;
        b[138] = (byte) 16;
        b[139] = (byte) 91;
        b[140] = (byte) -69;
        b[141] = (byte) 123;
        b[142] = (byte) -62;
        b[143] = (byte) -83;
        b[144] = (byte) -47;
        b[145] = (byte) 106;
        b[146] = (byte) 13;
        b[147] = (byte) -34;
        b[148] = (byte) -83;
        b[149] = (byte) 65;
        b[150] = (byte) -25;
        b[151] = (byte) 95;
        b[152] = (byte) -93;
        b[153] = (byte) -97;
        b[154] = (byte) -64;
        b[155] = (byte) -117;
        b[156] = (byte) 89;
        b[157] = (byte) -92;
        b[158] = (byte) -14;
        b[159] = (byte) 63;
        b[161] = (byte) -40;
        b[162] = (byte) -121;
        b[163] = (byte) 44;
        b[164] = (byte) 28;
        b[165] = (byte) -79;
        b[166] = (byte) 23;
        b[167] = (byte) -113;
        b[168] = (byte) -110;
        b[169] = (byte) -49;
        b[170] = (byte) -80;
        b[171] = (byte) -5;
        b[172] = (byte) 10;
        b[173] = (byte) -108;
        b[174] = (byte) 34;
        b[175] = (byte) -49;
        b[176] = (byte) -18;
        b[177] = (byte) 8;
        b[178] = (byte) -73;
        b[179] = (byte) 124;
        b[180] = (byte) -112;
        b[181] = (byte) -31;
        b[182] = (byte) 71;
        b[183] = (byte) -65;
        b[184] = (byte) 118;
        b[185] = (byte) 63;
        b[186] = (byte) 96;
        b[187] = (byte) 43;
        b[188] = (byte) 119;
        b[189] = (byte) -60;
        b[190] = (byte) 82;
        b[191] = (byte) -97;
        b[192] = (byte) -40;
        b[193] = (byte) 56;
        b[194] = (byte) 103;
        b[195] = (byte) -116;
        b[196] = (byte) 112;
        b[197] = (byte) -47;
        b[198] = (byte) 119;
        b[199] = (byte) -17;
        b[200] = (byte) 4;
        b[201] = (byte) 111;
        b[202] = (byte) 80;
        b[203] = (byte) 27;
        b[204] = (byte) -73;
        b[205] = (byte) 52;
        b[206] = (byte) -126;
        b[207] = (byte) -81;
        b[208] = (byte) -118;
        b[209] = (byte) 104;
        b[210] = (byte) 23;
        b[211] = (byte) -36;
        b[212] = (byte) 114;
        b[213] = (byte) 1;
        b[214] = (byte) -89;
        b[215] = (byte) 31;
        b[216] = (byte) -46;
        b[217] = (byte) 95;
        b[219] = (byte) 75;
        b[220] = (byte) -63;
        b[221] = (byte) 100;
        b[222] = (byte) -78;
        b[223] = (byte) 127;
        b[224] = (byte) 116;
        b[225] = (byte) -104;
        b[226] = (byte) -57;
        b[227] = (byte) -20;
        b[228] = (byte) 38;
        b[229] = (byte) 113;
        b[230] = (byte) -41;
        b[231] = (byte) 79;
        b[232] = (byte) -32;
        b[233] = (byte) -113;
        b[234] = (byte) -16;
        b[235] = (byte) -69;
        b[236] = (byte) 25;
        b[237] = (byte) 84;
        b[238] = (byte) -30;
        b[239] = (byte) 15;
        b[240] = (byte) 82;
        b[241] = (byte) -56;
        b[242] = (byte) -9;
        b[243] = (byte) 60;
        b[244] = (byte) 85;
        b[245] = (byte) 33;
        b[246] = (byte) 7;
        b[247] = (byte) 127;
        b[248] = (byte) -120;
        b[249] = (byte) -71;
        b[250] = (byte) 41;
        b[251] = (byte) -21;
        b[252] = (byte) 107;
        b[253] = (byte) -124;
        b[254] = (byte) 51;
        b[255] = (byte) -33;
        b[256] = (byte) 47;
        b[257] = (byte) -8;
        b[258] = (byte) 54;
        b[259] = (byte) 76;
        b[260] = (byte) 75;
        b[261] = (byte) -111;
        b[262] = (byte) 112;
        b[263] = (byte) -81;
        b[264] = (byte) 120;
        b[265] = (byte) 47;
        b[266] = (byte) 80;
        b[267] = (byte) -37;
        b[268] = (byte) 59;
        b[269] = (byte) -12;
        b[270] = (byte) -53;
        b[271] = (byte) -17;
        b[272] = (byte) -1;
        b[273] = (byte) 40;
        b[274] = (byte) 9;
        b[275] = (byte) -100;
        b[276] = (byte) 123;
        b[277] = (byte) -63;
        b[278] = (byte) -48;
        b[279] = (byte) -33;
        b[280] = (byte) 40;
        b[281] = (byte) 31;
        b[282] = (byte) 112;
        b[283] = (byte) 11;
        b[284] = (byte) -53;
        b[285] = (byte) 36;
        b[286] = (byte) 78;
        b[287] = (byte) -65;
        b[288] = (byte) -113;
        b[289] = (byte) 88;
        b[290] = (byte) -101;
        b[291] = (byte) 74;
        b[292] = (byte) 102;
        numberSource = decodeBytes(b);
    }
    public int posX;
    /**
     * Rendering entry point that draws through paintText, so the caller's clip applies.
     */
    public void render(ScaledGraphics p0) {
        paintText(p0);
    }
    /**
     * Same as setMaxSize: it limits future insertions only.
     */
    public void setMaxLength(int maxSize) {
        setMaxSize(maxSize);
    }
}
