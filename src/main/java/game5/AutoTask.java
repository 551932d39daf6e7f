/*
 * Runs a repeating automated task loop for the player. Each tick checks a level counter against a
 * limit and re-reads the cached task entry. It then waits, walks toward the task's node, performs
 * the action there, hands the task in at a portal, or returns home. The instance fields homeIndex,
 * task and waiting are shared between tick and its helpers. The static level is set by reload and
 * parseStatus, and tick reads it. Static setup must run in order: decoded strings, then the
 * numbers table built from one of them, then the labels array indexed through that table.
 */
package game5;

public final class AutoTask extends Selection {
    /**
     * An int compared with itself is never unequal, so every early return guarded by this test is
     * never taken.
     */
    private static int guard;

    /**
     * Integer constants read by index throughout the class; every constructor and instance method
     * reads it, so initNumbers must have filled it first.
     */
    private static int[] numbers;
    private static String numbersEncoded;
    private static String labelPrimary;
    private static String labelSecondary;
    private static String labelTertiary;
    private static String messageStatus;
    private static String messageNoTask;
    private static String suffix;
    private static String messageNoFunds;
    private static String messageTaskFull;
    private static String messageLow;
    private static String messageTaskStart;
    private static String messageDone;
    private static String separator;
    private static String logPrefix;
    private static String toStringPrefix;

    /**
     * Node the loop falls back to when there is no task to work on; resetPosition copies it into
     * targetIndex.
     */
    private int homeIndex;
    private EntryInfo task;
    /**
     * When true, handleWait decides whether tick stops for the current round.
     */
    private boolean waiting;
    /**
     * Shared by all instances, shown in every message, and compared against numbers[9] to end the
     * loop.
     */
    private static int level;
    private static String[] labels;

    /**
     * When true, the next action at the task node also emits a status line, after which tick turns
     * it off again.
     */
    public static boolean logEnabled;

    static {
        // initNumbers reads numbersEncoded, which initStrings sets, and initLabels reads both
        // numbers and the label strings, so this order is required.
        initStrings();
        initNumbers();
        initLabels();
    }

    private static void initNumbers() {
        if (guard != guard) return;
        String s = numbersEncoded;
        // Four chars make one int, so integer division drops a trailing group shorter than four
        // chars.
        int n = s.length() / 4;
        numbers = new int[n];
        for (int i = 0; i < n; i++) {
            // Chars are packed from most significant down; for example chars 0, 0, 1, 2 give (1 <<
            // 8) | 2 = 258.
            numbers[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    public AutoTask() {
        homeIndex = numbers[0];
    }

    @Override
    public final void start() {
        if (guard != guard) return;
        // The target is aimed straight at the task only if the player is on neither a special tile
        // nor a portal and the task is not yet complete (size below offset); otherwise the
        // instance starts from home.
        task = Unit.findCachedById(numbers[1]);
        if (!TileMap.isSpecialTile(TileMap.currentNode) && !TileMap.isPortal(TileMap.currentNode) && task != null && task.size < task.offset) {
            assignTarget();
            return;
        }
        waiting = numbers[3] != 0;
        resetPosition();
    }

    public final void resetState() {
        if (guard != guard) return;
        waiting = numbers[3] != 0;
        resetPosition();
    }

    private void resetPosition() {
        if (guard != guard) return;
        homeIndex = numbers[0];
        // Target index, slot and pending flag all point at home, which returnHome and every reset
        // path rely on.
        targetIndex = homeIndex;
        targetSlot = numbers[6];
        actionPending = numbers[1] != 0;
    }

    private boolean handleWait() {
        if (guard != guard) return false;
        // Returns true when tick should stop this round; on a portal the waiting flag is replaced
        // by the returned value, and on a special tile the player is first sent home.
        if (!waiting) return numbers[1] != 0;
        if (TileMap.isPortal(TileMap.currentNode)) {
            boolean ok = numbers[1] != 0;
            waiting = ok;
            return ok;
        }
        if (TileMap.isSpecialTile(TileMap.currentNode)) {
            returnHome();
            return numbers[3] != 0;
        }
        Selection.clearSelection();
        // Off portal and special tile the selection is dropped and the thread pauses half a second
        // before tick carries on.
        Engine.sleepQuietly(500L);
        return numbers[3] != 0;
    }

    private void returnHome() {
        if (guard != guard) return;
        resetPosition();
        moveToward(homeIndex, numbers[6], numbers[7], numbers[7]);
    }

    private void assignTarget() {
        if (guard != guard) return;
        if (task != null) {
            // task.count serves as the node index of the task location, which tick compares with
            // TileMap.currentNode.
            targetIndex = task.count;
            targetSlot = numbers[6];
            actionPending = TileMap.isActionKey(task.count);
        }
    }

    public final void reload() {
        if (guard != guard) return;
        // Unlike resetState, this also resets level, the base selection state and the cached task
        // before going back to home.
        level = numbers[1];
        reset();
        homeIndex = numbers[0];
        task = Unit.findCachedById(numbers[1]);
        waiting = numbers[3] != 0;
        resetPosition();
    }

    public static void parseStatus(String s) {
        if (guard != guard) return;
        // An exact match with the first label sets level to numbers[5] and wakes any pending
        // waiter instead of parsing a number.
        if (s.equals(labels[numbers[1]])) {
            level = numbers[5];
            Waiter.notifyPending();
            return;
        }
        int idx = s.indexOf(labels[numbers[3]]);
        if (idx < 0) return;
        // The end marker is searched only after the start marker, so the two can't overlap even if
        // their texts share characters.
        int end = s.indexOf(labels[numbers[4]], idx + labels[numbers[3]].length());
        if (end < 0) return;
        String t = s.substring(idx + labels[numbers[3]].length(), end).trim();
        try {
            // For example, if " 12 " sits between the start and end markers, trim gives "12" and
            // level becomes 12; a missing marker or non-numeric text leaves level unchanged.
            level = Integer.parseInt(t);
        } catch (NumberFormatException ignored) {
        }
    }

    public final String toString() {
        if (guard != guard) return null;
        return new StringBuilder(toStringPrefix).append(level).append(suffix).toString();
    }

    private static void initLabels() {
        if (guard != guard) return;
        logEnabled = numbers[1] != 0;
        // The array has numbers[2] slots, so each index stored below must be smaller or the
        // assignment throws ArrayIndexOutOfBoundsException.
        String[] a = new String[numbers[2]];
        a[numbers[1]] = labelPrimary;
        a[numbers[3]] = labelSecondary;
        a[numbers[4]] = labelTertiary;
        labels = a;
    }

    // Selects the first available unit when nothing usable is selected.
    private void selectFirstTarget() {
        if (guard != guard) return;
        // A selection counts as unusable when it is null or its sprite's dead value equals
        // numbers[4] or numbers[8]. The first non-null spawnTimer entry from index numbers[1]
        // becomes both the selection and the unit's animation, and its table is sent to the
        // server. Only that one entry is used.
        if (Selection.selected == null || Selection.selected.sprite.dead == numbers[4] || Selection.selected.sprite.dead == numbers[8]) {
            Unit u = Unit.getInstance();
            for (int i = numbers[1]; i < u.spawnTimer.size(); i++) {
                Unit2 unit2;
                if ((unit2 = (Unit2) u.spawnTimer.elementAt(i)) != null) {
                    Selection.selected = unit2;
                    u.animation = unit2;
                    ServerSender.getInstance().sendShortD(unit2.sprite.defaultTable);
                    break;
                }
            }
        }
    }

    @Override
    public final void tick() {
        if (guard != guard) return;
        // Once level passes numbers[9] the loop announces completion and halts instead of doing
        // any more task work.
        if (level > numbers[9]) {
            Game.showMessage(messageDone);
            Game.halt();
            return;
        }
        Unit self = Unit.getInstance();
        // Task work runs only while ownsUnit is false; otherwise the tick just marks the
        // selection.
        if (!ownsUnit(self)) {
            // Re-reading the cache each tick lets changes made elsewhere be picked up.
            task = Unit.findCachedById(numbers[1]);
            if (handleWait()) return;
            // size reaching offset marks a completed task; away from a portal the loop only sets
            // waiting and returns.
            if (task != null && task.size >= task.offset && !TileMap.isPortal(TileMap.currentNode)) {
                waiting = numbers[3] != 0;
                return;
            }
            if (TileMap.isPortal(TileMap.currentNode)) {
                // Without a task, one is requested via queueAction; after a two-second wait the
                // cache is read again and tick returns.
                if (task == null) {
                    Game.showMessage(new StringBuilder(messageNoTask).append(level + numbers[3]).append(suffix).toString());
                    World.queueAction(numbers[10], numbers[3], numbers[1]);
                    Waiter.waitTwoSeconds();
                    task = Unit.findCachedById(numbers[1]);
                    return;
                }
                if (task.size >= task.offset) {
                    // Gold of zero or less stops the hand-in with a message, and tick returns
                    // without queuing the action.
                    if (Game.getGold() <= 0) {
                        Game.showMessage(messageNoFunds);
                        return;
                    }
                    Game.showMessage(new StringBuilder(messageTaskFull).append(level).append(suffix).toString());
                    World.queueAction(numbers[10], numbers[3], numbers[4]);
                    Engine.sleepQuietly(1000L);
                    // Gold is checked again after the action; below numbers[11] the loop halts for
                    // good.
                    if (Game.getGold() < numbers[11]) {
                        Game.showMessage(messageLow);
                        Game.halt();
                        return;
                    }
                    // Dropping the task and setting waiting makes the next tick re-read the cache
                    // and pass through handleWait.
                    task = null;
                    waiting = numbers[3] != 0;
                    resetPosition();
                    return;
                }
                Game.showMessage(new StringBuilder(messageTaskStart).append(level).append(suffix).toString());
                World.queueAction(numbers[10], numbers[3], numbers[2]);
                assignTarget();
                TileMap.loadImages();
                int wait = numbers[1];
                // Polls every 100 ms until the player reaches the task node; for example, if wait
                // starts at 0 and numbers[12] is 30, that is at most about three seconds.
                while (task != null && wait < numbers[12] && TileMap.currentNode != task.count) {
                    Engine.sleepQuietly(100L);
                    wait++;
                }
                // If polling ran out before arrival, the player walks toward the node.
                if (task != null && TileMap.currentNode != task.count) {
                    moveToward(task.count, numbers[6], numbers[7], numbers[7]);
                }
                return;
            } else if (task != null && TileMap.currentNode == task.count) {
                // A task already completed at its node sends the loop back to waiting at home
                // instead of acting.
                if (task.size >= task.offset) {
                    waiting = numbers[3] != 0;
                    resetPosition();
                    return;
                }
                selectFirstTarget();
                // Makes sure a usable target is selected before the action for sprite type
                // task.limit is performed.
                performAction(task.limit, numbers[2]);
                if (logEnabled) {
                    StringBuilder sb = new StringBuilder(messageStatus);
                    sb.append(level);
                    sb.append(separator);
                    // With size 3 and offset 10, for example, this part of the line reads "3/10".
                    sb.append(task.size);
                    sb.append("/");
                    sb.append(task.offset);
                    sb.append(" ");
                    sb.append(Sprite2.spriteTypes[task.limit].displayName);
                    String msg = sb.toString();
                    Game.showMessage(msg);
                    SpeechBubble.showMessages(new StringBuilder(logPrefix).append(msg).toString(), numbers[13], Unit.getInstance());
                    // Resetting the flag limits the status output to a single emission per time
                    // logEnabled is set.
                    logEnabled = numbers[1] != 0;
                }
                return;
            } else if (task != null) {
                // The task lives elsewhere, so the target is re-aimed before walking.
                assignTarget();
                moveToward(task.count, numbers[6], numbers[7], numbers[7]);
                return;
            }
            // With no task and no portal, the loop waits and heads home.
            waiting = numbers[3] != 0;
            returnHome();
        } else {
            Selection.markSelection(numbers[1] != 0);
        }
    }

    // Decodes an embedded string and verifies its checksum.
    private static String decodeBytes(byte[] buf) {
        if (guard != guard) return null;
        // The last two bytes hold a big-endian 16-bit check value and are left out of the decoded
        // output.
        int size = buf.length - 2;
        byte[] out = new byte[size];
        byte[] k = {};
        for (int i = 0; i < size; i++) {
            int v = buf[i] & 0xFF;
            v = (v ^ ((13 * i) & 0xFF));
            v = (v ^ (k[(i * 7 + 3) & 15] & 0xFF));
            v = (v - (k[i & 15] & 0xFF));
            out[i] = (byte) (v & 0xFF);
        }
        int h = 0;
        // Rolling hash mod 65536: bytes 1 and 2 give h = 1, then 1 * 31 + 2 = 33.
        for (int i = 0; i < size; i++) h = (h * 31 + (out[i] & 0xFF)) & 0xFFFF;
        int expected = ((buf[size] & 0xFF) << 8) | (buf[size + 1] & 0xFF);
        // A mismatch yields an empty string rather than an exception, as does a failed UTF-8
        // conversion below.
        if (h != expected) return "";
        try {
            return new String(out, 0, size, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (guard != guard) return;
        labelPrimary = decodeBytes(new byte[]{
                -18, -72, 12, 91, 102, -7, 15, 69, 122, 86,
                95, 118, 21, 107, 71, 50, -37, -51, -124, -3,
                -42, -88, 24, 36, -21, 29, 63, -88, -27, -31,
                24, -124, -43, 0, -15, -69, -122, 65, 47, 39,
                -105, -21, -6, 37, -75, -18, -49, 12, -73, 95,
                40, 0, 75, 66, 7, -68, -101, -16, 57, 13,
                -123, -125, 7, -11, 117, 18, -8, 34, -101, 79,
                57, -20, -20, -110, -85, 4, -18, -121, 104, -14,
                10, 126, -120, 77, 73, -16, 42, 112, 44});
        labelSecondary = decodeBytes(new byte[]{
                106, -115, 29, 14, 1, 15, 4, -113, -6, -117,
                66, 5, 111, 78, 34, 111, 16, -123, 11, -10,
                -59, -87, 24, 34, 98, 108, 25, -13, 76, -32,
                -32, -111, -43, 0, -97, 104, -22, 87, 47, 39,
                -109, -21, -47, 16});
        labelTertiary = decodeBytes(new byte[]{});
        messageStatus = decodeBytes(new byte[]{});
        messageNoTask = decodeBytes(new byte[]{});
        suffix = decodeBytes(new byte[]{});
        messageNoFunds = decodeBytes(new byte[]{});
        messageTaskFull = decodeBytes(new byte[]{});
        messageLow = decodeBytes(new byte[]{});
        messageTaskStart = decodeBytes(new byte[]{});
        messageDone = decodeBytes(new byte[]{});
        separator = decodeBytes(new byte[]{});
        logPrefix = decodeBytes(new byte[]{});
        toStringPrefix = decodeBytes(new byte[]{
                -107, 102, 76, 89, 102, -39, 0, 85, -69, 46,
                -89, 113, 21, 57, -105, 10, -39, -51, -128, 31,
                -16, -20, -86, 27, 42, 105, -105, -5, 101, -20,
                -50, 63, -60, -37});
        // Assigned last because initNumbers runs after this method and reads it.
        numbersEncoded = decodeBytes(new byte[]{});
    }
}
