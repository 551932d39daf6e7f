package game5;

/**
 * Holds an int array whose size comes from the decoded constant table.
 */
public final class ScrollConfig {

    // Value array
    public int[] values = new int[ScrollConfig.lookupTable[0]];

    static {
        // Decode the constant string and populate the lookup table
        {
            byte[] data = new byte[6];
            data[0] = 0x23; data[1] = 0x23; data[2] = 0x27;
            data[3] = 0x03; data[5] = 0x03;
            ScrollConfig.lookupText = decodeString(data);
        }

        // Parse encoded string into lookup table (4 chars per int)
        String s = ScrollConfig.lookupText;
        int count = s.length() / 4;
        ScrollConfig.lookupTable = new int[count];
        for (int i = 0; i < count; i++) {
            ScrollConfig.lookupTable[i] = s.charAt(i * 4) << 24
                | s.charAt(i * 4 + 1) << 16
                | s.charAt(i * 4 + 2) << 8
                | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Decode obfuscated constant string.
     *
     * The encoded format is: [payload bytes...] [2-byte checksum]
     * Checksum: for each payload byte, multiply by 31 and add (byteValue & 0xFF), masked to 16 bits.
     * If checksum mismatches, returns "" (empty string).
     *
     * Decoding: for each byte: ((byte & 0xFF ^ (index * 13)) & 0xFF ^ xorKey[...]) & 0xFF
     *           then subtract xorKey[index & 0xF], all masked to byte.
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

    // The decoded numeric constants
    private static int[] lookupTable;

    // Decoded from encoded string during static init
    private static String lookupText;
}
