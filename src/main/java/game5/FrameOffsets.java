/*
 * Gives a Message its frame position. The constructor picks an X/Y offset pair from one of three
 * World table pairs, indexed by the message level, and always takes the frame index from
 * World.frameIndices. When no classification applies, both offsets come from the first unpacked
 * constant.
 */
package game5;

public final class FrameOffsets {
    int offsetX;
    int offsetY;
    int frameIndex;
    // numeric constants decoded from an encrypted string
    private static int[] values;

    // decode encoded string values into ints
    private static void initValues() {
        String s = decodeString(new byte[]{(byte)0x8E, (byte)0xBA, (byte)0x45, (byte)0x08, (byte)0x00, (byte)0x00});
        values = new int[s.length()/4];
        for (int i = 0; i < values.length; i++) {
            values[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }

    static {
        initValues();
    }

    /**
     * The checks run in a fixed priority order, so a message that is both out of range and special
     * gets the out-of-range offsets. message.level must be a valid index into every World array
     * read here.
     */
    public FrameOffsets(Message message) {
        if (message.isOutOfRange()) {
            offsetX = World.outOfRangeOffsetX[message.level];
            offsetY = World.outOfRangeOffsetY[message.level];
        } else if (message.isSpecial()) {
            offsetX = World.specialOffsetX[message.level];
            offsetY = World.specialOffsetY[message.level];
        } else if (message.isDefault()) {
            offsetX = World.defaultOffsetX[message.level];
            offsetY = World.defaultOffsetY[message.level];
        } else {
            offsetX = values[0];
            offsetY = values[0];
        }
        frameIndex = World.frameIndices[message.level];
    }

    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            int k = (key[(i * 7 + 3) & 0xF] & 0xFF);
            out[i] = (byte) (((data[i] & 0xFF ^ ((i * 13) & 0xFF)) ^ k) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc = (crc * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        // The two trailing bytes hold a big-endian checksum of the decoded bytes. A mismatch, like
        // an encoding failure, yields an empty string rather than an exception.
        if (crc != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
