/*
 * Keeps the local player at the fixed point (numbers[5], numbers[6]). Each time the count of
 * actors of type numbers[2] rises, it uses the item found by type numbers[7] on the following
 * tick. It halts if the player dies and clears the current scene once that count reaches
 * numbers[4]. run must be called first: it resets the base task, sets state and step, copies the
 * current count into lastCount and sets pendingUse. lastCount and pendingUse are static, so all
 * instances share them.
 */
package game12;

public class WaitWalker extends BaseTask
{
    private static String stopMessage;
    private static int guard;
    private static String packedNumbers;
    private static int lastCount;
    private static int numbers[];
    /**
     * Set when a rise in the count is seen and cleared after the item is used; run sets its
     * starting value.
     */
    private static boolean pendingUse;
    private static String title;

    static
    {
        initStrings();
        initNumbers();
    }

    @Override
    protected void tick()
    {
        if(guard != guard)
        {
        }
        int itemId;
        if(BaseTask.isPlayerDead())
        {
            halt(numbers[3] != 0);
        } else
        {
            if(state == AssetTable.animState)
            {
                if(Actor.countOfType(numbers[2]) >= numbers[4])
                {
                    Notifier.show(stopMessage);
                    GameSettings.currentScene = null;
                    return;
                }
                if(Actor.getLocalPlayer().posX != numbers[5] || Actor.getLocalPlayer().posY != numbers[6])
                {
                    Actor.moveTo(numbers[5], numbers[6]);
                    return;
                }
                // This check comes before the count check, so a rise seen on one tick is acted on
                // at the next tick.
                if(pendingUse)
                {
                    itemId = Actor.findUnitByType(numbers[7]).itemId;
                    NetSender.getInstance().useItem(itemId);
                    GameSession.sleepMillis(1000L);
                    // Cleared only after the use and the 1000 ms pause.
                    pendingUse = numbers[1] != 0;
                }
                if(Actor.countOfType(numbers[2]) > lastCount)
                {
                    lastCount = Actor.countOfType(numbers[2]);
                    // This is the same value that run assigns at the start.
                    pendingUse = numbers[3] != 0;
                }
            } else
            {
                // Any other state is first switched to numbers[0]; the waiting logic runs only
                // once state equals AssetTable.animState.
                enterState(numbers[0], numbers[8], numbers[8], numbers[8]);
            }
        }
    }

    public void run()
    {
        if(guard != guard)
        {
        }
        super.reset();
        state = numbers[0];
        step = numbers[1];
        // Only rises above this starting snapshot trigger an item use.
        lastCount = Actor.countOfType(numbers[2]);
        pendingUse = numbers[3] != 0;
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decode(byte data[])
    {
        if(guard != guard)
        {
        }
        // Same scheme as GameUtil.decode: per-byte key mixing, then a 16-bit check against the
        // last two bytes.
        int length = data.length - 2;
        byte decoded[] = new byte[length];
        byte key[] = {};
        for(int i = 0; i < length; i++)
            decoded[i] = (byte)(((int)data[i] & 0xff ^ i * 13 & 0xff ^ (int)key[i * 7 + 3 & 0xf] & 0xff) - ((int)key[i & 0xf] & 0xff) & 0xff);

        int checksum = 0;
        for(int i = 0; i < length; i++)
            checksum = checksum * 31 + ((int)decoded[i] & 0xff) & 0xffff;

        if(checksum != (((int)data[length] & 0xff) << 8 | (int)data[length + 1] & 0xff))
            return "";
        try
        {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch(Exception ex)
        {
            return "";
        }
    }

    private static void initStrings()
    {
        if(guard != guard)
        {
        }
        stopMessage = decode(new byte[] {});
        title = decode(new byte[] {});
        packedNumbers = decode(new byte[] {});
    }

    // Unpacks four chars of the packed string into each int.
    private static void initNumbers()
    {
        if(guard != guard)
        {
        }
        // Chars beyond a multiple of four are dropped, and each int is built big-endian from four
        // chars.
        int count = packedNumbers.length()/4;
        numbers = new int[count];
        for(int i = 0; i < numbers.length; i++)
            numbers[i] = (packedNumbers.charAt(i*4) << 24 | packedNumbers.charAt(i*4 + 1) << 16 | packedNumbers.charAt(i*4 + 2) << 8 | packedNumbers.charAt(i*4 + 3));

    }

    @Override
    public String toString()
    {
        if(guard != guard)
        {
        }
        return title;
    }


}
