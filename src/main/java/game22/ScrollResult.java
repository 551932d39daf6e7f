/*
 * Carries one frame's outcome from ScrollPhysics.update: the picked index, whether a pick
 * completed and whether the drag is still live. The constructor fills defaults from this class's
 * own constants table, which the static block decodes and packs once, before any instance can be
 * built.
 */
package game22;

public final class ScrollResult {
    private static String constantsString;
    private static int[] constants;
    public int pageIndex;
    public boolean dragging;
    public ScrollResult() {
        this.pageIndex = ScrollResult.constants[0];
        this.moved = (ScrollResult.constants[1] != 0);
    }

    // Packs every four chars of the decoded string into one int.
    private static void initConstants() {
        // Packs as ScrollPhysics does: four chars per int, first char highest, leftover chars
        // dropped.
        String s = ScrollResult.constantsString;
        int n = s.length() / 4;
        ScrollResult.constants = new int[n];
        for (int i = 0; i < n; i++) {
            ScrollResult.constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    static {
        initConstantsString();
        initConstants();
    }

    public boolean moved;
    private static int guardValue;

    private static void initConstantsString() {
        ScrollResult.constantsString = decodeString(new byte[0]);
    }

    private static String decodeString(final byte[] data) {
        // Same check as in ScrollPhysics: payload bytes, then a two-byte big-endian 16-bit hash of
        // the decoded bytes.
        final int length = data.length - 2;
        final byte[] array = new byte[length];
        final byte[] array2 = new byte[0];
        for (int i = 0; i < length; ++i) {
            array[i] = (byte) ((((data[i] & 0xFF) ^ (i * 13 & 0xFF)) ^ (array2[i * 7 + 3 & 0xF] & 0xFF)) - (array2[i & 0xF] & 0xFF) & 0xFF);
        }
        int n = 0;
        for (int j = 0; j < length; ++j) {
            n = n * 31 + (array[j] & 0xFF) & 0xFFFF;
        }
        if (n != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(array, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
