/*
 * Runs as a BaseTask for a team chosen at construction. Each tick either completes the task once
 * the unit is finished, or pulls the unit back near entity constants[1], sets the world mode and
 * sends a mark for each matching weapon. constants[4] works as a team value that marks every
 * non-null weapon, whatever its team. After a working tick the task pauses for a second and clears
 * Analytics.activeTask. Strings and constants are decoded once at class load, in the same way as
 * the other classes in the package.
 */
package game16;

public class ObjectTask extends BaseTask {
   private static String constantsEncoded;
   private static int[] constants;
   private int team;
   private static int opGuard;
   private static String nameLabel;

   static {
      initStrings();
      initConstants();
   }

   public ObjectTask(int team) {
      // reset() runs before team is set, so any reset logic sees the previous field value, not the
      // new team.
      this.reset();
      this.team = team;
   }

   private static void initStrings() {
      if(opGuard != opGuard) {
      }

      nameLabel = decodeString(new byte[]{});
      // initConstants unpacks this decoded string next, so the constants depend on its checksum
      // passing.
      constantsEncoded = decodeString(new byte[]{-38, -76, -119, -36, 0, 25, -12, -15, -55, 108, -79, 121, 21, -61, 62, -43, -49, 39, 52, 77, -3, -114, -25, 75, 24, -113});
   }

   // Decodes an encoded string literal; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if(opGuard != opGuard) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int i;
      for(i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      i = 0;

      for(int j = 0; j < length; ++j) {
         i = i * 31 + (decoded[j] & 255) & '\uffff';
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(i != expected) {
         return "";
      } else {
         try {
            String text = new String(decoded, 0, length, "UTF-8");
            return text;
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Unpacks four chars of the encoded string into each int constant.
   private static void initConstants() {
      if(opGuard != opGuard) {
      }

      String encoded;
      int count = (encoded = constantsEncoded).length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }

   }

   @Override
   public String toString() {
      if(opGuard != opGuard) {
      }

      // Returns the label decoded at class load, which is "" if its checksum failed.
      return nameLabel;
   }

   @Override
   protected void tick() {
      if(opGuard != opGuard) {
      }

      if(this.isFinished(Unit.getInstance())) {
         // The completion flag passed on is constants[0] != 0.
         this.complete(constants[0] != 0);
      } else {
         // The unit moves only if the entity exists and its distance on either axis alone is over
         // constants[2]; being 4 away on x and 0 on y is enough when the limit is below 4.
         if(World.findEntity(constants[1]) != null && (Math.abs(World.findEntity(constants[1]).posX - Unit.getInstance().posX) > constants[2] || Math.abs(World.findEntity(constants[1]).posY - Unit.getInstance().posY) > constants[2])) {
            Unit.moveTo(World.findEntity(constants[1]).posX, World.findEntity(constants[1]).posY);
         }

         // The mode is set on every working tick, whether or not the unit moved.
         World.current().setMode(constants[3]);
         // The weapon scan runs only when Analytics reports at least one item.
         if(Analytics.itemCount() > 0) {
            int i = constants[0];

            while(true) {
               if(i >= Unit.getInstance().weapons.length) {
                  break;
               }

               Post item = Unit.getInstance().weapons[i];
               // If team equals constants[4], every non-null weapon is marked; otherwise only
               // weapons whose info.team equals this task's team.
               if(this.team == constants[4]) {
                  if(item != null) {
                     PacketSender.getInstance().sendMark(item.weight);
                     // Each mark is followed by a 10 ms pause, so a full scan takes about 10 ms
                     // per matching weapon.
                     SessionManager.sleepFor(10L);
                  }
               } else if(item != null && item.info.team == this.team) {
                  PacketSender.getInstance().sendMark(item.weight);
                  SessionManager.sleepFor(10L);
               }

               ++i;
            }
         }

         // After the one-second pause, clearing Analytics.activeTask ends this task's hold on the
         // shared active-task slot.
         SessionManager.sleepFor(1000L);
         Analytics.activeTask = null;
      }
   }
}
