/*
 * Monster keeps one map creature's position, spawn point, health, behaviour flags and animation
 * state, and draws it from a sprite template chosen by kind. The constructor records spawn
 * coordinates, forces the starting state for some kinds, registers a SpriteHitbox for one kind,
 * and asks for the template's images if none are loaded. The draw methods walk the current Frame's
 * parts, split by layer, and clamp each module rectangle to the template's image. updateHurt,
 * updateMovement and assignTarget move the creature through a state machine built from state,
 * timer, cooldownTimer, frameIndex and animFrame. pickTarget scans World.monsters, and every
 * numeric threshold comes from the static constants table.
 */
package game24;

import javax.microedition.lcdui.Image;

public final class Monster extends EffectList {
   private int cooldownTimer;
   private MapTile owner;
   public int posX;
   private byte mode;
   private Unit attachment;
   /**
    * Static, so it only ever refers to the hitbox of the most recently constructed monster of kind
    * constants[7].
    */
   private static SpriteHitbox imageCache;
   public boolean knockback;
   public boolean stationary;
   public Unit cell;
   /**
    * Static and overwritten by every constructor, so all monsters share the value drawn for the
    * last one created.
    */
   private static long baseOffset;
   private int animIndex;
   public int state;
   private int frameIndex;
   public int inCount;
   public short index;
   public boolean engaged;
   public short category;
   private boolean respawns;
   private Monster leader;
   public boolean hunting;
   /**
    * Rows are indexed by kind minus constants[3]; see frameFromTable.
    */
   private static byte[][] frameTable;
   public int health;
   private int counter;
   public boolean collidable;
   private byte selectedSlot;
   public static Unit blankTile;
   private int loopIndex;
   private byte animId;
   private int baseSpeed;
   public boolean aggressive;
   private static byte[][] altTables;
   /**
    * drawBody treats facing equal to constants[0] as mirrored, so a new monster starts mirrored.
    */
   public int facing = Monster.constants[0];
   public int spawnX;
   private static int[] constants;
   private long timestamp;
   private Unit anchor;
   public short typeId;
   public int spawnY;
   public static SyncVector defaultCodec;
   private int cooldown;
   private static int sentinel;
   private SyncVector animation;
   public int kind;
   private int animFrame;
   public boolean enabled;
   private short alignment;
   /**
    * Phase selector for updateMovement: zero means chase or attack the target, constants[0] means
    * walk back to the spawn point.
    */
   private int timer;
   public boolean tracking;
   private static byte[][] lookupTables;
   public int posY;
   public int experience;
   public static SpriteData[] templates;

   /**
    * posX and posY arrive as shorts and are widened; the same values become the spawn point that
    * movement is leashed to and returns to.
    */
   public Monster(short typeId, boolean enabled, boolean stationary, boolean collidable, boolean hunting, boolean tracking, int kind, int experience, int health, int index, int inCount, short posX, short posY, byte state, byte category, boolean aggressive, boolean respawns) {
      this.counter = constants[0];
      this.animation = new SyncVector();
      this.timestamp = 0L;
      this.frameIndex = constants[1];
      this.engaged = constants[0] != 0;
      this.knockback = constants[1] != 0;
      this.selectedSlot = (byte)constants[2];
      this.loopIndex = constants[1];
      this.enabled = enabled;
      this.stationary = stationary;
      this.collidable = collidable;
      this.hunting = hunting;
      this.tracking = tracking;
      this.experience = experience;
      this.typeId = typeId;
      this.kind = kind;
      this.health = health;
      this.index = (short)index;
      this.posX = posX;
      this.spawnX = posX;
      this.posY = posY;
      this.spawnY = posY;
      // Kinds constants[3] to constants[7] ignore the passed state and always start in state
      // constants[8].
      if(kind != constants[3] && kind != constants[4] && kind != constants[5] && kind != constants[6] && kind != constants[7]) {
         this.state = state;
      } else {
         this.state = constants[8];
      }

      this.inCount = inCount;
      this.category = (short)category;
      this.aggressive = aggressive;
      // Each monster of this kind replaces the shared hitbox and the static SpriteHitbox.target,
      // so only the newest one stays linked as the target.
      if(kind == constants[7]) {
         imageCache = new SpriteHitbox(this.spawnX, this.spawnY - constants[9]);
         defaultCodec.addElement(imageCache);
         SpriteHitbox.target = this;
      }

      // The array is created before the request, so later monsters of the same kind see a non-null
      // array and do not request the images again.
      if(templates[kind].images == null) {
         templates[kind].images = new Image[constants[1]];
         MessageSender.instance().requestImages(kind);
      }

      baseOffset = TrigUtil.randomInRange(constants[10], constants[11]);
      this.respawns = respawns;
   }

   /**
    * Draws only the parts on layer zero at posX/posY, honouring each part's flip flag and the
    * monster's facing. Any exception, such as images that have not loaded yet, is swallowed, so
    * parts already drawn stay and the rest are skipped for this frame.
    */
   private void drawBody(Painter painter) {
      try {
         Frame frame = template().frames[this.animFrame];
         for(int k = constants[1]; k < frame.offsetsX.length; k++) {
            if(frame.layers[k] == 0) {
               SpriteData data = template();
               byte moduleId = frame.moduleIds[k];
               SpriteModule module;
               int x = (module = data.modules[moduleId]).x;
               int y = module.y;
               int width = module.width;
               int height = module.height;
               int offsetX = frame.offsetsX[k];
               short offsetY = frame.offsetsY[k];
               // A module origin past the image edge is reset to constants[1]; the next checks
               // then trim the size. For an image 64 wide, a module at x 50 with width 20 is
               // trimmed to width 14.
               if(x > template().images[constants[1]].getWidth()) {
                  x = constants[1];
               }

               if(y > template().images[constants[1]].getHeight()) {
                  y = constants[1];
               }

               if(x + width > template().images[constants[1]].getWidth()) {
                  width = template().images[constants[1]].getWidth() - x;
               }

               if(y + height > template().images[constants[1]].getHeight()) {
                  height = template().images[constants[1]].getHeight() - y;
               }

               // Parts marked with flip equal to constants[0] start with transform constants[18];
               // all others start with constants[1].
               int transform = frame.flip[k] == constants[0] ? constants[18] : constants[1];
               // facing the other way swaps the transform and mirrors the offset
               if(this.facing == constants[0]) {
                  if(transform == constants[18]) {
                     transform = constants[1];
                     offsetX += width;
                  } else {
                     transform = constants[18];
                     // Mirroring about posX: an unflipped part with offset 4 and width 10 moves to
                     // offset -14, so it spans -14 to -4 instead of 4 to 14.
                     offsetX = -(offsetX + width);
                  }
               }

               painter.drawRegion(template().images[constants[1]], x, y, width, height, transform, this.posX + offsetX, this.posY + offsetY, constants[1]);
            }
         }
      } catch (Exception e) {
      }
   }

   // integer square root of the squared distance (Newton's method)
   public static int distance(int x1, int y1, int x2, int y2) {
      int dx = x1 - x2;
      int dy = y1 - y2;
      int squared;
      // A zero sum, or a sum that overflowed int and went negative, returns constants[1] at once;
      // this also keeps the loop from dividing by a zero estimate.
      if((squared = dx * dx + dy * dy) <= 0) {
         return constants[1];
      }

      // Starting estimate derived from the squared distance itself, so it is never zero once the
      // sum is positive.
      int root = (squared + constants[0]) / constants[18];
      int previous;
      do {
         previous = root;
         // Integer division in each Newton step can leave estimates alternating between
         // neighbours, so the loop stops when two successive estimates differ by no more than
         // constants[0] rather than waiting for equality.
         root = root / constants[18] + squared / (root << constants[0]);
      } while(Math.abs(previous - root) > constants[0]);

      return root;
   }

   /**
    * Advances the looping animation only on every constants[18]-th GameScreen frame, and never
    * while state is constants[12]. It then draws the parts on nonzero layers, always mirrored at
    * x0/y0, ignoring facing and per-part flips.
    */
   public final void drawOverlayMirrored(Painter painter, int x0, int y0) {
      try {
         if(GameScreen.frameCounter % constants[18] == 0 && this.state != constants[12]) {
            this.loopIndex += constants[0];
            // Wraps loopIndex back to the start after the last entry of loopFrames.
            if(this.loopIndex > template().loopFrames.length - constants[0]) {
               this.loopIndex = constants[1];
            }

            this.animFrame = template().loopFrames[this.loopIndex];
         }

         Frame frame = template().frames[this.animFrame];
         for(int k = constants[1]; k < frame.offsetsX.length; k++) {
            if(frame.layers[k] != 0) {
               SpriteData data = template();
               byte moduleId = frame.moduleIds[k];
               SpriteModule module;
               int x = (module = data.modules[moduleId]).x;
               int y = module.y;
               int width = module.width;
               int height = module.height;
               short offsetX = frame.offsetsX[k];
               short offsetY = frame.offsetsY[k];
               if(x > template().images[constants[1]].getWidth()) {
                  x = constants[1];
               }

               if(y > template().images[constants[1]].getHeight()) {
                  y = constants[1];
               }

               if(x + width > template().images[constants[1]].getWidth()) {
                  width = template().images[constants[1]].getWidth() - x;
               }

               if(y + height > template().images[constants[1]].getHeight()) {
                  height = template().images[constants[1]].getHeight() - y;
               }

               // Mirrored placement: the part's right edge lands at x0 minus offsetX.
               painter.drawRegion(template().images[constants[1]], x, y, width, height, constants[18], x0 + -(offsetX + width), y0 + offsetY, constants[1]);
            }
         }
      } catch (Exception e) {
      }
   }

   /**
    * Draws the layer-zero parts mirrored at x0/y0. It reads animFrame without advancing it, so it
    * shows whichever frame drawOverlayMirrored or the update methods set last.
    */
   public final void drawBaseMirrored(Painter painter, int x0, int y0) {
      try {
         Frame frame = template().frames[this.animFrame];
         for(int k = constants[1]; k < frame.offsetsX.length; k++) {
            if(frame.layers[k] == 0) {
               SpriteData data = template();
               byte moduleId = frame.moduleIds[k];
               SpriteModule module;
               int x = (module = data.modules[moduleId]).x;
               int y = module.y;
               int width = module.width;
               int height = module.height;
               short offsetX = frame.offsetsX[k];
               short offsetY = frame.offsetsY[k];
               if(x > template().images[constants[1]].getWidth()) {
                  x = constants[1];
               }

               if(y > template().images[constants[1]].getHeight()) {
                  y = constants[1];
               }

               if(x + width > template().images[constants[1]].getWidth()) {
                  width = template().images[constants[1]].getWidth() - x;
               }

               if(y + height > template().images[constants[1]].getHeight()) {
                  height = template().images[constants[1]].getHeight() - y;
               }

               painter.drawRegion(template().images[constants[1]], x, y, width, height, constants[18], x0 + -(offsetX + width), y0 + offsetY, constants[1]);
            }
         }
      } catch (Exception e) {
      }
   }

   /**
    * Runs only while FreeRunningTimer is not stopped. It chooses a hurt frame, counts down
    * cooldownTimer set by triggerHit, and when the countdown ends it leaves the hurt state
    * according to the cell that caused the hit.
    */
   private void updateHurt() {
      if(!FreeRunningTimer.isStopped()) {
         // Default hurt frame: aggressive monsters get a frame chosen by spriteId, others
         // constants[18]; the chain below overrides this for listed spriteIds and leaves unlisted
         // ones on this default.
         this.animFrame = this.aggressive ? template().spriteId == constants[92] ? constants[16]
               : template().spriteId == constants[89] ? constants[16]
               : template().spriteId == constants[71] ? constants[45]
               : template().spriteId == constants[79] ? constants[54] : constants[43] : constants[18];

         if(template().spriteId != constants[19] && template().spriteId != constants[20]) {
            if(template().spriteId == constants[75]) {
               this.animFrame = constants[111];
            } else if(template().spriteId != constants[107] && template().spriteId != constants[33] && template().spriteId != constants[108] && template().spriteId != constants[109] && template().spriteId != constants[110]) {
               if(template().spriteId != constants[3] && template().spriteId != constants[21] && template().spriteId != constants[6] && template().spriteId != constants[4] && template().spriteId != constants[22]) {
                  if(template().spriteId != constants[31] && template().spriteId != constants[32]) {
                     if(template().spriteId != constants[25] && template().spriteId != constants[24] && template().spriteId != constants[27] && template().spriteId != constants[7]) {
                        if(template().spriteId == constants[42]) {
                           this.animFrame = constants[43];
                        } else if(template().spriteId == constants[26]) {
                           this.animFrame = constants[17];
                        } else if(template().spriteId == constants[5]) {
                           this.animFrame = constants[8];
                        }
                     } else {
                        this.animFrame = constants[45];
                     }
                  } else {
                     this.animFrame = constants[44];
                  }
               } else {
                  this.animFrame = constants[46];
               }
            } else {
               this.animFrame = constants[12];
            }
         } else {
            this.animFrame = constants[12];
         }

         // Decremented once per call; triggerHit starts it at constants[45].
         this.cooldownTimer -= constants[0];
         if(this.cooldownTimer > 0) {
            if(templates[this.kind].kind != 0 && this.posX > this.spawnX - templates[this.kind].type) {
               return;
            }
         } else {
            // Knockback from the hitting cell, or zero health, sends the monster into state
            // constants[0] with baseSpeed from the cell's facing shifted by constants[12] and
            // timer constants[112].
            if(this.cell != null && this.knockback || this.health == 0) {
               this.state = constants[0];
               this.baseSpeed = this.cell.facing << constants[12];
               this.timer = constants[112];
               this.cooldown = constants[1];
            } else {
               // Otherwise it recovers to state constants[17], turns to face against the cell's
               // facing, and switches to state constants[18] when horizontally closer than
               // constants[47] to it.
               this.state = constants[17];
               if(this.cell != null) {
                  this.facing = -this.cell.facing;
                  if(TrigUtil.abs(this.posX - this.cell.posX) < constants[47]) {
                     this.state = constants[18];
                  }
               }

               this.cooldown = this.baseSpeed = this.timer = constants[1];
               this.cooldownTimer = constants[1];
            }

            // Clearing cell means a later hit must supply a new cell before knockback can apply
            // again.
            this.cell = null;
         }
      }
   }

   /**
    * The step wraps modulo the row length. Any exception, such as kind below constants[3], a
    * missing row, or an empty row causing division by zero, returns constants[1].
    */
   private int frameFromTable(int step) {
      try {
         int position = step % frameTable[this.kind - constants[3]].length;
         return frameTable[this.kind - constants[3]][position];
      } catch (Exception e) {
         return constants[1];
      }
   }

   /**
    * Dead monsters ignore hits; a living one enters hurt state constants[46] for constants[45]
    * updateHurt calls.
    */
   public final void triggerHit() {
      if(this.health > 0) {
         this.cooldownTimer = constants[45];
         this.state = constants[46];
      }

   }

   /**
    * With timer zero it chases or attacks a target point; with timer constants[0] it glides back
    * to spawn and resets once close enough.
    */
   private void updateMovement() {
      if(this.timer == 0) {
         int k = constants[1];
         int i = constants[1];
         if(this.leader != null) {
            k = this.leader.posX;
            i = this.leader.posY;
         }

         // An attachment overrides the leader's coordinates; with neither, the target point stays
         // at constants[1], constants[1].
         if(this.attachment != null) {
            k = this.attachment.posX;
            i = this.attachment.posY;
         }

         int j = i;
         int a = k;
         this.animIndex = this.animId;
         this.facing = this.posX >= k?constants[1]:constants[0];
         // Aggressive monsters step through the frameData row for animId. Past its end they reset
         // to state constants[18] and drop both leader and attachment.
         if(this.aggressive) {
            this.frameIndex += constants[0];
            if(this.frameIndex >= templates[this.kind].frameData[this.animIndex].length) {
               this.frameIndex = constants[1];
               this.state = constants[18];
               this.leader = null;
               this.attachment = null;
               this.timer = constants[1];
               this.baseSpeed = constants[1];
            }

            // The attack fires once, on the frame constants[18] steps before the row's end: mode
            // zero spawns an Animation and mode constants[0] fires a Bullet, both at the target
            // point, with direction taken from facing.
            if(this.frameIndex == templates[this.kind].frameData[this.animIndex].length - constants[18]) {
               if(this.mode == 0) {
                  // An alignment of constants[2] is replaced by constants[144] before being passed
                  // on.
                  Animation.addAt(this.alignment == constants[2]?constants[144]:(int)this.alignment, a, j, constants[0], (byte)(this.facing == 0?constants[2]:constants[0]));
               } else if(this.mode == constants[0] && this.alignment >= 0) {
                  Bullet.fire(this.alignment, a, j, (byte)constants[0], (short)constants[2], this.facing == 0?constants[2]:constants[0]);
               }
            }

            this.animFrame = templates[this.kind].frameData[this.animId][this.frameIndex];
         }

         if(templates[this.kind].kind != 0 && !this.stationary && this.hunting && this.tracking) {
            // Closes a fixed fraction of the horizontal gap each call, easing in; integer division
            // gives a zero step once the gap is smaller than the divisor, so posX can stop short
            // of the target.
            this.posX += (a - this.posX) / constants[12];
         }

         // Leaving the leash range spawnX plus or minus the template's type value on either side
         // switches to the return phase.
         if(this.posX > this.spawnX + templates[this.kind].type) {
            this.timer = constants[0];
         }

         if(this.posX < this.spawnX - templates[this.kind].type) {
            this.timer = constants[0];
         }

      } else {
         if(this.timer == constants[0]) {
            // Only mobile template kinds that are neither hunting nor tracking move home here;
            // others stay put until the proximity test below passes.
            if(templates[this.kind].kind != 0 && !this.stationary && !this.hunting && !this.tracking) {
               this.posX += (this.spawnX - this.posX) / constants[45];
               this.posY += (this.spawnY - this.posY) / constants[45];
            }

            // Within constants[17] on both axes counts as home: state, frame and timers reset so
            // the next call chases again.
            if(TrigUtil.abs(this.spawnX - this.posX) < constants[17] && TrigUtil.abs(this.spawnY - this.posY) < constants[17]) {
               this.state = constants[18];
               this.frameIndex = constants[1];
               this.timer = constants[1];
               this.baseSpeed = constants[1];
            }
         }

      }
   }

   /**
    * Returns the last monster in World.monsters that is not in state zero or constants[0], has
    * health, and whose index is not constants[12]; later matches overwrite earlier ones, and the
    * result is null when none match.
    */
   public static Monster pickTarget() {
      Monster target = null;

      for(int k = constants[1]; k < World.monsters.size(); ++k) {
         if(((Monster)World.monsters.elementAt(k)).state != 0 && ((Monster)World.monsters.elementAt(k)).state != constants[0] && ((Monster)World.monsters.elementAt(k)).health > 0 && ((Monster)World.monsters.elementAt(k)).index != constants[12]) {
            target = (Monster)World.monsters.elementAt(k);
         }
      }

      // Only a non-aggressive pick is passed to BaseTask.select; aggressive picks are returned
      // without selecting.
      if(target != null && !target.aggressive && target.index != constants[12]) {
         BaseTask.select(target);
      }

      return target;
   }

   /**
    * Stores the unit as anchor, resets timer and baseSpeed, enters state constants[12], which also
    * freezes the loop animation in drawOverlayMirrored, and chooses a starting frameIndex by kind
    * group.
    */
   public final void assignTarget(Unit target) {
      this.engaged = constants[0] != 0;
      this.anchor = target;
      this.timer = constants[1];
      this.baseSpeed = constants[1];
      this.state = constants[12];
      if(this.kind == constants[19] || this.kind == constants[20]) {
         this.frameIndex = constants[1];
      } else if(this.kind != constants[3] && this.kind != constants[21] && this.kind != constants[6] && this.kind != constants[4]) {
         if(this.kind != constants[107] && this.kind != constants[108] && this.kind != constants[109] && this.kind != constants[110]) {
            if(this.kind == constants[5]) {
               this.frameIndex = constants[46];
            } else if(this.kind == constants[25] || this.kind == constants[27] || this.kind == constants[28] || this.kind == constants[30] || this.kind == constants[29]) {
               this.frameIndex = constants[12];
            } else if(this.kind != constants[26] && this.kind != constants[33] && this.kind != constants[41]) {
               // Of these kinds, only constants[40] and constants[42] reach this test, because the
               // others are routed by the earlier branches; they start at a frame derived from the
               // current GameScreen frame count.
               if(this.kind == constants[40] || this.kind == constants[3] || this.kind == constants[5] || this.kind == constants[21] || this.kind == constants[4] || this.kind == constants[42]) {
                  this.frameIndex = lookupFrame(GameScreen.frameCounter);
               } else {
                  this.frameIndex = constants[1];
               }
            } else {
               this.frameIndex = constants[45];
            }
         } else {
            this.frameIndex = constants[18];
         }
      } else {
         this.frameIndex = constants[44];
      }

      // Resets animIndex so the next animation starts from its first row.
      this.animIndex = constants[1];
   }
}
