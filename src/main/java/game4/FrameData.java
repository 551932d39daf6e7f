/*
 * Picks a drawing origin and a frame index for a Post from Board lookup tables, each indexed by
 * the post's phase. The constructor tries the post's category tests in a fixed order and uses the
 * X/Y tables of the first one that matches. If none matches, both coordinates take the same
 * decoded constant. The static block fills that constants array, so it must finish before any
 * instance is built.
 */
package game4;

public final class FrameData {
    int frameIndex;

    int originX;

    int originY;

    private static int guardValue;
    private static int[] constants;
    private static String encodedConstants;
    static {
        // initNumbers parses the string that initStrings stores, so this order is required.
        initStrings();
        initNumbers();
    }
    public FrameData( Post post )
    {
        // A post that passes more than one category test takes the tables of the first test that
        // passes.
        if( post.isCategoryLimited() )
        {
            originX = Board.limitedOriginX[ post.phase ];
            originY = Board.limitedOriginY[ post.phase ];
        }
        else if( post.isCategoryGroupA() )
        {
            originX = Board.groupAOriginX[ post.phase ];
            originY = Board.groupAOriginY[ post.phase ];
        }
        else if( post.isCategoryOne() )
        {
            originX = Board.categoryOneOriginX[ post.phase ];
            originY = Board.categoryOneOriginY[ post.phase ];
        }
        else
        {
            // Fallback: both coordinates take the same value, constants[0].
            originX = constants[0] ;
            originY = constants[0] ;
        }

        // Every category reads the frame index from this one table, using the same phase index.
        frameIndex = Board.frameIndices[ post.phase ];
    }

    /**
     * The last two bytes of data hold a big-endian 16-bit checksum. Each earlier byte is XORed
     * with the low byte of i*13 and then combined with mask bytes at positions derived from i. The
     * text is returned only if the checksum of the output matches; otherwise the result is an
     * empty string.
     */
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] output = new byte[length];
        byte[] mask = new byte[0];
        for (int i = 0; i < length; i++) {
            int value = (int) data[i];
            int maskIndex = (i * 7 + 3) & 0xF;
            int combined = (value & 0xFF) ^ ((i * 13) & 0xFF);
            combined ^= (mask[maskIndex] & 0xFF);
            combined -= (mask[(i & 0xF)] & 0xFF);
            output[i] = (byte) (combined & 0xFF);
        }
        int checksum = 0;
        // Rolling hash, kept to 16 bits: each step multiplies by 31 and adds the next unsigned
        // byte. For output {1,2}: 0*31+1=1, then 1*31+2=33.
        for (int i = 0; i < length; i++) {
            checksum = ((checksum * 31) + (output[i] & 0xFF)) & 0xFFFF;
        }
        // Reads the two trailing bytes as one big-endian value; bytes 0x01,0x02 give 258.
        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(output, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Each constant is packed big-endian into four chars of the decoded string.
    private static int decodeInt(String value) {
        // For example, chars with codes 0,0,1,2 give 1<<8 | 2 = 258.
        return (value.charAt(0) << 24) | (value.charAt(1) << 16) | (value.charAt(2) << 8) | value.charAt(3);
    }

    private static void initStrings() {
        encodedConstants = decodeString(new byte[] {-114,-70,69,8,0,0});
    }

    private static void initNumbers() {
        String preparedString = encodedConstants;
        // Each constant takes four chars, so any leftover chars past a multiple of four are
        // ignored.
        int count = preparedString.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = decodeInt(preparedString.substring(i * 4, (i * 4) + 4));
        }
    }

}
