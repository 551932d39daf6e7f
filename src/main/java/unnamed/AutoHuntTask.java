package unnamed;

public final class AutoHuntTask extends BaseTask2 {
   private long lastActionTime = 0L;
   private boolean autoMode;
   private boolean hasTarget;
   private String targetName = null;
   private static String stateIdle;
   private static String stateTarget;
   private static String stateAutoTarget;
   private static String tableSource;
   private static int[] intTable;
   private static int opaqueGuard;
   private int targetMode = intTable[0];

   @Override
   public final void update() {
      if (opaqueGuard != opaqueGuard) {
      }

      if (BaseTask2.isBlocked(Mob.getLocalPlayer())) {
         BaseTask2.setDone(intTable[1] != 0);
      } else {
         int targetReady;
         if (this.app == TileMap.animMode && (clock || defaultFrame == TileMap.modeByte)) {
            Alert2.dismissAll();
            Mob player = Mob.getLocalPlayer();
            int childIndex;
            if (this.hasTarget && Game.units.size() > intTable[1] && player.mapCell.tileId == intTable[3]) {
               for(childIndex = intTable[0]; childIndex < player.children.size(); ++childIndex) {
                  Sprite3 sprite;
                  if ((sprite = (Sprite3)player.children.elementAt(childIndex)) != null && sprite.animation.busy == intTable[4]) {
                     if (System.currentTimeMillis() - this.lastActionTime > 3000L) {
                        for(int unitIndex = intTable[0]; unitIndex < Game.units.size(); ++unitIndex) {
                           Unit unit;
                           if ((unit = (Unit)Game.units.elementAt(unitIndex)).unitId != player.level && unit.zone != null && unit.zone.currentHp2 <= 0) {
                              int savedX = player.posX;
                              int savedY = player.posY;
                              Mob zone;
                              Mob.moveTo((zone = unit.zone).posX, zone.posY);
                              AppLauncher.sleepQuietly(500L);
                              if (BaseTask2.isBlocked(zone)) {
                                 this.lastActionTime = System.currentTimeMillis();
                                 GameSender.getInstance().sendIntAg(unit.unitId);
                                 sprite.startTime = System.currentTimeMillis();
                                 sprite.flashing = intTable[1] != 0;
                                 player.init(Game.clientById[sprite.animation.clientId], intTable[0]);
                                 AppLauncher.sleepQuietly(1000L);
                              }

                              Mob.moveTo(savedX, savedY);
                              return;
                           }
                        }
                     }
                     break;
                  }
               }
            }

            Mob target = this.findTarget();
            targetReady = this.targetMode == intTable[1] ? (target != null ? intTable[1] : intTable[0]) : (this.hasNearbyPlayer() && target != null ? intTable[1] : intTable[0]);
            if (this.autoMode && targetReady != 0 && player.mapCell.tileId == intTable[3]) {
               for(childIndex = intTable[0]; childIndex < player.children.size(); ++childIndex) {
                  Sprite3 candidate;
                  if ((candidate = (Sprite3)player.children.elementAt(childIndex)) != null && !candidate.isFlashing() && candidate.animation.busy == intTable[5] && (candidate.animation.clientId < intTable[6] || candidate.animation.clientId > intTable[7])) {
                     System.currentTimeMillis();

                     for(int targetChild = intTable[0]; targetChild < target.children.size(); ++targetChild) {
                        target.children.elementAt(targetChild);
                     }

                     int originX = player.posX;
                     int originY = player.posY;
                     Mob.moveTo(target.posX, target.posY);
                     AppLauncher.sleepQuietly(200L);
                     Mob.moveTo(target.posX, target.posY);
                     GameSender.getInstance().sendShortP(candidate.animation.clientId);
                     GameSender.getInstance().sendSignalO();
                     candidate.startTime = System.currentTimeMillis();
                     candidate.flashing = intTable[1] != 0;
                     player.init(Game.clientById[candidate.animation.clientId], intTable[0]);
                     AppLauncher.sleepQuietly(1500L);
                     Mob.moveTo(originX, originY);
                     return;
                  }
               }
            }

         } else {
            this.start(this.app, this.defaultFrame, intTable[2], intTable[2]);
         }
      }
   }

   public final void startWithTarget(int app, int frame, boolean autoMode, boolean hasTarget, int mode, String name) {
      if (opaqueGuard != opaqueGuard) {
      }

      super.reset();
      this.app = app;
      this.defaultFrame = frame;
      clock = TileMap.isFreeKey(app);
      this.autoMode = autoMode;
      this.hasTarget = hasTarget;
      this.targetMode = mode == intTable[1] ? intTable[1] : intTable[0];
      this.targetName = this.targetMode == intTable[1] && name != null ? name : null;
      pixelTable = intTable[1] != 0;
   }

   private Mob findTarget() {
      int guardCopy;
      if (opaqueGuard != opaqueGuard) {
         guardCopy = opaqueGuard;
      }

      int unitIndex;
      Mob found;
      if (this.targetMode == 0) {
         if (Game.units.size() > 0) {
            return ((Unit)Game.units.firstElement()).zone;
         }
      } else if (this.targetName != null && this.targetName.length() != 0) {
         if ((found = AppLauncher.findMobByName(this.targetName)) != null) {
            return found;
         }

         for(unitIndex = intTable[0]; unitIndex < Game.units.size(); ++unitIndex) {
            Unit unit;
            if ((unit = (Unit)Game.units.elementAt(unitIndex)) != null && unit.zone != null && unit.zone.name != null && unit.zone.name.equals(this.targetName)) {
               return unit.zone;
            }
         }
      }

      return null;
   }

   public final void startAt(int app, int frame, boolean autoMode, boolean hasTarget) {
      int guardCopy;
      if (opaqueGuard != opaqueGuard) {
         guardCopy = opaqueGuard;
      }

      this.startWithTarget(app, frame, autoMode, hasTarget, intTable[0], (String)null);
   }

   // Decodes an obfuscated UTF-8 string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if (opaqueGuard != opaqueGuard) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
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
      if (opaqueGuard != opaqueGuard) {
      }

      stateAutoTarget = decodeString(new byte[]{});
      stateTarget = decodeString(new byte[]{});
      stateIdle = decodeString(new byte[]{});
      tableSource = decodeString(new byte[]{});
   }

   @Override
   public final String toString() {
      if (opaqueGuard != opaqueGuard) {
      }

      if (this.autoMode && this.hasTarget) {
         return stateAutoTarget;
      } else {
         return this.hasTarget ? stateTarget : stateIdle;
      }
   }

   public boolean hasNearbyPlayer() {
      if (opaqueGuard != opaqueGuard) {
      }

      return pixelTable && Game.units.size() > 0 && ((Unit)Game.units.firstElement()).unitId != Mob.getLocalPlayer().level ? intTable[1] != 0 : intTable[0] != 0;
   }

   public AutoHuntTask() {
   }

   // Every four characters of the table source form one int.
   private static void initIntTable() {
      if (opaqueGuard != opaqueGuard) {
      }

      String source = tableSource;
      int count = source.length() / 4;
      intTable = new int[count];

      for(int i = 0; i < count; ++i) {
         intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   static {
      initStrings();
      initIntTable();
   }
}
