/*
 * Shows a two-field input dialog: a wrapped message above two labelled TextInputFields, only one
 * of which has focus at a time. setLabels must run before show and draw, because it sizes the
 * label column and places both fields. show clears the fields, sets their input modes, wraps the
 * message, stores the caller's buttons and makes itself MainGameCanvas.activeDialog. Each update
 * chooses the focused field from screenVisited flags or a pointer drag, ticks only that field,
 * points the centre button at its menu and repositions the buttons; onKey sends keys to that same
 * field.
 */
package game18;

import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Displayable;

public final class OptionBox extends ButtonPanel
    implements Callback
{

    public OptionBox()
    {
        new ActionItem("", constants[0], null);
        leftItem = new TextInputField();
        rightItem = new TextInputField();
    }

    /**
     * Builds the byte input for decodeBytes. The static block calls this before initConstants,
     * which reads encodedTable.
     */
    private static void initEncodedTable()
    {
        if(guard != guard) { }
        byte enc[] = new byte[85];
        enc[0] = 42;
        enc[1] = -121;
        enc[2] = 43;
        enc[3] = -122;
        enc[4] = -40;
        enc[5] = -39;
        enc[6] = -31;
        enc[7] = -75;
        enc[8] = -13;
        enc[9] = -122;
        enc[10] = -57;
        enc[11] = -86;
        enc[12] = -112;
        enc[13] = 105;
        enc[14] = 65;
        enc[15] = 117;
        enc[16] = 52;
        enc[17] = -121;
        enc[18] = -42;
        enc[19] = -117;
        enc[20] = 80;
        enc[21] = -73;
        enc[22] = -79;
        enc[23] = -59;
        enc[24] = 75;
        enc[25] = -76;
        enc[26] = 23;
        enc[27] = 122;
        enc[28] = 96;
        enc[29] = -53;
        enc[30] = 113;
        enc[31] = 37;
        enc[32] = -118;
        enc[33] = 83;
        enc[34] = -122;
        enc[35] = -69;
        enc[36] = -128;
        enc[37] = 120;
        enc[38] = 65;
        enc[39] = 21;
        enc[40] = 123;
        enc[41] = 13;
        enc[42] = 103;
        enc[43] = 10;
        enc[44] = 48;
        enc[45] = -108;
        enc[46] = -95;
        enc[47] = -43;
        enc[48] = 90;
        enc[49] = 92;
        enc[50] = -74;
        enc[51] = -21;
        enc[52] = -16;
        enc[53] = 20;
        enc[54] = 17;
        enc[55] = 37;
        enc[56] = -85;
        enc[57] = -90;
        enc[58] = -73;
        enc[59] = -38;
        enc[61] = -58;
        enc[62] = -47;
        enc[63] = -123;
        enc[64] = 106;
        enc[65] = -65;
        enc[66] = 102;
        enc[67] = 27;
        enc[68] = 32;
        enc[69] = -33;
        enc[70] = -127;
        enc[71] = 117;
        enc[72] = -37;
        enc[73] = 70;
        enc[74] = -3;
        enc[75] = -22;
        enc[76] = -48;
        enc[77] = 41;
        enc[78] = -4;
        enc[79] = -75;
        enc[80] = 58;
        enc[81] = -105;
        enc[82] = 78;
        enc[83] = -114;
        enc[84] = 53;
        encodedTable = decodeBytes(enc);
    }

    public final void setLabels(String leftLabel, String rightLabel)
    {
        if(guard != guard) { }
        // labelWidth is the wider of the two labels in dialogFont, so both fields start at the
        // same x: panelX + labelWidth + constants[4].
        labelWidth = BitmapFont.dialogFont.stringWidth(leftLabel) > BitmapFont.dialogFont.stringWidth(rightLabel) ? BitmapFont.dialogFont.stringWidth(leftLabel) : BitmapFont.dialogFont.stringWidth(rightLabel);
        panelX = constants[1];
        selected = constants[2];
        // On screens no wider than constants[3], the side margin shrinks to constants[4].
        if(MainGameCanvas.screenWidth <= constants[3])
        {
            panelX = constants[4];
        }
        leftItem.left = panelX + labelWidth + constants[4];
        // The left field sits above the right one. Their tops are the screen height minus
        // multiples of MenuScreen3.startX and a fixed offset.
        leftItem.top = MainGameCanvas.screenHeight - constants[5] * MenuScreen3.startX - constants[6];
        leftItem.width = MainGameCanvas.screenWidth - constants[5] * panelX - labelWidth - constants[7];
        leftItem.boxHeight = MenuScreen3.startX + constants[5];
        leftItem.active = constants[8] != 0;
        leftItem.placeholder = leftLabel;
        rightItem.left = panelX + labelWidth + constants[4];
        rightItem.top = MainGameCanvas.screenHeight - MenuScreen3.startX - constants[9];
        rightItem.width = MainGameCanvas.screenWidth - constants[5] * panelX - labelWidth - constants[7];
        rightItem.boxHeight = MenuScreen3.startX + constants[5];
        rightItem.placeholder = rightLabel;
        // The left field is the first owner of the centre button, matching selected = constants[2]
        // set above.
        super.centerButton = leftItem.menu;
    }

    public final void show(String message, ActionItem onRight, ActionItem onLeft, int leftInputMode, int rightInputMode)
    {
        if(guard != guard) { }
        leftItem.setText("");
        leftItem.setInputMode(leftInputMode);
        rightItem.setText("");
        rightItem.setInputMode(rightInputMode);
        lines = BitmapFont.dialogFont.wrapLines(message, MainGameCanvas.screenWidth - panelX * constants[10]);
        // lineCount comes from splitLines, separately from wrapLines, and sets the panel height in
        // draw. Both calls use the same width.
        lineCount = BitmapFont.dialogFont.splitLines(message, MainGameCanvas.screenWidth - panelX * constants[10]).size();
        super.rightButton = onRight;
        super.leftButton = onLeft;
        MainGameCanvas.activeDialog = this;
    }

    @Override
    public final void update()
    {
        if(guard != guard) { }
        // The screenVisited flags at constants[5] and constants[15] force the selection. They are
        // tested in this order, so the second wins when both are set.
        if(MainGameCanvas.screenVisited[constants[5]])
        {
            selected = constants[2];
        }
        if(MainGameCanvas.screenVisited[constants[15]])
        {
            selected = constants[8];
        }
        // When selected is zero the left field has focus; any other value gives focus to the
        // right. Only the focused field ticks and owns the centre button.
        if(selected == 0)
        {
            leftItem.active = constants[8] != 0;
            rightItem.active = constants[2] != 0;
            super.centerButton = leftItem.menu;
            leftItem.tick();
        } else
        {
            leftItem.active = constants[2] != 0;
            rightItem.active = constants[8] != 0;
            super.centerButton = rightItem.menu;
            rightItem.tick();
        }
        // A pointer drag inside a field's rectangle moves the focus. The change takes effect on
        // the next update, because the active flags have already been set above.
        if(MainGameCanvas.hasPointer && MainGameCanvas.isInteracting && MainGameCanvas.isDragged)
        {
            if(MainGameCanvas.isInsideRect(leftItem.left, leftItem.top, leftItem.width, leftItem.boxHeight))
            {
                selected = constants[2];
            }
            if(MainGameCanvas.isInsideRect(rightItem.left, rightItem.top, rightItem.width, rightItem.boxHeight))
            {
                selected = constants[8];
            }
        }
        // Button positions are worked out again on every update, so the buttons passed to show
        // need no placement by the caller.
        if(super.rightButton != null)
        {
            super.rightButton.posX = MainGameCanvas.screenWidth / constants[5] - constants[16];
            super.rightButton.posY = MainGameCanvas.screenHeight - constants[17];
        }
        if(super.leftButton != null)
        {
            super.leftButton.posX = MainGameCanvas.screenWidth / constants[5] - constants[18];
            super.leftButton.posY = MainGameCanvas.screenHeight - constants[17];
        }
        if(super.centerButton != null)
        {
            super.centerButton.posX = MainGameCanvas.screenWidth / constants[5] + constants[19];
            super.centerButton.posY = MainGameCanvas.screenHeight - constants[17];
        }
        super.update();
    }

    @Override
    public final void onKey(int keyCode)
    {
        if(guard != guard) { }
        // Keys go only to the focused field before ButtonPanel sees them.
        if(selected == 0)
        {
            leftItem.handleKey(keyCode);
        } else
        {
            rightItem.handleKey(keyCode);
        }
        super.onKey(keyCode);
    }

    private static void initConstants()
    {
        if(guard != guard) { }
        String d = encodedTable;
        constants = new int[d.length() / 4];
        for(int i = 0; i < constants.length; i++)
        {
            // Four chars make one int, first char highest; chars after the last full group of four
            // are ignored.
            constants[i] = (d.charAt(i * 4) << 24) | (d.charAt(i * 4 + 1) << 16) | (d.charAt(i * 4 + 2) << 8) | d.charAt(i * 4 + 3);
        }

    }

    @Override
    public final void draw(ScaledGraphics g)
    {
        if(guard != guard) { }
        // The panel grows upward: its top moves up by lineCount * constants[12] while its height
        // grows by the same amount, so its bottom edge stays fixed.
        MainGameCanvas.widgetRenderer.drawTitledText(g, panelX, (MainGameCanvas.screenHeight - constants[11] - MenuScreen3.offsetY) - lineCount * constants[12], MainGameCanvas.screenWidth - (panelX << constants[8]), lineCount * constants[12] + constants[13], lines, null);
        // Each label is the field's placeholder plus ": ", drawn labelWidth + constants[14] left
        // of the field.
        BitmapFont.dialogFont.drawString(g, (new StringBuilder(String.valueOf(leftItem.placeholder))).append(": ").toString(), (leftItem.left - labelWidth) - constants[14], leftItem.top + constants[14], constants[2]);
        leftItem.paintField(g);
        // Restores a full-screen clip before the right label, so that label does not depend on the
        // clip left after painting the left field.
        g.setClip(constants[2], constants[2], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
        BitmapFont.dialogFont.drawString(g, (new StringBuilder(String.valueOf(rightItem.placeholder))).append(": ").toString(), (rightItem.left - labelWidth) - constants[14], rightItem.top + constants[14], constants[2]);
        rightItem.paintField(g);
        super.draw(g);
    }

    // Decodes an obfuscated constant string; the last two bytes hold a checksum.
    private static String decodeBytes(byte data[])
    {
        if(guard != guard) { }
        int n = data.length - 2;
        byte decrypted[] = new byte[n];
        byte key[] = new byte[] {
            
        };
        for(int i = 0; i < n; i++)
        {
            // XOR with (i * 13) & 255 and a key byte chosen by (i * 7 + 3) & 15, then subtract the
            // key byte at i & 15, modulo 256.
            decrypted[i] = (byte)(((data[i] & 255) ^ ((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255) & 255);
        }

        int checksum = 0;
        for(int i = 0; i < n; i++)
        {
            checksum = (checksum * 31 + (decrypted[i] & 255)) & 65535;
        }

        // The trailer is read big-endian. A mismatch with the 16-bit hash above makes the method
        // return an empty string.
        int expected = ((data[n] & 255) << 8) | (data[n + 1] & 255);
        if(checksum != expected)
        {
            return "";
        }
        try
        {
            return new String(decrypted, 0, n, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    @Override
    public final void onEvent(int code, Object payload)
    {
        if(guard != guard) { }
    }

    private int panelX;
    private int lineCount;
    private String lines[];
    public TextInputField leftItem;
    public TextInputField rightItem;
    private int selected;
    private int labelWidth;
    private static String encodedTable;
    private static int constants[];
    // Always equal to itself, so the checks on it never run their body.
    private static int guard;

    static 
    {
        // encodedTable must be set before initConstants reads it, which is why this order is
        // needed.
        initEncodedTable();
        initConstants();
    }
    public TextInputField field;
    public TextInputField secondField;
}
