/*
 * Holds a mutable span record: start, length, a remaining count that begins equal to the length,
 * an offset and a visibility flag. The offset and flag are read from an int table built once at
 * class load, where the first static block fills the string data and the second unpacks it, so the
 * table exists before any constructor runs.
 */
package game23;

public final class Box {
	public int start;
	public int length;
	public int remaining;
	public int offset = constants[0];
	public boolean visible;

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        // The last two bytes are a big-endian checksum; each earlier byte is XORed with
        // (i*13)&0xFF and one key byte, then has another key byte subtracted modulo 256.
        int len = data.length - 2;
        byte[] out = new byte[len];
        // placeholder key
        byte[] ks = new byte[16];
        for (int i = 0; i < len; i++) {
            int v = (data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (ks[(i * 7 + 3) & 0x0F] & 0xFF);
            out[i] = (byte) ((v - (ks[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int cs = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash kept to 16 bits: output bytes 1 and 2 give 1, then 1*31+2 = 33, which
            // must equal the trailing pair 0x00, 0x21.
            cs = cs * 31 + (out[i] & 0xFF);
            cs = cs & 0xFFFF;
        }
        if (cs != ((data[len] & 0xFF) << 8 | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    
    private static int guard;
    private static String constantData;
	private static int[] constants;
	static { initStrings(); }
    static { initConstants(); }
    // Unpacks four chars of the decoded string into each int.
    private static void initConstants() {
        int count = constantData.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (constantData.charAt(i * 4) << 24)
                          | (constantData.charAt(i * 4 + 1) << 16)
                          | (constantData.charAt(i * 4 + 2) << 8)
                          | constantData.charAt(i * 4 + 3);
        }
    }

	public Box(int start, int length) {
		this.start = start;
		this.length = length;
		remaining = length;
		visible = constants[1] != 0;
	}
    
    private static void initStrings() {
        constantData = decodeString(new byte[]{});
    }
}
