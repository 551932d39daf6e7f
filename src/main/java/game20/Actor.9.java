package game20;

public class Actor extends SpriteLayer {
    public short spriteId;
    private Controller controller;
    public long lastUpdateTime;
    public static int instanceCount;
    private static short defaultPose;
    public Profile profile;
    public int maxEnergy;
    public static boolean paused;
    public int maxHealth;
    private long lastActionTime;
    public static boolean soundOn;
    public short headId;
    public String name;
    public int walkStep;
    public Piece[] slots;
    public boolean locked;
    public static boolean showNames;
    public Point3D waypoint;
    private boolean visible;
    public short bodyId;
    private long lastAttackTime;
    private int bounceSpeed;
    private int animPhase;
    public Appearance appearance;
    public boolean hasJumpFrames;
    public Piece[] cells;
    public int bodyHeight;
    public boolean dead;
    private boolean hidden;
    private static int opaqueGuard;
    private static boolean cameraMoved;
    private int actionFrame;
    public int rewardPoints;
    public short pendingAction;
    public boolean moving;
    public static boolean debugMode;
    private int frameCursor;
    public EntityList waypoints;
    public static boolean inBattle;
    private static int[] constants;
    private short[] frameTable;
    public int health;
    public int experience;
    private int jumpStartY;
    public int grade;
    public boolean targeting;
    private int handOffsetX;
    public int gold;
    public static boolean autoMode;
    private int hopTicks;
    public int posY;
    public short weaponId;
    public int halfWidth;
    public int pose;
    public int posX;
    public boolean isLocal;
    public Appearance nextAppearance;
    public int speedY;
    public static boolean dying;
    private int bobOffset;
    private byte team;
    public short hairId;
    private long lastSwitchTime;
    private int armorFrame;
    public short handItem;
    private short faceId;
    public EntityList attackers;
    public short effectId;
    public boolean floating;
    public int actionState;
    public int speedX;
    private int defense;
    public int direction;
    public int energy;
    public boolean fastForward;
    private static Actor localPlayer;
    private byte effectFrame;
    private int jumpPhase;
    public int rank;
    public static boolean goalReached;
    public ActorData dataSet;

    /**
     * Applies one bounce step: x moves by speedX in the facing direction and bounceSpeed grows by
     * constants[3] each call. The bounce ends only on the call where bounceSpeed lands exactly on
     * 0.
     */
    private void advanceFrame() {
      this.posX += this.speedX * this.direction;
      this.posY += this.bounceSpeed;
      this.bounceSpeed += Actor.constants[3];
      if(this.walkStep == 0) {
         this.pose = Actor.constants[19];
      } else {
         this.pose = Actor.constants[68];
      }

      // Jump poses switch only when bounceSpeed equals one of these values exactly. A step that
      // skips past them leaves the walk pose set above.
      if(this.hasJumpFrames) {
         if(this.bounceSpeed == Actor.constants[72]) {
            this.pose = Actor.constants[20];
         } else if(this.bounceSpeed == Actor.constants[73]) {
            this.pose = Actor.constants[21];
         } else if(this.bounceSpeed == Actor.constants[10]) {
            this.pose = Actor.constants[17];
         } else if(this.bounceSpeed == 0) {
            this.pose = Actor.constants[7];
         }
      }

      if(this.bounceSpeed == 0) {
         this.actionState = Actor.constants[18];
         ((Point3D)this.waypoints.firstElement()).z = Actor.constants[4];
         this.walkStep = Actor.constants[0];
         this.speedY = Actor.constants[3];
      }

   }

   /**
    * Falling step. speedY grows only every constants[13]-th frame and only while it is below
    * constants[37], which caps the fall speed.
    */
   private void moveStep2() {
      this.posY += this.speedY;
      if(this.speedY < Actor.constants[37] && MainCanvas.frameCounter % Actor.constants[13] == 0) {
         this.speedY += Actor.constants[3];
      }

      this.pose = Actor.constants[19];
      // Leaving the bottom of the map is tested first, so it wins over any tile flag at that
      // position.
      if(this.posY >= TileMap2.pixelHeight) {
         this.health = Actor.constants[0];
         this.actionState = Actor.constants[2];
      } else if(TileMap2.hasFlag(this.posX, this.posY, Actor.constants[13])) {
         this.resetTimers();
         this.speedX = this.speedY = Actor.constants[0];
         this.walkStep = this.jumpPhase = Actor.constants[0];
         // Snaps posY onto the tile grid, so the actor rests on the landing tile rather than
         // partway into it.
         this.posY = TileMap2.alignToTile(this.posY);
      } else if(TileMap2.hasFlag(this.posX, this.posY, Actor.constants[71])) {
         this.health = Actor.constants[0];
         this.actionState = Actor.constants[2];
      }

   }

   /**
    * Slots form three groups of three. Each group's counter starts at constants[13] and drops by
    * one per empty slot, and every slot in the group receives the same count. For example, with
    * two empty slots the count is constants[13] - 2. Empty slots are still passed to
    * updateSlotStates.
    */
   public final void updateSlots() {
      int i = Actor.constants[13];
      int j = Actor.constants[13];
      int k = Actor.constants[13];
      if(this.slots[Actor.constants[0]] == null) {
         --i;
      }

      if(this.slots[Actor.constants[18]] == null) {
         --i;
      }

      if(this.slots[Actor.constants[2]] == null) {
         --i;
      }

      Actor.updateSlotStates(this.slots[Actor.constants[0]], i);
      Actor.updateSlotStates(this.slots[Actor.constants[18]], i);
      Actor.updateSlotStates(this.slots[Actor.constants[2]], i);
      if(this.slots[Actor.constants[13]] == null) {
         --j;
      }

      if(this.slots[Actor.constants[20]] == null) {
         --j;
      }

      if(this.slots[Actor.constants[19]] == null) {
         --j;
      }

      Actor.updateSlotStates(this.slots[Actor.constants[13]], j);
      Actor.updateSlotStates(this.slots[Actor.constants[20]], j);
      Actor.updateSlotStates(this.slots[Actor.constants[19]], j);
      if(this.slots[Actor.constants[4]] == null) {
         --k;
      }

      if(this.slots[Actor.constants[15]] == null) {
         --k;
      }

      if(this.slots[Actor.constants[21]] == null) {
         --k;
      }

      int l;
      // Effect pages of mode constants[13] on slot constants[3] get kind constants[3] when the
      // slot's weight matches the movement type, and constants[0] otherwise.
      if(this.slots[Actor.constants[3]] != null) {
         if(this.slots[Actor.constants[3]].weight == this.getMovementType()) {
            if(this.slots[Actor.constants[3]].effects != null) {
               for(l = Actor.constants[0]; l < this.slots[Actor.constants[3]].effects.size(); ++l) {
                  Page page = (Page)this.slots[Actor.constants[3]].effects.elementAt(l);
                  if(page.spec.mode == Actor.constants[13]) {
                     page.kind = (byte) Actor.constants[3];
                  }
               }
            }
         } else if(this.slots[Actor.constants[3]].effects != null) {
            for(l = Actor.constants[0]; l < this.slots[Actor.constants[3]].effects.size(); ++l) {
               Page page = (Page)this.slots[Actor.constants[3]].effects.elementAt(l);
               if(page.spec.mode == Actor.constants[13]) {
                  page.kind = (byte) Actor.constants[0];
               }
            }
         }
      }

      Actor.updateSlotStates(this.slots[Actor.constants[4]], k);
      Actor.updateSlotStates(this.slots[Actor.constants[15]], k);
      Actor.updateSlotStates(this.slots[Actor.constants[21]], k);
   }

   private int getFrameIndex() {
      // Each armorFrame step shifts the index by constants[41]. frameTable is read only while
      // moving, floating, targeting or holding an item, and only outside action states
      // constants[3] and constants[18].
      if(!this.moving && !this.floating && !this.targeting && this.handItem < 0) {
         return this.pose + this.armorFrame * Actor.constants[41];
      } else if(this.actionState != Actor.constants[3] && this.actionState != Actor.constants[18]) {
         return this.frameTable[this.frameCursor] + this.armorFrame * Actor.constants[41];
      } else {
         return this.pose + this.armorFrame * Actor.constants[41];
      }
   }

   public final void reset() {
      this.pendingAction = (short)Actor.constants[52];
      this.updateDirection();
      this.updateDebug();
   }

   /**
    * Runs at most once per 500 ms. lastSwitchTime is reset only when the check passes, so earlier
    * calls change nothing.
    */
   public final void updateTarget() {
      if(System.currentTimeMillis() - this.lastSwitchTime > 500L) {
         if(this.appearance.level.kind != Actor.constants[3] && this.nextAppearance != null) {
            this.appearance = this.nextAppearance;
            PacketSender.getInstance().sendString(this.appearance.level.name);
         }

         if(this.locked) {
            if(this.nextAppearance != null) {
               this.appearance = this.nextAppearance;
               PacketSender.getInstance().sendString(this.appearance.level.name);
            }
         } else if(World.mode != Actor.constants[3]) {
            this.nextAppearance = this.appearance;
         }

         this.lastSwitchTime = System.currentTimeMillis();
      }

   }

   private static int difference(int i, int j) {
      return TrigMath.abs(i - j);
   }

   // True when the actor is alive and inside the visible part of the world.
   public static boolean isInRange(Actor actor) {
      int i = World.viewLeft;
      int j = World.viewLeft + MainCanvas.screenWidth;
      // The top edge is shifted down by constants[17]. All four bounds are inclusive.
      int k = World.viewTop + Actor.constants[17];
      int l = World.viewTop + World.viewHeight;
      return actor.actionState != Actor.constants[52] && !actor.dead && i <= actor.posX && actor.posX <= j && k <= actor.posY && actor.posY <= l?Actor.constants[3] != 0:Actor.constants[0] != 0;
   }

   public final void draw(ScaledGraphics g, int x, int y, int type) {
      Animation spotAnim;
      if((spotAnim = this.loadSpotAnim(this.effectId, Actor.constants[0] != 0)) != null) {
         // effectFrame advances once every constants[18] frames and wraps at the frame count
         // divided by constants[41].
         if(MainCanvas.frameCounter % Actor.constants[18] == 0) {
            int j;
            if((j = spotAnim.frames.size() / Actor.constants[41]) == 0) {
               // A quotient of 0 occurs when there are fewer frames than constants[41]. Without
               // this replacement, the modulo below would divide by zero.
               j = Actor.constants[3];
            }

            this.effectFrame = (byte)((this.effectFrame + Actor.constants[3]) % j);
         }

         spotAnim.draw(g, x, y, this.offsetY(type), Actor.constants[0]);
      }

   }

   public final int getStateOffset() {
      // constants[120] is returned when frameDelay matches none of the paired values.
      int offset = Actor.constants[120];
      if(this.dataSet.frameDelay != Actor.constants[3] && this.dataSet.frameDelay != Actor.constants[13]) {
         if(this.dataSet.frameDelay == Actor.constants[15] || this.dataSet.frameDelay == Actor.constants[4]) {
            offset = Actor.constants[122];
         } else if(this.dataSet.frameDelay == Actor.constants[2] || this.dataSet.frameDelay == Actor.constants[18]) {
            offset = Actor.constants[121];
         }
      } else {
         offset = Actor.constants[123];
      }
      return offset;
   }

   private int offsetX(int x) {
      return x + this.animPhase * Actor.constants[41];
   }

   public final boolean hasTarget() {
      // Holding a hand item always rules out a target. Otherwise cells[constants[4]] must carry
      // info whose type is none of the four excluded ones.
      if(this.handItem >= 0) {
         return Actor.constants[0] != 0;
      } else if(this.cells != null && this.cells[Actor.constants[4]] != null && this.cells[Actor.constants[4]].info != null && this.cells[Actor.constants[4]].info.type != Actor.constants[46] && this.cells[Actor.constants[4]].info.type != Actor.constants[77] && this.cells[Actor.constants[4]].info.type != Actor.constants[58] && this.cells[Actor.constants[4]].info.type != Actor.constants[47]) {
         return Actor.constants[3] != 0;
      } else {
         return Actor.constants[0] != 0;
      }
   }

   private int offsetY(int type) {
      return type + this.effectFrame * Actor.constants[41];
   }

   public static boolean hasSpecialTarget() {
      Actor currentPlayer;
      if((currentPlayer = Actor.localPlayer) == null) {
         return Actor.constants[0] != 0;
      } else if(currentPlayer.dead) {
         return Actor.constants[3] != 0;
      } else if(currentPlayer.attackers == null) {
         return Actor.constants[0] != 0;
      } else {
         for(int i = Actor.constants[0]; i < currentPlayer.attackers.size(); ++i) {
            SpriteInstance attacker;
            if((attacker = (SpriteInstance)currentPlayer.attackers.elementAt(i)) != null && attacker.effect != null && (attacker.effect.type == Actor.constants[18] || attacker.effect.type == Actor.constants[30])) {
               return Actor.constants[3] != 0;
            }
         }

         return Actor.constants[0] != 0;
      }
   }

   private void drawPart(ScaledGraphics g, int x, int y, int extraOffset, Animation spriteAnim) {
      int newY = Actor.constants[0];
      if((this.actionState == Actor.constants[3] || this.actionState == Actor.constants[18]) && this.pose <= Actor.constants[3]) {
         // The pose is shifted by constants[3] bits in these states. The targeting branch below
         // replaces this with the unshifted pose.
         newY = this.pose << Actor.constants[3];
      }

      if(spriteAnim != null) {
         int flag;
         if(this.targeting) {
            flag = Actor.constants[73];
            if(this.direction == Actor.constants[3]) {
               flag = Actor.constants[13];
            }

            if((this.actionState == Actor.constants[3] || this.actionState == Actor.constants[18]) && this.pose <= Actor.constants[3]) {
               newY = this.pose;
            }

            // Outside action states constants[3] and constants[18], the frame comes from
            // actionFrame in steps of constants[41]. Otherwise getDrawY() supplies it. Facing
            // direction selects the flip value.
            spriteAnim.draw(g, x + this.getAnimationOffset() + flag, y + newY - this.getFrameOffset() + this.bobOffset - this.getPriority(), this.actionState != Actor.constants[3] && this.actionState != Actor.constants[18]?Actor.constants[2] + this.actionFrame * Actor.constants[41]:this.getDrawY(), this.direction == Actor.constants[3]?Actor.constants[0]:Actor.constants[13]);
         } else if(this.floating) {
            spriteAnim.draw(g, x + this.getAnimationOffset(), y + newY - this.getFrameOffset() - this.getPriority(), this.actionState != Actor.constants[3] && this.actionState != Actor.constants[18]?Actor.constants[2] + this.actionFrame * Actor.constants[41]:this.getDrawY(), this.direction == Actor.constants[3]?Actor.constants[0]:Actor.constants[13]);
         } else if(this.moving) {
            spriteAnim.draw(g, x + this.getAnimationOffset(), y + newY - this.getFrameOffset() - this.getPriority(), this.actionState != Actor.constants[3] && this.actionState != Actor.constants[18]?Actor.constants[2] + this.actionFrame * Actor.constants[41]:this.getDrawY(), this.direction == Actor.constants[3]?Actor.constants[0]:Actor.constants[13]);
         } else if(this.handItem >= 0) {
            spriteAnim.draw(g, x + this.getAnimationOffset() + this.handOffsetX, y - this.getPriority() - this.getFrameOffset(), this.getDrawY(), this.direction == Actor.constants[3]?Actor.constants[0]:Actor.constants[13]);
         } else {
            spriteAnim.draw(g, x + this.getAnimationOffset(), y - this.getPriority(), this.getDrawY(), this.direction == Actor.constants[3]?Actor.constants[0]:Actor.constants[13]);
         }
      }

   }

   public final void clearFlag() {
      this.pendingAction = (short)Actor.constants[52];
   }

   private void updateMovement() {
      if(World.mode == Actor.constants[3]) {
         if(this.direction == Actor.constants[3]) {
            this.speedX = Actor.constants[2];
         } else {
            this.speedX = Actor.constants[74];
         }
      }

      if(this.hasTarget()) {
         this.targeting = Actor.constants[3] != 0;
         this.fastForward = Actor.constants[0] != 0;
      }

      if(this.hasMovement()) {
         this.moving = Actor.constants[3] != 0;
         this.fastForward = Actor.constants[0] != 0;
      }

      this.posX += this.speedX;
      this.posY += this.speedY;
      // Clamps to the top edge and gives the actor speed constants[10], so it cannot leave the map
      // upward.
      if(this.posY < 0) {
         this.posY = Actor.constants[0];
         this.speedY = Actor.constants[10];
      }

      this.speedY += Actor.constants[3];
      int j1;
      // Remote actors never overshoot their waypoint or move away from it. For example, with the
      // waypoint 10 px to the right, a speedX of 16 or -4 both become 10. Level with the waypoint,
      // speedX becomes 0.
      if(!this.isLocal && this.waypoint != null) {
         if((j1 = this.waypoint.x - this.posX) > 0) {
            if(this.speedX > j1) {
               this.speedX = j1;
            }

            if(this.speedX < 0) {
               this.speedX = j1;
            }
         } else if(j1 < 0) {
            if(this.speedX < j1) {
               this.speedX = j1;
            }

            if(this.speedX > 0) {
               this.speedX = j1;
            }
         } else {
            this.speedX = j1;
         }
      }

      if(this.walkStep == 0) {
         this.pose = Actor.constants[19];
      } else {
         this.pose = Actor.constants[68];
      }

      if(this.hasJumpFrames) {
         if(this.speedY == Actor.constants[72]) {
            this.pose = Actor.constants[20];
         } else if(this.speedY == Actor.constants[73]) {
            this.pose = Actor.constants[21];
         } else if(this.speedY == Actor.constants[10]) {
            this.pose = Actor.constants[17];
         } else if(this.speedY == 0) {
            this.pose = Actor.constants[7];
         }
      }

      if(this.direction == Actor.constants[3]) {
         // Wall test at the leading edge, constants[3] above the feet. On a hit, x snaps so that
         // the edge sits on the tile boundary.
         if((TileMap2.getTileValue(this.posX + this.halfWidth, this.posY - Actor.constants[3]) & Actor.constants[4]) == Actor.constants[4] && this.posX <= TileMap2.alignToTile(this.posX + this.halfWidth) + Actor.constants[53]) {
            this.posX = TileMap2.alignToTile(this.posX + this.halfWidth) - this.halfWidth;
            this.speedX = Actor.constants[0];
         }
      } else if((TileMap2.getTileValue(this.posX - this.halfWidth, this.posY - Actor.constants[3]) & Actor.constants[20]) == Actor.constants[20] && this.posX >= TileMap2.alignToTile(this.posX - this.halfWidth) + Actor.constants[53]) {
         this.posX = TileMap2.alignToTile(this.posX + Actor.constants[1] - this.halfWidth) + this.halfWidth;
         this.speedX = Actor.constants[0];
      }

      // Gravity was already added above, so this runs only on the call where speedY reaches
      // exactly 0. Local actors start state constants[4], while remote ones reset movement.
      if(this.speedY == 0) {
         if(this.isLocal) {
            this.jumpStartY = this.posY;
            this.actionState = Actor.constants[4];
            this.walkStep = Actor.constants[0];
            if(this.hasJumpFrames) {
               this.jumpPhase = Actor.constants[3];
            } else {
               this.jumpPhase = Actor.constants[0];
            }

            this.speedY = Actor.constants[3];
         } else {
            this.resetMovement();
         }
      }

      // goalReached guards this block, so the signal is sent only once until that flag is cleared.
      if(this.isLocal && !Actor.goalReached && this.isInZone()) {
         Actor.goalReached = Actor.constants[3] != 0;
         Actor.cameraMoved = Actor.constants[3] != 0;
         PacketSender.getInstance().sendSignal();
         Actor.dying = Actor.constants[3] != 0;
         MainCanvas.resetFlags();
         MainCanvas.clearFlags();
      } else {
         // hopTicks counts up toward 0 only while it is negative.
         if(this.hopTicks < 0) {
            this.hopTicks += Actor.constants[3];
         }

         // The posY > bodyHeight check keeps the head probe from querying a negative y.
         if(this.posY > this.bodyHeight && TileMap2.hasFlag(this.posX, this.posY - this.bodyHeight, Actor.constants[70])) {
            if(this.isLocal) {
               this.actionState = Actor.constants[4];
               this.walkStep = Actor.constants[0];
               this.jumpPhase = Actor.constants[0];
               this.speedY = Actor.constants[3];
            } else {
               this.resetMovement();
            }
         }

         // A remote actor that rises above its waypoint stops moving.
         if(!this.isLocal && this.waypoint != null && this.posY < this.waypoint.y) {
            this.resetMovement();
         }

      }
   }

   /**
    * Restores health and energy to their maxima. The battle screen's primary target is also
    * cleared, which requires getBattleScreen() to return a BattleScreen.
    */
   public final void resetState() {
      this.health = this.maxHealth;
      this.energy = this.maxEnergy;
      this.resetTimers();
      this.hopTicks = this.jumpPhase = this.walkStep = Actor.constants[0];
      CellGrid.spawnOwned(Actor.constants[37], this, Actor.constants[13]);
      ((BattleScreen)World.getBattleScreen()).primaryTarget = null;
   }
}
