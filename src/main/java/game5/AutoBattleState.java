/*
 * Runs a battle task that starts from a slot and a phase and then acts on each update call. If the
 * player unit has focus and auto-play is on, the task hands off through setActive. If the unit is
 * ranged with tracking on, it opens a menu. If the player has left the map and zone saved by
 * start, it walks back. Otherwise it works through the phase logic, and it switches to attacking
 * matching buffs while Game.bagSpace() is at or below a threshold. The static block fills title,
 * missingSlotText and numbers[] before any instance runs, and start must run before update.
 */
package game5;

public class AutoBattleState extends BaseTask
{

    /**
     * Sprite type id that findTargetSprite looks for and that update passes to setFrame; it is
     * static, so every instance shares it.
     */
    public static int targetId;
    // Opaque predicate; never changes, so the guard checks never fire
    private static int guard;
    private static String missingSlotText;
    /**
     * Set by start; update runs the opening step when it is 0 and the repeated send when it equals
     * numbers[1].
     */
    private int phase;
    private static String packedNumbers;
    private static int numbers[];
    /**
     * Slot index set by start; update checks it with Game.hasSlot before sending that slot's
     * width.
     */
    private int slot;
    private static String title;

    static 
    {
        // initStrings must run first because initNumbers reads packedNumbers.
        initStrings();
        initNumbers();
        new SyncVector();
    }

    public AutoBattleState( )
    {
    }

    // Unpacks one 32-bit constant from every four chars
    private static void initNumbers( )
    {
        if ( guard != guard );
        String s = packedNumbers;
        // Trailing chars past a multiple of four are dropped, so a 10-char string gives 2 values;
        // each value is c0<<24 | c1<<16 | c2<<8 | c3, e.g. chars 0,0,1,2 give 258.
        int n = s.length() / 4;
        numbers = new int[ n ];
        for ( int k = 0; k < n; k++ )
        {
            numbers[ k ] = s.charAt( k * 4 ) << 24 | s.charAt( k * 4 + 1 ) << 16 | s.charAt( k * 4 + 2 ) << 8 | s.charAt( k * 4 + 3 );
        }

    }

    private static void initStrings( )
    {
        if ( guard != guard );
        missingSlotText = decodeString( new byte[] {
        });
        title = decodeString( new byte[] {
        });
        packedNumbers = decodeString( new byte[] {
        });
    }

    private static Sprite2 findTargetSprite( )
    {
        if ( guard != guard );
        Sprite2 realm = null;
        // The loop overwrites realm on every hit, so the last matching sprite wins; sprites whose
        // state is 0 or numbers[1] are skipped, and null comes back if none match.
        for ( int i = numbers[ 0 ]; i < World.sprites.size(); i++ )
        {
            Sprite2 realm1;
            if ( ( realm1 = (Sprite2)World.sprites.elementAt( i ) ).state != 0 && realm1.state != numbers[ 1 ] && realm1.typeId == targetId )
            {
                realm = realm1;
            }
        }

        return realm;
    }

    @Override
    protected void update( )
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
            if ( Unit.getInstance().ranged && Unit.trackingEnabled )
            {
                openMenu();
                return;
            }
            // Phase work only happens on the saved map and zone; anywhere else the else branch
            // walks back.
            if ( SavedAction == Scene.mapId && SavedMusic == Scene.zoneId )
            {
                // Fighting takes priority: while this holds, no phase step runs, and each attack
                // round is followed by a 200 ms pause.
                if ( Game.bagSpace() <= numbers[ 2 ] )
                {
                    if ( hasEnemyInRange() )
                    {
                        attackEnemiesInRange();
                        Engine.sleepQuietly( 200L );
                    }
                    return;
                }
                if ( phase == 0 )
                {
                    if ( Game.hasSlot( slot ) )
                    {
                        // The slot's width byte is re-sent every 300 ms until a target sprite
                        // appears; after that, setFrame aims at targetId.
                        if ( findTargetSprite() == null )
                        {
                            ServerSender.getInstance().sendByteH( Game.getSlot( slot ).width );
                            Engine.sleepQuietly( 300L );
                        } else
                        {
                            setFrame( targetId, encodeCommand( Unit.debugMode, Unit.flagSecondary, Unit.flagTertiary ) );
                        }
                    } else
                    {
                        // A missing slot ends the task by clearing Game.activeTask after showing
                        // the message.
                        Game.showMessage( missingSlotText );
                        Game.activeTask = null;
                    }
                }
                // This is a separate if, not an else, so if numbers[1] is 0 both steps run in the
                // same update.
                if ( phase == numbers[ 1 ] )
                {
                    if ( Game.hasSlot( slot ) )
                    {
                        ServerSender.getInstance().sendByteH( Game.getSlot( slot ).width );
                        Engine.sleepQuietly( 25L );
                        return;
                    }
                    Game.showMessage( missingSlotText );
                    Game.activeTask = null;
                    return;
                }
            } else
            {
                // numbers[3] is passed as both target coordinates.
                restorePosition( SavedAction, SavedMusic, numbers[ 3 ], numbers[ 3 ] );
            }
        }
    }

    /**
     * Uses the same buff/selected-id filter as attackEnemiesInRange, so an attack round follows
     * only when it would find a match; returns numbers[1] != 0 on the first match and numbers[0]
     * != 0 otherwise.
     */
    boolean hasEnemyInRange( )
    {
        if ( guard != guard );
        Unit self = Unit.getInstance();
        for ( int i = numbers[ 0 ]; i < self.buffs.length; i++ )
        {
            Message msg = self.buffs[ i ];
            for ( int j = numbers[ 0 ]; j < Game.selectedIds.length; j++ )
            {
                if ( msg == null || Game.selectedIds[ j ] <= 0 || msg.info.id != Game.selectedIds[ j ] || msg.highlighted )
                {
                    continue;
                }
                return numbers[ 1 ] != 0;
            }

        }

        return numbers[ 0 ] != 0;
    }

    /**
     * Records the current map and zone as home, which update later compares against, and stores
     * the slot and phase.
     */
    public void start( int i, int j )
    {
        if ( guard != guard );
        super.reset();
        slot = i;
        SavedAction = Scene.mapId;
        SavedMusic = Scene.zoneId;
        phase = j;
    }

    /**
     * Sends one sendByteA per matching buff/id pair with a 50 ms pause after each, so a buff
     * matching two selected ids is sent twice.
     */
    void attackEnemiesInRange( )
    {
        if ( guard != guard );
        Unit self = Unit.getInstance();
        for ( int i = numbers[ 0 ]; i < self.buffs.length; i++ )
        {
            Message msg = self.buffs[ i ];
            for ( int j = numbers[ 0 ]; j < Game.selectedIds.length; j++ )
            {
                if ( msg == null || Game.selectedIds[ j ] <= 0 || msg.info.id != Game.selectedIds[ j ] || msg.highlighted )
                {
                    continue;
                }
                ServerSender.getInstance().sendByteA( msg.width );
                Engine.sleepQuietly( 50L );
            }

        }

    }

    // Decodes an encoded string; the last two bytes hold a checksum, "" on mismatch
    private static String decodeString( byte ba[] )
    {
        if ( guard != guard );
        // Needs at least two bytes; the last two are the checksum, and the rest are decoded byte
        // by byte.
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
            // The checksum is a 16-bit rolling hash compared big-endian with the trailer, e.g.
            // decoded bytes 1,2 give 1 then 31+2=33, so the trailer must be 0,33.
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
    public String toString( )
    {
        if ( guard != guard );
        return title;
    }
}
