/*
 * Models one timed or icon-tagged entry that knows when it runs out and draws itself. The
 * constructor turns a duration in seconds into an absolute expiry in milliseconds, except in mode
 * 0, where the given time is kept unchanged. updateExpired compares the clock against that expiry.
 * draw either writes the label and remaining time as text or first fetches an icon through
 * SpriteCache.IMAGE_TABLE, loading it from the record store and asking the server through
 * PacketSender when the icon is missing. The static block decodes the class strings and then packs
 * them into the int table that every method reads.
 */
package game4;

public final class CountdownItem
{
    public short itemId;
    public short category;
    public String label;
    /**
     * Absolute expiry on the System.currentTimeMillis scale, except in mode 0, where it holds
     * whatever time the caller passed.
     */
    long expiresAt;
    private byte mode;
    public boolean expired;
    private static String separator;
    private static String constantsSeed;
    private static int[] constants;
    private static int guardValue = 0;

    /**
     * initStrings must run first, because initConstants reads constantsSeed and would fail on a
     * null string if the order were swapped.
     */
    static
    {
        initStrings();
        initConstants();
    }

    public CountdownItem(final short itemId, final short category, final long time, final String label, final byte mode)
    {
        // time is taken in seconds, so time 90 gives now plus 90000 ms.
        this.expiresAt = System.currentTimeMillis() + time * 1000L;
        this.label = label;
        this.itemId = itemId;
        this.category = category;
        this.mode = mode;
        // Mode 0 discards the computed expiry and stores the raw argument instead.
        if (this.mode == 0)
        {
            this.expiresAt = time;
        }
    }

    public final void updateExpired()
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        // Only entries whose mode equals constants[1] are checked, and a difference of zero
        // already counts as reached; nothing here clears the flag again once it is set.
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
        // Characters beyond the last full group of four are ignored, so a 10-character seed yields
        // 2 ints.
        final int n = s.length() / 4;
        CountdownItem.constants = new int[n];
        for (int i = 0; i < n; ++i)
        {
            // The four characters are OR-ed after shifting by 24, 16, 8 and 0 bits, so characters
            // 0,0,0,5 give 5.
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

    /**
     * A category equal to constants[0] draws text only; every other category draws a cached icon
     * next to the label or countdown.
     */
    public final void draw(final ScaledGraphics g, final int x, final int y)
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        if (this.category == constants[0])
        {
            if (this.mode != constants[1])
            {
                // The label is drawn twice, first in digitFont offset by constants[1] on both axes
                // and then in timerFont at x,y over it, so the second copy is the one on top.
                BitmapFont.digitFont.drawText(g, this.label, x + constants[1], y + constants[1],
                        constants[1]);
                BitmapFont.timerFont.drawText(g, this.label, x, y, constants[1]);
                return;
            }
            final int secondsLeft;
            // Integer division truncates toward zero, so 2500 ms left gives 2; when the result is
            // zero or less this branch draws nothing.
            if ((secondsLeft = (int) ((this.expiresAt - System.currentTimeMillis()) / 1000L)) > 0)
            {
                BitmapFont.digitFont.drawText(g,
                        this.label + CountdownItem.separator + formatTime(secondsLeft), x - constants[2],
                        y + constants[1], constants[1]);
                BitmapFont.timerFont.drawText(g,
                        this.label + CountdownItem.separator + formatTime(secondsLeft), x - constants[3],
                        y, constants[1]);
                return;
            }
        }
        else
        {
            CachedImage cachedImage;
            // The cache is keyed by the decimal text of itemId. A fresh CachedImage is stored
            // before loading, so later calls find the slot even when its image stays null.
            if ((cachedImage = (CachedImage) SpriteCache.IMAGE_TABLE.get(String.valueOf(this.itemId))) == null)
            {
                SpriteCache.IMAGE_TABLE.put(String.valueOf(this.itemId), cachedImage = new CachedImage());
                // The record store entry is named by the same decimal id string.
                cachedImage.image = KeyCodec.decodeImage(RMS.loadRecord(String.valueOf(this.itemId)));
                if (cachedImage.image == null)
                {
                    // A missing image stamps accessTime, which the one-minute throttle in the else
                    // branch checks before asking the server again.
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
            // Nothing is drawn until an image has arrived; the label and timer appear only
            // together with the icon.
            if (cachedImage != null && cachedImage.image != null)
            {
                // Mode 0 places the icon left of the label, shifting the whole group left by the
                // width of the label plus separator so it ends near x.
                if (this.mode == 0)
                {
                    final int measureWidth = BitmapFont.digitFont.measureWidth(this.label + CountdownItem.separator);
                    // The icon's left edge is x minus the text width minus the image width shifted
                    // left by constants[1]; the two text copies start after the scaled image
                    // width.
                    g
                            .drawImage(
                                    cachedImage.image,
                                    x - measureWidth - (cachedImage.image.getWidth() << constants[1]),
                                    y + ScaledGraphics.getImageHeight(cachedImage.image) / constants[3],
                                    constants[4]);
                    BitmapFont
                            .digitFont
                            .drawText(
                                    g,
                                    this.label,
                                    x
                                            - measureWidth
                                            - (cachedImage.image.getWidth() << constants[1])
                                            + constants[1]
                                            + ScaledGraphics.getImageWidth(cachedImage.image),
                                    y + constants[1]
                                            + ScaledGraphics.getImageHeight(cachedImage.image)
                                            / constants[3], constants[4]);
                    BitmapFont.timerFont
                            .drawText(
                                    g,
                                    this.label,
                                    x
                                            - measureWidth
                                            - (cachedImage.image.getWidth() << constants[1])
                                            + ScaledGraphics.getImageWidth(cachedImage.image),
                                    y
                                            + ScaledGraphics.getImageHeight(cachedImage.image)
                                            / constants[3], constants[4]);
                    return;
                }
                // Countdown mode draws the icon followed by the separator and the remaining time,
                // recomputed from the clock on every call.
                if (this.mode == constants[1])
                {
                    final int secondsLeftNow;
                    // The offset is measured on the formatted time with ":" appended, not on the
                    // exact string drawn below.
                    int measureWidth =
                            BitmapFont.digitFont.measureWidth(formatTime(secondsLeftNow = (int) ((this.expiresAt - System
                                    .currentTimeMillis()) / 1000L)) + ":");
                    g
                            .drawImage(
                                    cachedImage.image,
                                    x - measureWidth - (cachedImage.image.getWidth() << constants[1]),
                                    y + ScaledGraphics.getImageHeight(cachedImage.image) / constants[3],
                                    constants[4]);
                    BitmapFont
                            .digitFont
                            .drawText(
                                    g,
                                    CountdownItem.separator + formatTime(secondsLeftNow),
                                    x
                                            - measureWidth
                                            - (cachedImage.image.getWidth() << constants[1])
                                            + constants[1]
                                            + ScaledGraphics.getImageWidth(cachedImage.image),
                                    y + constants[1]
                                            + ScaledGraphics.getImageHeight(cachedImage.image)
                                            / constants[3], constants[4]);
                    BitmapFont
                            .timerFont
                            .drawText(
                                    g,
                                    CountdownItem.separator + formatTime(secondsLeftNow),
                                    x
                                            - measureWidth
                                            - (cachedImage.image.getWidth() << constants[1])
                                            + ScaledGraphics.getImageWidth(cachedImage.image),
                                    y
                                            + ScaledGraphics.getImageHeight(cachedImage.image)
                                            / constants[3], constants[4]);
                }
            }
        }
    }

    /**
     * Splits a second count by repeated division with base constants[5]. When hours are nonzero it
     * returns hours:minutes and drops the seconds. Otherwise, when minutes are nonzero, it returns
     * minutes:seconds. Otherwise it returns the bare seconds. No field is zero-padded, so one
     * minute and five seconds shows as "1:5".
     */
    private static String formatTime(int totalSeconds)
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        final int seconds = totalSeconds % constants[5];
        final int totalMinutes;
        final int minutes = (totalMinutes = totalSeconds / constants[5]) % constants[5];
        final int hours;
        if ((hours = totalMinutes / constants[5]) > 0)
        {
            return hours + ":" + minutes;
        }
        if (minutes > 0)
        {
            return minutes + ":" + seconds;
        }
        // Java's % keeps the sign of the dividend, so a small negative input such as -3 reaches
        // this point as seconds -3 and comes out as "0:-3".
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
        // The last two bytes are the checksum and are excluded from the payload.
        int payloadLen = data.length - 2;
        byte[] payload = new byte[payloadLen];
        byte[] key = new byte[]{
        };
        for (int i = 0; i < payloadLen; ++i)
        {
            // Each byte is XOR-ed with a position mask (i*13) and one key byte, and then has a
            // second key byte subtracted, modulo 256.
            int dmask = (i * 13) & 0xFF;
            int kidx = ((i * 7) + 3) & 0x0F;
            payload[i] = (byte) ((((data[i] & 0xFF) ^ dmask ^ (key[kidx] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < payloadLen; ++i)
        {
            // A rolling hash (sum*31 + byte) kept to 16 bits is compared against the big-endian
            // checksum in the final two bytes.
            sum = (sum * 31 + (payload[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[payloadLen] & 0xFF) << 8) | (data[payloadLen + 1] & 0xFF);
        if (sum != expected)
        {
            // A checksum mismatch yields an empty string instead of an exception.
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
