/*
 * Implements a single-line text field driven by phone keypad codes: handleKey turns key presses
 * into multi-tap characters, inserts them at the caret, and moves or deletes around the caret.
 * update runs once per tick to advance the blink, multi-tap and caret-repeat timers, and may hand
 * editing to a TextBox through openTextBox. paint and paintContent draw the panel, the text
 * scrolled by scrollX and a blinking caret. Every edit must be followed by updateMask and
 * updateScroll, so that maskedText and scrollX stay in step with text and caretPos. The static
 * initializer must finish before any instance exists, because every field initializer reads the
 * consts array.
 */
package game24;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

public final class TextEditor implements Callback {
    /**
     * Used as the title of the TextBox opened by openTextBox.
     */
    public String title = "";
    public int left, top, width, height;
    /**
     * Shared by all editors; midlet must be set before openTextBox runs, since it is passed to
     * Display.getDisplay.
     */
    public static GameCanvas display;
    public static GameMidlet midlet;
    /**
     * Drawn in place of the text whenever the text for the current mode is empty.
     */
    public String placeholder = "";
    public boolean focused;
    /**
     * Menu entry built in the constructor with this editor as its callback, so its events arrive
     * in onEvent.
     */
    public MenuItem inputHandler;
    /**
     * Static and persisted, so once set it applies to every editor; the constructor restores it
     * from the record named hintShownRecord.
     */
    public static boolean hintShown;
    public String hint = "";
    /**
     * When false, paint and paintContent draw no caret, and the value is passed on as the panel's
     * highlight flag.
     */
    public boolean editing;
    private boolean visible = consts[1] != 0;

    /**
     * Holds the real characters; getText returns this, never the masked form.
     */
    private String text = "";
    private String displayText = "";
    /**
     * Rebuilt only by updateMask and only in input mode consts[3]; in other modes it keeps its
     * last value.
     */
    private String maskedText = "";

    /**
     * Index into text, kept between 0 and text.length(), so that substring(consts[1], caretPos) is
     * valid when measuring caret position.
     */
    private int caretPos = consts[1];
    /**
     * Incremented every update; its quotient by consts[32] sets the caret blink phase.
     */
    private int tickCounter = consts[1];
    private int maxLength = consts[12];
    private int scrollX = consts[1];

    /**
     * The value consts[13] acts as "no pending key", so the next keypad press starts a new
     * character instead of cycling the previous one.
     */
    private int lastKey = consts[13];
    /**
     * Ticks left before a multi-tap character is fixed; while it is above zero the caret is
     * hidden, and in masked mode the new character stays visible.
     */
    private int multiTapTimer = consts[1];
    private int charIndex = consts[1];
    /**
     * Selects which entry of multiTapTimeouts every editor uses as the multi-tap window.
     */
    private static int timeoutIndex;
    /**
     * Counted down by update; while above zero the caret is drawn solid instead of blinking, which
     * keeps it visible right after a caret move.
     */
    private int repeatDelay = consts[14];
    private int inputMode = consts[1];
    private int shiftMode = consts[1];
    /**
     * Multi-tap windows in ticks, chosen through timeoutIndex.
     */
    private static final int[] multiTapTimeouts;

    /**
     * Per-key character strings for the numeric modes, indexed by keyCode minus consts[6] in the
     * same layout as keyChars.
     */
    private static String[] numericKeys;

    /**
     * Per-key character strings for the default mode; repeated presses of one key step through the
     * string.
     */
    private static String[] keyChars;

    private Command submitCommand;

    /**
     * Key code that cycles shiftMode instead of entering a character.
     */
    private static int cycleKey;

    /**
     * Static, so the most recently built editor sets the caret height for all of them.
     */
    private static int cursorHeight;

    private static int guard;

    private static String backCommandLabel;

    private static String hintShownRecord;

    private static String key1Chars;

    private static String key2Chars;

    private static String key3Chars;

    private static String key4Chars;

    private static String key5Chars;

    private static String key6Chars;

    private static String key7Chars;

    private static String key8Chars;

    private static String key9Chars;

    private static String numericKey2Chars;

    private static String numericKey3Chars;

    private static String numericKey4Chars;

    private static String numericKey6Chars;

    private static String numericKey8Chars;

    private static String numericKey9Chars;

    private static String shiftModeLabel0;

    private static String shiftModeLabel1;

    private static String shiftModeLabel2;

    private static String shiftModeLabel3;

    /**
     * Filled by unpackConstants; every numeric literal in the class goes through this array.
     */
    private static int[] consts;

    private static String packedConstants;

    static {
        // Must come first: unpackConstants reads packedConstants, which is only assigned inside
        // initStrings.
        initStrings();
        unpackConstants();

        timeoutIndex = consts[3];
        // The timeout table is filled in place through the local array and only then published to
        // the final static field.
        int[] timeouts = new int[consts[34]];
        timeouts[consts[1]] = consts[35];
        timeouts[consts[5]] = consts[29];
        timeouts[consts[3]] = consts[36];
        timeouts[consts[2]] = consts[37];
        timeouts[consts[0]] = consts[38];
        timeouts[consts[32]] = consts[0];
        timeouts[consts[38]] = consts[3];
        multiTapTimeouts = timeouts;
        cursorHeight = consts[1];

        // Keys 0 to 9, star and hash each get one slot; handleKey reaches a slot by subtracting
        // consts[6] from the key code.
        String[] letters = new String[consts[18]];
        letters[consts[1]] = " 0";
        letters[consts[5]] = key1Chars;
        letters[consts[3]] = key2Chars;
        letters[consts[2]] = key3Chars;
        letters[consts[0]] = key4Chars;
        letters[consts[32]] = key5Chars;
        letters[consts[38]] = key6Chars;
        letters[consts[34]] = key7Chars;
        letters[consts[19]] = key8Chars;
        letters[consts[37]] = key9Chars;
        letters[consts[14]] = "*";
        letters[consts[36]] = "#";
        keyChars = letters;

        // Mirrors the letters table but with the numeric-mode strings; the star and hash slots
        // both yield "0".
        String[] digits = new String[consts[18]];
        digits[consts[1]] = "0";
        digits[consts[5]] = "1";
        digits[consts[3]] = numericKey2Chars;
        digits[consts[2]] = numericKey3Chars;
        digits[consts[0]] = numericKey4Chars;
        digits[consts[32]] = key5Chars;
        digits[consts[38]] = numericKey6Chars;
        digits[consts[34]] = key7Chars;
        digits[consts[19]] = numericKey8Chars;
        digits[consts[37]] = numericKey9Chars;
        digits[consts[14]] = "0";
        digits[consts[36]] = "0";
        numericKeys = digits;

        String[] modeLabels = new String[consts[0]];
        modeLabels[consts[1]] = shiftModeLabel0;
        modeLabels[consts[5]] = shiftModeLabel1;
        modeLabels[consts[3]] = shiftModeLabel2;
        modeLabels[consts[2]] = shiftModeLabel3;

        cycleKey = consts[36];

        int[][] table = new int[consts[39]][];
        int row = consts[1];
        int[] entry = new int[consts[3]];
        entry[consts[1]] = consts[24];
        entry[consts[5]] = consts[6];
        table[row] = entry;
        row = consts[5];
        entry = new int[consts[3]];
        entry[consts[1]] = consts[40];
        entry[consts[5]] = consts[41];
        table[row] = entry;
        row = consts[3];
        entry = new int[consts[3]];
        entry[consts[1]] = consts[42];
        entry[consts[5]] = consts[43];
        table[row] = entry;
        row = consts[2];
        entry = new int[consts[3]];
        entry[consts[1]] = consts[44];
        entry[consts[5]] = consts[45];
        table[row] = entry;
        row = consts[0];
        entry = new int[consts[3]];
        entry[consts[1]] = consts[46];
        entry[consts[5]] = consts[47];
        table[row] = entry;
        row = consts[32];
        entry = new int[consts[3]];
        entry[consts[1]] = consts[48];
        entry[consts[5]] = consts[49];
        table[row] = entry;
        row = consts[38];
        entry = new int[consts[3]];
        entry[consts[1]] = consts[50];
        entry[consts[5]] = consts[51];
        table[row] = entry;
        row = consts[34];
        entry = new int[consts[3]];
        entry[consts[1]] = consts[52];
        entry[consts[5]] = consts[53];
        table[row] = entry;
        row = consts[19];
        entry = new int[consts[3]];
        entry[consts[1]] = consts[54];
        entry[consts[5]] = consts[55];
        table[row] = entry;
        row = consts[37];
        entry = new int[consts[3]];
        entry[consts[1]] = consts[7];
        entry[consts[5]] = consts[56];
        table[row] = entry;
        row = consts[14];
        entry = new int[consts[3]];
        entry[consts[1]] = consts[25];
        entry[consts[5]] = consts[57];
        table[row] = entry;
        row = consts[36];
        entry = new int[consts[3]];
        entry[consts[1]] = consts[27];
        entry[consts[5]] = consts[58];
        table[row] = entry;
        row = consts[18];
        entry = new int[consts[3]];
        entry[consts[1]] = consts[59];
        entry[consts[5]] = consts[60];
        table[row] = entry;
        row = consts[16];
        entry = new int[consts[3]];
        entry[consts[1]] = consts[61];
        entry[consts[5]] = consts[10];
        table[row] = entry;
        row = consts[29];
        entry = new int[consts[2]];
        entry[consts[1]] = consts[62];
        entry[consts[5]] = consts[63];
        entry[consts[3]] = consts[11];
        table[row] = entry;
        row = consts[30];
        entry = new int[consts[3]];
        entry[consts[1]] = consts[64];
        entry[consts[5]] = consts[65];
        table[row] = entry;
        row = consts[66];
        entry = new int[consts[3]];
        entry[consts[1]] = consts[67];
        entry[consts[5]] = consts[68];
        table[row] = entry;
    }

    public TextEditor() {
        // Adds consts[5] to the large font height, and since the field is static every editor
        // draws its caret at this height.
        cursorHeight = BitmapFont.fontLarge.getHeight() + consts[5];
        this.inputHandler = new MenuItem(StringTable.inputItemLabel, this, consts[15], null);
        // The hint flag is only ever turned on here, never off, so a flag already set by another
        // editor is kept.
        if (RMS.readInt(hintShownRecord) == consts[5]) {
            hintShown = consts[5] != 0;
        }
    }

    /**
     * Does not rebuild maskedText, so masked text reflects the new mode only after the next edit
     * or setText.
     */
    public final void setInputMode(int mode) {
        this.inputMode = mode;
    }

    /**
     * Draws the full panel with a title, then narrows the clip to the inner area so that scrolled
     * text and the caret stay inside the frame.
     */
    public final void paint(ScaledGraphics graphics) {
        graphics.setClip(consts[1], consts[1], GameScreen.screenWidth, GameScreen.screenHeight);

        boolean showCursor = editing;
        // In mode consts[3] the masked string is drawn; it has one character per text character,
        // so caret measurements still line up.
        if (inputMode == consts[3]) {
            displayText = maskedText;
        } else {
            displayText = text;
        }
        if (displayText.equals("")) {
            displayText = placeholder;
        }

        FramePainter.drawPanelWithTitle(graphics, showCursor, left, top, width, height,
                scrollX + left + consts[0], top + (height - BitmapFont.fontLarge.getHeight()) / consts[3], displayText);

        graphics.setClip(left + consts[2], top + consts[5],
                width - consts[0], height - consts[0]);

        graphics.setColor(consts[1]);
        // The caret is hidden while a multi-tap character is pending; otherwise it shows solid
        // during repeatDelay and blinks with tickCounter the rest of the time.
        if (editing && multiTapTimer == 0
                && (repeatDelay > 0 || tickCounter / consts[32] % consts[3] == 0)) {
            graphics.setColor(consts[33]);
            // Caret x is the text origin plus the width of the text before caretPos, less
            // consts[5]. When the placeholder is shown the text is empty, caretPos is zero and the
            // prefix is empty.
            graphics.fillRect(scrollX + left + consts[32] + BitmapFont.fontLarge.measureWidth(displayText.substring(consts[1], caretPos)) - consts[5],
                    top + (height - cursorHeight) / consts[3] + consts[5], consts[5], cursorHeight);
        }
    }

    // Each constant is packed as four 16-bit chars of the decoded string.
    private static void unpackConstants() {
        String encoded = packedConstants;
        // Trailing characters that do not fill a group of four are ignored. Example: chars 0, 0,
        // 1, 2 pack to 0x00000102, which is 258.
        int len = encoded.length() / 4;
        consts = new int[len];
        for (int i = 0; i < len; i++) {
            consts[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
                          | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }

    /**
     * A null argument leaves everything unchanged.
     */
    public final void setText(String newText) {
        if (newText != null) {
            // Clears the multi-tap state so the next key press adds a new character instead of
            // overwriting the last one.
            lastKey = consts[13];
            multiTapTimer = consts[1];
            charIndex = consts[1];
            this.text = newText;
            displayText = newText;
            // Safe to run before caretPos is set: the timer was just cleared, so updateMask reads
            // only text.
            updateMask();
            // The caret goes to the end, and updateScroll then scrolls so the end of the new text
            // is in view.
            caretPos = newText.length();
            updateScroll();
        }
    }

    /**
     * Same as paint, but draws a labelled panel and sets no clip, so the caller's clip applies.
     */
    public final void paintContent(ScaledGraphics g) {
        boolean showCursor = editing;

        if (inputMode == consts[3]) {
            displayText = maskedText;
        } else {
            displayText = text;
        }
        if (displayText.equals("")) {
            displayText = placeholder;
        }

        FramePainter.drawPanelWithLabel(g, showCursor, left, top, width,
                scrollX + left + consts[0], top + (height - BitmapFont.fontLarge.getHeight()) / consts[3], displayText);

        g.setColor(consts[1]);
        if (editing && multiTapTimer == 0
                && (repeatDelay > 0 || tickCounter / consts[32] % consts[3] == 0)) {
            g.setColor(consts[33]);
            g.fillRect(scrollX + left + consts[32] + BitmapFont.fontLarge.measureWidth(displayText.substring(consts[1], caretPos)) - consts[5],
                    top + (height - cursorHeight) / consts[3] + consts[5], consts[5], cursorHeight);
        }
    }

    /**
     * Called once per tick; all timers here count in ticks.
     */
    public final void update() {
        tickCounter += consts[5];

        if (multiTapTimer > 0) {
            multiTapTimer -= consts[5];
            // When the window closes the character is fixed. A one-shot shift (consts[5]) is
            // cleared unless the pending key was cycleKey, lastKey returns to the sentinel, and
            // the mask hides the revealed character.
            if (multiTapTimer == 0) {
                charIndex = consts[1];
                if (shiftMode == consts[5] && lastKey != cycleKey) {
                    shiftMode = consts[1];
                }
                lastKey = consts[13];
                updateMask();
            }
        }
        if (repeatDelay > 0) {
            repeatDelay -= consts[5];
        }

        if (GameScreen.inputLocked) {
            // On the menu screen the field's box is tested with the menu scroller's offset
            // subtracted from top, because the menu content is shifted.
            if (GameScreen.currentScreen == MenuScreen.instance) {
                if (MenuScreen.instance == null) {
                    // Created lazily here so that the scroller offset can be read.
                    MenuScreen.instance = new MenuScreen();
                }
                int menuOffset = MenuScreen.instance.scroller.offsetX;
                if (!GameScreen.isInsideBox(left, top - menuOffset, width, height)) {
                    // A touch outside the box ends editing, and the return skips openTextBox.
                    editing = consts[1] != 0;
                    return;
                }
                openTextBox();
            } else if (GameScreen.isInsideBox(left, top, width, height)) {
                openTextBox();
            } else {
                editing = consts[1] != 0;
            }
        }
    }

    @Override
    public final void onEvent(int eventId, Object data) {
        switch (eventId) {
            case 1000:
                deleteChar();
                break;
        }
    }

    private static void initStrings() {

        // Each label and key string is decoded once, at class load, through decodeString.
        backCommandLabel = decodeString(new byte[]{});

        hintShownRecord = decodeString(new byte[]{});

        key1Chars = decodeString(new byte[]{});

        key2Chars = decodeString(new byte[]{});

        key3Chars = decodeString(new byte[]{});

        key4Chars = decodeString(new byte[]{ (byte) 68, (byte) 80, (byte) 62, (byte) 0, (byte) 6, (byte) 196, (byte) 244, (byte) 67, (byte) 25, (byte) 144, (byte) 25, (byte) 151, (byte) 146, (byte) 151, (byte) 137, (byte) 116, (byte) 203, (byte) 94, (byte) 56 });

        key5Chars = decodeString(new byte[]{});

        key6Chars = decodeString(new byte[]{});

        key7Chars = decodeString(new byte[]{});

        key8Chars = decodeString(new byte[]{});

        key9Chars = decodeString(new byte[]{});

        numericKey2Chars = decodeString(new byte[]{});

        numericKey3Chars = decodeString(new byte[]{});

        numericKey4Chars = decodeString(new byte[]{ (byte) 68, (byte) 80, (byte) 62, (byte) 0, (byte) 101, (byte) 140 });

        numericKey6Chars = decodeString(new byte[]{});

        numericKey8Chars = decodeString(new byte[]{});

        numericKey9Chars = decodeString(new byte[]{});

        shiftModeLabel0 = decodeString(new byte[]{});

        shiftModeLabel1 = decodeString(new byte[]{ (byte) 110, (byte) 90, (byte) 196, (byte) 0, (byte) 66 });

        shiftModeLabel2 = decodeString(new byte[]{});

        shiftModeLabel3 = decodeString(new byte[]{});

        // Four characters of this decoded text make one entry of consts.
        packedConstants = decodeString(new byte[]{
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
     * Limits later insertions only; text that is already longer is not trimmed.
     */
    public final void setMaxLength(int len) {
        maxLength = len;
    }

    /**
     * Inserts the key code itself as a character at the caret and advances the caret by consts[5].
     */
    private void insertChar(int keyCode) {
        // Modes consts[3] and consts[2] accept only codes in the same three ranges as
        // isAllowedChar; other modes accept any code. Either way nothing is added once text
        // reaches maxLength.
        if ((inputMode != consts[3] && inputMode != consts[2]
                || (keyCode >= consts[6] && keyCode <= consts[7])
                || (keyCode >= consts[8] && keyCode <= consts[9])
                || (keyCode >= consts[10] && keyCode <= consts[11]))
                && text.length() < maxLength) {
            String before = text.substring(consts[1], caretPos) + (char) keyCode;
            if (caretPos < text.length()) {
                before += text.substring(caretPos, text.length());
            }
            text = before;
            caretPos += consts[5];
            updateMask();
            updateScroll();
        }
    }

    /**
     * Returns consts[1] != 0 when the field consumed the key (caret move, shift cycle, direct
     * insert, consts[31] delete) and consts[5] != 0 for the delete keys, multi-tap entry and all
     * unmatched keys.
     */
    public final boolean handleKey(int keyCode) {

        if (keyCode == consts[19] || keyCode == consts[20] || keyCode == consts[21]) {
            deleteChar();
            return consts[5] != 0;
        }

        // The first key in consts[8]..consts[11] sets the hint flag and stores consts[5] under
        // hintShownRecord, so later sessions start with it set.
        if (keyCode >= consts[8] && keyCode <= consts[11] && !hintShown) {
            hintShown = consts[5] != 0;
            RMS.writeInt(hintShownRecord, consts[5]);
        }

        if (hintShown) {
            if (keyCode == consts[22]) {
                // A second consts[22] press inside the timeout window, with a character before the
                // caret, replaces that character with consts[23] and resets lastKey, so a third
                // press starts over.
                if (keyCode == lastKey && multiTapTimer < multiTapTimeouts[timeoutIndex] && caretPos > 0) {
                    text = text.substring(consts[1], caretPos - consts[5]) + (char) consts[23] + text.substring(caretPos, text.length());
                    displayText = text;
                    updateMask();
                    updateScroll();
                    lastKey = consts[13];
                    return consts[1] != 0;
                }
                lastKey = consts[22];
            }

            // With the hint flag set, any code from consts[24] upward goes straight in through
            // insertChar, bypassing multi-tap.
            if (keyCode >= consts[24]) {
                insertChar(keyCode);
                return consts[1] != 0;
            }
        }

        if (keyCode == cycleKey) {
            // Steps shiftMode by consts[5] and wraps to consts[1] once it passes consts[2].
            shiftMode += consts[5];
            if (shiftMode > consts[2]) {
                shiftMode = consts[1];
            }
            // A short timer, so update soon closes it; because lastKey is cycleKey at that moment,
            // update keeps a one-shot shift alive for the next character.
            multiTapTimer = consts[5];
            lastKey = keyCode;
            return consts[1] != 0;
        }

        // These two codes are remapped to other codes before the keypad range check, so they share
        // existing character slots.
        if (keyCode == consts[25]) {
            keyCode = consts[26];
        }
        if (keyCode == consts[27]) {
            keyCode = consts[28];
        }

        if (keyCode >= consts[6] && keyCode <= consts[28]) {
            String[] charSource;

            if (inputMode == 0 || inputMode == consts[3] || inputMode == consts[2]) {
                if (inputMode == consts[3] || inputMode == consts[2]) {
                    charSource = numericKeys;
                } else {
                    charSource = keyChars;
                }

                // Repeated key: charIndex wraps modulo the key's string length, so with a
                // three-character string it runs 0, 1, 2, 0. The character before the caret is
                // replaced without moving the caret.
                if (keyCode == lastKey) {
                    charIndex = (charIndex + consts[5]) % charSource[keyCode - consts[6]].length();

                    char c = charSource[keyCode - consts[6]].charAt(charIndex);
                    // Shift modes: consts[5] (one-shot) and consts[3] give uppercase, the starting
                    // mode gives lowercase, and any other mode takes the key string's last
                    // character.
                    if (shiftMode == 0) {
                        c = Character.toLowerCase(c);
                    } else if (shiftMode == consts[5]) {
                        c = Character.toUpperCase(c);
                    } else if (shiftMode == consts[3]) {
                        c = Character.toUpperCase(c);
                    } else {
                        c = charSource[keyCode - consts[6]].charAt(charSource[keyCode - consts[6]].length() - consts[5]);
                    }

                    String before = text.substring(consts[1], caretPos - consts[5]) + c;
                    if (caretPos < text.length()) {
                        before += text.substring(caretPos, text.length());
                    }
                    text = before;
                    // Each press restarts the window, so the user can keep cycling as long as
                    // presses arrive before it runs out.
                    multiTapTimer = multiTapTimeouts[timeoutIndex];
                    updateMask();
                } else {
                    if (text.length() < maxLength) {
                        // A one-shot shift ends here when another key is still pending; after a
                        // cycleKey press, update resets lastKey, so the shift survives for exactly
                        // one new character.
                        if (shiftMode == consts[5] && lastKey != consts[13]) {
                            shiftMode = consts[1];
                        }
                        charIndex = consts[1];

                        char c = charSource[keyCode - consts[6]].charAt(charIndex);
                        if (shiftMode == 0) {
                            c = Character.toLowerCase(c);
                        } else if (shiftMode == consts[5]) {
                            c = Character.toUpperCase(c);
                        } else if (shiftMode == consts[3]) {
                            c = Character.toUpperCase(c);
                        } else {
                            c = charSource[keyCode - consts[6]].charAt(charSource[keyCode - consts[6]].length() - consts[5]);
                        }

                        String before = text.substring(consts[1], caretPos) + c;
                        if (caretPos < text.length()) {
                            before += text.substring(caretPos, text.length());
                        }
                        text = before;
                        multiTapTimer = multiTapTimeouts[timeoutIndex];
                        caretPos += consts[5];
                        updateMask();
                        updateScroll();
                    }
                }
                // Set even when maxLength blocked the insert, so the next press of the same key
                // takes the repeat branch.
                lastKey = keyCode;

            } else if (inputMode == consts[5]) {
                insertChar(keyCode);
                // Direct entry in mode consts[5] sets a one-tick window, so in masked mode the
                // character shows only briefly.
                multiTapTimer = consts[5];
            }
        } else {
            // Any non-character key ends multi-tap, so a following key press always starts a new
            // character.
            charIndex = consts[1];
            lastKey = consts[13];

            if (keyCode == consts[29]) {
                if (caretPos > 0) {
                    caretPos -= consts[5];
                    updateScroll();
                    // Holds the caret solid while it moves; at either end of the text nothing
                    // moves and the method returns consts[5] != 0.
                    repeatDelay = consts[14];
                    return consts[1] != 0;
                }
            } else if (keyCode == consts[30]) {
                if (caretPos < text.length()) {
                    caretPos += consts[5];
                    updateScroll();
                    repeatDelay = consts[14];
                    return consts[1] != 0;
                }
            } else if (keyCode == consts[31]) {
                deleteChar();
                return consts[1] != 0;
            } else {
                lastKey = keyCode;
            }
        }

        return consts[5] != 0;
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(byte[] e) {
        int rl = e.length - 2;
        byte[] r = new byte[rl];
        byte[] k = new byte[]{};
        for (int idx = 0; idx < rl; idx++) {
            r[idx] = (byte) (((e[idx] & 0xFF) ^ ((idx * 13) & 0xFF) ^ (k[((idx * 7) + 3) & 15] & 0xFF)) - (k[idx & 15] & 0xFF));
        }
        int chk = 0;
        for (int idx = 0; idx < rl; idx++) {
            chk = ((chk * 31) + (r[idx] & 0xFF)) & 0xFFFF;
        }
        if (chk != (((e[rl] & 0xFF) << 8) | (e[rl + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(r, 0, rl, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    public final void openTextBox() {
        // The command field is replaced on every call, so only the newest box's submit command is
        // kept.
        submitCommand = new Command(StringTable.submitLabel, consts[0], consts[1]);
        TextBox form = new TextBox(title, "", maxLength, consts[1]);
        form.addCommand(submitCommand);
        form.addCommand(new Command(backCommandLabel, consts[2], consts[1]));
        form.setCommandListener(new TextBoxListener(this, form));

        try {
            // Exceptions from setConstraints are swallowed so the box still opens with its initial
            // constraint.
            if (inputMode == consts[3]) {
                form.setConstraints(consts[4]);
            } else if (inputMode == consts[5]) {
                form.setConstraints(consts[3]);
            } else {
                form.setConstraints(consts[1]);
            }
        } catch (Exception e) {
        }
        // The box starts with the real text, not the masked form, and gets the same length limit
        // as the field.
        form.setString(text);
        form.setMaxSize(maxLength);
        Display.getDisplay(midlet).setCurrent(form);
    }

    /**
     * Removes the character before the caret; at caret 0 or on empty text nothing changes.
     */
    public final void deleteChar() {
        if (caretPos > 0 && text.length() > 0) {
            text = text.substring(consts[1], caretPos - consts[5])
                    + text.substring(caretPos, text.length());
            caretPos -= consts[5];
            updateScroll();
            updateMask();
        }
    }

    private void updateMask() {
        int i;
        // Example: text "abc", caret 3, timer running gives "**c"; once update clears the timer
        // the mask returns to "***".
        if (inputMode == consts[3]) {
            maskedText = "";
            for (i = consts[1]; i < text.length(); i++) {
                maskedText += "*";
            }
            if (multiTapTimer > 0 && caretPos > 0) {
                maskedText = maskedText.substring(consts[1], caretPos - consts[5])
                        + text.charAt(caretPos - consts[5])
                        + maskedText.substring(caretPos, maskedText.length());
            }
        }
    }

    /**
     * Accepts the same three ranges that insertChar enforces in modes consts[3] and consts[2].
     */
    public static boolean isAllowedChar(char c) {
        return c >= consts[6] && c <= consts[7] || c >= consts[8] && c <= consts[9]
                || c >= consts[10] && c <= consts[11] ? consts[5] != 0 : consts[1] != 0;
    }

    /**
     * scrollX is a non-positive pixel offset added to the text's x position; the text is measured
     * in the mode's displayed form.
     */
    private void updateScroll() {

        if (inputMode == consts[3]) {
            displayText = maskedText;
        } else {
            displayText = text;
        }

        // When the text has been scrolled left but now ends before the inner width (for example
        // after a delete), it is realigned so that its end sits at width minus consts[14].
        if (scrollX < 0
                && BitmapFont.fontLarge.measureWidth(displayText) + scrollX < width - consts[0] - consts[16]) {
            scrollX = width - consts[14] - BitmapFont.fontLarge.measureWidth(displayText);
        }

        // Caret at or left of the edge: with a 120 px prefix and scrollX -130, the sum -10 is not
        // above 0, so scrollX becomes -120 plus consts[17].
        if (scrollX + BitmapFont.fontLarge.measureWidth(displayText.substring(consts[1], caretPos)) <= 0) {
            scrollX = -BitmapFont.fontLarge.measureWidth(displayText.substring(consts[1], caretPos));
            scrollX += consts[17];
        } else if (scrollX + BitmapFont.fontLarge.measureWidth(displayText.substring(consts[1], caretPos))
                >= width - consts[18]) {
            scrollX = width - consts[14]
                    - BitmapFont.fontLarge.measureWidth(displayText.substring(consts[1], caretPos))
                    - consts[19];
        }

        // Never shifts text right of its start, so short text stays left-aligned.
        if (scrollX > 0) {
            scrollX = consts[1];
        }
    }

    /**
     * Returns the unmasked text in every mode.
     */
    public final String getText() {
        return text;
    }
}
