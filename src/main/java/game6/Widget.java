/*
 * Base for on-screen bars with up to three Button slots. `handleKey` maps device key codes into
 * GameCanvas key flags. `update` turns those flags, or a pointer over a slot, into that slot's
 * action. `render` resets translation and clip before drawing the chrome. State is shared through
 * GameCanvas and MenuScreen statics. `update` clears all keys at its end, so each key press is
 * used by one update whether or not a button fired.
 */
package game6;

public abstract class Widget {
    private static int guardFlag;
    /**
     * Any slot may be null, and a null slot is skipped in `update`.
     */
    Button firstSlot;
    Button secondSlot;
    Button thirdSlot;
    private static int[] constants;
    private static String tableData;

    /**
     * Two codes map to each key index, and codes not listed are ignored. Both the pressed-once
     * flag and the latched flag get the same value, taken from `constants[2]`.
     */
    public void handleKey(final int n) {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        switch (n) {
            case -39:
            case -2: {
                GameCanvas.keyPressedOnce[constants[1]] = (constants[2] != 0);
                GameCanvas.keyLatched[constants[1]] = (constants[2] != 0);
                return;
            }
            case -38:
            case -1: {
                GameCanvas.keyPressedOnce[constants[3]] = (constants[2] != 0);
                GameCanvas.keyLatched[constants[3]] = (constants[2] != 0);
                return;
            }
            // The index `constants[4]` set here is the one `update` checks for `thirdSlot`.
            case -22:
            case -7: {
                GameCanvas.keyPressedOnce[constants[4]] = (constants[2] != 0);
                GameCanvas.keyLatched[constants[4]] = (constants[2] != 0);
                return;
            }
            // The index `constants[5]` set here is the one `update` checks for `secondSlot`.
            case -21:
            case -6: {
                GameCanvas.keyPressedOnce[constants[5]] = (constants[2] != 0);
                GameCanvas.keyLatched[constants[5]] = (constants[2] != 0);
                return;
            }
            // The index `constants[6]` set here is the one `update` checks for `firstSlot`.
            case -5:
            case 10: {
                GameCanvas.keyPressedOnce[constants[6]] = (constants[2] != 0);
                GameCanvas.keyLatched[constants[6]] = (constants[2] != 0);
                return;
            }
        }
    }

    private static void initStrings() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        Widget.tableData = decodeString(new byte[]{});
    }

    public void render(final ScaledGraphics scaledGraphics) {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        // Translating by the negated origin returns drawing to screen coordinates, so the clip and
        // chrome line up with the screen.
        scaledGraphics.translate(-scaledGraphics.getOriginX(), -scaledGraphics.getOriginY());
        scaledGraphics.setClip(constants[0], constants[0], GameCanvas.screenWidth, GameCanvas.screenHeight);
        MenuChrome.drawDividers(scaledGraphics);
        MenuChrome.drawItemIndicators(scaledGraphics, this.secondSlot, this.firstSlot, this.thirdSlot);
    }

    public void update() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        // The slots are tested one after another rather than as alternatives, so several can fire
        // in the same update.
        if (this.firstSlot != null && (GameCanvas.keyLatched[constants[6]] || MenuScreen.isPointerOver(this.firstSlot))) {
            // The latch and pointer state are reset before `fireAction`, so the action does not
            // see the triggering input still set.
            GameCanvas.keyLatched[constants[6]] = (constants[0] != 0);
            GameCanvas.dragged = (constants[0] != 0);
            MenuScreen.selection = constants[7];
            GameCanvas.pointerDown = (constants[0] != 0);
            if (this.firstSlot != null)
                this.firstSlot.fireAction();
            // Selection is set again after the action runs, overriding any value the action chose.
            MenuScreen.selection = constants[7];
        }
        if (this.secondSlot != null && (GameCanvas.keyLatched[constants[5]] || MenuScreen.isPointerOver(this.secondSlot))) {
            GameCanvas.keyLatched[constants[5]] = (constants[0] != 0);
            GameCanvas.dragged = (constants[0] != 0);
            MenuScreen.selection = constants[7];
            GameCanvas.pointerDown = (constants[0] != 0);
            if (this.secondSlot != null)
                this.secondSlot.fireAction();
            MenuScreen.selection = constants[7];
        }
        if (this.thirdSlot != null && (GameCanvas.keyLatched[constants[4]] || MenuScreen.isPointerOver(this.thirdSlot))) {
            GameCanvas.keyLatched[constants[4]] = (constants[0] != 0);
            GameCanvas.dragged = (constants[0] != 0);
            GameCanvas.pointerDown = (constants[0] != 0);
            MenuScreen.selection = constants[7];
            if (this.thirdSlot != null)
                this.thirdSlot.fireAction();
            MenuScreen.selection = constants[7];
        }
        // Clears all key state, including keys that matched no slot.
        GameCanvas.clearKeys();
        GameCanvas.clearKeyPressed();
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(final byte[] array) {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        final int len = array.length - 2;
        final byte[] array2 = new byte[len];
        final byte[] array3 = {};
        for (int i = 0; i < len; ++i) {
            array2[i] = (byte) ((((int) array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ ((int) array3[(i * 7 + 3) & 0xF] & 0xFF)) - ((int) array3[i & 0xF] & 0xFF));
        }
        int n = 0;
        for (int j = 0; j < len; ++j) {
            n = n * 31 + (array2[j] & 0xFF) & 0xFFFF;
        }
        // A checksum mismatch gives an empty string instead of an exception.
        if (n != (((int) array[len] & 0xFF) << 8 | ((int) array[len + 1] & 0xFF))) return "";
        try {
            return new String(array2, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Unpacks four chars of the table string into each int constant.
    private static void initConstants() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        final String tableData2 = tableData;
        // Four chars make one int, and chars left over at the end are dropped.
        constants = new int[tableData2.length() / 4];
        for (int i = 0; i < constants.length; ++i)
            constants[i] = (tableData2.charAt(i * 4) << 24 | tableData2.charAt(i * 4 + 1) << 16 | tableData2.charAt(i * 4 + 2) << 8 | tableData2.charAt(i * 4 + 3));
    }

    static {
        // `tableData` must be decoded before `initConstants` reads it.
        initStrings();
        initConstants();
    }

    public Button okButton;
    /**
     * Forwards to `handleKey`, so a subclass that overrides `handleKey` changes this behaviour
     * too.
     */
    public void keyPressed(int key) {
        handleKey(key);
    }
    /**
     * Forwards to `render`, so an override of `render` also applies here.
     */
    public void paint(ScaledGraphics g) {
        render(g);
    }
}
