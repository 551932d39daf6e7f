/*
 * Stores a sprite's kind, current and origin positions, a per-axis step and a phase, tied to an
 * ItemDef looked up through ItemRegistry. One constructor places the sprite at originX with a step
 * derived from the horizontal distance from startX; the other places it at its origin. setPosition
 * later moves it and recomputes both steps from the origin. The static block decodes the table
 * source before unpacking intTable, which the field initializer and the constructors read.
 */
package game15;

public final class Sprite2 {
   public int kind;
   public int x;
   public int y;
   public byte phase;
   public int originX;
   public int originY;
   private static String intTableSource;
   private static int opaqueCounter;
   public int deltaY;
   public ItemDef terrain;
   public int deltaX;
   public TimedImageEntry image;
   public long time;
   public boolean flag = intTable[0] != 0;
   private static int[] intTable;

   static {
      initStrings();
      initIntTable();
   }

   /**
    * Note the parameter order: originY comes before originX, and x starts at originX rather than
    * startX. Subtraction binds tighter than the shift, so deltaX is (originX - startX) shifted
    * right by entry 1, while deltaY is entry 2 directly, and phase stays 0.
    */
   public Sprite2(short kind, short itemId, int startX, int originY, int originX, int y) {
      this.time = 0L;
      this.kind = kind;
      this.terrain = ItemRegistry.getItem(itemId);
      this.originX = originX;
      this.originY = originY;
      this.x = this.originX;
      this.y = y;
      this.deltaX = originX - startX >> intTable[1];
      this.deltaY = intTable[2];
   }

   /**
    * Position and origin are the same point; the deltas keep their default of 0 and phase is set
    * from entry 3.
    */
   public Sprite2(short kind, short itemId, int x, int y) {
      this.time = 0L;
      this.kind = kind;
      this.terrain = ItemRegistry.getItem(itemId);
      this.x = x;
      this.originX = x;
      this.y = y;
      this.originY = y;
      this.phase = (byte)intTable[3];
   }

   public final void setPosition(int newX, int newY) {
      if(opaqueCounter != opaqueCounter) {
      }

      this.x = newX;
      this.y = newY;
      // Steps are measured from the origin, not from the previous position. The arithmetic shift
      // keeps the sign, so negative offsets round toward negative infinity.
      this.deltaX = this.x - this.originX >> intTable[1];
      this.deltaY = this.y - this.originY >> intTable[1];
      this.phase = (byte)intTable[1];
   }

   // Unpacks four chars of the source string into each table entry.
   private static void initIntTable() {
      if(opaqueCounter != opaqueCounter) {
      }

      String source = intTableSource;
      int length = source.length() / 4;
      intTable = new int[length];

      for(int i = 0; i < length; ++i) {
         // Uses the same big-endian packing as MessageItem: the first char of each group lands in
         // the top byte.
         intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   // Returns an empty string when the trailing checksum does not match.
   private static String decodeString(byte[] encoded) {
      if(opaqueCounter != opaqueCounter) {
      }

      // Works the same way as the MessageItem routine: two trailing checksum bytes, key indices
      // masked to 0 to 15, and a 16-bit rolling hash.
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int i;
      for(i = 0; i < length; ++i) {
         decoded[i] = (byte)((encoded[i] & 255 ^ 255 & i * 13 ^ 255 & key[(i * 7 + 3 & 15)]) - (255 & key[(i & 15)]) & 255);
      }

      int checksum = 0;

      for(i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      if(checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initStrings() {
      if(opaqueCounter != opaqueCounter) {
      }

      // Only the table source is decoded here, and it must be set before initIntTable runs.
      intTableSource = decodeString(new byte[]{});
   }
}
