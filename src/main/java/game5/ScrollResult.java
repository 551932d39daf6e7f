package game5;

/**
 * Return struct for Scroller.update().
 * Carries the current page index, whether the scroll moved, and whether dragging.
 */
public final class ScrollResult {

    // Decoded numeric constants
    private static int[] lookupTable;

    // Encoded constant string
    private static String lookupText;

    static {
        // Decode the constant string and populate the lookup table (4 chars per int)
        lookupText = decodeString(new byte[]{});
        String s = lookupText;
        int count = s.length() / 4;
        lookupTable = new int[count];
        for (int i = 0; i < count; i++) {
            lookupTable[i] = s.charAt(i * 4) << 24
                | s.charAt(i * 4 + 1) << 16
                | s.charAt(i * 4 + 2) << 8
                | s.charAt(i * 4 + 3);
        }
    }

    // Item index selected during the update
    public int index = lookupTable[0];

    // Whether the scroller moved during this update
    public boolean moved;

    // Whether the user is currently dragging
    public boolean dragging;

    public ScrollResult() {
        moved = lookupTable[1] != 0;
    }

    /**
     * Decode an encoded constant string.
     * The format is [payload bytes...] [2-byte checksum]; returns "" on checksum mismatch.
     */
    private static String decodeString(byte[] encoded) {
        int payloadLen = encoded.length - 2;
        byte[] payload = new byte[payloadLen];
        byte[] xorKey = new byte[0];

        for (int i = 0; i < payloadLen; i++) {
            int b = encoded[i] & 0xFF;
            int m1 = (i * 13) & 0xFF;
            int m2 = xorKey[(i * 7 + 3) & 0xF] & 0xFF;
            int decoded = (b ^ m1 ^ m2) & 0xFF;
            int m3 = xorKey[i & 0xF] & 0xFF;
            payload[i] = (byte) ((decoded - m3) & 0xFF);
        }

        // Verify checksum
        int checksum = 0;
        for (int i = 0; i < payloadLen; i++) {
            checksum = ((checksum * 31) + (payload[i] & 0xFF)) & 0xFFFF;
        }

        int expected = ((encoded[payloadLen] & 0xFF) << 8) | (encoded[payloadLen + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(payload, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
