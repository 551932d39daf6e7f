/*
 * A small animated effect at a fixed position whose kind selects one of six effect sheets in World
 * and the size of the region cut from it. draw blits the current frame from that sheet, and
 * advance moves the frame either on every call or every CODES[2] ticks, depending on the kind. The
 * static initializer must fill CODES before any instance is built, because the field initializers
 * read CODES[0].
 */
package game14;

public final class FrameSprite {
    private int x, y;
    /**
     * Both frame and tick start at CODES[0].
     */
    public int frame = FrameSprite.CODES[0];
    private int tick = FrameSprite.CODES[0];
    private int kind;
    private static int[] CODES;
    private static int guard;
    private static String codesSource;

    static {
        initStrings();
        initCodes();
    }

    public FrameSprite(final int x, final int y, final int kind) {
        this.x = x;
        this.y = y;
        this.kind = kind;
    }

    // Unpacks the constant table: every four chars form one int.
    private static void initCodes() {
        final String s = codesSource;
        final int codesCount = s.length() / 4;
        CODES = new int[codesCount];
        for (int i = 0; i < codesCount; i++) {
            CODES[i] = (s.charAt(i * 4) << 24)
                   | (s.charAt(i * 4 + 1) << 16)
                   | (s.charAt(i * 4 + 2) << 8)
                   | (s.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        codesSource = decode(new byte[]{});
    }

    // Decodes a checksummed string; yields "" when the checksum does not match.
    private static String decode(final byte[] data) {
        final int bytes = data.length - 2;
        final byte[] str = new byte[bytes];
        final byte[] hex = {};
        for (int i = 0; i < bytes; i++) {
            // Same transform as the other decoders: XOR with the position shift and one key byte,
            // then subtract another key byte.
            str[i] = (byte)(((data[i] & 255) ^ (i * 13 & 255) ^ (hex[(i * 7 + 3) & 15] & 255)) - (hex[i & 15] & 255));
        }
        int checksum = 0;
        for (int i = 0; i < bytes; i++) {
            checksum = (checksum * 31 + (str[i] & 255)) & 65535;
        }
        if (checksum != (((data[bytes] & 255) << 8) | (data[bytes + 1] & 255))) {
            return "";
        }
        try {
            return new String(str, 0, bytes, "UTF-8");
        } catch (final Exception e) {
            return "";
        }
    }

    public final void draw(final ScaledGraphics g) {
        if (guard != guard) {
        };
        // Kind 0 is tested against a literal, and the other kinds against CODES entries. A kind
        // that matches none of them draws nothing.
        if (this.kind == 0) {
            // The frame index times the frame size gives the third argument, so each frame steps a
            // fixed distance through the sheet.
            g.drawRegion(World.effectSheetFast, CODES[0], this.frame * CODES[3], CODES[3], CODES[3], CODES[0], this.x, this.y, CODES[0]);
        } else if (this.kind == CODES[1]) {
            g.drawRegion(World.effectSheetSlow, CODES[0], this.frame * CODES[6], CODES[6], CODES[6], CODES[0], this.x, this.y, CODES[7]);
        } else if (this.kind == CODES[2]) {
            // This kind and the kinds after it draw offset from x and y by CODES[6] and CODES[4].
            g.drawRegion(World.effectSheetWide, CODES[0], this.frame * CODES[8], CODES[9], CODES[8], CODES[0], this.x + CODES[6], this.y + CODES[4], CODES[6]);
        } else if (this.kind == CODES[3]) {
            // Here the step comes from shifting frame by CODES[3] bits, not from a multiplication.
            g.drawRegion(World.effectSheetLarge, CODES[0], this.frame << CODES[3], CODES[10], CODES[10], CODES[0], this.x + CODES[6], this.y + CODES[4], CODES[6]);
        } else if (this.kind == CODES[4]) {
            g.drawRegion(World.effectSheetLargeAlt, CODES[0], this.frame << CODES[3], CODES[10], CODES[10], CODES[0], this.x + CODES[6], this.y + CODES[4], CODES[6]);
        } else if (this.kind == CODES[5]) {
            g.drawRegion(World.effectSheetSquare, CODES[0], this.frame * CODES[9], CODES[9], CODES[9], CODES[0], this.x + CODES[6], this.y + CODES[4], CODES[6]);
        }
    }

    public final void advance() {
        if (guard != guard) {
        };
        // The tick counts calls, and the frame moves only when tick is a multiple of CODES[2].
        // frame is never wrapped or capped here.
        if (this.kind == CODES[1]) {
            this.tick += CODES[1];
            if ((this.tick % CODES[2]) == 0) {
                this.frame += CODES[1];
            }
        } else if (this.kind == 0) {
            // Kind 0 moves one frame on every call.
            this.frame += CODES[1];
        } else if (this.kind == CODES[2] || this.kind == CODES[3] || this.kind == CODES[4] || this.kind == CODES[5]) {
            this.tick += CODES[1];
            if ((this.tick % CODES[2]) == 0) {
                this.frame += CODES[1];
            }
        }
    }
}
