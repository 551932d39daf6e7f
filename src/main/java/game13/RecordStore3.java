/*
 * Keeps a shared static list of three-field string rows and stores it through RMS under one key,
 * as newline-separated lines of pipe-separated fields. loadRecords rebuilds the list from storage,
 * addRecord changes it and saves straight away, and removeRecord does the same only for an index
 * in range. appendRecords copies the rows onto the end of GameMidlet's parallel entry arrays. The
 * static block decodes the storage key and a packed int table before the list exists, and every
 * row index and loop start comes from that table, so the block must finish before any method here
 * runs.
 */
package game13;

public final class RecordStore3 {
   /**
    * Holds String[] rows, whose slots are picked by table entries; elements are cast back to
    * String[] on every read.
    */
   public static SyncVector records;
   private static String storeKey;
   private static String numbersData;
   /**
    * Int table unpacked from numbersData; row widths, field positions, loop starts and the split
    * terminator all come from it.
    */
   private static int[] numbers;
   private static int guard;

   static {
      // Order matters: initNumbers reads numbersData, which initStrings sets.
      initStrings();
      initNumbers();
      records = new SyncVector();
   }

   // Appends the stored records to the game's entry tables.
   public static void appendRecords() {
      if(guard != guard) {
      }

      // Nothing changes when there are no rows or names is null; labels, levels, kinds and ids are
      // read with no null check, so they must exist and be at least as long as names.
      if(records.size() != 0 && GameMidlet.names != null) {
         int baseCount = GameMidlet.names.length;
         int extraCount = records.size();
         // Each new array holds the existing entries followed by one slot per record; with 10
         // existing entries and 3 records the arrays have 13 slots, and the records fill slots 10
         // to 12.
         String[] newNames = new String[baseCount + extraCount];
         String[] newLabels = new String[baseCount + extraCount];
         short[] newLevels = new short[baseCount + extraCount];
         byte[] newKinds = new byte[baseCount + extraCount];
         int[] newIds = new int[baseCount + extraCount];
         byte[] newExtras = new byte[baseCount + extraCount];

         int index;
         for(index = numbers[0]; index < baseCount; ++index) {
            newNames[index] = GameMidlet.names[index];
            newLabels[index] = GameMidlet.labels[index];
            newLevels[index] = GameMidlet.levels[index];
            newKinds[index] = GameMidlet.kinds[index];
            newIds[index] = GameMidlet.ids[index];
            // extras may be null or shorter than names; slots it doesn't cover keep the default
            // zero byte.
            if(GameMidlet.extras != null && index < GameMidlet.extras.length) {
               newExtras[index] = GameMidlet.extras[index];
            }
         }

         for(index = numbers[0]; index < extraCount; ++index) {
            String[] row = (String[])records.elementAt(index);
            newNames[baseCount + index] = row[numbers[0]];
            newLabels[baseCount + index] = row[numbers[2]];

            // A level that is null, non-numeric or outside the short range makes parseShort throw,
            // and the slot gets the table value instead, so one bad row doesn't stop the copy.
            try {
               newLevels[baseCount + index] = Short.parseShort(row[numbers[3]]);
            } catch (Exception e) {
               newLevels[baseCount + index] = (short)numbers[0];
            }

            newKinds[baseCount + index] = (byte)numbers[0];
            // The id of an appended entry is its own slot position.
            newIds[baseCount + index] = baseCount + index;
            newExtras[baseCount + index] = (byte)numbers[0];
         }

         // Each call adds the rows again, because the next call's base count already includes rows
         // added before, so a second call leaves them in the arrays twice.
         GameMidlet.names = newNames;
         GameMidlet.labels = newLabels;
         GameMidlet.levels = newLevels;
         GameMidlet.kinds = newKinds;
         GameMidlet.ids = newIds;
         GameMidlet.extras = newExtras;
      }
   }

   public static void removeRecord(int index) {
      if(guard != guard) {
      }

      // An index out of range is ignored and nothing is saved.
      if(index >= 0 && index < records.size()) {
         records.removeElementAt(index);
         saveRecords();
      }
   }

   private static void initStrings() {
      if(guard != guard) {
      }

      storeKey = decryptString(new byte[]{});
      numbersData = decryptString(new byte[]{});
   }

   // Decodes an obfuscated string; returns an empty string if the checksum does not match.
   private static String decryptString(byte[] data) {
      if(guard != guard) {
      }

      // The last two bytes hold the checksum, and the payload is everything before them.
      int length = data.length - 2;
      byte[] plain = new byte[length];
      byte[] key = new byte[]{};

      // Each payload byte is XORed with 13 times its index, XORed with the key byte at (7i+3) mod
      // 16, and then has the key byte at i mod 16 subtracted, modulo 256.
      for(int index = 0; index < length; ++index) {
         int value = data[index] & 255;
         int offset = index * 13 & 255;
         int mixed = value ^ offset;
         int keyIndex = index * 7 + 3 & 15;
         int keyByte = key[keyIndex] & 255;
         int xored = mixed ^ keyByte;
         int shiftIndex = index & 15;
         int shiftByte = key[shiftIndex] & 255;
         int result = xored - shiftByte & 255;
         plain[index] = (byte)result;
      }

      // The checksum is a 16-bit rolling hash, checksum*31 plus the byte; for bytes 65 then 66 it
      // goes 65, then 65*31+66 = 2081.
      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         int product = checksum * 31;
         int current = plain[index] & 255;
         int sum = product + current;
         checksum = sum & '\uffff';
      }

      // The stored checksum is big-endian: the high byte comes first.
      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(checksum != expected) {
         return "";
      } else {
         try {
            return new String(plain, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public static void loadRecords() {
      if(guard != guard) {
      }

      // The list is cleared first, so a missing or empty store leaves it empty.
      records.removeAllElements();
      String data = RMS.loadString(storeKey);
      if(data != null && data.length() != 0) {
         String[] lines = splitString(data, "\n");

         for(int i = numbers[0]; i < lines.length; ++i) {
            String[] fields = splitString(lines[i], "|");
            // A line with fewer fields than the row width, or with an empty first or label field,
            // is skipped; only three fields are copied into the row.
            if(fields.length >= numbers[1] && fields[numbers[0]].length() > 0 && fields[numbers[2]].length() > 0) {
               SyncVector list = records;
               String[] row = new String[numbers[1]];
               row[numbers[0]] = fields[numbers[0]];
               row[numbers[2]] = fields[numbers[2]];
               row[numbers[3]] = fields[numbers[3]];
               list.addElement(row);
            }
         }

      }
   }

   // Unpacks four chars into each int.
   private static void initNumbers() {
      if(guard != guard) {
      }

      String data = numbersData;
      // Each int is built from four chars, high char first; chars 0,0,1,2 give 258, and leftover
      // chars beyond a multiple of four are ignored.
      int count = data.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   public static void saveRecords() {
      if(guard != guard) {
      }

      StringBuffer buffer = new StringBuffer();

      for(int i = numbers[0]; i < records.size(); ++i) {
         String[] row = (String[])records.elementAt(i);
         // The newline goes only between rows, so the text splits back into one line per row.
         if(i > 0) {
            buffer.append("\n");
         }

         // A field holding '|' or a newline splits into different fields when loadRecords reads it
         // back.
         buffer.append(row[numbers[0]]).append("|").append(row[numbers[2]]).append("|").append(row[numbers[3]]);
      }

      RMS.saveString(storeKey, buffer.toString());
   }

   public static void addRecord(String name, String label, String level) {
      if(guard != guard) {
      }

      SyncVector list = records;
      // No check is made here, but loadRecords drops rows whose name or label is empty, so such a
      // row disappears after the next reload.
      String[] row = new String[numbers[1]];
      row[numbers[0]] = name;
      row[numbers[2]] = label;
      row[numbers[3]] = level;
      list.addElement(row);
      saveRecords();
   }

   private static String[] splitString(String text, String separator) {
      if(guard != guard) {
      }

      SyncVector parts = new SyncVector();

      int start;
      int end;
      // At each separator, the text before it becomes a piece and start moves past it; the loop
      // ends when indexOf returns the terminator value numbers[4].
      for(start = numbers[0]; (end = text.indexOf(separator, start)) != numbers[4]; start = end + separator.length()) {
         parts.addElement(text.substring(start, end));
      }

      // The text after the last separator is added too, and it is an empty piece when the text
      // ends with a separator.
      if(start <= text.length()) {
         parts.addElement(text.substring(start));
      }

      String[] result = new String[parts.size()];

      for(int i = numbers[0]; i < parts.size(); ++i) {
         result[i] = (String)parts.elementAt(i);
      }

      return result;
   }
}
