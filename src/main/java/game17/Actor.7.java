/*
 * Actor extends Unit3 and keeps one actor's position, velocities, equipment flags and animation
 * state, plus a static int table that nearly all of its logic reads through fixed indices.
 * updateMovement runs one movement step: it moves posX and posY by stateTimer2 and yOff, adds
 * gravity, stops at tile walls, and on landing or at the map bottom resets state through
 * resetTimer or resetState2 and emits two effects through GameCanvas.current(). The drawing
 * methods read the same position, direction and flag fields to place sprites and name tags.
 * loadState moves an item from effects into activeEffects, and countOfType tallies that array.
 * Every method that indexes constants needs initConstants to have filled the table first.
 */
package game17;

public class Actor extends Unit3 {
    /**
     * Compares the static TileMap.tapped against ten fixed table entries. On any match it returns
     * the flag derived from constants[3], otherwise the flag derived from constants[0]. It reads
     * only static state, so it needs no instance.
     */
    private static boolean isBlockedType()
    {
      if (opaqueCheck!=opaqueCheck){int tmp=opaqueCheck;}  return ((TileMap.tapped == Actor.constants[3]) || (TileMap.tapped == Actor.constants[75]) || (TileMap.tapped == Actor.constants[51]) || (TileMap.tapped == Actor.constants[17]) || (TileMap.tapped == Actor.constants[49]) || (TileMap.tapped == Actor.constants[5]) || (TileMap.tapped == Actor.constants[6]) || (TileMap.tapped == Actor.constants[69]) || (TileMap.tapped == Actor.constants[326]) || (TileMap.tapped == Actor.constants[146]))?(Actor.constants[3]!=0):(Actor.constants[0]!=0);
    }
    /**
     * Moves the actor one step, treating stateTimer2 as the horizontal step and yOff as the
     * vertical step. Each branch that lands or stops the actor returns early, so later checks in
     * that call are skipped.
     */
    private void updateMovement()
    {
       if (opaqueCheck!=opaqueCheck){int tmp=opaqueCheck;
       } if (((posY+Actor.constants[4])>=TileMap.pixelHeight))
        {
          resetTimer();
          stateTimer2 = (yOff = Actor.constants[0]);
          return;
        }
       // Landing while aligned: posY must be an exact multiple of constants[1], and the tile at
       // the actor must have every bit of mask constants[13] set. A swimming actor only stops and
       // resets its timers. Otherwise resetState2 runs and two effects are emitted at fixed
       // offsets left of posX.
       if ((((posY%Actor.constants[1])==0)&&((TileMap.tile2(posX,posY)&Actor.constants[13])==Actor.constants[13])))
        {
          if ((swimming))
          {
            stateTimer2 = (yOff = Actor.constants[0]);
            animState = (jumpMode = Actor.constants[0]);
            resetTimer();
            return;
          }
          resetState2();
          animCounter = Actor.constants[0];
          GameCanvas.current().emit(Actor.constants[10],(posX-Actor.constants[56]),posY);
          GameCanvas.current().emit(Actor.constants[3],(posX-Actor.constants[20]),posY);
          return;
        }
       animCounter = Actor.constants[53];
       // posX moves by the current stateTimer2 before the clamp below runs, so the clamp only
       // limits the step taken on the next call.
       posX+=stateTimer2;
       // Clamp the horizontal step so the actor does not pass its target
       if ((swimming==false)&&(vel!=null))
        {
          // A worked example: with vel.x - posX = 3, a step of 5 becomes 3 and a step of -2 also
          // becomes 3. The step is always turned toward the target and never overshoots it. At
          // distance 0 the step becomes 0.
          int position = vel.x-posX;
          if ((position>0))
          {
            if ((stateTimer2>position))
              stateTimer2=position;
            if ((stateTimer2<0))
              stateTimer2 = position;
          }
          else if ((position<0))
          {
            if ((stateTimer2<position))
              stateTimer2 = position;
            if ((stateTimer2>0))
              stateTimer2 = position;
          }
          else
          {
            stateTimer2 = position;
          }
        }
       // Gravity is applied here: yOff is added to posY, then grows by constants[3] per call while
       // it is below constants[37]. This caps the fall speed.
       posY+=yOff;
       if ((yOff<Actor.constants[37]))
        {
          yOff+=Actor.constants[3];
        }
       // Wall check in the facing direction. It probes the tile pose pixels ahead, one offset
       // above posY, against a side mask. On a hit, posX snaps so the actor's edge sits on the
       // tile boundary, and the horizontal step is zeroed.
       if ((dir == Actor.constants[3]))
        {
          if ((((TileMap.tile2((posX+pose),(posY-Actor.constants[3]))&Actor.constants[4])==Actor.constants[4])&&(posX<=(TileMap.floorToTile((posX+pose))+Actor.constants[53]))))
          {
            posX = (TileMap.floorToTile((posX+pose))-pose);
            stateTimer2 = Actor.constants[0];
          }
        }
        else
        {
          if ((((TileMap.tile2((posX-pose),(posY-Actor.constants[3]))&Actor.constants[20])==Actor.constants[20])&&(posX>=(TileMap.floorToTile((posX-pose))+Actor.constants[53]))))
          {
            posX = ((TileMap.floorToTile(((posX+Actor.constants[1])-pose))+pose));
            stateTimer2 = Actor.constants[0];
          }
        }
       // A fast fall onto a tile with mask constants[13] set, one constants[15] offset below,
       // counts as a landing. The landing is accepted when bounceOff is unset or no deeper than
       // that tile's snapped row. posY then snaps to that tile row.
       if (((yOff>Actor.constants[4])&&((bounceOff == 0)||(bounceOff <= TileMap.snapToTile(posY+Actor.constants[15])))&&((TileMap.tile2(posX,posY+Actor.constants[15])&Actor.constants[13])==Actor.constants[13])))
        {
          if ((swimming))
          {
            bounceOff = Actor.constants[0];
            stateTimer2 = (yOff = Actor.constants[0]);
            animState = (jumpMode = Actor.constants[0]);
            posY = TileMap.floorToTile((posY+Actor.constants[15]));
            resetTimer();
            GameCanvas.current().emit(Actor.constants[10],(posX-Actor.constants[56]),posY);
            GameCanvas.current().emit(Actor.constants[3],(posX-Actor.constants[20]),posY);
            return;
          }
          resetState2();
          posY = TileMap.floorToTile((posY+Actor.constants[15]));
          animCounter = Actor.constants[0];
          GameCanvas.current().emit(Actor.constants[10],(posX-Actor.constants[56]),posY);
          GameCanvas.current().emit(Actor.constants[3],(posX-Actor.constants[20]),posY);
          return;
        }
       // In jump mode the animation frame is chosen only by exact yOff values. Any other yOff
       // leaves the animCounter value set before the horizontal move.
       if ((jumpMode == Actor.constants[3]))
        {
          if ((yOff==Actor.constants[15]))
          {
            animCounter = Actor.constants[7];
          }
          else if ((yOff==Actor.constants[13]))
          {
            animCounter = Actor.constants[20];
          }
          else if ((yOff==Actor.constants[3]))
          {
            animCounter = Actor.constants[21];
          }
          else if ((yOff==0))
          {
            animCounter = Actor.constants[17];
          }
        }
        else
        {
          animCounter = Actor.constants[53];
        }
       // A fast fall into a tile flagged constants[61], deep enough inside it, catches the actor
       // on that tile. posY is re-snapped, state changes, the horizontal step becomes dir shifted
       // left, and yOff is shifted right to slow the fall.
       if ((((yOff>Actor.constants[18])&&TileMap.is(posX,posY,Actor.constants[61]))&&((posY%TileMap.tileSize)>Actor.constants[20])))
       {
          posY = (TileMap.snapToTile(posY)+Actor.constants[20]);
          state = Actor.constants[17];
          stateTimer2 = (dir << Actor.constants[3]);
          yOff = (yOff >> Actor.constants[13]);
          posY = TileMap.snapToTile(posY)+Actor.constants[53];
       }
       // These checks apply only when not swimming. A blocking tile directly below resets
       // animCounter. Dropping below the target's y ends the move through resetState2.
       if (!(swimming))
        {
          if (((TileMap.tile2(posX, posY + Actor.constants[3]) & Actor.constants[13]) == Actor.constants[13]))
          {
            animCounter = Actor.constants[0];
          }
          if ((vel != null)&&(posY > vel.y))
          {
            resetState2();
          }
        }
    }
    /**
     * Restarts the animation at index constants[0] and swaps in GameData.group[frame]. frame must
     * be a valid index into that array.
     */
    public final void setFrame(int frame)
    {
      if (opaqueCheck!=opaqueCheck){int tmp=opaqueCheck;
      } currentFrameIndex = Actor.constants[0];
      frameGroup = GameData.group[frame];
    }
    /**
     * Reads stats, then two shorts into the singleton's bonus fields, then a slot byte and a new
     * slot byte. The reads must follow this packet order. The item at effects[slot] is moved to
     * activeEffects at the new slot. Any exception, such as a null item at slot or a slot out of
     * range, is swallowed, and the updates already made stay applied.
     */
    public final void loadState(DataPacket mess)
    {
      if (opaqueCheck!=opaqueCheck){int tmp=opaqueCheck;
      } try{
        readStats(mess);
      Actor.getInstance().bonus = mess.getInput().readShort();
      Actor.getInstance().bonus2 = mess.getInput().readShort();
      int slot = mess.getInput().readUnsignedByte();
      Item item = effects[slot];
      item.duration = Actor.constants[15];
      effects[slot] = null;
      item.slot = mess.getInput().readUnsignedByte();
      activeEffects[item.slot] = item;
      // Removing the item from slot constants[4] sets all four equip flags from the same value.
      // These flags choose the branches in drawSprite2 and getPaletteOverride.
      if ((slot == Actor.constants[4]))
      {
        int off = Actor.constants[0];
        blocking2 = off != 0;
        blocking = off != 0;
        pushing = off != 0;
        firecell = off != 0;
      }
      GameData.loadFx = Actor.constants[0] != 0;
      GameData.getGameState().reload();
      return;
      }
      catch(Exception ex){
        return;
      }
    }
    /**
     * Scans the singleton's activeEffects and skips null entries. A stackable match adds its count
     * and any other match adds one. For example, a stackable item with count 3 and one
     * non-stackable item of the same type add 4 to the starting value.
     */
    public static int countOfType(int type)
    {
      if (opaqueCheck!=opaqueCheck){int tmp=opaqueCheck;
      } Item[] fx = Actor.getInstance().activeEffects;
      int strength = Actor.constants[0];
      for (int index = Actor.constants[0]; index < fx.length; index++)
      {
        if ((fx[index] != null)&&(fx[index].template.type == type))
        {
          if ((fx[index].template.stackable))
          {
            strength+=fx[index].count;
          }
          else
          {
            strength++;
          }
        }
      }
      return strength;
    }
    /**
     * Clears walkTimer, sets state, and stamps lastUpdate with the wall-clock time in
     * milliseconds.
     */
    private void resetTimer()
    {
      if (opaqueCheck!=opaqueCheck){int tmp=opaqueCheck;
      } walkTimer = Actor.constants[0];
      state = Actor.constants[3];
      lastUpdate = System.currentTimeMillis();
    }
    /**
     * Linear scan that returns the first element whose fx.id matches, or null when none does.
     * Every element is cast to Blinker, so any other element type throws ClassCastException.
     */
    public Blinker findById(int id)
    {
      if (opaqueCheck!=opaqueCheck){int tmp=opaqueCheck;
      } for (int index = Actor.constants[0]; index < instances.size(); index++)
      {
        Blinker actor = (Blinker)instances.elementAt(index);
        if ((actor.fx.id == id))
        {
          return actor;
        }
      }
      return null;
    }
    public final boolean isReady()
    {
      if (opaqueCheck!=opaqueCheck){int tmp=opaqueCheck;
      } return loaded;
    }
    /**
     * Draws the worn sprite with offsets taken from the first set flag, checked in the order
     * blocking, pushing, firecell, and otherwise the default offsets. In state constants[3] or
     * constants[18], with animCounter at most constants[3], a vertical bob is added: animCounter
     * shifted left by constants[3], or unshifted for firecell. The blocking and pushing branches
     * read effects[constants[4]], which must then be non-null.
     */
    private void drawSprite2(ScaledGraphics g)
    {
      if (opaqueCheck!=opaqueCheck){int tmp=opaqueCheck;
      } Layer part = getCachedSprite(wornFrame,(Actor.constants[0]!=0));
      int strength = Actor.constants[0];
      if ((blocking))
      {
        if ((effects[Actor.constants[4]].template.type == Actor.constants[58]))
        {
          if ((((state == Actor.constants[3])||(state == Actor.constants[18]))&&(animCounter <= Actor.constants[3])))
          {
            strength = (animCounter<<Actor.constants[3]);
          }
          if ((part!=null))
            part.drawFront(g,((posX+getFrameOffset())),((posY-Actor.constants[21])+strength-getMoveDirection()),getAnimOffset(),((dir== Actor.constants[3])?Actor.constants[0]:Actor.constants[13]));
        }
        // This check is a separate if, not an else-if, so both item-type checks are tested on the
        // same call.
        if ((effects[Actor.constants[4]].template.type == Actor.constants[47]))
        {
          int eff = Actor.constants[13];
          if ((((state == Actor.constants[3])||(state == Actor.constants[18]))&&(animCounter <= Actor.constants[3])))
          {
            strength = (animCounter<<Actor.constants[3]);
          }
          if ((dir== Actor.constants[3]))
          {
            eff = Actor.constants[73];
          }
          if ((part!=null))
            part.drawFront(g,(((posX+eff)+getFrameOffset())),((posY-Actor.constants[53])+strength-getMoveDirection()),getAnimOffset(),((dir== Actor.constants[3])?Actor.constants[0]:Actor.constants[13]));
        }
      }
      else if ((pushing))
      {
        if ((effects[Actor.constants[4]].template.type == Actor.constants[77]))
        {
          int eff = Actor.constants[13];
          if ((((state == Actor.constants[3])||(state == Actor.constants[18]))&&(animCounter <= Actor.constants[3])))
          {
            strength = (animCounter<<Actor.constants[3]);
          }
          if ((dir== Actor.constants[3]))
          {
            eff = Actor.constants[73];
          }
          if ((part!=null))
            part.drawFront(g,(((posX+eff)+getFrameOffset())),((posY-Actor.constants[52])+strength-getMoveDirection()),getAnimOffset(),((dir== Actor.constants[3])?Actor.constants[0]:Actor.constants[13]));
        }
        else if ((effects[Actor.constants[4]].template.type == Actor.constants[46]))
        {
          if ((((state == Actor.constants[3])||(state == Actor.constants[18]))&&(animCounter <= Actor.constants[3])))
          {
            strength = (animCounter<<Actor.constants[3]);
          }
          int eff = Actor.constants[13];
          if ((dir== Actor.constants[3]))
          {
            eff = Actor.constants[73];
          }
          if ((part!=null))
            part.drawFront(g,(((posX+eff)+getFrameOffset())),((posY-Actor.constants[52])+strength-getMoveDirection()),getAnimOffset(),((dir== Actor.constants[3])?Actor.constants[0]:Actor.constants[13]));
        }
      }
      else if ((firecell))
      {
        // Only the firecell placement adds holdY to the vertical position.
        int eff = Actor.constants[139];
        if ((((state == Actor.constants[3])||(state == Actor.constants[18]))&&(animCounter <= Actor.constants[3])))
        {
          strength = animCounter;
        }
        if ((dir== Actor.constants[3]))
        {
          eff = Actor.constants[4];
        }
        if ((part!=null))
          part.drawFront(g,(((posX+eff)+getFrameOffset())),(((posY-Actor.constants[30])+holdY)+strength-getMoveDirection()),getAnimOffset(),((dir== Actor.constants[3])?Actor.constants[0]:Actor.constants[13]));
      } else {
          // With no flag set, the per-actor drawOffsetX and drawOffsetY position the sprite.
          if ((part!=null))
            part.drawFront(g,(((posX+drawOffsetX)+getFrameOffset())),((posY-drawOffsetY)-getMoveDirection()),getAnimOffset(),((dir== Actor.constants[3])?Actor.constants[0]:Actor.constants[13]));
        }
    }
    /**
     * Skipped entirely in low-memory mode. When the tile below holds object constants[318], marker
     * constants[319] is placed below and above the actor. Markers in the two neighbouring columns
     * are removed, so only the actor's current column keeps them.
     */
    private void fixTiles()
    {
      if (opaqueCheck!=opaqueCheck){int tmp=opaqueCheck;
      } if ((GameCanvas.lowMemory))
        return;
      if (TileMap.is(posX,(posY+Actor.constants[3]),Actor.constants[318]))
      {
        TileMap.putTileObject(posX,(posY+Actor.constants[3]),Actor.constants[319]);
        TileMap.putTileObject(posX,(posY-Actor.constants[13]),Actor.constants[319]);
      }
      if (TileMap.is((posX-TileMap.tileSize),(posY+Actor.constants[3]),Actor.constants[319]))
      {
        TileMap.removeTileObject((posX-TileMap.tileSize),(posY+Actor.constants[3]),Actor.constants[319]);
        TileMap.removeTileObject((posX-TileMap.tileSize),(posY-Actor.constants[13]),Actor.constants[319]);
      }
      if (TileMap.is((posX+TileMap.tileSize),(posY+Actor.constants[3]),Actor.constants[319]))
      {
        TileMap.removeTileObject((posX+TileMap.tileSize),(posY+Actor.constants[3]),Actor.constants[319]);
        TileMap.removeTileObject((posX+TileMap.tileSize),(posY-Actor.constants[13]),Actor.constants[319]);
      }
    }
    /**
     * Clears each tile's rank, then sets it from the tile kind and mod.level thresholds. Kind
     * constants[13] is also capped by limit in list order; with limit 2 and three such tiles, only
     * the first two are marked. Every element is cast to Tile.
     */
    private static void markTargets(Item mod, int limit)
    {
      if (opaqueCheck!=opaqueCheck){int tmp=opaqueCheck;
      } int count = Actor.constants[0];
      if ((mod == null) || (mod.effects == null))
      {
        return;
      }
      for (int index = Actor.constants[0]; index < mod.effects.size(); index++)
      {
        Tile tile = (Tile)mod.effects.elementAt(index);
        tile.rank = (byte)Actor.constants[0];
        if ((tile.info.kind == Actor.constants[13]))
        {
          if ((count < limit))
          {
            tile.rank = (byte)Actor.constants[3];
            count++;
          }
        }
        else if (((tile.info.kind == Actor.constants[15])&&(mod.level >= Actor.constants[4])))
        {
          tile.rank = (byte)Actor.constants[3];
        }
        else if (((tile.info.kind == Actor.constants[4])&&(mod.level >= Actor.constants[20])))
        {
          tile.rank = (byte)Actor.constants[3];
        }
        else if (((tile.info.kind == Actor.constants[2])&&(mod.level >= Actor.constants[53])))
        {
          tile.rank = (byte)Actor.constants[3];
        }
        else if (((tile.info.kind == Actor.constants[18])&&(mod.level >= Actor.constants[48])))
        {
          tile.rank = (byte)Actor.constants[3];
        }
        else if (((tile.info.kind == Actor.constants[19])&&(mod.level >= Actor.constants[8])))
        {
          tile.rank = (byte)Actor.constants[3];
        }
      }
    }
    /**
     * Returns null unless blocking is set, so callers must handle null. Otherwise it builds a
     * constants[53]-long array whose paired entries come from constants[91] to constants[94].
     */
    private int[] getPaletteOverride()
    {
      if (opaqueCheck!=opaqueCheck){int tmp=opaqueCheck;
      } int[] trans = null;
      if ((blocking))
      {
        int[] colors = new int[Actor.constants[53]];
        colors[Actor.constants[0]] = Actor.constants[91];
        colors[Actor.constants[3]] = Actor.constants[91];
        colors[Actor.constants[13]] = Actor.constants[92];
        colors[Actor.constants[15]] = Actor.constants[92];
        colors[Actor.constants[4]] = Actor.constants[93];
        colors[Actor.constants[2]] = Actor.constants[93];
        colors[Actor.constants[18]] = Actor.constants[94];
        colors[Actor.constants[19]] = Actor.constants[94];
        colors[Actor.constants[20]] = Actor.constants[91];
        colors[Actor.constants[21]] = Actor.constants[91];
        colors[Actor.constants[17]] = Actor.constants[92];
        colors[Actor.constants[7]] = Actor.constants[92];
        trans = colors;
      }
      return trans;
    }
    public final String getDisplayName()
    {
      if (opaqueCheck!=opaqueCheck){int tmp=opaqueCheck;
      } Actor me = getInstance();
      // The debug label replaces the name only for the singleton actor while Navigator.debug is
      // on.
      if (((Navigator.debug && (me != null))&&(this == me)))
      {
        return Actor.debugLabel;
      }
      return name;
    }
    // Unpacks the constant table: every four chars of the encoded string form one int
    private static void initConstants()
    {
      if (opaqueCheck!=opaqueCheck){int tmp=opaqueCheck;
      } String vector = Actor.encodedConstants;
      // Integer division drops any trailing group shorter than four chars. Each char is ORed in at
      // shifts of 24, 16, 8 and 0. For example, chars 0x00, 0x00, 0x01, 0x02 give 258. A char
      // above 0xFF overlaps the bits of the char before it.
      int count = vector.length()/4;
      Actor.constants = new int[count];
      for (int index = 0; index < count; index++)
      {
        Actor.constants[index] =
            (((((vector.charAt((index*4)) << 24) |
                (vector.charAt(((index*4)+1)) << 16)) |
               (vector.charAt(((index*4)+2)) << 8)) |
              (vector.charAt(((index*4)+3)))));
      }
    }
    /**
     * Skipped when off screen. The tag is raised by constants[2] above the head, or by
     * constants[17] when this actor is the singleton's pop. The second branch is reached only when
     * pop equals this actor.
     */
    public final void drawNameTag(ScaledGraphics g)
    {
      if (opaqueCheck!=opaqueCheck){int tmp=opaqueCheck;
      } if ((!this.isInView()))
      {
        return;
      }
      if (((Actor.getInstance().pop == null)||(!Actor.getInstance().pop.equals(this))))
      {
        BitmapFont.titleFont.drawShadowed(g,this.getDisplayName(),posX,((posY-height)-BitmapFont.baseFont.getLineHeight())-Actor.constants[2],Actor.constants[13],BitmapFont.outlineFont);
      }
      else if (((Actor.getInstance().pop!=null)&&Actor.getInstance().pop.equals(this)))
      {
        BitmapFont.titleFont.drawShadowed(g,this.getDisplayName(),posX,((posY-height)-BitmapFont.baseFont.getLineHeight())-Actor.constants[17],Actor.constants[13],BitmapFont.outlineFont);
      }
    }
    /**
     * Negation of Integer.MIN_VALUE overflows, so for that input the result stays negative.
     */
    private static int absValue(int val)
    {
      if (opaqueCheck!=opaqueCheck){int tmp=opaqueCheck;
      } return (val > 0)?val:-val;
    }
    /**
     * The flip argument is chosen by dir, and the frame comes from frameTable at the current
     * animRow and frameCol.
     */
    private void drawTile(ScaledGraphics g)
    {
      if (opaqueCheck!=opaqueCheck){int tmp=opaqueCheck;
      } int strength = Actor.constants[13];
      if ((dir == Actor.constants[3]))
      {
        strength = Actor.constants[0];
      }
      SpriteCache.drawSpriteAt(g,frameTable[animRow][frameCol],posX,posY,strength,Actor.constants[80]);
    }
    /**
     * Clears the static flair, dying and blast state and restarts PeriodicReporter.
     */
    public static void resetStatics()
    {
      if (opaqueCheck!=opaqueCheck){int tmp=opaqueCheck;
      } Actor.flair = (Actor.constants[0]!=0);
      Actor.dying = (Actor.constants[0]!=0);
      Actor.blast = null;
      PeriodicReporter.restart();
    }
    /**
     * Each sway frame owns a block of constants[41] parts. For example, swayFrame 2 maps idx to
     * idx + 2 * constants[41].
     */
    private int offsetIndex(int idx)
    {
      if (opaqueCheck!=opaqueCheck){int tmp=opaqueCheck;
      } return idx+(swayFrame*Actor.constants[41]);
    }
    public final void drawOverlay2(ScaledGraphics g, int spriteId, int offset, int c)
    {
      if (opaqueCheck!=opaqueCheck){int tmp=opaqueCheck;
      } Layer part = null;
      if (((part = getCachedSprite(apparel, (Actor.constants[0]!=0))) != null))
      {
        // On every constants[18]th frame, swayFrame advances modulo the number of part blocks. The
        // count is replaced when it is zero so the modulo never divides by zero.
        if (((GameCanvas.frameCounter%Actor.constants[18]) == 0))
        {
          int frame = part.parts.size()/Actor.constants[41];
          if ((frame == 0))
          {
            frame = Actor.constants[3];
          }
          swayFrame = (byte)((swayFrame+Actor.constants[3])%frame);
        }
        // Back is drawn before front so the front layer covers it. Both use the sway-shifted
        // index.
        part.drawBack(g,spriteId,offset,offsetIndex(c),Actor.constants[0]);
        part.drawFront(g,spriteId,offset,offsetIndex(c),Actor.constants[0]);
      }
    }
      private FrameGroup baseFrameGroup;
      public long lastUpdate;
      public static int tickCounter2;
      public int columns;
      private static short animFrame2;
      public Controller controller;
      public byte direction;
      private int[] frameDelays;
      public int animState;
      public Point3 bounds;
      private int gapX;
      public Item[] itemSlots;
      /**
       * The movement target: its x limits the horizontal step and its y ends the move in
       * updateMovement.
       */
      public Point4 vel;
      private int drawOffsetY;
      public static boolean fast;
      private long lastMoveTime;
      private int frameCol;
      public static boolean dying;
      private int walkTimer;
      /**
       * Items by slot; loadState moves entries from here into activeEffects, which countOfType
       * scans.
       */
      public Item[] effects;
      public int height;
      private static int opaqueCheck;
      private int swayFrame;
      public SyncVector instances;
      public int attackPower;
      public static boolean flair;
      public boolean blocking;
      public Item[] spareItems;
      public short wornFrame;
      public SyncVector currentAnim;
      /**
       * Filled only by initConstants from encodedConstants, and indexed throughout this class.
       */
      private static int[] constants;
      public byte phase;
      public short apparel;
      /**
       * When nonzero, updateMovement only lands on a tile row at or below this value.
       */
      private int bounceOff;
      public int level2;
      public boolean firecell;
      private int drawOffsetX;
      private static String encodedConstants;
      public int posY;
      public short attackDelay;
      /**
       * Horizontal distance from posX to the actor's edge, used for the wall probes and snaps.
       */
      public int pose;
      public int animCounter;
      public int currentFrameIndex;
      public int posX;
      public boolean swimming;
      public boolean loaded;
      /**
       * The vertical step per call; gravity grows it up to a cap.
       */
      public int yOff;
      private int holdY;
      private byte stance;
      public Item[] activeEffects;
      private int animRow;
      public short attackSpeed;
      private long accumTime;
      public static boolean chargeMode;
      public FrameGroup frameGroup;
      private int cycleIndex;
      private static String debugLabel;
      private int[][] frameTable;
      public boolean pushing;
      public int state;
      /**
       * The horizontal step per updateMovement call, which the clamp and wall checks adjust.
       */
      public int stateTimer2;
      public int dir;
      public boolean blocking2;
      private static Actor blast;
      private int jumpMode;
      public int hurt;
      public String name;
}
