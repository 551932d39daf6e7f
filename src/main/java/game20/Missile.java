/*
 * Runs a homing projectile effect that two static factories queue on Effect.activeEffects, each
 * aimed either at an Actor (base) or at a Marker (target). Each update call steers the heading
 * toward that goal by a limited turn, moves the position, and adds and ages trail sprites; render
 * then draws the projectile and the trails. When it comes within a set distance of its goal, or
 * its age passes a limit, it calls showDamage on the Actor or sets the Marker visible, and removes
 * itself from the list. Every numeric constant comes from intTable, which the static initializer
 * unpacks from a decoded string before building the shape, colour and angle lookup tables. The
 * trails, power and colour are static, so every live instance shares and changes them.
 */
package game20;

import java.util.Vector;

public final class Missile extends Effect
{

    private static int guard;
    /**
     * Source text for intTable: every four characters pack one int, so it must be decoded before
     * initIntTable runs.
     */
    private static String packedTable;
    /**
     * Holds every constant the class uses and is filled once in the static block. The field
     * initializer of speed reads it, so no instance can be built before the static block has
     * finished.
     */
    private static int[] intTable;
    /**
     * Shared list of Sprite trails for all missiles. Each update adds at most one trail and
     * advances every trail, so with three live missiles each trail advances three times per frame.
     */
    private static Vector trails;
    /**
     * Static draw colour, set from colorTable by whichever missile last picked a direction
     * segment; render of any non-aimed missile uses it.
     */
    private static int color;
    /**
     * Maps a direction segment to the sprite row stored in frame; it is sized intTable[47], which
     * the static block fills only at the listed indices.
     */
    private static byte[] shapeTable;
    private static int[] colorTable;
    /**
     * Angle limits for the direction segments: segment i covers angles from boundaries[i] to
     * boundaries[i + intTable[3]], inclusive.
     */
    private static int[] boundaries;
    /**
     * Static: spawnShot overwrites it, so the most recently spawned shot decides the trail type
     * and image size for every missile.
     */
    private static int power;

    private int posX;
    private int posY;
    /**
     * Per-update step, computed as speed times cos or sin of heading, shifted right by
     * intTable[0].
     */
    private int velX;
    private int velY;
    private boolean aimed;
    /**
     * Picks the animation in render for aimed missiles and is passed on to showDamage.
     */
    private int kind;
    private int level;
    private int slot;
    /**
     * Row of the sprite strip drawn for the strongest power bracket, taken from shapeTable.
     */
    private int frame;
    private int timer;
    private boolean active;
    /**
     * Goal of a shot; the marker constructor leaves it null, and the marker branch of update never
     * reads it.
     */
    private Actor base;
    /**
     * Goal of a marker missile; it is made visible on arrival.
     */
    private Marker target;
    /**
     * Reads intTable when the instance is created, which relies on the static block having run.
     * Update raises it until it reaches intTable[20].
     */
    private short speed = (short)intTable[1];
    /**
     * Angle that is kept through TrigMath.normalizeAngle whenever update turns it by a fixed step.
     */
    private int heading;
    /**
     * Chooses the goal branch in update: zero follows base, and intTable[3] follows target.
     */
    private int mode;
    /**
     * Counts update calls. Once it passes intTable[16] the missile stops steering and ends on its
     * next check, whatever the distance.
     */
    private int age;
    /**
     * Index of the direction segment last matched in update.
     */
    private int segment;

    /**
     * Order matters: initPackedTable must fill packedTable before initIntTable splits it, and all
     * three lookup tables are built from intTable afterwards.
     */
    static
    {
        initPackedTable();
        initIntTable();
        trails = new Vector();
        color = intTable[2];
        shapeTable = new byte[intTable[47]];
        shapeTable[intTable[2]] = (byte)intTable[2];
        shapeTable[intTable[3]] = (byte)intTable[3];
        shapeTable[intTable[10]] = (byte)intTable[10];
        shapeTable[intTable[5]] = (byte)intTable[3];
        shapeTable[intTable[14]] = (byte)intTable[2];
        shapeTable[intTable[12]] = (byte)intTable[3];
        shapeTable[intTable[48]] = (byte)intTable[10];
        shapeTable[intTable[23]] = (byte)intTable[3];
        shapeTable[intTable[30]] = (byte)intTable[2];
        shapeTable[intTable[49]] = (byte)intTable[3];
        shapeTable[intTable[0]] = (byte)intTable[10];
        shapeTable[intTable[50]] = (byte)intTable[3];
        shapeTable[intTable[32]] = (byte)intTable[2];
        shapeTable[intTable[51]] = (byte)intTable[3];
        shapeTable[intTable[22]] = (byte)intTable[10];
        shapeTable[intTable[18]] = (byte)intTable[3];
        shapeTable[intTable[15]] = (byte)intTable[2];
        shapeTable[intTable[35]] = (byte)intTable[3];
        shapeTable[intTable[52]] = (byte)intTable[10];
        shapeTable[intTable[53]] = (byte)intTable[3];
        shapeTable[intTable[28]] = (byte)intTable[2];
        shapeTable[intTable[54]] = (byte)intTable[3];
        shapeTable[intTable[55]] = (byte)intTable[10];
        shapeTable[intTable[45]] = (byte)intTable[3];
        shapeTable[intTable[56]] = (byte)intTable[2];
        // Sized intTable[15]; update clamps the segment index below that same bound, so the lookup
        // colorTable[segment] stays in range.
        colorTable = new int[intTable[15]];
        colorTable[intTable[2]] = intTable[2];
        colorTable[intTable[3]] = intTable[2];
        colorTable[intTable[10]] = intTable[2];
        colorTable[intTable[5]] = intTable[23];
        colorTable[intTable[14]] = intTable[48];
        colorTable[intTable[12]] = intTable[48];
        colorTable[intTable[48]] = intTable[48];
        colorTable[intTable[23]] = intTable[10];
        colorTable[intTable[30]] = intTable[10];
        colorTable[intTable[49]] = intTable[5];
        colorTable[intTable[0]] = intTable[5];
        colorTable[intTable[50]] = intTable[14];
        colorTable[intTable[32]] = intTable[12];
        colorTable[intTable[51]] = intTable[12];
        colorTable[intTable[22]] = intTable[12];
        colorTable[intTable[18]] = intTable[3];
        // Each entry takes one constant from intTable; update walks adjacent pairs to find which
        // range an angle falls in.
        boundaries = new int[intTable[52]];
        boundaries[intTable[2]] = intTable[2];
        boundaries[intTable[3]] = intTable[18];
        boundaries[intTable[10]] = intTable[57];
        boundaries[intTable[5]] = intTable[58];
        boundaries[intTable[14]] = intTable[59];
        boundaries[intTable[12]] = intTable[60];
        boundaries[intTable[48]] = intTable[61];
        boundaries[intTable[23]] = intTable[62];
        boundaries[intTable[30]] = intTable[63];
        boundaries[intTable[49]] = intTable[64];
        boundaries[intTable[0]] = intTable[65];
        boundaries[intTable[50]] = intTable[66];
        boundaries[intTable[32]] = intTable[67];
        boundaries[intTable[51]] = intTable[68];
        boundaries[intTable[22]] = intTable[69];
        boundaries[intTable[18]] = intTable[70];
        boundaries[intTable[15]] = intTable[71];
        boundaries[intTable[35]] = intTable[72];
    }

    /**
     * Creates a shot aimed at an Actor and puts it on the shared effect list, so it gets updated
     * and rendered from the next frame on.
     */
    public static void spawnShot(int posX, int posY, boolean aimed,
            short power, int kind, int level, int slot, Actor base)
    {
        if(guard != guard)
        {
        }
        // The static power is set before construction, so this shot's value at once applies to
        // trails and images of all missiles.
        Missile.power = power;
        Effect.activeEffects.addElement(new Missile(posX, posY, aimed, power, kind, level, slot, base));
    }

    /**
     * Creates a missile that flies toward a Marker instead of an Actor; power is left as it was.
     */
    public static void spawnTarget(int posX, int posY, Marker target)
    {
        if(guard != guard)
        {
        }
        Effect.activeEffects.addElement(new Missile(posX, posY, target));
    }

    /**
     * Builds a shot aimed at base; base must not be null, because the non-aimed path reads
     * base.tileX here and update dereferences it when mode is zero.
     */
    private Missile(int posX, int posY, boolean aimed, short power, int kind, int level, int slot, Actor base)
    {
        active = intTable[2] != 0;
        timer = intTable[3];
        frame = intTable[2];
        mode = intTable[2];
        this.posX = posX;
        this.posY = posY;
        this.aimed = aimed;
        this.kind = kind;
        this.level = level;
        this.slot = slot;
        this.base = base;
        // An aimed shot starts at a heading derived from timer; otherwise it starts facing
        // intTable[6] when it lies to the right of base.tileX, and intTable[7] when not.
        if(aimed)
        {
            setHeading(timer * intTable[4]);
            timer += intTable[3];
            if(timer > intTable[5])
                timer = intTable[3];
        } else
        if(posX > base.tileX)
            setHeading(intTable[6]);
        else
            setHeading(intTable[7]);
    }

    /**
     * Builds a marker missile; mode is set to intTable[3], so update takes the target branch and
     * never touches base.
     */
    private Missile(int posX, int posY, Marker target)
    {
        active = intTable[2] != 0;
        timer = intTable[3];
        frame = intTable[2];
        mode = intTable[3];
        this.posX = posX;
        this.posY = posY;
        this.target = target;
        if(posX > target.x)
            setHeading(intTable[6]);
        else
            setHeading(intTable[7]);
        // The heading chosen by setHeading above is replaced: speed is reset and the velocity is
        // recomputed for the fixed heading intTable[8].
        speed = (short)intTable[1];
        heading = intTable[8];
        velX = speed * TrigMath.cos(heading) >> intTable[0];
        velY = speed * TrigMath.sin(heading) >> intTable[0];
    }

    /**
     * Stores the angle and derives velX and velY from the current speed, so speed must be set
     * before this call.
     */
    private void setHeading(int angle)
    {
        if(guard != guard)
        {
        }
        heading = angle;
        velX = speed * TrigMath.cos(angle) >> intTable[0];
        velY = speed * TrigMath.sin(angle) >> intTable[0];
    }

    /**
     * Runs once per frame while the missile sits on activeEffects. It adds a trail, steers and
     * moves, checks for arrival, and then advances and prunes the shared trails.
     */
    @Override
    public final void update()
    {
        if(guard != guard)
        {
        }
        // Four power brackets pick the trail sprite type; a power of zero or less adds no trail at
        // all.
        if(power > intTable[9])
        {
            Sprite trail = new Sprite(posX, posY, intTable[10]);
            trails.addElement(trail);
        } else
        if(power > intTable[11] && power <= intTable[9])
        {
            Sprite trail = new Sprite(posX, posY, intTable[12]);
            trails.addElement(trail);
        } else
        if(power > intTable[13] && power <= intTable[11])
        {
            Sprite trail = new Sprite(posX, posY, intTable[14]);
            trails.addElement(trail);
        } else
        if(power > 0 && power <= intTable[13])
        {
            Sprite trail = new Sprite(posX, posY, intTable[5]);
            trails.addElement(trail);
        }
        // Extra homing for shots. It works only while the missile is at least intTable[15] away on
        // some axis and its age has not passed the limit, and it moves the missile once more later
        // in this same call.
        if(base != null)
        {
            int dx = base.tileX - posX;
            // Aims at the base position raised by its footOffset shifted right by intTable[3].
            int dy = (base.tileY - (base.footOffset >> intTable[3])) - posY;
            age += intTable[3];
            // The age increment above and the one in the mode branch below both count, so a shot
            // ages twice per call while this block runs.
            if((TrigMath.abs(dx) >= intTable[15] || TrigMath.abs(dy) >= intTable[15]) && age <= intTable[16])
            {
                int bearing;
                // Turns only when the goal lies within intTable[4] of the heading, or when the
                // squared distance exceeds intTable[17]. It snaps to the bearing when the gap is
                // under intTable[18], and otherwise rotates by intTable[18] toward the side the
                // two difference tests select.
                if(Math.abs((bearing = TrigMath.atan2(dx, dy)) - heading) < intTable[4] || dx * dx + dy * dy > intTable[17])
                {
                    if(Math.abs(bearing - heading) < intTable[18])
                        heading = bearing;
                    else
                    if(bearing - heading >= 0 && bearing - heading < intTable[8] || bearing - heading < intTable[19])
                        heading = TrigMath.normalizeAngle(heading + intTable[18]);
                    else
                        heading = TrigMath.normalizeAngle(heading - intTable[18]);
                }
                // Accelerates by intTable[21] per call until speed reaches intTable[20]; velocity
                // is recomputed at once from the new speed and heading.
                if(speed < intTable[20])
                    speed += intTable[21];
                velX = speed * TrigMath.cos(heading) >> intTable[0];
                velY = speed * TrigMath.sin(heading) >> intTable[0];
                // Addition binds tighter than the shift, so the step is (dx + velX) >>
                // intTable[0]. For example, dx 40 and velX 24 with a shift of 2 give 16, a
                // fraction of the gap plus the velocity.
                dx = dx + velX >> intTable[0];
                posX += dx;
                dy = dy + velY >> intTable[0];
                posY += dy;
                // pick the sprite segment matching the direction of travel
                int angle = TrigMath.atan2(dx, -dy);
                int i;
                // Finds the first segment whose inclusive range holds the angle; if two ranges
                // share an end angle, the lower index wins.
                for(i = intTable[2]; i < boundaries.length - intTable[3]; i++)
                    if(angle >= boundaries[i] && angle <= boundaries[i + intTable[3]])
                        break;
                // An angle with no matching range, or a match at or beyond intTable[15], falls
                // back to segment intTable[2], which keeps the later table lookups in bounds.
                if(i >= boundaries.length - intTable[3] || i >= intTable[15])
                    i = intTable[2];
                segment = i;
                frame = shapeTable[segment];
                color = colorTable[segment];
            }
        }
        // Offsets to the goal for the branch below; they stay at intTable[2] if mode is neither
        // zero nor intTable[3].
        int dx = intTable[2];
        int dy = intTable[2];
        if(mode != 0)
        {
            if(mode == intTable[3])
            {
                // The marker is aimed at target.y minus intTable[0].
                dx = target.x - posX;
                dy = (target.y - intTable[0]) - posY;
                age += intTable[3];
                if((TrigMath.abs(dx) < intTable[15] && TrigMath.abs(dy) < intTable[15]) || age > intTable[16])
                {
                    // On arrival the marker becomes visible and the missile leaves the effect
                    // list; returning at once skips the move and the trail pass for this frame.
                    target.visible = intTable[3] != 0;
                    Effect.activeEffects.removeElement(this);
                    return;
                }
            }
        } else
        {
            // A mode of zero needs base to be non-null.
            dx = base.tileX - posX;
            dy = (base.tileY - intTable[0]) - posY;
            age += intTable[3];
            // In two base action states the missile is also pulled toward base by a share of the
            // gap. For example, a gap of 40 with a divisor of 4 moves it 10; integer division
            // rounds toward zero, so a gap smaller than the divisor does not move it.
            if(base.actionState == intTable[12] || base.actionState == intTable[22])
            {
                posX += (base.tileX - posX) / intTable[10];
                posY += (base.tileY - posY) / intTable[10];
            }
            // The arrival test uses dx and dy as they were before this pull. Either closeness on
            // both axes or an age past the limit ends the missile.
            if((TrigMath.abs(dx) < intTable[15] && TrigMath.abs(dy) < intTable[15]) || age > intTable[16])
            {
                // Damage is handed to base with this shot's level, slot, aimed flag and kind; the
                // missile then leaves the list and skips the rest of the update.
                base.showDamage(level, slot, aimed, kind);
                Effect.activeEffects.removeElement(this);
                return;
            }
        }
        int bearing;
        // Same turning rule as the homing block above. velX and velY are not recomputed here, so
        // the move below uses the velocity as last set.
        if(Math.abs((bearing = TrigMath.atan2(dx, dy)) - heading) < intTable[4] || dx * dx + dy * dy > intTable[17])
        {
            if(Math.abs(bearing - heading) < intTable[18])
                heading = bearing;
            else
            if(bearing - heading >= 0 && bearing - heading < intTable[8] || bearing - heading < intTable[19])
                heading = TrigMath.normalizeAngle(heading + intTable[18]);
            else
                heading = TrigMath.normalizeAngle(heading - intTable[18]);
        }
        // Each axis moves by (gap + velocity) >> intTable[0], which is the same blend as in the
        // homing block.
        dx = dx + velX >> intTable[0];
        posX += dx;
        dy = dy + velY >> intTable[0];
        posY += dy;
        // Moving i back after a removal makes the next trail, now shifted into slot i, still get
        // advanced. A trail is dropped once its frame passes intTable[5].
        for(int i = intTable[2]; i < trails.size(); i++)
        {
            Sprite trail;
            (trail = (Sprite)trails.elementAt(i)).advance();
            if(trail.frame > intTable[5])
                trails.removeElementAt(i--);
        }
    }

    /**
     * Packs four characters per int, high to low. For example, the characters 0, 0, 1, 44 give
     * 1<<8 | 44 = 300. Any characters left over after the last full group of four are ignored.
     */
    private static void initIntTable()
    {
        if(guard != guard)
        {
        }
        String s = packedTable;
        int j = s.length() / 4;
        intTable = new int[j];
        for(int i = 0; i < j; i++)
            intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
    }

    /**
     * Aimed missiles draw a looping animation picked by kind and return before the trails are
     * drawn; other missiles draw a sprite sized by the power bracket and then draw every shared
     * trail.
     */
    @Override
    public final void render(ScaledGraphics g)
    {
        if(guard != guard)
        {
        }
        if(aimed)
        {
            // For kind intTable[24], the first intTable[14] frames of every intTable[23]-frame
            // cycle show one image and the rest show another.
            int phase = MainCanvas.frameCounter % intTable[23];
            if(kind == intTable[24])
            {
                if(phase < intTable[14])
                    ImageFrameCache.drawFrameSimple(g, intTable[25], posX, posY, intTable[2], intTable[5]);
                else
                    ImageFrameCache.drawFrameSimple(g, intTable[26], posX, posY, intTable[2], intTable[5]);
            } else
            if(kind == intTable[27])
            {
                int k;
                // The frame counter modulo the cycle length picks one of four images in turn; a
                // remainder of intTable[15] or more draws nothing in that frame.
                if((k = MainCanvas.frameCounter % intTable[28]) < intTable[14])
                    ImageFrameCache.drawFrameSimple(g, intTable[29], posX, posY, intTable[2], intTable[5]);
                else
                if(k < intTable[30])
                    ImageFrameCache.drawFrameSimple(g, intTable[31], posX, posY, intTable[2], intTable[5]);
                else
                if(k < intTable[32])
                    ImageFrameCache.drawFrameSimple(g, intTable[29], posX, posY, intTable[2], intTable[5]);
                else
                if(k < intTable[15])
                    ImageFrameCache.drawFrameSimple(g, intTable[33], posX, posY, intTable[2], intTable[5]);
            } else
            if(kind == intTable[34])
            {
                int k;
                if((k = MainCanvas.frameCounter % intTable[35]) < intTable[14])
                    ImageFrameCache.drawFrameSimple(g, intTable[36], posX, posY, intTable[2], intTable[5]);
                else
                if(k < intTable[30])
                    ImageFrameCache.drawFrameSimple(g, intTable[37], posX, posY, intTable[2], intTable[5]);
                else
                if(k < intTable[32])
                    ImageFrameCache.drawFrameSimple(g, intTable[38], posX, posY, intTable[2], intTable[5]);
                else
                if(k < intTable[15])
                    ImageFrameCache.drawFrameSimple(g, intTable[39], posX, posY, intTable[2], intTable[5]);
            } else
            if(kind == intTable[40])
            {
                int k;
                if((k = MainCanvas.frameCounter % intTable[28]) < intTable[14])
                    ImageFrameCache.drawFrameSimple(g, intTable[41], posX, posY, intTable[2], intTable[5]);
                else
                if(k < intTable[30])
                    ImageFrameCache.drawFrameSimple(g, intTable[31], posX, posY, intTable[2], intTable[5]);
                else
                if(k < intTable[32])
                    ImageFrameCache.drawFrameSimple(g, intTable[42], posX, posY, intTable[2], intTable[5]);
                else
                if(k < intTable[15])
                    ImageFrameCache.drawFrameSimple(g, intTable[33], posX, posY, intTable[2], intTable[5]);
            } else
            if(kind == intTable[43] || kind == intTable[44])
            {
                int k;
                if((k = MainCanvas.frameCounter % intTable[28]) < intTable[14])
                    ImageFrameCache.drawFrameSimple(g, intTable[41], posX, posY, intTable[2], intTable[5]);
                else
                if(k < intTable[30])
                    ImageFrameCache.drawFrameSimple(g, intTable[31], posX, posY, intTable[2], intTable[5]);
                else
                if(k < intTable[32])
                    ImageFrameCache.drawFrameSimple(g, intTable[42], posX, posY, intTable[2], intTable[5]);
                else
                if(k < intTable[15])
                    ImageFrameCache.drawFrameSimple(g, intTable[33], posX, posY, intTable[2], intTable[5]);
            }
            return;
        }
        // The strongest bracket draws row frame of the sprite strip, offset by frame *
        // intTable[45]; the other brackets draw a fixed square from the image origin, so only this
        // bracket shows the direction segment.
        if(power > intTable[9])
            g.drawImage(World.spriteImage, intTable[2], frame * intTable[45], intTable[46], intTable[45], color, posX, posY, intTable[2]);
        else
        if(power > intTable[11] && power <= intTable[9])
            g.drawImage(World.spriteImage, intTable[2], intTable[2], intTable[22], intTable[22], color, posX, posY, intTable[2]);
        else
        if(power > intTable[13] && power <= intTable[11])
            g.drawImage(World.spriteImage, intTable[2], intTable[2], intTable[30], intTable[30], color, posX, posY, intTable[2]);
        else
        if(power > 0 && power <= intTable[13])
            g.drawImage(World.spriteImage, intTable[2], intTable[2], intTable[30], intTable[30], color, posX, posY, intTable[2]);
        // Draws the trails of every missile, not just this one's, so a trail can be drawn once per
        // live non-aimed missile in each frame.
        for(int i = intTable[2]; i < trails.size(); i++)
        {
            Sprite trail;
            if((trail = (Sprite)trails.elementAt(i)) != null)
                trail.draw(g);
        }
    }

    /**
     * Unscrambles all bytes but the last two. It returns the UTF-8 text only when the checksum
     * stored in those two bytes matches, and an empty string on a mismatch or a decoding
     * exception.
     */
    private static String decodeString(byte data[])
    {
        if(guard != guard)
        {
        }
        // The last two bytes are excluded here because they carry the checksum, high byte first.
        int length = data.length - 2;
        byte decoded[] = new byte[length];
        byte key[] = {};
        for(int i = 0; i < length; i++)
            decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        int hash = 0;
        // Addition comes before the mask, so this is (hash * 31 + b) & 65535. For the bytes 65 and
        // 66: 65, then 65 * 31 + 66 = 2081, which is stored as the bytes 8 and 33.
        for(int k = 0; k < length; k++)
            hash = hash * 31 + (decoded[k] & 255) & 65535;
        // the last two bytes hold the checksum of the decoded text
        if(hash != ((data[length] & 255) << 8 | data[length + 1] & 255))
            return "";
        try
        {
            // Decodes the bytes as UTF-8; if a charset exception is thrown, the catch below
            // returns an empty string.
            return new String(decoded, 0, length, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    /**
     * Fills a 310-byte array, where entries that are never assigned stay zero by Java default, and
     * stores the decoded text in packedTable for initIntTable.
     */
    private static void initPackedTable()
    {
        if(guard != guard)
        {
        }
        byte data[] = new byte[310];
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
        packedTable = decodeString(data);
    }

}
