/*
 * Implements a homing projectile actor that steers toward either a Unit owner or an Item2 target,
 * moves by fixed-point velocity and leaves a trail of AnimatedSprite objects. The static block
 * decodes an embedded byte array into text, unpacks that text into the int pool every constant in
 * the class is read from, and then fills three direction lookup tables from pool entries. launch
 * and spawnFromOwner build a projectile and append it to Actor.activeActors. Each tick, update
 * steers, moves, ages the shared trails and removes the projectile once it is close enough or too
 * old, and draw picks sprites by kind or by the shared poolTier. The trails list, poolTier and
 * muzzleFlashAlphaIndex are static, so all live projectiles share them.
 */
package app.strings;

import java.util.Vector;

public final class Projectile extends Actor {
    private static int coder;
    /**
     * Every numeric constant in the class is an index into this array, so it must be filled before
     * any other static or instance code reads it.
     */
    private static int[] numberPool;
    /**
     * Decoded text that initNumberPool slices into ints; its length divided by four sets the pool
     * size, so an empty result yields a zero-length pool.
     */
    private static String baseAlphabet;
    private Item2 target;
    private Unit owner;
    /**
     * The static block always completes before any instance exists, so this initializer can read
     * the pool; setHeading reads speed, so it is already set when a constructor calls setHeading.
     */
    private short speed = (short) numberPool[1];
    private int heading;
    private int posX;
    private int posY;
    /**
     * Velocity components in fixed point: speed times TrigTable cosine or sine, shifted right by
     * pool entry 0, and recomputed only inside setHeading.
     */
    private int velX;
    private int velY;
    /**
     * update compares this with 0 to home on owner and apply damage, or with pool entry 3 to home
     * on target and enable it.
     */
    private int mode;
    private int slot;
    /**
     * slot, power and kind are handed to owner.applyDamage on impact; kind also selects the
     * animated sprite in draw's friendly path.
     */
    private int power;
    private int kind;
    /**
     * Tick counter compared against pool entry 16 as a lifetime; with an owner in mode 0, update
     * increments it twice per tick.
     */
    private int age;
    private boolean friendly;
    private boolean dead;
    /**
     * The friendly constructor multiplies this by pool entry 4 to pick the initial heading, then
     * advances it and wraps it back to pool entry 3 past pool entry 5.
     */
    private int phase;
    /**
     * Row of the projectile sheet drawn in draw's largest tier band, taken from shadowTable by
     * frameIndex.
     */
    private int frame;
    /**
     * Shared by every projectile: each update appends one sprite, then advances and prunes all of
     * them, so trails age faster when more projectiles are alive.
     */
    private static Vector trails;
    /**
     * Written only by spawnFromOwner from its damage argument; the most recent spawn sets trail
     * size and sprite size for every projectile.
     */
    private static int poolTier;
    /**
     * Passed as the transform argument of drawRegion; update replaces it from directionIndices
     * whenever the owner-steering block runs.
     */
    private static int muzzleFlashAlphaIndex;
    /**
     * Maps a direction index to a sheet row; filled in the static block.
     */
    private static byte[] shadowTable;
    private int frameIndex;
    /**
     * Maps a direction index to the drawRegion transform stored in muzzleFlashAlphaIndex.
     */
    private static int[] directionIndices;
    /**
     * Ascending-order angle bounds scanned pairwise by update; entry i and i+1 bracket direction
     * index i.
     */
    private static int[] directionThresholds;

    static {
        // Order matters: initEncodedPool sets baseAlphabet, initNumberPool reads it, and every
        // following line indexes numberPool.
        initEncodedPool();
        initNumberPool();
        trails = new Vector();
        muzzleFlashAlphaIndex = numberPool[2];
        // Each shadowTable slot is assigned individually with both index and value read from the
        // pool; slots not listed keep the default zero.
        byte[] shadows = new byte[numberPool[47]];
        shadows[numberPool[2]] = (byte) numberPool[2];
        shadows[numberPool[3]] = (byte) numberPool[3];
        shadows[numberPool[10]] = (byte) numberPool[10];
        shadows[numberPool[5]] = (byte) numberPool[3];
        shadows[numberPool[14]] = (byte) numberPool[2];
        shadows[numberPool[12]] = (byte) numberPool[3];
        shadows[numberPool[48]] = (byte) numberPool[10];
        shadows[numberPool[23]] = (byte) numberPool[3];
        shadows[numberPool[30]] = (byte) numberPool[2];
        shadows[numberPool[49]] = (byte) numberPool[3];
        shadows[numberPool[0]] = (byte) numberPool[10];
        shadows[numberPool[50]] = (byte) numberPool[3];
        shadows[numberPool[32]] = (byte) numberPool[2];
        shadows[numberPool[51]] = (byte) numberPool[3];
        shadows[numberPool[22]] = (byte) numberPool[10];
        shadows[numberPool[18]] = (byte) numberPool[3];
        shadows[numberPool[15]] = (byte) numberPool[2];
        shadows[numberPool[35]] = (byte) numberPool[3];
        shadows[numberPool[52]] = (byte) numberPool[10];
        shadows[numberPool[53]] = (byte) numberPool[3];
        shadows[numberPool[28]] = (byte) numberPool[2];
        shadows[numberPool[54]] = (byte) numberPool[3];
        shadows[numberPool[55]] = (byte) numberPool[10];
        shadows[numberPool[45]] = (byte) numberPool[3];
        shadows[numberPool[56]] = (byte) numberPool[2];
        shadowTable = shadows;
        // directionIndices has pool entry 15 slots, which matches the bound update uses to fold
        // direction indices back to pool entry 2.
        int[] indices = new int[numberPool[15]];
        indices[numberPool[2]] = numberPool[2];
        indices[numberPool[3]] = numberPool[2];
        indices[numberPool[10]] = numberPool[2];
        indices[numberPool[5]] = numberPool[23];
        indices[numberPool[14]] = numberPool[48];
        indices[numberPool[12]] = numberPool[48];
        indices[numberPool[48]] = numberPool[48];
        indices[numberPool[23]] = numberPool[10];
        indices[numberPool[30]] = numberPool[10];
        indices[numberPool[49]] = numberPool[5];
        indices[numberPool[0]] = numberPool[5];
        indices[numberPool[50]] = numberPool[14];
        indices[numberPool[32]] = numberPool[12];
        indices[numberPool[51]] = numberPool[12];
        indices[numberPool[22]] = numberPool[12];
        indices[numberPool[18]] = numberPool[3];
        directionIndices = indices;
        // Sized by pool entry 52 so that update's loop, which stops one short of the length, can
        // always read entry i+1.
        int[] thresholds = new int[numberPool[52]];
        thresholds[numberPool[2]] = numberPool[2];
        thresholds[numberPool[3]] = numberPool[18];
        thresholds[numberPool[10]] = numberPool[57];
        thresholds[numberPool[5]] = numberPool[58];
        thresholds[numberPool[14]] = numberPool[59];
        thresholds[numberPool[12]] = numberPool[60];
        thresholds[numberPool[48]] = numberPool[61];
        thresholds[numberPool[23]] = numberPool[62];
        thresholds[numberPool[30]] = numberPool[63];
        thresholds[numberPool[49]] = numberPool[64];
        thresholds[numberPool[0]] = numberPool[65];
        thresholds[numberPool[50]] = numberPool[66];
        thresholds[numberPool[32]] = numberPool[67];
        thresholds[numberPool[51]] = numberPool[68];
        thresholds[numberPool[22]] = numberPool[69];
        thresholds[numberPool[18]] = numberPool[70];
        thresholds[numberPool[15]] = numberPool[71];
        thresholds[numberPool[35]] = numberPool[72];
        directionThresholds = thresholds;
    }

    /**
     * Arguments bind by position, so spawnFromOwner's slot arrives as kind, its tier as slot and
     * its armor as power; the short parameter is not stored.
     */
    private Projectile(int x, int y, boolean friendly, short tier, int kind,
                      int slot, int power, Unit owner) {
        dead = numberPool[2] != 0;
        phase = numberPool[3];
        frame = numberPool[2];
        mode = numberPool[2];
        this.posX = x;
        this.posY = y;
        this.friendly = friendly;
        this.kind = kind;
        this.slot = slot;
        this.power = power;
        this.owner = owner;
        // Friendly shots take a heading from phase; others choose between two pool headings
        // depending on which side of the owner x lies.
        if (friendly) {
            setHeading(phase * numberPool[4]);
            phase += numberPool[3];
            if (phase > numberPool[5]) {
                phase = numberPool[3];
                return;
            }
        } else {
            if (x > owner.posX) {
                setHeading(numberPool[6]);
                return;
            }
            setHeading(numberPool[7]);
        }
    }

    /**
     * Homing shot used by launch; mode is set to pool entry 3, which routes update to the target
     * branch.
     */
    private Projectile(int x, int y, Item2 target) {
        dead = numberPool[2] != 0;
        phase = numberPool[3];
        frame = numberPool[2];
        mode = numberPool[3];
        this.posX = x;
        this.posY = y;
        this.target = target;
        if (x > target.posX) {
            setHeading(numberPool[6]);
        } else
            setHeading(numberPool[7]);
        // The side-based heading chosen above is replaced here, so every launched projectile
        // starts at heading pool entry 8 with velocity rebuilt from it.
        speed = (short) numberPool[1];
        heading = numberPool[8];
        velX = speed * TrigTable.cosFixed(heading) >> numberPool[0];
        velY = speed * TrigTable.sinFixed(heading) >> numberPool[0];
    }

    /**
     * Recomputes both velocity components from speed and the new heading; callers must go through
     * this after changing speed or heading for the change to reach velX and velY.
     */
    private void setHeading(int h) {
        if (coder != coder) {
        }
        heading = h;
        velX = speed * TrigTable.cosFixed(heading) >> numberPool[0];
        velY = speed * TrigTable.sinFixed(heading) >> numberPool[0];
    }

    // Unpacks every four characters of the decoded string into one int of the number pool.
    private static void initNumberPool() {
        if (coder != coder) {
        }
        String s = baseAlphabet;
        int count = s.length() / 4;
        numberPool = new int[count];
        for (int i = 0; i < count; i++) {
            numberPool[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
    private static String decodeString(byte[] encoded) {
        if (coder != coder) {
        }
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] xorKey = {};

        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) ((encoded[i] & 0xff ^ i * 13 & 0xff ^ xorKey[i * 7 + 3 & 0xf] & 0xff)
                    - (xorKey[i & 0xf] & 0xff) & 0xff);
        }

        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc = crc * 31 + (decoded[i] & 0xff) & 0xffff;
        }

        if (crc != ((encoded[len] & 0xff) << 8 | encoded[len + 1] & 0xff)) {
            return "";
        }

        // Any failure while building the UTF-8 string also falls back to the empty string.
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Runs first in the static block; the result becomes baseAlphabet, the source of the whole
     * number pool.
     */
    private static void initEncodedPool() {
        if (coder != coder) {
        }
        byte[] bs = {
            92, -37, -93, 100, 7, -113, 114, 39, 105, 62,
            -90, -97, -33, 80, -68, -52, -116, 11, 83, 100,
            55, -33, 35, 88, 57, 14, 118, -112, -33, -128,
            -116, -100, -88, 123, 3, -118, 33, -13, -45, -121,
            9, 50, 6, 63, 127, -66, 92, 111, 44, 121,
            51, -38, -105, 114, -125, -73, -39, -116, -42, -17,
            79, -20, 44, 63, 28, 107, -29, 42, 71, 11,
            -77, -25, -71, -2, -26, -33, -97, 1, -61, -50,
            -77, -116, -50, 57, 11, -97, 99, -9, 121, -50,
            -74, -109, -17, 64, -52, -33, -114, 59, 67, 74,
            28, -17, 19, 71, -57, 30, 70, 98, 34, 112,
            -100, -88, -53, 107, 115, -102, 64, 63, -61, 119,
            53, 110, 22, 50, -94, -96, 108, 127, -28, 91,
            35, -17, -29, 15, -13, -89, -3, -66, 38, 2,
            -15, -48, 60, 79, -128, -117, -45, 58, -122, 95,
            -93, -38, 48, -114, -10, -46, 23, 0, 12, 24,
            -11, -5, -125, 15, -23, -81, 83, 7, 87, 73,
            -122, -65, -16, 126, 19, -17, -84, 38, -15, -17,
            23, -1, 3, 121, -55, 46, 86, 111, 13, -51,
            -84, -65, -100, -28, 99, -86, -57, -88, 51, 103,
            41, 103, 102, 95, 31, -102, 124, -113, -52, 66,
            19, -6, -9, 20, -29, -105, -7, 91, 54, 15,
            111, -34, 76, 95, 60, 72, -61, -54, -89, 18,
            -109, -57, -55, -124, -58, -1, -65, -24, 28, 47,
            108, 6, -13, 26, 87, -29, 67, -9, -103, -71,
            -106, -81, -113, -41, -20, -1, 92, 92, -93, 106,
            7, 77, 1, 39, 105, 62, 96, 34, -33, 80,
            -68, 10, 51, 11, 83, -70, -16, 38, 35, 87,
            57, -63, -98, 79, 47, -128, -77, 94, -4, 123,
            0, -105, -25, 47, -46, 120, 9, 94, 7, 97,
            127, -80, 93, -60, 44, -85, 48, 44, 23, 68
        };
        baseAlphabet = decodeString(bs);
    }

    /**
     * Adds a target-seeking projectile to the active actor list; on arrival or timeout update sets
     * target.enabled and removes it.
     */
    public static void launch(int x, int y, Item2 target) {
        if (coder != coder) {
        }
        Actor.activeActors.addElement(new Projectile(x, y, target));
    }

    /**
     * poolTier is set before construction so the shared tier already matches this spawn when
     * update and draw next run.
     */
    public static void spawnFromOwner(int x, int y, boolean friendly,
                                     short damage, int slot, int tier, int armor, Unit owner) {
        if (coder != coder) {
        }
        poolTier = damage;
        Actor.activeActors.addElement(new Projectile(x, y, friendly, damage, slot, tier, armor, owner));
    }

    @Override
    public final void draw(ScaledGraphics g) {
        if (coder != coder) {
        }
        if (friendly) {
            // frameCounter modulo the cycle length picks the frame: ticks below pool entry 14 show
            // one sprite, the rest show the other.
            int hgCycleTicks = MainCanvas.frameCounter % numberPool[23];
            if (kind == numberPool[24]) {
                if (hgCycleTicks < numberPool[14]) {
                    SpriteCache.drawFrameSimple(g, numberPool[25], posX, posY, numberPool[2], numberPool[5]);
                    return;
                }
                SpriteCache.drawFrameSimple(g, numberPool[26], posX, posY, numberPool[2], numberPool[5]);
                return;
            }
            if (kind == numberPool[27]) {
                // Four-step cycle: the counter is compared against pool entries 14, 30, 32 and 15
                // in turn, and the first bound it falls below picks the sprite.
                int hgEffectCycle = MainCanvas.frameCounter % numberPool[28];
                if (hgEffectCycle < numberPool[14]) {
                    SpriteCache.drawFrameSimple(g, numberPool[29], posX, posY, numberPool[2], numberPool[5]);
                    return;
                } else if (hgEffectCycle < numberPool[30]) {
                    SpriteCache.drawFrameSimple(g, numberPool[31], posX, posY, numberPool[2], numberPool[5]);
                    return;
                } else if (hgEffectCycle < numberPool[32]) {
                    SpriteCache.drawFrameSimple(g, numberPool[29], posX, posY, numberPool[2], numberPool[5]);
                    return;
                } else if (hgEffectCycle < numberPool[15]) {
                    SpriteCache.drawFrameSimple(g, numberPool[33], posX, posY, numberPool[2], numberPool[5]);
                    return;
                }
            } else if (kind == numberPool[34]) {
                int r1Cycle = MainCanvas.frameCounter % numberPool[35];
                if (r1Cycle < numberPool[14]) {
                    SpriteCache.drawFrameSimple(g, numberPool[36], posX, posY, numberPool[2], numberPool[5]);
                    return;
                } else if (r1Cycle < numberPool[30]) {
                    SpriteCache.drawFrameSimple(g, numberPool[37], posX, posY, numberPool[2], numberPool[5]);
                    return;
                } else if (r1Cycle < numberPool[32]) {
                    SpriteCache.drawFrameSimple(g, numberPool[38], posX, posY, numberPool[2], numberPool[5]);
                    return;
                } else if (r1Cycle < numberPool[15]) {
                    SpriteCache.drawFrameSimple(g, numberPool[39], posX, posY, numberPool[2], numberPool[5]);
                    return;
                }
            } else if (kind == numberPool[40]) {
                int cuCycle = MainCanvas.frameCounter % numberPool[28];
                if (cuCycle < numberPool[14]) {
                    SpriteCache.drawFrameSimple(g, numberPool[41], posX, posY, numberPool[2], numberPool[5]);
                    return;
                } else if (cuCycle < numberPool[30]) {
                    SpriteCache.drawFrameSimple(g, numberPool[31], posX, posY, numberPool[2], numberPool[5]);
                    return;
                } else if (cuCycle < numberPool[32]) {
                    SpriteCache.drawFrameSimple(g, numberPool[42], posX, posY, numberPool[2], numberPool[5]);
                    return;
                } else if (cuCycle < numberPool[15]) {
                    SpriteCache.drawFrameSimple(g, numberPool[33], posX, posY, numberPool[2], numberPool[5]);
                    return;
                }
            } else if (kind == numberPool[43] || kind == numberPool[44]) {
                int d1Cycle = MainCanvas.frameCounter % numberPool[28];
                if (d1Cycle < numberPool[14]) {
                    SpriteCache.drawFrameSimple(g, numberPool[41], posX, posY, numberPool[2], numberPool[5]);
                    return;
                } else if (d1Cycle < numberPool[30]) {
                    SpriteCache.drawFrameSimple(g, numberPool[31], posX, posY, numberPool[2], numberPool[5]);
                    return;
                } else if (d1Cycle < numberPool[32]) {
                    SpriteCache.drawFrameSimple(g, numberPool[42], posX, posY, numberPool[2], numberPool[5]);
                    return;
                } else if (d1Cycle < numberPool[15]) {
                    SpriteCache.drawFrameSimple(g, numberPool[33], posX, posY, numberPool[2], numberPool[5]);
                    return;
                }
            }
            return;
        }

        // Four bands of poolTier, each above the next lower bound and at most the upper one; only
        // the highest band uses the direction row frame, and a poolTier of zero or less draws no
        // body.
        if (poolTier > numberPool[9]) {
            g.drawRegion(Assets.projectileSheet, numberPool[2], frame * numberPool[45], numberPool[46], numberPool[45],
                    muzzleFlashAlphaIndex, posX, posY, numberPool[2]);
        } else if (poolTier > numberPool[11] && poolTier <= numberPool[9]) {
            g.drawRegion(Assets.projectileSheet, numberPool[2], numberPool[2], numberPool[22], numberPool[22],
                    muzzleFlashAlphaIndex, posX, posY, numberPool[2]);
        } else if (poolTier > numberPool[13] && poolTier <= numberPool[11]) {
            g.drawRegion(Assets.projectileSheet, numberPool[2], numberPool[2], numberPool[30], numberPool[30],
                    muzzleFlashAlphaIndex, posX, posY, numberPool[2]);
        } else if (poolTier > 0 && poolTier <= numberPool[13]) {
            g.drawRegion(Assets.projectileSheet, numberPool[2], numberPool[2], numberPool[30], numberPool[30],
                    muzzleFlashAlphaIndex, posX, posY, numberPool[2]);
        }
        // Null entries are skipped; the list is shared, so one projectile's draw paints trails
        // left by all of them.
        for (int i = numberPool[2]; i < trails.size(); i++) {
            AnimatedSprite trail = (AnimatedSprite) trails.elementAt(i);
            if (trail != null) trail.draw(g);
        }
    }

    @Override
    public final void update() {
        if (coder != coder) {
        }
        AnimatedSprite clone;
        // The same poolTier bands as draw choose the AnimatedSprite type, so trail and body sizes
        // change together.
        if (poolTier > numberPool[9]) {
            clone = new AnimatedSprite(posX, posY, numberPool[10]);
            trails.addElement(clone);
        } else if (poolTier > numberPool[11] && poolTier <= numberPool[9]) {
            clone = new AnimatedSprite(posX, posY, numberPool[12]);
            trails.addElement(clone);
        } else if (poolTier > numberPool[13] && poolTier <= numberPool[11]) {
            clone = new AnimatedSprite(posX, posY, numberPool[14]);
            trails.addElement(clone);
        } else if (poolTier > 0 && poolTier <= numberPool[13]) {
            clone = new AnimatedSprite(posX, posY, numberPool[5]);
            trails.addElement(clone);
        }

        if (owner != null) {
            int tx = owner.posX - posX;
            // The aim point is raised above the owner's base by baseHeight2 shifted right by pool
            // entry 3.
            int ty = owner.posY - (owner.baseHeight2 >> numberPool[3]) - posY;
            int targetHeading;
            int headingErr;

            age += numberPool[3];
            // Steering in this block stops once both axis distances fall below pool entry 15 or
            // age passes pool entry 16.
            if ((TrigTable.absValue(tx) >= numberPool[15] || TrigTable.absValue(ty) >= numberPool[15])
                    && age <= numberPool[16]) {
                targetHeading = TrigTable.arcTan2(tx, ty);
                headingErr = Math.abs(targetHeading - heading);
                // The heading turns only if it is already close to the target heading or the
                // target is farther than the square root of pool entry 17; otherwise it keeps
                // flying straight.
                if (headingErr < numberPool[4] || tx * tx + ty * ty > numberPool[17]) {
                    // Errors under one turn step snap straight to the target heading; larger
                    // errors turn by exactly pool entry 18 per tick.
                    if (Math.abs(targetHeading - heading) < numberPool[18]) {
                        heading = targetHeading;
                    } else {
                        // Turns the positive way when the difference lies in [0, pool entry 8) or
                        // is below pool entry 19, which covers the wrap-around case; otherwise it
                        // turns the negative way.
                        if (targetHeading - heading >= 0 && targetHeading - heading < numberPool[8]
                                || targetHeading - heading < numberPool[19]) {
                            heading = TrigTable.normalizeAngle(heading + numberPool[18]);
                        } else {
                            heading = TrigTable.normalizeAngle(heading - numberPool[18]);
                        }
                    }
                }
                // Speed rises by pool entry 21 per tick up to pool entry 20; setHeading then
                // rebuilds velocity from the new speed and heading.
                if (speed < numberPool[20]) speed += numberPool[21];
                setHeading(heading);
                // Each step adds the remaining distance to velocity and shifts right by pool entry
                // 0, so the projectile closes a fraction of the gap plus its own velocity.
                tx = tx + velX >> numberPool[0];
                posX += tx;
                ty = ty + velY >> numberPool[0];
                posY += ty;
                // The sprite direction comes from the step just taken, with y negated, not from
                // heading.
                int angle = TrigTable.arcTan2(tx, -ty);
                int idx = numberPool[2];
                for (int i = numberPool[2]; i < directionThresholds.length - numberPool[3]; i++) {
                    if (angle >= directionThresholds[i] && angle <= directionThresholds[i + numberPool[3]]) {
                        // Direction indices at or above pool entry 15 fold back to pool entry 2;
                        // if no bracket matches, idx stays at pool entry 2.
                        idx = (i >= numberPool[15]) ? numberPool[2] : i;
                        break;
                    }
                }
                // frameIndex drives both the sheet row and the drawRegion transform used by draw.
                frameIndex = idx;
                frame = shadowTable[frameIndex];
                muzzleFlashAlphaIndex = directionIndices[frameIndex];
            }
        }

        int targetX = numberPool[2];
        int targetY = numberPool[2];
        if (mode == 0) {
            targetX = owner.posX - posX;
            // Mode 0 aims below owner.posY by pool entry 0 and, unlike the block above,
            // dereferences owner directly.
            targetY = owner.posY - numberPool[0] - posY;

            age += numberPool[3];
            // In either of these two owner states the projectile is pulled a further fraction of
            // the gap, divided by pool entry 10, toward the owner.
            if (owner.state == numberPool[12] || owner.state == numberPool[22]) {
                posX += (owner.posX - posX) / numberPool[10];
                posY += (owner.posY - posY) / numberPool[10];
            }

            // A hit needs both axis distances below pool entry 15; timing out past pool entry 16
            // also counts. Damage is applied, the actor removed, and the early return skips this
            // tick's trail ageing.
            if (TrigTable.absValue(targetX) < numberPool[15] && TrigTable.absValue(targetY) < numberPool[15]
                    || age > numberPool[16]) {
                owner.applyDamage(slot, power, friendly, kind);
                Actor.activeActors.removeElement(this);

                return;
            }
        } else if (mode == numberPool[3]) {
            targetX = target.posX - posX;
            targetY = target.posY - numberPool[0] - posY;

            age += numberPool[3];
            if (TrigTable.absValue(targetX) < numberPool[15] && TrigTable.absValue(targetY) < numberPool[15]
                    || age > numberPool[16]) {
                // Reaching the target or timing out sets enabled to the truth of pool entry 3
                // being non-zero, then removes the projectile.
                target.enabled = numberPool[3] != 0;
                Actor.activeActors.removeElement(this);

                return;
            }
        }

        // Heading changes here update only the heading field; velX and velY pick them up the next
        // time setHeading runs.
        int targetHeading = TrigTable.arcTan2(targetX, targetY);
        if (Math.abs(targetHeading - heading) < numberPool[4]
                || targetX * targetX + targetY * targetY > numberPool[17]) {
            if (Math.abs(targetHeading - heading) < numberPool[18]) {
                heading = targetHeading;
            } else {
                if (targetHeading - heading >= 0 && targetHeading - heading < numberPool[8]
                        || targetHeading - heading < numberPool[19]) {
                    heading = TrigTable.normalizeAngle(heading + numberPool[18]);
                } else {
                    heading = TrigTable.normalizeAngle(heading - numberPool[18]);
                }
            }
        }

        // Same fractional move as in the owner block, so a projectile with an owner moves twice
        // per tick.
        targetX = targetX + velX >> numberPool[0];
        posX += targetX;
        targetY = targetY + velY >> numberPool[0];
        posY += targetY;

        // Each trail advances one frame and is dropped once its frame passes pool entry 5; the i--
        // keeps the loop from skipping the element that shifts into the removed slot.
        for (int i = numberPool[2]; i < trails.size(); i++) {
            clone = (AnimatedSprite) trails.elementAt(i);
            clone.advanceFrame();
            if (clone.frame > numberPool[5]) trails.removeElementAt(i--);
        }
    }
}
