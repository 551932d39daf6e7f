/*
 * A walking task that keeps track of whether the current cell is a game key. The first time it
 * sees one, it records that cell and direction as its walk target. After 2 seconds away from such
 * cells it switches to a stalled mode, and from then on checkTimeout replaces the normal walk
 * update. In stalled mode it walks back to a waiting cell, retrying at most every 3 seconds. After
 * 10 seconds there, reportStatus sends the target task's walk position twice as a string packet.
 * start sets the mode and target and clears every flag, so it should come before updates.
 */
package game19;

public class ScanTask extends WalkTask {

    private static int[] constants;

    private static String wakeMessage;
    private static String logPrefix;
    private static String doneMessage;
    private static String pixelLabel;
    private static String textLabel;
    private static String numbersEncoded;

    static {
        initStrings();
        initConstants();
    }

    /**
     * The task whose WalkTask position reportStatus sends.
     */
    private Task target;
    /**
     * Set once the first game-key cell has been seen.
     */
    private boolean active;
    /**
     * Set after 2 s away from game-key cells; from then on checkTimeout runs instead of
     * super.update.
     */
    private boolean stalled;
    /**
     * Always set together with stalled, so the stall branch cannot fire twice before start clears
     * them.
     */
    private boolean paused;
    private long lastSeenTime;
    /**
     * 0 means the 10-second wait at the waiting cell has not started.
     */
    private long startTime;
    private long lastRetryTime;
    private int mode;

    @Override
    public String toString() {
        // pixelTable is taken from AutoRunner.isInSelectedBands() in start.
        return pixelTable ? pixelLabel : textLabel;
    }

    @Override
    protected void update() {
        // In the special band, before activation and with more than constants[3] members, only an
        // HQ signal is sent and no walking happens.
        if (AutoRunner.isInSpecialBand() && !active
                && World.members.size() > constants[3]) {
            PacketSender.getInstance().sendSignalHQ();
            return;
        }
        long now = System.currentTimeMillis();
        short cell = TileMap.cellCode;
        boolean inGame = TileMap.isGameKey(cell);
        if (inGame) {
            if (!active) {
                // The flags set here test constants[3] for nonzero, whereas start clears them by
                // testing constants[2].
                active = constants[3] != 0;
                SessionManager.pause(2000L);
                targetCell = cell;
                targetDirection = TileMap.directionCode;
                clock = constants[3] != 0;
            }
            // Refreshed on every in-game update, so the 2-second test measures time since the last
            // game-key cell was seen.
            lastSeenTime = now;
        } else if (active && !paused && !stalled
                && now - lastSeenTime >= 2000L) {
            // startTime is cleared so that checkTimeout starts a new wait once the task reaches
            // the waiting cell.
            paused = constants[3] != 0;
            stalled = constants[3] != 0;
            startTime = 0L;
        }
        if (stalled) {
            checkTimeout(now);
        } else if (!active || inGame) {
            super.update();
        }
    }

    public void start(int mode, Task target) {
        // The walk target comes from constants[0] and constants[1]; the mode is passed through
        // unchanged.
        super.moveTo(constants[0], mode, constants[1]);
        pixelTable = AutoRunner.isInSelectedBands();
        this.mode = mode;
        this.target = target;
        active = constants[2] != 0;
        lastSeenTime = 0L;
        paused = constants[2] != 0;
        stalled = constants[2] != 0;
        startTime = 0L;
        lastRetryTime = 0L;
    }

    private void checkTimeout(long now) {
        // A positive homeCell replaces both the cell and its zone. For example, homeCell 12 with
        // homeZone 3 walks to cell 12 in zone 3; otherwise constants[4] and constants[5] are used.
        int waitCell = SettingsForm5.homeCell > 0 ? SettingsForm5.homeCell : constants[4];
        int retryCell = SettingsForm5.homeCell > 0 ? SettingsForm5.homeZone : constants[5];
        if (TileMap.cellCode != waitCell) {
            // Limits walkTo to once every 3000 ms. Because lastRetryTime starts at 0, the first
            // retry happens at once.
            if (now - lastRetryTime < 3000L) {
                return;
            }
            lastRetryTime = now;
            walkTo(waitCell, retryCell, constants[0], constants[0]);
            return;
        }
        if (startTime == 0L) {
            // The timer starts on the first update at the waiting cell; the sound step below runs
            // only at that moment.
            startTime = now;
            if (SettingsForm5.sfxEnabled) {
                Settings.showMessage(wakeMessage);
                World.setSelection(constants[2], constants[6], constants[2]);
                SessionManager.pause(200L);
                PacketSender.getInstance().sendSignalIc();
            }
        } else if (now - startTime >= 10000L) {
            reportStatus();
        }
    }

    private void reportStatus() {
        Task current = target;
        // Settings is refreshed before the flags below are read.
        Settings.refresh();
        if (!SettingsForm5.vibrationEnabled || !Task.canReport()
                || World.members.size() <= constants[3]) {
            return;
        }
        // Only a WalkTask target with a positive targetCell is reported.
        if (current instanceof WalkTask && ((WalkTask) current).targetCell > 0) {
            SessionManager.pause(3000L);
            WalkTask tracked = (WalkTask) current;
            // Gives logPrefix followed by cell, direction and path index separated by spaces; for
            // example, cell 12, direction 2 and path 5 give the prefix then "12 2 5".
            String message = new StringBuilder(logPrefix)
                    .append(tracked.targetCell).append(" ").append(tracked.targetDirection)
                    .append(" ").append(tracked.pathIndex).toString();
            PacketSender.getInstance().sendStringQ(message);
            Settings.showMessage(doneMessage);
            SessionManager.pause(500L);
            // The same message goes out twice, 500 ms apart, with doneMessage shown in between.
            PacketSender.getInstance().sendStringQ(message);
        }
    }

    private static void initStrings() {
        {
            wakeMessage = decodeString(new byte[] {});
        }
        {
            logPrefix = decodeString(new byte[] {});
        }
        {
            doneMessage = decodeString(new byte[] {});
        }
        {
            pixelLabel = decodeString(new byte[] {});
        }
        {
            textLabel = decodeString(new byte[] {});
        }
        {
            numbersEncoded = decodeString(new byte[] {});
        }
    }

    // Packs every four chars of the encoded string into one int.
    private static void initConstants() {
        String s = numbersEncoded;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Four chars make one big-endian int; leftover chars after the last full group are
            // dropped.
            constants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | (s.charAt(i * 4 + 3));
        }
    }

    // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum.
    private static String decodeString(byte[] data) {
        int n = data.length - 2;
        byte[] result = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            int b = data[i] & 0xFF;
            int mask1 = (i * 13) & 0xFF;
            int mask2 = key[(i * 7 + 3) & 15] & 0xFF;
            int mask3 = key[i & 15] & 0xFF;
            result[i] = (byte) (((b ^ mask1 ^ mask2) - mask3) & 0xFF);
        }
        int expected = 0;
        for (int i = 0; i < n; i++) {
            // Base-31 hash kept to 16 bits and compared with the big-endian value in the last two
            // bytes; a mismatch gives "".
            expected = (expected * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
        if (expected != stored) {
            return "";
        }
        try {
            return new String(result, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
