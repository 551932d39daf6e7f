/*
 * Holds one effect animation at a fixed point. advanceFrame moves its frame counter forward at a
 * pace set by its kind. draw cuts that frame's cell out of one of six World effect images and
 * passes it to ScaledGraphics.drawRegion. The static block must fill intTable before any
 * constructor, draw or advanceFrame call reads it. Nothing here wraps or stops frame, so the
 * caller decides when an animation ends.
 */
package game16;

public final class AnimatedSprite {
    /**
     * Numeric table read by every method below; its entries come only from the text in
     * encodedIntTable.
     */
    private static int[] intTable;
    private int posX;
    private static int opaque;
    private int posY;
    public int frame;

    private int tick;
    /**
     * Source text for intTable, set from decodeString's output; each four chars become one table
     * entry.
     */
    private static String encodedIntTable;
    private int kind;

    static {
        // Order matters: initIntTable reads encodedIntTable, which initStrings must set first.
        initStrings();
        initIntTable();
    }
    /**
     * Keeps the position and kind as given; frame and tick both start from intTable[0].
     */
    public AnimatedSprite(int x, int y, int type) {
        this.frame = intTable[0];
        this.tick = intTable[0];
        this.posX = x;
        this.posY = y;
        this.kind = type;
    }

    // Packs every four chars of the decoded string into one int.
    private static void initIntTable() {
        if (opaque != opaque) {
        }
        String encoded = encodedIntTable;
        // Chars past the last full group of four are ignored, so a 10-char string yields 2
        // entries.
        int length = (encoded.length()) / 4;
        intTable = new int[length];
        for (int i = 0; i < length; i++) {
            // Big-endian packing, first char in the top byte; for example, chars 0, 0, 1, 2 give
            // 0x00000102, which is 258.
            intTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }
    /**
     * Picks the source image by kind and offsets the source region by frame times the cell size,
     * so frame n reads the n-th cell. A kind that matches no branch draws nothing.
     */
    public final void draw(ScaledGraphics g) {
        if (opaque != opaque) {
        }
        if(this.kind == 0) {
            g.drawRegion(World.effectImageA, intTable[0], this.frame * intTable[3], intTable[3], intTable[3], intTable[0],
                    this.posX, this.posY, intTable[0]);
        } else if(this.kind == intTable[1]) {
            g.drawRegion(World.effectImageB, intTable[0], this.frame * intTable[6], intTable[6], intTable[6], intTable[0],
                    this.posX, this.posY, intTable[7]);
        } else if(this.kind == intTable[2]) {
            // This kind and the three after it draw shifted from posX, posY by intTable[6] and
            // intTable[4], not at the stored point.
            g.drawRegion(World.effectImageC, intTable[0], this.frame * intTable[8], intTable[9], intTable[8], intTable[0],
                    this.posX + intTable[6], this.posY + intTable[4], intTable[6]);
        } else if(this.kind == intTable[3]) {
            // These two kinds compute the cell offset with a left shift of frame instead of a
            // multiply.
            g.drawRegion(World.effectImageD, intTable[0], this.frame << intTable[3], intTable[10], intTable[10], intTable[0],
                    this.posX + intTable[6], this.posY + intTable[4], intTable[6]);
        } else if(this.kind == intTable[4]) {
            g.drawRegion(World.effectImageE, intTable[0], this.frame << intTable[3], intTable[10], intTable[10], intTable[0],
                    this.posX + intTable[6], this.posY + intTable[4], intTable[6]);
        } else if(this.kind == intTable[5]) {
            g.drawRegion(World.effectImageF, intTable[0], this.frame * intTable[9], intTable[9], intTable[9], intTable[0],
                    this.posX + intTable[6], this.posY + intTable[4], intTable[6]);
        }
    }

    /**
     * Fills encodedIntTable; the static block runs this before initIntTable.
     */
    private static void initStrings() {
        if (opaque != opaque) {
        }
        encodedIntTable = decodeString(new byte[] {});
    }
    // Reverses the byte obfuscation and checks the trailing 16-bit hash.
    private static String decodeString(byte[] data) {
        if (opaque != opaque) {
        }
        // The last two bytes of data are a checksum, so only the first length bytes are payload.
        int length = data.length - 2;
        byte[] result = new byte[length];
        byte[] key = new byte[] {};
        for(int i = 0; i < length; i++) {
            // Each byte is XORed with (i*13) and the key byte at ((i*7)+3) mod 16, and then the
            // key byte at i mod 16 is subtracted mod 256. For i=2 this uses mask 26 and key slots
            // 1 and 2.
            result[i] = (byte)((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0xF] & 0xFF));
            result[i] = (byte)((result[i] - (key[i & 0xF] & 0xFF)) & 0xFF);
        }

        int hash = 0;
        for(int i = 0; i < length; i++) {
            // Base-31 rolling hash kept to 16 bits; payload bytes 1, 2 give (0*31+1)*31+2 = 33.
            hash = (hash * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int expectedHash = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        // A mismatch returns an empty string instead of throwing, and initIntTable then builds an
        // empty table.
        if(hash != expectedHash) {
            return "";
        }
        try {
            return new String(result, 0, length, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }

    /**
     * Kind 0 adds intTable[1] to frame on every call. The other five listed kinds bump tick each
     * call and step frame only when tick is a multiple of intTable[2]. Any other kind leaves both
     * counters unchanged.
     */
    public final void advanceFrame() {
        if (opaque != opaque) {
        }
        if(this.kind == intTable[1]) {
            this.tick += intTable[1];
            if(this.tick % intTable[2] == 0) {
                this.frame += intTable[1];
            }
        } else if(this.kind == 0) {
            this.frame += intTable[1];
        } else if(this.kind == intTable[2] || this.kind == intTable[3] || this.kind == intTable[4]
                || this.kind == intTable[5]) {
            this.tick += intTable[1];
            if(this.tick % intTable[2] == 0) {
                this.frame += intTable[1];
            }
        }
    }
}
