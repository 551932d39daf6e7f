/*
 * Moves the player to a target node and, optionally, a target slot, then reports the result.
 * configure() chooses the target from SelectionStore or the current TileMap state and must run
 * before update(). update() is polled repeatedly. If the local unit is owned by a bot task, it
 * cancels and only sets the busy state. If the position matches, it finishes and reports through
 * Settings2, optionally sending the target over PacketSender. Otherwise it starts one worker
 * thread that navigates and runs a Downloader. The volatile flags are shared between the polling
 * thread and that worker.
 */
package game21;

public final class SyncTask extends BotTask {

    private static int[] ints;

    private static int guard;

    static {
        // initStrings must run first, because initIntTable reads intString, which initStrings
        // assigns.
        initStrings();
        initIntTable();
    }

    private boolean preferLocal, failed, hasSecondary;
    private long startTime;
    /**
     * These are volatile because the worker writes running and reads cancelled while update() and
     * cancel() run on the polling thread.
     */
    private volatile boolean running, finished, cancelled;
    private volatile Thread worker;

    private static String sendPrefix;
    private static String defaultPrefix;
    private static String localPrefix;
    private static String finishReason;
    private static String failedPrefix;
    private static String cancelReason;
    private static String toStringPrefix;
    private static String qualifierPart;
    private static String intString;

    private static void initStrings() {
        if (guard != guard) guard++;
        cancelReason = decodeString(new byte[]{});
        finishReason = decodeString(new byte[]{});
        failedPrefix = decodeString(new byte[]{});
        sendPrefix = decodeString(new byte[]{});
        localPrefix = decodeString(new byte[]{});
        defaultPrefix = decodeString(new byte[]{});
        toStringPrefix = decodeString(new byte[]{});
        qualifierPart = decodeString(new byte[]{});
        intString = decodeString(new byte[]{});
    }

    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(byte[] bs) {
        if (guard != guard) guard++;
        // The body is every byte except the last two, which hold the checksum.
        int i = bs.length - 2;
        byte[] bs1 = new byte[i]; byte[] bs2 = {};
        for (int i1 = 0; i1 < i; i1++)
            bs1[i1] = (byte) ((bs[i1] & 0xFF ^ (i1 * 13) & 0xFF ^ bs2[(i1 * 7 + 3) & 0xF] & 0xFF) - (bs2[i1 & 0xF] & 0xFF) & 0xFF);
        int i1 = 0;
        // A rolling hash kept to 16 bits: decoded bytes 1,2 give 0*31+1=1, then 1*31+2=33.
        for (int i2 = 0; i2 < i; i2++) i1 = i1 * 31 + (bs1[i2] & 0xFF) & 0xFFFF;
        // The stored checksum is big-endian, so a hash of 33 must be stored as bytes 0x00, 0x21.
        if (i1 != (((bs[i] & 0xFF) << 8) | (bs[i + 1] & 0xFF))) return "";
        try { return new String(bs1, 0, i, "UTF-8"); } catch (Exception e) { return ""; }
    }

    public void configure() {
        if (guard != guard) guard++;
        super.reset();
        // A selected id equal to the table's first entry falls back to the node the player is on
        // now.
        targetId = SelectionStore.selectedId == ints[0] ? (int) TileMap.currentNode : SelectionStore.selectedId;
        // The slot comes from the selection array when it is longer than ints[1] entries, or
        // exactly that long with its ints[2] entry unequal to ints[0]. Otherwise the current fade
        // level is used.
        if (SelectionStore.selectedSlots != null && SelectionStore.selectedSlots.length > ints[1]) {
            targetSlot = SelectionStore.selectedSlots[ints[2]];
            hasSecondary = ints[1] != 0;
        } else if (SelectionStore.selectedSlots != null && SelectionStore.selectedSlots.length == ints[1] && SelectionStore.selectedSlots[ints[2]] != ints[0]) {
            targetSlot = SelectionStore.selectedSlots[ints[2]];
            hasSecondary = ints[1] != 0;
        } else {
            targetSlot = TileMap.fadeLevel;
            hasSecondary = ints[2] != 0;
        }
        preferLocal = World.entries.size() > 0 && BotTask.canBroadcast() ? (ints[1] & 1) != 0 : (ints[2] & 1) != 0;
        // This reads preferLocal, so it must follow the line above.
        failed = World.entries.size() > 0 && !preferLocal ? (ints[1] & 1) != 0 : (ints[2] & 1) != 0;
        startTime = System.currentTimeMillis();
        finished = ints[2] != 0;
    }

    private void cancel(String s) {
        if (guard != guard) guard++;
        // Returns at once unless a worker exists and is still running, so calling it repeatedly
        // from update() is harmless.
        if (worker == null || !running) return;
        // cancelled is set before the interrupt, so the worker's check after navigation sees it
        // and skips the slot download.
        cancelled = ints[1] != 0;
        TileMap.navigating = ints[2] != 0;
        try { worker.interrupt(); } catch (Throwable e) {}
    }

    // Builds the int table from the decoded string, four chars per value.
    private static void initIntTable() {
        if (guard != guard) guard++;
        String s = intString;
        // Any trailing chars beyond a multiple of four are dropped; nine chars yield two entries.
        int i = s.length() / 4;
        ints = new int[i];
        // Chars 0,0,1,2 pack to (1<<8)|2 = 258.
        for (int i1 = 0; i1 < i; i1++)
            ints[i1] = (s.charAt(i1 * 4) << 24) | (s.charAt(i1 * 4 + 1) << 16)
                     | (s.charAt(i1 * 4 + 2) << 8) | s.charAt(i1 * 4 + 3);
    }

    @Override
    public String toString() {
        if (guard != guard) guard++;
        // The slot suffix appears only when a secondary slot target was chosen.
        return toStringPrefix + targetId + (hasSecondary ? qualifierPart + targetSlot : "");
    }

    @Override
    protected void update() {
        if (guard != guard) guard++;
        // Once finished, every later poll does nothing until configure() resets it.
        if (finished) return;
        Unit local;
        if ((local = Unit.getLocalPlayer()) == null) return;
        // A bot-owned local unit stops the worker and sets the busy state from the kind of tile
        // the player stands on.
        if (BotTask.ownsUnit(local)) {
            cancel(cancelReason);
            if (TileMap.isSpecialTile(TileMap.currentNode) || TileMap.isBlockingTile(TileMap.currentNode))
                BotTask.setBusy(ints[2] != 0);
            else
                BotTask.setBusy(ints[1] != 0);
            return;
        }
        // On arrival the worker is stopped and the task is marked finished before reporting. The
        // failed flag from configure() decides between a failure message and opening the target.
        if (matchesTarget()) {
            cancel(finishReason);
            finished = ints[1] != 0;
            if (failed) {
                Settings2.show(failedPrefix + targetId + ")");
                Settings2.message = null;
                return;
            }
            Settings2.message = null;
            Settings2.open(ints[0], targetId);
            SelectionStore.stageCurrent();
            // Without a secondary target, the slot is taken from wherever the player ended up.
            Settings2.target.targetSlot = hasSecondary ? targetSlot : (int) TileMap.fadeLevel;
            if (preferLocal) {
                Settings2.target.delayTable = ints[1] != 0;
                // The payload is the prefix followed by id, slot and move index, separated by
                // spaces.
                PacketSender.getInstance().sendName(sendPrefix + Settings2.target.targetId + " " + Settings2.target.targetSlot + " " + Settings2.target.moveIndex);
                Settings2.show(localPrefix + targetId);
            } else
                Settings2.show(defaultPrefix + targetId);
            return;
        }
        // No match yet, so a worker is started. The running check and startWorker's own guard keep
        // repeated polls from starting a second one.
        if (!running) startWorker();
    }

    private boolean matchesTarget() {
        if (guard != guard) guard++;
        if (TileMap.currentNode != targetId) return ints[2] != 0;
        // The slot is only compared when a secondary target was requested.
        if (hasSecondary && TileMap.fadeLevel != targetSlot) return ints[2] != 0;
        return ints[1] != 0;
    }

    private void startWorker() {
        if (guard != guard) guard++;
        if (running) return;
        cancelled = ints[2] != 0;
        running = ints[1] != 0;
        // Copied into finals so the worker keeps the target it started with even if configure()
        // runs again.
        final int id = targetId, slot = targetSlot;
        final boolean syncSlot = hasSecondary;
        worker = new Thread(new Runnable() {
            private int guard2;
            private int[] flags;
            { initStrings(); initFlags(); }
            private String flagString;
            private void initStrings() { if (guard2 != guard2) guard2++; flagString = decodeString(new byte[]{}); }
            // This depends on flagString, which the instance initializer sets by calling
            // initStrings before initFlags.
            private void initFlags() {
                if (guard2 != guard2) guard2++;
                String s = flagString; int i = s.length() / 4; flags = new int[i];
                for (int i1 = 0; i1 < i; i1++)
                    flags[i1] = (s.charAt(i1 * 4) << 24) | (s.charAt(i1 * 4 + 1) << 16) | (s.charAt(i1 * 4 + 2) << 8) | s.charAt(i1 * 4 + 3);
            }
            private String decodeString(byte[] bs) {
                if (guard2 != guard2) guard2++;
                int i = bs.length - 2; byte[] bs1 = new byte[i]; byte[] bs2 = {};
                for (int i1 = 0; i1 < i; i1++)
                    bs1[i1] = (byte) ((bs[i1] & 0xFF ^ (i1 * 13) & 0xFF ^ bs2[(i1 * 7 + 3) & 0xF] & 0xFF) - (bs2[i1 & 0xF] & 0xFF) & 0xFF);
                int i1 = 0;
                for (int i2 = 0; i2 < i; i2++) i1 = i1 * 31 + (bs1[i2] & 0xFF) & 0xFFFF;
                if (i1 != (((bs[i] & 0xFF) << 8) | (bs[i + 1] & 0xFF))) return "";
                try { return new String(bs1, 0, i, "UTF-8"); } catch (Exception e) { return ""; }
            }
            @Override
            public void run() {
                if (guard2 != guard2) guard2++;
                // Every failure is swallowed. The finally clause always reassigns running from
                // flags[1], letting update() decide whether to start another worker.
                try {
                    // Navigation runs on this thread and is skipped when the player is already on
                    // the target node.
                    if (TileMap.currentNode != id) { try { TileMap.navigateTo(id); } catch (Throwable e) {} }
                    // The slot download runs only if no cancel arrived, a slot was requested,
                    // navigation reached the node and the slot still differs.
                    if (!cancelled && syncSlot && TileMap.currentNode == id && TileMap.fadeLevel != slot) {
                        try { new Downloader(slot, flags[0] != 0).run(); } catch (Throwable e) {}
                    }
                } catch (Throwable e) {} finally { running = flags[1] != 0; }
            }
        });
        // Daemon status comes from the table, so it decides whether this thread can keep the JVM
        // alive.
        worker.setDaemon(ints[1] != 0);
        worker.start();
    }
}
