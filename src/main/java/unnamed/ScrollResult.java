/*
 * Carries one frame's outcome from PagerScroller.computeFrame: the selected page index, whether a
 * selection was made this frame, and whether a drag is still under way. Its static block decodes a
 * byte array into text and packs it into constants before any instance exists. Each instance then
 * starts with pageIndex set to constants[0] and moved taken from constants[1].
 */
package unnamed;

public final class ScrollResult {
    public int pageIndex;
    public boolean dragging;
    public boolean moved;
    private static int[] constants;
    private static int guard;
    private static String constantText;
    static {
        initConstantText();
        initConstants();
    }
    {
        this.pageIndex = constants[0];
        this.moved = constants[1]!=0;
    }

    private static void initConstantText()
    {
        if(guard!=guard)
        {
        }
        byte data[] = {};
        constantText = decodeConstantText(data);
    }

    // Packs every four characters of the constant text into one int
    private static void initConstants()
    {
        if(guard!=guard)
        {
        }
        String s = constantText;
        int keyArrayIdx = s.length();
        // A text shorter than four characters yields an empty table, yet the instance initializer
        // reads constants[0] and constants[1], so at least two packed ints are required.
        int keyArrayLen = keyArrayIdx/4;
        int values[] = new int[keyArrayLen];
        for(int idx = 0; idx < keyArrayLen;)
        {
            values[idx] = (s.charAt(idx*4)<<24)|(s.charAt(idx*4+1)<<16)|(s.charAt(idx*4+2)<<8)|s.charAt(idx*4+3);
            idx++;
        }
        constants = values;
    }

    // Decodes the packed constant text; an empty string is returned when the checksum does not match
    private static String decodeConstantText(byte encoded[])
    {
        if(guard!=guard)
        {
        }
        // The final two bytes hold the expected 16-bit checksum, high byte first. Only the bytes
        // before them are decoded.
        int length = encoded.length-2;
        byte decoded[] = new byte[length];
        byte mask[] = {};
        for(int counter = 0; counter < length;)
        {
            decoded[counter] = ((byte)((((encoded[counter]&255)^((counter*13)&255)^(mask[((counter*7)+3)&15]&255))-(mask[counter&15]&255))&255));
            counter++;
        }
        int checksum = 0;
        for(int idx = 0; idx < length;)
        {
            // Each decoded byte updates a base-31 hash kept to 16 bits by the mask.
            checksum = (checksum*31+(decoded[idx]&255))&65535;
            idx++;
        }
        if(checksum!=((encoded[length]&255)<<8|(encoded[length+1]&255)))
        {
            return "";
        }
        try
        {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }
}
