/*
 * Models one enemy: its position, home point, health and a numeric state, which updateState
 * advances once per tick and draw paints. Static data is shared by every instance. That covers
 * constants, filled in the static initializer from a decoded string and used for most numeric
 * values, plus the animations and definitions tables indexed by kind and the byte frame tables.
 * updateState dispatches on state to falling, idling, attacking, rising, resting and frame-picking
 * handlers. The attack state hands off to updateMovement or updateMovement3 when setStatus or a
 * chase target applies. draw reads the frameIndex that updateState left, and static finders scan
 * SpriteTable lists.
 */
package game22;
import javax.microedition.lcdui.Image;


/**
 * Each enemy starts with its home point equal to its spawn position, and most movement is measured
 * against homeX and homeY plus or minus definitions[kind].range. Several fields (cooldown,
 * knockback, animFrame) change meaning with state, so a value only makes sense together with the
 * state that wrote it.
 */
public final class Enemy extends SpriteGroup {
    /**
     * Counts down once per chooseFrame call, which runs in state 7. reset sets it to
     * constants[45]. States 2, 4, 5 and 6 and the off-map reset set it to constants[1]. When it
     * stops being positive, chooseFrame picks the next state from target, done and health.
     */
    private int attackCooldown;
    private Behavior behavior;
    public int posX;
    /**
     * Selects how end-of-move effects are spawned. 0 uses Sound or AnimatedEffect, and
     * constants[0] uses AnimatedSprite, but only when effectId is not negative. Any other value
     * spawns nothing. setStatus sets it together with effectId and statusMode.
     */
    private byte flagByte;
    /**
     * A Player set through setOwner. moveTowardTarget steers toward it, and updateMovement3 aims
     * at it in preference to chaseTarget. Both clear it when the move or animation ends.
     */
    private Player anchor3;
    /**
     * This is static, so it holds only the TouchArea of the most recently constructed enemy of
     * kind constants[7]. Earlier ones remain in defaultPalette.
     */
    private static TouchArea activeEffect;
    /**
     * When set, chooseFrame and updateResting switch the enemy to state constants[0] with cooldown
     * constants[112]. reset2 assigns it.
     */
    public boolean done;
    /**
     * Blocks every position step guarded by !stunned and makes updateResting use the still frame.
     * draw shows a two-sprite marker while it is set. State 1 clears it.
     */
    public boolean stunned;
    /**
     * Consumed by chooseFrame. Its facing seeds knockback and the enemy's own facing, and the
     * field is set to null once the countdown has expired. reset2 only checks whether it is set.
     */
    public Player target;
    /**
     * Static, so all enemies share one attack interval. It is added to each enemy's own
     * lastActionTime.
     */
    private static long lastTime;
    /**
     * Chooses what state 3 aims at: 0 means the anchor Player, constants[0] means structure, and
     * any other value means the point (constants[1], constants[1]). setGoal and setLevel set it.
     * updateMovement and updateMovement3 overwrite it with statusMode.
     */
    private int aimMode;
    /**
     * The current behaviour state. updateState switches on the literal labels 1 to 9, while every
     * assignment goes through constants, so only pool values equal to a label lead anywhere.
     * isVisible and findNearest treat 0 and constants[0] specially.
     */
    public int state;
    /**
     * Position inside whichever frame list the current state plays: a chunkOffsets row,
     * specialFrames or approachFrames. Each user wraps or ends it against the length of its own
     * list.
     */
    private int animFrame;
    /**
     * draw uses it as the health bar's full value whenever it is larger than current health.
     */
    public int level;
    /**
     * findNearest skips enemies whose category is constants[12]. Non-dying enemies also pass it to
     * HomingMissile.launchEffect where dying ones pass icon.
     */
    public short category;
    /**
     * Set by setGoal. updateState delivers one hit to anchor and clears the flag unless state is
     * constants[12]. Every strike path in state 3 also clears it, so a strike made there cancels
     * the queued hit.
     */
    public boolean attackPending;
    /**
     * Picks the label from StringTable.labels drawn above the enemy (values constants[0],
     * constants[18] and constants[12]) and how high the markers sit. A positive icon also makes a
     * removed dead enemy drop loot, and dying enemies pass it to HomingMissile.launchEffect.
     */
    public short icon;
    /**
     * Constructor flag. updateState removes the enemy from SpriteTable.enemies at zero or negative
     * health only when this is set.
     */
    private boolean dead;
    /**
     * Another Enemy to move onto, set by setChaseTarget. updateMovement3 aims at it unless anchor3
     * is set. In moveType 4, updateResting follows it and speeds up while it is active and out of
     * range.
     */
    private Enemy chaseTarget;
    /**
     * Drawn as a marker at the feet. Together with blocked it enables the step toward the target
     * during the approach, and it must be clear for the walk home.
     */
    public boolean canChase;
    /**
     * Rows indexed by kind minus constants[3]. sampleTable reads them cyclically for the emerge
     * animation of state 9.
     */
    private static byte[][] animTables;
    /**
     * Hit points. A value of zero or less forces state constants[0] in updateState unless jitter
     * equals constants[2], and together with dead it leads to removal.
     */
    public int health;
    private int step;
    /**
     * Only drawn: a sprite that moves around the body, one position per tick.
     */
    public boolean passive;
    private byte attackMode;
    /**
     * A static Player whose status level decides how the fall speed changes in state 1. When it is
     * null, the local player's status is used instead.
     */
    public static Player anchor2;
    /**
     * Index into getDefinition().palette. paintOverlay and the layered branch of draw advance it
     * every constants[18] ticks, and each advance also copies the palette entry into frameIndex.
     */
    private int bodyHeight;
    /**
     * Horizontal speed added to posX on each tick of state 1. chooseFrame, updateResting and the
     * off-map reset seed or clear it. In the approach phase of state 3 it is reused as a tick
     * counter.
     */
    private int knockback;
    /**
     * Switches drawing to the layered sprite definitions and movement to the specialFrames,
     * approachFrames and chunkOffsets paths. Only when it is set do updateMovement and
     * updateMovement3 step through chunkOffsets, and moveTowardTarget does not move a dying enemy.
     */
    public boolean dying;
    /**
     * Rows indexed by kind minus constants[3]. lookupFrameData reads them cyclically for walking
     * frames.
     */
    private static byte[][] frameData;
    /**
     * This instance initializer reads constants, and it runs after class initialization, so the
     * table is already loaded. Movement multiplies speeds by facing, and the value constants[0]
     * selects mirrored layer drawing.
     */
    public int facing = constants[0];
    /**
     * Centre of the patrol range. Walks turn at homeX plus or minus definitions[kind].range, and
     * the return phase of state 3 ends within constants[17] of it.
     */
    public int homeX;
    /**
     * Most numeric values in the class are read from this table, so every index used must stay
     * below the number of decoded values.
     */
    private static int[] constants;

    static {
        // initConstants reads encodedTable, so these two calls must stay in this order. With the
        // order swapped, encodedTable would still be null when the constants are unpacked.
        initEncodedTable();
        initConstants();
    }

    /**
     * A millisecond time stamped by reset2. Kinds constants[13] and constants[14] in state
     * constants[0] are drawn shrinking against it, and in state 1 they wait 1200 ms from it.
     */
    private long createdAt;
    /**
     * The Player set by setGoal. State 3 aims at it when aimMode is 0 and strikes it with
     * receiveHit, and updateState delivers the queued hit to it. It must be non-null while state 3
     * runs with aimMode 0.
     */
    private Player anchor;
    /**
     * A per-enemy offset taken from the constructor's hp argument. Its remainders lengthen or
     * shorten idle waits and add to walk speeds, and findByUid matches on it. A value of
     * constants[2] exempts the enemy from the death override in updateState.
     */
    public short jitter;
    /**
     * Vertical counterpart of homeX. The walk home aims here, state 6 stops falling here, and
     * flying kinds bob between homeY plus constants[47] and a raised bound above it.
     */
    public int homeY;
    /**
     * Static list to which each constructed enemy of kind constants[7] adds its TouchArea. It must
     * be set before such an enemy is created.
     */
    public static SyncVector defaultPalette;
    /**
     * Lockout after a bounce in state 1. A bounce sets it to constants[49], and it is decremented
     * while the enemy is inside the map, so no new bounce starts until it reaches 0.
     */
    private int delay;
    private static int guard;
    private SyncVector activePalette;
    /**
     * Index into both animations and definitions, so each kind needs an entry in both arrays. The
     * byte tables are indexed by kind minus constants[3].
     */
    public int kind;
    /**
     * The frame chosen by the last update, read by draw, isVisible and the active check in
     * updateState. For non-dying enemies it indexes sprite.images and definitions[kind].frames;
     * for dying ones it indexes getDefinition().layers.
     */
    private int frameIndex;
    /**
     * Drawn as a marker above the enemy, higher when a label is shown. State 1 clears it.
     */
    public boolean attacking;
    /**
     * Effect id from setStatus. In state 3 a negative value runs the built-in attack and a
     * non-negative one goes to updateMovement. The spawn calls that test for constants[2] replace
     * it with constants[144].
     */
    private short effectId;
    /**
     * Its meaning depends on state. It is the fall speed in states 1 and 6, an elapsed-tick count
     * in states 2 and 4, and the phase in state 3 and both movement helpers (0 approach,
     * constants[0] return).
     */
    private int cooldown;
    /**
     * Drawn as a three-sprite cycle above the head. Together with canChase it enables the step
     * toward the target. It must be clear for the walk home, and it makes updateResting hold the
     * still frame.
     */
    public boolean blocked;
    /**
     * Rows indexed by kind minus constants[3]. lookupSecondaryData reads them for the frame shown
     * after the off-map reset.
     */
    private static byte[][] bufferTables;
    /**
     * Vertical position. States 1 and 6 add cooldown to it each tick, and isVisible allows it
     * constants[98] below the bottom of the screen.
     */
    public int posY;
    public int counter;
    /**
     * Sprite data per kind, also reached through getDefinition. The first time a kind appears, the
     * constructor gives it an image array and asks NetworkSender for its images.
     */
    public static SpriteData2[] animations;

    /**
     * Copies the spawn data. hp becomes jitter, block becomes blocked, and x and y set both the
     * position and the home point. Five kinds ignore the state argument and start in state
     * constants[8]. Each construction also rerolls the shared interval lastTime, and kind
     * constants[7] registers a TouchArea.
     */
    public Enemy(short hp, boolean attacking, boolean stunned, boolean passive, boolean canChase, boolean block, int kind,
                 int counter, int health, int category, int level, short x, short y, byte state, byte icon,
                 boolean dying, boolean dead) {
        // These defaults read constants, which class initialization has loaded before any
        // constructor can run.
        this.step = constants[0];
        this.activePalette = new SyncVector();
        this.createdAt = 0L;
        this.animFrame = constants[1];
        this.attackPending = constants[0] != 0;
        this.done = constants[1] != 0;
        this.attackMode = (byte) constants[2];
        this.bodyHeight = constants[1];
        this.attacking = attacking;
        this.stunned = stunned;
        this.passive = passive;
        this.canChase = canChase;
        this.blocked = block;
        this.counter = counter;
        this.jitter = hp;
        this.kind = kind;
        this.health = health;
        this.category = (short) category;
        this.posX = x;
        this.homeX = x;
        this.posY = y;
        this.homeY = y;
        // The five kinds constants[3], constants[4], constants[5], constants[6] and constants[7]
        // start parked in state constants[8]. updateState keeps the first three parked while they
        // have no anchor.
        if (kind != constants[3] && kind != constants[4] && kind != constants[5] && kind != constants[6] && kind != constants[7]) {
            this.state = state;
        } else {
            this.state = constants[8];
        }

        this.level = level;
        this.icon = (short) icon;
        this.dying = dying;
        // The TouchArea is placed constants[9] above the home point. TouchArea.target is static,
        // so it ends up pointing at the last such enemy.
        if (kind == constants[7]) {
            activeEffect = new TouchArea(this.homeX, this.homeY - constants[9]);
            defaultPalette.addElement(activeEffect);
            TouchArea.target = this;
        }

//set up sprite data
        if (animations[kind].images == null) {
            // The array is allocated before the request, so a later enemy of the same kind finds
            // it non-null and does not request again. It has constants[1] slots and is filled
            // elsewhere.
            animations[kind].images = new Image[constants[1]];
            NetworkSender.getInstance().requestImages(kind);
        }

        // lastTime is static, so each construction replaces the interval that every enemy adds to
        // its lastActionTime in state 2.
        lastTime = FixedTrig.randomRange(constants[10], constants[11]);
        this.dead = dead;
    }

    /**
     * Draws the parts of layer frameIndex whose mapFlags entry is 0, at posX and posY, mirrored
     * when facing equals constants[0]. The layered branch of draw calls it after drawing the
     * non-zero parts, so these parts end up on top. Any exception, such as an index past the layer
     * arrays, ends drawing for this call quietly.
     */
    private void paintBack(ScaledGraphics gfx) {
        try {
            LevelData layer = getDefinition().layers[frameIndex];
            // Index j addresses parallel arrays. spriteOffsets and spriteIndices give the offset
            // from the enemy's position, mapTiles picks the source rectangle, and paletteData the
            // base flip.
            for (int j = constants[1]; j < layer.spriteOffsets.length; ++j) {
                if (layer.mapFlags[j] == 0) {
                    Position region = getDefinition().frames[layer.mapTiles[j]];
                    int srcX = region.posX;
                    int srcY = region.posY;
                    int width = region.speed;
                    int height = region.frame;
                    int offsetX = layer.spriteOffsets[j];
                    short offsetY = layer.spriteIndices[j];

                    // The source rectangle is clipped to image 0 of the definition. A start past
                    // the edge moves to constants[1], and a rectangle that runs past the edge is
                    // narrowed. For example, srcX 60 with width 10 on a 64-pixel-wide image is
                    // drawn 4 wide.
                    if (srcX > getDefinition().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }

                    if (srcY > getDefinition().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }

                    if (srcX + width > getDefinition().images[constants[1]].getWidth()) {
                        width = getDefinition().images[constants[1]].getWidth() - srcX;
                    }

                    if (srcY + height > getDefinition().images[constants[1]].getHeight()) {
                        height = getDefinition().images[constants[1]].getHeight() - srcY;
                    }

                    // Parts marked constants[0] in paletteData start with transform constants[18];
                    // all other parts start with constants[1].
                    int transform = layer.paletteData[j] == constants[0] ? constants[18] : constants[1];
                    // Mirroring the body toggles each part's transform and reflects its offset
                    // across posX, including the part's width. A part spanning 5 to 15 pixels
                    // right of posX gets offsetX -15, so it then spans from 15 to 5 pixels left of
                    // posX.
                    if (facing == constants[0]) {
                        if (transform == constants[18]) {
                            transform = constants[1];
                            offsetX = -(offsetX + width);
                        } else {
                            transform = constants[18];
                            offsetX = -(offsetX + width);
                        }
                    }

                    gfx.drawRegion(getDefinition().images[constants[1]], srcX, srcY, width, height, transform, posX + offsetX, posY + offsetY, constants[1]);
                }
            }
        } catch (Exception ignored) {
        }
    }

    // integer square root of the squared distance, by Newton iteration
    public static int distance(int aX, int aY, int bX, int bY) {
        int dx = aX - bX;
        int dy = aY - bY;
        int sq;
        // The squares are int, so a coordinate difference above 46340 overflows. A sum that wraps
        // to zero or below takes this early return of constants[1], as does a true zero distance.
        if ((sq = dx * dx + dy * dy) <= 0) {
            return constants[1];
        } else {
            int prev;
            // Starting estimate taken from the squared distance. Each pass of the loop refines it,
            // and the loop stops once two successive estimates differ by no more than
            // constants[0], so the result can be off by up to that much.
            int result = (sq + constants[0]) / constants[18];
            do {
                prev = result;
                result = result / constants[18] + sq / (result << constants[0]);
            } while (Math.abs(prev - result) > constants[0]);
            return result;
        }
    }

    /**
     * Draws the parts of the current layer whose mapFlags entry is non-zero, at the given point
     * and always mirrored: transform constants[18] with offsets reflected across x. Unless state
     * is constants[12], every constants[18] ticks it also advances the palette cycle and so
     * changes frameIndex, which the other painters and updateState read. An exception ends the
     * call.
     */
    public final void paintOverlay(ScaledGraphics gfx, int x, int y) {
        try {
            if (GameCanvas.frameTick % constants[18] == 0 && state != constants[12]) {
                bodyHeight += constants[0];
                // After the last palette entry the index wraps to constants[1], so the layer
                // sequence repeats.
                if (bodyHeight > getDefinition().palette.length - constants[0]) {
                    bodyHeight = constants[1];
                }

                // frameIndex is taken from the palette, so every palette entry must be a valid
                // index into layers.
                frameIndex = getDefinition().palette[bodyHeight];
            }

            LevelData layer = getDefinition().layers[frameIndex];
            for (int j = constants[1]; j < layer.spriteOffsets.length; ++j) {
                if (layer.mapFlags[j] != 0) {
                    Position region = getDefinition().frames[layer.mapTiles[j]];
                    int srcX = region.posX;
                    int srcY = region.posY;
                    int width = region.speed;
                    int height = region.frame;
                    short offsetX = layer.spriteOffsets[j];
                    short offsetY = layer.spriteIndices[j];

                    if (srcX > getDefinition().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }

                    if (srcY > getDefinition().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }

                    if (srcX + width > getDefinition().images[constants[1]].getWidth()) {
                        width = getDefinition().images[constants[1]].getWidth() - srcX;
                    }

                    if (srcY + height > getDefinition().images[constants[1]].getHeight()) {
                        height = getDefinition().images[constants[1]].getHeight() - srcY;
                    }

                    // x minus (offsetX plus width) puts the part on the far side of x. This is the
                    // same reflection paintBack applies when facing is constants[0].
                    gfx.drawRegion(getDefinition().images[constants[1]], srcX, srcY, width, height, constants[18], x + -(offsetX + width), y + (int) offsetY, constants[1]);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Does the same mirrored drawing as paintOverlay, but for parts whose mapFlags entry is 0 and
     * without advancing the palette cycle, so calling it alone leaves frameIndex unchanged.
     */
    public final void paintUnderlay(ScaledGraphics gfx, int x, int y) {
        try {
            LevelData layer = getDefinition().layers[frameIndex];
            for (int j = constants[1]; j < layer.spriteOffsets.length; ++j) {
                if (layer.mapFlags[j] == 0) {
                    Position region = getDefinition().frames[layer.mapTiles[j]];
                    int srcX = region.posX;
                    int srcY = region.posY;
                    int width = region.speed;
                    int height = region.frame;
                    short offsetX = layer.spriteOffsets[j];
                    short offsetY = layer.spriteIndices[j];

                    if (srcX > getDefinition().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }

                    if (srcY > getDefinition().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }

                    if (srcX + width > getDefinition().images[constants[1]].getWidth()) {
                        width = getDefinition().images[constants[1]].getWidth() - srcX;
                    }

                    if (srcY + height > getDefinition().images[constants[1]].getHeight()) {
                        height = getDefinition().images[constants[1]].getHeight() - srcY;
                    }

                    gfx.drawRegion(getDefinition().images[constants[1]], srcX, srcY, width, height, constants[18], x + -(offsetX + width), y + (int) offsetY, constants[1]);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs in state 7 through updateSpecialState, and does nothing while Config.isEnabled() is
     * true. Otherwise it picks frameIndex from the definition's height and then counts
     * attackCooldown down. Once that count is no longer positive, it moves the enemy to state
     * constants[0] if it has a target and done is set or its health is 0. In every other case it
     * moves the enemy back to an attack state.
     */
    private void chooseFrame() {
        if (!Config.isEnabled()) {
            // The first pick depends on dying. Dying enemies whose definition height is one of
            // four listed values get constants[16], constants[45] or constants[54], other dying
            // ones get constants[43], and non-dying ones get constants[18]. The chain below
            // overrides this for listed heights, and unlisted heights keep it.
            frameIndex = this.dying ? (this.getDefinition().height == constants[92] ? constants[16] : (this.getDefinition().height == constants[89] ? constants[16] : (this.getDefinition().height == constants[71] ? constants[45] : (this.getDefinition().height == constants[79] ? constants[54] : constants[43])))) : constants[18];
            if (this.getDefinition().height != constants[19] && this.getDefinition().height != constants[20]) {
                if (this.getDefinition().height == constants[75]) {
                    frameIndex =  constants[111];
                } else if (this.getDefinition().height != constants[107] && this.getDefinition().height != constants[33] && this.getDefinition().height != constants[108] && this.getDefinition().height != constants[109] && this.getDefinition().height != constants[110]) {
                    if (this.getDefinition().height != constants[3] && this.getDefinition().height != constants[21] && this.getDefinition().height != constants[6] && this.getDefinition().height != constants[4] && this.getDefinition().height != constants[22]) {
                        if (this.getDefinition().height != constants[31] && this.getDefinition().height != constants[32]) {
                            if (this.getDefinition().height != constants[25] && this.getDefinition().height != constants[24] && this.getDefinition().height != constants[27] && this.getDefinition().height != constants[7]) {
                                if (this.getDefinition().height == constants[42]) {
                                    frameIndex = constants[43];
                                } else if (this.getDefinition().height == constants[26]) {
                                    frameIndex = constants[17];
                                } else if (this.getDefinition().height == constants[5]) {
                                    frameIndex = constants[8];
                                }
                            } else {
                                frameIndex =  constants[45];
                            }
                        } else {
                            frameIndex =  constants[44];
                        }
                    } else {
                        frameIndex = constants[46];
                    }
                } else {
                    frameIndex =  constants[12];
                }
            } else {
                frameIndex =  constants[12];
            }

            // Each call uses up one tick of the countdown that reset started. While the count is
            // still positive nothing else changes in this call, so the enemy keeps the frame
            // chosen above.
            this.attackCooldown -= constants[0];
            if (this.attackCooldown > 0) {
                if (animations[this.kind].version == 0 || this.posX <= this.homeX - animations[this.kind].kind) {
                    return;
                }
            } else {
                // && binds tighter than ||, so this branch is taken when (target is set and done)
                // or when health is exactly 0.
                if (this.target != null && this.done || this.health == 0) {
                    this.state = constants[0];
                    // knockback takes the target's facing shifted left by constants[12], or
                    // constants[1] when there is no target.
                    this.knockback = this.target != null ? this.target.facing << constants[12] : constants[1];
                    this.cooldown = constants[112];
                    this.delay = constants[1];
                } else {
                    // Otherwise the enemy turns to the opposite of the target's facing and enters
                    // state constants[17], or state constants[18] when it is within constants[47]
                    // of the target on x. All counters are then cleared.
                    this.state = constants[17];
                    if (this.target != null) {
                        this.facing = -this.target.facing;
                        if (FixedTrig.abs(this.posX - this.target.posX) < constants[47]) {
                            this.state = constants[18];
                        }
                    }

                    int cleared = constants[1];
                    this.delay = cleared;
                    this.knockback = cleared;
                    this.cooldown = cleared;
                    this.attackCooldown =  constants[1];
                }

                // Each target is used for one decision only and must be set again for the next.
                this.target = null;
            }
        }

    }

    /**
     * Returns the entry of this kind's animTables row at n modulo the row length. A kind below
     * constants[3], a missing or empty row, or a negative n (which gives a negative remainder)
     * raises an exception that is turned into constants[1].
     */
    private int sampleTable(int n) {
        try {
            int slot = n % animTables[this.kind - constants[3]].length;
            return animTables[this.kind - constants[3]][slot];
        } catch (Exception e) {
            return constants[1];
        }
    }

    /**
     * Only a living enemy reacts: it starts a countdown of constants[45] chooseFrame calls and
     * enters state constants[46]. An enemy with zero or negative health is left unchanged.
     */
    public final void reset() {
        if (health > 0) {
            this.attackCooldown = constants[45];
            this.state = constants[46];
        }
    }

    /**
     * Handles state 3 when chaseTarget or anchor3 is set. Phase 0 (cooldown 0) faces the aim
     * point, plays the statusMode animation when dying and spawns its effect near the end, and
     * switches to the return phase once the enemy leaves its home range. Phase constants[0] walks
     * home and ends in state constants[18].
     */
    private void updateMovement3() {
        if (this.cooldown == 0) {
            // The aim point defaults to (constants[1], constants[1]). anchor3 is read second, so
            // it wins when both targets are set.
            int tx = constants[1];
            int ty = constants[1];
            if (chaseTarget != null) {
                tx = chaseTarget.posX;
                ty = chaseTarget.posY;
            }
            if ( anchor3 != null) {
                tx = anchor3.posX;
                ty = anchor3.posY;
            }
            // aimMode is overwritten with statusMode, and the animation below indexes chunkOffsets
            // by that value, so the statusMode given to setStatus must be a valid row.
            aimMode = statusMode;
            facing = posX >= tx ? constants[1] : constants[0];
            if (this.dying) {
                ++animFrame;
                // At the end of the row the animation wraps, the enemy enters state constants[18],
                // and both targets and the phase counters are cleared.
                if (animFrame >= animations[kind].chunkOffsets[aimMode].length) {
                    animFrame = constants[1];
                    this.state = constants[18];
                    chaseTarget = null;
                    anchor3 = null;
                    cooldown = constants[1];
                    knockback = constants[1];
                }

                // The effect fires when animFrame is constants[18] below the row length.
                // updateMovement fires at the row length minus constants[0] instead.
                if (animFrame == animations[kind].chunkOffsets[aimMode].length - constants[18]) {
                    if (flagByte == 0) {
                        // effectId constants[2] is replaced by constants[144]. The direction byte
                        // is constants[2] when facing is 0 and constants[0] otherwise.
                        AnimatedEffect.spawnDirected(
                                effectId == constants[2] ? constants[144] : (int) effectId, tx, ty,
                                constants[0], (byte) (facing == 0 ? constants[2] : constants[0])
                        );
                    }
                    else if (this.flagByte == constants[0] && this.effectId >= 0) {
                        AnimatedSprite.start(this.effectId, tx, ty, (byte) constants[0], (short) constants[2], this.facing == 0 ? constants[2] : constants[0]);
                    }
                }
                // Indexes by statusMode, which equals aimMode after the copy above.
                frameIndex = animations[kind].chunkOffsets[statusMode][animFrame];
            }
            // With a non-zero version, each tick closes the x gap by its quotient over
            // constants[12]. This happens only while canChase and blocked are both set and the
            // enemy is not stunned.
            if (animations[this.kind].version != 0 && !this.stunned && this.canChase && this.blocked) {
                this.posX += (tx - this.posX) / constants[12];
            }

            // animations[kind].kind is the half-width of the home range here. Leaving it on either
            // side starts the return phase from the next call.
            if (posX > homeX + animations[kind].kind) {
                this.cooldown = constants[0];
            }

            if (posX < homeX - animations[kind].kind) {
                this.cooldown = constants[0];
            }
        } else if (this.cooldown == constants[0]) {
            // The walk home needs canChase and blocked both clear, the opposite of the approach
            // step. Each tick covers the remaining distance divided by constants[45].
            if (animations[this.kind].version != 0 && !this.stunned && !this.canChase && !this.blocked) {
                this.posX += (this.homeX - this.posX) / constants[45];
                this.posY += (this.homeY - this.posY) / constants[45];
            }

            // Within constants[17] of home on both axes, the return ends in state constants[18]
            // with the frame and counters cleared. Here knockback is cleared, where updateMovement
            // clears subState.
            if (FixedTrig.abs(this.homeX - this.posX) < constants[17] && FixedTrig.abs(this.homeY - this.posY) < constants[17]) {
                this.state = constants[18];
                this.animFrame = constants[1];
                this.cooldown = constants[1];
                this.knockback = constants[1];
            }
        }
    }

    /**
     * Returns the last enemy, in SpriteTable.enemies order, whose state is neither 0 nor
     * constants[0], whose health is positive and whose category is not constants[12]. No distance
     * is measured. A match that is not dying also becomes BaseTask's target. Returns null when
     * nothing matches.
     */
    public static Enemy findNearest() {
        Enemy nearest = null;
        // scan sprite table for alive enemies
        for (int i = constants[1]; i < SpriteTable.enemies.size(); i++) {
            // Each test fetches and casts the element again, so the list must hold only Enemy
            // objects or the cast fails.
            if (((Enemy) SpriteTable.enemies.elementAt(i)).state != 0
                    && ((Enemy) SpriteTable.enemies.elementAt(i)).state != constants[0]
                    && ((Enemy) SpriteTable.enemies.elementAt(i)).health > 0
                    && ((Enemy) SpriteTable.enemies.elementAt(i)).category != constants[12]) {
                nearest = (Enemy) SpriteTable.enemies.elementAt(i);
            }
        }

        // The category test repeats the filter above, so only the dying check can reject the match
        // here.
        if (nearest != null && !nearest.dying && nearest.category != constants[12]) {
            BaseTask.setTarget(nearest);
        }

        return nearest;
    }

    /**
     * Starts an attack on goal. It queues a hit through attackPending, clears the phase counters,
     * enters state constants[12] and sets aimMode to constants[1]. The starting animFrame is
     * chosen per kind, and kinds constants[40] and constants[42] start at a time-dependent slot
     * from mapFrameSlot.
     */
    public final void setGoal(Player goal) {
        this.attackPending = constants[0] != 0;
        this.anchor = goal;
        this.cooldown = constants[1];
        this.knockback = constants[1];
        this.state = constants[12];
        // Starting frames by kind are as follows. Kinds constants[19] and constants[20] start at
        // constants[1], the next group at constants[44], the constants[107] group at
        // constants[18], and kind constants[5] at constants[46]. The constants[25] group starts at
        // constants[12], the constants[26] group at constants[45], and the remaining kinds at
        // constants[1].
        if (this.kind != constants[19] && this.kind != constants[20]) {
            if (this.kind != constants[3] && this.kind != constants[21] && this.kind != constants[6] && this.kind != constants[4]) {
                if (this.kind != constants[107] && this.kind != constants[108] && this.kind != constants[109] && this.kind != constants[110]) {
                    if (this.kind == constants[5]) {
                        this.animFrame = constants[46];
                    } else if (this.kind != constants[25] && this.kind != constants[27] && this.kind != constants[28] && this.kind != constants[30] && this.kind != constants[29]) {
                        if (this.kind != constants[26] && this.kind != constants[33] && this.kind != constants[41]) {
                            if (this.kind != constants[40] && this.kind != constants[3] && this.kind != constants[5] && this.kind != constants[21] && this.kind != constants[4] && this.kind != constants[42]) {
                                this.animFrame = constants[1];
                            } else {
                                this.animFrame = mapFrameSlot(GameCanvas.frameTick);
                            }
                        } else {
                            this.animFrame =  constants[45];
                        }
                    } else {
                        this.animFrame =  constants[12];
                    }
                } else {
                    this.animFrame =  constants[18];
                }
            } else {
                this.animFrame = constants[44];
            }
        } else {
            this.animFrame =  constants[1];
        }
        aimMode = constants[1];
    }



    private LabeledPoint animation;
    /**
     * Cached image size used for the bar width, marker positions and effect offsets. While it is
     * 0, draw fills it once from image 0. Dying enemies get constants[63] on every draw instead.
     */
    public int width;
    public int height;

    private int facingStep;


    public Player bar;




    /**
     * Index into Player.frameData that is added to the drawn y. It stays at its default 0 for
     * kinds that never advance it, so those kinds still take entry 0.
     */
    private byte bobIndex;

    // shared table of numeric constants





    public final void draw(ScaledGraphics graphics) {
        // always false

        if (isVisible()) {
            // Bobbing changes only the drawn y, not posY. The layered branch for kinds from
            // constants[113] up draws at posY and so ignores the bob.
            int y = posY;
            // these kinds bob up and down using the shared offset table
            if (kind == constants[114] || kind == constants[115] || kind == constants[116] || kind == constants[117]) {
                bobIndex += constants[0];
                if (bobIndex > Player.frameData.length - constants[0]) {
                    bobIndex = (byte) constants[1];
                }
            }

            if (bobIndex >= 0) {
                y += Player.frameData[bobIndex];
            }

            SpriteData2 sprite = animations[kind];
            // Non-dying enemies measure image 0 once and keep that size. Dying ones are set to
            // constants[63] by constants[63] on every draw.
            if (!dying) {
                if (width == 0) {
                    width = ScaledGraphics.getImageWidth(sprite.images[constants[1]]);
                }

                if (height == 0) {
                    height = ScaledGraphics.getImageHeight(sprite.images[constants[1]]);
                }
            } else {
                width = constants[63];
                height = constants[63];
            }

            drawOffset(graphics, posX, y, constants[1]);

            try {
                // A facing above 0 draws the image unmirrored with transform constants[1], and a
                // zero or negative facing mirrors it with constants[18]. Kind constants[119] is
                // never mirrored.
                int transform = facing > 0 ? constants[1] : constants[18];
                if (kind == constants[119]) {
                    transform = constants[1];
                }

                // Read as (kind is neither constants[13] nor constants[14]) or (state is not
                // constants[0]). Only those two kinds in state constants[0] take the shrinking
                // branch at the end.
                if (kind != constants[13] && kind != constants[14] || state != constants[0]) {
                    if (dying) {
                        if (getDefinition().layers != null) {
                            // Below kind constants[113], every part of the layer is drawn without
                            // the mapFlags split or clipping, and each part is raised by
                            // constants[0]. With facing above 0, parts are drawn unmirrored at
                            // their offsets with anchor constants[52]. Otherwise they are drawn
                            // mirrored at negated offsets with anchor constants[47].
                            if (kind < constants[113]) {
                                LevelData layer = getDefinition().layers[frameIndex];

                                for (int part = constants[1]; part < layer.spriteOffsets.length; part++) {
                                    SpriteData2 definition = getDefinition();
                                    byte tile = layer.mapTiles[part];
                                    Position frame = definition.frames[tile];
                                    if (facing > 0) {
                                        graphics.drawRegion(getDefinition().images[constants[1]], frame.posX, frame.posY, frame.speed, frame.frame, constants[1],
                                                posX + layer.spriteOffsets[part], y + layer.spriteIndices[part] - constants[0], constants[52]);
                                    } else {
                                        graphics.drawRegion(getDefinition().images[constants[1]], frame.posX, frame.posY, frame.speed, frame.frame, constants[18],
                                                posX - layer.spriteOffsets[part], y + layer.spriteIndices[part] - constants[0], constants[47]);
                                    }
                                }
                            } else {
                                // From kind constants[113] up, the body is drawn in two passes at
                                // posX and posY. This inline pass draws the non-zero mapFlags
                                // parts and advances the palette cycle as paintOverlay does, then
                                // paintBack draws the zero parts on top. An exception in this pass
                                // is swallowed, so paintBack still runs.
                                ScaledGraphics out = graphics;
                                Enemy self = this;

                                try {
                                    // advance the layer cycle every other tick
                                    if (GameCanvas.frameTick % constants[18] == 0 && self.state != constants[12]) {
                                        self.bodyHeight += constants[0];
                                        if (self.bodyHeight > self.getDefinition().palette.length - constants[0]) {
                                            self.bodyHeight = constants[1];
                                        }

                                        self.frameIndex = self.getDefinition().palette[self.bodyHeight];
                                    }

                                    LevelData layer = self.getDefinition().layers[self.frameIndex];
                                    for (int part = constants[1]; part < layer.spriteOffsets.length; part++) {
                                        if (layer.mapFlags[part] != 0) {
                                            SpriteData2 definition = self.getDefinition();
                                            byte tile = layer.mapTiles[part];
                                            Position frame;
                                            int srcX = (frame = definition.frames[tile]).posX;
                                            int srcY = frame.posY;
                                            int srcWidth = frame.speed;
                                            int srcHeight = frame.frame;
                                            int offsetX = layer.spriteOffsets[part];
                                            short offsetY = layer.spriteIndices[part];

                                            // keep the source region inside the image
                                            if (srcX > self.getDefinition().images[constants[1]].getWidth()) {
                                                srcX = constants[1];
                                            }

                                            if (srcY > self.getDefinition().images[constants[1]].getHeight()) {
                                                srcY = constants[1];
                                            }

                                            if (srcX + srcWidth > self.getDefinition().images[constants[1]].getWidth()) {
                                                srcWidth = self.getDefinition().images[constants[1]].getWidth() - srcX;
                                            }

                                            if (srcY + srcHeight > self.getDefinition().images[constants[1]].getHeight()) {
                                                srcHeight = self.getDefinition().images[constants[1]].getHeight() - srcY;
                                            }

                                            int flip = layer.paletteData[part] == constants[0] ? constants[18] : constants[1];

                                            // Facing constants[0] mirrors the whole body. Each
                                            // part's flip is toggled and its x offset is moved to
                                            // the other side of posX, with the part's width
                                            // included so the part covers the mirrored span.
                                            if (self.facing == constants[0]) {
                                                if (flip == constants[18]) {
                                                    flip = constants[1];
                                                    offsetX = -(offsetX + srcWidth);
                                                } else {
                                                    flip = constants[18];
                                                    offsetX = -(offsetX + srcWidth);
                                                }
                                            }

                                            out.drawRegion(self.getDefinition().images[constants[1]], srcX, srcY, srcWidth, srcHeight, flip,
                                                    self.posX + offsetX, self.posY + offsetY, constants[1]);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }

                                paintBack(graphics);
                            }
                        }
                    } else if (kind == constants[3] && state != constants[8]) {
                        // Non-dying enemies draw the whole image sprite.images[frameIndex], so
                        // frameIndex must be a valid index into the loaded images. A missing image
                        // throws, and the catch below then also skips drawPlain.
                        graphics.drawRegion(sprite.images[frameIndex], constants[1], constants[1], ScaledGraphics.getImageWidth(sprite.images[frameIndex]), ScaledGraphics.getImageHeight(sprite.images[frameIndex]), transform, posX, y, LookupTables.limitA);
                    } else {
                        graphics.drawRegion(sprite.images[frameIndex], constants[1], constants[1], ScaledGraphics.getImageWidth(sprite.images[frameIndex]), ScaledGraphics.getImageHeight(sprite.images[frameIndex]), transform, posX, y, LookupTables.limitA);
                    }
                } else {
                    // shrink the sprite over time since createdAt
                    long now;
                    // The height shrinks in steps measured from createdAt: full height before 400
                    // ms, a constants[12]/constants[17] share before 800 ms, and 1/constants[12]
                    // before 1200 ms. After 1200 ms no body is drawn. At 600 ms after reset2, for
                    // example, the middle size is drawn.
                    if ((now = System.currentTimeMillis()) - createdAt < 400L) {
                        graphics.drawRegion(sprite.images[frameIndex], constants[1], constants[1], ScaledGraphics.getImageWidth(sprite.images[frameIndex]), ScaledGraphics.getImageHeight(sprite.images[frameIndex]), transform, posX, y, LookupTables.limitA);
                    } else if (now - createdAt < 800L) {
                        graphics.drawRegion(sprite.images[frameIndex], constants[1], constants[1], ScaledGraphics.getImageWidth(sprite.images[frameIndex]), constants[12] * ScaledGraphics.getImageHeight(sprite.images[frameIndex]) / constants[17], transform, posX, y, LookupTables.limitA);
                    } else if (now - createdAt < 1200L) {
                        graphics.drawRegion(sprite.images[frameIndex], constants[1], constants[1], ScaledGraphics.getImageWidth(sprite.images[frameIndex]), ScaledGraphics.getImageHeight(sprite.images[frameIndex]) / constants[12], transform, posX, y, LookupTables.limitA);
                    }

                    // A ring sprite cycles with frameTick modulo constants[8]. Remainders of at
                    // least constants[44] draw no ring.
                    if (GameCanvas.frameTick % constants[8] < constants[18]) {
                        SpriteCache.drawSpriteSimple(graphics, constants[120], posX, y, constants[1], LookupTables.limitA);
                    } else if (GameCanvas.frameTick % constants[8] < constants[45]) {
                        SpriteCache.drawSpriteSimple(graphics, constants[121], posX, y, constants[1], LookupTables.limitA);
                    } else if (GameCanvas.frameTick % constants[8] < constants[44]) {
                        SpriteCache.drawSpriteSimple(graphics, constants[122], posX, y, constants[1], LookupTables.limitA);
                    }
                }

                drawPlain(graphics, posX, y, constants[1]);
            } catch (Exception ignored) {
            }

            int barY = y;
            // The bar and the raised labels appear only for the local player's current action
            // target, and not in state constants[0]. Every other enemy draws its labels and
            // markers lower.
            if (Player.getLocalPlayer().actionTarget != null && Player.getLocalPlayer().actionTarget.equals(this) && state != constants[0]) {
                // health bar above the selected enemy
                if (dying) {
                    int max;
                    // The bar's full value is the larger of level and health, so the percentage
                    // never exceeds 100. Level 80 with health 60 gives 75, and health 120 against
                    // level 80 gives 100.
                    if ((max = level) < health) {
                        max = health;
                    }

                    // health is multiplied by 100 as a long, so large health values cannot
                    // overflow before the division.
                    int percent = (int) (health * 100L / max);
                    int barWidth = width;
                    int barHeight = constants[45];
                    // The three labelled icons and all dying enemies get bar height constants[44]
                    // instead of constants[45], and the width grows by its quotient over
                    // constants[18]. After that, 2 pixels are added in every case.
                    if (icon == constants[0] || icon == constants[18] || icon == constants[12] || dying) {
                        barHeight = constants[44];
                        barWidth += barWidth / constants[18];
                    }

                    barWidth += 2;
                    int fillWidth;
                    // The fill is never narrower than constants[18], so a living enemy with a tiny
                    // percentage still shows some fill.
                    if ((fillWidth = barWidth * percent / constants[9]) < constants[18]) {
                        fillWidth = constants[18];
                    }

                    // Two kinds draw the bar constants[52] higher, and two others show a sprite in
                    // place of the bar.
                    if (kind == constants[73] || kind == constants[79]) {
                        barY = y - constants[52];
                    }

                    if (kind == constants[57] || kind == constants[85]) {
                        SpriteCache.drawSpriteSimple(graphics, constants[124], posX, barY - height, constants[1], constants[125]);
                    } else {
                        // Three rectangles share one box: the background in constants[123], the
                        // fill in the getRank colour, and the outline in constants[1].
                        graphics.setColor(constants[123]);
                        graphics.fillRect(posX - barWidth / constants[18] - constants[0], barY - height - constants[54], barWidth, barHeight);
                        graphics.setColor(getRank());
                        graphics.fillRect(posX - barWidth / constants[18] - constants[0], barY - height - constants[54], fillWidth, barHeight);
                        graphics.setColor(constants[1]);
                        graphics.drawRect(posX - barWidth / constants[18] - constants[0], barY - height - constants[54], barWidth, barHeight);
                    }
                } else {
                    int max;
                    if ((max = level) < health) {
                        max = health;
                    }

                    int percent = (int) (health * 100L / max);
                    int barWidth = width;
                    // Non-dying kinds above constants[56] start from width divided by
                    // constants[18], and the icon widening below then builds on that.
                    if (kind > constants[56]) {
                        barWidth = width / constants[18];
                    }

                    int barHeight = constants[45];
                    if (icon == constants[0] || icon == constants[18] || icon == constants[12] || dying) {
                        barHeight = constants[44];
                        barWidth += barWidth / constants[18];
                    }

                    barWidth += 2;
                    int fillWidth;
                    if ((fillWidth = barWidth * percent / constants[9]) < constants[18]) {
                        fillWidth = constants[18];
                    }

                    if (kind == constants[73] || kind == constants[79]) {
                        barY = y - constants[52];
                    }

                    if (kind == constants[57] || kind == constants[85]) {
                        SpriteCache.drawSpriteSimple(graphics, constants[124], posX, barY - height, constants[1], constants[125]);
                    } else {
                        graphics.setColor(constants[123]);
                        graphics.fillRect(posX - barWidth / constants[18] - constants[0], barY - height - constants[54], barWidth, barHeight);
                        graphics.setColor(getRank());
                        graphics.fillRect(posX - barWidth / constants[18] - constants[0], barY - height - constants[54], fillWidth, barHeight);
                        graphics.setColor(constants[1]);
                        graphics.drawRect(posX - barWidth / constants[18] - constants[0], barY - height - constants[54], barWidth, barHeight);
                    }
                }

                // With a bar shown, the label sits constants[126] above the head. The attacking
                // marker sits constants[128] above it when a label is present and constants[53]
                // above it when none is.
                if (icon > 0) {
                    if (icon == constants[0]) {
                        BitmapFont.labelFont.drawString(graphics, StringTable.labels[icon], posX, barY - height - constants[126], constants[18], BitmapFont.tinyFont);
                    } else if (icon == constants[18]) {
                        BitmapFont.labelFont.drawString(graphics, StringTable.labels[icon], posX, barY - height - constants[126], constants[18], BitmapFont.tinyFont);
                    } else if (icon == constants[12]) {
                        BitmapFont.captionFont.drawString(graphics, StringTable.labels[icon], posX, barY - height - constants[126], constants[18], BitmapFont.tinyFont);
                    }

                    if (attacking) {
                        SpriteCache.drawSpriteSimple(graphics, constants[127], posX, barY - height - constants[128], constants[1], constants[125]);
                    }
                } else if (attacking) {
                    SpriteCache.drawSpriteSimple(graphics, constants[127], posX, barY - height - constants[53], constants[1], constants[125]);
                }
            } else if (icon > 0) {
                if (icon == constants[0]) {
                    BitmapFont.labelFont.drawString(graphics, StringTable.labels[icon], posX, y - height - constants[52], constants[18], BitmapFont.tinyFont);
                } else if (icon == constants[18]) {
                    BitmapFont.labelFont.drawString(graphics, StringTable.labels[icon], posX, y - height - constants[52], constants[18], BitmapFont.tinyFont);
                } else if (icon == constants[12]) {
                    BitmapFont.captionFont.drawString(graphics, StringTable.labels[icon], posX, y - height - constants[52], constants[18], BitmapFont.tinyFont);
                }

                if (attacking) {
                    SpriteCache.drawSpriteSimple(graphics, constants[127], posX, y - height - constants[129], constants[1], constants[125]);
                }
            } else if (attacking) {
                SpriteCache.drawSpriteSimple(graphics, constants[127], posX, y - height - constants[17], constants[1], constants[125]);
            }

            // The stun marker is drawn at mid-height and switches between two sprites with
            // frameTick modulo constants[18].
            if (stunned) {
                if (GameCanvas.frameTick % constants[18] == 0) {
                    SpriteCache.drawSpriteSimple(graphics, constants[130], posX, y - height / constants[18], constants[1], constants[12]);
                } else {
                    SpriteCache.drawSpriteSimple(graphics, constants[131], posX, y - height / constants[18], constants[1], constants[12]);
                }
            }

            if (canChase) {
                SpriteCache.drawSpriteSimple(graphics, constants[132], posX, y, constants[1], constants[125]);
            }

            // The blocked marker cycles through three sprites by frameTick modulo constants[44].
            // Remainders 0 and constants[0] draw constants[135], constants[18] and constants[12]
            // draw constants[134], and constants[45] and constants[17] draw constants[133]. Any
            // other remainder draws nothing.
            if (blocked) {
                int phase;
                if ((phase = GameCanvas.frameTick % constants[44]) != 0 && phase != constants[0]) {
                    if (phase != constants[18] && phase != constants[12]) {
                        if (phase == constants[45] || phase == constants[17]) {
                            SpriteCache.drawSpriteSimple(graphics, constants[133], posX, y - height - constants[17], constants[1], constants[12]);
                        }
                    } else {
                        SpriteCache.drawSpriteSimple(graphics, constants[134], posX, y - height - constants[17], constants[1], constants[12]);
                    }
                } else {
                    SpriteCache.drawSpriteSimple(graphics, constants[135], posX, y - height - constants[17], constants[1], constants[12]);
                }
            }

            // Sixteen tested remainders of frameTick modulo constants[49] place four sprites in
            // turn at four spots: upper left, top right, left at the feet and lower right.
            // Remainders without a branch draw nothing.
            if (passive) {
                // one sprite per tick, cycling around the body
                int phase = GameCanvas.frameTick % constants[49];
                if (phase == 0) {
                    SpriteCache.drawSpriteSimple(graphics, constants[136], posX - width / constants[18], y - height + height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[0]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[137], posX - width / constants[18], y - height + height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[18]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[138], posX - width / constants[18], y - height + height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[12]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[139], posX - width / constants[18], y - height + height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[45]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[136], posX + width / constants[18], y - height, constants[1], constants[12]);
                } else if (phase == constants[17]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[137], posX + width / constants[18], y - height, constants[1], constants[12]);
                } else if (phase == constants[44]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[138], posX + width / constants[18], y - height, constants[1], constants[12]);
                } else if (phase == constants[46]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[139], posX + width / constants[18], y - height, constants[1], constants[12]);
                } else if (phase == constants[8]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[136], posX - width / constants[18], y, constants[1], constants[12]);
                } else if (phase == constants[16]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[137], posX - width / constants[18], y, constants[1], constants[12]);
                } else if (phase == constants[43]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[138], posX - width / constants[18], y, constants[1], constants[12]);
                } else if (phase == constants[140]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[139], posX - width / constants[18], y, constants[1], constants[12]);
                } else if (phase == constants[54]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[136], posX + width / constants[18], y - height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[111]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[137], posX + width / constants[18], y - height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[118]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[138], posX + width / constants[18], y - height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[53]) {
                    SpriteCache.drawSpriteSimple(graphics, constants[139], posX + width / constants[18], y - height / constants[45], constants[1], constants[12]);
                }
            }

        }
    }

    /**
     * Sets health to constants[1] and stamps createdAt for the shrinking draw. Both branches set
     * done from constants[0] != 0. Without a target, the enemy also enters state constants[0] with
     * cooldown constants[112] and delay cleared, and facingStep becomes the negated facing shifted
     * by constants[18].
     */
    public final void reset2() {
        // always false

        health = constants[1];
        createdAt = System.currentTimeMillis();
        if (target != null) {
            done = (constants[0] != 0);
        } else {
            done = constants[0] != 0;
            health = constants[1];
            state = constants[0];
            cooldown = constants[112];
            facingStep = -facing << constants[18];
            delay = constants[1];
        }
    }





    private static long timeCounter;
    /**
     * Decoded text that initConstants splits into four-character groups. initEncodedTable sets it
     * once during class initialization.
     */
    private static String encodedTable;


    /**
     * Row selector from setStatus. Both movement helpers copy it into aimMode and use it to pick
     * the chunkOffsets row.
     */
    private byte statusMode;
    private int subState;

    /**
     * Points the enemy at a LabeledPoint. aimMode constants[0] makes state 3 aim at structure's x
     * and y, and a close strike then sets structure.flag. The enemy enters state constants[12]
     * with a fresh phase.
     */
    public final void setLevel(LabeledPoint levelId) {
        this.structure = levelId;
        this.cooldown = constants[1];
        this.subState = constants[1];
        this.state = constants[12];
        this.aimMode = constants[0];
    }

    /**
     * Returns this kind's frameData entry at index modulo the row length. Six kinds always get
     * constants[1]. Any exception, including a kind below constants[3] or an empty row, also
     * yields constants[1].
     */
    private int lookupFrameData(int index) {
        try {
            index %= frameData[this.kind - constants[3]].length;
            if ((this.kind == constants[84]) || (this.kind == constants[86]) || (this.kind == constants[87]) || (this.kind == constants[88]) || (this.kind == constants[89]) || (this.kind == constants[92])) {
                index = constants[1];
            } else {
                index = frameData[this.kind - constants[3]][index];
            }
            return index;
        } catch (Exception e) {
        }
        return constants[1];
    }

    /**
     * Maps a tick count to a frame for seven kinds. The slot is index modulo constants[17], and
     * each kind lists its own frame for literal slots 0 to 4 (kind constants[24] only for 0 to 3).
     * Other slots, including negative remainders, and all other kinds return constants[1].
     */
    private int mapFrameSlot(int index) {
        int slot = index % constants[17];
        if (this.kind == constants[24]) {
            switch (slot) {
                case 0:
                    return constants[17];
                case 1:
                    return constants[44];
                case 2:
                    return constants[46];
                case 3:
                    return constants[8];
                default:
                    break;
            }
        } else if (this.kind == constants[3]) {
            switch (slot) {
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
                default:
                    break;
            }
        } else if (this.kind == constants[4]) {
            switch (slot) {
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
                default:
                    break;
            }
        } else if (this.kind == constants[5]) {
            switch (slot) {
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
                default:
                    break;
            }
        } else if (this.kind == constants[21]) {
            switch (slot) {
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
                default:
                    break;
            }
        } else if (this.kind == constants[6]) {
            switch (slot) {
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
                default:
                    break;
            }
        } else if (this.kind == constants[42]) {
            switch (slot) {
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
                default:
                    break;
            }
        }
        return constants[1];
    }

    /**
     * Fills encodedTable from the packed byte array through decodeString. It runs first in the
     * static initializer because initConstants reads its result.
     */
    private static void initEncodedTable() {
        encodedTable = decodeString(new byte[]{});
    }

    /**
     * Runs near the end of every active updateState tick. For chaseTarget and then anchor3, it
     * closes the gap by its quotient over constants[45] each tick and faces the target. On arrival
     * it spawns the status effect at the target and drops that target. A dying enemy does not move
     * and is put in state constants[12] instead.
     */
    private void moveTowardTarget() {
        if (this.chaseTarget != null) {
            if (this.dying) {
                this.state = constants[12];
            } else {
                int dx = this.chaseTarget.posX - this.posX;
                int dy = this.chaseTarget.posY - this.posY;
                this.posX += dx / constants[45];
                this.posY += dy / constants[45];
                this.facing = this.posX >= this.chaseTarget.posX ? constants[1] : constants[0];
                // Parsed as: target state constants[0], or target state 0, or close on both axes.
                // The gap tested is the one measured before this tick's step. Integer division
                // gives no step once a gap is smaller than constants[45], so arrival then depends
                // on the target's state or the constants[52] window.
                if ((this.chaseTarget.state == constants[0]) || (this.chaseTarget.state == 0) || (FixedTrig.abs(dx) < constants[52]) && (FixedTrig.abs(dy) < constants[52])) {
                    // flagByte 0 uses Sound.spawnAt, and constants[0] uses AnimatedSprite when
                    // effectId is not negative. The direction byte is constants[2] when facing is
                    // 0.
                    if (this.flagByte == 0) {
                        Sound.spawnAt(effectId == constants[2] ? constants[144] : effectId,
                                chaseTarget.posX,
                                chaseTarget.posY,
                                facing == 0 ? constants[2] : constants[0]);
                    } else if ((this.flagByte == constants[0]) && (effectId >= 0)) {
                        AnimatedSprite.start(effectId, this.chaseTarget.posX, this.chaseTarget.posY, (byte) constants[0], (short) constants[2], facing == 0 ? constants[2] : constants[0]);
                    }
                    this.chaseTarget = null;
                }
            }
        }
        if (this.anchor3 != null) {
            if (this.dying) {
                this.state = constants[12];
            } else {
                int dx = this.anchor3.posX - this.posX;
                int dy = this.anchor3.posY - this.posY;
                this.posX += dx / constants[45];
                this.posY += dy / constants[45];
                this.facing = this.posX >= this.anchor3.posX ? constants[1] : constants[0];
                // For a Player target, the end condition reads actionState constants[17] or
                // constants[118] instead of state.
                if ((this.anchor3.actionState == constants[17]) || (this.anchor3.actionState == constants[118]) || ((FixedTrig.abs(dx) < constants[52]) && (FixedTrig.abs(dy) < constants[52]))) {
                    if (this.flagByte == 0) {
                        Sound.spawnAt(effectId == constants[2] ? constants[144] : effectId,
                                anchor3.posX,
                                anchor3.posY,
                                facing == 0 ? constants[2] : constants[0]);
                    } else if ((this.flagByte == constants[0]) && (effectId >= 0)) {
                        AnimatedSprite.start(effectId, this.anchor3.posX, this.anchor3.posY, (byte) constants[0], (short) constants[2], facing == 0 ? constants[2] : constants[0]);
                    }
                    this.anchor3 = null;
                }
            }
        }
    }

    /**
     * Each test calls Player.getLocalPlayer() again, so a local player must exist whenever this
     * runs.
     */
    protected static boolean isTargetVisible() {
        if ((Player.getLocalPlayer().maxSteps > 0) && (Player.getLocalPlayer().actionState != constants[118]) && (Player.getLocalPlayer().actionState != constants[17])) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    /**
     * Searches SpriteTable.list from the highest index down and returns the first enemy whose
     * jitter equals uid, or null. It compares jitter rather than the uid field that
     * findActiveByUid uses, and it does not skip dying enemies. Null elements are passed over, and
     * every element is cast to Enemy.
     */
    public static Enemy findByUid(int uid) {
        for (int i = SpriteTable.list.size() - constants[0]; i >= 0; i--) {
            Enemy enemy;
            if (((enemy = (Enemy) SpriteTable.list.elementAt(i)) != null) && (enemy.jitter == uid)) {
                return enemy;
            }
        }
        return null;
    }

    /**
     * Sets the three values the attack helpers read together: effectId (what to spawn, negative
     * for none), statusMode (the chunkOffsets row and aim mode) and flagByte (how to spawn).
     */
    public final void setStatus(short value, byte mode, byte flag) {
        this.effectId = value;
        this.statusMode = mode;
        this.flagByte = flag;
    }

    /**
     * Plays one sound per kind. Most kinds play on the local player, while kinds constants[81],
     * constants[82] and constants[55] play on anchor. Kinds constants[73] and constants[74] pass
     * constants[18] as the last argument where the others pass constants[0]. The first matching
     * test returns, and unlisted kinds play nothing.
     */
    public final void updateAnimation() {
        if (this.kind == constants[64]) {
            Sound.playOn(constants[96], Player.getLocalPlayer(), constants[0]);
            return;
        }
        if (this.kind == constants[61]) {
            Sound.playOn(constants[62], Player.getLocalPlayer(), constants[0]);
            return;
        }
        if (this.kind == constants[68]) {
            Sound.playOn(constants[70], Player.getLocalPlayer(), constants[0]);
            return;
        }
        if (this.kind == constants[71]) {
            Sound.playOn(constants[72], Player.getLocalPlayer(), constants[0]);
            return;
        }
        if ((this.kind == constants[73]) || (this.kind == constants[74])) {
            Sound.playOn(constants[105], Player.getLocalPlayer(), constants[18]);
            return;
        }
        if ((this.kind == constants[75]) || (this.kind == constants[76])) {
            Sound.playOn(constants[104], Player.getLocalPlayer(), constants[0]);
            return;
        }
        if ((this.kind == constants[77]) || (this.kind == constants[78])) {
            Sound.playOn(constants[104], Player.getLocalPlayer(), constants[0]);
            return;
        }
        if (this.kind == constants[79]) {
            Sound.playOn(constants[99], Player.getLocalPlayer(), constants[0]);
            return;
        }
        if ((this.kind == constants[81]) || (this.kind == constants[82])) {
            Sound.playOn(constants[103], this.anchor, constants[0]);
            return;
        }
        if (this.kind == constants[55]) {
            Sound.playOn(constants[145], this.anchor, constants[0]);
            return;
        }
        if (this.kind == constants[55]) {
            Sound.playOn(constants[146], this.anchor, constants[0]);
            return;
        }
    }

    /**
     * Returns the sprite data for this kind (layers, frames, images, palette). getData returns the
     * separate EnemyDefinition at the same index.
     */
    public final SpriteData2 getDefinition() {
        return animations[this.kind];
    }

    /**
     * Setting another Enemy makes moveTowardTarget walk onto it each tick and routes state 3 to
     * updateMovement3. Passing null turns both off unless anchor3 is set.
     */
    public final void setChaseTarget(Enemy target) {
        this.chaseTarget = target;
    }

    /**
     * Performs the same cyclic row lookup as lookupFrameData, but on bufferTables and with no
     * per-kind override. Exceptions give constants[1].
     */
    private int lookupSecondaryData(int index) {
        try {
            index %= bufferTables[this.kind - constants[3]].length;
            index = bufferTables[this.kind - constants[3]][index];
            return index;
        } catch (Exception e) {
        }
        return constants[1];
    }

    // Phase 0 acts on the anchor until it leaves its home range; phase 1 walks back home.
    private void updateMovement() {
        // Used in state 3 when effectId is not negative and no chase target is set. It aims at
        // anchor, which must therefore be non-null. It differs from updateMovement3 in three ways.
        // facing changes only when the sprite's count is positive, a non-dying enemy plays the
        // effect sound on every tick of phase 0, and the animation end resets subState instead of
        // knockback.
        if (this.cooldown == 0) {
            int tx = this.anchor.posX;
            int ty = anchor.posY;
            this.aimMode = this.statusMode;
            if (animations[this.kind].count > 0) {
                this.facing = this.posX >= tx ? constants[1] : constants[0];
            }
            if (this.dying) {
                this.animFrame += constants[0];
                if (this.animFrame >= animations[this.kind].chunkOffsets[this.aimMode].length) {
                    this.animFrame = constants[1];
                    this.state = constants[18];
                    this.chaseTarget = null;
                    this.anchor3 = null;
                    this.cooldown = constants[1];
                    this.subState = constants[1];
                }
                // The effect fires when animFrame reaches the last index of the row. The wrap
                // check above runs first.
                if (this.animFrame == animations[this.kind].chunkOffsets[this.aimMode].length - constants[0]) {
                    if (this.flagByte == 0) {
                        Sound.playAt(effectId, tx, ty, constants[0], (byte) (facing == 0 ? constants[2] : constants[0]));
                    } else if ((this.flagByte == constants[0]) && (effectId >= 0)) {
                        AnimatedSprite.start(effectId, tx, ty, (byte) constants[0], (short) (constants[2]), facing == 0 ? constants[2] : constants[0]);
                    }
                }
                this.frameIndex = animations[this.kind].chunkOffsets[this.statusMode][this.animFrame];

            } else {
                // Without dying, Sound.playAt runs with the same arguments on every phase-0 tick.
                Sound.playAt(effectId, tx, ty, constants[0], (byte) (facing == 0 ? constants[2] : constants[0]));
            }
            // The approach step needs a non-zero version, no stun, and both canChase and blocked
            // set. The walk home below needs all three flags clear.
            if ((animations[this.kind].version != 0) && (!this.stunned) && (this.canChase) && (this.blocked)) {
                this.posX += (tx - this.posX) / constants[12];
            }
            // animations[kind].kind is the half-width of the home range. Leaving it on either side
            // switches to phase constants[0].
            if (this.posX > this.homeX + animations[this.kind].kind) {
                this.cooldown = constants[0];
            }
            if (this.posX < this.homeX - animations[this.kind].kind) {
                this.cooldown = constants[0];
            }
        } else if (this.cooldown == constants[0]) {
            if ((animations[this.kind].version != 0) && (!this.stunned) && (!this.canChase) && (!this.blocked)) {
                this.posX += (this.homeX - this.posX) / constants[45];
                this.posY += (this.homeY - this.posY) / constants[45];
            }
            if ((FixedTrig.abs(this.homeX - this.posX) < constants[17]) && (FixedTrig.abs(this.homeY - this.posY) < constants[17])) {
                this.state = constants[18];
                this.animFrame = constants[1];
                this.cooldown = constants[1];
                this.subState = constants[1];
            }
        }
    }



    /**
     * The target given to setLevel. State 3 aims at its x and y when aimMode is constants[0], so
     * it must be set before that aim mode is used.
     */
    private LabeledPoint structure;
    /**
     * attackPower and attackBonus are passed unchanged to receiveHit and HomingMissile for every
     * strike.
     */
    public int attackPower;
    private int extraValue;
    /**
     * Read during construction, so constants must be filled before the first Enemy is created.
     */
    public static ItemList sharedItemList;
    private static int opaqueValue;
    private ItemList itemList;
    public int attackBonus;

    /**
     * Advances the enemy by one tick. After the active check it may park targetless kinds, deliver
     * a queued hit and apply death. It then runs the state handler, moves toward any chase target,
     * removes a flagged dead enemy and calls pruneDead. The off-map reset in state 1 returns early
     * and skips those last steps.
     */
    public final void updateState() {
        // opaque check, never true
        // A non-boss is active only if the frameIndex left by the previous tick is in range
        // and non-null. Otherwise the whole update is skipped, including death removal and
        // pruneDead. Bosses skip that frame check and need only a non-null frames array and a
        // non-zero state.
        int active;
        if (definitions[this.kind] == null) {
            active = constants[1];
        } else if (definitions[this.kind].frames == null) {
            active = constants[1];
        } else if (!dying) {
            if (frameIndex >= definitions[this.kind].frames.length) {
                active = constants[1];
            } else if (definitions[this.kind].frames[frameIndex] == null) {
                active = constants[1];
            } else {
                active = state != 0 ? constants[0] : constants[1];
            }
        } else {
            active = state != 0 ? constants[0] : constants[1];
        }
        if (active != 0) {
            // Types constants[3], constants[4] and constants[5] are parked in state
            // constants[8] on every tick they have no target. The death check below can still
            // override this.
            if (this.anchor == null && (this.kind == constants[3] || this.kind == constants[4] || this.kind == constants[5])) {
                state = constants[8];
            }
            // Nothing below runs unless the enemy has an itemList or its animation range is zero.
            // definitions[enemyType] is non-null here because the active check required it.
            if (itemList != null || definitions[this.kind].range == 0) {
                // A hit queued through attackPending is delivered once here, and then target is
                // dropped. The flag is cleared even when there was no target. While state is
                // constants[12], the queued hit is held back.
                if (state != constants[12] && attackPending) {
                    if (this.anchor != null) {
                        this.anchor.receiveHit(attackPower, attackBonus, dying, getData().skillId);
                        this.anchor = null;
                    }
                    attackPending = constants[1] != 0;
                }
                // Death overrides any state set above, including the forced constants[8] for
                // targetless types. It is checked before the switch, so the death branch runs in
                // this same tick. A jitter equal to constants[2] exempts the enemy from this
                // override.
                if (health <= 0 && jitter != constants[2]) {
                    state = constants[0];
                }
                // The case labels are literals, but every assignment to state goes through
                // constants. The pool entries used as states must therefore hold exactly these
                // label values. A pool value with no label falls to default, which changes
                // nothing.
                switch (state) {
                    case 1:
                        // The fall clears all five status flags on every tick of the state, so
                        // their markers disappear and the movement guards open.
                        attacking = constants[1] != 0;
                        stunned = constants[1] != 0;
                        passive = constants[1] != 0;
                        canChase = constants[1] != 0;
                        blocked = constants[1] != 0;
                        if (this.kind != constants[13] && this.kind != constants[14]) {
                            // This is an accelerating fall. cooldown grows by constants[0] each
                            // tick and the whole cooldown is added to y, so the drop per tick
                            // grows linearly and the total distance grows with the square of the
                            // tick count.
                            cooldown += constants[0];
                            // Starting from cooldown c, the total drop after n ticks is n times c
                            // plus constants[0] times n(n+1)/2, unless a bounce negates cooldown
                            // on the way.
                            posY += cooldown;
                            if (anchor2 != null) {
                                if (anchor2.status != null) {
                                    // Above level constants[15], every constants[16] frames the
                                    // speed is pushed further in its current direction by
                                    // constants[17]. At or below that level, every constants[18]
                                    // frames it is eased back by constants[0]. Speeds from
                                    // constants[2] to constants[0] inclusive are left alone in
                                    // both cases.
                                    if (anchor2.status.info.level > constants[15]) {
                                        if (GameCanvas.frameTick % constants[16] == 0) {
                                            if (knockback > constants[0]) {
                                                knockback += constants[17];
                                            } else if (knockback < constants[2]) {
                                                knockback -= constants[17];
                                            }
                                        }
                                    } else if (GameCanvas.frameTick % constants[18] == 0) {
                                        if (knockback > constants[0]) {
                                            knockback -= constants[0];
                                        } else if (knockback < constants[2]) {
                                            knockback += constants[0];
                                        }
                                    }
                                }
                            } else if (Player.getLocalPlayer() != null && Player.getLocalPlayer().status != null) {
                                if (Player.getLocalPlayer().status.info.level > constants[15]) {
                                    if (GameCanvas.frameTick % constants[16] == 0) {
                                        if (knockback > constants[0]) {
                                            knockback += constants[17];
                                        } else if (knockback < constants[2]) {
                                            knockback -= constants[17];
                                        }
                                    }
                                } else if (GameCanvas.frameTick % constants[18] == 0) {
                                    if (knockback > constants[0]) {
                                        knockback -= constants[0];
                                    } else if (knockback < constants[2]) {
                                        knockback += constants[0];
                                    }
                                }
                            }
                            // posX moves by knockback on every falling tick, whether or not the
                            // speed was adjusted above.
                            posX += knockback;
                            Enemy self;
                            int frame;
                            // The fall frame is chosen per kind. Unlisted kinds use constants[18],
                            // or constants[43] when dying.
                            if (this.kind != constants[19] && this.kind != constants[20]) {
                                if (this.kind != constants[3] && this.kind != constants[21] && this.kind != constants[6]
                                        && this.kind != constants[4] && this.kind != constants[22]
                                        && this.kind != constants[23]) {
                                    if (this.kind != constants[24] && this.kind != constants[25]
                                            && this.kind != constants[26] && this.kind != constants[27]
                                            && this.kind != constants[28] && this.kind != constants[29]
                                            && this.kind != constants[30]) {
                                        if (this.kind != constants[31] && this.kind != constants[32]) {
                                            if (this.kind == constants[5]) {
                                                self = this;
                                                frame = constants[8];
                                            } else if (this.kind != constants[33] && this.kind != constants[34]
                                                    && this.kind != constants[35] && this.kind != constants[36]
                                                    && this.kind != constants[37] && this.kind != constants[38]
                                                    && this.kind != constants[39]) {
                                                if (this.kind == constants[40]) {
                                                    self = this;
                                                    frame = constants[16];
                                                } else if (this.kind == constants[41]) {
                                                    self = this;
                                                    frame = constants[17];
                                                } else if (this.kind == constants[42]) {
                                                    self = this;
                                                    frame = constants[43];
                                                } else {
                                                    self = this;
                                                    frame = dying ? constants[43] : constants[18];
                                                }
                                            } else {
                                                self = this;
                                                frame = constants[12];
                                            }
                                        } else {
                                            self = this;
                                            frame = constants[44];
                                        }
                                    } else {
                                        self = this;
                                        frame = constants[45];
                                    }
                                } else {
                                    self = this;
                                    frame = constants[46];
                                }
                            } else {
                                self = this;
                                frame = constants[44];
                            }
                            self.frameIndex = frame;
                            // The tile query and the bounce run only while the position is inside
                            // the map edges scaled by constants[47]. Past the bottom or either
                            // side, the reset below runs instead.
                            if (posY <= SpriteTable.mapBottom * constants[47] && posX >= SpriteTable.mapLeft * constants[47]
                                    && posX <= SpriteTable.mapRight * constants[47]) {
                                // Touching a tile whose flags contain every bit of constants[18]
                                // reverses the fall by negating cooldown. If cooldown exceeds
                                // constants[45], it is replaced by constants[48] instead.
                                // delay stops a new bounce on each tick the enemy stays
                                // over such a tile.
                                if (delay == 0 && (AssetTable.getTile(posX, posY) & constants[18]) == constants[18]) {
                                    cooldown = cooldown > constants[45] ? constants[48] : -cooldown;
                                    delay = constants[49];
                                }
                                // The decrement comes after the check above, so a fresh cooldown
                                // of constants[49] starts counting down in the tick it was set.
                                if (delay > 0) {
                                    delay -= constants[0];
                                }
                                break;
                            }
                            // Having left the map, the enemy is reset with hp back to
                            // getData().maxHp, motion and position set to constants[1], and state
                            // constants[1].
                            cooldown = constants[1];
                            knockback = constants[1];
                            posX = posY = constants[1];
                            // health returns to getData().maxHp. An enemy that leaves the map
                            // therefore comes back at full health at (constants[1], constants[1])
                            // rather than being removed.
                            health = getData().maxHp;
                            state = constants[1];
                            // Types below constants[3] restart at frame constants[1]. Others
                            // take their idle frame from lookupSecondaryData.
                            if (this.kind < constants[3]) {
                                frameIndex = constants[1];
                            } else {
                                // lookupSecondaryData is indexed by the current tick, so the frame
                                // shown after the reset depends on when it happens.
                                frameIndex = lookupSecondaryData(GameCanvas.frameTick);
                            }
                            attackCooldown = constants[1];
                            // Returning here skips moveTowardTarget, the removal check and pruneDead
                            // for this tick, even when removeOnDeath is set.
                            return;
                        }
                        // Types constants[13] and constants[14] do not fall. They wait until
                        // 1200 ms have passed since stateTime, which is not updated here.
                        if (System.currentTimeMillis() - createdAt > 1200L) {
                            // The wait is measured from createdAt, which only reset2 sets. The
                            // constructor leaves it at 0, so without a reset2 call the wait ends
                            // on the first tick.
                            state = constants[1];
                        }
                        break;
                    case 2:
                        // attackCooldown is cleared, so if state 7 follows, chooseFrame decides on
                        // its first call.
                        attackCooldown = constants[1];
                        // Bosses above type constants[20] idle on specialFrames. The frame
                        // advances every constants[18] frames and wraps to constants[1]. Without
                        // specialFrames, such a boss does nothing in this state.
                        if (dying && this.kind > constants[20]) {
                            if (definitions[this.kind].specialFrames != null) {
                                cooldown += constants[0];
                                if (GameCanvas.frameTick % constants[18] == 0) {
                                    animFrame += constants[0];
                                }
                                if (animFrame >= definitions[this.kind].specialFrames.length) {
                                    animFrame = constants[1];
                                }
                                frameIndex = definitions[this.kind].specialFrames[animFrame];
                                // The boss leaves idle once its tick count passes constants[43]
                                // plus a per-enemy offset and attackInterval has elapsed since
                                // lastActionTime. The remainder jitter % constants[43] keeps the
                                // sign of jitter (in Java, -7 % 5 == -2), so a negative jitter
                                // shortens the wait.
                                if (cooldown > constants[43] + jitter % constants[43]
                                        && System.currentTimeMillis() - (lastActionTime + lastTime) >= 0L) {
                                    state = constants[17];
                                    // Only this boss path resets cooldown on leaving idle. The
                                    // non-boss path below carries its count into state
                                    // constants[17].
                                    cooldown = constants[1];
                                }
                            }
                            break;
                        }
                        // The definition's move type selects the idle animation. Types above 5
                        // leave the state and frame unchanged.
                        switch (definitions[this.kind].moveType) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                // Idle frame per kind for move types 0 to 3. The listed kinds use
                                // constants[0], kind constants[3] uses constants[44], kind
                                // constants[42] uses constants[45], and the rest use constants[1].
                                if (this.kind != constants[19] && this.kind != constants[20]) {
                                    if (this.kind != constants[31] && this.kind != constants[5]
                                            && this.kind != constants[21] && this.kind != constants[6]
                                            && this.kind != constants[4] && this.kind != constants[22]
                                            && this.kind != constants[25] && this.kind != constants[26]
                                            && this.kind != constants[32] && this.kind != constants[27]) {
                                        if (this.kind != constants[3] && this.kind != constants[4]) {
                                            if (this.kind == constants[42]) {
                                                frameIndex = constants[45];
                                            } else {
                                                int type = this.kind;
                                                frameIndex = constants[1];
                                            }
                                        } else {
                                            frameIndex = constants[44];
                                        }
                                    } else {
                                        frameIndex = constants[0];
                                    }
                                } else {
                                    frameIndex = constants[0];
                                }
                                cooldown += constants[0];
                                if (cooldown > constants[43] + jitter % constants[43]
                                        && System.currentTimeMillis() - (lastActionTime + lastTime) >= 0L) {
                                    state = constants[17];
                                }
                                // A boss overrides the frame chosen above with a two-frame
                                // alternation on frameCount % constants[50].
                                if (dying) {
                                    frameIndex = GameCanvas.frameTick % constants[50] > constants[0] ? constants[1] : constants[0];
                                }
                                break;
                            case 4:
                            case 5:
                                if (!dying) {
                                    // Kinds below constants[3] alternate two frames by frameTick
                                    // modulo constants[45]. Other kinds read their frameData row.
                                    if (this.kind < constants[3]) {
                                        frameIndex = GameCanvas.frameTick % constants[45] > constants[0] ? constants[1] : constants[0];
                                    } else {
                                        frameIndex = lookupFrameData(GameCanvas.frameTick);
                                    }
                                } else {
                                    // Here a boss indexes specialFrames with the current
                                    // animFrame. specialFrames must be non-null and animFrame in
                                    // range.
                                    frameIndex = definitions[this.kind].specialFrames[animFrame];
                                }
                                cooldown += constants[0];
                                // These move types wait only jitter % constants[12] ticks and do
                                // not consult attackInterval.
                                if (cooldown > jitter % constants[12]) {
                                    state = constants[17];
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        // A set chaseTarget or chasePlayer hands the whole state to updateMovement3.
                        // A non-negative skillSlot hands it to updateMovement. Only when neither
                        // applies does the approach-and-strike sequence run.
                        if (chaseTarget == null && anchor3 == null) {
                            if (effectId < 0) {
                                // A boss attacks in two phases keyed on cooldown: 0 plays the
                                // approach toward the target, and constants[0] walks back home.
                                // Without approachFrames, the boss does nothing in this state.
                                if (dying && this.kind > constants[20]) {
                                    if (definitions[this.kind].approachFrames != null) {
                                        if (cooldown == 0) {
                                            int targetX = constants[1];
                                            int targetY = constants[1];
                                            // targetKind 0 aims at target, which must be non-null
                                            // here, and constants[0] aims at structure. Any other
                                            // kind leaves the aim point at constants[1] on both
                                            // axes.
                                            if (aimMode == 0) {
                                                // anchor is dereferenced here, so setGoal must have
                                                // run before a dying enemy with aimMode 0 reaches
                                                // state 3.
                                                targetX = this.anchor.posX;
                                                targetY = this.anchor.posY;
                                            } else if (aimMode == constants[0]) {
                                                targetX = structure.x;
                                                targetY = structure.y;
                                            }
                                            // In this branch animFrame advances every
                                            // constants[18] frames. In the boss path further down
                                            // it advances every tick.
                                            if (GameCanvas.frameTick % constants[18] == 0) {
                                                animFrame += constants[0];
                                            }
                                            // "Far" needs at least constants[51] on x and at
                                            // least constants[43] on y. Being close on either
                                            // axis selects approach set constants[1] instead of
                                            // constants[0]. Finishing either set switches to the
                                            // return phase.
                                            if (FixedTrig.abs(targetX - posX) >= constants[51] && FixedTrig.abs(targetY - posY) >= constants[43]) {
                                                if (animFrame >= definitions[this.kind].approachFrames[constants[0]].length) {
                                                    cooldown = constants[0];
                                                    animFrame = constants[1];
                                                }
                                                frameIndex = definitions[this.kind].approachFrames[constants[0]][animFrame];
                                                break;
                                            }
                                            if (animFrame >= definitions[this.kind].approachFrames[constants[1]].length) {
                                                cooldown = constants[0];
                                                animFrame = constants[1];
                                            }
                                            frameIndex = definitions[this.kind].approachFrames[constants[1]][animFrame];
                                            break;
                                        }
                                        if (cooldown == constants[0]) {
                                            if (definitions[this.kind].moveType != 0 && !stunned && !canChase && !blocked) {
                                                // Each tick closes 1/constants[45] of the remaining
                                                // distance to home. Integer division makes the step
                                                // 0 once the remaining distance is smaller than the
                                                // divisor. The enemy can then stall short of home
                                                // unless the constants[17] tolerance covers that
                                                // gap.
                                                posX += (this.homeX - posX) / constants[45];
                                                posY += (homeY - posY) / constants[45];
                                            }
                                            // On arrival the enemy enters state constants[18] and
                                            // animFrame, cooldown and knockback are reset. The
                                            // check runs even when movement was skipped. A
                                            // stunned, canChase or blocked enemy, or one with moveType
                                            // 0, only arrives if it is already within tolerance.
                                            if (FixedTrig.abs(this.homeX - posX) < constants[17] && FixedTrig.abs(homeY - posY) < constants[17]) {
                                                state = constants[18];
                                                animFrame = constants[1];
                                                cooldown = constants[1];
                                                knockback = constants[1];
                                            }
                                        }
                                    }
                                    break;
                                }
                                Enemy self;
                                int frame;
                                // Approach frame for non-dying enemies, chosen per kind before the
                                // phase test. The close-range check below may replace it.
                                if (this.kind != constants[19] && this.kind != constants[20]) {
                                    if (this.kind != constants[21] && this.kind != constants[6]
                                            && this.kind != constants[4]) {
                                        if (this.kind == constants[5]) {
                                            self = this;
                                            frame = constants[46];
                                        } else if (this.kind != constants[22] && this.kind != constants[25]
                                                && this.kind != constants[26] && this.kind != constants[32]
                                                && this.kind != constants[31] && this.kind != constants[28]
                                                && this.kind != constants[29] && this.kind != constants[30]
                                                && this.kind != constants[7]) {
                                            if (this.kind == constants[41]) {
                                                self = this;
                                                frame = constants[45];
                                            } else if (this.kind != constants[40] && this.kind != constants[3]
                                                    && this.kind != constants[5] && this.kind != constants[21]
                                                    && this.kind != constants[4] && this.kind != constants[42]) {
                                                self = this;
                                                // Parsed as follows. A remainder above constants[0]
                                                // gives constants[12] for moveType constants[17] and
                                                // constants[1] otherwise, and a smaller remainder
                                                // gives constants[0].
                                                frame = GameCanvas.frameTick % constants[45] > constants[0]
                                                        ? definitions[this.kind].moveType == constants[17] ? constants[12]
                                                        : constants[1] : constants[0];
                                            } else {
                                                self = this;
                                                frame = mapFrameSlot(GameCanvas.frameTick);
                                            }
                                        } else {
                                            self = this;
                                            frame = constants[12];
                                        }
                                    } else {
                                        self = this;
                                        frame = constants[44];
                                    }
                                } else {
                                    self = this;
                                    frame = constants[44];
                                }
                                self.frameIndex = frame;
                                // Approach phase. The steps run in a fixed order: frame choice,
                                // animation, return triggers from frame or range, movement, tick
                                // counter, and finally the strike test. The strike therefore sees
                                // this tick's position and phase.
                                if (cooldown == 0) {
                                    int targetX = constants[1];
                                    int targetY = constants[1];
                                    if (aimMode == 0) {
                                        targetX = this.anchor.posX;
                                        targetY = this.anchor.posY;
                                    } else if (aimMode == constants[0]) {
                                        targetX = structure.x;
                                        targetY = structure.y;
                                    }
                                    // The close frame applies within constants[47] or
                                    // constants[17] on x, whichever is larger, and always for
                                    // moveType 0. The y distance is not tested.
                                    if (FixedTrig.abs(targetX - posX) < constants[47] || FixedTrig.abs(targetX - posX) < constants[17]
                                            || definitions[this.kind].moveType == 0) {
                                        Enemy closeSelf;
                                        int closeFrame;
                                        if (this.kind != constants[3] && this.kind != constants[21]
                                                && this.kind != constants[6] && this.kind != constants[4]) {
                                            if (this.kind == constants[5]) {
                                                closeSelf = this;
                                                closeFrame = constants[46];
                                            } else if (this.kind != constants[22] && this.kind != constants[25]
                                                    && this.kind != constants[26] && this.kind != constants[32]
                                                    && this.kind != constants[31] && this.kind != constants[7]) {
                                                if (this.kind == constants[40] || this.kind == constants[3]
                                                        || this.kind == constants[4] || this.kind == constants[42]) {
                                                    closeSelf = this;
                                                    closeFrame = mapFrameSlot(GameCanvas.frameTick);
                                                } else {
                                                    closeSelf = this;
                                                    // Frame constants[12] would be one past the end
                                                    // when frames has exactly constants[12] entries, so
                                                    // frame constants[1] is used then.
                                                    if (definitions[this.kind].frames.length == constants[12]) {
                                                        closeFrame = constants[1];
                                                    } else {
                                                        closeFrame = constants[12];
                                                    }
                                                }
                                            } else {
                                                closeSelf = this;
                                                closeFrame = constants[12];
                                            }
                                        } else {
                                            closeSelf = this;
                                            closeFrame = constants[44];
                                        }
                                        closeSelf.frameIndex = closeFrame;
                                    }
                                    // A dying enemy uses a wider window on x, constants[51] or
                                    // constants[43], with the same frames-length guard as above.
                                    if (dying && (FixedTrig.abs(targetX - posX) < constants[51] || FixedTrig.abs(targetX - posX) < constants[43]
                                            || definitions[this.kind].moveType == 0)) {
                                        frameIndex = definitions[this.kind].frames.length == constants[12] ? constants[1] : constants[12];
                                    }
                                    // A boss picks approach set constants[0] when far on both
                                    // axes and set constants[1] otherwise. Here animFrame wraps
                                    // to constants[1] instead of ending the phase.
                                    if (dying) {
                                        animFrame += constants[0];
                                        if (FixedTrig.abs(targetX - posX) >= constants[51] && FixedTrig.abs(targetY - posY) >= constants[43]) {
                                            if (animFrame >= definitions[this.kind].approachFrames[constants[0]].length) {
                                                animFrame = constants[1];
                                            }
                                            frameIndex = definitions[this.kind].approachFrames[constants[0]][animFrame];
                                        } else {
                                            if (animFrame >= definitions[this.kind].approachFrames[constants[1]].length) {
                                                animFrame = constants[1];
                                            }
                                            frameIndex = definitions[this.kind].approachFrames[constants[1]][animFrame];
                                        }
                                    }
                                    // Reaching one of these three frames starts the return phase.
                                    // cooldown equal to constants[0] then also satisfies the
                                    // strike test below in the same tick.
                                    if (frameIndex == constants[12] || frameIndex == constants[44] || frameIndex == constants[46]) {
                                        cooldown = constants[0];
                                    }
                                    // The approach step needs canChase and blocked both set.
                                    // Otherwise the enemy stays where it is and strikes from there
                                    // once the tick counter passes its limit.
                                    if (definitions[this.kind].moveType != 0 && !stunned && canChase && blocked) {
                                        posX += (targetX - posX) / constants[12];
                                    }
                                    // Moving beyond the definition's range from homeX also starts
                                    // the return phase, and with it the strike.
                                    if (posX > this.homeX + definitions[this.kind].range) {
                                        cooldown = constants[0];
                                    }
                                    if (posX < this.homeX - definitions[this.kind].range) {
                                        cooldown = constants[0];
                                    }
                                    // Only moveTypes constants[45] and constants[17] follow the
                                    // target vertically, closing 1/constants[52] of the gap per
                                    // tick.
                                    if ((definitions[this.kind].moveType == constants[45] || definitions[this.kind].moveType == constants[17]) && !stunned) {
                                        posY += (targetY - posY) / constants[52];
                                    }
                                    // Here knockback is not a speed: the attack phase reuses it as
                                    // a tick counter. Once it passes constants[54], the strike
                                    // below fires whatever the distance. State 1 adds knockback to
                                    // x, so a fall that starts mid-attack takes the leftover count
                                    // as horizontal speed.
                                    knockback += constants[0];
                                    // && binds tighter than ||, so this is five alternatives. They
                                    // are: a boss in melee range on both axes; any enemy within
                                    // constants[54] on both axes; the tick counter passing
                                    // constants[54]; the return phase already chosen this tick;
                                    // or, for skill ids constants[55] and constants[56] only,
                                    // the approach animation constants[18] frames before its end.
                                    if (dying && FixedTrig.abs(targetX - posX) < constants[51] && FixedTrig.abs(targetY - posY) < constants[53]
                                            || FixedTrig.abs(targetX - posX) < constants[54] && FixedTrig.abs(targetY - posY) < constants[54]
                                            || knockback > constants[54] || cooldown == constants[0] || definitions != null
                                            && definitions[this.kind].approachFrames != null
                                            && animFrame == definitions[this.kind].approachFrames[constants[1]].length - constants[18]
                                            && (getData().skillId == constants[55] || getData().skillId == constants[56])) {
                                        // The strike always starts the return phase. Each aim-mode
                                        // branch below clears attackPending, so the hit queued by
                                        // setGoal is not delivered a second time.
                                        cooldown = constants[0];
                                        if (aimMode == 0) {
                                            // A boss strikes in melee only inside constants[51]
                                            // on x and constants[53] on y. The hit lands first,
                                            // and then each skill id spawns its own effect.
                                            // Effects face the target: spawn when the target is at
                                            // a larger x, spawnFlipped with constants[2]
                                            // otherwise.
                                            if (dying && FixedTrig.abs(targetX - posX) < constants[51] && FixedTrig.abs(targetY - posY) < constants[53]) {
                                                // In melee the hit lands before any effect spawns,
                                                // so receiveHit runs even for skill ids that have no
                                                // effect branch.
                                                this.anchor.receiveHit(attackPower, attackBonus, dying, getData().skillId);
                                                attackPending = constants[1] != 0;
                                                if (getData().skillId == constants[20]) {
                                                    if (this.anchor.posX > posX) {
                                                        Effects.spawn(constants[57], posX, posY, constants[0]);
                                                    } else {
                                                        Effects.spawnFlipped(constants[57], posX, posY, constants[0],
                                                                (byte) constants[2]);
                                                    }
                                                } else if (getData().skillId == constants[19]) {
                                                    if (this.anchor.posX > posX) {
                                                        Effects.spawn(constants[58], posX, posY, constants[0]);
                                                    } else {
                                                        Effects.spawnFlipped(constants[58], posX, posY, constants[0],
                                                                (byte) constants[2]);
                                                    }
                                                } else if (getData().skillId == constants[59]) {
                                                    Effects.attach(constants[60], this.anchor, constants[12]);
                                                } else if (getData().skillId == constants[61]) {
                                                    // For this skill, the screen flash starts only when
                                                    // the local player is hit, but flashTimer is reset
                                                    // in every case. The later flash skills reset it
                                                    // only for the local player.
                                                    if (this.anchor == Player.getLocalPlayer()) {
                                                        SpriteTable.flashActive = constants[0];
                                                    }
                                                    SpriteTable.flashTimer = constants[1];
                                                    // Three ground effects at the anchor's x and
                                                    // constants[63] to either side. They sit at this
                                                    // enemy's homeY plus TileMap.groundOffset, not at
                                                    // the anchor's y.
                                                    Effects.spawn(constants[62], this.anchor.posX, homeY + TileMap.groundOffset, constants[18]);
                                                    Effects.spawn(constants[62], this.anchor.posX - constants[63], homeY + TileMap.groundOffset,
                                                            constants[18]);
                                                    Effects.spawn(constants[62], this.anchor.posX + constants[63], homeY + TileMap.groundOffset,
                                                            constants[18]);
                                                } else if (getData().skillId == constants[64]) {
                                                    if (this.anchor == Player.getLocalPlayer()) {
                                                        SpriteTable.flashActive = constants[0];
                                                        SpriteTable.flashTimer = constants[1];
                                                    }
                                                    if (this.anchor.posX > posX) {
                                                        Effects.spawn(constants[65], posX,
                                                                posY - height / constants[18] + constants[17],
                                                                constants[0]);
                                                    } else {
                                                        Effects.spawn(constants[66], posX,
                                                                posY - height / constants[18] + constants[17],
                                                                constants[0]);
                                                    }
                                                    // Three hit effects across the anchor at half its
                                                    // height. They follow an effect at the enemy whose
                                                    // id depends on which side the anchor is on.
                                                    Effects.spawn(constants[67], this.anchor.posX,
                                                            this.anchor.posY - this.anchor.height / constants[18], constants[18]);
                                                    Effects.spawn(constants[67], this.anchor.posX - constants[63],
                                                            this.anchor.posY - this.anchor.height / constants[18], constants[18]);
                                                    Effects.spawn(constants[67], this.anchor.posX + constants[63],
                                                            this.anchor.posY - this.anchor.height / constants[18], constants[18]);
                                                } else if (getData().skillId == constants[68]) {
                                                    if (this.anchor.posX > posX) {
                                                        Effects.spawn(constants[69], posX + width / constants[18],
                                                                posY - height / constants[18] - constants[17],
                                                                constants[0]);
                                                    } else {
                                                        Effects.spawnFlipped(constants[69], posX - width / constants[18],
                                                                posY - height / constants[18] - constants[17],
                                                                constants[0], (byte) constants[2]);
                                                    }
                                                    Effects.attach(constants[70], this.anchor, constants[18]);
                                                } else if (getData().skillId == constants[71]) {
                                                    if (this.anchor == Player.getLocalPlayer()) {
                                                        SpriteTable.flashActive = constants[0];
                                                        SpriteTable.flashTimer = constants[1];
                                                    }
                                                    Effects.attach(constants[72], this.anchor, constants[18]);
                                                } else if (getData().skillId != constants[73] && getData().skillId != constants[74]) {
                                                    if (getData().skillId != constants[75] && getData().skillId != constants[76]) {
                                                        if (getData().skillId != constants[77] && getData().skillId != constants[78]) {
                                                            if (getData().skillId == constants[79]) {
                                                                if (this.anchor.posX > posX) {
                                                                    Effects.spawn(constants[80], posX + width / constants[18],
                                                                            posY - constants[17], constants[0]);
                                                                } else {
                                                                    Effects.spawnFlipped(constants[80], posX - width / constants[18],
                                                                            posY - constants[17], constants[0],
                                                                            (byte) constants[2]);
                                                                }
                                                                Effects.attach(constants[72], this.anchor, constants[0]);
                                                            } else if (getData().skillId != constants[81]
                                                                    && getData().skillId != constants[82]) {
                                                                if (getData().skillId == constants[56]) {
                                                                    if (this.anchor.posX > posX) {
                                                                        Effects.spawn(constants[83], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        Effects.spawnFlipped(constants[83], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getData().skillId == constants[55]) {
                                                                    if (this.anchor.posX > posX) {
                                                                        Effects.spawn(constants[58], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        Effects.spawnFlipped(constants[58], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getData().skillId == constants[84]) {
                                                                    if (this.anchor.posX > posX) {
                                                                        Effects.spawn(constants[85], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        Effects.spawnFlipped(constants[85], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getData().skillId == constants[86]) {
                                                                    if (this.anchor.posX > posX) {
                                                                        Effects.spawn(constants[77], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        Effects.spawnFlipped(constants[77], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getData().skillId == constants[87]) {
                                                                    if (this.anchor.posX > posX) {
                                                                        Effects.spawn(constants[57], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        Effects.spawnFlipped(constants[57], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getData().skillId == constants[88]) {
                                                                    if (this.anchor.posX > posX) {
                                                                        Effects.spawn(constants[77], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        Effects.spawnFlipped(constants[77], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getData().skillId == constants[89]) {
                                                                    if (this.anchor.posX > posX) {
                                                                        Effects.spawn(constants[90], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                        Effects.spawn(constants[91], this.anchor.posX, this.anchor.posY,
                                                                                constants[0]);
                                                                    } else {
                                                                        Effects.spawnFlipped(constants[90], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                        Effects.spawn(constants[91], this.anchor.posX, this.anchor.posY,
                                                                                constants[2]);
                                                                    }
                                                                } else if (getData().skillId == constants[92]) {
                                                                    if (this.anchor.posX > posX) {
                                                                        Effects.spawn(constants[90], posX + width / constants[18],
                                                                                posY, constants[0]);
                                                                        Effects.spawn(constants[31], this.anchor.posX, this.anchor.posY,
                                                                                constants[0]);
                                                                    } else {
                                                                        Effects.spawnFlipped(constants[90], posX - width / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                        Effects.spawn(constants[31], this.anchor.posX, this.anchor.posY,
                                                                                constants[2]);
                                                                    }
                                                                }
                                                            } else {
                                                                if (this.anchor.posX > posX) {
                                                                    Effects.spawn(constants[83], posX + width / constants[18], posY,
                                                                            constants[0]);
                                                                } else {
                                                                    Effects.spawnFlipped(constants[83], posX - width / constants[18], posY,
                                                                            constants[0], (byte) constants[2]);
                                                                }
                                                                Effects.attach(constants[70], this.anchor, constants[0]);
                                                            }
                                                        } else {
                                                            if (this.anchor == Player.getLocalPlayer()) {
                                                                SpriteTable.flashActive = constants[0];
                                                                SpriteTable.flashTimer = constants[1];
                                                            }
                                                            Effects.attach(constants[93], this.anchor, constants[18]);
                                                            Effects.spawn(constants[94], this.anchor.posX - constants[63],
                                                                    this.anchor.posY - constants[63], constants[0]);
                                                            Effects.spawn(constants[94], this.anchor.posX + constants[63],
                                                                    this.anchor.posY - constants[63], constants[0]);
                                                            Effects.spawn(constants[94], this.anchor.posX - constants[52],
                                                                    this.anchor.posY, constants[18]);
                                                            Effects.spawn(constants[94], this.anchor.posX + constants[52],
                                                                    this.anchor.posY, constants[18]);
                                                        }
                                                    } else {
                                                        if (this.anchor.posX > posX) {
                                                            Effects.spawn(constants[58], posX + width / constants[18], posY,
                                                                    constants[0]);
                                                        } else {
                                                            Effects.spawnFlipped(constants[58], posX - width / constants[18], posY,
                                                                    constants[0], (byte) constants[2]);
                                                        }
                                                        // This extra effect passes the enemy's facing as its
                                                        // flip byte. The other effects pass constants[2]
                                                        // only when flipped.
                                                        Effects.spawnFlipped(constants[95], posX, posY, constants[0], (byte) facing);
                                                        Effects.attach(constants[72], this.anchor, constants[0]);
                                                    }
                                                } else {
                                                    if (this.anchor == Player.getLocalPlayer()) {
                                                        SpriteTable.flashActive = constants[0];
                                                        SpriteTable.flashTimer = constants[1];
                                                    }
                                                    Effects.attach(constants[93], this.anchor, constants[18]);
                                                    Effects.spawn(constants[94], this.anchor.posX - constants[63],
                                                            this.anchor.posY - constants[63], constants[0]);
                                                    Effects.spawn(constants[94], this.anchor.posX + constants[63],
                                                            this.anchor.posY - constants[63], constants[0]);
                                                    Effects.spawn(constants[94], this.anchor.posX - constants[52], this.anchor.posY,
                                                            constants[18]);
                                                    Effects.spawn(constants[94], this.anchor.posX + constants[52], this.anchor.posY,
                                                            constants[18]);
                                                }
                                            } else if (FixedTrig.abs(targetX - posX) >= constants[47]
                                                    || FixedTrig.abs(targetY - posY) >= constants[53]) {
                                                if (dying) {
                                                    if (getData().skillId == constants[20]) {
                                                        if (this.anchor.posX > posX) {
                                                            Effects.spawn(constants[24], this.anchor.posX, this.anchor.posY, constants[0]);
                                                        } else {
                                                            Effects.spawnFlipped(constants[24], this.anchor.posX, this.anchor.posY, constants[0],
                                                                    (byte) constants[2]);
                                                        }
                                                    } else if (getData().skillId == constants[19]) {
                                                        if (this.anchor.posX > posX) {
                                                            Effects.spawn(constants[4], this.anchor.posX, this.anchor.posY, constants[0]);
                                                        } else {
                                                            Effects.spawnFlipped(constants[4], this.anchor.posX, this.anchor.posY, constants[0],
                                                                    (byte) constants[2]);
                                                        }
                                                    } else if (getData().skillId != constants[59] && getData().skillId != constants[61]) {
                                                        if (getData().skillId == constants[64]) {
                                                            Effects.attach(constants[96], this.anchor, constants[18]);
                                                            attackPending = constants[1] != 0;
                                                            this.anchor.receiveHit(attackPower, attackBonus, dying, getData().skillId);
                                                        } else if (getData().skillId == constants[68]) {
                                                            if (this.anchor == Player.getLocalPlayer()) {
                                                                SpriteTable.flashActive = constants[0];
                                                                SpriteTable.flashTimer = constants[1];
                                                            }
                                                            Effects.attach(constants[97], this.anchor, constants[18]);
                                                            attackPending = constants[1] != 0;
                                                            this.anchor.receiveHit(attackPower, attackBonus, dying, getData().skillId);
                                                        } else if (getData().skillId == constants[71]) {
                                                            // The origin is shifted by (facing - constants[0])
                                                            // times constants[98]. The projectile therefore
                                                            // starts on the side the enemy faced before this
                                                            // tick's update.
                                                            HomingMissile.launchEffect(posX + (facing - constants[0]) * constants[98],
                                                                    posY - constants[98], dying, icon, getData().skillId, attackPower, attackBonus, this.anchor);
                                                        } else if (getData().skillId != constants[73] && getData().skillId != constants[74]) {
                                                            // Here constants[73] and constants[74] reach the
                                                            // bottom else and constants[75] and constants[76]
                                                            // the else above it. constants[77] and constants[78]
                                                            // launch a projectile, and constants[81] and
                                                            // constants[82] attach a single effect.
                                                            if (getData().skillId != constants[75] && getData().skillId != constants[76]) {
                                                                if (getData().skillId != constants[77] && getData().skillId != constants[78]) {
                                                                    if (getData().skillId == constants[79]) {
                                                                        Effects.attach(constants[99], this.anchor, constants[18]);
                                                                        attackPending = constants[1] != 0;
                                                                        this.anchor.receiveHit(attackPower, attackBonus, dying, getData().skillId);
                                                                    } else if (getData().skillId != constants[81]
                                                                            && getData().skillId != constants[82]) {
                                                                        if (getData().skillId == constants[56]) {
                                                                            Effects.spawn(constants[93], this.anchor.posX + constants[17],
                                                                                    this.anchor.posY, constants[0]);
                                                                            Effects.spawn(constants[93], this.anchor.posX - constants[17],
                                                                                    this.anchor.posY, constants[0]);
                                                                            Effects.attach(constants[93], this.anchor, constants[0]);
                                                                            attackPending = constants[1] != 0;
                                                                            this.anchor.receiveHit(attackPower, attackBonus, dying, getData().skillId);
                                                                        } else if (getData().skillId == constants[55]) {
                                                                            Effects.spawn(constants[100],
                                                                                    this.anchor.posX + constants[17], this.anchor.posY,
                                                                                    constants[0]);
                                                                            Effects.spawn(constants[100],
                                                                                    this.anchor.posX - constants[17], this.anchor.posY,
                                                                                    constants[0]);
                                                                            Effects.attach(constants[100], this.anchor, constants[0]);
                                                                            attackPending = constants[1] != 0;
                                                                            this.anchor.receiveHit(attackPower, attackBonus, dying, getData().skillId);
                                                                        } else if (getData().skillId == constants[84]) {
                                                                            Effects.spawn(constants[57], this.anchor.posX + constants[17],
                                                                                    this.anchor.posY, constants[0]);
                                                                            Effects.spawn(constants[57], this.anchor.posX - constants[17],
                                                                                    this.anchor.posY, constants[0]);
                                                                            Effects.attach(constants[57], this.anchor, constants[0]);
                                                                            attackPending = constants[1] != 0;
                                                                            this.anchor.receiveHit(attackPower, attackBonus, dying, getData().skillId);
                                                                        } else if (getData().skillId == constants[86]) {
                                                                            Effects.spawn(constants[85], this.anchor.posX + constants[17],
                                                                                    this.anchor.posY, constants[0]);
                                                                            Effects.spawn(constants[85], this.anchor.posX - constants[17],
                                                                                    this.anchor.posY, constants[0]);
                                                                            Effects.attach(constants[85], this.anchor, constants[0]);
                                                                            attackPending = constants[1] != 0;
                                                                            this.anchor.receiveHit(attackPower, attackBonus, dying, getData().skillId);
                                                                        } else if (getData().skillId == constants[87]) {
                                                                            Effects.spawn(constants[77], this.anchor.posX + constants[17],
                                                                                    this.anchor.posY, constants[0]);
                                                                            Effects.spawn(constants[77], this.anchor.posX - constants[17],
                                                                                    this.anchor.posY, constants[0]);
                                                                            Effects.attach(constants[77], this.anchor, constants[0]);
                                                                            attackPending = constants[1] != 0;
                                                                            this.anchor.receiveHit(attackPower, attackBonus, dying, getData().skillId);
                                                                        } else if (getData().skillId == constants[88]) {
                                                                            Effects.spawn(constants[58], this.anchor.posX + constants[17],
                                                                                    this.anchor.posY, constants[0]);
                                                                            Effects.spawn(constants[58], this.anchor.posX - constants[17],
                                                                                    this.anchor.posY, constants[0]);
                                                                            Effects.attach(constants[58], this.anchor, constants[0]);
                                                                            attackPending = constants[1] != 0;
                                                                            this.anchor.receiveHit(attackPower, attackBonus, dying, getData().skillId);
                                                                        } else if (getData().skillId == constants[89]) {
                                                                            Effects.spawn(constants[101],
                                                                                    this.anchor.posX + constants[17], this.anchor.posY,
                                                                                    constants[0]);
                                                                            Effects.spawn(constants[101],
                                                                                    this.anchor.posX - constants[17], this.anchor.posY,
                                                                                    constants[0]);
                                                                            Effects.attach(constants[101], this.anchor, constants[0]);
                                                                            Effects.attach(constants[91], this.anchor, constants[0]);
                                                                            attackPending = constants[1] != 0;
                                                                            this.anchor.receiveHit(attackPower, attackBonus, dying, getData().skillId);
                                                                        } else if (getData().skillId == constants[92]) {
                                                                            Effects.spawn(constants[102],
                                                                                    this.anchor.posX + constants[17], this.anchor.posY,
                                                                                    constants[0]);
                                                                            Effects.spawn(constants[102],
                                                                                    this.anchor.posX - constants[17], this.anchor.posY,
                                                                                    constants[0]);
                                                                            Effects.attach(constants[102], this.anchor, constants[0]);
                                                                            Effects.attach(constants[31], this.anchor, constants[0]);
                                                                            attackPending = constants[1] != 0;
                                                                            this.anchor.receiveHit(attackPower, attackBonus, dying, getData().skillId);
                                                                        }
                                                                    } else {
                                                                        Effects.attach(constants[103], this.anchor, constants[0]);
                                                                        attackPending = constants[1] != 0;
                                                                        this.anchor.receiveHit(attackPower, attackBonus, dying, getData().skillId);
                                                                    }
                                                                } else {
                                                                    // The projectile starts at posX shifted by (facing -
                                                                    // constants[0]) times constants[53], constants[52]
                                                                    // above posY. The projectile carries the hit, so no
                                                                    // receiveHit runs here.
                                                                    HomingMissile.launchEffect(posX + (facing - constants[0]) * constants[53],
                                                                            posY - constants[52], dying, icon, getData().skillId, attackPower, attackBonus,
                                                                            this.anchor);
                                                                }
                                                            } else {
                                                                if (this.anchor == Player.getLocalPlayer()) {
                                                                    SpriteTable.flashActive = constants[0];
                                                                    SpriteTable.flashTimer = constants[1];
                                                                }
                                                                Effects.attach(constants[104], this.anchor, constants[0]);
                                                                attackPending = constants[1] != 0;
                                                                this.anchor.receiveHit(attackPower, attackBonus, dying, getData().skillId);
                                                            }
                                                        } else {
                                                            if (this.anchor == Player.getLocalPlayer()) {
                                                                SpriteTable.flashActive = constants[0];
                                                                SpriteTable.flashTimer = constants[1];
                                                            }
                                                            Effects.attach(constants[105], this.anchor, constants[18]);
                                                            Effects.spawn(constants[106], this.anchor.posX - constants[52],
                                                                    this.anchor.posY, constants[18]);
                                                            Effects.spawn(constants[106], this.anchor.posX + constants[52],
                                                                    this.anchor.posY, constants[18]);
                                                            attackPending = constants[1] != 0;
                                                            this.anchor.receiveHit(attackPower, attackBonus, dying, getData().skillId);
                                                        }
                                                    } else {
                                                        HomingMissile.launchEffect(posX + (facing - constants[0]) * constants[53],
                                                                posY - constants[52], dying, icon, getData().skillId, attackPower, attackBonus, this.anchor);
                                                    }
                                                } else {
                                                    // Non-dying enemies launch from constants[17] left
                                                    // of posX, shifted vertically by facing times
                                                    // constants[43]. They pass category where dying ones
                                                    // pass icon.
                                                    HomingMissile.launchEffect(posX - constants[17], posY + facing * constants[43], dying, category, getData().skillId,
                                                            attackPower, attackBonus, this.anchor);
                                                }
                                                // Cleared on every ranged path, including
                                                // projectiles whose hit lands later.
                                                attackPending = constants[1] != 0;
                                            } else {
                                                // When the target is closer than constants[47] on x
                                                // and constants[53] on y, any enemy hits directly.
                                                // This includes a boss outside its narrower melee
                                                // window above.
                                                this.anchor.receiveHit(attackPower, attackBonus, dying, getData().skillId);
                                                attackPending = constants[1] != 0;
                                            }
                                        } else if (aimMode == constants[0]) {
                                            // Against a structure, a close strike only sets
                                            // structure.flag. Otherwise a HomingMissile is aimed at
                                            // the structure, launched constants[52] higher for
                                            // bosses.
                                            if (FixedTrig.abs(targetX - posX) < constants[47] && FixedTrig.abs(targetY - posY) < constants[53]) {
                                                structure.flag = constants[0] != 0;
                                            } else if (dying) {
                                                HomingMissile.launch(posX - constants[17], posY + facing * constants[43] - constants[52], structure);
                                            } else {
                                                HomingMissile.launch(posX - constants[17], posY + facing * constants[43], structure);
                                            }
                                            attackPending = constants[1] != 0;
                                        }
                                    }
                                    // facing changes only after the strike, so this tick's
                                    // projectile offsets still use the previous tick's facing.
                                    // When x equals targetX, the enemy faces the constants[2]
                                    // way.
                                    facing = posX < targetX ? constants[0] : constants[2];
                                    break;
                                }
                                // The non-boss return phase approaches home the same way as the
                                // boss branch, but leaves animFrame unchanged on arrival.
                                if (cooldown == constants[0]) {
                                    if (definitions[this.kind].moveType != 0 && !stunned && !canChase && !blocked) {
                                        posX += (this.homeX - posX) / constants[45];
                                        posY += (homeY - posY) / constants[45];
                                    }
                                    if (FixedTrig.abs(this.homeX - posX) < constants[17] && FixedTrig.abs(homeY - posY) < constants[17]) {
                                        state = constants[18];
                                        cooldown = constants[1];
                                        knockback = constants[1];
                                    }
                                }
                                break;
                            }
                            // A non-negative effectId with no chase target goes to updateMovement,
                            // which handles both phases and needs anchor to be set.
                            updateMovement();
                            break;
                        }
                        // A chase target or owner routes the state to updateMovement3, whatever
                        // effectId is.
                        updateMovement3();
                        break;
                    case 4:
                        attackCooldown = constants[1];
                        // The rising state holds frame constants[1] while the count runs.
                        frameIndex = constants[1];
                        cooldown += constants[0];
                        // Waits constants[63] ticks plus jitter % constants[17], then lifts y by
                        // constants[18] and enters state constants[17] with a fresh count.
                        if (cooldown > constants[63] + jitter % constants[17]) {
                            posY -= constants[18];
                            state = constants[17];
                            cooldown = constants[1];
                        }
                        break;
                    case 5:
                        // Exceptions here, for example from a null specialFrames, are ignored, so
                        // updateResting still runs. animFrame wraps once it passes the last
                        // specialFrames index.
                        try {
                            // animFrame advances only for dying enemies, and only on ticks
                            // divisible by constants[45].
                            if (GameCanvas.frameTick % constants[45] == 0 && dying) {
                                animFrame += constants[0];
                                if (animFrame > definitions[this.kind].specialFrames.length - constants[0]) {
                                    animFrame = constants[1];
                                }
                            }
                        } catch (Exception e) {}
                        attackCooldown = constants[1];
                        // updateResting decides the movement and may change state. It runs even
                        // when the animation step above threw.
                        updateResting();
                        break;
                    case 6:
                        attackCooldown = constants[1];
                        cooldown += constants[0];
                        // This is the same accelerating fall as state 1, but bounded below by
                        // homeY. The enemy is clamped there and enters state constants[17].
                        posY += cooldown;
                        // The clamp leaves posY exactly at homeY on the landing tick, whatever the
                        // last step size was.
                        if (posY >= homeY) {
                            posY = homeY;
                            cooldown = constants[1];
                            state = constants[17];
                        }
                        break;
                    case 7:
                        // State 7 only runs chooseFrame, so the enemy leaves it on chooseFrame's
                        // countdown.
                        updateSpecialState();
                        break;
                    case 8:
                        // Parked state: no movement and a fixed frame. isVisible hides kinds
                        // constants[4], constants[5] and constants[7] while they are here.
                        frameIndex = constants[1];
                        break;
                    case 9:
                        // The emerge ends when getEmergeFrame returns constants[0], which moves
                        // the enemy to state constants[8].
                        frameIndex = getEmergeFrame(GameCanvas.frameTick);
                        // getEmergeFrame reads animTables cyclically, so leaving the state depends
                        // on the row containing constants[0]. A failed lookup returns
                        // constants[1], and the enemy stays in this state.
                        if (frameIndex == constants[0]) {
                            state = constants[8];
                        }
                        break;
                    default:
                        break;
                }
                // moveTowardTarget runs before the removal check, so it still sees a dead enemy in
                // SpriteTable.enemies.
                moveTowardTarget();
                // Removal requires removeOnDeath; without it, a dead enemy stays in SpriteTable.enemies.
                // Loot drops only when bossPower is positive, after the enemy is removed.
                if (dead && health <= 0) {
                    SpriteTable.enemies.removeElement(this);
                    // Loot is dropped only for a positive icon, after the enemy has left
                    // SpriteTable.enemies.
                    if (icon > 0) {
                        LootDrop.drop(this);
                    }
                }
                // pruneDead runs even for an enemy just removed above, with the state reached
                // this tick.
                pruneDead((byte) constants[0], state);
            }
        }
    }


    /**
     * findActiveByUid matches on this field, while findByUid matches jitter instead.
     */
    public short uid;
    /**
     * Turn latches for the chase mode in updateResting. A latch is set when the target is inactive
     * and the enemy is past a range edge, and both are cleared when the target becomes active. In
     * between, the set latch forces facing on every tick.
     */
    private boolean turnRight;
    /**
     * While set, updateResting makes no movement or frame change. Its done check still runs first.
     */
    public boolean halted;
    /**
     * Sign of the vertical step in moveTypes 4 and 5. It becomes constants[2] once posY passes
     * homeY plus constants[47], and constants[0] once posY rises above homeY minus (constants[52]
     * plus frameTick modulo constants[43]).
     */
    private int verticalDir;
    private byte bobDirection;
    private boolean turnLeft;
    /**
     * Stamped when updateResting's random roll stops a walk. State 2 adds lastTime to it to decide
     * when idling may end. It starts at 0, so until the first stamp the test compares the current
     * time with lastTime alone.
     */
    private long lastActionTime;
    /**
     * Chooses the health bar fill colour through getRank.
     */
    public int tier;
    /**
     * Behaviour data per kind (frames, range, moveType, speed, specialFrames, approachFrames,
     * skillId, maxHp), reached through getData. Every kind in use needs an entry.
     */
    public static EnemyDefinition[] definitions;

    /**
     * Searches SpriteTable.enemies from the highest index down. It returns the first enemy with
     * this uid that is not dying, or null, so a dying enemy with the same uid is passed over.
     */
    public static Enemy findActiveByUid(int uid) {
        for (int index = SpriteTable.enemies.size() - constants[0]; index >= 0; index--) {
            Enemy enemy;
            if ((enemy = (Enemy) SpriteTable.enemies.elementAt(index)) != null && enemy.uid == uid && !enemy.dying) {
                return enemy;
            }
        }
        return null;
    }

    /**
     * Decides whether draw paints the enemy at all. The enemy must lie inside the camera
     * rectangle, with constants[98] of extra room below, and must pass frame checks like those in
     * updateState. After those checks, only a non-zero state counts as visible.
     */
    public final boolean isVisible() {
        if (posX < SpriteTable.cameraX) {
            return constants[1] != 0;
        }
        if (posX > SpriteTable.cameraX + SpriteTable.screenWidth) {
            return constants[1] != 0;
        }
        if (posY < SpriteTable.cameraY) {
            return constants[1] != 0;
        }
        if (posY > SpriteTable.cameraY + SpriteTable.screenHeight + constants[98]) {
            return constants[1] != 0;
        }
        if (definitions[kind] == null) {
            return constants[1] != 0;
        }
        if (!dying) {
            // For non-dying enemies definitions[kind].frames must be non-null, because its length
            // is read directly here.
            if (frameIndex >= definitions[kind].frames.length) {
                return constants[1] != 0;
            }
            if (definitions[kind].frames[frameIndex] == null) {
                return constants[1] != 0;
            }
            // Kinds constants[4], constants[5] and constants[7] are hidden while parked in state
            // constants[8]. Kind constants[21] is hidden on frames constants[0] and 0.
            if (kind != constants[4] && kind != constants[5] && kind != constants[7]) {
                if (kind == constants[21] && (frameIndex == constants[0] || frameIndex == 0)) {
                    return constants[1] != 0;
                }
            } else if (state == constants[8]) {
                return constants[1] != 0;
            }
        }
        if (state != 0) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    // Unpacks the constant table, four characters per value.
    private static void initConstants() {
        // If the length of encodedTable is not a multiple of four, the trailing one to three
        // characters are dropped.
        String data = encodedTable;
        int count = data.length() / 4;
        constants = new int[count];
        for (int index = 0; index < count; index++) {
            // Each character supplies one byte, most significant first, so characters 0x00, 0x00,
            // 0x01, 0x2C give 300. A character above 0xFF would spill into the bits of the
            // neighbouring byte.
            constants[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8
                    | data.charAt(index * 4 + 3);
        }
    }

    // Decodes the payload; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        // The last two input bytes hold the checksum and are not decoded.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            // & binds tighter than ^. Each byte is XORed with (index*13) & 0xff and with the key
            // byte at (index*7 + 3) & 0xf. The key byte at index & 0xf is then subtracted, and the
            // result is kept modulo 256.
            decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            // Rolling checksum modulo 65536. For decoded bytes 0x41 and 0x42 it is 0x41*31 + 0x42
            // = 2081.
            checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
        }
        // The stored checksum is big-endian, high byte first. A mismatch returns the empty string
        // instead of throwing.
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            // The decoded bytes are read as UTF-8, and a failure there also yields the empty
            // string.
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sets the Player that moveTowardTarget steers to and that updateMovement3 aims at ahead of
     * chaseTarget.
     */
    public final void setOwner(Player owner) {
        this.anchor3 = owner;
    }


    /**
     * Colour of the health bar fill, chosen by tier. A tier of at most constants[0], or any
     * unlisted tier, gives constants[141]. Tier constants[18] gives constants[142] and tier
     * constants[12] gives constants[143].
     */
    public final int getRank() {
        if (tier <= constants[0]) {
            return constants[141];
        }
        if (tier == constants[18]) {
            return constants[142];
        }
        if (tier == constants[12]) {
            return constants[143];
        }
        return constants[141];
    }

    public int anchorX;
    public int anchorY;
    public int enemyLevel;
    public int flagAE;
    public int velocityY;
    /**
     * Behaviour definition for this kind, as opposed to the sprite data returned by getDefinition.
     */
    public EnemyDefinition getData() {
        return definitions[this.kind];
    }
    /**
     * Emerge frames for state 9 come from animTables through sampleTable.
     */
    public int getEmergeFrame(int frameCount) { return sampleTable(frameCount); }
    /**
     * Patrol logic for state 5, skipped while Config.isEnabled() is true or halted is set.
     * moveType 0 stands still, and types 1 to 3 walk within the range with a random stop. Type 4
     * flies with a vertical bob, or follows chaseTarget for kinds from constants[113] up. Type 5
     * hops until it lands on a flagged tile. Any exception ends the call quietly.
     */
    public void updateResting() {
        try {
            if (!Config.isEnabled()) {
                // done is handled first and does not end the call, so the movement below still
                // runs on the tick of the state change. Without a target knockback keeps its
                // current value, unlike in chooseFrame.
                if (done) {
                    state = constants[0];
                    knockback = target != null ? target.facing << constants[12] : knockback;
                    cooldown = constants[112];
                    delay = constants[1];
                }
                if (!halted) {
                    // Stunned or blocked enemies stand on frame constants[1] without moving.
                    if (!stunned && !blocked) {
                        switch (definitions[kind].moveType) {
                            case 0:
                                // A standing enemy of kind constants[21] is switched to state
                                // constants[16].
                                if (kind == constants[21]) {
                                    state = constants[16];
                                }
                                frameIndex = constants[1];
                                return;
                            case 1:
                            case 2:
                            case 3:
                                {
                                    byte speed;
                                    // Speed constants[0] moves only on ticks where frameTick
                                    // modulo constants[18] is not constants[0]; on the other ticks
                                    // the call returns before moving or choosing a frame. Speeds
                                    // above constants[18] add jitter's remainder, and smaller
                                    // non-zero speeds lose constants[0] on alternate ticks.
                                    if ((speed = definitions[kind].speed) == constants[0]) {
                                        if (GameCanvas.frameTick % constants[18] == constants[0]) {
                                            return;
                                        }
                                    } else if (speed > constants[18]) {
                                        speed += jitter % constants[18];
                                    } else if (GameCanvas.frameTick % constants[18] == constants[0] && definitions[kind].speed != 0) {
                                        speed -= constants[0];
                                    }
                                    posX += speed * facing;
                                    // Random stop: when the roll between constants[1] and range
                                    // equals range divided by constants[12], the enemy goes idle
                                    // in state constants[18]. It also stamps lastActionTime for
                                    // the wait in state 2.
                                    if (FixedTrig.randomRange(constants[1], definitions[kind].range) == definitions[kind].range / constants[12]) {
                                        state = constants[18];
                                        lastActionTime = System.currentTimeMillis();
                                    }
                                    // Crossing either edge of the range reverses facing. Kinds
                                    // constants[3] and constants[6] also switch to state
                                    // constants[16] with a fresh count.
                                    if (posX > homeX + definitions[kind].range) {
                                        facing = constants[2];
                                        if (kind == constants[3] || kind == constants[6]) {
                                            state = constants[16];
                                            cooldown = constants[1];
                                        }
                                    } else if (posX < homeX - definitions[kind].range) {
                                        facing = constants[0];
                                        if (kind == constants[3] || kind == constants[6]) {
                                            state = constants[16];
                                            cooldown = constants[1];
                                        }
                                    }
                                    // Dying enemies take their frame from specialFrames at
                                    // animFrame, so specialFrames must exist. Otherwise the
                                    // exception ends the call after the move.
                                    if (!dying) {
                                        if (kind < constants[3]) {
                                            frameIndex = GameCanvas.frameTick % constants[45] > constants[0] ? constants[1] : constants[0];
                                            return;
                                        }
                                        frameIndex = lookupFrameData(GameCanvas.frameTick);
                                        return;
                                    }
                                    frameIndex = definitions[kind].specialFrames[animFrame];
                                    return;
                                }
                            case 4:
                                // Flying kinds below constants[113] move at speed plus jitter's
                                // remainder. Except for the four bobbing kinds, on ticks where
                                // frameTick modulo constants[43] exceeds constants[18] they also
                                // move vertically by the same step times verticalDir.
                                if (kind < constants[113]) {
                                    byte step = (byte) (definitions[kind].speed + jitter % constants[18]);
                                    posX += step * facing;
                                    if (GameCanvas.frameTick % constants[43] > constants[18] && kind != constants[114]
                                            && kind != constants[115] && kind != constants[116] && kind != constants[117]) {
                                        bobDirection = (byte) constants[2];
                                        posY += step * verticalDir;
                                    }
                                    // At a range edge facing reverses and cooldown is cleared for
                                    // every kind. Only kinds constants[4] and constants[5] change
                                    // state.
                                    if (posX > homeX + definitions[kind].range) {
                                        facing = constants[2];
                                        if (kind == constants[4] || kind == constants[5]) {
                                            state = constants[16];
                                        }
                                        cooldown = constants[1];
                                    } else if (posX < homeX - definitions[kind].range) {
                                        facing = constants[0];
                                        if (kind == constants[4] || kind == constants[5]) {
                                            state = constants[16];
                                        }
                                        cooldown = constants[1];
                                    }
                                    // The upper bound moves with frameTick, so the turning height
                                    // changes from tick to tick. For a non-negative frameTick it
                                    // lies between constants[52] and constants[52] plus
                                    // constants[43] minus 1 above homeY.
                                    if (posY > homeY + constants[47]) {
                                        verticalDir = constants[2];
                                    } else if (posY < homeY - (constants[52] + GameCanvas.frameTick % constants[43])) {
                                        verticalDir = constants[0];
                                    }
                                    if (dying) {
                                        frameIndex = definitions[kind].specialFrames[animFrame];
                                        return;
                                    }
                                    if (kind < constants[3]) {
                                        frameIndex = GameCanvas.frameTick % constants[45] > constants[0] ? constants[1] : constants[0];
                                        return;
                                    }
                                    frameIndex = lookupFrameData(GameCanvas.frameTick);
                                    return;
                                }
                                // Kinds from constants[113] up move in this mode only while
                                // chaseTarget is set. Without one the call returns with no change.
                                if (chaseTarget != null) {
                                    byte chaseSpeed = definitions[kind].speed;
                                    byte driftSpeed = definitions[kind].speed;
                                    // Speeds up while the target is active and out of range
                                    if (chaseTarget.state != constants[0] && chaseTarget.state != constants[44]
                                            && distance(posX, posY, chaseTarget.posX, chaseTarget.posY) > definitions[kind].range) {
                                        // The distance here is the integer estimate from
                                        // distance(), compared with the definition's range. The
                                        // boost of constants[18] applies to the horizontal step
                                        // only.
                                        chaseSpeed = (byte) (definitions[kind].speed + constants[18]);
                                    }
                                    byte stepX = (byte) (chaseSpeed + jitter % constants[18]);
                                    byte stepY = (byte) (driftSpeed + jitter % constants[18]);
                                    // While the target is active, the range edges turn the enemy
                                    // as in the walk and both latches are cleared. While it is
                                    // inactive (state constants[0] or constants[44]), reaching a
                                    // range edge sets a latch. That latch keeps forcing facing on
                                    // every tick until the target becomes active again.
                                    if (chaseTarget.state != constants[0] && chaseTarget.state != constants[44]) {
                                        turnRight = constants[1] != 0;
                                        turnLeft = constants[1] != 0;
                                        if (posX <= homeX + definitions[kind].range) {
                                            if (posX < homeX - definitions[kind].range) {
                                                facing = constants[0];
                                                if (kind == constants[4] || kind == constants[5]) {
                                                    state = constants[16];
                                                }
                                                cooldown = constants[1];
                                            }
                                        } else {
                                            facing = constants[2];
                                            if (kind == constants[4] || kind == constants[5]) {
                                                state = constants[16];
                                            }
                                            cooldown = constants[1];
                                        }
                                    } else if (posX - homeX >= definitions[kind].range) {
                                        turnLeft = constants[0] != 0;
                                        turnRight = constants[1] != 0;
                                    } else if (homeX - posX >= definitions[kind].range) {
                                        turnRight = constants[0] != 0;
                                        turnLeft = constants[1] != 0;
                                    }
                                    if (turnLeft) {
                                        facing = constants[2];
                                    }
                                    if (turnRight) {
                                        facing = constants[0];
                                    }
                                    posX += stepX * facing;
                                    if (GameCanvas.frameTick % constants[43] > constants[18] && kind != constants[114]
                                            && kind != constants[115] && kind != constants[116] && kind != constants[117]) {
                                        bobDirection = (byte) constants[2];
                                        posY += stepY * verticalDir;
                                    }
                                    if (posY > homeY + constants[47]) {
                                        verticalDir = constants[2];
                                    } else if (posY < homeY - (constants[52] + GameCanvas.frameTick % constants[43])) {
                                        verticalDir = constants[0];
                                    }
                                    // A dying chaser keeps its previous frame, because no frame is
                                    // chosen for it here.
                                    if (!dying) {
                                        if (kind < constants[3]) {
                                            frameIndex = GameCanvas.frameTick % constants[45] > constants[0] ? constants[1] : constants[0];
                                            return;
                                        }
                                        frameIndex = lookupFrameData(GameCanvas.frameTick);
                                        return;
                                    }
                                }
                                return;
                            case 5:
                                {
                                    // Hopping. x moves on every tick, and y moves only on ticks
                                    // where frameTick modulo constants[43] exceeds constants[18].
                                    // The vertical step adds (frameTick + jitter) modulo
                                    // constants[18] to the x step.
                                    byte stepX = (byte) (definitions[kind].speed + jitter % constants[18]);
                                    posX += stepX * facing;
                                    byte stepY = (byte) (stepX + (GameCanvas.frameTick + jitter) % constants[18]);
                                    if (GameCanvas.frameTick % constants[43] > constants[18]) {
                                        posY += stepY * verticalDir;
                                    }
                                    // At a range edge most kinds stop in state constants[18].
                                    // Kinds constants[4] and constants[5] take state constants[16]
                                    // instead.
                                    if (posX > homeX + definitions[kind].range) {
                                        facing = constants[2];
                                        if (kind != constants[4] && kind != constants[5]) {
                                            state = constants[18];
                                        } else {
                                            state = constants[16];
                                        }
                                        cooldown = constants[1];
                                    } else if (posX < homeX - definitions[kind].range) {
                                        facing = constants[0];
                                        if (kind != constants[4] && kind != constants[5]) {
                                            state = constants[18];
                                        } else {
                                            state = constants[16];
                                        }
                                        cooldown = constants[1];
                                    }
                                    if (posY > homeY + constants[47]) {
                                        verticalDir = constants[2];
                                    } else if (posY < homeY - (constants[52] + GameCanvas.frameTick % constants[43])) {
                                        verticalDir = constants[0];
                                    }
                                    // Over a tile with flag constants[18], the vertical direction
                                    // is forced to constants[2]. On ticks where frameTick modulo
                                    // constants[43] exceeds constants[17], the enemy also snaps to
                                    // the tile and lands in state constants[45].
                                    if (AssetTable.hasFlag(posX, posY, constants[18])) {
                                        if (GameCanvas.frameTick % constants[43] > constants[17]) {
                                            posY = AssetTable.alignToTile(posY);
                                            state = constants[45];
                                            cooldown = constants[1];
                                        }
                                        verticalDir = constants[2];
                                    }
                                    if (!dying) {
                                        if (kind < constants[3]) {
                                            // Hopping kinds below constants[3] alternate
                                            // constants[12] and constants[0], not constants[1] and
                                            // constants[0] as when walking.
                                            frameIndex = GameCanvas.frameTick % constants[45] > constants[0] ? constants[12] : constants[0];
                                            return;
                                        }
                                        frameIndex = lookupFrameData(GameCanvas.frameTick);
                                        return;
                                    }
                                    frameIndex = definitions[kind].specialFrames[animFrame];
                                    break;
                                }
                            default:
                                break;
                        }
                        return;
                    }
                    frameIndex = constants[1];
                    return;
                }
            }
            return;
        } catch (Exception e) {
            // An exception, for example from a missing definition or specialFrames, ends the call
            // without undoing position changes already made this tick.
            return;
        }
    }
    /**
     * State 7 handler, which delegates to chooseFrame.
     */
    public void updateSpecialState() { chooseFrame(); }
}
