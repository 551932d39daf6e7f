/*
 * A map entity that, on each updateState tick, runs a state machine keyed by state: falling with
 * gravity and tile bounces, idling, approaching and striking an anchor Player, rising, patrolling
 * around a home point through updateAi, dropping back to homeY, and table-driven frames.
 * updateMovement then pulls it toward any parent Mob or target Player. Movement is bounded by
 * homeX/homeY plus per-type SpriteSheet fields in spriteDefs[type], which also supply the frame
 * sequences that the draw methods render, clipped and mirrored, from the sheet's first image.
 * Strikes spawn Effect, AnimatedEffect and HomingMissile instances and call showDamage on the
 * anchor, either at once or deferred through the released flag. Most numbers come from the static
 * constants array, so the static initializer must run initEncodedConstants before initConstants,
 * and the constructor needs spriteDefs[type] to exist.
 */
package game18;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Extends EntityManager, whose resetEntities receives the final state at the end of each
 * updateState tick; the static fields such as delay, selectedTarget and effectList are shared by
 * every instance.
 */
public final class Mob extends EntityManager {
    /**
     * Countdown for updateAnimation: startRecovery arms it, updateAnimation lowers it by
     * constants[0] per call, and states 2, 4, 5 and 6 reset it to constants[1] on each tick.
     */
    private int bufferSize;
    /**
     * Index into spriteDefs and into the per-type tables (row type - constants[3]), and the key
     * for nearly every per-type branch in this class.
     */
    public int type;
    public boolean active;
    /**
     * NamedPoint given by setLevel; in state 3 its originX and originY become the aim point when
     * animIndex matches constants[0], and a close approach sets its enabled flag.
     */
    private NamedPoint animation;
    /**
     * Counts toward removal: at or below zero updateState forces state constants[0] and, for
     * enabled mobs, removes the mob from World.entities; reset sets it, and the state 1 respawn
     * refills it from the sheet's height.
     */
    public int cursor;
    public int posX;
    /**
     * Picks the spawner when an approach ends: 0 uses the Effect spawners, constants[0] uses
     * AnimatedEffect.spawn but only for a non-negative effectId, and any other value spawns
     * nothing.
     */
    private byte actionType;
    public int posY;
    /**
     * homeY and homeX hold the spawn point; patrol bands, return-home checks and the state 6 drop
     * all measure from them.
     */
    public int homeY;
    public int group;
    /**
     * Vertical patrol direction for updateAi cases 4 and 5; it becomes constants[2] once posY
     * passes homeY + constants[47] and constants[0] once posY passes the frame-dependent upper
     * limit.
     */
    private int dirY;
    public short slot;
    /**
     * updateState removes a mob whose cursor has run out from World.entities only when this is
     * set.
     */
    private boolean enabled;
    /**
     * Rows are indexed by type - constants[3]; lookupFrame reads it for state 9.
     */
    private static byte[][] frameTable;
    private static byte[][] altFrameTable;
    private static byte[][] extraFrameTable;
    /**
     * With blocked and falling, decides whether the attack and patrol steps may move the mob;
     * state 1 clears all three.
     */
    public boolean grounded;
    /**
     * Multi-use counter: fall speed added to posY in states 1 and 6, phase flag in state 3 and the
     * attack helpers (0 approaching, constants[0] returning home), and an elapsed-tick count in
     * states 2 and 4.
     */
    private int stepCount;
    /**
     * Player chased by updateMovement and aimed at by updateAttackMovement; setTarget sets it, and
     * it is cleared when the chase lands or the attack animation runs out.
     */
    private Player target;
    /**
     * Direction multiplier: updateAi adds speed * facing to posX, and drawFlippedFrame compares it
     * with constants[0] to choose mirroring.
     */
    public int facing = Mob.constants[0];
    public int matchDistance;
    /**
     * Deferred-hit flag set by setDestination and checked near the top of updateState's main
     * block.
     */
    public boolean released;
    public short column;
    /**
     * Horizontal drift added to posX while falling in state 1; in state 3 it instead counts
     * approach ticks, and more than constants[54] of them force the strike.
     */
    private int animSpeed;
    /**
     * Index into the sheet's parts for drawing and into its images for the checks in updateState
     * and isBlocked; an out-of-range value makes updateState skip non-animated mobs and the draw
     * methods draw nothing.
     */
    private int frame;
    public static SpriteSheet[] spriteDefs;
    /**
     * Ticks before another tile bounce is allowed in state 1; a bounce sets it to constants[49]
     * and each tick lowers it while positive.
     */
    private int cooldown;
    /**
     * Per-mob value matched by findById and findByType, and used through flags % n to stagger the
     * waits in states 2 and 4.
     */
    public short flags;
    /**
     * Player under attack, set by setDestination; state 3 aims at it when animIndex is 0 and calls
     * showDamage on it, so those paths and updateAnimation2 need it non-null.
     */
    private Player anchor;
    /**
     * Position within the sheet's data sequence or a frameMasks row; its users wrap it to
     * constants[1] at the row length, and setDestination seeds its start by type.
     */
    private int bitCount;
    /**
     * frameMasks row used by the attack helpers, set by setParams; both helpers also copy it into
     * animIndex.
     */
    private byte animSet;
    /**
     * Effect spawned when an approach ends; a negative value makes state 3 run its inline strike
     * logic instead of updateAnimation2, and updateMovement and updateAttackMovement substitute
     * constants[144] when it equals constants[2].
     */
    private short effectId;
    /**
     * drawOverlay's own position in the sheet's data sequence, separate from bitCount.
     */
    private int animTick;
    /**
     * Switches sprite handling from fixed images to the sheet's data and frameMasks sequences, and
     * changes how attacks move and strike.
     */
    public boolean animated;
    public int state;
    public boolean falling;
    /**
     * Chooses the aim point in state 3: 0 aims at anchor, constants[0] at animation's origin, and
     * any other value leaves the aim at constants[1] on both axes.
     */
    private int animIndex;
    /**
     * Set by reset; updateAi and updateAnimation treat it as a pending knock-off.
     */
    public boolean finished;
    public boolean isFalling;
    /**
     * Player whose direction sets the knock-off push and the recovery facing in updateAnimation
     * and updateAi; updateAnimation clears it when its countdown ends.
     */
    public Player attached;
    public boolean blocked;
    public int homeX;
    /**
     * Mob followed by updateMovement and used as the aim point by updateAttackMovement, where
     * target overrides it when both are set; setFollow sets it.
     */
    private Mob parent;
    /**
     * HitZone that the constructor creates for type constants[7], placed constants[9] above the
     * home point; being static, it refers to the zone of the most recently built such mob.
     */
    private static HitZone selectedTarget;
    /**
     * Pause after lastTurnTime before state 2 may move on; static, so each constructor call
     * rerolls it for every instance.
     */
    private static long delay;
    /**
     * Time from System.currentTimeMillis stored by reset; state 1 for types constants[13] and
     * constants[14] ends 1200 ms after it.
     */
    private long byteCount;
    private byte frameIndex;
    /**
     * The constructor creates it, so the buffer test in updateState passes unless it is later set
     * to null.
     */
    private SyncVector buffer;
    /**
     * Shared list that the constructor adds each new selectedTarget to.
     */
    public static SyncVector effectList;
    public static Player sharedPlayer;
    /**
     * Filled by initConstants from encodedConstants, four characters per value; almost every
     * number in this class is read from it, so an index past its length throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int[] constants;
    private static int guardValue;

    static {
        // initConstants reads encodedConstants, so initEncodedConstants has to run first.
        initEncodedConstants();
        initConstants();
    }

    /**
     * Copies the spawn parameters, fixes the home point at the spawn position and prepares shared
     * per-type resources. spriteDefs[type] must already exist, because its images array is read
     * and possibly allocated here.
     */
    public Mob(short flags, boolean active, boolean blocked, boolean isFalling, boolean grounded, boolean falling, int type, int matchDistance, int cursor, int slot, int group, short posX, short posY, byte state, byte column, boolean animated, boolean enabled) {
        dirY = Mob.constants[0];
        buffer = new SyncVector();
        byteCount = 0L;
        bitCount = Mob.constants[1];
        released = Mob.constants[0] != 0;
        finished = Mob.constants[1] != 0;
        frameIndex = (byte)Mob.constants[2];
        animTick = Mob.constants[1];
        this.active = active;
        this.blocked = blocked;
        this.isFalling = isFalling;
        this.grounded = grounded;
        this.falling = falling;
        this.matchDistance = matchDistance;
        this.flags = flags;
        this.type = type;
        this.cursor = cursor;
        this.slot = (short)slot;
        this.posX = posX;
        this.homeX = posX;
        this.posY = posY;
        this.homeY = posY;
        // These five types ignore the state argument and start in constants[8].
        if (type == Mob.constants[3] || type == Mob.constants[4] || type == Mob.constants[5] || type == Mob.constants[6] || type == Mob.constants[7]) {
            this.state = Mob.constants[8];
        }
        else {
            this.state = state;
        }
        this.group = group;
        this.column = (short)column;
        this.animated = animated;
        // For type constants[7] a HitZone is added to effectList and HitZone.selected points at
        // this mob; a later mob of the same type replaces both static references, while the
        // earlier zone stays in the list.
        if (type == Mob.constants[7]) {
            selectedTarget = new HitZone(this.homeX, this.homeY - Mob.constants[9]);
            Mob.effectList.addElement(selectedTarget);
            HitZone.selected = this;
        }
        // Only the first mob of a type whose sheet has no images allocates an array of length
        // constants[1] and calls sendShortE with the type; later mobs find a non-null array and
        // skip the request.
        if (Mob.spriteDefs[type].images == null) {
            Mob.spriteDefs[type].images = new Image[Mob.constants[1]];
            NetworkSender.getInstance().sendShortE(type);
        }
        // delay is static, so this reroll between constants[10] and constants[11] changes the idle
        // pause of all mobs.
        Mob.delay = Trig.randomRange(Mob.constants[10], Mob.constants[11]);
        this.enabled = enabled;
    }
    
    /**
     * Draws the parts of the current frame whose tileFlags is 0 at posX/posY, mirrored by facing.
     * Each source rectangle is clamped to the sheet's first image: a start past the image resets
     * to constants[1] and the size is trimmed, so an image 100 wide with x 90 and width 20 gives
     * width 10. Any exception ends drawing without a trace.
     */
    private void drawFlippedFrame(ScaledGraphics g) {
        try {
            final LevelData levelData = this.getSpriteDef().parts[this.frame];
            for (int i = Mob.constants[1]; i < levelData.spriteY.length; ++i) {
                if (levelData.tileFlags[i] == 0) {
                    final Point point = this.getSpriteDef().frames[levelData.tileData[i]];
                    int x = point.x;
                    int y = point.y;
                    int width = point.width;
                    int height = point.frame;
                    int offsetX = levelData.spriteY[i];
                    final short offsetY = levelData.spriteX[i];
                    if (x > this.getSpriteDef().images[Mob.constants[1]].getWidth()) {
                        x = Mob.constants[1];
                    }
                    if (y > this.getSpriteDef().images[Mob.constants[1]].getHeight()) {
                        y = Mob.constants[1];
                    }
                    if (x + width > this.getSpriteDef().images[Mob.constants[1]].getWidth()) {
                        width = this.getSpriteDef().images[Mob.constants[1]].getWidth() - x;
                    }
                    if (y + height > this.getSpriteDef().images[Mob.constants[1]].getHeight()) {
                        height = this.getSpriteDef().images[Mob.constants[1]].getHeight() - y;
                    }
                    // A spriteFrames entry equal to constants[0] gives the part transform
                    // constants[18] before facing is applied.
                    int transform = (levelData.spriteFrames[i] == Mob.constants[0]) ? Mob.constants[18] : Mob.constants[1];
                    // Facing the other way swaps the part's mirroring and its horizontal offset
                    if (this.facing == Mob.constants[0]) {
                        if (transform == Mob.constants[18]) {
                            transform = Mob.constants[1];
                            // Mirrors around posX: a part at offset 4 with width 10 spans 4 to 14
                            // and moves to -14 to -4.
                            offsetX = -(offsetX + width);
                        }
                        else {
                            transform = Mob.constants[18];
                            offsetX = -(offsetX + width);
                        }
                    }
                    g.drawRegion(this.getSpriteDef().images[Mob.constants[1]], x, y, width, height, transform, this.posX + offsetX, this.posY + offsetY, Mob.constants[1]);
                }
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Approximate Euclidean distance using only integer arithmetic. When the squared sum is not
     * positive, as for identical points or when dx * dx + dy * dy overflows to a negative int, the
     * result is constants[1].
     */
    public static int distance(int x1, int y1, int x2, int y2) {
        final int dx = x1 - x2;
        final int dy = y1 - y2;
        int sumOfSquares;
        if ((sumOfSquares = dx * dx + dy * dy) <= 0) {
            return Mob.constants[1];
        }
        // Integer square root by Newton's iteration
        int guess = (sumOfSquares + Mob.constants[0]) / Mob.constants[18];
        int lastGuess;
        do {
            lastGuess = guess;
            guess = guess / Mob.constants[18] + sumOfSquares / (guess << Mob.constants[0]);
        } while (Math.abs(lastGuess - guess) > Mob.constants[0]);
        return guess;
    }
    
    /**
     * Draws only the parts with tileFlags set, relative to originX and originY rather than posX and posY, so
     * it complements drawPlain at the same origin.
     */
    public final void drawOverlay(final ScaledGraphics scaledGraphics, final int originX, final int originY) {
        // Advances the shared frame field as a side effect: on frames where frameCounter is a
        // multiple of constants[18], and outside state constants[12], animTick steps through the
        // sheet's data sequence, wrapping to constants[1] past the last entry, and frame is set
        // from it. A drawPlain call after this one in the same paint therefore draws the new
        // frame.
        try {
            if (MainGameCanvas.frameCounter % Mob.constants[18] == 0 && this.state != Mob.constants[12]) {
                this.animTick += Mob.constants[0];
                if (this.animTick > this.getSpriteDef().data.length - Mob.constants[0]) {
                    this.animTick = Mob.constants[1];
                }
                this.frame = this.getSpriteDef().data[this.animTick];
            }
            final LevelData levelData = this.getSpriteDef().parts[this.frame];
            for (int i = Mob.constants[1]; i < levelData.spriteY.length; ++i) {
                if (levelData.tileFlags[i] != 0) {
                    final Point point = this.getSpriteDef().frames[levelData.tileData[i]];
                    int x = point.x;
                    int y = point.y;
                    int width = point.width;
                    int height = point.frame;
                    final short offsetX = levelData.spriteY[i];
                    final short offsetY = levelData.spriteX[i];
                    if (x > this.getSpriteDef().images[Mob.constants[1]].getWidth()) {
                        x = Mob.constants[1];
                    }
                    if (y > this.getSpriteDef().images[Mob.constants[1]].getHeight()) {
                        y = Mob.constants[1];
                    }
                    if (x + width > this.getSpriteDef().images[Mob.constants[1]].getWidth()) {
                        width = this.getSpriteDef().images[Mob.constants[1]].getWidth() - x;
                    }
                    if (y + height > this.getSpriteDef().images[Mob.constants[1]].getHeight()) {
                        height = this.getSpriteDef().images[Mob.constants[1]].getHeight() - y;
                    }
                    // Parts are drawn with transform constants[18] and the mirrored offset
                    // -(offsetX + width) whatever facing is.
                    scaledGraphics.drawRegion(this.getSpriteDef().images[Mob.constants[1]], x, y, width, height, Mob.constants[18], originX + -(offsetX + width), originY + offsetY, Mob.constants[1]);
                }
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Draws the parts with tileFlags 0 from the current frame without advancing it, so its output
     * changes only after updateState, the attack helpers or drawOverlay move frame.
     */
    public final void drawPlain(final ScaledGraphics scaledGraphics, final int originX, final int originY) {
        try {
            final LevelData levelData = this.getSpriteDef().parts[this.frame];
            for (int i = Mob.constants[1]; i < levelData.spriteY.length; ++i) {
                if (levelData.tileFlags[i] == 0) {
                    final Point point = this.getSpriteDef().frames[levelData.tileData[i]];
                    int x = point.x;
                    int y = point.y;
                    int width = point.width;
                    int height = point.frame;
                    final int offsetX = levelData.spriteY[i];
                    final int offsetY = levelData.spriteX[i];
                    if (x > this.getSpriteDef().images[Mob.constants[1]].getWidth()) {
                        x = Mob.constants[1];
                    }
                    if (y > this.getSpriteDef().images[Mob.constants[1]].getHeight()) {
                        y = Mob.constants[1];
                    }
                    if (x + width > this.getSpriteDef().images[Mob.constants[1]].getWidth()) {
                        width = this.getSpriteDef().images[Mob.constants[1]].getWidth() - x;
                    }
                    if (y + height > this.getSpriteDef().images[Mob.constants[1]].getHeight()) {
                        height = this.getSpriteDef().images[Mob.constants[1]].getHeight() - y;
                    }
                    scaledGraphics.drawRegion(this.getSpriteDef().images[Mob.constants[1]], x, y, width, height, Mob.constants[18], originX + -(offsetX + width), originY + offsetY, Mob.constants[1]);
                }
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Handler for state 7. It sets a frame from the sheet's pivot, then runs the bufferSize
     * countdown; when the count reaches zero or below, the mob is either knocked off (attached and
     * finished, or cursor 0) or recovers, and attached is cleared in both cases. While
     * Network.isBusy reports true nothing changes.
     */
    private void updateAnimation() {
        if (Network.isBusy()) {
            return;
        }
        // Default frame: constants[18] when not animated, otherwise chosen by pivot; the chain
        // below overrides it for the listed pivots, and the first matching test wins.
        this.frame = this.animated ? ((this.getSpriteDef().pivot == Mob.constants[92]) ? Mob.constants[16] : ((this.getSpriteDef().pivot == Mob.constants[89]) ? Mob.constants[16] : ((this.getSpriteDef().pivot == Mob.constants[71]) ? Mob.constants[45] : ((this.getSpriteDef().pivot == Mob.constants[79]) ? Mob.constants[54] : Mob.constants[43])))) : Mob.constants[18];
        if (this.getSpriteDef().pivot == Mob.constants[19] || this.getSpriteDef().pivot == Mob.constants[20]) {
            this.frame = Mob.constants[12];
        }
        else if (this.getSpriteDef().pivot == Mob.constants[75]) {
            this.frame = Mob.constants[111];
        }
        else if (this.getSpriteDef().pivot == Mob.constants[107] || this.getSpriteDef().pivot == Mob.constants[33] || this.getSpriteDef().pivot == Mob.constants[108] || this.getSpriteDef().pivot == Mob.constants[109] || this.getSpriteDef().pivot == Mob.constants[110]) {
            this.frame = Mob.constants[12];
        }
        else if (this.getSpriteDef().pivot == Mob.constants[3] || this.getSpriteDef().pivot == Mob.constants[21] || this.getSpriteDef().pivot == Mob.constants[6] || this.getSpriteDef().pivot == Mob.constants[4] || this.getSpriteDef().pivot == Mob.constants[22]) {
            this.frame = Mob.constants[46];
        }
        else if (this.getSpriteDef().pivot == Mob.constants[31] || this.getSpriteDef().pivot == Mob.constants[32]) {
            this.frame = Mob.constants[44];
        }
        else if (this.getSpriteDef().pivot == Mob.constants[25] || this.getSpriteDef().pivot == Mob.constants[24] || this.getSpriteDef().pivot == Mob.constants[27] || this.getSpriteDef().pivot == Mob.constants[7]) {
            this.frame = Mob.constants[45];
        }
        else if (this.getSpriteDef().pivot == Mob.constants[42]) {
            this.frame = Mob.constants[43];
        }
        else if (this.getSpriteDef().pivot == Mob.constants[26]) {
            this.frame = Mob.constants[17];
        }
        else if (this.getSpriteDef().pivot == Mob.constants[5]) {
            this.frame = Mob.constants[8];
        }
        this.bufferSize -= Mob.constants[0];
        // While the countdown is positive nothing else changes; the nested test only chooses
        // between returning early and falling out of the method.
        if (this.bufferSize > 0) {
            if (Mob.spriteDefs[this.type].frameCount != 0 && this.posX > this.homeX - Mob.spriteDefs[this.type].layer) {
                return;
            }
        }
        else {
            // Knock-off branch, matching reset: state constants[0], stepCount constants[112], and
            // a horizontal speed of attached.direction shifted left by constants[12] bits.
            if ((this.attached != null && this.finished) || this.cursor == 0) {
                this.state = Mob.constants[0];
                if (this.attached != null) {
                    this.animSpeed = this.attached.direction << Mob.constants[12];
                }
                this.stepCount = Mob.constants[112];
                this.cooldown = Mob.constants[1];
            }
            else {
                // Recovery branch: state constants[17], facing of opposite sign to
                // attached.direction, and state constants[18] instead when within constants[47] of
                // attached horizontally; the motion counters return to constants[1].
                this.state = Mob.constants[17];
                if (this.attached != null) {
                    this.facing = -this.attached.direction;
                    if (Trig.abs(this.posX - this.attached.posX) < Mob.constants[47]) {
                        this.state = Mob.constants[18];
                    }
                }
                final int n = Mob.constants[1];
                this.cooldown = n;
                this.animSpeed = n;
                this.stepCount = n;
                this.bufferSize = Mob.constants[1];
            }
            this.attached = null;
        }
    }
    
    /**
     * Used by state 9, which switches to state constants[8] once the value returned here equals
     * constants[0].
     */
    private int lookupFrame(final int step) {
        try {
            // Wrapping by the row length keeps positive step in range. A negative step or a type below
            // constants[3] throws, and the catch returns constants[1] instead.
            final int column = step % Mob.frameTable[this.type - Mob.constants[3]].length;
            return Mob.frameTable[this.type - Mob.constants[3]][column];
        }
        catch (Exception ex) {
            return Mob.constants[1];
        }
    }
    
    /**
     * Has no effect when cursor is 0 or below; otherwise arms the bufferSize countdown with
     * constants[45] and sets state constants[46].
     */
    public final void startRecovery() {
        if (this.cursor > 0) {
            this.bufferSize = Mob.constants[45];
            this.state = Mob.constants[46];
        }
    }
    
    /**
     * State 3 handler while a parent or target is set. With stepCount 0 it approaches: aims at
     * parent, or at target when both are set, faces the aim, steps the frameMasks row when
     * animated, spawns the effect near the row end and closes in horizontally. Leaving the band
     * homeX ± layer switches stepCount to constants[0], the return phase, which walks home and
     * ends in state constants[18].
     */
    private void updateAttackMovement() {
        if (this.stepCount == 0) {
            int aimX = Mob.constants[1];
            int aimY = Mob.constants[1];
            if (this.parent != null) {
                aimX = this.parent.posX;
                aimY = this.parent.posY;
            }
            if (this.target != null) {
                aimX = this.target.posX;
                aimY = this.target.posY;
            }
            this.animIndex = this.animSet;
            this.facing = ((this.posX >= aimX) ? Mob.constants[1] : Mob.constants[0]);
            if (this.animated) {
                // bitCount advances on every call here, with no frameCounter gating.
                this.bitCount += Mob.constants[0];
                // At the row end the attack is over: bitCount wraps, the state becomes
                // constants[18] and both parent and target are dropped, which also stops
                // updateMovement from following them.
                if (this.bitCount >= Mob.spriteDefs[this.type].frameMasks[this.animIndex].length) {
                    this.bitCount = Mob.constants[1];
                    this.state = Mob.constants[18];
                    this.parent = null;
                    this.target = null;
                    this.animSpeed = (this.stepCount = Mob.constants[1]);
                }
                // The effect fires when bitCount is constants[18] short of the row length; the
                // test runs after the wrap above, so it sees the wrapped value.
                if (this.bitCount == Mob.spriteDefs[this.type].frameMasks[this.animIndex].length - Mob.constants[18]) {
                    if (this.actionType == 0) {
                        Effect.spawnAt((this.effectId == Mob.constants[2]) ? Mob.constants[144] : this.effectId, aimX, aimY, Mob.constants[0], (byte)((this.facing == 0) ? Mob.constants[2] : Mob.constants[0]));
                    }
                    else if (this.actionType == Mob.constants[0] && this.effectId >= 0) {
                        AnimatedEffect.spawn(this.effectId, aimX, aimY, (byte)Mob.constants[0], (short)Mob.constants[2], (this.facing == 0) ? Mob.constants[2] : Mob.constants[0]);
                    }
                }
                // Indexes by animSet, the same value copied into animIndex above.
                this.frame = Mob.spriteDefs[this.type].frameMasks[this.animSet][this.bitCount];
            }
            if (Mob.spriteDefs[this.type].frameCount != 0 && !this.blocked && this.grounded && this.falling) {
                // Moves a fraction of the remaining gap per tick; integer division truncates
                // toward zero, so once the gap is smaller in size than constants[12] the mob stops
                // moving and only the band checks or the row end can end the approach.
                this.posX += (aimX - this.posX) / Mob.constants[12];
            }
            // Crossing either edge of the band homeX ± layer ends the approach and starts the
            // return phase.
            if (this.posX > this.homeX + Mob.spriteDefs[this.type].layer) {
                this.stepCount = Mob.constants[0];
            }
            if (this.posX < this.homeX - Mob.spriteDefs[this.type].layer) {
                this.stepCount = Mob.constants[0];
            }
        }
        else if (this.stepCount == Mob.constants[0]) {
            // The return step needs the mob not blocked and neither grounded nor falling, the
            // opposite of the approach's grounded-and-falling test; otherwise it only waits for
            // the arrival check.
            if (Mob.spriteDefs[this.type].frameCount != 0 && !this.blocked && !this.grounded && !this.falling) {
                this.posX += (this.homeX - this.posX) / Mob.constants[45];
                this.posY += (this.homeY - this.posY) / Mob.constants[45];
            }
            // Arrival within constants[17] of home on both axes ends the attack in state
            // constants[18] with the counters reset.
            if (Trig.abs(this.homeX - this.posX) < Mob.constants[17] && Trig.abs(this.homeY - this.posY) < Mob.constants[17]) {
                this.state = Mob.constants[18];
                this.bitCount = Mob.constants[1];
                this.stepCount = Mob.constants[1];
                this.animSpeed = Mob.constants[1];
            }
        }
    }
    
    /**
     * Scans World.mobs and keeps the last match in list order: state neither 0 nor constants[0],
     * cursor positive and slot not constants[12]; earlier matches are overwritten.
     * TargetMarker.mark runs only when that mob is not animated.
     */
    public static Mob findTarget() {
        Mob o = null;
        for (int i = Mob.constants[1]; i < World.mobs.size(); ++i) {
            if (((Mob)World.mobs.elementAt(i)).state != 0 && ((Mob)World.mobs.elementAt(i)).state != Mob.constants[0] && ((Mob)World.mobs.elementAt(i)).cursor > 0 && ((Mob)World.mobs.elementAt(i)).slot != Mob.constants[12]) {
                o = (Mob)World.mobs.elementAt(i);
            }
        }
        // o stays null when no mob passes the filter above.
        if (o != null && !o.animated && o.slot != Mob.constants[12]) {
            TargetMarker.mark(o);
        }
        return o;
    }
    
    /**
     * Starts an attack on anchor: enters state constants[12] with both phase counters reset and
     * records released, so that once the state moves off constants[12] updateState can still
     * deliver showDamage to the anchor. bitCount gets a per-type start; branches are tested in
     * order, so a type listed in an earlier branch takes that value and only unlisted types reach
     * pickAnimation.
     */
    public final void setDestination(final Player anchor) {
        this.released = (Mob.constants[0] != 0);
        this.anchor = anchor;
        this.animSpeed = (this.stepCount = Mob.constants[1]);
        this.state = Mob.constants[12];
        if (this.type == Mob.constants[19] || this.type == Mob.constants[20]) {
            this.bitCount = Mob.constants[1];
        }
        else if (this.type == Mob.constants[3] || this.type == Mob.constants[21] || this.type == Mob.constants[6] || this.type == Mob.constants[4]) {
            this.bitCount = Mob.constants[44];
        }
        else if (this.type == Mob.constants[107] || this.type == Mob.constants[108] || this.type == Mob.constants[109] || this.type == Mob.constants[110]) {
            this.bitCount = Mob.constants[18];
        }
        else if (this.type == Mob.constants[5]) {
            this.bitCount = Mob.constants[46];
        }
        else if (this.type == Mob.constants[25] || this.type == Mob.constants[27] || this.type == Mob.constants[28] || this.type == Mob.constants[30] || this.type == Mob.constants[29]) {
            this.bitCount = Mob.constants[12];
        }
        else if (this.type == Mob.constants[26] || this.type == Mob.constants[33] || this.type == Mob.constants[41]) {
            this.bitCount = Mob.constants[45];
        }
        else if (this.type == Mob.constants[40] || this.type == Mob.constants[3] || this.type == Mob.constants[5] || this.type == Mob.constants[21] || this.type == Mob.constants[4] || this.type == Mob.constants[42]) {
            this.bitCount = this.pickAnimation(MainGameCanvas.frameCounter);
        }
        else {
            this.bitCount = Mob.constants[1];
        }
        this.animIndex = Mob.constants[1];
    }




    /**
     * Vertical size used to place strike effects: state 3 offsets them from posY by barOffset /
     * constants[18].
     */
    public int barOffset;

    /**
     * Player consulted by updateAi case 4 for types from constants[113] up; while it is null those
     * types do not move.
     */
    public static Player icon;

    public int speed;


    private Player destination;

    public int clock;

    private static int guard;

    /**
     * Horizontal size used to shift strike effects by bodyWidth / constants[18] toward the
     * anchor's side.
     */
    public int bodyWidth;

    private static byte[][] byteTables;


    /**
     * Knocks the mob out: cursor drops to constants[1] and byteCount records the time for state
     * 1's 1200 ms exit. With an attached Player it only sets finished and leaves the state change
     * to updateAi or updateAnimation, which react to finished; otherwise it enters state
     * constants[0] with stepCount constants[112] and a horizontal push.
     */
    public final void reset() {
        if (guard != guard) {
        }
        cursor = constants[1];
        byteCount = System.currentTimeMillis();
        if (attached != null) {
            finished = constants[0] != 0;
            return;
        }
        finished = constants[0] != 0;
        cursor = constants[1];
        state = constants[0];
        stepCount = constants[112];
        // The sign is opposite to facing, scaled by a left shift of constants[18] bits.
        animSpeed = -facing << constants[18];
        cooldown = constants[1];
    }
	private int frameStep;
	private static byte[][] layerTable;
	private static String encodedConstants;
	private static byte[][] collisionTable;

	/**
	 * Begins an attack on a NamedPoint in the same state constants[12] that setDestination uses,
	 * with animIndex set to constants[0] so state 3 aims at lvl's origin; released and anchor are
	 * left as they were.
	 */
	public final void setLevel(NamedPoint lvl) {
		if (guard != guard) {
		}
		animation = lvl;
		stepCount = constants[1];
		animSpeed = constants[1];
		state = constants[12];
		animIndex = constants[0];
	}

	/**
	 * Per-type frame lookup for walkers: the row is type - constants[3] and the column wraps by
	 * row length, so with a six-entry row an idx of 14 reads column 2. Six listed types read
	 * constants[1] instead, and any exception, such as a type below constants[3] or a negative
	 * idx, also gives constants[1].
	 */
	private int readTableA(int idx) {
		if (guard != guard) {
		}

		int ii;
		try {
			ii = idx % layerTable[type - constants[3]].length;
			return type != constants[84] && type != constants[86] && type != constants[87] && type != constants[88]
					&& type != constants[89] && type != constants[92] ? layerTable[type - constants[3]][ii] : constants[1];
		} catch (Exception ex) {
			return constants[1];
		}
	}

	// Picks an animation value for the given step, depending on the mob type.
	private int pickAnimation(int mode) {
		if (guard != guard) {
		}

		// mode is reduced modulo constants[17]; each listed type maps remainders 0 to 4 (0 to 3
		// for type constants[24]) to fixed values, and any other remainder or type falls through
		// to constants[1].
		int md = mode % constants[17];
		if (type == constants[24]) {
			switch (md) {
				case 0:
					return constants[17];
				case 1:
					return constants[44];
				case 2:
					return constants[46];
				case 3:
					return constants[8];
			}
		} else if (type == constants[3]) {
			switch (md) {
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
				default: {
					break;
				}
			}
		} else if (type == constants[4]) {
			switch (md) {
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
		} else if (type == constants[5]) {
			switch (md) {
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
		} else if (type == constants[21]) {
			switch (md) {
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
		} else if (type == constants[6]) {
			switch (md) {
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
				default: {
					break;
				}
			}
		} else if (type == constants[42]) {
			switch (md) {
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

	/**
	 * Stores the decoded text that initConstants unpacks.
	 */
	private static void initEncodedConstants() {
		if (guard != guard) {
		}

		encodedConstants = decodeString(new byte[] {});
	}

	/**
	 * Runs after every state handler. Each tick it pulls the mob toward parent and then toward
	 * target by the gap divided by constants[45], faces it, and when the followed entity is done
	 * or within constants[52] on both axes, spawns the configured effect there and lets go.
	 * Animated mobs are not moved here; they are put into state constants[12], and for target the
	 * method returns.
	 */
	private void updateMovement() {
		if (guard != guard) {
		}

		if (parent != null) {
			if (animated) {
				state = constants[12];
			} else {
				int dx = parent.posX - posX;
				int dy = parent.posY - posY;
				posX += dx / constants[45];
				posY += dy / constants[45];
				facing = posX >= parent.posX ? constants[1] : constants[0];
				// Release test: the parent's state is constants[0] or 0, or the gap is under
				// constants[52] on both axes; && binds tighter than ||, so the distance test needs
				// both axes.
				if (parent.state == constants[0] || parent.state == 0 || Trig.abs(dx) < constants[52]
						&& Trig.abs(dy) < constants[52]) {
					if (actionType == 0) {
						Effect.spawnPositioned(effectId == constants[2] ? constants[144] : (int) effectId, parent.posX, parent.posY,
								facing == 0 ? constants[2] : constants[0]);
					} else if (actionType == constants[0] && effectId >= 0) {
						AnimatedEffect.spawn(effectId, parent.posX, parent.posY, (byte) constants[0], (short) constants[2], facing == 0 ? constants[2] : constants[0]);
					}

					parent = null;
				}
			}
		}

		if (target != null) {
			if (animated) {
				state = constants[12];
				return;
			}

			int dx = target.posX - posX;
			int dy = target.posY - posY;
			posX += dx / constants[45];
			posY += dy / constants[45];
			facing = posX >= target.posX ? constants[1] : constants[0];
			// A target Player is released on actionState constants[17] or constants[118], the same
			// pair isPlayerActive checks.
			if (target.actionState == constants[17] || target.actionState == constants[118]
					|| Trig.abs(dx) < constants[52] && Trig.abs(dy) < constants[52]) {
				if (actionType == 0) {
					Effect.spawnPositioned(effectId == constants[2] ? constants[144] : (int) effectId, target.posX,
							target.posY, facing == 0 ? constants[2] : constants[0]);
				} else if (actionType == constants[0] && effectId >= 0) {
					AnimatedEffect.spawn(effectId, target.posX, target.posY, (byte) constants[0], (short) constants[2],
							facing == 0 ? constants[2] : constants[0]);
				}

				target = null;
			}
		}

	}

	/**
	 * Reads the local player three times with no null check, so Player.getLocalPlayer must return
	 * a player here; health above 0 and an actionState outside constants[118] and constants[17]
	 * select the first result.
	 */
	protected static boolean isPlayerActive() {
		if (guard != guard) {
		}
		return Player.getLocalPlayer().currentHealth > 0 && Player.getLocalPlayer().actionState != constants[118]
				&& Player.getLocalPlayer().actionState != constants[17] ? constants[1] != 0 : constants[0] != 0;
	}

	/**
	 * Matches id against flags, scanning World.entities from the end so the most recently added
	 * match wins. Each element scanned is cast to Mob, so the list must hold only Mob instances up
	 * to the match; null is returned when nothing matches or the list is empty.
	 */
	public static Mob findById(int id) {
		if (guard != guard) {
		}

		for (int i = World.entities.size() - constants[0]; i >= 0; --i) {
			Mob mob;
			if ((mob = (Mob) World.entities.elementAt(i)) != null && mob.flags == id) {
				return mob;
			}
		}

		return null;
	}

	/**
	 * Configures the strike: effId is the effect spawned when an approach ends, animType the
	 * frameMasks row, and actionT which spawner is used.
	 */
	public final void setParams(short effId, byte animType, byte actionT) {
		if (guard != guard) {
		}

		effectId = effId;
		animSet = animType;
		actionType = actionT;
	}

	/**
	 * Spawns one effect chosen by type. Most types attach it to the local player; types
	 * constants[81], constants[82] and constants[55] attach it to anchor, so anchor must be set
	 * for them. Types matching none of the tests spawn nothing.
	 */
	public final void playStateEffect() {
		if (guard != guard) {
		}

		if (type == constants[64]) {
			Effect.spawnOwned(constants[96], Player.getLocalPlayer(), constants[0]);
		} else if (this.type == constants[61]) {
			Effect.spawnOwned(constants[62], Player.getLocalPlayer(), constants[0]);
		} else if (this.type == constants[68]) {
			Effect.spawnOwned(constants[70], Player.getLocalPlayer(), constants[0]);
		} else if (this.type == constants[71]) {
			Effect.spawnOwned(constants[72], Player.getLocalPlayer(), constants[0]);
		} else if (this.type != constants[73] && this.type != constants[74]) {
			if (this.type != constants[75] && this.type != constants[76]) {
				if (this.type != constants[77] && this.type != constants[78]) {
					if (this.type == constants[79]) {
						Effect.spawnOwned(constants[99], Player.getLocalPlayer(), constants[0]);
					} else if (this.type == constants[81] || this.type == constants[82]) {
						Effect.spawnOwned(constants[103], this.anchor, constants[0]);
					} else if (this.type == constants[55]) {
						Effect.spawnOwned(constants[145], this.anchor, constants[0]);
					} else if (this.type == constants[55]) {
						Effect.spawnOwned(constants[146], this.anchor, constants[0]);
					}
				} else {
					Effect.spawnOwned(constants[104], Player.getLocalPlayer(), constants[0]);
				}
			} else {
				Effect.spawnOwned(constants[104], Player.getLocalPlayer(), constants[0]);
			}
		} else {
			Effect.spawnOwned(constants[105], Player.getLocalPlayer(), constants[18]);
		}
	}

	/**
	 * No bounds or null check: a type outside spriteDefs throws, and a missing entry returns null
	 * for the caller to dereference.
	 */
	public final SpriteSheet getSpriteDef() {
		if (guard != guard) {
		}

		return spriteDefs[type];
	}

	/**
	 * Sets the Mob that updateMovement follows and updateAttackMovement aims at.
	 */
	public final void setFollow(Mob parentEntity) {
		if (guard != guard) {
		}

		parent = parentEntity;
	}

	/**
	 * Same wrapping lookup as readTableA, on collisionTable and with no type exclusions; the
	 * respawn in state 1 uses it for the new frame.
	 */
	private int readTableB(int idx) {
		if (guard != guard) {
		}

		int idx2;
		try {
			idx2 = idx % collisionTable[type - constants[3]].length;
			return collisionTable[type - constants[3]][idx2];
		} catch (Exception ex) {
			return constants[1];
		}
	}

	/**
	 * State 3 handler when neither parent nor target is set and effectId is not negative. It
	 * mirrors updateAttackMovement with anchor as the aim and frameStep as the row position, but
	 * faces the anchor only when the sheet's count is positive, fires the effect constants[0]
	 * short of the row end, and for non-animated mobs spawns the effect on every approach tick.
	 * anchor must be non-null.
	 */
	private void updateAnimation2() {
		if (guard != guard) {
		}

		int ax;
		int ay;
		if (stepCount == 0) {
			ax = anchor.posX;
			ay = anchor.posY;
			animIndex = animSet;
			if (spriteDefs[type].count > 0) {
				facing = posX >= ax ? constants[1] : constants[0];
			}

			if (animated) {
				frameStep += constants[0];
				if (frameStep >= spriteDefs[type].frameMasks[animIndex].length) {
					frameStep = constants[1];
					state = constants[18];
					parent = null;
					target = null;
					stepCount = constants[1];
					animSpeed = constants[1];
				}

				if (frameStep == spriteDefs[type].frameMasks[animIndex].length - constants[0]) {
					if (actionType == 0) {
						// effectId is used as given, without the constants[2] substitution that
						// the other helpers apply.
						Effect.spawnAt(effectId, ax, ay, constants[0], (byte) (facing == 0 ? constants[2] : constants[0]));
					} else if (actionType == constants[0] && effectId >= 0) {
						AnimatedEffect.spawn(effectId, ax, ay, (byte) constants[0], (short) constants[2],
								facing == 0 ? constants[2] : constants[0]);
					}
				}

				frame = spriteDefs[type].frameMasks[animSet][frameStep];
			} else {
				Effect.spawnAt(effectId, ax, ay, constants[0], (byte) (facing == 0 ? constants[2] : constants[0]));
			}

			if (spriteDefs[type].frameCount != 0 && !blocked && grounded && falling) {
				posX += (ax - posX) / constants[12];
			}

			if (posX > homeX + spriteDefs[type].layer) {
				stepCount = constants[0];
			}

			if (posX < homeX - spriteDefs[type].layer) {
				stepCount = constants[0];
			}

		} else if (stepCount == constants[0]) {
			if (spriteDefs[type].frameCount != 0 && !blocked && !grounded && !falling) {
				posX += (homeX - posX) / constants[45];
				posY += (homeY - posY) / constants[45];
			}

			// ax and ay are reused here as the distances from home.
			ax = Trig.abs(homeX - posX);
			ay = Trig.abs(homeY - posY);
			if (ax < constants[17] && ay < constants[17]) {
				state = constants[18];
				frameStep = constants[1];
				stepCount = constants[1];
				animSpeed = constants[1];
			}

		}
	}
	/**
	 * When set, state 1 reads the combat target's level from this player instead of the local
	 * player.
	 */
	public static Player player;
	public static SyncVector defaultOptions;
	/**
	 * inputOffset and pivot are passed unchanged to showDamage and HomingMissile.launch.
	 */
	public int inputOffset;
	public int pivot;
	/**
	 * Missile kind for the non-animated ranged strike in state 3; animated launches pass column
	 * instead.
	 */
	public short shotKind;
	/**
	 * Stamped by updateAi when a walker pauses into state constants[18]; state 2 waits until
	 * lastTurnTime + delay before moving on.
	 */
	private long lastTurnTime;

	/**
	 * Per-tick driver. It computes ready from the sheet, its images, the frame and state, and
	 * returns when ready is 0. Otherwise it delivers any deferred hit, forces the out state once
	 * cursor runs out, runs the handler for the current state, calls updateMovement, removes
	 * enabled mobs with no cursor left, and passes the state to resetEntities.
	 */
	public final void updateState() {
		if (guard != guard) {
		}
		int ready;
		if (spriteDefs[type] == null) {
			ready = constants[1];
		} else if (spriteDefs[type].images == null) {
			ready = constants[1];
		} else if (!animated) {
			if (frame >= spriteDefs[type].images.length) {
				ready = constants[1];
			} else if (spriteDefs[type].images[frame] == null) {
				ready = constants[1];
			} else {
				ready = state != 0 ? constants[0] : constants[1];
			}
		} else {
			ready = state != 0 ? constants[0] : constants[1];
		}
		if (ready == 0) {
			return;
		}
		// Without an anchor, types constants[3], constants[4] and constants[5] are forced to state
		// constants[8] on every ready tick.
		if (anchor == null
				&& (type == constants[3] || type == constants[4] || type == constants[5])) {
			state = constants[8];
		}
		if (buffer != null || spriteDefs[type].layer == 0) {
			// Deferred hit: once the state has moved off constants[12] with released set, the
			// anchor receives showDamage once and is dropped, and released is reassigned from
			// constants[1].
			if (state != constants[12] && released) {
				if (anchor != null) {
					anchor.showDamage(inputOffset, pivot, animated, getSpriteDef().pivot);
					anchor = null;
				}
				released = constants[1] != 0;
			}
			// A mob with cursor at or below zero is forced to state constants[0] each tick unless
			// flags equals constants[2].
			if (cursor <= 0 && flags != constants[2]) {
				state = constants[0];
			}
			switch (state) {
				// Falling: the movement flags are cleared, stepCount grows by constants[0] per
				// tick and is added to posY, so the drop speeds up, while animSpeed drifts posX.
				case 1:
					isFalling = constants[1] != 0;
					blocked = constants[1] != 0;
					active = constants[1] != 0;
					grounded = constants[1] != 0;
					falling = constants[1] != 0;
					if (type != constants[13] && type != constants[14]) {
						stepCount += constants[0];
						posY += stepCount;
						// Drift follows the current combat target's level: above constants[15],
						// every constants[16]th frame pushes animSpeed further outside the band
						// from constants[2] to constants[0] by constants[17]; otherwise every
						// constants[18]th frame pulls it back by constants[0]. If player is set
						// but has no combat target, nothing changes even when the local player has
						// one.
						if (player != null) {
							if (player.combatTarget != null) {
								if (player.combatTarget.stats.level > constants[15]) {
									if (MainGameCanvas.frameCounter % constants[16] == 0) {
										if (animSpeed > constants[0]) {
											animSpeed += constants[17];
										} else if (animSpeed < constants[2]) {
											animSpeed -= constants[17];
										}
									}
								} else if (MainGameCanvas.frameCounter % constants[18] == 0) {
									if (animSpeed > constants[0]) {
										animSpeed -= constants[0];
									} else if (animSpeed < constants[2]) {
										animSpeed += constants[0];
									}
								}
							}
						} else if (Player.getLocalPlayer() != null && Player.getLocalPlayer().combatTarget != null) {
							if (Player.getLocalPlayer().combatTarget.stats.level > constants[15]) {
								if (MainGameCanvas.frameCounter % constants[16] == 0) {
									if (animSpeed > constants[0]) {
										animSpeed += constants[17];
									} else if (animSpeed < constants[2]) {
										animSpeed -= constants[17];
									}
								}
							} else if (MainGameCanvas.frameCounter % constants[18] == 0) {
								if (animSpeed > constants[0]) {
									animSpeed -= constants[0];
								} else if (animSpeed < constants[2]) {
									animSpeed += constants[0];
								}
							}
						}
						posX += animSpeed;
						// Falling frame by type group; the first matching group wins, and unlisted
						// types use constants[43] when animated and constants[18] otherwise.
						if (type == constants[19]
								|| type == constants[20]) {
							frame = constants[44];
						} else if (type == constants[3]
								|| type == constants[21]
								|| type == constants[6]
								|| type == constants[4]
								|| type == constants[22]
								|| type == constants[23]) {
							frame = constants[46];
						} else if (type == constants[24]
								|| type == constants[25]
								|| type == constants[26]
								|| type == constants[27]
								|| type == constants[28]
								|| type == constants[29]
								|| type == constants[30]) {
							frame = constants[45];
						} else if (type == constants[31]
								|| type == constants[32]) {
							frame = constants[44];
						} else if (type == constants[5]) {
							frame = constants[8];
						} else if (type == constants[33]
								|| type == constants[34]
								|| type == constants[35]
								|| type == constants[36]
								|| type == constants[37]
								|| type == constants[38]
								|| type == constants[39]) {
							frame = constants[12];
						} else if (type == constants[40]) {
							frame = constants[16];
						} else if (type == constants[41]) {
							frame = constants[17];
						} else if (type == constants[42]) {
							frame = constants[43];
						} else {
							frame = animated ? constants[43] : constants[18];
						}
						// Map limits are tile counts scaled by constants[47]; posY is tested only
						// against the bottom limit, and posX against both sides.
						if (posY <= World.mapMaxY * constants[47]
								&& posX >= World.mapMinX * constants[47]
								&& posX <= World.mapMaxX * constants[47]) {
							// Bounce: with cooldown at 0 and bit constants[18] set on the tile
							// here, a fall faster than constants[45] becomes constants[48] and a
							// slower one is reversed, then cooldown blocks another bounce for
							// constants[49] ticks.
							if (cooldown == 0
									&& (TileMap.getTile(posX, posY) & constants[18]) == constants[18]) {
								stepCount = stepCount > constants[45] ? constants[48] : -stepCount;
								cooldown = constants[49];
							}
							if (cooldown > 0) {
								cooldown -= constants[0];
							}
							break;
						}
						// Left the map: reset to the spawn state
						stepCount = constants[1];
						animSpeed = constants[1];
						posX = posY = constants[1];
						// cursor is refilled from the sheet's height, and types from constants[3]
						// up take their frame from readTableB.
						cursor = getSpriteDef().height;
						state = constants[1];
						if (type < constants[3]) {
							frame = constants[1];
						} else {
							frame = readTableB(MainGameCanvas.frameCounter);
						}
						bufferSize = constants[1];
						return;
					}
					// Types constants[13] and constants[14] do not fall; they leave state 1 once
					// 1200 ms have passed since reset stamped byteCount.
					if (System.currentTimeMillis() - byteCount > 1200L) {
						state = constants[1];
					}
					break;

				// Idle: the mob waits constants[43] + flags % constants[43] ticks, and for most
				// sheets also until delay has passed since lastTurnTime, then moves to state
				// constants[17]; different flags values stagger the waits.
				case 2:
					bufferSize = constants[1];
					// Animated types above constants[20] cycle the sheet's data sequence every
					// constants[18]th frame; with no data they do nothing in this state.
					if (animated && type > constants[20]) {
						if (spriteDefs[type].data != null) {
							stepCount += constants[0];
							if (MainGameCanvas.frameCounter % constants[18] == 0) {
								bitCount += constants[0];
							}
							if (bitCount >= spriteDefs[type].data.length) {
								bitCount = constants[1];
							}
							frame = spriteDefs[type].data[bitCount];
							if (stepCount > constants[43] + flags % constants[43]
									&& System.currentTimeMillis() - (lastTurnTime + delay) >= 0L) {
								state = constants[17];
								stepCount = constants[1];
							}
						}
						break;
					}
					// Other mobs pick a standing frame by the sheet's frameCount: 0 to 3 use a
					// fixed per-type frame, 4 and 5 use readTableA or the data sequence, and any
					// other count leaves frame alone and does not leave state 2 here.
					switch (spriteDefs[type].frameCount) {
						case 0:
						case 1:
						case 2:
						case 3:
							if (type == constants[19]
									|| type == constants[20]) {
								frame = constants[0];
							} else if (type == constants[31]
									|| type == constants[5]
									|| type == constants[21]
									|| type == constants[6]
									|| type == constants[4]
									|| type == constants[22]
									|| type == constants[25]
									|| type == constants[26]
									|| type == constants[32]
									|| type == constants[27]) {
								frame = constants[0];
							} else if (type == constants[3]
									|| type == constants[4]) {
								frame = constants[44];
							} else if (type == constants[42]) {
								frame = constants[45];
							} else {
								int currentType = type;
								frame = constants[1];
							}
							stepCount += constants[0];
							if (stepCount > constants[43] + flags % constants[43]
									&& System.currentTimeMillis() - (lastTurnTime + delay) >= 0L) {
								state = constants[17];
							}
							// Animated mobs at or below type constants[20] replace the fixed frame
							// with a two-frame blink driven by frameCounter % constants[50].
							if (animated) {
								frame = MainGameCanvas.frameCounter % constants[50] > constants[0] ? constants[1]
										: constants[0];
							}
							break;

						case 4:
						case 5:
							if (!animated) {
								if (type < constants[3]) {
									frame = MainGameCanvas.frameCounter % constants[45] > constants[0] ? constants[1]
											: constants[0];
								} else {
									frame = readTableA(MainGameCanvas.frameCounter);
								}
							} else {
								frame = spriteDefs[type].data[bitCount];
							}
							stepCount += constants[0];
							// frameCount 4 and 5 wait only flags % constants[12] ticks and ignore
							// delay.
							if (stepCount > flags % constants[12]) {
								state = constants[17];
							}
							break;

						default:
							break;
					}
					break;

				// Attack: with a parent or target set, updateAttackMovement runs; otherwise a
				// negative effectId uses the inline logic below and a non-negative one uses
				// updateAnimation2.
				case 3:
					if (parent == null && target == null) {
						if (effectId < 0) {
							if (animated && type > constants[20]) {
								// Animated mobs pick frames from the frame masks
								if (spriteDefs[type].frameMasks != null) {
									// Approach for animated types above constants[20]: bitCount
									// advances every constants[18]th frame, row constants[0] is
									// used while the aim is at least constants[51] away
									// horizontally and constants[43] vertically and row
									// constants[1] otherwise, and the row end starts the return
									// phase. This branch neither moves toward the aim nor calls
									// showDamage.
									if (stepCount == 0) {
										int x = constants[1];
										int y = constants[1];
										if (animIndex == 0) {
											x = anchor.posX;
											y = anchor.posY;
										} else if (animIndex == constants[0]) {
											x = animation.originX;
											y = animation.originY;
										}
										if (MainGameCanvas.frameCounter % constants[18] == 0) {
											bitCount += constants[0];
										}
										if (Trig.abs(x - posX) >= constants[51] && Trig.abs(y - posY) >= constants[43]) {
											if (bitCount >= spriteDefs[type].frameMasks[constants[0]].length) {
												stepCount = constants[0];
												bitCount = constants[1];
											}
											frame = spriteDefs[type].frameMasks[constants[0]][bitCount];
											break;
										}
										if (bitCount >= spriteDefs[type].frameMasks[constants[1]].length) {
											stepCount = constants[0];
											bitCount = constants[1];
										}
										frame = spriteDefs[type].frameMasks[constants[1]][bitCount];
										break;
									}
									// Return phase: step back by the gap divided by constants[45]
									// when free to move, and finish in state constants[18] within
									// constants[17] of home.
									if (stepCount == constants[0]) {
										if (spriteDefs[type].frameCount != 0 && !blocked && !grounded && !falling) {
											posX += (homeX - posX) / constants[45];
											posY += (homeY - posY) / constants[45];
										}
										if (Trig.abs(homeX - posX) < constants[17]
												&& Trig.abs(homeY - posY) < constants[17]) {
											state = constants[18];
											bitCount = constants[1];
											stepCount = constants[1];
											animSpeed = constants[1];
										}
									}
								}
								break;
							}
							// Non-animated mobs and animated types at or below constants[20] first
							// pick an approach frame by type; the fallback blinks on frameCounter,
							// using constants[12] for sheets whose frameCount is constants[17].
							if (type == constants[19]
									|| type == constants[20]) {
								frame = constants[44];
							} else if (type == constants[21]
									|| type == constants[6]
									|| type == constants[4]) {
								frame = constants[44];
							} else if (type == constants[5]) {
								frame = constants[46];
							} else if (type == constants[22]
									|| type == constants[25]
									|| type == constants[26]
									|| type == constants[32]
									|| type == constants[31]
									|| type == constants[28]
									|| type == constants[29]
									|| type == constants[30]
									|| type == constants[7]) {
								frame = constants[12];
							} else if (type == constants[41]) {
								frame = constants[45];
							} else if (type == constants[40]
									|| type == constants[3]
									|| type == constants[5]
									|| type == constants[21]
									|| type == constants[4]
									|| type == constants[42]) {
								frame = pickAnimation(MainGameCanvas.frameCounter);
							} else {
								frame = MainGameCanvas.frameCounter % constants[45] > constants[0]
										? spriteDefs[type].frameCount == constants[17] ? constants[12]
										: constants[1] : constants[0];
							}
							// Approach phase for this path: the aim comes from animIndex, then the
							// frame, the movement and the strike are settled in that order.
							if (stepCount == 0) {
								int x = constants[1];
								int y = constants[1];
								if (animIndex == 0) {
									x = anchor.posX;
									y = anchor.posY;
								} else if (animIndex == constants[0]) {
									x = animation.originX;
									y = animation.originY;
								}
								// Within constants[47] or constants[17] horizontally, or on a
								// sheet with frameCount 0, a contact frame is chosen by type, with
								// the image count deciding for unlisted types.
								if (Trig.abs(x - posX) < constants[47]
										|| Trig.abs(x - posX) < constants[17]
										|| spriteDefs[type].frameCount == 0) {
									if (type == constants[3]
											|| type == constants[21]
											|| type == constants[6]
											|| type == constants[4]) {
										frame = constants[44];
									} else if (type == constants[5]) {
										frame = constants[46];
									} else if (type == constants[22]
											|| type == constants[25]
											|| type == constants[26]
											|| type == constants[32]
											|| type == constants[31]
											|| type == constants[7]) {
										frame = constants[12];
									} else if (type == constants[40]
											|| type == constants[3]
											|| type == constants[4]
											|| type == constants[42]) {
										frame = pickAnimation(MainGameCanvas.frameCounter);
									} else {
										frame = spriteDefs[type].images.length == constants[12] ? constants[1]
												: constants[12];
									}
								}
								if (animated && (Trig.abs(x - posX) < constants[51]
										|| Trig.abs(x - posX) < constants[43]
										|| spriteDefs[type].frameCount == 0)) {
									frame = spriteDefs[type].images.length == constants[12] ? constants[1]
											: constants[12];
								}
								// Animated mobs then step a frameMasks row on every call, picking
								// the row by distance as the branch above does, and wrap at the
								// row end instead of ending the approach.
								if (animated) {
									bitCount += constants[0];
									if (Trig.abs(x - posX) >= constants[51]
											&& Trig.abs(y - posY) >= constants[43]) {
										if (bitCount >= spriteDefs[type].frameMasks[constants[0]].length) {
											bitCount = constants[1];
										}
										frame = spriteDefs[type].frameMasks[constants[0]][bitCount];
									} else {
										if (bitCount >= spriteDefs[type].frameMasks[constants[1]].length) {
											bitCount = constants[1];
										}
										frame = spriteDefs[type].frameMasks[constants[1]][bitCount];
									}
								}
								// These frames mark arrival: the return phase starts, and because
								// stepCount now equals constants[0] the strike test below fires on
								// this same tick.
								if (frame == constants[12] || frame == constants[44] || frame == constants[46]) {
									stepCount = constants[0];
								}
								if (spriteDefs[type].frameCount != 0 && !blocked
										&& grounded && falling) {
									posX += (x - posX) / constants[12];
								}
								// Leaving the band homeX ± layer also starts the return and,
								// through the same stepCount test, forces the strike.
								if (posX > homeX + spriteDefs[type].layer) {
									stepCount = constants[0];
								}
								if (posX < homeX - spriteDefs[type].layer) {
									stepCount = constants[0];
								}
								// Only sheets with frameCount constants[45] or constants[17] close
								// in vertically, by the gap divided by constants[52].
								if ((spriteDefs[type].frameCount == constants[45]
										|| spriteDefs[type].frameCount == constants[17]) && !blocked) {
									posY += (y - posY) / constants[52];
								}
								// animSpeed counts approach ticks here.
								animSpeed += constants[0];
								// Strike when any of these holds: an animated mob within
								// constants[51] by constants[53], any mob within constants[54] on
								// both axes, more than constants[54] approach ticks, a return
								// already chosen this tick, or, for pivots constants[55] and
								// constants[56], the frameMasks position constants[18] short of
								// the row end.
								if (animated && Trig.abs(x - posX) < constants[51]
										&& Trig.abs(y - posY) < constants[53]
										|| Trig.abs(x - posX) < constants[54] && Trig.abs(y - posY) < constants[54]
										|| animSpeed > constants[54]
										|| stepCount == constants[0]
										|| spriteDefs != null
										&& spriteDefs[type].frameMasks != null
										&& bitCount == spriteDefs[type].frameMasks[constants[1]].length - constants[18]
										&& (getSpriteDef().pivot == constants[55] || getSpriteDef().pivot == constants[56])) {
									// The strike also sets the return phase, so it happens once
									// per approach.
									stepCount = constants[0];
									if (animIndex == 0) {
										// Melee needs an animated mob within constants[51]
										// horizontally and constants[53] vertically; damage is
										// applied at once and released is reassigned from
										// constants[1], the value the deferred-hit block in
										// updateState stores after delivering.
										if (animated && Trig.abs(x - posX) < constants[51]
												&& Trig.abs(y - posY) < constants[53]) {
											// Close range hit with a matching effect
											anchor.showDamage(inputOffset, pivot, animated,
													getSpriteDef().pivot);
											released = constants[1] != 0;
											// Pivot-specific effects; when an effect has a side,
											// spawnPositioned is used with the anchor to the right
											// and spawnAt with direction constants[2] with it to
											// the left.
											if (getSpriteDef().pivot == constants[20]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[57], posX, posY, constants[0]);
												} else {
													Effect.spawnAt(constants[57], posX, posY, constants[0],
															(byte) constants[2]);
												}
											} else if (getSpriteDef().pivot == constants[19]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[58], posX, posY, constants[0]);
												} else {
													Effect.spawnAt(constants[58], posX, posY, constants[0],
															(byte) constants[2]);
												}
											} else if (getSpriteDef().pivot == constants[59]) {
												Effect.spawnOwned(constants[60], anchor, constants[12]);
											} else if (getSpriteDef().pivot == constants[61]) {
												// For this pivot cameraFree is set whoever the
												// anchor is, while cameraHold changes only for the
												// local player; the other camera branches set both
												// only for the local player.
												if (anchor == Player.getLocalPlayer()) {
													World.cameraHold = constants[0];
												}
												World.cameraFree = constants[1];
												Effect.spawnPositioned(constants[62], anchor.posX,
														homeY + TileMap.tileSize, constants[18]);
												Effect.spawnPositioned(constants[62], anchor.posX - constants[63],
														homeY + TileMap.tileSize, constants[18]);
												Effect.spawnPositioned(constants[62], anchor.posX + constants[63],
														homeY + TileMap.tileSize, constants[18]);
											} else if (getSpriteDef().pivot == constants[64]) {
												if (anchor == Player.getLocalPlayer()) {
													World.cameraHold = constants[0];
													World.cameraFree = constants[1];
												}
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[65], posX,
															posY - barOffset / constants[18] + constants[17],
															constants[0]);
												} else {
													Effect.spawnPositioned(constants[66], posX,
															posY - barOffset / constants[18] + constants[17],
															constants[0]);
												}
												// Three copies of effect constants[67]: at the
												// anchor and constants[63] to either side, raised by
												// baseHeight / constants[18].
												Effect.spawnPositioned(constants[67], anchor.posX,
														anchor.posY - anchor.baseHeight / constants[18], constants[18]);
												Effect.spawnPositioned(constants[67], anchor.posX - constants[63],
														anchor.posY - anchor.baseHeight / constants[18], constants[18]);
												Effect.spawnPositioned(constants[67], anchor.posX + constants[63],
														anchor.posY - anchor.baseHeight / constants[18], constants[18]);
											} else if (getSpriteDef().pivot == constants[68]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[69], posX + bodyWidth / constants[18],
															posY - barOffset / constants[18] - constants[17],
															constants[0]);
												} else {
													Effect.spawnAt(constants[69], posX - bodyWidth / constants[18],
															posY - barOffset / constants[18] - constants[17],
															constants[0], (byte) constants[2]);
												}
												Effect.spawnOwned(constants[70], anchor, constants[18]);
											} else if (getSpriteDef().pivot == constants[71]) {
												if (anchor == Player.getLocalPlayer()) {
													World.cameraHold = constants[0];
													World.cameraFree = constants[1];
												}
												Effect.spawnOwned(constants[72], anchor, constants[18]);
											} else if (getSpriteDef().pivot == constants[73]
													|| getSpriteDef().pivot == constants[74]) {
												if (anchor == Player.getLocalPlayer()) {
													World.cameraHold = constants[0];
													World.cameraFree = constants[1];
												}
												Effect.spawnOwned(constants[93], anchor, constants[18]);
												// Effect constants[94] goes to four points around
												// the anchor: two raised by constants[63] on either
												// side and two level at constants[52] on either
												// side.
												Effect.spawnPositioned(constants[94], anchor.posX - constants[63],
														anchor.posY - constants[63], constants[0]);
												Effect.spawnPositioned(constants[94], anchor.posX + constants[63],
														anchor.posY - constants[63], constants[0]);
												Effect.spawnPositioned(constants[94], anchor.posX - constants[52],
														anchor.posY, constants[18]);
												Effect.spawnPositioned(constants[94], anchor.posX + constants[52],
														anchor.posY, constants[18]);
											} else if (getSpriteDef().pivot == constants[75]
													|| getSpriteDef().pivot == constants[76]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[58], posX + bodyWidth / constants[18],
															posY, constants[0]);
												} else {
													Effect.spawnAt(constants[58], posX - bodyWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
												// facing is updated only at the end of the approach
												// tick, so this effect uses the facing from the
												// previous tick.
												Effect.spawnAt(constants[95], posX, posY, constants[0], (byte) facing);
												Effect.spawnOwned(constants[72], anchor, constants[0]);
											} else if (getSpriteDef().pivot == constants[77]
													|| getSpriteDef().pivot == constants[78]) {
												if (anchor == Player.getLocalPlayer()) {
													World.cameraHold = constants[0];
													World.cameraFree = constants[1];
												}
												Effect.spawnOwned(constants[93], anchor, constants[18]);
												Effect.spawnPositioned(constants[94], anchor.posX - constants[63],
														anchor.posY - constants[63], constants[0]);
												Effect.spawnPositioned(constants[94], anchor.posX + constants[63],
														anchor.posY - constants[63], constants[0]);
												Effect.spawnPositioned(constants[94], anchor.posX - constants[52],
														anchor.posY, constants[18]);
												Effect.spawnPositioned(constants[94], anchor.posX + constants[52],
														anchor.posY, constants[18]);
											} else if (getSpriteDef().pivot == constants[79]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[80], posX + bodyWidth / constants[18],
															posY - constants[17], constants[0]);
												} else {
													Effect.spawnAt(constants[80], posX - bodyWidth / constants[18],
															posY - constants[17], constants[0], (byte) constants[2]);
												}
												Effect.spawnOwned(constants[72], anchor, constants[0]);
											} else if (getSpriteDef().pivot == constants[81]
													|| getSpriteDef().pivot == constants[82]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[83], posX + bodyWidth / constants[18],
															posY, constants[0]);
												} else {
													Effect.spawnAt(constants[83], posX - bodyWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
												Effect.spawnOwned(constants[70], anchor, constants[0]);
											} else if (getSpriteDef().pivot == constants[56]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[83], posX + bodyWidth / constants[18],
															posY, constants[0]);
												} else {
													Effect.spawnAt(constants[83], posX - bodyWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (getSpriteDef().pivot == constants[55]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[58], posX + bodyWidth / constants[18],
															posY, constants[0]);
												} else {
													Effect.spawnAt(constants[58], posX - bodyWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (getSpriteDef().pivot == constants[84]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[85], posX + bodyWidth / constants[18],
															posY, constants[0]);
												} else {
													Effect.spawnAt(constants[85], posX - bodyWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (getSpriteDef().pivot == constants[86]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[77], posX + bodyWidth / constants[18],
															posY, constants[0]);
												} else {
													Effect.spawnAt(constants[77], posX - bodyWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (getSpriteDef().pivot == constants[87]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[57], posX + bodyWidth / constants[18],
															posY, constants[0]);
												} else {
													Effect.spawnAt(constants[57], posX - bodyWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (getSpriteDef().pivot == constants[88]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[77], posX + bodyWidth / constants[18],
															posY, constants[0]);
												} else {
													Effect.spawnAt(constants[77], posX - bodyWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (getSpriteDef().pivot == constants[89]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[90], posX + bodyWidth / constants[18],
															posY, constants[0]);
													Effect.spawnPositioned(constants[91], anchor.posX, anchor.posY,
															constants[0]);
												} else {
													Effect.spawnAt(constants[90], posX - bodyWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
													Effect.spawnPositioned(constants[91], anchor.posX, anchor.posY,
															constants[2]);
												}
											} else if (getSpriteDef().pivot == constants[92]) {
												if (anchor.posX > posX) {
													Effect.spawnPositioned(constants[90], posX + bodyWidth / constants[18],
															posY, constants[0]);
													Effect.spawnPositioned(constants[31], anchor.posX, anchor.posY,
															constants[0]);
												} else {
													Effect.spawnAt(constants[90], posX - bodyWidth / constants[18],
															posY, constants[0], (byte) constants[2]);
													Effect.spawnPositioned(constants[31], anchor.posX, anchor.posY,
															constants[2]);
												}
											}
										} else if (Trig.abs(x - posX) >= constants[47]
												|| Trig.abs(y - posY) >= constants[53]) {
											// Out of reach: ranged attack
											if (animated) {
												if (getSpriteDef().pivot == constants[20]) {
													if (anchor.posX > posX) {
														Effect.spawnPositioned(constants[24], anchor.posX, anchor.posY,
																constants[0]);
													} else {
														Effect.spawnAt(constants[24], anchor.posX, anchor.posY,
																constants[0], (byte) constants[2]);
													}
												} else if (getSpriteDef().pivot == constants[19]) {
													if (anchor.posX > posX) {
														Effect.spawnPositioned(constants[4], anchor.posX, anchor.posY,
																constants[0]);
													} else {
														Effect.spawnAt(constants[4], anchor.posX, anchor.posY,
																constants[0], (byte) constants[2]);
													}
												} else if (getSpriteDef().pivot == constants[59]
														|| getSpriteDef().pivot == constants[61]) {
													HomingMissile.launch(posX + (facing - constants[0]) * constants[53],
															posY - constants[52], animated, column,
															getSpriteDef().pivot, inputOffset, pivot, anchor);
												} else if (getSpriteDef().pivot == constants[64]) {
													Effect.spawnOwned(constants[96], anchor, constants[18]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[68]) {
													if (anchor == Player.getLocalPlayer()) {
														World.cameraHold = constants[0];
														World.cameraFree = constants[1];
													}
													Effect.spawnOwned(constants[97], anchor, constants[18]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[71]) {
													HomingMissile.launch(posX + (facing - constants[0]) * constants[98],
															posY - constants[98], animated, column,
															getSpriteDef().pivot, inputOffset, pivot, anchor);
												} else if (getSpriteDef().pivot == constants[73]
														|| getSpriteDef().pivot == constants[74]) {
													if (anchor == Player.getLocalPlayer()) {
														World.cameraHold = constants[0];
														World.cameraFree = constants[1];
													}
													Effect.spawnOwned(constants[105], anchor, constants[18]);
													Effect.spawnPositioned(constants[106], anchor.posX - constants[52],
															anchor.posY, constants[18]);
													Effect.spawnPositioned(constants[106], anchor.posX + constants[52],
															anchor.posY, constants[18]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[75]
														|| getSpriteDef().pivot == constants[76]) {
													if (anchor == Player.getLocalPlayer()) {
														World.cameraHold = constants[0];
														World.cameraFree = constants[1];
													}
													Effect.spawnOwned(constants[104], anchor, constants[0]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[77]
														|| getSpriteDef().pivot == constants[78]) {
													HomingMissile.launch(posX + (facing - constants[0]) * constants[53],
															posY - constants[52], animated, column,
															getSpriteDef().pivot, inputOffset, pivot, anchor);
												} else if (getSpriteDef().pivot == constants[79]) {
													Effect.spawnOwned(constants[99], anchor, constants[18]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[81]
														|| getSpriteDef().pivot == constants[82]) {
													Effect.spawnOwned(constants[103], anchor, constants[0]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[56]) {
													// Each of these pivots places its effect
													// constants[17] to either side of the anchor and
													// once attached to it, then applies damage directly.
													Effect.spawnPositioned(constants[93], anchor.posX + constants[17],
															anchor.posY, constants[0]);
													Effect.spawnPositioned(constants[93], anchor.posX - constants[17],
															anchor.posY, constants[0]);
													Effect.spawnOwned(constants[93], anchor, constants[0]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[55]) {
													Effect.spawnPositioned(constants[100], anchor.posX + constants[17],
															anchor.posY, constants[0]);
													Effect.spawnPositioned(constants[100], anchor.posX - constants[17],
															anchor.posY, constants[0]);
													Effect.spawnOwned(constants[100], anchor, constants[0]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[84]) {
													Effect.spawnPositioned(constants[57], anchor.posX + constants[17],
															anchor.posY, constants[0]);
													Effect.spawnPositioned(constants[57], anchor.posX - constants[17],
															anchor.posY, constants[0]);
													Effect.spawnOwned(constants[57], anchor, constants[0]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[86]) {
													Effect.spawnPositioned(constants[85], anchor.posX + constants[17],
															anchor.posY, constants[0]);
													Effect.spawnPositioned(constants[85], anchor.posX - constants[17],
															anchor.posY, constants[0]);
													Effect.spawnOwned(constants[85], anchor, constants[0]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[87]) {
													Effect.spawnPositioned(constants[77], anchor.posX + constants[17],
															anchor.posY, constants[0]);
													Effect.spawnPositioned(constants[77], anchor.posX - constants[17],
															anchor.posY, constants[0]);
													Effect.spawnOwned(constants[77], anchor, constants[0]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[88]) {
													Effect.spawnPositioned(constants[58], anchor.posX + constants[17],
															anchor.posY, constants[0]);
													Effect.spawnPositioned(constants[58], anchor.posX - constants[17],
															anchor.posY, constants[0]);
													Effect.spawnOwned(constants[58], anchor, constants[0]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[89]) {
													Effect.spawnPositioned(constants[101], anchor.posX + constants[17],
															anchor.posY, constants[0]);
													Effect.spawnPositioned(constants[101], anchor.posX - constants[17],
															anchor.posY, constants[0]);
													Effect.spawnOwned(constants[101], anchor, constants[0]);
													Effect.spawnOwned(constants[91], anchor, constants[0]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												} else if (getSpriteDef().pivot == constants[92]) {
													Effect.spawnPositioned(constants[102], anchor.posX + constants[17],
															anchor.posY, constants[0]);
													Effect.spawnPositioned(constants[102], anchor.posX - constants[17],
															anchor.posY, constants[0]);
													Effect.spawnOwned(constants[102], anchor, constants[0]);
													Effect.spawnOwned(constants[31], anchor, constants[0]);
													released = constants[1] != 0;
													anchor.showDamage(inputOffset, pivot, animated,
															getSpriteDef().pivot);
												}
											} else {
												HomingMissile.launch(posX - constants[17],
														posY + facing * constants[43], animated, shotKind,
														getSpriteDef().pivot, inputOffset, pivot, anchor);
											}
											// Every ranged outcome, missile or direct, ends with
											// released reassigned from constants[1], as the melee
											// and fallback branches do.
											released = constants[1] != 0;
										} else {
											anchor.showDamage(inputOffset, pivot, animated,
													getSpriteDef().pivot);
											released = constants[1] != 0;
										}
									} else if (animIndex == constants[0]) {
										if (Trig.abs(x - posX) < constants[47]
												&& Trig.abs(y - posY) < constants[53]) {
											animation.enabled = constants[0] != 0;
										} else if (animated) {
											HomingMissile.launch(posX - constants[17],
													posY + facing * constants[43] - constants[52], animation);
										} else {
											HomingMissile.launch(posX - constants[17],
													posY + facing * constants[43], animation);
										}
										released = constants[1] != 0;
									}
								}
								// Here facing becomes constants[0] or constants[2], while
								// updateMovement uses constants[1] or constants[0] for the same
								// comparison.
								facing = posX < x ? constants[0] : constants[2];
								break;
							}
							// Return phase for this path; unlike the animated branch it leaves
							// bitCount as it is.
							if (stepCount == constants[0]) {
								if (spriteDefs[type].frameCount != 0 && !blocked && !grounded && !falling) {
									posX += (homeX - posX) / constants[45];
									posY += (homeY - posY) / constants[45];
								}
								if (Trig.abs(homeX - posX) < constants[17]
										&& Trig.abs(homeY - posY) < constants[17]) {
									state = constants[18];
									stepCount = constants[1];
									animSpeed = constants[1];
								}
							}
							break;
						}
						updateAnimation2();
						break;
					}
					updateAttackMovement();
					break;

				// Rising: shows frame constants[1] for constants[63] + flags % constants[17]
				// ticks, then lifts posY by constants[18] and moves to state constants[17].
				case 4:
					bufferSize = constants[1];
					frame = constants[1];
					stepCount += constants[0];
					if (stepCount > constants[63] + flags % constants[17]) {
						posY -= constants[18];
						state = constants[17];
						stepCount = constants[1];
					}
					break;

				case 5:
					// A null or missing data table throws here. The exception is swallowed, so
					// updateAi still runs every tick.
					try {
						if (MainGameCanvas.frameCounter % constants[45] == 0 && animated) {
							bitCount += constants[0];
							if (bitCount > spriteDefs[type].data.length - constants[0]) {
								bitCount = constants[1];
							}
						}
					} catch (Exception e) {
					}
					bufferSize = constants[1];
					updateAi();
					break;

				// Drop back home: stepCount speeds the fall, and the first tick at or past homeY
				// snaps posY to homeY, resets stepCount and enters state constants[17].
				case 6:
					bufferSize = constants[1];
					stepCount += constants[0];
					posY += stepCount;
					if (posY >= homeY) {
						posY = homeY;
						stepCount = constants[1];
						state = constants[17];
					}
					break;

				// State 7 runs updateAnimation, which returns early while the network is busy.
				case 7:
					updateAnimation();
					break;

				// State 8 holds frame constants[1] and leaves the state unchanged here.
				case 8:
					frame = constants[1];
					break;

				case 9:
					frame = lookupFrame(MainGameCanvas.frameCounter);
					if (frame == constants[0]) {
						state = constants[8];
					}
					break;

				default:
					break;
			}

			// updateMovement runs after every state handler, so a parent or target is followed
			// even while falling or idle.
			updateMovement();
			// Enabled mobs whose cursor has run out leave World.entities, and those with a
			// positive column are also passed to BaseTask.release; the rest of this tick still
			// runs on the removed object.
			if (enabled && cursor <= 0) {
				World.entities.removeElement(this);
				if (column > 0) {
					BaseTask.release(this);
				}
			}
			resetEntities((byte) constants[0], state);
		}
	}         // mob type definitions

    public short jitter;                          // random motion jitter seed
    private long savedTime;
/**
 * reverse and needsRefill are latched by updateAi case 4 for types from constants[113] up and
 * force facing while set.
 */
private boolean reverse;
    private boolean needsRefill;

    /**
     * Like findById it matches flags from the end of World.entities, but animated mobs are skipped
     * even when their flags match.
     */
    public static Mob findByType(int type)
    {
        if (guard != guard)
        {
        }
        int i = World.entities.size() - constants[0];
        do
        {
            if (i < 0)
                break;
            Mob sp;
            if ((sp = (Mob) World.entities.elementAt(i)) != null && sp.flags == type && !sp.animated)
                return sp;
            i--;
        } while (true);
        return null;
    }

    /**
     * Bounds and image test: it gives constants[1] != 0 when the position lies outside the view
     * rectangle (bottom extended by constants[98]), the sheet is missing, a non-animated frame has
     * no image, or for the type, state and frame cases below; otherwise the result depends on
     * whether state is 0. Non-animated mobs need a non-null images array, since its length is read
     * unchecked.
     */
    public final boolean isBlocked()
    {
        if (guard != guard)
        {
        }
        if (posX < World.viewX)
            return constants[1] != 0;
        if (posX > World.viewX + World.viewWidth)
            return constants[1] != 0;
        if (posY < World.viewY)
            return constants[1] != 0;
        if (posY > World.viewY + World.viewHeight + constants[98])
            return constants[1] != 0;
        if (spriteDefs[type] == null)
            return constants[1] != 0;
        if (!animated)
        {
            if (frame >= spriteDefs[type].images.length)
                return constants[1] != 0;
            if (spriteDefs[type].images[frame] == null)
                return constants[1] != 0;
            // Types constants[4], constants[5] and constants[7] fail in state constants[8]; type
            // constants[21] fails on frames 0 and constants[0].
            if (type == constants[4] || type == constants[5] || type == constants[7])
            {
                if (state == constants[8])
                    return constants[1] != 0;
            }
            else
            if (type == constants[21] && (frame == constants[0] || frame == 0))
                return constants[1] != 0;
        }
        if (state != 0)
            return constants[0] != 0;
        return constants[1] != 0;
    }

    /**
     * Packs each group of four characters into one int, first character in the top byte: code
     * units 0, 0, 1, 44 give 256 + 44 = 300. The count is length / 4, so one to three trailing
     * characters are dropped, and a unit above 0xFF would spill into the neighbouring byte through
     * the OR.
     */
    private static void initConstants() {
        if (guard != guard)
        {
        }
        String encoded = encodedConstants;
        int count = encoded.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (encoded.charAt(i * 4) << 24)
                         | (encoded.charAt(i * 4 + 1) << 16)
                         | (encoded.charAt(i * 4 + 2) << 8)
                         | (encoded.charAt(i * 4 + 3));
        }
    }

    /**
     * Reverses a per-byte transform and checks a checksum. The last two bytes of data hold a
     * big-endian 16-bit check value; each earlier byte is XORed with (i * 13) & 0xFF and with the
     * PASS byte at (i * 7 + 3) & 15, then reduced by PASS[i & 15] modulo 256. A check mismatch or
     * a failed UTF-8 conversion returns the empty string.
     */
    private static String decodeString(byte[] data) {
        if (guard != guard)
        {
        }
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte PASS[] = new byte[] {};
        for (int i = 0; i < len; i++) {
            int b = data[i] & 0xFF;
            b ^= (i * 13) & 0xFF;
            b ^= PASS[(i * 7 + 3) & 15] & 0xFF;
            buf[i] = (byte) ((b - (PASS[i & 15] & 0xFF)) & 0xFF);
        }
        int h = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash h = h * 31 + b kept to 16 bits: the bytes 65 then 66 give 65 * 31 + 66
            // = 2081.
            h = (h * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int h2 = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (h != h2) return "";
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sets the Player that updateMovement chases and updateAttackMovement aims at; while it is
     * non-null state 3 runs updateAttackMovement.
     */
    public final void setTarget(Player target)
    {
        if (guard != guard)
        {
        }
        this.target = target;
    }

    /**
     * Patrol logic for state 5, chosen by the sheet's frameCount: 0 stands still, 1 to 3 walk, 4
     * flies with vertical bobbing, with icon steering edge handling for types from constants[113]
     * up, and 5 hops and can land on flagged tiles. Edges of homeX ± layer turn the mob. Nothing
     * happens while Settings2.isPaused returns true, and an exception ends the tick keeping
     * whatever was already changed.
     */
    private void updateAi()
    {
        if (guard != guard)
        {
        }
        try
        {
            if (Settings2.isPaused())
                return;
            // finished applies the knock-off values but is left set, and the patrol code below may
            // still change state on this tick.
            if (finished)
            {
                state = constants[0];
                if (attached != null)
                    animSpeed = attached.direction << constants[12];
                stepCount = constants[112];
                cooldown = constants[1];
            }
            // grounded stops patrol entirely; blocked or falling stop it and show frame
            // constants[1].
            if (grounded)
                return;
            if (blocked || falling)
            {
                frame = constants[1];
                return;
            }
            switch (spriteDefs[type].frameCount)
            {
            case 0:
                if (type == constants[21])
                    state = constants[16];
                frame = constants[1];
                break;

            case 1:
            case 2:
            case 3:
                byte byte0;
                // Walk speed starts from the sheet's count: a count of constants[0] moves only on
                // alternate frameTime values, a count above constants[18] adds jitter, and
                // otherwise a non-zero count loses constants[0] on alternate frames.
                if ((byte0 = spriteDefs[type].count) == constants[0])
                {
                    if (GameState.frameTime % constants[18] == constants[0])
                        break;
                } else
                if (byte0 > constants[18])
                    byte0 += jitter % constants[18];
                else
                if (GameState.frameTime % constants[18] == constants[0] && spriteDefs[type].count != 0)
                    byte0 -= constants[0];
                posX += byte0 * facing;
                // A random roll equal to layer / constants[12] pauses the walk into state
                // constants[18] and stamps lastTurnTime, which state 2 compares with delay.
                if (MathUtil.random(constants[1], spriteDefs[type].layer) == spriteDefs[type].layer / constants[12])
                {
                    state = constants[18];
                    lastTurnTime = System.currentTimeMillis();
                }
                // At either band edge the walker turns around; types constants[3] and constants[6]
                // also switch to state constants[16].
                if (posX > homeX + spriteDefs[type].layer)
                {
                    facing = constants[2];
                    if (type == constants[3] || type == constants[6])
                    {
                        state = constants[16];
                        stepCount = constants[1];
                    }
                } else
                if (posX < homeX - spriteDefs[type].layer)
                {
                    facing = constants[0];
                    if (type == constants[3] || type == constants[6])
                    {
                        state = constants[16];
                        stepCount = constants[1];
                    }
                }
                // Walk frame: animated mobs read the data sequence at bitCount, which state 5
                // advances, types below constants[3] blink on frameTime, and the rest use
                // readTableA.
                if (!animated)
                    if (type < constants[3])
                    {
                        if (GameState.frameTime % constants[45] > constants[0])
                            frame = constants[1];
                        else
                            frame = constants[0];
                    } else
                    {
                        frame = readTableA(GameState.frameTime);
                    }
                else
                    frame = spriteDefs[type].data[bitCount];
                break;

            case 4:
                // Flyers below type constants[113]: horizontal speed is count + jitter %
                // constants[18], and vertical moves by dirY happen only when frameTime %
                // constants[43] exceeds constants[18] and the type is not one of the four
                // excluded.
                if (type < constants[113])
                {
                    byte byte1 = (byte)(spriteDefs[type].count + jitter % constants[18]);
                    posX += byte1 * facing;
                    if (GameState.frameTime % constants[43] > constants[18] && type != constants[114] && type != constants[115] && type != constants[116] && type != constants[117])
                    {
                        frameIndex = (byte)constants[2];
                        posY += byte1 * dirY;
                    }
                    if (posX > homeX + spriteDefs[type].layer)
                    {
                        facing = constants[2];
                        if (type == constants[4] || type == constants[5])
                            state = constants[16];
                        stepCount = constants[1];
                    } else
                    if (posX < homeX - spriteDefs[type].layer)
                    {
                        facing = constants[0];
                        if (type == constants[4] || type == constants[5])
                            state = constants[16];
                        stepCount = constants[1];
                    }
                    // The vertical band runs from homeY - (constants[52] + frameTime %
                    // constants[43]) up to homeY + constants[47], so its upper limit shifts with
                    // frameTime.
                    if (posY > homeY + constants[47])
                        dirY = constants[2];
                    else
                    if (posY < homeY - (constants[52] + GameState.frameTime % constants[43]))
                        dirY = constants[0];
                    if (animated)
                    {
                        frame = spriteDefs[type].data[bitCount];
                        break;
                    }
                    if (type < constants[3])
                    {
                        if (GameState.frameTime % constants[45] > constants[0])
                            frame = constants[1];
                        else
                            frame = constants[0];
                    } else
                    {
                        frame = readTableA(GameState.frameTime);
                    }
                    break;
                }
                // higher types follow the icon player while it is active
                if (icon == null)
                    break;
                // byte3, the horizontal speed, gains constants[18] when icon is outside action
                // states constants[0] and constants[44] and farther than layer; byte4, the
                // vertical speed, gains nothing.
                byte byte3 = spriteDefs[type].count;
                byte byte2 = spriteDefs[type].count;
                if (icon.actionState != constants[0] && icon.actionState != constants[44] && distance(posX, posY, icon.posX, icon.posY) > spriteDefs[type].layer)
                    byte3 += constants[18];
                byte0 = (byte)(byte3 + jitter % constants[18]);
                byte byte4 = (byte)(byte2 + jitter % constants[18]);
                // While icon is outside those two states the latches are cleared and the band
                // edges turn the mob; while it is in them, crossing an edge latches reverse or
                // needsRefill, which keeps forcing facing until icon leaves them.
                if (icon.actionState != constants[0] && icon.actionState != constants[44])
                {
                    needsRefill = constants[1] != 0;
                    reverse = constants[1] != 0;
                    if (posX > homeX + spriteDefs[type].layer)
                    {
                        facing = constants[2];
                        if (type == constants[4] || type == constants[5])
                            state = constants[16];
                        stepCount = constants[1];
                    } else
                    if (posX < homeX - spriteDefs[type].layer)
                    {
                        facing = constants[0];
                        if (type == constants[4] || type == constants[5])
                            state = constants[16];
                        stepCount = constants[1];
                    }
                } else
                {
                    if (posX - homeX >= spriteDefs[type].layer)
                    {
                        reverse = constants[0] != 0;
                        needsRefill = constants[1] != 0;
                    } else
                    if (homeX - posX >= spriteDefs[type].layer)
                    {
                        needsRefill = constants[0] != 0;
                        reverse = constants[1] != 0;
                    }
                }
                if (reverse)
                    facing = constants[2];
                if (needsRefill)
                    facing = constants[0];
                posX += byte0 * facing;
                if (GameState.frameTime % constants[43] > constants[18] && type != constants[114] && type != constants[115] && type != constants[116] && type != constants[117])
                {
                    frameIndex = (byte)constants[2];
                    posY += byte4 * dirY;
                }
                if (posY > homeY + constants[47])
                    dirY = constants[2];
                else
                if (posY < homeY - (constants[52] + GameState.frameTime % constants[43]))
                    dirY = constants[0];
                if (animated)
                    break;
                if (type < constants[3])
                {
                    if (GameState.frameTime % constants[45] > constants[0])
                        frame = constants[1];
                    else
                        frame = constants[0];
                } else
                {
                    frame = readTableA(GameState.frameTime);
                }
                break;

            // Hopper: the vertical speed adds (frameTime + jitter) % constants[18] to the
            // horizontal speed, and band edges also send the mob to state constants[16] or
            // constants[18].
            case 5:
                byte0 = (byte)(spriteDefs[type].count + jitter % constants[18]);
                posX += byte0 * facing;
                byte0 = (byte)(byte0 + (GameState.frameTime + jitter) % constants[18]);
                if (GameState.frameTime % constants[43] > constants[18])
                    posY += byte0 * dirY;
                if (posX > homeX + spriteDefs[type].layer)
                {
                    facing = constants[2];
                    if (type == constants[4] || type == constants[5])
                        state = constants[16];
                    else
                        state = constants[18];
                    stepCount = constants[1];
                } else
                if (posX < homeX - spriteDefs[type].layer)
                {
                    facing = constants[0];
                    if (type == constants[4] || type == constants[5])
                        state = constants[16];
                    else
                        state = constants[18];
                    stepCount = constants[1];
                }
                if (posY > homeY + constants[47])
                    dirY = constants[2];
                else
                if (posY < homeY - (constants[52] + GameState.frameTime % constants[43]))
                    dirY = constants[0];
                // On a tile with flag constants[18], dirY turns to constants[2]; when frameTime %
                // constants[43] exceeds constants[17], posY is also snapped with TileMap.alignDown
                // and the mob enters state constants[45].
                if (TileMap.hasFlag(posX, posY, constants[18]))
                {
                    if (GameState.frameTime % constants[43] > constants[17])
                    {
                        posY = TileMap.alignDown(posY);
                        state = constants[45];
                        stepCount = constants[1];
                    }
                    dirY = constants[2];
                }
                if (animated)
                {
                    frame = spriteDefs[type].data[bitCount];
                    break;
                }
                // Unlike the other cases, types below constants[3] blink between constants[12] and
                // constants[0].
                if (type < constants[3])
                {
                    if (GameState.frameTime % constants[45] > constants[0])
                        frame = constants[12];
                    else
                        frame = constants[0];
                } else
                {
                    frame = readTableA(GameState.frameTime);
                }
                break;

            default:
                break;
            }
        }
        catch (Exception exception) { }
    }

    /**
     * Maps matchDistance to one of three values: at most constants[0], or any unlisted value,
     * gives constants[141], constants[18] gives constants[142] and constants[12] gives
     * constants[143]; the tests run in that order, so the first match wins.
     */
    public final int getAnimState()
    {
        if (guard != guard)
        {
        }
        if (matchDistance <= constants[0])
            return constants[141];
        if (matchDistance == constants[18])
            return constants[142];
        return matchDistance != constants[12] ? constants[141] : constants[143];
    }
    public int mobLevel;
}
