/*
 * Runs scripted, multi-step unit actions one call at a time. dispatchState reads the unit's
 * actionCode and a sub-state, then does one of two things: it moves toward a required cell with
 * transition, or, once there, selects World menus, sends packets through PacketSender and blocks
 * on sleeps and PauseUtil waits. Codes below numbers[5] pass to ActionDispatcher unchanged. Seven
 * parallel static tables supply per-state cells, menu keys, modes and item ids, indexed by this
 * slot's state or by the unit's stateInfo.state. Every constant comes from numbers, so the static
 * block decodes strings and numbers before building any table.
 */
package game16;

/**
 * Each instance carries one slot state fixed at construction, while the tables, constants and
 * decoded strings are static and shared by all instances.
 */
public class ActionSlot extends ActionDispatcher {
    /**
     * Slot selector. In action 9, 0 means no slot and shows the idle notice; other values index
     * the seven tables there, and values 1 to 6 pick a label in toString.
     */
    private int state;

    /**
     * Cell the unit must stand in before action 9 acts for a state. All seven tables have
     * numbers[18] entries filled at the same seven indices, so one state reads a matching column
     * across them.
     */
    private static int[] slotIds;
    /**
     * Menu key that action 9 passes to World.selectMenu for the current state.
     */
    private static int[] slotKeys;
    /**
     * Menu mode paired with slotKeys in that same selectMenu call.
     */
    private static int[] slotModes;
    /**
     * Item id that action 9 polls for until Settings2.findItem returns it, then opens.
     */
    private static int[] slotTriggers;
    /**
     * Item id that action 9 opens just before the trigger item, if it is present.
     */
    private static int[] slotPrimary;
    /**
     * Item id that action 14 opens once energy2 reaches numbers[38]; it is indexed by the unit's
     * stateInfo.state, not this.state.
     */
    private static int[] slotSecondary;
    /**
     * Counterpart of slotSecondary for action 16, gated on numbers[44] instead.
     */
    private static int[] slotAlt;
    /**
     * Constants decoded from encodedNumbers. Every table size, index, cell and threshold in the
     * class reads from here, so the array must exist before any table is built.
     */
    private static int[] numbers;

    /**
     * The state is not range-checked here, but action 9 indexes the tables with it, so it must lie
     * between 0 and numbers[18] minus one.
     */
    public ActionSlot(int i) {
        init();
        this.state = i;
    }

    static {
        // initStrings must come first because initNumbers reads encodedNumbers, which initStrings
        // assigns, and every line after these two reads numbers.
        initStrings();
        initNumbers();

        // The seven assignments below use the same index sequence in every table.
        slotIds = new int[numbers[18]];
        slotIds[numbers[0]] = numbers[0];
        slotIds[numbers[4]] = numbers[4];
        slotIds[numbers[16]] = numbers[4];
        slotIds[numbers[19]] = numbers[47];
        slotIds[numbers[2]] = numbers[47];
        slotIds[numbers[9]] = numbers[11];
        slotIds[numbers[15]] = numbers[11];

        slotKeys = new int[numbers[18]];
        slotKeys[numbers[0]] = numbers[0];
        slotKeys[numbers[4]] = numbers[5];
        slotKeys[numbers[16]] = numbers[5];
        slotKeys[numbers[19]] = numbers[12];
        slotKeys[numbers[2]] = numbers[12];
        slotKeys[numbers[9]] = numbers[48];
        slotKeys[numbers[15]] = numbers[48];

        slotModes = new int[numbers[18]];
        slotModes[numbers[0]] = numbers[0];
        slotModes[numbers[4]] = numbers[0];
        slotModes[numbers[16]] = numbers[4];
        slotModes[numbers[19]] = numbers[0];
        slotModes[numbers[2]] = numbers[4];
        slotModes[numbers[9]] = numbers[0];
        slotModes[numbers[15]] = numbers[4];

        slotTriggers = new int[numbers[18]];
        slotTriggers[numbers[0]] = numbers[0];
        slotTriggers[numbers[4]] = numbers[21];
        slotTriggers[numbers[16]] = numbers[22];
        slotTriggers[numbers[19]] = numbers[23];
        slotTriggers[numbers[2]] = numbers[24];
        slotTriggers[numbers[9]] = numbers[25];
        // The trigger ids at the six later indices, numbers[21] to numbers[26], are the same
        // values action 12 puts into its local resId table.
        slotTriggers[numbers[15]] = numbers[26];

        slotPrimary = new int[numbers[18]];
        slotPrimary[numbers[0]] = numbers[7];
        slotPrimary[numbers[4]] = numbers[41];
        slotPrimary[numbers[16]] = numbers[49];
        slotPrimary[numbers[19]] = numbers[50];
        slotPrimary[numbers[2]] = numbers[51];
        slotPrimary[numbers[9]] = numbers[52];
        slotPrimary[numbers[15]] = numbers[53];

        slotSecondary = new int[numbers[18]];
        slotSecondary[numbers[0]] = numbers[7];
        slotSecondary[numbers[4]] = numbers[54];
        slotSecondary[numbers[16]] = numbers[37];
        slotSecondary[numbers[19]] = numbers[55];
        slotSecondary[numbers[2]] = numbers[56];
        slotSecondary[numbers[9]] = numbers[57];
        slotSecondary[numbers[15]] = numbers[58];

        slotAlt = new int[numbers[18]];
        slotAlt[numbers[0]] = numbers[7];
        slotAlt[numbers[4]] = numbers[59];
        slotAlt[numbers[16]] = numbers[60];
        slotAlt[numbers[19]] = numbers[61];
        slotAlt[numbers[2]] = numbers[62];
        slotAlt[numbers[9]] = numbers[63];
        slotAlt[numbers[15]] = numbers[64];
    }

    /**
     * Default slot, with state set to numbers[0].
     */
    public ActionSlot() {
        init();
        this.state = numbers[0];
    }

    /**
     * Performs one step of the unit's current action. For actions 13 and 15, arg is a target cell
     * and b a menu id. Most steps either walk toward a cell and return, or act and return, so the
     * caller re-invokes this method until the chain of queued actions ends.
     */
    @Override
    public void dispatchState(Unit unit, int arg, byte b) {
        if(opaqueValue != opaqueValue) {
            throw new IllegalStateException();
        }

        // Codes below numbers[5] belong to the base dispatcher. arg is narrowed to a byte on the
        // way, so a value outside -128..127 wraps.
        if (unit.actionCode < numbers[5]) {
            super.dispatchState(unit, (byte) arg, b);
            return;
        }

        // Most cases share one shape: check a sub-state and compare GameData2.currentCell with a
        // wanted cell. If the unit is elsewhere, transition moves it there; if it is already
        // there, resetTo plus queueAction with the packed Unit action parts chains the next step.
        switch (unit.actionCode) {
            case 9: {
                // A nonzero stateInfo.state first sends the unit to cell numbers[6]; only once it
                // is there is the action reset and requeued.
                if (unit.stateInfo.state != 0) {
                    if (GameData2.currentCell == numbers[6]) {
                        resetTo(numbers[7]);
                        queueAction(numbers[7], encodeAction(Unit.firstActionPart, Unit.secondActionPart, Unit.thirdActionPart));
                        return;
                    }
                    transition(numbers[6], numbers[7], numbers[7], numbers[7]);
                    return;
                }
                // State 0 has no slot to act on, so it shows the idle notice and clears the dialog
                // instead of indexing the tables.
                if (this.state == 0) {
                    Settings2.showNotice(idleText);
                    Settings2.currentDialog = null;
                    return;
                }
                // Walks to the slot's cell first; the remaining steps only run on a later call
                // made while standing there.
                int requiredCell = slotIds[this.state];
                if (GameData2.currentCell != requiredCell) {
                    transition(requiredCell, numbers[8], numbers[7], numbers[7]);
                    return;
                }
                World.selectMenu(numbers[9], numbers[4], numbers[0]);
                // Opens every carried item whose category is numbers[10] or numbers[11], passing
                // the item's weight field as the id.
                for (int i = numbers[0]; i < unit.itemSlots.length; i++) {
                    Post item = unit.itemSlots[i];
                    if (item != null && (item.info.category == numbers[10]
                            || item.info.category == numbers[11])) {
                        PacketSender.getInstance().sendOpen(item.weight);
                    }
                }
                SessionManager.sleepFor(1000L);
                // If inventory slot numbers[4] holds an item, its category is kicked and the
                // thread blocks until notified.
                Post held = unit.inventory[numbers[4]];
                if (held != null) {
                    PacketSender.getInstance().sendKick(held.info.category);
                    PauseUtil.waitNotified();
                }
                World.selectMenu(slotKeys[this.state], numbers[4], slotModes[this.state]);
                // wait until the triggering item shows up
                do {
                    // There is no attempt limit, so the call blocks until findItem returns the
                    // trigger item.
                    SessionManager.sleepFor(1000L);
                } while (Settings2.findItem(slotTriggers[this.state]) == null);
                // Each of the two opens is skipped when its item is absent, and the trigger item
                // is looked up again rather than reused from the poll.
                Post primaryItem = Settings2.findItem(slotPrimary[this.state]);
                if (primaryItem != null) {
                    PacketSender.getInstance().sendOpen(primaryItem.weight);
                }
                Post triggerItem = Settings2.findItem(slotTriggers[this.state]);
                if (triggerItem != null) {
                    PacketSender.getInstance().sendOpen(triggerItem.weight);
                }
                SessionManager.sleepFor(1000L);
                // Selects menu numbers[2], then sends a level count for every item that passes any
                // of the four category or level tests.
                World.selectMenu(numbers[2], numbers[0], numbers[0]);
                for (int i = numbers[0]; i < unit.itemSlots.length; i++) {
                    Post item = unit.itemSlots[i];
                    if (item != null && (item.info.category < numbers[12]
                            || item.info.category == numbers[13]
                            || item.info.category == numbers[3]
                            || item.info.level == numbers[14])) {
                        PacketSender.getInstance().sendLevelCount(item.weight, item.weight);
                    }
                }
                PauseUtil.waitNotifiedLong();
                return;
            }

            // Three sub-states each send the unit to their own cell (numbers[6], numbers[2] or
            // numbers[17]) and then queue a different next action. Any other sub-state falls out
            // of the switch and does nothing.
            case 10:
                if (unit.walkSprite.state == 0) {
                    if (GameData2.currentCell == numbers[6]) {
                        resetTo(numbers[7]);
                        queueAction(numbers[9], encodeAction(Unit.firstActionPart, Unit.secondActionPart, Unit.thirdActionPart));
                        return;
                    }
                    transition(numbers[6], numbers[7], numbers[7], numbers[7]);
                    return;
                }
                if (unit.walkSprite.state == numbers[4]) {
                    if (GameData2.currentCell == numbers[2]) {
                        resetTo(numbers[7]);
                        queueAction(numbers[15], encodeAction(Unit.firstActionPart, Unit.secondActionPart, Unit.thirdActionPart));
                        return;
                    }
                    transition(numbers[2], numbers[7], numbers[7], numbers[7]);
                    return;
                }
                if (unit.walkSprite.state == numbers[16]) {
                    if (GameData2.currentCell == numbers[17]) {
                        resetTo(numbers[7]);
                        queueAction(numbers[18], encodeAction(Unit.firstActionPart, Unit.secondActionPart, Unit.thirdActionPart));
                        return;
                    }
                    transition(numbers[17], numbers[7], numbers[7], numbers[7]);
                    return;
                }
                break;

            case 11:
                // Sub-state 0 returns to cell numbers[6]; sub-state numbers[4] sends one event
                // naming each nearby unit, skipping null entries.
                if (unit.walkSprite.state == 0) {
                    if (GameData2.currentCell == numbers[6]) {
                        resetTo(numbers[7]);
                        queueAction(numbers[7], encodeAction(Unit.firstActionPart, Unit.secondActionPart, Unit.thirdActionPart));
                        return;
                    }
                    transition(numbers[6], numbers[7], numbers[7], numbers[7]);
                    return;
                }
                if (unit.walkSprite.state == numbers[4]) {
                    for (int i = numbers[0]; i < World.nearbyUnits.size(); i++) {
                        Unit other = (Unit) World.nearbyUnits.elementAt(i);
                        if (other != null) {
                            PacketSender.getInstance().sendEvent(other.name);
                        }
                    }
                }
                break;

            case 12: {
                // Upgrade step. Sub-state 0 heads for cell numbers[19]; each later sub-state picks
                // an item to upgrade and the resource id used to find one when the inventory slot
                // is empty.
                if (unit.walkSprite.state == 0) {
                    if (GameData2.currentCell == numbers[19]) {
                        resetTo(numbers[7]);
                        queueAction(numbers[7], encodeAction(Unit.firstActionPart, Unit.secondActionPart, Unit.thirdActionPart));
                        return;
                    }
                    transition(numbers[19], numbers[7], numbers[7], numbers[7]);
                    return;
                }
                // action becomes numbers[4] when the item comes from the unit's inventory and
                // drops back to numbers[0] when findItem supplies it. A nonzero action later
                // causes a kick before the upgrade starts.
                int action = numbers[0];
                int secondaryResourceId = numbers[7];
                Post secondaryItem = null;
                if (unit.walkSprite.state == numbers[4]) {
                    action = numbers[4];
                    // Local map from stateInfo.state to resource id. It is indexed directly by
                    // that state, so the state must lie between 0 and numbers[18] minus one.
                    int[] resId = new int[numbers[18]];
                    resId[numbers[0]] = numbers[20];
                    resId[numbers[4]] = numbers[21];
                    resId[numbers[16]] = numbers[22];
                    resId[numbers[19]] = numbers[23];
                    resId[numbers[2]] = numbers[24];
                    resId[numbers[9]] = numbers[25];
                    resId[numbers[15]] = numbers[26];
                    secondaryResourceId = resId[unit.stateInfo.state];
                    if ((secondaryItem = unit.inventory[numbers[4]]) == null) {
                        action = numbers[0];
                        secondaryItem = Settings2.findItem(secondaryResourceId);
                    }
                } else if (unit.walkSprite.state == numbers[16]) {
                    action = numbers[4];
                    secondaryResourceId = numbers[27];
                    if ((secondaryItem = unit.inventory[numbers[5]]) == null) {
                        action = numbers[0];
                        secondaryItem = Settings2.findItem(numbers[27]);
                    }
                } else if (unit.walkSprite.state == numbers[19]) {
                    action = numbers[4];
                    // An attackCooldown equal to numbers[4] selects numbers[28]; any other value
                    // selects numbers[29].
                    secondaryResourceId = unit.attackCooldown == numbers[4] ? numbers[28] : numbers[29];
                    if ((secondaryItem = unit.inventory[numbers[30]]) == null) {
                        action = numbers[0];
                        secondaryItem = Settings2.findItem(secondaryResourceId);
                    }
                }
                // With no candidate item at all, the unit goes to cell numbers[2], and there
                // resets toward the resource id before requeuing.
                if (secondaryItem == null) {
                    if (GameData2.currentCell == numbers[2]) {
                        resetTo(secondaryResourceId);
                        queueAction(numbers[7], encodeAction(Unit.firstActionPart, Unit.secondActionPart, Unit.thirdActionPart));
                        return;
                    }
                    transition(numbers[2], numbers[7], numbers[7], numbers[7]);
                    return;
                }
                // Both costs stay at numbers[0] when the item passes none of the three stage
                // tests. The material cost is the stage table value divided by numbers[16] and
                // cast to byte, so a quotient outside -128..127 wraps: a quotient of 200 becomes
                // -56.
                int loadedWeight = numbers[0];
                int baseWeight = numbers[0];
                if (secondaryItem.isReady()) {
                    loadedWeight = (byte) (World.materialCostA[secondaryItem.stage] / numbers[16]);
                    baseWeight = World.energyCostA[secondaryItem.stage];
                } else if (secondaryItem.isAtStage()) {
                    loadedWeight = (byte) (World.materialCostB[secondaryItem.stage] / numbers[16]);
                    baseWeight = World.energyCostB[secondaryItem.stage];
                } else if (secondaryItem.isOpen()) {
                    loadedWeight = (byte) (World.materialCostC[secondaryItem.stage] / numbers[16]);
                    baseWeight = World.energyCostC[secondaryItem.stage];
                }
                // Both costs are shifted left by numbers[4] bits and then compared with the
                // carried material total and the unit's energy. If either falls short, control
                // skips to the cell numbers[17] branch below.
                if (loadedWeight << numbers[4] <= totalLoadedWeight()
                        && baseWeight << numbers[4] <= unit.energy) {
                    // Upgrades only proceed inside cell numbers[10].
                    if (GameData2.currentCell != numbers[10]) {
                        transition(numbers[10], numbers[8], numbers[7], numbers[7]);
                        return;
                    }
                    if (action != 0) {
                        PacketSender.getInstance().sendKick(secondaryItem.info.category);
                        PauseUtil.waitNotified();
                    }
                    // lastStage is the item's stage before any attempt; the loop and the final
                    // check compare against it.
                    int lastStage = secondaryItem.stage;
                    World.selectMenu(numbers[15], numbers[0], numbers[0]);
                    PauseUtil.waitNotified();
                    World.upgradeTarget = secondaryItem;
                    // Makes at most numbers[16] attempts and stops early once the stage differs
                    // from lastStage.
                    for (int attempts = numbers[0]; attempts < numbers[16]
                            && secondaryItem.stage == lastStage; attempts++) {
                        // Each attempt starts with a fresh material array. Qualifying items are
                        // moved out of itemSlots into it, and their slots set to null, until their
                        // summed materialCostA reaches loadedWeight or the slots run out.
                        World.upgradeMaterials = new Post[numbers[31]];
                        int listIdx = numbers[0];
                        int totalWeight = numbers[0];
                        for (int i = numbers[0]; i < unit.itemSlots.length
                                && totalWeight < loadedWeight; i++) {
                            Post item = unit.itemSlots[i];
                            if (item != null
                                    && item.info.category == numbers[1]
                                    && item.info.level <= numbers[19]) {
                                unit.itemSlots[i] = null;
                                World.upgradeMaterials[listIdx++] = item;
                                totalWeight += World.materialCostA[item.info.level];
                            }
                        }
                        // Nothing in this loop writes World.upgradeMaterials, so it ends only when
                        // the entry at numbers[0] reads null. If no item qualified, that entry was
                        // never filled and exactly one send is made.
                        do {
                            SessionManager.sleepFor(1000L);
                            PacketSender.getInstance().sendSwitch(World.upgradeTarget, World.upgradeMaterials, numbers[0] != 0);
                            PauseUtil.waitNotified();
                        } while (World.upgradeMaterials[numbers[0]] != null);
                    }
                    // Clears the target and reopens the item. A raised stage ends the step with
                    // pauseAfterReset; otherwise the case breaks out with no further step.
                    World.upgradeTarget = null;
                    PacketSender.getInstance().sendOpen(secondaryItem.weight);
                    if (secondaryItem.stage > lastStage) {
                        PauseUtil.pauseAfterReset();
                        return;
                    }
                    break;
                }
                // When material or energy is short, the unit goes to cell numbers[17], resets
                // toward numbers[4] there, and requeues.
                if (GameData2.currentCell == numbers[17]) {
                    resetTo(numbers[4]);
                    queueAction(numbers[7], encodeAction(Unit.firstActionPart, Unit.secondActionPart, Unit.thirdActionPart));
                    return;
                }
                transition(numbers[17], numbers[7], numbers[7], numbers[7]);
                return;
            }

            case 13: {
                // Combat step. Sub-state 0 returns to cell numbers[2]; otherwise the sub-state
                // picks target cell numbers[32], numbers[0] or numbers[33].
                if (unit.walkSprite.state == 0) {
                    if (GameData2.currentCell == numbers[2]) {
                        resetTo(numbers[7]);
                        queueAction(numbers[7], encodeAction(Unit.firstActionPart, Unit.secondActionPart, Unit.thirdActionPart));
                        return;
                    }
                    transition(numbers[2], numbers[7], numbers[7], numbers[7]);
                    return;
                }
                int targetCell = unit.walkSprite.state == numbers[4] ? numbers[32]
                        : unit.walkSprite.state == numbers[16] ? numbers[0] : numbers[33];
                // Away from the target cell, the unit first goes to cell arg. There it buys
                // missing slots when affordable; otherwise it opens menu b and sends b.
                if (GameData2.currentCell != targetCell) {
                    if (GameData2.currentCell != arg) {
                        transition(arg, numbers[8], numbers[7], numbers[7]);
                        return;
                    }
                    // Buys only when slotCount is below numbers[12] and energy covers numbers[34]
                    // per missing slot, so being two slots short needs twice numbers[34].
                    if (World.slotCount < numbers[12]
                            && unit.energy >= numbers[34] * (numbers[12] - World.slotCount)) {
                        World.selectMenu(numbers[19], numbers[0], numbers[0]);
                        PacketSender.getInstance().sendPosShort(numbers[18], numbers[4], numbers[12] - World.slotCount);
                        PauseUtil.waitBrief();
                        return;
                    }
                    World.selectMenu(b, numbers[0], numbers[0]);
                    PacketSender.getInstance().sendIntPair(b, numbers[0]);
                    GameData2.pauseBriefly();
                    return;
                }
                // Health below maxHealth divided by numbers[16] uses an item of category
                // numbers[13], and the mana check does the same with numbers[3]. Both are skipped
                // when health is zero or less.
                if (unit.health < unit.maxHealth / numbers[16] && unit.health > 0) {
                    unit.useItemOfCategory(numbers[13]);
                }
                if (unit.mana < unit.maxMana / numbers[16] && unit.health > 0) {
                    unit.useItemOfCategory(numbers[3]);
                }
                Unit other;
                // Only the first nearby unit is targeted; an empty list or a null first entry
                // falls out of the case.
                if (World.nearbyUnits.size() > 0
                        && (other = (Unit) World.nearbyUnits.elementAt(numbers[0])) != null) {
                    Sprite5 marker = Selection.marker;
                    // The unit moves only when the target is farther away than the marker's base
                    // width on the x axis or its base height on the y axis.
                    if (TrigTable.abs(unit.posX - other.posX) > marker.baseWidth
                            || TrigTable.abs(unit.posY - other.posY) > marker.baseHeight) {
                        if (unit.walkSprite.state == numbers[16]) {
                            // In sub-state numbers[16], a target out of view makes the unit walk
                            // to a fixed point and tap key numbers[7], then return so the next
                            // call can retry.
                            if (!Unit.isInView(other)) {
                                Unit.moveTo(numbers[35], numbers[36]);
                                SessionManager.sleepFor(500L);
                                GameCanvas.instance.scene.onKeyPressed(numbers[7]);
                                SessionManager.sleepFor(250L);
                                GameCanvas.instance.scene.onKeyReleased(numbers[7]);
                                SessionManager.sleepFor(500L);
                                return;
                            }
                            // X is clamped: a target at or past mapWidth2 is approached at
                            // mapWidth2 minus numbers[37].
                            Unit.moveTo(other.posX < GameData2.mapWidth2 ? other.posX
                                    : GameData2.mapWidth2 - numbers[37], other.posY);
                        } else {
                            Unit.moveTo(other.posX < GameData2.mapWidth2 ? other.posX
                                    : GameData2.mapWidth2 - numbers[37], other.posY);
                        }
                    }
                    // Rebuilds the selection with no sources and a single target before sending
                    // it.
                    Selection.sources.removeAllElements();
                    Selection.targets.removeAllElements();
                    Selection.targets.addElement(other);
                    PacketSender.getInstance().sendTargets(Selection.sources, Selection.targets, numbers[4]);
                    // Restarts the marker's blink once its duration has elapsed; either way the
                    // step then returns.
                    if (System.currentTimeMillis() - marker.startTime >= marker.duration) {
                        marker.startTime = System.currentTimeMillis();
                        marker.blinking = numbers[4] != 0;
                        return;
                    }
                    return;
                }
                break;
            }

            case 14: {
                // When energy2 reaches numbers[38] and the slotSecondary entry for stateInfo.state
                // is in the item list, the abort notice is shown and that item opened before the
                // sub-state logic runs.
                Post alternateItem;
                if (unit.energy2 >= numbers[38]
                        && (alternateItem = Settings2.findItem(slotSecondary[unit.stateInfo.state])) != null) {
                    Settings2.showNotice(abortText);
                    PacketSender.getInstance().sendOpen(alternateItem.weight);
                    SessionManager.sleepFor(1000L);
                }
                if (unit.walkSprite.state == 0) {
                    if (GameData2.currentCell == numbers[39]) {
                        resetTo(numbers[7]);
                        queueAction(numbers[7], encodeAction(Unit.firstActionPart, Unit.secondActionPart, Unit.thirdActionPart));
                        return;
                    }
                    transition(numbers[39], numbers[7], numbers[7], numbers[7]);
                    return;
                }
                // At cell numbers[39] with more than numbers[4] items, an existing entry
                // numbers[40] is reset to and the step returns. Otherwise flags are applied, or,
                // with too few items, the retreat notice is shown; in both of those cases the
                // transition below still runs.
                if (unit.walkSprite.state == numbers[4]) {
                    if (GameData2.currentCell == numbers[39]) {
                        if (Settings2.countItems() > numbers[4]) {
                            if (SessionManager.hasEntry(numbers[40])) {
                                resetTo(numbers[40]);
                                return;
                            }
                            applyFlags(GameData2.flagByte);
                        } else {
                            Settings2.showNotice(retreatText);
                            Settings2.currentDialog = null;
                        }
                    }
                    transition(numbers[39], baseState, numbers[7], numbers[7]);
                    return;
                }
                if (unit.walkSprite.state == numbers[16]) {
                    // Sub-state numbers[16] waits for cell numbers[41], then queues action
                    // numbers[38] and resets to numbers[42].
                    if (GameData2.currentCell == numbers[41]) {
                        queueAction(numbers[38], encodeAction(Unit.firstActionPart, Unit.secondActionPart, Unit.thirdActionPart));
                        resetTo(numbers[42]);
                        return;
                    }
                    transition(numbers[41], numbers[7], numbers[7], numbers[7]);
                    return;
                }
                break;
            }

            // Sub-state 0 returns to cell numbers[43]. Otherwise, once in cell arg, the step opens
            // menu b, pauses and clears the selection.
            case 15:
                if (unit.walkSprite.state == 0) {
                    if (GameData2.currentCell == numbers[43]) {
                        resetTo(numbers[7]);
                        queueAction(numbers[7], encodeAction(Unit.firstActionPart, Unit.secondActionPart, Unit.thirdActionPart));
                        return;
                    }
                    transition(numbers[43], numbers[7], numbers[7], numbers[7]);
                    return;
                }
                if (GameData2.currentCell != arg) {
                    transition(arg, numbers[8], numbers[7], numbers[7]);
                    return;
                }
                World.selectMenu(b, numbers[0], numbers[0]);
                PauseUtil.pauseAfterReset();
                Selection.reset();
                return;

            case 16: {
                // Follows the same pattern as action 14, using slotAlt and the numbers[44] energy
                // threshold.
                Post alternateItem;
                if (unit.energy2 >= numbers[44]
                        && (alternateItem = Settings2.findItem(slotAlt[unit.stateInfo.state])) != null) {
                    Settings2.showNotice(abortText);
                    PacketSender.getInstance().sendOpen(alternateItem.weight);
                    SessionManager.sleepFor(1000L);
                }
                if (unit.walkSprite.state == 0) {
                    if (GameData2.currentCell == numbers[43]) {
                        resetTo(numbers[7]);
                        queueAction(numbers[7], encodeAction(Unit.firstActionPart, Unit.secondActionPart, Unit.thirdActionPart));
                        return;
                    }
                    transition(numbers[43], numbers[7], numbers[7], numbers[7]);
                    return;
                }
                if (unit.walkSprite.state == numbers[4]) {
                    if (GameData2.currentCell == numbers[43]) {
                        resetTo(numbers[7]);
                        queueAction(numbers[14], encodeAction(Unit.firstActionPart, Unit.secondActionPart, Unit.thirdActionPart));
                        return;
                    }
                    transition(numbers[43], numbers[7], numbers[7], numbers[7]);
                    return;
                }
                // Sub-state numbers[16] heads for cell numbers[45] and then queues numbers[46];
                // after its transition, the break reaches the same end as a return.
                if (unit.walkSprite.state == numbers[16]) {
                    if (GameData2.currentCell == numbers[45]) {
                        resetTo(numbers[7]);
                        queueAction(numbers[46], encodeAction(Unit.firstActionPart, Unit.secondActionPart, Unit.thirdActionPart));
                        return;
                    }
                    transition(numbers[45], numbers[7], numbers[7], numbers[7]);
                }
                break;
            }

            default:
                break;
        }

    }

    /**
     * Sums materialCostA by item level over the player unit's item slots, counting only category
     * numbers[1] items with level at most numbers[2]. Empty slots add nothing. Action 12 compares
     * this sum against its shifted material cost.
     */
    private static int totalLoadedWeight() {
        if(opaqueValue != opaqueValue) {
            throw new IllegalStateException();
        }

        Post[] weaponSlots = Unit.getInstance().itemSlots;
        int total = numbers[0];
        for (int i = numbers[0]; i < weaponSlots.length; i++) {
            Post item = weaponSlots[i];
            if (item != null && item.info.category == numbers[1]
                && item.info.level <= numbers[2]) {
                total += World.materialCostA[item.info.level];
            }
        }
        return total;
    }

    /**
     * Maps states 1 to 6 to their labels; any other value gives stateLabelErr.
     */
    @Override
    public String toString() {
        if(opaqueValue != opaqueValue) {
            throw new IllegalStateException();
        }

        switch (state) {
            case 1:
                return stateLabel1;
            case 2:
                return stateLabel2;
            case 3:
                return stateLabel3;
            case 4:
                return stateLabel4;
            case 5:
                return stateLabel5;
            case 6:
                return stateLabel6;
            default:
                return stateLabelErr;
        }
    }

    /**
     * Answers from actionCode alone and reads no other unit field. At or above numbers[3] it
     * returns whether numbers[4] is nonzero; below that, whether numbers[0] is nonzero.
     */
    @Override
    public boolean isReady(Unit unit) {
        if(opaqueValue != opaqueValue) {
            throw new IllegalStateException();
        }

        if (unit.actionCode >= numbers[3]) {
            return numbers[4] != 0;
        }
        return numbers[0] != 0;
    }

    /**
     * Packs each group of four chars of encodedNumbers into one int, first char highest, so chars
     * 0, 0, 1, 2 give 1*256 + 2 = 258. Integer division drops any trailing chars when the length
     * is not a multiple of four.
     */
    private static void initNumbers() {
        if(opaqueValue != opaqueValue) {
            throw new IllegalStateException();
        }

        String str = encodedNumbers;
        int count = str.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // Each char must stay within 0..255, since a wider char would OR into its neighbour's
            // byte.
            numbers[i] = str.charAt(i * 4) << 24 |
                str.charAt(i * 4 + 1) << 16 |
                str.charAt(i * 4 + 2) << 8 |
                str.charAt(i * 4 + 3);
        }
    }

    private static int opaqueValue;
    /**
     * idleText is shown by action 9 when there is no slot, abortText before the energy-gated opens
     * in actions 14 and 16, and retreatText when action 14 finds too few items.
     */
    private static String idleText;
    private static String abortText;
    private static String retreatText;
    /**
     * Labels returned by toString for states 1 to 6; stateLabelErr covers every other state.
     */
    private static String stateLabel1;
    private static String stateLabel2;
    private static String stateLabel3;
    private static String stateLabel4;
    private static String stateLabel5;
    private static String stateLabel6;
    private static String stateLabelErr;
    /**
     * Input to initNumbers, four chars per constant.
     */
    private static String encodedNumbers;
    /**
     * Each field takes decodeString's result, so a payload that fails its checksum leaves the
     * field as an empty string rather than null.
     */
    private static void initStrings() {
        if(opaqueValue != opaqueValue) {
            throw new IllegalStateException();
        }

        idleText = decodeString(new byte[] {
                               });
        abortText = decodeString(new byte[] {
                                });
        retreatText = decodeString(new byte[] {
                                 });
        stateLabel1 = decodeString(new byte[] {
                                  });
        stateLabel2 = decodeString(new byte[] {
                                  });
        stateLabel3 = decodeString(new byte[] {
                                  });
        stateLabel4 = decodeString(new byte[] {
                                  });
        stateLabel5 = decodeString(new byte[] {
                                  });
        stateLabel6 = decodeString(new byte[] {
                                  });
        stateLabelErr = decodeString(new byte[] {
                                    });
        encodedNumbers =
            decodeString(new byte[] { 81, -120, 115, 85, -66, 96, -32, -29,
                                         48, -4, -25, -16, -67, 119, -25, -39,
                                         -127, 88, -125, -122, -114, 48, -80,
                                         -126, 96, -52, 55, 24, 14, -26, 10, -37,
                                         50, -17, -98, -12, 19, -125, 61, 24,
                                         -107, -37, -126, 22, 29, -105, 7, 117,
                                         33, -8, -29, 19, 46, -112, 16, -116,
                                         -128, 108, -105, -118, 45, -57, 119, 42,
                                         17, -56, 51, -4, -2, -96, 32, 55, -16,
                                         60, -89, -78, -3, 55, -89, 60, 65, -104,
                                         67, -68, -50, 112, -16, -60, 32, 12, -9,
                                         -95, 15, 103, -105, -38, 31, 104, -109,
                                         117, 96, 0, -128, -103, 117, -36, 7, 20,
                                         -88, 87, -57, -86, 88, 56, -93, -91,
                                         -105, -48, 80, -87, -122, -6, 87, 68,
                                         109, 27, 55, 122, -47, -115, -13, -43,
                                         62, 24, 96, 121, -80, 78, 103, 116, 61,
                                         47, 103, 74, 1, 97, 3, 5, 1, 100, 48, 9,
                                         -27, 15, 73, -92, -51, 39, -118, -86,
                                         113, -88, 83, -25, -34, 64, -64, -56,
                                         -48, 28, -57, -9, -99, 23, -121, -73, 53,
                                         120, 99, 101, -122, 16, -112, -23, -59,
                                         65, 23, 4, -83, -122, -9, -70, -111, 36,
                                         -77, -107, 126, -13, -96, -71, 112, -108,
                                         39, 52, 125, 127, 39, -118, -63, 99, -61,
                                         -59, 78, 33, 112, 73, -96, 70, 119, 100,
                                         13, 34, 23, 90, 49, 92, 19, -11, 30, 45,
                                         0, 25, -112, -123, -121, -108, -35, 10,
                                         71, 42, 97, 4, 35, 37, -18, -27, -48, 41,
                                         -64, -62, -41, -60, -19, -19, -73, -6,
                                         81, -37, 115, 85, -66, -92, -32, -7, 48,
                                         1, -25, -12, -67, -71, -25, -54, -127,
                                         -9, 27, 39 });
    }

    /**
     * Treats the last two bytes as a big-endian 16-bit checksum over the decoded payload. Each
     * payload byte i is XORed with i*13 and with the key byte at (7i+3) mod 16, then the key byte
     * at i mod 16 is subtracted, all mod 256.
     */
    private static String decodeString(byte[] data) {
        if(opaqueValue != opaqueValue) {
            throw new IllegalStateException();
        }

        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[] {  };
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) (((data[i] & 255 ^ i * 13 & 255 ^
                               key[i * 7 + 3 & 0xf] & 255) -
                              (key[i & 0xf] & 255)) & 255);
        }
        // Base-31 rolling hash kept to 16 bits; payload bytes 1, 2 give (0*31+1)*31+2 = 33.
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (buf[i] & 255)) & 65535;
        }
        // The high byte is data[len] and the low byte data[len+1]; a mismatch yields an empty
        // string.
        int expected = (data[len] & 255) << 8 | data[len + 1] & 255;
        if (checksum != expected) {
            return "";
        }
        try {
            // Only the first len bytes are decoded, so the checksum bytes never reach the string,
            // and an encoding failure also yields an empty string.
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
