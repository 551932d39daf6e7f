/*
 * Holds a position and a bounding box as public ints. Both maxX and the default position come from
 * the first entry of a table that the static block decodes from embedded bytes and packs into
 * ints. The other bounds start at zero.
 */
package game23;

public final class Point4 {

    /**
     * This runs before either constructor body, so maxX takes the table value even when a position
     * is passed in.
     */
    public int maxX = tableValues[0];
    public int maxY;
    public int minX;
    public int minY;
    public int posX;
    public int posY;
    /**
     * The instance initializer above reads this static field, which the static block has already
     * filled before any object exists.
     */
    private static int[] tableValues;

    static {
        loadPackedText();
        initTable();
    }

    /**
     * Both coordinates start at the same value as maxX.
     */
    public Point4() {
        posX = tableValues[0];
        posY = tableValues[0];
    }

    /**
     * Only the position is set; minX, minY and maxY stay 0.
     */
    public Point4(int px, int py) {
        posX = px;
        posY = py;
    }

    private static String packedText;

    private static void loadPackedText() {
        byte[] data = new byte[]{
            17, -68, 89,
            26, 0, 0 };
        // Four bytes are decoded, leaving room for at most one int.
        packedText = decodeText(data);
    }

    // The last two bytes hold a checksum; a mismatch yields "".
    private static String decodeText(byte[] data) {
        // Decoding stops before the last two bytes, which hold the expected checksum.
        int dataLen = data.length - 2;
        byte[] obuf = new byte[dataLen];
        byte[] key = new byte[0];
        for (int i = 0; i < dataLen; i++) {
            int val = data[i] & 0xff;
            val ^= (i * 13) & 0xff;
            val ^= key[(i * 7 + 3) & 0x0f] & 0xff;
            val -= key[i & 0x0f] & 0xff;
            obuf[i] = (byte) (val & 0xff);
        }
        int chk = 0;
        for (int i = 0; i < dataLen; i++) {
            chk = ((chk * 31) + (obuf[i] & 0xff)) & 0xffff;
        }
        int expected = ((data[dataLen] & 0xff) << 8) | (data[dataLen + 1] & 0xff);
        // On a mismatch the table ends up empty.
        if (chk != expected) return "";
        try {
            return new String(obuf, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initTable() {
        String packed;
        packed = packedText;
        int count = packed.length() / 4;
        // The table has one int per full group of four chars.
        tableValues = new int[count];
        // Every four chars of the packed text form one int, high char first.
        for (int i = 0; i < count; i++) {
            int off = i * 4;
            tableValues[i] = (packed.charAt(off) << 24)
                    | (packed.charAt(off + 1) << 16)
                    | (packed.charAt(off + 2) << 8)
                    | packed.charAt(off + 3);
        }
    }

    private static int guardValue;
}
