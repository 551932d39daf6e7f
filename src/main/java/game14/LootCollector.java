/*
 * Sends the player to a stored map and tile, then repeatedly gathers nearby units that pass
 * several filters and sends them in one request. `setUp` snapshots the map and position from
 * `SettingsForm7`. After that, `process` travels to the map, walks to the stored tile (or adopts
 * the current tile if none is set), and calls `collectNearby` once there. A static timestamp
 * limits requests to one every 300 ms across all instances.
 */
package game14;

public class LootCollector extends Task {

    /**
     * Static, so the 300 ms limit is shared by every instance.
     */
    private static long lastCollectTime = 0;

    private static int opaqueFlag;
    private static int[] intConstants;
    private static String labelText, intConstantsText;

    static { initTexts(); initIntConstants(); }

    @Override
    public String toString() { return labelText; }

    public void setUp() {
        super.reset();
        // The map identity is copied once, but the later position checks read
        // `SettingsForm7.count` and `limit` live.
        app = SettingsForm7.depth;
        defaultFrame = SettingsForm7.height;
        colorTable = SettingsForm7.count;
        phaseT = SettingsForm7.limit;
    }

    private void collectNearby() {
        // at most one request every 300 ms
        if (System.currentTimeMillis() - lastCollectTime < 300L)
            return;
        // Batch size comes from `route.limit` when a route is set, else from `intConstants[0]`.
        int color = route != null
                ? route.limit
                : intConstants[0];
        SyncVector ids = new SyncVector();
        Unit own = Unit.getInstance();
        int i;
        for (i = intConstants[2]; i < World.units.size() && ids.size() < color; i++) {
            Unit target;
            // A unit qualifies if it is not on our team, is alive, is in none of three action
            // states, belongs to team `intConstants[6]`, and lies within `intConstants[7]` on both
            // axes.
            if ((target = (Unit) World.units.elementAt(i)) != null
                    && target.teamId != own.teamId && target.health > 0
                    && target.actionState != intConstants[3]
                    && target.actionState != intConstants[4]
                    && target.actionState != intConstants[5]
                    && target.team == intConstants[6]
                    && Math.abs(own.posX - target.posX) <= intConstants[7]
                    && Math.abs(own.posY - target.posY) <= intConstants[7]) {
                // Units are also excluded by name through the ignore list and the bookmarks.
                if (Settings2.isIgnored(target.name))
                    continue;
                if (BookmarkMenu.containsItem(target.name))
                    continue;
                ids.addElement(target);
            }
        }
        if (ids.size() > 0) {
            ServerSender.getInstance().sendMixedLists(new SyncVector(), ids, intConstants[8]);
            // Stamped only when something is sent, so an empty scan is retried on the next call.
            lastCollectTime = System.currentTimeMillis();
        }
    }

    // each int is packed from four consecutive chars, high byte first
    private static void initIntConstants() {
        String src = intConstantsText;
        intConstants = new int[src.length() / 4];
        for (int i = 0; i < intConstants.length; i++)
            intConstants[i] = (src.charAt(i * 4) << 24) | (src.charAt(i * 4 + 1) << 16) | (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3);
    }

    /**
     * Decodes the same way as in `FollowTask`; a checksum mismatch or a decode failure gives an
     * empty string.
     */
    private static String decodeText(byte[] enc) {
        int dataLen = enc.length - 2;
        byte[] data = new byte[dataLen];
        byte[] k = {};
        for (int i = 0; i < dataLen; i++)
            data[i] = (byte)((((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 15] & 0xFF)) - (k[i & 15] & 0xFF)) & 0xFF);
        int cs = 0;
        for (int i = 0; i < dataLen; i++) cs = (cs * 31 + (data[i] & 0xFF)) & 0xFFFF;
        int expected = ((enc[dataLen] & 0xFF) << 8) | (enc[dataLen + 1] & 0xFF);
        if (cs != expected) return "";
        try { return new String(data, 0, dataLen, "UTF-8"); } catch (Exception e) { return ""; }
    }

    @Override
    protected void process() {
        if (shouldStop(Unit.getInstance())) {
            complete(intConstants[0] != 0);
            return;
        }
        // True only when the player is on the map snapshotted in `setUp`.
        if (TileMap.animState == app && TileMap.colorMode == defaultFrame) {
            if (Unit.getInstance().posX == SettingsForm7.count && Unit.getInstance().posY == SettingsForm7.limit) {
                collectNearby();
                Settings2.resetState();
                return;
            }
            // Moves only when both stored coordinates differ from `intConstants[1]`; otherwise the
            // current tile becomes the target.
            if (SettingsForm7.count != intConstants[1] && SettingsForm7.limit != intConstants[1])
                Unit.moveTo(SettingsForm7.count, SettingsForm7.limit);
            else {
                SettingsForm7.count = Unit.getInstance().posX;
                SettingsForm7.limit = Unit.getInstance().posY;
            }
            RuntimeState.sleepQuietly(500L);
            return;
        }
        // Not on the target map yet, so the task travels there first.
        travelTo(app, defaultFrame, intConstants[1], intConstants[1]);
    }

    /**
     * Must run before `initIntConstants`, which reads `intConstantsText`.
     */
    private static void initTexts() {
        labelText = decodeText(new byte[]{});
        intConstantsText = decodeText(new byte[]{});
    }
}
