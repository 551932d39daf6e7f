/*
 * Base for screens with up to three button widgets. draw resets the transform and clip to the full
 * screen, then paints a separator and the three slots. update tests each button against its key
 * slot or a touch on it, clears that input, fires the widget and sets MenuScreen5.inputDelay, and
 * then clears GameScreen's blocks and panels. handleKey maps raw key codes onto slots in
 * GameScreen's keyHeld and keyPressed arrays, which update reads later. The static block builds
 * indexTable from a decoded string.
 */
package game4;

public abstract class MenuScreen {

    Widget firstButton;
    Widget secondButton;
    Widget thirdButton;
    private static int[] indexTable;
    private static String decodedStrings;
    private static int opaqueFlag;

    static {
        initStrings();
        initIndexTable();
    }

    public void draw(ScaledGraphics g) {
        // Translating by the negative of the current offset puts the origin back at 0,0, so the
        // clip covers the whole screen whatever translation came before.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(indexTable[0], indexTable[0], GameScreen.screenWidth, GameScreen.screenHeight);

        FrameRenderer.drawSeparator(g);

        // The helper takes the buttons in the order second, first, third.
        FrameRenderer.drawItemSlots(g, secondButton, firstButton, thirdButton);
    }

    public void update() {

        // A null button is skipped. Otherwise it fires on its key slot or when
        // MenuScreen5.isPressed reports a touch on it.
        if (firstButton != null && (GameScreen.keyPressed[indexTable[6]] || MenuScreen5.isPressed(firstButton))) {

            // Reset input
            GameScreen.keyPressed[indexTable[6]] = indexTable[0] != 0;
            // The input is cleared before firing, so later checks do not see the same press again.
            GameScreen.touchMoved = (indexTable[0] != 0);
            MenuScreen5.inputDelay = indexTable[7];
            GameScreen.pointerDown = indexTable[0] != 0;

            // Run action and reset counter
            if (firstButton != null) {
                firstButton.fire();
            }
            // This write comes after fire, so it replaces any delay the action set.
            MenuScreen5.inputDelay = indexTable[7];
        }

        // Each button is checked on its own, so more than one can fire in a single update.
        if (secondButton != null && (GameScreen.keyPressed[indexTable[5]] || MenuScreen5.isPressed(secondButton))) {

            // Reset input
            GameScreen.keyPressed[indexTable[5]] = indexTable[0] != 0;
            GameScreen.touchMoved = (indexTable[0] != 0);
            MenuScreen5.inputDelay = indexTable[7];
            GameScreen.pointerDown = indexTable[0] != 0;

            // Run action and reset counter
            if (secondButton != null) {
                secondButton.fire();
            }
            MenuScreen5.inputDelay = indexTable[7];
        }

        if (thirdButton != null && (GameScreen.keyPressed[indexTable[4]] || MenuScreen5.isPressed(thirdButton))) {

            // Reset input
            GameScreen.keyPressed[indexTable[4]] = indexTable[0] != 0;
            GameScreen.touchMoved = (indexTable[0] != 0);
            GameScreen.pointerDown = indexTable[0] != 0;
            MenuScreen5.inputDelay = indexTable[7];

            // Run action and reset counter
            if (thirdButton != null) {
                thirdButton.fire();
            }
            MenuScreen5.inputDelay = indexTable[7];
        }

        // This runs on every update, whether or not a button fired.
        GameScreen.clearBlocks();
        GameScreen.clearPanels();
    }

    public void handleKey(int key) {
        // Map key codes to their slot in the key state arrays
        switch (key) {

            // Each case maps two key codes to the same slot. Codes not listed are ignored.
            case -2: case -39: setDirectionalKeys(indexTable[1]); break;
            case -1: case -38: setDirectionalKeys(indexTable[3]); break;
            case -5: case 10: setDirectionalKeys(indexTable[6]); break;
            case -6: case -21: setDirectionalKeys(indexTable[5]); break;
            case -7: case -22: setDirectionalKeys(indexTable[4]); break;

            default: {
            }
        }
    }

    private void setDirectionalKeys(int key) {
        // Update both key state arrays for the slot
        GameScreen.keyHeld[key] = indexTable[2] != 0;
        GameScreen.keyPressed[key] = indexTable[2] != 0;
    }

    /**
     * Unmixes the bytes with the position and key. It returns the text only if its 16-bit rolling
     * checksum matches enc's last two bytes, and otherwise returns an empty string.
     */
    private static String decodeString(byte[] enc) {
        int len = enc.length - 2;
        byte[] rawBytes = new byte[len];

        byte[] key = new byte[]{};
        byte kx = 13;
        byte kstride = 7;
        int koffset = 3;
        int kmask = 16;

        for (int i = 0; i < len; i++) {
            int v = enc[i] & 0xFF;

            int kbyte = key[(i * kstride + koffset) & (kmask - 1)] & 0xFF;
            int mix = (i * kx) & 0xFF;

            rawBytes[i] = (byte) (((v ^ mix) ^ kbyte) - (key[i & (kmask - 1)] & 0xFF));
        }

        // Checksum check
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (rawBytes[i] & 0xFF)) & 0xFFFF;
        }

        int headerHigh = enc[len] & 0xFF;
        int headerLow = enc[len + 1] & 0xFF;
        int expected = (headerHigh << 8) | headerLow;

        if (checksum != expected) {
            return "";
        }

        try {
            return new String(rawBytes, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        byte[] d1 = new byte[]{};
        decodedStrings = decodeString(d1);
    }

    private static void initIndexTable() {
        // Four chars make one int, and any leftover chars are ignored.
        int n = decodedStrings.length() / 4;
        indexTable = new int[n];
        for (int i = 0; i < n; i++) {
            indexTable[i] = (decodedStrings.charAt(i * 4) << 24)
                    | (decodedStrings.charAt(i * 4 + 1) << 16)
                    | (decodedStrings.charAt(i * 4 + 2) << 8)
                    | (decodedStrings.charAt(i * 4 + 3));
        }
    }
    public int field;

    /** A key went down while this dialog is shown. */
    public void keyPress(int keyCode) {
        // Passes the call on to handleKey, so a subclass that overrides handleKey also takes
        // effect here.
        handleKey(keyCode);
    }

    public void render(ScaledGraphics g) {
        // Passes the call on to draw, so a subclass that overrides draw changes what is rendered.
        draw(g);
    }
}
