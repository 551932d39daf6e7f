/*
 * Tracks a marker's origin and current position and derives shifted deltas from the difference
 * between them. Each constructor looks up the sheet through ItemRegistry by index, and setPosition
 * later moves the marker and recomputes both deltas against the fixed origin. The static block
 * decodes a string into constantsData and then unpacks it into the constants table, which field
 * initializers and the constructors read. initStrings has to run before initConstants, since the
 * latter reads constantsData.
 */
package app.strings;

/**
 * Keeps an origin and a current position; the deltas are the shifted
 * difference between them.
 */
public final class Marker2 {
    public int kind;
    public Item3 sheet;
    public boolean dirty = constants[0] != 0;
    public int x;
    public int y;
    public int deltaX;
    public int deltaY;
    public byte phase;
    public CacheEntry owner;
    public int originX;
    public int originY;
    public long lastTick = 0L;

    private static String constantsData;
    private static int[] constants;

    static {
        initStrings();
        initConstants();
    }

    /**
     * x starts at originX rather than at a separate argument. Subtraction binds tighter than >>,
     * so the difference is shifted as a whole, and the shift is arithmetic; with a shift of 1, 100
     * - 60 gives 20, while 60 - 100 gives -20 and -5 would give -3.
     */
    public Marker2(short kind, short index, int translateX, int originY, int originX, int y) {
        this.kind = kind;
        this.sheet = ItemRegistry.getItem(index);
        this.originX = originX;
        this.originY = originY;
        this.x = originX;
        this.y = y;
        this.deltaX = originX - translateX >> constants[1];
        this.deltaY = constants[2];
    }

    /**
     * The origin is the starting point, so deltaX and deltaY keep their default of zero until
     * setPosition is called.
     */
    public Marker2(short kind, short index, int x, int y) {
        this.kind = kind;
        this.sheet = ItemRegistry.getItem(index);
        this.x = x;
        this.originX = x;
        this.y = y;
        this.originY = y;
        this.phase = (byte) constants[3];
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        // Deltas are measured from the origin, not from the previous position, so repeated moves
        // do not accumulate.
        this.deltaX = x - this.originX >> constants[1];
        this.deltaY = y - this.originY >> constants[1];
        this.phase = (byte) constants[1];
    }

    // Packs four chars of the decoded data into each int.
    private static void initConstants() {
        String s = constantsData;
        // Any trailing chars beyond a multiple of four are ignored; chars 0,0,1,2 pack big-endian
        // into 258.
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decode(byte[] data) {
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        // Each output byte is the input byte XORed with (i*13)&0xff and one key byte, minus a
        // second key byte, kept to 0..255.
        for (int i = 0; i < length; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // A rolling hash taken modulo 65536 is compared with the last two input bytes, read
            // big-endian.
            checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        constantsData = decode(new byte[]{});
    }

    // ---- members its callers use ----
}
