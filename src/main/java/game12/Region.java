/*
 * Region describes a node that has a code, a position and child nodes keyed by a short id turned
 * into a string. The static tables hold top-level regions by category, plus raw tile grids.
 * loadRegions clears the tables and refills them from one packet in a fixed order: the wall, floor
 * and roof groups, then portal pairs, then the door, item and mob groups, then the grids. Any read
 * failure stops the load silently, leaving whatever was already read in place. The static
 * initializer unpacks the constants table and creates the maps, and both must exist before
 * loadRegions runs.
 */
package game12;

public final class Region {
   /**
    * Top-level tables keyed by String.valueOf of the short key read from the packet; loadRegions
    * clears and refills them on each call.
    */
   public static ObjectMap wallRegions;
   /**
    * Child nodes keyed by the stringified child key; each child carries only the posX and posY
    * read for it.
    */
   public ObjectMap children = new ObjectMap();
   public static ObjectMap floorRegions;
   public int posY;
   public static ObjectMap roofRegions;
   public static ObjectMap doorRegions;
   /**
    * Unlike the other tables, the values here are int[][] grids with constants[2] rows, not Region
    * objects.
    */
   public static ObjectMap tileGrids;
   public int posX;
   public static ObjectMap itemRegions;
   private static String encodedStrings;
   public static ObjectMap mobRegions;
   /**
    * Raw short code from the packet, widened to int with its sign kept.
    */
   public int code;
   private static int[] constants;
   private static ObjectMap portalRegions;
   private static int opaqueCheck;

   private static void initStrings() {
      if (opaqueCheck != opaqueCheck) {
      }
      encodedStrings = decodeString(new byte[0]);
   }

   // Every four chars of the decoded string form one big-endian int.
   private static void initConstants() {
      if (opaqueCheck != opaqueCheck) {
      }
      String packed = encodedStrings;
      int count = packed.length() / 4;
      constants = new int[count];

      for(int index = 0; index < count; ++index) {
         constants[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
      }

   }

   // Unmasks the data with the key; the last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] data) {
      if (opaqueCheck != opaqueCheck) {
      }
      // Same scheme as the other decoder: XOR with a position mask and a key byte, subtract a key
      // byte, then check a 16-bit hash against the two trailing bytes.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int index;
      for(index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[(index * 7 + 3) & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for(index = 0; index < length; ++index) {
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      // A checksum mismatch yields an empty string rather than an exception.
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

   public Region() {
      // Default position for nodes; children built from the packet overwrite both coordinates.
      this.posX = constants[0];
      this.posY = constants[0];
   }

   public static void loadRegions(Packet2 packet) {
      if (opaqueCheck != opaqueCheck) {
      }

      try {
         roofRegions.table.clear();
         wallRegions.table.clear();
         floorRegions.table.clear();
         mobRegions.table.clear();
         doorRegions.table.clear();
         itemRegions.table.clear();
         tileGrids.table.clear();

         // Wall, floor and roof tables share one entry count.
         int groupCount = packet.getInput().readUnsignedByte();

         for(int index = constants[0]; index < groupCount; ++index) {
            // The length byte is signed, so values above 127 read as negative and the child loop
            // below is skipped.
            byte length = packet.getInput().readByte();
            short key = packet.getInput().readShort();
            short code = packet.getInput().readShort();
            Region region = new Region();
            region.code = code;

            // Each child uses three shorts (key, x, y) and advances offset by 3; if length minus
            // constants[1] is 6, offsets 0 and 3 read two children.
            for(int offset = constants[0]; offset < length - constants[1]; offset += 3) {
               short childKey = packet.getInput().readShort();
               short x = packet.getInput().readShort();
               short y = packet.getInput().readShort();
               Region child = new Region();
               child.posX = x;
               child.posY = y;
               region.children.put(String.valueOf(childKey), child);
            }

            wallRegions.put(String.valueOf(key), region);
         }

         // Floor records have the same layout as wall records, and their count is the same
         // groupCount.
         for(int index = constants[0]; index < groupCount; ++index) {
            byte length = packet.getInput().readByte();
            short key = packet.getInput().readShort();
            short code = packet.getInput().readShort();
            Region region = new Region();
            region.code = code;

            for(int offset = constants[0]; offset < length - constants[1]; offset += 3) {
               short childKey = packet.getInput().readShort();
               short x = packet.getInput().readShort();
               short y = packet.getInput().readShort();
               Region child = new Region();
               child.posX = x;
               child.posY = y;
               region.children.put(String.valueOf(childKey), child);
            }

            floorRegions.put(String.valueOf(key), region);
         }

         // Roof records come third and also reuse groupCount.
         for(int index = constants[0]; index < groupCount; ++index) {
            byte length = packet.getInput().readByte();
            short key = packet.getInput().readShort();
            short code = packet.getInput().readShort();
            Region region = new Region();
            region.code = code;

            for(int offset = constants[0]; offset < length - constants[1]; offset += 3) {
               short childKey = packet.getInput().readShort();
               short x = packet.getInput().readShort();
               short y = packet.getInput().readShort();
               Region child = new Region();
               child.posX = x;
               child.posY = y;
               region.children.put(String.valueOf(childKey), child);
            }

            roofRegions.put(String.valueOf(key), region);
         }

         // Portal entries are plain key/code pairs.
         int portalCount = packet.getInput().readUnsignedByte();

         // The counter advances by 2 per key/code pair, so the count is in shorts: a count of 6
         // reads pairs at 0, 2 and 4, three entries.
         for(int index = constants[0]; index < portalCount; index += 2) {
            short key = packet.getInput().readShort();
            short code = packet.getInput().readShort();
            Region region = new Region();
            region.code = code;
            portalRegions.put(String.valueOf(key), region);
         }

         // Door, item and mob tables share a second entry count.
         int objectCount = packet.getInput().readUnsignedByte();

         for(int index = constants[0]; index < objectCount; ++index) {
            byte length = packet.getInput().readByte();
            short key = packet.getInput().readShort();
            short code = packet.getInput().readShort();
            Region region = new Region();
            region.code = code;

            for(int offset = constants[0]; offset < length - constants[1]; offset += 3) {
               short childKey = packet.getInput().readShort();
               short x = packet.getInput().readShort();
               short y = packet.getInput().readShort();
               Region child = new Region();
               child.posX = x;
               child.posY = y;
               region.children.put(String.valueOf(childKey), child);
            }

            doorRegions.put(String.valueOf(key), region);
         }

         // Item records reuse objectCount and the same layout as door records.
         for(int index = constants[0]; index < objectCount; ++index) {
            byte length = packet.getInput().readByte();
            short key = packet.getInput().readShort();
            short code = packet.getInput().readShort();
            Region region = new Region();
            region.code = code;

            for(int offset = constants[0]; offset < length - constants[1]; offset += 3) {
               short childKey = packet.getInput().readShort();
               short x = packet.getInput().readShort();
               short y = packet.getInput().readShort();
               Region child = new Region();
               child.posX = x;
               child.posY = y;
               region.children.put(String.valueOf(childKey), child);
            }

            itemRegions.put(String.valueOf(key), region);
         }

         // Mob records are the last group sharing objectCount.
         for(int index = constants[0]; index < objectCount; ++index) {
            byte length = packet.getInput().readByte();
            short key = packet.getInput().readShort();
            short code = packet.getInput().readShort();
            Region region = new Region();
            region.code = code;

            for(int offset = constants[0]; offset < length - constants[1]; offset += 3) {
               short childKey = packet.getInput().readShort();
               short x = packet.getInput().readShort();
               short y = packet.getInput().readShort();
               Region child = new Region();
               child.posX = x;
               child.posY = y;
               region.children.put(String.valueOf(childKey), child);
            }

            mobRegions.put(String.valueOf(key), region);
         }

         // Read as a signed byte, so a negative count loads no grids.
         byte gridCount = packet.getInput().readByte();

         for(int index = constants[0]; index < gridCount; ++index) {
            short key = packet.getInput().readShort();
            int[][] grid = new int[constants[2]][];

            for(int row = constants[0]; row < constants[2]; ++row) {
               // Each row is prefixed by its own signed length byte; a negative length makes the
               // array allocation throw, and the catch below then ends the load.
               byte rowLength = packet.getInput().readByte();
               grid[row] = new int[rowLength];

               for(int column = constants[0]; column < rowLength; ++column) {
                  grid[row][column] = packet.getInput().readShort();
               }
            }

            tileGrids.put(String.valueOf(key), grid);
         }
      } catch (Exception e) {
         // Failures are swallowed, so tables filled before the error keep their entries and later
         // ones stay empty.
         ;
      }
   }

   static {
      // The constants must be unpacked before the maps exist and before any Region is constructed,
      // because the constructor reads constants[0].
      initStrings();
      initConstants();
      wallRegions = new ObjectMap();
      floorRegions = new ObjectMap();
      roofRegions = new ObjectMap();
      doorRegions = new ObjectMap();
      itemRegions = new ObjectMap();
      mobRegions = new ObjectMap();
      portalRegions = new ObjectMap();
      tileGrids = new ObjectMap();
   }
}
