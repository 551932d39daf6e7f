/*
 * Shows a text-input dialog below a wrapped message. The constructor places a TextInputField using
 * the screen size and the class constants. show clears and sets up the field, wraps the message,
 * places the confirm, left and centre buttons near the bottom edge, and then makes itself
 * MainGameCanvas.activeDialog. After that, draw, update and onKey each serve the field first and
 * then pass on to ButtonPanel. Every layout number comes from constants, which the static block
 * fills before any instance field initializer reads it.
 */
package game18;

public final class MessageBox2 extends ButtonPanel
{

    public MessageBox2()
    {
        // On screens no wider than constants[1], the side margin held in length shrinks to
        // constants[2]. The field's left edge and its width both derive from that margin, so the
        // field stays centred.
        if(MainGameCanvas.screenWidth <= constants[1])
        {
            length = constants[2];
        }
        textItem = new TextInputField();
        textItem.left = length + constants[2];
        textItem.top = (MainGameCanvas.screenHeight - MenuScreen3.startX) - constants[3];
        textItem.width = MainGameCanvas.screenWidth - constants[4] * (length + constants[2]);
        textItem.boxHeight = MenuScreen3.startX + constants[4];
        textItem.active = constants[5] != 0;
        // The centre soft button is the field's own menu item, so that button acts on the field.
        super.centerButton = textItem.menu;
    }

    public final void show(String message, ActionItem onLeft, int inputMode)
    {
        if(guard != guard) { }
        try
        {
            textItem.setText("");
            textItem.setInputMode(inputMode);
            // The wrap width is the screen width minus length shifted left by constants[5]. draw
            // passes the same width for the text panel, so the wrapped lines fit that panel.
            lines = BitmapFont.dialogFont.wrapLines(message, MainGameCanvas.screenWidth - (length << constants[5]));
            super.rightButton = new ActionItem(StringTable.confirmLabel, MainGameCanvas.getInstance(), constants[6], null);
            super.leftButton = onLeft;
            if(super.rightButton != null)
            {
                super.rightButton.posX = MainGameCanvas.screenWidth / constants[4] - constants[7];
                super.rightButton.posY = MainGameCanvas.screenHeight - constants[8];
            }
            if(super.leftButton != null)
            {
                super.leftButton.posX = MainGameCanvas.screenWidth / constants[4] - constants[9];
                super.leftButton.posY = MainGameCanvas.screenHeight - constants[8];
            }
            if(super.centerButton != null)
            {
                super.centerButton.posX = MainGameCanvas.screenWidth / constants[4] + constants[10];
                super.centerButton.posY = MainGameCanvas.screenHeight - constants[8];
            }
            // The dialog is registered only after every step above has succeeded. If any of them
            // throws, the catch returns quietly and the earlier active dialog stays in place.
            MainGameCanvas.activeDialog = this;
            return;
        }
        catch(Exception exception)
        {
            return;
        }
    }

    @Override
    public final void draw(ScaledGraphics g)
    {
        if(guard != guard) { }
        MainGameCanvas.widgetRenderer.drawTitledText(g, length, MainGameCanvas.screenHeight - constants[11] - MenuScreen3.offsetY, MainGameCanvas.screenWidth - (length << constants[5]), constants[12], lines, null);
        // The field is painted after the message panel and before super.draw, so the soft buttons
        // are drawn last.
        textItem.paintField(g);
        super.draw(g);
    }

    @Override
    public final void update()
    {
        if(guard != guard) { }
        textItem.tick();
        super.update();
    }

    @Override
    public final void onKey(int keyCode)
    {
        if(guard != guard) { }
        // Keys reach the field before ButtonPanel handles them.
        textItem.handleKey(keyCode);
        super.onKey(keyCode);
    }

    private static void initConstants()
    {
        if(guard != guard) { }
        String d = encodedText;
        constants = new int[d.length() / 4];
        for(int i = 0; i < constants.length; i++)
        {
            // Packs each run of four chars into one int, first char highest: the chars 0, 0, 1, 44
            // give 256 + 44 = 300. Chars past the last full group of four are ignored.
            constants[i] = (d.charAt(i * 4) << 24) | (d.charAt(i * 4 + 1) << 16) | (d.charAt(i * 4 + 2) << 8) | d.charAt(i * 4 + 3);
        }

    }

    private static void initEncodedText()
    {
        if(guard != guard) { }
        byte raw[] = new byte[] {
            
        };
        encodedText = decodeBytes(raw);
    }

    // Decodes an obfuscated constant string; the last two bytes hold a checksum.
    private static String decodeBytes(byte data[])
    {
        if(guard != guard) { }
        // The last two bytes are a trailer, not payload. Input shorter than two bytes makes n
        // negative, and the allocation below then throws.
        int n = data.length - 2;
        byte decrypted[] = new byte[n];
        byte key[] = new byte[] {
            
        };
        for(int i = 0; i < n; i++)
        {
            // Each byte is XORed with (i * 13) & 255 and with a key byte picked by (i * 7 + 3) &
            // 15. A second key byte picked by i & 15 is then subtracted, all modulo 256.
            decrypted[i] = (byte)(((data[i] & 255) ^ ((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255) & 255);
        }

        int checksum = 0;
        for(int i = 0; i < n; i++)
        {
            // Rolling hash kept to 16 bits. For the bytes 65, 66 it runs 65, then 65 * 31 + 66 =
            // 2081, which matches a trailer of 0x08, 0x21.
            checksum = (checksum * 31 + (decrypted[i] & 255)) & 65535;
        }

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

    public TextInputField textItem;
    private String lines[];
    /**
     * This instance initializer reads constants, which the static block has already filled.
     */
    private int length = constants[0];
    private static String encodedText;
    private static int constants[];
    // Always equal to itself, so the checks on it never run their body.
    private static int guard;

    static 
    {
        // The order matters: initConstants reads encodedText, so encodedText must be set first.
        initEncodedText();
        initConstants();
    }
}
