/*
 * A Selection task that brings the player back to a stored map and position held in
 * SettingsForm10, then calls Config.resetAction. reset copies the stored map kind, frame and
 * coordinates into the inherited fields. When the player is off that map, run travels there. When
 * on it, run either resets if the player stands exactly at the stored point, pans toward that
 * point, or adopts the player's current spot as the new point.
 */
package game13;

public class ResetTask extends Selection {
   private static String label;
   private static int[] intTable;
   private static String intData;

   static {
      initStrings();
      initIntTable();
   }

   @Override
   protected void run() {
      if (checkPlayer(Unit.getInstance())) {
         finish(intTable[0] != 0);
      } else if (TileMap.cellType == this.mapKind && TileMap.mask == defaultFrame) {
         // The position must match exactly on both axes; being one tile away leads to another
         // camera move instead.
         if (Unit.getInstance().posX == SettingsForm10.spacingValue
            && Unit.getInstance().posY == SettingsForm10.marginValue) {
            Config.resetAction();
         } else {
            // A camera move needs both stored coordinates to differ from intTable[1]. If either
            // one equals it, the player's current spot is stored, so an unmoved player resets on
            // the next pass.
            if (SettingsForm10.spacingValue != intTable[1]
               && SettingsForm10.marginValue != intTable[1]) {
               Unit.moveCameraTo(SettingsForm10.spacingValue, SettingsForm10.marginValue);
            } else {
               SettingsForm10.spacingValue = Unit.getInstance().posX;
               SettingsForm10.marginValue = Unit.getInstance().posY;
            }

            // Both non-reset branches pause half a second before the next pass.
            Session.sleepQuietly(500L);
         }
      } else {
         this.travelTo(this.mapKind, defaultFrame, intTable[1], intTable[1]);
      }
   }

   /**
    * Overrides the inherited reset, calling it first and then loading map kind, frame and
    * coordinates from SettingsForm10.
    */
   public void reset() {
      super.reset();
      this.mapKind = SettingsForm10.linesValue;
      defaultFrame = SettingsForm10.colsValue;
      colorTable = SettingsForm10.spacingValue;
      phaseT = SettingsForm10.marginValue;
   }

   // each int is packed big-endian into four chars
   private static void initIntTable() {
      String data = intData;
      int count = data.length() / 4;
      intTable = new int[count];

      for (int i = 0; i < count; i++) {
         intTable[i] = (data.charAt(i * 4) << 24)
            | (data.charAt(i * 4 + 1) << 16)
            | (data.charAt(i * 4 + 2) << 8)
            | data.charAt(i * 4 + 3);
      }
   }

   /**
    * Decoding uses the same XOR and subtract per byte and the same big-endian checksum trailer; it
    * gives an empty string on mismatch.
    */
   private static String decodeString(byte[] encoded) {
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[0];

      for (int i = 0; i < length; i++) {
         decoded[i] = (byte)(((encoded[i] & 255) ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255)
            - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int i = 0; i < length; i++) {
         checksum = checksum * 31 + (decoded[i] & 255) & 65535;
      }

      int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
      if (checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initStrings() {
      label = decodeString(new byte[]{});
      intData = decodeString(new byte[]{});
   }

   @Override
   public String toString() {
      return label;
   }
}
