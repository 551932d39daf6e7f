/*
 * Holds one entry with a kind, label, rank, count and a link to a Unit, and keeps that link in
 * step with the players on the Board. The static initializer first decodes packedString and then
 * unpacks it into intTable, so every constructor and static method can read the table. Both
 * constructors map a kind code of 0 to 6 onto a table value. The second constructor also resolves
 * the target. The static methods walk Board.entries from intTable[7] onward to clear or look up
 * targets again.
 */
package game10;

// Entry with a kind code and label, linked to a player by id
public final class Actor2 {
   private static int opaqueFlag = 0;
   private static String packedString;
   /**
    * Set only by the second constructor, nulled by clearTargetFor and reassigned by
    * refreshTargets.
    */
   public Unit target;
   public String label;
   public short kind;
   public int unitId;
   public boolean active;
   public int count;
   public int rank;
   private static int[] intTable;

   /**
    * Leaves unitId, active and target at their defaults. A code outside 0 to 6 matches no case, so
    * kind stays 0.
    */
   public Actor2(byte kindCode, int rank, String label, int count) {
      switch(kindCode) {
      case 0:
         // The cast keeps only the low 16 bits of the table value.
         this.kind = (short)intTable[0];
         break;
      case 1:
         this.kind = (short)intTable[1];
         break;
      case 2:
         this.kind = (short)intTable[2];
         break;
      case 3:
         this.kind = (short)intTable[3];
         break;
      case 4:
         this.kind = (short)intTable[4];
         break;
      case 5:
         this.kind = (short)intTable[5];
         break;
      case 6:
         this.kind = (short)intTable[6];
      }

      this.label = label;
      this.rank = rank;
      this.count = count;
   }

   public Actor2(int unitId, byte kindCode, String label, boolean active) {
      this.unitId = unitId;
      this.active = active;
      switch(kindCode) {
      case 0:
         this.kind = (short)intTable[0];
         break;
      case 1:
         this.kind = (short)intTable[1];
         break;
      case 2:
         this.kind = (short)intTable[2];
         break;
      case 3:
         this.kind = (short)intTable[3];
         break;
      case 4:
         this.kind = (short)intTable[4];
         break;
      case 5:
         this.kind = (short)intTable[5];
         break;
      case 6:
         this.kind = (short)intTable[6];
      }

      this.label = label;
      // An id equal to the current Unit's links to that instance directly; any other id goes
      // through Board.findPlayer.
      if(unitId == Unit.getInstance().unitId) {
         this.target = Unit.getInstance();
      } else {
         this.target = Board.findPlayer(unitId);
      }

   }

   // Clears the target of the first entry with the given id
   public static void clearTargetFor(int id) {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      // The scan starts at the table value, not at a fixed index.
      int index = intTable[7];

      while(true) {
         if(index < Board.entries.size()) {
            Actor2 entry;
            // Every element of Board.entries is cast to Actor2, so any other element type throws
            // ClassCastException.
            if(!((entry = (Actor2)Board.entries.elementAt(index)).unitId == id)) {
               ++index;
               continue;
            }

            // Only the first match is cleared before returning, so later entries with the same id
            // keep their target.
            entry.target = null;
         }

         return;
      }
   }

   // Decodes the bytes and checks them against the trailing two-byte checksum
   private static String decodeString(byte[] data) {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      // The last two bytes hold the checksum, so data needs at least two bytes.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      int checksum = 0;
      byte[] key = new byte[]{};

      int index;
      for(index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      for(index = 0; index < length; ++index) {
         // Rolling hash kept to 16 bits; for decoded bytes 1 and 2 it gives 1 * 31 + 2 = 33.
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      // The checksum is read big-endian from the final two bytes.
      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      // packedString must be set before initIntTable reads it, so this order matters.
      initPackedString();
      initIntTable();
   }

   private static void initPackedString() {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      packedString = decodeString(new byte[]{});
   }

   // Unpacks the decoded string into ints, four chars per value
   private static void initIntTable() {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      String source = packedString;
      // Leftover characters beyond a multiple of four are ignored; ten characters give two values.
      int count = source.length() / 4;
      intTable = new int[count];

      for(int index = 0; index < count; ++index) {
         // Each char is shifted into one byte slot; chars 0, 0, 1, 2 give 258.
         intTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   // Looks up the target again for every entry not linked to the current player
   public static void refreshTargets() {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      int index = intTable[7];

      while(true) {
         if(index >= Board.entries.size()) {
            return;
         }

         Actor2 entry = (Actor2)Board.entries.elementAt(index);
         // Entries linked to the current player keep their target; every other entry is looked up
         // again by unitId.
         if(!(entry.unitId == Unit.getInstance().unitId)) {
            entry.target = Board.findPlayer(entry.unitId);
         }

         ++index;
      }
   }
}
