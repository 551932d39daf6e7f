/*
 * Repeatedly selects a fixed slot through World and sends a discard packet, up to count times,
 * sleeping Analytics.pulseDelay between sends. Analytics.pulseLimit can end the loop earlier. The
 * static block decodes the constants when the class loads, so they are ready before run.
 */
package game16;

public class PulseRunner implements Runnable {
   private int count;
   private static int[] constants;
   private static int opGuard;
   private static String constantsEncoded;

   /**
    * count is the upper bound, exclusive, of the loop index in run.
    */
   public PulseRunner(int count) {
      this.count = count;
   }

   // Decodes an encoded string literal; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if(opGuard != opGuard) {
      }

      // The last two bytes are the big-endian 16-bit checksum compared below.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int i;
      for(i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      i = 0;

      for(int j = 0; j < length; ++j) {
         i = i * 31 + (decoded[j] & 255) & '\uffff';
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(i != expected) {
         return "";
      } else {
         try {
            String text = new String(decoded, 0, length, "UTF-8");
            return text;
         } catch (Exception e) {
            return "";
         }
      }
   }

   public void run() {
      if(opGuard != opGuard) {
      }

      // The index starts at constants[0], not at a literal 0.
      int i = constants[0];

      while(i < this.count) {
         // Selection state is written both through setSelection and directly through selectedSlot
         // before each discard.
         World.setSelection(constants[1], constants[0], constants[0]);
         World.selectedSlot = constants[0];
         PacketSender.getInstance().sendDiscard();

         try {
            // An interrupt is swallowed and the loop carries on, so interrupting this thread does
            // not stop it.
            Thread.sleep(Analytics.pulseDelay);
         } catch (InterruptedException e) {
            ;
         }

         // The limit is checked after the send and the sleep; counting from 0 with pulseLimit 2
         // and a large count, sends happen at i = 0, 1, 2 and 3, then the loop breaks.
         if(i > Analytics.pulseLimit) {
            break;
         }

         ++i;
      }

   }

   // Unpacks four chars of the encoded string into each int constant.
   private static void initConstants() {
      if(opGuard != opGuard) {
      }

      String encoded;
      // Each four chars make one int, and any leftover chars are ignored.
      int count = (encoded = constantsEncoded).length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }

   }

   private static void initStrings() {
      if(opGuard != opGuard) {
      }

      // This decoded string is the only source for the constants unpacked in initConstants.
      constantsEncoded = decodeString(new byte[]{102, -42, 33, -92, 109, -103, 21, 89, 0, 30});
   }

   static {
      initStrings();
      initConstants();
   }
}
