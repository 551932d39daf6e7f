/*
 * Records a labelled entry with numeric fields, an owning SyncVector and a creation timestamp. The
 * constructor first assigns defaults, several taken from intTable[0], and then overwrites each of
 * them with the matching argument. Only the arguments and the time of construction decide an
 * entry's final state. The static block decodes textTable before unpacking intTable from it.
 */
package game10;

public final class TimedEntry {
   public String label;
   public short shortA;
   public int kind;
   public String detail;
   public SyncVector owner;
   public int amount;
   public short shortB;
   public int limitB;
   public long createdAt;
   public byte flag;
   private static String textTable;
   private static int opFlag;
   private static int[] intTable;

   static {
      initText();
      initIntTable();
   }

   public TimedEntry(String label, byte flag, short shortA, short shortB, int kind, String detail, SyncVector owner, int amount, int limitB) {
      // These defaults are all replaced a few lines later; owner ends up as whatever the caller
      // passed, null included.
      this.label = "";
      this.kind = intTable[0];
      this.detail = "";
      this.owner = new SyncVector();
      this.amount = intTable[0];
      this.limitB = intTable[0];
      this.label = label;
      this.shortA = shortA;
      this.shortB = shortB;
      this.kind = kind;
      this.detail = detail;
      this.owner = owner;
      this.amount = amount;
      this.limitB = limitB;
      // The time is taken at construction from the system clock, in milliseconds.
      this.createdAt = System.currentTimeMillis();
      this.flag = flag;
   }

   // Decodes an embedded string; yields an empty string when the checksum does not match.
   private static String decodeText(byte[] data) {
      if (opFlag != opFlag) {
         ++opFlag;
      }

      // The last two bytes hold the big-endian checksum compared below.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[0];

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // Each decoded byte folds in as checksum*31 + byte, kept to 16 bits.
         checksum = checksum * 31 + (decoded[i] & 255) & 0xffff;
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      }

      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   private static void initText() {
      if (opFlag != opFlag) {
         ++opFlag;
      }

      textTable = decodeText(new byte[]{});
   }

   // Each group of four characters is packed into one int.
   private static void initIntTable() {
      if (opFlag != opFlag) {
         ++opFlag;
      }

      String source = textTable;
      int size = source.length() / 4;
      intTable = new int[size];

      for(int i = 0; i < size; ++i) {
         intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }
}
