/*
 * A repeating task that ends when the player unit's health is zero or less. While the app and
 * frame fields match two StringTable values, each tick walks the unit to the configured spawn
 * point, and once it is there, logs a decoded command at most once a minute. When they don't
 * match, the task restarts itself with its four public fields. The static block at the end still
 * runs at class initialisation, decoding the command, the toString name and the integer table
 * before any tick.
 */
package game6;

public class NameRequestTask extends BaseTask {
   private static int screenGuard;
   private static int[] screenIntTable;
   private static String requestCommand;
   private static String nameText;
   private static String screenIntTableData;
   private long lastRequestTime;

   // Packs every four chars of the decoded table string into one int.
   private static void decodeIntTable() {

      String data = screenIntTableData;
      int count = data.length() / 4;
      screenIntTable = new int[count];

      for(int index = 0; index < count; ++index) {
         screenIntTable[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
      }

   }

   @Override
   public String toString() {

      return nameText;
   }

   private static void initStrings() {

      requestCommand = decodeString(new byte[]{49, -76, 47, 66, -120, -88, 2, 104, 61, 65, 98, -46, -5, 92, 32, 87, 2, 112, -20, 40, -55, -90, -90, -108, 54, -76, -5, 80, 74, 119, -24, 116, 104, 0, -117, 28, 42, 9, 83, -56, -20, 109, -123, -81, -123, -15, -56, 54, -2, 22, -2, 43, 123, 73, -55, -104, -80});
      nameText = decodeString(new byte[]{});
      screenIntTableData = decodeString(new byte[]{68, 9, -114, 99, 0, 1});
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
   private static String decodeString(byte[] data) {

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{28, -26, 114, 88, 94, 110, 57, 0, 29, -30, -30, -39, 6, 21, -115, 114};

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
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

   @Override
   protected void onTick() {

      if (Unit.instance().health <= 0) {
         // The completion flag comes from the first table entry.
         this.complete(screenIntTable[0] != 0);
      } else if (this.app == StringTable.animState && this.defaultFrame == StringTable.alphaLevel) {
         if (Unit.instance().posX != Settings.spawnX || Unit.instance().posY != Settings.spawnY) {
            // Each tick that moves also sleeps half a second before the position is checked again
            // on a later tick.
            Unit.moveTo(Settings.spawnX, Settings.spawnY);
            GameEngine.sleepMillis(500L);
         } else {
            // repeat the request at most once a minute
            if (System.currentTimeMillis() - this.lastRequestTime >= 60000L) {
               Settings.logMessage(requestCommand);
               // lastRequestTime starts at 0, so the first command goes out as soon as the unit
               // stands at spawn.
               this.lastRequestTime = System.currentTimeMillis();
            }

         }
      } else {
         // Restarts with the task's own stored fields, passed unchanged.
         this.start(this.app, this.defaultFrame, this.colorTable, this.phaseT);
      }
   }

   static {
      initStrings();
      decodeIntTable();
   }

    public int app;
    public int colorTable;
    public int defaultFrame;
    public int phaseT;
}
