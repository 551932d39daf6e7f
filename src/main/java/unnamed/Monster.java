/*
 * Models one monster on the map: its position and home anchor, health and status flags, per-tick
 * movement, attack animation toward a target with hit effects, and its drawing with a health bar
 * and status markers. Kind ids, state codes, speeds, offsets, colours and frame ids all come from
 * the static constants table, which the static block unpacks from encodedData, so initEncodedData
 * has to run before initConstants and both before any instance reads the table. Per-kind sprite
 * data, images, movement type (kind), step size (count) and range (layer) live in spriteDefs[kind]
 * and are shared by all monsters of that kind. state and moveTimer carry behaviour between calls:
 * moveTimer 0 is the acting phase of advanceFrame and updateAnimation, constants[0] sends the
 * monster back toward homeX/homeY, and setWeapon, setTarget, setGoal and assignGoal set what an
 * attack aims at and spawns. Static lookups find instances in the game's entity vectors by id, by
 * tag or by targetable state.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Monster extends SpriteLayer {
    /**
     * Matched by findById; id % constants[18] is also added to movement steps in updateMovement so
     * monsters of one kind do not move in lockstep.
     */
    public short id;
    public int rank;
    public int kind;
    /**
     * Compared against table entries throughout; isOutOfBounds hides the monster while this is 0,
     * and findTarget skips states 0 and constants[0].
     */
    public int state;
    public int maxHealth;
    /**
     * reset sets this to constants[1], wakeUp acts only while it is above zero, and draw turns it
     * into the health bar percentage.
     */
    public int health;
    /**
     * frozen, blocked and airborne each change movement in updateMovement and add a marker in
     * draw; airborne stops updateMovement before any motion, while blocked or frozen also pin
     * animIndex to constants[1].
     */
    public boolean frozen;
    public boolean blocked;
    public boolean attacking;
    /**
     * Selects the animation model: allies compose frames from getType().frames and tileData rows,
     * non-allies use animIndex directly as an index into the sheet's images.
     */
    public boolean ally;
    /**
     * Position in getType().palette; drawOverlay and the high-kind ally branch of draw advance it
     * and wrap it back to constants[1].
     */
    private int animStep;
    public boolean airborne;
    public int posX;
    public int posY;
    /**
     * Set by reset to the current time; the shrinking branch of draw measures elapsed milliseconds
     * from it, and it stays 0 until reset runs.
     */
    private long bornAt;
    /**
     * Used as a sign in horizontal steps (posX += speed * facing); draw treats a positive value as
     * unflipped.
     */
    public int facing = constants[0];
    public short ammo;
    /**
     * Step within the tileData row named by aimMode during an ally attack, and the index into
     * paletteData when movement animates an ally.
     */
    private int frameIndex;
    /**
     * Means a composed frame index into getType().frames for allies and a direct images index for
     * non-allies.
     */
    private int animIndex;
    public boolean shotFired;
    /**
     * Set only by assignGoal; updateAnimation reads goal.posX without a null check, and
     * playKindSound spawns on it for some kinds.
     */
    private Mob goal;
    public boolean fresh;
    private Controller controller;
    private boolean removeFlag;
    public short spawnIndex;
    private byte frameSet;
    private byte attackMode;
    public boolean hasEffect;
    /**
     * Set by setTarget; moveTowardGoal chases it and advanceFrame aims at it unless carried is
     * also set; both methods clear it when the attack ends.
     */
    private Monster partner;
    /**
     * Phase selector: 0 runs the attack branch of advanceFrame and updateAnimation, constants[0]
     * runs the walk home; reset and updateState also store constants[112].
     */
    private int moveTimer;
    private int aimMode;
    public static Mob player;
    /**
     * The constructor adds the tracker CellPos of kind constants[7] monsters to this shared
     * vector.
     */
    public static SyncVector monsters;
    /**
     * Indexed by kind; getType returns the entry for this monster.
     */
    public static TileData[] spriteDefs;
    /**
     * Static and reseeded by every constructor call, so only the most recent random value
     * survives.
     */
    private static long lastTick;
    /**
     * Captured from the spawn position; movement keeps posX within homeX plus or minus the type's
     * layer value and returns here when outside.
     */
    public int homeX;
    public int homeY;
    private int idleTimer;
    private int animPhase;
    /**
     * Derived from body.direction or from facing with a left shift; several reset paths set it to
     * constants[1].
     */
    private int drift;
    /**
     * Set by setGoal; advanceFrame reads it after partner, so it wins when both are set.
     */
    private Mob carried;
    private SyncVector pending;
    /**
     * Vertical direction sign for the swinging movement types, reversed at the band edges in
     * updateMovement.
     */
    private int vy;
    /**
     * Index into Mob.byteTable for draw's bob offset; a negative value turns the offset off.
     */
    private byte dirY;
    /**
     * Read by updateState, reset and updateMovement; updateState clears it after handling it.
     */
    public Mob body;
    /**
     * Effect or task id handed to the spawns; a value equal to constants[2] is replaced by
     * constants[144] in advanceFrame and moveTowardGoal.
     */
    private short delay;
    private static byte[][] weights;
    /**
     * Static, so a later kind constants[7] monster replaces the reference while the earlier
     * CellPos stays in monsters.
     */
    private static CellPos tracker;
    private static byte[][] frameTable;
    private static byte[][] altFrameTable;
    /**
     * Every tuning number, kind id, state code and frame id in this class is read from this table.
     */
    static int[] constants;
    private static int opaque;

    static {
        initEncodedData();
        initConstants();
    }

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
        // The spawn position becomes the home anchor that all range checks and the walk home
        // measure against.
        this.homeX = this.posX;
        this.posY = posY;
        this.homeY = this.posY;
        // Five kinds ignore the state argument and start in state constants[8]; isOutOfBounds
        // hides kinds constants[4], constants[5] and constants[7] while they remain in that state.
        if (kind == constants[3] || kind == constants[4] || kind == constants[5] || kind == constants[6]
                || kind == constants[7]) {
            this.state = constants[8];
        } else {
            this.state = state;
        }
        this.maxHealth = maxHealth;
        this.ammo = (short)ammo;
        this.ally = ally;
        if (kind == constants[7]) {
            // A kind constants[7] monster creates a CellPos constants[9] above its home, adds it
            // to the shared monsters vector and registers itself as CellPos.matchedEntry.
            tracker = new CellPos(this.homeX, this.homeY - constants[9]);
            monsters.addElement(tracker);
            CellPos.matchedEntry = this;
        }
        // The first monster of a kind whose definition has no images allocates an array of
        // constants[1] slots and passes the kind to GameSender; later monsters of that kind find
        // the array and skip this. Entries of the new array are null until filled, which
        // isOutOfBounds checks.
        if (spriteDefs[kind].images == null) {
            spriteDefs[kind].images = new Image[constants[1]];
            GameSender.getInstance().sendShortJ(kind);
        }
        // lastTick is shared, so each new monster overwrites it with a random value between
        // constants[10] and constants[11].
        lastTick = FastTrig.randomRange(constants[10], constants[11]);
        this.removeFlag = removeFlag;
    }

    private void drawFrame(ScaledGraphics graphics) {
        if (opaque != opaque) {
        }
        try {
            // Everything sits in one try: an animIndex beyond the frames array, a missing sheet
            // image or a short parallel array abandons the remaining parts without any report.
            MapData mapObj = getType().frames[animIndex];
            // The loop bound is offsetY.length, so tileAttr, tileMap, offsetX and palette must be
            // at least that long for the frame.
            for (int w = constants[1]; w < mapObj.offsetY.length; ++w) {
                // Only parts whose tileAttr is 0 are drawn here; drawOverlay draws the non-zero
                // ones, so the two split each frame between them.
                if (mapObj.tileAttr[w] == 0) {
                    TileData typeObj = getType();
                    byte b = mapObj.tileMap[w];
                    Rect rect;
                    // The part's tileMap byte selects a source rectangle in the type's entries
                    // table; the field named offsetY gives the horizontal draw offset and offsetX
                    // the vertical one.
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
                    // A start past the edge is moved to the origin, then width and height are
                    // trimmed so the region ends inside image 0. Example: a sheet 40 wide with x
                    // 30 and wx 20 trims wx to 10.
                    if (x + wx > this.getType().images[constants[1]].getWidth()) {
                        wx = this.getType().images[constants[1]].getWidth() - x;
                    }
                    if (y + h > this.getType().images[constants[1]].getHeight()) {
                        h = this.getType().images[constants[1]].getHeight() - y;
                    }
                    int flag = constants[1];
                    // The part's palette entry picks the starting transform: equal to constants[0]
                    // gives constants[18], anything else constants[1].
                    if (mapObj.palette[w] == constants[0]) {
                        flag = constants[18];
                    }
                    // mirror the part when facing the other way
                    if (this.facing == constants[0]) {
                        // Facing constants[0] swaps the transform between constants[1] and
                        // constants[18] and reflects the offset around posX: a part at offset 5
                        // with width 10, covering 5 to 15, moves to -15, covering -15 to -5.
                        if (flag != constants[18]) {
                            flag = constants[18];
                            ow = -(ow + wx);
                        } else {
                            flag = constants[1];
                            ow = -(ow + wx);
                        }
                    }
                    // Drawn relative to posX and posY with anchor constants[1], unlike drawOverlay
                    // and drawShadow, which take their position from the caller.
                    graphics.drawRegion(
                            this.getType().images[constants[1]], x, y,
                            wx, h, flag, this.posX + ow, this.posY + oh, constants[1]);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns an integer Euclidean distance between point (dx, dy) and point (dz, dw);
     * updateMovement compares it with the type's layer to decide whether to speed up toward a foe.
     */
    public static int distance(int dx, int dy, int dz, int dw) {
        if (opaque != opaque) {
        }
        int dist;
        dx -= dz;
        dy -= dw;
        // A non-positive squared sum, meaning the points coincide or the squares overflowed int,
        // returns constants[1] without iterating.
        if ((dist = dx * dx + dy * dy) <= 0) {
            return constants[1];
        }
        // integer square root of the squared distance by Newton iteration
        int s = (dist + constants[0]) / constants[18];
        // There is no iteration cap; the loop ends only when two successive estimates differ by at
        // most constants[0].
        do {
            int t = s;
            s = s / constants[18] + dist / (s << constants[0]);
            if (Math.abs(t - s) <= constants[0]) {
                return s;
            }
        } while (true);
    }

    /**
     * Draws the current frame's parts whose tileAttr is non-zero at the caller's dx, dy, after
     * advancing the palette-driven animation; drawShadow draws the remaining parts without
     * advancing it.
     */
    public final void drawOverlay(ScaledGraphics graphics, int dx, int dy) {
        if (opaque != opaque) {
        }
        try {
            // The step advances only on ticks where GameCanvas.animationTick is a multiple of
            // constants[18], and not while state equals constants[12], the state assignGoal and
            // setWorld enter; animIndex becomes the palette entry at the new step.
            if (GameCanvas.animationTick % constants[18] == 0 && this.state != constants[12]) {
                this.animStep += constants[0];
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
                    Rect rect;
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
                    // Each part uses the fixed transform constants[18] with its offset reflected
                    // as -(ow + wx); there is no facing check, so the mirrored layout does not
                    // follow facing.
                    graphics.drawRegion(this.getType().images[constants[1]], x, y,
                            wx, h, constants[18], dx + -(ow + wx), dy + oh, constants[1]);
                }
            }
        } catch (Exception e) {
        }
    }

    public final void drawShadow(ScaledGraphics graphics, int dx, int dy) {
        if (opaque != opaque) {
        }
        try {
            // Reads animIndex without advancing it, so it shows whatever frame the last animation
            // step left; its part selection matches drawFrame but with the fixed mirrored
            // transform at the caller's position.
            MapData mapObj = this.getType().frames[this.animIndex];
            for (int w = constants[1]; w < mapObj.offsetY.length; ++w) {
                if (mapObj.tileAttr[w] == 0) {
                    TileData typeObj = this.getType();
                    byte b = mapObj.tileMap[w];
                    Rect rect;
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

    /**
     * Per-tick idle logic: picks a resting animIndex from the ally flag and the type's width,
     * counts idleTimer down, and when it expires uses body to choose the next state.
     */
    private void updateState() {
        if (opaque != opaque) {
        }
        if (!Settings2.isPaused()) {
            // The ally ternary is only a default: the chain below overwrites animIndex whenever
            // the type's width matches one of its listed values.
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
            // Until idleTimer drops to zero or below, nothing beyond animIndex and the timer
            // changes in this call.
            this.idleTimer -= constants[0];
            if (this.idleTimer > 0) {
                if (spriteDefs[this.kind].kind != 0 && this.posX > this.homeX - spriteDefs[this.kind].layer) {
                    return;
                }
            } else {
                // Precedence groups this as (body set and fresh) or health zero, so a dead monster
                // takes this branch even without a body, which is why body is checked again before
                // its direction is read. Example: health 0 and body null sets state constants[0]
                // and moveTimer constants[112] but leaves drift unchanged.
                if (this.body != null && this.fresh || this.health == 0) {
                    this.state = constants[0];
                    if (this.body != null) {
                        this.drift = this.body.direction << constants[12];
                    }
                    this.moveTimer = constants[112];
                    this.animPhase = constants[1];
                } else {
                    // Otherwise the monster turns away from body's direction, switches to state
                    // constants[18] when within constants[47] pixels of body horizontally, and
                    // clears moveTimer, animPhase, drift and idleTimer.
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
                // Cleared on both paths, so each body hand-off is handled once.
                this.body = null;
            }
        }
    }

    /**
     * Returns this kind's weights entry at a wrapped index; example: index 7 with a row of length
     * 5 reads entry 2.
     */
    private int weightAt(int index) {
        if (opaque != opaque) {
        }
        try {
            // Rows are indexed by kind - constants[3]; a negative row, a missing row, or an empty
            // row (modulo zero throws ArithmeticException) all fall into the catch and yield
            // constants[1].
            index %= weights[this.kind - constants[3]].length;
            return weights[this.kind - constants[3]][index];
        } catch (Exception e) {
            return constants[1];
        }
    }

    /**
     * Only a monster with health above zero wakes; it gets idleTimer constants[45] and state
     * constants[46], which updateState then counts down.
     */
    public final void wakeUp() {
        if (opaque != opaque) {
        }
        if (this.health > 0) {
            this.idleTimer = constants[45];
            this.state = constants[46];
        }
    }

    /**
     * Runs one attack step toward partner or carried while moveTimer is 0, and the walk back to
     * homeX/homeY once moveTimer equals constants[0].
     */
    private void advanceFrame() {
        if (opaque != opaque) {
        }
        if (this.moveTimer == 0) {
            // Without partner or carried the target stays at constants[1], constants[1], and the
            // facing and pull below aim at that point.
            int targetX = constants[1];
            int targetY = constants[1];
            if (this.partner != null) {
                targetX = this.partner.posX;
                targetY = this.partner.posY;
            }
            // Read after partner, so when both are set the carried mob's position is used.
            if (this.carried != null) {
                targetX = this.carried.posX;
                targetY = this.carried.posY;
            }
            // aimMode is copied from frameSet, so the bound checks below and the animIndex lookup
            // use the same tileData row.
            this.aimMode = this.frameSet;
            // Facing becomes constants[1] when the target is at or left of posX, else
            // constants[0]; draw and the spawn direction bytes read this value.
            this.facing = this.posX >= targetX ? constants[1] : constants[0];
            if (this.ally) {
                // Each call advances one frame; running past the row's end restarts at
                // constants[1], sets state constants[18] and drops both targets, ending the
                // attack.
                this.frameIndex += constants[0];
                if (this.frameIndex >= spriteDefs[this.kind].tileData[this.aimMode].length) {
                    this.frameIndex = constants[1];
                    this.state = constants[18];
                    this.partner = null;
                    this.carried = null;
                    this.moveTimer = (this.drift = constants[1]);
                }
                // the attack effect is spawned two frames before the animation ends
                if (this.frameIndex == spriteDefs[this.kind].tileData[this.aimMode].length - constants[18]) {
                    // attackMode 0 spawns a SpriteEffect and attackMode constants[0] an
                    // AnimationTask only for a non-negative delay; any other mode spawns nothing.
                    // The direction byte is constants[2] when facing is 0, else constants[0].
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
            // An airborne and frozen moving type that is not blocked is pulled a constants[12]-th
            // of the remaining gap toward the target per call; integer division leaves a gap
            // smaller than constants[12] unmoved.
            if (spriteDefs[this.kind].kind != 0 && !this.blocked && this.airborne && this.frozen) {
                this.posX += (targetX - this.posX) / constants[12];
            }
            // Leaving homeX plus or minus layer sets moveTimer to constants[0], so the next call
            // takes the return branch instead of attacking.
            if (this.posX > this.homeX + spriteDefs[this.kind].layer) {
                this.moveTimer = constants[0];
            }
            if (this.posX < this.homeX - spriteDefs[this.kind].layer) {
                this.moveTimer = constants[0];
            }
        } else if (this.moveTimer == constants[0]) {
            // drift back towards the home position
            if (spriteDefs[this.kind].kind != 0 && !this.blocked && !this.airborne && !this.frozen) {
                // The step is a constants[45]-th of the remaining gap on each axis and applies
                // only to moving types that are not blocked, airborne or frozen; as an integer
                // quotient it becomes zero once the gap is smaller than constants[45].
                this.posX += (this.homeX - this.posX) / constants[45];
                this.posY += (this.homeY - this.posY) / constants[45];
            }
            // Arrival is a box of constants[17] on both axes; it resets frameIndex, moveTimer and
            // drift so the next attack starts from the first frame.
            if (FastTrig.abs(this.homeX - this.posX) < constants[17]
                    && FastTrig.abs(this.homeY - this.posY) < constants[17]) {
                this.state = constants[18];
                this.moveTimer = (this.frameIndex = constants[1]);
                this.drift = constants[1];
            }
        }
    }

    /**
     * Returns the last monster in Game.entities whose state is neither 0 nor constants[0], whose
     * health is above zero and whose spawnIndex is not constants[12], or null; later entries
     * replace earlier matches. Each element is cast to Monster, so the vector must hold only
     * monsters.
     */
    public static Monster findTarget() {
        if (opaque != opaque) {
        }
        Monster target = null;
        for (int i = constants[1]; i < Game.entities.size(); ++i) {
            if (((Monster)Game.entities.elementAt(i)).state != 0
                    && ((Monster)Game.entities.elementAt(i)).state != constants[0]
                    && ((Monster)Game.entities.elementAt(i)).health > 0
                    && ((Monster)Game.entities.elementAt(i)).spawnIndex != constants[12]) {
                target = (Monster)Game.entities.elementAt(i);
            }
        }
        // Only a non-ally result is registered with BaseTask2; an ally is still returned.
        if (target != null && !target.ally && target.spawnIndex != constants[12]) {
            BaseTask2.register(target);
        }
        return target;
    }

    /**
     * Starts an attack on goal: resets moveTimer and drift to constants[1], sets state
     * constants[12], which also pauses the palette animation step, and picks a starting frameIndex
     * for the kind. The branches are tested in order and the first match wins; unmatched kinds
     * start at constants[1].
     */
    public final void assignGoal(Mob goal) {
        if (opaque != opaque) {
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
            // Kinds reaching this branch take a frame derived from the current animation tick, so
            // monsters assigned on different ticks start their attack at different frames.
            this.frameIndex = this.selectFrame(GameCanvas.animationTick);
        } else {
            this.frameIndex = constants[1];
        }
        // aimMode returns to constants[1]; advanceFrame and updateAnimation later overwrite it
        // with frameSet.
        this.aimMode = constants[1];
    }

    private TextLabel route;
    /**
     * Cached sprite height and width that place the health bar and markers; zero means not yet
     * measured for non-allies, while allies get constants[63] on each draw.
     */
    public int barOffset;
    public int barWidth;
    /**
     * The mob the follow branch of updateMovement moves relative to; no method of this class
     * assigns it, and that branch returns when it is null.
     */
    public Mob foe;
    private static CellPos lastCell;

    /**
     * Renders one monster: bob offset, paintAll layers, the sprite by ally flag and kind, drawAll
     * layers, then the health bar and status markers. The sprite drawing sits in one try, so a
     * failure there skips drawAll but not the bar and markers.
     */
    public final void draw(ScaledGraphics g) {
        if (opaque != opaque) {
        }
        // Drawing continues only when isOutOfBounds returns true, which it returns as constants[0]
        // != 0 only after the camera, sprite-definition, frame and state checks all pass.
        if (!isOutOfBounds()) {
            return;
        }
        int drawY = posY;
        // these kinds bob up and down along the offset table
        if (kind == constants[114] || kind == constants[115] || kind == constants[116] || kind == constants[117]) {
            // dirY walks through Mob.byteTable one entry per draw and wraps to constants[1]; the
            // dirY >= 0 test below skips the offset for negative values, which updateMovement sets
            // for non-bobbing kinds.
            dirY += constants[0];
            if (dirY > Mob.byteTable.length - constants[0]) {
                dirY = (byte) constants[1];
            }
        }
        if (dirY >= 0) {
            drawY += Mob.byteTable[dirY];
        }
        TileData tile = spriteDefs[kind];
        if (!ally) {
            // For non-allies the size of sheet image 0 is measured once and cached in barWidth and
            // barOffset; a zero value triggers a new measurement.
            if (barWidth == 0) {
                barWidth = ScaledGraphics.imageWidth(tile.images[constants[1]]);
            }
            if (barOffset == 0) {
                barOffset = ScaledGraphics.imageHeight(tile.images[constants[1]]);
            }
        } else {
            barWidth = constants[63];
            barOffset = constants[63];
        }
        // paintAll and drawAll use the same anchor before and after the sprite, so their content
        // lands beneath and on top of it.
        paintAll(g, posX, drawY, constants[1]);
        try {
            // Positive facing draws unflipped with constants[1], zero or negative with
            // constants[18]; kind constants[119] is drawn unflipped regardless of facing.
            int flip = facing > 0 ? constants[1] : constants[18];
            if (kind == constants[119]) {
                flip = constants[1];
            }
            // By precedence this is (kind is neither constants[13] nor constants[14]) or state
            // differs from constants[0]; only those two kinds in state constants[0] reach the
            // shrinking branch below.
            if (kind != constants[13] && kind != constants[14] || state != constants[0]) {
                if (ally) {
                    if (getType().frames != null) {
                        // Ally kinds below constants[113] draw every part of the frame without
                        // clipping: offsets picks the entry, tileIndices gives the x offset,
                        // negated when facing is not positive, and offsets2 the y offset raised by
                        // constants[0]. The anchor switches between constants[52] and
                        // constants[47] with facing.
                        if (kind < constants[113]) {
                            MapData frame = getType().frames[animIndex];
                            for (int part = constants[1]; part < frame.tileIndices.length; ++part) {
                                TileData type = getType();
                                byte entryIndex = frame.offsets[part];
                                Rect rect = type.entries[entryIndex];
                                if (facing > 0) {
                                    g.drawRegion(getType().images[constants[1]], rect.left, rect.top, rect.width, rect.height, constants[1], posX + frame.tileIndices[part], drawY + frame.offsets2[part] - constants[0], constants[52]);
                                } else
                                    g.drawRegion(getType().images[constants[1]], rect.left, rect.top, rect.width, rect.height, constants[18], posX - frame.tileIndices[part], drawY + frame.offsets2[part] - constants[0], constants[47]);
                            }
                        }
                        else {
                            // Ally kinds from constants[113] up repeat drawOverlay's palette step
                            // here, so their animation advances during draw; they draw parts whose
                            // palette entry is non-zero, then drawFrame adds the parts whose
                            // tileAttr is 0.
                            Monster me = this;
                            try {
                                if (GameCanvas.animationTick % constants[18] == 0 && me.state != constants[12]) {
                                    me.animStep = me.animStep + constants[0];
                                    if (me.animStep > me.getType().palette.length - constants[0]) {
                                        me.animStep = constants[1];
                                    }
                                    me.animIndex = me.getType().palette[me.animStep];
                                }
                                MapData frame = me.getType().frames[me.animIndex];
                                for (int part = constants[1]; part < frame.tileIndices.length; ++part) {
                                    if (frame.palette[part] != 0) {
                                        TileData type = me.getType();
                                        byte entryIndex = frame.offsets[part];
                                        Rect rect = type.entries[entryIndex];
                                        int srcX = rect.left;
                                        int srcY = rect.top;
                                        int srcW = rect.width;
                                        int srcH = rect.height;
                                        int offX = frame.tileIndices[part];
                                        int offY = frame.offsets2[part];
                                        // keep the source region inside the sheet
                                        if (srcX > me.getType().images[constants[1]].getWidth()) {
                                            srcX = constants[1];
                                        }
                                        if (srcY > me.getType().images[constants[1]].getHeight()) {
                                            srcY = constants[1];
                                        }
                                        if (srcX + srcW > me.getType().images[constants[1]].getWidth()) {
                                            srcW = me.getType().images[constants[1]].getWidth() - srcX;
                                        }
                                        if (srcY + srcH > me.getType().images[constants[1]].getHeight()) {
                                            srcH = me.getType().images[constants[1]].getHeight() - srcY;
                                        }
                                        // Here the flipFlags entry sets the starting transform,
                                        // and facing constants[0] swaps it and reflects the offset
                                        // as drawFrame does.
                                        int flipMode = frame.flipFlags[part] != constants[0] ? constants[1] : constants[18];
                                        if (me.facing == constants[0]) {
                                            if (flipMode == constants[18]) {
                                                flipMode = constants[1];
                                                offX = -(offX + srcW);
                                            } else {
                                                flipMode = constants[18];
                                                offX = -(offX + srcW);
                                            }
                                        }
                                        g.drawRegion(me.getType().images[constants[1]], srcX, srcY, srcW, srcH, flipMode, me.posX + offX, me.posY + offY, constants[1]);
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            drawFrame(g);
                        }
                    }
                } else {
                    // Non-allies draw a whole sheet image chosen directly by animIndex rather than
                    // a composed frame, which is why isOutOfBounds checks animIndex against
                    // images.length for them.
                    if (kind == constants[3] && state != constants[8]) {
                        g.drawRegion(tile.images[animIndex], constants[1], constants[1],
                                ScaledGraphics.imageWidth(tile.images[animIndex]),
                                ScaledGraphics.imageHeight(tile.images[animIndex]),
                                flip, posX, drawY, CipherTables.sizeA);
                    } else
                        g.drawRegion(tile.images[animIndex], constants[1], constants[1], ScaledGraphics.imageWidth(tile.images[animIndex]), ScaledGraphics.imageHeight(tile.images[animIndex]), flip, posX, drawY, CipherTables.sizeA);
                }
            } else {
                // the sprite shrinks in steps over time since reset
                long now = System.currentTimeMillis();
                // Time since reset picks the height: under 400 ms the full image, under 800 ms
                // constants[12] times the height over constants[17], under 1200 ms the height over
                // constants[12], and from 1200 ms on no sprite. Example: 500 ms after reset the
                // second band applies; width and anchor stay fixed.
                if (now - bornAt < 400L) {
                    g.drawRegion(tile.images[animIndex], constants[1], constants[1], ScaledGraphics.imageWidth(tile.images[animIndex]), ScaledGraphics.imageHeight(tile.images[animIndex]), flip, posX, drawY, CipherTables.sizeA);
                } else if (now - bornAt < 800L) {
                    g.drawRegion(tile.images[animIndex], constants[1], constants[1], ScaledGraphics.imageWidth(tile.images[animIndex]), constants[12] * ScaledGraphics.imageHeight(tile.images[animIndex]) / constants[17], flip, posX, drawY, CipherTables.sizeA);
                } else if (now - bornAt < 1200L) {
                    g.drawRegion(tile.images[animIndex], constants[1], constants[1], ScaledGraphics.imageWidth(tile.images[animIndex]), ScaledGraphics.imageHeight(tile.images[animIndex]) / constants[12], flip, posX, drawY, CipherTables.sizeA);
                }
                // A three-frame SpriteCache2 overlay cycles with animationTick modulo
                // constants[8]; residues at or above constants[44] draw no overlay.
                if (GameCanvas.animationTick % constants[8] < constants[18]) {
                    SpriteCache2.drawFrame(g, constants[120], posX, drawY, constants[1], CipherTables.sizeA);
                } else if (GameCanvas.animationTick % constants[8] < constants[45]) {
                    SpriteCache2.drawFrame(g, constants[121], posX, drawY, constants[1], CipherTables.sizeA);
                } else if (GameCanvas.animationTick % constants[8] < constants[44]) {
                    SpriteCache2.drawFrame(g, constants[122], posX, drawY, constants[1], CipherTables.sizeA);
                }
            }
            drawAll(g, posX, drawY, constants[1]);
        } catch (Exception ignored) {
        }
        // Starts from the bobbed drawY, so the bar moves with the bob.
        int barY = drawY;
        // health bar when this monster is the local player's target
        if (Mob.getLocalPlayer().actionTarget != null && Mob.getLocalPlayer().actionTarget.equals(this) && state != constants[0]) {
            if (ally) {
                // The divisor is the larger of maxHealth and health, so health above maximum shows
                // as 100 percent; 100L keeps the product in long arithmetic. Example: health 30 of
                // maxHealth 120 gives 25 percent.
                int limit = maxHealth < health ? health : maxHealth;
                int percent = (int) (health * 100L / limit);
                int width = barWidth;
                int height = constants[45];
                // For status values constants[0], constants[18] or constants[12], and for every
                // ally, the bar gets height constants[44] and is widened by width / constants[18];
                // two pixels are then added in all cases.
                if (ammo == constants[0] || ammo == constants[18] || ammo == constants[12] || ally) {
                    height = constants[44];
                    width = width + width / constants[18];
                }
                width = width + 2;
                // The filled length is the width scaled by percent over constants[9], with a floor
                // of constants[18] so a nearly empty bar still shows a sliver.
                int filled = width * percent / constants[9];
                if (filled < constants[18]) {
                    filled = constants[18];
                }
                if (kind == constants[73] || kind == constants[79]) {
                    barY = drawY - constants[52];
                }
                // Three passes draw the bar, centred on posX and lifted by barOffset plus
                // constants[54]: a background fill in colour constants[123], the filled part in
                // the value getRank returns for this rank, and an outline in constants[1]. Kinds
                // constants[57] and constants[85] show a sprite frame instead.
                if (kind != constants[57] && kind != constants[85]) {
                    g.setColor(constants[123]);
                    g.fillRect(posX - width / constants[18] - constants[0], barY - barOffset - constants[54], width, height);
                    g.setColor(getRank());
                    g.fillRect(posX - width / constants[18] - constants[0], barY - barOffset - constants[54], filled, height);
                    g.setColor(constants[1]);
                    g.drawRect(posX - width / constants[18] - constants[0], barY - barOffset - constants[54], width, height);
                } else {
                    SpriteCache2.drawFrame(g, constants[124], posX, barY - barOffset, constants[1], constants[125]);
                }
            } else {
                int limit = maxHealth;
                if (limit < health) {
                    limit = health;
                }
                int percent = (int) (health * 100L / limit);
                int width = barWidth;
                // The only difference from the ally branch: kinds above constants[56] start from
                // barWidth / constants[18] instead of the full cached width.
                if (kind > constants[56]) {
                    width = barWidth / constants[18];
                }
                int height = constants[45];
                if (ammo == constants[0] || ammo == constants[18] || ammo == constants[12] || ally) {
                    height = constants[44];
                    width = width + width / constants[18];
                }
                width = width + 2;
                int filled = width * percent / constants[9];
                if (filled < constants[18]) {
                    filled = constants[18];
                }
                if (kind == constants[73] || kind == constants[79]) {
                    barY = drawY - constants[52];
                }
                if (kind != constants[57] && kind != constants[85]) {
                    g.setColor(constants[123]);
                    g.fillRect(posX - width / constants[18] - constants[0], barY - barOffset - constants[54], width, height);
                    g.setColor(getRank());
                    g.fillRect(posX - width / constants[18] - constants[0], barY - barOffset - constants[54], filled, height);
                    g.setColor(constants[1]);
                    g.drawRect(posX - width / constants[18] - constants[0], barY - barOffset - constants[54], width, height);
                } else {
                    SpriteCache2.drawFrame(g, constants[124], posX, barY - barOffset, constants[1], constants[125]);
                }
            }
            // ammo indexes EncodedStrings.statusNames; only constants[0], constants[18] and
            // constants[12] draw a label, the last in fontH instead of fontJ.
            if (ammo > 0) {
                if (ammo == constants[0]) {
                    BitmapFont.fontJ.drawString(g, EncodedStrings.statusNames[ammo], posX, barY - barOffset - constants[126], constants[18], BitmapFont.fontK);
                } else if (ammo == constants[18]) {
                    BitmapFont.fontJ.drawString(g, EncodedStrings.statusNames[ammo], posX, barY - barOffset - constants[126], constants[18], BitmapFont.fontK);
                } else if (ammo == constants[12]) {
                    BitmapFont.fontH.drawString(g, EncodedStrings.statusNames[ammo], posX, barY - barOffset - constants[126], constants[18], BitmapFont.fontK);
                }
                // The attacking marker sits higher, at constants[128], when a status label is
                // shown, and at constants[53] when only the bar is.
                if (attacking) {
                    SpriteCache2.drawFrame(g, constants[127], posX, barY - barOffset - constants[128], constants[1], constants[125]);
                }
            } else if (attacking) {
                SpriteCache2.drawFrame(g, constants[127], posX, barY - barOffset - constants[53], constants[1], constants[125]);
            }
        } else if (ammo > 0) {
            // Without the bar, the label and marker are placed from drawY - barOffset with their
            // own offsets, constants[52] and constants[129], or constants[17] for the marker
            // alone.
            if (ammo == constants[0]) {
                BitmapFont.fontJ.drawString(g, EncodedStrings.statusNames[ammo], posX, drawY - barOffset - constants[52], constants[18], BitmapFont.fontK);
            } else if (ammo == constants[18]) {
                BitmapFont.fontJ.drawString(g, EncodedStrings.statusNames[ammo], posX, drawY - barOffset - constants[52], constants[18], BitmapFont.fontK);
            } else if (ammo == constants[12]) {
                BitmapFont.fontH.drawString(g, EncodedStrings.statusNames[ammo], posX, drawY - barOffset - constants[52], constants[18], BitmapFont.fontK);
            }
            if (attacking) {
                SpriteCache2.drawFrame(g, constants[127], posX, drawY - barOffset - constants[129], constants[1], constants[125]);
            }
        } else if (attacking) {
            SpriteCache2.drawFrame(g, constants[127], posX, drawY - barOffset - constants[17], constants[1], constants[125]);
        }
        // A blocked monster alternates frames constants[130] and constants[131] by tick parity
        // modulo constants[18], at barOffset / constants[18] above the anchor.
        if (blocked) {
            if (GameCanvas.animationTick % constants[18] == 0) {
                SpriteCache2.drawFrame(g, constants[130], posX, drawY - barOffset / constants[18], constants[1], constants[12]);
            } else {
                SpriteCache2.drawFrame(g, constants[131], posX, drawY - barOffset / constants[18], constants[1], constants[12]);
            }
        }
        if (airborne) {
            SpriteCache2.drawFrame(g, constants[132], posX, drawY, constants[1], constants[125]);
        }
        // The frost marker cycles through animationTick modulo constants[44]: residues 0 and
        // constants[0] draw frame constants[135], constants[18] and constants[12] draw
        // constants[134], constants[45] and constants[17] draw constants[133], and any other
        // residue draws nothing.
        if (frozen) {
            int frostFrame = GameCanvas.animationTick % constants[44];
            if (frostFrame == 0 || frostFrame == constants[0]) {
                SpriteCache2.drawFrame(g, constants[135], posX, drawY - barOffset - constants[17], constants[1], constants[12]);
            } else if (frostFrame != constants[18] && frostFrame != constants[12]) {
                if (frostFrame == constants[45] || frostFrame == constants[17]) {
                    SpriteCache2.drawFrame(g, constants[133], posX, drawY - barOffset - constants[17], constants[1], constants[12]);
                }
            } else {
                SpriteCache2.drawFrame(g, constants[134], posX, drawY - barOffset - constants[17], constants[1], constants[12]);
            }
        }
        if (hasEffect) {
            // the effect cycles around the sprite's corners
            int effectFrame = GameCanvas.animationTick % constants[49];
            if (effectFrame == 0) {
                SpriteCache2.drawFrame(g, constants[136], posX - barWidth / constants[18], drawY - barOffset + barOffset / constants[45], constants[1], constants[12]);
            } else if (effectFrame == constants[0]) {
                SpriteCache2.drawFrame(g, constants[137], posX - barWidth / constants[18], drawY - barOffset + barOffset / constants[45], constants[1], constants[12]);
            } else if (effectFrame == constants[18]) {
                SpriteCache2.drawFrame(g, constants[138], posX - barWidth / constants[18], drawY - barOffset + barOffset / constants[45], constants[1], constants[12]);
            } else if (effectFrame == constants[12]) {
                SpriteCache2.drawFrame(g, constants[139], posX - barWidth / constants[18], drawY - barOffset + barOffset / constants[45], constants[1], constants[12]);
            } else if (effectFrame == constants[45]) {
                SpriteCache2.drawFrame(g, constants[136], posX + barWidth / constants[18], drawY - barOffset, constants[1], constants[12]);
            } else if (effectFrame == constants[17]) {
                SpriteCache2.drawFrame(g, constants[137], posX + barWidth / constants[18], drawY - barOffset, constants[1], constants[12]);
            } else if (effectFrame == constants[44]) {
                SpriteCache2.drawFrame(g, constants[138], posX + barWidth / constants[18], drawY - barOffset, constants[1], constants[12]);
            } else if (effectFrame == constants[46]) {
                SpriteCache2.drawFrame(g, constants[139], posX + barWidth / constants[18], drawY - barOffset, constants[1], constants[12]);
            } else if (effectFrame == constants[8]) {
                SpriteCache2.drawFrame(g, constants[136], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
            } else if (effectFrame == constants[16]) {
                SpriteCache2.drawFrame(g, constants[137], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
            } else if (effectFrame == constants[43]) {
                SpriteCache2.drawFrame(g, constants[138], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
            } else if (effectFrame == constants[140]) {
                SpriteCache2.drawFrame(g, constants[139], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
            } else if (effectFrame == constants[54]) {
                SpriteCache2.drawFrame(g, constants[136], posX + barWidth / constants[18], drawY - barOffset / constants[45], constants[1], constants[12]);
            } else if (effectFrame == constants[111]) {
                SpriteCache2.drawFrame(g, constants[137], posX + barWidth / constants[18], drawY - barOffset / constants[45], constants[1], constants[12]);
            } else if (effectFrame == constants[118]) {
                SpriteCache2.drawFrame(g, constants[138], posX + barWidth / constants[18], drawY - barOffset / constants[45], constants[1], constants[12]);
            } else if (effectFrame == constants[53]) {
                SpriteCache2.drawFrame(g, constants[139], posX + barWidth / constants[18], drawY - barOffset / constants[45], constants[1], constants[12]);
            }
        }
    }

    /**
     * Drops health to constants[1] and stamps bornAt with the current time, which starts the timed
     * shrinking in draw for kinds constants[13] and constants[14].
     */
    public final void reset() {
        if (opaque != opaque) {
        }
        health = constants[1];
        bornAt = System.currentTimeMillis();
        // With a body, only fresh is set and updateMovement later derives drift from
        // body.direction; without one, the state, moveTimer and animPhase values of
        // updateMovement's fresh branch are applied here, with drift taken from the negated
        // facing.
        if (body != null) {
            this.fresh = constants[0] != 0;
        } else {
            this.fresh = constants[0] != 0;
            health = constants[1];
            state = constants[0];
            moveTimer = constants[112];
            drift = -facing << constants[18];
            animPhase = constants[1];
        }
    }

  private TextLabel label;
  private static String encodedData;
  // Only ever compared with itself; the guarded blocks never run
  private static int opaqueValue;
  
  // ------------------------------------------------------------------------
  public final void setWorld(TextLabel newLabel)
  {
    if (opaqueValue != opaqueValue)
    {
    }
    // Stores the label and enters state constants[12] with cleared timers and aimMode
    // constants[0], the state assignGoal enters, but without a goal or starting frame.
    label = newLabel;
    moveTimer = constants[1];
    drift = constants[1];
    state = constants[12];
    aimMode = constants[0];
  }
 
  // ------------------------------------------------------------------------
  private int readFrameTable(int index)
  {
    if (opaqueValue != opaqueValue)
    {
    }
    try {
      // Row kind - constants[3] is read at an index wrapped to its length; updateMovement passes
      // GameState.frameTime so the animation loops over the row. Example: a row of length 6 and
      // frameTime 20 read entry 2.
      int length = frameTable[kind - constants[3]].length;
      int wrapped = index % length;
      // Six listed kinds return constants[1] instead of their row entry; the row length is read
      // first, so a missing row for those kinds reaches the catch with the same result.
      if (kind != constants[84] && kind != constants[86] && kind != constants[87] && kind != constants[88] && kind != constants[89]
          && kind != constants[92])
      {
        return frameTable[kind - constants[3]][wrapped];
      }
      return constants[1];
    } catch (Exception e) {
      // A negative row index, a null table or row, or an empty row, where the modulo divides by
      // zero, all end here.
      return constants[1];
    }
  }
  
  // ------------------------------------------------------------------------
  private int selectFrame(int step)
  {
    if (opaqueValue != opaqueValue)
    {
    }
    // step modulo constants[17] picks a starting frame for six kinds; the switches name only slots
    // 0 to 4, so other slots, negative steps with their negative remainders, and unlisted kinds
    // return constants[1].
    int slot = step % constants[17];
    if (kind == constants[24])
    {
      switch (slot)
      {
        case 0:
          return constants[17];
        case 1:
          return constants[44];
        case 2:
          return constants[46];
        case 3:
          return constants[8];
      }
    }
    else if (kind == constants[3])
    {
      switch (slot)
      {
        case 0:
          return constants[0];
        case 1:
          return constants[18];
        case 2:
          return constants[12];
        case 3:
          return constants[45];
        case 4:
          return constants[17];
      }
    }
    else if (kind == constants[4])
    {
      switch (slot)
      {
        case 0:
          return constants[1];
        case 1:
          return constants[18];
        case 2:
          return constants[12];
        case 3:
          return constants[45];
        case 4:
          return constants[17];
      }
    }
    else if (kind == constants[5])
    {
      switch (slot)
      {
        case 0:
          return constants[1];
        case 1:
          return constants[18];
        case 2:
          return constants[12];
        case 3:
          return constants[45];
        case 4:
          return constants[17];
      }
    }
    else if (kind == constants[21])
    {
      switch (slot)
      {
        case 0:
          return constants[18];
        case 1:
          return constants[12];
        case 2:
          return constants[45];
        case 3:
          return constants[17];
        case 4:
          return constants[44];
      }
    }
    else if (kind == constants[6])
    {
      switch (slot)
      {
        case 0:
          return constants[0];
        case 1:
          return constants[18];
        case 2:
          return constants[12];
        case 3:
          return constants[45];
        case 4:
          return constants[17];
      }
    }
    else if (kind == constants[42])
    {
      switch (slot)
      {
        case 0:
          return constants[17];
        case 1:
          return constants[44];
        case 2:
          return constants[46];
        case 3:
          return constants[8];
        case 4:
          return constants[16];
      }
    }
    return constants[1];
  }

  // ------------------------------------------------------------------------
  private static void initEncodedData()
  {
    if (opaqueValue != opaqueValue)
    {
    }
    // The static block calls this before initConstants, which unpacks encodedData, so the two
    // calls must keep that order.
    encodedData = decodeString(new byte[] {});
  }

  // ------------------------------------------------------------------------
  private void moveTowardGoal()
  {
    if (opaqueValue != opaqueValue)
    {
    }
    // Closes in on partner and then on carried, one step each per call, and both can be handled in
    // the same call; on arrival the configured hit is spawned at the target and that reference is
    // cleared.
    if (partner != null)
    {
      // An ally does not move toward its partner here; it only switches to state constants[12].
      if (ally)
      {
        state = constants[12];
      }
      else
      {
        // The monster covers a constants[45]-th of each gap per call, so it slows as it nears; the
        // arrival test below uses the gaps measured before this step.
        int xDiff = partner.posX - posX;
        int yDiff = partner.posY - posY;
        posX += xDiff / constants[45];
        posY += yDiff / constants[45];
        facing = posX >= partner.posX ? constants[1] : constants[0];
        // The chase ends when the partner's state is 0 or constants[0] or when both gaps are under
        // constants[52]; either way the spawn happens at the partner's position.
        if (partner.state == constants[0] || partner.state == 0
            || ((FastTrig.abs(xDiff) < constants[52]) && (FastTrig.abs(yDiff) < constants[52])))
        {
          if (attackMode == 0)
          {
            // Uses the looped spawn variant, unlike advanceFrame, with the same delay substitution
            // and direction byte rule.
            SpriteEffect.spawnAtPositionLooped(delay == constants[2] ? constants[144] : (int)delay, partner.posX, partner.posY,
                facing == 0 ? constants[2] : constants[0]);
          }
          else if (attackMode == constants[0] && delay >= 0)
          {
            AnimationTask.spawn(delay, partner.posX, partner.posY, (byte) constants[0], (short)constants[2],
                facing == 0 ? constants[2] : constants[0]);
          }
          partner = null;
        }
      }
    }
    if (carried != null)
    {
      // An ally returns immediately after setting state constants[12], without moving toward
      // carried.
      if (ally)
      {
        state = constants[12];
        return;
      }
      int xDiff = carried.posX - posX;
      int yDiff = carried.posY - posY;
      posX += xDiff / constants[45];
      posY += yDiff / constants[45];
      facing = posX >= carried.posX ? constants[1] : constants[0];
      // Ends on actionState constants[17] or constants[118], the same two values hasLiveTarget
      // treats as the local player being out of action, or on coming within constants[52] on both
      // axes.
      if (carried.actionState == constants[17] || carried.actionState == constants[118]
          || (FastTrig.abs(xDiff) < constants[52] && FastTrig.abs(yDiff) < constants[52]))
      {
        if (attackMode == 0)
        {
          SpriteEffect.spawnAtPositionLooped(delay == constants[2] ? constants[144] : (int)delay, carried.posX, carried.posY,
              facing == 0 ? constants[2] : constants[0]);
        }
        else if (attackMode == constants[0] && delay >= 0)
        {
          AnimationTask.spawn(delay, carried.posX, carried.posY, (byte) constants[0], (short)constants[2],
              facing == 0 ? constants[2] : constants[0]);
        }
        carried = null;
      }
    }
  }

  // ------------------------------------------------------------------------
  protected static boolean hasLiveTarget()
  {
    if (opaqueValue != opaqueValue)
    {
    }
    // A positive maxHitpoints with an actionState other than constants[118] and constants[17]
    // yields constants[1] != 0, anything else constants[0] != 0, so the boolean sense comes from
    // those two table entries.
    if (Mob.getLocalPlayer().maxHitpoints > 0 && (Mob.getLocalPlayer().actionState != constants[118])
        && Mob.getLocalPlayer().actionState != constants[17])
    {
      return constants[1] != 0;
    }
    return constants[0] != 0;
  }

  // ------------------------------------------------------------------------
  public static Monster findById(int monsterId)
  {
    if (opaqueValue != opaqueValue)
    {
    }
    // Searches from the last element down, so with duplicate ids the most recently added monster
    // is returned; null entries are skipped and a miss returns null.
    for (int index = Game.monsterList.size() - constants[0]; index >= 0; index--)
    {
      Monster monster;
      if ((monster = (Monster) Game.monsterList.elementAt(index)) != null && monster.id == monsterId)
      {
        return monster;
      }
    }
    return null;
  }

  // ------------------------------------------------------------------------
  public final void setWeapon(short newDelay, byte newFrameSet, byte newAttackMode)
  {
    if (opaqueValue != opaqueValue)
    {
    }
    // delay is the id the spawns receive, frameSet picks the tileData row that advanceFrame and
    // updateAnimation copy into aimMode, and attackMode chooses SpriteEffect for 0 or
    // AnimationTask for constants[0] with a non-negative delay.
    delay = newDelay;
    frameSet = newFrameSet;
    attackMode = newAttackMode;
  }

  // ------------------------------------------------------------------------
  public final void playKindSound()
  {
    if (opaqueValue != opaqueValue)
    {
    }
    // Spawns a SpriteEffect chosen by kind, on the local player for most kinds and on goal for
    // kinds constants[81], constants[82] and constants[55], so those need assignGoal to have run;
    // kinds matching no branch spawn nothing.
    if (kind == constants[64])
    {
      SpriteEffect.spawnOnActor(constants[96], Mob.getLocalPlayer(), constants[0]);
    }
    else if (kind == constants[61])
    {
      SpriteEffect.spawnOnActor(constants[62], Mob.getLocalPlayer(), constants[0]);
    }
    else if (kind == constants[68])
    {
      SpriteEffect.spawnOnActor(constants[70], Mob.getLocalPlayer(), constants[0]);
    }
    else if (kind == constants[71])
    {
      SpriteEffect.spawnOnActor(constants[72], Mob.getLocalPlayer(), constants[0]);
    }
    else if (kind != constants[73] && kind != constants[74])
    {
      // Kinds constants[73] and constants[74] skip this block and take the final else, which
      // spawns effect constants[105] with constants[18] as the last argument instead of
      // constants[0].
      if (kind == constants[75] || kind == constants[76])
      {
        SpriteEffect.spawnOnActor(constants[104], Mob.getLocalPlayer(), constants[0]);
      }
      else if (kind == constants[77] || kind == constants[78])
      {
        SpriteEffect.spawnOnActor(constants[104], Mob.getLocalPlayer(), constants[0]);
      }
      else if (kind == constants[79])
      {
        SpriteEffect.spawnOnActor(constants[99], Mob.getLocalPlayer(), constants[0]);
      }
      else if (kind == constants[81] || kind == constants[82])
      {
        SpriteEffect.spawnOnActor(constants[103], goal, constants[0]);
      }
      else if (kind == constants[55])
      {
        SpriteEffect.spawnOnActor(constants[145], goal, constants[0]);
      }
      else if (kind == constants[55])
      {
        SpriteEffect.spawnOnActor(constants[146], goal, constants[0]);
      }
    }
    else
    {
      SpriteEffect.spawnOnActor(constants[105], Mob.getLocalPlayer(), constants[18]);
    }
  }

  // ------------------------------------------------------------------------
  public final TileData getType()
  {
    if (opaqueValue != opaqueValue)
    {
    }
    // Every monster of one kind reads and lazily fills the same TileData, including the images
    // array the constructor allocates.
    return spriteDefs[kind];
  }

  // ------------------------------------------------------------------------
  public final void setTarget(Monster target)
  {
    if (opaqueValue != opaqueValue)
    {
    }
    // partner is what moveTowardGoal chases and what advanceFrame aims at unless carried is also
    // set.
    partner = target;
  }

  // ------------------------------------------------------------------------
  private int readAltFrameTable(int index)
  {
    if (opaqueValue != opaqueValue)
    {
    }
    try {
      // Same wrapped row lookup as readFrameTable but on altFrameTable and without excluded kinds;
      // any exception returns constants[1].
      int wrapped = index % altFrameTable[kind - constants[3]].length;
      return altFrameTable[kind - constants[3]][wrapped];
    } catch (Exception e) {
      return constants[1];
    }
  }
  
  // ------------------------------------------------------------------------
  private void updateAnimation()
  {
    if (opaqueValue != opaqueValue)
    {
    }
    // goal is dereferenced without a check, so assignGoal must run first; moveTimer 0 runs the
    // attack step toward goal and constants[0] the walk home.
    if (moveTimer == 0)
    {
      int goalX = goal.posX;
      int goalY = goal.posY;
      aimMode = frameSet;
      // Facing is updated only for types with a positive count.
      if (spriteDefs[kind].count > 0)
      {
        facing = posX >= goalX ? constants[1] : constants[0];
      }
      if (ally)
      {
        frameIndex += constants[0];
        if (frameIndex >= spriteDefs[kind].tileData[aimMode].length)
        {
          frameIndex = constants[1];
          state = constants[18];
          partner = null;
          carried = null;
          moveTimer = constants[1];
          drift = constants[1];
        }
        // The spawn fires at the row length minus constants[0], where advanceFrame uses
        // constants[18], and delay is passed without the constants[2] substitution.
        if (frameIndex == spriteDefs[kind].tileData[aimMode].length - constants[0])
        {
          if (attackMode == 0)
          {
            SpriteEffect.spawnAtPosition(delay, goalX, goalY, constants[0], (byte)(facing == 0 ? constants[2] : constants[0]));
          }
          else if (attackMode == constants[0] && delay >= 0)
          {
            AnimationTask.spawn(delay, goalX, goalY, (byte) constants[0], (short)constants[2],
                facing == 0 ? constants[2] : constants[0]);
          }
        }
        animIndex = spriteDefs[kind].tileData[frameSet][frameIndex];
      }
      else
      {
        // A non-ally spawns a SpriteEffect at goal on every call while moveTimer stays 0, not only
        // at a frame boundary.
        SpriteEffect.spawnAtPosition(delay, goalX, goalY, constants[0], (byte)(facing == 0 ? constants[2] : constants[0]));
      }
      if (spriteDefs[kind].kind != 0 && !blocked)
      {
        if (airborne && frozen)
        {
          posX += (goalX - posX) / constants[12];
        }
      }
      // As in advanceFrame, leaving homeX plus or minus layer switches to the return phase on the
      // next call.
      if (posX > homeX + spriteDefs[kind].layer)
      {
        moveTimer = constants[0];
      }
      if (posX < homeX - spriteDefs[kind].layer)
      {
        moveTimer = constants[0];
      }
      return;
    } // if (moveTimer == 0)
    if (moveTimer == constants[0]) // returning home
    {
      if (spriteDefs[kind].kind != 0 && !blocked)
      {
        if (!airborne && !frozen)
        {
          posX += (homeX - posX) / constants[45];
          posY += (homeY - posY) / constants[45];
        }
      }
      if (FastTrig.abs(homeX - posX) < constants[17] && FastTrig.abs(homeY - posY) < constants[17])
      {
        state = constants[18];
        frameIndex = constants[1];
        moveTimer = constants[1];
        drift = constants[1];
      }
    }
  }

    /**
     * No method here assigns tag; findByKind compares it against its argument.
     */
    public short     tag;
       // vertical direction multiplier
    private boolean movingLeft;
    /**
     * This and movingLeft are set only in updateMovement's foe-following branch and persist
     * between calls; with no live foe and the monster inside its range, the previous direction
     * stays in effect.
     */
    private boolean movingRight;
   // frame table read index
    private long      timeMark;
    /**
     * Stamped with the current time when updateMovement's random pause fires.
     */
    private long      lastTickMs;
    private static int opaqueGuard;

    // ── Monster type queries ──

    /** Find the most recently added non-ally monster with the given tag. */
    public static Monster findByKind(int kindId)

    {
        if (opaqueGuard != opaqueGuard) {
        }
        // The match is on tag, not on kind, and allies are skipped; scanning from the end returns
        // the newest match.
        int count = Game.monsters.size() - constants[0];
        for (int i = count; i >= 0; i--) {
            Monster m = (Monster)Game.monsters.elementAt(i);
            if (m != null && m.tag == kindId && !m.ally) {
                return m;
            }
        }
        return null;
    }

    /**
     * Check this monster against the visible viewport
     * and its sprite data.
     */
    public final boolean isOutOfBounds()
    {
        if (opaqueGuard != opaqueGuard) {
        }

        // Positions are tested against the camera rectangle at Game.cameraX/cameraY of size
        // viewWidth by viewHeight, extended below by constants[98].
        if (posX < Game.cameraX)
            return constants[1] != 0;  // too far left
        if (posX > Game.cameraX + Game.viewWidth)
            return constants[1] != 0;  // too far right
        if (posY < Game.cameraY)
            return constants[1] != 0;  // too far above
        if (posY > Game.cameraY + Game.viewHeight + constants[98])
            return constants[1] != 0;  // too far below

        if (spriteDefs[kind] == null)
            return constants[1] != 0;  // no sprite def

        // Ally bypasses frame validation
        if (!ally) {
            // Non-allies draw images[animIndex] directly, so that entry must exist and be filled;
            // a newly allocated images array holds nulls, which keeps those monsters hidden until
            // the entry is set.
            if (animIndex >= spriteDefs[kind].images.length)
                return constants[1] != 0;  // invalid frame
            if (spriteDefs[kind].images[animIndex] == null)
                return constants[1] != 0;  // null image

            // Kinds constants[4], constants[5] and constants[7] are hidden in state constants[8],
            // the state the constructor forces on several kinds; kind constants[21] is hidden on
            // frames 0 and constants[0].
            if (kind == constants[4] || kind == constants[5] || kind == constants[7]) {
                if (state == constants[8])
                    return constants[1] != 0;
            } else if (kind == constants[21] && (animIndex == constants[0] || animIndex == 0)) {
                return constants[1] != 0;
            }
        }

        // After all checks pass, a monster in state 0 is still not drawn.
        if (state != 0)
            return constants[0] != 0;
        return constants[1] != 0;
    }

    // ═══════════════════════════════════════════
    //  Unpacks four chars per int into constants
    // ═══════════════════════════════════════════

    private static void initConstants()
    {
        if (opaqueGuard != opaqueGuard) {
        }

        // Each int takes four consecutive chars with the first in the top byte: codes 0x01, 0x02,
        // 0x03 and 0x04 give 0x01020304. Chars past the last full group of four are ignored, and a
        // char above 0xFF would overlap the next byte because the parts are ORed, not masked.
        String s = encodedData;
        int len = s.length() / 4;
        constants = new int[len];
        for (int i = 0; i < len; i++)
        {
            constants[i] = (s.charAt(i * 4) << 24
                          | s.charAt(i * 4 + 1) << 16
                          | s.charAt(i * 4 + 2) << 8
                          | s.charAt(i * 4 + 3));
        }

    }

    // ═══════════════════════════════════════════
    //  XOR string decoder
    // ═══════════════════════════════════════════

    private static String decodeString(byte[] src)
    {
        if (opaqueGuard != opaqueGuard) {
        }

        int payloadLen = src.length - 2;  // last 2 bytes are a checksum
        byte[] buf = new byte[payloadLen];

        byte[] key = {};
        int keyLen = 16;  // 16-byte key

        // Step 1: XOR decrypt with rotating key
        for (int i = 0; i < payloadLen; i++) {
            // Each payload byte is XORed with the low byte of i * 13 and with the key byte at (i *
            // 7 + 3) % keyLen, then the key byte at i % keyLen is subtracted modulo 256.
            buf[i] = (byte)(((src[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) % keyLen] & 0xFF))
                            - (key[i % keyLen] & 0xFF) & 0xFF);
        }

        // Step 2: Verify checksum (last 2 bytes)
        int computed = 0;
        for (int i = 0; i < payloadLen; i++) {
            // A 16-bit rolling hash over the decoded bytes, multiplying by 31 and adding each
            // byte, masked to 0xFFFF after each step. Example: decoded bytes 1 and 2 give 1, then
            // 33.
            computed = computed * 31 + (buf[i] & 0xFF) & 0xFFFF;
        }
        // The stored value is big-endian: the first trailing byte is the high byte.
        int expected = ((src[payloadLen] & 0xFF) << 8) | (src[payloadLen + 1] & 0xFF);

        if (computed != expected) {
            return "";  // integrity check failed
        }

        // Step 3: Return decoded string
        try {
            // The decoded bytes are read as UTF-8; an exception here also yields the empty string.
            return new String(buf, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // ── State setters ──
    public final void setGoal(Mob target)

    {
        if (opaqueGuard != opaqueGuard) {
        }
        // Sets carried, not goal: carried is the mob advanceFrame prefers over partner and
        // moveTowardGoal chases, while goal is set only by assignGoal.
        carried = target;
    }

    /**
     * Run movement and animation logic for this tick.
     */
    private void updateMovement()
    {
        if (opaqueGuard != opaqueGuard) {
        }

         try
        {
            // A pause stops all movement for the tick.
            if (Settings2.isPaused())
                return;

            // While fresh is set, each call reapplies state constants[0], a drift from
            // body.direction and moveTimer constants[112]; nothing in this method clears fresh,
            // and reading body.direction needs body set, otherwise the catch ends the tick.
            if (fresh) {
                state = constants[0];
                drift = body.direction << constants[12];
                moveTimer = constants[112];
                animPhase = constants[1];
            }

            // An airborne monster does not move here and keeps its current animIndex.
            if (airborne) {
                return;
            }

            if (blocked || frozen) {
                // blocked — reset animation
                animIndex = constants[1];
                return;
            }

            // The type's kind field selects the movement model among the literal cases 0 to 5.
            int physicsType = spriteDefs[kind].kind;

            switch (physicsType) {
                case 0: // no movement
                    // Physics type 0 never moves; kind constants[21] also switches to state
                    // constants[16].
                    if (kind == constants[21]) state = constants[16];
                    animIndex = constants[1];
                    return;

                case 1:
                case 2:
                case 3:
                {
                    // count is the base step per call. A count of constants[0] moves only on
                    // frames where frameTime % constants[18] differs from constants[0]; a count
                    // above constants[18] gets id % constants[18] added; otherwise the step drops
                    // by constants[0] on alternate frames.
                    byte speedMod = spriteDefs[kind].count;

                    if (speedMod == constants[0]) {
                        if (GameState.frameTime % constants[18] == constants[0]) return;
                    }
                    else if (speedMod > constants[18]) {
                        speedMod += id % constants[18];
                    }
                    else {
                        if (GameState.frameTime % constants[18] == constants[0]
                            && spriteDefs[kind].count != 0) {
                            speedMod -= constants[0];
                        }
                    }

                    // Horizontal movement
                    posX += speedMod * facing;

                    // When a random draw between constants[1] and layer equals layer /
                    // constants[12], the monster switches to state constants[18] and stamps
                    // lastTickMs.
                    if (FastTrig.randomRange(constants[1], spriteDefs[kind].layer)
                            == spriteDefs[kind].layer / constants[12]) {
                        state = constants[18];
                        lastTickMs = System.currentTimeMillis();
                    }

                    // Edge detection — turn around
                    if (posX > homeX + spriteDefs[kind].layer) {
                        // Crossing either edge of homeX plus or minus layer turns the monster by
                        // setting facing to constants[2] or constants[0]; kinds constants[3] and
                        // constants[6] also switch to state constants[16] and reset moveTimer.
                        facing = constants[2];
                        if (kind == constants[3] || kind == constants[6]) {
                            state = constants[16];
                            moveTimer = constants[1];
                        }
                    } else if (posX < homeX - spriteDefs[kind].layer) {
                        facing = constants[0];
                        if (kind == constants[3] || kind == constants[6]) {
                            state = constants[16];
                            moveTimer = constants[1];
                        }
                    }

                    // Animation
                    if (!ally) {
                        // Kinds below constants[3] alternate between images constants[1] and
                        // constants[0] by frameTime modulo constants[45]; higher kinds read their
                        // frameTable row, and allies take paletteData at frameIndex.
                        if (kind < constants[3]) {
                            // simple toggle animation
                            animIndex = (GameState.frameTime % constants[45] > constants[0])
                                      ? constants[1] : constants[0];
                        } else {
                            // frame table animation
                            animIndex = readFrameTable(GameState.frameTime);
                        }
                    } else {
                        animIndex = spriteDefs[kind].paletteData[frameIndex];
                    }
                    return;
                }

                case 4:
                {
                    // Physics type 4 splits by kind: below constants[113] the monster wanders with
                    // a vertical swing, from constants[113] up it moves relative to foe.
                    if (kind < constants[113]) {
                        // The cast keeps the step in byte range, and id % constants[18] staggers
                        // monsters of one kind.
                        byte speed = (byte)(spriteDefs[kind].count + id % constants[18]);

                        // Horizontal movement
                        posX += speed * facing;

                        // Vertical movement
                        if (GameState.frameTime % constants[43] > constants[18]) {
                            // Vertical motion happens only on frames where frameTime %
                            // constants[43] exceeds constants[18]; setting dirY to constants[2]
                            // switches off draw's bob table, while the four structure kinds keep
                            // bobbing through draw instead of moving.
                            boolean isStructure = (kind == constants[114]
                                                || kind == constants[115]
                                                || kind == constants[116]
                                                || kind == constants[117]);
                            if (!isStructure) {
                                dirY = (byte)constants[2];
                                posY += speed * vy;
                            }
                        }

                        // Edge detection
                        if (posX > homeX + spriteDefs[kind].layer) {
                            facing = constants[2];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            moveTimer = constants[1];
                        } else if (posX < homeX - spriteDefs[kind].layer) {
                            facing = constants[0];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            moveTimer = constants[1];
                        }

                        // Vertical bounce
                        if (posY > homeY + constants[47]) {
                            // vy reverses at homeY + constants[47] below and at homeY -
                            // constants[52] - (frameTime % constants[43]) above, so the upper
                            // turning point shifts with the frame counter.
                            vy = constants[2];
                        }
                        else if (posY < homeY - (constants[52] + GameState.frameTime % constants[43])) {
                            vy = constants[0];
                        }

                        // Animation
                        if (ally) {
                            animIndex = spriteDefs[kind].paletteData[frameIndex];
                        } else if (kind < constants[3]) {
                            animIndex = (GameState.frameTime % constants[45] > constants[0])
                                      ? constants[1] : constants[0];
                        } else {
                            animIndex = readFrameTable(GameState.frameTime);
                        }
                        return;
                    }

                    // Follows the target
                    if (foe == null) return;

                    // Without a foe this branch returns before moving or animating. The foe counts
                    // as alive unless its actionState is constants[0] or constants[44], and an
                    // alive foe farther than layer raises the horizontal step by constants[18].
                    byte baseSpeedX = spriteDefs[kind].count;
                    byte baseSpeedY = spriteDefs[kind].count;

                    boolean targetAlive = (foe.actionState != constants[0]
                                           && foe.actionState != constants[44]);
                    if (targetAlive) {
                        int dx = distance(posX, posY, foe.posX, foe.posY);
                        if (dx > spriteDefs[kind].layer) {
                            baseSpeedX = (byte)(spriteDefs[kind].count + constants[18]);
                        }
                    }

                    byte speedFinal = (byte)(baseSpeedX + id % constants[18]);
                    byte speedY = (byte)(baseSpeedY + id % constants[18]);

                    // With an alive foe both flags are cleared and only the range edges turn the
                    // monster; without one it heads back once it is layer or more from homeX.
                    if (targetAlive) {
                        movingLeft = constants[1] != 0;
                        movingRight = constants[1] != 0;

                        if (posX > homeX + spriteDefs[kind].layer) {
                            facing = constants[2];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            moveTimer = constants[1];
                        } else if (posX < homeX - spriteDefs[kind].layer) {
                            facing = constants[0];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            moveTimer = constants[1];
                        }
                    } else {
                        int diffRight = posX - homeX;
                        if (diffRight >= spriteDefs[kind].layer) {
                            movingRight = constants[0] != 0;
                            movingLeft = constants[1] != 0;
                        } else {
                            int diffLeft = homeX - posX;
                            if (diffLeft >= spriteDefs[kind].layer) {
                                movingLeft = constants[0] != 0;
                                movingRight = constants[1] != 0;
                            }
                        }
                    }

                    // Apply facing from movement direction
                    if (movingRight) facing = constants[2];
                    if (movingLeft) facing = constants[0];

                    // Horizontal
                    posX += speedFinal * facing;

                    // Vertical
                    if (GameState.frameTime % constants[43] > constants[18]) {
                        boolean isStructure = (kind == constants[114]
                                            || kind == constants[115]
                                            || kind == constants[116]
                                            || kind == constants[117]);
                        if (!isStructure) {
                            dirY = (byte)constants[2];
                            posY += speedY * vy;
                        }
                    }

                    // Vertical bounce
                    if (posY > homeY + constants[47]) {
                        vy = constants[2];
                    }
                    else if (posY < homeY - (constants[52] + GameState.frameTime % constants[43])) {
                        vy = constants[0];
                    }

                    // Animation
                    if (!ally) {
                        // In the foe-following branch allies get no animIndex update.
                        if (kind < constants[3]) {
                            animIndex = (GameState.frameTime % constants[45] > constants[0])
                                      ? constants[1] : constants[0];
                        } else {
                            animIndex = readFrameTable(GameState.frameTime);
                        }
                    }
                    return;
                }

                case 5:
                {
                    // Physics type 5 steps like the wanderer, adds a per-frame variation of
                    // (frameTime + id) % constants[18] to the vertical step, and also tests the
                    // tile map.
                    byte sx = (byte)(spriteDefs[kind].count + id % constants[18]);
                    posX += sx * facing;

                    byte sy = (byte)(sx + (GameState.frameTime + id) % constants[18]);
                    if (GameState.frameTime % constants[43] > constants[18]) {
                        posY += sy * vy;
                    }

                    // Edge turns here set state constants[18] for most kinds and constants[16] for
                    // kinds constants[4] and constants[5].
                    if (posX > homeX + spriteDefs[kind].layer) {
                        facing = constants[2];
                        if (kind != constants[4] && kind != constants[5]) {
                            state = constants[18];
                        } else {
                            state = constants[16];
                        }
                        moveTimer = constants[1];
                    } else if (posX < homeX - spriteDefs[kind].layer) {
                        facing = constants[0];
                        if (kind != constants[4] && kind != constants[5]) {
                            state = constants[18];
                        } else {
                            state = constants[16];
                        }
                        moveTimer = constants[1];
                    }

                    if (posY > homeY + constants[47]) {
                        vy = constants[2];
                    }
                    else if (posY < homeY - (constants[52] + GameState.frameTime % constants[43])) {
                        vy = constants[0];
                    }

                    // When TileMap reports flag constants[18] at the position, vy reverses to
                    // constants[2]; on frames where frameTime % constants[43] exceeds
                    // constants[17] the monster also snaps posY to the tile grid, takes state
                    // constants[45] and resets moveTimer.
                    if (TileMap.hasFlag(posX, posY, constants[18])) {
                        if (GameState.frameTime % constants[43] > constants[17]) {
                            posY = TileMap.snapToTile(posY);
                            state = constants[45];
                            moveTimer = constants[1];
                        }
                        vy = constants[2];
                    }

                    // Animation
                    if (!ally) {
                        // The toggle here uses image constants[12] instead of constants[1] as its
                        // first image.
                        if (kind < constants[3]) {
                            animIndex = (GameState.frameTime % constants[45] > constants[0])
                                      ? constants[12] : constants[0];
                        } else {
                            animIndex = readFrameTable(GameState.frameTime);
                        }
                    } else {
                        animIndex = spriteDefs[kind].paletteData[frameIndex];
                    }
                    return;
                }

                // Physics types outside 0 to 5 leave the monster untouched.
                default:
                    return;
            }

        }
        catch (Exception e)
        {
            // Any exception ends this tick silently, keeping whatever fields were already changed.
            return;
        }

    }

    /**
     * Returns the value that belongs to this monster's rank.
     */
    public final int getRank()
    {
        if (opaqueGuard != opaqueGuard) {
        }

        // The first test takes every rank at or below constants[0]; draw uses the result as the
        // health bar's fill colour, and unmatched ranks fall back to constants[141].
        if (rank <= constants[0]) return constants[141];
        if (rank == constants[18]) return constants[142];
        if (rank == constants[12]) return constants[143];
        return constants[141];
    }
    public int height;
    public int mapX;
    public int mapY;
    public int monsterLevel;
    public int width;
    public short x;
    public byte y;
}
