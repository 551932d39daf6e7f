/*
 * Describes one badge, either a text label or an item icon with a label, that can show a countdown
 * in seconds and later report that it has expired. The constructor fixes a deadline,
 * refreshExpired compares it with the clock, and draw lays out the icon and text, recomputing the
 * remaining time on each call. Icons come from the shared SpriteCache.entries map. A missing one
 * is read from the record store and, failing that, requested over the network at most once a
 * minute. The static initializer decodes the separator and the numberPool values that draw uses
 * for offsets and mode tests.
 */
package game21;

public final class CountdownBadge {
    public short typeId;
    private static String numberPoolData;
    private static String separator;
    long expiresAt;
    private static int[] numberPool;
    private static int opaque;
    private byte mode;
    public boolean expired;
    public short kind;
    public String label;

    public CountdownBadge(short typeId, short kind, long time,
                          String label, byte mode) {
        // Turns a relative time in seconds into an absolute millisecond deadline; for example,
        // time 30 with the clock at 1,000,000 ms gives 1,030,000.
        this.expiresAt = System.currentTimeMillis() + time * 1000L;
        this.label = label;
        this.typeId = typeId;
        this.kind = kind;
        this.mode = mode;
        // Mode 0 keeps time exactly as passed rather than turning it into a deadline.
        if (this.mode == 0) {
            this.expiresAt = time;
        }
    }

    public final void refreshExpired() {
        if (opaque != opaque) {
        }
        // Only a badge whose mode equals numberPool[1] can expire, and only once the clock reaches
        // expiresAt; the flag is then set to numberPool[1] != 0 and nothing in this class clears
        // it, so callers must call this repeatedly to notice the deadline.
        if (this.mode == numberPool[1] &&
                System.currentTimeMillis() - this.expiresAt >= 0L)
            this.expired = numberPool[1] != 0;
    }

    // Packs every four chars of the decoded string into one int.
    private static void initNumberPool() {
        if (opaque != opaque) {
        }
        // Each int is built from four chars, high char first, and length / 4 drops leftover chars;
        // for example, chars 0, 1, 0, 2 give (1 << 16) | 2 = 65538, and a 7-char string yields a
        // one-element pool.
        String string = numberPoolData;
        int l = string.length() / 4;
        numberPool = new int[l];
        for (int i = 0; i < l; i++)
            numberPool[i] = (string.charAt(i * 4) << 24 |
                    string.charAt(i * 4 + 1)
                            << 16 |
                    string.charAt(i * 4 + 2) << 8 |
                    string.charAt(i * 4 + 3));
    }

    public final void draw(ScaledGraphics g, int x, int y) {
        if (opaque != opaque) {
        }
        // A kind equal to numberPool[0] selects the text-only badge, and any other kind selects
        // the icon badge.
        if (this.kind == numberPool[0]) {
            if (this.mode != numberPool[1]) {
                // The label is drawn twice: first with fontDigits shifted by numberPool[1] on both
                // axes, then with fontAlt at x, y, so the second pass is painted over the first.
                BitmapFont.fontDigits.drawString(g, this.label, x + numberPool[1],
                        y + numberPool[1],
                        numberPool[1]);
                BitmapFont.fontAlt.drawString(g, this.label, x, y, numberPool[1]);
            } else {
                // Seconds left, truncated toward zero by integer division; with 999 ms remaining
                // this is 0, so nothing is drawn in the final partial second or after the
                // deadline.
                int remaining = (int) ((this.expiresAt - System.currentTimeMillis())
                        / 1000L);
                if (remaining > 0) {
                    BitmapFont.fontDigits.drawString(g,
                            this.label + separator
                                    + formatDuration(remaining),
                            x - numberPool[2],
                            y + numberPool[1], numberPool[1]);
                    BitmapFont.fontAlt.drawString(g,
                            this.label + separator
                                    + formatDuration(remaining),
                            x - numberPool[3], y,
                            numberPool[1]);
                }
            }
        } else {
            CacheEntry cacheEntry;
            // Icon images are shared through SpriteCache.entries, keyed by the decimal text of
            // typeId, so every badge with the same typeId reuses one entry.
            if ((cacheEntry = (CacheEntry) SpriteCache.entries.get(String
                    .valueOf(
                            this.typeId)))
                    == null) {
                cacheEntry = new CacheEntry();
                // The entry is cached before the load attempt, so a failed load leaves an
                // image-less entry whose lastUsed throttles later network requests.
                SpriteCache.entries.put(String.valueOf(this.typeId), cacheEntry);
                cacheEntry.image = Decoder.decode(RMS.read(String.valueOf(this.typeId)));
                if (cacheEntry.image == null) {
                    cacheEntry.lastUsed = System.currentTimeMillis();
                    // The record store had no image, so the icon is requested over the network and
                    // the request time is recorded.
                    PacketSender.getInstance().requestItemIcon(this.typeId);
                }
            } else if (cacheEntry.image == null &&
                    System.currentTimeMillis() -
                            cacheEntry.lastUsed > 60000L) {
                cacheEntry.lastUsed = System.currentTimeMillis();
                PacketSender.getInstance().requestItemIcon(this.typeId);
            }
            // An icon badge draws nothing at all until its image is present.
            if (cacheEntry != null && cacheEntry.image != null) {
                if (this.mode == 0) {
                    // The image is placed left of x by the text width plus its own width shifted
                    // left by numberPool[1], and lowered by the scaled image height divided by
                    // numberPool[3].
                    int textWidth = BitmapFont.fontDigits.stringWidth(this.label + separator);
                    g.drawImage(cacheEntry.image,
                    		x - textWidth - (cacheEntry.image.getWidth() << numberPool[1]),
                    		y + ScaledGraphics.getImageHeight(cacheEntry.image)
                            / numberPool[3],
                            numberPool[4]);
                    // The label starts just right of the icon, using the scaled width from
                    // ScaledGraphics; as in the text-only case, it is drawn twice, with the
                    // fontDigits copy offset by numberPool[1] and the fontAlt copy on top.
                    BitmapFont.fontDigits.drawString(g, this.label,
                    		x - textWidth - (cacheEntry.image.getWidth() << numberPool[1])
                            + numberPool[1] +
                            ScaledGraphics.getImageWidth
                                    (cacheEntry.image),
                            y + numberPool[1] +
                                    ((ScaledGraphics.getImageHeight
                                            (cacheEntry.image))
                                            / numberPool[3]),
                            numberPool[4]);
                    BitmapFont.fontAlt.drawString(g, this.label,
                    		x - textWidth - (cacheEntry.image.getWidth() << numberPool[1])
                            +
                            ScaledGraphics.getImageWidth
                                    (cacheEntry.image),
                            y +
                                    (ScaledGraphics.getImageHeight
                                            (cacheEntry.image)) /
                                    numberPool[3],
                            numberPool[4]);
                } else if (this.mode == numberPool[1]) {
                    // Same layout as mode 0, except that the text is the remaining time,
                    // recomputed from the clock on every draw and prefixed by the separator.
                    int remaining = (int) ((this.expiresAt - System.currentTimeMillis())
                            / 1000L);
                    int textWidth = BitmapFont.fontDigits.stringWidth(formatDuration(remaining) +
                            ":");
                    g.drawImage(cacheEntry.image,
                    		x - textWidth - (cacheEntry.image.getWidth() << numberPool[1]),
                    		y + ScaledGraphics.getImageHeight(cacheEntry.image)
                            / numberPool[3],
                            numberPool[4]);
                    BitmapFont.fontDigits.drawString(g, (separator + formatDuration(remaining)),
                    		x - textWidth - (cacheEntry.image.getWidth() << numberPool[1])
                            + numberPool[1] +
                            ScaledGraphics.getImageWidth
                                    (cacheEntry.image),
                            y + numberPool[1] +
                                    ((ScaledGraphics.getImageHeight
                                            (cacheEntry.image))
                                            / numberPool[3]),
                            numberPool[4]);
                    BitmapFont.fontAlt.drawString(g, separator + formatDuration(remaining),
                    		x - textWidth - (cacheEntry.image.getWidth() << numberPool[1])
                            +
                            ScaledGraphics.getImageWidth
                                    (cacheEntry.image),
                            y +
                                    (ScaledGraphics.getImageHeight
                                            (cacheEntry.image)) /
                                    numberPool[3],
                            numberPool[4]);
                }
            }
        }
    }

    private static String formatDuration(int time) {
        if (opaque != opaque) {
        }
        // Splits time into seconds, minutes and hours by repeated division by numberPool[5]; the
        // parts are not zero-padded, so minutes 1 and seconds 5 print as 1:5.
        int seconds = time % numberPool[5];
        int totalMinutes;
        int minutes = (totalMinutes = time / numberPool[5]) % numberPool[5];
        int hours;
        // Once hours is nonzero, the result is hours:minutes and the seconds are dropped.
        if ((hours = totalMinutes / numberPool[5]) > 0)
            return hours + ":" + minutes;
        if (minutes > 0)
            return minutes + ":" + seconds;
        // Java's % keeps the sign, so a negative time smaller in magnitude than numberPool[5]
        // leaves minutes and hours at 0 and returns "0:" followed by the negative seconds; a time
        // of zero returns just "0".
        if (seconds < 0)
            return "0:" + seconds;
        return String.valueOf(seconds);
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decode(byte[] in) {
        if (opaque != opaque) {
        }
        // Each byte is undone in three steps: XOR with the low byte of i * 13, XOR with the key
        // byte at (i * 7 + 3) & 0xF, then subtract the key byte at i & 0xF modulo 256; both key
        // indexes stay within 0 to 15.
        int len = in.length - 2;
        byte[] out = new byte[len];
        byte[] XOR_KEY = new byte[0];
        for (int i = 0; i < len; i++) {
            int s = (in[i] & 0xFF) ^ ((i * 13) & 0xFF);
            s ^= (XOR_KEY[(i * 7 + 3) & 0xF] & 0xFF);
            s = (s - (XOR_KEY[i & 0xF] & 0xFF)) & 0xFF;
            out[i] = (byte) s;
        }
        // The checksum is a base-31 polynomial over the decoded bytes, kept to 16 bits; decoded
        // bytes 1, 2 give 1 and then 1 * 31 + 2 = 33, which must equal the big-endian value of the
        // last two input bytes.
        int checksum = 0;
        for (int i = 0; i < len; i++)
            checksum = (checksum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        int expected = ((in[len] & 0xFF) << 8) | (in[len + 1] & 0xFF);
        if (checksum != expected)
            return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaque != opaque) {
        }
        byte[] bs = new byte[0];
        separator = decode(bs);
        byte[] poolData = new byte[0];
        numberPoolData = decode(poolData);
    }

    static {
        // initStrings must run first because initNumberPool reads numberPoolData, which
        // initStrings fills; both run once, when the class is initialized, before any draw reads
        // numberPool or separator.
        initStrings();
        initNumberPool();
    }
}
