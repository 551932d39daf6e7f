package game4;

public class MoveTask extends GameTask {
   public int targetIndex;

   private static String labelPrefix;
   private static String labelA;
   private static String labelB;
   private static String numberString;
   private static int[] numbers;

   private static int guard;

   static {
      initStrings();
      initNumbers();
   }

   public void setTarget(int index) {

      super.reset();
      areaType = TileMap.cellType;
      defaultFrame = TileMap.musicTrack;
      targetIndex = index;
   }

   @Override
   protected void update() {

      if (GameTask.isBlocked(Unit.getLocalPlayer())) {
         GameTask.setDone(numbers[0] != 0);
      } else {
         if (Unit.featureKappa && (TileMap.cellType != areaType || TileMap.musicTrack != defaultFrame)) {
            begin(areaType, defaultFrame, numbers[1], numbers[1]);
         } else {
            navigate(targetIndex);
         }

      }
   }

   @Override
   public String toString() {

      return labelPrefix + (targetIndex == numbers[0] ? labelA : labelB) + ")";
   }

   private static void initStrings() {

      labelPrefix = decodeString(new byte[0]);
      labelA = decodeString(new byte[0]);
      labelB = decodeString(new byte[0]);
      numberString = decodeString(new byte[0]);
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

   // Decodes an obfuscated UTF-8 string with a 16-byte key; the last two bytes hold a checksum.
   private static String decodeString(byte[] bytes) {

      byte[] keyBytes = new byte[16]; // placeholder key
      byte[] key = keyBytes;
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
}
