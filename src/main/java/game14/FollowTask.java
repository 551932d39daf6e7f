/*
 * Drives the player toward a named unit and hands it a batch of bag items. On each `process` call
 * it counts eligible items, finds the target by name, and then either sends the target's `teamId`
 * (throttled to one send per 500 ms) or walks toward it. Next it selects up to `intConstants[3]`
 * items, sends them, waits 300 ms and sends a follow-up. Finally it either clears the sent slots
 * and blocks until `World.running` drops, or, in ranged mode, waits up to 15 s and reports through
 * `Settings`. Messages and numeric constants are static and filled once, in order, by the static
 * initializer.
 */
package game14;

public class FollowTask extends Task {

    private String targetName;
    /**
     * Equal to `intConstants[0]` means any item kind is accepted; any other value must match an
     * item's `def.mapId`.
     */
    private int radius;
    /**
     * Time of the last `sendIntAb`; each new send needs at least 500 ms since then.
     */
    private long lastSendTime;
    /**
     * Zero until a ranged attempt ends with the world stopping; then it holds that moment.
     */
    private long lastRetryTime = 0;
    private static String rangedPrefix;
    private static String namePrefix, waitMessage, timeoutMessage, failMessage, noTargetMessage;
    private static int opaqueFlag;
    private static String intConstantsText;
    private static int[] intConstants;

    static { initMessages(); initIntConstants(); }

    public FollowTask(String name, int mapNumber) {
        super.reset();
        targetName =
                name;
        radius = mapNumber;
    }

    public FollowTask(String name) {
        super.reset();
        targetName =
                name;
        // Stores the any-kind value, so selection and counting ignore `def.mapId`.
        radius = intConstants[0];
    }

    // each int is packed from four consecutive chars, high byte first
    private static void initIntConstants() {
        String src = intConstantsText;
        // Integer division drops a trailing partial group; for example, 9 chars give 2 ints and
        // the last char is ignored.
        intConstants = new int[src.length() / 4];
        for (int i = 0; i < intConstants.length; i++)
            intConstants[i] = (src.charAt(i * 4) << 24) | (src.charAt(i * 4 + 1) << 16) | (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3);
    }

    /**
     * Returns the truth of `intConstants[2]` on the first non-null unselected slot found from
     * index `intConstants[1]`, and the truth of `intConstants[1]` otherwise.
     */
    private boolean hasOccupiedSlot() {
        Unit2[] items = Unit.getInstance().items;
        for (int i = intConstants[1]; i < items.length; i++)
            if (items[i] != null && !items[i].selected)
                return intConstants[2] != 0;
        return intConstants[1] != 0;
    }

    private int countNonNullSlots(Unit2[] bls) {
        int color = intConstants[1];
        // A null array yields the start value unchanged.
        if (bls == null)
            return color;
        int i;
        for (i = intConstants[1]; i < bls.length; i++)
            if (bls[i] != null)
                color++;
        return color;
    }

    private boolean isRangedMode() {
        // Ranged mode needs both a `PathFollower` worker and a specific item kind.
        if (worker instanceof PathFollower && radius != intConstants[0])
            return intConstants[2] != 0;
        return intConstants[1] != 0;
    }

    private void finishWithMessage(String text, int count, boolean refreshFrame) {
        setStatus(intConstants[1] != 0, text, count);
        if (refreshFrame && World.running)
            World.getSession().doFrame();
        // Clearing the current task after `setStatus` ends this task.
        Settings2.currentTask = null;
    }

    /**
     * Counts each unselected item once, whatever its stack size, unlike `countItemsOfKind`.
     */
    private int countItemsInBag() {
        Unit2[] items = Unit.getInstance().items;
        int result = intConstants[1];
        for (int i = intConstants[1]; i < items.length; i++) {
            if (items[i] != null && !items[i].selected)
                result++;
        }
        return result;
    }

    @Override
    protected void process() {
        // Computed once so that every later branch in this call agrees on the mode.
        boolean rangedCheck = isRangedMode();
        // Nonzero means there is at least one item to hand over; any-kind mode asks
        // `hasOccupiedSlot`, while specific mode needs a positive `countItemsOfKind`.
        int count = radius == intConstants[0]
                ? (hasOccupiedSlot() ? 1 : 0)
                : countItemsOfKind(radius) > 0
                ? intConstants[2] : intConstants[1];
        // Checked before anything is sent.
        if (shouldStop(Unit.getInstance())) {
            complete(intConstants[1] != 0);
            return;
        }
        if (count != 0) {
            Unit2[] bls = new Unit2[intConstants[3]];
            Unit target;
            if ((target = RuntimeState.findByName(targetName)) != null) {
                // Both axes must be within `intConstants[4]`; for example, with a limit of 3, dx 2
                // and dy 5 fail, so the player walks instead.
                if (Math.abs(target.posX - Unit.getInstance().posX) <= intConstants[4]
                        && Math.abs(target.posY - Unit.getInstance().posY) <= intConstants[4]) {
                    if (System.currentTimeMillis() - lastSendTime >= 500L
                            && (lastRetryTime == 0 || System.currentTimeMillis() - lastRetryTime >= 0L)) {
                        ServerSender.getInstance().sendIntAb(target.teamId);
                        lastSendTime = System.currentTimeMillis();
                    }
                } else
                    Unit.moveTo(target.posX, target.posY);
            }
            if (World.running) {
                int max =
                        radius == intConstants[0]
                                ? countItemsInBag()
                                : countItemsOfKind(radius);
                // Capped at the length of the `bls` array.
                if (max >= intConstants[3])
                    max = intConstants[3];
                World.getSession().pendingMode = intConstants[1];
                bls = selectItems(max, radius);
                int sent;
                // An empty selection stops here without sending anything; in ranged mode it also
                // drops the task.
                if ((sent = countNonNullSlots(bls)) <= 0) {
                    if (rangedCheck)
                        Settings2.currentTask = null;
                    return;
                }
                // The same array is published and sent, so `World.pendingItems` mirrors what went
                // out.
                World.pendingItems = bls;
                ServerSender.getInstance().sendIntAndUnits(intConstants[1], World.pendingItems);
                World.getSession().sendFlag = intConstants[2];
                long pingStart = System.currentTimeMillis();
                // Waits 300 ms in 100 ms steps; if the world stops meanwhile, ranged mode reports
                // `waitMessage` and this call ends before the follow-up send.
                while (true) {
                    if (System.currentTimeMillis() - pingStart >= 300L)
                        break;
                    RuntimeState.sleepQuietly(100L);
                    if (!World.running) {
                        if (rangedCheck)
                            finishWithMessage(waitMessage, sent, intConstants[1] != 0);
                        return;
                    }
                }
                ServerSender.getInstance().sendSimpleHg();
                World.getSession().sendFlag = intConstants[2];
                if (!rangedCheck) {
                    // Each selected item's `priority` serves as its slot index in the bag, and
                    // that slot is emptied.
                    for (int i = intConstants[1]; i < intConstants[3]; i++) {
                        if (bls[i] != null) {
                            int idx = bls[i].priority;
                            Unit.getInstance().items[idx] = null;
                        }
                    }
                }
                if (rangedCheck) {
                    long startTime = System.currentTimeMillis();
                    // Waits up to 15 s for `World.running` to turn false.
                    while (World.running
                            && System.currentTimeMillis() - startTime < 15000L) {
                        RuntimeState.sleepQuietly(200L);
                    }
                    if (World.running) {
                        // Still running after 15 s counts as a timeout and clears the task.
                        finishWithMessage(timeoutMessage, sent, intConstants[2] != 0);
                        return;
                    }
                    for (int i = intConstants[1]; i < intConstants[3]; i++) {
                        if (bls[i] != null) {
                            int idx = bls[i].priority;
                            Unit.getInstance().items[idx] = null;
                        }
                    }
                    // Unlike `finishWithMessage`, this leaves the task current.
                    setStatus(intConstants[2] != 0, failMessage, sent);
                    lastRetryTime = System.currentTimeMillis();
                } else
                    while (World.running)
                        RuntimeState.sleepQuietly(200L);
            }
        } else {
            // Nothing to hand over, so the task posts `noTargetMessage` and removes itself.
            Settings2.names(noTargetMessage);
            Settings2.currentTask = null;
        }
    }

    private static void initMessages() {
        waitMessage = decodeText(new byte[]{});
        timeoutMessage = decodeText(new byte[]{});
        failMessage = decodeText(new byte[]{});
        noTargetMessage = decodeText(new byte[]{});
        namePrefix = decodeText(new byte[]{});
        rangedPrefix = decodeText(new byte[]{});
        intConstantsText = decodeText(new byte[]{});
    }

    @Override
    public String toString() {
        // The any-kind form shows only the name; otherwise it shows the kind and the name
        // separated by a slash.
        if (radius == intConstants[0])
            return new StringBuilder(namePrefix).append(targetName).toString();
        return new StringBuilder(rangedPrefix).append(radius).append("/").append(targetName).toString();
    }

    /**
     * Stackable items add their `tier` and others add 1; for example, a stack with tier 5 plus one
     * single item give 6.
     */
    private int countItemsOfKind(int target) {
        Unit2[] items = Unit.getInstance().items;
        int count = intConstants[1];
        for (int i = intConstants[1]; i < items.length; i++) {
            Unit2 item;
            if ((item = items[i]) != null && !item.selected && item.def.mapId == target) {
                if (item.def.stackable)
                    count += item.tier;
                else
                    count++;
            }
        }
        return count;
    }

    /**
     * Each byte is XORed with `(i*13)&0xFF` and a key byte, then another key byte is subtracted
     * mod 256. The last two input bytes hold a big-endian checksum of the result.
     */
    private static String decodeText(byte[] enc) {
        int dataLen = enc.length - 2;
        byte[] data = new byte[dataLen];
        byte[] k = {};
        for (int i = 0; i < dataLen; i++)
            data[i] = (byte)((((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 15] & 0xFF)) - (k[i & 15] & 0xFF)) & 0xFF);
        int cs = 0;
        // Rolling hash mod 65536; for example, bytes 1,2 give 1, then 1*31+2 = 33.
        for (int i = 0; i < dataLen; i++) cs = (cs * 31 + (data[i] & 0xFF)) & 0xFFFF;
        int expected = ((enc[dataLen] & 0xFF) << 8) | (enc[dataLen + 1] & 0xFF);
        // A checksum mismatch or a decoding failure returns an empty string instead of throwing.
        if (cs != expected) return "";
        try { return new String(data, 0, dataLen, "UTF-8"); } catch (Exception e) { return ""; }
    }

    private void setStatus(boolean isError, String msg, int count) {
        // Does nothing outside ranged mode.
        if (!isRangedMode())
            return;
        Settings.cooldown = radius;
        Settings.cooldownB = count;
        // An error resets `cooldownC`; success increments it and lowers a positive `speed` by
        // `intConstants[2]`.
        if (isError) {
            Settings.cooldownC =
                    intConstants[1];
            return;
        }
        Settings.cooldownC += intConstants[2];
        if (Settings.speed > 0) {
            Settings.speed -= intConstants[2];
        }
    }

    /**
     * Fills the result from index `intConstants[1]` with unselected items that match the kind,
     * stopping once `max` items are taken.
     */
    public Unit2[] selectItems(int max, int mapNumber) {
        Unit2[] items = Unit.getInstance().items;
        Unit2[] bls = new Unit2[intConstants[3]];
        int index = intConstants[1];
        for (int i = intConstants[1]; i < items.length; i++)
            if (items[i] != null && !items[i].selected && max > 0
                    && (mapNumber == intConstants[0] || items[i].def.mapId == mapNumber)) {
                bls[index++] = items[i];
                max--;
            }
        return bls;
    }
}
