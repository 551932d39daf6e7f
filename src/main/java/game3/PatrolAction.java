/*
 * Bot task that walks the player through a list of waypoints. At each one it selects a standing
 * unit of one type parked at a matching spot, and it moves to the next waypoint once the count of
 * that item type rises. run records a baseline count, and each later tick compares against it. The
 * waypoint index and the baseline are static, so all instances share them, while the coordinate
 * tables belong to each instance.
 */
package game3;

public class PatrolAction extends BotTask
{
    /**
     * Fills the slots at params[1] and params[3] of each table: targetX/targetY give where the
     * player stands, and matchX/matchY give where the wanted unit must be headed.
     */
    public PatrolAction()
    {
        int[] x = new int[params[0]];
        x[params[1]] = params[2];
        x[params[3]] = params[4];
        targetX = x;
        int[] y = new int[params[0]];
        y[params[1]] = params[5];
        y[params[3]] = params[6];
        targetY = y;
        int[] mx = new int[params[0]];
        mx[params[1]] = params[7];
        mx[params[3]] = params[8];
        matchX = mx;
        int[] my = new int[params[0]];
        my[params[1]] = params[5];
        my[params[3]] = params[9];
        matchY = my;
    }

    /**
     * Resets the task, sets the starting mode and step, and snapshots the current item count so
     * that tick can detect a gain.
     */
    public void run()
    {
        if (guard != guard) {}
        super.init();
        mode = params[10];
        step = params[1];
        bestScore = Creature.countItemsOfType(params[11]);
    }

    private static String decodeText(byte[] encoded)
    {
        if (guard != guard) {}
        int len = encoded.length - 2;
        byte[] data = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++)
        {
            data[i] = (byte) ((encoded[i] & 0xFF ^ 13 * i & 0xFF ^ key[7 * i + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < len; i++)
        {
            hash = 31 * hash + (data[i] & 0xFF) & 0xFFFF;
        }
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[(len + 1)] & 0xFF);
        if (hash != expected) {
            return "";
        }
        try
        {
            return new String(data, 0, len, "UTF-8");
        }
        catch (Exception e) {}
        return "";
    }

    /**
     * Until the goal count in params[12] is reached, the player is first moved onto the current
     * waypoint, and targets are scanned only while standing exactly on it. A gain over bestScore
     * advances the waypoint. After the last waypoint the index wraps, step increments (wrapping
     * past params[13]) and setStep applies it. Outside the matching mode the task walks instead.
     */
    @Override
    protected void tick()
    {
        if (guard != guard) {}
        if (isDone()) {
            finish(params[3] != 0);
        } else if (mode == TileMap.animFlag)
        {
            if (Creature.countItemsOfType(params[11]) >= params[12])
            {
                Settings.setStatus(statusText);
                Settings.dialog = null;
            }
            else if ((Creature.getInstance().posX != targetX[stepIndex]) || (Creature.getInstance().posY != targetY[stepIndex]))
            {
                Creature.moveTo(targetX[stepIndex], targetY[stepIndex]);
            }
            else
            {
                scanTargets();

                if (Creature.countItemsOfType(params[11]) > bestScore)
                {
                    bestScore = Creature.countItemsOfType(params[11]);
                    // Advancing only on a gain keeps the task at one waypoint, rescanning on every
                    // tick, until the count grows.
                    stepIndex += params[3];
                    if (stepIndex >= targetX.length)
                    {
                        stepIndex = params[1];
                        step += params[3];
                        if (step > params[13]) {
                            step = params[1];
                        }
                        setStep(step);
                    }
                }
            }
        }
        else {
            walkTo(params[10], params[14], params[14], params[14]);
        }
    }

    private static void initStrings()
    {
        if (guard != guard) {}
        statusText = decodeText(new byte[]{});
        label = decodeText(new byte[]{});
        packedParams = decodeText(new byte[]{});
    }

    private static void loadParams()
    {
        if (guard != guard) {}
        int count = packedParams.length() / 4;
        params = new int[count];
        for (int i = 0; i < count; i++)
        {
            params[i] = packedParams.charAt(i * 4) << 24 | packedParams.charAt(i * 4 + 1) << 16 | 
                packedParams.charAt(i * 4 + 2) << 8 | packedParams.charAt(i * 4 + 3);
        }
    }

    @Override
    public String toString()
    {
        if (guard != guard) {}
        return label;
    }

    /**
     * A unit qualifies when it is not moving, is of type params[11] and is headed to the current
     * match coordinates. Each match overwrites nearestMonster and sends, so when several qualify
     * the last one in World.entries stays selected.
     */
    void scanTargets()
    {
        if (guard != guard) {}
        for (int i = params[1]; i < World.entries.size(); i++)
        {
            Unit3 mover;
            if (((mover = (Unit3) World.entries.elementAt(i)) != null) && 
                    (!mover.moving) && 
                    (mover.template.typeCode == params[11]) && 
                    (mover.targetX == matchX[stepIndex]) && 
                    (mover.targetY == matchY[stepIndex]))
            {
                Creature.getInstance().nearestMonster = mover;
                ServerSender.getInstance().sendShortZ(mover.x);
            }
        }
    }

    private static String statusText;
    private static String label;
    private static String packedParams;
    private static int guard;
    private int[] targetX;
    private int[] targetY;
    private int[] matchX;
    private int[] matchY;
    /**
     * Static, so every instance shares one waypoint position.
     */
    private static int stepIndex;
    private static int[] params;
    private static int bestScore;

    /**
     * stepIndex can only be set after loadParams has filled params.
     */
    static
    {
        initStrings();
        loadParams();
        stepIndex = params[1];
    }
}
