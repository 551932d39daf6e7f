/*
 * Base for dialogs with up to three ScreenItem soft-key slots. onKeyPressed records device key
 * codes as MainCanvas key flags, and handleSoftKeys later consumes those flags, or a MenuScreen4
 * pointer selection, to fire the matching item. render resets translation and clip to the full
 * screen and has BorderRenderer draw the dividers and the three slots. updateFrame calls
 * handleSoftKeys, which clears every key and touch flag at its end, so a press only counts if
 * onKeyPressed records it before the next update.
 */
package app.strings;

public abstract class KeyController {
    private static int guardValue;
    private static int[] numbers;
    private static String numberData;
    ScreenItem firstItem;
    ScreenItem secondItem;
    ScreenItem thirdItem;

    static {
        initStrings();
        initNumbers();
    }

    public void onKeyPressed(int keyCode) {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        // Each case folds two key codes into one flag slot. Both the pressed and held arrays get
        // the boolean numbers[2] != 0, and any code not listed is ignored.
        switch (keyCode) {
            case -39:
            case -2:
                MainCanvas.keyPressedFlags[numbers[1]] = numbers[2] != 0;
                MainCanvas.keyHeld[numbers[1]] = numbers[2] != 0;
                break;
            case -38:
            case -1:
                MainCanvas.keyPressedFlags[numbers[3]] = numbers[2] != 0;
                MainCanvas.keyHeld[numbers[3]] = numbers[2] != 0;
                break;
            case -22:
            case -7:
                MainCanvas.keyPressedFlags[numbers[4]] = numbers[2] != 0;
                MainCanvas.keyHeld[numbers[4]] = numbers[2] != 0;
                break;
            case -21:
            case -6:
                MainCanvas.keyPressedFlags[numbers[5]] = numbers[2] != 0;
                MainCanvas.keyHeld[numbers[5]] = numbers[2] != 0;
                break;
            case -5:
            case 10:
                MainCanvas.keyPressedFlags[numbers[6]] = numbers[2] != 0;
                MainCanvas.keyHeld[numbers[6]] = numbers[2] != 0;
        }
    }

    private static void initStrings() {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        numberData = decodeText(new byte[]{});
    }

    public void render(ScaledGraphics graphics) {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        // Undoing the current scaled translation puts the origin back at the screen corner, so the
        // full-screen clip and the border drawing are not offset by earlier translate calls.
        graphics.translate(-graphics.getScaledTranslateX(), -graphics.getScaledTranslateY());
        graphics.setClip(numbers[0], numbers[0], MainCanvas.screenWidth, MainCanvas.screenHeight);
        BorderRenderer.drawDividers(graphics);
        // The items are passed second, first, third, not in field order.
        BorderRenderer.drawItemSlots(graphics, this.secondItem, this.firstItem, this.thirdItem);
    }

    /** One frame of the dialog: its soft keys are handled; dialogs add their own frame work. */
    public void updateFrame() {
        handleSoftKeys();
    }

    public void handleSoftKeys() {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        // firstItem fires when the flag slot filled by codes -5 and 10 is held or when
        // MenuScreen4.canSelect accepts the item. The held flag and both pointer flags are reset
        // before dispatch, so the item's handler runs with them already cleared.
        if (this.firstItem != null && (MainCanvas.keyHeld[numbers[6]] || MenuScreen4.canSelect(this.firstItem))) {
            MainCanvas.keyHeld[numbers[6]] = numbers[0] != 0;
            MainCanvas.pointerMoved = numbers[0] != 0;
            // hoverIndex is set to numbers[7] both before and after dispatch, so whatever the
            // handler stores there is overwritten.
            MenuScreen4.hoverIndex = numbers[7];
            MainCanvas.pointerHeld = numbers[0] != 0;
            if (this.firstItem != null) {
                this.firstItem.dispatchEvent();
            }
            MenuScreen4.hoverIndex = numbers[7];
        }
        // secondItem uses the slot filled by codes -6 and -21, and thirdItem the one filled by -7
        // and -22. The checks are independent, so more than one item can fire in one call.
        if (this.secondItem != null && (MainCanvas.keyHeld[numbers[5]] || MenuScreen4.canSelect(this.secondItem))) {
            MainCanvas.keyHeld[numbers[5]] = numbers[0] != 0;
            MainCanvas.pointerMoved = numbers[0] != 0;
            MenuScreen4.hoverIndex = numbers[7];
            MainCanvas.pointerHeld = numbers[0] != 0;
            if (this.secondItem != null) {
                this.secondItem.dispatchEvent();
            }
            MenuScreen4.hoverIndex = numbers[7];
        }
        if (this.thirdItem != null && (MainCanvas.keyHeld[numbers[4]] || MenuScreen4.canSelect(this.thirdItem))) {
            MainCanvas.keyHeld[numbers[4]] = numbers[0] != 0;
            MainCanvas.pointerMoved = numbers[0] != 0;
            MainCanvas.pointerHeld = numbers[0] != 0;
            MenuScreen4.hoverIndex = numbers[7];
            if (this.thirdItem != null) {
                this.thirdItem.dispatchEvent();
            }
            MenuScreen4.hoverIndex = numbers[7];
        }
        // All key and touch state is cleared whether or not any item fired.
        MainCanvas.clearKeyStates();
        MainCanvas.clearTouchFlags();
    }

    // Decodes an obfuscated byte string and verifies its trailing 16-bit checksum.
    private static String decodeText(byte[] data) {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int pos = 0; pos < length; ++pos) {
            // This uses the same two-key mix as the other decoders: an XOR with the low byte of
            // pos*13 and a key byte, then the offset key byte is subtracted modulo 256.
            int mixed = (data[pos] & 0xFF) ^ ((pos * 0xD) & 0xFF) ^ (key[(pos * 7 + 3) & 0xF] & 0xFF);
            int offset = (key[pos & 0xF] & 0xFF);
            decoded[pos] = (byte) ((mixed - offset) & 0xFF);
        }
        int checksum = 0;
        for (int pos = 0; pos < length; ++pos) {
            checksum = (checksum * 31 + (decoded[pos] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Unpacks four chars per int from the decoded number table.
    private static void initNumbers() {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        String source = numberData;
        numbers = new int[source.length() / 4];
        for (int index = 0; index < numbers.length; ++index) {
            // Four chars make one int, first char in the top byte.
            numbers[index] = (source.charAt(index * 4) << 24) | (source.charAt(index * 4 + 1) << 16) | (source.charAt(index * 4 + 2) << 8) | source.charAt(index * 4 + 3);
        }
    }
}
