/*
 * Runs a scripted routine for the player actor, one step per dispatch call, keyed on player.phase:
 * phases below a threshold go to the parent handler, and phases 9 to 16 each walk the player to a
 * map cell and then set a phase, queue an action or send packets. Inside a phase,
 * player.context.index mostly picks the sub-step, and the stage field or player.profile.index
 * picks rows from lookup tables built once in the static initializer. The class loader runs
 * initStrings, then initConstants, then fills the tables from the unpacked constants array, which
 * also supplies every threshold and cell code used later. Work is shared through the static state
 * of World, TileMap, Settings and Task, and many steps block the calling thread through
 * SessionManager and SignalWait pauses.
 */
package game19;

/**
 * A stage-specific handler: the constructor argument fixes which row of each stage table phase 9
 * uses and which name toString returns.
 */
public class BotStage extends BoardActionHandler {

    /**
     * Index into stageCells, stageStates, stageStateFlags, stageUnitIds and stageAnchorIds, and
     * the selector for toString; it must stay below constants[18], the size of those tables, or
     * phase 9 throws.
     */
    private int stage;

    /**
     * Filled once by initConstants; every cell code, slot key, threshold and id in this class is
     * read from it by index, so reordering it changes all of them at once.
     */
    private static int[] constants;
    private static String noStageText;
    private static String useItemText;
    private static String noSlotText;
    private static String stageName1;
    private static String stageName2;
    private static String stageName3;
    private static String stageName4;
    private static String stageName5;
    private static String stageName6;
    private static String defaultStageName;
    /**
     * Target map cell per stage; phase 9 walks the player here before doing anything else.
     */
    private static int[] stageCells;
    /**
     * State code per stage, passed to World.setState together with the matching stageStateFlags
     * entry.
     */
    private static int[] stageStates;
    private static int[] stageStateFlags;
    /**
     * Unit id per stage that phase 9 polls for; its six non-first slots hold the same
     * constants[21] to constants[26] as the team table built in phase 12.
     */
    private static int[] stageUnitIds;
    private static int[] stageAnchorIds;
    /**
     * Unit id per profile.index that phase 14 uses once idleTicks reaches constants[38].
     */
    private static int[] probeIds;
    /**
     * Unit id per profile.index that phase 16 uses once idleTicks reaches constants[44].
     */
    private static int[] beaconIds;
    /**
     * Text that initConstants unpacks; it is set inside initStrings, so that method must run
     * first.
     */
    private static String encodedConstants;

    private static int bool;
    static {
        // initStrings must run before initConstants: initConstants reads encodedConstants, and
        // with the order swapped it would call length() on null and fail class initialization.
        initStrings();
        initConstants();
        // Each of the seven tables has constants[18] entries and fills the same seven slots, whose
        // keys are constants[0], [4], [16], [19], [2], [9] and [15]; any slot outside these keeps
        // the default 0.
        int[] t = new int[constants[18]];
        t[constants[0]] = constants[0];
        t[constants[4]] = constants[4];
        t[constants[16]] = constants[4];
        t[constants[19]] = constants[47];
        t[constants[2]] = constants[47];
        t[constants[9]] = constants[11];
        t[constants[15]] = constants[11];
        stageCells = t;
        int[] t2 = new int[constants[18]];
        t2[constants[0]] = constants[0];
        t2[constants[4]] = constants[5];
        t2[constants[16]] = constants[5];
        t2[constants[19]] = constants[12];
        t2[constants[2]] = constants[12];
        t2[constants[9]] = constants[48];
        t2[constants[15]] = constants[48];
        stageStates = t2;
        int[] t3 = new int[constants[18]];
        t3[constants[0]] = constants[0];
        t3[constants[4]] = constants[0];
        t3[constants[16]] = constants[4];
        t3[constants[19]] = constants[0];
        t3[constants[2]] = constants[4];
        t3[constants[9]] = constants[0];
        t3[constants[15]] = constants[4];
        stageStateFlags = t3;
        int[] t4 = new int[constants[18]];
        t4[constants[0]] = constants[0];
        t4[constants[4]] = constants[21];
        t4[constants[16]] = constants[22];
        t4[constants[19]] = constants[23];
        t4[constants[2]] = constants[24];
        t4[constants[9]] = constants[25];
        t4[constants[15]] = constants[26];
        stageUnitIds = t4;
        int[] t5 = new int[constants[18]];
        t5[constants[0]] = constants[7];
        t5[constants[4]] = constants[41];
        t5[constants[16]] = constants[49];
        t5[constants[19]] = constants[50];
        t5[constants[2]] = constants[51];
        t5[constants[9]] = constants[52];
        t5[constants[15]] = constants[53];
        stageAnchorIds = t5;
        int[] t6 = new int[constants[18]];
        t6[constants[0]] = constants[7];
        t6[constants[4]] = constants[54];
        t6[constants[16]] = constants[37];
        t6[constants[19]] = constants[55];
        t6[constants[2]] = constants[56];
        t6[constants[9]] = constants[57];
        t6[constants[15]] = constants[58];
        probeIds = t6;
        int[] t7 = new int[constants[18]];
        t7[constants[0]] = constants[7];
        t7[constants[4]] = constants[59];
        t7[constants[16]] = constants[60];
        t7[constants[19]] = constants[61];
        t7[constants[2]] = constants[62];
        t7[constants[9]] = constants[63];
        t7[constants[15]] = constants[64];
        beaconIds = t7;
    }

    public BotStage() {
        // The parent's init runs before stage is assigned, so it cannot see this handler's stage.
        super.init();
        // With no stage given, stage becomes constants[0]; toString then returns defaultStageName
        // unless that value lies between 1 and 6.
        this.stage = constants[0];
    }

    public BotStage(int stage) {
        super.init();
        this.stage = stage;
    }

    /**
     * Decodes every UI string and the constant source text, storing each in its static field.
     */
    private static void initStrings() {
        if (bool != bool) {
        }

        noStageText = decodeText(new byte[] {
        });

        useItemText = decodeText(new byte[] {
        });

        noSlotText = decodeText(new byte[] {
        });

        stageName1 = decodeText(new byte[] {
        });
        stageName2 = decodeText(new byte[] {
        });

        stageName3 = decodeText(new byte[] {
        });
        stageName4 = decodeText(new byte[] {
        });
        stageName5 = decodeText(new byte[] {
        });
        stageName6 = decodeText(new byte[] {
        });

        defaultStageName = decodeText(new byte[] {
        });

        // The decoded text is later read four chars at a time, so its length decides how many
        // entries constants gets.
        encodedConstants = decodeText(new byte[] {
            81, -120, 115, 85, -66, 96, -32, -29, 48, -4, -25, -16, -67, 119, -25, -39,
            -127, 88, -125, -122, -114, 48, -80, -126, 96, -52, 55, 24, 14, -26, 10, -37,
            50, -17, -98, -12, 19, -125, 61, 24, -107, -37, -126, 22, 29, -105, 7, 117,
            33, -8, -29, 19, 46, -112, 16, -116, -128, 108, -105, -118, 45, -57, 119, 42,
            17, -56, 51, -4, -2, -96, 32, 55, -16, 60, -89, -78, -3, 55, -89, 60,
            65, -104, 67, -68, -50, 112, -16, -60, 32, 12, -9, -95, 15, 103, -105, -38,
            31, 104, -109, 117, 96, 0, -128, -103, 117, -36, 7, 20, -88, 87, -57, -86,
            88, 56, -93, -91, -105, -48, 80, -87, -122, -6, 87, 68, 109, 27, 55, 122,
            -47, -115, -13, -43, 62, 24, 96, 121, -80, 78, 103, 116, 61, 47, 103, 74,
            1, 97, 3, 5, 1, 100, 48, 9, -27, 15, 73, -92, -51, 39, -118, -86,
            113, -88, 83, -25, -34, 64, -64, -56, -48, 28, -57, -9, -99, 23, -121, -73,
            53, 120, 99, 101, -122, 16, -112, -23, -59, 65, 23, 4, -83, -122, -9, -70,
            -111, 36, -77, -107, 126, -13, -96, -71, 112, -108, 39, 52, 125, 127, 39, -118,
            -63, 99, -61, -59, 78, 33, 112, 73, -96, 70, 119, 100, 13, 34, 23, 90,
            49, 92, 19, -11, 30, 45, 0, 25, -112, -123, -121, -108, -35, 10, 71, 42,
            97, 4, 35, 37, -18, -27, -48, 41, -64, -62, -41, -60, -19, -19, -73, -6,
            81, -37, 115, 85, -66, -92, -32, -7, 48, 1, -25, -12, -67, -71, -25, -54,
            -127, -9, 27, 39
        });
    }

    @Override
    public void dispatch(Actor player, int action, byte exists) {
        if (bool != bool) {
        }

        // Phases below constants[5] belong to the parent handler; action is narrowed to a byte
        // there, so values outside -128 to 127 wrap around.
        if (player.phase < constants[5]) {
                super.dispatch(player, (byte) action, exists);
                return;
        }

        // Only phases 9 to 16 have branches; any other phase at or above constants[5] returns
        // without acting. In most branches, when the player is not on the needed cell, moveTo is
        // called and the method returns, so the same check runs again on the next dispatch until
        // the cell matches.
        switch (player.phase) {
                case 9:{
                    // Profiles other than index 0 do not take part in the stage run; they walk
                    // back to cell constants[6] and hand over to a queued action.
                    if (player.profile.index != 0) {
                        if (TileMap.cellCode == constants[6]) {
                            setPhase(constants[7]);
                            queueAction(constants[7], computeIndex(Actor.debugMode, Actor.featureTEnabled, Actor.featureUEnabled));
                        } else {
                            moveTo(constants[6], constants[7], constants[7], constants[7]);
                        }
                        return;
                    }

                    // A literal stage of 0 has no run: the notice is shown and Settings.pending is
                    // cleared so the request is dropped.
                    if (stage == 0) {
                        Settings.showNotice(noStageText);
                        Settings.pending = null;
                        return;
                    }

                    int fallback = stageCells[stage];
                    if (TileMap.cellCode != fallback) {
                        moveTo(fallback, constants[8], constants[7], constants[7]);
                        return;
                    }

                    World.setState(constants[9], constants[4], constants[0]);

                    // Units in either of the two categories each get a signal carrying their
                    // depth.
                    for (int idx = constants[0]; idx < player.activeUnits.length; idx++) {
                        Post unit = player.activeUnits[idx];
                        if (unit != null && (unit.settings.category == constants[10] || unit.settings.category == constants[11])) {
                            PacketSender.getInstance().sendSignalO(unit.depth);
                        }
                    }

                    SessionManager.pause(1000L);

                    // When left slot constants[4] holds an item, its category is sent and the
                    // thread waits before the stage state is set.
                    Post active = player.leftItems[constants[4]];
                    if (active != null) {
                        PacketSender.getInstance().sendByteK(active.settings.category);
                        SignalWait.waitShortCheck();
                    }

                    World.setState(stageStates[stage], constants[4], stageStateFlags[stage]);

                    // Polls once per second until the stage's unit appears in Settings; there is
                    // no limit on the wait, so the thread stays here until it does.
                    while (true) {
                        SessionManager.pause(1000L);
                        Post unit = Settings.unitAt(stageUnitIds[stage]);
                        if (unit != null) {
                            break;
                        }
                    }

                    // The anchor and the stage unit are signalled in that order; each is looked up
                    // again here, so a unit that has vanished is skipped.
                    Post anchor = Settings.unitAt(stageAnchorIds[stage]);
                    if (anchor != null) {
                        PacketSender.getInstance().sendSignalO(anchor.depth);
                    }
                    Post followUp = Settings.unitAt(stageUnitIds[stage]);
                    if (followUp != null) {
                        PacketSender.getInstance().sendSignalO(followUp.depth);
                    }

                    SessionManager.pause(1000L);

                    World.setState(constants[2], constants[0], constants[0]);
                    // A unit qualifies when its category is below constants[12], equals
                    // constants[13] or constants[3], or its tier equals constants[14]; each
                    // qualifying unit has its depth sent twice as a pair.
                    for (int idx = constants[0]; idx < player.activeUnits.length; idx++) {
                        Post unit = player.activeUnits[idx];
                        if (unit != null && (unit.settings.category < constants[12]
                                || unit.settings.category == constants[13]
                                || unit.settings.category == constants[3]
                                || unit.settings.tier == constants[14])) {
                            PacketSender.getInstance().sendBytePairQ(unit.depth, unit.depth);
                        }
                    }

                    SignalWait.waitSevenSeconds();
                    break;
                }case 10:{
                    // Phase 10 routes by context index: indexes 0, constants[4] and constants[16]
                    // each have their own cell and queued action, and any other index does
                    // nothing.
                    if (player.context.index == 0) {
                        if (TileMap.cellCode == constants[6]) {
                            setPhase(constants[7]);
                            queueAction(constants[9], computeIndex(Actor.debugMode, Actor.featureTEnabled, Actor.featureUEnabled));
                        } else {
                            moveTo(constants[6], constants[7], constants[7], constants[7]);
                        }
                        return;
                    }

                    if (player.context.index == constants[4]) {
                        if (TileMap.cellCode == constants[2]) {
                            setPhase(constants[7]);
                            queueAction(constants[15], computeIndex(Actor.debugMode, Actor.featureTEnabled, Actor.featureUEnabled));
                        } else {
                            moveTo(constants[2], constants[7], constants[7], constants[7]);
                        }
                        return;
                    }

                    if (player.context.index == constants[16]) {
                        if (TileMap.cellCode == constants[17]) {
                            setPhase(constants[7]);
                            queueAction(constants[18], computeIndex(Actor.debugMode, Actor.featureTEnabled, Actor.featureUEnabled));
                        } else {
                            moveTo(constants[17], constants[7], constants[7], constants[7]);
                        }
                        return;
                    }

                    break;
                }case 11:{
                    if (player.context.index == 0) {
                        if (TileMap.cellCode == constants[6]) {
                            setPhase(constants[7]);
                            queueAction(constants[7], computeIndex(Actor.debugMode, Actor.featureTEnabled, Actor.featureUEnabled));
                        } else {
                            moveTo(constants[6], constants[7], constants[7], constants[7]);
                        }
                        return;
                    }
                    if (player.context.index == constants[4]) {
                        // Sends the name of every non-null entry in World.units; each element is
                        // cast to Actor, so a non-Actor entry throws ClassCastException.
                        for (int idx = constants[0]; idx < World.units.size(); idx++) {
                            Actor head = (Actor) World.units.elementAt(idx);
                            if (head != null) {
                                PacketSender.getInstance().sendStringF(head.name);
                            }
                        }
                    }
                    break;
                }case 12:{
                    if (player.context.index == 0) {
                        if (TileMap.cellCode == constants[19]) {
                            setPhase(constants[7]);
                            queueAction(constants[7], computeIndex(Actor.debugMode, Actor.featureTEnabled, Actor.featureUEnabled));
                        } else {
                            moveTo(constants[19], constants[7], constants[7], constants[7]);
                        }
                        return;
                    }

                    boolean skipMove = constants[0] != 0;
                    int defender = constants[7];
                    Post focusUnit = null;

                    if (player.context.index == constants[4]) {
                        skipMove = constants[4] != 0;
                        // Same values as stageUnitIds in the six non-first slots, but slot
                        // constants[0] holds constants[20]; indexed by profile.index, so an index
                        // outside the seven keyed slots reads 0.
                        int[] team = new int[constants[18]];
                        team[constants[0]] = constants[20];
                        team[constants[4]] = constants[21];
                        team[constants[16]] = constants[22];
                        team[constants[19]] = constants[23];
                        team[constants[2]] = constants[24];
                        team[constants[9]] = constants[25];
                        team[constants[15]] = constants[26];
                        defender = team[player.profile.index];
                        focusUnit = player.leftItems[constants[4]];
                        if (focusUnit == null) {
                            skipMove = constants[0] != 0;
                            focusUnit = Settings.unitAt(defender);
                        }
                    } else if (player.context.index == constants[16]) {
                        skipMove = constants[4] != 0;
                        defender = constants[27];
                        focusUnit = player.leftItems[constants[5]];
                        if (focusUnit == null) {
                            skipMove = constants[0] != 0;
                            focusUnit = Settings.unitAt(defender);
                        }
                    } else if (player.context.index == constants[19]) {
                        skipMove = constants[4] != 0;
                        // For this context the defender id depends on player.variant:
                        // constants[28] when it equals constants[4], otherwise constants[29].
                        defender = (player.variant == constants[4]) ? constants[28] : constants[29];
                        focusUnit = player.leftItems[constants[30]];
                        if (focusUnit == null) {
                            skipMove = constants[0] != 0;
                            focusUnit = Settings.unitAt(defender);
                        }
                    }

                    // With neither an item nor a unit found, the player goes to cell constants[2]
                    // and the phase is set to the defender id itself, not to a phase constant.
                    if (focusUnit == null) {
                        if (TileMap.cellCode == constants[2]) {
                            setPhase(defender);
                            queueAction(constants[7], computeIndex(Actor.debugMode, Actor.featureTEnabled, Actor.featureUEnabled));
                        } else {
                            moveTo(constants[2], constants[7], constants[7], constants[7]);
                        }
                        return;
                    }

                    // rank and width stay at constants[0] when the unit is none of the three
                    // kinds; otherwise they come from the matching pair of footprint tables at the
                    // unit's tier, and the byte cast wraps a quotient above 127 into negatives.
                    int rank = constants[0];
                    int width = constants[0];
                    if (focusUnit.isTierGroup()) {
                        rank = (byte) (World.footprintA[focusUnit.tier] / constants[16]);
                        width = World.footprintB[focusUnit.tier];
                    } else if (focusUnit.isMinorKind()) {
                        rank = (byte) (World.footprintC[focusUnit.tier] / constants[16]);
                        width = World.footprintD[focusUnit.tier];
                    } else if (focusUnit.isTierOne()) {
                        rank = (byte) (World.footprintE[focusUnit.tier] / constants[16]);
                        width = World.footprintF[focusUnit.tier];
                    }

                    // Shifting left by constants[4] multiplies by two to that power; when either
                    // scaled value exceeds what is carried or player.maxRange, the routine goes to
                    // cell constants[17] and sets phase constants[4] instead.
                    if ((rank << constants[4]) > carriedWeight() || (width << constants[4]) > player.maxRange) {
                        if (TileMap.cellCode == constants[17]) {
                            setPhase(constants[4]);
                            queueAction(constants[7], computeIndex(Actor.debugMode, Actor.featureTEnabled, Actor.featureUEnabled));
                        } else {
                            moveTo(constants[17], constants[7], constants[7], constants[7]);
                        }
                        return;
                    }

                    if (TileMap.cellCode != constants[10]) {
                        moveTo(constants[10], constants[8], constants[7], constants[7]);
                        return;
                    }

                    if (skipMove) {
                        PacketSender.getInstance().sendByteK(focusUnit.settings.category);
                        SignalWait.waitShortCheck();
                    }

                    // The starting tier is kept so the loop below can stop as soon as the focus
                    // unit's tier changes.
                    int startTier = focusUnit.tier;
                    World.setState(constants[15], constants[0], constants[0]);
                    SignalWait.waitShortCheck();
                    World.focus = focusUnit;

                    // At most constants[16] rounds; each builds a fresh batch and sends it before
                    // the next tier check.
                    for (int idx = constants[0]; idx < constants[16]; idx++) {
                        if (focusUnit.tier != startTier) {
                            break;
                        }
                        World.batch = new Post[constants[31]];
                        int filled = constants[0];
                        int usedWidth = constants[0];
                        // Scanning stops once usedWidth reaches rank; each matching unit is
                        // removed from activeUnits, so it cannot be picked twice. For example,
                        // with rank 5 and matching units whose footprintA values are 3 and 4, both
                        // are taken, giving usedWidth 7, and the scan then ends.
                        for (int scan = constants[0]; scan < player.activeUnits.length && usedWidth < rank; scan++) {
                            Post candidate = player.activeUnits[scan];
                            if (candidate == null) {
                                continue;
                            }
                            // This picks tier up to constants[19], while carriedWeight counts tier
                            // up to constants[2], so the two sums can differ.
                            if (candidate.settings.category == constants[1] && candidate.settings.tier <= constants[19]) {
                                player.activeUnits[scan] = null;
                                World.batch[filled++] = candidate;
                                usedWidth += World.footprintA[candidate.settings.tier];
                            }
                        }

                        // Sends at least once; when no unit was picked, batch slot constants[0] is
                        // already null and the loop ends after one send. No line here clears that
                        // slot, so for a filled batch the loop waits on the send or the reply
                        // handling to empty it.
                        do {
                            SessionManager.pause(1000L);
                            PacketSender.getInstance().sendUnitsWithFlag(World.focus, World.batch, constants[0] != 0);
                            SignalWait.waitShortCheck();
                        } while (World.batch[constants[0]] != null);
                    }

                    World.focus = null;
                    PacketSender.getInstance().sendSignalO(focusUnit.depth);
                    // A raised tier waits on the gate before leaving; otherwise the branch leaves
                    // at once.
                    if (focusUnit.tier > startTier) {
                        SignalWait.clearGateAndWait();
                    } else {
                        break;
                    }
                    break;
                }case 13:{
                    if (player.context.index == 0) {
                        if (TileMap.cellCode == constants[2]) {
                            setPhase(constants[7]);
                            queueAction(constants[7], computeIndex(Actor.debugMode, Actor.featureTEnabled, Actor.featureUEnabled));
                        } else {
                            moveTo(constants[2], constants[7], constants[7], constants[7]);
                        }
                        return;
                    }

                    // Target cell by context: constants[32] for index constants[4], constants[0]
                    // for constants[16], and constants[33] for any other non-zero index.
                    int target = (player.context.index == constants[4]) ? constants[32] :
                        (player.context.index == constants[16] ? constants[0] : constants[33]);
                    if (TileMap.cellCode != target) {
                        // Off target, the player first walks to the cell given as action, then on
                        // a later call picks one of two requests.
                        if (TileMap.cellCode != action) {
                            moveTo(action, constants[8], constants[7], constants[7]);
                            return;
                        }
                        // The first request needs a time shortfall d = constants[12] -
                        // World.timeLeft that is positive and player.maxRange at least
                        // constants[34] times d; that same d is sent as the third value.
                        if (World.timeLeft < constants[12]
                                && player.maxRange >= constants[34] * (constants[12] - World.timeLeft)) {
                            World.setState(constants[19], constants[0], constants[0]);
                            PacketSender.getInstance().sendTripleE(constants[18], constants[4], constants[12] - World.timeLeft);
                            SignalWait.pauseTwoSeconds();
                        } else {
                            World.setState(exists, constants[0], constants[0]);
                            PacketSender.getInstance().sendIntPairT(exists, constants[0]);
                            TileMap.pauseBriefly();
                        }
                        return;
                    }

                    // Each item fires when its gauge is below the cap divided by constants[16];
                    // both guards require player.energy above zero, the second as well as the
                    // first.
                    if (player.energy < (player.expireTime / constants[16]) && player.energy > 0) {
                        player.activateItem(constants[13]);
                    }

                    if (player.energyReserve < (player.frameIndex / constants[16]) && player.energy > 0) {
                        player.activateItem(constants[3]);
                    }

                    // Only the first entry of World.units is tracked; a null entry there ends the
                    // step.
                    if (World.units.size() > 0) {
                        Actor ping = (Actor) World.units.elementAt(constants[0]);
                        if (ping == null) {
                            break;
                        }

                        Sprite3 mark = Task.bounds;
                        // Movement happens only when the player is farther than the Task.bounds
                        // box from the tracked actor on either axis.
                        if (TrigMath.abs(player.posX - ping.posX) > mark.x
                                || TrigMath.abs(player.posY - ping.posY) > mark.y) {
                            if (player.context.index == constants[16]) {
                                // For context constants[16], an actor out of view sends the player
                                // to a fixed point and replays a key press and a tick with pauses,
                                // then returns without selecting.
                                if (!Actor.isInView(ping)) {
                                    Actor.moveTo(constants[35], constants[36]);
                                    SessionManager.pause(500L);
                                    GameCanvas.instance.listener.onKeyPress(constants[7]);
                                    SessionManager.pause(250L);
                                    GameCanvas.instance.listener.onTick(constants[7]);
                                    SessionManager.pause(500L);
                                    return;
                                }

                                // The x target is clamped so it stays constants[37] short of the
                                // map's pixel width.
                                Actor.moveTo(ping.posX < TileMap.pixelWidth ? ping.posX
                                        : TileMap.pixelWidth - constants[37], ping.posY);
                            } else {
                                Actor.moveTo(ping.posX < TileMap.pixelWidth ? ping.posX
                                        : TileMap.pixelWidth - constants[37], ping.posY);
                            }
                        }

                        // Both task lists are emptied so the send carries exactly one selected
                        // actor and no pending units.
                        Task.pendingUnits.removeAllElements();
                        Task.selected.removeAllElements();
                        Task.selected.addElement(ping);

                        PacketSender.getInstance().sendCellsAndUnits(Task.pendingUnits, Task.selected, constants[4]);

                        // Restarts the marker timer and sets its visibility flag once its duration
                        // has passed since startTime.
                        if (System.currentTimeMillis() - mark.startTime >= mark.duration) {
                            mark.startTime = System.currentTimeMillis();
                            mark.visible = (constants[4] != 0);
                        }
                    }
                    break;
                }case 14:{
                    // After idleTicks reaches constants[38], the probe unit for this profile is
                    // used, with a notice and a one-second pause, before any routing.
                    if (player.idleTicks >= constants[38]) {
                        Post probe = Settings.unitAt(probeIds[player.profile.index]);
                        if (probe != null) {
                            Settings.showNotice(useItemText);
                            PacketSender.getInstance().sendSignalO(probe.depth);
                            SessionManager.pause(1000L);
                        }
                    }

                    if (player.context.index == 0) {
                        if (TileMap.cellCode == constants[39]) {
                            setPhase(constants[7]);
                            queueAction(constants[7], computeIndex(Actor.debugMode, Actor.featureTEnabled, Actor.featureUEnabled));
                        } else {
                            moveTo(constants[39], constants[7], constants[7], constants[7]);
                        }
                        return;
                    }

                    if (player.context.index == constants[4]) {
                        if (TileMap.cellCode == constants[39]) {
                            // On the cell, more than constants[4] free slots either jumps to phase
                            // constants[40] when that entry exists, leaving without moving, or
                            // sets the phase to the map's direction code.
                            if (Settings.slotCount() > constants[4]) {
                                if (SessionManager.hasEntry(constants[40])) {
                                    setPhase(constants[40]);
                                    break;
                                }
                                setPhase(TileMap.directionCode);
                            } else {
                                Settings.showNotice(noSlotText);
                                Settings.pending = null;
                            }
                        }

                        // Runs on every path of this context except the jump above, including when
                        // already on the cell and when the slot check failed.
                        moveTo(constants[39], baseSlot, constants[7], constants[7]);
                        return;
                    }

                    if (player.context.index == constants[16]) {
                        if (TileMap.cellCode == constants[41]) {
                            // Here the action is queued before the phase is set, the reverse of
                            // the other routing steps.
                            queueAction(constants[38], computeIndex(Actor.debugMode, Actor.featureTEnabled, Actor.featureUEnabled));
                            setPhase(constants[42]);
                        } else {
                            moveTo(constants[41], constants[7], constants[7], constants[7]);
                        }
                        return;
                    }

                    break;
                }case 15:{
                    if (player.context.index == 0) {
                        if (TileMap.cellCode == constants[43]) {
                            setPhase(constants[7]);
                            queueAction(constants[7], computeIndex(Actor.debugMode, Actor.featureTEnabled, Actor.featureUEnabled));
                        } else {
                            moveTo(constants[43], constants[7], constants[7], constants[7]);
                        }
                        return;
                    }

                    // Any non-zero context waits at the cell given as action, then applies state
                    // exists and clears the task lists after the gate wait.
                    if (TileMap.cellCode != action) {
                        moveTo(action, constants[8], constants[7], constants[7]);
                        return;
                    }

                    World.setState(exists, constants[0], constants[0]);
                    SignalWait.clearGateAndWait();
                    Task.clear();
                    break;
                }case 16:{
                    Post beacon = null;
                    // Same idle rule as phase 14 but with threshold constants[44] and the beacon
                    // table.
                    if (player.idleTicks >= constants[44]) {
                        beacon = Settings.unitAt(beaconIds[player.profile.index]);
                        if (beacon != null) {
                            Settings.showNotice(useItemText);
                            PacketSender.getInstance().sendSignalO(beacon.depth);
                            SessionManager.pause(1000L);
                        }
                    }

                    if (player.context.index == 0) {
                        if (TileMap.cellCode == constants[43]) {
                            setPhase(constants[7]);
                            queueAction(constants[7], computeIndex(Actor.debugMode, Actor.featureTEnabled, Actor.featureUEnabled));
                        } else {
                            moveTo(constants[43], constants[7], constants[7], constants[7]);
                        }
                        return;
                    }

                    if (player.context.index == constants[4]) {
                        if (TileMap.cellCode == constants[43]) {
                            setPhase(constants[7]);
                            queueAction(constants[14], computeIndex(Actor.debugMode, Actor.featureTEnabled, Actor.featureUEnabled));
                        } else {
                            moveTo(constants[43], constants[7], constants[7], constants[7]);
                        }
                        return;
                    }

                    if (player.context.index == constants[16]) {
                        if (TileMap.cellCode == constants[45]) {
                            setPhase(constants[7]);
                            queueAction(constants[46], computeIndex(Actor.debugMode, Actor.featureTEnabled, Actor.featureUEnabled));
                        } else {
                            moveTo(constants[45], constants[7], constants[7], constants[7]);
                        }
                    }
                    break;
                }
            }
    }

    /**
     * Sums footprintA over the active units of Actor.getInstance() whose category is constants[1]
     * and whose tier is at most constants[2]; for example, two such units with footprints 3 and 4
     * give 7 more than the starting total.
     */
    private static int carriedWeight() {
        if (bool != bool) {
        }
        // Reads the singleton actor, not the player passed to dispatch, so phase 12 compares
        // another actor's load when the two differ.
        Actor self = Actor.getInstance();
        Post[] items = self.activeUnits;
        int total = constants[0];
        for (int idx = constants[0]; idx < items.length; idx++) {
            Post item = items[idx];
            if (item != null && item.settings.category == constants[1] && item.settings.tier <= constants[2]) {
                total += World.footprintA[item.settings.tier];
            }
        }
        return total;
    }

    @Override
    public String toString() {
        if (bool != bool) {
        }
        // Only stages 1 to 6 have their own name; every other value, including any stage the
        // default constructor leaves outside that range, uses defaultStageName.
        switch (stage) {
            case 1:
                return stageName1;
            case 2:
                return stageName2;
            case 3:
                return stageName3;
            case 4:
                return stageName4;
            case 5:
                return stageName5;
            case 6:
                return stageName6;
            default:
                return defaultStageName;
        }
    }

    @Override
    public boolean isTerminal(Actor player) {
        if (bool != bool) {
        }

        // The result depends only on whether player.phase has reached constants[3]; phases at or
        // above it return constants[4] != 0, lower ones constants[0] != 0.
        if (player.phase >= constants[3]) {
            return constants[4] != 0;
        }
        return constants[0] != 0;
    }

    // Packs each group of four chars of the decoded string into one int.
    private static void initConstants() {
        if (bool != bool) {
        }
        String encoded = encodedConstants;
        // Integer division drops up to three trailing chars that do not fill a group.
        int length = encoded.length() / 4;
        constants = new int[length];

        for (int idx = 0; idx < length; idx++) {
            // Big-endian order: the first char of a group lands in the top byte, so the chars 0,
            // 0, 1, 2 give 256 + 2 = 258.
            constants[idx] = (encoded.charAt(idx * 4) << 24) | (encoded.charAt(idx * 4 + 1) << 16)
                    | (encoded.charAt(idx * 4 + 2) << 8) | encoded.charAt(idx * 4 + 3);
        }
    }

    // The last two bytes hold a checksum; an empty string is returned when it does not match.
    private static String decodeText(byte[] data) {
        if (bool != bool) {
        }
        // The final two bytes are the checksum, so only the bytes before them are decoded.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};

        for (int idx = 0; idx < length; idx++) {
            int value = data[idx] & 0xFF;
            // The position mask is idx * 13 kept to its low byte; at idx 2 it is 26, and at idx 20
            // it is 260 & 0xFF = 4.
            int mask = (idx * 13) & 0xFF;
            value ^= mask;
            value ^= key[(idx * 7 + 3) & 0x0F] & 0xFF;
            value -= key[idx & 0x0F] & 0xFF;
            out[idx] = (byte) (value & 0xFF);
        }

        int check = 0;
        for (int idx = 0; idx < length; idx++) {
            // Rolling hash over the decoded bytes, cut to 16 bits at each step; the bytes 1 and 2
            // give (1 * 31 + 2) = 33.
            check = (check * 31 + (out[idx] & 0xFF)) & 0xFFFF;
        }

        // The stored checksum is read big-endian from the two trailing bytes.
        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (check != expected) {
            return "";
        }

        try {
            // The decoded bytes are read as UTF-8; any exception falls back to the empty string,
            // like a checksum mismatch.
            return new String(out, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
