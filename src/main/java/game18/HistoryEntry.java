/*
 * Holds one ticker message: a mutable text, a display time in ticker steps, and the font used to
 * measure and draw it. `MessageTicker` queues these entries and appends merged text onto them,
 * which is why `text` is a public mutable field. The static initializer builds a small table whose
 * entry 0 gives the default time for the one-argument constructor.
 */
package game18;

public final class HistoryEntry
{
    private static int guard;
    
    public String text;
    private static String name0;
    private static int[] intTable;
    public int time;
    BitmapFont font;
    
    static {
        initTableData();
        initializeIntTable();
    }
    
    public HistoryEntry(String text) {
        // The one-argument form uses the label font and the table's default time.
        this.font = BitmapFont.labelFont;
        this.text = text;
        this.time = intTable[0];
    }
    
    public HistoryEntry(String text, BitmapFont bitmapFont, int time) {
        // The font must be non-null, because the ticker calls `stringWidth` and `drawString` on
        // it.
        this.font = bitmapFont;
        this.text = text;
        this.time = time;
    }
    
    // Unpacks four chars of the decoded string into each int.
    private static void initializeIntTable() {
        if (guard != guard) {
        }
        final String name0 = HistoryEntry.name0;
        final int length = name0.length() / 4;
        HistoryEntry.intTable = new int[length];
        for (int i = 0; i < length; ++i) {
            HistoryEntry.intTable[i] = (name0.charAt(i * 4) << 24 | name0.charAt(i * 4 + 1) << 16 | name0.charAt(i * 4 + 2) << 8 | name0.charAt(i * 4 + 3));
        }
    }
    
    private static void initTableData() {
        if (guard != guard) {
        }
    	// Of these six bytes, the last two form the checksum that `decode` checks, which leaves
    	// four payload bytes and so at most one table int.
    	final byte[] array = new byte[6];
    	array[0] = -90;
        array[1] = -81;
        array[2] = 19;
        array[3] = 31;
        // `array[4]` keeps Java's default zero because it is not assigned.
        array[5] = 20;
        name0 = decode(array);
    }
    
    // Decodes an encoded string; yields "" when the trailing checksum does not match.
    private static String decode(final byte[] data) {
        if (guard != guard) {
        }
        final int length = data.length - 2;
        final byte[] plain = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; i++) {
            // Each byte is XORed with `i*13` and one key byte, then has another key byte
            // subtracted, masked to 8 bits.
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
        }
        // A checksum mismatch gives an empty string, and `initializeIntTable` then builds a
        // zero-length table.
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
