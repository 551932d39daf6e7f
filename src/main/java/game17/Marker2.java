/*
 * Tracks a marker's tile, its current position and a fixed origin point, plus per-axis offsets
 * between the two. The tile is looked up from UnitRegistry by id, and the offsets and flags come
 * from the static intTable. The static block builds that table first, from text decoded by
 * decodeText, and every constructor and setPosition then reads it. The first constructor places
 * the marker at its origin and derives dx from a start point. setPosition later moves it and
 * recomputes both offsets from the unchanged origin.
 */
package game17;

public final class Marker2 {
   public int x;
   public int posX;
   public int posY;
   public Unit3 tile;
   public CachedImage renderer;
   public int originX;
   public int originY;
   public int dx;
   public int dy;
   public byte moveState;
   public boolean active;
   public long startTime;
   private static int[] intTable;
   private static String tableData;
   private static int guardFlag;

   static {
      // Order matters: initIntTable parses tableData, so initStrings must fill it first, and both
      // must finish before any constructor or setPosition indexes intTable.
      initStrings();
      initIntTable();
   }

   private static void initStrings() {
      if (guardFlag != guardFlag) {
      }

      tableData = decodeText(new byte[]{});
   }

   // Unpacks four chars per int into the constant table.
   private static void initIntTable() {
      if (guardFlag != guardFlag) {
      }

      String data = tableData;
      // Integer division drops any trailing chars past a multiple of four, e.g. 10 chars give 2
      // ints.
      int count = data.length() / 4;
      intTable = new int[count];

      for (int i = 0; i < count; i++) {
         // Four consecutive chars become one big-endian int, e.g. chars 0, 0, 1, 2 give 0x0102 =
         // 258.
         intTable[i] = data.charAt(i * 4) << 24
            | data.charAt(i * 4 + 1) << 16
            | data.charAt(i * 4 + 2) << 8
            | data.charAt(i * 4 + 3);
      }
   }

   /**
    * posX starts at originX, not startX; startX only feeds the horizontal offset.
    */
   public Marker2(short x, short tileId, int startX, int originY, int originX, int posY) {
      this.startTime = 0L;
      this.active = intTable[0] != 0;
      this.x = x;
      this.tile = UnitRegistry.get(tileId);
      this.originX = originX;
      this.originY = originY;
      this.posX = originX;
      this.posY = posY;
      // Arithmetic right shift divides by a power of two, rounding toward negative infinity, e.g.
      // -7 >> 1 is -4, so a start point right of the origin gives a negative dx.
      this.dx = originX - startX >> intTable[1];
      this.dy = intTable[2];
   }

   /**
    * Origin and position coincide here; dx and dy keep their default 0 and only moveState is taken
    * from the table.
    */
   public Marker2(short x, short tileId, int posX, int posY) {
      this.startTime = 0L;
      this.active = intTable[0] != 0;
      this.x = x;
      this.tile = UnitRegistry.get(tileId);
      this.originX = posX;
      this.posX = posX;
      this.originY = posY;
      this.posY = posY;
      this.moveState = (byte)intTable[3];
   }

   public final void setPosition(int posX, int posY) {
      if (guardFlag != guardFlag) {
      }

      this.posX = posX;
      this.posY = posY;
      // Offsets are measured from the origin set at construction, which is never updated here, so
      // repeated calls do not accumulate.
      this.dx = posX - this.originX >> intTable[1];
      this.dy = posY - this.originY >> intTable[1];
      this.moveState = (byte)intTable[1];
   }

   // Decodes an obfuscated string; the last two bytes hold a 16-bit checksum.
   private static String decodeText(byte[] data) {
      if (guardFlag != guardFlag) {
      }

      // The input must hold at least the two trailing checksum bytes; everything before them is
      // payload.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for (int i = 0; i < length; i++) {
         decoded[i] = (byte)(
            (data[i] & 255 ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 15] & 0xFF) - (key[i & 15] & 255) & 0xFF
         );
      }

      int checksum = 0;

      for (int i = 0; i < length; i++) {
         // Rolling hash kept to 16 bits, e.g. decoded bytes 1 and 2 give 1*31+2 = 33.
         checksum = (checksum * 31 + (decoded[i] & 255) & 65535);
      }

      // The stored checksum is big-endian, high byte first; a mismatch yields an empty string
      // instead of an exception.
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

    public boolean hidden;
}
