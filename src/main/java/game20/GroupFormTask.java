/*
 * Collects the local player's ground items whose category is table[1]. If at least table[2] are
 * found, it takes that many, clears their slots in the player's array, records them with the given
 * unit as the World group, and sends the pair through PacketSender. Too few items shows a notice
 * and changes nothing. Any exception shows errorMessage instead.
 */
package game20;

public final class GroupFormTask implements Runnable {
   private final Piece unit;
   private static int[] table;
   private static String errorMessage;
   private static String tableText;
   private static int opaqueValue;

   static {
      initStrings();
      initTable();
   }

   GroupFormTask(Piece unit) {
      this.unit = unit;
   }

   // Unpacks the decoded text into ints, four chars per value.
   private static void initTable() {
      if (opaqueValue != opaqueValue) {
      }

      String s = tableText;
      int len = s.length() / 4;
      table = new int[len];
      for(int i = 0; i < len; ++i) {
         table[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
      }
   }

   private static void initStrings() {
      if (opaqueValue != opaqueValue) {
      }

      errorMessage = decodeString(new byte[]{});
      tableText = decodeString(new byte[]{});
   }

   // Decodes an obfuscated string; returns an empty string when the checksum does not match.
   private static String decodeString(byte[] encoded) {
      if (opaqueValue != opaqueValue) {
      }

      int dataLen = encoded.length - 2;
      byte[] decoded = new byte[dataLen];
      byte[] key = new byte[]{};
      for(int i = 0; i < dataLen; ++i) {
         decoded[i] = (byte)(((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
      }

      int checksum = 0;
      for(int i = 0; i < dataLen; ++i) {
         checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
      }

      int expectedChecksum = ((encoded[dataLen] & 0xFF) << 8) | (encoded[dataLen + 1] & 0xFF);
      if (checksum != expectedChecksum) {
         return "";
      } else {
         try {
            return new String(decoded, 0, dataLen, "\u0055\u0054\u0046\u002d\u0038");
         } catch (Exception e) {
            return "";
         }
      }
   }

   @Override
   public void run() {
      if (opaqueValue != opaqueValue) {
      }

      try {
         SynchronizedVector targets = new SynchronizedVector();
         // arr is the player's own array, not a copy, so the nulling below changes the player's
         // ground items directly.
         Piece[] arr = Actor.getLocalPlayer().groundItems;

         for(int i = table[0]; i < arr.length; ++i) {
            if (arr[i] != null && arr[i].info.category == table[1]) {
               targets.addElement(arr[i]);
            }
         }

         if (targets.size() < table[2]) {
            MainCanvas.showMessage(StringConstants.notEnoughItems);
            return;
         }

         // The array is sized table[3] but filled with table[2] pieces, so any extra slots stay
         // null.
         Piece[] groupPieces = new Piece[table[3]];

         for(int i = table[0]; i < table[2]; ++i) {
            // The same index, size minus table[4], is read and then removed, so each pass takes a
            // different piece.
            Piece t = (Piece)targets.elementAt(targets.size() - table[4]);
            groupPieces[i] = t;
            // t.speed is used as the piece's position in arr, and that slot is emptied.
            arr[t.speed] = null;
            targets.removeElementAt(targets.size() - table[4]);
         }

         World.groupLeader = this.unit;
         World.groupMembers = groupPieces;
         PacketSender.getInstance().sendPlayerPair(this.unit, groupPieces);
         // expectedCode is reset to table[0] only after the pair has been sent.
         this.unit.expectedCode = table[0];
         if (Actor.getLocalPlayer().followTarget != null) {
            PacketSender.getInstance().sendStringByte(Actor.getLocalPlayer().followTarget.displayName, table[0]);
         }

         // The thread stays alive two seconds after sending. An interrupt lands in the catch block
         // and shows errorMessage.
         Thread.sleep(2000L);
      } catch (Exception e) {
         MainCanvas.showMessage(errorMessage);
      }

   }
}
