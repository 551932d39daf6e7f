/*
 * Holds one actor's position, timing and look, and draws it with a hit flash. Its position getters
 * defer to the lock flags in Settings2. After a hit, drawFlashing and isFlashing both use the time
 * since lastHitTime to decide whether the flash is still on. The static block decodes a text and
 * packs it into the constants table that all the drawing and flag code reads, so initEncodedText
 * must run before initConstants.
 */
package game7;

public final class Actor4 {
    private static int guard;
    public short typeId;
    public int posX;
    public int posY;
    public int frameIndex;
    public int slot;
    public int speed;
    public long lastHitTime;
    public int flashDuration;
    public int flashCount;
    /**
     * Instance initializers run after the static block, so constants is already filled when this
     * reads it.
     */
    public boolean blinkOn = constants[0] != 0;
    public Stage type;
    public Reading[] items;
    /** How many targets it reaches at once, and the item that gives the look (its level). */
    public int maxTargets;
    public Item2 profile;
    private static int[] constants;
    private static String encodedText;

    static {
        initEncodedText();
        initConstants();
    }

    public final int getPosX() {
        if (guard != guard) {
        }
        // While Settings2.lockX is set, posX is ignored and every actor reports lockedX.
        return Settings2.lockX ? Settings2.lockedX : posX;
    }

    public final int getPosY() {
        if (guard != guard) {
        }
        return Settings2.lockY ? Settings2.lockedY : posY;
    }

    public final void drawFlashing(int x, int y, ScaledGraphics g) {
        if (guard != guard) {
        }
        SpriteCache.drawSprite(g, type.width, x, y, constants[0], Palette.anchor);
        long elapsed = System.currentTimeMillis() - lastHitTime;
        // The flash lasts flashDuration milliseconds after lastHitTime; a flashDuration of 0 shows
        // no flash unless the clock runs backwards.
        if (elapsed < (long) flashDuration) {
            g.setColor(constants[1]);
            if (blinkOn &&
                    (GameState.frameTime % constants[2]) > constants[3]) {
                g.setColor(constants[4]);
            }
            // The offset grows from 0 to 18 over the flash: with flashDuration 600 and elapsed 300
            // it is 9. The rectangle's top moves down by it and its height shrinks by it, so its
            // bottom edge stays fixed.
            int offset = (int) ((elapsed * 18L) / (long) flashDuration);
            g.fillRect(x - constants[5], y - constants[5] + offset, constants[6],
                    constants[6] - offset);
        } else {
            // Once the flash is over, blinkOn is reset to its starting value for the next hit.
            blinkOn = constants[0] != 0;
        }
    }

    public final boolean isFlashing() {
        if (guard != guard) {
        }
        // Uses the same elapsed-time test as drawFlashing, so the two agree on whether the flash
        // is on.
        return System.currentTimeMillis() - lastHitTime < (long) flashDuration ?
                constants[7] != 0 : constants[0] != 0;
    }

    // Decodes the payload; the last two bytes hold a checksum of the result.
    private static String decodeText(byte[] input) {
        if (guard != guard) {
        }
        int length = input.length - 2;
        byte[] plain = new byte[length];
        byte[] key = new byte[] {};
        for (int i = 0; i < length; i++) {
            // Each byte is XORed with a position term and a key byte, and then a second key byte
            // is subtracted. For i = 1 the position term is 13, the XOR key index is (7 + 3) & 15
            // = 10 and the subtracted index is 1.
            plain[i] = (byte) ((((input[i] & 255) ^ (i * 13 & 255) ^
                    (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255)) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // A rolling hash times 31, kept to 16 bits: the bytes 65, 66 give 65, then 65 * 31 +
            // 66 = 2081.
            checksum = (checksum * 31 + (plain[i] & 255)) & 65535;
        }
        // The stored checksum is read high byte first from the two trailing bytes.
        if (checksum != (((input[length] & 255) << 8) |
                (input[length + 1] & 255))) {
            // A mismatch yields an empty text, and initConstants then builds an empty table.
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    private static void initEncodedText() {
        if (guard != guard) {
        }
        encodedText = decodeText(new byte[] {});
    }

    // Packs every four characters of the decoded text into one int.
    private static void initConstants() {
        if (guard != guard) {
        }
        String text = encodedText;
        // Any characters left over beyond a multiple of four are dropped: 10 characters give 2
        // ints.
        int length = text.length() / 4;
        constants = new int[length];
        for (int i = 0; i < length; i++) {
            constants[i] = text.charAt(i * 4) << 24 |
                    text.charAt(i * 4 + 1) << 16 |
                    text.charAt(i * 4 + 2) << 8 |
                    text.charAt(i * 4 + 3);
        }
    }
}
