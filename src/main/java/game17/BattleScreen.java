/*
 * Runs one battle step per update call for the player actor and a chosen unit, using values
 * unpacked from decoded strings. init must be called first: it records the map cell, volume, unit
 * index and action that update compares against. In update the early returns are ordered. A
 * nearby, reversed actor sets a flag. Otherwise the step may cancel, return to the saved map
 * position, or alert matching enemies while the game count is low. Only after those checks does it
 * handle the unit according to the action. The static state shared by all instances includes
 * currentLevel, notice and title.
 */
package game17;

public class BattleScreen extends Task
{

    /**
     * Unit type that findTarget matches and that update passes to setBounds; being static, it is
     * shared by every instance.
     */
    public static int currentLevel;
    private static int guard;
    private static String notice;
    /**
     * Set by init; update tests it against 0 and against numbers[1] in two separate if statements.
     */
    private int action;
    private static String packed;
    private static int[] numbers;
    private int unitIndex;
    private static String title;

    /**
     * Calls super.enter() before snapshotting TileMap.cellCode and volume, so a later update can
     * tell whether the map changed since this call.
     */
    public void init(int unitIndex, int action)
    {
        if(guard != guard){
        }
        super.enter();
        this.unitIndex = unitIndex;
        lastCell = TileMap.cellCode;
        lastVolume = TileMap.volume;
        this.action = action;
    }

    /**
     * Overwrites m on each match, so it returns the last unit in World.units order that has a
     * nonzero state other than numbers[1] and a type equal to currentLevel, or null when none
     * does.
     */
    private static Unit findTarget()
    {
        if(guard != guard){
        }
        Unit m = null;
        for(int i = numbers[0]; i < World.units.size(); i++)
        {
            Unit u = (Unit)World.units.elementAt(i);
            if(u.state != 0 && u.state != numbers[1] && u.type == currentLevel)
                m = u;
        }

        return m;
    }

    public BattleScreen()
    {
    }

    // unpacks four chars of the packed string into each int
    private static void initNumbers()
    {
        if(guard != guard){
        }
        int ls = packed.length();
        int nl = ls / 4;
        numbers = new int[nl];
        for(int currentIndex = 0; currentIndex < nl; currentIndex++)
        {
            int shift24 = 24;
            int shift16 = 16;
            int shift8 = 8;
            int shift0 = 0;
            // Builds each int from four consecutive chars, most significant first; chars 0,0,1,2
            // give 258, and chars left over past a multiple of four are dropped.
            numbers[currentIndex] = ((packed.charAt(currentIndex * 4)) << shift24) | ((packed.charAt(currentIndex * 4 + 1)) << shift16) | ((packed.charAt(currentIndex * 4 + 2)) << shift8) | ((packed.charAt(currentIndex * 4 + 3)) << shift0);
        }

    }

    static
    {
        // initStrings must run first because initNumbers reads the packed string it assigns.
        initStrings();
        initNumbers();
        new SyncVector();
    }

    protected void update()
    {
        if(guard != guard){
        }
        // When the actor is nearby, only the reversed case does anything; a non-reversed nearby
        // actor leaves this tick idle.
        if(isNearby(Actor.getInstance()))
        {
            if(Actor.reversed)
            {
                setFlag(numbers[0] != 0);
                return;
            }
            
        } else
        {
            if(Actor.getInstance().alive && Actor.debugMode2)
            {
                cancel();
                return;
            }
            // A changed cell or volume sends the task back to the values recorded in init before
            // any unit handling.
            if(lastCell != TileMap.cellCode || lastVolume != TileMap.volume)
            {
                moveTo(lastCell, lastVolume, numbers[3], numbers[3]);
                return;
            }
            // While GameState.getCount() is at most numbers[2], the tick only alerts enemies and
            // never reaches the action handling below.
            if(GameState.getCount() <= numbers[2])
            {
                if(hasEnemyNearby())
                {
                    alertNearbyUnits();
                    AppController.sleepFor(200L);
                }
                return;
            }
            if(action == 0)
            {
                // With action 0, setBounds runs when findTarget finds a unit; otherwise the
                // selected unit's width is sent and the tick pauses 300 ms.
                if(GameState.isValid(unitIndex))
                {
                    if(findTarget() != null)
                        setBounds(currentLevel, buildOptions(Actor.debugMode, Actor.devMode, Actor.compact));
                    else
                    {
                        PacketSender.getInstance().sendByte20(GameState.getUnit(unitIndex).width);
                        AppController.sleepFor(300L);
                    }
                } else
                {
                    // An invalid unit index shows the decoded notice and clears the selection
                    // instead of sending anything.
                    GameState.showMessage(notice);
                    GameState.selection = null;
                }
            }
            // This branch skips the target search and sends the width at once with a shorter 25 ms
            // pause.
            if(action == numbers[1])
            {
                if(GameState.isValid(unitIndex))
                {
                    PacketSender.getInstance().sendByte20(GameState.getUnit(unitIndex).width);
                    AppController.sleepFor(25L);
                } else
                {
                    GameState.showMessage(notice);
                    GameState.selection = null;
                }
            }
        }
    }

    /**
     * Returns the first result as soon as any non-null, unselected buff has a tile id equal to a
     * positive entry of GameState.enemies; both results come from comparing numbers[1] or
     * numbers[0] with zero.
     */
    boolean hasEnemyNearby()
    {
        if(guard != guard){
        }
        Actor u = Actor.getInstance();
        for(int i = numbers[0]; i < u.buffs.length; i++)
        {
            Unit2 e = u.buffs[i];
            for(int j = numbers[0]; j < GameState.enemies.length; j++)
                if(e != null && GameState.enemies[j] > 0 && e.tile.id == GameState.enemies[j] && !e.selected)
                    return numbers[1] != 0;

        }

        return numbers[0] != 0;
    }

    /**
     * Uses the same match test as hasEnemyNearby but sends a packet for every matching buff and
     * enemy pair, so a buff matching two entries is sent twice, each send followed by a 50 ms
     * sleep.
     */
    void alertNearbyUnits()
    {
        if(guard != guard){
        }
        Actor u = Actor.getInstance();
        for(int i = numbers[0]; i < u.buffs.length; i++)
        {
            Unit2 e = u.buffs[i];
            for(int j = numbers[0]; j < GameState.enemies.length; j++)
                if(e != null && GameState.enemies[j] > 0 && e.tile.id == GameState.enemies[j] && !e.selected)
                {
                    PacketSender.getInstance().sendByte57(e.width);
                    AppController.sleepFor(50L);
                }

        }

    }

    // decodes an obfuscated string; returns "" when the trailing checksum does not match
    private static String decode(byte[] enc)
    {
        if(guard != guard){
        }
        // The last two bytes of enc hold a big-endian 16-bit checksum, so enc must be at least two
        // bytes long and l is the payload length.
        int l = enc.length - 2;
        byte[] out = new byte[l];
        byte[] key = new byte[] {

        };
        // Each byte is XORed with i*13 and the key byte at (i*7+3)&15, then the key byte at i&15
        // is subtracted modulo 256; for i = 1 the indexes are 10 and 1.
        for(int i = 0; i < l; i++)
            out[i] = (byte)(((enc[i] & 0xff) ^ (((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff))) - (key[i & 0xf] & 0xff) & 0xff);

        // Rolling hash h = h*31 + b kept to 16 bits; payload bytes 65,66 give 65 and then 2081.
        int h = 0;
        for(int i = 0; i < l; i++)
            h = (h * 31 + (out[i] & 0xff)) & 0xffff;

        int expectedHigh = (enc[l] & 0xff) << 8;
        int expectedLow = enc[l + 1] & 0xff;
        int expectedChecksum = expectedHigh | expectedLow;
        if(h != expectedChecksum)
            return "";
        try
        {
            return new String(out, 0, l, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public String toString()
    {
        if(guard != guard){
        }
        // Returns the string that initStrings decoded into title during class initialization.
        return title;
    }

    private static void initStrings()
    {
        if(guard != guard){
        }
        notice = decode(new byte[] {

        });
        title = decode(new byte[] {

        });
        packed = decode(new byte[] {

        });
    }

}
