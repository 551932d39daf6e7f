/*
 * Pairs a numeric value with a RankSpec taken from World.rankSpecs by index, and turns them into
 * text by replacing "#" in the spec's name. shortLabel substitutes the plain value, or, when
 * spec.kind equals intTable[0], the value reformatted as a decimal by formatLevel. fullLabel also
 * appends a "(low-high)" range for spec levels listed in intTable, and the level group chooses the
 * span. The static block decodes encodedText and unpacks it into intTable before any method uses
 * them.
 */
package game3;

public final class Rank {
    public byte mark;
    public RankSpec spec;
    public int value;

    private static int opaqueFlag;

    // Numeric constants unpacked from encodedText
    private static int[] intTable;

    private static String encodedText;

    static {
        initEncodedText();
        initIntTable();
    }

    public Rank() {
    }

    public Rank(int specIndex, int value) {
        this.value = value;
        // The spec is the same object held in World.rankSpecs, so changes to it show in every Rank
        // built from that index. An index outside the array throws.
        this.spec = World.rankSpecs[specIndex];
    }

    private static void initEncodedText() {
        if (opaqueFlag != opaqueFlag) {
        }

        encodedText = decodeText(new byte[]{});
    }

    public final String fullLabel() {
        if (opaqueFlag != opaqueFlag) {
        }

        // Level 0 and the levels equal to intTable[3] through intTable[9] get a range whose lower
        // end is value - intTable[27] + intTable[3] and whose upper end is the value itself.
        if (this.spec.level == 0 || this.spec.level == intTable[3] || this.spec.level == intTable[4] || this.spec.level == intTable[5] || this.spec.level == intTable[6] || this.spec.level == intTable[7] || this.spec.level == intTable[8] || this.spec.level == intTable[9]) {
            return GameUtil.replaceAll(this.spec.name, "#", String.valueOf(this.value)) + " (" + (this.value - intTable[27] + intTable[3]) + "-" + this.value + ")";
        }

        // Levels equal to intTable[10], [11], [12], [0] or [13] fail this negated test and reach
        // the last else, which uses intTable[2] as the span.
        if (this.spec.level != intTable[10] && this.spec.level != intTable[11] && this.spec.level != intTable[12] && this.spec.level != intTable[0] && this.spec.level != intTable[13]) {
            // Levels equal to intTable[2] or to any of intTable[14] through [25] take the else
            // branch, which uses intTable[17] as the span.
            if (this.spec.level != intTable[14] && this.spec.level != intTable[15] && this.spec.level != intTable[16] && this.spec.level != intTable[17] && this.spec.level != intTable[2] && this.spec.level != intTable[18] && this.spec.level != intTable[19] && this.spec.level != intTable[20] && this.spec.level != intTable[21] && this.spec.level != intTable[22] && this.spec.level != intTable[23] && this.spec.level != intTable[24] && this.spec.level != intTable[25]) {
                // Level intTable[26] uses intTable[15] as the span. The checks run in order, so a
                // level that also equals an earlier entry takes that earlier branch.
                if (this.spec.level == intTable[26]) {
                    return GameUtil.replaceAll(this.spec.name, "#", String.valueOf(this.value)) + " (" + (this.value - intTable[15] + intTable[3]) + "-" + this.value + ")";
                } else {
                    // Every remaining level gets no range and produces the same text that
                    // shortLabel builds.
                    return this.spec.kind == intTable[0] ? GameUtil.replaceAll(this.spec.name, "#", formatLevel(this.value)) : GameUtil.replaceAll(this.spec.name, "#", String.valueOf(this.value));
                }
            } else {
                return GameUtil.replaceAll(this.spec.name, "#", String.valueOf(this.value)) + " (" + (this.value - intTable[17] + intTable[3]) + "-" + this.value + ")";
            }
        } else {
            return GameUtil.replaceAll(this.spec.name, "#", String.valueOf(this.value)) + " (" + (this.value - intTable[2] + intTable[3]) + "-" + this.value + ")";
        }
    }

    // Packs every four characters of encodedText into one int
    private static void initIntTable() {
        if (opaqueFlag != opaqueFlag) {
        }

        String text = encodedText;
        int count = text.length() / 4;
        intTable = new int[count];

        for (int index = 0; index < count; ++index) {
            intTable[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8
                    | text.charAt(index * 4 + 3);
        }

    }

    private static String formatLevel(int level) {
        if (opaqueFlag != opaqueFlag) {
        }

        // intTable[1] divides out the whole part and intTable[2] the first fractional digit. An
        // exact multiple of intTable[1] prints with no fraction.
        if (level % intTable[1] == 0) {
            return String.valueOf(level / intTable[1]);
        } else if (level % intTable[2] == 0) {
            String text = String.valueOf(level / intTable[1]);
            text = text + "." + level % intTable[1] / intTable[2];
            return text;
        } else {
            String text = String.valueOf(level / intTable[1]);
            // Otherwise the remainder modulo intTable[2] is appended as its full decimal text,
            // with no zero padding.
            text = text + "." + level % intTable[1] / intTable[2] + level % intTable[2];
            return text;
        }
    }

    public final String shortLabel() {
        if (opaqueFlag != opaqueFlag) {
        }

        // Same kind test as the last branch of fullLabel, so the two labels agree for levels
        // without a range.
        if (this.spec.kind == intTable[0]) {
            return GameUtil.replaceAll(this.spec.name, "#", formatLevel(this.value));
        }

        return GameUtil.replaceAll(this.spec.name, "#", String.valueOf(this.value));
    }

    // Decodes the data with the key and returns "" when the trailing two-byte checksum does not match
    private static String decodeText(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }

        // Same layout as the other classes: the payload, then two checksum bytes.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        for (int index = 0; index < length; ++index) {
            decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
                    & 0xff);
        }

        int checksum = 0;

        for (int index = 0; index < length; ++index) {
            checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
        }

        // A mismatch returns "", and initIntTable then builds a zero-length table from it.
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
