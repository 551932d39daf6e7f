/*
 * Builds display text for a graded value by putting the value in place of "#" in its type's label,
 * sometimes followed by a "(low-high)" range. The static block runs decodeText and then
 * initConstants to fill the constants table. describeWithRange, describeValue and formatValue all
 * read that table, so it must be filled before any of them is called. The type comes from
 * World.gradeTypes by index.
 */
package game5;

public final class Grade {
    private static int guard;
    private static String encodedText;
    private static int[] constants;
    public GradeType type;
    public int value;
    public byte rank;

    public Grade() {}

    /**
     * The id is used directly as an index into World.gradeTypes, so it must lie inside that
     * array's bounds.
     */
    public Grade(int id, int val) {
        this.value = val;
        this.type = World.gradeTypes[id];
    }

    static {
        // Order matters here: initConstants reads encodedText, so initEncoded must run first.
        initEncoded();
        initConstants();
    }

    static void initEncoded() {
        Grade.encodedText = decodeText(
        		   new byte[] {  }
         );
        return;
    }

    /**
     * Checks the type code against four groups of table entries, and each group has its own offset
     * entry. For a match, the low end of the range is value minus that offset plus constants[3].
     * For example, with an offset of 5, a constants[3] of 1 and a value of 12, the suffix is "
     * (8-12)". Codes in no group fall through to the same output as describeValue.
     */
    public String describeWithRange() {
        String result = "";
        // The literal 0 is part of this group along with table entries; the first group that
        // matches wins, so a code in several groups uses the earliest one.
        if ((this.type.code == 0) || (this.type.code == Grade.constants[3]) || (this.type.code == Grade.constants[4]) || (this.type.code == Grade.constants[5]) || (this.type.code == Grade.constants[6]) || (this.type.code == Grade.constants[7]) || (this.type.code == Grade.constants[8]) || (this.type.code ==  Grade.constants[9])) {
            final int baseline = this.value - Grade.constants[27] + Grade.constants[3];
            result = GameUtils.replaceAll(this.type.label, "#", String.valueOf(this.value)) + " (" + baseline + "-" + this.value + ")";
        }
        else if ((this.type.code == Grade.constants[10]) || (this.type.code == Grade.constants[11]) || (this.type.code == Grade.constants[12]) || (this.type.code == Grade.constants[0]) || (this.type.code == Grade.constants[13])) {
            final int baseline = this.value - Grade.constants[2] + Grade.constants[3];
            result = GameUtils.replaceAll(this.type.label, "#", String.valueOf(this.value)) + " (" + baseline + "-" + this.value + ")";
        }
        else if ((this.type.code == Grade.constants[14]) || (this.type.code == Grade.constants[15]) || (this.type.code == Grade.constants[16]) || (this.type.code == Grade.constants[17]) || (this.type.code == Grade.constants[2]) || (this.type.code == Grade.constants[18])
                || (this.type.code == Grade.constants[19]) || (this.type.code == Grade.constants[20]) || (this.type.code == Grade.constants[21]) || (this.type.code == Grade.constants[22]) || (this.type.code == Grade.constants[23]) || (this.type.code == Grade.constants[24]) || (this.type.code == Grade.constants[25])) {
            final int baseline = this.value - Grade.constants[17] + Grade.constants[3];
            result = GameUtils.replaceAll(this.type.label, "#", String.valueOf(this.value)) + " (" + baseline + "-" + this.value + ")";
        }
        else if (this.type.code == Grade.constants[26]) {
            final int baseline = this.value - Grade.constants[15] + Grade.constants[3];
            result = GameUtils.replaceAll(this.type.label, "#", String.valueOf(this.value)) + " (" + baseline + "-" + this.value + ")";
        }
        else if (this.type.decimal == Grade.constants[0]) {
            final String s = formatValue(this.value);
            result = GameUtils.replaceAll(this.type.label, "#", s);
        }
        else {
            result = GameUtils.replaceAll(this.type.label, "#", String.valueOf(this.value));
        }
        return result;
    }

    // Unpacks the decoded text into ints, four chars per value.
    static void initConstants() {
        final String d = Grade.encodedText;
        final int count = d.length() / 4;
        Grade.constants = new int[count];
        for (int i = 0; i < count; ++i) {
            Grade.constants[i] = (d.charAt(i * 4)     << 24) | (d.charAt(i * 4 + 1) << 16)
                         | (d.charAt(i * 4 + 2) << 8)  |  d.charAt(i * 4 + 3);
        }
    }

    /**
     * Prints value as a fixed-point number using constants[1] as the whole-unit divisor and
     * constants[2] as the tenth divisor. With divisors 100 and 10: 300 gives "3", 250 gives "2.5",
     * and 1234 gives "12.34".
     */
    private static String formatValue(final int value) {
        String result = "";
        // An exact multiple of the unit divisor prints with no decimal point at all.
        if (value % Grade.constants[1] == 0) {
            result = String.valueOf(value / Grade.constants[1]);
        }
        else if (value % Grade.constants[2] == 0) {
            result = value / Grade.constants[1] + "." + value % Grade.constants[1] / Grade.constants[2];
        }
        else {
            // Otherwise both digits are printed. For 1205 with divisors 100 and 10: 1205/100 = 12,
            // 5/10 = 0, 5%10 = 5, giving "12.05".
            result = value / Grade.constants[1] + "." + value % Grade.constants[1] / Grade.constants[2] + value % Grade.constants[2];
        }
        return result;
    }

    /**
     * Gives the same text as describeWithRange without the range suffix, using fixed-point
     * formatting only when the decimal setting matches constants[0].
     */
    public String describeValue() {
        if (this.type.decimal == Grade.constants[0]) {
            final String s = formatValue(this.value);
            return GameUtils.replaceAll(this.type.label, "#", s);
        }
        return GameUtils.replaceAll(this.type.label, "#", String.valueOf(this.value));
    }

    // Decodes the packed bytes; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeText(final byte[] raw) {
        final int dataLen = raw.length - 2;
        final byte[] decoded = new byte[dataLen];
        final byte[] seed = {
        };
        for (int i = 0; i < dataLen; ++i) {
            // Each byte is XORed with a position key (i*13 kept to 8 bits) and a seed byte chosen
            // by (i*7+3), and then the seed byte chosen by i is subtracted, all modulo 256.
            final int k1 = i * 13 & 0xFF;
            final int k2 = seed[(i * 7 + 3) & 0xF] & 0xFF;
            final int k3 = seed[i & 0xF] & 0xFF;
            decoded[i] = (byte)(((raw[i] & 0xFF) ^ k1 ^ k2) - k3 & 0xFF);
        }
        int chk = 0;
        for (int i = 0; i < dataLen; ++i) {
            // Rolling hash multiplied by 31 and kept to 16 bits; it is compared with the trailing
            // two bytes read high byte first.
            chk = (chk * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        if (chk != ((raw[dataLen] & 0xFF) << 8 | (raw[dataLen + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, dataLen, "UTF-8");
        }
        catch (final Exception e) {
            return "";
        }
    }
}
