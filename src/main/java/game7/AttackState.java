/*
 * Runs one step of work for a Notifier entry on each update call, with the entry and mode fixed by
 * setup. When the MapRenderer animationPhase or direction differs from the values setup captured,
 * update walks back with moveTo. Otherwise, if Notifier.getAmount() is at or below codes[2], it
 * uses matching equipment items through hasNearbyEnemy and attackNearby. Otherwise it acts on
 * phase: in phase 0 it requests the entry's level until findTarget sees an actor of kind targetId,
 * then selects it. In phase codes[1] it keeps sending the request every 25 ms. A missing entry
 * shows errorMessage and clears Notifier.currentTask.
 */
package game7;

/**
 * Task that works on one Notifier entry while the player stays on its
 * starting map and zone. At or below a threshold of Notifier.getAmount()
 * it first uses matching equipment items.
 */
public class AttackState extends BaseTask
{
    
    /**
     * Static, so shared by every instance; findTarget matches actors' kind against it and update
     * passes it to selectTarget.
     */
    public static int targetId;
    
    private static int opaqueSeed;
    
    private static String errorMessage;
    
    /**
     * Copied from setup's clickTarget; update only acts when it equals 0 or codes[1].
     */
    private int phase;
    
    private static String codeText;
    
    private static int[] codes;
    
    /* entry index passed to Notifier.hasEntry and Notifier.getEntry */
    private int index;
    
    private static String labelText;
    
    static
    {
        initStrings();
        initCodes();
        // The SyncVector built here is not kept in any field.
        new SyncVector();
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
                | s.charAt(k * 4 + 2) << 8 | s.charAt(k * 4 + 3);
        }
    }
    
    private static void initStrings()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        errorMessage = decodeString(new byte[] { });
        labelText = decodeString(new byte[] { });
        codeText = decodeString(new byte[] { });
    }
    
    /**
     * Returns the last actor of kind targetId whose state is neither 0 nor
     * codes[1], or null.
     */
    private static Actor3 findTarget()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        Actor3 result = null;
        // Every element is cast to Actor3, so GameState.actors must hold only Actor3 objects from
        // index codes[0] on; later matches overwrite earlier ones.
        for (int idx = codes[0]; idx < GameState.actors.size(); idx++)
        {
            Actor3 candidate;
            if ((candidate = (Actor3) GameState.actors.elementAt(
                idx)).state != 0
                && candidate.state != codes[1]
                && candidate.kind == targetId)
            {
                result = candidate;
            }
        }
        return result;
    }
    
    @Override
    protected void update()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        // When aborted, the task stops only if Actor.invertControls is set; otherwise this tick
        // does nothing.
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
            if (Actor.getLocalPlayer().alive && Actor.debugMode4)
            {
                skip();
                return;
            }
            // Compares against the values captured in setup; any difference sends control to the
            // moveTo branch instead.
            if (app == MapRenderer.animationPhase
                && defaultFrame == MapRenderer.direction)
            {
                // The low-amount check comes before the phase logic, so while it holds no entry
                // request is sent, even when no item matches.
                if (Notifier.getAmount() <= codes[2])
                {
                    if (hasNearbyEnemy())
                    {
                        attackNearby();
                        Session.sleepMs(200L);
                    }
                    return;
                }
                if (phase == 0)
                {
                    if (Notifier.hasEntry(
                        index))
                    {
                        // No target yet: request the entry's level and wait 300 ms, so a later
                        // tick can find the actor.
                        if (findTarget() == null)
                        {
                            PacketSender.getInstance()
                                .sendRequest(Notifier.getEntry(index)
                                    .level);
                            Session.sleepMs(300L);
                        }
                        else
                        {
                            // The target is selected by targetId at the position locate returns
                            // for the three Actor flags.
                            selectTarget(targetId,
                                locate(Actor.debugMode,
                                    Actor.isDebugView,
                                    Actor.autoSave));
                        }
                    }
                    else
                    {
                        Notifier.showMessage(errorMessage);
                        // Clearing the current task is the only exit when the entry index is gone.
                        Notifier.currentTask = null;
                    }
                }
                // There is no else before this test, so the phase-0 branch falls through to it in
                // the same tick.
                if (phase == codes[1])
                {
                    if (Notifier.hasEntry(
                        index))
                    {
                        PacketSender.getInstance()
                            .sendRequest(Notifier.getEntry(index)
                                .level);
                        Session.sleepMs(25L);
                        return;
                    }
                    Notifier.showMessage(errorMessage);
                    Notifier.currentTask = null;
                    return;
                }
            }
            else
            {
                // Both coordinates passed to moveTo are codes[3].
                moveTo(app, defaultFrame, codes[3], codes[3]);
                return;
            }
        }
    }
    
    /**
     * True if an unselected equipment item's cell id is listed in
     * Notifier.enemies.
     */
    boolean hasNearbyEnemy()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        // Each equipment slot is tested against each positive entry of Notifier.enemies; null
        // slots and selected items never match, and the first match ends the search.
        Actor player = Actor.getLocalPlayer();
        for (int slot = codes[0]; slot < player.allEquipment.length;
            slot++)
        {
            Post item = player.allEquipment[slot];
            for (int e = codes[0];
                e < Notifier.enemies.length; e++)
            {
                if (item != null && Notifier.enemies[e] > 0
                    && item.cell.typeId
                        == Notifier.enemies[e]
                    && !item.selected)
                {
                    // Both results come from codes, so true here is codes[1] != 0 and the fallback
                    // below is codes[0] != 0.
                    return codes[1] != 0;
                }
            }
        }
        return codes[0] != 0;
    }
    
    public void setup(int targetEntityIndex, int clickTarget)
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        // Base state is reset before the new index, phase and captured MapRenderer values are
        // stored.
        super.reset();
        index = targetEntityIndex;
        app = MapRenderer.animationPhase;
        defaultFrame = MapRenderer.direction;
        phase = clickTarget;
    }
    
    /**
     * Sends an item request for every unselected equipment item whose cell id
     * is listed in Notifier.enemies.
     */
    void attackNearby()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        // Unlike hasNearbyEnemy, this does not stop at the first match: an item listed under
        // several enemy entries gets one request per entry, each followed by a 50 ms pause.
        Actor player = Actor.getLocalPlayer();
        for (int slot = codes[0]; slot < player.allEquipment.length;
            slot++)
        {
            Post item = player.allEquipment[slot];
            for (int e = codes[0];
                e < Notifier.enemies.length; e++)
            {
                if (item != null && Notifier.enemies[e] > 0
                    && item.cell.typeId
                        == Notifier.enemies[e]
                    && !item.selected)
                {
                    PacketSender.getInstance()
                        .sendItemRequest(item.level);
                    Session.sleepMs(50L);
                }
            }
        }
    }
    
    private static String decodeString(byte[] bs)
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        // Same decode and 16-bit checksum as in the other classes; a checksum mismatch or an
        // encoding failure returns an empty string.
        int n = bs.length - 2;
        byte[] out = new byte[n];
        byte[] key = new byte[] { };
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
        catch (Exception ex)
        {
        }
        return "";
    }
    
    @Override
    public String toString()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        return labelText;
    }
}
