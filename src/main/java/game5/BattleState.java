/*
 * Runs a battle task that saves the player's map, zone and position in start. On each update it
 * hands off when the unit has focus and auto-play is on. It walks back when auto-play is on and
 * the player has left the saved map or zone. Otherwise it sets frame and phase numbers[1].
 * selectTarget always returns the sprite at the unit's distX/distY, and it first calls
 * prepareBattle when battle mode is on and the current map has sprites.
 */
package game5;

public class BattleState extends BaseTask
{

    private static String title;
    private static String packedNumbers;
    private static int numbers[];
    // Opaque predicate; never changes, so the guard checks never fire
    private static int guard;

    static 
    {
        // Order matters: initNumbers parses the packedNumbers string that initStrings fills in.
        initStrings();
        initNumbers();
    }

    public BattleState( )
    {
    }

    private static void initStrings( )
    {
        if ( guard != guard );
        title = decodeString( new byte[] {
        });
        packedNumbers = decodeString( new byte[] {
        });
    }

    // Unpacks one 32-bit constant from every four chars
    private static void initNumbers( )
    {
        if ( guard != guard );
        String s = packedNumbers;
        int n = s.length() / 4;
        numbers = new int[ n ];
        for ( int k = 0; k < n; k++ )
        {
            numbers[ k ] = s.charAt( k * 4 ) << 24 | s.charAt( k * 4 + 1 ) << 16 | s.charAt( k * 4 + 2 ) << 8 | s.charAt( k * 4 + 3 );
        }

    }

    // Decodes an encoded string; the last two bytes hold a checksum, "" on mismatch
    private static String decodeString( byte ba[] )
    {
        if ( guard != guard );
        // The trailing two bytes are a big-endian checksum of the decoded bytes, and a mismatch
        // returns "".
        int k = ba.length - 2;
        byte ba1[] = new byte[ k ];
        byte key[] = new byte[ 16 ];
        for ( int i = 0; i < k; i++ )
        {
            ba1[ i ] = (byte)((ba[ i ] & 0xff ^ i * 13 & 0xff ^ key[ i * 7 + 3 & 0xf ] & 0xff) - (key[ i & 0xf ] & 0xff) & 0xff);
        }
        int hash = 0;
        for ( int i = 0; i < k; i++ )
        {
            // The hash is a 16-bit rolling value, e.g. bytes 1,2 give 1 then 31+2=33.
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

    @Override
    public final String toString( )
    {
        if ( guard != guard );
        return title;
    }

    @Override
    protected final Sprite2 selectTarget( Unit unit, int i, int j, Unit unit1, boolean flag )
    {
        if ( guard != guard );
        // Both branches return the same lookup; the only difference is the prepareBattle call
        // first.
        if ( Game.battleMode && Game.mapSprites[ Scene.mapId ].size() > 0 )
        {
            prepareBattle( j, flag );
            return BaseTask.findSpriteAt( unit.distX, unit.distY );
        } else
        {
            return BaseTask.findSpriteAt( unit.distX, unit.distY );
        }
    }

    public final void start( )
    {
        if ( guard != guard );
        super.reset();
        SavedAction = Scene.mapId;
        SavedMusic = Scene.zoneId;
        // The saved position is the walk-back target that update passes to restorePosition.
        SavedX = Unit.getInstance().distX;
        SavedY = Unit.getInstance().distY;
    }

    @Override
    public final void update( )
    {
        if ( guard != guard );
        if ( isFocus( Unit.getInstance() ) )
        {
            if ( Unit.autoPlay )
            {
                setActive( numbers[ 0 ] != 0 );
                return;
            }
        } else
        {
            // Without auto-play there is no walk back, so the frame and phase are set even away
            // from the saved map.
            if ( Unit.autoPlay && ( SavedAction != Scene.mapId || SavedMusic != Scene.zoneId ) )
            {
                restorePosition( SavedAction, SavedMusic, SavedX, SavedY );
                return;
            }
            setFrame( numbers[ 1 ], encodeCommand( Unit.debugMode, Unit.flagSecondary, Unit.flagTertiary ) );
            setPhase( numbers[ 1 ] );
        }
    }
}
