package game23;

public class MoveToTargetTask extends Task2 {
   private static String label;
   private static String intTableSource;
   private static int opaqueGuard;
   private static int[] intTable;

   @Override
   protected void update() {

      if (isPlayerBusy(Unit.getInstance())) {
         setWaiting(intTable[0] != 0);
      } else if (TileMap.tileId == this.mapTile && TileMap.modeByte == this.mapMode) {
         if (Unit.getInstance().posX == SettingsForm8.speed && Unit.getInstance().posY == SettingsForm8.level) {
            Notifier.refresh();
         } else {
            if (SettingsForm8.speed != intTable[1] && SettingsForm8.level != intTable[1]) {
               Unit.moveTo(SettingsForm8.speed, SettingsForm8.level);
            } else {
               SettingsForm8.speed = Unit.getInstance().posX;
               SettingsForm8.level = Unit.getInstance().posY;
            }

            Engine.sleep(500L);
         }
      } else {
         start(this.mapTile, this.mapMode, intTable[1], intTable[1]);
      }
   }

   public void captureDestination() {

      super.reset();
      this.mapTile = SettingsForm8.margin;
      this.mapMode = SettingsForm8.columns;
      this.destX = SettingsForm8.speed;
      this.destY = SettingsForm8.level;
   }

   static {
      initStrings();
      initIntTable();
   }

   private static void initIntTable() {

      String source = intTableSource;
      int sz = source.length() / 4;
      intTable = new int[sz];

      // each int is packed into four consecutive chars
      for(int n = 0; n < sz; ++n) {
         intTable[n] = source.charAt(n * 4) << 24 | source.charAt(n * 4 + 1) << 16 | source.charAt(n * 4 + 2) << 8 | source.charAt(n * 4 + 3);
      }

   }

   private static String decodeString(byte[] encoded) {

      byte[] decoded = new byte[encoded.length - 2];
      byte[] key = new byte[]{};

      for(int i = 0; i < decoded.length; ++i) {
         decoded[i] = (byte)(encoded[i] & 255 ^ i * 13 % 256 & 255 ^ key[(i * 7 + 3) % 16] & 255);
         decoded[i] = (byte)(decoded[i] - (key[i % 16] & 255) & 255);
      }

      int checksum = 0;

      for(int j = 0; j < decoded.length; ++j) {
         checksum = checksum * 31 + (decoded[j] & 255) & '\uffff';
      }

      // the last two input bytes hold the expected checksum
      if (checksum != ((encoded[decoded.length] & 255) << 8 | encoded[decoded.length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, decoded.length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initStrings() {

      label = decodeString(new byte[0]);
      intTableSource = decodeString(new byte[0]);
   }

   @Override
   public String toString() {

      return label;
   }
}
