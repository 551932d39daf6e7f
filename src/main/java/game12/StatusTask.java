/*
 * Does one step of a repeating routine on each update call and then returns, so later calls pick
 * up where it left off. If the local player's health is at or below zero, the task switches itself
 * via setEnabled. Otherwise it travels to the target map and zone, then steps onto the spot stored
 * in Settings2. Once the player stands on that spot, it passes a fixed message to Settings2.names
 * at most once every 60 seconds.
 */
package game12;

public class StatusTask extends BaseTask {
   /**
    * Starts at 0, so the message fires on the first update spent standing on the spot.
    */
   private long lastRetryTime;

   @Override
   public String toString() {
      return displayName;
   }

   @Override
   protected void update() {
      if(Actor.getLocalPlayer().health <= 0) {
         this.setEnabled(numericTable[0] != 0);
      } else {
         // Map and zone must both match. Otherwise travelTo receives the target coordinates and
         // this update ends.
         if(this.targetMap == MapState.currentMap && this.targetZone == MapState.currentZone) {
            // A mismatch on either axis triggers a move, then a 500 ms pause and a return. The
            // next update checks the position again.
            if(Actor.getLocalPlayer().posX != Settings2.spotX || Actor.getLocalPlayer().posY != Settings2.spotY) {
               Actor.moveTo(Settings2.spotX, Settings2.spotY);
               GameSession.sleepMillis(500L);
               return;
            }
         } else {
            this.travelTo(this.targetMap, this.targetZone, this.targetX, this.targetY);
            return;
         }

         // For example, if the last send was at 100000, the next one can happen at 160000 or
         // later.
         if(System.currentTimeMillis() - this.lastRetryTime >= 60000L) {
            Settings2.names(periodicMessage);
            // The time is read again after the call, so time spent inside names() does not count
            // toward the next 60 s.
            this.lastRetryTime = System.currentTimeMillis();
         }
      }

   }

   private static int opaqueGuard;
   private static String periodicMessage;
   private static String displayName;
   private static String encodedNumbers;
   private static int[] numericTable;
   static {
      // Strings are set first, because initNumbers reads encodedNumbers.
      initStrings();
      initNumbers();
   }

   // Packs every four chars of the decoded string into one int of the table.
   private static void initNumbers() {
      if(opaqueGuard != opaqueGuard) {
      }
      String packed = encodedNumbers;
      int count = packed.length() / 4;
      numericTable = new int[count];

      for(int i = 0; i < count; ++i) {
         numericTable[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

   private static void initStrings() {
      if(opaqueGuard != opaqueGuard) {
      }
      periodicMessage = decodeString(new byte[]{49, -76, 47, 66, -120, -88, 2, 104, 61, 65, 98, -46, -5, 92, 32, 87, 2, 112, -20, 40, -55, -90, -90, -108, 54, -76, -5, 80, 74, 119, -24, 116, 104, 0, -117, 28, 42, 9, 83, -56, -20, 109, -123, -81, -123, -15, -56, 54, -2, 22, -2, 43, 123, 73, -55, -104, -80});
      displayName = decodeString(new byte[]{});
      // Four payload bytes plus two check bytes, so the table holds at most one entry.
      encodedNumbers = decodeString(new byte[]{68, 9, -114, 99, 0, 1});
   }

   // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if(opaqueGuard != opaqueGuard) {
      }
      // The final two bytes are a big-endian 16-bit check value and the rest is payload.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[16];

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)(data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255);
         decoded[i] = (byte)(decoded[i] - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // Hash kept within 16 bits. For example, bytes 1 and 2 give 33.
         checksum = (checksum * 31 + (decoded[i] & 255) & '\uffff');
      }

      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            String result = new String(decoded, 0, length, "UTF-8");
            return result;
         } catch (Exception e) {
            return "";
         }
      }
   }
}
