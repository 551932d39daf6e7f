/*
 * Implements a single-line text field driven by phone keypad codes, with multi-tap letter entry, a
 * direct mode that inserts key codes as typed characters, a password mode that shows stars, cursor
 * movement, deletion and horizontal scrolling. handleKey edits the shared state (text, cursor,
 * lastKey, charIndex, commitTimer, caseMode), and tick must be called once per frame so that a
 * pending multi-tap character is committed when commitTimer runs out and the caret blinks. The two
 * paint methods draw from displayText, maskedText and scrollOffset, which setText, insertChar,
 * deleteChar, updateMask and updateScroll keep in step. A pointer tap inside the field opens a
 * native TextBox. The static initializer must decode the strings, then unpack the constants and
 * then build the key maps before any instance is created, because nearly every line reads the
 * constants array.
 */
package game17;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.TextBox;

/**
 * Receives callbacks through handle, where event 1000 deletes the character before the cursor.
 */
public final class TextInput implements Callback
{
    public int height;
    public boolean toggled;
    public int y;
    private static String keyChars1;
    private static int cursorHeight;
    public int width;
    private Command primaryCommand;
    private static String[] restrictedKeyMap;
    private static String modeLabel3;
    public static boolean directKeyInput;
    /**
     * Position inside the current key's character string while that key is pressed repeatedly; it
     * is reset to the first character on a new key or on commit.
     */
    private int charIndex;
    /**
     * Insertion point in text, from 0 to text.length(); new characters go before it and deleteChar
     * removes the one just before it.
     */
    private int cursor;
    public String title;
    /**
     * Frame counts for the multi-tap commit delay, selected by timeoutLevel; handleKey loads the
     * chosen entry into commitTimer and compares against it for the direct-mode double press.
     */
    private static final int[] multiTapTimeouts;
    /**
     * Horizontal pixel shift applied to text and caret; updateScroll keeps it at zero or below so
     * short text is never pushed right.
     */
    private int scrollOffset;
    /**
     * Star version of text, rebuilt by updateMask and drawn instead of text in masked mode.
     */
    private String maskedText;
    private int frameCounter;
    /**
     * What the paint methods draw: maskedText or text depending on mode, or the placeholder when
     * that is empty.
     */
    private String displayText;
    private boolean pending = TextInput.constants[1] != 0;
    /**
     * Upper bound on text length checked before each insertion; it is also the size limit handed
     * to the TextBox.
     */
    private int maxLength;
    private static String keyChars7;
    public int x;
    /**
     * Index into multiTapTimeouts, set once in the static initializer.
     */
    private static int timeoutLevel;
    private static String modeLabel4;
    private static String restrictedKeyChars4;
    /**
     * Case state cycled by caseKey: 0 gives lower case, the values equal to constants[5] or
     * constants[3] give upper case, and any other value takes the last character of the key's
     * string; the constants[5] value is dropped back to constants[1] after one character.
     */
    private int caseMode;
    private static String restrictedKeyChars8;
    private static String keyChars8;
    private static String restrictedKeyChars9;
    private static String secondCommandLabel;
    private static String restrictedKeyChars2;
    private static String restrictedKeyChars3;
    private static String modeLabel2;
    private static int opaqueValue;
    /**
     * Record name in RMS under which the direct-input flag is stored; the constructor reads it and
     * handleKey writes it.
     */
    private static String directInputRecordKey;
    public String tag = "";
    public static GameCanvas2 canvas;
    public String placeholder = "";
    /**
     * Key code of the character still open for multi-tap; constants[13] is written when nothing is
     * pending, so a following press counts as a new key.
     */
    private int lastKey;
    private static String packedConstants;
    public ScreenItem screenItem;
    private static int caseKey;
    /**
     * Every numeric constant the class uses, filled by unpackConstants; any use before the static
     * initializer has run would fail.
     */
    private static int[] constants;
    private static String modeLabel1;
    /**
     * Frames left during which the caret is drawn without blinking; set after cursor moves so the
     * caret stays visible, counted down by tick.
     */
    private int cursorBlinkHold;
    private static String keyChars3;
    private static String keyChars5;
    /**
     * Frames until the pending multi-tap character is committed; while it is above zero the caret
     * is hidden and the masked text reveals the character before the cursor.
     */
    private int commitTimer;
    private static String restrictedKeyChars6;
    private String text = "";
    /**
     * One string of characters per keypad key, indexed by key minus constants[6]; repeated presses
     * of a key cycle through its string.
     */
    private static String[] keyMap;
    public static GameMidlet midlet;
    private static String keyChars9;
    /**
     * Entry mode: the value constants[3] masks the text, constants[3] and constants[2] both limit
     * input to three character ranges and use restrictedKeyMap, constants[5] inserts key codes
     * directly, and 0 uses multi-tap with keyMap.
     */
    private int inputMode;
    private static String keyChars4;
    public boolean focused;
    private static String keyChars2;
    private static String keyChars6;

    /**
     * Only stores the mode; maskedText and scrolling are rebuilt on the next edit or commit, so
     * the mode should be set before text is loaded.
     */
    public final void setInputMode(final int inputMode) {
        if (TextInput.opaqueValue != TextInput.opaqueValue) {
        }
        this.inputMode = inputMode;
    }

    /**
     * Draws the field with PanelRenderer.drawTitledBar, choosing masked, plain or placeholder
     * text, then the caret. The text origin is shifted by scrollOffset and centred vertically by
     * dividing the spare height by constants[3].
     */
    public final void paintTitled(final ScaledGraphics graphics) {
        if (TextInput.opaqueValue != TextInput.opaqueValue) {
        }
        // Resets the clip to the whole screen first, so a clip left by earlier drawing cannot cut
        // off the bar.
        graphics.setClip(TextInput.constants[1], TextInput.constants[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
        final boolean isFocused = this.focused;
        if (this.inputMode == TextInput.constants[3]) {
            this.displayText = this.maskedText;
        } else {
            this.displayText = this.text;
        }
        if (this.displayText.equals("")) {
            this.displayText = this.placeholder;
        }
        PanelRenderer.drawTitledBar(graphics, isFocused, this.x, this.y, this.width, this.height, TextInput.constants[0] + this.scrollOffset + this.x, this.y + (this.height - BitmapFont.oFont.getLineHeight()) / TextInput.constants[3], this.displayText);
        // Narrows the clip to the inside of the bar before the caret is drawn, so a caret at a
        // scrolled edge cannot spill over the frame.
        graphics.setClip(this.x + TextInput.constants[2], this.y + TextInput.constants[5], this.width - TextInput.constants[0], this.height - TextInput.constants[0]);
        graphics.setColor(TextInput.constants[1]);
        // The caret is shown only while focused and with no pending multi-tap character, and then
        // either steadily during cursorBlinkHold or in the blink phase given by frameCounter
        // divided by constants[32].
        if (this.focused && this.commitTimer == 0 && (this.cursorBlinkHold > 0 || this.frameCounter / TextInput.constants[32] % TextInput.constants[3] == 0)) {
            graphics.setColor(TextInput.constants[33]);
            // The caret x is the pixel width of the drawn text up to the cursor, plus the field x,
            // scrollOffset and a fixed inset; its height comes from the static cursorHeight set in
            // the constructor.
            graphics.fillRect(TextInput.constants[32] + this.scrollOffset + this.x + BitmapFont.oFont.measureWidth(this.displayText.substring(TextInput.constants[1], this.cursor)) - TextInput.constants[5], this.y + (this.height - TextInput.cursorHeight) / TextInput.constants[3] + TextInput.constants[5], TextInput.constants[5], TextInput.cursorHeight);
        }
    }

    // Unpacks four chars of the packed string into each int
    private static void unpackConstants() {
        if (TextInput.opaqueValue != TextInput.opaqueValue) {
        }
        final String packed = TextInput.packedConstants;
        // Integer division drops any trailing chars that do not fill a group of four.
        final int length = packed.length() / 4;
        TextInput.constants = new int[length];
        for (int index = 0; index < length; ++index) {
            TextInput.constants[index] = (packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3));
        }
    }

    /**
     * Replaces the whole text and clears any multi-tap state, putting the cursor at the end; a
     * null value leaves the field unchanged.
     */
    public final void setText(final String value) {
        if (TextInput.opaqueValue != TextInput.opaqueValue) {
        }
        if (value != null) {
            this.lastKey = TextInput.constants[13];
            this.commitTimer = TextInput.constants[1];
            this.charIndex = TextInput.constants[1];
            this.text = value;
            this.displayText = value;
            // updateMask runs before updateScroll because updateScroll measures maskedText in
            // masked mode.
            this.updateMask();
            this.cursor = value.length();
            this.updateScroll();
        }
    }

    /**
     * Same drawing as paintTitled but through drawCaptionBar, which takes no height, and without
     * changing the clip, so the caret uses whatever clip the caller set.
     */
    public final void paintCaption(final ScaledGraphics graphics) {
        if (TextInput.opaqueValue != TextInput.opaqueValue) {
        }
        final boolean isFocused = this.focused;
        if (this.inputMode == TextInput.constants[3]) {
            this.displayText = this.maskedText;
        } else {
            this.displayText = this.text;
        }
        if (this.displayText.equals("")) {
            this.displayText = this.placeholder;
        }
        PanelRenderer.drawCaptionBar(graphics, isFocused, this.x, this.y, this.width, TextInput.constants[0] + this.scrollOffset + this.x, this.y + (this.height - BitmapFont.oFont.getLineHeight()) / TextInput.constants[3], this.displayText);
        graphics.setColor(TextInput.constants[1]);
        if (this.focused && this.commitTimer == 0 && (this.cursorBlinkHold > 0 || this.frameCounter / TextInput.constants[32] % TextInput.constants[3] == 0)) {
            graphics.setColor(TextInput.constants[33]);
            graphics.fillRect(TextInput.constants[32] + this.scrollOffset + this.x + BitmapFont.oFont.measureWidth(this.displayText.substring(TextInput.constants[1], this.cursor)) - TextInput.constants[5], this.y + (this.height - TextInput.cursorHeight) / TextInput.constants[3] + TextInput.constants[5], TextInput.constants[5], TextInput.cursorHeight);
        }
    }

    /**
     * Per-frame update: advances the blink counter, commits a pending multi-tap character when
     * commitTimer reaches zero, counts down the blink hold, and handles pointer taps.
     */
    public final void tick() {
        if (TextInput.opaqueValue != TextInput.opaqueValue) {
        }
        this.frameCounter += TextInput.constants[5];
        if (this.commitTimer > 0) {
            this.commitTimer -= TextInput.constants[5];
            // Commit: the next press of the same key starts a new character, and updateMask turns
            // the revealed character back into a star.
            if (this.commitTimer == 0) {
                this.charIndex = TextInput.constants[1];
                // A one-shot capital set by the case key survives the commit only when the case
                // key itself was the last key, so the next letter still gets it.
                if (this.caseMode == TextInput.constants[5] && this.lastKey != TextInput.caseKey) {
                    this.caseMode = TextInput.constants[1];
                }
                this.lastKey = TextInput.constants[13];
                this.updateMask();
            }
        }
        if (this.cursorBlinkHold > 0) {
            this.cursorBlinkHold -= TextInput.constants[5];
        }
        if (GameCanvas.pointerActive) {
            // On the menu scene the field's y is shifted by the menu's scroll position before the
            // hit test; a tap inside opens the TextBox, a tap outside sets focused from
            // constants[1].
            if (GameCanvas.activeScreen == MenuScene.instance) {
                // Creates the scene instance if it is missing before its controller is read.
                if (MenuScene.instance == null) {
                    MenuScene.instance = new MenuScene();
                }
                final int offset = MenuScene.instance.controller.displayY;
                if (!GameCanvas.isPointerInRect(this.x, this.y - offset, this.width, this.height)) {
                    this.focused = (TextInput.constants[1] != 0);
                    return;
                }
                this.openTextBox();
                return;
            }
            if (GameCanvas.isPointerInRect(this.x, this.y, this.width, this.height)) {
                this.openTextBox();
                return;
            }
            this.focused = (TextInput.constants[1] != 0);
        }
    }

    @Override
    public final void handle(final int event, final Object payload) {
        if (TextInput.opaqueValue != TextInput.opaqueValue) {
        }
        // Only event 1000 has an effect, deleting one character; every other event is ignored.
        switch (event) {
            case 1000: {
                this.deleteChar();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fills every static string through decode; it must run first in the static initializer since
     * unpackConstants and the key maps read these fields.
     */
    private static void initStrings() {
        if (TextInput.opaqueValue != TextInput.opaqueValue) {
        }
        TextInput.secondCommandLabel = decode(new byte[] {});
        TextInput.directInputRecordKey = decode(new byte[] {});
        TextInput.keyChars1 = decode(new byte[] {});
        TextInput.keyChars2 = decode(new byte[] {});
        TextInput.keyChars3 = decode(new byte[] {});
        final byte[] keyChars4Bytes = new byte[19];
        keyChars4Bytes[0] = 68;
        keyChars4Bytes[1] = 80;
        keyChars4Bytes[2] = 62;
        keyChars4Bytes[4] = 6;
        keyChars4Bytes[5] = -60;
        keyChars4Bytes[6] = -12;
        keyChars4Bytes[7] = 67;
        keyChars4Bytes[8] = 25;
        keyChars4Bytes[9] = -112;
        keyChars4Bytes[10] = 25;
        keyChars4Bytes[11] = -105;
        keyChars4Bytes[12] = -110;
        keyChars4Bytes[13] = -105;
        keyChars4Bytes[14] = -119;
        keyChars4Bytes[15] = 116;
        keyChars4Bytes[16] = -53;
        keyChars4Bytes[17] = 94;
        keyChars4Bytes[18] = 56;
        TextInput.keyChars4 = decode(keyChars4Bytes);
        TextInput.keyChars5 = decode(new byte[] {});
        TextInput.keyChars6 = decode(new byte[] {});
        TextInput.keyChars7 = decode(new byte[] {});
        TextInput.keyChars8 = decode(new byte[] {});
        TextInput.keyChars9 = decode(new byte[] {});
        TextInput.restrictedKeyChars2 = decode(new byte[] {});
        TextInput.restrictedKeyChars3 = decode(new byte[] {});
        final byte[] restrictedKeyChars4Bytes = new byte[6];
        restrictedKeyChars4Bytes[0] = 68;
        restrictedKeyChars4Bytes[1] = 80;
        restrictedKeyChars4Bytes[2] = 62;
        restrictedKeyChars4Bytes[4] = 101;
        restrictedKeyChars4Bytes[5] = -116;
        TextInput.restrictedKeyChars4 = decode(restrictedKeyChars4Bytes);
        TextInput.restrictedKeyChars6 = decode(new byte[] {});
        TextInput.restrictedKeyChars8 = decode(new byte[] {});
        TextInput.restrictedKeyChars9 = decode(new byte[] {});
        TextInput.modeLabel1 = decode(new byte[] {});
        final byte[] modeLabel2Bytes = new byte[5];
        modeLabel2Bytes[0] = 110;
        modeLabel2Bytes[1] = 90;
        modeLabel2Bytes[2] = -60;
        modeLabel2Bytes[4] = 66;
        TextInput.modeLabel2 = decode(modeLabel2Bytes);
        TextInput.modeLabel3 = decode(new byte[] {});
        TextInput.modeLabel4 = decode(new byte[] {});
        // The last two of these bytes are the checksum that decode compares; the decoded string is
        // then read four chars per int by unpackConstants.
        final byte[] packedBytes = new byte[293];
        packedBytes[0] = 47;
        packedBytes[1] = -8;
        packedBytes[2] = -89;
        packedBytes[3] = 80;
        packedBytes[4] = 75;
        packedBytes[5] = -111;
        packedBytes[6] = 55;
        packedBytes[7] = -81;
        packedBytes[8] = 120;
        packedBytes[9] = 47;
        packedBytes[10] = -112;
        packedBytes[11] = -44;
        packedBytes[12] = 59;
        packedBytes[13] = -12;
        packedBytes[14] = 66;
        packedBytes[15] = -19;
        packedBytes[16] = -1;
        packedBytes[17] = 43;
        packedBytes[18] = 87;
        packedBytes[19] = -100;
        packedBytes[20] = 123;
        packedBytes[21] = -63;
        packedBytes[22] = 103;
        packedBytes[23] = -40;
        packedBytes[24] = 40;
        packedBytes[25] = 31;
        packedBytes[26] = 64;
        packedBytes[27] = -37;
        packedBytes[28] = -53;
        packedBytes[29] = 36;
        packedBytes[30] = 114;
        packedBytes[31] = -10;
        packedBytes[32] = -113;
        packedBytes[33] = 88;
        packedBytes[34] = 7;
        packedBytes[35] = -17;
        packedBytes[36] = -85;
        packedBytes[37] = 49;
        packedBytes[38] = -105;
        packedBytes[39] = 81;
        packedBytes[40] = 24;
        packedBytes[41] = 79;
        packedBytes[42] = 48;
        packedBytes[43] = -102;
        packedBytes[44] = -101;
        packedBytes[45] = 20;
        packedBytes[46] = -94;
        packedBytes[47] = -59;
        packedBytes[48] = 95;
        packedBytes[49] = -120;
        packedBytes[50] = 54;
        packedBytes[51] = 33;
        packedBytes[52] = -121;
        packedBytes[53] = 34;
        packedBytes[55] = -6;
        packedBytes[56] = -117;
        packedBytes[57] = -8;
        packedBytes[58] = -72;
        packedBytes[59] = 107;
        packedBytes[60] = -85;
        packedBytes[61] = 68;
        packedBytes[62] = -46;
        packedBytes[63] = 5;
        packedBytes[64] = 111;
        packedBytes[65] = -72;
        packedBytes[66] = -28;
        packedBytes[67] = -47;
        packedBytes[68] = -93;
        packedBytes[69] = 81;
        packedBytes[70] = -9;
        packedBytes[71] = 111;
        packedBytes[72] = -83;
        packedBytes[73] = -17;
        packedBytes[74] = -48;
        packedBytes[75] = -101;
        packedBytes[76] = 83;
        packedBytes[77] = -76;
        packedBytes[78] = 2;
        packedBytes[79] = 47;
        packedBytes[80] = 51;
        packedBytes[81] = -24;
        packedBytes[82] = -105;
        packedBytes[83] = 92;
        packedBytes[84] = 51;
        packedBytes[85] = -62;
        packedBytes[86] = -32;
        packedBytes[87] = 90;
        packedBytes[88] = 43;
        packedBytes[89] = -104;
        packedBytes[90] = -33;
        packedBytes[91] = -124;
        packedBytes[92] = -77;
        packedBytes[93] = -28;
        packedBytes[94] = 50;
        packedBytes[95] = -1;
        packedBytes[96] = 8;
        packedBytes[97] = -116;
        packedBytes[98] = 71;
        packedBytes[99] = 108;
        packedBytes[100] = 107;
        packedBytes[101] = 36;
        packedBytes[102] = 87;
        packedBytes[103] = -49;
        packedBytes[104] = 88;
        packedBytes[105] = -20;
        packedBytes[106] = 112;
        packedBytes[107] = 59;
        packedBytes[108] = -37;
        packedBytes[109] = -12;
        packedBytes[110] = 98;
        packedBytes[111] = -113;
        packedBytes[112] = -97;
        packedBytes[113] = 34;
        packedBytes[114] = 119;
        packedBytes[115] = -68;
        packedBytes[116] = -101;
        packedBytes[117] = -21;
        packedBytes[118] = -121;
        packedBytes[119] = -1;
        packedBytes[120] = 8;
        packedBytes[121] = 88;
        packedBytes[122] = 32;
        packedBytes[123] = 107;
        packedBytes[124] = -21;
        packedBytes[125] = -63;
        packedBytes[126] = -110;
        packedBytes[127] = 95;
        packedBytes[128] = -81;
        packedBytes[129] = 110;
        packedBytes[130] = 39;
        packedBytes[131] = -52;
        packedBytes[132] = -53;
        packedBytes[133] = -26;
        packedBytes[134] = -73;
        packedBytes[135] = 47;
        packedBytes[136] = -8;
        packedBytes[137] = -72;
        packedBytes[138] = 16;
        packedBytes[139] = 91;
        packedBytes[140] = -69;
        packedBytes[141] = 123;
        packedBytes[142] = -62;
        packedBytes[143] = -83;
        packedBytes[144] = -47;
        packedBytes[145] = 106;
        packedBytes[146] = 13;
        packedBytes[147] = -34;
        packedBytes[148] = -83;
        packedBytes[149] = 65;
        packedBytes[150] = -25;
        packedBytes[151] = 95;
        packedBytes[152] = -93;
        packedBytes[153] = -97;
        packedBytes[154] = -64;
        packedBytes[155] = -117;
        packedBytes[156] = 89;
        packedBytes[157] = -92;
        packedBytes[158] = -14;
        packedBytes[159] = 63;
        packedBytes[161] = -40;
        packedBytes[162] = -121;
        packedBytes[163] = 44;
        packedBytes[164] = 28;
        packedBytes[165] = -79;
        packedBytes[166] = 23;
        packedBytes[167] = -113;
        packedBytes[168] = -110;
        packedBytes[169] = -49;
        packedBytes[170] = -80;
        packedBytes[171] = -5;
        packedBytes[172] = 10;
        packedBytes[173] = -108;
        packedBytes[174] = 34;
        packedBytes[175] = -49;
        packedBytes[176] = -18;
        packedBytes[177] = 8;
        packedBytes[178] = -73;
        packedBytes[179] = 124;
        packedBytes[180] = -112;
        packedBytes[181] = -31;
        packedBytes[182] = 71;
        packedBytes[183] = -65;
        packedBytes[184] = 118;
        packedBytes[185] = 63;
        packedBytes[186] = 96;
        packedBytes[187] = 43;
        packedBytes[188] = 119;
        packedBytes[189] = -60;
        packedBytes[190] = 82;
        packedBytes[191] = -97;
        packedBytes[192] = -40;
        packedBytes[193] = 56;
        packedBytes[194] = 103;
        packedBytes[195] = -116;
        packedBytes[196] = 112;
        packedBytes[197] = -47;
        packedBytes[198] = 119;
        packedBytes[199] = -17;
        packedBytes[200] = 4;
        packedBytes[201] = 111;
        packedBytes[202] = 80;
        packedBytes[203] = 27;
        packedBytes[204] = -73;
        packedBytes[205] = 52;
        packedBytes[206] = -126;
        packedBytes[207] = -81;
        packedBytes[208] = -118;
        packedBytes[209] = 104;
        packedBytes[210] = 23;
        packedBytes[211] = -36;
        packedBytes[212] = 114;
        packedBytes[213] = 1;
        packedBytes[214] = -89;
        packedBytes[215] = 31;
        packedBytes[216] = -46;
        packedBytes[217] = 95;
        packedBytes[219] = 75;
        packedBytes[220] = -63;
        packedBytes[221] = 100;
        packedBytes[222] = -78;
        packedBytes[223] = 127;
        packedBytes[224] = 116;
        packedBytes[225] = -104;
        packedBytes[226] = -57;
        packedBytes[227] = -20;
        packedBytes[228] = 38;
        packedBytes[229] = 113;
        packedBytes[230] = -41;
        packedBytes[231] = 79;
        packedBytes[232] = -32;
        packedBytes[233] = -113;
        packedBytes[234] = -16;
        packedBytes[235] = -69;
        packedBytes[236] = 25;
        packedBytes[237] = 84;
        packedBytes[238] = -30;
        packedBytes[239] = 15;
        packedBytes[240] = 82;
        packedBytes[241] = -56;
        packedBytes[242] = -9;
        packedBytes[243] = 60;
        packedBytes[244] = 85;
        packedBytes[245] = 33;
        packedBytes[246] = 7;
        packedBytes[247] = 127;
        packedBytes[248] = -120;
        packedBytes[249] = -71;
        packedBytes[250] = 41;
        packedBytes[251] = -21;
        packedBytes[252] = 107;
        packedBytes[253] = -124;
        packedBytes[254] = 51;
        packedBytes[255] = -33;
        packedBytes[256] = 47;
        packedBytes[257] = -8;
        packedBytes[258] = 54;
        packedBytes[259] = 76;
        packedBytes[260] = 75;
        packedBytes[261] = -111;
        packedBytes[262] = 112;
        packedBytes[263] = -81;
        packedBytes[264] = 120;
        packedBytes[265] = 47;
        packedBytes[266] = 80;
        packedBytes[267] = -37;
        packedBytes[268] = 59;
        packedBytes[269] = -12;
        packedBytes[270] = -53;
        packedBytes[271] = -17;
        packedBytes[272] = -1;
        packedBytes[273] = 40;
        packedBytes[274] = 9;
        packedBytes[275] = -100;
        packedBytes[276] = 123;
        packedBytes[277] = -63;
        packedBytes[278] = -48;
        packedBytes[279] = -33;
        packedBytes[280] = 40;
        packedBytes[281] = 31;
        packedBytes[282] = 112;
        packedBytes[283] = 11;
        packedBytes[284] = -53;
        packedBytes[285] = 36;
        packedBytes[286] = 78;
        packedBytes[287] = -65;
        packedBytes[288] = -113;
        packedBytes[289] = 88;
        packedBytes[290] = -101;
        packedBytes[291] = 74;
        packedBytes[292] = 102;
        TextInput.packedConstants = decode(packedBytes);
    }

    /**
     * Limits only later insertions; text already longer than the new limit is not shortened.
     */
    public final void setMaxLength(final int maxLength) {
        if (TextInput.opaqueValue != TextInput.opaqueValue) {
        }
        this.maxLength = maxLength;
    }

    /**
     * Inserts one character at the cursor and advances the cursor; for example text "ac" with the
     * cursor at 1 and ch 'b' gives "abc" with the cursor at 2.
     */
    private void insertChar(final int ch) {
        if (TextInput.opaqueValue != TextInput.opaqueValue) {
        }
        // In the two restricted modes ch must lie in one of the same three ranges that
        // isAllowedChar tests; other modes accept any code. In every mode nothing is inserted once
        // text.length() reaches maxLength.
        if (((this.inputMode != TextInput.constants[3] && this.inputMode != TextInput.constants[2]) || (ch >= TextInput.constants[6] && ch <= TextInput.constants[7]) || (ch >= TextInput.constants[8] && ch <= TextInput.constants[9]) || (ch >= TextInput.constants[10] && ch <= TextInput.constants[11])) && this.text.length() < this.maxLength) {
            String newText = this.text.substring(TextInput.constants[1], this.cursor) + (char)ch;
            // The tail after the cursor is appended back only when the cursor is not already at
            // the end.
            if (this.cursor < this.text.length()) {
                newText = newText + this.text.substring(this.cursor, this.text.length());
            }
            this.text = newText;
            this.cursor += TextInput.constants[5];
            this.updateMask();
            this.updateScroll();
        }
    }

    /**
     * Turns one key code into an edit. Direct insertion, case changes, cursor moves and the
     * constants[31] delete return the constants[1] flag; multi-tap input, unhandled keys and the
     * three delete keys tested first return the constants[5] flag.
     */
    public final boolean handleKey(int key) {
        if (TextInput.opaqueValue != TextInput.opaqueValue) {
        }
        // Keys equal to constants[19], constants[20] or constants[21] skip all other handling and
        // go to the deleteChar call at the end.
        if (key != TextInput.constants[19] && key != TextInput.constants[20] && key != TextInput.constants[21]) {
            // The first key inside the constants[8] to constants[11] range switches on direct
            // input and stores the flag in RMS, so later fields start in direct mode.
            if (key >= TextInput.constants[8] && key <= TextInput.constants[11] && !TextInput.directKeyInput) {
                TextInput.directKeyInput = (TextInput.constants[5] != 0);
                RMS.writeInt(TextInput.directInputRecordKey, TextInput.constants[5]);
            }
            if (TextInput.directKeyInput) {
                if (key == TextInput.constants[22]) {
                    // In direct mode a second press of constants[22] before the timeout replaces
                    // the character before the cursor with the character code constants[23];
                    // otherwise the key is only remembered for that check.
                    if (key == this.lastKey && this.commitTimer < TextInput.multiTapTimeouts[TextInput.timeoutLevel] && this.cursor > 0) {
                        this.text = this.text.substring(TextInput.constants[1], this.cursor - TextInput.constants[5]) + (char)TextInput.constants[23] + this.text.substring(this.cursor);
                        this.displayText = this.text;
                        this.updateMask();
                        this.updateScroll();
                        this.lastKey = TextInput.constants[13];
                        return TextInput.constants[1] != 0;
                    }
                    this.lastKey = TextInput.constants[22];
                }
                // In direct mode any code at or above constants[24] is inserted as it is,
                // bypassing the key maps.
                if (key >= TextInput.constants[24]) {
                    this.insertChar(key);
                    return TextInput.constants[1] != 0;
                }
            }
            // The case key cycles caseMode, wrapping back to constants[1] after constants[2], and
            // sets a one-frame commitTimer so the next tick ends any pending character.
            if (key == TextInput.caseKey) {
                this.caseMode += TextInput.constants[5];
                if (this.caseMode > TextInput.constants[2]) {
                    this.caseMode = TextInput.constants[1];
                }
                this.commitTimer = TextInput.constants[5];
                this.lastKey = key;
                return TextInput.constants[1] != 0;
            }
            // Two codes are remapped onto other keys before the keypad range test below.
            if (key == TextInput.constants[25]) {
                key = TextInput.constants[26];
            }
            if (key == TextInput.constants[27]) {
                key = TextInput.constants[28];
            }
            // Keypad keys from constants[6] to constants[28]: the constants[5] mode inserts the
            // code directly, while modes 0, constants[3] and constants[2] use multi-tap with the
            // matching map; any other mode ignores the key.
            if (key >= TextInput.constants[6] && key <= TextInput.constants[28]) {
                if (this.inputMode != 0 && this.inputMode != TextInput.constants[3] && this.inputMode != TextInput.constants[2]) {
                    if (this.inputMode == TextInput.constants[5]) {
                        this.insertChar(key);
                        this.commitTimer = TextInput.constants[5];
                    }
                } else {
                    final String[] map;
                    if (this.inputMode != TextInput.constants[3] && this.inputMode != TextInput.constants[2]) {
                        map = TextInput.keyMap;
                    } else {
                        map = TextInput.restrictedKeyMap;
                    }
                    // Same key again: the previous character is replaced rather than a new one
                    // added, so the cursor stays put and no length check is needed. The index
                    // wraps with the string length, so for a string "abc" at index 2 the next
                    // press gives index 0, 'a'; a one-character string keeps giving the same
                    // character.
                    if (key == this.lastKey) {
                        this.charIndex = (this.charIndex + TextInput.constants[5]) % map[key - TextInput.constants[6]].length();
                        final char base = map[key - TextInput.constants[6]].charAt(this.charIndex);
                        final char ch;
                        if (this.caseMode == 0) {
                            ch = Character.toLowerCase(base);
                        } else if (this.caseMode == TextInput.constants[5]) {
                            ch = Character.toUpperCase(base);
                        } else if (this.caseMode == TextInput.constants[3]) {
                            ch = Character.toUpperCase(base);
                        } else {
                            // The case state outside lower and upper always takes the key string's
                            // last character, whatever charIndex is.
                            ch = map[key - TextInput.constants[6]].charAt(map[key - TextInput.constants[6]].length() - TextInput.constants[5]);
                        }
                        String newText = this.text.substring(TextInput.constants[1], this.cursor - TextInput.constants[5]) + ch;
                        if (this.cursor < this.text.length()) {
                            newText = newText + this.text.substring(this.cursor, this.text.length());
                        }
                        this.text = newText;
                        // Restarts the commit delay so the user has the full timeout again for the
                        // next press.
                        this.commitTimer = TextInput.multiTapTimeouts[TextInput.timeoutLevel];
                        this.updateMask();
                    } else if (this.text.length() < this.maxLength) {
                        // The one-shot capital is dropped when another character was typed since
                        // the case key was pressed.
                        if (this.caseMode == TextInput.constants[5] && this.lastKey != TextInput.constants[13]) {
                            this.caseMode = TextInput.constants[1];
                        }
                        this.charIndex = TextInput.constants[1];
                        final char base = map[key - TextInput.constants[6]].charAt(this.charIndex);
                        final char ch;
                        if (this.caseMode == 0) {
                            ch = Character.toLowerCase(base);
                        } else if (this.caseMode == TextInput.constants[5]) {
                            ch = Character.toUpperCase(base);
                        } else if (this.caseMode == TextInput.constants[3]) {
                            ch = Character.toUpperCase(base);
                        } else {
                            ch = map[key - TextInput.constants[6]].charAt(map[key - TextInput.constants[6]].length() - TextInput.constants[5]);
                        }
                        String newText = this.text.substring(TextInput.constants[1], this.cursor) + ch;
                        if (this.cursor < this.text.length()) {
                            newText = newText + this.text.substring(this.cursor, this.text.length());
                        }
                        this.text = newText;
                        this.commitTimer = TextInput.multiTapTimeouts[TextInput.timeoutLevel];
                        this.cursor += TextInput.constants[5];
                        this.updateMask();
                        this.updateScroll();
                    }
                    // lastKey is updated even when the text was full and nothing was inserted, so
                    // a repeated press then cycles the last character.
                    this.lastKey = key;
                }
            } else {
                // Any non-keypad key ends multi-tap state; constants[29] and constants[30] move
                // the cursor left and right within the text and hold the caret visible, and
                // constants[31] deletes.
                this.charIndex = TextInput.constants[1];
                this.lastKey = TextInput.constants[13];
                if (key == TextInput.constants[29]) {
                    if (this.cursor > 0) {
                        this.cursor -= TextInput.constants[5];
                        this.updateScroll();
                        this.cursorBlinkHold = TextInput.constants[14];
                        return TextInput.constants[1] != 0;
                    }
                } else if (key == TextInput.constants[30]) {
                    if (this.cursor < this.text.length()) {
                        this.cursor += TextInput.constants[5];
                        this.updateScroll();
                        this.cursorBlinkHold = TextInput.constants[14];
                        return TextInput.constants[1] != 0;
                    }
                } else {
                    if (key == TextInput.constants[31]) {
                        this.deleteChar();
                        return TextInput.constants[1] != 0;
                    }
                    this.lastKey = key;
                }
            }
            return TextInput.constants[5] != 0;
        }
        this.deleteChar();
        return TextInput.constants[5] != 0;
    }

    // Decodes an obfuscated string; yields an empty string when the checksum does not match
    private static String decode(final byte[] data) {
        if (TextInput.opaqueValue != TextInput.opaqueValue) {
        }
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int index = 0; index < length; ++index) {
            decoded[index] = (byte)((data[index] & 0xFF ^ index * 13 & 0xFF ^ key[index * 7 + 3 & 0xF] & 0xFF) - (key[index & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int index = 0; index < length; ++index) {
            checksum = (checksum * 31 + (decoded[index] & 0xFF) & 0xFFFF);
        }
        if (checksum != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            // A failure while building the UTF-8 string also gives an empty string.
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    /**
     * Hands editing to a native TextBox with the field's title, its current text and maxLength,
     * two commands, and a TextBoxListener holding this field and the box. The TextBox replaces the
     * current screen of the midlet, so TextInput.midlet must be set first.
     */
    public final void openTextBox() {
        if (TextInput.opaqueValue != TextInput.opaqueValue) {
        }
        this.primaryCommand = new Command(StringConstants.inputCommandLabel, TextInput.constants[0], TextInput.constants[1]);
        final TextBox textBox = new TextBox(this.title, "", this.maxLength, TextInput.constants[1]);
        textBox.addCommand(this.primaryCommand);
        textBox.addCommand(new Command(TextInput.secondCommandLabel, TextInput.constants[2], TextInput.constants[1]));
        textBox.setCommandListener(new TextBoxListener(this, textBox));
        // Constraints follow the mode: masked, constants[5] mode, or the default; a rejected
        // constraint is swallowed so the box still opens.
        try {
            if (this.inputMode == TextInput.constants[3]) {
                textBox.setConstraints(TextInput.constants[4]);
            }
            else if (this.inputMode == TextInput.constants[5]) {
                textBox.setConstraints(TextInput.constants[3]);
            }
            else {
                textBox.setConstraints(TextInput.constants[1]);
            }
        }
        catch (Exception ex) {}
        // The current text and size limit are applied after the constraints are set.
        textBox.setString(this.text);
        textBox.setMaxSize(this.maxLength);
        Display.getDisplay(TextInput.midlet).setCurrent(textBox);
    }

    /**
     * Removes the character before the cursor and moves the cursor back; "abc" with the cursor at
     * 2 becomes "ac" with the cursor at 1. Nothing happens at the start of the text, and multi-tap
     * state is left as it is.
     */
    public final void deleteChar() {
        if (TextInput.opaqueValue != TextInput.opaqueValue) {
        }
        if (this.cursor > 0 && this.text.length() > 0) {
            this.text = this.text.substring(TextInput.constants[1], this.cursor - TextInput.constants[5]) + this.text.substring(this.cursor, this.text.length());
            this.cursor -= TextInput.constants[5];
            this.updateScroll();
            this.updateMask();
        }
    }

    // Builds the starred text, showing the character just typed while it is still pending
    private void updateMask() {
        if (TextInput.opaqueValue != TextInput.opaqueValue) {
        }
        if (this.inputMode == TextInput.constants[3]) {
            this.maskedText = "";
            for (int index = TextInput.constants[1]; index < this.text.length(); ++index) {
                this.maskedText = this.maskedText + "*";
            }
            if (this.commitTimer > 0 && this.cursor > 0) {
                this.maskedText = this.maskedText.substring(TextInput.constants[1], this.cursor - TextInput.constants[5]) + this.text.charAt(this.cursor - TextInput.constants[5]) + this.maskedText.substring(this.cursor, this.maskedText.length());
            }
        }
    }

    /**
     * Checks the same three character ranges that insertChar enforces in the restricted modes, and
     * needs no instance.
     */
    public static boolean isAllowedChar(final char c) {
        if (TextInput.opaqueValue != TextInput.opaqueValue) {
        }
        if ((c >= TextInput.constants[6] && c <= TextInput.constants[7]) || (c >= TextInput.constants[8] && c <= TextInput.constants[9]) || (c >= TextInput.constants[10] && c <= TextInput.constants[11])) {
            return TextInput.constants[5] != 0;
        }
        return TextInput.constants[1] != 0;
    }

    // Keeps the cursor inside the visible part of the field
    private void updateScroll() {
        if (TextInput.opaqueValue != TextInput.opaqueValue) {
        }
        if (this.inputMode == TextInput.constants[3]) {
            this.displayText = this.maskedText;
        } else {
            this.displayText = this.text;
        }
        if (this.scrollOffset < 0 && BitmapFont.oFont.measureWidth(this.displayText) + this.scrollOffset < this.width - TextInput.constants[0] - TextInput.constants[16]) {
            this.scrollOffset = this.width - TextInput.constants[14] - BitmapFont.oFont.measureWidth(this.displayText);
        }
        if (this.scrollOffset + BitmapFont.oFont.measureWidth(this.displayText.substring(TextInput.constants[1], this.cursor)) <= 0) {
            this.scrollOffset = -BitmapFont.oFont.measureWidth(this.displayText.substring(TextInput.constants[1], this.cursor));
            this.scrollOffset += TextInput.constants[17];
        }
        else if (this.scrollOffset + BitmapFont.oFont.measureWidth(this.displayText.substring(TextInput.constants[1], this.cursor)) >= this.width - TextInput.constants[18]) {
            this.scrollOffset = this.width - TextInput.constants[14] - BitmapFont.oFont.measureWidth(this.displayText.substring(TextInput.constants[1], this.cursor)) - TextInput.constants[19];
        }
        if (this.scrollOffset > 0) {
            this.scrollOffset = TextInput.constants[1];
        }
    }

    public final String getText() {
        if (TextInput.opaqueValue != TextInput.opaqueValue) {
        }
        return this.text;
    }

    /**
     * Sets the default state for an empty field, registers a ScreenItem with this field as its
     * callback, and starts in direct mode when the RMS flag holds constants[5].
     */
    public TextInput() {
        this.maskedText = "";
        this.displayText = "";
        this.cursor = TextInput.constants[1];
        this.frameCounter = TextInput.constants[1];
        this.maxLength = TextInput.constants[12];
        this.scrollOffset = TextInput.constants[1];
        this.lastKey = TextInput.constants[13];
        this.commitTimer = TextInput.constants[1];
        this.charIndex = TextInput.constants[1];
        this.cursorBlinkHold = TextInput.constants[14];
        this.inputMode = TextInput.constants[1];
        this.caseMode = TextInput.constants[1];
        this.title = "";
        this.text = "";
        // cursorHeight is static, so each new instance resets it for all fields from the font line
        // height.
        TextInput.cursorHeight = BitmapFont.oFont.getLineHeight() + TextInput.constants[5];
        this.screenItem = new ScreenItem(StringConstants.inputItemLabel, this, TextInput.constants[15], null);
        if (RMS.readInt(TextInput.directInputRecordKey) == TextInput.constants[5]) {
            TextInput.directKeyInput = TextInput.constants[5] != 0;
        }
    }

    static {
        initStrings();
        unpackConstants();
        // timeoutLevel selects the default entry of the table built next; that table has
        // constants[34] slots.
        TextInput.timeoutLevel = TextInput.constants[3];
        final int[] timeouts = new int[TextInput.constants[34]];
        timeouts[TextInput.constants[1]] = TextInput.constants[35];
        timeouts[TextInput.constants[5]] = TextInput.constants[29];
        timeouts[TextInput.constants[3]] = TextInput.constants[36];
        timeouts[TextInput.constants[2]] = TextInput.constants[37];
        timeouts[TextInput.constants[0]] = TextInput.constants[38];
        timeouts[TextInput.constants[32]] = TextInput.constants[0];
        timeouts[TextInput.constants[38]] = TextInput.constants[3];
        multiTapTimeouts = timeouts;
        // This value is replaced by the font-based height in every constructor, so painting an
        // instance uses the font height.
        TextInput.cursorHeight = TextInput.constants[1];
        // The maps are indexed by key minus constants[6]; the first keypad entry and the two
        // entries holding "*" and "#" are fixed strings, and the rest come from the decoded
        // strings.
        final String[] keys = new String[TextInput.constants[18]];
        keys[TextInput.constants[1]] = " 0";
        keys[TextInput.constants[5]] = TextInput.keyChars1;
        keys[TextInput.constants[3]] = TextInput.keyChars2;
        keys[TextInput.constants[2]] = TextInput.keyChars3;
        keys[TextInput.constants[0]] = TextInput.keyChars4;
        keys[TextInput.constants[32]] = TextInput.keyChars5;
        keys[TextInput.constants[38]] = TextInput.keyChars6;
        keys[TextInput.constants[34]] = TextInput.keyChars7;
        keys[TextInput.constants[19]] = TextInput.keyChars8;
        keys[TextInput.constants[37]] = TextInput.keyChars9;
        keys[TextInput.constants[14]] = "*";
        keys[TextInput.constants[36]] = "#";
        TextInput.keyMap = keys;
        // The restricted map uses single-character strings for several keys, so repeated presses
        // on those keys keep giving the same character.
        final String[] restrictedKeys = new String[TextInput.constants[18]];
        restrictedKeys[TextInput.constants[1]] = "0";
        restrictedKeys[TextInput.constants[5]] = "1";
        restrictedKeys[TextInput.constants[3]] = TextInput.restrictedKeyChars2;
        restrictedKeys[TextInput.constants[2]] = TextInput.restrictedKeyChars3;
        restrictedKeys[TextInput.constants[0]] = TextInput.restrictedKeyChars4;
        restrictedKeys[TextInput.constants[32]] = TextInput.keyChars5;
        restrictedKeys[TextInput.constants[38]] = TextInput.restrictedKeyChars6;
        restrictedKeys[TextInput.constants[34]] = TextInput.keyChars7;
        restrictedKeys[TextInput.constants[19]] = TextInput.restrictedKeyChars8;
        restrictedKeys[TextInput.constants[37]] = TextInput.restrictedKeyChars9;
        restrictedKeys[TextInput.constants[14]] = "0";
        restrictedKeys[TextInput.constants[36]] = "0";
        TextInput.restrictedKeyMap = restrictedKeys;
        final String[] modeLabels = new String[TextInput.constants[0]];
        modeLabels[TextInput.constants[1]] = TextInput.modeLabel1;
        modeLabels[TextInput.constants[5]] = TextInput.modeLabel2;
        modeLabels[TextInput.constants[3]] = TextInput.modeLabel3;
        modeLabels[TextInput.constants[2]] = TextInput.modeLabel4;
        // Pressing this key cycles caseMode in handleKey instead of entering a character.
        TextInput.caseKey = TextInput.constants[36];
        final int[][] keyTable = new int[TextInput.constants[39]][];
        final int slot0 = TextInput.constants[1];
        final int[] row0 = new int[TextInput.constants[3]];
        row0[TextInput.constants[1]] = TextInput.constants[24];
        row0[TextInput.constants[5]] = TextInput.constants[6];
        keyTable[slot0] = row0;
        final int slot1 = TextInput.constants[5];
        final int[] row1 = new int[TextInput.constants[3]];
        row1[TextInput.constants[1]] = TextInput.constants[40];
        row1[TextInput.constants[5]] = TextInput.constants[41];
        keyTable[slot1] = row1;
        final int slot2 = TextInput.constants[3];
        final int[] row2 = new int[TextInput.constants[3]];
        row2[TextInput.constants[1]] = TextInput.constants[42];
        row2[TextInput.constants[5]] = TextInput.constants[43];
        keyTable[slot2] = row2;
        final int slot3 = TextInput.constants[2];
        final int[] row3 = new int[TextInput.constants[3]];
        row3[TextInput.constants[1]] = TextInput.constants[44];
        row3[TextInput.constants[5]] = TextInput.constants[45];
        keyTable[slot3] = row3;
        final int slot4 = TextInput.constants[0];
        final int[] row4 = new int[TextInput.constants[3]];
        row4[TextInput.constants[1]] = TextInput.constants[46];
        row4[TextInput.constants[5]] = TextInput.constants[47];
        keyTable[slot4] = row4;
        final int slot5 = TextInput.constants[32];
        final int[] row5 = new int[TextInput.constants[3]];
        row5[TextInput.constants[1]] = TextInput.constants[48];
        row5[TextInput.constants[5]] = TextInput.constants[49];
        keyTable[slot5] = row5;
        final int slot6 = TextInput.constants[38];
        final int[] row6 = new int[TextInput.constants[3]];
        row6[TextInput.constants[1]] = TextInput.constants[50];
        row6[TextInput.constants[5]] = TextInput.constants[51];
        keyTable[slot6] = row6;
        final int slot7 = TextInput.constants[34];
        final int[] row7 = new int[TextInput.constants[3]];
        row7[TextInput.constants[1]] = TextInput.constants[52];
        row7[TextInput.constants[5]] = TextInput.constants[53];
        keyTable[slot7] = row7;
        final int slot8 = TextInput.constants[19];
        final int[] row8 = new int[TextInput.constants[3]];
        row8[TextInput.constants[1]] = TextInput.constants[54];
        row8[TextInput.constants[5]] = TextInput.constants[55];
        keyTable[slot8] = row8;
        final int slot9 = TextInput.constants[37];
        final int[] row9 = new int[TextInput.constants[3]];
        row9[TextInput.constants[1]] = TextInput.constants[7];
        row9[TextInput.constants[5]] = TextInput.constants[56];
        keyTable[slot9] = row9;
        final int slot10 = TextInput.constants[14];
        final int[] row10 = new int[TextInput.constants[3]];
        row10[TextInput.constants[1]] = TextInput.constants[25];
        row10[TextInput.constants[5]] = TextInput.constants[57];
        keyTable[slot10] = row10;
        final int slot11 = TextInput.constants[36];
        final int[] row11 = new int[TextInput.constants[3]];
        row11[TextInput.constants[1]] = TextInput.constants[27];
        row11[TextInput.constants[5]] = TextInput.constants[58];
        keyTable[slot11] = row11;
        final int slot12 = TextInput.constants[18];
        final int[] row12 = new int[TextInput.constants[3]];
        row12[TextInput.constants[1]] = TextInput.constants[59];
        row12[TextInput.constants[5]] = TextInput.constants[60];
        keyTable[slot12] = row12;
        final int slot13 = TextInput.constants[16];
        final int[] row13 = new int[TextInput.constants[3]];
        row13[TextInput.constants[1]] = TextInput.constants[61];
        row13[TextInput.constants[5]] = TextInput.constants[10];
        keyTable[slot13] = row13;
        final int slot14 = TextInput.constants[29];
        final int[] row14 = new int[TextInput.constants[2]];
        row14[TextInput.constants[1]] = TextInput.constants[62];
        row14[TextInput.constants[5]] = TextInput.constants[63];
        row14[TextInput.constants[3]] = TextInput.constants[11];
        keyTable[slot14] = row14;
        final int slot15 = TextInput.constants[30];
        final int[] row15 = new int[TextInput.constants[3]];
        row15[TextInput.constants[1]] = TextInput.constants[64];
        row15[TextInput.constants[5]] = TextInput.constants[65];
        keyTable[slot15] = row15;
        final int slot16 = TextInput.constants[66];
        final int[] row16 = new int[TextInput.constants[3]];
        row16[TextInput.constants[1]] = TextInput.constants[67];
        row16[TextInput.constants[5]] = TextInput.constants[68];
        keyTable[slot16] = row16;
    }

    public Object dirty;
    public Object hint;
    public static Displayable host;
    public static boolean inputSeen;
    public Object prompt;
    public ScreenItem view;

}
