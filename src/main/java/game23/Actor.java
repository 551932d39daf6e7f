/*
 * Actor is an animated world entity whose look and data come from the shared brushes table,
 * indexed by kind. The constructor records a home position, may register a Hotspot in the static
 * items list and loads the kind's images the first time that kind is built. For each part of the
 * current TileData frame, the draw methods look up a source rectangle in the kind's sprite list,
 * clamp it to the kind's image at constants[1] and draw it with drawRegion. The layerB flag decides
 * which method draws a part. updateFrame, chooseAnimation, onHit and setAnchor update the shared
 * state (phase, action, frame, frameIndex, blockIndex) that those draws read. The static values
 * table must be filled before any Actor is built, because field initialisers already read it.
 */
package game23;

import javax.microedition.lcdui.Image;

public final class Actor extends EntryManager {
   private SyncVector buffer = new SyncVector();
   /**
    * Countdown that onHit starts and chooseAnimation decrements once per call.
    */
   private int blockIndex;
   /**
    * Position in the kind's tileIds list; drawFront advances it and wraps it to constants[1].
    */
   private int cycleIndex;
   private byte lastFrame;
   public boolean active2;
   public boolean active3;
   public int action;
   private Unit anchor;
   public Unit attackTarget;
   public boolean attacking;
   private short attackType;
   public int cellCount;
   /**
    * Shared list that receives the Hotspot created by actors of kind constants[7].
    */
   public static SyncVector items;
   /**
    * Facing flag: updateFrame sets it from which side of the actor the aim point lies, and
    * drawFlipped mirrors parts when it equals constants[0].
    */
   public int direction2 = constants[0];
   public int kind;
   private long createdTime;
   public int posY;
   public boolean checked;
   public boolean crouching;
   public boolean dead;
   private boolean dead2;
   /**
    * Holds only the most recently created Hotspot, because each qualifying construction overwrites
    * it.
    */
   private static Hotspot effect;
   public boolean flipped;
   public boolean frozen;
   public short id;
   private int frameIndex;
   public int healthCap;
   /**
    * Per-kind sprite, tile and frame data; every lookup uses this.kind as the index, so kind must
    * be in range.
    */
   public static LevelData[] brushes;
   public int hashValue;
   public short direction;
   public int posX;
   public short slotIndex;
   public static Unit defaultLayer;
   private Controller controller;
   private byte flag;
   private Unit target;
   /**
    * Static, so every new Actor re-rolls it for all actors.
    */
   private static long seed;
   private int animIndex;
   private Actor followTarget;
   /**
    * Rows of frame numbers that lookupFrame selects by kind offset from constants[3].
    */
   private static byte[][] frameTable;
   private int stage;
   private byte dirIndex;
   private int velocity;
   private static byte[][] altFrameTable;
   public int homeX;
   public int homeY;
   private int animStep;
   private static int guard;
   private int frame;
   /**
    * Selects the updateFrame branch: 0 tracks the aim point, constants[0] returns home.
    */
   private int phase;
   private static byte[][] extraFrameTable;

   /**
    * Home coordinates start equal to the spawn position and are never changed by the code shown,
    * so the range checks in updateFrame and chooseAnimation measure from here.
    */
   public Actor(short id, boolean attacking, boolean frozen, boolean checked, boolean dead, boolean crouching, int kind, int hashValue, int cellCount, int slot, int healthCap, short x, short y, byte action, byte direction, boolean flipped, boolean dead2) {
      this.stage = constants[0];
      this.createdTime = 0L;
      this.frameIndex = constants[1];
      this.active2 = constants[0] != 0;
      this.active3 = constants[1] != 0;
      this.lastFrame = (byte)constants[2];
      this.cycleIndex = constants[1];
      this.attacking = attacking;
      this.frozen = frozen;
      this.checked = checked;
      this.dead = dead;
      this.crouching = crouching;
      this.hashValue = hashValue;
      this.id = id;
      this.kind = kind;
      this.cellCount = cellCount;
      this.slotIndex = (short)slot;
      this.posX = x;
      this.homeX = x;
      this.posY = y;
      this.homeY = y;
      // These five kinds ignore the action argument and always start with action constants[8].
      if (this.kind == constants[3] || this.kind == constants[4] || this.kind == constants[5] || this.kind == constants[6] || this.kind == constants[7]) {
         this.action = constants[8];
      } else {
         this.action = action;
      }

      this.healthCap = healthCap;
      this.direction = (short)direction;
      this.flipped = flipped;
      // A second actor of this kind replaces both effect and Hotspot.target, although the first
      // Hotspot stays in items.
      if (this.kind == constants[7]) {
         effect = new Hotspot(this.homeX, this.homeY - constants[9]);
         items.addElement(effect);
         Hotspot.target = this;
      }

      // The array is created before loadImages runs, so later actors of the same kind see it as
      // non-null and skip loading.
      if (brushes[this.kind].images == null) {
         brushes[this.kind].images = new Image[constants[1]];
         ImageLoader.getInstance().loadImages(this.kind);
      }

      seed = Trig.randomRange(constants[10], constants[11]);
      this.dead2 = dead2;
   }

   /**
    * Draws only parts whose layerB is 0, at the actor's own posX/posY. Any exception, such as a
    * sprite index outside the table, ends the loop quietly, so the rest of that frame is not
    * drawn.
    */
   private void drawFlipped(ScaledGraphics graphics) {

      try {
         TileData tile = this.getKindInfo().tiles[this.frame];

         for (int part = constants[1]; part < tile.valueTable.length; part++) {
            if (tile.layerB[part] == 0) {
               LevelData info = this.getKindInfo();
               byte spriteIndex = tile.layerA[part];
               int srcX = info.sprites[spriteIndex].x;
               int srcY = info.sprites[spriteIndex].y;
               int width = info.sprites[spriteIndex].speedX;
               int height = info.sprites[spriteIndex].frame;
               int offsetX = tile.valueTable[part];
               short offsetY = tile.indexTable[part];
               // An origin beyond the image edge falls back to constants[1]. The next two checks then
               // trim the width and height so the rectangle ends exactly at the edge.
               if (srcX > this.getKindInfo().images[constants[1]].getWidth()) {
                  srcX = constants[1];
               }

               if (srcY > this.getKindInfo().images[constants[1]].getHeight()) {
                  srcY = constants[1];
               }

               if (srcX + width > this.getKindInfo().images[constants[1]].getWidth()) {
                  width = this.getKindInfo().images[constants[1]].getWidth() - srcX;
               }

               if (srcY + height > this.getKindInfo().images[constants[1]].getHeight()) {
                  height = this.getKindInfo().images[constants[1]].getHeight() - srcY;
               }

               // Each part's own mirroring comes from extraBytes: a part marked constants[0] starts
               // with transform constants[18], any other part with constants[1].
               int transform = tile.extraBytes[part] == constants[0] ? constants[18] : constants[1];
               // Facing the other way mirrors the part around the actor's position
               if (this.direction2 == constants[0]) {
                  if (transform == constants[18]) {
                     transform = constants[1];
                     // Swapping the transform also mirrors the offset about posX, width included,
                     // so the part covers the mirrored span on the other side of posX.
                     offsetX = -(offsetX + width);
                  } else {
                     transform = constants[18];
                     offsetX = -(offsetX + width);
                  }
               }

               graphics.drawRegion(this.getKindInfo().images[constants[1]], srcX, srcY, width, height, transform, this.posX + offsetX, this.posY + offsetY, constants[1]);
            }
         }
      } catch (Exception e) {
      }
   }

   // Distance between two points, using an integer Newton iteration for the square root
   public static int distanceBetween(int x1, int y1, int x2, int y2) {

      // If dx*dx + dy*dy overflows int and wraps negative, the same early return as for coincident
      // points applies.
      int dx = x1 - x2;
      int dy = y1 - y2;
      int squared;
      if ((squared = dx * dx + dy * dy) <= 0) {
         return constants[1];
      } else {
         // The first guess is derived from the squared distance. Each pass averages the guess with
         // squared divided by it, and the loop stops once two estimates differ by no more than
         // constants[0].
         int root = (squared + constants[0]) / constants[18];
         int previous;

         do {
            previous = root;
            root = root / constants[18] + squared / (root << constants[0]);
         } while(Math.abs(previous - root) > constants[0]);

         return root;
      }
   }

   /**
    * Advances the tile cycle only on frames where GameScreen.frameCounter is a multiple of
    * constants[18], and never while action is constants[12]; setAnchor sets that action, which freezes
    * the cycle. It then draws the parts whose layerB is nonzero.
    */
   public final void drawFront(ScaledGraphics graphics, int x, int y) {

      try {
         if (GameScreen.frameCounter % constants[18] == 0 && this.action != constants[12]) {
            this.cycleIndex += constants[0];
            // Past the last tileIds entry the cycle wraps back to constants[1].
            if (this.cycleIndex > this.getKindInfo().tileIds.length - constants[0]) {
               this.cycleIndex = constants[1];
            }

            this.frame = this.getKindInfo().tileIds[this.cycleIndex];
         }

         TileData tile = this.getKindInfo().tiles[this.frame];

         for (int part = constants[1]; part < tile.valueTable.length; part++) {
            if (tile.layerB[part] != 0) {
               LevelData info = this.getKindInfo();
               byte spriteIndex = tile.layerA[part];
               int srcX = info.sprites[spriteIndex].x;
               int srcY = info.sprites[spriteIndex].y;
               int width = info.sprites[spriteIndex].speedX;
               int height = info.sprites[spriteIndex].frame;
               short offsetX = tile.valueTable[part];
               short offsetY = tile.indexTable[part];
               if (srcX > this.getKindInfo().images[constants[1]].getWidth()) {
                  srcX = constants[1];
               }

               if (srcY > this.getKindInfo().images[constants[1]].getHeight()) {
                  srcY = constants[1];
               }

               if (srcX + width > this.getKindInfo().images[constants[1]].getWidth()) {
                  width = this.getKindInfo().images[constants[1]].getWidth() - srcX;
               }

               if (srcY + height > this.getKindInfo().images[constants[1]].getHeight()) {
                  height = this.getKindInfo().images[constants[1]].getHeight() - srcY;
               }

               // Transform constants[18] is always used here, and the offset is negated past the
               // part's width, so this layer is always drawn mirrored around x.
               graphics.drawRegion(this.getKindInfo().images[constants[1]], srcX, srcY, width, height, constants[18], x + -(offsetX + width), y + offsetY, constants[1]);
            }
         }
      } catch (Exception e) {
      }

   }

   /**
    * Draws the same layerB-0 parts as drawFlipped, but at a caller-given x/y with a fixed mirrored
    * transform and no tile-cycle advance. Together with drawFront this draws both layers of a
    * frame at one point.
    */
   public final void drawPlain(ScaledGraphics graphics, int x, int y) {

      try {
         TileData tile = this.getKindInfo().tiles[this.frame];

         for (int part = constants[1]; part < tile.valueTable.length; part++) {
            if (tile.layerB[part] == 0) {
               LevelData info = this.getKindInfo();
               byte spriteIndex = tile.layerA[part];
               int srcX = info.sprites[spriteIndex].x;
               int srcY = info.sprites[spriteIndex].y;
               int width = info.sprites[spriteIndex].speedX;
               int height = info.sprites[spriteIndex].frame;
               short offsetX = tile.valueTable[part];
               short offsetY = tile.indexTable[part];
               if (srcX > this.getKindInfo().images[constants[1]].getWidth()) {
                  srcX = constants[1];
               }

               if (srcY > this.getKindInfo().images[constants[1]].getHeight()) {
                  srcY = constants[1];
               }

               if (srcX + width > this.getKindInfo().images[constants[1]].getWidth()) {
                  width = this.getKindInfo().images[constants[1]].getWidth() - srcX;
               }

               if (srcY + height > this.getKindInfo().images[constants[1]].getHeight()) {
                  height = this.getKindInfo().images[constants[1]].getHeight() - srcY;
               }

               graphics.drawRegion(this.getKindInfo().images[constants[1]], srcX, srcY, width, height, constants[18], x + -(offsetX + width), y + offsetY, constants[1]);
            }
         }
      } catch (Exception e) {
      }

   }

   private void chooseAnimation() {

      // While Notifier.isMuted() is true, the frame, the countdown and the action stay unchanged.
      if (!Notifier.isMuted()) {
         // Flipped actors first get a seed-specific frame and others get constants[18]. The chain
         // below can then overwrite it, so only seeds that match none of its tests keep this first
         // choice.
         this.frame = this.flipped ? this.getKindInfo().seed == constants[92] ? constants[16]
               : this.getKindInfo().seed == constants[89] ? constants[16]
               : this.getKindInfo().seed == constants[71] ? constants[45]
               : this.getKindInfo().seed == constants[79] ? constants[54] : constants[43] : constants[18];

         if (this.getKindInfo().seed != constants[19] && this.getKindInfo().seed != constants[20]) {
            if (this.getKindInfo().seed == constants[75]) {
               this.frame = constants[111];
            } else if (this.getKindInfo().seed != constants[107] && this.getKindInfo().seed != constants[33] && this.getKindInfo().seed != constants[108] && this.getKindInfo().seed != constants[109] && this.getKindInfo().seed != constants[110]) {
               if (this.getKindInfo().seed != constants[3] && this.getKindInfo().seed != constants[21] && this.getKindInfo().seed != constants[6] && this.getKindInfo().seed != constants[4] && this.getKindInfo().seed != constants[22]) {
                  if (this.getKindInfo().seed != constants[31] && this.getKindInfo().seed != constants[32]) {
                     if (this.getKindInfo().seed != constants[25] && this.getKindInfo().seed != constants[24] && this.getKindInfo().seed != constants[27] && this.getKindInfo().seed != constants[7]) {
                        if (this.getKindInfo().seed == constants[42]) {
                           this.frame = constants[43];
                        } else if (this.getKindInfo().seed == constants[26]) {
                           this.frame = constants[17];
                        } else if (this.getKindInfo().seed == constants[5]) {
                           this.frame = constants[8];
                        }
                     } else {
                        this.frame = constants[45];
                     }
                  } else {
                     this.frame = constants[44];
                  }
               } else {
                  this.frame = constants[46];
               }
            } else {
               this.frame = constants[12];
            }
         } else {
            this.frame = constants[12];
         }

         // While the countdown is still positive, nothing else happens on either path of the
         // nested test; only the expiry branch changes state.
         this.blockIndex -= constants[0];
         if (this.blockIndex > 0) {
            if (brushes[this.kind].version != 0 && this.posX > this.homeX - brushes[this.kind].flagBits) {
               return;
            }
         } else {
            // At expiry, with an attack target and active3 set, or with cellCount at 0, the actor
            // takes action constants[0] and moves with a velocity derived from the target's facing.
            if (this.attackTarget != null && this.active3 || this.cellCount == 0) {
               this.action = constants[0];
               this.velocity = this.attackTarget != null ? this.attackTarget.facing << constants[12] : this.velocity;
               this.phase = constants[112];
               this.animStep = constants[1];
            } else {
               // Otherwise the actor faces against the target. Within constants[47] pixels
               // horizontally it switches to action constants[18], and all motion and the countdown
               // are zeroed.
               this.action = constants[17];
               if (this.attackTarget != null) {
                  this.direction2 = -this.attackTarget.facing;
                  if (Trig.abs(this.posX - this.attackTarget.posX) < constants[47]) {
                     this.action = constants[18];
                  }
               }

               int zero = constants[1];
               this.animStep = zero;
               this.velocity = zero;
               this.phase = zero;
               this.blockIndex = constants[1];
            }

            // Clearing the target means the next expiry takes the target-less branch unless a new
            // attackTarget is assigned first.
            this.attackTarget = null;
         }
      }

   }

   /**
    * The row comes from kind minus constants[3], and step wraps modulo the row length. Any exception,
    * for example a kind below constants[3] or a missing row, yields constants[1].
    */
   private int lookupFrame(int step) {

      try {
         int index = step % frameTable[this.kind - constants[3]].length;
         return frameTable[this.kind - constants[3]][index];
      } catch (Exception e) {
         return constants[1];
      }
   }

   /**
    * Only actors with positive cellCount react. The countdown starts at constants[45], and
    * chooseAnimation acts when it runs out.
    */
   public final void onHit() {

      if (this.cellCount > 0) {
         this.blockIndex = constants[45];
         this.action = constants[46];
      }
   }

   private void updateFrame() {

      // The aim point is the follow target, then the target if one is set, which overrides it.
      // With neither set, both coordinates stay at constants[1].
      if (this.phase == 0) {
         int targetX = constants[1];
         int targetY = constants[1];
         if (this.followTarget != null) {
            targetX = this.followTarget.posX;
            targetY = this.followTarget.posY;
         }

         if (this.target != null) {
            targetX = this.target.posX;
            targetY = this.target.posY;
         }

         this.animIndex = this.dirIndex;
         this.direction2 = this.posX >= targetX ? constants[1] : constants[0];
         if (this.flipped) {
            // Flipped actors step through the frameData row for their direction. Running past the
            // end resets the frame, the motion and both targets and sets action constants[18].
            this.frameIndex += constants[0];
            if (this.frameIndex >= brushes[this.kind].frameData[this.animIndex].length) {
               this.frameIndex = constants[1];
               this.action = constants[18];
               this.followTarget = null;
               this.target = null;
               this.phase = constants[1];
               this.velocity = constants[1];
            }

            // One step before the row ends, an effect is spawned at the aim point. Flag 0 uses
            // SpriteEffect, where attackType constants[2] is swapped for constants[144]; flag constants[0]
            // uses Animation, but only with a non-negative attackType.
            if (this.frameIndex == brushes[this.kind].frameData[this.animIndex].length - constants[18]) {
               if (this.flag == 0) {
                  SpriteEffect.spawnDirected(this.attackType == constants[2] ? constants[144] : (int)this.attackType, targetX, targetY, constants[0], (byte)(this.direction2 == 0 ? constants[2] : constants[0]));
               } else if (this.flag == constants[0] && this.attackType >= 0) {
                  Animation.spawn(this.attackType, targetX, targetY, (byte)constants[0], (short)constants[2], this.direction2 == 0 ? constants[2] : constants[0]);
               }
            }

            this.frame = brushes[this.kind].frameData[this.dirIndex][this.frameIndex];
         }

         if (brushes[this.kind].version != 0 && !this.frozen && this.dead && this.crouching) {
            // Moves a fraction 1/constants[12] of the gap per call. Integer division means any gap
            // smaller than constants[12] produces no movement.
            this.posX += (targetX - this.posX) / constants[12];
         }

         // Leaving the band homeX ± flagBits on either side switches to the return phase.
         if (this.posX > this.homeX + brushes[this.kind].flagBits) {
            this.phase = constants[0];
         }

         if (this.posX < this.homeX - brushes[this.kind].flagBits) {
            this.phase = constants[0];
            return;
         }

         return;
      }

      if (this.phase == constants[0]) {
         if (brushes[this.kind].version != 0 && !this.frozen && !this.dead && !this.crouching) {
            // Closes a fraction 1/constants[45] of the distance home on each axis per call. Position
            // is never snapped, so arrival is judged by the tolerance test below.
            this.posX += (this.homeX - this.posX) / constants[45];
            this.posY += (this.homeY - this.posY) / constants[45];
         }

         // Within constants[17] of home on both axes, the actor drops back to phase constants[1] and
         // restarts its frame row.
         if (Trig.abs(this.homeX - this.posX) < constants[17] && Trig.abs(this.homeY - this.posY) < constants[17]) {
            this.action = constants[18];
            this.frameIndex = constants[1];
            this.phase = constants[1];
            this.velocity = constants[1];
         }
      }

   }

   /**
    * Scans World.actors and keeps the last actor whose action is neither 0 nor constants[0], whose
    * cellCount is positive and whose slotIndex is not constants[12]. A non-flipped result is handed
    * to Scheduler.schedule before it is returned.
    */
   public static Actor findTarget() {

      Actor found = null;

      for (int index = constants[1]; index < World.actors.size(); index++) {
         if (((Actor)World.actors.elementAt(index)).action != 0 && ((Actor)World.actors.elementAt(index)).action != constants[0] && ((Actor)World.actors.elementAt(index)).cellCount > 0 && ((Actor)World.actors.elementAt(index)).slotIndex != constants[12]) {
            found = (Actor)World.actors.elementAt(index);
         }
      }

      if (found != null && !found.flipped && found.slotIndex != constants[12]) {
         Scheduler.schedule(found);
      }

      return found;
   }

   /**
    * Sets anchor, resets motion and phase, and sets action constants[12], which stops drawFront from
    * cycling tiles. It then chooses a starting frameIndex by kind. Some kinds derive it from
    * kindValue of the current GameScreen.frameCounter, so their start frame depends on when
    * setAnchor is called.
    */
   public final void setAnchor(Unit unit) {

      this.active2 = constants[0] != 0;
      this.anchor = unit;
      this.phase = constants[1];
      this.velocity = constants[1];
      this.action = constants[12];
      if (this.kind != constants[19] && this.kind != constants[20]) {
         if (this.kind != constants[3] && this.kind != constants[21] && this.kind != constants[6] && this.kind != constants[4]) {
            if (this.kind != constants[107] && this.kind != constants[108] && this.kind != constants[109] && this.kind != constants[110]) {
               if (this.kind == constants[5]) {
                  this.frameIndex = constants[46];
               } else if (this.kind != constants[25] && this.kind != constants[27] && this.kind != constants[28] && this.kind != constants[30] && this.kind != constants[29]) {
                  if (this.kind != constants[26] && this.kind != constants[33] && this.kind != constants[41]) {
                     if (this.kind != constants[40] && this.kind != constants[3] && this.kind != constants[5] && this.kind != constants[21] && this.kind != constants[4] && this.kind != constants[42]) {
                        this.frameIndex = constants[1];
                     } else {
                        this.frameIndex = this.kindValue(GameScreen.frameCounter);
                     }
                  } else {
                     this.frameIndex = constants[45];
                  }
               } else {
                  this.frameIndex = constants[12];
               }
            } else {
               this.frameIndex = constants[18];
            }
         } else {
            this.frameIndex = constants[44];
         }
      } else {
         this.frameIndex = constants[1];
      }

      this.animIndex = constants[1];
   }

    public Unit overlayLayer;
    public int targetHealth;
    /**
     * Cached sprite width, measured from the brush's first image the first time draw() sees zero;
     * it also sizes the health bar and spreads the dead2 overlay.
     */
    public int anchorX;
    /**
     * Cached sprite height, measured like anchorX; labels, bars and overlays are placed relative
     * to ry minus this value.
     */
    public int height;
    private Unit layer;
    private static Effect effectInstance;
    private static byte[][] altByteTables;
    // numeric constants used throughout the class
    private static int[] constants;

    static {
        initDecodedText();
        initConstants();
    }

    /**
     * Position in Unit.buffer used as a vertical offset; a negative value turns the offset off.
     */
    private byte blinkIndex;
    private Hint animation;

    public final void draw(ScaledGraphics g) {
        // Nothing at all is drawn when canMove() is false, not even labels or overlays.
        if (!canMove()) {
            return;
        }
        // ry is the drawing baseline for this call only; posY itself is never changed by the bob.
        int ry = this.posY;
        // Only these four kinds advance the bob each call; other kinds keep their blinkIndex, so a
        // fixed offset still applies to them when it is non-negative.
        if (this.kind == constants[114] || this.kind == constants[115] || this.kind == constants[116] || this.kind == constants[117]) {
            this.blinkIndex += constants[0];
            // Wraps back before the index runs past the end of the buffer, so the offset cycles
            // through the table.
            if (this.blinkIndex > Unit.buffer.length - constants[0]) {
                this.blinkIndex = (byte) constants[1];
            }
        }
        if (this.blinkIndex >= 0) {
            ry += Unit.buffer[this.blinkIndex];
        }
        LevelData b = brushes[this.kind];
        // Unflipped actors measure their size once and keep it; flipped ones are forced to
        // constants[63] on every call, overwriting any cached size.
        if (!this.flipped) {
            if (this.anchorX == 0) {
                this.anchorX = ScaledGraphics.getImageWidth(b.images[constants[1]]);
            }
            if (this.height == 0) {
                this.height = ScaledGraphics.getImageHeight(b.images[constants[1]]);
            }
        } else {
            this.anchorX = constants[63];
            this.height = constants[63];
        }
        // The entries are drawn before the sprite (renderEntries) and after it (paintEntries), so
        // the layering depends on this order.
        renderEntries(g, this.posX, ry, constants[1]);
        // Any exception while drawing the sprite is swallowed here, so the labels, bars and
        // overlays below still draw.
        try {
            // A non-positive direction2 selects the mirrored transform; kind constants[119] is
            // never mirrored.
            int flipMode = this.direction2 > 0 ? constants[1] : constants[18];
            if (this.kind == constants[119]) {
                flipMode = constants[1];
            }
            // Control reaches the else branch only for kinds constants[13] or constants[14] while
            // action equals constants[0].
            if ((this.kind != constants[13] && this.kind != constants[14]) || this.action != constants[0]) {
                if (!this.flipped) {
                    if (this.kind == constants[3] && this.action != constants[8]) {
                        g.drawRegion(b.images[this.frame], constants[1], constants[1], ScaledGraphics.getImageWidth(b.images[this.frame]), ScaledGraphics.getImageHeight(b.images[this.frame]), flipMode, this.posX, ry, DrawStyle.anchor);
                    } else {
                        g.drawRegion(b.images[this.frame], constants[1], constants[1], ScaledGraphics.getImageWidth(b.images[this.frame]), ScaledGraphics.getImageHeight(b.images[this.frame]), flipMode, this.posX, ry, DrawStyle.anchor);
                    }
                } else {
                    // Flipped actors are built from tile pieces; when the kind has no tiles, only
                    // renderEntries and paintEntries output appears.
                    if (getKindInfo().tiles != null) {
                        // Lower kinds draw every piece of the current frame. When facing is
                        // non-positive, each x offset is negated and the other anchor is used, so
                        // the layout is mirrored about posX.
                        if (this.kind < constants[113]) {
                            TileData t = getKindInfo().tiles[this.frame];
                            for (int i = constants[1]; i < t.valueTable.length; i++) {
                                Point3 s = getKindInfo().sprites[t.layerA[i]];
                                if (this.direction2 > 0) {
                                    g.drawRegion(getKindInfo().images[constants[1]], s.x, s.y, s.speedX, s.frame, constants[1], this.posX + t.valueTable[i], ry + t.indexTable[i] - constants[0], constants[52]);
                                } else {
                                    g.drawRegion(getKindInfo().images[constants[1]], s.x, s.y, s.speedX, s.frame, constants[18], this.posX - t.valueTable[i], ry + t.indexTable[i] - constants[0], constants[47]);
                                }
                            }
                        } else {
                            try {
                                // The frame advances only when frameCounter is divisible by
                                // constants[18] and action is not constants[12]; that action holds
                                // the current pose.
                                if (GameScreen.frameCounter % constants[18] == 0 && this.action != constants[12]) {
                                    this.cycleIndex += constants[0];
                                    if (this.cycleIndex > getKindInfo().cycleFrames.length - constants[0]) {
                                        this.cycleIndex = constants[1];
                                    }
                                    this.frame = getKindInfo().cycleFrames[this.cycleIndex];
                                }
                                TileData t2 = getKindInfo().tiles[this.frame];
                                for (int i2 = constants[1]; i2 < t2.valueTable.length; i2++) {
                                    if (t2.visible[i2] != 0) {
                                        Point3 s2 = getKindInfo().sprites[t2.layerA[i2]];
                                        int spx = s2.x;
                                        int spy = s2.y;
                                        int w = s2.speedX;
                                        int h = s2.frame;
                                        int dx = t2.valueTable[i2];
                                        short dy = t2.indexTable[i2];
                                        // Source rectangles are clamped to the sheet. An origin
                                        // past the edge restarts at constants[1], and the width or
                                        // height is cut so the region ends at the image border.
                                        // For example, on a 100-pixel-wide sheet, x 90 with width
                                        // 20 becomes width 10.
                                        if (spx > getKindInfo().images[constants[1]].getWidth()) {
                                            spx = constants[1];
                                        }
                                        if (spy > getKindInfo().images[constants[1]].getHeight()) {
                                            spy = constants[1];
                                        }
                                        if (spx + w > getKindInfo().images[constants[1]].getWidth()) {
                                            w = getKindInfo().images[constants[1]].getWidth() - spx;
                                        }
                                        if (spy + h > getKindInfo().images[constants[1]].getHeight()) {
                                            h = getKindInfo().images[constants[1]].getHeight() - spy;
                                        }
                                        // layerB picks each piece's own transform. When direction2
                                        // equals constants[0], the transform is swapped and dx is
                                        // reflected about posX, so the mirrored piece lands
                                        // where it would sit if the whole group were flipped.
                                        int tm = t2.layerB[i2] == constants[0] ? constants[18] : constants[1];
                                        if (this.direction2 == constants[0]) {
                                            if (tm == constants[18]) {
                                                tm = constants[1];
                                                dx = -(dx + w);
                                            } else {
                                                tm = constants[18];
                                                dx = -(dx + w);
                                            }
                                        }
                                        // Pieces are placed from posY rather than ry, so the bob
                                        // offset does not move them; only the visible pieces are
                                        // drawn.
                                        g.drawRegion(getKindInfo().images[constants[1]], spx, spy, w, h, tm, this.posX + dx, this.posY + dy, constants[1]);
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // Runs even when piece drawing threw, because the inner catch ends
                            // before it.
                            drawFlipped(g);
                        }
                    }
                }
            } else {
                // shrink the sprite in stages over the time since reset()
                long currentTimeMillis;
                // The sprite is drawn at full height for the first 400 ms after reset(). Until 800
                // ms it is drawn at constants[12]/constants[17] of that height, and until 1200 ms
                // at the height divided by constants[12]. After that no sprite is drawn. At 500
                // ms, for instance, the middle branch runs.
                if ((currentTimeMillis = System.currentTimeMillis()) - this.createdTime < 400L) {
                    g.drawRegion(b.images[this.frame], constants[1], constants[1], ScaledGraphics.getImageWidth(b.images[this.frame]), ScaledGraphics.getImageHeight(b.images[this.frame]), flipMode, this.posX, ry, DrawStyle.anchor);
                } else if (currentTimeMillis - this.createdTime < 800L) {
                    g.drawRegion(b.images[this.frame], constants[1], constants[1], ScaledGraphics.getImageWidth(b.images[this.frame]), constants[12] * ScaledGraphics.getImageHeight(b.images[this.frame]) / constants[17], flipMode, this.posX, ry, DrawStyle.anchor);
                } else if (currentTimeMillis - this.createdTime < 1200L) {
                    g.drawRegion(b.images[this.frame], constants[1], constants[1], ScaledGraphics.getImageWidth(b.images[this.frame]), ScaledGraphics.getImageHeight(b.images[this.frame]) / constants[12], flipMode, this.posX, ry, DrawStyle.anchor);
                }
                // Three overlay frames cycle with frameCounter modulo constants[8]; residues at or
                // past constants[44] draw none of them.
                if (GameScreen.frameCounter % constants[8] < constants[18]) {
                    FrameCache.drawFrame(g, constants[120], this.posX, ry, constants[1], DrawStyle.anchor);
                } else if (GameScreen.frameCounter % constants[8] < constants[45]) {
                    FrameCache.drawFrame(g, constants[121], this.posX, ry, constants[1], DrawStyle.anchor);
                } else if (GameScreen.frameCounter % constants[8] < constants[44]) {
                    FrameCache.drawFrame(g, constants[122], this.posX, ry, constants[1], DrawStyle.anchor);
                }
            }
            paintEntries(g, this.posX, ry, constants[1]);
        } catch (Exception e) {
        }
        int ry2 = ry;
        // The health bar is drawn only when this actor is the current Unit animation and action
        // differs from constants[0]. Otherwise only the label and attack marker are drawn, at
        // their own offsets above the sprite.
        if (Unit.getInstance().animation == null || !Unit.getInstance().animation.equals(this) || this.action == constants[0]) {
            // direction values constants[0] and constants[18] use the primary font and
            // constants[12] the secondary font; the text is EncodedStrings.labels at that same
            // index.
            if (this.direction > 0) {
                if (this.direction == constants[0]) {
                    BitmapFont.primaryFont.drawString(g, EncodedStrings.labels[this.direction], this.posX, ry - this.height - constants[52], constants[18], BitmapFont.labelStyle);
                } else if (this.direction == constants[18]) {
                    BitmapFont.primaryFont.drawString(g, EncodedStrings.labels[this.direction], this.posX, ry - this.height - constants[52], constants[18], BitmapFont.labelStyle);
                } else if (this.direction == constants[12]) {
                    BitmapFont.secondaryFont.drawString(g, EncodedStrings.labels[this.direction], this.posX, ry - this.height - constants[52], constants[18], BitmapFont.labelStyle);
                }
                if (this.attacking) {
                    FrameCache.drawFrame(g, constants[127], this.posX, ry - this.height - constants[129], constants[1], constants[125]);
                }
            } else if (this.attacking) {
                FrameCache.drawFrame(g, constants[127], this.posX, ry - this.height - constants[17], constants[1], constants[125]);
            }
        } else {
            if (this.flipped) {
                // maxHp is raised to cellCount so the percentage never exceeds 100, and the long
                // multiply keeps cellCount * 100 from overflowing int. With healthCap 50 and
                // cellCount 20, hpW is 40; with cellCount 80 it becomes 100.
                int maxHp = this.healthCap;
                if (maxHp < this.cellCount) {
                    maxHp = this.cellCount;
                }
                int hpW = (int) (this.cellCount * 100L / maxHp);
                int maxW = this.anchorX;
                int barH = constants[45];
                // flipped is always true inside this branch, so the taller bar and the widened
                // width always apply here.
                if (this.direction == constants[0] || this.direction == constants[18] || this.direction == constants[12] || this.flipped) {
                    barH = constants[44];
                    maxW += maxW / constants[18];
                }
                maxW += 2;
                int actualW;
                // The fill width scales maxW by hpW over constants[9]. It is floored at
                // constants[18], so even a nearly empty bar keeps a visible sliver.
                if ((actualW = maxW * hpW / constants[9]) < constants[18]) {
                    actualW = constants[18];
                }
                // These two kinds lift both the bar and the label by constants[52].
                if (this.kind == constants[73] || this.kind == constants[79]) {
                    ry2 = ry - constants[52];
                }
                // Draws the background, then the fill in the kind's colour, then the outline, all
                // from the same left edge centred on posX. Kinds constants[57] and constants[85]
                // show frame constants[124] instead.
                if (this.kind != constants[57] && this.kind != constants[85]) {
                    g.setColor(constants[123]);
                    g.fillRect(this.posX - maxW / constants[18] - constants[0], ry2 - this.height - constants[54], maxW, barH);
                    g.setColor(getKindCode());
                    g.fillRect(this.posX - maxW / constants[18] - constants[0], ry2 - this.height - constants[54], actualW, barH);
                    g.setColor(constants[1]);
                    g.drawRect(this.posX - maxW / constants[18] - constants[0], ry2 - this.height - constants[54], maxW, barH);
                } else {
                    FrameCache.drawFrame(g, constants[124], this.posX, ry2 - this.height, constants[1], constants[125]);
                }
            } else {
                int maxHp2 = this.healthCap;
                if (maxHp2 < this.cellCount) {
                    maxHp2 = this.cellCount;
                }
                int hpW2 = (int) (this.cellCount * 100L / maxHp2);
                int maxW3 = this.anchorX;
                // Unflipped kinds above constants[56] base the bar on anchorX divided by
                // constants[18] instead of the full width.
                if (this.kind > constants[56]) {
                    maxW3 = this.anchorX / constants[18];
                }
                int barH2 = constants[45];
                if (this.direction == constants[0] || this.direction == constants[18] || this.direction == constants[12] || this.flipped) {
                    barH2 = constants[44];
                    maxW3 += maxW3 / constants[18];
                }
                maxW3 += 2;
                int actualW2;
                if ((actualW2 = maxW3 * hpW2 / constants[9]) < constants[18]) {
                    actualW2 = constants[18];
                }
                if (this.kind == constants[73] || this.kind == constants[79]) {
                    ry2 = ry - constants[52];
                }
                if (this.kind != constants[57] && this.kind != constants[85]) {
                    g.setColor(constants[123]);
                    g.fillRect(this.posX - maxW3 / constants[18] - constants[0], ry2 - this.height - constants[54], maxW3, barH2);
                    g.setColor(getKindCode());
                    g.fillRect(this.posX - maxW3 / constants[18] - constants[0], ry2 - this.height - constants[54], actualW2, barH2);
                    g.setColor(constants[1]);
                    g.drawRect(this.posX - maxW3 / constants[18] - constants[0], ry2 - this.height - constants[54], maxW3, barH2);
                } else {
                    FrameCache.drawFrame(g, constants[124], this.posX, ry2 - this.height, constants[1], constants[125]);
                }
            }
            // The label sits constants[126] above the bar line, higher than in the no-bar case, so
            // it clears the bar.
            if (this.direction > 0) {
                if (this.direction == constants[0]) {
                    BitmapFont.primaryFont.drawString(g, EncodedStrings.labels[this.direction], this.posX, ry2 - this.height - constants[126], constants[18], BitmapFont.labelStyle);
                } else if (this.direction == constants[18]) {
                    BitmapFont.primaryFont.drawString(g, EncodedStrings.labels[this.direction], this.posX, ry2 - this.height - constants[126], constants[18], BitmapFont.labelStyle);
                } else if (this.direction == constants[12]) {
                    BitmapFont.secondaryFont.drawString(g, EncodedStrings.labels[this.direction], this.posX, ry2 - this.height - constants[126], constants[18], BitmapFont.labelStyle);
                }
                if (this.attacking) {
                    FrameCache.drawFrame(g, constants[127], this.posX, ry2 - this.height - constants[128], constants[1], constants[125]);
                }
            } else if (this.attacking) {
                FrameCache.drawFrame(g, constants[127], this.posX, ry2 - this.height - constants[53], constants[1], constants[125]);
            }
        }
        // A frozen actor alternates between two frames by frameCounter modulo constants[18],
        // placed height / constants[18] above ry.
        if (this.frozen) {
            if (GameScreen.frameCounter % constants[18] == 0) {
                FrameCache.drawFrame(g, constants[130], this.posX, ry - this.height / constants[18], constants[1], constants[12]);
            } else {
                FrameCache.drawFrame(g, constants[131], this.posX, ry - this.height / constants[18], constants[1], constants[12]);
            }
        }
        // Marker frame drawn at the baseline while dead is set, on top of everything drawn so far.
        if (this.dead) {
            FrameCache.drawFrame(g, constants[132], this.posX, ry, constants[1], constants[125]);
        }
        // Shows three frames, each held for two consecutive residues of frameCounter modulo
        // constants[44]; other residues draw nothing.
        if (this.checked) {
            int c = GameScreen.frameCounter % constants[44];
            if (c == 0 || c == constants[0]) {
                FrameCache.drawFrame(g, constants[135], this.posX, ry - this.height - constants[17], constants[1], constants[12]);
            } else if (c == constants[18] || c == constants[12]) {
                FrameCache.drawFrame(g, constants[134], this.posX, ry - this.height - constants[17], constants[1], constants[12]);
            } else if (c == constants[45] || c == constants[17]) {
                FrameCache.drawFrame(g, constants[133], this.posX, ry - this.height - constants[17], constants[1], constants[12]);
            }
        }
        // Residues of frameCounter modulo constants[49] step four frames across four spots in
        // turn: the left edge partway down, the right edge at the top, the left edge at the base,
        // and the right edge partway up. Unmatched residues draw nothing.
        if (this.dead2) {
            int r = GameScreen.frameCounter % constants[49];
            int anchorX2 = this.posX - this.anchorX / constants[18];
            if (r == 0) {
                FrameCache.drawFrame(g, constants[136], anchorX2, ry - this.height + this.height / constants[45], constants[1], constants[12]);
            } else if (r == constants[0]) {
                FrameCache.drawFrame(g, constants[137], anchorX2, ry - this.height + this.height / constants[45], constants[1], constants[12]);
            } else if (r == constants[18]) {
                FrameCache.drawFrame(g, constants[138], anchorX2, ry - this.height + this.height / constants[45], constants[1], constants[12]);
            } else if (r == constants[12]) {
                FrameCache.drawFrame(g, constants[139], anchorX2, ry - this.height + this.height / constants[45], constants[1], constants[12]);
            } else if (r == constants[45]) {
                FrameCache.drawFrame(g, constants[136], this.posX + this.anchorX / constants[18], ry - this.height, constants[1], constants[12]);
            } else if (r == constants[17]) {
                FrameCache.drawFrame(g, constants[137], this.posX + this.anchorX / constants[18], ry - this.height, constants[1], constants[12]);
            } else if (r == constants[44]) {
                FrameCache.drawFrame(g, constants[138], this.posX + this.anchorX / constants[18], ry - this.height, constants[1], constants[12]);
            } else if (r == constants[46]) {
                FrameCache.drawFrame(g, constants[139], this.posX + this.anchorX / constants[18], ry - this.height, constants[1], constants[12]);
            } else if (r == constants[8]) {
                FrameCache.drawFrame(g, constants[136], anchorX2, ry, constants[1], constants[12]);
            } else if (r == constants[16]) {
                FrameCache.drawFrame(g, constants[137], anchorX2, ry, constants[1], constants[12]);
            } else if (r == constants[43]) {
                FrameCache.drawFrame(g, constants[138], anchorX2, ry, constants[1], constants[12]);
            } else if (r == constants[140]) {
                FrameCache.drawFrame(g, constants[139], anchorX2, ry, constants[1], constants[12]);
            } else if (r == constants[54]) {
                FrameCache.drawFrame(g, constants[136], this.posX + this.anchorX / constants[18], ry - this.height / constants[45], constants[1], constants[12]);
            } else if (r == constants[111]) {
                FrameCache.drawFrame(g, constants[137], this.posX + this.anchorX / constants[18], ry - this.height / constants[45], constants[1], constants[12]);
            } else if (r == constants[118]) {
                FrameCache.drawFrame(g, constants[138], this.posX + this.anchorX / constants[18], ry - this.height / constants[45], constants[1], constants[12]);
            } else if (r == constants[53]) {
                FrameCache.drawFrame(g, constants[139], this.posX + this.anchorX / constants[18], ry - this.height / constants[45], constants[1], constants[12]);
            }
        }
    }

    /**
     * Restarts the shrink timing in draw() through createdTime. With an attackTarget set, only
     * cellCount, createdTime and active3 change, and the motion state is kept.
     */
    public final void reset() {
        this.cellCount = constants[1];
        this.createdTime = System.currentTimeMillis();
        if (this.attackTarget != null) {
            this.active3 = constants[0] != 0;
            return;
        }
        this.active3 = constants[0] != 0;
        this.cellCount = constants[1];
        this.action = constants[0];
        this.phase = constants[112];
        // The negation is applied before the shift, so velocity always has the opposite sign of
        // direction2, scaled by a left shift of constants[18] bits.
        this.velocity = -this.direction2 << constants[18];
        // Restarts the animation step so the next motion sequence begins from its first step.
        this.animStep = constants[1];
    }
   private static byte[][] byteTables;
   private static String decodedText;

   public final void setWorld(Hint world) {
      this.animation = world;
      this.phase = constants[1];
      this.velocity = constants[1];
      this.action = constants[12];
      this.animIndex = constants[0];
   }

   private int byteAt(int index) {

      try {
         int kindOffset = this.kind - constants[3];
         byte[] tbl = byteTables[kindOffset];
         index = index % tbl.length;
         if (this.kind == constants[84] || this.kind == constants[86] || this.kind == constants[87]
                 || this.kind == constants[88] || this.kind == constants[89] || this.kind == constants[92])
            return constants[1];
         return byteTables[this.kind - constants[3]][index];
      } catch (Exception e) {
         return constants[1];
      }
   }

   private int kindValue(int index) {
      int val = index % constants[17];
      if (this.kind == constants[24]) {
         switch (val) {
            case 0:
               return constants[17];
            case 1:
               return constants[44];
            case 2:
               return constants[46];
            case 3:
               return constants[8];
         }
      } else if (this.kind == constants[3]) {
         switch (val) {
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
         }
      } else if (this.kind == constants[4]) {
         switch (val) {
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
      } else if (this.kind == constants[5]) {
         switch (val) {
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
      } else if (this.kind == constants[21]) {
         switch (val) {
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
      } else if (this.kind == constants[6]) {
         switch (val) {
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
         }
      } else if (this.kind == constants[42]) {
         switch (val) {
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

   private static void initDecodedText() {
      decodedText = decodeString(new byte[]{});
   }

   // Eases toward the follow target and the unit target; on arrival spawns the effect and drops the target.
   private void moveTowardTarget() {
      if (this.followTarget != null) {
         if (this.flipped) {
            this.action = constants[12];
         } else {
            int dx = this.followTarget.posX - this.posX;
            int dy = this.followTarget.posY - this.posY;
            this.posX += dx / constants[45];
            this.posY += dy / constants[45];
            this.direction2 = this.posX >= this.followTarget.posX ? constants[1] : constants[0];
            if (this.followTarget.action == constants[0] || this.followTarget.action == 0
                  || Trig.abs(dx) < constants[52] && Trig.abs(dy) < constants[52]) {
               if (this.flag == 0) {
                  int effectId = this.attackType == constants[2] ? constants[144] : this.attackType;
                  SpriteEffect.spawnAt(effectId, this.followTarget.posX, this.followTarget.posY,
                        this.direction2 == 0 ? constants[2] : constants[0]);
               } else if (this.flag == constants[0] && this.attackType >= 0) {
                  Animation.spawn(this.attackType, this.followTarget.posX, this.followTarget.posY, (byte) constants[0], (short) constants[2],
                        this.direction2 == 0 ? constants[2] : constants[0]);
               }

               this.followTarget = null;
            }
         }
      }

      if (this.target != null) {
         if (this.flipped) {
            this.action = constants[12];
         } else {
            int dx = this.target.posX - this.posX;
            int dy = this.target.posY - this.posY;
            this.posX += dx / constants[45];
            this.posY += dy / constants[45];
            this.direction2 = this.posX >= this.target.posX ? constants[1] : constants[0];
            if (this.target.kind == constants[17] || this.target.kind == constants[118]
                  || Trig.abs(dx) < constants[52] && Trig.abs(dy) < constants[52]) {
               if (this.flag == 0) {
                  int effectId = this.attackType == constants[2] ? constants[144] : this.attackType;
                  SpriteEffect.spawnAt(effectId, this.target.posX, this.target.posY,
                        this.direction2 == 0 ? constants[2] : constants[0]);
               } else if (this.flag == constants[0] && this.attackType >= 0) {
                  Animation.spawn(this.attackType, this.target.posX, this.target.posY, (byte) constants[0], (short) constants[2],
                        this.direction2 == 0 ? constants[2] : constants[0]);
               }

               this.target = null;
            }
         }
      }
   }

   protected static boolean hasLiveTarget() {
      if (Unit.getInstance().alignWidth > 0 && Unit.getInstance().kind != constants[118] && Unit.getInstance().kind != constants[17]) {
         return constants[1] != 0 ? true : false;
      } else {
         return constants[0] != 0 ? true : false;
      }
   }

   public static Actor findById(int actorId) {

      for(int i = World.actors.size() - constants[0]; i >= 0; --i) {
         Actor actor;
         if ((actor = (Actor)World.actors.elementAt(i)) != null && actor.id == actorId) {
            return actor;
         }
      }

      return null;
   }

   public final void setParams(short attackType, byte dirIndex, byte flag) {
      this.attackType = attackType;
      this.dirIndex = dirIndex;
      this.flag = flag;
   }

   public final void playKindSound() {
      if (this.kind == constants[64]) {
         SpriteEffect.spawnOwned(constants[96], Unit.getInstance(), constants[0]);
      } else if (this.kind == constants[61]) {
         SpriteEffect.spawnOwned(constants[62], Unit.getInstance(), constants[0]);
      } else if (this.kind == constants[68]) {
         SpriteEffect.spawnOwned(constants[70], Unit.getInstance(), constants[0]);
      } else if (this.kind == constants[71]) {
         SpriteEffect.spawnOwned(constants[72], Unit.getInstance(), constants[0]);
      } else if (this.kind == constants[73] || this.kind == constants[74]) {
         SpriteEffect.spawnOwned(constants[105], Unit.getInstance(), constants[18]);
      } else if (this.kind == constants[75] || this.kind == constants[76]) {
         SpriteEffect.spawnOwned(constants[104], Unit.getInstance(), constants[0]);
      } else if (this.kind == constants[77] || this.kind == constants[78]) {
         SpriteEffect.spawnOwned(constants[104], Unit.getInstance(), constants[0]);
      } else if (this.kind == constants[79]) {
         SpriteEffect.spawnOwned(constants[99], Unit.getInstance(), constants[0]);
      } else if (this.kind == constants[81] || this.kind == constants[82]) {
         SpriteEffect.spawnOwned(constants[103], this.anchor, constants[0]);
      } else if (this.kind == constants[55]) {
         SpriteEffect.spawnOwned(constants[145], this.anchor, constants[0]);
      } else if (this.kind == constants[55]) {
         SpriteEffect.spawnOwned(constants[146], this.anchor, constants[0]);
      }

   }

   public final LevelData getKindInfo() {
      return brushes[this.kind];
   }

   public final void setFollowTarget(Actor followTarget) {
      this.followTarget = followTarget;
   }

   private int altByteAt(int index) {

      try {
         int kindOffset = this.kind - constants[3];
         byte[] tbl = altByteTables[kindOffset];
         index = index % tbl.length;
         return altByteTables[this.kind - constants[3]][index];
      } catch (Exception e) {
         return constants[1];
      }
   }

   // Phase 0 plays the attack toward the anchor; phase 1 returns home and resets.
   private void updatePhase() {
      if (this.phase == 0) {
         int anchorX = this.anchor.posX;
         int anchorY = this.anchor.posY;
         this.animIndex = this.dirIndex;
         if (Actor.brushes[this.kind].layerCount > 0) {
            this.direction2 = this.posX >= anchorX ? constants[1] : constants[0];
         }

         if (this.flipped) {
            this.frameIndex += constants[0];
            if (this.frameIndex >= Actor.brushes[this.kind].frameData[this.animIndex].length) {
               this.frameIndex = constants[1];
               this.action = constants[18];
               this.followTarget = null;
               this.target = null;
               this.phase = constants[1];
               this.velocity = constants[1];
            }

            if (this.frameIndex == Actor.brushes[this.kind].frameData[this.animIndex].length - constants[0]) {
               if (this.flag == 0) {
                  SpriteEffect.spawnDirected(this.attackType, anchorX, anchorY, constants[0],
                        (byte)(this.direction2 == 0 ? constants[2] : constants[0]));
               } else if (this.flag == constants[0] && this.attackType >= 0) {
                  Animation.spawn(this.attackType, anchorX, anchorY, (byte) constants[0], (short) constants[2],
                        this.direction2 == 0 ? constants[2] : constants[0]);
               }
            }

            this.frame = Actor.brushes[this.kind].frameData[this.dirIndex][this.frameIndex];
         } else {
            SpriteEffect.spawnDirected(this.attackType, anchorX, anchorY, constants[0],
                  (byte)(this.direction2 == 0 ? constants[2] : constants[0]));
         }

         if (Actor.brushes[this.kind].version != 0 && !this.frozen && this.dead && this.crouching) {
            this.posX += (anchorX - this.posX) / constants[12];
         }

         if (this.posX > this.homeX + Actor.brushes[this.kind].flagBits) {
            this.phase = constants[0];
         }

         if (this.posX < this.homeX - Actor.brushes[this.kind].flagBits) {
            this.phase = constants[0];
         }
      } else if (this.phase == constants[0]) {
         if (Actor.brushes[this.kind].version != 0 && !this.frozen && !this.dead && !this.crouching) {
            this.posX += (this.homeX - this.posX) / constants[45];
            this.posY += (this.homeY - this.posY) / constants[45];
         }

         if (Trig.abs(this.homeX - this.posX) < constants[17] && Trig.abs(this.homeY - this.posY) < constants[17]) {
            this.action = constants[18];
            this.frameIndex = constants[1];
            this.phase = constants[1];
            this.velocity = constants[1];
         }
      }
   }
  public static SyncVector difficulty;
  /**
   * Passed as the direction argument to Missile.launch only by the unflipped ranged strike;
   * flipped strikes pass direction instead.
   */
  public short power;
  
  /**
   * Passed unchanged to applyHit and Missile.launch; tick itself never changes them.
   */
  public int targetX;
  public int targetY;
  private long attackStartTime;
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
            // below and any other value goes to updateMovement. With either one set,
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
                      goalX = constants[1];
                      int goalY;
                      goalY = constants[1];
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
                  goalX = constants[1];
                  int goalY;
                  goalY = constants[1];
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
              // A non-negative attackType hands the whole action to updateMovement.
              updateMovement();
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

	private Attachment attachment;
	private boolean clipped;
	private boolean active;
	private int prevState;
	public Unit partner;

	public short slot;

	// Decodes an obfuscated string whose last two bytes hold a 16-bit checksum of the decoded text.
	private static String decodeString(byte[] data) {
		int len = data.length - 2;
		byte[] out = new byte[len];
		byte[] key = {};
		for(int i = 0; i < len; i++) {
			out[i] = (byte)(((data[i] & 255) ^ ((i * 13) & 255) ^ (int)(key[((i * 7) + 3) & 15]) & 255) - (((int)(key[i & 15])) & 255));
		}
		int origSum = 0;
		for(int j = 0; j < len; j++) {
			origSum = (origSum * 31 + (((int)(out[j])) & 255)) & 65535;
		}
		int storedSum = ((data[len] & 255) << 8) | ((data[len + 1]) & 255);
		if(origSum != storedSum) {
			return "";
		}
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static Actor findBySlot(int slotValue) {
		int i = 0;
		if(guard != i) i = guard;

		for(int idx = World.actors.size() - constants[0]; idx >= 0; idx--) {
			Actor a = null;
			if((a = (Actor) World.actors.elementAt(idx)) != null && a.slot == slotValue && !a.flipped) {
				return a;
			}
		}
		return null;
	}
	public final void setOwner(Unit u) {
		int i = 0;
		if(guard != i) i = guard;
		this.target = u;
	}

	// Packs every four chars of the constant data into one int.
	private static void initConstants() {
		int i = 0;
		if(guard != i) i = guard;

		String s = decodedText;
		int len = s.length() / 4;
		int[] arr = new int[len];
		for(int i2 = 0; i2 < len; i2++) {
			arr[i2] = (((int)(s.charAt(i2 * 4))) << 24) | (((int)(s.charAt(i2 * 4 + 1))) << 16) | (((int)(s.charAt(i2 * 4 + 2))) << 8) | ((int)(s.charAt(i2 * 4 + 3)));
		}
		constants = arr;
	}

	public final boolean canMove() {
		int i = 0;
		if(guard != i) i = guard;

		if(this.posX < World.viewX) {
			return constants[1] != 0;
		}
		if(this.posX > World.viewX + World.viewWidth) {
			return constants[1] != 0;
		}
		if(this.posY < World.viewY) {
			return constants[1] != 0;
		}
		if(this.posY > World.viewY + World.viewHeight + constants[98]) {
			return constants[1] != 0;
		}
		if(Actor.brushes[this.kind] == null) {
			return constants[1] != 0;
		}
		if(!this.flipped) {
			if(this.frame >= Actor.brushes[this.kind].images.length) {
				return constants[1] != 0;
			}
			if(Actor.brushes[this.kind].images[this.frame] == null) {
				return constants[1] != 0;
			}
			if(this.kind == constants[4] || this.kind == constants[5] || this.kind == constants[7]) {
				if(this.action == constants[8]) {
					return constants[1] != 0;
				}
			} else if(this.kind == constants[21]) {
				if(this.frame == constants[0] || this.frame == 0) {
					return constants[1] != 0;
				}
			}
		}
		if(this.action != 0) {
			return constants[0] != 0;
		}
		return constants[1] != 0;
	}


	private void updateMovement() {
		int i = 0;
		if(guard != i) i = guard;
		try {
			if(!Notifier.isEnabled()) {
				if(this.active3) {
					this.action = constants[0];
					this.velocity = this.attackTarget != null ? this.attackTarget.facing << constants[12] : this.velocity;
					this.phase = constants[112];
					this.animStep = constants[1];
				}
				if(this.dead) {
					return;
				}
				if(this.frozen || this.crouching) {
					this.frame = constants[1];
					return;
				}
				switch(Actor.brushes[this.kind].version) {
					case 0:
						if(this.kind == constants[21]) {
							this.action = constants[16];
						}
						this.frame = constants[1];
						return;
					case 4:
						byte moveSpeed;

						if(kind < constants[113]) {
							moveSpeed = (byte)(Actor.brushes[this.kind].layerCount + this.id % constants[18]);

							this.posX += moveSpeed * this.direction2;
							if(GameScreen.frameCounter % constants[43] > constants[18]) {
								if(this.kind != constants[114] && this.kind != constants[115] && this.kind != constants[116] && this.kind != constants[117]) {
									this.blinkIndex = (byte)constants[2];
									this.posY += moveSpeed * this.prevState;
								}
							}
							if(this.posX > this.homeX + Actor.brushes[this.kind].flagBits) {
								this.direction2 = constants[2];
								if(this.kind == constants[4] || this.kind == constants[5]) {
									this.action = constants[16];
								}
								this.phase = constants[1];
							} else if(this.posX < this.homeX - Actor.brushes[this.kind].flagBits) {
								this.direction2 = constants[0];
								if(this.kind == constants[4] || this.kind == constants[5]) {
									this.action = constants[16];
								}
								this.phase = constants[1];
							}
							if(this.posY > this.homeY + constants[47]) {
								this.prevState = constants[2];
							} else if(this.posY < this.homeY - (constants[52] + GameScreen.frameCounter % constants[43])) {
								this.prevState = constants[0];
							}
							if(!this.flipped) {
								if(this.kind < constants[3]) {
									this.frame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
									return;
								}
								this.frame = byteAt(GameScreen.frameCounter);


							} else {
								this.frame = Actor.brushes[this.kind].tileIds[this.frameIndex];
							}
							return;

						}
						if(this.partner != null) {
							moveSpeed = Actor.brushes[this.kind].layerCount;
							byte moveSpeed2 = Actor.brushes[this.kind].layerCount;
							if(this.partner.kind != constants[0] && this.partner.kind != constants[44]) {
								if(distance(this.posX, this.posY, this.partner.posX, this.partner.posY) > Actor.brushes[this.kind].flagBits) {
									moveSpeed = (byte)(Actor.brushes[this.kind].layerCount + constants[18]);
								}
							}

							moveSpeed = (byte)(moveSpeed + this.id % constants[18]);
							moveSpeed2 = (byte)(moveSpeed2 + this.id % constants[18]);
							if(this.partner.kind != constants[0] && this.partner.kind != constants[44]) {
								this.clipped = constants[1] != 0;
								this.active = constants[1] != 0;
								if(this.posX > this.homeX + Actor.brushes[this.kind].flagBits) {
									this.direction2 = constants[2];
									if(this.kind == constants[4] || this.kind == constants[5]) {
										this.action = constants[16];
									}
									this.phase = constants[1];
								} else if(this.posX < this.homeX - Actor.brushes[this.kind].flagBits) {
									this.direction2 = constants[0];
									if(this.kind == constants[4] || this.kind == constants[5]) {
										this.action = constants[16];
									}
									this.phase = constants[1];
								}
							} else {
								if(this.posX - this.homeX >= Actor.brushes[this.kind].flagBits) {
									this.active = constants[0] != 0;
									this.clipped = constants[1] != 0;
								} else if(this.homeX - this.posX >= Actor.brushes[this.kind].flagBits) {
									this.clipped = constants[0] != 0;
									this.active = constants[1] != 0;
								}
							}
							if(this.active) {
								this.direction2 = constants[2];
							}
							if(this.clipped) {
								this.direction2 = constants[0];
							}
							this.posX += moveSpeed * this.direction2;
							if(GameScreen.frameCounter % constants[43] > constants[18]) {
								if(this.kind != constants[114] && kind != constants[115] && kind != constants[116] && kind != constants[117]) {
									this.blinkIndex = (byte)constants[2];
									this.posY += moveSpeed2 * this.prevState;
								}
							}
							if(this.posY > this.homeY + constants[47]) {
								this.prevState = constants[2];
							} else if(this.posY < this.homeY - (constants[52] + GameScreen.frameCounter % constants[43])) {
								this.prevState = constants[0];
							}
							if(!this.flipped) {
								if(this.kind < constants[3]) {
									this.frame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
									return;
								}
								this.frame = byteAt(GameScreen.frameCounter);
								return;
							}
						}
						return;
					case 1:
					case 2:
					case 3:
						if((moveSpeed = Actor.brushes[this.kind].layerCount) == constants[0]) {
							if(GameScreen.frameCounter % constants[18] == constants[0]) {
								return;
							}
						} else {
							if(moveSpeed > constants[18]) {
								moveSpeed = (byte)(moveSpeed + this.id % constants[18]);
							} else if(GameScreen.frameCounter % constants[18] == constants[0]) {
								if(Actor.brushes[this.kind].layerCount != 0) {
									moveSpeed -= constants[0];
								}
							}
						}
						this.posX += moveSpeed * this.direction2;
						if(Util.randomRange(constants[1], Actor.brushes[this.kind].flagBits) == Actor.brushes[this.kind].flagBits / constants[12]) {
							this.action = constants[18];
							this.attackStartTime = System.currentTimeMillis();
						}
						if(this.posX > this.homeX + Actor.brushes[this.kind].flagBits) {
							this.direction2 = constants[2];
							if(this.kind == constants[3] || this.kind == constants[6]) {
								this.action = constants[16];
								this.phase = constants[1];
							}
						} else if(this.posX < this.homeX - Actor.brushes[this.kind].flagBits) {
							this.direction2 = constants[0];
							if(this.kind == constants[3] || this.kind == constants[6]) {
								this.action = constants[16];
								this.phase = constants[1];
							}
						}
						if(!this.flipped) {
							if(this.kind < constants[3]) {
								this.frame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
								return;
							}
							this.frame = byteAt(GameScreen.frameCounter);
						} else {
							this.frame = Actor.brushes[this.kind].tileIds[this.frameIndex];
						}
						return;
					case 5:
						byte moveSpeed3 = (byte)(Actor.brushes[this.kind].layerCount + this.id % constants[18]);
						this.posX += moveSpeed3 * this.direction2;
						byte moveSpeed4 = (byte)(moveSpeed3 + (GameScreen.frameCounter + this.id) % constants[18]);
						if(GameScreen.frameCounter % constants[43] > constants[18]) {
							this.posY += moveSpeed4 * this.prevState;
						}
						if(this.posX > this.homeX + Actor.brushes[this.kind].flagBits) {
							this.direction2 = constants[2];
							if(this.kind == constants[4] || this.kind == constants[5]) {
								this.action = constants[16];
							} else {
								this.action = constants[18];
							}
							this.phase = constants[1];
						} else if(this.posX < this.homeX - Actor.brushes[this.kind].flagBits) {
							this.direction2 = constants[0];
							if(this.kind == constants[4] || this.kind == constants[5]) {
								this.action = constants[16];
							} else {
								this.action = constants[18];
							}
							this.phase = constants[1];
						}
						if(this.posY > this.homeY + constants[47]) {
							this.prevState = constants[2];
						} else if(this.posY < this.homeY - (constants[52] + GameScreen.frameCounter % constants[43])) {
							this.prevState = constants[0];
						}
						if(TileMap.hasFlag(this.posX, this.posY, constants[18])) {
							if(GameScreen.frameCounter % constants[43] > constants[17]) {
								this.posY = TileMap.alignToCell(this.posY);
								this.action = constants[45];
								this.phase = constants[1];
							}
							this.prevState = constants[2];
						}
						if(!this.flipped) {
							if(kind < constants[3]) {
								frame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[12] : constants[0];
								return;
							}
							frame = byteAt(GameScreen.frameCounter);
							return;
						}
						this.frame = Actor.brushes[this.kind].tileIds[this.frameIndex];
						break;
				}
			}
		} catch(Exception e){}
	}
	public final int getKindCode() {
		int i = 0;
		if(guard != i) i = guard;
		if(this.hashValue <= constants[0]) {
			return constants[141];
		}
		if(this.hashValue == constants[18]) {
			return constants[142];
		}
		if(this.hashValue == constants[12]) {
			return constants[143];
		}
		return constants[141];
	}
}
