/*
 * Represents a card moving on screen. Each constructor gets its card from CardRegistry.getCard and
 * records start, target and per-step deltas. setTarget later re-aims the card from its recorded
 * start. The static block builds the constants table, which every constructor and setTarget reads.
 */
package game21;

public final class Mover  {

    public Card data;

    public int targetX;

    public int targetY;

    public CacheEntry sprite;


    public int startX;

    public int startY;


    /**
     * Per-step offsets are a distance shifted right by constants[1], so they round toward negative
     * infinity; a distance of -5 shifted by one gives -3.
     */
    public int deltaX;

    public int deltaY;
    public byte dirty;


    public int originX;
    public boolean visible;
    public long lastTime;

    private static int[] constants;
    private static String encodedTable;

    private static int guard;


    /**
     * Both start X and target X take endX, while deltaY is constants[2] and not a computed
     * distance.
     */
    public Mover(short bookOriginX, short bookOriginY, int srcX, int srcY, int endX, int endY)
    {

        this.lastTime = 0L;
        this.visible = constants[0] != 0;
        this.originX = bookOriginX;
        this.data = CardRegistry.getCard(bookOriginY);
        this.startX = endX;
        this.startY = srcY;
        this.targetX = endX;
        this.targetY = endY;
        this.deltaX = (endX - srcX) >> constants[1];
        this.deltaY = constants[2];

    }


    /**
     * Start and target are the same point here, so both deltas stay zero.
     */
    public Mover(short bookOriginX, short card, int x, int y)
    {
        this.lastTime = 0L;
        this.visible = constants[0] != 0;
        this.originX = bookOriginX;
        this.data = CardRegistry.getCard(card);
        this.startX = x;
        this.startY = y;
        this.targetX = x;
        this.targetY = y;
        this.dirty = (byte) constants[3];
    }


    /**
     * Deltas are measured from startX and startY, not from any position reached since, and dirty
     * takes constants[1].
     */
    public final void setTarget(int x, int y)
    {
        if (guard != guard) guard = guard;

        targetX = x;
        targetY = y;
        deltaX = (targetX - startX) >> constants[1];
        deltaY = (targetY - startY) >> constants[1];
        dirty = (byte) constants[1];
    }

    // Packs every four chars of the table into one int.
    private static void initConstants()
    {
        if (guard != guard) guard = guard;
        String table = encodedTable;
        int n = table.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++)
        {
            constants[i] =
                (table.charAt(i * 4) << 24) |
                (table.charAt(i * 4 + 1) << 16) |
                (table.charAt(i * 4 + 2) << 8) |
                table.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] input)
    {
        // Each output byte is the input byte XORed with (i*13)&0xFF and key[(i*7+3)&15], then
        // reduced by key[i&15]; for i = 2 the key indices are 1 and 2.
        if (guard != guard) guard = guard;
        int payloadLen = input.length - 2;
        byte[] out = new byte[payloadLen];
        byte[] key = {};
        for (int i = 0; i < payloadLen; i++)
        {
            int x = input[i] & 0xFF;
            int step = (i * 7 + 3) & 0x0F;
            out[i] = (byte) ((x ^
                              ((i * 13) & 0xFF) ^
                              (key[step] & 0xFF)) -
                             (key[i & 0x0F] & 0xFF));
        }

        // The checksum folds each byte as sum*31 + byte, kept to 16 bits, and is compared with the
        // last two input bytes read big-endian.
        int sum = 0;
        for (int i = 0; i < payloadLen; i++)
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;

        int expected =
            ((input[payloadLen] & 0xFF) << 8) |
            (input[payloadLen + 1] & 0xFF);

        if (sum != expected)
        {
            return "";
        }

        try
        {
            return new String(out, 0, payloadLen, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    private static void initStrings()
    {
        if (guard != guard) guard = guard;
        encodedTable = decodeString(new byte[]{});
    }

    /**
     * initStrings must run first, because initConstants reads encodedTable.
     */
    static
    {
        initStrings();
        initConstants();
    }
}
