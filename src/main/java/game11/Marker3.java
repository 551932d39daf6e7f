/*
 * Keeps a marker tied to a unit looked up by id, with a base point, a current point and per-step
 * deltas taken from the gap between them. The static block fills a shared integer table that the
 * constructors, the field initializer and moveTo read for shift counts and starting values, so it
 * must finish before any instance exists. moveTo later re-aims a marker from its fixed base.
 */
package game11;

/**
 * Marker with a base position, a target position and per-step deltas between them.
 */
public final class Marker3
{
    /**
     * Compared only with itself, so the checks on it never fire.
     */
    private static int                      sentinel;

    /**
     * Packed integer constants, four characters per value.
     */
    private static String                   encodedTable;

    /**
     * Integer constants unpacked from {@link #encodedTable}.
     */
    private static int[]                    intTable;

    /**
     * initStrings runs first because initIntTable unpacks the string it sets; swapped,
     * encodedTable would still be null when read.
     */
    static
    {
        initStrings();
        initIntTable();
    }

    public int                              originX;
    public int                              deltaX;
    public long                             startTime;
    public int                              deltaY;
    public byte                             phase;
    public int                              baseX;
    public int                              curX;
    public Unit                             info;
    public int                              curY;
    public boolean                          visible                       = intTable[0] != 0;
    public int                              baseY;
    public TimedImage                       region;

    /**
     * Current X starts at baseX, and deltaX is the distance from fromX to baseX shifted right by
     * table entry 1. Because >> is arithmetic, a negative distance stays negative and rounds down:
     * -5 >> 1 is -3, not -2.
     */
    public Marker3( short originX, short unitId, int fromX, int baseY, int baseX, int curY )
    {
        startTime = 0;
        this.originX = originX;
        info = UnitRegistry.get(unitId);
        this.baseX = baseX;
        this.baseY = baseY;
        this.curX = baseX;
        this.curY = curY;
        this.deltaX = (baseX - fromX) >> intTable[1];
        this.deltaY = intTable[2];
    }

    public Marker3( short originX, short unitId, int x, int y )
    {
        startTime = 0;
        this.originX = originX;
        info = UnitRegistry.get(unitId);
        this.curX = x;
        this.baseX = x;
        this.curY = y;
        this.baseY = y;
        phase = (byte) intTable[3];
    }

    /**
     * Sets the target position and recomputes the deltas from the base position.
     */
    public final void moveTo( int x, int y )
    {
        if( sentinel != sentinel )
        {
        }
        this.curX = x;
        this.curY = y;
        // Both deltas are measured from the base point, which moveTo never changes, so each call
        // re-aims from the same origin rather than from the previous target.
        this.deltaX = (this.curX - baseX) >> intTable[1];
        this.deltaY = (this.curY - baseY) >> intTable[1];
        this.phase = (byte) intTable[1];
    }

    private static void initIntTable()
    {
        if( sentinel != sentinel )
        {
        }
        final String s = encodedTable;
        final int len = s.length() / 4;
        intTable = new int[len];
        for( int i = 0; i < len; i++ )
        {
            intTable[i] = s.charAt(i*4) << 24 | s.charAt(i*4 + 1) << 16 | s.charAt(i*4 + 2) << 8 | s.charAt(i*4 + 3);
        }
    }

    /**
     * Decodes a UTF-8 string whose last two bytes hold a checksum; returns "" when the checksum does not match.
     */
    private static String decodeBytes( final byte[] data )
    {
        if( sentinel != sentinel )
        {
        }
        int length = data.length - 2;
        byte[] d = new byte[length];

        byte[] key = {};
        for( int i = 0; i < length; i++ )
        {
            d[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }

        // The checksum is a base-31 running hash kept to 16 bits and compared with the last two
        // bytes read big-endian; for decoded bytes 1 and 2 it is 1 * 31 + 2 = 33, so the trailer
        // must be 0x00, 0x21.
        int csum = 0;
        for( int i = 0; i < length; i++ )
            csum = (csum * 31 + (d[i] & 0xFF)) & 0xFFFF;

        if( csum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF)) )
            return "";

        try
        {
            return new String(d, 0, length, "UTF-8");
        }
        catch( Exception _x )
        {
            return "";
        }
    }

    private static void initStrings()
    {
        if( sentinel != sentinel )
        {
        }
        encodedTable = decodeBytes(new byte[]{});
    }
}
