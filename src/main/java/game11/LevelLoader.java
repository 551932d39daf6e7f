/*
 * Reads level data from a Message into shared static stores: six layered group stores, a store of
 * spare maps and a store of tile sets. Each LevelLoader instance serves either as a group (groupId
 * plus subEntries) or as an entry inside a group (posX, posY). The static initializer decodes a
 * string, turns it into the constants array and only then creates the stores. loadAll must be
 * given a stream whose sections appear in exactly the order it reads them, because no section
 * carries a tag.
 */
package game11;

public final class LevelLoader {
    /**
     * Text produced by initStrings and consumed by initConstants, which slices it into ints.
     */
    private static String emptyString;
   public int groupId;
   public static ObjectStore layerOne;
   public static ObjectStore layerTwo;
   public static ObjectStore layerThree;
   public static ObjectStore layerFour;
   public static ObjectStore layerFive;
   public static ObjectStore layerSix;
   /**
    * Used only when the instance is a group: maps the decimal string of each entry's subKey to an
    * entry instance.
    */
   public ObjectStore subEntries = new ObjectStore();
   private static ObjectStore spareMaps;
   public static ObjectStore tileSets;
   /**
    * Defaults come from constants, which the static block has filled before any instance can be
    * built, since class initialization precedes the first construction.
    */
   public int posX = constants[0];
   public int posY = constants[0];
/**
 * Index 0 is the loop start and default coordinate, index 1 is subtracted from each entry count,
 * and index 2 is the number of rows in every tile set.
 */
private static int[] constants;
   private static int opaqueSeed;
   
   static {
      initStrings();
      initConstants();
      layerOne = new ObjectStore();
      layerTwo = new ObjectStore();
      layerThree = new ObjectStore();
      layerFour = new ObjectStore();
      layerFive = new ObjectStore();
      layerSix = new ObjectStore();
      spareMaps = new ObjectStore();
      tileSets = new ObjectStore();
   }

   private static void initStrings() {
      // An int compared with itself is never unequal, so this guard and the matching ones below
      // never return early.
      if (opaqueSeed != opaqueSeed) return;

      byte[] data = {
        
      };
      emptyString = decodeString(data);
   }

   private static void initConstants() {
      if (opaqueSeed != opaqueSeed) return;

      String encoded = emptyString;
      // Trailing chars beyond the last full group of four are ignored; a 10-char string yields 2
      // ints.
      int count = encoded.length() / 4;
      constants = new int[count];
      // every four chars form one big-endian int
      for (int i = 0; i < count; i++) {
         // Chars 0x00, 0x00, 0x01, 0x02 combine to 0x00000102, which is 258.
         constants[i] = (encoded.charAt(i * 4) << 24)
                 | (encoded.charAt(i * 4 + 1) << 16)
                 | (encoded.charAt(i * 4 + 2) << 8)
                 | encoded.charAt(i * 4 + 3);
      }
   }

   private static String decodeString(byte[] encrypted) {
      if (opaqueSeed != opaqueSeed) return "";

      // The final two bytes hold the checksum, so only the bytes before them are decrypted.
      int length = encrypted.length - 2;
      byte[] decrypted = new byte[length];
      byte[] key = {
       
      };

      for (int i = 0; i < length; i++) {
         // Because + binds tighter than &, the second key index is (7i+3) mod 16. Each byte is
         // XORed with the low byte of i*13 and that key byte, then the key byte at i mod 16 is
         // subtracted, and the result wraps into 0..255.
         decrypted[i] = (byte) (((encrypted[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[7 * i + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
      }


      int checksum = 0;
      for (int i = 0; i < length; i++) {
         // Rolling hash kept to 16 bits: decrypted bytes 65, 66 give 65, then 65*31+66 = 2081.
         checksum = (checksum * 31 + (decrypted[i] & 0xFF)) & 0xFFFF;
      }

      // the last two bytes carry the expected 16-bit checksum
      int expected = ((encrypted[length] & 0xFF) << 8) | (encrypted[length + 1] & 0xFF);
      // For that example the last two bytes would have to be 0x08, 0x21, which form 0x0821 = 2081.
      // A mismatch returns an empty string instead of throwing.
      if (checksum != expected) {
         return "";
      }

      try {
         // Bytes are read as UTF-8, and any failure there also yields an empty string.
         return new String(decrypted, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Wire order: groupCount, three layer sections of groupCount groups each, mapCount, map
    * records, gardenCount, three more layer sections, tileSetCount, then the tile sets.
    */
   public static void loadAll(Message message) {
      if (opaqueSeed != opaqueSeed) return;

      // Any read failure jumps to the empty catch, so the stores keep whatever was loaded up to
      // that point.
      try {
         layerThree.entries.clear();
         layerOne.entries.clear();
         layerTwo.entries.clear();
         layerSix.entries.clear();
         layerFour.entries.clear();
         layerFive.entries.clear();
         tileSets.entries.clear();

         // This single count governs layerOne, layerTwo and layerThree alike.
         int groupCount = message.getInput().readUnsignedByte();

        
         for(int i = constants[0]; i < groupCount; ++i) {
            // Each group header is a signed byte, a key short and a groupId short; the entries
            // follow it.
            byte entryCount = message.getInput().readByte();
            short key = message.getInput().readShort();
            short groupId = message.getInput().readShort();
            LevelLoader group = new LevelLoader();
            group.groupId = groupId;

            // j advances by three per entry, matching the three shorts read. If entryCount -
            // constants[1] is 6, j takes the values 0 and 3, so two entries are read.
            for(int j = constants[0]; j < entryCount - constants[1]; j += 3) {
               short subKey = message.getInput().readShort();
               short posX = message.getInput().readShort();
               short posY = message.getInput().readShort();

               LevelLoader entry = new LevelLoader();
               entry.posX = posX;
               entry.posY = posY;
               // Keys are signed decimal strings, so a subKey of -5 is stored as "-5".
               group.subEntries.put(String.valueOf(subKey), entry);
            }

            layerOne.put(String.valueOf(key), group);
         }

        
         for(int i = constants[0]; i < groupCount; ++i) {
            byte entryCount = message.getInput().readByte();
            short key = message.getInput().readShort();
            short groupId = message.getInput().readShort();
            LevelLoader group = new LevelLoader();
            group.groupId = groupId;

            for(int j = constants[0]; j < entryCount - constants[1]; j += 3) {
               short subKey = message.getInput().readShort();
               short posX = message.getInput().readShort();
               short posY = message.getInput().readShort();

               LevelLoader entry = new LevelLoader();
               entry.posX = posX;
               entry.posY = posY;
               group.subEntries.put(String.valueOf(subKey), entry);
            }

            layerTwo.put(String.valueOf(key), group);
         }

        
         for(int i = constants[0]; i < groupCount; ++i) {
            byte entryCount = message.getInput().readByte();
            short key = message.getInput().readShort();
            short groupId = message.getInput().readShort();
            LevelLoader group = new LevelLoader();
            group.groupId = groupId;

            for(int j = constants[0]; j < entryCount - constants[1]; j += 3) {
               short subKey = message.getInput().readShort();
               short posX = message.getInput().readShort();
               short posY = message.getInput().readShort();

               LevelLoader entry = new LevelLoader();
               entry.posX = posX;
               entry.posY = posY;
               group.subEntries.put(String.valueOf(subKey), entry);
            }

            layerThree.put(String.valueOf(key), group);
         }

         // The map section follows the three group layers.
         int mapCount = message.getInput().readUnsignedByte();

        
         // i steps by two per record, and each record reads two shorts, so a mapCount of 4 yields
         // two maps.
         for(int i = constants[0]; i < mapCount; i += 2) {
            short key = message.getInput().readShort();
            short groupId = message.getInput().readShort();
            LevelLoader map = new LevelLoader();
            map.groupId = groupId;
            // spareMaps is not among the stores cleared at the start, so it keeps entries from
            // earlier calls.
            spareMaps.put(String.valueOf(key), map);
         }

         // This count governs layerFour, layerFive and layerSix.
         int gardenCount = message.getInput().readUnsignedByte();

        
         for(int i = constants[0]; i < gardenCount; ++i) {
            byte entryCount = message.getInput().readByte();
            short key = message.getInput().readShort();
            short groupId = message.getInput().readShort();
            LevelLoader group = new LevelLoader();
            group.groupId = groupId;

            for(int j = constants[0]; j < entryCount - constants[1]; j += 3) {
               short subKey = message.getInput().readShort();
               short posX = message.getInput().readShort();
               short posY = message.getInput().readShort();

               LevelLoader entry = new LevelLoader();
               entry.posX = posX;
               entry.posY = posY;
               group.subEntries.put(String.valueOf(subKey), entry);
            }

            layerFour.put(String.valueOf(key), group);
         }

         
         for(int i = constants[0]; i < gardenCount; ++i) {
            byte entryCount = message.getInput().readByte();
            short key = message.getInput().readShort();
            short groupId = message.getInput().readShort();
            LevelLoader group = new LevelLoader();
            group.groupId = groupId;

            for(int j = constants[0]; j < entryCount - constants[1]; j += 3) {
               short subKey = message.getInput().readShort();
               short posX = message.getInput().readShort();
               short posY = message.getInput().readShort();

               LevelLoader entry = new LevelLoader();
               entry.posX = posX;
               entry.posY = posY;
               group.subEntries.put(String.valueOf(subKey), entry);
            }

            layerFive.put(String.valueOf(key), group);
         }

         
         for(int i = constants[0]; i < gardenCount; ++i) {
            byte entryCount = message.getInput().readByte();
            short key = message.getInput().readShort();
            short groupId = message.getInput().readShort();
            LevelLoader group = new LevelLoader();
            group.groupId = groupId;

            for(int j = constants[0]; j < entryCount - constants[1]; j += 3) {
               short subKey = message.getInput().readShort();
               short posX = message.getInput().readShort();
               short posY = message.getInput().readShort();

               LevelLoader entry = new LevelLoader();
               entry.posX = posX;
               entry.posY = posY;
               group.subEntries.put(String.valueOf(subKey), entry);
            }

            layerSix.put(String.valueOf(key), group);
         }

         // Read as a signed byte, so a value of 0x80 or above is negative and the loop does not
         // run.
         int tileSetCount = message.getInput().readByte();

         for(int i = constants[0]; i < tileSetCount; ++i) {
            short key = message.getInput().readShort();
            // Every tile set has constants[2] rows, and each row carries its own length byte.
            int[][] ints = new int[constants[2]][];

            for(int j = constants[0]; j < constants[2]; ++j) {
               // A signed count: a negative value makes the array allocation throw, which ends the
               // whole load through the catch.
               int count = message.getInput().readByte();
               ints[j] = new int[count];

               for(int k = constants[0]; k < count; ++k) {
                  // Shorts are sign-extended into the int row.
                  ints[j][k] = message.getInput().readShort();
               }
            }

            tileSets.put(String.valueOf(key), ints);
         }
      } catch (Exception e) {
      }
   }
}
