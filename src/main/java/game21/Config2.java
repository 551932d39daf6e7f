package game21;

public class Config2 {
   public int startX;
   public int startY;
   public int offsetX;
   public int offsetY;
   public int rowCount;
   public int colCount;
   public int altColCount;
   public int limit;
   public int altLimit;
   private static Config2 instance;
   private static int[] intTable;
   private static String keyText;

   public Config2() {
      this.startX = intTable[0];
      this.startY = intTable[1];
      this.offsetX = intTable[2];
      this.offsetY = intTable[3];
      this.rowCount = intTable[4];
      this.colCount = intTable[5];
      this.altColCount = intTable[6];
      this.limit = intTable[7];
      this.altLimit = intTable[8];
   }

   public static Config2 getInstance() {
      return instance;
   }

   // The last two bytes of the input hold a checksum of the decoded text
   private static String decodeString(final byte[] enc) {
      int len = enc.length - 2;
      byte[] result = new byte[len];
      byte[] key = {};

      for(int i = 0; i < len; ++i) {
         int tmp = (enc[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255);
         result[i] = (byte)(tmp & 255);
      }

      int validation = 0;

      for(int i = 0; i < len; ++i) {
         validation = validation * 31 + (result[i] & 255);
         validation &= '\uffff';
      }

      int hi = enc[len] & 255;
      int lo = enc[len + 1] & 255;
      if(validation != (hi << 8 | lo)) {
         return "";
      } else {
         try {
            return new String(result, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initKeys() {
      keyText = Config2.decodeString(new byte[]{});
   }

   // Every four characters of the key text form one int
   private static void initIntTable() {
      String s = keyText;
      int count = s.length() / 4;
      intTable = new int[count];
      for(int i = 0; i < count; ++i) {
         intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
      }
   }

   static {
      initKeys();
      initIntTable();
      instance = new Config2();
   }
}
