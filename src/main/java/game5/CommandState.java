/*
 * Runs a unit through stages 9 to 16 of a staged routine by sending menu, item, movement and party
 * requests. Stages below constantPool[5] go to the Controller superclass instead. handleStage is
 * called again and again, and most branches do one step and then return. A typical step opens a
 * needed menu with issueCommand, or, once GameState.currentMenu matches, calls setPhase and queues
 * an encoded command, so the next call continues from the new menu. All numbers come from
 * constantPool. The static initializer decodes a byte blob, packs it into ints and fills the
 * lookup tables that stateIndex, jobOption and modeOption index into.
 */
package game5;

public class CommandState extends Controller {
    /**
     * Holds every numeric constant the class uses, including the array sizes, the table slots and
     * most comparison values. The static initializer fills it only after initStrings has set
     * encodedConstants, so no code that reads it can run before that point.
     */
    private static int[] constantPool;
    /**
     * Decoded text that initConstantPool packs, four characters per int, into constantPool. It is
     * set once in initStrings and not read after that.
     */
    private static String encodedConstants;
    /**
     * Returned by toString for any stateIndex outside 1 to 6, including the 0 that the no-argument
     * constructor can set.
     */
    private static String defaultStateLabel;
    private static String stateOneLabel;
    /**
     * Shown as the status text when stage 9 runs with jobOption 0 and stateIndex 0.
     * PlayerState.currentTarget is cleared at the same time.
     */
    private static String statusForNoState;
    /**
     * Shown as the status text just before stage 14 or 16 uses a skill item from skillSlots or
     * secondarySkillSlots.
     */
    private static String statusBeforeSkill;
    private static String stateTwoLabel;
    private static String stateThreeLabel;
    private static String stateFourLabel;
    private static String stateFiveLabel;
    private static String stateSixLabel;
    /**
     * Shown when stage 14, in modeOption constantPool[4] with menu constantPool[39] open, finds
     * PlayerState.getCount() not above constantPool[4]. The current target is cleared at the same
     * time.
     */
    private static String statusForFewItems;
    /**
     * Menu id, indexed by stateIndex, that must be GameState.currentMenu before stage 9 does any
     * item work. Like every table below, it has constantPool[18] entries, and the static
     * initializer sets seven slots.
     */
    private static int[] expectedKeyCodes;
    /**
     * First argument of the World.setMode call that stage 9 makes after unequipping, indexed by
     * stateIndex. targetModes supplies the third argument of the same call.
     */
    private static int[] targetIds;
    private static int[] targetModes;
    /**
     * Inventory slot, indexed by stateIndex, that stage 9 polls until an item appears there and
     * then uses. Its seven slots hold the same pool values as slots 1 to 6 of the jobTargets array
     * built in stage 12.
     */
    private static int[] secondaryIndex;
    /**
     * Inventory slot, indexed by stateIndex, whose item stage 9 uses first if present. Nothing
     * waits for it, unlike the secondaryIndex slot.
     */
    private static int[] primaryIndex;
    /**
     * Skill item slot for stage 14, indexed by unit.jobOption.value rather than stateIndex. A
     * jobOption value outside the array length makes stage 14 throw
     * ArrayIndexOutOfBoundsException.
     */
    private static int[] skillSlots;
    /**
     * Same role as skillSlots, but for stage 16, which uses the stamina limit constantPool[44]
     * instead of constantPool[38].
     */
    private static int[] secondarySkillSlots;
    private static int unusedFlag;

    static { initStrings(); initConstantPool(); int[] expectedKeys = new int[constantPool[18]]; expectedKeys[constantPool[0]] = constantPool[0]; expectedKeys[constantPool[4]] = constantPool[4]; expectedKeys[constantPool[16]] = constantPool[4]; expectedKeys[constantPool[19]] = constantPool[47]; expectedKeys[constantPool[2]] = constantPool[47]; expectedKeys[constantPool[9]] = constantPool[11]; expectedKeys[constantPool[15]] = constantPool[11]; expectedKeyCodes = expectedKeys; int[] targetIdTable = new int[constantPool[18]]; targetIdTable[constantPool[0]] = constantPool[0]; targetIdTable[constantPool[4]] = constantPool[5]; targetIdTable[constantPool[16]] = constantPool[5]; targetIdTable[constantPool[19]] = constantPool[12]; targetIdTable[constantPool[2]] = constantPool[12]; targetIdTable[constantPool[9]] = constantPool[48]; targetIdTable[constantPool[15]] = constantPool[48]; targetIds = targetIdTable; int[] modeTable = new int[constantPool[18]]; modeTable[constantPool[0]] = constantPool[0]; modeTable[constantPool[4]] = constantPool[0]; modeTable[constantPool[16]] = constantPool[4]; modeTable[constantPool[19]] = constantPool[0]; modeTable[constantPool[2]] = constantPool[4]; modeTable[constantPool[9]] = constantPool[0]; modeTable[constantPool[15]] = constantPool[4]; targetModes = modeTable; int[] secondaryTable = new int[constantPool[18]]; secondaryTable[constantPool[0]] = constantPool[0]; secondaryTable[constantPool[4]] = constantPool[21]; secondaryTable[constantPool[16]] = constantPool[22]; secondaryTable[constantPool[19]] = constantPool[23]; secondaryTable[constantPool[2]] = constantPool[24]; secondaryTable[constantPool[9]] = constantPool[25]; secondaryTable[constantPool[15]] = constantPool[26]; secondaryIndex = secondaryTable; int[] primaryTable = new int[constantPool[18]]; primaryTable[constantPool[0]] = constantPool[7]; primaryTable[constantPool[4]] = constantPool[41]; primaryTable[constantPool[16]] = constantPool[49]; primaryTable[constantPool[19]] = constantPool[50]; primaryTable[constantPool[2]] = constantPool[51]; primaryTable[constantPool[9]] = constantPool[52]; primaryTable[constantPool[15]] = constantPool[53]; primaryIndex = primaryTable; int[] skillTable = new int[constantPool[18]]; skillTable[constantPool[0]] = constantPool[7]; skillTable[constantPool[4]] = constantPool[54]; skillTable[constantPool[16]] = constantPool[37]; skillTable[constantPool[19]] = constantPool[55]; skillTable[constantPool[2]] = constantPool[56]; skillTable[constantPool[9]] = constantPool[57]; skillTable[constantPool[15]] = constantPool[58]; skillSlots = skillTable; int[] secondarySkillTable = new int[constantPool[18]]; secondarySkillTable[constantPool[0]] = constantPool[7]; secondarySkillTable[constantPool[4]] = constantPool[59]; secondarySkillTable[constantPool[16]] = constantPool[60]; secondarySkillTable[constantPool[19]] = constantPool[61]; secondarySkillTable[constantPool[2]] = constantPool[62]; secondarySkillTable[constantPool[9]] = constantPool[63]; secondarySkillTable[constantPool[15]] = constantPool[64]; secondarySkillSlots = secondarySkillTable; }

    /**
     * Row selector for the stateIndex tables in stage 9 and for the label in toString. The value 0
     * makes stage 9 stop with a status message, unless jobOption is nonzero.
     */
    private int stateIndex;

    /**
     * Starts at stateIndex constantPool[0]. super.initialize() runs first, so the Controller state
     * is ready before the field is set.
     */
    public CommandState() { super.initialize(); stateIndex = constantPool[0]; }

    /**
     * The index is stored without a check. A value outside the tables' length makes stage 9 throw
     * ArrayIndexOutOfBoundsException once it passes the stateIndex-0 and jobOption checks.
     */
    public CommandState(int stateIndex) { super.initialize(); this.stateIndex = stateIndex; }

    /**
     * Must run before initConstantPool, because the last statement here sets encodedConstants,
     * which initConstantPool reads. Every label and status string is set here as well.
     */
    private static void initStrings() {
        statusForNoState = decodeString(new byte[] {});
        statusBeforeSkill = decodeString(new byte[] {});
        statusForFewItems = decodeString(new byte[] {});
        stateOneLabel = decodeString(new byte[] {});
        stateTwoLabel = decodeString(new byte[] {});
        stateThreeLabel = decodeString(new byte[] {});
        stateFourLabel = decodeString(new byte[] {});
        stateFiveLabel = decodeString(new byte[] {});
        stateSixLabel = decodeString(new byte[] {});
        defaultStateLabel = decodeString(new byte[] {});
        // The last two of the 276 bytes are read by decodeString as the stored checksum, so 274
        // bytes are decoded. Indexes 101 and 230 are never assigned and keep Java's default of 0.
        byte[] encodedBytes = new byte[276]; encodedBytes[0] = 81; encodedBytes[1] = -120; encodedBytes[2] = 115; encodedBytes[3] = 85; encodedBytes[4] = -66; encodedBytes[5] = 96; encodedBytes[6] = -32; encodedBytes[7] = -29; encodedBytes[8] = 48; encodedBytes[9] = -4; encodedBytes[10] = -25; encodedBytes[11] = -16; encodedBytes[12] = -67; encodedBytes[13] = 119; encodedBytes[14] = -25; encodedBytes[15] = -39; encodedBytes[16] = -127; encodedBytes[17] = 88; encodedBytes[18] = -125; encodedBytes[19] = -122; encodedBytes[20] = -114; encodedBytes[21] = 48; encodedBytes[22] = -80; encodedBytes[23] = -126; encodedBytes[24] = 96; encodedBytes[25] = -52; encodedBytes[26] = 55; encodedBytes[27] = 24; encodedBytes[28] = 14; encodedBytes[29] = -26; encodedBytes[30] = 10; encodedBytes[31] = -37; encodedBytes[32] = 50; encodedBytes[33] = -17; encodedBytes[34] = -98; encodedBytes[35] = -12; encodedBytes[36] = 19; encodedBytes[37] = -125; encodedBytes[38] = 61; encodedBytes[39] = 24; encodedBytes[40] = -107; encodedBytes[41] = -37; encodedBytes[42] = -126; encodedBytes[43] = 22; encodedBytes[44] = 29; encodedBytes[45] = -105; encodedBytes[46] = 7; encodedBytes[47] = 117; encodedBytes[48] = 33; encodedBytes[49] = -8; encodedBytes[50] = -29; encodedBytes[51] = 19; encodedBytes[52] = 46; encodedBytes[53] = -112; encodedBytes[54] = 16; encodedBytes[55] = -116; encodedBytes[56] = -128; encodedBytes[57] = 108; encodedBytes[58] = -105; encodedBytes[59] = -118; encodedBytes[60] = 45; encodedBytes[61] = -57; encodedBytes[62] = 119; encodedBytes[63] = 42; encodedBytes[64] = 17; encodedBytes[65] = -56; encodedBytes[66] = 51; encodedBytes[67] = -4; encodedBytes[68] = -2; encodedBytes[69] = -96; encodedBytes[70] = 32; encodedBytes[71] = 55; encodedBytes[72] = -16; encodedBytes[73] = 60; encodedBytes[74] = -89; encodedBytes[75] = -78; encodedBytes[76] = -3; encodedBytes[77] = 55; encodedBytes[78] = -89; encodedBytes[79] = 60; encodedBytes[80] = 65; encodedBytes[81] = -104; encodedBytes[82] = 67; encodedBytes[83] = -68; encodedBytes[84] = -50; encodedBytes[85] = 112; encodedBytes[86] = -16; encodedBytes[87] = -60; encodedBytes[88] = 32; encodedBytes[89] = 12; encodedBytes[90] = -9; encodedBytes[91] = -95; encodedBytes[92] = 15; encodedBytes[93] = 103; encodedBytes[94] = -105; encodedBytes[95] = -38; encodedBytes[96] = 31; encodedBytes[97] = 104; encodedBytes[98] = -109; encodedBytes[99] = 117; encodedBytes[100] = 96; encodedBytes[102] = -128; encodedBytes[103] = -103; encodedBytes[104] = 117; encodedBytes[105] = -36; encodedBytes[106] = 7; encodedBytes[107] = 20; encodedBytes[108] = -88; encodedBytes[109] = 87; encodedBytes[110] = -57; encodedBytes[111] = -86; encodedBytes[112] = 88; encodedBytes[113] = 56; encodedBytes[114] = -93; encodedBytes[115] = -91; encodedBytes[116] = -105; encodedBytes[117] = -48; encodedBytes[118] = 80; encodedBytes[119] = -87; encodedBytes[120] = -122; encodedBytes[121] = -6; encodedBytes[122] = 87; encodedBytes[123] = 68; encodedBytes[124] = 109; encodedBytes[125] = 27; encodedBytes[126] = 55; encodedBytes[127] = 122; encodedBytes[128] = -47; encodedBytes[129] = -115; encodedBytes[130] = -13; encodedBytes[131] = -43; encodedBytes[132] = 62; encodedBytes[133] = 24; encodedBytes[134] = 96; encodedBytes[135] = 121; encodedBytes[136] = -80; encodedBytes[137] = 78; encodedBytes[138] = 103; encodedBytes[139] = 116; encodedBytes[140] = 61; encodedBytes[141] = 47; encodedBytes[142] = 103; encodedBytes[143] = 74; encodedBytes[144] = 1; encodedBytes[145] = 97; encodedBytes[146] = 3; encodedBytes[147] = 5; encodedBytes[148] = 1; encodedBytes[149] = 100; encodedBytes[150] = 48; encodedBytes[151] = 9; encodedBytes[152] = -27; encodedBytes[153] = 15; encodedBytes[154] = 73; encodedBytes[155] = -92; encodedBytes[156] = -51; encodedBytes[157] = 39; encodedBytes[158] = -118; encodedBytes[159] = -86; encodedBytes[160] = 113; encodedBytes[161] = -88; encodedBytes[162] = 83; encodedBytes[163] = -25; encodedBytes[164] = -34; encodedBytes[165] = 64; encodedBytes[166] = -64; encodedBytes[167] = -56; encodedBytes[168] = -48; encodedBytes[169] = 28; encodedBytes[170] = -57; encodedBytes[171] = -9; encodedBytes[172] = -99; encodedBytes[173] = 23; encodedBytes[174] = -121; encodedBytes[175] = -73; encodedBytes[176] = 53; encodedBytes[177] = 120; encodedBytes[178] = 99; encodedBytes[179] = 101; encodedBytes[180] = -122; encodedBytes[181] = 16; encodedBytes[182] = -112; encodedBytes[183] = -23; encodedBytes[184] = -59; encodedBytes[185] = 65; encodedBytes[186] = 23; encodedBytes[187] = 4; encodedBytes[188] = -83; encodedBytes[189] = -122; encodedBytes[190] = -9; encodedBytes[191] = -70; encodedBytes[192] = -111; encodedBytes[193] = 36; encodedBytes[194] = -77; encodedBytes[195] = -107; encodedBytes[196] = 126; encodedBytes[197] = -13; encodedBytes[198] = -96; encodedBytes[199] = -71; encodedBytes[200] = 112; encodedBytes[201] = -108; encodedBytes[202] = 39; encodedBytes[203] = 52; encodedBytes[204] = 125; encodedBytes[205] = 127; encodedBytes[206] = 39; encodedBytes[207] = -118; encodedBytes[208] = -63; encodedBytes[209] = 99; encodedBytes[210] = -61; encodedBytes[211] = -59; encodedBytes[212] = 78; encodedBytes[213] = 33; encodedBytes[214] = 112; encodedBytes[215] = 73; encodedBytes[216] = -96; encodedBytes[217] = 70; encodedBytes[218] = 119; encodedBytes[219] = 100; encodedBytes[220] = 13; encodedBytes[221] = 34; encodedBytes[222] = 23; encodedBytes[223] = 90; encodedBytes[224] = 49; encodedBytes[225] = 92; encodedBytes[226] = 19; encodedBytes[227] = -11; encodedBytes[228] = 30; encodedBytes[229] = 45; encodedBytes[231] = 25; encodedBytes[232] = -112; encodedBytes[233] = -123; encodedBytes[234] = -121; encodedBytes[235] = -108; encodedBytes[236] = -35; encodedBytes[237] = 10; encodedBytes[238] = 71; encodedBytes[239] = 42; encodedBytes[240] = 97; encodedBytes[241] = 4; encodedBytes[242] = 35; encodedBytes[243] = 37; encodedBytes[244] = -18; encodedBytes[245] = -27; encodedBytes[246] = -48; encodedBytes[247] = 41; encodedBytes[248] = -64; encodedBytes[249] = -62; encodedBytes[250] = -41; encodedBytes[251] = -60; encodedBytes[252] = -19; encodedBytes[253] = -19; encodedBytes[254] = -73; encodedBytes[255] = -6; encodedBytes[256] = 81; encodedBytes[257] = -37; encodedBytes[258] = 115; encodedBytes[259] = 85; encodedBytes[260] = -66; encodedBytes[261] = -92; encodedBytes[262] = -32; encodedBytes[263] = -7; encodedBytes[264] = 48; encodedBytes[265] = 1; encodedBytes[266] = -25; encodedBytes[267] = -12; encodedBytes[268] = -67; encodedBytes[269] = -71; encodedBytes[270] = -25; encodedBytes[271] = -54; encodedBytes[272] = -127; encodedBytes[273] = -9; encodedBytes[274] = 27; encodedBytes[275] = 39;
        // If the checksum does not match, decodeString returns "", and initConstantPool then
        // builds an empty pool.
        encodedConstants = decodeString(encodedBytes);
    }

    /**
     * Handles one tick for the unit's current stage. unit.stage picks the case, unit.modeOption
     * and unit.jobOption pick the branch, and targetId and mode are used only by stages 13 and 15.
     * Most branches return after a single request or menu change, so the caller must keep calling
     * for a stage to go on. Stages 9 and 12 run longer blocking sequences with sleeps and polling
     * loops.
     */
    @Override
    public void handleStage(Unit unit, int targetId, byte mode) {
        if (unit.stage < constantPool[5]) {
            // targetId is narrowed to byte for the superclass, so any value above 127 wraps; for
            // example, 200 arrives as -56.
            super.handleStage(unit, (byte) targetId, mode);
            return;
        }
        switch (unit.stage) {
            case 9: {
                // A nonzero jobOption skips the item routine entirely and only works the menu. If
                // menu constantPool[6] is already current, it sets the phase and queues the
                // encoded command. Otherwise it asks for that menu and waits for a later call.
                if (unit.jobOption.value != 0) {
                    if (GameState.currentMenu == constantPool[6]) {
                        setPhase(constantPool[7]);
                        queueAction(constantPool[7], encodeCommand(Unit.debugMode, Unit.flagSecondary, Unit.flagTertiary));
                        return;
                    }
                    issueCommand(constantPool[6], constantPool[7], constantPool[7], constantPool[7]);
                    return;
                }
                if (this.stateIndex == 0) {
                    PlayerState.setStatusText(statusForNoState);
                    PlayerState.currentTarget = null;
                    return;
                }
                // stateIndex is known to be nonzero here, so it selects the required menu. Until
                // that menu is current, each call only asks for it with issueCommand.
                int id = expectedKeyCodes[this.stateIndex];
                if (GameState.currentMenu != id) {
                    issueCommand(id, constantPool[8], constantPool[7], constantPool[7]);
                    return;
                }
                World.setMode(constantPool[9], constantPool[4], constantPool[0]);
                // Uses every non-null buff whose template kind equals constantPool[10] or
                // constantPool[11]. The loop runs over the whole array, so null slots are simply
                // skipped.
                for (int i = constantPool[0]; i < unit.buffs.length; i++) {
                    Message buff;
                    if ((buff = unit.buffs[i]) != null && (buff.template.kind == constantPool[10] || buff.template.kind == constantPool[11])) {
                        RequestSender.getInstance().useItem(buff.instanceId);
                    }
                }
                Util.sleep(1000L);
                Message eq;
                // Only equipment slot constantPool[4] is checked. If it is empty, the unequip
                // request and its two-second wait are both skipped.
                if ((eq = unit.equipment[constantPool[4]]) != null) {
                    RequestSender.getInstance().unequip(eq.template.kind);
                    ThreadSignals.waitTwoSecondsFlag();
                }
                World.setMode(targetIds[this.stateIndex], constantPool[4], targetModes[this.stateIndex]);
                // Blocks this thread, checking once a second, until an item appears at the
                // secondaryIndex slot. There is no timeout, so the call never returns if no item
                // arrives.
                do {
                    Util.sleep(1000L);
                } while (PlayerState.getItemAt(secondaryIndex[this.stateIndex]) == null);
                Message primaryItem;
                if ((primaryItem = PlayerState.getItemAt(primaryIndex[this.stateIndex])) != null) {
                    RequestSender.getInstance().useItem(primaryItem.instanceId);
                }
                Message secondaryItem;
                // The secondaryIndex slot is read again instead of reusing the earlier poll
                // result, so any item now in that slot is the one used.
                if ((secondaryItem = PlayerState.getItemAt(secondaryIndex[this.stateIndex])) != null) {
                    RequestSender.getInstance().useItem(secondaryItem.instanceId);
                }
                Util.sleep(1000L);
                World.setMode(constantPool[2], constantPool[0], constantPool[0]);
                for (int i = constantPool[0]; i < unit.buffs.length; i++) {
                    Message soldBuff;
                    // Sells a buff if its kind is below constantPool[12], equals constantPool[13]
                    // or constantPool[3], or its size equals constantPool[14]. One match is
                    // enough, and the same instanceId is passed as both sellItem arguments.
                    if ((soldBuff = unit.buffs[i]) != null && (soldBuff.template.kind < constantPool[12] || soldBuff.template.kind == constantPool[13]
                            || soldBuff.template.kind == constantPool[3] || soldBuff.template.size == constantPool[14])) {
                        RequestSender.getInstance().sellItem(soldBuff.instanceId, soldBuff.instanceId);
                    }
                }
                ThreadSignals.waitSevenSeconds();
                return;
            }
            case 12: {
                // modeOption 0 only works menu constantPool[19]. Any other modeOption tries to
                // pick target0, which is either an equipped item (selectedType constantPool[4]) or
                // an inventory item (selectedType constantPool[0]).
                if (unit.modeOption.value == 0) {
                    if (GameState.currentMenu == constantPool[19]) {
                        setPhase(constantPool[7]);
                        queueAction(constantPool[7], encodeCommand(Unit.debugMode, Unit.flagSecondary, Unit.flagTertiary));
                        return;
                    }
                    issueCommand(constantPool[19], constantPool[7], constantPool[7], constantPool[7]);
                    return;
                }
                int selectedType = constantPool[0];
                int targetCode = constantPool[7];
                Message target0 = null;
                if (unit.modeOption.value == constantPool[4]) {
                    selectedType = constantPool[4];
                    // Built fresh on each call and indexed by jobOption, so a jobOption beyond the
                    // array length throws ArrayIndexOutOfBoundsException. Slot constantPool[0]
                    // holds constantPool[20], while the other six slots match secondaryIndex.
                    int[] jobTargets = new int[constantPool[18]];
                    jobTargets[constantPool[0]] = constantPool[20];
                    jobTargets[constantPool[4]] = constantPool[21];
                    jobTargets[constantPool[16]] = constantPool[22];
                    jobTargets[constantPool[19]] = constantPool[23];
                    jobTargets[constantPool[2]] = constantPool[24];
                    jobTargets[constantPool[9]] = constantPool[25];
                    jobTargets[constantPool[15]] = constantPool[26];
                    targetCode = jobTargets[unit.jobOption.value];
                    // An equipped item wins. Only when that equipment slot is empty does the code
                    // fall back to the inventory slot targetCode, and then selectedType goes back
                    // to constantPool[0] so that no unequip happens later.
                    if ((target0 = unit.equipment[constantPool[4]]) == null) {
                        selectedType = constantPool[0];
                        target0 = PlayerState.getItemAt(targetCode);
                    }
                } else if (unit.modeOption.value == constantPool[16]) {
                    selectedType = constantPool[4];
                    targetCode = constantPool[27];
                    if ((target0 = unit.equipment[constantPool[5]]) == null) {
                        selectedType = constantPool[0];
                        target0 = PlayerState.getItemAt(constantPool[27]);
                    }
                } else if (unit.modeOption.value == constantPool[19]) {
                    selectedType = constantPool[4];
                    // unit.facing picks between two inventory slots. Facing equal to
                    // constantPool[4] gives constantPool[28], and any other facing gives
                    // constantPool[29].
                    targetCode = unit.facing == constantPool[4] ? constantPool[28] : constantPool[29];
                    if ((target0 = unit.equipment[constantPool[30]]) == null) {
                        selectedType = constantPool[0];
                        target0 = PlayerState.getItemAt(targetCode);
                    }
                }
                // No target was found, or modeOption matched none of the three branches. The code
                // works menu constantPool[2] and passes targetCode to setPhase, so that phase
                // reflects the slot it looked for.
                if (target0 == null) {
                    if (GameState.currentMenu == constantPool[2]) {
                        setPhase(targetCode);
                        queueAction(constantPool[7], encodeCommand(Unit.debugMode, Unit.flagSecondary, Unit.flagTertiary));
                        return;
                    }
                    issueCommand(constantPool[2], constantPool[7], constantPool[7], constantPool[7]);
                    return;
                }
                int needCols = constantPool[0];
                int needRows = constantPool[0];
                if (target0.isOutOfRange()) {
                    // The quotient is cast to byte before being stored in an int, so a quotient of
                    // 150 becomes -106. The width and height tables are chosen by the first of
                    // isOutOfRange, isSpecial or isDefault that holds. If none holds, both needs
                    // stay at constantPool[0].
                    needCols = (byte) (World.widthsA[target0.level] / constantPool[16]);
                    needRows = World.heightsA[target0.level];
                } else if (target0.isSpecial()) {
                    needCols = (byte) (World.widthsB[target0.level] / constantPool[16]);
                    needRows = World.heightsB[target0.level];
                } else if (target0.isDefault()) {
                    needCols = (byte) (World.widthsC[target0.level] / constantPool[16]);
                    needRows = World.heightsC[target0.level];
                }
                // Both needs are shifted left by constantPool[4] bits before the comparison. Width
                // is checked against the qualifying buff total from totalWeight, and height
                // against unit.limitY. If either check fails, control goes to the menu
                // constantPool[17] handling below.
                if (needCols << constantPool[4] <= totalWeight() && needRows << constantPool[4] <= unit.limitY) {
                    if (GameState.currentMenu != constantPool[10]) {
                        issueCommand(constantPool[10], constantPool[8], constantPool[7], constantPool[7]);
                        return;
                    }
                    // A nonzero selectedType means target0 came from equipment, so it is
                    // unequipped first.
                    if (selectedType != 0) {
                        RequestSender.getInstance().unequip(target0.template.kind);
                        ThreadSignals.waitTwoSecondsFlag();
                    }
                    int oldLevel = target0.level;
                    World.setMode(constantPool[15], constantPool[0], constantPool[0]);
                    ThreadSignals.waitTwoSecondsFlag();
                    World.selectedUnit = target0;
                    // Runs at most constantPool[16] attempts and stops early once target0.level
                    // differs from oldLevel. Each attempt starts a fresh batch of constantPool[31]
                    // slots in World.selectedBatch.
                    for (int attempt = constantPool[0]; attempt < constantPool[16] && target0.level == oldLevel; attempt++) {
                        World.selectedBatch = new Message[constantPool[31]];
                        int batchIndex = constantPool[0];
                        int placedWidth = constantPool[0];
                        // Collects buffs of kind constantPool[1] and size at most constantPool[19]
                        // until their widthsA sum reaches needCols. For example, with needCols 6
                        // and widths 4 and 3, two buffs are taken and the sum is 7.
                        for (int j1 = constantPool[0]; j1 < unit.buffs.length && placedWidth < needCols; j1++) {
                            Message buff;
                            if ((buff = unit.buffs[j1]) != null && buff.template.kind == constantPool[1] && buff.template.size <= constantPool[19]) {
                                // The buff is removed from the unit's array, so a later attempt or
                                // stage cannot pick the same instance again.
                                unit.buffs[j1] = null;
                                World.selectedBatch[batchIndex++] = buff;
                                placedWidth += World.widthsA[buff.template.size];
                            }
                        }
                        // Resends the same unit and batch every few seconds until the first batch
                        // entry becomes null, which this method never does itself. With an empty
                        // batch, the first entry is already null, so a single send happens.
                        do {
                            Util.sleep(1000L);
                            RequestSender.getInstance().sendUnitsFlag(World.selectedUnit, World.selectedBatch, constantPool[0] != 0);
                            ThreadSignals.waitTwoSecondsFlag();
                        } while (World.selectedBatch[constantPool[0]] != null);
                    }
                    World.selectedUnit = null;
                    RequestSender.getInstance().useItem(target0.instanceId);
                    // A level rise ends the tick with resetAndWaitTwo. Otherwise the break leaves
                    // the switch, skipping the menu constantPool[17] handling below, and the
                    // method returns.
                    if (target0.level > oldLevel) {
                        ThreadSignals.resetAndWaitTwo();
                        return;
                    }
                    break;
                }
                if (GameState.currentMenu == constantPool[17]) {
                    setPhase(constantPool[4]);
                    queueAction(constantPool[7], encodeCommand(Unit.debugMode, Unit.flagSecondary, Unit.flagTertiary));
                    return;
                }
                issueCommand(constantPool[17], constantPool[7], constantPool[7], constantPool[7]);
                return;
            }
            case 10:
                // Each modeOption value opens its own menu and, once that menu is current, queues
                // a different action id. These are constantPool[9], [15] and [18] for menus
                // constantPool[6], [2] and [17]. Any other modeOption does nothing.
                if (unit.modeOption.value == 0) {
                    if (GameState.currentMenu == constantPool[6]) {
                        setPhase(constantPool[7]);
                        queueAction(constantPool[9], encodeCommand(Unit.debugMode, Unit.flagSecondary, Unit.flagTertiary));
                        return;
                    }
                    issueCommand(constantPool[6], constantPool[7], constantPool[7], constantPool[7]);
                    return;
                }
                if (unit.modeOption.value == constantPool[4]) {
                    if (GameState.currentMenu == constantPool[2]) {
                        setPhase(constantPool[7]);
                        queueAction(constantPool[15], encodeCommand(Unit.debugMode, Unit.flagSecondary, Unit.flagTertiary));
                        return;
                    }
                    issueCommand(constantPool[2], constantPool[7], constantPool[7], constantPool[7]);
                    return;
                }
                if (unit.modeOption.value == constantPool[16]) {
                    if (GameState.currentMenu == constantPool[17]) {
                        setPhase(constantPool[7]);
                        queueAction(constantPool[18], encodeCommand(Unit.debugMode, Unit.flagSecondary, Unit.flagTertiary));
                        return;
                    }
                    issueCommand(constantPool[17], constantPool[7], constantPool[7], constantPool[7]);
                    return;
                }
                break;
            case 11:
                if (unit.modeOption.value == 0) {
                    if (GameState.currentMenu == constantPool[6]) {
                        setPhase(constantPool[7]);
                        queueAction(constantPool[7], encodeCommand(Unit.debugMode, Unit.flagSecondary, Unit.flagTertiary));
                        return;
                    }
                    issueCommand(constantPool[6], constantPool[7], constantPool[7], constantPool[7]);
                    return;
                }
                if (unit.modeOption.value == constantPool[4]) {
                    // Sends an invite by displayName to every non-null entry in World.players, on
                    // every call while this mode holds. No list of already-invited players is
                    // kept.
                    for (int pi = constantPool[0]; pi < World.players.size(); pi++) {
                        Unit player;
                        if ((player = (Unit) World.players.elementAt(pi)) != null) {
                            RequestSender.getInstance().sendInvite(player.displayName);
                        }
                    }
                }
                break;
            case 13: {
                if (unit.modeOption.value == 0) {
                    if (GameState.currentMenu == constantPool[2]) {
                        setPhase(constantPool[7]);
                        queueAction(constantPool[7], encodeCommand(Unit.debugMode, Unit.flagSecondary, Unit.flagTertiary));
                        return;
                    }
                    issueCommand(constantPool[2], constantPool[7], constantPool[7], constantPool[7]);
                    return;
                }
                // Picks the menu that counts as already in place. modeOption constantPool[4] gives
                // constantPool[32], constantPool[16] gives constantPool[0], and any other nonzero
                // value gives constantPool[33].
                int huntMenu = unit.modeOption.value == constantPool[4] ? constantPool[32]
                        : unit.modeOption.value == constantPool[16] ? constantPool[0] : constantPool[33];
                if (GameState.currentMenu != huntMenu) {
                    if (GameState.currentMenu != targetId) {
                        issueCommand(targetId, constantPool[8], constantPool[7], constantPool[7]);
                        return;
                    }
                    // Tops World.fillLevel up to constantPool[12] only if unit.limitY covers
                    // constantPool[34] for each missing unit. For example, with 4 missing, limitY
                    // must be at least 4 times constantPool[34]. The buy and the mode request each
                    // end the tick.
                    if (World.fillLevel < constantPool[12] && unit.limitY >= constantPool[34] * (constantPool[12] - World.fillLevel)) {
                        World.setMode(constantPool[19], constantPool[0], constantPool[0]);
                        RequestSender.getInstance().buyItems(constantPool[18], constantPool[4], constantPool[12] - World.fillLevel);
                        ThreadSignals.sleepTwoSeconds();
                        return;
                    }
                    World.setMode(mode, constantPool[0], constantPool[0]);
                    RequestSender.getInstance().requestMode(mode, constantPool[0]);
                    TileMap.pauseBriefly();
                    return;
                }
                // Both checks require currentEnergy above zero. The first compares currentEnergy
                // with hitCount divided by constantPool[16], and the second compares cooldown2
                // with maxRunHp divided by the same value. The two checks are independent, so both
                // buffs can be cancelled in one tick.
                if (unit.currentEnergy < unit.hitCount / constantPool[16] && unit.currentEnergy > 0) {
                    unit.cancelBuff(constantPool[13]);
                }
                if (unit.cooldown2 < unit.maxRunHp / constantPool[16] && unit.currentEnergy > 0) {
                    unit.cancelBuff(constantPool[3]);
                }
                Unit leader;
                // The first entry of World.players is treated as the leader, and the whole follow
                // step is skipped when the list is empty.
                if (World.players.size() > 0 && (leader = (Unit) World.players.elementAt(constantPool[0])) != null) {
                    BaseTask task = TaskRunner.target;
                    // Movement starts only when the x gap exceeds task.fallbackHeight or the y gap
                    // exceeds task.fallbackWidth, each measured with TrigTables.abs.
                    if (TrigTables.abs(unit.posX - leader.posX) > task.fallbackHeight || TrigTables.abs(unit.posY - leader.posY) > task.fallbackWidth) {
                        if (unit.modeOption.value == constantPool[16]) {
                            // In modeOption constantPool[16], a leader that Unit.isInRange rejects
                            // leads to a fixed point instead. Key constantPool[7] is pressed and
                            // released with pauses, and the tick ends.
                            if (!Unit.isInRange(leader)) {
                                Unit.moveTo(constantPool[35], constantPool[36]);
                                Util.sleep(500L);
                                GameCanvas2.instance.listener.onKey(constantPool[7]);
                                Util.sleep(250L);
                                GameCanvas2.instance.listener.onKeyReleased(constantPool[7]);
                                Util.sleep(500L);
                                return;
                            }
                            // The x target is clamped. If the leader's x is at or beyond
                            // TileMap.mapWidth, the unit moves to mapWidth minus constantPool[37]
                            // instead.
                            Unit.moveTo(leader.posX < TileMap.mapWidth ? leader.posX : TileMap.mapWidth - constantPool[37], leader.posY);
                        } else {
                            Unit.moveTo(leader.posX < TileMap.mapWidth ? leader.posX : TileMap.mapWidth - constantPool[37], leader.posY);
                        }
                    }
                    // Both selection vectors are cleared, so only the leader is sent as the
                    // selection, in the second list.
                    TaskRunner.selectedA.removeAllElements();
                    TaskRunner.selectedB.removeAllElements();
                    TaskRunner.selectedB.addElement(leader);
                    RequestSender.getInstance().sendSelection(TaskRunner.selectedA, TaskRunner.selectedB, constantPool[4]);
                    // Restarts the flash timer only after flashDuration has passed since
                    // flashStart. Both outcomes return, so the break after this block runs only
                    // when there is no leader.
                    if (System.currentTimeMillis() - task.flashStart >= task.flashDuration) {
                        task.flashStart = System.currentTimeMillis();
                        task.flashing = constantPool[4] != 0;
                        return;
                    }
                    return;
                }
                break;
            }
            case 14: {
                Message item;
                // Uses the skill item first on every call, before the mode dispatch, whenever
                // stamina reaches constantPool[38] and the jobOption's slot holds an item.
                if (unit.stamina >= constantPool[38] && (item = PlayerState.getItemAt(skillSlots[unit.jobOption.value])) != null) {
                    PlayerState.setStatusText(statusBeforeSkill);
                    RequestSender.getInstance().useItem(item.instanceId);
                    Util.sleep(1000L);
                }
                if (unit.modeOption.value == 0) {
                    if (GameState.currentMenu == constantPool[39]) {
                        setPhase(constantPool[7]);
                        queueAction(constantPool[7], encodeCommand(Unit.debugMode, Unit.flagSecondary, Unit.flagTertiary));
                        return;
                    }
                    issueCommand(constantPool[39], constantPool[7], constantPool[7], constantPool[7]);
                    return;
                }
                if (unit.modeOption.value == constantPool[4]) {
                    if (GameState.currentMenu == constantPool[39]) {
                        // Inside menu constantPool[39], a used slot constantPool[40] moves to that
                        // phase and returns. Otherwise playTrack runs, or the few-items status is
                        // set, and execution still falls through to issueCommand for the same menu
                        // with super.defaultFrame.
                        if (PlayerState.getCount() > constantPool[4]) {
                            if (Engine.isSlotUsed(constantPool[40])) {
                                setPhase(constantPool[40]);
                                return;
                            }
                            playTrack(GameState.musicId);
                        } else {
                            PlayerState.setStatusText(statusForFewItems);
                            PlayerState.currentTarget = null;
                        }
                    }
                    issueCommand(constantPool[39], super.defaultFrame, constantPool[7], constantPool[7]);
                    return;
                }
                if (unit.modeOption.value == constantPool[16]) {
                    if (GameState.currentMenu == constantPool[41]) {
                        // In this branch, queueAction runs before setPhase, which is the reverse
                        // of the order used in the other branches.
                        queueAction(constantPool[38], encodeCommand(Unit.debugMode, Unit.flagSecondary, Unit.flagTertiary));
                        setPhase(constantPool[42]);
                        return;
                    }
                    issueCommand(constantPool[41], constantPool[7], constantPool[7], constantPool[7]);
                    return;
                }
                break;
            }
            case 15:
                if (unit.modeOption.value == 0) {
                    if (GameState.currentMenu == constantPool[43]) {
                        setPhase(constantPool[7]);
                        queueAction(constantPool[7], encodeCommand(Unit.debugMode, Unit.flagSecondary, Unit.flagTertiary));
                        return;
                    }
                    issueCommand(constantPool[43], constantPool[7], constantPool[7], constantPool[7]);
                    return;
                }
                // targetId must be the current menu before the mode switch. After the mode switch,
                // resetAndWaitTwo and TaskRunner.reset run in that order, and the tick ends.
                if (GameState.currentMenu != targetId) {
                    issueCommand(targetId, constantPool[8], constantPool[7], constantPool[7]);
                    return;
                }
                World.setMode(mode, constantPool[0], constantPool[0]);
                ThreadSignals.resetAndWaitTwo();
                TaskRunner.reset();
                return;
            case 16: {
                Message item;
                // Matches stage 14's opening step, but reads secondarySkillSlots and uses stamina
                // limit constantPool[44].
                if (unit.stamina >= constantPool[44] && (item = PlayerState.getItemAt(secondarySkillSlots[unit.jobOption.value])) != null) {
                    PlayerState.setStatusText(statusBeforeSkill);
                    RequestSender.getInstance().useItem(item.instanceId);
                    Util.sleep(1000L);
                }
                if (unit.modeOption.value == 0) {
                    if (GameState.currentMenu == constantPool[43]) {
                        setPhase(constantPool[7]);
                        queueAction(constantPool[7], encodeCommand(Unit.debugMode, Unit.flagSecondary, Unit.flagTertiary));
                        return;
                    }
                    issueCommand(constantPool[43], constantPool[7], constantPool[7], constantPool[7]);
                    return;
                }
                if (unit.modeOption.value == constantPool[4]) {
                    if (GameState.currentMenu == constantPool[43]) {
                        setPhase(constantPool[7]);
                        queueAction(constantPool[14], encodeCommand(Unit.debugMode, Unit.flagSecondary, Unit.flagTertiary));
                        return;
                    }
                    issueCommand(constantPool[43], constantPool[7], constantPool[7], constantPool[7]);
                    return;
                }
                // Unlike the other branches, this one has no return after issueCommand; the break
                // that follows ends the method all the same.
                if (unit.modeOption.value == constantPool[16]) {
                    if (GameState.currentMenu == constantPool[45]) {
                        setPhase(constantPool[7]);
                        queueAction(constantPool[46], encodeCommand(Unit.debugMode, Unit.flagSecondary, Unit.flagTertiary));
                        return;
                    }
                    issueCommand(constantPool[45], constantPool[7], constantPool[7], constantPool[7]);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sums World.widthsA over the singleton unit's buffs of kind constantPool[1] whose size is at
     * most constantPool[2], rather than the unit passed to handleStage. For example, qualifying
     * sizes 1 and 3 give widthsA[1] + widthsA[3]. With no qualifying buffs, the result is
     * constantPool[0].
     */
    private static int totalWeight() {
        Message[] buffs = Unit.getInstance().buffs;
        int total = constantPool[0];
        for(int i = constantPool[0]; i < buffs.length; i++) { Message m; if ((m = buffs[i]) != null && m.template.kind == constantPool[1] && m.template.size <= constantPool[2]) total += World.widthsA[m.template.size]; } return total; }

    /**
     * Maps stateIndex 1 to 6 to its label. Zero, negatives and values above 6 all get
     * defaultStateLabel.
     */
    @Override
    public String toString() {
        switch (this.stateIndex) { case 1: { return stateOneLabel; } case 2: { return stateTwoLabel; } case 3: { return stateThreeLabel; } case 4: { return stateFourLabel; } case 5: { return stateFiveLabel; } case 6: { return stateSixLabel; } default: { return defaultStateLabel; } } }

    /**
     * The result depends only on whether unit.stage reaches constantPool[3]. Each side turns a
     * pool int into a boolean by testing it against zero, so both results are fixed once the pool
     * is loaded.
     */
    @Override
    public boolean canAct(Unit unit) {
        return unit.stage >= constantPool[3] ? (constantPool[4] != 0) : (constantPool[0] != 0); }

    // Packs every four chars of the decoded string into one int.
    private static void initConstantPool() {
        String cp = encodedConstants;
        // Characters left over past the last full group of four are dropped. For example, 10
        // characters give 2 ints.
        int count = cp.length() / 4;
        constantPool = new int[count];
        // The characters are combined big-endian. For example, characters 0, 1, 0 and 7 give 1 <<
        // 16 | 7, which is 65543.
        for(int i = 0; i < count; i++) constantPool[i] = cp.charAt(i * 4) << 24 | cp.charAt(i * 4 + 1) << 16 | cp.charAt(i * 4 + 2) << 8 | cp.charAt(i * 4 + 3);
    }

    // Decodes the payload and checks it against the trailing 16-bit checksum; returns "" on mismatch.
    private static String decodeString(byte[] enc) {
        // The last two input bytes are excluded from the payload, so an input of n bytes yields n
        // - 2 decoded bytes.
        int len = enc.length - 2; byte[] dec = new byte[len]; byte[] ks = {};
        // Each byte is XORed with (i * 13) & 255 and with key byte (i * 7 + 3) & 15, then has key
        // byte i & 15 subtracted, and is masked to 8 bits. For i = 5, that means XOR with 65, key
        // index 6, then subtract key index 5.
        for(int i = 0; i < len; i++) { dec[i] = (byte) ((enc[i] & 255 ^ (i * 13) & 255 ^ ks[(i * 7 + 3) & 15] & 255) - (ks[i & 15] & 255) & 255); }
        // Rolling hash with multiplier 31, kept to 16 bits. For example, decoded bytes 1 and 2
        // give (1 * 31 + 2) & 65535 = 33.
        int cs = 0; for (int i = 0; i < len; i++) cs = (cs * 31 + (dec[i] & 255)) & 65535;
        // The trailing two bytes form the expected checksum, high byte first. For example, 0x12
        // followed by 0x34 reads as 0x1234.
        int stored = ((enc[len] & 255) << 8) | (enc[len + 1] & 255);
        // Both a checksum mismatch and a decoding exception give "". The caller cannot tell these
        // failures apart from a genuinely empty result.
        if (cs != stored) return ""; try { return new String(dec, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }
}
