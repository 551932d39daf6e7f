/*
 * Models a homing projectile that, each update, turns its heading toward a moving goal, moves
 * toward it, and on arrival or timeout either damages an Actor owner or sets a SpriteInfo target
 * visible, then removes itself from Effect.activeList. Every tuning value is read from the static
 * constants table. The static initializer fills that table by decoding initEncodedTable's bytes
 * through decryptBytes and then unpacking them in initConstants, and only then builds the frame,
 * flag and angle lookup tables. That order is required, because each later step indexes constants.
 * sizeClass, tileId and the bullets trail Vector are static, so every live instance reads and
 * changes the same values.
 */
package game19;

import java.util.Vector;

public final class HomingBullet extends Effect
{

    /**
     * Row of the bullet image drawn in the largest size band; set from frameTable for the current
     * direction segment.
     */
    private int frameIndex;
    /**
     * Static size band, written by spawn. Each spawn therefore changes the trail type and drawn
     * region for all live bullets, not only the new one.
     */
    private static int sizeClass;
    /**
     * Goal of bullets made by the eight-argument constructor; null for bullets made by
     * spawnHoming, which skips the first steering block in update.
     */
    private Actor owner;
    /**
     * Chooses the animated-sprite branch of render and is passed to applyDamage on impact.
     */
    private boolean isEffect;
    private boolean active;
    private int kind;
    private int slot;
    private int variant;
    /**
     * Static image transform value taken from flagTable; the bullet updated most recently decides
     * it for every bullet drawn afterwards.
     */
    private static int tileId;
    /**
     * Selects the goal branch in update: the first constructor stores constants[2], and
     * spawnHoming's constructor stores constants[3].
     */
    private int mode;
    private int posX;
    /**
     * Current heading in TrigMath units; dx and dy are derived from it and speed.
     */
    private int angle;
    private int segment;
    private int posY;
    private int count;
    /**
     * Per-update velocity components, speed times the cosine or sine of angle, scaled down by
     * shifting right by constants[0].
     */
    private int dx;
    private int dy;
    private SpriteInfo target;
    /**
     * Grows by constants[21] per steered update until it reaches constants[20].
     */
    private short speed;
    /**
     * Counts updates toward the constants[16] lifetime limit. For owner-bound bullets it is
     * increased in both the steering block and the owner branch of update.
     */
    private int ticks;
    /**
     * Maps a direction segment to an image row; indexed by segment.
     */
    private static byte frameTable[];
    /**
     * Maps a direction segment to the tileId transform; its length is constants[15].
     */
    private static int flagTable[];
    /**
     * Trail animations shared by all instances. Every update adds one and advances all of them,
     * and render draws them.
     */
    private static Vector bullets;
    private static int opCheck;
    private static int constants[];
    /**
     * Inclusive angle ranges read as consecutive pairs (i, i+1); the first pair containing the
     * movement angle gives the direction segment.
     */
    private static int angleBounds[];
   
    /**
     * Decoded text that initConstants packs into ints, four chars per value.
     */
    private static String encodedTable;

    /**
     * Assigns speed before calling setHeading, because setHeading computes dx and dy from speed. A
     * bullet with port set takes its heading from count times constants[4]; afterwards count
     * advances and wraps back to constants[3] once it passes constants[5]. Otherwise the heading
     * is constants[6] or constants[7], depending on whether the bullet starts to the right of the
     * owner's x.
     */
    private HomingBullet(int x, int y, boolean port, short body, int needMove,int shipNum, int grade, Actor shipType)
    {
        speed = (short) constants[1];
        active = constants[2] != 0;
        count = constants[3];
        frameIndex = constants[2];
        mode = constants[2];
        posX = x;
        posY = y;
        isEffect = port;
        kind = needMove;
        slot = shipNum;
        variant = grade;
        owner = shipType;
        if(port)
        {
            setHeading(count * constants[4]);
            count += constants[3];
            if(count > constants[5])
            {
                count = constants[3];
            }
        } else
        if(x > owner.posX)
            setHeading(constants[6]);
        else
            setHeading(constants[7]);
    }

    /**
     * Follows the same start-up order as the other constructor, but sets mode to constants[3] and
     * leaves owner null. The side-based setHeading result is then replaced: angle becomes
     * constants[8], and dx and dy are recomputed from it.
     */
    private HomingBullet(int x, int y, SpriteInfo shipType)
    {
        speed = (short) constants[1];
        active = constants[2] != 0;
        count = constants[3];
        frameIndex = constants[2];
        mode = constants[3];
        posX = x;
        posY = y;
        target = shipType;
        if(x > target.x)
            setHeading(constants[6]);
        else
            setHeading(constants[7]);
        speed = (short) constants[1];
        angle = constants[8];
        dx = speed * TrigMath.cos(angle) >> constants[0];
        dy = speed * TrigMath.sin(angle) >> constants[0];
    }

    public static void spawnHoming(int x, int y, SpriteInfo shipType)
    {
        if(opCheck != opCheck)
        {
        }
        // Does not change sizeClass, so the new bullet uses whatever band the last spawn set.
        Effect.activeList.addElement(new HomingBullet(x, y, shipType));
    }

    @Override
    public final void update()
    {
        if(opCheck != opCheck)
        {
        }
        // Adds one trail puff per update, choosing the animation type by sizeClass band, checked
        // from the highest band down. A sizeClass of zero or below adds none.
        if(sizeClass > constants[9])
        {
            Animation bullet_3 = new Animation(posX, posY, constants[10]);
            bullets.addElement(bullet_3);
        } else
        if(sizeClass > constants[11] && sizeClass <= constants[9])
        {
            Animation bullet_2 = new Animation(posX, posY, constants[12]);
            bullets.addElement(bullet_2);
        } else
        if(sizeClass > constants[13] && sizeClass <= constants[11])
        {
            Animation bullet_1 = new Animation(posX, posY, constants[14]);
            bullets.addElement(bullet_1);
        } else
        if(sizeClass > 0 && sizeClass <= constants[13])
        {
            Animation bullet = new Animation(posX, posY, constants[5]);
            bullets.addElement(bullet);
        }
        // Runs only for bullets with an owner, which come from the eight-argument constructor.
        if(owner != null)
        {
            int mx = owner.posX - posX;
            // Aims at owner.posY minus owner.anchorX shifted right by constants[3], not at the
            // owner's raw y.
            int my = (owner.posY - (owner.anchorX >> constants[3])) - posY;
            ticks += constants[3];
            // Steers only while the goal is at least constants[15] away on either axis and the
            // lifetime has not run out; otherwise heading, speed and segment keep their last
            // values.
            if((TrigMath.abs(mx) >= constants[15] || TrigMath.abs(my) >= constants[15]) && ticks <= constants[16])
            {
                int targetAngle = TrigMath.atan2(mx, my);
                // Turn towards the target when nearly aligned or still far away
                if(Math.abs(targetAngle - angle) < constants[4] || mx * mx + my * my > constants[17])
                {
                    // Snaps to the goal angle when within one turn step, constants[18]. Otherwise
                    // it rotates by that step, positively for differences in [0, constants[8]) or
                    // below constants[19] and negatively for all others, normalizing the result.
                    if(Math.abs(targetAngle - angle) < constants[18])
                        angle = targetAngle;
                    else
                    if(targetAngle - angle >= 0 && targetAngle - angle < constants[8] || targetAngle - angle < constants[19])
                        angle = TrigMath.normalizeAngle(angle + constants[18]);
                    else
                        angle = TrigMath.normalizeAngle(angle - constants[18]);
                }
                if(speed < constants[20])
                {
                    speed += constants[21];
                }
                dx = (speed * TrigMath.cos(angle)) >> constants[0];
                dy = (speed * TrigMath.sin(angle)) >> constants[0];
                // The + binds tighter than >>, so the step is (mx + dx) >> constants[0], mixing
                // the offset to the goal with the velocity. The shift is arithmetic, so a negative
                // sum rounds down: -1 >> n stays -1 for any n.
                int dxTotal = mx + dx >> constants[0];
                posX = posX + dxTotal;
                int dyTotal = my + dy >> constants[0];
                posY = posY + dyTotal;
                // Derives the facing from the actual step, with y negated, rather than from angle,
                // so the sprite matches the real motion.
                int angle2 = TrigMath.atan2(dxTotal, -dyTotal);
                // Pick the sprite segment whose angle range holds the movement direction
                int dir = constants[2];
                for(int i = constants[2]; i < angleBounds.length - constants[3]; i++)
                {
                    if(angle2 >= angleBounds[i] && angle2 <= angleBounds[i + constants[3]])
                    {
                        // Segments at or above constants[15] fold back to constants[2], which
                        // keeps segment within flagTable's length. flags[constants[2]] is
                        // assigned, so constants[2] is a valid index. If no range matches, dir
                        // also stays constants[2].
                        if(i >= constants[15])
                        {
                            dir = constants[2];
                        } else
                        {
                            dir = i;
                        }
                        break;
                    }
                }

                segment = dir;
                frameIndex = frameTable[segment];
                tileId = flagTable[segment];
            }
        }
        // i and j hold the vector to the goal for the shared steering and move below; they start
        // at constants[2] for modes matched by neither branch.
        int i = constants[2];
        int j = constants[2];
        if(mode != 0)
        {
            if(mode == constants[3])
            {
                // Aims constants[0] above the target's y.
                i = target.x - posX;
                j = target.y - constants[0] - posY;
                ticks += constants[3];
                if((TrigMath.abs(i) < constants[15] && TrigMath.abs(j) < constants[15]) || ticks > constants[16])
                {
                    // On arrival within constants[15] on both axes, or after the lifetime, the
                    // target becomes visible and the bullet leaves the active list. It returns
                    // before moving again.
                    target.visible = constants[3] != 0;
                    Effect.activeList.removeElement(this);
                    return;
                }
            }
        } else
        {
            i = owner.posX - posX;
            j = owner.posY - constants[0] - posY;
            ticks += constants[3];
            // In owner states constants[12] or constants[22], the bullet also closes one
            // constants[10]-th of the remaining distance on each axis per update, using integer
            // division that truncates toward zero.
            if(owner.state == constants[12] || owner.state == constants[22])
            {
                posX += (owner.posX - posX) / constants[10];
                posY += (owner.posY - posY) / constants[10];
            }
            if((TrigMath.abs(i) < constants[15] && TrigMath.abs(j) < constants[15]) || ticks > constants[16])
            {
                // Delivers the hit with the slot, variant, isEffect and kind values stored at
                // spawn. Returning right after removal stops the removed bullet from moving
                // further this update.
                owner.applyDamage(slot, variant, isEffect, kind);
                Effect.activeList.removeElement(this);
                return;
            }
        }
        // The local angle shadows the field, so the field is written as this.angle. The turn rule
        // matches the one in the owner block.
        int angle = TrigMath.atan2(i, j);
        if(Math.abs(angle - this.angle) < constants[4] || i * i + j * j > constants[17])
        {
            if(Math.abs(angle - this.angle) < constants[18])
                this.angle = angle;
            else
            if(angle - this.angle >= 0 && angle - this.angle < constants[8] || angle - this.angle < constants[19])
                this.angle = TrigMath.normalizeAngle(this.angle + constants[18]);
            else
                this.angle = TrigMath.normalizeAngle(this.angle - constants[18]);
        }
        // Moves by (offset + current velocity) >> constants[0]. Owner-bound bullets therefore move
        // in both the steering block and here within one update.
        int dx = i + this.dx >> constants[0];
        posX += dx;
        int dy = j + this.dy >> constants[0];
        posY += dy;
        // The shared trail is aged here; a-- after a removal keeps the loop from skipping the
        // element that shifts into the freed slot.
        for(int a = constants[2]; a < bullets.size(); a++)
        {
            Animation newBullet;
            (newBullet = (Animation)bullets.elementAt(a)).advance();
            if(newBullet.frame > constants[5])
                bullets.removeElementAt(a--);
        }

    }

    // Unpacks the constant table, four chars per int
    private static void initConstants()
    {
        if(opCheck != opCheck)
        {
        }
        String s = encodedTable;
        // Integer division ignores a trailing group shorter than four chars.
        int count = s.length() / 4;
        constants = new int[count];
        for(int i = 0; i < count; i++)
        {
            // Builds each int big-endian, with the first of the four chars in the top byte.
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }

    }

    @Override
    public final void render(ScaledGraphics g)
    {
        if(opCheck != opCheck)
        {
        }
        // Animated bullets cycle sprites on MainCanvas.frameCounter modulo a per-kind period. The
        // kind constants[24] alternates two sprites; the other kinds step through four phases, and
        // a phase at or above constants[15] draws nothing.
        if(isEffect)
        {
            // Two-phase cycle: phases below constants[14] show constants[25], and the rest show
            // constants[26].
            int africa = MainCanvas.frameCounter % constants[23];
            if(kind == constants[24])
            {
                if(africa < constants[14])
                {
                    SpriteAtlas.drawFrame(g, constants[25], posX, posY, constants[2], constants[5]);
                    return;
                } else
                {
                    SpriteAtlas.drawFrame(g, constants[26], posX, posY, constants[2], constants[5]);
                    return;
                }
            }
            if(kind == constants[27])
            {
                int shipType = MainCanvas.frameCounter % constants[28];
                if(shipType < constants[14])
                {
                    SpriteAtlas.drawFrame(g, constants[29], posX, posY, constants[2], constants[5]);
                    return;
                }
                if(shipType < constants[30])
                {
                    SpriteAtlas.drawFrame(g, constants[31], posX, posY, constants[2], constants[5]);
                    return;
                }
                if(shipType < constants[32])
                {
                    SpriteAtlas.drawFrame(g, constants[29], posX, posY, constants[2], constants[5]);
                    return;
                }
                if(shipType < constants[15])
                {
                    SpriteAtlas.drawFrame(g, constants[33], posX, posY, constants[2], constants[5]);
                    return;
                }
            } else
            if(kind == constants[34])
            {
                int shield = MainCanvas.frameCounter % constants[35];
                if(shield < constants[14])
                {
                    SpriteAtlas.drawFrame(g, constants[36], posX, posY, constants[2], constants[5]);
                    return;
                }
                if(shield < constants[30])
                {
                    SpriteAtlas.drawFrame(g, constants[37], posX, posY, constants[2], constants[5]);
                    return;
                }
                if(shield < constants[32])
                {
                    SpriteAtlas.drawFrame(g, constants[38], posX, posY, constants[2], constants[5]);
                    return;
                }
                if(shield < constants[15])
                {
                    SpriteAtlas.drawFrame(g, constants[39], posX, posY, constants[2], constants[5]);
                    return;
                }
            } else
            if(kind == constants[40])
            {
                int macro = MainCanvas.frameCounter % constants[28];
                if(macro < constants[14])
                {
                    SpriteAtlas.drawFrame(g, constants[41], posX, posY, constants[2], constants[5]);
                    return;
                }
                if(macro < constants[30])
                {
                    SpriteAtlas.drawFrame(g, constants[31], posX, posY, constants[2], constants[5]);
                    return;
                }
                if(macro < constants[32])
                {
                    SpriteAtlas.drawFrame(g, constants[42], posX, posY, constants[2], constants[5]);
                    return;
                }
                if(macro < constants[15])
                {
                    SpriteAtlas.drawFrame(g, constants[33], posX, posY, constants[2], constants[5]);
                    return;
                }
            } else
            if(kind == constants[43] || kind == constants[44])
            {
                int macro = MainCanvas.frameCounter % constants[28];
                if(macro < constants[14])
                {
                    SpriteAtlas.drawFrame(g, constants[41], posX, posY, constants[2], constants[5]);
                    return;
                }
                if(macro < constants[30])
                {
                    SpriteAtlas.drawFrame(g, constants[31], posX, posY, constants[2], constants[5]);
                    return;
                }
                if(macro < constants[32])
                {
                    SpriteAtlas.drawFrame(g, constants[42], posX, posY, constants[2], constants[5]);
                    return;
                }
                if(macro < constants[15])
                {
                    SpriteAtlas.drawFrame(g, constants[33], posX, posY, constants[2], constants[5]);
                    return;
                }
            }
        } else
        {
            // Plain bullets draw a region of World.bulletImage chosen by sizeClass band. Only the
            // largest band uses frameIndex to pick a row of height constants[45]; the smaller
            // bands draw fixed squares at the image origin. tileId is passed along in every case.
            if(sizeClass > constants[9])
            {
                g.drawRegion(World.bulletImage, constants[2], frameIndex * constants[45], constants[46], constants[45], tileId, posX, posY, constants[2]);
            } else
            if(sizeClass > constants[11] && sizeClass <= constants[9])
            {
                g.drawRegion(World.bulletImage, constants[2], constants[2], constants[22], constants[22], tileId, posX, posY, constants[2]);
            } else
            if(sizeClass > constants[13] && sizeClass <= constants[11])
            {
                g.drawRegion(World.bulletImage, constants[2], constants[2], constants[30], constants[30], tileId, posX, posY, constants[2]);
            } else
            if(sizeClass > 0 && sizeClass <= constants[13])
            {
                g.drawRegion(World.bulletImage, constants[2], constants[2], constants[30], constants[30], tileId, posX, posY, constants[2]);
            }
            // Trail animations are drawn only in this non-animated branch, although update creates
            // them for every bullet.
            for(int switchType = constants[2]; switchType < bullets.size(); switchType++)
            {
                Animation newBullet;
                if((newBullet = (Animation)bullets.elementAt(switchType)) != null)
                {
                    newBullet.draw(g);
                }
            }

        }
    }

    /**
     * Requires speed to be set first, since the velocity is speed times cosine or sine, shifted
     * right by constants[0].
     */
    private void setHeading(int angle)
    {
        if(opCheck != opCheck)
        {
        }
        this.angle = angle;
        dx = (speed * TrigMath.cos(this.angle)) >> constants[0];
        dy = (speed * TrigMath.sin(this.angle)) >> constants[0];
    }

    public static void spawn(int posX, int posY, boolean isEffect, short type, int kind,int slot, int variant, Actor owner)
    {
        if(opCheck != opCheck)
        {
        }
        // Writes the static band before construction, so from here on update and render use this
        // type for every live bullet.
        sizeClass = type;
        Effect.activeList.addElement(new HomingBullet(posX, posY, isEffect,type, kind, slot, variant, owner));
    }

    // Decodes the payload and verifies the trailing 16-bit checksum
    private static String decryptBytes(byte[] input)
    {
        if (opCheck != opCheck) {
        }
        // The last two input bytes are a big-endian 16-bit checksum, so the input needs at least
        // two bytes.
        int payloadLength = input.length - 2;
        byte[] output = new byte[payloadLength];
        byte[] key = new byte[0];
        for (int i = 0; i < payloadLength; i++) {
            int keyIndexA = i & 0xF;
            int keyIndexB = (i * 7 + 3) & 0xF;
            int value = input[i] & 0xFF;
            // Each byte is unmasked with a position-dependent value, (i * 13) & 0xFF, before being
            // combined with two key bytes chosen from the position.
            value ^= ((i * 13) & 0xFF);
            value ^= (key[keyIndexB] & 0xFF);
            value -= (key[keyIndexA] & 0xFF);
            output[i] = (byte) (value & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < payloadLength; i++) {
            // Base-31 rolling hash kept to 16 bits; for decoded bytes 1 and 2 it gives 0*31+1 = 1
            // and then 1*31+2 = 33.
            checksum = (checksum * 31 + (output[i] & 0xFF)) & 0xFFFF;
        }
        int expectedChecksum = ((input[payloadLength] & 0xFF) << 8)
            | (input[payloadLength + 1] & 0xFF);
        // A checksum mismatch or an exception during UTF-8 decoding both yield an empty string
        // instead of throwing.
        if (checksum != expectedChecksum) {
            return "";
        }
        try {
            return new String(output, 0, payloadLength, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    static
    {
        // Must run in this order: the encoded text must exist before initConstants unpacks it, and
        // every table below indexes constants.
        initEncodedTable();
        initConstants();
        bullets = new Vector();
        tileId = constants[2];
        // frameTable has length constants[47]; indices not assigned here keep Java's default byte
        // value of zero.
        byte[] lookup = new byte[constants[47]];
        lookup[constants[2]] = (byte) constants[2];
        lookup[constants[3]] = (byte) constants[3];
        lookup[constants[10]] = (byte) constants[10];
        lookup[constants[5]] = (byte) constants[3];
        lookup[constants[14]] = (byte) constants[2];
        lookup[constants[12]] = (byte) constants[3];
        lookup[constants[48]] = (byte) constants[10];
        lookup[constants[23]] = (byte) constants[3];
        lookup[constants[30]] = (byte) constants[2];
        lookup[constants[49]] = (byte) constants[3];
        lookup[constants[0]] = (byte) constants[10];
        lookup[constants[50]] = (byte) constants[3];
        lookup[constants[32]] = (byte) constants[2];
        lookup[constants[51]] = (byte) constants[3];
        lookup[constants[22]] = (byte) constants[10];
        lookup[constants[18]] = (byte) constants[3];
        lookup[constants[15]] = (byte) constants[2];
        lookup[constants[35]] = (byte) constants[3];
        lookup[constants[52]] = (byte) constants[10];
        lookup[constants[53]] = (byte) constants[3];
        lookup[constants[28]] = (byte) constants[2];
        lookup[constants[54]] = (byte) constants[3];
        lookup[constants[55]] = (byte) constants[10];
        lookup[constants[45]] = (byte) constants[3];
        lookup[constants[56]] = (byte) constants[2];
        frameTable = lookup;
        // flagTable is sized to constants[15], the same bound update uses to cap the direction
        // segment.
        int[] flags = new int[constants[15]];
        flags[constants[2]] = constants[2];
        flags[constants[3]] = constants[2];
        flags[constants[10]] = constants[2];
        flags[constants[5]] = constants[23];
        flags[constants[14]] = constants[48];
        flags[constants[12]] = constants[48];
        flags[constants[48]] = constants[48];
        flags[constants[23]] = constants[10];
        flags[constants[30]] = constants[10];
        flags[constants[49]] = constants[5];
        flags[constants[0]] = constants[5];
        flags[constants[50]] = constants[14];
        flags[constants[32]] = constants[12];
        flags[constants[51]] = constants[12];
        flags[constants[22]] = constants[12];
        flags[constants[18]] = constants[3];
        flagTable = flags;
        // angleBounds has length constants[52]; update reads adjacent entries as inclusive ranges
        // and stops before the last index.
        int[] anglePairs = new int[constants[52]];
        anglePairs[constants[2]] = constants[2];
        anglePairs[constants[3]] = constants[18];
        anglePairs[constants[10]] = constants[57];
        anglePairs[constants[5]] = constants[58];
        anglePairs[constants[14]] = constants[59];
        anglePairs[constants[12]] = constants[60];
        anglePairs[constants[48]] = constants[61];
        anglePairs[constants[23]] = constants[62];
        anglePairs[constants[30]] = constants[63];
        anglePairs[constants[49]] = constants[64];
        anglePairs[constants[0]] = constants[65];
        anglePairs[constants[50]] = constants[66];
        anglePairs[constants[32]] = constants[67];
        anglePairs[constants[51]] = constants[68];
        anglePairs[constants[22]] = constants[69];
        anglePairs[constants[18]] = constants[70];
        anglePairs[constants[15]] = constants[71];
        anglePairs[constants[35]] = constants[72];
        angleBounds = anglePairs;
    }
     private static void initEncodedTable() {
            if (opCheck != opCheck) {
            }
            // Indices left unassigned in this array keep Java's default of zero, and the last two
            // bytes form the checksum that decryptBytes verifies.
            byte[] values = new byte[310];
            values[0] = 92;
            values[1] = -37;
            values[2] = -93;
            values[3] = 100;
            values[4] = 7;
            values[5] = -113;
            values[6] = 114;
            values[7] = 39;
            values[8] = 105;
            values[9] = 62;
            values[10] = -90;
            values[11] = -97;
            values[12] = -33;
            values[13] = 80;
            values[14] = -68;
            values[15] = -52;
            values[16] = -116;
            values[17] = 11;
            values[18] = 83;
            values[19] = 100;
            values[20] = 55;
            values[21] = -33;
            values[22] = 35;
            values[23] = 88;
            values[24] = 57;
            values[25] = 14;
            values[26] = 118;
            values[27] = -112;
            values[28] = -33;
            values[29] = -128;
            values[30] = -116;
            values[31] = -100;
            values[32] = -88;
            values[33] = 123;
            values[34] = 3;
            values[35] = -118;
            values[36] = 33;
            values[37] = -13;
            values[38] = -45;
            values[39] = -121;
            values[40] = 9;
            values[41] = 50;
            values[42] = 6;
            values[43] = 63;
            values[44] = 127;
            values[45] = -66;
            values[46] = 92;
            values[47] = 111;
            values[48] = 44;
            values[49] = 121;
            values[50] = 51;
            values[51] = -38;
            values[52] = -105;
            values[53] = 114;
            values[54] = -125;
            values[55] = -73;
            values[56] = -39;
            values[57] = -116;
            values[58] = -42;
            values[59] = -17;
            values[60] = 79;
            values[61] = -20;
            values[62] = 44;
            values[63] = 63;
            values[64] = 28;
            values[65] = 107;
            values[66] = -29;
            values[67] = 42;
            values[68] = 71;
            values[69] = 11;
            values[70] = -77;
            values[71] = -25;
            values[72] = -71;
            values[73] = -2;
            values[74] = -26;
            values[75] = -33;
            values[76] = -97;
            values[77] = 1;
            values[78] = -61;
            values[79] = -50;
            values[80] = -77;
            values[81] = -116;
            values[82] = -50;
            values[83] = 57;
            values[84] = 11;
            values[85] = -97;
            values[86] = 99;
            values[87] = -9;
            values[88] = 121;
            values[89] = -50;
            values[90] = -74;
            values[91] = -109;
            values[92] = -17;
            values[93] = 64;
            values[94] = -52;
            values[95] = -33;
            values[96] = -114;
            values[97] = 59;
            values[98] = 67;
            values[99] = 74;
            values[100] = 28;
            values[101] = -17;
            values[102] = 19;
            values[103] = 71;
            values[104] = -57;
            values[105] = 30;
            values[106] = 70;
            values[107] = 98;
            values[108] = 34;
            values[109] = 112;
            values[110] = -100;
            values[111] = -88;
            values[112] = -53;
            values[113] = 107;
            values[114] = 115;
            values[115] = -102;
            values[116] = 64;
            values[117] = 63;
            values[118] = -61;
            values[119] = 119;
            values[120] = 53;
            values[121] = 110;
            values[122] = 22;
            values[123] = 50;
            values[124] = -94;
            values[125] = -96;
            values[126] = 108;
            values[127] = 127;
            values[128] = -28;
            values[129] = 91;
            values[130] = 35;
            values[131] = -17;
            values[132] = -29;
            values[133] = 15;
            values[134] = -13;
            values[135] = -89;
            values[136] = -3;
            values[137] = -66;
            values[138] = 38;
            values[139] = 2;
            values[140] = -15;
            values[141] = -48;
            values[142] = 60;
            values[143] = 79;
            values[144] = -128;
            values[145] = -117;
            values[146] = -45;
            values[147] = 58;
            values[148] = -122;
            values[149] = 95;
            values[150] = -93;
            values[151] = -38;
            values[152] = 48;
            values[153] = -114;
            values[154] = -10;
            values[155] = -46;
            values[156] = 23;
            values[158] = 12;
            values[159] = 24;
            values[160] = -11;
            values[161] = -5;
            values[162] = -125;
            values[163] = 15;
            values[164] = -23;
            values[165] = -81;
            values[166] = 83;
            values[167] = 7;
            values[168] = 87;
            values[169] = 73;
            values[170] = -122;
            values[171] = -65;
            values[172] = -16;
            values[173] = 126;
            values[174] = 19;
            values[175] = -17;
            values[176] = -84;
            values[177] = 38;
            values[178] = -15;
            values[179] = -17;
            values[180] = 23;
            values[181] = -1;
            values[182] = 3;
            values[183] = 121;
            values[184] = -55;
            values[185] = 46;
            values[186] = 86;
            values[187] = 111;
            values[188] = 13;
            values[189] = -51;
            values[190] = -84;
            values[191] = -65;
            values[192] = -100;
            values[193] = -28;
            values[194] = 99;
            values[195] = -86;
            values[196] = -57;
            values[197] = -88;
            values[198] = 51;
            values[199] = 103;
            values[200] = 41;
            values[201] = 103;
            values[202] = 102;
            values[203] = 95;
            values[204] = 31;
            values[205] = -102;
            values[206] = 124;
            values[207] = -113;
            values[208] = -52;
            values[209] = 66;
            values[210] = 19;
            values[211] = -6;
            values[212] = -9;
            values[213] = 20;
            values[214] = -29;
            values[215] = -105;
            values[216] = -7;
            values[217] = 91;
            values[218] = 54;
            values[219] = 15;
            values[220] = 111;
            values[221] = -34;
            values[222] = 76;
            values[223] = 95;
            values[224] = 60;
            values[225] = 72;
            values[226] = -61;
            values[227] = -54;
            values[228] = -89;
            values[229] = 18;
            values[230] = -109;
            values[231] = -57;
            values[232] = -55;
            values[233] = -124;
            values[234] = -58;
            values[235] = -1;
            values[236] = -65;
            values[237] = -24;
            values[238] = 28;
            values[239] = 47;
            values[240] = 108;
            values[241] = 6;
            values[242] = -13;
            values[243] = 26;
            values[244] = 87;
            values[245] = -29;
            values[246] = 67;
            values[247] = -9;
            values[248] = -103;
            values[249] = -71;
            values[250] = -106;
            values[251] = -81;
            values[252] = -113;
            values[253] = -41;
            values[254] = -20;
            values[255] = -1;
            values[256] = 92;
            values[257] = 92;
            values[258] = -93;
            values[259] = 106;
            values[260] = 7;
            values[261] = 77;
            values[262] = 1;
            values[263] = 39;
            values[264] = 105;
            values[265] = 62;
            values[266] = 96;
            values[267] = 34;
            values[268] = -33;
            values[269] = 80;
            values[270] = -68;
            values[271] = 10;
            values[272] = 51;
            values[273] = 11;
            values[274] = 83;
            values[275] = -70;
            values[276] = -16;
            values[277] = 38;
            values[278] = 35;
            values[279] = 87;
            values[280] = 57;
            values[281] = -63;
            values[282] = -98;
            values[283] = 79;
            values[284] = 47;
            values[285] = -128;
            values[286] = -77;
            values[287] = 94;
            values[288] = -4;
            values[289] = 123;
            values[291] = -105;
            values[292] = -25;
            values[293] = 47;
            values[294] = -46;
            values[295] = 120;
            values[296] = 9;
            values[297] = 94;
            values[298] = 7;
            values[299] = 97;
            values[300] = 127;
            values[301] = -80;
            values[302] = 93;
            values[303] = -60;
            values[304] = 44;
            values[305] = -85;
            values[306] = 48;
            values[307] = 44;
            values[308] = 23;
            values[309] = 68;
            // Stores the decoded text for initConstants; a failed checksum leaves it empty.
            encodedTable = decryptBytes(values);
        }
}
