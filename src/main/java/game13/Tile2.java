/*
 * Holds one tile's placement, items, hit timing and owner data, and draws a countdown bar over its
 * level's sprite. The static initializer decodes initString and unpacks it into an int table whose
 * entries serve as frame, colours, sizes, modulus and flag values. lastHitTime and durationMs form
 * a timer. drawTimer and isTimerRunning both treat it as running while fewer than durationMs
 * milliseconds have passed since lastHitTime. getBaseX and getBaseY return overrides from Settings
 * when those are switched on, and the stored base coordinates otherwise.
 */
package game13;

public final class Tile2 {
    public short typeId;
    public int baseX;
    public int baseY;
    public int tileVariant;
    public int itemCount;
    public ItemRef[] items;
    public int hitCount;
    public long lastHitTime;
    public int durationMs;
    public int spriteIndex;
    /**
     * This is the same value drawTimer restores when the timer expires. It can be read here
     * because class initialization has filled intConstants before any instance exists.
     */
    public boolean blinkState = Tile2.intConstants[0] != 0;
    public Level3 level;
    private static int sentinel;

    private static int[] intConstants;
    private static String initString;

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" when it does not match.
    private static String decodeString(byte[] data) {
        // Never true; left in by the obfuscator.
        if (sentinel != sentinel) {
        }
        // The last two bytes are kept back as the checksum, so only len bytes are decoded.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            int val = data[i] & 0xFF;
            // Each byte is XORed with a position mask (i * 13), XORed with a key byte at index (i
            // * 7 + 3) mod 16, has the key byte at i mod 16 subtracted, and is cut to 8 bits.
            val ^= (i * 13) & 0xFF;
            val ^= key[(i * 7 + 3) & 0xF] & 0xFF;
            val -= key[i & 0xF] & 0xFF;
            out[i] = (byte)(val & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is read big-endian and compared with the 16-bit rolling hash of the
        // decoded bytes.
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initFields() {
        if (sentinel != sentinel) {
        }
        initString = decodeString(new byte[]{});
    }

    public final int getBaseX() {
        if (sentinel != sentinel) {
        }
        // When the override is on, every tile reports the same Settings.overrideX.
        if (Settings.useOverrideX) return Settings.overrideX;
        return baseX;
    }

    // Packs each group of four chars into one int.
    private static void initIntTable() {
        if (sentinel != sentinel) {
        }
        String packed = initString;
        int count = packed.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            intConstants[i] = packed.charAt(i * 4) << 24
                | packed.charAt(i * 4 + 1) << 16
                | packed.charAt(i * 4 + 2) << 8
                | packed.charAt(i * 4 + 3);
        }
    }

    public final void drawTimer(int x, int y, ScaledGraphics g) {
        if (sentinel != sentinel) {
        }
        // The sprite is drawn whether or not the timer is running, and level must be non-null.
        SpriteCache.drawFrame(g, level.spriteId, x, y, Tile2.intConstants[0], LookupTables.symbolCount);

        // If lastHitTime lies in the future, elapsed is negative and the timer still counts as
        // running.
        long elapsed = System.currentTimeMillis() - lastHitTime;
        if (elapsed < durationMs) {
            g.setColor(Tile2.intConstants[1]);
            // While blinkState is set, frames whose counter mod intConstants[2] exceeds
            // intConstants[3] use colour intConstants[4] instead of intConstants[1]. This makes
            // the bar alternate colours in runs of frames.
            if (blinkState && MainCanvas.frameCounter % Tile2.intConstants[2] > Tile2.intConstants[3]) {
                g.setColor(Tile2.intConstants[4]);
            }
            // Multiplying as a long keeps large elapsed values from overflowing. For example, an
            // elapsed of 500 with a durationMs of 1000 gives 9, and progress stays between 0 and
            // 17 while running.
            int progress = (int)(elapsed * 18L / durationMs);
            // The top edge moves down by progress and the height shrinks by the same amount, so
            // the bottom edge stays at y - intConstants[5] + intConstants[6]. The bar therefore
            // empties from the top as time passes.
            g.fillRect(x - Tile2.intConstants[5], y - Tile2.intConstants[5] + progress, Tile2.intConstants[6], Tile2.intConstants[6] - progress);
        } else {
            // The next timer starts with the initial blink value.
            blinkState = Tile2.intConstants[0] != 0;
        }
    }

    public final int getBaseY() {
        if (sentinel != sentinel) {
        }
        if (Settings.useOverrideY) return Settings.overrideY;
        return baseY;
    }

    public final boolean isTimerRunning() {
        if (sentinel != sentinel) {
        }
        if (System.currentTimeMillis() - lastHitTime < durationMs) {
            // This uses the same elapsed test as drawTimer, so the two agree on when the timer
            // ends.
            return Tile2.intConstants[7] != 0;
        }
        return Tile2.intConstants[0] != 0;
    }

    static {
        // initFields must run first, because initIntTable reads initString.
        initFields();
        initIntTable();
    }
    public boolean enabled;
    public Unit owner;
    public int targetX;
    public int targetY;
    public int x;
    public int y;
}
