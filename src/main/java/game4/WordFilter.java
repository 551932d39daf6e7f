/*
 * isClean tests lowercased text against KeyCodec.filterWords. At the first word whose indexOf
 * result differs from constants[1], it returns whether constants[2] is nonzero. When the list is
 * empty or no word matches, it returns whether constants[0] is nonzero. The static block decodes
 * the seed text and packs it into those constants.
 */
package game4;

public class WordFilter
{
    private static String constantsSeed;
    private static int[] constants;
    private static int guardValue = 0;

    static
    {
        initStrings();
        initConstants();
    }

    private static void initStrings()
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        WordFilter.constantsSeed = decodeText(new byte[]{});
    }

    public static boolean isClean(String text)
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        // An empty word list skips the loop and goes straight to the constants[0] result.
        if (KeyCodec.filterWords.size() > 0)
        {
            // The scan starts at index constants[0].
            for (int i = constants[0]; i < KeyCodec.filterWords.size(); ++i)
            {
                // Only the input is lowercased, on every pass, so list words must already be
                // lowercase to match.
                if (text.toLowerCase().indexOf((String) KeyCodec.filterWords.elementAt(i)) == constants[1])
                {
                    continue;
                }
                return constants[2] != 0;
            }
        }
        return constants[0] != 0;
    }


    // Decodes an encoded string; the last two bytes hold a checksum of the result.
    private static String decodeText(byte[] data)
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        // The last two bytes are the checksum.
        int payloadLen = data.length - 2;
        byte[] payload = new byte[payloadLen];
        byte[] key = new byte[]{
        };
        for (int i = 0; i < payloadLen; ++i)
        {
            int dmask = (i * 13) & 0xFF;
            int kidx = ((i * 7) + 3) & 0x0F;
            payload[i] = (byte) ((((data[i] & 0xFF) ^ dmask ^ (key[kidx] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < payloadLen; ++i)
        {
            sum = (sum * 31 + (payload[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[payloadLen] & 0xFF) << 8) | (data[payloadLen + 1] & 0xFF);
        // A mismatch yields an empty string.
        if (sum != expected)
        {
            return "";
        }
        try
        {
            return new String(payload, 0, payloadLen, "UTF-8");
        } catch (Exception e)
        {
            return "";
        }
    }


    // Packs every four characters of the seed text into one int.
    private static void initConstants()
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        // initStrings has to set this before the loop reads it, which the static block's order
        // ensures.
        final String s = constantsSeed;
        final int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; ++i)
        {
            constants[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s
                    .charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }
}
