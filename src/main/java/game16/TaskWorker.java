/*
 * Runs a repeating work cycle for the player's unit: on a portal cell it starts, finishes or
 * collects the current task through World.spawn, and elsewhere it walks to the task's cell, picks
 * a steering target and steps until the task's height reaches its index. A single static progress
 * counter is shared between instances: parseProgress updates it from incoming text, tick logs it,
 * and crossing a table limit stops all work with a save. The static block must decode strings,
 * then build the int table, then fill markers, since each step reads the previous one's output.
 */
package game16;

public final class TaskWorker extends BaseTask {
    private static String completeMarker;
    private static String progressStartMarker;
    private static String progressEndMarker;
    private static String limitMessage;
    private static String spawnMessagePrefix;
    private static String progressSuffix;
    private static String emptyMessage;
    private static String collectMessagePrefix;
    private static String lowStockMessage;
    private static String attackMessagePrefix;
    private static String detailPrefix;
    private static String ratioLabel;
    private static String logPrefix;
    private static String displayPrefix;
    private static String intTableSource;

    private static int[] intTable;
    private static int opaqueSeed;
    /**
     * One-shot flag: tick clears it after emitting a single detail log and text bubble.
     */
    public static boolean debugLog;
    /**
     * Static, so parseProgress, toString and every instance see and change the same value.
     */
    private static int progress;
    private CellInfo currentTask;
    /**
     * Read at instance creation, which is only possible after the static block has built intTable.
     */
    private int state = intTable[0];
    private boolean paused;
    /**
     * Slots are addressed by intTable entries, and parseProgress must use the same indices that
     * initMarkers writes.
     */
    private static String[] markers;

    static {
        initStrings();
        initIntTable();
        initMarkers();
    }

    // Packs every four chars of the source string into one int.
    private static void initIntTable() {
        if (opaqueSeed != opaqueSeed) {
        }
        String s = intTableSource;
        int n = s.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++)
            intTable[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
    }

    private void pickTask() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Keeps the existing selection unless its model's active value is one of two table values,
        // so a target is only replaced when it is in one of those states.
        if (BaseTask.selected != null && BaseTask.selected.model.active != intTable[4]
            && BaseTask.selected.model.active != intTable[8])
            return;

        Unit self = Unit.getInstance();
        // Takes the first non-null steering entry, makes it both the shared selection and the
        // unit's clock, and sends its path id.
        for (int i = intTable[1]; i < self.steering.size(); i++) {
            Sprite5 mob;
            if ((mob = (Sprite5) self.steering.elementAt(i)) != null) {
                BaseTask.selected = mob;
                self.clock = mob;
                PacketSender.getInstance().sendPath(mob.model.pathId);
                return;
            }
        }
    }

    @Override
    public final void start() {
        if (opaqueSeed != opaqueSeed) {
        }
        currentTask = Unit.findById(intTable[1]);
        // Resumes the saved task only when standing on an ordinary cell and the task is unfinished
        // (height below index); otherwise it falls back to the paused, reset state.
        if (!GameData2.isSpecialId(GameData2.currentCell) && !GameData2.isPortal(GameData2.currentCell) && currentTask != null && currentTask.height < currentTask.index) {
            loadCurrentTask();
        } else {
            paused = intTable[3] != 0;
            resetState();
        }
    }

    public final void resume() {
        if (opaqueSeed != opaqueSeed) {
        }
        paused = intTable[3] != 0;
        resetState();
    }

    private void returnHome() {
        if (opaqueSeed != opaqueSeed) {
        }
        resetState();
        // resetState has just set state to intTable[0], so this walks to that home cell with the
        // fixed frame and speed entries.
        moveToward(state, intTable[6], intTable[7], intTable[7]);
    }

    private void loadCurrentTask() {
        if (opaqueSeed != opaqueSeed) {
        }
        if (currentTask != null) {
            targetCell = currentTask.cell;
            defaultFrame = intTable[6];
            // clock comes from checking the task cell, so the base class knows whether that cell
            // is currently usable.
            clock = GameData2.checkCell(currentTask.cell);
        }
    }

    private boolean shouldWait() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Only a paused worker does extra routing; the unpaused result is whatever the table entry
        // yields.
        if (!paused)
            return intTable[1] != 0;

        // Paused: a portal clears the pause and proceeds, a special cell sends the unit home, and
        // any other cell pauses the base task for 500 ms.
        if (GameData2.isPortal(GameData2.currentCell)) {
            paused = intTable[1] != 0;
            return intTable[1] != 0;
        } else if (GameData2.isSpecialId(GameData2.currentCell)) {
            returnHome();
            return intTable[3] != 0;
        } else {
            BaseTask.pauseTask();
            AntiTamper.sleepFor((long) 500);
            return intTable[3] != 0;
        }
    }

    private static void initMarkers() {
        if (opaqueSeed != opaqueSeed) {
        }
        debugLog = intTable[1] != 0;
        // Array length comes from intTable[2] and must exceed the three indices written below or
        // initialisation throws.
        String[] arr = new String[intTable[2]];
        arr[intTable[1]] = completeMarker;
        arr[intTable[3]] = progressStartMarker;
        arr[intTable[4]] = progressEndMarker;
        markers = arr;
    }

    // The last two bytes hold a checksum of the decoded text.
    private static String decodeBytes(byte[] data) {
        if (opaqueSeed != opaqueSeed) {
        }
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            int b = data[i] & 0xFF;
            b ^= (i * 13) & 0xFF;
            b ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
            b -= key[i & 0x0F] & 0xFF;
            buf[i] = (byte) (b & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < len; i++)
            hash = (hash * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (hash != expected) return "";
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueSeed != opaqueSeed) {
        }
        completeMarker = decodeBytes(new byte[]{-18, -72, 12, 91, 102, -7, 15, 69, 122, 86, 95, 118, 21, 107, 71, 50, -37, -51, -124, -3, -42, -88, 24, 36, -21, 29, 63, -88, -27, -31, 24, -124, -43, 0, -15, -69, -122, 65, 47, 39, -105, -21, -6, 37, -75, -18, -49, 12, -73, 95, 40, 0, 75, 66, 7, -68, -101, -16, 57, 13, -123, -125, 7, -11, 117, 18, -8, 34, -101, 79, 57, -20, -20, -110, -85, 4, -18, -121, 104, -14, 10, 126, -120, 77, 73, -16, 42, 112, 44});
        progressStartMarker = decodeBytes(new byte[]{106, -115, 29, 14, 1, 15, 4, -113, -6, -117, 66, 5, 111, 78, 34, 111, 16, -123, 11, -10, -59, -87, 24, 34, 98, 108, 25, -13, 76, -32, -32, -111, -43, 0, -97, 104, -22, 87, 47, 39, -109, -21, -47, 16});
        progressEndMarker = decodeBytes(new byte[]{});
        limitMessage = decodeBytes(new byte[]{});
        spawnMessagePrefix = decodeBytes(new byte[]{});
        progressSuffix = decodeBytes(new byte[]{});
        emptyMessage = decodeBytes(new byte[]{});
        collectMessagePrefix = decodeBytes(new byte[]{});
        lowStockMessage = decodeBytes(new byte[]{});
        attackMessagePrefix = decodeBytes(new byte[]{});
        detailPrefix = decodeBytes(new byte[]{});
        ratioLabel = decodeBytes(new byte[]{});
        logPrefix = decodeBytes(new byte[]{});
        displayPrefix = decodeBytes(new byte[]{-107, 102, 76, 89, 102, -39, 0, 85, -69, 46, -89, 113, 21, 57, -105, 10, -39, -51, -128, 31, -16, -20, -86, 27, 42, 105, -105, -5, 101, -20, -50, 63, -60, -37});
        intTableSource = decodeBytes(new byte[]{});
    }

    private void resetState() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Chained assignment makes the movement target and the home state the same cell.
        targetCell = state = intTable[0];
        defaultFrame = intTable[6];
        clock = intTable[1] != 0;
    }

    public final void restore() {
        if (opaqueSeed != opaqueSeed) {
        }
        // progress is static, so restoring one worker also zeroes the counter shown by every other
        // instance.
        progress = intTable[1];
        super.initBase();
        state = intTable[0];
        currentTask = Unit.findById(intTable[1]);
        paused = intTable[3] != 0;
        resetState();
    }

    public static void parseProgress(String text) {
        if (opaqueSeed != opaqueSeed) {
        }
        // An exact match of the completion marker sets progress to a fixed table value and wakes
        // whatever waits in PauseUtil.
        if (text.equals(markers[intTable[1]])) {
            progress = intTable[5];
            PauseUtil.releaseWait();
            return;
        }

        int idx;
        if ((idx = text.indexOf(markers[intTable[3]])) < 0)
            return;
        // The end marker is searched only after the start marker, so an earlier end marker is
        // ignored.
        int endIdx = text.indexOf(markers[intTable[4]], idx + markers[intTable[3]].length());
        if (endIdx < 0)
            return;
        // Text between the markers is trimmed, so " 42 " becomes 42; unparseable text leaves
        // progress unchanged.
        String numStr = text.substring(idx + markers[intTable[3]].length(), endIdx).trim();
        try {
            progress = Integer.parseInt(numStr);
        } catch (NumberFormatException e) {
        }
    }

    @Override
    public final String toString() {
        if (opaqueSeed != opaqueSeed) {
        }
        return (new StringBuilder(displayPrefix).append(progress).append(progressSuffix)).toString();
    }

    @Override
    public final void tick() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Past the limit every tick logs and saves again without moving, so the worker stays
        // halted until progress is reset.
        if (progress > intTable[9]) {
            Analytics.log(limitMessage);
            Analytics.save();
            return;
        }

        Unit self = Unit.getInstance();
        if (shouldStop(self)) {
            BaseTask.setDone(intTable[1] != 0);
            return;
        }

        // Re-read each tick because World.spawn and other calls can create or clear the task
        // between ticks.
        currentTask = Unit.findById(intTable[1]);
        if (shouldWait()) return;

        // A finished task away from the portal sets paused so the next shouldWait call routes the
        // unit back.
        if (currentTask != null && currentTask.height >= currentTask.index && !GameData2.isPortal(GameData2.currentCell)) {
            paused = intTable[3] != 0;
            return;
        }

        if (GameData2.isPortal(GameData2.currentCell)) {
            if (currentTask == null) {
                // Logs progress plus one table step, the number of the task about to be started.
                Analytics.log(new StringBuilder(spawnMessagePrefix).append(progress + intTable[3]).append(progressSuffix).toString());
                World.spawn(intTable[10], intTable[3], intTable[1]);
                PauseUtil.pauseAndClear();
                // Looked up again right after spawning so the rest of the cycle sees the new task.
                currentTask = Unit.findById(intTable[1]);
            } else if (currentTask.height >= currentTask.index) {
                // Collection needs a positive balance; with none the tick logs and retries next
                // time.
                if (Analytics.getBalance() <= 0) {
                    Analytics.log(emptyMessage);
                    return;
                }
                Analytics.log(new StringBuilder(collectMessagePrefix).append(progress).append(progressSuffix).toString());
                World.spawn(intTable[10], intTable[3], intTable[4]);
                AntiTamper.sleepFor(1000L);
                // After a one-second wait for the balance to update, a value below the threshold
                // halts with a save and keeps the task, so nothing is lost.
                if (Analytics.getBalance() < intTable[11]) {
                    Analytics.log(lowStockMessage);
                    Analytics.save();
                    return;
                }
                currentTask = null;
                paused = intTable[3] != 0;
                resetState();
            } else {
                Analytics.log(new StringBuilder(attackMessagePrefix).append(progress).append(progressSuffix).toString());
                World.spawn(intTable[10], intTable[3], intTable[2]);
                loadCurrentTask();
                GameData2.loadLayerImages();

                int k = intTable[1];
                // Polls every 100 ms, at most intTable[12] times, for the spawn to place the unit
                // on the task cell, then walks there if it did not arrive.
                while (currentTask != null && k < intTable[12]) {
                    if (GameData2.currentCell == currentTask.cell) break;
                    AntiTamper.sleepFor((long) 100);
                    k++;
                }
                if (currentTask != null && GameData2.currentCell != currentTask.cell)
                    moveToward(currentTask.cell, intTable[6], intTable[7], intTable[7]);
            }
            return;
        }

        if (currentTask != null && GameData2.currentCell == currentTask.cell) {
            if (currentTask.height >= currentTask.index) {
                paused = intTable[3] != 0;
                resetState();
                return;
            }

            pickTask();
            // The task's width selects what to step toward and also indexes Actor.actorTypes in
            // the debug log below.
            moveStep(currentTask.width, intTable[2]);
            if (debugLog) {
                String logMsg = (new StringBuilder(detailPrefix)).append(progress)
                    .append(ratioLabel).append(currentTask.height)
                    .append((char)0x2F).append(currentTask.index)
                    .append(' ').append(Actor.actorTypes[currentTask.width].label).toString();
                Analytics.log(logMsg);
                // Same message is shown above the unit for a duration taken from intTable[13].
                TextBubble.showText(logPrefix.concat(String.valueOf(logMsg)), intTable[13], Unit.getInstance());
                debugLog = intTable[1] != 0;
            }
        } else if (currentTask != null) {
            loadCurrentTask();
            moveToward(currentTask.cell, intTable[6], intTable[7], intTable[7]);
        } else {
            // No task and not on a portal: pause and head home so the next portal visit can spawn
            // a new task.
            paused = intTable[3] != 0;
            returnHome();
        }
    }
}
