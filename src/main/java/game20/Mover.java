/*
 * Keeps a moving sprite's position. The constructors record an origin and a start point. moveTo
 * sets a new position and recomputes the step dx, dy as the distance from the origin, shifted
 * right by a table value. The static block decodes tableSource first and then builds tableValues
 * from it, so both constructors and moveTo depend on that order.
 */
package game20;

public final class Mover {

    private static String tableSource;

    // Constant table decoded from tableSource when the class is loaded.
    private static int[] tableValues;

    public int typeId;

    public Item2 data;

    public CachedImage parent;

    public byte direction;

    public int x;

    public int y;

    public int dx;

    public int dy;

    public long lastMove;

    public boolean visible;

    /**
     * Set only by the constructors; moveTo measures dx and dy from this fixed origin and never
     * changes it.
     */
    public int originX;

    public int originY;

    static {
        initStrings();
        initTable();
    }

    public Mover(short typeId, short id, int startX, int targetY, int targetX, int startY) {
		this.visible = tableValues[0] != 0;
		this.lastMove = 0L;
        this.typeId = typeId;
        this.data = ItemRegistry.get(id);
        this.originX = targetX;
        this.originY = targetY;
        this.x = targetX;
        this.y = startY;
		// Subtraction binds tighter than >>, so the difference is what gets shifted. The
		// arithmetic shift rounds down: with a shift of 1, a difference of -5 gives -3, not -2.
		this.dx = targetX - startX >> tableValues[1];
		this.dy = tableValues[2];
	}

	public Mover(short typeId, short id, int targetX, int targetY) {
		// visible is true only when tableValues[0] is nonzero. This constructor leaves dx and dy
		// at 0 and sets direction instead.
		this.visible = tableValues[0] != 0;
		this.lastMove = 0L;
		this.typeId = typeId;
        this.data = ItemRegistry.get(id);
        this.originX = this.x = targetX;
        this.originY = this.y = targetY;
		this.direction = (byte) tableValues[3];
	}

    public final void moveTo(int targetX, int targetY) {
		this.x = targetX;
		this.y = targetY;
		// x and y are assigned above first, so the step runs from the fixed origin to the new
		// position.
		this.dx = this.x - this.originX >> tableValues[1];
		this.dy = this.y - this.originY >> tableValues[1];
		this.direction = (byte) tableValues[1];
	}

    // Packs every four characters of tableSource into one int.
    private static void initTable() {
        String s = tableSource;
        // Integer division drops one to three trailing chars that do not fill a whole entry.
        int size = s.length() / 4;
        tableValues = new int[size];
        for (int i = 0; i < size; i++) {
            // Four consecutive chars make one entry, high char first. For example, chars 0, 0, 1,
            // 2 give 258.
            tableValues[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, and "" is returned when it does not match.
    private static String decode(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Rolling hash kept to 16 bits. Decoded bytes 1 then 2 give 1 and then 33, and 33 must
            // equal the last two data bytes read big-endian.
            checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        tableSource = decode(new byte[]{});
    }

}
