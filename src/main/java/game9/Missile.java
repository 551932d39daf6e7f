/*
 * Missile sprite that flies toward a unit or an item, draws itself and a shared trail of effects.
 * The static initializer first decodes a byte payload into a string and packs it into lookupTable,
 * and every other constant and table in the class is read from that table, so decoding must come
 * first. The static spawn and spawnHoming methods build an instance and add it to
 * Sprite.activeList. Each update steers the heading toward the goal with a limited turn per tick,
 * moves the missile and, on arrival or timeout, damages the unit or enables the item and removes
 * itself. The static size, frame and bullets are shared by every live missile.
 */
package game9;

import java.util.Vector;

public final class Missile extends Sprite {

    /**
     * Chooses the update branch: zero takes the unit branch and a value equal to lookupTable[3]
     * takes the item branch; the unit constructor stores lookupTable[2] and the item constructor
     * stores lookupTable[3].
     */
    private int mode;
    /**
     * Multiplier for a bomb's starting heading; each constructor resets it to lookupTable[3]
     * before the bomb path reads and advances it.
     */
    private int phase;
    /**
     * Set from the bomb flag; render draws an animated tile for these and returns early, and
     * update passes the flag to showDamage.
     */
    private boolean fixed;

    /**
     * Ticks since spawn; both target branches give up once it passes lookupTable[16]. A unit
     * missile adds lookupTable[3] twice per update, once in the steering block and once in the
     * branch.
     */
    private int age;

    /**
     * Passed through unchanged to Unit.showDamage on arrival.
     */
    private int weaponId;
    private int slot;

    /**
     * Passed to showDamage and also selects which tile animation render plays for fixed missiles.
     */
    private int type;

    /**
     * Heading vector scaled by scale and shifted right by lookupTable[0]; added to the remaining
     * distance on each move.
     */
    private int velX, velY;

    private int heading;

    /**
     * Speed magnitude used to build velX and velY; the steering block raises it by lookupTable[21]
     * per tick while it is below lookupTable[20].
     */
    private short scale = (short) lookupTable[1];

    /**
     * Index of the first angle band that contains the latest step direction; it selects entries of
     * paletteTable and frameTable.
     */
    private int band;

    /**
     * Row selector for the largest sprite; render uses paletteIndex * lookupTable[45] as the
     * source y in missileSheet.
     */
    private int paletteIndex;

    /**
     * Goal of a unit missile; stays null for item missiles, which is why the steering block is
     * skipped for them.
     */
    private Unit target;
    private ItemTemplate homingTarget;

    /**
     * Static, so the latest spawn call sets it for every live missile at once, changing the trail
     * effect kind and the sprite region for all of them.
     */
    private static int size;

    private int posX, posY;
    /**
     * Holds every numeric constant the class uses; filled from encodedData before any other static
     * table is built.
     */
    private static int[] lookupTable;
    /**
     * Static list of Effect objects shared by all missiles; each update may append one and then
     * advances and prunes all of them.
     */
    private static Vector bullets;
    /**
     * Maps a band to the transform argument given to drawRegion.
     */
    private static int[] frameTable;
    private static byte[] paletteTable;
    private static int[] angleBands;
    /**
     * Static, so the last missile whose steering block ran sets the draw transform for every
     * missile.
     */
    private static int frame;
    private boolean visible;
    private static String encodedData;

    static {
        // The order matters: initLookupTable reads encodedData, and every statement after it reads
        // lookupTable.
        initEncodedData();
        initLookupTable();

        bullets = new Vector();
        frame = lookupTable[2];

        // Indexed by band; the assigned values cycle through lookupTable[2], [3], [10], [3] in a
        // period of four, and any index not assigned keeps Java's default of 0.
        byte[] paletteTbl = new byte[lookupTable[47]];
        paletteTbl[lookupTable[2]]  = (byte) lookupTable[2];
        paletteTbl[lookupTable[3]]  = (byte) lookupTable[3];
        paletteTbl[lookupTable[10]] = (byte) lookupTable[10];
        paletteTbl[lookupTable[5]]  = (byte) lookupTable[3];
        paletteTbl[lookupTable[14]] = (byte) lookupTable[2];
        paletteTbl[lookupTable[12]] = (byte) lookupTable[3];
        paletteTbl[lookupTable[48]] = (byte) lookupTable[10];
        paletteTbl[lookupTable[23]] = (byte) lookupTable[3];
        paletteTbl[lookupTable[30]] = (byte) lookupTable[2];
        paletteTbl[lookupTable[49]] = (byte) lookupTable[3];
        paletteTbl[lookupTable[0]]  = (byte) lookupTable[10];
        paletteTbl[lookupTable[50]] = (byte) lookupTable[3];
        paletteTbl[lookupTable[32]] = (byte) lookupTable[2];
        paletteTbl[lookupTable[51]] = (byte) lookupTable[3];
        paletteTbl[lookupTable[22]] = (byte) lookupTable[10];
        paletteTbl[lookupTable[18]] = (byte) lookupTable[3];
        paletteTbl[lookupTable[15]] = (byte) lookupTable[2];
        paletteTbl[lookupTable[35]] = (byte) lookupTable[3];
        paletteTbl[lookupTable[52]] = (byte) lookupTable[10];
        paletteTbl[lookupTable[53]] = (byte) lookupTable[3];
        paletteTbl[lookupTable[28]] = (byte) lookupTable[2];
        paletteTbl[lookupTable[54]] = (byte) lookupTable[3];
        paletteTbl[lookupTable[55]] = (byte) lookupTable[10];
        paletteTbl[lookupTable[45]] = (byte) lookupTable[3];
        paletteTbl[lookupTable[56]] = (byte) lookupTable[2];
        paletteTable = paletteTbl;

        // Sized lookupTable[15]; update clamps band below that same value, which keeps
        // frameTable[band] in range.
        int[] frameTbl = new int[lookupTable[15]];
        frameTbl[lookupTable[2]]  = lookupTable[2];
        frameTbl[lookupTable[3]]  = lookupTable[2];
        frameTbl[lookupTable[10]] = lookupTable[2];
        frameTbl[lookupTable[5]]  = lookupTable[23];
        frameTbl[lookupTable[14]] = lookupTable[48];
        frameTbl[lookupTable[12]] = lookupTable[48];
        frameTbl[lookupTable[48]] = lookupTable[48];
        frameTbl[lookupTable[23]] = lookupTable[10];
        frameTbl[lookupTable[30]] = lookupTable[10];
        frameTbl[lookupTable[49]] = lookupTable[5];
        frameTbl[lookupTable[0]]  = lookupTable[5];
        frameTbl[lookupTable[50]] = lookupTable[14];
        frameTbl[lookupTable[32]] = lookupTable[12];
        frameTbl[lookupTable[51]] = lookupTable[12];
        frameTbl[lookupTable[22]] = lookupTable[12];
        frameTbl[lookupTable[18]] = lookupTable[3];
        frameTable = frameTbl;

        // Eighteen ascending-position boundaries; update looks for the first adjacent pair that
        // encloses the step angle, so pair i maps to band i.
        int[] bandTable = new int[lookupTable[52]];
        bandTable[lookupTable[2]]  = lookupTable[2];
        bandTable[lookupTable[3]]  = lookupTable[18];
        bandTable[lookupTable[10]] = lookupTable[57];
        bandTable[lookupTable[5]]  = lookupTable[58];
        bandTable[lookupTable[14]] = lookupTable[59];
        bandTable[lookupTable[12]] = lookupTable[60];
        bandTable[lookupTable[48]] = lookupTable[61];
        bandTable[lookupTable[23]] = lookupTable[62];
        bandTable[lookupTable[30]] = lookupTable[63];
        bandTable[lookupTable[49]] = lookupTable[64];
        bandTable[lookupTable[0]]  = lookupTable[65];
        bandTable[lookupTable[50]] = lookupTable[66];
        bandTable[lookupTable[32]] = lookupTable[67];
        bandTable[lookupTable[51]] = lookupTable[68];
        bandTable[lookupTable[22]] = lookupTable[69];
        bandTable[lookupTable[18]] = lookupTable[70];
        bandTable[lookupTable[15]] = lookupTable[71];
        bandTable[lookupTable[35]] = lookupTable[72];
        angleBands = bandTable;
    }

    /**
     * Stores the angle and derives velocity; for example, with scale 6 and Trig.cos returning 1 <<
     * lookupTable[0], velX becomes (6 << lookupTable[0]) >> lookupTable[0] = 6.
     */
    private void setHeading(int ang) {
        heading = ang;
        velX = (scale * Trig.cos(ang)) >> lookupTable[0];
        velY = (scale * Trig.sin(ang)) >> lookupTable[0];
    }

    /**
     * Builds a unit-target missile; spd is not read here, because spawn has already copied it into
     * the static size.
     */
    private Missile(int x, int y, boolean bomb, short spd, int kind, int weapon, int slotNum, Unit tgt) {
        visible = (lookupTable[2] != 0);
        phase = lookupTable[3];
        paletteIndex = lookupTable[2];
        mode = lookupTable[2];

        posX = x;
        posY = y;
        this.fixed = bomb;
        type = kind;
        weaponId = weapon;
        slot = slotNum;
        target = tgt;

        // A bomb takes its heading from phase times lookupTable[4] and does not read tgt; any
        // other missile picks lookupTable[6] or lookupTable[7] depending on whether it starts
        // right of the target, so tgt must be non-null on that path.
        if (bomb) {
            setHeading(phase * lookupTable[4]);
            phase += lookupTable[3];
            // Wraps phase back to lookupTable[3] once it passes lookupTable[5].
            if (phase > lookupTable[5]) {
                phase = lookupTable[3];
            }
        } else if (x > tgt.posX) {
            setHeading(lookupTable[6]);
        } else {
            setHeading(lookupTable[7]);
        }
    }

    /**
     * Builds an item-target missile with mode lookupTable[3]; target stays null, so only the item
     * branch of update runs for it.
     */
    private Missile(int x, int y, ItemTemplate item) {
        visible = (lookupTable[2] != 0);
        phase = lookupTable[3];
        paletteIndex = lookupTable[2];
        mode = lookupTable[3];

        posX = x;
        posY = y;
        homingTarget = item;

        // Whichever side is chosen here, the lines below overwrite heading with lookupTable[8] and
        // recompute velocity, so the final start vector does not depend on this test.
        if (x > item.col) {
            setHeading(lookupTable[6]);
        } else {
            setHeading(lookupTable[7]);
        }

        scale = (short) lookupTable[1];
        heading = lookupTable[8];
        velX = (scale * Trig.cos(heading)) >> lookupTable[0];
        velY = (scale * Trig.sin(heading)) >> lookupTable[0];
    }

    /**
     * Unlike spawn, this leaves the shared size untouched, so the new missile's trail and sprite
     * follow whatever the last unit missile set.
     */
    public static void spawnHoming(int x, int y, ItemTemplate item) {
        Missile missile = new Missile(x, y, item);
        Sprite.activeList.addElement(missile);
    }

    @Override
    public final void update() {
        // Adds one trail effect per tick, with its kind chosen by the first size range that
        // matches: above lookupTable[9], then down to lookupTable[11], then down to
        // lookupTable[13], then down to 1; a size of zero or less adds none.
        if (size > lookupTable[9]) {
            Effect e = new Effect(posX, posY, lookupTable[10]);
            bullets.addElement(e);
        } else if (size > lookupTable[11] && size <= lookupTable[9]) {
            Effect e = new Effect(posX, posY, lookupTable[12]);
            bullets.addElement(e);
        } else if (size > lookupTable[13] && size <= lookupTable[11]) {
            Effect e = new Effect(posX, posY, lookupTable[14]);
            bullets.addElement(e);
        } else if (size > 0 && size <= lookupTable[13]) {
            Effect e = new Effect(posX, posY, lookupTable[5]);
            bullets.addElement(e);
        }

        // Steering block for unit missiles; it aims above the target's position by attackRange2
        // shifted right by lookupTable[3].
        if (target != null) {
            int deltaX = target.posX - posX;
            int deltaY = target.posY - (target.attackRange2 >> lookupTable[3]) - posY;

            age += lookupTable[3];

            // Steer only while still away from the target and not timed out
            if ((Trig.abs(deltaX) >= lookupTable[15] || Trig.abs(deltaY) >= lookupTable[15])
                    && age <= lookupTable[16]) {
                // Bearing from the missile to the aim point, in the same units as heading.
                int ang = Trig.angle(deltaX, deltaY);

                // Turns only when already within lookupTable[4] of the bearing or when the squared
                // distance exceeds lookupTable[17]; otherwise a close missile that is badly off
                // course keeps its heading. A gap below lookupTable[18] snaps to the bearing, and
                // a larger one turns by that step. For example, heading 10, bearing 40 and a step
                // of 8 give heading 18 when 30 is below lookupTable[8].
                if (Math.abs(ang - heading) < lookupTable[4]
                        || deltaX * deltaX + deltaY * deltaY > lookupTable[17]) {
                    if (Math.abs(ang - heading) < lookupTable[18]) {
                        heading = ang;
                    } else if ((ang - heading >= 0 && ang - heading < lookupTable[8])
                            || ang - heading < lookupTable[19]) {
                        heading = Trig.normalizeAngle(heading + lookupTable[18]);
                    } else {
                        heading = Trig.normalizeAngle(heading - lookupTable[18]);
                    }
                }

                // The speed can overshoot lookupTable[20] by less than one lookupTable[21] step
                // before growth stops.
                if (scale < lookupTable[20]) {
                    scale += lookupTable[21];
                }

                velX = (scale * Trig.cos(heading)) >> lookupTable[0];
                velY = (scale * Trig.sin(heading)) >> lookupTable[0];
                // Moves by the remaining distance plus velocity, shifted right by lookupTable[0];
                // the arithmetic shift floors, so (-3) >> 1 gives -2, not -1. The unit branch
                // below moves the missile a second time in the same update.
                int stepX = (deltaX + velX) >> lookupTable[0];
                posX += stepX;
                int stepY = (deltaY + velY) >> lookupTable[0];
                posY += stepY;

                // Pick the sprite orientation from the direction of this step
                int moveAng = Trig.angle(stepX, -stepY);
                band = lookupTable[2];

                // Pair bounds are inclusive, so an angle equal to a shared boundary takes the
                // lower pair; if no pair matches, band stays lookupTable[2].
                for (int i = lookupTable[2]; i < angleBands.length - lookupTable[3]; i++) {
                    if (moveAng >= angleBands[i] && moveAng <= angleBands[i + lookupTable[3]]) {
                        // Any match at or beyond lookupTable[15] falls back to lookupTable[2],
                        // which keeps band inside frameTable.
                        band = ((i >= lookupTable[15]) ? lookupTable[2] : i);
                        break;
                    }
                }

                paletteIndex = paletteTable[band];
                frame = frameTable[band];
            }
        }

        // These defaults feed the bearing below only when mode is neither zero nor lookupTable[3].
        int deltaX = lookupTable[2];
        int deltaY = lookupTable[2];

        if (mode != 0) {
            if (mode == lookupTable[3]) {
                // Item goal: aims at the item's column and at its row minus lookupTable[0].
                deltaX = homingTarget.col - posX;
                deltaY = homingTarget.row - lookupTable[0] - posY;
                age += lookupTable[3];

                // Arrives when both axis gaps are below lookupTable[15], or when age passes
                // lookupTable[16]; it then enables the item and removes itself, and the early
                // return also skips this tick's effect advance.
                if ((Trig.abs(deltaX) < lookupTable[15] && Trig.abs(deltaY) < lookupTable[15])
                        || age > lookupTable[16]) {
                    homingTarget.enabled = (lookupTable[3] != 0);
                    Sprite.activeList.removeElement(this);
                    return;
                }
            }
        } else {
            // Unit goal: here the aim point is lowered by lookupTable[0], not by attackRange2 as
            // in the steering block.
            deltaX = target.posX - posX;
            deltaY = target.posY - lookupTable[0] - posY;
            age += lookupTable[3];

            // For these two target states, an extra pull closes the gap by 1/lookupTable[10]; the
            // integer division truncates toward zero, so a gap of 7 with a divisor of 2 moves 3.
            if (target.state == lookupTable[12]
                    || target.state == lookupTable[22]) {
                posX += (target.posX - posX) / lookupTable[10];
                posY += (target.posY - posY) / lookupTable[10];
            }

            // On arrival or timeout it applies damage through showDamage with the stored weapon
            // data, then removes itself; the return skips the effect advance for this tick.
            if ((Trig.abs(deltaX) < lookupTable[15] && Trig.abs(deltaY) < lookupTable[15])
                    || age > lookupTable[16]) {
                target.showDamage(weaponId, slot, fixed, type);
                Sprite.activeList.removeElement(this);
                return;
            }
        }

        // Shared turn step for both branches; velX and velY are not recomputed after it, so the
        // move below uses the velocity from the last recompute.
        int ang = Trig.angle(deltaX, deltaY);

        if (Math.abs(ang - heading) < lookupTable[4]
                || deltaX * deltaX + deltaY * deltaY > lookupTable[17]) {
            if (Math.abs(ang - heading) < lookupTable[18]) {
                heading = ang;
            } else if ((ang - heading >= 0 && ang - heading < lookupTable[8])
                    || ang - heading < lookupTable[19]) {
                heading = Trig.normalizeAngle(heading + lookupTable[18]);
            } else {
                heading = Trig.normalizeAngle(heading - lookupTable[18]);
            }
        }

        posX += (deltaX + velX) >> lookupTable[0];
        posY += (deltaY + velY) >> lookupTable[0];

        // Every update advances all shared effects, so with n missiles alive each effect advances
        // n times per game tick. The i-- keeps the loop from skipping the element that shifts into
        // slot i after a removal.
        for (int i = lookupTable[2]; i < bullets.size(); i++) {
            Effect effect = (Effect) bullets.elementAt(i);
            effect.advance();

            if (effect.frame > lookupTable[5]) {
                bullets.removeElementAt(i--);
            }
        }
    }

    // Packs every four characters of the decoded string into one int
    private static void initLookupTable() {
        String src = encodedData;
        // Integer division drops any trailing one to three characters.
        int count = src.length() / 4;
        lookupTable = new int[count];

        for (int i = 0; i < count; i++) {
            int b0 = src.charAt(i * 4);
            int b1 = src.charAt(i * 4 + 1);
            int b2 = src.charAt(i * 4 + 2);
            int b3 = src.charAt(i * 4 + 3);
            // Big-endian packing; for example, characters with codes 0, 0, 1 and 2 give 258. A
            // character above 255 would overlap the bits of its neighbour.
            lookupTable[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }

    @Override
    public final void render(ScaledGraphics g) {
        int tick;

        // Fixed missiles cycle a tile animation driven by MainCanvas.frameCount; each type has its
        // own period and tile ids, and any other type draws nothing.
        if (fixed) {
            // Two-phase flip: ticks below lookupTable[14] show one tile, and the rest of the
            // lookupTable[23] period shows the other.
            tick = MainCanvas.frameCount % lookupTable[23];

            if (type == lookupTable[24]) {
                if (tick < lookupTable[14]) {
                    TileSheet2.drawTileAt(g, lookupTable[25], posX, posY, lookupTable[2], lookupTable[5]);
                } else {
                    TileSheet2.drawTileAt(g, lookupTable[26], posX, posY, lookupTable[2], lookupTable[5]);
                }
            } else if (type == lookupTable[27]) {
                // Four phases split at lookupTable[14], [30], [32] and [15]; a tick at or beyond
                // lookupTable[15] within the lookupTable[28] period draws nothing.
                tick = MainCanvas.frameCount % lookupTable[28];

                if (tick < lookupTable[14]) {
                    TileSheet2.drawTileAt(g, lookupTable[29], posX, posY, lookupTable[2], lookupTable[5]);
                } else if (tick < lookupTable[30]) {
                    TileSheet2.drawTileAt(g, lookupTable[31], posX, posY, lookupTable[2], lookupTable[5]);
                } else if (tick < lookupTable[32]) {
                    TileSheet2.drawTileAt(g, lookupTable[29], posX, posY, lookupTable[2], lookupTable[5]);
                } else if (tick < lookupTable[15]) {
                    TileSheet2.drawTileAt(g, lookupTable[33], posX, posY, lookupTable[2], lookupTable[5]);
                }
            } else if (type == lookupTable[34]) {
                tick = MainCanvas.frameCount % lookupTable[35];

                if (tick < lookupTable[14]) {
                    TileSheet2.drawTileAt(g, lookupTable[36], posX, posY, lookupTable[2], lookupTable[5]);
                } else if (tick < lookupTable[30]) {
                    TileSheet2.drawTileAt(g, lookupTable[37], posX, posY, lookupTable[2], lookupTable[5]);
                } else if (tick < lookupTable[32]) {
                    TileSheet2.drawTileAt(g, lookupTable[38], posX, posY, lookupTable[2], lookupTable[5]);
                } else if (tick < lookupTable[15]) {
                    TileSheet2.drawTileAt(g, lookupTable[39], posX, posY, lookupTable[2], lookupTable[5]);
                }
            } else if (type == lookupTable[40]) {
                tick = MainCanvas.frameCount % lookupTable[28];

                if (tick < lookupTable[14]) {
                    TileSheet2.drawTileAt(g, lookupTable[41], posX, posY, lookupTable[2], lookupTable[5]);
                } else if (tick < lookupTable[30]) {
                    TileSheet2.drawTileAt(g, lookupTable[31], posX, posY, lookupTable[2], lookupTable[5]);
                } else if (tick < lookupTable[32]) {
                    TileSheet2.drawTileAt(g, lookupTable[42], posX, posY, lookupTable[2], lookupTable[5]);
                } else if (tick < lookupTable[15]) {
                    TileSheet2.drawTileAt(g, lookupTable[33], posX, posY, lookupTable[2], lookupTable[5]);
                }
            } else if (type == lookupTable[43] || type == lookupTable[44]) {
                tick = MainCanvas.frameCount % lookupTable[28];

                if (tick < lookupTable[14]) {
                    TileSheet2.drawTileAt(g, lookupTable[41], posX, posY, lookupTable[2], lookupTable[5]);
                } else if (tick < lookupTable[30]) {
                    TileSheet2.drawTileAt(g, lookupTable[31], posX, posY, lookupTable[2], lookupTable[5]);
                } else if (tick < lookupTable[32]) {
                    TileSheet2.drawTileAt(g, lookupTable[42], posX, posY, lookupTable[2], lookupTable[5]);
                } else if (tick < lookupTable[15]) {
                    TileSheet2.drawTileAt(g, lookupTable[33], posX, posY, lookupTable[2], lookupTable[5]);
                }
            }

            // The early return means fixed missiles never draw the shared effects.
            return;
        }

        // Sprite region follows the same size ranges as the trail in update; only the largest
        // range offsets the source y by paletteIndex, and the smaller ranges take a square from
        // the sheet origin.
        if (size > lookupTable[9]) {
            g.drawRegion(World.missileSheet, lookupTable[2],
                    paletteIndex * lookupTable[45],
                    lookupTable[46], lookupTable[45],
                    frame, posX, posY, lookupTable[2]);
        } else if (size > lookupTable[11] && size <= lookupTable[9]) {
            g.drawRegion(World.missileSheet, lookupTable[2],
                    lookupTable[2], lookupTable[22],
                    lookupTable[22], frame, posX, posY, lookupTable[2]);
        } else if (size > lookupTable[13] && size <= lookupTable[11]) {
            g.drawRegion(World.missileSheet, lookupTable[2],
                    lookupTable[2], lookupTable[30],
                    lookupTable[30], frame, posX, posY, lookupTable[2]);
        } else if (size > 0 && size <= lookupTable[13]) {
            g.drawRegion(World.missileSheet, lookupTable[2],
                    lookupTable[2], lookupTable[30],
                    lookupTable[30], frame, posX, posY, lookupTable[2]);
        }

        // Each non-fixed missile draws the whole shared list, so an effect is drawn once per
        // non-fixed missile on screen.
        for (int i = lookupTable[2]; i < bullets.size(); i++) {
            Effect effect = (Effect) bullets.elementAt(i);

            if (effect != null) {
                effect.draw(g);
            }
        }
    }

    public static void spawn(int x, int y, boolean bomb, short spd, int kind, int weapon, int slot, Unit target) {
        // Writing the static size here changes the trail and sprite choice for every live missile,
        // not only this one.
        size = spd;

        Missile missile = new Missile(x, y, bomb, spd, kind, weapon, slot, target);
        Sprite.activeList.addElement(missile);
    }

    // Decodes the payload; the last two bytes hold a checksum of the decoded bytes
    private static String decodeString(byte[] encoded) {
        // The last two bytes are kept out of the decoded text and are read only as the checksum.
        int len = encoded.length - 2;
        byte[] str = new byte[len];

        byte[] keyData = new byte[]{ };

        for (int i = 0; i < len; i++) {
            // For each byte, it XORs with (i * 13) & 0xFF, XORs with one keyData entry, then
            // subtracts another; the & 0xF masks limit the key indices to 0 through 15.
            int b = encoded[i] & 0xFF;
            b ^= (i * 13) & 0xFF;
            b ^= keyData[(i * 7 + 3) & 0xF] & 0xFF;
            b -= keyData[i & 0xF] & 0xFF;

            // Wraps the subtraction back into 0..255; for example, 5 - 9 = -4 becomes 252.
            if (b < 0) {
                b += 256;
            }

            str[i] = (byte) b;
        }

        int cs = 0;

        // Base-31 rolling hash kept to 16 bits; for example, decoded bytes 1 and 2 give 1 and then
        // 31 + 2 = 33.
        for (int i = 0; i < len; i++) {
            cs = ((cs * 31) + (str[i] & 0xFF)) & 0xFFFF;
        }

        // Big-endian stored value, so the trailing bytes 0x00 and 0x21 would match the 33 above.
        int storedCs = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);

        // A mismatch yields an empty string instead of throwing.
        if (cs != storedCs) {
            return "";
        }

        try {
            return new String(str, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initEncodedData() {
        // It holds 308 data bytes followed by a 2-byte checksum that decodeString checks; indices
        // that are not assigned keep the default 0.
        byte[] payload = new byte[310];
        payload[0] = (byte) 92;
        payload[1] = (byte) 219;
        payload[2] = (byte) 163;
        payload[3] = (byte) 100;
        payload[4] = (byte) 7;
        payload[5] = (byte) 143;
        payload[6] = (byte) 114;
        payload[7] = (byte) 39;
        payload[8] = (byte) 105;
        payload[9] = (byte) 62;
        payload[10] = (byte) 166;
        payload[11] = (byte) 159;
        payload[12] = (byte) 223;
        payload[13] = (byte) 80;
        payload[14] = (byte) 188;
        payload[15] = (byte) 204;
        payload[16] = (byte) 140;
        payload[17] = (byte) 11;
        payload[18] = (byte) 83;
        payload[19] = (byte) 100;
        payload[20] = (byte) 55;
        payload[21] = (byte) 223;
        payload[22] = (byte) 35;
        payload[23] = (byte) 88;
        payload[24] = (byte) 57;
        payload[25] = (byte) 14;
        payload[26] = (byte) 118;
        payload[27] = (byte) 144;
        payload[28] = (byte) 223;
        payload[29] = (byte) 128;
        payload[30] = (byte) 140;
        payload[31] = (byte) 156;
        payload[32] = (byte) 168;
        payload[33] = (byte) 123;
        payload[34] = (byte) 3;
        payload[35] = (byte) 138;
        payload[36] = (byte) 33;
        payload[37] = (byte) 243;
        payload[38] = (byte) 211;
        payload[39] = (byte) 135;
        payload[40] = (byte) 9;
        payload[41] = (byte) 50;
        payload[42] = (byte) 6;
        payload[43] = (byte) 63;
        payload[44] = (byte) 127;
        payload[45] = (byte) 190;
        payload[46] = (byte) 92;
        payload[47] = (byte) 111;
        payload[48] = (byte) 44;
        payload[49] = (byte) 121;
        payload[50] = (byte) 51;
        payload[51] = (byte) 218;
        payload[52] = (byte) 151;
        payload[53] = (byte) 114;
        payload[54] = (byte) 131;
        payload[55] = (byte) 183;
        payload[56] = (byte) 217;
        payload[57] = (byte) 140;
        payload[58] = (byte) 214;
        payload[59] = (byte) 239;
        payload[60] = (byte) 79;
        payload[61] = (byte) 236;
        payload[62] = (byte) 44;
        payload[63] = (byte) 63;
        payload[64] = (byte) 28;
        payload[65] = (byte) 107;
        payload[66] = (byte) 227;
        payload[67] = (byte) 42;
        payload[68] = (byte) 71;
        payload[69] = (byte) 11;
        payload[70] = (byte) 179;
        payload[71] = (byte) 231;
        payload[72] = (byte) 185;
        payload[73] = (byte) 254;
        payload[74] = (byte) 230;
        payload[75] = (byte) 223;
        payload[76] = (byte) 159;
        payload[77] = (byte) 1;
        payload[78] = (byte) 195;
        payload[79] = (byte) 206;
        payload[80] = (byte) 179;
        payload[81] = (byte) 140;
        payload[82] = (byte) 206;
        payload[83] = (byte) 57;
        payload[84] = (byte) 11;
        payload[85] = (byte) 159;
        payload[86] = (byte) 99;
        payload[87] = (byte) 247;
        payload[88] = (byte) 121;
        payload[89] = (byte) 206;
        payload[90] = (byte) 182;
        payload[91] = (byte) 147;
        payload[92] = (byte) 239;
        payload[93] = (byte) 64;
        payload[94] = (byte) 204;
        payload[95] = (byte) 223;
        payload[96] = (byte) 142;
        payload[97] = (byte) 59;
        payload[98] = (byte) 67;
        payload[99] = (byte) 74;
        payload[100] = (byte) 28;
        payload[101] = (byte) 239;
        payload[102] = (byte) 19;
        payload[103] = (byte) 71;
        payload[104] = (byte) 199;
        payload[105] = (byte) 30;
        payload[106] = (byte) 70;
        payload[107] = (byte) 98;
        payload[108] = (byte) 34;
        payload[109] = (byte) 112;
        payload[110] = (byte) 156;
        payload[111] = (byte) 168;
        payload[112] = (byte) 203;
        payload[113] = (byte) 107;
        payload[114] = (byte) 115;
        payload[115] = (byte) 154;
        payload[116] = (byte) 64;
        payload[117] = (byte) 63;
        payload[118] = (byte) 195;
        payload[119] = (byte) 119;
        payload[120] = (byte) 53;
        payload[121] = (byte) 110;
        payload[122] = (byte) 22;
        payload[123] = (byte) 50;
        payload[124] = (byte) 162;
        payload[125] = (byte) 160;
        payload[126] = (byte) 108;
        payload[127] = (byte) 127;
        payload[128] = (byte) 228;
        payload[129] = (byte) 91;
        payload[130] = (byte) 35;
        payload[131] = (byte) 239;
        payload[132] = (byte) 227;
        payload[133] = (byte) 15;
        payload[134] = (byte) 243;
        payload[135] = (byte) 167;
        payload[136] = (byte) 253;
        payload[137] = (byte) 190;
        payload[138] = (byte) 38;
        payload[139] = (byte) 2;
        payload[140] = (byte) 241;
        payload[141] = (byte) 208;
        payload[142] = (byte) 60;
        payload[143] = (byte) 79;
        payload[144] = (byte) 128;
        payload[145] = (byte) 139;
        payload[146] = (byte) 211;
        payload[147] = (byte) 58;
        payload[148] = (byte) 134;
        payload[149] = (byte) 95;
        payload[150] = (byte) 163;
        payload[151] = (byte) 218;
        payload[152] = (byte) 48;
        payload[153] = (byte) 142;
        payload[154] = (byte) 246;
        payload[155] = (byte) 210;
        payload[156] = (byte) 23;
        payload[158] = (byte) 12;
        payload[159] = (byte) 24;
        payload[160] = (byte) 245;
        payload[161] = (byte) 251;
        payload[162] = (byte) 131;
        payload[163] = (byte) 15;
        payload[164] = (byte) 233;
        payload[165] = (byte) 175;
        payload[166] = (byte) 83;
        payload[167] = (byte) 7;
        payload[168] = (byte) 87;
        payload[169] = (byte) 73;
        payload[170] = (byte) 134;
        payload[171] = (byte) 191;
        payload[172] = (byte) 240;
        payload[173] = (byte) 126;
        payload[174] = (byte) 19;
        payload[175] = (byte) 239;
        payload[176] = (byte) 172;
        payload[177] = (byte) 38;
        payload[178] = (byte) 241;
        payload[179] = (byte) 239;
        payload[180] = (byte) 23;
        payload[181] = (byte) 255;
        payload[182] = (byte) 3;
        payload[183] = (byte) 121;
        payload[184] = (byte) 201;
        payload[185] = (byte) 46;
        payload[186] = (byte) 86;
        payload[187] = (byte) 111;
        payload[188] = (byte) 13;
        payload[189] = (byte) 205;
        payload[190] = (byte) 172;
        payload[191] = (byte) 191;
        payload[192] = (byte) 156;
        payload[193] = (byte) 228;
        payload[194] = (byte) 99;
        payload[195] = (byte) 170;
        payload[196] = (byte) 199;
        payload[197] = (byte) 168;
        payload[198] = (byte) 51;
        payload[199] = (byte) 103;
        payload[200] = (byte) 41;
        payload[201] = (byte) 103;
        payload[202] = (byte) 102;
        payload[203] = (byte) 95;
        payload[204] = (byte) 31;
        payload[205] = (byte) 154;
        payload[206] = (byte) 124;
        payload[207] = (byte) 143;
        payload[208] = (byte) 204;
        payload[209] = (byte) 66;
        payload[210] = (byte) 19;
        payload[211] = (byte) 250;
        payload[212] = (byte) 247;
        payload[213] = (byte) 20;
        payload[214] = (byte) 227;
        payload[215] = (byte) 151;
        payload[216] = (byte) 249;
        payload[217] = (byte) 91;
        payload[218] = (byte) 54;
        payload[219] = (byte) 15;
        payload[220] = (byte) 111;
        payload[221] = (byte) 222;
        payload[222] = (byte) 76;
        payload[223] = (byte) 95;
        payload[224] = (byte) 60;
        payload[225] = (byte) 72;
        payload[226] = (byte) 195;
        payload[227] = (byte) 202;
        payload[228] = (byte) 167;
        payload[229] = (byte) 18;
        payload[230] = (byte) 147;
        payload[231] = (byte) 199;
        payload[232] = (byte) 201;
        payload[233] = (byte) 132;
        payload[234] = (byte) 198;
        payload[235] = (byte) 255;
        payload[236] = (byte) 191;
        payload[237] = (byte) 232;
        payload[238] = (byte) 28;
        payload[239] = (byte) 47;
        payload[240] = (byte) 108;
        payload[241] = (byte) 6;
        payload[242] = (byte) 243;
        payload[243] = (byte) 26;
        payload[244] = (byte) 87;
        payload[245] = (byte) 227;
        payload[246] = (byte) 67;
        payload[247] = (byte) 247;
        payload[248] = (byte) 153;
        payload[249] = (byte) 185;
        payload[250] = (byte) 150;
        payload[251] = (byte) 175;
        payload[252] = (byte) 143;
        payload[253] = (byte) 215;
        payload[254] = (byte) 236;
        payload[255] = (byte) 255;
        payload[256] = (byte) 92;
        payload[257] = (byte) 92;
        payload[258] = (byte) 163;
        payload[259] = (byte) 106;
        payload[260] = (byte) 7;
        payload[261] = (byte) 77;
        payload[262] = (byte) 1;
        payload[263] = (byte) 39;
        payload[264] = (byte) 105;
        payload[265] = (byte) 62;
        payload[266] = (byte) 96;
        payload[267] = (byte) 34;
        payload[268] = (byte) 223;
        payload[269] = (byte) 80;
        payload[270] = (byte) 188;
        payload[271] = (byte) 10;
        payload[272] = (byte) 51;
        payload[273] = (byte) 11;
        payload[274] = (byte) 83;
        payload[275] = (byte) 186;
        payload[276] = (byte) 240;
        payload[277] = (byte) 38;
        payload[278] = (byte) 35;
        payload[279] = (byte) 87;
        payload[280] = (byte) 57;
        payload[281] = (byte) 193;
        payload[282] = (byte) 158;
        payload[283] = (byte) 79;
        payload[284] = (byte) 47;
        payload[285] = (byte) 128;
        payload[286] = (byte) 179;
        payload[287] = (byte) 94;
        payload[288] = (byte) 252;
        payload[289] = (byte) 123;
        payload[291] = (byte) 151;
        payload[292] = (byte) 231;
        payload[293] = (byte) 47;
        payload[294] = (byte) 210;
        payload[295] = (byte) 120;
        payload[296] = (byte) 9;
        payload[297] = (byte) 94;
        payload[298] = (byte) 7;
        payload[299] = (byte) 97;
        payload[300] = (byte) 127;
        payload[301] = (byte) 176;
        payload[302] = (byte) 93;
        payload[303] = (byte) 196;
        payload[304] = (byte) 44;
        payload[305] = (byte) 171;
        payload[306] = (byte) 48;
        payload[307] = (byte) 44;
        payload[308] = (byte) 23;
        payload[309] = (byte) 68;

        // This runs once, from the static initializer, before initLookupTable reads the result.
        encodedData = decodeString(payload);
    }

}
