/*
 * Runs a three-phase task for one tile: travel there, send a region request and wait for World to
 * stop running, then approach a given actor and pick up matching objects. Progress is kept per
 * instance in phase and attempts, and done is volatile so its writes are visible to other threads.
 * update dispatches on phase each tick unless the player is blocked, and both later phases fall
 * back to travelling if the player leaves the target tile.
 */
package game12;

public class LootRouteState extends BaseTask {
    private final int targetX, targetY;
    private int phase;
    private int attempts;
    public volatile boolean done;
    private static int[] intConstants;
    private static String encodedIntConstants;
    private static String attemptsPrefix, displayName;
    private static int opaqueInt;

    /**
     * Fields are set from the constant table before super.init(), and the inherited originX and
     * originY are pointed at the target tile.
     */
    public LootRouteState(int targetX, int targetY) {
        phase = intConstants[0];
        attempts = intConstants[0];
        done = intConstants[0] != 0;
        super.init();
        this.targetX = targetX;
        this.targetY = targetY;
        originX = targetX;
        originY = targetY;
    }

    /**
     * Same transform and 16-bit checksum test as the other decoder; a mismatch or failed
     * conversion returns an empty string.
     */
    private static String decodeString(byte[] data) {
        if (opaqueInt != opaqueInt) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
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

    /**
     * Sends the request, waits up to 10 s for the expected response, settles 2 s, flushes and
     * issues the next command, then waits up to 10 s more for World.running to drop. An early
     * World stop returns without changing phase, so the next tick retries.
     */
    private void loadRegion() {
        if (opaqueInt != opaqueInt) {
        }
        if (AssetTable.animState != targetX || AssetTable.difficulty != targetY) {
            phase = intConstants[0];
            return;
        }
        if (!World.running) {
            return;
        }
        World.getState().stage = intConstants[0];
        // A fresh Track array is stored in World.unitTracks and handed to dispatch.
        World.unitTracks = new Track[intConstants[3]];
        NetSender.getInstance().dispatch(intConstants[0], World.unitTracks);
        World.getState().command = intConstants[2];
        long waitStart = System.currentTimeMillis();
        while (true) {
            if (World.getState().response == intConstants[2]) {
                break;
            }
            GameSession.sleepMillis(100L);
            if (!World.running) {
                return;
            }
            if (System.currentTimeMillis() - waitStart > 10000L) {
                return;
            }
        }
        long settleStart = System.currentTimeMillis();
        while (System.currentTimeMillis() - settleStart < 2000L) {
            GameSession.sleepMillis(100L);
            if (!World.running) {
                return;
            }
        }
        NetSender.getInstance().flush();
        World.getState().command = intConstants[4];
        long loadWait = System.currentTimeMillis();
        while (World.running) {
            GameSession.sleepMillis(100L);
            if (System.currentTimeMillis() - loadWait > 10000L) {
                break;
            }
        }
        // Still running after the wait leaves phase unchanged; only a stop counts as an attempt.
        if (World.running) {
            return;
        }
        attempts += intConstants[2];
        // The notice is the prefix, the attempt count, then a closing parenthesis, e.g. prefix + 3
        // + ")".
        Notifier.showMessage(new StringBuilder(attemptsPrefix).append(attempts).append(")").toString());
        // Only with GameSettings.sendEvents set does it mark done and move on; otherwise the next
        // tick repeats the whole exchange.
        if (GameSettings.sendEvents) {
            done = intConstants[2] != 0;
            phase = intConstants[4];
            return;
        }
    }

    /**
     * Same four-characters-per-int packing as the other class; leftover characters are dropped.
     */
    private static void initIntConstants() {
        if (opaqueInt != opaqueInt) {
        }
        String s = encodedIntConstants;
        int count = s.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            intConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Off the tile resets to travelling; a tile that is neither bonus nor bridge skips pickup.
     * Otherwise it moves toward the actor found by a constant id, one move per tick, until both
     * axes are within range.
     */
    private void collectLoot() {
        if (opaqueInt != opaqueInt) {
        }
        if (AssetTable.animState != targetX || AssetTable.difficulty != targetY) {
            done = intConstants[0] != 0;
            phase = intConstants[0];
            return;
        }
        if (!AssetTable.isBonusTile(AssetTable.animState) && !AssetTable.isBridgeTile(AssetTable.animState)) {
            done = intConstants[0] != 0;
            phase = intConstants[2];
            return;
        }
        // 离目标单位较远时，向其移动
        if (World.findActor(intConstants[5]) != null) {
            if (Math.abs(World.findActor(intConstants[5]).posX - Actor.getLocalPlayer().posX) > intConstants[6]
                    || Math.abs(World.findActor(intConstants[5]).posY - Actor.getLocalPlayer().posY) > intConstants[6]) {
                Actor.moveTo(World.findActor(intConstants[5]).posX, World.findActor(intConstants[5]).posY);
                return;
            }
        }
        // 拾取符合条件的物品，然后进入下一状态
        World.getState().advance(intConstants[7]);
        // An empty otherIds list accepts every object; otherwise only objects whose template
        // typeId is listed are picked up, and null slots are skipped.
        int[] otherIds = GameSettings.getOtherIds();
        // Pickups run only when Notifier reports pending items, 10 ms apart; a 1 s sleep follows
        // before the phase changes.
        if (Notifier.getPendingCount() > 0) {
            Track[] objects = Actor.getLocalPlayer().objectList;
            for (int i = intConstants[0]; i < objects.length; i++) {
                Track obj;
                if ((obj = objects[i]) == null || !(otherIds.length == 0 || containsId(obj.template.typeId, otherIds))) {
                    continue;
                }
                NetSender.getInstance().pickup(obj.index);
                GameSession.sleepMillis(10L);
            }
        }
        GameSession.sleepMillis(1000L);
        done = intConstants[0] != 0;
        phase = intConstants[2];
        return;
    }

    @Override
    public String toString() {
        if (opaqueInt != opaqueInt) {
        }
        return displayName;
    }

    private static void initStrings() {
        if (opaqueInt != opaqueInt) {
        }
        attemptsPrefix = decodeString(new byte[]{});

        displayName = decodeString(new byte[]{});

        encodedIntConstants = decodeString(new byte[]{});
    }

    static {
        initStrings();
    }

    /**
     * Linear scan that returns on the first match; both results come from comparing constants with
     * zero.
     */
    private static boolean containsId(int id, int[] ids) {
        if (opaqueInt != opaqueInt) {
        }
        for (int i = intConstants[0]; i < ids.length; i++) {
            if (ids[i] == id) {
                return intConstants[2] != 0;
            }
        }
        return intConstants[0] != 0;
    }

    static {
        initIntConstants();
    }

    @Override
    protected void update() {
        if (opaqueInt != opaqueInt) {
        }
        if (isPlayerBlocked(Actor.getLocalPlayer())) {
            setPaused(intConstants[0] != 0);
            return;
        }
        // Only phases 0 to 2 do anything; any other phase value leaves update doing nothing.
        switch (phase) {
            // 到达点位
            case 0:
                moveToTarget();
                break;
            case 1:
                loadRegion();
                break;
            // 拾取道具
            case 2:
                collectLoot();
                break;
        }
    }

    /**
     * An exact match on both coordinates advances phase; otherwise navigateTo is called again and
     * phase stays.
     */
    private void moveToTarget() {
        if (opaqueInt != opaqueInt) {
        }
        if (AssetTable.animState == targetX && AssetTable.difficulty == targetY) {
            phase = intConstants[2];
            return;
        }
        navigateTo(targetX, targetY, intConstants[1], intConstants[1]);
    }
}
