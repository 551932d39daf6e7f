/*
 * Shows a one-field input popup: a wrapped prompt box above a single text field, with OK and
 * cancel soft keys. The constructor lays out the field once from the screen size, and show resets
 * the field, wraps the prompt, builds the soft keys and installs the popup as the current screen.
 * update, handleKey and paint pass each call to the field first and then to Controller.
 */
package game17;

public final class SingleOptionPopup extends Controller {

    private static int[] constantTable;
    private static String encodedStrings;

    static {
        initEncodedStrings();
        initConstants();
    }

    public TextInput label;
    /**
     * A horizontal margin; this initializer can read constantTable because the static block above
     * has already filled it.
     */
    private int width = constantTable[0];
    private String[] wrappedLines;

    public SingleOptionPopup() {
        // Screens no wider than constantTable[1] use the margin constantTable[2].
        if (GameCanvas.screenWidth <= constantTable[1]) {
            width = constantTable[2];
        }

        label = new TextInput();
        label.x = width + constantTable[2];
        label.y = GameCanvas.screenHeight - MenuScreen5.menuWidth - constantTable[3];
        // The field is inset by width + constantTable[2] on the left, and its width subtracts that
        // inset constantTable[4] times.
        label.width = GameCanvas.screenWidth - constantTable[4] * (width + constantTable[2]);
        label.height = MenuScreen5.menuWidth + constantTable[4];
        label.focused = (constantTable[5] != 0);

        // The field's view item is the bottom soft key from construction on.
        super.bottomTarget = label.view;
    }

    public final void show(String text, ScreenItem cancelAction, int inputType) {
        // Any exception ends show without a sign; GameCanvas.currentScreen only changes if every
        // earlier step completes.
        try {
            label.setText("");
            label.setInputMode(inputType);

            wrappedLines = BitmapFont.oFont.wrapLines(
                    text,
                    GameCanvas.screenWidth - (width << constantTable[5])
            );

            // A new right soft key is built on each show; it uses StringConstants.defaultLabel and
            // sends command constantTable[6] to the GameCanvas instance.
            this.rightTarget = new ScreenItem(
                    StringConstants.defaultLabel,
                    GameCanvas.getInstance(),
                    constantTable[6],
                    null
            );
            this.leftTarget = cancelAction;

            // Soft keys are placed once per show here, unlike the two-field popup, which places
            // them on every update.
            if (this.rightTarget != null) {
                this.rightTarget.x = GameCanvas.screenWidth / constantTable[4] - constantTable[7];
                this.rightTarget.y = GameCanvas.screenHeight - constantTable[8];
            }
            if (this.leftTarget != null) {
                this.leftTarget.x = GameCanvas.screenWidth / constantTable[4] - constantTable[9];
                this.leftTarget.y = GameCanvas.screenHeight - constantTable[8];
            }
            if (super.bottomTarget != null) {
                super.bottomTarget.x = GameCanvas.screenWidth / constantTable[4] + constantTable[10];
                super.bottomTarget.y = GameCanvas.screenHeight - constantTable[8];
            }

            GameCanvas.currentScreen = this;
        } catch (Exception e) {
            // swallow
        }
    }

    @Override
    public final void paint(ScaledGraphics g) {
        // The prompt box has a fixed height of constantTable[12] and spans the screen minus the
        // margin, shifted left by constantTable[5].
        GameCanvas.hud.drawLinesWithIcon(
                g,
                width,
                GameCanvas.screenHeight - constantTable[11] - MenuScreen5.offsetY,
                GameCanvas.screenWidth - (width << constantTable[5]),
                constantTable[12],
                wrappedLines,
                null
        );
        label.paintTitled(g);
        super.paint(g);
    }

    @Override
    public final void update() {
        // The field ticks before Controller, which then updates the soft keys.
        label.tick();
        super.update();
    }

    @Override
    public final void handleKey(int key) {
        // The field sees each key first; Controller then gets the same key for its soft keys.
        label.handleKey(key);
        super.handleKey(key);
    }

    private static void initConstants() {
        String data = encodedStrings;
        // Integer division drops any trailing chars that do not make up a full group of four; each
        // group is read high byte first.
        int count = data.length() / 4;
        constantTable = new int[count];
        // each int is packed into four consecutive chars, high byte first
        for (int i = 0; i < count; i++) {
            int i0 = data.charAt(i * 4);
            int i1 = data.charAt(i * 4 + 1);
            int i2 = data.charAt(i * 4 + 2);
            int i3 = data.charAt(i * 4 + 3);
            constantTable[i] = (i0 << 24) | (i1 << 16) | (i2 << 8) | i3;
        }
    }

    private static void initEncodedStrings() {
        encodedStrings = decryptString(new byte[] {});
    }

    private static String decryptString(byte[] encoded) {
        // XORs each byte with i * 13 and a key byte, subtracts a key byte, and returns the UTF-8
        // string only if the 16-bit times-31 checksum matches the last two input bytes; otherwise
        // it returns "".
        int base = 13;
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};

        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((i * base & 0xFF) ^ (encoded[i] & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF));
            decoded[i] = (byte) (decoded[i] - (key[i & 0xF] & 0xFF));
        }

        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 0x1F + (decoded[i] & 0xFF) & 0xFFFF;
        }

        int expected = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        if (checksum != expected) return "";

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }


}
