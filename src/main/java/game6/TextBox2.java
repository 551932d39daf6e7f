/*
 * Single-field text prompt. The constructor lays out one TextInputField at the bottom of the
 * screen. show clears the field, wraps the prompt, creates a confirm button, positions it with the
 * caller's button and the field's menu button, then installs the box as GameCanvas.activeDialog.
 * update, handleKey and render pass through to the field before Widget's own handling.
 */
package game6;

public final class TextBox2 extends Widget
{
    public TextInputField label;
    private String[]      lines;
    private int           charWidth;

    
    private static String packedTable;                                
    private static int[]  constants;
    private static int    opaqueGuard;

    
    static
    {
        initPackedTable();
        unpackConstants();
    }

    public TextBox2()
    {
        // The margin is chosen once, at construction, from the screen width, so a later change of
        // screen size keeps this layout.
        this.charWidth = TextBox2.constants[0];
        if (GameCanvas.screenWidth <= TextBox2.constants[1])
        {
            this.charWidth = TextBox2.constants[2];
        }
        this.label = new TextInputField();
        this.label.left = this.charWidth + TextBox2.constants[2];
        this.label.top = GameCanvas.screenHeight - MenuScreen.contentWidth - TextBox2.constants[3];
        this.label.width = GameCanvas.screenWidth - TextBox2.constants[4] * (this.charWidth + TextBox2.constants[2]);
        this.label.height = MenuScreen.contentWidth + TextBox2.constants[4];
        this.label.caretVisible = (TextBox2.constants[5] != 0);
        // The field's input menu stays in thirdSlot for the box's whole life, unlike ChoiceBox,
        // which swaps it with focus.
        this.thirdSlot = this.label.inputMenu;
    }

    public final void show(final String promptText, final Button previousPos, final int inputId)
    {
        // Any exception during setup is swallowed; activeDialog is set last, so a failure leaves
        // the box unregistered.
        try
        {
            this.label.setText("");
            this.label.setInputType(inputId);
            this.lines = BitmapFont.fontO.splitLines(promptText, GameCanvas.screenWidth - (this.charWidth << TextBox2.constants[5]));
            // The confirm button is built anew on every show with the canvas as its listener, so
            // the null check below always passes.
            this.secondSlot = new Button(StringTable.buttonLabel, GameCanvas.getInstance(), TextBox2.constants[6], null);
            this.firstSlot = previousPos;
            if (this.secondSlot != null)
            {
                // Two buttons sit left of the centre and the field's menu button sits right of it,
                // all at one height above the bottom.
                this.secondSlot.posX = GameCanvas.screenWidth / TextBox2.constants[4] - TextBox2.constants[7];
                this.secondSlot.posY = GameCanvas.screenHeight - TextBox2.constants[8];
            }
            if (this.firstSlot != null)
            {
                this.firstSlot.posX = GameCanvas.screenWidth / TextBox2.constants[4] - TextBox2.constants[9];
                this.firstSlot.posY = GameCanvas.screenHeight - TextBox2.constants[8];
            }
            if (this.thirdSlot != null)
            {
                this.thirdSlot.posX = GameCanvas.screenWidth / TextBox2.constants[4] + TextBox2.constants[10];
                this.thirdSlot.posY = GameCanvas.screenHeight - TextBox2.constants[8];
            }
            GameCanvas.activeDialog = this;
        }
        catch (Exception ex)
        {
        }
    }

    @Override
    public final void render(final ScaledGraphics graphics)
    {
        // The prompt block has a fixed height, whatever the number of wrapped lines.
        GameCanvas.menuChrome.drawTextBlock(graphics, this.charWidth, GameCanvas.screenHeight - TextBox2.constants[11] - MenuScreen.itemOffsetY, GameCanvas.screenWidth - (this.charWidth << TextBox2.constants[5]), TextBox2.constants[12], this.lines, null);
        this.label.paint(graphics);
        super.render(graphics);
    }

    @Override
    public final void update()
    {
        this.label.update();
        super.update();
    }

    @Override
    public final void handleKey(final int key)
    {
        this.label.handleKey(key);
        super.handleKey(key);
    }

    /**
     * Four chars per int, big-endian; a short or empty decoded string gives a short or empty
     * table.
     */
    private static void unpackConstants()
    {
        final String s = TextBox2.packedTable;
        final int count = s.length() / 4;
        TextBox2.constants = new int[count];
        for (int i = 0; i < count; ++i)
        {
            TextBox2.constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    private static void initPackedTable()
    {
        TextBox2.packedTable = decodeString(new byte[]{});
    }

    /**
     * Checksum-checked decode: payload bytes are unmixed using (i*13) and key bytes, then a 16-bit
     * rolling sum (sum*31+byte) is compared with the last two bytes read big-endian, and "" is
     * returned on a mismatch.
     */
    private static String decodeString(final byte[] buf)
    {
        final int len = buf.length - 2;
        final byte[] dec = new byte[len];
        final byte[] key = {};
        for (int i = 0; i < len; ++i)
        {
            dec[i] = (byte)(((buf[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int j = 0; j < len; ++j)
        {
            sum = (sum * 31 + (dec[j] & 0xFF)) & 0xFFFF;
        }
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
}
