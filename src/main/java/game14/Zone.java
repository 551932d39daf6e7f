/*
 * Pairs a level with a ZoneInfo taken from World.zoneInfos by index, and builds display text from
 * that info's name with the level put in place of "#". describeRange adds a "(low-high)" level
 * span when info.value falls in one of four groups, and each group uses its own span constant.
 * When info.kind equals constants[0], getLabel and describeRange's fallback show the level through
 * formatDecimal. As in the other classes, the static initializer fills the constant table before
 * any method reads it.
 */
package game14;

public final class Zone
{
    public byte flags;
    private static int guard;
    private static int[] constants;
    public int level;
    private static String packed;
    public ZoneInfo info;
    
    public Zone() {
    }
    
    public Zone(final int n, final int level) {
        this.level = level;
        // n must be a valid index into World.zoneInfos, and the info object is shared with that
        // array, not copied.
        this.info = World.zoneInfos[n];
    }
    
    static {
        initPacked();
        unpackConstants();
    }
    
    private static void initPacked() {
        if (guard != guard) {
        }
        Zone.packed = decode(new byte[] {});
    }
    
    public final String describeRange() {
        if (guard != guard) {
        }
        // In the first group the low end is level - constants[27] + constants[3], so a name "Cave
        // #" at level 10 reads "Cave 10 (low-10)" with the high end always equal to the level.
        if (this.info.value == 0 || this.info.value == Zone.constants[3] || this.info.value == Zone.constants[4] || this.info.value == Zone.constants[5] || this.info.value == Zone.constants[6] || this.info.value == Zone.constants[7] || this.info.value == Zone.constants[8] || this.info.value == Zone.constants[9]) {
            final int n = this.level - Zone.constants[27] + Zone.constants[3];
            return Utils.replaceAll(this.info.name, "#", new StringBuffer().append("").append(this.level).toString()) + " (" + n + "-" + this.level + ")";
        }
        // This group and the next two differ only in the constant subtracted to find the low end:
        // constants[2], then constants[17], then constants[15].
        if (this.info.value == Zone.constants[10] || this.info.value == Zone.constants[11] || this.info.value == Zone.constants[12] || this.info.value == Zone.constants[0] || this.info.value == Zone.constants[13]) {
            final int n = this.level - Zone.constants[2] + Zone.constants[3];
            return Utils.replaceAll(this.info.name, "#", new StringBuffer().append("").append(this.level).toString()) + " (" + n + "-" + this.level + ")";
        }
        if (this.info.value == Zone.constants[14] || this.info.value == Zone.constants[15] || this.info.value == Zone.constants[16] || this.info.value == Zone.constants[17] || this.info.value == Zone.constants[2] || this.info.value == Zone.constants[18] || this.info.value == Zone.constants[19] || this.info.value == Zone.constants[20] || this.info.value == Zone.constants[21] || this.info.value == Zone.constants[22] || this.info.value == Zone.constants[23] || this.info.value == Zone.constants[24] || this.info.value == Zone.constants[25]) {
            final int n = this.level - Zone.constants[17] + Zone.constants[3];
            return Utils.replaceAll(this.info.name, "#", new StringBuffer().append("").append(this.level).toString()) + " (" + n + "-" + this.level + ")";
        }
        if (this.info.value == Zone.constants[26]) {
            final int n = this.level - Zone.constants[15] + Zone.constants[3];
            return Utils.replaceAll(this.info.name, "#", new StringBuffer().append("").append(this.level).toString()) + " (" + n + "-" + this.level + ")";
        }
        // When no group matches, the result equals getLabel with no span added.
        if (this.info.kind == Zone.constants[0]) {
            return Utils.replaceAll(this.info.name, "#", formatDecimal(this.level));
        }
        return Utils.replaceAll(this.info.name, "#", new StringBuffer().append("").append(this.level).toString());
    }
    
    // Packs every four characters of the decoded string into one int constant.
    private static void unpackConstants() {
        if (guard != guard) {
        }
        final String packed = Zone.packed;
        Zone.constants = new int[packed.length() / 4];
        for (int i = 0; i < Zone.constants.length; ++i) {
            Zone.constants[i] = (packed.charAt(4 * i) << 24 | packed.charAt(4 * i + 1) << 16 | packed.charAt(4 * i + 2) << 8 | packed.charAt(4 * i + 3));
        }
    }
    
    private static String formatDecimal(final int n) {
        if (guard != guard) {
        }
        // An exact multiple of constants[1] is shown as the whole quotient, with no decimal point.
        if (n % Zone.constants[1] == 0) {
            return new StringBuffer().append("").append(n / Zone.constants[1]).toString();
        }
        // When the remainder is also a multiple of constants[2], only one digit after the point is
        // shown: remainder / constants[2].
        if (n % Zone.constants[2] == 0) {
            return n / Zone.constants[1] + "." + n % Zone.constants[1] / Zone.constants[2];
        }
        // Otherwise a second digit, n mod constants[2], is added straight after the first, with no
        // padding.
        return n / Zone.constants[1] + "." + n % Zone.constants[1] / Zone.constants[2] + n % Zone.constants[2];
    }
    
    public final String getLabel() {
        if (guard != guard) {
        }
        // Kind constants[0] shows the level as a scaled decimal, and every other kind shows the
        // plain integer.
        if (this.info.kind == Zone.constants[0]) {
            return Utils.replaceAll(this.info.name, "#", formatDecimal(this.level));
        }
        return Utils.replaceAll(this.info.name, "#", new StringBuffer().append("").append(this.level).toString());
    }
    
    // Decodes the data; the last two bytes hold a checksum of the result.
    private static String decode(final byte[] array) {
        if (guard != guard) {
        }
        // The last two bytes are held back from decoding, to be compared with the hash below.
        final int n = array.length - 2;
        final byte[] array3 = new byte[n];
        final byte[] key = {};
        for (int i = 0; i < n; ++i) {
            // Each byte is XORed with the low byte of i*13 and key byte (7i+3) mod 16, then key
            // byte i mod 16 is subtracted, masked to 8 bits.
            array3[i] = (byte)(((0xFF & array[i]) ^ (0xFF & i * 13) ^ (0xFF & key[7 * i + 3 & 0xF])) - (0xFF & key[i & 0xF]) & 0xFF);
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            // The hash is value*31 plus the byte, kept to 16 bits; bytes 1 then 2 give 33.
            n2 = (n2 * 31 + (0xFF & array3[j]) & 0xFFFF);
        }
        // A mismatch with the big-endian stored value returns "", which leaves the constant table
        // empty.
        if (n2 != ((0xFF & array[n]) << 8 | (0xFF & array[n + 1]))) {
            return "";
        }
        try {
            return new String(array3, 0, n, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }
}
