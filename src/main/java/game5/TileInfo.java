/*
 * Holds one tile's origin, label, level, enabled flag and a code chosen by its type from a static
 * table. Class loading decodes a byte array into a string and packs it four characters at a time
 * into codes, so the table is filled before any constructor runs.
 */
package game5;

public final class TileInfo {
	private static String encodedCodes;
	private static int[] codes;
    private static int opaqueFlag;

    public int count;
	public int code;
	public int originX;
	public int originY;
	public int level;
	public String label;
	public boolean enabled;

	static {
		// Decoding must come before packing because initCodes reads encodedCodes.
		initEncodedCodes();
		initCodes();
	}

    /**
     * Creates a tile whose code is looked up from its type; unknown types leave the code at 0.
     */
    public TileInfo(int type, int originX, int originY, String label, int level, boolean enabled) {
        // Types 0 to 6 index codes directly; for example, type 3 takes codes[3]. Any other type
        // matches no case, so code keeps its default of 0.
        switch (type) {
            case 0:
                this.code = codes[0];
                break;

            case 1:
                this.code = codes[1];
                break;

            case 2:
                this.code = codes[2];
                break;

            case 3:
                this.code = codes[3];
                break;

            case 4:
                this.code = codes[4];
                break;

            case 5:
                this.code = codes[5];
                break;

            case 6:
                this.code = codes[6];
                break;
        }
        this.originX = originX;
        this.originY = originY;
        this.label = label;
        this.level = level;
        this.enabled = enabled;
    }

	private static void initEncodedCodes() {
        encodedCodes = decodeString(new byte[] { 126, 11, 79, 48, 19, 31, 63, 91, -79, 86, 30, -65, -13, -10, -29, 2, -82, -39, -1, 35, -86, 79, 109, 105, -94, -124, -50, 109, -59, 0, -76, 82, -62, 12, 106, 87 });
    }

	private static void initCodes() {
        String s = encodedCodes;
        codes = new int[s.length() / 4];
        for (int i = 0; i < codes.length; i++) {
            // The first character fills the top byte, and characters past the last full group of
            // four are ignored.
            codes[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    private static String decodeString(byte[] data) {
        byte[] array = new byte[data.length - 2];
        byte[] key = new byte[0];
        // Each byte is XORed with 13 times its index and with a key byte, then reduced by another
        // key byte, modulo 256.
        for (int i = 0; i < array.length; i++) array[i] = (byte) ((((data[i] & 0xff) ^ (13 * i & 0xff)) ^ (key[(i * 7 + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff) & 0xff);
        int checksum = 0;
        for (int i = 0; i < array.length; i++) checksum = checksum * 31 + (array[i] & 0xff) & 0xFFFF;
        // A mismatch with the big-endian checksum in the final two bytes, or a failed UTF-8
        // conversion, returns the empty string.
        if (checksum != ((data[array.length] & 0xff) << 8 | (data[array.length + 1] & 0xff))) return "";
        try {
            return new String(array, 0, array.length, "UTF-8");
        } catch (final Exception e) {
            return "";
        }
    }

}
