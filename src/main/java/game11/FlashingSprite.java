/*
 * Draws a timed bar over a sprite image and reports whether that timer is still running. drawTimer
 * draws the level's image, then fills a bar that shrinks as time passes since startTime, until
 * duration milliseconds have gone by. isCooling applies the same elapsed-time test. The static
 * initialiser fills intPool from a decoded string, so every instance and method can read the
 * pooled constants. Width and height come from Settings2 when custom values are set there, and
 * otherwise from the base fields.
 */
package game11;

public final class FlashingSprite {

    public Level3 level;
    public int slot;

    public short typeKey;

    public int baseWidth;
    public int baseHeight;
    public int rank;
    public int index;
    public int count;
    public int duration;
    public TimeLabel[] labels;
    /**
     * The static initialiser has already run when this executes, so intPool is filled; drawTimer
     * resets the field to this same value once the timer has run out.
     */
    public boolean flashing = intPool[0] != 0;

    /**
     * Milliseconds from System.currentTimeMillis; the timer counts as running while the time
     * elapsed since this value is less than duration.
     */
    public long startTime;

    private static int[] intPool;

    private static String intPoolData;

    private static int opaqueInt;

    static {
        // Must run before initIntPool, which reads the intPoolData string that this call assigns.
        initStrings();
        initIntPool();
    }

    // Returns "" when the trailing checksum does not match
    private static String decodeString(byte[] encoded) {
        if (!(opaqueInt == opaqueInt)) {
        }
        // The last two bytes are a big-endian 16-bit checksum, so they are left out of the payload
        // length.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            // Each payload byte is XORed with the low byte of index*13 and with a key byte, then
            // another key byte is subtracted, all kept to eight bits.
            decoded[index] = (byte) (((encoded[index] & 255) ^ ((index * 13) & 255) ^ (key[((index * 7) + 3) & 15] & 255)) - (key[index & 15] & 255));
        }
        int checksum = 0;
        for (int position = 0; position < length; position++) {
            // Rolling hash kept to 16 bits; for decoded bytes 1 and 2 it goes 0*31+1 = 1, then
            // 1*31+2 = 33, which must equal the trailing pair 0x00, 0x21.
            checksum = ((checksum * 31) + (decoded[position] & 255)) & 65535;
        }
        if (checksum != (((encoded[length] & 255) << 8) | (encoded[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (!(opaqueInt == opaqueInt)) {
        }
        intPoolData = decodeString(new byte[]{});
    }

    // Unpacks the pooled ints, four chars per value
    private static void initIntPool() {
        if (!(opaqueInt == opaqueInt)) {
        }
        String data = intPoolData;
        // Integer division drops any chars left over after the last full group of four; an empty
        // string gives an empty pool.
        intPool = new int[data.length() / 4];
        for (int index = 0; index < intPool.length; index++) {
            // The first char of each group lands in the highest byte, so chars 0, 0, 1, 2 give
            // 258.
            intPool[index] = (data.charAt(index * 4) << 24) | (data.charAt((index * 4) + 1) << 16) | (data.charAt((index * 4) + 2) << 8) | data.charAt((index * 4) + 3);
        }
    }

    public final void drawTimer(int _curX, int _curY, ScaledGraphics _scaledGraphics) {
        if (!(opaqueInt == opaqueInt)) {
        }
        SpriteCache.drawImage(_scaledGraphics, level.mapId, _curX, _curY, intPool[0], Tables.valueF);
        long elapsed;
        // The elapsed time is worked out once and reused below, so the test and the bar height use
        // the same instant.
        if ((elapsed = System.currentTimeMillis() - startTime) < duration) {
            _scaledGraphics.setColor(intPool[1]);
            // While flashing, the colour switches on frames whose counter remainder is above the
            // threshold, giving a blink tied to MainCanvas.frameCounter.
            if (flashing && (MainCanvas.frameCounter % intPool[2]) > intPool[3]) {
                _scaledGraphics.setColor(intPool[4]);
            }
            // Grows from 0 toward 18 as time passes; with duration 1000 and elapsed 500 it is
            // 500*18/1000 = 9.
            int barOffset = (int) (((elapsed * 18L)) / duration);
            // The top edge moves down by barOffset and the height shrinks by the same amount, so
            // the bottom edge stays fixed while the bar empties from the top.
            _scaledGraphics.fillRect(_curX - intPool[5], (_curY - intPool[5]) + barOffset, intPool[0x6], intPool[0x6] - barOffset);
        } else {
            // Runs only after the timer has expired, so a later restart of the timer starts
            // without flashing.
            flashing = intPool[0] != 0;
        }
    }

    public final boolean isCooling() {
        if (!(opaqueInt == opaqueInt)) {
        }
        // Same elapsed-versus-duration test as drawTimer, so this agrees with whether the bar is
        // still drawn.
        return (System.currentTimeMillis() - startTime) < duration ? intPool[7] != 0 : intPool[0] != 0;
    }

    public final int currentWidth() {
        if (!(opaqueInt == opaqueInt)) {
        }
        // The Settings2 value is static, so when it is set it overrides baseWidth for every
        // instance.
        return Settings2.customWidthSet ? Settings2.customWidth : baseWidth;
    }

    public final int currentHeight() {
        if (!(opaqueInt == opaqueInt)) {
        }
        return Settings2.customHeightSet ? Settings2.customHeight : baseHeight;
    }
    public Unit info;
    public Unit target;
}
