package game23;

public class IdleTask extends Task2 {
   private static int[] intTable;
   private static String prefixText;
   public int count;
   private static String zeroText;
   private static String nonZeroText;
   private static int opaqueGuard;
   private static String intTableSource;

   public void setCount(int count) {

      super.reset();
      this.mapTile = TileMap.tileId;
      this.mapMode = TileMap.modeByte;
      this.count = count;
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

   @Override
   protected void update() {

      if (isPlayerBusy(Unit.getInstance())) {
         setWaiting(intTable[0] != 0);
      } else if (!Unit.autoSave || this.mapTile == TileMap.tileId && this.mapMode == TileMap.modeByte) {
         this.idleFor(this.count);
      } else {
         start(this.mapTile, this.mapMode, intTable[1], intTable[1]);
      }
   }

   private static void initStrings() {

      prefixText = decodeString(new byte[0]);
      zeroText = decodeString(new byte[0]);
      nonZeroText = decodeString(new byte[0]);
      intTableSource = decodeString(new byte[0]);
   }

   private static String decodeString(byte[] encoded) {

      byte[] decoded = new byte[encoded.length - 2];
      byte[] key = new byte[]{
              -119,
              121,
              -51,
              5,
              -71,
              0,
              65,
              -46,
              32,
              118,
              33,
              67,
              50,
              66,
              -79,
              -92
      };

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

   @Override
   public String toString() {

      return (new StringBuilder(prefixText)).append(this.count == intTable[0] ? zeroText : nonZeroText).append(")").toString();
   }

   static {
      initStrings();
      initIntTable();
   }
}
