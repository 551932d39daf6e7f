/*
 * Tracks a moving item from an origin point toward a target point, using the per-step increments
 * `deltaX` and `deltaY` and a `step` value. The item template is looked up by id through
 * `ItemRegistry.find` at construction. Like `Card`, every constant comes from a static `codes`
 * table built when the class loads.
 */
package game23;

public final class Route {

    private static int guard;
    public Item2 template;
    public int originX;
    public int originY;
    public int targetX;
    public int targetY;
    public int deltaX;
    public int deltaY;
    public byte step;

    private static String codeTableData;
    private static int[] codes;
    public int ownerId;
    public long startMillis;
    public CacheEntry path;
    public boolean looping;

    static {
        initTables();
        initCodeTable();
    }

    /**
     * Parameters are used as named: `targetX` is set equal to `originX`. `deltaX` is the gap from
     * `fromX` to `originX`, shifted right by `codes[1]`, and `deltaY` is fixed at `codes[2]`.
     */
    public Route(short ownerId, short itemId, int fromX, int originY, int originX, int targetY) {
        this.looping = codes[0] != 0;
        this.startMillis = 0;
        this.ownerId = ownerId;
        this.template = ItemRegistry.find(itemId);
        this.originX = originX;
        this.originY = originY;
        this.targetX = originX;
        this.targetY = targetY;
        this.deltaX = (originX - fromX) >> codes[1];
        this.deltaY = codes[2];

    }

    /**
     * Creates a stationary route whose origin and target coincide, starting at step `codes[3]`.
     */
    public Route(short ownerId, short itemId, int x, int y) {
        this.looping = codes[0] != 0;
        this.startMillis = 0;
        this.ownerId = ownerId;
        this.template = ItemRegistry.find(itemId);
        this.originX = this.targetX = x;
        this.originY = this.targetY = y;
        this.step = (byte) codes[3];

    }

    /**
     * Retargets from the fixed origin and restarts `step` at `codes[1]`.
     */
    public final void setPosition(int x, int y) {
        this.targetX = x;
        this.targetY = y;
        // Arithmetic shift rounds toward negative infinity, so with a shift of 1 a distance of -5
        // gives -3, not -2.
        this.deltaX = (this.targetX - this.originX) >> codes[1];
        this.deltaY = (this.targetY - this.originY) >> codes[1];
        this.step = (byte) codes[1];
    }

    // Packs every four chars of the decoded table into one int.
    private static void initCodeTable() {
        // Same big-endian packing as in `Card`: four chars per int, with trailing chars dropped.
        String table = codeTableData;
        codes = new int[table.length() / 4];
        for (int i = 0; i < codes.length; ++i) {
            codes[i] = table.charAt(i * 4) << 24
                    | table.charAt(i * 4 + 1) << 16
                    | table.charAt(i * 4 + 2) << 8
                    | table.charAt(i * 4 + 3);
        }
    }

    // The last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        // Same scheme as `Card.decodeString`: the last two bytes hold the expected 16-bit
        // checksum, and a mismatch yields an empty string.
        int length = data.length - 2;
        byte[] decoded = new byte[length];

        byte[] key = new byte[]{};
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte) ((data[i] & 255 ^ (i * 13) & 255 ^ key[(i * 7 + 3) & 15] & 255) - (key[i & 15] & 255) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < decoded.length; ++i) {
            checksum = (checksum * 31 + (decoded[i] & 255)) & '\uffff';
        }

        int expected = (data[decoded.length] & 255) << 8 | data[decoded.length + 1] & 255;
        if (checksum != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, decoded.length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Must run before `initCodeTable`, which reads the string set here.
     */
    private static void initTables() {
        codeTableData = decodeString(new byte[]{});
    }
}
