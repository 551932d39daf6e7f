package game24;

public final class ActionBehavior extends BaseTask {
   public int pendingAmount;
   public boolean paused;
   private long stateStartTime;
   private boolean claimed;
   private long lastAttemptTime = 0L;
   private static String constantsEncoded;
   private static int[] constants;
   private static boolean engaged;
   private static String displayName;
   private static boolean recovering;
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
         if (TileMap.currentIndex != constants[2]) {
            this.finish(constants[3] != 0);
            return;
         }

         if (SettingsForm3.flagB) {
            boolean pauseCheck = this.paused;
            return;
         }
      } else {
         if (!engaged && !recovering) {
            if (TileMap.currentIndex == constants[4]) {
               engaged = constants[3] != 0;
               recovering = constants[0] != 0;
               this.stateStartTime = System.currentTimeMillis();
               return;
            }

            if (TileMap.currentIndex != SettingsForm3.size || TileMap.currentLayer != SettingsForm3.gap) {
               if (TileMap.currentIndex != constants[2] && TileMap.currentIndex != constants[5] && TileMap.currentIndex != constants[6]) {
                  travelTo(SettingsForm3.size, SettingsForm3.gap, constants[1], constants[1]);
                  return;
               }

               Bootstrap.pause(1000L);
               this.advance();
               return;
            }

            if (!this.claimed) {
               World.claim(constants[7], constants[3], constants[0]);
               if (WaitNotifier.waitForSignal()) {
                  this.claimed = constants[3] != 0;
                  Bootstrap.pause(1000L);
               }
            }

            if (this.pendingAmount > 0) {
               MessageSender.getInstance().sendIntV(this.pendingAmount);
               this.pendingAmount = constants[1];
               return;
            }
         } else if (engaged && !recovering) {
            if (TileMap.currentIndex == constants[2]) {
               engaged = constants[3] != 0;
               recovering = constants[3] != 0;
               return;
            }

            if (TileMap.currentIndex == constants[4]) {
               Unit target;
               if ((target = World.findNpc(constants[0])) != null && Unit.getInstance().posX == target.posX && Unit.getInstance().posY == target.posY) {
                  if (System.currentTimeMillis() - this.lastAttemptTime >= 2000L) {
                     MessageSender.getInstance().sendShortStringB((short)constants[8], String.valueOf(SettingsForm3.delay));
                     GameScreen.clearKeyEnabled();
                     Bootstrap.pause(3000L);
                     this.lastAttemptTime = System.currentTimeMillis();
                  }

                  return;
               }

               if (target != null) {
                  Unit.teleportTo(target.posX, target.posY);
               }

               Bootstrap.pause(1000L);
               this.lastAttemptTime = System.currentTimeMillis();
               return;
            }

            if (System.currentTimeMillis() - this.stateStartTime > 30000L) {
               engaged = constants[0] != 0;
               recovering = constants[0] != 0;
            }
         } else if (engaged && recovering && TileMap.currentIndex != constants[2]) {
            engaged = constants[0] != 0;
            recovering = constants[0] != 0;
            Bootstrap.pause(1000L);
         }
      }

   }

   private static void initFields() {

      byte[] data = new byte[0];
      displayName = decodeString(data);
      data = new byte[44];
      data[0] = -15;
      data[1] = -78;
      data[2] = 100;
      data[4] = 13;
      data[5] = -105;
      data[6] = -108;
      data[7] = 46;
      data[8] = -2;
      data[9] = 30;
      data[10] = -86;
      data[11] = 73;
      data[12] = 102;
      data[13] = -21;
      data[14] = -14;
      data[15] = -118;
      data[16] = 33;
      data[17] = 98;
      data[18] = -108;
      data[19] = -47;
      data[20] = -6;
      data[22] = 9;
      data[23] = -17;
      data[24] = 107;
      data[25] = 105;
      data[26] = -65;
      data[27] = -100;
      data[28] = 23;
      data[29] = 59;
      data[30] = -62;
      data[31] = 45;
      data[32] = 31;
      data[33] = -1;
      data[34] = -60;
      data[35] = -32;
      data[36] = 42;
      data[37] = -3;
      data[38] = -7;
      data[39] = 65;
      data[40] = 91;
      data[41] = 58;
      data[42] = -102;
      data[43] = 74;
      constantsEncoded = decodeString(data);
   }

   @Override
   public final String toString() {

      return displayName;
   }

   @Override
   public final void reset() {

      super.reset();
      engaged = constants[0] != 0;
      recovering = constants[0] != 0;
      this.pendingAmount = constants[1];
      this.paused = constants[0] != 0;
      this.claimed = constants[0] != 0;
   }

   private static void initConstants() {

      String s = constantsEncoded;
      int n = s.length() / 4;
      constants = new int[n];

      for(int i = 0; i < n; ++i) {
         constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
      }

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
}
