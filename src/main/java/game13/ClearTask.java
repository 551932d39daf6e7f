/*
 * A Selection task that, unless checkPlayer accepts the current unit, sends the rank of chosen
 * active slots to the server and then steps aside. Each run pass finishes at once when checkPlayer
 * holds. Otherwise it pans the camera to a unit looked up by id if that unit is outside a square
 * around the player, sets the controller speed, and sends slot ranks when Config reports pending
 * work. It then pauses one second and clears Selection.current. Labels and integer settings are
 * built once in the static block, and initStrings must run first because initIntTable reads
 * intData.
 */
package game13;

public class ClearTask extends Selection {
   private int kind;
   private static int[] intTable;
   private static String intData;
   private static String label;

   static {
      initStrings();
      initIntTable();
   }

   /**
    * The inherited reset runs before kind is stored, so any state reset() rebuilds is in place
    * first.
    */
   public ClearTask(int kind) {
      this.reset();
      this.kind = kind;
   }

   /**
    * Each byte is XORed with (i*13)&255 and with one key byte, then another key byte is
    * subtracted, all kept to 0..255. A failed checksum or charset error gives an empty string, not
    * an exception.
    */
   private static String decodeString(byte[] encoded) {
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[0];

      for (int i = 0; i < length; i++) {
         decoded[i] = (byte)(((encoded[i] & 255) ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255)
            - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int i = 0; i < length; i++) {
         checksum = checksum * 31 + (decoded[i] & 255) & 65535;
      }

      // The last two bytes hold the expected checksum, high byte first; decoded bytes 1,2 give 1,
      // then 1*31+2=33, so the trailer must be 0,33.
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

   @Override
   protected void run() {
      if (checkPlayer(Unit.getInstance())) {
         finish(intTable[0] != 0);
      } else {
         // The camera moves only when the unit exists and |dx| or |dy| exceeds intTable[2]; with a
         // limit of 5, dx 3 and dy 7 is outside the square and triggers a move.
         if (World.findUnit(intTable[1]) != null
            && !(
               Math.abs(World.findUnit(intTable[1]).posX - Unit.getInstance().posX) <= intTable[2]
                  && Math.abs(World.findUnit(intTable[1]).posY - Unit.getInstance().posY) <= intTable[2]
            )) {
            Unit.moveCameraTo(World.findUnit(intTable[1]).posX, World.findUnit(intTable[1]).posY);
         }

         World.getController().setSpeed(intTable[3]);
         if (Config.pendingCount() > 0) {
            // The scan starts at index intTable[0]. When kind equals intTable[4], every non-null
            // slot is sent; otherwise only slots whose info.typeKind equals kind are sent, each
            // followed by a 10 ms pause.
            for (int i = intTable[0]; i < Unit.getInstance().activeSlots.length; i++) {
               Message slot;
               if (this.kind == intTable[4]) {
                  if ((slot = Unit.getInstance().activeSlots[i]) != null) {
                     PacketSender.getInstance().sendByteE(slot.rank);
                     Session.sleepQuietly(10L);
                  }
               } else if ((slot = Unit.getInstance().activeSlots[i]) != null
                  && slot.info.typeKind == this.kind) {
                  PacketSender.getInstance().sendByteE(slot.rank);
                  Session.sleepQuietly(10L);
               }
            }
         }

         Session.sleepQuietly(1000L);
         // Every pass that did not finish ends by setting the shared static Selection.current to
         // null.
         Selection.current = null;
      }
   }

   private static void initStrings() {
      label = decodeString(
         new byte[]{-43, 87, -75, 69, 24, -69, -44, -123, 21, -19, 126, 0, -9}
      );
      intData = decodeString(new byte[]{});
   }

   // each int is packed big-endian into four chars
   private static void initIntTable() {
      String data = intData;
      int count = data.length() / 4;
      intTable = new int[count];

      for (int i = 0; i < count; i++) {
         intTable[i] = (data.charAt(i * 4) << 24)
            | (data.charAt(i * 4 + 1) << 16)
            | (data.charAt(i * 4 + 2) << 8)
            | data.charAt(i * 4 + 3);
      }
   }

   @Override
   public String toString() {
      return label;
   }
}
