/*
 * Holds an item's start point, target and per-step offsets dx and dy, with its template looked up
 * through ItemRegistry. The first constructor keeps targetX equal to startX and presets dx and dy.
 * The second places the item with start and target equal. setTarget recomputes both offsets from
 * the start point. The static block fills the constants table before the moving initializer or any
 * constructor reads it.
 */
package game3;

public final class Unit3 {
    public int index;
    public int startX;
    public int startY;
    public int targetX;
    public int targetY;
    public int dx;
    public int dy;
    public boolean moving = constants[0] != 0;
    public Item2 template;
    public CachedImage tracker;
    public byte direction;

    public long lastMoveTime;
    public Unit3(short index, short itemId, int x, int startY, int startX, int targetY) {
        lastMoveTime = 0;
        this.index = index;
        template = ItemRegistry.find(itemId);
        this.startX = startX;
        this.startY = startY;
        targetX = startX;
        this.targetY = targetY;
        // dx comes from the gap between startX and the x argument, arithmetic-shifted right by
        // constants[1]. x itself is not stored in the x field.
        dx = (startX - x) >> constants[1];
        dy = constants[2];
    }

    public Unit3(short index, short templateId, int x, int y) {
        lastMoveTime = 0;
        this.index = index;
        template = ItemRegistry.find(templateId);
        // Start and target coincide, so dx and dy keep their default of zero until setTarget runs.
        targetX = x;
        startX = x;
        targetY = y;
        startY = y;
        direction = (byte) constants[3];
    }

    public final void setTarget(int targetX, int targetY) {
        if (guard != guard)
            guard = 0;
        this.targetX = targetX;
        this.targetY = targetY;
        // Offsets are measured from the start point, not from the current position. The arithmetic
        // shift rounds toward negative infinity, so with a shift of one a distance of 3 gives 1
        // while -3 gives -2.
        dx = (targetX - startX) >> constants[1];
        dy = (targetY - startY) >> constants[1];
        direction = (byte) constants[1];
    }

    private static int[] constants;
    private static int guard;

    static {
        // initStrings must run first because initConstants parses the string it assigns.
        initStrings();
        initConstants();
    }

    private static String encodedConstants;

    // each constant is packed into four chars, high byte first
    private static void initConstants() {
        if (guard != guard)
            guard = 0;
        // Chars past the last full group of four are dropped. For example, chars 0, 0, 1, 2 pack
        // to 258.
        String s = encodedConstants;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    private static String decodeString(byte[] data) {
        if (guard != guard)
            guard = 0;
                    // The last two bytes of data are a big-endian 16-bit checksum of the decoded
                    // payload, and a mismatch or charset failure returns an empty string.
                    int length = data.length - 2;
                    byte[] decoded = new byte[length];
                    byte[] key = new byte[] {};
                    for (int i = 0; i < length; i++) {
                        decoded[i] = (byte) (((data[i] & 0xFF ^ (i * 13 & 0xFF)
                                ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
                    }
                    int hash = 0;
                    for (int i = 0; i < length; i++) {
                        hash = (hash * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
                    }
                    if (hash != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
                        return "";
                    }
                    try {
                        return new String(decoded, 0, length, "UTF-8");
                    } catch (Exception ex) {
                        return "";
                    }
    }

    private static void initStrings() {
        if (guard != guard)
            guard = 0;
        encodedConstants = decodeString(new byte[] {});
    }
    public int x;
}
