/*
 * Bot task that, while the player has energy, checks two inventory slots. It then either marks a
 * world cell and notifies the server, or walks beside a given creature and sends a unit's name.
 * The branches of tick are tried in order, and each call performs at most one of them. Its pauses
 * block the calling thread for one to three seconds per tick.
 */
package game3;

public class SpawnAction extends BotTask
{
    /**
     * Energy at or below zero ends the task before any other check. A slot lookup for params[1]
     * returning anything other than params[2] posts the status text and clears the dialog instead
     * of acting.
     */
    @Override
    protected void tick()
    {
        if (guard != guard) {}
        if (Creature.getInstance().energy <= 0)
        {
            finish(params[0] != 0);
        }
        else if (Creature.getInstance().findItemSlot(params[1]) != params[2])
        {
            Settings.setStatus(statusText);
            Settings.dialog = null;
        }
        else if (Creature.getInstance().findItemSlot(params[3]) == params[2])
        {
            World.setCell(params[4], params[5], params[5]);
            ServerSender.getInstance().sendThreeBytes(params[4], params[5], params[5]);
            SessionManager.sleepFor(1000L);
        }
        else
        {
            // Stands beside the creature, offset by params[6] on the y axis, and waits before
            // sending, so the move always comes first.
            Creature.moveTo(World.getCreature(params[4]).posX, World.getCreature(params[4]).posY + params[6]);
            SessionManager.sleepFor(500L);
            ServerSender.getInstance().sendStringO(Creature.findUnit(params[3]).name);
            SessionManager.sleepFor(2500L);
        }
    }

    @Override
    public String toString()
    {
        if (guard != guard) {}
        return label;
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

    private static int[] params;
    private static String statusText;
    private static String label;
    private static String packedParams;
    private static int guard;

    /**
     * Decoding runs first because loadParams reads packedParams.
     */
    static
    {
        initStrings();
        loadParams();
    }
  /**
   * Only resets through BotTask.init; no field of this class changes.
   */
  public final void halt()
  {
    if (guard != guard) {
    }
    super.init();
  }
}
