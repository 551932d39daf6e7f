package game21;

public final class HuntRoutine extends BotTask
{
    private long lastCastTime = 0;
    private long startTime;
    private long lastWaitTime;
    private long lastMoveTime;
    private long lastSweepTime;

    public final void reset()
    {
        if(guardValue != guardValue)
        {
        }
        super.reset();
        phaseOne = constants[0] != 0;
        phaseTwo = constants[0] != 0;
    }

    protected final void tick()
    {
        if(guardValue != guardValue)
        {
        }
        if(hasTarget())
        {
            if(TileMap.currentNode != constants[1])
            {
                setActive(constants[2] != 0);
                return;
            }
        } else
        if(phaseOne || phaseTwo)
        {
            if(phaseOne && !phaseTwo)
            {
                if(TileMap.currentNode == constants[1])
                {
                    phaseOne = constants[2] != 0;
                    phaseTwo = constants[2] != 0;
                    lastWaitTime = System.currentTimeMillis();
                    return;
                } else
                if(TileMap.currentNode == constants[3])
                {
                    Unit u;
                    if((u = World.findHoverTarget(constants[0])) != null && Unit.getLocalPlayer().posX == u.posX && Unit.getLocalPlayer().posY == u.posY)
                    {
                        if(System.currentTimeMillis() - lastCastTime >= 3000L)
                        {
                            PacketSender.getInstance().sendShortString((short)constants[8], String.valueOf(SettingsForm4.timeoutValue));
                            GameScreen.clearDisabledKeys();
                            AppHost.sleepQuietly(3000L);
                            lastCastTime = System.currentTimeMillis();
                        }
                    } else
                    {
                        if(u != null)
                            Unit.moveTo(u.posX, u.posY);
                        AppHost.sleepQuietly(1000L);
                        lastCastTime = System.currentTimeMillis();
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
            if(phaseOne && phaseTwo)
            {
                if(TileMap.currentNode != constants[1])
                {
                    phaseOne = constants[0] != 0;
                    phaseTwo = constants[0] != 0;
                    lastWaitTime = System.currentTimeMillis();
                    AppHost.sleepQuietly(2000L);
                    return;
                }
                if(System.currentTimeMillis() - lastWaitTime >= 59000L)
                {
                    Unit target = null;
                    for(int i = constants[0]; i < World.units.size(); i++)
                    {
                        Unit u;
                        if(SettingsForm4.isExcluded((u = (Unit)World.units.elementAt(i)).displayName))
                        {
                            target = u;
                            break;
                        }
                    }

                    if(target == null)
                    {
                        if(System.currentTimeMillis() - lastWaitTime > 300000L)
                        {
                            phaseOne = constants[0] != 0;
                            phaseTwo = constants[0] != 0;
                            lastWaitTime = System.currentTimeMillis();
                            AppHost.sleepQuietly(2000L);
                        }
                        return;
                    }
                    if(BotTask.activeEffect != null && target.energy > 0)
                    {
                        TimedEffect effect = BotTask.activeEffect;
                        Unit u = Unit.getLocalPlayer();
                        if(effect.owner.blocked == constants[4])
                        {
                            PacketSender.getInstance().sendShortValue(effect.owner.ownerId);
                            PacketSender.getInstance().sendSelfId();
                        } else
                        {
                            if((effect.owner.blocked == constants[2] || effect.owner.blocked == constants[8]) && ((TrigTables.absValue(u.posX - target.posX) > (effect.heightBase + constants[9]) || TrigTables.absValue(u.posY - target.posY) > effect.widthBase + constants[9]) && System.currentTimeMillis() - lastMoveTime > 1500L))
                            {
                                approach(target, 50L);
                                lastMoveTime = System.currentTimeMillis();
                            }
                            BotTask.entryList.removeAllElements();
                            BotTask.targetList.removeAllElements();
                            BotTask.targetList.addElement(target);
                            PacketSender.getInstance().sendShortValue(effect.owner.ownerId);
                            PacketSender.getInstance().sendSelection(BotTask.entryList, BotTask.targetList, constants[4]);
                        }
                        if(System.currentTimeMillis() - effect.startTime >= effect.duration + 50L)
                        {
                            effect.startTime = System.currentTimeMillis();
                            effect.flashing = constants[2] != 0;
                            if(!Settings2.quietMode)
                                u.reset(World.gameByOwner[effect.owner.ownerId], constants[0]);
                        }
                        lastAttackTime = System.currentTimeMillis();
                    }
                }
            }
        } else
        if(TileMap.currentNode == constants[3])
        {
            phaseOne = constants[2] != 0;
            phaseTwo = constants[0] != 0;
            startTime = System.currentTimeMillis();
        } else
        if(TileMap.currentNode == SettingsForm4.firstCount && TileMap.fadeLevel == SettingsForm4.secondCount)
        {
            Unit u;
            if((u = World.findHoverTarget(constants[0])) != null && Unit.getLocalPlayer().posX == u.posX && Unit.getLocalPlayer().posY == u.posY)
            {
                for(int i = constants[0]; i < World.units.size(); i++)
                {
                    Unit candidate;
                    if(SettingsForm4.isExcluded((candidate = (Unit)World.units.elementAt(i)).displayName) && System.currentTimeMillis() - lastSweepTime >= 5000L)
                    {
                        PacketSender.getInstance().sendShortString((short)constants[4], candidate.displayName);
                        GameScreen.clearDisabledKeys();
                        lastSweepTime = System.currentTimeMillis();
                        return;
                    }
                }

            } else
            {
                if(u != null)
                    Unit.moveTo(u.posX, u.posY);
                AppHost.sleepQuietly(1000L);
            }
        } else
        if(TileMap.currentNode != constants[1] && TileMap.currentNode != constants[5] && TileMap.currentNode != constants[6])
        {
            travelTo(SettingsForm4.firstCount, SettingsForm4.secondCount, constants[7], constants[7]);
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

    private static void initStrings()
    {
        if(guardValue != guardValue)
        {
        }
        displayName = decodeString(new byte[] {});
        packedConstants = decodeString(new byte[] {});
    }

    private static void initConstants()
    {
        if(guardValue != guardValue)
        {
        }
        String encoded;
        int count = (encoded = packedConstants).length() / 4;
        constants = new int[count];
        for(int idx = 0; idx < count; idx++)
            constants[idx] = encoded.charAt(idx * 4) << 24 | encoded.charAt(idx * 4 + 1) << 16 | encoded.charAt(idx * 4 + 2) << 8 | encoded.charAt(idx * 4 + 3);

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
            decoded[idx] = (byte)((input[idx] & 255 ^ (idx * 13 & 255) ^ key[idx * 7 + 3 & 15] & 255) - (key[idx & 15] & 255) & 255);

        int checksum = 0;
        for(int k = 0; k < length; k++)
            checksum = checksum * 31 + (decoded[k] & 255) & 65535;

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

    private static int constants[];
    private static String displayName;
    private static String packedConstants;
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
