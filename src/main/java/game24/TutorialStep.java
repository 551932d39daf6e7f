package game24;

/**
 * Task step that stops when the player is dead, gives up when the first slot
 * check fails, and otherwise either opens an NPC or walks next to it and sends
 * a leave request.
 */
public class TutorialStep extends BaseTask
{
    private static String displayName;
    private static int[] constants;
    private static String constantsSource;
    private static int guardValue;
    private static String failMessage;

    @Override
    protected void tick()
    {
        // Dead -> stop.
        if(Unit.getInstance().currentHp <= 0)
        {
            finish(constants[0] != 0);
            return;
        }
        // Give up unless the first slot lookup returns the expected value.
        if(Unit.getInstance().findSlotByType(constants[1]) != constants[2])
        {
            Notifier.post(failMessage);
            Notifier.activeTask = null;
            return;
        }
        if(Unit.getInstance().findSlotByType(constants[3]) == constants[2])
        {
            World.setTile(constants[4], constants[5], constants[5]);
            MessageSender.getInstance().sendBytesF(constants[4], constants[5], constants[5]);
            Bootstrap.pause(1000L);
        } else
        {
            // Move next to the NPC, then send the leave request.
            Unit.teleportTo(World.findNpc(constants[4]).posX, World.findNpc(constants[4]).posY + constants[6]);
            Bootstrap.pause(500L);
            MessageSender.getInstance().sendByteO(Unit.findPart(constants[3]).depth);
            Bootstrap.pause(2500L);
        }
    }

    static 
    {
        initStrings();
        initConstants();
    }

    // Packs every four chars of the decoded source into one int.
    private static void initConstants()
    {
        String s = constantsSource;
        int len = s.length() / 4;
        constants = new int[len];
        for(int i = 0; i < len; i++)
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);

    }

    @Override
    public String toString()
    {
        return displayName;
    }

    private static void initStrings()
    {
        failMessage = decodeString(new byte[] {});
        displayName = decodeString(new byte[] {});
        constantsSource = decodeString(new byte[] {});
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte data[])
    {
        byte k[] = {};
        int len = data.length - 2;
        byte plain[] = new byte[len];
        for(int i = 0; i < len; i++)
            plain[i] = (byte)((data[i] & 0xff ^ i * 13 & 0xff ^ k[i * 7 + 3 & 0xf] & 0xff) - (k[i & 0xf] & 0xff));

        int sum = 0;
        for(int i = 0; i < len; i++)
            sum = (sum * 31 + (plain[i] & 0xff)) & 0xffff;

        if(sum != ((data[len] & 0xff) << 8 | data[len + 1] & 0xff))
            return "";
        try
        {
            return new String(plain, 0, len, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public final void finish()
    {
        super.reset();
    }
}
