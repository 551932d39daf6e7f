/*
 * A BotTask whose update step keeps the local player parked at a fixed spot and posts a message
 * once a minute. Each update checks in order: whether the player has run out of energy, in which
 * case the task sets its active state; whether the player is on the task's own map node and level,
 * otherwise it travels there; whether the player stands on the target coordinates in Settings2,
 * otherwise it walks there and pauses; and only then whether a minute has passed since the last
 * message. toString supplies the task's display name.
 */
package game21;

public class ReconnectScreen extends BotTask {
   private static String timedMessage;
   /**
    * Time of the last message in milliseconds; because it starts at 0, the message shows on the
    * first update at the spot.
    */
   private long lastCheck;
   private static String displayName;
   private static String packedStrings;
   private static int[] packedInts;

   static {
      // Order matters: initInts reads packedStrings, which initStrings sets.
      initStrings();
      initInts();
   }

   // Unpacks the int table, four chars per value.
   private static void initInts() {
      String packed = packedStrings;
      int count;
      packedInts = new int[(count = packed.length() / 4)];

      for(int i = 0; i < count; ++i) {
         packedInts[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

   @Override
   public String toString() {
      return displayName;
   }

   @Override
   protected void update() {
      // Energy is checked before anything else, so no movement or message happens once it is used
      // up.
      if (Unit.getLocalPlayer().energy <= 0) {
         this.setActive(packedInts[0] != 0);
      } else if (this.node == TileMap.currentNode && this.volume == TileMap.fadeLevel) {
         if (Unit.getLocalPlayer().screenX != Settings2.targetX || Unit.getLocalPlayer().screenY != Settings2.targetY) {
            // After starting a move, the thread sleeps 500 ms and returns, so the next update
            // rechecks the position instead of waiting for arrival.
            Unit.moveTo(Settings2.targetX, Settings2.targetY);
            AppHost.sleepQuietly(500L);
            return;
         }

         // repeat the message at most once a minute
         if (System.currentTimeMillis() - this.lastCheck >= 60000L) {
            Settings2.showMessage(timedMessage);
            this.lastCheck = System.currentTimeMillis();
         }
      } else {
         // Otherwise the player travels back to the task's node and level, at its start
         // coordinates.
         this.travelTo(this.node, this.volume, this.startX, this.startY);
      }

   }

   private static void initStrings() {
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
      timedMessage = decodeText(encoded);
      displayName = decodeText(new byte[0]);
      byte[] packed;
      (packed = new byte[6])[0] = 68;
      packed[1] = 9;
      packed[2] = -114;
      packed[3] = 99;
      packed[5] = 1;
      packedStrings = decodeText(packed);
   }

   // Decodes an obfuscated string; returns "" when the checksum does not match.
   private static String decodeText(byte[] data) {
      int len;
      // The two final bytes are the checksum, not text, so they are left out of the output length.
      byte[] out = new byte[(len = data.length - 2)];
      byte[] key = new byte[16];

      for(int i = 0; i < len; ++i) {
         out[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(int i = 0; i < len; ++i) {
         // The hash is masked to 16 bits after each step, so it can be compared with two bytes.
         hash = hash * 31 + (out[i] & 255) & '\uffff';
      }

      if (hash != ((data[len] & 255) << 8 | data[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(out, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
}
