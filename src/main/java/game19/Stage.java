/*
 * Pairs a StageDef from GameData.stageDefs with an int value and builds display text by
 * substituting into the def's name at "#". getLabel only substitutes, showing the value as a
 * scaled decimal when the def's kind equals numbers[0]. getRangeLabel also sorts the tier into one
 * of four groups and appends a "(start-value)" span. The numbers table is decoded once, when the
 * class loads.
 */
package game19;

public final class Stage {
    /**
     * Declared before numbers so that it is set when buildNumbers runs.
     */
    private static String poolText = loadPoolText();
    private static int[] numbers = buildNumbers();
    public StageDef def;
    public int value;
    public byte mode;

    /**
     * Leaves def null, so both label methods throw NullPointerException until def is assigned.
     */
    public Stage() {
    }

    /**
     * defIndex must be a valid index into GameData.stageDefs, or an ArrayIndexOutOfBoundsException
     * is thrown.
     */
    public Stage(int defIndex, int value) {
        this.value = value;
        this.def = GameData.stageDefs[defIndex];
    }

    private static String loadPoolText() {
        return decode(new byte[0]);
    }

    public final String getRangeLabel() {
        String label;
        // Tier 0 and numbers[3] to numbers[9] use span width numbers[27]. The next group uses
        // numbers[2], the third uses numbers[17], and a tier equal to numbers[26] uses
        // numbers[15]. Any other tier gets a label formatted the same way as getLabel.
        if (this.def.tier != 0 && this.def.tier != numbers[3] && this.def.tier != numbers[4] && this.def.tier != numbers[5] && this.def.tier != numbers[6] && this.def.tier != numbers[7] && this.def.tier != numbers[8] && this.def.tier != numbers[9]) {
            if (this.def.tier != numbers[10] && this.def.tier != numbers[11] && this.def.tier != numbers[12] && this.def.tier != numbers[0] && this.def.tier != numbers[13]) {
                if (this.def.tier != numbers[14] && this.def.tier != numbers[15] && this.def.tier != numbers[16] && this.def.tier != numbers[17] && this.def.tier != numbers[2] && this.def.tier != numbers[18] && this.def.tier != numbers[19] && this.def.tier != numbers[20] && this.def.tier != numbers[21] && this.def.tier != numbers[22] && this.def.tier != numbers[23] && this.def.tier != numbers[24] && this.def.tier != numbers[25]) {
                    if (this.def.tier == numbers[26]) {
                        // The start is value minus the width plus numbers[3], so value is the
                        // span's upper end. With width W, the suffix reads
                        // "(value-W+numbers[3]-value)".
                        int start = this.value - numbers[15] + numbers[3];
                        label = GameUtil.replaceAll(this.def.name, "#", String.valueOf(this.value)) + " (" + start + "-" + this.value + ")";
                    } else if (this.def.kind == numbers[0]) {
                        // The non-range fallback mirrors getLabel exactly, so a change to one
                        // should be made to both.
                        String scaled = formatScaled(this.value);
                        label = GameUtil.replaceAll(this.def.name, "#", scaled);
                    } else {
                        label = GameUtil.replaceAll(this.def.name, "#", String.valueOf(this.value));
                    }
                } else {
                    int start = this.value - numbers[17] + numbers[3];
                    label = GameUtil.replaceAll(this.def.name, "#", String.valueOf(this.value)) + " (" + start + "-" + this.value + ")";
                }
            } else {
                int start = this.value - numbers[2] + numbers[3];
                label = GameUtil.replaceAll(this.def.name, "#", String.valueOf(this.value)) + " (" + start + "-" + this.value + ")";
            }
        } else {
            int start = this.value - numbers[27] + numbers[3];
            label = GameUtil.replaceAll(this.def.name, "#", String.valueOf(this.value)) + " (" + start + "-" + this.value + ")";
        }

        return label;
    }

    // Packs each group of four chars of the decoded text into one int.
    private static int[] buildNumbers() {
        String text;
        int[] result = new int[(text = poolText).length() / 4];

        for (int index = 0; index < result.length; ++index) {
            result[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
        }

        return result;
    }

    private static String formatScaled(int amount) {
        // Write amount as q*numbers[1]+r. An exact multiple returns just q. If amount is a
        // multiple of numbers[2], the result is q, a dot and r/numbers[2]. Otherwise
        // amount%numbers[2] is appended after those digits. The digits are joined without padding.
        return amount % numbers[1] == 0 ? String.valueOf(amount / numbers[1]) : (amount % numbers[2] == 0 ? amount / numbers[1] + "." + amount % numbers[1] / numbers[2] : amount / numbers[1] + "." + amount % numbers[1] / numbers[2] + amount % numbers[2]);
    }

    public final String getLabel() {
        // Only the kind test chooses between scaled and plain text. Tier plays no part here.
        if (this.def.kind == numbers[0]) {
            String scaled = formatScaled(this.value);
            return GameUtil.replaceAll(this.def.name, "#", scaled);
        }
        return GameUtil.replaceAll(this.def.name, "#", String.valueOf(this.value));
    }

    // Decodes an encoded byte string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decode(byte[] data) {
        int length = data.length - 2;
        byte[] output = new byte[length];
        byte[] key = {};
        int checksum = 0;

        int index;
        for (index = 0; index < length; ++index) {
            // The output byte mixes the data byte, index*13 and two key bytes, wrapped into 0-255.
            output[index] = (byte) ((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
        }

        for (index = 0; index < length; ++index) {
            // A 16-bit hash with multiplier 31 over the decoded bytes.
            checksum = checksum * 31 + (output[index] & 255) & '\uffff';
        }

        // The expected checksum is taken big-endian from the two trailing bytes; a mismatch
        // returns "".
        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        } else {
            try {
                return new String(output, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
