/*
 * Holds one record with a label, text, kind, priority, rank, level, origin vector, count and
 * origin index, stamped with its creation time. The static block decodes encodedStrings and packs
 * it into intTable before any instance exists. The field initializers read intTable[0] as
 * defaults, and the constructor then overwrites every field.
 */
package game3;

public final class TimedRecord {
   public String label = "";
   public String text = "";
   public short priority;
   public short rank;
   /**
    * Read on every construction, so an empty intTable makes the constructor throw even though the
    * value is then replaced.
    */
   public int level = intTable[0];
   public byte kind;
   public SyncVector origin = new SyncVector();
   public int count = intTable[0];
   public int originIndex = intTable[0];
   /**
    * Wall-clock milliseconds taken when the constructor runs.
    */
   public long createdAt;
   private static String encodedStrings;
   private static int[] intTable;
   private static int opState;

   /**
    * Parameter order differs from field order: kind comes second and text comes after level, so
    * callers must follow this signature.
    */
   public TimedRecord(String label, byte kind, short priority, short rank, int level, String text, SyncVector origin, int count, int originIndex) {
      this.label = label;
      this.priority = priority;
      this.rank = rank;
      this.level = level;
      this.text = text;
      this.origin = origin;
      this.count = count;
      this.originIndex = originIndex;
      this.createdAt = System.currentTimeMillis();
      this.kind = kind;
   }

   static {
      // initIntTable reads encodedStrings, so initEncodedStrings must run first.
      initEncodedStrings();
      initIntTable();
   }

   private static void initEncodedStrings() {
      int state;
      if (opState != (state = opState)) {
         state = opState;
      }

      byte[] data = new byte[]{};
      encodedStrings = decodeString(data);
   }

   // Packs every four chars of the decoded string into one int.
   private static void initIntTable() {
      int state;
      if (opState != (state = opState)) {
         state = opState;
      }

      String packed = encodedStrings;
      int size = packed.length() / 4;
      intTable = new int[size];

      for (int i = 0; i < size; i++) {
         intTable[i] = (packed.charAt(i * 4) << 24)
            | (packed.charAt(i * 4 + 1) << 16)
            | (packed.charAt(i * 4 + 2) << 8)
            | packed.charAt(i * 4 + 3);
      }
   }

   // The last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] bytes) {
      if (opState != opState) {
      }

      int len = bytes.length - 2;
      byte[] buffer = new byte[len];
      byte[] salt = {};

      for (int i = 0; i < len; i++) {
         buffer[i] = (byte)((bytes[i] & 255 ^ (i * 13 & 255) ^ salt[(i * 7 + 3) & 15] & 255)
            - (salt[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int i = 0; i < len; i++) {
         checksum = (checksum * 31 + (buffer[i] & 255)) & 65535;
      }

      int stored;
      if (checksum != (stored = (bytes[len] & 255) << 8 | bytes[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(buffer, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
}
