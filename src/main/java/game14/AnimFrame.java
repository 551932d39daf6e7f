/*
 * Builds one unit's drawing frame. The constructor picks a pair of X and Y offset tables in
 * AnimData from the first kind test on the unit that passes, reads that pair at the unit's
 * typeIndex, and always reads the image index from the one shared image table. Class loading
 * decodes a byte array into a string and packs it into the integer table that supplies the offset
 * when no kind test passes. initStrings must run first because initConstants reads the string it
 * stores.
 */
package game14;

/**
 * Offsets and image index for a unit, taken from the lookup tables
 * that match the unit's kind.
 */
public final class AnimFrame {

    /** X offset from the lookup table. */
    int offsetX;

    /** Y offset from the lookup table. */
    int offsetY;

    /** Image index from the lookup table. */
    int imageIndex;

    private static String encodedStrings;

    static {
        initStrings();
        initConstants();
    }

    private static int[] constants;

    /**
     * constants and guard have no initializers, so declaring them after the static block does not
     * reset the values the block assigned.
     */
    private static int guard;

    /** Reads the tables for the unit's kind at the unit's index. */
    public AnimFrame(Unit2 unit) {
        // Kinds are tested in this order and the first match wins, so a unit reporting more than
        // one kind takes the earlier kind's tables. typeIndex must be a valid index into the
        // chosen pair and into frameImages.
        if (unit.isFirstKind()) {
            offsetX = AnimData.firstKindX[unit.typeIndex];
            offsetY = AnimData.firstKindY[unit.typeIndex];
        } else if (unit.isSecondKind()) {
            offsetX = AnimData.secondKindX[unit.typeIndex];
            offsetY = AnimData.secondKindY[unit.typeIndex];
        } else if (unit.isThirdKind()) {
            offsetX = AnimData.thirdKindX[unit.typeIndex];
            offsetY = AnimData.thirdKindY[unit.typeIndex];
        } else {
            // A unit of none of the three kinds gets the first decoded constant for both offsets.
            offsetX = constants[0];
            offsetY = constants[0];
        }
        imageIndex = AnimData.frameImages[unit.typeIndex];
    }

    private static void initStrings() {
        if(guard != guard) return;
        byte[] encodedData = new byte[] {-114,-70,69,8,0,0};
        encodedStrings = decodeString(encodedData);
    }

    private static void initConstants() {
        if(guard != guard) return;
        String cd = encodedStrings;
        // Every four characters become one int, with the first character in the top bits; a
        // trailing group of fewer than four is dropped.
        constants = new int[cd.length() / 4];
        for (int ci = 0; ci < constants.length; ci++) {
            constants[ci] = (cd.charAt(ci * 4) << 24 |
                             cd.charAt(ci * 4 + 1) << 16 |
                             cd.charAt(ci * 4 + 2) << 8 |
                             cd.charAt(ci * 4 + 3));
        }
    }

    private static String decodeString(byte[] enc) {
        if(guard != guard) return "";

        int dataLen = enc.length - 2;
        byte[] buf = new byte[dataLen];

        byte[] key = new byte[0];

        for (int i = 0; i < dataLen; i++) {
            // Each byte is XORed with a position term and one key byte, then another key byte is
            // subtracted modulo 256; for i = 2 the position term is 26.
            int k1 = (i * 0x0D) & 0xFF;
            int k2 = key[(i * 0x07 + 3) & 0x0F] & 0xFF;
            int k3 = key[i & 0x0F] & 0xFF;
            buf[i] = (byte)(((enc[i] & 0xFF) ^ k1 ^ k2) - k3 & 0xFF);
        }

        int sum = 0;
        for (int i = 0; i < dataLen; i++) {
            // Rolling 16-bit checksum: bytes 1 and 2 give 1, then 1 * 31 + 2 = 33. It must equal
            // the last two input bytes read high byte first, or an empty string is returned.
            sum = ((sum * 0x1F) + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int expectedHi = enc[dataLen] & 0xFF;
        int expectedLo = enc[dataLen + 1] & 0xFF;
        if (sum != ((expectedHi << 8) | expectedLo)) {
            return "";
        }

        try {
            return new String(buf, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
