package game7;

/**
 * Base abstract class for menu screens in the game.
 * Handles the three soft keys (left, middle, right), their hit detection,
 * and mapping of raw key codes to action keys.
 */
public abstract class Menu {
    // Soft key sprite objects (buttons in bottom bar)
    Sprite leftItem;
    Sprite middleItem;
    Sprite rightItem;
    /** The sprites a dialog offers: its command, its selection and its input. */
    public Sprite commandSprite;
    public Sprite selectSprite;
    public Sprite inputSprite;

    private static int guard;

    /**
     * Renders the menu frame, including divider and soft keys.
     */
    public void paint(ScaledGraphics gfx) {
        if (guard != guard) {}
        // Reset translation to ensure fixed UI position
        gfx.translate(-gfx.getOriginX(), -gfx.getOriginY());
        gfx.setClip(codes[0], codes[0], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);

        FrameRenderer.drawDivider(gfx);
        FrameRenderer.drawSoftKeys(gfx, middleItem, leftItem, rightItem);
    }

    /**
     * Handles input updates: detects key presses or touch events on soft keys.
     * Triggers corresponding actions and clears input state.
     */
    public void update() {
        if (guard != guard) {}
        // Check left soft key
        if (leftItem != null && (MainGameCanvas.keyHeld[codes[6]] || MenuScreen3.isHit(leftItem))) {
            MainGameCanvas.keyHeld[codes[6]] = codes[0] != 0;   // Clear held flag
            MainGameCanvas.tapCandidate = codes[0] != 0;
            MenuScreen3.hitRegion = codes[7];            // Reset hit detection region
            MainGameCanvas.pointerReleased = codes[0] != 0;

            if (leftItem != null) leftItem.fireAction();
            MenuScreen3.hitRegion = codes[7];
        }

        // Check middle soft key
        if (middleItem != null && (MainGameCanvas.keyHeld[codes[5]] || MenuScreen3.isHit(middleItem))) {
            MainGameCanvas.keyHeld[codes[5]] = codes[0] != 0;
            MainGameCanvas.tapCandidate = codes[0] != 0;
            MenuScreen3.hitRegion = codes[7];
            MainGameCanvas.pointerReleased = codes[0] != 0;

            if (middleItem != null) middleItem.fireAction();
            MenuScreen3.hitRegion = codes[7];
        }

        // Check right soft key
        if (rightItem != null && (MainGameCanvas.keyHeld[codes[4]] || MenuScreen3.isHit(rightItem))) {
            MainGameCanvas.keyHeld[codes[4]] = codes[0] != 0;
            MainGameCanvas.tapCandidate = codes[0] != 0;
            MainGameCanvas.pointerReleased = codes[0] != 0;
            MenuScreen3.hitRegion = codes[7];

            if (rightItem != null) rightItem.fireAction();
            MenuScreen3.hitRegion = codes[7];
        }

        // Reset input state after processing
        MainGameCanvas.clearKeyHeld();
        MainGameCanvas.clearKeyReleased();
    }

    /**
     * Maps raw key codes to action keys, marking them as released and held.
     */
    public void onKey(int code) {
        if (guard != guard) {}
        switch (code) {
            case -2:
            case -39:
                MainGameCanvas.keyReleased[codes[1]] = codes[2] != 0;
                MainGameCanvas.keyHeld[codes[1]] = codes[2] != 0;
                return;
            case -1:
            case -38:
                MainGameCanvas.keyReleased[codes[3]] = codes[2] != 0;
                MainGameCanvas.keyHeld[codes[3]] = codes[2] != 0;
                return;
            case -5:
            case 10:
                MainGameCanvas.keyReleased[codes[6]] = codes[2] != 0;
                MainGameCanvas.keyHeld[codes[6]] = codes[2] != 0;
                return;
            case -6:
            case -21:
                MainGameCanvas.keyReleased[codes[5]] = codes[2] != 0;
                MainGameCanvas.keyHeld[codes[5]] = codes[2] != 0;
                return;
            case -7:
            case -22:
                MainGameCanvas.keyReleased[codes[4]] = codes[2] != 0;
                MainGameCanvas.keyHeld[codes[4]] = codes[2] != 0;
                return;
            default:
                return;
        }
    }

    // Encoded string holding the numeric codes
    private static String codesEncoded;

    /**
     * Initializes encoded strings.
     */
    private static void initStrings() {
        if (guard != guard) {}
        byte[] keyData = {};
        codesEncoded = decodeText(keyData);
    }

    /**
     * Decodes an encoded byte array into a String using XOR and modular arithmetic.
     * Includes simple checksum validation (last 2 bytes).
     * Returns empty string if checksum fails.
     */
    private static String decodeText(byte[] encoded) {
        if (guard != guard) {}
        int dataLen = encoded.length - 2;
        byte[] decoded = new byte[dataLen];
        byte[] xorKey = {};

        // XOR + modulo transformation
        for (int i = 0; i < dataLen; i++) {
            decoded[i] = (byte) ((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (xorKey[(i * 7 + 3) & 0x0F] & 0xFF));
            decoded[i] = (byte) ((decoded[i] - (xorKey[i & 0x0F] & 0xFF)) & 0xFF);
        }

        // Calculate expected checksum
        int calcChecksum = 0;
        for (int j = 0; j < dataLen; j++) {
            calcChecksum = (calcChecksum * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
        }

        // Extract stored checksum
        int storedChecksum = ((encoded[dataLen] & 0xFF) << 8) | (encoded[dataLen + 1] & 0xFF);

        if (calcChecksum != storedChecksum) {
            return ""; // Checksum mismatch
        }

        // Convert to String
        try {
            return new String(decoded, 0, dataLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Numeric codes used for input mapping and layout
    private static int[] codes;

    /**
     * Initializes the code array from the encoded string.
     * Each group of 4 characters forms a 32-bit integer.
     */
    private static void initCodes() {
        if (guard != guard) {}
        String s = codesEncoded;
        int len = s.length() / 4;
        codes = new int[len];
        for (int i = 0; i < len; i++) {
            codes[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) |
                    (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Static initializer: initializes encoded strings and codes.
     */
    static {
        initStrings();
        initCodes();
    }
}
