/*
 * Timed entry for an item, drawn either as name text with a remaining-time readout or as a cached
 * icon next to its name or countdown. The constructor turns a duration in seconds into an absolute
 * millisecond deadline, except in mode 0, where the raw value is kept. checkExpired and draw both
 * compare that deadline with the current clock. Icons come from SpriteCache, which is filled from
 * RMS or else requested through GameSender, with at least 60 seconds between requests. Class setup
 * decodes strings first and then builds the int table from one of them.
 */
package game10;

public final class Countdown {
    public short itemId;
    private static String stringConstant;
    private static String timerSeparator;
    /**
     * Deadline in epoch milliseconds for timed modes; in mode 0 it holds the constructor argument
     * unchanged.
     */
    long expiresAt;
    private static int[] intConstants;
    // Compared with itself only; the guarded blocks never run.
    private static int opaqueGuard;
    private byte mode;
    public boolean expired;
    public short kind;
    public String name;

    static {
        // initIntConstants reads stringConstant, which initStrings sets, so these two calls must
        // keep this order.
        initStrings();
        initIntConstants();
    }

    public Countdown(short itemId, short kind, long expiresAt, String name, byte mode) {
        // Example: a duration of 30 at clock 1000000 gives a deadline of 1030000.
        this.expiresAt = System.currentTimeMillis() + expiresAt * 1000L;
        this.name = name;
        this.itemId = itemId;
        this.kind = kind;
        this.mode = mode;
        // Mode 0 discards the computed deadline and keeps the raw argument.
        if (this.mode == 0) {
            this.expiresAt = expiresAt;
        }
    }

    public final void checkExpired() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Only the mode equal to table entry 1 can expire; the test holds from the deadline
        // millisecond onward, and nothing here ever clears expired.
        if (this.mode == intConstants[1] && System.currentTimeMillis() - this.expiresAt >= 0L) {
            this.expired = intConstants[1] != 0;
        }
    }

    // Packs every four chars of the decoded string into one int.
    private static void initIntConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String s = stringConstant;
        // Chars past the last full group of four are ignored; an empty string yields an empty
        // table.
        int len = s.length() / 4;
        intConstants = new int[len];
        for (int k = 0; k < len; k++) {
            // Each group is packed high char first, e.g. chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
            intConstants[k] = (s.charAt(k * 4) << 24) | (s.charAt(k * 4 + 1) << 16)
                    | (s.charAt(k * 4 + 2) << 8) | s.charAt(k * 4 + 3);
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        timerSeparator = decodeString(new byte[] {});
        stringConstant = decodeString(new byte[] {});
    }

    public final void draw(ScaledGraphics graphics, int x, int y) {
        if (opaqueGuard != opaqueGuard) {
        }
        // A kind equal to table entry 0 takes the text-only path and never touches the icon cache.
        if (this.kind == intConstants[0]) {
            if (this.mode != intConstants[1]) {
                // The shadow copy is drawn first, offset by table entry 1 on both axes, so the
                // main text drawn next lands on top.
                BitmapFont.shadowFont.drawText(graphics, name, x + intConstants[1], y + intConstants[1], intConstants[1]);
                BitmapFont.textFont.drawText(graphics, name, x, y, intConstants[1]);
                return;
            }
            // Whole seconds left, truncated toward zero by integer division; e.g. 2500 ms left
            // gives 2.
            int remaining = (int)((this.expiresAt - System.currentTimeMillis()) / 1000L);
            // Once the deadline has passed, nothing is drawn for this entry.
            if (remaining > 0) {
                BitmapFont.shadowFont.drawText(graphics, name + timerSeparator + formatTime(remaining), x - intConstants[2], y + intConstants[1], intConstants[1]);
                BitmapFont.textFont.drawText(graphics, name + timerSeparator + formatTime(remaining), x - intConstants[3], y, intConstants[1]);
            }
            return;
        }
        // Icons are keyed by the item id as a decimal string in the shared SpriteCache.
        CachedImage cached = (CachedImage) SpriteCache.cache.get(String.valueOf(this.itemId));
        if (cached == null) {
            cached = new CachedImage();
            // The placeholder is stored before loading, so after a failed load the entry's size
            // field records when the request was sent.
            SpriteCache.cache.put(String.valueOf(this.itemId), cached);
            cached.image = ImageDecoder.decode(RMS.read(String.valueOf(this.itemId)));
            if (cached.image == null) {
                cached.size = System.currentTimeMillis();
                GameSender.getInstance().requestImage(itemId);
            }
        } else if (cached.image == null && System.currentTimeMillis() - cached.size > 60000L) {
            cached.size = System.currentTimeMillis();
            GameSender.getInstance().requestImage(itemId);
        }
        // Until the image arrives, the icon path draws nothing.
        if (cached == null || cached.image == null) {
            return;
        }
        if (this.mode == 0) {
            // In mode 0 the layout runs leftward from x: first the width of the name plus
            // separator, then the icon shifted left by its width shifted by table entry 1, with
            // the name placed just right of the icon.
            int d = BitmapFont.shadowFont.measureWidth(name + timerSeparator);
            graphics.drawImage(cached.image, x - d - (cached.image.getWidth() << intConstants[1]), y + ScaledGraphics.getImageHeight(cached.image) / intConstants[3], intConstants[4]);
            BitmapFont.shadowFont.drawText(graphics, name, x - d - (cached.image.getWidth() << intConstants[1]) + intConstants[1] + ScaledGraphics.getImageWidth(cached.image), y + intConstants[1] + ScaledGraphics.getImageHeight(cached.image) / intConstants[3], intConstants[4]);
            BitmapFont.textFont.drawText(graphics, name, x - d - (cached.image.getWidth() << intConstants[1]) + ScaledGraphics.getImageWidth(cached.image), y + ScaledGraphics.getImageHeight(cached.image) / intConstants[3], intConstants[4]);
            return;
        }
        if (this.mode == intConstants[1]) {
            // This value is not clamped, so a past deadline gives zero or negative seconds, which
            // formatTime handles.
            int remaining = (int)((this.expiresAt - System.currentTimeMillis()) / 1000L);
            int d = BitmapFont.shadowFont.measureWidth(formatTime(remaining) + ":");
            graphics.drawImage(cached.image, x - d - (cached.image.getWidth() << intConstants[1]), y + ScaledGraphics.getImageHeight(cached.image) / intConstants[3], intConstants[4]);
            BitmapFont.shadowFont.drawText(graphics, timerSeparator + formatTime(remaining), x - d - (cached.image.getWidth() << intConstants[1]) + intConstants[1] + ScaledGraphics.getImageWidth(cached.image), y + intConstants[1] + ScaledGraphics.getImageHeight(cached.image) / intConstants[3], intConstants[4]);
            BitmapFont.textFont.drawText(graphics, timerSeparator + formatTime(remaining), x - d - (cached.image.getWidth() << intConstants[1]) + ScaledGraphics.getImageWidth(cached.image), y + ScaledGraphics.getImageHeight(cached.image) / intConstants[3], intConstants[4]);
        }
    }

    private static String formatTime(int totalSeconds) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Table entry 5 is the base for both splits: seconds and minutes are remainders, and hours
        // is the quotient of the second division.
        int seconds = totalSeconds % intConstants[5];
        int minutesTotal = totalSeconds / intConstants[5];
        int minutes = minutesTotal % intConstants[5];
        int hours = minutesTotal / intConstants[5];
        // When hours are present the result is hours:minutes and seconds are dropped; no field is
        // zero-padded.
        if (hours > 0) {
            return hours + ":" + minutes;
        }
        if (minutes > 0) {
            return minutes + ":" + seconds;
        }
        // Negative input keeps its sign through % and /, so a negative seconds part comes back
        // prefixed with "0:".
        if (seconds < 0) {
            return "0:" + String.valueOf(seconds);
        }
        return String.valueOf(seconds);
    }

    // Decodes the payload; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with (i*13) mod 256 and with the key byte at (i*7+3) mod 16; then
            // the key byte at i mod 16 is subtracted, wrapping mod 256.
            decoded[i] = (byte) ((encoded[i] & 0xff ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0x0f] & 0xff))
                    - (key[i & 0x0f] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // Running hash with multiplier 31, kept within 16 bits after every byte.
            checksum = (checksum * 31 + (decoded[i] & 0xff)) & 0xffff;
        }
        // The expected value is stored big-endian, with byte len as the high half.
        int expect = ((encoded[len] & 0xff) << 8) | (encoded[len + 1] & 0xff);
        if (checksum != expect) {
            return "";
        }
        try {
            // A UTF-8 decoding failure also yields "".
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
