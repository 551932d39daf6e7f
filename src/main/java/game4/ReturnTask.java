package game4;

public class ReturnTask extends GameTask {
   private static String label;
   private static String numberString;
   private static int[] numbers;

   private static int guard;

   static {
      initStrings();
      initNumbers();
   }

   @Override
   protected void update() {

      if (GameTask.isBlocked(Unit.getLocalPlayer())) {
         GameTask.setDone(numbers[0] != 0);
      } else {
         if (TileMap.cellType == areaType && TileMap.musicTrack == defaultFrame) {
            if (Unit.getLocalPlayer().posX == OptionsForm4.bonusLevel && Unit.getLocalPlayer().posY == OptionsForm4.penaltyLevel) {
               GameState.stopMovement();
               return;
            }

            if (OptionsForm4.bonusLevel != numbers[1] && OptionsForm4.penaltyLevel != numbers[1]) {
               Unit.moveTo(OptionsForm4.bonusLevel, OptionsForm4.penaltyLevel);
            } else {
               OptionsForm4.bonusLevel = Unit.getLocalPlayer().posX;
               OptionsForm4.penaltyLevel = Unit.getLocalPlayer().posY;
            }

            GameEngine.sleepQuietly(500L);
         } else {
            begin(areaType, defaultFrame, numbers[1], numbers[1]);
         }

      }
   }

   public void prepare() {

      super.reset();
      areaType = OptionsForm4.initialLevel;
      defaultFrame = OptionsForm4.minLevel;
      colorTable = OptionsForm4.bonusLevel;
      phaseT = OptionsForm4.penaltyLevel;
   }

   @Override
   public String toString() {

      return label;
   }

   // Packs every four chars of numberString into one int.
   private static void initNumbers() {

      String text = numberString;
      int count = text.length() / 4;
      numbers = new int[count];

      for(int index = 0; index < count; ++index) {
         numbers[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
      }

   }

   // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum.
   private static String decodeString(byte[] bytes) {

      byte[] key = new byte[]{};
      int length = bytes.length - 2;
      byte[] decoded = new byte[length];

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((bytes[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;
      for(int index = 0; index < length; ++index) {
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      int high = (bytes[length] & 255) << 8;
      int low = bytes[length + 1] & 255;
      if (checksum == (high | low)) {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      } else {
         return "";
      }
   }

   private static void initStrings() {

      label = decodeString(new byte[0]);
      numberString = decodeString(new byte[0]);
   }
}
