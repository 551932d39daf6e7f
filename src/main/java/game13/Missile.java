/*
 * Runs guided projectiles: spawn or spawnHoming appends a Missile to the inherited active list,
 * and each update steers it toward a Unit or a Tile2, moves it, and removes it when it is close on
 * both axes or too old, either damaging the unit or setting the tile's enabled flag. Every setting
 * is read from the constants array, which the static initializer builds by decoding a checksummed
 * byte table into encodedData and packing its characters into ints; that must happen before the
 * lookup tables are built. The static power, paletteIndex and trails are shared by all missiles,
 * so the latest spawn sets trail and sprite size for every one.
 */
package game13;

import java.util.Vector;

public final class Missile extends Actor
{
    private static int guard;
    /**
     * Selects the update branch: zero steers toward the Unit target, constants[3] steers toward
     * homingTarget; the Unit constructor sets the first value, the Tile2 constructor the second.
     */
    private int mode;
    private static String encodedData;

    /**
     * Destination of a missile made by spawnHoming; on arrival its enabled flag is set and no
     * damage is dealt.
     */
    private Tile2 homingTarget;
    /**
     * Current speed; on the Unit-target path update raises it by constants[21] per tick while it
     * is below constants[20].
     */
    private short speed;
    /**
     * Per-tick velocity components: speed times the sine or cosine of heading, scaled down by a
     * right shift of constants[0] bits; setHeading keeps them in step with heading.
     */
    private int velY;
    private int velX;

    /**
     * Sprite row for each heading band, indexed by the band number that update selects.
     */
    private static byte[] frameTable;
    /**
     * Smoke puffs from all missiles together; update appends one per tick while power is positive
     * and advances them, and draw shows them only in its non-friendly branch.
     */
    private static Vector trails = new Vector();
    /**
     * Heading band index chosen by the band scan in update.
     */
    private int segment;


    private static int[] constants;
    private boolean armed;
    /**
     * Per-instance counter that picks the starting heading of a friendly missile in the first
     * constructor.
     */
    private int phase;
    /**
     * Sprite row used by draw in the non-friendly, highest power case; update sets it from
     * frameTable.
     */
    private int frameIndex;
    /**
     * Damage passed to target.takeDamage when the missile arrives or times out.
     */
    private int damage;

    /**
     * Holds the flags argument of spawn, passed to takeDamage as its first argument.
     */
    private int tag;

    private int posY;

    /**
     * Set by each spawn call and shared by all missiles; compared against constants[9],
     * constants[11] and constants[13] to pick the trail type in update and the sprite size in
     * draw, with zero or less giving neither.
     */
    private static int power;

    /**
     * Unit hit by a missile made through spawn; update reads its position every tick on the mode
     * zero path, so it must not be null there.
     */
    private Unit target;

    /**
     * Draw transform for each heading band, read only at indices below constants[15].
     */
    private static int[] paletteTable;
    /**
     * Angle boundaries: band b covers angles from hitBands[b] to hitBands[b+1] inclusive, so
     * adjacent bands share their boundary value.
     */
    private static int[] hitBands;
    private boolean friendly;

    private int posX;
    /**
     * Current direction, compared with TrigMath.arcAngle results and wrapped by
     * TrigMath.normalizeAngle whenever it is turned.
     */
    private int heading;
    private int kind;
    /**
     * Ticks alive; once it exceeds constants[16] the missile resolves as if it had arrived. A
     * missile with a non-null target adds constants[3] twice per update, once in the steering
     * block and again in the mode zero block.
     */
    private int age;
    /**
     * Shared draw transform: the last missile to run the band scan decides it for every
     * non-friendly missile drawn afterwards.
     */
    private static int paletteIndex;

    static {
        // initEncoded fills encodedData, which initConstants reads, so this order is required
        // before any constants lookup below.
        initEncoded();
        initConstants();
        paletteIndex = constants[2];

        // Sprite frame row for each heading band
        byte[] frames = new byte[constants[47]];
        // Twenty-five entries are written into constants[47] slots, and every value is one of
        // constants[2], constants[3] or constants[10].
        frames[constants[2]] = (byte)constants[2];
        frames[constants[3]] = (byte)constants[3];
        frames[constants[10]] = (byte)constants[10];
        frames[constants[5]] = (byte)constants[3];
        frames[constants[14]] = (byte)constants[2];
        frames[constants[12]] = (byte)constants[3];
        frames[constants[48]] = (byte)constants[10];
        frames[constants[23]] = (byte)constants[3];
        frames[constants[30]] = (byte)constants[2];
        frames[constants[49]] = (byte)constants[3];
        frames[constants[0]] = (byte)constants[10];
        frames[constants[50]] = (byte)constants[3];
        frames[constants[32]] = (byte)constants[2];
        frames[constants[51]] = (byte)constants[3];
        frames[constants[22]] = (byte)constants[10];
        frames[constants[18]] = (byte)constants[3];
        frames[constants[15]] = (byte)constants[2];
        frames[constants[35]] = (byte)constants[3];
        frames[constants[52]] = (byte)constants[10];
        frames[constants[53]] = (byte)constants[3];
        frames[constants[28]] = (byte)constants[2];
        frames[constants[54]] = (byte)constants[3];
        frames[constants[55]] = (byte)constants[10];
        frames[constants[45]] = (byte)constants[3];
        frames[constants[56]] = (byte)constants[2];
        frameTable = frames;

        // Transform applied when drawing each heading band
        int[] palettes = new int[constants[15]];
        // Sixteen entries fill constants[15] slots; update maps any band at or beyond
        // constants[15] to zero before indexing this table.
        palettes[constants[2]] = constants[2];
        palettes[constants[3]] = constants[2];
        palettes[constants[10]] = constants[2];
        palettes[constants[5]] = constants[23];
        palettes[constants[14]] = constants[48];
        palettes[constants[12]] = constants[48];
        palettes[constants[48]] = constants[48];
        palettes[constants[23]] = constants[10];
        palettes[constants[30]] = constants[10];
        palettes[constants[49]] = constants[5];
        palettes[constants[0]] = constants[5];
        palettes[constants[50]] = constants[14];
        palettes[constants[32]] = constants[12];
        palettes[constants[51]] = constants[12];
        palettes[constants[22]] = constants[12];
        palettes[constants[18]] = constants[3];
        paletteTable = palettes;

        // Angle boundaries of the heading bands
        int[] bands = new int[constants[52]];
        // Eighteen boundaries fill constants[52] slots; the scan in update tests each adjacent
        // pair, so it can report at most one band fewer than there are boundaries.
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
        hitBands = bands;
    }

    /**
     * Builds a Unit-target missile in mode zero; the flags value from spawn arrives here as tag.
     */
    private Missile(int x, int y, boolean friendly, short pow, int kind, int tag, int dmg, Unit target)
    {
        this.speed = (short)constants[1];
        this.armed = constants[2] != 0;
        this.phase = constants[3];
        this.frameIndex = constants[2];
        this.mode = constants[2];
        this.posX = x;
        this.posY = y;
        this.friendly = friendly;
        this.kind = kind;
        this.tag = tag;
        this.damage = dmg;
        this.target = target;
        
        // phase was reset to constants[3] just above, so each friendly missile starts at heading
        // constants[3] times constants[4]; the advance and the wrap past constants[5] change only
        // this instance's field.
        if (friendly) {
            setHeading(phase * constants[4]);
            phase += constants[3];
            if (phase > constants[5]) {
                phase = constants[3];
            }
        } else {
            // Non-friendly missiles pick one of two headings by which side of the target they
            // start on, so target must be non-null here.
            if (x > target.posX) {
                setHeading(constants[6]);
            } else {
                setHeading(constants[7]);
            }
        }
    }

    /**
     * Builds a missile in the homing mode aimed at a Tile2; target stays null, so the steering
     * block at the start of update is skipped for it.
     */
    private Missile(int x, int y, Tile2 homingTarget)
    {
        this.speed = (short)constants[1];
        this.armed = constants[2] != 0;
        this.phase = constants[3];
        this.frameIndex = constants[2];
        this.mode = constants[3];
        this.posX = x;
        this.posY = y;
        this.homingTarget = homingTarget;
        
        if (x > homingTarget.x) {
            setHeading(constants[6]);
        } else {
            setHeading(constants[7]);
        }
        
        // The heading and velocity set by the side test are replaced here: the final heading is
        // always constants[8], with velocity recomputed from it.
        speed = (short)constants[1];
        heading = constants[8];
        velX = (speed * TrigMath.cosValue(heading)) >> constants[0];
        velY = (speed * TrigMath.sinValue(heading)) >> constants[0];
    }

    /**
     * Adds a Tile2-homing missile; unlike spawn, it leaves the shared power unchanged.
     */
    public static void spawnHoming(int x, int y, Tile2 slot)
    {
        if (guard != guard) { }
        active.addElement(new Missile(x, y, slot));
    }

    @Override
    public final void update()
    {
        if (guard != guard) { }
        
        // Adds one smoke puff per tick, its type chosen by the shared power band: above
        // constants[9], then the ranges down to constants[11], constants[13] and above zero; power
        // of zero or less adds none.
        if (power > constants[9]) {
            SpriteAnim smokeTrail = new SpriteAnim(posX, posY, constants[10]);
            trails.addElement(smokeTrail);
        } else if (power > constants[11] && power <= constants[9]) {
            SpriteAnim smokeTrail = new SpriteAnim(posX, posY, constants[12]);
            trails.addElement(smokeTrail);
        } else if (power > constants[13] && power <= constants[11]) {
            SpriteAnim smokeTrail = new SpriteAnim(posX, posY, constants[14]);
            trails.addElement(smokeTrail);
        } else if (power > 0 && power <= constants[13]) {
            SpriteAnim smokeTrail = new SpriteAnim(posX, posY, constants[5]);
            trails.addElement(smokeTrail);
        }

        // Only Unit-target missiles have a target; dy aims at the target's posY raised by
        // target.baseY shifted right by constants[3].
        if (target != null) {
            int dx = target.posX - posX;
            int dy = (target.posY - (target.baseY >> constants[3])) - posY;
            age += constants[3];
            
            // Steers only while the target is at least constants[15] away on some axis and age has
            // not passed constants[16]; otherwise the arrival test further down handles it.
            if ((TrigMath.absolute(dx) >= constants[15] || TrigMath.absolute(dy) >= constants[15]) && age <= constants[16]) {
                int desiredHeading = TrigMath.arcAngle(dx, dy);

                // Turns only when already within constants[4] of the desired angle or when the
                // squared distance exceeds constants[17], which avoids a square root. Within
                // constants[18] the heading snaps; otherwise it steps constants[18] up when the
                // difference lies in [0, constants[8]) or below constants[19], and down in every
                // other case.
                if (Math.abs(desiredHeading - heading) < constants[4] || dx * dx + dy * dy > constants[17]) {
                    if (Math.abs(desiredHeading - heading) < constants[18]) {
                        heading = desiredHeading;
                    } else if ((desiredHeading - heading >= 0 && desiredHeading - heading < constants[8]) || desiredHeading - heading < constants[19]) {
                        int newHeading = TrigMath.normalizeAngle(heading + constants[18]);
                        heading = newHeading;
                    } else {
                        int newHeading = TrigMath.normalizeAngle(heading - constants[18]);
                        heading = newHeading;
                    }
                }
                // Speed ramps up by constants[21] per tick until it reaches constants[20].
                if (speed < constants[20]) {
                    speed += constants[21];
                }
                velX = (speed * TrigMath.cosValue(heading)) >> constants[0];
                velY = (speed * TrigMath.sinValue(heading)) >> constants[0];

                // Each step covers the remaining offset plus the velocity, both shifted right by
                // constants[0], so the missile closes a fixed fraction of the gap every tick on
                // top of coasting.
                int stepX = (dx + velX) >> constants[0];
                posX += stepX;
                int stepY = (dy + velY) >> constants[0];
                posY += stepY;
                // The band lookup uses the step angle with stepY negated, which flips the vertical
                // sense compared with the steering angles above.
                int frameAngle = TrigMath.arcAngle(stepX, -stepY);

                // Pick the heading band containing the travel angle
                int bandIdx = constants[2];
                // Finds the first b with hitBands[b] <= frameAngle <= hitBands[b+1]; for example,
                // an angle inside the second interval but not the first yields band 1, and an
                // angle matching no pair falls back to band 0.
                while (true) {
                    if (bandIdx < hitBands.length - constants[3]) {
                        if ((frameAngle < hitBands[bandIdx]) || (frameAngle > hitBands[bandIdx + constants[3]])) {
                            bandIdx++;
                            continue;
                        }
                        
                        int frameNum = bandIdx;
                        // Bands at or past constants[15] are folded to zero because paletteTable
                        // only has constants[15] entries.
                        if (bandIdx >= constants[15]) {
                            frameNum = constants[2];
                        }
                        segment = frameNum;
                        frameIndex = frameTable[frameNum];
                        paletteIndex = paletteTable[frameNum];
                    } else {
                        segment = constants[2];
                        frameIndex = frameTable[constants[2]];
                        paletteIndex = paletteTable[constants[2]];
                    }
                    break;
                }
            }
        }

        // localX and localY stay zero when mode is neither zero nor constants[3], so the missile
        // then moves by its velocity alone.
        int localX = constants[2];
        int localY = constants[2];
        
        if (mode != 0) {
            if (mode == constants[3]) {
                localX = homingTarget.x - posX;
                localY = (homingTarget.y - constants[0]) - posY;
                age += constants[3];
                // Arrival at the tile is measured against a point constants[0] above its y. On
                // arrival or timeout, the tile's enabled flag becomes whether constants[3] is
                // nonzero and the missile leaves active, returning before the steering and trail
                // steps.
                if ((TrigMath.absolute(localX) < constants[15] && TrigMath.absolute(localY) < constants[15]) || age > constants[16]) {
                    homingTarget.enabled = constants[3] != 0;
                    active.removeElement(this);
                    return;
                }
            }
        } else {
            localX = target.posX - posX;
            localY = (target.posY - constants[0]) - posY;
            age += constants[3];

            // While the target is in either of these action states, the missile also jumps
            // 1/constants[10] of the remaining gap on each axis; the integer division truncates
            // toward zero.
            if (target.actionState == constants[12] || target.actionState == constants[22]) {
                posX += (target.posX - posX) / constants[10];
                posY += (target.posY - posY) / constants[10];
            }
            // The arrival test uses localX and localY from before that jump; on success,
            // takeDamage receives this missile's tag, damage, side and kind before removal, and
            // returning skips the trail update for this tick.
            if ((TrigMath.absolute(localX) < constants[15] && TrigMath.absolute(localY) < constants[15]) || age > constants[16]) {
                target.takeDamage(tag, damage, friendly, kind);
                active.removeElement(this);
                return;
            }
        }

        // Second steering pass for both modes, using the same turn rule as the Unit block above
        // but applied to localX and localY.
        int desiredHeading2 = TrigMath.arcAngle(localX, localY);

        if (Math.abs(desiredHeading2 - heading) < constants[4] || localX * localX + localY * localY > constants[17]) {
            if (Math.abs(desiredHeading2 - heading) < constants[18]) {
                heading = desiredHeading2;
            } else if (desiredHeading2 - heading >= 0 && desiredHeading2 - heading < constants[8] || desiredHeading2 - heading < constants[19]) {
                heading = TrigMath.normalizeAngle(heading + constants[18]);
            } else {
                heading = TrigMath.normalizeAngle(heading - constants[18]);
            }
        }

        // For a missile with a target this is the second position step of the tick, after the one
        // in the steering block.
        int totalStepX = (localX + velX) >> constants[0];
        posX += totalStepX;
        int totalStepY = (localY + velY) >> constants[0];
        posY += totalStepY;

        // Each missile that reaches this loop advances every shared puff once, so puffs age faster
        // when more missiles are live; a puff is dropped after its frame passes constants[5].
        for (int i = constants[2]; i < trails.size(); i++) {
            SpriteAnim trail;
            (trail = (SpriteAnim)trails.elementAt(i)).advance();
            if (trail.frame > constants[5]) {
                trails.removeElementAt(i);
            }
        }
    }

    /**
     * Packs each run of four characters of encodedData into one int, first character in the top
     * byte; for example characters 0, 0, 1, 2 give 1*256 + 2 = 258. Characters past the last full
     * group of four are ignored, an empty string yields an empty array, and a character above 255
     * would overlap its neighbour's bits.
     */
    private static void initConstants() {
        if (guard != guard) { }
        String s = encodedData;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = ((s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3));
        }
    }

    /**
     * Friendly missiles draw an animated sprite chosen by kind and stepped by
     * MainCanvas.frameCounter; the others draw a region of Resources.sheet sized by the shared
     * power, followed by all trail puffs.
     */
    @Override
    public final void draw(ScaledGraphics g)
    {
        if (guard != guard) { }
        
        if (friendly) {
            // The animation step is the frame counter modulo a period, tested against rising
            // thresholds; a kind matching none of the listed values draws nothing, as do frame
            // values past the last threshold.
            int vfxFrame = MainCanvas.frameCounter % constants[23];

            // Two-step cycle over the constants[23] period: one sprite before constants[14], the
            // other after it.
            if (kind == constants[24]) {
                if (vfxFrame < constants[14]) {
                    SpriteCache.drawFrame(g, constants[25], posX, posY, constants[2], constants[5]);
                } else {
                    SpriteCache.drawFrame(g, constants[26], posX, posY, constants[2], constants[5]);
                }
            } else if (kind == constants[27]) {
                // Four-step cycle: the thresholds constants[14], constants[30], constants[32] and
                // constants[15] split the constants[28] period, and the first and third steps use
                // the same sprite.
                vfxFrame = MainCanvas.frameCounter % constants[28];

                if (vfxFrame < constants[14]) {
                    SpriteCache.drawFrame(g, constants[29], posX, posY, constants[2], constants[5]);
                } else if (vfxFrame < constants[30]) {
                    SpriteCache.drawFrame(g, constants[31], posX, posY, constants[2], constants[5]);
                } else if (vfxFrame < constants[32]) {
                    SpriteCache.drawFrame(g, constants[29], posX, posY, constants[2], constants[5]);
                } else if (vfxFrame < constants[15]) {
                    SpriteCache.drawFrame(g, constants[33], posX, posY, constants[2], constants[5]);
                }
            } else if (kind == constants[34]) {
                vfxFrame = MainCanvas.frameCounter % constants[35];

                if (vfxFrame < constants[14]) {
                    SpriteCache.drawFrame(g, constants[36], posX, posY, constants[2], constants[5]);
                } else if (vfxFrame < constants[30]) {
                    SpriteCache.drawFrame(g, constants[37], posX, posY, constants[2], constants[5]);
                } else if (vfxFrame < constants[32]) {
                    SpriteCache.drawFrame(g, constants[38], posX, posY, constants[2], constants[5]);
                } else if (vfxFrame < constants[15]) {
                    SpriteCache.drawFrame(g, constants[39], posX, posY, constants[2], constants[5]);
                }
            } else if (kind == constants[40]) {
                vfxFrame = MainCanvas.frameCounter % constants[28];

                if (vfxFrame < constants[14]) {
                    SpriteCache.drawFrame(g, constants[41], posX, posY, constants[2], constants[5]);
                } else if (vfxFrame < constants[30]) {
                    SpriteCache.drawFrame(g, constants[31], posX, posY, constants[2], constants[5]);
                } else if (vfxFrame < constants[32]) {
                    SpriteCache.drawFrame(g, constants[42], posX, posY, constants[2], constants[5]);
                } else if (vfxFrame < constants[15]) {
                    SpriteCache.drawFrame(g, constants[33], posX, posY, constants[2], constants[5]);
                }
            } else if (kind == constants[43] || kind == constants[44]) {
                vfxFrame = MainCanvas.frameCounter % constants[28];

                if (vfxFrame < constants[14]) {
                    SpriteCache.drawFrame(g, constants[41], posX, posY, constants[2], constants[5]);
                } else if (vfxFrame < constants[30]) {
                    SpriteCache.drawFrame(g, constants[31], posX, posY, constants[2], constants[5]);
                } else if (vfxFrame < constants[32]) {
                    SpriteCache.drawFrame(g, constants[42], posX, posY, constants[2], constants[5]);
                } else if (vfxFrame < constants[15]) {
                    SpriteCache.drawFrame(g, constants[33], posX, posY, constants[2], constants[5]);
                }
            }

        } else {
            
            // Only the highest power band uses frameIndex, which offsets the source region by
            // frameIndex times constants[45] so that the band chosen in update selects the row;
            // the lower bands draw fixed square regions of size constants[22] or constants[30].
            if (power > constants[9]) {
                g.drawRegion(Resources.sheet, 
                    constants[2], 
                    frameIndex * constants[45], 
                    constants[46], 
                    constants[45], 
                    paletteIndex, 
                    posX, 
                    posY, 
                    constants[2]);
            } else if (power > constants[11] && power <= constants[9]) {
                g.drawRegion(Resources.sheet, 
                    constants[2], 
                    constants[2], 
                    constants[22], 
                    constants[22], 
                    paletteIndex, 
                    posX, 
                    posY, 
                    constants[2]);
            } else if (power > constants[13] && power <= constants[11]) {
                g.drawRegion(Resources.sheet, 
                    constants[2], 
                    constants[2], 
                    constants[30], 
                    constants[30], 
                    paletteIndex, 
                    posX, 
                    posY, 
                    constants[2]);
            } else if (power > 0 && power <= constants[13]) {
                // The two lowest power bands draw identical regions.
                g.drawRegion(Resources.sheet, 
                    constants[2], 
                    constants[2], 
                    constants[30], 
                    constants[30], 
                    paletteIndex, 
                    posX, 
                    posY, 
                    constants[2]);
            }

            SpriteAnim trail;

            // Trails are drawn only here, and each call draws every shared puff, not just those
            // this missile spawned.
            for (int i = constants[2]; i < trails.size(); i++) {
                if ((trail = (SpriteAnim)trails.elementAt(i)) != null) {
                    trail.draw(g);
                }
            }
        } 
    }

    /**
     * Stores the heading and derives velocity from it; speed must already be set, which is why
     * both constructors assign speed before calling this.
     */
    private void setHeading(int newHeading) {
        if (guard != guard) { }

        this.heading = newHeading;
        velX = (speed * TrigMath.cosValue(newHeading)) >> constants[0];
        velY = (speed * TrigMath.sinValue(newHeading)) >> constants[0];
    }

    /**
     * Writes pow into the shared power before adding the missile, so every live missile's trail
     * and sprite size switch to this value.
     */
    public static void spawn(int x, int y, boolean friendly, short pow, int kind, int flags, int dmg, Unit target)
    {
        if (guard != guard) { }

        power = pow;
        active.addElement(new Missile(x, y, friendly, pow, kind, flags, dmg, target));
    }

    /**
     * Reverses the byte mixing and checks a trailing checksum: the last two bytes are a big-endian
     * 16-bit value and the rest is payload, so data needs at least two bytes. Returns an empty
     * string when the checksum differs or the bytes cannot be decoded as UTF-8.
     */
    private static String decodeString(byte[] data)
    {
        if (guard != guard) { }
        
        int i;
        int length = data.length - 2;
        byte[] output = new byte[length];
        byte[] key = {

        };
        // Each output byte is the input XORed with (i*13) & 0xFF and with key[(i*7+3) & 0xF],
        // minus key[i & 0xF]; for i = 1 that means mixing value 13, first key index 10 and second
        // key index 1.
        for (i = 0; i < length; i++) {
            int mixed = (i * 13 & 0xFF);
            int keyByte = (key[(i * 7 + 3 & 0xF)] & 0xFF);
            int keyByte2 = (key[(i & 0xF)] & 0xFF);
            output[i] = (byte)(((data[i] & 0xFF) ^ mixed ^ keyByte) - keyByte2);
        }
        // 16-bit checksum stored in the last two bytes
        int h = 0;
        // Running hash h = h*31 + byte, kept to 16 bits; payload bytes 1 then 2 give 1 and then
        // 33, which matches stored trailing bytes 0x00 and 0x21.
        for (i = 0; i < length; i++) {
            h = (h * 31 + (output[i] & 0xFF)) & 0xFFFF;
        }
        if (h != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) return "";
        
        try {            
            // The payload is read as UTF-8, so a multi-byte sequence becomes a single char, and
            // initConstants counts it as one byte slot.
            return new String(output, 0, length, "UTF-8");
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Fills a 310-byte buffer, 308 payload bytes followed by the two checksum bytes that
     * decodeString verifies, and stores the decoded text in encodedData for initConstants.
     */
    private static void initEncoded() {
        if (guard != guard) { }

        byte[] bs = new byte[310];
        
        bs[0] = 92;
        bs[1] = -37;
        bs[2] = -93;
        bs[3] = 100;
        bs[4] = 7;
        bs[5] = -113;
        bs[6] = 114;
        bs[7] = 39;
        bs[8] = 105;
        bs[9] = 62;
        
        bs[10] = -90;
        bs[11] = -97;
        bs[12] = -33;
        bs[13] = 80;
        bs[14] = -68;
        bs[15] = -52;
        bs[16] = -116;
        bs[17] = 11;
        bs[18] = 83;
        bs[19] = 100;
        
        bs[20] = 55;
        bs[21] = -33;
        bs[22] = 35;
        bs[23] = 88;
        bs[24] = 57;
        bs[25] = 14;
        bs[26] = 118;
        bs[27] = -112;
        bs[28] = -33;
        bs[29] = -128;
        
        bs[30] = -116;
        bs[31] = -100;
        bs[32] = -88;
        bs[33] = 123;
        bs[34] = 3;
        bs[35] = -118;
        bs[36] = 33;
        bs[37] = -13;
        bs[38] = -45;
        bs[39] = -121;
        
        bs[40] = 9;
        bs[41] = 50;
        bs[42] = 6;
        bs[43] = 63;
        bs[44] = 127;
        bs[45] = -66;
        bs[46] = 92;
        bs[47] = 111;
        bs[48] = 44;
        bs[49] = 121;
        
        bs[50] = 51;
        bs[51] = -38;
        bs[52] = -105;
        bs[53] = 114;
        bs[54] = -125;
        bs[55] = -73;
        bs[56] = -39;
        bs[57] = -116;
        bs[58] = -42;
        bs[59] = -17;
        
        bs[60] = 79;
        bs[61] = -20;
        bs[62] = 44;
        bs[63] = 63;
        bs[64] = 28;
        bs[65] = 107;
        bs[66] = -29;
        bs[67] = 42;
        bs[68] = 71;
        bs[69] = 11;
        
        bs[70] = -77;
        bs[71] = -25;
        bs[72] = -71;
        bs[73] = -2;
        bs[74] = -26;
        bs[75] = -33;
        bs[76] = -97;
        bs[77] = 1;
        bs[78] = -61;
        bs[79] = -50;
        
        bs[80] = -77;
        bs[81] = -116;
        bs[82] = -50;
        bs[83] = 57;
        bs[84] = 11;
        bs[85] = -97;
        bs[86] = 99;
        bs[87] = -9;
        bs[88] = 121;
        bs[89] = -50;
        
        bs[90] = -74;
        bs[91] = -109;
        bs[92] = -17;
        bs[93] = 64;
        bs[94] = -52;
        bs[95] = -33;
        bs[96] = -114;
        bs[97] = 59;
        bs[98] = 67;
        bs[99] = 74;
        
        bs[100] = 28;
        bs[101] = -17;
        bs[102] = 19;
        bs[103] = 71;
        bs[104] = -57;
        bs[105] = 30;
        bs[106] = 70;
        bs[107] = 98;
        bs[108] = 34;
        bs[109] = 112;
        
        bs[110] = -100;
        bs[111] = -88;
        bs[112] = -53;
        bs[113] = 107;
        bs[114] = 115;
        bs[115] = -102;
        bs[116] = 64;
        bs[117] = 63;
        bs[118] = -61;
        bs[119] = 119;
        
        bs[120] = 53;
        bs[121] = 110;
        bs[122] = 22;
        bs[123] = 50;
        bs[124] = -94;
        bs[125] = -96;
        bs[126] = 108;
        bs[127] = 127;
        bs[128] = -28;
        bs[129] = 91;
        
        bs[130] = 35;
        bs[131] = -17;
        bs[132] = -29;
        bs[133] = 15;
        bs[134] = -13;
        bs[135] = -89;
        bs[136] = -3;
        bs[137] = -66;
        bs[138] = 38;
        bs[139] = 2;
        
        bs[140] = -15;
        bs[141] = -48;
        bs[142] = 60;
        bs[143] = 79;
        bs[144] = -128;
        bs[145] = -117;
        bs[146] = -45;
        bs[147] = 58;
        bs[148] = -122;
        bs[149] = 95;
        
        bs[150] = -93;
        bs[151] = -38;
        bs[152] = 48;
        bs[153] = -114;
        bs[154] = -10;
        bs[155] = -46;
        bs[156] = 23;
        bs[158] = 12;
        bs[159] = 24;
        
        bs[160] = -11;
        bs[161] = -5;
        bs[162] = -125;
        bs[163] = 15;
        bs[164] = -23;
        bs[165] = -81;
        bs[166] = 83;
        bs[167] = 7;
        bs[168] = 87;
        bs[169] = 73;
        
        bs[170] = -122;
        bs[171] = -65;
        bs[172] = -16;
        bs[173] = 126;
        bs[174] = 19;
        bs[175] = -17;
        bs[176] = -84;
        bs[177] = 38;
        bs[178] = -15;
        bs[179] = -17;
        
        bs[180] = 23;
        bs[181] = -1;
        bs[182] = 3;
        bs[183] = 121;
        bs[184] = -55;
        bs[185] = 46;
        bs[186] = 86;
        bs[187] = 111;
        bs[188] = 13;
        bs[189] = -51;
        
        bs[190] = -84;
        bs[191] = -65;
        bs[192] = -100;
        bs[193] = -28;
        bs[194] = 99;
        bs[195] = -86;
        bs[196] = -57;
        bs[197] = -88;
        bs[198] = 51;
        bs[199] = 103;
        
        bs[200] = 41;
        bs[201] = 103;
        bs[202] = 102;
        bs[203] = 95;
        bs[204] = 31;
        bs[205] = -102;
        bs[206] = 124;
        bs[207] = -113;
        bs[208] = -52;
        bs[209] = 66;
        
        bs[210] = 19;
        bs[211] = -6;
        bs[212] = -9;
        bs[213] = 20;
        bs[214] = -29;
        bs[215] = -105;
        bs[216] = -7;
        bs[217] = 91;
        bs[218] = 54;
        bs[219] = 15;
        
        bs[220] = 111;
        bs[221] = -34;
        bs[222] = 76;
        bs[223] = 95;
        bs[224] = 60;
        bs[225] = 72;
        bs[226] = -61;
        bs[227] = -54;
        bs[228] = -89;
        bs[229] = 18;
        
        bs[230] = -109;
        bs[231] = -57;
        bs[232] = -55;
        bs[233] = -124;
        bs[234] = -58;
        bs[235] = -1;
        bs[236] = -65;
        bs[237] = -24;
        bs[238] = 28;
        bs[239] = 47;
        
        bs[240] = 108;
        bs[241] = 6;
        bs[242] = -13;
        bs[243] = 26;
        bs[244] = 87;
        bs[245] = -29;
        bs[246] = 67;
        bs[247] = -9;
        bs[248] = -103;
        bs[249] = -71;
        
        bs[250] = -106;
        bs[251] = -81;
        bs[252] = -113;
        bs[253] = -41;
        bs[254] = -20;
        bs[255] = -1;
        
        bs[256] = 92;
        bs[257] = 92;
        bs[258] = -93;
        bs[259] = 106;
        bs[260] = 7;
        bs[261] = 77;
        bs[262] = 1;
        bs[263] = 39;
        bs[264] = 105;
        bs[265] = 62;
        
        bs[266] = 96;
        bs[267] = 34;
        bs[268] = -33;
        bs[269] = 80;
        bs[270] = -68;
        bs[271] = 10;
        bs[272] = 51;
        bs[273] = 11;
        bs[274] = 83;
        bs[275] = -70;
        
        bs[276] = -16;
        bs[277] = 38;
        bs[278] = 35;
        bs[279] = 87;
        bs[280] = 57;
        bs[281] = -63;
        bs[282] = -98;
        bs[283] = 79;
        bs[284] = 47;
        bs[285] = -128;
        
        bs[286] = -77;
        bs[287] = 94;
        bs[288] = -4;
        bs[289] = 123;
        bs[291] = -105;
        bs[292] = -25;
        bs[293] = 47;
        bs[294] = -46;
        bs[295] = 120;
        bs[296] = 9;
        
        bs[297] = 94;
        bs[298] = 7;
        bs[299] = 97;
        bs[300] = 127;
        bs[301] = -80;
        bs[302] = 93;
        bs[303] = -60;
        bs[304] = 44;
        bs[305] = -85;
        bs[306] = 48;
        
        bs[307] = 44;
        bs[308] = 23;
        bs[309] = 68;
        encodedData = decodeString(bs);
    }
}
