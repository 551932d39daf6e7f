/*
 * Holds a drawable item's position, origin, per-axis step and direction code. Every constant it
 * uses comes from a static int table, decoded and packed the same way as in Reminder. The
 * constructors fix the origin, and moveTo later derives the steps from the distance between the
 * new position and that origin.
 */
package game8;

public final class Sprite {
    private static int guardFlagB;
    private static String tableSourceB;
    private static int[] tableB;
    public Item3 cell;
    public int frameId;
    public ImageEntry layer;
    public int originX;
    public int originY;
    public int posX;
    public int posY;
    public int deltaX;
    public int deltaY;
    public byte direction;
    public long startTime;
    /**
     * Reads tableB[0], so the static block must have built tableB before any Sprite is
     * constructed.
     */
    public boolean active = Sprite.tableB[0] != 0;

    static {
        // initStaticsB fills tableSourceB, which initTableB then reads, so this order is required.
        Sprite.initStaticsB();
        Sprite.initTableB();
    }

    /**
     * _originX sets both originX and posX. deltaX is the distance from _fromX shifted right by
     * tableB[1], while deltaY is the constant tableB[2].
     */
    public Sprite(short frameId,
                  short _cellId,
                  int _fromX,
                  int _originY,
                  int _originX,
                  int _posY) {
        this.startTime = 0L;
        this.frameId = frameId;
        // The cell is looked up by id, so each Sprite holds whatever ItemRegistry returns for
        // _cellId.
        this.cell = ItemRegistry.getItem(_cellId);
        this.originX = _originX;
        this.originY = _originY;
        this.posX = _originX;
        this.posY = _posY;
        this.deltaX = _originX - _fromX >> Sprite.tableB[1];
        this.deltaY = Sprite.tableB[2];
    }

    /**
     * Starts at rest, with origin equal to position; deltaX and deltaY keep their default of zero.
     */
    public Sprite(final short _frameId, final short _cellId, final int _posX,
           final int _posY) {
        this.startTime = 0L;
        this.frameId = _frameId;
        this.cell = ItemRegistry.getItem(_cellId);
        this.posX = _posX;
        this.originX = this.posX;
        this.posY = _posY;
        this.originY = this.posY;
        this.direction = (byte) Sprite.tableB[3];
    }

    public final void moveTo(final int _posX,
                             final int _posY) {
        this.posX = _posX;
        this.posY = _posY;
        // The arithmetic shift rounds toward negative infinity, so a negative distance steps one
        // further than a positive one; for example, with a shift of 1, -5 gives -3 while 5 gives
        // 2.
        this.deltaX = _posX - this.originX >> Sprite.tableB[1];
        this.deltaY = _posY - this.originY >> Sprite.tableB[1];
        // direction is reset on every move, whatever value a constructor set.
        this.direction = (byte) Sprite.tableB[1];
    }

    // Unpacks four chars of the decoded source into each table entry.
    private static void initTableB() {
        // Four chars become one int, most significant first; any leftover chars beyond a multiple
        // of four are ignored.
        final String _s = Sprite.tableSourceB;
        final int _n = _s.length() / 4;
        Sprite.tableB = new int[_n];
        for (int _i = 0; _i < _n; ++_i) {
            Sprite.tableB[_i] = (_s.charAt(_i * 4) << 24
                    | _s.charAt(_i * 4 + 1) << 16
                    | _s.charAt(_i * 4 + 2) << 8
                    | _s.charAt(_i * 4 + 3));
        }
    }

    // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeStringB(final byte[] _enc) {
        // Same scheme as Reminder.decodeString: the trailing two bytes are a 16-bit checksum, and
        // the result is empty on a mismatch or a UTF-8 failure.
        final int _len;
        final byte[] _b = new byte[_len = _enc.length - 2];
        final byte[] _key = new byte[]{};
        for (int _i = 0; _i < _len; ++_i) {
            _b[_i] = (byte) ((_enc[_i] & 0xFF ^ _i * 13 & 0xFF ^ _key[_i * 7 + 3 & 0xF] & 0xFF)
                    - (_key[_i & 0xF] & 0xFF) & 0xFF);
        }
        int _j = 0;
        for (int _i = 0; _i < _len; ++_i) {
            _j = (_j * 31 + (_b[_i] & 0xFF) & 0xFFFF);
        }
        if (_j != ((_enc[_len] & 0xFF) << 8 | (_enc[_len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(_b, 0, _len, "UTF-8");
        } catch (final Exception _ex) {
            return "";
        }
    }

    private static void initStaticsB() {

        // The only static this class decodes; unlike Reminder it needs no time zone string.
        Sprite.tableSourceB = decodeStringB(new byte[]{});
    }
}
