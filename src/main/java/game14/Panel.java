/*
 * Base for screens with up to three soft-key widgets: left, right and top. onKey maps raw key
 * codes to slots in GameScreen's keyOnState and keyHeld arrays. update fires a widget when its
 * slot is held or the menu reports it focused, and then clears GameScreen's input state. render
 * resets translation and clip to the full screen before drawing frame edges and selection arrows,
 * and CODES must be decoded in the static initializer before any of these run.
 */
package game14;

public abstract class Panel {
    private static int guard;
    Widget left, right, top;
    private static int[] CODES;
    private static String codesSource;

    static {
        initStrings();
        initCodes();
    }

    public void onKey(final int aKeyCode) {
        if (guard != guard) {
        };
        // Each pair of case labels shares one slot, and key codes not listed are ignored.
        switch (aKeyCode) {
            case -39:
            case -2:
                // Both arrays get the same boolean, taken from whether CODES[2] is non-zero.
                GameScreen.keyOnState[CODES[1]] = CODES[2] != 0;
                GameScreen.keyHeld[CODES[1]] = CODES[2] != 0;
                break;
            case -38:
            case -1:
                GameScreen.keyOnState[CODES[3]] = CODES[2] != 0;
                GameScreen.keyHeld[CODES[3]] = CODES[2] != 0;
                break;
            case -22:
            case -7:
                GameScreen.keyOnState[CODES[4]] = CODES[2] != 0;
                GameScreen.keyHeld[CODES[4]] = CODES[2] != 0;
                break;
            case -21:
            case -6:
                GameScreen.keyOnState[CODES[5]] = CODES[2] != 0;
                GameScreen.keyHeld[CODES[5]] = CODES[2] != 0;
                break;
            case -5:
            case 10:
                GameScreen.keyOnState[CODES[6]] = CODES[2] != 0;
                GameScreen.keyHeld[CODES[6]] = CODES[2] != 0;
                break;
        }
    }

    private static void initStrings() {
        codesSource = decode(new byte[]{});
    }

    // Decodes a checksummed string; yields "" when the checksum does not match.
    private static String decode(final byte[] data) {
        final int bytes = data.length - 2;
        final byte[] str = new byte[bytes];
        final byte[] hex = {};
        for (int i = 0; i < bytes; i++) {
            str[i] = (byte)(((data[i] & 255) ^ (i * 13 & 255) ^ (hex[(i * 7 + 3) & 15] & 255)) - (hex[i & 15] & 255));
        }
        int checksum = 0;
        for (int i = 0; i < bytes; i++) {
            checksum = (checksum * 31 + (str[i] & 255)) & 65535;
        }
        if (checksum != (((data[bytes] & 255) << 8) | (data[bytes + 1] & 255))) {
            return "";
        }
        try {
            return new String(str, 0, bytes, "UTF-8");
        } catch (final Exception e) {
            return "";
        }
    }

    public void render(ScaledGraphics aGraphics) {
        if (guard != guard) {
        };
        // Undoes any translation, so the clip and the drawing below use screen coordinates.
        aGraphics.translate(-aGraphics.getScaledTranslateX(), -aGraphics.getScaledTranslateY());
        aGraphics.setClip(CODES[0], CODES[0], GameScreen.screenWidth, GameScreen.screenHeight);

        FrameRenderer.drawFrameEdges(aGraphics);
        FrameRenderer.drawSelectionArrows(aGraphics, right, left, top);
    }

    public void update() {
        if (guard != guard) {
        };
        // Left fires on slot CODES[6], which onKey sets for -5 and 10. The held and pointer flags
        // are cleared before fire, so one press does not fire it again.
        if (left != null && (GameScreen.keyHeld[CODES[6]] || MenuScreen3.isItemFocused(left))) {
            GameScreen.keyHeld[CODES[6]] = CODES[0] != 0;
            GameScreen.pointerPressed = CODES[0] != 0;
            MenuScreen3.hitKind = CODES[7];
            GameScreen.pointerDown = CODES[0] != 0;
            if (left != null) left.fire();
            // hitKind is set again after fire, so any value fire leaves there is overwritten.
            MenuScreen3.hitKind = CODES[7];
        }
        // Right follows slot CODES[5], which onKey sets for -21 and -6.
        if (right != null && (GameScreen.keyHeld[CODES[5]] || MenuScreen3.isItemFocused(right))) {
            GameScreen.keyHeld[CODES[5]] = CODES[0] != 0;
            GameScreen.pointerPressed = CODES[0] != 0;
            MenuScreen3.hitKind = CODES[7];
            GameScreen.pointerDown = CODES[0] != 0;
            if (right != null) right.fire();
            MenuScreen3.hitKind = CODES[7];
        }
        // Top follows slot CODES[4], which onKey sets for -22 and -7. Several widgets can fire in
        // one update.
        if (top != null && (GameScreen.keyHeld[CODES[4]] || MenuScreen3.isItemFocused(top))) {
            GameScreen.keyHeld[CODES[4]] = CODES[0] != 0;
            GameScreen.pointerPressed = CODES[0] != 0;
            GameScreen.pointerDown = CODES[0] != 0;
            MenuScreen3.hitKind = CODES[7];
            if (top != null) top.fire();
            MenuScreen3.hitKind = CODES[7];
        }
        // Input is cleared on every update, even when no widget fired.
        GameScreen.clearFlags();
        GameScreen.clearPressedKeys();
    }

    // Unpacks the constant table: every four chars form one int.
    private static void initCodes() {
        final String s = codesSource;
        final int codesCount = s.length() / 4;
        CODES = new int[codesCount];
        for (int i = 0; i < codesCount; i++) {
            CODES[i] = (s.charAt(i * 4) << 24)
                   | (s.charAt(i * 4 + 1) << 16)
                   | (s.charAt(i * 4 + 2) << 8)
                   | (s.charAt(i * 4 + 3));
        }
    }
}
