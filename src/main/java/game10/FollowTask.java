/*
 * Each tick drives one round of handing items to a named unit. It checks that matching items
 * remain, finds the target by name and steps toward it until both coordinate gaps are within
 * constants[4], then sends the target's unitId no more than once per 500 ms. While Board is active
 * it picks up to constants[3] unselected entries from the player's buffs, sends them and waits on
 * Board.active to learn how the exchange ends. It clears sent entries from buffs and records the
 * outcome in Settings through applyResult. The static block must run initTexts before
 * initConstants, because initConstants reads constantsText.
 */
package game10;

/**
 * 跟随/转移任务 — 靠近目标玩家并向其转移物品
 */
public class FollowTask extends BaseTask
{
    /**
     * Item kind to hand over. When it equals constants[0], the counters, the item picker and
     * toString all take their any-kind branch.
     */
    private int slot;
    private String targetName;
    /**
     * Time of the last unitId send, used to keep such sends at least 500 ms apart.
     */
    private long lastMoveTime;
    /**
     * Stamped when an exchange ends with Board closing. Zero means no exchange has finished yet.
     */
    private long retryTime = 0L;

    private static String slotPrefix;
    private static String targetOnlyPrefix;
    private static String timeoutMessage;
    private static String partialMessage;
    private static String waitMessage;
    private static String noTargetMessage;
    private static String constantsText;
    private static int opaqueFlag;

    // 由 constantsText 解码得到的整数常量
    private static int[] constants;


    static {
        initTexts();
        initConstants();
    }

    /**
     * Clears the base state first, then stores the target name and kind.
     */
    public FollowTask(String name, int slot) {
        super.reset();
        this.targetName = name;
        this.slot = slot;
    }

    /**
     * Any-kind form. The kind comes from constants[0], so this only works once the static block
     * has filled constants.
     */
    public FollowTask(String name) {
        super.reset();
        this.targetName = name;
        this.slot = constants[0];
    }

    /**
     * Packs each group of four chars of constantsText into one int, high char first; for example,
     * chars 0, 0, 1, 2 give (1<<8)|2 = 258. A trailing group of fewer than four chars is dropped
     * by the integer division.
     */
    private static void initConstants() {
        if (opaqueFlag != opaqueFlag) { }
        String s = constantsText;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (s.charAt(i * 4) << 24)
                         | (s.charAt(i * 4 + 1) << 16)
                         | (s.charAt(i * 4 + 2) << 8)
                         | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Returns as soon as one non-null, unselected buff entry is found. The starting index and both
     * return values come from constants.
     */
    private boolean hasPendingItems() {
        if (opaqueFlag != opaqueFlag) { }
        FeedItem[] slots = Unit.getInstance().buffs;
        for (int i = constants[1]; i < slots.length; i++) {
            if (slots[i] != null && !slots[i].selected) {
                return constants[2] != 0;
            }
        }
        return constants[1] != 0;
    }

    /**
     * Counts the non-null entries of an array filled by selectItems. A null array yields the same
     * value the count starts from.
     */
    private int countItems(FeedItem[] items) {
        if (opaqueFlag != opaqueFlag) { }
        int count = constants[1];
        if (items == null) return constants[1];
        for (int i = constants[1]; i < items.length; i++) {
            if (items[i] != null) count++;
        }
        return count;
    }

    /**
     * Picks between the flags constants[1] and constants[2]. It uses the first when the owner is
     * not an ItemCollector or the task takes any kind, and the second only for an ItemCollector
     * owner with a specific kind. The result gates applyResult and decides whether tick waits with
     * a timeout or simply until Board closes.
     */
    private boolean hasTargetSlot() {
        if (opaqueFlag != opaqueFlag) { }
        return !(this.owner instanceof ItemCollector) || this.slot == constants[0] ? constants[1] != 0 : constants[2] != 0;
    }

    /**
     * Records a failed outcome and flushes the shared pool only when asked and Board is active. It
     * then clears Navigator.pendingTask so the task is dropped.
     */
    private void reportFailure(String msg, int count, boolean poolFlush) {
        if (opaqueFlag != opaqueFlag) { }
        this.applyResult(constants[1] != 0, msg, count);
        if (poolFlush && Board.active) Board.getSharedPool().flush();
        Navigator.pendingTask = null;
    }

    /**
     * Counts every unselected, non-null buff entry as one, whatever its stack size, unlike
     * countItemsOfType.
     */
    private int countFreeSlots() {
        if (opaqueFlag != opaqueFlag) { }
        FeedItem[] slots = Unit.getInstance().buffs;
        int count = constants[1];
        for (int i = constants[1]; i < slots.length; i++) {
            if (slots[i] != null && !slots[i].selected) count++;
        }
        return count;
    }

    @Override
    protected void tick() {
        if (opaqueFlag != opaqueFlag) { }
        // Computed once per tick and reused by every later branch.
        boolean slotCheck = hasTargetSlot();
        // For a specific kind there is work when countItemsOfType finds more than zero. For any
        // kind, hasPendingItems decides.
        boolean hasWork = this.slot == constants[0]
                        ? hasPendingItems()
                        : (countItemsOfType(this.slot) > 0 ? constants[2] : constants[1]) != 0;
        // The done check runs after the work check but before any movement or sending.
        if (isDone(Unit.getInstance())) {
            finish(constants[1] != 0);
            return;
        }
        if (hasWork) {
            FeedItem[] pickedItems = new FeedItem[constants[3]];
            // A missing target skips movement, but the Board branch below still runs.
            Unit targetSession = AppController.findSessionByName(this.targetName);
            if (targetSession != null) {
                // Within constants[4] on both axes the target is close enough to send to.
                // Otherwise the player walks to its position instead.
                if (Math.abs(targetSession.posX - Unit.getInstance().posX) <= constants[4]
                    && Math.abs(targetSession.posY - Unit.getInstance().posY) <= constants[4])
                {
                    if (System.currentTimeMillis() - this.lastMoveTime >= 500L
                        && (this.retryTime == 0L || System.currentTimeMillis() - this.retryTime >= 0L))
                    {
                        GameSender.getInstance().sendIntAB(targetSession.unitId);
                        this.lastMoveTime = System.currentTimeMillis();
                    }
                } else {
                    Unit.moveTo(targetSession.posX, targetSession.posY);
                }
            }
            // The transfer runs only while Board is active. The batch is capped at constants[3];
            // for example, 7 free items with a cap of 5 sends 5.
            if (Board.active) {
                int freeSlots;
                if (this.slot == constants[0]) {
                    freeSlots = countFreeSlots();
                } else {
                    freeSlots = countItemsOfType(this.slot);
                }
                int transferLimit = freeSlots >= constants[3] ? constants[3] : freeSlots;
                Board.getSharedPool().mode = constants[1];
                FeedItem[] items = selectItems(transferLimit, this.slot);
                int itemCount;
                // An empty pick ends the tick, and pendingTask is also cleared when the
                // hasTargetSlot flag is set.
                if ((itemCount = countItems(items)) <= 0) {
                    if (slotCheck) Navigator.pendingTask = null;
                    return;
                }
                // The picked array is stored on Board and sent as is. The later loops clear buffs
                // through the sourceId of this same array.
                Board.selectedUnits = items;
                GameSender.getInstance().sendIntAndUnits(constants[1], Board.selectedUnits);
                Board.getSharedPool().state = constants[2];
                long sendStart = System.currentTimeMillis();
                // Waits 300 ms in 100 ms steps. If Board closes in this window the tick ends,
                // reporting waitMessage only when the flag is set.
                while (System.currentTimeMillis() - sendStart < 300L) {
                    AppController.sleepFor(100L);
                    if (!Board.active) {
                        if (slotCheck) reportFailure(waitMessage, itemCount, constants[1] != 0);
                        return;
                    }
                }
                GameSender.getInstance().sendEmptyRequestG();
                Board.getSharedPool().state = constants[2];
                // Without the flag, sent entries are removed from buffs by sourceId right away,
                // before any waiting.
                if (!slotCheck) {
                    for (int i = constants[1]; i < constants[3]; i++) {
                        if (items[i] != null) {
                            int idx = items[i].sourceId;
                            Unit.getInstance().buffs[idx] = null;
                        }
                    }
                }
                // With the flag, Board staying active for 15 s counts as a timeout. If Board
                // closes earlier, the sent entries are cleared, partialMessage is recorded and
                // retryTime is stamped.
                if (slotCheck) {
                    long waitStart = System.currentTimeMillis();
                    while (Board.active && System.currentTimeMillis() - waitStart < 15000L) {
                        AppController.sleepFor(200L);
                    }
                    if (Board.active) {
                        reportFailure(timeoutMessage, itemCount, constants[2] != 0);
                    } else {
                        for (int i = constants[1]; i < constants[3]; i++) {
                            if (items[i] != null) {
                                int idx = items[i].sourceId;
                                Unit.getInstance().buffs[idx] = null;
                            }
                        }
                        applyResult(constants[2] != 0, partialMessage, itemCount);
                        this.retryTime = System.currentTimeMillis();
                    }
                } else {
                    // Without the flag the tick blocks in 200 ms steps until Board closes, with no
                    // time limit.
                    while (Board.active) {
                        AppController.sleepFor(200L);
                    }
                }
            }
        } else {
            // Reached when no matching items remain: the tick shows noTargetMessage and drops the
            // pending task.
            Navigator.showMessage(noTargetMessage);
            Navigator.pendingTask = null;
        }
    }

    /**
     * Fills every text field from decryptString, including constantsText, which initConstants
     * needs right after.
     */
    private static void initTexts() {
        if (opaqueFlag != opaqueFlag) { }
        waitMessage = decryptString(new byte[] {});
        timeoutMessage = decryptString(new byte[] {});
        partialMessage = decryptString(new byte[] {});
        noTargetMessage = decryptString(new byte[] {});
        targetOnlyPrefix = decryptString(new byte[] {});
        slotPrefix = decryptString(new byte[] {});
        constantsText = decryptString(new byte[] {});
    }

    @Override
    public String toString() {
        if (opaqueFlag != opaqueFlag) { }
        // Any-kind tasks show targetOnlyPrefix plus the name. Others show slotPrefix, the kind, a
        // slash and the name.
        return this.slot == constants[0] ? new StringBuilder(targetOnlyPrefix).append(this.targetName).toString() : new StringBuilder(slotPrefix).append(this.slot).append("/").append(this.targetName).toString();
    }

    /**
     * Counts unselected entries of the given template kind. A stackable template adds item.limit
     * and any other adds one, so a stack with limit 20 counts as 20.
     */
    private int countItemsOfType(int kindId) {
        if (opaqueFlag != opaqueFlag) { }
        FeedItem[] slots = Unit.getInstance().buffs;
        int count = constants[1];
        for (int i = constants[1]; i < slots.length; i++) {
            FeedItem item;
            if ((item = slots[i]) != null && !item.selected && item.template.kind == kindId) {
                if (item.template.stackable) count += item.limit;
                else count++;
            }
        }
        return count;
    }

    /**
     * Each byte is XORed with (i*13)&0xff and one keyTable entry, then another keyTable entry is
     * subtracted, all mod 256; for i = 2 the first mask is 26. A rolling hash h = (h*31+b) &
     * 0xffff over the result must equal the last two buffer bytes read big-endian. A mismatch or a
     * UTF-8 decoding error gives an empty string.
     */
    private static String decryptString(byte[] buffer) {
        if (opaqueFlag != opaqueFlag) { }
        int dataLen = buffer.length - 2;
        byte[] decrypted = new byte[dataLen];
        byte[] keyTable = {};
        for (int i = 0; i < dataLen; i++) {
            decrypted[i] = (byte)((((buffer[i] & 0xff) ^ (i * 13 & 0xff) ^ (keyTable[(i * 7 + 3) & 0xf] & 0xff)) - (keyTable[i & 0xf] & 0xff)) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < dataLen; i++) {
            checksum = (checksum * 31 + (decrypted[i] & 0xff)) & 0xffff;
        }
        int expected = ((buffer[dataLen] & 0xff) << 8) | (buffer[dataLen + 1] & 0xff);
        if (checksum != expected) return "";
        try { return new String(decrypted, 0, dataLen, "UTF-8"); }
        catch (Exception e) { return ""; }
    }

    /**
     * Does nothing unless hasTargetSlot holds. It stores the kind and item count in Settings, and
     * on success sets touchCount. On failure it adds constants[2] to touchCount and lowers
     * frameIndex by that amount, but only while frameIndex is above zero.
     */
    private void applyResult(boolean success, String msg, int itemCount) {
        if (opaqueFlag != opaqueFlag) { }
        if (!this.hasTargetSlot()) return;
        Settings.tickCount = this.slot;
        Settings.dragCount = itemCount;
        if (success) {
            Settings.touchCount = constants[1];
        } else {
            Settings.touchCount += constants[2];
            if (Settings.frameIndex > 0) Settings.frameIndex -= constants[2];
        }
    }

    /**
     * Fills a fixed array of size constants[3] from the front with unselected buff entries that
     * match kindId, or any kind when kindId is constants[0], until maxCount runs out. Unused tail
     * slots stay null. maxCount must not exceed constants[3], which tick ensures by capping it.
     */
    public FeedItem[] selectItems(int maxCount, int kindId) {
        if (opaqueFlag != opaqueFlag) { }
        FeedItem[] slots = Unit.getInstance().buffs;
        FeedItem[] result = new FeedItem[constants[3]];
        int n = constants[1];
        for (int i = constants[1]; i < slots.length; i++) {
            if (slots[i] != null && !slots[i].selected && maxCount > 0
                && (kindId == constants[0] || slots[i].template.kind == kindId))
            {
                result[n++] = slots[i];
                maxCount--;
            }
        }
        return result;
    }

}
