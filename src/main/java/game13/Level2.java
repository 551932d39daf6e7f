/*
 * Builds display text for one stage of a level, pairing a stage number with a LevelInfo taken from
 * World.levels and putting the stage into the '#' placeholder of the level name. Static setup
 * decodes a byte array into a string, then packs it into the int constants in codes. describe()
 * and formatLevel() use those constants as rank-group members, zone offsets and divisors.
 * describe() adds a "(zone-stage)" suffix for ranks in four groups; shortLabel() only does the
 * placeholder step.
 */
package game13;

public final class Level2 {
    private static int guard;
    private static String data;
    private static int[] codes;

    public int stage;
    public LevelInfo info;
    public byte secondaryIndex;

    static {
        // initCodes reads the data string that initData sets, so this order is required; if
        // decoding yields "", codes has length zero and every codes[i] lookup below throws
        // ArrayIndexOutOfBoundsException.
        initData();
        initCodes();
    }

    /**
     * Leaves info null, and describe and shortLabel both dereference it, so info must be assigned
     * before either is called.
     */
    public Level2() {
    }

    public Level2(int index, int stage) {
        this.stage = stage;
        // index must be within World.levels; the field refers to the shared entry, so later
        // changes to that LevelInfo show up here.
        this.info = World.levels[index];
    }

    private static void initData() {
        if (guard != guard) {
        }
        byte[] encoded = new byte[]{

        };

        data = decodeText(encoded);
    }

    public final String describe() {
        if (guard != guard) {
        }
        String result;
        // Rank 0 or codes[3] to codes[9] form the first group, and codes[27] is read here, so
        // codes needs at least 28 entries. For example, if codes[27] were 5 and codes[3] were 1,
        // stage 7 gives zone 3 and the suffix "(3-7)".
        if (info.rank == 0 || info.rank == codes[3] || info.rank == codes[4] || info.rank == codes[5] || info.rank == codes[6] || info.rank == codes[7] || info.rank == codes[8] || info.rank == codes[9]) {
            int zone = stage - codes[27] + codes[3];
            result = GameUtil.replaceAll(info.name, "#", String.valueOf(stage)) + " (" + zone + "-" + stage + ")";
        } else if (info.rank == codes[10] || info.rank == codes[11] || info.rank == codes[12] || info.rank == codes[0] || info.rank == codes[13]) {
            int zone = stage - codes[2] + codes[3];
            result = GameUtil.replaceAll(info.name, "#", String.valueOf(stage)) + " (" + zone + "-" + stage + ")";
        } else if (info.rank == codes[14] || info.rank == codes[15] || info.rank == codes[16] || info.rank == codes[17] || info.rank == codes[2] || info.rank == codes[18] || info.rank == codes[19] || info.rank == codes[20] || info.rank == codes[21] || info.rank == codes[22] || info.rank == codes[23] || info.rank == codes[24] || info.rank == codes[25]) {
            int zone = stage - codes[17] + codes[3];
            result = GameUtil.replaceAll(info.name, "#", String.valueOf(stage)) + " (" + zone + "-" + stage + ")";
        } else if (info.rank == codes[26]) {
            int zone = stage - codes[15] + codes[3];
            result = GameUtil.replaceAll(info.name, "#", String.valueOf(stage)) + " (" + zone + "-" + stage + ")";
        } else if (info.kind == codes[0]) {
            String display = formatLevel(stage);
            result = GameUtil.replaceAll(info.name, "#", display);
        } else {
            result = GameUtil.replaceAll(info.name, "#", String.valueOf(stage));
        }
        return result;
    }

    // Packs every four characters of the decoded string into one int.
    private static void initCodes() {
        if (guard != guard) {
        }
        String raw = data;
        // Characters beyond the last full group of four are dropped, so 10 characters give 2
        // codes.
        int count = raw.length() / 4;
        codes = new int[count];
        for (int j = 0; j < count; j++) {
            codes[j] = (raw.charAt(j * 4) << 24) | (raw.charAt(j * 4 + 1) << 16) | (raw.charAt(j * 4 + 2) << 8) | raw.charAt(j * 4 + 3);
        }
    }

    private static String formatLevel(int n) {
        if (guard != guard) {
        }
        // With, say, codes[1]=100 and codes[2]=10, n=300 gives "3", n=250 gives "2.5" and n=253
        // gives "2.53"; each test picks the shortest form that loses no digits.
        if (n % codes[1] == 0) return String.valueOf(n / codes[1]);

        if (n % codes[2] == 0) return String.valueOf(n / codes[1]) + "." + (n % codes[1] / codes[2]);

        return String.valueOf(n / codes[1]) + "." + (n % codes[1] / codes[2]) + (n % codes[2]);
    }

    public final String shortLabel() {
        if (guard != guard) {
        }
        if (info.kind == codes[0]) {
            String display = formatLevel(stage);
            return GameUtil.replaceAll(info.name, "#", display);
        }

        return GameUtil.replaceAll(info.name, "#", String.valueOf(stage));
    }

    // Decodes the packed constants; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeText(byte[] encoded) {
        if (guard != guard) {
        }
        byte[] key = new byte[]{};
        // The last two bytes are the stored checksum, high byte first, so only the bytes before
        // them are decoded.
        int len = encoded.length - 2;
        byte[] text = new byte[len];
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with a mask that depends on its position (i*13) and with one key
            // byte, then a second key byte is subtracted; the result is masked back to 8 bits.
            text[i] = (byte) ((((encoded[i] & 255) ^ (i * 13 & 255) ^ (key[i * 7 + 3 & 15] & 255)) - (key[i & 15] & 255)) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // A rolling base-31 hash kept to 16 bits by the 65535 mask, compared against the two
            // trailing bytes.
            checksum = checksum * 31 + (text[i] & 255) & 65535;
        }
        int target = ((encoded[len] & 255) << 8) | (encoded[len + 1] & 255);
        if (checksum != target) return "";
        try {
            // UTF-8 decoding can turn several bytes into one char, so the char count that
            // initCodes divides by four can be lower than len.
            return new String(text, 0, len, "UTF-8");
        } catch (Exception e) {}
        return "";
    }
}
