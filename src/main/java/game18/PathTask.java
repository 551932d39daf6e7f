/*
 * Works on the level held in app: it walks the player through a short list of waypoint tiles and,
 * at each one, targets projectiles of type config[11] lying at that waypoint's expected spot. Each
 * time the count of that type rises above bestScore, pathIndex steps to the next waypoint. After
 * the last waypoint it wraps to the first, bumps defaultFrame and calls advanceTo. run must
 * precede runStep to set app, defaultFrame and the starting count. Reaching config[12] items
 * queues failMessage and clears Settings2.current.
 */
package game18;

/**
 * Walks the player between waypoints, targeting matching projectiles at each,
 * and stops once the item count reaches the configured limit.
 */
public class PathTask extends BaseTask {

    private static String failMessage;
    private static String description;
    private static String configData;
    private static int[] config;

    private static int opaqueFlag;

    /**
     * Waypoint tiles; the constructor fills only indices config[1] and config[3] of arrays sized
     * config[0].
     */
    private int[] targetX;

    private int[] targetY;

    private static int bestScore; // last observed Player.countOfType count

    /**
     * Static while the waypoint arrays belong to each instance, so all PathTask objects share the
     * current waypoint; the static block starts it at config[1].
     */
    private static int pathIndex;

    /**
     * Projectile positions matched at each waypoint, indexed in step with targetX and targetY.
     */
    private int[] expectedX;
    private int[] expectedY;

    static {
        initStrings();
        initConfig();
        pathIndex = config[1];
    }

    public PathTask() {
        targetX = new int[config[0]]; targetX[config[1]] = config[2]; targetX[config[3]] = config[4];
        targetY = new int[config[0]]; targetY[config[1]] = config[5]; targetY[config[3]] = config[6];
        expectedX = new int[config[0]]; expectedX[config[1]] = config[7]; expectedX[config[3]] = config[8];
        expectedY = new int[config[0]]; expectedY[config[1]] = config[5]; expectedY[config[3]] = config[9];
    }

    public void run() {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }

        super.prepare();

        app = config[10];
        defaultFrame = config[1];
        // Starting count, so only later gains advance the path.
        bestScore = Player.countOfType(config[11]);
    }




    @Override
    protected void runStep() {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }

        if(isDone()) {
            setDone(config[3] != 0);
            return;
        }

        if(app == TileMap.levelIndex) {
            if(Player.countOfType(config[11]) >= config[12]) {
                Settings2.queueMessage(failMessage);
                Settings2.current = null;
                return;
            }

            // One moveTo per step; targeting starts only once the player stands exactly on the
            // waypoint.
            if(Player.getLocalPlayer().posX != targetX[pathIndex] ||
               Player.getLocalPlayer().posY != targetY[pathIndex]) {
                Player.moveTo(targetX[pathIndex], targetY[pathIndex]);
                return;
            }
            // Runs on every step spent at the waypoint, not just once.
            focusMatchingItem();

            if(Player.countOfType(config[11]) > bestScore) {
                bestScore = Player.countOfType(config[11]);
                pathIndex += config[3];
                // Wrapping is tested against targetX.length only, so targetY, expectedX and
                // expectedY must be at least as long.
                if(pathIndex >= targetX.length) {
                    pathIndex = config[1]; defaultFrame += config[3];
                    if(defaultFrame > config[13]) defaultFrame = config[1];
                    advanceTo(defaultFrame);
                }
            }
        } else {
            // Off the target level, only setStatus is called.
            setStatus(config[10], config[14], config[14], config[14]);
        }
    }

    private static void initStrings() {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }
        failMessage = decodeText(new byte[]{});
        description = decodeText(new byte[]{});
        configData = decodeText(new byte[]{});
    }

    private static void initConfig() {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }

        // each int is packed into four chars of configData
        String s = configData;
        int count = s.length() / 4;
        config = new int[count];
        for(int i = 0; i < count; i++) {
            config[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    @Override
    public String toString() {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }
        return description;
    }

    private static String decodeText(byte[] e) {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }
        int len = e.length - 2;
        byte[] d = new byte[len];
        byte[] kb = new byte[]{};
        for(int i = 0; i < len; i++) {
            d[i] = (byte)((e[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (kb[(i * 7 + 3) & 0xF] & 0xFF));
            d[i] = (byte)((d[i] & 0xFF) - (kb[i & 0xF] & 0xFF));
        }
        int ck = 0;
        for(int i = 0; i < len; i++) ck = (ck * 31 + (d[i] & 0xFF)) & 0xFFFF;
        if(ck != (((e[len] & 0xFF) << 8) | (e[len + 1] & 0xFF))) return "";
        try { return new String(d, 0, len, "UTF-8"); } catch(Exception ex) { return ""; }
    }

    void focusMatchingItem() {  // targets each matching projectile at the current waypoint's expected position
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }

        Projectile projectile;
        // Each match overwrites the player's dialogue, so the last matching projectile in
        // World.projectiles is the one left there, and a kind is sent for every match.
        for(int j = config[1]; j < World.projectiles.size(); j++) {
            if((projectile = (Projectile)World.projectiles.elementAt(j)) != null &&
               !projectile.flipped && projectile.info.typeId == config[11] &&
               projectile.x == expectedX[pathIndex] && projectile.y == expectedY[pathIndex]) {

                Player.getLocalPlayer().dialogue = projectile; NetworkSender.getInstance().sendShortA(projectile.kind);
            }
        }
    }
    // Does nothing: the step to the next track after each round of the path; no field names the tile to head for.
    private static void advanceTo(int track) {
    }
}
