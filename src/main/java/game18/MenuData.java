/*
 * Parses one packet into static lookup tables of MenuData entries, each keyed by the decimal
 * string of a signed short. load clears six keyed maps and the layouts map, then reads the input
 * strictly in order: three blocks of entries that share one count, a block of key and value pairs
 * into singles, three more blocks that share a second count, and finally layouts stored as arrays
 * of short rows. Each entry keeps a short in extra and a children map of MenuData objects that
 * carry positions. The static block must fill constants before any instance exists, since x and y
 * start from constants[0].
 */
package game18;

public final class MenuData {
   /**
    * Compared only with itself in each method; an int always equals itself, so every guarded
    * assignment is skipped.
    */
   private static int opaqueGuard;
   private static String encodedNumbers;
   // Numeric constants unpacked from an encoded string, four chars per value
   private static int[] constants;

   static {
      // initStrings must run first because initNumbers reads the encodedNumbers string it sets;
      // both finish during class initialisation, before any instance field initializer reads
      // constants.
      initStrings();
      initNumbers();
   }

   public static ObjectMap primaryFirst = new ObjectMap();
   public static ObjectMap primarySecond = new ObjectMap();
   public static ObjectMap primaryThird = new ObjectMap();
   public static ObjectMap secondaryFirst = new ObjectMap();
   public static ObjectMap secondarySecond = new ObjectMap();
   public static ObjectMap secondaryThird = new ObjectMap();
   /**
    * load does not clear this map, unlike the other maps, so entries from earlier packets stay in
    * it.
    */
   private static ObjectMap singles = new ObjectMap();
   public static ObjectMap layouts = new ObjectMap();
   /**
    * Filled only for top-level entries; each child placed here is a MenuData that carries just x
    * and y.
    */
   public ObjectMap children = new ObjectMap();
   public int x = constants[0];
   public int y = constants[0];
   /**
    * Holds the second short of an entry record; children leave it at its default.
    */
   public int extra;

   private static void initStrings() {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      encodedNumbers = decode(new byte[]{});
   }

   private static void initNumbers() {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      String encoded = encodedNumbers;
      // Integer division drops any trailing chars that do not make a full group of four.
      int[] values = new int[encoded.length() / 4];
      int i = 0;

      while(i < values.length) {
         // Packs four chars big-endian into one int, e.g. chars 0, 0, 1, 2 give 1<<8 | 2 = 258;
         // each char is expected to fit in a byte, or its bits would overlap the next char's bits.
         values[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
         ++i;
      }

      constants = values;
   }

   // Decodes the payload and checks it against the trailing two-byte checksum
   private static String decode(byte[] data) {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      int checksum = 0;
      // The last two bytes of data are the checksum, high byte first, so the payload is everything
      // before them.
      byte[] plain = new byte[data.length - 2];
      byte[] key = new byte[0];
      int i = 0;

      while(true) {
         if(i >= plain.length) {
            i = 0;

            while(true) {
               if(i >= plain.length) {
                  if(checksum != ((data[plain.length] & 255) << 8 | data[plain.length + 1] & 255)) {
                     // A mismatch yields an empty string rather than an exception.
                     return "";
                  }

                  try {
                     return new String(plain, 0, plain.length, "UTF-8");
                  } catch (Exception e) {
                     return "";
                  }
               }

               // Rolling hash kept to 16 bits: for payload bytes 1 and 2 it goes 1, then 1*31+2 =
               // 33, which trailing bytes 0x00 0x21 would match.
               checksum = checksum * 31 + (plain[i] & 255) & '\uffff';
               ++i;
            }
         }

         plain[i] = (byte)((key[(i * 7 + 3 & 15)] & 255 ^ i * 13 & 255 ^ data[i] & 255) - (key[i & 15] & 255) & 255);
         ++i;
      }
   }

   public static void load(Packet packet) {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      try {
         // The reads below consume the stream sequentially, so the order of blocks and of fields
         // inside each record must match the sender exactly; one misread shifts every later value.
         primaryThird.table.clear();
         primaryFirst.table.clear();
         primarySecond.table.clear();
         secondaryThird.table.clear();
         secondaryFirst.table.clear();
         secondarySecond.table.clear();
         layouts.table.clear();
         // An unsigned byte, 0 to 255, used as the entry count for each of the three primary
         // blocks.
         int firstCount = packet.getInput().readUnsignedByte();

         int n;
         int i;
         byte entryLength;
         short key;
         int extraValue;
         short childKey;
         short childX;
         short childY;
         MenuData entry;
         MenuData child;
         for(n = constants[0]; n < firstCount; ++n) {
            // Read as a signed byte, so values above 127 arrive negative and the child loop then
            // reads no children.
            entryLength = packet.getInput().readByte();
            key = packet.getInput().readShort();
            extraValue = packet.getInput().readShort();
            entry = new MenuData();
            entry.extra = extraValue;

            // j advances by three, one for each short read below, so the length byte counts
            // shorts; the bound subtracts constants[1] from it.
            for(int j = constants[0]; j < entryLength - constants[1]; j += 3) {
               childKey = packet.getInput().readShort();
               childX = packet.getInput().readShort();
               childY = packet.getInput().readShort();
               child = new MenuData();
               child.x = childX;
               child.y = childY;
               // Children are keyed by the decimal form of their signed short, e.g. -5 becomes
               // "-5".
               entry.children.put(String.valueOf(childKey), child);
            }

            primaryFirst.put(String.valueOf(key), entry);
         }

         // Same record format and same firstCount as the block before, so all three primary maps
         // receive the same number of records.
         for(n = constants[0]; n < firstCount; ++n) {
            entryLength = packet.getInput().readByte();
            key = packet.getInput().readShort();
            extraValue = packet.getInput().readShort();
            entry = new MenuData();
            entry.extra = extraValue;

            for(int j = constants[0]; j < entryLength - constants[1]; j += 3) {
               childKey = packet.getInput().readShort();
               childX = packet.getInput().readShort();
               childY = packet.getInput().readShort();
               child = new MenuData();
               child.x = childX;
               child.y = childY;
               entry.children.put(String.valueOf(childKey), child);
            }

            primarySecond.put(String.valueOf(key), entry);
         }

         for(n = constants[0]; n < firstCount; ++n) {
            entryLength = packet.getInput().readByte();
            key = packet.getInput().readShort();
            extraValue = packet.getInput().readShort();
            entry = new MenuData();
            entry.extra = extraValue;

            for(int j = constants[0]; j < entryLength - constants[1]; j += 3) {
               childKey = packet.getInput().readShort();
               childX = packet.getInput().readShort();
               childY = packet.getInput().readShort();
               child = new MenuData();
               child.x = childX;
               child.y = childY;
               entry.children.put(String.valueOf(childKey), child);
            }

            primaryThird.put(String.valueOf(key), entry);
         }

         // n is reused as the count for singles.
         n = packet.getInput().readUnsignedByte();

         // The counter steps by two per record, so this count is consumed at half rate; each
         // iteration reads only a key and an extra value, with no length byte or children.
         for(i = constants[0]; i < n; i += 2) {
            key = packet.getInput().readShort();
            extraValue = packet.getInput().readShort();
            entry = new MenuData();
            entry.extra = extraValue;
            singles.put(String.valueOf(key), entry);
         }

         // A second unsigned count shared by the three secondary blocks.
         n = packet.getInput().readUnsignedByte();

         for(i = constants[0]; i < n; ++i) {
            entryLength = packet.getInput().readByte();
            key = packet.getInput().readShort();
            extraValue = packet.getInput().readShort();
            entry = new MenuData();
            entry.extra = extraValue;

            for(int j = constants[0]; j < entryLength - constants[1]; j += 3) {
               childKey = packet.getInput().readShort();
               childX = packet.getInput().readShort();
               childY = packet.getInput().readShort();
               child = new MenuData();
               child.x = childX;
               child.y = childY;
               entry.children.put(String.valueOf(childKey), child);
            }

            secondaryFirst.put(String.valueOf(key), entry);
         }

         for(i = constants[0]; i < n; ++i) {
            entryLength = packet.getInput().readByte();
            key = packet.getInput().readShort();
            extraValue = packet.getInput().readShort();
            entry = new MenuData();
            entry.extra = extraValue;

            for(int j = constants[0]; j < entryLength - constants[1]; j += 3) {
               childKey = packet.getInput().readShort();
               childX = packet.getInput().readShort();
               childY = packet.getInput().readShort();
               child = new MenuData();
               child.x = childX;
               child.y = childY;
               entry.children.put(String.valueOf(childKey), child);
            }

            secondarySecond.put(String.valueOf(key), entry);
         }

         for(i = constants[0]; i < n; ++i) {
            entryLength = packet.getInput().readByte();
            key = packet.getInput().readShort();
            extraValue = packet.getInput().readShort();
            entry = new MenuData();
            entry.extra = extraValue;

            for(int j = constants[0]; j < entryLength - constants[1]; j += 3) {
               childKey = packet.getInput().readShort();
               childX = packet.getInput().readShort();
               childY = packet.getInput().readShort();
               child = new MenuData();
               child.x = childX;
               child.y = childY;
               entry.children.put(String.valueOf(childKey), child);
            }

            secondaryThird.put(String.valueOf(key), entry);
         }

         // Signed byte: a value above 127 is negative and the loop reads no layouts.
         byte layoutCount = packet.getInput().readByte();

         for(n = constants[0]; n < layoutCount; ++n) {
            key = packet.getInput().readShort();
            // Each layout has constants[2] rows, and each row is a signed length byte followed by
            // that many shorts.
            int[][] rows = new int[constants[2]][];

            for(int row = constants[0]; row < constants[2]; ++row) {
               byte rowLength = packet.getInput().readByte();
               // A negative rowLength makes this allocation throw, which the catch absorbs, ending
               // the load early.
               rows[row] = new int[rowLength];

               for(int col = constants[0]; col < rowLength; ++col) {
                  rows[row][col] = packet.getInput().readShort();
               }
            }

            // Layouts store int[][] values rather than MenuData.
            layouts.put(String.valueOf(key), rows);
         }

         // Any exception from the stream ends the load silently, leaving the maps filled up to the
         // failing record.
         return;
      } catch (Exception e) {
      }
   }
}
