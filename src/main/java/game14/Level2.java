/*
 * Creates a level whose cell array length depends on a type code. Both the accepted codes and the
 * lengths come from an int table built in the static block, which decodes bytes into a key string
 * and packs its chars into ints. The table therefore has to exist before the first constructor
 * call.
 */
package game14;

public final class Level2 {

    private static String keyString;
    private static int[] sizeTable;
    /**
     * Slots start out null; the constructor only sets the array length.
     */
    public Cell2[] cells;
    private static int guard = 0;

    static { initKeyString(); initSizeTable(); }

    /**
     * Type 0 is compared directly, while the other codes come from table slots 1, 3 and 5. The ifs
     * are independent, so if more than one code matches, the last match sets the length. A type
     * that matches none leaves cells null.
     */
    public Level2(int type) {
        if (type == 0)
            cells = new Cell2[sizeTable[0]];

        if (type == sizeTable[1])
            cells = new Cell2[sizeTable[2]];

        if (type == sizeTable[3])
            cells = new Cell2[sizeTable[4]];

        // This branch reuses slot 3 as a length, the same slot the previous branch uses as a type
        // code.
        if (type == sizeTable[5])
            cells = new Cell2[sizeTable[3]];
    }

    private static void initKeyString() {
        if(guard == guard) {
        // Data[21] is never assigned, so it stays 0. Bytes 24 and 25 are the checksum slots, and
        // bytes 0 to 23 form the payload.
        byte[] data = new byte[26];
        data[0] = (byte) -5;
        data[1] = (byte) 100;
        data[2] = (byte) -33;
        data[3] = (byte) -114;
        data[4] = (byte) 3;
        data[5] = (byte) 80;
        data[6] = (byte) 4;
        data[7] = (byte) -60;
        data[8] = (byte) -59;
        data[9] = (byte) 90;
        data[10] = (byte) 1;
        data[11] = (byte) 86;
        data[12] = (byte) -37;
        data[13] = (byte) -70;
        data[14] = (byte) -2;
        data[15] = (byte) 47;
        data[16] = (byte) 43;
        data[17] = (byte) -76;
        data[18] = (byte) 47;
        data[19] = (byte) 88;
        data[20] = (byte) 51;
        data[22] = (byte) 84;
        data[23] = (byte) -74;
        data[24] = (byte) -56;
        data[25] = (byte) 42;
        keyString = decodeString(data);
        }
    }

    private static void initSizeTable() {
        if(guard == guard) {
        String stringKey = keyString;
        int ints = (stringKey.length() / 4);
        sizeTable = new int[ints];
        for (int i = 0; i < ints ; ++i) {
            // Packs chars 4i to 4i+3 into one int, first char highest. For example, a 10-char key
            // yields two ints and its last two chars are ignored.
            sizeTable[i] = stringKey.charAt(4 * i) << 24 | stringKey.charAt(4 * i + 1) << 16 | stringKey.charAt(4 * i + 2) << 8 | stringKey.charAt(4 * i + 3);
        }
        }
    }

    private static String decodeString(byte[] bd) {
        if(guard == guard) {
        int pLen = bd.length - 2;
        byte[] payload = new byte[pLen]; // Decoded
        byte[] salt = {};
        for(int i = 0; i < pLen; i ++) {
            // The byte is XORed with (i*13)&0xFF and a salt byte, then reduced by another salt
            // byte, all masked to 8 bits.
            payload[i] = (byte) (((bd[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (salt[(i * 7 + 3) & 0x0F] & 0xFF)) - ((salt[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for(int i = 0; i < pLen; i ++) {
            checksum = ((checksum * 31 + (payload[i] & 0xFF)) & 0xFFFF);
        }
        // The expected checksum is the big-endian value of the two bytes after the payload.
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
}
