/*
 * Holds one value record built from constructor arguments and stamped with the time it was
 * created. The static setup decodes a string and packs it into intTable. The constructor reads
 * intTable[0] for its starting defaults, so the class cannot be instantiated until that table has
 * at least one entry.
 */
package game24;

public final class Unit2 {
   private static int opaqueSeed;
   private static String encodedString;
   private static int[] intTable;
   public String label = "";
   public short width;
   public short height;
   public int kind;
   public String tag;
   public SyncVector owner;
   public int count;
   public int slot;
   public long createdAt;
   public byte flag;

   public Unit2(String label, byte flag, short width, short height, int kind, String tag, SyncVector owner, int count, int slot) {
      // These defaults are all overwritten by the arguments below, but they still run first and
      // need intTable[0].
      this.kind = intTable[0];
      this.tag = "";
      this.owner = new SyncVector();
      this.count = intTable[0];
      this.slot = intTable[0];
      this.label = label;
      this.width = width;
      this.height = height;
      this.kind = kind;
      this.tag = tag;
      // The caller's vector is stored by reference and replaces the fresh one created above, so
      // changes through either reference are shared.
      this.owner = owner;
      this.count = count;
      this.slot = slot;
      // Creation time in milliseconds since the epoch, taken once at construction.
      this.createdAt = System.currentTimeMillis();
      this.flag = flag;
   }

   // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {

      // Input must hold at least the two checksum bytes that follow the payload.
      int len = data.length - 2;
      byte[] decoded = new byte[len];
      byte[] key = new byte[]{};

      for(int i = 0; i < len; ++i) {
         int dataByte = data[i] & 255;
         int indexByte = (i * 13) & 255;
         int keyByte = key[(i * 7 + 3) & 15] & 255;
         int mixed = dataByte ^ indexByte ^ keyByte;
         int keyOffset = key[i & 15] & 255;
         decoded[i] = (byte)((mixed - keyOffset) & 255);
      }

      int sum = 0;

      for(int i = 0; i < len; ++i) {
         // Same recurrence as a hash of sum*31 + byte, truncated to 16 bits after each step.
         sum = (sum * 31 + (decoded[i] & 255)) & 65535;
      }

      int checkHigh = data[len] & 255;
      int checkLow = data[len + 1] & 255;
      int expected = (checkHigh << 8) | checkLow;
      if(sum != expected) {
         return "";
      }

      try {
         return new String(decoded, 0, len, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   private static void initEncodedString() {

      encodedString = decodeString(new byte[]{});
   }

   static {
      // Decoding must finish before initIntTable reads encodedString.
      initEncodedString();
      initIntTable();
   }

   // Packs every four characters of the table string into one int.
   private static void initIntTable() {

      String table = encodedString;
      // A string of length 9 gives 2 ints; leftover characters are ignored.
      int count = table.length() / 4;
      intTable = new int[count];

      for(int i = 0; i < count; ++i) {
         intTable[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
      }

   }
}
