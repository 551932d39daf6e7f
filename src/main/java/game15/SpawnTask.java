/*
 * A Runnable that hands items from the local player's slots to one unit. It collects slot items
 * whose terrain type matches a table constant, takes a fixed number of them counting back from the
 * end of that list, clears their slots and sends the move through PacketSender. It then records
 * the unit and the chosen items in World, resets the unit's slot and, when the player has a follow
 * target, sends a count for that target's name. Any exception shows errorText instead.
 */
package game15;

public final class SpawnTask implements Runnable {
   private static int opaqueFlag;
   /**
    * The unit receiving the items, fixed when the task is built.
    */
   private final MessageItem unit;
   private static String constantsData;
   private static String errorText;
   private static int[] intConstants;

   static {
      initStrings();
      initConstants();
   }

   SpawnTask(MessageItem unit) {
      this.unit = unit;
   }

   // Unpacks four chars of constantsData into each int.
   private static void initConstants() {
      if (opaqueFlag != opaqueFlag) {
      }

      String packed = constantsData;
      int count = packed.length() / 4;
      intConstants = new int[count];

      for(int i = 0; i < count; ++i) {
         intConstants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

   private static void initStrings() {
      if (opaqueFlag != opaqueFlag) {
      }

      errorText = decodeString(new byte[]{});
      constantsData = decodeString(new byte[]{});
   }

   // Decodes an embedded string; the last two bytes hold a checksum, and "" is returned when it does not match.
   private static String decodeString(byte[] data) {
      if (opaqueFlag != opaqueFlag) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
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
   public void run() {
      if (opaqueFlag != opaqueFlag) {
      }

      try {
         SyncVector candidates = new SyncVector();
         // This array is changed in place below, so the cleared slots are seen by the rest of the
         // game at once.
         MessageItem[] slots = Unit.getLocalPlayer().slots;

         for(int i = intConstants[0]; i < slots.length; ++i) {
            if (slots[i] != null && slots[i].terrain.typeId == intConstants[1]) {
               candidates.addElement(slots[i]);
            }
         }

         // With too few matching items a message is shown and nothing is sent or cleared.
         if (candidates.size() < intConstants[2]) {
            GameScreen.showMessage(EncodedStrings.notEnoughItemsText);
            return;
         }

         // Sized by intConstants[3] but filled up to intConstants[2]; any slots past that stay
         // null.
         MessageItem[] chosen = new MessageItem[intConstants[3]];

         MessageItem item;
         for(int i = intConstants[0]; i < intConstants[2]; ++i) {
            // Each pick is counted back from the end of candidates, and the item's priority serves
            // as its index in slots when that slot is cleared.
            item = (MessageItem)candidates.elementAt(candidates.size() - intConstants[4]);
            chosen[i] = item;
            slots[item.priority] = null;
            candidates.removeElementAt(candidates.size() - intConstants[4]);
         }

         World.focusUnit = this.unit;
         World.selectedItems = chosen;
         PacketSender.getInstance().sendMoveItems(this.unit, chosen);
         this.unit.slot = intConstants[0];
         if (Unit.getLocalPlayer().followTarget != null) {
            PacketSender.getInstance().sendNamedCount(Unit.getLocalPlayer().followTarget.displayName, intConstants[0]);
         }

         // The task keeps running for two seconds after the packets are sent.
         Thread.sleep(2000L);
         return;
      } catch (Exception e) {
         // Any failure, including an interrupted sleep, shows errorText.
         GameScreen.showMessage(errorText);
      }
   }
}
