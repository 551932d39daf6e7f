/*
 * Carries one frame's outcome of FlingScroller.updateScroll: the selected cell index, whether a
 * selection was confirmed on that frame, and whether a drag is still in progress. The defaults for
 * the first two come from a constant table built when the class loads.
 */
package game18;

public final class ScrollResult
{
    private static String encodedStrings;
    /**
     * Copied from FlingScroller's snapIndex by updateScroll.
     */
    public int snapIndex;
    /**
     * True only for the frame on which a tap or long-press release is handled.
     */
    public boolean changed;
    public boolean dragging;
    private static int[] constantTable;

    public ScrollResult() {
        // updateScroll overwrites all three fields right after construction, so these defaults
        // apply only to results built elsewhere.
        this.snapIndex = ScrollResult.constantTable[0];
        this.changed = (ScrollResult.constantTable[1] != 0);
    }

    static {
        initEncodedStrings();
        initConstantTable();
    }

    // Decodes the payload and returns "" when the trailing 16-bit checksum does not match.
    private static String decodeString(final byte[] array) {
        // Key entries are picked by i & 15 and (i * 7 + 3) & 15, so the key pattern repeats every
        // 16 positions.
        final int length = array.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte)((array[i] & 0xFF ^ i * 13 & 0xFF ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int j = 0; j < length; ++j) {
            hash = (hash * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        int expected = 0;
        expected |= (array[length] & 0xFF) << 8;
        expected |= (array[length + 1] & 0xFF);
        if (hash != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    private static void initEncodedStrings() {
        ScrollResult.encodedStrings = decodeString(new byte[0]);
    }

    // Every four chars of the decoded string form one int constant.
    private static void initConstantTable() {
        final String encodedStrings = ScrollResult.encodedStrings;
        // Four chars make one constant, first char in the top byte, and a partial group at the end
        // is ignored.
        final int count = encodedStrings.length() / 4;
        ScrollResult.constantTable = new int[count];
        for (int i = 0; i < count; ++i) {
            ScrollResult.constantTable[i] = ((encodedStrings.charAt(i * 4) << 24) | encodedStrings.charAt(i * 4 + 1) << 16 | encodedStrings.charAt(i * 4 + 2) << 8 | encodedStrings.charAt(i * 4 + 3));
        }
    }
}
