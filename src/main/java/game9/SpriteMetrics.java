/*
 * Builds a record of a sprite's x and y offsets and tile code for one message, looking each value
 * up in World's per-stage arrays. The static block decodes a short packed string and unpacks it
 * into the int table that supplies the fallback offset.
 */
package game9;

public final class SpriteMetrics {
    int offsetX;
    int offsetY;
    int tileCode;
    private static String packedString;
    private static int[] constants;
    // only ever compared with itself, so the guard checks never fire
    private static int opaqueGuard;

    static {
        initStrings();
        initConstants();
    }

    public SpriteMetrics(Message message) {
        // The type checks run in this order, so a message matching more than one uses the first
        // matching pair; message.stage must be a valid index into that pair and into
        // World.tileCodes.
        if (message.isTypeSpecial()) {
            this.offsetX = World.typeSpecialOffsetX[message.stage];
            this.offsetY = World.typeSpecialOffsetY[message.stage];
        } else if (message.isSpecialType()) {
            this.offsetX = World.specialTypeOffsetX[message.stage];
            this.offsetY = World.specialTypeOffsetY[message.stage];
        } else if (message.isTypeOne()) {
            this.offsetX = World.typeOneOffsetX[message.stage];
            this.offsetY = World.typeOneOffsetY[message.stage];
        } else {
            // A message of none of the three types gets the first table entry as both offsets.
            this.offsetX = constants[0];
            this.offsetY = constants[0];
        }
        // Set for every message, whatever its type.
        this.tileCode = World.tileCodes[message.stage];
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        byte[] data = new byte[]{-114, -70, 69, 8, 0, 0};
        packedString = decodeString(data);
    }

    // every four chars of the decoded table pack one int, high byte first
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String table = packedString;
        int count = table.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Combines four chars into one int, high first; a table shorter than four chars yields
            // an empty array.
            constants[i] = (table.charAt(i * 4) << 24) |
                    (table.charAt(i * 4 + 1) << 16) |
                    (table.charAt(i * 4 + 2) << 8) |
                    table.charAt(i * 4 + 3);
        }
    }

    // unmasks the payload and checks it against the trailing 16-bit checksum
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The final two input bytes hold the checksum, so the 6-byte input above leaves 4 payload
        // bytes.
        int len = data.length - 2;
        byte[] buffer = new byte[len];
        byte[] mask = new byte[]{};
        for (int i = 0; i < len; i++) {
            int d = data[i] & 0xFF;
            buffer[i] = (byte) ((d ^ (i * 13 & 0xFF) ^ (mask[(i * 7 + 3) & 0x0F] & 0xFF)) - (mask[i & 0x0F] & 0xFF) & 0xFF);
        }
        int checkSum = 0;
        for (int i = 0; i < len; i++) {
            checkSum = (checkSum * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checkSum != stored) {
            return "";
        }
        try {
            return new String(buffer, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
