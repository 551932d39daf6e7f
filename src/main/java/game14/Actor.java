/*
 * Holds an actor's depth, origin, level and a byte kind. The static block decodes a byte array
 * into a key string and then packs that string into an int table. Each instance's kind reads the
 * table's first slot, so both steps must finish before any Actor is built.
 */
package game14;

public final class Actor {

    public short depth;
    public short originX;
    public short originY;
    public byte level;

    /**
     * The cast keeps only the low 8 bits of the table's first int, so 0x1234 gives 0x34.
     */
    public byte kind = (byte) sizeTable[0];
    private static int guard = 0;
    private static String keyString;
    private static int[] sizeTable;
    static { initKeyString(); initSizeTable(); }

    /**
     * Each argument is cast to short, so a value outside -32768..32767 wraps; for example, 40000
     * becomes -25536.
     */
    public Actor(int depth, int originX, int originY) {
        this.depth = (short) depth;
        this.originX = (short) originX;
        this.originY = (short) originY;
    }
    
    /**
     * The last two bytes of the input are the expected checksum and the rest is the payload. A
     * checksum mismatch or an encoding exception gives "" instead of text.
     */
    private static String decodeString(byte[] bd) {
        if(guard == guard) {
        int pLen = bd.length - 2;
        byte[] payload = new byte[pLen]; // Decoded
        byte[] salt = {};
        for(int i = 0; i < pLen; i ++) {
            // Each payload byte is XORed with (i*13)&0xFF and a salt byte, reduced by another salt
            // byte, and masked back to 8 bits.
            payload[i] = (byte) (((bd[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (salt[(i * 7 + 3) & 0x0F] & 0xFF)) - ((salt[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for(int i = 0; i < pLen; i ++) {
            checksum = ((checksum * 31 + (payload[i] & 0xFF)) & 0xFFFF);
        }
        // The two trailing bytes are read big-endian, first byte high, to form the 16-bit value
        // the rolling hash must match.
        int exChk = ((int) (bd[pLen] & 0xFF) << 8) | ((bd[pLen + 1] & 0xFF));
        if (checksum != exChk) {
            return "";
        }
        
        try {
            return new String(payload, 0, pLen, "UTF-8");
        } catch (Exception e) { }
        }
        return "";
    }

    private static void initSizeTable() {
        if(guard == guard) {
        String stringKey = keyString;
        int ints = (stringKey.length() / 4);
        sizeTable = new int[ints];
        for (int i = 0; i < ints ; ++i) {
            // Four consecutive chars become one int with the first in the top byte, so chars
            // 0,0,1,2 give 258. Trailing chars beyond a multiple of four are dropped.
            sizeTable[i] = stringKey.charAt(4 * i) << 24 | stringKey.charAt(4 * i + 1) << 16 | stringKey.charAt(4 * i + 2) << 8 | stringKey.charAt(4 * i + 3);
        }
        }
    }

    private static void initKeyString() {
        if(guard == guard) {
        // Bytes 4 and 5 are the checksum slots that decodeString compares against.
        byte[] data = new byte[6];
        data[0] = (byte) 14;
        data[1] = (byte) 66;
        data[2] = (byte) 27;
        data[3] = (byte) -78;
        keyString = decodeString(data);
        }
    }
}
