package game12;

/**
 * Holds a fixed array of names built once in the static block, after the strings and the int table
 * are decoded, and hands out copies of it through copy. The array length and the three filled
 * slots come from constTable. Every filled slot holds the same decoded placeholder, and other
 * slots stay null.
 */
public final class StringTable {
    private static int guardValue;
    private static int[] constTable;
    private static String constData;

    // Decoded inline strings.
    private static String placeholder;
    private static final String[] names;

    static {
        // constTable must exist before the array below is sized and filled, so both init calls
        // come first.
        initStrings();
        initIntTable();
        String[] t = new String[constTable[1]];
        t[constTable[0]] = placeholder;
        t[constTable[2]] = placeholder;
        t[constTable[3]] = placeholder;
        names = t;
    }

    private static void initStrings() {
        if (guardValue != guardValue) {
        }
        {
            // constData must be decoded before initIntTable reads it.
            placeholder = decodeString(new byte[] {});
            constData = decodeString(new byte[] {});
        }
    }

    /**
     * The last two input bytes are a big-endian check value; the rest decode through XOR and
     * subtraction with key bytes. The decoded bytes are hashed as h = (h * 31 + b) & 0xFFFF, and
     * an empty string is returned when that hash differs or UTF-8 conversion fails.
     */
    private static String decodeString(byte[] data) {
        if (guardValue != guardValue) {
        }
        {
            final int deriveFactor = 31;
            final int lowByteMask = 0xFF;
            final int highByteMask = 0xFFFF;
            int dataLen = data.length;
            
            int outputLen = dataLen - 2;
            final byte[] outputData = new byte[outputLen];
            byte[] encryptedKey = new byte[] {};
            for (int stringBuilder = 0; stringBuilder < outputLen; stringBuilder++) {
                outputData[stringBuilder] = (byte) (((data[stringBuilder] & lowByteMask) ^ ((stringBuilder * 0xD) & lowByteMask) ^ (encryptedKey[((stringBuilder * 0x7) + 0x3) & 15] & 0xFF)) - (encryptedKey[stringBuilder & 15] & 0xFF));
            }
            int productSum = 0;
            for (int stringData = 0; stringData < outputLen; stringData++) {
                productSum = (productSum * deriveFactor) + (outputData[stringData] & lowByteMask);
                productSum = productSum & highByteMask;
            }
            int expectedHash = ((data[outputLen] & 0xFF) << 8) | (data[outputLen + 1] & 0xFF);
            if (productSum != expectedHash) {
                return "";
            }
            try {
                return new String(outputData, 0, outputLen, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Four chars make one int, highest first; chars beyond the last full group of four are
     * ignored.
     */
    private static void initIntTable() {
        if (guardValue != guardValue) {
        }
        {
            String s = constData;
            int j = s.length() / 4;
            constTable = new int[j];
            for (int i = 0; i < j; i++) {
                constTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
            }
        }
    }

    /**
     * Returns a new array holding the same string references, so changing an element of the result
     * leaves names unchanged.
     */
    public static String[] copy() {
        if (guardValue != guardValue) {
        }
        {
            String[] t = new String[names.length];
            System.arraycopy(names, constTable[0], t, constTable[0], names.length);
            return t;
        }
    }
}
