/*
 * Runs one frame of a map actor's state machine, driven by the per-kind data in brushes and by the
 * shared constants table. tick first checks that the actor can act at all: its brush and images
 * must exist and action must be nonzero. It then delivers any hit still owed to anchor and
 * branches on action to update position, frame, phase and velocity. Afterwards it always calls
 * moveTowardTarget, may remove the actor from World.actors, and finishes with sweepAll. Each
 * branch writes the next state into action, so one tick's result picks the next tick's branch. In
 * action 3 the strike is resolved by getKindInfo().seed, which chooses the SpriteEffect visuals,
 * Missile launches, world shake and applyHit calls on anchor.
 */
package game23;

/**
 * Calls such as getKindInfo, altByteAt, byteAt, lookupFrame, kindValue, updateMovement,
 * chooseAnimation, updatePhase, updateSpecialAttack, moveTowardTarget and sweepAll have no
 * qualifier and there are no imports, so they resolve through EntryManager's hierarchy.
 */
public final class Actor extends EntryManager
{
  
  /**
   * Integer table that every comparison, assignment, divisor and timing modulus in tick reads by
   * index instead of a literal. One index always gives the same value, so editing an entry changes
   * every branch that reads it. It must be filled before the first Actor is constructed, because
   * the direction2 initializer reads index 0 and would throw a NullPointerException otherwise.
   */
  private static int[] constants;
  /**
   * Per-kind data shared by all actors and indexed by kind. tick skips a null slot or a slot with
   * null images. The branches below read tileIds, frameData, range and version from the slot;
   * frameData is null-checked only on the flipped approach path, and tileIds only on the flipped
   * wait path.
   */
  public static LevelData[] brushes;
  /**
   * Reference unit whose profile speed decides how velocity changes in action 1. When it is null,
   * Unit.getInstance() is consulted instead.
   */
  public static Unit defaultLayer;
  public boolean crouching;
  public static SyncVector difficulty;
  /**
   * Offset added to attackStartTime in action 2's wait test. The wait can end only once
   * System.currentTimeMillis() has reached attackStartTime + seed.
   */
  private static long seed;
  /**
   * Only a negative value lets action 3 run the built-in approach-and-strike code. Any other value
   * hands the action to updateSpecialAttack, provided neither followTarget nor target is set.
   */
  private short attackType;
  /**
   * Index into brushes[kind].images. If an assignment leaves it out of range or pointing at a null
   * image, the next tick does nothing for an unflipped actor, because the gate at the top of tick
   * checks exactly this. Flipped actors take this value from tileIds or frameData instead.
   */
  private int frame;
  public int height;
  /**
   * A single cursor shared by actions 2, 3 and 5 over tileIds and both frameData rows. Each use
   * wraps it back to constants[1] once it reaches the length of the array being read, which keeps
   * it valid after a switch to a shorter row.
   */
  private int frameIndex;
  public Unit attackTarget;
  public boolean frozen;
  private static int guard;
  private int cycleIndex;
  /**
   * Passed as the direction argument to Missile.launch only by the unflipped ranged strike;
   * flipped strikes pass direction instead.
   */
  public short power;
  /**
   * Horizontal offset that places strike effects in front of the actor: anchorX / constants[18] is
   * added to posX when the anchor is to the right and subtracted when it is to the left.
   */
  public int anchorX;
  /**
   * Rest position. Action 6 stops falling at homeY, action 3 returns to (homeX, homeY) after a
   * strike, and brushes[kind].range is measured from homeX.
   */
  public int homeX;
  public int homeY;
  public int posY;
  /**
   * When this or target is non-null, action 3 skips its own logic and calls updatePhase.
   */
  private Actor followTarget;
  /**
   * Selects the alternate animation path. Flipped actors take frames from tileIds and frameData,
   * skip the image-bounds check in the tick gate, and use the constants[51] and constants[43]
   * distances to decide a strike.
   */
  public boolean flipped;
  
  
  /**
   * Facing sign. Action 3 sets it to constants[0] when the goal is right of posX and to
   * constants[2] otherwise. It offsets missile launch points and is cast to a byte direction for
   * one spawnDirected call.
   */
  public int direction2 = constants[0];
  

  
  /**
   * Passed to Missile.launch by flipped ranged strikes. After the actor is removed, a positive
   * value also triggers Task2.handleRemoved.
   */
  public short direction;
  /**
   * Goal used when animIndex equals constants[0]. Action 3 aims at its x and y, sets reached when
   * close, and otherwise fires Missile.launchAt at it.
   */
  private Hint animation;
  /**
   * tick's main body runs only when this is non-null or the brush's range is zero.
   */
  private SyncVector buffer;
  
  /**
   * Chooses the action 3 goal: 0 aims at anchor and constants[0] aims at animation. Any other
   * value leaves both goal coordinates at constants[1].
   */
  private int animIndex;
  public boolean attacking;
  /**
   * Unit that receives applyHit. It is cleared after a pending hit is delivered at the start of
   * tick. Its position is read without a null check when animIndex is 0, and three kinds are
   * forced into action constants[8] whenever it is null.
   */
  private Unit anchor;
  /**
   * Per-action counter. In actions 1 and 6 it is a vertical speed that grows each tick. In actions
   * 2 and 4 it counts elapsed ticks. In action 3 it is a mode, where 0 means approaching and
   * constants[0] means returning home.
   */
  private int phase;

  /**
   * Mixed into wait lengths with a modulus, so actors of the same kind created together do not
   * change state on the same tick. The value constants[2] also exempts an actor from the cellCount
   * override.
   */
  public short id;
  /**
   * When this is at or below zero and id is not constants[2], action is forced to constants[0]
   * before the switch. Together with dead2 it also decides removal. It is refilled from
   * getKindInfo().cellCount when the actor leaves the map.
   */
  public int cellCount;
  public int posX;
  
  
  private Unit target;
  /**
   * Selector for the state switch. Each branch writes the next state here. A value of 0 makes the
   * tick gate skip everything.
   */
  public int action;
  /**
   * Marks a hit still owed to anchor. When action is anything but constants[12] and this is set,
   * tick delivers the hit once before the switch.
   */
  public boolean active2;
  public boolean dead;
  private boolean dead2;
  
  
  public boolean checked;
  
  /**
   * Index into brushes, and the key compared against many constants entries to choose frames. It
   * must be less than brushes.length, or every tick throws an ArrayIndexOutOfBoundsException at
   * the gate.
   */
  public int kind;
  
  /**
   * Passed unchanged to applyHit and Missile.launch; tick itself never changes them.
   */
  public int targetX;
  public int targetY;
  
  /**
   * Horizontal speed added to posX in action 1. In action 3 it counts approach ticks, and once it
   * exceeds constants[54] the strike fires even if the goal was not reached.
   */
  private int velocity;
  /**
   * Start of the 1200 ms timeout used by the two kinds that action 1 handles first.
   */
  private long createdTime;
  private long attackStartTime;
  private int animStep;
  /**
   * Ticks left before action 1 may bounce again. While it is positive the solid-tile test is
   * skipped, so an actor still overlapping the same tile does not reverse phase on every tick.
   */
  private int bounceCooldown;
  
  
  
  /**
   * One frame of the state machine. The order is gate, pending hit, cellCount override, state
   * switch, moveTowardTarget, removal and then sweepAll. The out-of-bounds reset in action 1
   * returns early and skips everything after the switch.
   */
  public final void tick()
  {
    if (Actor.guard != Actor.guard)
    {
      int guardCopy = Actor.guard;
    }
    int shouldAct;
    // shouldAct ends up as constants[0] only when the brush and its images exist and action is
    // nonzero. For an unflipped actor, frame must also index a non-null image. Flipped actors skip
    // that check because their frames come from tileIds or frameData instead.
    if (Actor.brushes[this.kind] == null)
      shouldAct = constants[1];
    else if (Actor.brushes[this.kind].images == null)
      shouldAct = constants[1];
    else if (!this.flipped)
      if (this.frame >= Actor.brushes[this.kind].images.length)
        shouldAct = constants[1];
      else if (Actor.brushes[this.kind].images[this.frame] == null)
        shouldAct = constants[1];
      else
        shouldAct = this.action != 0 ? constants[0] : constants[1];
    else
      shouldAct = this.action != 0 ? constants[0] : constants[1];
    if (shouldAct != 0)
    {
      // Without an anchor, three kinds are pushed into action constants[8] every tick. That case
      // only resets frame, so these kinds hold still until an anchor is assigned.
      if (this.anchor == null)
      {
        if (this.kind == constants[3] || this.kind == constants[4] || this.kind == constants[5])
          this.action = constants[8];
      }
  
      // A brush with range 0 runs even without buffer; otherwise a null buffer freezes the actor
      // apart from the action override just above.
      if (this.buffer != null || Actor.brushes[this.kind].range == 0)
      {
        // A hit still owed to anchor is delivered once, then anchor is cleared so this path cannot
        // hit it again. The delivery waits while action equals constants[12].
        if (this.action != constants[12] && this.active2)
        {
          if (this.anchor != null)
          {
            this.anchor.applyHit(this.targetX, this.targetY, this.flipped, getKindInfo().seed);
            this.anchor = null;
          }
          // active2 takes the same value that every strike path below writes after calling
          // applyHit.
          this.active2 = constants[1] != 0;
        }
        // Running out of cells forces action constants[0] before the switch, so the new state
        // already takes effect on this tick.
        if (this.cellCount <= 0 && this.id != constants[2]) this.action = constants[0];
        // Case labels are literals, while the assignments use constants entries. A branch
        // therefore hands over to a given case only when the entry it writes equals that case's
        // label.
        switch (this.action)
        {
          case 1:
            // Starting this action clears all five posture flags. That later decides whether the
            // return-home and chase steps in action 3 move the actor.
            this.attacking = constants[1] != 0;
            this.frozen = constants[1] != 0;
            this.checked = constants[1] != 0;
            this.dead = constants[1] != 0;
            this.crouching = constants[1] != 0;

            // These two kinds do no motion here. They only wait until 1200 ms have passed since
            // createdTime and then switch to action constants[1].
            if ((this.kind == constants[13]) || (this.kind == constants[14])) {
              if (System.currentTimeMillis() - this.createdTime > 1200) {
                this.action = constants[1];
              }
              break;
            }

            // phase grows by constants[0] every tick and is added to posY, so vertical motion
            // accelerates. After n ticks from phase 0, phase is n·constants[0] and posY has moved
            // by constants[0]·n(n+1)/2.
            this.phase += constants[0];
            this.posY += this.phase;
            if (Actor.defaultLayer != null) {
              if (Actor.defaultLayer.profile != null) {
                // With a fast reference unit (speed above constants[15]), every constants[16]-th
                // frame a velocity outside the band [constants[2], constants[0]] gets
                // constants[17] added on the high side or subtracted on the low side. Otherwise,
                // every constants[18]-th frame it is moved by constants[0] back toward the band. A
                // velocity inside the band never changes.
                if (Actor.defaultLayer.profile.stats.speed > constants[15]) {
                  if (GameScreen.frameCounter % constants[16] == 0) {
                    if (this.velocity > constants[0]) {
                      this.velocity += constants[17];
                    }
                    else if (this.velocity < constants[2])
                      this.velocity -= constants[17];
                  }
                }
                else if (GameScreen.frameCounter % constants[18] == 0)
                  if (this.velocity > constants[0])
                    this.velocity -= constants[0];
                  else if (this.velocity < constants[2])
                    this.velocity += constants[0];
              }

            }
            else if (Unit.getInstance() != null) {
              // Same rule as the defaultLayer block, applied to Unit.getInstance(). The two blocks
              // mirror each other, so a change to one belongs in both. With no reference unit or
              // no profile, velocity stays as it is.
              if (Unit.getInstance().profile != null) {
                if (Unit.getInstance().profile.stats.speed > constants[15]) {
                  if (GameScreen.frameCounter % constants[16] == 0) {
                    if (this.velocity > constants[0]) {
                      this.velocity += constants[17];
                    }
                    else if (this.velocity < constants[2])
                      this.velocity -= constants[17];
                  }
                }
                else if (GameScreen.frameCounter % constants[18] == 0)
                  if (this.velocity > constants[0])
                    this.velocity -= constants[0];
                  else if (this.velocity < constants[2])
                    this.velocity += constants[0];
              }

            }

            // Horizontal drift uses the velocity after this tick's adjustment.
            this.posX += this.velocity;

            // Chooses a fixed frame per kind while this action runs. Kinds not listed get
            // constants[43] when flipped and constants[18] otherwise.
            if ((this.kind == constants[19]) || (this.kind == constants[20])) {
              this.frame = constants[44];
            }
            else if ((this.kind == constants[3]) || (this.kind == constants[21]) || (this.kind == constants[6]) || (this.kind == constants[4]))
              this.frame = constants[46];
            else if ((this.kind == constants[22]) || (this.kind == constants[23])) {
              this.frame = constants[46];
            }
            else if ((this.kind == constants[24]) || (this.kind == constants[25]) || (this.kind == constants[26]) || (this.kind == constants[27]) || (this.kind == constants[28]) || (this.kind == constants[29]) || (this.kind == constants[30])) {
              this.frame = constants[45];
            }
            else if ((this.kind == constants[31]) || (this.kind == constants[32])) {
              this.frame = constants[44];
            }
            else if (this.kind == constants[5]) {
              this.frame = constants[8];
            }
            else if ((this.kind == constants[33]) || (this.kind == constants[34]) || (this.kind == constants[35]) || (this.kind == constants[36]) || (this.kind == constants[37]) || (this.kind == constants[38]) || (this.kind == constants[39])) {
              this.frame = constants[12];
            }
            else if (this.kind == constants[40]) {
              this.frame = constants[16];	
            }
            else if (this.kind == constants[41]) {
              this.frame = constants[17];
            }
            else if (this.kind == constants[42]) {
              this.frame = constants[43];
            }
            else
              this.frame = this.flipped ? constants[43] : constants[18];
            // Reset once the actor has left the map bounds
            if ((this.posY > World.maxRow * constants[47]) || (this.posX < World.minCol * constants[47]) || (this.posX > World.maxCol * constants[47]))
            {
              // Every motion field goes back to constants[1] and cellCount is refilled, so the
              // actor starts over. The return skips moveTowardTarget, removal and sweepAll for
              // this tick.
              this.phase = constants[1];
              this.velocity = constants[1];
              this.posX = (this.posY = constants[1]);
              this.cellCount = getKindInfo().cellCount;
              this.action = constants[1];
              // Kinds below constants[3] restart at frame constants[1]. Others get their frame
              // from altByteAt keyed by GameScreen.frameCounter, so their starting frame depends
              // on the tick of the reset.
              if (this.kind < constants[3])
                this.frame = constants[1];
              else
                this.frame = altByteAt(GameScreen.frameCounter);
              this.animStep = constants[1];
              return;
            }

            // Bounce off a solid tile, then wait before the next bounce
            if (this.bounceCooldown == 0)
              if ((TileMap.tileIdAt(this.posX, this.posY) & constants[18]) == constants[18])
              {
                // A phase above constants[45] is replaced with constants[48]. A smaller phase has
                // its sign flipped and rebounds at the same speed; for example, a phase of 3 (if
                // not above constants[45]) becomes -3.
                this.phase = (this.phase > constants[45] ? constants[48] : -this.phase);
                // The cooldown starts at constants[49] and drops by constants[0] per tick, so the
                // tile is ignored until it runs out.
                this.bounceCooldown = constants[49];
              }

            if (this.bounceCooldown > 0)
              this.bounceCooldown -= constants[0];
  
            break;
          case 6:
            // Falls with the same accelerating phase as action 1 until posY reaches homeY. posY is
            // then clamped so it never passes homeY, phase is cleared, and the actor moves to
            // action constants[17].
            this.animStep = constants[1];
            this.phase += constants[0];
            this.posY += this.phase;
            if (this.posY >= this.homeY) {
              this.posY = this.homeY;
              this.phase = constants[1];
              this.action = constants[17];
            }
  
            break;
          case 5:
            try {
              // Flipped actors step frameIndex every constants[45]-th frame and wrap to
              // constants[1] past the end of tileIds. Any exception here, such as a brush without
              // tileIds, is caught and ignored, so updateMovement still runs.
              if (GameScreen.frameCounter % constants[45] == 0)
              {
                if (this.flipped) {
                  this.frameIndex += constants[0];
                  if (this.frameIndex > brushes[this.kind].tileIds.length - constants[0]) this.frameIndex = constants[1];
                }
              }
            }
            catch (Exception e) {
            }
            this.animStep = constants[1];
  
            updateMovement();
  
            break;
          case 7:
            // All logic for this state is in chooseAnimation; tick only continues to the shared
            // steps afterwards.
            chooseAnimation();
  
            break;
          case 8:
            this.frame = constants[1];
            break;
          case 9:
            // lookupFrame derives the frame from the frame counter. When it yields constants[0],
            // the sequence ends and the actor switches to action constants[8].
            this.frame = lookupFrame(GameScreen.frameCounter);
            if (this.frame == constants[0])
              this.action = constants[8];
            break;
          case 2:
            this.animStep = constants[1];
            // Unflipped actors, and flipped kinds up to constants[20], choose frames by brush
            // version. Other flipped actors cycle tileIds in the else branch below, and do nothing
            // if tileIds is null.
            if ((!this.flipped) || (this.kind <= constants[20])) {
              // Versions outside 0 to 5 match no case, so neither the frame nor action changes and
              // the actor stays in this state.
              switch (brushes[this.kind].version)

              {
                case 0: case 1: case 2: case 3:
                  if ((this.kind == constants[19]) || (this.kind == constants[20])) {
                    this.frame = constants[0];
                  }
                  else if ((this.kind == constants[31]) || (this.kind == constants[5]) || (this.kind == constants[21]) || (this.kind == constants[6]) || (this.kind == constants[4]) || (this.kind == constants[22]) || (this.kind == constants[25]) || (this.kind == constants[26]) || (this.kind == constants[32]) || (this.kind == constants[27]))
                  {
                    this.frame = constants[0];
                  }
                  else if ((this.kind == constants[3]) || (this.kind == constants[4])) {
                    this.frame = 
                    constants[44];
                  }
                  else if (this.kind == constants[42])
                    this.frame = constants[45];
                  else this.frame = constants[1];
                  // The wait ends only after phase passes constants[43] + id % constants[43] and
                  // the clock has reached attackStartTime + seed. For example, id 7 with a modulus
                  // of 5 adds 2 to the threshold. Phase is not cleared on this path.
                  this.phase += constants[0];
                  if (this.phase > constants[43] + this.id % constants[43])
                    if (System.currentTimeMillis() - (this.attackStartTime + Actor.seed) >= 0)
                      this.action = constants[17];
                  if (this.flipped) {
                    // Flipped actors that reach this point ignore the per-kind frame above and
                    // blink between constants[1] and constants[0] using the frame counter modulo
                    // constants[50].
                    this.frame = ((GameScreen.frameCounter % constants[50] > constants[0]) ? constants[1] : constants[0]);
                  }
                  break;
                case 4:
                case 5:
                  if (!this.flipped) {
                    // Kinds below constants[3] blink every constants[45] frames. Others get their
                    // frame from byteAt keyed by the frame counter, and flipped actors reuse the
                    // frameIndex that action 5 advances.
                    if (this.kind < constants[3])
                      this.frame = ((GameScreen.frameCounter % constants[45] > constants[0]) ? constants[1] : constants[0]);
                    else
                      this.frame = byteAt(GameScreen.frameCounter);
                  }
                  else {
                    this.frame = brushes[this.kind].tileIds[this.frameIndex];
                  }
                  this.phase += constants[0];
                  // This is a shorter wait than for versions 0 to 3: only id % constants[12] ticks
                  // and no clock check. For example, an id that is a multiple of constants[12]
                  // leaves after phase passes 0.
                  if (this.phase > this.id % constants[12])
                    this.action = constants[17];
                  break;
              }

            }
            else if (brushes[this.kind].tileIds != null)
            {
              // frameIndex advances every constants[18]-th frame and wraps at the end of tileIds.
              // The same staggered phase and clock test as versions 0 to 3 ends the wait, and this
              // path also clears phase.
              this.phase += constants[0];
              if (GameScreen.frameCounter % constants[18] == 0) {
                this.frameIndex += constants[0];
              }
              if (this.frameIndex >= brushes[this.kind].tileIds.length) {
                this.frameIndex = constants[1];
              }
              this.frame = brushes[this.kind].tileIds[this.frameIndex];
              if ((this.phase > constants[43] + this.id % constants[43]) && 
                (System.currentTimeMillis() - (this.attackStartTime + Actor.seed) >= 0)) {
                this.action = constants[17];
                this.phase = constants[1];
              }
            }
            break;
          case 3:
            // With no followTarget or target, a negative attackType runs the built-in approach
            // below and any other value goes to updateSpecialAttack. With either one set,
            // updatePhase takes over.
            if ((this.followTarget == null) && (this.target == null)) {
              if (this.attackType < 0) {
                // Flipped kinds above constants[20] animate only through frameData. If frameData
                // is null they break without changes and stay in this action.
                if (this.flipped && (this.kind > constants[20])) {
                  if (brushes[this.kind].frameData != null) {
                    // While approaching, row constants[0] plays when the goal is far on both axes
                    // and row constants[1] otherwise. The end of either row, not the distance,
                    // sets phase to constants[0] and starts the return home. This path never moves
                    // the actor or delivers a hit.
                    if (this.phase == 0) {
                      int goalX;
                      goalX = (int)constants[1];
                      int goalY;
                      goalY = (int)constants[1];
                      if (this.animIndex == 0)
                      {
                        goalX = this.anchor.posX;
                        goalY = this.anchor.posY;
                      }
                      else if (this.animIndex == constants[0])
                      {
                        goalX = this.animation.x;
                        goalY = this.animation.y;
                      }
                      // Here frameIndex advances only every constants[18]-th frame, whereas the
                      // non-flipped approach further down advances it on every tick.
                      if (GameScreen.frameCounter % constants[18] == 0) {
                        this.frameIndex += constants[0];
                      }
                      if ((Trig.abs(goalX - this.posX) >= constants[51]) && (Trig.abs(goalY - this.posY) >= constants[43]))
                      {
                        if (this.frameIndex >= brushes[this.kind].frameData[constants[0]].length) {
                          this.phase = constants[0];
                          this.frameIndex = constants[1];
                        }
                        this.frame = brushes[this.kind].frameData[constants[0]][this.frameIndex];
                        break;
                      }
                      if (this.frameIndex >= brushes[this.kind].frameData[constants[1]].length) {
                        this.phase = constants[0];
                        this.frameIndex = constants[1];
                      }
                      this.frame = brushes[this.kind].frameData[constants[1]][this.frameIndex];
                      break;
                    }
                    // Move back to the home position
                    if (this.phase == constants[0]) {
                      if ((brushes[this.kind].version != 0) && (!this.frozen) && (!this.dead) && (!this.crouching))
                      {
                        // Each tick closes 1/constants[45] of the gap with integer division. For
                        // example, a gap of 20 with a divisor of 4 moves 5, then 3, then 3. Once
                        // the gap is smaller than the divisor the step becomes 0, which is why
                        // arrival is tested against the constants[17] tolerance.
                        this.posX += (this.homeX - this.posX) / constants[45];
                        this.posY += (this.homeY - this.posY) / constants[45];
                      }
                      // Arrival within constants[17] on both axes ends the strike cycle: the actor
                      // moves to action constants[18] and the approach counters are cleared.
                      if ((Trig.abs(this.homeX - this.posX) < constants[17]) && (Trig.abs(this.homeY - this.posY) < constants[17]))
                      {
                        this.action = constants[18];
                        this.frameIndex = constants[1];
                        this.phase = constants[1];
                        this.velocity = constants[1];
                      }
                    }
                  }
                  break;
                }
                // Before the approach logic, an idle frame is chosen per kind. It may be replaced
                // further down when the actor is close to the goal or flipped.
                if ((this.kind == constants[19]) || (this.kind == constants[20])) {
                  this.frame = constants[44];
                }
                else if ((this.kind == constants[21]) || (this.kind == constants[6]) || (this.kind == constants[4]))
                {
                  this.frame = constants[44];
                }
                else if (this.kind == constants[5]) {
                  this.frame = constants[46];
                }
                else if ((this.kind == constants[22]) || (this.kind == constants[25]) || (this.kind == constants[26]) || (this.kind == constants[32]) || (this.kind == constants[31]) || (this.kind == constants[28]) || (this.kind == constants[29]) || (this.kind == constants[30]) || (this.kind == constants[7]))
                {
                  this.frame = constants[12];
                }
                else if ((this.kind == constants[41]) || (this.kind == constants[40]) || (this.kind == constants[3]) || (this.kind == constants[5]) || (this.kind == constants[21]) || (this.kind == constants[4]) || (this.kind == constants[42]))
                {
                  // Kind constants[41] holds constants[45]. Four kinds take kindValue of the frame
                  // counter, and the remaining listed kinds blink.
                  if (this.kind == constants[41]) {
                    this.frame = constants[45];
                  }
                  else
                    this.frame = ((this.kind == constants[40]) || (this.kind == constants[3]) || (this.kind == constants[4]) || (this.kind == constants[42])) ? kindValue(GameScreen.frameCounter) : (GameScreen.frameCounter % constants[45] > constants[0]) ? brushes[this.kind].version == constants[17] ? constants[12] : constants[1] : constants[0];
                }
                else {
                  // The blink uses the frame counter modulo constants[45]. Above constants[0] it
                  // shows constants[12] for version constants[17] brushes and constants[1]
                  // otherwise; at or below it shows constants[0].
                  this.frame = (GameScreen.frameCounter % constants[45] > constants[0]) ? brushes[this.kind].version == constants[17] ? constants[12] : constants[1] : constants[0];
                }
                if (this.phase == 0) {
                  int goalX;
                  goalX = (int)constants[1];
                  int goalY;
                  goalY = (int)constants[1];
                  // The goal is read from anchor or animation every tick, so a moving target is
                  // tracked. When animIndex is 0, anchor must be non-null here.
                  if (this.animIndex == 0)
                  {
                    goalX = this.anchor.posX;
                    goalY = this.anchor.posY;
                  }
                  else if (this.animIndex == constants[0])
                  {
                    goalX = this.animation.x;
                    goalY = this.animation.y;
                  }
                  // Near the goal horizontally, or with a version 0 brush, the kind's strike frame
                  // replaces the idle frame chosen above.
                  if ((Trig.abs(goalX - this.posX) < constants[47]) || (Trig.abs(goalX - this.posX) < constants[17]) || (brushes[this.kind].version == 0))
                  {
                    if ((this.kind == constants[3]) || (this.kind == constants[21]) || (this.kind == constants[6]) || (this.kind == constants[4]))
                    {
                      this.frame = constants[44];
                    }
                    else if (this.kind == constants[5]) {
                      this.frame = constants[46];
                    }
                    else if ((this.kind == constants[22]) || (this.kind == constants[25]) || (this.kind == constants[26]) || (this.kind == constants[32]) || (this.kind == constants[31]) || (this.kind == constants[7]))
                    {
                      this.frame = constants[12];
                    }
                    else if ((this.kind == constants[40]) || (this.kind == constants[3]) || (this.kind == constants[4]) || (this.kind == constants[42]))
                    {
                      this.frame = kindValue(GameScreen.frameCounter);
                    }
                    else {
                      // Brushes with exactly constants[12] images use frame constants[1], because
                      // index constants[12] would be one past their last image.
                      this.frame = (brushes[this.kind].images.length == constants[12]) ? constants[1] : constants[12];
                    }
                  }
                  if (this.flipped && ((Trig.abs(goalX - this.posX) < constants[51]) || (Trig.abs(goalX - this.posX) < constants[43]) || (brushes[this.kind].version == 0)))
                  {
                    this.frame = ((brushes[this.kind].images.length == constants[12]) ? constants[1] : constants[12]);
                  }
                  // Flipped actors replace the frame with frameData: row constants[0] when far on
                  // both axes, row constants[1] otherwise. The cursor wraps at the row's end
                  // instead of ending the approach.
                  if (this.flipped) {
                    this.frameIndex += constants[0];
                    if ((Trig.abs(goalX - this.posX) >= constants[51]) && (Trig.abs(goalY - this.posY) >= constants[43]))
                    {
                      if (this.frameIndex >= brushes[this.kind].frameData[constants[0]].length) {
                        this.frameIndex = constants[1];
                      }
                      this.frame = brushes[this.kind].frameData[constants[0]][this.frameIndex];
                    }
                    else {
                      if (this.frameIndex >= brushes[this.kind].frameData[constants[1]].length) {
                        this.frameIndex = constants[1];
                      }
                      this.frame = brushes[this.kind].frameData[constants[1]][this.frameIndex];
                    }
                  }

                  // Showing a strike frame sets phase to constants[0], which makes the strike test
                  // below fire on this same tick.
                  if ((this.frame == constants[12]) || (this.frame == constants[44]) || (this.frame == constants[46]))
                  {
                    this.phase = constants[0];
                  }

                  // This step needs both dead and crouching set. Action 1 clears both, so after a
                  // fall the step stays off until something else sets them.
                  if ((brushes[this.kind].version != 0) && (!this.frozen) && (this.dead) && (this.crouching))
                  {
                    this.posX += (goalX - this.posX) / constants[12];
                  }

                  // A leash around homeX: moving past homeX ± range ends the approach. For
                  // example, with homeX 100 and range 40, a posX of 141 or 59 sets phase.
                  if (this.posX > this.homeX + brushes[this.kind].range)
                    this.phase = constants[0];
                  if (this.posX < this.homeX - brushes[this.kind].range){
                    this.phase = constants[0];
                    
                  }

                  // Only versions constants[45] and constants[17] also chase vertically, closing
                  // 1/constants[52] of the vertical gap per tick.
                  if (((brushes[this.kind].version == constants[45] || (brushes[this.kind].version == constants[17]))) && (!this.frozen))
                  {
                    this.posY += (goalY - this.posY) / constants[52];
                  }

                  // velocity counts approach ticks. The strike fires on any one of these: a
                  // flipped actor is close, the actor is within constants[54] on both axes, the
                  // tick count passes constants[54], phase is already set, or the cursor reaches
                  // the end of frameData row constants[1] minus constants[18] for seeds
                  // constants[55] or constants[56].
                  this.velocity += constants[0];
                  if ((this.flipped && (Trig.abs(goalX - this.posX) < constants[51]) && (Trig.abs(goalY - this.posY) < constants[53])) || ((Trig.abs(goalX - this.posX) < constants[54]) && (Trig.abs(goalY - this.posY) < constants[54])) || (this.velocity > constants[54]) || (this.phase == constants[0]) || ((brushes != null) && (brushes[this.kind].frameData != null) && (this.frameIndex == brushes[this.kind].frameData[constants[1]].length - constants[18]) && ((getKindInfo().seed == constants[55]) || (getKindInfo().seed == constants[56])))) {
                    this.phase = constants[0];
                    if (this.animIndex == 0) {
                      // Close flipped actors strike in melee. The hit is applied at once and the
                      // seed only chooses the effects. Effects are mirrored with spawnAt when the
                      // anchor is to the right and spawnDirected with byte constants[2] when it is
                      // to the left.
                      if (this.flipped && (Trig.abs(goalX - this.posX) < constants[51]) && (Trig.abs(goalY - this.posY) < constants[53]))
                      {
                        this.anchor.applyHit(this.targetX, this.targetY, this.flipped, getKindInfo().seed);
                        this.active2 = (constants[1] != 0);
                        if (getKindInfo().seed == constants[20])
                        {
                          if (this.anchor.posX > this.posX)
                            SpriteEffect.spawnAt(constants[57], this.posX, this.posY, constants[0]);
                          else
                            SpriteEffect.spawnDirected(constants[57], this.posX, this.posY, constants[0], (byte) constants[2]);
                        }
                        else if (getKindInfo().seed == constants[19])
                        {
                          if (this.anchor.posX > this.posX)
                            SpriteEffect.spawnAt(constants[58], this.posX, this.posY, constants[0]);
                          else
                            SpriteEffect.spawnDirected(constants[58], this.posX, this.posY, constants[0], (byte) constants[2]);
                        }
                        else if (getKindInfo().seed == constants[59])
                        {
                          SpriteEffect.spawnOwned(constants[60], this.anchor, constants[12]);
                        }
                        else if (getKindInfo().seed == constants[61])
                        {
                          // shakeFlag is set only when the player instance is hit. This seed
                          // resets shakeTimer in every case, whereas the other shaking seeds reset
                          // it only for the player.
                          if (this.anchor == Unit.getInstance())
                          {
                            World.shakeFlag = constants[0];
                          }
                          World.shakeTimer = constants[1];
                          // Three identical effects are spaced constants[63] apart along the line
                          // homeY + TileMap.tileSize, centred on the anchor's x.
                          SpriteEffect.spawnAt(constants[62], this.anchor.posX, this.homeY + TileMap.tileSize, constants[18]);
                          SpriteEffect.spawnAt(constants[62], this.anchor.posX - constants[63], this.homeY + TileMap.tileSize, constants[18]);
                          SpriteEffect.spawnAt(constants[62], this.anchor.posX + constants[63], this.homeY + TileMap.tileSize, constants[18]);
                        }
                        else if (getKindInfo().seed == constants[64])
                        {
                          if (this.anchor == Unit.getInstance())
                          {
                            World.shakeFlag = constants[0];
                            World.shakeTimer = constants[1];
                          }
                          if (this.anchor.posX > this.posX)
                            SpriteEffect.spawnAt(constants[65], this.posX, this.posY - this.height / constants[18] + constants[17], constants[0]);
                          else
                            SpriteEffect.spawnAt(constants[66], this.posX, this.posY - this.height / constants[18] + constants[17], constants[0]);
                          // A row of three effects at the anchor, raised by anchor.attackRange /
                          // constants[18] and spaced constants[63] apart.
                          SpriteEffect.spawnAt(constants[67], this.anchor.posX, this.anchor.posY - this.anchor.attackRange / constants[18], constants[18]);
                          SpriteEffect.spawnAt(constants[67], this.anchor.posX - constants[63], this.anchor.posY - this.anchor.attackRange / constants[18], constants[18]);
                          SpriteEffect.spawnAt(constants[67], this.anchor.posX + constants[63], this.anchor.posY - this.anchor.attackRange / constants[18], constants[18]);
                        }
                        else if (getKindInfo().seed == constants[68])
                        {
                          if (this.anchor.posX > this.posX) {
                            SpriteEffect.spawnAt(constants[69], this.posX + this.anchorX / constants[18], this.posY - this.height / constants[18] - constants[17], constants[0]);
                          }
                          else {
                            SpriteEffect.spawnDirected(constants[69], this.posX - this.anchorX / constants[18], this.posY - this.height / constants[18] - constants[17], constants[0], (byte) constants[2]);
                          }
                          SpriteEffect.spawnOwned(constants[70], this.anchor, constants[18]);
                        }
                        else if (getKindInfo().seed == constants[71])
                        {
                          if (this.anchor == Unit.getInstance()) {
                            World.shakeFlag = constants[0];
                            World.shakeTimer = constants[1];
                          }
                          SpriteEffect.spawnOwned(constants[72], this.anchor, constants[18]);
                        }
                        else if ((getKindInfo().seed != constants[73]) && (getKindInfo().seed != constants[74]))
                        {
                          if ((getKindInfo().seed != constants[75]) && (getKindInfo().seed != constants[76]))
                          {
                            if ((getKindInfo().seed != constants[77]) && (getKindInfo().seed != constants[78]))
                            {
                              if (getKindInfo().seed == constants[79])
                              {
                                if (this.anchor.posX > this.posX)
                                  SpriteEffect.spawnAt(constants[80], this.posX + this.anchorX / constants[18], this.posY - constants[17], constants[0]);
                                else {
                                  SpriteEffect.spawnDirected(constants[80], this.posX - this.anchorX / constants[18], this.posY - constants[17], constants[0], (byte) constants[2]);
                                }
                                SpriteEffect.spawnOwned(constants[72], this.anchor, constants[0]);
                              }
                              else if ((getKindInfo().seed != constants[81]) && (getKindInfo().seed != constants[82]))
                              {
                                if (getKindInfo().seed == constants[56])
                                {
                                  if (this.anchor.posX > this.posX)
                                    SpriteEffect.spawnAt(constants[83], this.posX + this.anchorX / constants[18], this.posY, constants[0]);
                                  else
                                    SpriteEffect.spawnDirected(constants[83], this.posX - this.anchorX / constants[18], this.posY, constants[0], (byte) constants[2]);
                                }
                                else if (getKindInfo().seed == constants[55])
                                {
                                  if (this.anchor.posX > this.posX)
                                    SpriteEffect.spawnAt(constants[58], this.posX + this.anchorX / constants[18], this.posY, constants[0]);
                                  else
                                    SpriteEffect.spawnDirected(constants[58], this.posX - this.anchorX / constants[18], this.posY, constants[0], (byte) constants[2]);
                                }
                                else if (getKindInfo().seed == constants[84])
                                {
                                  if (this.anchor.posX > this.posX)
                                    SpriteEffect.spawnAt(constants[85], this.posX + this.anchorX / constants[18], this.posY, constants[0]);
                                  else
                                    SpriteEffect.spawnDirected(constants[85], this.posX - this.anchorX / constants[18], this.posY, constants[0], (byte) constants[2]);
                                }
                                else if (getKindInfo().seed == constants[86])
                                {
                                  if (this.anchor.posX > this.posX)
                                    SpriteEffect.spawnAt(constants[77], this.posX + this.anchorX / constants[18], this.posY, constants[0]);
                                  else
                                    SpriteEffect.spawnDirected(constants[77], this.posX - this.anchorX / constants[18], this.posY, constants[0], (byte) constants[2]);
                                }
                                else if (getKindInfo().seed == constants[87])
                                {
                                  if (this.anchor.posX > this.posX)
                                    SpriteEffect.spawnAt(constants[57], this.posX + this.anchorX / constants[18], this.posY, constants[0]);
                                  else
                                    SpriteEffect.spawnDirected(constants[57], this.posX - this.anchorX / constants[18], this.posY, constants[0], (byte) constants[2]);
                                }
                                else if (getKindInfo().seed == constants[88])
                                {
                                  if (this.anchor.posX > this.posX)
                                    SpriteEffect.spawnAt(constants[77], this.posX + this.anchorX / constants[18], this.posY, constants[0]);
                                  else
                                    SpriteEffect.spawnDirected(constants[77], this.posX - this.anchorX / constants[18], this.posY, constants[0], (byte) constants[2]);
                                }
                                else if (getKindInfo().seed == constants[89])
                                {
                                  if (this.anchor.posX > this.posX) {
                                    SpriteEffect.spawnAt(constants[90], this.posX + this.anchorX / constants[18], this.posY, constants[0]);
                                    SpriteEffect.spawnAt(constants[91], this.anchor.posX, this.anchor.posY, constants[0]);
                                  }
                                  else {
                                    SpriteEffect.spawnDirected(constants[90], this.posX - this.anchorX / constants[18], this.posY, constants[0], (byte) constants[2]);
                                    SpriteEffect.spawnAt(constants[91], this.anchor.posX, this.anchor.posY, constants[2]);
                                  }
                                }
                                else if (getKindInfo().seed == constants[92])
                                {
                                  if (this.anchor.posX > this.posX) {
                                    SpriteEffect.spawnAt(constants[90], this.posX + this.anchorX / constants[18], this.posY, constants[0]);
                                    SpriteEffect.spawnAt(constants[31], this.anchor.posX, this.anchor.posY, constants[0]);
                                  }
                                  else {
                                    SpriteEffect.spawnDirected(constants[90], this.posX - this.anchorX / constants[18], this.posY, constants[0], (byte) constants[2]);
                                    SpriteEffect.spawnAt(constants[31], this.anchor.posX, this.anchor.posY, constants[2]);
                                  }
                                }
                              }
                              else {
                                if (this.anchor.posX > this.posX)
                                  SpriteEffect.spawnAt(constants[83], this.posX + this.anchorX / constants[18], this.posY, constants[0]);
                                else {
                                  SpriteEffect.spawnDirected(constants[83], this.posX - this.anchorX / constants[18], this.posY, constants[0], (byte) constants[2]);
                                }
                                SpriteEffect.spawnOwned(constants[70], this.anchor, constants[0]);
                              }
                            }
                            else
                            {
                              if (this.anchor == Unit.getInstance())
                              {
                                World.shakeFlag = constants[0];
                                World.shakeTimer = constants[1];
                              }
                              SpriteEffect.spawnOwned(constants[93], this.anchor, constants[18]);
                              SpriteEffect.spawnAt(constants[94], this.anchor.posX - constants[63], this.anchor.posY - constants[63], constants[0]);
                              SpriteEffect.spawnAt(constants[94], this.anchor.posX + constants[63], this.anchor.posY - constants[63], constants[0]);
                              SpriteEffect.spawnAt(constants[94], this.anchor.posX - constants[52], this.anchor.posY, constants[18]);
                              SpriteEffect.spawnAt(constants[94], this.anchor.posX + constants[52], this.anchor.posY, constants[18]);
                            }
                          }
                          else {
                            if (this.anchor.posX > this.posX)
                              SpriteEffect.spawnAt(constants[58], this.posX + this.anchorX / constants[18], this.posY, constants[0]);
                            else
                              SpriteEffect.spawnDirected(constants[58], this.posX - this.anchorX / constants[18], this.posY, constants[0], (byte) constants[2]);
                            // The trail uses direction2 as its byte direction, which the approach
                            // set from the goal's side on an earlier tick.
                            SpriteEffect.spawnDirected(constants[95], this.posX, this.posY, constants[0], (byte) this.direction2);
                            SpriteEffect.spawnOwned(constants[72], this.anchor, constants[0]);
                          }
                        }
                        else {
                          if (this.anchor == Unit.getInstance())
                          {
                            World.shakeFlag = constants[0];
                            World.shakeTimer = constants[1];
                          }
                          SpriteEffect.spawnOwned(constants[93], this.anchor, constants[18]);
                          SpriteEffect.spawnAt(constants[94], this.anchor.posX - constants[63], this.anchor.posY - constants[63], constants[0]);
                          SpriteEffect.spawnAt(constants[94], this.anchor.posX + constants[63], this.anchor.posY - constants[63], constants[0]);
                          SpriteEffect.spawnAt(constants[94], this.anchor.posX - constants[52], this.anchor.posY, constants[18]);
                          SpriteEffect.spawnAt(constants[94], this.anchor.posX + constants[52], this.anchor.posY, constants[18]);
                        }
                      }
                      else if ((Trig.abs(goalX - this.posX) >= constants[47]) || (Trig.abs(goalY - this.posY) >= constants[53]))
                      {
                        if (this.flipped)
                        {
                          // Seeds constants[20] and constants[19] only spawn an effect on the
                          // anchor; this branch makes no applyHit call for them.
                          if (getKindInfo().seed == constants[20])
                          {
                            if (this.anchor.posX > this.posX)
                              SpriteEffect.spawnAt(constants[24], this.anchor.posX, this.anchor.posY, constants[0]);
                            else
                              SpriteEffect.spawnDirected(constants[24], this.anchor.posX, this.anchor.posY, constants[0], (byte) constants[2]);
                          }
                          else if (getKindInfo().seed == constants[19])
                          {
                            if (this.anchor.posX > this.posX)
                              SpriteEffect.spawnAt(constants[4], this.anchor.posX, this.anchor.posY, constants[0]);
                            else
                              SpriteEffect.spawnDirected(constants[4], this.anchor.posX, this.anchor.posY, constants[0], (byte) constants[2]);
                          }
                          else if ((getKindInfo().seed != constants[59]) && (getKindInfo().seed != constants[61]))
                          {
                            if (getKindInfo().seed == constants[64])
                            {
                              SpriteEffect.spawnOwned(constants[96], this.anchor, constants[18]);
                              this.active2 = (constants[1] != 0);
                              this.anchor.applyHit(this.targetX, this.targetY, this.flipped, getKindInfo().seed);
                            }
                            else if (getKindInfo().seed == constants[68])
                            {
                              if (this.anchor == Unit.getInstance())
                              {
                                World.shakeFlag = constants[0];
                                World.shakeTimer = constants[1];
                              }
                              SpriteEffect.spawnOwned(constants[97], this.anchor, constants[18]);
                              this.active2 = (constants[1] != 0);
                              this.anchor.applyHit(this.targetX, this.targetY, this.flipped, getKindInfo().seed);
                            }
                            else if (getKindInfo().seed == constants[71])
                            {
                              // The launch x is posX + (direction2 − constants[0]) ·
                              // constants[98]. When direction2 equals constants[0] the offset is
                              // 0, so the missile starts at posX.
                              Missile.launch(this.posX + (this.direction2 -  constants[0]) * constants[98], this.posY - constants[98], this.flipped, this.direction, getKindInfo().seed, this.targetX, this.targetY, this.anchor);
                            }
                            else if ((getKindInfo().seed != constants[73]) && (getKindInfo().seed != constants[74]))
                            {
                              if ((getKindInfo().seed != constants[75]) && (getKindInfo().seed != constants[76]))
                              {
                                if ((getKindInfo().seed != constants[77]) && (getKindInfo().seed != constants[78]))
                                {
                                  if (getKindInfo().seed == constants[79])
                                  {
                                    SpriteEffect.spawnOwned(constants[99], this.anchor, constants[18]);
                                    this.active2 = (constants[1] != 0);
                                    this.anchor.applyHit(this.targetX, this.targetY, this.flipped, getKindInfo().seed);
                                  }
                                  else if ((getKindInfo().seed != constants[81]) && (getKindInfo().seed != constants[82]))
                                  {
                                    if (getKindInfo().seed == constants[56])
                                    {
                                      // These seeds share one pattern: the same effect on each
                                      // side of the anchor at ±constants[17] plus one attached to
                                      // the anchor, then an immediate hit.
                                      SpriteEffect.spawnAt(constants[93], this.anchor.posX + constants[17], this.anchor.posY, constants[0]);
                                      SpriteEffect.spawnAt(constants[93], this.anchor.posX - constants[17], this.anchor.posY, constants[0]);
                                      SpriteEffect.spawnOwned(constants[93], this.anchor, constants[0]);
                                      this.active2 = (constants[1] != 0);
                                      this.anchor.applyHit(this.targetX, this.targetY, this.flipped, getKindInfo().seed);
                                    }
                                    else if (getKindInfo().seed == constants[55])
                                    {
                                      SpriteEffect.spawnAt(constants[100], this.anchor.posX + constants[17], this.anchor.posY, constants[0]);
                                      SpriteEffect.spawnAt(constants[100], this.anchor.posX - constants[17], this.anchor.posY, constants[0]);
                                      SpriteEffect.spawnOwned(constants[100], this.anchor, constants[0]);
                                      this.active2 = (constants[1] != 0);
                                      this.anchor.applyHit(this.targetX, this.targetY, this.flipped, getKindInfo().seed);
                                    }
                                    else if (getKindInfo().seed == constants[84])
                                    {
                                      SpriteEffect.spawnAt(constants[57], this.anchor.posX + constants[17], this.anchor.posY, constants[0]);
                                      SpriteEffect.spawnAt(constants[57], this.anchor.posX - constants[17], this.anchor.posY, constants[0]);
                                      SpriteEffect.spawnOwned(constants[57], this.anchor, constants[0]);
                                      this.active2 = (constants[1] != 0);
                                      this.anchor.applyHit(this.targetX, this.targetY, this.flipped, getKindInfo().seed);
                                    }
                                    else if (getKindInfo().seed == constants[86])
                                    {
                                      SpriteEffect.spawnAt(constants[85], this.anchor.posX + constants[17], this.anchor.posY, constants[0]);
                                      SpriteEffect.spawnAt(constants[85], this.anchor.posX - constants[17], this.anchor.posY, constants[0]);
                                      SpriteEffect.spawnOwned(constants[85], this.anchor, constants[0]);
                                      this.active2 = (constants[1] != 0);
                                      this.anchor.applyHit(this.targetX, this.targetY, this.flipped, getKindInfo().seed);
                                    }
                                    else if (getKindInfo().seed == constants[87])
                                    {
                                      SpriteEffect.spawnAt(constants[77], this.anchor.posX + constants[17], this.anchor.posY, constants[0]);
                                      SpriteEffect.spawnAt(constants[77], this.anchor.posX - constants[17], this.anchor.posY, constants[0]);
                                      SpriteEffect.spawnOwned(constants[77], this.anchor, constants[0]);
                                      this.active2 = (constants[1] != 0);
                                      this.anchor.applyHit(this.targetX, this.targetY, this.flipped, getKindInfo().seed);
                                    }
                                    else if (getKindInfo().seed == constants[88])
                                    {
                                      SpriteEffect.spawnAt(constants[58], this.anchor.posX + constants[17], this.anchor.posY, constants[0]);
                                      SpriteEffect.spawnAt(constants[58], this.anchor.posX - constants[17], this.anchor.posY, constants[0]);
                                      SpriteEffect.spawnOwned(constants[58], this.anchor, constants[0]);
                                      this.active2 = (constants[1] != 0);
                                      this.anchor.applyHit(this.targetX, this.targetY, this.flipped, getKindInfo().seed);
                                    }
                                    else if (getKindInfo().seed == constants[89])
                                    {
                                      SpriteEffect.spawnAt(constants[101], this.anchor.posX + constants[17], this.anchor.posY, constants[0]);
                                      SpriteEffect.spawnAt(constants[101], this.anchor.posX - constants[17], this.anchor.posY, constants[0]);
                                      SpriteEffect.spawnOwned(constants[101], this.anchor, constants[0]);
                                      SpriteEffect.spawnOwned(constants[91], this.anchor, constants[0]);
                                      this.active2 = (constants[1] != 0);
                                      this.anchor.applyHit(this.targetX, this.targetY, this.flipped, getKindInfo().seed);
                                    }
                                    else if (getKindInfo().seed == constants[92])
                                    {
                                      SpriteEffect.spawnAt(constants[102], this.anchor.posX + constants[17], this.anchor.posY, constants[0]);
                                      SpriteEffect.spawnAt(constants[102], this.anchor.posX - constants[17], this.anchor.posY, constants[0]);
                                      SpriteEffect.spawnOwned(constants[102], this.anchor, constants[0]);
                                      SpriteEffect.spawnOwned(constants[31], this.anchor, constants[0]);
                                      this.active2 = (constants[1] != 0);
                                      this.anchor.applyHit(this.targetX, this.targetY, this.flipped, getKindInfo().seed);
                                    }
                                  }
                                  else {
                                    SpriteEffect.spawnOwned(constants[103], this.anchor, constants[0]);
                                    this.active2 = (constants[1] != 0);
                                    this.anchor.applyHit(this.targetX, this.targetY, this.flipped, getKindInfo().seed);
                                  }
                                }
                                else {
                                  // Seeds constants[77]/[78] launch from a point offset by
                                  // constants[53] horizontally and constants[52] upward, rather
                                  // than using the constants[98] offsets of seed constants[71].
                                  Missile.launch(this.posX + (this.direction2 -  constants[0]) * constants[53], this.posY - constants[52], this.flipped, this.direction, getKindInfo().seed, this.targetX, this.targetY, this.anchor);
                                }
                              }
                              else {
                                if (this.anchor == Unit.getInstance()) {
                                  World.shakeFlag = constants[0];
                                  World.shakeTimer = constants[1];
                                }
                                SpriteEffect.spawnOwned(constants[104], this.anchor, constants[0]);
                                this.active2 = (constants[1] != 0);
                                this.anchor.applyHit(this.targetX, this.targetY, this.flipped, getKindInfo().seed);
                              }
                            }
                            else
                            {
                              if (this.anchor == Unit.getInstance())
                              {
                                World.shakeFlag = constants[0];
                                World.shakeTimer = constants[1];
                              }
                              SpriteEffect.spawnOwned(constants[105], this.anchor, constants[18]);
                              SpriteEffect.spawnAt(constants[106], this.anchor.posX - constants[52], this.anchor.posY, constants[18]);
                              SpriteEffect.spawnAt(constants[106], this.anchor.posX + constants[52], this.anchor.posY, constants[18]);
                              this.active2 = (constants[1] != 0);
                              this.anchor.applyHit(this.targetX, this.targetY, this.flipped, getKindInfo().seed);
                            }
                          }
                          else {
                            Missile.launch(this.posX + (this.direction2 -  constants[0]) * constants[53], this.posY - constants[52], this.flipped, this.direction, getKindInfo().seed, this.targetX, this.targetY, this.anchor);
                          }
                        }
                        else {
                          // Unflipped ranged strikes launch just left of posX with a vertical
                          // offset of direction2 · constants[43], and pass power where flipped
                          // ones pass direction.
                          Missile.launch(this.posX - constants[17], this.posY + this.direction2 * constants[43], this.flipped, this.power, getKindInfo().seed, this.targetX, this.targetY, this.anchor);
                        }

                        this.active2 = (constants[1] != 0);
                      }
                      else
                      {
                        // Close range without the flipped melee condition hits directly with no
                        // effects.
                        this.anchor.applyHit(this.targetX, this.targetY, this.flipped, getKindInfo().seed);
                        this.active2 = (constants[1] != 0);
                      }
                    }
                    else if (this.animIndex == constants[0])
                    {
                      // When aiming at animation, getting close only sets its reached flag.
                      // Otherwise a missile is aimed at it, starting constants[52] higher for
                      // flipped actors.
                      if ((Trig.abs(goalX - this.posX) < constants[47]) && (Trig.abs(goalY - this.posY) < constants[53]))
                      {
                        this.animation.reached = (constants[0] != 0);
                      }
                      else
                      {
                        if (this.flipped) {
                          Missile.launchAt(this.posX - constants[17], this.posY + this.direction2 * constants[43] - constants[52], this.animation);
                        }
                        else Missile.launchAt(this.posX - constants[17], this.posY + this.direction2 * constants[43], this.animation);
                      }
                      this.active2 = (constants[1] != 0);
                    }
                  }
                  // Facing is refreshed on every approach tick, even when no strike happens, so
                  // the next launch offset and trail use the current side.
                  this.direction2 = (this.posX < goalX ? constants[0] : constants[2]);
                  break;
                }
                // Move back to the home position
                if (this.phase == constants[0]) {
                  // Same homeward step as in the flipped branch. Unlike that branch, arrival here
                  // leaves frameIndex unchanged.
                  if ((brushes[this.kind].version != 0) && (!this.frozen) && (!this.dead) && (!this.crouching))
                  {
                    this.posX += (this.homeX - this.posX) / constants[45];
                    this.posY += (this.homeY - this.posY) / constants[45];
                  }
                  if ((Trig.abs(this.homeX - this.posX) < constants[17]) && (Trig.abs(this.homeY - this.posY) < constants[17]))
                  {
                    this.action = constants[18];
                    this.phase = constants[1];
                    this.velocity = constants[1];
                  }
                }
                break;
              }
              // A non-negative attackType hands the whole action to updateSpecialAttack.
              updateSpecialAttack();
              break;
            }
            updatePhase();
            break;
          case 4:
            // Holds frame constants[1] for constants[63] + id % constants[17] ticks, then lifts
            // posY by constants[18] and moves to action constants[17] with phase cleared.
            this.animStep = constants[1];
            this.frame = constants[1];
            this.phase += constants[0];
            if (this.phase > constants[63] + this.id % constants[17]) {
              this.posY -= constants[18];
              this.action = constants[17];
              this.phase = constants[1];
            }
        }
  
        // Runs after every branch that ends with break. Only the out-of-bounds reset, which
        // returns, skips it.
        moveTowardTarget();
  
        // Removal needs both dead2 and exhausted cells. The actor still finishes this tick,
        // including the sweepAll call below.
        if ((this.dead2) && (this.cellCount <= 0)) {
          World.actors.removeElement(this);
          if (this.direction > 0) {
            Task2.handleRemoved(this);
          }
        }
  
        // sweepAll receives the action written during this tick, so it always sees the state the
        // actor has just moved into.
        sweepAll((byte) constants[0], this.action);
      }
    }
  }
}
