/*
 * Holds a label tied to an item and draws it either as plain text or beside the item's cached
 * sprite, optionally followed by a countdown. The static block decodes the separator and key
 * strings first, because initIntTable unpacks the int table from the key string. The constructor
 * turns a relative time in seconds into an absolute millisecond deadline, except in mode 0, where
 * the time is kept as given. refreshExpired and draw compare expiresAt with the current clock.
 * Sprites come from SpriteCache.entryCache, filled from RMS, and a missing image triggers a
 * MessageSender request at most once a minute.
 */
package app.strings;

public final class CountdownLabel {
    public short itemId;
    public short kind;

    private static String tableKey;
    private static int[] intTable;
    private static int opaqueGuard;
    private static String separator;

    private byte mode;
    /**
     * Absolute deadline in milliseconds since the epoch, or in mode 0 the raw time passed to the
     * constructor.
     */
    long expiresAt;

    public String label;

    /**
     * Set only by refreshExpired and never cleared in this class.
     */
    public boolean expired;

    static {
        initStrings();
        initIntTable();
    }

    /**
     * For example, time 30 with the clock at 1,000,000 ms gives expiresAt 1,030,000; in mode 0 the
     * deadline is overwritten with 30.
     */
    public CountdownLabel(short itemId, short kind, long time, String label, byte mode) {
        this.expiresAt = System.currentTimeMillis() + time * 1000L;
        this.label = label;
        this.itemId = itemId;
        this.kind = kind;
        this.mode = mode;
        if (this.mode == 0) {
            this.expiresAt = time;
        }
    }

    public final void refreshExpired() {
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        // Only the mode equal to table entry 1 counts down; any other mode never sets expired
        // here.
        if (this.mode == intTable[1]) {
            if (System.currentTimeMillis() - this.expiresAt >= 0L) {
                // The flag takes the truth of table entry 1 being non-zero instead of a literal
                // true.
                this.expired = intTable[1] != 0;
            }
        }
    }
    private static void initIntTable() {
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        String s = tableKey;
        // Characters beyond a multiple of four are dropped; a 10-character key yields two ints.
        int chunks = s.length() / 4;
        int[] t = new int[chunks];
        // every four chars pack into one int
        for(int i = 0; i < chunks; ++i) {
            t[i] = (s.charAt(i*4)) << 24 | (s.charAt(i*4+1)) << 16 |
                    (s.charAt(i*4+2)) << 8  | (s.charAt(i*4+3));
        }
        intTable = t;
    }

    public final void draw(ScaledGraphics gfx, int x, int y) {
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        int textWidth;
        // A kind equal to table entry 0 draws text only; any other kind draws the item's sprite
        // with text.
        if (this.kind == intTable[0]) {
            if (this.mode != intTable[1]) {
                // The text is drawn twice: first with one font, offset by table entry 1 on both
                // axes, then with the other font at x, y on top.
                BitmapFont.fontGlyphThree.drawText(gfx, this.label, x + intTable[1], y + intTable[1], intTable[1]);
                BitmapFont.fontItalic.drawText(gfx, this.label, x, y, intTable[1]);
            } else {
                // Whole seconds left, truncated toward zero; for example, 2,500 ms left gives 2.
                int remaining = (int) ((this.expiresAt - System.currentTimeMillis()) / 1000L);
                // Once the deadline passes, text items draw nothing.
                if (remaining > 0) {
                    BitmapFont.fontGlyphThree.drawText(gfx, this.label + separator + formatSeconds(remaining), x - intTable[2], y + intTable[1], intTable[1]);
                    BitmapFont.fontItalic.drawText(gfx, this.label + separator + formatSeconds(remaining), x - intTable[3], y, intTable[1]);
                }
            }
        } else {
            // The cache key is the item id written as a decimal string.
            CacheEntry entry = (CacheEntry) SpriteCache.entryCache.get(String.valueOf(this.itemId));
            if (entry == null) {
                // The entry is stored before decoding, so a failed load still leaves an entry
                // whose timestamp throttles later requests.
                entry = new CacheEntry();
                SpriteCache.entryCache.put(String.valueOf(this.itemId), entry);
                entry.image = ImageDecoder.decode(RMS.readRecord(String.valueOf(this.itemId)));
                if (entry.image == null) {
                    entry.lastAccess = System.currentTimeMillis();
                    MessageSender.getInstance().sendGold(this.itemId);
                }
            } else if (entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000L) {
                entry.lastAccess = System.currentTimeMillis();
                MessageSender.getInstance().sendGold(this.itemId);
            }

            if (entry != null && entry.image != null) {
                if (this.mode == 0) {
                    // The width of the label plus separator sets how far left of x the sprite is
                    // placed.
                    textWidth = BitmapFont.fontGlyphThree.stringWidth(this.label + separator);
                    gfx.drawImage(entry.image, x - textWidth - (entry.image.getWidth() << intTable[1]), y + ScaledGraphics.getImageHeight(entry.image) / intTable[3], intTable[4]);
                    BitmapFont.fontGlyphThree.drawText(gfx, this.label, x - textWidth - (entry.image.getWidth() << intTable[1]) + intTable[1] + ScaledGraphics.getImageWidth(entry.image), y + intTable[1] + ScaledGraphics.getImageHeight(entry.image) / intTable[3], intTable[4]);
                    BitmapFont.fontItalic.drawText(gfx, this.label, x - textWidth - (entry.image.getWidth() << intTable[1]) + ScaledGraphics.getImageWidth(entry.image), y + ScaledGraphics.getImageHeight(entry.image) / intTable[3], intTable[4]);
                } else if (this.mode == intTable[1]) {
                    // This branch has no remaining > 0 test, so zero or negative counts are still
                    // formatted and drawn.
                    int remaining = (int) ((this.expiresAt - System.currentTimeMillis()) / 1000L);
                    // The layout width is measured on the time followed by ':' rather than on the
                    // string that is drawn.
                    textWidth = BitmapFont.fontGlyphThree.stringWidth(formatSeconds(remaining) + ":");
                    gfx.drawImage(entry.image, x - textWidth - (entry.image.getWidth() << intTable[1]), y + ScaledGraphics.getImageHeight(entry.image) / intTable[3], intTable[4]);
                    BitmapFont.fontGlyphThree.drawText(gfx, separator + formatSeconds(remaining), x - textWidth - (entry.image.getWidth() << intTable[1]) + intTable[1] + ScaledGraphics.getImageWidth(entry.image), y + intTable[1] + ScaledGraphics.getImageHeight(entry.image) / intTable[3], intTable[4]);
                    BitmapFont.fontItalic.drawText(gfx, separator + formatSeconds(remaining), x - textWidth - (entry.image.getWidth() << intTable[1]) + ScaledGraphics.getImageWidth(entry.image), y + ScaledGraphics.getImageHeight(entry.image) / intTable[3], intTable[4]);
                }
            }
        }

    }

    private static String formatSeconds(int total) {
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        // With divisor d from table entry 5: seconds = total mod d, minutes = total/d mod d, hours
        // = total/d/d. Only the two largest parts are returned, with no zero padding, so 5 minutes
        // 7 seconds renders as "5:7".
        int seconds = total % intTable[5];
        int minutes = total / intTable[5] % intTable[5];
        int hours = (total / intTable[5]) / intTable[5];
        if (hours > 0) {
            return hours + ":" + minutes;
        } else if (minutes > 0) {
            return minutes + ":" + seconds;
        } else {
            // Negative totals reach this branch because hours and minutes are then not positive;
            // seconds of -3 gives "0:-3".
            return seconds < 0 ? "0:" + seconds : String.valueOf(seconds);
        }
    }

    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        // The last two bytes are a big-endian 16-bit checksum, so input shorter than two bytes
        // makes the array size negative.
        int strLen = encoded.length - 2;
        byte[] result = new byte[strLen];
        // key bytes are mixed with the position to decode each byte; the last two bytes hold a checksum
        byte[] key = {};
        for (int i = 0; i < strLen; i++) {
            result[i] = (byte) (((encoded[i] & 0xFF) ^ (i*13 & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i&15] & 0xFF) & 0xFF);
        }
        int ck = 0;
        for (int i = 0; i < strLen; i++) {
            // Running hash ck = ck*31 + byte, kept to 16 bits; bytes 1 then 2 give 1*31+2 = 33.
            ck = ck * 31 + (result[i] & 0xFF) & 65535;
        }
        int storedCk = ((encoded[strLen] & 0xFF) << 8) | (encoded[strLen + 1] & 0xFF);
        // A checksum mismatch yields an empty string instead of an exception, and a UTF-8 failure
        // below does the same.
        if (ck != storedCk) return "";
        try {
            return new String(result, 0, strLen, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    private static void initStrings(){
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        separator = decodeString(new byte[]{});
        tableKey = decodeString(new byte[]{});
    }
}
