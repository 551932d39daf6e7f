/*
 * Holds one positioned effect animation: advance moves its frame counter on each game tick, and
 * draw blits the current frame from the World sprite sheet that its kind selects. The static
 * initializer must call initStrings before initIntTable, because the table is unpacked from the
 * string that initStrings produces. Draw and advance read the frame sizes, draw offsets, tick
 * period and all kind codes except zero from that table.
 */
package game5;

public final class AnimatedSprite {
    /**
     * frame is public, so code outside this class can read or reset the animation position; ticks
     * is private and only counts calls for the slower kinds.
     */
    public int frame = AnimatedSprite.intTable[0];
    private int ticks = AnimatedSprite.intTable[0];
    private int posX;
    private int posY;
    private int kind;
    private static String intTableData;
    private static int[] intTable;
    private static int opaqueFlag;

    static {
        initStrings();
        initIntTable();
    }

    public AnimatedSprite(int posX, int posY, int kind) {
        this.posX = posX;
        this.posY = posY;
        this.kind = kind;
    }

    /**
     * Packs four chars into each int, big-endian: chars 4i to 4i+3 land in bits 31-24, 23-16, 15-8
     * and 7-0. Integer division drops any trailing chars, so a 10-char string yields 2 entries. A
     * char above 255 would spill into the neighbouring byte through the OR.
     */
    private static void initIntTable() {
        String packed = intTableData;
        int count = packed.length() / 4;
        intTable = new int[count];
        int i = 0;
        while (i < count) {
            intTable[i] = (packed.charAt(i * 4) << 24) | (packed.charAt(i * 4 + 1) << 16) | (packed.charAt(i * 4 + 2) << 8) | packed.charAt(i * 4 + 3);
            ++i;
        }

    }

    /**
     * The third argument is frame times a per-kind step, so each frame reads a further slice of
     * the sheet. The two large-sheet branches use a left shift by table[3], which equals
     * multiplying by a power of two. A kind that matches no branch draws nothing.
     */
    public final void draw(ScaledGraphics graphics) {

        if (this.kind == 0) {
            graphics.drawRegion(World.tickEffectSheet, intTable[0], this.frame * intTable[3], intTable[3], intTable[3], intTable[0], this.posX, this.posY, intTable[0]);
        }
        else if (this.kind == intTable[1]) {
            graphics.drawRegion(World.slowEffectSheet, intTable[0], this.frame * intTable[6], intTable[6], intTable[6], intTable[0], this.posX, this.posY, intTable[7]);
        }
        else if (this.kind == intTable[2]) {
            graphics.drawRegion(World.wideEffectSheet, intTable[0], this.frame * intTable[8], intTable[9], intTable[8], intTable[0], this.posX + intTable[6], this.posY + intTable[4], intTable[6]);
        }
        else if (this.kind == intTable[3]) {
            graphics.drawRegion(World.largeEffectSheet, intTable[0], this.frame << intTable[3], intTable[10], intTable[10], intTable[0], this.posX + intTable[6], this.posY + intTable[4], intTable[6]);
        }
        else if (this.kind == intTable[4]) {
            graphics.drawRegion(World.otherLargeEffectSheet, intTable[0], this.frame << intTable[3], intTable[10], intTable[10], intTable[0], this.posX + intTable[6], this.posY + intTable[4], intTable[6]);
        }
        else if (this.kind == intTable[5]) {
            graphics.drawRegion(World.squareEffectSheet, intTable[0], this.frame * intTable[9], intTable[9], intTable[9], intTable[0], this.posX + intTable[6], this.posY + intTable[4], intTable[6]);
        }
    }

    private static void initStrings() {
        byte[] encodedTableData = new byte[]{};
        intTableData = decodeString(encodedTableData);
    }

    /**
     * Each output byte is the input byte XORed with (index*13)&255 and with key[(index*7+3)&15],
     * minus key[index&15]. The last two input bytes are a big-endian 16-bit check value. It must
     * equal h = h*31 + b mod 65536 taken over the output. For example, outputs 1 and 2 give 1 and
     * then 33, so the tail must be 0x00 0x21. A mismatch or an encoding failure returns an empty
     * string.
     */
    private static String decodeString(byte[] rawData) {
        int dataLength = rawData.length - 2;
        byte[] decodedData = new byte[dataLength];
        byte[] xorKey = new byte[]{};

        for (int dex = 0; dex < dataLength; dex++) {
            decodedData[dex] = (byte) ((((byte) (((rawData[dex] & 255) ^ ((dex * 13) & 255)) ^ (xorKey[((dex * 7) + 3) & 15] & 255))) & 255) - (xorKey[dex & 15] & 255));
        }

        int checksum = 0;
        for (int dex = 0; dex < dataLength; dex++) {
            checksum = ((checksum * 31) + (decodedData[dex] & 255)) & 65535;
        }

        if (checksum != (((rawData[dataLength] & 255) << 8) | (rawData[dataLength + 1] & 255))) {
            return "";
        }
        try {
            return new String(decodedData, 0, dataLength, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    /**
     * Kind 0 steps frame on every call. Kind table[1] and the four other kinds step it only when
     * ticks reaches a multiple of table[2], so they animate more slowly. frame only grows here;
     * this class applies no bound or wrap to it.
     */
    public final void advance() {
        if (this.kind == intTable[1]) {
            this.ticks += intTable[1];
            if (this.ticks % intTable[2] == 0) {
                this.frame += intTable[1];
            }
        }
        else if (this.kind == 0) {
            this.frame += intTable[1];
        }
        else if ((this.kind == intTable[2]) || (this.kind == intTable[3]) || (this.kind == intTable[4]) || (this.kind == intTable[5])) {
            this.ticks += intTable[1];
            if (this.ticks % intTable[2] == 0) {
                this.frame += intTable[1];
            }

        }

    }
}
