/*
 * Records that pair a label and numbers with a frame size taken from a static table, and
 * optionally a target unit resolved by id. The static initializer decodes an embedded byte array
 * into packedKeys and then unpacks that into sizeTable, so the table is filled before any
 * constructor or static method reads it. The static methods walk Assets.items from index
 * sizeTable[7] onward, casting each element to Item4, to clear or look up targets again.
 */
package app.strings;

public final class Item4 {
   private static int guardValue;
   public String label;
   public int hp;
   public int mode;
   public int id;
   public short frame;
   public Unit target;
   public boolean active;
   private static String packedKeys;
   private static int[] sizeTable;

   /**
    * frameType 0 to 6 picks the matching sizeTable entry, narrowed to short; any other value
    * leaves frame at 0. id, active and target keep their defaults.
    */
   public Item4(byte frameType, int hp, String label, int mode) {
      switch(frameType) {
      case 0:
         this.frame = (short)sizeTable[0];
         break;
      case 1:
         this.frame = (short)sizeTable[1];
         break;
      case 2:
         this.frame = (short)sizeTable[2];
         break;
      case 3:
         this.frame = (short)sizeTable[3];
         break;
      case 4:
         this.frame = (short)sizeTable[4];
         break;
      case 5:
         this.frame = (short)sizeTable[5];
         break;
      case 6:
         this.frame = (short)sizeTable[6];
      }

      this.label = label;
      this.hp = hp;
      this.mode = mode;
   }

   /**
    * The unit is taken directly from the local player when id equals its teamId; otherwise
    * Assets.findUnit(id) supplies it. hp and mode stay 0.
    */
   public Item4(int id, byte frameType, String label, boolean active) {
      this.id = id;
      this.active = active;
      switch(frameType) {
      case 0:
         this.frame = (short)sizeTable[0];
         break;
      case 1:
         this.frame = (short)sizeTable[1];
         break;
      case 2:
         this.frame = (short)sizeTable[2];
         break;
      case 3:
         this.frame = (short)sizeTable[3];
         break;
      case 4:
         this.frame = (short)sizeTable[4];
         break;
      case 5:
         this.frame = (short)sizeTable[5];
         break;
      case 6:
         this.frame = (short)sizeTable[6];
      }

      this.label = label;
      if (id == Unit.getLocalPlayer().teamId) {
         this.target = Unit.getLocalPlayer();
      } else {
         this.target = Assets.findUnit(id);
      }

   }

   /**
    * Only the first matching item from sizeTable[7] on loses its target; the early return leaves
    * later items with the same id as they were, and nothing changes when none match.
    */
   public static void clearTargetFor(int id) {
      if (guardValue != guardValue) {
         guardValue = guardValue;
      }

      for(int index = sizeTable[7]; index < Assets.items.size(); ++index) {
         Item4 item;
         if ((item = (Item4)Assets.items.elementAt(index)).id == id) {
            item.target = null;
            return;
         }
      }

   }

   // The last two bytes hold a checksum; a mismatch yields an empty string.
   private static String decodeString(byte[] data) {
      if (guardValue != guardValue) {
         guardValue = guardValue;
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         // Each byte is XORed with index*13 and one key byte, then a second key byte is
         // subtracted, all masked to eight bits.
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int pos = 0; pos < length; ++pos) {
         // A rolling hash kept to 16 bits: decoded bytes 65 and 66 give 65, then 65*31+66 = 2081.
         checksum = checksum * 31 + (decoded[pos] & 255) & '\uffff';
      }

      // Read big-endian, so stored bytes 8 and 33 give 8*256+33 = 2081, matching the example
      // above.
      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if (checksum != expected) {
         return "";
      } else {
         try {
            // Any exception from decoding also yields an empty string, so callers get one result
            // for both kinds of failure.
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initPackedKeys() {
      if (guardValue != guardValue) {
         guardValue = guardValue;
      }

      packedKeys = decodeString(new byte[0]);
   }

   // Every four chars of the decoded string form one int of the table.
   private static void unpackTable() {
      if (guardValue != guardValue) {
         guardValue = guardValue;
      }

      String packed = packedKeys;
      // Chars beyond a multiple of four are ignored, and fewer than four chars give an empty
      // table.
      int count = packed.length() / 4;
      sizeTable = new int[count];

      for(int index = 0; index < count; ++index) {
         // The first char lands in the highest byte: chars 0, 0, 1, 2 give 1*256+2 = 258.
         sizeTable[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
      }

   }

   public static void refreshTargets() {
      if (guardValue != guardValue) {
         guardValue = guardValue;
      }

      // Items whose id equals the local player's teamId are skipped, so the target set at
      // construction is kept; every other item is looked up again.
      for(int index = sizeTable[7]; index < Assets.items.size(); ++index) {
         Item4 item;
         if ((item = (Item4)Assets.items.elementAt(index)).id != Unit.getLocalPlayer().teamId) {
            item.target = Assets.findUnit(item.id);
         }
      }

   }

   static {
      // packedKeys must be set before unpackTable reads it, and sizeTable must exist before
      // anything indexes it.
      initPackedKeys();
      unpackTable();
   }
}
