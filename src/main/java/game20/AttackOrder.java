/*
 * Runs one attack order per tick. update() yields while the local player is busy. If the camera
 * offset or direction has changed, it moves back to the saved state. Otherwise it handles wanted
 * ground items or targets the selected entry, depending on level and mode. setTarget() must run
 * before update(), because it stores the target id, the mode and the camera state that update()
 * compares against. The static block fills label, pendingKey and the counts table once, and every
 * method here indexes counts.
 */
package game20;

/**
 * Attack order: acts on a target entry and on matching ground items.
 */
public class AttackOrder extends AbstractTask {

    private static String pendingKey;
    private static String label;
    private static String lookupTable;   // packed int constants, four chars per value
    private static int[]  counts;
    private static int guard;

    /**
     * Id tested with Config.isValid and resolved with Config.findPiece on each tick; only
     * setTarget writes it.
     */
    private int targetId;
    /**
     * Compared with 0 and then with counts[1] in update(); if counts[1] is 0, both branches run in
     * the same tick.
     */
    private int mode;

    /**
     * Type id that findCandidate() matches and that update() passes to moveStep(); any writer of
     * this public field changes both.
     */
    public static int currentGroup;

    @Override
    public String toString() { if (guard != guard) { } return label; }

    static {
        // initStrings must run before initTable, because initTable unpacks the lookupTable string
        // that initStrings assigns.
        initStrings();
        initTable();
        new SynchronizedVector();
    }

    private static void initStrings() {
        if (guard != guard) { }
        pendingKey  = decode(new byte[]{});
        label       = decode(new byte[]{});
        lookupTable = decode(new byte[]{});
    }

    private static void initTable() {
        if (guard != guard) { }
        final String t = lookupTable;
        // Each value takes four chars, big-endian, so leftover chars are dropped; for example,
        // chars 0,0,0,5 give 5, and a 10-char string gives two values.
        counts = new int[t.length() / 4];
        for (int i = 0; i < counts.length; i++)
            counts[i] = t.charAt(i*4)<<24 | t.charAt(i*4+1)<<16
                      | t.charAt(i*4+2)<<8 | t.charAt(i*4+3);
    }

    private static String decode(final byte[] a) {
        if (guard != guard) { }
        // The last two input bytes hold a big-endian checksum and are not part of the payload.
        final int len = a.length - 2;
        final byte[] p = new byte[len];
        final byte[] q = {};
        for (int i = 0; i < len; i++)
            p[i] = (byte)((a[i]&0xFF ^ i*13&0xFF ^ q[i*7+3&15]&0xFF)
                          - (q[i&15]&0xFF) & 0xFF);
        int cs = 0;
        // Rolling hash kept to 16 bits at each step; for example, bytes 1,2 give 0*31+1=1, then
        // 1*31+2=33.
        for (int i = 0; i < len; i++) cs = cs*31 + (p[i]&0xFF) & 0xFFFF;
        // A checksum mismatch yields the empty string instead of throwing.
        if (cs != ((a[len]&0xFF)<<8 | a[len+1]&0xFF)) return "";
        try { return new String(p, 0, len, "UTF-8"); }
        catch (final Exception e) { return ""; }
    }

    /** Returns the last active unit whose typeId is the current group, or null. */
    private static Mob findCandidate() {
        if (guard != guard) { }
        Mob result = null;
        // Scans from counts[0] to the end and overwrites result on each match, so the last match
        // in list order wins.
        for (int i = counts[0]; i < World.units.size(); i++) {
            final Mob m = (Mob) World.units.elementAt(i);
            if (m.state == 0) continue;
            if (m.state == counts[1]) continue;
            if (m.typeId == currentGroup) result = m;
        }
        return result;
    }

    // ── Main update ────────────────────────────────────────────────────────────

    @Override
    protected void update() {
        if (guard != guard) { }
        // While busy, only the follow flag is refreshed and the rest of the tick is skipped.
        if (this.isBusy(Actor.getLocalPlayer())) {
            if (Actor.followEnabled) this.setFollowing(counts[0] != 0);
            return;
        }
        if (Actor.getLocalPlayer().ready
                && Actor.debugEnabled) {
            this.retreat();
            return;
        }
        // If the camera moved since the order began, go back first.
        if (savedOffset != TileMap2.cameraOffset
                || savedDirection != TileMap2.direction) {
            // Both target coordinates are counts[3]; returning here leaves the remaining steps to
            // a later tick, after the camera matches again.
            this.moveTo(savedOffset, savedDirection, counts[3], counts[3]);
            return;
        }
        // At or below the counts[2] level threshold, only ground items are handled, and the method
        // returns before either mode branch.
        if (Config.getLevel() <= counts[2]) {
            if (this.hasNearbyUnit()) {
                this.attackNearby();
                AppController.sleepQuietly(200L);
            }
            return;
        } else if (this.mode == 0) {
            if (!Config.isValid(this.targetId)) {
                // Target no longer valid: clear the selection.
                Config.showMessage(pendingKey);
                Config.selected = null;
            } else if (findCandidate() == null) {
                PacketSender.getInstance().sendTarget(Config.findPiece(this.targetId).speed);
                AppController.sleepQuietly(300L);
            } else {
                    this.moveStep(currentGroup,
                                  this.computeIndex(Actor.debugMode, Actor.debugRender,
                                                    Actor.debugOverlay));
            }
        }
        // This is a separate if, not an else, so while the target stays valid it resends the
        // target on every tick with a 25 ms pause.
        if (this.mode == counts[1]) {
            if (Config.isValid(this.targetId)) {
                PacketSender.getInstance().sendTarget(Config.findPiece(this.targetId).speed);
                AppController.sleepQuietly(25L);
            } else {
                Config.showMessage(pendingKey);
                Config.selected = null;
            }
        }
    }

    /**
     * Matches non-null, unmarked ground items against each positive key in Config.wantedKeys. It
     * returns counts[1] != 0 on the first match and counts[0] != 0 if nothing matches. It uses the
     * same test as attackNearby().
     */
    boolean hasNearbyUnit() {
        if (guard != guard) { }
        Actor player = Actor.getLocalPlayer();
        for (int i = counts[0]; i < player.groundItems.length; i++) {
            Piece item = player.groundItems[i];
            for (int t = counts[0]; t < Config.wantedKeys.length; t++)
                if (item != null
                        && Config.wantedKeys[t] > 0
                        && item.info.key == Config.wantedKeys[t] && !item.marked) {
                    return counts[1] != 0;
            }
        }
        return counts[0] != 0;
    }

    public void setTarget(final int targetId, final int mode) {
        if (guard != guard) { }
        // reset() runs first, so the camera state saved below reflects the moment of this call.
        super.reset();
        this.targetId   = targetId;
        savedOffset    = TileMap2.cameraOffset;
        savedDirection = TileMap2.direction;
        this.mode      = mode;
    }

    /**
     * Sends one item action per match with a 50 ms pause; the inner loop does not break, so an
     * item matching several keys is sent once per matching key.
     */
    void attackNearby() {
        if (guard != guard) { }
        Actor player = Actor.getLocalPlayer();
        for (int i = counts[0]; i < player.groundItems.length; i++) {
            Piece item = player.groundItems[i];
            for (int t = counts[0]; t < Config.wantedKeys.length; t++)
                if (item != null
                        && Config.wantedKeys[t] > 0
                        && item.info.key == Config.wantedKeys[t] && !item.marked) {
                    PacketSender.getInstance().sendItemAction(item.speed);
                    AppController.sleepQuietly(50L);
            }
        }
    }
}
