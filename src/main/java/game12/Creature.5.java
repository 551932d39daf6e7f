package game12;

/**
 * A creature driven once per tick by updateAi. poseState selects the behaviour, and
 * templates[type] supplies its images, variant and kind.
 */
public final class Creature extends ItemScreen
{
    private int poseFlags;
    private TargetPoint caster;
    public int posX;
    private Actor linkedActor;
    public boolean blocked;
    /**
     * Static, so every creature shares one delay; each creature keeps its own lastAttackTime.
     */
    private static long attackDelay;
    public int hitX;
    /**
     * 0 aims the chase at target; constants[0] aims it at caster.
     */
    private int anchorMode;
    public int poseState;
    private int frameIndex;
    public short altPower;
    public boolean hitPending;
    public short power;
    public int spriteHeight;
    private boolean clockTicks;
    private Creature linkedCreature;
    public boolean pinned;
    public int health;
    public boolean attacking;
    public static Actor defaultSpot;
    private int storedValue;
    /**
     * Horizontal drift in the falling state, but the approach tick counter in the chase state.
     * Both uses share this field, so its value carries over when the state changes.
     */
    private int driftX;
    public boolean altMode;
    /**
     * facing is read from constants at construction, so constants must be filled before the first
     * Creature is created.
     */
    public int facing = Creature.constants[0];
    public int homeX;
    private static int[] constants;
    private long stateStartTime;
    private Actor target;
    public short code;
    public int homeY;
    public static ItemList sharedItems;
    private int bounceCooldown;
    private static int checkValue;
    private ItemList itemList;
    public int spriteWidth;
    public int type;
    private long lastAttackTime;
    private int frame;
    public int hitY;
    public boolean frozen;
    /**
     * While this is 0 or more, the chase state runs only updateDelay.
     */
    private short waitTimer;
    /**
     * Shared counter whose meaning depends on poseState: the speed in the falling and dropping
     * states, a step count before the next transition in the waiting states, and a phase flag in
     * the chase state (0 while approaching, constants[0] while walking home).
     */
    private int stepCounter;
    public boolean rooted;
    public int posY;
    public static GameData[] templates;

    /**
     * Per-tick update. It returns early when there is nothing to draw, delivers any pending hit,
     * runs the handler for poseState, then finishes the update and removes a dead creature where
     * clockTicks allows.
     */
    public final void updateAi()
    {
        if (checkValue != checkValue)
        {
            int i = checkValue;
        }

        // active takes constants[1] whenever the template, its image list or the current image is
        // missing, or when poseState is 0. The image checks are skipped in alt mode. Only a value
        // of 0 stops the tick.
        int active;
        // type must be a valid index into templates; every state below reads templates[type]
        // directly.
        if (templates[this.type] == null)
        {
            active = constants[1];
        }
        else if (templates[this.type].images == null)
        {
            active = constants[1];
        }
        else if (!this.altMode)
        {
            if (this.frame >= templates[this.type].images.length)
                active = constants[1];
            else if (templates[this.type].images[this.frame] == null)
                active = constants[1];
            else
                active = this.poseState != 0 ? constants[0] : constants[1];
        }
        else
        {
            active = this.poseState != 0 ? constants[0] : constants[1];
        }

        if (active == 0) return;

        // For these types a missing target forces state constants[8] before anything else runs
        // this tick.
        if (this.target == null && (this.type == constants[3]
                                || this.type == constants[4]
                                || this.type == constants[5]))
        {
            this.poseState = constants[8];
        }

        // A template with a nonzero kind needs an item list. Without one the creature skips the
        // rest of the tick, including finishUpdate.
        if (this.itemList == null && templates[this.type].kind != 0) return;

        // Deliver a hit that is still pending from the previous attack
        if (this.poseState != constants[12] && this.hitPending)
        {
            if (this.target != null)
            {
                this.target.applyHit(this.hitX, this.hitY,
                                     this.altMode, this.getTemplate().width);
                this.target = null;
            }
            this.hitPending = (constants[1] != 0);
        }

        // Health at or below 0 overrides the state before dispatch, unless code equals
        // constants[2].
        if (this.health <= 0 && this.code != constants[2])
            this.poseState = constants[0];

        // One state runs per tick. A state hands over by assigning poseState, and the new state's
        // case runs on the next call.
        switch (this.poseState)
        {
        case 1:
        {
            // All five movement flags are set from constants[1] on every falling tick, regardless
            // of their earlier values.
            this.frozen = constants[1] != 0;
            this.blocked = constants[1] != 0;
            this.attacking = constants[1] != 0;
            this.pinned = constants[1] != 0;
            this.rooted = constants[1] != 0;
            // These two types skip the fall and only wait for the timeout below.
            if (this.type != constants[13] && this.type != constants[14])
            {
                // Falling: vertical speed grows every tick
                this.stepCounter += constants[0];
                // Speed grows before it is applied, so with an increment d the drop after n ticks
                // is d·n(n+1)/2. With d = 2 and n = 3 that is 2 + 4 + 6 = 12.
                this.posY += this.stepCounter;

                // defaultSpot takes precedence. When it exists but has no clock, the drift is left
                // unchanged and the local player's clock is not consulted.
                if (defaultSpot != null)
                {
                    if (defaultSpot.clock != null)
                    {
                        // Above level constants[15], the drift is pushed by constants[17] every
                        // constants[16] ticks. Otherwise it is eased by constants[0] every
                        // constants[18] ticks. A drift between constants[2] and constants[0]
                        // inclusive is left as it is.
                        if (defaultSpot.clock.source.level > constants[15])
                        {
                            if (GameLoop.tick % constants[16] == 0)
                            {
                                // The same constant is added above constants[0] and subtracted
                                // below constants[2], so both directions change symmetrically.
                                if (this.driftX > constants[0])
                                    this.driftX += constants[17];
                                else if (this.driftX < constants[2])
                                    this.driftX -= constants[17];
                            }
                        }
                        else if (GameLoop.tick % constants[18] == 0)
                        {
                            if (this.driftX > constants[0])
                                this.driftX -= constants[0];
                            else if (this.driftX < constants[2])
                                this.driftX += constants[0];
                        }
                    }
                }
                else if (Actor.getLocalPlayer() != null
                         && Actor.getLocalPlayer().clock != null)
                {
                    if (Actor.getLocalPlayer().clock.source.level > constants[15])
                    {
                        if (GameLoop.tick % constants[16] == 0)
                        {
                            if (this.driftX > constants[0])
                                this.driftX += constants[17];
                            else if (this.driftX < constants[2])
                                this.driftX -= constants[17];
                        }
                    }
                    else if (GameLoop.tick % constants[18] == 0)
                    {
                        if (this.driftX > constants[0])
                            this.driftX -= constants[0];
                        else if (this.driftX < constants[2])
                            this.driftX += constants[0];
                    }
                }

                // Applied on every falling tick, even when no clock is found, so an existing drift
                // keeps moving the creature.
                this.posX += this.driftX;

                // The frame depends on the type group while falling; only the final fallback
                // depends on altMode.
                if (this.type == constants[19] || this.type == constants[20])
                    this.frame = constants[44];
                else if (this.type == constants[3] || this.type == constants[21]
                      || this.type == constants[6] || this.type == constants[4]
                      || this.type == constants[22] || this.type == constants[23])
                    this.frame = constants[46];
                else if (this.type == constants[24] || this.type == constants[25]
                      || this.type == constants[26] || this.type == constants[27]
                      || this.type == constants[28] || this.type == constants[29]
                      || this.type == constants[30])
                    this.frame = constants[45];
                else if (this.type == constants[31] || this.type == constants[32])
                    this.frame = constants[44];
                else if (this.type == constants[5])
                    this.frame = constants[8];
                else if (this.type == constants[33] || this.type == constants[34]
                      || this.type == constants[35] || this.type == constants[36]
                      || this.type == constants[37] || this.type == constants[38]
                      || this.type == constants[39])
                    this.frame = constants[12];
                else if (this.type == constants[40])
                    this.frame = constants[16];
                else if (this.type == constants[41])
                    this.frame = constants[17];
                else if (this.type == constants[42])
                    this.frame = constants[43];
                else
                    this.frame = this.altMode ? constants[43] : constants[18];

                // Still inside the world bounds: bounce off flagged tiles
                if (this.posY <= World.boundsBottom * constants[47]
                        && this.posX >= World.boundsLeft * constants[47]
                        && this.posX <= World.boundsRight * constants[47])
                {
                    if (this.bounceCooldown == 0
                            && (TileMap.flagsAt(this.posX, this.posY) & constants[18]) == constants[18])
                    {
                        // A fall faster than constants[45] gets the fixed value constants[48]
                        // rather than its negation. A slower one is mirrored, e.g. 6 becomes -6,
                        // and the per-tick increment then turns the upward speed back into a fall.
                        this.stepCounter = this.stepCounter > constants[45] ? constants[48]
                                                                            : -this.stepCounter;
                        this.bounceCooldown = constants[49];
                    }
                    // The cooldown is checked before it is counted down, so the tick that starts
                    // it also spends one of its ticks. This stops the creature bouncing again on
                    // every tick while it still overlaps the flagged tile.
                    if (this.bounceCooldown > 0) this.bounceCooldown -= constants[0];
                    break;
                }

                // Left the world: reset
                this.stepCounter = constants[1];
                // Leaving the world restores position, speed, drift, pose flags, state and health
                // to starting values taken from constants[1] and the template.
                this.driftX = constants[1];
                this.posX = this.posY = constants[1];
                this.health = this.getTemplate().count;
                this.poseState = constants[1];
                // Types below constants[3] get a fixed frame; the rest take one from the
                // tick-driven table.
                if (this.type < constants[3])
                    this.frame = constants[1];
                else
                    this.frame = lookupFrame(GameLoop.tick);
                this.poseFlags = constants[1];
                // Returning here skips finishUpdate, the dead-creature removal and the closing
                // reset call for this tick. A creature that leaves the world is therefore
                // restarted with the template's health rather than removed.
                return;
            }
            // Only types constants[13] and constants[14] reach this timeout. Every other type
            // leaves the case through the break or return above, so it stays in this state until
            // it leaves the world bounds or poseState is changed elsewhere.
            if (System.currentTimeMillis() - this.stateStartTime > 1200L)
                this.poseState = constants[1];
            break;
        }

        case 2:
        {
            this.poseFlags = constants[1];

            // This relies on type numbering: only types above constants[20] use the pixel
            // animation in alt mode. If pixels is null, the creature does nothing in this state.
            if (this.altMode && this.type > constants[20])
            {
                if (templates[this.type].pixels != null)
                {
                    this.stepCounter += constants[0];
                    if (GameLoop.tick % constants[18] == 0)
                        this.frameIndex += constants[0];
                    if (this.frameIndex >= templates[this.type].pixels.length)
                        this.frameIndex = constants[1];
                    this.frame = templates[this.type].pixels[this.frameIndex];
                    // The wait grows with code: constants[43] plus code modulo constants[43], so
                    // creatures with different codes leave on different ticks. With 10 as that
                    // constant, code 23 waits past 13 steps. Java's % keeps the sign of code, so a
                    // negative code shortens the wait. attackDelay is static, so the delay after
                    // lastAttackTime is the same for every creature.
                    if (this.stepCounter > constants[43] + this.code % constants[43]
                            && System.currentTimeMillis() - (this.lastAttackTime + attackDelay) >= 0L)
                    {
                        this.poseState = constants[17];
                        // stepCounter restarts so the next state begins its own count.
                        this.stepCounter = constants[1];
                    }
                }
                break;
            }

            switch (templates[this.type].variant)
            {
            case 0:
            case 1:
            case 2:
            case 3:
            {
                if (this.type == constants[19]
                 || this.type == constants[20]
                 || this.type == constants[31]
                 || this.type == constants[5]
                 || this.type == constants[21]
                 || this.type == constants[6]
                 || this.type == constants[4]
                 || this.type == constants[22]
                 || this.type == constants[25]
                 || this.type == constants[26]
                 || this.type == constants[32]
                 || this.type == constants[27])
                    this.frame = constants[0];
                else if (this.type == constants[3]
                      || this.type == constants[4])
                    this.frame = constants[44];
                else if (this.type == constants[42])
                    this.frame = constants[45];
                else
                    this.frame = constants[1];
                this.stepCounter += constants[0];
                if (this.stepCounter > constants[43] + this.code % constants[43]
                        && System.currentTimeMillis() - (this.lastAttackTime + attackDelay) >= 0L)
                    this.poseState = constants[17];
                // In alt mode, the frame chosen above is replaced by a two-frame blink driven by
                // the tick count.
                if (this.altMode)
                    this.frame = GameLoop.tick % constants[50] > constants[0]
                               ? constants[1] : constants[0];
                break;
            }
            case 4:
            case 5:
            {
                if (!this.altMode)
                {
                    if (this.type < constants[3])
                        this.frame = GameLoop.tick % constants[45] > constants[0]
                                   ? constants[1] : constants[0];
                    else
                        this.frame = readTable(GameLoop.tick);
                }
                else
                    this.frame = templates[this.type].pixels[this.frameIndex];
                this.stepCounter += constants[0];
                // This wait has no base term, only code modulo constants[12], so it can be 0.
                if (this.stepCounter > this.code % constants[12])
                    this.poseState = constants[17];
                break;
            }
            default:
                break;
            }
            break;
        }

        case 3:
        {
            // The chase runs only when the creature is not linked; a linked creature follows its
            // link instead. waitTimer must be negative before the chase acts; otherwise
            // updateDelay runs.
            if (this.linkedCreature == null && this.linkedActor == null)
            {
                if (this.waitTimer < 0)
                {
                    if (this.altMode && this.type > constants[20])
                    {
                        if (templates[this.type].altRows != null)
                        {
                            // stepCounter 0 is the approach phase; constants[0] is the walk home.
                            if (this.stepCounter == 0)
                            {
                                int targetX = constants[1];
                                int targetY = constants[1];
                                // anchorMode 0 chases target, which must then be non-null.
                                // anchorMode constants[0] chases caster. Any other mode aims at
                                // (constants[1], constants[1]).
                                if (this.anchorMode == 0)
                                {
                                    targetX = this.target.posX;
                                    targetY = this.target.posY;
                                }
                                else if (this.anchorMode == constants[0])
                                {
                                    targetX = this.caster.x;
                                    targetY = this.caster.y;
                                }
                                // In this branch, alt-row frames advance only every constants[18]
                                // ticks.
                                if (GameLoop.tick % constants[18] == 0)
                                    this.frameIndex += constants[0];
                                // Being far on both axes selects row constants[0] of altRows;
                                // otherwise row constants[1] is used. Reaching the end of either
                                // row ends the approach and starts the walk home without an
                                // attack.
                                if (TrigLookup.abs(targetX - this.posX) >= constants[51]
                                        && TrigLookup.abs(targetY - this.posY) >= constants[43])
                                {
                                    if (this.frameIndex >= templates[this.type].altRows[constants[0]].length)
                                    {
                                        this.stepCounter = constants[0];
                                        this.frameIndex = constants[1];
                                    }
                                    this.frame = templates[this.type].altRows[constants[0]][this.frameIndex];
                                    break;
                                }
                                if (this.frameIndex >= templates[this.type].altRows[constants[1]].length)
                                {
                                    this.stepCounter = constants[0];
                                    this.frameIndex = constants[1];
                                }
                                this.frame = templates[this.type].altRows[constants[1]][this.frameIndex];
                                break;
                            }
                            if (this.stepCounter == constants[0])
                            {
                                // Variant 0, or any of blocked, pinned or rooted, stops this
                                // movement, so such a creature ends the walk only if it is already
                                // near home.
                                if (templates[this.type].variant != 0 && !this.blocked
                                        && !this.pinned && !this.rooted)
                                {
                                    // Integer division moves a fraction of the gap each tick. With
                                    // divisor 4 and a gap of 10, the steps are 2, 2, 1, 1, 1, and
                                    // movement stops at a gap of 3. Arrival is decided by the test
                                    // below, not by reaching home exactly.
                                    this.posX += (this.homeX - this.posX) / constants[45];
                                    this.posY += (this.homeY - this.posY) / constants[45];
                                }
                                if (TrigLookup.abs(this.homeX - this.posX) < constants[17]
                                        && TrigLookup.abs(this.homeY - this.posY) < constants[17])
                                {
                                    // Arrival hands over to state constants[18] with the counters
                                    // cleared.
                                    this.poseState = constants[18];
                                    this.frameIndex = constants[1];
                                    this.stepCounter = constants[1];
                                    this.driftX = constants[1];
                                }
                            }
                        }
                        // This branch never reaches the frame selection or updateDelay below.
                        break;
                    }

                    if (this.type == constants[19] || this.type == constants[20])
                        this.frame = constants[44];
                    else if (this.type == constants[21] || this.type == constants[6]
                          || this.type == constants[4])
                        this.frame = constants[46];
                    else if (this.type == constants[5])
                        this.frame = constants[46];
                    else if (this.type == constants[22] || this.type == constants[25]
                          || this.type == constants[26] || this.type == constants[32]
                          || this.type == constants[31] || this.type == constants[28]
                          || this.type == constants[29] || this.type == constants[30]
                          || this.type == constants[7])
                        this.frame = constants[12];
                    else if (this.type == constants[41])
                        this.frame = constants[45];
                    else if (this.type == constants[40]
                          || this.type == constants[3]
                          || this.type == constants[5]
                          || this.type == constants[21]
                          || this.type == constants[4]
                          || this.type == constants[42])
                        this.frame = readAltTable(GameLoop.tick);
                    else
                        this.frame = GameLoop.tick % constants[45] > constants[0]
                                   ? templates[this.type].variant == constants[17] ? constants[12]
                                    : constants[1] : constants[0];

                    // Approach tick: pick the target point, choose the frame, move, then decide
                    // whether to attack on this tick.
                    if (this.stepCounter == 0)
                    {
                        int targetX = constants[1];
                        int targetY = constants[1];
                        if (this.anchorMode == 0)
                        {
                            targetX = this.target.posX;
                            targetY = this.target.posY;
                        }
                        else if (this.anchorMode == constants[0])
                        {
                            targetX = this.caster.x;
                            targetY = this.caster.y;
                        }

                        if (TrigLookup.abs(targetX - this.posX) < constants[47]
                                || TrigLookup.abs(targetX - this.posX) < constants[17]
                                || templates[this.type].variant == 0)
                        {
                            // When near, or for variant 0, a standing frame replaces the walking
                            // one.
                            if (this.type == constants[3]
                             || this.type == constants[21]
                             || this.type == constants[6]
                             || this.type == constants[4])
                                this.frame = constants[44];
                            else if (this.type == constants[5])
                                this.frame = constants[46];
                            else if (this.type == constants[22] || this.type == constants[25]
                                  || this.type == constants[26] || this.type == constants[32]
                                  || this.type == constants[31] || this.type == constants[7])
                                this.frame = constants[12];
                            else if (this.type == constants[40]
                                  || this.type == constants[3]
                                  || this.type == constants[4]
                                  || this.type == constants[42])
                                this.frame = readAltTable(GameLoop.tick);
                            else if (templates[this.type].images.length == constants[12])
                                this.frame = constants[1];
                            else
                                this.frame = constants[12];
                        }

                        if (this.altMode && (TrigLookup.abs(targetX - this.posX) < constants[51]
                                || TrigLookup.abs(targetX - this.posX) < constants[43]
                                || templates[this.type].variant == 0))
                            this.frame = templates[this.type].images.length == constants[12] ? constants[1] : constants[12];

                        if (this.altMode)
                        {
                            this.frameIndex += constants[0];
                            // Here frameIndex advances every tick and wraps within the chosen row,
                            // instead of ending the approach as in the alt-row branch above.
                            if (TrigLookup.abs(targetX - this.posX) >= constants[51]
                                    && TrigLookup.abs(targetY - this.posY) >= constants[43])
                            {
                                if (this.frameIndex >= templates[this.type].altRows[constants[0]].length)
                                    this.frameIndex = constants[1];
                                this.frame = templates[this.type].altRows[constants[0]][this.frameIndex];
                            }
                            else
                            {
                                if (this.frameIndex >= templates[this.type].altRows[constants[1]].length)
                                    this.frameIndex = constants[1];
                                this.frame = templates[this.type].altRows[constants[1]][this.frameIndex];
                            }
                        }

                        // These frames end the approach on this tick, which also satisfies the
                        // attack test below.
                        if (this.frame == constants[12] || this.frame == constants[44]
                            || this.frame == constants[46])
                            this.stepCounter = constants[0];

                        if (templates[this.type].variant != 0 && !this.blocked
                                && this.pinned && this.rooted)
                            this.posX += (targetX - this.posX) / constants[12];

                        // Moving more than the template's kind away from homeX in either direction
                        // ends the approach. Because the attack test below includes stepCounter ==
                        // constants[0], the creature still attacks on that tick.
                        if (this.posX > this.homeX + templates[this.type].kind)
                            this.stepCounter = constants[0];
                        if (this.posX < this.homeX - templates[this.type].kind)
                            this.stepCounter = constants[0];

                        // Only variants constants[45] and constants[17] follow the target
                        // vertically, by 1/constants[52] of the gap per tick.
                        if ((templates[this.type].variant == constants[45]
                             || templates[this.type].variant == constants[17]) && !this.blocked)
                            this.posY += (targetY - this.posY) / constants[52];

                        // In this state driftX is not a drift. It counts approach ticks, and once
                        // it passes constants[54] the attack below fires even if the target was
                        // never reached. It is zeroed only when the creature arrives home, so a
                        // count carried over from the falling state makes the first attack come
                        // sooner.
                        this.driftX += constants[0];

                        // The attack fires when close in alt mode, when within constants[54] on
                        // both axes, after more than constants[54] approach ticks, when the
                        // approach was ended above, or on a set frame near the end of altRows row
                        // constants[1] for widths constants[55] and constants[56].
                        if ((this.altMode && TrigLookup.abs(targetX - this.posX) < constants[51]
                                && TrigLookup.abs(targetY - this.posY) < constants[53])
                            || (TrigLookup.abs(targetX - this.posX) < constants[54]
                                && TrigLookup.abs(targetY - this.posY) < constants[54])
                            || this.driftX > constants[54] || this.stepCounter == constants[0]
                            || (templates != null && templates[this.type].altRows != null
                                && this.frameIndex == templates[this.type].altRows[constants[1]].length - constants[18]
                                && (this.getTemplate().width == constants[55] || this.getTemplate().width == constants[56])))
                        {
                            // The attack is one-shot. Setting stepCounter sends the creature home
                            // on the next tick.
                            this.stepCounter = constants[0];
                            if (this.anchorMode == 0)
                            {
                                // Close range in alt mode gives a melee hit that lands now, with
                                // the effect picked by the template's width. Otherwise a far
                                // target gets a ranged attack and a near one a plain direct hit.
                                if (this.altMode && TrigLookup.abs(targetX - this.posX) < constants[51]
                                        && TrigLookup.abs(targetY - this.posY) < constants[53])
                                {
                                    this.target.applyHit(this.hitX, this.hitY, this.altMode, this.getTemplate().width);
                                    this.hitPending = constants[1] != 0;

                                    if (this.getTemplate().width == constants[20])
                                    {
                                        // Effects face the target: addPositioned when the target
                                        // is to the right, addWithDirection with constants[2] when
                                        // it is to the left.
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[57], this.posX, this.posY, constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[57], this.posX, this.posY, constants[0], (byte) constants[2]);
                                    }
                                    else if (this.getTemplate().width == constants[19])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[58], this.posX, this.posY, constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[58], this.posX, this.posY, constants[0], (byte) constants[2]);
                                    }
                                    else if (this.getTemplate().width == constants[59])
                                    {
                                        SpriteEffect.addOwned(constants[60], this.target, constants[12]);
                                    }
                                    else if (this.getTemplate().width == constants[61])
                                    {
                                        // Only the local player as target sets World.flash, but
                                        // for this width World.hold is set whatever the target is.
                                        if (this.target == Actor.getLocalPlayer())
                                            World.flash = constants[0];
                                        World.hold = constants[1];
                                        SpriteEffect.addPositioned(constants[62], this.target.posX, this.homeY + TileMap.tileSize, constants[18]);
                                        SpriteEffect.addPositioned(constants[62], this.target.posX - constants[63], this.homeY + TileMap.tileSize, constants[18]);
                                        SpriteEffect.addPositioned(constants[62], this.target.posX + constants[63], this.homeY + TileMap.tileSize, constants[18]);
                                    }
                                    else if (this.getTemplate().width == constants[64])
                                    {
                                        if (this.target == Actor.getLocalPlayer())
                                        {
                                            World.flash = constants[0];
                                            World.hold = constants[1];
                                        }
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[65], this.posX, this.posY - this.spriteHeight / constants[18] + constants[17], constants[0]);
                                        else
                                            SpriteEffect.addPositioned(constants[66], this.posX, this.posY - this.spriteHeight / constants[18] + constants[17], constants[0]);
                                        SpriteEffect.addPositioned(constants[67], this.target.posX, this.target.posY - this.target.elevation / constants[18], constants[18]);
                                        SpriteEffect.addPositioned(constants[67], this.target.posX - constants[63], this.target.posY - this.target.elevation / constants[18], constants[18]);
                                        SpriteEffect.addPositioned(constants[67], this.target.posX + constants[63], this.target.posY - this.target.elevation / constants[18], constants[18]);
                                    }
                                    else if (this.getTemplate().width == constants[68])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[69], this.posX + this.spriteWidth / constants[18], this.posY - this.spriteHeight / constants[18] - constants[17], constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[69], this.posX - this.spriteWidth / constants[18], this.posY - this.spriteHeight / constants[18] - constants[17], constants[0], (byte) constants[2]);
                                        SpriteEffect.addOwned(constants[70], this.target, constants[18]);
                                    }
                                    else if (this.getTemplate().width == constants[71])
                                    {
                                        if (this.target == Actor.getLocalPlayer())
                                        {
                                            World.flash = constants[0];
                                            World.hold = constants[1];
                                        }
                                        SpriteEffect.addOwned(constants[72], this.target, constants[18]);
                                    }
                                    else if (this.getTemplate().width == constants[73] || this.getTemplate().width == constants[74])
                                    {
                                        if (this.target == Actor.getLocalPlayer())
                                        {
                                            World.flash = constants[0];
                                            World.hold = constants[1];
                                        }
                                        SpriteEffect.addOwned(constants[93], this.target, constants[18]);
                                        SpriteEffect.addPositioned(constants[94], this.target.posX - constants[63], this.target.posY - constants[63], constants[0]);
                                        SpriteEffect.addPositioned(constants[94], this.target.posX + constants[63], this.target.posY - constants[63], constants[0]);
                                        SpriteEffect.addPositioned(constants[94], this.target.posX - constants[52], this.target.posY, constants[18]);
                                        SpriteEffect.addPositioned(constants[94], this.target.posX + constants[52], this.target.posY, constants[18]);
                                    }
                                    else if (this.getTemplate().width == constants[75] || this.getTemplate().width == constants[76])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[58], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[58], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                        SpriteEffect.addWithDirection(constants[95], this.posX, this.posY, constants[0], (byte) this.facing);
                                        SpriteEffect.addOwned(constants[72], this.target, constants[0]);
                                    }
                                    else if (this.getTemplate().width == constants[77] || this.getTemplate().width == constants[78])
                                    {
                                        if (this.target == Actor.getLocalPlayer())
                                        {
                                            World.flash = constants[0];
                                            World.hold = constants[1];
                                        }
                                        SpriteEffect.addOwned(constants[93], this.target, constants[18]);
                                        SpriteEffect.addPositioned(constants[94], this.target.posX - constants[63], this.target.posY - constants[63], constants[0]);
                                        SpriteEffect.addPositioned(constants[94], this.target.posX + constants[63], this.target.posY - constants[63], constants[0]);
                                        SpriteEffect.addPositioned(constants[94], this.target.posX - constants[52], this.target.posY, constants[18]);
                                        SpriteEffect.addPositioned(constants[94], this.target.posX + constants[52], this.target.posY, constants[18]);
                                    }
                                    else if (this.getTemplate().width == constants[79])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[80], this.posX + this.spriteWidth / constants[18], this.posY - constants[17], constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[80], this.posX - this.spriteWidth / constants[18], this.posY - constants[17], constants[0], (byte) constants[2]);
                                        SpriteEffect.addOwned(constants[72], this.target, constants[0]);
                                    }
                                    else if (this.getTemplate().width == constants[81] || this.getTemplate().width == constants[82])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[83], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[83], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                        SpriteEffect.addOwned(constants[70], this.target, constants[0]);
                                    }
                                    else if (this.getTemplate().width == constants[56])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[83], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[83], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                    }
                                    else if (this.getTemplate().width == constants[55])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[58], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[58], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                    }
                                    else if (this.getTemplate().width == constants[84])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[85], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[85], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                    }
                                    else if (this.getTemplate().width == constants[86])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[77], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[77], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                    }
                                    else if (this.getTemplate().width == constants[87])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[57], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[57], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                    }
                                    else if (this.getTemplate().width == constants[88])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[77], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[77], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                    }
                                    else if (this.getTemplate().width == constants[89])
                                    {
                                        if (this.target.posX > this.posX)
                                        {
                                            SpriteEffect.addPositioned(constants[90], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                            SpriteEffect.addPositioned(constants[91], this.target.posX, this.target.posY, constants[0]);
                                        }
                                        else
                                        {
                                            SpriteEffect.addWithDirection(constants[90], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                            SpriteEffect.addPositioned(constants[91], this.target.posX, this.target.posY, constants[2]);
                                        }
                                    }
                                    else if (this.getTemplate().width == constants[92])
                                    {
                                        if (this.target.posX > this.posX)
                                        {
                                            SpriteEffect.addPositioned(constants[90], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                            SpriteEffect.addPositioned(constants[31], this.target.posX, this.target.posY, constants[0]);
                                        }
                                        else
                                        {
                                            SpriteEffect.addWithDirection(constants[90], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                            SpriteEffect.addPositioned(constants[31], this.target.posX, this.target.posY, constants[2]);
                                        }
                                    }
                                }
                                else if (TrigLookup.abs(targetX - this.posX) >= constants[47]
                                         || TrigLookup.abs(targetY - this.posY) >= constants[53])
                                {
                                    // Out of reach: ranged attack
                                    if (this.altMode)
                                    {
                                        if (this.getTemplate().width == constants[20])
                                        {
                                            if (this.target.posX > this.posX)
                                                SpriteEffect.addPositioned(constants[24], this.target.posX, this.target.posY, constants[0]);
                                            else
                                                SpriteEffect.addWithDirection(constants[24], this.target.posX, this.target.posY, constants[0], (byte) constants[2]);
                                        }
                                        else if (this.getTemplate().width == constants[19])
                                        {
                                            if (this.target.posX > this.posX)
                                                SpriteEffect.addPositioned(constants[4], this.target.posX, this.target.posY, constants[0]);
                                            else
                                                SpriteEffect.addWithDirection(constants[4], this.target.posX, this.target.posY, constants[0], (byte) constants[2]);
                                        }
                                        else if (this.getTemplate().width == constants[59] || this.getTemplate().width == constants[61])
                                        {
                                            // The missile starts beside the creature on the side
                                            // given by facing; facing minus constants[0] scales
                                            // the offset constants[53].
                                            Missile.spawnMissile(this.posX + (this.facing - constants[0]) * constants[53], this.posY - constants[52], this.altMode, this.power, this.getTemplate().width, this.hitX, this.hitY, this.target);
                                        }
                                        else if (this.getTemplate().width == constants[64])
                                        {
                                            SpriteEffect.addOwned(constants[96], this.target, constants[18]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.altMode, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[68])
                                        {
                                            if (this.target == Actor.getLocalPlayer())
                                            {
                                                World.flash = constants[0];
                                                World.hold = constants[1];
                                            }
                                            SpriteEffect.addOwned(constants[97], this.target, constants[18]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.altMode, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[71])
                                        {
                                            Missile.spawnMissile(this.posX + (this.facing - constants[0]) * constants[98], this.posY - constants[98], this.altMode, this.power, this.getTemplate().width, this.hitX, this.hitY, this.target);
                                        }
                                        else if (this.getTemplate().width == constants[73] || this.getTemplate().width == constants[74])
                                        {
                                            if (this.target == Actor.getLocalPlayer())
                                            {
                                                World.flash = constants[0];
                                                World.hold = constants[1];
                                            }
                                            SpriteEffect.addOwned(constants[105], this.target, constants[18]);
                                            SpriteEffect.addPositioned(constants[106], this.target.posX - constants[52], this.target.posY, constants[18]);
                                            SpriteEffect.addPositioned(constants[106], this.target.posX + constants[52], this.target.posY, constants[18]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.altMode, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[75] || this.getTemplate().width == constants[76])
                                        {
                                            if (this.target == Actor.getLocalPlayer())
                                            {
                                                World.flash = constants[0];
                                                World.hold = constants[1];
                                            }
                                            SpriteEffect.addOwned(constants[104], this.target, constants[0]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.altMode, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[77] || this.getTemplate().width == constants[78])
                                        {
                                            Missile.spawnMissile(this.posX + (this.facing - constants[0]) * constants[53], this.posY - constants[52], this.altMode, this.power, this.getTemplate().width, this.hitX, this.hitY, this.target);
                                        }
                                        else if (this.getTemplate().width == constants[79])
                                        {
                                            SpriteEffect.addOwned(constants[99], this.target, constants[18]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.altMode, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[81] || this.getTemplate().width == constants[82])
                                        {
                                            SpriteEffect.addOwned(constants[103], this.target, constants[0]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.altMode, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[56])
                                        {
                                            SpriteEffect.addPositioned(constants[93], this.target.posX + constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addPositioned(constants[93], this.target.posX - constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addOwned(constants[93], this.target, constants[0]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.altMode, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[55])
                                        {
                                            SpriteEffect.addPositioned(constants[100], this.target.posX + constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addPositioned(constants[100], this.target.posX - constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addOwned(constants[100], this.target, constants[0]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.altMode, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[84])
                                        {
                                            SpriteEffect.addPositioned(constants[57], this.target.posX + constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addPositioned(constants[57], this.target.posX - constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addOwned(constants[57], this.target, constants[0]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.altMode, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[86])
                                        {
                                            SpriteEffect.addPositioned(constants[85], this.target.posX + constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addPositioned(constants[85], this.target.posX - constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addOwned(constants[85], this.target, constants[0]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.altMode, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[87])
                                        {
                                            SpriteEffect.addPositioned(constants[77], this.target.posX + constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addPositioned(constants[77], this.target.posX - constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addOwned(constants[77], this.target, constants[0]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.altMode, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[88])
                                        {
                                            SpriteEffect.addPositioned(constants[58], this.target.posX + constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addPositioned(constants[58], this.target.posX - constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addOwned(constants[58], this.target, constants[0]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.altMode, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[89])
                                        {
                                            SpriteEffect.addPositioned(constants[101], this.target.posX + constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addPositioned(constants[101], this.target.posX - constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addOwned(constants[101], this.target, constants[0]);
                                            SpriteEffect.addOwned(constants[91], this.target, constants[0]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.altMode, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[92])
                                        {
                                            SpriteEffect.addPositioned(constants[102], this.target.posX + constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addPositioned(constants[102], this.target.posX - constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addOwned(constants[102], this.target, constants[0]);
                                            SpriteEffect.addOwned(constants[31], this.target, constants[0]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.altMode, this.getTemplate().width);
                                        }
                                    }
                                    else
                                    {
                                        Missile.spawnMissile(this.posX - constants[17], this.posY + this.facing * constants[43], this.altMode, this.altPower, this.getTemplate().width, this.hitX, this.hitY, this.target);
                                    }
                                    this.hitPending = constants[1] != 0;
                                }
                                else
                                {
                                    // Near but outside the melee test: the hit is applied without
                                    // any effect.
                                    this.target.applyHit(this.hitX, this.hitY, this.altMode, this.getTemplate().width);
                                    this.hitPending = constants[1] != 0;
                                }
                            }
                            else if (this.anchorMode == constants[0])
                            {
                                // When caster is the anchor, a close caster gets farHidden set and
                                // no missile. Otherwise a homing missile is sent toward it.
                                if (TrigLookup.abs(targetX - this.posX) < constants[47] && TrigLookup.abs(targetY - this.posY) < constants[53])
                                {
                                    this.caster.farHidden = constants[0] != 0;
                                }
                                else if (this.altMode)
                                {
                                    Missile.spawnHoming(this.posX - constants[17], this.posY + this.facing * constants[43] - constants[52], this.caster);
                                }
                                else
                                {
                                    Missile.spawnHoming(this.posX - constants[17], this.posY + this.facing * constants[43], this.caster);
                                }
                                this.hitPending = constants[1] != 0;
                            }
                        }

                        // Facing is updated after the attack, so the effects and missiles above
                        // used the previous facing.
                        this.facing = this.posX < targetX ? constants[0] : constants[2];
                        break;
                    }

                    // Walk back to the home position
                    if (this.stepCounter == constants[0])
                    {
                        if (templates[this.type].variant != 0 && !this.blocked && !this.pinned && !this.rooted)
                        {
                            this.posX += (this.homeX - this.posX) / constants[45];
                            this.posY += (this.homeY - this.posY) / constants[45];
                        }
                        if (TrigLookup.abs(this.homeX - this.posX) < constants[17]
                            && TrigLookup.abs(this.homeY - this.posY) < constants[17])
                        {
                            this.poseState = constants[18];
                            this.stepCounter = constants[1];
                            this.driftX = constants[1];
                        }
                    }
                    break;
                }
                updateDelay();
                break;
            }
            // Linked creatures follow their link and skip the chase entirely.
            followLinked();
            break;
        }

        case 4:
        {
            this.poseFlags = constants[1];
            this.frame = constants[1];
            this.stepCounter += constants[0];
            // Waits constants[63] plus code modulo constants[17] steps, then lifts posY by
            // constants[18] and hands over to state constants[17].
            if (this.stepCounter > constants[63] + this.code % constants[17])
            {
                this.posY -= constants[18];
                this.poseState = constants[17];
                this.stepCounter = constants[1];
            }
            break;
        }

        case 5:
        {
            // The try block absorbs a missing template or pixel array, so an alt-mode creature
            // without frames still runs updateMovement.
            try
            {
                if (GameLoop.tick % constants[45] == 0 && this.altMode)
                {
                    this.frameIndex += constants[0];
                    // Wraps after the last valid index, e.g. with 4 pixels, frameIndex resets on
                    // the step after it reaches 3.
                    if (this.frameIndex > templates[this.type].pixels.length - constants[0])
                        this.frameIndex = constants[1];
                }
            }
            catch (Exception e) {}
            this.poseFlags = constants[1];
            updateMovement();
            break;
        }

        case 6:
        {
            this.poseFlags = constants[1];
            this.stepCounter += constants[0];
            // Accelerating drop toward homeY, clamped so it never passes it. With homeY 100, posY
            // 95 and speed 8, it ends at 100.
            this.posY    += this.stepCounter;
            if (this.posY >= this.homeY)
            {
                this.posY = this.homeY;
                this.stepCounter = constants[1];
                this.poseState = constants[17];
            }
            break;
        }

        case 7:
            updateAnimation();
            break;

        case 8:
            this.frame = constants[1];
            break;

        case 9:
            // attackFrame is driven by the global tick; reaching frame constants[0] ends the
            // state.
            this.frame = attackFrame(GameLoop.tick);
            if (this.frame == constants[0])
                this.poseState = constants[8];
            break;

        default:
            break;
        }

        // Runs after every state that ended with break; the early returns above skip it.
        finishUpdate();

        // Only creatures with clockTicks are removed when dead, and only those with positive power
        // are handed to BaseTask.
        if (this.clockTicks && this.health <= 0)
        {
            World.activeList.removeElement(this);
            if (this.power > 0)
                BaseTask.register(this);
        }

        // Receives the state chosen during this tick, after all transitions above.
        reset((byte) constants[0], this.poseState);
    }
}
