/*
 * Runs one action per tick around entity numbers[4]. It halts when health is at or below zero, and
 * stops with a message when the slot search for type numbers[1] does not report numbers[2].
 * Otherwise, if the slot search for type numbers[3] reports numbers[2], it interacts with the
 * entity both locally and over the network. If not, it walks beside the entity and uses the item
 * of type numbers[3]. Each action is followed by a fixed pause. There is no run here; finish only
 * resets the base task.
 */
package game12;

public class RoundScript extends BaseTask
{
    private static String stopMessage;
    private static int guard;
    private static String title;
    private static String packedNumbers;
    private static int numbers[];

    static
    {
        // initStrings must come first, because initNumbers reads the packedNumbers it sets.
        initStrings();
        initNumbers();
    }

    // Unpacks four chars of the packed string into each int.
    private static void initNumbers()
    {
        if(guard != guard)
        {
        }
        int count = packedNumbers.length()/4;
        numbers = new int[count];
        for(int i = 0; i < numbers.length; i++)
            numbers[i] = (packedNumbers.charAt(i*4) << 24 | packedNumbers.charAt(i*4 + 1) << 16 | packedNumbers.charAt(i*4 + 2) << 8 | packedNumbers.charAt(i*4 + 3));

    }

    @Override
    protected void tick()
    {
        if(guard != guard)
        {
        }
        if(Actor.getLocalPlayer().health <= 0)
        {
            // halt is given numbers[0] != 0 as its flag.
            halt(numbers[0] != 0);
            return;
        }
        int result;
        if((result = Actor.getLocalPlayer().findSlotOfType(numbers[1])) != numbers[2])
        {
            Notifier.show(stopMessage);
            GameSettings.currentScene = null;
            return;
        }
        if((result = Actor.getLocalPlayer().findSlotOfType(numbers[3])) == numbers[2])
        {
            // The interaction is applied to the local world and sent with the same three
            // arguments, so both sides see the same action.
            World.interact(numbers[4], numbers[5], numbers[5]);
            NetSender.getInstance().sendInteract(numbers[4], numbers[5], numbers[5]);
            GameSession.sleepMillis(1000L);
            return;
        } else
        {
            // The target is the entity's position, moved by numbers[6] on the Y axis.
            Actor.moveTo(World.getEntity(numbers[4]).posX, World.getEntity(numbers[4]).posY + numbers[6]);
            GameSession.sleepMillis(500L);
            // The item id comes from the unit found by type numbers[3], not from the slot index
            // held in result.
            result = Actor.findUnitByType(numbers[3]).itemId;
            NetSender.getInstance().useItem(result);
            // The 500 ms and 2500 ms pauses space the move, the use and the next tick apart.
            GameSession.sleepMillis(2500L);
            return;
        }
    }

    public final void finish() {
        if(guard != guard)
        {
        }
        super.reset();
    }

    @Override
    public String toString()
    {
        if(guard != guard)
        {
        }
        return title;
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


}
