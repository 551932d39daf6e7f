package game10;

public final class Creature extends Entity {
   // decoded string constant
   private static String encodedConstants;
   // always equal to itself; only guards dead code
   private static int guard;
   // creature to move to if fetching
   private Creature parent;
   // player to move to if fetching
   private Player owner;
   // animation row within the sprite sheet's frame lists
   private int frame;
   // index into the current frame list
   private int frameIndex;
   private Target level;
   // position
   public int posX;
   public int posY;
   // home position
   public int baseY;
   public int originY;
   // index into frameSets
   public int spriteId;
   // animation state
   public int state;
   // facing direction
   public int facing = Creature.constants[0];
   // id matched by findByUid
   public short jitter;
   // movement phase
   private int phase;
   private int moveCooldown;
   public boolean blocked;
   public boolean grounded;
   private static long bitField;
   // effect id spawned on arrival
   private short attackPower;
   // selects which kind of effect is spawned
   private byte byteFlag;
   // animation row to play
   private byte animSet;
   // player the creature acts on
   private Player anchor;
   public boolean airborne;
   // current sprite frame index
   private int currentFrame;
   // looping animation flag
   public boolean looping;
   private static byte[][] frameData;
   private static byte[][] altFrameData;
   private static int[] constants;
   public static SpriteSheet[] frameSets;

   public final void setLevel(Target target) {
      if (guard != guard) {
         int n = guard;
      }
      this.level = target;
      this.phase = Creature.constants[1];
      this.moveCooldown = Creature.constants[1];
      this.state = Creature.constants[12];
      this.frame = Creature.constants[0];
   }

   private int readFrameByte(int n) {
      if (guard != guard) {
         int n2 = guard;
      }
      try {
         n %= Creature.frameData[this.spriteId - Creature.constants[3]].length;
         if (this.spriteId == Creature.constants[84] || this.spriteId == Creature.constants[86] || this.spriteId == Creature.constants[87] || this.spriteId == Creature.constants[88] || this.spriteId == Creature.constants[89] || this.spriteId == Creature.constants[92]) {
            return Creature.constants[1];
         }
         return Creature.frameData[this.spriteId - Creature.constants[3]][n];
      }
      catch (Exception ignored) {
         return Creature.constants[1];
      }
   }

   private int mapFrame(int n) {
      if (guard != guard) {
         int n2 = guard;
      }
      n %= Creature.constants[17];
      if (this.spriteId == Creature.constants[24]) {
         switch (n) {
            case 0: {
               return Creature.constants[17];
            }
            case 1: {
               return Creature.constants[44];
            }
            case 2: {
               return Creature.constants[46];
            }
            case 3: {
               return Creature.constants[8];
            }
         }
      } else if (this.spriteId == Creature.constants[3]) {
         switch (n) {
            case 0: {
               return Creature.constants[0];
            }
            case 1: {
               return Creature.constants[18];
            }
            case 2: {
               return Creature.constants[12];
            }
            case 3: {
               return Creature.constants[45];
            }
            case 4: {
               return Creature.constants[17];
            }
         }
      } else if (this.spriteId == Creature.constants[4]) {
         switch (n) {
            case 0: {
               return Creature.constants[1];
            }
            case 1: {
               return Creature.constants[18];
            }
            case 2: {
               return Creature.constants[12];
            }
            case 3: {
               return Creature.constants[45];
            }
            case 4: {
               return Creature.constants[17];
            }
         }
      } else if (this.spriteId == Creature.constants[5]) {
         switch (n) {
            case 0: {
               return Creature.constants[1];
            }
            case 1: {
               return Creature.constants[18];
            }
            case 2: {
               return Creature.constants[12];
            }
            case 3: {
               return Creature.constants[45];
            }
            case 4: {
               return Creature.constants[17];
            }
         }
      } else if (this.spriteId == Creature.constants[21]) {
         switch (n) {
            case 0: {
               return Creature.constants[18];
            }
            case 1: {
               return Creature.constants[12];
            }
            case 2: {
               return Creature.constants[45];
            }
            case 3: {
               return Creature.constants[17];
            }
            case 4: {
               return Creature.constants[44];
            }
         }
      } else if (this.spriteId == Creature.constants[6]) {
         switch (n) {
            case 0: {
               return Creature.constants[0];
            }
            case 1: {
               return Creature.constants[18];
            }
            case 2: {
               return Creature.constants[12];
            }
            case 3: {
               return Creature.constants[45];
            }
            case 4: {
               return Creature.constants[17];
            }
         }
      } else if (this.spriteId == Creature.constants[42]) {
         switch (n) {
            case 0: {
               return Creature.constants[17];
            }
            case 1: {
               return Creature.constants[44];
            }
            case 2: {
               return Creature.constants[46];
            }
            case 3: {
               return Creature.constants[8];
            }
            case 4: {
               return Creature.constants[16];
            }
         }
      }
      return Creature.constants[1];
   }

   private static void initEncodedConstants() {
      if (guard != guard) {
         int n = guard;
      }
      Creature.encodedConstants = Creature.decodeString91(new byte[] {  });
   }

   private void moveToTarget() {
      if (guard != guard) {
         int n = guard;
      }
      if (this.parent != null) {
         if (this.looping) {
            this.state = Creature.constants[12];
         } else {
            int n = this.parent.posX - this.posX;
            int n2 = this.parent.posY - this.posY;
            this.posX += n / Creature.constants[45];
            this.posY += n2 / Creature.constants[45];
            this.facing = this.posX >= this.parent.posX ? Creature.constants[1] : Creature.constants[0];
            if (this.parent.state == Creature.constants[0] || this.parent.state == 0 || TrigTables.absValue(n) < Creature.constants[52] && TrigTables.absValue(n2) < Creature.constants[52]) {
               if (this.byteFlag == 0) {
                  Sound.spawnFixed(this.attackPower == Creature.constants[2] ? Creature.constants[144] : (int)this.attackPower, this.parent.posX, this.parent.posY, this.facing == 0 ? Creature.constants[2] : Creature.constants[0]);
               } else if (this.byteFlag == Creature.constants[0] && this.attackPower >= 0) {
                  AnimatedSprite.spawn(this.attackPower, this.parent.posX, this.parent.posY, (byte)Creature.constants[0], (short)Creature.constants[2], this.facing == 0 ? Creature.constants[2] : Creature.constants[0]);
               }
               this.parent = null;
            }
         }
      }
      if (this.owner != null) {
         if (this.looping) {
            this.state = Creature.constants[12];
            return;
         }
         int n = this.owner.posX - this.posX;
         int n2 = this.owner.posY - this.posY;
         this.posX += n / Creature.constants[45];
         this.posY += n2 / Creature.constants[45];
         this.facing = this.posX >= this.owner.posX ? Creature.constants[1] : Creature.constants[0];
         if (this.owner.actionState == Creature.constants[17] || this.owner.actionState == Creature.constants[118] || TrigTables.absValue(n) < Creature.constants[52] && TrigTables.absValue(n2) < Creature.constants[52]) {
            if (this.byteFlag == 0) {
               Sound.spawnFixed(this.attackPower == Creature.constants[2] ? Creature.constants[144] : (int)this.attackPower, this.owner.posX, this.owner.posY, this.facing == 0 ? Creature.constants[2] : Creature.constants[0]);
            } else if (this.byteFlag == Creature.constants[0] && this.attackPower >= 0) {
               AnimatedSprite.spawn(this.attackPower, this.owner.posX, this.owner.posY, (byte)Creature.constants[0], (short)Creature.constants[2], this.facing == 0 ? Creature.constants[2] : Creature.constants[0]);
            }
            this.owner = null;
         }
      }
   }

   protected static boolean isHeroIdle() {
      if (guard != guard) {
         int n = guard;
      }
      if (Player.getInstance().maxHealth > 0 && Player.getInstance().actionState != Creature.constants[118] && Player.getInstance().actionState != Creature.constants[17]) {
         return Creature.constants[1] != 0;
      }
      return Creature.constants[0] != 0;
   }

   public static Creature findByUid(int n) {
      if (guard != guard) {
         int n3 = guard;
      }
      int n2 = Board.creatures.size() - Creature.constants[0];
      while (n2 >= 0) {
         Creature creature;
         if ((creature = (Creature)Board.creatures.elementAt(n2)) != null && creature.jitter == n) {
            return creature;
         }
         --n2;
      }
      return null;
   }

   public final void setSpriteInfo(short s, byte by, byte by2) {
      if (guard != guard) {
         int n = guard;
      }
      this.attackPower = s;
      this.animSet = by;
      this.byteFlag = by2;
   }

   public final void playTypeSound() {
      if (guard != guard) {
         int n = guard;
      }
      if (this.spriteId == Creature.constants[64]) {
         Sound.spawnOn(Creature.constants[96], Player.getInstance(), Creature.constants[0]);
         return;
      }
      if (this.spriteId == Creature.constants[61]) {
         Sound.spawnOn(Creature.constants[62], Player.getInstance(), Creature.constants[0]);
         return;
      }
      if (this.spriteId == Creature.constants[68]) {
         Sound.spawnOn(Creature.constants[70], Player.getInstance(), Creature.constants[0]);
         return;
      }
      if (this.spriteId == Creature.constants[71]) {
         Sound.spawnOn(Creature.constants[72], Player.getInstance(), Creature.constants[0]);
         return;
      }
      if (this.spriteId == Creature.constants[73] || this.spriteId == Creature.constants[74]) {
         Sound.spawnOn(Creature.constants[105], Player.getInstance(), Creature.constants[18]);
         return;
      }
      if (this.spriteId == Creature.constants[75] || this.spriteId == Creature.constants[76]) {
         Sound.spawnOn(Creature.constants[104], Player.getInstance(), Creature.constants[0]);
         return;
      }
      if (this.spriteId == Creature.constants[77] || this.spriteId == Creature.constants[78]) {
         Sound.spawnOn(Creature.constants[104], Player.getInstance(), Creature.constants[0]);
         return;
      }
      if (this.spriteId == Creature.constants[79]) {
         Sound.spawnOn(Creature.constants[99], Player.getInstance(), Creature.constants[0]);
         return;
      }
      if (this.spriteId == Creature.constants[81] || this.spriteId == Creature.constants[82]) {
         Sound.spawnOn(Creature.constants[103], this.anchor, Creature.constants[0]);
         return;
      }
      if (this.spriteId == Creature.constants[55]) {
         Sound.spawnOn(Creature.constants[145], this.anchor, Creature.constants[0]);
         return;
      }
      if (this.spriteId == Creature.constants[55]) {
         Sound.spawnOn(Creature.constants[146], this.anchor, Creature.constants[0]);
      }
   }

   public final SpriteSheet getTemplate() {
      if (guard != guard) {
         int n = guard;
      }
      return Creature.frameSets[this.spriteId];
   }

   public final void setFollow(Creature creature) {
      if (guard != guard) {
         int n = guard;
      }
      this.parent = creature;
   }

   private int readAltFrame(int n) {
      if (guard != guard) {
         int n2 = guard;
      }
      try {
         n %= Creature.altFrameData[this.spriteId - Creature.constants[3]].length;
         return Creature.altFrameData[this.spriteId - Creature.constants[3]][n];
      }
      catch (Exception ignored) {
         return Creature.constants[1];
      }
   }

   private void updateAnimation() {
      if (guard != guard) {
         int n = guard;
      }
      if (this.phase == 0) {
         int n = this.anchor.posX;
         int n2 = this.anchor.posY;
         this.frame = this.animSet;
         if (Creature.frameSets[this.spriteId].frameCount > 0) {
            this.facing = this.posX >= n ? Creature.constants[1] : Creature.constants[0];
         }
         if (this.looping) {
            this.frameIndex += Creature.constants[0];
            if (this.frameIndex >= Creature.frameSets[this.spriteId].masks[this.frame].length) {
               this.frameIndex = Creature.constants[1];
               this.state = Creature.constants[18];
               this.parent = null;
               this.owner = null;
               this.phase = Creature.constants[1];
               this.moveCooldown = Creature.constants[1];
            }
            // the effect fires on the last frame of the animation
            if (this.frameIndex == Creature.frameSets[this.spriteId].masks[this.frame].length - Creature.constants[0]) {
               if (this.byteFlag == 0) {
                  Sound.spawnAt(this.attackPower, n, n2, Creature.constants[0], (byte)(this.facing == 0 ? Creature.constants[2] : Creature.constants[0]));
               } else if (this.byteFlag == Creature.constants[0] && this.attackPower >= 0) {
                  AnimatedSprite.spawn(this.attackPower, n, n2, (byte)Creature.constants[0], (short)Creature.constants[2], this.facing == 0 ? Creature.constants[2] : Creature.constants[0]);
               }
            }
            this.currentFrame = Creature.frameSets[this.spriteId].masks[this.animSet][this.frameIndex];
         } else {
            Sound.spawnAt(this.attackPower, n, n2, Creature.constants[0], (byte)(this.facing == 0 ? Creature.constants[2] : Creature.constants[0]));
         }
         if (Creature.frameSets[this.spriteId].kind != 0 && !this.airborne && this.grounded && this.blocked) {
            this.posX += (n - this.posX) / Creature.constants[12];
         }
         if (this.posX > this.baseY + Creature.frameSets[this.spriteId].variant) {
            this.phase = Creature.constants[0];
         }
         if (this.posX < this.baseY - Creature.frameSets[this.spriteId].variant) {
            this.phase = Creature.constants[0];
         }
      } else if (this.phase == Creature.constants[0]) {
         if (Creature.frameSets[this.spriteId].kind != 0 && !this.airborne && !this.grounded && !this.blocked) {
            this.posX += (this.baseY - this.posX) / Creature.constants[45];
            this.posY += (this.originY - this.posY) / Creature.constants[45];
         }
         if (TrigTables.absValue(this.baseY - this.posX) < Creature.constants[17] && TrigTables.absValue(this.originY - this.posY) < Creature.constants[17]) {
            this.state = Creature.constants[18];
            this.frameIndex = Creature.constants[1];
            this.phase = Creature.constants[1];
            this.moveCooldown = Creature.constants[1];
         }
      }
   }
}
