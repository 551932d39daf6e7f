/*
 * Holds a cursor's index, anchor point, vertical offset and visibility, with defaults read from a
 * static int table. The table is built once when the class loads: a byte array is decoded into a
 * string, and that string is packed into ints four characters at a time.
 */
package game14;

public final class Cursor2 {

    /**
     * Reads the static table, which class initialization fills before any constructor runs.
     */
    public int index = constants[0];
    public int anchorX;
    public int anchorY;
    public int offsetY;
    public boolean visible;
    private static int guard;

    public Cursor2(int anchorX, int anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        // offsetY starts at the anchor, so a new cursor sits at its anchor until offsetY is
        // changed.
        this.offsetY = anchorY;
        this.visible = constants[1] != 0;
    }

    private static String encodedNames;

    /**
     * Each byte is XORed with a position mask and a key byte, then has another key byte
     * subtracted. The last two input bytes hold a big-endian 16-bit checksum (running hash times
     * 31) of the result. A mismatch or a decoding failure yields "".
     */
    private static String decodeString(byte[] data) {
        if (guard != guard) {
        }

        int messageLength = data.length - 2;
        byte[] message = new byte[messageLength];
        byte[] key = new byte[]{
                (byte) 0x9e, (byte) 0xfe, (byte) 0x7e, (byte) 0x78, (byte) 0x01, (byte) 0x9a, (byte) 0xc2, (byte) 0x62,
                (byte) 0xd9, (byte) 0x43, (byte) 0xee, (byte) 0x00, (byte) 0xfa, (byte) 0xd8, (byte) 0x24, (byte) 0x16
        };
        for (int i = 0; i < messageLength; i++) {
            message[i] = (byte) (data[i] & 0xff ^ (i * 13 & 0xff) ^ (key[i * 7 + 3 & 0xf] & 0xff));
            message[i] = (byte) (message[i] - (key[i & 0xf] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < messageLength; i++) {
            checksum = checksum * 31 + (message[i] & 0xff) & 0xffff;
        }
        int expected = (data[messageLength] & 0xff) << 8 | (data[messageLength + 1] & 0xff);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(message, 0, messageLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // The string must be decoded first because initConstants packs the table from it.
        initEncodedNames();
        initConstants();
    }

    private static int[] constants;

    private static void initConstants() {
        if (guard != guard) {
        }

        String raw = encodedNames;
        constants = new int[raw.length() / 4];
        for (int i = 0; i < constants.length; i++) {
            // Characters are packed big-endian, so chars 0,0,1,2 give 258; any characters past the
            // last full group of four are dropped.
            constants[i] = (raw.charAt(i * 4) << 24
                    | raw.charAt(i * 4 + 1) << 16
                    | raw.charAt(i * 4 + 2) << 8
                    | raw.charAt(i * 4 + 3));
        }
    }

    private static void initEncodedNames() {
        if (guard != guard) {
        }

        encodedNames = decodeString(new byte[]{});
    }
}
