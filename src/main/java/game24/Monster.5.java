/*
 * Advances one monster by one game tick. updateAi first decides from the per-kind templates table
 * whether the monster is processed at all. It then dispatches on state: falling with terrain
 * bounces, idling on a timer, chasing and striking the anchor Unit or owner tile, rising, dropping
 * back to spawnY, or handing the tick to followLeader, updateBehavior, updateMovement,
 * chooseAnimation or lookupFrame2. Every branch writes posX, posY, animFrame and timer, and most
 * transitions are made by assigning a state read from the static constants table. Once the switch
 * finishes, updateMovement2 runs, a dead monster with removeOnDeath is removed from
 * World.entities, and evict receives the resulting state.
 */
package game24;

/**
 * State 3 chases and attacks the target, state 2 waits idle.
 */
public final class Monster extends EffectList
{
    /**
     * Reset to constants[1] on entering states 2, 4, 5 and 6 and by the out-of-bounds reset in
     * state 1.
     */
    private int cooldownTimer;
    /**
     * Target tile used when animIndex equals constants[0]. Its column and row become the chase
     * target, and a close strike sets its hit flag instead of calling showDamage on a Unit.
     */
    private MapTile owner;
    public int posX;
    /**
     * A non-null value, like a non-null leader, makes state 3 hand the whole tick to followLeader
     * before any chase logic runs.
     */
    private Unit attachment;
    /**
     * While set, state 3 skips the horizontal and vertical steps toward the target and the glide
     * back to spawn. State 1 clears it every tick.
     */
    public boolean airborne;
    public Unit cell;
    /**
     * Shared delay added to lastAttackTime. The idle timers in state 2 only let a monster move on
     * once System.currentTimeMillis() has reached lastAttackTime plus this value.
     */
    private static long baseOffset;
    /**
     * Forwarded with attackY, unchanged, to every showDamage and Projectile2.spawn call. Strikes
     * carry these stored coordinates as well as the monster's own position.
     */
    public int attackX;
    /**
     * Chooses the chase target in state 3. A value of 0 means the anchor Unit's posX/posY,
     * constants[0] means the owner tile's column/row, and any other value leaves both target axes
     * at constants[1].
     */
    private int animIndex;
    /**
     * Selects the case run by the switch in updateAi. Only cases 1 to 9 have handling; any other
     * value passes straight through to updateMovement2, the removal check and evict.
     */
    public int state;
    /**
     * Index into the template palette (states 2 and 5) or into one row of frameData (state 3).
     * Each use wraps it back to constants[1] once it reaches the length of the array it indexes.
     */
    private int frameIndex;
    /**
     * Damage passed with the projectile that a non-aggressive monster fires at the anchor in state
     * 3. Aggressive ranged strikes pass altDamage instead.
     */
    public short damage;
    /**
     * When set and the state is not constants[12], the next updateAi call delivers the hit to the
     * anchor through showDamage before the switch. It then drops the anchor and resets the flag.
     */
    public boolean damagePending;
    public short altDamage;
    /**
     * Halved, it lifts several strike effects above posY.
     */
    public int spriteHeight;
    /**
     * When set, updateAi removes the monster from World.entities at the end of any tick in which
     * health is at or below zero.
     */
    private boolean removeOnDeath;
    /**
     * A non-null leader makes state 3 call followLeader instead of chasing.
     */
    private Monster leader;
    /**
     * Cleared by state 1. In state 3 the step toward the target requires both this and
     * blockedRight to be set, while the glide back to spawn requires both to be clear.
     */
    public boolean blockedLeft;
    /**
     * At or below zero, unless seed equals constants[2], this forces state to constants[0] before
     * the switch. The out-of-bounds reset refills it from getAnimation().maxHealth.
     */
    public int health;
    public boolean frozen;
    /**
     * Checked before Unit.getInstance(). When non-null, the level of its army's body decides how
     * baseSpeed drifts while falling. When null, the singleton Unit's army is consulted instead.
     */
    public static Unit blankTile;
    private int bodyOffset;
    /**
     * In state 1 it is the horizontal velocity added to posX every tick. In state 3 it is
     * incremented once per chase tick and acts as a counter that forces a strike once it passes
     * constants[54].
     */
    private int baseSpeed;
    /**
     * For kinds above constants[20], this switches states 2 and 3 to palette and frameData
     * animation. In state 3 it enables the melee strike and the per-width ranged effects, and it
     * is forwarded to showDamage and Projectile2.spawn.
     */
    public boolean aggressive;
    /**
     * Starts at constants[0]. Each chase tick sets it to constants[0] when posX is left of the
     * target and constants[2] otherwise. It scales projectile spawn offsets and is passed as the
     * flip byte in one Animation.addAt call.
     */
    public int facing = Monster.constants[0];
    /**
     * Home X. State 3 glides back toward spawnX/spawnY after a strike and abandons the approach
     * once posX strays more than the template type from spawnX. State 6 falls until posY reaches
     * spawnY.
     */
    public int spawnX;
    /**
     * Shared tuning table. Every state number, frame number, distance, divisor and effect id used
     * by updateAi is read from it by index.
     */
    private static int[] constants;
    /**
     * For the two kinds tested first in state 1, the monster stays still until more than 1200 ms
     * have passed since this time, then switches to state constants[1].
     */
    private long startTime;
    /**
     * Unit being chased when animIndex is 0. It supplies the target position and receives
     * showDamage. A delivered pending hit sets it to null, and three kinds are forced to state
     * constants[8] while it is null.
     */
    private Unit anchor;
    /**
     * Its remainder is added to the idle and rise thresholds, so two monsters of one kind with
     * different seeds leave those states on different ticks. A seed equal to constants[2] also
     * exempts a monster with no health from the forced state change.
     */
    public short seed;
    public int spawnY;
    public static SyncVector items;
    /**
     * Ticks left before state 1 may bounce off terrain again. A bounce sets it to constants[49],
     * and it is reduced by constants[0] each falling tick while positive.
     */
    private int cooldown;
    private static int sentinel;
    /**
     * When null and the template type is nonzero, updateAi returns after the visibility and anchor
     * checks, before any hit delivery or state handling.
     */
    private SyncVector animation;
    public int spriteWidth;
    /**
     * Index into templates. It is also compared against many constants entries to pick frames per
     * state.
     */
    public int kind;
    /**
     * Added to baseOffset to give the earliest System.currentTimeMillis() at which idle state 2
     * may switch to state constants[17].
     */
    private long lastAttackTime;
    /**
     * Image index chosen each tick. For a non-aggressive monster, the visibility test requires it
     * to be below the template's images length and to name a non-null image.
     */
    private int animFrame;
    public int attackY;
    public boolean stunned;
    /**
     * Non-negative values hand state 3 to updateBehavior. Only negative values run the chase and
     * strike code in updateAi.
     */
    private short alignment;
    /**
     * Per-state counter. It is the fall velocity in states 1 and 6 and an idle tick count in
     * states 2 and 4. In state 3 it is a phase flag: 0 means approaching the target and
     * constants[0] means returning to spawn.
     */
    private int timer;
    public boolean blockedRight;
    public int posY;
    /**
     * Per-kind sprite data indexed by kind. Its images, palette, frameData, type and kind fields
     * drive the visibility check, the frame choices, the leash width and the chase rules.
     */
    public static SpriteData[] templates;

    /**
     * Computes a visibility value, applies forced state changes (anchorless kinds, pending hit
     * delivery, zero health), runs the case for the current state, then calls updateMovement2,
     * removes the monster if it died with removeOnDeath, and calls evict. The visibility return,
     * the missing-animation return and the out-of-bounds reset in state 1 are the only exits that
     * skip the trailing steps.
     */
    public final void updateAi() {
        if (Monster.sentinel != Monster.sentinel) {
            int sentinelCopy = Monster.sentinel;
        }
        // Derived before anything else. A missing template, missing images, or, for a
        // non-aggressive monster, an out-of-range or null current image all give constants[1].
        // Otherwise the value is constants[0] when state is nonzero and constants[1] when it is
        // zero.
        int visible;
        if (Monster.templates[this.kind] == null) {
            visible = Monster.constants[1];
        }
        else if (Monster.templates[this.kind].images == null) {
            visible = Monster.constants[1];
        }
        else if (!this.aggressive) {
            if (this.animFrame >= Monster.templates[this.kind].images.length) {
                visible = Monster.constants[1];
            }
            else if (Monster.templates[this.kind].images[this.animFrame] == null) {
                visible = Monster.constants[1];
            }
            else {
                visible = this.state != 0 ? Monster.constants[0] : Monster.constants[1];
            }
        }
        else {
            visible = this.state != 0 ? Monster.constants[0] : Monster.constants[1];
        }
        // A zero result ends the tick here, before the switch, updateMovement2, the removal check
        // and evict. Which of the cases above lead here depends on the values stored at
        // constants[0] and constants[1].
        if (visible == 0) return;
        // For the three kinds listed, a null anchor forces state constants[8] before dispatch, so
        // this tick runs that case instead of the previous one.
        if (this.anchor == null && (this.kind == Monster.constants[3] || this.kind == Monster.constants[4] || this.kind == Monster.constants[5])) {
            this.state = Monster.constants[8];
        }
        // Templates with a nonzero type require the animation vector. Without it nothing further
        // happens this tick, not even the pending-hit delivery below.
        if (this.animation == null && Monster.templates[this.kind].type != 0) return;
        // A strike queued by an earlier tick lands here unless the state is constants[12]. The
        // anchor is set to null after showDamage, so a second pending flag cannot hit the same
        // Unit again. The flag is reset whether or not an anchor was present.
        if (this.state != Monster.constants[12] && this.damagePending) {
            if (this.anchor != null) {
                this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                this.anchor = null;
            }
            this.damagePending = (Monster.constants[1] != 0);
        }
        // Runs after the pending-hit check, so that check saw the state from the previous tick,
        // not the forced one.
        if (this.health <= 0 && this.seed != Monster.constants[2]) {
            this.state = Monster.constants[0];
        }
        switch (this.state) {
            case 1: {
                // The fall clears all five movement flags every tick, so none of them carries over
                // from another state into the fall or into the state that follows.
                this.stunned = (Monster.constants[1] != 0);
                this.airborne = (Monster.constants[1] != 0);
                this.frozen = (Monster.constants[1] != 0);
                this.blockedLeft = (Monster.constants[1] != 0);
                this.blockedRight = (Monster.constants[1] != 0);
                // These two kinds do not fall. They only wait until 1200 ms after startTime and
                // then switch to state constants[1], with timer, posX and posY untouched.
                if (this.kind == Monster.constants[13] || this.kind == Monster.constants[14]) {
                    if (System.currentTimeMillis() - this.startTime > 1200L) {
                        this.state = Monster.constants[1];
                    }
                    break;
                }
                // timer is increased by constants[0] and then added to posY, so posY moves by the
                // accumulated timer rather than a fixed step. If timer becomes 4 this tick, posY
                // grows by 4; next tick it grows by the next value of timer.
                this.timer += Monster.constants[0];
                this.posY += this.timer;
                // The army level of blankTile sets the rule for baseSpeed. Above constants[15],
                // every constants[16] frames a speed above constants[0] gets constants[17] added
                // and one below constants[2] gets it subtracted. Otherwise, every constants[18]
                // frames, constants[0] is moved the opposite way. Speeds inside that band are left
                // alone.
                if (Monster.blankTile != null) {
                    if (Monster.blankTile.army != null) {
                        if (Monster.blankTile.army.body.level > Monster.constants[15]) {
                            if (GameScreen.frameCounter % Monster.constants[16] == 0) {
                                if (this.baseSpeed > Monster.constants[0]) {
                                    this.baseSpeed += Monster.constants[17];
                                }
                                else if (this.baseSpeed < Monster.constants[2]) {
                                    this.baseSpeed -= Monster.constants[17];
                                }
                            }
                        }
                        else if (GameScreen.frameCounter % Monster.constants[18] == 0) {
                            if (this.baseSpeed > Monster.constants[0]) {
                                this.baseSpeed -= Monster.constants[0];
                            }
                            else if (this.baseSpeed < Monster.constants[2]) {
                                this.baseSpeed += Monster.constants[0];
                            }
                        }
                    }
                }
                else if (Unit.getInstance() != null && Unit.getInstance().army != null) {
                    // Same speed rule, driven by the singleton Unit's army, and used only when
                    // blankTile is null. If that Unit or its army is also null, baseSpeed keeps
                    // its value.
                    if (Unit.getInstance().army.body.level > Monster.constants[15]) {
                        if (GameScreen.frameCounter % Monster.constants[16] == 0) {
                            if (this.baseSpeed > Monster.constants[0]) {
                                this.baseSpeed += Monster.constants[17];
                            }
                            else if (this.baseSpeed < Monster.constants[2]) {
                                this.baseSpeed -= Monster.constants[17];
                            }
                        }
                    }
                    else if (GameScreen.frameCounter % Monster.constants[18] == 0) {
                        if (this.baseSpeed > Monster.constants[0]) {
                            this.baseSpeed -= Monster.constants[0];
                        }
                        else if (this.baseSpeed < Monster.constants[2]) {
                            this.baseSpeed += Monster.constants[0];
                        }
                    }
                }
                // The adjusted baseSpeed is this tick's horizontal step, applied after the
                // vertical step above.
                this.posX += this.baseSpeed;
                // The falling frame depends only on kind. Kinds not listed use constants[43] when
                // aggressive and constants[18] otherwise.
                if (this.kind == Monster.constants[19] || this.kind == Monster.constants[20]) {
                    this.animFrame = Monster.constants[44];
                }
                else if (this.kind == Monster.constants[3] || this.kind == Monster.constants[21] || this.kind == Monster.constants[6] || this.kind == Monster.constants[4] || this.kind == Monster.constants[22] || this.kind == Monster.constants[23]) {
                    this.animFrame = Monster.constants[46];
                }
                else if (this.kind == Monster.constants[24] || this.kind == Monster.constants[25] || this.kind == Monster.constants[26] || this.kind == Monster.constants[27] || this.kind == Monster.constants[28] || this.kind == Monster.constants[29] || this.kind == Monster.constants[30]) {
                    this.animFrame = Monster.constants[45];
                }
                else if (this.kind == Monster.constants[31] || this.kind == Monster.constants[32]) {
                    this.animFrame = Monster.constants[44];
                }
                else if (this.kind == Monster.constants[5]) {
                    this.animFrame = Monster.constants[8];
                }
                else if (this.kind == Monster.constants[33] || this.kind == Monster.constants[34] || this.kind == Monster.constants[35] || this.kind == Monster.constants[36] || this.kind == Monster.constants[37] || this.kind == Monster.constants[38] || this.kind == Monster.constants[39]) {
                    this.animFrame = Monster.constants[12];
                }
                else if (this.kind == Monster.constants[40]) {
                    this.animFrame = Monster.constants[16];
                }
                else if (this.kind == Monster.constants[41]) {
                    this.animFrame = Monster.constants[17];
                }
                else if (this.kind == Monster.constants[42]) {
                    this.animFrame = Monster.constants[43];
                }
                else if (this.aggressive) {
                    this.animFrame = Monster.constants[43];
                }
                else {
                    this.animFrame = Monster.constants[18];
                }
                // The World bounds are multiplied by constants[47] before comparison, so posX and
                // posY are on that scaled grid. Only the lower Y bound and both X bounds are
                // tested. After the reset the method returns, so updateMovement2, the removal
                // check and evict are skipped this tick.
                if (this.posY > World.boundsMaxY * Monster.constants[47] || this.posX < World.boundsMinX * Monster.constants[47] || this.posX > World.boundsMaxX * Monster.constants[47]) {
                    // left the world bounds: reset
                    this.timer = Monster.constants[1];
                    this.baseSpeed = Monster.constants[1];
                    this.posX = this.posY = Monster.constants[1];
                    this.health = this.getAnimation().maxHealth;
                    this.state = Monster.constants[1];
                    // Kinds below constants[3] rest on frame constants[1]. Higher kinds get a
                    // frame from idleFrame, based on the global frame counter.
                    if (this.kind < Monster.constants[3]) {
                        this.animFrame = Monster.constants[1];
                    }
                    else {
                        this.animFrame = idleFrame(GameScreen.frameCounter);
                    }
                    this.cooldownTimer = Monster.constants[1];
                    return;
                }
                // Touching a tile whose type has every bit of constants[18] set turns the fall
                // around. A timer above constants[45] is replaced by constants[48]; otherwise the
                // timer is negated. The cooldown stops another bounce for the next constants[49]
                // decrements.
                if (this.cooldown == 0 && (TileMap.tileTypeAt(this.posX, this.posY) & Monster.constants[18]) == Monster.constants[18]) {
                    this.timer = ((this.timer > Monster.constants[45]) ? Monster.constants[48] : (-this.timer));
                    this.cooldown = Monster.constants[49];
                }
                // The cooldown only counts down while positive, so it settles at 0 and the bounce
                // test above becomes active again.
                if (this.cooldown > 0) {
                    this.cooldown -= Monster.constants[0];
                }
                break;
            }
            case 2: {
                // In idle state 2, aggressive monsters of kinds above constants[20] cycle their
                // palette and wait. All others take the template-kind switch further down.
                this.cooldownTimer = Monster.constants[1];
                if (this.aggressive && this.kind > Monster.constants[20]) {
                    // Without a palette this branch does nothing, not even the timer increment, so
                    // the monster stays in state 2 for as long as the palette is missing.
                    if (Monster.templates[this.kind].palette != null) {
                        this.timer += Monster.constants[0];
                        // frameIndex advances once every constants[18] frames and wraps to
                        // constants[1] at the palette length, so the palette entries repeat in
                        // order.
                        if (GameScreen.frameCounter % Monster.constants[18] == 0) {
                            this.frameIndex += Monster.constants[0];
                        }
                        if (this.frameIndex >= Monster.templates[this.kind].palette.length) {
                            this.frameIndex = Monster.constants[1];
                        }
                        this.animFrame = Monster.templates[this.kind].palette[this.frameIndex];
                        // Both conditions must hold to move to state constants[17]: timer past
                        // constants[43] plus seed mod constants[43], and the clock at or after
                        // lastAttackTime plus baseOffset. A recent lastAttackTime therefore keeps
                        // the monster idle even with a full timer. timer restarts at constants[1]
                        // on leaving.
                        if (this.timer > Monster.constants[43] + this.seed % Monster.constants[43] && System.currentTimeMillis() - (this.lastAttackTime + Monster.baseOffset) >= 0L) {
                            this.state = Monster.constants[17];
                            this.timer = Monster.constants[1];
                        }
                    }
                    break;
                }
                // The switch is on the template's own kind field, not this.kind. Template kinds 0
                // to 3 share one idle path, 4 and 5 another, and any other template kind does
                // nothing in state 2.
                switch (Monster.templates[this.kind].kind) {
                    case 0:
                    case 1:
                    case 2:
                    case 3: {
                        // The idle frame is chosen by monster kind, and kinds not listed fall back
                        // to constants[1]. The chain is tested in order, so a kind appearing in
                        // two lists gets the first match.
                        if (this.kind == Monster.constants[19] || this.kind == Monster.constants[20]) {
                            this.animFrame = Monster.constants[0];
                        }
                        else if (this.kind == Monster.constants[31] || this.kind == Monster.constants[5] || this.kind == Monster.constants[21] || this.kind == Monster.constants[6] || this.kind == Monster.constants[4] || this.kind == Monster.constants[22] || this.kind == Monster.constants[25] || this.kind == Monster.constants[26] || this.kind == Monster.constants[32] || this.kind == Monster.constants[27]) {
                            this.animFrame = Monster.constants[0];
                        }
                        else if (this.kind == Monster.constants[3] || this.kind == Monster.constants[4]) {
                            this.animFrame = Monster.constants[44];
                        }
                        else if (this.kind == Monster.constants[42]) {
                            this.animFrame = Monster.constants[45];
                        }
                        else {
                            final int kind = this.kind;
                            this.animFrame = Monster.constants[1];
                        }
                        this.timer += Monster.constants[0];
                        // Same exit rule as the aggressive branch, except that timer is not reset
                        // here when the state changes.
                        if (this.timer > Monster.constants[43] + this.seed % Monster.constants[43] && System.currentTimeMillis() - (this.lastAttackTime + Monster.baseOffset) >= 0L) {
                            this.state = Monster.constants[17];
                        }
                        // Aggressive monsters replace the frame just chosen with a two-frame
                        // blink. The frame is constants[1] while the frame counter modulo
                        // constants[50] exceeds constants[0], and constants[0] otherwise.
                        if (this.aggressive) {
                            this.animFrame = ((GameScreen.frameCounter % Monster.constants[50] > Monster.constants[0]) ? Monster.constants[1] : Monster.constants[0]);
                        }
                        break;
                    }
                    case 4:
                    case 5: {
                        // Non-aggressive monsters below kind constants[3] blink on the frame
                        // counter modulo constants[45]. Higher kinds take their frame from
                        // waitFrame.
                        if (!this.aggressive) {
                            if (this.kind < Monster.constants[3]) {
                                this.animFrame = ((GameScreen.frameCounter % Monster.constants[45] > Monster.constants[0]) ? Monster.constants[1] : Monster.constants[0]);
                            }
                            else {
                                this.animFrame = waitFrame(GameScreen.frameCounter);
                            }
                        }
                        else {
                            // Shows the palette entry at the current frameIndex. This branch never
                            // advances frameIndex, so the entry shown is whatever another state
                            // left there.
                            this.animFrame = Monster.templates[this.kind].palette[this.frameIndex];
                        }
                        this.timer += Monster.constants[0];
                        // Unlike template kinds 0 to 3, there is no wall-clock check here. The
                        // monster leaves once timer exceeds seed mod constants[12], so a small
                        // remainder means it leaves almost at once.
                        if (this.timer > this.seed % Monster.constants[12]) {
                            this.state = Monster.constants[17];
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 3: {
                // Followers are handled by followLeader, and monsters with a non-negative
                // alignment by updateBehavior. Both skip all chase and strike code below.
                if (this.leader != null || this.attachment != null) {
                    this.followLeader();
                    break;
                }
                if (this.alignment >= 0) {
                    this.updateBehavior();
                    break;
                }
                // Aggressive monsters of high kinds that have frameData use a two-phase loop:
                // timer 0 plays an approach animation without moving, and timer constants[0]
                // glides back to spawn.
                if (this.aggressive && this.kind > Monster.constants[20]) {
                    if (Monster.templates[this.kind].frameData != null) {
                        if (this.timer == 0) {
                            // The target starts at constants[1] on both axes. It is replaced only
                            // for animIndex 0 (anchor position) or constants[0] (owner column and
                            // row).
                            int targetX = Monster.constants[1];
                            int targetY = Monster.constants[1];
                            if (this.animIndex == 0) {
                                targetX = this.anchor.posX;
                                targetY = this.anchor.posY;
                            }
                            else if (this.animIndex == Monster.constants[0]) {
                                targetX = this.owner.column;
                                targetY = this.owner.row;
                            }
                            if (GameScreen.frameCounter % Monster.constants[18] == 0) {
                                this.frameIndex += Monster.constants[0];
                            }
                            // When the target is far on both axes (X at least constants[51] and Y
                            // at least constants[43]), frameData row constants[0] plays; otherwise
                            // row constants[1] plays. Finishing either row sets timer to
                            // constants[0], so the next tick starts the return glide.
                            if (TrigUtil.abs(targetX - this.posX) >= Monster.constants[51] && TrigUtil.abs(targetY - this.posY) >= Monster.constants[43]) {
                                if (this.frameIndex >= Monster.templates[this.kind].frameData[Monster.constants[0]].length) {
                                    this.timer = Monster.constants[0];
                                    this.frameIndex = Monster.constants[1];
                                }
                                this.animFrame = Monster.templates[this.kind].frameData[Monster.constants[0]][this.frameIndex];
                                break;
                            }
                            if (this.frameIndex >= Monster.templates[this.kind].frameData[Monster.constants[1]].length) {
                                this.timer = Monster.constants[0];
                                this.frameIndex = Monster.constants[1];
                            }
                            this.animFrame = Monster.templates[this.kind].frameData[Monster.constants[1]][this.frameIndex];
                            break;
                        }
                        // While returning, each tick closes the gap to spawn by integer division
                        // by constants[45], unless the template kind is 0 or a movement flag is
                        // set. With spawnX 100, posX 40 and a divisor of 4, posX gains 15 to reach
                        // 55. Arrival within constants[17] on both axes selects state
                        // constants[18] and clears frameIndex, timer and baseSpeed.
                        if (this.timer == Monster.constants[0]) {
                            if (Monster.templates[this.kind].kind != 0 && !this.airborne && !this.blockedLeft && !this.blockedRight) {
                                this.posX += (this.spawnX - this.posX) / Monster.constants[45];
                                this.posY += (this.spawnY - this.posY) / Monster.constants[45];
                            }
                            if (TrigUtil.abs(this.spawnX - this.posX) < Monster.constants[17] && TrigUtil.abs(this.spawnY - this.posY) < Monster.constants[17]) {
                                this.state = Monster.constants[18];
                                this.frameIndex = Monster.constants[1];
                                this.timer = Monster.constants[1];
                                this.baseSpeed = Monster.constants[1];
                            }
                        }
                    }
                    break;
                }
                // For non-aggressive or low-kind chasers, the frame is first chosen by kind. Kinds
                // not listed alternate on the frame counter between constants[0] and one other
                // frame: constants[12] when the template kind equals constants[17], else
                // constants[1].
                if (this.kind == Monster.constants[19] || this.kind == Monster.constants[20]) {
                    this.animFrame = Monster.constants[44];
                }
                else if (this.kind == Monster.constants[21] || this.kind == Monster.constants[6] || this.kind == Monster.constants[4]) {
                    this.animFrame = Monster.constants[44];
                }
                else if (this.kind == Monster.constants[5]) {
                    this.animFrame = Monster.constants[46];
                }
                else if (this.kind == Monster.constants[22] || this.kind == Monster.constants[25] || this.kind == Monster.constants[26] || this.kind == Monster.constants[32] || this.kind == Monster.constants[31] || this.kind == Monster.constants[28] || this.kind == Monster.constants[29] || this.kind == Monster.constants[30] || this.kind == Monster.constants[7]) {
                    this.animFrame = Monster.constants[12];
                }
                else if (this.kind == Monster.constants[41]) {
                    this.animFrame = Monster.constants[45];
                }
                else if (this.kind == Monster.constants[40] || this.kind == Monster.constants[3] || this.kind == Monster.constants[5] || this.kind == Monster.constants[21] || this.kind == Monster.constants[4] || this.kind == Monster.constants[42]) {
                    this.animFrame = chaseFrame(GameScreen.frameCounter);
                }
                else {
                    this.animFrame = ((GameScreen.frameCounter % Monster.constants[45] > Monster.constants[0]) ? ((Monster.templates[this.kind].kind == Monster.constants[17]) ? Monster.constants[12] : Monster.constants[1]) : Monster.constants[0]);
                }
                // Approach phase. Any rule below that sets timer to constants[0] turns the next
                // tick into the return branch further down.
                if (this.timer == 0) {
                    int targetX = Monster.constants[1];
                    int targetY = Monster.constants[1];
                    if (this.animIndex == 0) {
                        targetX = this.anchor.posX;
                        targetY = this.anchor.posY;
                    }
                    else if (this.animIndex == Monster.constants[0]) {
                        targetX = this.owner.column;
                        targetY = this.owner.row;
                    }
                    // Close in X (below constants[47] or below constants[17]), or a template kind
                    // of 0, switches to the strike frame for the kind. The last fallback is
                    // constants[1] when the template has exactly constants[12] images, and
                    // constants[12] otherwise.
                    if (TrigUtil.abs(targetX - this.posX) < Monster.constants[47] || TrigUtil.abs(targetX - this.posX) < Monster.constants[17] || Monster.templates[this.kind].kind == 0) {
                        if (this.kind == Monster.constants[3] || this.kind == Monster.constants[21] || this.kind == Monster.constants[6] || this.kind == Monster.constants[4]) {
                            this.animFrame = Monster.constants[44];
                        }
                        else if (this.kind == Monster.constants[5]) {
                            this.animFrame = Monster.constants[46];
                        }
                        else if (this.kind == Monster.constants[22] || this.kind == Monster.constants[25] || this.kind == Monster.constants[26] || this.kind == Monster.constants[32] || this.kind == Monster.constants[31] || this.kind == Monster.constants[7]) {
                            this.animFrame = Monster.constants[12];
                        }
                        else if (this.kind == Monster.constants[40] || this.kind == Monster.constants[3] || this.kind == Monster.constants[4] || this.kind == Monster.constants[42]) {
                            this.animFrame = chaseFrame(GameScreen.frameCounter);
                        }
                        else {
                            this.animFrame = ((Monster.templates[this.kind].images.length == Monster.constants[12]) ? Monster.constants[1] : Monster.constants[12]);
                        }
                    }
                    // An aggressive monster this close in X also takes the image-count frame. The
                    // frameData selection just below then overwrites it.
                    if (this.aggressive && (TrigUtil.abs(targetX - this.posX) < Monster.constants[51] || TrigUtil.abs(targetX - this.posX) < Monster.constants[43] || Monster.templates[this.kind].kind == 0)) {
                        this.animFrame = ((Monster.templates[this.kind].images.length == Monster.constants[12]) ? Monster.constants[1] : Monster.constants[12]);
                    }
                    // Aggressive monsters take their frame from frameData on every tick.
                    // frameIndex advances on each call, without the frame-counter divider used in
                    // the aggressive branch above. The row is chosen by the same far-on-both-axes
                    // test.
                    if (this.aggressive) {
                        this.frameIndex += Monster.constants[0];
                        if (TrigUtil.abs(targetX - this.posX) >= Monster.constants[51] && TrigUtil.abs(targetY - this.posY) >= Monster.constants[43]) {
                            if (this.frameIndex >= Monster.templates[this.kind].frameData[Monster.constants[0]].length) {
                                this.frameIndex = Monster.constants[1];
                            }
                            this.animFrame = Monster.templates[this.kind].frameData[Monster.constants[0]][this.frameIndex];
                        }
                        else {
                            if (this.frameIndex >= Monster.templates[this.kind].frameData[Monster.constants[1]].length) {
                                this.frameIndex = Monster.constants[1];
                            }
                            this.animFrame = Monster.templates[this.kind].frameData[Monster.constants[1]][this.frameIndex];
                        }
                    }
                    // Reaching one of the three strike frames sets timer to constants[0]. That
                    // makes the strike condition below true on this same tick and sends the
                    // monster home on the next.
                    if (this.animFrame == Monster.constants[12] || this.animFrame == Monster.constants[44] || this.animFrame == Monster.constants[46]) {
                        this.timer = Monster.constants[0];
                    }
                    // The horizontal step moves posX by the gap to the target divided by
                    // constants[12]. It needs a nonzero template kind, airborne clear, and both
                    // blocked flags set.
                    if (Monster.templates[this.kind].kind != 0 && !this.airborne && this.blockedLeft && this.blockedRight) {
                        this.posX += (targetX - this.posX) / Monster.constants[12];
                    }
                    // Straying more than the template type from spawnX on either side ends the
                    // approach, so type works as the leash half-width. With spawnX 200 and type
                    // 50, posX above 250 or below 150 triggers the return.
                    if (this.posX > this.spawnX + Monster.templates[this.kind].type) {
                        this.timer = Monster.constants[0];
                    }
                    if (this.posX < this.spawnX - Monster.templates[this.kind].type) {
                        this.timer = Monster.constants[0];
                    }
                    // Template kinds constants[45] and constants[17] also close the vertical gap
                    // to the target, by integer division by constants[52], when not airborne.
                    if ((Monster.templates[this.kind].kind == Monster.constants[45] || Monster.templates[this.kind].kind == Monster.constants[17]) && !this.airborne) {
                        this.posY += (targetY - this.posY) / Monster.constants[52];
                    }
                    // Counts chase ticks. Once the count passes constants[54], the strike below
                    // fires even if the target was never reached.
                    this.baseSpeed += Monster.constants[0];
                    // The strike fires if any of these holds: an aggressive monster is within
                    // constants[51] in X and constants[53] in Y; the target is within
                    // constants[54] on both axes; the chase counter passed constants[54]; timer
                    // was already set by a strike frame or the leash; or frameIndex is
                    // constants[18] before the end of frameData row constants[1] for the two
                    // widths listed. Each strike sets timer, so the monster returns home
                    // afterwards.
                    if ((this.aggressive && TrigUtil.abs(targetX - this.posX) < Monster.constants[51] && TrigUtil.abs(targetY - this.posY) < Monster.constants[53]) || (TrigUtil.abs(targetX - this.posX) < Monster.constants[54] && TrigUtil.abs(targetY - this.posY) < Monster.constants[54]) || this.baseSpeed > Monster.constants[54] || this.timer == Monster.constants[0] || (Monster.templates != null && Monster.templates[this.kind].frameData != null && this.frameIndex == Monster.templates[this.kind].frameData[Monster.constants[1]].length - Monster.constants[18] && (this.getAnimation().width == Monster.constants[55] || this.getAnimation().width == Monster.constants[56]))) {
                        this.timer = Monster.constants[0];
                        // Strikes on the anchor Unit. getAnimation().width selects the attack
                        // style. Melee hits apply showDamage now; ranged styles either spawn a
                        // projectile or apply the hit together with their effects.
                        if (this.animIndex == 0) {
                            // Aggressive melee calls showDamage first, then places an effect
                            // chosen by width. For a side-dependent effect, addFixed is used when
                            // the anchor is right of the monster; otherwise addAt is used with the
                            // byte constants[2], the same value facing takes for that side.
                            if (this.aggressive && TrigUtil.abs(targetX - this.posX) < Monster.constants[51] && TrigUtil.abs(targetY - this.posY) < Monster.constants[53]) {
                                this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                this.damagePending = (Monster.constants[1] != 0);
                                if (this.getAnimation().width == Monster.constants[20]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[57], this.posX, this.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[57], this.posX, this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                }
                                else if (this.getAnimation().width == Monster.constants[19]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[58], this.posX, this.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[58], this.posX, this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                }
                                else if (this.getAnimation().width == Monster.constants[59]) {
                                    Animation.addAttached(Monster.constants[60], this.anchor, Monster.constants[12]);
                                }
                                else if (this.getAnimation().width == Monster.constants[61]) {
                                    // For this width, cameraLock is set only when the struck
                                    // anchor is the singleton Unit, but cameraFree is set in every
                                    // case. The later widths change both fields only for that
                                    // Unit.
                                    if (this.anchor == Unit.getInstance()) {
                                        World.cameraLock = Monster.constants[0];
                                    }
                                    World.cameraFree = Monster.constants[1];
                                    // Three copies of effect constants[62] are placed at the
                                    // anchor's X and constants[63] to each side, all at spawnY
                                    // plus one tile size rather than at the anchor's Y.
                                    Animation.addFixed(Monster.constants[62], this.anchor.posX, this.spawnY + TileMap.tileSize, Monster.constants[18]);
                                    Animation.addFixed(Monster.constants[62], this.anchor.posX - Monster.constants[63], this.spawnY + TileMap.tileSize, Monster.constants[18]);
                                    Animation.addFixed(Monster.constants[62], this.anchor.posX + Monster.constants[63], this.spawnY + TileMap.tileSize, Monster.constants[18]);
                                }
                                else if (this.getAnimation().width == Monster.constants[64]) {
                                    if (this.anchor == Unit.getInstance()) {
                                        World.cameraLock = Monster.constants[0];
                                        World.cameraFree = Monster.constants[1];
                                    }
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[65], this.posX, this.posY - this.spriteHeight / Monster.constants[18] + Monster.constants[17], Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addFixed(Monster.constants[66], this.posX, this.posY - this.spriteHeight / Monster.constants[18] + Monster.constants[17], Monster.constants[0]);
                                    }
                                    // A row of three effects is centred on the anchor, spaced
                                    // constants[63] apart, and raised by half of the anchor's
                                    // baseY.
                                    Animation.addFixed(Monster.constants[67], this.anchor.posX, this.anchor.posY - this.anchor.baseY / Monster.constants[18], Monster.constants[18]);
                                    Animation.addFixed(Monster.constants[67], this.anchor.posX - Monster.constants[63], this.anchor.posY - this.anchor.baseY / Monster.constants[18], Monster.constants[18]);
                                    Animation.addFixed(Monster.constants[67], this.anchor.posX + Monster.constants[63], this.anchor.posY - this.anchor.baseY / Monster.constants[18], Monster.constants[18]);
                                }
                                else if (this.getAnimation().width == Monster.constants[68]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[69], this.posX + this.spriteWidth / Monster.constants[18], this.posY - this.spriteHeight / Monster.constants[18] - Monster.constants[17], Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[69], this.posX - this.spriteWidth / Monster.constants[18], this.posY - this.spriteHeight / Monster.constants[18] - Monster.constants[17], Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                    Animation.addAttached(Monster.constants[70], this.anchor, Monster.constants[18]);
                                }
                                else if (this.getAnimation().width == Monster.constants[71]) {
                                    if (this.anchor == Unit.getInstance()) {
                                        World.cameraLock = Monster.constants[0];
                                        World.cameraFree = Monster.constants[1];
                                    }
                                    Animation.addAttached(Monster.constants[72], this.anchor, Monster.constants[18]);
                                }
                                else if (this.getAnimation().width == Monster.constants[73] || this.getAnimation().width == Monster.constants[74]) {
                                    if (this.anchor == Unit.getInstance()) {
                                        World.cameraLock = Monster.constants[0];
                                        World.cameraFree = Monster.constants[1];
                                    }
                                    Animation.addAttached(Monster.constants[93], this.anchor, Monster.constants[18]);
                                    Animation.addFixed(Monster.constants[94], this.anchor.posX - Monster.constants[63], this.anchor.posY - Monster.constants[63], Monster.constants[0]);
                                    Animation.addFixed(Monster.constants[94], this.anchor.posX + Monster.constants[63], this.anchor.posY - Monster.constants[63], Monster.constants[0]);
                                    Animation.addFixed(Monster.constants[94], this.anchor.posX - Monster.constants[52], this.anchor.posY, Monster.constants[18]);
                                    Animation.addFixed(Monster.constants[94], this.anchor.posX + Monster.constants[52], this.anchor.posY, Monster.constants[18]);
                                }
                                else if (this.getAnimation().width == Monster.constants[75] || this.getAnimation().width == Monster.constants[76]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[58], this.posX + this.spriteWidth / Monster.constants[18], this.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[58], this.posX - this.spriteWidth / Monster.constants[18], this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                    // facing is cast straight into the flip byte here. Because
                                    // facing is only updated at the end of the chase tick, this
                                    // effect uses the side chosen on the previous tick.
                                    Animation.addAt(Monster.constants[95], this.posX, this.posY, Monster.constants[0], (byte)this.facing);
                                    Animation.addAttached(Monster.constants[72], this.anchor, Monster.constants[0]);
                                }
                                else if (this.getAnimation().width == Monster.constants[77] || this.getAnimation().width == Monster.constants[78]) {
                                    if (this.anchor == Unit.getInstance()) {
                                        World.cameraLock = Monster.constants[0];
                                        World.cameraFree = Monster.constants[1];
                                    }
                                    Animation.addAttached(Monster.constants[93], this.anchor, Monster.constants[18]);
                                    Animation.addFixed(Monster.constants[94], this.anchor.posX - Monster.constants[63], this.anchor.posY - Monster.constants[63], Monster.constants[0]);
                                    Animation.addFixed(Monster.constants[94], this.anchor.posX + Monster.constants[63], this.anchor.posY - Monster.constants[63], Monster.constants[0]);
                                    Animation.addFixed(Monster.constants[94], this.anchor.posX - Monster.constants[52], this.anchor.posY, Monster.constants[18]);
                                    Animation.addFixed(Monster.constants[94], this.anchor.posX + Monster.constants[52], this.anchor.posY, Monster.constants[18]);
                                }
                                else if (this.getAnimation().width == Monster.constants[79]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[80], this.posX + this.spriteWidth / Monster.constants[18], this.posY - Monster.constants[17], Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[80], this.posX - this.spriteWidth / Monster.constants[18], this.posY - Monster.constants[17], Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                    Animation.addAttached(Monster.constants[72], this.anchor, Monster.constants[0]);
                                }
                                else if (this.getAnimation().width == Monster.constants[81] || this.getAnimation().width == Monster.constants[82]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[83], this.posX + this.spriteWidth / Monster.constants[18], this.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[83], this.posX - this.spriteWidth / Monster.constants[18], this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                    Animation.addAttached(Monster.constants[70], this.anchor, Monster.constants[0]);
                                }
                                else if (this.getAnimation().width == Monster.constants[56]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[83], this.posX + this.spriteWidth / Monster.constants[18], this.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[83], this.posX - this.spriteWidth / Monster.constants[18], this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                }
                                else if (this.getAnimation().width == Monster.constants[55]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[58], this.posX + this.spriteWidth / Monster.constants[18], this.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[58], this.posX - this.spriteWidth / Monster.constants[18], this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                }
                                else if (this.getAnimation().width == Monster.constants[84]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[85], this.posX + this.spriteWidth / Monster.constants[18], this.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[85], this.posX - this.spriteWidth / Monster.constants[18], this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                }
                                else if (this.getAnimation().width == Monster.constants[86]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[77], this.posX + this.spriteWidth / Monster.constants[18], this.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[77], this.posX - this.spriteWidth / Monster.constants[18], this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                }
                                else if (this.getAnimation().width == Monster.constants[87]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[57], this.posX + this.spriteWidth / Monster.constants[18], this.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[57], this.posX - this.spriteWidth / Monster.constants[18], this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                }
                                else if (this.getAnimation().width == Monster.constants[88]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[77], this.posX + this.spriteWidth / Monster.constants[18], this.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[77], this.posX - this.spriteWidth / Monster.constants[18], this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                }
                                else if (this.getAnimation().width == Monster.constants[89]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[90], this.posX + this.spriteWidth / Monster.constants[18], this.posY, Monster.constants[0]);
                                        Animation.addFixed(Monster.constants[91], this.anchor.posX, this.anchor.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[90], this.posX - this.spriteWidth / Monster.constants[18], this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                        Animation.addFixed(Monster.constants[91], this.anchor.posX, this.anchor.posY, Monster.constants[2]);
                                    }
                                }
                                else if (this.getAnimation().width == Monster.constants[92]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[90], this.posX + this.spriteWidth / Monster.constants[18], this.posY, Monster.constants[0]);
                                        Animation.addFixed(Monster.constants[31], this.anchor.posX, this.anchor.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[90], this.posX - this.spriteWidth / Monster.constants[18], this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                        Animation.addFixed(Monster.constants[31], this.anchor.posX, this.anchor.posY, Monster.constants[2]);
                                    }
                                }
                            }
                            else if (TrigUtil.abs(targetX - this.posX) >= Monster.constants[47] || TrigUtil.abs(targetY - this.posY) >= Monster.constants[53]) {
                                if (this.aggressive) {
                                    if (this.getAnimation().width == Monster.constants[20]) {
                                        if (this.anchor.posX > this.posX) {
                                            Animation.addFixed(Monster.constants[24], this.anchor.posX, this.anchor.posY, Monster.constants[0]);
                                        }
                                        else {
                                            Animation.addAt(Monster.constants[24], this.anchor.posX, this.anchor.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                        }
                                    }
                                    else if (this.getAnimation().width == Monster.constants[19]) {
                                        if (this.anchor.posX > this.posX) {
                                            Animation.addFixed(Monster.constants[4], this.anchor.posX, this.anchor.posY, Monster.constants[0]);
                                        }
                                        else {
                                            Animation.addAt(Monster.constants[4], this.anchor.posX, this.anchor.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                        }
                                    }
                                    else if (this.getAnimation().width == Monster.constants[59] || this.getAnimation().width == Monster.constants[61]) {
                                        // The projectile starts ahead of posX by (facing -
                                        // constants[0]) times constants[53] and above posY by
                                        // constants[52]. It carries altDamage, the width and the
                                        // stored attack coordinates toward the anchor.
                                        Projectile2.spawn(this.posX + (this.facing - Monster.constants[0]) * Monster.constants[53], this.posY - Monster.constants[52], this.aggressive, this.altDamage, this.getAnimation().width, this.attackX, this.attackY, this.anchor);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[64]) {
                                        Animation.addAttached(Monster.constants[96], this.anchor, Monster.constants[18]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[68]) {
                                        if (this.anchor == Unit.getInstance()) {
                                            World.cameraLock = Monster.constants[0];
                                            World.cameraFree = Monster.constants[1];
                                        }
                                        Animation.addAttached(Monster.constants[97], this.anchor, Monster.constants[18]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[71]) {
                                        Projectile2.spawn(this.posX + (this.facing - Monster.constants[0]) * Monster.constants[98], this.posY - Monster.constants[98], this.aggressive, this.altDamage, this.getAnimation().width, this.attackX, this.attackY, this.anchor);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[73] || this.getAnimation().width == Monster.constants[74]) {
                                        if (this.anchor == Unit.getInstance()) {
                                            World.cameraLock = Monster.constants[0];
                                            World.cameraFree = Monster.constants[1];
                                        }
                                        Animation.addAttached(Monster.constants[105], this.anchor, Monster.constants[18]);
                                        Animation.addFixed(Monster.constants[106], this.anchor.posX - Monster.constants[52], this.anchor.posY, Monster.constants[18]);
                                        Animation.addFixed(Monster.constants[106], this.anchor.posX + Monster.constants[52], this.anchor.posY, Monster.constants[18]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[75] || this.getAnimation().width == Monster.constants[76]) {
                                        if (this.anchor == Unit.getInstance()) {
                                            World.cameraLock = Monster.constants[0];
                                            World.cameraFree = Monster.constants[1];
                                        }
                                        Animation.addAttached(Monster.constants[104], this.anchor, Monster.constants[0]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[77] || this.getAnimation().width == Monster.constants[78]) {
                                        Projectile2.spawn(this.posX + (this.facing - Monster.constants[0]) * Monster.constants[53], this.posY - Monster.constants[52], this.aggressive, this.altDamage, this.getAnimation().width, this.attackX, this.attackY, this.anchor);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[79]) {
                                        Animation.addAttached(Monster.constants[99], this.anchor, Monster.constants[18]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[81] || this.getAnimation().width == Monster.constants[82]) {
                                        Animation.addAttached(Monster.constants[103], this.anchor, Monster.constants[0]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[56]) {
                                        Animation.addFixed(Monster.constants[93], this.anchor.posX + Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addFixed(Monster.constants[93], this.anchor.posX - Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addAttached(Monster.constants[93], this.anchor, Monster.constants[0]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[55]) {
                                        Animation.addFixed(Monster.constants[100], this.anchor.posX + Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addFixed(Monster.constants[100], this.anchor.posX - Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addAttached(Monster.constants[100], this.anchor, Monster.constants[0]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[84]) {
                                        Animation.addFixed(Monster.constants[57], this.anchor.posX + Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addFixed(Monster.constants[57], this.anchor.posX - Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addAttached(Monster.constants[57], this.anchor, Monster.constants[0]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[86]) {
                                        Animation.addFixed(Monster.constants[85], this.anchor.posX + Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addFixed(Monster.constants[85], this.anchor.posX - Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addAttached(Monster.constants[85], this.anchor, Monster.constants[0]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[87]) {
                                        Animation.addFixed(Monster.constants[77], this.anchor.posX + Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addFixed(Monster.constants[77], this.anchor.posX - Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addAttached(Monster.constants[77], this.anchor, Monster.constants[0]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[88]) {
                                        Animation.addFixed(Monster.constants[58], this.anchor.posX + Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addFixed(Monster.constants[58], this.anchor.posX - Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addAttached(Monster.constants[58], this.anchor, Monster.constants[0]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[89]) {
                                        Animation.addFixed(Monster.constants[101], this.anchor.posX + Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addFixed(Monster.constants[101], this.anchor.posX - Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addAttached(Monster.constants[101], this.anchor, Monster.constants[0]);
                                        Animation.addAttached(Monster.constants[91], this.anchor, Monster.constants[0]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[92]) {
                                        Animation.addFixed(Monster.constants[102], this.anchor.posX + Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addFixed(Monster.constants[102], this.anchor.posX - Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addAttached(Monster.constants[102], this.anchor, Monster.constants[0]);
                                        Animation.addAttached(Monster.constants[31], this.anchor, Monster.constants[0]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                }
                                else {
                                    // The non-aggressive projectile starts constants[17] left of
                                    // posX and is shifted vertically by facing times
                                    // constants[43], rather than horizontally.
                                    Projectile2.spawn(this.posX - Monster.constants[17], this.posY + this.facing * Monster.constants[43], this.aggressive, this.damage, this.getAnimation().width, this.attackX, this.attackY, this.anchor);
                                }
                                // damagePending is set again after any style has run, so this
                                // assignment decides the final flag whatever the branch set.
                                this.damagePending = (Monster.constants[1] != 0);
                            }
                            else {
                                // Close, but not an aggressive melee hit: the anchor takes
                                // showDamage directly, with no effect placed.
                                this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                this.damagePending = (Monster.constants[1] != 0);
                            }
                        }
                        else if (this.animIndex == Monster.constants[0]) {
                            // For the owner tile, a target within constants[47] in X and
                            // constants[53] in Y only sets the tile's hit flag. Otherwise a
                            // projectile aimed at the owner is spawned, raised a further
                            // constants[52] when aggressive.
                            if (TrigUtil.abs(targetX - this.posX) < Monster.constants[47] && TrigUtil.abs(targetY - this.posY) < Monster.constants[53]) {
                                this.owner.hit = (Monster.constants[0] != 0);
                            }
                            else if (this.aggressive) {
                                Projectile2.spawn(this.posX - Monster.constants[17], this.posY + this.facing * Monster.constants[43] - Monster.constants[52], this.owner);
                            }
                            else {
                                Projectile2.spawn(this.posX - Monster.constants[17], this.posY + this.facing * Monster.constants[43], this.owner);
                            }
                            this.damagePending = (Monster.constants[1] != 0);
                        }
                    }
                    // Updated after the strike, so any effects placed this tick used the facing
                    // from the previous tick.
                    this.facing = ((this.posX < targetX) ? Monster.constants[0] : Monster.constants[2]);
                    break;
                }
                // Return glide for chasers outside the aggressive frameData branch. It uses the
                // same divisor and arrival test, except that frameIndex is kept on arrival.
                if (this.timer == Monster.constants[0]) {
                    if (Monster.templates[this.kind].kind != 0 && !this.airborne && !this.blockedLeft && !this.blockedRight) {
                        this.posX += (this.spawnX - this.posX) / Monster.constants[45];
                        this.posY += (this.spawnY - this.posY) / Monster.constants[45];
                    }
                    if (TrigUtil.abs(this.spawnX - this.posX) < Monster.constants[17] && TrigUtil.abs(this.spawnY - this.posY) < Monster.constants[17]) {
                        this.state = Monster.constants[18];
                        this.timer = Monster.constants[1];
                        this.baseSpeed = Monster.constants[1];
                    }
                }
                break;
            }
            case 4: {
                // State 4 shows frame constants[1] and waits until timer passes constants[63] plus
                // seed mod constants[17]. It then subtracts constants[18] from posY, selects state
                // constants[17] and clears timer.
                this.cooldownTimer = Monster.constants[1];
                this.animFrame = Monster.constants[1];
                this.timer += Monster.constants[0];
                if (this.timer > Monster.constants[63] + this.seed % Monster.constants[17]) {
                    this.posY -= Monster.constants[18];
                    this.state = Monster.constants[17];
                    this.timer = Monster.constants[1];
                }
                break;
            }
            case 5: {
                // Aggressive monsters advance frameIndex every constants[45] frames and wrap after
                // the last palette entry. Any exception thrown while reading the template or
                // palette is caught, so the cooldown reset and updateMovement still run.
                try {
                    if (GameScreen.frameCounter % Monster.constants[45] == 0 && this.aggressive) {
                        this.frameIndex += Monster.constants[0];
                        if (this.frameIndex > Monster.templates[this.kind].palette.length - Monster.constants[0]) {
                            this.frameIndex = Monster.constants[1];
                        }
                    }
                }
                catch (Exception ex) {}
                this.cooldownTimer = Monster.constants[1];
                // All motion in state 5 comes from updateMovement. Nothing here changes the state.
                this.updateMovement();
                break;
            }
            case 6: {
                this.cooldownTimer = Monster.constants[1];
                // Falls with the same accelerating timer as state 1, but without bounds or terrain
                // checks. Once posY reaches spawnY it is clamped there, timer is cleared, and
                // state constants[17] is selected.
                this.timer += Monster.constants[0];
                this.posY += this.timer;
                if (this.posY >= this.spawnY) {
                    this.posY = this.spawnY;
                    this.timer = Monster.constants[1];
                    this.state = Monster.constants[17];
                }
                break;
            }
            case 7: {
                // State 7 leaves the whole tick, frame and state included, to chooseAnimation.
                this.chooseAnimation();
                break;
            }
            case 8: {
                // State 8 only holds frame constants[1]. No case in this switch moves a monster
                // out of it.
                this.animFrame = Monster.constants[1];
                break;
            }
            case 9: {
                // State 9 shows whatever lookupFrame2 returns for the frame counter and switches
                // to state constants[8] as soon as that value equals constants[0].
                this.animFrame = this.lookupFrame2(GameScreen.frameCounter);
                if (this.animFrame == Monster.constants[0]) {
                    this.state = Monster.constants[8];
                }
                break;
            }
            default:
                break;
        }
        // Runs for every state that reaches the end of the switch, including states 3, 7 and 9
        // after their delegated or frame-only work.
        this.updateMovement2();
        // Removal comes after movement, so a monster that died this tick still gets its final
        // updateMovement2 call. BaseTask.handleDefeat is called only for those with a positive
        // altDamage.
        if (this.removeOnDeath && this.health <= 0) {
            World.entities.removeElement(this);
            if (this.altDamage > 0) {
                BaseTask.handleDefeat(this);
            }
        }
        // evict receives the state as it stands after all of this tick's forced changes and
        // transitions, together with the byte constants[0].
        this.evict((byte)Monster.constants[0], this.state);
    }
}
