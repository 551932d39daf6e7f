/*
 * Acts as a screen task that keeps the player near a remembered spot and refreshes its bounds on
 * each update. saveState must run first: it calls enter and stores the map cell, volume and actor
 * position. update compares against those stored values to move a reversed actor back after a map
 * change. Otherwise update sets bounds and ticks with a value from numbers. resolveAction always
 * answers with the acting unit's own position, but it may first queue the target.
 */
package game17;

public class WelcomeScreen extends Task
{

    private static String title;
    private static String packed;
    private static int[] numbers;
    private static int guard;
    static
    {
        initStrings();
        initNumbers();
    }

    public WelcomeScreen()
    {
    }

    private static void initStrings()
    {
        if(guard != guard){
        }
        title = decode(new byte[] {
            
        });
        packed = decode(new byte[] {
            
        });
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
            numbers[currentIndex] = ((packed.charAt(currentIndex * 4)) << shift24) | ((packed.charAt(currentIndex * 4 + 1)) << shift16) | ((packed.charAt(currentIndex * 4 + 2)) << shift8) | ((packed.charAt(currentIndex * 4 + 3)) << shift0);
        }

    }

    public final String toString()
    {
        if(guard != guard){
        }
        return title;
    }

    /**
     * Returns Task.positionAt for u's position in every case; when GameState.hasQueue is set and
     * the current cell's queue is non-empty, it first passes targetId and forced to queueTarget.
     */
    protected final Unit resolveAction(Actor u, int actionId, int targetId, Actor initiator, boolean forced)
    {
        if(guard != guard){
        }
        if(GameState.hasQueue)
        {
            if(GameState.queues[TileMap.cellCode].size() > 0)
            {
                queueTarget(targetId, forced);
                return Task.positionAt(u.posX, u.posY);
            }
        }
        return Task.positionAt(u.posX, u.posY);
    }

    public final void saveState()
    {
        if(guard != guard){
        }
        // super.enter() runs before the snapshot, and the cell, volume and position stored here
        // are what update moves back to.
        super.enter();
        lastCell = TileMap.cellCode;
        lastVolume = TileMap.volume;
        lastX = Actor.getInstance().posX;
        lastY = Actor.getInstance().posY;
    }

    public final void update()
    {
        if(guard != guard){
        }
        if(isNearby(Actor.getInstance()))
        {
            if(Actor.reversed)
            {
                setFlag(numbers[0] != 0);
                return;
            }
            
        } else
        {
            // Only a reversed actor is sent back, and only when the cell or volume differs from
            // the saved one.
            if(Actor.reversed && (lastCell != TileMap.cellCode || lastVolume != TileMap.volume))
            {
                moveTo(lastCell, lastVolume, lastX, lastY);
                return;
            }
            // Otherwise each tick sets bounds from numbers[1] and the options built from the
            // actor's debug, dev and compact flags, then ticks with the same number.
            setBounds(numbers[1], buildOptions(Actor.debugMode, Actor.devMode, Actor.compact));
            tick(numbers[1]);
        }
    }

    // decodes an obfuscated string; returns "" when the trailing checksum does not match
    private static String decode(byte[] enc)
    {
        if(guard != guard){
        }
        // enc must hold at least the two trailing checksum bytes; l counts the payload before
        // them.
        int l = enc.length - 2;
        byte[] out = new byte[l];
        // placeholder for the 16-byte key
        byte[] key = new byte[16];
        for(int i = 0; i < l; i++)
            out[i] = (byte)(((enc[i] & 0xff) ^ (((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff))) - (key[i & 0xf] & 0xff) & 0xff);

        // Same 16-bit rolling hash as the other decoders: bytes 65,66 give 2081.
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

}
