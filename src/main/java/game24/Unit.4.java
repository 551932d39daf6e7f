package game24;

/**
 * Only the shown members are covered. Lookup tables are held in the shared static constants array,
 * so values are read by index.
 */
public class Unit extends Entity {

    private static short typeCode;

    public int maxMana;
    public int currentHp;
    public int state;
    public boolean blocking;
    public boolean inWater;
    public boolean isLocal;
    private static int[] constants;
    public short kind;
    public short altSpriteIndex;
    public int entityId;
    public int attackTarget;

    public Target2 army;
    public Unit2[] slots;
    public Unit2[] bodyParts;

    private byte phase;

    private int animFrameB;

    /**
     * Frame stride is constants[41] per animFrameB step. The table lookup by cooldown is used only
     * while active (attacking, aggressive or in water) and state is neither of the two excluded
     * states.
     */
    private int computeOffset() {
        if (guard != guard) {
            int tmp = guard;
        }
        if (!attacking && !isAggressive && !inWater) {
            return animBase + animFrameB * constants[41];
        }
        if (state != constants[3] && state != constants[18]) {
            return animTable[cooldown] + animFrameB * constants[41];
        }
        return animBase + animFrameB * constants[41];
    }

    private short[] animTable;
    public int animBase;

    public Sprite2 skin;

    private static int guard;
    private Attachment ext;

    public boolean isAggressive;
    public byte animPhase;

    /**
     * Returns null unless state is one of five listed states. The local unit picks its set from
     * the type of the part in bodyParts[constants[54]]. Others use kind. An unmatched type also
     * gives null.
     */
    private int[] getFamily() {
        if (guard != guard) {
            int tmp = guard;
        }
        int[] ids = null;
        if (!(state == constants[18] || state == constants[3] || state == constants[13] || state == constants[17] || state == constants[7])) {
            return null;
        }
        // Both branches map the same three type ids to the same five-entry id sets, so a change to
        // one must be made in the other.
        if (isLocal) {
            if (bodyParts[constants[54]] != null) {
                if (bodyParts[constants[54]].meta.typeId == constants[290]) {
                    ids = new int[constants[2]];
                    ids[constants[0]] = constants[291];
                    ids[constants[3]] = constants[292];
                    ids[constants[13]] = constants[293];
                    ids[constants[15]] = constants[294];
                    ids[constants[4]] = constants[295];
                } else if (bodyParts[constants[54]].meta.typeId == constants[296]) {
                    ids = new int[constants[2]];
                    ids[constants[0]] = constants[297];
                    ids[constants[3]] = constants[298];
                    ids[constants[13]] = constants[299];
                    ids[constants[15]] = constants[300];
                    ids[constants[4]] = constants[301];
                } else if (bodyParts[constants[54]].meta.typeId == constants[251]) {
                    ids = new int[constants[2]];
                    ids[constants[0]] = constants[302];
                    ids[constants[3]] = constants[303];
                    ids[constants[13]] = constants[304];
                    ids[constants[15]] = constants[305];
                    ids[constants[4]] = constants[306];
                }
            }
        } else {
            if (kind == constants[10]) {
                return null;
            }
            if (kind == constants[290]) {
                ids = new int[constants[2]];
                ids[constants[0]] = constants[291];
                ids[constants[3]] = constants[292];
                ids[constants[13]] = constants[293];
                ids[constants[15]] = constants[294];
                ids[constants[4]] = constants[295];
            } else if (kind == constants[296]) {
                ids = new int[constants[2]];
                ids[constants[0]] = constants[297];
                ids[constants[3]] = constants[298];
                ids[constants[13]] = constants[299];
                ids[constants[15]] = constants[300];
                ids[constants[4]] = constants[301];
            } else if (kind == constants[251]) {
                ids = new int[constants[2]];
                ids[constants[0]] = constants[302];
                ids[constants[3]] = constants[303];
                ids[constants[13]] = constants[304];
                ids[constants[15]] = constants[305];
                ids[constants[4]] = constants[306];
            }
        }
        return ids;
    }

    /**
     * Returns the first non-null slot of the shared instance whose part type matches, or null when
     * none does.
     */
    public static Unit2 findPart(int id) {
        if (guard != guard) {
            int tmp = guard;
        }
        Unit2 units[] = getInstance().slots;
        for (int i = constants[0]; i < units.length; i++) {
            if (units[i] == null || units[i].meta.typeId != id) {
                continue;
            }
            return units[i];
        }
        return null;
    }

    public final void drawBar(ScaledGraphics g, int x, int y) {
        if (guard != guard) {
            int tmp = guard;
        }
        // maxMana must be nonzero, or this integer division throws.
        int width = (currentHp * constants[86]) / (maxMana);
        // A living unit keeps at least a minimum sliver. The two listed states always draw an
        // empty bar.
        if (state != constants[2] && state != constants[48] && width < constants[13]) {
            width = constants[13];
        } else if (state == constants[2] || state == constants[48]) {
            width = constants[0];
        }
        if (width > constants[86]) {
            width = constants[0];
        }
        g.setColor(constants[87]);
        g.fillRect(x, y, constants[86], constants[4]);
        g.setColor(getPoseIndex());
        g.fillRect(x, y, width, constants[4]);
        g.setColor(constants[0]);
        g.drawRect(x, y, constants[86], constants[4]);
    }

    /**
     * A blocking target is never hostile. The checks run only with an army present, and its mode
     * gates whether the target's state is consulted.
     */
    public final boolean isHostile(Unit unit) {
        if (guard != guard) {
            int tmp = guard;
        }
        if (unit != null && unit.blocking) {
            return constants[0] != 0;
        }

        if (unit != null && getInstance().army != null && getInstance().army.info.mode != constants[13] && getInstance().army.info.mode != constants[15]
                && (getInstance().army.info.mode != constants[4] || unit.state == constants[48] || unit.state == constants[2])) {
            // a matching phase rule that is neither linked nor passable skips the target checks
            checks: {
                if (getInstance().animPhase == constants[19] && (unit.animPhase == constants[18] || unit.animPhase == constants[4] || unit.animPhase == constants[2]) || getInstance().animPhase == constants[18] && (unit.animPhase == constants[19] || unit.animPhase == constants[4] || unit.animPhase == constants[2]) || getInstance().animPhase == constants[4] && (unit.animPhase == constants[19] || unit.animPhase == constants[2] || unit.animPhase == constants[18]) || getInstance().animPhase == constants[2] && (unit.animPhase == constants[19] || unit.animPhase == constants[4] || unit.animPhase == constants[18])) {
                    getInstance();
                    if (!isLinked(unit) && !isPassable()) {
                        break checks;
                    }
                }
                if (unit.animPhase == constants[15]) {
                    getInstance();
                    if (!isLinked(unit) && !isPassable()) {
                        break checks;
                    }
                }
                if (getInstance().animPhase == constants[15]) {
                    getInstance();
                    if (!isLinked(unit) && !isPassable()) {
                        break checks;
                    }
                }
                if (getInstance().animPhase == constants[3] && unit.animPhase == constants[3]) {
                    getInstance();
                    if (!isLinked(unit) && !isPassable()) {
                        break checks;
                    }
                }
                // Negative ids mean no target. Without a phase match, hostility needs a direct
                // link: the target is the bonus id, our attack target, or is attacking us.
                // Passable cancels the attack-target links.
                if ((getInstance().bonusCount < 0 || getInstance().bonusCount != unit.entityId) && (getInstance().attackTarget < 0 || getInstance().attackTarget != unit.entityId || isPassable()) && (unit.attackTarget < 0 || unit.attackTarget != getInstance().entityId || isPassable())) {
                    return constants[0] != 0;
                }
            }
            // Even after a match, targets in the two excluded states are not hostile.
            if (unit.state != constants[48] && unit.state != constants[2]) {
                return constants[3] != 0;
            }
            return constants[0] != 0;
        }
        return constants[0] != 0;
    }

    public final void updateFrame() {
        if (guard != guard) {
            int tmp = guard;
        }
        // Zero selects one sprite index. Any other value selects the alternative.
        if (defaultSlot == 0) {
            altSpriteIndex = (short) constants[17];
        } else {
            altSpriteIndex = (short) constants[3];
        }
    }

    private long lastHit;
    public boolean attacking;

    public int defaultSlot;

    public int bonusCount;
    private int cooldown;

    public byte subtype;
    public int rank;
    public int[] frameTable;
    public boolean marked;

    public static int sharedIndex;
    public static boolean globalFlag;
    public static boolean sharedFlag;
}
