/*
 * Models a homing missile effect that adds itself to the shared Effect.effects list, flies toward
 * either a parent Unit or a MenuItem target, and ends on arrival or after an age limit by calling
 * parent.applyDamage or by setting target.enabled. Every tunable number comes from the constants
 * table, which class initialization unpacks from a packed byte buffer (initByteTable, then
 * initIntTable) before it builds the frame, delay and angle-bin tables. Each update adds a trail
 * sprite to a static list shared by all missiles, turns the heading toward the goal in bounded
 * steps, and moves by a shifted share of the remaining offset plus velocity. paint draws either a
 * blinking frame picked by variant for fixed launches or a direction-based sprite region picked by
 * level band. level, frameDelay and the trail list are static, so the latest spawnFromParent or
 * update changes how every missile looks.
 */
package game15;

import java.util.Vector;

public final class HomingMissile extends Effect {
    private static int guard;
    /**
     * Decoded text from which initIntTable unpacks the constants; initByteTable sets it once
     * during class initialization.
     */
    private static String encodedData;
    private boolean active;
    /**
     * Current direction of flight in the angle units Trig uses; velX and velY follow it only when
     * they are recomputed, in setHeading or in the parent steering block of update.
     */
    private int heading;
    /**
     * Starts at constants[1] and grows by constants[21] per parent-steering update until it
     * reaches constants[20]; being a short, each compound increment is narrowed back to 16 bits.
     */
    private short speed;
    /**
     * Per-update displacement parts, already scaled down by the constants[0]-bit right shift.
     */
    private int velX;
    private int velY;
    /**
     * Only the fixed-launch constructor reads it, to derive the starting heading.
     */
    private int timer;
    /**
     * Direction bin chosen in update; it indexes both frameTable and frameDelays.
     */
    private int frameIndex;
    /**
     * Sprite row taken from frameTable; paint uses it only in the highest level band.
     */
    private int frame;
    /**
     * Shared by every missile: each parent-steering update overwrites it, so paint uses the value
     * left by whichever missile updated last.
     */
    private static int frameDelay;
    /**
     * Goal of missiles made by spawn; stays null for missiles launched from a parent.
     */
    private MenuItem target;
    /**
     * Holds the trail sprites of all missiles in one list; every missile's update advances and
     * prunes the whole list, so with several missiles alive each trail sprite advances more than
     * once per frame.
     */
    private static Vector trailSprites;
    /**
     * Maps a direction bin to a sprite row.
     */
    private static byte[] frameTable;
    /**
     * Maps a direction bin to the value copied into frameDelay.
     */
    private static int[] frameDelays;
    /**
     * Counts updates since launch; once it passes constants[16] the flight ends even without
     * arrival.
     */
    private int age;
    /**
     * Marks launches that paint a blinking frame chosen by variant instead of the directional
     * sprite; paint returns for these before drawing any trail sprite.
     */
    private boolean fixed;
    private int variant;
    /**
     * Unit the missile flies to and damages on arrival; null for target missiles, which therefore
     * skip the parent steering block.
     */
    private Unit parent;
    /**
     * gridRef and slot are passed unchanged to parent.applyDamage on arrival.
     */
    private int gridRef;
    private int slot;
    /**
     * Zero selects the parent-bound branch of update and constants[3] the target-bound branch.
     */
    private int mode;
    /**
     * Bin bounds for direction frames: update takes the first i whose stepAngle lies between
     * entries i and i + constants[3], both ends included.
     */
    private static int[] angleRanges;
    /**
     * Static, so each spawnFromParent call changes the level band of every live missile, both for
     * trail sprites and for paint.
     */
    private static int level;
    /**
     * Unpacked integer table that every initializer and method indexes; it has to exist before any
     * of them runs.
     */
    private static int[] constants;
    /**
     * Position in the same space as parent.posX/posY and target.x/y.
     */
    private int posX;
    private int posY;

    static {
        // initByteTable has to run first because it sets encodedData, which initIntTable reads,
        // and every table below is sized and filled from constants.
        initByteTable();
        initIntTable();
        HomingMissile.trailSprites = new Vector();
        HomingMissile.frameDelay = HomingMissile.constants[2];
        // frameTable has constants[47] entries; as the bin index rises its values cycle through
        // constants[2], constants[3], constants[10], constants[3].
        final byte[] frameTable = new byte[HomingMissile.constants[47]];
        frameTable[HomingMissile.constants[2]] = (byte) HomingMissile.constants[2];
        frameTable[HomingMissile.constants[3]] = (byte) HomingMissile.constants[3];
        frameTable[HomingMissile.constants[10]] = (byte) HomingMissile.constants[10];
        frameTable[HomingMissile.constants[5]] = (byte) HomingMissile.constants[3];
        frameTable[HomingMissile.constants[14]] = (byte) HomingMissile.constants[2];
        frameTable[HomingMissile.constants[12]] = (byte) HomingMissile.constants[3];
        frameTable[HomingMissile.constants[48]] = (byte) HomingMissile.constants[10];
        frameTable[HomingMissile.constants[23]] = (byte) HomingMissile.constants[3];
        frameTable[HomingMissile.constants[30]] = (byte) HomingMissile.constants[2];
        frameTable[HomingMissile.constants[49]] = (byte) HomingMissile.constants[3];
        frameTable[HomingMissile.constants[0]] = (byte) HomingMissile.constants[10];
        frameTable[HomingMissile.constants[50]] = (byte) HomingMissile.constants[3];
        frameTable[HomingMissile.constants[32]] = (byte) HomingMissile.constants[2];
        frameTable[HomingMissile.constants[51]] = (byte) HomingMissile.constants[3];
        frameTable[HomingMissile.constants[22]] = (byte) HomingMissile.constants[10];
        frameTable[HomingMissile.constants[18]] = (byte) HomingMissile.constants[3];
        frameTable[HomingMissile.constants[15]] = (byte) HomingMissile.constants[2];
        frameTable[HomingMissile.constants[35]] = (byte) HomingMissile.constants[3];
        frameTable[HomingMissile.constants[52]] = (byte) HomingMissile.constants[10];
        frameTable[HomingMissile.constants[53]] = (byte) HomingMissile.constants[3];
        frameTable[HomingMissile.constants[28]] = (byte) HomingMissile.constants[2];
        frameTable[HomingMissile.constants[54]] = (byte) HomingMissile.constants[3];
        frameTable[HomingMissile.constants[55]] = (byte) HomingMissile.constants[10];
        frameTable[HomingMissile.constants[45]] = (byte) HomingMissile.constants[3];
        frameTable[HomingMissile.constants[56]] = (byte) HomingMissile.constants[2];
        HomingMissile.frameTable = frameTable;
        // frameDelays has constants[15] entries, matching the cap update puts on frameIndex.
        final int[] frameDelays = new int[HomingMissile.constants[15]];
        frameDelays[HomingMissile.constants[2]] = HomingMissile.constants[2];
        frameDelays[HomingMissile.constants[3]] = HomingMissile.constants[2];
        frameDelays[HomingMissile.constants[10]] = HomingMissile.constants[2];
        frameDelays[HomingMissile.constants[5]] = HomingMissile.constants[23];
        frameDelays[HomingMissile.constants[14]] = HomingMissile.constants[48];
        frameDelays[HomingMissile.constants[12]] = HomingMissile.constants[48];
        frameDelays[HomingMissile.constants[48]] = HomingMissile.constants[48];
        frameDelays[HomingMissile.constants[23]] = HomingMissile.constants[10];
        frameDelays[HomingMissile.constants[30]] = HomingMissile.constants[10];
        frameDelays[HomingMissile.constants[49]] = HomingMissile.constants[5];
        frameDelays[HomingMissile.constants[0]] = HomingMissile.constants[5];
        frameDelays[HomingMissile.constants[50]] = HomingMissile.constants[14];
        frameDelays[HomingMissile.constants[32]] = HomingMissile.constants[12];
        frameDelays[HomingMissile.constants[51]] = HomingMissile.constants[12];
        frameDelays[HomingMissile.constants[22]] = HomingMissile.constants[12];
        frameDelays[HomingMissile.constants[18]] = HomingMissile.constants[3];
        HomingMissile.frameDelays = frameDelays;
        // angleRanges holds constants[52] bounds; update scans them in order and keeps the first
        // bin that contains the angle.
        final int[] angleRanges = new int[HomingMissile.constants[52]];
        angleRanges[HomingMissile.constants[2]] = HomingMissile.constants[2];
        angleRanges[HomingMissile.constants[3]] = HomingMissile.constants[18];
        angleRanges[HomingMissile.constants[10]] = HomingMissile.constants[57];
        angleRanges[HomingMissile.constants[5]] = HomingMissile.constants[58];
        angleRanges[HomingMissile.constants[14]] = HomingMissile.constants[59];
        angleRanges[HomingMissile.constants[12]] = HomingMissile.constants[60];
        angleRanges[HomingMissile.constants[48]] = HomingMissile.constants[61];
        angleRanges[HomingMissile.constants[23]] = HomingMissile.constants[62];
        angleRanges[HomingMissile.constants[30]] = HomingMissile.constants[63];
        angleRanges[HomingMissile.constants[49]] = HomingMissile.constants[64];
        angleRanges[HomingMissile.constants[0]] = HomingMissile.constants[65];
        angleRanges[HomingMissile.constants[50]] = HomingMissile.constants[66];
        angleRanges[HomingMissile.constants[32]] = HomingMissile.constants[67];
        angleRanges[HomingMissile.constants[51]] = HomingMissile.constants[68];
        angleRanges[HomingMissile.constants[22]] = HomingMissile.constants[69];
        angleRanges[HomingMissile.constants[18]] = HomingMissile.constants[70];
        angleRanges[HomingMissile.constants[15]] = HomingMissile.constants[71];
        angleRanges[HomingMissile.constants[35]] = HomingMissile.constants[72];
        HomingMissile.angleRanges = angleRanges;
    }

    /**
     * Builds a missile bound to parent, with mode constants[2]. A fixed launch takes its heading
     * from timer times constants[4]; any other launch heads constants[6] when spawned right of the
     * parent and constants[7] otherwise. speed is assigned first because setHeading multiplies by
     * it.
     */
    private HomingMissile(final int x, final int y, final boolean fixed, final short level, final int variant, final int gridRef, final int slot, final Unit parent) {
        this.speed = (short) HomingMissile.constants[1];
        this.active = (HomingMissile.constants[2] != 0);
        this.timer = HomingMissile.constants[3];
        this.frame = HomingMissile.constants[2];
        this.mode = HomingMissile.constants[2];
        this.posX = x;
        this.posY = y;
        this.fixed = fixed;
        this.variant = variant;
        this.gridRef = gridRef;
        this.slot = slot;
        this.parent = parent;
        // timer was just set to constants[3], so the heading here is constants[3] * constants[4];
        // the increment and the reset past constants[5] touch only this instance's timer.
        if (fixed) {
            this.setHeading(this.timer * HomingMissile.constants[4]);
            this.timer += HomingMissile.constants[3];
            if (this.timer <= HomingMissile.constants[5]) {
                return;
            }
            this.timer = HomingMissile.constants[3];
        } else if (x > parent.posX) {
            this.setHeading(HomingMissile.constants[6]);
        } else {
            this.setHeading(HomingMissile.constants[7]);
        }
    }

    /**
     * Builds a target-bound missile with mode constants[3] and no parent, so update never runs the
     * parent steering block for it.
     */
    private HomingMissile(final int x, final int y, final MenuItem target) {
        this.speed = (short) HomingMissile.constants[1];
        this.active = (HomingMissile.constants[2] != 0);
        this.timer = HomingMissile.constants[3];
        this.frame = HomingMissile.constants[2];
        this.mode = HomingMissile.constants[3];
        this.posX = x;
        this.posY = y;
        this.target = target;
        // This side-based heading is replaced just below by constants[8].
        if (x > target.x) {
            this.setHeading(HomingMissile.constants[6]);
        } else {
            this.setHeading(HomingMissile.constants[7]);
        }
        this.speed = (short) HomingMissile.constants[1];
        // Because heading is set directly, velX and velY are recomputed by hand; * binds tighter
        // than >>, so each is (speed * trig) >> constants[0]. For example speed 10 and a trig
        // value of 512 with a shift of 8 give 20.
        this.heading = HomingMissile.constants[8];
        this.velX = this.speed * Trig.cosine(this.heading) >> HomingMissile.constants[0];
        this.velY = this.speed * Trig.sine(this.heading) >> HomingMissile.constants[0];
    }

    /**
     * Starts a missile that flies to target and sets target.enabled on arrival or timeout; it
     * leaves the static level untouched.
     */
    public static void spawn(final int x, final int y, final MenuItem target) {
        if (HomingMissile.guard != HomingMissile.guard) {
            ++HomingMissile.guard;
        }
        // update removes the missile from this same list when its flight ends.
        Effect.effects.addElement(new HomingMissile(x, y, target));
    }

    /**
     * Advances the missile one step: adds a trail sprite, steers and moves toward the parent
     * (parent-bound only), then steers and moves toward the goal for its mode, ends the flight on
     * arrival or timeout, and finally advances the shared trail list.
     */
    @Override
    public final void update() {
        if (HomingMissile.guard != HomingMissile.guard) {
            ++HomingMissile.guard;
        }
        // level picks the trail sprite type by band: above constants[9], then (constants[11],
        // constants[9]], then (constants[13], constants[11]], then (0, constants[13]]; a level of
        // 0 or below adds no trail sprite.
        if (HomingMissile.level > HomingMissile.constants[9]) {
            final AnimatedSprite animatedSprite = new AnimatedSprite(this.posX, this.posY, HomingMissile.constants[10]);
            HomingMissile.trailSprites.addElement(animatedSprite);
        } else if (HomingMissile.level > HomingMissile.constants[11] && HomingMissile.level <= HomingMissile.constants[9]) {
            final AnimatedSprite animatedSprite = new AnimatedSprite(this.posX, this.posY, HomingMissile.constants[12]);
            HomingMissile.trailSprites.addElement(animatedSprite);
        } else if (HomingMissile.level > HomingMissile.constants[13] && HomingMissile.level <= HomingMissile.constants[11]) {
            final AnimatedSprite animatedSprite = new AnimatedSprite(this.posX, this.posY, HomingMissile.constants[14]);
            HomingMissile.trailSprites.addElement(animatedSprite);
        } else if (HomingMissile.level > 0 && HomingMissile.level <= HomingMissile.constants[13]) {
            final AnimatedSprite animatedSprite = new AnimatedSprite(this.posX, this.posY, HomingMissile.constants[5]);
            HomingMissile.trailSprites.addElement(animatedSprite);
        }
        // Only parent-bound missiles have a parent; this block steers, moves and picks the
        // direction frame.
        if (this.parent != null) {
            final int offsetX = this.parent.posX - this.posX;
            // The aim point lies baseY shifted right by constants[3] above parent.posY.
            final int offsetY = this.parent.posY - (this.parent.baseY >> HomingMissile.constants[3]) - this.posY;
            // age also advances in the parent branch below, so a parent-bound missile ages by
            // twice constants[3] per update.
            this.age += HomingMissile.constants[3];
            // Steer towards the parent only while still away from it and not expired
            if ((Trig.absolute(offsetX) >= HomingMissile.constants[15] || Trig.absolute(offsetY) >= HomingMissile.constants[15]) && this.age <= HomingMissile.constants[16]) {
                final int angleToParent = Trig.angleOf(offsetX, offsetY);
                // A turn happens when the goal is already within constants[4] of the heading or
                // the squared distance exceeds constants[17]; near the goal and facing away, the
                // heading is kept.
                if (Math.abs(angleToParent - this.heading) < HomingMissile.constants[4] || offsetX * offsetX + offsetY * offsetY > HomingMissile.constants[17]) {
                    // Within constants[18] the heading snaps onto the goal; otherwise it turns by
                    // constants[18], positive when the difference lies in [0, constants[8]) or is
                    // below constants[19], which covers a goal on the far side of the angle
                    // wraparound.
                    if (Math.abs(angleToParent - this.heading) < HomingMissile.constants[18]) {
                        this.heading = angleToParent;
                    } else if ((angleToParent - this.heading >= 0 && angleToParent - this.heading < HomingMissile.constants[8]) || angleToParent - this.heading < HomingMissile.constants[19]) {
                        this.heading = Trig.normalizeAngle(this.heading + HomingMissile.constants[18]);
                    } else {
                        this.heading = Trig.normalizeAngle(this.heading - HomingMissile.constants[18]);
                    }
                }
                // speed only grows while the missile is still steering toward the parent, and
                // stops at constants[20].
                if (this.speed < HomingMissile.constants[20]) {
                    this.speed += HomingMissile.constants[21];
                }
                this.velX = this.speed * Trig.cosine(this.heading) >> HomingMissile.constants[0];
                this.velY = this.speed * Trig.sine(this.heading) >> HomingMissile.constants[0];
                // Addition binds tighter than >>, so the step is (remaining offset + velocity) >>
                // constants[0]; with offset 100, velX 20 and a shift of 2 the missile moves 30,
                // closing a fixed share of the gap plus its own velocity.
                final int stepX = offsetX + this.velX >> HomingMissile.constants[0];
                this.posX += stepX;
                final int stepY = offsetY + this.velY >> HomingMissile.constants[0];
                this.posY += stepY;
                // Pick the sprite frame matching the direction of travel
                final int stepAngle = Trig.angleOf(stepX, -stepY);
                // stepY is negated here, unlike in the steering calls, so the bin lookup measures
                // angles with the opposite vertical sense to heading.
                int frameIndex = HomingMissile.constants[2];
                // An angle on a shared bound lands in the lower bin; an angle matching no bin
                // keeps frameIndex at constants[2].
                for (int i = HomingMissile.constants[2]; i < HomingMissile.angleRanges.length - HomingMissile.constants[3]; ++i) {
                    if (stepAngle >= HomingMissile.angleRanges[i] && stepAngle <= HomingMissile.angleRanges[i + HomingMissile.constants[3]]) {
                        // Bins at or past constants[15] fold back to constants[2], which keeps the
                        // index inside frameDelays.
                        frameIndex = ((i < HomingMissile.constants[15]) ? i : HomingMissile.constants[2]);
                        break;
                    }
                }
                this.frameIndex = frameIndex;
                this.frame = HomingMissile.frameTable[this.frameIndex];
                // This writes the static field, so it changes how every missile paints.
                HomingMissile.frameDelay = HomingMissile.frameDelays[this.frameIndex];
            }
        }
        int dy;
        // dx and dy stay at constants[2] for a mode that is neither 0 nor constants[3]; such a
        // missile steers toward that offset and drifts by its velocity only.
        int dx = dy = HomingMissile.constants[2];
        if (this.mode != 0) {
            if (this.mode == HomingMissile.constants[3]) {
                final int targetDx = this.target.x - this.posX;
                // The goal point lies constants[0] above target.y.
                final int targetDy = this.target.y - HomingMissile.constants[0] - this.posY;
                this.age += HomingMissile.constants[3];
                // Arrival needs both axes under constants[15]; the age limit ends the flight even
                // when the target stays out of reach.
                if ((Trig.absolute(targetDx) < HomingMissile.constants[15] && Trig.absolute(targetDy) < HomingMissile.constants[15]) || this.age > HomingMissile.constants[16]) {
                    // target.enabled gets constants[3] != 0 before removal; the return skips the
                    // movement and the trail update for this call.
                    this.target.enabled = (HomingMissile.constants[3] != 0);
                    Effect.effects.removeElement(this);
                    return;
                }
                dx = targetDx;
                dy = targetDy;
            }
        } else {
            // This branch dereferences parent, so a missile with mode 0 has to be built with a
            // parent.
            final int parentDx = this.parent.posX - this.posX;
            final int parentDy = this.parent.posY - HomingMissile.constants[0] - this.posY;
            this.age += HomingMissile.constants[3];
            // When the parent's mode is constants[12] or constants[22], the missile is also pulled
            // 1/constants[10] of the gap toward the parent; integer division truncates toward
            // zero, so a gap smaller than constants[10] gives no pull.
            if (this.parent.mode == HomingMissile.constants[12] || this.parent.mode == HomingMissile.constants[22]) {
                this.posX += (this.parent.posX - this.posX) / HomingMissile.constants[10];
                this.posY += (this.parent.posY - this.posY) / HomingMissile.constants[10];
            }
            // The arrival test uses parentDx and parentDy taken before that pull.
            if ((Trig.absolute(parentDx) < HomingMissile.constants[15] && Trig.absolute(parentDy) < HomingMissile.constants[15]) || this.age > HomingMissile.constants[16]) {
                // Damage is applied once, with the launch's gridRef, slot, fixed flag and variant,
                // right before removal.
                this.parent.applyDamage(this.gridRef, this.slot, this.fixed, this.variant);
                Effect.effects.removeElement(this);
                return;
            }
            dx = parentDx;
            dy = parentDy;
        }
        // Same turning rule as the parent block, now toward dx, dy; a parent-bound missile can
        // therefore turn twice per update.
        final int targetAngle = Trig.angleOf(dx, dy);
        if (Math.abs(targetAngle - this.heading) < HomingMissile.constants[4] || dx * dx + dy * dy > HomingMissile.constants[17]) {
            if (Math.abs(targetAngle - this.heading) < HomingMissile.constants[18]) {
                this.heading = targetAngle;
            } else if ((targetAngle - this.heading >= 0 && targetAngle - this.heading < HomingMissile.constants[8]) || targetAngle - this.heading < HomingMissile.constants[19]) {
                this.heading = Trig.normalizeAngle(this.heading + HomingMissile.constants[18]);
            } else {
                this.heading = Trig.normalizeAngle(this.heading - HomingMissile.constants[18]);
            }
        }
        // velX and velY are not refreshed after this turn; a target-bound missile keeps the
        // velocity from its constructor, while a parent-bound one picks up the new heading in its
        // next parent block.
        final int moveX;
        this.posX += (moveX = dx + this.velX >> HomingMissile.constants[0]);
        final int moveY;
        this.posY += (moveY = dy + this.velY >> HomingMissile.constants[0]);
        // Each trail sprite advances once per call; once its frameIndex passes constants[5] it is
        // removed, and i-- makes sure the element shifted into slot i is checked too.
        for (int i = HomingMissile.constants[2]; i < HomingMissile.trailSprites.size(); ++i) {
            final AnimatedSprite sprite;
            (sprite = (AnimatedSprite) HomingMissile.trailSprites.elementAt(i)).advance();
            if (sprite.frameIndex > HomingMissile.constants[5]) {
                HomingMissile.trailSprites.removeElementAt(i--);
            }
        }
    }

    // Unpacks four characters of the decoded data into each int constant
    private static void initIntTable() {
        if (HomingMissile.guard != HomingMissile.guard) {
            ++HomingMissile.guard;
        }
        final String encodedData = HomingMissile.encodedData;
        final int[] constants = new int[encodedData.length() / 4];
        for (int i = 0; i < constants.length; ++i) {
            // Chars are OR-ed at bit offsets 24, 16, 8 and 0, so the value is exact only when each
            // char is at most 0xFF; chars 0, 0, 1, 2 give 258.
            constants[i] = ((encodedData.charAt(i * 4) << 24) | (encodedData.charAt(i * 4 + 1) << 16) | (encodedData.charAt(i * 4 + 2) << 8) | encodedData.charAt(i * 4 + 3));
        }
        HomingMissile.constants = constants;
    }

    /**
     * Draws the missile: fixed launches show a frame cycling with GameScreen.frameCounter by
     * variant and return; the others draw a region of World.missileSprites picked by level band,
     * then every trail sprite in the shared list.
     */
    @Override
    public final void paint(final ScaledGraphics scaledGraphics) {
        if (HomingMissile.guard != HomingMissile.guard) {
            ++HomingMissile.guard;
        }
        if (this.fixed) {
            final int blinkPhase = GameScreen.frameCounter % HomingMissile.constants[23];
            // Variant constants[24] alternates two frames: phases below constants[14] of each
            // constants[23]-frame cycle draw constants[25], the rest draw constants[26].
            if (this.variant == HomingMissile.constants[24]) {
                if (blinkPhase < HomingMissile.constants[14]) {
                    SpriteCache.drawFrameAt(scaledGraphics, HomingMissile.constants[25], this.posX, this.posY, HomingMissile.constants[2], HomingMissile.constants[5]);
                    return;
                }
                SpriteCache.drawFrameAt(scaledGraphics, HomingMissile.constants[26], this.posX, this.posY, HomingMissile.constants[2], HomingMissile.constants[5]);
                return;
            } else if (this.variant == HomingMissile.constants[27]) {
                // Four-step cycle over constants[28] frames with thresholds constants[14],
                // constants[30], constants[32] and constants[15]; a phase at or past constants[15]
                // draws nothing this frame.
                final int cyclePhase = GameScreen.frameCounter % HomingMissile.constants[28];
                if (cyclePhase < HomingMissile.constants[14]) {
                    SpriteCache.drawFrameAt(scaledGraphics, HomingMissile.constants[29], this.posX, this.posY, HomingMissile.constants[2], HomingMissile.constants[5]);
                    return;
                }
                if (cyclePhase < HomingMissile.constants[30]) {
                    SpriteCache.drawFrameAt(scaledGraphics, HomingMissile.constants[31], this.posX, this.posY, HomingMissile.constants[2], HomingMissile.constants[5]);
                    return;
                }
                if (cyclePhase < HomingMissile.constants[32]) {
                    SpriteCache.drawFrameAt(scaledGraphics, HomingMissile.constants[29], this.posX, this.posY, HomingMissile.constants[2], HomingMissile.constants[5]);
                    return;
                }
                if (cyclePhase < HomingMissile.constants[15]) {
                    SpriteCache.drawFrameAt(scaledGraphics, HomingMissile.constants[33], this.posX, this.posY, HomingMissile.constants[2], HomingMissile.constants[5]);
                    return;
                }
            } else if (this.variant == HomingMissile.constants[34]) {
                // Same four-step pattern over a constants[35]-frame cycle with its own four sprite
                // frames.
                final int cyclePhase = GameScreen.frameCounter % HomingMissile.constants[35];
                if (cyclePhase < HomingMissile.constants[14]) {
                    SpriteCache.drawFrameAt(scaledGraphics, HomingMissile.constants[36], this.posX, this.posY, HomingMissile.constants[2], HomingMissile.constants[5]);
                    return;
                }
                if (cyclePhase < HomingMissile.constants[30]) {
                    SpriteCache.drawFrameAt(scaledGraphics, HomingMissile.constants[37], this.posX, this.posY, HomingMissile.constants[2], HomingMissile.constants[5]);
                    return;
                }
                if (cyclePhase < HomingMissile.constants[32]) {
                    SpriteCache.drawFrameAt(scaledGraphics, HomingMissile.constants[38], this.posX, this.posY, HomingMissile.constants[2], HomingMissile.constants[5]);
                    return;
                }
                if (cyclePhase < HomingMissile.constants[15]) {
                    SpriteCache.drawFrameAt(scaledGraphics, HomingMissile.constants[39], this.posX, this.posY, HomingMissile.constants[2], HomingMissile.constants[5]);
                    return;
                }
            } else if (this.variant == HomingMissile.constants[40]) {
                // Differs from the constants[27] cycle only in its first and third frames,
                // constants[41] and constants[42].
                final int cyclePhase = GameScreen.frameCounter % HomingMissile.constants[28];
                if (cyclePhase < HomingMissile.constants[14]) {
                    SpriteCache.drawFrameAt(scaledGraphics, HomingMissile.constants[41], this.posX, this.posY, HomingMissile.constants[2], HomingMissile.constants[5]);
                    return;
                }
                if (cyclePhase < HomingMissile.constants[30]) {
                    SpriteCache.drawFrameAt(scaledGraphics, HomingMissile.constants[31], this.posX, this.posY, HomingMissile.constants[2], HomingMissile.constants[5]);
                    return;
                }
                if (cyclePhase < HomingMissile.constants[32]) {
                    SpriteCache.drawFrameAt(scaledGraphics, HomingMissile.constants[42], this.posX, this.posY, HomingMissile.constants[2], HomingMissile.constants[5]);
                    return;
                }
                if (cyclePhase < HomingMissile.constants[15]) {
                    SpriteCache.drawFrameAt(scaledGraphics, HomingMissile.constants[33], this.posX, this.posY, HomingMissile.constants[2], HomingMissile.constants[5]);
                    return;
                }
            } else if (this.variant == HomingMissile.constants[43] || this.variant == HomingMissile.constants[44]) {
                final int cyclePhase = GameScreen.frameCounter % HomingMissile.constants[28];
                if (cyclePhase < HomingMissile.constants[14]) {
                    SpriteCache.drawFrameAt(scaledGraphics, HomingMissile.constants[41], this.posX, this.posY, HomingMissile.constants[2], HomingMissile.constants[5]);
                    return;
                }
                if (cyclePhase < HomingMissile.constants[30]) {
                    SpriteCache.drawFrameAt(scaledGraphics, HomingMissile.constants[31], this.posX, this.posY, HomingMissile.constants[2], HomingMissile.constants[5]);
                    return;
                }
                if (cyclePhase < HomingMissile.constants[32]) {
                    SpriteCache.drawFrameAt(scaledGraphics, HomingMissile.constants[42], this.posX, this.posY, HomingMissile.constants[2], HomingMissile.constants[5]);
                    return;
                }
                if (cyclePhase < HomingMissile.constants[15]) {
                    SpriteCache.drawFrameAt(scaledGraphics, HomingMissile.constants[33], this.posX, this.posY, HomingMissile.constants[2], HomingMissile.constants[5]);
                    return;
                }
            }
            // A fixed missile whose variant matches none of these draws nothing, and no fixed
            // missile draws trail sprites.
            return;
        }
        // Only the band above constants[9] offsets the source region by frame times constants[45];
        // lower bands draw a fixed region at the origin and ignore frame, and a level of 0 or
        // below draws no body.
        if (HomingMissile.level > HomingMissile.constants[9]) {
            scaledGraphics.drawImageRegion(World.missileSprites, HomingMissile.constants[2], this.frame * HomingMissile.constants[45], HomingMissile.constants[46], HomingMissile.constants[45], HomingMissile.frameDelay, this.posX, this.posY, HomingMissile.constants[2]);
        } else if (HomingMissile.level > HomingMissile.constants[11] && HomingMissile.level <= HomingMissile.constants[9]) {
            scaledGraphics.drawImageRegion(World.missileSprites, HomingMissile.constants[2], HomingMissile.constants[2], HomingMissile.constants[22], HomingMissile.constants[22], HomingMissile.frameDelay, this.posX, this.posY, HomingMissile.constants[2]);
        } else if (HomingMissile.level > HomingMissile.constants[13] && HomingMissile.level <= HomingMissile.constants[11]) {
            scaledGraphics.drawImageRegion(World.missileSprites, HomingMissile.constants[2], HomingMissile.constants[2], HomingMissile.constants[30], HomingMissile.constants[30], HomingMissile.frameDelay, this.posX, this.posY, HomingMissile.constants[2]);
        } else if (HomingMissile.level > 0 && HomingMissile.level <= HomingMissile.constants[13]) {
            scaledGraphics.drawImageRegion(World.missileSprites, HomingMissile.constants[2], HomingMissile.constants[2], HomingMissile.constants[30], HomingMissile.constants[30], HomingMissile.frameDelay, this.posX, this.posY, HomingMissile.constants[2]);
        }
        // Trail sprites of all missiles are drawn by each non-fixed missile's paint, so with
        // several such missiles alive they are drawn more than once.
        for (int i = HomingMissile.constants[2]; i < HomingMissile.trailSprites.size(); ++i) {
            final AnimatedSprite animatedSprite;
            if ((animatedSprite = (AnimatedSprite) HomingMissile.trailSprites.elementAt(i)) != null) {
                animatedSprite.draw(scaledGraphics);
            }
        }
    }

    /**
     * Sets heading and recomputes velX and velY from the current speed, so speed has to be
     * assigned before the call; each part is (speed * trig) >> constants[0].
     */
    private void setHeading(final int heading) {
        if (HomingMissile.guard != HomingMissile.guard) {
            ++HomingMissile.guard;
        }
        this.heading = heading;
        this.velX = this.speed * Trig.cosine(heading) >> HomingMissile.constants[0];
        this.velY = this.speed * Trig.sine(heading) >> HomingMissile.constants[0];
    }

    /**
     * Launches a parent-bound missile after storing level in the shared static field, which
     * changes the trail and paint band of every live missile, not only the new one.
     */
    public static void spawnFromParent(final int x, final int y, final boolean fixed, final short level, final int variant, final int gridRef, final int slot, final Unit parent) {
        if (HomingMissile.guard != HomingMissile.guard) {
            ++HomingMissile.guard;
        }
        HomingMissile.level = level;
        Effect.effects.addElement(new HomingMissile(x, y, fixed, level, variant, gridRef, slot, parent));
    }

    // Decodes the packed bytes; the last two bytes hold a checksum of the result
    private static String decodeString(final byte[] data) {
        if (HomingMissile.guard != HomingMissile.guard) {
            ++HomingMissile.guard;
        }
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            // Java ranks & above ^, so each operand is masked to one byte before the XORs, and the
            // outer & 0xFF wraps the subtraction back into a byte.
            decoded[i] = (byte)((data[i] & 0xFF ^ i * 13 & 0xFF ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < length; ++j) {
            // Masking with 0xFFFF after every step keeps the hash within the two bytes the trailer
            // can hold.
            checksum = checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF;
        }
        if (checksum != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            // Any exception from the conversion yields an empty string instead of propagating.
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    /**
     * Fills a fixed 310-byte packed buffer and stores its decoded text in encodedData; the last
     * two bytes are the checksum trailer, and indices 157 and 290 are never assigned, so they keep
     * Java's default of zero.
     */
    private static void initByteTable() {
        if (HomingMissile.guard != HomingMissile.guard) {
            ++HomingMissile.guard;
        }
        final byte[] data = new byte[310];
        data[0] = 92;
        data[1] = -37;
        data[2] = -93;
        data[3] = 100;
        data[4] = 7;
        data[5] = -113;
        data[6] = 114;
        data[7] = 39;
        data[8] = 105;
        data[9] = 62;
        data[10] = -90;
        data[11] = -97;
        data[12] = -33;
        data[13] = 80;
        data[14] = -68;
        data[15] = -52;
        data[16] = -116;
        data[17] = 11;
        data[18] = 83;
        data[19] = 100;
        data[20] = 55;
        data[21] = -33;
        data[22] = 35;
        data[23] = 88;
        data[24] = 57;
        data[25] = 14;
        data[26] = 118;
        data[27] = -112;
        data[28] = -33;
        data[29] = -128;
        data[30] = -116;
        data[31] = -100;
        data[32] = -88;
        data[33] = 123;
        data[34] = 3;
        data[35] = -118;
        data[36] = 33;
        data[37] = -13;
        data[38] = -45;
        data[39] = -121;
        data[40] = 9;
        data[41] = 50;
        data[42] = 6;
        data[43] = 63;
        data[44] = 127;
        data[45] = -66;
        data[46] = 92;
        data[47] = 111;
        data[48] = 44;
        data[49] = 121;
        data[50] = 51;
        data[51] = -38;
        data[52] = -105;
        data[53] = 114;
        data[54] = -125;
        data[55] = -73;
        data[56] = -39;
        data[57] = -116;
        data[58] = -42;
        data[59] = -17;
        data[60] = 79;
        data[61] = -20;
        data[62] = 44;
        data[63] = 63;
        data[64] = 28;
        data[65] = 107;
        data[66] = -29;
        data[67] = 42;
        data[68] = 71;
        data[69] = 11;
        data[70] = -77;
        data[71] = -25;
        data[72] = -71;
        data[73] = -2;
        data[74] = -26;
        data[75] = -33;
        data[76] = -97;
        data[77] = 1;
        data[78] = -61;
        data[79] = -50;
        data[80] = -77;
        data[81] = -116;
        data[82] = -50;
        data[83] = 57;
        data[84] = 11;
        data[85] = -97;
        data[86] = 99;
        data[87] = -9;
        data[88] = 121;
        data[89] = -50;
        data[90] = -74;
        data[91] = -109;
        data[92] = -17;
        data[93] = 64;
        data[94] = -52;
        data[95] = -33;
        data[96] = -114;
        data[97] = 59;
        data[98] = 67;
        data[99] = 74;
        data[100] = 28;
        data[101] = -17;
        data[102] = 19;
        data[103] = 71;
        data[104] = -57;
        data[105] = 30;
        data[106] = 70;
        data[107] = 98;
        data[108] = 34;
        data[109] = 112;
        data[110] = -100;
        data[111] = -88;
        data[112] = -53;
        data[113] = 107;
        data[114] = 115;
        data[115] = -102;
        data[116] = 64;
        data[117] = 63;
        data[118] = -61;
        data[119] = 119;
        data[120] = 53;
        data[121] = 110;
        data[122] = 22;
        data[123] = 50;
        data[124] = -94;
        data[125] = -96;
        data[126] = 108;
        data[127] = 127;
        data[128] = -28;
        data[129] = 91;
        data[130] = 35;
        data[131] = -17;
        data[132] = -29;
        data[133] = 15;
        data[134] = -13;
        data[135] = -89;
        data[136] = -3;
        data[137] = -66;
        data[138] = 38;
        data[139] = 2;
        data[140] = -15;
        data[141] = -48;
        data[142] = 60;
        data[143] = 79;
        data[144] = -128;
        data[145] = -117;
        data[146] = -45;
        data[147] = 58;
        data[148] = -122;
        data[149] = 95;
        data[150] = -93;
        data[151] = -38;
        data[152] = 48;
        data[153] = -114;
        data[154] = -10;
        data[155] = -46;
        data[156] = 23;
        data[158] = 12;
        data[159] = 24;
        data[160] = -11;
        data[161] = -5;
        data[162] = -125;
        data[163] = 15;
        data[164] = -23;
        data[165] = -81;
        data[166] = 83;
        data[167] = 7;
        data[168] = 87;
        data[169] = 73;
        data[170] = -122;
        data[171] = -65;
        data[172] = -16;
        data[173] = 126;
        data[174] = 19;
        data[175] = -17;
        data[176] = -84;
        data[177] = 38;
        data[178] = -15;
        data[179] = -17;
        data[180] = 23;
        data[181] = -1;
        data[182] = 3;
        data[183] = 121;
        data[184] = -55;
        data[185] = 46;
        data[186] = 86;
        data[187] = 111;
        data[188] = 13;
        data[189] = -51;
        data[190] = -84;
        data[191] = -65;
        data[192] = -100;
        data[193] = -28;
        data[194] = 99;
        data[195] = -86;
        data[196] = -57;
        data[197] = -88;
        data[198] = 51;
        data[199] = 103;
        data[200] = 41;
        data[201] = 103;
        data[202] = 102;
        data[203] = 95;
        data[204] = 31;
        data[205] = -102;
        data[206] = 124;
        data[207] = -113;
        data[208] = -52;
        data[209] = 66;
        data[210] = 19;
        data[211] = -6;
        data[212] = -9;
        data[213] = 20;
        data[214] = -29;
        data[215] = -105;
        data[216] = -7;
        data[217] = 91;
        data[218] = 54;
        data[219] = 15;
        data[220] = 111;
        data[221] = -34;
        data[222] = 76;
        data[223] = 95;
        data[224] = 60;
        data[225] = 72;
        data[226] = -61;
        data[227] = -54;
        data[228] = -89;
        data[229] = 18;
        data[230] = -109;
        data[231] = -57;
        data[232] = -55;
        data[233] = -124;
        data[234] = -58;
        data[235] = -1;
        data[236] = -65;
        data[237] = -24;
        data[238] = 28;
        data[239] = 47;
        data[240] = 108;
        data[241] = 6;
        data[242] = -13;
        data[243] = 26;
        data[244] = 87;
        data[245] = -29;
        data[246] = 67;
        data[247] = -9;
        data[248] = -103;
        data[249] = -71;
        data[250] = -106;
        data[251] = -81;
        data[252] = -113;
        data[253] = -41;
        data[254] = -20;
        data[255] = -1;
        data[256] = 92;
        data[257] = 92;
        data[258] = -93;
        data[259] = 106;
        data[260] = 7;
        data[261] = 77;
        data[262] = 1;
        data[263] = 39;
        data[264] = 105;
        data[265] = 62;
        data[266] = 96;
        data[267] = 34;
        data[268] = -33;
        data[269] = 80;
        data[270] = -68;
        data[271] = 10;
        data[272] = 51;
        data[273] = 11;
        data[274] = 83;
        data[275] = -70;
        data[276] = -16;
        data[277] = 38;
        data[278] = 35;
        data[279] = 87;
        data[280] = 57;
        data[281] = -63;
        data[282] = -98;
        data[283] = 79;
        data[284] = 47;
        data[285] = -128;
        data[286] = -77;
        data[287] = 94;
        data[288] = -4;
        data[289] = 123;
        data[291] = -105;
        data[292] = -25;
        data[293] = 47;
        data[294] = -46;
        data[295] = 120;
        data[296] = 9;
        data[297] = 94;
        data[298] = 7;
        data[299] = 97;
        data[300] = 127;
        data[301] = -80;
        data[302] = 93;
        data[303] = -60;
        data[304] = 44;
        data[305] = -85;
        data[306] = 48;
        data[307] = 44;
        data[308] = 23;
        data[309] = 68;
        // encodedData has to be set here before initIntTable runs in the static initializer.
        HomingMissile.encodedData = decodeString(data);
    }
}
