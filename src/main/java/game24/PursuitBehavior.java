package game24;

public final class PursuitBehavior extends BaseTask {
   private long lastMoveTime;
   private long lastLootTime;
   private long lastScanTime;
   private long stateStartTime;
   private static boolean engaged;
   private long lastSpellTime = 0L;
   private static boolean recovering;
   private static String displayName;
   private static String constantsEncoded;
   private static int[] constants;
   private static int dummyFlag;

   static {
      initFields();
      initConstants();
      engaged = constants[0] != 0;
      recovering = constants[0] != 0;
   }

   @Override
   protected final void tick() {

      if (this.isDone(Unit.getInstance())) {
         if (TileMap.currentIndex != constants[1]) {
            this.finish(constants[2] != 0);
            return;
         }
      } else if (!engaged && !recovering) {
         if (TileMap.currentIndex == constants[3]) {
            engaged = constants[2] != 0;
            recovering = constants[0] != 0;
            this.stateStartTime = System.currentTimeMillis();
            return;
         } else if (TileMap.currentIndex == SettingsForm3.size && TileMap.currentLayer == SettingsForm3.gap) {
            Unit target;
            if ((target = World.findNpc(constants[0])) != null && Unit.getInstance().posX == target.posX && Unit.getInstance().posY == target.posY) {
               for(int k = constants[0]; k < World.units.size(); ++k) {
                  Unit u;
                  if (SettingsForm3.isInFilter((u = (Unit)World.units.elementAt(k)).name) && System.currentTimeMillis() - this.lastLootTime >= 5000L) {
                     MessageSender.getInstance().sendShortStringB((short)constants[4], u.name);
                     GameScreen.clearKeyEnabled();
                     this.lastLootTime = System.currentTimeMillis();
                     return;
                  }
               }

               return;
            } else {
               if (target != null) {
                  Unit.teleportTo(target.posX, target.posY);
               }

               Bootstrap.pause(1000L);
            }
         } else if (TileMap.currentIndex != constants[1] && TileMap.currentIndex != constants[5] && TileMap.currentIndex != constants[6]) {
            travelTo(SettingsForm3.size, SettingsForm3.gap, constants[7], constants[7]);
            return;
         } else {
            Bootstrap.pause(1000L);
            this.advance();
         }
      } else if (engaged && !recovering) {
         if (TileMap.currentIndex == constants[1]) {
            engaged = constants[2] != 0;
            recovering = constants[2] != 0;
            this.lastScanTime = System.currentTimeMillis();
            return;
         } else if (TileMap.currentIndex == constants[3]) {
            Unit target;
            if ((target = World.findNpc(constants[0])) != null && Unit.getInstance().posX == target.posX && Unit.getInstance().posY == target.posY) {
               if (System.currentTimeMillis() - this.lastSpellTime >= 3000L) {
                  MessageSender.getInstance().sendShortStringB((short)constants[8], String.valueOf(SettingsForm3.delay));
                  GameScreen.clearKeyEnabled();
                  Bootstrap.pause(3000L);
                  this.lastSpellTime = System.currentTimeMillis();
               }

               return;
            } else {
               if (target != null) {
                  Unit.teleportTo(target.posX, target.posY);
               }

               Bootstrap.pause(1000L);
               this.lastSpellTime = System.currentTimeMillis();
               return;
            }
         } else {
            if (System.currentTimeMillis() - this.stateStartTime > 30000L) {
               engaged = constants[0] != 0;
               recovering = constants[0] != 0;
            }

         }
      } else if (engaged && recovering) {
         if (TileMap.currentIndex != constants[1]) {
            engaged = constants[0] != 0;
            recovering = constants[0] != 0;
            this.lastScanTime = System.currentTimeMillis();
            Bootstrap.pause(2000L);
         } else {
            if (System.currentTimeMillis() - this.lastScanTime >= 59000L) {
               Unit target = null;

               int m;
               for(m = constants[0]; m < World.units.size(); ++m) {
                  Unit u;
                  if (SettingsForm3.isInFilter((u = (Unit)World.units.elementAt(m)).name)) {
                     target = u;
                     break;
                  }
               }

               if (target == null) {
                  if (System.currentTimeMillis() - this.lastScanTime > 300000L) {
                     engaged = constants[0] != 0;
                     recovering = constants[0] != 0;
                     this.lastScanTime = System.currentTimeMillis();
                     Bootstrap.pause(2000L);
                  }

                  return;
               }

               if (!(BaseTask.activeSprite == null | target.currentHp <= 0)) {
                  Sprite3 s = BaseTask.activeSprite;
                  Unit self = Unit.getInstance();
                  if (s.level.state == constants[4]) {
                     MessageSender.getInstance().sendShortP(s.level.slot);
                     MessageSender.getInstance().sendActionO();
                  } else {
                     if ((s.level.state == constants[2] || s.level.state == constants[8]) && (TrigUtil.abs(self.posX - target.posX) > s.defaultWidth + constants[9] || TrigUtil.abs(self.posY - target.posY) > s.defaultHeight + constants[9]) && System.currentTimeMillis() - this.lastMoveTime > 1500L) {
                        this.attack(target, 50L);
                        this.lastMoveTime = System.currentTimeMillis();
                     }

                     BaseTask.sourceList.removeAllElements();
                     BaseTask.targetList.removeAllElements();
                     BaseTask.targetList.addElement(target);
                     MessageSender.getInstance().sendShortP(s.level.slot);
                     MessageSender.getInstance().sendSelection(BaseTask.sourceList, BaseTask.targetList, constants[4]);
                  }

                  if (System.currentTimeMillis() - s.startTime >= s.duration + 50L) {
                     s.startTime = System.currentTimeMillis();
                     s.flashing = constants[2] != 0;
                     if (!Notifier.silent) {
                        self.setTask(World.actionTable[s.level.slot], constants[0]);
                     }
                  }

                  this.lastTickTime = System.currentTimeMillis();
               }

            }
         }
      }
   }

   private static void initFields() {

      byte[] data = new byte[0];
      displayName = decodeString(data);
      data = new byte[0];
      constantsEncoded = decodeString(data);
   }

   private static String decodeString(byte[] data) {

      int len = data.length - 2;
      byte[] result = new byte[len];
      byte[] key = new byte[0];

      for(int i = 0; i < len; ++i) {
         result[i] = (byte)(((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255)) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < len; ++i) {
         checksum = checksum * 31 + (result[i] & 255) & '\uffff';
      }

      if (checksum != ((data[len] & 255) << 8 | data[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(result, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   @Override
   public final void reset() {

      super.reset();
      engaged = constants[0] != 0;
      recovering = constants[0] != 0;
   }

   private static void initConstants() {

      String s = constantsEncoded;
      int n = s.length() / 4;
      constants = new int[n];

      for(int i = 0; i < n; ++i) {
         constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
      }

   }

   @Override
   public final String toString() {

      return displayName;
   }
}
