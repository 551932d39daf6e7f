/*
 * Keeps one shared chat entry field, made on the first getInstance call, that pairs a text editor
 * with a send item and a cancel item, both routed back to onEvent. open and openWith store the
 * pending text and placeholder and may switch the field on. Only open records the World that
 * receives messages. A send forwards the editor text and pending text to that World at most once
 * per second and then empties the editor. A delete removes one character; once the editor is empty
 * it switches the field off and tells the World to clear its input. Layout sizes and flags are
 * read from an int table that the static initializer builds before any instance exists.
 */
package game24;

/**
 * In-game chat input field with a send button and a cancel button.
 * Pressing send dispatches the typed text; cancel deletes a character and closes the field once it is empty.
 */
public final class ChatInput implements Callback {

    /**
     * Holds the single instance returned by getInstance; it is built on the first call and reused
     * after that.
     */
    private static ChatInput instance;
    public MenuItem sendButton;
    public MenuItem cancelButton;
    public MenuItem popup;
    public TextEditor input;
    /**
     * Only draw reads this flag. Table entry 0 gives the off value and entry 2 gives the on value,
     * both here and in open, openWith and onEvent.
     */
    public boolean active = mulTable[0] != 0;
    /**
     * Stored by open and openWith and passed to sendChat as its second argument.
     */
    public String pendingText;
    /**
     * Only open sets this, and only when the editor has text and no overlay is shown. While it is
     * null, the send event does nothing, so calling openWith alone cannot send.
     */
    World target;
    /**
     * Starting at 0 lets the first send through, because the current time minus 0 is far above
     * 1000 ms.
     */
    private long lastSendTime = 0L;

    protected ChatInput() {
        // Both items pass this object as their callback, so their events reach onEvent. The send
        // item sits at a left offset and the cancel item is placed from the right edge of the
        // screen. Both share a y taken from the screen height minus MenuScreen2.offsetY.
        this.sendButton = new MenuItem(StringTable.sendText, this, mulTable[1], null, mulTable[2], GameScreen.screenHeight - MenuScreen2.offsetY + mulTable[2]);
        this.cancelButton = new MenuItem(StringTable.cancelText, this, mulTable[3], null, GameScreen.screenWidth - mulTable[4], GameScreen.screenHeight - MenuScreen2.offsetY + mulTable[2]);
        this.popup = null;
        this.input = new TextEditor();
        this.input.title = encodedHint;
        this.input.left = mulTable[5];
        // The editor width is the canvas column count minus a margin from the table.
        this.input.width = GameCanvas.instance.getColumns() - mulTable[6];
        this.input.height = MenuScreen2.screenWidth + mulTable[7];
        this.input.editing = mulTable[2] != 0;
        this.input.setMaxLength(mulTable[8]);
    }

    /**
     * Feeds a key to the input and shows it once it holds text.
     */
    public final void open(int x, World world, String hint) {
        // Each open call resets the cancel item's label, even when the field stays inactive.
        this.cancelButton.text = StringTable.promptLabel;
        this.pendingText = hint;
        // The key goes into the editor first, so the emptiness check below counts it.
        this.input.handleKey(x);
        // If the text is empty or an overlay is up, target is left unchanged and active keeps
        // whatever value it had before.
        if (!this.input.getText().equals("") && GameScreen.activeOverlay == null) {
            this.target = world;
            this.active = mulTable[2] != 0;
        }
        // The placeholder is updated whether or not the field was switched on.
        this.input.placeholder = hint;
    }

    /**
     * Shows the input, opening the text box where pointer events are supported.
     */
    public final void openWith(String hint) {
        this.cancelButton.text = StringTable.promptLabel;
        this.pendingText = hint;
        if (GameScreen.activeOverlay == null) {
            this.active = mulTable[2] != 0;
            // The native text box opens only on devices that report pointer events. On other
            // devices the field is shown without it.
            if (GameScreen.hasPointerEvents) {
                this.input.openTextBox();
            }
        }
        this.input.placeholder = hint;
    }

    public static ChatInput getInstance() {
        if (instance == null) {
            instance = new ChatInput();
            return instance;
        }
        return instance;
    }

    /**
     * Dispatches send/cancel events:
     *   8000 = send, 8001 = delete a character, closing the field when empty
     */
    @Override
    public final void onEvent(int eventId, Object data) {
        switch (eventId) {
            case 8001:
                this.input.deleteChar();
                // The check runs after the delete, so removing the last character switches the
                // field off. target stays set, so a later send can still reach the same World.
                if (this.input.getText().equals("")) {
                    this.active = mulTable[0] != 0;
                    if (this.target != null) {
                        this.target.clearInput();
                    }
                }
                break;
            case 8000:
                if (target != null) {
                    // Example: after a send at 5000 ms, a press at 5600 ms gives a gap of 600,
                    // which is below 1000, so it is ignored and the text is kept. A press at 6000
                    // ms passes.
                    long now = System.currentTimeMillis();
                    if (now - lastSendTime >= 1000L) {
                        lastSendTime = now;
                        this.target.sendChat(this.input.getText(), this.pendingText);
                        // The editor is emptied only after a send that passed the time check.
                        this.input.setText("");
                        this.cancelButton.text = StringTable.promptLabel;
                    }
                }
                break;
        }
    }

    public final void draw(ScaledGraphics g) {
        if (this.active) {
            this.input.paint(g);
        }
    }

    private static String encodedHint;
    private static String encodedTable;
    private static int[] mulTable;
    private static int opaqueSeed;

    static {
        // The hint and table strings are decoded first because initConstTable reads encodedTable.
        initEncodedHint();
        initConstTable();
    }

    /**
     * Packs each group of four chars into one big-endian int, with the first char in the top byte.
     * Example: char codes 0, 0, 1, 2 give 258. Chars are shifted without masking, so each must be
     * below 256, and a trailing group shorter than four chars is dropped.
     */
    private static void initConstTable() {
        String str = encodedTable;
        int numInts = str.length() / 4;
        mulTable = new int[numInts];
        for (int idx = 0; idx < numInts; idx++) {
            int byte0 = str.charAt(idx * 4 + 0);
            int byte1 = str.charAt(idx * 4 + 1);
            int byte2 = str.charAt(idx * 4 + 2);
            int byte3 = str.charAt(idx * 4 + 3);
            mulTable[idx] = (byte0 << 24) | (byte1 << 16) | (byte2 << 8) | byte3;
        }
    }

    /**
     * The last two input bytes hold a 16-bit big-endian checksum. Each payload byte i is XORed
     * with i*13 and with key byte (7i+3)&15, and then key byte i&15 is subtracted modulo 256. A
     * 31-based rolling hash of the result, masked to 16 bits, must equal the stored checksum.
     */
    private static String decodeString(byte[] data) {
        int inputLen = data.length - 2;
        byte[] decoded = new byte[inputLen];
        byte[] key = new byte[]{};
        for (int i = 0; i < inputLen; i++) {
            int a = (data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(7 * i + 3) & 15] & 0xFF);
            decoded[i] = (byte) (a - (key[i & 15] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < inputLen; i++) {
            checksum = (31 * checksum + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // A checksum mismatch returns an empty string instead of throwing.
        if (checksum != (((data[inputLen] & 0xFF) << 8) | (data[inputLen + 1] & 0xFF))) {
            return "";
        }
        try {
            // The decoded bytes are read as UTF-8. Any conversion failure also yields an empty
            // string.
            return new String(decoded, 0, inputLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initEncodedHint() {
        byte[] data = new byte[]{};
        encodedHint = decodeString(data);
        byte[] tableData = new byte[38];
        tableData[0] = (byte)88;
        tableData[1] = (byte)174;
        tableData[2] = (byte)167;
        tableData[3] = (byte)198;
        tableData[4] = (byte)89;
        tableData[5] = (byte)224;
        tableData[6] = (byte)115;
        tableData[7] = (byte)9;
        tableData[8] = (byte)26;
        tableData[9] = (byte)133;
        tableData[10] = (byte)108;
        tableData[11] = (byte)71;
        tableData[12] = (byte)28;
        tableData[13] = (byte)25;
        tableData[14] = (byte)222;
        tableData[15] = (byte)253;
        tableData[16] = (byte)136;
        tableData[17] = (byte)126;
        tableData[18] = (byte)87;
        tableData[19] = (byte)235;
        tableData[20] = (byte)105;
        tableData[21] = (byte)176;
        tableData[23] = (byte)41;
        tableData[24] = (byte)74;
        tableData[25] = (byte)181;
        tableData[26] = (byte)188;
        tableData[27] = (byte)116;
        tableData[28] = (byte)236;
        tableData[29] = (byte)201;
        tableData[30] = (byte)137;
        tableData[31] = (byte)110;
        tableData[32] = (byte)248;
        tableData[33] = (byte)14;
        tableData[34] = (byte)7;
        tableData[35] = (byte)206;
        tableData[36] = (byte)146;
        tableData[37] = (byte)19;
        encodedTable = decodeString(tableData);
    }
}
