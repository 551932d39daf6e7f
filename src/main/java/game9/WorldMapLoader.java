/*
 * Reads a fixed-order binary stream from a PacketBuffer into static ObjectMaps keyed by the
 * decimal text of short ids. Each WorldMapLoader object is both a record, holding flags and a
 * children map, and a child point holding x and y. load clears most of the maps, then reads in
 * order: three sections sharing one count, a stepped flags-only section, three sections sharing a
 * second count, and finally jagged int tables. As in the other class, the static initializer
 * decodes a string into keyTable, which load uses for loop starts, the child-loop offset and the
 * table row count.
 */
package game9;

public final class WorldMapLoader {
   /**
    * Filled only by load. Each map is keyed by String.valueOf of a short id read from the stream.
    */
   public static ObjectMap mapBlockB;
   public static ObjectMap mapBlockC;
   public static ObjectMap mapBlockD;
   public static ObjectMap mapBlockE;
   public static ObjectMap mapBlockF;
   public static ObjectMap mapBlockG;
   private static ObjectMap mapBlockH;
   public static ObjectMap mapBlockJ;
   /**
    * Set only on child records. Top-level records keep the constructor's starting value.
    */
   public int x;
   public int y;
   /**
    * A signed short from the stream, sign-extended into an int.
    */
   public int flags;
   /**
    * Child points keyed by the decimal text of each child's short key.
    */
   public ObjectMap children;
   private static int[] keyTable;
   private static String encodedStrings;
   private static int guard;

   static {
      // initEncodedStrings must run before initKeyTable, which packs the string it produces.
      initEncodedStrings();
      initKeyTable();
      mapBlockB = new ObjectMap();
      mapBlockC = new ObjectMap();
      mapBlockD = new ObjectMap();
      mapBlockE = new ObjectMap();
      mapBlockF = new ObjectMap();
      mapBlockG = new ObjectMap();
      mapBlockH = new ObjectMap();
      mapBlockJ = new ObjectMap();
   }

   public WorldMapLoader() {
      this.x = keyTable[0];
      this.y = keyTable[0];
      this.children = new ObjectMap();
   }

   private static void initEncodedStrings() {
      if (guard != guard) {
      }

      while (true)  {
        byte[] data = new byte[]{};
        encodedStrings = decodeString(data);
        break;
     }
   }

   // Decodes an obfuscated byte array; yields an empty string when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if (guard != guard) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int pos = 0; pos < length; ++pos) {
         // Same byte transform and checksum layout as NavigationMenu.decodeNames, with this
         // method's own key array.
         decoded[pos] = (byte)(((data[pos] & 255) ^ pos * 13 & 255 ^ key[pos * 7 + 3 & 15] & 255) - (key[pos & 15] & 255));
      }

      int hash = 0;

      for(int pos = 0; pos < length; ++pos) {
         hash = hash * 31 + (decoded[pos] & 255) & '\uffff';
      }

      // Big-endian 16-bit checksum from the final two bytes, compared with the rolling hash below.
      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if (hash != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Packs every four characters of the decoded string into one int.
   private static void initKeyTable() {
      if (guard != guard) {
      }

      while (true)  {
         String source = encodedStrings;
         byte width = 4;
         int count = source.length() / width;
         keyTable = new int[count];

         for(int pos = 0; pos < count; ++pos) {
            // Four characters become one int, first character in the top byte.
            keyTable[pos] = source.charAt(pos * width) << 24 | source.charAt(pos * width + 1) << 16 | source.charAt(pos * width + 2) << 8 | source.charAt(pos * width + 3);
         }

         return;
      }
   }

   public static void load(PacketBuffer buffer) {
      if (guard != guard) {
      }

      while (true)  {
         try {
            // These seven maps are emptied before reading, so a new load does not merge with their
            // old contents.
            mapBlockD.map.clear();
            mapBlockB.map.clear();
            mapBlockC.map.clear();
            mapBlockG.map.clear();
            mapBlockE.map.clear();
            mapBlockF.map.clear();
            mapBlockJ.map.clear();
            // An unsigned byte (0 to 255) giving the record count shared by the three sections
            // that follow.
            int entryCount = buffer.getInput().readUnsignedByte();

            int i;
            byte childCount;
            short key;
            short flagValue;
            short childX;
            WorldMapLoader entry;
            for(i = keyTable[0]; i < entryCount; ++i) {
               // A signed byte, so a stored value above 127 reads as negative and the child loop
               // then does not run.
               childCount = buffer.getInput().readByte();
               key = buffer.getInput().readShort();
               flagValue = buffer.getInput().readShort();
               entry = new WorldMapLoader();
               entry.flags = flagValue;

               // Reads one (key, x, y) triple for each step of 3 below childCount minus the second
               // table value. For example, a bound of 7 runs j = 0, 3, 6 and reads three children.
               for(int j = keyTable[0]; j < childCount - keyTable[1]; j += 3) {
                  short childKey = buffer.getInput().readShort();
                  childX = buffer.getInput().readShort();
                  short childY = buffer.getInput().readShort();
                  WorldMapLoader child = new WorldMapLoader();
                  child.x = childX;
                  child.y = childY;
                  entry.children.put(String.valueOf(childKey), child);
               }

               // Section order fixes the map: the first block goes to mapBlockB, then mapBlockC,
               // then mapBlockD.
               mapBlockB.put(String.valueOf(key), entry);
            }

            for(i = keyTable[0]; i < entryCount; ++i) {
               childCount = buffer.getInput().readByte();
               key = buffer.getInput().readShort();
               flagValue = buffer.getInput().readShort();
               entry = new WorldMapLoader();
               entry.flags = flagValue;

               for(int j = keyTable[0]; j < childCount - keyTable[1]; j += 3) {
                  short childKey = buffer.getInput().readShort();
                  childX = buffer.getInput().readShort();
                  short childY = buffer.getInput().readShort();
                  WorldMapLoader child = new WorldMapLoader();
                  child.x = childX;
                  child.y = childY;
                  entry.children.put(String.valueOf(childKey), child);
               }

               mapBlockC.put(String.valueOf(key), entry);
            }

            for(i = keyTable[0]; i < entryCount; ++i) {
               childCount = buffer.getInput().readByte();
               key = buffer.getInput().readShort();
               flagValue = buffer.getInput().readShort();
               entry = new WorldMapLoader();
               entry.flags = flagValue;

               for(int j = keyTable[0]; j < childCount - keyTable[1]; j += 3) {
                  short childKey = buffer.getInput().readShort();
                  childX = buffer.getInput().readShort();
                  short childY = buffer.getInput().readShort();
                  WorldMapLoader child = new WorldMapLoader();
                  child.x = childX;
                  child.y = childY;
                  entry.children.put(String.valueOf(childKey), child);
               }

               mapBlockD.put(String.valueOf(key), entry);
            }

            int groupCount = buffer.getInput().readUnsignedByte();

            // The index advances by two, so groupCount 5 reads three (key, flags) pairs. These
            // records have no children.
            for(i = keyTable[0]; i < groupCount; i += 2) {
               key = buffer.getInput().readShort();
               flagValue = buffer.getInput().readShort();
               entry = new WorldMapLoader();
               entry.flags = flagValue;
               mapBlockH.put(String.valueOf(key), entry);
            }

            // A second unsigned count, shared by the three sections that fill mapBlockE, mapBlockF
            // and mapBlockG.
            groupCount = buffer.getInput().readUnsignedByte();

            for(i = keyTable[0]; i < groupCount; ++i) {
               childCount = buffer.getInput().readByte();
               key = buffer.getInput().readShort();
               flagValue = buffer.getInput().readShort();
               entry = new WorldMapLoader();
               entry.flags = flagValue;

               for(int j = keyTable[0]; j < childCount - keyTable[1]; j += 3) {
                  short childKey = buffer.getInput().readShort();
                  childX = buffer.getInput().readShort();
                  short childY = buffer.getInput().readShort();
                  WorldMapLoader child = new WorldMapLoader();
                  child.x = childX;
                  child.y = childY;
                  entry.children.put(String.valueOf(childKey), child);
               }

               mapBlockE.put(String.valueOf(key), entry);
            }

            for(i = keyTable[0]; i < groupCount; ++i) {
               childCount = buffer.getInput().readByte();
               key = buffer.getInput().readShort();
               flagValue = buffer.getInput().readShort();
               entry = new WorldMapLoader();
               entry.flags = flagValue;

               for(int j = keyTable[0]; j < childCount - keyTable[1]; j += 3) {
                  short childKey = buffer.getInput().readShort();
                  childX = buffer.getInput().readShort();
                  short childY = buffer.getInput().readShort();
                  WorldMapLoader child = new WorldMapLoader();
                  child.x = childX;
                  child.y = childY;
                  entry.children.put(String.valueOf(childKey), child);
               }

               mapBlockF.put(String.valueOf(key), entry);
            }

            for(i = keyTable[0]; i < groupCount; ++i) {
               childCount = buffer.getInput().readByte();
               key = buffer.getInput().readShort();
               flagValue = buffer.getInput().readShort();
               entry = new WorldMapLoader();
               entry.flags = flagValue;

               for(int j = keyTable[0]; j < childCount - keyTable[1]; j += 3) {
                  short childKey = buffer.getInput().readShort();
                  childX = buffer.getInput().readShort();
                  short childY = buffer.getInput().readShort();
                  WorldMapLoader child = new WorldMapLoader();
                  child.x = childX;
                  child.y = childY;
                  entry.children.put(String.valueOf(childKey), child);
               }

               mapBlockG.put(String.valueOf(key), entry);
            }

            // A signed byte. A value of zero or below skips the table section.
            byte tableCount = buffer.getInput().readByte();

            for(i = keyTable[0]; i < tableCount; ++i) {
               key = buffer.getInput().readShort();
               // Every table has the same number of rows, taken from the third table value. Each
               // row gives its own length byte and then that many shorts.
               int[][] table = new int[keyTable[2]][];

               for(int row = keyTable[0]; row < keyTable[2]; ++row) {
                  byte rowLength = buffer.getInput().readByte();
                  table[row] = new int[rowLength];

                  for(int col = keyTable[0]; col < rowLength; ++col) {
                     table[row][col] = buffer.getInput().readShort();
                  }
               }

               // The jagged int array is stored under the key as a plain value, unlike the record
               // maps above.
               mapBlockJ.put(String.valueOf(key), table);
            }
         } catch (Exception e) {
         }

         // Reached whether or not reading failed. An exception partway through leaves the maps
         // holding whatever had been read, and the caller gets no signal.
         return;
      }
   }
}
