package game4;

public class IdleTask extends GameTask {
   private int zoneId;

   private static String label;
   private static String numberString;
   private static int[] numbers;

   private static int guard;

   static {
      initStrings();
      initNumbers();
   }

   public IdleTask(int zoneId) {
      reset();
      this.zoneId = zoneId;
   }

   @Override
   protected void update() {

      if (GameTask.isBlocked(Unit.getLocalPlayer())) {
         GameTask.setDone(numbers[0] != 0);
      } else {
         if (Board.getUnit(numbers[1]) != null && ((Math.abs(Board.getUnit(numbers[1]).posX - Unit.getLocalPlayer().posX) > numbers[2]) || (Math.abs(Board.getUnit(numbers[1]).posY - Unit.getLocalPlayer().posY) > numbers[2]))) {
            Unit.moveTo(Board.getUnit(numbers[1]).posX, Board.getUnit(numbers[1]).posY);
         }

         Board.getInstance().setMode(numbers[3]);
         if (GameState.pendingCount() > 0) {
            for(int index = numbers[0]; index < Unit.getLocalPlayer().itemSlots.length; ++index) {
               Post slot = Unit.getLocalPlayer().itemSlots[index];
               if (zoneId == numbers[4]) {
                  if (slot != null) {
                     PacketSender.getInstance().sendByteN(slot.weight);
                     GameEngine.sleepQuietly(10L);
                  }
               } else if (slot != null && slot.category.type == zoneId) {
                  PacketSender.getInstance().sendByteN(slot.weight);
                  GameEngine.sleepQuietly(10L);
               }
            }
         }

         GameEngine.sleepQuietly(1000L);
         GameState.current = null;
      }
   }

   @Override
   public String toString() {

      return label;
   }

   private static void initStrings() {

      byte[] data = new byte[13];
      data[0] = -43;
      data[1] = 87;
      data[2] = -75;
      data[3] = 69;
      data[4] = 24;
      data[5] = -69;
      data[6] = -44;
      data[7] = -123;
      data[8] = 21;
      data[9] = -19;
      data[10] = 126;
      data[12] = -9;
      label = decodeString(data);
      numberString = decodeString(new byte[]{});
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
}
