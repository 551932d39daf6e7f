/*
 * Presents a modal overlay with a wrapped prompt panel above one text field at the bottom of the
 * screen. The constructor lays out the field from the screen size. setContent empties the field,
 * sets its input mode and wraps the prompt. It then creates the left soft key, places the three
 * soft items and installs the dialog as MainCanvas.activeOverlay. update ticks the field and onKey
 * forwards keys to it, each before the inherited handling, and render draws the panel and the
 * field before the inherited drawing.
 */
package game13;

/**
   Dialog showing a message above a single text input.
*/
public final class TextDialog extends Unit2
{

    public MultiTapEditor textBox;
    private String lines[];
    /**
     * Used as the left margin of the prompt panel and of the field; it can read constants because
     * the static initializer has run before any instance exists.
     */
    private int textWidth = constants[0];
    private static int[] constants;
    private static String stringsEncoded;

    public TextDialog()
    {
        // Screens at most constants[1] wide use constants[2] as the margin instead.
        if (MainCanvas.screenWidth <= constants[1])
        {
            textWidth = constants[2];
        }
        textBox = new MultiTapEditor();
        // The field starts constants[2] right of the margin, and its width leaves constants[4]
        // such margin-plus-gap spans across the screen.
        textBox.left = textWidth + constants[2];
        textBox.top = MainCanvas.screenHeight - MenuScreen3.rowHeight - constants[3];
        textBox.boxWidth = MainCanvas.screenWidth - constants[4] * (textWidth + constants[2]);

        textBox.boxHeight = MenuScreen3.rowHeight + constants[4];
        textBox.active = constants[5] != 0;

        // The field's ticker serves as the third soft item, which setContent positions.
        third = textBox.ticker;
    }

    public final void setContent(String prompt, MenuItem rightKey, int mode)
    {
		try{
        textBox.setText("");
        textBox.setInputMode(mode);

        // The prompt is wrapped to the screen width less textWidth shifted left by constants[5],
        // the same width that render gives the panel.
        lines = BitmapFont.fontTitle.splitText(prompt, MainCanvas.screenWidth - (textWidth << constants[5]));

        // A new left soft key is made on every call; rightKey is stored as given.
        second = new MenuItem(StringTable.leftKeyLabel, MainCanvas.getInstance(), constants[6], null);
        first = rightKey;

        if (second != null)
        {
            // The soft items are placed here on a common row relative to screenWidth divided by
            // constants[4]; unlike ChoiceDialog, update does not place them again each frame.
            second.posX = MainCanvas.screenWidth / constants[4] - constants[7];
            second.posY = MainCanvas.screenHeight - constants[8];
        }
        if (first != null)
        {
            first.posX = MainCanvas.screenWidth / constants[4] - constants[9];
            first.posY = MainCanvas.screenHeight - constants[8];
        }
        if (this.third != null)
        {
            third.posX = MainCanvas.screenWidth / constants[4] + constants[10];
            third.posY = MainCanvas.screenHeight - constants[8];
        }
        MainCanvas.activeOverlay = this;
		}
		catch(Exception e){}
    }

    @Override
    public final void render(ScaledGraphics g)
    {
        // Unlike ChoiceDialog, the panel's position and its height of constants[12] do not depend
        // on the number of wrapped lines.
        MainCanvas.panelPainter.drawLabelLines(g, textWidth, MainCanvas.screenHeight - constants[11] - 
            MenuScreen3.offsetY, MainCanvas.screenWidth - (textWidth << constants[5]), constants[12], lines, null);
        textBox.drawField(g);

        super.render(g);
    }

    @Override
    public final void update()
    {
        textBox.tick();
        super.update();
    }

    @Override
    public final void onKey(int k)
    {
        textBox.handleKey(k);
        super.onKey(k);
    }

    /**
     * initStrings runs first because initConstants unpacks its result, and both finish before any
     * constructor or field initializer reads constants.
     */
    static
    {
        initStrings();
        initConstants();
    }

    private static final void initConstants()
    {
        String packed = stringsEncoded;
        int count = packed.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++)
        {
            constants[i] = (packed.charAt(i * 4) << 24) | (packed.charAt(i * 4 + 1) << 16)
                           | (packed.charAt(i * 4 + 2) << 8) | packed.charAt(i * 4 + 3);
        }
    }

    private static final void initStrings()
    {
        stringsEncoded = decodeString(new byte[]
                                      {
                                      });
    }

    /**
     * Same transform and checksum as in the other classes; a mismatch or a failed UTF-8 conversion
     * returns an empty string.
     */
    private static final String decodeString(byte[] data)
    {
        int len = data.length - 2;
        byte[] out = new byte[len], XOR = new byte[]
                                          {
                                          };
        for (int i = 0; i < len; i++)
        {
            out[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (XOR[((i * 7) + 3) & 0xF] & 0xFF)) -
                             (XOR[i & 0xF] & 0xFF));
        }
        int checksum = 0;
        for (int i = 0; i < len; i++)
        {
            checksum = ((checksum * 31) + (out[i] & 0xFF)) & 0xFFFF;
        }
        if (checksum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF)))
        {
            return "";
        }
        try
        {
            return new String(out, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }
}
