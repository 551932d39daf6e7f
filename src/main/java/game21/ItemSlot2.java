/*
 * Holds one item entry's mode, two flag words, kind, text, owner vector, amount, owner index, name
 * and creation time, all as public fields. The constructor fills them from its arguments and
 * stamps the creation time. A private decoder runs once at class load to build the integer table
 * the constructor reads its defaults from.
 */
package game21;

public final class ItemSlot2 {
    public byte mode;
    public short flagsA;
    public short flagsB;
    public int kind;
    public String text;
    public SyncVector owner;
    public int amount;
    public int ownerIndex;
    public String name;
    public long createdAt;

    /**
     * Each field first gets a default from the number table, then is overwritten by the matching
     * argument, so only the arguments survive. createdAt is the wall-clock time in milliseconds
     * when the object is built.
     */
    public ItemSlot2(String name, byte mode, short flagsA, short flagsB, int kind, String text, SyncVector owner, int amount, int ownerIndex) {
        this.name = "";
        this.kind = numbers[0];
        this.text = "";
        this.owner = new SyncVector();
        this.amount = numbers[0];
        this.ownerIndex = numbers[0];
        this.name = name;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.kind = kind;
        this.text = text;
        this.owner = owner;
        this.amount = amount;
        this.ownerIndex = ownerIndex;
        this.createdAt = System.currentTimeMillis();
        this.mode = mode;
    }

    /** Decodes a checksummed UTF-8 string; returns an empty string on checksum mismatch. */
    private static String decode(byte[] input) {
        // The last two bytes of the input are a checksum and are not decoded.
        int len = input.length - 2;
        byte[] result = new byte[len];
        byte[] key = "".getBytes();

        for (int i = 0; i < len; i++) {
            // Each byte is XORed with the low byte of i*13 and with the key byte at (i*7+3) mod
            // 16, then has the key byte at i mod 16 subtracted and is truncated to a byte.
            result[i] = (byte) ((
                    (input[i] & 0xFF)
                    ^ ((i * 13) & 0xFF)
                    ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)
            ) - (key[i & 0x0F] & 0xFF));
        }

        int computedChecksum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling 16-bit hash. For bytes 1, 2 it goes 0*31+1 = 1, then 1*31+2 = 33.
            computedChecksum = (computedChecksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }

        // The stored checksum is big-endian, so trailing bytes 0x00, 0x21 give 33.
        int expected = ((input[len] & 0xFF) << 8) | (input[len + 1] & 0xFF);
        if (computedChecksum != expected) {
            return "";
        }

        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static int[] numbers;

    // Unpacks the number table, four chars per entry.
    static {
        // A length that is not a multiple of four drops the leftover chars. For example, 9 chars
        // give 2 entries.
        String val = decode(new byte[] {});
        int count = val.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (val.charAt(i * 4) << 24)
                 | (val.charAt(i * 4 + 1) << 16)
                 | (val.charAt(i * 4 + 2) << 8)
                 | val.charAt(i * 4 + 3);
        }
    }
}
