/*
 * Holds one positioned effect sprite. Its kind chooses which of six effect sheets in Game it draws
 * from and how fast its frame counter moves. Every constant it uses comes from indexTable, which
 * the static block unpacks once: frame sizes, draw offsets, step sizes and the kind codes. Callers
 * step the animation with advance and paint it with draw. Neither method limits frame.
 */
package unnamed;

public final class AnimatedSprite {

    private static int[] indexTable;
    private static int opaqueGuard;
    private static String encodedTable;
    /**
     * Current frame index. draw turns it into the source offset inside the sheet by multiplying or
     * shifting it.
     */
    public int frame;
    private int x;
    private int y;
    /**
     * Counts advance calls for the kinds whose frame changes only every indexTable[2] ticks.
     */
    private int tick;
    /**
     * Compared against 0 and indexTable[1] through indexTable[5]. Any other value draws nothing
     * and never animates.
     */
    private int kind;

    static {
        // initStrings must run first, because initIndexTable reads the encodedTable it fills.
        initStrings();
        initIndexTable();
    }

    public AnimatedSprite(final int x, final int y, final int kind) {
        // frame and tick start at indexTable[0], so the table must already exist, which the static
        // block ensures.
        this.frame = indexTable[0];
        this.tick = indexTable[0];
        this.x = x;
        this.y = y;
        this.kind = kind;
    }

    // Unpacks four chars of the decoded table into each int.
    private static void initIndexTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        final String encoded = encodedTable;
        // Each int takes four chars, with the first in the high bits. A trailing group of fewer
        // than four chars is dropped by the integer division. For example, chars 0, 0, 1, 2 give
        // 1<<8 | 2 = 258.
        final int groups = encoded.length() / 4;
        indexTable = new int[groups];
        for (int i = 0; i < groups; i++) {
            indexTable[i] = (encoded.charAt(i * 4) << 24) |
                (encoded.charAt(i * 4 + 1) << 16) |
                (encoded.charAt(i * 4 + 2) << 8) |
                (encoded.charAt(i * 4 + 3));
        }
    }

    public final void draw(final ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (this.kind == 0) {
            // Kind 0 steps through its sheet in square cells of side indexTable[3], so frame n
            // starts at n * indexTable[3].
            g.drawRegion(Game.fastEffectSheet, indexTable[0], this.frame * indexTable[3], indexTable[3], indexTable[3], indexTable[0], this.x, this.y, indexTable[0]);
        } else if (this.kind == indexTable[1]) {
            g.drawRegion(Game.slowEffectSheet, indexTable[0], this.frame * indexTable[6], indexTable[6], indexTable[6], indexTable[0], this.x, this.y, indexTable[7]);
        } else if (this.kind == indexTable[2]) {
            // This kind and the ones after it draw at an offset of (indexTable[6], indexTable[4])
            // from x, y. Here the step is indexTable[8], and the region is indexTable[9] by
            // indexTable[8].
            g.drawRegion(Game.burstEffectSheet, indexTable[0], this.frame * indexTable[8], indexTable[9], indexTable[8], indexTable[0], this.x + indexTable[6], this.y + indexTable[4], indexTable[6]);
        } else if (this.kind == indexTable[3]) {
            // This offset uses a left shift: frame times 2 to the power indexTable[3]. The region
            // size is indexTable[10].
            g.drawRegion(Game.sparkEffectSheet, indexTable[0], this.frame << indexTable[3], indexTable[10], indexTable[10], indexTable[0], this.x + indexTable[6], this.y + indexTable[4], indexTable[6]);
        } else if (this.kind == indexTable[4]) {
            g.drawRegion(Game.flashEffectSheet, indexTable[0], this.frame << indexTable[3], indexTable[10], indexTable[10], indexTable[0], this.x + indexTable[6], this.y + indexTable[4], indexTable[6]);
        } else if (this.kind == indexTable[5]) {
            g.drawRegion(Game.glowEffectSheet, indexTable[0], this.frame * indexTable[9], indexTable[9], indexTable[9], indexTable[0], this.x + indexTable[6], this.y + indexTable[4], indexTable[6]);
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        encodedTable = decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(final byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        final int len = encoded.length - 2;
        final byte[] result = new byte[len];
        final byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            final int decryptByte = encoded[i] & 0xFF;
            final int chainByte = (i * 13) & 0xFF;
            final int keyOffset = ((i * 7) + 3) & 0x0F;
            final int keyByte = key[keyOffset] & 0xFF;
            final int subtractKey = key[i & 0x0F] & 0xFF;
            // Each byte is XORed with i*13 and with key[(7i+3) mod 16], then key[i mod 16] is
            // subtracted modulo 256.
            final int deobscured = decryptByte ^ chainByte ^ keyByte;
            final int decrypted = (deobscured - subtractKey) & 0xFF;
            result[i] = (byte) decrypted;
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // 31-multiplier hash kept to 16 bits. For example, bytes 65, 66 give 65, then 65*31+66
            // = 2081. It is compared with the last two input bytes read big-endian.
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        final int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (final Exception ex) {
            return "";
        }
    }

    public final void advance() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (this.kind == indexTable[1]) {
            // frame rises only when tick reaches a multiple of indexTable[2], so this kind
            // animates slower than kind 0.
            this.tick += indexTable[1];
            if (this.tick % indexTable[2] == 0) {
                this.frame += indexTable[1];
            }
        }
        else if (this.kind == 0) {
            // Kind 0 advances by indexTable[1] on every call, with no tick counting.
            this.frame += indexTable[1];
        } else if (this.kind == indexTable[2] || this.kind == indexTable[3] || this.kind == indexTable[4] || this.kind == indexTable[5]) {
            // Kinds indexTable[2] to indexTable[5] share the tick-divided timing of the slow kind.
            this.tick += indexTable[1];
            if (this.tick % indexTable[2] == 0) {
                this.frame += indexTable[1];
            }
        }
    }
}
