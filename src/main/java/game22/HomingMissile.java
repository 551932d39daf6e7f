/*
 * Homing projectile task that the two static factories place in Task.activeTasks; update then
 * moves it and render draws it until it arrives or times out. At class load, initBlob decodes a
 * byte array into constantBlob, initConstants packs that string into the constants array, and
 * every later static table, field initializer and numeric test reads from constants, so that order
 * is required. Missiles from launch seek a LabeledPoint and set its flag on arrival. Missiles from
 * launchEffect seek a Player and call showHitsplat on arrival. The static fields tier, trails and
 * color are shared by every live missile.
 */
package game22;

import java.util.Vector;

/**
 * Homing projectile that flies toward a player or a target. Renders its sprite and a trail.
 */
public final class HomingMissile extends Task {

    /**
     * Static and written by each launchEffect call, so the latest call picks the trail particle
     * and sprite size for every live missile, including those from launch.
     */
    private static int tier;

    /** Sprite frame for each direction band. */
    private static byte[] frameTable;

    /**
     * index, slot, kind and isEffect are passed unchanged to owner.showHitsplat on arrival; kind
     * and isEffect also pick the animated sprite in render.
     */
    private int index;
    private int slot;
    private int kind;
    private boolean isEffect;
    /**
     * Stays null for missiles built by launch, which keeps the owner-steering block at the top of
     * update from running for them.
     */
    private Player owner;
    private boolean armed;
    /**
     * One Pawn list shared by all missiles: every update advances and prunes all of it, and every
     * non-effect render draws all of it, so with several missiles alive each particle is advanced
     * once per missile per tick.
     */
    private static Vector trails;
    /**
     * This initializer can read constants because the static initializer has filled the array
     * before any instance is built.
     */
    private short speed = (short) constants[1];
    private int timer;
    /**
     * Read only in the mode constants[3] branch of update; its flag is set when this missile
     * arrives or times out.
     */
    private LabeledPoint target;
    private int mode;
    private int bandIndex;
    private int frame;
    private int heading;
    private int velX;
    private int velY;
    private int posX;
    private int posY;
    /**
     * Ticks counted since launch; once above constants[16] the missile finishes even if it has not
     * reached its goal. Owner missiles add to it twice per update, once in the steering block and
     * once in the loop.
     */
    private int age;
    private static String constantBlob;
    /**
     * Static, so each steering tick of any owner missile overwrites it from paletteTable, and
     * every missile then draws with that latest value.
     */
    private static int color;
    private static int[] angleBands;
    /** Only ever compared with itself, so the checks on it never fire. */
    private static int guard;
    /**
     * Every numeric value in the class is read from this array, so it must be filled before any
     * other static table and before any instance exists.
     */
    private static int[] constants;
    private static int[] paletteTable;

    static {
        // initBlob must come first because initConstants reads the constantBlob it sets.
        initBlob();
        initConstants();
        trails = new Vector<>();
        color = constants[2];
        frameTable = new byte[constants[47]];

        // The values cycle every four entries through constants[2], constants[3], constants[10],
        // constants[3]; render multiplies the chosen entry by constants[45] to step through the
        // missile sheet.
        frameTable[constants[2]]  = (byte) constants[2];
        frameTable[constants[3]]  = (byte) constants[3];
        frameTable[constants[10]] = (byte) constants[10];
        frameTable[constants[5]]  = (byte) constants[3];
        frameTable[constants[14]] = (byte) constants[2];
        frameTable[constants[12]] = (byte) constants[3];
        frameTable[constants[48]] = (byte) constants[10];
        frameTable[constants[23]] = (byte) constants[3];
        frameTable[constants[30]] = (byte) constants[2];
        frameTable[constants[49]] = (byte) constants[3];
        frameTable[constants[0]]  = (byte) constants[10];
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

        // Drawing transform for each direction band
        paletteTable = new int[constants[15]];

        // Indexed by the same band as frameTable; the clamp in update keeps that band below
        // constants[15], this array's length.
        paletteTable[constants[2]]  = constants[2];
        paletteTable[constants[3]]  = constants[2];
        paletteTable[constants[10]] = constants[2];
        paletteTable[constants[5]]  = constants[23];
        paletteTable[constants[14]] = constants[48];
        paletteTable[constants[12]] = constants[48];
        paletteTable[constants[48]] = constants[48];
        paletteTable[constants[23]] = constants[10];
        paletteTable[constants[30]] = constants[10];
        paletteTable[constants[49]] = constants[5];
        paletteTable[constants[0]]  = constants[5];
        paletteTable[constants[50]] = constants[14];
        paletteTable[constants[32]] = constants[12];
        paletteTable[constants[51]] = constants[12];
        paletteTable[constants[22]] = constants[12];
        paletteTable[constants[18]] = constants[3];

        // Angle thresholds; band i covers angles between entries i and i + 1
        angleBands = new int[constants[52]];
        // The band search in update reads each entry together with the one after it, so the
        // entries must rise in order for each band to cover a real range.
        angleBands[constants[2]]  = constants[2];
        angleBands[constants[3]]  = constants[18];
        angleBands[constants[10]] = constants[57];
        angleBands[constants[5]]  = constants[58];
        angleBands[constants[14]] = constants[59];
        angleBands[constants[12]] = constants[60];
        angleBands[constants[48]] = constants[61];
        angleBands[constants[23]] = constants[62];
        angleBands[constants[30]] = constants[63];
        angleBands[constants[49]] = constants[64];
        angleBands[constants[0]]  = constants[65];
        angleBands[constants[50]] = constants[66];
        angleBands[constants[32]] = constants[67];
        angleBands[constants[51]] = constants[68];
        angleBands[constants[22]] = constants[69];
        angleBands[constants[18]] = constants[70];
        angleBands[constants[15]] = constants[71];
        angleBands[constants[35]] = constants[72];
    }

    /**
     * New homing projectile at world coordinates.
     */
    private HomingMissile(int startX, int startY, LabeledPoint target) {
        this.armed = constants[2] != 0;
        this.timer = constants[3];
        this.frame = constants[2];
        this.mode = constants[3];
        // The start position is used as given; no bounds are checked.
        this.posX = startX;
        this.posY = startY;
        this.target = target;
        // The starting heading depends on which side of the target the missile starts; setHeading
        // also recomputes velocity from the current speed.
        if (startX > target.x) {
            setHeading(constants[6]);
        } else {
            setHeading(constants[7]);
        }
        this.speed = (short) constants[1];
        this.heading = constants[8];
        // Velocity is speed times the FixedTrig cosine or sine, shifted right by constants[0] to
        // scale the product back down.
        this.velX = speed * FixedTrig.cos(heading) >> constants[0];
        this.velY = speed * FixedTrig.sin(heading) >> constants[0];
    }

    public static void launch(int startX, int startY, LabeledPoint target) {
        // The missile stays alive only while it is in Task.activeTasks; update removes it on
        // arrival or timeout.
        Task.activeTasks.addElement(new HomingMissile(startX, startY, target));
    }

    @Override
    public final void update() {
        // The tier ranges are above constants[9], then up to constants[9], up to constants[11],
        // and up to constants[13], each range excluding its lower bound; a tier of zero or less
        // adds no trail particle. One particle is added at the current position before the missile
        // moves.
        if (tier > constants[9]) {
            Pawn wake = new Pawn(posX, posY, constants[10]);
            trails.addElement(wake);
        } else if (tier > constants[11] && tier <= constants[9]) {
            Pawn wake = new Pawn(posX, posY, constants[12]);
            trails.addElement(wake);
        } else if (tier > constants[13] && tier <= constants[11]) {
            Pawn wake = new Pawn(posX, posY, constants[14]);
            trails.addElement(wake);
        } else if (tier > 0 && tier <= constants[13]) {
            Pawn wake = new Pawn(posX, posY, constants[5]);
            trails.addElement(wake);
        }
        int dx;
        int dy;
        int targetAngle;

        if (owner != null) {
            dx = owner.posX - posX;
            // The aim point sits above the owner's position by baseHeight2 shifted right by
            // constants[3].
            dy = owner.posY - (owner.baseHeight2 >> constants[3]) - posY;
            age += constants[3];

            // Steering runs only while the owner is at least constants[15] away on some axis and
            // age has not passed constants[16].
            if ((FixedTrig.abs(dx) >= constants[15] || FixedTrig.abs(dy) >= constants[15]) && age <= constants[16]) {
                targetAngle = FixedTrig.arcAngle(dx, dy);
                // The heading changes only when the angle gap is under constants[4] or the squared
                // distance is above constants[17], so a close goal at a wide angle leaves the
                // heading fixed. A gap under constants[18] snaps straight onto the goal; otherwise
                // the heading turns by constants[18], upward when the difference lies in [0,
                // constants[8]) or below constants[19], and downward in every other case.
                if (Math.abs(targetAngle - heading) < constants[4] || dx * dx + dy * dy > constants[17]) {
                    if (Math.abs(targetAngle - heading) < constants[18]) {
                        heading = targetAngle;
                    } else if (targetAngle - heading >= 0 && targetAngle - heading < constants[8] || targetAngle - heading < constants[19]) {
                        heading = FixedTrig.normalizeAngle(heading + constants[18]);
                    } else {
                        heading = FixedTrig.normalizeAngle(heading - constants[18]);
                    }
                }

                // Speed grows by constants[21] each steering tick until it is no longer below
                // constants[20].
                if (speed < constants[20]) {
                    speed += constants[21];
                }

                velX = speed * FixedTrig.cos(heading) >> constants[0];
                velY = speed * FixedTrig.sin(heading) >> constants[0];
                // Because + binds tighter than >>, the step is (remaining offset + velocity)
                // shifted right, so the missile closes a fixed fraction of the gap each tick plus
                // its own speed; with a shift of 4, say, dx 100 and velX 60 give a step of 10.
                dx = dx + velX >> constants[0];
                posX += dx;
                dy = dy + velY >> constants[0];
                posY += dy;
                // The sprite direction comes from the step actually taken, with dy negated, not
                // from the heading.
                targetAngle = FixedTrig.arcAngle(dx, -dy);

                int band = constants[2];
                // The first band whose closed range holds the angle wins, so an angle on a shared
                // edge goes to the lower band. If no band matches, or the index reaches
                // constants[15], band falls back to constants[2], which keeps it inside
                // paletteTable.
                for (int i = constants[2]; i < angleBands.length - constants[3]; ++i) {
                    if (targetAngle >= angleBands[i] && targetAngle <= angleBands[i + constants[3]]) {
                        band = i >= constants[15] ? constants[2] : i;
                        break;
                    }
                }

                bandIndex = band;
                frame = frameTable[bandIndex];
                color = paletteTable[bandIndex];
            }

        }

        // Every path through the body ends in return, so it runs exactly once per update.
        while (true) {
            dx = constants[2];
            dy = constants[2];
            if (mode != 0) {
                if (mode == constants[3]) {
                    // The goal is the target point raised by constants[0]; reaching within
                    // constants[15] on both axes, or timing out, sets target.flag and removes the
                    // missile.
                    dx = target.x - posX;
                    dy = target.y - constants[0] - posY;
                    age += constants[3];
                    if (FixedTrig.abs(dx) < constants[15] && FixedTrig.abs(dy) < constants[15] || age > constants[16]) {
                        target.flag = constants[3] != 0;
                        Task.activeTasks.removeElement(this);
                        return;
                    }
                }
            } else {
                // Reads owner without a null check, so only a missile given a Player may reach
                // this branch.
                dx = owner.posX - posX;
                dy = owner.posY - constants[0] - posY;
                age += constants[3];
                // In those two owner action states the missile also jumps a constants[10] share of
                // the way to the owner; integer division truncates toward zero, so small gaps add
                // nothing.
                if (owner.actionState == constants[12] || owner.actionState == constants[22]) {
                    posX += (owner.posX - posX) / constants[10];
                    posY += (owner.posY - posY) / constants[10];
                }

                // dx and dy were taken before that jump, so the arrival test uses the distance
                // from before the pull.
                if (FixedTrig.abs(dx) < constants[15] && FixedTrig.abs(dy) < constants[15] || age > constants[16]) {
                    owner.showHitsplat(index, slot, isEffect, kind);
                    Task.activeTasks.removeElement(this);
                    return;
                }
            }

            targetAngle = FixedTrig.arcAngle(dx, dy);
            // Same turning rule as in the steering block above.
            if (Math.abs(targetAngle - heading) < constants[4] || dx * dx + dy * dy > constants[17]) {
                if (Math.abs(targetAngle - heading) < constants[18]) {
                    heading = targetAngle;
                } else if (targetAngle - heading >= 0 && targetAngle - heading < constants[8] || targetAngle - heading < constants[19]) {
                    heading = FixedTrig.normalizeAngle(heading + constants[18]);
                } else {
                    heading = FixedTrig.normalizeAngle(heading - constants[18]);
                }
            }

            // Velocity here is whatever was last computed in the steering block or setHeading; a
            // heading change made just above does not affect this step.
            dx = dx + velX >> constants[0];
            posX += dx;
            dy = dy + velY >> constants[0];
            posY += dy;

            for (int i = constants[2]; i < trails.size(); ++i) {
                Pawn wake;
                (wake = (Pawn) trails.elementAt(i)).advance();
                if (wake.frame > constants[5]) {
                    // Decrementing i after removal makes the loop revisit the element that shifted
                    // into this index; particles whose frame passes constants[5] are dropped.
                    trails.removeElementAt(i--);
                }
            }

            return;
        }
    }

    private static void initConstants() {
        String blob = HomingMissile.constantBlob;
        // Any chars left over beyond a multiple of four are ignored.
        int n = blob.length() / 4;
        int[] arr = new int[n];
        for (int i = 0; i < n; i++) {
            int j = i * 4;
            // Four chars form one big-endian int; for example chars 0, 0, 1, 44 give 256 + 44 =
            // 300. A char above 0xFF would overlap bits from its neighbour.
            arr[i] = blob.charAt(j) << 24
                    | blob.charAt(j + 1) << 16
                    | blob.charAt(j + 2) << 8
                    | blob.charAt(j + 3);
        }
        HomingMissile.constants = arr;
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (isEffect) {
            // Effect sprites animate on GameCanvas.frameTick modulo a period; the first kind
            // switches between two sprites at constants[14]. The others step through four phases
            // ending at constants[14], constants[30], constants[32] and constants[15], and draw
            // nothing in a frame where the phase is past the last threshold.
            int c = GameCanvas.frameTick % constants[23];
            if (kind == constants[24]) {
                if (c < constants[14]) {
                    SpriteCache.drawSpriteSimple(g, constants[25], posX, posY, constants[2], constants[5]);
                    return;
                } else {
                    SpriteCache.drawSpriteSimple(g, constants[26], posX, posY, constants[2], constants[5]);
                    return;
                }
            } else if (kind == constants[27]) {
                c = GameCanvas.frameTick % constants[28];
                if (c < constants[14]) {
                    SpriteCache.drawSpriteSimple(g, constants[29], posX, posY, constants[2], constants[5]);
                    return;
                } else if (c < constants[30]) {
                    SpriteCache.drawSpriteSimple(g, constants[31], posX, posY, constants[2], constants[5]);
                    return;
                } else if (c < constants[32]) {
                    SpriteCache.drawSpriteSimple(g, constants[29], posX, posY, constants[2], constants[5]);
                    return;
                } else if (c < constants[15]) {
                    SpriteCache.drawSpriteSimple(g, constants[33], posX, posY, constants[2], constants[5]);
                    return;
                }
            } else if (kind == constants[34]) {
                c = GameCanvas.frameTick % constants[35];
                if (c < constants[14]) {
                    SpriteCache.drawSpriteSimple(g, constants[36], posX, posY, constants[2], constants[5]);
                    return;
                } else if (c < constants[30]) {
                    SpriteCache.drawSpriteSimple(g, constants[37], posX, posY, constants[2], constants[5]);
                    return;
                } else if (c < constants[32]) {
                    SpriteCache.drawSpriteSimple(g, constants[38], posX, posY, constants[2], constants[5]);
                    return;
                } else if (c < constants[15]) {
                    SpriteCache.drawSpriteSimple(g, constants[39], posX, posY, constants[2], constants[5]);
                    return;
                }
            } else if (kind == constants[40]) {
                c = GameCanvas.frameTick % constants[28];
                if (c < constants[14]) {
                    SpriteCache.drawSpriteSimple(g, constants[41], posX, posY, constants[2], constants[5]);
                    return;
                } else if (c < constants[30]) {
                    SpriteCache.drawSpriteSimple(g, constants[31], posX, posY, constants[2], constants[5]);
                    return;
                } else if (c < constants[32]) {
                    SpriteCache.drawSpriteSimple(g, constants[42], posX, posY, constants[2], constants[5]);
                    return;
                } else if (c < constants[15]) {
                    SpriteCache.drawSpriteSimple(g, constants[33], posX, posY, constants[2], constants[5]);
                    return;
                }
            } else if (kind == constants[43] || kind == constants[44]) {
                c = GameCanvas.frameTick % constants[28];
                if (c < constants[14]) {
                    SpriteCache.drawSpriteSimple(g, constants[41], posX, posY, constants[2], constants[5]);
                    return;
                } else if (c < constants[30]) {
                    SpriteCache.drawSpriteSimple(g, constants[31], posX, posY, constants[2], constants[5]);
                    return;
                } else if (c < constants[32]) {
                    SpriteCache.drawSpriteSimple(g, constants[42], posX, posY, constants[2], constants[5]);
                    return;
                } else if (c < constants[15]) {
                    SpriteCache.drawSpriteSimple(g, constants[33], posX, posY, constants[2], constants[5]);
                    return;
                }
            }

            // Effect missiles return here without drawing the shared trail.
            return;
        }

        // tier uses the same ranges as in update. Only the top range uses the direction frame; the
        // two lowest ranges draw the same region, and a tier of zero or less draws no body but
        // still draws the trail.
        if (tier > constants[9]) {
            g.drawRegion(SpriteTable.missileSheet, constants[2], frame * constants[45], constants[46], constants[45], color, posX, posY, constants[2]);
        } else if (tier > constants[11] && tier <= constants[9]) {
            g.drawRegion(SpriteTable.missileSheet, constants[2], constants[2], constants[22], constants[22], color, posX, posY, constants[2]);
        } else if (tier > constants[13] && tier <= constants[11]) {
            g.drawRegion(SpriteTable.missileSheet, constants[2], constants[2], constants[30], constants[30], color, posX, posY, constants[2]);
        } else if (tier > 0 && tier <= constants[13]) {
            g.drawRegion(SpriteTable.missileSheet, constants[2], constants[2], constants[30], constants[30], color, posX, posY, constants[2]);
        }

        Pawn wake;
        for (int i = constants[2]; i < trails.size(); ++i) {
            // Entries are checked for null before drawing.
            if ((wake = (Pawn) trails.elementAt(i)) != null) {
                wake.draw(g);
            }
        }

    }

    private void setHeading(int h) {
        this.heading = h;
        // Uses the current speed, so a later change of speed does not refresh velocity until the
        // next recompute.
        this.velX = speed * FixedTrig.cos(heading) >> constants[0];
        this.velY = speed * FixedTrig.sin(heading) >> constants[0];
    }

    /**
     * prayerId is not used here; launchEffect stores it in tier.
     */
    private HomingMissile(int x, int y, boolean yellow, short prayerId, int type, int relIdx, int slot, Player player) {
        this.armed = constants[2] != 0;
        this.timer = constants[3];
        this.frame = constants[2];
        this.mode = constants[2];
        this.posX = x;
        this.posY = y;
        this.isEffect = yellow;
        this.kind = type;
        this.index = relIdx;
        this.slot = slot;
        this.owner = player;
        // Effect missiles take their first heading from timer times constants[4]; other missiles
        // start by facing the side of the player they launch from.
        if (yellow) {
            setHeading(timer * constants[4]);
            timer += constants[3];
            if (timer > constants[5]) {
                timer = constants[3];
            }
        } else if (x > player.posX) {
            setHeading(constants[6]);
        } else {
            setHeading(constants[7]);
        }

    }

    public static void launchEffect(int x, int y, boolean yellow, short prayerId, int type, int relIdx, int slot, Player player) {
        // Writing the static tier before construction changes trail and sprite size for every
        // missile already in flight.
        tier = prayerId;
        Task.activeTasks.addElement(new HomingMissile(x, y, yellow, prayerId, type, relIdx, slot, player));
    }

    private static String decodeString(byte[] s) {
        // The last two bytes of s hold a big-endian 16-bit checksum of the decoded body, so s
        // needs at least two bytes or the array allocation fails.
        int len = s.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            int m1 = (i * 13);
            int m2 = (i * 7 + 3);
            out[i] = (byte) (((s[i] & 0xFF) ^ (m1 & 0xFF) ^ (key[m2 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < len; i++) {
            // The checksum is a base-31 polynomial kept to 16 bits; bodies 1 then 2 give 1, then 1
            // * 31 + 2 = 33.
            hash = ((hash * 31) + (out[i] & 0xFF)) & 65535;
        }
        int h = ((s[len] & 0xFF) << 8) | (s[len + 1] & 0xFF);
        // A checksum mismatch or a UTF-8 failure both give an empty string, and initConstants then
        // builds an empty constants array.
        if (hash != h) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initBlob() {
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
        // Sets the string that initConstants reads next.
        constantBlob = decodeString(bs);
    }
}
