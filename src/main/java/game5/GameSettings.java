/*
 * Keeps global settings and pending-action state in static fields and persists the settings as one
 * RMS record. save joins nine fields in a fixed order with the separator char numbers[2]. load
 * splits the record on ";" and reads the fields back in the same order, stopping at the first
 * missing one, so a shorter record loads only partly. The unlocked and cleared id lists are stored
 * as comma-separated strings and turned into arrays on demand by parseIds. The static block
 * decodes the strings and constants before setting defaults, because the defaults read numbers[].
 */
package game5;

public class GameSettings
{

    public static String unlockedIds;
    public static String clearedIds;
    public static boolean soundEnabled;
    /**
     * The volatile pending fields give each read the latest write from any thread, but
     * read-modify-write sequences on them are not atomic.
     */
    public static volatile int networkState;
    public static boolean vibrationEnabled;
    public static String playerName;
    public static volatile int pendingState;
    private static String recordName;
    public static volatile long pendingSlot;
    private static String packedNumbers;
    private static String enabledValue;
    public static int musicVolume;
    public static int sfxVolume;
    public static volatile int pendingMode;
    public static volatile int pendingFlagC;
    public static volatile int pendingFlagB;
    public static volatile int pendingFlagA;
    public static volatile BaseTask pendingItem;
    public static int difficulty;
    public static int lastLevel;
    // Opaque predicate; never changes, so the guard checks never fire
    private static int guard;
    /**
     * save sets this to numbers[0].
     */
    public static int dirtyFlag;
    private static int numbers[];

    static 
    {
        initStrings();
        initNumbers();
        // These defaults stand until load overwrites the fields present in the record.
        soundEnabled = numbers[ 1 ] != 0;
        playerName = "";
        unlockedIds = "";
        clearedIds = "";
        vibrationEnabled = numbers[ 1 ] != 0;
        musicVolume = numbers[ 1 ];
        sfxVolume = numbers[ 1 ];
        difficulty = numbers[ 3 ];
        lastLevel = numbers[ 4 ];
        dirtyFlag = numbers[ 0 ];
        networkState = numbers[ 0 ];
        pendingMode = numbers[ 1 ];
        pendingSlot = 0L;
        pendingFlagA = numbers[ 1 ];
        pendingItem = null;
        pendingState = numbers[ 0 ];
        pendingFlagB = numbers[ 1 ];
        pendingFlagC = numbers[ 1 ];
    }

    public GameSettings( )
    {
    }

    public static int[] getUnlockedIds( )
    {
        if ( guard != guard );
        return parseIds( unlockedIds );
    }

    public static void load( )
    {
        if ( guard != guard );
        String s;
        // A null or empty record leaves every default in place.
        if ( ( s = RMS.readString( recordName ) ) != null && s.length() != 0 )
        {
            try
            {
                String as[] = Game.split( s, ";" );
                int k = numbers[ 1 ];
                if ( as.length > 0 )
                {
                    int first = numbers[ 1 ];
                    k++;
                    soundEnabled = as[ first ].equals( enabledValue );
                }
                if ( as.length > k )
                {
                    playerName = as[ k++ ];
                }
                if ( as.length > k )
                {
                    unlockedIds = as[ k++ ];
                }
                if ( as.length > k )
                {
                    clearedIds = as[ k++ ];
                }
                if ( as.length > k )
                {
                    vibrationEnabled = as[ k++ ].equals( enabledValue );
                }
                if ( as.length > k )
                {
                    // A non-numeric field throws into the catch, so fields already read are kept
                    // and later fields keep their defaults.
                    musicVolume = Integer.parseInt( as[ k++ ] );
                }
                if ( as.length > k )
                {
                    sfxVolume = Integer.parseInt( as[ k++ ] );
                }
                if ( as.length > k )
                {
                    difficulty = Integer.parseInt( as[ k++ ] );
                }
                if ( as.length > k )
                {
                    lastLevel = Integer.parseInt( as[ k ] );
                }
                return;
            }
            catch ( Exception exception )
            {
                return;
            }
        }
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

    public static int[] getClearedIds( )
    {
        if ( guard != guard );
        return parseIds( clearedIds );
    }

    public static void save( )
    {
        if ( guard != guard );
        StringBuilder sb;
        ( sb = new StringBuilder() ).append( soundEnabled ).append( (char)numbers[ 2 ] );
        // A null string is written as empty so the later fields keep their positions.
        sb.append( playerName == null ? "" : playerName ).append( (char)numbers[ 2 ] );
        sb.append( unlockedIds == null ? "" : unlockedIds ).append( (char)numbers[ 2 ] );
        sb.append( clearedIds == null ? "" : clearedIds ).append( (char)numbers[ 2 ] );
        sb.append( vibrationEnabled ).append( (char)numbers[ 2 ] );
        sb.append( musicVolume ).append( (char)numbers[ 2 ] );
        sb.append( sfxVolume ).append( (char)numbers[ 2 ] );
        sb.append( difficulty ).append( (char)numbers[ 2 ] );
        sb.append( lastLevel );
        // The whole record is rewritten in one write, then dirtyFlag is reset.
        RMS.write( recordName, sb.toString() );
        dirtyFlag = numbers[ 0 ];
    }

    /**
     * Only pendingState, pendingFlagB and pendingFlagC go back to their static defaults;
     * pendingMode, pendingSlot, pendingFlagA and pendingItem are left as they are.
     */
    public static void resetPending( )
    {
        if ( guard != guard );
        pendingState = numbers[ 0 ];
        pendingFlagB = numbers[ 1 ];
        pendingFlagC = numbers[ 1 ];
    }

    public static int[] parseIds( String str )
    {
        if ( guard != guard );
        // For null or blank input it returns a new array of length numbers[1].
        if ( str != null && str.trim().length() != 0 )
        {
            String as[];
            int ai[] = new int[ ( as = Game.split( str, "," ) ).length ];
            int k = numbers[ 1 ];
            // Blank entries and entries that aren't integers are skipped without error, so "3,
            // ,x,7" has four entries but only two parse.
            for ( int l = numbers[ 1 ]; l < as.length; l++ )
            {
                String s;
                if ( ( s = as[ l ].trim() ).length() != 0 )
                {
                    try
                    {
                        ai[ k++ ] = Integer.parseInt( s );
                    }
                    catch ( Exception exception ) { }
                }
            }

            // When every entry parsed, the buffer is returned as is; otherwise the parsed prefix
            // is copied into an array of exactly k.
            if ( k == as.length )
            {
                return ai;
            }
            int ai1[] = new int[ k ];
            System.arraycopy( ai, numbers[ 1 ], ai1, numbers[ 1 ], k );
            return ai1;
        }
        return new int[ numbers[ 1 ] ];
    }

    private static void initStrings( )
    {
        if ( guard != guard );
        recordName = decodeString( new byte[] {
        });
        enabledValue = decodeString( new byte[] {
        });
        packedNumbers = decodeString( new byte[] {
        });
    }

    // Unpacks one 32-bit constant from every four chars
    private static void initNumbers( )
    {
        if ( guard != guard );
        String s = packedNumbers;
        int k = s.length() / 4;
        numbers = new int[ k ];
        for ( int l = 0; l < k; l++ )
        {
            numbers[ l ] = s.charAt( l * 4 ) << 24 | s.charAt( l * 4 + 1 ) << 16 | s.charAt( l * 4 + 2 ) << 8 | s.charAt( l * 4 + 3 );
        }

    }

    public static long timestamp;
    public static BaseTask currentState;
}
