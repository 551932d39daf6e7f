package game23;

public class GameConfig {
   public int initialDelay = intTable[0];
   public int retryLimit = intTable[1];
   public int stepSize;
   public int minX;
   public int minY;
   public int maxX;
   public int maxY;
   public int startTick;
   public int endTick;
   private static GameConfig instance;
   private static int opaqueGuard;
   private static String intTableSource;
   private static int[] intTable;

   public GameConfig() {
      this.minX = intTable[2];
      this.minY = intTable[3];
      this.maxX = intTable[4];
      this.maxY = intTable[5];
      this.stepSize = intTable[6];
      this.startTick = intTable[7];
      this.endTick = intTable[8];
   }

   private static void initStrings() {

      intTableSource = decodeString(new byte[0]);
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

   public static GameConfig getInstance() {

      return instance;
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

   static {
      initStrings();
      initIntTable();
      instance = new GameConfig();
   }
    public static int farmMap;
    public static int farmZone;
    public static boolean hasFlagG;
    public static boolean hasFlagH;
    public static boolean spritesDisabled;
    /** The settings' summary the bot reports: SettingsForm4's. */
    public static String toDisplayString() {
        return SettingsForm4.toDisplayString();
    }
}
