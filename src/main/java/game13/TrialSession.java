/*
 * A Selection task that acts on units in range while the player is on its configured map, and
 * travels there otherwise. Each on-map pass calls Config.resetAction and then tries two steps. The
 * first, taken when active, targets a unit whose owner has no health left, using the first
 * attack-plan tile whose level isGrounded equals intTable[4], at most once every three seconds.
 * The second, taken when ranged, picks a target through findTarget and fires at it from a suitable
 * idle tile. Either step moves the camera, sends packets, marks the tile, attaches a controller,
 * restores the camera and ends the pass. configure must run before run, because it sets the map,
 * the flags and the targeting mode.
 */
package game13;

public final class TrialSession extends Selection {
   private static String idleLabel;
   private String targetName;
   private boolean ranged;
   private static int[] intTable;
   private static String activeLabel;
   private int targetMode;
   private boolean active;
   private long lastActionTime;
   private static String targetLabel;
   private static String intData;

   static {
      initStrings();
      initIntTable();
   }

   /**
    * Defaults to mode intTable[0] with no name; configure overwrites all three.
    */
   public TrialSession() {
      this.targetMode = intTable[0];
      this.targetName = null;
      this.lastActionTime = 0L;
   }

   @Override
   public final void run() {
      if (checkPlayer(Unit.getInstance())) {
         finish(intTable[1] != 0);
      } else if (mapKind == TileMap.cellType && (clock || defaultFrame == TileMap.mask)) {
         Config.resetAction();
         Unit player = Unit.getInstance();
         if (this.active
            && World.units.size() > intTable[1]
            && player.animator.state == intTable[3]) {
            // The break that follows stops the scan at the first tile whose isGrounded equals
            // intTable[4]; if the cooldown blocks it or no unit qualifies, control falls through
            // to the ranged step.
            for (int i = intTable[0]; i < player.attackPlan.size(); i++) {
               Tile2 tile;
               if ((tile = (Tile2)player.attackPlan.elementAt(i)) != null && tile.level.isGrounded == intTable[4]) {
                  // lastActionTime is updated only after a successful checkPlayer, so a last
                  // success at 10000 ms and a check at 12500 ms gives 2500, which is not over
                  // 3000, and the step is skipped.
                  if (System.currentTimeMillis() - this.lastActionTime > 3000L) {
                     for (int j = intTable[0]; j < World.units.size(); j++) {
                        Unit3 other;
                        if ((other = (Unit3)World.units.elementAt(j)).id != player.typeId
                           && other.owner != null
                           && other.owner.health <= 0) {
                           // The old position is restored and the pass ends even when checkPlayer
                           // on the owner fails, so at most one such unit is tried per pass.
                           int oldX = player.posX;
                           int oldY = player.posY;
                           Unit owner;
                           Unit.moveCameraTo((owner = other.owner).posX, owner.posY);
                           Session.sleepQuietly(500L);
                           if (checkPlayer(owner)) {
                              this.lastActionTime = System.currentTimeMillis();
                              PacketSender.getInstance().sendIntK(other.id);
                              tile.lastHitTime = System.currentTimeMillis();
                              tile.blinkState = intTable[1] != 0;
                              // The controller is chosen by the tile's slot index, the same index
                              // used for World.controllers in the ranged step.
                              player.attachController(
                                 World.controllers[tile.level.slotIndex], intTable[0]
                              );
                              Session.sleepQuietly(1000L);
                           }

                           Unit.moveCameraTo(oldX, oldY);
                           return;
                        }
                     }
                  }
                  break;
               }
            }
         }

         Unit target = this.findTarget();
         // In mode intTable[1] a found target is enough; in other modes hasTargets must also hold.
         int canAct = this.targetMode == intTable[1]
            ? (target != null ? intTable[1] : intTable[0])
            : (hasTargets() && target != null ? intTable[1] : intTable[0]);
         if (this.ranged
            && canAct != 0
            && player.animator.state == intTable[3]) {
            for (int i = intTable[0]; i < player.attackPlan.size(); i++) {
               Tile2 tile;
               // The tile must be non-null, have its timer stopped, have isGrounded equal
               // intTable[5], and have a slot index outside the inclusive range intTable[6] to
               // intTable[7].
               if ((tile = (Tile2)player.attackPlan.elementAt(i)) != null
                  && !tile.isTimerRunning()
                  && tile.level.isGrounded == intTable[5]
                  && (
                     tile.level.slotIndex < intTable[6] || tile.level.slotIndex > intTable[7]
                  )) {
                  System.currentTimeMillis();
                  for (int j = intTable[0]; j < target.attackPlan.size(); j++) {
                     target.attackPlan.elementAt(j);
                  }

                  int oldX = player.posX;
                  int oldY = player.posY;
                  // The camera is set on the target on both sides of a 200 ms pause, before the
                  // slot index and the follow-up packet are sent.
                  Unit.moveCameraTo(target.posX, target.posY);
                  Session.sleepQuietly(200L);
                  Unit.moveCameraTo(target.posX, target.posY);
                  PacketSender.getInstance().sendShortB(tile.level.slotIndex);
                  PacketSender.getInstance().sendSimpleW();
                  tile.lastHitTime = System.currentTimeMillis();
                  tile.blinkState = intTable[1] != 0;
                  player.attachController(World.controllers[tile.level.slotIndex], intTable[0]);
                  // The 1.5 s pause comes before the camera returns to the saved position, and the
                  // pass then ends.
                  Session.sleepQuietly(1500L);
                  Unit.moveCameraTo(oldX, oldY);
                  return;
               }
            }
         }
      } else {
         this.travelTo(mapKind, defaultFrame, intTable[2], intTable[2]);
      }
   }

   /**
    * Yields intTable[1] != 0 only when pixelTable is set, units exist, and the first unit's id
    * differs from the player's typeId; otherwise it yields intTable[0] != 0.
    */
   public boolean hasTargets() {
      return pixelTable
            && World.units.size() > 0
            && ((Unit3)World.units.firstElement()).id != Unit.getInstance().typeId
         ? intTable[1] != 0
         : intTable[0] != 0;
   }

   private static String decodeString(byte[] encoded) {
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for (int i = 0; i < length; i++) {
         decoded[i] = (byte)(((encoded[i] & 255) ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255)
            - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int i = 0; i < length; i++) {
         checksum = checksum * 31 + (decoded[i] & 255) & 65535;
      }

      int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
      if (checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   @Override
   public final String toString() {
      // Ranged and active gives activeLabel, active alone gives targetLabel, and neither gives
      // idleLabel.
      return this.ranged && this.active
         ? activeLabel
         : (this.active ? targetLabel : idleLabel);
   }

   /**
    * Mode 0 returns the owner of the first unit, which may be null. Other modes need a non-empty
    * name: Session.findByName is tried first, then units whose owner's displayName matches. An
    * empty list or no match gives null.
    */
   private Unit findTarget() {
      if (this.targetMode == 0) {
         if (World.units.size() > 0) {
            return ((Unit3)World.units.firstElement()).owner;
         }

         return null;
      } else if (this.targetName != null && this.targetName.length() != 0) {
         Unit found;
         if ((found = Session.findByName(this.targetName)) != null) {
            return found;
         } else {
            for (int i = intTable[0]; i < World.units.size(); i++) {
               Unit3 candidate;
               if ((candidate = (Unit3)World.units.elementAt(i)) != null
                  && candidate.owner != null
                  && candidate.owner.displayName != null
                  && candidate.owner.displayName.equals(this.targetName)) {
                  return candidate.owner;
               }
            }

            return null;
         }
      } else {
         return null;
      }
   }

   // each int is packed big-endian into four chars
   private static void initIntTable() {
      String data = intData;
      int count = data.length() / 4;
      intTable = new int[count];

      for (int i = 0; i < count; i++) {
         intTable[i] = (data.charAt(i * 4) << 24)
            | (data.charAt(i * 4 + 1) << 16)
            | (data.charAt(i * 4 + 2) << 8)
            | data.charAt(i * 4 + 3);
      }
   }

   private static void initStrings() {
      activeLabel = decodeString(new byte[]{});
      targetLabel = decodeString(new byte[]{});
      idleLabel = decodeString(new byte[]{});
      intData = decodeString(new byte[]{});
   }

   /**
    * Calls reset and then stores the map kind and frame. Any mode other than intTable[1] becomes
    * intTable[0], and the name is kept only in mode intTable[1].
    */
   public final void configure(int kind, int frame, boolean ranged, boolean active, int mode, String name) {
      super.reset();
      mapKind = kind;
      defaultFrame = frame;
      clock = TileMap.isSpecialKey(kind);
      this.ranged = ranged;
      this.active = active;
      this.targetMode = mode == intTable[1] ? intTable[1] : intTable[0];
      this.targetName = (this.targetMode != intTable[1] || name == null ? null : name);
      pixelTable = intTable[1] != 0;
   }

   /**
    * This overload uses mode intTable[0] and a null name.
    */
   public final void configure(int kind, int frame, boolean ranged, boolean active) {
      this.configure(kind, frame, ranged, active, intTable[0], null);
   }
}
