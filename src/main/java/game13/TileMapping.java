/*
 * Computes a tile offset pair and variant for a Message by its phase. The constructor checks three
 * Message predicates in order and takes offsets from the matching World table pair, indexed by
 * message.phase. If none matches, both offsets come from the first entry of a small table that the
 * static block decodes and unpacks.
 */
package game13;

public final class TileMapping {
    int variant;
    int offsetX;
    int offsetY;
    private static int guard;
    private static String encodedTable;
    private static int[] tableValues;

    /**
     * Predicates are tested in this order, so a message meeting more than one uses the first
     * matching table pair.
     */
    public TileMapping(Message message) {
        if (message.isInfoZeroOrSpecial()) {
            this.offsetX = World.specialOffsetX[message.phase];
            this.offsetY = World.specialOffsetY[message.phase];
        } else if (message.isInfoInRange()) {
            this.offsetX = World.rangeOffsetX[message.phase];
            this.offsetY = World.rangeOffsetY[message.phase];
        } else if (message.isInfoOne()) {
            this.offsetX = World.infoOneOffsetX[message.phase];
            this.offsetY = World.infoOneOffsetY[message.phase];
        } else {
            // The same table entry is used for both axes in the fallback case.
            this.offsetX = tableValues[0];
            this.offsetY = tableValues[0];
        }
        // The variant is taken from phaseVariants whichever branch chose the offsets.
        this.variant = World.phaseVariants[message.phase];
    }

    private static void initStrings() {
        // Six bytes leave four payload bytes before the two checksum bytes, which is enough for at
        // most one unpacked int.
        byte[] encoded = new byte[6];
        encoded[0] = -114;
        encoded[1] = -70;
        encoded[2] = 69;
        encoded[3] = 8;
        encodedTable = TileMapping.decodeText(encoded);
    }

    // Unpacks four chars of the decoded string into each int
    private static void initTable() {
        String encoded = encodedTable;
        int count = encoded.length() / 4;
        tableValues = new int[count];
        int i = 0;
        while (i < count) {
            // Each int packs four chars with the first char as the high byte; count is length / 4,
            // so a decoded string shorter than four chars leaves the table empty.
            TileMapping.tableValues[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
            ++i;
        }
    }

    // Decodes an encoded literal; the last two bytes hold a checksum, a mismatch yields ""
    private static String decodeText(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int i = 0;
        while (i < length) {
            int mixed = data[i] & 255 ^ i * 13 & 255;
            int keyed = mixed ^ key[i * 7 + 3 & 0xF] & 255;
            decoded[i] = (byte)(keyed - (key[i & 0xF] & 255) & 255);
            ++i;
        }
        int checksum = 0;
        int j = 0;
        while (j < length) {
            // Same 16-bit rolling hash as the decoder's check: bytes 1 and 2 give 33.
            checksum = (checksum * 31 + (decoded[j] & 255) & 65535);
            ++j;
        }
        int stored = (data[length] & 255) << 8 | data[length + 1] & 255;
        if (checksum != stored) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }

    static {
        // initStrings must come first because initTable reads encodedTable.
        TileMapping.initStrings();
        TileMapping.initTable();
    }
}
