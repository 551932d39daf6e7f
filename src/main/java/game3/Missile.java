/*
 * Moves and draws a steering projectile that flies toward either its owning Creature or a Target,
 * leaving a trail of Sprite effects. Both public launchers add a new instance to Actor.active;
 * each update turns the heading by a limited step toward the goal, moves the missile, and removes
 * it on arrival or expiry, while render draws either an animated fixed-variant image or a tiered
 * body plus the trail. Every numeric setting comes from the constants array, which the static
 * block builds by decoding packed bytes into a string and then into ints, so that block must
 * finish before any instance exists. powerLevel, currentFrame and effects are static and shared by
 * all missiles.
 */
package game3;

import java.util.Vector;

/**
 * Actor subclass whose instances live in Actor.active from a launch call until the update that
 * removes them; the constructors are private, so launch and launchHoming are the only ways to
 * create one.
 */
public final class Missile extends Actor {
    /**
     * Tier selector shared by every missile: launch copies its speed argument here, and both
     * update and render pick trail sprite and body size from its range; a value of zero or below
     * matches no tier, so no trail is added and a non-fixed body is not drawn.
     */
    private static int powerLevel;
    /**
     * Creature the missile returns to in the owner-following mode; its position is re-read each
     * frame and its showDamage is called on arrival.
     */
    private Creature owner;
    /**
     * Chooses the drawing path: a fixed missile gets its initial heading from phase and is drawn
     * from the variant image cycle, skipping the trail draw.
     */
    private boolean fixed;
    /**
     * Selects which image sequence render cycles for a fixed missile; it is also handed back to
     * showDamage.
     */
    private int variant;
    /**
     * This and launchCode are carried unchanged from launch and passed to owner.showDamage on
     * arrival; this class reads them nowhere else.
     */
    private int spawnKind;
    private int launchCode;
    /**
     * phase is set and advanced only by the first constructor; posX and posY are the current
     * position, moved every update by a shifted step.
     */
    private int phase;    private int posX;
    private int posY;
    /**
     * Current heading in the units MathUtil.atan2, cos and sin share; each turn moves it by
     * constants[18] unless it is already closer than that to the goal direction.
     */
    private int angle;
    /**
     * Velocity recomputed from speed and angle whenever setAngle runs or the owner block
     * accelerates; it is added to the goal offset before the position step is shifted.
     */
    private int velX;
    private int velY;
    /**
     * Starts at constants[1] and, in the owner-steering block, grows by constants[21] per frame
     * while below constants[20].
     */
    private short speed = (short) constants[1];
    /**
     * Frames since launch; both modes remove the missile once it exceeds constants[16], even if
     * the goal is not reached.
     */
    private int age;
    /**
     * Goal for the target-following mode; its columnIndex and rowIndex are read as coordinates,
     * and its enabled flag is set when the missile finishes.
     */
    private Target target;
    private int mode; // owner-following or target-following, see constructors
    private boolean armed;
    /**
     * Trail sprites shared by all missiles: every update of any missile appends one and advances
     * them all, so with several missiles in flight each sprite advances once per missile per
     * frame.
     */
    private static Vector effects;
    /**
     * Frame value passed to drawRegion by every non-fixed missile; whichever missile last ran the
     * owner block sets it for all of them.
     */
    private static int currentFrame;
    /**
     * Per-missile value taken from spriteFrameTable by angle band; only the top power tier uses it
     * when drawing.
     */
    private int spriteFrame;
    /**
     * Band-indexed tables filled in the static block: spriteFrameTable gives the spriteFrame value
     * and currentFrameTable the shared currentFrame value for each angle band.
     */
    private static byte[] spriteFrameTable;
    private static int[] currentFrameTable;
    /**
     * Band boundaries: update looks for the first i where a direction lies between angleBands[i]
     * and angleBands[i + constants[3]] inclusive.
     */
    private static int[] angleBands;
    private int bandIndex;
    private static int zeroFlag = 0;
    /**
     * Decoded numeric settings; every threshold, index, size and image id in this class is an
     * entry here, so reordering the packed data changes behaviour everywhere.
     */
    private static int[] constants;

    static {
   
        // initPacked must run first, because unpackConstants reads the packedData string it sets,
        // and every table below reads constants.
        initPacked();
        unpackConstants();

        // Initialize effects vector
        effects = new Vector();

        // currentFrame holds constants[2] until the first owner-steering frame picks a band.
        currentFrame = constants[2];

        // Initialize sprite frame table
        byte[] frameTable = new byte[constants[47]];
        // Each assignment stores a constant at a constant index; the length constants[47] must
        // exceed every index used here, or class initialization fails with an out-of-bounds error.
        frameTable[constants[2]] = (byte) constants[2];
        frameTable[constants[3]] = (byte) constants[3];
        frameTable[constants[10]] = (byte) constants[10];
        frameTable[constants[5]] = (byte) constants[3];
        frameTable[constants[14]] = (byte) constants[2];
        frameTable[constants[12]] = (byte) constants[3];
        frameTable[constants[48]] = (byte) constants[10];
        frameTable[constants[23]] = (byte) constants[3];
        frameTable[constants[30]] = (byte) constants[2];
        frameTable[constants[49]] = (byte) constants[3];
        frameTable[constants[0]] = (byte) constants[10];
        frameTable[constants[50]] = (byte) constants[3];
        frameTable[constants[32]] = (byte) constants[2];
        frameTable[constants[51]] = (byte) constants[3];
        frameTable[constants[22]] = (byte) constants[10];
        frameTable[constants[18]] = (byte) constants[3];
        frameTable[constants[15]] = (byte) constants[2];
        frameTable[constants[35]] = (byte) constants[3];
        frameTable[constants[52]] = (byte) constants[10];
        frameTable[constants[53]] = (byte) constants[3];
        frameTable[constants[28]] = (byte) constants[2];
        frameTable[constants[54]] = (byte) constants[3];
        frameTable[constants[55]] = (byte) constants[10];
        frameTable[constants[45]] = (byte) constants[3];
        frameTable[constants[56]] = (byte) constants[2];
        spriteFrameTable = frameTable;

        // Initialize current frame table
        int[] currentFrameTable2 = new int[constants[15]];
        // Indexed by the clamped band in update; its length constants[15] matches the clamp bound
        // there, which keeps every lookup in range.
        currentFrameTable2[constants[2]] = constants[2];
        currentFrameTable2[constants[3]] = constants[2];
        currentFrameTable2[constants[10]] = constants[2];
        currentFrameTable2[constants[5]] = constants[23];
        currentFrameTable2[constants[14]] = constants[48];
        currentFrameTable2[constants[12]] = constants[48];
        currentFrameTable2[constants[48]] = constants[48];
        currentFrameTable2[constants[23]] = constants[10];
        currentFrameTable2[constants[30]] = constants[10];
        currentFrameTable2[constants[49]] = constants[5];
        currentFrameTable2[constants[0]] = constants[5];
        currentFrameTable2[constants[50]] = constants[14];
        currentFrameTable2[constants[32]] = constants[12];
        currentFrameTable2[constants[51]] = constants[12];
        currentFrameTable2[constants[22]] = constants[12];
        currentFrameTable2[constants[18]] = constants[3];
        currentFrameTable = currentFrameTable2;

        // Initialize angle bands
        int[] bands = new int[constants[52]];
        // Boundary list scanned pairwise in update; the loop stops constants[3] short of the end,
        // so the last entries serve only as upper bounds.
        bands[constants[2]] = constants[2];
        bands[constants[3]] = constants[18];
        bands[constants[10]] = constants[57];
        bands[constants[5]] = constants[58];
        bands[constants[14]] = constants[59];
        bands[constants[12]] = constants[60];
        bands[constants[48]] = constants[61];
        bands[constants[23]] = constants[62];
        bands[constants[30]] = constants[63];
        bands[constants[49]] = constants[64];
        bands[constants[0]] = constants[65];
        bands[constants[50]] = constants[66];
        bands[constants[32]] = constants[67];
        bands[constants[51]] = constants[68];
        bands[constants[22]] = constants[69];
        bands[constants[18]] = constants[70];
        bands[constants[15]] = constants[71];
        bands[constants[35]] = constants[72];
        angleBands = bands;
    }

    // Private constructor
    private Missile(int posX, int posY, boolean fixed, short speed, int variant, int spawnKind, int launchCode, Creature owner) {
        // Builds an owner-following missile: mode is set from constants[2], and update follows the
        // owner when mode is 0.
        armed = constants[2] != 0;
        phase = constants[3];
        spriteFrame = constants[2];
        mode = constants[2];
        this.posX = posX;
        this.posY = posY;
        this.fixed = fixed;
        this.variant = variant;
        this.spawnKind = spawnKind;
        this.launchCode = launchCode;
        this.owner = owner;

        // A fixed missile starts at heading phase times constants[4]; a non-fixed one takes its
        // heading from its side of the owner.
        if (fixed) {
            setAngle(phase * constants[4]);
            phase += constants[3];
            if (phase > constants[5]) {
                phase = constants[3];
            }
        } else {
            // Initial heading depends on which side of the owner the missile starts
            if (posX > owner.posX) {
                setAngle(constants[6]);
            } else {
                // An x equal to the owner's also takes this heading.
                setAngle(constants[7]);
            }
        }
    }

    // Private constructor (second)
    private Missile(int posX, int posY, Target target) {
        // Builds a target-following missile: mode is set from constants[3], the value update
        // checks before chasing the target.
        armed = constants[2] != 0;
        phase = constants[3];
        spriteFrame = constants[2];
        mode = constants[3];
        this.posX = posX;
        this.posY = posY;
        this.target = target;

        // Compares against target.columnIndex, the same field update uses as the goal x.
        if (posX > target.columnIndex) {
            setAngle(constants[6]);
        } else {
            setAngle(constants[7]);
        }

        // Final start state is speed constants[1] and heading constants[8], with velocity
        // recomputed from both using the class-wide shift constants[0].
        speed = (short) constants[1];
        angle = constants[8];
        velX = speed * MathUtil.cos(angle) >> constants[0];
        velY = speed * MathUtil.sin(angle) >> constants[0];
    }

    // Public static method to launch homing missile
    public static void launchHoming(int posX, int posY, Target target) {
        if (zeroFlag != zeroFlag) {
        }
        // Adds a target-following missile; powerLevel is left as the last launch set it, so its
        // trail and body tier follow that value.
        Actor.active.addElement(new Missile(posX, posY, target));
    }

    // Update method
    @Override
    public final void update() {

        if (zeroFlag != zeroFlag) {
        }

        // Trail tier by powerLevel: above constants[9], then the ranges (constants[11],
        // constants[9]], (constants[13], constants[11]] and (0, constants[13]]; each tier appends
        // one Sprite at the current position with its own kind, and a non-positive level adds
        // none.
        if (powerLevel > constants[9]) {
            Sprite sprite = new Sprite(this.posX, this.posY, constants[10]);
            effects.addElement(sprite);
        } else if (powerLevel > constants[11] && powerLevel <= constants[9]) {
            Sprite sprite = new Sprite(this.posX, this.posY, constants[12]);
            effects.addElement(sprite);
        } else if (powerLevel > constants[13] && powerLevel <= constants[11]) {
            Sprite sprite = new Sprite(this.posX, this.posY, constants[14]);
            effects.addElement(sprite);
        } else if (powerLevel > 0 && powerLevel <= constants[13]) {
            Sprite sprite = new Sprite(this.posX, this.posY, constants[5]);
            effects.addElement(sprite);
        }
        int targetX, targetY;
        int targetAngle;

        // Owner-steering block: runs whenever an owner exists, in addition to the mode branch
        // below, and also picks the sprite band from the step it takes.
        if (owner != null) {

            int dx = owner.posX - this.posX;
            // Aims at the owner's y reduced by attackRange shifted right by constants[3], not at
            // the owner's origin.
            int dy = owner.posY - (owner.attackRange >> constants[3]) - this.posY;
            // This is the same counter the mode branch below increments and tests for expiry.
            age += constants[3];

            // Steer towards the owner while still far away and not expired
            if ((MathUtil.abs(dx) >= constants[15] || MathUtil.abs(dy) >= constants[15]) && age <= constants[16]) {
                // Turns only when the heading is already within constants[4] of the goal direction
                // or the goal is far, squared distance above constants[17]; otherwise the heading
                // is kept this frame.
                if (Math.abs((targetAngle = MathUtil.atan2(dx, dy)) - angle) < constants[4] || (dx * dx + dy * dy) > constants[17]) {
                    // Snaps if within one step; otherwise rotates one step of constants[18],
                    // positive when the difference lies in [0, constants[8]) or below
                    // constants[19], negative otherwise, and normalizes the result.
                    if (Math.abs(targetAngle - this.angle) < constants[18]) {
                        this.angle = targetAngle;
                    } else if ((targetAngle - this.angle) >= 0 && (targetAngle - this.angle) < constants[8] || (targetAngle - this.angle) < constants[19]) {
                        this.angle = MathUtil.normalizeAngle(this.angle + constants[18]);
                    } else {
                        this.angle = MathUtil.normalizeAngle(this.angle - constants[18]);
                    }
                }
                // The increment can carry speed past constants[20] by less than constants[21],
                // after which acceleration stops.
                if (this.speed < constants[20]) {
                    this.speed += constants[21];
                }
                this.velX = (this.speed * MathUtil.cos(this.angle)) >> constants[0];
                this.velY = (this.speed * MathUtil.sin(this.angle)) >> constants[0];

                // Addition binds tighter than the shift, so the whole sum dx + velX is shifted:
                // for example (100 + 60) >> 3 gives a step of 20. The step therefore scales with
                // the remaining distance as well as velocity.
                targetX = dx + this.velX >> constants[0];
                this.posX += targetX;
                targetY = dy + this.velY >> constants[0];
                this.posY += targetY;

                // Direction of the step just taken, with y negated before atan2, used only to
                // choose the sprite band.
                int index  = MathUtil.atan2(targetX, -targetY);

                // Pick the angle band that contains the movement direction
                int band = constants[2];
                // The bound length minus constants[3] keeps angleBands[i + constants[3]] in range;
                // the first pair whose closed interval holds the direction wins, so a value on a
                // shared boundary takes the lower band.
                for (int i = constants[2]; i < angleBands.length - constants[3]; ++i) {
                    if (index >= angleBands[i] && index <= angleBands[i + constants[3]]) {
                        // Bands from constants[15] up fold back to constants[2], which keeps the
                        // index below the length of currentFrameTable; a direction outside every
                        // interval also leaves band at constants[2].
                        band = i >= constants[15] ? constants[2] : i;
                        break;
                    }
                }
                this.bandIndex = band;
                this.spriteFrame = spriteFrameTable[this.bandIndex];
                // Written to the static field, so this missile's band decides the frame every
                // non-fixed missile draws with until another one updates.
                currentFrame = currentFrameTable[this.bandIndex];
            }
        }
        
        // If mode is neither 0 nor constants[3], these stay at constants[2], no goal is chased,
        // and the step comes from these values plus velocity.
        targetY = constants[2];
        targetX = constants[2];
        if (mode != 0) {
            if (mode == constants[3]) {
                // Goal is the target's column and row, with constants[0] subtracted from rowIndex
                // before the position is.
                targetX = target.columnIndex - posX;
                targetY = target.rowIndex - constants[0] - posY;
                age += constants[3];

                // Finishes when both offsets are under constants[15] or age passes constants[16];
                // it sets target.enabled from constants[3], leaves Actor.active, and returns, so
                // the trail is not advanced on this final frame.
                if (MathUtil.abs(targetX) < constants[15] && MathUtil.abs(targetY) < constants[15] || age > constants[16]) {
                    target.enabled = constants[3] != 0;
                    Actor.active.removeElement(this);
                    return;
                }
            }
        } else {
            // mode 0 follows the owner, whose fields are read here without a null check, so an
            // owner is required in this mode.
            targetX = owner.posX - posX;
            targetY = owner.posY - constants[0] - posY;

            age += constants[3];

            // While the owner's actionState equals constants[12] or constants[22], the missile
            // also jumps by the remaining distance divided by constants[10], truncated toward zero
            // by integer division.
            if (owner.actionState == constants[12] || owner.actionState == constants[22]) {
                posX += (owner.posX - posX) / constants[10];
                posY += (owner.posY - posY) / constants[10];
            }
            // Arrival or expiry reports back through owner.showDamage with the values stored at
            // launch, then removes this missile; the return also skips this frame's trail advance.
            if (MathUtil.abs(targetX) < constants[15] && MathUtil.abs(targetY) < constants[15] || age > constants[16]) {
                owner.showDamage(spawnKind, launchCode, fixed, variant);
                Actor.active.removeElement(this);
                return;
            }
        }

        // Same turn rule as the owner block, applied to this branch's offsets.
        if (Math.abs((targetAngle = MathUtil.atan2(targetX, targetY)) - angle) < constants[4] || (targetX * targetX + targetY * targetY) > constants[17]) {
            if (Math.abs(targetAngle - angle) < constants[18]) {
                angle = targetAngle;
            } else if (((targetAngle - angle) >= 0 && (targetAngle - angle) < constants[8]) || (targetAngle - angle) < constants[19]) {
                angle = MathUtil.normalizeAngle(angle + constants[18]);
            } else {
                angle = MathUtil.normalizeAngle(angle - constants[18]);
            }
        }

        // Same shifted step as above: offset plus velocity is shifted right by constants[0] and
        // added to the position.
        targetX = targetX + velX >> constants[0];
        posX += targetX;
        targetY = targetY + velY >> constants[0];
        posY += targetY;

        // Advances every shared trail sprite and drops those whose frame passes constants[5]; the
        // i-- after removeElementAt revisits the slot the next element moved into, so none is
        // skipped.
        for (int i = constants[2]; i < effects.size(); ++i) {
            Sprite sprite = (Sprite) effects.elementAt(i);
            sprite.advance();
            if (sprite.frame > constants[5]) {
                effects.removeElementAt(i--);
            }
        }
    }

    /**
     * Turns packedData into the constants array, four chars per int, high char first.
     */
    private static void unpackConstants() {

        if (zeroFlag != zeroFlag) {
        }

        String packed = packedData;

        // Integer division drops any trailing chars that do not fill a group of four.
        int intCount = packed.length() / 4;
        int[] result = new int[intCount];
        // Worked case: chars 0x00, 0x00, 0x01, 0x02 give (1 << 8) | 2 = 258. The result is exact
        // only when each char is at most 0xFF, since the shifts are 8 bits apart and a larger char
        // would overlap its neighbour.
        for (int i = 0; i < intCount; i++) {
            // Combine 4 chars into an int (big-endian format)
            result[i] = (packed.charAt(i * 4) << 24)
                    | (packed.charAt(i * 4 + 1) << 16)
                    | (packed.charAt(i * 4 + 2) << 8)
                    | packed.charAt(i * 4 + 3);

        }

        // Assigned once at the end, so constants stays null until the whole array is built.
        constants = result;
    }

    // Render method
    @Override
    public final void render(ScaledGraphics graphics) {

        if (zeroFlag != zeroFlag) {
        }

        // Fixed missiles draw only the variant image cycle and return early, so they do not draw
        // the trail sprites.
        if (fixed) {
            // Two-image alternation for variant constants[24]: frameCounter modulo constants[23],
            // first image while the cycle is below constants[14].
            int cycle = MainCanvas.frameCounter % constants[23];
            if (variant == constants[24]) {
                if (cycle < constants[14]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[25], this.posX, this.posY, constants[2], constants[5]);
                } else {
                    ImageCache2.drawSpriteSimple(graphics, constants[26], this.posX, this.posY, constants[2], constants[5]);
                }
            } else if (variant == constants[27]) {
                // Four-phase sequence: thresholds constants[14], constants[30], constants[32] and
                // constants[15] pick the image; a cycle at or above constants[15] matches no test
                // and nothing is drawn that frame.
                cycle = MainCanvas.frameCounter % constants[28];
                if (cycle < constants[14]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[29], posX, posY, constants[2], constants[5]);
                } else if (cycle < constants[30]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[31], posX, posY, constants[2], constants[5]);
                } else if (cycle < constants[32]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[29], posX, posY, constants[2], constants[5]);
                } else if (cycle < constants[15]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[33], posX, posY, constants[2], constants[5]);
                }
            } else if (variant == constants[34]) {
                // Same four-phase layout with its own modulus constants[35] and four image ids of
                // its own.
                cycle = MainCanvas.frameCounter % constants[35];
                if (cycle < constants[14]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[36], posX, posY, constants[2], constants[5]);
                } else if (cycle < constants[30]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[37], posX, posY, constants[2], constants[5]);
                } else if (cycle < constants[32]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[38], posX, posY, constants[2], constants[5]);
                } else if (cycle < constants[15]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[39], posX, posY, constants[2], constants[5]);
                }
            } else if (variant == constants[40]) {
                // Shares images constants[31] and constants[33] with the constants[27] sequence
                // but differs in the other two.
                cycle = MainCanvas.frameCounter % constants[28];
                if (cycle < constants[14]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[41], posX, posY, constants[2], constants[5]);
                } else if (cycle < constants[30]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[31], posX, posY, constants[2], constants[5]);
                } else if (cycle < constants[32]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[42], posX, posY, constants[2], constants[5]);
                } else if (cycle < constants[15]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[33], posX, posY, constants[2], constants[5]);
                }
            } else if (variant == constants[43] || variant == constants[44]) {
                // Both variants use exactly the sequence of the constants[40] branch; a variant
                // matching none of these tests draws nothing.
                cycle = MainCanvas.frameCounter % constants[28];
                if (cycle < constants[14]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[41], posX, posY, constants[2], constants[5]);
                } else if (cycle < constants[30]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[31], posX, posY, constants[2], constants[5]);
                } else if (cycle < constants[32]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[42], posX, posY, constants[2], constants[5]);
                } else if (cycle < constants[15]) {
                    ImageCache2.drawSpriteSimple(graphics, constants[33], posX, posY, constants[2], constants[5]);
                }
            }
            return;
        } else {
            // Body size by the same powerLevel tiers as the trail: only the top tier uses
            // spriteFrame times constants[45] to pick its region, while the lower tiers pass fixed
            // sizes; every tier passes the shared currentFrame.
            if (powerLevel > constants[9]) {
                graphics.drawRegion(World.spriteImage, constants[2], spriteFrame * constants[45], constants[46], constants[45],
                        currentFrame, posX, posY, constants[2]);
            } else if (powerLevel > constants[11] && powerLevel <= constants[9]) {
                graphics.drawRegion(World.spriteImage, constants[2], constants[2], constants[22], constants[22],
                        currentFrame, this.posX, this.posY, constants[2]);
            } else if (powerLevel > constants[13] && powerLevel <= constants[11]) {
                graphics.drawRegion(World.spriteImage, constants[2], constants[2], constants[30], constants[30],
                        currentFrame, this.posX, this.posY, constants[2]);
            } else if (powerLevel > 0 && powerLevel <= constants[13]) {
                graphics.drawRegion(World.spriteImage, constants[2], constants[2], constants[30], constants[30],
                        currentFrame, this.posX, this.posY, constants[2]);
            }
        }

        // Each non-fixed missile draws the whole shared trail, so with several in flight the trail
        // is drawn once per missile; null entries are skipped.
        for (int i = constants[2]; i < effects.size(); ++i) {
            Sprite sprite = (Sprite) effects.elementAt(i);
            if (sprite != null) {
                sprite.draw(graphics);
            }
        }

    }

    /**
     * Sets the heading and recomputes velocity from the speed already in the field, which field
     * initialization sets to constants[1] before any constructor body runs.
     */
    private void setAngle(int angle) {

        if (zeroFlag != zeroFlag) {
        }

        this.angle = angle;
        this.velX = (this.speed * MathUtil.cos(this.angle)) >> constants[0];
        this.velY = (this.speed * MathUtil.sin(this.angle)) >> constants[0];
    }

    // Public static method to launch missile
    public static void launch(int posX, int posY, boolean fixed, short speed, int variant, int spawnKind, int launchCode, Creature owner) {

        if (zeroFlag != zeroFlag) {
        }

        // powerLevel is static, so this launch changes the trail and body tier of every missile
        // already in flight.
        powerLevel = speed;

        Actor.active.addElement(new Missile(posX, posY, fixed, speed, variant, spawnKind, launchCode, owner));
    }

    /**
     * Set inside the static block through initPacked; an initializer here would run after that
     * block, since Java runs static initializers in textual order, and would replace the decoded
     * value.
     */
    private static String packedData;

    /**
     * Reverses the byte scrambling of the packed array and checks a 16-bit checksum, returning the
     * UTF-8 text, or an empty string on mismatch or decoding failure.
     */
    private static String decodeBytes(byte[] e) {
        if (zeroFlag != zeroFlag) {
        }

        // Input shorter than two bytes makes payloadLen negative, and the array allocation then
        // throws NegativeArraySizeException.
        int payloadLen = e.length - 2; // last 2 bytes = checksum
        byte[] data = new byte[payloadLen];
        byte[] k = new byte[]{
            
        };
        // Per byte: XOR with the low byte of i times 13, XOR with one key byte, then subtract
        // another key byte modulo 256; the & 0x0F masks keep both key indexes in 0 to 15.
        for (int i = 0; i < payloadLen; i++) {
            int b = (e[i] & 0xFF);
            b ^= ((i * 13) & 0xFF);
            b ^= (k[(i * 7 + 3) & 0x0F] & 0xFF);
            // The & 0xFF wraps a negative difference back into 0 to 255; for instance 5 - 9 gives
            // 252.
            b = (b - (k[i & 0x0F] & 0xFF)) & 0xFF;
            data[i] = (byte)b;
        }
        // verify checksum (last 2 bytes, big-endian)
        int cs = 0;
        // Rolling hash over the decoded bytes, kept to 16 bits: bytes 0x41 then 0x42 give 65, then
        // 65 * 31 + 66 = 2081.
        for (int i = 0; i < payloadLen; i++) {
            cs = (cs * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is the last two input bytes, high byte first.
        int expected = ((e[payloadLen] & 0xFF) << 8) | (e[payloadLen + 1] & 0xFF);
        if (cs != expected) return "";
        try {
            // The catch covers an unsupported charset name; the caller then gets an empty string,
            // just as with a bad checksum.
            return new String(data, 0, payloadLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Builds the 310-byte input and stores its decoded text in packedData for unpackConstants.
     */
    private static void initPacked() {
        if (zeroFlag != zeroFlag) {
        }

        // The final two bytes form the checksum decodeBytes verifies, so any edit to the payload
        // bytes must update them.
        byte[] packed = new byte[310];
    packed[0] = (byte)0x5C;
    packed[1] = (byte)0xDB;
    packed[2] = (byte)0xA3;
    packed[3] = (byte)0x64;
    packed[4] = (byte)0x07;
    packed[5] = (byte)0x8F;
    packed[6] = (byte)0x72;
    packed[7] = (byte)0x27;
    packed[8] = (byte)0x69;
    packed[9] = (byte)0x3E;
    packed[10] = (byte)0xA6;
    packed[11] = (byte)0x9F;
    packed[12] = (byte)0xDF;
    packed[13] = (byte)0x50;
    packed[14] = (byte)0xBC;
    packed[15] = (byte)0xCC;
    packed[16] = (byte)0x8C;
    packed[17] = (byte)0x0B;
    packed[18] = (byte)0x53;
    packed[19] = (byte)0x64;
    packed[20] = (byte)0x37;
    packed[21] = (byte)0xDF;
    packed[22] = (byte)0x23;
    packed[23] = (byte)0x58;
    packed[24] = (byte)0x39;
    packed[25] = (byte)0x0E;
    packed[26] = (byte)0x76;
    packed[27] = (byte)0x90;
    packed[28] = (byte)0xDF;
    packed[29] = (byte)0x80;
    packed[30] = (byte)0x8C;
    packed[31] = (byte)0x9C;
    packed[32] = (byte)0xA8;
    packed[33] = (byte)0x7B;
    packed[34] = (byte)0x03;
    packed[35] = (byte)0x8A;
    packed[36] = (byte)0x21;
    packed[37] = (byte)0xF3;
    packed[38] = (byte)0xD3;
    packed[39] = (byte)0x87;
    packed[40] = (byte)0x09;
    packed[41] = (byte)0x32;
    packed[42] = (byte)0x06;
    packed[43] = (byte)0x3F;
    packed[44] = (byte)0x7F;
    packed[45] = (byte)0xBE;
    packed[46] = (byte)0x5C;
    packed[47] = (byte)0x6F;
    packed[48] = (byte)0x2C;
    packed[49] = (byte)0x79;
    packed[50] = (byte)0x33;
    packed[51] = (byte)0xDA;
    packed[52] = (byte)0x97;
    packed[53] = (byte)0x72;
    packed[54] = (byte)0x83;
    packed[55] = (byte)0xB7;
    packed[56] = (byte)0xD9;
    packed[57] = (byte)0x8C;
    packed[58] = (byte)0xD6;
    packed[59] = (byte)0xEF;
    packed[60] = (byte)0x4F;
    packed[61] = (byte)0xEC;
    packed[62] = (byte)0x2C;
    packed[63] = (byte)0x3F;
    packed[64] = (byte)0x1C;
    packed[65] = (byte)0x6B;
    packed[66] = (byte)0xE3;
    packed[67] = (byte)0x2A;
    packed[68] = (byte)0x47;
    packed[69] = (byte)0x0B;
    packed[70] = (byte)0xB3;
    packed[71] = (byte)0xE7;
    packed[72] = (byte)0xB9;
    packed[73] = (byte)0xFE;
    packed[74] = (byte)0xE6;
    packed[75] = (byte)0xDF;
    packed[76] = (byte)0x9F;
    packed[77] = (byte)0x01;
    packed[78] = (byte)0xC3;
    packed[79] = (byte)0xCE;
    packed[80] = (byte)0xB3;
    packed[81] = (byte)0x8C;
    packed[82] = (byte)0xCE;
    packed[83] = (byte)0x39;
    packed[84] = (byte)0x0B;
    packed[85] = (byte)0x9F;
    packed[86] = (byte)0x63;
    packed[87] = (byte)0xF7;
    packed[88] = (byte)0x79;
    packed[89] = (byte)0xCE;
    packed[90] = (byte)0xB6;
    packed[91] = (byte)0x93;
    packed[92] = (byte)0xEF;
    packed[93] = (byte)0x40;
    packed[94] = (byte)0xCC;
    packed[95] = (byte)0xDF;
    packed[96] = (byte)0x8E;
    packed[97] = (byte)0x3B;
    packed[98] = (byte)0x43;
    packed[99] = (byte)0x4A;
    packed[100] = (byte)0x1C;
    packed[101] = (byte)0xEF;
    packed[102] = (byte)0x13;
    packed[103] = (byte)0x47;
    packed[104] = (byte)0xC7;
    packed[105] = (byte)0x1E;
    packed[106] = (byte)0x46;
    packed[107] = (byte)0x62;
    packed[108] = (byte)0x22;
    packed[109] = (byte)0x70;
    packed[110] = (byte)0x9C;
    packed[111] = (byte)0xA8;
    packed[112] = (byte)0xCB;
    packed[113] = (byte)0x6B;
    packed[114] = (byte)0x73;
    packed[115] = (byte)0x9A;
    packed[116] = (byte)0x40;
    packed[117] = (byte)0x3F;
    packed[118] = (byte)0xC3;
    packed[119] = (byte)0x77;
    packed[120] = (byte)0x35;
    packed[121] = (byte)0x6E;
    packed[122] = (byte)0x16;
    packed[123] = (byte)0x32;
    packed[124] = (byte)0xA2;
    packed[125] = (byte)0xA0;
    packed[126] = (byte)0x6C;
    packed[127] = (byte)0x7F;
    packed[128] = (byte)0xE4;
    packed[129] = (byte)0x5B;
    packed[130] = (byte)0x23;
    packed[131] = (byte)0xEF;
    packed[132] = (byte)0xE3;
    packed[133] = (byte)0x0F;
    packed[134] = (byte)0xF3;
    packed[135] = (byte)0xA7;
    packed[136] = (byte)0xFD;
    packed[137] = (byte)0xBE;
    packed[138] = (byte)0x26;
    packed[139] = (byte)0x02;
    packed[140] = (byte)0xF1;
    packed[141] = (byte)0xD0;
    packed[142] = (byte)0x3C;
    packed[143] = (byte)0x4F;
    packed[144] = (byte)0x80;
    packed[145] = (byte)0x8B;
    packed[146] = (byte)0xD3;
    packed[147] = (byte)0x3A;
    packed[148] = (byte)0x86;
    packed[149] = (byte)0x5F;
    packed[150] = (byte)0xA3;
    packed[151] = (byte)0xDA;
    packed[152] = (byte)0x30;
    packed[153] = (byte)0x8E;
    packed[154] = (byte)0xF6;
    packed[155] = (byte)0xD2;
    packed[156] = (byte)0x17;
    packed[158] = (byte)0x0C;
    packed[159] = (byte)0x18;
    packed[160] = (byte)0xF5;
    packed[161] = (byte)0xFB;
    packed[162] = (byte)0x83;
    packed[163] = (byte)0x0F;
    packed[164] = (byte)0xE9;
    packed[165] = (byte)0xAF;
    packed[166] = (byte)0x53;
    packed[167] = (byte)0x07;
    packed[168] = (byte)0x57;
    packed[169] = (byte)0x49;
    packed[170] = (byte)0x86;
    packed[171] = (byte)0xBF;
    packed[172] = (byte)0xF0;
    packed[173] = (byte)0x7E;
    packed[174] = (byte)0x13;
    packed[175] = (byte)0xEF;
    packed[176] = (byte)0xAC;
    packed[177] = (byte)0x26;
    packed[178] = (byte)0xF1;
    packed[179] = (byte)0xEF;
    packed[180] = (byte)0x17;
    packed[181] = (byte)0xFF;
    packed[182] = (byte)0x03;
    packed[183] = (byte)0x79;
    packed[184] = (byte)0xC9;
    packed[185] = (byte)0x2E;
    packed[186] = (byte)0x56;
    packed[187] = (byte)0x6F;
    packed[188] = (byte)0x0D;
    packed[189] = (byte)0xCD;
    packed[190] = (byte)0xAC;
    packed[191] = (byte)0xBF;
    packed[192] = (byte)0x9C;
    packed[193] = (byte)0xE4;
    packed[194] = (byte)0x63;
    packed[195] = (byte)0xAA;
    packed[196] = (byte)0xC7;
    packed[197] = (byte)0xA8;
    packed[198] = (byte)0x33;
    packed[199] = (byte)0x67;
    packed[200] = (byte)0x29;
    packed[201] = (byte)0x67;
    packed[202] = (byte)0x66;
    packed[203] = (byte)0x5F;
    packed[204] = (byte)0x1F;
    packed[205] = (byte)0x9A;
    packed[206] = (byte)0x7C;
    packed[207] = (byte)0x8F;
    packed[208] = (byte)0xCC;
    packed[209] = (byte)0x42;
    packed[210] = (byte)0x13;
    packed[211] = (byte)0xFA;
    packed[212] = (byte)0xF7;
    packed[213] = (byte)0x14;
    packed[214] = (byte)0xE3;
    packed[215] = (byte)0x97;
    packed[216] = (byte)0xF9;
    packed[217] = (byte)0x5B;
    packed[218] = (byte)0x36;
    packed[219] = (byte)0x0F;
    packed[220] = (byte)0x6F;
    packed[221] = (byte)0xDE;
    packed[222] = (byte)0x4C;
    packed[223] = (byte)0x5F;
    packed[224] = (byte)0x3C;
    packed[225] = (byte)0x48;
    packed[226] = (byte)0xC3;
    packed[227] = (byte)0xCA;
    packed[228] = (byte)0xA7;
    packed[229] = (byte)0x12;
    packed[230] = (byte)0x93;
    packed[231] = (byte)0xC7;
    packed[232] = (byte)0xC9;
    packed[233] = (byte)0x84;
    packed[234] = (byte)0xC6;
    packed[235] = (byte)0xFF;
    packed[236] = (byte)0xBF;
    packed[237] = (byte)0xE8;
    packed[238] = (byte)0x1C;
    packed[239] = (byte)0x2F;
    packed[240] = (byte)0x6C;
    packed[241] = (byte)0x06;
    packed[242] = (byte)0xF3;
    packed[243] = (byte)0x1A;
    packed[244] = (byte)0x57;
    packed[245] = (byte)0xE3;
    packed[246] = (byte)0x43;
    packed[247] = (byte)0xF7;
    packed[248] = (byte)0x99;
    packed[249] = (byte)0xB9;
    packed[250] = (byte)0x96;
    packed[251] = (byte)0xAF;
    packed[252] = (byte)0x8F;
    packed[253] = (byte)0xD7;
    packed[254] = (byte)0xEC;
    packed[255] = (byte)0xFF;
    packed[256] = (byte)0x5C;
    packed[257] = (byte)0x5C;
    packed[258] = (byte)0xA3;
    packed[259] = (byte)0x6A;
    packed[260] = (byte)0x07;
    packed[261] = (byte)0x4D;
    packed[262] = (byte)0x01;
    packed[263] = (byte)0x27;
    packed[264] = (byte)0x69;
    packed[265] = (byte)0x3E;
    packed[266] = (byte)0x60;
    packed[267] = (byte)0x22;
    packed[268] = (byte)0xDF;
    packed[269] = (byte)0x50;
    packed[270] = (byte)0xBC;
    packed[271] = (byte)0x0A;
    packed[272] = (byte)0x33;
    packed[273] = (byte)0x0B;
    packed[274] = (byte)0x53;
    packed[275] = (byte)0xBA;
    packed[276] = (byte)0xF0;
    packed[277] = (byte)0x26;
    packed[278] = (byte)0x23;
    packed[279] = (byte)0x57;
    packed[280] = (byte)0x39;
    packed[281] = (byte)0xC1;
    packed[282] = (byte)0x9E;
    packed[283] = (byte)0x4F;
    packed[284] = (byte)0x2F;
    packed[285] = (byte)0x80;
    packed[286] = (byte)0xB3;
    packed[287] = (byte)0x5E;
    packed[288] = (byte)0xFC;
    packed[289] = (byte)0x7B;
    packed[291] = (byte)0x97;
    packed[292] = (byte)0xE7;
    packed[293] = (byte)0x2F;
    packed[294] = (byte)0xD2;
    packed[295] = (byte)0x78;
    packed[296] = (byte)0x09;
    packed[297] = (byte)0x5E;
    packed[298] = (byte)0x07;
    packed[299] = (byte)0x61;
    packed[300] = (byte)0x7F;
    packed[301] = (byte)0xB0;
    packed[302] = (byte)0x5D;
    packed[303] = (byte)0xC4;
    packed[304] = (byte)0x2C;
    packed[305] = (byte)0xAB;
    packed[306] = (byte)0x30;
    packed[307] = (byte)0x2C;
    packed[308] = (byte)0x17;
    packed[309] = (byte)0x44;
        // Stores the result for unpackConstants, which the static block calls next.
        packedData = decodeBytes(packed);
    }

}
