/*
 * Holds a labelled item with an expiry and draws it either as text alone or as an icon beside
 * text. The constructor turns a duration in seconds into an absolute millisecond deadline, except
 * in mode 0, which stores the given time as is. draw uses text only when kind equals numbers[0].
 * Otherwise it takes the icon from SpriteCache2.entryCache, loading it from the record store or
 * requesting it from the server with a one-minute retry. updateExpired writes the expired flag
 * once the deadline has passed.
 */
package unnamed;

public final class TimedItem {
    public short itemId;
    private static String numberData;
    private static String separator;
    long expiry;
    private static int[] numbers;

    // Only ever compared with itself, so the checks on it never fire.
    private static int opaque;
    private byte mode;
    public boolean expired;
    public short kind;
    public String label;


    static {
        init();
        initNumbers();
    }

    public TimedItem(short inId, short inType, long time, String inText, byte inSign) {
        // Seconds become an absolute deadline: time 30 at now 1,000,000 ms gives 1,030,000.
        this.expiry = System.currentTimeMillis() + time * 1000L;
        this.label = inText;
        this.itemId = inId;
        this.kind = inType;
        this.mode = inSign;
        // In mode 0 the raw time replaces the computed deadline.
        if (this.mode == 0) {
            this.expiry = time;
        }
    }

    public final void updateExpired() {
        if (opaque != opaque) {
        }
        // Only items whose mode equals numbers[1] are checked, and the flag is written only once
        // now has reached expiry.
        if (mode == numbers[1] && System.currentTimeMillis() - expiry >= 0L) {
            expired = numbers[1] != 0;
        }
    }

    private static void initNumbers() {
        if (opaque != opaque) {
        }
        String string = numberData;
        int count = string.length() / 4;
        numbers = new int[count];
        // Every four chars pack one int, high byte first.
        for (int i = 0; i < count; i++) {
            numbers[i] = string.charAt(i * 4) << 24 | string.charAt(i * 4 + 1) << 16 | string.charAt(i * 4 + 2) << 8
                    | string.charAt(i * 4 + 3);
        }
    }

    private static void init() {
        if (opaque != opaque) {
        }
        separator = decode(new byte[]{});
        numberData = decode(new byte[]{});
    }

    public final void draw(ScaledGraphics scaledgraphics, int j, int k) {
        if (opaque != opaque) {
        }
        // Text-only path: the label is drawn twice, first in fontG shifted by numbers[1] in x and
        // y, then in fontI at the given point on top of it.
        if (this.kind == numbers[0]) {
            if (this.mode != numbers[1]) {
                BitmapFont.fontG.drawString(scaledgraphics, this.label, j + numbers[1], k + numbers[1], numbers[1]);
                BitmapFont.fontI.drawString(scaledgraphics, this.label, j, k, numbers[1]);
                return;
            }
            int l;
            // Remaining whole seconds. At zero or below nothing is drawn, so the countdown simply
            // disappears.
            if ((l = (int) ((expiry - System.currentTimeMillis()) / 1000L)) > 0) {
                // The countdown text is shifted left, by numbers[2] for the fontG layer and
                // numbers[3] for the fontI layer.
                BitmapFont.fontG.drawString(scaledgraphics, this.label + separator + formatTime(l), j - numbers[2], k + numbers[1], numbers[1]);
                BitmapFont.fontI.drawString(scaledgraphics, this.label + separator + formatTime(l), j - numbers[3], k, numbers[1]);
                return;
            }
            return;
        }

        TimedImage c;
        // Icon path: entries are keyed by the item id's decimal text in the shared entryCache.
        if ((c = (TimedImage) SpriteCache2.entryCache.get(String.valueOf(this.itemId))) == null) {
            c = new TimedImage();
            SpriteCache2.entryCache.put(String.valueOf(this.itemId), c);
            // The record store is read only when the entry is first created. The server is asked
            // and the time stamped only if that read gives no image.
            c.image = BackgroundLoader.toImage(RMS.read(String.valueOf(this.itemId)));
            if (c.image == null) {
                c.lastUsed = System.currentTimeMillis();
                GameSender.getInstance().sendIntAn(this.itemId);
            }
        } else if (c.image == null && System.currentTimeMillis() - c.lastUsed > 60000L) {
            c.lastUsed = System.currentTimeMillis();
            GameSender.getInstance().sendIntAn(this.itemId);
        }

        if (c != null && c.image != null) {
            if (this.mode == 0) {
                // The label-plus-separator width sets the icon's x: j minus that width minus the
                // icon width shifted left by numbers[1].
                int i2 = BitmapFont.fontG.measureWidth(label + separator);
                // The icon is dropped by its height divided by numbers[3] and anchored with
                // numbers[4]. The two text layers follow just right of it.
                scaledgraphics.drawImage(c.image, j - i2 - (c.image.getWidth() << numbers[1]), k + ScaledGraphics.imageHeight(c.image) / numbers[3], numbers[4]);
                BitmapFont.fontG.drawString(scaledgraphics, label, j - i2 - (c.image.getWidth() << numbers[1]) + numbers[1] + ScaledGraphics.imageWidth(c.image),
                        k + numbers[1] + ScaledGraphics.imageHeight(c.image) / numbers[3], numbers[4]);
                BitmapFont.fontI.drawString(scaledgraphics, label, j - i2 - (c.image.getWidth() << numbers[1]) + ScaledGraphics.imageWidth(c.image), k + ScaledGraphics.imageHeight(c.image) / numbers[3],
                        numbers[4]);
                return;
            }
            if (this.mode == numbers[1]) {
                // Countdown mode measures the time text plus a colon, but draws the separator
                // followed by the time.
                int j2 = (int) ((expiry - System.currentTimeMillis()) / 1000L);
                int k2 = BitmapFont.fontG.measureWidth(formatTime(j2) + ":");
                scaledgraphics.drawImage(c.image, j - k2 - (c.image.getWidth() << numbers[1]), k + ScaledGraphics.imageHeight(c.image) / numbers[3], numbers[4]);
                BitmapFont.fontG.drawString(scaledgraphics, new StringBuilder(separator).append(formatTime(j2)).toString(),
                        j - k2 - (c.image.getWidth() << numbers[1]) + numbers[1] + ScaledGraphics.imageWidth(c.image),
                        k + numbers[1] + ScaledGraphics.imageHeight(c.image) / numbers[3], numbers[4]);
                BitmapFont.fontI.drawString(scaledgraphics, new StringBuilder(separator).append(formatTime(j2)).toString(),
                        j - k2 - (c.image.getWidth() << numbers[1]) + ScaledGraphics.imageWidth(c.image), k + ScaledGraphics.imageHeight(c.image) / numbers[3],
                        numbers[4]);
            }
        }
    }

    /**
     * With base b = numbers[5], seconds s split into k = s % b, j = (s / b) % b and h = s / b / b.
     * The result is h:j when h > 0, j:k when j > 0, otherwise k alone. Parts are not zero-padded,
     * and seconds are dropped once hours appear.
     */
    private static String formatTime(int i) {
        if (opaque != opaque) {
        }
        int k = i % numbers[5];
        int total;
        int j = (total = i / numbers[5]) % numbers[5];
        int h;
        if ((h = total / numbers[5]) > 0) {
            return h + ":" + j;
        }
        if (j > 0) {
            return j + ":" + k;
        }
        // Only a negative input reaches this case, which gets a "0:" prefix.
        if (k < 0) {
            return "0:".concat(String.valueOf(k));
        }
        return String.valueOf(k);
    }

    private static String decode(byte[] bytes) {
        if (opaque != opaque) {
        }
        int length = bytes.length - 2;
        byte[] temp = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            temp[i] = (byte) ((bytes[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }
        // The last two bytes hold a checksum of the decoded text.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Masked to 16 bits to compare with the two trailing bytes.
            checksum = checksum * 31 + (temp[i] & 255) & 65535;
        }
        if (checksum != ((bytes[length] & 255) << 8 | bytes[length + 1] & 255)) {
            return "";
        }
        try {
            return new String(temp, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
