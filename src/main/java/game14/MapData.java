/*
 * Parses a sequential binary map description from a PacketBuffer into static ObjectMap tables,
 * each keyed by the decimal string of a short. A MapData instance serves either as a grouped
 * record (group plus a cells map) or as a single cell (posX, posY). The static initializer must
 * decode encodedText and unpack it into numbers first, because the constructor and every loop
 * bound in load read numbers. load then clears rooms, items, npcs, chests, doors, signs and tiles,
 * and fills the tables in the fixed order the stream is read.
 */
package game14;

public final class MapData {
   /**
    * Per-record map from a cell key string to a MapData holding that cell's position; every
    * constructor call creates it empty.
    */
   public ObjectMap cells;
   public static ObjectMap chests;
   public static ObjectMap doors;
   public static ObjectMap items;
   private static String encodedText;
   /**
    * Unpacked by initNumbers and read as loop starts, loop bounds and default positions throughout
    * this class.
    */
   private static int[] numbers;
   public static ObjectMap npcs;
   private static int opaqueValue;
   /**
    * Filled by load from bare key and group pairs; unlike the other tables it is private to this
    * class.
    */
   private static ObjectMap hidden;
   public int posX;
   public int posY;
   public static ObjectMap rooms;
   public static ObjectMap signs;
   public static ObjectMap tiles;
   public int group;

   /**
    * Must run after initStrings, because it reads encodedText; integer division drops a trailing
    * remainder of fewer than four chars, so 10 chars give count 2.
    */
   private static void initNumbers() {
      if(opaqueValue != opaqueValue) {
      }

      String text = encodedText;
      int count = text.length() / 4;
      numbers = new int[count];

      // every four chars pack one int, high byte first
      for(int i = 0; i < count; ++i) {
         // For chars with codes 0, 1, 0, 2 this gives 0<<24 | 1<<16 | 0<<8 | 2 = 65538.
         numbers[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
      }

   }

   /**
    * Treats the last two bytes of data as a big-endian checksum over the decoded bytes, returning
    * the empty string on a mismatch or when UTF-8 decoding throws.
    */
   private static String decodeString(byte[] data) {
      if(opaqueValue != opaqueValue) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for(int i = 0; i < length; ++i) {
         // Each output byte is the input byte XORed with the low byte of i*13 and with the key
         // byte at (i*7+3)&15, minus the key byte at i&15, kept modulo 256; for i = 2 the indexes
         // are 17&15 = 1 and 2.
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      // the last two bytes hold a checksum of the decoded text
      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // Masking with 65535 keeps the sum to 16 bits so it fits the two stored bytes; decoded
         // bytes 1, 2 give 1, then 1*31+2 = 33.
         checksum = checksum * 31 + (decoded[i] & 255) & 65535;
      }

      // The stored pair is read high byte first, so bytes 0x00, 0x21 give 33 and would match the
      // example above.
      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * The stream carries no section markers, so the read order below is the format itself; any
    * exception is swallowed, leaving the tables filled up to the point of failure.
    */
   public static void load(PacketBuffer buffer) {
      if(opaqueValue != opaqueValue) {
      }

      try {
         // Clearing first keeps keys from an earlier load from surviving when the new stream omits
         // them.
         npcs.map.clear();
         rooms.map.clear();
         items.map.clear();
         signs.map.clear();
         chests.map.clear();
         doors.map.clear();
         tiles.map.clear();
         // One count is shared by the rooms, items and npcs sections, so each of them reads
         // exactly this many records.
         int firstCount = buffer.getInput().readUnsignedByte();

         for(int i = numbers[0]; i < firstCount; ++i) {
            // Record header: a signed byte length, then key and group shorts; the length decides
            // how many cell triples follow.
            byte length = buffer.getInput().readByte();
            short key = buffer.getInput().readShort();
            short group = buffer.getInput().readShort();
            MapData entry;
            (entry = new MapData()).group = group;

            // j counts shorts: each cell takes three (key, x, y), so j steps by 3 until it reaches
            // length minus numbers[1].
            for(int j = numbers[0]; j < length - numbers[1]; j += 3) {
               short cellKey = buffer.getInput().readShort();
               short x = buffer.getInput().readShort();
               short y = buffer.getInput().readShort();
               MapData cell = new MapData();
               cell.posX = x;
               cell.posY = y;
               entry.cells.put(String.valueOf(cellKey), cell);
            }

            // The key is stored as its decimal string, so a short of -5 becomes "-5".
            rooms.put(String.valueOf(key), entry);
         }

         // Same record layout as rooms, stored in items.
         for(int i = numbers[0]; i < firstCount; ++i) {
            byte length = buffer.getInput().readByte();
            short key = buffer.getInput().readShort();
            short group = buffer.getInput().readShort();
            MapData entry;
            (entry = new MapData()).group = group;

            for(int j = numbers[0]; j < length - numbers[1]; j += 3) {
               short cellKey = buffer.getInput().readShort();
               short x = buffer.getInput().readShort();
               short y = buffer.getInput().readShort();
               MapData cell = new MapData();
               cell.posX = x;
               cell.posY = y;
               entry.cells.put(String.valueOf(cellKey), cell);
            }

            items.put(String.valueOf(key), entry);
         }

         // Same record layout again, stored in npcs.
         for(int i = numbers[0]; i < firstCount; ++i) {
            byte length = buffer.getInput().readByte();
            short key = buffer.getInput().readShort();
            short group = buffer.getInput().readShort();
            MapData entry;
            (entry = new MapData()).group = group;

            for(int j = numbers[0]; j < length - numbers[1]; j += 3) {
               short cellKey = buffer.getInput().readShort();
               short x = buffer.getInput().readShort();
               short y = buffer.getInput().readShort();
               MapData cell = new MapData();
               cell.posX = x;
               cell.posY = y;
               entry.cells.put(String.valueOf(cellKey), cell);
            }

            npcs.put(String.valueOf(key), entry);
         }

         int hiddenCount = buffer.getInput().readUnsignedByte();

         // i steps by 2 for each pair of shorts read, so hiddenCount counts shorts rather than
         // entries; each entry gets only a group and an empty cells map.
         for(int i = numbers[0]; i < hiddenCount; i += 2) {
            short key = buffer.getInput().readShort();
            short group = buffer.getInput().readShort();
            MapData entry;
            (entry = new MapData()).group = group;
            hidden.put(String.valueOf(key), entry);
         }

         // A second shared count covers the chests, doors and signs sections.
         int secondCount = buffer.getInput().readUnsignedByte();

         for(int i = numbers[0]; i < secondCount; ++i) {
            byte length = buffer.getInput().readByte();
            short key = buffer.getInput().readShort();
            short group = buffer.getInput().readShort();
            MapData entry;
            (entry = new MapData()).group = group;

            for(int j = numbers[0]; j < length - numbers[1]; j += 3) {
               short cellKey = buffer.getInput().readShort();
               short x = buffer.getInput().readShort();
               short y = buffer.getInput().readShort();
               MapData cell = new MapData();
               cell.posX = x;
               cell.posY = y;
               entry.cells.put(String.valueOf(cellKey), cell);
            }

            chests.put(String.valueOf(key), entry);
         }

         for(int i = numbers[0]; i < secondCount; ++i) {
            byte length = buffer.getInput().readByte();
            short key = buffer.getInput().readShort();
            short group = buffer.getInput().readShort();
            MapData entry;
            (entry = new MapData()).group = group;

            for(int j = numbers[0]; j < length - numbers[1]; j += 3) {
               short cellKey = buffer.getInput().readShort();
               short x = buffer.getInput().readShort();
               short y = buffer.getInput().readShort();
               MapData cell = new MapData();
               cell.posX = x;
               cell.posY = y;
               entry.cells.put(String.valueOf(cellKey), cell);
            }

            doors.put(String.valueOf(key), entry);
         }

         for(int i = numbers[0]; i < secondCount; ++i) {
            byte length = buffer.getInput().readByte();
            short key = buffer.getInput().readShort();
            short group = buffer.getInput().readShort();
            MapData entry;
            (entry = new MapData()).group = group;

            for(int j = numbers[0]; j < length - numbers[1]; j += 3) {
               short cellKey = buffer.getInput().readShort();
               short x = buffer.getInput().readShort();
               short y = buffer.getInput().readShort();
               MapData cell = new MapData();
               cell.posX = x;
               cell.posY = y;
               entry.cells.put(String.valueOf(cellKey), cell);
            }

            signs.put(String.valueOf(key), entry);
         }

         // Read as a signed byte, so a stored value above 127 comes out negative and the loop
         // reads no tiles.
         byte tileCount = buffer.getInput().readByte();

         for(int i = numbers[0]; i < tileCount; ++i) {
            short key = buffer.getInput().readShort();
            // Each tile has numbers[2] layers, each prefixed by its own signed byte length and
            // holding shorts widened to int.
            int[][] layers = new int[numbers[2]][];

            for(int j = numbers[0]; j < numbers[2]; ++j) {
               byte layerLength = buffer.getInput().readByte();
               layers[j] = new int[layerLength];

               for(int k = numbers[0]; k < layerLength; ++k) {
                  layers[j][k] = buffer.getInput().readShort();
               }
            }

            // tiles stores int[][] values rather than MapData records.
            tiles.put(String.valueOf(key), layers);
         }
      } catch (Exception e) {
         ;
      }

   }

   private static void initStrings() {
      if(opaqueValue != opaqueValue) {
      }

      // Sets encodedText, which initNumbers unpacks next.
      encodedText = decodeString(new byte[]{});
   }

   /**
    * The defaults come from numbers[0], so numbers must already be unpacked; load overwrites the
    * position only for cells.
    */
   public MapData() {
      this.cells = new ObjectMap();
      this.posX = numbers[0];
      this.posY = numbers[0];
   }

   static {
      // initStrings has to precede initNumbers, and the tables are created here so that load finds
      // them before any call.
      initStrings();
      initNumbers();
      rooms = new ObjectMap();
      items = new ObjectMap();
      npcs = new ObjectMap();
      chests = new ObjectMap();
      doors = new ObjectMap();
      signs = new ObjectMap();
      hidden = new ObjectMap();
      tiles = new ObjectMap();
   }
}
