package game15;

public class UnitBehavior extends ActionHandler {
    private static int[] menuIds;
    private static String labelState1;
    private int state;
    private static String labelDefault;
    private static String packedConstants;
    private static int[] levelItemIds;
    private static int[] menuOptions;
    private static int guard;
    private static String lowCountMessage;
    private static int[] extraItemIds;
    private static String labelState3;
    private static int[] highLevelItemIds;

    // Integer constants unpacked from packedConstants.
    private static int[] consts;

    private static String labelState2;
    private static int[] awaitedItemIds;
    private static String stateZeroMessage;
    private static String labelState6;
    private static int[] requiredMaps;
    private static String labelState4;
    private static String labelState5;
    private static String levelItemMessage;

    static {
        initStrings();
        initConstants();
        int[] maps = new int[consts[18]];
        maps[consts[0]] = consts[0];
        maps[consts[4]] = consts[4];
        maps[consts[16]] = consts[4];
        maps[consts[19]] = consts[47];
        maps[consts[2]] = consts[47];
        maps[consts[9]] = consts[11];
        maps[consts[15]] = consts[11];
        requiredMaps = maps;
        int[] menus = new int[consts[18]];
        menus[consts[0]] = consts[0];
        menus[consts[4]] = consts[5];
        menus[consts[16]] = consts[5];
        menus[consts[19]] = consts[12];
        menus[consts[2]] = consts[12];
        menus[consts[9]] = consts[48];
        menus[consts[15]] = consts[48];
        menuIds = menus;
        int[] options = new int[consts[18]];
        options[consts[0]] = consts[0];
        options[consts[4]] = consts[0];
        options[consts[16]] = consts[4];
        options[consts[19]] = consts[0];
        options[consts[2]] = consts[4];
        options[consts[9]] = consts[0];
        options[consts[15]] = consts[4];
        menuOptions = options;
        int[] awaited = new int[consts[18]];
        awaited[consts[0]] = consts[0];
        awaited[consts[4]] = consts[21];
        awaited[consts[16]] = consts[22];
        awaited[consts[19]] = consts[23];
        awaited[consts[2]] = consts[24];
        awaited[consts[9]] = consts[25];
        awaited[consts[15]] = consts[26];
        awaitedItemIds = awaited;
        int[] extra = new int[consts[18]];
        extra[consts[0]] = consts[7];
        extra[consts[4]] = consts[41];
        extra[consts[16]] = consts[49];
        extra[consts[19]] = consts[50];
        extra[consts[2]] = consts[51];
        extra[consts[9]] = consts[52];
        extra[consts[15]] = consts[53];
        extraItemIds = extra;
        int[] levelItems = new int[consts[18]];
        levelItems[consts[0]] = consts[7];
        levelItems[consts[4]] = consts[54];
        levelItems[consts[16]] = consts[37];
        levelItems[consts[19]] = consts[55];
        levelItems[consts[2]] = consts[56];
        levelItems[consts[9]] = consts[57];
        levelItems[consts[15]] = consts[58];
        levelItemIds = levelItems;
        int[] highItems = new int[consts[18]];
        highItems[consts[0]] = consts[7];
        highItems[consts[4]] = consts[59];
        highItems[consts[16]] = consts[60];
        highItems[consts[19]] = consts[61];
        highItems[consts[2]] = consts[62];
        highItems[consts[9]] = consts[63];
        highItems[consts[15]] = consts[64];
        highLevelItemIds = highItems;
    }

    public UnitBehavior() {
        super.init();
        this.state = consts[0];
    }

    public UnitBehavior(int i) {
        super.init();
        this.state = i;
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        stateZeroMessage = decode(new byte[0]);
        levelItemMessage = decode(new byte[0]);
        lowCountMessage = decode(new byte[0]);
        labelState1 = decode(new byte[0]);
        labelState2 = decode(new byte[0]);
        labelState3 = decode(new byte[0]);
        labelState4 = decode(new byte[0]);
        labelState5 = decode(new byte[0]);
        labelState6 = decode(new byte[0]);
        labelDefault = decode(new byte[0]);
        byte[] bs = new byte[276];
        bs[0] = 81;
        bs[1] = -120;
        bs[2] = 115;
        bs[3] = 85;
        bs[4] = -66;
        bs[5] = 96;
        bs[6] = -32;
        bs[7] = -29;
        bs[8] = 48;
        bs[9] = -4;
        bs[10] = -25;
        bs[11] = -16;
        bs[12] = -67;
        bs[13] = 119;
        bs[14] = -25;
        bs[15] = -39;
        bs[16] = -127;
        bs[17] = 88;
        bs[18] = -125;
        bs[19] = -122;
        bs[20] = -114;
        bs[21] = 48;
        bs[22] = -80;
        bs[23] = -126;
        bs[24] = 96;
        bs[25] = -52;
        bs[26] = 55;
        bs[27] = 24;
        bs[28] = 14;
        bs[29] = -26;
        bs[30] = 10;
        bs[31] = -37;
        bs[32] = 50;
        bs[33] = -17;
        bs[34] = -98;
        bs[35] = -12;
        bs[36] = 19;
        bs[37] = -125;
        bs[38] = 61;
        bs[39] = 24;
        bs[40] = -107;
        bs[41] = -37;
        bs[42] = -126;
        bs[43] = 22;
        bs[44] = 29;
        bs[45] = -105;
        bs[46] = 7;
        bs[47] = 117;
        bs[48] = 33;
        bs[49] = -8;
        bs[50] = -29;
        bs[51] = 19;
        bs[52] = 46;
        bs[53] = -112;
        bs[54] = 16;
        bs[55] = -116;
        bs[56] = -128;
        bs[57] = 108;
        bs[58] = -105;
        bs[59] = -118;
        bs[60] = 45;
        bs[61] = -57;
        bs[62] = 119;
        bs[63] = 42;
        bs[64] = 17;
        bs[65] = -56;
        bs[66] = 51;
        bs[67] = -4;
        bs[68] = -2;
        bs[69] = -96;
        bs[70] = 32;
        bs[71] = 55;
        bs[72] = -16;
        bs[73] = 60;
        bs[74] = -89;
        bs[75] = -78;
        bs[76] = -3;
        bs[77] = 55;
        bs[78] = -89;
        bs[79] = 60;
        bs[80] = 65;
        bs[81] = -104;
        bs[82] = 67;
        bs[83] = -68;
        bs[84] = -50;
        bs[85] = 112;
        bs[86] = -16;
        bs[87] = -60;
        bs[88] = 32;
        bs[89] = 12;
        bs[90] = -9;
        bs[91] = -95;
        bs[92] = 15;
        bs[93] = 103;
        bs[94] = -105;
        bs[95] = -38;
        bs[96] = 31;
        bs[97] = 104;
        bs[98] = -109;
        bs[99] = 117;
        bs[100] = 96;
        bs[102] = -128;
        bs[103] = -103;
        bs[104] = 117;
        bs[105] = -36;
        bs[106] = 7;
        bs[107] = 20;
        bs[108] = -88;
        bs[109] = 87;
        bs[110] = -57;
        bs[111] = -86;
        bs[112] = 88;
        bs[113] = 56;
        bs[114] = -93;
        bs[115] = -91;
        bs[116] = -105;
        bs[117] = -48;
        bs[118] = 80;
        bs[119] = -87;
        bs[120] = -122;
        bs[121] = -6;
        bs[122] = 87;
        bs[123] = 68;
        bs[124] = 109;
        bs[125] = 27;
        bs[126] = 55;
        bs[127] = 122;
        bs[128] = -47;
        bs[129] = -115;
        bs[130] = -13;
        bs[131] = -43;
        bs[132] = 62;
        bs[133] = 24;
        bs[134] = 96;
        bs[135] = 121;
        bs[136] = -80;
        bs[137] = 78;
        bs[138] = 103;
        bs[139] = 116;
        bs[140] = 61;
        bs[141] = 47;
        bs[142] = 103;
        bs[143] = 74;
        bs[144] = 1;
        bs[145] = 97;
        bs[146] = 3;
        bs[147] = 5;
        bs[148] = 1;
        bs[149] = 100;
        bs[150] = 48;
        bs[151] = 9;
        bs[152] = -27;
        bs[153] = 15;
        bs[154] = 73;
        bs[155] = -92;
        bs[156] = -51;
        bs[157] = 39;
        bs[158] = -118;
        bs[159] = -86;
        bs[160] = 113;
        bs[161] = -88;
        bs[162] = 83;
        bs[163] = -25;
        bs[164] = -34;
        bs[165] = 64;
        bs[166] = -64;
        bs[167] = -56;
        bs[168] = -48;
        bs[169] = 28;
        bs[170] = -57;
        bs[171] = -9;
        bs[172] = -99;
        bs[173] = 23;
        bs[174] = -121;
        bs[175] = -73;
        bs[176] = 53;
        bs[177] = 120;
        bs[178] = 99;
        bs[179] = 101;
        bs[180] = -122;
        bs[181] = 16;
        bs[182] = -112;
        bs[183] = -23;
        bs[184] = -59;
        bs[185] = 65;
        bs[186] = 23;
        bs[187] = 4;
        bs[188] = -83;
        bs[189] = -122;
        bs[190] = -9;
        bs[191] = -70;
        bs[192] = -111;
        bs[193] = 36;
        bs[194] = -77;
        bs[195] = -107;
        bs[196] = 126;
        bs[197] = -13;
        bs[198] = -96;
        bs[199] = -71;
        bs[200] = 112;
        bs[201] = -108;
        bs[202] = 39;
        bs[203] = 52;
        bs[204] = 125;
        bs[205] = 127;
        bs[206] = 39;
        bs[207] = -118;
        bs[208] = -63;
        bs[209] = 99;
        bs[210] = -61;
        bs[211] = -59;
        bs[212] = 78;
        bs[213] = 33;
        bs[214] = 112;
        bs[215] = 73;
        bs[216] = -96;
        bs[217] = 70;
        bs[218] = 119;
        bs[219] = 100;
        bs[220] = 13;
        bs[221] = 34;
        bs[222] = 23;
        bs[223] = 90;
        bs[224] = 49;
        bs[225] = 92;
        bs[226] = 19;
        bs[227] = -11;
        bs[228] = 30;
        bs[229] = 45;
        bs[231] = 25;
        bs[232] = -112;
        bs[233] = -123;
        bs[234] = -121;
        bs[235] = -108;
        bs[236] = -35;
        bs[237] = 10;
        bs[238] = 71;
        bs[239] = 42;
        bs[240] = 97;
        bs[241] = 4;
        bs[242] = 35;
        bs[243] = 37;
        bs[244] = -18;
        bs[245] = -27;
        bs[246] = -48;
        bs[247] = 41;
        bs[248] = -64;
        bs[249] = -62;
        bs[250] = -41;
        bs[251] = -60;
        bs[252] = -19;
        bs[253] = -19;
        bs[254] = -73;
        bs[255] = -6;
        bs[256] = 81;
        bs[257] = -37;
        bs[258] = 115;
        bs[259] = 85;
        bs[260] = -66;
        bs[261] = -92;
        bs[262] = -32;
        bs[263] = -7;
        bs[264] = 48;
        bs[265] = 1;
        bs[266] = -25;
        bs[267] = -12;
        bs[268] = -67;
        bs[269] = -71;
        bs[270] = -25;
        bs[271] = -54;
        bs[272] = -127;
        bs[273] = -9;
        bs[274] = 27;
        bs[275] = 39;
        packedConstants = decode(bs);
    }

    @Override
    public void dispatch(Unit actor, int anim, byte actTime) {
        if (guard != guard) {
        }
        if (actor.stage < consts[5]) {
            super.dispatch(actor, (byte) anim, actTime);
            return;
        }

        switch (actor.stage) {
            case 0x9: {
                if (actor.profile.value != 0) {
                    if (TileMap.mapId == consts[6]) {
                        setPending(consts[7]);
                        queueMove(consts[7], locationOf(Unit.savedX, Unit.savedY, Unit.savedZone));
                    } else {
                        goToMap(consts[6], consts[7], consts[7], consts[7]);
                    }
                    return;
                }
                if (this.state == 0) {
                    Navigator2.showMessage(stateZeroMessage);
                    Navigator2.activeTask = null;
                    return;
                }
                int expectedAnim = requiredMaps[this.state];
                if (TileMap.mapId != expectedAnim) {
                    goToMap(expectedAnim, consts[8], consts[7], consts[7]);
                    return;
                }

                // Use matching bag items, unequip, then wait for this state's item to arrive.
                World.selectMenu(consts[9], consts[4], consts[0]);
                for (int i = consts[0]; i < actor.slots.length; i++) {
                    MessageItem it;
                    it = actor.slots[i];
                    if ((it != null) && ((it.terrain.kind == consts[10]) || (it.terrain.kind == consts[11]))) {
                        PacketSender.getInstance().useItem(it.priority);
                    }
                }
                AppController.sleepFor(1000L);

                MessageItem item;
                int weapon = consts[4];
                item = actor.equipment[weapon];
                if (item != null) {
                    PacketSender.getInstance().unequip(item.terrain.kind);
                    WaitGate.waitWithin2s();
                }

                World.selectMenu(menuIds[this.state], consts[4], menuOptions[this.state]);
                do {
                    AppController.sleepFor(1000L);
                } while (Navigator2.findItem(awaitedItemIds[this.state]) == null);


                MessageItem item2 = Navigator2.findItem(extraItemIds[this.state]);
                if (item2 != null) {
                    PacketSender.getInstance().useItem(item2.priority);
                }
                MessageItem item3 = Navigator2.findItem(awaitedItemIds[this.state]);
                if (item3 != null) {
                    PacketSender.getInstance().useItem(item3.priority);
                }
                AppController.sleepFor(1000L);

                World.selectMenu(consts[2], consts[0], consts[0]);
                for (int i = consts[0]; i < actor.slots.length; i++) {
                    MessageItem leftover;
                    if (!((leftover = actor.slots[i]) != null)) {
                        continue;
                    }
                    int terr = leftover.terrain.kind;
                    if ((terr < consts[12]) || (leftover.terrain.kind == consts[13])
                            || (leftover.terrain.kind == consts[3])
                            || (leftover.terrain.grade == consts[14])) {
                        PacketSender.getInstance().discardItem(leftover.priority, leftover.priority);

                    }
                }
                WaitGate.waitWithin7s();

                break;
            }
            case 0xa: {
                if (actor.emoteSet.value == 0) {
                    if (TileMap.mapId == consts[6]) {
                        setPending(consts[7]);
                        queueMove(consts[9], locationOf(Unit.savedX, Unit.savedY, Unit.savedZone));
                    } else {
                        goToMap(consts[6], consts[7], consts[7], consts[7]);
                    }
                } else if (actor.emoteSet.value == consts[4]) {
                    if (TileMap.mapId == consts[2]) {
                        setPending(consts[7]);
                        queueMove(consts[15], locationOf(Unit.savedX, Unit.savedY, Unit.savedZone));
                    } else {
                        goToMap(consts[2], consts[7], consts[7], consts[7]);
                    }
                } else if (actor.emoteSet.value == consts[16]) {
                    if (TileMap.mapId == consts[17]) {
                        setPending(consts[7]);
                        queueMove(consts[18], locationOf(Unit.savedX, Unit.savedY, Unit.savedZone));
                    } else {
                        goToMap(consts[17], consts[7], consts[7], consts[7]);
                    }
                }
                break;
            }
            case 0xb: {
                if (actor.emoteSet.value == 0) {
                    if (TileMap.mapId == consts[6]) {
                        setPending(consts[7]);
                        queueMove(consts[7], locationOf(Unit.savedX, Unit.savedY, Unit.savedZone));
                    } else {
                        goToMap(consts[6], consts[7], consts[7], consts[7]);
                    }
                } else if (actor.emoteSet.value == consts[4]) {
                    for (int i = consts[0]; i < World.units.size(); i++) {
                        Unit u;
                        if ((u = (Unit) World.units.elementAt(i)) != null) {
                            PacketSender.getInstance().requestUnit(u.charId);
                        }
                    }
                }
                break;
            }
            case 0xc: {
                if (actor.emoteSet.value == 0) {
                    if (TileMap.mapId == consts[19]) {
                        setPending(consts[7]);
                        queueMove(consts[7], locationOf(Unit.savedX, Unit.savedY, Unit.savedZone));
                    } else {
                        goToMap(consts[19], consts[7], consts[7], consts[7]);
                    }
                } else {
                    int cond = consts[0];
                    int mode = consts[7];
                    MessageItem g;
                    g = null;
                    if (actor.emoteSet.value == consts[4]) {
                        cond = consts[4];
                        int[] modes = new int[consts[18]];
                        modes[consts[0]] = consts[20];
                        modes[consts[4]] = consts[21];
                        modes[consts[16]] = consts[22];
                        modes[consts[19]] = consts[23];
                        modes[consts[2]] = consts[24];
                        modes[consts[9]] = consts[25];
                        modes[consts[15]] = consts[26];
                        mode = modes[actor.profile.value];
                        if (!((g = actor.equipment[consts[4]]) != null)) {
                            cond = consts[0];
                            g = Navigator2.findItem(mode);
                        }
                    } else if (actor.emoteSet.value == consts[16]) {
                        cond = consts[4];
                        mode = consts[27];
                        if (!((g = actor.equipment[consts[5]]) != null)) {
                            cond = consts[0];
                            g = Navigator2.findItem(consts[27]);
                        }
                    } else if (actor.emoteSet.value == consts[0x13]) {
                        cond = consts[4];
                        mode = actor.facing == consts[4] ? consts[28] : consts[29];
                        if (!((g = actor.equipment[consts[0x1e]]) != null)) {
                            cond = consts[0];
                            g = Navigator2.findItem(mode);
                        }
                    }
                    if (g == null) {
                        if (TileMap.mapId == consts[2]) {
                            setPending(mode);
                            queueMove(consts[7], locationOf(Unit.savedX, Unit.savedY, Unit.savedZone));
                        } else {
                            goToMap(consts[2], consts[7], consts[7], consts[7]);
                        }
                        return;
                    }
                    int r = consts[0];
                    int c = consts[0];
                    if (g.isTerrainSpecial()) {
                        r = (byte) (World.upgradeStonesA[g.slot] / consts[16]);
                        c = World.upgradeCostA[g.slot];
                    } else if (g.isTerrainInSet()) {
                        r = (byte) (World.upgradeStonesB[g.slot] / consts[16]);
                        c = World.upgradeCostB[g.slot];
                    } else if (g.isTerrainOne()) {
                        r = (byte) (World.upgradeStonesC[g.slot] / consts[16]);
                        c = World.upgradeCostC[g.slot];
                    }
                    if ((r << consts[4] > countBlocks()) || (c << consts[4] > actor.gold)) {
                        if (TileMap.mapId == consts[17]) {
                            setPending(consts[4]);
                            queueMove(consts[7], locationOf(Unit.savedX, Unit.savedY, Unit.savedZone));
                        } else {
                            goToMap(consts[17], consts[7], consts[7], consts[7]);
                        }
                        break;
                    }
                    if (TileMap.mapId != consts[10]) {
                        goToMap(consts[10], consts[8], consts[7], consts[7]);
                        break;
                    }
                    if (cond != 0) {
                        PacketSender.getInstance().unequip(g.terrain.kind);
                        WaitGate.waitWithin2s();
                    }
                    int slotId = g.slot;
                    World.selectMenu(consts[0xf], consts[0], consts[0]);
                    WaitGate.waitWithin2s();
                    World.upgradeTarget = g;

                    for (int j = consts[0]; j < consts[16] && g.slot == slotId; j++) {
                        World.upgradeMaterials = new MessageItem[consts[31]];
                        int k = consts[0];
                        int volume = consts[0];
                        for (int i = consts[0]; i < actor.slots.length && volume < r; i++) {
                            MessageItem it;
                            if ((it = actor.slots[i]) != null && it.terrain.kind == consts[1]) {
                                if (it.terrain.grade <= consts[19]) {
                                    actor.slots[i] = null; // clear inventory slot
                                    World.upgradeMaterials[k++] = it;
                                    volume += World.upgradeStonesA[it.terrain.grade];
                                }
                            }
                        }
                        do {
                            AppController.sleepFor(1000L);
                            PacketSender.getInstance().upgradeItem(World.upgradeTarget, World.upgradeMaterials, consts[0]!=0);
                            WaitGate.waitWithin2s();
                        } while (World.upgradeMaterials[consts[0]] != null);
                    }
                    World.upgradeTarget = null;
                    PacketSender.getInstance().useItem(g.priority);

                    if (g.slot > slotId) {
                        WaitGate.waitBusyTwoSeconds();
                    }
                }
                break;
            }
            case 0xe: {
                if (actor.level >= consts[0x26]) {
                    MessageItem q = Navigator2.findItem(levelItemIds[actor.profile.value]);
                    if (q != null) {
                        Navigator2.showMessage(levelItemMessage);
                        PacketSender.getInstance().useItem(q.priority);
                        AppController.sleepFor(1000L);
                    }
                }
                if (actor.emoteSet.value == 0) {
                    if (TileMap.mapId == consts[39]) {
                        setPending(consts[7]);
                        queueMove(consts[7], locationOf(Unit.savedX, Unit.savedY, Unit.savedZone));
                    } else {
                        goToMap(consts[39], consts[7], consts[7], consts[7]);
                    }
                } else if (actor.emoteSet.value == consts[4]) {
                    if (TileMap.mapId == consts[39]) {
                        if (Navigator2.getCount() > consts[4]) {
                            if (AppController.hasActiveBlock(consts[40])) {
                                setPending(consts[40]);
                                return;
                            }
                            moveBy(TileMap.gridSize);
                        } else {
                            Navigator2.showMessage(lowCountMessage);
                            Navigator2.activeTask = null;
                        }
                    }
                    goToMap(consts[39], super.travelMode, consts[7], consts[7]);
                } else if (actor.emoteSet.value == consts[16]) {
                    if (TileMap.mapId == consts[41]) {
                        queueMove(consts[0x26], locationOf(Unit.savedX, Unit.savedY, Unit.savedZone));
                        setPending(consts[42]);
                    } else {
                        goToMap(consts[41], consts[7], consts[7], consts[7]);
                    }
                }
                break;
            }
            case 0xf: {
                if (actor.emoteSet.value == 0) {
                    if (TileMap.mapId == consts[43]) {
                        setPending(consts[7]);
                        queueMove(consts[7], locationOf(Unit.savedX, Unit.savedY, Unit.savedZone));
                    } else {
                        goToMap(consts[43], consts[7], consts[7], consts[7]);
                    }
                } else if (TileMap.mapId != anim) {
                    goToMap(anim, consts[8], consts[7], consts[7]);
                } else {
                    World.selectMenu(actTime, consts[0], consts[0]);
                    WaitGate.waitBusyTwoSeconds();
                    ActionBase.complete();
                }
                break;
            }
            case 0x10: {
                if (actor.level >= consts[0x2c]) {
                    MessageItem r;
                    if ((r = Navigator2.findItem(highLevelItemIds[actor.profile.value])) != null) {
                        Navigator2.showMessage(levelItemMessage);
                        PacketSender.getInstance().useItem(r.priority);
                        AppController.sleepFor(1000L);
                    }
                }
                if (actor.emoteSet.value == 0) {
                    if (TileMap.mapId == consts[43]) {
                        setPending(consts[7]);
                        queueMove(consts[7], locationOf(Unit.savedX, Unit.savedY, Unit.savedZone));
                    } else {
                        goToMap(consts[43], consts[7], consts[7], consts[7]);
                    }
                } else if (actor.emoteSet.value == consts[4]) {
                    if (TileMap.mapId == consts[43]) {
                        setPending(consts[7]);
                        queueMove(consts[14], locationOf(Unit.savedX, Unit.savedY, Unit.savedZone));
                    } else {
                        goToMap(consts[43], consts[7], consts[7], consts[7]);
                    }
                } else if (actor.emoteSet.value == consts[16]) {
                    if (TileMap.mapId == consts[0x2d]) {
                        setPending(consts[7]);
                        queueMove(consts[0x2e], locationOf(Unit.savedX, Unit.savedY, Unit.savedZone));
                    } else {
                        goToMap(consts[0x2d], consts[7], consts[7], consts[7]);
                    }
                }
                break;
            }
            case 0xd: {
                if (actor.emoteSet.value == 0) {
                    if (TileMap.mapId == consts[2]) {
                        setPending(consts[7]);
                        queueMove(consts[7], locationOf(Unit.savedX, Unit.savedY, Unit.savedZone));
                    } else {
                        goToMap(consts[2], consts[7], consts[7], consts[7]);
                    }
                } else {
                    int targetState;
                    if (actor.emoteSet.value == consts[4]) {
                        targetState = consts[0x20];
                    } else if (actor.emoteSet.value == consts[16]) {
                        targetState = consts[0];
                    } else {
                        targetState = consts[0x21];
                    }
                    if (TileMap.mapId != targetState) {
                        if (TileMap.mapId != anim) {
                            goToMap(anim, consts[8], consts[7], consts[7]);
                        } else {
                            if ((World.expansionCount < consts[12]) && (actor.gold >= consts[0x22] * (consts[12] - World.expansionCount))) {
                                World.selectMenu(consts[0x13], consts[0], consts[0]);
                                PacketSender.getInstance().buyItem(consts[0x12], consts[0x4], consts[12] - World.expansionCount);
                                WaitGate.pauseTwoSeconds();
                            } else {
                                World.selectMenu(actTime, consts[0], consts[0]);
                                PacketSender.getInstance().sendMapAction(actTime, consts[0]);
                                TileMap.pauseBriefly();
                            }
                        }
                    } else {
                        if ((actor.health < actor.hitX / consts[16]) && (actor.health > 0)) {
                            actor.useSlot(consts[0xd]);
                        }
                        if ((actor.energy < actor.lastHit / consts[16]) && (actor.health > 0)) {
                            actor.useSlot(consts[3]);
                        }
                        if (World.units.size() > 0) {
                            Unit u;
                            if ((u = (Unit) World.units.elementAt(consts[0])) != null) {
                                Unit3 u3 = ActionBase.combatState;
                                if ((Trig.absolute(actor.posX - u.posX) > u3.originY) || (Trig.absolute(actor.posY - u.posY) > u3.originX)) {
                                    if (actor.emoteSet.value == consts[16]) {
                                        if (!Unit.isOnScreen(u)) {
                                            Unit.moveTo(consts[0x23], consts[0x24]);
                                            AppController.sleepFor(500L);
                                            GameCanvas.instance.listener.setWidth(consts[7]);
                                            AppController.sleepFor(250L);
                                            GameCanvas.instance.listener.setLevel(consts[7]);
                                            AppController.sleepFor(500L);
                                            return;
                                        } else {
                                            Unit.moveTo(
                                                    u.posX < TileMap.mapWidth2 ? u.posX : TileMap.mapWidth2 - consts[0x25],
                                                    u.posY);
                                        }
                                    } else {
                                        Unit.moveTo(
                                                u.posX < TileMap.mapWidth2 ? u.posX : TileMap.mapWidth2 - consts[0x25],
                                                u.posY);
                                    }
                                }
                                ActionBase.attackList.removeAllElements();
                                ActionBase.targetList.removeAllElements();
                                ActionBase.targetList.addElement(u);
                                PacketSender.getInstance().attack(ActionBase.attackList, ActionBase.targetList, consts[0x4]);
                                if (System.currentTimeMillis() - u3.startTime < u3.flashDuration) {
                                    return;
                                }
                                u3.startTime = System.currentTimeMillis();
                                u3.blinking = consts[4] != 0;
                                return;
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    private static int countBlocks() {
        if (guard != guard) {
        }
        MessageItem[] s = Unit.getLocalPlayer().slots;
        int r = consts[0];
        for (int i = consts[0]; i < s.length; i++) {
            MessageItem m;
            if ((m = s[i]) != null) {
                if (m.terrain.kind == consts[1] && m.terrain.grade <= consts[2]) {
                    r += World.upgradeStonesA[m.terrain.grade];
                }
            }
        }
        return r;
    }

    @Override
    public String toString() {
        if (guard != guard) {
        }
        switch (this.state) {
            case 0x1:
                return labelState1;
            case 0x2:
                return labelState2;
            case 0x3:
                return labelState3;
            case 0x4:
                return labelState4;
            case 0x5:
                return labelState5;
            case 0x6:
                return labelState6;
            default:
                return labelDefault;
        }
    }

    @Override
    public boolean canAct(Unit u) {
        if (guard != guard) {
        }
        if (u.stage >= consts[0x3]) {
            return consts[4] != 0;
        }
        return consts[0] != 0;
    }

    // Unpacks four chars per int from the encoded constant string.
    private static void initConstants() {
        if (guard != guard) {
        }
        String s = packedConstants;
        int count = s.length() / 4;
        consts = new int[count];
        for (int i = 0; i < count; i++) {
            consts[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    // Decrypts an embedded string; yields "" when its checksum does not match.
    private static String decode(byte[] d) {
        if (guard != guard) {
        }
        int len = d.length - 2;
        byte[] out = new byte[len];
        byte[] k = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (
                    (((d[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (k[(i * 7 + 3) & 0xF] & 0xFF))
                            - (k[i & 0xF] & 0xFF));
        }
        int expected = ((d[len] & 0xFF) << 8) | (d[len + 1] & 0xFF);
        int cs = 0;
        for (int i = 0; i < len; i++) {
            cs = (cs * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        if (cs != expected) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }


	public void goToMap(int mode, int level, int x, int y) {
		travelTo(mode, level, x, y);
	}

	// Packs the player's three saved switches into the low bits, as resolveTarget does.
	public int locationOf(int first, int second, int third) {
		return (first != 0 ? 1 : 0) | (second != 0 ? 2 : 0) | (third != 0 ? 4 : 0);
	}

	// The step's value is the task's option.
	public void moveBy(int value) {
		queue(value);
	}

	public void queueMove(int id, int options) {
		act(id, options);
	}

	public void setPending(int value) {
		queue(value);
	}
}
