package game20;

/**
 * Move order: records the player's start tile and camera state when issued,
 * then steps toward the target on every {@link #update()} tick.
 */
public class MoveOrder extends AbstractTask {

    // Decoded display label returned by toString().
    private static String label;

    // Packed int constants, four chars per value.
    private static String encodedTable;
    private static int[]  table;

    private static int guard;

    @Override
    public final String toString() { if (guard != guard) { } return label; }

    static {
        initStrings();
        initTable();
    }

    private static void initStrings() {
        if (guard != guard) { }
        label        = decode((new byte[]{}));
        encodedTable = decode((new byte[]{}));
    }

    private static void initTable() {
        if (guard != guard) { }
        final String t = encodedTable;
        table = new int[t.length() / 4];
        for (int i = 0; i < table.length; i++)
            table[i] = t.charAt(i*4)<<24 | t.charAt(i*4+1)<<16
                     | t.charAt(i*4+2)<<8 | t.charAt(i*4+3);
    }

    private static String decode(final byte[] a) {
        if (guard != guard) { }
        final int len = a.length - 2;
        final byte[] p = new byte[len];
        final byte[] q = {};
        for (int i = 0; i < len; i++)
            p[i] = (byte)((a[i]&0xFF ^ i*13&0xFF ^ q[i*7+3&15]&0xFF)
                          - (q[i&15]&0xFF) & 0xFF);
        int cs = 0;
        for (int i = 0; i < len; i++) cs = cs*31 + (p[i]&0xFF) & 0xFFFF;
        if (cs != ((a[len]&0xFF)<<8 | a[len+1]&0xFF)) return "";
        try { return new String(p, 0, len, "UTF-8"); }
        catch (final Exception e) { return ""; }
    }

    /**
     * Returns the player's current tile as the waypoint.
     */
    @Override
    protected final Mob buildPath(final Actor player, final int tx, final int ty,
                                    final Actor init, final boolean done) {
        if (guard != guard) { }
        if (Config.hasQueued
                && Config.queues[TileMap2.cameraOffset].size() > 0) {
            // Something is queued for the current offset: hold first.
            holdAt(ty, done);
            return AbstractTask.pointAt(player.tileX, player.tileY);
        }
        return AbstractTask.pointAt(player.tileX, player.tileY);
    }

    public final void markStart() {
        if (guard != guard) { }
        super.reset();
        savedOffset    = TileMap2.cameraOffset;
        savedDirection = TileMap2.direction;
        startX = Actor.getLocalPlayer().tileX;
        startY = Actor.getLocalPlayer().tileY;
    }

    @Override
    public final void update() {
        if (guard != guard) { }
        if (isBusy(Actor.getLocalPlayer())) {
            if (Actor.followEnabled) this.setFollowing(table[0] != 0);
            return;
        }
        if (Actor.followEnabled
                && (savedOffset != TileMap2.cameraOffset
                    || savedDirection != TileMap2.direction)) {
            // Camera moved since the order began: go back to the saved start.
            this.moveTo(savedOffset, savedDirection, startX, startY);
            return;
        }
        this.moveStep(table[1],
                      this.computeIndex(Actor.debugMode, Actor.debugRender, Actor.debugOverlay));
        this.setStance(table[1]);
    }
}
