/*
 * An overlay that shows wrapped text above one text field and passes input to that field. The
 * constructor lays the field out once from the screen size, so a later screen resize does not move
 * it. show clears the field, wraps the text, builds a new right soft key, places the soft keys and
 * registers the menu as GameScreen.currentOverlay. update, onKey and render forward to the field
 * and then to the base class, and the static initializer decodes the constant table first.
 */
package game23;

public final class SingleChoiceMenu extends Sprite2
{

    private String[]           wrappedLines;
    public TextInputField      choice;
    /**
     * Left margin in pixels for the field and the text box.
     */
    private int                lineLength;

    private static int[]       constants;
    private static String      constantData;

    public SingleChoiceMenu()
    {
        this.lineLength = constants[0];

        // Narrow screens get a different margin.
        if (GameScreen.screenWidth <= constants[1])
        {
            this.lineLength = constants[2];
        }

        this.choice = new TextInputField();

        this.choice.x = this.lineLength + constants[2];
        this.choice.y = GameScreen.screenHeight - MenuScreen2.rollOffset - constants[3];
        // The field fills the screen width minus a multiple of the margin plus gap.
        this.choice.width = GameScreen.screenWidth - constants[4] * (this.lineLength + constants[2]);
        this.choice.height = MenuScreen2.rollOffset + constants[4];
        this.choice.focused = constants[5] != 0;

        // The field's caret serves as the top soft key.
        this.top = this.choice.caret;
    }

    public final void show(final String text, final Widget negativeKey, final int type1)
    {
        try
        {
            this.choice.setText("");
            this.choice.setInputMode(type1);

            // A left shift of the margin multiplies it by a power of two to give both side
            // margins.
            this.wrappedLines = BitmapFont.fontO.wrapText(text, GameScreen.screenWidth - (this.lineLength << constants[5]));

            // A new right soft key is built on every show.
            this.right = new Widget(EncodedStrings.rightKeyLabel, GameScreen.getInstance(), constants[6], null);
            this.left = negativeKey;

            if (this.right != null)
            {
                this.right.posX = GameScreen.screenWidth / constants[4] - constants[7];
                this.right.posY = GameScreen.screenHeight - constants[8];
            }

            if (this.left != null)
            {
                this.left.posX = GameScreen.screenWidth / constants[4] - constants[9];
                this.left.posY = GameScreen.screenHeight - constants[8];
            }

            if (this.top != null)
            {
                this.top.posX = GameScreen.screenWidth / constants[4] + constants[10];
                this.top.posY = GameScreen.screenHeight - constants[8];
            }

            GameScreen.currentOverlay = this;
        }
        catch (final Exception e)
        {
            // the menu is simply not shown
        }
    }

    @Override
    public final void render(final ScaledGraphics g)
    {
        // Unlike the two-field menu, the text box has a fixed height whatever the line count.
        GameScreen.layout.drawTextLines(g, this.lineLength, GameScreen.screenHeight - constants[11] - MenuScreen2.offsetY, GameScreen.screenWidth - (this.lineLength << constants[5]), constants[12], this.wrappedLines, null);

        this.choice.paint(g);

        super.render(g);
    }

    @Override
    public final void update()
    {
        this.choice.tick();
        super.update();
    }

    @Override
    public final void onKey(final int dir)
    {
        // Every key reaches the field before the base class sees it.
        this.choice.handleKey(dir);
        super.onKey(dir);
    }

    // Every four chars of the decoded string form one int constant.
    private static void unpackConstants()
    {
        final String decoded = constantData;
        final int parts = decoded.length() / 4;
        constants = new int[parts];
        for (int i = 0; i < parts; i++)
        {
            // Four chars form one int, high byte first.
            constants[i] = decoded.charAt(i * 4) << 24 | decoded.charAt(i * 4 + 1) << 16 | decoded.charAt(i * 4 + 2) << 8 | decoded.charAt(i * 4 + 3);
        }
    }

    private static void initConstantData()
    {
        final byte[] data = { };

        constantData = decode(data);
    }

    // Decodes the packed constant table; the last two bytes hold a checksum of the payload.
    private static String decode(final byte[] msg)
    {
        // The last two bytes hold the checksum.
        final int payloadLen = msg.length - 2;
        final byte[] payload = new byte[payloadLen];
        final byte[] key = { };
        for (int i = 0; i < payloadLen; i++)
        {
            payload[i] = (byte) (((msg[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < payloadLen; i++)
        {
            // 16-bit base-31 hash compared with the stored value.
            sum = sum * 31 + (payload[i] & 0xFF) & 0xFFFF;
        }
        final int stored = ((msg[payloadLen] & 0xFF) << 8) | (msg[payloadLen + 1] & 0xFF);
        if (sum != stored)
        {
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

    static
    {
        // constantData must be set before unpacking reads it.
        initConstantData();
        unpackConstants();
    }
}
