/*
 * Holds a map point with a counter, a pending value and a flag byte, and tests whether the point
 * lies inside the World view area. Constructing a hotspot also rescans World.units and stores a
 * matching unit in the static target shared by all instances, which isInside then checks. The
 * integer table used for initial values and comparisons is unpacked from a string decoded in the
 * static initializer, so initStrings must run before initInts.
 */
package game17;

public final class Hotspot {
    private static String packed;
    private static int guard;
    private static int[] numbers;
    public int x;
    public int y;
    public int count;
    public int pending;
    public byte flags;
    public static Unit target;

    static {
        initStrings();
        initInts();
    }

    public Hotspot(int inputX, int inputY) {
        this.count = Hotspot.numbers[0];
        this.flags = (byte)Hotspot.numbers[0];
        this.x = inputX;
        this.y = inputY;
        // The scan does not stop at a match, so the last unit of type numbers[4] wins; when none
        // matches, target keeps whatever an earlier hotspot set.
        for (int index = Hotspot.numbers[0]; index < World.units.size(); ++index) {
            final Unit unit;
            if ((unit = (Unit)World.units.elementAt(index)).type == Hotspot.numbers[4]) {
                target = unit;
            }
        }
    }

    private static void initStrings() {
            if (guard != guard) {
            }
            packed = decodeString(new byte[]{});
    }

    /**
     * Decodes by XOR with a position term and a key byte, then subtracts another key byte. It then
     * checks the trailing 16-bit checksum and returns the empty string on a mismatch or a
     * conversion failure.
     */
    private static String decodeString(final byte[] packedBytes) {
            if (guard != guard) {
            }
            final int len = packedBytes.length - 2;
            final byte[] result = new byte[len];
            // key placeholder
            final byte[] k = new byte[16];
            for (int i = 0; i < len; ++i) {
                result[i] = (byte)((((packedBytes[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[((i * 7) + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF)) & 0xFF);
            }
            int checksum = 0;
            for (int i = 0; i < len; ++i) {
                checksum = (checksum * 31 + (result[i] & 0xFF) & 0xFFFF);
            }
            if (checksum != (((packedBytes[len] & 0xFF) << 8) | (packedBytes[len + 1] & 0xFF))) {
                return "";
            }
            try {
                return new String(result, 0, len, "UTF-8");
            }
            catch (Exception e) {
                return "";
            }
        }

        // True while the point lies within the visible area and the tracked unit is not in the excluded state.
        public final boolean isInside() {
            if (guard != guard) {
            }
            // Edges compare inclusively, so a point exactly on viewLeft or on viewLeft + viewWidth
            // passes that test. The bottom edge is widened by numbers[1]. Each failed test returns
            // the numbers[0] result, while passing every test returns the numbers[3] result.
            return (this.x < World.viewLeft) ? (Hotspot.numbers[0] != 0) : ((this.x > World.viewLeft + World.viewWidth) ? (Hotspot.numbers[0] != 0) : ((this.y < World.viewTop) ? (Hotspot.numbers[0] != 0) : ((this.y > World.viewTop + World.viewHeight + Hotspot.numbers[1]) ? (Hotspot.numbers[0] != 0) : ((target != null && target.state == Hotspot.numbers[2]) ? (Hotspot.numbers[0] != 0) : (Hotspot.numbers[3] != 0)))));
        }

        private static void initInts() {
            if (guard != guard) {
            }
            final String src = packed;
            // Truncating division drops any incomplete group of four characters at the end of the
            // string.
            final int count = src.length() / 4;
            final int[] result = new int[count];
            for (int i = 0; i < count; ++i) {
                result[i] = ((src.charAt(i * 4) << 24) | (src.charAt(i * 4 + 1) << 16) | (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3));
            }
            numbers = result;
        }
    }
