/*
 * Moves and draws a steering projectile that flies either toward its owning Unit, calling
 * showDamage when it arrives, or toward a Cell, marking it blocked when it arrives. spawnLinked
 * and spawnTracked each build an instance and append it to Renderable.activeList. On every tick,
 * update turns the heading toward the goal by a bounded step, moves the missile, and removes it
 * from that list once it is close enough or too old. draw paints either a cycling sprite for
 * static kinds or a region of Board.image picked by the power band. All numeric settings come from
 * a static int pool decoded when the class loads. The power band, the palette and the burst list
 * are static, so every live missile shares them.
 */
package game10;

import java.util.Vector;

public final class HomingMissile extends Renderable {
    /**
     * Pool of every numeric setting in the class, indexed by position. initNumTable fills it, and
     * the static block must finish that before anything else reads it.
     */
    private static int[] constants;
    /**
     * Shared across all missiles: update overwrites it from paletteTable and draw passes it to
     * drawRegion, so the last missile updated sets the value the others draw with.
     */
    private static int palette;
    private int x;
    private int y;
    private short speed;
    /**
     * Tick counter raised by update. Once it passes constants[16] the missile stops steering and
     * is removed on the arrival check, whether or not it reached its goal.
     */
    private int age;
    private Unit owner;
    private Cell target;
    private int slot;
    private int ownerIndex;
    /**
     * Chosen by the caller of spawnLinked. It selects a frameTick-driven sprite in draw and a
     * fanned starting heading in the constructor, instead of the power-banded region.
     */
    private boolean isStatic;
    /**
     * Holds the tag passed to spawnLinked. draw compares it against several constants to choose a
     * sprite set, and showDamage receives it on arrival.
     */
    private int kind;
    /**
     * Picks the goal in update: the value 0 homes on owner, and the value equal to constants[3]
     * homes on target.
     */
    private int mode;
    private boolean active;
    /**
     * Set to constants[3] in each constructor. For static missiles it multiplies constants[4] to
     * give the starting angle, and then wraps back once it exceeds constants[5].
     */
    private int phase;
    private int velX;
    private int velY;
    private int frame;
    private int frameIndex;
    /**
     * Maps a direction slot found through angleBounds to a sprite row. draw multiplies that row by
     * constants[45] to get the source y offset.
     */
    private static byte[] frameTable;
    /**
     * Parallel to frameTable and indexed by the same frameIndex. It gives the value written into
     * the shared palette.
     */
    private static int[] paletteTable;
    private int angle;
    /**
     * Consecutive pairs form inclusive angle ranges. update scans them to turn a movement
     * direction into a sprite slot.
     */
    private static int[] angleBounds;
    /**
     * Static, so each spawnLinked call changes the band used by every live missile. Both update
     * and draw test the same four bands: above constants[9], (constants[11], constants[9]],
     * (constants[13], constants[11]] and (0, constants[13]]. A value of zero or below falls in
     * none of them.
     */
    private static int power;
    private static String encodedConstants;
    /**
     * Burst sprites shared by all missiles. Each update of any missile adds one and advances them
     * all, and each draw paints the whole list, so the effect grows with the number of live
     * missiles.
     */
    private static Vector fragments;
    private static int opaque;

    static {
        // Order matters here. initEncoded produces the text, initNumTable parses it into
        // constants, and only then can the lines below index into constants.
        initEncoded();
        initNumTable();
        fragments = new Vector();
        // Sets the shared palette to its starting value before any update has chosen a direction.
        palette = constants[2];

        // Builds frameTable, with constants[47] entries. Slots the assignments below skip stay 0.
        byte[] frameTableValues = new byte[constants[47]];
        frameTableValues[constants[2]] = (byte) constants[2];
        frameTableValues[constants[3]] = (byte) constants[3];
        frameTableValues[constants[10]] = (byte) constants[10];
        frameTableValues[constants[5]] = (byte) constants[3];
        frameTableValues[constants[14]] = (byte) constants[2];
        frameTableValues[constants[12]] = (byte) constants[3];
        frameTableValues[constants[48]] = (byte) constants[10];
        frameTableValues[constants[23]] = (byte) constants[3];
        frameTableValues[constants[30]] = (byte) constants[2];
        frameTableValues[constants[49]] = (byte) constants[3];
        frameTableValues[constants[0]] = (byte) constants[10];
        frameTableValues[constants[50]] = (byte) constants[3];
        frameTableValues[constants[32]] = (byte) constants[2];
        frameTableValues[constants[51]] = (byte) constants[3];
        frameTableValues[constants[22]] = (byte) constants[10];
        frameTableValues[constants[18]] = (byte) constants[3];
        frameTableValues[constants[15]] = (byte) constants[2];
        frameTableValues[constants[35]] = (byte) constants[3];
        frameTableValues[constants[52]] = (byte) constants[10];
        frameTableValues[constants[53]] = (byte) constants[3];
        frameTableValues[constants[28]] = (byte) constants[2];
        frameTableValues[constants[54]] = (byte) constants[3];
        frameTableValues[constants[55]] = (byte) constants[10];
        frameTableValues[constants[45]] = (byte) constants[3];
        frameTableValues[constants[56]] = (byte) constants[2];
        frameTable = frameTableValues;

        // Builds paletteTable, whose length is constants[15]. update caps the matched slot against
        // constants[15] as well, so frameIndex stays inside both tables.
        int[] paletteTableValues = new int[constants[15]];
        paletteTableValues[constants[2]] = constants[2];
        paletteTableValues[constants[3]] = constants[2];
        paletteTableValues[constants[10]] = constants[2];
        paletteTableValues[constants[5]] = constants[23];
        paletteTableValues[constants[14]] = constants[48];
        paletteTableValues[constants[12]] = constants[48];
        paletteTableValues[constants[48]] = constants[48];
        paletteTableValues[constants[23]] = constants[10];
        paletteTableValues[constants[30]] = constants[10];
        paletteTableValues[constants[49]] = constants[5];
        paletteTableValues[constants[0]] = constants[5];
        paletteTableValues[constants[50]] = constants[14];
        paletteTableValues[constants[32]] = constants[12];
        paletteTableValues[constants[51]] = constants[12];
        paletteTableValues[constants[22]] = constants[12];
        paletteTableValues[constants[18]] = constants[3];
        paletteTable = paletteTableValues;

        // Builds angleBounds, with constants[52] entries. The scan in update only ever reads index
        // scan + constants[3], so the last entry serves as an upper bound only.
        int[] angleBoundValues = new int[constants[52]];
        angleBoundValues[constants[2]] = constants[2];
        angleBoundValues[constants[3]] = constants[18];
        angleBoundValues[constants[10]] = constants[57];
        angleBoundValues[constants[5]] = constants[58];
        angleBoundValues[constants[14]] = constants[59];
        angleBoundValues[constants[12]] = constants[60];
        angleBoundValues[constants[48]] = constants[61];
        angleBoundValues[constants[23]] = constants[62];
        angleBoundValues[constants[30]] = constants[63];
        angleBoundValues[constants[49]] = constants[64];
        angleBoundValues[constants[0]] = constants[65];
        angleBoundValues[constants[50]] = constants[66];
        angleBoundValues[constants[32]] = constants[67];
        angleBoundValues[constants[51]] = constants[68];
        angleBoundValues[constants[22]] = constants[69];
        angleBoundValues[constants[18]] = constants[70];
        angleBoundValues[constants[15]] = constants[71];
        angleBoundValues[constants[35]] = constants[72];
        angleBounds = angleBoundValues;
    }

    /**
     * Constructor for a missile that homes on its owning Unit. It records where showDamage should
     * be applied (slot, ownerIdx, isStatic, tag) and picks a starting heading. Speed comes from
     * constants[1], not from missileSpeed.
     */
    private HomingMissile(int startX, int startY, boolean isStatic, short missileSpeed, int tag, int slotIndex, int ownerIdx, Unit unit) {
        // Speed must be set before setAngle runs, because setAngle scales cos and sin by it to get
        // velX and velY.
        this.speed = (short) constants[1];
        this.active = constants[2] != 0;
        this.phase = constants[3];
        this.frame = constants[2];
        this.mode = constants[2];

        this.x = startX;
        this.y = startY;
        this.isStatic = isStatic;
        this.kind = tag;
        this.slot = slotIndex;
        this.ownerIndex = ownerIdx;
        this.owner = unit;

        // Static missiles take their heading from phase times constants[4], which fans shots out
        // by phase. Other missiles face constants[6] when they start to the right of the owner and
        // constants[7] otherwise.
        if (this.isStatic) {
            setAngle(this.phase * constants[4]);
            this.phase += constants[3];
            // Wraps phase back to constants[3] once it exceeds constants[5], so the fan angle
            // stays within a bounded set of steps.
            if (this.phase > constants[5]) {
                this.phase = constants[3];
            }
        } else if (startX > unit.posX) {
            setAngle(constants[6]);
        } else {
            setAngle(constants[7]);
        }
    }

    /**
     * Constructor for a missile that homes on a grid Cell. mode is constants[3], so update takes
     * the target branch and never reads owner's goal fields.
     */
    private HomingMissile(int startX, int startY, Cell targetCell) {
        this.speed = (short) constants[1];
        this.active = constants[2] != 0;
        this.phase = constants[3];
        this.frame = constants[2];
        this.mode = constants[3];

        this.x = startX;
        this.y = startY;
        this.target = targetCell;

        // Picks a side-dependent heading the same way as the owner constructor. The lines below
        // then replace it.
        if (startX > targetCell.gridX) {
            setAngle(constants[6]);
        } else {
            setAngle(constants[7]);
        }

        // The heading is overwritten with constants[8] and velocity is recomputed from it, so
        // every tracked missile leaves at that same heading whichever side it starts on.
        this.speed = (short) constants[1];
        this.angle = constants[8];
        // Precedence makes this (speed * cos) >> constants[0]: the trig value is scaled by speed
        // and then shifted down to pixel units.
        this.velX = this.speed * TrigTables.cos(this.angle) >> constants[0];
        this.velY = this.speed * TrigTables.sin(this.angle) >> constants[0];
    }

    /**
     * Sets the heading and recomputes velX and velY from the current speed. Callers must set speed
     * first, or the velocity stays scaled by the old value.
     */
    private void setAngle(int degrees) {
        if (opaque != opaque) {
        }

        this.angle = degrees;
        this.velX = this.speed * TrigTables.cos(this.angle) >> constants[0];
        this.velY = this.speed * TrigTables.sin(this.angle) >> constants[0];
    }

    /**
     * Creates an owner-homing missile and queues it for update and draw. The static power is
     * written first, so this call sets the band for every missile already in flight.
     */
    public static void spawnLinked(int x, int y, boolean isStatic, short power, int kind, int slotIndex, int ownerIdx, Unit unit) {
        if (opaque != opaque) {
        }

        HomingMissile.power = power;
        Renderable.activeList.addElement(new HomingMissile(x, y, isStatic, power, kind, slotIndex, ownerIdx, unit));
    }

    /**
     * Creates a cell-homing missile and queues it. power is left unchanged, so its drawing uses
     * whatever band the last spawnLinked set.
     */
    public static void spawnTracked(int sx, int sy, Cell target) {
        if (opaque != opaque) {
        }

        Renderable.activeList.addElement(new HomingMissile(sx, sy, target));
    }

    /**
     * One simulation tick, run in this order: emit a burst sized by the power band; for
     * owner-linked missiles, steer, accelerate, move and pick a sprite slot; run the mode-specific
     * arrival check, which may remove the missile and return; steer again toward the current goal;
     * move; then advance and prune the shared bursts.
     */
    @Override
    public final void update() {
        if (opaque != opaque) {
        }

        int targetX;
        int targetY;
        int d1x;
        int d1y;
        int d2x;
        int d2y;

        // Bigger power bands emit bursts with frame start constants[10], constants[12],
        // constants[14] or constants[5]. With power of zero or below, no burst is added this tick.
        if (power > constants[9]) {
            SpriteFrame burst = new SpriteFrame(this.x, this.y, constants[10]);
            fragments.addElement(burst);
        } else if (power > constants[11] && power <= constants[9]) {
            SpriteFrame burst = new SpriteFrame(this.x, this.y, constants[12]);
            fragments.addElement(burst);
        } else if (power > constants[13] && power <= constants[11]) {
            SpriteFrame burst = new SpriteFrame(this.x, this.y, constants[14]);
            fragments.addElement(burst);
        } else if (power > 0 && power <= constants[13]) {
            SpriteFrame burst = new SpriteFrame(this.x, this.y, constants[5]);
            fragments.addElement(burst);
        }

        // Only runs when an owner exists. The goal is the owner's position raised by half its
        // baseY (shifted right by constants[3]).
        if (this.owner != null) {
            targetX = this.owner.posX;
            targetY = this.owner.posY - (this.owner.baseY >> constants[3]);
            d1x = targetX - this.x;
            d1y = targetY - this.y;
            // On the owner path, age also increases in the mode branch below, so it can rise twice
            // per tick there.
            this.age += constants[3];

            // Steering and acceleration stop once the missile is within constants[15] on both
            // axes, or once age passes constants[16]. The mode branch below then handles arrival.
            if (!(TrigTables.absValue(d1x) < constants[15] && TrigTables.absValue(d1y) < constants[15]) && this.age <= constants[16]) {
                int newAngle = TrigTables.angleOf(d1x, d1y);
                // The heading only turns when the goal lies within constants[4] of the current
                // heading or is farther than sqrt(constants[17]). A goal that is close and off to
                // the side keeps the current heading.
                if (Math.abs(newAngle - this.angle) < constants[4] || d1x * d1x + d1y * d1y > constants[17]) {
                    // A gap below constants[18] snaps straight to the goal angle. Otherwise the
                    // heading moves one constants[18] step. It turns in the positive direction
                    // when the difference lies in [0, constants[8]) or is below constants[19], and
                    // in the negative direction otherwise. For example, a goal three steps ahead
                    // takes three ticks to reach, one step per tick.
                    if (Math.abs(newAngle - this.angle) < constants[18]) {
                        this.angle = newAngle;
                    } else if (newAngle - this.angle >= 0 && newAngle - this.angle < constants[8]
                            || newAngle - this.angle < constants[19]) {
                        this.angle = TrigTables.normalizeAngle(this.angle + constants[18]);
                    } else {
                        this.angle = TrigTables.normalizeAngle(this.angle - constants[18]);
                    }
                }

                // Speed grows by constants[21] per steering tick until it reaches constants[20],
                // so the missile speeds up as it homes.
                if (this.speed < constants[20]) {
                    this.speed = (short) (this.speed + constants[21]);
                }

                this.velX = this.speed * TrigTables.cos(this.angle) >> constants[0];
                this.velY = this.speed * TrigTables.sin(this.angle) >> constants[0];
                // Precedence gives (d1x + velX) >> constants[0]. The move blends the remaining gap
                // with the velocity, so the missile closes a fixed fraction of the distance and
                // also drifts along its heading.
                d2x = d1x + this.velX >> constants[0];
                this.x += d2x;
                d2y = d1y + this.velY >> constants[0];
                this.y += d2y;

                // Pick the sprite frame whose angle range contains the movement direction.
                int guide = TrigTables.angleOf(d2x, -d2y);
                // The movement vector goes into angleOf with y negated. A direction inside no
                // range leaves the slot at constants[2].
                int matchIdx = constants[2];

                for (int scan = constants[2]; scan < angleBounds.length - constants[3]; scan++) {
                    if (guide >= angleBounds[scan] && guide <= angleBounds[scan + constants[3]]) {
                        // A match at or past constants[15] wraps to constants[2]. This keeps the
                        // slot within paletteTable, which has constants[15] entries.
                        matchIdx = scan >= constants[15] ? constants[2] : scan;
                        break;
                    }
                }

                this.frameIndex = matchIdx;
                // Both the row offset in draw and the shared palette change with the slot, so the
                // sprite follows the direction of travel.
                this.frame = frameTable[this.frameIndex];
                palette = paletteTable[this.frameIndex];
            }
        }

        // Resets the gap so the second steering pass below starts from constants[2]. This is the
        // value it sees when mode matches neither branch.
        d1x = constants[2];
        d1y = constants[2];

        // Only 0 and constants[3] have branches. Any other mode skips the arrival check, so such a
        // missile is never removed here.
        if (this.mode != 0) {
            if (this.mode == constants[3]) {
                d1x = this.target.gridX - this.x;
                // The target point sits constants[0] above the cell's gridY.
                d1y = this.target.gridY - constants[0] - this.y;
                this.age += constants[3];

                if (TrigTables.absValue(d1x) < constants[15] && TrigTables.absValue(d1y) < constants[15] || this.age > constants[16]) {
                    // Arrival on a cell, meaning within constants[15] on both axes or past the age
                    // limit. The missile marks the cell blocked, leaves activeList, and returns so
                    // it neither moves nor advances bursts this tick.
                    this.target.blocked = constants[3] != 0;
                    Renderable.activeList.removeElement(this);
                    return;
                }
            }
        } else {
            // Owner branch. This dereferences owner without a null check, so the linked
            // constructor must always receive a Unit.
            d1x = this.owner.posX - this.x;
            d1y = this.owner.posY - constants[0] - this.y;
            this.age += constants[3];

            // While the owner's actionState is constants[12] or constants[22], the missile also
            // jumps 1/constants[10] of the remaining gap each tick. Integer division drops
            // fractions, so for example a 7-pixel gap with a divisor of 2 moves 3.
            if (this.owner.actionState == constants[12] || this.owner.actionState == constants[22]) {
                this.x += (this.owner.posX - this.x) / constants[10];
                this.y += (this.owner.posY - this.y) / constants[10];
            }

            // Arrival at the owner, or timeout. showDamage receives the slot, owner index,
            // isStatic and kind recorded at spawn, and then the missile removes itself and
            // returns.
            if (TrigTables.absValue(d1x) < constants[15] && TrigTables.absValue(d1y) < constants[15] || this.age > constants[16]) {
                this.owner.showDamage(this.slot, this.ownerIndex, this.isStatic, this.kind);
                Renderable.activeList.removeElement(this);
                return;
            }
        }

        // Second steering pass, with the same turn rules as the owner block but aimed at the gap
        // the mode branch just computed. This is the only steering a tracked missile gets.
        int aimedAngle = TrigTables.angleOf(d1x, d1y);
        if (Math.abs(aimedAngle - this.angle) < constants[4] || d1x * d1x + d1y * d1y > constants[17]) {
            if (Math.abs(aimedAngle - this.angle) < constants[18]) {
                this.angle = aimedAngle;
            } else if (aimedAngle - this.angle >= 0 && aimedAngle - this.angle < constants[8]
                    || aimedAngle - this.angle < constants[19]) {
                this.angle = TrigTables.normalizeAngle(this.angle + constants[18]);
            } else {
                this.angle = TrigTables.normalizeAngle(this.angle - constants[18]);
            }
        }

        // Same blended move as above, using whatever velX and velY were last computed. Tracked
        // missiles keep the velocity set in their constructor.
        d2x = d1x + this.velX >> constants[0];
        this.x += d2x;
        d2y = d1y + this.velY >> constants[0];
        this.y += d2y;

        // Advances every shared burst and drops any whose frame has passed constants[5]. The
        // post-decrement in removeElementAt(node--) makes the next pass re-read the index that
        // just shifted down, so no element is skipped.
        for (int node = constants[2]; node < fragments.size(); node++) {
            SpriteFrame burst = (SpriteFrame) fragments.elementAt(node);
            burst.advance();
            if (burst.frame > constants[5]) {
                fragments.removeElementAt(node--);
            }
        }
    }

    /**
     * Renders the missile. Static missiles cycle sprite ids on GameCanvas.frameTick by kind. Other
     * missiles draw a region of Board.image sized by the power band, then all shared bursts.
     */
    @Override
    public final void draw(ScaledGraphics g) {
        int i;
        int f;

        if (opaque != opaque) {
        }

        if (this.isStatic) {
            // This default cycle applies only to the kind equal to constants[24], which shows
            // constants[25] for the first constants[14] ticks of each constants[23]-tick cycle and
            // constants[26] for the rest.
            f = GameCanvas.frameTick % constants[23];

            if (this.kind == constants[24]) {
                if (f < constants[14]) {
                    SpriteCache.drawFrameAt(g, constants[25], this.x, this.y, constants[2], constants[5]);
                    return;
                }
                SpriteCache.drawFrameAt(g, constants[26], this.x, this.y, constants[2], constants[5]);
                return;
            }

            // Four-phase cycle with thresholds constants[14], constants[30], constants[32] and
            // constants[15]. A tick count at or beyond the last threshold draws nothing for that
            // frame.
            if (this.kind == constants[27]) {
                f = GameCanvas.frameTick % constants[28];
                if (f < constants[14]) {
                    SpriteCache.drawFrameAt(g, constants[29], this.x, this.y, constants[2], constants[5]);
                } else if (f < constants[30]) {
                    SpriteCache.drawFrameAt(g, constants[31], this.x, this.y, constants[2], constants[5]);
                } else if (f < constants[32]) {
                    SpriteCache.drawFrameAt(g, constants[29], this.x, this.y, constants[2], constants[5]);
                } else if (f < constants[15]) {
                    SpriteCache.drawFrameAt(g, constants[33], this.x, this.y, constants[2], constants[5]);
                }
                return;
            }

            if (this.kind == constants[34]) {
                f = GameCanvas.frameTick % constants[35];
                if (f < constants[14]) {
                    SpriteCache.drawFrameAt(g, constants[36], this.x, this.y, constants[2], constants[5]);
                } else if (f < constants[30]) {
                    SpriteCache.drawFrameAt(g, constants[37], this.x, this.y, constants[2], constants[5]);
                } else if (f < constants[32]) {
                    SpriteCache.drawFrameAt(g, constants[38], this.x, this.y, constants[2], constants[5]);
                } else if (f < constants[15]) {
                    SpriteCache.drawFrameAt(g, constants[39], this.x, this.y, constants[2], constants[5]);
                }
                return;
            }

            if (this.kind == constants[40]) {
                f = GameCanvas.frameTick % constants[28];
                if (f < constants[14]) {
                    SpriteCache.drawFrameAt(g, constants[41], this.x, this.y, constants[2], constants[5]);
                } else if (f < constants[30]) {
                    SpriteCache.drawFrameAt(g, constants[31], this.x, this.y, constants[2], constants[5]);
                } else if (f < constants[32]) {
                    SpriteCache.drawFrameAt(g, constants[42], this.x, this.y, constants[2], constants[5]);
                } else if (f < constants[15]) {
                    SpriteCache.drawFrameAt(g, constants[33], this.x, this.y, constants[2], constants[5]);
                }
                return;
            }

            // Kinds constants[43] and constants[44] share the same four-sprite cycle as
            // constants[40].
            if (this.kind == constants[43] || this.kind == constants[44]) {
                f = GameCanvas.frameTick % constants[28];
                if (f < constants[14]) {
                    SpriteCache.drawFrameAt(g, constants[41], this.x, this.y, constants[2], constants[5]);
                } else if (f < constants[30]) {
                    SpriteCache.drawFrameAt(g, constants[31], this.x, this.y, constants[2], constants[5]);
                } else if (f < constants[32]) {
                    SpriteCache.drawFrameAt(g, constants[42], this.x, this.y, constants[2], constants[5]);
                } else if (f < constants[15]) {
                    SpriteCache.drawFrameAt(g, constants[33], this.x, this.y, constants[2], constants[5]);
                }
                return;
            }

            // A static missile whose kind matches none of the tested constants draws nothing, and
            // its bursts are not drawn either.
            return;
        }

        // The top band takes a frame-dependent row, frame * constants[45], of width constants[46].
        // Lower bands take a fixed square at the origin, sized constants[22] or constants[30]. The
        // bottom two bands draw the same region.
        if (power > constants[9]) {
            g.drawRegion(Board.image, constants[2], this.frame * constants[45], constants[46], constants[45], palette, this.x, this.y, constants[2]);
        } else if (power > constants[11] && power <= constants[9]) {
            g.drawRegion(Board.image, constants[2], constants[2], constants[22], constants[22], palette, this.x, this.y, constants[2]);
        } else if (power > constants[13] && power <= constants[11]) {
            g.drawRegion(Board.image, constants[2], constants[2], constants[30], constants[30], palette, this.x, this.y, constants[2]);
        } else if (power > 0 && power <= constants[13]) {
            g.drawRegion(Board.image, constants[2], constants[2], constants[30], constants[30], palette, this.x, this.y, constants[2]);
        }

        // Draws every burst in the shared list, including those spawned by other missiles. Null
        // entries are skipped.
        for (i = constants[2]; i < fragments.size(); i++) {
            SpriteFrame burst = (SpriteFrame) fragments.elementAt(i);
            if (burst != null) {
                burst.draw(g);
            }
        }
    }

    // Unpacks four characters per int into the constant pool.
    private static void initNumTable() {
        if (opaque != opaque) {
        }

        String raw = encodedConstants;
        // Each int is built big-endian from four consecutive chars. For example, chars 0, 0, 1, 44
        // give (1 << 8) | 44 = 300. Integer division drops any leftover chars past the last full
        // group of four.
        int count = raw.length() / 4;
        constants = new int[count];
        for (int index = 0; index < count; index++) {
            constants[index] = (raw.charAt(index * 4) << 24)
                    | (raw.charAt(index * 4 + 1) << 16)
                    | (raw.charAt(index * 4 + 2) << 8)
                    | raw.charAt(index * 4 + 3);
        }
    }

    /**
     * Decodes a byte array into UTF-8 text. The final two bytes are a checksum. The method returns
     * an empty string when the checksum does not match or when the bytes cannot be turned into a
     * string.
     */
    private static String decodeText(byte[] data) {
        if (opaque != opaque) {
        }

        int length = data.length - 2;
        byte[] output = new byte[length];
        byte[] key = new byte[0];
        for (int scan = 0; scan < length; scan++) {
            int mixA = (data[scan] & 0xFF) ^ (scan * 13 & 0xFF);
            // Each output byte is the input byte XORed with (scan * 13) & 0xFF, then XORed with
            // key[(scan * 7 + 3) & 15], then reduced by key[scan & 15] modulo 256. The & 15 masks
            // keep both key indices in 0..15.
            int mixB = mixA ^ (key[scan * 7 + 3 & 15] & 0xFF);
            output[scan] = (byte) ((mixB - (key[scan & 15] & 0xFF)) & 0xFF);
        }

        // The last two bytes hold a checksum of the decoded text.
        int checksum = 0;
        // Rolling hash over the decoded bytes: multiply by 31, add the byte, keep the low 16 bits.
        // For example, bytes 65 and 66 give 65, then 65 * 31 + 66 = 2081.
        for (int scan = 0; scan < length; scan++) {
            checksum = (checksum * 31 + (output[scan] & 0xFF)) & 0xFFFF;
        }

        // The stored checksum is big-endian in the last two input bytes. For example, 0x08
        // followed by 0x21 gives 2081.
        int stored = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (checksum != stored) {
            return "";
        }

        // The checked exception from the charset-name overload is caught, so a decoding failure
        // also returns an empty string.
        try {
            return new String(output, 0, length, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Rebuilds the packed byte array one index at a time and passes it to decodeText. The result
     * becomes the source that initNumTable parses.
     */
    private static void initEncoded() {
        if (opaque != opaque) {
        }

        byte[] data = new byte[310];
        for (int i = 0; i < 310; i++) {
            int byteValue = 0;
            // Indices with no case keep byteValue 0. Negative values become the matching byte
            // through the cast below.
            switch (i) {
                case 0: byteValue = 92; break;
                case 1: byteValue = -37; break;
                case 2: byteValue = -93; break;
                case 3: byteValue = 100; break;
                case 4: byteValue = 7; break;
                case 5: byteValue = -113; break;
                case 6: byteValue = 114; break;
                case 7: byteValue = 39; break;
                case 8: byteValue = 105; break;
                case 9: byteValue = 62; break;
                case 10: byteValue = -90; break;
                case 11: byteValue = -97; break;
                case 12: byteValue = -33; break;
                case 13: byteValue = 80; break;
                case 14: byteValue = -68; break;
                case 15: byteValue = -52; break;
                case 16: byteValue = -116; break;
                case 17: byteValue = 11; break;
                case 18: byteValue = 83; break;
                case 19: byteValue = 100; break;
                case 20: byteValue = 55; break;
                case 21: byteValue = -33; break;
                case 22: byteValue = 35; break;
                case 23: byteValue = 88; break;
                case 24: byteValue = 57; break;
                case 25: byteValue = 14; break;
                case 26: byteValue = 118; break;
                case 27: byteValue = -112; break;
                case 28: byteValue = -33; break;
                case 29: byteValue = -128; break;
                case 30: byteValue = -116; break;
                case 31: byteValue = -100; break;
                case 32: byteValue = -88; break;
                case 33: byteValue = 123; break;
                case 34: byteValue = 3; break;
                case 35: byteValue = -118; break;
                case 36: byteValue = 33; break;
                case 37: byteValue = -13; break;
                case 38: byteValue = -45; break;
                case 39: byteValue = -121; break;
                case 40: byteValue = 9; break;
                case 41: byteValue = 50; break;
                case 42: byteValue = 6; break;
                case 43: byteValue = 63; break;
                case 44: byteValue = 127; break;
                case 45: byteValue = -66; break;
                case 46: byteValue = 92; break;
                case 47: byteValue = 111; break;
                case 48: byteValue = 44; break;
                case 49: byteValue = 121; break;
                case 50: byteValue = 51; break;
                case 51: byteValue = -38; break;
                case 52: byteValue = -105; break;
                case 53: byteValue = 114; break;
                case 54: byteValue = -125; break;
                case 55: byteValue = -73; break;
                case 56: byteValue = -39; break;
                case 57: byteValue = -116; break;
                case 58: byteValue = -42; break;
                case 59: byteValue = -17; break;
                case 60: byteValue = 79; break;
                case 61: byteValue = -20; break;
                case 62: byteValue = 44; break;
                case 63: byteValue = 63; break;
                case 64: byteValue = 28; break;
                case 65: byteValue = 107; break;
                case 66: byteValue = -29; break;
                case 67: byteValue = 42; break;
                case 68: byteValue = 71; break;
                case 69: byteValue = 11; break;
                case 70: byteValue = -77; break;
                case 71: byteValue = -25; break;
                case 72: byteValue = -71; break;
                case 73: byteValue = -2; break;
                case 74: byteValue = -26; break;
                case 75: byteValue = -33; break;
                case 76: byteValue = -97; break;
                case 77: byteValue = 1; break;
                case 78: byteValue = -61; break;
                case 79: byteValue = -50; break;
                case 80: byteValue = -77; break;
                case 81: byteValue = -116; break;
                case 82: byteValue = -50; break;
                case 83: byteValue = 57; break;
                case 84: byteValue = 11; break;
                case 85: byteValue = -97; break;
                case 86: byteValue = 99; break;
                case 87: byteValue = -9; break;
                case 88: byteValue = 121; break;
                case 89: byteValue = -50; break;
                case 90: byteValue = -74; break;
                case 91: byteValue = -109; break;
                case 92: byteValue = -17; break;
                case 93: byteValue = 64; break;
                case 94: byteValue = -52; break;
                case 95: byteValue = -33; break;
                case 96: byteValue = -114; break;
                case 97: byteValue = 59; break;
                case 98: byteValue = 67; break;
                case 99: byteValue = 74; break;
                case 100: byteValue = 28; break;
                case 101: byteValue = -17; break;
                case 102: byteValue = 19; break;
                case 103: byteValue = 71; break;
                case 104: byteValue = -57; break;
                case 105: byteValue = 30; break;
                case 106: byteValue = 70; break;
                case 107: byteValue = 98; break;
                case 108: byteValue = 34; break;
                case 109: byteValue = 112; break;
                case 110: byteValue = -100; break;
                case 111: byteValue = -88; break;
                case 112: byteValue = -53; break;
                case 113: byteValue = 107; break;
                case 114: byteValue = 115; break;
                case 115: byteValue = -102; break;
                case 116: byteValue = 64; break;
                case 117: byteValue = 63; break;
                case 118: byteValue = -61; break;
                case 119: byteValue = 119; break;
                case 120: byteValue = 53; break;
                case 121: byteValue = 110; break;
                case 122: byteValue = 22; break;
                case 123: byteValue = 50; break;
                case 124: byteValue = -94; break;
                case 125: byteValue = -96; break;
                case 126: byteValue = 108; break;
                case 127: byteValue = 127; break;
                case 128: byteValue = -28; break;
                case 129: byteValue = 91; break;
                case 130: byteValue = 35; break;
                case 131: byteValue = -17; break;
                case 132: byteValue = -29; break;
                case 133: byteValue = 15; break;
                case 134: byteValue = -13; break;
                case 135: byteValue = -89; break;
                case 136: byteValue = -3; break;
                case 137: byteValue = -66; break;
                case 138: byteValue = 38; break;
                case 139: byteValue = 2; break;
                case 140: byteValue = -15; break;
                case 141: byteValue = -48; break;
                case 142: byteValue = 60; break;
                case 143: byteValue = 79; break;
                case 144: byteValue = -128; break;
                case 145: byteValue = -117; break;
                case 146: byteValue = -45; break;
                case 147: byteValue = 58; break;
                case 148: byteValue = -122; break;
                case 149: byteValue = 95; break;
                case 150: byteValue = -93; break;
                case 151: byteValue = -38; break;
                case 152: byteValue = 48; break;
                case 153: byteValue = -114; break;
                case 154: byteValue = -10; break;
                case 155: byteValue = -46; break;
                case 156: byteValue = 23; break;
                case 158: byteValue = 12; break;
                case 159: byteValue = 24; break;
                case 160: byteValue = -11; break;
                case 161: byteValue = -5; break;
                case 162: byteValue = -125; break;
                case 163: byteValue = 15; break;
                case 164: byteValue = -23; break;
                case 165: byteValue = -81; break;
                case 166: byteValue = 83; break;
                case 167: byteValue = 7; break;
                case 168: byteValue = 87; break;
                case 169: byteValue = 73; break;
                case 170: byteValue = -122; break;
                case 171: byteValue = -65; break;
                case 172: byteValue = -16; break;
                case 173: byteValue = 126; break;
                case 174: byteValue = 19; break;
                case 175: byteValue = -17; break;
                case 176: byteValue = -84; break;
                case 177: byteValue = 38; break;
                case 178: byteValue = -15; break;
                case 179: byteValue = -17; break;
                case 180: byteValue = 23; break;
                case 181: byteValue = -1; break;
                case 182: byteValue = 3; break;
                case 183: byteValue = 121; break;
                case 184: byteValue = -55; break;
                case 185: byteValue = 46; break;
                case 186: byteValue = 86; break;
                case 187: byteValue = 111; break;
                case 188: byteValue = 13; break;
                case 189: byteValue = -51; break;
                case 190: byteValue = -84; break;
                case 191: byteValue = -65; break;
                case 192: byteValue = -100; break;
                case 193: byteValue = -28; break;
                case 194: byteValue = 99; break;
                case 195: byteValue = -86; break;
                case 196: byteValue = -57; break;
                case 197: byteValue = -88; break;
                case 198: byteValue = 51; break;
                case 199: byteValue = 103; break;
                case 200: byteValue = 41; break;
                case 201: byteValue = 103; break;
                case 202: byteValue = 102; break;
                case 203: byteValue = 95; break;
                case 204: byteValue = 31; break;
                case 205: byteValue = -102; break;
                case 206: byteValue = 124; break;
                case 207: byteValue = -113; break;
                case 208: byteValue = -52; break;
                case 209: byteValue = 66; break;
                case 210: byteValue = 19; break;
                case 211: byteValue = -6; break;
                case 212: byteValue = -9; break;
                case 213: byteValue = 20; break;
                case 214: byteValue = -29; break;
                case 215: byteValue = -105; break;
                case 216: byteValue = -7; break;
                case 217: byteValue = 91; break;
                case 218: byteValue = 54; break;
                case 219: byteValue = 15; break;
                case 220: byteValue = 111; break;
                case 221: byteValue = -34; break;
                case 222: byteValue = 76; break;
                case 223: byteValue = 95; break;
                case 224: byteValue = 60; break;
                case 225: byteValue = 72; break;
                case 226: byteValue = -61; break;
                case 227: byteValue = -54; break;
                case 228: byteValue = -89; break;
                case 229: byteValue = 18; break;
                case 230: byteValue = -109; break;
                case 231: byteValue = -57; break;
                case 232: byteValue = -55; break;
                case 233: byteValue = -124; break;
                case 234: byteValue = -58; break;
                case 235: byteValue = -1; break;
                case 236: byteValue = -65; break;
                case 237: byteValue = -24; break;
                case 238: byteValue = 28; break;
                case 239: byteValue = 47; break;
                case 240: byteValue = 108; break;
                case 241: byteValue = 6; break;
                case 242: byteValue = -13; break;
                case 243: byteValue = 26; break;
                case 244: byteValue = 87; break;
                case 245: byteValue = -29; break;
                case 246: byteValue = 67; break;
                case 247: byteValue = -9; break;
                case 248: byteValue = -103; break;
                case 249: byteValue = -71; break;
                case 250: byteValue = -106; break;
                case 251: byteValue = -81; break;
                case 252: byteValue = -113; break;
                case 253: byteValue = -41; break;
                case 254: byteValue = -20; break;
                case 255: byteValue = -1; break;
                case 256: byteValue = 92; break;
                case 257: byteValue = 92; break;
                case 258: byteValue = -93; break;
                case 259: byteValue = 106; break;
                case 260: byteValue = 7; break;
                case 261: byteValue = 77; break;
                case 262: byteValue = 1; break;
                case 263: byteValue = 39; break;
                case 264: byteValue = 105; break;
                case 265: byteValue = 62; break;
                case 266: byteValue = 96; break;
                case 267: byteValue = 34; break;
                case 268: byteValue = -33; break;
                case 269: byteValue = 80; break;
                case 270: byteValue = -68; break;
                case 271: byteValue = 10; break;
                case 272: byteValue = 51; break;
                case 273: byteValue = 11; break;
                case 274: byteValue = 83; break;
                case 275: byteValue = -70; break;
                case 276: byteValue = -16; break;
                case 277: byteValue = 38; break;
                case 278: byteValue = 35; break;
                case 279: byteValue = 87; break;
                case 280: byteValue = 57; break;
                case 281: byteValue = -63; break;
                case 282: byteValue = -98; break;
                case 283: byteValue = 79; break;
                case 284: byteValue = 47; break;
                case 285: byteValue = -128; break;
                case 286: byteValue = -77; break;
                case 287: byteValue = 94; break;
                case 288: byteValue = -4; break;
                case 289: byteValue = 123; break;
                case 291: byteValue = -105; break;
                case 292: byteValue = -25; break;
                case 293: byteValue = 47; break;
                case 294: byteValue = -46; break;
                case 295: byteValue = 120; break;
                case 296: byteValue = 9; break;
                case 297: byteValue = 94; break;
                case 298: byteValue = 7; break;
                case 299: byteValue = 97; break;
                case 300: byteValue = 127; break;
                case 301: byteValue = -80; break;
                case 302: byteValue = 93; break;
                case 303: byteValue = -60; break;
                case 304: byteValue = 44; break;
                case 305: byteValue = -85; break;
                case 306: byteValue = 48; break;
                case 307: byteValue = 44; break;
                case 308: byteValue = 23; break;
                case 309: byteValue = 68; break;
            }
            data[i] = (byte) byteValue;
        }

        // Must run before initNumTable, which reads encodedConstants as soon as it starts.
        encodedConstants = decodeText(data);
    }
}
