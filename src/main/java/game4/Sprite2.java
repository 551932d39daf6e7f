/*
 * Holds a sprite's item, origin, current position and an offset from the origin scaled by a right
 * shift, using a constants table decoded at class load the same way as in Post. The six-argument
 * constructor starts the sprite at its origin and derives deltaX from a separate start point. The
 * four-argument constructor places it at rest at one point. moveTo updates the position and
 * recomputes both deltas against the unchanged origin.
 */
package game4;

public final class Sprite2 {
    public boolean flipped;
    /**
     * The arguments arrive as originY before originX; posX starts at originX, not startX, which
     * only feeds deltaX.
     */
    public Sprite2(short kind, short data1, int startX, int originY, int originX, int posY) {
        this.flipped = (constants[0] != 0);
        this.timer = 0;

        this.kind = kind;
        this.category = ItemRegistry.findItem(data1);
        this.originX = originX;
        this.originY = originY;
        this.posX = originX;
        this.posY = posY;

        // An arithmetic right shift rounds toward negative infinity, so an offset of -5 shifted by
        // 1 gives -3.
        this.deltaX = (originX - startX) >> constants[1];
        this.deltaY = constants[2];
    }

    public Sprite2(short kind, short data1, int x, int y) {
        this.flipped = (constants[0] != 0);
        this.timer = 0;

        this.kind = kind;
        this.category = ItemRegistry.findItem(data1);
        this.posX = x;
        this.originX = x;
        this.posY = y;
        this.originY = y;

        // The cast keeps only the low 8 bits of the table value.
        this.frame = (byte) constants[3];
    }

    public void moveTo(int x, int y) {
        if (guard != guard) { guard++; }
        this.posX = x;
        this.posY = y;

        // The deltas are measured from the origin set at construction, not from the previous
        // position.
        this.deltaX = (x - this.originX) >> constants[1];
        this.deltaY = (y - this.originY) >> constants[1];

        this.frame = (byte) constants[1];
    }

    private static void initEncodedData() {
        if (guard != guard) { guard++; }
        encodedData = decodeString(new byte[] {});
    }

    // Packs every four chars of the decoded string into one int.
    private static void initConstants() {
        if (guard != guard) { guard++; }
        String raw = encodedData;
        int count = raw.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            int idx = i * 4;
            // Packs each group of four characters big-endian into one int, as in Post.
            constants[i] = (raw.charAt(idx) << 24)
                    | (raw.charAt(idx + 1) << 16)
                    | (raw.charAt(idx + 2) << 8)
                    | raw.charAt(idx + 3);
        }
    }

    // Decodes the bytes with the key and checks the trailing 16-bit checksum.
    private static String decodeString(byte[] input) {
        if (guard != guard) { guard++; }
        int len = input.length - 2;
        byte[] work = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            int x = (input[i] & 0xFF);
            x = x ^ (i * 13 & 0xFF);
            x = x ^ (key[(i * 7 + 3) & 0xF] & 0xFF);
            x = x - (key[i & 0xF] & 0xFF);
            work[i] = (byte) (x & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = sum * 31 + (work[i] & 0xFF);
            sum = sum & 0xFFFF;
        }
        int expected = ((input[len] & 0xFF) << 8) | (input[len + 1] & 0xFF);
        if (sum != expected) return "";
        try {
            return new String(work, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static int guard;
    public CachedImage renderer;

    private static String encodedData;
    private static int[] constants;

    public ItemType category;
    public int originX;
    public int originY;
    public int posX;
    public int posY;
    public int deltaX;
    public int deltaY;
    public long timer;
    public int kind;
    public byte frame;

    static {
        // initEncodedData must run first because initConstants reads encodedData; both run before
        // any constructor can read constants.
        initEncodedData();
        initConstants();
    }

}
