/*
 * Actor is an animated world entity whose look and data come from the shared brushes table,
 * indexed by kind. The constructor records a home position, may register a Hotspot in the static
 * items list and loads the kind's images the first time that kind is built. For each part of the
 * current TileData frame, the draw methods look up a source rectangle in the kind's sprite list,
 * clamp it to the kind's image at values[1] and draw it with drawRegion. The layerB flag decides
 * which method draws a part. updateFrame, chooseAnimation, onHit and setAnchor update the shared
 * state (phase, action, frame, frameIndex, blockIndex) that those draws read. The static values
 * table must be filled before any Actor is built, because field initialisers already read it.
 */
package game23;

import javax.microedition.lcdui.Image;

public final class Actor extends Entity {
   private SyncVector buffer = new SyncVector();
   /**
    * Countdown that onHit starts and chooseAnimation decrements once per call.
    */
   private int blockIndex;
   /**
    * Position in the kind's tileIds list; drawFront advances it and wraps it to values[1].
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
    * Shared list that receives the Hotspot created by actors of kind values[7].
    */
   public static SyncVector items;
   /**
    * Facing flag: updateFrame sets it from which side of the actor the aim point lies, and
    * drawFlipped mirrors parts when it equals values[0].
    */
   public int direction2 = values[0];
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
    * Rows of frame numbers that lookupFrame selects by kind offset from values[3].
    */
   private static byte[][] frameTable;
   private int stage;
   private byte dirIndex;
   private int velocity;
   private static byte[][] altFrameTable;
   public int homeX;
   private static int[] values;
   public int homeY;
   private int animStep;
   private static int guard;
   private int frame;
   /**
    * Selects the updateFrame branch: 0 tracks the aim point, values[0] returns home.
    */
   private int phase;
   private static byte[][] extraFrameTable;

   /**
    * Home coordinates start equal to the spawn position and are never changed by the code shown,
    * so the range checks in updateFrame and chooseAnimation measure from here.
    */
   public Actor(short id, boolean attacking, boolean frozen, boolean checked, boolean dead, boolean crouching, int kind, int hashValue, int cellCount, int slot, int healthCap, short x, short y, byte action, byte direction, boolean flipped, boolean dead2) {
      this.stage = values[0];
      this.createdTime = 0L;
      this.frameIndex = values[1];
      this.active2 = values[0] != 0;
      this.active3 = values[1] != 0;
      this.lastFrame = (byte)values[2];
      this.cycleIndex = values[1];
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
      // These five kinds ignore the action argument and always start with action values[8].
      if (this.kind == values[3] || this.kind == values[4] || this.kind == values[5] || this.kind == values[6] || this.kind == values[7]) {
         this.action = values[8];
      } else {
         this.action = action;
      }

      this.healthCap = healthCap;
      this.direction = (short)direction;
      this.flipped = flipped;
      // A second actor of this kind replaces both effect and Hotspot.target, although the first
      // Hotspot stays in items.
      if (this.kind == values[7]) {
         effect = new Hotspot(this.homeX, this.homeY - values[9]);
         items.addElement(effect);
         Hotspot.target = this;
      }

      // The array is created before loadImages runs, so later actors of the same kind see it as
      // non-null and skip loading.
      if (brushes[this.kind].images == null) {
         brushes[this.kind].images = new Image[values[1]];
         ImageLoader.getInstance().loadImages(this.kind);
      }

      seed = Trig.randomRange(values[10], values[11]);
      this.dead2 = dead2;
   }

   /**
    * Draws only parts whose layerB is 0, at the actor's own posX/posY. Any exception, such as a
    * sprite index outside the table, ends the loop quietly, so the rest of that frame is not
    * drawn.
    */
   private void drawFlipped(ScaledGraphics graphics) {
      if (guard != guard) {
         int unused = guard;
      }

      try {
         TileData tile = this.getKindInfo().tiles[this.frame];

         for (int part = values[1]; part < tile.valueTable.length; part++) {
            if (tile.layerB[part] == 0) {
               LevelData info = this.getKindInfo();
               byte spriteIndex = tile.layerA[part];
               int srcX = info.sprites[spriteIndex].x;
               int srcY = info.sprites[spriteIndex].y;
               int width = info.sprites[spriteIndex].speedX;
               int height = info.sprites[spriteIndex].frame;
               int offsetX = tile.valueTable[part];
               short offsetY = tile.indexTable[part];
               // An origin beyond the image edge falls back to values[1]. The next two checks then
               // trim the width and height so the rectangle ends exactly at the edge.
               if (srcX > this.getKindInfo().images[values[1]].getWidth()) {
                  srcX = values[1];
               }

               if (srcY > this.getKindInfo().images[values[1]].getHeight()) {
                  srcY = values[1];
               }

               if (srcX + width > this.getKindInfo().images[values[1]].getWidth()) {
                  width = this.getKindInfo().images[values[1]].getWidth() - srcX;
               }

               if (srcY + height > this.getKindInfo().images[values[1]].getHeight()) {
                  height = this.getKindInfo().images[values[1]].getHeight() - srcY;
               }

               // Each part's own mirroring comes from extraBytes: a part marked values[0] starts
               // with transform values[18], any other part with values[1].
               int transform = tile.extraBytes[part] == values[0] ? values[18] : values[1];
               // Facing the other way mirrors the part around the actor's position
               if (this.direction2 == values[0]) {
                  if (transform == values[18]) {
                     transform = values[1];
                     // Swapping the transform also shifts the offset by the part's width, so the
                     // mirrored part covers the same span on the other side of posX.
                     offsetX += width;
                  } else {
                     transform = values[18];
                     offsetX = -(offsetX + width);
                  }
               }

               graphics.drawRegion(this.getKindInfo().images[values[1]], srcX, srcY, width, height, transform, this.posX + offsetX, this.posY + offsetY, values[1]);
            }
         }
      } catch (Exception e) {
      }
   }

   // Distance between two points, using an integer Newton iteration for the square root
   public static int distanceBetween(int x1, int y1, int x2, int y2) {
      if (guard != guard) {
         int unused = guard;
      }

      // If dx*dx + dy*dy overflows int and wraps negative, the same early return as for coincident
      // points applies.
      int dx = x1 - x2;
      int dy = y1 - y2;
      int squared;
      if ((squared = dx * dx + dy * dy) <= 0) {
         return values[1];
      } else {
         // The first guess is derived from the squared distance. Each pass averages the guess with
         // squared divided by it, and the loop stops once two estimates differ by no more than
         // values[0].
         int root = (squared + values[0]) / values[18];
         int previous;

         do {
            previous = root;
            root = root / values[18] + squared / (root << values[0]);
         } while(Math.abs(previous - root) > values[0]);

         return root;
      }
   }

   /**
    * Advances the tile cycle only on frames where GameScreen.frameCounter is a multiple of
    * values[18], and never while action is values[12]; setAnchor sets that action, which freezes
    * the cycle. It then draws the parts whose layerB is nonzero.
    */
   public final void drawFront(ScaledGraphics graphics, int x, int y) {
      if (guard != guard) {
         int unused = guard;
      }

      try {
         if (GameScreen.frameCounter % values[18] == 0 && this.action != values[12]) {
            this.cycleIndex += values[0];
            // Past the last tileIds entry the cycle wraps back to values[1].
            if (this.cycleIndex > this.getKindInfo().tileIds.length - values[0]) {
               this.cycleIndex = values[1];
            }

            this.frame = this.getKindInfo().tileIds[this.cycleIndex];
         }

         TileData tile = this.getKindInfo().tiles[this.frame];

         for (int part = values[1]; part < tile.valueTable.length; part++) {
            if (tile.layerB[part] != 0) {
               LevelData info = this.getKindInfo();
               byte spriteIndex = tile.layerA[part];
               int srcX = info.sprites[spriteIndex].x;
               int srcY = info.sprites[spriteIndex].y;
               int width = info.sprites[spriteIndex].speedX;
               int height = info.sprites[spriteIndex].frame;
               short offsetX = tile.valueTable[part];
               short offsetY = tile.indexTable[part];
               if (srcX > this.getKindInfo().images[values[1]].getWidth()) {
                  srcX = values[1];
               }

               if (srcY > this.getKindInfo().images[values[1]].getHeight()) {
                  srcY = values[1];
               }

               if (srcX + width > this.getKindInfo().images[values[1]].getWidth()) {
                  width = this.getKindInfo().images[values[1]].getWidth() - srcX;
               }

               if (srcY + height > this.getKindInfo().images[values[1]].getHeight()) {
                  height = this.getKindInfo().images[values[1]].getHeight() - srcY;
               }

               // Transform values[18] is always used here, and the offset is negated past the
               // part's width, so this layer is always drawn mirrored around x.
               graphics.drawRegion(this.getKindInfo().images[values[1]], srcX, srcY, width, height, values[18], x + -(offsetX + width), y + offsetY, values[1]);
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
      if (guard != guard) {
         int unused = guard;
      }

      try {
         TileData tile = this.getKindInfo().tiles[this.frame];

         for (int part = values[1]; part < tile.valueTable.length; part++) {
            if (tile.layerB[part] == 0) {
               LevelData info = this.getKindInfo();
               byte spriteIndex = tile.layerA[part];
               int srcX = info.sprites[spriteIndex].x;
               int srcY = info.sprites[spriteIndex].y;
               int width = info.sprites[spriteIndex].speedX;
               int height = info.sprites[spriteIndex].frame;
               short offsetX = tile.valueTable[part];
               short offsetY = tile.indexTable[part];
               if (srcX > this.getKindInfo().images[values[1]].getWidth()) {
                  srcX = values[1];
               }

               if (srcY > this.getKindInfo().images[values[1]].getHeight()) {
                  srcY = values[1];
               }

               if (srcX + width > this.getKindInfo().images[values[1]].getWidth()) {
                  width = this.getKindInfo().images[values[1]].getWidth() - srcX;
               }

               if (srcY + height > this.getKindInfo().images[values[1]].getHeight()) {
                  height = this.getKindInfo().images[values[1]].getHeight() - srcY;
               }

               graphics.drawRegion(this.getKindInfo().images[values[1]], srcX, srcY, width, height, values[18], x + -(offsetX + width), y + offsetY, values[1]);
            }
         }
      } catch (Exception e) {
      }

   }

   private void chooseAnimation() {
      if (guard != guard) {
         int unused = guard;
      }

      // While Notifier.isMuted() is true, the frame, the countdown and the action stay unchanged.
      if (!Notifier.isMuted()) {
         // Flipped actors first get a seed-specific frame and others get values[18]. The chain
         // below can then overwrite it, so only seeds that match none of its tests keep this first
         // choice.
         this.frame = this.flipped ? this.getKindInfo().seed == values[92] ? values[16]
               : this.getKindInfo().seed == values[89] ? values[16]
               : this.getKindInfo().seed == values[71] ? values[45]
               : this.getKindInfo().seed == values[79] ? values[54] : values[43] : values[18];

         if (this.getKindInfo().seed != values[19] && this.getKindInfo().seed != values[20]) {
            if (this.getKindInfo().seed == values[75]) {
               this.frame = values[111];
            } else if (this.getKindInfo().seed != values[107] && this.getKindInfo().seed != values[33] && this.getKindInfo().seed != values[108] && this.getKindInfo().seed != values[109] && this.getKindInfo().seed != values[110]) {
               if (this.getKindInfo().seed != values[3] && this.getKindInfo().seed != values[21] && this.getKindInfo().seed != values[6] && this.getKindInfo().seed != values[4] && this.getKindInfo().seed != values[22]) {
                  if (this.getKindInfo().seed != values[31] && this.getKindInfo().seed != values[32]) {
                     if (this.getKindInfo().seed != values[25] && this.getKindInfo().seed != values[24] && this.getKindInfo().seed != values[27] && this.getKindInfo().seed != values[7]) {
                        if (this.getKindInfo().seed == values[42]) {
                           this.frame = values[43];
                        } else if (this.getKindInfo().seed == values[26]) {
                           this.frame = values[17];
                        } else if (this.getKindInfo().seed == values[5]) {
                           this.frame = values[8];
                        }
                     } else {
                        this.frame = values[45];
                     }
                  } else {
                     this.frame = values[44];
                  }
               } else {
                  this.frame = values[46];
               }
            } else {
               this.frame = values[12];
            }
         } else {
            this.frame = values[12];
         }

         // While the countdown is still positive, nothing else happens on either path of the
         // nested test; only the expiry branch changes state.
         this.blockIndex -= values[0];
         if (this.blockIndex > 0) {
            if (brushes[this.kind].version != 0 && this.posX > this.homeX - brushes[this.kind].flagBits) {
               return;
            }
         } else {
            // At expiry, with an attack target and active3 set, or with cellCount at 0, the actor
            // takes action values[0] and moves with a velocity derived from the target's facing.
            if (this.attackTarget != null && this.active3 || this.cellCount == 0) {
               this.action = values[0];
               this.velocity = this.attackTarget.facing << values[12];
               this.phase = values[112];
               this.animStep = values[1];
            } else {
               // Otherwise the actor faces against the target. Within values[47] pixels
               // horizontally it switches to action values[18], and all motion and the countdown
               // are zeroed.
               this.action = values[17];
               if (this.attackTarget != null) {
                  this.direction2 = -this.attackTarget.facing;
                  if (Trig.abs(this.posX - this.attackTarget.posX) < values[47]) {
                     this.action = values[18];
                  }
               }

               int zero = values[1];
               this.animStep = zero;
               this.velocity = zero;
               this.phase = zero;
               this.blockIndex = values[1];
            }

            // Clearing the target means the next expiry takes the target-less branch unless a new
            // attackTarget is assigned first.
            this.attackTarget = null;
         }
      }

   }

   /**
    * The row comes from kind minus values[3], and step wraps modulo the row length. Any exception,
    * for example a kind below values[3] or a missing row, yields values[1].
    */
   private int lookupFrame(int step) {
      if (guard != guard) {
         int unused = guard;
      }

      try {
         int index = step % frameTable[this.kind - values[3]].length;
         return frameTable[this.kind - values[3]][index];
      } catch (Exception e) {
         return values[1];
      }
   }

   /**
    * Only actors with positive cellCount react. The countdown starts at values[45], and
    * chooseAnimation acts when it runs out.
    */
   public final void onHit() {
      if (guard != guard) {
         int unused = guard;
      }

      if (this.cellCount > 0) {
         this.blockIndex = values[45];
         this.action = values[46];
      }
   }

   private void updateFrame() {
      if (guard != guard) {
         int unused = guard;
      }

      // The aim point is the follow target, then the target if one is set, which overrides it.
      // With neither set, both coordinates stay at values[1].
      if (this.phase == 0) {
         int targetX = values[1];
         int targetY = values[1];
         if (this.followTarget != null) {
            targetX = this.followTarget.posX;
            targetY = this.followTarget.posY;
         }

         if (this.target != null) {
            targetX = this.target.posX;
            targetY = this.target.posY;
         }

         this.animIndex = this.dirIndex;
         this.direction2 = this.posX >= targetX ? values[1] : values[0];
         if (this.flipped) {
            // Flipped actors step through the frameData row for their direction. Running past the
            // end resets the frame, the motion and both targets and sets action values[18].
            this.frameIndex += values[0];
            if (this.frameIndex >= brushes[this.kind].frameData[this.animIndex].length) {
               this.frameIndex = values[1];
               this.action = values[18];
               this.followTarget = null;
               this.target = null;
               this.phase = values[1];
               this.velocity = values[1];
            }

            // One step before the row ends, an effect is spawned at the aim point. Flag 0 uses
            // SpriteEffect, where attackType values[2] is swapped for values[144]; flag values[0]
            // uses Animation, but only with a non-negative attackType.
            if (this.frameIndex == brushes[this.kind].frameData[this.animIndex].length - values[18]) {
               if (this.flag == 0) {
                  SpriteEffect.spawnDirected(this.attackType == values[2] ? values[144] : (int)this.attackType, targetX, targetY, values[0], (byte)(this.direction2 == 0 ? values[2] : values[0]));
               } else if (this.flag == values[0] && this.attackType >= 0) {
                  Animation.spawn(this.attackType, targetX, targetY, (byte)values[0], (short)values[2], this.direction2 == 0 ? values[2] : values[0]);
               }
            }

            this.frame = brushes[this.kind].frameData[this.dirIndex][this.frameIndex];
         }

         if (brushes[this.kind].version != 0 && !this.frozen && this.dead && this.crouching) {
            // Moves a fraction 1/values[12] of the gap per call. Integer division means any gap
            // smaller than values[12] produces no movement.
            this.posX += (targetX - this.posX) / values[12];
         }

         // Leaving the band homeX ± flagBits on either side switches to the return phase.
         if (this.posX > this.homeX + brushes[this.kind].flagBits) {
            this.phase = values[0];
         }

         if (this.posX < this.homeX - brushes[this.kind].flagBits) {
            this.phase = values[0];
            return;
         }

         return;
      }

      if (this.phase == values[0]) {
         if (brushes[this.kind].version != 0 && !this.frozen && !this.dead && !this.crouching) {
            // Closes a fraction 1/values[45] of the distance home on each axis per call. Position
            // is never snapped, so arrival is judged by the tolerance test below.
            this.posX += (this.homeX - this.posX) / values[45];
            this.posY += (this.homeY - this.posY) / values[45];
         }

         // Within values[17] of home on both axes, the actor drops back to phase values[1] and
         // restarts its frame row.
         if (Trig.abs(this.homeX - this.posX) < values[17] && Trig.abs(this.homeY - this.posY) < values[17]) {
            this.action = values[18];
            this.frameIndex = values[1];
            this.phase = values[1];
            this.velocity = values[1];
         }
      }

   }

   /**
    * Scans World.actors and keeps the last actor whose action is neither 0 nor values[0], whose
    * cellCount is positive and whose slotIndex is not values[12]. A non-flipped result is handed
    * to Scheduler.schedule before it is returned.
    */
   public static Actor findTarget() {
      if (guard != guard) {
         int unused = guard;
      }

      Actor found = null;

      for (int index = values[1]; index < World.actors.size(); index++) {
         if (((Actor)World.actors.elementAt(index)).action != 0 && ((Actor)World.actors.elementAt(index)).action != values[0] && ((Actor)World.actors.elementAt(index)).cellCount > 0 && ((Actor)World.actors.elementAt(index)).slotIndex != values[12]) {
            found = (Actor)World.actors.elementAt(index);
         }
      }

      if (!found.flipped && found.slotIndex != values[12]) {
         Scheduler.schedule(found);
      }

      return found;
   }

   /**
    * Sets anchor, resets motion and phase, and sets action values[12], which stops drawFront from
    * cycling tiles. It then chooses a starting frameIndex by kind. Some kinds derive it from
    * kindValue of the current GameScreen.frameCounter, so their start frame depends on when
    * setAnchor is called.
    */
   public final void setAnchor(Unit unit) {
      if (guard != guard) {
         int unused = guard;
      }

      this.active2 = values[0] != 0;
      this.anchor = unit;
      this.phase = values[1];
      this.velocity = values[1];
      this.action = values[12];
      if (this.kind != values[19] && this.kind != values[20]) {
         if (this.kind != values[3] && this.kind != values[21] && this.kind != values[6] && this.kind != values[4]) {
            if (this.kind != values[107] && this.kind != values[108] && this.kind != values[109] && this.kind != values[110]) {
               if (this.kind == values[5]) {
                  this.frameIndex = values[46];
               } else if (this.kind != values[25] && this.kind != values[27] && this.kind != values[28] && this.kind != values[30] && this.kind != values[29]) {
                  if (this.kind != values[26] && this.kind != values[33] && this.kind != values[41]) {
                     if (this.kind != values[40] && this.kind != values[3] && this.kind != values[5] && this.kind != values[21] && this.kind != values[4] && this.kind != values[42]) {
                        this.frameIndex = values[1];
                     } else {
                        this.frameIndex = this.kindValue(GameScreen.frameCounter);
                     }
                  } else {
                     this.frameIndex = values[45];
                  }
               } else {
                  this.frameIndex = values[12];
               }
            } else {
               this.frameIndex = values[18];
            }
         } else {
            this.frameIndex = values[44];
         }
      } else {
         this.frameIndex = values[1];
      }

      this.animIndex = values[1];
   }
}
