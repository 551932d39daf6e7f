/*
 * Holds a titled notice, optionally with an icon and a countdown, and paints it. The constructor
 * fixes a deadline, checkExpired sets the public expired flag once a timer-mode deadline passes,
 * and draw renders either text alone or an icon followed by text, using formatTime for countdowns.
 * Icons come from the shared IconCache, filled from the record store, or else requested from the
 * server at most once a minute. Layout offsets, mode and kind selectors and the time base all come
 * from the number table that the static block builds.
 */
package game22;

public final class TimedItem {
    long deadline;
    public short iconId;
    public short kind;
    public boolean expired;
    public String title;
    private byte mode;
    private static int[] numberTable;
    private static int guardValue;
    private static String timeSeparator;
    private static String numberString;

    // Static initializer - initialize string and number tables
    static {
        initStrings();
        initNumberTable();
    }

    public TimedItem(short iconId, short kind, long duration, String title, byte mode) {
        // duration is taken in seconds here, so 30 puts the deadline 30,000 ms after now.
        deadline = System.currentTimeMillis() + (duration * 1000L);
        this.title = title;
        this.iconId = iconId;
        this.kind = kind;
        this.mode = mode;
        // Mode 0 keeps duration itself as the deadline instead of an offset from now.
        if(this.mode == 0) deadline = duration;
    }

    public final void checkExpired() {

        // Check if item is expired based on mode and deadline
        if (mode == numberTable[1] && System.currentTimeMillis() - deadline >= 0L) {
            expired = numberTable[1] != 0; 
        }
    }

    private static void initNumberTable() {

        // Each four chars of numberString become one int, and draw and formatTime read entries up
        // to index 5.
        String s = numberString;
        int count = s.length() / 4;
        numberTable = new int[count];
        for (int i = 0; i < count; i++) {
            int b1 = (int) s.charAt(i * 4);
            int b2 = (int) s.charAt(i * 4 + 1);
            int b3 = (int) s.charAt(i * 4 + 2);
            int b4 = (int) s.charAt(i * 4 + 3);
            numberTable[i] = ((b1 << 24) | (b2 << 16) | (b3 << 8) | b4);
        }
    }

    private static void initStrings() {

        timeSeparator = decodeString(new byte[0]);
        numberString = decodeString(new byte[0]);
    }

    public final void draw(ScaledGraphics graphics, int x, int y) {

        // Text-only kind: plain title or title with remaining time
        if (kind == numberTable[0]) {
            // If not timer mode; then just draw plain text
            if (this.mode != numberTable[1]) {
                // The basicFont copy is drawn first, shifted by numberTable[1] on both axes, so
                // the noticeFont copy at x, y paints over it.
                BitmapFont.basicFont.drawString(
                    graphics, 
                    title, 
                    x + numberTable[1], 
                    y + numberTable[1], 
                    numberTable[1]
                );
                BitmapFont.noticeFont.drawString(
                    graphics, 
                    title, 
                    x, 
                    y, 
                    numberTable[1]
                );
            } else { // If timer mode draw remaining time until deadline
                // Remaining seconds are truncated, and at 0 or below nothing is drawn, so an
                // elapsed countdown vanishes.
                int remainingTime = (int) ((deadline - System.currentTimeMillis()) / 1000L);
                if (remainingTime > 0) {
                    // The lower layer is shifted left by numberTable[2], and the upper layer by
                    // numberTable[3].
                    BitmapFont.basicFont.drawString(
                        graphics, 
                        title + timeSeparator + formatTime(remainingTime), 
                        x - numberTable[2], 
                        y + numberTable[1], 
                        numberTable[1]
                    );
                    BitmapFont.noticeFont.drawString(
                        graphics, 
                        title + timeSeparator + formatTime(remainingTime), 
                        x - numberTable[3], 
                        y, 
                        numberTable[1]
                    );
                }
            }
        } else { // Draw image with text
            CachedImage entry = (CachedImage) IconCache.entries.get(String.valueOf(iconId));
            if (entry == null) {
                entry = new CachedImage();
                IconCache.entries.put(String.valueOf(iconId), entry);
                // The entry is created on first sight of an id, so later frames take the throttled
                // retry branch instead of reading the record store again.
                entry.image = TextNormalizer.decodeImage(RMS.read(String.valueOf(iconId)));
                if (entry.image == null) {
                    entry.lastAccess = System.currentTimeMillis();
                    NetworkSender.getInstance().requestIcon(iconId);
                }
            } else if (entry.image == null &&
                System.currentTimeMillis() - entry.lastAccess > 60000L) {
                    // Retries only while the image is still missing and more than 60,000 ms have
                    // passed: with lastAccess at 10,000 and now at 70,001, the gap is 60,001, so a
                    // new request is sent.
                    entry.lastAccess = System.currentTimeMillis();
                    NetworkSender.getInstance().requestIcon(iconId);
            }


            // Until an image arrives, nothing is drawn for an icon item.
            if (entry != null && entry.image != null) {
                if (this.mode == 0) {
                    // The icon's left edge is x, minus the width of the title and separator, minus
                    // the icon width shifted left by numberTable[1]. Its top is lowered by the
                    // scaled height divided by numberTable[3].
                    int textWidth = BitmapFont.basicFont.getStringWidth(title + timeSeparator);
                    graphics.drawImage(
                        entry.image, 
                        x - textWidth - (entry.image.getWidth() << numberTable[1]), 
                        y + ScaledGraphics.getImageHeight(entry.image) / numberTable[3], 
                        numberTable[4]
                    );
                    BitmapFont.basicFont.drawString(
                        graphics, 
                        title, 
                        x - textWidth - (entry.image.getWidth() << numberTable[1]) + 
                            numberTable[1] + ScaledGraphics.getImageWidth(entry.image), 
                        y + numberTable[1] + ScaledGraphics.getImageHeight(entry.image) / 
                            numberTable[3], 
                        numberTable[4]
                    );
                    BitmapFont.noticeFont.drawString(
                        graphics, 
                        title, 
                        x - textWidth - (entry.image.getWidth() << numberTable[1]) + 
                            ScaledGraphics.getImageWidth(entry.image), 
                        y + ScaledGraphics.getImageHeight(entry.image) / numberTable[3], 
                        numberTable[4]
                    );
                } else if(this.mode == numberTable[1]) {
                    int remainingTime = (int) ((deadline - System.currentTimeMillis()) / 1000L);
                    // Timer mode shows only the separator and countdown beside the icon, without
                    // the title, and measures the width with a colon instead of the separator.
                    int textWidth = BitmapFont.basicFont.getStringWidth(formatTime(remainingTime) + ":");
                    graphics.drawImage(
                        entry.image, 
                        x - textWidth - (entry.image.getWidth() << numberTable[1]), 
                        y + ScaledGraphics.getImageHeight(entry.image) / numberTable[3], 
                        numberTable[4]
                    );
                    // Same two-layer drawing as the title case: basicFont offset by
                    // numberTable[1], with noticeFont on top.
                    BitmapFont.basicFont.drawString(
                        graphics, 
                        timeSeparator + formatTime(remainingTime), 
                        x - textWidth - (entry.image.getWidth() << numberTable[1]) + 
                            numberTable[1] + ScaledGraphics.getImageWidth(entry.image), 
                        y + numberTable[1] + ScaledGraphics.getImageHeight(entry.image) / 
                            numberTable[3], 
                        numberTable[4]
                    );
                    BitmapFont.noticeFont.drawString(
                        graphics, 
                        timeSeparator + formatTime(remainingTime), 
                        x - textWidth - (entry.image.getWidth() << numberTable[1]) + 
                            ScaledGraphics.getImageWidth(entry.image), 
                        y + ScaledGraphics.getImageHeight(entry.image) / numberTable[3], 
                        numberTable[4]
                    );
                }
            }
        }       
    }

    // Format a duration in seconds as two colon-separated fields
    private static String formatTime(int totalSeconds) {
        // The total is split by the base numberTable[5] twice, giving seconds, minutes and hours.
        int seconds = totalSeconds % numberTable[5];
        totalSeconds /= numberTable[5];
        int minutes = totalSeconds % numberTable[5];
        totalSeconds /= numberTable[5];
        int hours = totalSeconds;
        // Return formatted time string
        if (hours > 0) {
            return hours + ":" + minutes;
        }
        // Under one hour the result is minutes and seconds, so 3*B + 5 gives "3:5".
        if (minutes > 0) {
            return minutes + ":" + seconds;
        }
        return seconds < 0 ? "0:" + seconds : String.valueOf(seconds);
    }

    // Decode encoded string with checksum validation
    private static String decodeString(byte[] data) {

        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] xorKey = new byte[0]; // XOR key table

        // Per byte: XOR with (i * 13) & 0xFF and with the key byte at (i * 7 + 3) & 0x0F, then
        // subtract the key byte at i & 0x0F, wrapping to one byte.
        for (int i = 0; i < len; i++) {
            int b1 = (int) data[i] & 0xFF;
            int b2 = (i * 13) & 0xFF;
            int b3 = (int) xorKey[(i * 7 + 3) & 0x0F] & 0xFF;
            int b4 = ((b1 ^ b2) ^ b3);
            int b5 = (int) xorKey[i & 0x0F] & 0xFF;
            decoded[i] = (byte) (((b4 - b5) & 0xFF) & 0xFF);
        }

        // Calculate checksum
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            int val = (int) decoded[i] & 0xFF;
            checksum = ((checksum * 31) + val) & 0xFFFF;
        }

        // Extract checksum from last 2 bytes
        int b1 = ((int) data[len] & 0xFF) << 8;
        int b2 = (int) data[len + 1] & 0xFF;
        int expectedChecksum = b1 | b2;

        // The expected value is read big-endian from the last two bytes, and any mismatch returns
        // an empty string.
        if (checksum != expectedChecksum) {
            return "";
        }

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
