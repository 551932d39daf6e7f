package game14;

/**
 * A sprite actor advanced once per call to update(). Its behaviour is a state machine over state,
 * with aiState, moveSpeed and animIndex2 reused differently by each state.
 */
public final class Creature2 extends SpriteLayer
{
    public static Unit activeUnit;
    public static SyncVector sharedVector;
    /**
     * This is indexed by actorType, so actorType must be a valid index with a non-null entry
     * before update() dereferences it beyond the first check.
     */
    public static SpriteDef[] spriteDefs;
    /**
     * This must be filled before any instance is created, because the dirX initializer reads it.
     */
    private static int[] constantPool;

    public int posX;
    public int posY;
    public int homeX;
    /**
     * dirX holds constantPool[0] or constantPool[2]. It is written at the end of the attack
     * approach and read for missile origins.
     */
    public int dirX = constantPool[0];

    public int state;
    private int frame;
    private int pendingAction;

    public short altProjectileType;
    private short direction;

    /**
     * aiState is vertical velocity in states 1 and 6, an update counter in 2 and 4, and the
     * approach/return phase in 3.
     */
    private int aiState;
    /**
     * animIndex selects the attack goal: 0 for anchor, constantPool[0] for itemTarget.
     */
    private int animIndex;
    /**
     * animIndex2 is the index into framePixels or a maskData row, and it carries over between
     * states.
     */
    private int animIndex2;

    private static int opaqueCheck;
    /**
     * moveSpeed is horizontal velocity in state 1 and an update counter in the attack approach.
     */
    private int moveSpeed;

    public int health;
    public int heightOffset;

    private Creature2 followTarget;
    /**
     * anchor is the target of hits and is nulled after a pending hit is delivered.
     */
    private Unit anchor;
    public Unit destination;

    /**
     * lastTime is static, so every instance shares this added delay on its state-change gate.
     */
    private static long lastTime;
    private long lastMoveTime;
    private long lastActionTime;

    public short actorId;
    public int actorType;

    public short projectileType;
    public int groundY;
    public int sightWidth;

    public boolean dead;
    public boolean falling;
    public boolean climbing;
    public boolean blinking;
    public boolean showArrow;
    public boolean isFlying;
    public boolean attackPending;

    private int cycleIndex;
    /**
     * cooldown debounces the tile bounce and counts down only while inside the world bounds.
     */
    private int cooldown;
    public int hitboxOffsetX;
    public int hitboxOffsetY;

    private SyncVector spawnedBy;
    private ItemDef itemTarget;
    private Unit owner;

    private boolean isTracked;

    /**
     * update() advances one tick for an actor whose sprite data is ready. It runs the state's
     * logic, then animation, removal and prune.
     */
    public final void update()
    {
        if (opaqueCheck != opaqueCheck)
        {
            int snapshot = opaqueCheck;
        }

        // ready is taken from constantPool[0] when every check passes and state is nonzero, and
        // from constantPool[1] otherwise. The body runs only when the chosen entry is nonzero.
        int ready;

        // Creature type validity checks
        if (spriteDefs[actorType] == null)
        {
            ready = constantPool[1];
        }
        else if (spriteDefs[actorType].images == null)
        {
            ready = constantPool[1];
        }
        else if (!dead)
        {
            // The images[frame] bounds and null checks apply only to living actors. Dead actors
            // skip them because several dead branches take frame from framePixels or maskData
            // instead.
            if (frame >= spriteDefs[actorType].images.length)
            {
                ready = constantPool[1];
            }
            else if (spriteDefs[actorType].images[frame] == null)
            {
                ready = constantPool[1];
            }
            else
            {
                ready = state != 0 ? constantPool[0] : constantPool[1];
            }
        }
        else
        {
            ready = state != 0 ? constantPool[0] : constantPool[1];
        }

        if (ready != 0)
        {
            if (anchor == null)
            {
                // These three types with no anchor are forced to state constantPool[8] before the
                // switch runs.
                if (actorType == constantPool[3] || actorType == constantPool[4] || actorType == constantPool[5])
                {
                    state = constantPool[8];
                }
            }

            // spriteDefs[].kind both gates this processing and sets the leash width in the attack
            // state. An actor with no spawnedBy is processed only when kind is 0.
            if (spawnedBy != null || spriteDefs[actorType].kind == 0)
            {
                // Deal attack if pending
                if (state != constantPool[12] && attackPending)
                {
                    // The pending hit is delivered once, then anchor is nulled so it cannot be
                    // delivered again. The next update therefore sees anchor == null and takes the
                    // branch above.
                    if (anchor != null)
                    {
                        anchor.applyHit(hitboxOffsetX, hitboxOffsetY, dead, getSpriteDef().height);
                        anchor = null;
                    }
                    attackPending = constantPool[1] != 0;
                }

                // Hit point check
                if (health <= 0 && actorId != constantPool[2])
                {
                    // This forced state takes effect in this same update's switch. An actor whose
                    // actorId equals constantPool[2] is exempt here but can still be removed
                    // below.
                    state = constantPool[0];
                }

                // State machine
                switch (state)
                {
                    // Case labels are the literals 1–9, while transitions write constantPool
                    // entries. Which case a transition reaches therefore depends on the pool
                    // contents; a state outside 1–9 matches no case.
                    case 1:
                        isFlying = constantPool[1] != 0;
                        blinking = constantPool[1] != 0;
                        showArrow = constantPool[1] != 0;
                        climbing = constantPool[1] != 0;
                        falling = constantPool[1] != 0;

                        if (actorType == constantPool[13] || actorType == constantPool[14])
                        {
                            // The test is strict: with lastActionTime at 10000, an update at 11200
                            // waits and one at 11201 switches.
                            if (System.currentTimeMillis() - lastActionTime > 1200L)
                            {
                                state = constantPool[1];
                            }
                        }
                        else
                        {
                            // Gravity/movement
                            aiState += constantPool[0];
                            // aiState acts as vertical velocity here. Adding it each update after
                            // incrementing gives accelerating motion: with a step of g from rest,
                            // posY moves g, 2g, 3g, … per update.
                            posY += aiState;

                            // activeUnit takes precedence over Unit.getInstance(). If activeUnit
                            // is set but has no animTimer, speed is not adjusted at all and there
                            // is no fallback.
                            if (activeUnit != null)
                            {
                                if (activeUnit.animTimer != null)
                                {
                                    if (activeUnit.animTimer.source.speed > constantPool[15])
                                    {
                                        // Values above constantPool[0] get constantPool[17] added
                                        // and values below constantPool[2] get it subtracted.
                                        // Values between the two bounds are left unchanged. The
                                        // modulus must be nonzero or % throws ArithmeticException.
                                        if (GameScreen.frameTick % constantPool[16] == 0)
                                        {
                                            if (moveSpeed > constantPool[0])
                                            {
                                                moveSpeed += constantPool[17];
                                            }
                                            else if (moveSpeed < constantPool[2])
                                            {
                                                moveSpeed -= constantPool[17];
                                            }
                                        }
                                    }
                                    else if (GameScreen.frameTick % constantPool[18] == 0)
                                    {
                                        if (moveSpeed > constantPool[0])
                                        {
                                            moveSpeed -= constantPool[0];
                                        }
                                        else if (moveSpeed < constantPool[2])
                                        {
                                            moveSpeed += constantPool[0];
                                        }
                                    }
                                }
                            }
                            else if (Unit.getInstance() != null)
                            {
                                // This duplicates the activeUnit rules above, for the singleton
                                // unit.
                                if (Unit.getInstance().animTimer != null)
                                {
                                    if (Unit.getInstance().animTimer.source.speed > constantPool[15])
                                    {
                                        if (GameScreen.frameTick % constantPool[16] == 0)
                                        {
                                            if (moveSpeed > constantPool[0])
                                            {
                                                moveSpeed += constantPool[17];
                                            }
                                            else if (moveSpeed < constantPool[2])
                                            {
                                                moveSpeed -= constantPool[17];
                                            }
                                        }
                                    }
                                    else if (GameScreen.frameTick % constantPool[18] == 0)
                                    {
                                        if (moveSpeed > constantPool[0])
                                        {
                                            moveSpeed -= constantPool[0];
                                        }
                                        else if (moveSpeed < constantPool[2])
                                        {
                                            moveSpeed += constantPool[0];
                                        }
                                    }
                                }
                            }

                            // The type chains below are tested in order and the first match wins,
                            // so a type listed in more than one group takes the earlier group's
                            // frame.
                            posX += moveSpeed;

                            // Set animation frame based on creature type
                            if (actorType == constantPool[19] || actorType == constantPool[20])
                            {
                                frame = constantPool[44];
                            }
                            else if (actorType == constantPool[3] || actorType == constantPool[21]
                                    || actorType == constantPool[6] || actorType == constantPool[4]
                                    || actorType == constantPool[22] || actorType == constantPool[23])
                            {
                                frame = constantPool[46];
                            }
                            else if (actorType == constantPool[24] || actorType == constantPool[25]
                                    || actorType == constantPool[26] || actorType == constantPool[27]
                                    || actorType == constantPool[28] || actorType == constantPool[29]
                                    || actorType == constantPool[30])
                            {
                                frame = constantPool[45];
                            }
                            else if (actorType == constantPool[31] || actorType == constantPool[32])
                            {
                                frame = constantPool[44];
                            }
                            else if (actorType == constantPool[5])
                            {
                                frame = constantPool[8];
                            }
                            else if (actorType == constantPool[33] || actorType == constantPool[34]
                                    || actorType == constantPool[35] || actorType == constantPool[36]
                                    || actorType == constantPool[37] || actorType == constantPool[38]
                                    || actorType == constantPool[39])
                            {
                                frame = constantPool[12];
                            }
                            else if (actorType == constantPool[40])
                            {
                                frame = constantPool[16];
                            }
                            else if (actorType == constantPool[41])
                            {
                                frame = constantPool[17];
                            }
                            else if (actorType == constantPool[42])
                            {
                                frame = constantPool[43];
                            }
                            else
                            {
                                frame = dead ? constantPool[43] : constantPool[18];
                            }

                            // Boundary checks
                            if (posY <= World.boundBottom * constantPool[47] && posX >= World.boundLeft * constantPool[47]
                                    && posX <= World.boundRight * constantPool[47])
                            {
                                // The bounce needs every bit of the constantPool[18] mask set in
                                // the tile id, not just any of them. cooldown must be 0, so one
                                // contact flips the velocity once instead of on every update spent
                                // overlapping the tile.
                                if (cooldown == 0 && (TileMap.tileIdAt(posX, posY) & constantPool[18]) == constantPool[18])
                                {
                                    if (aiState > constantPool[45])
                                    {
                                        aiState = constantPool[48];
                                    }
                                    else
                                    {
                                        aiState = -aiState;
                                    }

                                    // cooldown is decremented by the block below in the same
                                    // update it is set, so the effective debounce is one update
                                    // shorter than constantPool[49].
                                    cooldown = constantPool[49];
                                }

                                if (cooldown > 0)
                                {
                                    cooldown -= constantPool[0];
                                }
                            }
                            else
                            {
                                // The out-of-bounds branch resets velocity, speed and position to
                                // constantPool[1], and refills health from the sprite width. Only
                                // the bottom, left and right bounds are tested; no top bound is
                                // checked.
                                aiState = constantPool[1];
                                moveSpeed = constantPool[1];
                                posX = posY = constantPool[1];
                                health = getSpriteDef().width;
                                state = constantPool[1];

                                if (actorType < constantPool[3])
                                {
                                    frame = constantPool[1];
                                }
                                else
                                {
                                    frame = readTableInt(GameScreen.frameTick);
                                }

                                pendingAction = constantPool[1];
                                // The early return skips updateAnimation, the isTracked removal
                                // and prune for this update. An out-of-bounds actor is reset but
                                // not pruned until a later update.
                                return;
                            }
                        }
                        break;

                    case 2:
                        pendingAction = constantPool[1];

                        // pendingAction is reset on entry. Dead actors above type constantPool[20]
                        // animate from framePixels when present, and the index wraps to
                        // constantPool[1] once it reaches the array length.
                        if (dead && actorType > constantPool[20])
                        {
                            if (spriteDefs[actorType].framePixels != null)
                            {
                                aiState += constantPool[0];

                                // animIndex2 advances on one of every constantPool[18] ticks,
                                // while aiState counts every update.
                                if (GameScreen.frameTick % constantPool[18] == 0)
                                {
                                    animIndex2 += constantPool[0];
                                }

                                if (animIndex2 >= spriteDefs[actorType].framePixels.length)
                                {
                                    animIndex2 = constantPool[1];
                                }

                                frame = spriteDefs[actorType].framePixels[animIndex2];

                                // The threshold is staggered by actorId, so actors of one kind do
                                // not all change state on the same update. For a modulus of 5 and
                                // actorId 12 it is 5 + 2 = 7. A negative actorId gives a negative
                                // remainder in Java and lowers the threshold.
                                if (aiState > constantPool[43] + actorId % constantPool[43])
                                {
                                    // The state change also waits for the clock to reach
                                    // lastMoveTime + lastTime. Until both gates pass, aiState
                                    // keeps rising. lastTime is static, so that offset is shared
                                    // by every instance.
                                    if (System.currentTimeMillis() - (lastMoveTime + lastTime) >= 0L)
                                    {
                                        state = constantPool[17];
                                        aiState = constantPool[1];
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Per-version animation
                            int ver = spriteDefs[actorType].version;
                            // A version outside 0–5 matches neither branch, so frame and state are
                            // left untouched and the actor stays in this state.
                            if (ver == 0 || ver == 1 || ver == 2 || ver == 3)
                            {
                                // Versions 0-3
                                if (actorType == constantPool[19] || actorType == constantPool[20])
                                {
                                    frame = constantPool[0];
                                }
                                else if (actorType == constantPool[31] || actorType == constantPool[5]
                                        || actorType == constantPool[21] || actorType == constantPool[6]
                                        || actorType == constantPool[4] || actorType == constantPool[22]
                                        || actorType == constantPool[25] || actorType == constantPool[26]
                                        || actorType == constantPool[32] || actorType == constantPool[27])
                                {
                                    frame = constantPool[0];
                                }
                                else if (actorType == constantPool[3] || actorType == constantPool[4])
                                {
                                    frame = constantPool[44];
                                }
                                else if (actorType == constantPool[42])
                                {
                                    frame = constantPool[45];
                                }
                                else
                                {
                                    frame = constantPool[1];
                                }

                                aiState += constantPool[0];

                                // Unlike the dead branch above, aiState is not reset on this
                                // transition.
                                if (aiState > constantPool[43] + actorId % constantPool[43])
                                {
                                    if (System.currentTimeMillis() - (lastMoveTime + lastTime) >= 0L)
                                    {
                                        state = constantPool[17];
                                    }
                                }

                                if (dead)
                                {
                                    // Dead actors blink: the frame alternates with frameTick %
                                    // constantPool[50], overriding the type-based choice above.
                                    frame = GameScreen.frameTick % constantPool[50] > constantPool[0] ? constantPool[1] : constantPool[0];
                                }
                            }
                            else if (ver == 4 || ver == 5)
                            {
                                // Versions 4-5
                                if (!dead)
                                {
                                    // Types below constantPool[3] alternate on frameTick %
                                    // constantPool[45]; the rest read readTableByte.
                                    if (actorType < constantPool[3])
                                    {
                                        frame = GameScreen.frameTick % constantPool[45] > constantPool[0] ? constantPool[1] : constantPool[0];
                                    }
                                    else
                                    {
                                        frame = readTableByte(GameScreen.frameTick);
                                    }
                                }
                                else
                                {
                                    // animIndex2 is not advanced here; it keeps the value left by
                                    // an earlier state.
                                    frame = spriteDefs[actorType].framePixels[animIndex2];
                                }

                                aiState += constantPool[0];
                                // Versions 4 and 5 have no clock gate and no base value, only
                                // actorId % constantPool[12]. They can leave this state as soon as
                                // aiState passes that remainder.
                                if (aiState > actorId % constantPool[12])
                                {
                                    state = constantPool[17];
                                }
                            }
                        }
                        break;

                    case 3:
                        // Attack routine
                        if (followTarget == null && owner == null)
                        {
                            // This local attack logic runs only with no followTarget and no owner,
                            // and with a negative direction. A non-negative direction delegates to
                            // directedAttack and a follow or owner link to escortAttack.
                            if (direction < 0)
                            {
                                if (dead && actorType > constantPool[20])
                                {
                                    // A dead actor of these types with no maskData does nothing in
                                    // this state.
                                    if (spriteDefs[actorType].maskData != null)
                                    {
                                        if (aiState == 0)
                                        {
                                            // Phase 0: approach target
                                            int goalX = constantPool[1];
                                            int goalY = constantPool[1];

                                            // animIndex selects the goal: 0 reads anchor,
                                            // constantPool[0] reads itemTarget. Any other value
                                            // leaves both coordinates at constantPool[1]. anchor
                                            // must be non-null for 0 and itemTarget must be
                                            // non-null for constantPool[0].
                                            if (animIndex == 0)
                                            {
                                                goalX = anchor.posX;
                                                goalY = anchor.posY;
                                            }
                                            else if (animIndex == constantPool[0])
                                            {
                                                goalX = itemTarget.x;
                                                goalY = itemTarget.y;
                                            }

                                            if (GameScreen.frameTick % constantPool[18] == 0)
                                            {
                                                animIndex2 += constantPool[0];
                                            }

                                            // Row constantPool[0] is used only when the goal is
                                            // far on both axes (x ≥ constantPool[51] and y ≥
                                            // constantPool[53]); otherwise row constantPool[1] is
                                            // used.
                                            if (Trig.absolute(goalX - posX) >= constantPool[51]
                                                    && Trig.absolute(goalY - posY) >= constantPool[43])
                                            {
                                                // Running past the end of the chosen maskData row
                                                // ends the approach. One full pass of the row
                                                // switches aiState to the return phase. This phase
                                                // never moves posX or posY.
                                                if (animIndex2 >= spriteDefs[actorType].maskData[constantPool[0]].length)
                                                {
                                                    aiState = constantPool[0];
                                                    animIndex2 = constantPool[1];
                                                }
                                                frame = spriteDefs[actorType].maskData[constantPool[0]][animIndex2];
                                            }
                                            else
                                            {
                                                if (animIndex2 >= spriteDefs[actorType].maskData[constantPool[1]].length)
                                                {
                                                    aiState = constantPool[0];
                                                    animIndex2 = constantPool[1];
                                                }
                                                frame = spriteDefs[actorType].maskData[constantPool[1]][animIndex2];
                                            }
                                        }
                                        else if (aiState == constantPool[0])
                                        {
                                            // Return to home
                                            if (spriteDefs[actorType].version != 0 && !blinking && !climbing && !falling)
                                            {
                                                // Movement is suppressed for version 0 and while
                                                // blinking, climbing or falling.
                                                posX += (homeX - posX) / constantPool[45];
                                                posY += (groundY - posY) / constantPool[45];
                                            }

                                            // Each step moves (homeX - posX) / constantPool[45],
                                            // which Java truncates toward zero. Once the gap is
                                            // smaller than that divisor the step is 0. So the
                                            // actor arrives only if the tolerance constantPool[17]
                                            // covers that gap; otherwise it stays in this phase.
                                            // For a divisor of 4 and a gap of 100, the steps run
                                            // 25, 18, 14, … and stall at a gap of 3.
                                            if (Trig.absolute(homeX - posX) < constantPool[17]
                                                    && Trig.absolute(groundY - posY) < constantPool[17])
                                            {
                                                // Arrival resets the animation index, phase and
                                                // counter, and moves to state constantPool[18].
                                                state = constantPool[18];
                                                animIndex2 = constantPool[1];
                                                aiState = constantPool[1];
                                                moveSpeed = constantPool[1];
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    // Per-type attack animation
                                    if (actorType == constantPool[19] || actorType == constantPool[20])
                                    {
                                        // This frame choice comes first; the proximity and dead
                                        // checks below can override it in the same update.
                                        frame = constantPool[44];
                                    }
                                    else if (actorType == constantPool[21] || actorType == constantPool[6]
                                            || actorType == constantPool[4])
                                    {
                                        frame = constantPool[44];
                                    }
                                    else if (actorType == constantPool[5])
                                    {
                                        frame = constantPool[46];
                                    }
                                    else if (actorType == constantPool[22] || actorType == constantPool[25]
                                            || actorType == constantPool[26] || actorType == constantPool[32]
                                            || actorType == constantPool[31] || actorType == constantPool[28]
                                            || actorType == constantPool[29] || actorType == constantPool[30]
                                            || actorType == constantPool[7])
                                    {
                                        frame = constantPool[12];
                                    }
                                    else if (actorType == constantPool[41])
                                    {
                                        frame = constantPool[45];
                                    }
                                    else if (actorType == constantPool[40] || actorType == constantPool[3]
                                            || actorType == constantPool[5] || actorType == constantPool[21]
                                            || actorType == constantPool[4] || actorType == constantPool[42])
                                    {
                                        frame = animFor(GameScreen.frameTick);
                                    }
                                    else
                                    {
                                        frame = GameScreen.frameTick % constantPool[45] > constantPool[0]
                                                ? (spriteDefs[actorType].version == constantPool[17] ? constantPool[12] : constantPool[1])
                                                : constantPool[0];
                                    }

                                    // Main attack logic
                                    if (aiState == 0)
                                    {
                                        int goalX = constantPool[1];
                                        int goalY = constantPool[1];

                                        if (animIndex == 0)
                                        {
                                            goalX = anchor.posX;
                                            goalY = anchor.posY;
                                        }
                                        else if (animIndex == constantPool[0])
                                        {
                                            goalX = itemTarget.x;
                                            goalY = itemTarget.y;
                                        }

                                        if (Trig.absolute(goalX - posX) < constantPool[47]
                                                || Trig.absolute(goalX - posX) < constantPool[17]
                                                || spriteDefs[actorType].version == 0)
                                        {
                                            // Adjust frame toward target
                                            if ((actorType == constantPool[3] || actorType == constantPool[21]
                                                    || actorType == constantPool[6] || actorType == constantPool[4]))
                                            {
                                                frame = constantPool[44];
                                            }
                                            else if (actorType == constantPool[5])
                                            {
                                                frame = constantPool[46];
                                            }
                                            else if (actorType == constantPool[22] || actorType == constantPool[25]
                                                    || actorType == constantPool[26] || actorType == constantPool[32]
                                                    || actorType == constantPool[31] || actorType == constantPool[7])
                                            {
                                                frame = constantPool[12];
                                            }
                                            else if (actorType == constantPool[40] || actorType == constantPool[3]
                                                    || actorType == constantPool[4] || actorType == constantPool[42])
                                            {
                                                frame = animFor(GameScreen.frameTick);
                                            }
                                            else
                                            {
                                                if (spriteDefs[actorType].images.length == constantPool[12])
                                                {
                                                    frame = constantPool[1];
                                                }
                                                else
                                                {
                                                    frame = constantPool[12];
                                                }
                                            }
                                        }

                                        if (dead && (Trig.absolute(goalX - posX) < constantPool[51]
                                                || Trig.absolute(goalX - posX) < constantPool[43]
                                                || spriteDefs[actorType].version == 0))
                                        {
                                            frame = spriteDefs[actorType].images.length == constantPool[12] ? constantPool[1] : constantPool[12];
                                        }

                                        if (dead)
                                        {
                                            // Here animIndex2 advances on every update, not every
                                            // constantPool[18]-th tick as in the maskData branch.
                                            // The wrap is checked after the increment and before
                                            // the read.
                                            animIndex2 += constantPool[0];

                                            if (Trig.absolute(goalX - posX) >= constantPool[51]
                                                    && Trig.absolute(goalY - posY) >= constantPool[43])
                                            {
                                                if (animIndex2 >= spriteDefs[actorType].maskData[constantPool[0]].length)
                                                {
                                                    animIndex2 = constantPool[1];
                                                }
                                                frame = spriteDefs[actorType].maskData[constantPool[0]][animIndex2];
                                            }
                                            else
                                            {
                                                if (animIndex2 >= spriteDefs[actorType].maskData[constantPool[1]].length)
                                                {
                                                    animIndex2 = constantPool[1];
                                                }
                                                frame = spriteDefs[actorType].maskData[constantPool[1]][animIndex2];
                                            }
                                        }

                                        // Reaching one of these frames sets aiState to
                                        // constantPool[0]. That also satisfies the aiState ==
                                        // constantPool[0] term of the trigger below, so the attack
                                        // fires in this same update and not the next.
                                        if (frame == constantPool[12] || frame == constantPool[44] || frame == constantPool[46])
                                        {
                                            aiState = constantPool[0];
                                        }

                                        if (spriteDefs[actorType].version != 0 && !blinking && climbing && falling)
                                        {
                                            posX += (goalX - posX) / constantPool[12];
                                        }

                                        // spriteDefs[].kind doubles as the leash half-width around
                                        // homeX. Straying past it on either side ends the
                                        // approach.
                                        if (posX > homeX + spriteDefs[actorType].kind)
                                        {
                                            aiState = constantPool[0];
                                        }

                                        if (posX < homeX - spriteDefs[actorType].kind)
                                        {
                                            aiState = constantPool[0];
                                        }

                                        // Only versions constantPool[45] and constantPool[17]
                                        // close vertically, by 1/constantPool[52] of the gap per
                                        // update.
                                        if (spriteDefs[actorType].version == constantPool[45] || spriteDefs[actorType].version == constantPool[17])
                                        {
                                            if (!blinking)
                                            {
                                                posY += (goalY - posY) / constantPool[52];
                                            }
                                        }

                                        // In this phase moveSpeed is not a velocity but an update
                                        // counter, so moveSpeed > constantPool[54] below acts as a
                                        // timeout. The trigger test groups by Java precedence, &&
                                        // before ||. It fires when any one of these holds: a dead
                                        // actor is close on both axes; the actor is within
                                        // constantPool[54] on both axes; the counter passes
                                        // constantPool[54]; aiState already equals
                                        // constantPool[0]; or the maskData row is constantPool[18]
                                        // frames from its end on a constantPool[55]/[56] height.
                                        moveSpeed += constantPool[0];

                                        // Attack trigger check
                                        if (dead && Trig.absolute(goalX - posX) < constantPool[51]
                                                && Trig.absolute(goalY - posY) < constantPool[53]
                                                || Trig.absolute(goalX - posX) < constantPool[54]
                                                && Trig.absolute(goalY - posY) < constantPool[54]
                                                || moveSpeed > constantPool[54]
                                                || aiState == constantPool[0]
                                                || (spriteDefs != null
                                                && spriteDefs[actorType].maskData != null
                                                && animIndex2 == spriteDefs[actorType].maskData[constantPool[1]].length - constantPool[18]
                                                && (getSpriteDef().height == constantPool[55] || getSpriteDef().height == constantPool[56])))
                                        {
                                            // aiState takes constantPool[0], the value the return
                                            // branch below tests for. While it holds, this
                                            // approach block does not run again, so one approach
                                            // produces at most one attack.
                                            aiState = constantPool[0];

                                            if (animIndex == 0)
                                            {
                                                // A melee hit needs the actor dead and within
                                                // constantPool[51] horizontally and constantPool[53]
                                                // vertically. The hit is applied first, then the
                                                // effects are chosen by getSpriteDef().height.
                                                if (dead && Trig.absolute(goalX - posX) < constantPool[51]
                                                        && Trig.absolute(goalY - posY) < constantPool[53])
                                                {
                                                    // Melee attack on target
                                                    anchor.applyHit(hitboxOffsetX, hitboxOffsetY, dead, getSpriteDef().height);
                                                    attackPending = constantPool[1] != 0;

                                                    if (getSpriteDef().height == constantPool[20])
                                                    {
                                                        // Effects face the anchor. spawnAtPosition is used
                                                        // when it is to the right, and spawnDirected with
                                                        // direction constantPool[2] otherwise, including
                                                        // when both x values are equal.
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[57], posX, posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[57], posX, posY, constantPool[0], (byte) constantPool[2]);
                                                        }
                                                    }
                                                    else if (getSpriteDef().height == constantPool[19])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[58], posX, posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[58], posX, posY, constantPool[0], (byte) constantPool[2]);
                                                        }
                                                    }
                                                    else if (getSpriteDef().height == constantPool[59])
                                                    {
                                                        FrameEffect.spawnBound(constantPool[60], anchor, constantPool[12]);
                                                    }
                                                    else if (getSpriteDef().height == constantPool[61])
                                                    {
                                                        if (anchor == Unit.getInstance())
                                                        {
                                                            // Hits on the singleton unit also set
                                                            // World.playerHit.
                                                            World.playerHit = constantPool[0];
                                                        }
                                                        World.hitCounter = constantPool[1];
                                                        // Three effects spread at anchor.posX and ±
                                                        // constantPool[63], placed at groundY +
                                                        // TileMap.tileSize.
                                                        FrameEffect.spawnAtPosition(constantPool[62], anchor.posX, groundY + TileMap.tileSize, constantPool[18]);
                                                        FrameEffect.spawnAtPosition(constantPool[62], anchor.posX - constantPool[63], groundY + TileMap.tileSize, constantPool[18]);
                                                        FrameEffect.spawnAtPosition(constantPool[62], anchor.posX + constantPool[63], groundY + TileMap.tileSize, constantPool[18]);
                                                    }
                                                    else if (getSpriteDef().height == constantPool[64])
                                                    {
                                                        if (anchor == Unit.getInstance())
                                                        {
                                                            World.playerHit = constantPool[0];
                                                            World.hitCounter = constantPool[1];
                                                        }
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[65], posX, posY - heightOffset / constantPool[18] + constantPool[17], constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[66], posX, posY - heightOffset / constantPool[18] + constantPool[17], constantPool[0]);
                                                        }
                                                        FrameEffect.spawnAtPosition(constantPool[67], anchor.posX, anchor.posY - anchor.baseHeight / constantPool[18], constantPool[18]);
                                                        FrameEffect.spawnAtPosition(constantPool[67], anchor.posX - constantPool[63], anchor.posY - anchor.baseHeight / constantPool[18], constantPool[18]);
                                                        FrameEffect.spawnAtPosition(constantPool[67], anchor.posX + constantPool[63], anchor.posY - anchor.baseHeight / constantPool[18], constantPool[18]);
                                                    }
                                                    else if (getSpriteDef().height == constantPool[68])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            // The effect is placed sightWidth / constantPool[18]
                                                            // ahead of the actor on the anchor's side.
                                                            FrameEffect.spawnAtPosition(constantPool[69], posX + sightWidth / constantPool[18], posY - heightOffset / constantPool[18] - constantPool[17], constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[69], posX - sightWidth / constantPool[18], posY - heightOffset / constantPool[18] - constantPool[17], constantPool[0], (byte) constantPool[2]);
                                                        }
                                                        FrameEffect.spawnBound(constantPool[70], anchor, constantPool[18]);
                                                    }
                                                    else if (getSpriteDef().height == constantPool[71])
                                                    {
                                                        if (anchor == Unit.getInstance())
                                                        {
                                                            World.playerHit = constantPool[0];
                                                            World.hitCounter = constantPool[1];
                                                        }
                                                        FrameEffect.spawnBound(constantPool[72], anchor, constantPool[18]);
                                                    }
                                                    else if (getSpriteDef().height == constantPool[73] || getSpriteDef().height == constantPool[74])
                                                    {
                                                        if (anchor == Unit.getInstance())
                                                        {
                                                            World.playerHit = constantPool[0];
                                                            World.hitCounter = constantPool[1];
                                                        }
                                                        FrameEffect.spawnBound(constantPool[93], anchor, constantPool[18]);
                                                        FrameEffect.spawnAtPosition(constantPool[94], anchor.posX - constantPool[63], anchor.posY - constantPool[63], constantPool[0]);
                                                        FrameEffect.spawnAtPosition(constantPool[94], anchor.posX + constantPool[63], anchor.posY - constantPool[63], constantPool[0]);
                                                        FrameEffect.spawnAtPosition(constantPool[94], anchor.posX - constantPool[52], anchor.posY, constantPool[18]);
                                                        FrameEffect.spawnAtPosition(constantPool[94], anchor.posX + constantPool[52], anchor.posY, constantPool[18]);
                                                    }
                                                    else if (getSpriteDef().height == constantPool[75] || getSpriteDef().height == constantPool[76])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[58], posX + sightWidth / constantPool[18], posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[58], posX - sightWidth / constantPool[18], posY, constantPool[0], (byte) constantPool[2]);
                                                        }
                                                        FrameEffect.spawnDirected(constantPool[95], posX, posY, constantPool[0], (byte) dirX);
                                                        FrameEffect.spawnBound(constantPool[72], anchor, constantPool[0]);
                                                    }
                                                    else if (getSpriteDef().height == constantPool[77] || getSpriteDef().height == constantPool[78])
                                                    {
                                                        if (anchor == Unit.getInstance())
                                                        {
                                                            World.playerHit = constantPool[0];
                                                            World.hitCounter = constantPool[1];
                                                        }
                                                        FrameEffect.spawnBound(constantPool[93], anchor, constantPool[18]);
                                                        FrameEffect.spawnAtPosition(constantPool[94], anchor.posX - constantPool[63], anchor.posY - constantPool[63], constantPool[0]);
                                                        FrameEffect.spawnAtPosition(constantPool[94], anchor.posX + constantPool[63], anchor.posY - constantPool[63], constantPool[0]);
                                                        FrameEffect.spawnAtPosition(constantPool[94], anchor.posX - constantPool[52], anchor.posY, constantPool[18]);
                                                        FrameEffect.spawnAtPosition(constantPool[94], anchor.posX + constantPool[52], anchor.posY, constantPool[18]);
                                                    }
                                                    else if (getSpriteDef().height == constantPool[79])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[80], posX + sightWidth / constantPool[18], posY - constantPool[17], constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[80], posX - sightWidth / constantPool[18], posY - constantPool[17], constantPool[0], (byte) constantPool[2]);
                                                        }
                                                        FrameEffect.spawnBound(constantPool[72], anchor, constantPool[0]);
                                                    }
                                                    else if (getSpriteDef().height == constantPool[81] || getSpriteDef().height == constantPool[82])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[83], posX + sightWidth / constantPool[18], posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[83], posX - sightWidth / constantPool[18], posY, constantPool[0], (byte) constantPool[2]);
                                                        }
                                                        FrameEffect.spawnBound(constantPool[70], anchor, constantPool[0]);
                                                    }
                                                    else if (getSpriteDef().height == constantPool[56])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[83], posX + sightWidth / constantPool[18], posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[83], posX - sightWidth / constantPool[18], posY, constantPool[0], (byte) constantPool[2]);
                                                        }
                                                    }
                                                    else if (getSpriteDef().height == constantPool[55])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[58], posX + sightWidth / constantPool[18], posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[58], posX - sightWidth / constantPool[18], posY, constantPool[0], (byte) constantPool[2]);
                                                        }
                                                    }
                                                    else if (getSpriteDef().height == constantPool[84])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[85], posX + sightWidth / constantPool[18], posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[85], posX - sightWidth / constantPool[18], posY, constantPool[0], (byte) constantPool[2]);
                                                        }
                                                    }
                                                    else if (getSpriteDef().height == constantPool[86])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[77], posX + sightWidth / constantPool[18], posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[77], posX - sightWidth / constantPool[18], posY, constantPool[0], (byte) constantPool[2]);
                                                        }
                                                    }
                                                    else if (getSpriteDef().height == constantPool[87])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[57], posX + sightWidth / constantPool[18], posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[57], posX - sightWidth / constantPool[18], posY, constantPool[0], (byte) constantPool[2]);
                                                        }
                                                    }
                                                    else if (getSpriteDef().height == constantPool[88])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[77], posX + sightWidth / constantPool[18], posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[77], posX - sightWidth / constantPool[18], posY, constantPool[0], (byte) constantPool[2]);
                                                        }
                                                    }
                                                    else if (getSpriteDef().height == constantPool[89])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[90], posX + sightWidth / constantPool[18], posY, constantPool[0]);
                                                            FrameEffect.spawnAtPosition(constantPool[91], anchor.posX, anchor.posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[90], posX - sightWidth / constantPool[18], posY, constantPool[0], (byte) constantPool[2]);
                                                            FrameEffect.spawnAtPosition(constantPool[91], anchor.posX, anchor.posY, constantPool[2]);
                                                        }
                                                    }
                                                    else if (getSpriteDef().height == constantPool[92])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[90], posX + sightWidth / constantPool[18], posY, constantPool[0]);
                                                            FrameEffect.spawnAtPosition(constantPool[31], anchor.posX, anchor.posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[90], posX - sightWidth / constantPool[18], posY, constantPool[0], (byte) constantPool[2]);
                                                            FrameEffect.spawnAtPosition(constantPool[31], anchor.posX, anchor.posY, constantPool[2]);
                                                        }
                                                    }
                                                }
                                                else if (Trig.absolute(goalX - posX) >= constantPool[47]
                                                        || Trig.absolute(goalY - posY) >= constantPool[53])
                                                {
                                                    // Ranged attack
                                                    if (dead)
                                                    {
                                                        // In the ranged branch the height selects between a
                                                        // homing missile, which carries anchor and the hit
                                                        // data, and an immediate applyHit with effects on
                                                        // the anchor.
                                                        if (getSpriteDef().height == constantPool[20])
                                                        {
                                                            if (anchor.posX > posX)
                                                            {
                                                                FrameEffect.spawnAtPosition(constantPool[24], anchor.posX, anchor.posY, constantPool[0]);
                                                            }
                                                            else
                                                            {
                                                                FrameEffect.spawnDirected(constantPool[24], anchor.posX, anchor.posY, constantPool[0], (byte) constantPool[2]);
                                                            }
                                                        }
                                                        else if (getSpriteDef().height == constantPool[19])
                                                        {
                                                            if (anchor.posX > posX)
                                                            {
                                                                FrameEffect.spawnAtPosition(constantPool[4], anchor.posX, anchor.posY, constantPool[0]);
                                                            }
                                                            else
                                                            {
                                                                FrameEffect.spawnDirected(constantPool[4], anchor.posX, anchor.posY, constantPool[0], (byte) constantPool[2]);
                                                            }
                                                        }
                                                        else if (getSpriteDef().height == constantPool[59] || getSpriteDef().height == constantPool[61])
                                                        {
                                                            // When dirX equals constantPool[0] the launch x is
                                                            // posX itself. Otherwise it shifts by
                                                            // (constantPool[2] - constantPool[0]) *
                                                            // constantPool[53], so a left-facing actor launches
                                                            // from a point offset to one side.
                                                            HomingMissile.spawnWithOwner(posX + (dirX - constantPool[0]) * constantPool[53], posY - constantPool[52], dead, projectileType, getSpriteDef().height, hitboxOffsetX, hitboxOffsetY, anchor);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[64])
                                                        {
                                                            // attackPending is set from constantPool[1] before
                                                            // applyHit.
                                                            FrameEffect.spawnBound(constantPool[96], anchor, constantPool[18]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, dead, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[68])
                                                        {
                                                            if (anchor == Unit.getInstance())
                                                            {
                                                                World.playerHit = constantPool[0];
                                                                World.hitCounter = constantPool[1];
                                                            }
                                                            FrameEffect.spawnBound(constantPool[97], anchor, constantPool[18]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, dead, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[71])
                                                        {
                                                            HomingMissile.spawnWithOwner(posX + (dirX - constantPool[0]) * constantPool[98], posY - constantPool[98], dead, projectileType, getSpriteDef().height, hitboxOffsetX, hitboxOffsetY, anchor);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[73] || getSpriteDef().height == constantPool[74])
                                                        {
                                                            if (anchor == Unit.getInstance())
                                                            {
                                                                World.playerHit = constantPool[0];
                                                                World.hitCounter = constantPool[1];
                                                            }
                                                            FrameEffect.spawnBound(constantPool[105], anchor, constantPool[18]);
                                                            FrameEffect.spawnAtPosition(constantPool[106], anchor.posX - constantPool[52], anchor.posY, constantPool[18]);
                                                            FrameEffect.spawnAtPosition(constantPool[106], anchor.posX + constantPool[52], anchor.posY, constantPool[18]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, dead, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[75] || getSpriteDef().height == constantPool[76])
                                                        {
                                                            if (anchor == Unit.getInstance())
                                                            {
                                                                World.playerHit = constantPool[0];
                                                                World.hitCounter = constantPool[1];
                                                            }
                                                            FrameEffect.spawnBound(constantPool[104], anchor, constantPool[0]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, dead, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[77] || getSpriteDef().height == constantPool[78])
                                                        {
                                                            HomingMissile.spawnWithOwner(posX + (dirX - constantPool[0]) * constantPool[53], posY - constantPool[52], dead, projectileType, getSpriteDef().height, hitboxOffsetX, hitboxOffsetY, anchor);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[79])
                                                        {
                                                            FrameEffect.spawnBound(constantPool[99], anchor, constantPool[18]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, dead, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[81] || getSpriteDef().height == constantPool[82])
                                                        {
                                                            FrameEffect.spawnBound(constantPool[103], anchor, constantPool[0]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, dead, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[56])
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[93], anchor.posX + constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnAtPosition(constantPool[93], anchor.posX - constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnBound(constantPool[93], anchor, constantPool[0]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, dead, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[55])
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[100], anchor.posX + constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnAtPosition(constantPool[100], anchor.posX - constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnBound(constantPool[100], anchor, constantPool[0]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, dead, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[84])
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[57], anchor.posX + constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnAtPosition(constantPool[57], anchor.posX - constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnBound(constantPool[57], anchor, constantPool[0]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, dead, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[86])
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[85], anchor.posX + constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnAtPosition(constantPool[85], anchor.posX - constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnBound(constantPool[85], anchor, constantPool[0]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, dead, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[87])
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[77], anchor.posX + constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnAtPosition(constantPool[77], anchor.posX - constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnBound(constantPool[77], anchor, constantPool[0]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, dead, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[88])
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[58], anchor.posX + constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnAtPosition(constantPool[58], anchor.posX - constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnBound(constantPool[58], anchor, constantPool[0]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, dead, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[89])
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[101], anchor.posX + constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnAtPosition(constantPool[101], anchor.posX - constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnBound(constantPool[101], anchor, constantPool[0]);
                                                            FrameEffect.spawnBound(constantPool[91], anchor, constantPool[0]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, dead, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[92])
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[102], anchor.posX + constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnAtPosition(constantPool[102], anchor.posX - constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnBound(constantPool[102], anchor, constantPool[0]);
                                                            FrameEffect.spawnBound(constantPool[31], anchor, constantPool[0]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, dead, getSpriteDef().height);
                                                        }
                                                    }
                                                    else
                                                    {
                                                        // Living actors launch altProjectileType, while the
                                                        // dead branch uses projectileType.
                                                        HomingMissile.spawnWithOwner(posX - constantPool[17], posY + dirX * constantPool[43], dead, altProjectileType, getSpriteDef().height, hitboxOffsetX, hitboxOffsetY, anchor);
                                                    }
                                                    // attackPending is set from constantPool[1] after
                                                    // every ranged outcome, whichever height was
                                                    // matched.
                                                    attackPending = constantPool[1] != 0;
                                                }
                                                else
                                                {
                                                    // Between the melee and ranged ranges the hit is
                                                    // applied directly with no effect.
                                                    anchor.applyHit(hitboxOffsetX, hitboxOffsetY, dead, getSpriteDef().height);
                                                    attackPending = constantPool[1] != 0;
                                                }
                                            }
                                            else if (animIndex == constantPool[0])
                                            {
                                                // Item target
                                                if (Trig.absolute(goalX - posX) < constantPool[47]
                                                        && Trig.absolute(goalY - posY) < constantPool[53])
                                                {
                                                    // A close item is marked from whether
                                                    // constantPool[0] is nonzero instead of being shot.
                                                    itemTarget.enabled = constantPool[0] != 0;
                                                }
                                                else
                                                {
                                                    if (dead)
                                                    {
                                                        // Dead actors launch constantPool[52] higher than
                                                        // living ones.
                                                        HomingMissile.spawn(posX - constantPool[17], posY + dirX * constantPool[43] - constantPool[52], itemTarget);
                                                    }
                                                    else
                                                    {
                                                        HomingMissile.spawn(posX - constantPool[17], posY + dirX * constantPool[43], itemTarget);
                                                    }
                                                }
                                                attackPending = constantPool[1] != 0;
                                            }
                                        }

                                        // dirX is written after the attack code, so missiles
                                        // launched above use the facing from the previous update,
                                        // or the constantPool[0] initial value on the first. A tie
                                        // at posX == goalX gives constantPool[2].
                                        dirX = posX < goalX ? constantPool[0] : constantPool[2];
                                    }
                                    else if (aiState == constantPool[0])
                                    {
                                        // Return to home
                                        if (spriteDefs[actorType].version != 0)
                                        {
                                            if (!blinking && !climbing && !falling)
                                            {
                                                posX += (homeX - posX) / constantPool[45];
                                                posY += (groundY - posY) / constantPool[45];
                                            }
                                        }

                                        // The same truncation rule applies as in the maskData
                                        // return phase. When version is 0 or any of the three
                                        // flags is set there is no movement at all, so arrival
                                        // happens only if the actor is already within
                                        // constantPool[17].
                                        if (Trig.absolute(homeX - posX) < constantPool[17]
                                                && Trig.absolute(groundY - posY) < constantPool[17])
                                        {
                                            state = constantPool[18];
                                            aiState = constantPool[1];
                                            moveSpeed = constantPool[1];
                                        }
                                    }
                                }
                            }
                            else
                            {
                                directedAttack();
                            }
                        }
                        else
                        {
                            escortAttack();
                        }
                        break;

                    case 4:
                        pendingAction = constantPool[1];
                        frame = constantPool[1];
                        aiState += constantPool[0];

                        // The delay is staggered by actorId % constantPool[17]. On expiry the
                        // actor is lifted once by constantPool[18] before changing state.
                        if (aiState > constantPool[63] + actorId % constantPool[17])
                        {
                            posY -= constantPool[18];
                            state = constantPool[17];
                            aiState = constantPool[1];
                        }
                        break;

                    case 5:
                        try
                        {
                            // While dead, animIndex2 steps on one of every constantPool[45] ticks
                            // and wraps to constantPool[1] after its last index.
                            if (GameScreen.frameTick % constantPool[45] == 0)
                            {
                                if (dead)
                                {
                                    animIndex2 += constantPool[0];
                                    if (animIndex2 > spriteDefs[actorType].framePixels.length - constantPool[0])
                                    {
                                        animIndex2 = constantPool[1];
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                        }

                        pendingAction = constantPool[1];
                        // pendingAction is reset before updateMovement runs.
                        updateMovement();
                        break;

                    case 6:
                        // Falling
                        pendingAction = constantPool[1];
                        aiState += constantPool[0];
                        // The fall accumulates velocity the same way as case 1.
                        posY += aiState;

                        if (posY >= groundY)
                        {
                            // Snapping to groundY keeps a large last step from leaving the actor
                            // below ground.
                            posY = groundY;
                            aiState = constantPool[1];
                            state = constantPool[17];
                        }
                        break;

                    case 7:
                        chooseAnimation();
                        break;

                    case 8:
                        frame = constantPool[1];
                        break;

                    case 9:
                        // Table-driven frame
                        frame = lookupTable(GameScreen.frameTick);
                        // When the table yields constantPool[0], the sequence ends and the state
                        // moves to constantPool[8].
                        if (frame == constantPool[0])
                        {
                            state = constantPool[8];
                        }
                        break;
                }

                // This runs for every state, after the switch, except on the case 1 out-of-bounds
                // return.
                updateAnimation();

                if (isTracked)
                {
                    // Only tracked actors are removed here. Those with a positive projectileType
                    // are also released from Task.
                    if (health <= 0)
                    {
                        // Removal happens before prune, and the rest of this update still runs on
                        // the removed actor.
                        World.creatures.removeElement(this);
                        if (projectileType > 0)
                        {
                            Task.release(this);
                        }
                    }
                }

                // prune receives the state as left by this update's switch.
                prune((byte) constantPool[0], state);
            }
        }
    }
}
