/*
 * Shows a prompt above two labelled text-input fields and lets the player type into one of them at
 * a time. The static block decodes a byte table into a string and packs it into the int table that
 * supplies the offsets and indexes the methods use. Callers run layout first, which measures the
 * labels and places both fields. They then run setup, which clears the fields, wraps the prompt
 * using the inset layout chose and publishes the dialog through MainCanvas.activeDialog. Each
 * frame, update picks the focused field from keys or touch and ticks it, onKeyPressed feeds keys
 * to that field, and render draws the prompt, labels and fields.
 */
package game9;

/**
 * Dialog with a wrapped prompt and two labelled text-input fields
 * ({@link TextInputField}).
 *
 * @see TextInputField
 */
public final class ChoiceDialog extends SpriteGroup implements Callback {
    /**
     * Created once in the constructor; layout rewrites their geometry and labels, and setup their
     * text and input mode.
     */
    public TextInputField firstInput;
    public TextInputField secondInput;

    private String[] messageLines;
    /**
     * Number of wrapped prompt lines; render grows the prompt panel by one row height per line.
     */
    private int lineCount;
    /**
     * Which field has focus: zero means the first field and any other value the second; layout
     * resets it, and update and onKeyPressed read it.
     */
    private int selectedIndex;
    /**
     * Horizontal inset chosen in layout from the screen width; setup and render also use it, so
     * layout must run before either.
     */
    private int innerPadding;
    /**
     * Width of the wider label, shared by both fields so they start at the same x.
     */
    private int labelWidth;
    private static String encodedConstants;
    private static int[] constants;
    private static int guardSeed;

    static {
        // Runs before unpackConstants because the unpacking reads the string this call stores.
        initEncodedConstants();
        unpackConstants();
    }

    /**
     * Creates both fields; their position, size and label stay unset until layout runs.
     */
    public ChoiceDialog() {
        new MenuItem("", constants[0], null);
        this.firstInput = new TextInputField();
        this.secondInput = new TextInputField();
    }

    // Encoded string constants (XOR + subtract cipher + checksum)
    private static void initEncodedConstants() {
        byte[] encoded = new byte[85];
        encoded[0] = (byte)42;
        encoded[1] = (byte)135;
        encoded[2] = (byte)43;
        encoded[3] = (byte)134;
        encoded[4] = (byte)216;
        encoded[5] = (byte)217;
        encoded[6] = (byte)225;
        encoded[7] = (byte)181;
        encoded[8] = (byte)243;
        encoded[9] = (byte)134;
        encoded[10] = (byte)199;
        encoded[11] = (byte)170;
        encoded[12] = (byte)144;
        encoded[13] = (byte)105;
        encoded[14] = (byte)65;
        encoded[15] = (byte)117;
        encoded[16] = (byte)52;
        encoded[17] = (byte)135;
        encoded[18] = (byte)214;
        encoded[19] = (byte)139;
        encoded[20] = (byte)80;
        encoded[21] = (byte)183;
        encoded[22] = (byte)177;
        encoded[23] = (byte)197;
        encoded[24] = (byte)75;
        encoded[25] = (byte)180;
        encoded[26] = (byte)23;
        encoded[27] = (byte)122;
        encoded[28] = (byte)96;
        encoded[29] = (byte)203;
        encoded[30] = (byte)113;
        encoded[31] = (byte)37;
        encoded[32] = (byte)138;
        encoded[33] = (byte)83;
        encoded[34] = (byte)134;
        encoded[35] = (byte)187;
        encoded[36] = (byte)128;
        encoded[37] = (byte)120;
        encoded[38] = (byte)65;
        encoded[39] = (byte)21;
        encoded[40] = (byte)123;
        encoded[41] = (byte)13;
        encoded[42] = (byte)103;
        encoded[43] = (byte)10;
        encoded[44] = (byte)48;
        encoded[45] = (byte)148;
        encoded[46] = (byte)161;
        encoded[47] = (byte)213;
        encoded[48] = (byte)90;
        encoded[49] = (byte)92;
        encoded[50] = (byte)182;
        encoded[51] = (byte)235;
        encoded[52] = (byte)240;
        encoded[53] = (byte)20;
        encoded[54] = (byte)17;
        encoded[55] = (byte)37;
        encoded[56] = (byte)171;
        encoded[57] = (byte)166;
        encoded[58] = (byte)183;
        encoded[59] = (byte)218;
        encoded[61] = (byte)198;
        encoded[62] = (byte)209;
        encoded[63] = (byte)133;
        encoded[64] = (byte)106;
        encoded[65] = (byte)191;
        encoded[66] = (byte)102;
        encoded[67] = (byte)27;
        encoded[68] = (byte)32;
        encoded[69] = (byte)223;
        encoded[70] = (byte)129;
        encoded[71] = (byte)117;
        encoded[72] = (byte)219;
        encoded[73] = (byte)70;
        encoded[74] = (byte)253;
        encoded[75] = (byte)234;
        encoded[76] = (byte)208;
        encoded[77] = (byte)41;
        encoded[78] = (byte)252;
        encoded[79] = (byte)181;
        encoded[80] = (byte)58;
        encoded[81] = (byte)151;
        encoded[82] = (byte)78;
        encoded[83] = (byte)142;
        encoded[84] = (byte)53;
        encodedConstants = decodeString(encoded);
    }

    // Decodes an encoded string (XOR + subtract cipher + checksum)
    private static String decodeString(byte[] encoded) {
        // The last two bytes hold a big-endian 16-bit checksum, so only the bytes before them are
        // decoded.
        int payloadLen = encoded.length - 2;
        byte[] buf = new byte[payloadLen];
        byte[] key = {};
        for (int i = 0; i < payloadLen; i++) {
            // Each byte is XORed with (i*13)&0xFF and one key byte, then has another key byte
            // subtracted; for i = 2 the XOR uses key index (3+14)&0xF = 1 and the subtraction uses
            // index 2.
            buf[i] = (byte)(((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((3 + i * 7) & 0xF)] & 0xFF)) - (key[(i & 0xF)] & 0xFF));
        }
        int computed = 0;
        for (int i = 0; i < payloadLen; i++) {
            // Rolling hash kept to 16 bits: for decoded bytes 1 and 2 it goes 1, then 1*31+2 = 33,
            // which must match trailer bytes 0x00 and 0x21.
            computed = computed * 31 + (buf[i] & 0xFF) & 0xFFFF;
        }
        int expected = ((encoded[payloadLen] & 0xFF) << 8) | (encoded[payloadLen + 1] & 0xFF);
        // A checksum mismatch, like an encoding failure below, yields an empty string rather than
        // an exception.
        if (computed != expected) return "";
        try {
            return new String(buf, 0, payloadLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Sizes and positions both input fields next to their labels.
    public final void layout(String labelA, String labelB) {
        // The wider label wins: with labels 40 and 55 pixels wide, labelWidth is 55 and both
        // fields begin at innerPadding + 55 + constants[4].
        this.labelWidth = BitmapFont.fontNumeric.measureText(labelA);
        if (BitmapFont.fontNumeric.measureText(labelB) > this.labelWidth) {
            this.labelWidth = BitmapFont.fontNumeric.measureText(labelB);
        }
        this.innerPadding = constants[1];
        this.selectedIndex = constants[2];
        // Screens at or under the width threshold use a different inset.
        if (MainCanvas.screenWidth <= constants[3]) {
            this.innerPadding = constants[4];
        }
        this.firstInput.x = this.innerPadding + this.labelWidth + constants[4];
        // Both rows are measured up from the screen's bottom edge in units of GameMenu.baseOffset;
        // the first field subtracts constants[5] of them, the second only one.
        this.firstInput.y = MainCanvas.screenHeight - constants[5] * GameMenu.baseOffset - constants[6];
        // Width is what remains after the padding term, the label column and a fixed margin, so
        // both fields end at the same right edge.
        this.firstInput.width = MainCanvas.screenWidth - constants[5] * this.innerPadding - this.labelWidth - constants[7];
        this.firstInput.height = GameMenu.baseOffset + constants[5];
        this.firstInput.active = constants[8] != 0;
        this.firstInput.label = labelA;
        this.secondInput.x = this.innerPadding + this.labelWidth + constants[4];
        this.secondInput.y = MainCanvas.screenHeight - GameMenu.baseOffset - constants[9];
        this.secondInput.width = MainCanvas.screenWidth - constants[5] * this.innerPadding - this.labelWidth - constants[7];
        this.secondInput.height = GameMenu.baseOffset + constants[5];
        this.secondInput.label = labelB;
        // The third menu slot shows the first field's editor until update moves focus.
        this.tertiary = this.firstInput.editor;
    }

    // Configures fields, wraps prompt, shows the dialog.
    public final void setup(String prompt, MenuItem leftMenuItem, MenuItem rightMenuItem, int typeA, int typeB) {
        // Both fields are emptied on every setup, so text from an earlier showing does not carry
        // over; typeA and typeB pick each field's input mode.
        this.firstInput.setText("");
        this.firstInput.setInputMode(typeA);
        this.secondInput.setText("");
        this.secondInput.setInputMode(typeB);
        // If layout has not run, innerPadding is still zero and the prompt wraps at the full
        // screen width.
        this.messageLines = BitmapFont.fontNumeric.wrapLines(prompt, MainCanvas.screenWidth - this.innerPadding * constants[10]);
        this.lineCount = BitmapFont.fontNumeric.splitLines(prompt, MainCanvas.screenWidth - this.innerPadding * constants[10]).size();
        // The left item goes to the secondary slot and the right one to primary; update positions
        // them each frame and skips any that is null.
        this.secondary = leftMenuItem;
        this.primary = rightMenuItem;
        // Assigned last, once the fields, text and menu items are ready.
        MainCanvas.activeDialog = this;
    }

    // Keys or touch select the active input field; positions
    // the menu items before the base update.
    @Override
    public final void update() {
        // Keys are checked before the focus branch, so a key press takes effect in the same frame.
        if (MainCanvas.keyStates[constants[5]]) {
            this.selectedIndex = constants[2];
        }
        if (MainCanvas.keyStates[constants[15]]) {
            this.selectedIndex = constants[8];
        }
        // Exactly one field is marked active, gets its editor in the third menu slot and is
        // ticked; the other is left idle.
        if (this.selectedIndex == 0) {
            this.firstInput.active = constants[8] != 0;
            this.secondInput.active = constants[2] != 0;
            this.tertiary = this.firstInput.editor;
            this.firstInput.tick();
        } else {
            this.firstInput.active = constants[2] != 0;
            this.secondInput.active = constants[8] != 0;
            this.tertiary = this.secondInput.editor;
            this.secondInput.tick();
        }
        // Touch selection runs after the tick, so a tap moves focus from the next update on; if
        // the pointer lies inside both rectangles, the second check wins.
        if (MainCanvas.touchSupported && MainCanvas.pointerDown && MainCanvas.pointerMoved) {
            if (MainCanvas.isPointerInside(this.firstInput.x, this.firstInput.y, this.firstInput.width, this.firstInput.height)) {
                this.selectedIndex = constants[2];
            }
            if (MainCanvas.isPointerInside(this.secondInput.x, this.secondInput.y, this.secondInput.width, this.secondInput.height)) {
                this.selectedIndex = constants[8];
            }
        }
        // Menu items are repositioned every frame from the current screen size, all on one row,
        // before super.update runs with them.
        if (this.secondary != null) {
            this.secondary.posX = MainCanvas.screenWidth / constants[5] - constants[16];
            this.secondary.posY = MainCanvas.screenHeight - constants[17];
        }
        if (this.primary != null) {
            this.primary.posX = MainCanvas.screenWidth / constants[5] - constants[18];
            this.primary.posY = MainCanvas.screenHeight - constants[17];
        }
        if (this.tertiary != null) {
            this.tertiary.posX = MainCanvas.screenWidth / constants[5] + constants[19];
            this.tertiary.posY = MainCanvas.screenHeight - constants[17];
        }
        super.update();
    }

    // Routes key events to whichever input field is
    // currently active, then to the base class.
    @Override
    public final void onKeyPressed(int keyCode) {
        // Only the focused field receives the key; the base class then handles it as well.
        if (this.selectedIndex == 0) {
            this.firstInput.handleKey(keyCode);
        } else {
            this.secondInput.handleKey(keyCode);
        }
        super.onKeyPressed(keyCode);
    }

    // Integer constants packed into a string for obfuscation
    private static void unpackConstants() {
        // Each four chars form one big-endian int, and leftover chars past a multiple of four are
        // dropped; chars 0, 0, 1, 44 give (1<<8)|44 = 300.
        String s = encodedConstants;
        int count = s.length() / 4;
        constants = new int[count];
        for (int k = 0; k < count; k++) {
            constants[k] = (s.charAt(k * 4) << 24) | (s.charAt(k * 4 + 1) << 16) | (s.charAt(k * 4 + 2) << 8) | s.charAt(k * 4 + 3);
        }
    }

    /**
     * The prompt panel grows upward: y drops by lineCount*constants[12] while height rises by the
     * same amount, so its bottom stays at screenHeight - constants[11] - GameMenu.activeLayoutCode
     * + constants[13] for any line count. Each label is drawn left of its field with a ": "
     * suffix.
     */
    @Override
    public final void render(ScaledGraphics canvas) {
        MainCanvas.soundManager.drawLinesWithIcon(canvas, this.innerPadding, MainCanvas.screenHeight - constants[11] - GameMenu.activeLayoutCode - this.lineCount * constants[12], MainCanvas.screenWidth - (this.innerPadding << constants[8]), constants[13] + this.lineCount * constants[12], this.messageLines, null);
        BitmapFont.fontNumeric.drawText(canvas, this.firstInput.label + ": ", this.firstInput.x - this.labelWidth - constants[14], this.firstInput.y + constants[14], constants[2]);
        this.firstInput.paint(canvas);
        // Resets the clip to the full screen between the two fields, so the second label is not
        // limited by any clip the first field's paint left.
        canvas.setClip(constants[2], constants[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
        BitmapFont.fontNumeric.drawText(canvas, this.secondInput.label + ": ", this.secondInput.x - this.labelWidth - constants[14], this.secondInput.y + constants[14], constants[2]);
        this.secondInput.paint(canvas);
        super.render(canvas);
    }

    // Callback: no action.
    @Override
    public final void invoke(int actionId, Object context) {
    }
}
