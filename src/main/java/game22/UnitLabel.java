/*
 * Builds display text for a unit from its shared UnitInfo and a per-instance level. The
 * two-argument constructor picks the UnitInfo from GameData.unitInfos by index. describe and
 * describeShort both replace each "#" in the info name with the level, and describe also adds a
 * level range in parentheses for some tiers. The tier checks, the range offsets and the number
 * formatting all compare against a static int table that is filled from a decoded string when the
 * class loads.
 */
package game22;

public final class UnitLabel {
    private static int[] constants;
    private static String encodedConstants;
	public byte mode;

    public int level;
    public UnitInfo info;

    static {
        initStrings();
        initConstants();
    }

    /**
     * Leaves info null, and both describe methods dereference info, so it must be set before
     * either is called.
     */
    public UnitLabel() {
    }

    public UnitLabel(int u, int lvl) {
        this.level = lvl;
        // u indexes GameData.unitInfos directly and must be in range; info refers to the same
        // array element, not to a copy of it.
        this.info = GameData.unitInfos[u];
    }

    private static void initStrings() {
        encodedConstants = decode(new byte[]{});
    }
    
    public final String describe() {
        // The nested tests sort the tier into groups, and each group uses its own base for the
        // range: 0 and constants[3..9] use constants[27]; constants[10..13] and constants[0] use
        // constants[2]; the longest list uses constants[17]; constants[26] alone uses
        // constants[15].
        if (info.tier != 0 && info.tier != constants[3] && info.tier != constants[4] && info.tier != constants[5] && info.tier != constants[6] && info.tier != constants[7] && info.tier != constants[8] && info.tier != constants[9]) {
            if (info.tier != constants[10] && info.tier != constants[11] && info.tier != constants[12] && info.tier != constants[0] && info.tier != constants[13]) {
                if (info.tier != constants[14] && info.tier != constants[15] && info.tier != constants[16] && info.tier != constants[17] && info.tier != constants[2] && info.tier != constants[18] && info.tier != constants[19] && info.tier != constants[20] && info.tier != constants[21] && info.tier != constants[22] && info.tier != constants[23] && info.tier != constants[24] && info.tier != constants[25]) {
                    String count;
                    String level;
                    if (info.tier == constants[26]) {
                        // The range starts at level minus the group base plus constants[3]; with a
                        // base of 10, constants[3] of 1 and level 12, the result is "name (3-12)".
                        int idx = this.level - constants[15] + constants[3];
                        count = GameUtils.replace(this.info.name, "#", String.valueOf(this.level));
                        level = idx + "-" + this.level;
                        return count + " (" + level + ")";
                    } else if (this.info.category == constants[0]) {
                        count = formatNumber(this.level);
                        count = GameUtils.replace(this.info.name, "#", count);
                        return count;
                    } else {
                        count = GameUtils.replace(this.info.name, "#", String.valueOf(this.level));
                        return count;
                    }
                } else {
                    int idx = this.level - constants[17] + constants[3];
                    String count = GameUtils.replace(this.info.name, "#", String.valueOf(this.level));
                    String level = idx + "-" + this.level;
                    return count + " (" + level + ")";
                }
            } else {
                int idx = this.level - constants[2] + constants[3];
                String count = GameUtils.replace(this.info.name, "#", String.valueOf(this.level));
                String level = idx + "-" + this.level;
                return count + " (" + level + ")";
            }
        } else {
            int idx = this.level - constants[27] + constants[3];
            String count = GameUtils.replace(this.info.name, "#", String.valueOf(this.level));
            String level = idx + "-" + this.level;
            return count + " (" + level + ")";
        }
    }

    // Unpacks four chars of the decoded string into each big-endian int.
    private static void initConstants() {
        String st = encodedConstants;
        int len = st.length() / 4;
        constants = new int[len];

        for (int i = 0; i < len; ++i) {
            constants[i] = st.charAt(i * 4) << 24 | st.charAt(i * 4 + 1) << 16 | st.charAt(i * 4 + 2) << 8 | st.charAt(i * 4 + 3);
        }
    }

    /**
     * Splits xp by constants[1] into a whole part and a fraction, with constants[2] as the
     * fraction step; with 1000 and 100, 3000 gives "3", 2500 gives "2.5", and 2550 gives "2.550",
     * because the remainder 50 is appended after the digit 5.
     */
    private static String formatNumber(int xp) {
        if (xp % constants[1] == 0) {
            return String.valueOf(xp / constants[1]);
        } else if (xp % constants[2] == 0) {
            return xp / constants[1] + "." + xp % constants[1] / constants[2];
        } else {
            int rem = xp % constants[2];
            return xp / constants[1] + "." + xp % constants[1] / constants[2] + rem;
        }
    }

    public final String describeShort() {
        // Same substitution as the fallback cases of describe, but never with a range suffix.
        return this.info.category == constants[0] ? GameUtils.replace(this.info.name, "#", formatNumber(this.level)) : GameUtils.replace(this.info.name, "#", String.valueOf(this.level));
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decode(byte[] b) {
        int xlen = b.length - 2;
        byte[] xstr = new byte[xlen];
        byte[] key = {};

        for (int i = 0; i < xlen; ++i) {
            // XOR with the low byte of 13*i and with key byte (7*i+3)&15, then subtract key byte
            // i&15, wrapping at 256.
            xstr[i] = (byte) ((b[i] & 255 ^ 13 * i & 255 ^ key[7 * i + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }

        int hash = 0;

        for (int i = 0; i < xlen; ++i) {
            // Multiply by 31, add the byte and mask to 16 bits on each step.
            hash = hash * 31 + (xstr[i] & 255) & '\uffff';
        }

        // The two bytes after the payload hold the expected hash, high byte first.
        int code = (b[xlen] & 255) << 8 | b[xlen + 1] & 255;
        if (hash == code) {
            try {
                return new String(xstr, 0, xlen, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }
}
