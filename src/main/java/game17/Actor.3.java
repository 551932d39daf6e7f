/*
 * An actor's combat and drawing logic, run on top of RenderPanel. Most constants, indices and
 * colours come from the static numberPool, so it must be filled before any method runs. Several
 * methods read the shared actor from getInstance rather than the receiver: findBuff scans that
 * actor's buffs, and canAttack judges the target by that actor's team, ids and clock2 owner.
 * buildTypeTable picks an int table from the state and either the equipped item's tile typeId or
 * nextFrame. drawHealthBar and computeDrawY derive drawing values from health, state and animation
 * fields, and updateLayer sets armorBonus from faceSlot.
 */
package game17;

public class Actor extends RenderPanel {

    private Controller controller;
    private int frame;
    public int faceSlot;
    public static int sharedCounter;
    private static short sharedCode;
    public Tile2 sprite;
    public static boolean hasYield;
    public int experience;
    public short armorBonus;
    public int actorId;
    public Unit2[] equipmentModels;
    public int defaultTimer;
    public static boolean debugMode2;
    public Blinker clock2;
    public boolean aggressive;
    private static int opaqueGuard;
    private int cooldownA;
    public boolean animating;
    /**
     * Indices up to 306 are read, so the array needs at least 307 entries or lookups throw
     * ArrayIndexOutOfBoundsException.
     */
    private static int[] numberPool;
    private short[] animFrameTable;
    public int health;
    public byte direction;
    public int attackDelay;
    public boolean blocked;
    public byte team;
    public int animCounter;
    public boolean inWater;
    public boolean removed;
    public int gridRow;
    private byte variant;
    public Unit2[] buffs;
    private long lastSound;
    public int[] drawOrder;
    public boolean charging;
    public int state;
    public short nextFrame;

    /**
     * In water, the key is the typeId of the tile in equipment slot numberPool[54]; otherwise it
     * is nextFrame. Both branches map the same three keys to the same tables, so only the key's
     * source differs. Any other key, or an empty slot, leaves out as null.
     */
    private int[] buildTypeTable() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        // Table is only built for a small set of state codes
        if (state != numberPool[18]
                && state != numberPool[3]
                && state != numberPool[13]
                && state != numberPool[17]
                && state != numberPool[7])
            return null;
        int[] out = null;
        if (inWater) {
            Unit2 itm = equipmentModels[numberPool[54]];
            if (itm != null && itm.tile.typeId == numberPool[290]) {
                // A new array is built on each call, so a caller that edits the result does not
                // change later results.
                int[] t = new int[numberPool[2]];
                t[numberPool[0]] = numberPool[291];
                t[numberPool[3]] = numberPool[292];
                t[numberPool[13]] = numberPool[293];
                t[numberPool[15]] = numberPool[294];
                t[numberPool[4]] = numberPool[295];
                out = t;
            } else if (itm != null && itm.tile.typeId == numberPool[296]) {
                int[] t = new int[numberPool[2]];
                t[numberPool[0]] = numberPool[297];
                t[numberPool[3]] = numberPool[298];
                t[numberPool[13]] = numberPool[299];
                t[numberPool[15]] = numberPool[300];
                t[numberPool[4]] = numberPool[301];
                out = t;
            } else if (itm != null && itm.tile.typeId == numberPool[251]) {
                int[] t = new int[numberPool[2]];
                t[numberPool[0]] = numberPool[302];
                t[numberPool[3]] = numberPool[303];
                t[numberPool[13]] = numberPool[304];
                t[numberPool[15]] = numberPool[305];
                t[numberPool[4]] = numberPool[306];
                out = t;
            }
        } else {
            short tid = nextFrame;
            // This nextFrame value ends the method before any key is compared.
            if (tid == numberPool[10]) return null;
            if (tid == numberPool[290]) {
                int[] t = new int[numberPool[2]];
                t[numberPool[0]] = numberPool[291];
                t[numberPool[3]] = numberPool[292];
                t[numberPool[13]] = numberPool[293];
                t[numberPool[15]] = numberPool[294];
                t[numberPool[4]] = numberPool[295];
                out = t;
            } else if (tid == numberPool[296]) {
                int[] t = new int[numberPool[2]];
                t[numberPool[0]] = numberPool[297];
                t[numberPool[3]] = numberPool[298];
                t[numberPool[13]] = numberPool[299];
                t[numberPool[15]] = numberPool[300];
                t[numberPool[4]] = numberPool[301];
                out = t;
            } else if (tid == numberPool[251]) {
                int[] t = new int[numberPool[2]];
                t[numberPool[0]] = numberPool[302];
                t[numberPool[3]] = numberPool[303];
                t[numberPool[13]] = numberPool[304];
                t[numberPool[15]] = numberPool[305];
                t[numberPool[4]] = numberPool[306];
                out = t;
            }
        }
        return out;
    }

    /**
     * Look up an active buff on the player (by tile typeId).
     */
    public static Unit2 findBuff(int typeId) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        // Because the method is static, it searches the getInstance actor's list, not a
        // receiver's. Null slots are skipped, and the first matching typeId is returned, so a
        // later duplicate is never reached.
        Unit2[] list = Actor.getInstance().buffs;
        for (int i = numberPool[0]; i < list.length; i++) {
            Unit2 b;
            if ((b = list[i]) != null && b.tile.typeId == typeId) return b;
        }
        return null;
    }

    public final void drawHealthBar(ScaledGraphics g, int x, int y) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        // Multiplying before dividing keeps integer precision: health 30 with experience 60 gives
        // half of numberPool[86]. An experience of zero throws ArithmeticException.
        int fill = health * numberPool[86] / experience;
        // Outside states numberPool[2] and numberPool[48], fill is raised to at least
        // numberPool[13]; in those two states it is forced to numberPool[0].
        if (state != numberPool[2] && state != numberPool[48] && fill < numberPool[13]) {
            fill = numberPool[13];
        } else if (state == numberPool[2] || state == numberPool[48]) {
            fill = numberPool[0];
        }
        // Health above experience would give a fill wider than the bar, so it is capped at the bar
        // width.
        if (fill > numberPool[86]) fill = numberPool[86];
        // Order matters here: the background goes first, the health-coloured fill over it, and the
        // outline last so it stays on top.
        g.setColor(numberPool[87]);
        g.fillRect(x, y, numberPool[86], numberPool[4]);
        g.setColor(healthColor());
        g.fillRect(x, y, fill, numberPool[4]);
        g.setColor(numberPool[0]);
        g.drawRect(x, y, numberPool[86], numberPool[4]);
    }

    private int computeDrawY() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        // Every branch adds the same cooldownA term, and only the base differs. animCounter is the
        // base when the actor is idle or in state numberPool[3] or numberPool[18].
        if (!animating && !charging && !blocked) {
            return animCounter + cooldownA * numberPool[41];
        }
        // Other states take their offset from the per-frame table
        if (state != numberPool[3] && state != numberPool[18]) {
            // frame must be a valid index into animFrameTable whenever the actor is animating,
            // charging or blocked.
            return animFrameTable[frame] + cooldownA * numberPool[41];
        }
        return animCounter + cooldownA * numberPool[41];
    }

    public final boolean canAttack(Actor target) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        // A removed target is rejected before any team or clock2 checks. A null target also skips
        // the main test and reaches the same result at the end.
        if (target != null && target.removed) return numberPool[0] != 0;

        // When the owner's aggressive value equals numberPool[4], only targets in state
        // numberPool[48] or numberPool[2] go on to the checks below.
        if (target != null && Actor.getInstance().clock2 != null
                && Actor.getInstance().clock2.owner.aggressive != numberPool[13]
                && Actor.getInstance().clock2.owner.aggressive != numberPool[15]
                && (Actor.getInstance().clock2.owner.aggressive != numberPool[4]
                        || target.state == numberPool[48] || target.state == numberPool[2])) {
            // Breaking out of check jumps to the target-state test. Passing every team rule
            // instead leads to the id links, which can return early.
            check: {
                // Each of the team codes numberPool[19], [18], [4] and [2] counts as opposed to
                // the other three. Two actors on the same one of these teams never match.
                boolean anyOpposed =
                        Actor.getInstance().team == numberPool[19] && (target.team == numberPool[18] || target.team == numberPool[4] || target.team == numberPool[2])
                                || Actor.getInstance().team == numberPool[18] && (target.team == numberPool[19] || target.team == numberPool[4] || target.team == numberPool[2])
                                || Actor.getInstance().team == numberPool[4] && (target.team == numberPool[19] || target.team == numberPool[2] || target.team == numberPool[18])
                                || Actor.getInstance().team == numberPool[2] && (target.team == numberPool[19] || target.team == numberPool[4] || target.team == numberPool[18]);
                if (anyOpposed) {
                    Actor.getInstance();
                    // Each team rule breaks out only when hasSameType(target) and isBlockedType()
                    // are both false; otherwise control moves to the next rule.
                    if (!Actor.hasSameType(target) && !isBlockedType()) break check;
                }
                if (target.team == numberPool[15]) {
                    Actor.getInstance();
                    if (!Actor.hasSameType(target) && !isBlockedType()) break check;
                }
                if (Actor.getInstance().team == numberPool[15]) {
                    Actor.getInstance();
                    if (!Actor.hasSameType(target) && !isBlockedType()) break check;
                }
                if (Actor.getInstance().team == numberPool[3] && target.team == numberPool[3]) {
                    Actor.getInstance();
                    if (!Actor.hasSameType(target) && !isBlockedType()) break check;
                }
                // The method returns unless a link exists: the instance's defaultTimer equals the
                // target's actorId, or either side's gridRow names the other's actorId. A negative
                // value never links, and gridRow links count only when isBlockedType() is false.
                if ((Actor.getInstance().defaultTimer < 0 || Actor.getInstance().defaultTimer != target.actorId)
                        && (Actor.getInstance().gridRow < 0 || Actor.getInstance().gridRow != target.actorId || isBlockedType())
                        && (target.gridRow < 0 || target.gridRow != Actor.getInstance().actorId || isBlockedType()))
                    return numberPool[0] != 0;
            }
            // Targets in state numberPool[48] or numberPool[2] get the numberPool[0]-based result,
            // and all others get the numberPool[3]-based one.
            if (target.state != numberPool[48] && target.state != numberPool[2])
                return numberPool[3] != 0;
            return numberPool[0] != 0;
        }
        return numberPool[0] != 0;
    }

    public final void updateLayer() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        // faceSlot alone decides armorBonus: zero selects numberPool[17], and any other value
        // selects numberPool[3]. The short cast drops any high bits of the selected value.
        if (faceSlot == 0) {
            armorBonus = (short) numberPool[17];
        } else {
            armorBonus = (short) numberPool[3];
        }
    }

}
