/*
 * Parses a binary level description from a PacketBuffer into static lookup maps: six groups of
 * regions with positioned children, a marker map and a table of short-valued grids. load clears
 * and refills the shared maps in a fixed read order, so every field must appear in the stream in
 * exactly that order. Each parsed record is a LevelData instance: regions carry a category and a
 * children map, and children carry posX/posY. The static initializer must finish building intTable
 * before any constructor or load runs, because both use its entries as start values and loop
 * bounds.
 */
package game16;

public final class LevelData {
   /**
    * Per-instance map from the decimal string of a child key to a child LevelData whose posX and
    * posY hold the coordinates read for it.
    */
   public ValueMap children = new ValueMap();
   /**
    * The region maps are static and shared by every caller, and each call to load empties and
    * refills them.
    */
   public static ValueMap mainRegions;
   public static ValueMap sideRegions;
   public int category;
   public static ValueMap bonusRegions;
   public static ValueMap hiddenRegions;
   public static ValueMap rareRegions;
   public static ValueMap specialRegions;
   /**
    * load adds entries to markers but never clears it, so entries from earlier loads stay unless a
    * later load reuses their keys.
    */
   private static ValueMap markers;
   public int posY;
   /**
    * Maps the decimal string of a grid key to an int[][] whose row count is intTable[2] and whose
    * rows each have their own length.
    */
   public static ValueMap gridTable;
   public int posX;
   private static String stringTable;
   /**
    * Built from stringTable by initTable, then read as loop start values, bounds and default
    * coordinates throughout this class.
    */
   private static int[] intTable;
   private static int opGuard;

   private static void initStringTable() {
      if (opGuard != opGuard) {
      }

      stringTable = decodeString(new byte[]{});
   }

   // XOR-decodes the payload; the last two bytes hold a checksum of the decoded text
   private static String decodeString(byte[] data) {
      if (opGuard != opGuard) {
      }

      // The two trailing bytes are the checksum, so they are excluded from the decoded length.
      int length = (0 ^ data.length) - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for (int i = 0; i < length; i++) {
         // Each output byte XORs the input byte with (i*13)&0xFF and with key[(i*7+3)&15], then
         // subtracts key[i&15] modulo 256; for i = 1 the key indices used are 10 and 1.
         decoded[i] = (byte)(
            ((int)data[i] & 0xFF ^ ((i * 13) & 0xFF) ^ (int)key[i * 7 + 3 & 15] & 0xFF) - ((int)key[i & 15] & 0xFF) & 0xFF
         );
      }

      int checksum = 0;

      for (int i = 0; i < length; i++) {
         // A 16-bit rolling hash: decoded bytes 1 and 2 give 0*31+1 = 1, then 1*31+2 = 33, so the
         // trailing bytes would have to be 0x00 and 0x21.
         checksum = checksum * 31 + ((int)decoded[i] & 0xFF) & 65535;
      }

      // The stored checksum is read big-endian from the last two bytes, and any mismatch yields an
      // empty string instead of the text.
      if (checksum != (((int)data[length] & 0xFF) << 8 | (int)data[length + 1] & 0xFF)) {
         return "";
      } else {
         try {
            // If UTF-8 decoding throws, the method also returns an empty string.
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // packs every four characters of the string table into one int
   private static void initTable() {
      if (opGuard != opGuard) {
      }

      String source = stringTable;
      // Any one to three leftover characters are ignored; a ten-character source yields two ints.
      int count = source.length() / 4;
      intTable = new int[count];

      for (int i = 0; i < count; i++) {
         // Big-endian packing by char code: codes 0, 0, 1, 2 give 1<<8 | 2 = 258.
         intTable[i] = source.charAt(i * 4) << 24
            | source.charAt(i * 4 + 1) << 16
            | source.charAt(i * 4 + 2) << 8
            | source.charAt(i * 4 + 3);
      }
   }

   public LevelData() {
      // Every new record starts with both coordinates set to intTable[0]; load then overwrites
      // them for children only.
      this.posX = intTable[0];
      this.posY = intTable[0];
   }

   static {
      // initTable reads stringTable, so the string table must be decoded first or initTable would
      // read null.
      initStringTable();
      initTable();
      mainRegions = new ValueMap();
      sideRegions = new ValueMap();
      bonusRegions = new ValueMap();
      hiddenRegions = new ValueMap();
      rareRegions = new ValueMap();
      specialRegions = new ValueMap();
      markers = new ValueMap();
      gridTable = new ValueMap();
   }

   /**
    * Any exception, including running out of input mid-record, is swallowed, leaving the maps
    * holding whatever had been stored up to that point.
    */
   public static void load(PacketBuffer buffer) {
      if (opGuard != opGuard) {
      }

      try {
         // Only the six region maps and gridTable are emptied here, not markers.
         bonusRegions.map.clear();
         mainRegions.map.clear();
         sideRegions.map.clear();
         specialRegions.map.clear();
         hiddenRegions.map.clear();
         rareRegions.map.clear();
         gridTable.map.clear();
         // Unsigned byte, so 0 to 255; this one count governs all three of the main, side and
         // bonus groups.
         int count = buffer.getInput().readUnsignedByte();

         for (int i = intTable[0]; i < count; i++) {
            // A signed byte, so a length of 128 or more reads as negative and the child loop then
            // runs zero times.
            byte length = buffer.getInput().readByte();
            short key = buffer.getInput().readShort();
            short category = buffer.getInput().readShort();
            LevelData region = new LevelData();
            region.category = category;

            // Each pass reads one key/x/y triple of shorts and advances j by three, so length
            // counts shorts rather than children.
            for (int j = intTable[0]; j < length - intTable[1]; j += 3) {
               short childKey = buffer.getInput().readShort();
               short x = buffer.getInput().readShort();
               short y = buffer.getInput().readShort();
               LevelData child = new LevelData();
               child.posX = x;
               child.posY = y;
               // Keys are stored as strings of the signed short, so a raw 0xFFFF becomes "-1".
               region.children.put(String.valueOf(childKey), child);
            }

            mainRegions.put(String.valueOf(key), region);
         }

         // Same record layout as the main group, repeated count times and stored under
         // sideRegions.
         for (int i = intTable[0]; i < count; i++) {
            byte length = buffer.getInput().readByte();
            short key = buffer.getInput().readShort();
            short category = buffer.getInput().readShort();
            LevelData region = new LevelData();
            region.category = category;

            for (int j = intTable[0]; j < length - intTable[1]; j += 3) {
               short childKey = buffer.getInput().readShort();
               short x = buffer.getInput().readShort();
               short y = buffer.getInput().readShort();
               LevelData child = new LevelData();
               child.posX = x;
               child.posY = y;
               region.children.put(String.valueOf(childKey), child);
            }

            sideRegions.put(String.valueOf(key), region);
         }

         // The third group with the same layout, stored in bonusRegions.
         for (int i = intTable[0]; i < count; i++) {
            byte length = buffer.getInput().readByte();
            short key = buffer.getInput().readShort();
            short category = buffer.getInput().readShort();
            LevelData region = new LevelData();
            region.category = category;

            for (int j = intTable[0]; j < length - intTable[1]; j += 3) {
               short childKey = buffer.getInput().readShort();
               short x = buffer.getInput().readShort();
               short y = buffer.getInput().readShort();
               LevelData child = new LevelData();
               child.posX = x;
               child.posY = y;
               region.children.put(String.valueOf(childKey), child);
            }

            bonusRegions.put(String.valueOf(key), region);
         }

         // A fresh unsigned-byte count that applies only to the marker loop.
         count = buffer.getInput().readUnsignedByte();

         // i advances by two per pair read, so count is consumed in steps of two for each
         // key/category pair.
         for (int i = intTable[0]; i < count; i += 2) {
            short key = buffer.getInput().readShort();
            short category = buffer.getInput().readShort();
            LevelData marker = new LevelData();
            marker.category = category;
            markers.put(String.valueOf(key), marker);
         }

         // This count is reused for the hidden, rare and special groups that follow.
         count = buffer.getInput().readUnsignedByte();

         for (int i = intTable[0]; i < count; i++) {
            byte length = buffer.getInput().readByte();
            short key = buffer.getInput().readShort();
            short category = buffer.getInput().readShort();
            LevelData region = new LevelData();
            region.category = category;

            for (int j = intTable[0]; j < length - intTable[1]; j += 3) {
               short childKey = buffer.getInput().readShort();
               short x = buffer.getInput().readShort();
               short y = buffer.getInput().readShort();
               LevelData child = new LevelData();
               child.posX = x;
               child.posY = y;
               region.children.put(String.valueOf(childKey), child);
            }

            hiddenRegions.put(String.valueOf(key), region);
         }

         for (int i = intTable[0]; i < count; i++) {
            byte length = buffer.getInput().readByte();
            short key = buffer.getInput().readShort();
            short category = buffer.getInput().readShort();
            LevelData region = new LevelData();
            region.category = category;

            for (int j = intTable[0]; j < length - intTable[1]; j += 3) {
               short childKey = buffer.getInput().readShort();
               short x = buffer.getInput().readShort();
               short y = buffer.getInput().readShort();
               LevelData child = new LevelData();
               child.posX = x;
               child.posY = y;
               region.children.put(String.valueOf(childKey), child);
            }

            rareRegions.put(String.valueOf(key), region);
         }

         for (int i = intTable[0]; i < count; i++) {
            byte length = buffer.getInput().readByte();
            short key = buffer.getInput().readShort();
            short category = buffer.getInput().readShort();
            LevelData region = new LevelData();
            region.category = category;

            for (int j = intTable[0]; j < length - intTable[1]; j += 3) {
               short childKey = buffer.getInput().readShort();
               short x = buffer.getInput().readShort();
               short y = buffer.getInput().readShort();
               LevelData child = new LevelData();
               child.posX = x;
               child.posY = y;
               region.children.put(String.valueOf(childKey), child);
            }

            specialRegions.put(String.valueOf(key), region);
         }

         // Signed byte, so a value of 128 or more reads as negative and no grids are parsed.
         byte gridCount = buffer.getInput().readByte();

         for (int i = intTable[0]; i < gridCount; i++) {
            short key = buffer.getInput().readShort();
            // Every grid has the same number of rows, intTable[2], while each row's length comes
            // from the stream.
            int[][] rows = new int[intTable[2]][];

            for (int j = intTable[0]; j < intTable[2]; j++) {
               byte rowLength = buffer.getInput().readByte();
               rows[j] = new int[rowLength];

               for (int k = intTable[0]; k < rowLength; k++) {
                  // Each short is sign-extended into the int array.
                  rows[j][k] = buffer.getInput().readShort();
               }
            }

            gridTable.put(String.valueOf(key), rows);
         }
      } catch (Exception e) {
      }
   }
}
