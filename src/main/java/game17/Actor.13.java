/*
 * Updates and draws one game actor: tile-map movement physics and a per-frame drawing pass for its
 * body and attached animations. walkStep and moveFalling read TileMap flags to change posX, posY
 * and the velocities, and switch state when the actor starts falling, lands or meets special
 * tiles. render draws the shadow, the name tag and the body frame. It then steps through scripted
 * attachment groups, hit-splats, two looping frame groups, a charge meter, carried and companion
 * props, effects and a halo. Most animation cursors move forward once per render call, so drawing
 * also drives animation timing; clearCaches and the off-screen branch of render reset them. Every
 * numeric setting comes from the shared consts table.
 */
package game17;

public class Actor extends RenderPanel
{
  public short                      hp;
  private FrameGroup                owner;
  public static int                 tickCounter;
  private static short              sharedFrame;
  public Unit                       unit;
  public byte                       kind;
  public short                      maxHp;
  public String                     name;
  public short                      mp;
  public int                        actorId;
  /**
   * Counts moveFalling calls in which the actor is still or unsupported; the downward floor scan
   * starts only once this exceeds consts[3].
   */
  private int                       idleTicks;
  public int                        count2;
  public Prop                       targetProp;
  public Sprite                     animation;
  public short                      maxMp;
  public Region                     bounds;
  public short                      attack;
  private long                      charging;
  private int                       comboCount;
  private int                       dirCounter;
  private int                       baseHeight;
  private int                       guardX2;
  private int                       guardY;
  public IndexedSpriteData[]        hitsplats;
  public Listener                   listener;
  public boolean                    active;
  public Item[]                     equipment;
  public int                        height;
  /**
   * Scripted attachment group; skillLevel is its member cursor and distMoved and dirCounter are
   * its x and y offsets, where zero means the offset is read again from the current script frame.
   */
  private FrameGroup                attachment;
  private boolean                   attackReady;
  private static int                guard;
  public Stack2                     pending;
  private int                       waitTime;
  public short                      defense;
  public static boolean             paused;
  public boolean                    blocked;
  public Item[]                     inventory;
  public Prop                       carried;
  public Stack2                     currentAnim;
  private int                       hitIndex;
  /**
   * Shared table of tuning constants used by every method here; it must be filled before any actor
   * moves or renders.
   */
  private static int[]              consts;
  private int                       groundY;
  private int                       distMoved;
  private int                       offsetTimerY;
  /**
   * Frame numbers indexed by animIndex; getZOrder uses them whenever the raw animFrame is not
   * chosen.
   */
  private short[]                   animFrameTable;
  public byte                       team;
  public Blinker                    waitTimer;
  public int                        forceY;
  public int                        leader;
  public boolean                    animating;
  private int                       lastDirY;
  public byte                       subState;
  public Monster                    nearestEnemy;
  private int                       attackX;
  public int                        posY;
  public int                        columns;
  public int                        animFrame;
  public int                        bonusIndex;
  public int                        posX;
  public boolean                    inWater;
  public int                        attackOffset;
  public int                        velocityY;
  public static boolean             frozen;
  public int                        forceX;
  public int                        regenRate;
  /**
   * Looping frame group whose cursor is speed; render stops drawing it once speed is below zero or
   * the group is null.
   */
  private FrameGroup                tailFrames;
  private byte                      phase;
  public int                        blockCount;
  private int                       speed;
  /**
   * Second looping frame group, driven by bonusIndex in the same way as tailFrames and speed.
   */
  public FrameGroup                 animSet;
  private Stack2                    effects;
  private int                       chargeTicks;
  private int                       animIndex;
  private int                       skillLevel;
  private int                       offsetIndexY;
  public int                        overlayDone;
  private int                       directionLayer;
  public short                      armor;
  public short[]                    jumpFrames;
  public Actor                      currentTarget;
  private int                       lastTileX;
  public boolean                    isRecoiling;
  public int                        state;
  public int                        velocityX;
  /**
   * Position in the getAnimationFrames() script while activeDialog is set; it reaches the script
   * length when the script is done.
   */
  private int                       frameCounter;
  public Prop                       companion;
  public int                        facing;
  public Dialog                     activeDialog;
  private short                     originX;
  private int                       attackCooldown;
  /**
   * Second scripted group, with cursor hitIndex and offsets offsetTimerY and comboCount.
   */
  private FrameGroup                lastTarget;
  public long                       lastUpdate;

  private void moveFalling()
  {
    if (guard != guard)
    {
      int copy = guard;
    }
    // Actors in water skip the floor scan entirely.
    if (inWater)
    {
      return;
    }
    
    /* 
     * While the actor stands still, or is idle over an unsupported tile,
     * idleTicks grows; otherwise it is reset.
     */
    if (animFrame == consts[53] && (lastTileX == posX) && (lastDirY == posY))
    {
	  idleTicks += consts[3];
    }
    else if ((animFrame != 0) || ((TileMap.getTile(posX, posY) & consts[13]) == consts[13]))
    {
	  idleTicks = consts[0];
    }
    else
    {
	  idleTicks += consts[3];
    }
    // The scan steps 24 pixels at a time from posY down to posY + consts[62] and acts on the first
    // unsupported tile it finds; if every probe is supported, nothing changes.
    if (idleTicks > consts[3])
    { 
    	int pixelScan = (posY);
    	while(pixelScan < posY + consts[62])
    	{
    		// If we're in an unsupported tile
      		if ((TileMap.getTile(posX, pixelScan) & consts[13]) != consts[13])
      		{
      			// Floor position below the scanned tile
	      		int posDeltaY = TileMap.floorToTile(pixelScan)+consts[1]; 
	      		// A gap larger than consts[1] is closed by only a 1/consts[13] share per call, so
	      		// the actor eases down over several frames; a smaller gap snaps straight to the
	      		// floor and resets all motion.
	      		if (posDeltaY - posY > consts[1])
	      		{
	          		// is moving downwards
	          		posY = posY + ((posDeltaY - posY)/ consts[13]);
	          		if (!blocked && !this.isRecoiling && !animating)
	          		{
	          			animFrame = consts[53];
	          		}
	          		// The queued animation and hit bounds are dropped while descending, so stale
	          		// collision shapes are not used mid-move.
	          		currentAnim.removeAllElements();
	          		bounds = null;
	      		}
	      		else
	      		{
	      			// no longer falling.
	          		state = consts[3];
	          		currentAnim.removeAllElements();
	          		bounds = null;
	        		velocityX = consts[0];
	        		velocityY = consts[0];
	        		count2 = consts[0];
	        		attackX = consts[0];
	        		attackCooldown = consts[0];
	        		idleTicks = consts[0];
	        		forceX = consts[0];
	        		forceY = consts[0];
	        		posY = posDeltaY;
	      		}
	      		// Records where the actor ended up, whether it is still settling or has landed.
	      		groundY = posY;
	      		return;
	    	}
    		pixelScan += 24;
    	}
    }
  }
    
  /**
   * Linear search of World.actors for the first actor with the given actorId, returning its index.
   * When no actor matches it returns consts[10], so callers must compare against that value before
   * indexing.
   */
  public static int findIndexById(int idp)
  {
	if (guard != guard)
	{
	  int copy = guard;
	}
	for (int i = consts[0]; i < World.actors.size(); i++)
	{
	  if (((Actor)World.actors.elementAt(i)).actorId == idp)
		return i;
	}
	return consts[10];
  } 
  

  private void walkStep()
  {
	if (guard != guard)
	{
	  int copy = guard;
	}
   	// count2 counts steps; further down it throttles gravity so velocityY grows only on every
   	// consts[2]-th call.
   	count2 += consts[3];
   	// facing equal to consts[3] probes the tile columns pixels ahead on the right, otherwise on
   	// the left, at attackOffset above the feet; a wall flag there stops horizontal motion before
   	// the position is updated.
   	if (facing == consts[3])
   	{
     	if ((TileMap.getTile(posX + columns, posY - attackOffset) & consts[4]) == consts[4])
     	{
     		// wall hit
       		velocityX = consts[0]; 
     	}
   	}
   	else if ((TileMap.getTile(posX - columns, posY - attackOffset) & consts[20]) == consts[20])
   	{
   		// wall hit
    	velocityX = consts[0];
   	}
    
   	// A flagged tile at head height starts a fall with velocityY consts[3] when there is no floor
   	// underfoot; with floor underfoot the actor is snapped to the tile boundary instead.
   	if ((posY > height) && (TileMap.hasTileFlag(posX, posY-height, consts[70])))
   	{
    	if (!TileMap.hasTileFlag(posX, posY, consts[13]))
    	{
	    	state = consts[4];
    		count2 = consts[0];
    		attackCooldown = consts[0];
    		velocityY = consts[3]; 
    	}
    	else
        {
    		posY = TileMap.floorToTile(posY);
        }
    }
    // Position is applied only after the wall checks, so a zeroed velocityX keeps the actor out of
    // the wall this step.
    posX += velocityX;
    posY += velocityY;
   	// Clamps the top edge; hitting it also kills vertical speed.
   	if (posY < 0)
   	{
   		posY = velocityY = consts[0];
   	}
   	if (velocityY == 0)
   	{
   		if ((TileMap.getTile(posX, posY) & consts[13]) != consts[13])
    	{
    	 	// Started freefall.
	    	state = consts[4];
	    	// Horizontal drift on walking off a ledge is getHeight() shifted right by consts[3],
	    	// signed by facing.
	    	velocityX = (getHeight()>>consts[3])*facing;
	    	count2 = attackCooldown = consts[0];
	    }
   	}
   	else if (velocityY < 0)
   	{
   		// rising jump
   		velocityY += consts[3];
    	// When an upward jump reaches zero speed, velocityY is set to consts[3] so the next call
    	// runs the falling branch instead of the standing check.
    	if (velocityY == 0)
   		{
    		velocityY = consts[3];
   		}
   	}
   	else if (velocityY >= 0)
   	{
   		// Falling.
   		if ((velocityY < consts[37]) && (count2 % consts[2] == 0))
   			velocityY += consts[3];  // Accelerate due to gravity.
        	
        if (velocityY > consts[15]) velocityY = consts[15]; // Terminal velocity.
        	
       	// Looks consts[15] pixels below the feet; if that tile is supported and posY has not
       	// passed its snapped top, the actor lands exactly on it.
       	if ((TileMap.getTile(posX, posY + consts[15]) & consts[13]) == consts[13])
      	{
        	// Is about to land. 
       		if ((posY <= TileMap.snapToTile(posY + consts[15])))
       		{
          		// just landed. 
       			velocityX = velocityY = consts[0]; // stop falling.
       			posY = TileMap.snapToTile(posY + consts[15]);
       		}
	    }
       	// A consts[61] tile entered deeper than consts[20] pixels sets new velocities, puts posY
       	// at the tile floor plus consts[53], sets state and returns before the friction step.
       	if (TileMap.hasTileFlag(posX, posY, consts[61]) && ((posY % TileMap.tileSize) > consts[20]))
       	{
       		state = consts[17];
       		velocityX = (facing << consts[3]); 
       		velocityY = (velocityY >> consts[13]); 
	    	posY = TileMap.floorToTile(posY)+consts[53];
	    	state = consts[7];
       		return; 
      	} 

      	if (TileMap.hasTileFlag(posX, posY, consts[71]))
      	{
        	state = consts[7];
        	return;
      	}              	
    }
    // Friction moves velocityX one consts[3] step toward zero per call; the return keeps the
    // positive and negative cases from both running.
    if (velocityX > 0)
    {
      velocityX -= consts[3];
      return;
    }
    if (velocityX < 0) velocityX += consts[3];
  } 
   
  /** 
   * Drops the attached animations and hit-splats and resets their counters.
   */
  public final void clearCaches()
  {
	if (guard != guard)
	{
	  int copy = guard;
	}
	hitsplats = null;
	attachment = null;
	lastTarget = null; 
	owner = null; 
	animation = null;
	tailFrames = null;
	animSet = null;
	// speed and bonusIndex get the same value render writes when those loops finish, so neither
	// loop is drawn until restarted.
	speed = consts[10]; 
	bonusIndex = consts[10];
	
	int zero = consts[0];
	// Zeroing the cursors makes the next attachment start at its first member and read its offsets
	// again from the script frame.
	offsetIndexY = comboCount = dirCounter = guardX2 = offsetTimerY = distMoved = guardY = hitIndex = skillLevel = zero;
  }

  /**
   * Each mode keeps one of four references and clears the other three: mode 0 keeps targetProp,
   * consts[3] keeps what clearCache handles, consts[13] keeps currentTarget, consts[15] keeps
   * nearestEnemy. Any other mode changes nothing.
   */
  private void releaseByMode(int mode)
  {
	if (guard != guard)
	{
	  int copy = guard;
	}
	if (mode == 0)
	{
	  clearCache();
	  currentTarget = null;
	  nearestEnemy = null;
	  return;
	}
	if (mode == consts[3])
	{
	  targetProp = null;
	  currentTarget = null;
	  nearestEnemy = null;
	  return;
	}
	if (mode == consts[13])
	{
	  targetProp = null;
	  clearCache();
	  nearestEnemy = null;
	  return;
	}
	if (mode == consts[15])
	{
	  targetProp = null;
	  clearCache();
	  currentTarget = null;
	}
  }
  

  /** Returns the frame to draw, offset by the direction layer. **/
  private int getZOrder()
  {
	if (guard != guard)
	{
	  int copy = guard;
	}
	// The raw animFrame is used when the actor is free (not blocked, recoiling or animating) with
	// negative armor, or in state consts[3] or consts[18]; otherwise animFrameTable[animIndex] is
	// used. Each direction layer adds a block of consts[41] frames, so layer 2 yields frame + 2 *
	// consts[41].
	if (!blocked && !isRecoiling && !animating && (armor < 0))
	{
	   return animFrame + directionLayer * consts[41];
	}
	if ((state == consts[3]) || (state == consts[18]))
	{
	  return animFrame + directionLayer * consts[41];
	}
	return animFrameTable[animIndex] + directionLayer * consts[41];
  }

  private int[] buildPaletteIndices()
  {
	if (guard != guard)
	{
	  int copy = guard;
	}
	// Returns null unless recoiling, so callers must handle null; otherwise four slots of a
	// consts[4]-long array are filled from consts[95] through consts[98].
	if (!isRecoiling)
	{
	   return null;
	}
	int[] indices = new int[consts[4]];
	indices[consts[0]] = consts[95];
	indices[consts[3]] = consts[96];
	indices[consts[13]] = consts[97];
	indices[consts[15]] = consts[98];
	return indices;
  }

  public void render(ScaledGraphics g)
  {
	if (guard != guard)
	{
	  int copy = guard;
	}
	// Off screen, a running dialog script is jumped to its end and its effects dropped, so it does
	// not resume mid-script when the actor returns to view.
	if (!this.isInView())
	{
	  if (activeDialog != null)
	  {
		frameCounter = getAnimationFrames().length;
		activeDialog = null;
		hitsplats = null;
		tailFrames = null;
		animSet = null;
		speed = consts[10];
		bonusIndex = consts[10];
	  }
	  return;
	}

	drawShadow(g, posX, posY - getFrameOffsetX(), -baseHeight);
	// In state consts[52], or while the first jumpFrames entry is positive, only the shadow is
	// drawn.
	if ((state == consts[52]) || (jumpFrames != null && jumpFrames[consts[0]] > 0))
		return;
	drawNameTag(g); 

	// With reduced effects, attachments are cleared every frame but frameCounter still advances,
	// so a script still runs to its end, just without extra sprites.
	if (Settings.isReducedEffects())
	{
	   clearCaches();
		
	   drawFrame(g);
		
	   Bounds[] frames = getAnimationFrames();
	   if (frames != null)
	   {
		 if (frameCounter < frames.length)
			frameCounter += consts[3];
	   }
	}
	else if ((activeDialog != null) && (frameCounter < getAnimationFrames().length))
	{
	  // Any exception while stepping the script only skips this frame's step; frameCounter still
	  // advances so the script cannot stall.
	  try
	  {
		Bounds[] frames = getAnimationFrames();
		// Each script frame sets the body frame from padY. A nonzero padX, stepY or descent starts
		// an effect group at that value minus consts[3] in World.effectGroups and resets that
		// group's cursor and offsets.
		animFrame = frames[frameCounter].padY;
		if (frames[frameCounter].padX != 0)
		{
		  attachment = World.effectGroups[frames[frameCounter].padX-consts[3]];
		  dirCounter = distMoved = skillLevel = consts[0];
		}
		if (frames[frameCounter].stepY != 0)
		{
		  lastTarget = World.effectGroups[frames[frameCounter].stepY-consts[3]];
		  comboCount = offsetTimerY = hitIndex = consts[0];
		}
		if (frames[frameCounter].descent != 0)
		{
		  owner = World.effectGroups[frames[frameCounter].descent-consts[3]];
		  offsetIndexY = guardX2 = guardY = consts[0];
		}
		if ((frames != null) && (frames[frameCounter] != null) && (frames[frameCounter].bottom != 0))
		{ 
		  // A nonzero bottom spawns a one-off Sprite from World.spriteTemplates, placed at right
		  // and left relative to the actor.
		  animation = new Sprite(this,World.spriteTemplates[frames[frameCounter].bottom-consts[3]]);
		  animation.cooldown = consts[17];
		  animation.posX = posX + frames[frameCounter].right;
		  animation.posY = posY + frames[frameCounter].left;
		}
			
		drawFrame(g);
			
		// Draw attachments 
		if (facing == consts[3])
		{
		  if (attachment != null)
		  {
			  if (distMoved == 0)
			  {
				distMoved = frames[frameCounter].ascent;
			  }
			  if (dirCounter == 0)
			  {
				dirCounter = frames[frameCounter].top;
			  }
			  SpriteCache.drawSpriteAt(g, attachment.members[skillLevel].ascent, posX + distMoved + attachment.members[skillLevel].padY, posY + dirCounter + attachment.members[skillLevel].padX, consts[0], consts[15]);
			  // Each group moves forward one member per render call and is dropped, with its
			  // offsets zeroed, after its last member.
			  skillLevel += consts[3];
			  if (skillLevel >= attachment.members.length)
			  {
				attachment = null;
				dirCounter = distMoved = skillLevel = consts[0];
			  }
		    }
			if (lastTarget != null)
			{
			 if (offsetTimerY == 0)
			 {
			   offsetTimerY = frames[frameCounter].frameHeight;
			 }
			 if (comboCount == 0)
			 {
			   comboCount = frames[frameCounter].baseline;
			 }
			 SpriteCache.drawSpriteAt(g, lastTarget.members[hitIndex].ascent, posX + offsetTimerY + lastTarget.members[hitIndex].padY, posY + comboCount + lastTarget.members[hitIndex].padX, consts[0], consts[15]);
			 hitIndex += consts[3];
			 if (hitIndex >= lastTarget.members.length)
			 {
			   lastTarget = null;
			   comboCount = offsetTimerY = hitIndex = consts[0];
			 }
			}
		    if (owner != null)
		    {	 
			  if (guardX2 == 0)
			  {
			    guardX2 = frames[frameCounter].stepX;
			  }
			  if (offsetIndexY == 0)
			  {
			    offsetIndexY  = frames[frameCounter].frameWidth;
			  }
		      SpriteCache.drawSpriteAt(g, owner.members[guardY].ascent, posX + guardX2 + owner.members[guardY].padY, posY + offsetIndexY + owner.members[guardY].padX, consts[0], consts[15]);
			  guardY += consts[3];
			  if (owner.members != null && guardY >= owner.members.length)
			  {
				owner = null;
				offsetIndexY = guardX2 = guardY = consts[0];
			  }
		    }
		  }
		  else
		  {
		  if (attachment != null)
		  {
			if (distMoved == 0)
			{
			  distMoved = frames[frameCounter].ascent;
			}
			if (dirCounter == 0)
			{
			  dirCounter = frames[frameCounter].top;
			}
			SpriteCache.drawSpriteAt(g, attachment.members[skillLevel].ascent, posX - distMoved - attachment.members[skillLevel].padY, posY + dirCounter + attachment.members[skillLevel].padX, consts[13], consts[15]);
			skillLevel += consts[3];
			if (skillLevel >= attachment.members.length)
			{
			  attachment = null;
			  skillLevel = consts[0];
			  distMoved = consts[0];
			  dirCounter = consts[0];
			}
		  }
		  if (lastTarget != null)
		  {
			if (offsetTimerY == 0)
			{
			  offsetTimerY = frames[frameCounter].frameHeight;
			}
			if (comboCount == 0)
			{
			  comboCount = frames[frameCounter].baseline;
			}
			SpriteCache.drawSpriteAt(g, lastTarget.members[hitIndex].ascent, posX - offsetTimerY - lastTarget.members[hitIndex].padY, posY + comboCount + lastTarget.members[hitIndex].padX, consts[13], consts[15]);
			hitIndex += consts[3];
			if (hitIndex >= lastTarget.members.length)
			{
			  lastTarget = null;
			  hitIndex = consts[0];
			  offsetTimerY = consts[0];
			  comboCount = consts[0];
			}
		  }
		  if (owner != null)
		  {
			if (guardX2 == 0)
			{
			  guardX2 = frames[frameCounter].stepX;
			}
			if (offsetIndexY == 0)
			{
			  offsetIndexY  = frames[frameCounter].frameWidth;
			}
		        SpriteCache.drawSpriteAt(g, owner.members[guardY].ascent, posX - guardX2 - owner.members[guardY].padY, posY + offsetIndexY + owner.members[guardY].padX, consts[13], consts[15]);
		        guardY += consts[3];
			if (owner.members != null && guardY >= owner.members.length)
			{
			  owner = null;
			  guardY = consts[0];
			  guardX2 = consts[0];
			  offsetIndexY = consts[0];
			}
		  }	
		}
			
		// The script moves forward exactly one frame per render call while a dialog is active.
		frameCounter += consts[3];
	  }
	  catch(Exception e)
	  {
		frameCounter += consts[3];
	  }
    }
    else
    {
        drawFrame(g);
    }

    if (animation != null)
    {
      animation.draw(g);
    }  
    // Draw any hit-splats.
    if (hitsplats != null)
    {
      for (int i = consts[0]; i < hitsplats.length; i++)
      {
    	if (hitsplats[i] != null)
    	{
    	  // A hit-splat tied to a source sets that source up only once, guarded by flagged: reset,
    	  // owned by this actor and, unless its type is consts[78] or consts[79], a hit effect
    	  // spawned half its frameCount above it.
    	  if (hitsplats[i].source != null)
    	  {
    		if (!hitsplats[i].flagged)
    		{
    		  hitsplats[i].source.resetState();
    		  hitsplats[i].source.owner = this;
    		  if (inWater)
    		  {
				getInstance();
				GameUtil.randomBelow(consts[7]);
    		  }
    		  if ((hitsplats[i].source.type != consts[78]) && (hitsplats[i].source.type != consts[79]))
    		  {
    			World.spawnHitEffect(hitsplats[i].source.posX,  hitsplats[i].source.posY - (hitsplats[i].source.frameCount>>consts[3]), facing);
    		  }
    		  hitsplats[i].flagged = consts[3] != 0;
    		} 
    		SpriteCache.drawSpriteAt(g, hitsplats[i].getCurrentValue(), hitsplats[i].source.posX, hitsplats[i].source.posY, consts[0], consts[80]);
    	  }
    	  else if (hitsplats[i].target != null)
    	  {
    		if (!hitsplats[i].flagged)
    		{
    		  // Target splats set the target's phase only for non-negative ids, then spawn a hit
    		  // effect half the target's height above its feet.
    		  if (hitsplats[i].target.actorId >= 0)
    		  {
    				hitsplats[i].target.phase = (byte) consts[4];
    		  }
    		   
    		  World.spawnHitEffect(hitsplats[i].target.posX,  hitsplats[i].target.posY - (hitsplats[i].target.height>>consts[3]), facing);
    		  hitsplats[i].flagged = consts[3] != 0;
    		}
    		SpriteCache.drawSpriteAt(g, hitsplats[i].getCurrentValue(), hitsplats[i].target.posX, hitsplats[i].target.posY, consts[0], consts[80]);
    	  }
    	  hitsplats[i].index += consts[3];
    	  // A splat slot is freed once its index passes the last member of its frame group.
    	  if (hitsplats[i].index >= hitsplats[i].frames.members.length)
    	  {
    	    hitsplats[i] = null;
    	  }
    	}
      }
    }
    
	if (speed >= 0)
	{
	  if (tailFrames != null)
	  {
		SpriteCache.drawSpriteAt(g, tailFrames.members[speed].ascent, posX + tailFrames.members[speed].padY, posY + tailFrames.members[speed].padX, consts[0], consts[15]);
		// Both looping groups move forward only when GameCanvas.frameCounter is a multiple of
		// consts[13], so they play slower than the scripted attachments.
		if ((GameCanvas.frameCounter % consts[13]) == 0)
		{
		  speed += consts[3];
		  if (speed >= tailFrames.members.length)
		  {
			speed = consts[10];
			tailFrames = null;
		  }
		}
	  }
	}
	if (bonusIndex >= 0)
	{
	  if (animSet != null)
	  {
		SpriteCache.drawSpriteAt(g, animSet.members[bonusIndex].ascent, posX + animSet.members[bonusIndex].padY, posY + animSet.members[bonusIndex].padX, consts[0], consts[15]);
		if ((GameCanvas.frameCounter % consts[13]) == 0)
		{
		  bonusIndex += consts[3];
		  if (bonusIndex >= animSet.members.length)
		  {
			bonusIndex = consts[10];
			animSet = null;
		  }
		}
	  }
	}
		
	// Draw charge meter
	if (attackReady)
	{
	  // chargeTicks picks one of three rising meter sprites at the thresholds consts[13],
	  // consts[4] and consts[20]; beyond those the meter alternates between two sprites with the
	  // global frame counter to blink.
	  if (chargeTicks < consts[13])
	  {
	    SpriteCache.drawSpriteAt(g, consts[81], posX, posY - attackOffset, consts[0], consts[15]); 
      }
	  else if (chargeTicks < consts[4])
	  {
	    SpriteCache.drawSpriteAt(g, consts[82], posX, posY - attackOffset, consts[0], consts[15]); 
	  }
	  else if (chargeTicks < consts[20])
	  {
	    SpriteCache.drawSpriteAt(g, consts[83], posX, posY - attackOffset, consts[0], consts[15]); 
  	  }
      else
      {
        if ((GameCanvas.frameCounter % consts[13]) == 0)
   	      SpriteCache.drawSpriteAt(g, consts[84], posX, posY - attackOffset, consts[0], consts[15]); 
   	    else
   	      SpriteCache.drawSpriteAt(g, consts[85], posX, posY - attackOffset, consts[0], consts[15]); 
      }
	}
        
	// Exceptions from drawing the carried prop are swallowed, so the companion, effects and halo
	// are still drawn.
	try
	{
	  if (carried != null)
	  {
        		carried.draw(g);
    	  }
	}
	catch(Exception e)
	{
	}
		
	if (Settings.isOverlayEnabled() && companion != null)
	{
	  companion.draw(g);
	}
		
	// Effects are hidden in states consts[3] and consts[18], the same states in which getZOrder
	// uses the raw animFrame.
	if ((state != consts[3]) && (state != consts[18]))
	{
	  for (int i = consts[0]; i < effects.size(); i++)
	  { 
		((Effect)effects.elementAt(i)).draw(g);
	  }
	}
		
	// The halo is drawn last, so it sits on top of everything else for this actor.
	drawHalo(g, posX, posY - getFrameOffsetX(), -baseHeight);
  }
}
