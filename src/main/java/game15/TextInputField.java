/*
 * Single-line text entry widget that turns phone keypad presses into characters by multi-tap:
 * repeated presses of one key cycle through that key's letter string, and a countdown commits the
 * letter. handleKey edits the text and cursor and arms the hold and repeat timers, tick counts
 * those timers down and opens the platform TextBox when the field is touched, and paint or
 * paintText draw the box, the visible text and a blinking caret. After every change to the text or
 * cursor, updateMask and updateScroll must run, because both paint paths read the masked text and
 * scroll offset that they keep. All numeric settings come from the shared constants array, so the
 * static initializer must unpack it before anything else runs.
 */
package game15;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

/**
 * Each instance keeps its own text, cursor, timers and multi-tap state, while the key tables,
 * delay table, help flag and the midlet and canvas references are static and shared by all fields.
 */
public final class TextInputField implements Receiver
{
    /**
     * Horizontal pixel shift of the text inside the box; updateScroll keeps it at or below zero,
     * so text is only ever moved left.
     */
    private int scrollOffset;
    /**
     * Key that produced the letter still open for cycling; constants[13] acts as the "no pending
     * key" marker that every reset path writes.
     */
    private int lastKey;
    /**
     * Position inside the current key's letter string; it wraps modulo that string's length on
     * each repeated press.
     */
    private int charCycleIndex;
    /**
     * Commit delays for multi-tap letters; delayIndex picks the entry that handleKey copies into
     * holdTimer.
     */
    private static final int[] cycleDelays;
    /**
     * Counts down once per tick after a cursor move; while it is positive the caret is drawn solid
     * instead of blinking.
     */
    private int repeatTimer;
    private int cursorPos;
    /**
     * Frame counter that drives the caret blink phase in both paint methods.
     */
    private int tickCount;
    public int height;
    /**
     * Caret height in pixels, recomputed in each constructor from the font height.
     */
    private static int rowHeight;
    private String text = "";
    public String hint = "";
    public String initialText;
    public UiElement inputView;
    /**
     * Selects the editing behaviour: the multi-tap path runs for mode 0, constants[3] and
     * constants[2], direct insertion for constants[5], and masking only for constants[3].
     */
    private int inputMode;
    private static String[] keyChars;
    private static String[] alphaChars;
    /**
     * Key that steps caseMode instead of typing a letter.
     */
    private static int caseToggleKey;
    /**
     * Case for the next letter: 0 gives lowercase, constants[5] or constants[3] give uppercase,
     * and any other value takes the last character of the key's string. The constants[5] state is
     * dropped once a letter is committed, unless the key just pressed was the case toggle.
     */
    private int caseMode;
    public int left;
    public int top;
    public int width;
    public String placeholder = "";
    public boolean focused;
    public static GameMidlet midlet;
    public boolean dirty;
    public static GameCanvas manager;
    private String displayText;
    private String maskedText;
    private Command okCommand;
    /**
     * Instance initializers run after the static block, so constants is already filled when this
     * line reads it.
     */
    private boolean caretVisible = constants[1] != 0;
    /**
     * Cap on text length, checked before each insertion and also handed to the TextBox.
     */
    private int maxLength;
    /**
     * Persisted flag; once set, keys at or above constants[24] are typed directly, as on a full
     * keyboard, instead of going through the multi-tap tables.
     */
    public static boolean helpShown;
    private static String helpStoreKey;
    /**
     * Multi-tap countdown: while it is positive, the last letter stays open for cycling and is
     * shown unmasked.
     */
    private int holdTimer;
    private static int delayIndex;
    private static int[] constants;
    private static String commandLabel;
    private static String key1Letters;
    private static String key2Letters;
    private static String key3Letters;
    private static String key4Letters;
    private static String key5Letters;
    private static String key6Letters;
    private static String key7Letters;
    private static String key8Letters;
    private static String key9Letters;
    private static String altKey2Letters;
    private static String altKey3Letters;
    private static String altKey4Letters;
    private static String altKey6Letters;
    private static String altKey8Letters;
    private static String altKey9Letters;
    private static String spareLabel0;
    private static String spareLabel1;
    private static String spareLabel2;
    private static String spareLabel3;

    static
    {
        // The strings must be decoded first because unpackInts reads keyTableData, and every later
        // line here indexes into constants.
        initStrings();
        unpackInts();
        delayIndex = constants[3];
        int[] delays = new int[constants[34]];
        delays[constants[1]] = constants[35];
        delays[constants[5]] = constants[29];
        delays[constants[3]] = constants[36];
        delays[constants[2]] = constants[37];
        delays[constants[0]] = constants[38];
        delays[constants[32]] = constants[0];
        delays[constants[38]] = constants[3];
        // The delays are assigned into the table by indices that themselves come from constants,
        // so both the size and the slot order follow the unpacked data.
        cycleDelays = delays;
        rowHeight = constants[1];

        // Letters for each keypad key, indexed by key code minus constants[6]; handleKey uses this
        // table in mode 0.
        String[] keys = new String[constants[18]];
        keys[constants[1]] = " 0";
        keys[constants[5]] = key1Letters;
        keys[constants[3]] = key2Letters;
        keys[constants[2]] = key3Letters;
        keys[constants[0]] = key4Letters;
        keys[constants[32]] = key5Letters;
        keys[constants[38]] = key6Letters;
        keys[constants[34]] = key7Letters;
        keys[constants[19]] = key8Letters;
        keys[constants[37]] = key9Letters;
        keys[constants[14]] = "*";
        keys[constants[36]] = "#";
        keyChars = keys;

        // Second set of key strings, used by handleKey in modes constants[3] and constants[2] in
        // place of keyChars.
        String[] altKeys = new String[constants[18]];
        altKeys[constants[1]] = "0";
        altKeys[constants[5]] = "1";
        altKeys[constants[3]] = altKey2Letters;
        altKeys[constants[2]] = altKey3Letters;
        altKeys[constants[0]] = altKey4Letters;
        altKeys[constants[32]] = key5Letters;
        altKeys[constants[38]] = altKey6Letters;
        altKeys[constants[34]] = key7Letters;
        altKeys[constants[19]] = altKey8Letters;
        altKeys[constants[37]] = altKey9Letters;
        altKeys[constants[14]] = "0";
        altKeys[constants[36]] = "0";
        alphaChars = altKeys;

        String[] spareLabels = new String[constants[0]];
        spareLabels[constants[1]] = spareLabel0;
        spareLabels[constants[5]] = spareLabel1;
        spareLabels[constants[3]] = spareLabel2;
        spareLabels[constants[2]] = spareLabel3;

        // The case toggle key shares the index constants[36], which is the same index that holds
        // "#" in keyChars.
        caseToggleKey = constants[36];

        int[][] pairTable = new int[constants[39]][];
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

    public TextInputField()
    {
        // Every field is reset here explicitly so that a new field starts with an empty text, the
        // cursor at 0, no pending key and the full repeat window.
        this.maskedText = "";
        this.displayText = "";
        this.cursorPos = constants[1];
        this.tickCount = constants[1];
        this.maxLength = constants[12];
        this.scrollOffset = constants[1];
        this.lastKey = constants[13];
        this.holdTimer = constants[1];
        this.charCycleIndex = constants[1];
        this.repeatTimer = constants[14];
        this.inputMode = constants[1];
        this.caseMode = constants[1];
        this.initialText = "";
        this.text = "";
        // The caret is one pixel row taller than the font.
        rowHeight = BitmapFont.fontVariantO6.getHeight() + constants[5];
        // The element raises event 1000 toward this receiver, and handleEvent maps that event to
        // deleteChar.
        this.inputView = new UiElement(EncodedStrings.deleteButtonText, this, constants[15], null);

        // Restores the help flag that handleKey stores in the record store the first time a key in
        // the constants[8]..constants[11] range is pressed.
        if (RMS.readInt(helpStoreKey) == constants[5])
        {
            helpShown = constants[5] != 0;
        }
    }

    public final void setInputMode(int mode)
    {

        // Takes effect on the next edit or paint; the text that is already masked or scrolled is
        // not recomputed here.
        this.inputMode = mode;
    }

    public final void paint(ScaledGraphics graphics)
    {

        // Resets the clip to the full screen so the frame can be drawn, then narrows it to the
        // inner area before the caret is drawn.
        graphics.setClip(constants[1], constants[1], GameScreen.screenWidth, GameScreen.screenHeight);
        boolean flag = this.focused;

        // Masked mode shows the asterisk string that updateMask built. An empty text falls back to
        // the hint, but cursorPos still indexes that shown string when the caret is placed.
        if (this.inputMode == constants[3])
        {
            this.displayText = this.maskedText;
        }
        else
        {
            this.displayText = this.text;
        }

        if (this.displayText.equals(""))
        {
            this.displayText = this.hint;
        }

        WidgetRenderer.drawToggleButton(graphics, flag, this.left, this.top, this.width, this.height, constants[0] + this.scrollOffset + this.left, this.top + (this.height - BitmapFont.fontVariantO6.getHeight()) / constants[3], this.displayText);
        graphics.setClip(this.left + constants[2], this.top + constants[5], this.width - constants[0], this.height - constants[0]);
        graphics.setColor(constants[1]);

        // The caret is drawn only when no letter is pending. A recent cursor move keeps it solid;
        // otherwise it is visible on alternate blocks of constants[32] ticks.
        if (this.focused && this.holdTimer == 0 && (this.repeatTimer > 0 || this.tickCount / constants[32] % constants[3] == 0))
        {
            graphics.setColor(constants[33]);
            // The caret x position is the width of the text before the cursor, plus the box left
            // edge, the scroll shift and a fixed inset.
            graphics.fillRect(constants[32] + this.scrollOffset + this.left + BitmapFont.fontVariantO6.textWidth(this.displayText.substring(constants[1], this.cursorPos)) - constants[5], this.top + (this.height - rowHeight) / constants[3] + constants[5], constants[5], rowHeight);
        }
    }

    // Each int is packed from four consecutive chars of the table string.
    private static void unpackInts()
    {

        String data = keyTableData;
        int count = data.length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; ++i)
        {
            constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }
    }

    /**
     * A null argument leaves the field unchanged.
     */
    public final void setText(String newText)
    {

        if (newText != null)
        {
            // Cancels any open multi-tap letter so that the next key press starts a fresh
            // character instead of replacing one in the new text.
            this.lastKey = constants[13];
            this.holdTimer = constants[1];
            this.charCycleIndex = constants[1];
            this.text = newText;
            this.displayText = newText;
            this.updateMask();
            // The cursor goes to the end, and updateScroll then shifts the view so the end of the
            // text is visible.
            this.cursorPos = newText.length();
            this.updateScroll();
        }
    }

    /**
     * Same text, caret and masking logic as paint, but drawn with the label button style and
     * without changing the clip.
     */
    public final void paintText(ScaledGraphics graphics)
    {

        boolean flag = this.focused;

        if (this.inputMode == constants[3])
        {
            this.displayText = this.maskedText;
        }
        else
        {
            this.displayText = this.text;
        }

        if (this.displayText.equals(""))
        {
            this.displayText = this.hint;
        }

        WidgetRenderer.drawLabelButton(graphics, flag, this.left, this.top, this.width, constants[0] + this.scrollOffset + this.left, this.top + (this.height - BitmapFont.fontVariantO6.getHeight()) / constants[3], this.displayText);
        graphics.setColor(constants[1]);

        if (this.focused && this.holdTimer == 0 && (this.repeatTimer > 0 || this.tickCount / constants[32] % constants[3] == 0))
        {
            graphics.setColor(constants[33]);
            graphics.fillRect(constants[32] + this.scrollOffset + this.left + BitmapFont.fontVariantO6.textWidth(this.displayText.substring(constants[1], this.cursorPos)) - constants[5], this.top + (this.height - rowHeight) / constants[3] + constants[5], constants[5], rowHeight);
        }
    }

    public final void tick()
    {

        // Both paint methods read tickCount for the caret blink, so it advances on every tick,
        // whether the field has focus or not.
        this.tickCount += constants[5];

        if (this.holdTimer > 0)
        {
            this.holdTimer -= constants[5];

            // When the countdown reaches 0 the pending letter is committed: cycling resets, the
            // one-shot uppercase mode ends unless the toggle was the last key, and updateMask
            // re-hides the letter that was shown unmasked.
            if (this.holdTimer == 0)
            {
                this.charCycleIndex = constants[1];

                if (this.caseMode == constants[5] && this.lastKey != caseToggleKey)
                {
                    this.caseMode = constants[1];
                }

                this.lastKey = constants[13];
                this.updateMask();
            }
        }

        if (this.repeatTimer > 0)
        {
            this.repeatTimer -= constants[5];
        }

        // Touch handling: a touch inside the field opens the platform TextBox, and a touch
        // anywhere else removes focus.
        if (GameScreen.touchActive)
        {
            if (GameScreen.currentScreen == MainMenu.instance)
            {
                if (MainMenu.instance == null)
                {
                    MainMenu.instance = new MainMenu();
                }

                // On the main menu the field scrolls with the menu, so the hit test subtracts the
                // menu's scrollY from top.
                int menuOffset = MainMenu.instance.menu.scrollY;

                if (GameScreen.isPointInAlt(this.left, this.top - menuOffset, this.width, this.height))
                {
                    this.showTextBox();
                }
                else
                {
                    this.focused = constants[1] != 0;
                }
            }
            else if (GameScreen.isPointInAlt(this.left, this.top, this.width, this.height))
            {
                this.showTextBox();
            }
            else
            {
                this.focused = constants[1] != 0;
            }
        }
    }

    @Override
    public final void handleEvent(int eventId, Object data)
    {

        // Only event 1000, raised by inputView, is handled; every other event is ignored.
        switch (eventId)
        {
        case 1000:

            this.deleteChar();
            break;
        }
    }

    /**
     * Fills the key strings, the labels, the record store key and keyTableData. All of them must
     * be set before unpackInts runs.
     */
    private static void initStrings()
    {
        commandLabel = decodeString(new byte[]{});
        helpStoreKey = decodeString(new byte[]{});
        key1Letters = decodeString(new byte[]{});
        key2Letters = decodeString(new byte[]{});
        key3Letters = decodeString(new byte[]{});
        key4Letters = decodeString(new byte[]{68, 80, 62, 0, 6, -60, -12, 67, 25, -112, 25, -105, -110, -105, -119, 116, -53, 94, 56});
        key5Letters = decodeString(new byte[]{});
        key6Letters = decodeString(new byte[]{});
        key7Letters = decodeString(new byte[]{});
        key8Letters = decodeString(new byte[]{});
        key9Letters = decodeString(new byte[]{});
        altKey2Letters = decodeString(new byte[]{});
        altKey3Letters = decodeString(new byte[]{});
        altKey4Letters = decodeString(new byte[]{68, 80, 62, 0, 101, -116});
        altKey6Letters = decodeString(new byte[]{});
        altKey8Letters = decodeString(new byte[]{});
        altKey9Letters = decodeString(new byte[]{});
        spareLabel0 = decodeString(new byte[]{});
        spareLabel1 = decodeString(new byte[]{110, 90, -60, 0, 66});
        spareLabel2 = decodeString(new byte[]{});
        spareLabel3 = decodeString(new byte[]{});
        keyTableData = decodeString(new byte[]{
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
     * Lowers or raises the cap only for later insertions; text that is already longer is not
     * trimmed.
     */
    public final void setMaxLength(int length)
    {

        this.maxLength = length;
    }

    /**
     * Inserts a raw character at the cursor. In modes constants[3] and constants[2], only
     * characters in the three ranges that isInputChar also tests are accepted, and nothing is
     * inserted once the text has reached maxLength.
     */
    private void insertChar(int keyCode)
    {

        if ((this.inputMode != constants[3] && this.inputMode != constants[2] || keyCode >= constants[6] && keyCode <= constants[7] || keyCode >= constants[8] && keyCode <= constants[9] || keyCode >= constants[10] && keyCode <= constants[11]) && this.text.length() < this.maxLength)
        {

            // The text is rebuilt as the part before the cursor, then the new character, then the
            // rest, so "ac" with cursor 1 and key 'b' becomes "abc".
            String updated = this.text.substring(constants[1], this.cursorPos) + (char)keyCode;
            if (this.cursorPos < this.text.length())
            {
                updated = updated + this.text.substring(this.cursorPos, this.text.length());
            }

            this.text = updated;
            this.cursorPos += constants[5];
            this.updateMask();
            this.updateScroll();
        }
    }

    /**
     * Processes one key code and returns a flag. Deletes and keys that fall through to the end
     * return the constants[5] test, while edits handled inside, such as direct typing, the case
     * toggle and cursor moves, return the constants[1] test.
     */
    public final boolean handleKey(int keyCode)
    {

        // Three key codes act as backspace before any other check, including the multi-tap keys.
        if (keyCode == constants[19] || keyCode == constants[20] || keyCode == constants[21])
        {
            this.deleteChar();
            return constants[5] != 0;
        }
        else
        {
            // The first key in the constants[8]..constants[11] range sets helpShown once and
            // writes it to the record store, so it survives restarts.
            if (keyCode >= constants[8] && keyCode <= constants[11] && !helpShown)
            {
                helpShown = constants[5] != 0;
                RMS.writeInt(helpStoreKey, constants[5]);
            }

            if (helpShown)
            {
                if (keyCode == constants[22])
                {
                    // Pressing key constants[22] twice within the commit window replaces the
                    // character before the cursor with character constants[23] and clears lastKey,
                    // so a third press starts over.
                    if (keyCode == this.lastKey && this.holdTimer < cycleDelays[delayIndex] && this.cursorPos > 0)
                    {

                        this.text = this.text.substring(constants[1], this.cursorPos - constants[5]) + (char)constants[23] + this.text.substring(this.cursorPos, this.text.length());
                        this.displayText = this.text;
                        this.updateMask();
                        this.updateScroll();
                        this.lastKey = constants[13];
                        return constants[1] != 0;
                    }

                    this.lastKey = constants[22];
                }

                // With helpShown set, a key code at or above constants[24] is treated as a typed
                // character and goes straight to insertChar.
                if (keyCode >= constants[24])
                {
                    this.insertChar(keyCode);
                    return constants[1] != 0;
                }
            }

            if (keyCode == caseToggleKey)
            {
                // Steps the case mode and wraps back to constants[1] once it passes constants[2].
                // A hold of constants[5] ticks lets tick end the pending state right away.
                this.caseMode += constants[5];

                if (this.caseMode > constants[2])
                {
                    this.caseMode = constants[1];
                }

                this.holdTimer = constants[5];
                this.lastKey = keyCode;
                return constants[1] != 0;
            }
            else
            {
                // Two key codes are remapped onto others before the range check, so they reach the
                // multi-tap code as regular keypad keys.
                if (keyCode == constants[25])
                {
                    keyCode = constants[26];
                }

                if (keyCode == constants[27])
                {
                    keyCode = constants[28];
                }

                if (keyCode >= constants[6] && keyCode <= constants[28])
                {
                    // Mode constants[5] inserts the key code itself with only a minimal hold.
                    // Modes outside the listed set ignore keypad keys altogether.
                    if (this.inputMode != 0 && this.inputMode != constants[3] && this.inputMode != constants[2])
                    {
                        if (this.inputMode == constants[5])
                        {
                            this.insertChar(keyCode);
                            this.holdTimer = constants[5];
                        }
                    }
                    else
                    {
                        String[] keyTable;

                        if (this.inputMode != constants[3] && this.inputMode != constants[2])
                        {
                            keyTable = keyChars;
                        }
                        else
                        {
                            keyTable = alphaChars;
                        }

                        char ch;

                        // A repeated press replaces the character before the cursor instead of
                        // adding one. For a key string of length 4 at index 3, the next press
                        // gives (3 + 1) % 4 = 0 and wraps to the first letter.
                        if (keyCode == this.lastKey)
                        {
                            this.charCycleIndex = (this.charCycleIndex + constants[5]) % keyTable[keyCode - constants[6]].length();
                            ch = keyTable[keyCode - constants[6]].charAt(this.charCycleIndex);
                            char converted;

                            if (this.caseMode == 0)
                            {
                                converted = Character.toLowerCase(ch);
                            }
                            else if (this.caseMode == constants[5])
                            {
                                converted = Character.toUpperCase(ch);
                            }
                            else if (this.caseMode == constants[3])
                            {
                                converted = Character.toUpperCase(ch);
                            }
                            else
                            {
                                converted = keyTable[keyCode - constants[6]].charAt(keyTable[keyCode - constants[6]].length() - constants[5]);
                            }

                            String updated = this.text.substring(constants[1], this.cursorPos - constants[5]) + converted;
                            if (this.cursorPos < this.text.length())
                            {
                                updated = updated + this.text.substring(this.cursorPos, this.text.length());
                            }

                            this.text = updated;
                            // Re-arming the hold timer on each press extends the window, so the
                            // letter stays open for cycling while the same key keeps arriving
                            // before it expires.
                            this.holdTimer = cycleDelays[delayIndex];
                            this.updateMask();
                        }
                        else if (this.text.length() < this.maxLength)
                        {

                            // A pending letter from another key ends the one-shot uppercase mode
                            // before the new letter is chosen.
                            if (this.caseMode == constants[5] && this.lastKey != constants[13])
                            {
                                this.caseMode = constants[1];
                            }

                            this.charCycleIndex = constants[1];
                            ch = keyTable[keyCode - constants[6]].charAt(this.charCycleIndex);
                            if (this.caseMode == 0)
                            {
                                ch = Character.toLowerCase(ch);
                            }
                            else if (this.caseMode == constants[5])
                            {
                                ch = Character.toUpperCase(ch);
                            }
                            else if (this.caseMode == constants[3])
                            {
                                ch = Character.toUpperCase(ch);
                            }
                            else
                            {
                                ch = keyTable[keyCode - constants[6]].charAt(keyTable[keyCode - constants[6]].length() - constants[5]);
                            }

                            char letter = ch;
                            String updated = this.text.substring(constants[1], this.cursorPos) + letter;
                            if (this.cursorPos < this.text.length())
                            {
                                updated = updated + this.text.substring(this.cursorPos, this.text.length());
                            }

                            this.text = updated;
                            this.holdTimer = cycleDelays[delayIndex];
                            this.cursorPos += constants[5];
                            this.updateMask();
                            this.updateScroll();
                        }

                        // Recording the key here is what lets the next identical press take the
                        // cycling branch.
                        this.lastKey = keyCode;
                    }
                }
                else
                {
                    // Any non-keypad key ends multi-tap, so the next letter key inserts instead of
                    // replacing.
                    this.charCycleIndex = constants[1];
                    this.lastKey = constants[13];
                    if (keyCode == constants[29])
                    {
                        if (this.cursorPos > 0)
                        {
                            this.cursorPos -= constants[5];
                            this.updateScroll();
                            // After a cursor move the caret stays solid for constants[14] ticks,
                            // so it does not blink away while the user navigates.
                            this.repeatTimer = constants[14];
                            return constants[1] != 0;
                        }
                    }
                    else if (keyCode == constants[30])
                    {
                        if (this.cursorPos < this.text.length())
                        {
                            this.cursorPos += constants[5];
                            this.updateScroll();
                            this.repeatTimer = constants[14];
                            return constants[1] != 0;
                        }
                    }
                    else
                    {
                        if (keyCode == constants[31])
                        {
                            this.deleteChar();
                            return constants[1] != 0;
                        }

                        // An unrecognised key is still stored as lastKey. Because it is outside
                        // the keypad range, no table lookup follows from it.
                        this.lastKey = keyCode;
                    }
                }

                return constants[5] != 0;
            }
        }
    }
    /**
     * Packed source for constants; initStrings fills it and unpackInts reads it.
     */
    private static String keyTableData;

    // The last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] encoded)
    {

        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};

        for (int i = 0; i < length; ++i)
        {
            decoded[i] = (byte)((encoded[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }

        int checksum = 0;

        for (int i = 0; i < length; ++i)
        {
            checksum = checksum * 31 + (decoded[i] & 255) & 65535;
        }

        if (checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255))
        {
            return "";
        }

        try
        {
            // A failure to build the UTF-8 string also yields an empty string, so callers never
            // receive null.
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Replaces the game screen with the platform TextBox; the listener built from this field and
     * the box handles the returned commands.
     */
    public final void showTextBox()
    {

        this.okCommand = new Command(EncodedStrings.okText, constants[0], constants[1]);
        // The box starts with initialText, but setString below replaces that with the current
        // text.
        TextBox box = new TextBox(this.initialText, "", this.maxLength, constants[1]);
        box.addCommand(this.okCommand);
        box.addCommand(new Command(commandLabel, constants[2], constants[1]));
        box.setCommandListener(new PromptCommandListener(this, box));

        // setConstraints can throw when a device rejects a constraint, and the box then keeps the
        // constraints it was built with.
        try
        {
            if (this.inputMode == constants[3])
            {
                box.setConstraints(constants[4]);
            }
            else if (this.inputMode == constants[5])
            {
                box.setConstraints(constants[3]);
            }
            else
            {
                box.setConstraints(constants[1]);
            }
        }
        catch (Exception e)
        {
        }

        box.setString(this.text);
        // Keeps the box's limit equal to maxLength so the device editor cannot return text longer
        // than this field allows.
        box.setMaxSize(this.maxLength);
        Display display = Display.getDisplay(midlet);
        display.setCurrent(box);

    }

    /**
     * Removes the character before the cursor. At position 0 or with empty text nothing changes.
     */
    public final void deleteChar()
    {

        if (this.cursorPos > 0 && this.text.length() > 0)
        {

            this.text = this.text.substring(constants[1], this.cursorPos - constants[5]) + this.text.substring(this.cursorPos, this.text.length());
            this.cursorPos -= constants[5];
            // The scroll is recomputed before the mask, so in masked mode it is measured against
            // the previous asterisk string, which is one character longer.
            this.updateScroll();
            this.updateMask();
        }
    }

    /**
     * Keeps maskedText in step with text in mode constants[3]; in other modes it is left
     * unchanged.
     */
    private void updateMask()
    {

        if (this.inputMode == constants[3])
        {
            this.maskedText = "";

            for (int i = constants[1]; i < this.text.length(); ++i)
            {
                this.maskedText = this.maskedText + "*";
            }

            // While a letter is pending, the character just before the cursor is shown in clear,
            // so text "abc" with cursor 3 shows "**c".
            if (this.holdTimer > 0 && this.cursorPos > 0)
            {
                this.maskedText = this.maskedText.substring(constants[1], this.cursorPos - constants[5]) + this.text.charAt(this.cursorPos - constants[5]) + this.maskedText.substring(this.cursorPos, this.maskedText.length());
            }
        }
    }

    /**
     * Same three character ranges that insertChar accepts in the restricted modes.
     */
    public static boolean isInputChar(char ch)
    {

        if (ch >= constants[6] && ch <= constants[7] || ch >= constants[8] && ch <= constants[9] || ch >= constants[10] && ch <= constants[11])
        {
            return constants[5] != 0;
        }
        else
        {
            return constants[1] != 0;
        }
    }

    /**
     * Chooses scrollOffset so the caret stays inside the box, then clamps the offset to at most 0.
     */
    private void updateScroll()
    {

        if (this.inputMode == constants[3])
        {
            this.displayText = this.maskedText;
        }
        else
        {
            this.displayText = this.text;
        }

        // If the text has been scrolled left but now ends well short of the right edge, for
        // example after a delete, the offset is pulled back so the text end lines up near that
        // edge.
        if (this.scrollOffset < 0 && BitmapFont.fontVariantO6.textWidth(this.displayText) + this.scrollOffset < this.width - constants[0] - constants[16])
        {
            this.scrollOffset = this.width - constants[14] - BitmapFont.fontVariantO6.textWidth(this.displayText);
        }

        // A caret left of the visible area shifts the text so the caret sits constants[17] pixels
        // in from the left.
        if (this.scrollOffset + BitmapFont.fontVariantO6.textWidth(this.displayText.substring(constants[1], this.cursorPos)) <= 0)
        {
            this.scrollOffset = -BitmapFont.fontVariantO6.textWidth(this.displayText.substring(constants[1], this.cursorPos));
            this.scrollOffset += constants[17];
        }
        else if (this.scrollOffset + BitmapFont.fontVariantO6.textWidth(this.displayText.substring(constants[1], this.cursorPos)) >= this.width - constants[18])
        {
            this.scrollOffset = this.width - constants[14] - BitmapFont.fontVariantO6.textWidth(this.displayText.substring(constants[1], this.cursorPos)) - constants[19];
        }

        // The clamp keeps short text starting at the left edge instead of being shifted to the
        // right.
        if (this.scrollOffset > 0)
        {
            this.scrollOffset = constants[1];
        }
    }

    public final String getText()
    {

        // Returns the plain text even when the field shows it masked.
        return this.text;
    }

	public String hintText;
	public int offsetX;
	public UiElement softKey;
	public int style;

	/**
	 * Delegates to setInputMode without any other effect.
	 */
	public void setMode(int mode) {
		setInputMode(mode);
	}
}
