/*
 * Snapshots the Unit version when run, then on each state update either stops, waits while busy,
 * or moves toward a target cell. A changed version, or a negative target or row from World, logs a
 * message and clears Analytics.spriteSheet. When the current cell differs from the target, it
 * selects that cell; otherwise it sets the row's cell locally, sends three ints and pauses.
 */
package game16;

public class StateUpdater extends BaseTask {
   private static String errorMessageFallback;
   private static String displayName;
   private int savedVersion;
   private static int[] codes;
   private static String encodedCodes;
   private static String errorMessage;

   public void run() {
      super.prepare();
      // updateState() compares against this snapshot; before run() the field is still 0.
      this.savedVersion = Unit.getInstance().version;
   }

   @Override
   public String toString() {
      return displayName;
   }

   @Override
   protected void updateState() {
      // Any change of version since run() ends the update with errorMessage.
      if(Unit.getInstance().version != this.savedVersion) {
         Analytics.log(errorMessage);
         Analytics.spriteSheet = null;
      } else if(isBusy()) {
         // While busy, only the pending flag is set, from codes[0].
         this.setPending(codes[0] != 0);
      } else {
         byte targetCell = World.bullets();
         byte currentRow = World.row();
         // Negative values mean there is no target or row, so both must be 0 or more to act.
         if(targetCell >= 0 && currentRow >= 0) {
            // The cell is set and sent only once currentCell already equals the target; until
            // then, each update selects the target.
            if(GameData2.currentCell != targetCell) {
               this.selectCell(targetCell, codes[1], codes[2], codes[2]);
            } else {
               World.setCell(currentRow, codes[0], codes[0]);
               // The server receives codes[2] as its third value, while setCell locally gets
               // codes[0] twice.
               PacketSender.getInstance().sendThreeInts(currentRow, codes[0], codes[2]);
               PauseUtil.pauseAfterReset();
            }
         } else {
            Analytics.log(errorMessageFallback);
            Analytics.spriteSheet = null;
         }
      }

   }

   private static void initStrings() {
      errorMessage = decodeString(new byte[]{});
      errorMessageFallback = decodeString(new byte[]{});
      displayName = decodeString(new byte[]{});
      encodedCodes = decodeString(new byte[]{});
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
      int codeCount = encodedCodes.length() / 4;
      codes = new int[codeCount];

      for(int i = 0; i < codeCount; ++i) {
         codes[i] = encodedCodes.charAt(i * 4) << 24 | encodedCodes.charAt(i * 4 + 1) << 16 | encodedCodes.charAt(i * 4 + 2) << 8 | encodedCodes.charAt(i * 4 + 3);
      }

   }

   static {
      // initStrings() runs before initCodes(), which reads encodedCodes.
      initStrings();
      initCodes();
   }
}
