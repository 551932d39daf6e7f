package game21;

public final class BattleRoutine extends BotTask
{

    public int pendingId;
    private boolean checked;
    public boolean ready;
    private long startTime;
    private long lastUseTime = 0;

    protected final void tick()
    {
        if(guardValue != guardValue)
        {
        }
        if(hasTarget())
        {
            if(TileMap.currentNode != constants[2])
            {
                setActive(constants[3] != 0);
                return;
            }
            if(SettingsForm4.featureOne && ready)
                return;
        } else
        if(phaseOne || phaseTwo)
        {
            if(phaseOne && !phaseTwo)
            {
                if(TileMap.currentNode == constants[2])
                {
                    phaseOne = constants[3] != 0;
                    phaseTwo = constants[3] != 0;
                    return;
                }
                if(TileMap.currentNode == constants[4])
                {
                    Unit u;
                    if((u = World.findHoverTarget(constants[0])) != null && Unit.getLocalPlayer().posX == u.posX && Unit.getLocalPlayer().posY == u.posY)
                    {
                        if(System.currentTimeMillis() - lastUseTime >= 2000L)
                        {
                            PacketSender.getInstance().sendShortString((short)constants[8], String.valueOf(SettingsForm4.timeoutValue));
                            GameScreen.clearDisabledKeys();
                            AppHost.sleepQuietly(3000L);
                            lastUseTime = System.currentTimeMillis();
                        }
                    } else
                    {
                        if(u != null)
                            Unit.moveTo(u.posX, u.posY);
                        AppHost.sleepQuietly(1000L);
                        lastUseTime = System.currentTimeMillis();
                    }
                    return;
                }
                if(System.currentTimeMillis() - startTime > 30000L)
                {
                    phaseOne = constants[0] != 0;
                    phaseTwo = constants[0] != 0;
                    return;
                }
            } else
            if(phaseOne && phaseTwo && TileMap.currentNode != constants[2])
            {
                phaseOne = constants[0] != 0;
                phaseTwo = constants[0] != 0;
                AppHost.sleepQuietly(1000L);
                return;
            }
        } else
        if(TileMap.currentNode == constants[4])
        {
            phaseOne = constants[3] != 0;
            phaseTwo = constants[0] != 0;
            startTime = System.currentTimeMillis();
        } else
        if(TileMap.currentNode == SettingsForm4.firstCount && TileMap.fadeLevel == SettingsForm4.secondCount)
        {
            if(!checked)
            {
                World.setMode(constants[7], constants[3], constants[0]);
                if(ThreadSignals.waitFor5s())
                {
                    checked = constants[3] != 0;
                    AppHost.sleepQuietly(1000L);
                }
            }
            if(pendingId > 0)
            {
                PacketSender.getInstance().sendValueInt(pendingId);
                pendingId = constants[1];
                return;
            }
        } else
        if(TileMap.currentNode != constants[2] && TileMap.currentNode != constants[5] && TileMap.currentNode != constants[6])
        {
            travelTo(SettingsForm4.firstCount, SettingsForm4.secondCount, constants[1], constants[1]);
        } else
        {
            AppHost.sleepQuietly(1000L);
            advance();
        }
    }

    public final String toString()
    {
        if(guardValue != guardValue)
        {
        }
        return displayName;
    }

    public final void reset()
    {
        if(guardValue != guardValue)
        {
        }
        super.reset();
        phaseOne = constants[0] != 0;
        phaseTwo = constants[0] != 0;
        pendingId = constants[1];
        ready = constants[0] != 0;
        checked = constants[0] != 0;
    }

    private static void initStrings()
    {
        if(guardValue != guardValue)
        {
        }
        displayName = decodeString(new byte[] {});
        encodedTable = decodeString(new byte[] {
            -15, -78, 100, 0, 13, -105, -108, 46, -2, 30, 
            -86, 73, 102, -21, -14, -118, 33, 98, -108, -47, 
            -6, 0, 9, -17, 107, 105, -65, -100, 23, 59, 
            -62, 45, 31, -1, -60, -32, 42, -3, -7, 65, 
            91, 58, -102, 74
        });
    }

    private static void initConstants()
    {
        if(guardValue != guardValue)
        {
        }
        String encoded = encodedTable;
        int count = encoded.length() / 4;
        constants = new int[count];
        for(int idx = 0; idx < count; idx++)
        {
            constants[idx] = encoded.charAt(idx * 4) << 24 | encoded.charAt(idx * 4 + 1) << 16 | encoded.charAt(idx * 4 + 2) << 8 | encoded.charAt(idx * 4 + 3);
        }

    }

    private static String decodeString(byte input[])
    {
        if(guardValue != guardValue)
        {
        }
        int length = input.length - 2;
        byte decoded[] = new byte[length];
        byte key[] = {};
        for(int idx = 0; idx < length; idx++)
        {
            decoded[idx] = (byte)((input[idx] & 255 ^ (idx * 13 & 255) ^ key[idx * 7 + 3 & 15] & 255) - (key[idx & 15] & 255) & 255);
        }

        int checksum = 0;
        for(int k = 0; k < length; k++)
        {
            checksum = checksum * 31 + (decoded[k] & 255) & 65535;
        }

        if(checksum != ((input[length] & 255) << 8 | input[length + 1] & 255))
            return "";
        try
        {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    private static String displayName;
    private static int constants[];
    private static String encodedTable;
    private static boolean phaseTwo;
    private static boolean phaseOne;
    // only ever compared with itself
    private static int guardValue;

    static 
    {
        initStrings();
        initConstants();
        phaseOne = constants[0] != 0;
        phaseTwo = constants[0] != 0;
    }
}
