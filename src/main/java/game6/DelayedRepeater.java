/*
 * Repeats one action up to count times: it places something in World at numbers[1] with numbers[0]
 * for the other two arguments, sets World.worldFlag, sends an event through PacketSender, then
 * sleeps for Settings.delayMillis. The loop ends early once its index passes Settings.limit. The
 * static block decodes numberData before initNumbers splits it into ints.
 */
package game6;

public class DelayedRepeater implements Runnable {
   private static int[] numbers;
   private int count;
   private static String numberData;

   static {
      initStrings();
      initNumbers();
   }

   public DelayedRepeater(int count) {
      this.count = count;
   }

   // Decodes an encoded string; returns "" when the trailing checksum does not match.
   private static String decode(byte[] data) {
      int length = data.length - 2;
      byte[] out = new byte[length];
      byte[] key = {};

      for(int i = 0; i < length; ++i) {
         out[i] = (byte)((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff) & 0xff);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
      }

      if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
         return "";
      }

      try {
         return new String(out, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   @Override
   public void run() {
      // The loop starts at numbers[0]; with count 5 and numbers[0] equal to 0 it runs at most five
      // times.
      for(int i = numbers[0]; i < this.count; ++i) {
         World.placeAt(numbers[1], numbers[0], numbers[0]);
         World.worldFlag = numbers[0];
         PacketSender.getInstance().sendEventPi();

         try {
            // An interrupt ends only the current sleep; the loop carries on.
            Thread.sleep(Settings.delayMillis);
         } catch (InterruptedException e) {
         }

         // The limit check comes after the send and the sleep, so the pass that exceeds the limit
         // still sends; with limit 2 and start 0, i runs 0 to 3 and four events go out before the
         // break.
         if (i > Settings.limit) {
            break;
         }
      }

   }

   // Packs every four characters of the decoded data into one int.
   private static void initNumbers() {
      String data = numberData;
      int count = data.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   private static void initStrings() {
      byte[] data = new byte[10];
      data[0] = 102;
      data[1] = -42;
      data[2] = 33;
      data[3] = -92;
      data[4] = 109;
      data[5] = -103;
      data[6] = 21;
      data[7] = 89;
      data[9] = 30;
      numberData = decode(data);
   }
}
