/*
 * Moves short-lived projectiles that steer each update toward a creature or an item, then hit or
 * expire and remove themselves from Updatable.activeTasks. The static initialiser decodes a byte
 * array into a string, unpacks it into the constants table, and builds the frame, index and
 * boundary tables that every other method reads by index. launch and launchFromTurret build a
 * missile and queue it; update then steers it, moves it, grows and ages the shared trail list and
 * picks a sprite slice, while render draws either an animated cached image or a sheet region plus
 * the trails. The static level, encCount and trails are shared by all missiles, so the latest
 * launch or update sets them for every missile.
 */
package game8;

import java.util.Vector;

public final class Missile extends Updatable {

    /**
     * Per-update velocity, rebuilt from speed and heading by setHeading or the owner-homing block,
     * and added into each step before the shift.
     */
    private int dx;
    private int dy;
    private int x;
    private int y;
    /**
     * Angle in Trig's units, turned toward the aim point by at most constants[18] per update.
     */
    private int heading;
    private int kind;
    private boolean alive;
    /**
     * The static block fills constants before any instance exists, so this initialiser can read
     * it; both constructors leave it at this value.
     */
    private short speed = (short) constants[1];

    /**
     * Set only by the turret constructor; when non-null, update homes on it and finally calls its
     * applyDamage.
     */
    private Creature owner;
    /**
     * Set only by the constructor launch uses; update moves toward it when mode equals
     * constants[3] and sets its active flag on arrival.
     */
    private Item2 target;
    /**
     * slot, damage, kind and fromTurret go unchanged to owner.applyDamage on impact; kind and
     * fromTurret also pick the sprite in render.
     */
    private int slot;
    /**
     * Counts updates; once above constants[16] the missile counts as arrived even if it is far
     * from its goal.
     */
    private int age;
    private int damage;
    private boolean fromTurret;
    private int phase;
    /**
     * Picks the goal in update: zero homes on owner and deals damage, a value equal to
     * constants[3] homes on target, and any other value leaves both offsets at constants[2].
     */
    private int mode;
    /**
     * Index into encFrameTable and encIndexTable, chosen from the latest movement angle.
     */
    private int sliceIndex;

    /**
     * Sheet row drawn in the highest level band; render multiplies it by constants[45] to get the
     * source y.
     */
    private int frameIndex;

    /**
     * Animators shared by all missiles; each update appends one and advances every entry, and
     * render paints them.
     */
    private static Vector trails;
    /**
     * Written from encIndexTable by every owner-homing update and passed to drawRegion, so all
     * missiles draw with the value set by the last one updated.
     */
    private static int encCount;
    private static byte[] encFrameTable;
    private static int[] encIndexTable;
    private static int[] encBoundaries;
    /**
     * Set by launchFromTurret and read by update and render to choose the trail type and the drawn
     * size band.
     */
    private static int level;
    private static String encodedData;
    private static int encFrameCode;
    /**
     * Filled once by initConstants; every numeric value in the class is read from here by index.
     */
    private static int[] constants;

    /**
     * Builds a target-seeking missile with mode constants[3] and a null owner, so update skips the
     * owner-homing block; setHeading first faces it by the side of the target it starts on, but
     * heading is then replaced by constants[8] and dx, dy are recomputed from that.
     */
    private Missile(int sx, int sy, Item2 tgt) {
        alive = constants[2] != 0;
        this.phase = constants[3];
        frameIndex = constants[2];
        mode = constants[3];
        x = sx;
        y = sy;
        target = tgt;
        if (sx > tgt.posX) { setHeading(constants[6]); }
        else { setHeading(constants[7]); }
        speed = (short) constants[1];
        heading = constants[8];
        dx = speed * Trig.cos(heading) >> constants[0];
        dy = speed * Trig.sin(heading) >> constants[0];
    }

    /**
     * Queues a target-seeking missile; it is updated and drawn only through Updatable.activeTasks,
     * and it removes itself from there.
     */
    public static void launch(int startX, int startY, Item2 target) {
        if (encFrameCode != encFrameCode) { int w = encFrameCode; }
        Updatable.activeTasks.addElement(new Missile(startX, startY, target));
    }

    @Override
    public final void update() {
        if (encFrameCode != encFrameCode) { int w = encFrameCode; }
        // One Animator is added per update, its constant chosen by the band level falls in; a
        // level of zero or below adds none.
        if (level > constants[9]) {
            Animator a = new Animator(x, y, constants[10]);
            trails.addElement(a);
        }
        else if (level > constants[11] && level <= constants[9]) {
            Animator a = new Animator(x, y, constants[12]);
            trails.addElement(a);
        }
        else if (level > constants[13] && level <= constants[11]) {
            Animator a = new Animator(x, y, constants[14]);
            trails.addElement(a);
        }
        else if (level > 0 && level <= constants[13]) {
            Animator a = new Animator(x, y, constants[5]);
            trails.addElement(a);
        }
        // Only turret missiles have an owner; the aim point is the owner's position raised by
        // barOffset shifted right by constants[3].
        if (owner != null) {
            int offX = owner.posX - x;
            int offY = owner.posY - (owner.barOffset >> constants[3]) - y;
            // age also advances in the mode-zero branch below, so an owner-homing missile gains it
            // twice per update.
            age += constants[3];
            // Steering, speed-up and slice choice run only while either offset is at least
            // constants[15] and age has not passed constants[16].
            if ((Trig.absValue(offX) >= constants[15] || Trig.absValue(offY) >= constants[15]) && age <= constants[16]) {
                int angle;
                // Turns only when the goal lies within constants[4] of the heading or the squared
                // distance exceeds constants[17]; a near goal far off to the side leaves the
                // heading unchanged.
                if (Math.abs((angle = Trig.angleOf(offX, offY)) - heading) < constants[4] || offX * offX + offY * offY > constants[17]) {
                    // Snaps to the goal angle when within one step; otherwise it turns by
                    // constants[18], upward when the difference is in [0, constants[8]) or below
                    // constants[19], downward in all other cases.
                    if (Math.abs(angle - heading) < constants[18]) { heading = angle; }
                    else if ((angle - heading >= 0 && angle - heading < constants[8]) || angle - heading < constants[19]) { heading = Trig.normalizeAngle(heading + constants[18]); }
                    else { heading = Trig.normalizeAngle(heading - constants[18]); }
                }
                // Speed grows by constants[21] per update until it reaches constants[20], and dx,
                // dy are rebuilt from it on every pass.
                if (speed < constants[20]) {
                    speed += constants[21];
                }
                dx = speed * Trig.cos(heading) >> constants[0]; dy = speed * Trig.sin(heading) >> constants[0];
                // + binds tighter than >>, so offset and velocity are summed before the shift:
                // with offX 40, dx 24 and a shift of 3, stepX is 64 >> 3 = 8, a fixed fraction of
                // the gap plus the velocity.
                int stepX = offX + dx >> constants[0];
                x += stepX;
                int stepY = offY + dy >> constants[0];
                y += stepY;
                // Negating stepY flips the screen y axis before the angle is taken.
                int moveAngle = Trig.angleOf(stepX, -stepY);

                // pick the sprite slice whose angle range contains the movement direction
                int slice = constants[2];
                // The loop stops one entry early because each range reads encBoundaries[n +
                // constants[3]]; slices at or above constants[15] fall back to constants[2],
                // keeping the index inside encIndexTable, and with no matching range the slice
                // stays constants[2].
                for (int n = constants[2]; n < encBoundaries.length - constants[3]; n++) {
                    if (moveAngle >= encBoundaries[n] && moveAngle <= encBoundaries[n + constants[3]]) {
                        if (n >= constants[15]) { slice = constants[2]; } else { slice = n; }
                        break;
                    }
                }
                sliceIndex = slice;
                // Both tables are indexed by the same slice, so their entries must stay parallel.
                frameIndex = encFrameTable[sliceIndex];
                encCount = encIndexTable[sliceIndex];
            }
        }

        // These defaults remain when mode matches neither branch, so the steering below still has
        // defined offsets.
        int offX = constants[2];
        int offY = constants[2];
        if (mode != 0) {
            if (mode == constants[3]) {
                offX = target.posX - x;
                offY = target.posY - constants[0] - y;
                age += constants[3];
                // Arrival needs both offsets under constants[15] at once; the age timeout ends the
                // flight regardless of distance.
                if (Trig.absValue(offX) < constants[15] && Trig.absValue(offY) < constants[15] || age > constants[16]) {
                    // The return skips this update's move and trail advance, since the missile has
                    // already left activeTasks.
                    target.active = constants[3] != 0;
                    Updatable.activeTasks.removeElement(this);
                    return;
                }
            }
        } else {
            // This branch dereferences owner, so it needs a missile built by launchFromTurret.
            offX = owner.posX - x;
            offY = owner.posY - constants[0] - y;
            age += constants[3];
            // While the owner is in action state constants[12] or constants[22] the missile also
            // jumps by gap / constants[10], truncated toward zero; a gap of 50 with a divisor of 4
            // adds 12.
            if (owner.actionState == constants[12] || owner.actionState == constants[22]) {
                x += (owner.posX - x) / constants[10];
                y += (owner.posY - y) / constants[10];
            }
            // On impact or timeout the launch parameters go to applyDamage and the missile leaves
            // the task list before moving again.
            if (Trig.absValue(offX) < constants[15] && Trig.absValue(offY) < constants[15] || age > constants[16]) {
                // deal damage to owner
                owner.applyDamage(slot, damage, fromTurret, kind);
                Updatable.activeTasks.removeElement(this);
                return;
            }
        }
        int angle;
        // Uses the same turn rule as the owner block, now toward the goal the mode chose; dx and
        // dy are not rebuilt here, so the new heading changes motion only after the owner block or
        // setHeading recomputes them.
        if (Math.abs((angle = Trig.angleOf(offX, offY)) - heading) < constants[4] || offX * offX + offY * offY > constants[17]) {
            if (Math.abs(angle - heading) < constants[18]) { heading = angle; }
            else if ((angle - heading >= 0 && angle - heading < constants[8]) || angle - heading < constants[19]) { heading = Trig.normalizeAngle(heading + constants[18]); }
            else { heading = Trig.normalizeAngle(heading - constants[18]); }
        }

        // As above, the sum is shifted, so each step covers part of the remaining gap plus the
        // velocity.
        int stepX = offX + dx >> constants[0];
        x += stepX;
        int stepY = offY + dy >> constants[0];
        y += stepY;

        // Every missile's update advances the whole shared list, so each trail steps once per live
        // missile per frame; i-- after a removal keeps the loop on the element that slid into slot
        // i.
        for (int i = constants[2]; i < trails.size(); i++) {
            Animator a = (Animator)trails.elementAt(i);
            a.advance();

            // Trails drop out once their step passes constants[5].
            if (a.step > constants[5]) {
                trails.removeElementAt(i--);
            }
        }
    }

    // unpacks four chars of the decoded string into each int
    private final static void initConstants() {
        if (encFrameCode != encFrameCode) { int w = encFrameCode; }
        String s = Missile.encodedData;
        // Chars combine big-endian: 0, 0, 1, 2 gives (1 << 8) | 2 = 258; a trailing group shorter
        // than four is dropped by the division, and a char above 255 would overlap its neighbour's
        // bits.
        int n = s.length() / 4;

        constants = new int[n];

        for (int i = 0; i < n; i++) {
            constants[i] = (((int) s.charAt(i * 4) << 24) |
                            ((int) s.charAt(i * 4 + 1) << 16) |
                            ((int) s.charAt(i * 4 + 2) << 8) |
                            ((int) s.charAt(i * 4 + 3)));
        }
    }

    /**
     * Turret missiles draw an animated cached image and return without painting trails; the others
     * draw a sheet region sized by level and then every trail.
     */
    @Override
    public final void render(ScaledGraphics g) {
        if (encFrameCode != encFrameCode) { int w = encFrameCode; }
        if (fromTurret) {
            // t cycles through 0 to constants[23] - 1 with the global frame counter, so every
            // missile of this kind flashes in step: below constants[14] one image, otherwise the
            // other.
            int t = GameView.frameCounter % constants[23];

            if (kind == constants[24]) {
                if (t < constants[14]) {
                    ImageCache2.drawCached(g, constants[25], x, y, constants[2], constants[5]);
                    return;
                }
                ImageCache2.drawCached(g, constants[26], x, y, constants[2], constants[5]);
                return;
            }
            if (kind == constants[27]) {
                // Four phases end at constants[14], [30], [32] and [15]; a phase at or past
                // constants[15], or a kind matching no branch, draws nothing.
                int h = GameView.frameCounter % constants[28];
                if (h < constants[14]) {
                    ImageCache2.drawCached(g, constants[29], x, y, constants[2], constants[5]);
                    return;
                }
                if (h < constants[30]) {
                    ImageCache2.drawCached(g, constants[31], x, y, constants[2], constants[5]);
                    return;
                }
                if (h < constants[32]) {
                    ImageCache2.drawCached(g, constants[29], x, y, constants[2], constants[5]);
                    return;
                }
                if (h < constants[15]) {
                    ImageCache2.drawCached(g, constants[33], x, y, constants[2], constants[5]);
                    return;
                }
            } else if (kind == constants[34]) {
                // Uses its own period constants[35] and its own four images.
                int h = GameView.frameCounter % constants[35];
                if (h < constants[14]) {
                    ImageCache2.drawCached(g, constants[36], x, y, constants[2], constants[5]);
                    return;
                }
                if (h < constants[30]) {
                    ImageCache2.drawCached(g, constants[37], x, y, constants[2], constants[5]);
                    return;
                }
                if (h < constants[32]) {
                    ImageCache2.drawCached(g, constants[38], x, y, constants[2], constants[5]);
                    return;
                }
                if (h < constants[15]) {
                    ImageCache2.drawCached(g, constants[39], x, y, constants[2], constants[5]);
                    return;
                }
            } else if (kind == constants[40]) {
                int h = GameView.frameCounter % constants[28];
                if (h < constants[14]) {
                    ImageCache2.drawCached(g, constants[41], x, y, constants[2], constants[5]);
                    return;
                }
                if (h < constants[30]) {
                    ImageCache2.drawCached(g, constants[31], x, y, constants[2], constants[5]);
                    return;
                }
                if (h < constants[32]) {
                    ImageCache2.drawCached(g, constants[42], x, y, constants[2], constants[5]);
                    return;
                }
                if (h < constants[15]) {
                    ImageCache2.drawCached(g, constants[33], x, y, constants[2], constants[5]);
                    return;
                }
            } else if (kind == constants[43] || kind == constants[44]) {
                int h = GameView.frameCounter % constants[28];
                if (h < constants[14]) {
                    ImageCache2.drawCached(g, constants[41], x, y, constants[2], constants[5]);
                    return;
                }
                if (h < constants[30]) {
                    ImageCache2.drawCached(g, constants[31], x, y, constants[2], constants[5]);
                    return;
                }
                if (h < constants[32]) {
                    ImageCache2.drawCached(g, constants[42], x, y, constants[2], constants[5]);
                    return;
                }
                if (h < constants[15]) {
                    ImageCache2.drawCached(g, constants[33], x, y, constants[2], constants[5]);
                    return;
                }
            }
            return;
        }
        // The top band picks the source row from frameIndex; the lower bands draw from the origin,
        // the lowest two at the same size constants[30], and a level of zero or below draws no
        // body.
        if (level > constants[9]) {
            g.drawRegion(World.sheet, constants[2], frameIndex * constants[45], constants[46], constants[45], encCount, x, y, constants[2]);
        }
        else if (level > constants[11] && level <= constants[9]) {
            g.drawRegion(World.sheet, constants[2], constants[2], constants[22], constants[22], encCount, x, y, constants[2]);
        }
        else if (level > constants[13] && level <= constants[11]) {
            g.drawRegion(World.sheet, constants[2], constants[2], constants[30], constants[30], encCount, x, y, constants[2]);
        }
        else if (level > 0 && level <= constants[13]) {
            g.drawRegion(World.sheet, constants[2], constants[2], constants[30], constants[30], encCount, x, y, constants[2]);
        }

        // Null entries are skipped; update only adds newly built Animators.
        for (int i = constants[2]; i < trails.size(); i++) {
            Animator a = (Animator)trails.elementAt(i);
            if (a != null) {
                a.paint(g);
            }
        }
    }

    /**
     * Rebuilds dx and dy from the current speed, so speed must already hold its value; the field
     * initialiser guarantees that in both constructors.
     */
    private final void setHeading(int h) {
        if (encFrameCode != encFrameCode) { int w = encFrameCode; }
        heading = h; dx = speed * Trig.cos(h) >> constants[0]; dy = speed * Trig.sin(h) >> constants[0];
    }

    /**
     * Storing level in the static field changes trail and body drawing for every missile from the
     * next update on, not just for this one.
     */
    public static void launchFromTurret(int startX, int startY, boolean useSourceState, short level, int kind, int slot, int damage, Creature owner) {
        if (encFrameCode != encFrameCode) { int w = encFrameCode; }
        Missile.level = level;
        Updatable.activeTasks.addElement(new Missile(startX, startY, useSourceState, level, kind, slot, damage, owner));
    }

    /**
     * Builds an owner-homing missile with mode constants[2] and a null target, so that mode must
     * route update to the owner branch.
     */
    private Missile(int startX, int startY, boolean useSourceState, short level, int kind, int slot, int damage, Creature owner) {
        alive = constants[2] != 0;
        this.phase = constants[3];
        frameIndex = constants[2];
        mode = constants[2];
        x = startX;
        y = startY;
        fromTurret = useSourceState;
        this.kind = kind;
        this.slot = slot;
        this.damage = damage;
        this.owner = owner;
        // phase starts at constants[3] in every new instance, so a turret missile's first heading
        // is always constants[3] * constants[4]; the increment and wrap change only this
        // instance's phase.
        if (fromTurret) {
            setHeading(this.phase * constants[4]);
            this.phase += constants[3];
            if (this.phase > constants[5]) {
                this.phase = constants[3];
            }
        } else {
            // A non-turret missile faces constants[6] when it starts right of the owner,
            // constants[7] when left or level.
            if (startX > owner.posX) {
                setHeading(constants[6]);
            } else {
                setHeading(constants[7]);
            }
        }
    }

    /**
     * Reverses a per-byte mix: each byte is XORed with i * 13 and a key byte chosen by (i * 7 + 3)
     * & 15, then the key byte at i & 15 is subtracted modulo 256; the last two raw bytes are not
     * decoded.
     */
    private static String decodeString(byte[] raw) {
        if (encFrameCode != encFrameCode) { int w = encFrameCode; }
        int len = raw.length - 2;
        byte[] decoded = new byte[len];
        byte[] k = {};
        for (int i = 0; i < len; i++) {
            int b = (raw[i] & 255) ^ (i * 13 & 255) ^ (k[(i * 7 + 3) & 15] & 255);
            b = (b - (k[i & 15] & 255)) & 255;
            decoded[i] = (byte)b;
        }
        // checksum validation
        int cs = 0;
        // A rolling 16-bit hash over the decoded bytes: bytes 1, 2 give 1, then 31 + 2 = 33.
        for (int i = 0; i < len; i++) {
            cs = (cs * 31 + (decoded[i] & 255)) & 65535;
        }
        // The stored checksum is big-endian; a mismatch, like any failure building the UTF-8
        // string, yields the empty string.
        int stored = ((raw[len] & 255) << 8) | (raw[len + 1] & 255);
        if (cs != stored) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // The decoded string must exist before initConstants runs, and constants before every
        // table below, since their sizes and indices come from it.
        encodedData = decodeString(new byte[] {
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
            127, -80, 93, -60, 44, -85, 48, 44, 23, 68 });
        initConstants();
        trails = new Vector();
        encCount = constants[2];

        // Frame table of length constants[47], filled entry by entry; unassigned slots stay zero.
        byte[] frames = new byte[constants[47]];
        frames[constants[2]] = (byte) constants[2];
        frames[constants[3]] = (byte) constants[3];
        frames[constants[10]] = (byte) constants[10];
        frames[constants[5]] = (byte) constants[3];
        frames[constants[14]] = (byte) constants[2];
        frames[constants[12]] = (byte) constants[3];
        frames[constants[48]] = (byte) constants[10];
        frames[constants[23]] = (byte) constants[3];
        frames[constants[30]] = (byte) constants[2];
        frames[constants[49]] = (byte) constants[3];
        frames[constants[0]] = (byte) constants[10];
        frames[constants[50]] = (byte) constants[3];
        frames[constants[32]] = (byte) constants[2];
        frames[constants[51]] = (byte) constants[3];
        frames[constants[22]] = (byte) constants[10];
        frames[constants[18]] = (byte) constants[3];
        frames[constants[15]] = (byte) constants[2];
        frames[constants[35]] = (byte) constants[3];
        frames[constants[52]] = (byte) constants[10];
        frames[constants[53]] = (byte) constants[3];
        frames[constants[28]] = (byte) constants[2];
        frames[constants[54]] = (byte) constants[3];
        frames[constants[55]] = (byte) constants[10];
        frames[constants[45]] = (byte) constants[3];
        frames[constants[56]] = (byte) constants[2];
        encFrameTable = frames;

        // Length constants[15], the bound update clamps slices against; unassigned entries stay
        // zero.
        int[] indices = new int[constants[15]];
        indices[constants[2]] = constants[2];
        indices[constants[3]] = constants[2];
        indices[constants[10]] = constants[2];
        indices[constants[5]] = constants[23];
        indices[constants[14]] = constants[48];
        indices[constants[12]] = constants[48];
        indices[constants[48]] = constants[48];
        indices[constants[23]] = constants[10];
        indices[constants[30]] = constants[10];
        indices[constants[49]] = constants[5];
        indices[constants[0]] = constants[5];
        indices[constants[50]] = constants[14];
        indices[constants[32]] = constants[12];
        indices[constants[51]] = constants[12];
        indices[constants[22]] = constants[12];
        indices[constants[18]] = constants[3];
        encIndexTable = indices;

        // Range boundaries read pairwise by update's slice search; the length constants[52] sets
        // how many ranges are tried.
        int[] bounds = new int[constants[52]];
        bounds[constants[2]] = constants[2];
        bounds[constants[3]] = constants[18];
        bounds[constants[10]] = constants[57];
        bounds[constants[5]] = constants[58];
        bounds[constants[14]] = constants[59];
        bounds[constants[12]] = constants[60];
        bounds[constants[48]] = constants[61];
        bounds[constants[23]] = constants[62];
        bounds[constants[30]] = constants[63];
        bounds[constants[49]] = constants[64];
        bounds[constants[0]] = constants[65];
        bounds[constants[50]] = constants[66];
        bounds[constants[32]] = constants[67];
        bounds[constants[51]] = constants[68];
        bounds[constants[22]] = constants[69];
        bounds[constants[18]] = constants[70];
        bounds[constants[15]] = constants[71];
        bounds[constants[35]] = constants[72];
        encBoundaries = bounds;
    }
}
