/*
 * Runnable that takes cards of one category out of the unit's band, records them with its target
 * card in World, and sends them to the server. The constructor stores the target. Static
 * initialization sets the strings and then unpacks the number table that run uses for the
 * category, the counts and the offsets. Any exception inside run shows the stored error text.
 */
package game23;

public final class SpawnTask implements Runnable {
   private final Card target;
   private static int[] numbers;
   private static String errorText;
   private static String numbersEncoded;
   private static int guard;

   SpawnTask(Card target) {
      this.target = target;
   }

   // Unpacks the number table: every four chars form one int.
   private static void initNumbers() {

      String table = numbersEncoded;
      int count = table.length() / 4;
      numbers = new int[count];

      for(int idx = 0; idx < count; ++idx) {
         numbers[idx] = table.charAt(idx * 4) << 24 | table.charAt(idx * 4 + 1) << 16 | table.charAt(idx * 4 + 2) << 8 | table.charAt(idx * 4 + 3);
      }
   }

   private static void initStrings() {

      errorText = decodeString(new byte[]{});
      numbersEncoded = decodeString(new byte[]{});
   }

   // Decodes an obfuscated string; the last two bytes hold a 16-bit checksum of the result.
   private static String decodeString(byte[] data) {

      // Same check as elsewhere: the mixed bytes are undone with the key, and the result is
      // returned only if its 16-bit factor-31 hash matches the final two bytes; otherwise an empty
      // string is returned.
      int len = data.length - 2;
      byte[] out = new byte[len];
      byte[] key = {};

      int checksum;
      int idx;
      for(checksum = 0; checksum < len; ++checksum) {
         idx = data[checksum] & 255;
         int mix = key[checksum * 7 + 3 & 15] & 255;
         idx ^= checksum * 13 & 255;
         idx ^= mix;
         idx -= key[checksum & 15] & 255;
         out[checksum] = (byte)(idx & 255);
      }

      checksum = 0;

      for(idx = 0; idx < len; ++idx) {
         checksum = checksum * 31 + (out[idx] & 255) & '\uffff';
      }

      idx = (data[len] & 255) << 8 | data[len + 1] & 255;
      if (checksum != idx) {
         return "";
      } else {
         try {
            return new String(out, 0, len, "UTF-8");
         } catch (Exception error) {
            return "";
         }
      }
   }

   @Override
   public void run() {

      try {
         SyncVector matches = new SyncVector();
         Card[] items = Unit.getInstance().bandItems;

         // Gathers the matching cards in band order, skipping empty slots.
         for(int idx = numbers[0]; idx < items.length; ++idx) {
            if (items[idx] != null && items[idx].descriptor.category == numbers[1]) {
               matches.addElement(items[idx]);
            }
         }

         // With too few matches, a message is shown and the method stops before any card is
         // removed from the band.
         if (matches.size() < numbers[2]) {
            GameScreen.showMessage(EncodedStrings.notEnoughMatchesText);
            return;
         }

         Card[] picked = new Card[numbers[3]];

         // Each pass reads the element at size minus numbers[4] and then removes that same
         // position, so the cards come from the end of the match list. Each chosen card is also
         // cleared from the band at its own slot index.
         for(int idx = numbers[0]; idx < numbers[2]; ++idx) {
            Card chosen = (Card)matches.elementAt(matches.size() - numbers[4]);
            picked[idx] = chosen;
            items[chosen.slot] = null;
            matches.removeElementAt(matches.size() - numbers[4]);
         }

         // The pending target and cards are stored in World before the send, and the target's
         // stage is then set to the table's first value.
         World.pendingCard = this.target;
         World.pendingCards = picked;
         ServerSender.getInstance().sendUnitWithList(this.target, picked);
         this.target.stage = numbers[0];
         if (Unit.getInstance().attackTarget != null) {
            ServerSender.getInstance().sendStringAndInt(Unit.getInstance().attackTarget.displayName, numbers[0]);
         }

         // Holds this thread for two seconds after sending; an interruption lands in the catch
         // block and shows the error text.
         Thread.sleep(2000L);
      } catch (Exception error) {
         GameScreen.showMessage(errorText);
      }

   }

   static {
      // initStrings must run first, because initNumbers reads numbersEncoded.
      initStrings();
      initNumbers();
   }
}
