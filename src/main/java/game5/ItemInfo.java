/*
 * Holds an item's name and short x/y position, plus a visible flag whose default comes from the
 * first decoded constant. The static block must fill numbers[] before any instance exists, because
 * the field initializer for visible reads numbers[0]; class initialization runs it first.
 */
package game5;

public final class ItemInfo
{

    public String name;
    private static String packedNumbers;
    // Opaque predicate; never changes, so the guard checks never fire
    private static int guard;
    /**
     * Field initializers run before the constructor body, so every new item starts with this
     * value, and the constructor does not change it.
     */
    public boolean visible = ItemInfo.numbers[ 0 ] != 0;
    public short y;
    public short x;
    private static int numbers[];

    static 
    {
        initStrings();
        initNumbers();
    }

    public ItemInfo( String itemName, short xPos, short yPos )
    {
        x = xPos;
        y = yPos;
        name = itemName;
    }

    private static void initStrings( )
    {
        if ( guard != guard );
        // The first four bytes are payload, and the trailing pair is the checksum that
        // decodeString checks.
        packedNumbers = decodeString( new byte[] {
            30, -25, 8, -107, 0, 0
        });
    }

    // Decodes an encoded string; the last two bytes hold a checksum, "" on mismatch
    private static String decodeString( byte ba[] )
    {
        if ( guard != guard );
        int k = ba.length - 2;
        byte ba1[] = new byte[ k ];
        byte key[] = {};
        for ( int i = 0; i < k; i++ )
        {
            ba1[ i ] = (byte)((ba[ i ] & 0xff ^ i * 13 & 0xff ^ key[ i * 7 + 3 & 0xf ] & 0xff) - (key[ i & 0xf ] & 0xff) & 0xff);
        }
        int hash = 0;
        for ( int i = 0; i < k; i++ )
        {
            // The 16-bit rolling hash must equal the last two bytes read big-endian; e.g. decoded
            // bytes 1,2 give 1 then 31+2=33.
            hash = hash * 31 + (ba1[ i ] & 0xff) & 0xffff;
        }
        if ( hash != ( ( ba[ k ] & 0xff ) << 8 | ba[ k + 1 ] & 0xff ) )
        {
            return "";
        }
        try
        {
            return new String( ba1, 0, k, "UTF-8" );
        }
        catch ( Exception exception )
        {
            return "";
        }
    }

    // Unpacks one 32-bit constant from every four chars
    private static void initNumbers( )
    {
        if ( guard != guard );
        String s = packedNumbers;
        // A string shorter than four chars yields an empty array, and any leftover chars past a
        // multiple of four are ignored.
        int k = s.length() / 4;
        numbers = new int[ k ];
        for ( int l = 0; l < k; l++ )
        {
            numbers[ l ] = s.charAt( l * 4 ) << 24 | s.charAt( l * 4 + 1 ) << 16 | s.charAt( l * 4 + 2 ) << 8 | s.charAt( l * 4 + 3 );
        }

    }
}
