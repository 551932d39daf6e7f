package game4;

public final class CountdownItem
{
    public short itemId;
    public short category;
    public String label;
    long expiresAt;
    private byte mode;
    public boolean expired;
    private static String separator;
    private static String constantsSeed;
    private static int[] constants;
    private static int guardValue = 0;

    static
    {
        initStrings();
        initConstants();
    }

    public CountdownItem(final short itemId, final short category, final long n, final String label, final byte mode)
    {
        this.expiresAt = System.currentTimeMillis() + n * 1000L;
        this.label = label;
        this.itemId = itemId;
        this.category = category;
        this.mode = mode;
        if (this.mode == 0)
        {
            this.expiresAt = n;
        }
    }

    public final void updateExpired()
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        if (this.mode == constants[1] && System.currentTimeMillis() - this.expiresAt >= 0L)
        {
            this.expired = (constants[1] != 0);
        }
    }

    // Packs every four characters of the seed text into one int.
    private static void initConstants()
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        final String s = CountdownItem.constantsSeed;
        final int n = s.length() / 4;
        CountdownItem.constants = new int[n];
        for (int i = 0; i < n; ++i)
        {
            CountdownItem.constants[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s
                    .charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }

    private static void initStrings()
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        CountdownItem.separator = decodeText(new byte[]{
        });
        CountdownItem.constantsSeed = decodeText(new byte[]{
        });
    }

    public final void draw(final ScaledGraphics scaledGraphics, final int n, final int n2)
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        if (this.category == constants[0])
        {
            if (this.mode != constants[1])
            {
                BitmapFont.digitFont.drawText(scaledGraphics, this.label, n + constants[1], n2 + constants[1],
                        constants[1]);
                BitmapFont.timerFont.drawText(scaledGraphics, this.label, n, n2, constants[1]);
                return;
            }
            final int n3;
            if ((n3 = (int) ((this.expiresAt - System.currentTimeMillis()) / 1000L)) > 0)
            {
                BitmapFont.digitFont.drawText(scaledGraphics,
                        this.label + CountdownItem.separator + formatTime(n3), n - constants[2],
                        n2 + constants[1], constants[1]);
                BitmapFont.timerFont.drawText(scaledGraphics,
                        this.label + CountdownItem.separator + formatTime(n3), n - constants[3],
                        n2, constants[1]);
                return;
            }
        }
        else
        {
            CachedImage cachedImage;
            if ((cachedImage = (CachedImage) SpriteCache.IMAGE_TABLE.get(String.valueOf(this.itemId))) == null)
            {
                SpriteCache.IMAGE_TABLE.put(String.valueOf(this.itemId), cachedImage = new CachedImage());
                cachedImage.image = KeyCodec.decodeImage(RMS.loadRecord(String.valueOf(this.itemId)));
                if (cachedImage.image == null)
                {
                    final long currentTimeMillis;
                    cachedImage.accessTime = (currentTimeMillis = System.currentTimeMillis());
                    PacketSender.getInstance().sendIntAn(this.itemId);
                }
            }
            // Ask the server again at most once a minute
            else if (cachedImage.image == null && System.currentTimeMillis() - cachedImage.accessTime > 60000L)
            {
                final long currentTimeMillis2;
                cachedImage.accessTime = (currentTimeMillis2 = System.currentTimeMillis());
                PacketSender.getInstance().sendIntAn(this.itemId);
            }
            if (cachedImage != null && cachedImage.image != null)
            {
                if (this.mode == 0)
                {
                    final int measureWidth = BitmapFont.digitFont.measureWidth(this.label + CountdownItem.separator);
                    scaledGraphics
                            .drawImage(
                                    cachedImage.image,
                                    n - measureWidth - (cachedImage.image.getWidth() << constants[1]),
                                    n2 + ScaledGraphics.getImageHeight(cachedImage.image) / constants[3],
                                    constants[4]);
                    BitmapFont
                            .digitFont
                            .drawText(
                                    scaledGraphics,
                                    this.label,
                                    n
                                            - measureWidth
                                            - (cachedImage.image.getWidth() << constants[1])
                                            + constants[1]
                                            + ScaledGraphics.getImageWidth(cachedImage.image),
                                    n2 + constants[1]
                                            + ScaledGraphics.getImageHeight(cachedImage.image)
                                            / constants[3], constants[4]);
                    BitmapFont.timerFont
                            .drawText(
                                    scaledGraphics,
                                    this.label,
                                    n
                                            - measureWidth
                                            - (cachedImage.image.getWidth() << constants[1])
                                            + ScaledGraphics.getImageWidth(cachedImage.image),
                                    n2
                                            + ScaledGraphics.getImageHeight(cachedImage.image)
                                            / constants[3], constants[4]);
                    return;
                }
                if (this.mode == constants[1])
                {
                    final int n4;
                    int measureWidth =
                            BitmapFont.digitFont.measureWidth(formatTime(n4 = (int) ((this.expiresAt - System
                                    .currentTimeMillis()) / 1000L)) + ":");
                    scaledGraphics
                            .drawImage(
                                    cachedImage.image,
                                    n - measureWidth - (cachedImage.image.getWidth() << constants[1]),
                                    n2 + ScaledGraphics.getImageHeight(cachedImage.image) / constants[3],
                                    constants[4]);
                    BitmapFont
                            .digitFont
                            .drawText(
                                    scaledGraphics,
                                    CountdownItem.separator + formatTime(n4),
                                    n
                                            - measureWidth
                                            - (cachedImage.image.getWidth() << constants[1])
                                            + constants[1]
                                            + ScaledGraphics.getImageWidth(cachedImage.image),
                                    n2 + constants[1]
                                            + ScaledGraphics.getImageHeight(cachedImage.image)
                                            / constants[3], constants[4]);
                    BitmapFont
                            .timerFont
                            .drawText(
                                    scaledGraphics,
                                    CountdownItem.separator + formatTime(n4),
                                    n
                                            - measureWidth
                                            - (cachedImage.image.getWidth() << constants[1])
                                            + ScaledGraphics.getImageWidth(cachedImage.image),
                                    n2
                                            + ScaledGraphics.getImageHeight(cachedImage.image)
                                            / constants[3], constants[4]);
                }
            }
        }
    }

    private static String formatTime(int n)
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        final int seconds = n % constants[5];
        final int totalMinutes;
        final int minutes = (totalMinutes = n / constants[5]) % constants[5];
        final int hours;
        if ((hours = totalMinutes / constants[5]) > 0)
        {
            return hours + ":" + minutes;
        }
        if (minutes > 0)
        {
            return minutes + ":" + seconds;
        }
        if (seconds < 0)
        {
            return "0:".concat(String.valueOf(seconds));
        }
        return String.valueOf(seconds);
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
