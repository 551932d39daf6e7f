/*
 * An overlay that shows a wrapped message above two labeled text fields and sends key and pointer
 * input to whichever field is selected. Its int constants come from a packed byte table that the
 * static initializer decodes and unpacks before any instance exists. setLabels lays out both
 * fields from the label widths and screen size, and show clears and configures them, wraps the
 * message and installs the menu as GameScreen.currentOverlay. update, onKey and render then work
 * from that shared state, with selectedIndex choosing the active field.
 */
package game23;

public final class DualChoiceMenu extends Sprite2 implements Listener
{

    /**
     * Left margin in pixels, set in setLabels; it places the fields, limits the wrap width in show
     * and positions the text box in render.
     */
    private int                 baseX;

    private static int[]        constants;
    private static String       constantData;
    public TextInputField       firstChoice;
    public TextInputField       secondChoice;
    /**
     * update and onKey test this against 0: zero means the first field is active, any other value
     * means the second.
     */
    private int                 selectedIndex;
    /**
     * Filled by show and drawn by render, so render relies on show having run first.
     */
    private String[]            wrappedLines;
    /**
     * Width of the wider label, so both fields start at the same x and either label fits to their
     * left.
     */
    private int                 maxTextWidth;
    /**
     * Counted separately from wrappedLines and used by render to size and raise the message box.
     */
    private int                 lineCount;

    public DualChoiceMenu()
    {
        new Widget("", constants[0], null);

        // Both fields are created here because setLabels, show, update and render dereference them
        // without null checks.
        this.firstChoice = new TextInputField();
        this.secondChoice = new TextInputField();
    }

    // Every four chars of the decoded string form one int constant.
    private static void unpackConstants()
    {
        final String decoded = constantData;
        // Integer division drops any 1 to 3 trailing chars, and an empty string yields an empty
        // table.
        final int parts = decoded.length() / 4;
        constants = new int[parts];
        for (int i = 0; i < parts; i++)
        {
            // Chars go from high byte to low, so chars 0, 0, 1, 44 give (1 << 8) | 44 = 300; a
            // char above 0xFF would overlap the next byte's bits.
            constants[i] = (decoded.charAt(i * 4) << 24) | (decoded.charAt(i * 4 + 1) << 16) | (decoded.charAt(i * 4 + 2) << 8) | decoded.charAt(i * 4 + 3);
        }
    }

    private static void initConstantData()
    {
        final byte[] data = new byte[85];
        data[0] = (byte) 42;
        data[1] = (byte) -121;
        data[2] = (byte) 43;
        data[3] = (byte) -122;
        data[4] = (byte) -40;
        data[5] = (byte) -39;
        data[6] = (byte) -31;
        data[7] = (byte) -75;
        data[8] = (byte) -13;
        data[9] = (byte) -122;
        data[10] = (byte) -57;
        data[11] = (byte) -86;
        data[12] = (byte) -112;
        data[13] = (byte) 105;
        data[14] = (byte) 65;
        data[15] = (byte) 117;
        data[16] = (byte) 52;
        data[17] = (byte) -121;
        data[18] = (byte) -42;
        data[19] = (byte) -117;
        data[20] = (byte) 80;
        data[21] = (byte) -73;
        data[22] = (byte) -79;
        data[23] = (byte) -59;
        data[24] = (byte) 75;
        data[25] = (byte) -76;
        data[26] = (byte) 23;
        data[27] = (byte) 122;
        data[28] = (byte) 96;
        data[29] = (byte) -53;
        data[30] = (byte) 113;
        data[31] = (byte) 37;
        data[32] = (byte) -118;
        data[33] = (byte) 83;
        data[34] = (byte) -122;
        data[35] = (byte) -69;
        data[36] = (byte) -128;
        data[37] = (byte) 120;
        data[38] = (byte) 65;
        data[39] = (byte) 21;
        data[40] = (byte) 123;
        data[41] = (byte) 13;
        data[42] = (byte) 103;
        data[43] = (byte) 10;
        data[44] = (byte) 48;
        data[45] = (byte) -108;
        data[46] = (byte) -95;
        data[47] = (byte) -43;
        data[48] = (byte) 90;
        data[49] = (byte) 92;
        data[50] = (byte) -74;
        data[51] = (byte) -21;
        data[52] = (byte) -16;
        data[53] = (byte) 20;
        data[54] = (byte) 17;
        data[55] = (byte) 37;
        data[56] = (byte) -85;
        data[57] = (byte) -90;
        data[58] = (byte) -73;
        data[59] = (byte) -38;
        data[61] = (byte) -58;
        data[62] = (byte) -47;
        data[63] = (byte) -123;
        data[64] = (byte) 106;
        data[65] = (byte) -65;
        data[66] = (byte) 102;
        data[67] = (byte) 27;
        data[68] = (byte) 32;
        data[69] = (byte) -33;
        data[70] = (byte) -127;
        data[71] = (byte) 117;
        data[72] = (byte) -37;
        data[73] = (byte) 70;
        data[74] = (byte) -3;
        data[75] = (byte) -22;
        data[76] = (byte) -48;
        data[77] = (byte) 41;
        data[78] = (byte) -4;
        data[79] = (byte) -75;
        data[80] = (byte) 58;
        data[81] = (byte) -105;
        data[82] = (byte) 78;
        data[83] = (byte) -114;
        data[84] = (byte) 53;

        constantData = decode(data);
    }

    // Decodes the packed constant table; the last two bytes hold a checksum of the payload.
    private static String decode(final byte[] msg)
    {
        // Everything but the last two bytes is payload.
        final int payloadLen = msg.length - 2;
        final byte[] payload = new byte[payloadLen];
        final byte[] key = { };
        for (int i = 0; i < payloadLen; i++)
        {
            // Each byte is XORed with the low byte of i*13 and with one key byte, then has another
            // key byte subtracted modulo 256; both key indexes are masked to 0..15.
            payload[i] = (byte) (((msg[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < payloadLen; i++)
        {
            // Base-31 rolling hash cut to 16 bits at each step, so payload bytes 1, 2 give 1, then
            // 1*31 + 2 = 33.
            sum = sum * 31 + (payload[i] & 0xFF) & 0xFFFF;
        }
        // The stored checksum is big-endian: the first trailing byte is the high byte.
        final int stored = ((msg[payloadLen] & 0xFF) << 8) | (msg[payloadLen + 1] & 0xFF);
        if (sum != stored)
        {
            // On a mismatch an empty string comes back, and unpackConstants then builds an empty
            // table.
            return "";
        }
        try
        {
            return new String(payload, 0, payloadLen, "UTF-8");
        }
        catch (final Exception e)
        {
            return "";
        }
    }

    public final void setLabels(final String label1, final String label2)
    {
        // Picks the wider label width; stringWidth runs again for whichever side wins.
        this.maxTextWidth = BitmapFont.fontO.stringWidth(label1) > BitmapFont.fontO.stringWidth(label2) ? BitmapFont.fontO.stringWidth(label1) : BitmapFont.fontO
                .stringWidth(label2);

        this.baseX = constants[1];
        this.selectedIndex = constants[2];

        // Screens at or below a width threshold get a different margin.
        if (GameScreen.screenWidth <= constants[3])
        {
            this.baseX = constants[4];
        }

        // Both fields begin past the margin, the widest label and a gap, so their left edges line
        // up.
        this.firstChoice.x = this.baseX + this.maxTextWidth + constants[4];
        // The first field sits higher than the second by extra multiples of
        // MenuScreen2.rollOffset.
        this.firstChoice.y = GameScreen.screenHeight - constants[5] * MenuScreen2.rollOffset - constants[6];
        // The width is what is left of the screen after a multiple of the margin, the label column
        // and a fixed gap.
        this.firstChoice.width = GameScreen.screenWidth - constants[5] * this.baseX - this.maxTextWidth - constants[7];
        this.firstChoice.height = MenuScreen2.rollOffset + constants[5];
        this.firstChoice.focused = constants[8] != 0;
        this.firstChoice.hint = label1;

        this.secondChoice.x = this.baseX + this.maxTextWidth + constants[4];
        this.secondChoice.y = GameScreen.screenHeight - MenuScreen2.rollOffset - constants[9];
        this.secondChoice.width = GameScreen.screenWidth - constants[5] * this.baseX - this.maxTextWidth - constants[7];
        this.secondChoice.height = MenuScreen2.rollOffset + constants[5];
        this.secondChoice.hint = label2;

        // The top widget starts as the first field's caret; update swaps it for the caret of
        // whichever field is selected.
        this.top = this.firstChoice.caret;
    }

    public final void show(final String message, final Widget cancelK, final Widget okK, final int type1, final int type2)
    {
        // Both fields are emptied on every show, so text from an earlier use does not carry over.
        this.firstChoice.setText("");
        this.firstChoice.setInputMode(type1);
        this.secondChoice.setText("");
        this.secondChoice.setInputMode(type2);

        // Wrap width is the screen width minus a multiple of the margin; render uses the matching
        // width.
        this.wrappedLines = BitmapFont.fontO.wrapText(message, GameScreen.screenWidth - this.baseX * constants[10]);
        // The line count comes from splitLines rather than from wrappedLines.length.
        this.lineCount = BitmapFont.fontO.splitLines(message, GameScreen.screenWidth - this.baseX * constants[10]).size();

        this.right = cancelK;
        this.left = okK;

        // MessageQueue.paint reads this overlay and skips its message box while the overlay has a
        // left widget.
        GameScreen.currentOverlay = this;
    }

    @Override
    public final void update()
    {
        // Two GameScreen.chunkFlags entries switch the selection; if both are set, the second
        // check wins.
        if (GameScreen.chunkFlags[constants[5]])
        {
            this.selectedIndex = constants[2];
        }

        if (GameScreen.chunkFlags[constants[15]])
        {
            this.selectedIndex = constants[8];
        }

        // Only the selected field is ticked and supplies its caret as the top widget; the other is
        // unfocused.
        if (this.selectedIndex == 0)
        {
            this.firstChoice.focused = constants[8] != 0;
            this.secondChoice.focused = constants[2] != 0;
            this.top = this.firstChoice.caret;
            this.firstChoice.tick();
        }
        else
        {
            this.firstChoice.focused = constants[2] != 0;
            this.secondChoice.focused = constants[8] != 0;
            this.top = this.secondChoice.caret;
            this.secondChoice.tick();
        }

        // A pointer inside a field's bounds selects it; with overlapping bounds the second field
        // wins.
        if (GameScreen.hasPointerMode && GameScreen.blockInput && GameScreen.selectionActive)
        {
            if (GameScreen.isPointerWithinBounds(this.firstChoice.x, this.firstChoice.y, this.firstChoice.width, this.firstChoice.height))
            {
                this.selectedIndex = constants[2];
            }

            if (GameScreen.isPointerWithinBounds(this.secondChoice.x, this.secondChoice.y, this.secondChoice.width, this.secondChoice.height))
            {
                this.selectedIndex = constants[8];
            }
        }

        // Soft keys are placed again every frame from the current screen size, all on one row near
        // the bottom.
        if (this.right != null)
        {
            this.right.posX = GameScreen.screenWidth / constants[5] - constants[16];
            this.right.posY = GameScreen.screenHeight - constants[17];
        }

        if (this.left != null)
        {
            this.left.posX = GameScreen.screenWidth / constants[5] - constants[18];
            this.left.posY = GameScreen.screenHeight - constants[17];
        }

        if (this.top != null)
        {
            this.top.posX = GameScreen.screenWidth / constants[5] + constants[19];
            this.top.posY = GameScreen.screenHeight - constants[17];
        }

        // The base update runs after the widgets are positioned.
        super.update();
    }

    @Override
    public final void onKey(final int keyCode)
    {
        // Keys go only to the selected field, then to the base class.
        if (this.selectedIndex == 0)
        {
            this.firstChoice.handleKey(keyCode);
        }
        else
        {
            this.secondChoice.handleKey(keyCode);
        }

        super.onKey(keyCode);
    }

    @Override
    public final void render(final ScaledGraphics g)
    {
        // The box height grows by a fixed step per line and its top moves up by the same amount,
        // so it grows upward.
        GameScreen.layout.drawTextLines(g, this.baseX, GameScreen.screenHeight - constants[11] - MenuScreen2.offsetY - this.lineCount * constants[12], GameScreen.screenWidth - (this.baseX << constants[8]), constants[13] + this.lineCount * constants[12], this.wrappedLines, null);

        // Labels are drawn with ": " in the column between the margin and the field's left edge.
        BitmapFont.fontO.drawString(g, this.firstChoice.hint + ": ", this.firstChoice.x - this.maxTextWidth - constants[14], this.firstChoice.y + constants[14], constants[2]);

        this.firstChoice.paint(g);

        // Clip is reset to the full screen after the first field paints, so the second label is
        // not cut by a clip left from that paint.
        g.setClip(constants[2], constants[2], GameScreen.screenWidth, GameScreen.screenHeight);

        BitmapFont.fontO.drawString(g, this.secondChoice.hint + ": ", this.secondChoice.x - this.maxTextWidth - constants[14], this.secondChoice.y + constants[14], constants[2]);

        this.secondChoice.paint(g);
        super.render(g);
    }

    /**
     * Events passed to this listener are ignored.
     */
    @Override
    public final void accept(int eventType, Object payload)
    {
    }

    /**
     * initConstantData must run first because unpackConstants reads constantData.
     */
    static
    {
        initConstantData();
        unpackConstants();
    }
}
