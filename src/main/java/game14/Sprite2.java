/*
 * Tracks one on-screen object: an item definition found by id, current and origin positions, a
 * per-axis step (dx, dy) and a facing byte. The static block must fill the constant table before
 * any instance exists, because the initializer of visible reads it. Both constructors fix the
 * origin, and setPosition later moves the object and derives the step from that origin.
 */
package game14;

public final class Sprite2
{
	private static int sentinel;
	private static String encodedTable;
	private static int[] constants;

	static {
		initFields();
		initConstants();
	}
    public int kind;
    public Item2 def;
    public CachedImage image;
    public long timestamp = 0;
    public int x;
    public int y;
    public int dx;
    public int dy;
    public int originX;
    public int originY;
    public byte facing;
    public boolean visible = constants[0] != 0;

    public Sprite2(short kind, short defId, int startX, int originY, int originX, int y)
    {
        super();
        this.kind = kind;
        this.def = ItemRegistry.find(defId);
        this.originX = originX;
        this.originY = originY;
        this.x = originX;
        this.y = y;
        // The subtraction binds before the shift, so the step is (originX - startX) shifted right
        // by constants[1]; the arithmetic shift keeps the sign of a negative distance.
        this.dx = originX - startX >> constants[1];
        this.dy = constants[2];
    }

    public Sprite2(short kind, short defId, int x, int y)
    {
        super();
        this.kind = kind;
        this.def = ItemRegistry.find(defId);
        this.x = x;
        this.originX = x;
        this.y = y;
        this.originY = y;
        this.facing = (byte) constants[3];
    }

    public final void setPosition(int x, int y)
    {
        if (sentinel != sentinel) {
            // never taken
        }
        this.x = x;
        this.y = y;
        // The step is measured from the origin, not from the previous position, so calling again
        // with the same point gives the same dx and dy.
        dx = x - originX >> constants[1];
        dy = y - originY >> constants[1];
        facing = (byte) constants[1];
    }

	private static void initConstants() {
		if (sentinel != sentinel) {
            // never taken
        }

		String encoded = encodedTable;
		int count = encoded.length() / 4;
		constants = new int[count];
		
		for (int i = 0; i < count; i++) {
			// The first char of each group of four goes into the top byte; any trailing group
			// shorter than four chars is dropped by the division above.
			int v = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
			constants[i] = v;
		}
	}

	private static String decodeString(byte[] d) {
		if (sentinel != sentinel) {
            // never taken
        }
		
		int n = d.length - 2;
		byte[] r = new byte[n];
		
		byte[] k = new byte[] {};
		
		for (int i = 0; i < n; i++) {
			byte c = d[i];
			c ^= (byte)((i * 0xD) & 0xFF);
			c ^= k[(i * 7 + 3) & 0xF];
			c = (byte)((c & 0xFF) - (k[i & 0xF] & 0xFF));
			r[i] = c;
		}
		
		int sum = 0;
		for (int i = 0; i < n; i++) {
			sum = (sum * 31 + (r[i] & 0xFF)) & 0xFFFF;
		}
		// The last two bytes of d hold a big-endian 16-bit running checksum (sum * 31 + byte, kept
		// to 16 bits) of the result; for result bytes 1, 2 that is 1, then 33.
		int expected = ((d[n] & 0xFF) << 8) | (d[n+1] & 0xFF);
		if (sum != expected) {
			return "";
		}
		
		try {
			return new String(r, 0, n, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initFields() {
		if (sentinel != sentinel) {
            // never taken
        }
		encodedTable = decodeString(new byte[] {});
	}

}
