/*
 * Menu entry that walks back to a saved map position and calls onArrived once there. snapshot
 * records TileMap.animFlag and TileMap.difficulty into app and defaultFrame, and each step call
 * compares the live values against them, issuing moveTo until both match. toString builds a label
 * from prefix, a state word chosen by Settings4.speedChoice, and a closing parenthesis.
 */
package game3;

public class StatusLabel extends Selection {

   // Decodes an encoded string; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      int len = data.length - 2;
      byte[] plain = new byte[len];
      byte[] key = new byte[]{};
      for (int i = 0; i < len; i++) {
         plain[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF));
      }
      int crc = 0;
      for (int i = 0; i < len; i++) {
         crc = ((crc * 31) + (plain[i] & 0xFF)) & 0xFFFF;
      }
      int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
      if (crc != stored) {
         return "";
      }
      try {
         return new String(plain, 0, len, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }


   private static String labelOn;
   private static String labelOff;
   private static String prefix;
   private static String Data;

   private static int[] constants;


   static {
      initStrings();
      initConstants();
   }

   private static void initStrings() {
      labelOn = decodeString(new byte[]{});
      labelOff = decodeString(new byte[]{});
      prefix = decodeString(new byte[]{});
      // Data is the only string given bytes here: four payload bytes followed by the two checksum
      // bytes.
      Data = decodeString(new byte[]{16, 31, -70, 59, 0, 1});
   }

   // Packs every four characters of Data into one int.
   private static void initConstants() {
      String src = Data;
      int n = src.length() / 4;
      constants = new int[n];
      for (int i = 0; i < n; i++) {
         constants[i] = (src.charAt(i * 4) << 24)
                      | (src.charAt(i * 4 + 1) << 16)
                      | (src.charAt(i * 4 + 2) << 8)
                      |  src.charAt(i * 4 + 3);
      }
   }

   @Override
   public String toString() {
      String state = Settings4.speedChoice == 0 ? labelOn : labelOff;
      return new StringBuilder(prefix).append(state).append(")").toString();
   }

   @Override
   protected void step() {
      Creature player = Creature.getInstance();
      // While blocked, the task finishes only if the player is in water; otherwise the call just
      // returns and is retried.
      if (isBlocked(player)) {
         if (Creature.inWater) {
            finish(constants[0] != 0);
         }
         return;
      }
      // Arrival needs both saved values to match, so matching only one keeps the player moving.
      if (TileMap.animFlag == app && TileMap.difficulty == defaultFrame) {
         onArrived();
      } else {
         moveTo(app, defaultFrame, colorTable, phaseT);
      }
   }

   public void snapshot() {
      // reset runs first so the values stored afterwards are not overwritten by it.
      reset();
      app = TileMap.animFlag;
      defaultFrame = TileMap.difficulty;
   }

}
