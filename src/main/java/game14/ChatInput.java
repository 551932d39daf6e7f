/*
 * Holds one chat entry panel: a text editor with send and close widgets, shown over the game world
 * while the player types. open and openWithText make it visible and record fallback text. handle
 * reacts to two action codes: 8000 sends the typed text to the bound World and clears the editor,
 * and 8001 deletes a character and hides the panel once the editor is empty. Static setup has to
 * finish before any instance exists, because a field initializer and the constructor read the
 * unpacked int table.
 */
package game14;

public final class ChatInput implements Handler {
    public TextEditor chatBox;
    public Widget inputButton;
    public Widget closeButton;
    private static ChatInput instance;
    World host;
    private static String chatTitle;
    /**
     * Time of the last accepted send in milliseconds; it starts at 0, so the first send is never
     * held back.
     */
    private long lastSendTime;
    public Widget sendButton;
    public String text;
    private static String intTableData;
    private static int[] intTable;
    /**
     * Evaluated at construction, after the static block has filled intTable; handle uses the same
     * entry again to hide the panel.
     */
    public boolean visible = intTable[0] != 0;
    private static int guard;

    static {
        // initStrings must come first, because initIntTable unpacks intTableData, which
        // initStrings assigns.
        initStrings();
        initIntTable();
    }

    protected ChatInput() {
        this.lastSendTime = 0L;
        // Both widgets take this object as their handler and sit near the bottom edge, with y
        // taken from the screen height minus the menu offset; the close widget's x is measured
        // back from the right edge.
        this.sendButton = new Widget(EncodedStrings.sendCaption, this, intTable[1], null, intTable[2], GameScreen.screenHeight - MenuScreen3.yOffset + intTable[2]);
        this.inputButton = new Widget(EncodedStrings.closeCaption, this, intTable[3], null, GameScreen.screenWidth - intTable[4], GameScreen.screenHeight - MenuScreen3.yOffset + intTable[2]);
        this.closeButton = null;
        this.chatBox = new TextEditor();
        this.chatBox.title = chatTitle;
        this.chatBox.originX = intTable[5];
        this.chatBox.width = GameCanvas.instance.getColumns() - intTable[6];
        this.chatBox.height = MenuScreen3.scaledWidth + intTable[7];
        this.chatBox.focused = intTable[2] != 0;
        this.chatBox.setMaxLength(intTable[8]);
    }

    private static void initStrings() {
        if (guard != guard) {
        }

        chatTitle = decodeString(new byte[]{});
        byte[] data = new byte[38];
        data[0] = 88;
        data[1] = -82;
        data[2] = -89;
        data[3] = -58;
        data[4] = 89;
        data[5] = -32;
        data[6] = 115;
        data[7] = 9;
        data[8] = 26;
        data[9] = -123;
        data[10] = 108;
        data[11] = 71;
        data[12] = 28;
        data[13] = 25;
        data[14] = -34;
        data[15] = -3;
        data[16] = -120;
        data[17] = 126;
        data[18] = 87;
        data[19] = -21;
        data[20] = 105;
        data[21] = -80;
        data[23] = 41;
        data[24] = 74;
        data[25] = -75;
        data[26] = -68;
        data[27] = 116;
        data[28] = -20;
        data[29] = -55;
        data[30] = -119;
        data[31] = 110;
        data[32] = -8;
        data[33] = 14;
        data[34] = 7;
        data[35] = -50;
        data[36] = -110;
        data[37] = 19;
        intTableData = decodeString(data);
    }

    /**
     * Feeds one key into the editor, and only binds host and shows the panel when that key left
     * text in the editor and no overlay is up; otherwise host keeps its previous value.
     * fallbackText is set in every case.
     */
    public final void open(int key, World world, String fallback) {
        if (guard != guard) {
        }

        this.inputButton.text = EncodedStrings.typingHint;
        this.text = fallback;
        this.chatBox.handleKey(key);
        if (!this.chatBox.getText().equals("") && GameScreen.activeOverlay == null) {
            this.host = world;
            this.visible = intTable[2] != 0;
        }

        this.chatBox.fallbackText = fallback;
    }

    /**
     * Unlike open, this never assigns host, so a later send goes to whatever World open last
     * bound, or does nothing while host is null.
     */
    public final void openWithText(String fallback) {
        if (guard != guard) {
        }

        this.inputButton.text = EncodedStrings.typingHint;
        this.text = fallback;
        if (GameScreen.activeOverlay == null) {
            this.visible = intTable[2] != 0;
            if (GameScreen.keyboardVisible) {
                this.chatBox.showEditor();
            }
        }

        this.chatBox.fallbackText = fallback;
    }

    /**
     * Creates the panel on the first call and returns that same object on every later call.
     */
    public static ChatInput getInstance() {
        if (guard != guard) {
        }

        if (instance == null) {
            return instance = new ChatInput();
        } else {
            return instance;
        }
    }

    @Override
    public final void handle(int action, Object source) {
        if (guard != guard) {
        }

        long now;
        switch(action) {
            case 8000:
                if (this.host != null) {
                    // Allows at most one message per second.
                    if ((now = System.currentTimeMillis()) - this.lastSendTime < 1000L) {
                        return;
                    }

                    // Only accepted sends move the timestamp, and a dropped press leaves the text
                    // in the editor: after a send at 5000 ms, a press at 5600 is dropped (600 <
                    // 1000) and one at 6000 goes through.
                    this.lastSendTime = now;
                    this.host.sendChat(this.chatBox.getText(), this.text);
                    this.chatBox.setText("");
                    this.inputButton.text = EncodedStrings.typingHint;
                }
                break;
            case 8001:
                this.chatBox.deleteChar();
                // The panel closes only when this delete leaves the editor empty; closeChat is
                // skipped while host is null.
                if (this.chatBox.getText().equals("")) {
                    this.visible = intTable[0] != 0;
                    if (this.host != null) {
                        this.host.closeChat();
                    }
                }
        }

    }

    /**
     * Paints only the editor, and only while visible.
     */
    public final void draw(ScaledGraphics g) {
        if (guard != guard) {
        }

        if (this.visible) {
            this.chatBox.paint(g);
        }

    }

    // Packs every four chars of the decoded data into one int.
    private static void initIntTable() {
        if (guard != guard) {
        }

        String data = intTableData;
        int count = data.length() / 4;
        intTable = new int[count];

        // For chars 1, 2, 3, 4 the result is (1<<24)|(2<<16)|(3<<8)|4 = 16909060; a char above 255
        // overlaps the next byte's bits, and a tail of fewer than four chars is ignored because
        // count rounds down.
        for(int index = 0; index < count; ++index) {
            intTable[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
        }

    }

    // The last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        if (guard != guard) {
        }

        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        int index;
        for(index = 0; index < length; ++index) {
            decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
        }

        index = 0;

        for(int pos = 0; pos < length; ++pos) {
            // Rolling 16-bit hash: decoded bytes 65, 66 give 65, then 65*31+66 = 2081, which
            // matches only trailer bytes 8 and 33 (8*256+33).
            index = index * 31 + (decoded[pos] & 255) & '\uffff';
        }

        // A mismatch or a failed UTF-8 conversion yields an empty string instead of an exception.
        if (index != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
