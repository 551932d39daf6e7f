package game12;

public final class AttackTask extends BaseTask {
   private static String label = decode(new byte[]{});
   public boolean ready;
   private static boolean engaged;
   private static boolean retreating;
   public int pending;
   private long stateStartTime;
   private long lastWarnTime = 0L;
   private boolean sentOnce;
   private static int[] constants;
   private static String encodedData;
   private static int guard;
   static {
      initData();
      initConstants();
      engaged = constants[0] != 0;
      retreating = constants[0] != 0;
   }

   @Override
   protected final void update() {
      if (guard != guard) {
         ;
      }

      if (this.isWaiting()) {
         if (AssetTable.animState != constants[2]) {
            this.setState(constants[3] != 0);
         } else if (SettingsForm4.vibrateEnabled) {
            boolean isReady = this.ready;
         }
      } else if (engaged || retreating) {
         if (engaged && !retreating) {
            if (AssetTable.animState == constants[2]) {
               engaged = constants[3] != 0;
               retreating = constants[3] != 0;
               return;
            }

            if (AssetTable.animState == constants[4]) {
               Actor enemy;
               if ((enemy = World.findUnit(constants[0])) != null && Actor.getLocalPlayer().posX == enemy.posX && Actor.getLocalPlayer().posY == enemy.posY) {
                  if (System.currentTimeMillis() - this.lastWarnTime >= 2000L) {
                     NetSender.getInstance().send((short)constants[8], String.valueOf(SettingsForm4.columnCount));
                     GameView.clearTouchFlags();
                     GameSession.sleepMillis(3000L);
                     this.lastWarnTime = System.currentTimeMillis();
                  }
               } else {
                  if (enemy != null) {
                     Actor.moveTo(enemy.posX, enemy.posY);
                  }

                  GameSession.sleepMillis(1000L);
                  this.lastWarnTime = System.currentTimeMillis();
               }

               return;
            }

            if (System.currentTimeMillis() - this.stateStartTime > 30000L) {
               engaged = constants[0] != 0;
               retreating = constants[0] != 0;
            }
         } else if (engaged && retreating && AssetTable.animState != constants[2]) {
            engaged = constants[0] != 0;
            retreating = constants[0] != 0;
            GameSession.sleepMillis(1000L);
         }
      } else if (AssetTable.animState == constants[4]) {
         engaged = constants[3] != 0;
         retreating = constants[0] != 0;
         this.stateStartTime = System.currentTimeMillis();
      } else if (AssetTable.animState == SettingsForm4.startLives && AssetTable.difficulty == SettingsForm4.startGold) {
         if (!this.sentOnce) {
            World.spawn(constants[7], constants[3], constants[0]);
            if (ThreadSignals.waitFiveSeconds()) {
               this.sentOnce = constants[3] != 0;
               GameSession.sleepMillis(1000L);
            }
         }

         if (this.pending > 0) {
            NetSender.getInstance().cancel(this.pending);
            this.pending = constants[1];
         }
      } else if (AssetTable.animState != constants[2] && AssetTable.animState != constants[5] && AssetTable.animState != constants[6]) {
         this.travel(SettingsForm4.startLives, SettingsForm4.startGold, constants[1], constants[1]);
      } else {
         GameSession.sleepMillis(1000L);
         this.retry();
      }

   }

   @Override
   public final String toString() {
      if (guard != guard) {
         ;
      }

      return label;
   }

   @Override
   public final void reset() {
      if (guard != guard) {
         ;
      }

      super.reset();
      engaged = constants[0] != 0;
      retreating = constants[0] != 0;
      this.pending = constants[1];
      this.ready = constants[0] != 0;
      this.sentOnce = constants[0] != 0;
   }

   // Unpacks the decoded data into big-endian ints, four chars each.
   private static void initConstants() {
      if (guard != guard) {
         ;
      }

      String encoded = encodedData;
      int count = encoded.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }

   }

   private static void initData() {
      if (guard != guard) {
         ;
      }

      encodedData = decode(new byte[]{-15, -78, 100, 0, 13, -105, -108, 46, -2, 30, -86, 73, 102, -21, -14, -118, 33, 98, -108, -47, -6, 0, 9, -17, 107, 105, -65, -100, 23, 59, -62, 45, 31, -1, -60, -32, 42, -3, -7, 65, 91, 58, -102, 74});
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
   private static String decode(byte[] src) {
      if (guard != guard) {
         ;
      }

      int len = src.length - 2;
      byte[] result = new byte[len];
      byte[] key = new byte[]{};

      int checksum;
      for(checksum = 0; checksum < len; ++checksum) {
         result[checksum] = (byte)((src[checksum] & 255 ^ checksum * 13 & 255 ^ key[checksum * 7 + 3 & 15] & 255) - (key[checksum & 15] & 255) & 255);
      }

      checksum = 0;

      for(int i = 0; i < len; ++i) {
         checksum = checksum * 31 + (result[i] & 255) & '\uffff';
      }

      int stored = (src[len] & 255) << 8 | src[len + 1] & 255;
      if (checksum != stored) {
         return "";
      } else {
         try {
            return new String(result, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /** Enters (or leaves) the engaged phase, timed from now. */
   public void setState(boolean engage) {
      engaged = engage;
      this.stateStartTime = System.currentTimeMillis();
   }

   /** Looks again: the spawn at the start place may be sent once more. */
   public void retry() {
      this.sentOnce = false;
   }
}
