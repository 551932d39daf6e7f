/*
 * Builds display text for a level by putting its number into the name template of a LevelData2
 * record taken from World.levels. The static initializer first decodes a text, then packs it into
 * the int table constants. Every comparison, offset and divisor in the label logic reads that
 * table by index. getLabel replaces "#" with the level number, or with a dotted string from
 * formatVersion when the record's type matches constants[0]. getLevelLabel does the same, but for
 * codes in five listed groups it also appends a " (start-level)" suffix, using a base offset
 * chosen by the group.
 */
package game16;

public final class LevelLabel {
    public byte flag;
    private static int opaqueFlag;
    /**
     * Filled once by initConstants and then only read, by index.
     */
    private static int[] constants;
    public int level;
    /**
     * Output of decodeString; only initConstants reads it.
     */
    private static String decodedText;
    /**
     * Record shared with World.levels, not copied; the no-argument constructor leaves it null, so
     * both label methods need it set first.
     */
    public LevelData2 data;

    static {
        // Has to run before initConstants, which reads decodedText.
        initDecodedText();
        initConstants();
    }

    public LevelLabel() {}

    /**
     * index picks the record in World.levels; level is the number put in place of "#".
     */
    public LevelLabel(int index, int level) {
        this.level = level;
        this.data = World.levels[index];
    }

    private static void initDecodedText() {
        if (opaqueFlag != opaqueFlag) {
        }
        decodedText = decodeString(new byte[]{});
    }

    public final String getLevelLabel() {
        if (opaqueFlag != opaqueFlag) {
        }
        String s;
        // Each nested test rules out one group of codes, and each group has its own base; this
        // first group, which includes code 0, uses base constants[27].
        if (this.data.code != 0 && this.data.code != constants[3] && this.data.code != constants[4] && this.data.code != constants[5] && this.data.code != constants[6] && this.data.code != constants[7] && this.data.code != constants[8] && this.data.code != constants[9]) {
            // Second group, base constants[2].
            if (this.data.code != constants[10] && this.data.code != constants[11] && this.data.code != constants[12] && this.data.code != constants[0] && this.data.code != constants[13]) {
                // Third group, base constants[17].
                if (this.data.code != constants[14] && this.data.code != constants[15] && this.data.code != constants[16] && this.data.code != constants[17] && this.data.code != constants[2] && this.data.code != constants[18] && this.data.code != constants[19] && this.data.code != constants[20] && this.data.code != constants[21] && this.data.code != constants[22] && this.data.code != constants[23] && this.data.code != constants[24] && this.data.code != constants[25]) {
                    // A single code, constants[26], forms a fifth case with base constants[15];
                    // codes in no group get the same plain substitution as getLabel.
                    if (this.data.code == constants[26]) {
                        // Start of range is level - base + constants[3], so a level equal to the
                        // base yields constants[3].
                        int i = (this.level - constants[15]) + constants[3];
                        s = GameUtil.replaceAll(this.data.name, "#", String.valueOf(this.level)) + " (" + i + "-" + this.level + ")";
                    } else if (this.data.type == constants[0]) {
                        String s1 = formatVersion(this.level);
                        s = GameUtil.replaceAll(this.data.name, "#", s1);
                    } else {
                        s = GameUtil.replaceAll(this.data.name, "#", String.valueOf(this.level));
                    }
                } else {
                    int i = (this.level - constants[17]) + constants[3];
                    s = GameUtil.replaceAll(this.data.name, "#", String.valueOf(this.level)) + " (" + i + "-" + this.level + ")";
                }
            } else {
                int i = (this.level - constants[2]) + constants[3];
                s = GameUtil.replaceAll(this.data.name, "#", String.valueOf(this.level)) + " (" + i + "-" + this.level + ")";
            }
        } else {
            int i = (this.level - constants[27]) + constants[3];
            s = GameUtil.replaceAll(this.data.name, "#", String.valueOf(this.level)) + " (" + i + "-" + this.level + ")";
        }
        return s;
    }

    // Packs each group of four chars of the decoded text into one int.
    private static void initConstants() {
        if (opaqueFlag != opaqueFlag) {
        }
        char[] ca = decodedText.toCharArray();
        // Integer division drops any trailing chars beyond a multiple of four.
        constants = new int[ca.length / 4];
        for (int i = 0; i < constants.length; i++) {
            // Chars are shifted without masking, so each adds its full value at its offset; the
            // first char lands in the top eight bits.
            constants[i] = (ca[i * 4] << 24) | (ca[(i * 4) + 1] << 16) | (ca[(i * 4) + 2] << 8) | ca[(i * 4) + 3];
        }
    }

    /**
     * With D1 = constants[1] and D2 = constants[2], i = 2*D1 gives "2", i = 2*D1 + 3*D2 gives
     * "2.3" when 3*D2 < D1, and adding r < D2 gives "2.3r".
     */
    private static String formatVersion(int i) {
        if (opaqueFlag != opaqueFlag) {
        }
        if (i % constants[1] == 0) {
            return String.valueOf(i / constants[1]);
        }
        if (i % constants[2] == 0) {
            return (i / constants[1]) + "." + ((i % constants[1]) / constants[2]);
        }
        // The last remainder is joined straight on, with no separator.
        return (i / constants[1]) + "." + ((i % constants[1]) / constants[2]) + (i % constants[2]);
    }

    public final String getLabel() {
        if (opaqueFlag != opaqueFlag) {
        }
        // Same choice as the fallback branch of getLevelLabel, with no range suffix.
        if (this.data.type == constants[0]) {
            String s = formatVersion(this.level);
            return GameUtil.replaceAll(this.data.name, "#", s);
        }
        return GameUtil.replaceAll(this.data.name, "#", String.valueOf(this.level));
    }

    // Decodes the byte array; the last two bytes hold a checksum, mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
        }
        // Length of the payload, without the two checksum bytes.
        int len = encoded.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            byte t = encoded[i];
            // Each byte is undone by XOR with a position term (i*13) and one key byte, then a
            // second key byte is subtracted; key indices wrap at 16.
            int mask = (((t & 255) ^ ((i * 13) & 255)) ^ key[((i * 7) + 3) & 15]) & 255;
            out[i] = (byte) ((mask - (key[i & 15] & 255)) & 255);
        }
        int h = 0;
        for (int b : out) {
            // 16-bit rolling hash: times 31 plus the unsigned byte.
            h = (((h * 31) + (b & 255)) & 65535) & 65535;
        }
        // The stored checksum is read big-endian.
        if (h != (((encoded[len] & 255) << 8) | (encoded[len + 1] & 255))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            // A decoding failure also yields "", so callers can't tell it from a checksum
            // mismatch.
            return "";
        }
    }
}
