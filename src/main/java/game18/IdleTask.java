/*
 * Keeps the player parked at the level index and music track that were current when the task was
 * built. Each process call does one of three things. It turns the task off once the local player
 * is a valid target. It walks back when the player has moved away. When the player is at that spot
 * and connected, it runs a fixed exchange: set the group id, send a fresh units array, set a
 * stage, wait for the server to reach that stage, wait five seconds, send accept, set a further
 * stage, then block until disconnect.
 */
package game18;

public class IdleTask extends BaseTask {
   IdleTask() {
      super.clearState();
      // process compares the live map values against these two fields to choose between walking
      // back and running the exchange.
      this.targetX = TileMap.levelIndex;
      this.targetY = TileMap.musicTrack;
   }

   @Override
   protected void process() {
      if (!isValidTarget(Player.getLocalPlayer())) {
         if (this.targetX == TileMap.levelIndex && this.targetY == TileMap.musicTrack) {
            if (World.connected) {
               World.gameState().groupId = constants[0];
               World.units = new Actor[constants[1]];
               NetworkSender.getInstance().sendUnitsWithCount(constants[0], World.units);
               World.gameState().stage = constants[2];

               long startTime;
               // Polls every 100 ms until the reported stage matches the one just requested; a
               // disconnect ends process early instead of leaving it spinning.
               while(World.gameState().currentStage != constants[2]) {
                  Scheduler.sleep(100L);
                  if (!World.connected) {
                     return;
                  }
               }

               startTime = System.currentTimeMillis();

               // The loop body finishes once: it sleeps in 100 ms steps until five seconds have
               // passed since startTime, returning on disconnect, then sends accept and breaks.
               while(true) {
                  if (System.currentTimeMillis() - startTime < 5000L) {
                     Scheduler.sleep(100L);
                     if (World.connected) {
                        continue;
                     }

                     return;
                  }

                  NetworkSender.getInstance().sendAccept();
                  World.gameState().stage = constants[3];

                  // Holds process here for as long as the connection stays up.
                  while(World.connected) {
                     Scheduler.sleep(100L);
                  }
                  break;
               }
            }
         }

         else {
            this.moveTo(this.targetX, this.targetY, constants[4], constants[4]);
         }
      } else {
         BaseTask.setActive(constants[0] != 0);
      }
   }

   private static int[] constants;

   @Override
   public String toString() {
      return title;
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
   private static String decodeStr(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};
      for (int i = 0; i < length; i++) {
         decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
               & 0xff);
      }
      int checksum = 0;
      for (int i = 0; i < length; i++) {
         // Rolling 16-bit hash: each byte is added to the running value times 31, masked to
         // 0xffff.
         checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
      }
      if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
         return "";
      }
      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   private static String title;

   private static String constantData;

   static {
      title = decodeStr(new byte[0]);
      constantData = decodeStr(new byte[0]);

      // Every four characters of the decoded data pack one 32-bit constant.
      String data = constantData;
      int[] values = new int[data.length() / 4];

      for(int i = 0; i < values.length; ++i) {
         // Each char is shifted into one of four byte positions, so chars 0,0,1,2 give 0x0102 =
         // 258.
         values[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

      IdleTask.constants = values;
   }
}
