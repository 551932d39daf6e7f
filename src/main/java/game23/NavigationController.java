package game23;

import java.util.Calendar;
import java.util.TimeZone;

public class NavigationController extends Task2
{
    public static boolean enabled;
    private boolean paused;
    private long lastAlertMillis;
    private long lastRefreshMillis;
    private long lastSearchMillis = 0L;
    public static boolean activeFlag;
    private long startMillis;
    private static int[] tableValues;
    private static String encodedTableText;
    public static boolean phaseOne;
    public static boolean phaseTwo;
    public static boolean phaseThree;
    public static boolean retryFirstFlag;
    public static boolean retrySecondFlag;
    public static boolean retryThirdFlag;
    public static boolean resetOnStart;
    public static boolean unusedFlag;
    private static String timeZoneId;
    private static String statusTextA;
    private static String alertTextA;
    private static String alertTextB;
    private static String alertTextC;
    private static String labelPrefix;
    public static boolean pendingSwap;
    private static int opaqueMarker;

    static
    {
        initStrings();
        initIntTable();
        enabled = tableValues[1] != 0;
    }

    private boolean isPaused()
    {
        if (!paused)
            return tableValues[1] != 0;
        paused = tableValues[1] != 0;
        if (!TileMap.isEmptyTile(TileMap.tileId) && !TileMap.isSpecialTile2(TileMap.tileId))
        {
            restartTask();
            return tableValues[0] != 0;
        }
        return tableValues[1] != 0;
    }

    public static boolean isInMotionBand()
    {
        if (!SettingsForm4.hasFlagG)
            return tableValues[1] != 0;
        int slot;
        if ((slot = Unit.getInstance().startSlot) >= tableValues[2] && slot <= tableValues[6])
            return tableValues[0] != 0;
        if (slot >= tableValues[14] && slot <= tableValues[15])
            return tableValues[0] != 0;
        return tableValues[1] != 0;
    }

    private static boolean isCandidate(Actor actor)
    {
        if (actor != null && actor.cellCount > 0 && actor.action != 0 && actor.action != tableValues[0] && !SettingsForm5.isBelowThreshold(actor))
        {
            if (actor.kind == tableValues[34] && actor.action == tableValues[35] || actor.kind == tableValues[36])
                return tableValues[1] != 0;
            if (actor.flipped)
                return tableValues[0] != 0;
            if (actor.direction == 0)
                return Unit.cheatMode;
            if (actor.direction == tableValues[0])
                return Unit.debugEnabled;
            if (actor.direction == tableValues[30])
                return Unit.shadowsEnabled;
            return tableValues[1] != 0;
        }
        return tableValues[1] != 0;
    }

    public static boolean isNoTarget()
    {
        if (findForeignName() == null)
            return tableValues[0] != 0;
        return tableValues[1] != 0;
    }

    public static void openNearestEntry()
    {
        int bestDist = tableValues[32];
        Route bestRoute = null;
        Unit player = Unit.getInstance();
        int onStageTile = TileMap.tileId != tableValues[18] && TileMap.tileId != tableValues[23] && TileMap.tileId != tableValues[24] ? tableValues[1] : tableValues[0];
        for (int idx = tableValues[1]; idx < World.routes.size(); idx++)
        {
            Route route = (Route)World.routes.elementAt(idx);
            int dist = distance(player.posX, player.posY, route.targetX, route.targetY);
            int pending = onStageTile != 0 && route.template.pendingState == tableValues[31] ? tableValues[0] : tableValues[1];
            if ((bestDist == tableValues[19] || dist < bestDist) && (pending != 0 || Notifier.isWatched(route.template) || player.cacheState.state == tableValues[0] && route.template.typeCode == tableValues[33]) && (Notifier.count() > tableValues[30] || route.template.pendingState == tableValues[31] || route.template.reachable && Notifier.allows(route.template.typeCode)))
            {
                bestDist = dist;
                bestRoute = route;
            }
        }
        if (bestRoute != null)
            ServerSender.getInstance().sendShortZ(bestRoute.ownerId);
    }

    public static void finishStage()
    {
        if (activeFlag && !pendingSwap)
        {
            Notifier.reset();
            Engine.sleep(1000);
            Engine.report();
            activeFlag = tableValues[1] != 0;
        }
    }

    @Override
    public String toString()
    {
        return new StringBuilder(labelPrefix).append(getSpeedLabel()).toString();
    }

    public static int classifySpeed(int speed)
    {
        if (speed >= tableValues[2] && speed <= tableValues[3])
            return tableValues[4];
        if (speed >= tableValues[5] && speed <= tableValues[6])
            return tableValues[7];
        if (speed >= tableValues[8] && speed <= tableValues[9])
            return tableValues[10];
        if (speed >= tableValues[11] && speed <= tableValues[12])
            return tableValues[13];
        if (speed >= tableValues[14] && speed <= tableValues[15])
            return tableValues[16];
        if (speed >= tableValues[17])
            return tableValues[18];
        return tableValues[19];
    }

    private static void logMessage(String message)
    {
        boolean suspended = Engine.suspended;
    }

    public static boolean hasPendingEntry()
    {
        for (int i = tableValues[1]; i < World.routes.size(); i++)
            if (((Route)World.routes.elementAt(i)).template.pendingState == tableValues[31])
                return tableValues[0] != 0;
        return tableValues[1] != 0;
    }

    private void runStateMachineA()
    {
        logMessage("");
        if ((TileMap.tileId == tableValues[18] || TileMap.tileId == tableValues[23] || TileMap.tileId == tableValues[24]) && Unit.bandSpan == 0 && (phaseOne || phaseTwo || phaseThree || retryFirstFlag || retrySecondFlag || retryThirdFlag))
        {
            phaseOne = tableValues[1] != 0;
            phaseTwo = tableValues[1] != 0;
            phaseThree = tableValues[1] != 0;
            retryFirstFlag = tableValues[1] != 0;
            retrySecondFlag = tableValues[1] != 0;
            retryThirdFlag = tableValues[1] != 0;
        }
        if (!phaseOne && !phaseTwo && !phaseThree)
        {
            if (TileMap.tileId != tableValues[18])
            {
                navigate(tableValues[18], tableValues[20], tableValues[19], tableValues[19]);
                return;
            }
            if (!hasPendingEntry() && retryFirstFlag)
            {
                phaseOne = tableValues[0] != 0;
                Engine.sleep(250);
                return;
            }
            if (!retryFirstFlag && !hasPendingEntry())
            {
                holdFor(tableValues[25], tableValues[19]);
                return;
            }
            if (hasPendingEntry())
            {
                retryFirstFlag = tableValues[0] != 0;
                openNearestEntry();
                return;
            }
        }
        else if (phaseOne && !phaseTwo)
        {
            if (TileMap.tileId != tableValues[23])
            {
                navigate(tableValues[23], tableValues[20], tableValues[19], tableValues[19]);
                return;
            }
            if (!hasPendingEntry() && retrySecondFlag)
            {
                phaseTwo = tableValues[0] != 0;
                Engine.sleep(250);
                return;
            }
            if (!retrySecondFlag && !hasPendingEntry())
            {
                holdFor(tableValues[26], tableValues[19]);
                return;
            }
            if (hasPendingEntry())
            {
                retrySecondFlag = tableValues[0] != 0;
                openNearestEntry();
                return;
            }
        }
        else if (phaseOne && phaseTwo && !phaseThree)
        {
            if (TileMap.tileId != tableValues[24])
            {
                navigate(tableValues[24], tableValues[20], tableValues[19], tableValues[19]);
                return;
            }
            if (retryThirdFlag && !hasPendingEntry())
            {
                phaseThree = tableValues[0] != 0;
                Engine.sleep(250);
                return;
            }
            if (!retryThirdFlag && !hasPendingEntry())
            {
                holdFor(tableValues[27], tableValues[19]);
                return;
            }
            if (hasPendingEntry())
            {
                retryThirdFlag = tableValues[0] != 0;
                openNearestEntry();
                return;
            }
        }
        else if (phaseOne && phaseTwo && phaseThree)
        {
            final long currentTimeMillis = System.currentTimeMillis();
            if (TileMap.tileId != tableValues[18] && TileMap.tileId != tableValues[23] && TileMap.tileId != tableValues[24])
            {
                if (SettingsForm4.hasFlagG)
                {
                    final int destTile = SettingsForm4.fallbackK > 0 ? SettingsForm4.fallbackK : tableValues[18];
                    final int destAlt = SettingsForm4.fallbackK > 0 ? SettingsForm4.fallbackB : tableValues[20];
                    if (TileMap.tileId != destTile)
                    {
                        navigate(destTile, destAlt, tableValues[19], tableValues[19]);
                        return;
                    }
                    if (isNoTarget())
                    {
                        phaseOne = tableValues[1] != 0;
                        phaseTwo = tableValues[1] != 0;
                        phaseThree = tableValues[1] != 0;
                        retryFirstFlag = tableValues[1] != 0;
                        retrySecondFlag = tableValues[1] != 0;
                        retryThirdFlag = tableValues[1] != 0;
                        lastAlertMillis = currentTimeMillis;
                        navigate(tableValues[18], tableValues[20], tableValues[19], tableValues[19]);
                        return;
                    }
                    if (currentTimeMillis - lastAlertMillis >= 10000)
                    {
                        Notifier.post(alertTextA);
                        lastAlertMillis = currentTimeMillis;
                    }
                    return;
                }
                if (World.unit3List.size() > tableValues[0])
                    ServerSender.getInstance().sendCommandQ();
                if (currentTimeMillis - lastRefreshMillis >= 30000)
                {
                    Notifier.post(alertTextB);
                    lastRefreshMillis = currentTimeMillis;
                    maybeSwapRoute();
                    finishStage();
                }
                return;
            }
            if (currentTimeMillis - lastSearchMillis < 3000)
                return;
            if (hasPendingEntry())
            {
                openNearestEntry();
                return;
            }
            final Actor actor;
            if ((actor = findBestCandidate()) != null)
            {
                focusOn(actor);
                holdFor(tableValues[19], tableValues[19]);
                return;
            }
            // Cycle through the three stage tiles while searching.
            int nextTile = TileMap.tileId == tableValues[18] ? tableValues[23] : (TileMap.tileId == tableValues[23] ? tableValues[24] : tableValues[18]);
            lastSearchMillis = currentTimeMillis;
            navigate(nextTile, tableValues[20], tableValues[19], tableValues[19]);
        }

    }

    public static String getSpeedLabel()
    {
        if (Unit.getInstance().startSlot >= tableValues[2] && Unit.getInstance().startSlot <= tableValues[3])
            return "35";
        if (Unit.getInstance().startSlot >= tableValues[5] && Unit.getInstance().startSlot <= tableValues[6])
            return "45";
        if (Unit.getInstance().startSlot >= tableValues[8] && Unit.getInstance().startSlot <= tableValues[9])
            return "55";
        if (Unit.getInstance().startSlot >= tableValues[11] && Unit.getInstance().startSlot <= tableValues[12])
            return "65";
        if (Unit.getInstance().startSlot >= tableValues[14] && Unit.getInstance().startSlot <= tableValues[15])
            return "75";
        if (Unit.getInstance().startSlot >= tableValues[17])
            return "95";
        return "";
    }

    private static void initStrings()
    {
        timeZoneId = decodeString(new byte[0]);
        statusTextA = decodeString(new byte[0]);
        alertTextC = decodeString(new byte[0]);
        alertTextA = decodeString(new byte[0]);
        alertTextB = decodeString(new byte[0]);
        labelPrefix = decodeString(new byte[0]);
        byte[] bytes = new byte[174];
        bytes[0] = 108;
bytes[1] = -38;
bytes[2] = -77;
bytes[3] = 51;
bytes[4] = 53;
bytes[5] = -30;
bytes[7] = -73;
bytes[8] = -124;
bytes[9] = 52;
bytes[10] = -67;
bytes[11] = 60;
bytes[12] = 100;
bytes[13] = -99;
bytes[14] = 111;
bytes[15] = -113;
bytes[16] = -68;
bytes[17] = 10;
bytes[18] = 67;
bytes[19] = 89;
bytes[20] = 5;
bytes[21] = -78;
bytes[22] = 80;
bytes[23] = 47;
bytes[24] = -44;
bytes[25] = 4;
bytes[26] = 109;
bytes[27] = -7;
bytes[28] = -108;
bytes[29] = 77;
bytes[30] = 95;
bytes[31] = -32;
bytes[32] = -52;
bytes[33] = 122;
bytes[34] = 19;
bytes[36] = -43;
bytes[37] = 66;
bytes[38] = -96;
bytes[39] = -52;
bytes[40] = -28;
bytes[41] = 84;
bytes[42] = 29;
bytes[43] = -63;
bytes[44] = -60;
bytes[45] = 125;
bytes[46] = -113;
bytes[47] = 50;
bytes[48] = 28;
bytes[49] = -86;
bytes[50] = 35;
bytes[51] = 79;
bytes[52] = -91;
bytes[53] = 18;
bytes[54] = -16;
bytes[55] = -75;
bytes[56] = 52;
bytes[57] = -92;
bytes[58] = -51;
bytes[59] = 52;
bytes[60] = -12;
bytes[61] = 45;
bytes[62] = -1;
bytes[63] = 77;
bytes[64] = 44;
bytes[65] = -102;
bytes[66] = -13;
bytes[67] = -9;
bytes[68] = 117;
bytes[69] = 34;
bytes[70] = -64;
bytes[71] = -51;
bytes[72] = 68;
bytes[73] = -12;
bytes[74] = -3;
bytes[75] = -104;
bytes[76] = -119;
bytes[77] = 18;
bytes[78] = -20;
bytes[79] = -21;
bytes[80] = -77;
bytes[81] = -107;
bytes[82] = -62;
bytes[83] = 97;
bytes[84] = -126;
bytes[85] = -73;
bytes[86] = 95;
bytes[87] = -60;
bytes[88] = -43;
bytes[89] = 11;
bytes[90] = 108;
bytes[91] = -41;
bytes[92] = -102;
bytes[93] = -115;
bytes[94] = 31;
bytes[95] = -58;
bytes[96] = -73;
bytes[97] = 58;
bytes[98] = 83;
bytes[99] = 18;
bytes[100] = 33;
bytes[101] = -126;
bytes[102] = 96;
bytes[103] = -41;
bytes[104] = -26;
bytes[105] = -10;
bytes[106] = 93;
bytes[107] = -6;
bytes[108] = -124;
bytes[109] = 115;
bytes[110] = -84;
bytes[111] = -74;
bytes[112] = -36;
bytes[113] = 106;
bytes[114] = 46;
bytes[115] = 77;
bytes[116] = -27;
bytes[117] = 82;
bytes[118] = -80;
bytes[119] = -92;
bytes[120] = 124;
bytes[121] = 100;
bytes[122] = 13;
bytes[123] = -86;
bytes[124] = 119;
bytes[125] = -25;
bytes[126] = -65;
bytes[127] = 102;
bytes[128] = -20;
bytes[129] = -97;
bytes[130] = 51;
bytes[131] = -78;
bytes[132] = -75;
bytes[133] = -118;
bytes[134] = -128;
bytes[135] = 55;
bytes[136] = 4;
bytes[137] = -70;
bytes[138] = 61;
bytes[139] = -102;
bytes[140] = -28;
bytes[141] = 2;
bytes[142] = -17;
bytes[143] = 86;
bytes[144] = 60;
bytes[145] = 5;
bytes[146] = -61;
bytes[147] = 98;
bytes[148] = -123;
bytes[149] = 119;
bytes[150] = 122;
bytes[151] = 71;
bytes[152] = 84;
bytes[153] = -124;
bytes[154] = 40;
bytes[155] = -48;
bytes[156] = 20;
bytes[157] = -51;
bytes[158] = -33;
bytes[159] = 62;
bytes[160] = 76;
bytes[161] = -6;
bytes[162] = -109;
bytes[163] = 17;
bytes[164] = -12;
bytes[165] = 67;
bytes[166] = 99;
bytes[167] = -56;
bytes[168] = 33;
bytes[169] = 23;
bytes[170] = 88;
bytes[171] = -5;
bytes[172] = 15;
bytes[173] = 17;
encodedTableText = decodeString(bytes);
    }

    private Actor findBestCandidate()
    {
        Actor best = null;
        Actor fallbackEntry = null;
        int bestDist = tableValues[1];
        int fallbackDist = tableValues[1];
        Unit player = Unit.getInstance();
        for (int idx = tableValues[1]; idx < World.actors.size(); idx++)
        {
            final Actor candidate;
            if (isCandidate(candidate = (Actor)World.actors.elementAt(idx)))
            {
                int dist = (player == null) ? tableValues[1] : Trig.distance(player.posX, player.posY, candidate.homeX, candidate.homeY);
                if (candidate.flipped)
                {
                    if (best == null || dist < bestDist)
                    {
                        best = candidate;
                        bestDist = dist;
                    }
                }
                else if (fallbackEntry == null || candidate.direction > fallbackEntry.direction || candidate.direction == fallbackEntry.direction && dist < fallbackDist)
                {
                    fallbackEntry = candidate;
                    fallbackDist = dist;
                }
            }
        }
        if (best != null)
            return best;
        return fallbackEntry;
    }

    public static int getTimeField(int field)
    {
        final Calendar calendar;
        (calendar = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return calendar.get(field);
    }

    public static String findForeignName()
    {
        if (World.unit3List.size() <= tableValues[0])
            return null;
        final String myName = Unit.getInstance().displayName;
        for (int idx = tableValues[1]; idx < World.unit3List.size(); idx++)
        {
            final Unit3 unit3;
            if ((unit3 = (Unit3)World.unit3List.elementAt(idx)) != null && unit3.label != null && unit3.label.length() != 0 && !unit3.label.equals(myName))
            {
                int found = tableValues[1];
                for (int j = tableValues[1]; j < World.unitList.size(); j++)
                {
                    final Unit unit;
                    if ((unit = (Unit)World.unitList.elementAt(j)) != null && unit.displayName != null && unit.displayName.equals(unit3.label))
                    {
                        found = tableValues[0];
                        break;
                    }
                }
                if (found == 0)
                    return unit3.label;
            }
        }
        return null;
    }

    // Integer square root of the squared distance, by Newton iteration.
    public static int distance(int x1, int y1, int x2, int y2)
    {
        int sq;
        if ((sq = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) <= 0)
            return tableValues[1];
        int guess = (sq + tableValues[0]) / tableValues[30];
        int prev;
        do
        {
            prev = guess;
            guess = guess / tableValues[30] + sq / (guess << tableValues[0]);
        }
        while (Math.abs(prev - guess) > tableValues[0]);
        return guess;
    }

    // Packs every four characters of the decoded text into one int.
    private static void initIntTable()
    {
        String text = encodedTableText;
        int count = text.length() / 4;
        int[] table = new int[count];
        for (int k = 0; k < count; k++)
            table[k] = text.charAt(k * 4) << 24 | text.charAt(k * 4 + 1) << 16 | text.charAt(k * 4 + 2) << 8 | text.charAt(k * 4 + 3);
        tableValues = table;
    }

    public static void maybeSwapRoute()
    {
        final int timeFirst = getTimeField(tableValues[21]);
        final int timeSecond = getTimeField(tableValues[22]);
        final int expectedSecond = (SettingsForm4.valueG + tableValues[0]) % tableValues[11];
        final int expectedFirst = (SettingsForm4.valueH + tableValues[0] + (SettingsForm4.valueG + tableValues[0]) / tableValues[11]) % tableValues[29];
        if (pendingSwap && !activeFlag && timeFirst == expectedFirst && timeSecond == expectedSecond)
        {
            SyncVector selected;
            (selected = new SyncVector()).addElement(Unit.getInstance());
            ServerSender.getInstance().sendUnitsAndLinks(new SyncVector(), selected, tableValues[30]);
            pendingSwap = tableValues[1] != 0;
            Notifier.reset();
        }
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(byte[] bytes)
    {
        final int len = bytes.length - 2;
        final byte[] out = new byte[len];
        final byte[] key = {};
        for (int k = 0; k < len; k++)
            out[k] = (byte)((bytes[k] & 0xFF ^ (k * 13) & 0xFF ^ key[(k * 7 + 3) & 0x0F] & 0xFF) - (key[k & 0x0F] & 0xFF) & 0xFF);
        int checksum = 0;
        for (int m = 0; m < len; m++)
            checksum = checksum * 31 + (out[m] & 0xFF) & 0xFFFF;
        if (checksum != ((bytes[len] & 0xFF) << 8 | bytes[len + 1] & 0xFF))
            return "";
        try
        {
            return new String(out, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public final void clearPaused()
    {
        paused = tableValues[0] != 0;
    }

    public static int getSpeedCode()
    {
        return classifySpeed(Unit.getInstance().startSlot);
    }

    public static boolean isOutsideBand()
    {
        final int[] bounds;
        if ((bounds = getSpeedBounds()) == null)
            return tableValues[1] != 0;
        if (World.unit3List.size() <= tableValues[0])
            return tableValues[1] != 0;
        Unit3.reattachUnits();
        final int myTeam = Unit.getInstance().teamId;
        for (int i = tableValues[1]; i < World.unit3List.size(); i++)
        {
            final Unit3 unit3;
            final int slot;
            if ((unit3 = (Unit3)World.unit3List.elementAt(i)) != null && unit3.id != myTeam && unit3.owner != null && (slot = unit3.owner.startSlot) > 0 && (slot < bounds[tableValues[1]] || slot > bounds[tableValues[0]]))
                return tableValues[0] != 0;
        }
        return tableValues[1] != 0;
    }

    @Override
    protected void update()
    {
        if (Notifier.active)
            onNotifierActive();
        if (checkBlocked(Unit.getInstance()))
        {
            setIdle(tableValues[1] != 0);
            return;
        }
        if (isPaused())
            return;
        if (!SettingsForm4.hasFlagG && World.unit3List.size() > tableValues[0])
            ServerSender.getInstance().sendCommandQ();
        if (getSpeedCode() == tableValues[18])
        {
            if (enabled)
            {
                runStateMachineA();
                return;
            }
            runStateMachineB();
            return;
        }
        else
        {
            if (TileMap.tileId == targetTile)
            {
                holdFor(tableValues[19], tableValues[19]);
                return;
            }
            navigate(targetTile, targetAlt, tableValues[19], tableValues[19]);
        }
    }

    private void runStateMachineB()
    {
        logMessage(statusTextA);
        final int timeFirst = getTimeField(tableValues[21]);
        final int timeSecond = getTimeField(tableValues[22]);
        if ((TileMap.tileId == tableValues[18] || TileMap.tileId == tableValues[23] || TileMap.tileId == tableValues[24]) && Unit.bandSpan == 0 && (phaseOne || phaseTwo || phaseThree || retryFirstFlag || retrySecondFlag || retryThirdFlag))
        {
            phaseOne = tableValues[1] != 0;
            phaseTwo = tableValues[1] != 0;
            phaseThree = tableValues[1] != 0;
            retryFirstFlag = tableValues[1] != 0;
            retrySecondFlag = tableValues[1] != 0;
            retryThirdFlag = tableValues[1] != 0;
            targetTile = tableValues[18];
        }
        if (!phaseOne && !phaseTwo && !phaseThree)
        {
            if (TileMap.tileId != tableValues[18])
            {
                navigate(tableValues[18], tableValues[20], tableValues[19], tableValues[19]);
                return;
            }
            if (!hasPendingEntry() && retryFirstFlag)
            {
                phaseOne = tableValues[0] != 0;
                Engine.sleep(250);
                return;
            }
            if (!retryFirstFlag && !hasPendingEntry())
            {
                holdFor(tableValues[25], tableValues[19]);
                return;
            }
            if (hasPendingEntry())
            {
                retryFirstFlag = tableValues[0] != 0;
                openNearestEntry();
                return;
            }
        }
        else if (phaseOne && !phaseTwo && !phaseThree)
        {
            if (TileMap.tileId != tableValues[23])
            {
                navigate(tableValues[23], tableValues[20], tableValues[19], tableValues[19]);
                return;
            }
            if (!hasPendingEntry() && retrySecondFlag)
            {
                phaseTwo = tableValues[0] != 0;
                Engine.sleep(250);
                return;
            }
            if (!retrySecondFlag && !hasPendingEntry())
            {
                holdFor(tableValues[26], tableValues[19]);
                return;
            }
            if (hasPendingEntry())
            {
                retrySecondFlag = tableValues[0] != 0;
                openNearestEntry();
                return;
            }
        }
        else if (phaseOne && phaseTwo && !phaseThree)
        {
            if (TileMap.tileId != tableValues[24])
            {
                navigate(tableValues[24], tableValues[20], tableValues[19], tableValues[19]);
                return;
            }
            if (retryThirdFlag && !hasPendingEntry())
            {
                phaseThree = tableValues[0] != 0;
                Engine.sleep(250);
                return;
            }
            if (!retryThirdFlag && !hasPendingEntry())
            {
                if (timeFirst != SettingsForm4.valueH && (timeFirst != SettingsForm4.valueH + tableValues[0] || timeSecond >= SettingsForm4.valueG))
                {
                    holdFor(tableValues[27], tableValues[19]);
                }
                else
                {
                    if (Unit.bandSpan < tableValues[28])
                    {
                        holdFor(tableValues[27], tableValues[19]);
                        return;
                    }
                    if (System.currentTimeMillis() - lastRefreshMillis >= 30000)
                    {
                        Notifier.post(alertTextC);
                        lastRefreshMillis = System.currentTimeMillis();
                        maybeSwapRoute();
                        finishStage();
                    }
                }
            }
            if (hasPendingEntry())
            {
                retryThirdFlag = tableValues[0] != 0;
                openNearestEntry();
                return;
            }
        }
        else if (phaseOne && phaseTwo && phaseThree)
        {
            if (TileMap.tileId != tableValues[18] && TileMap.tileId != tableValues[23] && TileMap.tileId != tableValues[24])
            {
                navigate(tableValues[18], tableValues[20], tableValues[19], tableValues[19]);
                return;
            }
            if (System.currentTimeMillis() - lastRefreshMillis >= 30000)
            {
                Notifier.post(alertTextC);
                lastRefreshMillis = System.currentTimeMillis();
                maybeSwapRoute();
                finishStage();
            }
        }
    }

    public static boolean isInBandTwo()
    {
        if (!SettingsForm4.hasFlagG)
            return tableValues[0] != 0;
        int slot;
        if ((slot = Unit.getInstance().startSlot) >= tableValues[11] && slot <= tableValues[12])
            return tableValues[0] != 0;
        return tableValues[1] != 0;
    }

    public void initState()
    {
        super.init();
        targetTile = getSpeedCode();
        actionKey = TileMap.isActionKey(getSpeedCode());
        targetAlt = tableValues[20];
        enabled = tableValues[1] != 0;
        startMillis = System.currentTimeMillis();
        phaseOne = tableValues[1] != 0;
        phaseTwo = tableValues[1] != 0;
        phaseThree = tableValues[1] != 0;
        retryFirstFlag = tableValues[1] != 0;
        retrySecondFlag = tableValues[1] != 0;
        retryThirdFlag = tableValues[1] != 0;
        if (resetOnStart)
            resetOnStart = tableValues[1] != 0;
        clearPaused();
    }

    public static int[] getSpeedBounds()
    {
        int slot;
        if ((slot = Unit.getInstance().startSlot) >= tableValues[2] && slot <= tableValues[3])
        {
            final int[] bounds = new int[tableValues[30]];
            bounds[tableValues[1]] = tableValues[2];
            bounds[tableValues[0]] = tableValues[3];
            return bounds;
        }
        if (slot >= tableValues[5] && slot <= tableValues[6])
        {
            final int[] bounds = new int[tableValues[30]];
            bounds[tableValues[1]] = tableValues[5];
            bounds[tableValues[0]] = tableValues[6];
            return bounds;
        }
        if (slot >= tableValues[8] && slot <= tableValues[9])
        {
            final int[] bounds = new int[tableValues[30]];
            bounds[tableValues[1]] = tableValues[8];
            bounds[tableValues[0]] = tableValues[9];
            return bounds;
        }
        if (slot >= tableValues[11] && slot <= tableValues[12])
        {
            final int[] bounds = new int[tableValues[30]];
            bounds[tableValues[1]] = tableValues[11];
            bounds[tableValues[0]] = tableValues[12];
            return bounds;
        }
        if (slot >= tableValues[14] && slot <= tableValues[15])
        {
            final int[] bounds = new int[tableValues[30]];
            bounds[tableValues[1]] = tableValues[14];
            bounds[tableValues[0]] = tableValues[15];
            return bounds;
        }
        if (slot >= tableValues[17])
        {
            final int[] bounds = new int[tableValues[30]];
            bounds[tableValues[1]] = tableValues[17];
            bounds[tableValues[0]] = tableValues[37];
            return bounds;
        }
        return null;
    }

    public NavigationController()
    {
    }
}
