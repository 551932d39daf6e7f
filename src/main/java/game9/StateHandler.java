/*
 * Runs one step of a quest routine per call. execute checks completion, reads the target map and
 * NPC from NpcHelper, and talks to that NPC itself when the unit has no quest or is on its last
 * steps; otherwise it hands off to handleState. handleState branches on unit.stage and then on
 * unit.quest.step, does one action (open a menu row, send a packet, use an item, or travel to a
 * map and then prepare and perform) and returns, so the next call sees the updated step. All
 * strings and the numbers table come from static initialization.
 */
package game9;

/**
 * Task that travels to an NPC and works through its menu according to the unit's stage and quest step.
 */
public class StateHandler extends BaseTask {
    private static String displayName;
    private static String completedMessage;
    private static String menuOption;
    /**
     * Ints unpacked from numberData by initNumbers; every numeric constant in the branches is read
     * from here by index, so the table's length and order must cover every index used, up to 28.
     */
    private static int[] numbers;
    private static int sentinel;
    /**
     * Decoded string whose chars are packed four per int; only read by initNumbers.
     */
    private static String numberData;

    static {
        // initStrings must run first because initNumbers reads the numberData field that
        // initStrings fills.
        initStrings();
        initNumbers();
    }

    public StateHandler() {
        // Calls the inherited reset so each new instance starts from the base task's reset state.
        super.reset();
    }

    /**
     * Performs the action for the unit's current stage and quest step.
     */
    public void handleState(Unit unit, int mapId, byte npcId) {
        if (sentinel != sentinel) {
        }
        // Only the case for the current stage runs, and within it only the first step comparison
        // that matches; a step with no match reaches break and the call does nothing.
        switch (unit.stage) {
            case 0:
                {
                    // Scans the NPC's menu rows from index numbers[2], compares column numbers[2]
                    // of each row with menuOption, and opens the first matching row; with no match
                    // the call returns without acting.
                    Menu menu = MenuRegistry.menus[npcId];
                    for (int index = numbers[2]; index < menu.options.length; index++) {
                        if (menu.options[index][numbers[2]].equals(menuOption)) {
                            NpcHelper.openMenu(npcId, index, numbers[2]);
                            MainCanvas.refresh();
                            return;
                        }
                    }
                    return;
                }
            case 1:
                // The stage 1 steps each send the same packet to the NPC and differ only in the
                // middle argument; step 0 also opens the NPC's menu first.
                if (unit.quest.step == 0) {
                    NpcHelper.openMenu(npcId, numbers[2], numbers[2]);
                    PacketSender.getInstance().sendThreeByteF(npcId, numbers[1], numbers[3]);
                    MainCanvas.refresh();
                    return;
                }
                if (unit.quest.step == numbers[1]) {
                    PacketSender.getInstance().sendThreeByteF(npcId, numbers[2], numbers[3]);
                    MainCanvas.refresh();
                    return;
                }
                if (unit.quest.step == numbers[4]) {
                    PacketSender.getInstance().sendThreeByteF(npcId, numbers[1], numbers[3]);
                    MainCanvas.refresh();
                    return;
                }
                if (unit.quest.step == numbers[5]) {
                    PacketSender.getInstance().sendThreeByteF(npcId, numbers[4], numbers[3]);
                    MainCanvas.refresh();
                    return;
                }
                if (unit.quest.step == numbers[6]) {
                    PacketSender.getInstance().sendThreeByteF(npcId, numbers[2], numbers[3]);
                    MainCanvas.refresh();
                    return;
                }
                break;
            case 2:
                if (unit.quest.step == 0) {
                    // Sends the inventory index of the first item whose template id equals
                    // numbers[7], skipping empty slots; refresh still runs when no such item
                    // exists.
                    for (int slot = numbers[2]; slot < unit.items.length; slot++) {
                        Item item;
                        if ((item = unit.items[slot]) != null && item.template.id == numbers[7]) {
                            PacketSender.getInstance().sendByteO(item.index);
                            break;
                        }
                    }
                    MainCanvas.refresh();
                    return;
                }
                if (unit.quest.step == numbers[1]) {
                    // Travel-then-act pattern used throughout: when already on map numbers[8],
                    // prepare and perform run; otherwise travel is issued and the same step is
                    // tried again on a later call once the map has changed.
                    if (Player.mapId == numbers[8]) {
                        prepare(numbers[3]);
                        perform(numbers[2], numbers[1]);
                        return;
                    }
                    travel(numbers[8], numbers[3], numbers[3], numbers[3]);
                    return;
                }
                break;
            case 3:
                if (unit.quest.step == 0) {
                    // Waits two seconds, then opens a menu with numbers[6] as the NPC argument
                    // rather than the npcId passed in.
                    GameRuntime.sleepFor(2000L);
                    NpcHelper.openMenu(numbers[6], numbers[2], numbers[2]);
                    PacketSender.getInstance().sendShortOptional(numbers[0], numbers[2], numbers[5]);
                    MainCanvas.refresh();
                    return;
                }
                if (unit.quest.step == numbers[1]) {
                    // Same item lookup as stage 2 step 0, but for template id numbers[9].
                    for (int slot = numbers[2]; slot < unit.items.length; slot++) {
                        Item item;
                        if ((item = unit.items[slot]) != null && item.template.id == numbers[9]) {
                            PacketSender.getInstance().sendByteO(item.index);
                            break;
                        }
                    }
                    MainCanvas.refresh();
                    return;
                }
                if (unit.quest.step == numbers[4]) {
                    if (Player.mapId == numbers[9]) {
                        prepare(numbers[3]);
                        perform(numbers[1], numbers[1]);
                        return;
                    }
                    travel(numbers[9], numbers[3], numbers[3], numbers[3]);
                    return;
                }
                if (unit.quest.step == numbers[5]) {
                    if (Player.mapId == numbers[9]) {
                        prepare(numbers[3]);
                        perform(numbers[4], numbers[1]);
                        return;
                    }
                    travel(numbers[9], numbers[3], numbers[3], numbers[3]);
                    return;
                }
                break;
            case 4:
                if (unit.quest.step == 0) {
                    if (Player.mapId == numbers[10]) {
                        prepare(numbers[3]);
                        perform(numbers[3], numbers[1]);
                        return;
                    }
                    travel(numbers[10], numbers[3], numbers[3], numbers[3]);
                    return;
                }
                if (unit.quest.step == numbers[1]) {
                    if (Player.mapId == numbers[10]) {
                        // Unlike the step above, prepare receives numbers[11], while the map check
                        // and travel stay the same.
                        prepare(numbers[11]);
                        perform(numbers[5], numbers[1]);
                        return;
                    }
                    travel(numbers[10], numbers[3], numbers[3], numbers[3]);
                    return;
                }
                if (unit.quest.step == numbers[4]) {
                    if (Player.mapId == numbers[9]) {
                        prepare(numbers[12]);
                        perform(numbers[6], numbers[1]);
                        return;
                    }
                    travel(numbers[9], numbers[3], numbers[3], numbers[3]);
                    return;
                }
                break;
            case 5:
                if (unit.quest.step == 0) {
                    if (Player.mapId == numbers[13]) {
                        prepare(numbers[3]);
                        perform(numbers[5], numbers[1]);
                        return;
                    }
                    travel(numbers[13], numbers[3], numbers[3], numbers[3]);
                    return;
                }
                if (unit.quest.step == numbers[1]) {
                    if (Player.mapId == numbers[13]) {
                        prepare(numbers[14]);
                        perform(numbers[15], numbers[1]);
                        return;
                    }
                    travel(numbers[13], numbers[3], numbers[3], numbers[3]);
                    return;
                }
                break;
            case 6:
                if (unit.quest.step == 0) {
                    if (Player.mapId == numbers[16]) {
                        prepare(numbers[3]);
                        perform(numbers[3], numbers[1]);
                        return;
                    }
                    travel(numbers[16], numbers[3], numbers[3], numbers[3]);
                    return;
                }
                if (unit.quest.step == numbers[1]) {
                    // These three steps each travel to a different map with zone numbers[17] and
                    // sleep half a second; there is no arrival check, so moving on relies on the
                    // step changing elsewhere.
                    travel(numbers[4], numbers[17], numbers[3], numbers[3]);
                    GameRuntime.sleepFor(500L);
                    return;
                }
                if (unit.quest.step == numbers[4]) {
                    travel(numbers[18], numbers[17], numbers[3], numbers[3]);
                    GameRuntime.sleepFor(500L);
                    return;
                }
                if (unit.quest.step == numbers[5]) {
                    travel(numbers[16], numbers[17], numbers[3], numbers[3]);
                    GameRuntime.sleepFor(500L);
                    return;
                }
                break;
            case 7:
                if (unit.quest.step == 0) {
                    if (Player.mapId == numbers[18]) {
                        prepare(numbers[3]);
                        perform(numbers[3], numbers[1]);
                        return;
                    }
                    travel(numbers[18], numbers[3], numbers[3], numbers[3]);
                    return;
                }
                if (unit.quest.step == numbers[1]) {
                    // Travels to the target map before talking, unlike the later steps of this
                    // stage, which assume the player is already there.
                    travel(mapId, numbers[17], numbers[3], numbers[3]);
                    NpcHelper.openMenu(npcId, numbers[2], numbers[2]);
                    PacketSender.getInstance().sendThreeByteF(npcId, numbers[1], numbers[3]);
                    MainCanvas.refresh();
                    return;
                }
                if (unit.quest.step == numbers[4]) {
                    PacketSender.getInstance().sendThreeByteF(npcId, numbers[2], numbers[3]);
                    MainCanvas.refresh();
                    return;
                }
                if (unit.quest.step == numbers[5]) {
                    PacketSender.getInstance().sendThreeByteF(npcId, numbers[1], numbers[3]);
                    MainCanvas.refresh();
                    return;
                }
                if (unit.quest.step == numbers[6]) {
                    PacketSender.getInstance().sendThreeByteF(npcId, numbers[1], numbers[3]);
                    MainCanvas.refresh();
                    return;
                }
                if (unit.quest.step == numbers[19]) {
                    PacketSender.getInstance().sendThreeByteF(npcId, numbers[4], numbers[3]);
                    MainCanvas.refresh();
                    return;
                }
                if (unit.quest.step == numbers[20]) {
                    NpcHelper.openMenu(npcId, numbers[2], numbers[2]);
                    PacketSender.getInstance().sendThreeByteF(npcId, numbers[4], numbers[3]);
                    MainCanvas.refresh();
                    return;
                }
                if (unit.quest.step == numbers[21]) {
                    PacketSender.getInstance().sendThreeByteF(npcId, numbers[2], numbers[3]);
                    MainCanvas.refresh();
                    return;
                }
                if (unit.quest.step == numbers[22]) {
                    PacketSender.getInstance().sendThreeByteF(npcId, numbers[4], numbers[3]);
                    MainCanvas.refresh();
                    return;
                }
                if (unit.quest.step == numbers[0]) {
                    PacketSender.getInstance().sendThreeByteF(npcId, numbers[4], numbers[3]);
                    MainCanvas.refresh();
                    return;
                }
                if (unit.quest.step == numbers[23]) {
                    PacketSender.getInstance().sendThreeByteF(npcId, numbers[1], numbers[3]);
                    MainCanvas.refresh();
                    return;
                }
                if (unit.quest.step == numbers[24]) {
                    NpcHelper.openMenu(npcId, numbers[2], numbers[2]);
                    PacketSender.getInstance().sendThreeByteF(npcId, numbers[2], numbers[3]);
                    MainCanvas.refresh();
                    return;
                }
                if (unit.quest.step == numbers[25]) {
                    PacketSender.getInstance().sendThreeByteF(npcId, numbers[1], numbers[3]);
                    MainCanvas.refresh();
                    return;
                }
                if (unit.quest.step == numbers[26]) {
                    PacketSender.getInstance().sendThreeByteF(npcId, numbers[4], numbers[3]);
                    MainCanvas.refresh();
                    return;
                }
                if (unit.quest.step == numbers[27]) {
                    PacketSender.getInstance().sendThreeByteF(npcId, numbers[4], numbers[3]);
                    MainCanvas.refresh();
                    return;
                }
                if (unit.quest.step == numbers[28]) {
                    PacketSender.getInstance().sendThreeByteF(npcId, numbers[1], numbers[3]);
                    MainCanvas.refresh();
                    return;
                }
                break;
            case 8:
                {
                    if (unit.quest.step == 0) {
                        if (Player.mapId == numbers[16]) {
                            prepare(numbers[3]);
                            perform(numbers[3], numbers[1]);
                            return;
                        }
                        travel(numbers[16], numbers[3], numbers[3], numbers[3]);
                        return;
                    }
                    // For any step other than 0, travels to the target map, resets the NPC menu
                    // and runs the same menuOption search as stage 0, then sleeps one second after
                    // opening the row; with no match it falls to break.
                    travel(mapId, numbers[17], numbers[3], numbers[3]);
                    NpcHelper.resetMenu(npcId);
                    Menu menu = MenuRegistry.menus[npcId];
                    for (int index = numbers[2]; index < menu.options.length; index++) {
                        if (menu.options[index][numbers[2]].equals(menuOption)) {
                            NpcHelper.openMenu(npcId, index, numbers[2]);
                            MainCanvas.refresh();
                            GameRuntime.sleepFor(1000L);
                            return;
                        }
                    }
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Turns an encoded byte array back into text: each byte is XORed with a position term and a
     * key byte, another key byte is subtracted, and the result is masked to eight bits.
     */
    private static String decode(byte[] data) {
        if (sentinel != sentinel) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
                    & 0xff);
        }
        // The last two bytes hold a checksum of the decoded text.
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            // Rolling hash kept to 16 bits, e.g. decoded bytes 65 then 66 give 65, then 65 * 31 +
            // 66 = 2081.
            checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
        }
        // The stored checksum is big-endian in the last two bytes; a mismatch or a failed UTF-8
        // conversion yields the empty string rather than an exception.
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Compares the stage with numbers[0]: at or above it the result is numbers[1] != 0, below it
     * numbers[2] != 0, so both outcomes are taken from the table.
     */
    public boolean isCompleted(Unit unit) {
        if (sentinel != sentinel) {
        }
        if (unit.stage >= numbers[0]) {
            return numbers[1] != 0;
        }
        return numbers[2] != 0;
    }

    /**
     * Entry point for each tick; the checks run in a fixed order (completed, should stop, no
     * quest, last steps) and handleState is reached only when none applies.
     */
    @Override
    protected void execute() {
        if (sentinel != sentinel) {
        }
        Unit unit = Unit.getCurrent();
        // A completed routine shows its message and clears Console.currentTask so it is not run
        // again.
        if (isCompleted(unit)) {
            TaskRunner.showMessage(completedMessage);
            Console.currentTask = null;
            return;
        }
        // Map and NPC are fetched before the stop check, and handleState receives them as its
        // mapId and npcId.
        byte mapId = NpcHelper.getTargetMap();
        byte npcId = NpcHelper.getTargetNpc();
        if (shouldStop(unit)) {
            // Finishes with the flag numbers[2] != 0, the same value isCompleted returns below the
            // stage threshold.
            finish(numbers[2] != 0);
            return;
        }
        // Without a quest, the player is first moved to the NPC's map; on a later call, once
        // there, the NPC's first menu row is opened and a packet sent, and targetZone is set to
        // numbers[3].
        if (unit.quest == null) {
            if (Player.mapId != mapId) {
                travel(mapId, numbers[17], numbers[3], numbers[3]);
                return;
            }
            NpcHelper.openMenu(npcId, numbers[2], numbers[2]);
            PacketSender.getInstance().sendThreeByteF(npcId, numbers[2], numbers[3]);
            MainCanvas.refresh();
            targetZone = numbers[3];
            return;
        }
        // A step counts as final when it is at least steps.length minus numbers[1]; for a
        // five-step quest that threshold is 5 minus numbers[1], and those steps take the same talk
        // path as having no quest.
        if (unit.quest.step >= unit.quest.steps.length - numbers[1]) {
            if (Player.mapId != mapId) {
                travel(mapId, numbers[17], numbers[3], numbers[3]);
                return;
            }
            NpcHelper.openMenu(npcId, numbers[2], numbers[2]);
            PacketSender.getInstance().sendThreeByteF(npcId, numbers[2], numbers[3]);
            MainCanvas.refresh();
            targetZone = numbers[3];
            return;
        }
        handleState(unit, mapId, npcId);
    }

    @Override
    public String toString() {
        if (sentinel != sentinel) {
        }
        // Returns the decoded display name, which is empty if its checksum failed.
        return displayName;
    }

    // Each number is packed into four chars of the decoded string.
    private static void initNumbers() {
        if (sentinel != sentinel) {
        }
        String packed = numberData;
        // Each group of four chars is joined big-endian into one int; chars beyond the last full
        // group are dropped, e.g. a 9-char string gives 2 numbers.
        int count = packed.length() / 4;
        numbers = new int[count];
        for (int index = 0; index < count; index++) {
            numbers[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8
                    | packed.charAt(index * 4 + 3);
        }
    }

    private static void initStrings() {
        if (sentinel != sentinel) {
        }
        // A checksum failure leaves a field as the empty string; for numberData that makes
        // initNumbers build an empty table.
        menuOption = decode(new byte[]{});
        completedMessage = decode(new byte[]{});
        displayName = decode(new byte[]{});
        numberData = decode(new byte[]{});
    }
}
