package game23;

public class AnchorStateController extends StateController {
    private static String noStateNotice;

    private static String itemUseNotice;

    private static String lowCountNotice;

    private int state;

    private static String labelOne;

    private static String labelTwo;

    private static String labelThree;

    private static String labelFour;

    private static String labelFive;

    private static String labelSix;

    private static String labelDefault;

    private static int[] targetIndex;

    private static int[] mapIndexB;

    private static int[] slotIndexC;

    private static int[] slotIndexB;

    private static int[] slotIndexD;

    private static int[] slotIndexE;

    private static int[] slotIndexF;

    private static int fixedValue;

    private static final int IDX_46 = 46;

    private static final int IDX_45 = 45;

    private static final int IDX_44 = 44;

    private static final int IDX_43 = 43;

    private static final int IDX_42 = 42;

    private static final int IDX_41 = 41;

    private static final int IDX_40 = 40;

    private static final int IDX_39 = 39;

    private static final int IDX_38 = 38;

    private static final int IDX_37 = 37;

    private static final int IDX_36 = 36;

    private static final int IDX_35 = 35;

    private static final int IDX_34 = 34;

    private static final int IDX_33 = 33;

    private static final int IDX_32 = 32;

    private static final int IDX_31 = 31;

    private static final int IDX_30 = 30;

    private static final int IDX_29 = 29;

    private static final int IDX_28 = 28;

    private static final int IDX_27 = 27;

    private static final int IDX_26 = 26;

    private static final int IDX_25 = 25;

    private static final int IDX_24 = 24;

    private static final int IDX_23 = 23;

    private static final int IDX_22 = 22;

    private static final int IDX_21 = 21;

    private static final int IDX_20 = 20;

    private static final int IDX_19 = 19;

    private static final int IDX_18 = 18;

    private static final int IDX_17 = 17;

    private static final int IDX_16 = 16;

    private static final int IDX_15 = 15;

    private static final int IDX_14 = 14;

    private static final int IDX_13 = 13;

    private static final int IDX_12 = 12;

    private static final int IDX_11 = 11;

    private static final int IDX_10 = 10;

    private static final int IDX_9 = 9;

    private static final int IDX_8 = 8;

    private static final int IDX_7 = 7;

    private static final int IDX_6 = 6;

    private static final int IDX_5 = 5;

    private static final int IDX_4 = 4;

    private static final int IDX_3 = 3;

    private static final int IDX_2 = 2;

    private static final int IDX_1 = 1;

    private static final int IDX_0 = 0;

    private static int[] numberTable;

    private static String encodedTable6;

    static {
        initStrings();
        initNumbers();
        int[] targetValues = new int[number(IDX_18)];
        targetValues[number(IDX_0)]  = number(IDX_0);
        targetValues[number(IDX_4)]  = number(IDX_4);
        targetValues[number(IDX_16)] = number(IDX_4);
        targetValues[number(IDX_19)] = number(47);
        targetValues[number(IDX_2)]  = number(47);
        targetValues[number(IDX_9)]  = number(IDX_11);
        targetValues[number(IDX_15)] = number(IDX_11);
        targetIndex = targetValues;
        int[] mapValues = new int[number(IDX_18)];
        mapValues[number(IDX_0)]  = number(IDX_0);
        mapValues[number(IDX_4)]  = number(IDX_5);
        mapValues[number(IDX_16)] = number(IDX_5);
        mapValues[number(IDX_19)] = number(IDX_12);
        mapValues[number(IDX_2)]  = number(IDX_12);
        mapValues[number(IDX_9)]  = number(48);
        mapValues[number(IDX_15)] = number(48);
        mapIndexB = mapValues;
        int[] slotValuesC = new int[number(IDX_18)];
        slotValuesC[number(IDX_0)]  = number(IDX_0);
        slotValuesC[number(IDX_4)]  = number(IDX_0);
        slotValuesC[number(IDX_16)] = number(IDX_4);
        slotValuesC[number(IDX_19)] = number(IDX_0);
        slotValuesC[number(IDX_2)]  = number(IDX_4);
        slotValuesC[number(IDX_9)]  = number(IDX_0);
        slotValuesC[number(IDX_15)] = number(IDX_4);
        slotIndexC = slotValuesC;
        int[] slotValuesB = new int[number(IDX_18)];
        slotValuesB[number(IDX_0)]  = number(IDX_0);
        slotValuesB[number(IDX_4)]  = number(IDX_21);
        slotValuesB[number(IDX_16)] = number(IDX_22);
        slotValuesB[number(IDX_19)] = number(IDX_23);
        slotValuesB[number(IDX_2)]  = number(IDX_24);
        slotValuesB[number(IDX_9)]  = number(IDX_25);
        slotValuesB[number(IDX_15)] = number(IDX_26);
        slotIndexB = slotValuesB;
        int[] slotValuesD = new int[number(IDX_18)];
        slotValuesD[number(IDX_0)]  = number(IDX_7);
        slotValuesD[number(IDX_4)]  = number(IDX_41);
        slotValuesD[number(IDX_16)] = number(49);
        slotValuesD[number(IDX_19)] = number(50);
        slotValuesD[number(IDX_2)]  = number(51);
        slotValuesD[number(IDX_9)]  = number(52);
        slotValuesD[number(IDX_15)] = number(53);
        slotIndexD = slotValuesD;
        int[] slotValuesE = new int[number(IDX_18)];
        slotValuesE[number(IDX_0)]  = number(IDX_7);
        slotValuesE[number(IDX_4)]  = number(54);
        slotValuesE[number(IDX_16)] = number(IDX_37);
        slotValuesE[number(IDX_19)] = number(55);
        slotValuesE[number(IDX_2)]  = number(56);
        slotValuesE[number(IDX_9)]  = number(57);
        slotValuesE[number(IDX_15)] = number(58);
        slotIndexE = slotValuesE;
        int[] slotValuesF = new int[number(IDX_18)];
        slotValuesF[number(IDX_0)]  = number(IDX_7);
        slotValuesF[number(IDX_4)]  = number(59);
        slotValuesF[number(IDX_16)] = number(60);
        slotValuesF[number(IDX_19)] = number(61);
        slotValuesF[number(IDX_2)]  = number(62);
        slotValuesF[number(IDX_9)]  = number(63);
        slotValuesF[number(IDX_15)] = number(64);
        slotIndexF = slotValuesF;
    }

    public AnchorStateController()
    {
        super.initialize();
        state = number(IDX_0);
    }

    public AnchorStateController(int paramInt)
    {
        super.initialize();
        state = paramInt;
    }

    
    private static int sumUnitWeights() {
        Card[] items = Unit.getInstance().bandItems;
        int total = number(IDX_0);
        for (int i = number(IDX_0); i < items.length; i++) {
            Card item;
            if ((item = items[i]) != null && item.descriptor.type == number(IDX_1) && item.descriptor.level <= number(IDX_2)) {
                total += World.defensiveCosts[item.descriptor.level];
            }
        }
        return total;
    }


    private static void initStrings() {

        noStateNotice = decodeString(new byte[] { });

        itemUseNotice = decodeString(new byte[] { });

        lowCountNotice = decodeString(new byte[] { });

        labelOne = decodeString(new byte[] { });

        labelTwo = decodeString(new byte[] { });

        labelThree = decodeString(new byte[] { });

        labelFour = decodeString(new byte[] { });

        labelFive = decodeString(new byte[] { });

        labelSix = decodeString(new byte[] { });

        labelDefault = decodeString(new byte[] { });

        encodedTable6 = decodeString(new byte[] { (byte)81, (byte)-120, (byte)115, (byte)85,
                (byte)-66, (byte)96, (byte)-32, (byte)-29,
                (byte)48, (byte)-4, (byte)-25, (byte)-16,
                (byte)-67, (byte)119, (byte)-25, (byte)-39,
                (byte)-127, (byte)88, (byte)-125, (byte)-122,
                (byte)-114, (byte)48, (byte)-80, (byte)-126,
                (byte)96, (byte)-52, (byte)55, (byte)24,
                (byte)14, (byte)-26, (byte)10, (byte)-37,
                (byte)50, (byte)-17, (byte)-98, (byte)-12,
                (byte)19, (byte)-125, (byte)61, (byte)24,
                (byte)-107, (byte)-37, (byte)-126, (byte)22,
                (byte)29, (byte)-105, (byte)7, (byte)117,
                (byte)33, (byte)-8, (byte)-29, (byte)19,
                (byte)46, (byte)-112, (byte)16, (byte)-116,
                (byte)-128, (byte)108, (byte)-105, (byte)-118,
                (byte)45, (byte)-57, (byte)119, (byte)42,
                (byte)17, (byte)-56, (byte)51, (byte)-4,
                (byte)-2, (byte)-96, (byte)32, (byte)55,
                (byte)-16, (byte)60, (byte)-89, (byte)-78,
                (byte)-3, (byte)55, (byte)-89, (byte)60,
                (byte)65, (byte)-104, (byte)67, (byte)-68,
                (byte)-50, (byte)112, (byte)-16, (byte)-60,
                (byte)32, (byte)12, (byte)-9, (byte)-95,
                (byte)15, (byte)103, (byte)-105, (byte)-38,
                (byte)31, (byte)104, (byte)-109, (byte)117,
                (byte)96, (byte)0, (byte)-128, (byte)-103,
                (byte)117, (byte)-36, (byte)7, (byte)20,
                (byte)-88, (byte)87, (byte)-57, (byte)-86,
                (byte)88, (byte)56, (byte)-93, (byte)-91,
                (byte)-105, (byte)-48, (byte)80, (byte)-87,
                (byte)-122, (byte)-6, (byte)87, (byte)68,
                (byte)109, (byte)27, (byte)55, (byte)122,
                (byte)-47, (byte)-115, (byte)-13, (byte)-43,
                (byte)62, (byte)24, (byte)96, (byte)121,
                (byte)-80, (byte)78, (byte)103, (byte)116,
                (byte)61, (byte)47, (byte)103, (byte)74,
                (byte)1, (byte)97, (byte)3, (byte)5,
                (byte)1, (byte)100, (byte)48, (byte)9,
                (byte)-27, (byte)15, (byte)73, (byte)-92,
                (byte)-51, (byte)39, (byte)-118, (byte)-86,
                (byte)113, (byte)-88, (byte)83, (byte)-25,
                (byte)-34, (byte)64, (byte)-64, (byte)-56,
                (byte)-48, (byte)28, (byte)-57, (byte)-9,
                (byte)-99, (byte)23, (byte)-121, (byte)-73,
                (byte)53, (byte)120, (byte)99, (byte)101,
                (byte)-122, (byte)16, (byte)-112, (byte)-23,
                (byte)-59, (byte)65, (byte)23, (byte)4,
                (byte)-83, (byte)-122, (byte)-9, (byte)-70,
                (byte)-111, (byte)36, (byte)-77, (byte)-107,
                (byte)126, (byte)-13, (byte)-96, (byte)-71,
                (byte)112, (byte)-108, (byte)39, (byte)52,
                (byte)125, (byte)127, (byte)39, (byte)-118,
                (byte)-63, (byte)99, (byte)-61, (byte)-59,
                (byte)78, (byte)33, (byte)112, (byte)73,
                (byte)-96, (byte)70, (byte)119, (byte)100,
                (byte)13, (byte)34, (byte)23, (byte)90,
                (byte)49, (byte)92, (byte)19, (byte)-11,
                (byte)30, (byte)45, (byte)0, (byte)25,
                (byte)-112, (byte)-123, (byte)-121, (byte)-108,
                (byte)-35, (byte)10, (byte)71, (byte)42,
                (byte)97, (byte)4, (byte)35, (byte)37,
                (byte)-18, (byte)-27, (byte)-48, (byte)41,
                (byte)-64, (byte)-62, (byte)-41, (byte)-60,
                (byte)-19, (byte)-19, (byte)-73, (byte)-6,
                (byte)81, (byte)-37, (byte)115, (byte)85,
                (byte)-66, (byte)-92, (byte)-32, (byte)-7,
                (byte)48, (byte)1, (byte)-25, (byte)-12,
                (byte)-67, (byte)-71, (byte)-25, (byte)-54,
                (byte)-127, (byte)-9, (byte)27, (byte)39
        });
    }

    @Override
    public void handleState(Unit u, int thisAnchorNum, byte mapCenterX)
    {
        if (!(u.anchorNum < number(IDX_5))) {
            switch (u.anchorNum) {
            case IDX_9:
            {
                if (u.cacheState.value != 0) {
                    if (TileMap.tileId == number(IDX_6)) {
                        setTarget(number(IDX_7));
                        scheduleStep(number(IDX_7), captureFlags(Unit.cheatMode, Unit.debugEnabled, Unit.shadowsEnabled));
                    } else {
                        goToTile(number(IDX_6), number(IDX_7), number(IDX_7), number(IDX_7));
                    }
                } else if (state == 0) {
                    Notifier.post(noStateNotice);
                    Notifier.current = null;
                } else {
                    int targetTile = targetIndex[state];
                    if (TileMap.tileId != targetTile) {
                        goToTile(targetTile, number(IDX_8), number(IDX_7), number(IDX_7));
                    } else {
                        World.openMenu(number(IDX_9), number(IDX_4), number(IDX_0));
                        for (int j = number(IDX_0); j < u.bandItems.length; j++) {
                            Card bandCard;
                            if (((bandCard = u.bandItems[j]) != null) && ((bandCard.descriptor.type == number(IDX_10)) || (bandCard.descriptor.type == number(IDX_11)))) {
                                ServerSender.getInstance().sendByteO(bandCard.slot);
                            }
                        }
                        Engine.sleep(1000L);
                        Card slotCard;
                        if ((slotCard = u.slots[number(IDX_4)]) != null) {
                            ServerSender.getInstance().sendByteK(slotCard.descriptor.type);

                            ThreadPause.waitAndCheck();
                        }
                        World.openMenu(mapIndexB[state], number(IDX_4), slotIndexC[state]);
                        do {
                            Engine.sleep(1000L);
                        } while (Notifier.findCard(slotIndexB[state]) == null);
                        Card extraCard;
                        if ((extraCard = Notifier.findCard(slotIndexD[state])) != null) {
                            ServerSender.getInstance().sendByteO(extraCard.slot);
                        }
                        Card targetCard;
                        if ((targetCard = Notifier.findCard(slotIndexB[state])) != null) {
                            ServerSender.getInstance().sendByteO(targetCard.slot);
                        }
                        Engine.sleep(1000L);
                        World.openMenu(number(IDX_2), number(IDX_0), number(IDX_0));
                        for (int k = number(IDX_0); k < u.bandItems.length; k++) {
                            Card leftoverCard;
                            if (((leftoverCard = u.bandItems[k]) != null) && ((leftoverCard.descriptor.type < number(IDX_12)) || (leftoverCard.descriptor.type == number(IDX_13)) || (leftoverCard.descriptor.type == number(IDX_3)) || (leftoverCard.descriptor.level == number(IDX_14)))) {
                                ServerSender.getInstance().sendIntQ(leftoverCard.slot, leftoverCard.slot);
                            }
                        }
                        ThreadPause.waitLong();
                    }
                }
                return;
            }
            case IDX_10:
                if (u.animation2.value == 0) {
                    if (TileMap.tileId == number(IDX_6)) {
                        setTarget(number(IDX_7));
                        scheduleStep(number(IDX_9), captureFlags(Unit.cheatMode, Unit.debugEnabled, Unit.shadowsEnabled));
                    } else {
                        goToTile(number(IDX_6), number(IDX_7), number(IDX_7), number(IDX_7));
                    }
                } else if (u.animation2.value == number(IDX_4)) {
                    if (TileMap.tileId == number(IDX_2)) {
                        setTarget(number(IDX_7));
                        scheduleStep(number(IDX_15), captureFlags(Unit.cheatMode, Unit.debugEnabled, Unit.shadowsEnabled));
                    } else {
                        goToTile(number(IDX_2), number(IDX_7), number(IDX_7), number(IDX_7));
                    }
                } else if (u.animation2.value == number(IDX_16)) {
                    if (TileMap.tileId == number(IDX_17)) {
                        setTarget(number(IDX_7));
                        scheduleStep(number(IDX_18), captureFlags(Unit.cheatMode, Unit.debugEnabled, Unit.shadowsEnabled));
                    } else {
                        goToTile(number(IDX_17), number(IDX_7), number(IDX_7), number(IDX_7));
                    }
                }
                return;
            case IDX_11:
                if (u.animation2.value == 0) {
                    if (TileMap.tileId == number(IDX_6)) {
                        setTarget(number(IDX_7));
                        scheduleStep(number(IDX_7), captureFlags(Unit.cheatMode, Unit.debugEnabled, Unit.shadowsEnabled));
                    } else {
                        goToTile(number(IDX_6), number(IDX_7), number(IDX_7), number(IDX_7));
                    }
                } else if (u.animation2.value == number(IDX_4)) {
                    for (int m = number(IDX_0); m < World.nearbyUnits.size(); m++) {
                        Unit unit1;
                        if ((unit1 = (Unit)World.nearbyUnits.elementAt(m)) != null) {
                            ServerSender.getInstance().sendTextF(unit1.displayName);
                        }
                    }
                }
                return;
            case IDX_12:
            {
                if (u.animation2.value == 0) {
                    if (TileMap.tileId == number(IDX_19)) {
                        setTarget(number(IDX_7));
                        scheduleStep(number(IDX_7), captureFlags(Unit.cheatMode, Unit.debugEnabled, Unit.shadowsEnabled));
                    } else {
                        goToTile(number(IDX_19), number(IDX_7), number(IDX_7), number(IDX_7));
                    }
                    return;
                }
                int fromSlot = number(IDX_0);
                int itemId = number(IDX_7);
                Card card = null;
                if (u.animation2.value == number(IDX_4)) {
                    fromSlot = number(IDX_4);
                    int[] idTable = new int[number(IDX_18)];
                    idTable[number(IDX_0)] = number(IDX_20);
                    idTable[number(IDX_4)] = number(IDX_21);
                    idTable[number(IDX_16)] = number(IDX_22);
                    idTable[number(IDX_19)] = number(IDX_23);
                    idTable[number(IDX_2)] = number(IDX_24);
                    idTable[number(IDX_9)] = number(IDX_25);
                    idTable[number(IDX_15)] = number(IDX_26);
                    int[] ids = idTable;
                    itemId = ids[u.cacheState.value];
                    if ((card = u.slots[number(IDX_4)]) == null) {
                        fromSlot = number(IDX_0);
                        card = Notifier.findCard(itemId);
                    }
                } else if (u.animation2.value == number(IDX_16)) {
                    fromSlot = number(IDX_4);
                    itemId = number(IDX_27);
                    if ((card = u.slots[number(IDX_5)]) == null) {
                        fromSlot = number(IDX_0);
                        card = Notifier.findCard(number(IDX_27));
                    }
                } else if (u.animation2.value == number(IDX_19)) {
                    fromSlot = number(IDX_4);
                    itemId = u.animStep == number(IDX_4) ? number(IDX_28) : number(IDX_29);
                    if ((card = u.slots[number(IDX_30)]) == null) {
                        fromSlot = number(IDX_0);
                        card = Notifier.findCard(itemId);
                    }
                }
                if (card == null) {
                    if (TileMap.tileId == number(IDX_2)) {
                        setTarget(itemId);
                        scheduleStep(number(IDX_7), captureFlags(Unit.cheatMode, Unit.debugEnabled, Unit.shadowsEnabled));
                    } else {
                        goToTile(number(IDX_2), number(IDX_7), number(IDX_7), number(IDX_7));
                    }
                    return;
                }
                int materialNeeded = number(IDX_0);
                int fee = number(IDX_0);
                if (card.isDefensive()) {
                    materialNeeded = (byte)(World.defensiveCosts[card.stage] / number(IDX_16));
                    fee = World.defensiveFees[card.stage];
                } else if (card.isWearable()) {
                    materialNeeded = (byte)(World.wearableCosts[card.stage] / number(IDX_16));
                    fee = World.wearableFees[card.stage];
                } else if (card.isPrivilegedKind()) {
                    materialNeeded = (byte)(World.primaryCosts[card.stage] / number(IDX_16));
                    fee = World.primaryFees[card.stage];
                }
                if ((materialNeeded << number(IDX_4) <= sumUnitWeights()) && (fee << number(IDX_4) <= u.baseEdge)) {
                    if (TileMap.tileId != number(IDX_10)) {
                        goToTile(number(IDX_10), number(IDX_8), number(IDX_7), number(IDX_7));
                    } else {
                        if (fromSlot != 0) {
                            ServerSender.getInstance().sendByteK(card.descriptor.type);
                            ThreadPause.waitAndCheck();
                        }
                        int startStage = card.stage;
                        World.openMenu(number(IDX_15), number(IDX_0), number(IDX_0));
                        ThreadPause.waitAndCheck();
                        World.selectedCard = card;
                        for (int i1 = number(IDX_0); (i1 < number(IDX_16)) && (card.stage == startStage); i1++) {
                            World.materialCards = new Card[number(IDX_31)];
                            int i2 = number(IDX_0);
                            int i3 = number(IDX_0);
                            for (int i4 = number(IDX_0); (i4 < u.bandItems.length) && (i3 < materialNeeded); i4++) {
                                Card localCard;
                                if (((localCard = u.bandItems[i4]) != null) && (localCard.descriptor.type == number(IDX_1)) && (localCard.descriptor.level <= number(IDX_19))) {
                                    u.bandItems[i4] = null;
                                    World.materialCards[(i2++)] = localCard;
                                    i3 += World.defensiveCosts[localCard.descriptor.level];
                                }
                            }
                            do {
                                Engine.sleep(1000L);

                                ServerSender.getInstance().sendUnitListFlag(World.selectedCard, World.materialCards, number(IDX_0) != 0);
                                ThreadPause.waitAndCheck();
                            } while (World.materialCards[number(IDX_0)] != null);
                        }
                        World.selectedCard = null;
                        ServerSender.getInstance().sendByteO(card.slot);
                        if (card.stage > startStage) {
                            ThreadPause.waitAndFlag();
                        }
                    }
                } else if (TileMap.tileId == number(IDX_17)) {
                    setTarget(number(IDX_4));
                    scheduleStep(number(IDX_7), captureFlags(Unit.cheatMode, Unit.debugEnabled, Unit.shadowsEnabled));
                } else {
                    goToTile(number(IDX_17), number(IDX_7), number(IDX_7), number(IDX_7));
                }
                return;
            }
            case IDX_13:
            {
                if (u.animation2.value == 0) {
                    if (TileMap.tileId == number(IDX_2)) {
                        setTarget(number(IDX_7));
                        scheduleStep(number(IDX_7), captureFlags(Unit.cheatMode, Unit.debugEnabled, Unit.shadowsEnabled));
                    } else {
                        goToTile(number(IDX_2), number(IDX_7), number(IDX_7), number(IDX_7));
                    }
                    return;
                }
                int readyTile = u.animation2.value == number(IDX_4) ? number(IDX_32) : u.animation2.value == number(IDX_16) ? number(IDX_0) : number(IDX_33);
                if (TileMap.tileId != readyTile) {
                    if (TileMap.tileId != thisAnchorNum) {
                        goToTile(thisAnchorNum, number(IDX_8), number(IDX_7), number(IDX_7));
                    } else if ((World.supplyCount < number(IDX_12)) && (u.baseEdge >= number(IDX_34) * (number(IDX_12) - World.supplyCount))) {
                        World.openMenu(number(IDX_19), number(IDX_0), number(IDX_0));
                        ServerSender.getInstance().sendThreeBytes(number(IDX_18), number(IDX_4), number(IDX_12) - World.supplyCount);
                        ThreadPause.waitBrief();
                    } else {
                        World.openMenu(mapCenterX, number(IDX_0), number(IDX_0));
                        ServerSender.getInstance().sendTwoInts(mapCenterX, number(IDX_0));

                        TileMap.pauseBriefly();
                    }
                }
                else {
                    if ((u.health < u.maxHealth / number(IDX_16)) && (u.health > 0)) {
                        u.activateSlot(number(IDX_13));
                    }
                    if ((u.alignTotal < u.activeUnit / number(IDX_16)) && (u.health > 0)) {
                        u.activateSlot(number(IDX_3));
                    }
                    Unit unit;
                    if ((World.nearbyUnits.size() > 0) && ((unit = (Unit)World.nearbyUnits.elementAt(number(IDX_0))) != null)) {
                        FlashEffect flash = Task2.effect;
                        if ((Trig.abs(u.posX - unit.posX) > flash.baseX) || (Trig.abs(u.posY - unit.posY) > flash.baseY)) {
                            if (u.animation2.value == number(IDX_16)) {
                                if (!Unit.isOnScreen(unit)) {
                                    Unit.moveTo(number(IDX_35), number(IDX_36));
                                    Engine.sleep(500L);
                                    GameCanvas.current.listener.pressKey(number(IDX_7));
                                    Engine.sleep(250L);
                                    GameCanvas.current.listener.releaseKey(number(IDX_7));
                                    Engine.sleep(500L);
                                    return;
                                } else {
                                    Unit.moveTo(unit.posX < TileMap.hotY ? unit.posX : TileMap.hotY - number(IDX_37), unit.posY);
                                }
                            } else {
                                Unit.moveTo(unit.posX < TileMap.hotY ? unit.posX : TileMap.hotY - number(IDX_37), unit.posY);
                            }
                        }
                        Task2.units.removeAllElements();
                        Task2.targets.removeAllElements();
                        Task2.targets.addElement(unit);
                        ServerSender.getInstance().sendUnitsAndLinks(Task2.units, Task2.targets, number(IDX_4));
                        if (System.currentTimeMillis() - flash.startTime >= flash.duration) {
                            flash.startTime = System.currentTimeMillis();
                            flash.blinking = number(IDX_4) != 0;
                        }
                    }
                }
                return;
            }
            case IDX_14:
                Card t = null;
                if ((u.startSlot >= number(IDX_38)) && ((t = Notifier.findCard(slotIndexE[u.cacheState.value])) != null)) {
                    Notifier.post(itemUseNotice);
                    ServerSender.getInstance().sendByteO(t.slot);

                    Engine.sleep(1000L);
                }
                if (u.animation2.value == 0) {
                    if (TileMap.tileId == number(IDX_39)) {
                        setTarget(number(IDX_7));
                        scheduleStep(number(IDX_7), captureFlags(Unit.cheatMode, Unit.debugEnabled, Unit.shadowsEnabled));
                    } else {
                        goToTile(number(IDX_39), number(IDX_7), number(IDX_7), number(IDX_7));
                    }
                } else if (u.animation2.value == number(IDX_4)) {
                    if (TileMap.tileId == number(IDX_39)) {
                        if (Notifier.itemCount() > number(IDX_4)) {
                            if (Engine.hasBoundId(number(IDX_40))) {
                                setTarget(number(IDX_40));
                                return;
                            } else {
                                applyMode(TileMap.modeByte);
                            }
                        } else {
                            Notifier.post(lowCountNotice);
                            Notifier.current = null;
                        }
                    }
                    goToTile(number(IDX_39), super.moveMode, number(IDX_7), number(IDX_7));
                } else if (u.animation2.value == number(IDX_16)) {
                    if (TileMap.tileId == number(IDX_41)) {
                        scheduleStep(number(IDX_38), captureFlags(Unit.cheatMode, Unit.debugEnabled, Unit.shadowsEnabled));
                        setTarget(number(IDX_42));
                    } else {
                        goToTile(number(IDX_41), number(IDX_7), number(IDX_7), number(IDX_7));
                    }
                }
                return;

            case IDX_15:
                if (u.animation2.value == 0) {
                    if (TileMap.tileId == number(IDX_43)) {
                        setTarget(number(IDX_7));
                        scheduleStep(number(IDX_7), captureFlags(Unit.cheatMode, Unit.debugEnabled, Unit.shadowsEnabled));
                    } else {
                        goToTile(number(IDX_43), number(IDX_7), number(IDX_7), number(IDX_7));
                    }
                } else if (TileMap.tileId != thisAnchorNum) {
                    goToTile(thisAnchorNum, number(IDX_8), number(IDX_7), number(IDX_7));
                } else {
                    World.openMenu(mapCenterX, number(IDX_0), number(IDX_0));
                    ThreadPause.waitAndFlag();

                    Task2.finish();
                }
                return;

            case IDX_16:
                Card t2 = null;
                if ((u.startSlot >= number(IDX_44)) && ((t2 = Notifier.findCard(slotIndexF[u.cacheState.value])) != null)) {
                    Notifier.post(itemUseNotice);
                    ServerSender.getInstance().sendByteO(t2.slot);

                    Engine.sleep(1000L);
                }
                if (u.animation2.value == 0) {
                    if (TileMap.tileId == number(IDX_43)) {
                        setTarget(number(IDX_7));
                        scheduleStep(number(IDX_7), captureFlags(Unit.cheatMode, Unit.debugEnabled, Unit.shadowsEnabled));
                    } else {
                        goToTile(number(IDX_43), number(IDX_7), number(IDX_7), number(IDX_7));
                    }
                } else if (u.animation2.value == number(IDX_4)) {
                    if (TileMap.tileId == number(IDX_43)) {
                        setTarget(number(IDX_7));
                        scheduleStep(number(IDX_14), captureFlags(Unit.cheatMode, Unit.debugEnabled, Unit.shadowsEnabled));
                    } else {
                        goToTile(number(IDX_43), number(IDX_7), number(IDX_7), number(IDX_7));
                    }
                } else if (u.animation2.value == number(IDX_16)) {
                    if (TileMap.tileId == number(IDX_45)) {
                        setTarget(number(IDX_7));
                        scheduleStep(number(IDX_46), captureFlags(Unit.cheatMode, Unit.debugEnabled, Unit.shadowsEnabled));
                    } else {
                        goToTile(number(IDX_45), number(IDX_7), number(IDX_7), number(IDX_7));
                    }
                }
                return;
            }
        } else {
            super.handleState(u, (byte)thisAnchorNum, mapCenterX);
        }
    }

    @Override
    public String toString()
    {
        switch (state) {
        case IDX_6:
            return labelSix;
        case IDX_5:
            return labelFive;
        case IDX_2:
            return labelTwo;
        case IDX_4:
            return labelFour;
        case IDX_3:
            return labelThree;
        case IDX_1:
            return labelOne;
        }
        return labelDefault;
    }

    @Override
    public boolean isTerminal(Unit u)
    {
        return u.anchorNum >= number(IDX_3) ? number(IDX_4) != 0 : number(IDX_0) != 0;
    }

    private static int number(int index) {
        return numberTable[index];
    }

    // Packs each group of four decoded chars into one int of the number table.
    private static void initNumbers() {
        String encoded = encodedTable6;
        int count = encoded.length() / 4;
        numberTable = new int[count];
        for (int idx = 0; idx < count; idx++) {
            numberTable[idx] =
                ((encoded.charAt(idx * 4) << 24) |
                 (encoded.charAt(idx * 4 + 1) << 16) |
                 (encoded.charAt(idx * 4 + 2) << 8)  |
                  encoded.charAt(idx * 4 + 3));
        }
    }


    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(byte[] enc)
    {
        int textLen = enc.length - 2;
        byte[] decoded = new byte[textLen];
        
        byte[] headerKey = new byte[0];
        for (int i = 0; i < textLen; i++) {
            int s1 = (i * 13) & 0xFF;
            int s2 = headerKey[i * 7 + 3 & 0xF] & 0xFF; 
            int s3 = enc[i] & 0xFF;
            int s4 = headerKey[i & 0xF] & 0xFF;
            decoded[i] = (byte)((((s3 ^ s1) ^ s2) - s4) & 0xFF);
        }
        
        int computedChecksum = 0;
        for (int j = 0; j < textLen; j++) {
            computedChecksum = (computedChecksum * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
        }
        int expectedChecksum = ((enc[textLen] & 0xFF) << 8) | (enc[textLen + 1] & 0xFF);
        
        if (computedChecksum != expectedChecksum) {
            return "";
        }
        try {
            String result = new String(decoded, 0, textLen, "UTF-8");
            return result;
        } catch (Exception e) {
            return "";
        }
    }
}
