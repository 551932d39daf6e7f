/*
 * Hands items from the actor's buffs slots to the actor named targetName, one batch per tick. mode
 * picks the items: numbers[0] means any item not flagged selected, any other value means items
 * whose tile.kind equals it. Each tick keeps the actor within numbers[4] tiles of the target and
 * sends sendInt67 with its id; once World.loading is set, it picks up to numbers[3] items, puts
 * them in World.pendingUnits, sends them, confirms with sendRequest48, clears their slots and
 * waits for loading to end. When shouldPause holds, outcomes go to Settings through recordResult
 * and a 15 s limit applies; otherwise the wait is unbounded.
 */
package game17;

public class ItemPickupTask extends Task {
    private int mode;
    private long lastRetryTime = 0;
    private static String doneMessage;
    private static String numberText;
    private long lastSendTime;
    private static String modePrefix;
    private static String targetPrefix;
    private static String timeoutMessage;
    private static String interruptedMessage;
    private static String noTargetMessage;
    private static int opaqueValue;
    private static int[] numbers;
    private String targetName;

    static {
        // initStrings must come first: initNumbers unpacks numberText, and both constructors and
        // every tick read numbers.
        initStrings();
        initNumbers();
    }

    public ItemPickupTask(final String targetName, final int mode) {
        super.reset();
        this.targetName = targetName;
        this.mode = mode;
    }

    public ItemPickupTask(final String target) {
        super.reset();
        this.targetName = target;
        this.mode = numbers[0];
    }

    // Packs every four chars of numberText into one int.
    private static void initNumbers() {
        if (opaqueValue != 0) {}
        String s = numberText;
        int i = s.length() / 4;
        numbers = new int[i];
        for (int i1 = 0; i1 < i; ++i1) {
            numbers[i1] = (s.charAt(i1 * 4) << 24) |
                          (s.charAt(i1 * 4 + 1) << 16) |
                          (s.charAt(i1 * 4 + 2) << 8) |
                          s.charAt(i1 * 4 + 3);
        }
    }

    private boolean hasPendingItems() {
        if (opaqueValue != 0) {}
        Unit2[] belongings = Actor.getInstance().buffs;
        // Same slot filter as countPendingItems and selectItems: null slots and items flagged
        // selected are skipped.
        for (int index = numbers[1]; index < belongings.length; ++index) {
            if (belongings[index] != null && !belongings[index].selected) {
                return numbers[2] != 0;
            }
        }
        return numbers[1] != 0;
    }

    private int countItems(final Unit2[] items) {
        if (opaqueValue != 0) {}
        int count = numbers[1];
        // A null array counts like an empty one. Callers pass selectItems output, a fixed
        // numbers[3]-long array padded with nulls, so this gives how many items were actually
        // chosen.
        if (items == null) {
            return numbers[1];
        }
        for (int index = numbers[1]; index < items.length; ++index) {
            if (items[index] != null) {
                ++count;
            }
        }
        return count;
    }

    private boolean shouldPause() {
        if (opaqueValue != 0) {}
        // Timed, result-reporting handling applies only when walker is a PathWalker and a specific
        // item kind is requested.
        if (this.walker instanceof PathWalker && this.mode != numbers[0]) {
            return numbers[2] != 0;
        }
        return numbers[1] != 0;
    }

    private void finish(final String message, final int itemCount, final boolean paused) {
        if (opaqueValue != 0) {}
        this.recordResult(numbers[1] != 0, message, itemCount);
        // Pending state is cleared only while World.loading is still set; activeTask is cleared in
        // every case, so no task stays active.
        if (paused && World.loading) {
            World.getState().clearPending();
        }
        GameState.activeTask = null;
    }

    private int countPendingItems() {
        if (opaqueValue != 0) {}
        Unit2[] belongings = Actor.getInstance().buffs;
        int count = numbers[1];
        for (int index = numbers[1]; index < belongings.length; ++index) {
            if (belongings[index] != null && !belongings[index].selected) {
                ++count;
            }
        }
        return count;
    }

    @Override
    protected void onTick() {
        if (opaqueValue != 0) {}
        boolean paused = shouldPause();
        // Computed before the completion check; in any-item mode it follows hasPendingItems,
        // otherwise countItemsOfType must be positive.
        int hasItems = this.mode == numbers[0] ? (hasPendingItems() ? 1 : 0) : countItemsOfType(this.mode) > 0 ? numbers[2] : numbers[1];
        if (isComplete(Actor.getInstance())) {
            this.complete(numbers[1] != 0);
            return;
        }
        if (hasItems != 0) {
            Actor target;
            Unit2[] items = new Unit2[numbers[3]];
            if ((target = AppController.findByName(this.targetName)) != null) {
                // Close enough on both axes: sends sendInt67 with the target's id, at most once
                // every 500 ms; otherwise moves toward the target. A target not found by name is
                // skipped without moving.
                if (Math.abs(target.posX - Actor.getInstance().posX) <= numbers[4] &&
                    Math.abs(target.posY - Actor.getInstance().posY) <= numbers[4]) {
                    if (System.currentTimeMillis() - this.lastSendTime >= 500L && (this.lastRetryTime == 0L || System.currentTimeMillis() - this.lastRetryTime >= 0L)) {
                        PacketSender.getInstance().sendInt67(target.actorId);
                        this.lastSendTime = System.currentTimeMillis();
                    }
                } else {
                    Actor.isMoving(target.posX, target.posY);
                }
            }
            // Nothing below runs until World.loading is set; until then each tick only approaches
            // and signals the target.
            if (World.loading) {
                int batchSize = this.mode == numbers[0] ? this.countPendingItems() : this.countItemsOfType(this.mode);
                // Clamped to numbers[3], the length of selectItems' result array, so its writes
                // stay in bounds; a larger count is cut to numbers[3].
                int itemLimit = batchSize >= numbers[3] ? numbers[3] : batchSize;
                World.getState().readyFlag = numbers[1];
                Unit2[] selected = this.selectItems(itemLimit, this.mode);
                int total;
                // Nothing selected: the tick ends, and in paused mode the active task is dropped.
                if ((total = this.countItems(selected)) <= 0) {
                    if (paused) {
                        GameState.activeTask = null;
                    }
                    return;
                }
                World.pendingUnits = selected;
                PacketSender.getInstance().sendIntAndUnits(numbers[1], World.pendingUnits);
                World.getState().busyFlag = numbers[2];
                long requestTime = System.currentTimeMillis();
                // Polls every 100 ms for 300 ms; if loading ends meanwhile the wait stops early,
                // and in paused mode finish reports interruptedMessage.
                while (System.currentTimeMillis() - requestTime < 300L) {
                    AppController.sleepFor(100L);
                    if (!World.loading) {
                        if (paused) {
                            this.finish(interruptedMessage, total, numbers[1] != 0);
                        }
                        return;
                    }
                }
                PacketSender.getInstance().sendRequest48();
                World.getState().busyFlag = numbers[2];
                if (!paused) {
                    // Unpaused: slots are emptied right after sending; each item's width is used
                    // as its index into buffs.
                    for (int rem = numbers[1]; rem < numbers[3]; ++rem) {
                        if (selected[rem] != null) {
                            Actor.getInstance().buffs[selected[rem].width] = null;
                        }
                    }
                }
                if (paused) {
                    long timeout = System.currentTimeMillis();
                    // Waits up to 15 s, polling every 200 ms; still loading after that counts as a
                    // timeout, and finish also clears pending state.
                    while (World.loading && System.currentTimeMillis() - timeout < 15000L) {
                        AppController.sleepFor(200L);
                    }
                    if (World.loading) {
                        this.finish(timeoutMessage, total, numbers[2] != 0);
                        return;
                    }
                    // Slots are emptied only after loading ended within the limit; then success is
                    // recorded and lastRetryTime set.
                    for (int rem2 = numbers[1]; rem2 < numbers[3]; ++rem2) {
                        if (selected[rem2] != null) {
                            Actor.getInstance().buffs[selected[rem2].width] = null;
                        }
                    }
                    this.recordResult(numbers[2] != 0, doneMessage, total);
                    this.lastRetryTime = System.currentTimeMillis();
                    return;
                } else {
                    while (World.loading) {
                        AppController.sleepFor(200L);
                    }
                    return;
                }
            }
        } else {
            // No qualifying items left: shows a message and clears the active task.
            GameState.showMessage(noTargetMessage);
            GameState.activeTask = null;
        }
    }

    private static void initStrings() {
        if (opaqueValue != 0) {}
        interruptedMessage = decodeText(new byte[] {});
        timeoutMessage = decodeText(new byte[] {});
        doneMessage = decodeText(new byte[] {});
        noTargetMessage = decodeText(new byte[] {});
        targetPrefix = decodeText(new byte[] {});
        modePrefix = decodeText(new byte[] {});
        numberText = decodeText(new byte[] {});
    }

    @Override
    public String toString() {
        if (opaqueValue != 0) {}
        // Example: mode 7 with target X yields modePrefix followed by "7/X"; in any-item mode only
        // targetPrefix and the name.
        if (this.mode == numbers[0]) {
            return new StringBuilder(targetPrefix).append(this.targetName).toString();
        }
        return new StringBuilder(modePrefix).append(this.mode).append("/").append(this.targetName).toString();
    }

    private int countItemsOfType(final int itemType) {
        if (opaqueValue != 0) {}
        Unit2[] belongings = Actor.getInstance().buffs;
        int count = numbers[1];
        for (int index = numbers[1]; index < belongings.length; ++index) {
            Unit2 item;
            if ((item = belongings[index]) != null && !item.selected && item.tile.kind == itemType) {
                // Multi-cell items add their height: one multi-cell item of height 5 plus one
                // plain item add 6 to the starting count.
                if (item.tile.multiCell) {
                    count += item.height;
                } else {
                    ++count;
                }
            }
        }
        return count;
    }

    // The last two bytes hold a checksum of the decoded text.
    private static String decodeText(byte[] enc) {
        if (opaqueValue != 0) {}
        int len = enc.length - 2;
        byte[] dec = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            byte v = (byte)(((enc[i] & 0xFF)  ^ ((byte)(i * 13) & 0xFF)) ^ (key[(i * 7 + 3) & 0xF] & 0xFF));
            v = (byte)((v & 0xFF) - (key[i & 0xF] & 0xFF));
            dec[i] = (byte)((char)v & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        }
        if (sum != (((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private void recordResult(final boolean success, final String reason, final int itemCount) {
        if (opaqueValue != 0) {}
        // Only paused-mode runs are reported: tickA gets the mode and tickB the item count.
        if (!this.shouldPause()) {
            return;
        }
        Settings.tickA = this.mode;
        Settings.tickB = itemCount;
        if (success) {
            Settings.tickC = numbers[1];
        } else {
            Settings.tickC += numbers[2];
            if (Settings.mode > 0) {
                Settings.mode -= numbers[2];
            }
        }
    }

    public Unit2[] selectItems(int maxCount, final int itemType) {
        if (opaqueValue != 0) {}
        Unit2[] belongings = Actor.getInstance().buffs;
        Unit2[] result = new Unit2[numbers[3]];
        int count = numbers[1];
        for (int index = numbers[1]; index < belongings.length; ++index) {
            // maxCount drops with each pick, so once it reaches 0 later slots are passed over;
            // numbers[0] as itemType matches any kind.
            if (belongings[index] != null && !belongings[index].selected && maxCount > 0 && (itemType == numbers[0] || belongings[index].tile.kind == itemType)) {
                result[count++] = belongings[index];
                --maxCount;
            }
        }
        return result;
    }

    public Object walker;
}
