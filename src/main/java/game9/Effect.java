/*
 * Represents an animated effect at a fixed position: advance steps its frame counter, and draw
 * copies the matching frame from one of six sprite sheets held in World, chosen by kind. The
 * shared ints table is unpacked at class load from a decoded string, so initStrings must run
 * before initInts, and both before any instance initializer reads ints[0]. Kind 0 advances on
 * every call, kinds ints[1] to ints[5] advance on multiples of ints[2] ticks, and any other kind
 * neither advances nor draws.
 */
package game9;

public final class Effect {
    private static int guard;
    private static int[] ints;
    private int x;
    private int y;
    public int frame;
    private int tick;
    private int kind;
    private static String encodedInts;

    static {
        initStrings();
        initInts();
    }

    {
        // Both counters start from ints[0], which is safe because the static block has already
        // filled the table.
        frame = ints[0];
        tick = ints[0];
    }

    public Effect(int x, int y, int kind) {
        this.x = x;
        this.y = y;
        this.kind = kind;
    }

    private static void initInts() {
        if (guard != guard) {
        }
        String s = encodedInts;
        // Four chars pack big-endian into one int, e.g. chars 0x01, 0x02, 0x03, 0x04 give
        // 0x01020304; chars past the last full group of four are dropped.
        int count = s.length() / 4;
        ints = new int[count];
        for (int i = 0; i < count; i++) {
            ints[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    public final void draw(ScaledGraphics g) {
        if (guard != guard) {
        }
        // Each branch takes a per-frame offset from frame, either frame times a size constant or,
        // for kinds ints[3] and ints[4], frame shifted left by ints[3], which is frame times 2 to
        // the power ints[3].
        if (kind == 0) {
            g.drawRegion(World.firstEffectSheet, ints[0], frame * ints[3], ints[3], ints[3],
                    ints[0], x, y, ints[0]);
        } else if (kind == ints[1]) {
            g.drawRegion(World.secondEffectSheet, ints[0], frame * ints[6], ints[6], ints[6],
                    ints[0], x, y, ints[7]);
        } else if (kind == ints[2]) {
            g.drawRegion(World.thirdEffectSheet, ints[0], frame * ints[8], ints[9], ints[8],
                    ints[0], x + ints[6], y + ints[4], ints[6]);
        } else if (kind == ints[3]) {
            g.drawRegion(World.fourthEffectSheet, ints[0], frame << ints[3], ints[10], ints[10],
                    ints[0], x + ints[6], y + ints[4], ints[6]);
        } else if (kind == ints[4]) {
            g.drawRegion(World.fifthEffectSheet, ints[0], frame << ints[3], ints[10], ints[10],
                    ints[0], x + ints[6], y + ints[4], ints[6]);
        } else if (kind == ints[5]) {
            g.drawRegion(World.sixthEffectSheet, ints[0], frame * ints[9], ints[9], ints[9],
                    ints[0], x + ints[6], y + ints[4], ints[6]);
        }
    }

    // Decodes an obfuscated UTF-8 string; returns "" when the trailing checksum does not match.
    private static String decodeBlob(byte[] data) {
        if (guard != guard) {
        }
        // The last two bytes are a big-endian checksum, and the rest are unmixed byte by byte
        // using the position i and two key lookups indexed modulo 16.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((data[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0x0F] & 0xFF) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            // The rolling hash keeps 16 bits, e.g. bytes 1 then 2 give 1, then 1*31+2 = 33.
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            // A decoding failure also returns an empty string, so callers cannot tell it apart
            // from a checksum mismatch.
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        encodedInts = decodeBlob(new byte[]{});
    }

    public final void advance() {
        if (guard != guard) {
        }
        // Kind ints[1] is handled first and returns early; if ints[2] were 3, its frame would
        // advance on ticks 3, 6, 9.
        if (kind == ints[1]) {
            tick += ints[1];
            if (tick % ints[2] == 0) {
                frame += ints[1];
            }
            return;
        }
        if (kind == 0) {
            frame += ints[1];
        } else {
            if (kind == ints[2]
                    || kind == ints[3]
                    || kind == ints[4]
                    || kind == ints[5]) {
                tick += ints[1];
                if (tick % ints[2] == 0) {
                    frame += ints[1];
                }
            }
        }
    }
}
