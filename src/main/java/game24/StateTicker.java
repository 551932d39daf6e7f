/*
 * A task that, tick by tick, moves to the world's target column and then sets the tile at the
 * target row and sends it, stopping early if the unit's turn changes or no target is chosen. run()
 * must come first, because it records the starting turn that tick() compares against; before run()
 * that field is 0. The static block decodes the strings, including packedNumbers, before initKeys
 * unpacks the int table.
 */
package game24;

public class StateTicker extends BaseTask {

   private static String nameText;
   // Source of the packed int table.
   private static String packedNumbers;
   private static int[] numbers;
   private static String turnChangedText;
   private static String noSelectionText;
   // Compared with itself only; the guarded branches never run.
   private static int guard;
   private int startTurn;


   static {
      initStrings();
      initKeys();
   }

   // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {

      int length = data.length - 2;
      byte[] out = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         out[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      int check;
      for(check = 0; check < length; ++check) {
         hash = hash * 31 + (out[check] & 255) & '\uffff';
      }

      check = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(hash != check) {
         return "";
      } else {
         try {
            return new String(out, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Unpacks four chars into each int.
   private static void initKeys() {

      String source = packedNumbers;
      int count = source.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         numbers[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   public void run() {

      super.tick();
      // The turn is captured after the superclass tick, so changes during that call are not
      // counted as a turn change.
      this.startTurn = Unit.getInstance().turn;
   }

   @Override
   public String toString() {

      return nameText;
   }

   @Override
   protected void tick() {

      // A change of turn cancels the task by clearing Notifier.activeTask after posting a message.
      if(Unit.getInstance().turn != this.startTurn) {
         Notifier.post(turnChangedText);
         Notifier.activeTask = null;
      } else {
         if(this.isDone(Unit.getInstance())) {
            this.finish(numbers[0] != 0);
         } else {
            byte col = World.getTargetX();
            byte row = World.getTargetY();
            // A negative column or row means no target is chosen, which cancels the task with its
            // own message.
            if(col >= 0 && row >= 0) {
               if(TileMap.currentIndex != col) {
                  // While the map is on another column, the task only travels and returns, so the
                  // tile is set on a later tick once the column matches.
                  this.travelTo(col, numbers[1], numbers[2], numbers[2]);
                  return;
               }

               // The tile update is applied locally, then sent with the same row, and the armed
               // wait is cleared last.
               World.setTile(row, numbers[0], numbers[0]);
               MessageSender.getInstance().sendBytesF(row, numbers[0], numbers[2]);
               SyncUtil.clearArmedBWait();
            } else {
               Notifier.post(noSelectionText);
               Notifier.activeTask = null;
            }
         }

      }
   }

   private static void initStrings() {

      turnChangedText = decodeString(new byte[0]);
      noSelectionText = decodeString(new byte[0]);
      nameText = decodeString(new byte[0]);
      packedNumbers = decodeString(new byte[0]);
   }
}
