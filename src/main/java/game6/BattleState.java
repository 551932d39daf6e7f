/*
 * Drives a task one call at a time. handleEvent branches on unit.taskStep: steps below
 * numberTable[5] go to the superclass, and for steps 9 to 16 it checks whether TileMap.currentCell
 * is the cell a branch wants. If it is, the branch acts there through prepare, applyEffect,
 * World.openPanel or PacketSender requests; if not, it calls sendMessage with that cell and
 * returns. Every constant comes from numberTable, which the static initializer decodes from one
 * byte array and then uses to fill seven lookup tables. The stage field picks step 9's table
 * entries and toString's label, and several branches block the calling thread with sleeps and
 * polling loops.
 */
package game6;

public class BattleState extends ActionStateHandler {
    /**
     * Text passed to Settings.showMessage: messageEmpty when step 9 runs with stage 0,
     * messageSkill before a level-gated item is used in steps 14 and 16, and messageCancel when
     * step 14 finds too few items.
     */
    private static String messageEmpty;
    private static String messageSkill;
    private static String messageCancel;
    /**
     * Selects the entry of slotTypeA, slotTypeB, slotTarget, slotCheck and slotItem that step 9
     * uses, and the label toString returns; stage 0 makes step 9 show messageEmpty and stop the
     * task, and a value past the tables' length makes step 9 throw when it indexes them.
     */
    private int stage;
    private static int opaqueConst;
    /**
     * Labels returned by toString: stageLabel1 to stageLabel6 for stages 1 to 6, and
     * stageLabelDefault for any other stage, 0 included.
     */
    private static String stageLabel1;
    private static String stageLabel2;
    private static String stageLabelDefault;
    private static String stageLabel3;
    private static String stageLabel4;
    private static String stageLabel5;
    private static String stageLabel6;
    /**
     * Decoded text behind numberTable; initNumbers is the only code that reads it.
     */
    private static String encodedStrings;
    /**
     * Every numeric constant in the class is read from here by index, so an entry's meaning is
     * fixed only by where it is used, and changing the decoded text changes all of them at once.
     */
    private static int[] numberTable;
    /**
     * Lookup tables, each numberTable[18] long and filled by the static initializer at seven
     * indices. slotTypeA, slotTypeB, slotTarget, slotCheck and slotItem are indexed by stage in
     * step 9, while slotSkill and slotSpecial are indexed by unit.jobOption.selected in steps 14
     * and 16. Slots the initializer does not set hold zero.
     */
    private static int[] slotTypeB;
    private static int[] slotTarget;
    private static int[] slotCheck;
    private static int[] slotTypeA;
    private static int[] slotItem;
    private static int[] slotSkill;
    private static int[] slotSpecial;

    public BattleState() {
        // numberTable is already filled here because class initialization runs the static block
        // before any constructor.
        super.reset();
        this.stage = numberTable[0];
    }

    public BattleState(int stage) {
        // The stage is stored as given, with no range check: toString falls back to the default
        // label for unknown values, but step 9 indexes the slot tables with it.
        super.reset();
        this.stage = stage;
    }

    /**
     * Decodes the message and label strings, then builds the payload for encodedStrings; it must
     * run before initNumbers, which reads encodedStrings.
     */
    private static void initStrings() {
        messageEmpty = decodeString(new byte[]{});
        messageSkill = decodeString(new byte[]{});
        messageCancel = decodeString(new byte[]{});
        stageLabel1 = decodeString(new byte[]{});
        stageLabel2 = decodeString(new byte[]{});
        stageLabel3 = decodeString(new byte[]{});
        stageLabel4 = decodeString(new byte[]{});
        stageLabel5 = decodeString(new byte[]{});
        stageLabel6 = decodeString(new byte[]{});
        stageLabelDefault = decodeString(new byte[]{});
        // The payload is filled one element at a time and decoded once. decodeString treats its
        // final two bytes as a checksum, and a checksum mismatch leaves encodedStrings empty,
        // which leaves numberTable with no entries.
        byte[] data = new byte[276];
        data[0] = 81;
        data[1] = -120;
        data[2] = 115;
        data[3] = 85;
        data[4] = -66;
        data[5] = 96;
        data[6] = -32;
        data[7] = -29;
        data[8] = 48;
        data[9] = -4;
        data[10] = -25;
        data[11] = -16;
        data[12] = -67;
        data[13] = 119;
        data[14] = -25;
        data[15] = -39;
        data[16] = -127;
        data[17] = 88;
        data[18] = -125;
        data[19] = -122;
        data[20] = -114;
        data[21] = 48;
        data[22] = -80;
        data[23] = -126;
        data[24] = 96;
        data[25] = -52;
        data[26] = 55;
        data[27] = 24;
        data[28] = 14;
        data[29] = -26;
        data[30] = 10;
        data[31] = -37;
        data[32] = 50;
        data[33] = -17;
        data[34] = -98;
        data[35] = -12;
        data[36] = 19;
        data[37] = -125;
        data[38] = 61;
        data[39] = 24;
        data[40] = -107;
        data[41] = -37;
        data[42] = -126;
        data[43] = 22;
        data[44] = 29;
        data[45] = -105;
        data[46] = 7;
        data[47] = 117;
        data[48] = 33;
        data[49] = -8;
        data[50] = -29;
        data[51] = 19;
        data[52] = 46;
        data[53] = -112;
        data[54] = 16;
        data[55] = -116;
        data[56] = -128;
        data[57] = 108;
        data[58] = -105;
        data[59] = -118;
        data[60] = 45;
        data[61] = -57;
        data[62] = 119;
        data[63] = 42;
        data[64] = 17;
        data[65] = -56;
        data[66] = 51;
        data[67] = -4;
        data[68] = -2;
        data[69] = -96;
        data[70] = 32;
        data[71] = 55;
        data[72] = -16;
        data[73] = 60;
        data[74] = -89;
        data[75] = -78;
        data[76] = -3;
        data[77] = 55;
        data[78] = -89;
        data[79] = 60;
        data[80] = 65;
        data[81] = -104;
        data[82] = 67;
        data[83] = -68;
        data[84] = -50;
        data[85] = 112;
        data[86] = -16;
        data[87] = -60;
        data[88] = 32;
        data[89] = 12;
        data[90] = -9;
        data[91] = -95;
        data[92] = 15;
        data[93] = 103;
        data[94] = -105;
        data[95] = -38;
        data[96] = 31;
        data[97] = 104;
        data[98] = -109;
        data[99] = 117;
        data[100] = 96;
        data[102] = -128;
        data[103] = -103;
        data[104] = 117;
        data[105] = -36;
        data[106] = 7;
        data[107] = 20;
        data[108] = -88;
        data[109] = 87;
        data[110] = -57;
        data[111] = -86;
        data[112] = 88;
        data[113] = 56;
        data[114] = -93;
        data[115] = -91;
        data[116] = -105;
        data[117] = -48;
        data[118] = 80;
        data[119] = -87;
        data[120] = -122;
        data[121] = -6;
        data[122] = 87;
        data[123] = 68;
        data[124] = 109;
        data[125] = 27;
        data[126] = 55;
        data[127] = 122;
        data[128] = -47;
        data[129] = -115;
        data[130] = -13;
        data[131] = -43;
        data[132] = 62;
        data[133] = 24;
        data[134] = 96;
        data[135] = 121;
        data[136] = -80;
        data[137] = 78;
        data[138] = 103;
        data[139] = 116;
        data[140] = 61;
        data[141] = 47;
        data[142] = 103;
        data[143] = 74;
        data[144] = 1;
        data[145] = 97;
        data[146] = 3;
        data[147] = 5;
        data[148] = 1;
        data[149] = 100;
        data[150] = 48;
        data[151] = 9;
        data[152] = -27;
        data[153] = 15;
        data[154] = 73;
        data[155] = -92;
        data[156] = -51;
        data[157] = 39;
        data[158] = -118;
        data[159] = -86;
        data[160] = 113;
        data[161] = -88;
        data[162] = 83;
        data[163] = -25;
        data[164] = -34;
        data[165] = 64;
        data[166] = -64;
        data[167] = -56;
        data[168] = -48;
        data[169] = 28;
        data[170] = -57;
        data[171] = -9;
        data[172] = -99;
        data[173] = 23;
        data[174] = -121;
        data[175] = -73;
        data[176] = 53;
        data[177] = 120;
        data[178] = 99;
        data[179] = 101;
        data[180] = -122;
        data[181] = 16;
        data[182] = -112;
        data[183] = -23;
        data[184] = -59;
        data[185] = 65;
        data[186] = 23;
        data[187] = 4;
        data[188] = -83;
        data[189] = -122;
        data[190] = -9;
        data[191] = -70;
        data[192] = -111;
        data[193] = 36;
        data[194] = -77;
        data[195] = -107;
        data[196] = 126;
        data[197] = -13;
        data[198] = -96;
        data[199] = -71;
        data[200] = 112;
        data[201] = -108;
        data[202] = 39;
        data[203] = 52;
        data[204] = 125;
        data[205] = 127;
        data[206] = 39;
        data[207] = -118;
        data[208] = -63;
        data[209] = 99;
        data[210] = -61;
        data[211] = -59;
        data[212] = 78;
        data[213] = 33;
        data[214] = 112;
        data[215] = 73;
        data[216] = -96;
        data[217] = 70;
        data[218] = 119;
        data[219] = 100;
        data[220] = 13;
        data[221] = 34;
        data[222] = 23;
        data[223] = 90;
        data[224] = 49;
        data[225] = 92;
        data[226] = 19;
        data[227] = -11;
        data[228] = 30;
        data[229] = 45;
        data[231] = 25;
        data[232] = -112;
        data[233] = -123;
        data[234] = -121;
        data[235] = -108;
        data[236] = -35;
        data[237] = 10;
        data[238] = 71;
        data[239] = 42;
        data[240] = 97;
        data[241] = 4;
        data[242] = 35;
        data[243] = 37;
        data[244] = -18;
        data[245] = -27;
        data[246] = -48;
        data[247] = 41;
        data[248] = -64;
        data[249] = -62;
        data[250] = -41;
        data[251] = -60;
        data[252] = -19;
        data[253] = -19;
        data[254] = -73;
        data[255] = -6;
        data[256] = 81;
        data[257] = -37;
        data[258] = 115;
        data[259] = 85;
        data[260] = -66;
        data[261] = -92;
        data[262] = -32;
        data[263] = -7;
        data[264] = 48;
        data[265] = 1;
        data[266] = -25;
        data[267] = -12;
        data[268] = -67;
        data[269] = -71;
        data[270] = -25;
        data[271] = -54;
        data[272] = -127;
        data[273] = -9;
        data[274] = 27;
        data[275] = 39;
        encodedStrings = decodeString(data);
    }

    // Packs every four characters of the decoded string into one int of the table.
    private static void initNumbers() {
        // Any one to three characters left after the last full group of four are dropped, because
        // count rounds down: a 10-character string gives 2 entries and ignores its last 2
        // characters.
        String source = encodedStrings;
        int count = source.length() / 4;
        numberTable = new int[count];

        for (int index = 0; index < count; ++index) {
            // The first character of a group lands in the top byte, so codes 0, 0, 1 and 2 pack to
            // 1 << 8 | 2 = 258. Each char moves by one byte only, so the packing relies on every
            // code fitting in eight bits; a larger code would overlap the bits of the character
            // before it.
            numberTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
        }

    }

    static {
        // The order is required: initStrings produces encodedStrings, initNumbers turns it into
        // numberTable, and every table below is sized and filled from numberTable entries. If
        // decoding yields too few entries, the first out-of-range read throws and the class cannot
        // initialize.
        initStrings();
        initNumbers();
        // All seven tables use the same seven indices, numberTable[0], [4], [16], [19], [2], [9]
        // and [15], so one stage or job value picks matching entries across them.
        int[] typeA = new int[numberTable[18]];
        typeA[numberTable[0]] = numberTable[0];
        typeA[numberTable[4]] = numberTable[4];
        typeA[numberTable[16]] = numberTable[4];
        typeA[numberTable[19]] = numberTable[47];
        typeA[numberTable[2]] = numberTable[47];
        typeA[numberTable[9]] = numberTable[11];
        typeA[numberTable[15]] = numberTable[11];
        slotTypeA = typeA;
        // slotTypeB and slotTarget supply the first and third arguments of the World.openPanel
        // call that step 9 makes after its setup requests.
        int[] typeB = new int[numberTable[18]];
        typeB[numberTable[0]] = numberTable[0];
        typeB[numberTable[4]] = numberTable[5];
        typeB[numberTable[16]] = numberTable[5];
        typeB[numberTable[19]] = numberTable[12];
        typeB[numberTable[2]] = numberTable[12];
        typeB[numberTable[9]] = numberTable[48];
        typeB[numberTable[15]] = numberTable[48];
        slotTypeB = typeB;
        int[] targets = new int[numberTable[18]];
        targets[numberTable[0]] = numberTable[0];
        targets[numberTable[4]] = numberTable[0];
        targets[numberTable[16]] = numberTable[4];
        targets[numberTable[19]] = numberTable[0];
        targets[numberTable[2]] = numberTable[4];
        targets[numberTable[9]] = numberTable[0];
        targets[numberTable[15]] = numberTable[4];
        slotTarget = targets;
        // slotCheck holds the item id that step 9 polls for. Its six later values are
        // numberTable[21] to [26], the same entries step 12 puts in its local ids table.
        int[] checks = new int[numberTable[18]];
        checks[numberTable[0]] = numberTable[0];
        checks[numberTable[4]] = numberTable[21];
        checks[numberTable[16]] = numberTable[22];
        checks[numberTable[19]] = numberTable[23];
        checks[numberTable[2]] = numberTable[24];
        checks[numberTable[9]] = numberTable[25];
        checks[numberTable[15]] = numberTable[26];
        slotCheck = checks;
        // slotItem is the item step 9 uses alongside the polled one; slotSkill and slotSpecial
        // share its first value, numberTable[7].
        int[] items = new int[numberTable[18]];
        items[numberTable[0]] = numberTable[7];
        items[numberTable[4]] = numberTable[41];
        items[numberTable[16]] = numberTable[49];
        items[numberTable[19]] = numberTable[50];
        items[numberTable[2]] = numberTable[51];
        items[numberTable[9]] = numberTable[52];
        items[numberTable[15]] = numberTable[53];
        slotItem = items;
        int[] skills = new int[numberTable[18]];
        skills[numberTable[0]] = numberTable[7];
        skills[numberTable[4]] = numberTable[54];
        skills[numberTable[16]] = numberTable[37];
        skills[numberTable[19]] = numberTable[55];
        skills[numberTable[2]] = numberTable[56];
        skills[numberTable[9]] = numberTable[57];
        skills[numberTable[15]] = numberTable[58];
        slotSkill = skills;
        int[] specials = new int[numberTable[18]];
        specials[numberTable[0]] = numberTable[7];
        specials[numberTable[4]] = numberTable[59];
        specials[numberTable[16]] = numberTable[60];
        specials[numberTable[19]] = numberTable[61];
        specials[numberTable[2]] = numberTable[62];
        specials[numberTable[9]] = numberTable[63];
        specials[numberTable[15]] = numberTable[64];
        slotSpecial = specials;
    }

    /**
     * Steps below numberTable[5] go to the superclass with targetState cast to byte, so a value
     * outside -128 to 127 is truncated there. Steps at or above it reach the switch, where only 9
     * to 16 have cases. Most branches test the current cell, act and return if it matches, and
     * otherwise call sendMessage with the wanted cell, with numberTable[7] or numberTable[8] as
     * the later arguments.
     */
    @Override
    public void handleEvent(Unit unit, int targetState, byte tabIndex) {
        if (unit.taskStep < numberTable[5]) {
            super.handleEvent(unit, (byte) targetState, tabIndex);
        } else {
            Unit2 item;
            Unit2 held;
            int index;
            switch (unit.taskStep) {
                case 9:
                    // Any nonzero job option takes this short path, so the stage sequence below
                    // runs only when the job option is 0.
                    if (unit.jobOption.selected != 0) {
                        if (TileMap.currentCell == numberTable[6]) {
                            this.prepare(numberTable[7]);
                            this.applyEffect(numberTable[7], this.pickDirection(Unit.featureSEnabled, Unit.featureTEnabled, Unit.featureUEnabled));
                            return;
                        }

                        this.sendMessage(numberTable[6], numberTable[7], numberTable[7], numberTable[7]);
                        return;
                    }

                    // Stage 0 shows messageEmpty and clears Settings.activeTask before any table
                    // lookup.
                    if (this.stage == 0) {
                        Settings.showMessage(messageEmpty);
                        Settings.activeTask = null;
                        return;
                    }

                    // Away from the stage's own cell it calls sendMessage with slotTypeA[stage]
                    // and returns, so the item sequence below runs only at that cell.
                    if (TileMap.currentCell != slotTypeA[this.stage]) {
                        this.sendMessage(slotTypeA[this.stage], numberTable[8], numberTable[7], numberTable[7]);
                        return;
                    }

                    World.openPanel(numberTable[9], numberTable[4], numberTable[0]);

                    // Sends request G for each equipped item whose category is numberTable[10] or
                    // numberTable[11], skipping empty slots.
                    for (index = numberTable[0]; index < unit.equipSlots.length; ++index) {
                        if ((item = unit.equipSlots[index]) != null && (item.info.category == numberTable[10] || item.info.category == numberTable[11])) {
                            PacketSender.getInstance().sendByteRequestG(item.slot);
                        }
                    }

                    // A one-second sleep separates the equipment requests from the held item. If
                    // leftItems[numberTable[4]] holds something, its category goes out in request
                    // B and the thread waits in ThreadPause.waitEndedEarly.
                    GameEngine.sleepMillis(1000L);
                    if ((held = unit.leftItems[numberTable[4]]) != null) {
                        PacketSender.getInstance().sendByteRequestB(held.info.category);
                        ThreadPause.waitEndedEarly();
                    }

                    World.openPanel(slotTypeB[this.stage], numberTable[4], slotTarget[this.stage]);

                    // Polls once a second, and the loop's only exit is the item appearing: if
                    // Settings.findItem never finds slotCheck[stage], this call never returns.
                    while (true) {
                        GameEngine.sleepMillis(1000L);
                        if (Settings.findItem(slotCheck[this.stage]) != null) {
                            // Both items are looked up again here and each is null-checked, so one
                            // can be missing while the other is still sent.
                            item = Settings.findItem(slotItem[this.stage]);
                            if (item != null) {
                                PacketSender.getInstance().sendByteRequestG(item.slot);
                            }

                            held = Settings.findItem(slotCheck[this.stage]);
                            if (held != null) {
                                PacketSender.getInstance().sendByteRequestG(held.slot);
                            }

                            GameEngine.sleepMillis(1000L);
                            World.openPanel(numberTable[2], numberTable[0], numberTable[0]);

                            for (index = numberTable[0]; index < unit.equipSlots.length; ++index) {
                                // After the panel opens, an equipped item is sent when its
                                // category is below numberTable[12], equals numberTable[13] or
                                // numberTable[3], or its grade equals numberTable[14]; its slot
                                // goes to sendIntOrOne as both arguments.
                                if ((item = unit.equipSlots[index]) != null && (item.info.category < numberTable[12] || item.info.category == numberTable[13] || item.info.category == numberTable[3] || item.info.grade == numberTable[14])) {
                                    PacketSender.getInstance().sendIntOrOne(item.slot, item.slot);
                                }
                            }

                            ThreadPause.waitSevenSecondsEarly();
                            return;
                        }
                    }
                case 10:
                    // Three mode options map to three cells and effect arguments: 0 to cell
                    // numberTable[6] with numberTable[9], numberTable[4] to numberTable[2] with
                    // numberTable[15], and numberTable[16] to numberTable[17] with
                    // numberTable[18]. Any other mode breaks out doing nothing.
                    if (unit.modeOption.selected == 0) {
                        if (TileMap.currentCell == numberTable[6]) {
                            this.prepare(numberTable[7]);
                            this.applyEffect(numberTable[9], this.pickDirection(Unit.featureSEnabled, Unit.featureTEnabled, Unit.featureUEnabled));
                            return;
                        }

                        this.sendMessage(numberTable[6], numberTable[7], numberTable[7], numberTable[7]);
                        return;
                    }

                    if (unit.modeOption.selected == numberTable[4]) {
                        if (TileMap.currentCell == numberTable[2]) {
                            this.prepare(numberTable[7]);
                            this.applyEffect(numberTable[15], this.pickDirection(Unit.featureSEnabled, Unit.featureTEnabled, Unit.featureUEnabled));
                            return;
                        }

                        this.sendMessage(numberTable[2], numberTable[7], numberTable[7], numberTable[7]);
                        return;
                    }

                    if (unit.modeOption.selected == numberTable[16]) {
                        if (TileMap.currentCell == numberTable[17]) {
                            this.prepare(numberTable[7]);
                            this.applyEffect(numberTable[18], this.pickDirection(Unit.featureSEnabled, Unit.featureTEnabled, Unit.featureUEnabled));
                            return;
                        }

                        this.sendMessage(numberTable[17], numberTable[7], numberTable[7], numberTable[7]);
                        return;
                    }
                    break;
                case 11:
                    if (unit.modeOption.selected == 0) {
                        if (TileMap.currentCell == numberTable[6]) {
                            this.prepare(numberTable[7]);
                            this.applyEffect(numberTable[7], this.pickDirection(Unit.featureSEnabled, Unit.featureTEnabled, Unit.featureUEnabled));
                            return;
                        }

                        this.sendMessage(numberTable[6], numberTable[7], numberTable[7], numberTable[7]);
                        return;
                    }

                    if (unit.modeOption.selected == numberTable[4]) {
                        // Sends request G with the display name of every nearby unit in list
                        // order, skipping null entries; mode options other than 0 and
                        // numberTable[4] do nothing.
                        for (index = numberTable[0]; index < World.nearbyUnits.size(); ++index) {
                            Unit other;
                            if ((other = (Unit) World.nearbyUnits.elementAt(index)) != null) {
                                PacketSender.getInstance().sendStringRequestG(other.displayName);
                            }
                        }
                    }
                    break;
                case 12:
                    if (unit.modeOption.selected == 0) {
                        if (TileMap.currentCell == numberTable[19]) {
                            this.prepare(numberTable[7]);
                            this.applyEffect(numberTable[7], this.pickDirection(Unit.featureSEnabled, Unit.featureTEnabled, Unit.featureUEnabled));
                            return;
                        }

                        this.sendMessage(numberTable[19], numberTable[7], numberTable[7], numberTable[7]);
                        return;
                    }

                    // index records where the target came from. It is set to numberTable[4] when a
                    // held item in leftItems is used and reset to numberTable[0] when the code
                    // falls back to Settings.findItem, and request B is sent after the cell check
                    // only when index is nonzero. id is the item searched for, and it goes to
                    // prepare when no target exists.
                    index = numberTable[0];
                    int id = numberTable[7];
                    Unit2 target = null;
                    if (unit.modeOption.selected == numberTable[4]) {
                        index = numberTable[4];
                        int[] ids;
                        (ids = new int[numberTable[18]])[numberTable[0]] = numberTable[20];
                        ids[numberTable[4]] = numberTable[21];
                        ids[numberTable[16]] = numberTable[22];
                        ids[numberTable[19]] = numberTable[23];
                        ids[numberTable[2]] = numberTable[24];
                        ids[numberTable[9]] = numberTable[25];
                        ids[numberTable[15]] = numberTable[26];
                        // The local ids table repeats slotCheck's values but is indexed by job
                        // option instead of stage; a job option past its numberTable[18] slots
                        // throws.
                        id = ids[unit.jobOption.selected];
                        if ((target = unit.leftItems[numberTable[4]]) == null) {
                            index = numberTable[0];
                            target = Settings.findItem(id);
                        }
                    } else if (unit.modeOption.selected == numberTable[16]) {
                        index = numberTable[4];
                        id = numberTable[27];
                        if ((target = unit.leftItems[numberTable[5]]) == null) {
                            index = numberTable[0];
                            target = Settings.findItem(numberTable[27]);
                        }
                    } else if (unit.modeOption.selected == numberTable[19]) {
                        index = numberTable[4];
                        // The wanted item depends on unit.variant: numberTable[28] when it equals
                        // numberTable[4], numberTable[29] otherwise.
                        id = unit.variant == numberTable[4] ? numberTable[28] : numberTable[29];
                        if ((target = unit.leftItems[numberTable[30]]) == null) {
                            index = numberTable[0];
                            target = Settings.findItem(id);
                        }
                    }

                    // No target from either source, or a mode option outside the three handled,
                    // leaves target null. The branch then heads for cell numberTable[2] and passes
                    // id to prepare.
                    if (target == null) {
                        if (TileMap.currentCell == numberTable[2]) {
                            this.prepare(id);
                            this.applyEffect(numberTable[7], this.pickDirection(Unit.featureSEnabled, Unit.featureTEnabled, Unit.featureUEnabled));
                            return;
                        }

                        this.sendMessage(numberTable[2], numberTable[7], numberTable[7], numberTable[7]);
                        return;
                    }

                    int requiredPoints = numberTable[0];
                    int requiredGold = numberTable[0];
                    if (target.isRestricted()) {
                        // Each category reads its own points and price arrays at the target's
                        // zone. Points are divided by numberTable[16] and cast to byte, which
                        // keeps only the low eight bits, so a quotient of 300 becomes 44. A target
                        // matching none of the three checks keeps both requirements at
                        // numberTable[0].
                        requiredPoints = (byte) (World.pointsA[target.zone] / numberTable[16]);
                        requiredGold = World.priceA[target.zone];
                    } else if (target.isMovable()) {
                        requiredPoints = (byte) (World.pointsB[target.zone] / numberTable[16]);
                        requiredGold = World.priceB[target.zone];
                    } else if (target.isFirstType()) {
                        requiredPoints = (byte) (World.pointsC[target.zone] / numberTable[16]);
                        requiredGold = World.priceC[target.zone];
                    }

                    // Both requirements are shifted left by numberTable[4] before the comparison.
                    // Both the material total from countCarriedWeight and the unit's gold must
                    // cover the scaled amounts; if either falls short, the branch heads for cell
                    // numberTable[17] and prepares numberTable[4].
                    if (requiredPoints << numberTable[4] > countCarriedWeight() || requiredGold << numberTable[4] > unit.gold) {
                        if (TileMap.currentCell == numberTable[17]) {
                            this.prepare(numberTable[4]);
                            this.applyEffect(numberTable[7], this.pickDirection(Unit.featureSEnabled, Unit.featureTEnabled, Unit.featureUEnabled));
                            return;
                        }

                        this.sendMessage(numberTable[17], numberTable[7], numberTable[7], numberTable[7]);
                        return;
                    }

                    if (TileMap.currentCell != numberTable[10]) {
                        this.sendMessage(numberTable[10], numberTable[8], numberTable[7], numberTable[7]);
                        return;
                    }

                    // A held target gets request B before the panel opens; a target found through
                    // Settings.findItem skips it.
                    if (index != 0) {
                        PacketSender.getInstance().sendByteRequestB(target.info.category);
                        ThreadPause.waitEndedEarly();
                    }

                    // startZone is the target's zone before upgrading. The attempt loop stops as
                    // soon as target.zone changes, and the final pause runs only if the zone went
                    // up.
                    int startZone = target.zone;
                    World.openPanel(numberTable[15], numberTable[0], numberTable[0]);
                    ThreadPause.waitEndedEarly();
                    World.selectedItem = target;

                    // Each attempt builds a fresh World.materialItems of numberTable[31] slots and
                    // moves equipped items of category numberTable[1] into it until their pointsA
                    // values reach requiredPoints. Items above grade numberTable[19] are skipped,
                    // and each moved item's equip slot is set to null. With requiredPoints 10 and
                    // items worth 6, 6 and 6, the first two move, totalling 12.
                    for (int attempt = numberTable[0]; attempt < numberTable[16] && target.zone == startZone; ++attempt) {
                        World.materialItems = new Unit2[numberTable[31]];
                        int materialCount = numberTable[0];
                        int collectedPoints = numberTable[0];

                        for (int slotIndex = numberTable[0]; slotIndex < unit.equipSlots.length && collectedPoints < requiredPoints; ++slotIndex) {
                            if ((item = unit.equipSlots[slotIndex]) != null && item.info.category == numberTable[1]) {
                                if (item.info.grade > numberTable[19]) {
                                    continue;
                                }

                                unit.equipSlots[slotIndex] = null;
                                World.materialItems[materialCount++] = item;
                                collectedPoints += World.pointsA[item.info.grade];
                            }
                        }

                        // Resends every second until slot numberTable[0] of World.materialItems is
                        // null. This loop never writes that slot, so it ends only when other code
                        // clears it. If no material moved, the slot is already null, so one
                        // request goes out.
                        while (true) {
                            GameEngine.sleepMillis(1000L);
                            PacketSender.getInstance().sendUnitsFlag(World.selectedItem, World.materialItems, numberTable[0] != 0);
                            ThreadPause.waitEndedEarly();
                            if (World.materialItems[numberTable[0]] == null) {
                                break;
                            }
                        }
                    }

                    // The selection is cleared and request G goes out for the target's slot
                    // whether or not the zone changed.
                    World.selectedItem = null;
                    PacketSender.getInstance().sendByteRequestG(target.slot);
                    if (target.zone > startZone) {
                        ThreadPause.pauseTwoSecondsGated();
                    }
                    break;
                case 13:
                    if (unit.modeOption.selected == 0) {
                        if (TileMap.currentCell == numberTable[2]) {
                            this.prepare(numberTable[7]);
                            this.applyEffect(numberTable[7], this.pickDirection(Unit.featureSEnabled, Unit.featureTEnabled, Unit.featureUEnabled));
                            return;
                        }

                        this.sendMessage(numberTable[2], numberTable[7], numberTable[7], numberTable[7]);
                        return;
                    }

                    // Picks the wanted cell per mode: numberTable[32] for mode numberTable[4],
                    // numberTable[0] for mode numberTable[16], and numberTable[33] for any other
                    // mode.
                    index = unit.modeOption.selected == numberTable[4] ? numberTable[32] : (unit.modeOption.selected == numberTable[16] ? numberTable[0] : numberTable[33]);
                    if (TileMap.currentCell != index) {
                        if (TileMap.currentCell != targetState) {
                            this.sendMessage(targetState, numberTable[8], numberTable[7], numberTable[7]);
                            return;
                        } else if (World.expansionCount < numberTable[12] && unit.gold >= numberTable[34] * (numberTable[12] - World.expansionCount)) {
                            World.openPanel(numberTable[19], numberTable[0], numberTable[0]);
                            PacketSender.getInstance().sendByteShortByte(numberTable[18], numberTable[4], numberTable[12] - World.expansionCount);
                            ThreadPause.pauseTwoSeconds();
                            return;
                        } else {
                            World.openPanel(tabIndex, numberTable[0], numberTable[0]);
                            PacketSender.getInstance().sendIntPair(tabIndex, numberTable[0]);
                            TileMap.pauseBriefly();
                            return;
                        }
                    }

                    // Thresholds use integer division: hp below maxHp / numberTable[16] dismisses
                    // buff numberTable[13], and mp below maxMp / numberTable[16] dismisses
                    // numberTable[3]. Both checks require hp above zero.
                    if (unit.hp < unit.maxHp / numberTable[16] && unit.hp > 0) {
                        unit.dismissBuff(numberTable[13]);
                    }

                    if (unit.mp < unit.maxMp / numberTable[16] && unit.hp > 0) {
                        unit.dismissBuff(numberTable[3]);
                    }

                    Unit nearest;
                    // Only the first element of World.nearbyUnits is handled. The unit moves
                    // toward it when it lies farther than the indicator's base width or height on
                    // either axis.
                    if (World.nearbyUnits.size() > 0 && (nearest = (Unit) World.nearbyUnits.elementAt(numberTable[0])) != null) {
                        Indicator indicator = Selection.indicator;
                        if (Trig.abs(unit.posX - nearest.posX) > indicator.baseWidth || Trig.abs(unit.posY - nearest.posY) > indicator.baseHeight) {
                            if (unit.modeOption.selected == numberTable[16]) {
                                // In mode numberTable[16], a unit out of range sends this unit to
                                // the fixed point numberTable[35], numberTable[36]. It then
                                // presses and releases key numberTable[7] between short sleeps and
                                // returns before any selection is sent.
                                if (!Unit.isInRange(nearest)) {
                                    Unit.moveTo(numberTable[35], numberTable[36]);
                                    GameEngine.sleepMillis(500L);
                                    GameCanvas2.instance.screen.pressKey(numberTable[7]);
                                    GameEngine.sleepMillis(250L);
                                    GameCanvas2.instance.screen.releaseKey(numberTable[7]);
                                    GameEngine.sleepMillis(500L);
                                    return;
                                }

                                // The x coordinate is clamped: a unit at or beyond
                                // TileMap.pixelWidth is approached at pixelWidth minus
                                // numberTable[37].
                                Unit.moveTo(nearest.posX < TileMap.pixelWidth ? nearest.posX : TileMap.pixelWidth - numberTable[37], nearest.posY);
                            } else {
                                Unit.moveTo(nearest.posX < TileMap.pixelWidth ? nearest.posX : TileMap.pixelWidth - numberTable[37], nearest.posY);
                            }
                        }

                        // The selection is rebuilt to hold only the nearest unit before it is
                        // sent. The indicator restarts only when its duration has passed since its
                        // last start.
                        Selection.items.removeAllElements();
                        Selection.players.removeAllElements();
                        Selection.players.addElement(nearest);
                        PacketSender.getInstance().sendItemsAndPlayers(Selection.items, Selection.players, numberTable[4]);
                        if (System.currentTimeMillis() - indicator.startTime >= indicator.duration) {
                            indicator.startTime = System.currentTimeMillis();
                            indicator.visible = numberTable[4] != 0;
                        }
                    }
                    break;
                case 14:
                    // Runs on every call before the mode checks. At level numberTable[38] or
                    // above, whenever the job's slotSkill item is found it is used and the thread
                    // sleeps one second, even when the branch afterwards only sends a message.
                    if (unit.level >= numberTable[38] && (target = Settings.findItem(slotSkill[unit.jobOption.selected])) != null) {
                        Settings.showMessage(messageSkill);
                        PacketSender.getInstance().sendByteRequestG(target.slot);
                        GameEngine.sleepMillis(1000L);
                    }

                    if (unit.modeOption.selected == 0) {
                        if (TileMap.currentCell == numberTable[39]) {
                            this.prepare(numberTable[7]);
                            this.applyEffect(numberTable[7], this.pickDirection(Unit.featureSEnabled, Unit.featureTEnabled, Unit.featureUEnabled));
                            return;
                        }

                        this.sendMessage(numberTable[39], numberTable[7], numberTable[7], numberTable[7]);
                        return;
                    }

                    if (unit.modeOption.selected == numberTable[4]) {
                        if (TileMap.currentCell == numberTable[39]) {
                            // With more than numberTable[4] items, it prepares numberTable[40] if
                            // GameEngine.hasEntryWithId finds it, and calls applyLevel otherwise.
                            // With fewer, it shows messageCancel and clears the task. Only the
                            // prepare path returns, so the other two still reach the sendMessage
                            // below.
                            if (Settings.countItems() > numberTable[4]) {
                                if (GameEngine.hasEntryWithId(numberTable[40])) {
                                    this.prepare(numberTable[40]);
                                    return;
                                }

                                this.applyLevel(TileMap.alphaLevel);
                            } else {
                                Settings.showMessage(messageCancel);
                                Settings.activeTask = null;
                            }
                        }

                        // super.messageArg reads the superclass field, not the messageArg this
                        // class declares.
                        this.sendMessage(numberTable[39], super.messageArg, numberTable[7], numberTable[7]);
                        return;
                    }

                    if (unit.modeOption.selected == numberTable[16]) {
                        if (TileMap.currentCell == numberTable[41]) {
                            // Unlike the other branches, this one applies the effect before
                            // calling prepare.
                            this.applyEffect(numberTable[38], this.pickDirection(Unit.featureSEnabled, Unit.featureTEnabled, Unit.featureUEnabled));
                            this.prepare(numberTable[42]);
                            return;
                        }

                        this.sendMessage(numberTable[41], numberTable[7], numberTable[7], numberTable[7]);
                        return;
                    }
                    break;
                case 15:
                    if (unit.modeOption.selected == 0) {
                        if (TileMap.currentCell == numberTable[43]) {
                            this.prepare(numberTable[7]);
                            this.applyEffect(numberTable[7], this.pickDirection(Unit.featureSEnabled, Unit.featureTEnabled, Unit.featureUEnabled));
                            return;
                        }

                        this.sendMessage(numberTable[43], numberTable[7], numberTable[7], numberTable[7]);
                        return;
                    }

                    // Modes other than 0 need targetState itself. There the branch opens the
                    // tabIndex panel, waits in the gated pause and clears Selection.
                    if (TileMap.currentCell != targetState) {
                        this.sendMessage(targetState, numberTable[8], numberTable[7], numberTable[7]);
                        return;
                    } else {
                        World.openPanel(tabIndex, numberTable[0], numberTable[0]);
                        ThreadPause.pauseTwoSecondsGated();
                        Selection.clear();
                        return;
                    }
                case 16:
                    // Same check as step 14, but with level numberTable[44] and the job's
                    // slotSpecial item.
                    if (unit.level >= numberTable[44] && (target = Settings.findItem(slotSpecial[unit.jobOption.selected])) != null) {
                        Settings.showMessage(messageSkill);
                        PacketSender.getInstance().sendByteRequestG(target.slot);
                        GameEngine.sleepMillis(1000L);
                    }

                    if (unit.modeOption.selected == 0) {
                        if (TileMap.currentCell == numberTable[43]) {
                            this.prepare(numberTable[7]);
                            this.applyEffect(numberTable[7], this.pickDirection(Unit.featureSEnabled, Unit.featureTEnabled, Unit.featureUEnabled));
                            return;
                        }

                        this.sendMessage(numberTable[43], numberTable[7], numberTable[7], numberTable[7]);
                        return;
                    }

                    // Mode numberTable[4] uses cell numberTable[43], the same as mode 0, but
                    // passes effect numberTable[14].
                    if (unit.modeOption.selected == numberTable[4]) {
                        if (TileMap.currentCell == numberTable[43]) {
                            this.prepare(numberTable[7]);
                            this.applyEffect(numberTable[14], this.pickDirection(Unit.featureSEnabled, Unit.featureTEnabled, Unit.featureUEnabled));
                            return;
                        }

                        this.sendMessage(numberTable[43], numberTable[7], numberTable[7], numberTable[7]);
                        return;
                    }

                    if (unit.modeOption.selected == numberTable[16]) {
                        if (TileMap.currentCell == numberTable[45]) {
                            this.prepare(numberTable[7]);
                            this.applyEffect(numberTable[46], this.pickDirection(Unit.featureSEnabled, Unit.featureTEnabled, Unit.featureUEnabled));
                            return;
                        }

                        // This last branch sends its message without returning, which ends the
                        // call in the same way because nothing follows the switch.
                        this.sendMessage(numberTable[45], numberTable[7], numberTable[7], numberTable[7]);
                    }
            }

        }
    }

    /**
     * Reads Unit.instance() rather than the unit given to handleEvent. It adds pointsA by grade
     * for equipped items of category numberTable[1] with grade at most numberTable[2], so two such
     * items of grades g and h give numberTable[0] + pointsA[g] + pointsA[h].
     */
    private static int countCarriedWeight() {
        int total = numberTable[0];
        Unit2[] slots;
        int count = (slots = Unit.instance().equipSlots).length;

        for (int index = numberTable[0]; index < count; ++index) {
            Unit2 item;
            if ((item = slots[index]) != null && item.info.category == numberTable[1] && item.info.grade <= numberTable[2]) {
                total += World.pointsA[item.info.grade];
            }
        }

        return total;
    }

    /**
     * Maps the stage to its label; stage 0 or 7, for example, gives stageLabelDefault.
     */
    @Override
    public String toString() {
        switch (this.stage) {
            case 1:
                return stageLabel1;
            case 2:
                return stageLabel2;
            case 3:
                return stageLabel3;
            case 4:
                return stageLabel4;
            case 5:
                return stageLabel5;
            case 6:
                return stageLabel6;
            default:
                return stageLabelDefault;
        }
    }

    /**
     * Both results come from table entries rather than literals: numberTable[4] != 0 when taskStep
     * is at least numberTable[3], and numberTable[0] != 0 otherwise.
     */
    @Override
    public boolean hasRequest(Unit unit) {
        return unit.taskStep >= numberTable[3] ? numberTable[4] != 0 : numberTable[0] != 0;
    }

    // Decodes an obfuscated byte array; returns an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        // The last two bytes hold the expected checksum, high byte first, and are left out of
        // decoding.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        for (int index = 0; index < length; ++index) {
            // Each byte is XORed with the low byte of index * 13 and with the key byte at (index *
            // 7 + 3) & 15, then the key byte at index & 15 is subtracted modulo 256. At index 20
            // the mask is 260 & 255 = 4, and the key positions are 143 & 15 = 15 and 20 & 15 = 4.
            int mask = index * 13;
            int keyIndex = index * 7 + 3;
            decoded[index] = (byte) (data[index] & 255 ^ mask & 255 ^ key[keyIndex & 15] & 255);
            decoded[index] = (byte) ((decoded[index] & 255) - (key[index & 15] & 255) & 255);
        }

        int checksum = 0;

        for (int index = 0; index < length; ++index) {
            // Addition binds tighter than &, so each step keeps the low 16 bits of checksum * 31 +
            // byte. Decoded bytes 1 and 2 give 1 * 31 + 2 = 33, which matches trailing bytes 0 and
            // 33.
            checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
        }

        int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
        if (checksum != expected) {
            return "";
        } else {
            try {
                // A checksum mismatch and a failed UTF-8 conversion both return "" instead of
                // throwing.
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * This public field hides any superclass field of the same name for code that reads it through
     * this class, which is why step 14 names super.messageArg explicitly.
     */
    public int messageArg;
    // Does nothing: the battle has no level step of its own.
    public void applyLevel(byte p0) {
    }
}
