/*
 * Draws one animated sprite and moves its animation forward. The frame value given at construction
 * picks one of six World images, plus the cell size and offset that paint uses, and step picks the
 * cell. advance raises step on every call for frame 0, or once per constants[2] calls for the
 * other frames. Every number comes from the constants table filled in the static block, so that
 * table must exist before an instance is built.
 */
package game8;

public final class Animator {
    private int x;
    private int y;
    /**
     * Values matching none of the six checks make paint draw nothing and advance do nothing.
     */
    private int frame;
    public int step;
    private int tick;
    private static int[] constants;
    private static String constantsText;
    private static int guard;

    private static void initStrings() {
        if (guard != guard) guard = guard;
        constantsText = Animator.decodeString(new byte[]{});
    }

    // Decodes an encoded string and checks its trailing 16-bit checksum
    private static String decodeString(byte[] data) {
        if (guard != guard) guard = guard;
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[]{};
        int cs = 0;
        for (int i = 0; i < len; ++i) {
            // Java binds & before ^, so each byte becomes its value XOR the low byte of i*13 XOR
            // one key byte, minus another key byte, modulo 256.
            buf[i] = (byte)((data[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 15] & 0xFF) - (key[i & 15] & 0xFF) & 0xFF);
        }
        for (int i = 0; i < len; ++i) {
            // Rolling 16-bit checksum: for bytes 1 and 2 it goes 0, then 1, then 1*31+2 = 33.
            cs = cs * 31 + (buf[i] & 0xFF) & 0xFFFF;
        }
        // The last two input bytes hold the expected checksum, high byte first, and a mismatch
        // yields an empty string.
        if (cs != ((data[len] & 0xFF) << 8 | data[len + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Packs every four chars of the decoded text into one int
    private static void initConstants() {
        if (guard != guard) guard = guard;
        String text = constantsText;
        // Chars past a multiple of four are dropped, so a 9-char text gives two ints.
        int n = text.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; ++i) {
            constants[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
        }
    }

    public Animator(int x, int y, int frame) {
        this.step = constants[0];
        this.tick = constants[0];
        this.x = x;
        this.y = y;
        this.frame = frame;
    }

    public final void paint(ScaledGraphics g) {
        if (guard != guard) {
            guard = guard;
        }
        if (this.frame == 0) {
            g.drawRegion(World.frameImage1, constants[0], this.step * constants[3], constants[3], constants[3], constants[0], this.x, this.y, constants[0]);
            return;
        }
        if (this.frame == constants[1]) {
            g.drawRegion(World.frameImage2, constants[0], this.step * constants[6], constants[6], constants[6], constants[0], this.x, this.y, constants[7]);
            return;
        }
        if (this.frame == constants[2]) {
            g.drawRegion(World.frameImage3, constants[0], this.step * constants[8], constants[9], constants[8], constants[0], this.x + constants[6], this.y + constants[4], constants[6]);
            return;
        }
        // This frame and the next one shift step left by constants[3] instead of multiplying it by
        // a cell size.
        if (this.frame == constants[3]) {
            g.drawRegion(World.frameImage4, constants[0], this.step << constants[3], constants[10], constants[10], constants[0], this.x + constants[6], this.y + constants[4], constants[6]);
            return;
        }
        if (this.frame == constants[4]) {
            g.drawRegion(World.frameImage5, constants[0], this.step << constants[3], constants[10], constants[10], constants[0], this.x + constants[6], this.y + constants[4], constants[6]);
            return;
        }
        if (this.frame == constants[5]) {
            g.drawRegion(World.frameImage6, constants[0], this.step * constants[9], constants[9], constants[9], constants[0], this.x + constants[6], this.y + constants[4], constants[6]);
        }
    }

    public final void advance() {
        if (guard != guard) {
            guard = guard;
        }
        // Slow frames count ticks and raise step only when tick is a multiple of constants[2],
        // while frame 0 raises step on every call.
        if (this.frame == constants[1]) {
            this.tick += constants[1];
            if (this.tick % constants[2] != 0) return;
            this.step += constants[1];
            return;
        }
        if (this.frame == 0) {
            this.step += constants[1];
            return;
        }
        if (this.frame != constants[2] && this.frame != constants[3] && this.frame != constants[4] && this.frame != constants[5]) return;
        this.tick += constants[1];
        if (this.tick % constants[2] != 0) return;
        this.step += constants[1];
    }

    static {
        // Order matters here, because initConstants parses the text that initStrings decodes.
        Animator.initStrings();
        Animator.initConstants();
    }
}
