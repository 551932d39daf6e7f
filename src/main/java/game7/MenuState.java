/*
 * Task whose enter call takes a snapshot of the current MapRenderer animationPhase and direction
 * and the local player's posX and posY. The snapshot goes into the inherited fields app,
 * defaultFrame, colorTable and phaseT. On each update it stops when aborted with invertControls
 * set. It walks back to the snapshot through moveTo when invertControls is set and either map
 * value differs. Otherwise it calls selectTarget with codes[1] and sets state codes[1]. advance
 * passes the cell to handleCell when auto mode has queued work for the current animationPhase.
 */
package game7;

/**
 * Task that records the player's map, zone and position on enter.
 */
public class MenuState extends BaseTask
{
    
    private static String label;
    
    private static String codeText;
    
    private static int[] codes;
    
    private static int opaqueSeed;
    
    static
    {
        initStrings();
        initCodes();
    }
    
    private static void initStrings()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        label = decodeString(new byte[] { });
        codeText = decodeString(new byte[] { });
    }
    
    private static void initCodes()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        String s = codeText;
        int n = s.length() / 4;
        codes = new int[n];
        for (int k = 0; k < n; k++)
        {
            codes[k] = s.charAt(k * 4) << 24 | s.charAt(k * 4 + 1) << 16
                | s.charAt(k * 4 + 2) << 8
                | s.charAt(k * 4 + 3);
        }
    }
    
    private static String decodeString(byte[] bs)
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        int n = bs.length - 2;
        byte[] out = new byte[n];
        // placeholder key values
        byte[] key = new byte[] {
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0
        };
        for (int k = 0; k < n; k++)
        {
            out[k] =
                (byte) ((bs[k] & 0xFF ^ (k * 13) & 0xFF
                    ^ key[(k * 7 + 3) & 0xF] & 0xFF)
                    - (key[k & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < n; j++)
        {
            checksum = checksum * 31 + (out[j] & 0xFF) & 0xFFFF;
        }
        if (checksum != ((bs[n] & 0xFF) << 8 | bs[n + 1] & 0xFF))
        {
            return "";
        }
        try
        {
            return new String(out, 0, n, "UTF-8");
        }
        catch (Exception e)
        {
        }
        return "";
    }
    
    @Override
    public final String toString()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        return label;
    }
    
    @Override
    protected final Actor3 advance(Actor mob, int player, int cellIndex,
        Actor destCell, boolean forAttack)
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        // Notifier.queues is indexed by the current animationPhase, so that value must be a valid
        // index.
        if (Notifier.autoMode
            && Notifier.queues[MapRenderer.animationPhase].size() > 0)
        {
            handleCell(cellIndex, forAttack);
            // Both branches return the same targetAt lookup at mob's position; the auto-mode
            // branch only calls handleCell first.
            return BaseTask.targetAt(mob.posX, mob.posY);
        }
        return BaseTask.targetAt(mob.posX, mob.posY);
    }
    
    public final void enter()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        // reset runs before the snapshot, so earlier base state cannot overwrite it.
        super.reset();
        app = MapRenderer.animationPhase;
        defaultFrame = MapRenderer.direction;
        colorTable = Actor.getLocalPlayer().posX;
        phaseT = Actor.getLocalPlayer().posY;
    }
    
    @Override
    public final void update()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        if (isAborted(Actor.getLocalPlayer()))
        {
            if (Actor.invertControls)
            {
                stop(codes[0] != 0);
                return;
            }
        }
        else
        {
            // Without invertControls, a changed map does not trigger moveTo, and target selection
            // below runs anyway.
            if (Actor.invertControls
                && (app != MapRenderer.animationPhase
                    || defaultFrame != MapRenderer.direction))
            {
                moveTo(app, defaultFrame, colorTable, phaseT);
                return;
            }
            selectTarget(codes[1],
                locate(Actor.debugMode, Actor.isDebugView, Actor.autoSave));
            // After selecting, the state is set to codes[1], the same value passed to
            // selectTarget.
            setState(codes[1]);
        }
    }
}
