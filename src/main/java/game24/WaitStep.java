package game24;

/**
 * Stands on a fixed tile and sends a leave request each time the count of the
 * tracked type has grown.
 */
public class WaitStep extends BaseTask
{
    private static String failMessage;
    private static int bestScore;
    private static String displayName;
    private static int guardValue;
    private static int[] constants;
    private static boolean triggered;
    private static String constantsSource;

    @Override
    protected void tick()
    {
        if(isDone(Unit.getInstance()))
        {
            finish(constants[3] != 0);
            return;
        }
        if(app == TileMap.currentIndex)
        {
            if(Unit.countType(constants[2]) >= constants[4])
            {
                Notifier.post(failMessage);
                Notifier.activeTask = null;
                return;
            }
            if(Unit.getInstance().posX != constants[5] || Unit.getInstance().posY != constants[6])
            {
                Unit.teleportTo(constants[5], constants[6]);
            } else
            {
                if(triggered)
                {
                    MessageSender.getInstance().sendByteO(Unit.findPart(constants[7]).depth);
                    Bootstrap.pause(1000L);
                    triggered = constants[1] != 0;
                }
                // A grown count arms the next leave request.
                if(Unit.countType(constants[2]) > bestScore)
                {
                    bestScore = Unit.countType(constants[2]);
                    triggered = constants[3] != 0;
                }
            }
        } else
        {
            travelTo(constants[0], constants[8], constants[8], constants[8]);
        }
    }

    static 
    {
        initStrings();
        initConstants();
    }

    /**
     * Resets the task state, the counter and the trigger.
     */
    public void run()
    {
        super.reset();
        app = constants[0];
        defaultFrame = constants[1];
        bestScore = Unit.countType(constants[2]);
        triggered = constants[3] != 0;
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte data[])
    {
        byte k[] = {};
        int len = data.length - 2;
        byte plain[] = new byte[len];
        for(int i = 0; i < len; i++)
            plain[i] = (byte)((data[i] & 0xff ^ i * 13 & 0xff ^ k[i * 7 + 3 & 0xf] & 0xff) - (k[i & 0xf] & 255));

        int sum = 0;
        for(int i = 0; i < len; i++)
            sum = (sum * 31 + (plain[i] & 255)) & 0xffff;

        if(sum != ((data[len] & 255) << 8 | data[len + 1] & 255))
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

    private static void initStrings()
    {
        failMessage = decodeString(new byte[] {});
        displayName = decodeString(new byte[] {});
        constantsSource = decodeString(new byte[] {});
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
}
