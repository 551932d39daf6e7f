/*
 * Game task that walks the local player through a fixed list of waypoints and, at each one, picks
 * the sprites standing on the paired target coordinates. A rise in the count of items of type
 * constants[11] moves it to the next waypoint; after the last waypoint it wraps, advances stage
 * and calls switchTo. The task stops with an alert once the count reaches constants[12]. pathIdx
 * and bestScore are static and shared by all instances, while the coordinate tables belong to each
 * instance.
 */
package game4;

public class PathWalker extends GameTask {
    /* tables */
    private int[] waypointX;
    /**
     * Indexed by pathIdx in step with waypointX; holds the positions lockOnTarget matches sprites
     * against.
     */
    private int[] targetX;
    private int[] waypointY;
    private int[] targetY;
    /* navigation state */
    private static int pathIdx;
    private static int[] constants;
    private static String stopMessage;
    private static String taskName;
    private static String constantsData;

    /* static counters */
    private static int bestScore;

    static {
        initStrings();  // init strings
        initConstants();  // init tables from strings
        // Must follow initConstants, since it reads the table.
        pathIdx = constants[1];
    }

    /**
     * Each table has constants[0] entries, with values written at indexes constants[1] and
     * constants[3].
     */
    public PathWalker() {
        this.waypointX = new int[constants[0]];
        this.waypointX[constants[1]] = constants[2];
        this.waypointX[constants[3]] = constants[4];
        this.waypointY = new int[constants[0]];
        this.waypointY[constants[1]] = constants[5];
        this.waypointY[constants[3]] = constants[6];
        this.targetX = new int[constants[0]];
        this.targetX[constants[1]] = constants[7];
        this.targetX[constants[3]] = constants[8];
        this.targetY = new int[constants[0]];
        this.targetY[constants[1]] = constants[5];
        this.targetY[constants[3]] = constants[9];
    }

    public void run() {
        super.reset();
        phase = constants[10];
        stage = constants[1];
        // Snapshots the current count so that only items gained after the start advance the path.
        bestScore = Unit.countItemsOfType(constants[11]);
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decode(byte[] a) {
        byte[] K = {};
        int dn = a.length - 2;
        byte[] T = new byte[dn];
        for (int i = 0; i < dn; i++) {
            int k = K[i * 7 + 3 & 15] & 0xFF;
            T[i] = (byte)((a[i] & 0xFF ^ (i * 13) & 0xFF ^ k) - (K[i & 15] & 0xFF) & 0xFF);
        }
        int s = 0;
        for (int i = 0; i < dn; i++) {
            s = (s * 31 + (T[i] & 0xFF)) & 0xFFFF;
        }
        int p = (a[dn] & 0xFF) << 8 | (a[dn + 1] & 0xFF);
        if (s != p) return "";
        try { return new String(T, 0, dn, "UTF-8"); }
        catch (Exception e) { return ""; }
    }

    @Override
    protected void step() {
        if (GameTask.isDone()) {
            finish(constants[3] != 0);
        } else if (phase == TileMap.cellType) {
            if (Unit.countItemsOfType(constants[11]) >= constants[12]) {
                GameScreen.showAlert(stopMessage);
                GameState.current = null;
                return;
            }
            // Moves and returns on each step until the position matches the waypoint exactly, so
            // targeting happens only while standing on it.
            if (Unit.getLocalPlayer().posX != this.waypointX[pathIdx] || Unit.getLocalPlayer().posY != this.waypointY[pathIdx]) {
                Unit.moveTo(this.waypointX[pathIdx], this.waypointY[pathIdx]);
                return;
            }
            this.lockOnTarget();
            // For example, with bestScore 3 and a count of 4, bestScore becomes 4 and pathIdx
            // advances by constants[3].
            if (Unit.countItemsOfType(constants[11]) > bestScore) {
                bestScore = Unit.countItemsOfType(constants[11]);
                pathIdx += constants[3];
                // On wrap, pathIdx restarts at constants[1] and stage advances, wrapping back once
                // it exceeds constants[13].
                if (pathIdx >= this.waypointX.length) {
                    pathIdx = constants[1];
                    stage += constants[3];
                    if (stage > constants[13]) {
                        stage = constants[1];
                    }
                    switchTo(stage);
                    return;
                }
            }
        } else {
            switchTo(constants[10], constants[14], constants[14], constants[14]);
        }
    }

    private static void initStrings() {
        stopMessage = decode(new byte[]{});
        taskName = decode(new byte[]{});
        constantsData = decode(new byte[]{});
    }

    // Unpacks four chars of the table string into each int.
    private static void initConstants() {
        String s = constantsData;
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = s.charAt(i * 4) << 24
                 | s.charAt(i * 4 + 1) << 16
                 | s.charAt(i * 4 + 2) << 8
                 | s.charAt(i * 4 + 3);
        }
    }

    @Override
    public String toString() {
        return taskName;
    }

    /**
     * Skips null and flipped sprites, sprites whose category code is not constants[11], and
     * sprites not on the current target; every match is assigned and its kind sent, and the loop
     * does not stop, so the last match stays assigned.
     */
    void lockOnTarget() {
        for (int i = constants[1]; i < Board.sprites.size(); i++) {
            Sprite2 sp;
            if ((sp = (Sprite2)Board.sprites.elementAt(i)) == null || sp.flipped || sp.category.code != constants[11] || sp.posX != this.targetX[pathIdx] || sp.posY != this.targetY[pathIdx]) continue;
            Unit.getLocalPlayer().deathBehavior = sp;
            PacketSender.getInstance().sendShortZ(sp.kind);
        }
    }
}
