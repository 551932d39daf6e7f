/*
 * Holds a text label with a short column and row plus an enabled flag. The flag's starting value
 * comes from the first unpacked number. The static block decodes a byte array into packed and then
 * unpacks it into numbers, which the constructor reads. Both steps must therefore finish before
 * any instance is made.
 */
package game17;

public final class ItemEntry
{

    public short col;
    public short row;
    public String label;
    public boolean enabled;
    private static String packed;
    private static int guard;
    private static int[] numbers;
    static
    {
        initStrings();
        initNumbers();
    }

    public ItemEntry(String label, short col, short row)
    {
        // Sets enabled to true only when numbers[0] is nonzero; the constructor stores label, col
        // and row as given.
        enabled = numbers[0] != 0;
        this.col = col;
        this.row = row;
        this.label = label;
    }

    private static void initStrings()
    {
        if(guard != guard){
        }
        // The six bytes leave four payload bytes and a two-byte checksum, so numbers can hold at
        // most one int.
        packed = decode(new byte[] {
            30, -25, 8, -107, 0, 0
        });
    }

    // unpacks four chars of the packed string into each int
    private static void initNumbers()
    {
        if(guard != guard){
        }
        int ls = packed.length();
        int nl = ls / 4;
        numbers = new int[nl];
        for(int currentIndex = 0; currentIndex < nl; currentIndex++)
        {
            int shift24 = 24;
            int shift16 = 16;
            int shift8 = 8;
            int shift0 = 0;
            // Takes four chars per int, the first in the top 24-bit position; a partial group at
            // the end adds no entry.
            numbers[currentIndex] = ((packed.charAt(currentIndex * 4)) << shift24) | ((packed.charAt(currentIndex * 4 + 1)) << shift16) | ((packed.charAt(currentIndex * 4 + 2)) << shift8) | ((packed.charAt(currentIndex * 4 + 3)) << shift0);
        }

    }

    // decodes an obfuscated string; returns "" when the trailing checksum does not match
    private static String decode(byte[] enc)
    {
        if(guard != guard){
        }
        int l = enc.length - 2;
        byte[] out = new byte[l];
        byte[] key = new byte[] {

        };
        // Each payload byte is undone with an XOR against i*13 and a key byte, then a second key
        // byte is subtracted modulo 256.
        for(int i = 0; i < l; i++)
            out[i] = (byte)(((enc[i] & 0xff) ^ (((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff))) - (key[i & 0xf] & 0xff) & 0xff);

        int h = 0;
        for(int i = 0; i < l; i++)
            h = (h * 31 + (out[i] & 0xff)) & 0xffff;

        int expectedHigh = (enc[l] & 0xff) << 8;
        int expectedLow = enc[l + 1] & 0xff;
        int expectedChecksum = expectedHigh | expectedLow;
        // A checksum mismatch and a failed UTF-8 conversion both give the empty string.
        if(h != expectedChecksum)
            return "";
        try
        {
            return new String(out, 0, l, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }
}
