/*
 * Immutable-by-convention data holder for one entry: a label, a text, three kind values, a flag,
 * two counters, an owning SyncVector and a creation timestamp. Every field is public and is set
 * once by the only constructor. The static intTable, built from encodedTable when the class loads,
 * supplies the defaults the constructor assigns before it overwrites them with its arguments.
 */
package game13;

public final class Record {
   public String label = "";
   public int kindB;
   public String text = "";
   /**
    * Replaced by the constructor's argument, so it may be null if the caller passes null.
    */
   public SyncVector owner;
   public int count;
   public int extra;
   public short kindA;
   public short kindC;
   public byte flag;
   /**
    * Wall-clock milliseconds at construction, so callers can compare entry ages.
    */
   public long createdAt;

    private static String encodedTable = decodeString(new byte[]{});
    private static int opaqueInt;
    private static int[] intTable = new int[encodedTable.length() / 4];

    static {
        // Packs four characters big-endian into each int.
        for (int i = 0; i < intTable.length; i++)
            intTable[i] = encodedTable.charAt(i * 4) << 24 | encodedTable.charAt(i * 4 + 1) << 16
                    | encodedTable.charAt(i * 4 + 2) << 8 | encodedTable.charAt(i * 4 + 3);
    }

    public Record(String label, byte flag, short kindA, short kindC, int kindB, String text, SyncVector owner, int count, int extra) {
      // These defaults are all overwritten below, so after construction each field holds its
      // argument.
      this.kindB = intTable[0];
      this.owner = new SyncVector();
      this.count = intTable[0];
      this.extra = intTable[0];
      this.label = label;
      this.kindA = kindA;
      this.kindC = kindC;
      this.kindB = kindB;
      this.text = text;
      this.owner = owner;
      this.count = count;
      this.extra = extra;
      // Stamped last so it marks when the entry was built, not anything from the caller.
      this.createdAt = System.currentTimeMillis();
      this.flag = flag;
   }

    /**
     * It splits off a trailing 16-bit checksum, unmixes the bytes with i*13 and key bytes, and
     * hashes them as h*31 plus the byte, masked to 16 bits. It returns an empty string on a
     * mismatch or a UTF-8 failure.
     */
    private static String decodeString(byte[] encodedString) {
        if (opaqueInt != opaqueInt) {
        }
        int length = encodedString.length - 2;
        byte[] decodedString = new byte[length];
        byte[] keySchedule = {};
        for (int i = 0; i < length; i++) {
            byte encodedByte = encodedString[i];
            byte decodedByte = (byte) (encodedByte ^ i * 13);
            byte keyByte = keySchedule[i * 7 + 3 & 15];
            decodedByte = (byte) (decodedByte ^ keyByte);
            byte keyByteForSubtraction = keySchedule[i & 15];
            decodedByte = (byte) (decodedByte - keyByteForSubtraction);
            decodedString[i] = decodedByte;
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (decodedString[i] & 255) & 65535;
        }
        if (checksum != ((encodedString[length] & 255) << 8 | (encodedString[length + 1] & 255)))
            return "";
        try {
            return new String(decodedString, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
