/*
 * Runs a homing projectile effect that steers each tick toward either its owning Unit or an
 * ItemInfo target, and is removed from Effect.active once it gets close or grows too old. Every
 * tuning number comes from intConstants, which the first static block builds by decoding the byte
 * table into encodedConstants and then unpacking that string four chars per int. The second static
 * block uses those ints to build frameTable, imageTable and angleBands, so the two blocks must
 * stay in that textual order. Trail particles live in the static effects vector, and power and
 * frameIndex are static too, so all live missiles share them.
 */
package game5;

import java.util.Vector;

public final class Missile extends Effect {
    private boolean alive;
    private int animFrame;
    /**
     * Limits of the direction sectors; update matches the angle of each step against consecutive
     * pairs of entries to pick a sprite row.
     */
    private static int[] angleBands;
    private int age;
    private int kind;
    private int   mode;
    /**
     * Set only by the first constructor; the second leaves it null, which makes update skip the
     * owner-steering block.
     */
    private Unit  owner;
    private ItemInfo target;
    /**
     * Angle in TrigTables units; velX and velY are derived from it and speed, but only when
     * setHeading or one of the explicit recomputations runs.
     */
    private int heading;
    private int velX, velY;
    private int posX, posY;
    private int group;
    private int slot;
    /**
     * Read by setHeading when it computes velocity, so each constructor assigns it before the
     * first setHeading call.
     */
    private short speed;
    /**
     * Static, so each spawnOnOwner call changes the trail particle type and image size for every
     * live missile, not just the new one.
     */
    private static int power;
    private int shotTimer;
    private boolean isGround;
    private int tableIndex;
    /**
     * Filled only by decodeConstants; any method or static block that reads it must run after the
     * first static block.
     */
    private static int[] intConstants;
    static {
        initEncodedBytes();
        decodeConstants();
    }

    /**
     * Builds a missile that flies to its owner; scale is not used here, because spawnOnOwner
     * stores it in the static power.
     */
    private Missile(int x, int y, boolean dead, short scale, int typeId, int group, int slot, Unit owner) {
        super();
        this.speed     = (short) intConstants[1];
        this.alive     = intConstants[2] != 0;
        this.shotTimer = intConstants[3];
        this.animFrame = intConstants[2];
        this.mode      = intConstants[2];
        this.posX = x;
        this.posY = y;
        this.isGround = dead;
        this.kind  = typeId;
        this.group = group;
        this.slot  = slot;
        this.owner = owner;

        // A ground missile takes its heading from shotTimer times intConstants[4]; shotTimer then
        // advances and wraps to intConstants[3] once it passes intConstants[5].
        if (dead) {
            setHeading(shotTimer * intConstants[4]);
            shotTimer += intConstants[3];
            if (shotTimer > intConstants[5]) {
                shotTimer = intConstants[3];
            }
        } else if (x > owner.posX) {
            setHeading(intConstants[6]);
        } else {
            setHeading(intConstants[7]);
        }
    }

    /**
     * Builds a missile that flies to an ItemInfo; its mode equals intConstants[3], which selects
     * the target branch in update.
     */
    private Missile(int x, int y, ItemInfo target) {
        super();
        this.speed     = (short) intConstants[1];
        this.alive     = intConstants[2] != 0;
        this.shotTimer = intConstants[3];
        this.animFrame = intConstants[2];
        this.mode      = intConstants[3];
        this.posX = x;
        this.posY = y;
        this.target = target;
        if (x > target.x) {
            setHeading(intConstants[6]);
        } else {
            setHeading(intConstants[7]);
        }
        // This replaces the side-based heading chosen above with intConstants[8], and velocity is
        // then recomputed from that heading.
        speed = (short) intConstants[1];
        heading = intConstants[8];
        velX = speed * TrigTables.cos(heading) >> intConstants[0];
        velY = speed * TrigTables.sin(heading) >> intConstants[0];
    }

    /**
     * Adds the missile to the shared Effect.active vector, whose owner is expected to call update
     * and draw on it.
     */
    public static void spawnOnTarget(int x, int y, ItemInfo target) {
        Effect.active.addElement(new Missile(x, y, target));
    }

    /**
     * Each output byte is the input byte XORed with (i*13) and a key byte, minus a second key
     * byte, all masked to 8 bits. The last two input bytes carry a big-endian 16-bit checksum of
     * the result, and the method returns "" when that check or the UTF-8 decode fails.
     */
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[0];
        int i;
        for (i = 0; i < len; i++) {
            buf[i] = (byte) ((data[i] & 0xFF ^
                              (i * 13) & 0xFF ^
                              (key[(i * 7 + 3) & 0xF] & 0xFF)) -
                              (key[i & 0xF] & 0xFF) & 0xFF);
        }
        // Rolling hash: sum = sum*31 + byte, kept to 16 bits. For decoded bytes 1 and 2 it gives
        // 1*31 + 2 = 33.
        int sum = 0;
        for (i = 0; i < len; i++) {
            sum = (sum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Packs each group of four chars big-endian into one int, so chars "\0\0\1\2" give 258. A char
     * above 0xFF would spill into its neighbour's bits, and any chars past the last full group of
     * four are ignored.
     */
    private static void decodeConstants() {
        String s = encodedConstants;
        int count = s.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            intConstants[i] = (s.charAt(i * 4) << 24)
                            | (s.charAt(i * 4 + 1) << 16)
                            | (s.charAt(i * 4 + 2) << 8)
                            | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Records scale in the static power before adding the missile, so the new value takes effect
     * on the next update of any missile.
     */
    public static void spawnOnOwner(int x, int y, boolean dead, short scale, int typeId, int group, int slot, Unit owner) {
        power = scale;
        Effect.active.addElement(new Missile(x, y, dead, scale, typeId, group, slot, owner));
    }

    /**
     * Each tick this adds one trail particle, optionally steers toward the owner and picks a
     * sprite row, then checks arrival and moves again, and finally ages the shared particles.
     */
    @Override
    public final void update() {
        // The power ranges are tested top down and each ends inclusive at the next limit; a power
        // of zero or less adds no particle.
        if (power > intConstants[9]) {
            AnimatedSprite particle = new AnimatedSprite(posX, posY, intConstants[10]);
            effects.addElement(particle);
        } else if (power > intConstants[11] && power <= intConstants[9]) {
            AnimatedSprite particle = new AnimatedSprite(posX, posY, intConstants[12]);
            effects.addElement(particle);
        } else if (power > intConstants[13] && power <= intConstants[11]) {
            AnimatedSprite particle = new AnimatedSprite(posX, posY, intConstants[14]);
            effects.addElement(particle);
        } else if (power > 0 && power <= intConstants[13]) {
            AnimatedSprite particle = new AnimatedSprite(posX, posY, intConstants[5]);
            effects.addElement(particle);
        }
        // Only owner missiles take this path. Their age grows here and again in the mode branch
        // below, so they reach the intConstants[16] age limit in fewer ticks.
        if (owner != null) {
            int ownerDx = owner.posX - posX;
            // Aims above the owner's posY by baseY shifted right by intConstants[3].
            int ownerDy = owner.posY - (owner.baseY >> intConstants[3]) - posY;
            age += intConstants[3];
            if ((TrigTables.abs(ownerDx) >= intConstants[15] || TrigTables.abs(ownerDy) >= intConstants[15]) && age <= intConstants[16]) {
                int angle = TrigTables.atan2(ownerDx, ownerDy);
                // Turning happens only when the heading already lies within intConstants[4] of the
                // aim angle or the squared distance exceeds intConstants[17]. The difference is
                // taken without wrapping, so the extra comparisons decide which way to rotate
                // across the angle seam.
                if (Math.abs(angle - heading) < intConstants[4] || ownerDx * ownerDx + ownerDy * ownerDy > intConstants[17]) {
                    if (Math.abs(angle - heading) < intConstants[18]) {
                        heading = angle;
                    } else if (angle - heading >= 0 && angle - heading < intConstants[8] || angle - heading < intConstants[19]) {
                        heading = TrigTables.normalizeAngle(heading + intConstants[18]);
                    } else {
                        heading = TrigTables.normalizeAngle(heading - intConstants[18]);
                    }
                }
                // Speed rises by intConstants[21] per tick until it reaches intConstants[20], and
                // velocity is recomputed right after.
                if (speed < intConstants[20]) {
                    speed += intConstants[21];
                }
                velX = speed * TrigTables.cos(heading) >> intConstants[0];
                velY = speed * TrigTables.sin(heading) >> intConstants[0];
                // Shift binds looser than +, so this is (offset + velocity) >> intConstants[0].
                // The missile closes a fixed fraction of the gap plus its own velocity, and a
                // negative sum rounds toward minus infinity.
                int stepX = ownerDx + velX >> intConstants[0];
                posX += stepX;
                int stepY = ownerDy + velY >> intConstants[0];
                posY += stepY;
                // sprite direction follows the angle of the step just taken
                int moveAngle = TrigTables.atan2(stepX, -stepY);
                int band = intConstants[2];
                // Takes the first k whose pair of band limits brackets the angle. An angle that no
                // pair brackets keeps band at intConstants[2].
                for (int k = intConstants[2]; k < angleBands.length - intConstants[3]; k++) {
                    if (moveAngle >= angleBands[k] && moveAngle <= angleBands[k + intConstants[3]]) {
                        // imageTable holds intConstants[15] entries, so any k at or beyond that is
                        // sent back to intConstants[2] before it is used as an index.
                        band = k >= intConstants[15] ? intConstants[2] : k;
                        break;
                    }
                }
                tableIndex = band;
                animFrame = frameTable[tableIndex];
                // frameIndex is static, so the last missile to reach this line sets the image
                // transform that every missile draws with.
                frameIndex = imageTable[tableIndex];
            }
        }
        int dx = intConstants[2];
        int dy = intConstants[2];
        // A mode that is neither 0 nor intConstants[3] skips both branches, so dx and dy keep
        // their initial values.
        if (mode != 0) {
            if (mode == intConstants[3]) {
                dx = target.x - posX;
                dy = target.y - intConstants[0] - posY;
                age += intConstants[3];
                // Arrival means both axis gaps are under intConstants[15]; age past
                // intConstants[16] also ends the flight.
                if (TrigTables.abs(dx) < intConstants[15] && TrigTables.abs(dy) < intConstants[15] || age > intConstants[16]) {
                    // Sets target.visible from the comparison, then removes the missile; the
                    // return stops this tick's further movement and particle ageing.
                    target.visible = intConstants[3] != 0;
                    Effect.active.removeElement(this);
                    return;
                }
            }
        } else {
            dx = owner.posX - posX;
            dy = owner.posY - intConstants[0] - posY;
            age += intConstants[3];
            // When the owner is in either of these action states, the missile also jumps
            // 1/intConstants[10] of the remaining gap, which speeds up its return.
            if (owner.actionState == intConstants[12] || owner.actionState == intConstants[22]) {
                posX += (owner.posX - posX) / intConstants[10];
                posY += (owner.posY - posY) / intConstants[10];
            }
            // Before removing itself, the missile reports its group, slot, ground flag and kind to
            // the owner through showDamage.
            if (TrigTables.abs(dx) < intConstants[15] && TrigTables.abs(dy) < intConstants[15] || age > intConstants[16]) {
                owner.showDamage(group, slot, isGround, kind);
                Effect.active.removeElement(this);
                return;
            }
        }
        // Same turn rule as the owner block, but velX and velY are not recomputed here, so the
        // step below still uses the velocity from before this turn.
        int angle = TrigTables.atan2(dx, dy);
        if (Math.abs(angle - heading) < intConstants[4] || dx * dx + dy * dy > intConstants[17]) {
            if (Math.abs(angle - heading) < intConstants[18]) {
                heading = angle;
            } else if (angle - heading >= 0 && angle - heading < intConstants[8] || angle - heading < intConstants[19]) {
                heading = TrigTables.normalizeAngle(heading + intConstants[18]);
            } else {
                heading = TrigTables.normalizeAngle(heading - intConstants[18]);
            }
        }
        // Owner missiles have already stepped once this tick in the owner block; this is their
        // second step.
        int stepX = dx + velX >> intConstants[0];
        posX += stepX;
        int stepY = dy + velY >> intConstants[0];
        posY += stepY;
        // Ages every shared particle once per missile update, so several live missiles age the
        // trail faster. n-- after a removal keeps the next element from being skipped.
        for (int n = intConstants[2]; n < effects.size(); n++) {
            AnimatedSprite p = (AnimatedSprite) effects.elementAt(n);
            p.advance();
            if (p.frame > intConstants[5]) {
                effects.removeElementAt(n--);
            }
        }
    }

    /**
     * Ground missiles cycle sprite frames on the global frame counter; airborne ones draw a region
     * of World.missileImage and then the shared trail.
     */
    @Override
    public final void draw(ScaledGraphics g) {
        int delay;
        if (isGround) {
            // Each kind has its own period. Delays at or past the last threshold in a chain draw
            // nothing, so the sprite blinks for the rest of the period.
            delay = GameCanvas.frameCounter % intConstants[23];
            if (kind == intConstants[24]) {
                if (delay < intConstants[14]) {
                    SpriteCache.drawFrameAt(g, intConstants[25], posX, posY, intConstants[2], intConstants[5]);
                } else {
                    SpriteCache.drawFrameAt(g, intConstants[26], posX, posY, intConstants[2], intConstants[5]);
                }
            } else if (kind == intConstants[27]) {
                delay = GameCanvas.frameCounter % intConstants[28];
                if (delay < intConstants[14]) {
                    SpriteCache.drawFrameAt(g, intConstants[29], posX, posY, intConstants[2], intConstants[5]);
                } else if (delay < intConstants[30]) {
                    SpriteCache.drawFrameAt(g, intConstants[31], posX, posY, intConstants[2], intConstants[5]);
                } else if (delay < intConstants[32]) {
                    SpriteCache.drawFrameAt(g, intConstants[29], posX, posY, intConstants[2], intConstants[5]);
                } else if (delay < intConstants[15]) {
                    SpriteCache.drawFrameAt(g, intConstants[33], posX, posY, intConstants[2], intConstants[5]);
                }
            } else if (kind == intConstants[34]) {
                delay = GameCanvas.frameCounter % intConstants[35];
                if (delay < intConstants[14]) {
                    SpriteCache.drawFrameAt(g, intConstants[36], posX, posY, intConstants[2], intConstants[5]);
                } else if (delay < intConstants[30]) {
                    SpriteCache.drawFrameAt(g, intConstants[37], posX, posY, intConstants[2], intConstants[5]);
                } else if (delay < intConstants[32]) {
                    SpriteCache.drawFrameAt(g, intConstants[38], posX, posY, intConstants[2], intConstants[5]);
                } else if (delay < intConstants[15]) {
                    SpriteCache.drawFrameAt(g, intConstants[39], posX, posY, intConstants[2], intConstants[5]);
                }
            } else if (kind == intConstants[40]) {
                delay = GameCanvas.frameCounter % intConstants[28];
                if (delay < intConstants[14]) {
                    SpriteCache.drawFrameAt(g, intConstants[41], posX, posY, intConstants[2], intConstants[5]);
                } else if (delay < intConstants[30]) {
                    SpriteCache.drawFrameAt(g, intConstants[31], posX, posY, intConstants[2], intConstants[5]);
                } else if (delay < intConstants[32]) {
                    SpriteCache.drawFrameAt(g, intConstants[42], posX, posY, intConstants[2], intConstants[5]);
                } else if (delay < intConstants[15]) {
                    SpriteCache.drawFrameAt(g, intConstants[33], posX, posY, intConstants[2], intConstants[5]);
                }
            } else if (kind == intConstants[43] || kind == intConstants[44]) {
                delay = GameCanvas.frameCounter % intConstants[28];
                if (delay < intConstants[14]) {
                    SpriteCache.drawFrameAt(g, intConstants[41], posX, posY, intConstants[2], intConstants[5]);
                } else if (delay < intConstants[30]) {
                    SpriteCache.drawFrameAt(g, intConstants[31], posX, posY, intConstants[2], intConstants[5]);
                } else if (delay < intConstants[32]) {
                    SpriteCache.drawFrameAt(g, intConstants[42], posX, posY, intConstants[2], intConstants[5]);
                } else if (delay < intConstants[15]) {
                    SpriteCache.drawFrameAt(g, intConstants[33], posX, posY, intConstants[2], intConstants[5]);
                }
            }
            // The return means ground missiles never draw missileImage or the trail particles.
            return;
        }
        if (power > intConstants[9]) {
            // Only the top power range scales the third argument by animFrame, so the strip chosen
            // follows the direction band set in update.
            g.drawRegion(World.missileImage, intConstants[2], animFrame * intConstants[45], intConstants[46], intConstants[45], frameIndex, posX, posY, intConstants[2]);
        } else if (power > intConstants[11] && power <= intConstants[9]) {
            g.drawRegion(World.missileImage, intConstants[2], intConstants[2], intConstants[22], intConstants[22], frameIndex, posX, posY, intConstants[2]);
        } else if (power > intConstants[13] && power <= intConstants[11]) {
            g.drawRegion(World.missileImage, intConstants[2], intConstants[2], intConstants[30], intConstants[30], frameIndex, posX, posY, intConstants[2]);
        } else if (power > 0 && power <= intConstants[13]) {
            g.drawRegion(World.missileImage, intConstants[2], intConstants[2], intConstants[30], intConstants[30], frameIndex, posX, posY, intConstants[2]);
        }
        // Draws the same static particle list that update advances, skipping null entries.
        for (int i = intConstants[2]; i < effects.size(); i++) {
            AnimatedSprite p = (AnimatedSprite) effects.elementAt(i);
            if (p != null) {
                p.draw(g);
            }
        }
    }

    /**
     * Velocity is fixed-point: speed times the TrigTables cosine or sine, shifted right by
     * intConstants[0].
     */
    private void setHeading(int angle) {
        heading = angle;
        velX = speed * TrigTables.cos(heading) >> intConstants[0];
        velY = speed * TrigTables.sin(heading) >> intConstants[0];
    }
    private static int frameIndex;
    /**
     * Holds the AnimatedSprite trail particles shared by all missiles; update adds and removes
     * entries and draw renders them.
     */
    private static Vector effects;
    private static byte[] frameTable;
    private static int[] imageTable;
    private static String encodedConstants;
    // only read by the self-comparison guards, which never pass
    private static int guardValue;
    static {
        effects = new Vector();
        frameIndex = intConstants[2];
        byte[] tempFrames = new byte[intConstants[47]];
        tempFrames[intConstants[2]] = (byte) intConstants[2];
        tempFrames[intConstants[3]] = (byte) intConstants[3];
        tempFrames[intConstants[10]] = (byte) intConstants[10];
        tempFrames[intConstants[5]] = (byte) intConstants[3];
        tempFrames[intConstants[14]] = (byte) intConstants[2];
        tempFrames[intConstants[12]] = (byte) intConstants[3];
        tempFrames[intConstants[48]] = (byte) intConstants[10];
        tempFrames[intConstants[23]] = (byte) intConstants[3];
        tempFrames[intConstants[30]] = (byte) intConstants[2];
        tempFrames[intConstants[49]] = (byte) intConstants[3];
        tempFrames[intConstants[0]] = (byte) intConstants[10];
        tempFrames[intConstants[50]] = (byte) intConstants[3];
        tempFrames[intConstants[32]] = (byte) intConstants[2];
        tempFrames[intConstants[51]] = (byte) intConstants[3];
        tempFrames[intConstants[22]] = (byte) intConstants[10];
        tempFrames[intConstants[18]] = (byte) intConstants[3];
        tempFrames[intConstants[15]] = (byte) intConstants[2];
        tempFrames[intConstants[35]] = (byte) intConstants[3];
        tempFrames[intConstants[52]] = (byte) intConstants[10];
        tempFrames[intConstants[53]] = (byte) intConstants[3];
        tempFrames[intConstants[28]] = (byte) intConstants[2];
        tempFrames[intConstants[54]] = (byte) intConstants[3];
        tempFrames[intConstants[55]] = (byte) intConstants[10];
        tempFrames[intConstants[45]] = (byte) intConstants[3];
        tempFrames[intConstants[56]] = (byte) intConstants[2];
        frameTable = tempFrames;
        // Maps a direction band to the frameIndex value that draw passes to drawRegion.
        int[] tempIndices = new int[intConstants[15]];
        tempIndices[intConstants[2]] = intConstants[2];
        tempIndices[intConstants[3]] = intConstants[2];
        tempIndices[intConstants[10]] = intConstants[2];
        tempIndices[intConstants[5]] = intConstants[23];
        tempIndices[intConstants[14]] = intConstants[48];
        tempIndices[intConstants[12]] = intConstants[48];
        tempIndices[intConstants[48]] = intConstants[48];
        tempIndices[intConstants[23]] = intConstants[10];
        tempIndices[intConstants[30]] = intConstants[10];
        tempIndices[intConstants[49]] = intConstants[5];
        tempIndices[intConstants[0]] = intConstants[5];
        tempIndices[intConstants[50]] = intConstants[14];
        tempIndices[intConstants[32]] = intConstants[12];
        tempIndices[intConstants[51]] = intConstants[12];
        tempIndices[intConstants[22]] = intConstants[12];
        tempIndices[intConstants[18]] = intConstants[3];
        imageTable = tempIndices;
        // Band limits compared pairwise in update, so neighbouring entries must be ascending for
        // each angle to find its band.
        int[] tempBands = new int[intConstants[52]];
        tempBands[intConstants[2]] = intConstants[2];
        tempBands[intConstants[3]] = intConstants[18];
        tempBands[intConstants[10]] = intConstants[57];
        tempBands[intConstants[5]] = intConstants[58];
        tempBands[intConstants[14]] = intConstants[59];
        tempBands[intConstants[12]] = intConstants[60];
        tempBands[intConstants[48]] = intConstants[61];
        tempBands[intConstants[23]] = intConstants[62];
        tempBands[intConstants[30]] = intConstants[63];
        tempBands[intConstants[49]] = intConstants[64];
        tempBands[intConstants[0]] = intConstants[65];
        tempBands[intConstants[50]] = intConstants[66];
        tempBands[intConstants[32]] = intConstants[67];
        tempBands[intConstants[51]] = intConstants[68];
        tempBands[intConstants[22]] = intConstants[69];
        tempBands[intConstants[18]] = intConstants[70];
        tempBands[intConstants[15]] = intConstants[71];
        tempBands[intConstants[35]] = intConstants[72];
        angleBands = tempBands;
    }
    /**
     * Feeds decodeString, whose result becomes encodedConstants; the first static block calls this
     * before decodeConstants reads that string.
     */
    private static void initEncodedBytes() {
        byte[] data = new byte[]{
                92, -37, -93, 100, 7, -113, 114, 39,
                105, 62, -90, -97, -33, 80, -68, -52,
                -116, 11, 83, 100, 55, -33, 35, 88,
                57, 14, 118, -112, -33, -128, -116, -100,
                -88, 123, 3, -118, 33, -13, -45, -121,
                9, 50, 6, 63, 127, -66, 92, 111,
                44, 121, 51, -38, -105, 114, -125, -73,
                -39, -116, -42, -17, 79, -20, 44, 63,
                28, 107, -29, 42, 71, 11, -77, -25,
                -71, -2, -26, -33, -97, 1, -61, -50,
                -77, -116, -50, 57, 11, -97, 99, -9,
                121, -50, -74, -109, -17, 64, -52, -33,
                -114, 59, 67, 74, 28, -17, 19, 71,
                -57, 30, 70, 98, 34, 112, -100, -88,
                -53, 107, 115, -102, 64, 63, -61, 119,
                53, 110, 22, 50, -94, -96, 108, 127,
                -28, 91, 35, -17, -29, 15, -13, -89,
                -3, -66, 38, 2, -15, -48, 60, 79,
                -128, -117, -45, 58, -122, 95, -93, -38,
                48, -114, -10, -46, 23, 0, 12, 24,
                -11, -5, -125, 15, -23, -81, 83, 7,
                87, 73, -122, -65, -16, 126, 19, -17,
                -84, 38, -15, -17, 23, -1, 3, 121,
                -55, 46, 86, 111, 13, -51, -84, -65,
                -100, -28, 99, -86, -57, -88, 51, 103,
                41, 103, 102, 95, 31, -102, 124, -113,
                -52, 66, 19, -6, -9, 20, -29, -105,
                -7, 91, 54, 15, 111, -34, 76, 95,
                60, 72, -61, -54, -89, 18, -109, -57,
                -55, -124, -58, -1, -65, -24, 28, 47,
                108, 6, -13, 26, 87, -29, 67, -9,
                -103, -71, -106, -81, -113, -41, -20, -1,
                92, 92, -93, 106, 7, 77, 1, 39,
                105, 62, 96, 34, -33, 80, -68, 10,
                51, 11, 83, -70, -16, 38, 35, 87,
                57, -63, -98, 79, 47, -128, -77, 94,
                -4, 123, 0, -105, -25, 47, -46, 120,
                9, 94, 7, 97, 127, -80, 93, -60,
                44, -85, 48, 44, 23, 68
        };
        encodedConstants = decodeString(data);
    }
}
