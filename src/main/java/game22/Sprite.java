/*
 * Holds a unit's type from UnitRegistry, an origin, a current position, per-step deltas and a
 * phase byte, with several values taken from a static int table that the static initializer
 * unpacks from a decoded string. The first constructor places the sprite at its origin. The second
 * starts it at originX and derives dx from the horizontal gap to fromX, and moveTo recomputes both
 * deltas against the stored origin.
 */
package game22;

public final class Sprite {

    public UnitType info;
    public CachedImage view;
    public int id;
    public int originX;
    public int originY;
    public int x;
    public int y;
    public int dx;
    public int dy;
    public long lastTick;
    public byte phase;
    public boolean flag;

    public Sprite(short id, short typeId, int x, int y) {
        this.flag = constants[0] != 0;
        this.lastTick = (long)0;
        this.id = id;
        this.info = UnitRegistry.get(typeId);
        // The current position starts equal to the origin, so the deltas stay zero until moveTo
        // runs.
        this.x = this.originX = x;
        this.y = this.originY = y;
        this.phase = (byte)constants[3];
    }

    /**
     * Parameters arrive as fromX, originY, originX, y; the sprite starts horizontally at originX
     * but vertically at y, not originY.
     */
    public Sprite(short id, short typeId, int fromX, int originY, int originX, int y) {
        this.flag = constants[0] != 0;
        this.lastTick = (long)0;
        this.id = id;
        this.info = UnitRegistry.get(typeId);
        this.originX = originX;
        this.originY = originY;
        this.x = originX;
        this.y = y;
        // The arithmetic right shift by table entry 1 floors negative gaps; with a shift of 1, a
        // gap of -5 gives -3.
        this.dx = originX - fromX >> constants[1];
        // dy is a fixed table entry, not derived from the positions.
        this.dy = constants[2];
    }

    // Set position and the per-step deltas from the origin
    public final void moveTo(int x, int y) {

        this.x = x;
        this.y = y;
        // Deltas are measured from the fixed origin, not from the previous position.
        this.dx = x - this.originX >> constants[1];
        this.dy = y - this.originY >> constants[1];
        this.phase = (byte)constants[1];
    }

    private static int guard;

    private static int[] constants;

    static {
        // The lookup text must be decoded before initConstantTable unpacks it.
        initLookupData();
        initConstantTable();
    }


    private static String lookupData;
    private static void initLookupData() {
        lookupData = decodeText(new byte[]{
        });
    }

    // Unpacks four chars of the decoded data into each int constant
    private static void initConstantTable() {
        String data = lookupData;
        // Four chars make each int, packed big-endian like Message's table; leftover chars are
        // dropped.
        int count = data.length() / 4;
        constants = new int[count];
        for(int i = 0; i < count; ++i) {
            constants[i] = data.charAt(i * 4) << 24 | data
                .charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data
                .charAt(i * 4 + 3);
        }

    }
    // Decodes an encoded string; returns "" when the trailing checksum does not match
    private static String decodeText(byte[] data) {
        // Same scheme as Message.decodeString: XOR and subtract against the key, then a 16-bit
        // checksum stored big-endian in the last two bytes.
        byte multiplier = 13;
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for(int i = 0; i < length; ++i) {
            decoded[i] = (byte)(((data[i] & 255) ^ i * multiplier & 255 ^ key[i * 7 + 3 & 15] & 255)
            - (key[i & 15] & 255) & 255);
        }
        int checksum = 0;
        for(int i = 0; i < length; ++i) {
            checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
        }
        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * These four fields are left at Java defaults by both constructors.
     */
    public boolean hidden;
    public int objectId;
    public int tileX;
    public int tileY;
}
