/*
 * Runs one background step for a thread id: GameData2 plans a route, then garbage collection is
 * requested, the default World tuning is reapplied while the server connection is up, pending
 * input is cleared, and GameScreen.waiting is set from codes[0]. The static block unpacks codes
 * from the string that initKey() builds.
 */
package game16;

public class GcTask implements Runnable {
   private final int threadId;
   private static int[] codes;
   private static String encodedKey;

   GcTask(int id) {
      this.threadId = id;
   }

   @Override
   public final void run() {
      try {
         // Any exception from route planning is swallowed, so the cleanup steps below always run.
         GameData2.planRoute(this.threadId);
      } catch (Exception e) {
      }

      System.gc();
      if(ServerConnection.getInstance().connected) {
         World.defaultTuning().apply();
      }

      GameScreen.clearInput();
      // codes must hold at least one entry, or this line throws.
      GameScreen.waiting = codes[0] != 0;
   }

   private static void initKey() {
      byte[] encoded = new byte[6];
      encoded[0] = -126;
      encoded[1] = -19;
      encoded[2] = -76;
      encoded[3] = -110;
      encodedKey = decodeString(encoded);
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString(byte[] encoded) {
      int decodedLength = encoded.length - 2;
      byte[] decoded = new byte[decodedLength];
      byte[] key = {};

      for(int checksum = 0; checksum < decodedLength; ++checksum) {
         decoded[checksum] = (byte)((encoded[checksum] & 255 ^ checksum * 13 & 255 ^ key[checksum * 7 + 3 & 15] & 255) - (key[checksum & 15] & 255) & 255);
      }

      int hash = 0;

      for(int i = 0; i < decodedLength; ++i) {
         hash = hash * 31 + (decoded[i] & 255) & '\uffff';
      }

      if(hash != ((encoded[decodedLength] & 255) << 8 | encoded[decodedLength + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, decodedLength, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Unpacks four chars of the encoded string into each int.
   private static void initCodes() {
      int codeCount = encodedKey.length() / 4;
      codes = new int[codeCount];

      for(int i = 0; i < codeCount; ++i) {
         codes[i] = encodedKey.charAt(i * 4) << 24 | encodedKey.charAt(i * 4 + 1) << 16 | encodedKey.charAt(i * 4 + 2) << 8 | encodedKey.charAt(i * 4 + 3);
      }

   }

   static {
      // initKey() fills encodedKey, which initCodes() reads, so this order is fixed.
      initKey();
      initCodes();
   }
}
