/*
 * Turns a numbered entry into display text, using a Section taken from World.levelTiles by type.
 * The "#" placeholder in the section's name is replaced by the index. When the section's kind
 * matches a table entry, formatLevel's dotted form is used instead. For several groups of section
 * values, describe also appends a range "(start-index)". There, start is the index minus a
 * per-group table value plus another table value. All constants come from numberTable, which the
 * static block fills by decrypting a byte array and packing its chars four to an int before any
 * method runs.
 */
package game17;

public final class Tile {
    public byte rank;
    private static int opaqueSeed;
    private static int[] numberTable;
    public int index;
    private static String encodedKeys;
    public Section info;

    static {
        initEncodedKeys();
        initNumbers();
    }

    public Tile() {
    }

    /**
     * info is the same Section object held in World.levelTiles, so type must be a valid index into
     * that array.
     */
    public Tile(int type, int index) {
        this.index = index;
        info = World.levelTiles[type];
    }

    private static void initEncodedKeys() {
        if (opaqueSeed != opaqueSeed) {
        }
        encodedKeys = decryptString(new byte[]{});
    }

    public final String describe() {
        if (opaqueSeed != opaqueSeed) {
        }
        String result;
        // A value of zero always takes this first branch. The other groups are matched only by
        // table entries, so a value appearing in two groups takes the earlier branch.
        if (info.value == 0 || info.value == numberTable[3] || info.value == numberTable[4] || info.value == numberTable[5] || info.value == numberTable[6]
                || info.value == numberTable[7] || info.value == numberTable[8] || info.value == numberTable[9]) {
            // For index 20 the text reads "name (s-20)", where s is 20 minus numberTable[27] plus
            // numberTable[3]. Only the subtracted entry differs between the range branches.
            int start = index - numberTable[27] + numberTable[3];
            result = GameUtil.replace(info.name, "#", String.valueOf(index)) + " (" + start + "-" + index + ")";
        } else if (info.value == numberTable[10] || info.value == numberTable[11] || info.value == numberTable[12] || info.value == numberTable[0]
                || info.value == numberTable[13]) {
            int start = index - numberTable[2] + numberTable[3];
            result = GameUtil.replace(info.name, "#", String.valueOf(index)) + " (" + start + "-" + index + ")";
        } else if (info.value == numberTable[14] || info.value == numberTable[15] || info.value == numberTable[16] || info.value == numberTable[17]
                || info.value == numberTable[2] || info.value == numberTable[18] || info.value == numberTable[19] || info.value == numberTable[20]
                || info.value == numberTable[21] || info.value == numberTable[22] || info.value == numberTable[23] || info.value == numberTable[24]
                || info.value == numberTable[25]) {
            int start = index - numberTable[17] + numberTable[3];
            result = GameUtil.replace(info.name, "#", String.valueOf(index)) + " (" + start + "-" + index + ")";
        } else if (info.value == numberTable[26]) {
            int start = index - numberTable[15] + numberTable[3];
            result = GameUtil.replace(info.name, "#", String.valueOf(index)) + " (" + start + "-" + index + ")";
        } else {
            // Values in no listed group get no range and fall back to the same text getLabel
            // builds.
            if (info.kind == numberTable[0]) {
                String level = formatLevel(index);
                result = GameUtil.replace(info.name, "#", level);
            } else {
                result = GameUtil.replace(info.name, "#", String.valueOf(index));
            }
        }
        return result;
    }

    // Packs each group of four chars into one int.
    private static void initNumbers() {
        if (opaqueSeed != opaqueSeed) {
        }
        String keys = encodedKeys;
        // Integer division drops a trailing group of fewer than four chars.
        final int count = keys.length() / 4;
        numberTable = new int[count];
        for (int i = 0; i < count; i++) {
            // Chars are shifted by 24, 16, 8 and 0 and ORed together. A char above 0xFF would
            // spill into the neighbouring byte slot.
            numberTable[i] = keys.charAt(i * 4) << 24 | keys.charAt(i * 4 + 1) << 16 | keys.charAt(i * 4 + 2) << 8 | keys.charAt(i * 4 + 3);
        }
    }

    private static String formatLevel(int value) {
        if (opaqueSeed != opaqueSeed) {
        }
        String result;
        // Three forms are produced. A multiple of numberTable[1] gives just the quotient. A
        // multiple of numberTable[2] gives the quotient, a dot, and the remainder divided by
        // numberTable[2]. Otherwise the remainder modulo numberTable[2] is appended to that as
        // text.
        if (value % numberTable[1] == 0) {
            result = String.valueOf(value / numberTable[1]);
        } else if (value % numberTable[2] == 0) {
            result = value / numberTable[1] + "." + (value % numberTable[1]) / numberTable[2];
        } else {
            result = value / numberTable[1] + "." + (value % numberTable[1]) / numberTable[2] + value % numberTable[2];
        }
        return result;
    }

    public final String getLabel() {
        if (opaqueSeed != opaqueSeed) {
        }
        String result;
        // kind matching numberTable[0] uses the dotted formatLevel form; any other kind uses the
        // raw index.
        if (info.kind == numberTable[0]) {
            String level = formatLevel(index);
            result = GameUtil.replace(info.name, "#", level);
        } else {
            result = GameUtil.replace(info.name, "#", String.valueOf(index));
        }
        return result;
    }

    // The last two bytes hold a checksum of the decoded text.
    private static String decryptString(byte[] data) {
        if (opaqueSeed != opaqueSeed) {
        }
        final int length = data.length - 2;
        byte[] output = new byte[length];
        byte[] key = {};
        // Each output byte is the input byte XORed with i*13 and one key byte, minus a second key
        // byte, all kept to 0..255.
        for (int i = 0; i < length; i++) {
            output[i] = (byte) ((data[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        // A 16-bit rolling hash (times 31 plus each byte) over the decoded bytes is compared with
        // the big-endian pair after the payload. A mismatch or a decoding failure gives an empty
        // string, and initNumbers then builds an empty table.
        int hash = 0;
        for (int i = 0; i < length; i++) {
            hash = (hash * 31 + (output[i] & 0xFF)) & 0xFFFF;
        }
        int expected = (data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF);
        if (hash != expected) {
            return "";
        }
        try {
            return new String(output, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public short value;
}
