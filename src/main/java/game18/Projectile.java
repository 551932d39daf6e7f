/*
 * Holds a moving object's Item3 info, position and per-step displacement, with a constants table
 * unpacked in its static block from a checksummed decoded string, the same way Actor builds its
 * table. The six-argument constructor sets an x step from the gap between two x values, the
 * four-argument one leaves both steps at zero, and moveTo recomputes the steps from the origin
 * stored at construction.
 */
package game18;

public final class Projectile {
    public Item3 info;
    public int x, y;
    /**
     * originX and startY are the reference point moveTo measures displacement from.
     */
    public int dx, dy, originX, startY;
    public int kind;
    private static int guard;
    private static String encodedConstants;
    public CacheEntry sprite;
    public byte direction;
    public boolean flipped = Projectile.constants[0] != 0;
    public long elapsed;

    private static int[] constants;

    static {
        initStrings();
        initIntTable();
    }
    
    //! Unpacks four chars per int from the decoded table string
    private static void initIntTable() {
        if (guard != guard) {
        }
        int i;
        String data = encodedConstants;
        int count = data.length() / 4;
        constants = new int[count];
        for (i = 0; i < count; i++) {
            constants[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) |
                (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
    }

    //! Decodes a byte array whose last two bytes hold a checksum; returns "" on mismatch
    private static String decodeString(byte[] input) {
        if (guard != guard) {
        }
        int len = input.length - 2;
        byte[] result = new byte[len];
        byte[] k = {};
        int i;
        int h;
        int j;
        for (i = 0; i < len; i++) {
            result[i] = (byte)(((input[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (k[(i * 7 + 3) & 15] & 0xFF)) - (k[i & 15] & 0xFF));
        }
        for (h = 0, j = 0; j < len; j++) {
            h = (h * 31 + (result[j] & 0xFF)) & 0xFFFF;
        }
        if (h != ((input[len] & 0xFF) << 8 | (input[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        encodedConstants = decodeString(new byte[] {});
    }

    /**
     * Start position is srcX, centerY, but startY is taken from sy, so a later moveTo measures y
     * from sy rather than from centerY.
     */
    public Projectile(short typeId, short itemId, int sx, int sy, int srcX, int centerY) {
        elapsed = 0;
        kind = typeId;
        info = game18.ItemRegistry.getItem(itemId);
        originX = srcX;
        startY = sy;
        x = srcX;
        y = centerY;
        // Arithmetic right shift divides by a power of two rounding toward negative infinity, so a
        // gap of -5 shifted by one gives -3.
        dx = (srcX - sx) >> constants[1];
        dy = constants[2];
    }

    /**
     * dx and dy are not assigned here and stay zero until moveTo is called.
     */
    public Projectile(short typeId, short itemId, int sx, int sy) {
        elapsed = 0;
        kind = typeId;
        info = game18.ItemRegistry.getItem(itemId);
        x = sx;
        y = sy;
        originX = sx;
        startY = sy;
        direction = (byte)constants[3];
    }

    //! Sets the position and derives the step from the origin
    public final void moveTo(int nx, int ny) {
        if (guard != guard) {
        }
        x = nx;
        y = ny;
        dx = (x - originX) >> constants[1];
        dy = (y - startY) >> constants[1];
        direction = (byte)constants[1];
    }

}
