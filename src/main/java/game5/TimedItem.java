/*
 * A labelled timed entry that draws itself either as plain text or as an icon followed by text.
 * The constructor turns a remaining time in seconds into an absolute expiry in milliseconds,
 * except in mode 0, where the given value is kept as is. refreshExpiry flags expiry once that time
 * passes, and draw shows a countdown built by formatTime. Icons come from SpriteCache.entries,
 * loaded from the record store first and requested from the server otherwise.
 */
package game5;

public final class TimedItem {
    private byte mode;
    public short itemId;
    public short kind;
    long expiresAt;
    public String label;
    public boolean expired;
    private static int opaqueSeedItem;
    private static String timerSeparator;
    private static String strValue;
    private static int[] intTable;

    static {
        initStrings();
        initIntTable();
    }

    public TimedItem(short itemId, short kind, long remaining, String label, byte mode) {
        // Absolute expiry: now 1,000,000 ms with remaining 30 gives 1,030,000.
        this.expiresAt = System.currentTimeMillis() + remaining * 1000;
        this.label = label;
        this.itemId = itemId;
        this.kind = kind;
        this.mode = mode;
        // Mode 0 overwrites the computed time with the raw remaining value.
        if (this.mode == 0) {
            this.expiresAt = remaining;
        }
    }

    /**
     * Only the mode equal to intTable[1] is checked; once set, expired is never cleared here.
     */
    public final void refreshExpiry() {
        if (this.mode == intTable[1]) {
            if (System.currentTimeMillis() - this.expiresAt >= 0) {
                this.expired = intTable[1] != 0;
            }
        }
    }

    // Each int is packed from four consecutive chars of the decoded string.
    private static void initIntTable() {
        String s = strValue;
        int count = s.length() / 4;
        intTable = new int[count];
        for (int j = 0; j < count; j++) {
            intTable[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
        }
    }

    private static void initStrings() {
        timerSeparator = decodeString(new byte[0]);
        strValue = decodeString(new byte[0]);
    }

    public final void draw(ScaledGraphics g, int x, int y) {
        // Kind intTable[0] takes the text-only path; any other kind draws the cached icon.
        if (this.kind == intTable[0]) {
            if (this.mode == intTable[1]) {
                int seconds = (int) ((this.expiresAt - System.currentTimeMillis()) / 1000);
                // At zero or fewer seconds the countdown draws nothing.
                if (seconds > 0) {
                    BitmapFont.shadowFont.drawString(g, this.label + timerSeparator + formatTime(seconds), x - intTable[2], y + intTable[1], intTable[1]);
                    BitmapFont.textFont.drawString(g, this.label + timerSeparator + formatTime(seconds), x - intTable[3], y, intTable[1]);
                    return;
                }
                return;
            }
            // The shadow copy is drawn first and offset, so the text copy lands on top.
            BitmapFont.shadowFont.drawString(g, this.label, x + intTable[1], y + intTable[1], intTable[1]);
            BitmapFont.textFont.drawString(g, this.label, x, y, intTable[1]);
            return;
        }
        Object cachedObj = SpriteCache.entries.get(String.valueOf(this.itemId));
        CacheEntry entry = null;
        if (cachedObj != null) {
            entry = (CacheEntry) cachedObj;
        }
        CacheEntry entry2 = entry;
        // On a cache miss the entry is stored first and filled from the record store, and the
        // server is asked only when that read yields no image.
        if (entry2 == null) {
            entry2 = new CacheEntry();
            SpriteCache.entries.put(String.valueOf(this.itemId), entry2);
            entry2.image = ImageLoader.decodeImage(RMS.read(String.valueOf(this.itemId)));
            if (entry2.image == null) {
                entry2.lastUsed = System.currentTimeMillis();
                ServerSender.getInstance().requestIcon(this.itemId);
            }
        } else if (entry2.image == null && System.currentTimeMillis() - entry2.lastUsed > 60000) {
            entry2.lastUsed = System.currentTimeMillis();
            ServerSender.getInstance().requestIcon(this.itemId);
        }
        if (entry2 != null && entry2.image != null) {
            if (this.mode == 0) {
                // The icon sits left of the text, placed by subtracting the label width and the
                // icon width shifted by intTable[1]; the text then follows one icon width to the
                // right.
                int fullWidth = BitmapFont.shadowFont.stringWidth(this.label + timerSeparator);
                g.drawImage(entry2.image, (x - fullWidth) - (entry2.image.getWidth() << intTable[1]), y + (ScaledGraphics.imageHeight(entry2.image) / intTable[3]), intTable[4]);
                BitmapFont.shadowFont.drawString(g, this.label, ((x - fullWidth) - (entry2.image.getWidth() << intTable[1])) + intTable[1] + ScaledGraphics.imageWidth(entry2.image), y + intTable[1] + (ScaledGraphics.imageHeight(entry2.image) / intTable[3]), intTable[4]);
                BitmapFont.textFont.drawString(g, this.label, ((x - fullWidth) - (entry2.image.getWidth() << intTable[1])) + ScaledGraphics.imageWidth(entry2.image), y + (ScaledGraphics.imageHeight(entry2.image) / intTable[3]), intTable[4]);
            } else if (this.mode == intTable[1]) {
                // Unlike the text path, a past expiry still draws here, passing a negative count
                // to formatTime.
                int seconds2 = (int) ((this.expiresAt - System.currentTimeMillis()) / 1000);
                int fullWidth2 = BitmapFont.shadowFont.stringWidth(formatTime(seconds2) + ":");
                g.drawImage(entry2.image, (x - fullWidth2) - (entry2.image.getWidth() << intTable[1]), y + (ScaledGraphics.imageHeight(entry2.image) / intTable[3]), intTable[4]);
                BitmapFont.shadowFont.drawString(g, timerSeparator + formatTime(seconds2), ((x - fullWidth2) - (entry2.image.getWidth() << intTable[1])) + intTable[1] + ScaledGraphics.imageWidth(entry2.image), y + intTable[1] + (ScaledGraphics.imageHeight(entry2.image) / intTable[3]), intTable[4]);
                BitmapFont.textFont.drawString(g, timerSeparator + formatTime(seconds2), ((x - fullWidth2) - (entry2.image.getWidth() << intTable[1])) + ScaledGraphics.imageWidth(entry2.image), y + (ScaledGraphics.imageHeight(entry2.image) / intTable[3]), intTable[4]);
            }
        }
    }

    private static String formatTime(int seconds) {
        // Splits the count by dividing twice by intTable[5]; only two fields are shown, without
        // zero padding, and hours drop the seconds.
        int secs = seconds % intTable[5];
        int minutes = seconds / intTable[5];
        int mins = minutes % intTable[5];
        int hours = minutes / intTable[5];
        if (hours > 0) {
            return hours + ":" + mins;
        }
        if (mins > 0) {
            return mins + ":" + secs;
        }
        // Negative counts keep their sign through % and /: -5 gives secs -5 and mins 0 when the
        // divisor exceeds 5, so the result is 0:-5.
        if (secs < 0) {
            return "0:" + secs;
        }
        return String.valueOf(secs);
    }

    // The last two bytes hold a checksum of the decoded text; on mismatch the result is empty.
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF));
        }
        int cs = 0;
        for (int i2 = 0; i2 < len; i2++) {
            cs = (((cs * 31) + (out[i2] & 255)) & 65535);
        }
        if (cs != (((data[len] & 255) << 8) | (data[len + 1] & 255))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }
}
