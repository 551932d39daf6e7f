/*
 * Runs as a thread task that keeps sending a dismiss message with the owner's votes while the
 * current scene is Assets. It stops once the tick count reaches owner.limit, the scene changes,
 * Console.pendingCount() falls to zero after a pass, or the thread is interrupted. The static
 * block decodes packedData and then packs it into constants, just as Creature2 does.
 */
package app.strings;

public class Ticker2 implements Runnable {
   /**
    * Starts at zero, so on the first pass the elapsed time is the whole clock value and a message
    * is sent at once.
    */
   private long lastTick;
   private Post owner;
   private static String packedData;
   private static int unusedFlag;
   private static int[] constants;

   Ticker2(Post owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      if(unusedFlag != unusedFlag) {
      }

      try {
         // The tick count starts at constants[0] and is compared to owner.limit after each send.
         int ticks = constants[0];

         // A do-while, so the scene check and one timing test happen even when nothing is pending.
         do {
            if(!(MainCanvas.currentScene instanceof Assets)) {
               return;
            }

            // When less than an interval has passed, the loop spins without sleeping until it has.
            if(System.currentTimeMillis() - this.lastTick >= CommandHandler.interval) {
               MessageSender.getInstance().sendDismiss(this.owner.votes);
               // lastTick is set after the sleep, so the next send waits a full further interval
               // measured from the end of this sleep.
               Thread.sleep(CommandHandler.interval);
               this.lastTick = System.currentTimeMillis();
               ++ticks;
               if(ticks >= this.owner.limit) {
                  return;
               }
            }
         } while(Console.pendingCount() > 0);
      } catch (InterruptedException e) {
      }
   }

   static {
      initPackedData();
      initConstants();
   }

   // Packs every four chars of the decoded string into one int.
   private static void initConstants() {
      if(unusedFlag != unusedFlag) {
      }

      String packed = packedData;
      constants = new int[packed.length() / 4];

      for(int i = 0; i < constants.length; ++i) {
         constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

   // Decodes the payload and checks it against the trailing two-byte checksum.
   private static String decryptString(byte[] data) {
      if(unusedFlag != unusedFlag) {
      }

      // The last two bytes are the big-endian checksum that the decoded bytes must match.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int i;
      for(i = 0; i < length; ++i) {
         // Each byte is XORed with the low byte of i*13 and a key byte, then a second key byte is
         // subtracted, wrapping to 0..255.
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(int j = 0; j < length; ++j) {
         hash = hash * 31 + (decoded[j] & 255) & '\uffff';
      }

      // A checksum mismatch or a UTF-8 failure returns an empty string.
      if(hash != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initPackedData() {
      if(unusedFlag != unusedFlag) {
      }

      // Four payload bytes followed by the two checksum bytes.
      byte[] data = new byte[6];
      data[0] = -97;
      data[1] = 123;
      data[2] = -84;
      data[3] = 2;
      packedData = decryptString(data);
   }
}
