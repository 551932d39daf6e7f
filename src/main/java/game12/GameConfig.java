package game12;

public class GameConfig {
   private static int opaque;
   private static int[] intTable;
   public int xOffset;
   public int yOffset;
   public int gapX;
   public int gapY;
   public int padding;
   public int columnCount;
   public int tileRows;
   public int tileCols;
   public int timeLimit;
   private static String textTable;
   private static GameConfig instance;

   static {
      initStrings();
      initKeys();
      instance = new GameConfig();
   }

   public GameConfig() {
      this.xOffset = intTable[1];
      this.yOffset = intTable[2];
      this.gapX = intTable[5];
      this.gapY = intTable[7];
      this.padding = intTable[8];
      this.columnCount = intTable[0];
      this.tileRows = intTable[3];
      this.tileCols = intTable[4];
      this.timeLimit = intTable[6];
   }

   private static void initStrings() {
      if (opaque != opaque) {
         opaque = opaque;
      }

      byte[] encoded = new byte[]{};

      textTable = decodeString(encoded);
   }

   // Packs every four chars of the decoded text into one int.
   private static void initKeys() {
      if (opaque != opaque) {
         opaque = opaque;
      }

      String packed = textTable;
      int count = packed.length() / 4;
      intTable = new int[count];

      for (int idx = 0; idx < count; ++idx) {
         intTable[idx] = packed.charAt(idx * 4) << 24 | packed.charAt(idx * 4 + 1) << 16 | packed.charAt(idx * 4 + 2) << 8 | packed.charAt(idx * 4 + 3);
      }
   }

   public static GameConfig getInstance() {
      if (opaque != opaque) {
         opaque = opaque;
      }

      return instance;
   }

   // Returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] encoded) {
      if (opaque != opaque) {
         opaque = opaque;
      }

      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] keyBuffer = new byte[16];
      byte[] key = keyBuffer;

      for (int pos = 0; pos < length; ++pos) {
         decoded[pos] = (byte)((encoded[pos] & 255 ^ pos * 13 & 255 ^ key[pos * 7 + 3 & 15] & 255) - (key[pos & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int pos = 0; pos < length; ++pos) {
         checksum = checksum * 31 + (decoded[pos] & 255) & '\uffff';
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
}
