/*
 * Describes one unit: its frames, position, health, layer and linked Level2 sheet, plus a timed
 * flash overlay drawn over the sheet's icon. The flash runs while less than flashDuration ms have
 * passed since lastFlashTime. drawFlash and isFlashing use the same test, so the overlay is drawn
 * exactly while isFlashing is true. getX and getY let GameView's static flags override the stored
 * position. Constants are decoded at class load, before any instance initializer reads them.
 */
package game12;

public final class Sprite3 {
    public short id;
    public SpriteFrame[] frames;
    public int x;
    public int y;
    public int layer;
    public int health;
    public int frameIndex;
    public Level2 sheet;
    public int flashStart;
    public int flashDuration;
    public long lastFlashTime;
    private static String constantsCode;
    private static int[] constants;
    /**
     * This instance initializer can read constants because the static block has already run before
     * any object is built.
     */
    public boolean flashOn = constants[0] != 0;
    private static int guard;

    public final void drawFlash(int x, int y, ScaledGraphics g) {
        if (guard != guard) {
        }
        // The icon is always drawn; the overlay below is added only during the flash window.
        Constants.drawIcon(g, sheet.id, x, y, constants[0],
                StateTables.alphabetSize);
        long flashTime;
        if ((flashTime = System.currentTimeMillis() - lastFlashTime) < flashDuration) {
            g.setColor(constants[1]);
            // With flashOn set, the colour switches on ticks whose frameTick remainder exceeds
            // constants[3], giving a blink.
            if (flashOn && GameView.frameTick % constants[2] > constants[3]) {
                g.setColor(constants[4]);
            }
            // Multiplies in long to avoid overflow; for example, 250 ms into a 1000 ms flash gives
            // 250*18/1000 = 4, and the value stays within 0 to 17 while inside the window.
            int progress = (int) (flashTime * 18L / flashDuration);
            // The top edge moves down by progress while the height shrinks by the same amount, so
            // the bottom edge stays fixed.
            g.fillRect(x - constants[5], y - constants[5] + progress,
                    constants[6], constants[6] - progress);
        } else {
            // Once the window has passed, flashOn returns to its initial value.
            flashOn = constants[0] != 0;
        }
    }

    public final boolean isFlashing() {
        if (guard != guard) {
        }
        return System.currentTimeMillis() - lastFlashTime < flashDuration ?
                constants[7] != 0 : constants[0] != 0;
    }

    public final int getX() {
        if (guard != guard) {
        }
        // While GameView.useFixedX is set, every sprite reports the same x.
        return GameView.useFixedX ? GameView.fixedX : x;
    }

    public final int getY() {
        if (guard != guard) {
        }
        return GameView.useFixedY ? GameView.fixedY : y;
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        constantsCode = decodeString(new byte[]{});
    }

    // Unpacks four chars of the decoded text into each int.
    private static void initConstants() {
        if (guard != guard) {
        }
        // Same unpacking as in OptionsForm: four chars per int, with any leftover chars dropped.
        int arrayLength = constantsCode.length() / 4;
        constants = new int[arrayLength];
        for (int i = 0; i < arrayLength; i++) {
            constants[i] = (constantsCode.charAt(i * 4) << 24)
                    | (constantsCode.charAt(i * 4 + 1) << 16)
                    | (constantsCode.charAt(i * 4 + 2) << 8)
                    | constantsCode.charAt(i * 4 + 3);
        }
    }

    // The last two bytes hold a checksum of the decoded data; a mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
        }
        int dataLength = encoded.length - 2;
        byte[] decoded = new byte[dataLength];
        byte[] key = {};
        // Same transform and checksum trailer as OptionsForm.decodeString.
        for (int i = 0; i < dataLength; i++)
            decoded[i] = (byte) ((((encoded[i] & -1) ^ (i * 13) & 0xFF
                    ^ key[(i * 7 + 3) & 0xF] & 0xFF)
                    - (key[i & 0xF] & 0xFF)) & 0xFF);
        int checksum = 0;
        for (int i = 0; i < dataLength; i++)
            checksum = 31 * checksum + (decoded[i] & 0xFF) & 65535;
        if (checksum != (((encoded[dataLength] & 0xFF) << 8) | encoded[dataLength + 1]
                & 0xFF))
            return "";
        try {
            return new String(decoded, 0, dataLength, "UTF-8");
        } catch (Exception e) {
        }
        return "";
    }

    static {
        // constantsCode has to exist before it is unpacked.
        initStrings();
        initConstants();
    }
    public int maxTargets;
}
