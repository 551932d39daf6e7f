package game11;

/**
 * A creature driven once per frame by update(): an action state machine over `state`, plus
 * movement, frame choice and attack resolution. Animation data is shared through the static
 * `animations` table and indexed by `actionId`.
 */
public final class Creature extends ElementGroup {

	private int idleFlag;
	private Marker target;
	public int posX;
	private Actor holder;
	public boolean blinking;
	public Actor collision;
	/**
	 * Static, and added to `attackStartMs` in the state 2 timing tests. It is therefore one
	 * millisecond delay shared by every creature.
	 */
	private static long bitField;
	public int attackPower;
	private int targetKind;
	public int state;
	private int frameIndex;
	public short shotType;
	public boolean attackPending;
	public short badge;
	public int height;
	private boolean removeWhenDead;
	private Creature leader;
	public boolean chasing;
	public int health;
	public boolean slowed;
	/**
	 * When this is null, update() falls back to `Actor.getInstance()` for the same drift logic.
	 */
	public static Actor player;
	private int bodyHeight;
	private int baseOffset;
	public boolean awake;
	/**
	 * This initializer reads the static table, so `constants28` must already be filled when a
	 * Creature is constructed. If the table is still null, construction throws
	 * NullPointerException.
	 */
	public int speedX = Creature.constants28[0];
	public int originX;
	/**
	 * Every number update() compares or assigns comes from this table. Indices up to 106 are read,
	 * so it must hold at least 107 entries before any Creature is built or updated.
	 */
	private static int[] constants28;
	private long stateStartMs;
	private Actor focus;
	public short jitter;
	public int baseY;
	public static SyncVector effects;
	private int bounceCooldown;
	private static int guard;
	private SyncVector linkedVector;
	public int width;
	public int actionId;
	private long attackStartMs;
	private int frame;
	public int attackLevel;
	public boolean statusActive;
	private short actionKind;
	private int phase;
	public boolean blocked;
	public int posY;
	/**
	 * Indexed by `actionId`. Null entries and entries without images are tolerated only by the
	 * gate at the top of update(). Code past that gate assumes the entry exists.
	 */
	public static GameData[] animations;

	/**
	 * Per-frame update: runs the action state machine, moves the creature,
	 * picks its animation frame and spawns attacks and effects.
	 */
	public final void update() {
		if(Creature.guard != Creature.guard)
		{
		  int unused = Creature.guard;
		}
		// This is zero when the animation entry or its image array is missing. For a creature that
		// is not awake, it is also zero when `frame` is past the image array or points at a null
		// image. Awake creatures skip that frame check.
		int canUpdate;
		if(Creature.animations[actionId] == null)
		{
		  canUpdate = Creature.constants28[1];
		} else
		if(Creature.animations[actionId].images == null)
		{
		  canUpdate = Creature.constants28[1];
		} else
		if(!awake)
		{
		  if(frame >= Creature.animations[actionId].images.length)
		  {
		    canUpdate = Creature.constants28[1];
		  } else
		  if(Creature.animations[actionId].images[frame] == null)
		  {
		    canUpdate = Creature.constants28[1];
		  } else
		  {
		    canUpdate = state != 0 ? Creature.constants28[0] : Creature.constants28[1];
		  }
		} else
		{
		  canUpdate = state != 0 ? Creature.constants28[0] : Creature.constants28[1];
		}
		// When the gate is zero, the whole update is skipped: movement, the death removal and
		// applyState included.
		if(canUpdate != 0)
		{
		  // These actions need `focus` later in the update. Without one, `state` is replaced
		  // before the switch reads it.
		  if(focus == null && (actionId == Creature.constants28[3] || actionId == Creature.constants28[4] || actionId == Creature.constants28[5]))
		  {
		    state = Creature.constants28[8];
		  }
		  // The state machine runs only for creatures that have a linked vector or whose animation
		  // has zero depth.
		  if(linkedVector != null || Creature.animations[actionId].depth == 0)
		  {
		    // A pending attack from an earlier frame is delivered before the switch runs. `focus`
		    // is then dropped so the hit lands only once. The flag is cleared even when `focus` is
		    // already null, so a pending attack with no focus is discarded.
		    if(state != Creature.constants28[12] && attackPending)
		    {
		      if(focus != null)
		      {
		        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		        focus = null;
		      }
		      attackPending = Creature.constants28[1] != 0;
		    }
		    // This runs before the switch, so a creature at zero or negative health takes the
		    // death branch in the same frame. A `jitter` equal to the value at index 2 exempts it.
		    if(health <= 0 && jitter != Creature.constants28[2])
		    {
		      state = Creature.constants28[0];
		    }
		    switch(state)
		    {
		    case 1:
		        // Entering this branch clears every status flag each frame, not just once.
		        statusActive = Creature.constants28[1] != 0;
		        blinking = Creature.constants28[1] != 0;
		        slowed = Creature.constants28[1] != 0;
		        chasing = Creature.constants28[1] != 0;
		        blocked = Creature.constants28[1] != 0;
		        if(actionId != Creature.constants28[13] && actionId != Creature.constants28[14])
		        {
		          // Here `phase` acts as a vertical velocity: it grows by a fixed step every frame
		          // and is added to `posY`. With step s, the creature has moved s·n(n+1)/2 after n
		          // frames.
		          phase += Creature.constants28[0];
		          posY += phase;
		          if(player != null)
		          {
		            if(player.animation != null)
		            {
		              // The drift in `baseOffset` depends on the player's remaining count. Above
		              // the threshold, the first pair of adjustments runs every N ticks; otherwise
		              // the opposite pair runs every M ticks. The same sign tests select both.
		              if(player.animation.target.remaining > Creature.constants28[15])
		              {
		                if(MainCanvas.frameTick % Creature.constants28[16] == 0)
		                {
		                  if(baseOffset > Creature.constants28[0])
		                  {
		                    baseOffset += Creature.constants28[17];
		                  } else
		                  if(baseOffset < Creature.constants28[2])
		                  {
		                    baseOffset -= Creature.constants28[17];
		                  }
		                }
		              } else
		              if(MainCanvas.frameTick % Creature.constants28[18] == 0)
		              {
		                if(baseOffset > Creature.constants28[0])
		                {
		                  baseOffset -= Creature.constants28[0];
		                } else
		                if(baseOffset < Creature.constants28[2])
		                {
		                  baseOffset += Creature.constants28[0];
		                }
		              }
		            }
		          } else
		          if(Actor.getInstance() != null && Actor.getInstance().animation != null)
		          {
		            if(Actor.getInstance().animation.target.remaining > Creature.constants28[15])
		            {
		              if(MainCanvas.frameTick % Creature.constants28[16] == 0)
		              {
		                if(baseOffset > Creature.constants28[0])
		                {
		                  baseOffset += Creature.constants28[17];
		                } else
		                if(baseOffset < Creature.constants28[2])
		                {
		                  baseOffset -= Creature.constants28[17];
		                }
		              }
		            } else
		            if(MainCanvas.frameTick % Creature.constants28[18] == 0)
		            {
		              if(baseOffset > Creature.constants28[0])
		              {
		                baseOffset -= Creature.constants28[0];
		              } else
		              if(baseOffset < Creature.constants28[2])
		              {
		                baseOffset += Creature.constants28[0];
		              }
		            }
		          }
		          // `baseOffset` is applied to `posX` every frame, so any value left in it keeps
		          // the creature sliding sideways.
		          posX += baseOffset;
		          int nextFrame;
		          // The frame depends only on `actionId` while falling. It is recomputed each
		          // frame, so anything that changed `frame` earlier in this state is overwritten.
		          if(actionId == Creature.constants28[19] || actionId == Creature.constants28[20])
		          {
		            nextFrame = Creature.constants28[44];
		          } else
		          if(actionId == Creature.constants28[3] || actionId == Creature.constants28[21] || actionId == Creature.constants28[6] || actionId == Creature.constants28[4] || actionId == Creature.constants28[22] || actionId == Creature.constants28[23])
		          {
		            nextFrame = Creature.constants28[46];
		          } else
		          if(actionId == Creature.constants28[24] || actionId == Creature.constants28[25] || actionId == Creature.constants28[26] || actionId == Creature.constants28[27] || actionId == Creature.constants28[28] || actionId == Creature.constants28[29] || actionId == Creature.constants28[30])
		          {
		            nextFrame = Creature.constants28[45];
		          } else
		          if(actionId == Creature.constants28[31] || actionId == Creature.constants28[32])
		          {
		            nextFrame = Creature.constants28[44];
		          } else
		          if(actionId == Creature.constants28[5])
		          {
		            nextFrame = Creature.constants28[8];
		          } else
		          if(actionId == Creature.constants28[33] || actionId == Creature.constants28[34] || actionId == Creature.constants28[35] || actionId == Creature.constants28[36] || actionId == Creature.constants28[37] || actionId == Creature.constants28[38] || actionId == Creature.constants28[39])
		          {
		            nextFrame = Creature.constants28[12];
		          } else
		          if(actionId == Creature.constants28[40])
		          {
		            nextFrame = Creature.constants28[16];
		          } else
		          if(actionId == Creature.constants28[41])
		          {
		            nextFrame = Creature.constants28[17];
		          } else
		          if(actionId == Creature.constants28[42])
		          {
		            nextFrame = Creature.constants28[43];
		          } else
		          {
		            nextFrame = awake ? Creature.constants28[43] : Creature.constants28[18];
		          }
		          frame = nextFrame;
		          // The tile bounds are scaled by the same factor before comparing with pixel
		          // position. Only an upper limit is tested on `posY`; there is no lower Y test.
		          if(posY <= Level2.maxTileY * Creature.constants28[47] && posX >= Level2.minTileX * Creature.constants28[47] && posX <= Level2.maxTileX * Creature.constants28[47])
		          {
		            // A matching tile flag bounces the creature by reversing `phase`, or fixing it
		            // when it is above the threshold. The cooldown keeps the same tile from
		            // reversing it again on the next frames, which would make it jitter in place.
		            if(bounceCooldown == 0 && (TileMap.tileFlagAt(posX, posY) & Creature.constants28[18]) == Creature.constants28[18])
		            {
		              phase = phase > Creature.constants28[45] ? Creature.constants28[48] : -phase;
		              bounceCooldown = Creature.constants28[49];
		            }
		            if(bounceCooldown > 0)
		            {
		              bounceCooldown -= Creature.constants28[0];
		            }
		            // Inside the level the fall continues. Falling out of the bounds drops through
		            // to the reset below.
		            break;
		          }
		          // left the level bounds: reset to a fresh idle state
		          phase = Creature.constants28[1];
		          baseOffset = Creature.constants28[1];
		          posX = posY = Creature.constants28[1];
		          // The reset restores full health from the animation, so a creature that left the
		          // level comes back undamaged.
		          health = getAnimation().maxHealth;
		          state = Creature.constants28[1];
		          if(actionId < Creature.constants28[3])
		          {
		            frame = Creature.constants28[1];
		          } else
		          {
		            frame = readFrameTable(MainCanvas.frameTick);
		          }
		          idleFlag = Creature.constants28[1];
		          // Returning here skips moveTowardTarget, the death removal and applyState for
		          // this frame.
		          return;
		        }
		        // The two actions excluded above do not fall. They just leave this state after
		        // 1200 ms, measured from `stateStartMs`, which this branch never sets itself.
		        if(System.currentTimeMillis() - stateStartMs > 1200L)
		        {
		          state = Creature.constants28[1];
		        }
		        break;

		    case 2:
		        idleFlag = Creature.constants28[1];
		        // Awake creatures with high action ids cycle their palette instead of using the
		        // flag-based frames below.
		        if(awake && actionId > Creature.constants28[20])
		        {
		          if(Creature.animations[actionId].palette != null)
		          {
		            phase += Creature.constants28[0];
		            if(MainCanvas.frameTick % Creature.constants28[18] == 0)
		            {
		              frameIndex += Creature.constants28[0];
		            }
		            // This wraps before indexing, so `frameIndex` always lies in 0..length-1 when
		            // the palette is read.
		            if(frameIndex >= Creature.animations[actionId].palette.length)
		            {
		              frameIndex = Creature.constants28[1];
		            }
		            frame = Creature.animations[actionId].palette[frameIndex];
		            // `jitter` is a short, and Java's % keeps the sign of the left operand. So
		            // `jitter % k` lies between -(k-1) and k-1, and a negative jitter shortens the
		            // wait. The clock part passes once the current time reaches `attackStartMs +
		            // bitField`.
		            if(phase > Creature.constants28[43] + jitter % Creature.constants28[43] && System.currentTimeMillis() - (attackStartMs + bitField) >= 0L)
		            {
		              state = Creature.constants28[17];
		              // `phase` is reset on this exit so the next state starts counting from zero.
		              phase = Creature.constants28[1];
		            }
		          }
		          break;
		        }
		        // Flags 0 to 3 and 4 to 5 pick different idle frame rules. Any other flag value
		        // leaves the frame and state untouched.
		        switch(Creature.animations[actionId].flags)
		        {
		        case 0:
		        case 1:
		        case 2:
		        case 3:
		            if(actionId == Creature.constants28[19] || actionId == Creature.constants28[20])
		            {
		              frame = Creature.constants28[0];
		            } else
		            if(actionId == Creature.constants28[31] || actionId == Creature.constants28[5] || actionId == Creature.constants28[21] || actionId == Creature.constants28[6] || actionId == Creature.constants28[4] || actionId == Creature.constants28[22] || actionId == Creature.constants28[25] || actionId == Creature.constants28[26] || actionId == Creature.constants28[32] || actionId == Creature.constants28[27])
		            {
		              frame = Creature.constants28[0];
		            } else
		            if(actionId == Creature.constants28[3] || actionId == Creature.constants28[4])
		            {
		              frame = Creature.constants28[44];
		            } else
		            if(actionId == Creature.constants28[42])
		            {
		              frame = Creature.constants28[45];
		            } else
		            {
		              int currentAction = actionId;
		              frame = Creature.constants28[1];
		            }
		            phase += Creature.constants28[0];
		            // Same staggered wait as the palette branch, but `phase` is not reset on
		            // leaving.
		            if(phase > Creature.constants28[43] + jitter % Creature.constants28[43] && System.currentTimeMillis() - (attackStartMs + bitField) >= 0L)
		            {
		              state = Creature.constants28[17];
		            }
		            if(awake)
		            {
		              // For awake creatures this two-frame toggle overrides whichever frame was
		              // chosen above.
		              frame = MainCanvas.frameTick % Creature.constants28[50] > Creature.constants28[0] ? Creature.constants28[1] : Creature.constants28[0];
		            }
		            break;

		        case 4:
		        case 5:
		            if(!awake)
		            {
		              if(actionId < Creature.constants28[3])
		              {
		                frame = MainCanvas.frameTick % Creature.constants28[45] > Creature.constants28[0] ? Creature.constants28[1] : Creature.constants28[0];
		              } else
		              {
		                frame = frameByte(MainCanvas.frameTick);
		              }
		            } else
		            {
		              // There is no null or bounds check here. The palette must exist, and
		              // `frameIndex` must still be inside it from earlier wrapping.
		              frame = Creature.animations[actionId].palette[frameIndex];
		            }
		            phase += Creature.constants28[0];
		            // Flags 4 and 5 leave after a shorter, jitter-based wait with no clock test.
		            if(phase > jitter % Creature.constants28[12])
		            {
		              state = Creature.constants28[17];
		            }
		            break;

		        default:
		            break;
		        }
		        break;

		    case 3:
		        // A creature with a leader or holder does not run its own attack logic;
		        // updateMovement drives it instead.
		        if(leader == null && holder == null)
		        {
		          // A negative `actionKind` selects the attack approach; any other value only
		          // animates.
		          if(actionKind < 0)
		          {
		            if(awake && actionId > Creature.constants28[20])
		            {
		              if(Creature.animations[actionId].bitmaps != null)
		              {
		                if(phase == 0)
		                {
		                  int targetX = Creature.constants28[1];
		                  int targetY = Creature.constants28[1];
		                  // `targetKind` 0 reads `focus`, which must be non-null here. The value
		                  // at index 0 reads the marker. Any other kind leaves the target at the
		                  // default coordinates.
		                  if(targetKind == 0)
		                  {
		                    targetX = focus.posX;
		                    targetY = focus.posY;
		                  } else
		                  if(targetKind == Creature.constants28[0])
		                  {
		                    targetX = target.x;
		                    targetY = target.y;
		                  }
		                  // `frameIndex` advances only every N ticks on this path.
		                  if(MainCanvas.frameTick % Creature.constants28[18] == 0)
		                  {
		                    frameIndex += Creature.constants28[0];
		                  }
		                  // The far row of bitmaps is used only when the target is far on both
		                  // axes. Otherwise the near row is used. Running off the end of either
		                  // row ends the approach by moving `phase` on.
		                  if(TrigTables.abs(targetX - posX) >= Creature.constants28[51] && TrigTables.abs(targetY - posY) >= Creature.constants28[43])
		                  {
		                    if(frameIndex >= Creature.animations[actionId].bitmaps[Creature.constants28[0]].length)
		                    {
		                      phase = Creature.constants28[0];
		                      frameIndex = Creature.constants28[1];
		                    }
		                    frame = Creature.animations[actionId].bitmaps[Creature.constants28[0]][frameIndex];
		                    break;
		                  }
		                  if(frameIndex >= Creature.animations[actionId].bitmaps[Creature.constants28[1]].length)
		                  {
		                    phase = Creature.constants28[0];
		                    frameIndex = Creature.constants28[1];
		                  }
		                  frame = Creature.animations[actionId].bitmaps[Creature.constants28[1]][frameIndex];
		                  break;
		                }
		                if(phase == Creature.constants28[0])
		                {
		                  if(Creature.animations[actionId].flags != 0 && !blinking && !chasing && !blocked)
		                  {
		                    // Each frame moves a fixed fraction of the remaining gap. Integer
		                    // division truncates toward zero, so the step becomes zero once the
		                    // gap is smaller than the divisor. For example, with a divisor of 4, a
		                    // gap of 40 shrinks 30, 23, 18, ... and stalls at 3. The arrival test
		                    // must accept any gap below the divisor, or the return never finishes.
		                    posX += (originX - posX) / Creature.constants28[45];
		                    posY += (baseY - posY) / Creature.constants28[45];
		                  }
		                  // Arrival on both axes ends the attack cycle and clears the counters
		                  // reused by the next state.
		                  if(TrigTables.abs(originX - posX) < Creature.constants28[17] && TrigTables.abs(baseY - posY) < Creature.constants28[17])
		                  {
		                    state = Creature.constants28[18];
		                    frameIndex = Creature.constants28[1];
		                    phase = Creature.constants28[1];
		                    baseOffset = Creature.constants28[1];
		                  }
		                }
		              }
		              break;
		            }
		            // This is the non-palette path: awake creatures with low action ids, and all
		            // creatures that are not awake.
		            int nextFrame;
		            if(actionId == Creature.constants28[19] || actionId == Creature.constants28[20])
		            {
		              nextFrame = Creature.constants28[44];
		            } else
		            if(actionId == Creature.constants28[21] || actionId == Creature.constants28[6] || actionId == Creature.constants28[4])
		            {
		              nextFrame = Creature.constants28[44];
		            } else
		            if(actionId == Creature.constants28[5])
		            {
		              nextFrame = Creature.constants28[46];
		            } else
		            if(actionId == Creature.constants28[22] || actionId == Creature.constants28[25] || actionId == Creature.constants28[26] || actionId == Creature.constants28[32] || actionId == Creature.constants28[31] || actionId == Creature.constants28[28] || actionId == Creature.constants28[29] || actionId == Creature.constants28[30] || actionId == Creature.constants28[7])
		            {
		              nextFrame = Creature.constants28[12];
		            } else
		            if(actionId == Creature.constants28[41])
		            {
		              nextFrame = Creature.constants28[45];
		            } else
		            if(actionId == Creature.constants28[40] || actionId == Creature.constants28[3] || actionId == Creature.constants28[5] || actionId == Creature.constants28[21] || actionId == Creature.constants28[4] || actionId == Creature.constants28[42])
		            {
		              nextFrame = pickConstant(MainCanvas.frameTick);
		            } else
		            {
		              nextFrame = MainCanvas.frameTick % Creature.constants28[45] > Creature.constants28[0]
		                  ? Creature.animations[actionId].flags == Creature.constants28[17] ? Creature.constants28[12]
		                  : Creature.constants28[1] : Creature.constants28[0];
		            }
		            frame = nextFrame;
		            if(phase == 0)
		            {
		              int targetX = Creature.constants28[1];
		              int targetY = Creature.constants28[1];
		              if(targetKind == 0)
		              {
		                targetX = focus.posX;
		                targetY = focus.posY;
		              } else
		              if(targetKind == Creature.constants28[0])
		              {
		                targetX = target.x;
		                targetY = target.y;
		              }
		              // When close to the target, or for flag 0, the attack frame replaces the
		              // approach frame.
		              if(TrigTables.abs(targetX - posX) < Creature.constants28[47] || TrigTables.abs(targetX - posX) < Creature.constants28[17] || Creature.animations[actionId].flags == 0)
		              {
		                int attackFrame;
		                if(actionId == Creature.constants28[3] || actionId == Creature.constants28[21] || actionId == Creature.constants28[6] || actionId == Creature.constants28[4])
		                {
		                  attackFrame = Creature.constants28[44];
		                } else
		                if(actionId == Creature.constants28[5])
		                {
		                  attackFrame = Creature.constants28[46];
		                } else
		                if(actionId == Creature.constants28[22] || actionId == Creature.constants28[25] || actionId == Creature.constants28[26] || actionId == Creature.constants28[32] || actionId == Creature.constants28[31] || actionId == Creature.constants28[7])
		                {
		                  attackFrame = Creature.constants28[12];
		                } else
		                if(actionId == Creature.constants28[40] || actionId == Creature.constants28[3] || actionId == Creature.constants28[4] || actionId == Creature.constants28[42])
		                {
		                  attackFrame = pickConstant(MainCanvas.frameTick);
		                } else
		                if(Creature.animations[actionId].images.length == Creature.constants28[12])
		                {
		                  attackFrame = Creature.constants28[1];
		                } else
		                {
		                  attackFrame = Creature.constants28[12];
		                }
		                frame = attackFrame;
		              }
		              if(awake && (TrigTables.abs(targetX - posX) < Creature.constants28[51] || TrigTables.abs(targetX - posX) < Creature.constants28[43] || Creature.animations[actionId].flags == 0))
		              {
		                frame = Creature.animations[actionId].images.length == Creature.constants28[12] ? Creature.constants28[1] : Creature.constants28[12];
		              }
		              if(awake)
		              {
		                // Unlike the palette path, `frameIndex` advances every frame here. This
		                // path also reads bitmaps without a null check, so awake creatures
		                // reaching it must have them.
		                frameIndex += Creature.constants28[0];
		                if(TrigTables.abs(targetX - posX) >= Creature.constants28[51] && TrigTables.abs(targetY - posY) >= Creature.constants28[43])
		                {
		                  if(frameIndex >= Creature.animations[actionId].bitmaps[Creature.constants28[0]].length)
		                  {
		                    frameIndex = Creature.constants28[1];
		                  }
		                  frame = Creature.animations[actionId].bitmaps[Creature.constants28[0]][frameIndex];
		                } else
		                {
		                  if(frameIndex >= Creature.animations[actionId].bitmaps[Creature.constants28[1]].length)
		                  {
		                    frameIndex = Creature.constants28[1];
		                  }
		                  frame = Creature.animations[actionId].bitmaps[Creature.constants28[1]][frameIndex];
		                }
		              }
		              // Reaching one of these frames ends the approach this frame.
		              if(frame == Creature.constants28[12] || frame == Creature.constants28[44] || frame == Creature.constants28[46])
		              {
		                phase = Creature.constants28[0];
		              }
		              // The creature closes in horizontally only while both `chasing` and
		              // `blocked` are set.
		              if(Creature.animations[actionId].flags != 0 && !blinking && chasing && blocked)
		              {
		                posX += (targetX - posX) / Creature.constants28[12];
		              }
		              // Leaving `originX ± depth` ends the approach, which keeps the creature
		              // leashed to its origin.
		              if(posX > originX + Creature.animations[actionId].depth)
		              {
		                phase = Creature.constants28[0];
		              }
		              if(posX < originX - Creature.animations[actionId].depth)
		              {
		                phase = Creature.constants28[0];
		              }
		              // Vertical following happens only for these two flag values.
		              if((Creature.animations[actionId].flags == Creature.constants28[45] || Creature.animations[actionId].flags == Creature.constants28[17]) && !blinking)
		              {
		                posY += (targetY - posY) / Creature.constants28[52];
		              }
		              // In this state `baseOffset` counts approach frames. Once it passes the
		              // limit below, the attack resolves even if the target was never reached.
		              baseOffset += Creature.constants28[0];
		              // The attack resolves on any of these: close range while awake, very close
		              // on both axes, the frame-count timeout, an approach already ended above,
		              // or, for two attack types, a fixed frame before the end of the near row.
		              if(awake && TrigTables.abs(targetX - posX) < Creature.constants28[51] && TrigTables.abs(targetY - posY) < Creature.constants28[53]
		                  || TrigTables.abs(targetX - posX) < Creature.constants28[54] && TrigTables.abs(targetY - posY) < Creature.constants28[54]
		                  || baseOffset > Creature.constants28[54] || phase == Creature.constants28[0] || Creature.animations != null
		                  && Creature.animations[actionId].bitmaps != null
		                  && frameIndex == Creature.animations[actionId].bitmaps[Creature.constants28[1]].length - Creature.constants28[18]
		                  && (getAnimation().attackType == Creature.constants28[55] || getAnimation().attackType == Creature.constants28[56]))
		              {
		                // `phase` is set first so the next frame takes the return path. This makes
		                // the attack resolve exactly once per approach.
		                phase = Creature.constants28[0];
		                if(targetKind == 0)
		                {
		                  if(awake && TrigTables.abs(targetX - posX) < Creature.constants28[51] && TrigTables.abs(targetY - posY) < Creature.constants28[53])
		                  {
		                    // close-range hit: apply damage and show the matching effect
		                    focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                    attackPending = Creature.constants28[1] != 0;
		                    if(getAnimation().attackType == Creature.constants28[20])
		                    {
		                      // The effect's facing follows which side the target is on. Equal
		                      // `posX` counts as left and uses the spawnAt variant.
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[57], posX, posY, Creature.constants28[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants28[57], posX, posY, Creature.constants28[0], (byte)Creature.constants28[2]);
		                      }
		                    } else
		                    if(getAnimation().attackType == Creature.constants28[19])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[58], posX, posY, Creature.constants28[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants28[58], posX, posY, Creature.constants28[0], (byte)Creature.constants28[2]);
		                      }
		                    } else
		                    if(getAnimation().attackType == Creature.constants28[59])
		                    {
		                      SpriteEffect.spawnOnTarget(Creature.constants28[60], focus, Creature.constants28[12]);
		                    } else
		                    if(getAnimation().attackType == Creature.constants28[61])
		                    {
		                      if(focus == Actor.getInstance())
		                      {
		                        Level2.cameraMode = Creature.constants28[0];
		                      }
		                      // Unlike the neighbouring types, `cameraReset` is written here even
		                      // when the target is not the singleton actor.
		                      Level2.cameraReset = Creature.constants28[1];
		                      // These effects sit at this creature's `baseY`, not at the target's
		                      // height.
		                      SpriteEffect.spawnFixed(Creature.constants28[62], focus.posX, baseY + TileMap.tileSize, Creature.constants28[18]);
		                      SpriteEffect.spawnFixed(Creature.constants28[62], focus.posX - Creature.constants28[63], baseY + TileMap.tileSize, Creature.constants28[18]);
		                      SpriteEffect.spawnFixed(Creature.constants28[62], focus.posX + Creature.constants28[63], baseY + TileMap.tileSize, Creature.constants28[18]);
		                    } else
		                    if(getAnimation().attackType == Creature.constants28[64])
		                    {
		                      if(focus == Actor.getInstance())
		                      {
		                        Level2.cameraMode = Creature.constants28[0];
		                        Level2.cameraReset = Creature.constants28[1];
		                      }
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[65], posX, posY - height / Creature.constants28[18] + Creature.constants28[17], Creature.constants28[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[66], posX, posY - height / Creature.constants28[18] + Creature.constants28[17], Creature.constants28[0]);
		                      }
		                      // These effects are centred on the target, raised by a part of its
		                      // half width.
		                      SpriteEffect.spawnFixed(Creature.constants28[67], focus.posX, focus.posY - focus.halfWidth / Creature.constants28[18], Creature.constants28[18]);
		                      SpriteEffect.spawnFixed(Creature.constants28[67], focus.posX - Creature.constants28[63], focus.posY - focus.halfWidth / Creature.constants28[18], Creature.constants28[18]);
		                      SpriteEffect.spawnFixed(Creature.constants28[67], focus.posX + Creature.constants28[63], focus.posY - focus.halfWidth / Creature.constants28[18], Creature.constants28[18]);
		                    } else
		                    if(getAnimation().attackType == Creature.constants28[68])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[69], posX + width / Creature.constants28[18], posY - height / Creature.constants28[18] - Creature.constants28[17], Creature.constants28[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants28[69], posX - width / Creature.constants28[18], posY - height / Creature.constants28[18] - Creature.constants28[17], Creature.constants28[0], (byte)Creature.constants28[2]);
		                      }
		                      SpriteEffect.spawnOnTarget(Creature.constants28[70], focus, Creature.constants28[18]);
		                    } else
		                    if(getAnimation().attackType == Creature.constants28[71])
		                    {
		                      if(focus == Actor.getInstance())
		                      {
		                        Level2.cameraMode = Creature.constants28[0];
		                        Level2.cameraReset = Creature.constants28[1];
		                      }
		                      SpriteEffect.spawnOnTarget(Creature.constants28[72], focus, Creature.constants28[18]);
		                    } else
		                    if(getAnimation().attackType == Creature.constants28[73] || getAnimation().attackType == Creature.constants28[74])
		                    {
		                      if(focus == Actor.getInstance())
		                      {
		                        Level2.cameraMode = Creature.constants28[0];
		                        Level2.cameraReset = Creature.constants28[1];
		                      }
		                      SpriteEffect.spawnOnTarget(Creature.constants28[93], focus, Creature.constants28[18]);
		                      SpriteEffect.spawnFixed(Creature.constants28[94], focus.posX - Creature.constants28[63], focus.posY - Creature.constants28[63], Creature.constants28[0]);
		                      SpriteEffect.spawnFixed(Creature.constants28[94], focus.posX + Creature.constants28[63], focus.posY - Creature.constants28[63], Creature.constants28[0]);
		                      SpriteEffect.spawnFixed(Creature.constants28[94], focus.posX - Creature.constants28[52], focus.posY, Creature.constants28[18]);
		                      SpriteEffect.spawnFixed(Creature.constants28[94], focus.posX + Creature.constants28[52], focus.posY, Creature.constants28[18]);
		                    } else
		                    if(getAnimation().attackType == Creature.constants28[75] || getAnimation().attackType == Creature.constants28[76])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[58], posX + width / Creature.constants28[18], posY, Creature.constants28[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants28[58], posX - width / Creature.constants28[18], posY, Creature.constants28[0], (byte)Creature.constants28[2]);
		                      }
		                      // `speedX` is passed as the direction byte for this effect.
		                      SpriteEffect.spawnAt(Creature.constants28[95], posX, posY, Creature.constants28[0], (byte)speedX);
		                      SpriteEffect.spawnOnTarget(Creature.constants28[72], focus, Creature.constants28[0]);
		                    } else
		                    if(getAnimation().attackType == Creature.constants28[77] || getAnimation().attackType == Creature.constants28[78])
		                    {
		                      if(focus == Actor.getInstance())
		                      {
		                        Level2.cameraMode = Creature.constants28[0];
		                        Level2.cameraReset = Creature.constants28[1];
		                      }
		                      SpriteEffect.spawnOnTarget(Creature.constants28[93], focus, Creature.constants28[18]);
		                      SpriteEffect.spawnFixed(Creature.constants28[94], focus.posX - Creature.constants28[63], focus.posY - Creature.constants28[63], Creature.constants28[0]);
		                      SpriteEffect.spawnFixed(Creature.constants28[94], focus.posX + Creature.constants28[63], focus.posY - Creature.constants28[63], Creature.constants28[0]);
		                      SpriteEffect.spawnFixed(Creature.constants28[94], focus.posX - Creature.constants28[52], focus.posY, Creature.constants28[18]);
		                      SpriteEffect.spawnFixed(Creature.constants28[94], focus.posX + Creature.constants28[52], focus.posY, Creature.constants28[18]);
		                    } else
		                    if(getAnimation().attackType == Creature.constants28[79])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[80], posX + width / Creature.constants28[18], posY - Creature.constants28[17], Creature.constants28[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants28[80], posX - width / Creature.constants28[18], posY - Creature.constants28[17], Creature.constants28[0], (byte)Creature.constants28[2]);
		                      }
		                      SpriteEffect.spawnOnTarget(Creature.constants28[72], focus, Creature.constants28[0]);
		                    } else
		                    if(getAnimation().attackType == Creature.constants28[81] || getAnimation().attackType == Creature.constants28[82])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[83], posX + width / Creature.constants28[18], posY, Creature.constants28[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants28[83], posX - width / Creature.constants28[18], posY, Creature.constants28[0], (byte)Creature.constants28[2]);
		                      }
		                      SpriteEffect.spawnOnTarget(Creature.constants28[70], focus, Creature.constants28[0]);
		                    } else
		                    if(getAnimation().attackType == Creature.constants28[56])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[83], posX + width / Creature.constants28[18], posY, Creature.constants28[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants28[83], posX - width / Creature.constants28[18], posY, Creature.constants28[0], (byte)Creature.constants28[2]);
		                      }
		                    } else
		                    if(getAnimation().attackType == Creature.constants28[55])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[58], posX + width / Creature.constants28[18], posY, Creature.constants28[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants28[58], posX - width / Creature.constants28[18], posY, Creature.constants28[0], (byte)Creature.constants28[2]);
		                      }
		                    } else
		                    if(getAnimation().attackType == Creature.constants28[84])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[85], posX + width / Creature.constants28[18], posY, Creature.constants28[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants28[85], posX - width / Creature.constants28[18], posY, Creature.constants28[0], (byte)Creature.constants28[2]);
		                      }
		                    } else
		                    if(getAnimation().attackType == Creature.constants28[86])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[77], posX + width / Creature.constants28[18], posY, Creature.constants28[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants28[77], posX - width / Creature.constants28[18], posY, Creature.constants28[0], (byte)Creature.constants28[2]);
		                      }
		                    } else
		                    if(getAnimation().attackType == Creature.constants28[87])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[57], posX + width / Creature.constants28[18], posY, Creature.constants28[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants28[57], posX - width / Creature.constants28[18], posY, Creature.constants28[0], (byte)Creature.constants28[2]);
		                      }
		                    } else
		                    if(getAnimation().attackType == Creature.constants28[88])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[77], posX + width / Creature.constants28[18], posY, Creature.constants28[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants28[77], posX - width / Creature.constants28[18], posY, Creature.constants28[0], (byte)Creature.constants28[2]);
		                      }
		                    } else
		                    if(getAnimation().attackType == Creature.constants28[89])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[90], posX + width / Creature.constants28[18], posY, Creature.constants28[0]);
		                        SpriteEffect.spawnFixed(Creature.constants28[91], focus.posX, focus.posY, Creature.constants28[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants28[90], posX - width / Creature.constants28[18], posY, Creature.constants28[0], (byte)Creature.constants28[2]);
		                        SpriteEffect.spawnFixed(Creature.constants28[91], focus.posX, focus.posY, Creature.constants28[2]);
		                      }
		                    } else
		                    if(getAnimation().attackType == Creature.constants28[92])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[90], posX + width / Creature.constants28[18], posY, Creature.constants28[0]);
		                        SpriteEffect.spawnFixed(Creature.constants28[31], focus.posX, focus.posY, Creature.constants28[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants28[90], posX - width / Creature.constants28[18], posY, Creature.constants28[0], (byte)Creature.constants28[2]);
		                        SpriteEffect.spawnFixed(Creature.constants28[31], focus.posX, focus.posY, Creature.constants28[2]);
		                      }
		                    }
		                  } else
		                  if(TrigTables.abs(targetX - posX) >= Creature.constants28[47] || TrigTables.abs(targetY - posY) >= Creature.constants28[53])
		                  {
		                    // out of reach: fire a projectile or a remote effect
		                    if(awake)
		                    {
		                      // The first two types only show an effect at the target in this
		                      // branch; no takeDamage call is made here.
		                      if(getAnimation().attackType == Creature.constants28[20])
		                      {
		                        if(focus.posX > posX)
		                        {
		                          SpriteEffect.spawnFixed(Creature.constants28[24], focus.posX, focus.posY, Creature.constants28[0]);
		                        } else
		                        {
		                          SpriteEffect.spawnAt(Creature.constants28[24], focus.posX, focus.posY, Creature.constants28[0], (byte)Creature.constants28[2]);
		                        }
		                      } else
		                      if(getAnimation().attackType == Creature.constants28[19])
		                      {
		                        if(focus.posX > posX)
		                        {
		                          SpriteEffect.spawnFixed(Creature.constants28[4], focus.posX, focus.posY, Creature.constants28[0]);
		                        } else
		                        {
		                          SpriteEffect.spawnAt(Creature.constants28[4], focus.posX, focus.posY, Creature.constants28[0], (byte)Creature.constants28[2]);
		                        }
		                      } else
		                      if(getAnimation().attackType == Creature.constants28[59] || getAnimation().attackType == Creature.constants28[61])
		                      {
		                        // Within update, `speedX` is set to the value at index 0 or index
		                        // 2. When it holds index 0's value, the horizontal offset is zero
		                        // and the shot starts at `posX`.
		                        Projectile.spawnFromParent(posX + (speedX - Creature.constants28[0]) * Creature.constants28[53], posY - Creature.constants28[52], awake, badge, getAnimation().attackType, attackPower, attackLevel, focus);
		                      } else
		                      if(getAnimation().attackType == Creature.constants28[64])
		                      {
		                        SpriteEffect.spawnOnTarget(Creature.constants28[96], focus, Creature.constants28[18]);
		                        attackPending = Creature.constants28[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants28[68])
		                      {
		                        if(focus == Actor.getInstance())
		                        {
		                          Level2.cameraMode = Creature.constants28[0];
		                          Level2.cameraReset = Creature.constants28[1];
		                        }
		                        SpriteEffect.spawnOnTarget(Creature.constants28[97], focus, Creature.constants28[18]);
		                        attackPending = Creature.constants28[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants28[71])
		                      {
		                        Projectile.spawnFromParent(posX + (speedX - Creature.constants28[0]) * Creature.constants28[98], posY - Creature.constants28[98], awake, badge, getAnimation().attackType, attackPower, attackLevel, focus);
		                      } else
		                      if(getAnimation().attackType == Creature.constants28[73] || getAnimation().attackType == Creature.constants28[74])
		                      {
		                        if(focus == Actor.getInstance())
		                        {
		                          Level2.cameraMode = Creature.constants28[0];
		                          Level2.cameraReset = Creature.constants28[1];
		                        }
		                        SpriteEffect.spawnOnTarget(Creature.constants28[105], focus, Creature.constants28[18]);
		                        SpriteEffect.spawnFixed(Creature.constants28[106], focus.posX - Creature.constants28[52], focus.posY, Creature.constants28[18]);
		                        SpriteEffect.spawnFixed(Creature.constants28[106], focus.posX + Creature.constants28[52], focus.posY, Creature.constants28[18]);
		                        attackPending = Creature.constants28[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants28[75] || getAnimation().attackType == Creature.constants28[76])
		                      {
		                        if(focus == Actor.getInstance())
		                        {
		                          Level2.cameraMode = Creature.constants28[0];
		                          Level2.cameraReset = Creature.constants28[1];
		                        }
		                        SpriteEffect.spawnOnTarget(Creature.constants28[104], focus, Creature.constants28[0]);
		                        attackPending = Creature.constants28[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants28[77] || getAnimation().attackType == Creature.constants28[78])
		                      {
		                        Projectile.spawnFromParent(posX + (speedX - Creature.constants28[0]) * Creature.constants28[53], posY - Creature.constants28[52], awake, badge, getAnimation().attackType, attackPower, attackLevel, focus);
		                      } else
		                      if(getAnimation().attackType == Creature.constants28[79])
		                      {
		                        SpriteEffect.spawnOnTarget(Creature.constants28[99], focus, Creature.constants28[18]);
		                        attackPending = Creature.constants28[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants28[81] || getAnimation().attackType == Creature.constants28[82])
		                      {
		                        SpriteEffect.spawnOnTarget(Creature.constants28[103], focus, Creature.constants28[0]);
		                        attackPending = Creature.constants28[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants28[56])
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[93], focus.posX + Creature.constants28[17], focus.posY, Creature.constants28[0]);
		                        SpriteEffect.spawnFixed(Creature.constants28[93], focus.posX - Creature.constants28[17], focus.posY, Creature.constants28[0]);
		                        SpriteEffect.spawnOnTarget(Creature.constants28[93], focus, Creature.constants28[0]);
		                        attackPending = Creature.constants28[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants28[55])
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[100], focus.posX + Creature.constants28[17], focus.posY, Creature.constants28[0]);
		                        SpriteEffect.spawnFixed(Creature.constants28[100], focus.posX - Creature.constants28[17], focus.posY, Creature.constants28[0]);
		                        SpriteEffect.spawnOnTarget(Creature.constants28[100], focus, Creature.constants28[0]);
		                        attackPending = Creature.constants28[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants28[84])
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[57], focus.posX + Creature.constants28[17], focus.posY, Creature.constants28[0]);
		                        SpriteEffect.spawnFixed(Creature.constants28[57], focus.posX - Creature.constants28[17], focus.posY, Creature.constants28[0]);
		                        SpriteEffect.spawnOnTarget(Creature.constants28[57], focus, Creature.constants28[0]);
		                        attackPending = Creature.constants28[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants28[86])
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[85], focus.posX + Creature.constants28[17], focus.posY, Creature.constants28[0]);
		                        SpriteEffect.spawnFixed(Creature.constants28[85], focus.posX - Creature.constants28[17], focus.posY, Creature.constants28[0]);
		                        SpriteEffect.spawnOnTarget(Creature.constants28[85], focus, Creature.constants28[0]);
		                        attackPending = Creature.constants28[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants28[87])
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[77], focus.posX + Creature.constants28[17], focus.posY, Creature.constants28[0]);
		                        SpriteEffect.spawnFixed(Creature.constants28[77], focus.posX - Creature.constants28[17], focus.posY, Creature.constants28[0]);
		                        SpriteEffect.spawnOnTarget(Creature.constants28[77], focus, Creature.constants28[0]);
		                        attackPending = Creature.constants28[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants28[88])
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[58], focus.posX + Creature.constants28[17], focus.posY, Creature.constants28[0]);
		                        SpriteEffect.spawnFixed(Creature.constants28[58], focus.posX - Creature.constants28[17], focus.posY, Creature.constants28[0]);
		                        SpriteEffect.spawnOnTarget(Creature.constants28[58], focus, Creature.constants28[0]);
		                        attackPending = Creature.constants28[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants28[89])
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[101], focus.posX + Creature.constants28[17], focus.posY, Creature.constants28[0]);
		                        SpriteEffect.spawnFixed(Creature.constants28[101], focus.posX - Creature.constants28[17], focus.posY, Creature.constants28[0]);
		                        SpriteEffect.spawnOnTarget(Creature.constants28[101], focus, Creature.constants28[0]);
		                        SpriteEffect.spawnOnTarget(Creature.constants28[91], focus, Creature.constants28[0]);
		                        attackPending = Creature.constants28[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants28[92])
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants28[102], focus.posX + Creature.constants28[17], focus.posY, Creature.constants28[0]);
		                        SpriteEffect.spawnFixed(Creature.constants28[102], focus.posX - Creature.constants28[17], focus.posY, Creature.constants28[0]);
		                        SpriteEffect.spawnOnTarget(Creature.constants28[102], focus, Creature.constants28[0]);
		                        SpriteEffect.spawnOnTarget(Creature.constants28[31], focus, Creature.constants28[0]);
		                        attackPending = Creature.constants28[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      }
		                    } else
		                    {
		                      // Creatures that are not awake always shoot, using `shotType` rather
		                      // than `badge`.
		                      Projectile.spawnFromParent(posX - Creature.constants28[17], posY + speedX * Creature.constants28[43], awake, shotType, getAnimation().attackType, attackPower, attackLevel, focus);
		                    }
		                    // This is cleared after every far-range outcome, so the top-of-update
		                    // delivery never repeats it.
		                    attackPending = Creature.constants28[1] != 0;
		                  } else
		                  {
		                    focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                    attackPending = Creature.constants28[1] != 0;
		                  }
		                } else
		                if(targetKind == Creature.constants28[0])
		                {
		                  if(TrigTables.abs(targetX - posX) < Creature.constants28[47] && TrigTables.abs(targetY - posY) < Creature.constants28[53])
		                  {
		                    // Reaching the marker only flips its enabled flag. No damage is
		                    // involved.
		                    target.enabled = Creature.constants28[0] != 0;
		                  } else
		                  if(awake)
		                  {
		                    // The awake variant starts the shot higher by a fixed offset.
		                    Projectile.spawn(posX - Creature.constants28[17], posY + speedX * Creature.constants28[43] - Creature.constants28[52], target);
		                  } else
		                  {
		                    Projectile.spawn(posX - Creature.constants28[17], posY + speedX * Creature.constants28[43], target);
		                  }
		                  attackPending = Creature.constants28[1] != 0;
		                }
		              }
		              // The facing is recorded after every approach frame and reused as the sign
		              // in later projectile offsets.
		              speedX = posX < targetX ? Creature.constants28[0] : Creature.constants28[2];
		              break;
		            }
		            // The return path is identical to the palette branch's return above.
		            if(phase == Creature.constants28[0])
		            {
		              if(Creature.animations[actionId].flags != 0 && !blinking && !chasing && !blocked)
		              {
		                posX += (originX - posX) / Creature.constants28[45];
		                posY += (baseY - posY) / Creature.constants28[45];
		              }
		              if(TrigTables.abs(originX - posX) < Creature.constants28[17] && TrigTables.abs(baseY - posY) < Creature.constants28[17])
		              {
		                state = Creature.constants28[18];
		                phase = Creature.constants28[1];
		                baseOffset = Creature.constants28[1];
		              }
		            }
		            break;
		          }
		          updateAnimation();
		          break;
		        }
		        updateMovement();
		        break;

		    case 4:
		        idleFlag = Creature.constants28[1];
		        frame = Creature.constants28[1];
		        phase += Creature.constants28[0];
		        // The wait is staggered by `jitter` before the creature is nudged up and moved on.
		        if(phase > Creature.constants28[63] + jitter % Creature.constants28[17])
		        {
		          posY -= Creature.constants28[18];
		          state = Creature.constants28[17];
		          phase = Creature.constants28[1];
		        }
		        break;

		    case 5:
		        // A missing palette throws here. Catching it keeps `idleFlag` and updateBehavior
		        // running for this frame.
		        try
		        {
		          if(MainCanvas.frameTick % Creature.constants28[45] == 0 && awake)
		          {
		            frameIndex += Creature.constants28[0];
		            // This resets once `frameIndex` passes the last index.
		            if(frameIndex > Creature.animations[actionId].palette.length - Creature.constants28[0])
		            {
		              frameIndex = Creature.constants28[1];
		            }
		          }
		        }
		        catch(Exception ignored) { }
		        idleFlag = Creature.constants28[1];
		        updateBehavior();
		        break;

		    case 6:
		        idleFlag = Creature.constants28[1];
		        phase += Creature.constants28[0];
		        // `phase` accumulates as a falling speed until `baseY` is reached. `posY` is then
		        // clamped so it never ends below the ground line.
		        posY += phase;
		        if(posY >= baseY)
		        {
		          posY = baseY;
		          phase = Creature.constants28[1];
		          state = Creature.constants28[17];
		        }
		        break;

		    case 7:
		        updateFrameState();
		        break;

		    case 8:
		        frame = Creature.constants28[1];
		        break;

		    case 9:
		        // The frame comes from a tick-driven lookup. When the lookup returns the value at
		        // index 0, the state changes.
		        frame = lookupFrameValue(MainCanvas.frameTick);
		        if(frame == Creature.constants28[0])
		        {
		          state = Creature.constants28[8];
		        }
		        break;

		    default:
		        break;
		    }
		    // This runs after every state branch. Only the out-of-bounds reset in state 1 returns
		    // before it.
		    moveTowardTarget();
		    // Creatures flagged for removal leave the actor list once health is gone. Only those
		    // with a positive `badge` are also released from Task.
		    if(removeWhenDead && health <= 0)
		    {
		      Level2.actorList.removeElement(this);
		      if(badge > 0)
		      {
		        Task.release(this);
		      }
		    }
		    // applyState still runs in the frame the creature is removed from the list.
		    applyState((byte)Creature.constants28[0], state);
		  }
		}
	}

}
