package game7;

/**
 * Element size with a visibility flag and a mode.
 */
public final class Size {
    /** Width of the element. */
    public int width;
    /** Current height of the element. */
    public int height;
    /** Height given at construction. */
    public int totalHeight;
    /** Whether the element is visible. */
    public boolean visible;
    /** Mode of the item. */
    public int mode;
    private static int[] constants;
    private static String constantsText;

    public Size(int width, int totalHeight) {
        this.mode = constants[0];
        this.width = width;
        this.totalHeight = totalHeight;
        this.height = totalHeight;
        this.visible = constants[1] != 0;
    }
    // Decode string method
    private static String decodeString(byte[] bytes) {
        int length = bytes.length - 2;
        byte[] temp = new byte[length];
        // 16-byte decoding key; fill in the real key bytes
        byte[] key = new byte[16];
        for (int i = 0; i < length; i++) {
            temp[i] = (byte) (((bytes[i] & 255) ^ ((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255));
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = (checksum * 31 + (temp[i] & 255)) & 65535;
        }
        if (checksum != (((bytes[length] & 255) << 8) | (bytes[length + 1] & 255))) {
            return "";
        } else {
            try {
                return new String(temp, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    private static void initConstants() {
        String s = constantsText;
        int[] arr = new int[s.length() / 4];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = ((s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3));
        }
        constants = arr;
    }

    private static void initText() {
        constantsText = decodeString(new byte[] {});
    }

    // Static initializer
    static {
        initText();
        initConstants();
    }
}
