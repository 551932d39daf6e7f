/*
 * Treats a vertically stacked image as equal-height frames and draws one frame by index. The
 * constructor derives the frame count from the image height and records each frame's starting row.
 * drawFrame copies that region through ScaledGraphics.drawRegion, with originX as the region
 * width. The static block decodes the seed text and packs it into the constants that set the loop
 * start and source x.
 */
package game4;

import javax.microedition.lcdui.Image;

public final class SpriteStrip
{
    private int[] frameOffsets;
    private Image image;
    private int frameCount;
    private int originX;
    private int frameHeight;
    private int imageHeight;
    private static int[] constants;
    private static String seedText;
    private static int guardValue = 0;

    static
    {
        initSeedText();
        initConstants();
    }

    public SpriteStrip(final Image image, final int originX, final int frameHeight)
    {
        this.image = image;
        this.originX = originX;
        this.frameHeight = frameHeight;
        this.imageHeight = image.getHeight();
        // Integer division drops the leftover rows: a 100-pixel image with 32-pixel frames gives 3
        // frames and leaves 4 rows unused.
        this.frameCount = this.imageHeight / frameHeight;
        this.frameOffsets = new int[this.frameCount];
        // The loop starts at constants[0], and any entry below that index keeps its default 0.
        for (int i = constants[0]; i < this.frameCount; ++i)
        {
            // Frame i starts at row i*frameHeight, so frame 2 of 32-pixel frames starts at row 64.
            this.frameOffsets[i] = i * frameHeight;
        }
    }

    // Packs every four characters of the seed text into one int.
    private static void initConstants()
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        final String s = seedText;
        final int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; ++i)
        {
            constants[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s
                    .charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }


    private static void initSeedText()
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        seedText = decodeText(new byte[]{
                19, (byte) 213, (byte) 217, (byte) 201, 0, 0
        });
    }

    public final void drawFrame(final int frameIndex, final int x, final int y, final int transform, final int anchor,
                                final ScaledGraphics g)
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        // Out-of-range indexes, negative or at least frameCount, draw nothing and raise no error.
        if (frameIndex >= 0 && frameIndex < this.frameCount)
        {
            // The source x is constants[0], and originX is used as the region width.
            g.drawRegion(this.image, constants[0], this.frameOffsets[frameIndex], this.originX, this.frameHeight,
                    transform, x, y, anchor);
        }
    }


    // Decodes an encoded string; the last two bytes hold a checksum of the result.
    private static String decodeText(byte[] data)
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        // The final two bytes are the checksum over the decoded payload.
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
        // A mismatch returns an empty string.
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
}
