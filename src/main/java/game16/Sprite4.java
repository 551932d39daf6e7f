/*
 * Holds one sprite's screen position, its starting y, an animation frame and a visibility flag.
 * The defaults for frame and visibility come from a static constants table, which the static block
 * unpacks from a decoded string before any sprite is built.
 */
package game16;

public final class Sprite4 {
    public boolean visible;
    public int posY;
    public int frame;
    public int startY;
    private static String constantData;
    public int posX;
    private static int[] constants;
    private static int opaqueGuard;

    static {
        // initConstants reads constantData, so initStrings must run first.
        initStrings();
        initConstants();
    }

    public Sprite4(int posX, int posY) {
        this.frame = constants[0];
        this.posX = posX;
        this.posY = posY;
        // startY keeps the y given at construction, so the original height stays known after posY
        // changes.
        this.startY = posY;
        // Any nonzero table value makes the sprite start visible.
        this.visible = constants[1] != 0;
    }

    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] keyBuffer = new byte[16]; // placeholder key
        byte[] key = keyBuffer;
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((((data[index] & 0xff) ^ ((index * 13) & 0xff)) ^ (key[((index * 7) + 3) & 15] & 0xff)) - (key[index & 15] & 0xff));
        }
        // the last two bytes hold a checksum of the decoded text
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = ((checksum * 31) + (decoded[i] & 0xff)) & 0xffff;
        }
        // A mismatch with the trailing two-byte checksum returns an empty string, which gives an
        // empty constants table.
        if (checksum != (((data[length] & 0xff) << 8) | (data[length + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        // every four chars of the decoded string form one int
        String str = constantData;
        int length = str.length() / 4;
        constants = new int[length];
        for (int index = 0; index < length; index++) {
            // Four chars pack big-endian into one int, so chars 0, 0, 0, 7 give 7.
            constants[index] = (str.charAt(index * 4) << 24) | (str.charAt((index * 4) + 1) << 16) | (str.charAt((index * 4) + 2) << 8) | str.charAt((index * 4) + 3);
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        constantData = decodeString(new byte[0]);
    }
}
