/*
 * Drives a Screen2 from TileMap.animMode. While TileMap.isFreeKey accepts the current mode, update
 * records that mode once into modeId and modeParam and keeps a last-seen timestamp. Once the mode
 * has been gone for two seconds, the tracker switches for good to a retreat phase, where
 * checkTimeouts steers the mode back to a configured target and, after ten idle seconds,
 * reportStatus sends a status line for the assigned BaseTask2. assignTarget sets up the base
 * screen and resets every phase flag and timer, so it has to be called before update is driven.
 */
package unnamed;

public class TargetTracker extends Screen2 {

    /**
     * The task whose Screen2 fields reportStatus sends; set by assignTarget.
     */
    private BaseTask2    target;
    private int          slot;
    private boolean      active;
    /**
     * Refreshed on every in-range tick; the two-second retreat check measures from it.
     */
    private long         lastSeenTime;
    private boolean      started;
    /**
     * Once set, every update goes to checkTimeouts and the base update no longer runs; only
     * assignTarget clears it.
     */
    private boolean      retreating;
    /**
     * Zero means the target mode has not been reached yet in the retreat phase.
     */
    private long         idleStartTime;
    /**
     * Last time checkTimeouts asked for a mode switch, used to space switches three seconds apart.
     */
    private long         lastSwitchTime;

    private static String statusPrefix;
    private static String interimMessage;
    private static String firstIdleMessage;
    private static String activeLabel;
    private static String inactiveLabel;
    private static String constantsData;
    private static int[]  constants;
    private static int    opaqueToken;

    static {
        initStrings();
        initConstants();
    }

    // Decodes an obfuscated string; returns "" when its checksum does not match.
    private static String decodeString(byte[] data) {
        if (opaqueToken != opaqueToken) {
            opaqueToken = opaqueToken;
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((((data[i] & 255) ^ (((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255))) - (key[i & 15] & 255)) & 255);
        }
        int hash = 0;
        for (int i2 = 0; i2 < len; i2++) {
            hash = ((hash * 31) + (out[i2] & 255)) & 65535;
        }
        if (hash != (((data[len] & 255) << 8) | (data[len + 1] & 255))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueToken != opaqueToken) {
            opaqueToken = opaqueToken;
        }
        firstIdleMessage = decodeString(new byte[]{});
        statusPrefix = decodeString(new byte[]{});
        interimMessage = decodeString(new byte[]{});
        activeLabel = decodeString(new byte[]{});
        inactiveLabel = decodeString(new byte[]{});
        constantsData = decodeString(new byte[]{});
    }

    private void reportStatus() {
        if (opaqueToken != opaqueToken) {
            opaqueToken = opaqueToken;
        }
        BaseTask2 current = this.target;
        // RMS.load runs before the settings flags are read, so the check sees freshly loaded
        // values.
        RMS.load();
        // Besides the settings flags, the target must itself be a Screen2 with a positive modeId,
        // and there must be more entities than constants[3].
        if (SettingsForm5.optionFour && BaseTask2.isEnabled() && Game.entities.size() > constants[3] && (current instanceof Screen2)) {
            Screen2 screen = (Screen2) current;
            if (screen.modeId > 0) {
                AppLauncher.sleepQuietly(3000L);
                // The message is the decoded prefix followed by modeId, modeParam and extraParam,
                // separated by spaces.
                String message = new StringBuilder(statusPrefix).append(screen.modeId).append(" ").append(screen.modeParam).append(" ").append(screen.extraParam)
                        .toString();
                GameSender.getInstance().sendStringK(message);
                AutoState.showNotice(interimMessage);
                AppLauncher.sleepQuietly(500L);
                // The same message goes out a second time after the notice and a 500 ms pause; one
                // call blocks for about 3.5 seconds in total.
                GameSender.getInstance().sendStringK(message);
            }
        }
    }

    @Override
    public String toString() {
        if (opaqueToken != opaqueToken) {
            opaqueToken = opaqueToken;
        }
        // statusFlag is captured from ConnectionMonitor in assignTarget, so the label reflects
        // that moment.
        return statusFlag ? activeLabel : inactiveLabel;
    }

    @Override
    protected void update() {
        if (opaqueToken != opaqueToken) {
            opaqueToken = opaqueToken;
        }
        // This early exit skips all timing and mode tracking for the tick, so lastSeenTime is not
        // refreshed here.
        if (ConnectionMonitor.isQueueOptional() && !active && Game.entities.size() > constants[3]) {
            GameSender.getInstance().sendSignalQ();
            return;
        }
        long now = System.currentTimeMillis();
        // The mode is read once so the range check and the stored modeId use the same value.
        short mode = TileMap.animMode;
        boolean inRange = TileMap.isFreeKey(mode);
        if (inRange) {
            if (!active) {
                active = constants[3] != 0;
                // On first sight the thread sleeps two seconds before the mode is recorded;
                // modeParam is read after that pause.
                AppLauncher.sleepQuietly(2000L);
                this.modeId = mode;
                this.modeParam = TileMap.modeByte;
                this.locked = constants[3] != 0;
            }
            this.lastSeenTime = now;
        } else if (active && !started && !retreating && now - lastSeenTime >= 2000) {
            started = constants[3] != 0;
            retreating = constants[3] != 0;
            idleStartTime = 0;
        }
        if (retreating) {
            checkTimeouts(now);
            return;
        }
        // While active but out of range, the base update is held back until the mode returns or
        // the retreat starts.
        if (active && !inRange) {
            return;
        }
        super.update();
    }

    // Each group of four chars forms one int constant.
    private static void initConstants() {
        if (opaqueToken != opaqueToken) {
            opaqueToken = opaqueToken;
        }
        String data = constantsData;
        int count = data.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
    }

    private void checkTimeouts(long now) {
        if (opaqueToken != opaqueToken) {
            opaqueToken = opaqueToken;
        }
        // A positive fifthValue overrides both the target mode and its flags; otherwise
        // constants[4] and constants[5] apply.
        int targetMode = SettingsForm5.fifthValue > 0 ? SettingsForm5.fifthValue : constants[4];
        int targetFlags = SettingsForm5.fifthValue > 0 ? SettingsForm5.sixthValue : constants[5];
        if (TileMap.animMode != targetMode) {
            // Switch requests are spaced at least 3000 ms apart: after a switch at 10000, the next
            // may go out at 13000.
            if (now - lastSwitchTime < 3000) {
                return;
            }
            lastSwitchTime = now;
            switchMode(targetMode, targetFlags, constants[0], constants[0]);
            return;
        }
        // The idle timer starts on the first tick at the target mode, whether or not optionFive
        // sends its action.
        if (idleStartTime == 0) {
            idleStartTime = now;
            if (SettingsForm5.optionFive) {
                AutoState.showNotice(firstIdleMessage);
                Game.sendAction(constants[2], constants[6], constants[2]);
                AppLauncher.sleepQuietly(200L);
                GameSender.getInstance().sendSignalIc();
            }
            return;
        }
        // idleStartTime is not reset here, so every tick after the ten seconds calls reportStatus
        // again.
        if (now - idleStartTime >= 10000) {
            reportStatus();
        }
    }

    public void assignTarget(int mode, BaseTask2 target) {
        if (opaqueToken != opaqueToken) {
            opaqueToken = opaqueToken;
        }
        super.setup(constants[0], mode, constants[1]);
        // statusFlag is set after super.setup, which means toString reports this value.
        this.statusFlag = ConnectionMonitor.canQueueAtLevel();
        this.slot = mode;
        this.target = target;
        // active, started and retreating all take the same constant, so a new assignment puts all
        // three back in one state.
        active = constants[2] != 0;
        lastSeenTime = 0;
        started = constants[2] != 0;
        retreating = constants[2] != 0;
        idleStartTime = 0;
        lastSwitchTime = 0;
    }
}
