/*
 * Drives a repeating GameTask toward a fixed spot and sends a command once there. Each update
 * first calls setFinished when the local player's hits reach zero. On the retry map and zone it
 * walks to GameState's target tile, pausing half a second per move order, and once on the tile it
 * sends the command no more than once a minute. Anywhere else it travels toward the task's map,
 * zone and destination. The static block decodes the strings before unpacking the constants, which
 * read encodedConstants.
 */
package game4;

public class RetryTask extends GameTask {
   private static String encodedConstants;
   /**
    * Time of the last command send. Because it starts at 0, the first check passes at once: the
    * clock minus 0 is far above 60000.
    */
   private long lastRetry;
   private static String encodedText;
   private static int opaqueSeed;
   private static String encodedCommand;
   private static int[] constants;

   static {
      initEncodedStrings();
      initConstants();
   }

   private static void initConstants() {

      // Each constant is packed into four chars, high byte first.
      String constVal = encodedConstants;
      int num = constVal.length() / 4;
      constants = new int[num];

      for(int i = 0; i < num; ++i) {
         constants[i] = constVal.charAt(i * 4) << 24 | constVal.charAt(i * 4 + 1) << 16 | constVal.charAt(i * 4 + 2) << 8 | constVal.charAt(i * 4 + 3);
      }

   }

   @Override
   public String toString() {

      // Returns the string decoded into encodedText rather than a computed description.
      return encodedText;
   }

   private static void initEncodedStrings() {

      byte[] encoded = new byte[57];
      encoded[0] = 49;
      encoded[1] = -76;
      encoded[2] = 47;
      encoded[3] = 66;
      encoded[4] = -120;
      encoded[5] = -88;
      encoded[6] = 2;
      encoded[7] = 104;
      encoded[8] = 61;
      encoded[9] = 65;
      encoded[10] = 98;
      encoded[11] = -46;
      encoded[12] = -5;
      encoded[13] = 92;
      encoded[14] = 32;
      encoded[15] = 87;
      encoded[16] = 2;
      encoded[17] = 112;
      encoded[18] = -20;
      encoded[19] = 40;
      encoded[20] = -55;
      encoded[21] = -90;
      encoded[22] = -90;
      encoded[23] = -108;
      encoded[24] = 54;
      encoded[25] = -76;
      encoded[26] = -5;
      encoded[27] = 80;
      encoded[28] = 74;
      encoded[29] = 119;
      encoded[30] = -24;
      encoded[31] = 116;
      encoded[32] = 104;
      encoded[34] = -117;
      encoded[35] = 28;
      encoded[36] = 42;
      encoded[37] = 9;
      encoded[38] = 83;
      encoded[39] = -56;
      encoded[40] = -20;
      encoded[41] = 109;
      encoded[42] = -123;
      encoded[43] = -81;
      encoded[44] = -123;
      encoded[45] = -15;
      encoded[46] = -56;
      encoded[47] = 54;
      encoded[48] = -2;
      encoded[49] = 22;
      encoded[50] = -2;
      encoded[51] = 43;
      encoded[52] = 123;
      encoded[53] = 73;
      encoded[54] = -55;
      encoded[55] = -104;
      encoded[56] = -80;
      // The local array is reassigned for each string in turn. encodedConstants is set last, ready
      // for initConstants.
      encodedCommand = decodeString(encoded);
      encoded = new byte[0];
      encodedText = decodeString(encoded);
      encoded = new byte[6];
      encoded[0] = 68;
      encoded[1] = 9;
      encoded[2] = -114;
      encoded[3] = 99;
      encoded[5] = 1;
      encodedConstants = decodeString(encoded);
   }

   // Decodes an obfuscated UTF-8 string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] encoded) {

      int len = encoded.length - 2;
      byte[] buffer = new byte[len];
      // Both key indexes wrap at 16: for i = 2 the XOR uses key[(2*7+3)&15] = key[1] and the
      // subtraction uses key[2].
      byte[] decryptionKey = new byte[]{110, -26, 35, 104, 70, 26, 65, 96, 21, -128, -6, -108, 3, 62, -75, 47};

      for(int i = 0; i < len; ++i) {
         buffer[i] = (byte)((encoded[i] & 255 ^ i * 13 & 255 ^ decryptionKey[i * 7 + 3 & 15] & 255) - (decryptionKey[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < len; ++i) {
         checksum = checksum * 31 + (buffer[i] & 255) & 65535;
      }

      // A mismatch returns "" rather than throwing, which leaves the affected string empty.
      if(checksum != ((encoded[len] & 255) << 8 | encoded[len + 1] & 255)) {
         return "";
      }

      try {
         return new String(buffer, 0, len, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   @Override
   protected void update() {

      // Hits are checked before position, so a player with no hits never moves or sends.
      if(Unit.getLocalPlayer().currentHits <= 0) {
         this.setFinished(constants[0] != 0);
      } else if(mapId == Locations.retryMapId && zoneId == Locations.retryZoneId) {
         // Each update that finds the player off the target issues a new move order, then sleeps
         // 500 ms before returning.
         if(Unit.getLocalPlayer().posX != GameState.targetX || Unit.getLocalPlayer().posY != GameState.targetY) {
            Unit.moveTo(GameState.targetX, GameState.targetY);
            GameEngine.sleepQuietly(500L);
            return;
         }

         // Resend the command at most once a minute.
         if(System.currentTimeMillis() - this.lastRetry >= 60000L) {
            GameState.sendCommand(encodedCommand);
            // lastRetry is read after the send, so the next minute counts from when sendCommand
            // returned.
            this.lastRetry = System.currentTimeMillis();
            return;
         }
      } else {
         // mapId, zoneId, destX and destY are fields inherited from GameTask.
         this.travel(mapId, zoneId, destX, destY);
      }

   }
}
