/*
 * Stores a piece's three coordinates as shorts, plus a kind byte taken from a table decoded when
 * the class loads. The static block decodes the embedded bytes into text, then initTable packs
 * that text into tableValues. Every new Piece reads the first table entry for its kind.
 */
package game23;

public final class Piece {

    private static int[] tableValues;
    public short layer;
    public short left;
    public short top;
    /**
     * This initializer can read tableValues because class initialization, including the static
     * block, finishes before any instance is made.
     */
    public byte kind = (byte) tableValues[0];
    public byte flags;

    static {
        loadPackedText();
        initTable();
    }

    /**
     * The casts keep only the low 16 bits, so 70000 is stored as 4464.
     */
    public Piece(int x, int y, int z) {
        this.layer = (short) x;
        this.left = (short) y;
        this.top = (short) z;
    }

    private static String packedText;

    private static void loadPackedText() {
        byte[] data = new byte[]{
            14, 66, 27,
            -78, 0, 0 };
        // Of the six bytes, four are decoded, so the text has at most four chars and the table at
        // most one int.
        packedText = decodeText(data);
    }

    // The last two bytes hold a checksum; a mismatch yields "".
    private static String decodeText(byte[] data) {
        // The two trailing bytes are the checksum and are not decoded.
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
            // Each step multiplies by 31 and adds the next byte, masked to 16 bits.
            chk = ((chk * 31) + (obuf[i] & 0xff)) & 0xffff;
        }
        int expected = ((data[dataLen] & 0xff) << 8) | (data[dataLen + 1] & 0xff);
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
        // Integer division drops a partial group, so three chars give an empty table.
        int count = packed.length() / 4;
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
