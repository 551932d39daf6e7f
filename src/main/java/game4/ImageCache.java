/*
 * Caches images by short id and fills each slot on demand. getEntry looks in the record store
 * first, then in the jar for non-negative ids, and then asks the server through sendShortG; the
 * jar and server steps are throttled by the slot's accessTime in seconds. storeImage is the
 * receiving side: it turns bytes into an image in that slot, or stamps the time when the payload
 * is empty so getEntry waits before asking again. The static block decodes the strings, packs the
 * constants and only then creates the maps.
 */
package game4;

import javax.microedition.lcdui.Image;

public final class ImageCache
{
    public static ObjectMap pendingCache;
    public static ObjectMap entryCache;
    private static String rmsPrefix;
    private static String imagePrefix;
    private static String imageSuffix;
    private static String constantsSeed;
    private static int[] constants;
    private static int guardValue = 0;

    static
    {
        initStrings();
        initConstants();
        // The maps are created after decoding, so both exist before any public method can run.
        ImageCache.entryCache = new ObjectMap();
        ImageCache.pendingCache = new ObjectMap();
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the result.
    private static String decodeText(byte[] data)
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        int payloadLen = data.length - 2;
        byte[] payload = new byte[payloadLen];
        byte[] key = new byte[]{     };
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
        final String s = ImageCache.constantsSeed;
        final int n = s.length() / 4;
        ImageCache.constants = new int[n];
        for (int i = 0; i < n; ++i)
        {
            ImageCache.constants[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s
                    .charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }

    public static ImageSlot getEntry(final short id)
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        try
        {
            ImageSlot entry;
            // A reload runs when there is no slot or the slot has no image, so every such call
            // reads the record store again, and only the jar and server steps are throttled.
            if ((entry = (ImageSlot) ImageCache.entryCache.get(String.valueOf(id))) == null || (entry != null &&
                    entry.image == null))
            {
                if (entry == null)
                {
                    entry = new ImageSlot();
                    ImageCache.entryCache.put(String.valueOf(id), entry);
                }
                // The record name is rmsPrefix followed by the decimal id.
                entry.image = KeyCodec.decodeImage(RMS.loadRecord(ImageCache.rmsPrefix.concat(String.valueOf(id))));
                // Retry the jar and the server at most every ten seconds
                if (entry.image == null && System.currentTimeMillis() / 1000L - entry.accessTime > 10L)
                {
                    // Seconds since the epoch truncated to int, the same unit that the ten-second
                    // check compares against.
                    entry.accessTime = (int) (System.currentTimeMillis() / 1000L);
                    // Negative ids skip the jar lookup and can only come from the store or the
                    // server.
                    if (id >= 0)
                    {
                        entry.image = GameScreen
                                .loadImage(new StringBuilder(ImageCache.imagePrefix).append(id).append(ImageCache
                                        .imageSuffix).toString());
                    }
                    // The server is asked only while connected, and the time is stamped again
                    // after sending.
                    if (entry.image == null && ServerConnection.getInstance().isConnected())
                    {
                        PacketSender.getInstance().sendShortG(id);
                        entry.accessTime = (int) (System.currentTimeMillis() / 1000L);
                    }
                    final long currentTimeMillis = System.currentTimeMillis();
                }
            }
            else
            {
                final long currentTimeMillis3 = System.currentTimeMillis();
            }
            // The returned slot may still have a null image, so callers must check it; any
            // exception makes the method return null instead.
            return entry;
        } catch (Exception e)
        {
            return null;
        }
    }

    private static void initStrings()
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        rmsPrefix = decodeText(new byte[]{
        });
        imagePrefix = decodeText(new byte[]{
        });
        imageSuffix = decodeText(new byte[]{
        });
        constantsSeed = decodeText(new byte[]{
                110, 114, 102, 78, 0, 0
        });
    }

    /**
     * Always registers a slot for the id. A non-empty array is decoded into an image. An empty one
     * only stamps accessTime, which delays the next server request from getEntry by ten seconds.
     * Exceptions, including a null array or undecodable bytes, are swallowed and leave the slot
     * without an image.
     */
    public static void storeImage(final short id, final byte[] array)
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        try
        {
            ImageSlot entry;
            if ((entry = (ImageSlot) ImageCache.entryCache.get(String.valueOf(id))) == null)
            {
                entry = new ImageSlot();
            }
            ImageCache.entryCache.put(String.valueOf(id), entry);

            if (array.length > 0)
            {
                // Decodes from offset constants[0] with a length of the whole array.
                entry.image = Image.createImage(array, ImageCache.constants[0], array.length);
            }
            else
            {
                entry.accessTime = (int) (System.currentTimeMillis() / 1000L);
            }
            final long currentTimeMillis = System.currentTimeMillis();
        } catch (Exception e)
        {
        }
    }
}
