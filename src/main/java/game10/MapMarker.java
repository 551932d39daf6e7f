/*
 * Tracks one sprite marker's position: an origin point, a current point, deltas taken from their
 * difference and right-shifted, a phase byte, and an item template looked up in ItemRegistry. The
 * constants come from a numbers table that the static block unpacks at class load, before the
 * active initializer or either constructor reads it.
 */
package game10;

public final class MapMarker {
    private static int guard;
    private static String encodedNumbers;
    private static int[] numbers;

    public int currentX;
    public Item2 template;
    public int originY;
    public int originX;
    public int deltaY;
    public long startTime;
    public int deltaX;
    public boolean active = numbers[0] != 0;
    public int spriteId;
    public byte phase;
    public int currentY;
    public CachedImage animation;

    static {
        // initStrings has to set encodedNumbers before initNumbers unpacks it.
        initStrings();
        initNumbers();
    }

    /**
     * The origin here is (endX, startY), not the start point, while the current point is the end
     * point. deltaX comes from the horizontal span, deltaY is a fixed table value, and phase keeps
     * its default of zero.
     */
    public MapMarker(short itemId, short templateId, int startX, int startY, int endX, int endY) {
        this.startTime = 0L;

        this.spriteId = itemId;
        this.template = ItemRegistry.getItem(templateId);

        this.originX = endX;
        this.originY = startY;

        this.currentX = endX;
        this.currentY = endY;

        // The right shift is arithmetic and rounds toward negative infinity, so a span of -5
        // shifted by 1 gives -3, not -2.
        this.deltaX = (endX - startX >> numbers[1]);
        this.deltaY = numbers[2];
    }

    /**
     * Origin and current point are the same, so deltaX and deltaY stay zero until moveTo runs.
     */
    public MapMarker(short itemId, short templateId, int startX, int startY) {
        this.startTime = 0L;

        this.spriteId = itemId;
        this.template = ItemRegistry.getItem(templateId);

        this.currentX = startX;
        this.currentY = startY;

        this.originX = startX;
        this.originY = startY;

        this.phase = (byte) numbers[3];
    }

    /**
     * The origin is never updated, so each call measures its deltas from the original origin and
     * repeated calls do not accumulate. For example, with originX 10 and endX 50, deltaX becomes
     * 40 >> numbers[1].
     */
    public final void moveTo(int endX, int endY) {
        if (guard != guard) {
        }
        this.currentX = endX;
        this.currentY = endY;

        this.deltaX = (endX - this.originX >> numbers[1]);
        this.deltaY = (endY - this.originY >> numbers[1]);
        this.phase = (byte) numbers[1];
    }

    // Unpacks the constant table, four chars per value.
    private static void initNumbers() {
        if (guard != guard) {
        }
        String packed = encodedNumbers;
        int count = packed.length() / 4;
        numbers = new int[count];
        for (int n = 0; n < count; n++) {
            // Each value is built big-endian from four chars, in the same layout FeedItem uses.
            numbers[n] = packed.charAt(n * 4) << 24 | packed.charAt(n * 4 + 1) << 16 | packed.charAt(n * 4 + 2) << 8
                    | packed.charAt(n * 4 + 3);
        }
    }

    // Decrypts an embedded string; the last two bytes hold a checksum of the plain text.
    private static String decode(byte[] data) {
        if (guard != guard) {
        }
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int pos = 0; pos < length; pos++) {
            out[pos] = (byte) ((data[pos] & 0xff ^ pos * 13 & 0xff ^ key[pos * 7 + 3 & 0xf] & 0xff) - (key[pos & 0xf] & 0xff)
                    & 0xff);
        }
        int hash = 0;
        for (int pos = 0; pos < length; pos++) {
            hash = hash * 31 + (out[pos] & 0xff) & 0xffff;
        }
        // A checksum mismatch returns an empty string, which would leave the numbers table with
        // zero entries.
        if (hash != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        encodedNumbers = decode(new byte[]{});
    }
}
