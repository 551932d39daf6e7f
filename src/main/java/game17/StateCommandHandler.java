package game17;

public class StateCommandHandler extends ActionRouter
{
    private static final int[] primaryIds;
    private static final int[] slotTypes;
    private static final int[] modes;
    private static final int[] waitIds;
    private static final int[] targetIds;
    private static final int[] itemSlots;
    private static final int[] altItemSlots;
    private static String encodedTable;
    private static int constantPool[];
    private static int opaqueFlag;
    private static String msgClear;
    private static String msgSkip;
    private static String msgStop;
    private static String label1;
    private static String label2;
    private static String label3;
    private static String label4;
    private static String label5;
    private static String label6;
    private static String defaultLabel;
    private int mode;
    private int travelMode;

    static
    {
        initStrings();
        initConstants();

        int[] primaryTable = new int[constantPool[18]];
        primaryTable[constantPool[0]] = constantPool[0];
        primaryTable[constantPool[4]] = constantPool[4];
        primaryTable[constantPool[16]] = constantPool[4];
        primaryTable[constantPool[19]] = constantPool[47];
        primaryTable[constantPool[2]] = constantPool[47];
        primaryTable[constantPool[9]] = constantPool[11];
        primaryTable[constantPool[15]] = constantPool[11];
        primaryIds = primaryTable;

        int[] slotTable = new int[constantPool[18]];
        slotTable[constantPool[0]] = constantPool[0];
        slotTable[constantPool[4]] = constantPool[5];
        slotTable[constantPool[16]] = constantPool[5];
        slotTable[constantPool[19]] = constantPool[12];
        slotTable[constantPool[2]] = constantPool[12];
        slotTable[constantPool[9]] = constantPool[48];
        slotTable[constantPool[15]] = constantPool[48];
        slotTypes = slotTable;

        int[] modeTable = new int[constantPool[18]];
        modeTable[constantPool[0]] = constantPool[0];
        modeTable[constantPool[4]] = constantPool[0];
        modeTable[constantPool[16]] = constantPool[4];
        modeTable[constantPool[19]] = constantPool[0];
        modeTable[constantPool[2]] = constantPool[4];
        modeTable[constantPool[9]] = constantPool[0];
        modeTable[constantPool[15]] = constantPool[4];
        modes = modeTable;

        int[] waitTable = new int[constantPool[18]];
        waitTable[constantPool[0]] = constantPool[0];
        waitTable[constantPool[4]] = constantPool[21];
        waitTable[constantPool[16]] = constantPool[22];
        waitTable[constantPool[19]] = constantPool[23];
        waitTable[constantPool[2]] = constantPool[24];
        waitTable[constantPool[9]] = constantPool[25];
        waitTable[constantPool[15]] = constantPool[26];
        waitIds = waitTable;

        int[] targetTable = new int[constantPool[18]];
        targetTable[constantPool[0]] = constantPool[7];
        targetTable[constantPool[4]] = constantPool[41];
        targetTable[constantPool[16]] = constantPool[49];
        targetTable[constantPool[19]] = constantPool[50];
        targetTable[constantPool[2]] = constantPool[51];
        targetTable[constantPool[9]] = constantPool[52];
        targetTable[constantPool[15]] = constantPool[53];
        targetIds = targetTable;

        int[] itemTable = new int[constantPool[18]];
        itemTable[constantPool[0]] = constantPool[7];
        itemTable[constantPool[4]] = constantPool[54];
        itemTable[constantPool[16]] = constantPool[37];
        itemTable[constantPool[19]] = constantPool[55];
        itemTable[constantPool[2]] = constantPool[56];
        itemTable[constantPool[9]] = constantPool[57];
        itemTable[constantPool[15]] = constantPool[58];
        itemSlots = itemTable;

        int[] altItemTable = new int[constantPool[18]];
        altItemTable[constantPool[0]] = constantPool[7];
        altItemTable[constantPool[4]] = constantPool[59];
        altItemTable[constantPool[16]] = constantPool[60];
        altItemTable[constantPool[19]] = constantPool[61];
        altItemTable[constantPool[2]] = constantPool[62];
        altItemTable[constantPool[9]] = constantPool[63];
        altItemTable[constantPool[15]] = constantPool[64];
        altItemSlots = altItemTable;
    }

    public StateCommandHandler()
    {
        super.initBase();
        mode = constantPool[0];
    }

    public StateCommandHandler(int mode)
    {
        super.initBase();
        this.mode = mode;
    }

    private static void initStrings()
    {
        if (opaqueFlag != opaqueFlag) {}
        msgClear = decodeString147(new byte[]{});
        msgSkip = decodeString147(new byte[]{});
        msgStop = decodeString147(new byte[]{});
        label1 = decodeString147(new byte[]{});
        label2 = decodeString147(new byte[]{});
        label3 = decodeString147(new byte[]{});
        label4 = decodeString147(new byte[]{});
        label5 = decodeString147(new byte[]{});
        label6 = decodeString147(new byte[]{});
        defaultLabel = decodeString147(new byte[]{});
        encodedTable = decodeString147(new byte[]{81, -120, 115, 85, -66, 96, -32, -29, 48, -4, -25, -16, -67, 119, -25, -39, -127, 88, -125, -122, -114, 48, -80, -126, 96, -52, 55, 24, 14, -26, 10, -37, 50, -17, -98, -12, 19, -125, 61, 24, -107, -37, -126, 22, 29, -105, 7, 117, 33, -8, -29, 19, 46, -112, 16, -116, -128, 108, -105, -118, 45, -57, 119, 42, 17, -56, 51, -4, -2, -96, 32, 55, -16, 60, -89, -78, -3, 55, -89, 60, 65, -104, 67, -68, -50, 112, -16, -60, 32, 12, -9, -95, 15, 103, -105, -38, 31, 104, -109, 117, 96, 0, -128, -103, 117, -36, 7, 20, -88, 87, -57, -86, 88, 56, -93, -91, -105, -48, 80, -87, -122, -6, 87, 68, 109, 27, 55, 122, -47, -115, -13, -43, 62, 24, 96, 121, -80, 78, 103, 116, 61, 47, 103, 74, 1, 97, 3, 5, 1, 100, 48, 9, -27, 15, 73, -92, -51, 39, -118, -86, 113, -88, 83, -25, -34, 64, -64, -56, -48, 28, -57, -9, -99, 23, -121, -73, 53, 120, 99, 101, -122, 16, -112, -23, -59, 65, 23, 4, -83, -122, -9, -70, -111, 36, -77, -107, 126, -13, -96, -71, 112, -108, 39, 52, 125, 127, 39, -118, -63, 99, -61, -59, 78, 33, 112, 73, -96, 70, 119, 100, 13, 34, 23, 90, 49, 92, 19, -11, 30, 45, 0, 25, -112, -123, -121, -108, -35, 10, 71, 42, 97, 4, 35, 37, -18, -27, -48, 41, -64, -62, -41, -60, -19, -19, -73, -6, 81, -37, 115, 85, -66, -92, -32, -7, 48, 1, -25, -12, -67, -71, -25, -54, -127, -9, 27, 39});
    }

    @Override
    public void dispatch(Actor actor, int cell, byte arg)
    {
        if (opaqueFlag != opaqueFlag) {}
        if (actor.taskStep < constantPool[5])
        {
            super.dispatch(actor, (byte) cell, arg);
            return;
        }
        switch (actor.taskStep)
        {
            default:
                break;

            case 9:
            {
                if (actor.aiState.value != 0)
                {
                    if (TileMap.cellCode == constantPool[6])
                    {
                        setTargetId(constantPool[7]);
                        runStep(constantPool[7], buildOptions(Actor.debugMode, Actor.devMode, Actor.compact));
                    } else
                    {
                        travelTo(constantPool[6], constantPool[7], constantPool[7], constantPool[7]);
                    }
                    break;
                }
                if (mode == 0)
                {
                    GameState.showMessage(msgClear);
                    GameState.activeTask = null;
                    break;
                }
                int slot = primaryIds[mode];
                if (TileMap.cellCode != slot)
                {
                    travelTo(slot, constantPool[8], constantPool[7], constantPool[7]);
                    break;
                }
                World.selectAction(constantPool[9], constantPool[4], constantPool[0]);
                for (int j = constantPool[0]; j < actor.buffs.length; j++)
                {
                    Unit2 unit;
                    if ((unit = actor.buffs[j]) != null && (unit.tile.type == constantPool[10] || unit.tile.type == constantPool[11]))
                    {
                        PacketSender.getInstance().sendByte20(unit.width);
                    }
                }
                AppController.sleepFor(1000L);
                Unit2 unitA;
                if ((unitA = actor.equipmentModels[constantPool[4]]) != null)
                {
                    PacketSender.getInstance().sendByte16(unitA.tile.type);
                    WaitGate.waitReturnedEarly();
                }
                World.selectAction(slotTypes[mode], constantPool[4], modes[mode]);
                do
                {
                    AppController.sleepFor(1000L);
                } while (GameState.findItem(waitIds[mode]) == null);
                Unit2 unitB;
                if ((unitB = GameState.findItem(targetIds[mode])) != null)
                {
                    PacketSender.getInstance().sendByte20(unitB.width);
                }
                Unit2 unitC;
                if ((unitC = GameState.findItem(waitIds[mode])) != null)
                {
                    PacketSender.getInstance().sendByte20(unitC.width);
                }
                AppController.sleepFor(1000L);
                World.selectAction(constantPool[2], constantPool[0], constantPool[0]);
                for (int j = constantPool[0]; j < actor.buffs.length; j++)
                {
                    Unit2 unitD;
                    if ((unitD = actor.buffs[j]) != null && (unitD.tile.type < constantPool[12] || unitD.tile.type == constantPool[13] || unitD.tile.type == constantPool[3] || unitD.tile.grade == constantPool[14]))
                    {
                        PacketSender.getInstance().sendByteAndPositiveInt(unitD.width, unitD.width);
                    }
                }
                WaitGate.waitReturnedEarlyLong();
                break;
            }

            case 10:
                if (actor.skin.value == 0)
                {
                    if (TileMap.cellCode == constantPool[6])
                    {
                        setTargetId(constantPool[7]);
                        runStep(constantPool[9], buildOptions(Actor.debugMode, Actor.devMode, Actor.compact));
                    } else
                    {
                        travelTo(constantPool[6], constantPool[7], constantPool[7], constantPool[7]);
                    }
                    break;
                }
                if (actor.skin.value == constantPool[4])
                {
                    if (TileMap.cellCode == constantPool[2])
                    {
                        setTargetId(constantPool[7]);
                        runStep(constantPool[15], buildOptions(Actor.debugMode, Actor.devMode, Actor.compact));
                    } else
                    {
                        travelTo(constantPool[2], constantPool[7], constantPool[7], constantPool[7]);
                    }
                    break;
                }
                if (actor.skin.value == constantPool[16])
                {
                    if (TileMap.cellCode == constantPool[17])
                    {
                        setTargetId(constantPool[7]);
                        runStep(constantPool[18], buildOptions(Actor.debugMode, Actor.devMode, Actor.compact));
                    } else
                    {
                        travelTo(constantPool[17], constantPool[7], constantPool[7], constantPool[7]);
                    }
                    break;
                }
                break;

            case 11:
                if (actor.skin.value == 0)
                {
                    if (TileMap.cellCode == constantPool[6])
                    {
                        setTargetId(constantPool[7]);
                        runStep(constantPool[7], buildOptions(Actor.debugMode, Actor.devMode, Actor.compact));
                    } else
                    {
                        travelTo(constantPool[6], constantPool[7], constantPool[7], constantPool[7]);
                    }
                    break;
                }
                if (actor.skin.value == constantPool[4])
                {
                    for (int idx = constantPool[0]; idx < World.nearbyActors.size(); idx++)
                    {
                        Actor other;
                        if ((other = (Actor) World.nearbyActors.elementAt(idx)) != null)
                        {
                            PacketSender.getInstance().sendString68(other.playerName);
                        }
                    }
                    break;
                }
                break;

            case 12:
            {
                if (actor.skin.value == 0)
                {
                    if (TileMap.cellCode == constantPool[19])
                    {
                        setTargetId(constantPool[7]);
                        runStep(constantPool[7], buildOptions(Actor.debugMode, Actor.devMode, Actor.compact));
                    } else
                    {
                        travelTo(constantPool[19], constantPool[7], constantPool[7], constantPool[7]);
                    }
                    break;
                }
                int kind = constantPool[0];
                int slot = constantPool[7];
                Unit2 target = null;
                if (actor.skin.value == constantPool[4])
                {
                    kind = constantPool[4];
                    int[] table = new int[constantPool[18]];
                    table[constantPool[0]] = constantPool[20];
                    table[constantPool[4]] = constantPool[21];
                    table[constantPool[16]] = constantPool[22];
                    table[constantPool[19]] = constantPool[23];
                    table[constantPool[2]] = constantPool[24];
                    table[constantPool[9]] = constantPool[25];
                    table[constantPool[15]] = constantPool[26];
                    slot = table[actor.aiState.value];
                    if ((target = actor.equipmentModels[constantPool[4]]) == null)
                    {
                        kind = constantPool[0];
                        target = GameState.findItem(slot);
                    }
                } else if (actor.skin.value == constantPool[16])
                {
                    kind = constantPool[4];
                    slot = constantPool[27];
                    if ((target = actor.equipmentModels[constantPool[5]]) == null)
                    {
                        kind = constantPool[0];
                        target = GameState.findItem(constantPool[27]);
                    }
                } else if (actor.skin.value == constantPool[19])
                {
                    kind = constantPool[4];
                    slot = actor.faceSlot == constantPool[4] ? constantPool[28] : constantPool[29];
                    if ((target = actor.equipmentModels[constantPool[30]]) == null)
                    {
                        kind = constantPool[0];
                        target = GameState.findItem(slot);
                    }
                }
                if (target == null)
                {
                    if (TileMap.cellCode == constantPool[2])
                    {
                        setTargetId(slot);
                        runStep(constantPool[7], buildOptions(Actor.debugMode, Actor.devMode, Actor.compact));
                    } else
                    {
                        travelTo(constantPool[2], constantPool[7], constantPool[7], constantPool[7]);
                    }
                    break;
                }
                int cols = constantPool[0];
                int rows = constantPool[0];
                if (target.isTileKindSet())
                {
                    cols = (byte) (World.materialValueSet[target.level] / constantPool[16]);
                    rows = World.goldCostSet[target.level];
                } else if (target.isTileKindGrouped())
                {
                    cols = (byte) (World.materialValueA[target.level] / constantPool[16]);
                    rows = World.goldCostA[target.level];
                } else if (target.isTileKindOne())
                {
                    cols = (byte) (World.materialValueOne[target.level] / constantPool[16]);
                    rows = World.goldCostOne[target.level];
                }
                if (cols << constantPool[4] > countInventoryWeight() || rows << constantPool[4] > actor.gold)
                {
                    if (TileMap.cellCode == constantPool[17])
                    {
                        setTargetId(constantPool[4]);
                        runStep(constantPool[7], buildOptions(Actor.debugMode, Actor.devMode, Actor.compact));
                    } else
                    {
                        travelTo(constantPool[17], constantPool[7], constantPool[7], constantPool[7]);
                    }
                    break;
                }
                if (TileMap.cellCode != constantPool[10])
                {
                    travelTo(constantPool[10], constantPool[8], constantPool[7], constantPool[7]);
                    break;
                }
                if (kind != 0)
                {
                    PacketSender.getInstance().sendByte16(target.tile.type);
                    WaitGate.waitReturnedEarly();
                }
                int level = target.level;
                World.selectAction(constantPool[15], constantPool[0], constantPool[0]);
                WaitGate.waitReturnedEarly();
                World.upgradeTarget = target;
                for (int attempt = constantPool[0]; attempt < constantPool[16] && target.level == level; attempt++)
                {
                    World.upgradeMaterials = new Unit2[constantPool[31]];
                    int count = constantPool[0];
                    int weight = constantPool[0];
                    for (int scan = constantPool[0]; scan < actor.buffs.length && weight < cols; scan++)
                    {
                        Unit2 unitBuf;
                        if ((unitBuf = actor.buffs[scan]) != null && unitBuf.tile.type == constantPool[1] && unitBuf.tile.grade <= constantPool[19])
                        {
                            actor.buffs[scan] = null;
                            World.upgradeMaterials[count++] = unitBuf;
                            weight += World.materialValueSet[unitBuf.tile.grade];
                        }
                    }
                    // resend until the server has taken the materials
                    do
                    {
                        AppController.sleepFor(1000L);
                        PacketSender.getInstance().sendUnitsWithFlag(World.upgradeTarget, World.upgradeMaterials, constantPool[0] != 0);
                        WaitGate.waitReturnedEarly();
                    } while (World.upgradeMaterials[constantPool[0]] != null);
                }
                World.upgradeTarget = null;
                PacketSender.getInstance().sendByte20(target.width);
                if (target.level > level)
                {
                    WaitGate.waitTwoSecondsArmB();
                }
                break;
            }

            case 13:
                if (actor.skin.value == 0)
                {
                    if (TileMap.cellCode == constantPool[2])
                    {
                        setTargetId(constantPool[7]);
                        runStep(constantPool[7], buildOptions(Actor.debugMode, Actor.devMode, Actor.compact));
                    } else
                    {
                        travelTo(constantPool[2], constantPool[7], constantPool[7], constantPool[7]);
                    }
                    break;
                }
                int expected = actor.skin.value == constantPool[4] ? constantPool[32]
                        : (actor.skin.value == constantPool[16] ? constantPool[0] : constantPool[33]);
                if (TileMap.cellCode != expected)
                {
                    if (TileMap.cellCode != cell)
                    {
                        travelTo(cell, constantPool[8], constantPool[7], constantPool[7]);
                        break;
                    }
                    if (World.bagExpansions < constantPool[12] && actor.gold >= constantPool[34] * (constantPool[12] - World.bagExpansions))
                    {
                        World.selectAction(constantPool[19], constantPool[0], constantPool[0]);
                        PacketSender.getInstance().sendBytePairWithShort(constantPool[18], constantPool[4], constantPool[12] - World.bagExpansions);
                        WaitGate.waitTwoSeconds();
                    } else
                    {
                        World.selectAction(arg, constantPool[0], constantPool[0]);
                        PacketSender.getInstance().sendMessageTwoInts(arg, constantPool[0]);
                        TileMap.pauseBriefly();
                    }
                    break;
                }
                if (actor.health < actor.experience / constantPool[16] && actor.health > 0)
                {
                    actor.removeEffect(constantPool[13]);
                }
                if (actor.remainingTime < actor.facing2 / constantPool[16] && actor.health > 0)
                {
                    actor.removeEffect(constantPool[3]);
                }
                Actor other;
                if (World.nearbyActors.size() <= 0 || (other = (Actor) World.nearbyActors.elementAt(constantPool[0])) == null)
                {
                    break;
                }
                Blinker blinker = Task.blinker;
                if (TrigMath.abs(actor.posX - other.posX) > blinker.width || TrigMath.abs(actor.posY - other.posY) > blinker.height)
                {
                    if (actor.skin.value == constantPool[16])
                    {
                        if (!Actor.isOnScreen(other))
                        {
                            Actor.isMoving(constantPool[35], constantPool[36]);
                            AppController.sleepFor(500L);
                            GameCanvas2.instance.scene.onKeyPressed(constantPool[7]);
                            AppController.sleepFor(250L);
                            GameCanvas2.instance.scene.onKeyReleased(constantPool[7]);
                            AppController.sleepFor(500L);
                            break;
                        } else
                        {
                            Actor.isMoving(other.posX < TileMap.pixelWidth ? other.posX : TileMap.pixelWidth - constantPool[37], other.posY);
                        }
                    } else
                    {
                        Actor.isMoving(other.posX < TileMap.pixelWidth ? other.posX : TileMap.pixelWidth - constantPool[37], other.posY);
                    }
                }
                Task.monsterTargets.removeAllElements();
                Task.playerTargets.removeAllElements();
                Task.playerTargets.addElement(other);
                PacketSender.getInstance().sendSelection(Task.monsterTargets, Task.playerTargets, constantPool[4]);
                if (System.currentTimeMillis() - blinker.lastChangeTime >= blinker.duration)
                {
                    blinker.lastChangeTime = System.currentTimeMillis();
                    blinker.flashOn = constantPool[4] != 0;
                }
                break;

            case 14:
            {
                Unit2 unit;
                if (actor.charLevel >= constantPool[38] && (unit = GameState.findItem(itemSlots[actor.aiState.value])) != null)
                {
                    GameState.showMessage(msgSkip);
                    PacketSender.getInstance().sendByte20(unit.width);
                    AppController.sleepFor(1000L);
                }
                if (actor.skin.value == 0)
                {
                    if (TileMap.cellCode == constantPool[39])
                    {
                        setTargetId(constantPool[7]);
                        runStep(constantPool[7], buildOptions(Actor.debugMode, Actor.devMode, Actor.compact));
                    } else
                    {
                        travelTo(constantPool[39], constantPool[7], constantPool[7], constantPool[7]);
                    }
                    break;
                }
                if (actor.skin.value == constantPool[4])
                {
                    if (TileMap.cellCode == constantPool[39])
                    {
                        if (GameState.freeSlotCount() > constantPool[4])
                        {
                            if (AppController.isIdPresent(constantPool[40]))
                            {
                                setTargetId(constantPool[40]);
                                break;
                            } else
                            {
                                applySetting(TileMap.volume);
                            }
                        } else
                        {
                            GameState.showMessage(msgStop);
                            GameState.activeTask = null;
                        }
                    }
                    travelTo(constantPool[39], travelMode, constantPool[7], constantPool[7]);
                    break;
                }
                if (actor.skin.value == constantPool[16])
                {
                    if (TileMap.cellCode == constantPool[41])
                    {
                        runStep(constantPool[38], buildOptions(Actor.debugMode, Actor.devMode, Actor.compact));
                        setTargetId(constantPool[42]);
                    } else
                    {
                        travelTo(constantPool[41], constantPool[7], constantPool[7], constantPool[7]);
                    }
                    break;
                }
                break;
            }

            case 15:
                if (actor.skin.value == 0)
                {
                    if (TileMap.cellCode == constantPool[43])
                    {
                        setTargetId(constantPool[7]);
                        runStep(constantPool[7], buildOptions(Actor.debugMode, Actor.devMode, Actor.compact));
                    } else
                    {
                        travelTo(constantPool[43], constantPool[7], constantPool[7], constantPool[7]);
                    }
                    break;
                }
                if (TileMap.cellCode != cell)
                {
                    travelTo(cell, constantPool[8], constantPool[7], constantPool[7]);
                    break;
                }
                World.selectAction(arg, constantPool[0], constantPool[0]);
                WaitGate.waitTwoSecondsArmB();
                Task.complete();
                break;

            case 16:
            {
                Unit2 unit;
                if (actor.charLevel >= constantPool[44] && (unit = GameState.findItem(altItemSlots[actor.aiState.value])) != null)
                {
                    GameState.showMessage(msgSkip);
                    PacketSender.getInstance().sendByte20(unit.width);
                    AppController.sleepFor(1000L);
                }
                if (actor.skin.value == 0)
                {
                    if (TileMap.cellCode == constantPool[43])
                    {
                        setTargetId(constantPool[7]);
                        runStep(constantPool[7], buildOptions(Actor.debugMode, Actor.devMode, Actor.compact));
                    } else
                    {
                        travelTo(constantPool[43], constantPool[7], constantPool[7], constantPool[7]);
                    }
                    break;
                }
                if (actor.skin.value == constantPool[4])
                {
                    if (TileMap.cellCode == constantPool[43])
                    {
                        setTargetId(constantPool[7]);
                        runStep(constantPool[14], buildOptions(Actor.debugMode, Actor.devMode, Actor.compact));
                    } else
                    {
                        travelTo(constantPool[43], constantPool[7], constantPool[7], constantPool[7]);
                    }
                    break;
                }
                if (actor.skin.value == constantPool[16])
                {
                    if (TileMap.cellCode == constantPool[45])
                    {
                        setTargetId(constantPool[7]);
                        runStep(constantPool[46], buildOptions(Actor.debugMode, Actor.devMode, Actor.compact));
                    } else
                    {
                        travelTo(constantPool[45], constantPool[7], constantPool[7], constantPool[7]);
                    }
                }
                break;
            }
        }
    }

    private static int countInventoryWeight()
    {
        if (opaqueFlag != opaqueFlag) {}
        Unit2[] buffs = Actor.getInstance().buffs;
        int total = constantPool[0];
        for (int idx = constantPool[0]; idx < buffs.length; idx++)
        {
            Unit2 unit;
            if ((unit = buffs[idx]) != null && unit.tile.type == constantPool[1] && unit.tile.grade <= constantPool[2])
            {
                total += World.materialValueSet[unit.tile.grade];
            }
        }
        return total;
    }

    @Override
    public String toString()
    {
        if (opaqueFlag != opaqueFlag) {}
        switch (mode)
        {
            default:
                return defaultLabel;

            case 1:
                return label1;

            case 2:
                return label2;

            case 3:
                return label3;

            case 4:
                return label4;

            case 5:
                return label5;

            case 6:
                return label6;
        }
    }

    /** The helper is not in this zone: the next trip goes to the next zone of the map. */
    private void applySetting(int volume)
    {
        travelMode = volume + 1;
    }

    @Override
    public boolean canAct(Actor actor)
    {
        if (opaqueFlag != opaqueFlag) {}
        if (actor.taskStep >= constantPool[3])
        {
            return constantPool[4] != 0;
        }
        return constantPool[0] != 0;
    }

    // packs every four chars of the decoded table into one int
    private static void initConstants()
    {
        if (opaqueFlag != opaqueFlag) {}
        String s = encodedTable;
        int count = s.length() / 4;
        constantPool = new int[count];
        for (int idx = 0; idx < count; idx++)
        {
            constantPool[idx] = s.charAt(idx * 4) << 24
                    | s.charAt(idx * 4 + 1) << 16
                    | s.charAt(idx * 4 + 2) << 8
                    | s.charAt(idx * 4 + 3);
        }
    }

    // the last two bytes hold a checksum of the decoded text
    private static String decodeString147(byte[] raw)
    {
        if (opaqueFlag != opaqueFlag) {}
        int len = raw.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};
        for (int idx = 0; idx < len; idx++)
        {
            out[idx] = (byte) ((raw[idx] & 0xFF ^ (idx * 13) & 0xFF ^ key[(idx * 7 + 3) & 15] & 0xFF) - (key[idx & 15] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int pos = 0; pos < len; pos++)
        {
            hash = (hash * 31 + (out[pos] & 0xFF)) & 0xFFFF;
        }
        if (hash != ((raw[len] & 0xFF) << 8 | raw[len + 1] & 0xFF))
        {
            return "";
        }
        try
        {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e)
        {
            return "";
        }
    }

}
