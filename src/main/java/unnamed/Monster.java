package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A sprite layer for one monster, holding its position, home point, health and animation state. It
 * draws its frame parts from its type's sprite sheet.
 */
public final class Monster extends SpriteLayer {
    public short id;
    public int rank;
    public int kind;
    public int state;
    public int maxHealth;
    public int health;
    public boolean frozen;
    public boolean blocked;
    public boolean attacking;
    public boolean ally;
    private int animStep;
    public boolean airborne;
    public int posX;
    public int posY;
    private long bornAt;
    public int facing = constants[0];
    public short ammo;
    private int frameIndex;
    private int animIndex;
    public boolean shotFired;
    private Mob goal;
    public boolean fresh;
    private Controller controller;
    private boolean removeFlag;
    public short spawnIndex;
    private byte frameSet;
    private byte attackMode;
    public boolean hasEffect;
    private Monster partner;
    private int moveTimer;
    private int aimMode;
    public static Mob player;
    public static SyncVector monsters;
    public static TileData[] spriteDefs;
    private static long lastTick;
    public int homeX;
    public int homeY;
    private int idleTimer;
    private int animPhase;
    private int drift;
    private Mob carried;
    private SyncVector pending;
    private int vy;
    private byte dirY;
    public Mob body;
    private short delay;
    private static byte[][] weights;
    private static CellPos tracker;
    private static byte[][] frameTable;
    private static byte[][] altFrameTable;
    private static int[] constants;
    private static int opaque;

    public Monster(short id, boolean attacking, boolean blocked, boolean hasEffect, boolean airborne, boolean frozen,
                   int kind, int rank, int health, int spawnIndex, int maxHealth, short posX, short posY,
                   byte state, byte ammo, boolean ally, boolean removeFlag) {
        this.vy = constants[0];
        this.pending = new SyncVector();
        this.bornAt = 0L;
        this.frameIndex = constants[1];
        this.shotFired = (constants[0] != 0);
        this.fresh = (constants[1] != 0);
        this.dirY = (byte)constants[2];
        this.animStep = constants[1];
        this.attacking = attacking;
        this.blocked = blocked;
        this.hasEffect = hasEffect;
        this.airborne = airborne;
        this.frozen = frozen;
        this.rank = rank;
        this.id = id;
        this.kind = kind;
        this.health = health;
        this.spawnIndex = (short)spawnIndex;
        this.posX = posX;
        // The spawn position becomes home. The leash check and the drift back both measure from
        // it.
        this.homeX = this.posX;
        this.posY = posY;
        this.homeY = this.posY;
        // These kinds ignore the state argument and always start in the same state.
        if (kind == constants[3] || kind == constants[4] || kind == constants[5] || kind == constants[6]
                || kind == constants[7]) {
            this.state = constants[8];
        } else {
            this.state = state;
        }
        this.maxHealth = maxHealth;
        this.ammo = (short)ammo;
        this.ally = ally;
        // tracker and CellPos.matchedEntry are static, so the monster of this kind built last owns
        // them. Trackers added by earlier ones stay in monsters.
        if (kind == constants[7]) {
            tracker = new CellPos(this.homeX, this.homeY - constants[9]);
            monsters.addElement(tracker);
            CellPos.matchedEntry = this;
        }
        // Only the first monster of a kind allocates the image array and sends the kind. Later
        // ones find the array non-null and skip this. spriteDefs[kind] must already be set.
        if (spriteDefs[kind].images == null) {
            spriteDefs[kind].images = new Image[constants[1]];
            GameSender.getInstance().sendShortJ(kind);
        }
        // lastTick is static, so every new monster rerolls the value shared by all of them.
        lastTick = FastTrig.randomRange(constants[10], constants[11]);
        this.removeFlag = removeFlag;
    }

    /**
     * Draws the parts whose tileAttr is zero at the monster's own position. drawOverlay draws the
     * other parts.
     */
    private void drawFrame(ScaledGraphics graphics) {
        if (opaque != opaque) {
            int n1 = opaque;
        }
        // If the sheet image is not present yet, the calls on it throw and the catch leaves the
        // rest of the frame undrawn. Any bad part or frame index does the same.
        try {
            MapData mapObj = getType().frames[animIndex];
            for (int w = constants[1]; w < mapObj.offsetY.length; ++w) {
                if (mapObj.tileAttr[w] == 0) {
                    TileData typeObj = getType();
                    byte b = mapObj.tileMap[w];
                    FrameRect rect;
                    int x = (rect = typeObj.entries[b]).left;
                    int y = rect.top;
                    int wx = rect.width;
                    int h = rect.height;
                    int ow = mapObj.offsetY[w];
                    short oh = mapObj.offsetX[w];

                    // clip the source rectangle to the sprite sheet
                    if (x > this.getType().images[constants[1]].getWidth()) {
                        x = constants[1];
                    }
                    if (y > this.getType().images[constants[1]].getHeight()) {
                        y = constants[1];
                    }
                    if (x + wx > this.getType().images[constants[1]].getWidth()) {
                        wx = this.getType().images[constants[1]].getWidth() - x;
                    }
                    if (y + h > this.getType().images[constants[1]].getHeight()) {
                        h = this.getType().images[constants[1]].getHeight() - y;
                    }
                    int flag = constants[1];
                    if (mapObj.palette[w] == constants[0]) {
                        flag = constants[18];
                    }
                    // mirror the part when facing the other way
                    if (this.facing == constants[0]) {
                        if (flag != constants[18]) {
                            flag = constants[18];
                            // This reflects the part about posX: a part at offset 5 with width 10
                            // spans 5 to 15, and after flipping it spans -15 to -5.
                            ow = -(ow + wx);
                        } else {
                            flag = constants[1];
                            ow += wx;
                        }
                    }
                    graphics.drawRegion(
                            this.getType().images[constants[1]], x, y,
                            wx, h, flag, this.posX + ow, this.posY + oh, constants[1]);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the distance between points (dx, dy) and (dz, dw), using an integer square root.
     */
    public static int distance(int dx, int dy, int dz, int dw) {
        if (opaque != opaque) {
            int n1 = opaque;
        }
        int dist;
        dx -= dz;
        dy -= dw;
        // A zero squared distance returns early, and so does a sum of squares that wrapped
        // negative on int overflow, so the loop only ever runs on a positive value.
        if ((dist = dx * dx + dy * dy) <= 0) {
            return constants[1];
        }
        // integer square root of the squared distance by Newton iteration
        int s = (dist + constants[0]) / constants[18];
        do {
            int t = s;
            s = s / constants[18] + dist / (s << constants[0]);
            // The loop stops once two estimates differ by at most constants[0], so the result can
            // be off by that margin rather than being an exact floor root.
            if (Math.abs(t - s) <= constants[0]) {
                return s;
            }
        } while (true);
    }

    /**
     * Draws the parts with a nonzero tileAttr, always flipped and anchored at the given point
     * instead of at posX.
     */
    public final void drawOverlay(ScaledGraphics graphics, int dx, int dy) {
        if (opaque != opaque) {
            int n1 = opaque;
        }
        try {
            // The animation advances inside this draw call, so calling it more than once while
            // animationTick holds a qualifying value steps the animation more than once.
            if (GameCanvas.animationTick % constants[18] == 0 && this.state != constants[12]) {
                this.animStep += constants[0];
                // After the last palette entry the step wraps back to the start.
                if (this.animStep > this.getType().palette.length - constants[0]) {
                    this.animStep = constants[1];
                }
                this.animIndex = this.getType().palette[this.animStep];
            }
            MapData mapObj = this.getType().frames[this.animIndex];
            for (int w = constants[1]; w < mapObj.offsetY.length; ++w) {
                if (mapObj.tileAttr[w] != 0) {
                    TileData typeObj = this.getType();
                    byte b = mapObj.tileMap[w];
                    FrameRect rect;
                    int x = (rect = typeObj.entries[b]).left;
                    int y = rect.top;
                    int wx = rect.width;
                    int h = rect.height;
                    short ow = mapObj.offsetY[w];
                    short oh = mapObj.offsetX[w];

                    if (x > this.getType().images[constants[1]].getWidth()) {
                        x = constants[1];
                    }
                    if (y > this.getType().images[constants[1]].getHeight()) {
                        y = constants[1];
                    }
                    if (x + wx > this.getType().images[constants[1]].getWidth()) {
                        wx = this.getType().images[constants[1]].getWidth() - x;
                    }
                    if (y + h > this.getType().images[constants[1]].getHeight()) {
                        h = this.getType().images[constants[1]].getHeight() - y;
                    }
                    graphics.drawRegion(this.getType().images[constants[1]], x, y,
                            wx, h, constants[18], dx + -(ow + wx), dy + oh, constants[1]);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws the tileAttr-zero parts flipped and anchored at the given point, in the same way
     * drawOverlay does.
     */
    public final void drawShadow(ScaledGraphics graphics, int dx, int dy) {
        if (opaque != opaque) {
            int n1 = opaque;
        }
        try {
            MapData mapObj = this.getType().frames[this.animIndex];
            for (int w = constants[1]; w < mapObj.offsetY.length; ++w) {
                if (mapObj.tileAttr[w] == 0) {
                    TileData typeObj = this.getType();
                    byte b = mapObj.tileMap[w];
                    FrameRect rect;
                    int x = (rect = typeObj.entries[b]).left;
                    int y = rect.top;
                    int wx = rect.width;
                    int h = rect.height;
                    short ow = mapObj.offsetY[w];
                    short oh = mapObj.offsetX[w];

                    if (x > this.getType().images[constants[1]].getWidth()) {
                        x = constants[1];
                    }
                    if (y > this.getType().images[constants[1]].getHeight()) {
                        y = constants[1];
                    }
                    if (x + wx > this.getType().images[constants[1]].getWidth()) {
                        wx = this.getType().images[constants[1]].getWidth() - x;
                    }
                    if (y + h > this.getType().images[constants[1]].getHeight()) {
                        h = this.getType().images[constants[1]].getHeight() - y;
                    }
                    graphics.drawRegion(this.getType().images[constants[1]], x, y, wx, h, constants[18],
                            dx + -(ow + wx), dy + oh, constants[1]);
                }
            }
        } catch (Exception e) {
        }
    }

    private void updateState() {
        if (opaque != opaque) {
            int n1 = opaque;
        }
        if (!Settings2.isPaused()) {
            // For allies the animation is first chosen by type width, but the width checks below
            // override that choice for the widths they list.
            this.animIndex = this.ally
                    ? (this.getType().width == constants[92] ? constants[16]
                    : (this.getType().width == constants[89] ? constants[16]
                    : (this.getType().width == constants[71]
                    ? constants[45]
                    : (this.getType().width == constants[79] ? constants[54] : constants[43]))))
                    : constants[18];
            if (this.getType().width == constants[19] || this.getType().width == constants[20]) {
                this.animIndex = constants[12];
            } else if (this.getType().width == constants[75]) {
                this.animIndex = constants[111];
            } else if (this.getType().width == constants[107] || this.getType().width == constants[33]
                    || this.getType().width == constants[108] || this.getType().width == constants[109]
                    || this.getType().width == constants[110]) {
                this.animIndex = constants[12];
            } else if (this.getType().width == constants[3]
                    || this.getType().width == constants[21]
                    || this.getType().width == constants[6]
                    || this.getType().width == constants[4]
                    || this.getType().width == constants[22]) {
                this.animIndex = constants[46];
            } else if (this.getType().width == constants[31] || this.getType().width == constants[32]) {
                this.animIndex = constants[44];
            } else if (this.getType().width == constants[25]
                    || this.getType().width == constants[24]
                    || this.getType().width == constants[27]
                    || this.getType().width == constants[7]) {
                this.animIndex = constants[45];
            } else if (this.getType().width == constants[42]) {
                this.animIndex = constants[43];
            } else if (this.getType().width == constants[26]) {
                this.animIndex = constants[17];
            } else if (this.getType().width == constants[5]) {
                this.animIndex = constants[8];
            }
            // While the timer stays positive, nothing else happens this call: both the return and
            // the fall-through end it.
            this.idleTimer -= constants[0];
            if (this.idleTimer > 0) {
                if (spriteDefs[this.kind].kind != 0 && this.posX > this.homeX - spriteDefs[this.kind].layer) {
                    return;
                }
            } else {
                if (this.body != null && this.fresh || this.health == 0) {
                    this.state = constants[0];
                    this.drift = this.body.direction << constants[12];
                    this.moveTimer = constants[112];
                    this.animPhase = constants[1];
                } else {
                    this.state = constants[17];
                    if (this.body != null) {
                        this.facing = -this.body.direction;
                        if (FastTrig.abs(this.posX - this.body.posX) < constants[47]) {
                            this.state = constants[18];
                        }
                    }
                    this.moveTimer = (this.animPhase = this.drift = constants[1]);
                    this.idleTimer = constants[1];
                }
                // The body is cleared in both branches, so each hit is handled only once.
                this.body = null;
            }
        }
    }

    private int weightAt(int index) {
        if (opaque != opaque) {
            int n1 = opaque;
        }
        try {
            // The index wraps to the table length. A negative index, or a kind outside the table,
            // ends up in the catch and yields constants[1].
            index %= weights[this.kind - constants[3]].length;
            return weights[this.kind - constants[3]][index];
        } catch (Exception e) {
            return constants[1];
        }
    }

    public final void wakeUp() {
        if (opaque != opaque) {
            int n1 = opaque;
        }
        // Only living monsters are woken.
        if (this.health > 0) {
            this.idleTimer = constants[45];
            this.state = constants[46];
        }
    }

    /**
     * Works in two phases chosen by moveTimer. At zero the monster faces and animates toward its
     * target and may leave the home band. At constants[0] it moves back toward home.
     */
    private void advanceFrame() {
        if (opaque != opaque) {
            int n1 = opaque;
        }
        if (this.moveTimer == 0) {
            int targetX = constants[1];
            int targetY = constants[1];
            if (this.partner != null) {
                targetX = this.partner.posX;
                targetY = this.partner.posY;
            }
            // A carried mob takes precedence over the partner as the target. With neither, both
            // target coordinates stay at constants[1].
            if (this.carried != null) {
                targetX = this.carried.posX;
                targetY = this.carried.posY;
            }
            this.aimMode = this.frameSet;
            this.facing = this.posX >= targetX ? constants[1] : constants[0];
            if (this.ally) {
                this.frameIndex += constants[0];
                // The index is reset before the tileData lookup below, so that lookup stays in
                // range. Finishing the sequence also drops partner and carried.
                if (this.frameIndex >= spriteDefs[this.kind].tileData[this.aimMode].length) {
                    this.frameIndex = constants[1];
                    this.state = constants[18];
                    this.partner = null;
                    this.carried = null;
                    this.moveTimer = (this.drift = constants[1]);
                }
                // the attack effect is spawned two frames before the animation ends
                if (this.frameIndex == spriteDefs[this.kind].tileData[this.aimMode].length - constants[18]) {
                    if (this.attackMode == 0) {
                        SpriteEffect.spawnAtPosition(
                                this.delay == constants[2] ? constants[144] : (int)this.delay,
                                targetX, targetY, constants[0],
                                (byte)(this.facing == 0 ? constants[2] : constants[0]));
                    } else if (this.attackMode == constants[0] && this.delay >= 0) {
                        AnimationTask.spawn(
                                this.delay,
                                targetX,
                                targetY,
                                (byte)constants[0],
                                (short)constants[2],
                                this.facing == 0 ? constants[2] : constants[0]);
                    }
                }
                this.animIndex = spriteDefs[this.kind].tileData[this.frameSet][this.frameIndex];
            }
            if (spriteDefs[this.kind].kind != 0 && !this.blocked && this.airborne && this.frozen) {
                this.posX += (targetX - this.posX) / constants[12];
            }
            // Leaving the band of layer on either side of home switches to the return phase on the
            // next call.
            if (this.posX > this.homeX + spriteDefs[this.kind].layer) {
                this.moveTimer = constants[0];
            }
            if (this.posX < this.homeX - spriteDefs[this.kind].layer) {
                this.moveTimer = constants[0];
            }
        } else if (this.moveTimer == constants[0]) {
            // drift back towards the home position
            if (spriteDefs[this.kind].kind != 0 && !this.blocked && !this.airborne && !this.frozen) {
                // Each step covers a fraction of the remaining gap. Integer division rounds toward
                // zero, so the steps shrink to nothing once the gap is small, and the closeness
                // test below ends the phase.
                this.posX += (this.homeX - this.posX) / constants[45];
                this.posY += (this.homeY - this.posY) / constants[45];
            }
            // When movement is disabled, the position never changes here, so this phase ends only
            // if the monster is already within the threshold.
            if (FastTrig.abs(this.homeX - this.posX) < constants[17]
                    && FastTrig.abs(this.homeY - this.posY) < constants[17]) {
                this.state = constants[18];
                this.moveTimer = (this.frameIndex = constants[1]);
                this.drift = constants[1];
            }
        }
    }

    public static Monster findTarget() {
        if (opaque != opaque) {
            int n1 = opaque;
        }
        Monster target = null;
        for (int i = constants[1]; i < Game.entities.size(); ++i) {
            // Every entity is cast to Monster, so Game.entities must hold only Monsters. When
            // several entities match, the last one wins.
            if (((Monster)Game.entities.elementAt(i)).state != 0
                    && ((Monster)Game.entities.elementAt(i)).state != constants[0]
                    && ((Monster)Game.entities.elementAt(i)).health > 0
                    && ((Monster)Game.entities.elementAt(i)).spawnIndex != constants[12]) {
                target = (Monster)Game.entities.elementAt(i);
            }
        }
        // Only non-ally targets are registered.
        if (target != null && !target.ally && target.spawnIndex != constants[12]) {
            BaseTask2.register(target);
        }
        return target;
    }

    /**
     * Resets the timers and drift so the new goal starts from the first movement phase.
     */
    public final void assignGoal(Mob goal) {
        if (opaque != opaque) {
            int n1 = opaque;
        }
        this.shotFired = constants[0] != 0;
        this.goal = goal;
        this.moveTimer = constants[1];
        this.drift = constants[1];
        this.state = constants[12];
        if (this.kind == constants[19] || this.kind == constants[20]) {
            this.frameIndex = constants[1];
        } else if (this.kind == constants[3]
                || this.kind == constants[21]
                || this.kind == constants[6]
                || this.kind == constants[4]) {
            this.frameIndex = constants[44];
        } else if (this.kind == constants[107] || this.kind == constants[108]
                || this.kind == constants[109] || this.kind == constants[110]) {
            this.frameIndex = constants[18];
        } else if (this.kind == constants[5]) {
            this.frameIndex = constants[46];
        } else if (this.kind == constants[25] || this.kind == constants[27]
                || this.kind == constants[28] || this.kind == constants[30]
                || this.kind == constants[29]) {
            this.frameIndex = constants[12];
        } else if (this.kind == constants[26] || this.kind == constants[33] || this.kind == constants[41]) {
            this.frameIndex = constants[45];
        } else if (this.kind == constants[40] || this.kind == constants[3]
                || this.kind == constants[5]
                || this.kind == constants[21]
                || this.kind == constants[4]
                || this.kind == constants[42]) {
            this.frameIndex = this.selectFrame(GameCanvas.animationTick);
        } else {
            this.frameIndex = constants[1];
        }
        this.aimMode = constants[1];
    }

}
