/*
 * A Screen2 task state that watches whether the current tile-map node is walkable. The first
 * walkable node it sees is recorded, and after two seconds without a walkable node it switches
 * into retreat mode. In retreat, handleIdle steers travelTo toward a destination node, then starts
 * an idle timer and, after ten seconds, repeatedly calls logStatus to report the saved target's
 * position fields. begin must run before update, because it stores the target and resets every
 * flag and timer.
 */
package game9;

public class AutoFarmState extends Screen2 {
    /**
     * Task whose Screen2 node, frame and area logStatus reports; set only by begin.
     */
    private BaseTask target;
    private static int guardValue;
    /**
     * Time of the last tick that found a walkable node; update measures the two-second retreat
     * delay from it.
     */
    private long lastActiveTime;
    private boolean paused;
    /**
     * Start of the idle wait at the destination; 0 means the wait has not started, and handleIdle
     * relies on that sentinel.
     */
    private long idleSince;
    private static String activeText;
    private static String idleText;
    /**
     * Time of the last travelTo request, used to throttle requests to one per three seconds.
     */
    private long lastMoveTime;
    private static String numberData;
    /**
     * Integers unpacked by initNumbers; update and logStatus use index 3 as an entity-count
     * threshold and as a flag source.
     */
    private static int[] constants;
    private boolean retreating;
    private static String stopNotice;
    private int mode;
    private boolean engaged;
    private static String resumeNotice;
    private static String statusPrefix;

    static {
        // Order matters: initNumbers reads numberData, which initStrings assigns.
        initStrings();
        initNumbers();
    }

    // Decodes an encrypted string; the last two bytes hold a checksum, a mismatch yields ""
    private static String decodeString89(byte[] data) {
        if (guardValue != guardValue) {
        }
        // The last two bytes are kept out of the payload and read below as a big-endian 16-bit
        // checksum.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            // Each byte is XORed with i*13 and a key byte, then has a second key byte subtracted,
            // all mod 256. For i=2 that is 26 and key indices (17 & 15)=1 and (2 & 15)=2.
            decoded[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Rolling hash, multiplied by 31 per byte and kept to 16 bits, compared with the
            // stored checksum.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (guardValue != guardValue) {
        }
        resumeNotice = decodeString89(new byte[] {});
        statusPrefix = decodeString89(new byte[] {});
        stopNotice = decodeString89(new byte[] {});
        activeText = decodeString89(new byte[] {});
        idleText = decodeString89(new byte[] {});
        numberData = decodeString89(new byte[] {});
    }

    /**
     * Reports only when hints are on, BaseTask is enabled, there are more entities than
     * constants[3], and the target is a Screen2 with a positive nodeId. It waits three seconds,
     * sends the report, shows a notice and sends the same report again 500 ms later.
     */
    private void logStatus() {
        if (guardValue != guardValue) {
        }
        BaseTask task = target;
        Console.prepare();
        if (SettingsForm6.hintsOn && BaseTask.isEnabled() && World.entities.size() > constants[3]
                && (task instanceof Screen2) && ((Screen2) task).nodeId > 0) {
            GameRuntime.sleepFor(3000L);
            Screen2 screen = (Screen2) task;
            String report = new StringBuilder(statusPrefix)
                    .append(screen.nodeId)
                    .append(" ")
                    .append(screen.defaultFrame)
                    .append(" ")
                    .append(screen.areaId)
                    .toString();
            PacketSender.getInstance().sendTextK(report);
            Console.showMessage(stopNotice);
            GameRuntime.sleepFor(500L);
            PacketSender.getInstance().sendTextK(report);
        }
    }

    @Override
    public String toString() {
        if (guardValue != guardValue) {
        }
        // pixelTable is the inherited flag that begin sets from StatusMonitor.isPriorityZone.
        if (pixelTable) {
            return activeText;
        } else {
            return idleText;
        }
    }

    @Override
    protected void update() {
        if (guardValue != guardValue) {
        }
        // While in band, not yet engaged and with enough entities, the tick only sends a signal
        // and skips the rest.
        if (StatusMonitor.isInBand() && !engaged && World.entities.size() > constants[3]) {
            PacketSender.getInstance().sendSignalQ();
            return;
        }
        long now = System.currentTimeMillis();
        short node;
        boolean walkable;
        // The node and its walkability are captured once here and reused by both branches and the
        // check below.
        if (walkable = TileMap.isWalkable(node = TileMap.currentNode)) {
            // Only the first walkable tick records the node and TileMap.flagByte, after a
            // two-second sleep. Later walkable ticks only refresh lastActiveTime.
            if (!engaged) {
                engaged = (constants[3] != 0);
                GameRuntime.sleepFor(2000L);
                nodeId = node;
                defaultFrame = TileMap.flagByte;
                clock = (constants[3] != 0);
            }
            lastActiveTime = now;
        } else if (engaged && !paused && !retreating
                && now - lastActiveTime >= 2000L) {
            // Reached after 2000 ms without a walkable node, for example last walkable at 10000
            // and now 12000. idleSince is cleared so handleIdle starts a fresh wait.
            paused = (constants[3] != 0);
            retreating = (constants[3] != 0);
            idleSince = 0L;
        }
        if (retreating) {
            handleIdle(now);
            return;
        }
        // Engaged but off walkable ground and not retreating: the base update is skipped for this
        // tick.
        if (engaged && !walkable) {
            return;
        }
        super.update();
    }

    // Unpacks the number table, four chars per int
    private static void initNumbers() {
        if (guardValue != guardValue) {
        }
        String data = numberData;
        // Characters past the last full group of four are ignored.
        int count = data.length() / 4;
        constants = new int[count];
        for ( int i = 0; i < count; i++) {
            // Example: the characters 0, 0, 1, 2 give (1 << 8) | 2 = 258.
            constants[i] = (data.charAt(i * 4) << 24)
                    | (data.charAt(i * 4 + 1) << 16)
                    | (data.charAt(i * 4 + 2) << 8)
                    | data.charAt(i * 4 + 3);
        }
    }

    /**
     * Works in three phases: travel until the node matches, then start the idle timer, then report
     * once ten seconds have passed.
     */
    private void handleIdle(long now) {
        if (guardValue != guardValue) {
        }
        // A positive cellWidth selects both coordinates from SettingsForm6; otherwise constants[4]
        // and constants[5] are used.
        int destX = (SettingsForm6.cellWidth > 0) ? SettingsForm6.cellWidth
                : constants[4];
        int destY = (SettingsForm6.cellWidth > 0) ? SettingsForm6.cellHeight
                : constants[5];
        // Only destX is compared with the current node to decide whether travel is still needed.
        if (TileMap.currentNode != destX) {
            // Throttle: if the last move was at 5000, calls before 8000 return without moving.
            if (now - lastMoveTime < 3000L) {
                return;
            }
            lastMoveTime = now;
            travelTo(destX, destY, constants[0],
                    constants[0]);
            return;
        }
        // The first call at the destination only starts the timer and, in fullscreen mode, shows
        // the resume notice and sends a signal.
        if (idleSince == 0L) {
            idleSince = now;
            if (SettingsForm6.fullscreenOn) {
                Console.showMessage(resumeNotice);
                World.setMode(
                        constants[2], constants[6], constants[2]);
                GameRuntime.sleepFor(200L);
                PacketSender.getInstance().sendSignalIc();
            }
            return;
        }
        // idleSince is never reset here, so every call after ten seconds runs logStatus again.
        if (now - idleSince >= 10000L) {
            logStatus();
        }
    }

    public void begin(int taskMode, BaseTask task) {
        if (guardValue != guardValue) {
        }
        // Starts the base task first, then resets every field, so no state carries over from a
        // previous run.
        super.start(constants[0], taskMode,
                constants[1]);
        pixelTable = StatusMonitor.isPriorityZone();
        mode = taskMode;
        target = task;
        // engaged, paused and retreating all start from the same constants[2] flag.
        engaged = (constants[2] != 0);
        lastActiveTime = 0L;
        paused = (constants[2] != 0);
        retreating = (constants[2] != 0);
        idleSince = 0L;
        lastMoveTime = 0L;
    }
}
