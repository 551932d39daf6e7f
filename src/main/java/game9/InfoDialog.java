/*
 * Shows a wrapped message above a single text-input field, with an OK item and a caller-supplied
 * item below it. The constructor fixes the field's geometry once, from the screen size at that
 * time. setup clears the field, wraps the message, builds and positions the menu items, and
 * publishes the dialog through MainCanvas.activeDialog. Layout offsets come from a static int
 * table unpacked from a decoded string when the class loads.
 */
package game9;

/**
 * Dialog with a wrapped message and a single text-input field
 * ({@link TextInputField}).
 *
 * @see TextInputField
 */
public final class InfoDialog extends SpriteGroup {
    public TextInputField textItem;
    private int textWidth;
    private String[] lines;

    public InfoDialog() {
        // Inset chosen by screen width; it also sets the field's x and the message wrap width.
        this.textWidth = constants[0];
        if (MainCanvas.screenWidth <= constants[1]) {
            this.textWidth = constants[2];
        }
        this.textItem = new TextInputField();
        this.textItem.x = this.textWidth + constants[2];
        this.textItem.y = MainCanvas.screenHeight - GameMenu.baseOffset - constants[3];
        this.textItem.width = MainCanvas.screenWidth - constants[4] * (this.textWidth + constants[2]);
        this.textItem.height = GameMenu.baseOffset + constants[4];
        // The single field stays active, and its editor fills the third menu slot.
        this.textItem.active = constants[5] != 0;
        this.tertiary = this.textItem.editor;
    }

    // Wraps the message, sets up the menu items and shows the dialog.
    public final void setup(String message, MenuItem callback, int arg) {
        // Any exception inside is swallowed; because activeDialog is assigned last, a failure part
        // way leaves the dialog unpublished.
        try {
            this.textItem.setText("");
            this.textItem.setInputMode(arg);
            this.lines = BitmapFont.fontNumeric.wrapLines(message, MainCanvas.screenWidth - (this.textWidth << constants[5]));
            // A new OK item is built on each setup, bound to the MainCanvas instance with action
            // id constants[6].
            this.secondary = new MenuItem(StringTable.okLabel, MainCanvas.getInstance(), constants[6], null);
            // The caller's item goes in the primary slot; all three items are positioned once
            // here, not every frame.
            this.primary = callback;
            if (this.secondary != null) {
                this.secondary.posX = MainCanvas.screenWidth / constants[4] - constants[7];
                this.secondary.posY = MainCanvas.screenHeight - constants[8];
            }
            if (this.primary != null) {
                this.primary.posX = MainCanvas.screenWidth / constants[4] - constants[9];
                this.primary.posY = MainCanvas.screenHeight - constants[8];
            }
            if (this.tertiary != null) {
                this.tertiary.posX = MainCanvas.screenWidth / constants[4] + constants[10];
                this.tertiary.posY = MainCanvas.screenHeight - constants[8];
            }
            MainCanvas.activeDialog = this;
        } catch (Exception ex) {}
    }

    /**
     * Panel height is fixed at constants[12], whatever the number of wrapped lines.
     */
    @Override
    public final void render(ScaledGraphics canvas) {
        MainCanvas.soundManager.drawLinesWithIcon(canvas, this.textWidth, MainCanvas.screenHeight - constants[11] - GameMenu.activeLayoutCode, MainCanvas.screenWidth - (this.textWidth << constants[5]), constants[12], this.lines, null);
        this.textItem.paint(canvas);
        super.render(canvas);
    }

    @Override
    public final void update() {
        this.textItem.tick();
        super.update();
    }

    /**
     * Every key goes to the single field before the base class sees it.
     */
    @Override
    public final void onKeyPressed(int keyCode) {
        this.textItem.handleKey(keyCode);
        super.onKeyPressed(keyCode);
    }

    private static int[] constants;
    private static String encodedConstants;
    private static int guardSeed;

    static {
        // Decoding must come before unpacking, since unpackConstants reads encodedConstants; this
        // class keeps its own table, separate from ChoiceDialog's.
        initEncodedConstants();
        unpackConstants();
    }

    // Encoded string constants (XOR + subtract cipher + checksum)
    private static void initEncodedConstants() {
        byte[] encoded = new byte[] {};
        encodedConstants = decodeString(encoded);
    }

    private static String decodeString(byte[] encoded) {
        int payloadLen = encoded.length - 2;
        byte[] buf = new byte[payloadLen];
        byte[] key = {};
        for (int i = 0; i < payloadLen; i++) {
            buf[i] = (byte)(((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((3 + i * 7) & 0xF)] & 0xFF)) - (key[(i & 0xF)] & 0xFF));
        }
        int computed = 0;
        for (int i = 0; i < payloadLen; i++) {
            computed = computed * 31 + (buf[i] & 0xFF) & 0xFFFF;
        }
        int expected = ((encoded[payloadLen] & 0xFF) << 8) | (encoded[payloadLen + 1] & 0xFF);
        if (computed != expected) return "";
        try {
            return new String(buf, 0, payloadLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Integer constants packed into a string for obfuscation
    private static void unpackConstants() {
        String s = encodedConstants;
        int count = s.length() / 4;
        constants = new int[count];
        for (int k = 0; k < count; k++) {
            constants[k] = (s.charAt(k * 4) << 24) | (s.charAt(k * 4 + 1) << 16) | (s.charAt(k * 4 + 2) << 8) | s.charAt(k * 4 + 3);
        }
    }
}
