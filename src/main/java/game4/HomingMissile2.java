/*
 * Moves a projectile toward either a Unit or an ItemData each frame and resolves its arrival.
 * launchFromEnemy and launchAtTarget build an instance and add it to Entity.active. update turns
 * the heading toward the target in bounded steps and moves the position. On arrival or timeout it
 * applies a hitsplat or sets the item's enabled flag, then removes itself from Entity.active.
 * render draws either an animated effect sprite picked by kind and the global frame counter, or a
 * missile region plus trail particles. Most numbers come from the static constants table, and
 * speedTier, frameCode and the bullets list are static, so every live instance shares them.
 */
package game4;

import java.util.Vector;

public final class HomingMissile2 extends Entity {
    /**
     * Trail particles for every instance share this one list; each update adds one particle
     * according to speedTier and advances the whole list, and render draws the whole list.
     */
    private static Vector bullets = new Vector();
    private int posX;
    private int posY;
    private int kind;
    private int power;
    private int owner;
    private Unit target;
    private int heading;
    /**
     * Static, so the spd passed to the most recent launchFromEnemy call decides the trail particle
     * and sprite region for all live instances, including ones launched at an ItemData.
     */
    private static int speedTier;
    /**
     * Per-instance speed, always seeded from constants[1] rather than from the constructor
     * argument, and raised in update until it reaches constants[20].
     */
    private short speed;
    private int velX;
    private int velY;
    /**
     * Index into segmentShades and segmentFrames, chosen in update from the direction of the last
     * move.
     */
    private int segment;
    /**
     * When true, render draws an animated effect sprite selected by kind instead of the missile
     * region and trail.
     */
    private boolean isEffect;
    private ItemData targetEntity;
    /**
     * Selects which update branch runs: the Unit-chasing constructor stores constants[2] here, the
     * ItemData constructor stores constants[3].
     */
    private int mode;

    /**
     * The speed parameter is not read; the field is set from constants[1] and only launchFromEnemy
     * uses the argument, as speedTier. For a non-effect missile the start heading is constants[6]
     * when x lies right of target.posX and constants[7] otherwise, so target must be non-null in
     * that case. The effect branch reads timer just after it was set to constants[3], so its
     * heading is constants[3] times constants[4].
     */
    private HomingMissile2(int x, int y, boolean effect, short speed, int kind, int power, int owner, Unit target) {
        this.speed = (short) constants[1];
        this.useFrameAngle = constants[2] != 0;
        this.timer = constants[3];
        this.shade = constants[2];
        this.mode = constants[2];
        this.posX = x;
        this.posY = y;
        this.isEffect = effect;
        this.kind = kind;
        this.power = power;
        this.owner = owner;
        this.target = target;
        if (effect) {
            setHeading(this.timer * constants[4]);
            this.timer += constants[3];
            if (this.timer > constants[5]) {
                this.timer = constants[3];
            }
        } else if (x > target.posX) {
            setHeading(constants[6]);
        } else {
            setHeading(constants[7]);
        }
    }

    /**
     * target stays null here, so the first block of update is skipped and only the mode
     * constants[3] branch steers this instance. The side-based heading from setHeading is then
     * replaced by constants[8], and velX and velY are recomputed for that final heading.
     */
    private HomingMissile2(int x, int y, ItemData targetEntity) {
        this.speed = (short) constants[1];
        this.useFrameAngle = constants[2] != 0;
        this.timer = constants[3];
        this.shade = constants[2];
        this.mode = constants[3];
        this.posX = x;
        this.posY = y;
        this.targetEntity = targetEntity;
        if (x > targetEntity.sizeX) {
            setHeading(constants[6]);
        } else {
            setHeading(constants[7]);
        }
        this.speed = (short) constants[1];
        this.heading = constants[8];
        this.velX = (this.speed * FastTrig.cos(this.heading)) >> constants[0];
        this.velY = (this.speed * FastTrig.sin(this.heading)) >> constants[0];
    }

    public static void launchAtTarget(int x, int y, ItemData targetEntity) {
        Entity.active.addElement(new HomingMissile2(x, y, targetEntity));
    }

    /**
     * Writes the shared speedTier before construction, so the new instance and all existing ones
     * render and trail with this spd from the next frame on.
     */
    public static void launchFromEnemy(int x, int y, boolean effect, short spd, int kind, int power, int owner, Unit target) {
        speedTier = spd;
        Entity.active.addElement(new HomingMissile2(x, y, effect, spd, kind, power, owner, target));
    }

    /**
     * Runs once per frame for each active instance. With a Unit target it first steers and moves,
     * then the mode branch measures the remaining offset, checks for arrival or timeout, and
     * steers and moves again. A Unit-chasing missile therefore moves twice per update and ages
     * twice. Last, it advances the shared trail particles.
     */
    @Override
    public final void update() {
        if (speedTier > constants[9]) {
            Particle p = new Particle(this.posX, this.posY, constants[10]);
            bullets.addElement(p);
        } else if (speedTier > constants[11] && speedTier <= constants[9]) {
            Particle p = new Particle(this.posX, this.posY, constants[12]);
            bullets.addElement(p);
        } else if (speedTier > constants[13] && speedTier <= constants[11]) {
            Particle p = new Particle(this.posX, this.posY, constants[14]);
            bullets.addElement(p);
        } else if (speedTier > 0 && speedTier <= constants[13]) {
            Particle p = new Particle(this.posX, this.posY, constants[5]);
            bullets.addElement(p);
        }
        // Only the Unit-chasing constructor sets target, so ItemData missiles skip this steering
        // pass.
        if (this.target != null) {
            int dx = this.target.posX - this.posX;
            // The aim point is raised above target.posY by fallThreshold shifted right by
            // constants[3].
            int dy = (this.target.posY - (this.target.fallThreshold >> constants[3])) - this.posY;
            this.ageTicks += constants[3];
            // Steering stops once both axis offsets are under constants[15] or the missile has
            // aged past constants[16]; the mode branch below then resolves the hit.
            if ((FastTrig.abs(dx) >= constants[15] || FastTrig.abs(dy) >= constants[15]) && this.ageTicks <= constants[16]) {
                int targetAngle = FastTrig.atan2(dx, dy);
                // The heading changes only when it is already within constants[4] of the aim
                // angle, or when the squared distance is above constants[17]. A close target far
                // off the current heading leaves the heading unchanged.
                if (Math.abs(targetAngle - this.heading) < constants[4] || (dx * dx) + (dy * dy) > constants[17]) {
                    // A difference under constants[18] snaps straight onto the aim; otherwise the
                    // heading turns by exactly constants[18] per update. The turn is positive when
                    // the difference lies in [0, constants[8]) or below constants[19], which picks
                    // the shorter way around.
                    if (Math.abs(targetAngle - this.heading) < constants[18]) {
                        this.heading = targetAngle;
                    } else if ((targetAngle - this.heading >= 0 && targetAngle - this.heading < constants[8]) || targetAngle - this.heading < constants[19]) {
                        this.heading = FastTrig.normalizeAngle(this.heading + constants[18]);
                    } else {
                        this.heading = FastTrig.normalizeAngle(this.heading - constants[18]);
                    }
                }
                // Speed grows by constants[21] per update while it is below constants[20], so it
                // can end up to constants[21] minus one above that limit.
                if (this.speed < constants[20]) {
                    this.speed += constants[21];
                }
                this.velX = (this.speed * FastTrig.cos(this.heading)) >> constants[0];
                this.velY = (this.speed * FastTrig.sin(this.heading)) >> constants[0];
                // Each axis moves by the sum of the remaining offset and the velocity, shifted
                // right by constants[0]. With a shift of 4, an offset of 64 and a velocity of 16
                // give a step of 5, so the missile closes a fixed fraction of the gap each frame.
                int moveX = (dx + this.velX) >> constants[0];
                this.posX += moveX;
                int moveY = (dy + this.velY) >> constants[0];
                this.posY += moveY;
                // The y movement is negated before atan2 so the angle matches the orientation of
                // segmentBounds.
                int angle = FastTrig.atan2(moveX, -moveY);
                // Pick the sprite segment whose angle bounds contain the movement direction.
                this.segment = constants[2];
                // Stops one short of the end because each test reads the pair bounds[i] and
                // bounds[i+1]. If no pair contains the angle, the segment keeps constants[2].
                for (int i = constants[2]; i < segmentBounds.length - constants[3]; i++) {
                    if (angle >= segmentBounds[i] && angle <= segmentBounds[i + constants[3]]) {
                        // Matches at index constants[15] or above map to constants[2]. This keeps
                        // the segment below the length of segmentFrames, which is constants[15].
                        if (i >= constants[15]) {
                            this.segment = constants[2];
                        } else {
                            this.segment = i;
                        }
                        break;
                    }
                }
                this.shade = segmentShades[this.segment];
                // frameCode is static, so the last instance to update sets the frame transform
                // every instance uses in render.
                frameCode = segmentFrames[this.segment];
            }
        }
        int moveX = constants[2];
        int moveY = constants[2];
        // Mode constants[2] branch; it dereferences target, so it relies on the Unit constructor.
        if (this.mode == 0) {
            moveX = this.target.posX - this.posX;
            moveY = (this.target.posY - constants[0]) - this.posY;
            this.ageTicks += constants[3];
            // When the target's actionState equals constants[12] or constants[22], the missile
            // also jumps a 1/constants[10] share of the gap toward the target's unraised position.
            if (this.target.actionState == constants[12] || this.target.actionState == constants[22]) {
                this.posX += (this.target.posX - this.posX) / constants[10];
                this.posY += (this.target.posY - this.posY) / constants[10];
            }
            // Arrival needs both axis offsets under constants[15]; age past constants[16] forces
            // the same outcome. The hit passes power, owner, isEffect and kind to the target, and
            // the missile removes itself before the trail particles are advanced.
            if ((FastTrig.abs(moveX) < constants[15] && FastTrig.abs(moveY) < constants[15]) || this.ageTicks > constants[16]) {
                this.target.addHitsplat(this.power, this.owner, this.isEffect, this.kind);
                Entity.active.removeElement(this);
                return;
            }
        } else if (this.mode == constants[3]) {
            moveX = this.targetEntity.sizeX - this.posX;
            moveY = (this.targetEntity.sizeY - constants[0]) - this.posY;
            this.ageTicks += constants[3];
            if ((FastTrig.abs(moveX) < constants[15] && FastTrig.abs(moveY) < constants[15]) || this.ageTicks > constants[16]) {
                this.targetEntity.enabled = constants[3] != 0;
                Entity.active.removeElement(this);
                return;
            }
        }
        // Same bounded turn rule as the first pass. It uses this branch's offsets, so it is
        // skipped when neither branch matched and both offsets stay constants[2].
        int targetAngle = FastTrig.atan2(moveX, moveY);
        if (Math.abs(targetAngle - this.heading) < constants[4] || (moveX * moveX) + (moveY * moveY) > constants[17]) {
            if (Math.abs(targetAngle - this.heading) < constants[18]) {
                this.heading = targetAngle;
            } else if ((targetAngle - this.heading >= 0 && targetAngle - this.heading < constants[8]) || targetAngle - this.heading < constants[19]) {
                this.heading = FastTrig.normalizeAngle(this.heading + constants[18]);
            } else {
                this.heading = FastTrig.normalizeAngle(this.heading - constants[18]);
            }
        }
        // This step uses velX and velY as last computed, either in setHeading or in the steering
        // pass above, not a velocity rebuilt from the heading just changed here.
        int moveX2 = (moveX + this.velX) >> constants[0];
        this.posX += moveX2;
        int moveY2 = (moveY + this.velY) >> constants[0];
        this.posY += moveY2;
        // Each particle is advanced one frame and dropped once its frameIndex passes constants[5].
        for (int m = constants[2]; m < bullets.size(); m++) {
            Particle particle = (Particle) bullets.elementAt(m);
            particle.advanceFrame();
            if (particle.frameIndex > constants[5]) {
                bullets.removeElementAt(m);
            }
        }
    }

    /**
     * Draws one of two mutually exclusive looks. An effect instance gets a looping sprite and
     * returns without drawing the trail. A missile gets a sheet region plus every shared trail
     * particle.
     */
    @Override
    public final void render(ScaledGraphics g) {
        if (this.isEffect) {
            // The frame counter modulo a per-kind period gives a phase, and threshold bands of
            // that phase pick the sprite, so the effect animates from the global clock rather than
            // per instance.
            int idx = GameScreen.frameCounter % constants[23];
            if (this.kind == constants[24]) {
                if (idx < constants[14]) {
                    SpriteCache.drawFrame(g, constants[25], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else {
                    SpriteCache.drawFrame(g, constants[26], this.posX, this.posY, constants[2], constants[5]);
                    return;
                }
            } else if (this.kind == constants[27]) {
                // This kind cycles over constants[28] frames through four bands: below
                // constants[14], constants[30], constants[32] and constants[15]. A phase at or
                // past constants[15] draws nothing that frame.
                idx = GameScreen.frameCounter % constants[28];
                if (idx < constants[14]) {
                    SpriteCache.drawFrame(g, constants[29], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (idx < constants[30]) {
                    SpriteCache.drawFrame(g, constants[31], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (idx < constants[32]) {
                    SpriteCache.drawFrame(g, constants[29], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (idx < constants[15]) {
                    SpriteCache.drawFrame(g, constants[33], this.posX, this.posY, constants[2], constants[5]);
                    return;
                }
            } else if (this.kind == constants[34]) {
                idx = GameScreen.frameCounter % constants[35];
                if (idx < constants[14]) {
                    SpriteCache.drawFrame(g, constants[36], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (idx < constants[30]) {
                    SpriteCache.drawFrame(g, constants[37], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (idx < constants[32]) {
                    SpriteCache.drawFrame(g, constants[38], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (idx < constants[15]) {
                    SpriteCache.drawFrame(g, constants[39], this.posX, this.posY, constants[2], constants[5]);
                    return;
                }
            } else if (this.kind == constants[40]) {
                idx = GameScreen.frameCounter % constants[28];
                if (idx < constants[14]) {
                    SpriteCache.drawFrame(g, constants[41], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (idx < constants[30]) {
                    SpriteCache.drawFrame(g, constants[31], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (idx < constants[32]) {
                    SpriteCache.drawFrame(g, constants[42], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (idx < constants[15]) {
                    SpriteCache.drawFrame(g, constants[33], this.posX, this.posY, constants[2], constants[5]);
                    return;
                }
            } else if (this.kind == constants[43] || this.kind == constants[44]) {
                idx = GameScreen.frameCounter % constants[28];
                if (idx < constants[14]) {
                    SpriteCache.drawFrame(g, constants[41], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (idx < constants[30]) {
                    SpriteCache.drawFrame(g, constants[31], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (idx < constants[32]) {
                    SpriteCache.drawFrame(g, constants[42], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (idx < constants[15]) {
                    SpriteCache.drawFrame(g, constants[33], this.posX, this.posY, constants[2], constants[5]);
                    return;
                }
            }
            // An effect kind that matches no branch draws nothing.
            return;
        }
        // Sprite size follows the shared speedTier, in the same four bands used for trail
        // particles. Only the top band offsets the source row by shade times constants[45]; the
        // lower bands draw from the sheet origin. A speedTier of zero or below draws no missile.
        if (speedTier > constants[9]) {
            g.drawRegion(Board.missileSheet, constants[2], this.shade * constants[45], constants[46], constants[45], frameCode, this.posX, this.posY, constants[2]);
        } else if (speedTier > constants[11] && speedTier <= constants[9]) {
            g.drawRegion(Board.missileSheet, constants[2], constants[2], constants[22], constants[22], frameCode, this.posX, this.posY, constants[2]);
        } else if (speedTier > constants[13] && speedTier <= constants[11]) {
            g.drawRegion(Board.missileSheet, constants[2], constants[2], constants[30], constants[30], frameCode, this.posX, this.posY, constants[2]);
        } else if (speedTier > 0 && speedTier <= constants[13]) {
            g.drawRegion(Board.missileSheet, constants[2], constants[2], constants[30], constants[30], frameCode, this.posX, this.posY, constants[2]);
        }
        for (int i = constants[2]; i < bullets.size(); i++) {
            Particle particle = (Particle) bullets.elementAt(i);
            if (particle != null) {
                particle.draw(g);
            }
        }
    }

    /**
     * Stores the angle and derives the velocity from the current speed, so speed must be set
     * before this is called, as both constructors do.
     */
    private void setHeading(int angle) {
        this.heading = angle;
        this.velX = (this.speed * FastTrig.cos(angle)) >> constants[0];
        this.velY = (this.speed * FastTrig.sin(angle)) >> constants[0];
    }

    /**
     * Sprite row selector, copied from segmentShades for the current segment.
     */
    private int shade;
    private boolean useFrameAngle;
    private int timer;
    private static int frameCode;
    /**
     * Counts updates toward the constants[16] timeout; it can advance in both the steering pass
     * and the mode branch of one update.
     */
    private int ageTicks;
    private static String encodedConstants;
    /**
     * Every tuning value, array size and index in this class is read from here, so it must be
     * filled before any other static table or instance uses it.
     */
    private static int[] constants;
    /**
     * Indexed by segment; the static initializer fills its entries with constants[2], constants[3]
     * or constants[10].
     */
    private static byte[] segmentShades;
    private static int[] segmentFrames;
    /**
     * Angle boundaries in ascending order; a movement angle between neighbours i and i+1 selects
     * segment i.
     */
    private static int[] segmentBounds;
    static {
        // Order matters: the bytes are decoded first, then packed into ints, and only then can the
        // lookup tables below index through constants.
        initEncodedBytes();
        initConstants();
        frameCode = constants[2];
        // Each entry index and value is taken from constants, so sizes and contents change
        // whenever the decoded table does.
        segmentShades = new byte[constants[47]];
        segmentShades[constants[2]] = (byte) constants[2];
        segmentShades[constants[3]] = (byte) constants[3];
        segmentShades[constants[10]] = (byte) constants[10];
        segmentShades[constants[5]] = (byte) constants[3];
        segmentShades[constants[14]] = (byte) constants[2];
        segmentShades[constants[12]] = (byte) constants[3];
        segmentShades[constants[48]] = (byte) constants[10];
        segmentShades[constants[23]] = (byte) constants[3];
        segmentShades[constants[30]] = (byte) constants[2];
        segmentShades[constants[49]] = (byte) constants[3];
        segmentShades[constants[0]] = (byte) constants[10];
        segmentShades[constants[50]] = (byte) constants[3];
        segmentShades[constants[32]] = (byte) constants[2];
        segmentShades[constants[51]] = (byte) constants[3];
        segmentShades[constants[22]] = (byte) constants[10];
        segmentShades[constants[18]] = (byte) constants[3];
        segmentShades[constants[15]] = (byte) constants[2];
        segmentShades[constants[35]] = (byte) constants[3];
        segmentShades[constants[52]] = (byte) constants[10];
        segmentShades[constants[53]] = (byte) constants[3];
        segmentShades[constants[28]] = (byte) constants[2];
        segmentShades[constants[54]] = (byte) constants[3];
        segmentShades[constants[55]] = (byte) constants[10];
        segmentShades[constants[45]] = (byte) constants[3];
        segmentShades[constants[56]] = (byte) constants[2];
        // Has length constants[15], which matches the upper limit the segment search in update
        // allows.
        segmentFrames = new int[constants[15]];
        segmentFrames[constants[2]] = constants[2];
        segmentFrames[constants[3]] = constants[2];
        segmentFrames[constants[10]] = constants[2];
        segmentFrames[constants[5]] = constants[23];
        segmentFrames[constants[14]] = constants[48];
        segmentFrames[constants[12]] = constants[48];
        segmentFrames[constants[48]] = constants[48];
        segmentFrames[constants[23]] = constants[10];
        segmentFrames[constants[30]] = constants[10];
        segmentFrames[constants[49]] = constants[5];
        segmentFrames[constants[0]] = constants[5];
        segmentFrames[constants[50]] = constants[14];
        segmentFrames[constants[32]] = constants[12];
        segmentFrames[constants[51]] = constants[12];
        segmentFrames[constants[22]] = constants[12];
        segmentFrames[constants[18]] = constants[3];
        // Bounds are paired by neighbouring indices, so this length sets how many segments the
        // search can test.
        segmentBounds = new int[constants[52]];
        segmentBounds[constants[2]] = constants[2];
        segmentBounds[constants[3]] = constants[18];
        segmentBounds[constants[10]] = constants[57];
        segmentBounds[constants[5]] = constants[58];
        segmentBounds[constants[14]] = constants[59];
        segmentBounds[constants[12]] = constants[60];
        segmentBounds[constants[48]] = constants[61];
        segmentBounds[constants[23]] = constants[62];
        segmentBounds[constants[30]] = constants[63];
        segmentBounds[constants[49]] = constants[64];
        segmentBounds[constants[0]] = constants[65];
        segmentBounds[constants[50]] = constants[66];
        segmentBounds[constants[32]] = constants[67];
        segmentBounds[constants[51]] = constants[68];
        segmentBounds[constants[22]] = constants[69];
        segmentBounds[constants[18]] = constants[70];
        segmentBounds[constants[15]] = constants[71];
        segmentBounds[constants[35]] = constants[72];
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
    private static String decodeString(byte[] bytes) {
        // The two trailing bytes are excluded from the payload, which holds length minus two
        // bytes.
        int len = bytes.length - 2;
        byte[] result = new byte[len];
        byte[] password = {};
        int phase = 0;
        for (int i = 0; i < len; i++) {
            int currentChar = bytes[i] & 0xFF;
            int xor = (i * 13) & 0xFF;
            int key = password[(phase * 7 + 3) & 15] & 0xFF;
            result[i] = (byte) ((currentChar ^ xor ^ key) - (password[i & 15] & 0xFF) & 0xFF);
            phase++;
        }
        int checksum = 0;
        int i2 = 0;
        while (i2 < len) {
            // Rolling hash over the decoded bytes, kept to 16 bits. Decoded bytes {1, 2} give 1,
            // then 1*31+2 = 33.
            checksum = ((checksum * 31 + (result[i2] & 0xFF)) & 0xFFFF);
            i2++;
        }
        // The stored value is big-endian: bytes 0x00 and 0x21 read as 33, which matches the
        // example above.
        int nextAction = ((bytes[len] & 0xFF) << 8) | (bytes[len + 1] & 0xFF);
        if (checksum != nextAction) {
            return "";
        }
        try {
            // The payload is read as UTF-8; an encoding failure also yields an empty string.
            return new String(result, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Fills the byte table whose decoded text initConstants turns into the constants array.
     */
    private static void initEncodedBytes() {
        byte[] a = new byte[310];
        a[0] = 92; a[1] = -37; a[2] = -93; a[3] = 100; a[4] = 7;
        a[5] = -113; a[6] = 114; a[7] = 39; a[8] = 105; a[9] = 62;
        a[10] = -90; a[11] = -97; a[12] = -33; a[13] = 80; a[14] = -68;
        a[15] = -52; a[16] = -116; a[17] = 11; a[18] = 83; a[19] = 100;
        a[20] = 55; a[21] = -33; a[22] = 35; a[23] = 88; a[24] = 57;
        a[25] = 14; a[26] = 118; a[27] = -112; a[28] = -33; a[29] = -128;
        a[30] = -116; a[31] = -100; a[32] = -88; a[33] = 123; a[34] = 3;
        a[35] = -118; a[36] = 33; a[37] = -13; a[38] = -45; a[39] = -121;
        a[40] = 9; a[41] = 50; a[42] = 6; a[43] = 63; a[44] = 127;
        a[45] = -66; a[46] = 92; a[47] = 111; a[48] = 44; a[49] = 121;
        a[50] = 51; a[51] = -38; a[52] = -105; a[53] = 114; a[54] = -125;
        a[55] = -73; a[56] = -39; a[57] = -116; a[58] = -42; a[59] = -17;
        a[60] = 79; a[61] = -20; a[62] = 44; a[63] = 63; a[64] = 28;
        a[65] = 107; a[66] = -29; a[67] = 42; a[68] = 71; a[69] = 11;
        a[70] = -77; a[71] = -25; a[72] = -71; a[73] = -2; a[74] = -26;
        a[75] = -33; a[76] = -97; a[77] = 1; a[78] = -61; a[79] = -50;
        a[80] = -77; a[81] = -116; a[82] = -50; a[83] = 57; a[84] = 11;
        a[85] = -97; a[86] = 99; a[87] = -9; a[88] = 121; a[89] = -50;
        a[90] = -74; a[91] = -109; a[92] = -17; a[93] = 64; a[94] = -52;
        a[95] = -33; a[96] = -114; a[97] = 59; a[98] = 67; a[99] = 74;
        a[100] = 28; a[101] = -17; a[102] = 19; a[103] = 71; a[104] = -57;
        a[105] = 30; a[106] = 70; a[107] = 98; a[108] = 34; a[109] = 112;
        a[110] = -100; a[111] = -88; a[112] = -53; a[113] = 107; a[114] = 115;
        a[115] = -102; a[116] = 64; a[117] = 63; a[118] = -61; a[119] = 119;
        a[120] = 53; a[121] = 110; a[122] = 22; a[123] = 50; a[124] = -94;
        a[125] = -96; a[126] = 108; a[127] = 127; a[128] = -28; a[129] = 91;
        a[130] = 35; a[131] = -17; a[132] = -29; a[133] = 15; a[134] = -13;
        a[135] = -89; a[136] = -3; a[137] = -66; a[138] = 38; a[139] = 2;
        a[140] = -15; a[141] = -48; a[142] = 60; a[143] = 79; a[144] = -128;
        a[145] = -117; a[146] = -45; a[147] = 58; a[148] = -122; a[149] = 95;
        a[150] = -93; a[151] = -38; a[152] = 48; a[153] = -114; a[154] = -10;
        a[155] = -46; a[156] = 23; a[158] = 12; a[159] = 24;
        a[160] = -11; a[161] = -5; a[162] = -125; a[163] = 15; a[164] = -23;
        a[165] = -81; a[166] = 83; a[167] = 7; a[168] = 87; a[169] = 73;
        a[170] = -122; a[171] = -65; a[172] = -16; a[173] = 126; a[174] = 19;
        a[175] = -17; a[176] = -84; a[177] = 38; a[178] = -15; a[179] = -17;
        a[180] = 23; a[181] = -1; a[182] = 3; a[183] = 121; a[184] = -55;
        a[185] = 46; a[186] = 86; a[187] = 111; a[188] = 13; a[189] = -51;
        a[190] = -84; a[191] = -65; a[192] = -100; a[193] = -28; a[194] = 99;
        a[195] = -86; a[196] = -57; a[197] = -88; a[198] = 51; a[199] = 103;
        a[200] = 41; a[201] = 103; a[202] = 102; a[203] = 95; a[204] = 31;
        a[205] = -102; a[206] = 124; a[207] = -113; a[208] = -52; a[209] = 66;
        a[210] = 19; a[211] = -6; a[212] = -9; a[213] = 20; a[214] = -29;
        a[215] = -105; a[216] = -7; a[217] = 91; a[218] = 54; a[219] = 15;
        a[220] = 111; a[221] = -34; a[222] = 76; a[223] = 95; a[224] = 60;
        a[225] = 72; a[226] = -61; a[227] = -54; a[228] = -89; a[229] = 18;
        a[230] = -109; a[231] = -57; a[232] = -55; a[233] = -124; a[234] = -58;
        a[235] = -1; a[236] = -65; a[237] = -24; a[238] = 28; a[239] = 47;
        a[240] = 108; a[241] = 6; a[242] = -13; a[243] = 26; a[244] = 87;
        a[245] = -29; a[246] = 67; a[247] = -9; a[248] = -103; a[249] = -71;
        a[250] = -106; a[251] = -81; a[252] = -113; a[253] = -41; a[254] = -20;
        a[255] = -1; a[256] = 92; a[257] = 92; a[258] = -93; a[259] = 106;
        a[260] = 7; a[261] = 77; a[262] = 1; a[263] = 39; a[264] = 105;
        a[265] = 62; a[266] = 96; a[267] = 34; a[268] = -33; a[269] = 80;
        a[270] = -68; a[271] = 10; a[272] = 51; a[273] = 11; a[274] = 83;
        a[275] = -70; a[276] = -16; a[277] = 38; a[278] = 35; a[279] = 87;
        a[280] = 57; a[281] = -63; a[282] = -98; a[283] = 79; a[284] = 47;
        a[285] = -128; a[286] = -77; a[287] = 94; a[288] = -4; a[289] = 123;
        a[291] = -105; a[292] = -25; a[293] = 47; a[294] = -46;
        a[295] = 120; a[296] = 9; a[297] = 94; a[298] = 7; a[299] = 97;
        a[300] = 127; a[301] = -80; a[302] = 93; a[303] = -60; a[304] = 44;
        a[305] = -85; a[306] = 48; a[307] = 44; a[308] = 23; a[309] = 68;
        encodedConstants = decodeString(a);
    }

    // Packs each group of four characters of the decoded string into one int.
    private static void initConstants() {
        String s = encodedConstants;
        // Characters beyond the last full group of four are ignored. Each group becomes one int,
        // with the first character in the top byte.
        int len = s.length() / 4;
        constants = new int[len];
        int i = 0;
        while (i < len) {
            int c0 = s.charAt(i * 4);
            int c1 = s.charAt(i * 4 + 1) << 16;
            int c2 = s.charAt(i * 4 + 2) << 8;
            int c3 = s.charAt(i * 4 + 3);
            // The parts are ORed, not added. Characters 0x01, 0x02, 0x03 and 0x04 give 0x01020304,
            // and a character above 0xFF would overlap the next byte's bits.
            constants[i] = (c0 << 24) | c1 | c2 | c3;
            i++;
        }
    }

}
