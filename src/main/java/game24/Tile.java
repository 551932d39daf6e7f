/*
 * Holds one tile's attributes: a category chosen from lookupTable by a type code, plus the size,
 * label, value and enabled flag given to the constructor. The static blocks build lookupTable when
 * the class loads.
 */
package game24;

public final class Tile {

    public int category;
    public int value;
    public int width, height;
    public String label;
    public boolean enabled;
    /**
     * The constructor never sets this, so it stays 0 until a caller assigns it.
     */
    public int limit;

    /**
     * Type codes 0 through 6 select lookupTable entries 0 through 6; any other code leaves
     * category at 0. The argument order puts label before value.
     */
    public Tile(int type, int width, int height, String label, int value, boolean enabled) {
        switch(type) {
            case 0 : this.category = lookupTable[0];
                break;
            case 1 : this.category = lookupTable[1];
                break;
            case 2 : this.category = lookupTable[2];
                break;
            case 3 : this.category = lookupTable[3];
                break;
            case 4 : this.category = lookupTable[4];
                break;
            case 5 : this.category = lookupTable[5];
                break;
            case 6 : this.category = lookupTable[6];
                break;
        }
        this.width = width;
        this.height = height;
        this.label = label;
        this.value = value; 
        this.enabled = enabled;
    }

    // --- String Obfuscation ---
    private static String encodedStrings;
    static {
        // This must run before the block that calls initLookup, which reads encodedStrings.
        initStrings();
    }
    private static void initStrings() {
        byte data[] = new byte[]{126, 11, 79, 48, 19, 31, 63, 91, -79, 86, 30, -65, -13, -10, -29, 2, -82, -39, -1, 35,
                -86, 79, 109, 105, -94, -124, -50, 109, -59, 0, -76, 82, -62, 12, 106, 87};
        encodedStrings = decodeString(data);
    }
    private static int opaqueFlag;
    private static int[] lookupTable;
    static {
        initLookup();
    }
    private static void initLookup() {
        String s = encodedStrings;
        int count = s.length() / 4;
        lookupTable = new int[count];
        for (int i = 0; i < count; i++)
            lookupTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
    }
    /**
     * Reverses a per-byte XOR and subtraction, then returns an empty string if the 16-bit rolling
     * hash differs from the last two bytes or UTF-8 conversion fails.
     */
    private static String decodeString(byte data[]) {

        final int payloadLength = data.length - 2;
        byte decoded[] = new byte[payloadLength];

        final byte[] salt = new byte[]{};

        for (int i = 0; i < payloadLength; i++) {
            int b = (data[i] & 0xFF);
            b ^= ((i * 0x0D) & 0xFF);
            b ^= (salt[(i * 0x07 + 0x03) & 0x0F] & 0xFF);
            b -= (salt[i & 0x0F] & 0xFF);
            b &= 0xFF;
            decoded[i] = (byte) b;
        }

        int computed = 0;
        for (int i = 0; i < payloadLength; i++)
            computed = (computed * 31 + (decoded[i] & 0xFF)) & 0xFFFF;

        int expected = ((data[payloadLength] & 0xFF) << 8) | (data[payloadLength + 1] & 0xFF);

        if (computed != expected)
            return "";

        try {
            return new String(decoded, 0, payloadLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    // --- End of String Obfuscation ---
}
