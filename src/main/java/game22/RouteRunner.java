/*
 * Moves the player through a fixed list of waypoints, collecting a given sprite type on each
 * waypoint's paired target tile. It advances to the next waypoint only after the tracked count
 * rises. run() must be called first to reset the task, choose the app state and frame, and record
 * the starting count. tick() then calls goTo until that state holds, walks to the current
 * waypoint, or collects, and stops once the count reaches vals[12]. After the last waypoint it
 * wraps to the first and steps the frame, which wraps as well.
 */
package game22;

public class RouteRunner extends BaseTask
{
    private static String title;
    /**
     * Waypoints and targets are four parallel arrays indexed by waypointIndex; the constructor
     * fills their entries at vals[1] and vals[3].
     */
    private int[] waypointX;
    private int[] waypointY;
    private int[] targetX;
    private int[] targetY;
    private static int[] vals;
    private static String endMessage;
    private static String packedValues;
    /**
     * Static, so the route position is shared by all instances and kept between runs; only the
     * static initializer sets its start value.
     */
    private static int waypointIndex;
    /**
     * Count recorded by run() and raised after each successful collection; progress is measured
     * against it.
     */
    private static int lastCount;
    private static int opaqueGuard;
    
    public RouteRunner() {
        this.waypointX = new int[RouteRunner.vals[0]];
        this.waypointX[RouteRunner.vals[1]] = RouteRunner.vals[2];
        this.waypointX[RouteRunner.vals[3]] = RouteRunner.vals[4];
        this.waypointY = new int[RouteRunner.vals[0]];
        this.waypointY[RouteRunner.vals[1]] = RouteRunner.vals[5];
        this.waypointY[RouteRunner.vals[3]] = RouteRunner.vals[6];
        this.targetX = new int[RouteRunner.vals[0]];
        this.targetX[RouteRunner.vals[1]] = RouteRunner.vals[7];
        this.targetX[RouteRunner.vals[3]] = RouteRunner.vals[8];
        this.targetY = new int[RouteRunner.vals[0]];
        this.targetY[RouteRunner.vals[1]] = RouteRunner.vals[5];
        this.targetY[RouteRunner.vals[3]] = RouteRunner.vals[9];
    }
    
    public void run() {
        super.reset();
        // tick() compares this state against AssetTable.animState and calls goTo until they match.
        BaseTask.app = RouteRunner.vals[10];
        BaseTask.defaultFrame = RouteRunner.vals[1];
        RouteRunner.lastCount = Player.getCount(RouteRunner.vals[11]);
    }
    
    @Override
    protected void tick() {
        if (shouldAbort()) {
            this.finish(RouteRunner.vals[3] != 0);
        }
        else if (BaseTask.app == AssetTable.animState) {
            // Once vals[12] of the tracked item is held, the route ends with the log line and the
            // pending task cleared.
            if (Player.getCount(RouteRunner.vals[11]) >= RouteRunner.vals[12]) {
                Config.logLine(RouteRunner.endMessage);
                Config.pending = null;
            }
            else if (Player.current().posX != this.waypointX[RouteRunner.waypointIndex] || Player.current().posY != this.waypointY[RouteRunner.waypointIndex]) {
                Player.walkTo(this.waypointX[RouteRunner.waypointIndex], this.waypointY[RouteRunner.waypointIndex]);
            }
            else {
                this.collectAtTarget();
                // The index moves on only when the count rises above lastCount, so a failed pickup
                // is retried at the same waypoint next tick.
                if (Player.getCount(RouteRunner.vals[11]) > RouteRunner.lastCount) {
                    RouteRunner.lastCount = Player.getCount(RouteRunner.vals[11]);
                    RouteRunner.waypointIndex += RouteRunner.vals[3];
                    // Passing the end of the list restarts it at vals[1] and moves to the next
                    // frame, which wraps back to vals[1] once it exceeds vals[13].
                    if (RouteRunner.waypointIndex >= this.waypointX.length) {
                        RouteRunner.waypointIndex = RouteRunner.vals[1];
                        BaseTask.defaultFrame += RouteRunner.vals[3];
                        if (BaseTask.defaultFrame > RouteRunner.vals[13]) {
                            BaseTask.defaultFrame = RouteRunner.vals[1];
                        }
                        this.changeFrame(BaseTask.defaultFrame);
                    }
                }
            }
        }
        else {
            this.goTo(RouteRunner.vals[10], RouteRunner.vals[14], RouteRunner.vals[14], RouteRunner.vals[14]);
        }
    }
    
    private static void initStrings() {
        RouteRunner.endMessage = decode(new byte[] {});
        RouteRunner.title = decode(new byte[] {});
        RouteRunner.packedValues = decode(new byte[] {});
    }
    
    @Override
    public String toString() {
        return RouteRunner.title;
    }
    
    /**
     * Scans every sprite, skipping nulls and hidden ones, for the tracked type on the current
     * target tile. Each match becomes carrierSprite and has its objectId sent, so with several
     * matches all are sent and the last one stays assigned.
     */
    void collectAtTarget() {
        for (int i = RouteRunner.vals[1]; i < SpriteTable.sprites.size(); ++i) {
            Sprite sprite;
            if ((sprite = (Sprite)SpriteTable.sprites.elementAt(i)) != null && !sprite.hidden && sprite.info.typeId == RouteRunner.vals[11] && sprite.tileX == this.targetX[RouteRunner.waypointIndex] && sprite.tileY == this.targetY[RouteRunner.waypointIndex]) {
                Player.current().carrierSprite = sprite;
                NetworkSender.getInstance().sendShortZ(sprite.objectId);
            }
        }
    }
    
    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decode(final byte[] data) {
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte)((((data[i] & 0xFF) ^ (i * 13 & 0xFF)) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < length; ++j) {
            checksum = (checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        if (checksum != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    static {
        initStrings();
        initNumbers();
        // Set after initNumbers because it reads vals.
        RouteRunner.waypointIndex = RouteRunner.vals[1];
    }
    
    // Unpacks the constant table: every four chars of the packed string form one int.
    private static void initNumbers() {
        final String s = RouteRunner.packedValues;
        final int count = s.length() / 4;
        RouteRunner.vals = new int[count];
        for (int i2 = 0; i2 < count; ++i2) {
            RouteRunner.vals[i2] = (s.charAt(i2 * 4) << 24 | s.charAt(i2 * 4 + 1) << 16 | s.charAt(i2 * 4 + 2) << 8 | s.charAt(i2 * 4 + 3));
        }
    }
}
