/*
 * Keeps a list of stored rows in a shared vector, saves them to record storage as
 * newline-separated lines of pipe-separated fields, and merges them into the GameMidlet entry
 * arrays. Static initialization runs first. It sets the two string fields, then unpacks the number
 * table, then creates the vector, and every other method picks rows and columns through that
 * table. loadRecords rebuilds the vector from storage, addRecord and removeEntry change it and
 * write it back at once through saveRecords, and syncArrays appends the stored rows after the
 * built-in entries.
 */
package game23;

public final class EntryStore {
   private static String pathEncoded;
   private static String numberTableEncoded;
   public static SyncVector entries;
   private static int[] numbers;
   private static int guard;

   /**
    * Rebuilds the six parallel GameMidlet entry arrays so each holds the existing entries followed
    * by the stored rows; for example, 10 built-in entries and 3 rows give arrays of length 13,
    * with the rows at positions 10, 11 and 12.
    */
   public static void syncArrays() {

      // With no stored rows, or no base arrays yet, the shared arrays are left as they are.
      if (entries.size() == 0) {
         return;
      } else if (GameMidlet.entryNames == null) {
         return;
      } else {
         int length = GameMidlet.entryNames.length;
         int size = entries.size();
         int total;
         String[] names = new String[total = length + size];
         String[] titles = new String[total];
         short[] levels = new short[total];
         byte[] flags = new byte[total];
         int[] ids = new int[total];
         byte[] extras = new byte[total];

         int idx;
         for(idx = numbers[0]; idx < length; ++idx) {
            names[idx] = GameMidlet.entryNames[idx];
            titles[idx] = GameMidlet.entryTitles[idx];
            levels[idx] = GameMidlet.entryLevels[idx];
            flags[idx] = GameMidlet.entryFlags[idx];
            ids[idx] = GameMidlet.entryIds[idx];
            // The extras array may be absent or shorter than the names array, and any slot it does
            // not cover stays zero.
            if (GameMidlet.entryExtras != null && idx < GameMidlet.entryExtras.length) {
               extras[idx] = GameMidlet.entryExtras[idx];
            }
         }

         for(idx = numbers[0]; idx < size; ++idx) {
            String[] row = (String[])entries.elementAt(idx);
            int newIndex = length + idx;
            names[newIndex] = row[numbers[0]];
            titles[newIndex] = row[numbers[2]];

            try {
               // A level field that does not parse as a short falls back to the table's first
               // value, so the merge carries on.
               levels[newIndex] = Short.parseShort(row[numbers[3]]);
            } catch (Exception error) {
               levels[newIndex] = (short)numbers[0];
            }

            flags[newIndex] = (byte)numbers[0];
            // Each appended entry takes its own position in the merged arrays as its id.
            ids[newIndex] = newIndex;
            extras[newIndex] = (byte)numbers[0];
         }

         // The new arrays replace the old ones only after both copy loops have finished.
         GameMidlet.entryNames = names;
         GameMidlet.entryTitles = titles;
         GameMidlet.entryLevels = levels;
         GameMidlet.entryFlags = flags;
         GameMidlet.entryIds = ids;
         GameMidlet.entryExtras = extras;
      }
   }

   /** The name column of the stored row (the one the list shows). */
   public static String nameAt(int index) {
      return ((String[])entries.elementAt(index))[numbers[0]];
   }

   /**
    * An index outside the vector is ignored, and a valid removal is written to storage at once.
    */
   public static void removeEntry(int index) {

      if (index >= 0 && index < entries.size()) {
         entries.removeElementAt(index);
         saveRecords();
      }
   }

   private static void initStrings() {

      pathEncoded = decodeString(new byte[]{});
      numberTableEncoded = decodeString(new byte[]{});
   }

   // Decodes an obfuscated string; the last two bytes hold a 16-bit checksum of the result.
   private static String decodeString(byte[] data) {

      // Undoes a per-byte mix that depends on the position and on two bytes of a 16-byte key. The
      // result is kept only when its rolling hash (factor 31, masked to 16 bits) equals the
      // big-endian value in the last two input bytes. A mismatch or a failed UTF-8 conversion
      // returns an empty string.
      int len = data.length - 2;
      byte[] out = new byte[len];
      byte[] key = {};

      int checksum;
      int idx;
      for(checksum = 0; checksum < len; ++checksum) {
         idx = data[checksum] & 255;
         int mix = key[checksum * 7 + 3 & 15] & 255;
         idx ^= checksum * 13 & 255;
         idx ^= mix;
         idx -= key[checksum & 15] & 255;
         out[checksum] = (byte)(idx & 255);
      }

      checksum = 0;

      for(idx = 0; idx < len; ++idx) {
         // Masking after each step keeps the hash in 0..65535, so it can be compared directly with
         // the two stored bytes.
         checksum = checksum * 31 + (out[idx] & 255) & '\uffff';
      }

      idx = (data[len] & 255) << 8 | data[len + 1] & 255;
      if (checksum != idx) {
         return "";
      } else {
         try {
            return new String(out, 0, len, "UTF-8");
         } catch (Exception error) {
            return "";
         }
      }
   }

   /**
    * Clears the vector first, so a missing or empty stored string leaves it empty. Lines with too
    * few fields, or with an empty first or second column, are skipped.
    */
   public static void loadRecords() {

      entries.removeAllElements();
      String stored;
      if ((stored = RMS.loadString(pathEncoded)) != null && stored.length() != 0) {
         String[] lines = split(stored, "\n");

         for(int idx = numbers[0]; idx < lines.length; ++idx) {
            String[] fields;
            if ((fields = split(lines[idx], "|")).length >= numbers[1] && fields[numbers[0]].length() > 0 && fields[numbers[2]].length() > 0) {
               SyncVector list = entries;
               String[] row = new String[numbers[1]];
               row[numbers[0]] = fields[numbers[0]];
               row[numbers[2]] = fields[numbers[2]];
               row[numbers[3]] = fields[numbers[3]];
               list.addElement(row);
            }
         }
      }

   }

   // Unpacks the number table: every four chars form one int.
   private static void initNumbers() {

      String table = numberTableEncoded;
      // Four chars make one value, as c0<<24 | c1<<16 | c2<<8 | c3. A table of 9 chars yields 2
      // values, and the trailing char is ignored.
      int count = table.length() / 4;
      numbers = new int[count];

      for(int idx = 0; idx < count; ++idx) {
         numbers[idx] = table.charAt(idx * 4) << 24 | table.charAt(idx * 4 + 1) << 16 | table.charAt(idx * 4 + 2) << 8 | table.charAt(idx * 4 + 3);
      }
   }

   /**
    * Writes the rows in vector order, one per line, with the fields joined by pipes. The newline
    * goes before every row but the first, so the text ends without a separator and splits back
    * into the same lines.
    */
   public static void saveRecords() {

      StringBuffer buffer = new StringBuffer();

      for(int idx = numbers[0]; idx < entries.size(); ++idx) {
         String[] row = (String[])entries.elementAt(idx);
         if (idx > 0) {
            buffer.append("\n");
         }

         buffer.append(row[numbers[0]]).append("|").append(row[numbers[2]]).append("|").append(row[numbers[3]]);
      }

      // Each save rewrites the whole list, replacing the previously stored text.
      RMS.saveString(pathEncoded, buffer.toString());
   }

   /**
    * Builds a row from the three values and saves at once, so storage matches the vector after
    * each add.
    */
   public static void addRecord(String first, String second, String third) {

      SyncVector list = entries;
      String[] row = new String[numbers[1]];
      row[numbers[0]] = first;
      row[numbers[2]] = second;
      row[numbers[3]] = third;
      list.addElement(row);
      saveRecords();
   }

   /**
    * Collects the text between successive separators, stopping when indexOf returns the value in
    * numbers[4]. Empty pieces are kept, so two adjacent separators produce an empty field.
    */
   private static String[] split(String text, String separator) {

      SyncVector parts = new SyncVector();
      int start = numbers[0];

      int found;
      while((found = text.indexOf(separator, start)) != numbers[4]) {
         parts.addElement(text.substring(start, found));
         start = found + separator.length();
      }

      // The remainder is added even when it is empty, so text ending in the separator gives a
      // final empty piece.
      if (start <= text.length()) {
         parts.addElement(text.substring(start));
      }

      String[] result = new String[parts.size()];

      for(int idx = numbers[0]; idx < parts.size(); ++idx) {
         result[idx] = (String)parts.elementAt(idx);
      }

      return result;
   }

   static {
      // The order matters: initNumbers reads the string set by initStrings, and the vector must
      // exist before any load or add.
      initStrings();
      initNumbers();
      entries = new SyncVector();
   }
}
