/*
 * Implements a single-line text input widget driven by a phone keypad. handleKey turns key presses
 * into characters by cycling through per-key character strings (multi-tap); tick counts frames,
 * commits a pending multi-tap character when its timer runs out, and blinks the caret; draw and
 * drawStatic render the text and caret. After each edit, updateMask and updateScroll keep the
 * text, caret position, horizontal scroll and an asterisk copy for masked mode in step. A touch
 * inside the widget's bounds opens a native TextBox prefilled with the current text. Nearly every
 * numeric value is read from a constants table that the static initializer unpacks from an encoded
 * string, along with the key tables and repeat delays, so class initialization must finish before
 * any instance is built.
 */
package game11;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

public final class TextEditor implements Callback {
    private static String symbolKey2;
    /**
     * Index into repeatDelays that picks how long a multi-tap window stays open; in this class it
     * is set only in the static initializer.
     */
    private static int repeatIndex;
    public String hint = "";
    /**
     * Integer table filled by initConstants from encodedTable. Instance field initializers and the
     * constructor read it, which works because static initialization always runs before the first
     * instance exists.
     */
    private static int[] constants;
    private int charIndex;
    /**
     * Keycode whose multi-tap window is still open, or the reset value from constants[13] once the
     * window ends. A repeat press is recognised by being equal to it.
     */
    private int lastKey;
    private int maxLength;
    private static String extraLabel0;
    private static String caseKey3;
    /**
     * Shared by all instances: each constructor overwrites it with the score font height plus a
     * padding entry, and both draw methods use it for the caret's height and vertical placement.
     */
    private static int caretHeight;
    public int width;
    private static String symbolKey1;
    private static String symbolKey7;
    private static String symbolKey6;
    private static String caseKey8;
    private static String caseKey9;
    private static String symbolKey5;
    /**
     * Multi-tap timeout lengths, counted in ticks because tick decrements pressTimer once per
     * call; handleKey loads pressTimer from the entry at repeatIndex.
     */
    private static final int[] repeatDelays;
    private static int guardFlag;
    private boolean sticky = constants[1] != 0;
    private static String extraLabel1;
    /**
     * Horizontal text offset added to x when drawing. updateScroll resets it whenever it turns
     * positive and otherwise moves it so the caret stays inside the widget.
     */
    private int scrollX;
    public static GameMidlet midlet;
    private static String symbolKey4;
    private String text = "";
    private static String storeKey;
    public int y;
    private int tick;
    private static String symbolKey3;
    private static String symbolKey9;
    public Button caption;
    /**
     * Asterisk copy of text used in masked mode. The newest character is shown in clear only while
     * its multi-tap window is open.
     */
    private String maskedText;
    private static String secondCommandLabel;
    private int inputMode;
    public int height;
    private Command command;
    private static String extraLabel2;
    /**
     * Letter-case mode, cycled by repeatKey. The base mode lowercases, the constants[5] mode
     * uppercases one character, the constants[3] mode uppercases, and any other mode takes the key
     * string's last character.
     */
    private int caseMode;
    public static GameCanvas app;
    /**
     * Keycode that cycles caseMode instead of typing; it is set from the constants table in the
     * static initializer.
     */
    private static int repeatKey;
    public int x;
    private static String extraLabel3;
    /**
     * Set when the first key in the constants[8] to constants[11] range arrives, stored under
     * storeKey, and restored by the constructor. While it is set, keycodes at or above
     * constants[24] are inserted directly.
     */
    public static boolean firstRun;
    private static String[] caseTable;
    private static String[] symbolTable;
    public String label;
    private static String encodedTable;
    public boolean focused;
    public boolean changed;
    /**
     * Ticks left in the current multi-tap window. tick counts it down and commits the character
     * when it reaches zero, and the caret is hidden while it is nonzero.
     */
    private int pressTimer;
    /**
     * Text last chosen for drawing: the masked or plain text depending on inputMode, replaced by
     * fallbackText when empty.
     */
    private String displayText;
    private static String caseKey2;
    public String fallbackText = "";
    /**
     * Ticks the caret stays solid after it moves; while this is positive the blink phase is
     * ignored.
     */
    private int caretBlink;
    /**
     * Index in text where the next character goes; deleteChar removes the character just before
     * it.
     */
    private int caretPos;
    private static String caseKey4;
    private static String caseKey6;
    private static String symbolKey8;

    public TextEditor() {
        super();
        maskedText = "";
        displayText = "";
        caretPos = constants[1];
        tick = constants[1];
        maxLength = constants[12];
        scrollX = constants[1];
        lastKey = constants[13];
        pressTimer = constants[1];
        charIndex = constants[1];
        caretBlink = constants[14];
        inputMode = constants[1];
        caseMode = constants[1];
        label = "";
        text = "";
        // This overwrites the shared static caretHeight, so the most recently constructed editor
        // sets it for all editors.
        caretHeight = Fonts.FONT_SCORE.getHeight() + constants[5];
        caption = new Button(
                StringTable.fieldLabel, this,
                constants[15], null);
        // Reads the value handleKey stores under storeKey. Finding the same constants[5] value
        // that handleKey writes restores firstRun to the state handleKey gave it.
        int slot = RMS.loadInt(storeKey);
        if (slot == constants[5]) {
            firstRun = constants[5] != 0;
        }
    }

    public final void setInputMode(final int aInputMode) {
        inputMode = aInputMode;
    }

    public final void draw(ScaledGraphics g) {
        // Opens the clip to the full screen so a clip left by earlier drawing cannot cut the
        // header bar.
        g.setClip(constants[1], constants[1],
                MainCanvas.screenWidth, MainCanvas.screenHeight);
        final boolean state = focused;
        // Masked mode shows the asterisk copy; when the chosen text is empty, fallbackText is
        // drawn instead.
        if (inputMode == constants[3]) {
            displayText = maskedText;
        } else {
            displayText = text;
        }
        if (displayText.equals("")) {
            displayText = fallbackText;
        }
        // The text starts a fixed inset from x, shifted by scrollX. It is placed vertically by
        // dividing the spare height above the score font by the constants[3] entry.
        WidgetRenderer.drawHeaderBar(g, state, x, y,
                width, height, x + constants[0] + scrollX,
                y + (height - Fonts.FONT_SCORE.getHeight()) / constants[3],
                displayText);
        // Narrows the clip to the widget's inner area, so text scrolled past either side, and the
        // caret, are cut at the border.
        g.setClip(x + constants[2], y + constants[5],
                width - constants[0], height - constants[0]);
        g.setColor(constants[1]);
        // The caret shows only when the widget is focused and no multi-tap character is pending.
        // It is then either solid while caretBlink runs, or on alternating phases of tick divided
        // by constants[32].
        if (focused && pressTimer == 0
                && (caretBlink > 0
                || tick / constants[32]
                % constants[3] == 0)) {
            g.setColor(constants[33]);
            // The caret's x is the text origin plus the pixel width of the displayed text before
            // caretPos, so it follows proportional glyph widths; the caret is a bar constants[5]
            // wide.
            g.fillRect(
                    x + scrollX + constants[32]
                            + Fonts.FONT_SCORE.stringWidth(
                            displayText.substring(constants[1], caretPos))
                            - constants[5],
                    y + (height - caretHeight) / constants[3]
                            + constants[5],
                    constants[5], caretHeight);
        }
    }

    /**
     * Ignores null. Otherwise it resets the multi-tap state so the next key press starts a new
     * character, puts the caret after the last character, and rescrolls so the caret is visible.
     */
    public final void setText(final String s) {
        if (s != null) {
            lastKey = constants[13];
            pressTimer = constants[1];
            charIndex = constants[1];
            text = s;
            displayText = s;
            updateMask();
            caretPos = s.length();
            updateScroll();
        }
    }

    /**
     * Renders text and caret the same way draw does, but through drawHeaderText and without
     * resetting or narrowing the clip, so the caller's clip stays in force.
     */
    public final void drawStatic(ScaledGraphics g) {
        final boolean state = focused;
        if (inputMode == constants[3]) {
            displayText = maskedText;
        } else {
            displayText = text;
        }
        if (displayText.equals("")) {
            displayText = fallbackText;
        }
        WidgetRenderer.drawHeaderText(g, state, x, y, width,
                x + constants[0] + scrollX,
                y + (height - Fonts.FONT_SCORE.getHeight()) / constants[3],
                displayText);
        g.setColor(constants[1]);
        if (focused && pressTimer == 0
                && (caretBlink > 0
                || tick / constants[32]
                % constants[3] == 0)) {
            g.setColor(constants[33]);
            g.fillRect(
                    x + scrollX + constants[32]
                            + Fonts.FONT_SCORE.stringWidth(
                            displayText.substring(constants[1], caretPos))
                            - constants[5],
                    y + (height - caretHeight) / constants[3]
                            + constants[5],
                    constants[5], caretHeight);
        }
    }

    // Packs every four chars of the decoded table into one int.
    private static void initConstants() {
        final String seed = encodedTable;
        // Integer division drops any trailing one to three chars. For example, chars with codes 0,
        // 0, 1 and 2 pack to 0x0102, which is 258.
        constants = new int[seed.length() / 4];
        for (int i = 0; i < constants.length; ++i) {
            constants[i] = (((int) seed.charAt(i * 4)) << 24)
                    | (((int) seed.charAt(i * 4 + 1)) << 16)
                    | (((int) seed.charAt(i * 4 + 2)) << 8)
                    | ((int) seed.charAt(i * 4 + 3));
        }
    }

    public final void tick() {
        tick += constants[5];
        // A pending multi-tap character is committed when the timer reaches zero. lastKey is
        // cleared below, so the next press of the same key starts a new character instead of
        // cycling.
        if (pressTimer > 0) {
            pressTimer -= constants[5];
            if (pressTimer == 0) {
                charIndex = constants[1];
                // The one-uppercase mode reverts after one committed character, unless the press
                // that opened the window was the case key itself.
                if (caseMode == constants[5]
                        && lastKey != repeatKey) {
                    caseMode = constants[1];
                }
                lastKey = constants[13];
                // Re-masking hides the just-committed character in masked mode.
                updateMask();
            }
        }
        if (caretBlink > 0) {
            caretBlink -= constants[5];
        }
        // Touch handling runs only while MainCanvas.clearKeyFlag is set.
        if (!MainCanvas.clearKeyFlag) {
            return;
        }
        // On the menu screen, the hit box is shifted up by the menu cursor's direction value
        // before testing. A miss clears focus and a hit opens the native text box.
        if (MainCanvas.currentScreen == MenuScreen.instance) {
            if (MenuScreen.instance == null) {
                MenuScreen.instance = new MenuScreen();
            }
            final int direction =
                    MenuScreen.instance.cursor.direction;
            if (!MainCanvas.inTouchArea(x, y - direction,
                    width, height)) {
                focused = constants[1] != 0;
                return;
            }
            showTextBox();
        } else {
            // On any other screen, a hit opens the text box and leaves focus as it was; a miss
            // clears focus.
            if (MainCanvas.inTouchArea(x, y, width, height)) {
                showTextBox();
                return;
            }
            focused = constants[1] != 0;
        }
    }

    public final void setMaxLength(final int aMaxLength) {
        maxLength = aMaxLength;
    }

    /**
     * Inserts one character at the caret and advances the caret. In the two restricted input
     * modes, a character outside all three ranges that isTextChar accepts is dropped, and input is
     * also dropped once text reaches maxLength. For example, in an unrestricted mode, text "ab"
     * with the caret at 1 and c = 'x' gives "axb" with the caret at 2.
     */
    private void insertChar(final int c) {
        if ((inputMode == constants[3]
                || inputMode == constants[2])
                && ((c < constants[6]
                || c > constants[7])
                && (c < constants[8]
                || c > constants[9])
                && (c < constants[10]
                || c > constants[11]))) {
            return;
        }
        if (text.length() >= maxLength) {
            return;
        }
        text = text.substring(constants[1], caretPos)
                + (char) (c)
                + ((caretPos < text.length())
                ? text.substring(caretPos, text.length())
                : "");
        caretPos += constants[5];
        updateMask();
        updateScroll();
    }

    /**
     * Routes one keypad keycode. Edits and caret moves return the constants[1] flag, while delete
     * keys and keys that fall through return the constants[5] flag.
     */
    public final boolean handleKey(final int keyCode) {
        if (keyCode == constants[19]
                || keyCode == constants[20]
                || keyCode == constants[21]) {
            deleteChar();
            return constants[5] != 0;
        }
        // The first key in the constants[8] to constants[11] range turns on firstRun and stores
        // it, which switches later presses to direct insertion.
        if (keyCode >= constants[8]
                && keyCode <= constants[11]
                && !firstRun) {
            firstRun = constants[5] != 0;
            RMS.saveInt(storeKey, constants[5]);
        }
        if (firstRun) {
            // In direct mode, pressing the constants[22] key again while pressTimer is below the
            // current repeat delay replaces the character before the caret with the constants[23]
            // character, instead of inserting another one.
            if (keyCode == constants[22]) {
                if (keyCode == lastKey
                        && pressTimer
                        < repeatDelays[repeatIndex]
                        && caretPos > 0) {
                    text = text.substring(constants[1], caretPos - constants[5])
                            + ((char) (constants[23]))
                            + text.substring(caretPos);
                    displayText = text;
                    updateMask();
                    updateScroll();
                    // Clearing lastKey stops a third press from replacing the character again.
                    lastKey = constants[13];
                    return constants[1] != 0;
                }
                lastKey = constants[22];
            }
            // Keycodes at or above constants[24] are taken as character codes and inserted as they
            // are.
            if (keyCode >= constants[24]) {
                insertChar(keyCode);
                return constants[1] != 0;
            }
        }
        // The case key advances caseMode, wrapping past constants[2] back to the first mode. It
        // also sets pressTimer to constants[5]; if that value is positive, the next tick brings it
        // to zero without reverting the new mode, because lastKey equals repeatKey.
        if (keyCode == repeatKey) {
            caseMode += constants[5];
            if (caseMode > constants[2]) {
                caseMode = constants[1];
            }
            pressTimer = constants[5];
            lastKey = keyCode;
            return constants[1] != 0;
        }
        // Two keycodes are remapped onto table slots so they can be looked up with kc minus
        // constants[6] like the others.
        int kc = keyCode;
        if (kc == constants[25]) {
            kc = constants[26];
        }
        if (kc == constants[27]) {
            kc = constants[28];
        }
        // Only keycodes from constants[6] to constants[28] index the character tables; everything
        // else is treated as navigation, delete or an unhandled key.
        if (kc >= constants[6] && kc <= constants[28]) {
            if (inputMode == 0
                    || inputMode == constants[3]
                    || inputMode == constants[2]) {
                final String[] table;
                // The restricted modes use caseTable and the default mode uses symbolTable; each
                // entry lists the characters that one key cycles through.
                if (inputMode == constants[3]
                        || inputMode == constants[2]) {
                    table = caseTable;
                } else {
                    table = symbolTable;
                }
                // A repeat press within the window moves to the next character of the key's string
                // and overwrites the character before the caret. For example, with a
                // three-character string, presses one to four pick indexes 0, 1, 2 and then 0
                // again.
                if (kc == lastKey) {
                    charIndex = (charIndex + constants[5])
                            % table[kc - constants[6]].length();
                    char ch = table[kc - constants[6]].charAt(charIndex);
                    if (caseMode == 0) {
                        ch = Character.toLowerCase(ch);
                    } else if (caseMode == constants[5]) {
                        ch = Character.toUpperCase(ch);
                    } else if (caseMode == constants[3]) {
                        ch = Character.toUpperCase(ch);
                    } else {
                        ch = table[kc - constants[6]].charAt(table[kc - constants[6]].length()
                                - constants[5]);
                    }
                    text = text.substring(constants[1], caretPos - constants[5])
                            + ch
                            + ((caretPos < text.length()) ? (text
                            .substring(caretPos, text.length())) : "");
                    // Each press restarts the window, so slow typing commits each character while
                    // fast typing keeps cycling.
                    pressTimer = repeatDelays[repeatIndex];
                    updateMask();
                } else {
                    // A new key inserts the first character of its string at the caret, unless
                    // text is already at maxLength.
                    if (text.length() < maxLength) {
                        // The one-uppercase mode reverts before the new character is chosen
                        // whenever lastKey holds a key rather than the reset value.
                        if (caseMode == constants[5]
                                && lastKey != constants[13]) {
                            caseMode = constants[1];
                        }
                        charIndex = constants[1];
                        char ch = table[kc - constants[6]].charAt(charIndex);
                        if (caseMode == 0) {
                            ch = Character.toLowerCase(ch);
                        } else if (caseMode == constants[5]) {
                            ch = Character.toUpperCase(ch);
                        } else if (caseMode == constants[3]) {
                            ch = Character.toUpperCase(ch);
                        } else {
                            ch = table[kc - constants[6]].charAt(table[kc - constants[6]].length()
                                    - constants[5]);
                        }
                        text = text.substring(constants[1], caretPos)
                                + ch
                                + ((caretPos < text.length())
                                ? text.substring(caretPos, text.length()) : "");
                        pressTimer = repeatDelays[repeatIndex];
                        caretPos += constants[5];
                        updateMask();
                        updateScroll();
                    }
                    lastKey = kc;
                }
            } else if (inputMode == constants[5]) {
                insertChar(kc);
                pressTimer = constants[5];
            }
        } else {
            // Any non-character key ends the multi-tap window at once.
            charIndex = constants[1];
            lastKey = constants[13];
            // The left and right keys move the caret by one within 0 to text.length(). They reset
            // caretBlink so the caret stays solid while it moves.
            if (kc == constants[29]) {
                if (caretPos > 0) {
                    caretPos -= constants[5];
                    updateScroll();
                    caretBlink = constants[14];
                    return constants[1] != 0;
                }
            } else if (kc == constants[30]) {
                if (caretPos < text.length()) {
                    caretPos += constants[5];
                    updateScroll();
                    caretBlink = constants[14];
                    return constants[1] != 0;
                }
            } else {
                if (kc == constants[31]) {
                    deleteChar();
                    return constants[1] != 0;
                }
                // Keys with no action are still recorded in lastKey.
                lastKey = kc;
            }
        }
        return constants[5] != 0;
    }

    /**
     * Opens a native text box titled with label, prefilled with the current text, limited to
     * maxLength, and made current on midlet's display. TextBoxListener receives both of its
     * commands, so midlet must be set before this runs.
     */
    public final void showTextBox() {
        command = new Command(StringTable.commandLabel,
                constants[0], constants[1]);
        final TextBox tb;
        (tb = new TextBox(label,
                "", maxLength, constants[1]))
                .addCommand(command);
        tb.addCommand(new Command(secondCommandLabel,
                constants[2], constants[1]));
        tb.setCommandListener(new TextBoxListener(this, tb));
        // Constraints follow inputMode. Any exception from setConstraints is ignored, and the rest
        // of the setup still runs.
        try {
            if (inputMode == constants[3]) {
                tb.setConstraints(constants[4]);
            } else if (inputMode == constants[5]) {
                tb.setConstraints(constants[3]);
            } else {
                tb.setConstraints(constants[1]);
            }
        } catch (Exception ex) {
        }
        tb.setString(getText());
        tb.setMaxSize(maxLength);
        Display.getDisplay(midlet).setCurrent(tb);
    }

    /**
     * Removes the character before the caret and moves the caret back one; at the start of the
     * text it does nothing. For example, "abc" with the caret at 2 becomes "ac" with the caret at
     * 1.
     */
    public final void deleteChar() {
        if (caretPos > 0 && text.length() > 0) {
            text = text.substring(constants[1], caretPos - constants[5])
                    + text.substring(caretPos, text.length());
            caretPos -= constants[5];
            updateScroll();
            updateMask();
        }
    }

    /**
     * Only masked mode rebuilds maskedText. It writes one asterisk per character and, while a
     * multi-tap window is open, shows the character before the caret in clear. For example, text
     * "abc" with the caret at 3 and a positive pressTimer gives "**c".
     */
    private void updateMask() {
        if (inputMode != constants[3]) {
            return;
        }
        maskedText = "";
        for (int i = constants[1]; i < text.length(); ++i) {
            maskedText = maskedText + "*";
        }
        if (pressTimer > 0 && caretPos > 0) {
            maskedText = maskedText.substring(constants[1],
                    caretPos - constants[5])
                    + text.charAt(caretPos - constants[5])
                    + maskedText.substring(caretPos, maskedText.length());
        }
    }

    public final String getText() {
        return text;
    }

    /**
     * Accepts a character that lies inside any of the three ranges from the constants table; these
     * are the same ranges insertChar requires in the restricted modes.
     */
    public static boolean isTextChar(final char ch) {
        if ((ch >= constants[6]
                && ch <= constants[7])
                || (ch >= constants[8]
                && ch <= constants[9])
                || (ch >= constants[10]
                && ch <= constants[11])) {
            return constants[5] != 0;
        }
        return constants[1] != 0;
    }

    /**
     * Callback entry point: command code 1000 deletes the character before the caret, and any
     * other code is ignored.
     */
    @Override
    public final void handle(final int command, final Object extra) {
        switch (command) {
            case 1000: {
                deleteChar();
                break;
            }
        }
    }

    // Decodes an encoded byte array; an empty string is returned when the trailing checksum does not match.
    private static String decodeString(final byte[] data) {
        final int n = data.length - 2;
        final byte[] buf = new byte[n];
        final byte[] p = {};
        // Each byte is unmasked by XORing it with a value mixed from its position and a key byte,
        // then subtracting another key byte, all modulo 256.
        for (int i = 0; i < n; ++i) {
            final int t2 =
                    ((i * 13) & 0xFF) ^ (p[(i * 7 + 3) & 0x0F] & 0xFF);
            final int t3 = p[i & 0x0F] & 0xFF;
            buf[i] = (byte) (((t2 ^ (data[i] & 0xFF)) - t3) & 0xFF);
        }
        // The checksum is a rolling hash with multiplier 31, kept to 16 bits and compared with the
        // last two input bytes read big-endian.
        int cs = 0;
        for (int i = 0; i < n; ++i) {
            cs = (cs * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        if (cs != (((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF))) {
            return "";
        }
        // The bytes are decoded as UTF-8; a decoding failure also returns an empty string.
        try {
            return new String(buf, 0, n, "UTF-8");
        } catch (final Exception e) {
            return "";
        }
    }

    private void updateScroll() {
        // Uses the same text that draw will show, so the caret measurement matches what is on
        // screen.
        if (inputMode == constants[3]) {
            displayText = maskedText;
        } else {
            displayText = text;
        }
        // If the text has been scrolled left but its end no longer reaches near the right edge,
        // for example after a deletion, it is pulled back so the end sits near the right border.
        if (scrollX < 0
                && Fonts.FONT_SCORE.stringWidth(displayText) + scrollX <
                width - constants[0] - constants[16]) {
            scrollX = width - constants[14]
                    - Fonts.FONT_SCORE.stringWidth(displayText);
        }
        // If the caret's pixel position is at or left of the origin, the text shifts so the caret
        // sits a margin inside the left edge; if it reaches the right limit, the text shifts so
        // the caret sits inside the right edge. For example, with a 120-pixel prefix, the left
        // case sets scrollX to -120 plus the constants[17] margin.
        if (scrollX + Fonts.FONT_SCORE.stringWidth(
                displayText.substring(constants[1], caretPos))
                <= 0) {
            scrollX = -Fonts.FONT_SCORE.stringWidth(
                    displayText.substring(constants[1], caretPos));
            scrollX += constants[17];
        } else if (scrollX + Fonts.FONT_SCORE.stringWidth(
                displayText.substring(constants[1], caretPos))
                >= width - constants[18]) {
            scrollX = width - constants[14]
                    - Fonts.FONT_SCORE.stringWidth(
                    displayText.substring(constants[1], caretPos)) -
                    constants[19];
        }
        // Positive offsets are reset, so the text is never pushed right of its inset.
        if (scrollX > 0) {
            scrollX = constants[1];
        }
    }

    /**
     * Decodes the strings used by the key tables, labels and storage key, as well as encodedTable,
     * which initConstants needs.
     */
    private static void initStrings() {
        secondCommandLabel = decodeString(new byte[]{});
        storeKey = decodeString(new byte[]{});
        symbolKey1 = decodeString(new byte[]{});
        symbolKey2 = decodeString(new byte[]{});
        symbolKey3 = decodeString(new byte[]{});
        symbolKey4 = decodeString(new byte[]{(byte) 68, (byte) 80,
                (byte) 62, (byte) 0, (byte) 6, (byte) -60, (byte) -12,
                (byte) 67, (byte) 25, (byte) -112, (byte) 25, (byte) -105,
                (byte) -110, (byte) -105, (byte) -119, (byte) 116, (byte) -53,
                (byte) 94, (byte) 56});
        symbolKey5 = decodeString(new byte[]{});
        symbolKey6 = decodeString(new byte[]{});
        symbolKey7 = decodeString(new byte[]{});
        symbolKey8 = decodeString(new byte[]{});
        symbolKey9 = decodeString(new byte[]{});
        caseKey2 = decodeString(new byte[]{});
        caseKey3 = decodeString(new byte[]{});
        caseKey4 = decodeString(new byte[]{(byte) 68, (byte) 80,
                (byte) 62, (byte) 0, (byte) 101, (byte) -116});
        caseKey6 = decodeString(new byte[]{});
        caseKey8 = decodeString(new byte[]{});
        caseKey9 = decodeString(new byte[]{});
        extraLabel0 = decodeString(new byte[]{});
        extraLabel1 = decodeString(new byte[]{(byte) 110, (byte) 90,
                (byte) -60, (byte) 0, (byte) 66});
        extraLabel2 = decodeString(new byte[]{});
        extraLabel3 = decodeString(new byte[]{});
        encodedTable = decodeString(new byte[]{(byte) 47, (byte) -8,
                (byte) -89, (byte) 80, (byte) 75, (byte) -111, (byte) 55,
                (byte) -81, (byte) 120, (byte) 47, (byte) -112, (byte) -44,
                (byte) 59, (byte) -12, (byte) 66, (byte) -19, (byte) -1,
                (byte) 43, (byte) 87, (byte) -100, (byte) 123, (byte) -63,
                (byte) 103, (byte) -40, (byte) 40, (byte) 31, (byte) 64,
                (byte) -37, (byte) -53, (byte) 36, (byte) 114, (byte) -10,
                (byte) -113, (byte) 88, (byte) 7, (byte) -17, (byte) -85,
                (byte) 49, (byte) -105, (byte) 81, (byte) 24, (byte) 79,
                (byte) 48, (byte) -102, (byte) -101, (byte) 20, (byte) -94,
                (byte) -59, (byte) 95, (byte) -120, (byte) 54, (byte) 33,
                (byte) -121, (byte) 34, (byte) 0, (byte) -6, (byte) -117,
                (byte) -8, (byte) -72, (byte) 107, (byte) -85, (byte) 68,
                (byte) -46, (byte) 5, (byte) 111, (byte) -72, (byte) -28,
                (byte) -47, (byte) -93, (byte) 81, (byte) -9, (byte) 111,
                (byte) -83, (byte) -17, (byte) -48, (byte) -101, (byte) 83,
                (byte) -76, (byte) 2, (byte) 47, (byte) 51, (byte) -24,
                (byte) -105, (byte) 92, (byte) 51, (byte) -62, (byte) -32,
                (byte) 90, (byte) 43, (byte) -104, (byte) -33, (byte) -124,
                (byte) -77, (byte) -28, (byte) 50, (byte) -1, (byte) 8,
                (byte) -116, (byte) 71, (byte) 108, (byte) 107, (byte) 36,
                (byte) 87, (byte) -49, (byte) 88, (byte) -20, (byte) 112,
                (byte) 59, (byte) -37, (byte) -12, (byte) 98, (byte) -113,
                (byte) -97, (byte) 34, (byte) 119, (byte) -68, (byte) -101,
                (byte) -21, (byte) -121, (byte) -1, (byte) 8, (byte) 88,
                (byte) 32, (byte) 107, (byte) -21, (byte) -63, (byte) -110,
                (byte) 95, (byte) -81, (byte) 110, (byte) 39, (byte) -52,
                (byte) -53, (byte) -26, (byte) -73, (byte) 47, (byte) -8,
                (byte) -72, (byte) 16, (byte) 91, (byte) -69, (byte) 123,
                (byte) -62, (byte) -83, (byte) -47, (byte) 106, (byte) 13,
                (byte) -34, (byte) -83, (byte) 65, (byte) -25, (byte) 95,
                (byte) -93, (byte) -97, (byte) -64, (byte) -117, (byte) 89,
                (byte) -92, (byte) -14, (byte) 63, (byte) 0, (byte) -40,
                (byte) -121, (byte) 44, (byte) 28, (byte) -79, (byte) 23,
                (byte) -113, (byte) -110, (byte) -49, (byte) -80, (byte) -5,
                (byte) 10, (byte) -108, (byte) 34, (byte) -49, (byte) -18,
                (byte) 8, (byte) -73, (byte) 124, (byte) -112, (byte) -31,
                (byte) 71, (byte) -65, (byte) 118, (byte) 63, (byte) 96,
                (byte) 43, (byte) 119, (byte) -60, (byte) 82, (byte) -97,
                (byte) -40, (byte) 56, (byte) 103, (byte) -116, (byte) 112,
                (byte) -47, (byte) 119, (byte) -17, (byte) 4, (byte) 111,
                (byte) 80, (byte) 27, (byte) -73, (byte) 52, (byte) -126,
                (byte) -81, (byte) -118, (byte) 104, (byte) 23, (byte) -36,
                (byte) 114, (byte) 1, (byte) -89, (byte) 31, (byte) -46,
                (byte) 95, (byte) 0, (byte) 75, (byte) -63, (byte) 100,
                (byte) -78, (byte) 127, (byte) 116, (byte) -104, (byte) -57,
                (byte) -20, (byte) 38, (byte) 113, (byte) -41, (byte) 79,
                (byte) -32, (byte) -113, (byte) -16, (byte) -69, (byte) 25,
                (byte) 84, (byte) -30, (byte) 15, (byte) 82, (byte) -56,
                (byte) -9, (byte) 60, (byte) 85, (byte) 33, (byte) 7, (byte) 127,
                (byte) -120, (byte) -71, (byte) 41, (byte) -21, (byte) 107,
                (byte) -124, (byte) 51, (byte) -33, (byte) 47, (byte) -8,
                (byte) 54, (byte) 76, (byte) 75, (byte) -111, (byte) 112,
                (byte) -81, (byte) 120, (byte) 47, (byte) 80, (byte) -37,
                (byte) 59, (byte) -12, (byte) -53, (byte) -17, (byte) -1,
                (byte) 40, (byte) 9, (byte) -100, (byte) 123, (byte) -63,
                (byte) -48, (byte) -33, (byte) 40, (byte) 31, (byte) 112,
                (byte) 11, (byte) -53, (byte) 36, (byte) 78, (byte) -65,
                (byte) -113, (byte) 88, (byte) -101, (byte) 74, (byte) 102});
    }

    static {
        // The order matters: strings come first because initConstants unpacks encodedTable, and
        // everything after that indexes the constants table.
        initStrings();
        initConstants();
        // Fills the multi-tap delay list; repeatIndex chooses which entry handleKey uses.
        repeatIndex = constants[3];
        repeatDelays = new int[constants[34]];
        repeatDelays[constants[1]] = constants[35];
        repeatDelays[constants[5]] = constants[29];
        repeatDelays[constants[3]] = constants[36];
        repeatDelays[constants[2]] = constants[37];
        repeatDelays[constants[0]] = constants[38];
        repeatDelays[constants[32]] = constants[0];
        repeatDelays[constants[38]] = constants[3];
        caretHeight = constants[1];
        // symbolTable and caseTable are indexed by keycode minus constants[6], and each entry
        // lists the characters one key cycles through. Two slots of caseTable reuse the same
        // strings as symbolTable.
        symbolTable = new String[constants[18]];
        symbolTable[constants[1]] = " 0";
        symbolTable[constants[5]] = symbolKey1;
        symbolTable[constants[3]] = symbolKey2;
        symbolTable[constants[2]] = symbolKey3;
        symbolTable[constants[0]] = symbolKey4;
        symbolTable[constants[32]] = symbolKey5;
        symbolTable[constants[38]] = symbolKey6;
        symbolTable[constants[34]] = symbolKey7;
        symbolTable[constants[19]] = symbolKey8;
        symbolTable[constants[37]] = symbolKey9;
        symbolTable[constants[14]] = "*";
        symbolTable[constants[36]] = "#";
        caseTable = new String[constants[18]];
        caseTable[constants[1]] = "0";
        caseTable[constants[5]] = "1";
        caseTable[constants[3]] = caseKey2;
        caseTable[constants[2]] = caseKey3;
        caseTable[constants[0]] = caseKey4;
        caseTable[constants[32]] = symbolKey5;
        caseTable[constants[38]] = caseKey6;
        caseTable[constants[34]] = symbolKey7;
        caseTable[constants[19]] = caseKey8;
        caseTable[constants[37]] = caseKey9;
        caseTable[constants[14]] = "0";
        caseTable[constants[36]] = "0";
        final String[] extraLabels = new String[constants[0]];
        extraLabels[constants[1]] = extraLabel0;
        extraLabels[constants[5]] = extraLabel1;
        extraLabels[constants[3]] = extraLabel2;
        extraLabels[constants[2]] = extraLabel3;
        repeatKey = constants[36];
        final int[][] pairTable = new int[constants[39]][];
        int[] pair = new int[constants[3]];
        pair[constants[1]] = constants[24];
        pair[constants[5]] = constants[6];
        pairTable[constants[1]] = pair;
        pair = new int[constants[3]];
        pair[constants[1]] = constants[40];
        pair[constants[5]] = constants[41];
        pairTable[constants[5]] = pair;
        pair = new int[constants[3]];
        pair[constants[1]] = constants[42];
        pair[constants[5]] = constants[43];
        pairTable[constants[3]] = pair;
        pair = new int[constants[3]];
        pair[constants[1]] = constants[44];
        pair[constants[5]] = constants[45];
        pairTable[constants[2]] = pair;
        pair = new int[constants[3]];
        pair[constants[1]] = constants[46];
        pair[constants[5]] = constants[47];
        pairTable[constants[0]] = pair;
        pair = new int[constants[3]];
        pair[constants[1]] = constants[48];
        pair[constants[5]] = constants[49];
        pairTable[constants[32]] = pair;
        pair = new int[constants[3]];
        pair[constants[1]] = constants[50];
        pair[constants[5]] = constants[51];
        pairTable[constants[38]] = pair;
        pair = new int[constants[3]];
        pair[constants[1]] = constants[52];
        pair[constants[5]] = constants[53];
        pairTable[constants[34]] = pair;
        pair = new int[constants[3]];
        pair[constants[1]] = constants[54];
        pair[constants[5]] = constants[55];
        pairTable[constants[19]] = pair;
        pair = new int[constants[3]];
        pair[constants[1]] = constants[7];
        pair[constants[5]] = constants[56];
        pairTable[constants[37]] = pair;
        pair = new int[constants[3]];
        pair[constants[1]] = constants[25];
        pair[constants[5]] = constants[57];
        pairTable[constants[14]] = pair;
        pair = new int[constants[3]];
        pair[constants[1]] = constants[27];
        pair[constants[5]] = constants[58];
        pairTable[constants[36]] = pair;
        pair = new int[constants[3]];
        pair[constants[1]] = constants[59];
        pair[constants[5]] = constants[60];
        pairTable[constants[18]] = pair;
        pair = new int[constants[3]];
        pair[constants[1]] = constants[61];
        pair[constants[5]] = constants[10];
        pairTable[constants[16]] = pair;
        pair = new int[constants[2]];
        pair[constants[1]] = constants[62];
        pair[constants[5]] = constants[63];
        pair[constants[3]] = constants[11];
        pairTable[constants[29]] = pair;
        pair = new int[constants[3]];
        pair[constants[1]] = constants[64];
        pair[constants[5]] = constants[65];
        pairTable[constants[30]] = pair;
        pair = new int[constants[3]];
        pair[constants[1]] = constants[67];
        pair[constants[5]] = constants[68];
        pairTable[constants[66]] = pair;
    }
    public String title;
}
