/*
 * Singleton chat-input panel: a text box with send and clear buttons, painted only while open.
 * startChat passes a first key to the box and opens the panel only if that produced text and no
 * overlay is showing. showText opens the panel with a prompt and, in pointer mode, also brings up
 * the text box. accept receives the button actions: 8000 sends the box text and current prompt to
 * the World stored by startChat, at most once per second; 8001 deletes a character and, once the
 * box is empty, closes the panel and tells that World. Layout constants come from numberTable,
 * which is built after the static block sets tableText.
 */
package game23;

public final class ChatPanel implements Listener
{
    public String text;
    /**
     * Read only by paint; startChat, showText and action 8001 flip it.
     */
    public boolean open = numberTable[0] != 0;
    public TextInputField chatBox;
    public Widget sendButton;
    public Widget inputButton;
    public Widget cancelButton;
    private static ChatPanel instance = null;
    /**
     * Set only by startChat; while it is null, sending is ignored and closing notifies no one.
     */
    World client;
    /**
     * Starts at 0, so the first send always passes the one-second throttle.
     */
    private long lastSendTime = 0;

    // Every four chars of the decoded table text form one packed int.
    private static int[] initTables()
    {
        String src = tableText;
        int[] tab = new int[src.length() / 4];
        for (int i = 0; i < tab.length; i++)
        {
            tab[i] = src.charAt(i * 4) << 24 | src.charAt(i * 4 + 1) << 16 | src.charAt(i * 4 + 2) << 8 | src.charAt(i * 4 + 3);
        }
        return tab;
    }

    protected ChatPanel()
    {
        // The y position is anchored to the bottom edge: screenHeight minus MenuScreen2.offsetY
        // plus numberTable[2].
        sendButton = new Widget(EncodedStrings.sendLabel, this, numberTable[1], null, numberTable[2], GameScreen.screenHeight - MenuScreen2.offsetY + numberTable[2]);
        // Its x is measured back from the right edge by numberTable[4].
        inputButton = new Widget(EncodedStrings.clearLabel, this, numberTable[3], null, GameScreen.screenWidth - numberTable[4], GameScreen.screenHeight - MenuScreen2.offsetY + numberTable[2]);
        cancelButton = null;
        chatBox = new TextInputField();
        chatBox.title = labelText;
        chatBox.x = numberTable[5];
        // The box width follows the canvas column count, less numberTable[6].
        chatBox.width = GameCanvas.current.getColumns() - numberTable[6];
        chatBox.height = MenuScreen2.rollOffset + numberTable[7];
        chatBox.focused = numberTable[2] != 0;
        chatBox.setMaxLength(numberTable[8]);
    }

    private static final String labelText;
    private static final String tableText;

    static
    {
        labelText = decodeText(new byte[]{});

        // 38 bytes leave 36 payload bytes. If they decode to 36 single-byte chars, that gives the
        // nine ints, indexes 0 to 8, that the constructor reads.
        byte[] tableData = new byte[38];
        tableData[0] = 88;
        tableData[1] = -82;
        tableData[2] = -89;
        tableData[3] = -58;
        tableData[4] = 89;
        tableData[5] = -32;
        tableData[6] = 115;
        tableData[7] = 9;
        tableData[8] = 26;
        tableData[9] = -123;
        tableData[10] = 108;
        tableData[11] = 71;
        tableData[12] = 28;
        tableData[13] = 25;
        tableData[14] = -34;
        tableData[15] = -3;
        tableData[16] = -120;
        tableData[17] = 126;
        tableData[18] = 87;
        tableData[19] = -21;
        tableData[20] = 105;
        tableData[21] = -80;
        tableData[23] = 41;
        tableData[24] = 74;
        tableData[25] = -75;
        tableData[26] = -68;
        tableData[27] = 116;
        tableData[28] = -20;
        tableData[29] = -55;
        tableData[30] = -119;
        tableData[31] = 110;
        tableData[32] = -8;
        tableData[33] = 14;
        tableData[34] = 7;
        tableData[35] = -50;
        tableData[36] = -110;
        tableData[37] = 19;
        tableText = decodeText(tableData);
    }

    private static final int[] numberTable = initTables();

    public final void startChat(int key, World client, String symbol)
    {
        inputButton.text = EncodedStrings.idleLabel;
        text = symbol;
        // The key is applied before the emptiness check, so a key that adds no text leaves the
        // panel closed.
        chatBox.handleKey(key);
        if (!chatBox.getText().equals("") && GameScreen.currentOverlay == null)
        {
            this.client = client;
            open = numberTable[2] != 0;
        }
        // The placeholder is updated even when the panel stays closed.
        chatBox.placeholder = symbol;
    }

    public final void showText(String line)
    {
        inputButton.text = EncodedStrings.idleLabel;
        text = line;
        if (GameScreen.currentOverlay == null)
        {
            open = numberTable[2] != 0;
            if (GameScreen.hasPointerMode)
            {
                chatBox.showTextBox();
            }
        }
        chatBox.placeholder = line;
    }

    public static ChatPanel getInstance()
    {
        if (instance == null)
        {
            instance = new ChatPanel();
        }
        return instance;
    }

    @Override
    public final void accept(int action, Object payload)
    {
        switch (action)
        {
            case 8000:
            {
                if (client != null)
                {
                    long now = System.currentTimeMillis();
                    // Example: with the last send at 10,000 ms, a press at 10,600 is dropped and
                    // lastSendTime is not touched, so the next send is allowed from 11,000.
                    if (now - lastSendTime < 1000)
                    {
                        return;
                    }
                    lastSendTime = now;
                    client.sendMessage(chatBox.getText(), text);
                    // The box is cleared only after the message is handed to the World, so the
                    // text sent is the text the user typed.
                    chatBox.setText("");
                    inputButton.text = EncodedStrings.idleLabel;
                }
                break;
            }
            case 8001:
            {
                chatBox.deleteChar();
                if (chatBox.getText().equals(""))
                {
                    // Closing happens only when the delete leaves the box empty; a non-empty box
                    // keeps the panel open.
                    open = numberTable[0] != 0;
                    if (client != null)
                    {
                        client.onChatClosed();
                    }
                }
                break;
            }
        }
    }

    public final void paint(ScaledGraphics g)
    {
        if (open)
        {
            chatBox.paint(g);
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static final String decodeText(byte[] data)
    {
        // Data needs at least two bytes; the final two are a big-endian checksum compared against
        // a 16-bit h*31+b hash of the decoded payload.
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++)
        {
            result[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < len; i++)
        {
            hash = (hash * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int checksum = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (hash == checksum)
        {
            try
            {
                return new String(result, 0, len, "UTF-8");
            }
            catch (Exception e)
            {
                return "";
            }
        }
        return "";
    }
}
