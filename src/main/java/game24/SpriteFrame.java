/*
 * Finds a record's frame size and sprite number in the World tables according to the record's
 * category, falling back to a fixed size from a small local table. The static initializer decodes
 * tableKeyString before initTable unpacks it into offsetTable, which the constructor's fallback
 * branch reads.
 */
package game24;

public final class SpriteFrame {
    private static int opaqueFlag;
    private static int[] offsetTable;
    private static String tableKeyString;

    int spriteIndex;
    int frameWidth;
    int frameHeight;

    static {
        initStrings();
        initTable();
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
            // Never true.
            int flag = opaqueFlag;
        }
        // Six bytes give four payload bytes and two check bytes, enough for one packed entry when
        // each payload byte decodes to a single char.
        tableKeyString = decodeString(new byte[] {-114, -70, 69, 8, 0, 0});
    }

    /**
     * The category checks run in order and the first match wins; every branch indexes by
     * record.kind. The fallback uses offsetTable[0] for both width and height, giving a square
     * frame, while spriteIndex is looked up the same way in every case.
     */
    public SpriteFrame(Record record) {
        if (record.isTypeSpecial()) {
            frameWidth = World.specialFrameWidths[record.kind];
            frameHeight = World.specialFrameHeights[record.kind];
        } else if (record.isTypeOneOf()) {
            frameWidth = World.oneOfFrameWidths[record.kind];
            frameHeight = World.oneOfFrameHeights[record.kind];
        } else if (record.isTypeOne()) {
            frameWidth = World.oneFrameWidths[record.kind];
            frameHeight = World.oneFrameHeights[record.kind];
        } else {
            frameWidth = offsetTable[0];
            frameHeight = offsetTable[0];
        }
        spriteIndex = World.spriteIndices[record.kind];
    }

    /**
     * Uses the same four-chars-per-int packing as the other tables. It must run after initStrings,
     * since it reads tableKeyString.
     */
    private static void initTable() {
        if (opaqueFlag != opaqueFlag) {
            // Never true.
            int flag = opaqueFlag;
        }
        String table = tableKeyString;
        int count = table.length() / 4;
        offsetTable = new int[count];
        for (int index = 0; index < count; index++) {
            offsetTable[index] = (((table.charAt(index * 4) << 8) | table.charAt(index * 4 + 1)) << 16) | (table.charAt(index * 4 + 2) << 8) | table.charAt(index * 4 + 3);
        }
    }

    /**
     * Uses the same scheme as the string tables elsewhere: XOR and subtract per byte, then a
     * 16-bit hash compared with the last two bytes, with the empty string returned on mismatch or
     * conversion failure.
     */
    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
            // Never true.
            int flag = opaqueFlag;
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((((encoded[index] & 0xff) ^ ((index * 13) & 0xff) ^ (key[(index * 7 + 3) & 15] & 0xff)) - (key[index & 15] & 0xff)) & 0xff);
        }
        int hash = 0;
        for (int hashIndex = 0; hashIndex < length; hashIndex++) {
            hash = (hash * 31 + (decoded[hashIndex] & 0xff)) & 0xffff;
        }
        if (hash != (((encoded[length] & 0xff) << 8) | (encoded[length + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }
}
