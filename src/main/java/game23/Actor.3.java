/*
 * Runs a world actor: each Actor keeps its position and home point and looks up per-kind data in
 * the shared brushes table and the byte tables. setWorld resets its state and setParams gives the
 * attack type, direction row and spawn flag that later calls use. updatePhase runs a two-phase
 * cycle: first it animates toward the anchor Unit and fires an effect, then it eases back home and
 * resets. moveTowardTarget chases followTarget and target and spawns the same kind of effect when
 * it arrives. findById and hasLiveTarget are static helpers over World.actors and the Unit
 * singleton.
 */
package game23;

public final class Actor extends EntryManager {
   /**
    * Indexed directly by kind in getKindInfo and updatePhase, so every live actor's kind must be a
    * valid index here.
    */
   public static LevelData[] brushes;
   public int posX;
   public int posY;
   private int phase;
   private int velocity;
   public int homeX;
   public int homeY;
   private Hint animation;
   /**
    * Dereferenced without a null check in updatePhase phase 0 and in playKindSound for some kinds,
    * so it must be set before those run.
    */
   private Unit anchor;
   public boolean flipped;
   private int animIndex;
   private int frameIndex;
   private Unit target;
   private Actor followTarget;
   private short attackType;
   private byte dirIndex;
   /**
    * Chooses what is spawned: 0 spawns a SpriteEffect, constants[0] with a non-negative attackType
    * spawns an Animation, and any other value spawns nothing.
    */
   private byte flag;
   public int kind;
   private int frame;
   public boolean dead;
   public boolean frozen;
   public boolean crouching;
   private static int[] constants;
   /**
    * Set to constants[1] when the actor is at or right of what it faces, otherwise constants[0];
    * spawns pass constants[2] when this is 0, otherwise constants[0].
    */
   public int direction2 = Actor.constants[0];
   /**
    * Rows are indexed by kind minus constants[3], so kinds below that offset, or past the last
    * row, have no row.
    */
   private static byte[][] byteTables;
   private static byte[][] altByteTables;
   private static long seed;
   public int action;
   public short id;
   private static int guard;
   private static String decodedText;

   /**
    * Resets phase, velocity, action and animIndex but leaves frameIndex and the targets as they
    * are.
    */
   public final void setWorld(Hint world) {
      if (guard != guard) {
         int unused = guard;
      }
      this.animation = world;
      this.phase = constants[1];
      this.velocity = constants[1];
      this.action = constants[12];
      this.animIndex = constants[0];
   }

   /**
    * Wraps index by the row length, so with a row of 6 bytes an index of 14 reads byte 2. A
    * negative index leaves a negative remainder, and like a missing row it throws and ends in the
    * constants[1] fallback. The listed kinds always get constants[1], but only after their row
    * lookup succeeds.
    */
   private int byteAt(int index) {
      if (guard != guard) {
         int unused = guard;
      }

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

   /**
    * Reduces index modulo constants[17] and picks per kind; Java's remainder keeps the sign, so a
    * negative index matches no case. Unlisted kinds and unmatched remainders return constants[1].
    */
   private int kindValue(int index) {
      if (guard != guard) {
         int unused = guard;
      }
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
      if (guard != guard) {
         int unused = guard;
      }
      decodedText = decodeString220(new byte[]{});
   }

   // Eases toward the follow target and the unit target; on arrival spawns the effect and drops the target.
   private void moveTowardTarget() {
      if (guard != guard) {
         int unused = guard;
      }
      if (this.followTarget != null) {
         // While flipped the chase is paused: action is forced to constants[12] and followTarget
         // is kept, not dropped.
         if (this.flipped) {
            this.action = constants[12];
         } else {
            int dx = this.followTarget.posX - this.posX;
            int dy = this.followTarget.posY - this.posY;
            // Each call closes one constants[45]-th of the gap using integer division, so a gap
            // smaller than constants[45] stops shrinking; the arrival test below is what ends the
            // chase.
            this.posX += dx / constants[45];
            this.posY += dy / constants[45];
            this.direction2 = this.posX >= this.followTarget.posX ? constants[1] : constants[0];
            // Arrival also counts when the followed actor's action is constants[0] or 0, whatever
            // the distance.
            if (this.followTarget.action == constants[0] || this.followTarget.action == 0
                  || Trig.abs(dx) < constants[52] && Trig.abs(dy) < constants[52]) {
               if (this.flag == 0) {
                  // An attackType equal to constants[2] is swapped for effect constants[144]; any
                  // other value is used as the effect id.
                  int effectId = this.attackType == constants[2] ? constants[144] : this.attackType;
                  SpriteEffect.spawnAt(effectId, this.followTarget.posX, this.followTarget.posY,
                        this.direction2 == 0 ? constants[2] : constants[0]);
               } else if (this.flag == constants[0] && this.attackType >= 0) {
                  Animation.spawn(this.attackType, this.followTarget.posX, this.followTarget.posY, (byte) constants[0], (short) constants[2],
                        this.direction2 == 0 ? constants[2] : constants[0]);
               }

               // Cleared on arrival so the effect spawns only once per chase.
               this.followTarget = null;
            }
         }
      }

      // Runs in the same call whether or not the block above ran, so both targets can move the
      // actor and spawn effects in one tick.
      if (this.target != null) {
         if (this.flipped) {
            this.action = constants[12];
         } else {
            int dx = this.target.posX - this.posX;
            int dy = this.target.posY - this.posY;
            this.posX += dx / constants[45];
            this.posY += dy / constants[45];
            this.direction2 = this.posX >= this.target.posX ? constants[1] : constants[0];
            // A target of kind constants[17] or constants[118] counts as reached at once, the same
            // two kinds hasLiveTarget rejects.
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

   /**
    * When the Unit singleton has a positive alignWidth and is neither kind constants[118] nor
    * constants[17], returns whether constants[1] is non-zero; otherwise returns whether
    * constants[0] is.
    */
   protected static boolean hasLiveTarget() {
      if (guard != guard) {
         int unused = guard;
      }
      if (Unit.getInstance().alignWidth > 0 && Unit.getInstance().kind != constants[118] && Unit.getInstance().kind != constants[17]) {
         return constants[1] != 0 ? true : false;
      } else {
         return constants[0] != 0 ? true : false;
      }
   }

   public static Actor findById(int actorId) {
      if (guard != guard) {
         int unused = guard;
      }

      // Scans from the end, so if several actors share an id, the one nearest the end of
      // World.actors is returned; null entries are skipped.
      for(int i = World.actors.size() - constants[0]; i >= 0; --i) {
         Actor actor;
         if ((actor = (Actor)World.actors.elementAt(i)) != null && actor.id == actorId) {
            return actor;
         }
      }

      return null;
   }

   /**
    * Stores the values that every spawn in moveTowardTarget and updatePhase reads; call it before
    * those run.
    */
   public final void setParams(short attackType, byte dirIndex, byte flag) {
      if (guard != guard) {
         int unused = guard;
      }
      this.attackType = attackType;
      this.dirIndex = dirIndex;
      this.flag = flag;
   }

   /**
    * The first matching kind wins. Most kinds spawn an effect owned by the Unit singleton, and
    * kinds constants[81], constants[82] and constants[55] attach it to anchor instead; only
    * constants[73] and constants[74] pass constants[18] as the last argument.
    */
   public final void playKindSound() {
      if (guard != guard) {
         int unused = guard;
      }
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
      if (guard != guard) {
         int unused = guard;
      }
      return brushes[this.kind];
   }

   public final void setFollowTarget(Actor followTarget) {
      if (guard != guard) {
         int unused = guard;
      }
      this.followTarget = followTarget;
   }

   /**
    * Same wrap and fallback as byteAt, reading altByteTables, with no per-kind exclusions.
    */
   private int altByteAt(int index) {
      if (guard != guard) {
         int unused = guard;
      }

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
      if (guard != guard) {
         int unused = guard;
      }
      if (this.phase == 0) {
         int anchorX = this.anchor.posX;
         int anchorY = this.anchor.posY;
         // The animation row follows dirIndex, so the frame read below uses the same row whichever
         // field indexes it.
         this.animIndex = this.dirIndex;
         if (Actor.brushes[this.kind].layerCount > 0) {
            this.direction2 = this.posX >= anchorX ? constants[1] : constants[0];
         }

         if (this.flipped) {
            this.frameIndex += constants[0];
            // Past the last frame the cycle ends: the frame index restarts, action becomes
            // constants[18], both targets are dropped and phase and velocity return to
            // constants[1].
            if (this.frameIndex >= Actor.brushes[this.kind].frameData[this.animIndex].length) {
               this.frameIndex = constants[1];
               this.action = constants[18];
               this.followTarget = null;
               this.target = null;
               this.phase = constants[1];
               this.velocity = constants[1];
            }

            // Checked after the wrap, so the effect fires on the frame whose index is the row
            // length minus constants[0], once per pass.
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

         // Drifts one constants[12]-th of the gap toward the anchor, but only when the kind's
         // version is non-zero and the actor is unfrozen, dead and crouching.
         if (Actor.brushes[this.kind].version != 0 && !this.frozen && this.dead && this.crouching) {
            this.posX += (anchorX - this.posX) / constants[12];
         }

         // Leaving the band of flagBits around homeX starts the return phase; with homeX 100 and
         // flagBits 40, posX 141 triggers it and 140 does not.
         if (this.posX > this.homeX + Actor.brushes[this.kind].flagBits) {
            this.phase = constants[0];
         }

         if (this.posX < this.homeX - Actor.brushes[this.kind].flagBits) {
            this.phase = constants[0];
         }
      } else if (this.phase == constants[0]) {
         // The return movement needs the actor to be alive, unfrozen and not crouching; otherwise
         // it stays put until it is already near home.
         if (Actor.brushes[this.kind].version != 0 && !this.frozen && !this.dead && !this.crouching) {
            this.posX += (this.homeX - this.posX) / constants[45];
            this.posY += (this.homeY - this.posY) / constants[45];
         }

         // Within constants[17] of home on both axes, the actor resets to constants[1] phase and
         // velocity and action constants[18].
         if (Trig.abs(this.homeX - this.posX) < constants[17] && Trig.abs(this.homeY - this.posY) < constants[17]) {
            this.action = constants[18];
            this.frameIndex = constants[1];
            this.phase = constants[1];
            this.velocity = constants[1];
         }
      }
   }
}
