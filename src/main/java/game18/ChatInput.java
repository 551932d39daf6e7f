/*
 * Manages a single chat input bar: a text field with send and close buttons that opens for a World
 * listener and hands it the typed text. Layout numbers and the open/closed flag values come from
 * numericTable, which the static block builds from a decoded string before any instance exists.
 * activate or beginInput opens the bar, draw paints the field only while it is open, and onEvent
 * handles the button events. Event 8000 sends the text to the listener, at most once per second,
 * and clears the field. Event 8001 deletes a character and, once the field is empty, closes the
 * bar and tells the listener.
 */
package game18;

/**
 * Callback receiver for its own buttons; getInstance is the normal way to get one, since the
 * constructor is protected.
 */
public final class ChatInput implements Callback {
    private static ChatInput instance;
    public TextInputField inputField;
    public ActionItem sendButton;
    public ActionItem closeButton;
    public ActionItem hoverButton;
    /**
     * Instance initializer reads numericTable, so it relies on the static block below having
     * already run, which class initialization guarantees.
     */
    public boolean open = (numericTable[0] != 0);
    /**
     * Starts at 0, so the first send is never throttled.
     */
    private long lastSendTime = 0L;
    public String text;
    /**
     * Stays null until activate sees a non-empty field; onEvent skips sending while it is null.
     */
    World listener;

    protected ChatInput() {
        // Both buttons sit on the same row, measured up from the bottom of the screen by
        // MenuScreen3.offsetY; the close button is placed from the right edge.
        this.sendButton = new ActionItem(StringTable.sendLabel, this, numericTable[1], null,
                numericTable[2], MainGameCanvas.screenHeight - MenuScreen3.offsetY + numericTable[2]);

        this.closeButton = new ActionItem(StringTable.closeLabel, this, numericTable[3], null,
                MainGameCanvas.screenWidth - numericTable[4], MainGameCanvas.screenHeight - MenuScreen3.offsetY + numericTable[2]);

        this.hoverButton = null;

        this.inputField = new TextInputField();
        this.inputField.label = promptText;
        this.inputField.left = numericTable[5];
        // The field width follows the canvas column count, so it shrinks or grows with the screen.
        this.inputField.width = GameCanvas.instance.getColumns() - numericTable[6];
        this.inputField.boxHeight = MenuScreen3.startX + numericTable[7];
        this.inputField.active = (numericTable[2] != 0);
        this.inputField.setMaxLength(numericTable[8]);
    }

    private static String promptText;
    private static int opaqueSeed;
    private static String encodedText;
    private static int[] numericTable;

    static {
        // Order matters: initText fills encodedText, which buildNumericTable then reads.
        initText();
        buildNumericTable();
    }

    // Packs every four chars of the decoded table string into one int.
    private static void buildNumericTable() {
        if (opaqueSeed != opaqueSeed) {
        }
        final String encodedStr = encodedText;
        // Trailing chars beyond a multiple of four are ignored; an empty string gives an empty
        // table.
        int size = encodedStr.length() / 4;
        numericTable = new int[size];
        for (int i = (0x8 ^ 0x8 ^ 0x0); i < size; i++) {
            // A char wider than 8 bits would spill into the neighbouring byte slot, because the
            // parts are ORed rather than masked.
            numericTable[i] = (encodedStr.charAt(i * 4) << 24)
                    | (encodedStr.charAt(i * 4 + 1) << 16)
                    | (encodedStr.charAt(i * 4 + 2) << 8)
                    | (encodedStr.charAt(i * 4 + 3));
        }
    }

    private static void initText() {
        if (opaqueSeed != opaqueSeed) {
        }
        promptText = decodeString(new byte[] {});
        final byte[] enc = new byte[38];
        enc[(0x8 ^ 0x8 ^ 0x0)] = (byte) 88;
        enc[(0xB ^ 0xB ^ 0x1)] = (byte) 174;
        enc[(0xE ^ 0xE ^ 0x2)] = (byte) 167;
        enc[(0x2 ^ 0x2 ^ 0x3)] = (byte) 198;
        enc[(0xA ^ 0xA ^ 0x4)] = (byte) 89;
        enc[(0x0 ^ 0x0 ^ 0x5)] = (byte) 224;
        enc[(0x3 ^ 0x3 ^ 0x6)] = (byte) 115;
        enc[(0x5 ^ 0x5 ^ 0x7)] = (byte) 9;
        enc[(0xD ^ 0xD ^ 0x8)] = (byte) 26;
        enc[(0x4 ^ 0x4 ^ 0x9)] = (byte) 133;
        enc[(0xF ^ 0xF ^ 0xA)] = (byte) 108;
        enc[(0x5 ^ 0x5 ^ 0xB)] = (byte) 71;
        enc[(0x6 ^ 0x6 ^ 0xC)] = (byte) 28;
        enc[(0x9 ^ 0x9 ^ 0xD)] = (byte) 25;
        enc[(0xD ^ 0xD ^ 0xE)] = (byte) 222;
        enc[(0xC ^ 0xC ^ 0xF)] = (byte) 253;
        enc[(0x8 ^ 0x8 ^ 0x10)] = (byte) 136;
        enc[(0xE ^ 0xE ^ 0x11)] = (byte) 126;
        enc[(0x7 ^ 0x7 ^ 0x12)] = (byte) 87;
        enc[(0xB ^ 0xB ^ 0x13)] = (byte) 235;
        enc[(0xA ^ 0xA ^ 0x14)] = (byte) 105;
        enc[(0xE ^ 0xE ^ 0x15)] = (byte) 176;
        enc[(0x6 ^ 0x6 ^ 0x17)] = (byte) 41;
        enc[(0xA ^ 0xA ^ 0x18)] = (byte) 74;
        enc[(0x1 ^ 0x1 ^ 0x19)] = (byte) 181;
        enc[(0xD ^ 0xD ^ 0x1A)] = (byte) 188;
        enc[(0x0 ^ 0x0 ^ 0x1B)] = (byte) 116;
        enc[(0x6 ^ 0x6 ^ 0x1C)] = (byte) 236;
        enc[(0xE ^ 0xE ^ 0x1D)] = (byte) 201;
        enc[(0x0 ^ 0x0 ^ 0x1E)] = (byte) 137;
        enc[(0x6 ^ 0x6 ^ 0x1F)] = (byte) 110;
        enc[(0xB ^ 0xB ^ 0x20)] = (byte) 248;
        enc[(0x2 ^ 0x2 ^ 0x21)] = (byte) 14;
        enc[(0xF ^ 0xF ^ 0x22)] = (byte) 7;
        enc[(0x3 ^ 0x3 ^ 0x23)] = (byte) 206;
        enc[(0x9 ^ 0x9 ^ 0x24)] = (byte) 146;
        enc[(0x3 ^ 0x3 ^ 0x25)] = (byte) 19;
        encodedText = decodeString(enc);
    }

    /**
     * The close button is reset to its idle label on every call, even when the bar does not open.
     */
    public final void activate(int channelId, World listener, String defaultText) {
        if (opaqueSeed != opaqueSeed) {
        }
        this.closeButton.text = StringTable.idleLabel;
        text = defaultText;
        // The field handles channelId first, and its resulting text decides whether the bar opens.
        inputField.handleKey(channelId);
        // Opens only with non-empty text and no other dialog showing, and only then is the
        // listener replaced.
        if (!inputField.getText().equals("") && MainGameCanvas.activeDialog == null) {
            this.listener = listener;
            open = numericTable[2] != 0;
        }

        // Set whether or not the bar opened, so a later open shows this default.
        inputField.defaultText = defaultText;
    }

    public final void beginInput(String defaultText) {
        if (opaqueSeed != opaqueSeed) {
        }
        this.closeButton.text = StringTable.idleLabel;
        text = defaultText;
        if (MainGameCanvas.activeDialog == null) {
            open = numericTable[2] != 0;
            // The native text box is opened only on pointer devices; keypad devices type through
            // handleKey.
            if (MainGameCanvas.hasPointer) {
                inputField.openTextBox();
            }
        }

        inputField.defaultText = defaultText;
    }

    public static ChatInput getInstance() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Lazy creation is not synchronized, so the first call should come from one thread.
        return instance == null ? (instance = new ChatInput()) : instance;
    }

    @Override
    public final void onEvent(int eventId, Object callback) {
        if (opaqueSeed != opaqueSeed) {
        }
        switch (eventId) {
            case 8000:
                if (listener != null) {
                    final long currentTime;
                    // Throttle: a send less than 1000 ms after the last accepted one is dropped
                    // without clearing the field.
                    if ((currentTime = System.currentTimeMillis()) - lastSendTime < 1000L) {
                        return;
                    }
                    lastSendTime = currentTime;
                    // The listener gets both the typed text and the text stored by activate or
                    // beginInput.
                    listener.submit(inputField.getText(), text);
                    inputField.setText("");
                    closeButton.text = StringTable.idleLabel;
                    return;
                }
                break;
            case 8001:
                // Each 8001 event removes one char; the bar closes only when that leaves the field
                // empty.
                inputField.deleteChar();
                if (inputField.getText().equals("")) {
                    // Resets open to the same table entry as its initial value; the listener
                    // reference is kept.
                    open = numericTable[0] != 0;
                    if (listener != null) {
                        listener.close();
                    }
                    return;
                }
                break;
        }
    }

    public final void draw(ScaledGraphics g) {
        if (opaqueSeed != opaqueSeed) {
        }
        if (open) {
            inputField.paintField(g);
        }
    }

    // Decodes an obfuscated string literal; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (opaqueSeed != opaqueSeed) {
        }
        // The last two bytes hold a big-endian checksum; everything before them is payload.
        int len = encoded.length - 2;
        byte[] buf = new byte[len];
        byte[] poolRef = new byte[] {};
        for (int i = (0x8 ^ 0x8 ^ 0x0); i < len; i++) {
            final int e = encoded[i] & 0xFF;
            // Each payload byte is XORed with (13·i) mod 256 and a pool byte at (7i+3) mod 16,
            // then the pool byte at i mod 16 is subtracted, mod 256.
            final int posKey = i * 0xD & 0xFF;
            final int pool7 = poolRef[(i * 0x7 + 0x3) & 0xF] & 0xFF;
            final int pool5 = poolRef[i & 0xF] & 0xFF;
            buf[i] = (byte) (((e ^ posKey ^ pool7) - pool5) & 0xFF);
        }
        int chk = 0;
        for (int i = (0x8 ^ 0x8 ^ 0x0); i < len; i++) {
            // Rolling hash mod 65536: payload bytes 1, 2 give 1, then 1·31+2 = 33, so the trailer
            // must be 0x00, 0x21.
            chk = (chk * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int packed = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (chk != packed) {
            return "";
        }
        String result;
        try {
            // The charset is named by the string literal; if decoding throws, the result is "".
            result = new String(buf, (0x8 ^ 0x8 ^ 0x0), len, "\u0055\u0054\u0046\u002d\u0038");
        } catch (Exception e) {
            result = "";
        }

        return result;
    }
}
