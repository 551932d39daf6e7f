/*
 * Two-field input dialog. setOptions lays out two TextInputFields, one above the other, with a
 * shared label column sized to the wider of the two label strings. show clears the fields, wraps
 * the prompt and installs the box as GameCanvas.activeDialog. Each frame, update, handleKey and
 * render work on whichever field `selected` points at. All layout numbers come from the int table
 * that the static block unpacks, and setOptions sets charWidth and the field rectangles that show
 * and render depend on.
 */
package game6;

public final class ChoiceBox extends Widget implements Callback
{
    private String[]         lines;
    public TextInputField    firstOption;
    public TextInputField    secondOption;
    /**
     * Index of the focused field: 0 sends updates and keys to firstOption, and any other value
     * sends them to secondOption.
     */
    public int              selected;                     // current index
    /**
     * Number of wrapped prompt lines; render grows the prompt block by this many line heights.
     */
    private int              lineCount;
    private int              charWidth;
    /**
     * Pixel width of the wider label, measured in setOptions; both fields start this far right of
     * the margin.
     */
    private int              labelWidth;

   
    /**
     * Text decoded from the byte table at class load; every four chars of it become one entry of
     * constants.
     */
    private static String    packedTable;                                
    /**
     * Layout and key values used throughout this class, filled by unpackConstants during class
     * initialisation.
     */
    private static int[]     constants;
    private static int       opaqueGuard;

   
    static
    {
        // Order matters: unpackConstants reads packedTable, so packedTable must be filled first.
        initPackedTable();
        unpackConstants();
    }

    public ChoiceBox()
    {
        new Button("", ChoiceBox.constants[0], null);
        this.firstOption = new TextInputField();
        this.secondOption = new TextInputField();
    }

    private static void initPackedTable()
    {
        final byte[] keyedBytes = new byte[85];
        keyedBytes[0] = 42;keyedBytes[1] = -121;keyedBytes[2] = 43;keyedBytes[3] = -122;keyedBytes[4] = -40;
        keyedBytes[5] = -39;keyedBytes[6] = -31;keyedBytes[7] = -75;keyedBytes[8] = -13;keyedBytes[9] = -122;
        keyedBytes[10] = -57;keyedBytes[11] = -86;keyedBytes[12] = -112;keyedBytes[13] = 105;keyedBytes[14] = 65;
        keyedBytes[15] = 117;keyedBytes[16] = 52;keyedBytes[17] = -121;keyedBytes[18] = -42;keyedBytes[19] = -117;
        keyedBytes[20] = 80;keyedBytes[21] = -73;keyedBytes[22] = -79;keyedBytes[23] = -59;keyedBytes[24] = 75;
        keyedBytes[25] = -76;keyedBytes[26] = 23;keyedBytes[27] = 122;keyedBytes[28] = 96;keyedBytes[29] = -53;
        keyedBytes[30] = 113;keyedBytes[31] = 37;keyedBytes[32] = -118;keyedBytes[33] = 83;keyedBytes[34] = -122;
        keyedBytes[35] = -69;keyedBytes[36] = -128;keyedBytes[37] = 120;keyedBytes[38] = 65;keyedBytes[39] = 21;
        keyedBytes[40] = 123;keyedBytes[41] = 13;keyedBytes[42] = 103;keyedBytes[43] = 10;keyedBytes[44] = 48;
        keyedBytes[45] = -108;keyedBytes[46] = -95;keyedBytes[47] = -43;keyedBytes[48] = 90;keyedBytes[49] = 92;
        keyedBytes[50] = -74;keyedBytes[51] = -21;keyedBytes[52] = -16;keyedBytes[53] = 20;keyedBytes[54] = 17;
        keyedBytes[55] = 37;keyedBytes[56] = -85;keyedBytes[57] = -90;keyedBytes[58] = -73;keyedBytes[59] = -38;
        keyedBytes[61] = -58;keyedBytes[62] = -47;keyedBytes[63] = -123;keyedBytes[64] = 106;
        keyedBytes[65] = -65;keyedBytes[66] = 102;keyedBytes[67] = 27;keyedBytes[68] = 32;keyedBytes[69] = -33;
        keyedBytes[70] = -127;keyedBytes[71] = 117;keyedBytes[72] = -37;keyedBytes[73] = 70;keyedBytes[74] = -3;
        keyedBytes[75] = -22;keyedBytes[76] = -48;keyedBytes[77] = 41;keyedBytes[78] = -4;keyedBytes[79] = -75;
        keyedBytes[80] = 58;keyedBytes[81] = -105;keyedBytes[82] = 78;keyedBytes[83] = -114;keyedBytes[84] = 53;
        ChoiceBox.packedTable = decodeString(keyedBytes);
    }

    public final void setOptions(final String option1, final String option2)
    {
        // Takes the larger of the two measured widths so both fields share one left edge and
        // either label fits to its left.
        this.labelWidth = (BitmapFont.fontO.measureWidth(option1) > BitmapFont.fontO.measureWidth(option2)) ? BitmapFont.fontO.measureWidth(option1) : BitmapFont.fontO.measureWidth(option2);
        this.charWidth = ChoiceBox.constants[1];
        this.selected = ChoiceBox.constants[2];
        // Narrow screens use a different margin.
        if (GameCanvas.screenWidth <= ChoiceBox.constants[3])
        {
            this.charWidth = ChoiceBox.constants[4];
        }
        // Both fields get the same left edge and width; only top differs, with the first field
        // placed a fixed offset higher so it sits above the second.
        this.firstOption.left = this.charWidth + this.labelWidth + ChoiceBox.constants[4];
        this.firstOption.top = GameCanvas.screenHeight - ChoiceBox.constants[5] * MenuScreen.contentWidth - ChoiceBox.constants[6];
        this.firstOption.width = GameCanvas.screenWidth - ChoiceBox.constants[5] * this.charWidth - this.labelWidth - ChoiceBox.constants[7];
        this.firstOption.height = MenuScreen.contentWidth + ChoiceBox.constants[5];
        this.firstOption.caretVisible = (ChoiceBox.constants[8] != 0);
        this.firstOption.hint = option1;
        this.secondOption.left = this.charWidth + this.labelWidth + ChoiceBox.constants[4];
        this.secondOption.top = GameCanvas.screenHeight - MenuScreen.contentWidth - ChoiceBox.constants[9];
        this.secondOption.width = GameCanvas.screenWidth - ChoiceBox.constants[5] * this.charWidth - this.labelWidth - ChoiceBox.constants[7];
        this.secondOption.height = MenuScreen.contentWidth + ChoiceBox.constants[5];
        this.secondOption.hint = option2;
        // thirdSlot starts as the first field's input menu because the first field is focused
        // after layout; update switches it when focus changes.
        this.thirdSlot = this.firstOption.inputMenu;
    }

    public final void show(final String promptText, final Button previousPos, final Button nextPos, final int inputId1, final int inputId2)
    {
        this.firstOption.setText("");
        this.firstOption.setInputType(inputId1);
        this.secondOption.setText("");
        this.secondOption.setInputType(inputId2);
        // The wrap width is the screen width minus a margin multiple; lines is what render draws,
        // and lineCount sets the height of the block it draws into.
        this.lines = BitmapFont.fontO.splitLines(promptText, GameCanvas.screenWidth - this.charWidth * ChoiceBox.constants[10]);
        this.lineCount = BitmapFont.fontO.wrapText(promptText, GameCanvas.screenWidth - this.charWidth * ChoiceBox.constants[10]).size();
        // Buttons are kept in the Widget slots; update repositions them every frame.
        this.secondSlot = previousPos;
        this.firstSlot = nextPos;
        // Registering as activeDialog lets the canvas drive this box, and while a firstSlot is set
        // it also stops MessageQueue.draw from painting the banner.
        GameCanvas.activeDialog = this;
    }

    @Override
    public final void update()
    {
        // Latched keys move focus directly; a pointer drag checked below can override this within
        // the same frame.
        if (GameCanvas.keyLatched[ChoiceBox.constants[5]])
        {
            this.selected = ChoiceBox.constants[2];
        }
        if (GameCanvas.keyLatched[ChoiceBox.constants[15]])
        {
            this.selected = ChoiceBox.constants[8];
        }
        // Only the focused field shows a caret and gets update; thirdSlot follows focus so the
        // menu button belongs to the field being edited.
        if (this.selected == 0)
        {
            this.firstOption.caretVisible = (ChoiceBox.constants[8] != 0);
            this.secondOption.caretVisible = (ChoiceBox.constants[2] != 0);
            this.thirdSlot = this.firstOption.inputMenu;
            this.firstOption.update();
        }
        else
        {
            this.firstOption.caretVisible = (ChoiceBox.constants[2] != 0);
            this.secondOption.caretVisible = (ChoiceBox.constants[8] != 0);
            this.thirdSlot = this.secondOption.inputMenu;
            this.secondOption.update();
        }
        // Pointer focus needs pointerEnabled, pointerDown and dragged all true; if the two
        // rectangles overlapped, the second test wins because it runs last.
        if (GameCanvas.pointerEnabled && GameCanvas.pointerDown && GameCanvas.dragged)
        {
            if (GameCanvas.pointerInScreen(this.firstOption.left, this.firstOption.top, this.firstOption.width, this.firstOption.height))
            {
                this.selected = ChoiceBox.constants[2];
            }
            if (GameCanvas.pointerInScreen(this.secondOption.left, this.secondOption.top, this.secondOption.width, this.secondOption.height))
            {
                this.selected = ChoiceBox.constants[8];
            }
        }
        // All three buttons share one height above the bottom: previous and next sit left of the
        // horizontal centre at different offsets, and the field's menu button sits right of it.
        if (this.secondSlot != null)
        {
            this.secondSlot.posX = GameCanvas.screenWidth / ChoiceBox.constants[5] - ChoiceBox.constants[16];
            this.secondSlot.posY = GameCanvas.screenHeight - ChoiceBox.constants[17];
        }
        if (this.firstSlot != null)
        {
            this.firstSlot.posX = GameCanvas.screenWidth / ChoiceBox.constants[5] - ChoiceBox.constants[18];
            this.firstSlot.posY = GameCanvas.screenHeight - ChoiceBox.constants[17];
        }
        if (this.thirdSlot != null)
        {
            this.thirdSlot.posX = GameCanvas.screenWidth / ChoiceBox.constants[5] + ChoiceBox.constants[19];
            this.thirdSlot.posY = GameCanvas.screenHeight - ChoiceBox.constants[17];
        }
        // Widget's own update runs last, after the slot positions are set.
        super.update();
    }

    @Override
    public final void handleKey(final int key)
    {
        // Keys go only to the focused field, then to Widget's handling.
        if (this.selected == 0)
        {
            this.firstOption.handleKey(key);
        }
        else
        {
            this.secondOption.handleKey(key);
        }
        super.handleKey(key);
    }

    private static void unpackConstants()
    {
        final String s = ChoiceBox.packedTable;
        // Four chars make one int, big-endian; for example chars 0,0,1,44 give 1*256+44 = 300. A
        // length not divisible by four drops the trailing chars, and an empty string gives an
        // empty table.
        final int count = s.length() / 4;
        ChoiceBox.constants = new int[count];
        for (int i = 0; i < count; ++i)
        {
            ChoiceBox.constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void render(final ScaledGraphics gc)
    {
        // The prompt block is anchored near the bottom and its top moves up one line height per
        // wrapped line, so longer prompts grow upward.
        GameCanvas.menuChrome.drawTextBlock(gc, this.charWidth, GameCanvas.screenHeight - ChoiceBox.constants[11] - MenuScreen.itemOffsetY - this.lineCount * ChoiceBox.constants[12], GameCanvas.screenWidth - (this.charWidth << ChoiceBox.constants[8]), ChoiceBox.constants[13] + this.lineCount * ChoiceBox.constants[12], this.lines, null);
        // Each label is drawn as hint plus ": ", placed left of its field by subtracting
        // labelWidth and a gap from the field's left edge.
        BitmapFont.fontO.drawText(gc, this.firstOption.hint + ": ", this.firstOption.left - this.labelWidth - ChoiceBox.constants[14], this.firstOption.top + ChoiceBox.constants[14], ChoiceBox.constants[2]);
        this.firstOption.paint(gc);
        // Restores a full-screen clip before the second label is drawn.
        gc.setClip(ChoiceBox.constants[2], ChoiceBox.constants[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
        BitmapFont.fontO.drawText(gc, this.secondOption.hint + ": ", this.secondOption.left - this.labelWidth - ChoiceBox.constants[14], this.secondOption.top + ChoiceBox.constants[14], ChoiceBox.constants[2]);
        this.secondOption.paint(gc);
        super.render(gc);
    }

    private static String decodeString(final byte[] buf)
    {
        // The last two bytes are a checksum trailer, not payload.
        final int len = buf.length - 2;
        final byte[] dec = new byte[len];
        final byte[] key = {};
        for (int i = 0; i < len; ++i)
        {
            // Each byte is XORed with (i*13)&0xFF and a key byte, then a second key byte is
            // subtracted modulo 256.
            dec[i] = (byte)(((buf[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int j = 0; j < len; ++j)
        {
            // 16-bit rolling checksum, sum = sum*31 + byte, masked to 16 bits; bytes 1,2 give 1
            // and then 33, which must match trailer bytes 0x00,0x21 read big-endian.
            sum = (sum * 31 + (dec[j] & 0xFF)) & 0xFFFF;
        }
        // A checksum mismatch or a UTF-8 failure yields "", which unpackConstants turns into an
        // empty table.
        if (sum != (((buf[len] & 0xFF) << 8) | (buf[len + 1] & 0xFF)))
        {
            return "";
        }
        try
        {
            return new String(dec, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    @Override
    public final void onEvent(final int event, final Object data)
    {
    }
}
