/*
 * Animation state for one positioned effect sprite: each instance keeps a position, a type
 * selector and a frame counter. `advance` steps the frame, and `draw` cuts the current frame out
 * of one of several World sprite sheets chosen by type. Both methods read a shared int table. The
 * static initializer builds that table by decoding a string and unpacking it, so it exists before
 * any instance is made. `advance` only increases the frame, and nothing here wraps it.
 */
package game6;

public final class Animator {
    private int x;
    private int y;
    /**
     * Public, so other code can read or set it. The only change made here is in `advance`, which
     * increases it.
     */
    public int frame;
    /**
     * Counts `advance` calls for the types that move to the next frame only once every
     * `constants[2]` ticks.
     */
    private int tick;
    private int type;
    /**
     * Shared by every instance. Its entries serve as type ids, cell sizes and draw offsets.
     */
    private static int[] constants;
    private static String tableData;
    private static int guardFlag;

    /**
     * Frame and tick start from `constants[0]`. This works because the static initializer has
     * already filled the table.
     */
    public Animator(final int x, final int y, final int type) {
        this.frame = Animator.constants[0];
        this.tick = Animator.constants[0];
        this.x = x;
        this.y = y;
        this.type = type;
    }

    // Unpacks four chars of the table string into each int constant.
    private static void initConstants() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        final String tableData2 = Animator.tableData;
        // Four chars make one int, and any chars left over when the length is not a multiple of
        // four are dropped. For example, a 10-char string gives 2 ints and ignores the last 2
        // chars.
        Animator.constants = new int[tableData2.length() / 4];
        for (int i = 0; i < Animator.constants.length; ++i)
            Animator.constants[i] = (tableData2.charAt(i * 4) << 24 | tableData2.charAt(i * 4 + 1) << 16 | tableData2.charAt(i * 4 + 2) << 8 | tableData2.charAt(i * 4 + 3));
    }

    /**
     * Type 0 is tested against a literal, and the other types are tested against table entries. A
     * type that matches none of them draws nothing.
     */
    public final void draw(final ScaledGraphics scaledGraphics) {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        if (this.type == 0) {
            // Type 0 uses one size, `constants[3]`, both as the frame step and as the cell width
            // and height. It is drawn at x, y with no offset.
            scaledGraphics.drawRegion(World.fastEffectSheet, Animator.constants[0], this.frame * Animator.constants[3], Animator.constants[3], Animator.constants[3], Animator.constants[0], this.x, this.y, Animator.constants[0]);
            return;
        }
        if (this.type == Animator.constants[1]) {
            scaledGraphics.drawRegion(World.slowEffectSheet, Animator.constants[0], this.frame * Animator.constants[6], Animator.constants[6], Animator.constants[6], Animator.constants[0], this.x, this.y, Animator.constants[7]);
            return;
        }
        if (this.type == Animator.constants[2]) {
            // This sheet has cells of two different sizes, `constants[8]` and `constants[9]`. The
            // sprite is shifted by `constants[6]` and `constants[4]` from the stored position.
            scaledGraphics.drawRegion(World.rectEffectSheet, Animator.constants[0], this.frame * Animator.constants[8], Animator.constants[9], Animator.constants[8], Animator.constants[0], this.x + Animator.constants[6], this.y + Animator.constants[4], Animator.constants[6]);
            return;
        }
        if (this.type == Animator.constants[3]) {
            // The frame offset is a shift rather than a multiply: frame n starts at n <<
            // `constants[3]`, the same as n times 2 to that power.
            scaledGraphics.drawRegion(World.firstTwinEffectSheet, Animator.constants[0], this.frame << Animator.constants[3], Animator.constants[10], Animator.constants[10], Animator.constants[0], this.x + Animator.constants[6], this.y + Animator.constants[4], Animator.constants[6]);
            return;
        }
        if (this.type == Animator.constants[4]) {
            scaledGraphics.drawRegion(World.secondTwinEffectSheet, Animator.constants[0], this.frame << Animator.constants[3], Animator.constants[10], Animator.constants[10], Animator.constants[0], this.x + Animator.constants[6], this.y + Animator.constants[4], Animator.constants[6]);
            return;
        }
        if (this.type == Animator.constants[5]) {
            scaledGraphics.drawRegion(World.squareEffectSheet, Animator.constants[0], this.frame * Animator.constants[9], Animator.constants[9], Animator.constants[9], Animator.constants[0], this.x + Animator.constants[6], this.y + Animator.constants[4], Animator.constants[6]);
        }
    }

    /**
     * Must run before `initConstants`, which reads `tableData`.
     */
    private static void initStrings() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        Animator.tableData = decodeString(new byte[]{});
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(final byte[] array) {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        final int len = array.length - 2;
        final byte[] array2 = new byte[len];
        final byte[] array3 = {};
        for (int i = 0; i < len; ++i) {
            // Each output byte is the input byte XOR i*13 XOR one key byte, minus a second key
            // byte. Both key indexes are masked with 0xF, so they cycle through 16 positions.
            array2[i] = (byte) ((((int) array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ ((int) array3[(i * 7 + 3) & 0xF] & 0xFF)) - ((int) array3[i & 0xF] & 0xFF));
        }
        int n = 0;
        for (int j = 0; j < len; ++j) {
            // A rolling hash kept to 16 bits. For the bytes 65, 66 it gives 65 and then 65*31+66 =
            // 2081.
            n = n * 31 + (array2[j] & 0xFF) & 0xFFFF;
        }
        // A checksum mismatch gives an empty string instead of an exception.
        if (n != (((int) array[len] & 0xFF) << 8 | ((int) array[len + 1] & 0xFF))) return "";
        try {
            return new String(array2, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Type 0 moves a frame on every call. `constants[1]` and the four grouped types add
     * `constants[1]` to tick, and move the frame by the same step only when tick becomes a
     * multiple of `constants[2]`. Any other type is left unchanged.
     */
    public final void advance() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        if (this.type == Animator.constants[1]) {
            this.tick += Animator.constants[1];
            if (this.tick % Animator.constants[2] == 0) {
                this.frame += Animator.constants[1];
            }
        } else if (this.type == 0) {
            this.frame += Animator.constants[1];
        } else if (this.type == Animator.constants[2] || this.type == Animator.constants[3] || this.type == Animator.constants[4] || this.type == Animator.constants[5]) {
            this.tick += Animator.constants[1];
            if (this.tick % Animator.constants[2] == 0) {
                this.frame += Animator.constants[1];
            }
        }
    }

    static {
        // Strings must be decoded before `initConstants` reads `tableData`.
        initStrings();
        initConstants();
    }
}
