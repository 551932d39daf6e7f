/*
 * Runs multi-step unit routines for an actor, chosen by `actor.actionCode` and, in most cases, by
 * `actor.sprite2.imageId`. Codes below `constantTable[5]` go to the parent `StateActionHandler`,
 * and codes 9 to 16 each have their own case. Most steps use one pattern: if
 * `AssetTable.animState` already equals the state the step needs, they call `setMode` and
 * `sendResult`; otherwise they call `request` for that state, so a later `dispatch` call finds it
 * reached and moves on. Heavier steps send `NetSender` commands, change the `World` phase and
 * block the calling thread with sleeps and `SyncTimer` waits. Every number comes from
 * `constantTable`, which the static initializer decodes before it builds seven per-tier lookup
 * tables from it.
 */
package game12;

public class UnitOrder extends StateActionHandler {

    /**
     * Row index into the per-tier tables for case 9 and the key for `toString`. Cases 12, 14 and
     * 16 use `actor.classInfo.tier` instead.
     */
    private int tier;
    private static int opaqueFlag;
    private static String labelState1;
    private static String labelState2;
    private static String labelState3;
    private static String labelState4;
    private static String labelState5;
    private static String labelState6;
    private static String labelDefault;
    private static String noticeClear;
    private static String noticeBlocked;
    private static String noticeReset;
    /**
     * Decoded text whose characters, taken four at a time, become `constantTable`. It must be set
     * before `initConstants` reads it.
     */
    private static String encodedTable;
    /**
     * Source of every numeric value in the class: array sizes, indices, states, thresholds and
     * `setPhase` arguments. An index past its end throws where it is read.
     */
    private static int[] constantTable;
    /**
     * For each tier, the `animState` that case 9 must reach before its unit work starts. It is
     * indexed by `this.tier`.
     */
    private static int[] tierUnitKind;
    /**
     * For each tier, the first argument case 9 passes to `World.setPhase` after selecting the slot
     * unit.
     */
    private static int[] tierTargetKind;
    /**
     * For each tier, the third `setPhase` argument case 9 pairs with `tierTargetKind`.
     */
    private static int[] tierCooldown;
    /**
     * For each tier, the slot case 9 polls through `Notifier.unitAt` until a unit appears there.
     * Case 9 then removes that unit.
     */
    private static int[] tierNeighbour;
    /**
     * For each tier, the slot whose unit case 9 removes once the neighbour slot has filled.
     */
    private static int[] tierFirstSlot;
    /**
     * For each tier, the slot whose unit case 14 removes after the actor has idled long enough. It
     * is indexed by `actor.classInfo.tier`.
     */
    private static int[] tierSecondSlot;
    /**
     * Case 16's counterpart of `tierSecondSlot`, used with its own idle threshold.
     */
    private static int[] tierThirdSlot;

    static {
        // The order matters. `initLabels` sets `encodedTable`, which `initConstants` reads, and
        // `constantTable` must exist before any table below is sized or filled.
        initLabels();
        initConstants();

        // Each tier table has length `constantTable[18]`. It gets entries at the indices held in
        // `constantTable[0]`, `[4]`, `[16]`, `[19]`, `[2]`, `[9]` and `[15]`, and every other
        // index stays 0. A tier used as an index must be below that length or the lookup throws.
        int[] unitKinds = new int[constantTable[18]];
        unitKinds[constantTable[0]] = constantTable[0];
        unitKinds[constantTable[4]] = constantTable[4];
        unitKinds[constantTable[16]] = constantTable[4];
        unitKinds[constantTable[19]] = constantTable[47];
        unitKinds[constantTable[2]] = constantTable[47];
        unitKinds[constantTable[9]] = constantTable[11];
        unitKinds[constantTable[15]] = constantTable[11];
        tierUnitKind = unitKinds;

        int[] targetKinds = new int[constantTable[18]];
        targetKinds[constantTable[0]] = constantTable[0];
        targetKinds[constantTable[4]] = constantTable[5];
        targetKinds[constantTable[16]] = constantTable[5];
        targetKinds[constantTable[19]] = constantTable[12];
        targetKinds[constantTable[2]] = constantTable[12];
        targetKinds[constantTable[9]] = constantTable[48];
        targetKinds[constantTable[15]] = constantTable[48];
        tierTargetKind = targetKinds;

        int[] cooldowns = new int[constantTable[18]];
        cooldowns[constantTable[0]] = constantTable[0];
        cooldowns[constantTable[4]] = constantTable[0];
        cooldowns[constantTable[16]] = constantTable[4];
        cooldowns[constantTable[19]] = constantTable[0];
        cooldowns[constantTable[2]] = constantTable[4];
        cooldowns[constantTable[9]] = constantTable[0];
        cooldowns[constantTable[15]] = constantTable[4];
        tierCooldown = cooldowns;

        int[] neighbours = new int[constantTable[18]];
        neighbours[constantTable[0]] = constantTable[0];
        neighbours[constantTable[4]] = constantTable[21];
        neighbours[constantTable[16]] = constantTable[22];
        neighbours[constantTable[19]] = constantTable[23];
        neighbours[constantTable[2]] = constantTable[24];
        neighbours[constantTable[9]] = constantTable[25];
        neighbours[constantTable[15]] = constantTable[26];
        tierNeighbour = neighbours;

        int[] firstSlots = new int[constantTable[18]];
        firstSlots[constantTable[0]] = constantTable[7];
        firstSlots[constantTable[4]] = constantTable[41];
        firstSlots[constantTable[16]] = constantTable[49];
        firstSlots[constantTable[19]] = constantTable[50];
        firstSlots[constantTable[2]] = constantTable[51];
        firstSlots[constantTable[9]] = constantTable[52];
        firstSlots[constantTable[15]] = constantTable[53];
        tierFirstSlot = firstSlots;

        int[] secondSlots = new int[constantTable[18]];
        secondSlots[constantTable[0]] = constantTable[7];
        secondSlots[constantTable[4]] = constantTable[54];
        secondSlots[constantTable[16]] = constantTable[37];
        secondSlots[constantTable[19]] = constantTable[55];
        secondSlots[constantTable[2]] = constantTable[56];
        secondSlots[constantTable[9]] = constantTable[57];
        secondSlots[constantTable[15]] = constantTable[58];
        tierSecondSlot = secondSlots;

        int[] thirdSlots = new int[constantTable[18]];
        thirdSlots[constantTable[0]] = constantTable[7];
        thirdSlots[constantTable[4]] = constantTable[59];
        thirdSlots[constantTable[16]] = constantTable[60];
        thirdSlots[constantTable[19]] = constantTable[61];
        thirdSlots[constantTable[2]] = constantTable[62];
        thirdSlots[constantTable[9]] = constantTable[63];
        thirdSlots[constantTable[15]] = constantTable[64];
        tierThirdSlot = thirdSlots;
    }

    public UnitOrder() {
        // `super.init()` runs before `tier` is set, so parent setup never sees a tier value from
        // this constructor.
        super.init();
        this.tier = constantTable[0];
    }

    public UnitOrder(int tier) {
        super.init();
        // The tier is not range-checked here. A value at or beyond the table length throws later
        // in case 9, and any value other than 1 to 6 makes `toString` return `labelDefault`.
        this.tier = tier;
    }

    private static void initLabels() {
        if (opaqueFlag != opaqueFlag) {
        }
        // Each label goes through `decodeLabel`, which returns an empty string rather than null
        // when its checksum does not match. Later code can therefore post an empty notice without
        // a null check failing.
        noticeClear = decodeLabel(new byte[]{});
        noticeBlocked = decodeLabel(new byte[]{});
        noticeReset = decodeLabel(new byte[]{});
        labelState1 = decodeLabel(new byte[]{});
        labelState2 = decodeLabel(new byte[]{});
        labelState3 = decodeLabel(new byte[]{});
        labelState4 = decodeLabel(new byte[]{});
        labelState5 = decodeLabel(new byte[]{});
        labelState6 = decodeLabel(new byte[]{});
        labelDefault = decodeLabel(new byte[]{});
        // `encodedTable` is decoded last in this method, but it is the only field here that later
        // static code reads, through `initConstants`.
        encodedTable = decodeLabel(new byte[]{81, -120, 115, 85, -66, 96, -32, -29, 48, -4, -25, -16, -67, 119, -25, -39, -127, 88, -125, -122, -114, 48, -80, -126, 96, -52, 55, 24, 14, -26, 10, -37, 50, -17, -98, -12, 19, -125, 61, 24, -107, -37, -126, 22, 29, -105, 7, 117, 33, -8, -29, 19, 46, -112, 16, -116, -128, 108, -105, -118, 45, -57, 119, 42, 17, -56, 51, -4, -2, -96, 32, 55, -16, 60, -89, -78, -3, 55, -89, 60, 65, -104, 67, -68, -50, 112, -16, -60, 32, 12, -9, -95, 15, 103, -105, -38, 31, 104, -109, 117, 96, 0, -128, -103, 117, -36, 7, 20, -88, 87, -57, -86, 88, 56, -93, -91, -105, -48, 80, -87, -122, -6, 87, 68, 109, 27, 55, 122, -47, -115, -13, -43, 62, 24, 96, 121, -80, 78, 103, 116, 61, 47, 103, 74, 1, 97, 3, 5, 1, 100, 48, 9, -27, 15, 73, -92, -51, 39, -118, -86, 113, -88, 83, -25, -34, 64, -64, -56, -48, 28, -57, -9, -99, 23, -121, -73, 53, 120, 99, 101, -122, 16, -112, -23, -59, 65, 23, 4, -83, -122, -9, -70, -111, 36, -77, -107, 126, -13, -96, -71, 112, -108, 39, 52, 125, 127, 39, -118, -63, 99, -61, -59, 78, 33, 112, 73, -96, 70, 119, 100, 13, 34, 23, 90, 49, 92, 19, -11, 30, 45, 0, 25, -112, -123, -121, -108, -35, 10, 71, 42, 97, 4, 35, 37, -18, -27, -48, 41, -64, -62, -41, -60, -19, -19, -73, -6, 81, -37, 115, 85, -66, -92, -32, -7, 48, 1, -25, -12, -67, -71, -25, -54, -127, -9, 27, 39});
    }

    @Override
    public void dispatch(Actor actor, int actionCode, byte millisPerUpdate) {
        if (opaqueFlag != opaqueFlag) {
        }

        // Codes below `constantTable[5]` belong to the parent. The `(byte)` cast keeps only the
        // low eight bits, so an `actionCode` of 300 reaches the parent as 44.
        if (actor.actionCode < constantTable[5]) {
            super.dispatch(actor, (byte) actionCode, millisPerUpdate);
            return;
        }

        // Codes of `constantTable[5]` or more that match none of the cases below fall out of the
        // switch and do nothing.
        switch (actor.actionCode) {
            case 9: {
                // When the actor's class tier is nonzero, only the request-then-confirm step runs.
                // The unit work below is reached only when that tier is 0.
                if (actor.classInfo.tier != 0) {
                    if (AssetTable.animState == constantTable[6]) {
                        this.setMode(constantTable[7]);
                        this.sendResult(constantTable[7], buildParams(Actor.debugDraw, Actor.bossMode, Actor.followMode));
                    } else {
                        this.request(constantTable[6], constantTable[7], constantTable[7], constantTable[7]);
                    }
                    break;
                }
                // With this handler's own tier at 0, the routine posts `noticeClear`, drops
                // `Notifier.pending` and stops without touching any units.
                if (this.tier == 0) {
                    Notifier.names(noticeClear);
                    Notifier.pending = null;
                    break;
                }
                int wantedKind = tierUnitKind[this.tier];
                // Until `animState` equals the tier's unit kind, each call only re-requests that
                // state. The blocking work below starts only on the call that finds it reached.
                if (AssetTable.animState != wantedKind) {
                    this.request(wantedKind, constantTable[8], constantTable[7], constantTable[7]);
                    break;
                }
                World.setPhase(constantTable[9], constantTable[4], constantTable[0]);
                // Removes from the actor's `objectList` every unit whose template type matches
                // either of two constants. Null slots are skipped.
                for (int i = constantTable[0]; i < actor.objectList.length; i++) {
                    Track t = actor.objectList[i];
                    if (t != null && (t.template.type == constantTable[10] || t.template.type == constantTable[11]))
                        NetSender.getInstance().removeUnit(t.index);
                }
                // Each one-second sleep here blocks whichever thread called `dispatch`. The sleeps
                // space out the network commands.
                GameSession.sleepMillis(1000L);
                // The unit at slot `constantTable[4]`, if present, is selected, with a short wait
                // before the tier phase is set. The step is skipped when the slot is empty.
                Track nextMade = actor.slots[constantTable[4]];
                if (nextMade != null) {
                    NetSender.getInstance().selectUnit(nextMade.template.type);
                    SyncTimer.waitTimedShort();
                }
                // The poll that follows has no attempt limit. If `tierNeighbour`'s slot never
                // fills, this call never returns.
                World.setPhase(tierTargetKind[this.tier], constantTable[4], tierCooldown[this.tier]);
                // Wait until a unit shows up at the tier's neighbour slot.
                do {
                    GameSession.sleepMillis(1000L);
                } while (Notifier.unitAt(tierNeighbour[this.tier]) == null);
                // Each slot is looked up fresh and removed only if occupied. The first slot goes
                // before the neighbour slot that the poll just saw filled.
                Track twoBack = Notifier.unitAt(tierFirstSlot[this.tier]);
                if (twoBack != null) NetSender.getInstance().removeUnit(twoBack.index);
                Track previousSlot = Notifier.unitAt(tierNeighbour[this.tier]);
                if (previousSlot != null) NetSender.getInstance().removeUnit(previousSlot.index);

                GameSession.sleepMillis(1000L);
                World.setPhase(constantTable[2], constantTable[0], constantTable[0]);
                // Any unit below type `constantTable[12]`, of type `[13]` or `[3]`, or of level
                // `[14]` gets `moveUnit` with its own index as both arguments.
                for (int i = constantTable[0]; i < actor.objectList.length; i++) {
                    Track t = actor.objectList[i];
                    if (t != null && (t.template.type < constantTable[12] || t.template.type == constantTable[13]
                            || t.template.type == constantTable[3] || t.template.level == constantTable[14]))
                        NetSender.getInstance().moveUnit(t.index, t.index);
                }
                // The long wait lets the moves settle before the next dispatch call.
                SyncTimer.waitTimedLong();
                break;
            }
            case 10: {
                // Case 10 picks one of three state and result pairs by `imageId`. Any other id
                // leaves the case with no effect.
                if (actor.sprite2.imageId == 0) {
                    if (AssetTable.animState == constantTable[6]) {
                        this.setMode(constantTable[7]);
                        this.sendResult(constantTable[9], buildParams(Actor.debugDraw, Actor.bossMode, Actor.followMode));
                    } else {
                        this.request(constantTable[6], constantTable[7], constantTable[7], constantTable[7]);
                    }
                } else if (actor.sprite2.imageId == constantTable[4]) {
                    if (AssetTable.animState == constantTable[2]) {
                        this.setMode(constantTable[7]);
                        this.sendResult(constantTable[15], buildParams(Actor.debugDraw, Actor.bossMode, Actor.followMode));
                    } else {
                        this.request(constantTable[2], constantTable[7], constantTable[7], constantTable[7]);
                    }
                } else if (actor.sprite2.imageId == constantTable[16]) {
                    if (AssetTable.animState == constantTable[17]) {
                        this.setMode(constantTable[7]);
                        this.sendResult(constantTable[18], buildParams(Actor.debugDraw, Actor.bossMode, Actor.followMode));
                    } else {
                        this.request(constantTable[17], constantTable[7], constantTable[7], constantTable[7]);
                    }
                }
                break;
            }
            case 11: {
                // `imageId` 0 uses the usual confirm step.
                if (actor.sprite2.imageId == 0) {
                    if (AssetTable.animState == constantTable[6]) {
                        this.setMode(constantTable[7]);
                        this.sendResult(constantTable[7], buildParams(Actor.debugDraw, Actor.bossMode, Actor.followMode));
                    } else {
                        this.request(constantTable[6], constantTable[7], constantTable[7], constantTable[7]);
                    }
                } else if (actor.sprite2.imageId == constantTable[4]) {
                    // Unlike the other branches, this one has no `animState` gate. It sends the
                    // `displayName` of each non-null unit in `World.units` on every call.
                    for (int s = constantTable[0]; s < World.units.size(); s++) {
                        Actor u = (Actor) World.units.elementAt(s);
                        if (u != null) NetSender.getInstance().notifyName(u.displayName);
                    }
                }
                break;
            }
            case 12: {
                // `imageId` 0 confirms state `constantTable[19]`. Every other id goes to the
                // partner logic, even ids that match none of the three branches below, which
                // leaves `partner` null.
                if (actor.sprite2.imageId == 0) {
                    if (AssetTable.animState == constantTable[19]) {
                        this.setMode(constantTable[7]);
                        this.sendResult(constantTable[7], buildParams(Actor.debugDraw, Actor.bossMode, Actor.followMode));
                    } else {
                        this.request(constantTable[19], constantTable[7], constantTable[7], constantTable[7]);
                    }
                } else {
                    // Each branch below sets `needSelect` from `constantTable[4]` when the partner
                    // comes from the actor's own slot. It resets `needSelect` from
                    // `constantTable[0]` when it falls back to `Notifier.unitAt`, so the two
                    // sources can differ in whether `selectUnit` is sent later.
                    boolean needSelect = constantTable[0] != 0;
                    int trainedType = constantTable[7];
                    Track partner = null;
                    if (actor.sprite2.imageId == constantTable[4]) {
                        needSelect = constantTable[4] != 0;
                        // Built on every call, this table holds the same values as `tierNeighbour`
                        // except at index `constantTable[0]`, which gets `constantTable[20]`. It
                        // is indexed by `actor.classInfo.tier`, which must be a valid index.
                        int[] tierPartner = new int[constantTable[18]];
                        tierPartner[constantTable[0]] = constantTable[20];
                        tierPartner[constantTable[4]] = constantTable[21];
                        tierPartner[constantTable[16]] = constantTable[22];
                        tierPartner[constantTable[19]] = constantTable[23];
                        tierPartner[constantTable[2]] = constantTable[24];
                        tierPartner[constantTable[9]] = constantTable[25];
                        tierPartner[constantTable[15]] = constantTable[26];
                        trainedType = tierPartner[actor.classInfo.tier];
                        partner = actor.slots[constantTable[4]];
                        if (partner == null) {
                            needSelect = constantTable[0] != 0;
                            partner = Notifier.unitAt(trainedType);
                        }
                    } else if (actor.sprite2.imageId == constantTable[16]) {
                        needSelect = constantTable[4] != 0;
                        trainedType = constantTable[27];
                        partner = actor.slots[constantTable[5]];
                        if (partner == null) {
                            needSelect = constantTable[0] != 0;
                            partner = Notifier.unitAt(constantTable[27]);
                        }
                    } else if (actor.sprite2.imageId == constantTable[19]) {
                        needSelect = constantTable[4] != 0;
                        // Stance picks which of two types is wanted. The same type is used for the
                        // slot fallback lookup.
                        trainedType = (actor.stance == constantTable[4]) ? constantTable[28] : constantTable[29];
                        partner = actor.slots[constantTable[30]];
                        if (partner == null) {
                            needSelect = constantTable[0] != 0;
                            partner = Notifier.unitAt(trainedType);
                        }
                    }
                    // When no partner is found, `setMode(trainedType)` carries the wanted type
                    // once state `constantTable[2]` is reached.
                    if (partner == null) {
                        if (AssetTable.animState == constantTable[2]) {
                            this.setMode(trainedType);
                            this.sendResult(constantTable[7], buildParams(Actor.debugDraw, Actor.bossMode, Actor.followMode));
                        } else {
                            this.request(constantTable[2], constantTable[7], constantTable[7], constantTable[7]);
                        }
                    } else {
                        int slotsNeeded = constantTable[0];
                        int costPerSlot = constantTable[0];
                        // Size and cost come from one of three `World` table pairs, chosen by the
                        // partner's kind and indexed by `partner.state`. A partner of none of
                        // these kinds keeps both at `constantTable[0]`.
                        if (partner.isTierSpecial()) {
                            // The quotient is narrowed to a byte before widening back to `int`. A
                            // quotient of 200 becomes -56, and any value above 127 wraps negative.
                            slotsNeeded = (byte) (World.widths[partner.state] / constantTable[16]);
                            costPerSlot = World.heights[partner.state];
                        } else if (partner.isTierCode()) {
                            slotsNeeded = (byte) (World.altWidths[partner.state] / constantTable[16]);
                            costPerSlot = World.altHeights[partner.state];
                        } else if (partner.isTierOne()) {
                            slotsNeeded = (byte) (World.cornerWidths[partner.state] / constantTable[16]);
                            costPerSlot = World.cornerHeights[partner.state];
                        }
                        // Both values are shifted left by `constantTable[4]` bits before the
                        // comparison. The shifted size is checked against the local player's
                        // loaded weight, and the shifted cost against this actor's energy. Failing
                        // either sends the fallback confirm step instead.
                        if (slotsNeeded << constantTable[4] > countLoadedUnits() || costPerSlot << constantTable[4] > actor.energy) {
                            if (AssetTable.animState == constantTable[17]) {
                                this.setMode(constantTable[4]);
                                this.sendResult(constantTable[7], buildParams(Actor.debugDraw, Actor.bossMode, Actor.followMode));
                            } else {
                                this.request(constantTable[17], constantTable[7], constantTable[7], constantTable[7]);
                            }
                        } else if (AssetTable.animState != constantTable[10]) {
                            // Once the requirements pass, the routine still waits for `animState`
                            // `constantTable[10]` before it sends anything.
                            this.request(constantTable[10], constantTable[8], constantTable[7], constantTable[7]);
                        } else {
                            if (needSelect) {
                                NetSender.getInstance().selectUnit(partner.template.type);
                                SyncTimer.waitTimedShort();
                            }
                            // The passes below stop as soon as `partner.state` moves off this
                            // value. The final check uses the same value to decide whether to call
                            // `waitAndFlag`.
                            int baseline = partner.state;
                            World.setPhase(constantTable[15], constantTable[0], constantTable[0]);
                            SyncTimer.waitTimedShort();
                            // `World.selected` holds the partner while the squads are sent and is
                            // cleared once the passes end.
                            World.selected = partner;
                            int pass = constantTable[0];
                            // The loop runs at most `constantTable[16]` passes and ends early once
                            // the partner's state changes.
                            while (pass < constantTable[16] && partner.state == baseline) {
                                // A new batch of length `constantTable[31]` is made each pass, so
                                // items from an earlier pass are not resent.
                                World.batch = new Track[constantTable[31]];
                                int fill = constantTable[0];
                                int accumulated = constantTable[0];
                                int k = constantTable[0];
                                // Matching items are moved out of `actor.objectList` by nulling
                                // their slot, so the next pass cannot pick them again. Collection
                                // stops once summed widths reach `slotsNeeded`. With widths 2 and
                                // 3 and `slotsNeeded` 4, the first item brings the total to 2, the
                                // second to 5, and the loop ends with two items.
                                while (k < actor.objectList.length && accumulated < slotsNeeded) {
                                    Track t = actor.objectList[k];
                                    // The level bound here is `constantTable[19]`, while
                                    // `countLoadedUnits` uses `constantTable[2]`.
                                    if (t != null && t.template.type == constantTable[1]
                                            && t.template.level <= constantTable[19]) {
                                        actor.objectList[k] = null;
                                        World.batch[fill++] = t;
                                        accumulated += World.widths[t.template.level];
                                    }
                                    k++;
                                }
                                // The squad is resent once a second until `World.batch[0]` reads
                                // null. Nothing inside the loop clears it except through
                                // `sendSquad` or other code. An empty batch ends the loop after a
                                // single send.
                                while (true) {
                                    GameSession.sleepMillis(1000L);
                                    NetSender.getInstance().sendSquad(World.selected, World.batch, constantTable[0] != 0);
                                    SyncTimer.waitTimedShort();
                                    if (World.batch[constantTable[0]] == null) break;
                                }
                                pass++;
                            }
                            // The partner is deselected and removed whether or not its state
                            // changed. `waitAndFlag` runs only when the state rose above the
                            // baseline.
                            World.selected = null;
                            NetSender.getInstance().removeUnit(partner.index);
                            if (partner.state > baseline) SyncTimer.waitAndFlag();
                        }
                    }
                }
                break;
            }
            case 13: {
                // Case 13 confirms `constantTable[2]` for `imageId` 0. The other ids pick the
                // `animState` that allows combat work below.
                if (actor.sprite2.imageId == 0) {
                    if (AssetTable.animState == constantTable[2]) {
                        this.setMode(constantTable[7]);
                        this.sendResult(constantTable[7], buildParams(Actor.debugDraw, Actor.bossMode, Actor.followMode));
                    } else {
                        this.request(constantTable[2], constantTable[7], constantTable[7], constantTable[7]);
                    }
                    break;
                }
                // `imageId` `constantTable[4]` uses state `[32]`, `[16]` uses `[0]`, and any other
                // id uses `[33]`.
                int fireState = constantTable[33];
                if (actor.sprite2.imageId == constantTable[4])
                    fireState = constantTable[32];
                else if (actor.sprite2.imageId == constantTable[16])
                    fireState = constantTable[0];
                if (AssetTable.animState == fireState) {
                    // Each skill fires only while the actor is alive and the stat has dropped
                    // below its reference divided by `constantTable[16]`. Health is checked
                    // against `baseX`, and `lastFrame` against `damage`.
                    if (actor.health < actor.baseX / constantTable[16] && actor.health > 0)
                        actor.activateSkill(constantTable[13]);
                    if (actor.lastFrame < actor.damage / constantTable[16] && actor.health > 0)
                        actor.activateSkill(constantTable[3]);
                    if (World.units.size() > 0) {
                        // The leader is the first element of `World.units`. The list must be
                        // non-empty, which the check above ensures.
                        Actor leader = (Actor) World.units.elementAt(constantTable[0]);
                        if (leader != null) {
                            Sprite3 marker = BaseTask.marker;
                            // The actor follows only when it is farther than the marker's x extent
                            // or y extent from the leader on either axis.
                            if (TrigLookup.abs(actor.posX - leader.posX) > marker.x || TrigLookup.abs(actor.posY - leader.posY) > marker.y) {
                                if (actor.sprite2.imageId == constantTable[16]) {
                                    // If the leader is off view, the actor heads to a fixed point
                                    // and taps a key with a 250 ms hold. It then returns early,
                                    // which skips the targeting and marker update below.
                                    if (!Actor.isInView(leader)) {
                                        Actor.moveTo(constantTable[35], constantTable[36]);
                                        GameSession.sleepMillis(500L);
                                        GameCanvas.instance.listener.pressKey(constantTable[7]);
                                        GameSession.sleepMillis(250L);
                                        GameCanvas.instance.listener.releaseKey(constantTable[7]);
                                        GameSession.sleepMillis(500L);
                                        return;
                                    }
                                    // The x target is clamped. A leader at or past
                                    // `AssetTable.pixelWidth` is approached at `pixelWidth` minus
                                    // `constantTable[37]`.
                                    Actor.moveTo(
                                            (leader.posX < AssetTable.pixelWidth) ? leader.posX : (AssetTable.pixelWidth - constantTable[37]),
                                            leader.posY);
                                } else {
                                    Actor.moveTo(
                                            (leader.posX < AssetTable.pixelWidth) ? leader.posX : (AssetTable.pixelWidth - constantTable[37]),
                                            leader.posY);
                                }
                            }
                            // The group is emptied and the target list reset to just the leader
                            // before both are sent. Stale targets from earlier calls are therefore
                            // never sent.
                            BaseTask.group.removeAllElements();
                            BaseTask.targets.removeAllElements();
                            BaseTask.targets.addElement(leader);
                            NetSender.getInstance().sendTargets(BaseTask.group, BaseTask.targets, constantTable[4]);
                            // The marker flash restarts only after `flashDuration` ms have passed
                            // since the last one, which limits restarts to one per duration.
                            if (System.currentTimeMillis() - marker.lastFlashTime >= marker.flashDuration) {
                                marker.lastFlashTime = System.currentTimeMillis();
                                marker.flashOn = constantTable[4] != 0;
                            }
                        }
                    }
                } else {
                    // Outside the combat state, the method's own `actionCode` argument is the
                    // state to request.
                    int desiredState = actionCode;
                    if (AssetTable.animState != desiredState) {
                        this.request(desiredState, constantTable[8], constantTable[7], constantTable[7]);
                    } else if (World.remaining < constantTable[12] && actor.energy >= constantTable[34] * (constantTable[12] - World.remaining)) {
                        World.setPhase(constantTable[19], constantTable[0], constantTable[0]);
                        NetSender.getInstance().sendTimed(constantTable[18], constantTable[4], constantTable[12] - World.remaining);
                        SyncTimer.waitTwoSeconds();
                    } else {
                        // The `millisPerUpdate` byte is passed straight through as the phase and
                        // command value.
                        World.setPhase(millisPerUpdate, constantTable[0], constantTable[0]);
                        NetSender.getInstance().sendCommand(millisPerUpdate, constantTable[0]);
                        AssetTable.pauseBriefly();
                    }
                }
                break;
            }
            case 14: {
                // This idle clean-up runs on every case-14 call before the `imageId` branches,
                // whatever branch follows.
                if (actor.idleTicks >= constantTable[38]) {
                    Track last = Notifier.unitAt(tierSecondSlot[actor.classInfo.tier]);
                    if (last != null) {
                        Notifier.names(noticeBlocked);
                        NetSender.getInstance().removeUnit(last.index);
                        GameSession.sleepMillis(1000L);
                    }
                }
                if (actor.sprite2.imageId == 0) {
                    if (AssetTable.animState == constantTable[39]) {
                        this.setMode(constantTable[7]);
                        this.sendResult(constantTable[7], buildParams(Actor.debugDraw, Actor.bossMode, Actor.followMode));
                    } else {
                        this.request(constantTable[39], constantTable[7], constantTable[7], constantTable[7]);
                    }
                } else if (actor.sprite2.imageId == constantTable[4]) {
                    if (AssetTable.animState == constantTable[39]) {
                        // With at most `constantTable[4]` units, the routine posts `noticeReset`
                        // and drops `pending`. If the session holds id `constantTable[40]`, it
                        // sets that mode and returns without re-requesting. Otherwise it applies
                        // the current difficulty.
                        if (Notifier.countUnits() <= constantTable[4]) {
                            Notifier.names(noticeReset);
                            Notifier.pending = null;
                        } else if (GameSession.containsId(constantTable[40])) {
                            this.setMode(constantTable[40]);
                            return;
                        } else {
                            this.applyDifficulty(AssetTable.difficulty);
                        }
                    }
                    // This line is reached after every non-returning outcome above, including an
                    // `animState` mismatch. State `[39]` is thus re-requested on each such call,
                    // with the parent's `defaultFrame`.
                    this.request(constantTable[39], super.defaultFrame, constantTable[7], constantTable[7]);
                } else if (actor.sprite2.imageId == constantTable[16]) {
                    if (AssetTable.animState == constantTable[41]) {
                        // Here the result is sent before `setMode`, the reverse of the other
                        // branches.
                        this.sendResult(constantTable[38], buildParams(Actor.debugDraw, Actor.bossMode, Actor.followMode));
                        this.setMode(constantTable[42]);
                    } else {
                        this.request(constantTable[41], constantTable[7], constantTable[7], constantTable[7]);
                    }
                }
                break;
            }
            case 15: {
                // Case 15 confirms state `[43]` for `imageId` 0. For any other id it requests
                // `actionCode`, then sets the phase, waits and clears `BaseTask`.
                if (actor.sprite2.imageId == 0) {
                    if (AssetTable.animState == constantTable[43]) {
                        this.setMode(constantTable[7]);
                        this.sendResult(constantTable[7], buildParams(Actor.debugDraw, Actor.bossMode, Actor.followMode));
                    } else {
                        this.request(constantTable[43], constantTable[7], constantTable[7], constantTable[7]);
                    }
                } else {
                    int desiredState = actionCode;
                    if (AssetTable.animState != desiredState) {
                        this.request(desiredState, constantTable[8], constantTable[7], constantTable[7]);
                    } else {
                        World.setPhase(millisPerUpdate, constantTable[0], constantTable[0]);
                        // `BaseTask.clear()` runs only after `waitAndFlag` has returned.
                        SyncTimer.waitAndFlag();
                        BaseTask.clear();
                    }
                }
                break;
            }
            case 16: {
                // Case 16 repeats case 14's idle clean-up with threshold `constantTable[44]` and
                // the `tierThirdSlot` table.
                if (actor.idleTicks >= constantTable[44]) {
                    Track last = Notifier.unitAt(tierThirdSlot[actor.classInfo.tier]);
                    if (last != null) {
                        Notifier.names(noticeBlocked);
                        NetSender.getInstance().removeUnit(last.index);
                        GameSession.sleepMillis(1000L);
                    }
                }
                if (actor.sprite2.imageId == 0) {
                    if (AssetTable.animState == constantTable[43]) {
                        this.setMode(constantTable[7]);
                        this.sendResult(constantTable[7], buildParams(Actor.debugDraw, Actor.bossMode, Actor.followMode));
                    } else {
                        this.request(constantTable[43], constantTable[7], constantTable[7], constantTable[7]);
                    }
                } else if (actor.sprite2.imageId == constantTable[4]) {
                    if (AssetTable.animState == constantTable[43]) {
                        this.setMode(constantTable[7]);
                        this.sendResult(constantTable[14], buildParams(Actor.debugDraw, Actor.bossMode, Actor.followMode));
                    } else {
                        this.request(constantTable[43], constantTable[7], constantTable[7], constantTable[7]);
                    }
                } else if (actor.sprite2.imageId == constantTable[16]) {
                    // `imageId` `constantTable[16]` needs state `[45]` and sends result `[46]`,
                    // unlike the two branches above, which share state `[43]`.
                    if (AssetTable.animState == constantTable[45]) {
                        this.setMode(constantTable[7]);
                        this.sendResult(constantTable[46], buildParams(Actor.debugDraw, Actor.bossMode, Actor.followMode));
                    } else {
                        this.request(constantTable[45], constantTable[7], constantTable[7], constantTable[7]);
                    }
                }
                break;
            }
        }

    }

    /**
     * Sums `World.widths` by level over the local player's inventory items of type
     * `constantTable[1]` with level at most `constantTable[2]`. It starts from `constantTable[0]`.
     * The player here is the local one, not the actor passed to `dispatch`.
     */
    private static int countLoadedUnits() {
        if (opaqueFlag != opaqueFlag) {
        }
        Actor local = Actor.getLocalPlayer();
        Track[] inventory = local.objectList;
        int weight = constantTable[0];
        for (int n = constantTable[0]; n < inventory.length; n++) {
            Track t = inventory[n];
            if (t != null && t.template.type == constantTable[1] && t.template.level <= constantTable[2]) {
                // The item's level also indexes `World.widths`, so it must lie within that table.
                weight += World.widths[t.template.level];
            }
        }
        return weight;
    }

    @Override
    public String toString() {
        if (opaqueFlag != opaqueFlag) {
        }
        // Only tiers 1 to 6 have their own label. Tier 0, negatives and anything above 6 get
        // `labelDefault`.
        switch (tier) {
            case 1:
                return labelState1;
            case 2:
                return labelState2;
            case 3:
                return labelState3;
            case 4:
                return labelState4;
            case 5:
                return labelState5;
            case 6:
                return labelState6;
            default:
                return labelDefault;
        }
    }

    @Override
    public boolean isBusy(Actor actor) {
        if (opaqueFlag != opaqueFlag) {
        }
        // Codes at or above `constantTable[3]` return whether `constantTable[4]` is nonzero, and
        // all lower codes return whether `constantTable[0]` is nonzero.
        if (actor.actionCode >= constantTable[3]) return constantTable[4] != 0;
        return constantTable[0] != 0;
    }

    // Splits the encoded constant string into 4-char groups and recombines each into a big-endian int.
    private static void initConstants() {
        if (opaqueFlag != opaqueFlag) {
        }
        String encoded = encodedTable;
        // Integer division drops one to three trailing characters, so a 10-character string yields
        // 2 ints.
        int numInts = encoded.length() / 4;
        constantTable = new int[numInts];
        for (int i = 0; i < numInts; i++) {
            // The four characters fill the int from the high byte down. Codes 0, 1, 0, 2 give (1
            // << 16) | 2 = 65538.
            constantTable[i] = (encoded.charAt(i * 4) << 24)
                    | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8)
                    | encoded.charAt(i * 4 + 3);
        }
    }

    // Unscrambles the payload, checks it against the trailing 16-bit checksum and returns "" on mismatch.
    private static String decodeLabel(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
        }
        // The last two bytes are the checksum, and everything before them is the scrambled
        // payload.
        int payloadLen = encoded.length - 2;
        byte[] payload = new byte[payloadLen];
        byte[] machineId = new byte[]{};
        for (int i = 0; i < payloadLen; i++) {
            int b = encoded[i] & 0xFF;
            // Each byte is XORed with `i*13` masked to 8 bits, XORed with a `machineId` byte, then
            // reduced by another `machineId` byte modulo 256. At i = 2 the masks are 26,
            // `machineId[1]` (from 17 & 15) and `machineId[2]`.
            b ^= (i * 13 & 0xFF);
            b ^= (machineId[(i * 7 + 3) & 0x0F] & 0xFF);
            b = (b - (machineId[i & 0x0F] & 0xFF)) & 0xFF;
            payload[i] = (byte) b;
        }
        int checksum = 0;
        for (int i = 0; i < payloadLen; i++) {
            // The checksum is a base-31 rolling hash kept to 16 bits. A payload of bytes 1 and 2
            // gives 1 and then 1*31 + 2 = 33.
            checksum = (checksum * 31 + (payload[i] & 0xFF)) & 0xFFFF;
        }
        // The trailing pair is read big-endian, so bytes 0 and 33 give 33 and would accept the
        // two-byte payload above.
        int expected = ((encoded[payloadLen] & 0xFF) << 8) | (encoded[payloadLen + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            // The unscrambled bytes are read as UTF-8, and any exception yields the same empty
            // string as a checksum mismatch.
            return new String(payload, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
