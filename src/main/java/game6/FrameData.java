/*
 * Builds a unit's frame offsets and size index from the World lookup tables, always indexing them
 * by the unit's zone. The table pair is picked by testing the unit's kinds in a fixed order. A
 * unit matching none of the kinds gets its two offsets from this class's own number table.
 */
package game6;

public final class FrameData {
    private static int opaque = 0;
    /**
     * Filled by initNumbers from numberTable and read by the constructor's fallback branch.
     */
    private static int[] numbers;

    int offsetX;
    int offsetY;
    int sizeIndex;
    private static String numberTable;

    static {
        // initStrings must run first because initNumbers reads numberTable, and a null table would
        // throw on stream.length().
        initStrings();
        initNumbers();
    }

    /**
     * The restricted, movable and first-type tests run in that order, so a unit matching several
     * of them takes the earliest table; sizeIndex comes from the same zone whichever branch ran.
     */
    public FrameData(Unit2 unit) {
        if (unit.isRestricted()) {
            offsetX = World.restrictedOffsetsX[unit.zone];
            offsetY = World.restrictedOffsetsY[unit.zone];
        }
        else if (unit.isMovable()) {
            offsetX = World.movableOffsetsX[unit.zone];
            offsetY = World.movableOffsetsY[unit.zone];
        }
        else if (unit.isFirstType()) {
            offsetX = World.firstTypeOffsetsX[unit.zone];
            offsetY = World.firstTypeOffsetsY[unit.zone];
        }
        else {
            offsetX = numbers[0];
            offsetY = numbers[0];
        }
        sizeIndex = World.sizeIndices[unit.zone];
    }

    private static void initStrings() {
        numberTable = decodeString(new byte[] {-114, -70, 69, 8, 0, 0});
    }

    /** Unpacks the number table, four chars per int. */
    private static void initNumbers() {
        String stream;
        int length;

        stream = numberTable;
        // Only whole groups of four chars count, so a 10-char table gives 2 ints and its last 2
        // chars are ignored.
        numbers = new int[length = stream.length() / 4];

        for (int i = 0; i < length; i++) {
            // Chars are shifted by 24, 16, 8 and 0 bits and ORed together, so the chars 0, 0, 1, 2
            // give 1 << 8 | 2 = 258.
            numbers[i] = stream.charAt(i * 4) << 24 |
                         stream.charAt(i * 4 + 1) << 16 |
                         stream.charAt(i * 4 + 2) << 8 |
                         stream.charAt(i * 4 + 3);
        }
    }

    /** Decodes an obfuscated string; the last two input bytes hold a checksum of the result. */
    private static String decodeString(byte[] input) {
        byte[] key;
        byte[] encrypted;
        int computedChecksum;
        int computedSum;

        key = new byte[] {};
        // computedChecksum is the payload length, the input length minus the two trailing check
        // bytes, so a 6-byte input yields 4 bytes.
        encrypted = new byte[(computedChecksum = input.length - 2)];

        for (int i = 0; i < computedChecksum; i++) {
            // Each byte is XORed with the low byte of i * 13 and with key entry (i * 7 + 3) & 0xF.
            // Key entry i & 0xF is then subtracted modulo 256, so the key positions repeat every
            // 16 bytes.
            encrypted[i] = (byte) (((input[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF))
                    - (key[i & 0xF] & 0xFF) & 0xFF);
        }

        computedSum = 0;
        for (int i = 0; i < computedChecksum; i++) {
            // This is a rolling hash h = h * 31 + b kept to 16 bits, so the bytes 1 and 2 give 1
            // and then 1 * 31 + 2 = 33.
            computedSum = (computedSum * 31 + (encrypted[i] & 0xFF)) & 0xFFFF;
        }

        // The stored value is read big-endian from the last two bytes, and a mismatch yields an
        // empty string in place of the text.
        if (computedSum != (((input[computedChecksum] & 0xFF) << 8) | (input[computedChecksum + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(encrypted, 0, computedChecksum, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }
}
