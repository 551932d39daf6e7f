/*
 * Positions an image on a grid and draws it. The constructor turns row and col into fixed pixel
 * coordinates with entries from a static int table, which is unpacked at class load from a decoded
 * string. draw looks the image up in ImageCache.bigEntryCache under key rendered as a string and
 * draws nothing when MainCanvas.noImages is set or no image is cached.
 */
package game9;

import javax.microedition.lcdui.Image;

public final class Sprite2
{
    private int x;
    private int y;
    /**
     * Cache key, looked up as String.valueOf(key); left at 0 it is looked up as "0".
     */
    public int key;

    private static String encodedStrings;
    private static int[] constants;

    private static int opaqueCheck = 0x0;

    static
    {
        initEncodedStrings();
        initConstants();
    }

    /**
     * row drives x and col drives y; y gets one extra constants[0] step, so row 2, col 2 gives x =
     * 2*c0 + c1 and y = 3*c0 + c2, where c0 to c2 are constants[0] to constants[2].
     */
    public Sprite2(int row, int col)
    {
        this.x = row * constants[0] + constants[1];
        this.y = col * constants[0] + constants[0] + constants[2];
    }

    private static void initEncodedStrings()
    {
        int index;
        if(opaqueCheck != opaqueCheck)
        {
            index = opaqueCheck;
        }
        encodedStrings = decodeString(new byte[] {});
    }

    private Object getImage()
    {
        Object image;
        if(opaqueCheck != opaqueCheck)
        {
        }

        // Returns the cached object as is, or null when the cache gives null.
        if((image = ImageCache.bigEntryCache.get(String.valueOf(this.key))) != null)
        {
            return image;
        }

        return null;
    }

    private static String decodeString(byte[] data)
    {
        if(opaqueCheck != opaqueCheck)
        {
        }
        int textLength = data.length - 2;
        byte[] textBytes = new byte[textLength];
        byte[] key = {};

        for(int loopCounter = 0; loopCounter < textLength; loopCounter++)
        {
            textBytes[loopCounter] = (byte) ((((int) data[loopCounter] & 0xFF) ^ ((loopCounter * 13) & 0xFF)
                    ^ ((int)key[(loopCounter * 7 + 3) & 0x0F] & 0xFF)) - ((int)key[loopCounter & 0x0F] & 0xFF));
        }

        int sum = 0;
        for(int i = 0; i < textLength; i++)
        {
            sum = (sum * 31 + ((int) textBytes[i] & 0xFF)) & 0xFFFF;
        }

        // The last two bytes hold a 16-bit checksum of the decoded text
        int checksum = (((int)(data[textLength]) & 0xFF) << 8) | ((int)(data[textLength + 1]) & 0xFF);
        if(sum != checksum)
        {
            return "";
        }

        String result;
        try
        {
            return new String(textBytes, 0, textLength, "UTF-8");
        }
        catch(Exception e)
        {
            result = "";
        }

        return result;
    }

    private static void initConstants()
    {
        int index;
        if(opaqueCheck != opaqueCheck)
        {
            index = opaqueCheck;
        }
        String source = encodedStrings;
        int total = source.length() / 4;
        // Each group of four chars packs into one int
        constants = new int[total];

        index = 0;
        while(index < total)
        {
            constants[index] =
                    source.charAt(index * 4) << 24 |
                    source.charAt(index * 4 + 1) << 16 |
                    source.charAt(index * 4 + 2) << 8 |
                    source.charAt(index * 4 + 3);
            index++;
        }
    }

    public final void draw(ScaledGraphics graphics)
    {
        if(opaqueCheck != opaqueCheck)
        {
        }
        if(MainCanvas.noImages || getImage() == null)
        {
            return;
        }

        // The image drawn comes from a second lookup with the same key; constants[3] is passed as
        // the last drawImage argument.
        Image image = (Image) getImage();
        graphics.drawImage(image, x, y, constants[3]);
    }
}
