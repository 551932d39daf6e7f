/*
 * Builds an in-memory level model from one binary stream read in a fixed order. The static block
 * decodes numberText and unpacks it into numbers, which field initializers and load both index, so
 * it must finish before any instance exists. load clears the static maps and then fills primary,
 * secondary and tertiary from one shared count, hiddenLayer from its own count, special, item and
 * object from a second shared count, and spawnLayer from a third. LevelLoader objects serve both
 * as groups (levelId plus a byName map of points) and as points (x, y). Any exception ends the
 * load silently, leaving maps cleared and partly refilled.
 */
package game17;

public final class LevelLoader {
   /**
    * Per-group map from a point id, as a decimal string of the short read, to a point LevelLoader
    * holding x and y.
    */
   public ObjectMap byName  = new ObjectMap();
   public  int x                   = numbers[0];
   public  int y                   = numbers[0];
   public  int levelId;
   private static int     opCheck;
   private static String  numberText;
   private static int[]   numbers;
   public  static ObjectMap primaryLayer   = new ObjectMap();
   public  static ObjectMap secondaryLayer = new ObjectMap();
   public  static ObjectMap tertiaryLayer  = new ObjectMap();
   public  static ObjectMap specialLayer   = new ObjectMap();
   public  static ObjectMap itemLayer      = new ObjectMap();
   public  static ObjectMap objectLayer    = new ObjectMap();
   private static ObjectMap hiddenLayer    = new ObjectMap();
   public  static ObjectMap spawnLayer     = new ObjectMap();

   static {
      initStrings();
      initNumbers();
   }

   public static void load(DataPacket dataPacket) {
      // An int never differs from itself, so this guard never returns; the same holds for each
      // copy below.
      if(opCheck != opCheck) {
         return;
      }

      try {
         // hiddenLayer is not among the maps cleared here, so its entries persist across calls to
         // load.
         tertiaryLayer.object.clear();
         primaryLayer.object.clear();
         secondaryLayer.object.clear();
         objectLayer.object.clear();
         specialLayer.object.clear();
         itemLayer.object.clear();
         spawnLayer.object.clear();
         // Read as an unsigned byte (0 to 255) and reused as the group count for all three of the
         // following passes, so the stream must hold three blocks of this size.
         int layerCount = dataPacket.getInput().readUnsignedByte();

         int entry;
         for(entry = numbers[0]; entry < layerCount; ++entry) {
            // Signed byte: a negative value makes the inner loop run zero times rather than throw.
            int pointCount = dataPacket.getInput().readByte();
            short terrainLayerCode = dataPacket.getInput().readShort();
            short terrainLayerLevel = dataPacket.getInput().readShort();
            LevelLoader terrainLayer = new LevelLoader();
            terrainLayer.levelId = terrainLayerLevel;

            // The loop advances by 3 for each triple of shorts read, so pointCount counts shorts,
            // not points; a bound that exceeds the start by 6 gives offsets start and start+3, two
            // points.
            for(int index = numbers[0]; index < pointCount - numbers[1]; index += 3) {
               short spawnId = dataPacket.getInput().readShort();
               short spawnX = dataPacket.getInput().readShort();
               short spawnY = dataPacket.getInput().readShort();
               LevelLoader spawn = new LevelLoader();
               spawn.x = spawnX;
               spawn.y = spawnY;
               // Keys are decimal strings of the short, so a negative id such as -5 becomes "-5".
               terrainLayer.byName.put(String.valueOf(spawnId), spawn);
            }

            primaryLayer.put(String.valueOf(terrainLayerCode), terrainLayer);
         }

         // Same record layout as the pass above; only the destination map differs.
         for(entry = numbers[0]; entry < layerCount; ++entry) {
            int pointCount = dataPacket.getInput().readByte();
            short terrainLayerCode = dataPacket.getInput().readShort();
            short terrainLayerLevel = dataPacket.getInput().readShort();
            LevelLoader terrainLayer = new LevelLoader();
            terrainLayer.levelId = terrainLayerLevel;

            for(int index = numbers[0]; index < pointCount - numbers[1]; index += 3) {
               short spawnId = dataPacket.getInput().readShort();
               short spawnX = dataPacket.getInput().readShort();
               short spawnY = dataPacket.getInput().readShort();
               LevelLoader spawn = new LevelLoader();
               spawn.x = spawnX;
               spawn.y = spawnY;
               terrainLayer.byName.put(String.valueOf(spawnId), spawn);
            }

            secondaryLayer.put(String.valueOf(terrainLayerCode), terrainLayer);
         }

         // Third pass over the same layerCount; its groups go to tertiaryLayer.
         for(entry = numbers[0]; entry < layerCount; ++entry) {
            int pointCount = dataPacket.getInput().readByte();
            short terrainLayerCode = dataPacket.getInput().readShort();
            short terrainLayerLevel = dataPacket.getInput().readShort();
            LevelLoader terrainLayer = new LevelLoader();
            terrainLayer.levelId = terrainLayerLevel;

            for(int index = numbers[0]; index < pointCount - numbers[1]; index += 3) {
               short spawnId = dataPacket.getInput().readShort();
               short spawnX = dataPacket.getInput().readShort();
               short spawnY = dataPacket.getInput().readShort();
               LevelLoader spawn = new LevelLoader();
               spawn.x = spawnX;
               spawn.y = spawnY;
               terrainLayer.byName.put(String.valueOf(spawnId), spawn);
            }

            tertiaryLayer.put(String.valueOf(terrainLayerCode), terrainLayer);
         }

         // Each hidden entry is two shorts, an id and a value, and the loop below steps by 2, so
         // this count is in shorts.
         int hiddenCount = dataPacket.getInput().readUnsignedByte();

         for(entry = numbers[0]; entry < hiddenCount; entry += 2) {
            short spawnId = dataPacket.getInput().readShort();
            short spawnX = dataPacket.getInput().readShort();
            LevelLoader spawn = new LevelLoader();
            // The second short goes into levelId, not x, so hidden entries carry no coordinates.
            spawn.levelId = spawnX;
            hiddenLayer.put(String.valueOf(spawnId), spawn);
         }

         // Shared by the special, item and object passes, as layerCount is for the first three.
         int groupCount = dataPacket.getInput().readUnsignedByte();

         for(entry = numbers[0]; entry < groupCount; ++entry) {
            int pointCount = dataPacket.getInput().readByte();
            short terrainLayerCode = dataPacket.getInput().readShort();
            short terrainLayerLevel = dataPacket.getInput().readShort();
            LevelLoader terrainLayer = new LevelLoader();
            terrainLayer.levelId = terrainLayerLevel;

            for(int index = numbers[0]; index < pointCount - numbers[1]; index += 3) {
               short spawnId = dataPacket.getInput().readShort();
               short spawnX = dataPacket.getInput().readShort();
               short spawnY = dataPacket.getInput().readShort();
               LevelLoader spawn = new LevelLoader();
               spawn.x = spawnX;
               spawn.y = spawnY;
               terrainLayer.byName.put(String.valueOf(spawnId), spawn);
            }

            specialLayer.put(String.valueOf(terrainLayerCode), terrainLayer);
         }

         for(entry = numbers[0]; entry < groupCount; ++entry) {
            int pointCount = dataPacket.getInput().readByte();
            short terrainLayerCode = dataPacket.getInput().readShort();
            short terrainLayerLevel = dataPacket.getInput().readShort();
            LevelLoader terrainLayer = new LevelLoader();
            terrainLayer.levelId = terrainLayerLevel;

            for(int index = numbers[0]; index < pointCount - numbers[1]; index += 3) {
               short spawnId = dataPacket.getInput().readShort();
               short spawnX = dataPacket.getInput().readShort();
               short spawnY = dataPacket.getInput().readShort();
               LevelLoader spawn = new LevelLoader();
               spawn.x = spawnX;
               spawn.y = spawnY;
               terrainLayer.byName.put(String.valueOf(spawnId), spawn);
            }

            itemLayer.put(String.valueOf(terrainLayerCode), terrainLayer);
         }

         for(entry = numbers[0]; entry < groupCount; ++entry) {
            int pointCount = dataPacket.getInput().readByte();
            short terrainLayerCode = dataPacket.getInput().readShort();
            short terrainLayerLevel = dataPacket.getInput().readShort();
            LevelLoader terrainLayer = new LevelLoader();
            terrainLayer.levelId = terrainLayerLevel;

            for(int index = numbers[0]; index < pointCount - numbers[1]; index += 3) {
               short spawnId = dataPacket.getInput().readShort();
               short spawnX = dataPacket.getInput().readShort();
               short spawnY = dataPacket.getInput().readShort();
               LevelLoader spawn = new LevelLoader();
               spawn.x = spawnX;
               spawn.y = spawnY;
               terrainLayer.byName.put(String.valueOf(spawnId), spawn);
            }

            objectLayer.put(String.valueOf(terrainLayerCode), terrainLayer);
         }

         // Signed byte, unlike the unsigned counts above, so values above 127 read as negative and
         // skip the loop.
         int spawnGroupCount = dataPacket.getInput().readByte();

         for(entry = numbers[0]; entry < spawnGroupCount; ++entry) {
            short spawnKey = dataPacket.getInput().readShort();
            // Every spawn group has exactly numbers[2] rows, each with its own length read from
            // the stream.
            int[][] spawnState = new int[numbers[2]][];

            for(int index = numbers[0]; index < numbers[2]; ++index) {
               // A negative signed row length makes the array allocation below throw, which aborts
               // the rest of the load through the catch.
               int spawnCount = dataPacket.getInput().readByte();
               spawnState[index] = new int[spawnCount];

               for(int slot = numbers[0]; slot < spawnCount; ++slot) {
                  // readShort values are sign-extended into the int slots, so 0xFFFF is stored as
                  // -1.
                  spawnState[index][slot] = dataPacket.getInput().readShort();
               }
            }

            spawnLayer.put(String.valueOf(spawnKey), spawnState);
         }
      } catch (Exception e) {
      }

   }

   /**
    * Sets numberText, which initNumbers later unpacks.
    */
   private static void initStrings() {
      if(opCheck != opCheck) {
         return;
      }

      numberText = decodeString(new byte[0]);
   }

   // Unpacks four characters of numberText into each int of numbers.
   private static void initNumbers() {
      if(opCheck != opCheck) {
         return;
      }

      String text;
      // Integer division drops any trailing group of fewer than four characters, so a 10-character
      // text gives two ints.
      int count = (text = numberText).length() / 4;
      numbers    = new int[count];

      for(int index = 0; index < count; ++index) {
         // The four characters are packed big-endian, the first one becoming the top eight bits.
         numbers[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
      }

   }

   // Decodes an encoded UTF-8 string; the last two bytes hold a checksum, and "" is returned on mismatch.
   private static String decodeString(byte[] bytes) {
      if(opCheck != opCheck) {
         return "";
      }

      int payloadLength     = bytes.length - 2;
      byte[] decryptedBytes = new byte[payloadLength];
      byte[] key            = new byte[]{};

      for(int index = 0; index < payloadLength; ++index) {
         // Each output byte is the input byte XORed with (index*13)&255 and one key byte, and then
         // another key byte subtracted, all modulo 256.
         decryptedBytes[index] = (byte)((bytes[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int textChecksum = 0;

      for(int index = 0; index < payloadLength; ++index) {
         // A base-31 rolling hash kept to 16 bits; for payload bytes 65 and 66 it is 65, then
         // 65*31+66 = 2081, or 0x0821.
         textChecksum = textChecksum * 31 + (decryptedBytes[index] & 255) & '\uffff';
      }

      // The two trailer bytes are read big-endian, so a checksum of 2081 needs trailer bytes 0x08
      // and 0x21.
      if(textChecksum != ((bytes[payloadLength] & 255) << 8 | bytes[payloadLength + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decryptedBytes, 0, payloadLength, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

    public ObjectMap variants;
}
