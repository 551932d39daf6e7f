/*
 * Mutable record whose public fields are set once by the constructor and stamped with the time the
 * record was created. Its static int table, decoded when the class initialises, supplies the
 * placeholder values the constructor writes first. Class initialisation always runs before any
 * constructor, so that table is ready when it is used.
 */
package game15;

public final class Record {
   public long createdAt;
   public String name = "";
   public short rank;
   public short tier;
   public int slot;
   public String label = "";
   public SyncVector meta;
   public int score;
   public byte kind;
   public int value;
   private static int[] intConstants;
   private static int opaqueFlag;
   private static String decodedText;

   public Record(String name, byte kind, short rank, short tier, int slot, String label, SyncVector meta, int value, int score) {
      // slot, value and score first get intConstants[0], and meta gets a fresh SyncVector, but
      // each is then overwritten by its argument, so only the arguments decide the final state.
      this.slot = intConstants[0];
      this.meta = new SyncVector();
      this.value = intConstants[0];
      this.score = intConstants[0];
      this.name = name;
      this.rank = rank;
      this.tier = tier;
      this.slot = slot;
      this.label = label;
      // The caller's vector is stored by reference, so a null argument leaves meta null, and any
      // other argument is shared with the caller.
      this.meta = meta;
      this.value = value;
      this.score = score;
      // createdAt is wall-clock milliseconds since the epoch at construction, not a value the
      // caller supplies.
      this.createdAt = System.currentTimeMillis();
      this.kind = kind;
   }

   private static String decodeString(byte[] data) {
      if (opaqueFlag != opaqueFlag) {
         ;
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[0];

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)(data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255);
         decoded[i] = (byte)(decoded[i] - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(int j = 0; j < length; ++j) {
         hash = hash * 31 + (decoded[j] & 255) & '\uffff';
      }

      // The last two bytes hold the checksum
      int high = data[length + 0] & 255;
      if (hash != (high << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initStrings() {
      if (opaqueFlag != opaqueFlag) {
         ;
      }

      byte[] data = new byte[0];
      decodedText = decodeString(data);
   }

   private static void initIntConstants() {
      if (opaqueFlag != opaqueFlag) {
         ;
      }

      String source = decodedText;
      int count = source.length() / 4;
      intConstants = new int[count];

      // Every four chars form one big-endian int
      for(int i = 0; i < count; ++i) {
         intConstants[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   static {
      // initStrings runs first because initIntConstants parses the decodedText it sets.
      initStrings();
      initIntConstants();
   }
}
