package unnamed;

public class Config {
   private static Config instance;
   public int baseRange = intTable[0];
   public int baseCount = intTable[1];
   public int levelMin = intTable[2];
   public int levelMax = intTable[3];
   public int hpLimit = intTable[4];
   public int speedLimit = intTable[5];
   public int rangeLimit = intTable[6];
   public int delayMin = intTable[7];
   public int delayMax = intTable[8];
   private static int[] intTable;
   private static String tableSource;
   private static int opaqueGuard;

   static {
      initStrings();
      initIntTable();
      instance = new Config();
   }

   public static Config getInstance() {
      int guardCopy;
      if (opaqueGuard != opaqueGuard) {
         guardCopy = opaqueGuard;
      }

      return instance;
   }

   // Decodes an obfuscated UTF-8 string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if (opaqueGuard != opaqueGuard) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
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

   // Every four characters of the table source form one int.
   private static void initIntTable() {
      if (opaqueGuard != opaqueGuard) {
      }

      String source = tableSource;
      int count = source.length() / 4;
      intTable = new int[count];

      for(int i = 0; i < count; ++i) {
         intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   private static void initStrings() {
      if (opaqueGuard != opaqueGuard) {
      }

      tableSource = decodeString(new byte[]{});
   }

   public Config() {
   }
}
