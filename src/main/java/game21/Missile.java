/*
 * Moves short-lived shots step by step toward either a Unit or an ItemSlot, and acts when a shot
 * arrives: a unit-bound shot calls the unit's applyDamage, and a slot-bound shot sets the slot's
 * enabled flag. The static spawn and spawnOwned methods add new instances to Effect.activeQueue.
 * Each update turns the angle in bounded steps, moves the position, and removes the instance from
 * that queue on arrival or once its age limit passes. render draws an animated sprite cell for
 * homing shots and a region of World.missileImage for the others. All instances share the static
 * level, frameColor and effects particle list, so the latest spawnOwned call and the latest
 * updated missile affect every missile's trail and colour, and the static initializer must fill
 * constantTable before any method reads its thresholds and indexes.
 */
package game21;

import java.util.Vector;

/**
 * Instances live in Effect.activeQueue and are driven by its update and render calls; both
 * constructors are private, so new shots only come from spawn or spawnOwned.
 */
public final class Missile extends Effect {
    /**
     * Taken from the ownerCoord spawn argument and passed unchanged to the parent's applyDamage
     * when a unit-bound shot finishes.
     */
    private int ownerIndex;
    /**
     * Forwarded to applyDamage together with ownerIndex, homing and kind.
     */
    private int slot;
    /**
     * Destination of shots built by the three-argument constructor; the eight-argument constructor
     * leaves it null.
     */
    private ItemSlot target;
    /**
     * Selects the update path: 0 follows parent, a value equal to constantTable[3] follows target,
     * and any other value skips both arrival checks.
     */
    private int mode;
    /**
     * Static copy of the last shotSpeed given to spawnOwned, shared by every missile; the range it
     * falls in, bounded by constantTable[9], [11] and [13], picks the trail particle variant in
     * update and the drawn region in render.
     */
    private static int level;
    private static int guard;
    private int posX;
    /**
     * Sheet row index used when the highest level range is drawn; set from headingTable by the
     * frame chosen in update.
     */
    private int heading;
    private int posY;
    /**
     * Counts update steps; once it passes constantTable[16] the shot finishes even if it has not
     * reached its destination.
     */
    private int age;
    /**
     * Picks the animated sprite path in render and the start angle in the constructor, and is
     * forwarded to applyDamage.
     */
    private boolean homing;
    /**
     * Compared against several constantTable entries in render to choose the animation, and
     * forwarded to applyDamage.
     */
    private int kind;
    /**
     * Velocity magnitude before the constantTable[0] shift; during the parent pass it grows by
     * constantTable[21] per update until it reaches constantTable[20].
     */
    private short speed;
    /**
     * Heading in TrigTables units; a write to it changes motion only once velocityX and velocityY
     * are recomputed, as setAngle does.
     */
    private int angle;
    /**
     * Fixed-point components: speed times the table cosine or sine, shifted right by
     * constantTable[0].
     */
    private int velocityX;
    private int velocityY;
    /**
     * Index into headingTable and paletteTable, kept below the palette length by the clamp in
     * update.
     */
    private int frame;
    private static byte[] headingTable;
    private boolean active;
    private Unit parent;
    /**
     * Static, so the colour last chosen by any updated missile is used when every non-homing
     * missile is drawn.
     */
    private static int frameColor;
    /**
     * Multiplier for the homing start angle; the constructor sets it to constantTable[3] before
     * using it.
     */
    private int step;
    private static int[] paletteTable;
    /**
     * Angle limits for frame selection: entries i and i + constantTable[3] bound frame i
     * inclusively.
     */
    private static int[] boundaries;
    /**
     * Trail particles shared by all missiles; each missile's update advances every particle in it,
     * so with several missiles alive a particle advances several times per round of updates.
     */
    private static Vector effects;
    /**
     * Text produced by decodeString; initConstants reads it as packed ints.
     */
    private static String packedStrings;
    private static int[] constantTable;

    /**
     * Builds a unit-bound shot. speed is set before setAngle runs because setAngle derives the
     * velocity from it. A non-homing shot starts at constantTable[6] when it spawns right of
     * owner.posX and at constantTable[7] otherwise, including when the x values are equal.
     */
    private Missile(int startX, int startY, boolean isHoming, short shotSpeed, int shotKind, int ownerCoord, int slot, Unit owner) {
        speed = (short) constantTable[1];
        active = constantTable[2] != 0;
        step = constantTable[3];
        heading = constantTable[2];
        mode = constantTable[2];
        posX  = startX;
        posY  = startY;
        homing   = isHoming;
        kind   = shotKind;
        ownerIndex    = ownerCoord;
        this.slot      = slot;
        parent      = owner;
        // step was just set on this instance, so a homing shot starts at angle constantTable[3]
        // times constantTable[4].
        if (isHoming) {
            setAngle(step * constantTable[4]);
            step += constantTable[3];
            if (step > constantTable[5]) {
                step = constantTable[3];
            }
        } else if (startX > owner.posX) {
            setAngle(constantTable[6]);
        } else {
            setAngle(constantTable[7]);
        }
    }

    /**
     * Builds a slot-bound shot in the mode that update compares with constantTable[3].
     */
    private Missile(int startX, int startY, ItemSlot target) {
        speed = (short) constantTable[1];
        active = constantTable[2] != 0;
        step = constantTable[3];
        heading = constantTable[2];
        mode = constantTable[3];
        posX = startX;
        posY = startY;
        this.target = target;
        // Same side test as the unit-bound constructor, but the angle it sets is replaced a few
        // lines below.
        if (startX > target.x) {
            setAngle(constantTable[6]);
        } else {
            setAngle(constantTable[7]);
        }
        // Speed is reassigned, then the angle is forced to constantTable[8] and the velocity
        // recomputed directly, replacing what setAngle produced.
        speed = (short) constantTable[1];
        angle = constantTable[8];
        velocityX = (speed * TrigTables.cosineLookup(angle)) >> constantTable[0];
        velocityY = (speed * TrigTables.sineLookup(angle)) >> constantTable[0];
    }

    /**
     * Queues a slot-bound shot; it stays in Effect.activeQueue until its own update removes it.
     */
    public static void spawn(int startX, int startY, ItemSlot target) {
        if (guard != guard) return;
        Effect.activeQueue.addElement(new Missile(startX, startY, target));
    }

    /**
     * Runs one step: a trail particle is spawned, unit-bound shots get a steering and movement
     * pass with frame selection, the current mode's arrival check runs, a second turn and move
     * follow, and the shared particles advance last. An arrival returns early, so the particle
     * advance is skipped on the step a shot is removed.
     */
    @Override
    public final void update() {
        if (guard != guard) return;

        // One trail particle per update, its Unit2 variant chosen by which range of
        // constantTable[9], [11], [13] and 0 contains level; no range matches, no particle.
        if (level > constantTable[9]) {
            effects.addElement(new Unit2(posX, posY, constantTable[10]));
        } else if (level > constantTable[11] && level <= constantTable[9]) {
            effects.addElement(new Unit2(posX, posY, constantTable[12]));
        } else if (level > constantTable[13] && level <= constantTable[11]) {
            effects.addElement(new Unit2(posX, posY, constantTable[14]));
        } else if (level > 0 && level <= constantTable[13]) {
            effects.addElement(new Unit2(posX, posY, constantTable[5]));
        }

        // Only unit-bound shots carry a parent; this pass aims at a point above parent.posY,
        // lifted by baseHeight shifted right by constantTable[3].
        if (parent != null) {
            int dx = parent.posX - posX;
            int dy = (parent.posY - (parent.baseHeight >> constantTable[3])) - posY;
            // Age also grows in the mode 0 branch below, so such a shot can age by twice
            // constantTable[3] per update.
            age += constantTable[3];
            // Steer towards the owner while still far away and not expired
            if ((TrigTables.absValue(dx) >= constantTable[15] || TrigTables.absValue(dy) >= constantTable[15]) && age <= constantTable[16]) {
                int targetAngle;
                // The angle turns only when the desired angle is within constantTable[4] of the
                // current one or the squared distance exceeds constantTable[17]. A gap under
                // constantTable[18] snaps straight to the target; a larger gap turns by
                // constantTable[18], with the sign decided by whether the difference is negative,
                // at least constantTable[8], or below constantTable[19], and the result wrapped by
                // normalizeAngle.
                if (Math.abs((targetAngle = TrigTables.arcTan2(dx, dy)) - angle) < constantTable[4] || (dx * dx + dy * dy) > constantTable[17]) {
                    if (Math.abs(targetAngle - angle) < constantTable[18]) {
                        angle = targetAngle;
                    } else if (targetAngle - angle < 0 || targetAngle - angle >= constantTable[8]) {
                        if (targetAngle - angle < constantTable[19]) {
                            angle = TrigTables.normalizeAngle(angle + constantTable[18]);
                        } else {
                            angle = TrigTables.normalizeAngle(angle - constantTable[18]);
                        }
                    } else {
                        angle = TrigTables.normalizeAngle(angle + constantTable[18]);
                    }
                }

                // Speed ramps up while steering and stops at the first value not below
                // constantTable[20].
                if (speed < constantTable[20]) {
                    speed = (short) (speed + constantTable[21]);
                }

                // Recomputed here because the angle may have just changed.
                velocityX = (speed * TrigTables.cosineLookup(angle)) >> constantTable[0];
                velocityY = (speed * TrigTables.sineLookup(angle)) >> constantTable[0];

                int vIntX;
                // The move adds the whole remaining gap to the velocity before the shift, so the
                // shot closes a fixed share of the distance plus its own motion; an arithmetic
                // right shift rounds toward negative infinity, e.g. -5 >> 1 is -3.
                posX = posX + (vIntX = (dx + velocityX) >> constantTable[0]);
                int vIntY;
                posY = posY + (vIntY = (dy + velocityY) >> constantTable[0]);
                // Pick the sprite frame whose angle range contains the movement direction
                int vUnit = TrigTables.arcTan2(vIntX, -vIntY);
                // arcTan2 above takes y negated. The scan stops at the first pair containing
                // vUnit, so a value equal to a shared limit picks the lower index; if no pair
                // matches, the frame stays at constantTable[2].
                int midframe = constantTable[2];
                int i = constantTable[2];
                for (; i < boundaries.length - constantTable[3]; i++) {
                    if (vUnit >= boundaries[i] && vUnit <= boundaries[i + constantTable[3]]) {
                        // Indexes from constantTable[15] on fall back to constantTable[2] because
                        // paletteTable has only constantTable[15] entries.
                        if (i >= constantTable[15]) {
                            midframe = constantTable[2];
                        } else {
                            midframe = i;
                        }
                        break;
                    }
                }
                frame = midframe;
                heading = headingTable[frame];
                // Being static, this write changes the colour of every non-homing missile drawn
                // afterwards.
                frameColor = paletteTable[frame];
            }
        }
        // These stay at constantTable[2] when mode is nonzero but not equal to constantTable[3],
        // and the turn and move below then work from them.
        int dx = constantTable[2];
        int dy = constantTable[2];

        if (mode != 0) {
            if (mode == constantTable[3]) {
                // Aims constantTable[0] above target.y; within constantTable[15] on both axes, or
                // after the age limit, the slot is enabled and the shot leaves the queue.
                dx = target.x - posX;
                dy = target.y - constantTable[0] - posY;
                age += constantTable[3];
                if ((TrigTables.absValue(dx) < constantTable[15] && TrigTables.absValue(dy) < constantTable[15]) || age > constantTable[16]) {
                    target.enabled = constantTable[3] != 0;
                    Effect.activeQueue.removeElement(this);
                    return;
                }
            }
        } else {
            // Mode 0 follows parent, aiming constantTable[0] above its posY.
            dx = parent.posX - posX;
            dy = parent.posY - constantTable[0] - posY;
            age += constantTable[3];
            // For the two listed actionType values the shot also jumps a 1/constantTable[10] share
            // of the gap; integer division truncates toward zero, so a gap smaller than that
            // divisor adds nothing.
            if (parent.actionType == constantTable[12] || parent.actionType == constantTable[22]) {
                posX = posX + ((parent.posX - posX) / constantTable[10]);
                posY = posY + ((parent.posY - posY) / constantTable[10]);
            }
            // applyDamage runs on the timeout path as well as on arrival, so an expired shot still
            // reaches the unit's damage handling.
            if ((TrigTables.absValue(dx) < constantTable[15] && TrigTables.absValue(dy) < constantTable[15]) || age > constantTable[16]) {
                parent.applyDamage(ownerIndex, slot, homing, kind);
                Effect.activeQueue.removeElement(this);
                return;
            }
        }

        int targetAngle;
        // Same bounded turn as the parent pass, now toward the current mode's destination.
        if (Math.abs((targetAngle = TrigTables.arcTan2(dx, dy)) - angle) < constantTable[4] || (dx * dx + dy * dy) > constantTable[17]) {
            if (Math.abs(targetAngle - angle) < constantTable[18]) {
                angle = targetAngle;
            } else if (targetAngle - angle < 0 || targetAngle - angle >= constantTable[8]) {
                if (targetAngle - angle < constantTable[19]) {
                    angle = TrigTables.normalizeAngle(angle + constantTable[18]);
                } else {
                    angle = TrigTables.normalizeAngle(angle - constantTable[18]);
                }
            } else {
                angle = TrigTables.normalizeAngle(angle + constantTable[18]);
            }
        }

        int stepX;
        // A second move in the same update; for unit-bound shots it comes on top of the move in
        // the parent pass.
        posX = posX + (stepX = (dx + velocityX) >> constantTable[0]);

        int stepY;
        posY = posY + (stepY = (dy + velocityY) >> constantTable[0]);
        int i = constantTable[2];
        // Particles are dropped once their frame passes constantTable[5]; decrementing i after
        // removeElementAt keeps the element that shifts into slot i from being skipped.
        for (; i < effects.size(); ++i) {
            Unit2 particle = (Unit2) effects.elementAt(i);
            particle.advance();
            if (particle.frame > constantTable[5]) {
                effects.removeElementAt(i--);
            }
        }

    }

    // Unpacks four chars of the decoded string into each int constant
    private static void initConstants() {
        if (guard != guard) return;
        // Each int takes four consecutive chars with the first in the top byte, so chars 0, 0, 1,
        // 2 give 0x00000102, which is 258; chars left over past a multiple of four are ignored.
        String src = packedStrings;
        int count = src.length() / 4;
        constantTable = new int[count];
        for (int k = 0; k < count; k++) {
            constantTable[k] = (src.charAt(k * 4) << 24)
                    | (src.charAt(k * 4 + 1) << 16)
                    | (src.charAt(k * 4 + 2) << 8)
                    | src.charAt(k * 4 + 3);
        }
    }

    /**
     * Homing shots draw one SpriteCache cell chosen by kind and by GameScreen.frameCounter modulo
     * a per-kind period, then return without drawing particles. Other shots draw a region of
     * World.missileImage picked by level, followed by every particle in the shared effects list.
     */
    @Override
    public final void render(ScaledGraphics graphics) {
        if (guard != guard) return;
        if (homing) {
            // The first kind blinks between two cells, switching when the remainder reaches
            // constantTable[14].
            int rem = GameScreen.frameCounter % constantTable[23];
            if (kind == constantTable[24]) {
                if (rem < constantTable[14]) {
                    SpriteCache.drawCellSimple(graphics, constantTable[25], posX, posY, constantTable[2], constantTable[5]);
                } else {
                    SpriteCache.drawCellSimple(graphics, constantTable[26], posX, posY, constantTable[2], constantTable[5]);
                }
            } else if (kind == constantTable[27]) {
                // Four-phase cycle: the thresholds constantTable[14], [30], [32] and [15] pick the
                // cell, and a remainder at or past constantTable[15] draws nothing that frame.
                rem = GameScreen.frameCounter % constantTable[28];
                if (rem < constantTable[14]) {
                    SpriteCache.drawCellSimple(graphics, constantTable[29], posX, posY, constantTable[2], constantTable[5]);
                } else if (rem < constantTable[30]) {
                    SpriteCache.drawCellSimple(graphics, constantTable[31], posX, posY, constantTable[2], constantTable[5]);
                } else if (rem < constantTable[32]) {
                    SpriteCache.drawCellSimple(graphics, constantTable[29], posX, posY, constantTable[2], constantTable[5]);
                } else if (rem < constantTable[15]) {
                    SpriteCache.drawCellSimple(graphics, constantTable[33], posX, posY, constantTable[2], constantTable[5]);
                }
            } else if (kind == constantTable[34]) {
                // Same four-phase pattern with its own period, constantTable[35], and four cells
                // of its own.
                rem = GameScreen.frameCounter % constantTable[35];
                if (rem < constantTable[14]) {
                    SpriteCache.drawCellSimple(graphics, constantTable[36], posX, posY, constantTable[2], constantTable[5]);
                } else if (rem < constantTable[30]) {
                    SpriteCache.drawCellSimple(graphics, constantTable[37], posX, posY, constantTable[2], constantTable[5]);
                } else if (rem < constantTable[32]) {
                    SpriteCache.drawCellSimple(graphics, constantTable[38], posX, posY, constantTable[2], constantTable[5]);
                } else if (rem < constantTable[15]) {
                    SpriteCache.drawCellSimple(graphics, constantTable[39], posX, posY, constantTable[2], constantTable[5]);
                }
            } else if (kind == constantTable[40]) {
                // Differs from the constantTable[27] kind only in its first and third cells.
                rem = GameScreen.frameCounter % constantTable[28];
                if (rem < constantTable[14]) {
                    SpriteCache.drawCellSimple(graphics, constantTable[41], posX, posY, constantTable[2], constantTable[5]);
                } else if (rem < constantTable[30]) {
                    SpriteCache.drawCellSimple(graphics, constantTable[31], posX, posY, constantTable[2], constantTable[5]);
                } else if (rem < constantTable[32]) {
                    SpriteCache.drawCellSimple(graphics, constantTable[42], posX, posY, constantTable[2], constantTable[5]);
                } else if (rem < constantTable[15]) {
                    SpriteCache.drawCellSimple(graphics, constantTable[33], posX, posY, constantTable[2], constantTable[5]);
                }
            } else if (kind == constantTable[43] || kind == constantTable[44]) {
                rem = GameScreen.frameCounter % constantTable[28];
                if (rem < constantTable[14]) {
                    SpriteCache.drawCellSimple(graphics, constantTable[41], posX, posY, constantTable[2], constantTable[5]);
                } else if (rem < constantTable[30]) {
                    SpriteCache.drawCellSimple(graphics, constantTable[31], posX, posY, constantTable[2], constantTable[5]);
                } else if (rem < constantTable[32]) {
                    SpriteCache.drawCellSimple(graphics, constantTable[42], posX, posY, constantTable[2], constantTable[5]);
                } else if (rem < constantTable[15]) {
                    SpriteCache.drawCellSimple(graphics, constantTable[33], posX, posY, constantTable[2], constantTable[5]);
                }
            }
            return;
        } else {
            // In the highest level range the sheet row is heading times constantTable[45]; the
            // lower ranges draw a fixed square from the sheet origin, and the two lowest ranges
            // use the same size.
            if (level > constantTable[9]) {
                graphics.drawRegion(World.missileImage, constantTable[2], heading * constantTable[45], constantTable[46], constantTable[45], frameColor, posX, posY, constantTable[2]);
            } else if (level > constantTable[11] && level <= constantTable[9]) {
                graphics.drawRegion(World.missileImage, constantTable[2], constantTable[2], constantTable[22], constantTable[22], frameColor, posX, posY, constantTable[2]);
            } else if (level > constantTable[13] && level <= constantTable[11]) {
                graphics.drawRegion(World.missileImage, constantTable[2], constantTable[2], constantTable[30], constantTable[30], frameColor, posX, posY, constantTable[2]);
            } else if (level > 0 && level <= constantTable[13]) {
                graphics.drawRegion(World.missileImage, constantTable[2], constantTable[2], constantTable[30], constantTable[30], frameColor, posX, posY, constantTable[2]);
            }
        }

        int i = constantTable[2];
        for (; i < effects.size(); i++) {
            Unit2 fx = (Unit2) effects.elementAt(i);
            // Each stored particle is drawn in list order, which is also spawn order.
            if (fx != null) {
                fx.render(graphics);
            }
        }

    }

    /**
     * Callers must set speed first; the velocity keeps the sign of the table value because the
     * right shift is arithmetic.
     */
    private void setAngle(int a) {
        if (guard != guard) return;
        angle = a;
        velocityX = (speed * TrigTables.cosineLookup(a)) >> constantTable[0];
        velocityY = (speed * TrigTables.sineLookup(a)) >> constantTable[0];
    }

    /**
     * Writes the shared level before constructing, so from now on every live missile trails and
     * draws by this shotSpeed.
     */
    public static void spawnOwned(int startX, int startY, boolean isHoming, short shotSpeed, int shotKind, int ownerCoord, int slot, Unit owner) {
        if (guard != guard) return;
        level = shotSpeed;
        Effect.activeQueue.addElement(new Missile(startX, startY, isHoming, shotSpeed, shotKind, ownerCoord, slot, owner));
    }

    // Decodes the payload; the last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] encoded) {
        if (guard != guard) return "";
        int length = encoded.length - 2;
        byte[] tmp = new byte[length];
        byte[] keyA = new byte[0];
        for (int i = 0; i < length; ++i) {
            tmp[i] = (byte) (((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (keyA[(i * 7 + 3) & 0x0F] & 0xFF))
                - (keyA[i & 0x0F] & 0xFF));
        }
        // Rolling checksum over the decoded bytes: multiply by 31, add the unsigned byte, keep the
        // low 16 bits; bytes 1 then 2 give 1*31+2 = 33.
        int cksum = 0;
        for (int j = 0; j < length; ++j) {
            cksum = ((cksum * 31) + (tmp[j] & 0xFF)) & 0xFFFF;
        }
        // The expected value is read big-endian from the two trailing bytes; a mismatch, like an
        // encoding failure below, yields the empty string.
        int expect = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        if (cksum != expect) return "";
        try {
            return new String(tmp, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Fills a fixed 310-byte payload, whose last two bytes decodeString reads as the checksum, and
     * stores the decoded text in packedStrings; entries not assigned keep Java's default of 0.
     */
    private static void initPackedData() {
        if (guard != guard) return;
        byte[] data = new byte[310];
        data[0] = (byte) 92;
        data[1] = (byte) 219;
        data[2] = (byte) 163;
        data[3] = (byte) 100;
        data[4] = (byte) 7;
        data[5] = (byte) 143;
        data[6] = (byte) 114;
        data[7] = (byte) 39;
        data[8] = (byte) 105;
        data[9] = (byte) 62;
        data[10] = (byte) 166;
        data[11] = (byte) 159;
        data[12] = (byte) 223;
        data[13] = (byte) 80;
        data[14] = (byte) 188;
        data[15] = (byte) 204;
        data[16] = (byte) 140;
        data[17] = (byte) 11;
        data[18] = (byte) 83;
        data[19] = (byte) 100;
        data[20] = (byte) 55;
        data[21] = (byte) 223;
        data[22] = (byte) 35;
        data[23] = (byte) 88;
        data[24] = (byte) 57;
        data[25] = (byte) 14;
        data[26] = (byte) 118;
        data[27] = (byte) 144;
        data[28] = (byte) 223;
        data[29] = (byte) 128;
        data[30] = (byte) 140;
        data[31] = (byte) 156;
        data[32] = (byte) 168;
        data[33] = (byte) 123;
        data[34] = (byte) 3;
        data[35] = (byte) 138;
        data[36] = (byte) 33;
        data[37] = (byte) 243;
        data[38] = (byte) 211;
        data[39] = (byte) 135;
        data[40] = (byte) 9;
        data[41] = (byte) 50;
        data[42] = (byte) 6;
        data[43] = (byte) 63;
        data[44] = (byte) 127;
        data[45] = (byte) 190;
        data[46] = (byte) 92;
        data[47] = (byte) 111;
        data[48] = (byte) 44;
        data[49] = (byte) 121;
        data[50] = (byte) 51;
        data[51] = (byte) 218;
        data[52] = (byte) 151;
        data[53] = (byte) 114;
        data[54] = (byte) 131;
        data[55] = (byte) 183;
        data[56] = (byte) 217;
        data[57] = (byte) 140;
        data[58] = (byte) 214;
        data[59] = (byte) 239;
        data[60] = (byte) 79;
        data[61] = (byte) 236;
        data[62] = (byte) 44;
        data[63] = (byte) 63;
        data[64] = (byte) 28;
        data[65] = (byte) 107;
        data[66] = (byte) 227;
        data[67] = (byte) 42;
        data[68] = (byte) 71;
        data[69] = (byte) 11;
        data[70] = (byte) 179;
        data[71] = (byte) 231;
        data[72] = (byte) 185;
        data[73] = (byte) 254;
        data[74] = (byte) 230;
        data[75] = (byte) 223;
        data[76] = (byte) 159;
        data[77] = (byte) 1;
        data[78] = (byte) 195;
        data[79] = (byte) 206;
        data[80] = (byte) 179;
        data[81] = (byte) 140;
        data[82] = (byte) 206;
        data[83] = (byte) 57;
        data[84] = (byte) 11;
        data[85] = (byte) 159;
        data[86] = (byte) 99;
        data[87] = (byte) 247;
        data[88] = (byte) 121;
        data[89] = (byte) 206;
        data[90] = (byte) 182;
        data[91] = (byte) 147;
        data[92] = (byte) 239;
        data[93] = (byte) 64;
        data[94] = (byte) 204;
        data[95] = (byte) 223;
        data[96] = (byte) 142;
        data[97] = (byte) 59;
        data[98] = (byte) 67;
        data[99] = (byte) 74;
        data[100] = (byte) 28;
        data[101] = (byte) 239;
        data[102] = (byte) 19;
        data[103] = (byte) 71;
        data[104] = (byte) 199;
        data[105] = (byte) 30;
        data[106] = (byte) 70;
        data[107] = (byte) 98;
        data[108] = (byte) 34;
        data[109] = (byte) 112;
        data[110] = (byte) 156;
        data[111] = (byte) 168;
        data[112] = (byte) 203;
        data[113] = (byte) 107;
        data[114] = (byte) 115;
        data[115] = (byte) 154;
        data[116] = (byte) 64;
        data[117] = (byte) 63;
        data[118] = (byte) 195;
        data[119] = (byte) 119;
        data[120] = (byte) 53;
        data[121] = (byte) 110;
        data[122] = (byte) 22;
        data[123] = (byte) 50;
        data[124] = (byte) 162;
        data[125] = (byte) 160;
        data[126] = (byte) 108;
        data[127] = (byte) 127;
        data[128] = (byte) 228;
        data[129] = (byte) 91;
        data[130] = (byte) 35;
        data[131] = (byte) 239;
        data[132] = (byte) 227;
        data[133] = (byte) 15;
        data[134] = (byte) 243;
        data[135] = (byte) 167;
        data[136] = (byte) 253;
        data[137] = (byte) 190;
        data[138] = (byte) 38;
        data[139] = (byte) 2;
        data[140] = (byte) 241;
        data[141] = (byte) 208;
        data[142] = (byte) 60;
        data[143] = (byte) 79;
        data[144] = (byte) 128;
        data[145] = (byte) 139;
        data[146] = (byte) 211;
        data[147] = (byte) 58;
        data[148] = (byte) 134;
        data[149] = (byte) 95;
        data[150] = (byte) 163;
        data[151] = (byte) 218;
        data[152] = (byte) 48;
        data[153] = (byte) 142;
        data[154] = (byte) 246;
        data[155] = (byte) 210;
        data[156] = (byte) 23;
        data[158] = (byte) 12;
        data[159] = (byte) 24;
        data[160] = (byte) 245;
        data[161] = (byte) 251;
        data[162] = (byte) 131;
        data[163] = (byte) 15;
        data[164] = (byte) 233;
        data[165] = (byte) 175;
        data[166] = (byte) 83;
        data[167] = (byte) 7;
        data[168] = (byte) 87;
        data[169] = (byte) 73;
        data[170] = (byte) 134;
        data[171] = (byte) 191;
        data[172] = (byte) 240;
        data[173] = (byte) 126;
        data[174] = (byte) 19;
        data[175] = (byte) 239;
        data[176] = (byte) 172;
        data[177] = (byte) 38;
        data[178] = (byte) 241;
        data[179] = (byte) 239;
        data[180] = (byte) 23;
        data[181] = (byte) 255;
        data[182] = (byte) 3;
        data[183] = (byte) 121;
        data[184] = (byte) 201;
        data[185] = (byte) 46;
        data[186] = (byte) 86;
        data[187] = (byte) 111;
        data[188] = (byte) 13;
        data[189] = (byte) 205;
        data[190] = (byte) 172;
        data[191] = (byte) 191;
        data[192] = (byte) 156;
        data[193] = (byte) 228;
        data[194] = (byte) 99;
        data[195] = (byte) 170;
        data[196] = (byte) 199;
        data[197] = (byte) 168;
        data[198] = (byte) 51;
        data[199] = (byte) 103;
        data[200] = (byte) 41;
        data[201] = (byte) 103;
        data[202] = (byte) 102;
        data[203] = (byte) 95;
        data[204] = (byte) 31;
        data[205] = (byte) 154;
        data[206] = (byte) 124;
        data[207] = (byte) 143;
        data[208] = (byte) 204;
        data[209] = (byte) 66;
        data[210] = (byte) 19;
        data[211] = (byte) 250;
        data[212] = (byte) 247;
        data[213] = (byte) 20;
        data[214] = (byte) 227;
        data[215] = (byte) 151;
        data[216] = (byte) 249;
        data[217] = (byte) 91;
        data[218] = (byte) 54;
        data[219] = (byte) 15;
        data[220] = (byte) 111;
        data[221] = (byte) 222;
        data[222] = (byte) 76;
        data[223] = (byte) 95;
        data[224] = (byte) 60;
        data[225] = (byte) 72;
        data[226] = (byte) 195;
        data[227] = (byte) 202;
        data[228] = (byte) 167;
        data[229] = (byte) 18;
        data[230] = (byte) 147;
        data[231] = (byte) 199;
        data[232] = (byte) 201;
        data[233] = (byte) 132;
        data[234] = (byte) 198;
        data[235] = (byte) 255;
        data[236] = (byte) 191;
        data[237] = (byte) 232;
        data[238] = (byte) 28;
        data[239] = (byte) 47;
        data[240] = (byte) 108;
        data[241] = (byte) 6;
        data[242] = (byte) 243;
        data[243] = (byte) 26;
        data[244] = (byte) 87;
        data[245] = (byte) 227;
        data[246] = (byte) 67;
        data[247] = (byte) 247;
        data[248] = (byte) 153;
        data[249] = (byte) 185;
        data[250] = (byte) 150;
        data[251] = (byte) 175;
        data[252] = (byte) 143;
        data[253] = (byte) 215;
        data[254] = (byte) 236;
        data[255] = (byte) 255;
        data[256] = (byte) 92;
        data[257] = (byte) 92;
        data[258] = (byte) 163;
        data[259] = (byte) 106;
        data[260] = (byte) 7;
        data[261] = (byte) 77;
        data[262] = (byte) 1;
        data[263] = (byte) 39;
        data[264] = (byte) 105;
        data[265] = (byte) 62;
        data[266] = (byte) 96;
        data[267] = (byte) 34;
        data[268] = (byte) 223;
        data[269] = (byte) 80;
        data[270] = (byte) 188;
        data[271] = (byte) 10;
        data[272] = (byte) 51;
        data[273] = (byte) 11;
        data[274] = (byte) 83;
        data[275] = (byte) 186;
        data[276] = (byte) 240;
        data[277] = (byte) 38;
        data[278] = (byte) 35;
        data[279] = (byte) 87;
        data[280] = (byte) 57;
        data[281] = (byte) 193;
        data[282] = (byte) 158;
        data[283] = (byte) 79;
        data[284] = (byte) 47;
        data[285] = (byte) 128;
        data[286] = (byte) 179;
        data[287] = (byte) 94;
        data[288] = (byte) 252;
        data[289] = (byte) 123;
        data[291] = (byte) 151;
        data[292] = (byte) 231;
        data[293] = (byte) 47;
        data[294] = (byte) 210;
        data[295] = (byte) 120;
        data[296] = (byte) 9;
        data[297] = (byte) 94;
        data[298] = (byte) 7;
        data[299] = (byte) 97;
        data[300] = (byte) 127;
        data[301] = (byte) 176;
        data[302] = (byte) 93;
        data[303] = (byte) 196;
        data[304] = (byte) 44;
        data[305] = (byte) 171;
        data[306] = (byte) 48;
        data[307] = (byte) 44;
        data[308] = (byte) 23;
        data[309] = (byte) 68;
        packedStrings = decodeString(data);
    }

    static {
        // Order matters: packedStrings must exist before initConstants reads it, and constantTable
        // must exist before any table below is sized or filled.
        initPackedData();
        initConstants();
        // Static fields carry no initializers, so the values set in this block are not overwritten
        // afterwards.
        effects = new Vector();
        frameColor = constantTable[2];
        // headingTable gets constantTable[47] entries; each assigned entry holds constantTable[2],
        // [3] or [10] and serves as the sheet row in render, while unassigned entries stay 0.
        byte[] hegihtTable = new byte[constantTable[47]];
        hegihtTable[constantTable[2]] = (byte) constantTable[2];
        hegihtTable[constantTable[3]] = (byte) constantTable[3];
        hegihtTable[constantTable[10]] = (byte) constantTable[10];
        hegihtTable[constantTable[5]] = (byte) constantTable[3];
        hegihtTable[constantTable[14]] = (byte) constantTable[2];
        hegihtTable[constantTable[12]] = (byte) constantTable[3];
        hegihtTable[constantTable[48]] = (byte) constantTable[10];
        hegihtTable[constantTable[23]] = (byte) constantTable[3];
        hegihtTable[constantTable[30]] = (byte) constantTable[2];
        hegihtTable[constantTable[49]] = (byte) constantTable[3];
        hegihtTable[constantTable[0]] = (byte) constantTable[10];
        hegihtTable[constantTable[50]] = (byte) constantTable[3];
        hegihtTable[constantTable[32]] = (byte) constantTable[2];
        hegihtTable[constantTable[51]] = (byte) constantTable[3];
        hegihtTable[constantTable[22]] = (byte) constantTable[10];
        hegihtTable[constantTable[18]] = (byte) constantTable[3];
        hegihtTable[constantTable[15]] = (byte) constantTable[2];
        hegihtTable[constantTable[35]] = (byte) constantTable[3];
        hegihtTable[constantTable[52]] = (byte) constantTable[10];
        hegihtTable[constantTable[53]] = (byte) constantTable[3];
        hegihtTable[constantTable[28]] = (byte) constantTable[2];
        hegihtTable[constantTable[54]] = (byte) constantTable[3];
        hegihtTable[constantTable[55]] = (byte) constantTable[10];
        hegihtTable[constantTable[45]] = (byte) constantTable[3];
        hegihtTable[constantTable[56]] = (byte) constantTable[2];
        headingTable = hegihtTable;
        // paletteTable gets constantTable[15] entries, which is the bound update clamps frame
        // against.
        int[] polyTable = new int[constantTable[15]];
        polyTable[constantTable[2]] = constantTable[2];
        polyTable[constantTable[3]] = constantTable[2];
        polyTable[constantTable[10]] = constantTable[2];
        polyTable[constantTable[5]] = constantTable[23];
        polyTable[constantTable[14]] = constantTable[48];
        polyTable[constantTable[12]] = constantTable[48];
        polyTable[constantTable[48]] = constantTable[48];
        polyTable[constantTable[23]] = constantTable[10];
        polyTable[constantTable[30]] = constantTable[10];
        polyTable[constantTable[49]] = constantTable[5];
        polyTable[constantTable[0]] = constantTable[5];
        polyTable[constantTable[50]] = constantTable[14];
        polyTable[constantTable[32]] = constantTable[12];
        polyTable[constantTable[51]] = constantTable[12];
        polyTable[constantTable[22]] = constantTable[12];
        polyTable[constantTable[18]] = constantTable[3];
        paletteTable = polyTable;
        // boundaries gets constantTable[52] entries; the frame scan in update stops
        // constantTable[3] short of the end so that index i + constantTable[3] stays in range.
        int[] allegroTable = new int[constantTable[52]];
        allegroTable[constantTable[2]] = constantTable[2];
        allegroTable[constantTable[3]] = constantTable[18];
        allegroTable[constantTable[10]] = constantTable[57];
        allegroTable[constantTable[5]] = constantTable[58];
        allegroTable[constantTable[14]] = constantTable[59];
        allegroTable[constantTable[12]] = constantTable[60];
        allegroTable[constantTable[48]] = constantTable[61];
        allegroTable[constantTable[23]] = constantTable[62];
        allegroTable[constantTable[30]] = constantTable[63];
        allegroTable[constantTable[49]] = constantTable[64];
        allegroTable[constantTable[0]] = constantTable[65];
        allegroTable[constantTable[50]] = constantTable[66];
        allegroTable[constantTable[32]] = constantTable[67];
        allegroTable[constantTable[51]] = constantTable[68];
        allegroTable[constantTable[22]] = constantTable[69];
        allegroTable[constantTable[18]] = constantTable[70];
        allegroTable[constantTable[15]] = constantTable[71];
        allegroTable[constantTable[35]] = constantTable[72];
        boundaries = allegroTable;
    }
}
