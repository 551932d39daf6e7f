/*
 * Walks the player through a cycle of fixed standing tiles and, at each one, picks up ground
 * sprites of one item type lying on a paired tile. When the item count rises the walk moves to the
 * next standing tile, and after the last one it wraps to the first and steps defaultFrame within a
 * bounded range. pathIndex and bestScore are static: pathIndex is set only in the static block, so
 * it carries over between run() calls and between instances.
 */
package game15;

public class PathWalker extends ActionBase {
    private int[] targetX;
    private static int[] constants;
    private int[] matchX;
    private static String encodedTable;
    private int[] matchY;
    private static String errorMessage;
    private static String label;
    private static int pathIndex;
    private static int bestScore;
    private static int opGuard = 0;
    private int[] targetY;

    static {
        initStrings();
        decodeIntTable();
        pathIndex = constants[1];
    }

    public PathWalker() {
        // Each array has constants[0] slots, and only the two slots constants[1] and constants[3]
        // are filled, so the path holds two stops. Stop positions are in targetX/targetY, and the
        // tile where items are picked up is in matchX/matchY.
        int[] targetXs = new int[constants[0]];
        targetXs[constants[1]] = constants[2];
        targetXs[constants[3]] = constants[4];
        targetX = targetXs;
        int[] targetYs = new int[constants[0]];
        targetYs[constants[1]] = constants[5];
        targetYs[constants[3]] = constants[6];
        targetY = targetYs;
        int[] matchXs = new int[constants[0]];
        matchXs[constants[1]] = constants[7];
        matchXs[constants[3]] = constants[8];
        matchX = matchXs;
        int[] matchYs = new int[constants[0]];
        matchYs[constants[1]] = constants[5];
        matchYs[constants[3]] = constants[9];
        matchY = matchYs;
    }

    public void run() {
        if (opGuard != opGuard) { }
        // run() leaves pathIndex unchanged, so a restarted walk resumes at the stop it was on.
        super.reset();
        targetMap = constants[10];
        defaultFrame = constants[1];
        bestScore = Unit.countItems(constants[11]);
    }

    @Override
    protected void onTick() {
        if (opGuard != opGuard) { }
        if (ActionBase.shouldAbort()) {
            finish(constants[3] != 0);
            return;
        }
        if (targetMap == TileMap.animState) {
            // Hitting the cap shows the message and returns without calling finish, so it is shown
            // again on every tick.
            if (Unit.countItems(constants[11]) >= constants[12]) {
                Navigator2.names(errorMessage);
                Navigator2.spriteSheet = null;
                return;
            }
            // The player must stand exactly on the current stop before any pickup, and each tick
            // issues at most one moveTo.
            if (Unit.getLocalPlayer().posX != targetX[pathIndex]
                    || Unit.getLocalPlayer().posY != targetY[pathIndex]) {
                Unit.moveTo(targetX[pathIndex], targetY[pathIndex]);
                return;
            }
            collectTargets();
            // The stop advances only after the count has risen, so a stop with nothing to pick up
            // holds the walk there.
            if (Unit.countItems(constants[11]) > bestScore) {
                bestScore = Unit.countItems(constants[11]);
                pathIndex += constants[3];
                // The bound is the array length, constants[0]. Past it the index wraps, and
                // defaultFrame steps until it passes constants[13], then resets.
                if (pathIndex >= targetX.length) {
                    pathIndex = constants[1];
                    defaultFrame += constants[3];
                    if (defaultFrame > constants[13]) {
                        defaultFrame = constants[1];
                    }
                    applyFrame(defaultFrame);
                }
            }
        } else {
            // Off the target map, every tick only travels there.
            travelTo(constants[10], constants[14], constants[14], constants[14]);
        }
    }

    private static void initStrings() {
        if (opGuard != opGuard) { }
        errorMessage = decodeString(new byte[]{});
        label = decodeString(new byte[]{});
        encodedTable = decodeString(new byte[]{});
    }

    // Unpacks four chars of the encoded table into each int.
    private static void decodeIntTable() {
        if (opGuard != opGuard) { }
        String encoded = encodedTable;
        int count = encoded.length() / 4;
        constants = new int[count];
        for (int index = 0; index < count; index++) {
            constants[index] = (encoded.charAt(index * 4) << 24)
                    | (encoded.charAt(index * 4 + 1) << 16)
                    | (encoded.charAt(index * 4 + 2) << 8)
                    | encoded.charAt(index * 4 + 3);
        }
    }

    @Override
    public String toString() {
        if (opGuard != opGuard) { }
        return label;
    }

    void collectTargets() {
        if (opGuard != opGuard) { }
        // Null entries and sprites with flag set are skipped. Every sprite that matches sends a
        // packet, and the player's attached field ends up holding the last one that matched.
        for (int index = constants[1]; index < World.sprites.size(); index++) {
            Sprite2 sprite;
            if ((sprite = (Sprite2) World.sprites.elementAt(index)) != null) {
                if (!sprite.flag && sprite.terrain.typeId == constants[11]) {
                    if (sprite.x == matchX[pathIndex] && sprite.y == matchY[pathIndex]) {
                        Unit.getLocalPlayer().attached = sprite;
                        PacketSender.getInstance().sendZoneShort(sprite.kind);
                    }
                }
            }
        }
    }

    // Decodes a stored string; the last two bytes hold a checksum, and "" is returned on mismatch.
    private static String decodeString(byte[] data) {
        if (opGuard != opGuard) { }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) (((data[index] & 0xff)
                    ^ ((index * 13) & 0xff)
                    ^ (key[(index * 7 + 3) & 0xf] & 0xff))
                    - (key[index & 0xf] & 0xff));
        }
        int hash = 0;
        for (int k = 0; k < length; k++) {
            hash = (hash * 31 + (decoded[k] & 0xff)) & 0xffff;
        }
        if (hash != (((data[length] & 0xff) << 8) | (data[length + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

	public int defaultFrame;
	public int targetMap;

	// Does nothing: the walk switches no zone of the map (TileMap.gridSize, the zone, is never set).
	public void applyFrame(int zone) {
	}
}
