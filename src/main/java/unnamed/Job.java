/*
 * Holds one job record: title, details, priority, stage, slot, owner vector, counts and flags,
 * stamped with its creation time. The constructor first fills defaults from indexTable, then
 * overwrites every one of them with its arguments. indexTable is unpacked at class initialization
 * from packedLabel, which decodeBytes produces from a byte array ending in a two-byte check.
 */
package unnamed;

public final class Job {
   public int slot;
   public SyncVector owner;
   public long createdAt;
   public String title;
   public String details;
   public short priority;
   public short stage;
   public int offset;
   public int total;
   public byte flags;
   private static int opaqueToken;

   public Job(String title, byte flags, short priority, short stage, int slot, String details, SyncVector owner, int total, int offset) {
      // These defaults are all replaced below, but indexTable must still hold at least one entry
      // or construction throws.
      this.slot = indexTable[0];
      this.owner = new SyncVector();
      this.title = "";
      this.details = "";
      this.total = indexTable[0];
      this.offset = indexTable[0];
      this.title = title;
      this.priority = priority;
      this.stage = stage;
      this.slot = slot;
      this.details = details;
      this.owner = owner;
      this.total = total;
      this.offset = offset;
      // createdAt is wall-clock milliseconds at construction, not a value passed in.
      this.createdAt = System.currentTimeMillis();
      this.flags = flags;
   }

   private static String decodeBytes(byte[] data) {
      if (opaqueToken != opaqueToken) {
      }

      // The payload is every byte except the last two, which hold the expected 16-bit hash; a
      // mismatch returns an empty string.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int i;
      for(i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(i = 0; i < length; ++i) {
         hash = hash * 31 + (decoded[i] & 255) & '\uffff';
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(hash != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception ignored) {
            return "";
         }
      }
   }

   private static String packedLabel;
   private static int[] indexTable;

    private static void initPackedLabel() {
      if (opaqueToken != opaqueToken) {
      }

       packedLabel = decodeBytes(new byte[]{});
    }

    private static void initIndexTable() {
      if (opaqueToken != opaqueToken) {
      }

      String packed = packedLabel;
      // The count rounds down, so chars left over past a multiple of four add no entry.
      int count = packed.length() / 4;
      indexTable = new int[count];

      for(int i = 0; i < count; ++i) {
         indexTable[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

    static {
       // packedLabel has to exist before initIndexTable unpacks it into four-char ints.
       initPackedLabel();
       initIndexTable();
    }

}
