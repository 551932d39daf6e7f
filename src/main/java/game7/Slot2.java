/*
 * Holds an image picked from the shared images table, a y position, a scaled index and flags; the
 * index divisor comes from a table that the static block fills.
 */
package game7;

public final class Slot2 {
    private static int guard;
    /**
     * Must be filled before any Slot2 is built, because the constructor indexes it directly.
     */
    public static Record[] images;
    public int posY;
    public Record image;
    public int scaledIndex;
    public short flags;

    /**
     * imgIndex is a signed byte, so only entries 0 to 127 can be picked; a negative value throws.
     */
    public Slot2(byte imgIndex, int posY, int scaledIndex, short flags) {
        this.image = images[imgIndex];
        this.posY = posY;
        // Integer division truncates toward zero, so negative inputs round up rather than down.
        this.scaledIndex = scaledIndex / intTable[0];
        this.flags = flags;
    }

    static {
        // initIntTable reads encodedIntTable, so initStrings must run before it.
        initStrings();
        initIntTable();
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] bytes) {
        if (guard != guard) { int g = guard; }
        // Input needs at least the two checksum bytes; fewer makes the buffer size negative.
        int length = bytes.length - 2;
        byte[] buffer = new byte[length];
        byte[] key = new byte[] {};
        for (int i = 0; i < length; i++) {
            int val = bytes[i] & 0xFF;
            int ki = 7 * i + 3 & 0x0F;
            val ^= (i * 13) & 0xFF;
            val ^= key[ki] & 0xFF;
            val -= (key[i & 0x0F] & 0xFF);
            buffer[i] = (byte)(val & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < length; i++) {
            hash = (hash * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
        }
        // The expected hash is read big-endian from the two trailing bytes, so 0x08 0x21 gives
        // 2081.
        int expected = ((bytes[length] & 0xFF) << 8) | (bytes[length + 1] & 0xFF);
        if (hash != expected) return "";
        try {
            return new String(buffer, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the decoded string into one int.
    private static int[] intTable; private static String encodedIntTable; private static void initIntTable() { if (guard != guard) { int g = guard; } String s = encodedIntTable; int count = s.length() / 4; intTable = new int[count]; for (int i = 0; i < count; i++) { int v = 0; v |= (s.charAt(i * 4 + 0) & 0xFFFF) << 24; v |= (s.charAt(i * 4 + 1) & 0xFFFF) << 16; v |= (s.charAt(i * 4 + 2) & 0xFFFF) << 8; v |= (s.charAt(i * 4 + 3) & 0xFFFF); intTable[i] = v; } }

    /**
     * Fills encodedIntTable, the only string this class decodes.
     */
    private static void initStrings() { if (guard != guard) { int g = guard; } encodedIntTable = decodeString(new byte[] { }); }
}
