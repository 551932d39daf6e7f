/*
 * Presents a modal overlay with a wrapped message panel above two stacked text fields, each
 * preceded by its label, and lets the user move the selection between the fields. setLabels lays
 * out both fields from the screen size and the wider label. setContent then empties the fields,
 * wraps the message and installs the dialog as MainCanvas.activeOverlay. setContent reads originX,
 * so setLabels must run first; otherwise originX is still zero and the text wraps to the full
 * screen width. Each frame, update ticks the selected field and places the soft keys, onKey feeds
 * keys to the selected field, and render draws the panel, the labels and the fields.
 */
package game13;

/**
   Dialog showing a message above two labelled text inputs.
*/
public final class ChoiceDialog extends Unit2 implements Listener
{

    /**
     * Integers unpacked from stringsEncoded by initConstants; the layout offsets, key indices and
     * flag values below are read from here.
     */
    private static int[] constants;
    private static String stringsEncoded;
    public MultiTapEditor optionA;
    public MultiTapEditor optionB;
    /**
     * Zero routes ticks and keys to optionA; any other value routes them to optionB.
     */
    private int selected;
    private int originX;
    private int lineCount;
    /**
     * Width in fontTitle of the wider label; both fields start this far right of originX, so their
     * left edges line up.
     */
    private int labelWidth;
    private String lines[];

    public ChoiceDialog()
    {
        new MenuItem("", constants[0], null);
        optionA = new MultiTapEditor();
        optionB = new MultiTapEditor();
    }

    
    /**
     * initStrings must run before initConstants, which unpacks the string that initStrings leaves
     * in stringsEncoded.
     */
    static
    {
        initStrings();
        initConstants();
    }

    private static void initStrings()
    {
        // The last two bytes of this array are the checksum that decodeString verifies, not text.
        stringsEncoded = decodeString(new byte[]
            {
                0x2A, (byte) 0x87, 0x2B, (byte) 0x86, (byte) 0xD8, (byte) 0xD9, (byte) 0xE1, (byte) 0xB5, (byte) 0xF3, (byte) 0x86, (byte) 0xC7, (byte) 0xAA, (byte) 0x90, 0x69, 0x41, 0x75,
                0x34, (byte) 0x87, (byte) 0xD6, (byte) 0x8B, 0x50, (byte) 0xB7, (byte) 0xB1, (byte) 0xC5, 0x4B, (byte) 0xB4, 0x17, 0x7A, 0x60, (byte) 0xCB, 0x71, 0x25,
                (byte) 0x8A, 0x53, (byte) 0x86, (byte) 0xBB, (byte) 0x80, 0x78, 0x41, 0x15, 0x7B, 0x0D, 0x67, 0x0A, 0x30, (byte) 0x94, (byte) 0xA1, (byte) 0xD5,
                0x5A, 0x5C, (byte) 0xB6, (byte) 0xEB, (byte) 0xF0, 0x14, 0x11, 0x25, (byte) 0xAB, (byte) 0xA6, (byte) 0xB7, (byte) 0xDA, 0x00, (byte) 0xC6, (byte) 0xD1, (byte) 0x85,
                0x6A, (byte) 0xBF, 0x66, 0x1B, 0x20, (byte) 0xDF, (byte) 0x81, 0x75, (byte) 0xDB, 0x46, (byte) 0xFD, (byte) 0xEA, (byte) 0xD0, 0x29, (byte) 0xFC, (byte) 0xB5,
                0x3A, (byte) 0x97, 0x4E, (byte) 0x8E, 0x35
            }
        );
    }

    public final void setLabels(String label1, String label2)
    {

        // Measures both labels and keeps the larger width.
        labelWidth = BitmapFont.fontTitle.measureWidth(label1) > BitmapFont.fontTitle.measureWidth(label2) ? BitmapFont.fontTitle.measureWidth(label1) : 
        BitmapFont.fontTitle.measureWidth(label2);
        originX = constants[1];
        selected = constants[2];
        // Here is where we cut off distance from left screen if it's very small there.
        if (MainCanvas.screenWidth <= constants[3])
        {
            originX = constants[4];
        }
        // Both fields share this left edge: the margin, then the label, then a gap of
        // constants[4].
        optionA.left = originX + labelWidth + constants[4];
        // optionA sits above optionB: its top is raised from the bottom by constants[5] rows,
        // while optionB's top is raised by a single rowHeight.
        optionA.top = MainCanvas.screenHeight - constants[5] * MenuScreen3.rowHeight - constants[6];
        // The width is what remains of the screen after constants[5] times the margin, the label
        // width and a further constants[7].
        optionA.boxWidth = MainCanvas.screenWidth - constants[5] * originX - labelWidth - constants[7];
        optionA.boxHeight = MenuScreen3.rowHeight + constants[5];
        // optionA gets the same active flag that update gives it when selected is zero.
        optionA.active = constants[8] != 0;
        optionA.prompt = label1;

        optionB.left = originX + labelWidth + constants[4];
        optionB.top = MainCanvas.screenHeight - MenuScreen3.rowHeight - constants[9];
        optionB.boxWidth = MainCanvas.screenWidth - constants[5] * originX - labelWidth - constants[7];
        optionB.boxHeight = MenuScreen3.rowHeight + constants[5];
        optionB.prompt = label2;
        // The ticker of the starting field becomes the third soft item, which update positions
        // each frame.
        third = optionA.ticker;
    }

    public final void setContent(String source, MenuItem leftKey, MenuItem rightKey, int mode1, int mode2)
    {
        // Both fields are emptied and given their input modes each time the dialog is reused.
        optionA.setText("");
        optionA.setInputMode(mode1);
        optionB.setText("");
        optionB.setInputMode(mode2);
        // The text is wrapped to the screen width minus constants[10] margins; lineCount comes
        // from a second wrap of the same text at the same width, and render uses it to size the
        // panel.
        lines = BitmapFont.fontTitle.splitText(source, MainCanvas.screenWidth - originX * constants[10]);
        lineCount = BitmapFont.fontTitle.wrapText(source, MainCanvas.screenWidth - originX * constants[10]).size();
        // leftKey and rightKey are stored in the inherited second and first slots, which update
        // positions.
        second = leftKey;
        first = rightKey;
        MainCanvas.activeOverlay = this;
    }

    @Override
    public final void update()
    {
        // 	highlight input
        if (MainCanvas.keysDown[constants[5]])
        {
            selected = constants[2];
        }
        if (MainCanvas.keysDown[constants[15]])
        {
            selected = constants[8];
        }

        // Only the selected field ticks and lends its ticker as third; the active flags of the two
        // fields swap between the branches.
        if (selected == 0)
        {
            optionA.active = constants[8] != 0;
            optionB.active = constants[2] != 0;
            third = optionA.ticker;
            optionA.tick();
        }
        else
        {
            optionA.active = constants[2] != 0;
            optionB.active = constants[8] != 0;
            third = optionB.ticker;
            optionB.tick();
        }

        // With a pointer and no key held, dragging over a field's box selects that field; if the
        // boxes overlapped, optionB would win because its check runs second.
        if (MainCanvas.hasPointer && MainCanvas.allKeysClear)
        {
            if (MainCanvas.dragged)
            {
                if (MainCanvas.pointerInArea(optionA.left, optionA.top, optionA.boxWidth, optionA.boxHeight))
                {
                    selected = constants[2];
                }
                if (MainCanvas.pointerInArea(optionB.left, optionB.top, optionB.boxWidth, optionB.boxHeight))
                {
                    selected = constants[8];
                }
            }
        }
        // The soft keys are placed again every frame on one row above the bottom edge, relative to
        // screenWidth divided by constants[5], so a change in screen size is picked up.
        if (second != null)
        {
            second.posX = MainCanvas.screenWidth / constants[5] - constants[16];
            second.posY = MainCanvas.screenHeight - constants[17];
        }
        if (first != null)
        {
            first.posX = MainCanvas.screenWidth / constants[5] - constants[18];
            first.posY = MainCanvas.screenHeight - constants[17];
        }
        if (this.third != null)
        {
            third.posX = MainCanvas.screenWidth / constants[5] + constants[19];
            third.posY = MainCanvas.screenHeight - constants[17];
        }
        super.update();
    }

    @Override
    public final void onKey(int k)
    {
        // Keys go to the selected field before the inherited handler sees them.
        if (selected == 0)
        {
            optionA.handleKey(k);
        }
        else
        {
            optionB.handleKey(k);
        }
        super.onKey(k);
    }

    private static final void initConstants()
    {
        String packed = stringsEncoded;
        // Each int is built from four consecutive chars, high char first; chars 0x00, 0x01, 0x00,
        // 0x02 give 0x00010002 = 65538. Chars left over beyond a multiple of four are ignored.
        int count = packed.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++)
        {
            constants[i] = (packed.charAt(i * 4) << 24) | (packed.charAt(i * 4 + 1) << 16)
                           | (packed.charAt(i * 4 + 2) << 8) | packed.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void render(ScaledGraphics g)
    {
        // The panel's height grows by constants[12] per wrapped line and its top moves up by the
        // same amount. Its bottom edge, screenHeight - constants[11] - offsetY + constants[13],
        // therefore stays put as the text lengthens.
        MainCanvas.panelPainter.drawLabelLines(g, originX, MainCanvas.screenHeight - constants[11] - MenuScreen3.offsetY - lineCount 
                * constants[12], MainCanvas.screenWidth - (originX << constants[8]), constants[13] + lineCount 
                * constants[12], lines, null);
        // Each label is drawn with a colon to the left of its field, set back by labelWidth plus
        // constants[14].
        BitmapFont.fontTitle.drawText(g, optionA.prompt + ": ", optionA.left - labelWidth - constants[14], 
            optionA.top + constants[14] , constants[2]);
        optionA.drawField(g);
        // The clip is reset to the full screen so that the second label is not cut by any clip
        // still in effect.
        g.setClip(constants[2], constants[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
        BitmapFont.fontTitle.drawText(g, optionB.prompt + ": ", optionB.left - labelWidth - constants[14], 
            optionB.top + constants[14] ,
            constants[2]);
        optionB.drawField(g);

        super.render(g);
    }
    /**
     * Transforms each byte except the last two using its index and the XOR table. It then runs a
     * 16-bit checksum over the result (multiply by 31, add the byte) and compares it with the last
     * two bytes read high byte first. For output {1, 2} the sum goes 1, then 33, so the trailer
     * must be 0x00, 0x21. A mismatch or a failed UTF-8 conversion returns an empty string.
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

    @Override
    public final void onEvent(int eventType, Object data)
    {
    }
}
