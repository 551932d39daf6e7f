/*
 * Manages one shared chat entry box with a send button and a toggle button, drawn over the game
 * screen. The static initializer decodes the strings, then unpacks them into numericTable, which
 * the field initializers and constructor read. getInstance creates the single instance on first
 * use. open and reopen set the target text and make the box visible when no screen is current, and
 * onEvent handles event types 8000 and 8001: the first sends the typed text through the stored
 * World and clears it, the second deletes a character and hides the box once it is empty.
 */
package game20;

public final class ChatController implements Callback2
{
    private static int opaqueSeed;
    private static String encodedPrefix;
    private static String encodedNumbers;
    private static int[] numericTable;

    /**
     * Packs each run of four chars of encodedNumbers into one int, first char in the top byte, so
     * a 12-char string gives 3 entries and leftover chars are dropped. Chars are shifted without
     * masking, so each is expected to fit in one byte.
     */
    private static void initNumericTable()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        int length = encodedNumbers.length() / 4;
        numericTable = new int[length];
        for (int i = 0; i < length; i++)
        {
            numericTable[i] = ((int) encodedNumbers.charAt(i * 4) << 24) | ((int) encodedNumbers.charAt(i * 4 + 1) << 16) |
                              ((int) encodedNumbers.charAt(i * 4 + 2) << 8) | (int) encodedNumbers.charAt(i * 4 + 3);
        }
    }

    /**
     * Starts from table entry 0. open, reopen and onEvent later set it from entries 2 and 0.
     */
    public boolean visible = numericTable[0] != 0;

    World client;

    public String text;

    /**
     * Starts at 0, so the first send passes the one-second gate.
     */
    private long lastSendTime = 0;

    public TextInputField input;

    public MenuItem sendButton;

    public MenuItem toggleButton;

    public MenuItem popup;

    private static ChatController instance;

    /**
     * Places both buttons at a fixed distance above screenHeight minus BattleScreen.offsetY, with
     * the toggle button measured back from the right edge. The input is sized from the canvas
     * column count. These static values are read only here, so later changes to them do not move
     * the controls.
     */
    protected ChatController()
    {
        sendButton =
         new MenuItem(StringConstants.sendText, this, numericTable[1], null, numericTable[2],
                      MainCanvas.screenHeight - BattleScreen.offsetY + numericTable[2]);
        toggleButton =
         new MenuItem(StringConstants.toggleText, this, numericTable[3], null, MainCanvas.screenWidth -
                                                                                         numericTable[4],
                      MainCanvas.screenHeight - BattleScreen.offsetY + numericTable[2]);
        popup = null;

        input = new TextInputField();
        input.title = encodedPrefix;
        input.x = numericTable[5];
        input.width = GameCanvas.instance.getColumns() - numericTable[6];
        input.height = BattleScreen.cursorX + numericTable[7];
        input.active = numericTable[2] != 0;
        input.setMaxLength(numericTable[8]);
    }

    private static void initStrings()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        encodedPrefix = decodeString(new byte[]{   });
        encodedNumbers = decodeString(new byte[]{'X', (byte)0xAE, (byte)0xA7, (byte)0xC6, 'Y', (byte)0xE0, 's', '\t', 26, (byte)0x85, 'l', 'G', 28, 25, (byte)0xDE, (byte)0xFD, (byte)0x88, '~', 'W', (byte)0xEB, 'i', (byte)0xB0, 0, ')', 'J', (byte)0xB5, (byte)0xBC, 't', (byte)0xEC, (byte)0xC9, (byte)0x89, 'n', (byte)0xF8, 14, 7, (byte)0xCE, (byte)0x92, 19});
    }

    /**
     * initStrings must run first because initNumericTable reads the encodedNumbers it sets.
     */
    static
    {
        initStrings();
        initNumericTable();
    }

    /**
     * Passes the triggering key to the input before checking it, so the box opens only if that key
     * produced text. The world is stored only in that case, and a send with no stored world does
     * nothing.
     */
    public final void open(int keyCode, World world, String text)
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        toggleButton.text = StringConstants.toggleOpenText;
        this.text = text;
        input.handleKey(keyCode);
        if (!input.getText().equals("") && MainCanvas.currentScreen == null)
        {
            client = world;
            visible = !(numericTable[2] == 0);
        }
        // The fallback label is updated even when the box stays hidden.
        input.aLabelFallback = text;
    }

    /**
     * Unlike open, this does not need any typed text and keeps the stored world. On pointer
     * devices it also brings up the input box.
     */
    public final void reopen(String text)
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        toggleButton.text = StringConstants.toggleOpenText;
        this.text = text;
        if (MainCanvas.currentScreen == null)
        {
            visible = !(numericTable[2] == 0);
            if (MainCanvas.hasPointer)
            {
                input.showInputBox();
            }
        }
        input.aLabelFallback = text;
    }

    /**
     * Lazy and unsynchronized, so it should be called from one thread.
     */
    public static ChatController getInstance()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        if (instance == null)
        {
            instance = new ChatController();
        }
        return instance;
    }

    @Override
    public final void onEvent(int type, Object ref)
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        long now;
        switch (type)
        {
            case 8000:
                if (client != null)
                {
                    // Ignore sends that come less than a second apart
                    if ((now = System.currentTimeMillis()) - lastSendTime < 1000L)
                    {
                        return;
                    }
                    // Only sends that are accepted move the timestamp, so pressing the button
                    // repeatedly does not extend the wait.
                    lastSendTime = now;
                    client.sendChat(input.getText(), text);
                    // Clearing the input after sending keeps the same text from going out twice.
                    input.setText("");
                    toggleButton.text = StringConstants.toggleOpenText;
                }
                break;
            case 8001:
                // Each event removes one character. The box hides and the world dialog closes only
                // when that removal leaves the text empty.
                input.deleteChar();
                if (input.getText().equals(""))
                {
                    visible = !(numericTable[0] == 0);
                    if (client != null)
                        client.closeDialog();
                }
                break;
        }
    }

    public final void draw(ScaledGraphics g)
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        if (visible)
        {
            input.paint(g);
        }
    }

    /**
     * Undoes a two-layer byte mix. Each byte is XORed with (i*13)&0xFF and with key[(i*7+3)&15],
     * then key[i&15] is subtracted mod 256. For example, for i=3 the salt is 39 and the key
     * indexes are 8 and 3. The last two bytes are a big-endian checksum of the result. Any
     * mismatch, or a failure to decode UTF-8, gives the empty string.
     */
    private static String decodeString(byte[] encoded)
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        int len = encoded.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {   };

        for (int i = 0; i < len; i++)
        {
            // Mix in index salt + circular-read key bytes
            int mixed = (encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF);
            // Subtract second key layer (circular)
            int unmixed = (mixed - (key[i & 0xF] & 0xFF)) & 0xFF;
            buf[i] = (byte) unmixed;
        }

        // Verify checksum
        int check = 0;
        // Rolling 16-bit hash of the decoded bytes. For the bytes {1, 2} it gives 1*31+2 = 33,
        // which must match the stored bytes 0x00 0x21.
        for (int i = 0; i < len; i++)
            check = (check * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        int stored = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (check != stored)
            return "";

        try
        {
            return new String(buf, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }
}
