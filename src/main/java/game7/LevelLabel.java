/*
 * Turns a level into display text by putting it in place of "#" in an ItemInfo label through
 * GameUtils.replace. The category or kind chooses the format by comparing against a static int
 * table. The two-argument constructor binds a level and an info taken by index from
 * GameState.itemInfos. describe and shortLabel then read both. The table is built once on class
 * load by decoding a checked byte block and packing the result four chars per int.
 */
package game7;

public final class LevelLabel {

    // never assigned, so every "opaqueGuard != opaqueGuard" check is false
    private static int opaqueGuard;
    public int level;
    public ItemInfo info;
    public byte tier;
    private static int[] numbers;
    private static String numberSource;

    private static void initString() {
        if (opaqueGuard != opaqueGuard) {
        }
        numberSource = decode(new byte[]{});
    }

    // last two bytes of data hold a checksum of the decoded bytes
    private static String decode(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The payload is everything but the two trailing checksum bytes. Each byte is unmixed with
        // its position and key bytes, then hashed and compared before being returned as UTF-8.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] k = {};
        for (int i = 0; i < length; i++) {
            out[i] = (byte) (((data[i] & 0xFF) ^ ((i*13) & 0xFF) ^ (k[((i*7)+3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < length; i++) {
            hash = (hash * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        if (hash != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    static {
        // initNumbers packs numberSource, so the string has to be decoded first.
        initString();
        initNumbers();
    }

    public LevelLabel() {
    }

    public LevelLabel(int i, int j) {
        level = j;
        // i indexes GameState.itemInfos and j is the level; the info reference is shared with that
        // array, not copied.
        info = GameState.itemInfos[i];
    }

    public final String describe() {
        if (opaqueGuard != opaqueGuard) {
        }
        String s;
        // Categories are tested in four groups, and category 0 always lands in the first. Each
        // group appends " (from-level)", where from is level minus a group-specific entry plus
        // numbers[3]. If the subtracted entry were 5 and numbers[3] were 1, level 20 would give "
        // (16-20)".
        if (info.category == 0 || info.category == numbers[3] || info.category == numbers[4] || info.category == numbers[5] || info.category == numbers[6] || info.category == numbers[7] || info.category == numbers[8] || info.category == numbers[9])
            s = GameUtils.replace(info.label, "#", String.valueOf(level)) + " (" + (((level - numbers[27]) + numbers[3])) + "-" + level + ")";
        else if (info.category == numbers[10] || info.category == numbers[11] || info.category == numbers[12] || info.category == numbers[0] || info.category == numbers[13])
            s = GameUtils.replace(info.label, "#", String.valueOf(level)) + " (" + (((level - numbers[2]) + numbers[3])) + "-" + level + ")";
        else if (info.category == numbers[14] || info.category == numbers[15] || info.category == numbers[16] || info.category == numbers[17] || info.category == numbers[2] || info.category == numbers[18] || info.category == numbers[19] || info.category == numbers[20] || info.category == numbers[21] || info.category == numbers[22] || info.category == numbers[23] || info.category == numbers[24] || info.category == numbers[25])
            s = GameUtils.replace(info.label, "#", String.valueOf(level)) + " (" + (((level - numbers[17]) + numbers[3])) + "-" + level + ")";
        else if (info.category == numbers[26])
            s = GameUtils.replace(info.label, "#", String.valueOf(level)) + " (" + (((level - numbers[15]) + numbers[3])) + "-" + level + ")";
        else if (info.kind == numbers[0]) {
            // With a = numbers[1] and b = numbers[2], the level prints as level/a, a dot,
            // (level%a)/b, then level%b when that is nonzero; an exact multiple of a shows only
            // level/a. Taking a=100 and b=10, 250 gives "2.5", 205 gives "2.05" and 300 gives "3".
            String s1 = level % numbers[1] != 0 ? level % numbers[2] != 0 ? (level / numbers[1]) + "." + ((level % numbers[1]) / numbers[2]) + (level % numbers[2]) : (level / numbers[1]) + "." + ((level % numbers[1]) / numbers[2]) : String.valueOf(level / numbers[1]);
            s = GameUtils.replace(info.label, "#", s1);
        } else {
            // Any other kind shows the level as a plain integer.
            s = GameUtils.replace(info.label, "#", String.valueOf(level));
        }
        return s;
    }

    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }
        numbers = new int[numberSource.length()/4];
        for (int i = 0; i < numbers.length; i++) {
            // Four consecutive chars form one int, high byte first, giving length/4 entries.
            numbers[i] = (numberSource.charAt(i<<2) << 24) | (numberSource.charAt((i<<2)+1) << 16) | (numberSource.charAt((i<<2)+2) << 8) | numberSource.charAt((i<<2)+3);
        }
    }

    /**
     * Applies the same two formats as describe's last branches, without the category-based range
     * suffix.
     */
    public final String shortLabel() {
        if (opaqueGuard != opaqueGuard) {
        }
        String s;
        if (info.kind == numbers[0])
        {
            // Same decimal split as in describe.
            String s1 = level % numbers[1] != 0 ? level % numbers[2] != 0 ? (level / numbers[1]) + "." + ((level % numbers[1]) / numbers[2]) + (level % numbers[2]) : (level / numbers[1]) + "." + ((level % numbers[1]) / numbers[2]) : String.valueOf(level / numbers[1]);
            s = GameUtils.replace(info.label, "#", s1);
        } else
        {
            s = GameUtils.replace(info.label, "#", String.valueOf(level));
        }
        return s;
    }
}
