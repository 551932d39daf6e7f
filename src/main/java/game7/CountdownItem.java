/*
 * Keeps a timed entry that is either a text label or an item icon with a label, drawn at a screen
 * position with an optional remaining-time readout. The constructor turns a duration in seconds
 * into an absolute millisecond deadline. checkExpired compares that deadline with the clock and
 * sets the public expired flag, while draw recomputes the seconds left on each call and formats
 * them with formatTime. Icons come from SpriteCache.entryCache keyed by the item id; they are
 * loaded from RMS on first use and requested from the server through PacketSender when absent.
 */
package game7;

public final class CountdownItem {
    public short itemId;
    public short kind;
    public String label;
    public boolean expired;
    /**
     * Selects the behaviour: 0 keeps the raw end value and draws the icon beside the label, while
     * the value equal to numberPool[1] enables the deadline check and the countdown text.
     */
    private byte mode;
    /**
     * Absolute deadline in milliseconds since the epoch, except in mode 0, where it holds the
     * constructor's raw endTimeSeconds argument.
     */
    long expiryTime;
    private static String spacer;
    private static String numberPoolSource;
    private static int[] numberPool;

    static {
        initStrings();
        initNumberPool();
    }

    public CountdownItem(short itemId, short kind, long endTimeSeconds, String label, byte expireFlag) {
        // Example: endTimeSeconds 30 gives a deadline 30000 ms after the current time, computed in
        // long arithmetic.
        this.expiryTime = System.currentTimeMillis() + endTimeSeconds * 1000L;
        this.label = label;
        this.itemId = itemId;
        this.kind = kind;
        this.mode = expireFlag;
        // Mode 0 replaces the computed deadline with the raw argument, unchanged.
        if (this.mode == 0) {
            this.expiryTime = endTimeSeconds;
        }

    }

    /**
     * Assigns expired only when the mode matches numberPool[1] and the deadline has been reached;
     * the flag is not reset anywhere in this class.
     */
    public final void checkExpired() {
        if (this.mode == numberPool[1] && System.currentTimeMillis() - this.expiryTime >= 0L) {
            this.expired = numberPool[1] != 0;
        }

    }

    // Unpacks four chars of the source string into each int.
    private static void initNumberPool() {
        String source = numberPoolSource;
        // Chars beyond the last full group of four are ignored, and an empty source yields an
        // empty pool.
        int count = source.length() / 4;
        numberPool = new int[count];
        for (int i = 0; i < count; i++) {
            // The first char of each group is shifted highest and the fourth lowest, and the
            // results are ORed into one int.
            numberPool[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8
                    | source.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        spacer = decode(new byte[]{});
        numberPoolSource = decode(new byte[]{});
    }

    /**
     * Splits a count of seconds using numberPool[5] as the base of each unit: the first remainder
     * is seconds, the next remainder minutes, and the twice-divided quotient hours.
     */
    private static String formatTime(int totalSeconds) {
        int secs = totalSeconds % numberPool[5];
        int minutes = totalSeconds / numberPool[5] % numberPool[5];
        int hours = totalSeconds / numberPool[5] / numberPool[5];
        // Only two units are shown: hours and minutes when hours exist, otherwise minutes and
        // seconds, and bare seconds when both are zero. Parts are not zero-padded, so minutes 5
        // with secs 3 gives "5:3".
        if (hours > 0) {
            return hours + ":" + minutes;
        } else if (minutes > 0) {
            return minutes + ":" + secs;
        } else {
            // A negative total makes secs negative, because Java's remainder keeps the dividend's
            // sign, and this takes the prefixed branch.
            return secs < 0 ? "0:" + secs : String.valueOf(secs);
        }
    }

    /**
     * Each string is drawn twice: once with fontG offset by numberPool[1] and once with fontI at
     * the base point.
     */
    public final void draw(ScaledGraphics g, int x, int y) {
        CacheEntry entry;
        // Text-only kind. Without the countdown mode, the label is drawn alone. With it, the label
        // is followed by the spacer and the time left, and nothing is drawn once the deadline has
        // passed.
        if (this.kind == numberPool[0]) {
            if (this.mode != numberPool[1]) {
                BitmapFont.fontG.drawString(g, this.label, x + numberPool[1], y + numberPool[1], numberPool[1]);
                BitmapFont.fontI.drawString(g, this.label, x, y, numberPool[1]);
                return;
            }

            int seconds;
            // Seconds left are truncated toward zero, so 1999 ms left gives 1 and 999 ms gives 0,
            // which hides the text.
            if ((seconds = (int) ((this.expiryTime - System.currentTimeMillis()) / 1000L)) > 0) {
                BitmapFont.fontG.drawString(g, this.label + spacer + formatTime(seconds), x - numberPool[2], y + numberPool[1], numberPool[1]);
                BitmapFont.fontI.drawString(g, this.label + spacer + formatTime(seconds), x - numberPool[3], y, numberPool[1]);
            }
        } else {
            // Icon kinds look up the shared cache by the item id as a string. A miss creates and
            // stores an entry first, so later frames hit the cache even while the image is still
            // missing.
            if ((entry = (CacheEntry) SpriteCache.entryCache.get(String.valueOf(this.itemId))) == null) {
                entry = new CacheEntry();
                SpriteCache.entryCache.put(String.valueOf(this.itemId), entry);
                // The image is tried from RMS storage under the item id; if none is produced, the
                // server is asked and the request time is recorded.
                entry.image = ImageDecoder.createImage(RMS.read(String.valueOf(this.itemId)));
                if (entry.image == null) {
                    entry.lastAccess = System.currentTimeMillis();
                    PacketSender.getInstance().requestItemIcon(this.itemId);
                }
            } else if (entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000L) {
                entry.lastAccess = System.currentTimeMillis();
                PacketSender.getInstance().requestItemIcon(this.itemId);
            }

            // Nothing is drawn until the image arrives.
            if (entry != null && entry.image != null) {
                // Mode 0 places the icon left of x by the label width plus the shifted image
                // width, draws the label to its right, and moves y down by a fraction of the image
                // height.
                if (this.mode == 0) {
                    int textWidth = BitmapFont.fontG.stringWidth(this.label + spacer);
                    g.drawImage(entry.image, x - textWidth - (entry.image.getWidth() << numberPool[1]), y + ScaledGraphics.getImageHeight(entry.image) / numberPool[3], numberPool[4]);
                    BitmapFont.fontG.drawString(g, this.label, x - textWidth - (entry.image.getWidth() << numberPool[1]) + numberPool[1] + ScaledGraphics.getImageWidth(entry.image), y + numberPool[1] + ScaledGraphics.getImageHeight(entry.image) / numberPool[3], numberPool[4]);
                    BitmapFont.fontI.drawString(g, this.label, x - textWidth - (entry.image.getWidth() << numberPool[1]) + ScaledGraphics.getImageWidth(entry.image), y + ScaledGraphics.getImageHeight(entry.image) / numberPool[3], numberPool[4]);
                } else if (this.mode == numberPool[1]) {
                    int seconds = (int) ((this.expiryTime - System.currentTimeMillis()) / 1000L);
                    int textWidth = BitmapFont.fontG.stringWidth(formatTime(seconds) + ":");
                    g.drawImage(entry.image, x - textWidth - (entry.image.getWidth() << numberPool[1]), y + ScaledGraphics.getImageHeight(entry.image) / numberPool[3], numberPool[4]);
                    BitmapFont.fontG.drawString(g, new StringBuilder(spacer).append(formatTime(seconds)).toString(), x - textWidth - (entry.image.getWidth() << numberPool[1]) + numberPool[1] + ScaledGraphics.getImageWidth(entry.image), y + numberPool[1] + ScaledGraphics.getImageHeight(entry.image) / numberPool[3], numberPool[4]);
                    BitmapFont.fontI.drawString(g, new StringBuilder(spacer).append(formatTime(seconds)).toString(), x - textWidth - (entry.image.getWidth() << numberPool[1]) + ScaledGraphics.getImageWidth(entry.image), y + ScaledGraphics.getImageHeight(entry.image) / numberPool[3], numberPool[4]);
                }

            }
        }
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the result.
    private static String decode(byte[] data) {
        // The input needs at least two bytes; the rest is the payload, each byte XORed with a
        // position term and a key byte and then reduced by another key byte modulo 256.
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // This 16-bit rolling checksum over the decoded bytes must equal the big-endian
            // trailing pair, or the empty string is returned.
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        // Any failure while building the UTF-8 string also yields the empty string.
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
