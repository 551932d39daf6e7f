/*
 * Drives a multi-step routine for the local player, keyed on the mob's stage and option:
 * handleEvent either asks for the mode a step needs through requestMode or, once TileMap.animMode
 * already matches, starts an action or sends item and command messages through GameSender. Static
 * tables built at class load map the instance's state, and for two tables the character class, to
 * modes, slot kinds and item ids, and toString maps the same state to a display name. Class
 * loading must fill the strings first, then unpack the int constants from one of them, then build
 * the tables, because each step reads what the previous one produced. Many steps block the calling
 * thread with sleeps, ThreadGate waits or polling loops.
 */
package unnamed;

/**
 * Holds a single per-instance value, state, chosen at construction; every other field is static
 * and shared by all instances.
 */
public class GameStateHandler extends Bravo
{
    // Lookup tables indexed by state
    private static int[] requiredModes;
    private static int[] slotKinds;
    private static int[] extraIds;
    private static int[] primaryIds;
    private static int[] secondaryIds;
    private static int[] useItemIds;
    private static int[] unlockIds;
    /**
     * Selects the row of requiredModes, slotKinds, extraIds, primaryIds and secondaryIds used by
     * stage 9, and the name returned by toString; a state of 0 makes stage 9 stop with
     * noStateMessage.
     */
    private int state;
    private static String noStateMessage;
    private static String useItemMessage;
    private static String lowCountMessage;
    private static String stateName1;
    private static String stateName2;
    private static String stateName3;
    private static String stateName4;
    private static String stateName5;
    private static String stateName6;
    private static String defaultName;
    /**
     * Decoded text whose characters initConstants67 regroups, four per int, into constants.
     */
    private static String packedConstants;
    private static int guard;
    /**
     * Most numeric values in the class come from here: array sizes, indices, modes and ids. A
     * different packed string therefore changes all of them at once.
     */
    private static int[] constants;
    static
    {
        // initStrings must run first, because initConstants67 reads packedConstants and every
        // table below reads constants.
        initStrings();
        initConstants67();
        // Each table has constants[18] entries and is filled at the same seven indices
        // (constants[0], [4], [16], [19], [2], [9] and [15]), so all the tables line up row for
        // row.
        final int[] modes = new int[constants[18]];
        modes[constants[0]] = constants[0];
        modes[constants[4]] = constants[4];
        modes[constants[16]] = constants[4];
        modes[constants[19]] = constants[47];
        modes[constants[2]] = constants[47];
        modes[constants[9]] = constants[11];
        modes[constants[15]] = constants[11];
        requiredModes = modes;
        final int[] kinds = new int[constants[18]];
        kinds[constants[0]] = constants[0];
        kinds[constants[4]] = constants[5];
        kinds[constants[16]] = constants[5];
        kinds[constants[19]] = constants[12];
        kinds[constants[2]] = constants[12];
        kinds[constants[9]] = constants[48];
        kinds[constants[15]] = constants[48];
        slotKinds = kinds;
        final int[] extras = new int[constants[18]];
        extras[constants[0]] = constants[0];
        extras[constants[4]] = constants[0];
        extras[constants[16]] = constants[4];
        extras[constants[19]] = constants[0];
        extras[constants[2]] = constants[4];
        extras[constants[9]] = constants[0];
        extras[constants[15]] = constants[4];
        extraIds = extras;
        // primaryIds holds the entries stage 9 polls for; apart from row constants[0], its rows
        // use the same constants as the class-indexed item table built in stage 12.
        final int[] primaries = new int[constants[18]];
        primaries[constants[0]] = constants[0];
        primaries[constants[4]] = constants[21];
        primaries[constants[16]] = constants[22];
        primaries[constants[19]] = constants[23];
        primaries[constants[2]] = constants[24];
        primaries[constants[9]] = constants[25];
        primaries[constants[15]] = constants[26];
        primaryIds = primaries;
        final int[] secondaries = new int[constants[18]];
        secondaries[constants[0]] = constants[7];
        secondaries[constants[4]] = constants[41];
        secondaries[constants[16]] = constants[49];
        secondaries[constants[19]] = constants[50];
        secondaries[constants[2]] = constants[51];
        secondaries[constants[9]] = constants[52];
        secondaries[constants[15]] = constants[53];
        secondaryIds = secondaries;
        // useItemIds and unlockIds are looked up by characterClass.value rather than by state, in
        // stages 14 and 16.
        final int[] useIds = new int[constants[18]];
        useIds[constants[0]] = constants[7];
        useIds[constants[4]] = constants[54];
        useIds[constants[16]] = constants[37];
        useIds[constants[19]] = constants[55];
        useIds[constants[2]] = constants[56];
        useIds[constants[9]] = constants[57];
        useIds[constants[15]] = constants[58];
        useItemIds = useIds;
        final int[] unlocks = new int[constants[18]];
        unlocks[constants[0]] = constants[7];
        unlocks[constants[4]] = constants[59];
        unlocks[constants[16]] = constants[60];
        unlocks[constants[19]] = constants[61];
        unlocks[constants[2]] = constants[62];
        unlocks[constants[9]] = constants[63];
        unlocks[constants[15]] = constants[64];
        unlockIds = unlocks;
    }
    /**
     * Starts with state constants[0]; super.initialize() runs before the state is set.
     */
    public GameStateHandler()
    {
        super.initialize();
        this.state = constants[0];
    }
    /**
     * Stores newState unchecked. It must be a valid index into the static tables if stage 9 runs
     * for class 0, and any value outside 1 to 6 makes toString return defaultName.
     */
    public GameStateHandler(final int newState)
    {
        super.initialize();
        this.state = newState;
    }
    /**
     * Fills every message, name and packed-constant field through decode; it has to finish before
     * initConstants67 runs.
     */
    private static void initStrings()
    {
        if (GameStateHandler.guard != GameStateHandler.guard)
        {
        }
        noStateMessage = decode(new byte[0]);
        useItemMessage = decode(new byte[0]);
        lowCountMessage = decode(new byte[0]);
        stateName1 = decode(new byte[0]);
        stateName2 = decode(new byte[0]);
        stateName3 = decode(new byte[0]);
        stateName4 = decode(new byte[0]);
        stateName5 = decode(new byte[0]);
        stateName6 = decode(new byte[0]);
        defaultName = decode(new byte[0]);
        packedConstants = decode(new byte[] { 81, -120, 115, 85, -66, 96, -32, -29, 48, -4, -25, -16, -67, 119, -25, -39, -127, 88, -125, -122, -114, 48, -80, -126, 96, -52, 55, 24, 14, -26, 10, -37, 50, -17, -98, -12, 19, -125, 61, 24, -107, -37, -126, 22, 29, -105, 7, 117, 33, -8, -29, 19, 46, -112, 16, -116, -128, 108, -105, -118, 45, -57, 119, 42, 17, -56, 51, -4, -2, -96, 32, 55, -16, 60, -89, -78, -3, 55, -89, 60, 65, -104, 67, -68, -50, 112, -16, -60, 32, 12, -9, -95, 15, 103, -105, -38, 31, 104, -109, 117, 96, 0, -128, -103, 117, -36, 7, 20, -88, 87, -57, -86, 88, 56, -93, -91, -105, -48, 80, -87, -122, -6, 87, 68, 109, 27, 55, 122, -47, -115, -13, -43, 62, 24, 96, 121, -80, 78, 103, 116, 61, 47, 103, 74, 1, 97, 3, 5, 1, 100, 48, 9, -27, 15, 73, -92, -51, 39, -118, -86, 113, -88, 83, -25, -34, 64, -64, -56, -48, 28, -57, -9, -99, 23, -121, -73, 53, 120, 99, 101, -122, 16, -112, -23, -59, 65, 23, 4, -83, -122, -9, -70, -111, 36, -77, -107, 126, -13, -96, -71, 112, -108, 39, 52, 125, 127, 39, -118, -63, 99, -61, -59, 78, 33, 112, 73, -96, 70, 119, 100, 13, 34, 23, 90, 49, 92, 19, -11, 30, 45, 0, 25, -112, -123, -121, -108, -35, 10, 71, 42, 97, 4, 35, 37, -18, -27, -48, 41, -64, -62, -41, -60, -19, -19, -73, -6, 81, -37, 115, 85, -66, -92, -32, -7, 48, 1, -25, -12, -67, -71, -25, -54, -127, -9, 27, 39 });
    }
    /**
     * Stages below constants[5] go to the parent handler; stages 9 to 16 each run one step chosen
     * by source.option. Most branches follow one pattern: when TileMap.animMode already equals the
     * needed mode, set a pending id and start an action aimed at makeTarget(Mob.flagS, Mob.flagT,
     * Mob.flagU). Otherwise only requestMode is called, and nothing else happens in that call.
     */
    @Override
    public void handleEvent(final Mob source, final int itemId1, final byte itemId2)
    {
        if (GameStateHandler.guard != GameStateHandler.guard)
        {
        }
        if (source.stage < constants[5])
        {
            // itemId1 is narrowed to byte for the parent call, so values outside -128 to 127 wrap;
            // for example, 200 becomes -56.
            super.handleEvent(source, (byte)itemId1, itemId2);
            return;
        }
        switch (source.stage)
        {
            case 14:
            {
                Message item;
                // Runs only when progressLevel has reached constants[38] and Settings2 holds this
                // class's useItemIds entry. The item is sent by its priority, and the thread
                // sleeps one second before the option branch runs.
                if (source.progressLevel >= constants[38] && (item = Settings2.getEntry(useItemIds[source.characterClass.value])) != null)
                {
                    Alert2.showMessage(GameStateHandler.useItemMessage);
                    GameSender.getInstance().sendByteO(item.priority);
                    AppLauncher.sleepQuietly(1000L);
                }
                if (source.option.value == 0)
                {
                    if (TileMap.animMode == constants[39])
                    {
                        this.setPendingId(constants[7]);
                        this.startAction(constants[7], this.makeTarget(Mob.flagS, Mob.flagT, Mob.flagU));
                        break;
                    }
                    this.requestMode(constants[39], constants[7], constants[7], constants[7]);
                    break;
                }
                else if (source.option.value == constants[4])
                {
                    if (TileMap.animMode == constants[39])
                    {
                        // With more than constants[4] items, a spawn holding constants[40] sets
                        // that as the pending id and ends the step. Otherwise
                        // applyMode(TileMap.modeByte) runs and control falls through to the
                        // requestMode below.
                        if (Alert2.itemCount() > constants[4])
                        {
                            if (AppLauncher.hasSpawnWithItem(constants[40]))
                            {
                                this.setPendingId(constants[40]);
                                break;
                            }
                            this.applyMode(TileMap.modeByte);
                        }
                        else
                        {
                            // Too few items: the warning is shown and the pending alert cleared,
                            // and the mode is still requested below.
                            Alert2.showMessage(GameStateHandler.lowCountMessage);
                            Alert2.pendingAlert = null;
                        }
                    }
                    // Reached from the inner branches that do not break and when the mode is not
                    // yet constants[39]; it passes the inherited waitTime where the other calls
                    // pass constants[7].
                    this.requestMode(constants[39], super.waitTime, constants[7], constants[7]);
                    break;
                }
                else
                {
                    if (source.option.value == constants[16])
                    {
                        if (TileMap.animMode == constants[41])
                        {
                            this.startAction(constants[38], this.makeTarget(Mob.flagS, Mob.flagT, Mob.flagU));
                            this.setPendingId(constants[42]);
                        }
                        else
                        {
                            this.requestMode(constants[41], constants[7], constants[7], constants[7]);
                        }
                        break;
                    }
                    break;
                }
            }
            case 9:
            {
                // Any class other than 0 only starts an action in mode constants[6]; the long
                // sequence below runs for class 0 alone.
                if (source.characterClass.value != 0)
                {
                    if (TileMap.animMode == constants[6])
                    {
                        this.setPendingId(constants[7]);
                        this.startAction(constants[7], this.makeTarget(Mob.flagS, Mob.flagT, Mob.flagU));
                    }
                    else
                    {
                        this.requestMode(constants[6], constants[7], constants[7], constants[7]);
                    }
                    break;
                }
                // State 0 has no routine, so the message is shown and the alert cleared instead of
                // indexing the tables.
                if (this.state == 0)
                {
                    Alert2.showMessage(GameStateHandler.noStateMessage);
                    Alert2.pendingAlert = null;
                    break;
                }
                // Unlike the usual calls, requestMode gets constants[8] here; the sequence below
                // runs only once the state's required mode is current.
                final int requiredMode = requiredModes[this.state];
                if (TileMap.animMode != requiredMode)
                {
                    this.requestMode(requiredMode, constants[8], constants[7], constants[7]);
                    break;
                }
                // The order is fixed: a command, then the priority of each slot item of type
                // constants[10] or constants[11], a one-second pause, the type of
                // equipParts[constants[4]] with a signal wait, and finally the state's slot kind
                // and extra id.
                Game.sendCommand(constants[9], constants[4], constants[0]);
                for (int i = constants[0]; i < source.slots.length; ++i)
                {
                    Message item;
                    if ((item = source.slots[i]) != null && (item.template.type == constants[10] || item.template.type == constants[11]))
                    {
                        GameSender.getInstance().sendByteO(item.priority);
                    }
                }
                AppLauncher.sleepQuietly(1000L);
                Message equipped;
                if ((equipped = source.equipParts[constants[4]]) != null)
                {
                    GameSender.getInstance().sendByteK(equipped.template.type);
                    ThreadGate.waitForSignal();
                }
                Game.sendCommand(slotKinds[this.state], constants[4], extraIds[this.state]);
                // Blocks the thread, checking once a second, until Settings2 has the state's
                // primary entry; there is no limit on the number of checks.
                do
                {
                    AppLauncher.sleepQuietly(1000L);
                }
                while (Settings2.getEntry(primaryIds[this.state]) == null);
                Message secondary;
                // The secondary entry's priority goes out before the primary's, and either one is
                // skipped when Settings2 has no entry for it.
                if ((secondary = Settings2.getEntry(secondaryIds[this.state])) != null)
                {
                    GameSender.getInstance().sendByteO(secondary.priority);
                }
                Message primary;
                if ((primary = Settings2.getEntry(primaryIds[this.state])) != null)
                {
                    GameSender.getInstance().sendByteO(primary.priority);
                }
                AppLauncher.sleepQuietly(1000L);
                // Next comes a second command. Then every slot item whose type is below
                // constants[12], equals constants[13] or constants[3], or whose subtype is
                // constants[14] is sent with its priority in both bytes. The step ends on the long
                // signal wait.
                Game.sendCommand(constants[2], constants[0], constants[0]);
                for (int i = constants[0]; i < source.slots.length; ++i)
                {
                    Message item;
                    if ((item = source.slots[i]) != null && (item.template.type < constants[12] || item.template.type == constants[13] || item.template.type == constants[3] || item.template.subtype == constants[14]))
                    {
                        GameSender.getInstance().sendTwoBytesK(item.priority, item.priority);
                    }
                }
                ThreadGate.waitForSignalLong();
                break;
            }
            case 10:
            {
                // Each option pairs a mode with a startAction argument: option 0 uses constants[6]
                // with constants[9], constants[4] uses constants[2] with constants[15], and
                // constants[16] uses constants[17] with constants[18]. Any other option does
                // nothing.
                if (source.option.value == 0)
                {
                    if (TileMap.animMode == constants[6])
                    {
                        this.setPendingId(constants[7]);
                        this.startAction(constants[9], this.makeTarget(Mob.flagS, Mob.flagT, Mob.flagU));
                    }
                    else
                    {
                        this.requestMode(constants[6], constants[7], constants[7], constants[7]);
                    }
                    break;
                }
                if (source.option.value == constants[4])
                {
                    if (TileMap.animMode == constants[2])
                    {
                        this.setPendingId(constants[7]);
                        this.startAction(constants[15], this.makeTarget(Mob.flagS, Mob.flagT, Mob.flagU));
                    }
                    else
                    {
                        this.requestMode(constants[2], constants[7], constants[7], constants[7]);
                    }
                    break;
                }
                if (source.option.value == constants[16])
                {
                    if (TileMap.animMode == constants[17])
                    {
                        this.setPendingId(constants[7]);
                        this.startAction(constants[18], this.makeTarget(Mob.flagS, Mob.flagT, Mob.flagU));
                    }
                    else
                    {
                        this.requestMode(constants[17], constants[7], constants[7], constants[7]);
                    }
                    break;
                }
                break;
            }
            case 12:
            {
                if (source.option.value == 0)
                {
                    if (TileMap.animMode == constants[19])
                    {
                        this.setPendingId(constants[7]);
                        this.startAction(constants[7], this.makeTarget(Mob.flagS, Mob.flagT, Mob.flagU));
                    }
                    else
                    {
                        this.requestMode(constants[19], constants[7], constants[7], constants[7]);
                    }
                    break;
                }
                // itemSlot records where the item came from: constants[4] when taken from
                // equipParts, constants[0] when looked up in Settings2. itemIdToUse becomes the
                // pending id when no item is found at all.
                int itemSlot = constants[0];
                int itemIdToUse = constants[7];
                Message itemToUse = null;
                if (source.option.value == constants[4])
                {
                    itemSlot = constants[4];
                    // Rebuilt on every call and indexed by characterClass.value; apart from row
                    // constants[0], its rows hold the same constants as primaryIds.
                    final int[] itemIds = new int[constants[18]];
                    itemIds[constants[0]] = constants[20];
                    itemIds[constants[4]] = constants[21];
                    itemIds[constants[16]] = constants[22];
                    itemIds[constants[19]] = constants[23];
                    itemIds[constants[2]] = constants[24];
                    itemIds[constants[9]] = constants[25];
                    itemIds[constants[15]] = constants[26];
                    itemIdToUse = itemIds[source.characterClass.value];
                    // An item in equipParts[constants[4]] is preferred; Settings2 is asked for the
                    // class's id only when that slot is empty.
                    if ((itemToUse = source.equipParts[constants[4]]) == null)
                    {
                        itemSlot = constants[0];
                        itemToUse = Settings2.getEntry(itemIdToUse);
                    }
                }
                else if (source.option.value == constants[16])
                {
                    itemSlot = constants[4];
                    itemIdToUse = constants[27];
                    if ((itemToUse = source.equipParts[constants[5]]) == null)
                    {
                        itemSlot = constants[0];
                        itemToUse = Settings2.getEntry(constants[27]);
                    }
                }
                else if (source.option.value == constants[19])
                {
                    itemSlot = constants[4];
                    // An animStep equal to constants[4] picks constants[28]; any other value picks
                    // constants[29].
                    itemIdToUse = ((source.animStep == constants[4]) ? constants[28] : constants[29]);
                    if ((itemToUse = source.equipParts[constants[30]]) == null)
                    {
                        itemSlot = constants[0];
                        itemToUse = Settings2.getEntry(itemIdToUse);
                    }
                }
                // No item anywhere: in mode constants[2] the wanted id becomes the pending id and
                // an action starts; otherwise that mode is requested.
                if (itemToUse == null)
                {
                    if (TileMap.animMode == constants[2])
                    {
                        this.setPendingId(itemIdToUse);
                        this.startAction(constants[7], this.makeTarget(Mob.flagS, Mob.flagT, Mob.flagU));
                    }
                    else
                    {
                        this.requestMode(constants[2], constants[7], constants[7], constants[7]);
                    }
                    break;
                }
                // Width and height stay constants[0] when the item is none of the three kinds;
                // otherwise each is read from that kind's tables by the item's phase.
                int itemWidth = constants[0];
                int itemHeight = constants[0];
                if (itemToUse.isUnknownKind())
                {
                    // The quotient is narrowed to byte, so a quotient above 127 wraps negative;
                    // for example, 150 becomes -106.
                    itemWidth = (byte)(Game.unknownKindWidths[itemToUse.phase] / constants[16]);
                    itemHeight = Game.unknownKindHeights[itemToUse.phase];
                }
                else if (itemToUse.isPrimaryKind())
                {
                    itemWidth = (byte)(Game.primaryKindWidths[itemToUse.phase] / constants[16]);
                    itemHeight = Game.primaryKindHeights[itemToUse.phase];
                }
                else if (itemToUse.isFirstKind())
                {
                    itemWidth = (byte)(Game.firstKindWidths[itemToUse.phase] / constants[16]);
                    itemHeight = Game.firstKindHeights[itemToUse.phase];
                }
                // Shifting left by constants[4] multiplies by 2 to that power. With a shift of 1,
                // a width of 5 needs sumItemSizes to be at least 10, and a height of 7 needs gold
                // of at least 14. If either check fails, pending id constants[4] is set in mode
                // constants[17] instead of using the item.
                if (itemWidth << constants[4] > sumItemSizes() || itemHeight << constants[4] > source.gold)
                {
                    if (TileMap.animMode == constants[17])
                    {
                        this.setPendingId(constants[4]);
                        this.startAction(constants[7], this.makeTarget(Mob.flagS, Mob.flagT, Mob.flagU));
                    }
                    else
                    {
                        this.requestMode(constants[17], constants[7], constants[7], constants[7]);
                    }
                    break;
                }
                // Using the item needs mode constants[10], requested with constants[8] as in stage
                // 9.
                if (TileMap.animMode != constants[10])
                {
                    this.requestMode(constants[10], constants[8], constants[7], constants[7]);
                    break;
                }
                // Only an item taken from equipParts has its type sent first, followed by a signal
                // wait.
                if (itemSlot != 0)
                {
                    GameSender.getInstance().sendByteK(itemToUse.template.type);
                    ThreadGate.waitForSignal();
                }
                // The phase from before the rounds is kept so the loop can stop, and the final
                // check can tell, once the phase has moved on.
                final int itemID = itemToUse.phase;
                Game.sendCommand(constants[15], constants[0], constants[0]);
                ThreadGate.waitForSignal();
                Game.selectedItem = itemToUse;
                // At most constants[16] rounds, ending early as soon as the item's phase changes.
                for (int n = constants[0]; n < constants[16] && itemToUse.phase == itemID; ++n)
                {
                    // A fresh array of constants[31] entries is made each round, so everything
                    // gathered in one round has to fit in it.
                    Game.offeredItems = new Message[constants[31]];
                    int b = constants[0];
                    int n2 = constants[0];
                    // Takes pieces of type constants[1] with subtype up to constants[19] out of
                    // source.slots, nulling each slot, until their summed unknownKindWidths reach
                    // itemWidth. For pieces of width 2 and 3 with itemWidth 4, both are taken and
                    // the total is 5.
                    for (int j = constants[0]; j < source.slots.length && n2 < itemWidth; ++j)
                    {
                        Message item;
                        if ((item = source.slots[j]) != null && item.template.type == constants[1] && item.template.subtype <= constants[19])
                        {
                            source.slots[j] = null;
                            Game.offeredItems[b++] = item;
                            n2 += Game.unknownKindWidths[item.template.subtype];
                        }
                    }
                    // Sends the selection at least once, then repeats each second after a signal
                    // until offeredItems[constants[0]] is null. When nothing was gathered, that
                    // slot is already null and the body runs once.
                    do
                    {
                        AppLauncher.sleepQuietly(1000L);
                        GameSender.getInstance().sendPieceSelection(Game.selectedItem, Game.offeredItems, constants[0] != 0);
                        ThreadGate.waitForSignal();
                    }
                    while (Game.offeredItems[constants[0]] != null);
                }
                // selectedItem is cleared before the item is sent by priority; a phase higher than
                // before adds an armed two-second wait.
                Game.selectedItem = null;
                GameSender.getInstance().sendByteO(itemToUse.priority);
                if (itemToUse.phase > itemID)
                {
                    ThreadGate.armAndWaitTwoSeconds();
                    break;
                }
                break;
            }
            case 16:
            {
                Message item;
                // Same opening as stage 14, with threshold constants[44] and this class's
                // unlockIds entry.
                if (source.progressLevel >= constants[44] && (item = Settings2.getEntry(unlockIds[source.characterClass.value])) != null)
                {
                    Alert2.showMessage(GameStateHandler.useItemMessage);
                    GameSender.getInstance().sendByteO(item.priority);
                    AppLauncher.sleepQuietly(1000L);
                }
                if (source.option.value == 0)
                {
                    if (TileMap.animMode == constants[43])
                    {
                        this.setPendingId(constants[7]);
                        this.startAction(constants[7], this.makeTarget(Mob.flagS, Mob.flagT, Mob.flagU));
                    }
                    else
                    {
                        this.requestMode(constants[43], constants[7], constants[7], constants[7]);
                    }
                    break;
                }
                if (source.option.value == constants[4])
                {
                    // Option constants[4] shares mode constants[43] with option 0 but starts the
                    // action with constants[14].
                    if (TileMap.animMode == constants[43])
                    {
                        this.setPendingId(constants[7]);
                        this.startAction(constants[14], this.makeTarget(Mob.flagS, Mob.flagT, Mob.flagU));
                    }
                    else
                    {
                        this.requestMode(constants[43], constants[7], constants[7], constants[7]);
                    }
                    break;
                }
                if (source.option.value == constants[16])
                {
                    if (TileMap.animMode == constants[45])
                    {
                        this.setPendingId(constants[7]);
                        this.startAction(constants[46], this.makeTarget(Mob.flagS, Mob.flagT, Mob.flagU));
                    }
                    else
                    {
                        this.requestMode(constants[45], constants[7], constants[7], constants[7]);
                        break;
                    }
                    break;
                }
                break;
            }
            case 13:
            {
                if (source.option.value == 0)
                {
                    if (TileMap.animMode == constants[2])
                    {
                        this.setPendingId(constants[7]);
                        this.startAction(constants[7], this.makeTarget(Mob.flagS, Mob.flagT, Mob.flagU));
                    }
                    else
                    {
                        this.requestMode(constants[2], constants[7], constants[7], constants[7]);
                    }
                    break;
                }
                // Option constants[4] wants constants[32], option constants[16] wants
                // constants[0], and any other non-zero option wants constants[33].
                final int requestedAnimMode = (source.option.value == constants[4]) ? constants[32] : ((source.option.value == constants[16]) ? constants[0] : constants[33]);
                if (TileMap.animMode != requestedAnimMode)
                {
                    // Out of the wanted mode: if the current mode equals itemId1, the upgrade or
                    // itemId2 command is sent here; otherwise itemId1 is requested as the mode.
                    if (TileMap.animMode == itemId1)
                    {
                        // The cost scales with the levels still missing. At two levels below
                        // constants[12], gold must be at least twice constants[34], and that same
                        // 2 is sent as the third value.
                        if (Game.upgradeLevel < constants[12] && source.gold >= constants[34] * (constants[12] - Game.upgradeLevel))
                        {
                            Game.sendCommand(constants[19], constants[0], constants[0]);
                            GameSender.getInstance().sendThreeIntE(constants[18], constants[4], constants[12] - Game.upgradeLevel);
                            ThreadGate.waitTwoSeconds();
                        }
                        else
                        {
                            // itemId2 is a byte, widened to int for both calls.
                            Game.sendCommand(itemId2, constants[0], constants[0]);
                            GameSender.getInstance().sendTwoIntsT(itemId2, constants[0]);
                            TileMap.waitBriefly();
                        }
                    }
                    else
                    {
                        this.requestMode(itemId1, constants[8], constants[7], constants[7]);
                    }
                    break;
                }
                // Each check activates its slot when the value has dropped below its limit divided
                // by constants[16]; both are skipped when currentHp2 is 0 or less.
                if (source.currentHp2 < source.maxHitpoints2 / constants[16] && source.currentHp2 > 0)
                {
                    source.activateSlot(constants[13]);
                }
                if (source.currentHp < source.animFrame / constants[16] && source.currentHp2 > 0)
                {
                    source.activateSlot(constants[3]);
                }
                final Mob otherAvatar;
                // Only the first entry of nearbyMobs is considered; with an empty list the step
                // does nothing more.
                if (Game.nearbyMobs.size() > 0 && (otherAvatar = (Mob)Game.nearbyMobs.elementAt(constants[0])) != null)
                {
                    final Sprite3 config = BaseTask2.config;
                    // Movement happens only when the gap on either axis is larger than the
                    // config's base width or height.
                    if (FastTrig.abs(source.posX - otherAvatar.posX) > config.baseWidth || FastTrig.abs(source.posY - otherAvatar.posY) > config.baseHeight)
                    {
                        if (source.option.value == constants[16])
                        {
                            // Out of view under option constants[16]: move to the fixed point
                            // (constants[35], constants[36]), press and release key constants[7]
                            // with pauses, and end the step without targeting.
                            if (!Mob.isWithinView(otherAvatar))
                            {
                                Mob.moveTo(constants[35], constants[36]);
                                AppLauncher.sleepQuietly(500L);
                                GameCanvas2.instance.keyPressed(constants[7]);
                                AppLauncher.sleepQuietly(250L);
                                GameCanvas2.instance.keyReleased(constants[7]);
                                AppLauncher.sleepQuietly(500L);
                                break;
                            }
                            // The x target is the mob's own x unless it is at or past
                            // TileMap.pixelWidth, in which case pixelWidth minus constants[37] is
                            // used.
                            Mob.moveTo((otherAvatar.posX < TileMap.pixelWidth) ? otherAvatar.posX : (TileMap.pixelWidth - constants[37]), otherAvatar.posY);
                        }
                        else
                        {
                            Mob.moveTo((otherAvatar.posX < TileMap.pixelWidth) ? otherAvatar.posX : (TileMap.pixelWidth - constants[37]), otherAvatar.posY);
                        }
                    }
                    // Both target lists are emptied first, so the send carries nothing from
                    // earlier calls and the mob list holds only this mob.
                    BaseTask2.pieceTargets.removeAllElements();
                    BaseTask2.mobTargets.removeAllElements();
                    BaseTask2.mobTargets.addElement(otherAvatar);
                    GameSender.getInstance().sendPieceListPair(BaseTask2.pieceTargets, BaseTask2.mobTargets, constants[4]);
                    // Once config.duration has passed since startTime, the timer restarts and
                    // flashing is set.
                    if (System.currentTimeMillis() - config.startTime >= config.duration)
                    {
                        config.startTime = System.currentTimeMillis();
                        config.flashing = constants[4] != 0;
                    }
                    break;
                }
                break;
            }
            case 11:
            {
                if (source.option.value == 0)
                {
                    if (TileMap.animMode == constants[6])
                    {
                        this.setPendingId(constants[7]);
                        this.startAction(constants[7], this.makeTarget(Mob.flagS, Mob.flagT, Mob.flagU));
                    }
                    else
                    {
                        this.requestMode(constants[6], constants[7], constants[7], constants[7]);
                    }
                    break;
                }
                if (source.option.value == constants[4])
                {
                    // Sends the name of every non-null nearby mob, one sendStringF call per mob.
                    for (int i = constants[0]; i < Game.nearbyMobs.size(); ++i)
                    {
                        final Mob otherAvatar = (Mob)Game.nearbyMobs.elementAt(i);
                        if (otherAvatar != null)
                        {
                            GameSender.getInstance().sendStringF(otherAvatar.name);
                        }
                    }
                    break;
                }
                break;
            }
            case 15:
            {
                if (source.option.value == 0)
                {
                    if (TileMap.animMode == constants[43])
                    {
                        this.setPendingId(constants[7]);
                        this.startAction(constants[7], this.makeTarget(Mob.flagS, Mob.flagT, Mob.flagU));
                    }
                    else
                    {
                        this.requestMode(constants[43], constants[7], constants[7], constants[7]);
                    }
                    break;
                }
                // Any option other than 0 needs the mode passed as itemId1; it then sends itemId2
                // as a command, waits, and calls BaseTask2.resetAll().
                if (TileMap.animMode != itemId1)
                {
                    this.requestMode(itemId1, constants[8], constants[7], constants[7]);
                    break;
                }
                Game.sendCommand(itemId2, constants[0], constants[0]);
                ThreadGate.armAndWaitTwoSeconds();
                BaseTask2.resetAll();
                break;
            }
            default:
                break;
        }
    }
    /**
     * Adds unknownKindWidths for each of the local player's slot pieces of type constants[1] with
     * subtype up to constants[2]. Empty slots and other items add nothing, so with no matching
     * pieces the result is constants[0].
     */
    private static int sumItemSizes()
    {
        if (GameStateHandler.guard != GameStateHandler.guard)
        {
        }
        final Message[] slots = Mob.getLocalPlayer().slots;
        int total = constants[0];
        for (int i = constants[0]; i < slots.length; ++i)
        {
            final Message item;
            if ((item = slots[i]) != null && item.template.type == constants[1] && item.template.subtype <= constants[2])
            {
                total += Game.unknownKindWidths[item.template.subtype];
            }
        }
        return total;
    }
    /**
     * States 1 to 6 have their own names; any other value, including 0 and negatives, returns
     * defaultName.
     */
    @Override
    public String toString()
    {
        if (GameStateHandler.guard != GameStateHandler.guard)
        {
        }
        switch (this.state)
        {
            case 1:
            {
                return GameStateHandler.stateName1;
            }
            case 2:
            {
                return GameStateHandler.stateName2;
            }
            case 3:
            {
                return GameStateHandler.stateName3;
            }
            case 4:
            {
                return GameStateHandler.stateName4;
            }
            case 5:
            {
                return GameStateHandler.stateName5;
            }
            case 6:
            {
                return GameStateHandler.stateName6;
            }
            default:
            {
                return GameStateHandler.defaultName;
            }
        }
    }
    /**
     * True exactly when the mob's stage has reached constants[3]; the two results are written as
     * constants[4] != 0 and constants[0] != 0.
     */
    @Override
    public boolean isAboveThreshold(final Mob avatar)
    {
        if (GameStateHandler.guard != GameStateHandler.guard)
        {
        }
        if (avatar.stage >= constants[3])
        {
            return constants[4] != 0;
        }
        return constants[0] != 0;
    }
    // Unpacks four chars of the decoded string into each int constant
    private static void initConstants67()
    {
        if (GameStateHandler.guard != GameStateHandler.guard)
        {
        }
        final String s = GameStateHandler.packedConstants;
        // count rounds down, so any one to three chars past the last full group of four are
        // ignored; a 10-char string gives 2 ints.
        final int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; ++i)
        {
            // Chars are 16-bit, so a char above 255 overlaps the next higher byte; chars 0, 0, 1
            // and 2 give 1 << 8 | 2 = 258.
            constants[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }
    // Decodes data whose last two bytes hold a checksum; returns "" on mismatch
    private static String decode(final byte[] array)
    {
        if (GameStateHandler.guard != GameStateHandler.guard)
        {
        }
        // The last two bytes are the checksum trailer, so only the first length minus 2 bytes are
        // decoded.
        final int n = array.length - 2;
        final byte[] array2 = new byte[n];
        final byte[] key = {};
        for (int i = 0; i < n; ++i)
        {
            // Each byte is XORed with the low 8 bits of i*13 and with the key byte at (i*7+3) &
            // 15. It is then reduced by the key byte at i & 15, with the result kept to 8 bits.
            // Both key indices stay within 0 to 15.
            array2[i] = (byte)(((array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < n; ++j)
        {
            // A 16-bit rolling hash with multiplier 31 over the decoded bytes. For bytes 1 and 2
            // it gives 1, then 1*31+2 = 33, so the trailer must be 0 followed by 33.
            checksum = (checksum * 31 + (array2[j] & 0xFF)) & 0xFFFF;
        }
        // The trailer is read big-endian, with the first of the two bytes as the high byte.
        if (checksum != ((array[n] & 0xFF) << 8 | (array[n + 1] & 0xFF)))
        {
            return "";
        }
        try
        {
            // Any exception from building the string also yields an empty string.
            return new String(array2, 0, n, "UTF-8");
        }
        catch (Exception ex)
        {
            return "";
        }
    }
}
