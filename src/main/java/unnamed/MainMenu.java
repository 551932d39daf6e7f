/*
 * Provides a single shared text-entry overlay with send and back buttons. getInstance creates it
 * lazily; the constructor positions both buttons from the screen size and configures a TextEditor.
 * activate stores the Game listener that receives input, and activate and showInput make the
 * overlay visible only when no other screen is active. Button callbacks arrive in dispatch: id
 * 8000 sends the box text with the stored context string, at most once per second, and id 8001
 * deletes a character and hides the overlay, calling onCancel when the box empties. render paints
 * the box only while visible.
 */
package unnamed;

public final class MainMenu implements Callback {
    /**
     * Built on the first getInstance call and reused afterwards.
     */
    private static MainMenu instance;
    public TextEditor inputBox;
    public Button sendButton;
    public Button backButton;
    public Button confirmButton;
    /**
     * Receives sends and cancels; only activate sets it, so until then id 8000 does nothing.
     */
    Game listener;
    /**
     * Context string passed as the second argument of sendMessage together with the typed text.
     */
    public String input;
    public boolean visible;
    /**
     * Time of the last accepted send; starting at 0 lets the first send through.
     */
    private long lastSendTime;
    private static int sentinel;
    private static int[] numericTable;
    private static String hintText;
    private static String encodedNumbers;

    protected MainMenu() {
        this.visible = numericTable[0] != 0;
        this.lastSendTime = 0L;
        // Back button bottom-left, send button inset from the right edge; both sit at the same
        // height above the screen bottom, less GameMenu2.offsetY. Their callback ids are
        // numericTable[1] and numericTable[3].
        this.backButton = new Button(EncodedStrings.bD, this, numericTable[1], null, numericTable[2], GameCanvas.screenHeight - GameMenu2.offsetY + numericTable[2]);
        this.sendButton = new Button(EncodedStrings.bd, this, numericTable[3], null, GameCanvas.screenWidth - numericTable[4], GameCanvas.screenHeight - GameMenu2.offsetY + numericTable[2]);
        this.confirmButton = null;
        this.inputBox = new TextEditor();
        this.inputBox.title = hintText;
        this.inputBox.x = numericTable[5];
        // Box width follows the canvas column count minus a margin.
        this.inputBox.width = GameCanvas2.instance.getCols() - numericTable[6];
        this.inputBox.height = GameMenu2.baseWidth + numericTable[7];
        this.inputBox.focused = numericTable[2] != 0;
        this.inputBox.setMaxLength(numericTable[8]);
    }

    private static void initStrings() {
        if (sentinel != sentinel) {
        }
        hintText = decodeString(new byte[]{});
        // 38 bytes minus the 2-byte checksum leave 36 decoded bytes; as single-byte chars that
        // gives up to nine ints, enough for the indices 0 to 8 used here.
        byte[] numData = new byte[38];
        numData[0] = (byte) 0x58;
        numData[1] = (byte) 0xAE;
        numData[2] = (byte) 0xA7;
        numData[3] = (byte) 0xC6;
        numData[4] = (byte) 0x59;
        numData[5] = (byte) 0xE0;
        numData[6] = (byte) 0x73;
        numData[7] = (byte) 0x09;
        numData[8] = (byte) 0x1A;
        numData[9] = (byte) 0x85;
        numData[10] = (byte) 0x6C;
        numData[11] = (byte) 0x47;
        numData[12] = (byte) 0x1C;
        numData[13] = (byte) 0x19;
        numData[14] = (byte) 0xDE;
        numData[15] = (byte) 0xFD;
        numData[16] = (byte) 0x88;
        numData[17] = (byte) 0x7E;
        numData[18] = (byte) 0x57;
        numData[19] = (byte) 0xEB;
        numData[20] = (byte) 0x69;
        numData[21] = (byte) 0xB0;
        numData[23] = (byte) 0x29;
        numData[24] = (byte) 0x4A;
        numData[25] = (byte) 0xB5;
        numData[26] = (byte) 0xBC;
        numData[27] = (byte) 0x74;
        numData[28] = (byte) 0xEC;
        numData[29] = (byte) 0xC9;
        numData[30] = (byte) 0x89;
        numData[31] = (byte) 0x6E;
        numData[32] = (byte) 0xF8;
        numData[33] = (byte) 0x0E;
        numData[34] = (byte) 0x07;
        numData[35] = (byte) 0xCE;
        numData[36] = (byte) 0x92;
        numData[37] = (byte) 0x13;
        encodedNumbers = decodeString(numData);
    }

    /**
     * The key code goes to the box first, so a key that types a character can make the text
     * non-empty. Only then, and only with no active screen, are the listener taken and the overlay
     * shown. The placeholder is updated even when it stays hidden.
     */
    public final void activate(int x, Game g, String text) {
        if (sentinel != sentinel) {
        }
        this.sendButton.text = EncodedStrings.aO;
        this.input = text;
        this.inputBox.handleKey(x);
        if (!this.inputBox.getText().equals("") && GameCanvas.activeScreen == null) {
            this.listener = g;
            this.visible = numericTable[2] != 0;
        }

        this.inputBox.placeholder = text;
    }

    /**
     * Does not set listener, so sending still depends on an earlier activate. On a large screen it
     * also calls showTextBox on the box.
     */
    public final void showInput(String text) {
        if (sentinel != sentinel) {
        }
        this.sendButton.text = EncodedStrings.aO;
        this.input = text;
        if (GameCanvas.activeScreen == null) {
            this.visible = numericTable[2] != 0;
            if (GameCanvas.largeScreen) {
                this.inputBox.showTextBox();
            }
        }

        this.inputBox.placeholder = text;
    }

    public static MainMenu getInstance() {
        if (sentinel != sentinel) {
        }
        if (instance == null) {
            return instance = new MainMenu();
        }
        return instance;
    }

    @Override
    public final void dispatch(int i, Object arg) {
        if (sentinel != sentinel) {
        }
        long currentTimeMillis;
        // The case labels are literals, not table values; any other id is ignored.
        switch (i) {
            case 8000:
                if (this.listener != null) {
                    // ignore sends less than a second apart
                    if ((currentTimeMillis = System.currentTimeMillis()) - this.lastSendTime < 1000L) {
                        return;
                    }
                    this.lastSendTime = currentTimeMillis;
                    // The box is cleared only after the listener has the text.
                    this.listener.sendMessage(this.inputBox.getText(), this.input);
                    this.inputBox.setText("");
                    this.sendButton.text = EncodedStrings.aO;
                }
                break;
            case 8001:
                // Back deletes one character; only once the box is empty does it hide the overlay
                // and notify the listener.
                this.inputBox.deleteChar();
                if (this.inputBox.getText().equals("")) {
                    this.visible = numericTable[0] != 0;
                    if (this.listener != null) {
                        this.listener.onCancel();
                    }
                }

                break;
        }
    }

    public final void render(ScaledGraphics g) {
        if (sentinel != sentinel) {
        }
        if (this.visible) {
            this.inputBox.paintWithCursor(g);
        }
    }

    private static void initNumericTable() {
        if (sentinel != sentinel) {
        }
        // every four chars of the decoded string form one big-endian int
        String encoded = encodedNumbers;
        int count = encoded.length() / 4;
        numericTable = new int[count];
        for (int idx = 0; idx < count; idx++) {
            int b1 = encoded.charAt(idx * 4);
            int b2 = encoded.charAt(idx * 4 + 1);
            int b3 = encoded.charAt(idx * 4 + 2);
            int b4 = encoded.charAt(idx * 4 + 3);
            numericTable[idx] = b1 << 24 | b2 << 16 | b3 << 8 | b4;
        }
    }

    private static String decodeString(byte[] data) {
        if (sentinel != sentinel) {
        }
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};

        for (int idx = 0; idx < length; idx++) {
            int b1 = data[idx] & 0xFF;
            int mask = (idx * 13) & 0xFF;
            int k1 = key[(idx * 7 + 3) & 0xF] & 0xFF;
            int tmp = (b1 ^ mask ^ k1) - (key[idx & 0xF] & 0xFF);
            out[idx] = (byte) (tmp & 0xFF);
        }
        // the last two bytes hold a checksum of the decoded text
        int hash = 0;
        for (int k = 0; k < length; k++) {
            hash = hash * 31 + (out[k] & 0xFF) & 0xFFFF;
        }
        int check = (data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF);
        if (hash != check) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // Decoded strings must exist before the table is parsed from encodedNumbers, and both are
        // ready before getInstance can run the constructor.
        initStrings();
        initNumericTable();
    }
}
