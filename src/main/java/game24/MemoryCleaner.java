/*
 * A Runnable that moves the tile map to the target it was built with, then frees memory and resets
 * the input and suspension state. A failure in the move is swallowed, so the later steps still
 * run. The static block decodes packedNumbers before unpacking it into the int table that run()
 * reads.
 */
package game24;

public class MemoryCleaner implements Runnable {

   private static int[] numbers;
   private final int target;
   // Compared with itself only; the guarded branches never run.
   private static int guard;
   // Source of the packed int table.
   private static String packedNumbers;


   static {
      initStrings();
      initNumbers();
   }

   MemoryCleaner(int target) {
      this.target = target;
   }

   // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {

      int length = data.length - 2;
      byte[] out = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         out[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      int check;
      for(check = 0; check < length; ++check) {
         hash = hash * 31 + (out[check] & 255) & '\uffff';
      }

      check = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(hash != check) {
         return "";
      } else {
         try {
            return new String(out, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Unpacks four chars into each int.
   private static void initNumbers() {

      String source = packedNumbers;
      int count = source.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         numbers[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   @Override
   public final void run() {

      try {
         // Any exception here is ignored, so garbage collection, the HUD refresh and the input
         // reset run whether or not the move succeeds.
         TileMap.moveToTarget(this.target);
      } catch (Exception e) {
         ;
      }

      System.gc();
      // The HUD is refreshed only while the network client reports a connection.
      if(NetworkClient.getInstance().connected) {
         World.getHud().refresh();
      }

      GameScreen.clearInputs();
      // The suspend flag is set last, after the inputs are cleared.
      GameScreen.isSuspended = numbers[0] != 0;
   }

   private static void initStrings() {

      packedNumbers = decodeString(new byte[]{(byte)-126, (byte)-19, (byte)-76, (byte)-110, (byte)0, (byte)0});
   }
}
