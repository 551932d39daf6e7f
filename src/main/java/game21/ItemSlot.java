/*
 * Holds a labelled screen position with an enabled flag. The flag's starting value comes from the
 * class's int table, which is decoded from a fixed byte array when the class loads.
 */
package game21;

public final class ItemSlot
{
    public String label;
    private static String tableSourceJ;
    private static int opaqueJ;
    public boolean enabled;
    public short y;
    public short x;
    private static int[] codesJ;
    
    public ItemSlot(final String label, final short x, final short y) {
        // Depends on class initialization having left at least one entry in codesJ.
        this.enabled = (ItemSlot.codesJ[0] != 0);
        this.x = x;
        this.y = y;
        this.label = label;
    }
    
    private static void initStrings() {
        if (ItemSlot.opaqueJ != ItemSlot.opaqueJ) {
        }
        // data[4] and data[5] are never set and stay 0, so the checksum check passes only when the
        // four decoded bytes hash to 0.
        final byte[] data = new byte[6];
        data[0] = 30;
        data[1] = -25;
        data[2] = 8;
        data[3] = -107;
        ItemSlot.tableSourceJ = decodeStringJ(data);
    }
    
    /**
     * Decodes with the same key-XOR scheme and trailing 16-bit checksum as the other classes and
     * returns "" on a mismatch.
     */
    private static String decodeStringJ(final byte[] data) {
        if (ItemSlot.opaqueJ != ItemSlot.opaqueJ) {
        }
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = new byte[0];
        int i = 0;
        while (i < length) {
            decoded[i] = (byte)((((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF));
            ++i;
        }
        // the last two input bytes hold a checksum of the decoded bytes
        int hash = 0;
        int j = 0;
        while (j < length) {
            hash = (hash * 31 + (decoded[j] & 0xFF) & 0xFFFF);
            ++j;
        }
        if (hash != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    /**
     * Four decoded bytes give at most one int, provided they decode to four chars.
     */
    private static void initTable() {
        if (ItemSlot.opaqueJ != ItemSlot.opaqueJ) {
        }
        final String tableSourceJ = ItemSlot.tableSourceJ;
        final int length = tableSourceJ.length() / 4;
        ItemSlot.codesJ = new int[length];
        // every four chars of the source string form one int
        int i = 0;
        while (i < length) {
            ItemSlot.codesJ[i] = (tableSourceJ.charAt(i * 4) << 24 | tableSourceJ.charAt(i * 4 + 1) << 16 | tableSourceJ.charAt(i * 4 + 2) << 8 | tableSourceJ.charAt(i * 4 + 3));
            ++i;
        }
    }
    
    static {
        // Strings must be decoded before initTable reads tableSourceJ.
        initStrings();
        initTable();
    }
}
