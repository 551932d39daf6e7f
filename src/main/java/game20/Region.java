/*
 * Holds a point with a mark, state and flag, and tests whether it lies within the World view
 * rectangle, widened downward by constants[1]. Each constructor call scans World.mobs and stores,
 * in the static target shared by all Regions, the last mob whose typeId equals constants[4].
 * isInside reports false while that target is in state constants[2], so every Region's answer
 * depends on that one shared mob.
 */
package game20;

public final class Region {
    public int x;
    public int y;
    public int mark;
    public int state = constants[0];
    public byte flag = (byte) constants[0];
    public static Mob target;
    private static int guard;
    private static int[] constants;
    private static String constantData;

    public Region(int x, int y) {
        this.x = x;
        this.y = y;
        int i = constants[0];
        // This loop keeps the last match. When no mob matches, target is left unchanged and may
        // still point at a mob found by an earlier Region.
        while (i < World.mobs.size()) {
            Mob mob;
            if ((mob = (Mob) World.mobs.elementAt(i)).typeId == constants[4]) {
                target = mob;
            }
            i++;
        }
    }

    public final boolean isInside() {
        if (guard != guard) {
        }
        // Points exactly on the view edges count as inside, because only strict comparisons reject
        // them.
        if (this.x < World.viewX) {
            return constants[0] != 0;
        }
        if (this.x > World.viewX + World.viewWidth) {
            return constants[0] != 0;
        }
        if (this.y < World.viewY) {
            return constants[0] != 0;
        }
        // The bottom bound reaches constants[1] past the view. For example, a view at y 0 with
        // height 100 accepts y up to 100 + constants[1].
        if (this.y > World.viewY + World.viewHeight + constants[1]) {
            return constants[0] != 0;
        }
        // Even a point within the view reports false while the shared target is in state
        // constants[2].
        if (target != null && target.state == constants[2]) {
            return constants[0] != 0;
        }
        return constants[3] != 0;
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        constantData = decode(new byte[]{});
    }

    // Unpacks four chars of the constant data into each int.
    private static final void decodeConstants() {
        if (guard != guard) {
        }
        String data = constantData;
        constants = new int[data.length() / 4];
        int i2 = 0;
        while (i2 < constants.length) {
            constants[i2] = (data.charAt(i2 * 4) << 24) | (data.charAt(i2 * 4 + 1) << 16) | (data.charAt(i2 * 4 + 2) << 8) | data.charAt(i2 * 4 + 3);
            i2++;
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
    private static final String decode(byte[] input) {
        if (guard != guard) {
        }
        int length = input.length - 2;
        byte[] output = new byte[length];
        byte[] key = new byte[16];
        int i2 = 0;
        while (i2 < length) {
            output[i2] = (byte) (((input[i2] & 255) ^ ((i2 * 13) & 255) ^ (key[((i2 * 7) + 3) & 15] & 255)) - (key[i2 & 15] & 255) & 255);
            i2++;
        }
        int hash = 0;
        i2 = 0;
        while (i2 < length) {
            hash = ((hash * 31) + (output[i2] & 255)) & 65535;
            i2++;
        }
        if (hash != (((input[length] & 255) << 8) | (input[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(output, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // The order matters: decodeConstants reads constantData, which initStrings sets.
        initStrings();
        decodeConstants();
    }
}
