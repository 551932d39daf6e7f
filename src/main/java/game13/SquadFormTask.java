/*
 * Forms a squad on a worker's run: it collects the active slot entries whose map id matches a
 * table value, takes a fixed number of them as members, clears their slots, and records the leader
 * and members in World. It then sends the leader and member list through PacketSender, resets the
 * leader's phase, and sends a second packet when Unit has a target. Too few candidates shows a
 * notice and changes nothing. Any exception shows failText, and changes made before it stay in
 * place.
 */
package game13;

public final class SquadFormTask implements Runnable {
   /**
    * The leader, which becomes World.owner and whose phase is reset.
    */
   private final Message unit;
   private static String failText;
   private static String numbersData;
   private static int[] numbers;
   private static int guard;

   static {
      initStrings();
      initNumbers();
   }

   SquadFormTask(Message unit) {
      this.unit = unit;
   }

   // Unpacks four chars into each int.
   private static void initNumbers() {
      if(guard != guard) {
      }

      String data = numbersData;
      int count = data.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   private static void initStrings() {
      if(guard != guard) {
      }

      failText = decryptString(new byte[]{});
      numbersData = decryptString(new byte[]{});
   }

   // Decodes an obfuscated string; returns an empty string if the checksum does not match.
   private static String decryptString(byte[] data) {
      if(guard != guard) {
      }

      int length = data.length - 2;
      byte[] plain = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         int value = data[index] & 255;
         int offset = index * 13 & 255;
         int mixed = value ^ offset;
         int keyIndex = index * 7 + 3 & 15;
         int keyByte = key[keyIndex] & 255;
         int xored = mixed ^ keyByte;
         int shiftIndex = index & 15;
         int shiftByte = key[shiftIndex] & 255;
         int result = xored - shiftByte & 255;
         plain[index] = (byte)result;
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         int product = checksum * 31;
         int current = plain[index] & 255;
         int sum = product + current;
         checksum = sum & '\uffff';
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(checksum != expected) {
         return "";
      } else {
         try {
            return new String(plain, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   @Override
   public void run() {
      if(guard != guard) {
      }

      try {
         SyncVector candidates = new SyncVector();
         // This is Unit's own slot array, so slots nulled below are gone for every other user of
         // it.
         Message[] slots = Unit.getInstance().activeSlots;

         for(int i = numbers[0]; i < slots.length; ++i) {
            if(slots[i] != null && slots[i].info.mapId == numbers[1]) {
               candidates.addElement(slots[i]);
            }
         }

         // The check comes before any slot is cleared, so returning here leaves the state
         // unchanged.
         if(candidates.size() < numbers[2]) {
            MainCanvas.showInfo(StringTable.tooFewUnits);
            return;
         }

         // Only numbers[2] entries get filled; any further entries stay null.
         Message[] members = new Message[numbers[3]];

         for(int i = numbers[0]; i < numbers[2]; ++i) {
            // The same tail position is read and then removed, so each pass takes a different
            // candidate.
            Message member = (Message)candidates.elementAt(candidates.size() - numbers[4]);
            members[i] = member;
            // The slot index comes from the member's rank, so rank must match the entry's position
            // in slots.
            slots[member.rank] = null;
            candidates.removeElementAt(candidates.size() - numbers[4]);
         }

         // World is updated before the packets go out, so its state is set even if sending throws.
         World.owner = this.unit;
         World.squadMembers = members;
         PacketSender.getInstance().sendItemAndList(this.unit, members);
         this.unit.phase = numbers[0];
         if(Unit.getInstance().targetUnit != null) {
            PacketSender.getInstance().sendStringInt(Unit.getInstance().targetUnit.displayName, numbers[0]);
         }

         // Holds this thread for two seconds after sending; an interrupt lands in the catch and
         // shows failText.
         Thread.sleep(2000L);
      } catch (Exception e) {
         MainCanvas.showInfo(failText);
      }

   }
}
