/*
 * Tracks a card's point on screen: an origin, a current position, per-axis deltas and a phase
 * byte. One constructor places the point at its origin with a horizontal delta taken from a start
 * x; the other sets position and origin together. setPosition moves the point, recomputes both
 * deltas as the offset from the origin shifted right by codeTable[1], and sets the phase. The
 * class fills its own table during static initialisation, decoding tableSource before packing it.
 */
package game24;

public final class Waypoint {
    private static int opaqueGuard;
    public byte phase;
    public PathNode pathNode;
    public long stamp;
    public boolean visible;
    public int originY;
    public int originX;
    public Card meta;
    public int posY;
    public int deltaY;
    public int code;
    public int posX;
    public int deltaX;

    /**
     * posX starts at originX; deltaX is the start-to-origin distance shifted right, which rounds
     * toward negative infinity, so with a shift of 2 a distance of 20 gives 5 and -21 gives -6;
     * phase keeps its default of 0.
     */
    public Waypoint(short code, short cardId, int startX, int originY, int originX, int posY) {
        visible = codeTable[0] != 0;
        stamp = 0L;
        this.code = code;
        // meta is looked up by cardId through CardRegistry, while code is stored as given.
        meta = CardRegistry.get(cardId);
        this.originX = originX;
        this.originY = originY;
        posX = originX;
        this.posY = posY;
        deltaX = originX - startX >> codeTable[1];
        deltaY = codeTable[2];
    }

    /**
     * No deltas are set here, so both stay 0 until setPosition.
     */
    public Waypoint(short code, short cardId, int posX, int posY) {
        visible = codeTable[0] != 0;
        stamp = 0L;
        this.code = code;
        meta = CardRegistry.get(cardId);
        this.posX = posX;
        originX = posX;
        this.posY = posY;
        originY = posY;
        // The cast keeps only the low 8 bits of the table value.
        phase = (byte) codeTable[3];
    }

    /**
     * Deltas measure from the origin, not from the previous position, so calls do not accumulate:
     * origin 10 moved to 30 then to 50 gives offsets 20 then 40 before the shift.
     */
    public final void setPosition(int posX, int posY) {
        this.posX = posX;
        this.posY = posY;
        deltaX = posX - originX >> codeTable[1];
        deltaY = posY - originY >> codeTable[1];
        phase = (byte) codeTable[1];
    }

    private static int[] codeTable;

    static {
        // initStrings must run first because initCodeTable reads tableSource.
        initStrings();
        initCodeTable();
    }

    // Packs every four chars of the source string into one int of the constant table.
    private static void initCodeTable() {
        String s = tableSource;
        int len = s.length() / 4;
        codeTable = new int[len];
        for (int k = 0; k < len; k++) {
            codeTable[k] = s.charAt(k * 4) << 24 | s.charAt(k * 4 + 1) << 16 | s.charAt(k * 4 + 2) << 8 | s.charAt(k * 4 + 3);
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, and "" is returned when it fails.
    private static String decodeString(byte[] data) {
        // The same transform and 16-bit checksum as in Record; a mismatch gives an empty string.
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int k = 0; k < len; k++) {
            decoded[k] = (byte)((
                    (data[k] & 0xFF) ^ (k * 13 & 0xFF) ^ (key[(k * 7 + 3) & 0x0F] & 0xFF)) - (key[k & 0x0F] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int j = 0; j < len; j++) {
            hash = (hash * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
        }
        if (hash != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static String tableSource;

    /**
     * Sets tableSource, the only input to initCodeTable.
     */
    private static void initStrings() {
        tableSource = decodeString(new byte[]{});
    }
}
