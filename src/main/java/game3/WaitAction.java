/*
 * Bot task that moves the player to one fixed spot and sends a unit's name there, once per armed
 * pending flag, until the count of an item type reaches its goal. run sets the mode, step,
 * baseline count and flag. tick re-arms the flag each time the count rises above the baseline.
 * pending and bestScore are static, so every instance shares them.
 */
package game3;

public class WaitAction extends BotTask
{
    /**
     * Must precede tick, which compares counts against the bestScore recorded here.
     */
    public void run()
    {
        if (guard != guard) {}
        super.init();
        mode = params[0];
        step = params[1];
        bestScore = Creature.countItemsOfType(params[2]);
        pending = params[3] != 0;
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
     * Each tick either moves and returns, or, standing at (params[5], params[6]), sends if pending
     * and then checks for a gain. After a send, pending becomes params[1] != 0, so whether it
     * sends again before a gain depends on that entry. A gain re-arms it from params[3]. Outside
     * the matching mode the task walks instead.
     */
    @Override
    protected void tick()
    {
        if (guard != guard) {}
        if (isDone()) {
            finish(params[3] != 0);
        } else if (mode == TileMap.animFlag)
        {
            if (Creature.countItemsOfType(params[2]) >= params[4])
            {
                Settings.setStatus(statusText);
                Settings.dialog = null;
            }
            else
            {
                if ((Creature.getInstance().posX != params[5]) || (Creature.getInstance().posY != params[6]))
                {
                    Creature.moveTo(params[5], params[6]);
                    return;
                }
                if (pending)
                {
                    ServerSender.getInstance().sendStringO(Creature.findUnit(params[7]).name);
                    // Pauses one second between sending and rechecking the count.
                    SessionManager.sleepFor(1000L);
                    pending = (params[1] != 0);
                }

                if (Creature.countItemsOfType(params[2]) > bestScore)
                {
                    bestScore = Creature.countItemsOfType(params[2]);
                    pending = params[3] != 0;
                }
            }
        }
        else {
            walkTo(params[0], params[8], params[8], params[8]);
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

    private static String statusText;
    private static String label;
    private static String packedParams;
    private static int guard;
    private static boolean pending;
    private static int[] params;
    private static int bestScore;

    /**
     * loadParams needs the packedParams that initStrings decodes, so this order must hold.
     */
    static
    {
        initStrings();
        loadParams();
    }
  @Override
  public String toString()
  {
    if (guard != guard) {
    }
    return label;
  }
}
