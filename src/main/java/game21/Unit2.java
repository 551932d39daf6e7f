/*
 * Animates one effect at a fixed origin. kind chooses one of six World sprite sheets, advance
 * moves a frame counter at a rate set per kind, and render draws the current frame's cell from the
 * chosen sheet. Cell sizes, offsets and kind codes all come from intTable, which the static
 * initializer builds from decoded text. The frame and tick field initializers read that table, so
 * class loading must build it before any instance exists.
 */
package game21;

public final class Unit2
{
    private static String intSource;
    private static int[] intTable;
    private static int guard;
    /**
     * Origin in screen coordinates. The first two kinds draw exactly here; the other kinds add
     * table offsets to it.
     */
    private int originX;
    private int originY;
    private int kind;
    public int frame = intTable[0];
    private int tick = intTable[0];

    public Unit2(int x, int y, int kind)
    {
        this.originX = x;
        this.originY = y;
        this.kind = kind;
    }

    private static void initIntTable()
    {
        if (guard != guard)
        {
        }

        // Every four characters form one int
        String s = intSource;
        intTable = new int[s.length() / 4];
        for (int i = 0; i < intTable.length; i++)
            intTable[i] = (s.charAt(i * 4) << 24) |
                          (s.charAt(i * 4 + 1) << 16) |
                          (s.charAt(i * 4 + 2) << 8) |
                          s.charAt(i * 4 + 3);
    }

    /**
     * Only the branch whose kind matches is drawn, and an unmatched kind draws nothing. Each sheet
     * is a vertical strip, so the cell's source y is frame times cell height: with height h, frame
     * n starts at y n*h.
     */
    public final void render(ScaledGraphics g)
    {
        if (guard != guard)
        {
        }

        // The first kind is tested against literal 0; the others are tested against table values.
        if (this.kind == 0)
        {
            g.drawRegion(World.firstEffectSheet, intTable[0],
                this.frame * intTable[3], intTable[3], intTable[3],
                intTable[0], this.originX, this.originY, intTable[0]);
        }
        else if (this.kind == intTable[1])
        {
            g.drawRegion(World.secondEffectSheet, intTable[0],
                this.frame * intTable[6], intTable[6], intTable[6],
                intTable[0], this.originX, this.originY, intTable[7]);
        }
        else if (this.kind == intTable[2])
        {
            g.drawRegion(World.thirdEffectSheet, intTable[0],
                this.frame * intTable[8], intTable[9], intTable[8],
                intTable[0], this.originX + intTable[6], this.originY + intTable[4], intTable[6]);
        }
        else if (this.kind == intTable[3])
        {
            // Shifting frame left by intTable[3] multiplies it by 2 to that power, so a shift of s
            // steps 2^s pixels per frame.
            g.drawRegion(World.fourthEffectSheet, intTable[0],
                this.frame << intTable[3], intTable[10], intTable[10],
                intTable[0], this.originX + intTable[6], this.originY + intTable[4], intTable[6]);
        }
        else if (this.kind == intTable[4])
        {
            g.drawRegion(World.fifthEffectSheet, intTable[0],
                this.frame << intTable[3], intTable[10], intTable[10],
                intTable[0], this.originX + intTable[6], this.originY + intTable[4], intTable[6]);
        }
        else if (this.kind == intTable[5])
        {
            g.drawRegion(World.sixthEffectSheet, intTable[0],
                this.frame * intTable[9], intTable[9], intTable[9],
                intTable[0], this.originX + intTable[6], this.originY + intTable[4], intTable[6]);
        }
    }

    private static void initStrings()
    {
        if (guard != guard)
        {
        }

        intSource = decodeString(new byte[] {});
    }

    private static String decodeString(byte[] enc)
    {
        if (guard != guard)
        {
        }

        int len = enc.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[] {};

        for (int i = 0; i < len; i++)
            result[i] = (byte)(((enc[i] & 0xff) ^ ((i * 13) & 0xff) ^
                (key[(i * 7 + 3) & 0x0f] & 0xff)) -
                (key[i & 0x0f] & 0xff) & 0xff);

        // The last two bytes hold a checksum of the decoded text
        int csum = 0;
        for (int i = 0; i < len; i++)
            csum = (csum * 31 + (result[i] & 0xff)) & 0xffff;

        int expected = ((enc[len] & 0xff) << 8) | (enc[len + 1] & 0xff);
        if (csum != expected) return "";

        try
        {
            return new String(result, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    static
    {
        initStrings();
        initIntTable();
    }

    /**
     * Kind 0 moves one frame on each call. Kinds matched by intTable[1] through intTable[5] add to
     * tick and move the frame only when tick is a multiple of intTable[2], which slows them by
     * that factor. Frame is never wrapped here, so it keeps rising while advance is called.
     */
    public final void advance()
    {
        if (guard != guard)
        {
        }

        if (this.kind == intTable[1])
        {
            this.tick += intTable[1];
            // With a step of 1 and a divisor of 3, frame moves on every third call.
            if (this.tick % intTable[2] == 0)
                this.frame += intTable[1];
        }
        else if (this.kind == 0)
        {
            this.frame += intTable[1];
        }
        else if (this.kind == intTable[2] || this.kind == intTable[3]
                || this.kind == intTable[4] || this.kind == intTable[5])
        {
            this.tick += intTable[1];
            if (this.tick % intTable[2] == 0)
                this.frame += intTable[1];
        }
    } /* advance */
} /* Unit2 */
