/*
 * Holds one unit's combat, animation and inventory state, and gives it helpers for stats,
 * health-bar drawing, frame selection, attack checks and facing. Every number the code compares
 * against or stores comes from the static constants table, so that table must be filled before any
 * method runs. The buildStatTable, getFrameOffset and updateFacing methods read only this unit's
 * own fields. The findUnit and canAttack methods also read the unit returned by getInstance(),
 * comparing its team, ids, bandItems and activeEnemy state with the target's.
 */
package game23;

public class Unit extends EntryManager {

    private static int guardValue;

    private long lastHitTime;
    public int[] frameTimes;
    private byte stance;
    private Sequence target;
    public Card[] slots;

    public int baseHeight;
    public boolean activeZone;
    public boolean attacking;
    public boolean chasing;

    public int maxHealth;

    public int health;
    public int baseDamage;
    private int chunkQuota;
    public int frameIndex;
    public static int defaultDepth;
    private int animFrameU;
    public int animStep;

    public static boolean debugMode;

    public short radiusShort;

    public FlashEffect activeEnemy;
    public TileView sprite;
    public boolean visible2;
    public int targetId;

    public byte facing2;
    public short facing5;
    private static short cachedKey;

    public boolean active;

    public boolean removed;
    public byte team;

    public int teamId;
    public int kind;
    public static boolean debugEnabled2;
    /**
     * Searched by findUnit on the getInstance() unit; it must be non-null there, though individual
     * entries may be null.
     */
    public Card[] bandItems;

    /**
     * Indexed by animFrameU in getFrameOffset. It must be non-null, with animFrameU in range,
     * whenever that path runs.
     */
    private short[] pathOffsets;
    private static int[] constants;

    /**
     * Returns a stat array only for kinds constants[18], [3], [13], [17] and [7]. Every other kind
     * gets null.
     */
    private int[] buildStatTable() {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }

        if (kind == constants[18] || kind == constants[3]
                || kind == constants[13] || kind == constants[17]
                || kind == constants[7]) {
            // Stays null when no selector matches or the slot is empty, so callers must handle a
            // null result even for the listed kinds.
            int[] stats = null;
            // with visible2 the stat set follows the card in slot 54, otherwise radiusShort selects it
            if (visible2) {
                // An empty slot constants[54] yields null, not a default stat set.
                if (slots[constants[54]] != null) {
                    if (slots[constants[54]].descriptor.typeId == constants[290]) {
                        // Each branch builds a new array of length constants[2] and fills only
                        // indices constants[0], [3], [13], [15] and [4]. Any other index stays 0,
                        // and no caller shares the array.
                        int[] s = new int[constants[2]];
                        s[constants[0]] = constants[291];
                        s[constants[3]] = constants[292];
                        s[constants[13]] = constants[293];
                        s[constants[15]] = constants[294];
                        s[constants[4]] = constants[295];
                        stats = s;
                    } else if (slots[constants[54]].descriptor.typeId == constants[296]) {
                        int[] s = new int[constants[2]];
                        s[constants[0]] = constants[297];
                        s[constants[3]] = constants[298];
                        s[constants[13]] = constants[299];
                        s[constants[15]] = constants[300];
                        s[constants[4]] = constants[301];
                        stats = s;
                    } else if (slots[constants[54]].descriptor.typeId == constants[251]) {
                        int[] s = new int[constants[2]];
                        s[constants[0]] = constants[302];
                        s[constants[3]] = constants[303];
                        s[constants[13]] = constants[304];
                        s[constants[15]] = constants[305];
                        s[constants[4]] = constants[306];
                        stats = s;
                    }
                }
            } else {
                // This test runs before the matching chain, so this radiusShort value returns null
                // even if it also equals one of the selector constants.
                if (radiusShort == constants[10]) {
                    return null;
                }
                if (radiusShort == constants[290])  {
                    int[] s = new int[constants[2]];
                    s[constants[0]] = constants[291]; s[constants[3]] = constants[292]; s[constants[13]] = constants[293]; s[constants[15]] = constants[294]; s[constants[4]] = constants[295];
                    stats = s;
                }
                else if (radiusShort == constants[296]) {
                    int[] s = new int[constants[2]];
                    s[constants[0]] = constants[297]; s[constants[3]] = constants[298]; s[constants[13]] = constants[299]; s[constants[15]] = constants[300]; s[constants[4]] = constants[301];
                    stats = s;
                }
                else if (radiusShort == constants[251]) {
                    int[] s = new int[constants[2]];
                    s[constants[0]] = constants[302]; s[constants[3]] = constants[303]; s[constants[13]] = constants[304]; s[constants[15]] = constants[305]; s[constants[4]] = constants[306];
                    stats = s;
                }
            }
            return stats;
        }
        return null;
    }

    /**
     * Scans bandItems in order and returns the first card whose descriptor.typeId equals m. If
     * cards share a typeId, the lowest index wins. Null entries are skipped, and the result is
     * null when nothing matches.
     */
    public static Card findUnit(int m) {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }

        Unit g = getInstance();
        Card[] slots = g.bandItems;
        for (int i = constants[0]; i < slots.length; i++) {
            Card item = slots[i];
            if (item != null && item.descriptor.typeId == m) {
                return item;
            }
        }
        return null;
    }

    final public void drawHealthBar(ScaledGraphics g, int cx, int y) {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }

        // The fill width is the health fraction of the full width constants[86]. For example,
        // health 30 of maxHealth 60 gives half the width. A maxHealth of 0 makes this integer
        // division throw an ArithmeticException.
        int pct = (health * constants[86]) / maxHealth;
        // Kinds other than constants[2] and [48] have a small fill raised to at least
        // constants[13]. Those two kinds always get constants[0].
        if (kind != constants[2] && kind != constants[48] && pct < constants[13]) pct = constants[13];
        else if (kind == constants[2] || kind == constants[48]) pct = constants[0];
        // Health above maxHealth gives a width past the full bar, which is clamped to full.
        if (pct > constants[86]) pct = constants[86];
        // The background is drawn first, then the fill, then the outline on top. Any other order
        // would hide the fill.
        g.setColor(constants[87]);
        g.fillRect(cx, y, constants[86], constants[4]);
        g.setColor(getBarColor());
        g.fillRect(cx, y, pct, constants[4]);
        g.setColor(constants[0]);
        g.drawRect(cx, y, constants[86], constants[4]);
    }

    /**
     * Adds a chunkQuota * constants[41] block offset to a base frame. The base is
     * pathOffsets[animFrameU] only when the unit is attacking, chasing or in activeZone and is not
     * kind constants[3] or [18]. Otherwise the base is frameIndex.
     */
    private int getFrameOffset() {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }

        if (attacking || chasing || activeZone) {
            if (kind == constants[3] || kind == constants[18]) return frameIndex + chunkQuota * constants[41];
            return pathOffsets[animFrameU] + chunkQuota * constants[41];
        }
        return frameIndex + chunkQuota * constants[41];
    }

    public final boolean canAttack(Unit target) {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }

        // A null target skips this test and the next one, and ends at the final constants[0] != 0.
        if (target != null && target.removed) return constants[0] != 0;
        // An activeEnemy whose level state is constants[13] or [15] blocks every target. State
        // constants[4] admits only targets of kind constants[48] or [2].
        if (target != null && getInstance().activeEnemy != null
                && getInstance().activeEnemy.level.state != constants[13] && getInstance().activeEnemy.level.state != constants[15]
                && (getInstance().activeEnemy.level.state != constants[4] || target.kind == constants[48] || target.kind == constants[2])) {
            // Each break fires when the own and target teams match a listed pairing, the target is
            // not registered and the unit is not in water. A break skips the id-link test and goes
            // straight to the kind test.
            checkRelation: {
                if ((getInstance().team == constants[19] && (target.team == constants[18] || target.team == constants[4] || target.team == constants[2]))
                        || (getInstance().team == constants[18] && (target.team == constants[19] || target.team == constants[4] || target.team == constants[2]))
                        || (getInstance().team == constants[4] && (target.team == constants[19] || target.team == constants[2] || target.team == constants[18]))
                        || (getInstance().team == constants[2] && (target.team == constants[19] || target.team == constants[4] || target.team == constants[18]))) {
                    if (!getInstance().isRegistered(target) && !isInWater()) {
                        break checkRelation;
                    }
                }
                if (target.team == constants[15]) {
                    if (!getInstance().isRegistered(target) && !isInWater()) {
                        break checkRelation;
                    }
                }
                if (getInstance().team == constants[15]) {
                    if (!getInstance().isRegistered(target) && !isInWater()) {
                        break checkRelation;
                    }
                }
                if (getInstance().team == constants[3] && target.team == constants[3]) {
                    if (!getInstance().isRegistered(target) && !isInWater()) {
                        break checkRelation;
                    }
                }
                // The result is constants[0] != 0 unless a link exists: own targetId equals
                // target.teamId, or either side's baseHeight names the other's teamId. A negative
                // id counts as no link. In water, only the targetId link counts.
                if ((getInstance().targetId < 0 || getInstance().targetId != target.teamId)
                        && (getInstance().baseHeight < 0 || getInstance().baseHeight != target.teamId || isInWater())
                        && (target.baseHeight < 0 || target.baseHeight != getInstance().teamId || isInWater())) {
                    return constants[0] != 0;
                }
            }
            // Kinds constants[48] and [2] give constants[0] != 0, and all other kinds give
            // constants[3] != 0.
            if (target.kind != constants[48] && target.kind != constants[2]) {
                return constants[3] != 0;
            }
            return constants[0] != 0;
        }
        return constants[0] != 0;
    }

    public final void updateFacing() {
        if (guardValue != guardValue) {
            int unused = guardValue;
        }

        // Only an animStep of exactly 0 selects constants[17]. Any other value, negative ones
        // included, selects constants[3].
        if (animStep == 0) {
            facing5 = (short) constants[17];
            return;
        }
        facing5 = (short) constants[3];
    }
}
