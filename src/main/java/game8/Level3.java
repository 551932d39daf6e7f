/*
 * Level3 turns a level number and its LevelInfo into display text by putting the level in place of
 * each "#" in the label. getLevelLabel picks a case by matching info.flags, then info.type,
 * against entries of a static table. That table is built at class load from a decoded string
 * packed four characters per int, the same way Item3 builds its table. formatLevel renders the
 * level as whole and fractional parts for the one type that needs it.
 */
package game8;

public final class Level3 {
    public int level;
    public byte tier;
    public LevelInfo info;
    private static String encodedStrings;
    private static int[] numericTable;

    static {
        // initNumericTable reads encodedStrings, so the decode step has to run first.
        initEncodedStrings();
        initNumericTable();
    }

    /**
     * Leaves info null, so info must be assigned before either label method runs, since both read
     * info's fields.
     */
    public Level3() {
    }

    public Level3(int index, int level) {
        this.level = level;
        // The index has to fall inside World.levelInfos.
        info = World.levelInfos[index];
    }

    public final String getLevelLabel() {
        String s;
        // Flag groups are tested before info.type, so the type branch runs only when flags matches
        // none of them. Zero is the only flag value written as a literal here.
        if (info.flags == 0 || info.flags == numericTable[3] || info.flags == numericTable[4] || info.flags == numericTable[5] || info.flags == numericTable[6] || info.flags == numericTable[7] || info.flags == numericTable[8] || info.flags == numericTable[9]) {
            // The suffix reads " (start-level)", where start is the level minus an entry that
            // differs per flag group, plus entry 3. The four range branches differ only in which
            // entry they subtract.
            int item = level - numericTable[27]
                    + numericTable[3];
            s = GameUtils.replaceAll(info.label, "#",
                    String.valueOf(level)) +
                    " ("
                    + item + "-" + level + ")";
        } else if (info.flags == numericTable[10] || info.flags == numericTable[11] || info.flags == numericTable[12] || info.flags == numericTable[0] || info.flags == numericTable[13]) {
            int item = level - numericTable[2] + numericTable[3];
            s = GameUtils.replaceAll(info.label, "#", String.valueOf(level)) + " (" + item + "-" + level + ")";
        } else if (info.flags == numericTable[14] || info.flags == numericTable[15] || info.flags == numericTable[16] || info.flags == numericTable[17] || info.flags == numericTable[2] || info.flags == numericTable[18] || info.flags == numericTable[19] || info.flags == numericTable[20] || info.flags == numericTable[21] || info.flags == numericTable[22] || info.flags == numericTable[23] || info.flags == numericTable[24] || info.flags == numericTable[25]) {
            int item = level - numericTable[17] + numericTable[3];
            s = GameUtils.replaceAll(info.label, "#", String.valueOf(level)) + " (" + item + "-" + level + ")";
        } else if (info.flags == numericTable[26]) {
            int item = level - numericTable[15] + numericTable[3];
            s = GameUtils.replaceAll(info.label, "#", String.valueOf(level)) + " (" + item + "-" + level + ")";
        } else if (info.type == numericTable[0]) {
            String s1 = formatLevel(level);
            s = GameUtils.replaceAll(info.label, "#", s1);
        } else {
            s = GameUtils.replaceAll(info.label, "#", String.valueOf(level));
        }

        return s;
    }

    // Packs every four characters of the decoded string into one int.
    private static void initNumericTable() {
        String s = encodedStrings;
        int l = s.length() / 4;
        numericTable = new int[l];
        for (int i = 0; i < l; i++) {
            // Each char is shifted into its own 8-bit lane, and the first char ends up in the top
            // byte.
            numericTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    private static void initEncodedStrings() {
        encodedStrings = decodeString(new byte[]{});
    }

    // Decodes the payload and checks its trailing 16-bit checksum; returns "" on mismatch.
    private static String decodeString(byte[] encoded) {
        int len = encoded.length - 2;
        byte[] input = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {
            // Both key indexes wrap at 16. At i = 5, ki is 38 & 15 = 6 and kj is 5.
            int ki = (i * 7 + 3) & 0xF;
            int kj = i & 0xF;
            int t = (encoded[i] & 0xFF) ^ (i * 13 & 0xFF);
            t ^= (key[ki] & 0xFF);
            t -= (key[kj] & 0xFF);
            input[i] = (byte) (t & 0xFF);
        }

        int hash = 0;
        for (int i = 0; i < len; i++) {
            // The rolling hash is kept to 16 bits and must equal the two bytes after the payload,
            // high byte first.
            hash = hash * 31 + (input[i] & 0xFF);
            hash &= 0xFFFF;
        }

        int hi = encoded[len] & 0xFF;
        int lo = encoded[len + 1] & 0xFF;
        int expected = (hi << 8) | lo;

        if (hash != expected) {
            return "";
        }

        try {
            return new String(input, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final String getShortLabel() {
        // Same type test and substitution as the last two branches of getLevelLabel, but without
        // any flag-based range suffix.
        if (info.type == numericTable[0]) {
            String formatted = formatLevel(level);
            return GameUtils.replaceAll(info.label, "#", formatted);
        }
        return GameUtils.replaceAll(info.label, "#", String.valueOf(level));
    }

    private static String formatLevel(int lvl) {
        // Uses entry 1 as the whole-unit divisor and entry 2 as the fraction step. A level that is
        // an exact multiple of entry 1 prints as a whole number. A multiple of entry 2 adds one
        // fraction part. Otherwise the remainder modulo entry 2 is appended unpadded.
        if (lvl % numericTable[1] == 0) {
            return String.valueOf(lvl / numericTable[1]);
        } else if (lvl % numericTable[2] == 0) {
            return (lvl / numericTable[1]) + "." + ((lvl % numericTable[1]) / numericTable[2]);
        } else {
            return (lvl / numericTable[1]) + "." + ((lvl % numericTable[1]) / numericTable[2]) + (lvl % numericTable[2]);
        }
    }
}
