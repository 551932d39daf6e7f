package game12;

public final class AutoTargetAction extends BaseTask {
   private int targetMode;
   private boolean forced;
   private boolean active;
   private String targetName;
   private long lastActionTime;
   private static String activeForcedText;
   private static String activeText;
   private static String defaultText;
   private static String encodedInts;
   private static int opaque;
   private static int[] intTable;

   static {
      initStrings();
      initKeys();
   }

   public AutoTargetAction() {
      this.targetMode = intTable[0];
      this.targetName = null;
      this.lastActionTime = 0L;
   }

   @Override
   public final void update() {
      if (opaque != opaque) {
         opaque = opaque;
      }

      if (isFinished(Actor.getLocalPlayer())) {
         finish(intTable[1] != 0);
      } else {
         if (this.state == AssetTable.animState && (this.canMove || this.difficulty == AssetTable.difficulty)) {
            Notifier.refresh();
            Actor player = Actor.getLocalPlayer();
            if (this.active && World.units.size() > intTable[1] && player.classInfo.classId == intTable[3]) {
               Sprite3 matchedSprite = null;

               // Only the first matching sprite is considered.
               for (int slot = intTable[0]; slot < player.ability.size(); ++slot) {
                  Sprite3 sprite = (Sprite3)player.ability.elementAt(slot);
                  if (sprite != null && sprite.sheet.flipped == intTable[4]) {
                     matchedSprite = sprite;
                     break;
                  }
               }

               if (matchedSprite != null && System.currentTimeMillis() - this.lastActionTime > 3000L) {
                  for (int unitIndex = intTable[0]; unitIndex < World.units.size(); ++unitIndex) {
                     Unit unit = (Unit)World.units.elementAt(unitIndex);
                     if (unit.pageId != player.attackTarget && unit.home != null && unit.home.health <= 0) {
                        int returnX = player.posX;
                        int returnY = player.posY;
                        Actor memberActor = unit.home;
                        Actor.moveTo(memberActor.posX, memberActor.posY);
                        GameSession.sleepMillis(500L);
                        if (isFinished(memberActor)) {
                           this.lastActionTime = System.currentTimeMillis();
                           NetSender.getInstance().sendTarget(unit.pageId);
                           matchedSprite.lastFlashTime = System.currentTimeMillis();
                           matchedSprite.flashOn = intTable[1] != 0;
                           player.init(World.stateMap[matchedSprite.sheet.index], intTable[0]);
                           GameSession.sleepMillis(1000L);
                        }

                        Actor.moveTo(returnX, returnY);
                        return;
                     }
                  }
               }
            }

            Actor target = this.findTargetPlayer();
            int targetFound = this.targetMode == intTable[1]
                  ? (target != null ? intTable[1] : intTable[0])
                  : (this.hasPendingTarget() && target != null ? intTable[1] : intTable[0]);

            if (this.forced && targetFound != 0 && player.classInfo.classId == intTable[3]) {
               for (int slot = intTable[0]; slot < player.ability.size(); ++slot) {
                  Sprite3 sprite = (Sprite3)player.ability.elementAt(slot);
                  if (sprite != null && !sprite.isFlashing() && sprite.sheet.flipped == intTable[5]
                        && (sprite.sheet.index < intTable[6] || sprite.sheet.index > intTable[7])) {
                     System.currentTimeMillis();

                     for (int targetSlot = intTable[0]; targetSlot < target.ability.size(); ++targetSlot) {
                        target.ability.elementAt(targetSlot);
                     }

                     int returnX = player.posX;
                     int returnY = player.posY;
                     Actor.moveTo(target.posX, target.posY);
                     GameSession.sleepMillis(200L);
                     Actor.moveTo(target.posX, target.posY);
                     NetSender.getInstance().sendMove(sprite.sheet.index);
                     NetSender.getInstance().sendStop();
                     sprite.lastFlashTime = System.currentTimeMillis();
                     sprite.flashOn = intTable[1] != 0;
                     player.init(World.stateMap[sprite.sheet.index], intTable[0]);
                     GameSession.sleepMillis(1500L);
                     Actor.moveTo(returnX, returnY);
                     return;
                  }
               }
            }

            return;
         }

         this.start(this.state, this.difficulty, intTable[2], intTable[2]);
      }

   }

   private Actor findTargetPlayer() {
      if (opaque != opaque) {
         opaque = opaque;
      }

      if (this.targetMode == 0) {
         if (World.units.size() > 0) {
            Unit firstUnit = (Unit)World.units.firstElement();
            return firstUnit.home;
         } else {
            return null;
         }
      } else if (this.targetName == null || this.targetName.length() == 0) {
         return null;
      } else {
         Actor found = GameSession.findByName(this.targetName);
         if (found != null) {
            return found;
         } else {
            int unitIndex = intTable[0];

            while (unitIndex < World.units.size()) {
               Unit unit = (Unit)World.units.elementAt(unitIndex);
               if (unit != null && unit.home != null && unit.home.displayName != null && unit.home.displayName.equals(this.targetName)) {
                  return unit.home;
               }

               ++unitIndex;
            }

            return null;
         }
      }
   }

   public final void configure(int state, int difficulty, boolean forced, boolean active) {
      if (opaque != opaque) {
         opaque = opaque;
      }

      this.configure(state, difficulty, forced, active, intTable[0], (String)null);
   }

   public final void configure(int state, int difficulty, boolean forced, boolean active, int mode, String name) {
      if (opaque != opaque) {
         opaque = opaque;
      }

      super.reset();
      this.state = state;
      this.difficulty = difficulty;
      this.canMove = AssetTable.isMovementKey(state);
      this.forced = forced;
      this.active = active;
      this.targetMode = mode == intTable[1] ? intTable[1] : intTable[0];
      this.targetName = this.targetMode == intTable[1] && name != null ? name : null;
      this.hasPriority = intTable[1] != 0;
   }

   @Override
   public final String toString() {
      if (opaque != opaque) {
         opaque = opaque;
      }

      return this.forced && this.active ? activeForcedText : (this.active ? activeText : defaultText);
   }

   public boolean hasPendingTarget() {
      if (opaque != opaque) {
         opaque = opaque;
      }

      return this.hasPriority && World.units.size() > 0 && ((Unit)World.units.firstElement()).pageId != Actor.getLocalPlayer().attackTarget ? intTable[1] != 0 : intTable[0] != 0;
   }

   // Returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] encoded) {
      if (opaque != opaque) {
         opaque = opaque;
      }

      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] keyBuffer = new byte[16];
      byte[] key = keyBuffer;

      for (int pos = 0; pos < length; ++pos) {
         decoded[pos] = (byte)((encoded[pos] & 255 ^ pos * 13 & 255 ^ key[pos * 7 + 3 & 15] & 255) - (key[pos & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int pos = 0; pos < length; ++pos) {
         checksum = checksum * 31 + (decoded[pos] & 255) & '\uffff';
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

   private static void initStrings() {
      if (opaque != opaque) {
         opaque = opaque;
      }

      byte[] encodedActiveForced = new byte[]{};

      activeForcedText = decodeString(encodedActiveForced);
      byte[] encodedActive = new byte[]{};

      activeText = decodeString(encodedActive);
      byte[] encodedDefault = new byte[]{};

      defaultText = decodeString(encodedDefault);
      byte[] encodedTable = new byte[]{};

      encodedInts = decodeString(encodedTable);
   }

   // Packs every four chars of the decoded text into one int.
   private static void initKeys() {
      if (opaque != opaque) {
         opaque = opaque;
      }

      String packed = encodedInts;
      int count = packed.length() / 4;
      intTable = new int[count];

      for (int idx = 0; idx < count; ++idx) {
         intTable[idx] = packed.charAt(idx * 4) << 24 | packed.charAt(idx * 4 + 1) << 16 | packed.charAt(idx * 4 + 2) << 8 | packed.charAt(idx * 4 + 3);
      }

   }
}
