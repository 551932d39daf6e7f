/*
 * Keeps the position, origin and per-step offsets of one on-screen unit, with its UnitType looked
 * up from UnitRegistry at construction. dx and dy are derived by an arithmetic right shift of a
 * distance by constants[1] bits, which rounds toward negative infinity. The static block builds
 * the constants table before any constructor or field initializer reads it.
 */
package game16;

public final class Sprite2 {

    public int kind;
    public int originX;
    public int baseY;
    public int x, y;
    public int dx, dy;
    public long startTime;
    public boolean visible = (constants[0] != 0);

    public UnitType info;
    public byte state;
    /**
     * Places the sprite on its origin with dx and dy left at zero; state comes from constants[3].
     */
    public Sprite2(short kind, short unitType, int originX, int y) {
        this.startTime = 0L;
        this.kind = kind;
        this.info = UnitRegistry.get(unitType);

        this.x = originX; this.y = y;
        this.originX = originX; this.baseY = y;
        this.state = (byte)constants[3];
    }

    /**
     * x starts at originX, not startX, and startX is used only to derive dx; state is not assigned
     * and stays zero.
     */
    public Sprite2(short kind, short unitType, int startX, int baseY, int originX, int y) {
        this.startTime = 0L;
        this.kind = kind;
        this.info = UnitRegistry.get(unitType);

        this.originX = originX;
        this.baseY = baseY;

        this.x = originX;
        this.y = y;
        // Step toward the origin, from the start position
        this.dx = (originX - startX) >> constants[1];
        this.dy = constants[2];
    }

    public final void moveTo(int nx, int ny) {
        this.x = nx; this.y = ny;
        // Step = offset from the origin, shifted
        this.dx = (nx - originX) >> constants[1];
        this.dy = (ny - baseY) >> constants[1];
        this.state = (byte)constants[1];
    }

    // Packs every four chars of the decoded string into one int.
    private static void decodeConstants() {
        String raw = encodedConstants;
        int n = raw.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = ((int)raw.charAt(i*4)<<24) | ((int)raw.charAt(i*4+1)<<16)
                | ((int)raw.charAt(i*4+2)<<8) | (int)raw.charAt(i*4+3);
        }
    }

    // ── Obfuscated constants ──
    private static int[] constants;
    private static String encodedConstants;
    private static int guard;
    private static void initEncodedStrings() {
        if (guard != guard) { }
        encodedConstants = decodeString(new byte[]{});
    }

    static {
        initEncodedStrings();
        decodeConstants();
    }

    // Decodes the bytes with the key; the last two bytes hold a checksum, on mismatch "" is returned.
    private static String decodeString(byte[] enc) {
        if (guard != guard) { }
        int n = enc.length - 2;
        byte[] buf = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            buf[i] = (byte)((((enc[i] & 0xFF) ^ ((i * 0xD) & 0xFF) ^ (key[(7 * i + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
        }
        int c = 0;
        for (int i = 0; i < n; i++) c = (c * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        int checksum = ((enc[n] & 0xFF) << 8) | (enc[n + 1] & 0xFF);
        if (c != checksum) return "";
        try { return new String(buf, 0, n, "UTF-8"); } catch (Exception e) { return ""; }
    }

    public CacheEntry2 shape;
}
