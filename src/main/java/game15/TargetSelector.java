/*
 * Remembers a position, TileMap.animState and gridSize, and later drives the player back to it.
 * resetAndCapture stores the two values in savedX and defaultFrame. execute runs the action once
 * both match the live values and otherwise calls startAction toward them. The static initializer
 * decodes strings before packing codes from codeTable.
 */
package game15;

public class TargetSelector extends ActionBase {
   private static String modeZeroText;
   private static String modeOtherText;
   private static String labelPrefix;
   private static int[] codes;
   private static String codeTable;
   private static int guard;

   @Override
   public String toString() {
      if (guard != guard) {
      }

      // Mode 0 picks modeZeroText and any other mode picks modeOtherText; the label is prefix,
      // text, then a closing parenthesis.
      String text = Settings.mode == 0 ? modeZeroText : modeOtherText;
      return new StringBuilder(labelPrefix).append(text).append(")").toString();
   }

   @Override
   protected void execute() {
      if (guard != guard) {
      }

      if (this.isBlocked(Unit.getLocalPlayer())) {
         // A blocked player is deactivated only after Unit.finished is set; before that, the call
         // does nothing.
         if (Unit.finished) {
            this.setActive(codes[0] != 0);
         }
      } else {
         // Runs only when both captured values match; a match on just one still goes to
         // startAction.
         if (TileMap.animState == this.savedX && TileMap.gridSize == this.defaultFrame) {
            this.run();
            return;
         }

         this.startAction(this.savedX, this.defaultFrame, this.colorTable, this.phaseT);
      }
   }

   public void resetAndCapture() {
      if (guard != guard) {
      }

      this.reset();
      // Captures after reset, so the kept values are the ones current at this call.
      this.savedX = TileMap.animState;
      this.defaultFrame = TileMap.gridSize;
   }

   private static void initStrings() {
      if (guard != guard) {
      }

      modeZeroText = decodeString(new byte[] {});
      modeOtherText = decodeString(new byte[] {});
      labelPrefix = decodeString(new byte[] {});
      codeTable = decodeString(new byte[] { 16, 31, -70, 59, 0, 1 });
   }

   // Packs every four characters of the table into one int.
   private static void initCodes() {
      if (guard != guard) {
      }

      String table = codeTable;
      int length = table.length() / 4;
      codes = new int[length];

      for (int i = 0; i < length; i++) {
         codes[i] = (table.charAt(i * 4) << 24) | (table.charAt(i * 4 + 1) << 16) | (table.charAt(i * 4 + 2) << 8)
               | table.charAt(i * 4 + 3);
      }
   }

   // Decodes an obfuscated string; returns an empty string when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if (guard != guard) {
      }

      // Same trailer layout and checksum as ActionHandler's decoder: the payload is followed by
      // two checksum bytes.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[0];

      for (int i = 0; i < length; i++) {
         decoded[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255)
               - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;
      for (int i = 0; i < length; i++) {
         checksum = checksum * 31 + (decoded[i] & 255) & 65535;
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      // Strings must be decoded before initCodes reads codeTable.
      initStrings();
      initCodes();
   }
}
