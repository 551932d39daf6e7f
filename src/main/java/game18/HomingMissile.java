/*
 * Runs a steering projectile that chases either a Player or a NamedPoint, leaves a trail of Sprite
 * particles, and on arrival or timeout either calls showDamage on the player or sets the point's
 * enabled flag, then removes itself from Entity2.activeEffects. The two launch methods build an
 * instance and add it to that list. From then on, update advances heading, speed, position and the
 * trail once per call. The render method draws either an animated ground sprite or a
 * projectileSheet region, plus the trail. The static power, palette and effects are shared by
 * every instance: the latest player launch sets power, steering rewrites palette, and each render
 * draws all of effects. Every number comes from intTable, which the static initializer decodes
 * before it fills the frame, palette and angle tables.
 */
package game18;

import java.util.Vector;

public final class HomingMissile
extends Entity2
{
    /**
     * World position. Both constructors set it, and update moves it by the shifted step toward the
     * target.
     */
    private int posX;
    private int posY;
    /**
     * Selects the target branch in update. The point constructor stores intTable[3], which update
     * tests to home on homeTarget; a value of 0 takes the player branch.
     */
    private int mode;
    /**
     * Movement does not read group, level or kind. They pass to Player.showDamage on arrival, and
     * kind also picks the ground animation in render.
     */
    private int group;
    private int level;
    /**
     * Counts steering updates. Once it exceeds intTable[16], the missile finishes as if it had
     * arrived, which bounds its lifetime.
     */
    private int age;
    /**
     * Static, so the most recent player launch sets the power band used by every missile's trail
     * particle and airborne drawing. The point launch leaves it unchanged.
     */
    private static int power;
    /**
     * Static transform passed to drawRegion. Each steering update overwrites it from paletteTable
     * by the current sector, so the last missile updated sets it for all of them.
     */
    private static int palette;
    /**
     * Sheet row used in the highest power band, looked up from frameTable by sector.
     */
    private int frame;
    /**
     * Index into frameTable and paletteTable, chosen from the direction of the last step taken.
     */
    private int sector;
    /**
     * Angle in Trig's units. setHeading keeps velX and velY in step with it, but the turn code in
     * update changes it directly.
     */
    private int heading;
    /**
     * Speed times cosine or sine, shifted right by intTable[0] bits.
     */
    private int velX;
    private int velY;
    /**
     * The grounded constructor uses this to pick the starting heading as stage times intTable[4].
     */
    private int stage;
    private boolean active;
    private int kind;
    /**
     * True for ground missiles, which render draws with animated frames instead of projectileSheet
     * regions.
     */
    private boolean grounded;
    /**
     * Player being chased. It is null for point-targeted missiles, which is why update guards the
     * first steering block with a null check.
     */
    private Player owner;
    /**
     * Grows by intTable[21] per steering update while below intTable[20], so the missile
     * accelerates up to that cap.
     */
    private short speed;
    /**
     * Point being homed on. Arrival sets its enabled flag.
     */
    private NamedPoint homeTarget;
    /**
     * Per-sector sheet row, filled in the static block and indexed by sector.
     */
    private static byte[] frameTable;
    /**
     * Per-sector drawRegion transform. Its length is intTable[15], which matches the clamp on
     * sector in update.
     */
    private static int[] paletteTable;
    /**
     * Read as consecutive pairs of bounds; the first pair that contains the move angle gives the
     * sector.
     */
    private static int[] angleBounds;
    /**
     * Trail particles shared by every missile: each update may append to them and ages them all,
     * and each airborne render draws them all.
     */
    private static Vector effects;
    // Every numeric constant of this class is read from this table.
    private static int[] intTable;
    /**
     * Decoded text whose chars are packed four at a time into intTable.
     */
    private static String encodedConstants;
    
    /**
     * Builds a player-targeted missile. speed is assigned first because setHeading multiplies by
     * it. Ground missiles take their heading from stage times intTable[4]. Airborne ones take
     * intTable[6] when spawned to the right of the player (worldX greater than its posX) and
     * intTable[7] otherwise, so the opening direction depends on which side of the target they
     * start.
     */
    private HomingMissile(int worldX, int worldY, boolean isGrounded, short launchPower, int missileKind, int groupId, int damageLevel, Player targetPlayer) {
        this.speed = (short)intTable[1];
        this.active = (intTable[2] != 0);
        this.stage = intTable[3];
        this.frame = intTable[2];
        this.mode = intTable[2];
        this.posX = worldX;
        this.posY = worldY;
        this.grounded = isGrounded;
        this.kind = missileKind;
        this.group = groupId;
        this.level = damageLevel;
        this.owner = targetPlayer;
        if (isGrounded) {
            this.setHeading(this.stage * intTable[4]);
            // stage advances, and wraps back to intTable[3] once it passes intTable[5].
            this.stage += intTable[3];
            if (this.stage > intTable[5]) {
                this.stage = intTable[3];
            }
        }
        else if (worldX > targetPlayer.posX) {
            this.setHeading(intTable[6]);
        }
        else {
            this.setHeading(intTable[7]);
        }
    }
    
    /**
     * Builds a point-targeted missile with no owner. mode is set to intTable[3] so that update
     * takes the homeTarget branch.
     */
    private HomingMissile(int originX, int originY, NamedPoint missileTarget) {
        this.speed = (short)intTable[1];
        this.active = (intTable[2] != 0);
        this.stage = intTable[3];
        this.frame = intTable[2];
        this.mode = intTable[3];
        this.posX = originX;
        this.posY = originY;
        this.homeTarget = missileTarget;
        // The side test mirrors the player constructor. The lines after it then replace the
        // heading with intTable[8] and recompute velocity from it, so the missile starts on that
        // heading either way.
        if (originX > missileTarget.originX) {
            this.setHeading(intTable[6]);
        }
        else {
            this.setHeading(intTable[7]);
        }
        this.speed = (short)intTable[1];
        this.heading = intTable[8];
        this.velX = this.speed * Trig.cos(this.heading) >> intTable[0];
        this.velY = this.speed * Trig.sin(this.heading) >> intTable[0];
    }
    
    /**
     * Adds a point-targeted missile to the shared list. power is not touched, so its trail and
     * drawing use whatever the last player launch set.
     */
    public static void launch(final int originX, final int originY, final NamedPoint missileTarget) {
        Entity2.activeEffects.addElement(new HomingMissile(originX, originY, missileTarget));
    }
    
    @Override
    public final void update() {
        // Chooses the trail particle type by power band: above intTable[9], then the bands down to
        // intTable[11], intTable[13] and 0. With power at or below 0, no particle is added.
        if (power > intTable[9]) {
            final Sprite particle = new Sprite(this.posX, this.posY, intTable[10]);
            HomingMissile.effects.addElement(particle);
        }
        else if (power > intTable[11] && power <= intTable[9]) {
            final Sprite particle = new Sprite(this.posX, this.posY, intTable[12]);
            HomingMissile.effects.addElement(particle);
        }
        else if (power > intTable[13] && power <= intTable[11]) {
            final Sprite particle = new Sprite(this.posX, this.posY, intTable[14]);
            HomingMissile.effects.addElement(particle);
        }
        else if (power > 0 && power <= intTable[13]) {
            final Sprite particle = new Sprite(this.posX, this.posY, intTable[5]);
            HomingMissile.effects.addElement(particle);
        }
        // First steering block, for player targets only. It aims at the player's posY raised by
        // baseHeight shifted right by intTable[3], and stops steering once the player is within
        // intTable[15] on both axes or age passes intTable[16].
        if (this.owner != null) {
            int dx = this.owner.posX - this.posX;
            int dy = this.owner.posY - (this.owner.baseHeight >> intTable[3]) - this.posY;
            this.age += intTable[3];
            if ((Trig.abs(dx) >= intTable[15] || Trig.abs(dy) >= intTable[15]) && this.age <= intTable[16]) {
                int angle;
                // Turning happens only when the target angle is within intTable[4] of the heading
                // or the squared distance exceeds intTable[17]; otherwise the heading is kept. For
                // example, dx = 3 and dy = 4 give a squared distance of 25, which is compared
                // directly, so no square root is needed.
                if (Math.abs((angle = Trig.atan2(dx, dy)) - this.heading) < intTable[4] || dx * dx + dy * dy > intTable[17]) {
                    // A difference smaller than one turn step snaps straight to the target angle.
                    // A larger one moves the heading by intTable[18], passed through
                    // Trig.normalizeAngle.
                    if (Math.abs(angle - this.heading) < intTable[18]) {
                        this.heading = angle;
                    }
                    else if ((angle - this.heading >= 0 && angle - this.heading < intTable[8]) || angle - this.heading < intTable[19]) {
                        this.heading = Trig.normalizeAngle(this.heading + intTable[18]);
                    }
                    else {
                        this.heading = Trig.normalizeAngle(this.heading - intTable[18]);
                    }
                }
                if (this.speed < intTable[20]) {
                    this.speed += intTable[21];
                }
                // Velocity is recomputed from the new heading and speed before the step below uses
                // it.
                this.velX = this.speed * Trig.cos(this.heading) >> intTable[0];
                this.velY = this.speed * Trig.sin(this.heading) >> intTable[0];
                // Precedence makes this (dx + velX) >> intTable[0]. Each step therefore closes a
                // shifted share of the remaining gap plus the velocity, not just the velocity. For
                // example, with a shift of 3, dx = 40 and velX = 8 give a step of 6.
                int newX = dx + this.velX >> intTable[0];
                this.posX += newX;
                int newY = dy + this.velY >> intTable[0];
                this.posY += newY;
                // Picks the sector from the direction of the step just taken. The first pair of
                // bounds that holds moveAngle wins, and an index at or above intTable[15] falls
                // back to intTable[2]. If no pair matches, idx keeps intTable[2]. The clamp keeps
                // sector below paletteTable's length.
                int moveAngle = Trig.atan2(newX, -newY);
                int idx = intTable[2];
                for (int i = intTable[2]; i < HomingMissile.angleBounds.length - intTable[3]; ++i) {
                    if (moveAngle >= HomingMissile.angleBounds[i] && moveAngle <= HomingMissile.angleBounds[i + intTable[3]]) {
                        idx = ((i >= intTable[15]) ? intTable[2] : i);
                        break;
                    }
                }
                this.sector = idx;
                this.frame = HomingMissile.frameTable[this.sector];
                // palette is static, so this changes the transform used by every missile's next
                // render.
                HomingMissile.palette = HomingMissile.paletteTable[this.sector];
            }
        }
        // Second block: the step toward the current target, taken by both target kinds. dx and dy
        // stay at intTable[2] if mode is neither 0 nor intTable[3].
        int dx = intTable[2];
        int dy = intTable[2];
        if (this.mode != 0) {
            if (this.mode == intTable[3]) {
                // Aims intTable[0] above the point's origin. Arrival within intTable[15] on both
                // axes, or age past intTable[16], enables the point and removes the missile. The
                // return skips the move and the trail ageing for that call.
                dx = this.homeTarget.originX - this.posX;
                dy = this.homeTarget.originY - intTable[0] - this.posY;
                this.age += intTable[3];
                if (Trig.abs(dx) < intTable[15] && Trig.abs(dy) < intTable[15] || this.age > intTable[16]) {
                    this.homeTarget.enabled = (intTable[3] != 0);
                    Entity2.activeEffects.removeElement(this);
                    return;
                }
            }
        }
        else {
            dx = this.owner.posX - this.posX;
            dy = this.owner.posY - intTable[0] - this.posY;
            this.age += intTable[3];
            // In actionState intTable[12] or intTable[22], the missile also jumps a 1/intTable[10]
            // share of the way to the player. Integer division rounds toward zero, so a gap of 25
            // with a divisor of 4 moves it 6.
            if (this.owner.actionState == intTable[12] || this.owner.actionState == intTable[22]) {
                this.posX += (this.owner.posX - this.posX) / intTable[10];
                this.posY += (this.owner.posY - this.posY) / intTable[10];
            }
            // On a hit, showDamage receives group, level, grounded and kind, and then the missile
            // leaves the list. The return stops the removed missile from taking a further step.
            if (Trig.abs(dx) < intTable[15] && Trig.abs(dy) < intTable[15] || this.age > intTable[16]) {
                this.owner.showDamage(this.group, this.level, this.grounded, this.kind);
                Entity2.activeEffects.removeElement(this);
                return;
            }
        }
        int angle;
        // Same turn rule as the first block, applied to this block's dx and dy. velX and velY are
        // not recomputed here, so the move below uses the velocity already stored.
        if (Math.abs((angle = Trig.atan2(dx, dy)) - this.heading) < intTable[4] || dx * dx + dy * dy > intTable[17]) {
            if (Math.abs(angle - this.heading) < intTable[18]) {
                this.heading = angle;
            }
            else if ((angle - this.heading >= 0 && angle - this.heading < intTable[8]) || angle - this.heading < intTable[19]) {
                this.heading = Trig.normalizeAngle(this.heading + intTable[18]);
            }
            else {
                this.heading = Trig.normalizeAngle(this.heading - intTable[18]);
            }
        }
        int newX = dx + this.velX >> intTable[0];
        this.posX += newX;
        int newY = dy + this.velY >> intTable[0];
        this.posY += newY;
        // Ages every shared trail particle and drops those whose frame passes intTable[5]. The i--
        // after a removal revisits the slot the next element shifted into, so none is skipped.
        // Because effects is shared, each live missile ages the whole trail once per update.
        for (int i = intTable[2]; i < HomingMissile.effects.size(); ++i) {
            final Sprite particle2 = (Sprite) HomingMissile.effects.elementAt(i);
            particle2.advanceFrame();
            if (particle2.frame > intTable[5]) {
                HomingMissile.effects.removeElementAt(i--);
            }
        }
    }
    
    @Override
    public final void render(final ScaledGraphics g) {
        if (this.grounded) {
            // This modulus (intTable[23]) is used only by the first kind; the other kinds take
            // their own modulus.
            final int cycle = MainGameCanvas.frameCounter % intTable[23];
            if (this.kind == intTable[24]) {
                if (cycle < intTable[14]) {
                    SpriteCache2.drawFrameSimple(g, intTable[25], this.posX, this.posY, intTable[2], intTable[5]);
                }
                else {
                    SpriteCache2.drawFrameSimple(g, intTable[26], this.posX, this.posY, intTable[2], intTable[5]);
                }
            }
            else if (this.kind == intTable[27]) {
                // Four-phase animation: intTable[14], intTable[30], intTable[32] and intTable[15]
                // split the cycle, and the first and third phases share a frame. A cycleB at or
                // above intTable[15] draws nothing.
                final int cycleB = MainGameCanvas.frameCounter % intTable[28];
                if (cycleB < intTable[14]) {
                    SpriteCache2.drawFrameSimple(g, intTable[29], this.posX, this.posY, intTable[2], intTable[5]);
                }
                else if (cycleB < intTable[30]) {
                    SpriteCache2.drawFrameSimple(g, intTable[31], this.posX, this.posY, intTable[2], intTable[5]);
                }
                else if (cycleB < intTable[32]) {
                    SpriteCache2.drawFrameSimple(g, intTable[29], this.posX, this.posY, intTable[2], intTable[5]);
                }
                else if (cycleB < intTable[15]) {
                    SpriteCache2.drawFrameSimple(g, intTable[33], this.posX, this.posY, intTable[2], intTable[5]);
                }
            }
            else if (this.kind == intTable[34]) {
                // Same four thresholds, with a different modulus and four distinct frames.
                final int cycleB = MainGameCanvas.frameCounter % intTable[35];
                if (cycleB < intTable[14]) {
                    SpriteCache2.drawFrameSimple(g, intTable[36], this.posX, this.posY, intTable[2], intTable[5]);
                }
                else if (cycleB < intTable[30]) {
                    SpriteCache2.drawFrameSimple(g, intTable[37], this.posX, this.posY, intTable[2], intTable[5]);
                }
                else if (cycleB < intTable[32]) {
                    SpriteCache2.drawFrameSimple(g, intTable[38], this.posX, this.posY, intTable[2], intTable[5]);
                }
                else if (cycleB < intTable[15]) {
                    SpriteCache2.drawFrameSimple(g, intTable[39], this.posX, this.posY, intTable[2], intTable[5]);
                }
            }
            else if (this.kind == intTable[40]) {
                // Differs from the intTable[27] kind only in its first and third frames.
                final int cycleB = MainGameCanvas.frameCounter % intTable[28];
                if (cycleB < intTable[14]) {
                    SpriteCache2.drawFrameSimple(g, intTable[41], this.posX, this.posY, intTable[2], intTable[5]);
                }
                else if (cycleB < intTable[30]) {
                    SpriteCache2.drawFrameSimple(g, intTable[31], this.posX, this.posY, intTable[2], intTable[5]);
                }
                else if (cycleB < intTable[32]) {
                    SpriteCache2.drawFrameSimple(g, intTable[42], this.posX, this.posY, intTable[2], intTable[5]);
                }
                else if (cycleB < intTable[15]) {
                    SpriteCache2.drawFrameSimple(g, intTable[33], this.posX, this.posY, intTable[2], intTable[5]);
                }
            }
            else if (this.kind == intTable[43] || this.kind == intTable[44]) {
                final int cycleB = MainGameCanvas.frameCounter % intTable[28];
                if (cycleB < intTable[14]) {
                    SpriteCache2.drawFrameSimple(g, intTable[41], this.posX, this.posY, intTable[2], intTable[5]);
                }
                else if (cycleB < intTable[30]) {
                    SpriteCache2.drawFrameSimple(g, intTable[31], this.posX, this.posY, intTable[2], intTable[5]);
                }
                else if (cycleB < intTable[32]) {
                    SpriteCache2.drawFrameSimple(g, intTable[42], this.posX, this.posY, intTable[2], intTable[5]);
                }
                else if (cycleB < intTable[15]) {
                    SpriteCache2.drawFrameSimple(g, intTable[33], this.posX, this.posY, intTable[2], intTable[5]);
                }
            }
            return;
        }
        // The highest band picks the sheet row frame times intTable[45] with width intTable[46].
        // Lower bands draw a fixed region of size intTable[22] or intTable[30], and the two lowest
        // bands share one. Power at or below 0 draws no body.
        if (HomingMissile.power > intTable[9]) {
            g.drawRegion(World.projectileSheet, intTable[2], this.frame * intTable[45], intTable[46], intTable[45], HomingMissile.palette, this.posX, this.posY, intTable[2]);
        }
        else if (HomingMissile.power > intTable[11] && HomingMissile.power <= intTable[9]) {
            g.drawRegion(World.projectileSheet, intTable[2], intTable[2], intTable[22], intTable[22], HomingMissile.palette, this.posX, this.posY, intTable[2]);
        }
        else if (HomingMissile.power > intTable[13] && HomingMissile.power <= intTable[11]) {
            g.drawRegion(World.projectileSheet, intTable[2], intTable[2], intTable[30], intTable[30], HomingMissile.palette, this.posX, this.posY, intTable[2]);
        }
        else if (HomingMissile.power > 0 && HomingMissile.power <= intTable[13]) {
            g.drawRegion(World.projectileSheet, intTable[2], intTable[2], intTable[30], intTable[30], HomingMissile.palette, this.posX, this.posY, intTable[2]);
        }
        // effects is shared, so each airborne missile draws every trail particle, including those
        // left by other missiles.
        for (int i = intTable[2]; i < HomingMissile.effects.size(); ++i) {
            final Sprite particle2 = (Sprite) HomingMissile.effects.elementAt(i);
            if (particle2 != null) {
                particle2.draw(g);
            }
        }
    }
    
    /**
     * Sets the heading and recomputes velocity from the current speed, so callers must set speed
     * first; the constructors rely on this.
     */
    private void setHeading(final int angle) {
        this.heading = angle;
        this.velX = this.speed * Trig.cos(angle) >> intTable[0];
        this.velY = this.speed * Trig.sin(angle) >> intTable[0];
    }
    
    static {
        // Order matters: the byte array must be decoded into encodedConstants before initIntTable
        // packs it, and every later line reads intTable.
        initConstantBytes();
        initIntTable();
        HomingMissile.effects = new Vector();
        HomingMissile.palette = intTable[2];
        (frameTable = new byte[intTable[47]])[intTable[2]] = (byte)intTable[2];
        HomingMissile.frameTable[intTable[3]] = (byte)intTable[3];
        HomingMissile.frameTable[intTable[10]] = (byte)intTable[10];
        HomingMissile.frameTable[intTable[5]] = (byte)intTable[3];
        HomingMissile.frameTable[intTable[14]] = (byte)intTable[2];
        HomingMissile.frameTable[intTable[12]] = (byte)intTable[3];
        HomingMissile.frameTable[intTable[48]] = (byte)intTable[10];
        HomingMissile.frameTable[intTable[23]] = (byte)intTable[3];
        HomingMissile.frameTable[intTable[30]] = (byte)intTable[2];
        HomingMissile.frameTable[intTable[49]] = (byte)intTable[3];
        HomingMissile.frameTable[intTable[0]] = (byte)intTable[10];
        HomingMissile.frameTable[intTable[50]] = (byte)intTable[3];
        HomingMissile.frameTable[intTable[32]] = (byte)intTable[2];
        HomingMissile.frameTable[intTable[51]] = (byte)intTable[3];
        HomingMissile.frameTable[intTable[22]] = (byte)intTable[10];
        HomingMissile.frameTable[intTable[18]] = (byte)intTable[3];
        HomingMissile.frameTable[intTable[15]] = (byte)intTable[2];
        HomingMissile.frameTable[intTable[35]] = (byte)intTable[3];
        HomingMissile.frameTable[intTable[52]] = (byte)intTable[10];
        HomingMissile.frameTable[intTable[53]] = (byte)intTable[3];
        HomingMissile.frameTable[intTable[28]] = (byte)intTable[2];
        HomingMissile.frameTable[intTable[54]] = (byte)intTable[3];
        HomingMissile.frameTable[intTable[55]] = (byte)intTable[10];
        HomingMissile.frameTable[intTable[45]] = (byte)intTable[3];
        HomingMissile.frameTable[intTable[56]] = (byte)intTable[2];
        (paletteTable = new int[intTable[15]])[intTable[2]] = intTable[2];
        HomingMissile.paletteTable[intTable[3]] = intTable[2];
        HomingMissile.paletteTable[intTable[10]] = intTable[2];
        HomingMissile.paletteTable[intTable[5]] = intTable[23];
        HomingMissile.paletteTable[intTable[14]] = intTable[48];
        HomingMissile.paletteTable[intTable[12]] = intTable[48];
        HomingMissile.paletteTable[intTable[48]] = intTable[48];
        HomingMissile.paletteTable[intTable[23]] = intTable[10];
        HomingMissile.paletteTable[intTable[30]] = intTable[10];
        HomingMissile.paletteTable[intTable[49]] = intTable[5];
        HomingMissile.paletteTable[intTable[0]] = intTable[5];
        HomingMissile.paletteTable[intTable[50]] = intTable[14];
        HomingMissile.paletteTable[intTable[32]] = intTable[12];
        HomingMissile.paletteTable[intTable[51]] = intTable[12];
        HomingMissile.paletteTable[intTable[22]] = intTable[12];
        HomingMissile.paletteTable[intTable[18]] = intTable[3];
        (angleBounds = new int[intTable[52]])[intTable[2]] = intTable[2];
        HomingMissile.angleBounds[intTable[3]] = intTable[18];
        HomingMissile.angleBounds[intTable[10]] = intTable[57];
        HomingMissile.angleBounds[intTable[5]] = intTable[58];
        HomingMissile.angleBounds[intTable[14]] = intTable[59];
        HomingMissile.angleBounds[intTable[12]] = intTable[60];
        HomingMissile.angleBounds[intTable[48]] = intTable[61];
        HomingMissile.angleBounds[intTable[23]] = intTable[62];
        HomingMissile.angleBounds[intTable[30]] = intTable[63];
        HomingMissile.angleBounds[intTable[49]] = intTable[64];
        HomingMissile.angleBounds[intTable[0]] = intTable[65];
        HomingMissile.angleBounds[intTable[50]] = intTable[66];
        HomingMissile.angleBounds[intTable[32]] = intTable[67];
        HomingMissile.angleBounds[intTable[51]] = intTable[68];
        HomingMissile.angleBounds[intTable[22]] = intTable[69];
        HomingMissile.angleBounds[intTable[18]] = intTable[70];
        HomingMissile.angleBounds[intTable[15]] = intTable[71];
        HomingMissile.angleBounds[intTable[35]] = intTable[72];
    }
    
    public static void launch(final int mX, final int mY, final boolean isGround, final short mpower, final int MObjectType, final int pg, final int type, final Player player) {
        // Stores mpower in the shared power before adding the missile, so missiles already flying
        // switch their trail and drawing to this band too.
        HomingMissile.power = mpower;
        Entity2.activeEffects.addElement(new HomingMissile(mX, mY, isGround, mpower, MObjectType, pg, type, player));
    }
    
    /**
     * For each position i, the byte is XORed with i * 13 masked to eight bits, XORed with one
     * keyBytes entry and offset by another, with both indexes masked to 0 to 15. The last two raw
     * bytes hold a big-endian checksum of the result. A checksum mismatch or a decoding exception
     * returns an empty string.
     */
    private static String decodeString(final byte[] raw) {
        final int len = raw.length - 2;
        final byte[] decoded = new byte[len];
        final byte[] keyBytes = new byte[0];
        for (int i = 0; i < len; ++i) {
            int x = (raw[i] & 0xFF) ^ (i * 13 & 0xFF);
            x ^= (keyBytes[i * 7 + 3 & 0xF] & 0xFF);
            x = (x - (keyBytes[i & 0xF] & 0xFF) & 0xFF);
            decoded[i] = (byte)x;
        }
        // Rolling hash: expected = expected * 31 + byte, kept to 16 bits. For example, decoded
        // bytes 1 then 2 give 1, then 1 * 31 + 2 = 33.
        int expected = 0;
        for (int j = 0; j < len; ++j) {
            expected = (expected * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        // High byte first, so raw bytes 0 and 33 make 33.
        final int checksum = (raw[len] & 0xFF) << 8 | (raw[len + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            // Decodes as UTF-8, so multi-byte sequences give fewer chars than bytes, and
            // initIntTable's count follows the char length.
            return new String(decoded, 0, len, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }
    
    /**
     * Packs each group of four chars into one int, with the first char in the top byte; chars left
     * over beyond a multiple of four are ignored. For example, chars 0, 0, 1, 2 give 1 << 8 | 2 =
     * 258.
     */
    private static void initIntTable() {
        final String s = HomingMissile.encodedConstants;
        final int count = s.length() / 4;
        HomingMissile.intTable = new int[count];
        for (int k = 0; k < count; ++k) {
            HomingMissile.intTable[k] = ((s.charAt(k * 4) << 24) | (s.charAt(k * 4 + 1) << 16) | (s.charAt(k * 4 + 2) << 8) | s.charAt(k * 4 + 3));
        }
    }
    
    /**
     * Fills a fixed 310-byte array, whose last two bytes decodeString treats as the checksum, and
     * stores the decoded text for initIntTable.
     */
    private static void initConstantBytes() {
        final byte[] raw = new byte[310];
        raw[0] = 92;
        raw[1] = -37;
        raw[2] = -93;
        raw[3] = 100;
        raw[4] = 7;
        raw[5] = -113;
        raw[6] = 114;
        raw[7] = 39;
        raw[8] = 105;
        raw[9] = 62;
        raw[10] = -90;
        raw[11] = -97;
        raw[12] = -33;
        raw[13] = 80;
        raw[14] = -68;
        raw[15] = -52;
        raw[16] = -116;
        raw[17] = 11;
        raw[18] = 83;
        raw[19] = 100;
        raw[20] = 55;
        raw[21] = -33;
        raw[22] = 35;
        raw[23] = 88;
        raw[24] = 57;
        raw[25] = 14;
        raw[26] = 118;
        raw[27] = -112;
        raw[28] = -33;
        raw[29] = -128;
        raw[30] = -116;
        raw[31] = -100;
        raw[32] = -88;
        raw[33] = 123;
        raw[34] = 3;
        raw[35] = -118;
        raw[36] = 33;
        raw[37] = -13;
        raw[38] = -45;
        raw[39] = -121;
        raw[40] = 9;
        raw[41] = 50;
        raw[42] = 6;
        raw[43] = 63;
        raw[44] = 127;
        raw[45] = -66;
        raw[46] = 92;
        raw[47] = 111;
        raw[48] = 44;
        raw[49] = 121;
        raw[50] = 51;
        raw[51] = -38;
        raw[52] = -105;
        raw[53] = 114;
        raw[54] = -125;
        raw[55] = -73;
        raw[56] = -39;
        raw[57] = -116;
        raw[58] = -42;
        raw[59] = -17;
        raw[60] = 79;
        raw[61] = -20;
        raw[62] = 44;
        raw[63] = 63;
        raw[64] = 28;
        raw[65] = 107;
        raw[66] = -29;
        raw[67] = 42;
        raw[68] = 71;
        raw[69] = 11;
        raw[70] = -77;
        raw[71] = -25;
        raw[72] = -71;
        raw[73] = -2;
        raw[74] = -26;
        raw[75] = -33;
        raw[76] = -97;
        raw[77] = 1;
        raw[78] = -61;
        raw[79] = -50;
        raw[80] = -77;
        raw[81] = -116;
        raw[82] = -50;
        raw[83] = 57;
        raw[84] = 11;
        raw[85] = -97;
        raw[86] = 99;
        raw[87] = -9;
        raw[88] = 121;
        raw[89] = -50;
        raw[90] = -74;
        raw[91] = -109;
        raw[92] = -17;
        raw[93] = 64;
        raw[94] = -52;
        raw[95] = -33;
        raw[96] = -114;
        raw[97] = 59;
        raw[98] = 67;
        raw[99] = 74;
        raw[100] = 28;
        raw[101] = -17;
        raw[102] = 19;
        raw[103] = 71;
        raw[104] = -57;
        raw[105] = 30;
        raw[106] = 70;
        raw[107] = 98;
        raw[108] = 34;
        raw[109] = 112;
        raw[110] = -100;
        raw[111] = -88;
        raw[112] = -53;
        raw[113] = 107;
        raw[114] = 115;
        raw[115] = -102;
        raw[116] = 64;
        raw[117] = 63;
        raw[118] = -61;
        raw[119] = 119;
        raw[120] = 53;
        raw[121] = 110;
        raw[122] = 22;
        raw[123] = 50;
        raw[124] = -94;
        raw[125] = -96;
        raw[126] = 108;
        raw[127] = 127;
        raw[128] = -28;
        raw[129] = 91;
        raw[130] = 35;
        raw[131] = -17;
        raw[132] = -29;
        raw[133] = 15;
        raw[134] = -13;
        raw[135] = -89;
        raw[136] = -3;
        raw[137] = -66;
        raw[138] = 38;
        raw[139] = 2;
        raw[140] = -15;
        raw[141] = -48;
        raw[142] = 60;
        raw[143] = 79;
        raw[144] = -128;
        raw[145] = -117;
        raw[146] = -45;
        raw[147] = 58;
        raw[148] = -122;
        raw[149] = 95;
        raw[150] = -93;
        raw[151] = -38;
        raw[152] = 48;
        raw[153] = -114;
        raw[154] = -10;
        raw[155] = -46;
        raw[156] = 23;
        raw[157] = 0;
        raw[158] = 12;
        raw[159] = 24;
        raw[160] = -11;
        raw[161] = -5;
        raw[162] = -125;
        raw[163] = 15;
        raw[164] = -23;
        raw[165] = -81;
        raw[166] = 83;
        raw[167] = 7;
        raw[168] = 87;
        raw[169] = 73;
        raw[170] = -122;
        raw[171] = -65;
        raw[172] = -16;
        raw[173] = 126;
        raw[174] = 19;
        raw[175] = -17;
        raw[176] = -84;
        raw[177] = 38;
        raw[178] = -15;
        raw[179] = -17;
        raw[180] = 23;
        raw[181] = -1;
        raw[182] = 3;
        raw[183] = 121;
        raw[184] = -55;
        raw[185] = 46;
        raw[186] = 86;
        raw[187] = 111;
        raw[188] = 13;
        raw[189] = -51;
        raw[190] = -84;
        raw[191] = -65;
        raw[192] = -100;
        raw[193] = -28;
        raw[194] = 99;
        raw[195] = -86;
        raw[196] = -57;
        raw[197] = -88;
        raw[198] = 51;
        raw[199] = 103;
        raw[200] = 41;
        raw[201] = 103;
        raw[202] = 102;
        raw[203] = 95;
        raw[204] = 31;
        raw[205] = -102;
        raw[206] = 124;
        raw[207] = -113;
        raw[208] = -52;
        raw[209] = 66;
        raw[210] = 19;
        raw[211] = -6;
        raw[212] = -9;
        raw[213] = 20;
        raw[214] = -29;
        raw[215] = -105;
        raw[216] = -7;
        raw[217] = 91;
        raw[218] = 54;
        raw[219] = 15;
        raw[220] = 111;
        raw[221] = -34;
        raw[222] = 76;
        raw[223] = 95;
        raw[224] = 60;
        raw[225] = 72;
        raw[226] = -61;
        raw[227] = -54;
        raw[228] = -89;
        raw[229] = 18;
        raw[230] = -109;
        raw[231] = -57;
        raw[232] = -55;
        raw[233] = -124;
        raw[234] = -58;
        raw[235] = -1;
        raw[236] = -65;
        raw[237] = -24;
        raw[238] = 28;
        raw[239] = 47;
        raw[240] = 108;
        raw[241] = 6;
        raw[242] = -13;
        raw[243] = 26;
        raw[244] = 87;
        raw[245] = -29;
        raw[246] = 67;
        raw[247] = -9;
        raw[248] = -103;
        raw[249] = -71;
        raw[250] = -106;
        raw[251] = -81;
        raw[252] = -113;
        raw[253] = -41;
        raw[254] = -20;
        raw[255] = -1;
        raw[256] = 92;
        raw[257] = 92;
        raw[258] = -93;
        raw[259] = 106;
        raw[260] = 7;
        raw[261] = 77;
        raw[262] = 1;
        raw[263] = 39;
        raw[264] = 105;
        raw[265] = 62;
        raw[266] = 96;
        raw[267] = 34;
        raw[268] = -33;
        raw[269] = 80;
        raw[270] = -68;
        raw[271] = 10;
        raw[272] = 51;
        raw[273] = 11;
        raw[274] = 83;
        raw[275] = -70;
        raw[276] = -16;
        raw[277] = 38;
        raw[278] = 35;
        raw[279] = 87;
        raw[280] = 57;
        raw[281] = -63;
        raw[282] = -98;
        raw[283] = 79;
        raw[284] = 47;
        raw[285] = -128;
        raw[286] = -77;
        raw[287] = 94;
        raw[288] = -4;
        raw[289] = 123;
        raw[290] = 0;
        raw[291] = -105;
        raw[292] = -25;
        raw[293] = 47;
        raw[294] = -46;
        raw[295] = 120;
        raw[296] = 9;
        raw[297] = 94;
        raw[298] = 7;
        raw[299] = 97;
        raw[300] = 127;
        raw[301] = -80;
        raw[302] = 93;
        raw[303] = -60;
        raw[304] = 44;
        raw[305] = -85;
        raw[306] = 48;
        raw[307] = 44;
        raw[308] = 23;
        raw[309] = 68;
        HomingMissile.encodedConstants = decodeString(raw);
    }
}
