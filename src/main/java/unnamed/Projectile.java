/*
 * A projectile task that flies toward either a Mob or a TextLabel, steering a little each update
 * and then drawing itself. It is removed from Task.activeTasks once it is close enough or its age
 * runs out. The spawn methods build an instance and register it in Task.activeTasks; update then
 * turns the heading, advances the position and feeds a shared particle list, and draw renders
 * either an animated sprite or a power-sized region. Every numeric value comes from the constants
 * array, which the static initializer unpacks from encodedTable before it builds the lookup
 * tables. The fields power, tint and particles are static, so all live projectiles share them.
 */
package unnamed;

import java.util.Vector;

// Dit spul gaat om updaten en tekenen.
public final class Projectile extends Task {

    /**
     * Positions and velocities are integers; vx and vy are speed times a FastTrig cos or sin
     * value, shifted right by constants[0]. age counts updates and ends the flight once it passes
     * constants[16].
     */
    private int posX, posY, heading, vx, vy, age, kind, startX, tier;
    private short speed;
    private boolean guided, exploded;
    /**
     * Maps an angle band, as chosen in update, to the frame value that draw uses for the highest
     * power tier.
     */
    private static final byte[] frameTable;
    private int frame;
    private TextLabel target;
    private Mob owner;
    /**
     * Both are static: spawnOwned overwrites power for every live projectile, and update writes
     * tint through an instance reference, so the most recent writer decides the value for all of
     * them.
     */
    private static int power, tint;
    /**
     * Indexed by band like frameTable; it supplies the tint that update stores. Its length is
     * constants[15], which the band loop respects.
     */
    private static final int[] levelTable;
    private int mode;
    /**
     * Sorted boundary angles; band i covers the closed range from angleBands[i] to angleBands[i +
     * 1].
     */
    private static final int[] angleBands;
    private int band;
    private static String encodedTable;


    private static int  sentinel;
    private int phase;
    /**
     * One list shared by every projectile, so each live projectile's update advances every
     * particle once.
     */
    private static Vector particles;
    /**
     * Filled by initConstants from encodedTable, four characters per value; every other static
     * table depends on it.
     */
    private static int[] constants;

    static {
        // The order matters: initConstants reads encodedTable, and all the tables below index
        // constants, so both calls must run first.
        initEncoded();
        initConstants();
        particles = new Vector();

        // tint starts at constants[2] so that draw has a value before any update has computed a
        // band.
        tint = constants[2];
        // Each entry cycles through the values constants[2], constants[3], constants[10] and
        // constants[3] in turn, one entry per angle band.
        byte[] table = new byte[constants[47]];
        table[constants[2]] = (byte) constants[2];
        table[constants[3]] = (byte) constants[3];
        table[constants[10]] = (byte) constants[10];
        table[constants[5]] = (byte) constants[3];
        table[constants[14]] = (byte) constants[2];
        table[constants[12]] = (byte) constants[3];
        table[constants[48]] = (byte) constants[10];
        table[constants[23]] = (byte) constants[3];
        table[constants[30]] = (byte) constants[2];
        table[constants[49]] = (byte) constants[3];
        table[constants[0]] = (byte) constants[10];
        table[constants[50]] = (byte) constants[3];
        table[constants[32]] = (byte) constants[2];
        table[constants[51]] = (byte) constants[3];
        table[constants[22]] = (byte) constants[10];
        table[constants[18]] = (byte) constants[3];
        table[constants[15]] = (byte) constants[2];
        table[constants[35]] = (byte) constants[3];
        table[constants[52]] = (byte) constants[10];
        table[constants[53]] = (byte) constants[3];
        table[constants[28]] = (byte) constants[2];
        table[constants[54]] = (byte) constants[3];
        table[constants[55]] = (byte) constants[10];
        table[constants[45]] = (byte) constants[3];
        table[constants[56]] = (byte) constants[2];
        frameTable = table;

        // Many neighbouring bands share a level, so adjacent directions get the same tint.
        int[] levels = new int[constants[15]];
        levels[constants[2]] = constants[2];
        levels[constants[3]] = constants[2];
        levels[constants[10]] = constants[2];
        levels[constants[5]] = constants[23];
        levels[constants[14]] = constants[48];
        levels[constants[12]] = constants[48];
        levels[constants[48]] = constants[48];
        levels[constants[23]] = constants[10];
        levels[constants[30]] = constants[10];
        levels[constants[49]] = constants[5];
        levels[constants[0]] = constants[5];
        levels[constants[50]] = constants[14];
        levels[constants[32]] = constants[12];
        levels[constants[51]] = constants[12];
        levels[constants[22]] = constants[12];
        levels[constants[18]] = constants[3];
        levelTable = levels;

        // Boundary list read pairwise by the band search in update; a stepAngle outside every pair
        // leaves band at its fallback.
        int[] bands = new int[constants[52]];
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

    /**
     * Owner-bound projectile: mode is constants[2], so update uses the owner branch. The power
     * argument is not stored; the static power set by spawnOwned is used instead.
     */
    private Projectile(int posX, int posY, boolean guided, short power,
            int kind, int startX, int tier, Mob owner) {
        this.exploded = (constants[2] != 0);
        this.phase = constants[3];
        this.frame = constants[2];
        // speed must be set before setHeading runs below, because setHeading derives vx and vy
        // from it.
        this.speed = (short) constants[1];
        this.mode = constants[2];
        this.posX = posX;
        this.posY = posY;
        this.guided = guided;
        this.kind = kind;
        this.startX = startX;
        this.tier = tier;
        this.owner = owner;
        // Guided shots take their heading from phase times constants[4]. Unguided shots start
        // heading away along one of two fixed angles, depending on which side of the owner they
        // spawn.
        if (guided) {
            setHeading(phase * constants[4]);
            phase = phase + constants[3];
            if (phase > constants[5]) {
                phase = constants[3];
            }
        } else if (posX > owner.posX) {
            setHeading(constants[6]);
        } else {
            setHeading(constants[7]);
        }

    }

    /**
     * Label-bound projectile: mode is constants[3], which selects the target branch of update.
     */
    private Projectile(int posX, int posY, TextLabel target) {
        this.exploded = (constants[2] != 0);
        this.phase = constants[3];
        this.frame = constants[2];
        this.mode = constants[3];
        this.posX = posX;
        this.posY = posY;
        this.target = target;
        // setHeading here runs while speed is still at its default, so the vx and vy it computes
        // are replaced a few lines below.
        if (posX > target.xPos) {
            setHeading(constants[6]);
        } else {
            setHeading(constants[7]);
        }
        // Heading is then fixed at constants[8], and vx and vy are recomputed with the real speed
        // so that the first update already moves with velocity.
        this.speed = (short) constants[1];
        this.heading = constants[8];
        this.vx = this.speed * FastTrig.cos(this.heading) >> constants[0];
        this.vy = this.speed * FastTrig.sin(this.heading) >> constants[0];
    }

    /**
     * Creates a projectile that homes on target. On arrival update sets target.enabled from
     * constants[3] and removes the projectile from Task.activeTasks.
     */
    public static void spawn(int x, int y, TextLabel target) {
        if (sentinel != sentinel) {
        }
        Task.activeTasks.addElement(new Projectile(x, y, target));
    }

    @Override
    public final void update() {
        if (sentinel != sentinel) {
        }
        // Power tiers are half-open ranges: above constants[9], then (constants[11],
        // constants[9]], then (constants[13], constants[11]], then (0, constants[13]]. Zero or
        // negative power spawns no particle. The same ranges select the draw size in draw.
        if (power > constants[9]) {
            AnimatedSprite particle = new AnimatedSprite(this.posX, this.posY,
                    constants[10]);
            particles.addElement(particle);
        } else if ((power > constants[11]) && (power
                <= constants[9])) {
            AnimatedSprite particle = new AnimatedSprite(this.posX, this.posY,
                    constants[12]);
            particles.addElement(particle);
        } else if ((power > constants[13]) && (power
                <= constants[11])) {
            AnimatedSprite particle = new AnimatedSprite(this.posX, this.posY,
                    constants[14]);
            particles.addElement(particle);
        } else if ((power > 0) && (power
                <= constants[13])) {
            AnimatedSprite particle = new AnimatedSprite(this.posX, this.posY,
                    constants[5]);
            particles.addElement(particle);
        }

        // The aim point is the owner's position raised by half its heightOffset, since the shift
        // by constants[3] is applied to heightOffset before subtracting.
        if (this.owner != null) {
            int dx = this.owner.posX - this.posX;
            int dy = this.owner.posY
                    - (this.owner.heightOffset >> constants[3])
                    - this.posY;
            // age is bumped here and again in the mode 0 branch, so an owner-bound projectile ages
            // twice per update.
            this.age += constants[3];
            // Steering only happens while either axis gap is at least constants[15] and the age
            // limit has not passed.
            if (((FastTrig.abs(dx) >= constants[15])
                    || (FastTrig.abs(dy) >= constants[15]))
                    && (this.age <= constants[16])) {
                int angle;
                // The heading only turns when the target angle is already within constants[4] of
                // it, or when the squared distance exceeds constants[17]. A near target far
                // off-axis is therefore not chased.
                if ((Math.abs((angle = FastTrig.angleOf(dx, dy)) - this.heading)
                        < constants[4])
                        || (dx * dx
                        + dy * dy > constants[17])) {
                    // A gap under the turn step constants[18] snaps straight to the angle.
                    // Otherwise the heading moves by one step, so a gap of three steps closes over
                    // three updates. The branch condition picks the turning direction, and
                    // normalizeAngle keeps the result in range after wrap-around.
                    if (Math.abs(angle - this.heading) < constants[18]) {
                        this.heading = angle;
                    } else if (((angle - this.heading >= 0)
                            && (angle
                            - this.heading < constants[8]))
                            || ((angle - this.heading) < constants[19])) {
                        this.heading = FastTrig.normalizeAngle(
                                this.heading + constants[18]);
                    } else {
                        this.heading = FastTrig.normalizeAngle(
                                this.heading - constants[18]);
                    }

                }

                // Speed ramps up by constants[21] each update until it reaches at least
                // constants[20], and vx and vy are rebuilt from it.
                if (this.speed < constants[20]) {
                    this.speed = (short) (this.speed + constants[21]);
                }
                this.vx = (this.speed * FastTrig.cos(this.heading)
                        >> constants[0]);
                this.vy = (this.speed * FastTrig.sin(this.heading)
                        >> constants[0]);
                int stepX;
                // Because + binds tighter than >>, the step is (gap + velocity) shifted right by
                // constants[0]. Each update therefore covers a fixed fraction of the remaining gap
                // plus the velocity, slowing down as the target nears.
                this.posX = ((stepX = dx + this.vx>> constants[0]) + this.posX);
                int stepY;
                this.posY = ((stepY = dy + this.vy >> constants[0]) + this.posY);
                // stepY is negated so that angleOf sees an upward-positive y for the band lookup.
                int stepAngle = FastTrig.angleOf(stepX, -stepY);
                // no matching band falls back to the first one
                this.band = constants[2];
                int i;
                // A matching band at index constants[15] or above falls back to constants[2],
                // which keeps the band a valid index into levelTable, whose length is
                // constants[15].
                for (i = constants[2]; i < angleBands.length - constants[3]; ++i) {
                    if ((!(stepAngle < angleBands[i]))
                            && (!(
                            stepAngle > angleBands[i + constants[3]]))) {
                        if (i < constants[15]) {
                            this.band = i;
                            break;
                        }
                        this.band = constants[2];
                        break;
                    }
                }

                // Both tables are looked up with the same band, so the drawn frame and the tint
                // always change together.
                this.frame = frameTable[this.band];
                this.tint = levelTable[this.band];
            }
        }
        int dx;
        int dy = dx = constants[2];
        int angle;
        // This movement runs in addition to the owner block above, so an owner-bound projectile
        // can move twice in one update.
        if (this.mode == 0) {
            dx = this.owner.posX - this.posX;
            // Here the aim point sits constants[0] above the owner's y, not at half its
            // heightOffset as in the block above.
            dy = this.owner.posY - constants[0] - this.posY;
            this.age += constants[3];
            int stepX;
            int stepY;
            // While the owner's actionState is constants[12] or constants[22], the projectile is
            // also pulled a 1/constants[10] share of the gap closer. Integer division truncates
            // toward zero, so gaps smaller than constants[10] add nothing.
            if ((this.owner.actionState == constants[12]) || (this.owner.actionState == constants[22])) {
                this.posX += (this.owner.posX - this.posX) / constants[10];
                this.posY += (this.owner.posY - this.posY) / constants[10];
            }
            // Same arrival rule as above: once both axis gaps fall below constants[15], or the age
            // passes constants[16], the else branch ends the flight.
            if (((FastTrig.abs(dx) >= constants[15])
                    || (FastTrig.abs(dy) >= constants[15]))
                    && (this.age <= constants[16])) {
                if (Math.abs((angle = FastTrig.angleOf(dx, dy)) - this.heading)
                        < constants[4]
                        || (dx * dx + dy * dy
                        > constants[17])) {
                    if (Math.abs(angle - this.heading) < constants[18]) {
                        this.heading = angle;
                    } else if (((angle - this.heading >= 0)
                            && (angle - this.heading < constants[8]))
                            || ((angle - this.heading)
                            < constants[19])) {
                        this.heading = FastTrig.normalizeAngle(this.heading + constants[18]);
                    } else {
                        this.heading = FastTrig.normalizeAngle(this.heading - constants[18]);
                    }
                }
                // The step uses the dx and dy measured before the actionState pull above, so the
                // pull and the step add together.
                stepX = dx + this.vx >> constants[0];
                this.posX += stepX;
                stepY = dy + this.vy >> constants[0];
                this.posY += stepY;
            } else {
                // On arrival or timeout the owner reports damage with the values stored at spawn,
                // and the projectile unregisters itself. Returning early skips the particle pass
                // for this update.
                this.owner.showDamage(this.startX, this.tier,
                        this.guided, this.kind);
                Task.activeTasks.removeElement(this);
                return;
            }
        } else if (this.mode == constants[3]) {
            // The label branch uses the label's xPos and yPos with the same constants[0] vertical
            // offset and the same steering and arrival rules.
            dx = this.target.xPos - this.posX;
            dy = this.target.yPos - constants[0] - this.posY;

            this.age += constants[3];
            if (((FastTrig.abs(dx) >= constants[15])
                    || (FastTrig.abs(dy) >= constants[15]))
                    && (this.age <= constants[16])) {
                if (Math.abs((angle = FastTrig.angleOf(dx, dy)) - this.heading) < constants[4]
                        || (dx * dx + dy * dy > constants[17])) {
                    if (Math.abs(angle - this.heading) < constants[18]) {
                        this.heading = angle;
                    } else if (((angle - this.heading >= 0)
                            && (angle
                            - this.heading < constants[8]))
                            || ((angle - this.heading) < constants[19])) {
                        this.heading = FastTrig.normalizeAngle(this.heading + constants[18]);
                    } else {
                        this.heading = FastTrig.normalizeAngle(this.heading - constants[18]);
                    }
                }
                int stepX = dx + this.vx >> constants[0];
                this.posX += stepX;
                int stepY = dy + this.vy >> constants[0];
                this.posY += stepY;
            } else {
                // The label is enabled when the projectile arrives or times out, then the
                // projectile leaves the task list.
                this.target.enabled = (constants[3] != 0);
                Task.activeTasks.removeElement(this);
                return;
            }
        }
        // Advances every shared particle and drops those whose frame has passed constants[5].
        for (int i = constants[2]; i < particles.size(); ++i) {
            AnimatedSprite particle = (AnimatedSprite) particles.elementAt(i);
            particle.advance();
            if (particle.frame > constants[5]) {
                // The decrement compensates for removeElementAt shifting later elements down, so
                // none of them is skipped.
                particles.removeElementAt(i--);
            }
        }
    }

    /**
     * Packs each group of four characters of encodedTable into one int, big-endian. The characters
     * 0, 0, 1, 44 become 256 + 44 = 300. A trailing group of fewer than four characters is ignored
     * by the integer division.
     */
    private static void initConstants() {
        if (sentinel != sentinel) {
        }
        String encoded = encodedTable;
        int count = encoded.length() / 4;
        constants = new int[count];
        for (int index = 0; index < count; index++) {
            // Characters are 16-bit, so a character above 0xFF would spill into the neighbouring
            // byte position of the OR.
            constants[index] = (encoded.charAt(index * 4) << 24)
                    | (encoded.charAt(index * 4 + 1) << 16)
                    | (encoded.charAt(index * 4 + 2) << 8)
                    | encoded.charAt(index * 4 + 3);
        }
    }

    /**
     * Guided projectiles draw a looping sprite chosen by kind. The others draw a region of
     * Game.spriteImage sized by power, plus the shared particles.
     */
    @Override
    public final void draw(ScaledGraphics graphics) {
        if (sentinel != sentinel) {
        }
        if (this.guided) {
            // The tick is the animation counter modulo a period. It selects a frame by comparing
            // against ascending thresholds, and each kind below except the first resets it with
            // its own period.
            int tick = GameCanvas.animationTick % constants[23];
            if (this.kind == constants[24]) {
                if (tick < constants[14]) {
                    SpriteCache2.drawFrame(graphics, constants[25],
                            this.posX, this.posY,
                            constants[2], constants[5]);
                } else {
                    SpriteCache2.drawFrame(graphics, constants[26],
                            this.posX, this.posY,
                            constants[2], constants[5]);
                }
            } else if (this.kind == constants[27]) {
                // This kind alternates constants[29] with two other frames in four phases. A tick
                // at or past constants[15] draws nothing for that update.
                tick = GameCanvas.animationTick % constants[28];
                if (tick < constants[14]) {
                    SpriteCache2.drawFrame(graphics, constants[29],
                            this.posX, this.posY,
                            constants[2], constants[5]);
                } else if (tick < constants[30]) {
                    SpriteCache2.drawFrame(graphics, constants[31],
                            this.posX, this.posY,
                            constants[2], constants[5]);
                } else if (tick < constants[32]) {
                    SpriteCache2.drawFrame(graphics, constants[29],
                            this.posX, this.posY,
                            constants[2], constants[5]);
                } else if (tick < constants[15]) {
                    SpriteCache2.drawFrame(graphics, constants[33],
                            this.posX, this.posY,
                            constants[2], constants[5]);
                }
            } else if (this.kind == constants[34]) {
                tick = GameCanvas.animationTick % constants[35];
                if (tick < constants[14]) {
                    SpriteCache2.drawFrame(graphics, constants[36],
                            this.posX, this.posY,
                            constants[2], constants[5]);
                } else if (tick < constants[30]) {
                    SpriteCache2.drawFrame(graphics, constants[37],
                            this.posX, this.posY,
                            constants[2], constants[5]);
                } else if (tick < constants[32]) {
                    SpriteCache2.drawFrame(graphics, constants[38],
                            this.posX, this.posY,
                            constants[2], constants[5]);
                } else if (tick < constants[15]) {
                    SpriteCache2.drawFrame(graphics, constants[39],
                            this.posX, this.posY,
                            constants[2], constants[5]);
                }
            } else if (this.kind == constants[40]) {
                tick = GameCanvas.animationTick % constants[28];
                if (tick < constants[14]) {
                    SpriteCache2.drawFrame(graphics, constants[41],
                            this.posX, this.posY,
                            constants[2], constants[5]);
                } else if (tick < constants[30]) {
                    SpriteCache2.drawFrame(graphics, constants[31],
                            this.posX, this.posY,
                            constants[2], constants[5]);
                } else if (tick < constants[32]) {
                    SpriteCache2.drawFrame(graphics, constants[42],
                            this.posX, this.posY,
                            constants[2], constants[5]);
                } else if (tick < constants[15]) {
                    SpriteCache2.drawFrame(graphics, constants[33],
                            this.posX, this.posY,
                            constants[2], constants[5]);
                }
            } else if (this.kind == constants[43] || this.kind == constants[44]) {
                // These two kinds use exactly the same frames and timing as kind constants[40].
                tick = GameCanvas.animationTick % constants[28];
                if (tick < constants[14]) {
                    SpriteCache2.drawFrame(graphics, constants[41],
                            this.posX, this.posY,
                            constants[2], constants[5]);
                } else if (tick < constants[30]) {
                    SpriteCache2.drawFrame(graphics, constants[31],
                            this.posX, this.posY,
                            constants[2], constants[5]);
                } else if (tick < constants[32]) {
                    SpriteCache2.drawFrame(graphics, constants[42],
                            this.posX, this.posY,
                            constants[2], constants[5]);
                } else if (tick < constants[15]) {
                    SpriteCache2.drawFrame(graphics, constants[33],
                            this.posX, this.posY,
                            constants[2], constants[5]);
                }
            }
        } else {
            // The tiers match those in update. Only the highest passes a frame-dependent argument,
            // frame * constants[45], so only it follows the band chosen in update. The tint is the
            // static value shared by all projectiles.
            if (power > constants[9]) {
                graphics.drawRegion(Game.spriteImage, constants[2],
                        this.frame * constants[45],
                        constants[46],
                        constants[45],
                        tint, this.posX, this.posY, constants[2]);
            } else if ((power > constants[11]) && (power
                    <= constants[9])) {
                graphics.drawRegion(Game.spriteImage, constants[2],
                        constants[2], constants[22],
                        constants[22], tint,
                        this.posX, this.posY, constants[2]);
            } else if ((power > constants[13]) && (power
                    <= constants[11])) {
                // The two lowest tiers draw the same region.
                graphics.drawRegion(Game.spriteImage,
                        constants[2], constants[2],
                        constants[30],
                        constants[30],
                        tint, this.posX, this.posY, constants[2]);
            } else if ((power > 0) && (power
                    <= constants[13])) {
                graphics.drawRegion(Game.spriteImage,
                        constants[2], constants[2],
                        constants[30],
                        constants[30],
                        tint, this.posX, this.posY, constants[2]);
            }
            // Particles are drawn only in the unguided branch, and a null element is skipped.
            for (int i = constants[2]; i < particles.size(); ++i) {
                AnimatedSprite particle = (AnimatedSprite) particles.elementAt(i);
                if (particle != null) {
                    particle.draw(graphics);
                }
            }
        }
    }

    /**
     * Stores the heading and rebuilds vx and vy as speed times cos or sin, shifted right by
     * constants[0]. The result depends on speed at the time of the call.
     */
    private void setHeading(int heading) {
        if (sentinel != sentinel) {
        }
        this.heading = heading;
        this.vx = this.speed * FastTrig.cos(heading) >> constants[0];
        this.vy = this.speed * FastTrig.sin(heading) >> constants[0];
    }

    /**
     * Sets the shared static power before construction, so every live projectile uses the new tier
     * for its particles and draw size. The projectile is then registered for updates.
     */
    public static void spawnOwned(int x, int y,
            boolean guided, short power,
            int kind, int startX, int tier,
            Mob owner) {
        if (sentinel != sentinel) {
        }
        Projectile.power = power;
        Task.activeTasks.addElement(new Projectile(x, y, guided, power, kind,
                startX, tier, owner));
    }

    /**
     * The last two bytes of data hold a big-endian 16-bit checksum; the bytes before them are the
     * payload.
     */
    private static String decodeString(byte[] data) {
        if (sentinel != sentinel) {
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int index = 0; index < len; index++) {
            // Each payload byte is XORed with the low byte of index * 13 and with one key byte,
            // then has another key byte subtracted, modulo 256.
            out[index] = (byte) (((data[index] & 0xFF) ^ ((index * 13) & 0xFF)
                    ^ (key[(index * 7 + 3) & 0x0F] & 0xFF)) - (key[index & 0x0F] & 0xFF) & 0xFF);
        }
        // The checksum is a rolling hash * 31 + byte, kept to 16 bits by the mask.
        int hash = 0;
        for (int j = 0; j < len; j++) {
            hash = (hash * 31 + (out[j] & 0xFF)) & 0xFFFF;
        }
        // A checksum mismatch returns an empty string, and so does a failed UTF-8 conversion
        // below; initConstants then builds an array of length zero.
        if (hash != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Fills the packed byte table that decodeString turns into encodedTable. Entries that are not
     * assigned keep the array default of zero.
     */
    private static void initEncoded() {
        if (sentinel != sentinel) {
        }
        byte[] table = new byte[310];
        table[0] = 92;
        table[1] = -37;
        table[2] = -93;
        table[3] = 100;
        table[4] = 7;
        table[5] = -113;
        table[6] = 114;
        table[7] = 39;
        table[8] = 105;
        table[9] = 62;
        table[10] = -90;
        table[11] = -97;
        table[12] = -33;
        table[13] = 80;
        table[14] = -68;
        table[15] = -52;
        table[16] = -116;
        table[17] = 11;
        table[18] = 83;
        table[19] = 100;
        table[20] = 55;
        table[21] = -33;
        table[22] = 35;
        table[23] = 88;
        table[24] = 57;
        table[25] = 14;
        table[26] = 118;
        table[27] = -112;
        table[28] = -33;
        table[29] = -128;
        table[30] = -116;
        table[31] = -100;
        table[32] = -88;
        table[33] = 123;
        table[34] = 3;
        table[35] = -118;
        table[36] = 33;
        table[37] = -13;
        table[38] = -45;
        table[39] = -121;
        table[40] = 9;
        table[41] = 50;
        table[42] = 6;
        table[43] = 63;
        table[44] = 127;
        table[45] = -66;
        table[46] = 92;
        table[47] = 111;
        table[48] = 44;
        table[49] = 121;
        table[50] = 51;
        table[51] = -38;
        table[52] = -105;
        table[53] = 114;
        table[54] = -125;
        table[55] = -73;
        table[56] = -39;
        table[57] = -116;
        table[58] = -42;
        table[59] = -17;
        table[60] = 79;
        table[61] = -20;
        table[62] = 44;
        table[63] = 63;
        table[64] = 28;
        table[65] = 107;
        table[66] = -29;
        table[67] = 42;
        table[68] = 71;
        table[69] = 11;
        table[70] = -77;
        table[71] = -25;
        table[72] = -71;
        table[73] = -2;
        table[74] = -26;
        table[75] = -33;
        table[76] = -97;
        table[77] = 1;
        table[78] = -61;
        table[79] = -50;
        table[80] = -77;
        table[81] = -116;
        table[82] = -50;
        table[83] = 57;
        table[84] = 11;
        table[85] = -97;
        table[86] = 99;
        table[87] = -9;
        table[88] = 121;
        table[89] = -50;
        table[90] = -74;
        table[91] = -109;
        table[92] = -17;
        table[93] = 64;
        table[94] = -52;
        table[95] = -33;
        table[96] = -114;
        table[97] = 59;
        table[98] = 67;
        table[99] = 74;
        table[100] = 28;
        table[101] = -17;
        table[102] = 19;
        table[103] = 71;
        table[104] = -57;
        table[105] = 30;
        table[106] = 70;
        table[107] = 98;
        table[108] = 34;
        table[109] = 112;
        table[110] = -100;
        table[111] = -88;
        table[112] = -53;
        table[113] = 107;
        table[114] = 115;
        table[115] = -102;
        table[116] = 64;
        table[117] = 63;
        table[118] = -61;
        table[119] = 119;
        table[120] = 53;
        table[121] = 110;
        table[122] = 22;
        table[123] = 50;
        table[124] = -94;
        table[125] = -96;
        table[126] = 108;
        table[127] = 127;
        table[128] = -28;
        table[129] = 91;
        table[130] = 35;
        table[131] = -17;
        table[132] = -29;
        table[133] = 15;
        table[134] = -13;
        table[135] = -89;
        table[136] = -3;
        table[137] = -66;
        table[138] = 38;
        table[139] = 2;
        table[140] = -15;
        table[141] = -48;
        table[142] = 60;
        table[143] = 79;
        table[144] = -128;
        table[145] = -117;
        table[146] = -45;
        table[147] = 58;
        table[148] = -122;
        table[149] = 95;
        table[150] = -93;
        table[151] = -38;
        table[152] = 48;
        table[153] = -114;
        table[154] = -10;
        table[155] = -46;
        table[156] = 23;
        table[158] = 12;
        table[159] = 24;
        table[160] = -11;
        table[161] = -5;
        table[162] = -125;
        table[163] = 15;
        table[164] = -23;
        table[165] = -81;
        table[166] = 83;
        table[167] = 7;
        table[168] = 87;
        table[169] = 73;
        table[170] = -122;
        table[171] = -65;
        table[172] = -16;
        table[173] = 126;
        table[174] = 19;
        table[175] = -17;
        table[176] = -84;
        table[177] = 38;
        table[178] = -15;
        table[179] = -17;
        table[180] = 23;
        table[181] = -1;
        table[182] = 3;
        table[183] = 121;
        table[184] = -55;
        table[185] = 46;
        table[186] = 86;
        table[187] = 111;
        table[188] = 13;
        table[189] = -51;
        table[190] = -84;
        table[191] = -65;
        table[192] = -100;
        table[193] = -28;
        table[194] = 99;
        table[195] = -86;
        table[196] = -57;
        table[197] = -88;
        table[198] = 51;
        table[199] = 103;
        table[200] = 41;
        table[201] = 103;
        table[202] = 102;
        table[203] = 95;
        table[204] = 31;
        table[205] = -102;
        table[206] = 124;
        table[207] = -113;
        table[208] = -52;
        table[209] = 66;
        table[210] = 19;
        table[211] = -6;
        table[212] = -9;
        table[213] = 20;
        table[214] = -29;
        table[215] = -105;
        table[216] = -7;
        table[217] = 91;
        table[218] = 54;
        table[219] = 15;
        table[220] = 111;
        table[221] = -34;
        table[222] = 76;
        table[223] = 95;
        table[224] = 60;
        table[225] = 72;
        table[226] = -61;
        table[227] = -54;
        table[228] = -89;
        table[229] = 18;
        table[230] = -109;
        table[231] = -57;
        table[232] = -55;
        table[233] = -124;
        table[234] = -58;
        table[235] = -1;
        table[236] = -65;
        table[237] = -24;
        table[238] = 28;
        table[239] = 47;
        table[240] = 108;
        table[241] = 6;
        table[242] = -13;
        table[243] = 26;
        table[244] = 87;
        table[245] = -29;
        table[246] = 67;
        table[247] = -9;
        table[248] = -103;
        table[249] = -71;
        table[250] = -106;
        table[251] = -81;
        table[252] = -113;
        table[253] = -41;
        table[254] = -20;
        table[255] = -1;
        table[256] = 92;
        table[257] = 92;
        table[258] = -93;
        table[259] = 106;
        table[260] = 7;
        table[261] = 77;
        table[262] = 1;
        table[263] = 39;
        table[264] = 105;
        table[265] = 62;
        table[266] = 96;
        table[267] = 34;
        table[268] = -33;
        table[269] = 80;
        table[270] = -68;
        table[271] = 10;
        table[272] = 51;
        table[273] = 11;
        table[274] = 83;
        table[275] = -70;
        table[276] = -16;
        table[277] = 38;
        table[278] = 35;
        table[279] = 87;
        table[280] = 57;
        table[281] = -63;
        table[282] = -98;
        table[283] = 79;
        table[284] = 47;
        table[285] = -128;
        table[286] = -77;
        table[287] = 94;
        table[288] = -4;
        table[289] = 123;
        table[291] = -105;
        table[292] = -25;
        table[293] = 47;
        table[294] = -46;
        table[295] = 120;
        table[296] = 9;
        table[297] = 94;
        table[298] = 7;
        table[299] = 97;
        table[300] = 127;
        table[301] = -80;
        table[302] = 93;
        table[303] = -60;
        table[304] = 44;
        table[305] = -85;
        table[306] = 48;
        table[307] = 44;
        table[308] = 23;
        table[309] = 68;
        // The result must be set before initConstants runs, which the static initializer ensures
        // by calling this first.
        encodedTable = decodeString(table);
    }

}
