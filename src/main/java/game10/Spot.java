/*
 * Holds a point, with margin, width and kind, and tests whether it lies inside the World view
 * rectangle. Each constructor call scans World.creatures and may reassign the static target that
 * every Spot shares. isInside returns the numbers[0] test for points outside the view, or when
 * target is in state numbers[2], and the numbers[3] test otherwise. The numbers table is unpacked
 * from one decoded string when the class loads.
 */
package game10;

public final class Spot {
    public int margin;
    public static Creature target;
    public int x;
    public int y;
    /**
     * Width and kind both start from numbers[0], which is also where the constructor's creature
     * scan starts.
     */
    public int width = numbers[0];
    public byte kind = (byte) numbers[0];

    private static int opaqueCheck;
    private static String blob;
    private static int[] numbers;

    static {
        initBlob();
        initNumbers();
    }

    public Spot(int newX, int newY) {
        x = newX;
        y = newY;

        // The scan does not stop at the first match, so the last creature with spriteId numbers[4]
        // becomes target; with no match, target keeps whatever value it held before.
        for (int i = numbers[0]; i < World.creatures.size(); i++) {
            Creature o;
            if ((o = (Creature) World.creatures.elementAt(i)).spriteId == numbers[4]) {
                target = o;
            }
        }
    }

    private static void initBlob() {
        if (opaqueCheck != opaqueCheck) {
        }
        blob = decodeString(new byte[]{});
    }

    private static String decodeString(byte[] bs) {
        if (opaqueCheck != opaqueCheck) {
        }
        int i = bs.length - 2; // The last two bytes hold the checksum
        byte[] bs1;
        bs1 = new byte[i];
        byte[] bs2;
        bs2 = new byte[16]; // placeholder key

        byte[] bs3 = bs2;

        for (int i1 = 0; i1 < i; i1++) {
            // Each payload byte is XORed with (index * 13) and a key byte at (index * 7 + 3) & 15,
            // and then a key byte at index & 15 is subtracted mod 256.
            bs1[i1] = (byte) ((bs[i1] & 0xFF ^ (i1 * 13) & 0xFF ^ bs3[(i1 * 7 + 3) & 0xF] & 0xFF) - (bs3[i1 & 0xF] & 0xFF) & 0xFF);
        }

        int i1 = 0;
        for (int i2 = 0; i2 < i; i2++) {
            i1 = i1 * 31 + (bs1[i2] & 0xFF) & 0xFFFF;
        }

        // The decoded bytes are accepted only when their 16-bit hash matches the two trailing
        // bytes read big-endian; otherwise the result is an empty string.
        if (i1 != ((bs[i] & 0xFF) << 8 | bs[i + 1] & 0xFF)) {
            return "";
        }

        try {
            return new String(bs1, 0, i, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final boolean isInside() {
        if (opaqueCheck != opaqueCheck) {
        }

// Outside the visible area
        if (x < World.viewX) {
            return numbers[0] != 0;
        }
        if (x > World.viewX + World.viewWidth) {
            return numbers[0] != 0;
        }
        if (y < World.viewY) {
            return numbers[0] != 0;
        }
        // The view is extended by numbers[1] at the bottom edge only; the left, top and right
        // edges are tested without any margin.
        if (y > World.viewY + World.viewHeight + numbers[1]) {
            return numbers[0] != 0;
        }

// Not inside while the target is in this state
        if (target != null && target.state == numbers[2]) {
            return numbers[0] != 0;
        }

        return numbers[3] != 0;
    }

    private static void initNumbers() {
        if (opaqueCheck != opaqueCheck) {
        }
        String s = blob;
        int i = s.length() / 4;
        numbers = new int[i];
        for (int i1 = 0; i1 < i; i1++) {
            // Four chars make one int, high char first, so chars 0, 0, 1, 2 give 258.
            numbers[i1] = (s.charAt(i1 * 4) << 24) | (s.charAt(i1 * 4 + 1) << 16)
                    | (s.charAt(i1 * 4 + 2) << 8) | s.charAt(i1 * 4 + 3);
        }
    }
    public static Creature current;
}
