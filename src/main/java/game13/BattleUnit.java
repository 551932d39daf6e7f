/*
 * Drives the current unit through a scripted sequence, one step call at a time: step checks for a
 * terminal or finished state, then hands the unit's event to handleEvent, whose switch on
 * eventType picks a branch. Most branches first compare TileMap.cellType with a wanted cell and,
 * if they differ, call moveTo and return, so a later step call re-enters the same branch and acts
 * only once the unit has arrived. The static block must decode the strings before numTable,
 * because numTable is unpacked from numTableSource, and both must exist before the seven lookup
 * tables are filled. Almost every constant and index comes from numTable, and the stage field,
 * fixed at construction, selects entries in tableA to tableE and the toString label.
 */
package game13;

public class BattleUnit extends Selection {
    /**
     * The stage field is the row used in tableA to tableE by event 9 and picks the label in
     * toString. Each static table has numTable[18] slots, and only seven of them are filled in the
     * static block.
     */
    private int stage;    static private int[] tableA;    static private int[] tableB;    static private int[] tableC;    static private int[] tableD;    static private int[] tableE;    static private int[] tableF;    static private int[] tableG;
    /**
     * Nearly every literal-looking value in this class is read from here, so changing
     * numTableSource shifts the meaning of every numTable[n] at once.
     */
    static private int[] numTable;
    static private java.lang.String emptyText;
    static private java.lang.String abortText;
    static private java.lang.String stage1Label;
    static private java.lang.String stage2Label;
    static private java.lang.String stage3Label;
    static private java.lang.String stage4Label;
    static private java.lang.String stage5Label;
    static private java.lang.String stage6Label;
    static private java.lang.String defaultLabel;
    static private int opaqueConstant;
    static private java.lang.String resetText;
    /**
     * Holds the decoded characters that initNumTable packs four at a time into numTable; it is
     * kept only as that source.
     */
    static private java.lang.String numTableSource;

    static {
        // The order matters because initNumTable reads numTableSource, which initStrings sets, and
        // every table line below indexes numTable.
        initStrings();
        initNumTable();
        // The seven filled slots are at indexes numTable[0], [4], [16], [19], [2], [9] and [15];
        // any other slot keeps Java's default of zero, and an index at or past numTable[18] throws
        // ArrayIndexOutOfBoundsException.
        tableA = new int[numTable[18]];
        
        tableA[numTable[0]] = numTable[0];
        tableA[numTable[4]] = numTable[4];
        tableA[numTable[16]] = numTable[4];
        tableA[numTable[19]] = numTable[47];
        tableA[numTable[2]] = numTable[47];
        tableA[numTable[9]] = numTable[11];
        tableA[numTable[15]] = numTable[11];
        
        // In event 9, tableB and tableC give the first and third arguments of the per-stage
        // World.setMode call.
        tableB = new int[numTable[18]];
        
        tableB[numTable[0]] = numTable[0];
        tableB[numTable[4]] = numTable[5];
        tableB[numTable[16]] = numTable[5];
        tableB[numTable[19]] = numTable[12];
        tableB[numTable[2]] = numTable[12];
        tableB[numTable[9]] = numTable[48];
        tableB[numTable[15]] = numTable[48];
        
        tableC = new int[numTable[18]];
        
        tableC[numTable[0]] = numTable[0];
        tableC[numTable[4]] = numTable[0];
        tableC[numTable[16]] = numTable[4];
        tableC[numTable[19]] = numTable[0];
        tableC[numTable[2]] = numTable[4];
        tableC[numTable[9]] = numTable[0];
        tableC[numTable[15]] = numTable[4];
        
        // In event 9, the tableD id is polled until Config.findById finds it. At indexes 4 to 15
        // it repeats the ids that event 12 builds into its local units array, though at index
        // numTable[0] it holds numTable[0] rather than numTable[20].
        tableD = new int[numTable[18]];
        
        tableD[numTable[0]] = numTable[0];
        tableD[numTable[4]] = numTable[21];
        tableD[numTable[16]] = numTable[22];
        tableD[numTable[19]] = numTable[23];
        tableD[numTable[2]] = numTable[24];
        tableD[numTable[9]] = numTable[25];
        tableD[numTable[15]] = numTable[26];
        
        // In event 9, the tableE id is looked up after the tableD id appears, and that item is
        // deselected first.
        tableE = new int[numTable[18]];
        
        tableE[numTable[0]] = numTable[7];
        tableE[numTable[4]] = numTable[41];
        tableE[numTable[16]] = numTable[49];
        tableE[numTable[19]] = numTable[50];
        tableE[numTable[2]] = numTable[51];
        tableE[numTable[9]] = numTable[52];
        tableE[numTable[15]] = numTable[53];
        
        // tableF and tableG are indexed by the unit's animator.frame rather than by stage, in
        // events 14 and 16 respectively.
        tableF = new int[numTable[18]];
        
        tableF[numTable[0]] = numTable[7];
        tableF[numTable[4]] = numTable[54];
        tableF[numTable[16]] = numTable[37];
        tableF[numTable[19]] = numTable[55];
        tableF[numTable[2]] = numTable[56];
        tableF[numTable[9]] = numTable[57];
        tableF[numTable[15]] = numTable[58];
        
        tableG = new int[numTable[18]];
        
        tableG[numTable[0]] = numTable[7];
        tableG[numTable[4]] = numTable[59];
        tableG[numTable[16]] = numTable[60];
        tableG[numTable[19]] = numTable[61];
        tableG[numTable[2]] = numTable[62];
        tableG[numTable[9]] = numTable[63];
        tableG[numTable[15]] = numTable[64];
    }
    /**
     * super.init() runs before stage is assigned, so the base state is ready before any table row
     * is chosen.
     */
    public BattleUnit(){
        super.init();
        stage = numTable[0];
    }
    /**
     * The value is stored without checks: event 9 needs it to be one of the filled table indexes,
     * and toString gives a stage label only for 1 to 6.
     */
    public BattleUnit(int i){
        super.init();
        stage = i;
    }

    /**
     * Each field is decoded through decryptString, and a checksum mismatch leaves that field as
     * "", so a bad numTableSource yields an empty numTable.
     */
    private static void initStrings() {
        // Never true; the body is unreachable.
        if (opaqueConstant != opaqueConstant) {
        }
        emptyText = decryptString(new byte[] {});
        abortText = decryptString(new byte[] {});
        resetText = decryptString(new byte[] {});
        stage1Label = decryptString(new byte[] {});
        stage2Label = decryptString(new byte[] {});
        stage3Label = decryptString(new byte[] {});
        stage4Label = decryptString(new byte[] {});
        stage5Label = decryptString(new byte[] {});
        stage6Label = decryptString(new byte[] {});
        defaultLabel = decryptString(new byte[] {});
        numTableSource = decryptString(new byte[] { 81, -120, 115, 85, -66, 96, -32, -29, 48, -4, -25, -16, -67, 119, -25, -39, -127, 88, -125, -122, -114, 48, -80, -126, 96, -52, 55, 24, 14, -26, 10, -37, 50, -17, -98, -12, 19, -125, 61, 24, -107, -37, -126, 22, 29, -105, 7, 117, 33, -8, -29, 19, 46, -112, 16, -116, -128, 108, -105, -118, 45, -57, 119, 42, 17, -56, 51, -4, -2, -96, 32, 55, -16, 60, -89, -78, -3, 55, -89, 60, 65, -104, 67, -68, -50, 112, -16, -60, 32, 12, -9, -95, 15, 103, -105, -38, 31, 104, -109, 117, 96, 0, -128, -103, 117, -36, 7, 20, -88, 87, -57, -86, 88, 56, -93, -91, -105, -48, 80, -87, -122, -6, 87, 68, 109, 27, 55, 122, -47, -115, -13, -43, 62, 24, 96, 121, -80, 78, 103, 116, 61, 47, 103, 74, 1, 97, 3, 5, 1, 100, 48, 9, -27, 15, 73, -92, -51, 39, -118, -86, 113, -88, 83, -25, -34, 64, -64, -56, -48, 28, -57, -9, -99, 23, -121, -73, 53, 120, 99, 101, -122, 16, -112, -23, -59, 65, 23, 4, -83, -122, -9, -70, -111, 36, -77, -107, 126, -13, -96, -71, 112, -108, 39, 52, 125, 127, 39, -118, -63, 99, -61, -59, 78, 33, 112, 73, -96, 70, 119, 100, 13, 34, 23, 90, 49, 92, 19, -11, 30, 45, 0, 25, -112, -123, -121, -108, -35, 10, 71, 42, 97, 4, 35, 37, -18, -27, -48, 41, -64, -62, -41, -60, -19, -19, -73, -6, 81, -37, 115, 85, -66, -92, -32, -7, 48, 1, -25, -12, -67, -71, -25, -54, -127, -9, 27, 39 });
    }

    private static void initNumTable() {
        if (opaqueConstant != opaqueConstant) {
        }
        // Integer division drops a tail of one to three characters; for example, a 10-character
        // source gives 2 entries and ignores the last 2 characters.
        numTable = new int[numTableSource.length() / 4];
        // Every four characters are packed into one int, high byte first.
        for (int n = 0; n < numTable.length; n++) {
            // The shifts step by 8 bits, so only characters up to 0xFF pack without overlap; a
            // wider character's high bits OR into the neighbouring field. For example, characters
            // 0x00, 0x00, 0x01, 0x02 give 0x0102, which is 258.
            numTable[n] = (numTableSource.charAt(n * 4) << 24) | (numTableSource.charAt(n * 4 + 1) << 16) | (numTableSource.charAt(n * 4 + 2) << 8) | numTableSource.charAt(n * 4 + 3);
        }
    }

    /**
     * handleEvent takes me, the current unit; noneType, the cell that events 13 and 15 travel to;
     * and state, the mode passed to World.setMode in those same events. It returns early after
     * each moveTo so that arrival is checked again on the next step call.
     */
    @Override
    public void handleEvent(Unit me, int noneType, byte state){
        if (opaqueConstant != opaqueConstant) {
        }
        // Event types below numTable[5] are left to Selection. The cast narrows noneType to a
        // byte, so a value outside -128 to 127 wraps.
        if (me.eventType < numTable[5]) {
            super.handleEvent(me, (byte) noneType, state);
            return;
        }
        // The case labels are literal 9 to 16, so an event type at or above numTable[5] that
        // matches none of them falls through and does nothing.
        switch(me.eventType){
            case 9: {
                // A nonzero animator frame short-circuits the stage sequence: the unit waits and
                // queues at cell numTable[6], or travels there first.
                if (me.animator.frame != 0) {
                    if (TileMap.cellType == numTable[6]) {
                        setWaitState(numTable[7]);
                        queueAction(numTable[7], pickTarget(Unit.debugMode, Unit.autoSave, Unit.debugOverlay));
                        return;
                    }
                    moveTo(numTable[6], numTable[7], numTable[7], numTable[7]);
                    return;
                }
                // Stage zero has no sequence: it reports emptyText through Config.names, clears
                // Config.target, and ends the event.
                if(stage == 0) {
                    Config.names(emptyText);
                    Config.target = null;
                    break;
                }
                if (TileMap.cellType != tableA[stage]) {
                    moveTo(tableA[stage], numTable[8], numTable[7], numTable[7]);
                    return;
                }
                World.setMode(numTable[9],numTable[4], numTable[0]);
                // Before the stage mode is entered, each non-null active slot whose type id is
                // numTable[10] or numTable[11] is deselected by its rank.
                for (int i = numTable[0]; i < me.activeSlots.length; i++) {
                    Message m;
                    if ((m = me.activeSlots[i]) == null)
                        continue;
                    if (m.info.typeId == numTable[10] || m.info.typeId == numTable[11]) {
                        PacketSender.getInstance().sendDeselect(m.rank);
                    }
                }
                Session.sleepQuietly(1000L);
                Message slotItem;
                // The item in slot numTable[4] is announced by its type id, and the method blocks
                // until TimingLock signals or times out.
                if ((slotItem = me.slots[numTable[4]]) != null) {
                    PacketSender.getInstance().sendByteC(slotItem.info.typeId);
                    TimingLock.waitForSignalTimed();
                }
    
                World.setMode(tableB[stage], numTable[4], tableC[stage]);
               // The poll sleeps one second per round with no upper bound, so if the tableD id
               // never appears, this thread stays here.
               do 
                   Session.sleepQuietly(1000L);                           
               while (Config.findById(tableD[stage]) == null);
               Message stageItem;
               if ((stageItem = Config.findById(tableE[stage])) != null)
                    PacketSender.getInstance().sendDeselect(stageItem.rank);
                if ((stageItem = Config.findById(tableD[stage])) != null)
                    PacketSender.getInstance().sendDeselect(stageItem.rank);
                Session.sleepQuietly(1000L);
                // After the stage items are deselected, the mode is switched, and each active slot
                // whose type id is below numTable[12], equals numTable[13] or numTable[3], or
                // whose kind id is numTable[14], is sent with its rank as both arguments.
                World.setMode(numTable[2], numTable[0], numTable[0]);
                for (int i = numTable[0]; i < me.activeSlots.length; i++) {
                    Message m;
                    if ((m = me.activeSlots[i]) == null)
                        continue;
                    if (m.info.typeId < numTable[12] ||
                            m.info.typeId == numTable[13] || m.info.typeId == numTable[3] || m.info.kindId == numTable[14]) {
                        PacketSender.getInstance().sendByteIntOpt(m.rank, m.rank);
                    }
                }
                TimingLock.waitLong();
                break;
            }
            // The controller state picks one of three cells and the action queued there; any other
            // state leaves event 10 without effect.
            case 10: {
                if(me.controller.state == 0){
                    if (TileMap.cellType != numTable[6]) {
                        moveTo(numTable[6], numTable[7], numTable[7], numTable[7]);
                        return;
                    }
                    setWaitState(numTable[7]);
                    queueAction(numTable[9], pickTarget(Unit.debugMode, Unit.autoSave, Unit.debugOverlay));
                }else
                if(me.controller.state == numTable[4]){
                    if (TileMap.cellType != numTable[2]) {
                        moveTo(numTable[2], numTable[7], numTable[7], numTable[7]);
                        return;
                    }
                    setWaitState(numTable[7]);
                    queueAction(numTable[15], pickTarget(Unit.debugMode, Unit.autoSave, Unit.debugOverlay));
                }else
                if(me.controller.state == numTable[16]){
                    if (TileMap.cellType != numTable[17]) {
                        moveTo(numTable[17], numTable[7], numTable[7], numTable[7]);
                        return;
                    }
                    setWaitState(numTable[7]);
                    queueAction(numTable[18], pickTarget(Unit.debugMode, Unit.autoSave, Unit.debugOverlay));
                }
                break;
            }
            case 11: {
                if(me.controller.state == 0){
                    if (TileMap.cellType != numTable[6]) {
                        moveTo(numTable[6], numTable[7], numTable[7], numTable[7]);
                        return;
                    }
                    setWaitState(numTable[7]);
                    queueAction(numTable[7], pickTarget(Unit.debugMode, Unit.autoSave, Unit.debugOverlay));
                }else
                if(me.controller.state == numTable[4]){
                    // Each non-null player in World.players has its displayName sent, in vector
                    // order.
                    for(int i = numTable[0]; i < World.players.size(); i++){
                        Unit p;
                        if ((p = (Unit) World.players.elementAt(i)) != null) {
                            PacketSender.getInstance().sendStringF(p.displayName);
                        }
                    }
                }
                break;
            }
            case 12: {
                if(me.controller.state == 0){
                    if (TileMap.cellType != numTable[19]) {
                        moveTo(numTable[19], numTable[7], numTable[7], numTable[7]);
                        return;
                    }
                    setWaitState(numTable[7]);
                    queueAction(numTable[7], pickTarget(Unit.debugMode, Unit.autoSave, Unit.debugOverlay));
                    return;
                }
                // dep records whether the item came from the unit's own slot, in which case its
                // type id is sent before use, or had to be found through Config.findById. u is the
                // id to look up, or to wait for when nothing is found.
                int dep = numTable[0];
                int u = numTable[7];
                Message i = null;
                if(me.controller.state == numTable[4]){
                    dep = numTable[4];
                    int[] units = new int[numTable[18]];
                    units[numTable[0]] = numTable[20];
                    units[numTable[4]] = numTable[21];
                    units[numTable[16]] = numTable[22];
                    units[numTable[19]] = numTable[23];
                    units[numTable[2]] = numTable[24];
                    units[numTable[9]] = numTable[25];
                    units[numTable[15]] = numTable[26];
                    // The frame indexes the seven-slot units array directly, so it must be one of
                    // the filled indexes to get a set id; slot 0 of this array holds numTable[20].
                    u = units[me.animator.frame];
                    if ((i = me.slots[numTable[4]]) == null) {
                        dep = numTable[0];
                        i = Config.findById(u);
                    }
                } else
                 if(me.controller.state == numTable[16]){
                    dep = numTable[4];
                    u = numTable[27];
                    if ((i = me.slots[numTable[5]]) == null) {
                        dep = numTable[0];
                        i = Config.findById(numTable[27]);
                    }
                }else
                 if(me.controller.state == numTable[19]){
                    dep = numTable[4];
                    // me.mode chooses between two ids, and slot numTable[30] is checked before
                    // falling back to a lookup.
                    u = me.mode == numTable[4] ? numTable[28] : numTable[29];
                    if ((i = me.slots[numTable[30]]) == null) {
                        dep = numTable[0];
                        i = Config.findById(u);
                    }
                }
                // When no item is found by either route, the unit goes to cell numTable[2] and
                // waits, keyed on u.
                if(i == null) {
                    if (TileMap.cellType != numTable[2]) {
                        moveTo(numTable[2], numTable[7], numTable[7], numTable[7]);
                        return;
                    }
                    setWaitState(u);
                    queueAction(numTable[7], pickTarget(Unit.debugMode, Unit.autoSave, Unit.debugOverlay));
                    return;
                }
                // The item's kind picks which World width and height arrays to read at its phase.
                // The width is divided and then cast to a byte, so a quotient of 150 becomes -106.
                // If none of the three kind checks match, both stay at numTable[0].
                int width = numTable[0];
                int height = numTable[0];
                if (i.isInfoZeroOrSpecial()) {
                    width = (byte)(World.widthA[i.phase] / numTable[16]);
                    height = World.heightA[i.phase];
                } else if (i.isInfoInRange()) {
                    width = (byte)(World.widthB[i.phase] / numTable[16]);
                    height = World.heightB[i.phase];
                } else if (i.isInfoOne()) {
                    width = (byte)(World.widthC[i.phase] / numTable[16]);
                    height = World.heightC[i.phase];
                }
                // Width is compared after a left shift against the stocked total from
                // countStockedItems, and height against me.energy. A shortfall sends the unit to
                // cell numTable[17] to wait instead.
                if ((width << numTable[4]) > countStockedItems() || (height << numTable[4]) > me.energy) {
                    if (TileMap.cellType != numTable[17]) {
                        moveTo(numTable[17], numTable[7], numTable[7], numTable[7]);
                        return;
                    }
                    setWaitState(numTable[4]);
                    queueAction(numTable[7], pickTarget(Unit.debugMode, Unit.autoSave, Unit.debugOverlay));
                    return;
                }
                if (TileMap.cellType != numTable[10]) {
                    moveTo(numTable[10], numTable[8], numTable[7], numTable[7]);
                    return;
                }
                if (dep != 0) {
                    PacketSender.getInstance().sendByteC(i.info.typeId);
                    TimingLock.waitForSignalTimed();
                }
                // phase is saved so the loop stops early if the item's phase changes. There are at
                // most numTable[16] rounds, each filling a fresh selectedItems array.
                int phase = i.phase;
                World.setMode(numTable[15], numTable[0], numTable[0]);
                TimingLock.waitForSignalTimed();
                World.selectedItem = i;
                for (int x = numTable[0]; x < (numTable[16]) && i.phase == phase; x++) {
                    World.selectedItems = new Message[numTable[31]];
                    int j = numTable[0];
                    int w = numTable[0];
                    // Matching stocked items are moved out of activeSlots into selectedItems until
                    // their widthA sum w reaches width. Removing them here keeps them from being
                    // picked again in a later round.
                    for (int k = numTable[0]; k < me.activeSlots.length && w < width; k++) {
                        Message m;
                        if ((m = me.activeSlots[k]) == null)
                            continue;
                        if (m.info.typeId == numTable[1] && m.info.kindId <= numTable[19]) {
                            me.activeSlots[k] = null;
                            World.selectedItems[j++] = m;
                            w += World.widthA[m.info.kindId];
                        }
                    }
                    // The same selection is resent every second until
                    // World.selectedItems[numTable[0]] is null; nothing in this method clears that
                    // slot.
                    do {
                        Session.sleepQuietly(1000L);
                        PacketSender.getInstance().sendItemsFlag(World.selectedItem, World.selectedItems, numTable[0] != 0);
                        TimingLock.waitForSignalTimed();
                    } while (World.selectedItems[numTable[0]] != null);
                }
                World.selectedItem = null;
                PacketSender.getInstance().sendDeselect(i.rank);
                // A phase that rose during the loop means the item changed, so the method also
                // waits for TimingLock and clears it.
                if (i.phase > phase)
                    TimingLock.waitAndClear();
                break;
            }
            case 13: {
                if(me.controller.state == 0){
                    if (TileMap.cellType != numTable[2]) {
                        moveTo(numTable[2], numTable[7], numTable[7], numTable[7]);
                        return;
                    }
                    setWaitState(numTable[7]);
                    queueAction(numTable[7], pickTarget(Unit.debugMode, Unit.autoSave, Unit.debugOverlay));
                    return;
                }
                // The wanted cell depends on the controller state: numTable[32], numTable[0], or
                // numTable[33] for any other nonzero state.
                int u = me.controller.state == numTable[4] ? numTable[32] : (me.controller.state == numTable[16] ? numTable[0] : numTable[33]);
                if (TileMap.cellType != u) {
                    // When the unit is away from the wanted cell, it first travels to noneType,
                    // and only there tries the flux top-up or the mode switch.
                    if (TileMap.cellType != noneType) {
                        moveTo(noneType, numTable[8], numTable[7], numTable[7]);
                        return;
                    }
                    // The top-up needs numTable[34] energy for each missing unit of flux. For
                    // example, a flux 3 below numTable[12] needs at least 3 × numTable[34] energy.
                    if (World.flux < numTable[12]) {
                        if (me.energy >= numTable[34] * (numTable[12] - World.flux)) {
                            World.setMode(numTable[19], numTable[0], numTable[0]);
                            PacketSender.getInstance().sendByteShortOpt(numTable[18], numTable[4], numTable[12] - World.flux);
                            TimingLock.waitTwoSeconds();
                            break;
                        }
                    }
                    World.setMode(state, numTable[0], numTable[0]);
                    PacketSender.getInstance().sendIntPair(state, numTable[0]);
                    TileMap.waitForFrame();
                    break;
                }
                // Each slot is activated only while health is positive and the compared value is
                // under its divided limit; at zero health neither slot is used.
                if (me.health < me.lastSyncTime / numTable[16] && me.health > 0)
                    me.activateSlot(numTable[13]);
                if (me.displayY < me.maxEnergy / numTable[16] && me.health > 0)
                    me.activateSlot(numTable[3]);
                Unit p;
                // The first player in World.players is followed: the camera moves only when the
                // gap on either axis exceeds the active tile's base.
                if (World.players.size() > 0 && (p = (Unit) World.players.elementAt(numTable[0])) != null) {
                    Tile2 t = Task2.activeTile;
                    if (TrigMath.absolute(me.posX - p.posX) > t.baseX || TrigMath.absolute(me.posY - p.posY) > t.baseY) {
                        if (me.controller.state == (numTable[16])) {
                            if (Unit.isOnScreen(p)) {
                                // A player x past the map's pixel width is replaced by that width
                                // minus numTable[37], keeping the camera inside the map.
                                Unit.moveCameraTo(p.posX < TileMap.mapPixelWidth ? p.posX : TileMap.mapPixelWidth - numTable[37], p.posY);
                            } else {
                                // For an off-screen player in state numTable[16], the camera jumps
                                // to a fixed point and a key is tapped with pauses. The method
                                // then returns without selecting, and a later step retries.
                                Unit.moveCameraTo(numTable[35], numTable[36]);
                                Session.sleepQuietly(500L);
                                GameCanvas.instance.listener.pressKey(numTable[7]);
                                Session.sleepQuietly(250L);
                                GameCanvas.instance.listener.releaseKey(numTable[7]);
                                Session.sleepQuietly(500L);
                                return;
                            }
                        } else {
                            Unit.moveCameraTo(p.posX < TileMap.mapPixelWidth ? p.posX : TileMap.mapPixelWidth - numTable[37], p.posY);
                        }
                    }
                    // The queue is emptied and picked is made to hold only the followed player
                    // before the selection is sent.
                    Task2.queue.removeAllElements();
                    Task2.picked.removeAllElements();
                    Task2.picked.addElement(p);
                    PacketSender.getInstance().sendSelectionMode(Task2.queue, Task2.picked, numTable[4]);
                    // lastHitTime and blinkState are refreshed at most once per durationMs,
                    // measured from the last refresh.
                    if (System.currentTimeMillis() - t.lastHitTime >= t.durationMs) {
                        t.lastHitTime = System.currentTimeMillis();
                        t.blinkState = numTable[4] != 0;
                    }
                }
                break;
            }
            case 14: {
                Message m;
                // Once charge reaches numTable[38], the frame's tableF item, if present, is
                // deselected and abortText is reported, before the state branches run.
                if (me.charge >= numTable[38] && (m = Config.findById(tableF[me.animator.frame])) != null) {
                    Config.names(abortText);
                    PacketSender.getInstance().sendDeselect(m.rank);
                    Session.sleepQuietly(1000L);
                }
                if(me.controller.state == 0){
                    if (TileMap.cellType != numTable[39]) {
                        moveTo(numTable[39], numTable[7], numTable[7], numTable[7]);
                        return;
                    }
                    setWaitState(numTable[7]);
                    queueAction(numTable[7], pickTarget(Unit.debugMode, Unit.autoSave, Unit.debugOverlay));
                }else
                if(me.controller.state == numTable[4]){
                    // On cell numTable[39], more than numTable[4] entries either waits on
                    // numTable[40], if the session holds it, or retargets through routeTo; fewer
                    // entries report resetText and clear the target. In every case it then moves
                    // using defaultFrame.
                    if (TileMap.cellType == numTable[39]) {
                        if (Config.countEntries() > numTable[4]) {
                            if (Session.containsId(numTable[40])) {
                                setWaitState(numTable[40]);
                                return;
                            }
                            routeTo(TileMap.mask);
                        } else {
                            Config.names(resetText);
                            Config.target = null;
                        }
                    }
                    moveTo(numTable[39], super.defaultFrame, numTable[7], numTable[7]);
                    return;
                }else
                if(me.controller.state == numTable[16]){
                    if (TileMap.cellType != numTable[41]) {
                        moveTo(numTable[41], numTable[7], numTable[7], numTable[7]);
                        return;
                    }
                    // Unlike the other branches, this one queues the action before setting the
                    // wait state.
                    queueAction(numTable[38], pickTarget(Unit.debugMode, Unit.autoSave, Unit.debugOverlay));
                    setWaitState(numTable[42]);
                }
                break;
            }
            case 15: {
                if(me.controller.state == 0){
                    if (TileMap.cellType != numTable[43]) {
                        moveTo(numTable[43], numTable[7], numTable[7], numTable[7]);
                        return;
                    }
                    setWaitState(numTable[7]);
                    queueAction(numTable[7], pickTarget(Unit.debugMode, Unit.autoSave, Unit.debugOverlay));
                }else{
                    // Any state other than 0 ends at cell noneType: the mode is set to state,
                    // TimingLock is cleared, and the selection is emptied.
                    if (TileMap.cellType != noneType) {
                        moveTo(noneType, numTable[8], numTable[7], numTable[7]);
                        return;
                    }
                    World.setMode(state, numTable[0], numTable[0]);
                    TimingLock.waitAndClear();
                    Task2.clearSelection();
                }
                break;
            }
            case 16: {
                Message m;
                // This mirrors event 14 with the numTable[44] charge threshold and tableG.
                if (me.charge >= (numTable[44]) && (m = Config.findById(tableG[me.animator.frame])) != null) {
                    Config.names(abortText);
                    PacketSender.getInstance().sendDeselect(m.rank);
                    Session.sleepQuietly(1000L);
                }
                if(me.controller.state == 0){
                    if (TileMap.cellType != numTable[43]) {
                        moveTo(numTable[43], numTable[7], numTable[7], numTable[7]);
                        return;
                    }
                    setWaitState(numTable[7]);
                    queueAction(numTable[7], pickTarget(Unit.debugMode, Unit.autoSave, Unit.debugOverlay));
                }else
                if(me.controller.state == numTable[4]){
                    if (TileMap.cellType != numTable[43]) {
                        moveTo(numTable[43], numTable[7], numTable[7], numTable[7]);
                        return;
                    }
                    setWaitState(numTable[7]);
                    queueAction(numTable[14], pickTarget(Unit.debugMode, Unit.autoSave, Unit.debugOverlay));
                }else
                if(me.controller.state == numTable[16]){
                    if (TileMap.cellType != numTable[45]) {
                        moveTo(numTable[45], numTable[7], numTable[7], numTable[7]);
                        return;
                    }
                    setWaitState(numTable[7]);
                    queueAction(numTable[46], pickTarget(Unit.debugMode, Unit.autoSave, Unit.debugOverlay));
                }
                break;
            }
        }
    }
    /**
     * The count sums widthA over the unit's non-null active slots with type id numTable[1] and
     * kind id up to numTable[2]. It starts at numTable[0], which is also what it returns when no
     * slot matches.
     */
    private static int countStockedItems() {
        if (opaqueConstant != opaqueConstant) {
        }
        int count = numTable[0];
        Message messages[] = Unit.getInstance().activeSlots;
        for (int i = numTable[0]; i < messages.length; i++) {
            Message m;
            if ((m = messages[i]) == null)
                continue;
            if (m.info.typeId != numTable[1])
                continue;
            if (m.info.kindId <= numTable[2]) {
                count += World.widthA[m.info.kindId];
            }
        }
        return count;
    }

    @Override
    public java.lang.String toString(){
        if (opaqueConstant != opaqueConstant) {
        }
        // Stages 1 to 6 have their own labels; zero, negative or larger stages all get
        // defaultLabel.
        switch (stage) {
            case 1:
                return stage1Label;
            case 2:
                return stage2Label;
            case 3:
                return stage3Label;
            case 4:
                return stage4Label;
            case 5:
                return stage5Label;
            case 6:
                return stage6Label;
        }
        return defaultLabel;
    }
    /**
     * The task's step on its thread: a terminal event (isTerminalEvent) or a finished task ends the task; else the
     * unit's event goes to handleEvent with the quest's map (World.targetMap) and target kind (getCurrentType),
     * state bytes that only the idle watch's reset sets (IdleTimer).
     */
    @Override
    protected void step() {
        Unit me = Unit.getInstance();
        if (isTerminalEvent(me) || isFinished(me)) {
            // The task ends before handleEvent runs, so a terminal event type never reaches the
            // switch.
            finish(numTable[0] != 0);
            return;
        }
        handleEvent(me, World.targetMap, World.getCurrentType());
    }
    @Override
    public boolean isTerminalEvent(Unit u){
        if (opaqueConstant != opaqueConstant) {
        }
        // Both results come from numTable entries, so the boolean returned for event types at or
        // above numTable[3] depends on the decoded table.
        if (u.eventType >= numTable[3]) {
            return numTable[4] != 0;
        }
        return numTable[0] != 0;
    }
    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decryptString(final byte[] data) {
        if (opaqueConstant != opaqueConstant) {
        }
        // The input needs at least two bytes: everything before the last two is payload, and the
        // last two form a big-endian checksum.
        final int len = data.length - 2;
        final byte[] result = new byte[len];
        final byte[] key = {}; int check = 0x00000000;
        for (int i = 0; i < len; i++) {
            // Each payload byte is XORed with (13 × i) mod 256 and the key byte at (7i + 3) mod
            // 16, then has the key byte at i mod 16 subtracted, all mod 256. At i = 2, this uses
            // XOR 26 and key positions 1 and 2.
            result[i] = (byte)((((data[i] & 0xff) ^
                               ((i * 0x0d) & 0xff) ^
                               (key[(i * 0x07 + 0x03) & 0x0f] & 0xff)) -
                               (key[i & 0x0f] & 0xff)) & 0xff);
        }
        for (int c = 0; c < len; c++) {
            // The checksum is a rolling hash: times 31 plus the byte, kept to 16 bits. For bytes 1
            // then 2, it goes 0 to 1, then 1 × 31 + 2 = 33.
            check = (check * 0x1f + (result[c] & 0xff)) & 0xffff;
        }
        if (check != ((data[len] & 0xff) << 8 | ((data[len + 1] & 0xff)))) {
            return "";
        }
        try {
            // A matching checksum yields the payload decoded as UTF-8; an exception during
            // decoding also returns "".
            return new java.lang.String(result, 0, len, "UTF-8");
        } catch (final Exception ignored) {
            return "";
        }
    }
    // Picks no target: nothing in the game gives the pick's work.
    public int pickTarget(boolean a0, boolean a1, boolean a2) { return 0;
    }
    // Queues nothing: nothing in the game gives the queue's work.
    public void queueAction(int a0, int a1) {
    }
    /** The zone the task keeps on its map: the next moveTo goes to it (defaultFrame), as DelayTask takes TileMap.mask as its zone. */
    public void routeTo(int zone) {
        // Event 14 reads super.defaultFrame immediately after calling this, so the new zone is
        // used by the very next moveTo in the same call.
        defaultFrame = zone;
    }
    // Sets no wait: nothing in the game gives the wait's work.
    public void setWaitState(int a0) {
    }
}
