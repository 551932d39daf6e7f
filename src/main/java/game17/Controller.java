/*
 * Maps device key codes onto slots of GameCanvas's key arrays and turns a pressed slot, or a
 * pointer selection, into firing one of three on-screen targets. handleKey writes the same flag
 * into both keyHeld and keyStates for the chosen slot. On each update, each non-null target is
 * checked in turn: left, then right, then bottom. After the checks, update calls
 * GameCanvas.clearKeyStates and clearHeldKeys, so a key must arrive through handleKey between two
 * update calls to be seen. paint resets the graphics origin and clip to the whole screen before
 * PanelRenderer draws dividers and the three target icons; every slot index and flag value comes
 * from the static constants table.
 */
package game17;

public abstract class Controller {
    /**
     * Any of the three targets may be null; update skips a null target, and paint passes them to
     * PanelRenderer in the order right, left, bottom.
     */
    ScreenItem leftTarget;
    ScreenItem rightTarget;
    ScreenItem bottomTarget;
    private static int[] constants;
    private static String constantsSource;

    static {
        Controller.initStrings();
        Controller.initConstants();
    }

    /**
     * Each case pairs two key codes with one slot, for example -1 and -38 with slot constants[3],
     * and sets keyHeld and keyStates there to constants[2] != 0. Codes not listed leave both
     * arrays unchanged; the last case has no return but simply leaves the switch.
     */
    public void handleKey(int keyCode) {
        switch (keyCode) {
            case -1:
            case -38: {
                GameCanvas.keyHeld[constants[3]] = constants[2] != 0;
                GameCanvas.keyStates[constants[3]] = constants[2] != 0;
                return;
            }
            case -2:
            case -39: {
                GameCanvas.keyHeld[constants[1]] = constants[2] != 0;
                GameCanvas.keyStates[constants[1]] = constants[2] != 0;
                return;
            }
            case 10:
            case -5: {
                GameCanvas.keyHeld[constants[6]] = constants[2] != 0;
                GameCanvas.keyStates[constants[6]] = constants[2] != 0;
                return;
            }
            case -7:
            case -22: {
                GameCanvas.keyHeld[constants[4]] = constants[2] != 0;
                GameCanvas.keyStates[constants[4]] = constants[2] != 0;
                return;
            }
            case -6:
            case -21: {
                GameCanvas.keyHeld[constants[5]] = constants[2] != 0;
                GameCanvas.keyStates[constants[5]] = constants[2] != 0;
            }
        }
    }

    private static void initStrings() {
        constantsSource = Controller.decodeString(new byte[]{});
    }

    public void paint(ScaledGraphics paint) {
        // Translating by the negative of the current origin brings the accumulated translation
        // back to zero, so the clip below is set in absolute screen coordinates.
        paint.translate(-paint.getOriginX(), -paint.getOriginY());
        paint.setClip(constants[0], constants[0], GameCanvas.screenWidth, GameCanvas.screenHeight);
        PanelRenderer.drawDividers(paint);
        PanelRenderer.drawItemIcons(paint, this.rightTarget, this.leftTarget, this.bottomTarget);
    }

    public void update() {
        // A target fires when its key slot is set or when MenuScreen5.canSelect accepts it. Before
        // the action runs, the slot, pointerMoved and pointerActive get the flag from constants[0]
        // and cursorIndex gets constants[7]; cursorIndex is written again afterwards in case the
        // action changed it.
        if (this.leftTarget != null && (GameCanvas.keyStates[constants[6]] || MenuScreen5.canSelect(this.leftTarget))) {
            GameCanvas.keyStates[constants[6]] = constants[0] != 0;
            GameCanvas.pointerMoved = constants[0] != 0;
            MenuScreen5.cursorIndex = constants[7];
            GameCanvas.pointerActive = constants[0] != 0;
            if (this.leftTarget != null) {
                this.leftTarget.fireAction();
            }
            MenuScreen5.cursorIndex = constants[7];
        }
        if (this.rightTarget != null && (GameCanvas.keyStates[constants[5]] || MenuScreen5.canSelect(this.rightTarget))) {
            GameCanvas.keyStates[constants[5]] = constants[0] != 0;
            GameCanvas.pointerMoved = constants[0] != 0;
            MenuScreen5.cursorIndex = constants[7];
            GameCanvas.pointerActive = constants[0] != 0;
            if (this.rightTarget != null) {
                this.rightTarget.fireAction();
            }
            MenuScreen5.cursorIndex = constants[7];
        }
        if (this.bottomTarget != null && (GameCanvas.keyStates[constants[4]] || MenuScreen5.canSelect(this.bottomTarget))) {
            GameCanvas.keyStates[constants[4]] = constants[0] != 0;
            GameCanvas.pointerMoved = constants[0] != 0;
            GameCanvas.pointerActive = constants[0] != 0;
            MenuScreen5.cursorIndex = constants[7];
            if (this.bottomTarget != null) {
                this.bottomTarget.fireAction();
            }
            MenuScreen5.cursorIndex = constants[7];
        }
        // Runs after all three target checks, so each check reads keyStates before these calls.
        GameCanvas.clearKeyStates();
        GameCanvas.clearHeldKeys();
    }

    /**
     * Each byte is XORed with (i * 13) and with one key byte, then another key byte is subtracted,
     * all modulo 256. A 16-bit checksum (times 31 plus each byte) is compared with the last two
     * input bytes, read big-endian. For example, the bytes 65 and 66 give 65, then 65 * 31 + 66 =
     * 2081. A mismatch or a failed UTF-8 decode returns "".
     */
    private static String decodeString(byte[] encoded) {
        int len = encoded.length - 2;
        byte[] buf = new byte[len];
        byte[] xor = new byte[]{};
        for (int i = 0; i < len; ++i) {
            int a = encoded[i] & 0xFF;
            int b = i * 13 & 0xFF;
            int c = xor[i * 7 + 3 & 0xF] & 0xFF;
            int d = xor[i & 0xF] & 0xFF;
            buf[i] = (byte)((a ^ b ^ c) - d & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; ++i) {
            int v = buf[i] & 0xFF;
            checksum = (checksum * 31 + v & 0xFFFF);
        }
        int encodedChecksum = (encoded[len] & 0xFF) << 8 | encoded[len + 1] & 0xFF;
        if (checksum != encodedChecksum) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * Packs four chars into one int, big-endian. Chars 0, 0, 1, 2 give 1 << 8 | 2 = 258. A source
     * of 10 chars yields 2 ints, and the 2 leftover chars are ignored.
     */
    private static void initConstants() {
        int len;
        String data = constantsSource;
        constants = new int[len = data.length() / 4];
        for (int i = 0; i < len; ++i) {
            int j = i * 4;
            Controller.constants[i] = data.charAt(j) << 24 | data.charAt(j + 1) << 16 | data.charAt(j + 2) << 8 | data.charAt(j + 3);
        }
    }

    public ScreenItem centerCommand;
    public ScreenItem leftCommand;
    public ScreenItem rightCommand;
}
