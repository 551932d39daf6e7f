package game10;

/**
 * Basic description of units, that participate in gameplay.
 * Handles its own behaviour advancing.
 */
public final class Creature extends SpriteList
{
    private int animTimer;

    private Cell level;
    public int posX;

    private Unit owner;

    public boolean airborne;
    public Unit target;
    /**
     * These milliseconds are added to lastHitMs before case 2 may end, and they are shared by all
     * creatures.
     */
    private static long arenaStructureField;

    public int hitX;
    private int frame;
    
    public int state;
    private int frameIndex;

    /**
     * This is passed to missiles launched while not looping.
     */
    public short sourceKind;
    /**
     * This is set when a strike is owed. The damage is delivered to anchor at the start of a tick
     * in any state other than constants[12].
     */
    public boolean actionDone;
    /**
     * This is passed to missiles launched while looping. A positive value makes a removed creature
     * get recycled.
     */
    public short heightTiles;
    
    public int barOffset;
    private boolean autoRemove;
    private Creature parent;

    public boolean grounded;
    public int health;
    public boolean facingLeft;
    /**
     * In case 1 this is consulted before Unit.getInstance().
     */
    public static Unit defaultTarget;
    
    private int bodyHeight;
    /**
     * In case 1 this is the horizontal speed, and in case 3 it counts approach ticks.
     */
    private int moveCooldown;
    public boolean looping;
    /**
     * This starts at constants[0], the value also given when the target lies at a larger X.
     * constants[2] is the value given otherwise.
     */
    public int facing = constants[0];

    /**
     * This is the X of the return point in case 3 and the centre of the leash band.
     */
    public int baseY;
    /**
     * Every state id, frame number, distance, divisor and effect id in this class is read from
     * this table by index. The table must be filled before any Creature is built: the initializer
     * of facing already reads constants[0], and a null table makes construction throw
     * NullPointerException.
     */
    private static int[] constants;
    /**
     * This is the reference time for the 1200 ms wait of two sprite ids in case 1.
     */
    private long lastTick;

    /**
     * This receives damage and effects when frame is 0, and is dereferenced there without a null
     * check. It is cleared once pending damage has been delivered.
     */
    private Unit anchor;
    /**
     * This offsets per-creature timers through %. A value equal to constants[2] stops low health
     * from forcing the state.
     */
    public short jitter;
    /**
     * This is the Y of the return point in case 3 and the landing line in case 6.
     */
    public int originY;
    public static SyncVector defaultCodec;
    /**
     * This holds the number of ticks the tile bounce stays disarmed.
     */
    private int delay;
    private static int arenaSubField;
    private SyncVector animList;
    public int barWidth;
    public int spriteId;
    private long lastHitMs;
    
    private int currentFrame;
    public int hitY;
    
    public boolean effectActive;
    private short attackPower;
    /**
     * This is a per-state counter. In case 1 it is the vertical speed, in cases 2 and 4 a tick
     * count, and in case 3 the approach/return selector.
     */
    private int phase;
    public boolean blocked;
    public int posY;

    /**
     * This is indexed by spriteId throughout update, so spriteId must be a valid index. An entry
     * may be null, and then the creature is not advanced.
     */
    public static SpriteSheet[] frameSets;

    /**
     * Advances the creature by one tick of its current state.
     */
    public final void update()
    {
        if (arenaSubField != arenaSubField) {
            int n = (arenaSubField);
        }

        // renderFrames gates the whole tick. Each branch below sets it to constants[0] or
        // constants[1], and the state machine, moveToTarget, removal and removeFinished run only
        // when the chosen value is non-zero. The null checks come in this order so that images is
        // never read from a missing frame set and images[currentFrame] is never read past the end.
        int renderFrames = 0;

        // Only creatures with a usable frame set are advanced
        if (frameSets[this.spriteId] == null)
        {
            renderFrames = constants[1];
        }
        else if (frameSets[this.spriteId].images == null)
        {
            renderFrames = constants[1];
        }
        else if (!this.looping)
        {
            // Only non-looping creatures need currentFrame to index a non-null entry of images. A
            // looping creature passes with just a non-null images array.
            if (currentFrame >= this.frameSets[this.spriteId].images.length)
            {
                renderFrames = constants[1];
            }
            else if (this.frameSets[this.spriteId].images[currentFrame] == null)
            {
                renderFrames = constants[1];
            }
            else
            {
                // With a drawable frame the outcome depends only on whether state is 0.
                if (this.state != 0)
                {
                    renderFrames = constants[0];
                }
                else
                {
                    renderFrames = constants[1];
                }
            }
        }
        else
        {
            if (this.state != 0)
            {
                renderFrames = constants[0];
            }
            else
            {
                renderFrames = constants[1];
            }
        }

        if (renderFrames != 0)
        {
            // Without an anchor, these three sprite ids are forced into state constants[8] before
            // any other state logic this tick.
            if (this.anchor == null)
            {
                if ((this.spriteId == constants[3])
                        || (this.spriteId == constants[4])
                        || (this.spriteId == constants[5]))
                {
                    this.state = constants[8];
                }
            }

            // A frame set with a non-zero variant cannot be advanced without animList. The tick
            // ends here and skips pending damage, the state switch, moveToTarget, auto-removal and
            // removeFinished.
            if ((animList == null) && (frameSets[this.spriteId].variant != 0))
            {
                return;
            }

            // Damage owed from an earlier strike is paid out once the state is no longer
            // constants[12]. anchor receives it and is then cleared, so the same hit is not shown
            // twice. actionDone is rewritten even when anchor was already null.
            if ((this.state != constants[12]) && this.actionDone)
            {
                if (this.anchor != null)
                {
                    this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                            this.getTemplate().width);
                    this.anchor = null;
                }

                this.actionDone = constants[1] != 0;
            }

            // A creature at zero or negative health is forced into state constants[0] before the
            // switch, so the switch runs that state in this same tick. A jitter equal to
            // constants[2] exempts it.
            if ((this.health <= 0) && (this.jitter != constants[2]))
            {
                this.state = constants[0];
            }

            switch (this.state)
            {
                case 1:
                {
                    // Entering this state clears all five movement and effect flags, each set from
                    // constants[1].
                    this.effectActive = constants[1] != 0;
                    this.airborne = constants[1] != 0;
                    this.facingLeft = constants[1] != 0;
                    this.grounded = constants[1] != 0;
                    this.blocked = constants[1] != 0;

                    // These two sprite ids only wait. After more than 1200 ms since lastTick they
                    // switch to state constants[1]: at exactly 1200 ms nothing happens, and at
                    // 1201 ms the switch occurs. The break skips falling and the map-bound reset
                    // but not moveToTarget.
                    if ((this.spriteId == constants[13])
                            || (this.spriteId == constants[14]))
                    {
                        if ((System.currentTimeMillis() - this.lastTick) > 1200L)
                        {
                            this.state = constants[1];
                        }

                        break;
                    }

                    // phase acts as a vertical speed here. It grows by constants[0] each tick and
                    // the whole value is added to posY. After n ticks from a phase of p, the fall
                    // is n*p plus constants[0]*(1+2+...+n); for example, three ticks from phase 0
                    // move posY by 6*constants[0].
                    this.phase = this.phase + constants[0];
                    this.posY = this.posY + this.phase;

                    // defaultTarget, when set, takes precedence over Unit.getInstance(). If
                    // neither exists, or the chosen unit has no activeSkill, moveCooldown keeps
                    // its value. The two branches below differ only in the unit they read.
                    if (defaultTarget != null)
                    {
                        if (defaultTarget.activeSkill != null)
                        {
                            if (defaultTarget.activeSkill.info.level > constants[15])
                            {
                                // Above skill level constants[15], on every constants[16]th
                                // frameTick, constants[17] is added to values above constants[0]
                                // and subtracted from values below constants[2]. Values between
                                // the two bounds are not touched, and constants[16] must be
                                // non-zero or the remainder throws ArithmeticException.
                                if ((GameCanvas.frameTick % constants[16]) == 0)
                                {
                                    if (this.moveCooldown > constants[0])
                                    {
                                        this.moveCooldown = this.moveCooldown + constants[17];
                                    }
                                    else if (this.moveCooldown < constants[2])
                                    {
                                        this.moveCooldown = this.moveCooldown - constants[17];
                                    }
                                }
                            }
                            else
                            {
                                // At or below that level, on every constants[18]th frameTick,
                                // constants[0] is subtracted from values above constants[0] and
                                // added to values below constants[2].
                                if ((GameCanvas.frameTick % constants[18]) == 0)
                                {
                                    if (this.moveCooldown > constants[0])
                                    {
                                        this.moveCooldown = this.moveCooldown - constants[0];
                                    }
                                    else if (this.moveCooldown < constants[2])
                                    {
                                        this.moveCooldown = this.moveCooldown + constants[0];
                                    }
                                }
                            }
                        }
                    }
                    else if (Unit.getInstance() != null)
                    {
                        if (Unit.getInstance().activeSkill != null)
                        {
                            if (Unit.getInstance().activeSkill.info.level > constants[15])
                            {
                                if ((GameCanvas.frameTick % constants[16]) == 0)
                                {
                                    if (this.moveCooldown > constants[0])
                                    {
                                        this.moveCooldown = this.moveCooldown + constants[17];
                                    }
                                    else if (this.moveCooldown < constants[2])
                                    {
                                        this.moveCooldown = this.moveCooldown - constants[17];
                                    }
                                }
                            }
                            else
                            {
                                if ((GameCanvas.frameTick % constants[18]) == 0)
                                {
                                    if (this.moveCooldown > constants[0])
                                    {
                                        this.moveCooldown = this.moveCooldown - constants[0];
                                    }
                                    else if (this.moveCooldown < constants[2])
                                    {
                                        this.moveCooldown = this.moveCooldown + constants[0];
                                    }
                                }
                            }
                        }
                    }

                    // moveCooldown is the horizontal speed in this state, applied after any
                    // adjustment made this tick.
                    this.posX = this.posX + this.moveCooldown;

                    // The first match wins, so each sprite id takes effect in one group only. Ids
                    // found in no group take constants[43] when looping and constants[18]
                    // otherwise.
                    if ((this.spriteId == constants[19])
                            || (this.spriteId == constants[20]))
                    {
                        this.currentFrame = constants[44];
                    }
                    else if ((this.spriteId == constants[3])
                            || (this.spriteId == constants[21])
                            || (this.spriteId == constants[6])
                            || (this.spriteId == constants[4])
                            || (this.spriteId == constants[22])
                            || (this.spriteId == constants[23]))
                    {
                        this.currentFrame = constants[46];
                    }
                    else if ((this.spriteId == constants[24])
                            || (this.spriteId == constants[25])
                            || (this.spriteId == constants[26])
                            || (this.spriteId == constants[27])
                            || (this.spriteId == constants[28])
                            || (this.spriteId == constants[29])
                            || (this.spriteId == constants[30]))
                    {
                        this.currentFrame = constants[45];
                    }
                    else if ((this.spriteId == constants[31])
                            || (this.spriteId == constants[32]))
                    {
                        this.currentFrame = constants[44];
                    }
                    else if (this.spriteId == constants[5])
                    {
                        this.currentFrame = constants[8];
                    }
                    else if ((this.spriteId == constants[33])
                            || (this.spriteId == constants[34])
                            || (this.spriteId == constants[35])
                            || (this.spriteId == constants[36])
                            || (this.spriteId == constants[37])
                            || (this.spriteId == constants[38])
                            || (this.spriteId == constants[39]))
                    {
                        this.currentFrame = constants[12];
                    }
                    else if (this.spriteId == constants[40])
                    {
                        this.currentFrame = constants[16];
                    }
                    else if (this.spriteId == constants[41])
                    {
                        this.currentFrame = constants[17];
                    }
                    else if (this.spriteId == constants[42])
                    {
                        this.currentFrame = constants[43];
                    }
                    else if (this.looping)
                    {
                        this.currentFrame = constants[43];
                    }
                    else
                    {
                        this.currentFrame = constants[18];
                    }

                    // Out of the map: reset and stop for this tick
                    if ((this.posY > (constants[47] * Board.mapBottom))
                            || (this.posX < (constants[47] * Board.mapLeft))
                            || (this.posX > (constants[47] * Board.mapRight)))
                    {
                        // The bounds are the map edges scaled by constants[47]. Only the bottom
                        // edge is checked vertically, so rising above the map never resets. The
                        // reset puts the creature at posX = posY = constants[1], refills health
                        // from the template count and sets state constants[1].
                        this.phase = constants[1];
                        this.moveCooldown = constants[1];
                        this.posY = this.posX = constants[1];
                        this.health = this.getTemplate().count;
                        this.state = constants[1];

                        // Sprite ids below constants[3] take a fixed frame. The rest ask
                        // readAltFrame for one based on the current frameTick.
                        if (this.spriteId < constants[3])
                        {
                            this.currentFrame = constants[1];
                        }
                        else
                        {
                            this.currentFrame = this.readAltFrame(GameCanvas.frameTick);
                        }

                        this.animTimer = constants[1];

                        // Returning here skips the tile bounce, moveToTarget, auto-removal and
                        // removeFinished for this tick.
                        return;
                    }

                    // A tile whose flags contain every bit of constants[18] bounces the creature:
                    // a phase above constants[45] is replaced by constants[48], and any other
                    // phase is negated. delay then disarms the check. It is set and decremented in
                    // the same tick, so a delay of D leaves the tile ignored for the next D-1
                    // ticks. For example, 5 gives four quiet ticks, and a new bounce is possible
                    // on the fifth.
                    if ((this.delay == 0)
                            && ((TileMap.tileFlagAt(this.posX, this.posY) & constants[18]) == constants[18]))
                    {
                        this.phase = (this.phase > constants[45]) ? (constants[48]) : (-this.phase);
                        this.delay = constants[49];
                    }

                    // delay only counts down while positive, and a delay of zero leaves the bounce
                    // armed.
                    if (this.delay > 0)
                    {
                        this.delay = this.delay - constants[0];
                    }

                    break;
                }

                case 2:
                {
                    // animTimer is reset on every tick spent in this state.
                    this.animTimer = constants[1];

                    // Looping sprite ids above constants[20] play pixelData as a frame list
                    // instead of choosing a frame by kind. Without pixelData they do nothing this
                    // tick, and the break still skips the kind switch below.
                    if ((this.looping) && (this.spriteId > constants[20]))
                    {
                        if (frameSets[this.spriteId].pixelData != null)
                        {
                            this.phase = this.phase + constants[0];

                            // frameIndex steps once every constants[18] frameTicks and wraps to
                            // constants[1] once it passes the end, which also catches an index
                            // left over from another state. pixelData must not be empty, or the
                            // lookup below throws.
                            if ((GameCanvas.frameTick % constants[18]) == 0)
                            {
                                this.frameIndex = this.frameIndex + constants[0];
                            }

                            if ((this.frameIndex) >= frameSets[this.spriteId].pixelData.length)
                            {
                                this.frameIndex = constants[1];
                            }

                            this.currentFrame = frameSets[this.spriteId].pixelData[this.frameIndex];

                            // This state ends after a per-creature number of ticks, constants[43]
                            // plus jitter % constants[43], and only once lastHitMs plus the shared
                            // arenaStructureField delay has passed. Java's % keeps the sign of
                            // jitter, so a negative jitter shortens the wait: -7 % 10 is -7, not
                            // 3.
                            if ((this.phase > (constants[43] + (this.jitter % constants[43])))
                                    && ((System.currentTimeMillis() - (this.lastHitMs
                                            + arenaStructureField)) >= 0))
                            {
                                this.state = constants[17];
                                this.phase = constants[1];
                            }
                        }

                        break;
                    }

                    // Kinds outside 0 to 5 do nothing here beyond the animTimer reset.
                    switch (frameSets[this.spriteId].kind)
                    {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        {
                            // The first match wins. constants[4] is already taken by the second
                            // group, so the constants[3]-or-constants[4] branch is reached only
                            // for constants[3].
                            if ((this.spriteId == constants[19])
                                    || (this.spriteId == constants[20]))
                            {
                                this.currentFrame = constants[0];
                            }
                            else if ((this.spriteId == constants[31])
                                    || (this.spriteId == constants[5])
                                    || (this.spriteId == constants[21])
                                    || (this.spriteId == constants[6])
                                    || (this.spriteId == constants[4])
                                    || (this.spriteId == constants[22])
                                    || (this.spriteId == constants[25])
                                    || (this.spriteId == constants[26])
                                    || (this.spriteId == constants[32])
                                    || (this.spriteId == constants[27]))
                            {
                                this.currentFrame = constants[0];
                            }
                            else if ((this.spriteId == constants[3])
                                    || (this.spriteId == constants[4]))
                            {
                                this.currentFrame = constants[44];
                            }
                            else if (this.spriteId == constants[42])
                            {
                                this.currentFrame = constants[45];
                            }
                            else
                            {
                                this.currentFrame = constants[1];
                            }

                            // This uses the same timed exit as the looping path, but phase is not
                            // reset on leaving, so the next state starts with the count reached
                            // here.
                            this.phase = this.phase + constants[0];

                            if ((this.phase > (constants[43] + (this.jitter % constants[43])))
                                    && ((System.currentTimeMillis() - (this.lastHitMs
                                            + arenaStructureField)) >= 0))
                            {
                                this.state = constants[17];
                            }

                            // A looping creature ignores the frame chosen above and blinks between
                            // constants[1] and constants[0], based on frameTick % constants[50]
                            // compared with constants[0].
                            if (this.looping)
                            {
                                this.currentFrame = ((GameCanvas.frameTick % constants[50]) > constants[0]) ? (constants[1]) : (constants[0]);
                            }

                            break;
                        }

                        case 4:
                        case 5:
                        {
                            // Non-looping sprite ids below constants[3] blink on frameTick %
                            // constants[45]. Higher ids take chooseFrameIndex(frameTick).
                            if (!this.looping)
                            {
                                if (this.spriteId < constants[3])
                                {
                                    this.currentFrame = ((GameCanvas.frameTick % constants[45]) > constants[0]) ? (constants[1]) : (constants[0]);
                                }
                                else
                                {
                                    this.currentFrame = this.chooseFrameIndex(GameCanvas.frameTick);
                                }
                            }
                            else
                            {
                                // Looping creatures reuse frameIndex as earlier states left it. No
                                // wrap is done here, so the index must still lie inside pixelData.
                                this.currentFrame = frameSets[this.spriteId].pixelData[this.frameIndex];
                            }

                            this.phase = this.phase + constants[0];

                            // Unlike kinds 0 to 3, this exit has no fixed base and no time check:
                            // it needs only phase beyond jitter % constants[12].
                            if (this.phase > (this.jitter % constants[12]))
                            {
                                this.state = constants[17];
                            }

                            break;
                        }
                    }

                    break;
                }

                case 3:
                {
                    // With neither parent nor owner, the creature runs its own attack; otherwise
                    // updateLinked drives it. A negative attackPower selects the
                    // approach-and-strike logic below, and any other value goes to updateStrike.
                    if ((this.parent == null) && (this.owner == null))
                    {
                        if (this.attackPower < 0)
                        {
                            // Looping sprite ids above constants[20] animate from masks:
                            // masks[constants[0]] while far from the target on both axes,
                            // masks[constants[1]] otherwise. Without masks nothing happens this
                            // tick. The break leaves the state switch, so moveToTarget still runs.
                            if ((this.looping) && (this.spriteId > constants[20]))
                            {
                                if (frameSets[this.spriteId].masks == null)
                                {
                                    break;
                                }

                                // phase 0 is the approach, and phase constants[0] is the return to
                                // (baseY, originY).
                                if (this.phase == 0)
                                {
                                    int targetX = constants[1];
                                    int targetY = constants[1];

                                    // frame picks the target. A frame of 0 follows anchor, which
                                    // must then be non-null, and constants[0] follows the grid
                                    // cell of level. Any other value aims at (constants[1],
                                    // constants[1]).
                                    if (this.frame == 0)
                                    {
                                        targetX = this.anchor.posX;
                                        targetY = this.anchor.posY;
                                    }
                                    else
                                    {
                                        if (this.frame == constants[0])
                                        {
                                            targetX = this.level.gridX;
                                            targetY = this.level.gridY;
                                        }
                                    }

                                    if ((GameCanvas.frameTick % constants[18]) == 0)
                                    {
                                        this.frameIndex = this.frameIndex + constants[0];
                                    }

                                    // Far means at least constants[51] away in X and constants[43]
                                    // in Y; being close on either axis selects the second
                                    // sequence. When a sequence runs past its end, the approach
                                    // ends and the index restarts. This path only animates and
                                    // does not change posX or posY.
                                    if ((TrigTables.absValue(targetX - this.posX) >= constants[51])
                                            && (TrigTables.absValue(targetY - this.posY) >= constants[43]))
                                    {
                                        if (this.frameIndex >= frameSets[this.spriteId].masks[constants[0]].length)
                                        {
                                            this.phase = constants[0];
                                            this.frameIndex = constants[1];
                                        }

                                        this.currentFrame = frameSets[this.spriteId].masks[constants[0]][this.frameIndex];
                                    }
                                    else
                                    {
                                        if (this.frameIndex >= frameSets[this.spriteId].masks[constants[1]].length)
                                        {
                                            this.phase = constants[0];
                                            this.frameIndex = constants[1];
                                        }

                                        this.currentFrame = frameSets[this.spriteId].masks[constants[1]][this.frameIndex];
                                    }
                                }
                                else if (this.phase == constants[0])
                                {
                                    // The return step covers 1/constants[45] of the remaining gap
                                    // per tick, using integer division. A gap smaller in size than
                                    // constants[45] gives a step of zero, and arrival is tested
                                    // with a tolerance of constants[17], not by equality. The step
                                    // is skipped for kind 0 or while airborne, grounded or blocked
                                    // is set, so the creature stays in place until those flags
                                    // change.
                                    if ((frameSets[this.spriteId].kind != 0)
                                            && (!this.airborne)
                                            && (!this.grounded)
                                            && (!this.blocked))
                                    {
                                        this.posX += (this.baseY - this.posX) / constants[45];
                                        this.posY += (this.originY - this.posY) / constants[45];
                                    }

                                    // On arrival the creature enters state constants[18], with
                                    // frameIndex, phase and moveCooldown cleared for the next
                                    // attack.
                                    if ((TrigTables.absValue(this.baseY - this.posX) < constants[17])
                                            && (TrigTables.absValue(this.originY - this.posY) < constants[17]))
                                    {
                                        this.state = constants[18];
                                        this.frameIndex = constants[1];
                                        this.phase = constants[1];
                                        this.moveCooldown = constants[1];
                                    }
                                }

                                break;
                            }

                            // This frame is chosen before the approach test. The first match wins,
                            // so constants[5], constants[21] and constants[4] never reach the
                            // mapFrame branch; only constants[40], constants[3] and constants[42]
                            // do.
                            if ((this.spriteId == constants[19])
                                    || (this.spriteId == constants[20]))
                            {
                                this.currentFrame = constants[44];
                            }
                            else if ((this.spriteId == constants[21])
                                    || (this.spriteId == constants[6])
                                    || (this.spriteId == constants[4]))
                            {
                                this.currentFrame = constants[44];
                            }
                            else if (this.spriteId == constants[5])
                            {
                                this.currentFrame = constants[46];
                            }
                            else if ((this.spriteId == constants[22])
                                    || (this.spriteId == constants[25])
                                    || (this.spriteId == constants[26])
                                    || (this.spriteId == constants[32])
                                    || (this.spriteId == constants[31])
                                    || (this.spriteId == constants[28])
                                    || (this.spriteId == constants[29])
                                    || (this.spriteId == constants[30])
                                    || (this.spriteId == constants[7]))
                            {
                                this.currentFrame = constants[12];
                            }
                            else if (this.spriteId == constants[41])
                            {
                                this.currentFrame = constants[45];
                            }
                            else if ((this.spriteId == constants[40])
                                    || (this.spriteId == constants[3])
                                    || (this.spriteId == constants[5])
                                    || (this.spriteId == constants[21])
                                    || (this.spriteId == constants[4])
                                    || (this.spriteId == constants[42]))
                            {
                                this.currentFrame = this.mapFrame(GameCanvas.frameTick);
                            }
                            else
                            {
                                // Other ids blink on frameTick % constants[45]. Above constants[0]
                                // they show constants[12] for kind constants[17] and constants[1]
                                // for other kinds; otherwise they show constants[0].
                                this.currentFrame = ((GameCanvas.frameTick % constants[45]) > constants[0]) ? ((frameSets[this.spriteId].kind == constants[17]) ? (constants[12]) : (constants[1])) : (constants[0]);
                            }

                            // In the approach phase the target is picked as in the looping path
                            // above.
                            if (this.phase == 0)
                            {
                                int targetX = constants[1];
                                int targetY = constants[1];

                                if (this.frame == 0)
                                {
                                    targetX = this.anchor.posX;
                                    targetY = this.anchor.posY;
                                }
                                else
                                {
                                    if (this.frame == constants[0])
                                    {
                                        targetX = this.level.gridX;
                                        targetY = this.level.gridY;
                                    }
                                }

                                // Close range, or any frame set of kind 0, switches to a strike
                                // frame. The first match wins here too: constants[3] and
                                // constants[4] are taken by the first group, so mapFrame is used
                                // only for constants[40] and constants[42].
                                if ((TrigTables.absValue(targetX - this.posX) < constants[47])
                                        || ((TrigTables.absValue(targetX - this.posX) < constants[17])
                                        || (frameSets[this.spriteId].kind == 0)))
                                {
                                    if ((this.spriteId == constants[3])
                                            || (this.spriteId == constants[21])
                                            || (this.spriteId == constants[6])
                                            || (this.spriteId == constants[4]))
                                    {
                                        this.currentFrame = constants[44];
                                    }
                                    else if (this.spriteId == constants[5])
                                    {
                                        this.currentFrame = constants[46];
                                    }
                                    else if ((this.spriteId == constants[22])
                                            || (this.spriteId == constants[25])
                                            || (this.spriteId == constants[26])
                                            || (this.spriteId == constants[32])
                                            || (this.spriteId == constants[31])
                                            || (this.spriteId == constants[7]))
                                    {
                                        this.currentFrame = constants[12];
                                    }
                                    else if ((this.spriteId == constants[40])
                                            || (this.spriteId == constants[3])
                                            || (this.spriteId == constants[4])
                                            || (this.spriteId == constants[42]))
                                    {
                                        this.currentFrame = this.mapFrame(GameCanvas.frameTick);
                                    }
                                    else
                                    {
                                        // Other ids use constants[12], unless images has exactly
                                        // constants[12] entries, in which case they use
                                        // constants[1].
                                        this.currentFrame = (frameSets[this.spriteId].images.length != constants[12]) ? (constants[12]) : (constants[1]);
                                    }
                                }

                                if (this.looping)
                                {
                                    if ((TrigTables.absValue(targetX - this.posX) < constants[51])
                                            || ((TrigTables.absValue(targetX - this.posX) < constants[43])
                                            || (frameSets[this.spriteId].kind == 0)))
                                    {
                                        this.currentFrame = (frameSets[this.spriteId].images.length == constants[12]) ? (constants[1])
                                                : (constants[12]);
                                    }
                                }

                                // While looping, frameIndex advances on every tick, not on every
                                // constants[18]th as in the masks-only path. It picks from masks
                                // in the same way, so looping sprite ids reaching this point need
                                // non-null masks.
                                if (this.looping)
                                {
                                    this.frameIndex = this.frameIndex + constants[0];

                                    if ((TrigTables.absValue(targetX - this.posX) >= constants[51])
                                            && (TrigTables.absValue(targetY - this.posY) >= constants[43]))
                                    {
                                        if (this.frameIndex >= frameSets[this.spriteId].masks[constants[0]].length)
                                        {
                                            this.frameIndex = constants[1];
                                        }

                                        this.currentFrame = frameSets[this.spriteId].masks[constants[0]][this.frameIndex];
                                    }
                                    else
                                    {
                                        if (this.frameIndex >= frameSets[this.spriteId].masks[constants[1]].length)
                                        {
                                            this.frameIndex = constants[1];
                                        }

                                        this.currentFrame = frameSets[this.spriteId].masks[constants[1]][this.frameIndex];
                                    }
                                }

                                // Reaching one of these three frames ends the approach. The strike
                                // test below fires on that phase in the same tick.
                                if ((this.currentFrame == constants[12])
                                        || (this.currentFrame == constants[44])
                                        || (this.currentFrame == constants[46]))
                                {
                                    this.phase = constants[0];
                                }

                                // The horizontal chase moves 1/constants[12] of the gap per tick.
                                // It applies only to non-zero kinds that are grounded and blocked
                                // but not airborne, the reverse of the flag test used by the
                                // return step.
                                if ((frameSets[this.spriteId].kind != 0)
                                        && (!this.airborne)
                                        && (this.grounded)
                                        && (this.blocked))
                                {
                                    this.posX += (targetX - this.posX) / constants[12];
                                }

                                // Drifting more than the variant of the frame set away from baseY,
                                // on either side, ends the approach.
                                if (this.posX > (this.baseY + frameSets[this.spriteId].variant))
                                {
                                    this.phase = constants[0];
                                }

                                if (this.posX < (this.baseY - frameSets[this.spriteId].variant))
                                {
                                    this.phase = constants[0];
                                }

                                // The vertical chase applies only to kinds constants[45] and
                                // constants[17], moves 1/constants[52] of the gap per tick, and
                                // never runs while airborne.
                                if (((frameSets[this.spriteId].kind == constants[45]) || (frameSets[this.spriteId].kind == constants[17]))
                                        && (!this.airborne))
                                {
                                    this.posY += (targetY - this.posY) / constants[52];
                                }

                                // moveCooldown counts approach ticks here. It is cleared on
                                // return, and passing constants[54] forces the strike below.
                                this.moveCooldown += constants[0];

                                // Attack once the target is reached, time runs out or the sequence ends
                                if (((this.looping)
                                        && (TrigTables.absValue(targetX - this.posX) < constants[51])
                                        && (TrigTables.absValue(targetY - this.posY) < constants[53]))
                                        || ((TrigTables.absValue(targetX - this.posX) < constants[54])
                                        && (TrigTables.absValue(targetY - this.posY) < constants[54]))
                                        || (this.moveCooldown > constants[54])
                                        || (this.phase == constants[0])
                                        || ((frameSets != null)
                                        && (frameSets[this.spriteId].masks != null)
                                        && (this.frameIndex == (frameSets[this.spriteId].masks[constants[1]].length
                                                - constants[18]))
                                        && ((this.getTemplate().width == constants[55]) || (this.getTemplate().width == constants[56]))))
                                {
                                    // phase moves to constants[0], the value the return branch
                                    // below tests.
                                    this.phase = constants[0];

                                    // A frame of 0 strikes anchor. A looping creature within
                                    // constants[51] in X and constants[53] in Y hits at once:
                                    // showDamage runs immediately, actionDone is set from
                                    // constants[1], and the template width picks which effects
                                    // appear.
                                    if (this.frame == 0)
                                    {
                                        if ((this.looping)
                                                && (TrigTables.absValue(targetX - this.posX) < constants[51])
                                                && (TrigTables.absValue(targetY - this.posY) < constants[53]))
                                        {
                                            this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                    this.getTemplate().width);
                                            this.actionDone = constants[1] != 0;

                                            // For effects placed on this creature, spawnFixed is
                                            // used when anchor lies at a larger X, and spawnAt
                                            // with byte constants[2] otherwise. constants[2] is
                                            // the facing value given when the target is not at a
                                            // larger X.
                                            if (this.getTemplate().width == constants[20])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[57], this.posX, this.posY,
                                                            constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[57], this.posX, this.posY,
                                                            constants[0], (byte) constants[2]);
                                                }
                                            }
                                            else if (this.getTemplate().width == constants[19])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[58], this.posX, this.posY,
                                                            constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[58], this.posX, this.posY,
                                                            constants[0], (byte) constants[2]);
                                                }
                                            }
                                            else if (this.getTemplate().width == constants[59])
                                            {
                                                AnimatedEffect.spawnAttached(constants[60], this.anchor, constants[12]);
                                            }
                                            else if (this.getTemplate().width == constants[61])
                                            {
                                                // Board.shakeActive is raised only when anchor is
                                                // Unit.getInstance(), but shakeTime is reset for any
                                                // target in this branch. In the other shaking
                                                // branches, both are set inside the check.
                                                if (this.anchor == Unit.getInstance())
                                                {
                                                    Board.shakeActive = constants[0];
                                                }
                                                Board.shakeTime = constants[1];

                                                // Three copies of constants[62] appear: one at
                                                // anchor.posX and one constants[63] to each side,
                                                // all at originY plus one tile.
                                                AnimatedEffect.spawnFixed(constants[62], this.anchor.posX,
                                                        this.originY
                                                        + TileMap.tileSize, constants[18]);
                                                AnimatedEffect.spawnFixed(constants[62],
                                                        this.anchor.posX
                                                        - constants[63], this.originY
                                                        + TileMap.tileSize, constants[18]);
                                                AnimatedEffect.spawnFixed(constants[62],
                                                        this.anchor.posX
                                                        + constants[63], this.originY
                                                        + TileMap.tileSize, constants[18]);
                                            }
                                            else if (this.getTemplate().width == constants[64])
                                            {
                                                if (this.anchor == Unit.getInstance())
                                                {
                                                    Board.shakeActive = constants[0];
                                                    Board.shakeTime = constants[1];
                                                }

                                                if (this.anchor.posX > this.posX)
                                                {
                                                    // Java division binds first, so this is posY -
                                                    // (barOffset / constants[18]) + constants[17].
                                                    AnimatedEffect.spawnFixed(constants[65], this.posX, this.posY
                                                            - this.barOffset
                                                            / constants[18] + constants[17],
                                                            constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnFixed(constants[66], this.posX, this.posY
                                                            - this.barOffset
                                                            / constants[18] + constants[17],
                                                            constants[0]);
                                                }

                                                // Likewise this is anchor.posY - (anchor.baseY /
                                                // constants[18]). The three copies sit at
                                                // anchor.posX and constants[63] to either side.
                                                AnimatedEffect.spawnFixed(constants[67], this.anchor.posX,
                                                        this.anchor.posY
                                                        - this.anchor.baseY
                                                        / constants[18], constants[18]);
                                                AnimatedEffect.spawnFixed(constants[67],
                                                        this.anchor.posX
                                                        - constants[63],
                                                        this.anchor.posY
                                                        - this.anchor.baseY
                                                        / constants[18], constants[18]);
                                                AnimatedEffect.spawnFixed(constants[67],
                                                        this.anchor.posX
                                                        + constants[63],
                                                        this.anchor.posY
                                                        - this.anchor.baseY
                                                        / constants[18], constants[18]);
                                            }
                                            else if (this.getTemplate().width == constants[68])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    // The spawn point is barWidth / constants[18] away
                                                    // from posX, on the side where anchor lies.
                                                    AnimatedEffect.spawnFixed(constants[69],
                                                            this.posX
                                                            + this.barWidth / constants[18],
                                                            this.posY - this.barOffset / constants[18]
                                                            - constants[17],
                                                            constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[69],
                                                            this.posX
                                                            - this.barWidth / constants[18],
                                                            this.posY - this.barOffset / constants[18]
                                                            - constants[17],
                                                            constants[0], (byte) constants[2]);
                                                }

                                                AnimatedEffect.spawnAttached(constants[70],
                                                        this.anchor, constants[18]);
                                            }
                                            else if (this.getTemplate().width == constants[71])
                                            {
                                                if (this.anchor == Unit.getInstance())
                                                {
                                                    Board.shakeActive = constants[0];
                                                    Board.shakeTime = constants[1];
                                                }

                                                AnimatedEffect.spawnAttached(constants[72],
                                                        this.anchor, constants[18]);
                                            }
                                            else if ((this.getTemplate().width == constants[73])
                                                    || (this.getTemplate().width == constants[74]))
                                            {
                                                if (this.anchor == Unit.getInstance())
                                                {
                                                    Board.shakeActive = constants[0];
                                                    Board.shakeTime = constants[1];
                                                }

                                                // One effect follows anchor. Four fixed effects sit
                                                // constants[63] to each side and raised by
                                                // constants[63], and constants[52] to each side at
                                                // anchor.posY.
                                                AnimatedEffect.spawnAttached(constants[93], this.anchor, constants[18]);
                                                AnimatedEffect.spawnFixed(constants[94], this.anchor.posX
                                                        - constants[63],
                                                        this.anchor.posY
                                                        - constants[63]
                                                        ,
                                                        constants[0]);
                                                AnimatedEffect.spawnFixed(constants[94], this.anchor.posX
                                                        + constants[63],
                                                        this.anchor.posY
                                                        - constants[63]
                                                        ,
                                                        constants[0]);
                                                AnimatedEffect.spawnFixed(constants[94], this.anchor.posX
                                                        - constants[52],
                                                        this.anchor.posY
                                                        ,
                                                        constants[18]);
                                                AnimatedEffect.spawnFixed(constants[94], this.anchor.posX
                                                        + constants[52],
                                                        this.anchor.posY
                                                        ,
                                                        constants[18]);
                                            }
                                            else if ((this.getTemplate().width == constants[75])
                                                    || (this.getTemplate().width == constants[76]))
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[58],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY, constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[58],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY, constants[0], (byte) constants[2]);
                                                }

                                                // this.facing still holds the value from the last
                                                // tick here, because it is updated only after the
                                                // strike.
                                                AnimatedEffect.spawnAt(constants[95], this.posX, this.posY,
                                                        constants[0], (byte) this.facing);
                                                AnimatedEffect.spawnAttached(constants[72], this.anchor, constants[0]);
                                            }
                                            else if ((this.getTemplate().width == constants[77])
                                                    || (this.getTemplate().width == constants[78]))
                                            {
                                                if (this.anchor == Unit.getInstance())
                                                {
                                                    Board.shakeActive = constants[0];
                                                    Board.shakeTime = constants[1];
                                                }

                                                AnimatedEffect.spawnAttached(constants[93], this.anchor, constants[18]);
                                                AnimatedEffect.spawnFixed(constants[94], this.anchor.posX
                                                        - constants[63],
                                                        this.anchor.posY
                                                        - constants[63],
                                                        constants[0]);
                                                AnimatedEffect.spawnFixed(constants[94], this.anchor.posX
                                                        + constants[63],
                                                        this.anchor.posY
                                                        - constants[63],
                                                        constants[0]);
                                                AnimatedEffect.spawnFixed(constants[94], this.anchor.posX
                                                        - constants[52],
                                                        this.anchor.posY,
                                                        constants[18]);
                                                AnimatedEffect.spawnFixed(constants[94], this.anchor.posX
                                                        + constants[52],
                                                        this.anchor.posY,
                                                        constants[18]);
                                            }
                                            else if (this.getTemplate().width == constants[79])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[80],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY - constants[17], constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[80],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY - constants[17], constants[0],
                                                            (byte) constants[2]);
                                                }

                                                AnimatedEffect.spawnAttached(constants[72], this.anchor, constants[0]);
                                            }
                                            else if ((this.getTemplate().width == constants[81])
                                                    || (this.getTemplate().width == constants[82]))
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[83],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY, constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[83],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY, constants[0], (byte) constants[2]);
                                                }

                                                AnimatedEffect.spawnAttached(constants[70], this.anchor, constants[0]);
                                            }
                                            else if (this.getTemplate().width == constants[56])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[83],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY, constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[83],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY, constants[0], (byte) constants[2]);
                                                }
                                            }
                                            else if (this.getTemplate().width == constants[55])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[58],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY, constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[58],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY, constants[0], (byte) constants[2]);
                                                }
                                            }
                                            else if (this.getTemplate().width == constants[84])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[85],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY, constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[85],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY, constants[0], (byte) constants[2]);
                                                }
                                            }
                                            else if (this.getTemplate().width == constants[86])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[77],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY, constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[77],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY, constants[0], (byte) constants[2]);
                                                }
                                            }
                                            else if (this.getTemplate().width == constants[87])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[57],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY, constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[57],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY, constants[0], (byte) constants[2]);
                                                }
                                            }
                                            else if (this.getTemplate().width == constants[88])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[77],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY, constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[77],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY, constants[0], (byte) constants[2]);
                                                }
                                            }
                                            else if (this.getTemplate().width == constants[89])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[90],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY, constants[0]);
                                                    AnimatedEffect.spawnFixed(constants[91], this.anchor.posX,
                                                            this.anchor.posY, constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[90],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY, constants[0], (byte) constants[2]);
                                                    AnimatedEffect.spawnFixed(constants[91], this.anchor.posX,
                                                            this.anchor.posY, constants[2]);
                                                }
                                            }
                                            else if (this.getTemplate().width == constants[92])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[90],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY, constants[0]);
                                                    AnimatedEffect.spawnFixed(constants[31], this.anchor.posX,
                                                            this.anchor.posY, constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[90],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY, constants[0], (byte) constants[2]);
                                                    AnimatedEffect.spawnFixed(constants[31], this.anchor.posX,
                                                            this.anchor.posY, constants[2]);
                                                }
                                            }
                                        }
                                        else
                                        {
                                            // Out of melee reach (constants[47] in X or
                                            // constants[53] in Y), looping creatures pick a ranged
                                            // effect or projectile by template width, and
                                            // non-looping creatures always fire a HomingMissile.
                                            // Inside reach, damage is shown at once.
                                            if ((TrigTables.absValue(targetX - this.posX) >= constants[47])
                                                    || (TrigTables.absValue(targetY - this.posY) >= constants[53]))
                                            {
                                                if (this.looping)
                                                {
                                                    // Width branches that call HomingMissile.spawnLinked
                                                    // do not call showDamage here; the missile is handed
                                                    // hitX, hitY and anchor instead. Branches that only
                                                    // spawn effects call showDamage directly.
                                                    if (this.getTemplate().width == constants[20])
                                                    {
                                                        if (this.anchor.posX > this.posX)
                                                        {
                                                            AnimatedEffect.spawnFixed(constants[24], this.anchor.posX,
                                                                    this.anchor.posY, constants[0]);
                                                        }
                                                        else
                                                        {
                                                            AnimatedEffect.spawnAt(constants[24], this.anchor.posX,
                                                                    this.anchor.posY, constants[0], (byte) constants[2]);
                                                        }
                                                    }
                                                    else if (this.getTemplate().width == constants[19])
                                                    {
                                                        if (this.anchor.posX > this.posX)
                                                        {
                                                            AnimatedEffect.spawnFixed(constants[4], this.anchor.posX,
                                                                    this.anchor.posY, constants[0]);
                                                        }
                                                        else
                                                        {
                                                            AnimatedEffect.spawnAt(constants[4], this.anchor.posX,
                                                                    this.anchor.posY, constants[0], (byte) constants[2]);
                                                        }
                                                    }
                                                    else if ((this.getTemplate().width == constants[59])
                                                            || (this.getTemplate().width == constants[61]))
                                                    {
                                                        // The launch X is posX + (facing - constants[0]) *
                                                        // constants[53]. The offset is zero when facing
                                                        // equals constants[0]; a facing of constants[2]
                                                        // starts the missile (constants[2] - constants[0]) *
                                                        // constants[53] from posX.
                                                        HomingMissile.spawnLinked(this.posX
                                                                + ((this.facing
                                                                        - constants[0])
                                                                * constants[53]),
                                                                this.posY - constants[52], this.looping,
                                                                this.heightTiles, this.getTemplate().width,
                                                                this.hitX, this.hitY, this.anchor);
                                                    }
                                                    else if (this.getTemplate().width == constants[64])
                                                    {
                                                        AnimatedEffect.spawnAttached(constants[96],
                                                                this.anchor, constants[18]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if (this.getTemplate().width == constants[68])
                                                    {
                                                        if (this.anchor == Unit.getInstance())
                                                        {
                                                            Board.shakeActive = constants[0];
                                                            Board.shakeTime = constants[1];
                                                        }

                                                        AnimatedEffect.spawnAttached(constants[97], this.anchor, constants[18]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if (this.getTemplate().width == constants[71])
                                                    {
                                                        // This uses the same launch rule, with constants[98]
                                                        // as both the X factor and the height above posY.
                                                        HomingMissile.spawnLinked(this.posX
                                                                + ((this.facing
                                                                        - constants[0])
                                                                * constants[98]),
                                                                this.posY - constants[98], this.looping,
                                                                this.heightTiles, this.getTemplate().width,
                                                                this.hitX, this.hitY, this.anchor);
                                                    }
                                                    else if ((this.getTemplate().width == constants[73])
                                                            || (this.getTemplate().width == constants[74]))
                                                    {
                                                        if (this.anchor == Unit.getInstance())
                                                        {
                                                            Board.shakeActive = constants[0];
                                                            Board.shakeTime = constants[1];
                                                        }

                                                        AnimatedEffect.spawnAttached(constants[105], this.anchor, constants[18]);
                                                        AnimatedEffect.spawnFixed(constants[106], this.anchor.posX
                                                                - constants[52],
                                                                this.anchor.posY,
                                                                constants[18]);
                                                        AnimatedEffect.spawnFixed(constants[106], this.anchor.posX
                                                                + constants[52],
                                                                this.anchor.posY,
                                                                constants[18]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if ((this.getTemplate().width == constants[75])
                                                            || (this.getTemplate().width == constants[76]))
                                                    {
                                                        if (this.anchor == Unit.getInstance())
                                                        {
                                                            Board.shakeActive = constants[0];
                                                            Board.shakeTime = constants[1];
                                                        }

                                                        AnimatedEffect.spawnAttached(constants[104], this.anchor, constants[0]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if ((this.getTemplate().width == constants[77])
                                                            || (this.getTemplate().width == constants[78]))
                                                    {
                                                        HomingMissile.spawnLinked(this.posX
                                                                + ((this.facing
                                                                        - constants[0])
                                                                * constants[53]),
                                                                this.posY - constants[52], this.looping,
                                                                this.heightTiles, this.getTemplate().width,
                                                                this.hitX, this.hitY, this.anchor);
                                                    }
                                                    else if (this.getTemplate().width == constants[79])
                                                    {
                                                        AnimatedEffect.spawnAttached(constants[99], this.anchor, constants[18]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if ((this.getTemplate().width == constants[81])
                                                            || (this.getTemplate().width == constants[82]))
                                                    {
                                                        AnimatedEffect.spawnAttached(constants[103], this.anchor, constants[0]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if (this.getTemplate().width == constants[56])
                                                    {
                                                        AnimatedEffect.spawnFixed(constants[93],
                                                                this.anchor.posX
                                                                + constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnFixed(constants[93],
                                                                this.anchor.posX
                                                                - constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnAttached(constants[93], this.anchor, constants[0]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if (this.getTemplate().width == constants[55])
                                                    {
                                                        AnimatedEffect.spawnFixed(constants[100],
                                                                this.anchor.posX
                                                                + constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnFixed(constants[100],
                                                                this.anchor.posX
                                                                - constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnAttached(constants[100], this.anchor, constants[0]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if (this.getTemplate().width == constants[84])
                                                    {
                                                        AnimatedEffect.spawnFixed(constants[57],
                                                                this.anchor.posX
                                                                + constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnFixed(constants[57],
                                                                this.anchor.posX
                                                                - constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnAttached(constants[57], this.anchor, constants[0]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if (this.getTemplate().width == constants[86])
                                                    {
                                                        AnimatedEffect.spawnFixed(constants[85],
                                                                this.anchor.posX
                                                                + constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnFixed(constants[85],
                                                                this.anchor.posX
                                                                - constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnAttached(constants[85], this.anchor, constants[0]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if (this.getTemplate().width == constants[87])
                                                    {
                                                        AnimatedEffect.spawnFixed(constants[77],
                                                                this.anchor.posX
                                                                + constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnFixed(constants[77],
                                                                this.anchor.posX
                                                                - constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnAttached(constants[77], this.anchor, constants[0]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if (this.getTemplate().width == constants[88])
                                                    {
                                                        AnimatedEffect.spawnFixed(constants[58],
                                                                this.anchor.posX
                                                                + constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnFixed(constants[58],
                                                                this.anchor.posX
                                                                - constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnAttached(constants[58], this.anchor, constants[0]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if (this.getTemplate().width == constants[89])
                                                    {
                                                        AnimatedEffect.spawnFixed(constants[101],
                                                                this.anchor.posX
                                                                + constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnFixed(constants[101],
                                                                this.anchor.posX
                                                                - constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnAttached(constants[101], this.anchor, constants[0]);
                                                        AnimatedEffect.spawnAttached(constants[91], this.anchor, constants[0]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if (this.getTemplate().width == constants[92])
                                                    {
                                                        AnimatedEffect.spawnFixed(constants[102],
                                                                this.anchor.posX
                                                                + constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnFixed(constants[102],
                                                                this.anchor.posX
                                                                - constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnAttached(constants[102], this.anchor, constants[0]);
                                                        AnimatedEffect.spawnAttached(constants[31], this.anchor, constants[0]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                }
                                                else
                                                {
                                                    // Non-looping creatures pass sourceKind where
                                                    // looping ones pass heightTiles. They launch
                                                    // constants[17] toward lower X, with a Y offset of
                                                    // facing * constants[43].
                                                    HomingMissile.spawnLinked(this.posX
                                                            - constants[17],
                                                            this.posY
                                                            + (this.facing
                                                            * constants[43]), this.looping,
                                                            this.sourceKind, this.getTemplate().width,
                                                            this.hitX, this.hitY, this.anchor);
                                                }

                                                // This is set for every ranged case, including width
                                                // values that matched no branch above.
                                                this.actionDone = constants[1] != 0;
                                            }
                                            else
                                            {
                                                // Inside reach, damage is applied directly with no
                                                // effect.
                                                this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                        this.getTemplate().width);
                                                this.actionDone = constants[1] != 0;
                                            }
                                        }
                                    }
                                    else if (this.frame == constants[0])
                                    {
                                        // A frame of constants[0] strikes level. Being close
                                        // enough marks level blocked; otherwise a tracked missile
                                        // is launched toward it, raised by constants[52] when
                                        // looping.
                                        if ((TrigTables.absValue(targetX - this.posX) < constants[47])
                                                && (TrigTables.absValue(targetY - this.posY) < constants[53]))
                                        {
                                            this.level.blocked = constants[0] != 0;
                                        }
                                        else if (this.looping)
                                        {
                                            HomingMissile.spawnTracked(this.posX
                                                    - constants[17],
                                                    this.posY + (this.facing
                                                    * constants[43])
                                                    - constants[52], this.level);
                                        }
                                        else
                                        {
                                            HomingMissile.spawnTracked(this.posX
                                                    - constants[17],
                                                    this.posY + (this.facing
                                                    * constants[43]), this.level);
                                        }

                                        this.actionDone = constants[1] != 0;
                                    }
                                }

                                // facing is set after the strike logic, so effects spawned this
                                // tick used the previous value. It becomes constants[0] when the
                                // target lies at a larger X, and constants[2] otherwise, including
                                // equal X.
                                this.facing = (this.posX < targetX) ? (constants[0]) : (constants[2]);
                            }
                            else if (this.phase == constants[0])
                            {
                                // The return phase follows the same step and tolerance rules as
                                // the looping path, except that frameIndex is left as it is on
                                // arrival.
                                if ((frameSets[this.spriteId].kind != 0)
                                        && (!this.airborne)
                                        && (!this.grounded)
                                        && (!this.blocked))
                                {
                                    this.posX += (this.baseY - this.posX) / constants[45];
                                    this.posY += (this.originY - this.posY) / constants[45];
                                }

                                if ((TrigTables.absValue(this.baseY - this.posX) < constants[17])
                                        && (TrigTables.absValue(this.originY - this.posY) < constants[17]))
                                {
                                    this.state = constants[18];
                                    this.phase = constants[1];
                                    this.moveCooldown = constants[1];
                                }
                            }

                            break;
                        }

                        // This is reached only for an attackPower of zero or more.
                        this.updateStrike();

                        break;
                    }

                    // This is reached only when parent or owner is set.
                    this.updateLinked();

                    break;
                }

                case 4:
                {
                    // A pause of constants[63] plus jitter % constants[17] ticks shows frame
                    // constants[1]. On leaving, the creature is lifted by constants[18] and enters
                    // state constants[17] with phase cleared.
                    this.animTimer = constants[1];
                    this.currentFrame = constants[1];
                    this.phase = this.phase + constants[0];

                    if (this.phase > (constants[63] + (this.jitter % constants[17])))
                    {
                        this.posY -= constants[18];
                        this.state = constants[17];
                        this.phase = constants[1];
                    }

                    break;
                }

                case 5:
                {
                    // Any exception from the frame stepping, such as a null pixelData, is dropped,
                    // so the animTimer reset and updateHold still run.
                    try
                    {
                        // The index steps on every constants[45]th frameTick while looping. The
                        // wrap test uses > length - constants[0] rather than >= length.
                        if (((GameCanvas.frameTick % constants[45]) == 0) && (this.looping))
                        {
                            this.frameIndex = this.frameIndex + constants[0];

                            if (this.frameIndex > (this.frameSets[this.spriteId].pixelData.length
                                    - constants[0]))
                            {
                                this.frameIndex = constants[1];
                            }
                        }
                    }
                    catch (Exception e)
                    {
                    }

                    this.animTimer = constants[1];
                    this.updateHold();

                    break;
                }

                case 6:
                {
                    // The creature falls with growing speed until it reaches originY, then clamps.
                    // Landing at 105 with an originY of 100 sets posY back to 100, so the fall
                    // never ends past originY.
                    this.animTimer = constants[1];
                    this.phase = this.phase + constants[0];
                    this.posY += this.phase;

                    if (this.posY >= this.originY)
                    {
                        this.posY = this.originY;
                        this.phase = constants[1];
                        this.state = constants[17];
                    }

                    break;
                }

                case 7:
                {
                    this.updateSpecial();

                    break;
                }

                case 8:
                {
                    this.currentFrame = constants[1];

                    break;
                }

                case 9:
                {
                    // When lookupFrame returns constants[0], the sequence ends and the creature
                    // moves to state constants[8].
                    this.currentFrame = this.lookupFrame(GameCanvas.frameTick);

                    if (this.currentFrame == constants[0])
                    {
                        this.state = constants[8];
                    }

                    break;
                }

                default:
                    break;
            }

            // This runs for every state, including after the breaks inside the cases; only the
            // early returns skip it.
            this.moveToTarget();

            // A dead creature with autoRemove leaves Board.creatures after moving. It is recycled
            // only when heightTiles is positive.
            if (this.autoRemove && (this.health <= 0))
            {
                Board.creatures.removeElement(this);

                if (this.heightTiles > 0)
                {
                    BaseTask.recycle(this);
                }
            }

            // This is still called after removal from Board.creatures, with the state reached this
            // tick.
            this.removeFinished((byte) constants[0], this.state);
        }
    }

}
