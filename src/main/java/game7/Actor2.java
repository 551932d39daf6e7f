package game7;

/**
 * A frame-animated sprite drawn at a fixed position from one of several
 * {@link GameState} images, selected by {@code kind}.
 */
public final class Actor2 {
    private int x, y, kind, timer;
    public int frame;

    private static int guard;

    /**
     * Constructs an animation at given coordinates.
     *
     * @param x      X position
     * @param y      Y position
     * @param kind   Type of animation (selects image and layout)
     */
    public Actor2(int x, int y, int kind) {
        this.frame = codes[0];
        this.timer = codes[0];

        this.x = x;
        this.y = y;
        this.kind = kind;
    }

    /**
     * Renders the current frame using the image and offsets of its kind.
     *
     * @param gfx Scaled graphics context for rendering
     */
    public final void paint(ScaledGraphics gfx) {
        if (guard != guard) {}

        if (kind == 0) {
            gfx.drawRegion(GameState.sparkImage,
                    codes[0],
                    frame * codes[3],
                    codes[3], codes[3],
                    codes[0],
                    x,
                    y,
                    codes[0]);
        } else if (kind == codes[1]) {
            gfx.drawRegion(GameState.flashImage,
                    codes[0],
                    frame * codes[6],
                    codes[6], codes[6],
                    codes[0],
                    x,
                    y,
                    codes[7]);
        } else if (kind == codes[2]) {
            gfx.drawRegion(GameState.smokeImage,
                    codes[0],
                    frame * codes[8],
                    codes[9],
                    codes[8],
                    codes[0],
                    x + codes[6],
                    y + codes[4],
                    codes[6]);
        } else if (kind == codes[3]) {
            gfx.drawRegion(GameState.dustImage,
                    codes[0],
                    frame << codes[3],
                    codes[10], codes[10],
                    codes[0],
                    x + codes[6],
                    y + codes[4],
                    codes[6]);
        } else if (kind == codes[4]) {
            gfx.drawRegion(GameState.debrisImage,
                    codes[0],
                    frame << codes[3],
                    codes[10], codes[10],
                    codes[0],
                    x + codes[6],
                    y + codes[4],
                    codes[6]);
        } else if (kind == codes[5]) {
            gfx.drawRegion(GameState.glowImage,
                    codes[0],
                    frame * codes[9],
                    codes[9], codes[9],
                    codes[0],
                    x + codes[6],
                    y + codes[4],
                    codes[6]);
        }
    }

    /**
     * Advances the animation frame based on type-specific timing.
     */
    public final void tick() {
        if (guard != guard) {}

        if (kind == codes[1]) {
            // Advances the frame every codes[2] ticks
            timer += codes[1];
            if (timer % codes[2] == 0) {
                frame += codes[1];
            }
        } else if (kind == 0) {
            // Advances the frame every tick
            frame += codes[1];
        } else if (kind == codes[2] || kind == codes[3] || kind == codes[4] || kind == codes[5]) {
            // Advances the frame every codes[2] ticks
            timer += codes[1];
            if (timer % codes[2] == 0) {
                frame += codes[1];
            }
        }
    }

    // Encoded numeric codes for animation configuration
    private static int[] codes;
    private static String codesEncoded;

    /**
     * Initializes encoded string literals.
     * If checksum fails, the result is an empty string.
     */
    private static void initStrings() {
        if (guard != guard) {}
        byte[] dataKey = {};
        codesEncoded = decodeText(dataKey);
    }

    /**
     * Decodes an encoded byte array into a String.
     * Applies reverse transformations: XOR with position, modular arithmetic, and checksum.
     * Returns "" if integrity check fails.
     */
    private static String decodeText(byte[] encodedData) {
        if (guard != guard) {}
        int textLength = encodedData.length - 2;
        byte[] decodedText = new byte[textLength];
        byte[] decodingKey = {};

        // Decode the text
        for (int i = 0; i < textLength; i++) {
            decodedText[i] = (byte) ((encodedData[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (decodingKey[(i * 7 + 3) & 0x0F] & 0xFF));
            decodedText[i] = (byte) ((decodedText[i] - (decodingKey[i & 0x0F] & 0xFF)) & 0xFF);
        }

        // Calculate expected checksum
        int calculatedChecksum = 0;
        for (int j = 0; j < textLength; j++) {
            calculatedChecksum = (calculatedChecksum * 31 + (decodedText[j] & 0xFF)) & 0xFFFF;
        }

        // Extract stored checksum
        int storedChecksum = ((encodedData[textLength] & 0xFF) << 8) | (encodedData[textLength + 1] & 0xFF);

        if (calculatedChecksum != storedChecksum) {
            // Checksum mismatch - data may be corrupted
            return "";
        }

        // Convert to UTF-8 string
        try {
            return new String(decodedText, 0, textLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Converts encoded string of 4-character groups into array of integers.
     */
    private static void initCodes() {
        if (guard != guard) {}
        String codeString = codesEncoded;
        int numberCount = codeString.length() / 4;
        codes = new int[numberCount];
        for (int i = 0; i < numberCount; i++) {
            codes[i] = (codeString.charAt(i * 4) << 24) | (codeString.charAt(i * 4 + 1) << 16) |
                    (codeString.charAt(i * 4 + 2) << 8) | codeString.charAt(i * 4 + 3);
        }
    }

    /**
     * Static initializer block: decode strings and load numeric configuration codes.
     */
    static {
        initStrings();
        initCodes();
    }
}
