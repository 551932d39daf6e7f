package game24;

/**
 * Walks a fixed list of world coordinates and picks up the matching waypoint
 * at each one; after the last coordinate it wraps and selects the next zone.
 */
public class PathWalker extends BaseTask
{
    private int unitY[];
    private int targetX[];
    private static String failMessage;
    private int unitX[];
    private static int constants[];
    private static String constantsSource;
    private static String displayName;
    private int targetY[];
    private static int stepIndex;
    private static int bestScore;
    private static int guardValue;
    public void run()
    {
        super.reset();
        app = constants[10];
        defaultFrame = constants[1];
        bestScore = Unit.countType(constants[11]);
    }

    /**
     * Moves to the current coordinate, picks up waypoints there and advances
     * once the count of the tracked type has grown.
     */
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
            if(Unit.countType(constants[11]) >= constants[12])
            {
                Notifier.post(failMessage);
                Notifier.activeTask = null;
                return;
            }
            if(Unit.getInstance().posX != targetX[stepIndex] || Unit.getInstance().posY != targetY[stepIndex])
            {
                Unit.teleportTo(targetX[stepIndex], targetY[stepIndex]);
            } else
            {
                selectUnit();
                if(Unit.countType(constants[11]) > bestScore)
                {
                    bestScore = Unit.countType(constants[11]);
                    stepIndex += constants[3];
                    if(stepIndex >= targetX.length)
                    {
                        stepIndex = constants[1];
                        defaultFrame += constants[3];
                        if(defaultFrame > constants[13])
                            defaultFrame = constants[1];
                        selectZone(defaultFrame);
                        return;
                    }
                }
            }
        } else
        {
            travelTo(constants[10], constants[14], constants[14], constants[14]);
        }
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

    public PathWalker()
    {
        targetX = new int[constants[0]];
        targetX[constants[1]] = constants[2];
        targetX[constants[3]] = constants[4];
        targetY = new int[constants[0]];
        targetY[constants[1]] = constants[5];
        targetY[constants[3]] = constants[6];
        unitX = new int[constants[0]];
        unitX[constants[1]] = constants[7];
        unitX[constants[3]] = constants[8];
        unitY = new int[constants[0]];
        unitY[constants[1]] = constants[5];
        unitY[constants[3]] = constants[9];
    }

    static 
    {
        initStrings();
        initConstants();
        stepIndex = constants[1];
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

    void selectUnit()
    {
        for(int i = constants[1]; i < World.waypoints.size(); i++)
        {
            Waypoint waypoint;
            if((waypoint = (Waypoint)World.waypoints.elementAt(i)) != null && !waypoint.visible && waypoint.meta.id == constants[11] && waypoint.posX == unitX[stepIndex] && waypoint.posY == unitY[stepIndex])
            {
                Unit.getInstance().target = waypoint;
                MessageSender.getInstance().sendShortZ(waypoint.code);
            }
        }

    }
}
