/*
 * Runs a homing entity that steers toward a moving point and removes itself when it gets close or
 * times out. A missile spawned by spawnFromLauncher homes on its Actor and then calls
 * showHitsplat; one spawned by spawnHoming homes on an ItemEntry and then sets its enabled flag.
 * Each update turns the heading by bounded steps, moves part of the way along the remaining gap,
 * and advances a trail of Sprite effects that every instance shares. The static block must run
 * initData, then initConstants, and only then build the lookup tables, because every number here
 * is read from the constants array. The static level, set by the latest spawnFromLauncher, chooses
 * the trail sprite and draw region for all live missiles.
 */
package game17;

import java.util.Vector;

public final class HomingMissile extends Entity {

    /**
     * Chooses which sprite cycle paint draws for effect missiles, and is passed back to the
     * launcher's showHitsplat.
     */
    private int kind;


    /**
     * When set, paint takes the animated-effect path, and the constructor takes its starting
     * heading from stage instead of from which side of the launcher it starts on.
     */
    private boolean isEffect;

    /**
     * Actor the missile homes on and reports its hit to; null for missiles made by spawnHoming.
     */
    private Actor launcher;

    /**
     * Row of World.missileImage drawn in the top level band, refreshed from frameTable whenever
     * the segment changes.
     */
    private int segmentFrame;

    /**
     * Current heading in TrigMath angle units; velX and velY are derived from it with speed.
     */
    private int angle;

    /**
     * ItemEntry homed on in target mode; its col and row give the aim point.
     */
    private ItemEntry target;

    /**
     * Frames since spawn, compared against constants[16] as a timeout. With a launcher, both
     * update blocks increment it, so it grows by two steps per frame.
     */
    private int age;


    /**
     * Runs after the static block, so constants is already filled when each instance starts with
     * this speed.
     */
    private short speed = (short) constants[1];


    /**
     * Maps a direction segment index to the sprite row stored in segmentFrame.
     */
    private static byte[] frameTable;

    /**
     * Zero homes on launcher, constants[3] homes on target. The launcher constructor stores
     * constants[2] and the target constructor stores constants[3].
     */
    private int mode;


    private int posX;

    private int segment;

    /**
     * Written by every spawnFromLauncher, so the most recent spawn decides the trail sprite and
     * draw region of all missiles.
     */
    private static int level;

    /**
     * Trail sprites shared by all instances. Each instance's update advances every entry, so with
     * several live missiles the trail advances once per missile per frame.
     */
    private static Vector effects;

    /**
     * Maps a direction segment to the value stored in animFrame.
     */
    private static int[] frameMap;

    /**
     * Passed with idx to showHitsplat when the missile arrives or times out.
     */
    private int hitValue;

    /**
     * Static, so the last missile whose launcher block ran decides the value paint passes to
     * drawRegion for every missile.
     */
    private static int animFrame;

    private int idx;

    private boolean alive;

    private int stage;

    private static int guardValue;

    /**
     * Per-frame velocity: speed times the TrigMath cosine, shifted right by constants[0].
     * Recomputed by setAngle and the launcher block, not by the shared steering step.
     */
    private int velX;

    private int velY;

    private int posY;


    /**
     * Builds a launcher-bound missile. Effect missiles take their heading from stage times
     * constants[4]. Others face constants[6] when spawned right of the launcher and constants[7]
     * otherwise.
     */
    private HomingMissile(int x, int y, boolean isEffect,
                          short kindHint, int kind, int idx, int hitValue, Actor launcher) {
        this.alive = constants[2] != 0;
        this.stage = constants[3];
        this.segmentFrame = constants[2];
        this.mode = constants[2];
        this.posX = x;
        this.posY = y;
        this.isEffect = isEffect;
        this.kind = kind;
        this.idx = idx;
        this.hitValue = hitValue;
        this.launcher = launcher;
        if (isEffect) {
            setAngle(this.stage * constants[4]);
            // stage starts at constants[3] for every instance and is wrapped back to it once it
            // passes constants[5].
            this.stage += constants[3];
            if (this.stage > constants[5]) {
                this.stage = constants[3];
                return;
            }
            return;
        }
        // Compared against launcher.posX, so launcher must be non-null here, even for effect
        // missiles, which return before this line.
        if (x > launcher.posX) {
            setAngle(constants[6]);
            return;
        }
        setAngle(constants[7]);
    }


    /**
     * Builds a target-bound missile with no launcher, so update's launcher block is skipped and
     * only the target-mode branch drives it.
     */
    private HomingMissile(int x, int y, ItemEntry target) {
        this.alive = constants[2] != 0;
        this.stage = constants[3];
        this.segmentFrame = constants[2];
        this.mode = constants[3];
        this.posX = x;
        this.posY = y;
        this.target = target;
        // This side-based heading is replaced at the next step, so only the later constants[8]
        // heading and its velocity take effect.
        if (x > target.col) {
            setAngle(constants[6]);
        } else {
            setAngle(constants[7]);
        }
        this.speed = (short) constants[1];
        this.angle = constants[8];
        // Dividing by a power of two through the shift scales the TrigMath result back to pixels
        // per frame. If the shift were 8 and cos returned 256 at speed 4, velX would be 4.
        this.velX = this.speed * TrigMath.cos(this.angle) >> constants[0];
        this.velY = this.speed * TrigMath.sin(this.angle) >> constants[0];
    }


    /**
     * Adds the new missile to activeList, where its update runs each frame until it arrives or
     * times out.
     */
    public static void spawnHoming(int x, int y, ItemEntry target) {
        if (guardValue != guardValue) {
        }
        activeList.addElement(new HomingMissile(x, y, target));
    }

    /**
     * Adds a trail sprite for the current level band. If there is a launcher, steers and moves
     * toward it and picks the direction segment. Then checks arrival for the current mode, steers
     * toward that mode's aim point, steps the position, and ages out trail sprites. Returns early
     * right after removal, so a missile that has just arrived neither moves nor ages the trail on
     * that frame.
     */
    @Override
    public final void update() {
        if (guardValue != guardValue) {
        }
        Sprite fx;
        // Four level bands each spawn a differently kinded trail sprite at the current position.
        // The empty branch covers level at or below zero and any value the bands above don't
        // catch, so no sprite is added then.
        if (level > constants[9]) {
            fx = new Sprite(this.posX, this.posY, constants[10]);
            effects.addElement(fx);
        } else if (level > constants[11] && level <= constants[9]) {
            fx = new Sprite(this.posX, this.posY, constants[12]);
            effects.addElement(fx);
        } else if (level > constants[13] && level <= constants[11]) {
            fx = new Sprite(this.posX, this.posY, constants[14]);
            effects.addElement(fx);
        } else if (level <= 0 || level > constants[13]) {
        } else {
            fx = new Sprite(this.posX, this.posY, constants[5]);
            effects.addElement(fx);
        }

        if (this.launcher != null) {
            int tx = this.launcher.posX - this.posX;
            // Aims at a point above launcher.posY, raised by the launcher's height shifted right
            // by constants[3].
            int ty = (this.launcher.posY - (this.launcher.height >> constants[3])) - this.posY;
            this.age += constants[3];
            // Steering stops once both axis gaps are under constants[15] or the age passes
            // constants[16]. From then on only the mode-based code below moves the missile.
            if ((TrigMath.abs(tx) >= constants[15] || TrigMath.abs(ty) >= constants[15]) && this.age <= constants[16]) {
                int target = TrigMath.angleOf(tx, ty);
                // Turns only when already nearly on course, or when far away; comparing squared
                // distance against constants[17] avoids a square root. Within constants[18] it
                // snaps to the target; otherwise it turns constants[18] toward the side picked
                // below.
                if (Math.abs(target - this.angle) < constants[4] || ((tx * tx) + (ty * ty)) > constants[17]) {
                    if (Math.abs(target - this.angle) < constants[18]) {
                        this.angle = target;
                    } else if ((target - this.angle >= 0 && target - this.angle < constants[8]) || target - this.angle < constants[19]) {
                        this.angle = TrigMath.normalizeAngle(this.angle + constants[18]);
                    } else {
                        this.angle = TrigMath.normalizeAngle(this.angle - constants[18]);
                    }
                }
                // Accelerates by constants[21] each frame until reaching constants[20]. The last
                // step can overshoot by less than constants[21].
                if (this.speed < constants[20]) {
                    this.speed += constants[21];
                }
                this.velX = (this.speed * TrigMath.cos(this.angle)) >> constants[0];
                this.velY = (this.speed * TrigMath.sin(this.angle)) >> constants[0];
                // Moves by the remaining gap plus velocity, right-shifted. With a hypothetical
                // shift of 3, tx=80 and velX=16 give dx=12. The arithmetic shift rounds negatives
                // downward: -5>>1 is -3.
                int dx = (tx + this.velX) >> constants[0];
                this.posX += dx;
                int dy = (ty + this.velY) >> constants[0];
                this.posY += dy;
                // Pick the sprite segment whose angle range contains the movement direction.
                int degree = TrigMath.angleOf(dx, -dy);
                int i = constants[2];
                // Scans consecutive pairs of angleBounds for the range containing degree. No match
                // falls back to constants[2]. A match at or beyond constants[15] also falls back
                // to it, which keeps the index within frameMap, whose length is constants[15].
                while (true) {
                    if (i >= angleBounds.length - constants[3]) {
                        i = constants[2];
                        break;
                    } else if (degree >= angleBounds[i] && degree <= angleBounds[i + constants[3]]) {
                        if (i >= constants[15]) {
                            i = constants[2];
                        }
                        break;
                    } else {
                        i++;
                    }
                }
                this.segment = i;
                // Both tables are indexed by the same segment, so frameTable must be at least as
                // long as frameMap.
                this.segmentFrame = frameTable[this.segment];
                animFrame = frameMap[this.segment];
            }
        }
        int tx = constants[2];
        int ty = constants[2];
        // A mode that is neither zero nor constants[3] leaves tx and ty at constants[2], so the
        // steering below aims at that offset.
        if (this.mode != 0) {
            if (this.mode == constants[3]) {
                tx = this.target.col - this.posX;
                ty = (this.target.row - constants[0]) - this.posY;
                this.age += constants[3];
                if ((TrigMath.abs(tx) < constants[15] && TrigMath.abs(ty) < constants[15]) || this.age > constants[16]) {
                    // Arrival or timeout sets target.enabled from constants[3] != 0 and
                    // unregisters the missile.
                    this.target.enabled = constants[3] != 0;
                    activeList.removeElement(this);
                    return;
                }
            }
        } else {
            // Reads launcher without a null check, so mode zero needs a launcher.
            tx = this.launcher.posX - this.posX;
            ty = (this.launcher.posY - constants[0]) - this.posY;
            this.age += constants[3];
            // While the launcher is in state constants[12] or constants[22], the missile is pulled
            // an extra 1/constants[10] of the gap toward the launcher's position. Integer division
            // truncates toward zero, so a gap of 7 with a divisor of 2 moves 3.
            if (this.launcher.state == constants[12] || this.launcher.state == constants[22]) {
                int size = constants[10];
                this.posX += (this.launcher.posX - this.posX) / size;
                this.posY += (this.launcher.posY - this.posY) / size;
            }
            if ((TrigMath.abs(tx) < constants[15] && TrigMath.abs(ty) < constants[15]) || this.age > constants[16]) {
                // Hands kind, idx, hitValue and isEffect back to the launcher before
                // unregistering, so the hitsplat appears on the frame the missile vanishes.
                this.launcher.showHitsplat(this.idx, this.hitValue, this.isEffect, this.kind);
                activeList.removeElement(this);
                return;
            }
        }
        // Same turn rule as the launcher block. velX and velY aren't recomputed here, so the step
        // below uses the velocity last set by setAngle or the launcher block.
        int target = TrigMath.angleOf(tx, ty);
        if (Math.abs(target - this.angle) < constants[4] || ((tx * tx) + (ty * ty)) > constants[17]) {
            if (Math.abs(target - this.angle) < constants[18]) {
                this.angle = target;
            } else if ((target - this.angle >= 0 && target - this.angle < constants[8]) || target - this.angle < constants[19]) {
                this.angle = TrigMath.normalizeAngle(this.angle + constants[18]);
            } else {
                this.angle = TrigMath.normalizeAngle(this.angle - constants[18]);
            }
        }
        // For launcher-bound missiles this is a second position step in the same frame, on top of
        // the one in the launcher block.
        int dx = (tx + this.velX) >> constants[0];
        this.posX += dx;
        int dy = (ty + this.velY) >> constants[0];
        this.posY += dy;
        int i = constants[2];
        // Advances each shared trail sprite and drops those whose frame passes constants[5]. The
        // i-- cancels the i++ after a removal so the element that shifted into slot i isn't
        // skipped.
        while (i < effects.size()) {
            fx = (Sprite) effects.elementAt(i);
            fx.advance();
            if (fx.frame > constants[5]) {
                effects.removeElementAt(i);
                i--;
            }
            i++;
        }
    }


    /**
     * Consecutive entries bound the angle range of each direction segment. Filled in the static
     * block and scanned pairwise in update.
     */
    private static int[] angleBounds;

    // Unpacks the constant table from the decoded string, four chars per int.
    private static void initConstants() {
        if (guardValue != guardValue) {
        }
        // Only full groups of four characters are read; any remainder is ignored. Each char is
        // shifted into one byte lane, so chars 0x00,0x00,0x01,0x2C give 300. A char above 0xFF
        // would spill into the next lane.
        String s = encodedData;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Effect missiles draw a frame-counter-driven sprite cycle and return, so they never draw the
     * trail. Other missiles draw a region of World.missileImage chosen by level, then every shared
     * trail sprite.
     */
    @Override
    public final void paint(ScaledGraphics g) {

        if (guardValue != guardValue) {
        }

        if (this.isEffect) {
            // This local shadows the static animFrame; it only selects the two-frame alternation
            // for kind constants[24].
            int animFrame = GameCanvas.frameCounter % constants[23];
            if (this.kind == constants[24]) {
                if (animFrame < constants[14]) {
                    SpriteCache.drawSpriteAt(g, constants[25], this.posX, this.posY, constants[2], constants[5]);
                    return;
                }
                SpriteCache.drawSpriteAt(g, constants[26], this.posX, this.posY, constants[2], constants[5]);
                return;
            } else if (this.kind == constants[27]) {
                // The four-phase kinds split frameCounter modulo the cycle length at
                // constants[14], constants[30], constants[32] and constants[15]. A residue at or
                // beyond constants[15] draws nothing that frame.
                int i = GameCanvas.frameCounter % constants[28];
                if (i < constants[14]) {
                    SpriteCache.drawSpriteAt(g, constants[29], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (i < constants[30]) {
                    SpriteCache.drawSpriteAt(g, constants[31], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (i < constants[32]) {
                    SpriteCache.drawSpriteAt(g, constants[29], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (i < constants[15]) {
                    SpriteCache.drawSpriteAt(g, constants[33], this.posX, this.posY, constants[2], constants[5]);
                    return;
                }
                return;
            } else if (this.kind == constants[34]) {
                int i = GameCanvas.frameCounter % constants[35];
                if (i < constants[14]) {
                    SpriteCache.drawSpriteAt(g, constants[36], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (i < constants[30]) {
                    SpriteCache.drawSpriteAt(g, constants[37], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (i < constants[32]) {
                    SpriteCache.drawSpriteAt(g, constants[38], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (i < constants[15]) {
                    SpriteCache.drawSpriteAt(g, constants[39], this.posX, this.posY, constants[2], constants[5]);
                    return;
                }
                return;
            } else if (this.kind == constants[40]) {
                int i = GameCanvas.frameCounter % constants[28];
                if (i < constants[14]) {
                    SpriteCache.drawSpriteAt(g, constants[41], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (i < constants[30]) {
                    SpriteCache.drawSpriteAt(g, constants[31], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (i < constants[32]) {
                    SpriteCache.drawSpriteAt(g, constants[42], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (i < constants[15]) {
                    SpriteCache.drawSpriteAt(g, constants[33], this.posX, this.posY, constants[2], constants[5]);
                    return;
                }
                return;
            } else if (this.kind == constants[43] || this.kind == constants[44]) {
                int i = GameCanvas.frameCounter % constants[28];
                if (i < constants[14]) {
                    SpriteCache.drawSpriteAt(g, constants[41], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (i < constants[30]) {
                    SpriteCache.drawSpriteAt(g, constants[31], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (i < constants[32]) {
                    SpriteCache.drawSpriteAt(g, constants[42], this.posX, this.posY, constants[2], constants[5]);
                    return;
                } else if (i < constants[15]) {
                    SpriteCache.drawSpriteAt(g, constants[33], this.posX, this.posY, constants[2], constants[5]);
                    return;
                }
                return;
            } else {
                return;
            }
        } else if (level > constants[9]) {
            // Top band: the source row is segmentFrame times constants[45], so the direction
            // segment picks the strip row. Lower bands draw a fixed top-left square of size
            // constants[22] or constants[30].
            g.drawRegion(World.missileImage, constants[2], this.segmentFrame * constants[45], constants[46], constants[45], animFrame, this.posX, this.posY, constants[2]);
        } else if (level > constants[11] && level <= constants[9]) {
            g.drawRegion(World.missileImage, constants[2], constants[2], constants[22], constants[22], animFrame, this.posX, this.posY, constants[2]);
        } else if (level > constants[13] && level <= constants[11]) {
            g.drawRegion(World.missileImage, constants[2], constants[2], constants[30], constants[30], animFrame, this.posX, this.posY, constants[2]);
        } else if (level > 0 && level <= constants[13]) {
            g.drawRegion(World.missileImage, constants[2], constants[2], constants[30], constants[30], animFrame, this.posX, this.posY, constants[2]);
        }
        // Draws all shared trail sprites, so with several missiles each trail is drawn once per
        // missile.
        for (int i = constants[2]; i < effects.size(); i++) {
            Sprite fx = (Sprite) effects.elementAt(i);
            if (fx != null) {
                fx.draw(g);
            }
        }
    }


    /**
     * Filled once by initConstants during static init. The code reads indexes up to 72.
     */
    private static int[] constants;

    /**
     * Keeps velX and velY consistent with the heading at the current speed. Constructors call it
     * after the field initializer has set speed.
     */
    private void setAngle(int angle) {
        if (guardValue != guardValue) {
        }
        this.angle = angle;
        this.velX = (this.speed * TrigMath.cos(angle)) >> constants[0];
        this.velY = (this.speed * TrigMath.sin(angle)) >> constants[0];
    }

    /**
     * Set by initData through decodeString and read once by initConstants.
     */
    private static String encodedData;


    /**
     * Writes kindHint into the shared level before constructing, so the new value applies at once
     * to every live missile's trail and paint band.
     */
    public static void spawnFromLauncher(int x, int y, boolean isEffect,
                                         short kindHint, int kind, int idx, int hitValue, Actor launcher) {
        if (guardValue != guardValue) {
        }
        level = kindHint;
        activeList.addElement(new HomingMissile(x, y, isEffect, kindHint, kind, idx, hitValue, launcher));
    }


    /**
     * Treats the last two bytes as a big-endian checksum and the rest as payload. Each payload
     * byte is XORed with (i*13)&0xFF and a key byte, then a second key byte is subtracted; the &
     * 0xFF applies after the subtraction because it binds more loosely than the minus. Input needs
     * at least two bytes, or the array size goes negative.
     */
    private static String decodeString(byte[] data) {
        if (guardValue != guardValue) {
        }
        int payloadLen = data.length - 2;
        byte[] dec = new byte[payloadLen];
        byte[] keyBytes = {};
        for (int i = 0; i < payloadLen; i++) {
            int ki = (keyBytes[(i * 7 + 3) & 0x0F] & 0xFF);
            dec[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ ki) - (keyBytes[i & 0x0F] & 0xFF) & 0xFF);
        }
        // The last two bytes hold a checksum of the decoded payload.
        int ck = 0;
        // Rolling hash kept to 16 bits. Payload bytes 1 and 2 give 1, then 1*31+2 = 33, which must
        // match trailing bytes 0x00,0x21.
        for (int i = 0; i < payloadLen; i++) ck = (ck * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        int expected = ((data[payloadLen] & 0xFF) << 8) | (data[payloadLen + 1] & 0xFF);
        // A checksum mismatch or a failed UTF-8 decode returns an empty string instead of
        // throwing.
        if (ck != expected) return "";
        try {
            return new String(dec, 0, payloadLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    static {
        // Order matters: initData fills encodedData, initConstants unpacks it, and everything
        // after reads constants. The shared effects list exists before any instance can run
        // update.
        initData();
        initConstants();
        effects = new Vector();
        animFrame = constants[2];
        // Sized by constants[47]; each segment index is assigned one of three row values.
        byte[] ft = new byte[constants[47]];
        ft[constants[2]] = (byte) constants[2];
        ft[constants[3]] = (byte) constants[3];
        ft[constants[10]] = (byte) constants[10];
        ft[constants[5]] = (byte) constants[3];
        ft[constants[14]] = (byte) constants[2];
        ft[constants[12]] = (byte) constants[3];
        ft[constants[48]] = (byte) constants[10];
        ft[constants[23]] = (byte) constants[3];
        ft[constants[30]] = (byte) constants[2];
        ft[constants[49]] = (byte) constants[3];
        ft[constants[0]] = (byte) constants[10];
        ft[constants[50]] = (byte) constants[3];
        ft[constants[32]] = (byte) constants[2];
        ft[constants[51]] = (byte) constants[3];
        ft[constants[22]] = (byte) constants[10];
        ft[constants[18]] = (byte) constants[3];
        ft[constants[15]] = (byte) constants[2];
        ft[constants[35]] = (byte) constants[3];
        ft[constants[52]] = (byte) constants[10];
        ft[constants[53]] = (byte) constants[3];
        ft[constants[28]] = (byte) constants[2];
        ft[constants[54]] = (byte) constants[3];
        ft[constants[55]] = (byte) constants[10];
        ft[constants[45]] = (byte) constants[3];
        ft[constants[56]] = (byte) constants[2];
        frameTable = ft;
        // Sized by constants[15], matching the wrap bound in update's segment search.
        int[] fm = new int[constants[15]];
        fm[constants[2]] = constants[2];
        fm[constants[3]] = constants[2];
        fm[constants[10]] = constants[2];
        fm[constants[5]] = constants[23];
        fm[constants[14]] = constants[48];
        fm[constants[12]] = constants[48];
        fm[constants[48]] = constants[48];
        fm[constants[23]] = constants[10];
        fm[constants[30]] = constants[10];
        fm[constants[49]] = constants[5];
        fm[constants[0]] = constants[5];
        fm[constants[50]] = constants[14];
        fm[constants[32]] = constants[12];
        fm[constants[51]] = constants[12];
        fm[constants[22]] = constants[12];
        fm[constants[18]] = constants[3];
        frameMap = fm;
        // Sized by constants[52]; update scans its entries pairwise up to length minus one.
        int[] ab = new int[constants[52]];
        ab[constants[2]] = constants[2];
        ab[constants[3]] = constants[18];
        ab[constants[10]] = constants[57];
        ab[constants[5]] = constants[58];
        ab[constants[14]] = constants[59];
        ab[constants[12]] = constants[60];
        ab[constants[48]] = constants[61];
        ab[constants[23]] = constants[62];
        ab[constants[30]] = constants[63];
        ab[constants[49]] = constants[64];
        ab[constants[0]] = constants[65];
        ab[constants[50]] = constants[66];
        ab[constants[32]] = constants[67];
        ab[constants[51]] = constants[68];
        ab[constants[22]] = constants[69];
        ab[constants[18]] = constants[70];
        ab[constants[15]] = constants[71];
        ab[constants[35]] = constants[72];
        angleBounds = ab;
    }

    /**
     * Fills a 310-byte buffer for decodeString; entries 157 and 290 aren't assigned and keep
     * Java's default zero.
     */
    private static void initData() {
        if (guardValue != guardValue) {
        }
        byte[] d = new byte[310];


        d[0] = (byte) 92;
        d[1] = (byte) 219;
        d[2] = (byte) 163;
        d[3] = (byte) 100;
        d[4] = (byte) 7;
        d[5] = (byte) 143;
        d[6] = (byte) 114;
        d[7] = (byte) 39;
        d[8] = (byte) 105;
        d[9] = (byte) 62;
        d[10] = (byte) 166;
        d[11] = (byte) 159;
        d[12] = (byte) 223;
        d[13] = (byte) 80;
        d[14] = (byte) 188;
        d[15] = (byte) 204;
        d[16] = (byte) 140;
        d[17] = (byte) 11;
        d[18] = (byte) 83;
        d[19] = (byte) 100;
        d[20] = (byte) 55;
        d[21] = (byte) 223;
        d[22] = (byte) 35;
        d[23] = (byte) 88;
        d[24] = (byte) 57;
        d[25] = (byte) 14;
        d[26] = (byte) 118;
        d[27] = (byte) 144;
        d[28] = (byte) 223;
        d[29] = (byte) 128;
        d[30] = (byte) 140;
        d[31] = (byte) 156;
        d[32] = (byte) 168;
        d[33] = (byte) 123;
        d[34] = (byte) 3;
        d[35] = (byte) 138;
        d[36] = (byte) 33;
        d[37] = (byte) 243;
        d[38] = (byte) 211;
        d[39] = (byte) 135;
        d[40] = (byte) 9;
        d[41] = (byte) 50;
        d[42] = (byte) 6;
        d[43] = (byte) 63;
        d[44] = (byte) 127;
        d[45] = (byte) 190;
        d[46] = (byte) 92;
        d[47] = (byte) 111;
        d[48] = (byte) 44;
        d[49] = (byte) 121;
        d[50] = (byte) 51;
        d[51] = (byte) 218;
        d[52] = (byte) 151;
        d[53] = (byte) 114;
        d[54] = (byte) 131;
        d[55] = (byte) 183;
        d[56] = (byte) 217;
        d[57] = (byte) 140;
        d[58] = (byte) 214;
        d[59] = (byte) 239;
        d[60] = (byte) 79;
        d[61] = (byte) 236;
        d[62] = (byte) 44;
        d[63] = (byte) 63;
        d[64] = (byte) 28;
        d[65] = (byte) 107;
        d[66] = (byte) 227;
        d[67] = (byte) 42;
        d[68] = (byte) 71;
        d[69] = (byte) 11;
        d[70] = (byte) 179;
        d[71] = (byte) 231;
        d[72] = (byte) 185;
        d[73] = (byte) 254;
        d[74] = (byte) 230;
        d[75] = (byte) 223;
        d[76] = (byte) 159;
        d[77] = (byte) 1;
        d[78] = (byte) 195;
        d[79] = (byte) 206;
        d[80] = (byte) 179;
        d[81] = (byte) 140;
        d[82] = (byte) 206;
        d[83] = (byte) 57;
        d[84] = (byte) 11;
        d[85] = (byte) 159;
        d[86] = (byte) 99;
        d[87] = (byte) 247;
        d[88] = (byte) 121;
        d[89] = (byte) 206;
        d[90] = (byte) 182;
        d[91] = (byte) 147;
        d[92] = (byte) 239;
        d[93] = (byte) 64;
        d[94] = (byte) 204;
        d[95] = (byte) 223;
        d[96] = (byte) 142;
        d[97] = (byte) 59;
        d[98] = (byte) 67;
        d[99] = (byte) 74;
        d[100] = (byte) 28;
        d[101] = (byte) 239;
        d[102] = (byte) 19;
        d[103] = (byte) 71;
        d[104] = (byte) 199;
        d[105] = (byte) 30;
        d[106] = (byte) 70;
        d[107] = (byte) 98;
        d[108] = (byte) 34;
        d[109] = (byte) 112;
        d[110] = (byte) 156;
        d[111] = (byte) 168;
        d[112] = (byte) 203;
        d[113] = (byte) 107;
        d[114] = (byte) 115;
        d[115] = (byte) 154;
        d[116] = (byte) 64;
        d[117] = (byte) 63;
        d[118] = (byte) 195;
        d[119] = (byte) 119;
        d[120] = (byte) 53;
        d[121] = (byte) 110;
        d[122] = (byte) 22;
        d[123] = (byte) 50;
        d[124] = (byte) 162;
        d[125] = (byte) 160;
        d[126] = (byte) 108;
        d[127] = (byte) 127;
        d[128] = (byte) 228;
        d[129] = (byte) 91;
        d[130] = (byte) 35;
        d[131] = (byte) 239;
        d[132] = (byte) 227;
        d[133] = (byte) 15;
        d[134] = (byte) 243;
        d[135] = (byte) 167;
        d[136] = (byte) 253;
        d[137] = (byte) 190;
        d[138] = (byte) 38;
        d[139] = (byte) 2;
        d[140] = (byte) 241;
        d[141] = (byte) 208;
        d[142] = (byte) 60;
        d[143] = (byte) 79;
        d[144] = (byte) 128;
        d[145] = (byte) 139;
        d[146] = (byte) 211;
        d[147] = (byte) 58;
        d[148] = (byte) 134;
        d[149] = (byte) 95;
        d[150] = (byte) 163;
        d[151] = (byte) 218;
        d[152] = (byte) 48;
        d[153] = (byte) 142;
        d[154] = (byte) 246;
        d[155] = (byte) 210;
        d[156] = (byte) 23;
        d[158] = (byte) 12;
        d[159] = (byte) 24;
        d[160] = (byte) 245;
        d[161] = (byte) 251;
        d[162] = (byte) 131;
        d[163] = (byte) 15;
        d[164] = (byte) 233;
        d[165] = (byte) 175;
        d[166] = (byte) 83;
        d[167] = (byte) 7;
        d[168] = (byte) 87;
        d[169] = (byte) 73;
        d[170] = (byte) 134;
        d[171] = (byte) 191;
        d[172] = (byte) 240;
        d[173] = (byte) 126;
        d[174] = (byte) 19;
        d[175] = (byte) 239;
        d[176] = (byte) 172;
        d[177] = (byte) 38;
        d[178] = (byte) 241;
        d[179] = (byte) 239;
        d[180] = (byte) 23;
        d[181] = (byte) 255;
        d[182] = (byte) 3;
        d[183] = (byte) 121;
        d[184] = (byte) 201;
        d[185] = (byte) 46;
        d[186] = (byte) 86;
        d[187] = (byte) 111;
        d[188] = (byte) 13;
        d[189] = (byte) 205;
        d[190] = (byte) 172;
        d[191] = (byte) 191;
        d[192] = (byte) 156;
        d[193] = (byte) 228;
        d[194] = (byte) 99;
        d[195] = (byte) 170;
        d[196] = (byte) 199;
        d[197] = (byte) 168;
        d[198] = (byte) 51;
        d[199] = (byte) 103;
        d[200] = (byte) 41;
        d[201] = (byte) 103;
        d[202] = (byte) 102;
        d[203] = (byte) 95;
        d[204] = (byte) 31;
        d[205] = (byte) 154;
        d[206] = (byte) 124;
        d[207] = (byte) 143;
        d[208] = (byte) 204;
        d[209] = (byte) 66;
        d[210] = (byte) 19;
        d[211] = (byte) 250;
        d[212] = (byte) 247;
        d[213] = (byte) 20;
        d[214] = (byte) 227;
        d[215] = (byte) 151;
        d[216] = (byte) 249;
        d[217] = (byte) 91;
        d[218] = (byte) 54;
        d[219] = (byte) 15;
        d[220] = (byte) 111;
        d[221] = (byte) 222;
        d[222] = (byte) 76;
        d[223] = (byte) 95;
        d[224] = (byte) 60;
        d[225] = (byte) 72;
        d[226] = (byte) 195;
        d[227] = (byte) 202;
        d[228] = (byte) 167;
        d[229] = (byte) 18;
        d[230] = (byte) 147;
        d[231] = (byte) 199;
        d[232] = (byte) 201;
        d[233] = (byte) 132;
        d[234] = (byte) 198;
        d[235] = (byte) 255;
        d[236] = (byte) 191;
        d[237] = (byte) 232;
        d[238] = (byte) 28;
        d[239] = (byte) 47;
        d[240] = (byte) 108;
        d[241] = (byte) 6;
        d[242] = (byte) 243;
        d[243] = (byte) 26;
        d[244] = (byte) 87;
        d[245] = (byte) 227;
        d[246] = (byte) 67;
        d[247] = (byte) 247;
        d[248] = (byte) 153;
        d[249] = (byte) 185;
        d[250] = (byte) 150;
        d[251] = (byte) 175;
        d[252] = (byte) 143;
        d[253] = (byte) 215;
        d[254] = (byte) 236;
        d[255] = (byte) 255;
        d[256] = (byte) 92;
        d[257] = (byte) 92;
        d[258] = (byte) 163;
        d[259] = (byte) 106;
        d[260] = (byte) 7;
        d[261] = (byte) 77;
        d[262] = (byte) 1;
        d[263] = (byte) 39;
        d[264] = (byte) 105;
        d[265] = (byte) 62;
        d[266] = (byte) 96;
        d[267] = (byte) 34;
        d[268] = (byte) 223;
        d[269] = (byte) 80;
        d[270] = (byte) 188;
        d[271] = (byte) 10;
        d[272] = (byte) 51;
        d[273] = (byte) 11;
        d[274] = (byte) 83;
        d[275] = (byte) 186;
        d[276] = (byte) 240;
        d[277] = (byte) 38;
        d[278] = (byte) 35;
        d[279] = (byte) 87;
        d[280] = (byte) 57;
        d[281] = (byte) 193;
        d[282] = (byte) 158;
        d[283] = (byte) 79;
        d[284] = (byte) 47;
        d[285] = (byte) 128;
        d[286] = (byte) 179;
        d[287] = (byte) 94;
        d[288] = (byte) 252;
        d[289] = (byte) 123;
        d[291] = (byte) 151;
        d[292] = (byte) 231;
        d[293] = (byte) 47;
        d[294] = (byte) 210;
        d[295] = (byte) 120;
        d[296] = (byte) 9;
        d[297] = (byte) 94;
        d[298] = (byte) 7;
        d[299] = (byte) 97;
        d[300] = (byte) 127;
        d[301] = (byte) 176;
        d[302] = (byte) 93;
        d[303] = (byte) 196;
        d[304] = (byte) 44;
        d[305] = (byte) 171;
        d[306] = (byte) 48;
        d[307] = (byte) 44;
        d[308] = (byte) 23;
        d[309] = (byte) 68;

        // Must run before initConstants, which reads encodedData.
        encodedData = decodeString(d);
    }

}
