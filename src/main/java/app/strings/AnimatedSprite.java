/*
 * Holds one sprite's position, kind, frame counter and timer, and draws the current frame as a
 * region of a kind-specific sheet from Assets through ScaledGraphics. The static block must run
 * initStrings before initNumbers, because initNumbers unpacks the numberData string that
 * initStrings fills. draw and advanceFrame take all their kind codes, sizes and offsets from the
 * resulting numbers table. advanceFrame raises frame, and draw scales frame to pick which region
 * of the sheet to show.
 */
package app.strings;

public final class AnimatedSprite {
    private static int guardValue;
    private int x;
    private int y;
    private int kind;
    private int timer;
    private static int[] numbers;
    public int frame;
    private static String numberData;

    static {
        initStrings();
        initNumbers();
    }

    public AnimatedSprite(int x, int y, int kind) {
        // Both counters start from the numbers[0] table entry, not from a literal zero.
        this.frame = numbers[0];
        this.timer = numbers[0];
        this.x = x;
        this.y = y;
        this.kind = kind;
    }

    // Unpacks four chars per int from the decoded number table.
    private static void initNumbers() {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        String source = numberData;
        // The integer division drops any chars past the last full group of four.
        numbers = new int[source.length() / 4];
        for (int index = 0; index < numbers.length; ++index) {
            // Each int packs four consecutive chars, the first into the top byte, so chars 0, 0,
            // 1, 2 give 0x00000102 = 258; a char above 0xFF would overlap the next byte's bits
            // through the OR.
            numbers[index] = (source.charAt(index * 4) << 24) | (source.charAt(index * 4 + 1) << 16) | (source.charAt(index * 4 + 2) << 8) | source.charAt(index * 4 + 3);
        }
    }

    public final void draw(ScaledGraphics graphics) {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        // Kind 0 is matched as a literal, while the other kinds are matched against numbers[1] to
        // numbers[5]. A kind that matches none of these draws nothing. The death and cast branches
        // shift frame left by numbers[3] instead of multiplying, so their step is frame times two
        // to that power.
        if (this.kind == 0) {
            graphics.drawRegion(Assets.idleSheet, numbers[0], this.frame * numbers[3], numbers[3], numbers[3], numbers[0], this.x, this.y, numbers[0]);
        } else if (this.kind == numbers[1]) {
            graphics.drawRegion(Assets.attackSheet, numbers[0], this.frame * numbers[6], numbers[6], numbers[6], numbers[0], this.x, this.y, numbers[7]);
        } else if (this.kind == numbers[2]) {
            // The walk, death, cast and hit branches shift the drawing position by numbers[6] in x
            // and numbers[4] in y; idle and attack draw at x, y as given.
            graphics.drawRegion(Assets.walkSheet, numbers[0], this.frame * numbers[8], numbers[9], numbers[8], numbers[0], this.x + numbers[6], this.y + numbers[4], numbers[6]);
        } else if (this.kind == numbers[3]) {
            graphics.drawRegion(Assets.deathSheet, numbers[0], this.frame << numbers[3], numbers[10], numbers[10], numbers[0], this.x + numbers[6], this.y + numbers[4], numbers[6]);
        } else if (this.kind == numbers[4]) {
            graphics.drawRegion(Assets.castSheet, numbers[0], this.frame << numbers[3], numbers[10], numbers[10], numbers[0], this.x + numbers[6], this.y + numbers[4], numbers[6]);
        } else if (this.kind == numbers[5]) {
            graphics.drawRegion(Assets.hitSheet, numbers[0], this.frame * numbers[9], numbers[9], numbers[9], numbers[0], this.x + numbers[6], this.y + numbers[4], numbers[6]);
        }
    }

    private static void initStrings() {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        numberData = decodeText(new byte[]{});
    }

    // Decodes an obfuscated byte string and verifies its trailing 16-bit checksum.
    private static String decodeText(byte[] data) {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int pos = 0; pos < length; ++pos) {
            // Each byte is XORed with the low byte of pos times 13 and with a key byte chosen by
            // (pos*7+3)&15. Then a second key byte, chosen by pos&15, is subtracted modulo 256.
            // For pos 1 that is mask 13, XOR key index 10 and offset key index 1.
            int mixed = (data[pos] & 0xFF) ^ ((pos * 0xD) & 0xFF) ^ (key[(pos * 7 + 3) & 0xF] & 0xFF);
            int offset = (key[pos & 0xF] & 0xFF);
            decoded[pos] = (byte) ((mixed - offset) & 0xFF);
        }
        int checksum = 0;
        for (int pos = 0; pos < length; ++pos) {
            // This is a rolling hash with multiplier 31, kept to 16 bits. Decoded bytes 0x41, 0x42
            // give 65, then 65*31+66 = 2081 = 0x0821.
            checksum = (checksum * 31 + (decoded[pos] & 0xFF)) & 0xFFFF;
        }
        // The last two input bytes hold the expected hash, high byte first, so 0x0821 is stored as
        // 0x08, 0x21.
        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (checksum != expected) {
            // A mismatch or a failed UTF-8 conversion yields an empty string instead of an
            // exception.
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * advanceFrame never wraps frame; it only grows, so any reset or bound on it has to come
     * through the public field.
     */
    public final void advanceFrame() {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        // Attack, walk, death, cast and hit kinds step frame once every numbers[2] ticks of the
        // per-sprite timer. If numbers[2] held 4, ticks 4, 8 and 12 would each advance frame. Kind
        // 0 steps on every call.
        if (this.kind == numbers[1]) {
            this.timer += numbers[1];
            if (this.timer % numbers[2] == 0) {
                this.frame += numbers[1];
            }
        } else if (this.kind == 0) {
            this.frame += numbers[1];
        } else if (this.kind == numbers[2] || this.kind == numbers[3] || this.kind == numbers[4] || this.kind == numbers[5]) {
            this.timer += numbers[1];
            if (this.timer % numbers[2] == 0) {
                this.frame += numbers[1];
            }
        }
    }
}
