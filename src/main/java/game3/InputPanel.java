/*
 * Provides one shared text-entry panel. getInstance creates it lazily, activate or showPrompt set
 * the prompt and may make it visible, and onEvent reacts to the send and delete items by
 * forwarding the field's text to a World listener or by deleting a character. Sending is throttled
 * to one call per second through lastSendTime, and deleting the last character resets visibility
 * and tells the listener to hide. render draws the InputField only while visible is set. Static
 * initialization finishes before any instance exists, which the visible initializer and the
 * constructor rely on because both read the unpacked numbers.
 */
package game3;

public final class InputPanel implements Listener {
    private static String  encodedNumbers;
    public MenuItem sendButton;
    public MenuItem cancelButton;
    /**
     * Time of the last forwarded send in milliseconds; it starts at zero, so the first send is
     * never throttled.
     */
    private long lastSendTime;
    /**
     * Reads numbers at instance creation, which works because the static block has filled it by
     * then.
     */
    public boolean visible = (numbers[0] != 0);
    private static int     guard; // only read by the always-false self-comparison checks
    private static String titleText;
    private static int[]   numbers;
    /**
     * Set only by activate, and only when the field has text and no screen is active; while it is
     * null the send event does nothing.
     */
    World listener;
    public String text;
    private static InputPanel instance;
    public InputField inputField;
    public MenuItem caret;

    static {
        initEncoded();
        decodeNumbers();
    }

    protected InputPanel() {
        lastSendTime = 0L;
        // The send item and the caret share one row near the bottom, at screenHeight -
        // BattleScreen2.offsetY + numbers[2]; the caret sits numbers[4] in from the right edge.
        sendButton = new MenuItem(StringTable.sendLabel, this, numbers[1], null,
                                  numbers[2], MainCanvas.screenHeight - BattleScreen2.offsetY + numbers[2]);
        caret = new MenuItem(StringTable.caretStartText, this, numbers[3], null,
                             MainCanvas.screenWidth - numbers[4], MainCanvas.screenHeight - BattleScreen2.offsetY + numbers[2]);
        cancelButton = null;
        inputField = new InputField();
        inputField.title = titleText;
        inputField.left = numbers[5];
        // Width comes from MainMenu.instance, so that object must exist before the first
        // getInstance call.
        inputField.width = MainMenu.instance.getColumnCount() - numbers[6];
        inputField.height = BattleScreen2.centerX + numbers[7];
        inputField.focused = (numbers[2] != 0);
        inputField.setMaxSize(numbers[8]);
    }

    private static void initEncoded() {
        if (guard != guard) { int ignored = guard; }
        titleText = decodeString(new byte[]{});
        encodedNumbers = decodeString(new byte[]{88, -82, -89, -58, 89, -32, 115, 9, 26, -123, 108, 71, 28, 25, -34, -3, -120, 126, 87, -21, 105, -80, 0, 41, 74, -75, -68, 116, -20, -55, -119, 110, -8, 14, 7, -50, -110, 19});
    }

    public final void activate(int maxSize, World listener, String prompt) {
        if (guard != guard) { int ignored = guard; }
        caret.text = StringTable.caretText;
        this.text = prompt;
        inputField.setMaxSize(maxSize);
        // Placeholder and max size are always updated. The listener is bound and visibility
        // changed only when the field already holds text and MainCanvas.activeScreen is null;
        // otherwise the previous listener stays.
        if (!inputField.getValue().equals("") && MainCanvas.activeScreen == null) {
            this.listener = listener;
            visible = (numbers[2] != 0);
        }
        inputField.placeholder = prompt;
    }

    /**
     * Unlike activate, this never changes the listener or the max size, and on touch devices it
     * also opens the text box.
     */
    public final void showPrompt(String prompt) {
        if (guard != guard) { int ignored = guard; }
        caret.text = StringTable.caretText;
        this.text = prompt;
        if (MainCanvas.activeScreen == null) {
            visible = (numbers[2] != 0);
            if (MainCanvas.hasTouch) inputField.showTextBox();
        }
        inputField.placeholder = prompt;
    }

    public static InputPanel getInstance() {
        if (guard != guard) { int ignored = guard; }
        // Creates the panel on first use; later calls return the same object.
        if (instance == null) {
            return instance = new InputPanel();
        }
        return instance;
    }

    @Override
    public final void onEvent(int eventId, Object data) {
        if (guard != guard) { int ignored = guard; }
        switch (eventId) {
            case 8000:
                if (listener != null) {
                    long now = System.currentTimeMillis();
                    // Sends less than 1000 ms apart are dropped: with lastSendTime at 5000, a send
                    // at 5600 returns at once, while one at 6000 goes through and updates the
                    // stamp.
                    if (now - lastSendTime < 1000L) return;
                    lastSendTime = now;
                    listener.sendMessage(inputField.getValue(), text);
                    // Clearing happens only after the send, so the listener receives the typed
                    // value.
                    inputField.setText("");
                    caret.text = StringTable.caretText;
                    return;
                }
                break;
            case 8001:
                inputField.deleteChar();
                // Once a delete leaves the field empty, visible returns to its starting value and
                // the listener is asked to hide; the listener reference itself is kept.
                if (inputField.getValue().equals("")) {
                    visible = (numbers[0] != 0);
                    if (listener != null) listener.hide();
                }
                break;
        }
    }

    public final void render(ScaledGraphics g) {
        if (guard != guard) { int ignored = guard; }
        if (visible) {
            inputField.paint(g);
        }
    }

    // Unpacks four chars of encodedNumbers into each int.
    private static void decodeNumbers() {
        if (guard != guard) { int ignored = guard; }
        String encoded = encodedNumbers;
        int count = encoded.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (encoded.charAt(i * 4) << 24)
                       | (encoded.charAt(i * 4 + 1) << 16)
                       | (encoded.charAt(i * 4 + 2) << 8)
                       |  encoded.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] enc) {
        if (guard != guard) { int ignored = guard; }
        int len = enc.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++)
            buf[i] = (byte)(((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
        int chk = 0;
        for (int i = 0; i < len; i++) chk = (chk * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        int expected = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        if (chk != expected) return "";
        try { return new String(buf, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }
}
