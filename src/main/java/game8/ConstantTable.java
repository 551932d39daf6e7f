/*
 * Holds an int array whose length is the first entry of a class-wide constant pool. The static
 * block decodes a byte array into packedText and then unpacks that text into constants, so the
 * pool exists before the values initializer calls constant.
 */
package game8;

public final class ConstantTable {
    public int[] values = new int[constant(0)];

    private static String packedText;
    private static void initPackedText() {
        byte[] data = new byte[6];
        data[0] = 35; data[1] = 35; data[2] = 39; data[3] = 3;
        data[5] = 3;
        packedText = decodeText(data);
    }
    private static int[] constants;
    // Unpacks the constant pool, four chars per int.
    private static void initConstants() {
        String s = packedText;
        constants = new int[s.length() / 4];
        for (int i = 0; i < constants.length; i++) {
            // Each int takes chars 4i to 4i+3 as its bytes from high to low, so the chars 0,0,1,2
            // give 258. Chars are ORed unmasked, so a char above 0xff spills into the neighbouring
            // byte, and chars beyond the last multiple of four are ignored.
            constants[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) |
                           (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }
    static { initPackedText(); initConstants(); }
    private static int constant(int idx) { return constants[idx]; }
    private static String decodeText(byte[] data) {
        int length = data.length - 2;
        byte[] buffer = new byte[length];
        byte[] table = {};
        for (int i = 0; i < length; i++) {
            buffer[i] = (byte) ((((data[i]) & 0xff ^ (i * 13) & 0xff ^ ((table[(i * 7 + 3) & 0xf]) & 0xff))
                - ((table[(i & 0xf)]) & 0xff)) & 0xff);
        }
        // The text counts only if this 16-bit base-31 hash of the output bytes equals the last two
        // input bytes read high byte first; for bytes 65,66 the hash is 65*31+66 = 2081. On a
        // mismatch, or if UTF-8 decoding throws, the result is empty.
        int hash = 0;
        for (int i = 0; i < length; i++) {
            hash = (hash * 31 + ((buffer[i]) & 0xff)) & 0xffff;
        }
        if (hash != (((data[length] & 0xff) << 8) | (data[length + 1] & 0xff))) return "";
        try {
            return new String(buffer, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
