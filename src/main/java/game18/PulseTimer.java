/*
 * Runs on its own thread and repeatedly sends the owner's level through NetworkSender while a
 * World is on screen. Sends are paced by CommandHandler.delayMs. It stops after owner.range sends,
 * counted from a decoded start value, or when no network messages are pending, or when the sleep
 * is interrupted.
 */
package game18;

public class PulseTimer implements Runnable {
   private Actor owner;
   /**
    * Zero until the first send, so the first elapsed-time check passes at once; it persists across
    * later calls to run on the same instance.
    */
   private long lastTickTime;

   static {
      // Must run before initDecodedInts, which reads encodedText; the fields declared later have
      // no initializers, so these assignments are kept.
      initEncodedText();
      initDecodedInts();
   }

   PulseTimer(Actor actor) {
      this.owner = actor;
   }

   @Override
   public final void run() {
      if (guard != guard) {
      }

      try {
         int count = decodedInts[0];

         do {
            if (!(MainGameCanvas.currentScreen instanceof World)) {
               return;
            }

            // The stamp is taken after the sleep, so sends fall about two delays apart: with
            // delayMs 100, a send at 0 sleeps to 100 and stamps 100, and the next send waits until
            // 200. Until then the loop re-checks without sleeping.
            if (System.currentTimeMillis() - this.lastTickTime >= CommandHandler.delayMs) {
               NetworkSender.getInstance().sendByteD(this.owner.level);
               Thread.sleep(CommandHandler.delayMs);
               this.lastTickTime = System.currentTimeMillis();
               ++count;
               if (count >= this.owner.range) {
                  return;
               }
            }
         } while (Network.pendingCount() > 0);

         return;
      } catch (InterruptedException e) {
      }
   }

   // never differs from itself, so the checks on it are always false
   private static int guard;
   private static String encodedText;
   private static int[] decodedInts;

   private static void initDecodedInts() {
      if (guard != guard) {
      }

      String encoded = encodedText;
      int numInts = encoded.length() / 4;
      decodedInts = new int[numInts];

      for(int i = 0; i < numInts; ++i) {
         decodedInts[i] = encoded.charAt(i * 4) << 24
                        | encoded.charAt(i * 4 + 1) << 16
                        | encoded.charAt(i * 4 + 2) << 8
                        | encoded.charAt(i * 4 + 3);
      }

   }

   private static String decodeString(byte[] encoded) {
      if (guard != guard) {
      }

      int len = encoded.length - 2;
      byte[] data = new byte[len];
      byte[] key = new byte[0];
      int i = 0;

      int checksum;
      for(checksum = 0; checksum < len; ++checksum) {
         data[checksum] = (byte)((encoded[checksum] & 255 ^ i & 255 ^ key[checksum * 7 + 3 & 15] & 255) - (key[checksum & 15] & 255) & 255);
         i += 13;
      }

      checksum = 0;

      for(i = 0; i < len; ++i) {
         // This is a 16-bit rolling hash: bytes 1 and 2 give 1, then 1*31+2 = 33. It must equal
         // the trailing two bytes read big-endian, or the result is empty.
         checksum = checksum * 31 + (data[i] & 255) & '\uffff';
      }

      if (checksum != ((encoded[len] & 255) << 8 | encoded[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(data, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initEncodedText() {
      if (guard != guard) {
      }

      byte[] encoded = new byte[]{-97, 123, -84, 2, 0, 0};
      encodedText = decodeString(encoded);
   }
}
