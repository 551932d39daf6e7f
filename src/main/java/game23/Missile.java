/*
 * Flies projectiles through the game layer, one Missile object per shot. launch and launchAt build
 * a missile, which is aimed at a Unit or a Hint, and add it to Layer.active. Each update turns the
 * heading by bounded steps toward the aim point, moves the missile, and adds trail Walkers to one
 * static Vector. On arrival or timeout a missile hits its Unit or activates its Hint, then removes
 * itself. The static initializer builds every tuning number from an encoded byte block before any
 * missile can be made, and the shared static level and colorIndex affect every live missile at
 * once.
 */
package game23;

import java.util.Vector;

/**
 * A missile stays in Layer.active from its launch until update finds it close enough to its aim
 * point or too old; update then removes it.
 */
public final class Missile extends Layer {
    /**
     * Text produced by decodeString in the static initializer; decodeConstants reads it to fill
     * constantTable.
     */
    private static String constantsText;
    /**
     * Every tuning number, index, frame id and threshold in the class is read from here, so
     * constantTable must be filled before any other static or instance code runs.
     */
    private static int[] constantTable;
    /**
     * Current position, moved in update by a share of the remaining distance plus the velocity.
     */
    private int posX;
    private int posY;
    /**
     * Per-update velocity, always recomputed together from speed and heading and scaled down by a
     * right shift of constantTable[0] bits.
     */
    private int velX;
    private int velY;
    private short speed;
    /**
     * Steering angle, kept in the range returned by Trig.normalizeAngle whenever update turns it
     * by a fixed step.
     */
    private int heading;
    private int kind;
    /**
     * Unit aimed at by a missile from launch; it is null for a missile from launchAt, and update
     * skips the first steering block in that case.
     */
    private Unit target;
    /**
     * Hint aimed at by a missile from launchAt; update reads it only while mode equals
     * constantTable[3].
     */
    private Hint homingTarget;
    /**
     * Index of the angle band that holds the last step's direction; it selects entries in
     * frameTable and paletteTable.
     */
    private int segment;
    private int frameIndex;
    /**
     * Static, so the palette index chosen by the last missile to pass its segment lookup is the
     * one that render uses for every non-friendly missile.
     */
    private static int colorIndex;
    private int hitKind;
    /**
     * Counts updates toward the timeout constantTable[16], so a missile that cannot reach its aim
     * point still ends.
     */
    private int age;
    private boolean friendly;
    private int damage;
    /**
     * Chooses the arrival branch in update: 0 means a Unit target, and constantTable[3] means a
     * Hint target.
     */
    private int mode;
    private boolean armed;
    private int burstCounter;
    /**
     * Static and overwritten by each launch call, so the most recent shot's level sets the trail
     * density and sprite size for all missiles.
     */
    private static int level;
    /**
     * Frame per angle band, filled in the static initializer and indexed by segment.
     */
    private static byte[] frameTable;
    /**
     * Palette index per angle band; its length is constantTable[15], which is why update clamps
     * segment below that value.
     */
    private static int[] paletteTable;
    /**
     * Sorted-looking band edges that update scans in pairs, so band i covers angles from
     * angleBands[i] to angleBands[i + constantTable[3]].
     */
    private static int[] angleBands;
    /**
     * Shared by every missile: each update appends to it and advances all its entries, and only
     * non-friendly render draws them.
     */
    private static Vector particles;
    private static int guard;

    /**
     * Builds a missile aimed at a Unit. speed is assigned first because setHeading reads it to
     * derive velX and velY.
     */
    private Missile(int x, int y, boolean friendly, short level, int kind, int hitKind, int damage, Unit target) {
        // Every later velocity computed in this constructor uses this starting speed.
        speed = (short) Missile.constantTable[1];
        armed = (Missile.constantTable[2] != 0);
        burstCounter = Missile.constantTable[3];
        frameIndex = Missile.constantTable[2];
        mode = Missile.constantTable[2];
        posX = x;
        posY = y;
        this.friendly = friendly;
        this.kind = kind;
        this.hitKind = hitKind;
        this.damage = damage;
        this.target = target;
        // A friendly shot takes its opening heading from burstCounter, while an enemy shot takes
        // one of two fixed headings depending on which side of the target it starts.
        if (friendly) {
            setHeading(burstCounter * Missile.constantTable[4]);
            burstCounter = burstCounter + Missile.constantTable[3];
            if (burstCounter > Missile.constantTable[5])
                burstCounter = Missile.constantTable[3];
        } else if (x > target.posX) {
            setHeading(Missile.constantTable[6]);
        } else {
            setHeading(Missile.constantTable[7]);
        }
    }

    /**
     * Builds a missile aimed at a Hint. mode is set to constantTable[3], which routes update into
     * the Hint arrival branch.
     */
    private Missile(int x, int y, Hint hint) {
        speed = (short) Missile.constantTable[1];
        armed = (Missile.constantTable[2] != 0);
        burstCounter = Missile.constantTable[3];
        frameIndex = Missile.constantTable[2];
        // Marks this missile as Hint-driven for update.
        mode = Missile.constantTable[3];
        posX = x;
        posY = y;
        homingTarget = hint;
        // hint is dereferenced here, so launchAt needs a non-null Hint.
        if (x > hint.posX) {
            setHeading(Missile.constantTable[6]);
        } else {
            setHeading(Missile.constantTable[7]);
        }
        // The heading ends as constantTable[8], and the velocity is recomputed from it, replacing
        // the values that setHeading produced from the side test just above.
        speed = (short) Missile.constantTable[1];
        heading = Missile.constantTable[8];
        velX = speed * Trig.cos(heading) >> Missile.constantTable[0];
        velY = speed * Trig.sin(heading) >> Missile.constantTable[0];
    }

    /**
     * Adds a Hint-aimed missile to the active layer without changing the shared level.
     */
    public static void launchAt(int x, int y, Hint hint) {
        if (Missile.guard == Missile.guard)
            ;
        Layer.active.addElement(new Missile(x, y, hint));
    }

    /**
     * Advances one missile by one tick: it spawns a trail particle, steers and moves toward a Unit
     * if there is one, checks arrival for either a Unit or a Hint, steers again, moves, and ages
     * all shared particles.
     */
    @Override
    public final void update() {
        if (Missile.guard == Missile.guard)
            ;
        Walker walker;
        // The shared level picks one of four bands, and each band spawns a Walker with a different
        // third argument; a level of 0 or below spawns no trail.
        if (Missile.level > Missile.constantTable[9]) {
            walker = new Walker(posX, posY, Missile.constantTable[10]);
            particles.addElement(walker);
        } else if (Missile.level > Missile.constantTable[11] && Missile.level <= Missile.constantTable[9]) {
            walker = new Walker(posX, posY, Missile.constantTable[12]);
            particles.addElement(walker);
        } else if (Missile.level > Missile.constantTable[13] && Missile.level <= Missile.constantTable[11]) {
            walker = new Walker(posX, posY, Missile.constantTable[14]);
            particles.addElement(walker);
        } else if (Missile.level > 0 && Missile.level <= Missile.constantTable[13]) {
            walker = new Walker(posX, posY, Missile.constantTable[5]);
            particles.addElement(walker);
        }
        int deltaX;
        int deltaY;
        // This block runs only while the Unit is farther than constantTable[15] on some axis and
        // age is within the timeout; afterwards only the steering and movement below apply.
        if (target != null) {
            deltaX = target.posX - posX;
            // The aim point is raised above the Unit's position by half of... rather, by
            // attackRange shifted right by constantTable[3] bits, so the missile heads for a point
            // offset from the Unit's origin.
            deltaY = target.posY - (target.attackRange >> Missile.constantTable[3]) - posY;
            age = age + Missile.constantTable[3];
            // The missile keeps homing while it is at least constantTable[15] away on either axis
            // and no older than constantTable[16].
            if ((Trig.abs(deltaX) >= Missile.constantTable[15] || Trig.abs(deltaY) >= Missile.constantTable[15])
                    && age <= Missile.constantTable[16]) {
                int angle = Trig.atan2(deltaX, deltaY);
                // Turning is allowed only when the aim is already within constantTable[4] of the
                // heading, or the target is far away, measured as squared distance above
                // constantTable[17], which avoids a square root.
                if (Math.abs(angle - heading) < Missile.constantTable[4]
                        || deltaX * deltaX + deltaY * deltaY > Missile.constantTable[17]) {
                    // A small difference snaps straight to the aim angle. Otherwise the heading
                    // moves by exactly constantTable[18] in the direction chosen by the range
                    // test, so one update never turns it further than that step.
                    if (Math.abs(angle - heading) < Missile.constantTable[18]) {
                        heading = angle;
                    } else if (angle - heading >= 0 && angle - heading < Missile.constantTable[8]
                            || angle - heading < Missile.constantTable[19]) {
                        heading = Trig.normalizeAngle(heading + Missile.constantTable[18]);
                    } else {
                        heading = Trig.normalizeAngle(heading - Missile.constantTable[18]);
                    }
                }
                // Speed ramps up by constantTable[21] per update while below constantTable[20];
                // the last ramp step may take it past that cap.
                if (speed < Missile.constantTable[20])
                    speed = (short) (speed + Missile.constantTable[21]);
                // The velocity is recomputed after steering so this tick's move uses the new
                // heading.
                velX = speed * Trig.cos(heading) >> Missile.constantTable[0];
                velY = speed * Trig.sin(heading) >> Missile.constantTable[0];
                // Addition binds tighter than the shift, so this is (deltaX + velX) >>
                // constantTable[0]. The missile covers a shifted share of the remaining gap plus
                // its velocity.
                deltaX = deltaX + velX >> Missile.constantTable[0];
                posX = posX + deltaX;
                deltaY = deltaY + velY >> Missile.constantTable[0];
                posY = posY + deltaY;
                // This local angle describes the step just taken, with Y negated, unlike the
                // steering atan2 above; only the sprite lookup below reads it.
                int heading = Trig.atan2(deltaX, -deltaY);
                // Pick the sprite segment whose angle band holds the direction of travel.
                int segment = Missile.constantTable[2];
                // If no pair of adjacent band edges contains the angle, segment keeps its starting
                // value constantTable[2].
                for (int i = Missile.constantTable[2]; i < Missile.angleBands.length
                        - Missile.constantTable[3]; i++) {
                    if (heading >= Missile.angleBands[i]
                            && heading <= Missile.angleBands[i + Missile.constantTable[3]]) {
                        // Band indices at or above constantTable[15] fall back to
                        // constantTable[2], which keeps paletteTable[segment] inside that array,
                        // whose length is constantTable[15].
                        segment = i >= Missile.constantTable[15] ? Missile.constantTable[2] : i;
                        break;
                    }
                }

                this.segment = segment;
                frameIndex = Missile.frameTable[this.segment];
                // Writes the static colorIndex, so this missile's lookup also changes the colour
                // that other non-friendly missiles are drawn with.
                colorIndex = Missile.paletteTable[this.segment];
            }
        }
        deltaX = Missile.constantTable[2];
        deltaY = Missile.constantTable[2];
        // A missile with mode 0 dereferences target in the else branch below, so it needs a
        // non-null Unit.
        if (mode != 0) {
            // The Hint arrival test uses the same distance threshold and timeout as the Unit test.
            if (mode == Missile.constantTable[3]) {
                deltaX = homingTarget.posX - posX;
                deltaY = homingTarget.posY - Missile.constantTable[0] - posY;
                age = age + Missile.constantTable[3];
                if ((Trig.abs(deltaX) < Missile.constantTable[15] && Trig.abs(deltaY) < Missile.constantTable[15])
                        || age > Missile.constantTable[16]) {
                    // On arrival the Hint is flagged and the missile leaves the layer; returning
                    // at once skips the further movement and particle aging for this tick.
                    homingTarget.active = Missile.constantTable[3] != 0;
                    Layer.active.removeElement(this);
                    return;
                }
            }
        } else {
            // The aim point here is lowered by constantTable[0] rather than by attackRange, unlike
            // the steering block above.
            deltaX = target.posX - posX;
            deltaY = target.posY - Missile.constantTable[0] - posY;
            // age was already raised in the block above whenever target is non-null, so a Unit
            // missile ages twice per update and reaches the timeout in about half the ticks.
            age = age + Missile.constantTable[3];
            // For the Unit kinds constantTable[12] and constantTable[22], the missile is also
            // pulled 1/constantTable[10] of the remaining gap toward the Unit. Integer division
            // truncates toward zero, so small gaps add nothing.
            if (target.kind == Missile.constantTable[12] || target.kind == Missile.constantTable[22]) {
                posX = posX + (target.posX - posX) / Missile.constantTable[10];
                posY = posY + (target.posY - posY) / Missile.constantTable[10];
            }
            // The distance was measured before that pull, so the arrival check still uses the
            // position from the start of this tick.
            if ((Trig.abs(deltaX) < Missile.constantTable[15] && Trig.abs(deltaY) < Missile.constantTable[15])
                    || age > Missile.constantTable[16]) {
                // Hit effects are delegated to the Unit with this missile's hit kind, damage, side
                // and kind; the missile is removed and the tick ends there.
                target.applyHit(hitKind, damage, friendly, kind);
                Layer.active.removeElement(this);
                return;
            }
        }
        // This second steering pass uses the same rules as the first, but it changes only
        // this.heading; velX and velY keep the values from their last recomputation.
        int heading = Trig.atan2(deltaX, deltaY);
        if (Math.abs(heading - this.heading) < Missile.constantTable[4]
                || deltaX * deltaX + deltaY * deltaY > Missile.constantTable[17]) {
            if (Math.abs(heading - this.heading) < Missile.constantTable[18]) {
                this.heading = heading;
            } else if (heading - this.heading >= 0 && heading - this.heading < Missile.constantTable[8]
                    || heading - this.heading < Missile.constantTable[19]) {
                this.heading = Trig.normalizeAngle(this.heading + Missile.constantTable[18]);
            } else {
                this.heading = Trig.normalizeAngle(this.heading - Missile.constantTable[18]);
            }
        }

        // The same shifted-share movement as above, applied to the distance from the arrival
        // branch (0 and 0 when neither branch set it).
        deltaX = deltaX + velX >> Missile.constantTable[0];
        posX = posX + deltaX;
        deltaY = deltaY + velY >> Missile.constantTable[0];
        posY = posY + deltaY;
        // Every missile's update advances every particle in the shared Vector, so with several
        // missiles alive each Walker advances several times per frame.
        for (int i1 = Missile.constantTable[2]; i1 < particles.size(); i1++) {
            Walker walker1 = (Walker) particles.elementAt(i1);
            walker1.advance();
            // Walkers whose frame exceeds constantTable[5] are dropped. The i-- makes the loop
            // revisit the slot that the next element shifts into, so that element is not skipped.
            if (walker1.frame > Missile.constantTable[5])
                particles.removeElementAt(i1--);
        }
    }

    // Each constant is packed into four chars, high byte first.
    private static void decodeConstants() {
        if (guard == guard)
            ;
        String s = constantsText;
        // Characters beyond the last full group of four are ignored. For example, the chars 0, 0,
        // 1, 2 pack to 0x00000102 = 258, and a char above 0xFF would spill into its neighbour's
        // bits.
        int i = s.length() / 4;
        constantTable = new int[i];
        for (int j = 0; j < i; j++)
            constantTable[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8
                    | s.charAt(j * 4 + 3);

    }

    /**
     * Friendly missiles animate through FrameCache frames picked by GameScreen.frameCounter and
     * draw no trail. All other missiles draw a sprite-sheet region sized by the shared level, then
     * every shared particle.
     */
    @Override
    public final void render(ScaledGraphics graphics) {
        if (guard == guard)
            ;
        if (friendly) {
            // j is the animation phase: the frame counter modulo a per-kind cycle length, compared
            // against rising thresholds to pick the frame.
            int j = GameScreen.frameCounter % Missile.constantTable[23];
            if (kind == Missile.constantTable[24]) {
                if (j < Missile.constantTable[14]) {
                    FrameCache.drawFrame(graphics, Missile.constantTable[25], posX, posY, Missile.constantTable[2],
                            Missile.constantTable[5]);
                    return;
                }
                FrameCache.drawFrame(graphics, Missile.constantTable[26], posX, posY, Missile.constantTable[2],
                        Missile.constantTable[5]);
                return;
            }
            // Each multi-frame kind checks the thresholds constantTable[14], [30], [32] and [15]
            // in order, so the first threshold above j decides the frame.
            if (kind == Missile.constantTable[27]) {
                j = GameScreen.frameCounter % Missile.constantTable[28];
                if (j < Missile.constantTable[14]) {
                    FrameCache.drawFrame(graphics, Missile.constantTable[29], posX, posY, Missile.constantTable[2],
                            Missile.constantTable[5]);
                    return;
                }
                if (j < Missile.constantTable[30]) {
                    FrameCache.drawFrame(graphics, Missile.constantTable[31], posX, posY, Missile.constantTable[2],
                            Missile.constantTable[5]);
                    return;
                }
                if (j < Missile.constantTable[32]) {
                    FrameCache.drawFrame(graphics, Missile.constantTable[29], posX, posY, Missile.constantTable[2],
                            Missile.constantTable[5]);
                    return;
                }
                // A phase at or beyond constantTable[15] matches no threshold, so nothing is drawn
                // for that tick.
                if (j < Missile.constantTable[15]) {
                    FrameCache.drawFrame(graphics, Missile.constantTable[33], posX, posY, Missile.constantTable[2],
                            Missile.constantTable[5]);
                    return;
                }
            } else if (kind == Missile.constantTable[34]) {
                j = GameScreen.frameCounter % Missile.constantTable[35];
                if (j < Missile.constantTable[14]) {
                    FrameCache.drawFrame(graphics, Missile.constantTable[36], posX, posY, Missile.constantTable[2],
                            Missile.constantTable[5]);
                    return;
                }
                if (j < Missile.constantTable[30]) {
                    FrameCache.drawFrame(graphics, Missile.constantTable[37], posX, posY, Missile.constantTable[2],
                            Missile.constantTable[5]);
                    return;
                }
                if (j < Missile.constantTable[32]) {
                    FrameCache.drawFrame(graphics, Missile.constantTable[38], posX, posY, Missile.constantTable[2],
                            Missile.constantTable[5]);
                    return;
                }
                if (j < Missile.constantTable[15]) {
                    FrameCache.drawFrame(graphics, Missile.constantTable[39], posX, posY, Missile.constantTable[2],
                            Missile.constantTable[5]);
                    return;
                }
            } else if (kind == Missile.constantTable[40]) {
                j = GameScreen.frameCounter % Missile.constantTable[28];
                if (j < Missile.constantTable[14]) {
                    FrameCache.drawFrame(graphics, Missile.constantTable[41], posX, posY, Missile.constantTable[2],
                            Missile.constantTable[5]);
                    return;
                }
                if (j < Missile.constantTable[30]) {
                    FrameCache.drawFrame(graphics, Missile.constantTable[31], posX, posY, Missile.constantTable[2],
                            Missile.constantTable[5]);
                    return;
                }
                if (j < Missile.constantTable[32]) {
                    FrameCache.drawFrame(graphics, Missile.constantTable[42], posX, posY, Missile.constantTable[2],
                            Missile.constantTable[5]);
                    return;
                }
                if (j < Missile.constantTable[15]) {
                    FrameCache.drawFrame(graphics, Missile.constantTable[33], posX, posY, Missile.constantTable[2],
                            Missile.constantTable[5]);
                    return;
                }
            } else if (kind == Missile.constantTable[43] || kind == Missile.constantTable[44]) {
                j = GameScreen.frameCounter % Missile.constantTable[28];
                if (j < Missile.constantTable[14]) {
                    FrameCache.drawFrame(graphics, Missile.constantTable[41], posX, posY, Missile.constantTable[2],
                            Missile.constantTable[5]);
                    return;
                }
                if (j < Missile.constantTable[30]) {
                    FrameCache.drawFrame(graphics, Missile.constantTable[31], posX, posY, Missile.constantTable[2],
                            Missile.constantTable[5]);
                    return;
                }
                if (j < Missile.constantTable[32]) {
                    FrameCache.drawFrame(graphics, Missile.constantTable[42], posX, posY, Missile.constantTable[2],
                            Missile.constantTable[5]);
                    return;
                }
                if (j < Missile.constantTable[15])
                    FrameCache.drawFrame(graphics, Missile.constantTable[33], posX, posY, Missile.constantTable[2],
                            Missile.constantTable[5]);
            }
            // A friendly kind that matches none of the listed kinds draws nothing, and friendly
            // missiles never draw the particles.
            return;
        }
        // The level bands match those in update's trail spawn. The top band cuts a
        // frameIndex-based row from the sheet, the lower bands use fixed regions at the sheet
        // origin, and a level of 0 or below draws no body.
        if (Missile.level > Missile.constantTable[9]) {
            graphics.drawRegion(World.spriteSheet, Missile.constantTable[2],
                    frameIndex * Missile.constantTable[45], Missile.constantTable[46], Missile.constantTable[45],
                    colorIndex, posX, posY, Missile.constantTable[2]);
        } else if (Missile.level > Missile.constantTable[11] && Missile.level <= Missile.constantTable[9]) {
            graphics.drawRegion(World.spriteSheet, Missile.constantTable[2], Missile.constantTable[2],
                    Missile.constantTable[22], Missile.constantTable[22], colorIndex, posX, posY,
                    Missile.constantTable[2]);
        } else if (Missile.level > Missile.constantTable[13] && Missile.level <= Missile.constantTable[11]) {
            graphics.drawRegion(World.spriteSheet, Missile.constantTable[2], Missile.constantTable[2],
                    Missile.constantTable[30], Missile.constantTable[30], colorIndex, posX, posY,
                    Missile.constantTable[2]);
        } else if (Missile.level > 0 && Missile.level <= Missile.constantTable[13]) {
            graphics.drawRegion(World.spriteSheet, Missile.constantTable[2], Missile.constantTable[2],
                    Missile.constantTable[30], Missile.constantTable[30], colorIndex, posX, posY,
                    Missile.constantTable[2]);
        }
        // Null entries are skipped before drawing; the particles are shared, so each non-friendly
        // missile draws all trails, including other missiles' trails.
        for (int i = Missile.constantTable[2]; i < particles.size(); i++) {
            Walker walker = (Walker) particles.elementAt(i);
            if (walker != null)
                walker.draw(graphics);
        }

    }

    /**
     * Stores the angle and derives both velocity parts from the current speed. Callers must set
     * speed first, as both constructors do.
     */
    private void setHeading(int angle) {
        if (Missile.guard == Missile.guard)
            ;
        heading = angle;
        velX = speed * Trig.cos(angle) >> Missile.constantTable[0];
        velY = speed * Trig.sin(angle) >> Missile.constantTable[0];
    }

    /**
     * Sets the shared level before building the missile, so this launch changes how all existing
     * missiles spawn trails and draw.
     */
    public static void launch(int x, int y, boolean friendly, short level, int kind, int hitKind, int damage,
            Unit target) {
        if (Missile.guard == Missile.guard)
            ;
        Missile.level = level;
        Layer.active.addElement(new Missile(x, y, friendly, level, kind, hitKind, damage, target));
    }

    /**
     * The payload is every byte but the last two, which hold a 16-bit check value in big-endian
     * order. Input shorter than two bytes makes n negative, and allocating out then throws.
     */
    private static String decodeString(byte[] src) {
        if (guard == guard)
            ;
        int n = src.length - 2;
        byte[] out = new byte[n];
        byte[] k = new byte[]{

        };
        for (int i = 0; i < n; i++) {
            int x = (src[i] & 0xFF);
            x ^= (i * 13) & 0xFF;
            x ^= (k[(i * 7 + 3) & 0xF] & 0xFF);
            x -= (k[i & 0xF] & 0xFF);
            out[i] = (byte) x;
        }
        // The check value is a base-31 rolling hash over the decoded bytes, kept to 16 bits. For
        // example, decoded bytes 1 and 2 give h = 1 and then 1 * 31 + 2 = 33, so the last two
        // source bytes must be 0 and 33.
        int h = 0;
        for (int i = 0; i < n; i++)
            h = (h * 31 + (out[i] & 0xFF)) & 0xFFFF;
        int hi = (src[n] & 0xFF);
        int lo = (src[n + 1] & 0xFF);
        // Any mismatch yields the empty string instead of partly decoded text.
        if (h != ((hi << 8) | lo))
            return "";
        // An encoding failure also yields the empty string, so callers get either verified text or
        // "".
        try {
            return new String(out, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Fills the encoded block and stores its decoded text in constantsText. It must run before
     * decodeConstants, which reads that field.
     */
    private static void initEncodedData() {
        if (guard == guard)
            ;
        // Entries not assigned below keep Java's default of zero.
        byte[] encoded = new byte[310];
        encoded[0] = 92;
        encoded[1] = -37;
        encoded[2] = -93;
        encoded[3] = 100;
        encoded[4] = 7;
        encoded[5] = -113;
        encoded[6] = 114;
        encoded[7] = 39;
        encoded[8] = 105;
        encoded[9] = 62;
        encoded[10] = -90;
        encoded[11] = -97;
        encoded[12] = -33;
        encoded[13] = 80;
        encoded[14] = -68;
        encoded[15] = -52;
        encoded[16] = -116;
        encoded[17] = 11;
        encoded[18] = 83;
        encoded[19] = 100;
        encoded[20] = 55;
        encoded[21] = -33;
        encoded[22] = 35;
        encoded[23] = 88;
        encoded[24] = 57;
        encoded[25] = 14;
        encoded[26] = 118;
        encoded[27] = -112;
        encoded[28] = -33;
        encoded[29] = -128;
        encoded[30] = -116;
        encoded[31] = -100;
        encoded[32] = -88;
        encoded[33] = 123;
        encoded[34] = 3;
        encoded[35] = -118;
        encoded[36] = 33;
        encoded[37] = -13;
        encoded[38] = -45;
        encoded[39] = -121;
        encoded[40] = 9;
        encoded[41] = 50;
        encoded[42] = 6;
        encoded[43] = 63;
        encoded[44] = 127;
        encoded[45] = -66;
        encoded[46] = 92;
        encoded[47] = 111;
        encoded[48] = 44;
        encoded[49] = 121;
        encoded[50] = 51;
        encoded[51] = -38;
        encoded[52] = -105;
        encoded[53] = 114;
        encoded[54] = -125;
        encoded[55] = -73;
        encoded[56] = -39;
        encoded[57] = -116;
        encoded[58] = -42;
        encoded[59] = -17;
        encoded[60] = 79;
        encoded[61] = -20;
        encoded[62] = 44;
        encoded[63] = 63;
        encoded[64] = 28;
        encoded[65] = 107;
        encoded[66] = -29;
        encoded[67] = 42;
        encoded[68] = 71;
        encoded[69] = 11;
        encoded[70] = -77;
        encoded[71] = -25;
        encoded[72] = -71;
        encoded[73] = -2;
        encoded[74] = -26;
        encoded[75] = -33;
        encoded[76] = -97;
        encoded[77] = 1;
        encoded[78] = -61;
        encoded[79] = -50;
        encoded[80] = -77;
        encoded[81] = -116;
        encoded[82] = -50;
        encoded[83] = 57;
        encoded[84] = 11;
        encoded[85] = -97;
        encoded[86] = 99;
        encoded[87] = -9;
        encoded[88] = 121;
        encoded[89] = -50;
        encoded[90] = -74;
        encoded[91] = -109;
        encoded[92] = -17;
        encoded[93] = 64;
        encoded[94] = -52;
        encoded[95] = -33;
        encoded[96] = -114;
        encoded[97] = 59;
        encoded[98] = 67;
        encoded[99] = 74;
        encoded[100] = 28;
        encoded[101] = -17;
        encoded[102] = 19;
        encoded[103] = 71;
        encoded[104] = -57;
        encoded[105] = 30;
        encoded[106] = 70;
        encoded[107] = 98;
        encoded[108] = 34;
        encoded[109] = 112;
        encoded[110] = -100;
        encoded[111] = -88;
        encoded[112] = -53;
        encoded[113] = 107;
        encoded[114] = 115;
        encoded[115] = -102;
        encoded[116] = 64;
        encoded[117] = 63;
        encoded[118] = -61;
        encoded[119] = 119;
        encoded[120] = 53;
        encoded[121] = 110;
        encoded[122] = 22;
        encoded[123] = 50;
        encoded[124] = -94;
        encoded[125] = -96;
        encoded[126] = 108;
        encoded[127] = 127;
        encoded[128] = -28;
        encoded[129] = 91;
        encoded[130] = 35;
        encoded[131] = -17;
        encoded[132] = -29;
        encoded[133] = 15;
        encoded[134] = -13;
        encoded[135] = -89;
        encoded[136] = -3;
        encoded[137] = -66;
        encoded[138] = 38;
        encoded[139] = 2;
        encoded[140] = -15;
        encoded[141] = -48;
        encoded[142] = 60;
        encoded[143] = 79;
        encoded[144] = -128;
        encoded[145] = -117;
        encoded[146] = -45;
        encoded[147] = 58;
        encoded[148] = -122;
        encoded[149] = 95;
        encoded[150] = -93;
        encoded[151] = -38;
        encoded[152] = 48;
        encoded[153] = -114;
        encoded[154] = -10;
        encoded[155] = -46;
        encoded[156] = 23;
        encoded[158] = 12;
        encoded[159] = 24;
        encoded[160] = -11;
        encoded[161] = -5;
        encoded[162] = -125;
        encoded[163] = 15;
        encoded[164] = -23;
        encoded[165] = -81;
        encoded[166] = 83;
        encoded[167] = 7;
        encoded[168] = 87;
        encoded[169] = 73;
        encoded[170] = -122;
        encoded[171] = -65;
        encoded[172] = -16;
        encoded[173] = 126;
        encoded[174] = 19;
        encoded[175] = -17;
        encoded[176] = -84;
        encoded[177] = 38;
        encoded[178] = -15;
        encoded[179] = -17;
        encoded[180] = 23;
        encoded[181] = -1;
        encoded[182] = 3;
        encoded[183] = 121;
        encoded[184] = -55;
        encoded[185] = 46;
        encoded[186] = 86;
        encoded[187] = 111;
        encoded[188] = 13;
        encoded[189] = -51;
        encoded[190] = -84;
        encoded[191] = -65;
        encoded[192] = -100;
        encoded[193] = -28;
        encoded[194] = 99;
        encoded[195] = -86;
        encoded[196] = -57;
        encoded[197] = -88;
        encoded[198] = 51;
        encoded[199] = 103;
        encoded[200] = 41;
        encoded[201] = 103;
        encoded[202] = 102;
        encoded[203] = 95;
        encoded[204] = 31;
        encoded[205] = -102;
        encoded[206] = 124;
        encoded[207] = -113;
        encoded[208] = -52;
        encoded[209] = 66;
        encoded[210] = 19;
        encoded[211] = -6;
        encoded[212] = -9;
        encoded[213] = 20;
        encoded[214] = -29;
        encoded[215] = -105;
        encoded[216] = -7;
        encoded[217] = 91;
        encoded[218] = 54;
        encoded[219] = 15;
        encoded[220] = 111;
        encoded[221] = -34;
        encoded[222] = 76;
        encoded[223] = 95;
        encoded[224] = 60;
        encoded[225] = 72;
        encoded[226] = -61;
        encoded[227] = -54;
        encoded[228] = -89;
        encoded[229] = 18;
        encoded[230] = -109;
        encoded[231] = -57;
        encoded[232] = -55;
        encoded[233] = -124;
        encoded[234] = -58;
        encoded[235] = -1;
        encoded[236] = -65;
        encoded[237] = -24;
        encoded[238] = 28;
        encoded[239] = 47;
        encoded[240] = 108;
        encoded[241] = 6;
        encoded[242] = -13;
        encoded[243] = 26;
        encoded[244] = 87;
        encoded[245] = -29;
        encoded[246] = 67;
        encoded[247] = -9;
        encoded[248] = -103;
        encoded[249] = -71;
        encoded[250] = -106;
        encoded[251] = -81;
        encoded[252] = -113;
        encoded[253] = -41;
        encoded[254] = -20;
        encoded[255] = -1;
        encoded[256] = 92;
        encoded[257] = 92;
        encoded[258] = -93;
        encoded[259] = 106;
        encoded[260] = 7;
        encoded[261] = 77;
        encoded[262] = 1;
        encoded[263] = 39;
        encoded[264] = 105;
        encoded[265] = 62;
        encoded[266] = 96;
        encoded[267] = 34;
        encoded[268] = -33;
        encoded[269] = 80;
        encoded[270] = -68;
        encoded[271] = 10;
        encoded[272] = 51;
        encoded[273] = 11;
        encoded[274] = 83;
        encoded[275] = -70;
        encoded[276] = -16;
        encoded[277] = 38;
        encoded[278] = 35;
        encoded[279] = 87;
        encoded[280] = 57;
        encoded[281] = -63;
        encoded[282] = -98;
        encoded[283] = 79;
        encoded[284] = 47;
        encoded[285] = -128;
        encoded[286] = -77;
        encoded[287] = 94;
        encoded[288] = -4;
        encoded[289] = 123;
        encoded[291] = -105;
        encoded[292] = -25;
        encoded[293] = 47;
        encoded[294] = -46;
        encoded[295] = 120;
        encoded[296] = 9;
        encoded[297] = 94;
        encoded[298] = 7;
        encoded[299] = 97;
        encoded[300] = 127;
        encoded[301] = -80;
        encoded[302] = 93;
        encoded[303] = -60;
        encoded[304] = 44;
        encoded[305] = -85;
        encoded[306] = 48;
        encoded[307] = 44;
        encoded[308] = 23;
        encoded[309] = 68;
        constantsText = decodeString(encoded);
    }

    static {
        // The order matters: the byte block is decoded to text, then to the constant table, and
        // every later line indexes constantTable.
        initEncodedData();
        decodeConstants();
        // The particle Vector is created here, once for the class, so all missiles append to and
        // advance the same list.
        Missile.particles = new Vector();
        Missile.colorIndex = constantTable[2];
        // Builds the per-band frame table. Its length and every index and value come from
        // constantTable.
        byte[] frameData = new byte[constantTable[47]];
        frameData[constantTable[2]] = (byte) constantTable[2];
        frameData[constantTable[3]] = (byte) constantTable[3];
        frameData[constantTable[10]] = (byte) constantTable[10];
        frameData[constantTable[5]] = (byte) constantTable[3];
        frameData[constantTable[14]] = (byte) constantTable[2];
        frameData[constantTable[12]] = (byte) constantTable[3];
        frameData[constantTable[48]] = (byte) constantTable[10];
        frameData[constantTable[23]] = (byte) constantTable[3];
        frameData[constantTable[30]] = (byte) constantTable[2];
        frameData[constantTable[49]] = (byte) constantTable[3];
        frameData[constantTable[0]] = (byte) constantTable[10];
        frameData[constantTable[50]] = (byte) constantTable[3];
        frameData[constantTable[32]] = (byte) constantTable[2];
        frameData[constantTable[51]] = (byte) constantTable[3];
        frameData[constantTable[22]] = (byte) constantTable[10];
        frameData[constantTable[18]] = (byte) constantTable[3];
        frameData[constantTable[15]] = (byte) constantTable[2];
        frameData[constantTable[35]] = (byte) constantTable[3];
        frameData[constantTable[52]] = (byte) constantTable[10];
        frameData[constantTable[53]] = (byte) constantTable[3];
        frameData[constantTable[28]] = (byte) constantTable[2];
        frameData[constantTable[54]] = (byte) constantTable[3];
        frameData[constantTable[55]] = (byte) constantTable[10];
        frameData[constantTable[45]] = (byte) constantTable[3];
        frameData[constantTable[56]] = (byte) constantTable[2];
        frameTable = frameData;
        // Builds the per-band palette table, of length constantTable[15]. update relies on that
        // length when it clamps segment.
        int[] paletteData = new int[constantTable[15]];
        paletteData[constantTable[2]] = constantTable[2];
        paletteData[constantTable[3]] = constantTable[2];
        paletteData[constantTable[10]] = constantTable[2];
        paletteData[constantTable[5]] = constantTable[23];
        paletteData[constantTable[14]] = constantTable[48];
        paletteData[constantTable[12]] = constantTable[48];
        paletteData[constantTable[48]] = constantTable[48];
        paletteData[constantTable[23]] = constantTable[10];
        paletteData[constantTable[30]] = constantTable[10];
        paletteData[constantTable[49]] = constantTable[5];
        paletteData[constantTable[0]] = constantTable[5];
        paletteData[constantTable[50]] = constantTable[14];
        paletteData[constantTable[32]] = constantTable[12];
        paletteData[constantTable[51]] = constantTable[12];
        paletteData[constantTable[22]] = constantTable[12];
        paletteData[constantTable[18]] = constantTable[3];
        paletteTable = paletteData;
        // Builds the band edge table that update scans in adjacent pairs to classify the step
        // direction.
        int[] angleData = new int[constantTable[52]];
        angleData[constantTable[2]] = constantTable[2];
        angleData[constantTable[3]] = constantTable[18];
        angleData[constantTable[10]] = constantTable[57];
        angleData[constantTable[5]] = constantTable[58];
        angleData[constantTable[14]] = constantTable[59];
        angleData[constantTable[12]] = constantTable[60];
        angleData[constantTable[48]] = constantTable[61];
        angleData[constantTable[23]] = constantTable[62];
        angleData[constantTable[30]] = constantTable[63];
        angleData[constantTable[49]] = constantTable[64];
        angleData[constantTable[0]] = constantTable[65];
        angleData[constantTable[50]] = constantTable[66];
        angleData[constantTable[32]] = constantTable[67];
        angleData[constantTable[51]] = constantTable[68];
        angleData[constantTable[22]] = constantTable[69];
        angleData[constantTable[18]] = constantTable[70];
        angleData[constantTable[15]] = constantTable[71];
        angleData[constantTable[35]] = constantTable[72];
        angleBands = angleData;
    }
}
