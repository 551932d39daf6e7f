/*
 * Runs on its own thread and keeps sending the owner's priority byte to the server while the
 * player stays in the world. Static setup decodes a packed string into the limits table, which
 * gives the starting frame value and the step added after each send. run loops until frame reaches
 * CommandHandler.coinCount, the scene stops being a World, or Settings2.getState() is not
 * positive.
 */
package game14;

public class FrameTicker implements Runnable {
   private Unit2 owner;
   private long lastTick;
   /**
    * Reads limits, so the static block must have filled it before any instance exists; class
    * initialisation runs first, which ensures that order.
    */
   private int frame = limits[0];
   private static String tickKeySource;
   private static int[] limits;
   private static int guard;

   public FrameTicker(Unit2 owner) {
      this.owner = owner;
   }

   // Decodes a string whose last two bytes hold a checksum; returns "" on mismatch
   private static String decodeString(byte[] bytes) {
      int len = bytes.length - 2;
      byte[] decoded = new byte[len];
      byte[] key = new byte[]{};

      for(int idx = 0; idx < len; ++idx) {
         decoded[idx] = (byte)((bytes[idx] & 255 ^ idx * 13 & 255 ^ key[idx * 7 + 3 & 15] & 255) - (key[idx & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int j = 0; j < len; ++j) {
         checksum = (checksum * 31 + (decoded[j] & 255) & '\uffff');
      }

      if (checksum != ((bytes[len] & 255) << 8 | bytes[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initLimits() {
      int count;
      limits = new int[count = tickKeySource.length() / 4];

      for(int idx = 0; idx < count; ++idx) {
         limits[idx] = tickKeySource.charAt(idx * 4) << 24 
            | tickKeySource.charAt(idx * 4 + 1) << 16 
            | tickKeySource.charAt(idx * 4 + 2) << 8 
            | tickKeySource.charAt(idx * 4 + 3);
      }

   }

   private static void initTickKey() {
      tickKeySource = decodeString(new byte[]{(byte)-120, (byte)-103, (byte)-70, (byte)-70, (byte)-22, (byte)-55, (byte)16, (byte)-24, (byte)0, (byte)1});
   }

   static {
      initTickKey();
      initLimits();
   }

   @Override
   public void run() {
      while(this.frame < CommandHandler.coinCount && GameScreen.currentScene instanceof World && Settings2.getState() > 0) {
         // lastTick starts at 0, so the first pass sends at once. lastTick is taken after the
         // sleep, so later sends come about two delays apart: with delayMs 500, sends happen near
         // 0 ms and 1000 ms.
         if (System.currentTimeMillis() - this.lastTick >= CommandHandler.delayMs) {
            ServerSender.getInstance().sendByteO(this.owner.priority);
            this.frame += limits[1];
            RuntimeState.sleepQuietly(CommandHandler.delayMs);
            this.lastTick = System.currentTimeMillis();
         }
      }

   }
}
