/*
 * Moves projectiles that steer toward either a Unit (the owner) or a MapTile, and draws them along
 * with a shared trail of Animator effects. spawnBullet and spawnTracking add instances to
 * Behavior.updateList. Each update then turns the heading by a capped step and moves the missile.
 * On arrival or timeout it either calls showDamage on the unit or marks the tile visible, and
 * removes itself from the list. All tuning numbers come from the static constants array, which the
 * static initializer unpacks from encodedData; initEncodedData must therefore run before
 * initConstants. The trail list, tier and imageId are static, so every missile shares them.
 */
package game6;

import java.util.Vector;

/**
 * Projectile that homes on either a {@link Unit} or a {@link MapTile},
 * leaving a trail of {@link Animator} effects whose size depends on the
 * projectile's tier.
 */
public final class Missile extends Behavior {
    /**
     * Position in the same units as Unit.posX and MapTile.tileX; the arrival test compares it
     * directly against those coordinates.
     */
    private int posX;
    private int posY;
    /**
     * Per-tick velocity: speed times Trig.cos/sin of the heading, shifted right by constants[0].
     * setHeading and the owner-steering block in update recompute it.
     */
    private int vx;
    private int vy;
    private boolean alive;
    /**
     * Index into frameTable and imageTable, picked in update from the direction of the last step.
     */
    private int segment;
    private Unit owner;
    private MapTile target;
    /**
     * Selects the homing branch in update. The unit constructor stores constants[2] and the tile
     * constructor constants[3]; update takes the unit path when mode is 0 and the tile path when
     * mode equals constants[3].
     */
    private int mode;
    /**
     * The field initializer runs after the static block has filled constants, so it is safe to
     * read here. The unit constructor keeps this value rather than its startSpeed argument.
     */
    private short speed = (short) constants[1];
    private int heading;
    /**
     * Ticks since spawn; once it passes constants[16], update treats the missile as arrived even
     * if it is still far from its target.
     */
    private int age;
    /**
     * Chooses the animated-sprite branch in render and is forwarded to Unit.showDamage on hit.
     */
    private boolean friendly;
    /**
     * Source-frame index taken from frameTable; render multiplies it by constants[45] to find the
     * x offset of the non-friendly sprite in the sheet.
     */
    private int spriteFrame;
    private int stepCount;

    /**
     * Weapon type; render matches it against constants[24], [27], [34], [40], [43] and [44] to
     * pick a sprite cycle, and it is passed on to showDamage.
     */
    private int kind;
    private int slot;
    private int layer;
    private static int guard;
    /**
     * Shared trail of Animator effects. Every update appends one entry and advances every entry,
     * so with n live missiles each entry advances n times per game tick.
     */
    private static Vector projectiles;
    private static String encodedData;
    /**
     * Filled once by initConstants; every number the class uses for angles, limits, sprite ids and
     * table sizes is read from here by index.
     */
    private static int[] constants;
    /**
     * Static, so each spawnBullet call overwrites it for all live missiles; render and the trail
     * size in update read it to pick a band. spawnTracking leaves it unchanged.
     */
    private static int tier;
    private static byte[] frameTable;
    /**
     * Per-segment image ids; update copies the chosen entry into the static imageId, so the last
     * missile to steer decides the image every non-friendly missile draws.
     */
    private static int[] imageTable;
    private static int imageId;
    /**
     * Ascending angle bounds scanned in pairs by update to map a travel angle to a segment.
     */
    private static int[] bounds;

    /**
     * Packs each group of four chars into one int, the first char the most significant. For
     * example, chars 0, 0, 1, 2 give 1<<8 | 2 = 258. Trailing chars beyond a multiple of four are
     * ignored by the integer division.
     */
    private static void initConstants() {
        String s = encodedData;
        int length = s.length() / 4;
        int[] array = new int[length];
        for (int i = 0; i < length; i++)
            array[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        constants = array;
    }

    /**
     * The last two input bytes are a 16-bit checksum, so the decoded text is two bytes shorter
     * than the input.
     */
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] result = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            int b1 = data[i] & 0xFF;
            // Because & binds tighter than ^, the key byte is masked first and then XORed with the
            // position term (i*13)&255.
            int b2 = (i * 13 & 255) ^ key[(i * 7 + 3) & 15] & 0xFF;
            int b3 = key[i & 15] & 0xFF;
            // Operator precedence makes this ((b1 ^ b2) - b3) & 255, which keeps the result in
            // 0..255 even when the subtraction goes negative.
            result[i] = (byte) ((b1 ^ b2) - b3 & 255);
        }
        int hash = 0;
        // A base-31 polynomial hash cut to 16 bits at every step; decoded bytes 1 then 2 give 1,
        // then 1*31+2 = 33.
        for (int i = 0; i < length; i++) hash = hash * 31 + (result[i] & 255) & 65535;
        // the last two bytes hold the checksum of the decoded text
        if (hash != ((data[length] & 0xFF) << 8 | data[length + 1] & 0xFF)) return "";
        // Any decoding failure yields the same empty result as a checksum mismatch, so callers
        // cannot tell the two apart.
        try {
            return new String(result, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Projectile that homes on a unit and reports the hit to it on arrival.
     */
    private Missile(int x, int y, boolean isFriendly, short startSpeed,
                    int weaponType, int canonSlot, int canonLayer, Unit sourceUnit) {
        // Shared starting state; mode gets constants[2], which routes update through the unit
        // branch that ends in showDamage.
        alive = constants[2] != 0;
        stepCount = constants[3];
        spriteFrame = constants[2];
        mode = constants[2];
        this.posX = x;
        this.posY = y;
        this.friendly = isFriendly;
        this.kind = weaponType;
        this.slot = canonSlot;
        this.layer = canonLayer;
        this.owner = sourceUnit;
        // Friendly shots take a heading of stepCount times constants[4]. stepCount was just set to
        // constants[3], so the step below only changes the instance's own counter after the
        // heading is chosen.
        if (isFriendly) {
            setHeading(stepCount * constants[4]);
            stepCount += constants[3];
            if (stepCount > constants[5])
                stepCount = constants[3];
        } else {
            // Hostile shots start with one of two fixed headings, depending on whether they spawn
            // to the right of the source unit. setHeading also derives vx and vy, which relies on
            // speed already being set by its field initializer.
            if (x > sourceUnit.posX) {
                setHeading(constants[6]);
            } else {
                setHeading(constants[7]);
            }
        }
    }

    /**
     * Projectile that homes on a map tile and marks it visible on arrival.
     */
    private Missile(int startX, int startY, MapTile dest) {
        alive = constants[2] != 0;
        stepCount = constants[3];
        spriteFrame = constants[2];
        // mode gets constants[3], which routes update through the tile branch that marks the tile
        // visible on arrival.
        mode = constants[3];
        this.posX = startX;
        this.posY = startY;
        this.target = dest;
        // The side test picks a first heading, but the lines below reset speed and heading and
        // recompute vx and vy, so the missile starts at heading constants[8].
        if (startX > dest.tileX) {
            setHeading(constants[6]);
        } else {
            setHeading(constants[7]);
        }
        speed = (short) constants[1];
        heading = constants[8];
        // Same fixed-point step as setHeading: (speed * cos) >> constants[0], since * binds
        // tighter than >>.
        vx = speed * Trig.cos(heading) >> constants[0];
        vy = speed * Trig.sin(heading) >> constants[0];
    }

    public static void spawnBullet(int x, int y, boolean isFriendly,
                                   short missileSpeed, int weaponType,
                                   int canonSlot, int canonLayer,
                                   Unit sourceUnit) {
        // tier is set before construction so the new bullet and every existing one use this speed
        // band from now on.
        tier = missileSpeed;
        Behavior.updateList.addElement(new Missile(x, y, isFriendly, missileSpeed,
                weaponType, canonSlot, canonLayer, sourceUnit));
    }

    public static void spawnTracking(int startX, int startY, MapTile target) {
        // Does not touch tier, so a tracking missile draws and leaves trails in whatever band the
        // last bullet set.
        Behavior.updateList.addElement(new Missile(startX, startY, target));
    }

    @Override
    public final void render(ScaledGraphics g) {
        int frame;
        if (this.friendly) {
            // Friendly shots cycle through sprite frames driven by the global tick counter rather
            // than the missile's own age, so all shots of one kind animate in step.
            frame = GameCanvas.frameTicks % constants[23];
            if (this.kind == constants[24]) {
                if (frame < constants[14]) {
                    SpriteSheet.drawFrame(g, constants[25], this.posX, this.posY, constants[2], constants[5]);
                } else {
                    SpriteSheet.drawFrame(g, constants[26], this.posX, this.posY, constants[2], constants[5]);
                }
            } else if (this.kind == constants[27]) {
                // Kinds constants[27], [40], [43] and [44] use a constants[28]-tick cycle split at
                // constants[14], [30], [32] and [15]. Ticks at or past constants[15] draw nothing.
                // Kinds [40], [43] and [44] draw exactly the same sequence.
                frame = GameCanvas.frameTicks % constants[28];
                if (frame < constants[14]) {
                    SpriteSheet.drawFrame(g, constants[29], this.posX, this.posY, constants[2], constants[5]);
                } else if (frame < constants[30]) {
                    SpriteSheet.drawFrame(g, constants[31], this.posX, this.posY, constants[2], constants[5]);
                } else if (frame < constants[32]) {
                    SpriteSheet.drawFrame(g, constants[29], this.posX, this.posY, constants[2], constants[5]);
                } else if (frame < constants[15]) {
                    SpriteSheet.drawFrame(g, constants[33], this.posX, this.posY, constants[2], constants[5]);
                }
            } else if (this.kind == constants[34]) {
                frame = GameCanvas.frameTicks % constants[35];
                if (frame < constants[14]) {
                    SpriteSheet.drawFrame(g, constants[36], this.posX, this.posY, constants[2], constants[5]);
                } else if (frame < constants[30]) {
                    SpriteSheet.drawFrame(g, constants[37], this.posX, this.posY, constants[2], constants[5]);
                } else if (frame < constants[32]) {
                    SpriteSheet.drawFrame(g, constants[38], this.posX, this.posY, constants[2], constants[5]);
                } else if (frame < constants[15]) {
                    SpriteSheet.drawFrame(g, constants[39], this.posX, this.posY, constants[2], constants[5]);
                }
            } else if (this.kind == constants[40]) {
                frame = GameCanvas.frameTicks % constants[28];
                if (frame < constants[14]) {
                    SpriteSheet.drawFrame(g, constants[41], this.posX, this.posY, constants[2], constants[5]);
                } else if (frame < constants[30]) {
                    SpriteSheet.drawFrame(g, constants[31], this.posX, this.posY, constants[2], constants[5]);
                } else if (frame < constants[32]) {
                    SpriteSheet.drawFrame(g, constants[42], this.posX, this.posY, constants[2], constants[5]);
                } else if (frame < constants[15]) {
                    SpriteSheet.drawFrame(g, constants[33], this.posX, this.posY, constants[2], constants[5]);
                }
            } else if (this.kind == constants[43] || this.kind == constants[44]) {
                frame = GameCanvas.frameTicks % constants[28];
                if (frame < constants[14]) {
                    SpriteSheet.drawFrame(g, constants[41], this.posX, this.posY, constants[2], constants[5]);
                } else if (frame < constants[30]) {
                    SpriteSheet.drawFrame(g, constants[31], this.posX, this.posY, constants[2], constants[5]);
                } else if (frame < constants[32]) {
                    SpriteSheet.drawFrame(g, constants[42], this.posX, this.posY, constants[2], constants[5]);
                } else if (frame < constants[15]) {
                    SpriteSheet.drawFrame(g, constants[33], this.posX, this.posY, constants[2], constants[5]);
                }
            }
        } else {
            // Hostile shots draw a sheet region whose size depends on the tier band, tested from
            // the highest band down. The two lowest bands draw the same region size, and a tier of
            // 0 or less draws no body.
            if (tier > constants[9]) {
                g.drawRegion(World.sheetImage, constants[2],
                        this.spriteFrame * constants[45], constants[46],
                        constants[45], imageId, this.posX, this.posY,
                        constants[2]);
            } else if (tier > constants[11] && tier <= constants[9]) {
                g.drawRegion(World.sheetImage, constants[2], constants[2],
                        constants[22], constants[22], imageId, this.posX, this.posY,
                        constants[2]);
            } else if (tier > constants[13] && tier <= constants[11]) {
                g.drawRegion(World.sheetImage, constants[2], constants[2],
                        constants[30], constants[30], imageId, this.posX, this.posY,
                        constants[2]);
            } else if (tier > 0 && tier <= constants[13]) {
                g.drawRegion(World.sheetImage, constants[2], constants[2],
                        constants[30], constants[30], imageId, this.posX, this.posY,
                        constants[2]);
            }
            // Each hostile missile draws the whole shared trail, so with several such missiles
            // alive the trail is painted once per missile.
            for (int i = constants[2]; i < projectiles.size(); i++) {
                Animator ex;
                if ((ex = (Animator) projectiles.elementAt(i)) == null)
                    continue;
                ex.draw(g);
            }
        }
    }

    @Override
    public final void update() {
        int dx;
        int dy;
        int toTarget;
        int seg;
        int i;
        Animator explosion2;
        Animator explosion;
        // Leaves one trail effect at the current position per tick. The band of tier chooses the
        // third Animator argument: constants[10], [12], [14] or [5].
        if (tier > constants[9]) {
            explosion = new Animator(this.posX, this.posY, constants[10]);
            projectiles.addElement(explosion);
        } else if (tier > constants[11] && tier <= constants[9]) {
            explosion2 = new Animator(this.posX, this.posY, constants[12]);
            projectiles.addElement(explosion2);
        } else if (tier > constants[13] && tier <= constants[11]) {
            explosion = new Animator(this.posX, this.posY, constants[14]);
            projectiles.addElement(explosion);
        } else if (tier > 0 && tier <= constants[13]) {
            explosion2 = new Animator(this.posX, this.posY, constants[5]);
            projectiles.addElement(explosion2);
        }
        // Only missiles built through the unit constructor have an owner; this extra steering step
        // also recomputes vx and vy and moves the missile before the per-mode homing below.
        if (this.owner != null) {
            dx = this.owner.posX - this.posX;
            // Aims above the unit's position by baseX >> constants[3] rather than at posX/posY
            // themselves.
            dy = this.owner.posY - (this.owner.baseX >> constants[3]) - this.posY;
            // age also advances in the unit branch below, so a unit missile ages twice per tick
            // and reaches the constants[16] timeout in about half as many ticks.
            this.age += constants[3];
            // Steers only while outside a box of half-width constants[15] around the aim point and
            // before the timeout.
            if ((Trig.abs(dx) >= constants[15] || Trig.abs(dy) >= constants[15])
                    && this.age <= constants[16]) {
                toTarget = Trig.atan2(dx, dy);
                // The heading changes only when the target is within constants[4] of the current
                // heading or farther than the square root of constants[17]. Otherwise the missile
                // keeps flying straight.
                if (Math.abs(toTarget - this.heading) < constants[4]
                        || (dx * dx) + (dy * dy) > constants[17]) {
                    // Snaps to the target angle when within one turn step (constants[18]);
                    // otherwise turns by that step. A difference in [0, constants[8]), or below
                    // constants[19], turns up; anything else turns down. normalizeAngle keeps the
                    // result in Trig's angle range.
                    if (Math.abs(toTarget - this.heading) < constants[18]) {
                        this.heading = toTarget;
                    } else if ((toTarget - this.heading >= 0
                            && toTarget - this.heading < constants[8])
                            || toTarget - this.heading < constants[19]) {
                        this.heading = Trig.normalizeAngle(this.heading + constants[18]);
                    } else {
                        this.heading = Trig.normalizeAngle(this.heading - constants[18]);
                    }
                }
                // Accelerates by constants[21] per tick until reaching constants[20]. A speed just
                // below the cap can overshoot it by less than one step.
                if (this.speed < constants[20]) {
                    this.speed += constants[21];
                }
                this.vx = this.speed * Trig.cos(this.heading) >> constants[0];
                this.vy = this.speed * Trig.sin(this.heading) >> constants[0];
                // Since + binds tighter than >>, the step is (offset + velocity) >> constants[0].
                // For a shift of 4, an offset of 160 and vx of 32 give (160+32)>>4 = 12, so the
                // move combines closing the gap with the heading.
                dx = dx + this.vx >> constants[0];
                this.posX += dx;
                dy = dy + this.vy >> constants[0];
                this.posY += dy;
                // pick the sprite segment matching the direction of travel
                toTarget = Trig.atan2(dx, -dy);
                seg = constants[2];
                // The first bound pair that encloses the angle picks the segment. Indices from
                // constants[15] upward, beyond imageTable's length, fall back to constants[2], as
                // does an angle matched by no pair.
                for (i = constants[2]; i < bounds.length - constants[3]; i++) {
                    if (toTarget >= bounds[i] && toTarget <= bounds[i + constants[3]]) {
                        seg = i < constants[15] ? i : constants[2];
                        break;
                    }
                }
                this.segment = seg;
                this.spriteFrame = frameTable[this.segment];
                // imageId is static, so this overwrites the image used by every missile in render.
                imageId = imageTable[this.segment];
            }
        }
        dx = dy = constants[2];
        // Resets the offsets so a mode matching neither branch still steers with zero offsets.
        if (this.mode != 0) {
            if (this.mode == constants[3]) {
                dx = this.target.tileX - this.posX;
                // Aims constants[0] above the tile's tileY.
                dy = this.target.tileY - constants[0] - this.posY;
                this.age += constants[3];
                // On arrival or timeout the tile becomes visible and the missile leaves
                // updateList. The early return skips this tick's trail advance.
                if ((Trig.abs(dx) < constants[15] && Trig.abs(dy) < constants[15])
                        || this.age > constants[16]) {
                    this.target.visible = constants[3] != 0;
                    Behavior.updateList.removeElement(this);
                    return;
                }
            }
        } else {
            dx = this.owner.posX - this.posX;
            dy = this.owner.posY - constants[0] - this.posY;
            this.age += constants[3];
            // In the two owner actionStates constants[12] and constants[22], the missile is also
            // pulled a 1/constants[10] fraction of the remaining gap toward the unit each tick;
            // the integer division rounds toward zero.
            if (this.owner.actionState == constants[12]
                    || this.owner.actionState == constants[22]) {
                this.posX += (this.owner.posX - this.posX) / constants[10];
                this.posY += (this.owner.posY - this.posY) / constants[10];
            }
            // On arrival or timeout the unit receives the hit with the shot's slot, layer, side
            // and kind, and the missile removes itself before any further movement.
            if ((Trig.abs(dx) < constants[15] && Trig.abs(dy) < constants[15])
                    || this.age > constants[16]) {
                this.owner.showDamage(this.slot, this.layer, this.friendly, this.kind);
                Behavior.updateList.removeElement(this);
                return;
            }
        }
        // Same capped turn as the owner block, but vx and vy are not recomputed here. For tile
        // missiles, whose owner is null, they keep the values set in the constructor, so this
        // heading change does not alter their motion.
        toTarget = Trig.atan2(dx, dy);
        if (Math.abs(toTarget - this.heading) < constants[4]
                || (dx * dx) + (dy * dy) > constants[17]) {
            if (Math.abs(toTarget - this.heading) < constants[18]) {
                this.heading = toTarget;
            } else if ((toTarget - this.heading >= 0
                    && toTarget - this.heading < constants[8])
                    || toTarget - this.heading < constants[19]) {
                this.heading = Trig.normalizeAngle(this.heading + constants[18]);
            } else {
                this.heading = Trig.normalizeAngle(this.heading - constants[18]);
            }
        }
        // Advances by (offset + velocity) >> constants[0], as in the owner block; unit missiles
        // therefore move twice per tick.
        dx = dx + this.vx >> constants[0];
        this.posX += dx;
        dy = dy + this.vy >> constants[0];
        this.posY += dy;
        // Advances every shared trail effect and drops those past frame constants[5]. i--
        // re-checks the element that shifts into the removed index.
        for (i = constants[2]; i < projectiles.size(); i++) {
            explosion2 = (Animator) projectiles.elementAt(i);
            explosion2.advance();
            if (explosion2.frame > constants[5]) {
                projectiles.removeElementAt(i--);
            }
        }
    }

    /**
     * Must be called after speed is set, since vx and vy are derived from it.
     */
    private void setHeading(int angle) {
        this.heading = angle;
        this.vx = this.speed * Trig.cos(this.heading) >> constants[0];
        this.vy = this.speed * Trig.sin(this.heading) >> constants[0];
    }

    static {
        // encodedData must exist before initConstants reads it, and every line below indexes
        // constants, so these two calls come first.
        initEncodedData();
        initConstants();
        projectiles = new Vector();
        imageId = constants[2];
        // Maps segment index to a sheet frame; the size comes from constants[47], and the
        // repeating entry pattern cycles through three frame values.
        byte[] table = new byte[constants[47]];
        table[constants[2]] = (byte) constants[2];
        table[constants[3]] = (byte) constants[3];
        table[constants[10]] = (byte) constants[10];
        table[constants[5]] = (byte) constants[3];
        table[constants[14]] = (byte) constants[2];
        table[constants[12]] = (byte) constants[3];
        table[constants[48]] = (byte) constants[10];
        table[constants[23]] = (byte) constants[3];
        table[constants[30]] = (byte) constants[2];
        table[constants[49]] = (byte) constants[3];
        table[constants[0]] = (byte) constants[10];
        table[constants[50]] = (byte) constants[3];
        table[constants[32]] = (byte) constants[2];
        table[constants[51]] = (byte) constants[3];
        table[constants[22]] = (byte) constants[10];
        table[constants[18]] = (byte) constants[3];
        table[constants[15]] = (byte) constants[2];
        table[constants[35]] = (byte) constants[3];
        table[constants[52]] = (byte) constants[10];
        table[constants[53]] = (byte) constants[3];
        table[constants[28]] = (byte) constants[2];
        table[constants[54]] = (byte) constants[3];
        table[constants[55]] = (byte) constants[10];
        table[constants[45]] = (byte) constants[3];
        table[constants[56]] = (byte) constants[2];
        frameTable = table;
        // Sized constants[15], matching the clamp in update that keeps segment indices below
        // constants[15].
        int[] images = new int[constants[15]];
        images[constants[2]] = constants[2];
        images[constants[3]] = constants[2];
        images[constants[10]] = constants[2];
        images[constants[5]] = constants[23];
        images[constants[14]] = constants[48];
        images[constants[12]] = constants[48];
        images[constants[48]] = constants[48];
        images[constants[23]] = constants[10];
        images[constants[30]] = constants[10];
        images[constants[49]] = constants[5];
        images[constants[0]] = constants[5];
        images[constants[50]] = constants[14];
        images[constants[32]] = constants[12];
        images[constants[51]] = constants[12];
        images[constants[22]] = constants[12];
        images[constants[18]] = constants[3];
        imageTable = images;
        // Angle bounds for the segment search in update; entries must ascend for the pairwise
        // range test to pick a single segment.
        int[] segmentTable = new int[constants[52]];
        segmentTable[constants[2]] = constants[2];
        segmentTable[constants[3]] = constants[18];
        segmentTable[constants[10]] = constants[57];
        segmentTable[constants[5]] = constants[58];
        segmentTable[constants[14]] = constants[59];
        segmentTable[constants[12]] = constants[60];
        segmentTable[constants[48]] = constants[61];
        segmentTable[constants[23]] = constants[62];
        segmentTable[constants[30]] = constants[63];
        segmentTable[constants[49]] = constants[64];
        segmentTable[constants[0]] = constants[65];
        segmentTable[constants[50]] = constants[66];
        segmentTable[constants[32]] = constants[67];
        segmentTable[constants[51]] = constants[68];
        segmentTable[constants[22]] = constants[69];
        segmentTable[constants[18]] = constants[70];
        segmentTable[constants[15]] = constants[71];
        segmentTable[constants[35]] = constants[72];
        bounds = segmentTable;
    }

    private static void initEncodedData() {
        // 310 bytes decode to 308 bytes of text plus a two-byte checksum in data[308] and
        // data[309]. Unassigned entries keep Java's default of 0.
        byte[] data = new byte[310];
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
        // If the checksum fails, encodedData becomes empty and initConstants yields an empty
        // array.
        encodedData = decodeString(data);
    }
}
